/*
 * Shows a store's photos in a grid and lets the user add photos from the camera or gallery, or
 * delete checked photos on the server. onCreate reads the store id from the intent, builds the
 * views and the popup menu, then starts loadPhotoTask, which fills the list that PhotoAdapter
 * displays. Uploads go through photoTask, which reloads the grid on success. Deletions collect
 * checked photos into selectMap and the comma-joined id string sb; deletePhotoTask sends sb and
 * then drops those photos from the list. The loading dialog is shown after each task starts and
 * dismissed in that task's onPostExecute.
 */
package com.normelin.royal.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.PhotoAdapter;
import com.normelin.royal.bean.PhotoBean;
import com.normelin.royal.service.PhotoService;
import com.normelin.royal.service.impl.PhotoServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: StorePhotoManageActivity.java
 * @Description: 店铺照片管理
 */
public class StorePhotoManageActivity extends BaseActivity implements
		View.OnClickListener {
	/* 布局中的控件 */
	private ImageView iv_back;
	private ImageView iv_moreFunction;
	private GridView gv_photo;
	private LinearLayout layout_noPhoto;
	private LinearLayout layout_manage;
	private Button btn_addPhoto;
	private TextView tv_manage_photo;
	private TextView tv_update_photo;
	private View popuWindowView;
	private PopupWindow popupWindow;
	private TextView tv_cancle;
	private TextView tv_delete;

	private PhotoService photoService;
	private Dialog dialog;
	private PhotoAdapter adapter;
	private LoadingDialog loading;
	private List<PhotoBean> list; // 图片信息集合
	/**
	 * Checked photos keyed by spid, filled by the delete click and read by deletePhotoTask to
	 * remove those beans from list once the server confirms; a repeated spid keeps one entry.
	 */
	private Map<String, PhotoBean> selectMap;
	private String storeid = ""; // 店铺id

	private String img_path = ""; // 图片存储路径
	// 系统照片名称
	private String systemPhotoName = "";
	
	/**
	 * Vertical offset for the picture-source dialog; 400 applies only until initData replaces it
	 * with the measured screen width.
	 */
	private int screenWidth = 400;
	
	/**
	 * Comma-separated spids to delete, such as "12,15". It is built on the main thread before
	 * deletePhotoTask starts and read in that task's background step, so it must stay unchanged
	 * while a delete is running.
	 */
	private StringBuilder sb = new StringBuilder();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_photo_manage);
		storeid = getIntent().getStringExtra("storeid");
		// Restores the camera file name saved in onSaveInstanceState, so a recreated activity can
		// still rebuild the photo path when the camera result arrives.
		if (savedInstanceState != null && savedInstanceState.getString("systemPhotoName") != null) {
			systemPhotoName = savedInstanceState.getString("systemPhotoName");
		}
		initView();
		initData();
	}

	private void initView() {
		// 初始化控件
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_moreFunction = (ImageView) findViewById(R.id.iv_moreFunction);
		layout_noPhoto = (LinearLayout) findViewById(R.id.layout_noPhoto);
		gv_photo = (GridView) findViewById(R.id.gv_photo);
		btn_addPhoto = (Button) findViewById(R.id.btn_noPhotoAdd);
		popuWindowView = LayoutInflater.from(this).inflate(
				R.layout.popupwindow_photo, null);
		tv_manage_photo = (TextView) popuWindowView
				.findViewById(R.id.tv_manage_photo);
		tv_update_photo = (TextView) popuWindowView
				.findViewById(R.id.tv_update_photo);
		// The popup is created once here and reused; each menu action below dismisses it after
		// handling the tap.
		popupWindow = new PopupWindow(popuWindowView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.recharge_show_money_bg));
		popupWindow.setFocusable(true);
		popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		layout_manage = (LinearLayout) findViewById(R.id.layout_manage);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		tv_delete = (TextView) findViewById(R.id.tv_delete);
		// 添加监听器
		iv_back.setOnClickListener(this);
		iv_moreFunction.setOnClickListener(this);
		btn_addPhoto.setOnClickListener(this);
		tv_manage_photo.setOnClickListener(this);
		tv_update_photo.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);
		tv_delete.setOnClickListener(this);

		// 初始化布局容器初始显示
		layout_noPhoto.setVisibility(View.GONE);
		gv_photo.setVisibility(View.VISIBLE);
		layout_manage.setVisibility(View.GONE);
	}

	private void initData() {
		screenWidth = AppTools.getScreenWidth(this);
		photoService = new PhotoServiceImpl();
		loading = new LoadingDialog(this, "加载中...");
		list = new ArrayList<PhotoBean>();
		adapter = new PhotoAdapter(this, list);
		gv_photo.setAdapter(adapter);
		selectMap = new HashMap<String, PhotoBean>();
		
		// Showing the loading dialog after execute works because onPostExecute runs on the main
		// thread only after this method returns, so show always precedes dismiss.
		new loadPhotoTask().execute();
		if (loading != null) {
			loading.show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_delete: // 删除
			// 丢弃上次未成功删除时残留的选择
			sb.setLength(0);
			selectMap.clear();
			// Maps grid position to checked state; unchecked positions may be absent, so
			// containsKey is tested before the Boolean is unboxed.
			Map<Integer, Boolean> map = adapter.getCheckMap();
			int count = adapter.getCount();
			for (int i = 0; i < count; i++) {
				// getCount is read again on each pass. While it still equals count, the offset is
				// zero and delPosition is just i; for example, i = 3 gives 3.
				int delPosition = i - (count-adapter.getCount());
				if (map.containsKey(i) && map.get(i)) {
					PhotoBean cb = list.get(delPosition);
                    selectMap.put(cb.getSpid(), cb);
					sb.append(cb.getSpid()+",");
				}
			}
			// Nothing was checked, so only a toast is shown and no request is sent.
			if (sb.length()<1) {
				AppTools.showToast(getApplicationContext(), "请先选择要删除的照片");
			}else {
				// Drops the trailing comma, turning "12,15," into "12,15".
				sb=sb.deleteCharAt(sb.length()-1);
				new deletePhotoTask().execute();
				if (loading!=null) {
					loading.show();
				}
			}
			break;
		case R.id.iv_back: // 返回按钮
			finish();
			break;
		case R.id.tv_cancle: // 取消
			layout_manage.setVisibility(View.GONE);
			adapter.setManage(false);
			adapter.configCheckMap(false);
			adapter.notifyDataSetChanged();
			break;
		// The new file name is stored before the camera starts so that onActivityResult case 11
		// can build the path; request code 11 must match that case.
		case R.id.txpztxt: // 调起相机
			systemPhotoName = AppTools.systemPhotoName();
			AppTools.takePhoto(this, 11, systemPhotoName);
			dialog.dismiss();
			break;
		case R.id.txtptxt: // 调起图库
			// Request code 2 here must match the gallery case in onActivityResult.
			Intent intenttk = new Intent(Intent.ACTION_PICK, null);
			intenttk.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intenttk, 2);
			dialog.dismiss();
			break;
		case R.id.txqxtxt: // 取消对话框
			dialog.dismiss();
			break;
		case R.id.tv_update_photo: // 上传照片
			getDialogShow();
			// Leaving manage mode resets every check, so earlier selections do not carry over
			// after an upload.
			if (adapter.isManage()) {
				adapter.setManage(false);
				adapter.configCheckMap(false);
				adapter.notifyDataSetChanged();
			}
			layout_manage.setVisibility(View.GONE);
			popupWindow.dismiss();
			break;
		case R.id.tv_manage_photo: // 管理照片
			// Manage mode opens only when there is at least one photo to select.
			if (list.size()>0) {
				adapter.setManage(true);
				layout_manage.setVisibility(View.VISIBLE);
			}else {
				AppTools.showToast(getApplicationContext(), "请先上传照片");
			}
			popupWindow.dismiss();
			break;
		case R.id.iv_moreFunction: // 更多管理
			popupWindow.showAsDropDown(iv_moreFunction);
			break;
		case R.id.btn_noPhotoAdd: // 上传照片
			getDialogShow();
			break;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// img_path is saved only when it is non-empty, while systemPhotoName is always saved.
		if (!AppTools.isEmptyString(img_path)) {
			outState.putString("img_path", img_path);
		}
		outState.putString("systemPhotoName", systemPhotoName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery result ends here without an upload or a loading dialog.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
				case 11: // 相机
					try {
						// Joins the photo directory and the name set in the camera click, or
						// restored in onCreate, to give the file that is uploaded.
						img_path = Constants.Photo_PATH+ systemPhotoName;
						new photoTask().execute(
								img_path,"pic_list[]");
						if (loading != null) {
							loading.show();
						}
					} catch (Exception e) {
					}
					break;
				case 2: // 图库
					if (data != null) {
						Uri uri = data.getData();
						// Resolves the content Uri returned by the picker to a file path through
						// AppTools before uploading.
						img_path = AppTools.photoLoactionPath(uri, this);
						new photoTask().execute(
								img_path,"pic_list[]");
						if (loading != null) {
							loading.show();
						}
					}
					break;
		
				default:
					break;
	
		}
	}
	private TextView pztxt;
	private TextView tptxt;
	private TextView qxtxt;

	/**
	 * Builds a fresh source dialog on each call and stores it in dialog. The camera, gallery and
	 * cancel handlers dismiss that field, so they rely on this method having run first.
	 */
	private void getDialogShow() {
		View view = getLayoutInflater().inflate(R.layout.shezhitouxiang, null);
		dialog = new Dialog(this, R.style.Translucent_NoTitle);
		dialog.setContentView(view, new ActionBar.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		pztxt = (TextView) view.findViewById(R.id.txpztxt);
		tptxt = (TextView) view.findViewById(R.id.txtptxt);
		qxtxt = (TextView) view.findViewById(R.id.txqxtxt);
		pztxt.setOnClickListener(this);
		tptxt.setOnClickListener(this);
		qxtxt.setOnClickListener(this); 
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The window's y position is set to the screen width value, so the dialog sits that many
		// pixels down.
		wl.y = screenWidth;
		wl.height = LayoutParams.WRAP_CONTENT;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}
	}
	
	/**
	 * 
	 * @ClassName: photoTask
	 * @Description: 照片上传的异步类
	 * 
	 */
	private class photoTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the local file path and params[1] is the multipart field name,
			// "pic_list[]" at both call sites.
			HashMap<String, Object> mapParams = new HashMap<String, Object>();
			mapParams.put("action", "shoppicadd");
			mapParams.put("storeid", storeid);
			// The key is the MD5 digest of the store id followed by a fixed suffix, sent with the
			// action and store id.
			mapParams.put("key", MD5.getInstance().getMD5String(
					storeid + "YOUR_SIGN_SALT"));
			return SendPost.sendPhotoPostRequest(Constants.serverUrl
					+ "personcenter.php", params[0],
					mapParams, params[1]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			try {
				// Any server message is shown as a toast whatever the code; only code "0" starts a
				// reload, so the grid picks up the new photo.
				JSONObject object = new JSONObject(result);
				if (!object.isNull("message")) {
					AppTools.showToast(getApplicationContext(),
							object.getString("message"));
				}
				if (!object.isNull("code")) {
					if (object.getString("code").equals("0")) {
						new loadPhotoTask().execute();
						loading.show();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				if (loading != null&& loading.isShowing()) {
					loading.dismiss();
				}
			}
		}
	}
	
	/**
	 * @Title: StorePhotoManageActivity.java
	 * @Description: 删除图片
	 */
	private class deletePhotoTask extends AsyncTask<Void, Void, String>{

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			// Only the spid list goes into the signed parameters; the action name "shoppicedit"
			// and the true flag are passed separately to SendPost.
			paramMap.put("spids", sb.toString());
			return AppTools.removeUtf8_BOM(SendPost.sendPostRequest(paramMap,
					ignoreSignParams, "personcenter.php", "shoppicedit",true));
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			try {
				JSONObject json = new JSONObject(result);
				// Only code "0" counts as success. On failure, selectMap and sb keep their
				// contents, but the next delete click clears them before rebuilding.
				if (!json.isNull("code")
						&& json.optString("code").equals("0")) {
					AppTools.showToast(getApplicationContext(), "删除成功");
					sb.delete(0, sb.length());
					Collection<PhotoBean> collection = selectMap.values();
					// Removes the selected beans from the same list object the adapter shows, so
					// notifyDataSetChanged below redraws without them.
					list.removeAll(collection);
					adapter.setManage(false);
					adapter.configCheckMap(false);
					adapter.notifyDataSetChanged();
					layout_manage.setVisibility(View.GONE);
					// Deleting the last photo switches to the empty-state layout with the add
					// button.
					if (list.size()<=0) {
						gv_photo.setVisibility(View.GONE);
						layout_noPhoto.setVisibility(View.VISIBLE);
					}
				} else {
					AppTools.showToast(getApplicationContext(), "删除失败，请重新尝试");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @Title: StorePhotoManageActivity.java
	 * @Description: 加载图片的异步类
	 */
	private class loadPhotoTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
			List<String> ignoreSignParams = new ArrayList<String>();
			// The store id is the only parameter; the action "shoppicshow" and false flag go to
			// SendPost directly.
			paramMap.put("storeid", storeid);
			return AppTools.removeUtf8_BOM(SendPost.sendPostRequest(paramMap,
					ignoreSignParams, "personcenter.php", "shoppicshow", false));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
			try {
				List<PhotoBean> listResult = new ArrayList<PhotoBean>();
				// photoService parses the raw response; if it throws JSONException, the catch
				// below dismisses the loading dialog and leaves the grid as it was.
				listResult.addAll(photoService.loadPhoto(result));
				if (listResult.size() > 0) {
					gv_photo.setVisibility(View.VISIBLE);
					layout_manage.setVisibility(View.GONE);
					layout_noPhoto.setVisibility(View.GONE);
					// The list is cleared and refilled in place rather than replaced, because the
					// adapter holds this same list object.
					list.clear();
					list.addAll(listResult);
					adapter.notifyDataSetChanged();
				}else {
					// An empty result hides both the grid and the manage bar and shows the
					// add-photo layout instead.
					gv_photo.setVisibility(View.GONE);
					layout_manage.setVisibility(View.GONE);
					layout_noPhoto.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				if (loading != null) {
					loading.dismiss();
				}
				e.printStackTrace();
			}
		}
	}

}
