/*
 * Shows toasts and snackbars. Plain and centered toasts each reuse one Toast, built on the
 * application context at first use; later calls only change its text. A repeat of lastMessage is
 * held back unless the time since lastShownTime passes the threshold. lastMessage and both
 * timestamps are shared by the two toast kinds. The resource-id overloads first resolve their
 * string through the application context.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.core.AppContextWrapper;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.snackbar.Snackbar;

public class MessageUtils {

    public static long showTime;
    public static long lastShownTime;

    public static Toast shortToast;
    public static String lastMessage;

    public static Toast centeredToast;

    /**
     * Does nothing if the application context or its resources are unavailable.
     */
    public static void showToast(int msgResources) {
        Context context = AppContextWrapper.application;
        if (context != null) {
            Resources res = context.getResources();
            if (res != null) {
                showToast(context, res.getString(msgResources));
            }
        }
    }


    public static void showSnackbar(View container, int msgResources) {
        if (container != null) {
            Snackbar snackbar = Snackbar.make(container, container.getResources().getText(msgResources), Snackbar.LENGTH_SHORT);
            snackbar.show();
        }
    }

    public static void showSnackbarWithAction(View container, int msgResources, String actionText, final View.OnClickListener listener) {
        if (container != null) {
            Snackbar snackbar = Snackbar.make(container, container.getResources().getText(msgResources), Snackbar.LENGTH_SHORT);

            // Shows or hides the snackbar's action button.
            if (!TextUtils.isEmpty(actionText)) {
                snackbar.setAction(actionText, listener);
            } else {
                snackbar.setAction(null, null);
            }

            final View content = snackbar.getView();
            // Runs once, after the snackbar's first layout. Inside a CoordinatorLayout it swaps in
            // a new default SwipeDismissBehavior, then unregisters itself.
            ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams lp = content.getLayoutParams();
                    if (lp instanceof CoordinatorLayout.LayoutParams) {
                        SwipeDismissBehavior behavior = new SwipeDismissBehavior() {
                        };
                        ((CoordinatorLayout.LayoutParams) lp).setBehavior(behavior);
                        content.setLayoutParams(lp);
                    }
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            };
            content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

            snackbar.show();
        }
    }

    public static void showCenteredToast(int msg) {
        Context context = AppContextWrapper.application;
        if (context != null) {
            Resources res = context.getResources();
            if (res != null) {
                showCenteredToast(AppContextWrapper.application, res.getString(msg));
            }
        }
    }

    public static void showToast(Context context, String msg) {
        // The creating call does not store lastMessage, so the next call with the same text counts
        // as a new message.
        if (shortToast != null) {
            showTime = System.currentTimeMillis();
            if (TextUtils.equals(msg, lastMessage)) {
                // Toast.LENGTH_SHORT is the constant 0, so this threshold is 0 ms. A repeat shows
                // as soon as showTime has moved past lastShownTime.
                if (showTime - lastShownTime > Toast.LENGTH_SHORT * 2) {
                    shortToast.setText(msg);
                    shortToast.show();
                }
            } else {
                lastMessage = msg;
                shortToast.setText(msg);
                shortToast.show();
            }
        } else {
            if (context != null) {
                try {
                    shortToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    shortToast.show();
                    lastShownTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // lastShownTime takes showTime at the end of every call, replacing the value set in the
        // creation branch.
        lastShownTime = showTime;
    }

    public static void showSnackbar(View container, String msg) {
        if (container != null) {
            Snackbar.make(container, msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like showToast but centers the toast and compares with msg.equals, so msg must be
     * non-null once the toast exists.
     */
    public static void showCenteredToast(Context context, String msg) {
        if (centeredToast != null) {
            showTime = System.currentTimeMillis();
            if (msg.equals(lastMessage)) {
                if (showTime - lastShownTime > Toast.LENGTH_SHORT * 2) {
                    centeredToast.setText(msg);
                    // Gravity is set again before each show.
                    centeredToast.setGravity(Gravity.CENTER, 0, 0);
                    centeredToast.show();
                }
            } else {
                lastMessage = msg;
                centeredToast.setText(msg);
                centeredToast.setGravity(Gravity.CENTER, 0, 0);
                centeredToast.show();
            }
        } else {
            if (context != null) {
                try {
                    centeredToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                    centeredToast.setGravity(Gravity.CENTER, 0, 0);
                    centeredToast.show();
                    lastShownTime = System.currentTimeMillis();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        lastShownTime = showTime;
    }


}
