package app.ads;

// Stand-in for the Mobile Ads SDK's async function applied to a failed future's exception.
public interface FutureMapper {
    AsyncResult mapException(Object exception);
}
