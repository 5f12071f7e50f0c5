/*
 * Deprecated callback interface whose onResult receives an n7_2 value.
 */
package legacy;

import app.ads.n7_2;

@Deprecated
public interface ResultCallback {
    void onResult(n7_2 result);
}
