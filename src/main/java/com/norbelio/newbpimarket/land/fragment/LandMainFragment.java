/*
 * Home grid. initData sets up a pull-to-refresh grid, then getFristData sends two requests whose
 * factory handlers get the same adapter and progress view. One is a topic request with 6 and the
 * other a recommended-app request with 12 and "app". Pulling from the end only ends the refresh
 * animation and loads nothing. Tapping an app cell opens its detail screen.
 */
package com.norbelio.newbpimarket.land.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.norbelio.newbpimarket.fragment.BaseFragment;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.land.LandAppActivity;
import com.norbelio.newbpimarket.land.adapter.LandMainFragmentGridViewAdapter;
import com.norbelio.newbpimarket.utils.BpiHttpHandler;
import com.norbelio.newbpimarket.utils.Debug;
import com.norbelio.newbpimarket.utils.DefaultFactoryNew;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixtevan.market.R;

/**
 *首页
 */
@EFragment(resName = "land_mainfragment")
public class LandMainFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    public static final String TAG ="LandMainFragment";

    @ViewById(R.id.LandMainRefreshGridView)
    PullToRefreshGridView mGridView;
    @ViewById(R.id.LandMainFragmentGridView_NoData)
    TextView NoData;
    @ViewById(R.id.LandMainFragmentProgress)
    View mProgress;

    LandMainFragmentGridViewAdapter mAdapter = null;

    BpiHttpHandler.IBpiHttpHandler mSpecialIbpi = null;
    BpiHttpHandler.IBpiHttpHandler mIbpi = null;

    @AfterViews
    void initData(){

        mProgress.setVisibility(View.VISIBLE);
        mGridView.setVerticalFadingEdgeEnabled(false);
        mGridView.setHorizontalFadingEdgeEnabled(false);
        mGridView.setEmptyView(NoData);
        // The grid pulls only from the end, and the listener below just logs and completes.
        mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mAdapter = new LandMainFragmentGridViewAdapter(getActivity(), mGridView);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                Debug.verbose("dong", "onRefresh");
                // Nothing is reloaded. Completing at once keeps the pull indicator from staying
                // up.
                mGridView.onRefreshComplete();
            }
        });
        mGridView.setOnItemClickListener(this);
        getFristData();
    }

    void getFristData(){
        // Both handlers receive the same mAdapter and mProgress, and the fields keep references to
        // them after the requests are sent.
        mSpecialIbpi = DefaultFactoryNew.getIntance().getSpecialHandler(mProgress, mAdapter);
        mIbpi = DefaultFactoryNew.getIntance().getRecommendHandler(mProgress, mAdapter);
        MarketHttpHelpNew.getTopicList(6, mSpecialIbpi);// 获取推荐的专题
        MarketHttpHelpNew.getRecommendedAppList(12, mIbpi, "app");// 获取推荐应用

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1,
            int position, long id) {
        // Clicks at positions 0 and 1, the two banner cells, start nothing.
        if(position>1){
            // The adapter's item at the clicked position is used directly, and a null item starts
            // nothing. The title and id go to the detail screen as "name" and "Appid".
            AppInfo bean=mAdapter.getItem(position);
            if(bean!=null){
                Intent mIntent = new Intent();
                mIntent.setClass(getActivity(), GeneratedClassUtils.get(LandAppActivity.class));
                mIntent.putExtra("name", bean.getTitle());
                mIntent.putExtra("Appid", bean.getId());
                getActivity().startActivity(mIntent);
            }
        }

    }
}
