/*
 * Declares every request handler a concrete factory must supply, each returned as an
 * IBpiHttpHandler. List-style requests receive the View and the BpiMarketBaseAdapter that will
 * show results, with a PageBean added for the paged ones (downloads, categories, comments).
 * One-off actions such as login, register, version check and adding a comment receive the View and
 * a HandlerCallBack instead.
 */
package com.norbelio.newbpimarket.utils;

import android.view.View;

import com.norbelio.newbpimarket.adapter.BpiMarketBaseAdapter;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.json.tanlet.bean.PageBean;
import com.norbelio.newbpimarket.utils.BpiHttpHandler.IBpiHttpHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据获取工厂
 */
public abstract class AbstractFactoryNew {
	
	public abstract IBpiHttpHandler getSpecialHandler(View mView,BpiMarketBaseAdapter mBpiMarketBaseAdapter);

	public abstract IBpiHttpHandler getRecommendHandler(View mView,BpiMarketBaseAdapter mBpiMarketBaseAdapter);

	public abstract IBpiHttpHandler getDownloadHandler(View mView,BpiMarketBaseAdapter mBpiMarketBaseAdapter,PageBean mPageBean);

	public abstract IBpiHttpHandler getCategoryHandler(View mView,BpiMarketBaseAdapter mBpiMarketBaseAdapter,PageBean mPageBean);
	
	/**
	 * The only method here taking both a callback and an adapter.
	 */
	public abstract IBpiHttpHandler getCategoryListHandler(View mView,HandlerCallBack mHandlerCallBack,BpiMarketBaseAdapter mBpiMarketBaseAdapter);

	public abstract IBpiHttpHandler getSearchHandler(View mView,BpiMarketBaseAdapter mBpiMarketBaseAdapter);
	
	/**
	 * The only method with no View; it receives an AppInfo list plus a String-keyed map of
	 * AppInfo.
	 */
	public abstract IBpiHttpHandler CheckAPPListUpDate(ArrayList<AppInfo> mAppInfoList,HashMap<String, AppInfo> mAppMap);

	public abstract IBpiHttpHandler getApplicationByPostionID(View mView,BpiMarketBaseAdapter mBpiMarketBaseAdapter);

	public abstract IBpiHttpHandler getComment(View mView,BpiMarketBaseAdapter mBpiMarketBaseAdapter,PageBean mPageBean);
	
	public abstract IBpiHttpHandler addComment(View mView,HandlerCallBack mCallBack);
	
	public abstract IBpiHttpHandler getApplicationInfo(View mView,HandlerCallBack mCallBack);
	
	public abstract IBpiHttpHandler checkVersion(View mView,HandlerCallBack mCallBack);
	
	public abstract IBpiHttpHandler forgetPassword(View mView,HandlerCallBack mCallBack);
	
	public abstract IBpiHttpHandler register(View mView,HandlerCallBack mCallBack);
	
	public abstract IBpiHttpHandler logout(View mView,HandlerCallBack mCallBack);
	
	public abstract IBpiHttpHandler login(View mView,HandlerCallBack mCallBack);
	
	public abstract IBpiHttpHandler token(View mView,HandlerCallBack mCallBack);
	

}
