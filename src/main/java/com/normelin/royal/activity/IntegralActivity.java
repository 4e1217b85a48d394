/*
 * Points-exchange screen that shows the user's points total and a two-column grid of goods for one
 * store. onCreate fires two asynchronous OkHttp POSTs, postTotal and getIntegralList. Their
 * callbacks hand the raw JSON to a shared Handler as message 1 (total) or 2 (list), and the
 * handler parses it with Gson and updates the views. Tapping a goods item goes through
 * onIntegralItemClick, which needs the total to be loaded already, and opens
 * IntegralDetailsActivity with the item and the user's points. onRestart reloads the list only.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.IntegralAdapter;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.goods.IntegralBean;
import com.alrevex.bean.goods.TotalBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class IntegralActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = IntegralActivity.class.getSimpleName();
	private List<IntegralBean.BodyBean> goodsList = new ArrayList<IntegralBean.BodyBean>();
	private RecyclerView integralRecycler;
	private IntegralAdapter integralAdapter;
	private RelativeLayout rl_back;
	private MBaseLayoutContainer mBaseLayoutContainer;
	private String userid;
	private IntegralBean integralBean;
	private TextView tv_integral;
	private TotalBean totalBean;
	/**
	 * Fixed store id, used both as the list query and as an extra for the details screen.
	 */
	private String storeid="1082006";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		initView();
		postTotal();
		getIntegralList();
	}

	@Override
	public void onClick(View v) {
	}
	private void initView() {
		// userid is read once here and used by postTotal; onCreate calls initView first, so it is
		// set before that request is built.
		userid = AppTools.getLoginId();
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		tv_integral = (TextView) findViewById(R.id.tv_integral);
		//监听
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		integralRecycler = (RecyclerView) findViewById(R.id.integralRecycler);
		integralRecycler.setLayoutManager(new GridLayoutManager(this, 2));
		integralAdapter = new IntegralAdapter(goodsList);
		integralRecycler.setAdapter(integralAdapter);
		mBaseLayoutContainer = new MBaseLayoutContainer(integralRecycler);
		// Tapping the container's placeholder reloads the list and shows its loading state.
		mBaseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View view, View clickedView, IMBaseLayout layout) {
				getIntegralList();
				mBaseLayoutContainer.showLoadingViewProgress();
			}
		});
		integralAdapter.setOnClickListener(new IntegralAdapter.OnClickListener() {
			@Override
			public void click(String GoodsId, String name, String thumb,String exchanged_credit,String inventory) {
				onIntegralItemClick(GoodsId,name,thumb,exchanged_credit,inventory);
			}
		});

	}
	public void onIntegralItemClick(String GoodsId, String name, String thumb,String exchanged_credit,String inventory) {
		// A null price marks an item that can't be redeemed. Otherwise the user's points must
		// already have been parsed by the handler, because the details screen compares the price
		// against that string.
		if (exchanged_credit == null) {
			AppTools.showToast("该商品暂时不能换购！");
		}else{
			if (totalBean == null || totalBean.getBody() == null
					|| TextUtils.isEmpty(totalBean.getBody().getPointsJf().getJf())) {
				AppTools.showToast("积分数据未加载，请稍后再试！");
				return;
			}
			Intent intent = new Intent(IntegralActivity.this, IntegralDetailsActivity.class);
			intent.putExtra("GoodsId", GoodsId);
			intent.putExtra("name", name);
			intent.putExtra("thumb", thumb);
			intent.putExtra("inventory", inventory);
			intent.putExtra("storeid", storeid );
			intent.putExtra("exchanged_credit", exchanged_credit);
			intent.putExtra("integral", totalBean.getBody().getPointsJf().getJf());
			startActivity(intent);
		}
	}

	/**
	 * Created with the no-arg constructor during field initialisation on the main thread, so it
	 * runs on the main looper. The network callbacks post here so that views are touched only on
	 * the UI thread. A message with what 1 carries the points total and one with what 2 carries
	 * the goods list.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					totalBean = new Gson().fromJson(msg.obj.toString(),TotalBean.class);
						if (totalBean.getBody() != null && totalBean.getMeta().getCode() == 200
								&& !TextUtils.isEmpty(totalBean.getBody().getPointsJf().getJf())) {
							// The points string goes through double and back, so "120" is shown as
							// "120.0". Both spans set 18dp, one on the first char and one on the
							// rest.
							double jf = Double.parseDouble(totalBean.getBody().getPointsJf().getJf())   ;
							SpannableString ss = new SpannableString(""+jf);
							AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(UIUtil.dip2px(18));
							AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(UIUtil.dip2px(18));
							ss.setSpan(absoluteSizeSpan, 0,1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							ss.setSpan(absoluteSizeSpan2, 1,ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							tv_integral.setText(ss);
						}
					break;
				case 2:
					integralBean = new Gson().fromJson(msg.obj.toString(), IntegralBean.class);
					if (integralBean.getMeta().getCode() == 200) {
						List<IntegralBean.BodyBean> list = integralBean.getBody();
						// each response carries the whole list, so replace instead of appending
						goodsList.clear();
						goodsList.addAll(list);
						integralAdapter.notifyDataSetChanged();
					}
					break;
			}
		}
	};

	//请求列表数据
	private void getIntegralList() {
		// The store id travels in the query string and the form body is empty; each call makes a
		// new client.
		String url = UrlContainer.getStoreList()+"?storeid="+storeid;
		OkHttpClient client = new OkHttpClient();
		RequestBody requestBody = new FormBody.Builder()
				.build();
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		System.out.println(request.toString());
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.d("11111111111请求列表失败====", "e.getMessage"+e.getLocalizedMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read on OkHttp's thread whatever the HTTP status and handed over as
				// a raw string. A failure only logs, so the list keeps what it already had.
				String s = response.body().string();
				Message message = handler.obtainMessage();
				message.what = 2;
				message.obj = s;
				handler.sendMessage(message);
			}
		});
	}

	//请求积分数据
	private void postTotal() {
		String url = UrlContainer.getTotal()+"?userid="+userid;
		OkHttpClient client = new OkHttpClient();
		RequestBody requestBody = new FormBody.Builder()
				.build();
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.build();
		System.out.println(request.toString());
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.d("11111111111请求积分失败====", "e.getMessage" + e.getLocalizedMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String s = response.body().string();
				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = s;
				handler.sendMessage(message);
			}
		});
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this screen refreshes the goods list; the points total is loaded only in
		// onCreate.
		getIntegralList();
	}
}
