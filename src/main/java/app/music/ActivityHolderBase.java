/*
 * Gives a BaseHolder a final AccountFragment reference, fixed when the holder is constructed.
 */
package app.music;

import app.base.Holders.BaseHolder;

public class ActivityHolderBase extends BaseHolder {
    public final AccountFragment activity;

    public ActivityHolderBase(AccountFragment multipleLoginActivity) {
        activity = multipleLoginActivity;
    }
}
