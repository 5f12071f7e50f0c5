package app.mail;

import android.preference.PreferenceManager;

import app.core.AppContextWrapper;
import app.util.AppConstants;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Sends the private folder's PIN to its recovery e-mail through the app's mail server, and builds
 * the user id that identifies this install to the server and to support. The server address is
 * the "mail_server" setting, by default https:// and AppConstants.HOST.
 */
public class UserIdUtils {

    public interface EmailCallback {
        /**
         * isFromServer: the server accepted and sent the mail; false when it answered with an error.
         */
        void onEmailSent(boolean isFromServer);

        /**
         * isNetBug: the server could not be reached; false when it refused the address.
         */
        void onEmailFailed(boolean isNetBug);
    }

    /**
     * HMAC-SHA256 of the payload keyed with the install's secret, in hex; null without a secret.
     */
    public static String buildUserId(String payload, String secret) {
        if (payload == null || secret == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(payload.getBytes("UTF-8"))) {
                hex.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getServerUrl() {
        return PreferenceManager.getDefaultSharedPreferences(AppContextWrapper.application)
                .getString("mail_server", "https://" + AppConstants.HOST);
    }

    /**
     * POSTs email, pin and id to /pin/send off the main thread. The reply's "code" is 0 when the
     * mail went out and 1 when the address was refused; the callback runs on the main thread.
     */
    public static void sendPin(final String email, final String pin, final String secret, final EmailCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                boolean reached = false;
                HttpURLConnection connection = null;
                try {
                    String payload = "email=" + email;
                    String id = buildUserId(payload, secret);
                    String body = "email=" + URLEncoder.encode(email, "UTF-8") + "&pin=" + URLEncoder.encode(pin, "UTF-8")
                            + "&id=" + (id == null ? "" : id);
                    connection = (HttpURLConnection) new URL(getServerUrl() + "/pin/send").openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    int status = connection.getResponseCode();
                    reached = true;
                    if (status == 200) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        code = new JSONObject(bytes.toString("UTF-8")).optInt("code", -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final boolean netBug = !reached;
                final int result = code;
                AppContextWrapper.instance.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (netBug) {
                            callback.onEmailFailed(true);
                        } else if (result == 1) {
                            callback.onEmailFailed(false);
                        } else {
                            callback.onEmailSent(result == 0);
                        }
                    }
                });
            }
        }).start();
    }
}
