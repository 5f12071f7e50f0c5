package cast.framework.ipc;

// Stand-in for the Cast framework's Session: the base of the sessions a CastProvider creates.
public abstract class SessionBase {
}
