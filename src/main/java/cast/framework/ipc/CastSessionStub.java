/*
 * Abstract receiving-side base for CastSessionInterface, whose subclasses supply every session
 * callback.
 */
package cast.framework.ipc;

import proto.lite.BinderStub;

public abstract class CastSessionStub extends BinderStub implements CastSessionInterface {
    public static final int DEFAULT_VALUE = 0;

    protected CastSessionStub() {
        super(null);
    }
}
