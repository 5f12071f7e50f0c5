package app.music;

import android.content.DialogInterface;

import java.util.List;

import app.core.SingleFragmentActivity;

public class SelectionClickListener implements DialogInterface.OnClickListener {

    public final List selectedItems;

    public final MediaListFragment owner;

    public SelectionClickListener(MediaListFragment owner, List list) {
        this.owner = owner;
        this.selectedItems = list;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Premium users confirm the selection at once. Others are switched into selection mode,
        // the fragment listening for the setup's end. Their selection is kept in pendingSelection
        // while the account page opens.
        if (this.owner.isActive()) {
            dialogInterface.dismiss();
            if (AccountFragment.isPremiumUser()) {
                this.owner.onSelectionConfirmed(this.selectedItems);
                return;
            }
            if (!this.owner.selectionMode) {
                this.owner.selectionMode = true;
            }
            this.owner.pendingSelection = this.selectedItems;
            SingleFragmentActivity.addFragment(this.owner.getActivity().getSupportFragmentManager(), AccountFragment.newInstance(2), true);
        }
    }

}
