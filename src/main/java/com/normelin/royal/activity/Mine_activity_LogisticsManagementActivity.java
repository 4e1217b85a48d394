/*
 * Shows a grid with a single logistics tile, where a tap opens Mine_activity_Express. It also
 * shows an overlay on the first visit, which hides once the user taps it. Whether the overlay was
 * dismissed is stored in SPUtils under a fixed key, so it stays hidden on later launches.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.core.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * <p>
 * Title: Mine_activity_LogisticsManagementActivity.java
 * </p>
 * 
 * <p>
 * Description: 物流管理
 * </p>
 */
public class Mine_activity_LogisticsManagementActivity extends BaseActivity {
	/**
	 * One drawable per grid tile. The tile's position selects its target in the click switch, so
	 * the order matters when adding tiles.
	 */
	private int[] drawables = { R.drawable.logistics_search };
	private List<Map<String, Object>> listItem;
	private GridView gv_logistics;
	private String storeid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_activity__logistics_management);
		storeid = getIntent().getStringExtra("storeid");
		initView();
	}

	private void initView() {
		setTitle("物流管理");
		gv_logistics = (GridView) findViewById(R.id.gv_logistics);
		listItem = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < drawables.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", drawables[i]);
			listItem.add(map);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItem, R.layout.logistics_item, new String[] { "image" }, new int[] { R.id.iv_logistics });
		gv_logistics.setAdapter(simpleAdapter);
		// A transparent selector removes the default highlight when a tile is pressed.
		gv_logistics.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_logistics.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only position 0 has a target; a tap at any other position does nothing.
				switch (position) {
				case 0:
					Intent intent = new Intent(Mine_activity_LogisticsManagementActivity.this, Mine_activity_Express.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
		
		final RelativeLayout firstShow = (RelativeLayout) findViewById(R.id.ll_first_show_logistics_management);
		// The flag defaults to true, so the overlay shows until the user taps it once, which
		// stores false.
		if(!SPUtils.getInstance().getBoolean(ISFIRSTSHOWLOGISTICSMANAGEMENT, true)){
			firstShow.setVisibility(View.GONE);
		}
		firstShow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				firstShow.setVisibility(View.GONE);
				SPUtils.getInstance().setBoolean(ISFIRSTSHOWLOGISTICSMANAGEMENT, false);
			}
		});

	}
	/**
	 * Declared after its use, but it is still set before onCreate, because instance field
	 * initialisers run when the object is constructed.
	 */
	private final String ISFIRSTSHOWLOGISTICSMANAGEMENT = "is_first_show_logistics_management";
}
