/*
 * Property reference whose options bits choose whether the owner is top-level and whether compute
 * returns the reference itself. Equality covers owner, name, signature and receiver. When the
 * other object is a different kind of property member, the decision is left to that member.
 */
package app.reflect;

import app.reflect.api.CallableMember;
import app.reflect.api.PropertyMember;
import app.worker.Helpers;

public abstract class PropertyReference extends CallableBase implements PropertyMember {

    public final boolean computeSelf;

    public PropertyReference() {
        this.computeSelf = false;
    }

    public PropertyReference(Object receiver, Class ownerClass, String memberName, String signature, int options) {
        // Bit 1 sets topLevel and bit 2 sets computeSelf: options 3 sets both, and options 2 sets
        // only computeSelf.
        super(receiver, ownerClass, memberName, signature, (options & 1) == 1);
        this.computeSelf = (options & 2) == 2;
    }

    @Override
    public CallableMember compute() {
        return this.computeSelf ? this : super.compute();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof PropertyReference) {
            PropertyReference that = (PropertyReference) obj;
            // Needs a non-null ownerClass, memberName and signature, which the no-argument
            // constructor does not provide.
            return getOwner().equals(that.getOwner()) && this.memberName.equals(that.memberName) && this.signature.equals(that.signature) && Helpers.equalsNullable(this.receiver, that.receiver);
        } else if (obj instanceof PropertyMember) {
            // The other member's equals decides, comparing itself with this reference's computed
            // reflection.
            return obj.equals(compute());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The receiver is left out. This stays consistent with equals, because references that are
        // equal also share owner, name and signature.
        return (((getOwner().hashCode() * 31) + this.memberName.hashCode()) * 31) + this.signature.hashCode();
    }

    @Override
    public String toString() {
        CallableMember reflected = compute();
        // reflected equals this when computeSelf is set or createReflection returned the reference
        // itself.
        return reflected != this ? reflected.toString() : "property " + this.memberName + " (Kotlin reflection is not available)";
    }
}
