/*
 * Lets a store publish a new announcement or edit an existing one. The "txt" intent extra picks
 * the mode, which sets the top bar's title and right-hand button text; in edit mode it also
 * pre-fills the title, body and image from other extras. Tapping the right-hand button runs
 * save(), which checks the trimmed title, body and image upload, then posts to the add or edit
 * endpoint through OkHttpClientManager. save() overwrites titleStr and contentStr, and
 * addStoreNotice or editStoreNotice read them, so those two must run after it. A response code of
 * 200 returns RESULT_OK to the caller and closes the page.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.AddStoreNoticeResponse;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.uploads.covers.StoreReleaseAnnouncementUploadFragment;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * @Description: 发布和编辑公告页
 */
public class Mine_activity_AnnouncementActivity extends BaseActivity {
	private String txtstr;
	private String snoticeid;
	private TopView topView;
	private EditText mEttitle;
	private EditText mContent;
	
	/**
	 * Found in the layout; it holds the chosen image, reports whether uploads are done and
	 * supplies the object keys sent as noticeimg.
	 */
	private StoreReleaseAnnouncementUploadFragment mUploadFragment;

	private String titleStr = "";
	private String contentStr = "";
	/**
	 * From the "picStr" extra. In edit mode it is the preset image's path and key, and
	 * editStoreNotice compares the current keys with it to tell whether the picture changed.
	 */
	private String mOriginalPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_announcementactivity);
		
		// Must be looked up before initData, which hands the preset image to this fragment in edit
		// mode.
		mUploadFragment = (StoreReleaseAnnouncementUploadFragment)
				getSupportFragmentManager().findFragmentById(R.id.fragment_upload);

		initView();
		initData();
	}

	private void initView() {
		mEttitle = (EditText) findViewById(R.id.et_tite);
		mEttitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			// Returning true consumes an Enter key event so the single-line title gets no line
			// break; anything else returns false and keeps the default handling.
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 屏蔽标题中的回车键
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		mContent = (EditText) findViewById(R.id.et_content);
		mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String s1 = s.toString();
                // Only warns at 500 or more characters and never truncates, so save() is what
                // enforces the limit.
                if (s1.length() >= 500) {
                    AppTools.showToast(Mine_activity_AnnouncementActivity.this, "亲，最多输入500个字哦");
                }
            }
        });
	}

	// 初始化UI数据
	private void initData() {
		txtstr = getIntent().getStringExtra("txt");
		snoticeid = getIntent().getStringExtra("snoticeid");
		titleStr = getIntent().getStringExtra("titleStr");
		contentStr = getIntent().getStringExtra("contentStr");
		mOriginalPath = getIntent().getStringExtra("picStr");

		String txt = "";
		String righttxt = "";
		// The "txt" extra is required and must be "发布" or "编辑"; any other value leaves the bar
		// title and button text empty, and save() then sends nothing.
		if (txtstr.equals("发布")) {
			txt = "发布公告";
			righttxt = "发布";
		} else if (txtstr.equals("编辑")) {
			mEttitle.setText(titleStr);
			mContent.setText(contentStr);
			
			if (!StringUtil.isEmpty(mOriginalPath)) {
				UploadImage uploadImage = new UploadImage();
				uploadImage.setOriginalPath(mOriginalPath);
				uploadImage.setFilePath(mOriginalPath);
				uploadImage.setObjectKey(mOriginalPath);
				// The stored path is reused as path, file path and object key; editStoreNotice
				// depends on comparing the keys with mOriginalPath.
				uploadImage.setStatus(3);
				mUploadFragment.setUploadImage(uploadImage);
			}
			txt = "编辑公告";
			righttxt = "保存";
		}
		topView = (TopView) findViewById(R.id.frm_sd_wo_changeNotice_top);
		topView.setLeftImgVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topView.setTitle(txt);
		TextView tv_right = topView.getTv_right();
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(righttxt);
		tv_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * @Description 校验并提交公告
	 */
	public void save() {
		// Trimmed values go into the fields that the request builders read, so the request never
		// carries leading or trailing spaces.
		contentStr = mContent.getText().toString().trim();
		titleStr = mEttitle.getText().toString().trim();
		if (AppTools.isEmptyString(titleStr)) {
			AppTools.showToast(getApplicationContext(), "请输入公告标题！");
			return;
		}
		if (AppTools.isEmptyString(contentStr)) {
			AppTools.showToast(getApplicationContext(), "请输入公告内容！");
			return;
		}
		// Checks run in order (title, body, image, then lengths) and the first failure shows its
		// toast and stops. For example, a 21-character title with body and image present stops at
		// the 20-character check. Lengths count Java chars.
		if (mUploadFragment.getImageCount() < 1) {
			AppTools.showToast(this, "请选择公告图片！");
			return;
		}
		if (mEttitle.getText().toString().trim().length() > 20) {
			AppTools.showToast(getApplicationContext(), "标题不能大于20个字！");
			return;
		}
        if (mContent.getText().toString().trim().length() > 500) {
            AppTools.showToast(getApplicationContext(), "公告內容不能大于500个字！");
            return;
        }
		if (titleStr.length() > 20) {
			AppTools.showToast(getApplicationContext(), "标题不能大于20个字！");
			return;
		} 
		if (contentStr.length() > 500) {
			AppTools.showToast(getApplicationContext(), "公告內容不能大于500个字！");
			return;
		}
		// Returns without a message while an image upload is unfinished, so any notice to the user
		// has to come from the fragment.
		if (!mUploadFragment.isAllUploaded()) {
			return;
		}
		if (txtstr.equals("发布")) {// 发布公告
			addStoreNotice();
		} else if (txtstr.equals("编辑")) {// 编辑公告
			editStoreNotice(snoticeid);
		}
	}

	/**
	 * @Description 编辑公告
	 */
	public void editStoreNotice(String snoticeid) {
		String url = Constants_ShopDetail.editNotice;
		HashMap<String, String> mHashMap = new HashMap<>();
		// storeid is sent only when it is non-empty and an integer; otherwise it is left out of
		// the request.
		if (!AppTools.isEmptyString(AppTools.getStoreid()) && AppTools.isInteger(AppTools.getStoreid())) {
			mHashMap.put("storeid", AppTools.getStoreid());
		}
		mHashMap.put("content", contentStr);
		mHashMap.put("title", titleStr);
		String addNewPicObjectKey = mUploadFragment.getObjectKeys(",");
		// Example: original "a", keys still "a" gives noticeimg "" (unchanged); a new key "b"
		// gives "b"; with no original image the current keys are always sent.
		if (!StringUtil.isEmpty(mOriginalPath)) {
			if (mOriginalPath.equals(addNewPicObjectKey)) {// 图片没有改变
				mHashMap.put("noticeimg", "");
			} else {// 更改了图片
				mHashMap.put("noticeimg", addNewPicObjectKey);
			}
		} else {
			mHashMap.put("noticeimg", addNewPicObjectKey);
		}
		mHashMap.put("snoticeid", snoticeid);
		Util.generateKey(mHashMap);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				AppTools.showToast(Mine_activity_AnnouncementActivity.this, "编辑公告失败，请稍后重试");

			}

			@Override
			public void onResponse(String response) {
				// 设置焦点
				topView.getTv_right().setFocusable(true);

				Gson mGson = new Gson();
				AddStoreNoticeResponse mModel = mGson
						.fromJson(
								response,
								new TypeToken<AddStoreNoticeResponse>() {
								}.getType());
				// An unparsable body or missing meta leaves the page open and shows no message.
				if (mModel != null && mModel.meta != null) {
					if (mModel.meta.code == 200) {
						// setResult comes before finish so the caller receives RESULT_OK.
						setResult(RESULT_OK);
						finish();
						AppTools.showToast(Mine_activity_AnnouncementActivity.this,
								"编辑公告成功!");
					} else {
						AppTools.showToast(Mine_activity_AnnouncementActivity.this,
								mModel.meta.desc);
					}
				}
			}
		}, mHashMap);

	}

	/**
	 * @Description 发布公告
	 */
	public void addStoreNotice() {
		String url = Constants_ShopDetail.addStoreNotice;
		HashMap<String, String> mHashMap = new HashMap<>();
		if (!AppTools.isEmptyString(AppTools.getStoreid()) && AppTools.isInteger(AppTools.getStoreid())) {
			mHashMap.put("storeid", AppTools.getStoreid());
		}
		// "\\n" in Java source is the two characters backslash and n, not a line break; the
		// content replaces it with a space and the title drops it, while the edit request sends
		// text unchanged.
		mHashMap.put("content", contentStr.replace("\\n", " "));
		mHashMap.put("title", titleStr.replace("\\n", ""));
		
		// Unlike editing, publishing always sends the current keys.
		mHashMap.put("noticeimg", mUploadFragment.getObjectKeys(","));
		
		Util.generateKey(mHashMap);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				AppTools.showToast(Mine_activity_AnnouncementActivity.this, "发布公告失败，请稍后重试");

			}

			@Override
			public void onResponse(String response) {
				// 设置焦点
				topView.getTv_right().setFocusable(true);

				Gson mGson = new Gson();
				AddStoreNoticeResponse mModel = mGson
						.fromJson(
								response,
								new TypeToken<AddStoreNoticeResponse>() {
								}.getType());
				if (mModel != null && mModel.meta != null) {
					if (mModel.meta.code == 200) {
						setResult(RESULT_OK);
						finish();
						AppTools.showToast(Mine_activity_AnnouncementActivity.this,
								"发布公告成功!");
					} else {
						AppTools.showToast(Mine_activity_AnnouncementActivity.this,
								mModel.meta.desc);
					}
				}
			}
		}, mHashMap);
	}
}
