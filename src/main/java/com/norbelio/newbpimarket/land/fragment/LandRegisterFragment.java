/*
 * Collects a user name, a password typed twice and an email, checks them in turn, and sends a
 * registration request, returning to the previous screen on success. Error and success texts are
 * loaded from resources once the views are bound. Sumbit stops at the first failing check with a
 * toast. Otherwise it fills a RegisterBean, shows the progress view and hands
 * MarketHttpHelpNew.register a handler built from that view and mCallBack.
 */
package com.norbelio.newbpimarket.land.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.fragment.BaseFragment;
import com.norbelio.newbpimarket.json.tanlet.bean.RegisterBean;
import com.norbelio.newbpimarket.utils.BpiHttpHandler;
import com.norbelio.newbpimarket.utils.DefaultFactoryNew;
import com.norbelio.newbpimarket.utils.HandlerCallBack;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixtevan.market.R;

/**
 * 注册的 fragment
 * 
 */
@EFragment(resName = "land_registerfragment")
public class LandRegisterFragment extends BaseFragment {

	public static final String TAG = "LandRegisterFragment";

	// 用户名
	@ViewById(R.id.LandRegisterUserEdit)
	EditText mUserEdit;

	// 密码
	@ViewById(R.id.LandRegisterPswEdit)
	EditText mPswEdit;

	// 再次输入密码
	@ViewById(R.id.LandRegisterPswEdit2)
	EditText mPswEdit2;

	// mail
	@ViewById(R.id.LandRegisterMailEdit)
	EditText mMail;

	@ViewById(R.id.LandRegisterProgress)
	View mProgress;

	// 加载的提示
	@ViewById(R.id.loading_message)
	TextView mLoading_message;

	/**
	 * Hold the trimmed values that passed validation; each is written only after its own check
	 * succeeds.
	 */
	private String mSubmitName = "";

	private String mSubmitPsw = "";

	private String mSubmitPsw2 = "";

	private String mSubmitEMain = "";

	/**
	 * The messages start empty and are filled from string resources in InitData.
	 */
	private String Text_AccountNameError = "";

	private String Text_AccountPswError = "";

	private String Text_AccountPsw2Error = "";

	private String Text_AccountMailError = "";

	private String Text_MailError = "";

	private String Text_RegisterSuccess = "";

	@AfterViews
	void InitData() {
		// 设置加载的提示文字
		mLoading_message.setText("Register....");
		//获取资源中的提示
		Text_AccountNameError = getActivity().getResources().getString(
				R.string.AccountNameError);
		Text_AccountPswError = getActivity().getResources().getString(
				R.string.AccountPswError);
		Text_AccountPsw2Error = getActivity().getResources().getString(
				R.string.AccountPsw2Error);
		Text_AccountMailError = getActivity().getResources().getString(
				R.string.AccountMailError);
		Text_MailError = getActivity().getResources().getString(
				R.string.MailError);
		Text_RegisterSuccess = getActivity().getResources().getString(
				R.string.RegistrationSuccess);
	}

	/**
	 * 主线程更新ui
	 */
	HandlerCallBack mCallBack = new HandlerCallBack() {

		@Override
		public void callback(Object mObject) {
			// Text_RegisterSuccess is read when the callback runs, not when this field is created,
			// so it sees the text loaded in InitData.
			MarketApplication.ShowToast(Text_RegisterSuccess, Toast.LENGTH_LONG);
			getFragmentManager().popBackStack();
		}

	};

	/**
	 * 返回到登录界面
	 */
	@Click(R.id.LandRegisterToLogin)
	void ReturnLogin() {

		getFragmentManager().popBackStack();
	}

	/**
	 * 提交按钮
	 */
	@Click(R.id.LandRegisterSumbit)
	void Sumbit() {
		// 得到输入的用户名
		if (mUserEdit.getText() == null
				|| mUserEdit.getText().toString().trim().equals("")) {
			MarketApplication.ShowToast(Text_AccountNameError, Toast.LENGTH_LONG);
			return;
		}
		// Input is trimmed both for the empty check and for the stored value, so a name made only
		// of spaces is refused.
		mSubmitName = mUserEdit.getText().toString().trim();

		// 得到输入的密码
		if (mPswEdit.getText() == null
				|| mPswEdit.getText().toString().trim().equals("")) {
			MarketApplication.ShowToast(Text_AccountPswError, Toast.LENGTH_LONG);
			return;
		}
		mSubmitPsw = mPswEdit.getText().toString().trim();

		// 得到第二次输入的密码
		if (mPswEdit2.getText() == null
				|| mPswEdit2.getText().toString().trim().equals("")) {
			// An empty second password shows the same message as an empty first password.
			MarketApplication.ShowToast(Text_AccountPswError, Toast.LENGTH_LONG);
			return;
		}
		mSubmitPsw2 = mPswEdit2.getText().toString().trim();

		// 判断两次输入的密码是不是同一样密码
		if (!mSubmitPsw.equals(mSubmitPsw2)) {
			// The comparison uses trimmed values, so "abc " and "abc" count as equal and "abc" is
			// what gets sent.
			MarketApplication.ShowToast(Text_AccountPsw2Error, Toast.LENGTH_LONG);
			return;
		}

		// 得到输入的邮箱
		if (mMail.getText() == null
				|| mMail.getText().toString().trim().equals("")) {
			MarketApplication.ShowToast(Text_AccountMailError, Toast.LENGTH_LONG);
			return;
		}
		mSubmitEMain = mMail.getText().toString().trim();

		// 验证邮箱格式是不是正确的格式
		if (!MarketApplication.isEmail(mSubmitEMain)) {
			// The format rule is whatever MarketApplication.isEmail applies; only a non-empty
			// trimmed address reaches it.
			MarketApplication.ShowToast(Text_MailError, Toast.LENGTH_LONG);
			return;
		}

		// 设置注册时用的注册实体类
		final RegisterBean bean = new RegisterBean();
		// Only the name, first password and email go into the bean; the second password is used
		// solely for the match check.
		bean.setUser_name(mSubmitName);
		bean.setPassword(mSubmitPsw);
		bean.setEmail(mSubmitEMain);

		//显示注册的加载界面
		mProgress.setVisibility(View.VISIBLE);
		//注册回调
		BpiHttpHandler.IBpiHttpHandler mBpi = DefaultFactoryNew.getIntance().register(mProgress,mCallBack);
		//使用注册方法
		MarketHttpHelpNew.register(bean, mBpi);

	}
	
}
