/*
 * Unlocks pendingItem either by a purchase through purchaseManager or by a rewarded video.
 * requestUnlock shows a ready video at once. Otherwise it shows a loading dialog, reuses or
 * creates the shared RewardedVideoManager in AdManagerHolder, and schedules pendingTask to grant
 * the item after a delay. Rewards arrive through onRewardEarned and purchase results through
 * onResult, and both end in callback.applyTheme. pendingItem and resumed are never assigned here,
 * and needsReload and rewardFailed are only cleared here, so other code sets them.
 */
package unlock;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import app.ads2.AdCooldownPool;
import app.ads2.AdManagerHolder;
import app.ads2.AdTimeoutTask;
import app.ads2.RewardedVideoManager;

import app.billing.ClickListenerWrapper;
import app.billing.PurchaseManager;
import app.billing.VipDialogs;

import app.core.AppContextWrapper;

import app.music.ThemeFragment;

import app.util.AnalyticsLogger;

import com.mopub.mobileads.MoPubRewardedVideos;

import hdvideoplayer.videoplayer.xdplayer.R;

import rewarded.RewardedAd;

/**
 * Unlocks an item by purchase or rewarded video; the callback must be a ThemeFragment, since
 * applyState casts it.
 */
public class UnlockDialog<T> implements PurchaseManager.StateListener, RewardedVideoManager.RewardedCallback {

    public final String source;

    public PurchaseManager purchaseManager;
    public T pendingItem;

    public Activity activity;
    public UnlockCallback<T> callback;
    /**
     * Holds the last PurchaseState passed to applyState.
     */
    public PurchaseManager.PurchaseState listener;
    public RewardedVideoManager rewardedVideoManager;
    /**
     * Set when requestUnlock shows the loading dialog, and cleared only when pendingTask runs.
     */
    public boolean waitingForAd;
    /**
     * Records a reward earned while resumed was false; applyTheme was not called for that reward.
     */
    public boolean unlockPending;
    /**
     * Gates showUnlockFailed, which shows its dialog only while this is true. onRewardEarned
     * resets it.
     */
    public boolean rewardFailed;
    /**
     * Random id from 0 to 999999 that onResult matches against. Because Math.random() is below 1,
     * a draw of 0.4567891 gives 456789 after truncation.
     */
    public final int requestId = (int) (Math.random() * 1000000);
    /**
     * Built lazily once and reused, then posted again with a 60000 ms delay on each waiting pass
     * through requestUnlock.
     */
    public Runnable pendingTask;
    public boolean resumed;
    /**
     * When true, the next waiting requestUnlock fetches a manager from AdManagerHolder again, even
     * if one is already held, and clears the flag.
     */
    public boolean needsReload;
    /**
     * Built lazily once and reused. The user cannot cancel it, and in this class only pendingTask
     * dismisses it.
     */
    public Dialog loadingDialog;

    /**
     * tag becomes source, the first argument of this dialog's own logEvent calls, and the
     * PurchaseManager given as adManager is stored as purchaseManager.
     */
    public UnlockDialog(Activity activity, UnlockCallback<T> callback, String tag, PurchaseManager adManager) {
        this.activity = activity;
        this.source = tag;
        this.callback = callback;
        this.purchaseManager = adManager;
    }

    /**
     * The second argument of applyTheme is true only when pendingTask grants the item after the
     * delay; the reward and purchase paths pass false.
     */
    public interface UnlockCallback<T> {
        void applyTheme(T item, boolean reward);
    }

    public void requestUnlock() {
        RewardedVideoManager rewarded = rewardedVideoManager;
        boolean unitReady;
        // A held manager counts as ready when MoPubRewardedVideos has a video for the unit or the
        // manager's own RewardedAd is loaded. If it is also unexpired, it is shown with this
        // dialog as callback, and no dialog or timer is set up.
        if(rewarded != null) {
            if(!MoPubRewardedVideos.hasRewardedVideo("YOUR_MOPUB_AD_UNIT_ID")) {
                RewardedAd unit = rewarded.rewardedAd;
                unitReady = unit != null && unit.isLoaded();
            }
            else {
                unitReady = true;
            }
            if(unitReady && !rewarded.isExpired()) {
                rewardedVideoManager.callback = this;
                rewardedVideoManager.show();
                return;
            }
        }
        // Reached when no manager is held or the held one cannot show, so the user waits behind
        // the loading dialog.
        if(loadingDialog == null) {
            loadingDialog = new AlertDialog.Builder(
                activity,
                R.style.AlertDialogLight
            ).setView(
                R.layout.dialog_unlock_loading
            ).setCancelable(
                false
            ).create();
        }
        loadingDialog.show();
        waitingForAd = true;
        if(this.rewardedVideoManager == null || needsReload) {
            needsReload = false;
            if(AdManagerHolder.instance == null) {
                AdManagerHolder.instance = new AdManagerHolder();
            }
            AdManagerHolder holder = AdManagerHolder.instance;
            RewardedVideoManager current = holder.manager;
            RewardedVideoManager acquired;
            // Reuse the shared manager while it is neither consumed nor expired
            if(current != null && !current.consumed && !current.isExpired()) {
                acquired = holder.manager;
                acquired.callback = this;
            }
            else {
                // A replaced manager is destroyed only if it was not consumed; a consumed one is
                // simply dropped from the holder.
                if(current != null && !current.consumed) {
                    holder.manager.destroy();
                }
                RewardedVideoManager created = new RewardedVideoManager(activity);
                holder.manager = created;
                created.callback = this;
                // Each new manager gets its own timeout task, posted 120000 ms (two minutes) after
                // its load starts.
                if(created.timeoutTask == null) {
                    created.timeoutTask = new AdTimeoutTask(created);
                }
                AppContextWrapper.mainHandler.postDelayed(created.timeoutTask, 120000L);
                AnalyticsLogger.logEvent("rvAD", "MoPubLoad");
                Log.e("rvAD", "MoPubLoad");
                // The new manager's listener is registered before loadRewardedVideo, so events
                // from this load reach it.
                MoPubRewardedVideos.setRewardedVideoListener(created.moPubListener);
                MoPubRewardedVideos.loadRewardedVideo("YOUR_MOPUB_AD_UNIT_ID");
                acquired = holder.manager;
            }
            this.rewardedVideoManager = acquired;
        }
        // When it runs, pendingTask skips everything if the activity is null or finishing.
        // Otherwise it clears waitingForAd, dismisses the dialog, applies the cooldown and grants
        // the item with true.
        if(pendingTask == null) {
            pendingTask = () -> {
                if(activity == null || activity.isFinishing()) return;
                waitingForAd = false;
                if(loadingDialog != null) loadingDialog.dismiss();
                AdCooldownPool.applyCooldown();
                callback.applyTheme(pendingItem, true);
            };
        }
        // Posted with a 60000 ms (one minute) delay on every waiting pass, whether or not the
        // video has loaded by then.
        AppContextWrapper.mainHandler.postDelayed(pendingTask, 60000);
    }

    /**
     * Applies the item at once only when resumed is set; otherwise unlockPending records the
     * reward for later.
     */
    public void onRewardEarned() {
        AnalyticsLogger.logEvent(source, "VideoAd/Reward");
        // An earned reward clears rewardFailed, so a later showUnlockFailed shows nothing.
        rewardFailed = false;
        if(resumed) {
            callback.applyTheme(pendingItem, false);
        } else {
            unlockPending = true;
        }
    }

    public void showUnlockFailed() {
        // Retry logs an event and calls requestUnlock again unless the activity is gone; Cancel
        // only closes the dialog.
        if(!rewardFailed) return;
        AnalyticsLogger.logEvent(source, "Unlock/Failed");
        new AlertDialog.Builder(
            activity,
            R.style.AlertDialogLight
        ).setTitle(
            R.string.unlock_failed_title
        ).setMessage(
            R.string.unlock_failed_tip
        ).setPositiveButton(
            R.string.retry, new ClickListenerWrapper(
                (dialog, which) -> {
                    // The retry event is logged before the activity check, so it is recorded even
                    // when the retry is skipped.
                    AnalyticsLogger.logEvent(source, "Unlock/Failed/Retry");
                    if(activity == null || activity.isFinishing()) return;
                    requestUnlock();
                })
        ).setNegativeButton(
            R.string.cancel, null
        ).show();
    }

    @Override
    public void onResult(int requestId, boolean success, int errorRes) {
        // Results with another request id are ignored. A matching result is dropped without
        // logging when the activity is null or finishing.
        if (requestId == this.requestId) {
            if (activity == null || activity.isFinishing()) return;
            String flag;
            if (success) {
                callback.applyTheme(pendingItem, false);
                flag = "RemoveAd/Success";
            } else {
                VipDialogs.showRemoveAdFailedDialog(activity, purchaseManager, true);
                flag = "RemoveAd/Failed";
            }
            // Each matching result logs exactly one of RemoveAd/Success or RemoveAd/Failed under
            // source.
            AnalyticsLogger.logEvent(source, flag);
        }
    }

    @Override
    public void applyState(PurchaseManager.PurchaseState state) {
        // listener is updated even when the fragment is inactive and nothing is redrawn.
        listener = state;
        ThemeFragment fragment = (ThemeFragment) callback;
        if(fragment.isActive()) {
            // Marks every theme row from 0 to themes.size() as changed, with the non-null payload
            // Boolean.TRUE, so the adapter can rebind rows partially.
            fragment.adapter.notifyItemRangeChanged(0, fragment.themes.size(), Boolean.TRUE);
        }
    }


}
