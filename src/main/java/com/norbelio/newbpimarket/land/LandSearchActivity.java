/*
 * Shows the search screen: once the annotation-generated views are bound, it creates a
 * SearchFragment through GeneratedClassUtils and puts it in the activity's main layout.
 */
package com.norbelio.newbpimarket.land;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.norbelio.newbpimarket.fragment.SearchFragment;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixtevan.market.R;

@EActivity(resName = "searchactivity")
public class LandSearchActivity extends LandBaseActivity {
	
	@ViewById(R.id.SearchActivityMainLayout)
	LinearLayout mMainLayout;
	
	FragmentManager fm = null;
	
	@AfterViews
	void initData(){
		// A new fragment is created each time initData runs. Using replace rather than add removes
		// any fragment already in the container first, so two search fragments never stack.
		SearchFragment mFragment = GeneratedClassUtils.newInstance(SearchFragment.class);

		fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The tag "SearchFragment" lets other code look this instance up with findFragmentByTag.
		ft.replace(R.id.SearchActivityMainLayout, mFragment, "SearchFragment");
		ft.commit();
	}
}
