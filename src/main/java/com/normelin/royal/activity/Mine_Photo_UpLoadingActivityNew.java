/*
 * Collects up to nine photos plus an optional caption and uploads them into an album the user
 * picks. imageList always ends with one placeholder entry that fills the grid's last cell. Tapping
 * that cell opens a camera/album chooser dialog, and onActivityResult swaps the placeholder for
 * the new path and then appends it again. The ll_pic row opens MineSelectPhotoActivity in "pic"
 * mode to set picid and the preview. The top-right button runs uploadTask, which sends every entry
 * except the placeholder and finishes with result 100 when the server returns code "0".
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Mine_UploadingAdapter;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Mine_Photo_UpLoadingActivityNew extends BaseActivity implements
		View.OnClickListener {
	
	private ImageView image;
	private GridView gv_selectphoto;
	/**
	 * Picked image paths followed by the placeholder entry, so the number of real images is size()
	 * - 1.
	 */
	private ArrayList<String> imageList;
	private EditText tv_content;
	private Dialog dialog;
	private TextView pztxt, tptxt, qxtxt;
	private LoadingDialog loading;
	private Mine_UploadingAdapter adapter;
	private LinearLayout ll_pic;
	/**
	 * Album id returned by MineSelectPhotoActivity; the upload is refused while it is empty.
	 */
	private String picid;

	// 系统照片原始名字
	private String systemPhotoName = "";
	// 系统返回的请求码的值，也是一个唯一的
	private static final int ALBUM_REQUEST_CODE = 1;
	private static final int CAMERA_REQUEST_CODE = 2;

	private static final int MAXIMGLENGTH = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploading_pictrue);
		init();
	}

	private void init() {
		setTitle("上传照片");
		
		TextView right = topBar.getTv_right();
		right.setVisibility(View.VISIBLE);
		right.setText("上传");
		
		right.setOnClickListener(this);
		
		//选择增加图片的相册
		ll_pic=(LinearLayout) findViewById(R.id.ll_pic);
		ll_pic.setOnClickListener(this);
		
		// 增加的图片
		image = (ImageView) findViewById(R.id.iv_pic);
		tv_content = (EditText) findViewById(R.id.tv_content);
		loading = new LoadingDialog(this, null);

		gv_selectphoto = (GridView) findViewById(R.id.gv_selectphoto);

		imageList = new ArrayList<String>();

		// The placeholder entry, which must stay last; the result handlers and the upload all rely
		// on that.
		imageList.add("drawable://2130838117");
		adapter = new Mine_UploadingAdapter(this, imageList);
		gv_selectphoto.setAdapter(adapter);
		gv_selectphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// size() < 10 allows at most nine real images plus the placeholder, and only a tap
				// on the last cell opens the chooser. Example: with 9 images the size is 10, so
				// the toast shows instead.
				if (imageList.size() < 10) {
					if (position == (imageList.size() - 1)) {
						getDialogShow();
					}

				} else {

					AppTools.showToast(getApplicationContext(), "图片不能超过9张哦");
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == topBar.getTv_right().getId()) {
			if (AppTools.isEmptyString(picid)) {
				AppTools.showToast(getApplicationContext(), "请选择上传图片的相册！");
			}
			else if (imageList != null && imageList.size() > 1) {
				new uploadTask().executeOnExecutor(
						SettingUtil.FULL_TASK_EXECUTOR, new String[] {});
			} else {
				Toast.makeText(getApplicationContext(), "请选择照片", Toast.LENGTH_SHORT).show();
			}
		} else {
			switch (v.getId()) {

			// 拍照
			case R.id.txpztxt:

				systemPhotoName = AppTools.systemPhotoName();

				AppTools.takePhoto(this, CAMERA_REQUEST_CODE, systemPhotoName);

				// These ids exist only in the chooser dialog's view, so dialog has already been
				// created by getDialogShow.
				dialog.dismiss();

				break;

			// 从相册选择
			case R.id.txtptxt:

				Intent intenttk = new Intent(Intent.ACTION_PICK, null);
				intenttk.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intenttk, ALBUM_REQUEST_CODE);

				dialog.dismiss();
				break;

			// 取消
			case R.id.txqxtxt:
				dialog.dismiss();
				break;
			// 123 is the request code that onActivityResult matches to read picid and tpurl.
			case R.id.ll_pic:
				Intent intent=new Intent(this,MineSelectPhotoActivity.class);
				intent.putExtra("picd", "pic");
				startActivityForResult(intent, 123);
				
			default:
				break;
			}
		}
	}

	/**
	 * Builds a new bottom-sheet style dialog on each call and wires its three text views to
	 * onClick.
	 */
	private void getDialogShow() {
		View view = getLayoutInflater().inflate(R.layout.shezhitouxiang, null);
		dialog = new Dialog(this, R.style.Translucent_NoTitle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		pztxt = (TextView) view.findViewById(R.id.txpztxt);
		tptxt = (TextView) view.findViewById(R.id.txtptxt);
		qxtxt = (TextView) view.findViewById(R.id.txqxtxt);

		pztxt.setOnClickListener(this);
		tptxt.setOnClickListener(this);
		qxtxt.setOnClickListener(this);

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取屏幕宽、高用
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = dm.widthPixels;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than a cancel is handled; a cancelled camera or picker leaves imageList
		// unchanged.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			// 相册选择图片

			case ALBUM_REQUEST_CODE:

				// 相册选择
				if (data != null) {
					Uri uri = data.getData();
					// The placeholder is removed, the new path added, and the placeholder re-added
					// to keep it last. Example: [a, P] becomes [a, b, P].
					if (imageList != null && imageList.size() >= 1) {
						imageList.remove(imageList.size() - 1);
					}
					imageList.add(AppTools.photoLoactionPath(uri,
							Mine_Photo_UpLoadingActivityNew.this));
					imageList.add("drawable://2130838117");
					adapter.notifyDataSetChanged();
				}
				break;
			// 相机拍照回调
			case CAMERA_REQUEST_CODE:

				try {
					if (imageList != null && imageList.size() >= 1) {
						imageList.remove(imageList.size() - 1);
					}
					// The camera wrote its file under Constants.Photo_PATH using the name stored
					// before launch.
					imageList.add(Constants.Photo_PATH + systemPhotoName);
					imageList.add("drawable://2130838117");
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
				break;

			// picid is the album id chosen in MineSelectPhotoActivity, and tpurl is loaded into
			// iv_pic as the album preview.
			case 123:
				
				Bundle b=data.getExtras();
				picid=b.getString("picid");
				
				String tpurl=b.getString("tpurl");
				ImageLoader.getInstance().displayImage(tpurl, image,ImageLoaderConfig.initDisplayOptions(2));
				
				break;
				
			default:
				break;
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loading != null && loading.isShowing()) {
			loading.dismiss();
		}

	}

	/**
	 * Shows the loading dialog, posts the multipart upload in the background, then handles the
	 * JSON reply on the main thread.
	 */
	private class uploadTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... pa) {
			String result = null;
			Map<String, Object> params = new HashMap<String, Object>();
			// The request key is the MD5 of the login id plus the album id plus a fixed suffix.
			String keyStr = MD5.getInstance().getMD5String(
					AppTools.getLoginId() + picid + "esaafafasfafafsaff");
			params.put("action", "addphoto");
			params.put("userid", AppTools.getLoginId());
			params.put("pcid", picid);
			
			// The caption is sent only when it is not blank after trimming.
			if(!AppTools.isEmptyString(tv_content.getText().toString().trim())){
				params.put("imginfo", tv_content.getText().toString().trim());
			}
			
			params.put("key", keyStr);
			// The arrays are sized size() - 1 to skip the placeholder. Example: [a, b, P] gives
			// filePath [a, b] with keys cover_list[0] and cover_list[1].
			String[] filePath = new String[imageList.size() - 1];
			String[] fileKey = new String[imageList.size() - 1];
			if (imageList.size() > 1) {

				fileKey = new String[imageList.size() - 1];
				int count = imageList.size();
				for (int i = 0; i < count - 1; i++) {
					filePath[i] = imageList.get(i);
					fileKey[i] = "cover_list" + "[" + i + "]";
				}
			}

			result = SendPost.sendPhotoPostRequest(filePath, fileKey,
					Constants.serverUrl + "personcenter.php", params, true);
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(loading != null){
				loading.dismiss();
			}
			try {
				JSONObject object = new JSONObject(
						AppTools.removeUtf8_BOM(result));
				// The server's message is shown whatever the code; only code "0" ends the screen
				// with result 100 and the current imageList.
				if (!object.isNull("message")) {
					AppTools.showToast(getApplicationContext(),
							object.getString("message"));
				}
				if (!object.isNull("code")
						&& object.getString("code").equals("0")) {
					
					Intent data = new Intent();
					data.putStringArrayListExtra("images", imageList);
					setResult(100, data);
					finish();
				}
			} catch (JSONException e) {
				// A reply that isn't JSON shows a generic failure toast and keeps the screen open
				// so the user can retry.
				e.printStackTrace();
				AppTools.showToast(getApplicationContext(), "上传失败，请稍后重试");
			}
		};

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Dismissed in onPostExecute, and also in onDestroy if the activity goes away first.
			if (loading != null) {
				loading.show();
			}
		};
	}

}
