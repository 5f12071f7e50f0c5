package clientapi;

// Stand-in for the gms options base that SignInOptions extends (named PlaylistFragment in the app).
public class PlaylistFragment {
}
