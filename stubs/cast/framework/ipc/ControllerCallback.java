package cast.framework.ipc;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.android.gms.cast.framework.a_2;

// Stand-in for the Cast framework's start/launch result callback; tag 0 answers a join, tag 1 a launch.
// The outcome is logged on the session manager's logger.
public final class ControllerCallback implements OnCompleteListener {
    public final ConnectionControllerImpl controller;
    public final int tag;

    public ControllerCallback(ConnectionControllerImpl controller, int tag) {
        this.controller = controller;
        this.tag = tag;
    }

    @Override
    public void onComplete(Task task) {
        a_2.l.d("%s finished, success=%b", tag == 0 ? "joinApplication" : "launchApplication", task.isSuccessful());
    }
}
