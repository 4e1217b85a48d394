/*
 * Shows a paged, pull-to-refresh feed of posts. It shows either the logged-in user's friend feed
 * or a single user's posts, depending on the static isNotSelf and releasid. After binding views it
 * requests the header cover image and the first page. Header and footer pulls reset or advance
 * page and request again, and getListItem turns each response into CommunityModle items that go
 * into cmlist, the list the adapter shows. On the user's own feed, tapping the header opens a
 * sheet to take or pick a photo; the photo is previewed at once, uploaded as multipart on a worker
 * thread, and the result comes back through handler.
 */
package com.normelin.royal.activity.yingyong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.adapter.App_adapter_Communityadapter;
import com.normelin.royal.bean.CommentModle;
import com.normelin.royal.bean.CommunityModle;
import com.normelin.royal.bean.PictureModle;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.KeyBoardListenRelativeLayout;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.host.UrlContainer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class App_fragment_CommunityFragment extends MBaseFragment implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private KeyBoardListenRelativeLayout mLinearLayout;
	private ImageView mFh;
	private ListView mSq;
	private ImageView mRelease;
	private View headView;
	private List<CommunityModle> cmlist;
	private App_adapter_Communityadapter adapter;
	/**
	 * Static, so it is shared by every instance: true shows releasid's posts, false shows the
	 * user's own friend feed; the back button and onDestroy reset it to false here and on
	 * App_activity_CommunityActivity.
	 */
	public static boolean isNotSelf = true;
	/**
	 * Set once when the class loads, then overwritten with the login id whenever the page is left
	 * through the back button or destroyed.
	 */
	public static String releasid = AppTools.getLoginId();

	private LoadingDialog dialog;
	private ImageView mNamepic;
	private TextView mName;
	private Dialog mydialog;
	private TextView pztxt;
	private TextView tptxt;
	private TextView qxtxt;

	private File file;
	/**
	 * Generated once per class load and used as the multipart delimiter in postBackgroundImg, so
	 * it must not occur inside any part's content.
	 */
	private final static String BOUNDARY = UUID.randomUUID().toString();
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CONTENT_TYPE = "multipart/form-data";
	private static final String CHARSET = "utf-8";
	private PullToRefreshView mPullToRefreshView;
	private ImageView iv_pyqbg;

	/**
	 * 3 * 60 * 1000 = 180000 ms, i.e. three minutes, for both the read and connect timeouts of the
	 * cover upload.
	 */
	private int readTimeOut = 3 * 60 * 1000; // 读取超时
	private int connectTimeout = 3 * 60 * 1000; // 超时时间

	/**
	 * Set in onActivityResult before PostImgThread starts; the upload thread reads it to find the
	 * file to send.
	 */
	private String img_path;

	private EditText tv_input;
	private TextView tv_sendout;
	private LinearLayout ll_input;

	/**
	 * One-based page number sent as "page"; a footer pull raises it before the request, and a
	 * failure or an empty later page lowers it again.
	 */
	private int page = 1;

	/**
	 * Kept apart from the codes 4 (camera) and 5 (gallery) so onActivityResult can tell the three
	 * results apart.
	 */
	private final int REQUESTCODE_RELEASE = 11;

	@Override
	protected void onMBaseCreateView(Bundle savedInstanceState) {
		super.onMBaseCreateView(savedInstanceState);
		setContentView(R.layout.app_activity_communityactivity);
		// Views must be bound first, because initData reads mName, mNamepic, mRelease, mSq and
		// ll_input.
		initViews();
		initData();
	}

	private void initViews() {
		mPullToRefreshView = (PullToRefreshView)findViewById(R.id.shop_page_refersh);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		dialog = new LoadingDialog(this.getActivity(), null);
		mLinearLayout = (KeyBoardListenRelativeLayout) findViewById(R.id.keyboardLinearLayout);
		headView = this.getActivity().getLayoutInflater()
				.inflate(R.layout.app_adapter_communityadapter_listviewhead,null);
		mSq = (ListView) findViewById(R.id.lv_puq);
		// The header is added here, before initData calls setAdapter, because older ListView
		// versions accept header views only before an adapter is set.
		mSq.addHeaderView(headView);
		iv_pyqbg = (ImageView) headView.findViewById(R.id.iv_pyqbg);
		mName = (TextView) headView.findViewById(R.id.tv_username);
		mNamepic = (ImageView) headView.findViewById(R.id.iv_userpic);

		ll_input = (LinearLayout) findViewById(R.id.layout_input);
		mFh = (ImageView) findViewById(R.id.iv_fh);
		mFh.setOnClickListener(this);
		tv_input = (EditText) findViewById(R.id.et_input);
		tv_sendout = (TextView) findViewById(R.id.tv_sendout);
		mRelease = (ImageView) findViewById(R.id.iv_release);
		mRelease.setOnClickListener(this);
		mLinearLayout.setOnClickListener(this);

		headView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changing the cover is offered only on the user's own feed; when viewing someone
				// else the tap does nothing.
				if (!isNotSelf) {
					hideKeyBord();
					getDialogShow();
				}
			}
		});
	}

	private String getName() {
		return ConsumerApplication.getUserName();
	}

	private void initData() {
		// Ensures the background folder exists on external storage; mkdirs also creates any
		// missing parent folders.
		file = new File(Environment.getExternalStorageDirectory() + "/WoLian/Background");
		if (!file.exists()) {
			file.mkdirs();
		}

		// Own name and photo are filled here. When another user is viewed, they come later from
		// the first post of the feed response.
		if (ConsumerApplication.isLogin() && !isNotSelf) {
			mName.setText(getName());
			ImageLoader.getInstance().displayImage(
					ConsumerApplication.getUserPhoto(), mNamepic,
					ImageLoaderConfig.initDisplayOptions(4));
		}

		if (isNotSelf) {
			// Posting is only possible from the user's own feed, so the release button is hidden
			// when viewing another user.
			mRelease.setVisibility(View.GONE);
		}

		// The two true flags make the image loader pause both while the list is dragged and while
		// it flings, and resume when scrolling stops.
		mSq.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));

		cmlist = new ArrayList<CommunityModle>();
		// The adapter holds cmlist itself, so the list is changed in place (clear, addAll) and
		// then notifyDataSetChanged is called, rather than being replaced.
		adapter = new App_adapter_Communityadapter(getActivity(), cmlist,
				getName(), ll_input, tv_sendout, tv_input);
		mSq.setAdapter(adapter);

		mLinearLayout
				.setOnKeyboardStateChangedListener(new KeyBoardListenRelativeLayout.IOnKeyboardStateChangedListener() {
					@Override
					public void onKeyboardStateChanged(int state) {
						// -2: 键盘收起, -3: 键盘弹出
						if (state == -2) {
							// Keeps the comment bar shown only while the keyboard is up; each
							// visibility check skips a change that would do nothing.
							if (ll_input.getVisibility() == View.VISIBLE)
								ll_input.setVisibility(View.GONE);
						} else if (state == -3) {
							if (ll_input.getVisibility() == View.GONE)
								ll_input.setVisibility(View.VISIBLE);
						}
					}
				});

		// Both requests are asynchronous, so their responses may arrive in either order; each one
		// updates separate views.
		getHeadBackgroundInfo();
		getCommunityDetailList();
	}

	/**
	 * Reports to the server that the friend circle has been read, only when isNotSelf is false;
	 * both callbacks ignore the outcome.
	 */
	private void uploadReadState() {
		if(!isNotSelf) {
			ChatHttpUtils.getInstance().uploadFriendCircleReadState(AppTools.getLoginId(), new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {

				}

				@Override
				public void onResponse(String response) {

				}
			});
		}
	}

	private void hideKeyBord() {
		// Returns early if the fragment is detached or the views are not bound yet.
		if (getActivity() == null || ll_input == null || tv_input == null) {
			return;
		}
		AppTools.hiddenSoftInput(getActivity(), tv_input);
		ll_input.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_fh) {
			// Leaving through the back button resets the shared statics on both this fragment and
			// App_activity_CommunityActivity, so the next open shows the user's own feed.
			isNotSelf = false;
			releasid = AppTools.getLoginId();
			App_activity_CommunityActivity.releasid = AppTools.getLoginId();
			App_activity_CommunityActivity.isNotSelf = false;
			getActivity().finish();
		} else if (id == R.id.iv_release) {
			Intent intent = new Intent(getActivity(), ReleaseTalkActivity.class);
			startActivityForResult(intent, REQUESTCODE_RELEASE);
		} else if (id == R.id.txpztxt) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// Without an output location, the camera app returns only a small bitmap under the
				// extra "data", which onActivityResult reads for request code 4.
				Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(captureIntent, 4);
			} else {
				AppTools.showToast(getActivity(), "没有SD卡");
			}
			// These three ids exist only in the sheet built by getDialogShow, which sets mydialog
			// before these clicks can arrive.
			mydialog.dismiss();
		} else if (id == R.id.txtptxt) {
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(pickIntent, 5);
			mydialog.dismiss();
		} else if (id == R.id.txqxtxt) {
			mydialog.dismiss();
		}
	}

	private void getHeadBackgroundInfo() {
		// Requests the cover of the user being viewed: releasid for another user's page, otherwise
		// the login id; the signature key is the MD5 of that id plus a fixed suffix.
		String url = UrlContainer.getBaseHost().getServerUrl() + "hotsale.php";

		String userid = AppTools.getLoginId();
		if (isNotSelf) {
			userid = releasid;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "community_cover");
		params.put("userid", userid);
		params.put("key",
				MD5.getInstance().getMD5String(userid + "KEY_SALT_PLACEHOLDER"));

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
			}

			@Override
			public void onResponse(String response) {
				if (AppTools.isEmpty(response)) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(
							AppTools.removeUtf8_BOM(response));
					String imgurl = obj.optString("list");
					ImageLoader.getInstance()
							.displayImage(imgurl, iv_pyqbg, initDisplayOptions());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, params);
	}

	/**
	 * Shows pyq_bj while loading, for an empty URL and on failure. RGB_565 uses 2 bytes per pixel
	 * instead of 4, which halves memory for the wide cover image.
	 */
	private DisplayImageOptions initDisplayOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		builder.showStubImage(R.drawable.pyq_bj);
		builder.showImageForEmptyUri(R.drawable.pyq_bj);
		builder.showImageOnFail(R.drawable.pyq_bj);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}

	/**
	 * 获取说说详情
	 */
	public void getCommunityDetailList() {
		String key = MD5.getInstance().getMD5String(
				AppTools.getLoginId() + "KEY_SALT_PLACEHOLDER");
		String url = UrlContainer.getBaseHost().getServerUrl() + "hotsale.php";
		Map<String, String> params = new HashMap<String, String>();

		// For another user's page the key also includes releasid, MD5(releasid + loginId +
		// suffix), and the action becomes dynamic_details; both modes send userid, page and a page
		// size of 10.
		if (isNotSelf) {
			key = MD5.getInstance().getMD5String(
					releasid + AppTools.getLoginId() + "KEY_SALT_PLACEHOLDER");
			params.put("releasid", releasid);
			params.put("action", "dynamic_details");
		} else {

			params.put("action", "friendcircle");
		}
		params.put("userid", AppTools.getLoginId());
		params.put("page", "" + page);
		params.put("pageSize", "10");
		params.put("key", key);

		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// Pull spinners are closed only when a pull started the request; refresh() clears
				// the flag when it reloads after a new post.
				if (isFromTouchRefresh) {
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}
				// Undoes the footer pull's increment. For example, a pull moves page from 2 to 3,
				// the request fails, page returns to 2, and the next pull asks for 3 again.
				if (page > 1) {
					page--;
				}
				AppTools.showToast(getActivity(), "网络异常");
			}

			@Override
			public void onResponse(String response) {
				if (isFromTouchRefresh) {
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
				}

				try {
					Logger.d("--获取朋友圈数据--" + response);
					JSONObject obj = new JSONObject(
							AppTools.removeUtf8_BOM(response));

					List<CommunityModle> item = getListItem(obj.optString("list"));

					// On another user's page, the poster name and avatar from the first item fill
					// the header; a blank name or the placeholder text is skipped, leaving the
					// previous name.
					if (isNotSelf) {
						if (item != null && item.size() > 0) {
							CommunityModle communityModle = item.get(0);
							String posterName = communityModle.getPosterName();
							if (!AppTools.isEmptyString(posterName)) {
								if (!"未填写".equals(posterName)) {
									mName.setText(posterName);
								}
							}

							ImageLoader.getInstance().displayImage(
									communityModle.getPosterImgstrurl(),
									mNamepic, ImageLoaderConfig.initDisplayOptions(4));
						}
					}

                    if (page == 1 && (item == null || item.size() <= 0)) {
                        AppTools.showToast(getActivity(), "无朋友圈数据");
                    } else if (page > 1 && (item == null || item.size() <= 0)) {
                        page--;
                        AppTools.showToast(getActivity(), "没有更多数据");
                    }

					if (cmlist == null) {
						return;
					}
					if (item == null || item.size() <= 0) {
						return;
					}
                    // Page 1 replaces the list and later pages append to it, so a header pull that
                    // succeeds swaps in fresh content.
                    if (page == 1) {
                        cmlist.clear();
                    }
					cmlist.addAll(item);
                    adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, params);
	}

	/**
	 * Converts the "list" JSON array into CommunityModle items and never returns null. If the
	 * outer array is malformed, the items parsed before the error are returned, which may be none.
	 */
	public List<CommunityModle> getListItem(String context) {
		List<CommunityModle> list = new ArrayList<CommunityModle>();

		JSONArray itemlist;
		try {
			itemlist = new JSONArray(context);
			for (int i = 0; i < itemlist.length(); i++) {
				JSONObject obj = itemlist.getJSONObject(i);
				CommunityModle cmodle = new CommunityModle();
				cmodle.setDynid(obj.optString("dynid"));
				cmodle.setOuttime(obj.optString("outtime"));
				cmodle.setPosterContent(obj.optString("posterContent"));
				cmodle.setPosterImgstrurl(obj.optString("posterImgstr"));
				cmodle.setPosterName(obj.optString("posterName"));
				cmodle.setOid(obj.optString("userid"));
				cmodle.setUsername(getName());

				// The raw JSON text is kept on the model and also parsed into PictureModle
				// thumbnail and big-image URLs; a JSON null stores "" and adds no pictures.
				if (!obj.isNull("posterPostImage")) {
					cmodle.setPosterPostImageurl(obj
							.optString("posterPostImage"));

					try {
						JSONArray picArr = new JSONArray(
								obj.optString("posterPostImage"));
						for (int j = 0; j < picArr.length(); j++) {
							JSONObject picObj = picArr.getJSONObject(j);
							PictureModle picModle = new PictureModle();
							picModle.setPicurl(picObj
									.optString("image_thumb"));
							picModle.setBigurl(picObj
									.optString("big_image"));
							cmodle.addPicItem(picModle);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					cmodle.setPosterPostImageurl("");
				}

				// Each reply becomes a CommentModle. Missing comid, originid, replyInfo, replyUser
				// and respondid become "", while repliedUser is left unset when absent; a
				// malformed reply array keeps the replies parsed before the error.
				if (!obj.isNull("posterReplies")) {
					cmodle.setPosterReplies(obj.optString("posterReplies"));
					try {
					JSONArray arr = new JSONArray(
							obj.optString("posterReplies"));
					for (int j = 0; j < arr.length(); j++) {
						JSONObject comObj = arr.getJSONObject(j);
						CommentModle com_m = new CommentModle();
						if (!comObj.isNull("comid"))
							com_m.setComid(comObj.optString("comid"));
						else
							com_m.setComid("");

						if (!comObj.isNull("originid"))
							com_m.setOriginid(comObj.optString("originid"));
						else
							com_m.setOriginid("");

						if (!comObj.isNull("repliedUser"))
							com_m.setRepliedUser(comObj
									.optString("repliedUser"));
						if (!comObj.isNull("replyInfo"))
							com_m.setReplyInfo(comObj.optString("replyInfo"));
						else
							com_m.setReplyInfo("");

						if (!comObj.isNull("replyUser"))
							com_m.setReplyUser(comObj.optString("replyUser"));
						else
							com_m.setReplyUser("");

						if (!comObj.isNull("respondid"))
							com_m.setRespondid(comObj.optString("respondid"));
						else
							com_m.setRespondid("");

						cmodle.addChildrenItem(com_m);
					}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					cmodle.setPosterReplies("");
				}

				// Only each liker's "name" is kept in the model's list; the raw JSON text is
				// stored as well.
				if (!obj.isNull("posterFavour")) {
					cmodle.setPosterFavour(obj.optString("posterFavour"));

					try {
						JSONArray favourArr = new JSONArray(
								obj.optString("posterFavour"));
						for (int j = 0; j < favourArr.length(); j++) {
							JSONObject favourUserObj = favourArr
									.getJSONObject(j);
							String name = favourUserObj.optString("name");
							cmodle.addlistItem(name);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					cmodle.setPosterFavour("");
				}

				if(!obj.isNull("is_praise")) {
					cmodle.setIspraise(obj.optString("is_praise"));
				} else {
					cmodle.setIspraise(obj.optString(""));
				}
				list.add(cmodle);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Starts again from page 1; the response then clears cmlist before adding the new items.
		isFromTouchRefresh = true;
		page = 1;
		getCommunityDetailList();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isFromTouchRefresh = true;
		// Raises page before the request; onError and an empty response both lower it again.
		page++;
		getCommunityDetailList();
	}

	@SuppressWarnings("static-access")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity resultFrom = this.getActivity();
		if (resultCode != resultFrom.RESULT_CANCELED) {
			if (requestCode == 4) {
				if (data != null) {
					try {
						Bitmap photo = (Bitmap) data.getExtras().get("data");
						img_path = AppTools.saveImage(photo, null,
								getActivity());
						ImageLoader.getInstance().displayImage(
								"file://" + img_path, iv_pyqbg, initDisplayOptions());
						// The PostImgThread constructor runs here on the calling thread and shows
						// the loading dialog; only its run method executes on the new thread.
						new Thread(new PostImgThread()).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (requestCode == 5) {
				if (data != null) {
					Uri imageFileUri = data.getData();
					String image_path = AppTools.photoLoactionPath(
							imageFileUri, getActivity());
					img_path = image_path;
					ImageLoader.getInstance().displayImage(
							"file://" + image_path, iv_pyqbg, initDisplayOptions());
					new Thread(new PostImgThread()).start();
				}
			} else if (requestCode == REQUESTCODE_RELEASE) {
				// After a new post is released, the list is reloaded from the first page.
				refresh();
			}

		}

	}

	/**
	 * Decides whether a feed response closes the pull spinners: pulls set it to true and refresh
	 * sets it to false.
	 */
	private boolean isFromTouchRefresh = true;

	private void refresh() {
		synchronized (App_fragment_CommunityFragment.class) {
			isFromTouchRefresh = false;
			page = 1;
			cmlist.clear();
			// Setting the same adapter again redraws the now empty list from the top before the
			// first page arrives.
			mSq.setAdapter(adapter);
			getCommunityDetailList();
		}
	}

	/**
	 * Constructed on the UI thread to show the loading dialog, then run elsewhere for the blocking
	 * upload; the result is sent to handler as message 3.
	 */
	class PostImgThread extends Thread {

		public PostImgThread() {
			if (dialog != null) {
				dialog.show();
			}
		}

		@Override
		public void run() {
			String result = postBackgroundImg();
			// The result is null on any failure; handler still receives it and dismisses the
			// dialog.
			Message msg = handler.obtainMessage(3, result);
			handler.sendMessage(msg);
		}
	}

	/**
	 * 上传背景图
	 */
	public String postBackgroundImg() {
		HttpURLConnection conn = null;
		DataOutputStream outStream = null;
		BufferedReader inputStreamReader = null;
		StringBuffer tempSB = new StringBuffer();
		Map<String, String> params = new HashMap<String, String>();
		String key = MD5.getInstance().getMD5String(
				AppTools.getLoginId() + "KEY_SALT_PLACEHOLDER");
		params.put("action", "write_community_cover");
		params.put("userid", AppTools.getLoginId());
		params.put("key", key);
		try {
			URL url = new URL(UrlContainer.getBaseHost().getServerUrl() + "hotsale.php");
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(readTimeOut);
			conn.setConnectTimeout(connectTimeout);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Charset", CHARSET); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE
					+ ";boundary=" + BOUNDARY);
			outStream = new DataOutputStream(conn.getOutputStream());
			// 上传内容处理开始
			// 请求体
			if (params.size() > 0) {
				Iterator<String> it = params.keySet().iterator();
				while (it.hasNext()) {
					StringBuffer sb = new StringBuffer();
					String key1 = it.next();
					String value = params.get(key1);
					sb.append(PREFIX).append(BOUNDARY).append(LINE_END).

					append("Content-Disposition: form-data; name=\"").append(
							key1).append("\"").append(LINE_END).

					append(LINE_END).append(value).append(LINE_END);

					outStream.write(sb.toString().getBytes());
				}
			}

			// This local file hides the field of the same name and points at img_path, the image
			// chosen by the user.
			File file = new File(img_path);
			StringBuffer sb = new StringBuffer();
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END).
			/**
			 * 这里重点注意： name里面的值为服务端需要key 只有这个key 才可以得到对应的文件 filename
			 * 是文件的名字，包含后缀名的 比如:abc.png
			 */
			append("Content-Disposition: form-data; name=\"img_path\"; filename=\"" + file.getName()
						+ "\"" + LINE_END).

			append("Content-Type: image/png; " + "charset=" + CHARSET
					+ LINE_END).append(LINE_END);
			outStream.write(sb.toString().getBytes());
			InputStream is = new FileInputStream(file);
			try {
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = is.read(buffer)) != -1) {
					outStream.write(buffer, 0, len);
				}
			} finally {
				is.close();
			}
			// The CRLF ends the file part, and "--BOUNDARY--" followed by CRLF marks the end of
			// the whole body.
			outStream.write(LINE_END.getBytes());

			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
			outStream.write(end_data);
			outStream.flush();
			sb.delete(0, sb.length());
			// Asking for the response code completes the request, so every part must be written
			// and flushed before this call.
			int cah = conn.getResponseCode();
			if (cah == 200) {
				InputStream inputStream;
				inputStream = conn.getInputStream();

				inputStreamReader = new BufferedReader(
						new InputStreamReader(inputStream, CHARSET));
				int str = 0;
				// Reads the response one character at a time as UTF-8 until the end of the stream.
				while ((str = inputStreamReader.read()) != -1) {
					tempSB.append((char) str);
				}
				return tempSB.toString();
			} else {
                return null;
            }
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing errors are only logged, so they cannot replace the value being returned.
			closeQuietly(inputStreamReader);
			closeQuietly(outStream);
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;

	}

	private void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any message closes the loading dialog. Message 3 carries the upload result, and its
	 * "message" field is shown as a toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (msg.what == 3) {
				try {
					String result = (String) msg.obj;
					if (result == null) {
						return;
					}
					JSONObject obj = new JSONObject(
							AppTools.removeUtf8_BOM(result));
					AppTools.showToast(getActivity(), obj.optString("message"));
					dialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Builds the photo-source sheet with three options handled in onClick: take a photo, pick an
	 * image, or cancel. It fills the screen width, uses wrap-content height, and closes on a tap
	 * outside.
	 */
	private void getDialogShow() {
		// 绑定布局文件
		View myView = this.getActivity().getLayoutInflater()
				.inflate(R.layout.shezhitouxiang, null);

		mydialog = new Dialog(getActivity(), R.style.Translucent_NoTitle);
		ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mydialog.setContentView(myView, mLayoutParams);

		pztxt = (TextView) myView.findViewById(R.id.txpztxt);
		tptxt = (TextView) myView.findViewById(R.id.txtptxt);
		qxtxt = (TextView) myView.findViewById(R.id.txqxtxt);
		pztxt.setOnClickListener(this);
		tptxt.setOnClickListener(this);
		qxtxt.setOnClickListener(this);
		Window mWindow = mydialog.getWindow();
		mWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams params = mWindow.getAttributes();
		params.x = 0;
		// The vertical offset is set to the display width in pixels, e.g. 1080 on a screen 1080
		// pixels wide.
		params.y = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		mydialog.onWindowAttributesChanged(params);
		mydialog.setCanceledOnTouchOutside(true);
		mydialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the shared statics so the next page open defaults to the user's own feed.
		isNotSelf = false;
		releasid = AppTools.getLoginId();
		App_activity_CommunityActivity.releasid = AppTools.getLoginId();
		App_activity_CommunityActivity.isNotSelf = false;

		// isNotSelf was just set to false, so the check in uploadReadState passes and the read
		// state is always reported here.
		uploadReadState();
	}
}
