package wc;

import qc.b_2;
import qc.c_2;

// Stand-in for gRPC's io.grpc.stub.AbstractStub (shrunk name in the app): a channel with call options.
public abstract class a_2<S extends a_2<S>> {
    public final c_2 channel;
    public final b_2 callOptions;

    public a_2(c_2 channel, b_2 callOptions) {
        this.channel = channel;
        this.callOptions = callOptions;
    }
}
