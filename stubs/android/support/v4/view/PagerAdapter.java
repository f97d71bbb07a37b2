// Stand-in for the support library's PagerAdapter: supplies ViewPager's pages and their titles.
package android.support.v4.view;

import android.view.ViewGroup;

public abstract class PagerAdapter {

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public abstract Object instantiateItem(ViewGroup container, int position);

    /**
     * This is abstract here, though the library gives it an empty default body.
     */
    public abstract void setPrimaryItem(ViewGroup container, int position, Object object);
}
