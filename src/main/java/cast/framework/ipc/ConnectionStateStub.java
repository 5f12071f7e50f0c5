/*
 * Abstract receiving-side base for ConnectionStateSource, whose subclasses supply the four
 * getters.
 */
package cast.framework.ipc;

import proto.lite.BinderStub;

public abstract class ConnectionStateStub extends BinderStub implements ConnectionStateSource {
    public static final int DEFAULT_VALUE = 0;

    protected ConnectionStateStub() {
        super(null);
    }
}
