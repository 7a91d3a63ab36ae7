/*
 * Builds the callback objects that HTTP requests report to. In each handler, onResolve parses the
 * response string into a bean, and onSuccess casts its message to that same bean type. onSuccess
 * and most onError methods hide an optional progress view if it is visible. onSuccess then passes
 * the data to an adapter, a PageBean or a HandlerCallBack, while most onError methods show the
 * message as a toast. Several factory methods only delegate: the position, recommend and search
 * handlers reuse getDownloadHandler, and login, logout, forgetPassword, token and addComment reuse
 * register. Only the category handler keeps its AsyncTask so it can cancel it.
 */
package com.norbelio.newbpimarket.utils;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.norbelio.newbpimarket.MarketApplication;
import com.norbelio.newbpimarket.adapter.BpiMarketBaseAdapter;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfo;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfoDetail;
import com.norbelio.newbpimarket.json.tanlet.bean.AppInfoList;
import com.norbelio.newbpimarket.json.tanlet.bean.CategoryListBean;
import com.norbelio.newbpimarket.json.tanlet.bean.CommentListBean;
import com.norbelio.newbpimarket.json.tanlet.bean.PageBean;
import com.norbelio.newbpimarket.json.tanlet.bean.TopicListBean;
import com.norbelio.newbpimarket.json.tanlet.bean.VersionBean;
import com.norbelio.newbpimarket.utils.BpiHttpHandler.IBpiHttpHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DefaultFactoryNew extends AbstractFactoryNew {
	/**
	 * Created on the first call to getIntance and returned by every later call.
	 */
	private static DefaultFactoryNew defaultFactory = null;

	@Override
	public IBpiHttpHandler getSpecialHandler(final View mProgress, final BpiMarketBaseAdapter mAdapter) {
		// Unlike the app-list handlers, this one passes position_list to AddTopData rather than
		// AddNewDatas, and it has no PageBean to update.
		IBpiHttpHandler mSpecialIbpi = new IBpiHttpHandler() {

			@Override
			public void onSuccess(Object message) {
				// The progress view is optional and is hidden only while visible, so a second
				// callback leaves it unchanged.
				if (mProgress != null)
					if (mProgress.getVisibility() == View.VISIBLE) {
						mProgress.setVisibility(View.GONE);
					}
				// The message is the TopicListBean returned by onResolve, null when unparsed.
				TopicListBean bean = (TopicListBean) message;
				// A null adapter or a null bean from an unparsed response skips the update.
				if (mAdapter != null) {
					if (bean != null)
						mAdapter.AddTopData(bean.position_list);
				}

			}

			@Override
			public Object onResolve(String result) {
				// analyJson may return null, so the list size is logged only for a non-null bean.
				TopicListBean bean = TopicListBean.analyJson(result);
				if (bean != null) {
					Debug.verbose("getSpecialHandler "
							+ bean.getPosition_list().size());
				}
				return bean;
			}

			@Override
			public void onError(int id, String message) {
				if (mProgress != null)
					if (mProgress.getVisibility() == View.VISIBLE) {
						mProgress.setVisibility(View.GONE);
					}
				// The toast shows the error message text exactly as it was passed in.
				MarketApplication.ShowToast(message, Toast.LENGTH_LONG);
				Debug.verbose("getSpecialHandler" + message);
			}

			// No task is stored here, so cancleAsyncTask has nothing to cancel for this handler.
			@Override
			public void setAsyncTask(AsyncTask asyncTask) {

			}

			@Override
			public void cancleAsyncTask() {

			}

		};
		return mSpecialIbpi;
	}

	@Override
	public IBpiHttpHandler getApplicationByPostionID(final View mProgress,
			final BpiMarketBaseAdapter mAdapter) {
		// Reuses the app-list handler with no PageBean, so the total page count is not tracked for
		// this request.
		return getDownloadHandler(mProgress, mAdapter, null);
	}

	@Override
	public IBpiHttpHandler getRecommendHandler(View mProgress,
			BpiMarketBaseAdapter mAdapter) {
		// Same app-list handler as the search and position requests, also without page tracking.
		return getDownloadHandler(mProgress, mAdapter, null);
	}

	@Override
	public IBpiHttpHandler getSearchHandler(View mProgress,
			BpiMarketBaseAdapter mAdapter) {
		return getDownloadHandler(mProgress, mAdapter, null);
	}

	@Override
	public IBpiHttpHandler getCategoryHandler(final View mProgress,
			final BpiMarketBaseAdapter mAdapter, final PageBean mPageBean) {
		// Only this handler keeps the AsyncTask it is given, so callers can stop a category page
		// load that is still running.
		IBpiHttpHandler mCategoryIbpi = new IBpiHttpHandler() {
			AsyncTask mAsyncTask = null;

			@Override
			public void onSuccess(Object message) {
				if (mProgress != null)
					if (mProgress.getVisibility() == View.VISIBLE) {
						mProgress.setVisibility(View.GONE);
					}
				AppInfoList bean = (AppInfoList) message;
				if (bean != null) {
					// Unlike getDownloadHandler, this uses mPageBean and mAdapter without null
					// checks, so callers must supply both.
					mPageBean.setTotalPages(bean.getPage().getTotalPages());
					mAdapter.AddNewDatas(bean.application_list);
				}
			}

			@Override
			public Object onResolve(String result) {
				return AppInfoList.analyJson(result);
			}

			@Override
			public void onError(int id, String message) {
				if (mProgress != null)
					if (mProgress.getVisibility() == View.VISIBLE) {
						mProgress.setVisibility(View.GONE);
					}
				MarketApplication.ShowToast(message, Toast.LENGTH_LONG);
				Debug.verbose("getCategoryHandler" + message);
			}

			@Override
			public void setAsyncTask(AsyncTask asyncTask) {
				// Each call replaces the stored task; only the latest one can be cancelled.
				mAsyncTask = asyncTask;

			}

			@Override
			public void cancleAsyncTask() {
				if (mAsyncTask != null) {
					// cancel(true) allows the running task to be interrupted. The reference is
					// then cleared, so a second cancel call does nothing.
					mAsyncTask.cancel(true);
				}
				mAsyncTask = null;

			}

		};
		return mCategoryIbpi;
	}

	@Override
	public IBpiHttpHandler getCategoryListHandler(final View mProgress,
			final HandlerCallBack mCallBack, final BpiMarketBaseAdapter mAdapter) {
		return new IBpiHttpHandler() {

			@Override
			public void onSuccess(Object message) {
				if (mProgress != null)
					if (mProgress.getVisibility() == View.VISIBLE) {
						mProgress.setVisibility(View.GONE);
					}
				if (message != null) {
					CategoryListBean beanlist = (CategoryListBean) message;
					// The adapter is used without a null check here, so it must be supplied.
					mAdapter.AddNewDatas(beanlist.getCategory_list());
					// The callback gets the first category's id: a list [A (id 7), B (id 9)]
					// passes 7. It is skipped when the list is null or empty.
					if (mCallBack != null
							&& beanlist.getCategory_list() != null
							&& beanlist.getCategory_list().size() > 0) {
						mCallBack.callback(beanlist.getCategory_list().get(0).getCategory_id());
					}

				}
			}

			@Override
			public Object onResolve(String result) {
				return CategoryListBean.analyzeJSon(result);
			}

			@Override
			public void onError(int id, String message) {
				if (mProgress != null)
					if (mProgress.getVisibility() == View.VISIBLE) {
						mProgress.setVisibility(View.GONE);
					}
				// Errors for this request are only logged; no toast is shown.
				Debug.verbose("getCategoryListHandler " + message);
			}

			@Override
			public void setAsyncTask(AsyncTask asyncTask) {

			}

			@Override
			public void cancleAsyncTask() {

			}
		};

	}

	@Override
	public IBpiHttpHandler getDownloadHandler(final View mProgress,
			final BpiMarketBaseAdapter mAdapter, final PageBean mpageBean) {
		// Shared app-list handler. The page bean and the adapter are both optional here, unlike in
		// getCategoryHandler.
		IBpiHttpHandler mDownloadIbpi = new IBpiHttpHandler() {

			@Override
			public void onSuccess(Object message) {
				if (mProgress != null)
					if (mProgress.getVisibility() == View.VISIBLE) {
						mProgress.setVisibility(View.GONE);
					}
				AppInfoList bean = (AppInfoList) message;
				if (bean != null) {
					if (mpageBean != null)
						mpageBean.setTotalPages(bean.getPage().getTotalPages());
					if (mAdapter != null)
						mAdapter.AddNewDatas(bean.application_list);

				}
			}

			@Override
			public Object onResolve(String result) {

				// The count of parsed applications is logged only when parsing produced a bean.
				AppInfoList bean = AppInfoList.analyJson(result);
				if (bean != null) {
					Debug.verbose("The size of Appinfo is"
							+ bean.application_list.size());
				}
				return bean;
			}

			@Override
			public void onError(int id, String message) {
				if (mProgress != null)
					if (mProgress.getVisibility() == View.VISIBLE) {
						mProgress.setVisibility(View.GONE);
					}
				MarketApplication.ShowToast(message, Toast.LENGTH_LONG);
			}

			@Override
			public void setAsyncTask(AsyncTask asyncTask) {

			}

			@Override
			public void cancleAsyncTask() {

			}

		};
		return mDownloadIbpi;
	}

	@Override
	public IBpiHttpHandler register(final View mProgress,
			final HandlerCallBack mCallBack) {
		// Generic handler for requests whose response body is not needed; it only reports whether
		// the request succeeded.
		IBpiHttpHandler bpiHandler = new IBpiHttpHandler() {

			@Override
			public void onSuccess(Object message) {
				if (mProgress != null)
					if (mProgress.getVisibility() == View.VISIBLE) {
						mProgress.setVisibility(View.GONE);
					}
				if (mCallBack != null) {
					// Always passes Boolean true. A failure goes to onError instead, which never
					// calls the callback.
					mCallBack.callback(true);
				}
			}

			@Override
			public Object onResolve(String result) {
				// The response body is discarded, so onSuccess receives null.
				return null;
			}

			@Override
			public void onError(int id, String message) {
				if (mProgress != null)
					if (mProgress.getVisibility() == View.VISIBLE) {
						mProgress.setVisibility(View.GONE);
					}
				Debug.verbose("The error : " + message);
				MarketApplication.ShowToast(message, Toast.LENGTH_LONG);

			}

			@Override
			public void setAsyncTask(AsyncTask asyncTask) {

			}

			@Override
			public void cancleAsyncTask() {

			}
		};
		return bpiHandler;
	}

	@Override
	public IBpiHttpHandler logout(View mProgress, HandlerCallBack mCallBack) {
		// Logout needs no response data, so it uses the generic handler from register.
		return register(mProgress, mCallBack);
	}

	@Override
	public IBpiHttpHandler login(View mProgress, HandlerCallBack mCallBack) {
		// Login reports only success or failure, through register's handler.
		return register(mProgress, mCallBack);
	}

	@Override
	public IBpiHttpHandler forgetPassword(View mProgress,
			HandlerCallBack mCallBack) {
		// Uses the same success-only handler as login.
		return register(mProgress, mCallBack);
	}

	@Override
	public IBpiHttpHandler checkVersion(View mProgress,
			final HandlerCallBack mCallBack) {
		// mProgress is not used by this handler, so version checks never hide a progress view.
		IBpiHttpHandler mIBpiHttpHandler = new IBpiHttpHandler() {

			@Override
			public void onSuccess(Object message) {
				VersionBean mVersionBean = (VersionBean) message;
				if (mCallBack != null) {
					// The callback may receive null if the version response could not be parsed.
					mCallBack.callback(mVersionBean);
				}
			}

			@Override
			public Object onResolve(String result) {
				return VersionBean.analyJson(result);
			}

			@Override
			public void onError(int id, String message) {
				// Only error id 1 produces a toast, and it uses a fixed message instead of the
				// server's text. All other error ids are silent.
				if (id == 1) {
					MarketApplication.ShowToast("目前已经是最新版本",
							Toast.LENGTH_LONG);
				}
			}

			@Override
			public void setAsyncTask(AsyncTask asyncTask) {

			}

			@Override
			public void cancleAsyncTask() {

			}
		};
		return mIBpiHttpHandler;
	}

	@Override
	public IBpiHttpHandler token(View mProgress, HandlerCallBack mCalBack) {
		// Token requests report only success, through register's handler.
		return register(mProgress, mCalBack);
	}

	@Override
	public IBpiHttpHandler addComment(View mProgress, HandlerCallBack mCallBack) {
		// Adding a comment reports only success, through register's handler.
		return register(mProgress, mCallBack);
	}

	@Override
	public IBpiHttpHandler getComment(final View mProgress,
			final BpiMarketBaseAdapter mAdapter, final PageBean mPageBean) {
		// Comment-list handler. Unlike the app-list handlers, it also records the total row count.
		IBpiHttpHandler mCommentIbpi = new IBpiHttpHandler() {

			@Override
			public void onSuccess(Object message) {
				if (mProgress != null) {
					if (mProgress.getVisibility() == View.VISIBLE) {
						mProgress.setVisibility(View.GONE);
					}
				}
				CommentListBean bean = (CommentListBean) message;
				if (bean != null) {
					if (mPageBean != null) {
						// A page reporting 3 pages and 45 rows sets totalPages 3 and totalRows 45
						// on the shared PageBean.
						mPageBean.setTotalPages(bean.getPage().getTotalPages());
						mPageBean.setTotalRows(bean.getPage().getTotalRows());
					}

					if (mAdapter != null)
						mAdapter.AddNewDatas(bean.getComment_list());

				}
			}

			@Override
			public Object onResolve(String result) {

				CommentListBean bean = CommentListBean.analyJson(result);
				if (bean != null) {
					Debug.verbose("The size of CommentBean is"
							+ bean.getComment_list().size());
				}
				return bean;
			}

			@Override
			public void onError(int id, String message) {
				if (mProgress != null)
					if (mProgress.getVisibility() == View.VISIBLE) {
						mProgress.setVisibility(View.GONE);
					}
				MarketApplication.ShowToast(message, Toast.LENGTH_LONG);
			}

			@Override
			public void setAsyncTask(AsyncTask asyncTask) {

			}

			@Override
			public void cancleAsyncTask() {

			}

		};
		return mCommentIbpi;

	}

	public static AbstractFactoryNew getIntance() {
		// The instance is created on the first call and reused on every later one.
		if (defaultFactory == null) {
			defaultFactory = new DefaultFactoryNew();
		}
		return defaultFactory;
	}

	@Override
	public IBpiHttpHandler getApplicationInfo(final View mProgress,
			final HandlerCallBack mCallBack) {
		// Passes the parsed AppInfoDetail on to the callback unchanged.
		IBpiHttpHandler mAppInfoIbpi = new IBpiHttpHandler() {
			@Override
			public void onSuccess(final Object message) {
				if (mProgress != null)
					if (mProgress.getVisibility() == View.VISIBLE) {
						mProgress.setVisibility(View.GONE);
					}
				AppInfoDetail bean = (AppInfoDetail) message;
				// Logs the detail before the same object is handed to the callback.
				Debug.verbose("应用信息 "+bean.toString());
				if (mCallBack != null) {
					mCallBack.callback(message);
				} 
			}

			@Override
			public Object onResolve(String result) {
				return AppInfoDetail.analyJson(result);
			}

			@Override
			public void onError(int id, String message) {
				if (mProgress != null)
					if (mProgress.getVisibility() == View.VISIBLE) {
						mProgress.setVisibility(View.GONE);
					}
				MarketApplication.ShowToast(message, Toast.LENGTH_LONG);
				Debug.verbose("getApplicationInfo" + message);
			}

			@Override
			public void setAsyncTask(AsyncTask asyncTask) {

			}

			@Override
			public void cancleAsyncTask() {

			}

		};
		return mAppInfoIbpi;

	}

	@Override
	public IBpiHttpHandler CheckAPPListUpDate(
			final ArrayList<AppInfo> mSaveUpdateAppList,
			final HashMap<String, AppInfo> mSaveUpdateAppMap) {

		// Refreshes the caller's stored list of apps that have updates, and announces when any
		// exist.
		IBpiHttpHandler mHandler = new IBpiHttpHandler() {

			@Override
			public void setAsyncTask(AsyncTask asyncTask) {

			}

			@Override
			public void cancleAsyncTask() {

			}

			@Override
			public void onSuccess(Object message) {
				// Both stores are cleared first, so an empty or unparsed response leaves them
				// empty rather than stale.
				if (mSaveUpdateAppList != null)
					mSaveUpdateAppList.clear();
				if (mSaveUpdateAppMap != null)
					mSaveUpdateAppMap.clear();
				if (message != null) {
					AppInfoList mBean = (AppInfoList) message;
					
					List<AppInfo> newData = mBean.getApplication_list();
					if (newData != null) {

						// Only the list is refilled; the map stays empty after being cleared.
						mSaveUpdateAppList.addAll(newData);
						// The "update" event is posted on the "Notification" bus only when at
						// least one app is returned.
						if (newData.size() > 0) {//发送消息
							BpiEventBus.getBpiBus("Notification").post("update");
						}

					}
				}

			}

			@Override
			public Object onResolve(String result) {
				return AppInfoList.analyJson(result);
			}

			@Override
			public void onError(int id, String message) {
				MarketApplication.ShowToast(message, Toast.LENGTH_LONG);

			}
		};
		return mHandler;

	}

}
