package br.com.lanretix.lanretix.viewadapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import br.com.lanretix.lanretix.ui.fragments.BaseFragment;

import java.util.List;

/**
 * One tab per fragment, in list order, each titled by the fragment's getFragmentName.
 */
public class FragmentTabsAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    /**
     * The context is not needed: the titles come from the fragments.
     */
    public FragmentTabsAdapter(FragmentManager fm, Context context, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getFragmentName();
    }
}
