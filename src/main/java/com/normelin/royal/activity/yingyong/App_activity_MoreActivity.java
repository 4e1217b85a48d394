/*
 * Shows a grid of ten feature icons. Tapping one opens a web page whose address combines a base
 * URL, an id derived from the tapped position and the current login id.
 */
package com.normelin.royal.activity.yingyong;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多功能
 */
public class App_activity_MoreActivity extends BaseActivity implements View.OnClickListener{
	private GridView mMore_gv;
	private ImageView mFh;
	private List<Map<String,Object>> listitem;
	//显示的图片
	private int[] gntp = {R.drawable.mnjj, R.drawable.xwzx, R.drawable.ylbg, R.drawable.kxyk, R.drawable.xljt,
			R.drawable.jcsp, R.drawable.tzlc, R.drawable.ylyx, R.drawable.wayy, R.drawable.mhsj};
	/**
	 * The base address ends in "appnav_id=", so the click handler appends the id and then the user
	 * parameter directly.
	 */
	public static String MOREURL="http://appapi.shop.example/app/listMod.php?appnav_id=";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_activity_moreactivity);
		mMore_gv = (GridView)findViewById(R.id.gv_yygd);
		//适配器
		listitem = new ArrayList<Map<String,Object>>();
		// Each icon gets a map with the key "tp", which the adapter binds to the image view
		// R.id.iv_gvsq in every grid cell.
		for(int i=0;i<gntp.length;i++){
			Map<String,Object> itemMap = new HashMap<String, Object>();
			itemMap.put("tp", gntp[i]);
			listitem.add(itemMap);
		}
		SimpleAdapter sa = new SimpleAdapter(this,listitem,R.layout.app_adapter_application,new String[]{"tp"},
				new int[]{R.id.iv_gvsq});
		mMore_gv.setAdapter(sa);
		//事件
		mMore_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					                int position, long id) {
				// Positions 0 to 9 map to ids 1 to 10. For example, position 3 gives
				// "…appnav_id=4". Any position outside that range would leave the id empty.
				String moreurl=MOREURL;
				if (position==0) {
					moreurl=moreurl+"1";
				}else if (position==1) {
					moreurl=moreurl+"2";
				}else if (position==2) {
					moreurl=moreurl+"3";
				}else if (position==3) {
					moreurl=moreurl+"4";
				}else if (position==4) {
					moreurl=moreurl+"5";
				}else if (position==5) {
					moreurl=moreurl+"6";
				}else if (position==6) {
					moreurl=moreurl+"7";
				}else if (position==7) {
					moreurl=moreurl+"8";
				}else if (position==8) {
					moreurl=moreurl+"9";
				}else if (position==9) {
					moreurl=moreurl+"10";
				}
				// The login id is read at tap time, giving, for example, "…appnav_id=4&userid="
				// followed by that id.
				moreurl = moreurl+"&userid="+AppTools.getLoginId();
				ActivityJumpManager.toLoadMoreHtmlActivity(App_activity_MoreActivity.this, moreurl, true, false);
	
			}
		});
		init();
	}
	private void init(){
		setTitle("更多功能");
	}
	@Override
	public void onClick(View v) {
		
	}
	

}
