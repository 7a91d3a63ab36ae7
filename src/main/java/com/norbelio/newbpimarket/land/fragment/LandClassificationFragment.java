/*
 * Shows app categories in a list and the apps of the selected category in a paged grid, with two
 * tabs that switch between the "app" and "game" category sets. initData wires the views and calls
 * getFristData, which loads both category sets into one list adapter. The "app" load then passes
 * its first category id through mCallBack to getResolve. getResolve resets paging and requests
 * page 1 of a category, and pulling the grid to its end calls GridViewOnRefresh for the next page.
 * checkID, mTypeid, count and mRefreshGridViewPage are shared state, so getResolve must run before
 * GridViewOnRefresh for them to describe the current category.
 */
package com.norbelio.newbpimarket.land.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.fragment.BaseFragment;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.json.tanlet.bean.CategoryListBean;
import com.norbelio.newbpimarket.json.tanlet.bean.PageBean;
import com.norbelio.newbpimarket.land.LandAppActivity;
import com.norbelio.newbpimarket.land.adapter.LandClassificationAdapter;
import com.norbelio.newbpimarket.land.adapter.LandClassificationGridViewAdapter;
import com.norbelio.newbpimarket.ui.DrawableCenterTextView;
import com.norbelio.newbpimarket.utils.BpiHttpHandler;
import com.norbelio.newbpimarket.utils.Debug;
import com.norbelio.newbpimarket.utils.DefaultFactoryNew;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.norbelio.newbpimarket.utils.HandlerCallBack;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixtevan.market.R;

import java.util.ArrayList;

/**
 * 分类界面
 */
@EFragment(resName = "land_classificationfragment")
public class LandClassificationFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG ="LandClassificationFragment";

    @ViewById(R.id.LandClassificationListView)
    PullToRefreshListView mClassificationListView;
    @ViewById(R.id.LandClassificationListViewNoData)
    TextView mListViewNoData;
    @ViewById(R.id.LandClassificationGridView)
    PullToRefreshGridView mPullToRefreshGridView;
    @ViewById(R.id.LandClassificationGridViewNoData)
    TextView mGridViewNoData;
    @ViewById(R.id.TypeChange_ruanjian)
    DrawableCenterTextView TextRuanjian;
    @ViewById(R.id.TypeChange_youxi)
    DrawableCenterTextView TextYouxi;
    @ViewById(R.id.LandClassificationProgress)
    View mProgress;
    @ViewById(R.id.LandClassificationGridViewProgress)
    View mGridViewProgress;

    /**
     * Id of the checked tab. getResolve and GridViewOnRefresh request the "app" set when it equals
     * the software tab id and "game" otherwise.
     */
    int checkID = R.id.TypeChange_ruanjian;

    /**
     * List position last clicked, so a second click on the same row does not reload the grid. Tab
     * clicks reset it to 0.
     */
    int mPosition = 0;

    /**
     * getResolve replaces this with a fresh instance before building a new handler, because
     * getCategoryIbpi hands this object to the handler. GridViewOnRefresh reads its totalPages.
     */
    PageBean mRefreshGridViewPage = new PageBean();//网格视图当前请求的数据信息

    LandClassificationAdapter mAdapter = null;
    LandClassificationGridViewAdapter listAdapter = null;

    /**
     * Handler for grid page requests. getResolve cancels and replaces it for each category, while
     * GridViewOnRefresh reuses it for later pages of the same category.
     */
    BpiHttpHandler.IBpiHttpHandler mCategoryIbpi = null;
    @AfterViews
    void initData() {

        // Both tabs are made checkable, with the software tab starting checked to match the
        // initial checkID.
        TextRuanjian.IsNeedChecked(true);
        TextRuanjian.setChecked(true);

        TextYouxi.IsNeedChecked(true);
        TextYouxi.setChecked(false);

        mProgress.setVisibility(View.VISIBLE);
        mGridViewProgress.setVisibility(View.VISIBLE);

        mClassificationListView.setEmptyView(mListViewNoData);
        mPullToRefreshGridView.setEmptyView(mGridViewNoData);

        mPullToRefreshGridView.setVerticalFadingEdgeEnabled(false);
        mPullToRefreshGridView.setHorizontalFadingEdgeEnabled(false);

        // Both views pull only from the end, so a pull acts as load-more rather than reload.
        mClassificationListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mAdapter = new LandClassificationAdapter(getActivity(), mClassificationListView);
        listAdapter = new LandClassificationGridViewAdapter(getActivity(), mPullToRefreshGridView);
        mClassificationListView.setAdapter(mAdapter);
        mClassificationListView.setOnItemClickListener(this);

        mPullToRefreshGridView.setAdapter(listAdapter);
        // Takes a category id as an object and parses its trimmed string form as an integer, so a
        // non-numeric value throws NumberFormatException. getFristData calls it with the first
        // software category.
        mCallBack =new HandlerCallBack() {

            @Override
            public void callback(Object mObject) {
                mTypeid=Integer.valueOf(mObject.toString().trim());
                getResolve(mTypeid);
            }
        };
        mPullToRefreshGridView.setOnItemClickListener(mGridOnItem);
        mPullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Requests the next page and then ends the refresh animation at once, without
                // waiting for the response.
                GridViewOnRefresh();
                mPullToRefreshGridView.onRefreshComplete();
            }
        });
        // Built now so that the first getResolve has a handler to cancel.
        mCategoryIbpi = getCategoryIbpi();
        getFristData();

    }

    private BpiHttpHandler.IBpiHttpHandler getCategoryIbpi() {
        return DefaultFactoryNew.getIntance().getCategoryHandler(mGridViewProgress, listAdapter,mRefreshGridViewPage);

    }

    public void getFristData(){
        // Software categories fill the list. When the returned list is non-empty, the first
        // category's id goes through mCallBack to load the grid.
        MarketHttpHelpNew.getApplicationCategoryList("app", new BpiHttpHandler.IBpiHttpHandler() {
            @Override
            public void onSuccess(Object message) {
                // Both category requests hide the same progress view, whichever finishes first.
                // The null check covers the view being unset.
                if (mProgress != null && mProgress.getVisibility() == View.VISIBLE) {
                    mProgress.setVisibility(View.GONE);
                }
                if(message!=null){
                    CategoryListBean beanlist=(CategoryListBean) message;
                    mAdapter.AddRuanJianDatas((ArrayList<CategoryListBean.CategoryBean>)beanlist.getCategory_list());
                    if(mCallBack!=null){
                        if(beanlist.getCategory_list()!=null&&beanlist.getCategory_list().size()>0)
                        mCallBack.callback(beanlist.getCategory_list().get(0).getCategory_id());
                    }
                }
            }

            @Override
            public Object onResolve(String result) {
                return CategoryListBean.analyzeJSon(result);
            }

            @Override
            public void onError(int id, String message) {
                if (mProgress != null && mProgress.getVisibility() == View.VISIBLE) {
                    mProgress.setVisibility(View.GONE);
                }
                Debug.verbose("getCategoryListHandler "+message);
            }

            @Override
            public void setAsyncTask(AsyncTask asyncTask) {

            }

            @Override
            public void cancleAsyncTask() {

            }
        });
        //获取游戏分类
        MarketHttpHelpNew.getApplicationCategoryList("game", new BpiHttpHandler.IBpiHttpHandler() {
            @Override
            public void onSuccess(Object message) {
                if (mProgress != null && mProgress.getVisibility() == View.VISIBLE) {
                    mProgress.setVisibility(View.GONE);
                }
                if(message!=null){
                    CategoryListBean beanlist=(CategoryListBean) message;
                    // Game categories only go into the adapter and start no grid load, since the
                    // software tab is the one shown first.
                    mAdapter.AddYouXiDatas((ArrayList<CategoryListBean.CategoryBean>)beanlist.getCategory_list());
                }
            }

            @Override
            public Object onResolve(String result) {
                return CategoryListBean.analyzeJSon(result);
            }

            @Override
            public void onError(int id, String message) {
                if (mProgress != null && mProgress.getVisibility() == View.VISIBLE) {
                    mProgress.setVisibility(View.GONE);
                }
                Debug.verbose("getCategoryListHandler "+message);
            }

            @Override
            public void setAsyncTask(AsyncTask asyncTask) {

            }

            @Override
            public void cancleAsyncTask() {

            }
        });
    }

    /**
     * 列表分页请求数据
     * @param Typeid
     */
    public void getResolve(int Typeid){

        if(mGridViewProgress.getVisibility()==View.GONE){
            mGridViewProgress.setVisibility(View.VISIBLE);
        }

        // The old handler is cancelled and dropped, and the grid is cleared. Paging then restarts
        // at page 1 with a new PageBean.
        mCategoryIbpi.cancleAsyncTask();
        mCategoryIbpi = null;
        listAdapter.ClearData();

        mRefreshGridViewPage = new PageBean();
        mTypeid =Typeid;
        count=1;
        // The new handler must be built after mRefreshGridViewPage is replaced, so that it gets
        // the new PageBean rather than the old category's.
        mCategoryIbpi = getCategoryIbpi();
        if(checkID==R.id.TypeChange_ruanjian){
            // The page number is sent as a string, for example "1".
            MarketHttpHelpNew.getApplicationListByCategoryId(Typeid, "app", count+"", mCategoryIbpi);
        }else{
            MarketHttpHelpNew.getApplicationListByCategoryId(Typeid, "game", count+"", mCategoryIbpi);
        }
    }

    /**
     * Category id shown in the grid, or -1 until the first category is chosen.
     */
    int mTypeid=-1;
    /**
     * 1-based number of the last page requested for the grid.
     */
    int count=1;


    /**
     * 移动到底部是否加载下一页数据
     */
    public void GridViewOnRefresh(){
        // Example: with totalPages 3 and count 1, one pull requests page 2 and the next requests
        // page 3. A third pull shows the end notice instead.
        if(count<mRefreshGridViewPage.totalPages){
            count++;
            if(checkID==R.id.TypeChange_ruanjian){
                MarketHttpHelpNew.getApplicationListByCategoryId(mTypeid, "app", count+"", mCategoryIbpi);
            }else{
                MarketHttpHelpNew.getApplicationListByCategoryId(mTypeid, "game", count+"", mCategoryIbpi);
            }
        }else{
            MarketApplication.ShowEnd();
        }
    }

    HandlerCallBack mCallBack = null;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a click on the row already selected. List positions run one past adapter
        // indexes, so position 1 is category 0, and SetSelectID gets that same index.
        if(mPosition!=position){
            mPosition = position;
            mAdapter.SetSelectID(position-1);
            CategoryListBean.CategoryBean bean =mAdapter.getItem(position-1);
            int typeid =bean.getCategory_id();
            getResolve(typeid);
        }
    }
    /**
     * Opens the app's detail screen, passing the title as "name" and the id as "Appid". A null
     * item starts nothing.
     */
    AdapterView.OnItemClickListener mGridOnItem=new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppInfo bean = listAdapter.getItem(position);
            if (bean != null) {
                Intent mIntent = new Intent();
                mIntent.putExtra("name", bean.getTitle());
                mIntent.putExtra("Appid", bean.getId());
                mIntent.setClass(getActivity(), GeneratedClassUtils.get(LandAppActivity.class));
                getActivity().startActivity(mIntent);
            }
        }
    };

    @Click(R.id.TypeChange_ruanjian)
    void ClickRuanjian(){
        // Switching tabs selects the first category of that set and reloads the grid. While the
        // tab has no category yet, the grid is left as it is.
        checkID = R.id.TypeChange_ruanjian;
        TextRuanjian.setChecked(true);
        TextYouxi.setChecked(false);
        mAdapter.setCheckID(checkID);
        mAdapter.SetSelectID(0);
        mPosition = 0;
        if (mAdapter.getCount() == 0)
            return;
        CategoryListBean.CategoryBean bean =mAdapter.getItem(0);
        int typeid =bean.getCategory_id();
        getResolve(typeid);
    }
    @Click(R.id.TypeChange_youxi)
    void ClickYouxi(){
        // Same steps as ClickRuanjian for the game set. checkID is set first so that getResolve
        // requests "game".
        checkID = R.id.TypeChange_youxi;
        TextRuanjian.setChecked(false);
        TextYouxi.setChecked(true);
        mAdapter.setCheckID(checkID);
        mAdapter.SetSelectID(0);
        mPosition = 0;
        if (mAdapter.getCount() == 0)
            return;
        CategoryListBean.CategoryBean bean =mAdapter.getItem(0);
        int typeid =bean.getCategory_id();
        getResolve(typeid);
    }
}
