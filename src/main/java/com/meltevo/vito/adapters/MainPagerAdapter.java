/*
 * Supplies the five fragments of the main screen's pager by position: NearbyFragment,
 * SecondTabFragment, DiscoverFragment, CategoriesFragment and DiscoverListFragment for 0 through
 * 4.
 */
package com.meltevo.vito.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meltevo.vito.activities.MainActivity;
import com.meltevo.vito.fragments.CategoriesFragment;
import com.meltevo.vito.fragments.DiscoverFragment;
import com.meltevo.vito.fragments.DiscoverListFragment;
import com.meltevo.vito.fragments.NearbyFragment;
import com.meltevo.vito.fragments.SecondTabFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    MainActivity activity;

    public MainPagerAdapter(FragmentManager fm, MainActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem when it has no fragment for a position yet, so each
        // call builds a new instance; any position outside 0 to 4 falls back to a
        // DiscoverFragment.
        switch (position) {
            case 0:
                return new NearbyFragment();

            case 1:
                return new SecondTabFragment();

            case 2:
                return new DiscoverFragment();

            case 3:
                return new CategoriesFragment();

            case 4:
                return new DiscoverListFragment();
        }

        return new DiscoverFragment();
    }

    @Override
    public int getCount() {
        // Must match the number of cases above, or the pager would ask for positions that only get
        // the fallback.
        return 5;
    }
}
