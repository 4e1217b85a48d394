/*
 * Shows the strings from the "data" string-array extra as a plain list and returns the tapped one
 * to the caller under "info" with RESULT_OK. findview checks the extra first and, when it is null
 * or empty, finishes with an error toast before any adapter is set. ChoiceAdapter reads the
 * activity's data field directly and builds one black TextView per row, padded by a dimension
 * resource. The top bar's left image closes the screen without a result.
 */
package com.normelin.royal.baidu.recruitment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

public class CommonInfoChoiceActivity extends BaseActivity {
	private TopView topbar;
	private ListView select_listview;
	private String[] data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_info_choice);
		
		findview();
	}
	
	private void findview(){
		topbar = (TopView) findViewById(R.id.topbar);
		topbar.setLeftImgVListener(viewOnClick);
		topbar.setTitle("请选择");
		
		select_listview = (ListView) findViewById(R.id.select_listview);
		// A one-pixel divider in the grey_bg colour separates the rows.
		select_listview.setDivider(new ColorDrawable(getResources().getColor(com.alrevex.api.R.color.grey_bg)));
		select_listview.setDividerHeight(1);
		
		data = getIntent().getStringArrayExtra("data");
		
		if(data == null || data.length <=0 ){
			AppTools.showToast(this, "信息错误");
			finish();
			// Returning here keeps the adapter from being set, since getCount would read the
			// length of a null array.
			return;
		}
		
		ChoiceAdapter adapter = new ChoiceAdapter();
		select_listview.setAdapter(adapter);
		select_listview.setOnItemClickListener(onItemClickListener);
		
	}
	
	private class ChoiceAdapter extends BaseAdapter{
		/**
		 * Row padding in pixels, read once when the adapter is built and applied to all four sides
		 * of every row.
		 */
		private int padding = 0;
		
		public ChoiceAdapter() {
			padding = getResources().getDimensionPixelSize(R.dimen.select_listview_padding);
		}
		@Override
		public int getCount() {
			
			return data.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the index rather than the string; the click listener reads data[position]
			// itself.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused, so every call builds a new TextView.
			TextView textView = new TextView(CommonInfoChoiceActivity.this);
			textView.setText(data[position]);
			// Plain setTextSize takes its value in scaled pixels (sp), so 17 follows the user's
			// font-size setting.
			textView.setTextSize(17);
			textView.setPadding(padding, padding, padding, padding);
			textView.setGravity(Gravity.LEFT);
			textView.setTextColor(Color.BLACK);
			return textView;
		}
		
	}
	
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			Intent intent = new Intent();
			// position is within data, since getCount returns data.length.
			intent.putExtra("info", data[position]);
			setResult(RESULT_OK, intent);
			finish();
			
		}
	};

	private View.OnClickListener viewOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v.getId() == topbar.getIv_left().getId()) {
				finish();
			}
		}
	};

}
