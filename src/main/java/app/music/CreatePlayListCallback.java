/*
 * Forwards the name confirmed in the create-playlist dialog to the PlayListClickListener it was
 * built with, which creates the playlist and fills it with the fragment's selected items.
 */
package app.music;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.DialogHelper;

public class CreatePlayListCallback implements DialogHelper.PlaylistNameListener {

    private final PlayListClickListener clickListener;

    public CreatePlayListCallback(PlayListClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNameConfirmed(AppCompatEditText editText) {
        clickListener.playlistNameEntered(editText);
    }

}
