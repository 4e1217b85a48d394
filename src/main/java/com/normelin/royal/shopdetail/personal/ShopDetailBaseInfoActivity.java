/*
 * Shows and edits the base profile of a store or, for enterprise users, of a factory. onCreate
 * wires the views and the upload fragment, then initData loads the profile from the factory API or
 * the store endpoint and fills the rows and the shared fields such as storename, pca and
 * telePhone. Each row click opens an editor under its own request code, and onActivityResult
 * copies the edited value back into those fields and views and sets hasChanges. A new logo is
 * picked and sent by ShopDetailBlankUploadFragment, whose callbacks drive a loading dialog and
 * then uploadLogo. onDestroy reports hasChanges to enterprise listeners and deletes the local
 * image file.
 */
package com.normelin.royal.shopdetail.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.Mine_activity_ShopDetailsChangeContact;
import com.normelin.royal.activity.Mine_activity_ShopDetailsChangeName;
import com.normelin.royal.activity.Mine_activity_ShopDetailsChangePhone;
import com.normelin.royal.activity.mine.EditHeadActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.response.ShopDetailBaseInfoResponse;
import com.normelin.royal.okhttpengine.response.ShopDetailEditStoreInfoResponse;
import com.normelin.royal.register.Mine_activity_RegStore_Crf_Introduction;
import com.normelin.royal.register.StorePictureInfoActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.Constants_ShopDetail;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.BusinessHoursActivity;
import com.normelin.ui.fragments.uploads.blanks.AbstractBlankUploadFragment;
import com.normelin.ui.fragments.uploads.blanks.ShopDetailBlankUploadFragment;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.alrevex.bean.factories.FactoryDetailInfoReponse;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Serves as the upload fragment's callback and as the single click listener for every editable
 * row, dispatching on view id.
 */
public class ShopDetailBaseInfoActivity extends BaseActivity implements
		AbstractBlankUploadFragment.BlankUploadFragemntCallback, View.OnClickListener {

	/**
	 * Request code for EditHeadActivity, kept apart from the codes 1 to 6 that onClick gives the
	 * other editors so onActivityResult can tell the results apart.
	 */
	private static final int REQUESTCODE_EDIT_HEAD_PORTRAIT = 100;

	TopView frmSdWoBaseinfoTop;
	ImageView frmSdWoLogoImg;
	TextView frmSdWoTvName;
	LinearLayout frmSdWoLytEwm;
	TextView frmSdWoTvContact;
	TextView frmSdWoTvPhone;
	LinearLayout llfrmSdWoTvOtherPhone;
	TextView frmSdWoTvAddr;
	LinearLayout frmSdWoLytPhoto;
	LinearLayout frmSdWoLytBusinesstime;
	LinearLayout frmSdWoLytSummary;
	TextView frmSdWoTvInformation;
	TextView frmSdWoTvOtherPhone;
	TextView tv_logo, tv_fac_name, tv_factory_photo;

	/**
	 * Read from the launching intent's "storeid" extra and passed to the editors; loading and
	 * uploading use AppTools.getStoreid() instead.
	 */
	String storeid;
	/**
	 * Current display values, filled by initData or initView and overwritten by onActivityResult;
	 * onClick hands them to the editors as starting values.
	 */
	String storename, pca, address, contacter, contacter_phone, telePhone;
	private String areaId;
	String detail_addr, information;
	Double latitude, longitude;
	/**
	 * Only onActivityResult sets it, and onDestroy posts it for enterprise users.
	 */
	private boolean hasChanges = false;// 标记是否发生更改，如果更改则变为true

	private Gson gson;

	/**
	 * Filled only on the store path of initData; onClick's address branch falls back to it when no
	 * factory id is cached and does nothing while it is still null.
	 */
	private UserStoreBean storeBean = null;
	private DisplayImageOptions mHeadImageOption = ImageLoaderConfigFactory
			.getImageOptions(R.drawable.app_circle_image_load_def);
	/**
	 * 选择的新头像
	 */
	private String imagePath;
	/**
	 * Looked up from the layout in onCreate; addPicture starts the pick-and-upload flow whose
	 * results come back through the onBlankUpload callbacks.
	 */
	private ShopDetailBlankUploadFragment mUploadFragment;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_shopdetail_wo_baseinfo);
		frmSdWoBaseinfoTop = (TopView) findViewById(R.id.frm_sd_wo_baseinfo_top);
		frmSdWoLogoImg = (ImageView) findViewById(R.id.frm_sd_wo_logo_img);
		frmSdWoTvName = (TextView) findViewById(R.id.frm_sd_wo_tv_name);
		frmSdWoLytEwm = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_ewm);
		frmSdWoTvContact = (TextView) findViewById(R.id.frm_sd_wo_tv_contact);
		frmSdWoTvPhone = (TextView) findViewById(R.id.frm_sd_wo_tv_phone);
		llfrmSdWoTvOtherPhone = (LinearLayout) findViewById(R.id.ll_frm_sd_wo_tv_other_phone);
		frmSdWoTvAddr = (TextView) findViewById(R.id.frm_sd_wo_tv_addr);
		frmSdWoLytPhoto = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_photo);
		frmSdWoLytBusinesstime = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_businesstime);
		frmSdWoLytSummary = (LinearLayout) findViewById(R.id.frm_sd_wo_lyt_summary);
		frmSdWoTvInformation = (TextView) findViewById(R.id.frm_sd_wo_tv_information);
		frmSdWoTvOtherPhone = (TextView) findViewById(R.id.frm_sd_wo_tv_other_phone);
		tv_logo = (TextView) findViewById(R.id.tv_logo);
		tv_fac_name = (TextView) findViewById(R.id.tv_fac_name);
		tv_factory_photo = (TextView) findViewById(R.id.tv_factory_photo);

		// The cast and call expect a ShopDetailBlankUploadFragment under this id in the layout;
		// the callback is set here, before any logo click can reach addPicture.
		mUploadFragment = (ShopDetailBlankUploadFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_upload);
		mUploadFragment.setBlankUploadFragemntCallback(this);
		
		frmSdWoLytEwm.setOnClickListener(this);
		frmSdWoLytPhoto.setOnClickListener(this);
		frmSdWoLytSummary.setOnClickListener(this);
		findViewById(R.id.frm_sd_wo_logo).setOnClickListener(this);
		findViewById(R.id.ll_frm_sd_wo_tv_name).setOnClickListener(this);
		findViewById(R.id.ll_frm_sd_wo_tv_contact).setOnClickListener(this);
		findViewById(R.id.ll_frm_sd_wo_tv_phone).setOnClickListener(this);
		findViewById(R.id.ll_frm_sd_wo_tv_addr).setOnClickListener(this);
		findViewById(R.id.ll_frm_sd_wo_tv_other_phone).setOnClickListener(this);
		findViewById(R.id.frm_sd_wo_logo_img).setOnClickListener(this);
		findViewById(R.id.frm_sd_wo_lyt_businesstime).setOnClickListener(this);
		gson = new Gson();
		// Listeners are already attached above, so without an intent the screen still responds to
		// taps but no data is requested.
		if(getIntent() == null)
			return;
		storeid = getIntent().getStringExtra("storeid");
		init();
		// Relabels the rows with factory wording and hides the photo and summary rows before any
		// data arrives; init has already hidden the QR code, other-phone and business-hours rows.
		if(isEnterPriseUser()){
			tv_factory_photo.setText("工厂图片");
			tv_fac_name.setText("工厂名称");
			tv_logo.setText("工厂LOGO");
			frmSdWoLytPhoto.setVisibility(View.GONE);
			frmSdWoLytSummary.setVisibility(View.GONE);
		}
		initData();
	}

	/**
	 * Hides the QR code, other-phone and business-hours rows for enterprise users and points the
	 * title bar's back arrow at back().
	 */
	public void init() {

		if(isEnterPriseUser()){
			frmSdWoLytEwm.setVisibility(View.GONE);
			llfrmSdWoTvOtherPhone.setVisibility(View.GONE);
			frmSdWoLytBusinesstime.setVisibility(View.GONE);
		}
		
		frmSdWoBaseinfoTop.setLeftImgVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		frmSdWoBaseinfoTop.setTitle("基本信息");
	}

	/**
	 * Neither path blocks: the rows stay empty until a callback fills them, and on either path a
	 * request error only shows a toast.
	 */
	public void initData() {
		if(isEnterPriseUser()){
			FactoryApi.getFactoryInfo(FactoryCache.getFactoryid(), new BaseMetaCallBack<FactoryDetailInfoReponse>() {
				@Override
				public void onSuccess(FactoryDetailInfoReponse factoryDetailInfoReponse, int actionId) {
					if(factoryDetailInfoReponse.body == null){
						return;
					}
					FactoryDetailInfoBean factoryDetailInfoBean = factoryDetailInfoReponse.body.getDetailInfo();
					if(factoryDetailInfoBean == null){
						return;
					}
					// The shared cache is refreshed only when the response is for the factory id
					// it already holds, and this runs before the isFinishing check, so a closing
					// screen still updates it.
					if((FactoryCache.getFactoryid() != null) && FactoryCache.getFactoryid().equals(factoryDetailInfoBean.getFactoryid())){
						FactoryCache.setLogo(factoryDetailInfoBean.getLogo());
						FactoryCache.setFactory_name(factoryDetailInfoBean.getFactoryName());
						FactoryCache.setPhone(factoryDetailInfoBean.getContact_phone());
						FactoryCache.setAddress(factoryDetailInfoBean.getAddress());
						FactoryCache.setLatitude(factoryDetailInfoBean.getLatitude());
						FactoryCache.setLongitude(factoryDetailInfoBean.getLongitude());
						FactoryCache.setIs_verify(factoryDetailInfoBean.getIs_verify());
					}
					if(isFinishing())
						return;
					ImageLoader.getInstance().displayImage(factoryDetailInfoBean.getLogo(), frmSdWoLogoImg, mHeadImageOption);
					frmSdWoLogoImg.setTag(R.id.tag_image_url, factoryDetailInfoBean.getLogo());
					storename = factoryDetailInfoBean.getFactory_name()+"";
					pca = factoryDetailInfoBean.getPca();
					contacter = factoryDetailInfoBean.getContacts()+"";
					contacter_phone = factoryDetailInfoBean.getContact_phone()+"";
					telePhone = factoryDetailInfoBean.getTelephone()+"";
					address = factoryDetailInfoBean.getAddress()+"";
					areaId = factoryDetailInfoBean.getAreaid();
					// On this path information is reset to empty; the summary row is hidden for
					// enterprise users in onCreate.
					information = "";
					HtmlUtil.setTextWithHtml(frmSdWoTvName, storename);
					HtmlUtil.setTextWithHtml(frmSdWoTvContact, contacter);
					frmSdWoTvPhone.setText(contacter_phone);
					HtmlUtil.setTextWithHtml(frmSdWoTvInformation, information);
					// Same formatting as setOtherPhone, except that an empty telePhone leaves the
					// row untouched instead of clearing it; for example "A,B,C" shows "A等3个电话".
					if(!TextUtils.isEmpty(telePhone)){
						if(telePhone.contains(",")){
							List<String> telePhoneList = Arrays.asList(telePhone.split(","));
							frmSdWoTvOtherPhone.setText(telePhoneList.get(0)+"等"+telePhoneList.size()+"个电话");
						}else{
							frmSdWoTvOtherPhone.setText(telePhone);
						}
					}
					// Joins pca with the factory's address field, while the store path joins pca
					// with detail_addr.
					HtmlUtil.setTextWithHtml(frmSdWoTvAddr, pca + address);

				}
				@Override
				public void onError(int errCode, String errMsg, int actionId) {
					AppTools.showToast(ShopDetailBaseInfoActivity.this, "获取基本信息失败");
				}
			});

		}else{
			storeBean = RoyalApplication.getInstance().getUserStoreBean();
			final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			// storeid is sent only when AppTools.getStoreid() is non-empty and an integer;
			// otherwise the request goes out without it.
			if (!AppTools.isEmptyString(AppTools.getStoreid()) && AppTools.isInteger(AppTools.getStoreid())) {
				params.put("storeid", AppTools.getStoreid());
			}
			String url = Constants_ShopDetail.storeInfo;
			// Runs after every parameter is put and before the post, so it sees the final params
			// map.
			Util.generateKey(params);
			OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
	
				@Override
				public void onError(Request request, Exception e) {
					AppTools.showToast(ShopDetailBaseInfoActivity.this, "获取基本信息失败");
				}
	
				@Override
				public void onResponse(String response) {
					// Skips parsing and view updates once the activity is closing.
					if (isFinishing()) {
						return;
					}
					ShopDetailBaseInfoResponse baseInfoResponse = gson.fromJson(response,
							new TypeToken<ShopDetailBaseInfoResponse>() {
							}.getType());
					// A null response or a missing meta is ignored silently, a meta code other
					// than 200 shows the server's desc, and a 200 with a null body changes
					// nothing.
					if (baseInfoResponse != null && baseInfoResponse.meta != null) {
						if (baseInfoResponse.meta.code == 200) {
							if (baseInfoResponse.body != null) {
								initView(baseInfoResponse);
							}
						} else {
							AppTools.showToast(ShopDetailBaseInfoActivity.this, baseInfoResponse.meta.desc);
						}
					}
				}
	
			}, params);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Copies the store response into the fields and rows, and tags the logo view with its URL,
	 * which the logo image click needs before it opens EditHeadActivity.
	 */
	public void initView(ShopDetailBaseInfoResponse baseInfoResponse) {
		if (baseInfoResponse == null || baseInfoResponse.body == null) {
			return;
		}
		ImageLoader.getInstance().displayImage(baseInfoResponse.body.getLogo(), frmSdWoLogoImg, mHeadImageOption);
		frmSdWoLogoImg.setTag(R.id.tag_image_url, baseInfoResponse.body.getLogo());
		// 记录后台请求的数据
		if (!AppTools.isEmpty(baseInfoResponse.body.getLatitude())) {
			// Parsed only when non-empty; a non-numeric value makes Double.parseDouble throw
			// NumberFormatException.
			latitude = Double.parseDouble(baseInfoResponse.body.getLatitude());
		}
		if (!AppTools.isEmpty(baseInfoResponse.body.getLongitude())) {
			longitude = Double.parseDouble(baseInfoResponse.body.getLongitude());
		}

		storename = baseInfoResponse.body.getStorename();
		contacter = baseInfoResponse.body.getContacter();
		contacter_phone = baseInfoResponse.body.getContacter_phone();
		telePhone = baseInfoResponse.body.getTelephone();
		address = baseInfoResponse.body.getAddress();
		pca = baseInfoResponse.body.getPca();
		detail_addr = baseInfoResponse.body.getDetail_addr();
		information = baseInfoResponse.body.getInformation();
		HtmlUtil.setTextWithHtml(frmSdWoTvName, storename);
		HtmlUtil.setTextWithHtml(frmSdWoTvContact, contacter);
		frmSdWoTvPhone.setText(contacter_phone);
		setOtherPhone();
		HtmlUtil.setTextWithHtml(frmSdWoTvAddr, pca+detail_addr);
		HtmlUtil.setTextWithHtml(frmSdWoTvInformation, information);

		// Must follow setText(contacter_phone): when telePhone is non-empty, it replaces the phone
		// row with the combined count text.
		setTelePhone();
	}

	public void back() {
		AnimationUtil.finishActivityAnimation(this);
	}

	@Override
	public void onClick(View v) {
		// Each editor gets its own request code (6 summary, 5 name, 4 enterprise phone, 3 address,
		// 2 contact, 1 phone list) so onActivityResult can route its result.
		int id = v.getId();
		if (id == R.id.frm_sd_wo_logo) {//修改门店头像
			// The chosen path and the upload progress come back through onBlankUploadChoose and
			// the other fragment callbacks.
			mUploadFragment.addPicture();
		} else if (id == R.id.frm_sd_wo_lyt_ewm) {//门店二维码
			getStoreCode();
		} else if (id == R.id.frm_sd_wo_lyt_photo) {//门店形象照
			Intent intent_storephoto = new Intent(this,
					StorePictureInfoActivity.class);
			startActivity(intent_storephoto);
		} else if (id == R.id.frm_sd_wo_lyt_businesstime) {//营业时间
			Intent intent5 = new Intent(ShopDetailBaseInfoActivity.this,
					BusinessHoursActivity.class);
			intent5.putExtra("store_id", storeid);
			startActivity(intent5);
		} else if (id == R.id.frm_sd_wo_lyt_summary) {//门店简介
			Intent intent4 = new Intent(this,
					Mine_activity_RegStore_Crf_Introduction.class);
			intent4.putExtra("txtiduc", information);
			intent4.putExtra("type", 1);
			startActivityForResult(intent4, 6);
		} else if (id == R.id.ll_frm_sd_wo_tv_name) {//门店名称
			Intent intent = new Intent(this,
					Mine_activity_ShopDetailsChangeName.class);
			intent.putExtra("storeid", storeid);
			intent.putExtra("factoryid", FactoryCache.getFactoryid());
			intent.putExtra("shopdetailname", storename);
			startActivityForResult(intent, 5);
		} else if (id == R.id.ll_frm_sd_wo_tv_phone) {//联系人电话
			// Enterprise users edit a single phone that comes back under code 4; other users edit
			// the contact phone together with telePhone under code 1, the same editor the
			// other-phone row opens.
			if(isEnterPriseUser(this)){
				Intent intent99 = new Intent(this,
						Mine_activity_ShopDetailsChangePhone.class);
				intent99.putExtra("storeid", storeid);
				intent99.putExtra("phones", contacter_phone);
				startActivityForResult(intent99, 4);
			}else{
				Intent intent_CP = new Intent(this, Mine_activity_ShopDetailsChangeOtherContact.class);
				intent_CP.putExtra("phones", contacter_phone);
				intent_CP.putExtra("storeid", storeid);
				intent_CP.putExtra("telephone", telePhone);
				startActivityForResult(intent_CP, 1);
			}
		} else if (id == R.id.ll_frm_sd_wo_tv_addr) {//门店地址
			// A cached factory id takes precedence and sends the factory's cached address;
			// otherwise the store branch needs storeBean, and with neither, nothing opens.
			if(!TextUtils.isEmpty(FactoryCache.getFactoryid())){
				Intent intent2 = new Intent(this,
						ShopDetailChangeAddrActivity.class);
				intent2.putExtra("factoryid", FactoryCache.getFactoryid());
				intent2.putExtra("detail_addr", FactoryCache.getAddress());
				intent2.putExtra("pca", pca);
				intent2.putExtra("areaid", areaId);
				startActivityForResult(intent2, 3);
			}else if (storeBean != null) {
				Intent intent2 = new Intent(ShopDetailBaseInfoActivity.this,
						ShopDetailChangeAddrActivity.class);
				intent2.putExtra("storeid", storeid);
				intent2.putExtra("pca", pca);
				intent2.putExtra("factoryid", FactoryCache.getFactoryid());
				intent2.putExtra("detail_addr", detail_addr);
				intent2.putExtra("areaid", storeBean.getAreaid());
				startActivityForResult(intent2, 3);
			}
		} else if (id == R.id.ll_frm_sd_wo_tv_contact) {//联系人
			Intent intent2 = new Intent(this,
					Mine_activity_ShopDetailsChangeContact.class);
			intent2.putExtra("storeid", storeid);
			intent2.putExtra("contact", contacter);
			startActivityForResult(intent2, 2);
		} else if (id == R.id.ll_frm_sd_wo_tv_other_phone) {//其他电话
			Intent intent_TP=new Intent(this,Mine_activity_ShopDetailsChangeOtherContact.class);
			intent_TP.putExtra("phones", contacter_phone);
			intent_TP.putExtra("storeid", storeid);
			intent_TP.putExtra("telephone", telePhone);
			startActivityForResult(intent_TP, 1);
		} else if (id == R.id.frm_sd_wo_logo_img) {
			// The tag is set only after a logo loads or is replaced, so a tap before that does
			// nothing.
			if(null != v.getTag(R.id.tag_image_url) && v.getTag(R.id.tag_image_url) instanceof String){
				String imgUrl = (String) v.getTag(R.id.tag_image_url);
				startActivityForResult(
						new Intent(this, EditHeadActivity.class).putExtra("storeId", storeid).putExtra("imageUrl", imgUrl),
						REQUESTCODE_EDIT_HEAD_PORTRAIT);
			}
		}
	}
	
	/**
	 * Reads the "store_url" preference and falls back to QRCodeUrlConfigManager.STORE_URL when it
	 * is not set.
	 */
	public void getStoreCode(){
		String url = SystemSettingSharedPrefer.getInstance().getString("store_url", QRCodeUrlConfigManager.STORE_URL);
		toGroupEwm(url);
	}

	public void toGroupEwm(String url){
        
    }
	
	/**
	 * Saves a new logo on the server. Enterprise users post factory_id to the factory edit URL;
	 * other users post storeid, only when it is a valid integer, to the store edit URL. Both send
	 * the given logo string, and a null logo sends nothing.
	 */
	private void uploadLogo(final String logo) {
		if(logo == null){
			return;
		}
		final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		String url = "";
		if (isEnterPriseUser(this)) {
			url = Constants_Register.editFactoryBaseInfo;
			params.put("factory_id", FactoryCache.getFactoryid());
		} else {
			if (!AppTools.isEmptyString(AppTools.getStoreid()) && AppTools.isInteger(AppTools.getStoreid())) {
				params.put("storeid", AppTools.getStoreid());
			}
			url = Constants_ShopDetail.editStoreinfo;
		}
		params.put("logo", logo);

		Util.generateKey(params);
		OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				AppTools.showToast(ShopDetailBaseInfoActivity.this, "头像修改失败");
			}

			@Override
			public void onResponse(String response) {
				if (isFinishing()) {
					return;
				}
				ShopDetailEditStoreInfoResponse baseInfoResponse = gson.fromJson(response,
						new TypeToken<ShopDetailEditStoreInfoResponse>() {
						}.getType());
				// On success the view shows the local file at imagePath rather than the uploaded
				// value, and the tag is updated so the next image tap opens that file.
				if (baseInfoResponse != null && baseInfoResponse.meta != null && baseInfoResponse.meta.code == 200) {
					ImageLoader.getInstance().displayImage("file://" + imagePath, frmSdWoLogoImg, mHeadImageOption);
					frmSdWoLogoImg.setTag(R.id.tag_image_url, "file://" + imagePath);
					//更新FactoryCache中的头像
					if(!StringUtil.isEmpty(logo) && isEnterPriseUser(ShopDetailBaseInfoActivity.this)){
						FactoryCache.setLogo(mUploadFragment.getOssObjectUrl(logo));
					}

				}
			}

		}, params);
	}

	@Override
	public void onBlankUploadChoose(String path) {
		// Keeps the chosen local path for display after a successful save and for deletion in
		// onDestroy.
		imagePath = path;
		showLoadingDialog(true);
	}

	@Override
	public void onBlankUploadProgress(int progress, String percent) {
		// Only the integer is shown; for example, progress 42 gives "42%".
		setLoadingText(progress+"%");
	}

	@Override
	public void onBlankUpploadSuccess(String path, String ossUrl) {
		// The dialog closes as soon as uploadLogo queues its request, not when the server answers.
		uploadLogo(path);
		showLoadingDialog(false);
	}

	@Override
	public void onBlankUpploadFail(String path) {
		showLoadingDialog(false);
		ToastUtil.show("头像上传失败");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or data-less results return before hasChanges is set, so only accepted edits
		// count as changes.
		if (resultCode == RESULT_CANCELED)
			return;
		if (data == null) {
			return;
		}
		hasChanges = true;

		// Each branch reads the extra its editor returns and refreshes only that row.
		if (requestCode == 6) {
			information = data.getStringExtra("txtiduc");
			HtmlUtil.setTextWithHtml(frmSdWoTvInformation, information);
		} else if (requestCode == 5) {
			storename = data.getStringExtra("storeName");
			HtmlUtil.setTextWithHtml(frmSdWoTvName, storename);
		} else if (requestCode == 4) {
			contacter_phone = data.getStringExtra("phone");
			frmSdWoTvPhone.setText(contacter_phone);
		} else if (requestCode == 3) {
			pca = data.getStringExtra("pca");
			detail_addr = data.getStringExtra("detail_address");
			HtmlUtil.setTextWithHtml(frmSdWoTvAddr, pca+detail_addr);
		} else if (requestCode == 2) {
			contacter = data.getStringExtra("contact");
			HtmlUtil.setTextWithHtml(frmSdWoTvContact, contacter);
		}else if(requestCode == 1){
			// Code 1 returns both numbers, and setOtherPhone and then setTelePhone rebuild both
			// phone rows from them.
			telePhone=data.getStringExtra("telephone");
			contacter_phone = data.getStringExtra("contact_phone");
			frmSdWoTvPhone.setText(contacter_phone);
			setOtherPhone();
			setTelePhone();
		}else if(requestCode == REQUESTCODE_EDIT_HEAD_PORTRAIT && data != null){
			// A non-empty path is shown as a local file and tagged so that a later tap reopens it;
			// onDestroy deletes that file.
			imagePath = data.getStringExtra("imagePath");
			if(!StringUtil.isEmpty(imagePath)){
				ImageLoader.getInstance().displayImage("file://" + imagePath, frmSdWoLogoImg, mHeadImageOption);
				frmSdWoLogoImg.setTag(R.id.tag_image_url, "file://" + imagePath);
			}
		}

	}

	/** The 其他电话 row: the one other phone, the first of several with their number, or nothing. */
	private void setOtherPhone() {
		// Unlike the enterprise path in initData, a null or empty telePhone clears the row; for
		// example "X,Y" splits into two parts and shows "X等2个电话".
		if(!TextUtils.isEmpty(telePhone)){
			if(telePhone.contains(",")){
				List<String> telePhoneList = Arrays.asList(telePhone.split(","));
				frmSdWoTvOtherPhone.setText(telePhoneList.get(0)+"等"+telePhoneList.size()+"个电话");
			}else{
				frmSdWoTvOtherPhone.setText(telePhone);
			}
		}else{
			frmSdWoTvOtherPhone.setText("");
		}
	}

	/**
	 * Puts the contact phone and a total count into the phone row. The count is the number of
	 * comma-separated telePhone entries plus one for the contact phone, so contact "P" with
	 * telePhone "A,B" shows "P等3个电话". A null or empty telePhone leaves the row as it is.
	 */
	private void setTelePhone() {
		String tele = telePhone;
		if (tele == null || tele == ""  || tele.length() <= 0){
		   return;
		 }
		String  list[]=tele.split(",");
		int i=list.length-list.length;
		if(i!=-1){
		  frmSdWoTvPhone.setText(contacter_phone+"等"+(list.length+1)+"个电话");
		}else{
		  frmSdWoTvPhone.setText(contacter_phone);
		}
			
	}
	
	//--------------------EventBus注册-----------------------
	
	@Subscriber(tag = "tags_factory_address_change")
	public void onAddressChanged(String detail_address){
		// Keeps the current pca prefix and replaces only the detail part of the shown address; the
		// verify handler below does the same with its string.
		this.detail_addr = detail_address;
		HtmlUtil.setTextWithHtml(frmSdWoTvAddr, pca+detail_addr);
	}

	@Subscriber(tag = "tags_address_verfy_change")
	public void onAddressVerfyChanged(String verfi_info){
		this.detail_addr = verfi_info;
		HtmlUtil.setTextWithHtml(frmSdWoTvAddr, pca+detail_addr);
	}

	@Override
	protected void onDestroy() {
		// Posted before super.onDestroy; listeners on this tag receive false when no editor
		// returned a result.
		if (isEnterPriseUser(this))
			EventBus.getDefault().post(hasChanges, "tag_change_user_update");
		super.onDestroy();
		// Removes the local image at imagePath, whichever flow set it last, once the screen
		// closes.
		if (!TextUtils.isEmpty(imagePath)){
			deleteFiles(imagePath);
		}
	}

	/**
	 * 删除压缩之后的文件
	 */
	private void deleteFiles(String filePath) {
		// After deleting the file, the media scanner broadcast for its URI lets the system media
		// index drop the entry; the boolean returned by delete() is not checked.
		File file = new File(filePath);
		file.delete();
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		sendBroadcast(intent);
	}
}
