/*
 * Abstract receiving-side base for ReconnectionServiceInterface, whose subclasses implement the
 * four lifecycle calls.
 */
package cast.framework.ipc;

import proto.lite.BinderStub;

public abstract class ReconnectionServiceStub extends BinderStub implements ReconnectionServiceInterface {
    public static final int DEFAULT_VALUE = 0;

    protected ReconnectionServiceStub() {
        super(null);
    }
}
