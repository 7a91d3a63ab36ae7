/*
 * Supplies the four main pager pages, creating each fragment on first request and caching it in
 * FragmentList, which starts as four null slots so getCount is four. destroyItem is empty, so
 * pages are not removed, and the Return* accessors give back the cached instance, or null if that
 * page has not been requested yet.
 */
package com.norbelio.newbpimarket.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.norbelio.newbpimarket.fragment.CenterFragment;
import com.norbelio.newbpimarket.fragment.ClassificationFragment;
import com.norbelio.newbpimarket.fragment.MainFragment;
import com.norbelio.newbpimarket.fragment.RankingsFragment;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;

import java.util.ArrayList;

public class ViewpagerFragmentAdapter extends FragmentStatePagerAdapter {

	ArrayList<Fragment> FragmentList = new ArrayList<Fragment>();
	MainFragment mMainFragment = null;
	RankingsFragment mRankingsFragment = null;
	ClassificationFragment mClassificationFragment = null;
	CenterFragment mCenterFragment = null;

	public ViewpagerFragmentAdapter(FragmentManager fm) {
		super(fm);
		// These fields are still null here, so each add only reserves a slot for lazy creation.
		FragmentList.add(mMainFragment);
		FragmentList.add(mRankingsFragment);
		FragmentList.add(mClassificationFragment);
		FragmentList.add(mCenterFragment);
	}

	@Override
	public Fragment getItem(int position) {
		// Positions outside 0 to 3 throw here, before the switch is reached.
		Fragment mFragment = FragmentList.get(position);
		if (mFragment == null) {
			switch (position) {
			case 0:
				
				mFragment = GeneratedClassUtils.newInstance(MainFragment.class);
				break;
			case 1:
				mFragment = GeneratedClassUtils.newInstance(RankingsFragment.class);
				break;
			case 2:
				mFragment = GeneratedClassUtils.newInstance(ClassificationFragment.class);
				break;
			case 3:
				mFragment = GeneratedClassUtils.newInstance(CenterFragment.class);
				break;
			default:
				break;
			}
			// Caching keeps later calls returning the same instance, which the Return* accessors
			// rely on.
			FragmentList.set(position, mFragment);

		}
		return mFragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pages are kept alive; nothing is destroyed here
	}

	public MainFragment ReturnMainFragment() {
		// The cast matches the class created for slot 0; null passes through if getItem has not
		// run for it.
		mMainFragment = (MainFragment) FragmentList.get(0);
		return mMainFragment;
	}

	public RankingsFragment ReturnRankingsFragment() {
		mRankingsFragment = (RankingsFragment) FragmentList.get(1);
		return mRankingsFragment;
	}

	public ClassificationFragment ReturnClassificationFragment() {
		mClassificationFragment = (ClassificationFragment) FragmentList.get(2);
		return mClassificationFragment;
	}

	public CenterFragment ReturnCenterFragment() {
		mCenterFragment = (CenterFragment) FragmentList.get(3);
		return mCenterFragment;
	}

	@Override
	public int getCount() {
		return FragmentList.size();
	}

}
