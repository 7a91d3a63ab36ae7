/*
 * Supplies the landscape ViewPager with three fragment pages (main, classification and rankings)
 * and takes their titles from the LandTitleString string array. FragmentList starts as three null
 * slots. getItem creates a page on first request through GeneratedClassUtils.newInstance and
 * stores it back in its slot, so later requests return the same instance.
 */
package com.norbelio.newbpimarket.land.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.norbelio.newbpimarket.fragment.CenterFragment;
import com.norbelio.newbpimarket.land.fragment.LandClassificationFragment;
import com.norbelio.newbpimarket.land.fragment.LandMainFragment;
import com.norbelio.newbpimarket.land.fragment.LandRankingsFragment;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.ixtevan.market.R;

import java.util.ArrayList;

/**
 * 横屏下ViewPager适配器
 */
public class LandViewpagerFragmentAdapter extends FragmentPagerAdapter {
	
    ArrayList<Fragment> FragmentList = new ArrayList<Fragment>();
	LandMainFragment mLandMainFragment = null;
	LandRankingsFragment mLandRankingsFragment = null;
	LandClassificationFragment mLandClassificationFragment = null;
	CenterFragment mCenterFragment = null;
	String[] ContentText = null;
	Context mContext = null;
	public LandViewpagerFragmentAdapter(Context mContext ,FragmentManager fm) {
		super(fm);
		// The fields are still null here, so these adds only size the list to three placeholders,
		// and getCount reports that size.
		FragmentList.add(mLandMainFragment);
		FragmentList.add(mLandClassificationFragment);
		FragmentList.add(mLandRankingsFragment);

		this.mContext = mContext;
		ContentText = mContext.getResources().getStringArray(R.array.LandTitleString);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment mFragment = FragmentList.get(position);
		// A null slot means the page has not been built yet; positions 0, 1 and 2 map to main,
		// classification and rankings.
		if(mFragment == null){
			switch(position)	{
			case 0:
				mFragment = GeneratedClassUtils.newInstance(LandMainFragment.class);
				break;
			case 1:
				mFragment = GeneratedClassUtils.newInstance(LandClassificationFragment.class);
				break;
			case 2:
				mFragment = GeneratedClassUtils.newInstance(LandRankingsFragment.class);
				break;
			}
			FragmentList.set(position, mFragment);
		}
		return mFragment;
	}
	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are looked up by position and upper-cased, so the array needs at least as many
		// entries as getCount.
		return ContentText[position].toUpperCase();
	}
	/**
	 * The empty body skips FragmentPagerAdapter's own destroyItem handling, so a page's fragment
	 * is not detached when the pager discards it.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {	}
	@Override
	public int getCount() {
		return FragmentList.size();
	}

}
