/*
 * Serves a caller-supplied list of fragments to a ViewPager. It also records which page the pager
 * last made primary, so callers can ask for the current fragment, its index, and whether any page
 * lies to its right.
 */
package com.veldadex.kznktv.ui.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class MainFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Held by reference, not copied; getCount and getItem read it live.
     */
    private List<Fragment> mFragmentList;
    private Fragment mCurrentFragment;
    private int mCurrentPosition;

    public MainFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mFragmentList = list;
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container,position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container,position,object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager calls setPrimaryItem as pages settle, so these fields follow the page last
        // shown. Before the first call, the fragment is null and the position is 0.
        mCurrentFragment = (Fragment)object;
        mCurrentPosition = position;
        super.setPrimaryItem(container, position, object);
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public boolean isHasNextRight() {
        // With 3 fragments, positions 0 and 1 give true and position 2 gives false. An empty list
        // compares against -1, so the result is false.
        return mCurrentPosition < mFragmentList.size() - 1;
    }
}
