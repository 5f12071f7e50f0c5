/*
 * Android Handler bound to whatever Looper is passed to its constructor.
 */
package proto.lite;

import android.os.Handler;
import android.os.Looper;

public final class LooperHandler extends Handler {

  public LooperHandler(Looper l) {
    super(l);
  }
}
