package com.normelin.royal.activity.yingyong;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.getimage.PhotoActivityNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 释义: 我要回答页面
 */
public class App_activity_NeedToSaidAnswer extends BaseActivity implements
		View.OnClickListener {
	private EditText et_answerContent;
	private CheckBox cb_ischeck;
	private ScrollGridView gv_goodsImage;
	private ArrayList<String> showList;
	private ImgAdapter adapter;
	private Dialog dialog;
	private LoadingDialog loading;
	/**
	 * Request code for the photo picker. The camera uses 111 and the preview screen the literal
	 * 11, so onActivityResult can tell the three results apart.
	 */
	private final int REQUESTCODE_SELECT_PHOTO = 10;
	/**
	 * Holds "1" when the anonymity box is checked and "2" when it is not. It starts as "1" and
	 * changes only through the checkbox listener.
	 */
	private String is_anonymous = "1";
	/**
	 * Set in onClick on the UI thread and read later by sendQuestionTask's background work.
	 */
	private String content;
	private TextView RemainingWords;
	/**
	 * Generated just before the camera is launched; onActivityResult uses it to locate the
	 * captured file under Constants.Photo_PATH.
	 */
	private String systemPhotoName;
	private String questionId = "";
	private String qtype = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_need_to_said_answer);
		questionId = getIntent().getStringExtra("questionId");
		qtype = getIntent().getStringExtra("qtype");
		// A missing or empty "qtype" extra becomes "0", so the request always carries a value.
		if (AppTools.isEmptyString(qtype)) {
			qtype = "0";
		}
		initView();
		initData();
	}

	private void initView() {
		setTitle("回答");
		TextView tvRight = topBar.getTv_right();
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("发布");
		tvRight.setOnClickListener(this);

		RemainingWords = (TextView) findViewById(R.id.RemainingWords);
		et_answerContent = (EditText) findViewById(R.id.et_answerContent);
		cb_ischeck = (CheckBox) findViewById(R.id.cb_ischeck);
		gv_goodsImage = (ScrollGridView) findViewById(R.id.gv_goodsImage);

		et_answerContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
				if (charSequence != null) {
					// Shows the current length against 250, e.g. 37 characters gives "37/250".
					String num = charSequence.length() + "/" + 250;
					RemainingWords.setText(num);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	// 删除图片
	@Subscriber(tag = "tag_delete_image_bean")
	public void deleteImageBean(String path) {
		// Removes only the first entry equal to the posted path, then stops. Empty entries are
		// skipped before equals is called on them.
		for (int i = 0; i < showList.size(); i++) {
			if (!AppTools.isEmpty(showList.get(i))
					&& showList.get(i).equals(path)) {
				showList.remove(i);
				return;
			}
		}
	}

	private void initData() {
		loading = new LoadingDialog(this, null);
		showList = new ArrayList<String>();
		// The list starts with only the placeholder, so the grid first shows just the add button.
		showList.add("drawable://" + R.drawable.cxxx_jcp);
		adapter = new ImgAdapter(App_activity_NeedToSaidAnswer.this, showList);
		gv_goodsImage.setAdapter(adapter);
		gv_goodsImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping the placeholder opens the capture-or-pick dialog. Tapping a real picture
				// opens the preview screen.
				if (showList.get(position).startsWith("drawable://")) {
					// The placeholder is counted in size(), so size() - 1 is the number of
					// pictures. Nine pictures plus the placeholder gives 10 - 1 == 9, which
					// triggers the toast.
					if (showList != null && showList.size() - 1 == 9) {
						AppTools.showToast(App_activity_NeedToSaidAnswer.this,
								"最多选择9张图片");
						return;
					}
					dialog = DialogUtil
							.getCapturePictureDialog(
									App_activity_NeedToSaidAnswer.this,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											systemPhotoName = AppTools
													.systemPhotoName();
											AppTools.takePhoto(
													App_activity_NeedToSaidAnswer.this,
													SYSTEM_CAPTURE_PICTURE,
													systemPhotoName);
											dialog.dismiss();

										}
									},
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(
													App_activity_NeedToSaidAnswer.this,
													PhotoChooseActivity.class);
											ArrayList<String> paths = new ArrayList<>();
											for (String str : showList) {
												if (!StringUtil.isEmpty(str)
														&& !str.contains("drawable://")) {
													paths.add(str.replace(
															"file://", ""));
												}
											}
											intent.putExtra(
													"key_max_photo_count",
													9);
											intent.putExtra(
													"key_select_list",
													paths);
											intent.putExtra(
													"key_need_compress",
													false);
											startActivityForResult(intent,
													REQUESTCODE_SELECT_PHOTO);
											dialog.dismiss();
										}
									});
					dialog.show();
				} else {
					// The preview receives the whole list, placeholder included, plus the tapped
					// position. Its result comes back under request code 11.
					Intent intent = new Intent(
							App_activity_NeedToSaidAnswer.this,
							PhotoActivityNew.class);
					// 放置图片显示到那一张的position
					intent.putExtra("pagePosition", position);
					// 把当前数据list传进去
					intent.putStringArrayListExtra("imgeList", showList);
					startActivityForResult(intent, 11);
					return;
				}
			}
		});

		cb_ischeck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					is_anonymous = "1";
				} else {
					is_anonymous = "2";
				}
			}
		});
	}

	/**
	 * Draws each URI in the list into a grid cell. It holds the same list object as showList, so
	 * any change followed by notifyDataSetChanged shows up in the grid.
	 */
	public class ImgAdapter extends BaseAdapter {
		private List<String> list;
		private LayoutInflater mInflater;

		public ImgAdapter(Context mContext, List<String> list) {
			this.list = list;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new cell is inflated only when there is no recycled view; the holder keeps the
			// ImageView so findViewById runs once per cell.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_published_grida, null);
				holder = new ViewHolder();
				holder.iv_selectPhone = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (!AppTools.isEmptyString(list.get(position))) {
				ImageLoader.getInstance().displayImage(list.get(position),
						holder.iv_selectPhone,
						ImageLoaderConfig.initDisplayOptions(2));
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView iv_selectPhone;
		}

	}

	/**
	 * 拍照
	 */
	private final int SYSTEM_CAPTURE_PICTURE = 111;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SYSTEM_CAPTURE_PICTURE) {
			if (resultCode == RESULT_OK) {
				// Takes the trailing placeholder off before appending the new photo, so the
				// placeholder can be put back at the end.
				if (showList.size() == 1) {
					showList.clear();
				} else if (showList.size() > 1) {
					showList.remove(showList.size() - 1);
				}
				File file = new File(Constants.Photo_PATH, systemPhotoName);
				// The photo is added only if the file exists. When no file was written, the list
				// keeps its old pictures and only the placeholder is restored.
				if (FileUtil.isExist(file.getAbsolutePath())) {
					showList.add("file://" + Constants.Photo_PATH
							+ systemPhotoName);
				}
				// The placeholder goes back only while there are fewer than nine pictures. For
				// example, eight old pictures plus one new one make nine entries, and the add
				// button disappears.
				if (showList.size() < 9) {
					showList.add("drawable://" + R.drawable.cxxx_jcp);
				}
				adapter.notifyDataSetChanged();
			}
		} else if (requestCode == REQUESTCODE_SELECT_PHOTO) {
			if (resultCode == RESULT_OK) {
				handleChoosePhoto(data);
			}
		} else if (requestCode == 11) {
			// The preview result replaces the whole list and then appends the placeholder. If the
			// "imgeList" extra is absent, the list is left untouched.
			if (data != null) {
				ArrayList<String> list = data.getStringArrayListExtra("imgeList");
				if (list != null) {
					showList.clear();
					showList.addAll(list);
				} else {
					return;
				}
				showList.add("drawable://" + R.drawable.cxxx_jcp);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void handleChoosePhoto(Intent data) {
		try {
			ArrayList<String> list = data
					.getStringArrayListExtra("key_back_data");
			if (list != null && list.size() > 0) {
				showList.clear();
				for (String str : list) {
					showList.add("file://" + str);
				}
				if (showList.size() < 9) {
					showList.add("drawable://" + R.drawable.cxxx_jcp);
				}
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The answer text is read on every click, before the view id is checked.
		content = et_answerContent.getText().toString().trim();
		switch (v.getId()) {

		case R.id.tv_right:
			if (AppTools.isEmptyString(content)) {
				AppTools.showToast(getApplicationContext(), "请填写你的回答!");

				return;
			}
			// Runs on SettingUtil.FULL_TASK_EXECUTOR rather than AsyncTask's default serial
			// executor.
			new sendQuestionTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
			break;
		}
	}

	private class sendQuestionTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (loading != null) {
				loading.show();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String url = UrlContainer.getBaseHost().getServerUrl() + "hotsale.php";
			// The signature is the MD5 of the login id, the question id and a fixed suffix, joined
			// in that order.
			String key = MD5.getInstance().getMD5String(
					AppTools.getLoginId() + questionId
							+ "YOUR_SIGN_SALT");
			Map<String, Object> paraMap = new HashMap<>();
			paraMap.put("action", "answer");
			paraMap.put("userid", AppTools.getLoginId());
			paraMap.put("queid", questionId);
			paraMap.put("content", content);
			paraMap.put("is_anonymous", is_anonymous);
			paraMap.put("qtype", qtype);
			paraMap.put("key", key);
			String[] photoPaths = null;
			String[] fileKeys = null;
			// 末尾的添加按钮不是图片，不上传
			int len = showList.size();
			if (len > 0 && showList.get(len - 1).startsWith("drawable://")) {
				len--;
			}
			// With no pictures, photoPaths and fileKeys stay null and are passed to SendPost that
			// way.
			if (len > 0) {
				photoPaths = new String[len];

				fileKeys = new String[len];
				for (int i = 0; i < len; i++) {
					photoPaths[i] = showList.get(i).replace("file://", "");
					fileKeys[i] = "answer" + "[" + i + "]";
					System.out.println("fileKey[i]==" + fileKeys[i]);
				}
			}

			String result = SendPost.sendPhotoPostRequest(photoPaths, fileKeys,
					url, paraMap, true);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			System.out.println("我要回答==" + result);
			try {
				// The UTF-8 BOM is stripped before parsing. Any server "message" is shown, and
				// code "0" closes the screen. A null result, invalid JSON or a missing "code"
				// lands in the catch and shows the failure toast.
				JSONObject json = new JSONObject(AppTools.removeUtf8_BOM(result));
				if (!json.isNull("message")) {
					AppTools.showToast(
							App_activity_NeedToSaidAnswer.this
									.getApplicationContext(),
							json.getString("message"));
				}
				if (json.getString("code").equals("0")) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppTools.showToast(
						App_activity_NeedToSaidAnswer.this
								.getApplicationContext(),
						"发布失败，请稍后重试");
			}
		}
	}

	/**
	 * Only defers to the superclass; the screen keeps its state across configuration changes only
	 * if the manifest routes those changes here.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
