/*
 * Shared stateless mapper that unwraps an ExecutionException and hands its cause to j3_2.k,
 * returning the AsyncResult built from it.
 */
package app.ads;

import com.google.android.gms.internal.ads.j3_2;

import java.util.concurrent.ExecutionException;

public final class ExceptionCauseMapper implements FutureMapper {
    public static final FutureMapper INSTANCE = new ExceptionCauseMapper();

    @Override
    public final AsyncResult mapException(Object obj) {
        return j3_2.k(((ExecutionException) obj).getCause());
    }
}
