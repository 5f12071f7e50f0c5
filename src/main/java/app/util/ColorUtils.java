/*
 * Reads one color attribute through obtainStyledAttributes, passing the shared TypedValue's data
 * field as the style resource, and returns the color as a packed ARGB int.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

public class ColorUtils {
	public static final TypedValue typedValue = new TypedValue();

	public static int resolveColorAttr(Context context, int resId) {
		TypedValue value = typedValue;

		TypedArray typedArray = context.obtainStyledAttributes(value.data, new int[]{resId});
		// Falls back to 0, which is fully transparent, when the attribute is undefined.
		int color = typedArray.getColor(0, 0);
		// Recycling returns the array to the framework's pool, so it must not be read after this
		// line.
		typedArray.recycle();

		return color;
	}
}
