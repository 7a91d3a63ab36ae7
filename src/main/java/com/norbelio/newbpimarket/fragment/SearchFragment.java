/*
 * Keeps a search history of keywords in a list, a keyword map and the SearchHelp store, and starts
 * a search screen for a typed or tapped keyword. listData is both the adapter's data and the
 * history, and hashMap indexes the same beans by keyword for duplicate checks. Every change must
 * therefore touch list, map and store together and then notify the adapter. Once the history holds
 * 10 or more keywords, each new one replaces the first in list order. Tablets open
 * LandSecondActivity, other devices open SecondActivity, each with a "keyword" extra.
 */
package com.norbelio.newbpimarket.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.SecondActivity;
import com.norbelio.newbpimarket.adapter.SearchAdapter;
import com.norbelio.newbpimarket.db.SearchBean;
import com.norbelio.newbpimarket.db.SearchHelp;
import com.norbelio.newbpimarket.land.LandSecondActivity;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixtevan.market.R;

import java.util.ArrayList;
import java.util.HashMap;

@EFragment(resName = "searchfragment")
public class SearchFragment extends BaseFragment implements OnItemClickListener{

	public static final String TAG = "SearchFragment";
	
	@ViewById(R.id.SearchFragmentKeyWord)
	EditText mKeyWord;
	@ViewById(R.id.SearchFragmentlayout)
	LinearLayout SearchFragmentlayout;
	@ViewById(R.id.SearchFragmentListView)
	ListView mListView;
	@ViewById(R.id.SearchFragmentListView_NoData)
	TextView NoData;
	SearchHelp help = null;
	SearchAdapter adapter = null;
	ArrayList<SearchBean> listData = null; 
	/**
	 * If the store returns the same keyword twice, the later bean wins in the map.
	 */
	HashMap<String, SearchBean> hashMap = new HashMap<String, SearchBean>();
	
	/**
	 * 初始话数据
	 */
	@AfterViews
	void initData(){
		help = new SearchHelp(getActivity());
		listData = help.selectAll();
		for (int i = 0; i < listData.size(); i++) {
			SearchBean bean = listData.get(i);
			hashMap.put(bean.getKeyWord(), bean);
		}
		adapter = new SearchAdapter(getActivity(), listData);
		ViewGroup.LayoutParams lp = SearchFragmentlayout.getLayoutParams();
		// The header layout takes the app-wide top bar height from MarketApplication.
		lp.height = (int)MarketApplication.MainTopHeight;
		SearchFragmentlayout.setLayoutParams(lp);
		mListView.setEmptyView(NoData);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}
	
	/**
	 * 搜索
	 */
	@Click(R.id.SearchFragmentButton)
	void SearchByWord(){
		// The text is not trimmed, so " a" and "a" are different keywords and a string of spaces
		// passes the empty check.
		String keyword = mKeyWord.getText().toString();
		if(keyword != null && !keyword.equals("")){
			SearchBean bean = new SearchBean();
			bean.setKeyWord(keyword);
			// A keyword already in the history leaves it unchanged, but the search still opens.
			if(hashMap.get(keyword) == null){
				if (listData.size() < 10) {
					listData.add(bean);
					hashMap.put(bean.getKeyWord(), bean);
					help.insert(bean);
					adapter.notifyDataSetChanged();
				}else{
					// New keywords are appended, so index 0 is the first in list order; with 10
					// entries a new word removes it from list, map and store and is then appended,
					// keeping the count at 10.
					SearchBean deleteBean = listData.get(0);
					listData.remove(deleteBean);
					hashMap.remove(deleteBean.getKeyWord());
					help.delete(deleteBean);
					listData.add(bean);
					hashMap.put(bean.getKeyWord(), bean);
					help.insert(bean);
					adapter.notifyDataSetChanged();
				}
			}
			Intent intent = new Intent();
			intent.putExtra("keyword", keyword);
			if(MarketApplication.isTabletDevice){
				intent.setClass(getActivity(), GeneratedClassUtils.get(LandSecondActivity.class));
			}else{
			    intent.setClass(getActivity(), GeneratedClassUtils.get(SecondActivity.class));
			}
			getActivity().startActivity(intent);
		}else{
			MarketApplication.ShowToast("请输入搜索关键字", Toast.LENGTH_LONG);
		}
	}
	
	/**
	 * 清空所有记录
	 */
	@Click(R.id.SearchFragmentClean)
	void clean(){
		// The store is given listData itself, so it must delete before the list is emptied.
		help.deleteAll(listData);
		listData.clear();
		hashMap.clear();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 模拟返回
	 */
	@Click(R.id.Searback)
	void back(){
		getActivity().finish();
	}

	/**
	 * ListView 监听
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		// This plain ListView has no header row, so position maps directly to the adapter.
		String keyword = adapter.getItem(position).getKeyWord();
		Intent intent = new Intent();
		intent.putExtra("keyword", keyword);
		if(MarketApplication.isTabletDevice){
			intent.setClass(getActivity(), GeneratedClassUtils.get(LandSecondActivity.class));
		}else{
		    intent.setClass(getActivity(), GeneratedClassUtils.get(SecondActivity.class));
		}
		getActivity().startActivity(intent);
	}
}
