/*
 * Shows an expandable list with two groups, built from the installed-app list and the update list
 * held statically in MarketStoreMethod, and reacts to taps on children. After the views are
 * injected, initData sets up the list and adapter and loads the localized labels before building
 * the groups. onResume and OnChange later rebuild only the first group's title, so its count stays
 * current. The index of the tapped group picks the action: index 1 opens the app detail screen and
 * index 2 shows an install confirmation dialog.
 */
package com.norbelio.newbpimarket.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norbelio.newbpimarket.AppActivity;
import com.norbelio.newbpimarket.MainActivity;
import com.norbelio.newbpimarket.adapter.CenterExpandableListViewAdapter;
import com.norbelio.newbpimarket.json.bean.CenterFragmentBean;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.norbelio.newbpimarket.utils.MarketStoreMethod;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixtevan.market.R;

import java.util.ArrayList;

@EFragment(resName = "centerfragment")
public class CenterFragment extends BaseFragment implements ExpandableListView.OnChildClickListener{
	
	public static final String TAG = "CenterFragment";
	
	@ViewById(R.id.CenterFragmentProgress)
	View mProgress;
	
	@ViewById(R.id.CenterExpandableListView)
	ExpandableListView mListView;
	
	@ViewById(R.id.CenterExpandableListView_NoData)
	TextView NoData;	
	
	/**
	 * Groups handed to the adapter: index 0 is installed apps and index 1 is updates. onResume and
	 * OnChange read index 0, so FristData must have filled this list first.
	 */
	ArrayList<CenterFragmentBean> listdata = new ArrayList<CenterFragmentBean>();
	
	CenterExpandableListViewAdapter adapter = null;
	
	/**
	 * Labels cached in initData. They stay empty until then, so a title built earlier would show
	 * only its count.
	 */
	private String Text_UserConterAllApp = "";
	private String Text_UserConterUpDate = "";
	private String Text_UserConterApkFile = "";
	private String Text_Install = "";
	private String Text_InstallApp = "";
	private String Text_OK = "";
	private String Text_Canle = "";
	
	@AfterViews
	void initData(){
		// The progress view is shown during setup and hidden at the end of FristData.
		mProgress.setVisibility(View.VISIBLE);
		mListView.setEmptyView(NoData);
		// Passing null removes the default expand and collapse arrow.
		mListView.setGroupIndicator(null);
		// The adapter must exist before FristData runs, because FristData calls AddNewData on it.
		adapter = new CenterExpandableListViewAdapter(getActivity(),MainActivity.mDownloadManager);
		mListView.setAdapter(adapter);
		Resources reSources = getActivity().getResources();
		Text_UserConterAllApp = reSources.getString(R.string.UserConter_AllApp);
		Text_UserConterUpDate = reSources.getString(R.string.UserConter_UpDate);
		Text_UserConterApkFile = reSources.getString(R.string.UserConter_ApkFile);
		Text_Install = reSources.getString(R.string.Title_Install);
		Text_InstallApp = reSources.getString(R.string.Install_App);
		Text_OK = reSources.getString(R.string.Btn_OK);
		Text_Canle = reSources.getString(R.string.Btn_cancel);
		// Runs after the labels are loaded, because the group titles are built from them.
		FristData();
		mListView.setOnChildClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds only the installed-apps title; with 5 installed apps it becomes the label
		// followed by "(5)". The update group title is not rebuilt here.
		listdata.get(0).setTitle(Text_UserConterAllApp+"("+MarketStoreMethod.SaveAppInstalledList.size()+")");
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds the installed-apps and update groups and hands them to the adapter.
	 */
	private void FristData(){
		listdata.clear();
		CenterFragmentBean MyAppBean = new CenterFragmentBean();
		CenterFragmentBean UpDateBean = new CenterFragmentBean();
		MyAppBean.setTitle(Text_UserConterAllApp+"("+MarketStoreMethod.SaveAppInstalledList.size()+")");
		MyAppBean.setListdata(MarketStoreMethod.SaveAppInstalledList);
		// The update title puts the count before the label: 3 updates gives "3" followed by the
		// label, unlike the bracketed format of the first group.
		UpDateBean.setTitle(MarketStoreMethod.SaveUpdateAppList.size()+Text_UserConterUpDate);
		UpDateBean.setListdata(MarketStoreMethod.SaveUpdateAppList);
		listdata.add(MyAppBean);
		listdata.add(UpDateBean);
		adapter.AddNewData(listdata);
		mProgress.setVisibility(View.GONE);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {		
		// The tapped app is taken from the adapter's group at groupPosition, at childPosition
		// within it.
		final AppInfo bean = adapter.getGroup(groupPosition).getListdata().get(childPosition);
		switch (groupPosition) {
		case 1://UpDate
			Intent mIntent = new Intent();
			mIntent.setClass(getActivity(), GeneratedClassUtils.get(AppActivity.class));
			mIntent.putExtra("name", bean.getTitle());
			mIntent.putExtra("Appid", bean.getId());
			getActivity().startActivity(mIntent);
			break;
		case 2:
			//安装
			AlertDialog ad = new AlertDialog.Builder(getActivity()).create();
			ad.setTitle(Text_Install);
			ad.setMessage(Text_InstallApp);
			// OK installs from the bean's SD save path. The bean is final so that this listener
			// can capture it.
			ad.setButton(Text_OK, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MarketStoreMethod.getInstantiation().InstallApp(getActivity(), bean.getSDSaveUrl());
				}
			});
			// The cancel listener does nothing, so the dialog just closes.
			ad.setButton2(Text_Canle,new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			ad.show();
			break;
		default:
			break;
		}
		// Returning false reports the click as not consumed.
		return false;
	}
	
	public void OnChange(){
		// This guard lets callers run the method before initData. Once the adapter is set,
		// FristData has already filled listdata, so index 0 exists.
		if (adapter != null) {
			listdata.get(0).setTitle(Text_UserConterAllApp+"("+MarketStoreMethod.SaveAppInstalledList.size()+")");
			adapter.notifyDataSetChanged();
		}
	}

}
