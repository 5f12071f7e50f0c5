/*
 * Callback interface that receives one chosen path string.
 */
package app.player.menu;

public interface PathSelectionListener {
    void onPathSelected(String path);
}
