package app.unlock;

import androidx.fragment.app.Fragment;

import app.playlist.DeleteController;

import com.bridania.xdplayer.content.MediaFileInfo;

import java.util.List;

/**
 * Moves private videos back out through a DeleteController in its restore mode; the callback
 * hears the outcome on the main thread.
 */
public class UnlockTask {

    public interface Callback extends DeleteController.MediaListListener {
    }

    public final DeleteController controller = new DeleteController();

    public UnlockTask(List<MediaFileInfo> files, Callback callback) {
        controller.files = files;
        controller.scanListener = callback;
        controller.inProgress = true;
    }

    public void start() {
        controller.removeFromList(false);
    }

    /**
     * Asks for write access to the storage a file could not be moved back to.
     */
    public void requestPermission(Fragment fragment, int requestCode) {
        controller.showDialog(fragment.getChildFragmentManager(), requestCode);
    }
}
