package androidx.lifecycle;

/**
 * Stand-in for a class of the original build that shrinking renamed to androidx.lifecycle.s_2 and
 * left without callable members. CastService creates one on its "Http" thread (message 1) as the
 * session that must exist before a cast command is handled, and drops it when the thread quits
 * (message 3). Nothing calls a member of it, so it has only the constructor that CastService uses.
 */
public class s_2 {

    public s_2(final int kind, final Object value) {
    }
}
