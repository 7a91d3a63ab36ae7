/*
 * Shows the apps in MarketStoreMethod.SaveFileAppList in a grid, with a text view standing in when
 * the grid is empty. OnChange redraws the grid after that list changes.
 */
package com.norbelio.newbpimarket.land.fragment;

import android.widget.GridView;
import android.widget.TextView;

import com.norbelio.newbpimarket.fragment.BaseFragment;
import com.norbelio.newbpimarket.land.adapter.LandAppDeleteAdapter;
import com.norbelio.newbpimarket.utils.MarketStoreMethod;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixtevan.market.R;

/**
 * 本地应用卸载
 */
@EFragment(resName = "land_appdeletefragment")
public class LandFileDeleteFragment extends BaseFragment {
    public static final String TAG = "LandFileDeleteFragment";
    @ViewById(R.id.LandAppManageDelete)
    GridView mGridView;
    @ViewById(R.id.LandAppManageDelete_NoData)
    TextView nodata;

    LandAppDeleteAdapter mAdapter = null;
    @AfterViews
    void initData() {
        mGridView.setEmptyView(nodata);
        mAdapter = new LandAppDeleteAdapter(getActivity(), 2, MarketStoreMethod.SaveFileAppList);
        mGridView.setAdapter(mAdapter);
    }
    /**
     * 同步本地应用的卸载信息
     */
    public void OnChange(){
        // mAdapter stays null until initData has run after view injection, so a call before then
        // does nothing.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

}
