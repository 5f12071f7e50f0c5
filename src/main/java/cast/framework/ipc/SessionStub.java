/*
 * Abstract receiving-side base for SessionInterface, whose subclasses implement every session
 * call.
 */
package cast.framework.ipc;

import proto.lite.BinderStub;

public abstract class SessionStub extends BinderStub implements SessionInterface {
    public static final int DEFAULT_VALUE = 0;

    protected SessionStub() {
        super(null);
    }
}
