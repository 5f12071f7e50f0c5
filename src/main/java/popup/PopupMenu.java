/*
 * Shows a ListView of items in a focusable PopupWindow dropped below an anchor, and sends every
 * tap through onRowClick. Row drawing and taps test the modes in the same order: radio rows while
 * selectedIndex is 0 or more, then check rows listed in checkedItems, then plain rows. Fields are
 * read when rows are drawn or tapped, so later changes apply on the next redraw or tap. ids needs
 * at least as many entries as items, since each row looks up ids[position]. Each show() builds a
 * new window.
 */
package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.util.DensityUtil;

import hdvideoplayer.videoplayer.xdplayer.R;

/**
 * A list popup of labelled items, each with an id. Rows that have an entry in checkedItems are
 * check rows: a tap asks itemCheckListener for the new mark and keeps the popup open. With
 * selectedIndex set (0 or more) the rows are radio rows: a tap selects the row, tells
 * itemCheckListener and closes the popup. Any other tap tells itemClickListener and closes it.
 */
public class PopupMenu {

    public interface ItemClickListener {
        void onItemClick(int position, int id);
    }

    public interface ItemCheckListener {
        /**
         * checked is the row's mark before the tap; returns the mark to show.
         */
        boolean onItemCheck(boolean checked, int position, int id);
    }

    public final Context context;
    public final String[] items;
    public final int[] ids;
    /**
     * The popup's width in units of 200 dp.
     */
    public final int widthUnits;
    /**
     * The layout's root must be a CheckedTextView, since getView casts it.
     */
    public int layoutRes = R.layout.popup_menu_item;
    public int selectedIndex = -1;
    /**
     * Keys are row positions, values the mark each check row shows now.
     */
    public SparseBooleanArray checkedItems;
    public ItemClickListener itemClickListener;
    public ItemCheckListener itemCheckListener;
    public PopupWindow window;

    public PopupMenu(Context context, String[] items, int[] ids, int widthUnits) {
        this.context = context;
        this.items = items;
        this.ids = ids;
        this.widthUnits = widthUnits;
    }

    public boolean isCheckRow(int position) {
        return checkedItems != null && checkedItems.indexOfKey(position) >= 0;
    }

    public void show(View anchor) {
        final ListView list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.length;
            }

            @Override
            public Object getItem(int position) {
                return items[position];
            }

            @Override
            public long getItemId(int position) {
                return ids[position];
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(layoutRes, parent, false));
                row.setText(items[position]);
                if (selectedIndex >= 0) {
                    row.setChecked(position == selectedIndex);
                } else if (isCheckRow(position)) {
                    row.setCheckMarkDrawable(checkedItems.get(position)
                            ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
                    row.setChecked(checkedItems.get(position));
                } else {
                    // Recycled rows may carry a checkbox drawable from a check row, so a plain row
                    // clears it.
                    row.setCheckMarkDrawable(null);
                }
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> onRowClick(position, (BaseAdapter) list.getAdapter()));
        // Width is 200 dp per unit, so widthUnits 2 gives 400 dp, converted to pixels. The last
        // argument makes the window focusable, so the back key closes it.
        window = new PopupWindow(list, DensityUtil.dpToPx(context, 200.0f * widthUnits), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets taps outside close the window on older platform versions.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
    }

    public final void onRowClick(int position, BaseAdapter adapter) {
        int id = ids[position];
        if (selectedIndex >= 0) {
            // The listener's return value is not used here; the new row is drawn the next time the
            // popup is shown.
            selectedIndex = position;
            if (itemCheckListener != null) {
                itemCheckListener.onItemCheck(true, position, id);
            }
            dismiss();
        } else if (isCheckRow(position)) {
            boolean checked = checkedItems.get(position);
            if (itemCheckListener != null) {
                // Without a listener the mark stays as it was. The list is redrawn either way and
                // the popup stays open.
                checkedItems.put(position, itemCheckListener.onItemCheck(checked, position, id));
            }
            adapter.notifyDataSetChanged();
        } else {
            // The popup closes before itemClickListener runs.
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, id);
            }
        }
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        // Does nothing before show() or once the window has closed.
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
