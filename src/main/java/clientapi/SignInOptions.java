/*
 * Declares no members; everything it has comes from PlaylistFragment.
 */
package clientapi;

public final class SignInOptions extends PlaylistFragment {

}
