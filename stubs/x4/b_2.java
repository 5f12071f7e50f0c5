package x4;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

// Stand-in for Glide 3's GlideDrawable (shrunk name in the app): a drawable that may animate (a) and loop (b).
public abstract class b_2 extends Drawable implements Animatable {
    public abstract boolean a();

    public abstract void b(int loopCount);
}
