/*
 * Holds the process-wide reflection factory, chosen once when the class loads. It also keeps a
 * shared empty class-descriptor array and a method that makes class descriptors.
 */
package app.reflect;

import java.util.Objects;

import app.reflect.api.ClassDescriptor;

public class Reflection {
   public static final ReflectionFactory factory;
   public static final ClassDescriptor[] EMPTY_KCLASSES = new ClassDescriptor[0];

   static {
      // Use the full reflection implementation when it is on the classpath
      ReflectionFactory loaded;
      try {
         // Any of the four caught failures leaves loaded null, and the plain factory below is then
         // used, so factory is never null. Other errors thrown while loading are not caught.
         loaded = (ReflectionFactory)Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
      } catch (ClassCastException e) {
         loaded = null;
      } catch (ClassNotFoundException e) {
         loaded = null;
      } catch (InstantiationException e) {
         loaded = null;
      } catch (IllegalAccessException e) {
         loaded = null;
      }

      if(loaded == null) {
         loaded = new ReflectionFactory();
      }

      factory = loaded;
   }

   public static ClassDescriptor createClass(Class type) {
      Objects.requireNonNull(factory);
      // Builds a new ClassHandle on every call, whichever factory was loaded.
      return new ClassHandle(type);
   }
}
