/*
 * Lets the user rate an app by tapping across a score image and submit a text comment for the app
 * id given in the arguments. A touch sets the drawable level of the image's background. submit
 * converts that level to a score through MarketApplication and posts it along with the comment.
 * The success callback pops this fragment off the back stack.
 */
package com.norbelio.newbpimarket.fragment;

import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.ui.MyEditText;
import com.norbelio.newbpimarket.utils.AddCommentBean;
import com.norbelio.newbpimarket.utils.BpiHttpHandler;
import com.norbelio.newbpimarket.utils.DefaultFactoryNew;
import com.norbelio.newbpimarket.utils.HandlerCallBack;
import com.norbelio.newbpimarket.utils.MarketHttpHelpNew;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ixtevan.market.R;

@EFragment(resName = "commentfragment")
public class CommentFragment extends BaseFragment implements View.OnTouchListener{
	
	public static final String TAG = "CommentFragment";
	
	@ViewById(R.id.CommentFragmentProgress)
	View mProgress;
	
	@ViewById(R.id.CommentScore)
	ImageView mScore;
	
	@ViewById(R.id.CommentSubmitText)
	MyEditText mEditText;
	
	FragmentManager ft = null;
	
	/**
	 * Stays -1 until initData reads "Appid". submit sends nothing while it is -1.
	 */
	private int mAppID = -1;
	
	@AfterViews
	void initData(){
		ft = getFragmentManager();
		mScore.setOnTouchListener(this);
		mAppID = getArguments().getInt("Appid");
	}
	
	@Click(R.id.Public_Title_Cancle)
	void canle(){
		// Closes by popping the back stack when it has an entry, otherwise by finishing the host
		// activity.
		if (ft.getBackStackEntryCount() != 0) {
			ft.popBackStack();
		} else {
			getActivity().finish();
		}
	}
	
	@Click(R.id.CommentSubmit)
	void submit(){
		if (mAppID != -1) {
			int level = mScore.getBackground().getLevel();
			String score = MarketApplication.GetLevelToScore(level)+"";
			// A blank or whitespace-only comment is dropped without any message to the user.
			if (mEditText.getText() != null && !mEditText.getText().toString().trim().equals("")) {
				String comment = mEditText.getText().toString().trim();
				mProgress.setVisibility(View.VISIBLE);
				// The factory builds the request handler from the progress view and mCallBack.
				BpiHttpHandler.IBpiHttpHandler mIbpi = DefaultFactoryNew.getIntance().addComment(mProgress, mCallBack);
				AddCommentBean bean = new AddCommentBean();
				bean.setScore(Integer.valueOf(score));
				bean.setContent(comment);
				bean.setApplication_id(mAppID);
				MarketHttpHelpNew.addComment(bean, mIbpi);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		int BackWidth = v.getWidth();
		int level = 0;
		switch (action) {
		case MotionEvent.ACTION_UP:
			float x = event.getX();
			// The level is the horizontal fraction of the tap scaled by 100: x=150 on a 300-wide
			// view gives 50. A negative x clamps to 0.
			level = (int) ((x/BackWidth)*100);
			if (level < 0) {
				level = 0;
			}
			break;
		default:
			break;
		}
		// Every action other than ACTION_UP resets the level to 0, so only the release position
		// sticks. Returning true keeps the rest of the gesture's events coming to this listener.
		v.getBackground().setLevel(level);
		return true;
	}
	
	HandlerCallBack mCallBack = new HandlerCallBack() {
		
		@Override
		public void callback(Object mObject) {
			// When the comment is accepted, the fragment removes itself from the back stack.
			getFragmentManager().popBackStack();
		}
	};
}
