package m4;

import o4.i_2;

// Stand-in for Glide 3's Transformation (shrunk name in the app): a transforms a resource to the size, e is its id.
public interface g_2<T> {
    i_2<T> a(i_2<T> resource, int outWidth, int outHeight);

    String e();
}
