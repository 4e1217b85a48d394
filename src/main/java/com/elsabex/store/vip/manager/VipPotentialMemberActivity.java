/*
 * Shows the detail of one potential member of the current store, chosen by the "user_id" intent
 * extra, and opens related screens from it. onMBaseCreate reads the id and calls initData, which
 * asks VipManagerApi for the detail. On success setData fills the views and starts an asynchronous
 * reverse-geocode, whose result arrives in onRegeocodeSearched and fills the address. The same
 * load runs again on a retry from the error state, and when an MBaseEvent with
 * "key_mbase_change_vip_info" arrives, in which case the refreshed name is also posted on the
 * event bus.
 */
package com.elsabex.store.vip.manager;

import android.content.Intent;
import android.os.Bundle;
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
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseLoadingTitleActivity;
import com.elsabex.store.vip.EditVipNameActivity;
import com.elsabex.store.vip.VipBrowseHistoryActivity;
import com.elsabex.store.vip.VipOrderActivity;
import com.elsabex.view.TextRippleView;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.PotentialUserDetailBean;
import com.alrevex.bean.vipmanager.VipUpdateEventBean;
import com.alrevex.utils.HtmlUtil;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class VipPotentialMemberActivity extends MBaseLoadingTitleActivity
		implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener
{
	private LinearLayout p_lay;
	private ImageView userIcon;
	private TextView niceName;
	private TextView sex;
	private TextView address;
	private TextRippleView tpNickName;
	private TextRippleView tpOrder;
	private TextRippleView tpHistory;
	/**
	 * Member id from the launching intent; it stays null if the extra is absent, which makes
	 * initData show a toast and close the screen.
	 */
	private String user_id;

	/**
	 * Created in onMBaseCreate before the first initData call, because setData hands it each
	 * reverse-geocode query; this activity receives the results as its listener.
	 */
	private GeocodeSearch geocoderSearch;

	/**
	 * Binds the views once after setContentView; the profile link and the three rows send their
	 * taps to onClick.
	 */
	private void assignViews()
	{
		this.p_lay = (LinearLayout) findViewById(R.id.p_lay);
		this.userIcon = (ImageView) findViewById(R.id.user_icon);
		this.niceName = (TextView) findViewById(R.id.niceName);
		this.sex = (TextView) findViewById(R.id.sex);
		this.address = (TextView) findViewById(R.id.address);
		this.tpNickName = ((TextRippleView) findViewById(R.id.tp_nickName));
		this.tpOrder = ((TextRippleView) findViewById(R.id.tp_order));
		this.tpHistory = ((TextRippleView) findViewById(R.id.tp_history));
		findViewById(R.id.toWxDetail).setOnClickListener(this);
		this.tpNickName.setOnClickListener(this);
		this.tpOrder.setOnClickListener(this);
		this.tpHistory.setOnClickListener(this);
	}

	/**
	 * Image options with contact_photo as the placeholder, built in onMBaseCreate before any photo
	 * is displayed.
	 */
	private DisplayImageOptions options;

	protected void onMBaseCreate(Bundle savedInstanceState)
	{
		super.onMBaseCreate(savedInstanceState);
		setContentView(R.layout.vip_potential_detail_activity);
		assignViews();
		setTitle("潜在会员详情");

		options = ImageLoaderConfigFactory.getImageOptions(R.drawable.contact_photo);

		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		if (getIntent() != null)
		{
			this.user_id = getIntent().getStringExtra("user_id");
		}
		initData(false);
		// A retry from the error state repeats the plain load with isUpdateUser false, so no
		// update event is posted.
		setLoadAgainListener(new IloadingAgainListener() {
			@Override
			public void loadAgain(){
				initData(false);
			}
		});

	}

	public void onClick(View v)
	{
		int id = v.getId();
		// The profile screen takes the id under "userid", while the order, history and nickname
		// screens take "user_id" along with the store's "store_id".
		if (id == R.id.toWxDetail)
		{
			Intent intent = new Intent(VipPotentialMemberActivity.this,
									   PeopleInformationActivity.class);
			intent.putExtra("userid", this.user_id);
			startActivity(intent);

		}
		else if (id == R.id.tp_order)
		{
			Bundle bundle = new Bundle();
			bundle.putString("store_id", com.normelin.royal.tools.AppTools.getStoreid());
			bundle.putString("user_id", user_id);
			intentInto(VipOrderActivity.class, bundle);

		}
		else if (id == R.id.tp_history)
		{
			Bundle bundle = new Bundle();
			bundle.putString("store_id", com.normelin.royal.tools.AppTools.getStoreid());
			bundle.putString("user_id", this.user_id);
			intentInto(VipBrowseHistoryActivity.class, bundle);

		}
		else if (id == R.id.tp_nickName)
		{
			String nickName = this.tpNickName.get_rightTv_text();
			Bundle bundle = new Bundle();
			bundle.putString("store_id", com.normelin.royal.tools.AppTools.getStoreid());
			bundle.putString("user_id", this.user_id);
			bundle.putString("user_name", nickName);
			intentInto(EditVipNameActivity.class, bundle);

		}
		else if (id == R.id.iv_left)
		{
			finish();
		}
	}

	/**
	 * Loads the detail for user_id; isUpdateUser is carried through to setData and decides whether
	 * the refreshed name is broadcast. A blank id ends the activity at once, without a request.
	 */
	private void initData(final boolean isUpdateUser)
	{
		if (StringUtil.isBlank(this.user_id))
		{
			showToast("用户不存在");
			finish();
			return;
		}

		showLoaingState();
		VipManagerApi.getPotentiaMemberDetail(com.normelin.royal.tools.AppTools.getStoreid(), user_id , new BaseMetaCallBack<PotentialUserDetailBean>() {
			@Override
			public void onSuccess(PotentialUserDetailBean potentialUserDetailBean, int statuscode){
				// Both callbacks return early once the activity is finishing, so no view or
				// loading state is touched after the user has left.
				if (VipPotentialMemberActivity.this.isFinishing())
				{
					return;
				}
				showContentState();
				setData(potentialUserDetailBean, isUpdateUser);
			}

			@Override
			public void onError(int state, String errMessage, int totalPage){
				if (VipPotentialMemberActivity.this.isFinishing())
				{
					return ;
				}
				showToast(errMessage);
				showErrorState();
			}
		});

	}

	/**
	 * A null response or body switches to the error state and leaves the views as they were.
	 */
	private void setData(PotentialUserDetailBean response , boolean isUpdateUser)
	{
		if (response == null || response.body == null)
		{
			showErrorState();
			return;
		}

		ImageLoader.getInstance().displayImage(response.body.photo,this.userIcon,options);
		HtmlUtil.setTextWithHtml(this.niceName, response.body.name);

		// Any sex value other than 0 shows the second label, so values such as 1 or 2 all fall
		// into the else branch.
		if (response.body.sex == 0)
		{
			this.sex.setText("男");
		}
		else
		{
			this.sex.setText("女");
		}


		//只有刷新才回发
		if(isUpdateUser){
			// A user_id that is not a decimal integer makes parseInt throw; the empty catch
			// swallows it, no event is posted, and the rest of setData still runs.
			try{
				EventBus.getDefault().post(new VipUpdateEventBean(Integer.parseInt(user_id), response.body.name, true), "Vip_update_PotentialUserData_tag");
			}catch(Exception e){
			}
		}

		this.tpNickName.set_rightTv_text(response.body.username);

		// The query uses a radius of 200 and the "autonavi" coordinate type; the lookup is
		// asynchronous, so the address text changes only when onRegeocodeSearched fires.
		LatLonPoint latLonPoint = new LatLonPoint(response.body.latitude, response.body.longitude);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
		geocoderSearch.getFromLocationAsyn(query);

	}

	/**
	 * Bus subscriber on the "tag_mbase_event" tag; only the "key_mbase_change_vip_info" value
	 * triggers a reload, with isUpdateUser true so the new name is posted back.
	 */
	@Subscriber(tag = "tag_mbase_event")
	private void onEventMainThread(MBaseEvent event)
	{
		if (event.getValue().equals("key_mbase_change_vip_info"))
		{
			initData(true);
		}
	}

	/**
	 * Shows the city and district joined by a space; a failure code, or a result without a
	 * formatted address, clears the field to empty text.
	 */
	public void onRegeocodeSearched(RegeocodeResult result, int rCode)
	{
		if (rCode == AMapException.CODE_AMAP_SUCCESS)
		{
			if ((result != null) && (result.getRegeocodeAddress() != null)
				&& (result.getRegeocodeAddress().getFormatAddress() != null))
			{
				this.address.setText(result
															.getRegeocodeAddress().getCity() + " " + result
																														 .getRegeocodeAddress().getDistrict());

			}
			else
			{
				this.address.setText("");
			}
		}
		else
		{
			this.address.setText("");
		}
	}

	/**
	 * Forward geocoding is never requested in this class, so this callback has nothing to handle.
	 */
	public void onGeocodeSearched(GeocodeResult result, int rCode)
	{

	}
}
