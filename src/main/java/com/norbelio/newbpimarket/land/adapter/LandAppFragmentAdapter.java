/*
 * Pager adapter for a two-tab app management screen: position 0 is a LandAppDeleteFragment and
 * position 1 a LandAppUpdataFragment. The list starts with two null slots, so getCount is 2 from
 * the start. getItem creates each fragment the first time its slot is requested. The typed getters
 * return whatever the slot holds, which is null until then. Tab titles come from the
 * LandAppManageString array, upper-cased.
 */
package com.norbelio.newbpimarket.land.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.norbelio.newbpimarket.land.fragment.LandAppDeleteFragment;
import com.norbelio.newbpimarket.land.fragment.LandAppUpdataFragment;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.ixtevan.market.R;

import java.util.ArrayList;

public class LandAppFragmentAdapter extends FragmentPagerAdapter {

	ArrayList<Fragment> FragmentList = new ArrayList<Fragment>();
	LandAppDeleteFragment mLandAppDeleteFragment = null;
	LandAppUpdataFragment mLandAppUpdataFragment = null;
	String[] ContentText = null;
	Context mContext = null;

	public LandAppFragmentAdapter(Context context, FragmentManager fm) {
		super(fm);
		// Both fields are still null here, so these calls add empty placeholders for getItem to
		// fill later.
		FragmentList.add(mLandAppDeleteFragment);
		FragmentList.add(mLandAppUpdataFragment);
		mContext = context;
		Resources r = mContext.getResources();
		ContentText = r.getStringArray(R.array.LandAppManageString);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment mFragment = FragmentList.get(position);

		// fragments are created lazily on first request
		if (mFragment == null) {
			switch (position) {
			case 0:
				mFragment = GeneratedClassUtils.newInstance(LandAppDeleteFragment.class);
				break;
			case 1:
				mFragment = GeneratedClassUtils.newInstance(LandAppUpdataFragment.class);
				break;
			}
			// The new fragment is stored back so later getItem calls and the typed getters reuse
			// the same instance.
			FragmentList.set(position, mFragment);
		}

		return mFragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The string array needs at least getCount entries; for example, position 1 reads its
		// second entry.
		return ContentText[position].toUpperCase();
	}

	/**
	 * Because this override is empty, the base adapter's detach step never runs, so pages stay
	 * attached to the container after they scroll away.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public int getCount() {
		return FragmentList.size();
	}

	public LandAppDeleteFragment getLandAppDeleteFragment() {
		return (LandAppDeleteFragment) FragmentList.get(0);
	}

	public LandAppUpdataFragment getLandAppUpdataFragment() {
		return (LandAppUpdataFragment) FragmentList.get(1);
	}

}
