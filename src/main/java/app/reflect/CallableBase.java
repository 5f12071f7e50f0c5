/*
 * Base for references to a callable member, holding the bound receiver, owning class, name and
 * signature it was built from. Subclasses supply createReflection. compute runs it once and keeps
 * the result in the transient reflected field, so a deserialized copy builds it again on first
 * use. getOwner turns ownerClass into a container: a ClassReference for top-level members, and a
 * class handle from Reflection for all others.
 */
package app.reflect;

import java.io.Serializable;
import java.util.Objects;

import app.reflect.api.CallableMember;
import app.reflect.api.DeclarationContainer;

public abstract class CallableBase implements CallableMember, Serializable {
   public final Object receiver;
   public final Class ownerClass;
   public final String memberName;
   public final String signature;
   public final boolean topLevel;
   public transient CallableMember reflected;

   public CallableBase() {
      // The no-argument form marks "no bound receiver" with the shared NO_RECEIVER sentinel
      // instead of null, and leaves every other field null or false.
      this.receiver = NoReceiver.NO_RECEIVER;
      this.ownerClass = null;
      this.memberName = null;
      this.signature = null;
      this.topLevel = false;
   }

   public CallableBase(Object receiver, Class ownerClass, String memberName, String signature, boolean topLevel) {
      this.receiver = receiver;
      this.ownerClass = ownerClass;
      this.memberName = memberName;
      this.signature = signature;
      this.topLevel = topLevel;
   }

   public abstract CallableMember createReflection();

   public CallableMember compute() {
      CallableMember reflected = this.reflected;
      if(reflected == null) {
         this.reflected = this.createReflection();
         reflected = this.reflected;
      }
      return reflected;
   }

   /**
    * Builds a new object on each call, so owners must be compared with equals and not by identity.
    * A null ownerClass gives a null owner.
    */
   public DeclarationContainer getOwner() {
      Class ownerClass = this.ownerClass;
      DeclarationContainer owner;
      if(ownerClass == null) {
         owner = null;
      } else if(this.topLevel) {
         // Reading Reflection.factory makes Reflection's static initializer run before the
         // reference is built. After that the field is never null.
         Objects.requireNonNull(Reflection.factory);
         owner = new ClassReference(ownerClass, "");
      } else {
         owner = Reflection.createClass(ownerClass);
      }
      return owner;
   }

   public static class NoReceiver implements Serializable {
      public static final CallableBase.NoReceiver NO_RECEIVER = new CallableBase.NoReceiver();
   }
}
