/*
 * Backs a three-page pager of effect panels for filters, adjustments and blur, titled "Filter",
 * "Custom" and "Blur".
 */
package com.fenvibex.picseffect.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenvibex.picseffect.fragment.AdjustFragment;
import com.fenvibex.picseffect.fragment.BlurFragment;
import com.fenvibex.picseffect.fragment.FilterFragment;

public class EffectsPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    public EffectsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * Returns a new fragment on each call; FragmentPagerAdapter asks for one only when the manager
     * does not already hold that page's fragment.
     */
    @Override
    public Fragment getItem(int position) {
        // Position 0 gives FilterFragment, 1 AdjustFragment, and every other position
        // BlurFragment.
        return position== 0? FilterFragment.newInstance():position==1? AdjustFragment.newInstance(): BlurFragment.newInstance();
    }

    @Override
    public int getCount() {
        // Must match the branches in getItem and getPageTitle, where any position past 1 maps to
        // the blur page.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position==0?"Filter":position==1?"Custom":"Blur";
    }
}
