package qc;

// Stand-in for gRPC's io.grpc.CallOptions (shrunk name in the app): per-call settings of a stub.
public final class b_2 {
    public static final b_2 DEFAULT = new b_2();
}
