/*
 * Landscape app-management screen with a tabbed pager whose pages come from
 * LandAppFragmentAdapter. It subscribes to the notifyDataSetChanged bus once the views exist. An
 * Integer 0 posted there makes the adapter's delete fragment refresh, and the subscription ends in
 * onDestroy.
 */
package com.norbelio.newbpimarket.land;

import android.support.v4.view.ViewPager;

import com.norbelio.newbpimarket.land.adapter.LandAppFragmentAdapter;
import com.norbelio.newbpimarket.utils.BpiEventBus;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.viewpagerindicator.TabPageIndicator;
import com.ixtevan.market.R;

@EActivity(resName = "land_appmanage")
public class LandAppManage extends LandBaseActivity {

	@ViewById(R.id.LandAppManageViewpager)
	ViewPager mPager;
	@ViewById(R.id.LandAppManageTabPageIndicator)
	TabPageIndicator mTab;
	LandAppFragmentAdapter mFAdapter = null;

	@AfterViews
	void initData() {
		// Registration happens before the adapter exists, which is why the event handler checks
		// mFAdapter for null.
		BpiEventBus.resgist("notifyDataSetChanged", this);
		mFAdapter = new LandAppFragmentAdapter(this, getSupportFragmentManager());
		mPager.setAdapter(mFAdapter);
		// The indicator builds its tabs from the pager's adapter, so the adapter is set first.
		mTab.setViewPager(mPager);
		// Posts to every subscriber of this bus. This activity's own handler ignores the post
		// because it is not an Integer.
		BpiEventBus.getBpiBus("notifyDataSetChanged").post(new Object());
	}

	/**
	 * Only the integer 0 acts, refreshing the delete fragment; other events, such as the plain
	 * object posted at start, are ignored.
	 */
	public void onEventMainThread(Object mObject) {
		if (mFAdapter != null && mObject instanceof Integer) {
			int type = (Integer) mObject;
			switch (type) {
			case 0:
				mFAdapter.getLandAppDeleteFragment().OnChange();
				break;
			}
		}
	}

	@Click(R.id.LandTitleRightBtn)
	void back() {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initData.
		BpiEventBus.unResgist("notifyDataSetChanged", this);
		super.onDestroy();
	}

}
