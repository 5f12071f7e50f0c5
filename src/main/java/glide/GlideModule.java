/*
 * Contract for classes created by GlideModuleLoader: applyOptions receives the GlideBuilder and
 * registerComponents receives the Registry, each along with a Context.
 */
package glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

public interface GlideModule {

  void applyOptions(Context context, GlideBuilder builder);

  void registerComponents(Context context, Registry registry);

}
