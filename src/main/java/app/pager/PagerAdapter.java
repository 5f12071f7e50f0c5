/*
 * Base for pager adapters: subclasses supply the page count and titles, and handle update start
 * and finish and page removal in a ViewGroup, while dataSetObservable holds the registered
 * data-set observers.
 */
package app.pager;

import android.database.DataSetObservable;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public final DataSetObservable dataSetObservable = new DataSetObservable();
    public PagerAdapter() {
    }
    public abstract void startUpdate(ViewGroup viewGroup);
    public abstract void destroyItem(ViewGroup viewGroup, int position, Object object);
    public abstract void finishUpdate(ViewGroup viewGroup);
    public abstract int getCount();
    public abstract CharSequence getPageTitle(int position);
}
