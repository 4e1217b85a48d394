/*
 * Creates a new photo album or edits an existing one, depending on the type extra, "new" or
 * "edit". In new mode the user picks a cover from the camera or gallery through a bottom dialog,
 * and uploadTask posts the album name together with the cover file. In edit mode the cover comes
 * from MineSelectPhotoActivity, and a plain thread posts the new name and picture id, then hands
 * the reply to handler. Both requests sign their fields with an MD5 key, and both show the
 * server's message on the UI thread when the reply arrives. imgPath and systemPhotoName carry the
 * chosen cover from onActivityResult to the upload.
 */
package com.normelin.royal.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建相册
 *
 */
public class MineNewPhotoActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_photoname;
	
	private ImageView iv_clear;
	
	private ImageView iv_pic;
	
	private LinearLayout ll_pic;
	
	private LoadingDialog loading;
	
	/**
	 * Album id, name, mode, current cover URL and cover picture id are all read from the launching
	 * intent; pimgid is replaced when a new cover is picked in edit mode.
	 */
	private String picd;
	
	private String title;
	
	private String type;
	
	private String picurl;
	
	private String pimgid;
	private static final int ALBUM_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private Dialog dialog;
    private TextView pztxt, tptxt, qxtxt;
    /**
     * Local file path of the chosen cover in new mode; it stays empty until onActivityResult sets
     * it, and the save button refuses to upload while it is empty.
     */
    private String imgPath="";
    /**
     * File name generated for the camera shot; it is kept across recreation so the camera result
     * can still rebuild the file path.
     */
    private String systemPhotoName="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_newphotoctivity);
		// Only systemPhotoName is read back here; imgPath is written in onSaveInstanceState but is
		// not restored.
		if(savedInstanceState!=null&&savedInstanceState.getString("systemPhotoName")!=null){
			systemPhotoName=savedInstanceState.getString("systemPhotoName");
		}
		initView();
		initData(); 
	}
	
	private void initView(){
		setTitle("新建相册");
		TextView tv_right=topBar.getTv_right();
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("新建");
		tv_right.setOnClickListener(this);
		
		//接受参数
		Intent intent=getIntent();
		picd=intent.getStringExtra("picd");
		title=intent.getStringExtra("title");
		type=intent.getStringExtra("type");
		picurl=intent.getStringExtra("picurl");
		pimgid=intent.getStringExtra("pimgid");
		
		iv_clear=(ImageView)findViewById(R.id.iv_clear);
		iv_clear.setOnClickListener(this);
		iv_pic=(ImageView)findViewById(R.id.iv_pic);
		ll_pic=(LinearLayout)findViewById(R.id.ll_pic);
		ll_pic.setOnClickListener(this);
		et_photoname=(EditText)findViewById(R.id.et_photoname);
		et_photoname.clearFocus();
	}
	private void initData(){
		loading=new LoadingDialog(this,null);
		
		// Edit mode prefills the screen with the current cover and name, and the top bar switches
		// to cover-change wording with a save button.
		if(type.equals("edit")){
			ImageLoader.getInstance().displayImage(picurl, iv_pic,ImageLoaderConfig.initDisplayOptions(2));
			et_photoname.setText(title);
			topBar.getTv_tital().setText("更换封面");
			topBar.getTv_right().setText("保存");
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(!AppTools.isEmptyString(imgPath)){
			outState.putString("imgPath", imgPath);
		}
		outState.putString("systemPhotoName", systemPhotoName);
	}
    @Override
    public void onClick(View v) {
    	// The top bar's right button is the save action in both modes. Every other id goes to the
    	// switch, which also serves the cover dialog's three buttons, because getDialogShow
    	// registers this activity as their listener.
    	if(v.getId()==topBar.getTv_right().getId()){
    		if(!et_photoname.getText().toString().trim().equals("")){
    			if(type.equals("edit")){
    				if(loading!=null){
    					loading.show();
    				}
    				new Thread(new Runnable() {
						
						// Runs off the UI thread. The key is the MD5 of the trimmed name, pimgid,
						// picd and a fixed suffix, in that order; the same values are then sent as
						// category_name, pimgid and pcid.
						@Override
						public void run() {
							//生成key
							String keyStr=MD5.getInstance().getMD5String(et_photoname.getText().toString().trim()+pimgid+picd+"YOUR_SIGN_SALT");
							//定义发送的数据集合
							List<NameValuePair> params = new ArrayList<NameValuePair>();
							//添加
							params.add(new BasicNameValuePair("action", "editpcategory"));
							params.add(new BasicNameValuePair("category_name", et_photoname.getText().toString().trim()));
							params.add(new BasicNameValuePair("pimgid", pimgid));
							params.add(new BasicNameValuePair("pcid", picd));
							params.add(new BasicNameValuePair("key", keyStr));
							//发送post
							String requst = MyHttpClientHelper.doPostSubmit(Constants.serverUrl+"personcenter.php", params);
							//发送消息
							Message msg = handler.obtainMessage(2, requst);
							// The raw reply goes to handler as message 2, which dismisses the
							// dialog, shows the reply and closes the screen on the UI thread.
							handler.sendMessage(msg);
						}
					}).start();
    				
    				
    			}else if(type.equals("new")){
    				
    				// New mode needs a cover image before uploading; uploadTask shows the loading
    				// dialog in its onPreExecute.
    				if(AppTools.isEmptyString(imgPath)){
    					AppTools.showToast(this, "请先选择封面图片");
    				}else{
    					new uploadTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
    				}
    			}
    		}else{
    			Toast.makeText(this, "亲~请输入相册名", Toast.LENGTH_SHORT).show();
    		}
    	}else{
	    	switch (v.getId()) {
	        case R.id.txpztxt:
            	// A fresh file name is generated for each shot and kept in the field, so
            	// onActivityResult can build the photo's path from it.
            	systemPhotoName=AppTools.systemPhotoName();
                AppTools.takePhoto(this, CAMERA_REQUEST_CODE, systemPhotoName);
                dialog.dismiss();
                break;
            case R.id.txtptxt:
                Intent intenttk = new Intent(Intent.ACTION_PICK,null);
                intenttk.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                startActivityForResult(intenttk, ALBUM_REQUEST_CODE);
                dialog.dismiss();
                break;
            case R.id.txqxtxt:
                dialog.dismiss();
                break;
	        case R.id.iv_clear:
	        	et_photoname.setText("");
	        	break;
	        case R.id.ll_pic:
	        	// Edit mode picks an existing picture through MineSelectPhotoActivity with request
	        	// 123; new mode opens the camera and gallery dialog.
	        	if(type.equals("edit")){
	        		Intent intent = new Intent(this, MineSelectPhotoActivity.class);
		    		intent.putExtra("picd", picd);
		    		startActivityForResult(intent, 123);
	        	}else if(type.equals("new")){
	        		getDialogShow();
	        	}
	    		break;
	    	}
    	}

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than cancel is handled. The gallery case is also skipped when no data
        // intent comes back.
        if(resultCode!=RESULT_CANCELED){
        	
            switch (requestCode) {
                case ALBUM_REQUEST_CODE:
                    if(data!=null){
                    	  //读取相册
                        Uri uri=data.getData();
                        imgPath=AppTools.photoLoactionPath(uri, this);
                    	ImageLoader.getInstance().displayImage("file://"+imgPath, iv_pic,ImageLoaderConfig.initDisplayOptions(2));
                    }
                  
                    
                    break;
                case CAMERA_REQUEST_CODE:
                    // The camera writes to Constants.Photo_PATH plus the name chosen before
                    // launching it, so the path is rebuilt here rather than read from the result
                    // intent.
                    try {
                        //读取相机拍照
                    	imgPath=Constants.Photo_PATH+systemPhotoName;
                        
                        ImageLoader.getInstance().displayImage("file://"+imgPath, iv_pic,ImageLoaderConfig.initDisplayOptions(2));
                    } catch (Exception e) {
					}
                    break;
                case 123:
                	// The picker returns the chosen picture's id as picid, which becomes the
                	// pimgid sent by the edit request, and its URL as tpurl for the preview.
                	Bundle bundle=data.getExtras();
                	pimgid=bundle.getString("picid");
                	ImageLoader.getInstance().displayImage(bundle.getString("tpurl"),iv_pic, ImageLoaderConfig.initDisplayOptions(2));
                default:
                    break;
            }
        }
    }

    
    private void getDialogShow() {
        View view = getLayoutInflater().inflate(R.layout.shezhitouxiang, null);
        // Builds a full-width dialog with camera, gallery and cancel buttons; it is kept in dialog
        // so the click handlers can dismiss it.
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pztxt = (TextView) view.findViewById(R.id.txpztxt);
        tptxt = (TextView) view.findViewById(R.id.txtptxt);
        qxtxt = (TextView) view.findViewById(R.id.txqxtxt);
        pztxt.setOnClickListener(MineNewPhotoActivity.this);
        tptxt.setOnClickListener(MineNewPhotoActivity.this);
        qxtxt.setOnClickListener(MineNewPhotoActivity.this);
        DisplayMetrics dipMetrics =new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dipMetrics);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = dipMetrics.widthPixels;

        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;

        dialog.onWindowAttributesChanged(wl);

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    } 

    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
    
    private class uploadTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... arg0) {
			// The key is the MD5 of the trimmed name, the login id and a fixed suffix. The cover
			// file is sent as a single part under the field name cover.
			Map<String, Object> params= new HashMap<String, Object>();
			//生成key
			String key=MD5.getInstance().getMD5String(et_photoname.getText().toString().trim()+AppTools.getLoginId()+"YOUR_SIGN_SALT");
			params.put("action", "addpcategory");
			params.put("category_name", et_photoname.getText().toString().trim());
			params.put("userid", AppTools.getLoginId());
			params.put("key", key);
			String[] photoPaths=new String[1];
			String[] photoKeys=new String[1];
			photoPaths[0]=imgPath;
			photoKeys[0]="cover";
			String resultString=SendPost.sendPhotoPostRequest(photoPaths, photoKeys, Constants.serverUrl+"personcenter.php", params, true);
			return resultString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(loading!=null&&loading.isShowing()){
				loading.dismiss();
			} 
			try {
				// A message field is shown whenever it is present. Only code "0" counts as
				// success: it returns result code 100 with state=success and closes the screen.
				// Any other code leaves the screen open.
				JSONObject object=new JSONObject(AppTools.removeUtf8_BOM(result));
				if(!object.isNull("message")){
					AppTools.showToast(getApplicationContext(), object.getString("message"));
				}
				if(!object.isNull("code")&&object.getString("code").equals("0")){
					Intent data = new Intent();
					data.putExtra("state", "success");
					setResult(100, data);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(loading!=null){
				loading.show();
			}
		}
    	
    }
    
	 @SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				try {
					if (loading != null&&loading.isShowing()) {
						loading.dismiss();
					}
					JSONObject jo = new JSONObject(AppTools.removeUtf8_BOM((String)msg.obj));
					Toast.makeText(MineNewPhotoActivity.this,jo.getString("message"), Toast.LENGTH_SHORT).show();
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

	};
}
