/*
 * Lets the user choose one of four chat backgrounds from a grid and switch between speaker and
 * earpiece-style audio routing with a radio group. onCreate first reads the saved grid position
 * ("index", default -1) and the radio child position ("childindex", default 1) from
 * ChatBgSharedPrefer, then initViews and initData build views that start from that state. Each
 * click writes back to the same store: a grid tap saves both the drawable id and its position, and
 * a radio change saves its child position and sets the AudioManager mode at once.
 */
package com.normelin.royal.chat.activity;

import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal_home.R;
import com.alrevex.core.storages.sharedprefer.ChatBgSharedPrefer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mine_activity_ChatSettingsActivity extends ChatBaseActivity{
	
	private GridView mGv;
	List<Map<String,Object>> listitem;
	private SimpleAdapter adapter;
	private RadioGroup radioGroup;
	private RadioButton button;
	/**
	 * -1 means no background has been picked yet; getView outlines a cell only when this holds a
	 * real grid position.
	 */
	private int selectIndex = -1;
	/**
	 * Position of the checked RadioButton inside the group: 0 goes with MODE_NORMAL (speaker) and
	 * 1 with MODE_IN_COMMUNICATION.
	 */
	private int childIndex;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private AudioManager audioManager;
	
	/**
	 * Grid positions 0..3 follow this order, and the saved "index" refers to it, so reordering the
	 * array changes which background a stored position points to.
	 */
	private int[] backgroundResIds = {R.drawable.set_ltbj1,R.drawable.set_ltbj2,R.drawable.set_ltbj3,R.drawable.set_ltbj4};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_activity_chatsettingsactivity);
		audioManager=(AudioManager) getSystemService(AUDIO_SERVICE);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);  
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// Both values must be read before initViews, which checks the radio child at childIndex;
		// with nothing stored, the second child (index 1) is checked.
		selectIndex = ChatBgSharedPrefer.getInstance().getInt("index", -1);
		childIndex= ChatBgSharedPrefer.getInstance().getInt("childindex", 1);
		initViews();
		initData();
	}
	
	
	private void initViews() {
		setTitle("聊天设置");
		mGv = (GridView) findViewById(R.id.gv_ltsz);
		radioGroup = (RadioGroup) findViewById(R.id.rg_vidio);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_speaker:  
					childIndex=0;
				 audioManager.setMode(AudioManager.MODE_NORMAL);
					break;
				case R.id.rb_voice_tube:
					childIndex=1;
				 audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
					break;

				}
				ChatBgSharedPrefer.getInstance().setInt("childindex", childIndex);
			}
		});
		// The listener is already registered, so checking the button here fires it, which applies
		// the stored audio mode and saves the value again each time the screen opens.
		button=(RadioButton) radioGroup.getChildAt(childIndex);
		button.setChecked(true);
	}

	private void initData() {
		// Each map holds one drawable id under "tp", but the grid's adapter reads backgroundResIds
		// directly, not this list.
		listitem = new ArrayList<Map<String,Object>>();
		for (int i = 0; i < backgroundResIds.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("tp", backgroundResIds[i]);
			listitem.add(map);
		}
		ImageBase adapter = new ImageBase();
		mGv.setAdapter(adapter);
		
		mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int post,
					long id) {
				// getChildCount counts only the cells currently laid out, so only visible cells
				// are reset here.
				int childCount = parent.getChildCount();
				for (int i = 0; i < childCount; i++) {
					// Every visible cell gets a white background first, so only the tapped cell
					// keeps the outline.
					parent.getChildAt(i).findViewById(R.id.iv_logistics).setBackgroundColor(Color.parseColor("#FFFFFF"));
				}
				ImageView iv_imgSelect = (ImageView) v.findViewById(R.id.iv_logistics);
				iv_imgSelect.setBackgroundResource(R.drawable.shape_img);
				// Stores the drawable resource id, and the grid position under its own key.
				ChatBgSharedPrefer.getInstance().setInt("chat_backgroundId", backgroundResIds[post]);
				ChatBgSharedPrefer.getInstance().setInt("index", post);
				// Keeping the position in the field lets getView outline the same cell again when
				// rows are rebound.
				selectIndex = post;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Serves backgroundResIds straight to the grid: getCount is 4, and getItem returns the
	 * drawable id at that position.
	 */
	private class ImageBase extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return backgroundResIds[position];
		}

		@Override
		public int getCount() {
			return backgroundResIds.length;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			
			Voder vd = null;
			// A new cell is inflated only when there is none to reuse; a reused cell gets its
			// ImageView back from the tag instead of calling findViewById again.
			if(null == view){
				view = LayoutInflater.from(Mine_activity_ChatSettingsActivity.this).inflate(R.layout.mine_adapter_setcat, null);
				vd = new Voder();
				vd.iv_image = (ImageView) view.findViewById(R.id.iv_logistics);
				view.setTag(vd);
			}else{
				vd = (Voder) view.getTag();
			}
			vd.iv_image.setImageResource(backgroundResIds[position]);
			
			// Outlines the saved cell, so a background chosen in an earlier visit shows as
			// selected.
			if (selectIndex != -1) {
				if (position == selectIndex) {
					vd.iv_image.setBackgroundResource(R.drawable.shape_img);
				}
			}

			return view;
		}

		private class Voder{
			ImageView iv_image;
		}
	}
}
