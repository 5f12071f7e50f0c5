/*
 * Turns a fully qualified class name into a GlideModule by reflection, calling the class's
 * no-argument constructor through newInstance.
 */
package glide;

public final class GlideModuleLoader {

  /** Loads the named class and instantiates it as a {@link GlideModule}. */
  public static GlideModule loadModule(String name) {
    Class<?> clazz;
    try {
      // A missing class becomes IllegalArgumentException, while instantiation or access failures
      // become RuntimeException naming the class.
      clazz = Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
    }
    Object module;
    try {
      module = clazz.newInstance();
    } catch (InstantiationException e) {
      throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
    } catch (IllegalAccessException e) {
      throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
    }

    // The type is checked only after construction, so a non-GlideModule class is still
    // instantiated before the RuntimeException.
    if (!(module instanceof GlideModule)) {
      throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
    }
    return (GlideModule) module;
  }


}
