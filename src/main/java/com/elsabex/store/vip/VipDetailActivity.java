/*
 * Shows one member's profile for a store and lets the store delete that member. The bundle ids
 * trigger getData, whose POST result goes to setValue(VipDetailBean). That method fills the
 * avatar, masked display name, remark name, sex, level, tags and discount, then starts a reverse
 * geocode whose callback fills the address. Buttons open the edit, order and browse-history
 * screens with the same store and user ids. Deletion goes from a confirm dialog to doDeleteVip and
 * then setValue(MBaseBean), which posts update events and closes the screen. An MBaseEvent
 * carrying the vip-info key reloads the profile quietly and republishes the display name.
 */
package com.elsabex.store.vip;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseBean;
import com.elsabex.MBaseEvent;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.VipDetailBean;
import com.elsabex.view.TextRippleView;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.alrevex.bean.vipmanager.VipRemarkNameBean;
import com.alrevex.bean.vipmanager.VipUpdateEventBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.NumberUtil;
import com.alrevex.utils.rules.StringRules;

import java.util.ArrayList;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class VipDetailActivity extends MBaseActivity implements GeocodeSearch.OnGeocodeSearchListener,
		MBaseSimpleDialog.OnMBaseSimpleDialogClickListener, IMBaseLayout.OnMBaseLayoutClick
{
	
	public static final String TAG = VipDetailActivity.class.getName();
	public static final String TITLE_TAG = "会员详情";
	
	private String store_id;
	private String user_id;
	private int vipType = 0;
	private MBaseLayoutContainer mbaseLayoutContainer;
	private VipDetailBean vipDetailBean;
	private ImageView user_icon;
	private TextView niceName;
	private TextView sex;
	private TextView address;
	private LinearLayout p_lay;
	private TextRippleView tp_nickName;
	private TextRippleView tp_tag;
	private TextRippleView tp_vipLevel;
	private TextRippleView tp_discount;
	private TextRippleView tp_order;
	private TextRippleView tp_history;
	/**
	 * Reverse-geocoding client; its results come back to this activity through
	 * onRegeocodeSearched.
	 */
	private GeocodeSearch geocoderSearch;
	
	private DisplayImageOptions options;
	
	/**
	 * Kept so that a reload can detach the previous watcher before it adds a new one.
	 */
	private TextWatcher niceNameWatcher;
	
	private MBaseSimpleDialog deleteVipDialog;
	
	private void initView()
	{
		options = ImageLoaderConfigFactory.getImageOptions(R.drawable.contact_photo);
		p_lay = (LinearLayout) findViewById(R.id.p_lay);
		user_icon = (ImageView) findViewById(R.id.user_icon);
		niceName = (TextView) findViewById(R.id.niceName);
		sex = (TextView) findViewById(R.id.sex);
		address = (TextView) findViewById(R.id.address);
		tp_nickName = (TextRippleView) findViewById(R.id.tp_nickName);
		tp_tag = (TextRippleView) findViewById(R.id.tp_tag);
		tp_vipLevel = (TextRippleView) findViewById(R.id.tp_vipLevel);
		tp_discount = (TextRippleView) findViewById(R.id.tp_discount);
		tp_order = (TextRippleView) findViewById(R.id.tp_order);
		tp_history = (TextRippleView) findViewById(R.id.tp_history);
		
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

	}
	
	private void initDialog()
	{
		deleteVipDialog = new MBaseSimpleDialog(this);
		deleteVipDialog.setTitle("删除会员");
		deleteVipDialog.setMessage(" 该用户将和您解除会员关系，同时您的会员列表页不再显示该用户。确定删除会员吗？");
		deleteVipDialog.setRightBtnText("确定");
		deleteVipDialog.setLeftBtnText("取消");
		deleteVipDialog.setOnMBaseSimpleDialogClickListener(this);
	}
	
	@Override
	protected void onMBaseCreate(Bundle savedInstanceState)
	{
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.vipdetail_act_layout);
		setTitle(TITLE_TAG);
		initView();
		initDialog();
		// initLayout wraps p_lay, which initView looks up, so this order is required.
		initLayout();
	}
	
	private void initLayout()
	{
		mbaseLayoutContainer = new MBaseLayoutContainer(p_lay);
		mbaseLayoutContainer.setFullOnClick(false);
		mbaseLayoutContainer.setOnMBaseLayoutClick(this);
	}
	
	@Override
	protected void onMBaseBundleCreate(Bundle bundle)
	{
		super.onMBaseBundleCreate(bundle);
		store_id = bundle.getString("store_id");
		user_id = bundle.getString("user_id");
		vipType = bundle.getInt("type");
		
		// The first load shows the loading view and posts no member-list update.
		getData(true, false);
		
	}

	public void toWxDetailActivity(View view)
	{
		Intent intent = new Intent(this, PeopleInformationActivity.class);
		intent.putExtra("userid", user_id);
		this.startActivity(intent);
	}
	
	public void editNickNameOnClick(View view)
	{
		// Passes the remark name currently on screen so the edit screen can start from it.
		String nickName = tp_nickName.get_rightTv_text();
		Bundle b_ = new Bundle();
		b_.putString("store_id", store_id);
		b_.putString("user_id", user_id);
		b_.putString("user_name", nickName);
		intentInto(EditVipNameActivity.class, b_);
	}
	
	public void editTagOnClick(View view)
	{
		Bundle b_ = new Bundle();
		b_.putString("store_id", store_id);
		b_.putString("user_id", user_id);
		intentInto(EditVipTagActivity.class, b_);
	}
	
	public void orderOnClick(View view)
	{
		Bundle b_ = new Bundle();
		b_.putString("store_id", store_id);
		b_.putString("user_id", user_id);
		intentInto(VipOrderActivity.class, b_);
	}
	
	public void historyOnClick(View view)
	{
		Bundle b_ = new Bundle();
		b_.putString("store_id", store_id);
		b_.putString("user_id", user_id);
		intentInto(VipBrowseHistoryActivity.class, b_);
	}
	
	/**
	 * isshowload chooses whether the loading view covers the content. isUpdateManageList is passed
	 * through to setValue and decides whether the member list is sent the new display name.
	 */
	private void getData(boolean isshowload, final boolean isUpdateManageList)
	{
		if (isshowload)
		{
			mbaseLayoutContainer.showLoadingViewProgress();
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("store_id", store_id);
		params.put("user_id", user_id);
		params.put("ver", ""+Constants_Register.VersionCode);
		params.put("dvt", "2");
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.URL_getMember, new OkHttpClientManager.ResultCallback<VipDetailBean>()
		{
			@Override
			public void onError(Request request, Exception e)
			{
				if (isFinishing())
				{
					return;
				}
				mbaseLayoutContainer.showInternetExceptionView();
			}
			
			@Override
			public void onResponse(VipDetailBean response)
			{
				if (isFinishing())
				{
					return;
				}
				setValue(response, isUpdateManageList);
			}
		}, params);
	}
	
	private void setValue(VipDetailBean vipDetailBean, boolean isUpData)
	{
		this.vipDetailBean = vipDetailBean;
		// A null bean and one flagged as a data exception are both shown as a network failure.
		if (this.vipDetailBean == null || this.vipDetailBean.isDataException())
		{
			mbaseLayoutContainer.showInternetExceptionView();
			return;
		}
		if (this.vipDetailBean.isSuccess())
		{
			VipDetailBean.VipDetailBeanBody vipDetailBeanBody = this.vipDetailBean.getBody();
			getImageLoader().displayImage(vipDetailBeanBody.getPhoto(),
					user_icon, options);
			// displayName is a field, so the text watcher and the delete path both read whatever
			// the latest load stored.
			displayName = vipDetailBeanBody.getDisplay_name();
			if(!StringUtil.isBlank(displayName)){
				// A name that passes the mobile check keeps its first three and last four
				// characters around four asterisks, so "12345678901" becomes "123****8901". If
				// substring throws, the unmasked name is kept.
				if(StringRules.checkMobile(displayName)){
					try {
						displayName = displayName.substring(0, 3)+"****"+displayName.substring(displayName.length()-4, displayName.length());
					} catch (Exception e) {
					}
				}
			}
			// Only the quiet reload from the vip-info event passes true here. If user_id is not
			// numeric, parseInt throws and nothing is posted.
			if(isUpData){
				try {
					EventBus.getDefault().post(new VipUpdateEventBean(Integer.parseInt(user_id), displayName,false), "Vip_update_memelist_tag");
				} catch (Exception e) {
				}
			}
			HtmlUtil.setTextWithHtml(niceName, displayName);
			// Removing the earlier watcher keeps repeated loads from stacking watchers, each of
			// which would post on every change.
			if (niceNameWatcher != null) {
				niceName.removeTextChangedListener(niceNameWatcher);
			}
			niceNameWatcher = new TextWatcher() {
				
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
					// Posts the current displayName field, not the edited text.
					EventBus.getDefault().post(new VipRemarkNameBean(displayName),"refresh_remark_name");
				}
			};
			niceName.addTextChangedListener(niceNameWatcher);
			tp_nickName.set_rightTv_text(vipDetailBeanBody.getRemark_name());
			// The codes "0" and "1" choose between two labels. An empty value clears the text, and
			// any other code leaves the earlier text in place.
			if (TextUtils.isEmpty(vipDetailBeanBody.getSex()))
			{
				sex.setText("");
			}
			else if (vipDetailBeanBody.getSex().equals("0"))
			{
				sex.setText("男");
			}
			else if (vipDetailBeanBody.getSex().equals("1"))
			{
				sex.setText("女");
			}
			
			// A storeid other than "0" shows the first label. With "0", a seed_store_id equal to
			// this store's id shows the other label and a different id shows the first. An empty
			// seed_store_id leaves the level text unchanged.
			if (!vipDetailBeanBody.getStoreid().equals("0"))
			{
				tp_vipLevel.set_rightTv_text("普通");
			}
			else
			{
				if (!TextUtils.isEmpty(vipDetailBeanBody.getSeed_store_id()))
				{
					if (store_id.equals(vipDetailBeanBody.getSeed_store_id()))
					{
						tp_vipLevel.set_rightTv_text("首页");
					}
					else
					{
						tp_vipLevel.set_rightTv_text("普通");
					}
				}
			}
			
			ArrayList<VipDetailBean.VipDetailBeanBodyLabels> vipDetailBeanBodyLabels = vipDetailBeanBody.getLabels();
			// A null list clears the text; an empty list also ends with an empty string.
			if (vipDetailBeanBodyLabels == null)
			{
				tp_tag.set_rightTv_text("");
			}
			else
			{
				StringBuffer sb = new StringBuffer();
				for (VipDetailBean.VipDetailBeanBodyLabels labels : vipDetailBeanBodyLabels)
				{
					// A comma goes only before the second and later names, so labels A, B and C
					// give "A,B,C".
					if (sb.toString().equals(""))
					{
						sb.append(labels.getLabel_name());
					}
					else
					{
						sb.append(",");
						sb.append(labels.getLabel_name());
					}
				}
				tp_tag.set_rightTv_text(sb.toString());
			}
			
			if (TextUtils.isEmpty(vipDetailBeanBody.getDiscount()))
			{
				tp_discount.set_rightTv_text("");
			}
			else
			{
				// A discount that fails to parse stays at 0 and is formatted as 0.
				double raw_ = 0d;
				try
				{
					raw_ = Double.parseDouble(vipDetailBeanBody.getDiscount());
				}
				catch (Exception e)
				{
				}
				// The fraction is scaled by ten. For example, "0.85" gives 8.5, which is shown
				// through getStrWith2Point with the suffix. "1" gives exactly 10 and shows the
				// no-discount text.
				double format_ = raw_ * 10;
				if (format_ == 10)
				{
					tp_discount.set_rightTv_text("无折扣");
				}
				else
				{
					tp_discount.set_rightTv_text(NumberUtil.getStrWith2Point(format_) + "折");
				}
			}
			
			String latitude = vipDetailBeanBody.getLatitude();
			String longitude = vipDetailBeanBody.getLongitude();
			// Empty coordinates, or the pairs 0/0 and -360/-360, clear the address and send no
			// geocode query.
			if (latitude.equals("") || longitude.equals(""))
			{
				address.setText("");
			}
			else if ((latitude.equals("0") && longitude.equals("0")) || ((latitude.equals("-360") && longitude.equals("-360"))))
			{
				address.setText("");
			}
			else
			{
				// 逆地理编码
				LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
				// Searches within 200 meters of the point, with the coordinates given in the AMap
				// ("autonavi") system.
				RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0F, "autonavi");
				geocoderSearch.getFromLocationAsyn(query);
			}
			
			// The content view is shown at once; the address fills in later, when the geocode
			// callback arrives.
			mbaseLayoutContainer.showContentView();
		}
		else
		{
			mbaseLayoutContainer.showOtherExceptionView(this.vipDetailBean.getMeta().getDesc());
		}
		
	}
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode)
	{
		if (rCode == AMapException.CODE_AMAP_SUCCESS)
		{
			// Only a result with a formatted address fills the field, and then only with city and
			// district joined by a space. A failure code or any missing part clears it.
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null)
			{
				address.setText(result.getRegeocodeAddress().getCity() + " " + result.getRegeocodeAddress().getDistrict());
			}
			else
			{
				address.setText("");
			}
		}
		else
		{
			address.setText("");
		}
		
	}
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode)
	{
		
	}

	@Override
	public void mbaseLayoutClick(View view, View target, IMBaseLayout mBaseLayout)
	{
		// A retry from the error view repeats the first load: the loading view is shown and no
		// list update is posted.
		getData(true, false);
	}
	
	/*delete vip*/
	
	public void deleteVipOnClick(View view)
	{
		// Deletion proceeds only from the dialog's right button, which calls doDeleteVip.
		deleteVipDialog.show();
	}
	
	private void doDeleteVip()
	{
		showMBaseWaitDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("store_id", store_id);
		params.put("user_id", user_id);
		params.put("ver", ""+Constants_Register.VersionCode);
		params.put("dvt", "2");
		Util.generateKey(params);
		OkHttpClientManager.postAsyn(UrlContainer.URL_delMember, new OkHttpClientManager.ResultCallback<MBaseBean>()
		{
			@Override
			public void onError(Request request, Exception e)
			{
				if (isFinishing())
				{
					return;
				}
				// The wait dialog is closed in both callbacks, but not once the activity is
				// finishing.
				closeMBaseWaitDialog();
				AppTools.showToast(VipDetailActivity.this, "网络加载失败");
			}
			
			@Override
			public void onResponse(MBaseBean response)
			{
				if (isFinishing())
				{
					return;
				}
				closeMBaseWaitDialog();
				// This resolves to the MBaseBean overload, not the member-detail setValue.
				setValue(response);
			}
		}, params);
	}
	
	String displayName;
	
	private void setValue(MBaseBean mBaseBean)
	{
		if (mBaseBean == null || mBaseBean.isDataException())
		{
			AppTools.showToast(this, "网络加载失败");
			return;
		}
		if (mBaseBean.isSuccess())
		{
			AppTools.showToast(this, "删除成功");
			// On success the posts happen in this order: the vip-info MBaseEvent, the member-list
			// event with its flag set to true and the stored displayName, then the user-data
			// "update". The screen then closes. A non-numeric user_id skips only the member-list
			// event.
			postEventAsVipInfo();
			try {
				EventBus.getDefault().post(new VipUpdateEventBean(Integer.parseInt(user_id), displayName,true), "Vip_update_memelist_tag");
			} catch (Exception e) {
			}
			EventBus.getDefault().post("update", "Vip_update_UserData_tag");
			finish();
		}
		else
		{
			AppTools.showToast(this, mBaseBean.getMeta().getDesc());
		}
		
	}

	@Override
	public void mbaseSimpleDialogLeftBtnClick(View currentView, Dialog dialog)
	{
		
	}
	
	@Override
	public void mbaseSimpleDialogRightBtnClick(View currentView, Dialog dialog)
	{
		// Only the delete dialog leads to deletion; the left button does nothing.
		if (dialog == deleteVipDialog)
		{
			doDeleteVip();
		}
	}
	
	@Subscriber(tag = "tag_mbase_event")
	private void onEventMainThread(MBaseEvent event)
	{
		String value = event.getValue();
		if (value.equals("key_mbase_change_vip_info"))
		{
			// Reloads without the loading view and with isUpdateManageList true, so the member
			// list receives the refreshed display name. Any other event value is ignored.
			getData(false, true);
		}
	}
	
	private void postEventAsVipInfo()
	{
		MBaseEvent event = new MBaseEvent(TAG, "key_mbase_change_vip_info");
		postEvent(event);
	}


	
}
