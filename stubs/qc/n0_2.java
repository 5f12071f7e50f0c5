package qc;

// Stand-in for gRPC's io.grpc.MethodDescriptor (shrunk name in the app): one RPC's request/response types.
public final class n0_2<ReqT, RespT> {
    public final String fullMethodName;

    public n0_2(String fullMethodName) {
        this.fullMethodName = fullMethodName;
    }
}
