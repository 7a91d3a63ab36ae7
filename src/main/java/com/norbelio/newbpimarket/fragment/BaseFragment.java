/*
 * Common superclass for app fragments that adds only a tag constant.
 */
package com.norbelio.newbpimarket.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	public static final String TAG = "BaseFragment";
}
