package com.norbelio.newbpimarket.adapter;

import android.widget.BaseAdapter;

/**
 * The lists the request handlers fill. Subclasses take new pages through AddNewDatas and the
 * home topics through AddTopData.
 */
public abstract class BpiMarketBaseAdapter extends BaseAdapter {

	/** A page of items arrived; subclasses add them. */
	public void AddNewDatas(Object list) {
	}

	/** The topics arrived; subclasses with a banner keep them. */
	public void AddTopData(Object list) {
	}
}
