/*
 * Empty annotated support Fragment with no members or behaviour of its own.
 */
package com.norbelio.newbpimarket.fragment;

import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.EFragment;

@EFragment
public class BackUpFragment extends Fragment {
}
