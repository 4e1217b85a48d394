/*
 * Shows one factory's details, looked up by the id passed in the launching intent. onCreate reads
 * the id and a flag, binds the views, and then starts one network request. When the flag is true,
 * which is the default if the extra is absent, it calls getFactoryInfo and hands the body to
 * handlerEnterpriseRequest. Otherwise it calls getChinaFactoryInfo and fills a smaller set of
 * fields inline. Both paths use setAddress for the address text and skip successful results that
 * arrive once the activity is finishing.
 */
package com.normelin.royal.activity.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.factories.FactoryApi;
import com.alrevex.bean.factories.FactoryChinaInfo;
import com.alrevex.bean.factories.FactoryChinaInfoResponse;
import com.alrevex.bean.factories.FactoryDetailInfoBean;
import com.alrevex.bean.factories.FactoryDetailInfoReponse;
import com.alrevex.bean.factories.FactoryDetailInfoResultBody;

/**
 * 企业详情
 */
public class FactoryDetailsActivity extends BaseActivity {
	private TopView topbar;
	private TextView factoryNameTextView;
	private TextView ratingTextView;
	private TextView factoryAddressTextView;
	private TextView contacterTextView;
	private TextView contacterTelTextView;
	private ImageView frm_sd_shopaddr_img_location; // 地址定位图标
	private ImageView frm_sd_shopcontact_img_phone;// 联系电话图标
	private RatingBar ratingBar;
	private ImageView factoryLogoImageView;
	private ImageView authoriedImageView;

	private String factoryId;
	private boolean wolianFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_info);
		factoryId = getIntent().getStringExtra("factoryid");
		wolianFactory = getIntent().getBooleanExtra("wolianFactory", true);
		// initView must run first, because the callbacks started by initData write into the view
		// fields it assigns.
		initView();
		initData();
	}

	private void initView() {
		initTopBar();
		factoryLogoImageView = (ImageView) findViewById(R.id.iv_factory_logo);
		authoriedImageView = (ImageView) findViewById(R.id.iv_authoried);
		factoryNameTextView = (TextView) findViewById(R.id.tv_factory_name);
		ratingTextView = (TextView) findViewById(R.id.tv_rating);
		factoryAddressTextView = (TextView) findViewById(R.id.tv_factory_address);
		contacterTextView = (TextView) findViewById(R.id.tv_contacter);
		contacterTelTextView = (TextView) findViewById(R.id.tv_contact_phone);
		frm_sd_shopaddr_img_location = (ImageView) findViewById(R.id.frm_sd_shopaddr_img_location);
		frm_sd_shopcontact_img_phone = (ImageView) findViewById(R.id.frm_sd_shopcontact_img_phone);
		
		// Both icons share this one listener, and tapping either only shows a coming-soon toast;
		// no map or dialer is opened.
		View.OnClickListener listener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.show("即将开放，敬请期待");
			}
		};
		frm_sd_shopaddr_img_location.setOnClickListener(listener);
		frm_sd_shopcontact_img_phone.setOnClickListener(listener);
		
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
	}

	private void initTopBar() {
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setTitle("工厂详情");
		// The right-hand icon is hidden, leaving only the left icon, which closes the screen.
		topbar.getIv_right().setVisibility(View.GONE);
		topbar.setLeftImgVListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		// With no id no request is made, so the views keep their layout defaults after the error
		// toast.
		if (TextUtils.isEmpty(factoryId)) {
			ToastUtil.show("数据错误");
			return;
		}
		if (wolianFactory) {
			FactoryApi.getFactoryInfo(factoryId, new BaseMetaCallBack<FactoryDetailInfoReponse>() {

				@Override
				public void onSuccess(FactoryDetailInfoReponse response, int promptId) {
					// The response can arrive after the user has left, so views of a finishing
					// activity are not touched.
					if (isFinishing()) {
						return;
					}
					handlerEnterpriseRequest(response.body);
				}

				@Override
				public void onError(int errorCode, String errorMsg, int promptId) {
					ToastUtil.show(errorMsg);
				}
			});
		} else {
			FactoryApi.getChinaFactoryInfo(factoryId, new BaseMetaCallBack<FactoryChinaInfoResponse>() {

				@Override
				public void onSuccess(FactoryChinaInfoResponse response, int promptId) {
					if (isFinishing()) {
						return;
					}
					FactoryChinaInfo factoryChinaInfo = response.body;
					if (factoryChinaInfo == null) {
						return;
					}
					// Prefixing an empty string turns a null name into the text "null" instead of
					// throwing.
					factoryNameTextView.setText("" + factoryChinaInfo.getName());
					setAddress(factoryChinaInfo.getAddress());
					// This path has no approval status, so it always shows the unverified badge,
					// and the logo and contact name stay as in the layout.
					authoriedImageView.setImageResource(R.drawable.home_unverified);
					contacterTelTextView.setText("" + factoryChinaInfo.getTelphone());
					// The rating is set to the same fixed values on both paths, and no rating
					// field is read.
					ratingBar.setRating(5);
					ratingTextView.setText("10分");
				}

				@Override
				public void onError(int errorCode, String errorMsg, int promptId) {
					if (isFinishing()) {
						return;
					}
					ToastUtil.show("数据请求失败");
				}
			});
		}
	}

	private void handlerEnterpriseRequest(FactoryDetailInfoResultBody mResponse) {
		// A missing body or detail object leaves the screen unchanged and shows no message.
		if (mResponse == null) {
			return;
		}
		FactoryDetailInfoBean factoryDetailInfo = mResponse.getDetailInfo();
		if (factoryDetailInfo == null) {
			return;
		}

		factoryNameTextView.setText("" + factoryDetailInfo.getFactory_name());

		// The logo is loaded only when a URL is present; otherwise the layout's image stays.
		if (!TextUtils.isEmpty(factoryDetailInfo.getLogo())) {
			ImageLoader.getInstance().displayImage(factoryDetailInfo.getLogo(), factoryLogoImageView,
					ImageLoaderConfig.initDisplayOptions(3), ImageLoaderConfig.getListner(3));
		}

		// Region and street address are joined with no separator, and each null counts as empty.
		// If both are null, the empty result makes setAddress show the placeholder.
		setAddress((factoryDetailInfo.getPca() == null ? "" : factoryDetailInfo.getPca())
				+ (factoryDetailInfo.getAddress() == null ? "" : factoryDetailInfo.getAddress()));

		// Approval status "1" or "2" counts as verified. Null or any other value gives the
		// unverified badge.
		if ("1".equals(factoryDetailInfo.getApproval_status()) || "2".equals(factoryDetailInfo.getApproval_status())) {
			authoriedImageView.setImageResource(R.drawable.home_verified);
		} else {
			authoriedImageView.setImageResource(R.drawable.home_unverified);
		}
		contacterTextView.setText("" + factoryDetailInfo.getContacts());
		contacterTelTextView.setText("" + factoryDetailInfo.getContact_phone());
		ratingBar.setRating(5);
		ratingTextView.setText("10分");// TODO: 星级
	}
	
	
	private void setAddress(String factoryAddress) {
		// 设置该工厂详细地址
		if (!TextUtils.isEmpty(factoryAddress)) {
			if (factoryAddress.equals("未填写")) {
				factoryAddressTextView.setText("工厂未公布详细地址");
			} else {
				factoryAddressTextView.setText(factoryAddress);
			}
		} else {
			factoryAddressTextView.setText("工厂未公布详细地址");
		}

	}
	
}
