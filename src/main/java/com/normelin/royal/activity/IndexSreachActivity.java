/*
 * Search screen where the user types a query, picks a search category from a grid and picks a
 * city, then opens SearchResultActivity with the chosen type and text. init wires the views, seeds
 * the province, city and area ids and the city label from the app's latest location bean, and
 * registers this activity as the listener for clicks and text changes. Tapping the city label
 * opens CityListActivity. The chosen city arrives through updateCityArea, which updates the ids
 * and the label. The grid selection lives in sreachModel, which the adapter reads to draw the
 * highlight.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.SreachAdapter;
import com.normelin.royal.bean.IndexSreachModel;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.areas.SelectCityInfo;

import org.simple.eventbus.Subscriber;

public class IndexSreachActivity extends BaseActivity implements View.OnClickListener,TextWatcher{
	private ImageView clearImageView;
	private EditText et_sreach;
	private TextView btn_sreach;
	private TopView topView;
	private TextView tv_city;
	/**
	 * Search category sent to the results screen. It starts at 1 and changes only when a grid item
	 * is tapped, taking the type the model reports for that position, so a search made before any
	 * tap sends 1 while index 0 is highlighted.
	 */
	private int sreachType = 1;
	private GridView gridView;
	private SreachAdapter adapter;
	private IndexSreachModel sreachModel;
	
	
	
	private String locationArea = "";
	/**
	 * The province, city and area ids are static, so every instance shares them and they outlive
	 * this activity. init seeds them from the latest location, and updateCityArea overwrites them.
	 */
	public static String provid = "0";
	public static String cityid = "0";
	public static String areaid = "0";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_sreach);
		sreachModel = new  IndexSreachModel();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void init(){
		setTitle("我连一下");
		clearImageView=(ImageView) findViewById(R.id.iv_voice);
		et_sreach=(EditText) findViewById(R.id.et_search);
		
		btn_sreach=(TextView) findViewById(R.id.btn_sreach);
		topView=(TopView) findViewById(R.id.topbar);
		tv_city=(TextView) findViewById(R.id.tv_right);
		
		//选择省市区
		provid = ConsumerApplication.getLatelyLocationInfoBean().mProvinceId;
		cityid = ConsumerApplication.getLatelyLocationInfoBean().mCityId;
		areaid = ConsumerApplication.getLatelyLocationInfoBean().mAreaId;
		
		Drawable drawable=getResources().getDrawable(R.drawable.city_express_select_area);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
		tv_city.setCompoundDrawables(null, null, drawable, null);
		tv_city.setCompoundDrawablePadding(AppTools.dip2px(this, 5));
		topView.setTv_rightVisibility(View.VISIBLE);
		
		// Copies the located name into the shared bean's mAreaName, so the area starts out as the
		// current location rather than an earlier pick.
		ConsumerApplication.getLatelyLocationInfoBean().mAreaName = ConsumerApplication.getLatelyLocationInfoBean().mLocationName;
		locationArea = ConsumerApplication.getLatelyLocationInfoBean().mLocationName;
		
		setCityText(ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
		
		sreachModel.setSelectedIndex(0);
		gridView=(GridView) findViewById(R.id.gv_sreach);
		adapter=new SreachAdapter(this, sreachModel);
		gridView.setAdapter(adapter);
		
		clearImageView.setOnClickListener(this);
		tv_city.setOnClickListener(this);
		btn_sreach.setOnClickListener(this);
		et_sreach.addTextChangedListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, 
					int position, long id) {
				// The type is read before the selection moves; notifyDataSetChanged makes the
				// adapter redraw the highlight at the new index.
				sreachType=sreachModel.getSearchType(position);
				sreachModel.setSelectedIndex(position);
				adapter.notifyDataSetChanged();
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_voice) {
			et_sreach.setText("");
		} else if (id == R.id.tv_right) {
				Intent intent = new Intent(this, CityListActivity.class);
				String currentCity = locationArea;
				// The current area is passed only when known, and CityListActivity is started for
				// a result with request code 0.
				if (!TextUtils.isEmpty(currentCity))
					intent.putExtra("nowSelectArea", currentCity);
				intent.putExtra("isProvAllChina", 5);
				startActivityForResult(intent, 0);
		} else if (id == R.id.btn_sreach) {
			//这是搜索 
			if(!et_sreach.getText().toString().trim().equals("")){
					Intent intentResult = new Intent(IndexSreachActivity.this, SearchResultActivity.class);
					Bundle bundle = new Bundle(); 
					bundle.putInt("searchType", sreachType);
					bundle.putString("searchContent", et_sreach.getText().toString());
					intentResult.putExtras(bundle);
					startActivity(intentResult);
				
			}else {
				AppTools.showToast(getApplicationContext(), "请输入搜索内容");
			}
		}
	}
	/**
	 * 选择城市后发送的广播 bus_selcity_backvalue_citywidemapandlist
	 * @param item
	 *
	 */
	@Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
	private void updateCityArea(
			SelectCityInfo item) {
		Logger.t("city").d(
				"收到选择城市列表或者头部选项的广播");
		// The ids are taken even when selectName is empty. The label and the bean's mAreaName
		// change only for a non-empty name. locationArea is re-read from mLocationName, which this
		// method leaves unchanged.
		provid = item.provid;
		cityid = item.cityid;
		areaid = item.areaid;		
		
		if(!AppTools.isEmptyString(item.selectName)){
			setCityText(item.selectName);
			ConsumerApplication.getLatelyLocationInfoBean().mAreaName = item.selectName;
			locationArea = ConsumerApplication.getLatelyLocationInfoBean().mLocationName;
		}
	}
	
	private void setCityText(String cityText){
		if(AppTools.isEmptyString(cityText)){
			tv_city.setText("");
		}else {
			// Names longer than five chars are cut to five plus "...": a seven-char name shows its
			// first five chars and then the dots, while a five-char name is shown whole. Null or
			// empty text blanks the label.
			if(cityText.length() > 5){
				tv_city.setText(cityText.substring(0, 5)+"...");
			}else {
				tv_city.setText(cityText);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The clear icon shows only while there is text; INVISIBLE keeps its layout space, so the
		// field does not shift.
		if(!TextUtils.isEmpty(editable.toString())){
			clearImageView.setVisibility(View.VISIBLE);
		}else {
			clearImageView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
