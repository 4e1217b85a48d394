package com.elsabex.view.bottomlist;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.normelin.royal.adaptercustom.QuickAdapter;
import com.alrevex.views.R;

import java.util.List;

public class BottomListContentDialog<T> extends Dialog {

	public BottomListContentDialog(Context context) {
		super(context);
	}
	
	public BottomListContentDialog(Context context, int theme) {
        super(context, theme);
    }

	/**
	 * 内容 Cell
	 */
	public static class BottomContentCell {

	}

	public static class Builder<T> {

		private QuickAdapter<T> adapter;

		private Context context;

		/**
		 * item点击事件
		 */
		private AdapterView.OnItemClickListener listener;

		private List<T> dataList;

		/**
		 * 配置上下文context
		 *
		 * @param context
		 */
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置配置器
		 *
		 * @param adapter
		 * @return
		 */
		public Builder<T> setAdapter(QuickAdapter<T> adapter) {
			this.adapter = adapter;
			return this;
		}

		/**
		 * 设置数据(这个数据如果没有更新数据和设置 page 的需求，可以直接在这里设置)
		 *
		 * @param dataList 地址数据列表
		 * @return current builder
		 */
		public Builder setDataList(List<T> dataList) {
			this.dataList = dataList;
			return this;
		}

		/**
		 * 设置item点击事件
		 *
		 * @param listener
		 * @return
		 */
		public Builder<T> setListener(AdapterView.OnItemClickListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * 返回对象
		 *
		 * @return
		 */
		public BottomListContentDialog<T> create() {
			// Styled with the bottom dialog theme. Each call to create builds a new dialog and a
			// new layout.
			final BottomListContentDialog<T> dialog = new BottomListContentDialog<>(context, R.style.mbasebottomdialog_style);
			View layout = LayoutInflater.from(context).inflate(com.normelin.royal_home.R.layout.dialog_bottom_list_content, null);
			ListView listView = (ListView) layout.findViewById(com.normelin.royal_home.R.id.listView);

			// Both adapter and listener are optional. Without an adapter the list shows nothing,
			// and without a listener taps do nothing. A data list set here replaces the adapter's.
			if (null != adapter) {
				if (null != dataList && dataList != adapter.getData()) {
					adapter.replaceAll(dataList);
				}
				listView.setAdapter(adapter);
			}
			
			if (null != listener) {
				listView.setOnItemClickListener(listener);
			}
			
			// The content must be set before the window attributes are changed below.
			dialog.setContentView(layout);

	        //定义显示的大小
			WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(dm);

			//全面的参数设置
			Window window=dialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			// FILL_PARENT is the older name for MATCH_PARENT, so the dialog spans the full screen
			// width.
			lp.width = WindowManager.LayoutParams.FILL_PARENT; //设置宽度
			// The height is taken from the display width in pixels. For example, a 1080×1920
			// portrait screen gives a dialog 1080 px tall.
			lp.height = dm.widthPixels; //设置高度
			window.setAttributes(lp);
			
			// Anchors the window to the bottom edge of the screen.
			window.setGravity(Gravity.BOTTOM); //底部显示
	        return dialog;
		}
	}
}
