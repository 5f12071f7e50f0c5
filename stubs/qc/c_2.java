package qc;

// Stand-in for gRPC's io.grpc.Channel (shrunk name in the app): where a stub's calls go.
public abstract class c_2 {
    public abstract String authority();
}
