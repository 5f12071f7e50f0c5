/*
 * Base for function objects that records their arity and renders them from the first generic
 * interface their runtime class implements.
 */
package app.reflect;

import java.io.Serializable;
import java.util.Objects;

import app.worker.Helpers;

public abstract class LambdaBase<R> implements Serializable {
    public final int arity;

    public int getArity() {
        return this.arity;
    }

    public LambdaBase(int arity) {
        this.arity = arity;
    }

    @Override
    public String toString() {
        // Touching Reflection.factory makes sure Reflection's static initializer has run.
        Objects.requireNonNull(Reflection.factory);
        // A subclass that implements no interface makes this index throw
        // ArrayIndexOutOfBoundsException.
        String renderLambdaToString = getClass().getGenericInterfaces()[0].toString();
        // Drop the package prefix of the function interfaces
        if (renderLambdaToString.startsWith("kotlin.jvm.functions.")) {
            // 21 is the prefix length, so "kotlin.jvm.functions.Function1<java.lang.String,
            // kotlin.Unit>" becomes "Function1<java.lang.String, kotlin.Unit>".
            renderLambdaToString = renderLambdaToString.substring(21);
        }
        Helpers.checkNotNullNamed(renderLambdaToString, "renderLambdaToString(this)");
        return renderLambdaToString;
    }
}
