/*
 * Fills the activity's main layout with one SearchFragment once the views are bound, passing it no
 * intent data.
 */
package com.norbelio.newbpimarket;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.norbelio.newbpimarket.fragment.SearchFragment;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixtevan.market.R;

@EActivity(resName="searchactivity")
public class SearchActivity extends BaseActivity {

	@ViewById(R.id.SearchActivityMainLayout) LinearLayout mMainLayout;
	
	FragmentManager fm = null;
	
	@AfterViews
	void initData(){
		SearchFragment mFragment = GeneratedClassUtils.newInstance(SearchFragment.class);
		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// replace removes any fragment already in the container, so running this again still
		// leaves a single SearchFragment.
		ft.replace(R.id.SearchActivityMainLayout, mFragment, "SearchFragment");
		ft.commit();
	}
}
