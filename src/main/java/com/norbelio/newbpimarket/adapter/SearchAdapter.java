/*
 * Lists search keywords as one-line rows, one SearchBean per row, and reuses recycled rows through
 * a holder kept in each row's tag; new batches are appended and the list is refreshed.
 */
package com.norbelio.newbpimarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbelio.newbpimarket.db.SearchBean;
import com.ixtevan.market.R;

import java.util.ArrayList;

public class SearchAdapter extends BpiMarketBaseAdapter {

    ArrayList<SearchBean> listData = new ArrayList<SearchBean>();

    Context                 mContext         = null;

    private class ViewHole {
        TextView mKeyWord;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later addNewData calls also grow that
     * list.
     */
    public SearchAdapter(Context context, ArrayList<SearchBean> ListData) {
        mContext = context;
        listData = ListData;
    }

    public int getCount() {
        return listData.size();
    }

    public SearchBean getItem(int position) {
        return listData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHole mViewHole;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_item, null);
            mViewHole = new ViewHole();
            mViewHole.mKeyWord = (TextView)convertView.findViewById(R.id.SearchItemtitle);
            convertView.setTag(mViewHole);
        }else {
            mViewHole = (ViewHole)convertView.getTag();
        }
        SearchBean bean = listData.get(position);
        mViewHole.mKeyWord.setText(bean.getKeyWord());
        return convertView;
    }

	/**
	 * The base class sees the batch first; the cast then throws ClassCastException for anything
	 * but a keyword list.
	 */
	@SuppressWarnings("unchecked")
	public void AddNewDatas(Object NewDataList) {
		super.AddNewDatas(NewDataList);
		addNewData((ArrayList<SearchBean>) NewDataList);

	}

	/**
	 * Expects a non-null list; an empty one still triggers a refresh.
	 */
	public void addNewData(ArrayList<SearchBean> listdata) {
		listData.addAll(listdata);
		notifyDataSetChanged();
	}
}
