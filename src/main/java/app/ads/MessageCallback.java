/*
 * Android binder callback interface that receives one message as two strings.
 */
package app.ads;

import android.os.IInterface;

public interface MessageCallback extends IInterface {
    void onMessage(String str, String str2);
}
