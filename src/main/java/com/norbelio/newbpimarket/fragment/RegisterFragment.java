/*
 * Collects a user name, password, repeated password and email, checks them in order and sends a
 * registration request. InitData caches the localized error and success texts that Sumbit later
 * shows as toasts. A valid form is packed into a RegisterBean and handed to a handler built from
 * the progress view and mCallBack. That callback shows the success toast and pops the fragment
 * back stack.
 */
package com.norbelio.newbpimarket.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.json.tanlet.bean.RegisterBean;
import com.norbelio.newbpimarket.utils.BpiHttpHandler.IBpiHttpHandler;
import com.norbelio.newbpimarket.utils.DefaultFactoryNew;
import com.norbelio.newbpimarket.utils.HandlerCallBack;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixtevan.market.R;

@EFragment(resName = "registerfragment")
public class RegisterFragment extends BaseFragment {
	
	public static final String TAG = "RegisterFragment";

	@ViewById(R.id.RegisterUserEdit)
	EditText mUserEdit;
	@ViewById(R.id.RegisterPswEdit)
	EditText mPswEdit;
	@ViewById(R.id.RegisterPswEdit2)
	EditText mPswEdit2;
	@ViewById(R.id.RegisterMailEdit)
	EditText mMail;
	@ViewById(R.id.RegisterProgress)
	View mProgress;
	@ViewById(R.id.loading_message)
	TextView mLoading_message;
	
	/**
	 * Hold the trimmed values of the last form that passed each check, and they stay set between
	 * submissions.
	 */
	private String mSubmitName = "" , mSubmitPsw = "", mSubmitPsw2 = "" , mSubmitEMain = "";
	/**
	 * These are empty until InitData fills them from string resources.
	 */
	private String Text_AccountNameError = "", Text_AccountPswError = "", Text_AccountPsw2Error = "", Text_AccountMailError = "", Text_MailError = "", Text_RegisterSuccess = "";
	
	@AfterViews
	void InitData(){
		mLoading_message.setText("Register....");
		Text_AccountNameError = getActivity().getResources().getString(R.string.AccountNameError);
		Text_AccountPswError = getActivity().getResources().getString(R.string.AccountPswError);
		Text_AccountPsw2Error = getActivity().getResources().getString(R.string.AccountPsw2Error);
		Text_AccountMailError = getActivity().getResources().getString(R.string.AccountMailError);
		Text_MailError = getActivity().getResources().getString(R.string.MailError);
		Text_RegisterSuccess = getActivity().getResources().getString(R.string.RegistrationSuccess);
	}
	
	@Click(R.id.RegisterReturnLogin)
	void ReturnLogin(){
		// Popping the back stack returns to the fragment below, and back() reuses this same step.
		getFragmentManager().popBackStack();
	}
	
	@Click(R.id.RegisterTitleBack)
	void back(){
		ReturnLogin();
	}

	/**
	 * Passed to the register handler; it ignores mObject and always reports success and leaves the
	 * screen.
	 */
	HandlerCallBack mCallBack = new HandlerCallBack() {
		@Override
		public void callback(Object mObject) {
			MarketApplication.ShowToast(Text_RegisterSuccess, Toast.LENGTH_LONG);
			getFragmentManager().popBackStack();
		}
	};
	
	@Click(R.id.RegisterSumbit)
	void Sumbit(){
		// Each check shows its own toast and returns at the first failure, so only one message
		// appears per tap; values are trimmed, so a field of spaces counts as empty.
		if(mUserEdit.getText() == null || mUserEdit.getText().toString().trim().equals("")){
			MarketApplication.ShowToast(Text_AccountNameError, Toast.LENGTH_LONG);
			return;
		}else{
			mSubmitName = mUserEdit.getText().toString().trim();
		}
		if (mPswEdit.getText() == null || mPswEdit.getText().toString().trim().equals("")) {
			MarketApplication.ShowToast(Text_AccountPswError, Toast.LENGTH_LONG);
			return;
		} else {
			mSubmitPsw = mPswEdit.getText().toString().trim();
		}
		// An empty confirmation field reuses the password-empty message rather than a separate
		// one.
		if (mPswEdit2.getText() == null || mPswEdit2.getText().toString().trim().equals("")) {
			MarketApplication.ShowToast(Text_AccountPswError, Toast.LENGTH_LONG);
			return;
		} else {
			mSubmitPsw2 = mPswEdit2.getText().toString().trim();
		}
		// Both values were trimmed before this comparison, so "abc " and "abc" match.
		if(!mSubmitPsw.equals(mSubmitPsw2)){
			MarketApplication.ShowToast(Text_AccountPsw2Error, Toast.LENGTH_LONG);
			return;
		}
		if (mMail.getText() == null || mMail.getText().toString().trim().equals("")) {
			MarketApplication.ShowToast(Text_AccountMailError, Toast.LENGTH_LONG);
			return;
		}else{
			mSubmitEMain = mMail.getText().toString().trim();
		}
		if(!MarketApplication.isEmail(mSubmitEMain)){
			MarketApplication.ShowToast(Text_MailError, Toast.LENGTH_LONG);
			return;
		}
		// Only the name, first password and email are sent; the confirmation only gates the
		// request.
		RegisterBean bean = new RegisterBean();
		bean.setUser_name(mSubmitName);
		bean.setPassword(mSubmitPsw);
		bean.setEmail(mSubmitEMain);
		mProgress.setVisibility(View.VISIBLE);
		IBpiHttpHandler mBpi = DefaultFactoryNew.getIntance().register(mProgress, mCallBack);
		MarketHttpHelpNew.register(bean, mBpi);
	}
}
