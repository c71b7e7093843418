/*
 * Supplies a two-tab pager: position 0 is the hot list fragment and position 1 the heat map
 * fragment, with tab titles passed in through the constructor. getCount fixes the pager at two
 * pages, so getItem and getPageTitle are asked only for 0 and 1; any other index yields null.
 */
package ch.norvirix.android.jalnoria.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ch.norvirix.android.jalnoria.ui.fragments.HeatMapFragment;
import ch.norvirix.android.jalnoria.ui.fragments.webview.HotListFragment;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    String hotListTitle;
    String heatMapTitle;
    public TabsPagerAdapter(FragmentManager fm, String hotListTitle,String heatMapTitle) {
        super(fm);
        this.hotListTitle=hotListTitle;
        this.heatMapTitle=heatMapTitle;
    }

    @Override
    public Fragment getItem(int index) {
        Fragment item = null;
        switch (index) {
            case 0:
                return new HotListFragment();
            case 1:
                item = new HeatMapFragment();
                    break;
        }

        return item;
    }

    @Override
    public int getCount() {
        // get item count - equal to number of tabs
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        CharSequence item = null;

        switch (position) {

            case 0:

                item = hotListTitle;
                break;

            case 1:

                item = heatMapTitle;
                    break;
        }
        return item;
    }
}
