/*
 * Lets a store user write a post with a title, content and a set of linked products, either
 * creating a new one or editing an existing one, as chosen by the intent's "type" extra. In edit
 * mode, initData fetches the existing post and fills in the fields, the comma-joined product id
 * string gids and the product thumbnails. Products are picked through
 * Mine_activity_AddProductActivity under request code 11, and its result replaces gids and the
 * thumbnails. The top bar's right button checks the fields and posts them to the add or edit
 * endpoint, then finishes with RESULT_OK on success. gids is the shared state: both the load and
 * the picker write it, and the save sends it.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解释：发布动态界面
 */
public class Mine_activity_ReleaseDynamics extends BaseActivity implements View.OnClickListener{

	private TopView topbar;
	private LinearLayout mAddpic;
	private EditText mDtbt;//动态标题
	private EditText mDtnr;//动态内容
	/**
	 * Comma-separated product ids, e.g. "3,7,9"; the submit button refuses to post while this is
	 * empty.
	 */
	private String gids;//商品id
	/**
	 * Per-product ids, filled from the server's allgoods list or split from gids.
	 */
	private String[] gidStrings=null;
	private ImageView mDtpic;
	/**
	 * Image URLs, one per thumbnail added to mAddpic.
	 */
	private String[] picurl=null;
	/**
	 * Read from the "type" extra, defaulting to 0; it selects the title, the button text and which
	 * endpoint saveDynamicApi posts to.
	 */
	private int type=0;//0发布，1编辑
	private LoadingDialog loading;
	/**
	 * Post id from the intent; it is sent only when loading a post and when saving in edit mode.
	 */
	private String sdynamicid;//动态id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_releasedynamics);
		initView();
		initData();
	}
	private void initView(){
		topbar=(TopView)findViewById(R.id.topbar);
		mAddpic=(LinearLayout)findViewById(R.id.ll_addpic);
		mDtbt=(EditText)findViewById(R.id.et_dtbt);
		mDtnr=(EditText)findViewById(R.id.et_dtnr);
		mDtpic=(ImageView)findViewById(R.id.iv_dtpic);
		mDtpic.setOnClickListener(this);
		mDtnr.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only warns once the text reaches 500 characters and does not cut it; the 500
				// limit is checked again on submit.
				if (s.toString().length()>=500) {
					AppTools.showToast(Mine_activity_ReleaseDynamics.this, "亲，最多输入500个字哦");
				}
			}
		});
		loading = new LoadingDialog(this, null);

	}
	private void initData(){
		type=getIntent().getIntExtra("type", 0);
		sdynamicid=getIntent().getStringExtra("sdynamicid");
		topbar.getTv_right().setVisibility(View.VISIBLE);
		topbar.setRightTxtVListener(this);
		if (type==0) {
			setTitle("发布动态");
			topbar.getTv_right().setText("发布");
		}else if(type==1){
			setTitle("编辑动态");
			topbar.getTv_right().setText("保存");
			// Edit mode loads the stored post so the fields start filled in.
			getDynamicApi();
		}
	}
	@Override
	public void onClick(View v) {
		if (v.getId()==topbar.getTv_right().getId()) {
			// Checks run in order and the first failure shows its toast and stops. The lengths are
			// measured after trim, so "  abc  " counts as 3 characters against the 20-character
			// title limit.
			if (AppTools.isEmptyString(mDtbt.getText().toString().trim())) {
				showToast("请输入动态标题！");
				return;
			}else if(AppTools.isEmptyString(mDtnr.getText().toString().trim())){
				showToast("请输入动态内容！");
				return;
			}else if(mDtbt.getText().toString().trim().length()>20){
				showToast("标题不能大于20个字！");
				return;
			}else if(mDtnr.getText().toString().trim().length()>500){
				showToast("内容不能超过500个字！");
				return;
			}else if(AppTools.isEmptyString(gids)){
				showToast("请添加推广产品！");
				return;
			}
			saveDynamicApi();
		}
		if (v.getId()==R.id.iv_dtpic) {
			Intent intent=new Intent(this, Mine_activity_AddProductActivity.class);
			// Passes the current selection so the picker can show it as already chosen.
			if (!AppTools.isEmptyString(gids)) {
				intent.putExtra("selectGoodsId", gids);
			}
			startActivityForResult(intent, 11);
		}
	}
	/**
	 * 解释：根据动态id获取动态详细信息
	 */
	private void getDynamicApi(){
		loading.show();
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		param.put("userid", AppTools.getLoginId());
		param.put("storeid", AppTools.getStoreid());
		param.put("sdynamicid", sdynamicid);
		param.put("ver", Constants_Register.VersionCode + "");
		param.put("dvt", "2");
		// Runs after every other entry is in the map, so it receives the complete parameter set.
		Util.generateKey(param);
		OkHttpClientManager.postAsyn(Constants_ShopDetail.storeDynamic, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				showToast(getString(R.string.connect_to_the_network_error));
			}
			@Override
			public void onResponse(String response) {
				loading.dismiss();
				Gson gson = new Gson();
				try {
					JSONObject object = new JSONObject(response);
					ResponMetaBean meta = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
					// Fields are filled only for meta code 200; a null meta shows no message at
					// all.
					if (meta!=null) {
						if (meta.getCode()==200) {
							JSONObject jsonObject = new JSONObject(object.optString("body"));
							//开始填充信息
							mDtbt.setText(jsonObject.optString("title"));
							mDtnr.setText(jsonObject.optString("content"));
							//赋值商品id与图片数组
							JSONArray allgoodsjsonarray = new JSONArray(jsonObject.optString("allgoods"));
							if (allgoodsjsonarray.length()>0) {
								gidStrings = new String[allgoodsjsonarray.length()];
								picurl = new String[allgoodsjsonarray.length()];
								for (int i = 0; i < allgoodsjsonarray.length(); i++) {
									JSONObject jsonObject2 = allgoodsjsonarray.optJSONObject(i);
									gidStrings[i] = jsonObject2.optString("gid");
									picurl[i] = jsonObject2.optString("goods_img");
								}
								StringBuilder sb=new StringBuilder();
								// Each id is joined with a trailing comma and the last comma is
								// then dropped, so ["3","7"] gives "3,7," and then "3,7". The
								// length>0 check above keeps deleteCharAt from running on an empty
								// builder.
								for (int j = 0; j < gidStrings.length; j++) {
									sb.append(gidStrings[j]+",");
								}
								sb.deleteCharAt(sb.length()-1);
								gids=sb.toString();
								// Thumbnails are appended to mAddpic, which is not cleared here.
								addImageView(picurl);
							}
						}else {
							AppTools.showToast(getApplicationContext(), meta.getDesc());
						}
					}
				} catch (Exception e) {
					// Any parse failure lands here, including a body without "allgoods".
					AppTools.showToast(getApplicationContext(), "数据解析异常");
				}
			}
		}, param);
	}
	/**
	 * 解释：保存动态相关数据到服务器
	 */
	private void saveDynamicApi(){
		loading.show();
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();

		param.put("storeid", AppTools.getStoreid());
		param.put("title", mDtbt.getText().toString().trim());
		param.put("content", mDtnr.getText().toString().trim());
		param.put("gids",gids);
		param.put("ver", Constants_Register.VersionCode + "");
		param.put("dvt", "2");
		String url="";
		if (type==0) {
			url=Constants_ShopDetail.addStoreDynamic;
		}else if(type==1){
			// Only edit mode names the post being changed.
			param.put("sdynamicid", sdynamicid);
			url=Constants_ShopDetail.editStoreDynamic;
		}
		Util.generateKey(param);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				loading.dismiss();
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}
			@Override
			public void onResponse(String response) {
				loading.dismiss();
				Gson gson = new Gson();
				try {
					JSONObject object = new JSONObject(response);
					ResponMetaBean meta = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
					if (meta!=null) {
						if (meta.getCode()==200) {
							//保存成功后，返回上一个页面
							setResult(RESULT_OK);
							finish();
							AppTools.showToast(getApplicationContext(), "动态发布成功");
						}else {
							AppTools.showToast(getApplicationContext(), meta.getDesc());
						}
					}
				} catch (Exception e) {
					AppTools.showToast(getApplicationContext(), "数据解析异常");
				}
			}
		}, param);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker keeps the previous selection and thumbnails.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
			case 11:
				// All selection state and thumbnails are reset first, so the picker's result fully
				// replaces the old one.
				gids="";
				gidStrings=null;
				picurl=null;
				mAddpic.removeAllViews();

				Bundle b = data.getExtras();
				gids=b.getString("gid");
				// gidStrings is set only when there are two or more ids; a single id "5" leaves
				// gidStrings null while gids is "5".
				if (!StringUtil.isEmpty(gids)&&gids.contains(",")) {
					gidStrings=gids.split(",");
				}
				ArrayList<String> tpurls=b.getStringArrayList("tpurl");
				// Without a "tpurl" list no thumbnails are drawn, even if gids was set.
				if (tpurls!=null) {
					picurl=new String[tpurls.size()];
					for (int i = 0; i < tpurls.size(); i++) {
						picurl[i]=tpurls.get(i);
					}
					addImageView(picurl);
				}
				break;
		}
	}
	private void addImageView(String[] picurl){
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int length = picurl.length;
		for (int i = 0; i < length; i++) {
			ImageView iv = new ImageView(this);
			// Each thumbnail is a square one fifth of the screen width, e.g. 1080 px wide gives
			// 216×216, with a 10 px gap on the right.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dm.widthPixels/5, dm.widthPixels/5);
			lp.setMargins(0, 0, 10, 0);
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(Mine_activity_ReleaseDynamics.this, Mine_activity_AddProductActivity.class);
					if (!AppTools.isEmptyString(gids)) {
						intent.putExtra("selectGoodsId", gids);
					}
					// Tapping a thumbnail reopens the picker with the same request code, adding
					// type "1".
					intent.putExtra("type", "1");
					startActivityForResult(intent, 11);
				}
			});
			ImageLoader.getInstance().displayImage(picurl[i], iv,ImageLoaderConfig.initDisplayOptions(2));
			mAddpic.addView(iv);
		}
	}
}
