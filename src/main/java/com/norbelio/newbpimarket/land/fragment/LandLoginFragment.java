/*
 * Login form. ToLogin checks the name and password fields, then sends them through
 * MarketHttpHelpNew.login with a handler from DefaultFactoryNew that is given the progress view
 * and mCallBack. When mCallBack is called, it shows a toast, sets MarketApplication.IsLogin and
 * finishes the host activity. ToRegistration swaps the form for the registration fragment in the
 * same container.
 */
package com.norbelio.newbpimarket.land.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.fragment.BaseFragment;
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

/**
 * 登录界面
 */
@EFragment(resName = "land_loginfragment")
public class LandLoginFragment  extends BaseFragment{
    public static final String TAG = "LandLoginFragment";

    /**
     * Trimmed user name and password from the last submission that passed the empty checks.
     */
    private String SubmitName = "";

    private String SubmitPsw = "";

    @ViewById(R.id.loading_message)
    TextView mLoading_message;
    @ViewById(R.id.LandLoginProgress)
    View mProgress;
    @ViewById(R.id.LandLoginUserEdit)
    EditText mAccountName;
    @ViewById(R.id.LandLoginPswEdit)
    EditText mAccountPsw;

    /**
     * Message texts read from resources in InitData. They are empty strings until then.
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

    @Click(R.id.LandRegistration)
    void ToRegistration(){
        FragmentManager ft = getFragmentManager();
        FragmentTransaction fm = ft.beginTransaction();
        LandRegisterFragment mFragment = GeneratedClassUtils.newInstance(LandRegisterFragment.class);
        // Login is replaced inside LandDialogLayout and put on the back stack, so Back returns
        // to it.
        fm.replace(R.id.LandDialogLayout, mFragment, "LandRegisterFragment");
        fm.addToBackStack(null);
        fm.commit();
    }
    @Click(R.id.LandLogin)
    void ToLogin(){
        // The name is checked first, so with both fields empty only the name error shows. Both
        // values are trimmed, so a password made only of spaces counts as empty and surrounding
        // spaces are never sent.
        if (mAccountName.getText() == null || mAccountName.getText().toString().trim().equals("")) {
            MarketApplication.ShowToast(Text_AccountNameError, Toast.LENGTH_LONG);
        } else {
            SubmitName  = mAccountName.getText().toString().trim();
            if (mAccountPsw.getText() == null || mAccountPsw.getText().toString().trim().equals("")) {
                MarketApplication.ShowToast(Text_AccountPswError, Toast.LENGTH_LONG);
            } else {
                SubmitPsw  = mAccountPsw.getText().toString().trim();
                // The progress view is shown here and also handed to the factory handler along
                // with mCallBack.
                mProgress.setVisibility(View.VISIBLE);
                 BpiHttpHandler.IBpiHttpHandler ibpi= DefaultFactoryNew.getIntance().login(mProgress, mCallBack);
                 LoginBean bean =new LoginBean();
                 bean.setUser_name(SubmitName);
                 bean.setPassword(SubmitPsw);
                 MarketHttpHelpNew.login(bean,ibpi);
            }
        }
    }

    /**
     * Called through the login handler. It finishes the activity to close the login screen, so
     * getActivity() must still return the host when it runs.
     */
    private HandlerCallBack mCallBack =new HandlerCallBack(){

        @Override
        public void callback(Object mObject) {
            MarketApplication.ShowToast(Text_LoginSuccess, Toast.LENGTH_LONG);
            MarketApplication.IsLogin = true;
            getActivity().finish();

        }
    };
}
