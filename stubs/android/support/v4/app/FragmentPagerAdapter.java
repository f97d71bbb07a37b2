// Stand-in for the support library's FragmentPagerAdapter: pages are Fragments added into the pager, only the current one shown.
package android.support.v4.app;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    /**
     * Pages are tagged by position alone, with no getItemId, and every change is committed at
     * once, where the library batches until finishUpdate. Pages start hidden because they stack in
     * one frame.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            fragmentManager.beginTransaction().add(container.getId(), fragment, tag).hide(fragment)
                    .commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        FragmentTransaction transaction = fragmentManager.beginTransaction().setReorderingAllowed(false);
        for (android.app.Fragment fragment : fragmentManager.getFragments()) {
            if (fragment.getId() == container.getId()) {
                if (fragment == object) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
        }
        transaction.commitNowAllowingStateLoss();
    }
}
