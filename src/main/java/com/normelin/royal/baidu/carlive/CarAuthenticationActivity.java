/*
 * Collects three images for car-owner verification and submits them with the car details from the
 * starting intent. Tapping a preview sets tag to its slot (0, 1 or 2) and opens a bottom dialog
 * offering camera, gallery or cancel. onActivityResult stores the chosen file path in pathMap
 * under the current tag and shows it in that slot's preview. The title bar's right button refuses
 * to submit until all three slots are filled. PostTask then uploads the paths and fields and
 * toasts the server's message.
 */
package com.normelin.royal.baidu.carlive;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.carlive.CarBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarAuthenticationActivity extends BaseActivity {
	public static final int requestCode_to_selectphoto = 1;
	public static final int requestCode_to_camera = 2;

	private Dialog dialog;
	private TextView pztxt;
	private TextView tptxt;
	private TextView qxtxt;
	private TopView topbar;
	private ImageView iv_photo;
	private ImageView iv_xingshizheng;
	private ImageView iv_jiashizheng;
	private LoadingDialog loading;
	private CarBean carBean;
	private TextView tv_carbrand, tv_linumber;

	private ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * Maps slot index to local file path. Picking again for a slot overwrites its entry, so a size
	 * of 3 means every slot is filled.
	 */
	private Map<Integer, String> pathMap = new HashMap<Integer, String>();
	/**
	 * Slot chosen by the last image tap. The picker result is stored under this slot.
	 */
	private int tag = 0;
	/**
	 * Generated camera file name, kept so onActivityResult can rebuild the photo's path.
	 */
	private String systemPhotoName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpooling_authentication);
		// PostTask reads this bean's fields, so submitting needs the intent to carry it.
		carBean = (CarBean) getIntent().getSerializableExtra("car");
		initView();
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("车主认证");
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.getTv_right().setText("申请认证");
		topbar.setRightTxtVListener(viewOnClick);

		tv_carbrand = (TextView) findViewById(R.id.tv_carbrand);
		tv_linumber = (TextView) findViewById(R.id.tv_linumber);

		iv_xingshizheng = (ImageView) findViewById(R.id.iv_xingshizheng);
		iv_jiashizheng = (ImageView) findViewById(R.id.iv_jiashizheng);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		iv_xingshizheng.setOnClickListener(viewOnClick);
		iv_jiashizheng.setOnClickListener(viewOnClick);
		iv_photo.setOnClickListener(viewOnClick);
		
		loading = new LoadingDialog(this, null);
		
		if(carBean!=null){
			tv_carbrand.setText(carBean.getCarbrand());
			// The number is shown, in brackets, only when it is non-empty.
			if(!AppTools.isEmptyString(carBean.getLinumber())){
				tv_linumber.setText("[ "+carBean.getLinumber()+" ]");
			}
		}
	}

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The top-bar checks compare ids. The switch below still runs for these clicks and
			// reaches its default case.
			if (v.getId() == topbar.getIv_left().getId()) {
				finish();
			}
			if (v.getId() == topbar.getTv_right().getId()) {
				// One entry per slot is required, matching the three upload keys.
				if(pathMap.size()<3){
					AppTools.showToast(CarAuthenticationActivity.this, "三种照片都需要上传");
					return;
				}
				// The loading dialog shown here is dismissed in onPostExecute.
				new PostTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
				if (loading != null) {
					loading.show();
				}
			}
			switch (v.getId()) {
			case R.id.iv_photo:
				tag = 0;
				getDialogShow();
				break;
			case R.id.iv_xingshizheng:
				tag = 1;
				getDialogShow();
				break;
			case R.id.iv_jiashizheng:
				tag = 2;
				getDialogShow();
				break;
			case R.id.txpztxt:// 拍照相机
				// The name is generated before the camera starts, so the same path can be rebuilt
				// when the result returns.
				systemPhotoName = AppTools.systemPhotoName();
				AppTools.takePhoto(CarAuthenticationActivity.this,
						requestCode_to_camera, systemPhotoName);
				break;
			case R.id.txtptxt:// 选择照片
				Intent picture = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, requestCode_to_selectphoto);
				dialog.dismiss();
				break;
			case R.id.txqxtxt:
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or camera leaves pathMap and the previews unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case requestCode_to_selectphoto: {
			if (data != null) {
				Uri uri = data.getData();
				// The gallery URI is turned into a file path before it is stored under the current
				// slot.
				String path = AppTools.photoLoactionPath(uri, this);
				pathMap.put(tag, path);
				setBitmap(path);
			}

			break;
		}
		case requestCode_to_camera: {
			try {
				// The camera result is located by joining the photo directory and the saved name.
				String path = Constants.Photo_PATH + systemPhotoName;
				pathMap.put(tag, path);
				setBitmap(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void setBitmap(String path) {
		switch (tag) {
		case 0:
			ImageLoader.getInstance().displayImage("file://" + path, iv_photo);
			break;
		case 1:
			ImageLoader.getInstance().displayImage("file://" + path, iv_xingshizheng);
			break;
		case 2:
			ImageLoader.getInstance().displayImage("file://" + path, iv_jiashizheng);
			break;

		default:
			break;
		}
	}

	/**
	 * 获取自定义dialog
	 */
	@SuppressWarnings("deprecation")
	private void getDialogShow() {
		View view = getLayoutInflater().inflate(R.layout.shezhitouxiang, null);
		dialog = new Dialog(this, R.style.Translucent_NoTitle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		pztxt = (TextView) view.findViewById(R.id.txpztxt);
		tptxt = (TextView) view.findViewById(R.id.txtptxt);
		qxtxt = (TextView) view.findViewById(R.id.txqxtxt);
		pztxt.setOnClickListener(viewOnClick);
		tptxt.setOnClickListener(viewOnClick);
		qxtxt.setOnClickListener(viewOnClick);
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getWidth();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private class PostTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... voids) {
			String url = Constants.serverUrl + "oneCity.php";

			Map<String, Object> params = new HashMap<String, Object>();
			// key is the MD5 of the login id followed by a fixed string, and it is sent with the
			// form fields.
			String keyStr = MD5.getInstance().getMD5String(
					AppTools.getLoginId() + "KEY_SALT_PLACEHOLDER");
			params.put("action", "car_owner");
			params.put("userid", AppTools.getLoginId());
			params.put("carbrand", carBean.getCarbrand());
			params.put("Linumber", carBean.getLinumber());
			params.put("carcolor", carBean.getCarcolor());
			params.put("key", keyStr);

			pathList.clear();
			if(pathMap.size()>0){
				// Reads slots 0, 1 and 2 in order, so each path lines up with carpic, drlicensepic
				// and dlicensepic in fileKey.
				for (int i = 0; i < pathMap.size(); i++) {
					pathList.add(pathMap.get(i));
				}
			}
			
			String[] filePath=null;
			String[] fileKey = {"carpic","drlicensepic","dlicensepic"};
			// The array is filled only when there are two or more paths; otherwise null is passed
			// as the file list.
			if (pathList.size() > 1) {
				filePath = new String[pathList.size()];
				for (int i = 0; i < pathList.size(); i++) {
					filePath[i] = pathList.get(i);
				}
			}

			String result = SendPost.sendPhotoPostRequest(filePath,fileKey, url,
					params, true);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(CarAuthenticationActivity.this.loading!=null){
				CarAuthenticationActivity.this.loading.dismiss();
			}
			// Strips a UTF-8 byte-order mark that would otherwise make JSONObject reject the
			// response.
			String s=AppTools.removeUtf8_BOM(result);
			try {
				JSONObject jsonObject=new JSONObject(s);
				// The message is toasted whenever it is present; only code "1" closes the screen.
				if(!jsonObject.isNull("message")){
					AppTools.showToast(CarAuthenticationActivity.this, jsonObject.optString("message"));
					
					if (jsonObject.optString("code").equals("1")) {
						finish();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A response that can't be parsed as JSON shows a generic retry toast.
				AppTools.showToast(CarAuthenticationActivity.this, "提交失败，请稍后重试");
			}
		}

	}
}
