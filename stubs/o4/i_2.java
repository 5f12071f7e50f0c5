package o4;

// Stand-in for Glide 3's Resource (shrunk name in the app; the build's Glide 4 has another Resource):
// a loaded value with its size, recycled by b().
public interface i_2<Z> {
    Z get();

    int getSize();

    void b();
}
