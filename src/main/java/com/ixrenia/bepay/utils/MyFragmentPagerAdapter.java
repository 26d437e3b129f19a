package com.ixrenia.bepay.utils;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器：每页一个 Fragment，按列表顺序。Built with the one-argument
 * FragmentPagerAdapter constructor, so pages get setUserVisibleHint calls as they change.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList;
    private final FragmentManager fragmentManager;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentList = fragments;
        this.fragmentManager = fm;
    }

    /**
     * When the system re-creates the screen it restores the pages it had, but the screen holds and
     * calls the fragments in its list, so a restored page is removed and the list's one is shown.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment restored = fragmentManager.findFragmentByTag("android:switcher:" + container.getId() + ":" + position);
        if (restored != null && restored != fragmentList.get(position)) {
            fragmentManager.beginTransaction().remove(restored).commitNowAllowingStateLoss();
        }
        return super.instantiateItem(container, position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
