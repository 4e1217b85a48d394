/*
 * Lets the user pick one of two settlement modes before continuing to add a store to a market. The
 * store id and store info bean come from the launching intent. A takeaway store (storeType 1) gets
 * the first option disabled and the second pre-selected. Taps on the two option rows set type to 0
 * or 1 and redraw the check icons. Next requires a choice and forwards both extras to the screen
 * for that mode. An event-bus callback closes this screen once the later confirm step succeeds.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.core.host.UrlContainer;

import org.simple.eventbus.Subscriber;

/**
 * type stays -1 until one of the two option rows is tapped, and onClick blocks Next while it is
 * -1.
 */
public class ShopMallSelectTypeActivity extends MBaseActivity implements View.OnClickListener {
	private ImageButton btnBarBack;
	private RelativeLayout layoutLianying;
	private RelativeLayout layoutZuling;
	private Button btnNext;
	ImageView ivLianying;
	ImageView ivZuling;
	private int type = -1;//0:联营  1：租赁  结算模式
	String storeid;
	private StoreInfoBean storeInfoBean;
	private TextView mTvAddTakeAwayStoreWarn;
	private TextView mTvJointOperationTitle;

	/**
	 * Must run after setContentView, because findViewById only finds views once the layout is
	 * inflated. Registers this activity as the listener for back, both option rows and Next, which
	 * onClick then tells apart by view id.
	 */
	private void assignViews() {
		btnBarBack = (ImageButton)findViewById(R.id.btnBarBack);
		layoutLianying = (RelativeLayout)findViewById(R.id.layoutLianying);
		layoutZuling = (RelativeLayout)findViewById(R.id.layoutZuling);
		btnNext = (Button)findViewById(R.id.btnNext);
		ivLianying = (ImageView)findViewById(R.id.ivLianying);
		ivZuling = (ImageView)findViewById(R.id.ivZuling);

		btnBarBack.setOnClickListener(this);
		layoutLianying.setOnClickListener(this);
		layoutZuling.setOnClickListener(this);
		btnNext.setOnClickListener(this);

		mTvJointOperationTitle = (TextView) findViewById(R.id.tv_joint_operation_title);
		mTvAddTakeAwayStoreWarn = (TextView) findViewById(R.id.tv_add_take_away_store_warn);
	}

	@Override
	protected void onMBaseCreate(Bundle savedInstanceState) {
		super.onMBaseCreate(savedInstanceState);

		// If the extras are absent, storeid and storeInfoBean stay null and are forwarded as null
		// when Next is pressed.
		if (getIntent() != null) {
			storeid = getIntent().getStringExtra("store_id");
			storeInfoBean = (StoreInfoBean) getIntent().getSerializableExtra("StoreMarket_Info");
		}

		// The order matters: the layout first, then assignViews, then changeAddTakeAwayStoreUI,
		// which uses views that assignViews stores in fields.
		this.setContentView(R.layout.shopmall_slelecttype_activity);
		assignViews();

		//true-外卖门店(外卖门店时联营不可选)
		changeAddTakeAwayStoreUI(storeInfoBean != null && storeInfoBean.storeType == 1);
	}

	/**
	 * 添加外卖商品的UI变化
	 * @param isTakeAmay 是否外卖门店
	 */
	private void changeAddTakeAwayStoreUI(boolean isTakeAmay) {
		mTvAddTakeAwayStoreWarn.setVisibility(isTakeAmay ? View.VISIBLE : View.GONE);
		layoutLianying.setBackgroundColor(getResources().getColor(isTakeAmay ? R.color.bg_gray : R.color.white));
		//外卖门店时联营不可选
		layoutLianying.setEnabled(!isTakeAmay);
		mTvJointOperationTitle.setTextColor(getResources().getColor(isTakeAmay ? R.color.color_999999 : R.color.color_666666));
		// performClick runs the same onClick path as a tap, setting type to 1 and refreshing the
		// icons, so Next works without any tap.
		if (isTakeAmay) layoutZuling.performClick();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnBarBack){
			this.finish();
		}else if(v.getId() == R.id.btnNext){
			if(type == -1){
				showToast("请选择结算模式");
				return;
			}

			Bundle bundle = new Bundle();
			bundle.putString("store_id", storeid);
			bundle.putSerializable("StoreMarket_Info", storeInfoBean);
			// Only 0 or 1 can reach here. Only the second branch adds IsLianyingFlag=false to the
			// bundle.
			if(type==0){
				intentInto(EditLianyingPointActivity.class, bundle);
			}else{
				bundle.putBoolean("IsLianyingFlag", false);
			    intentInto(AddStoreMarketConfirmActivity.class, bundle);
			}
		}else if(v.getId() == R.id.layoutLianying){
			type = 0;
			refreshTypeImg();
		}else if(v.getId() == R.id.layoutZuling){
			type = 1;
			refreshTypeImg();
		}
	}

	/**
	 * With type -1 both icons are unchecked. With 0 only ivLianying is checked, and with 1 only
	 * ivZuling is checked.
	 */
	private void refreshTypeImg() {
		ivLianying.setImageResource(type == 0 ? R.drawable.icon_clean_checked : R.drawable.icon_clean_unchecked);
		ivZuling.setImageResource(type == -1 || type == 0 ? R.drawable.icon_clean_unchecked : R.drawable.icon_clean_checked);
	}

	//结算模式说明
	public void onSettlementModeDes(View v) {
		// Opens the settlement-mode explanation page from UrlContainer in the shared web view
		// screen, with a fixed title.
		String url = UrlContainer.getMallModeQuestUrl();
		Intent intent = new Intent(this, CommonWebviewActivity.class);
		intent.putExtra("web_url", url);

		String title = "结算模式说明";
		intent.putExtra("title", title);
		startActivity(intent);
	}

	//添加商场确认成功回调
	@Subscriber(tag = "AddStoreConfirmOkCallback_tag")
	public void AddStoreConfirmOkCallback(String callbackTag) {
		// Runs when an event with this tag is delivered; the string argument is ignored, and the
		// screen closes so the user does not return to the mode selection.
		finish();
	}
}
