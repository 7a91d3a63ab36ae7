/*
 * Collects a user name and password, checks that both are non-blank, and posts them through
 * MarketHttpHelpNew.login with a handler from DefaultFactoryNew. The handler is given the progress
 * view and mCallBack. The callback shows a success toast, sets MarketApplication.IsLogin and
 * finishes the activity. The registration link swaps RegisterFragment into the same container and
 * adds it to the back stack.
 */
package com.norbelio.newbpimarket.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.json.tanlet.bean.LoginBean;
import com.norbelio.newbpimarket.utils.BpiHttpHandler;
import com.norbelio.newbpimarket.utils.DefaultFactoryNew;
import com.norbelio.newbpimarket.utils.GeneratedClassUtils;
import com.norbelio.newbpimarket.utils.HandlerCallBack;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixtevan.market.R;

@EFragment(resName = "loginfragment")
public class LoginFragment extends BaseFragment{
	
	public static final String TAG = "LoginFragment";
	
	@ViewById(R.id.LoginProgress)
	View mProgress;
	
	@ViewById(R.id.loading_message)
	TextView mLoading_message;
	
	@ViewById(R.id.LoginUserEdit)
	EditText mAccountName;
	
	@ViewById(R.id.LoginPswEdit)
	EditText mAccountPsw;
	
	/**
	 * Trimmed values from the most recent submit attempt.
	 */
	private String SubmitName = "";
	private String SubmitPsw = "";
	
	/**
	 * Messages loaded in InitData. They stay empty until it has run.
	 */
	private String Text_AccountNameError = "";
	private String Text_AccountPswError = "";
	private String Text_LoginSuccess = ""; 
	
	@AfterViews
	void InitData(){
		mLoading_message.setText("Login.....");
		Text_AccountNameError = getActivity().getResources().getString(R.string.AccountNameError);
		Text_AccountPswError = getActivity().getResources().getString(R.string.AccountPswError);
		Text_LoginSuccess = getActivity().getResources().getString(R.string.LoginSuccess);
	}


	@Click(R.id.ToRegistration)
	void ToRegistration(){
		FragmentManager ft = getFragmentManager();
		FragmentTransaction fm = ft.beginTransaction();
		RegisterFragment mFragment = GeneratedClassUtils.newInstance(RegisterFragment.class);
		// Replaces whatever is in MoreActivityLayout. addToBackStack(null) lets back return to
		// this login form.
		fm.replace(R.id.MoreActivityLayout, mFragment, "RegisterFragment");
		fm.addToBackStack(null);
		fm.commit();
	}
	
	@Click(R.id.ToLogin)
	void ToLogin(){
		// The name is checked first. If it is blank, the password is not checked and only the name
		// error appears, so with both fields blank the user sees only the name error.
		if (mAccountName.getText() != null && !mAccountName.getText().toString().trim().equals("")) {
			SubmitName = mAccountName.getText().toString().trim();
			if (mAccountPsw.getText() != null && !mAccountPsw.getText().toString().trim().equals("")) {
				SubmitPsw = mAccountPsw.getText().toString().trim();
				// The progress view is shown before the request and is passed to the handler.
				mProgress.setVisibility(View.VISIBLE);
				BpiHttpHandler.IBpiHttpHandler ibpi = DefaultFactoryNew.getIntance().login(mProgress, mCallBack);
				LoginBean bean = new LoginBean();
		        bean.setUser_name(SubmitName);
		        bean.setPassword(SubmitPsw);
		        MarketHttpHelpNew.login(bean, ibpi);
			} else {
				MarketApplication.ShowToast(Text_AccountPswError, Toast.LENGTH_LONG);
			}
		} else {
			MarketApplication.ShowToast(Text_AccountNameError, Toast.LENGTH_LONG);
		}
	}
	
	private HandlerCallBack mCallBack = new HandlerCallBack() {
		
		@Override
		public void callback(Object mObject) {
			MarketApplication.ShowToast(Text_LoginSuccess, Toast.LENGTH_LONG);
			// Sets the login state globally before finishing, so any later code that reads IsLogin
			// sees it.
			MarketApplication.IsLogin = true;
			getActivity().finish();
		}
	};
	
	@Click(R.id.Public_Title_back)
	void back(){
		// Back finishes the host activity rather than popping the fragment stack.
		getActivity().finish();
	}
}
