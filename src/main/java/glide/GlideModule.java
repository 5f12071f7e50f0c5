package glide;

import android.content.Context;

import i4.h_2;
import i4.i_2;

/**
 * GlideModuleLoader creates implementations by class name, so each needs an accessible no-argument
 * constructor.
 */
public interface GlideModule {

  void applyOptions(Context context, h_2 builder);

  void registerComponents(Context context, i_2 registry);

}
