/*
 * Shows a list dialog pinned near the top of the screen and centered horizontally, whose rows are
 * text with an optional icon. Rows are added through the addItemView overloads into the inner
 * adapter's list, which also track the longest text length. show() sets the vertical offset from a
 * title-bar dimension or from the middle of an optional anchor view, then sizes the content from
 * that text length, the row count and the space below the bar. A row tap dismisses the dialog and
 * forwards the click to the registered listener.
 */
package com.alrevex.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.views.R;

import java.util.ArrayList;

public class MBaseMiddleDialog extends Dialog implements AdapterView.OnItemClickListener {

	/**
	 * Longest row text length in characters; it only grows, so removals never narrow the dialog.
	 */
	private int maxLenghtText = 0;
	private View dialogView;
	private ListView listView;
	private MBaseRightDialogAdapter adapter;
	private OnMBaseRightDialogItemOnClick onMBaseRightDialogItemOnClick;
	public static final int THEME_DARK = 0;
	public static final int THEME_LIGHT = 1;
	private int theme = THEME_LIGHT;
	private Context context;
	/**
	 * Fraction of the screen height left below the title bar that caps the content height.
	 */
	private float scaleHeight = 0.7f;
	private float scaleWidth = 0.5f;
	private float dividerTotalHeight;
	private float itemHeight;
	/**
	 * Optional anchor; when null, show() uses the title-bar height dimension for both the offset
	 * and the height cap.
	 */
	private View dependView;

	public MBaseMiddleDialog(Context context) {
		this(context, null);
	}

	public MBaseMiddleDialog(Context context, View dependView) {
		this(context, dependView, THEME_LIGHT);
	}

	public MBaseMiddleDialog(Context context, int theme) {
		this(context, null, theme);
	}

	/**
	 * Every constructor chains here; theme defaults to THEME_LIGHT and the anchor to null.
	 */
	public MBaseMiddleDialog(Context context, View dependView, int theme) {
		super(context, R.style.mbaserightdialog_style);
		this.context = context;
		this.dependView = dependView;
		this.theme = theme;
		init();
	}

	/**
	 * Same setup as the centered dialog without a title; any theme other than THEME_DARK gets the
	 * light drawables.
	 */
	private void init() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.mbaserightdialog_layout_old, null);
		listView = (ListView) dialogView.findViewById(R.id.listView);
		adapter = new MBaseRightDialogAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		switch (theme) {
		case THEME_DARK:
			dialogView.setBackgroundResource(R.drawable.mbaserightdialog_bg_dark_shape_old);
			listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.mbasedialog_bg_line_dark)));
			listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp));
			break;
		default:
			dialogView.setBackgroundResource(R.drawable.mbaserightdialog_bg_light_shape_old);
			listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.mbasedialog_bg_line_light)));
			listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp));
			break;
		}
	}

	/**
	 * Dismisses before calling the listener, which receives this dialog; without a listener a tap
	 * only closes it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (onMBaseRightDialogItemOnClick != null) {
			onMBaseRightDialogItemOnClick.mbaseRightDialogItemOnClick(parent, view, position, id, this);
		}
	}

	public OnMBaseRightDialogItemOnClick getOnMBaseRightDialogItemOnClick() {
		return onMBaseRightDialogItemOnClick;
	}

	public void setOnMBaseRightDialogItemOnClick(OnMBaseRightDialogItemOnClick onMBaseRightDialogItemOnClick) {
		this.onMBaseRightDialogItemOnClick = onMBaseRightDialogItemOnClick;
	}

	public MBaseRightDialogAdapter getAdapter() {
		return adapter;
	}

	public MBaseMiddleDialog addItemView(CharSequence itemName) {
		return addItemView(itemName, -1);
	}

	public MBaseMiddleDialog addItemView(CharSequence itemName, int icon) {
		if (itemName.length() > maxLenghtText) {
			maxLenghtText = itemName.length();
		}
		RightDialogItemEntity entity = new RightDialogItemEntity(itemName, icon);
		adapter.getAdapterList().add(entity);
		return this;
	}

	public MBaseMiddleDialog addItemView(int position, CharSequence itemName) {
		addItemView(position, itemName, -1);
		return this;
	}

	/**
	 * position follows ArrayList.add(index, element) and must be within 0..size.
	 */
	public MBaseMiddleDialog addItemView(int position, CharSequence itemName, int icon) {
		if (itemName.length() > maxLenghtText) {
			maxLenghtText = itemName.length();
		}
		RightDialogItemEntity entity = new RightDialogItemEntity(itemName, icon);
		adapter.getAdapterList().add(position, entity);
		return this;
	}

	public MBaseMiddleDialog removeItemView(int position) {
		adapter.getAdapterList().remove(position);
		return this;
	}

	public CharSequence getItemText(int position) {
		return adapter.getItemText(position);
	}

	public MBaseMiddleDialog notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
		return this;
	}

	/**
	 * With TOP gravity, wl.y is an offset from the top edge. With an anchor, y is its on-screen
	 * top plus half its height, e.g. top 200px and height 120px give y = 260, so the dialog's top
	 * sits at the anchor's middle; the anchor must already be laid out for these values to be
	 * real.
	 */
	@Override
	public void show() {
		adapter.notifyDataSetChanged();
		Window w = getWindow();
		w.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		w.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
		WindowManager.LayoutParams wl = w.getAttributes();
		int x = 0;
		int y = (int) context.getResources().getDimension(R.dimen.dimen_app_titlebar_height); 
		// The height cap uses getBottom(), which is relative to the anchor's parent, not the
		// screen position used for y.
		int titlebarHeight = y;
		if(dependView != null){
			titlebarHeight = dependView.getBottom();
		}
		// place the dialog at the vertical middle of the anchor view
		if(dependView != null){
			int[] locations = new int[2];
			dependView.getLocationOnScreen(locations);
			y = locations[1] + dependView.getHeight()/2;
		}
		wl.x = x;
		wl.y = y;
		w.setAttributes(wl);
		// Content size is recomputed on every show, so rows added between shows resize the dialog.
		ViewGroup.LayoutParams windowParam = new ViewGroup.LayoutParams(getViewWidth(), getViewHeight(titlebarHeight));
		setContentView(dialogView, windowParam);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		super.show();
	}

	/**
	 * cw uses the same estimate as the centered dialog: text length x 16dp plus 16+16+20+16dp.
	 * Since density is positive, maxWidth = cw + 48dp always exceeds cw, so the clamp yields
	 * maxWidth; the net width is cw + 48dp, or the full screen width once that reaches it. Example
	 * at density 3 with six characters: 492 + 144 = 636px on a 1080px screen.
	 */
	private int getViewWidth() {
		float min = getScreenWidth(context);
		float cw = maxLenghtText * context.getResources().getDimension(R.dimen.mbasedialog_16dp)// itemText的文字宽度
				+ context.getResources().getDimension(R.dimen.mbasedialog_16dp)// 左边到图片的距离
				+ context.getResources().getDimension(R.dimen.mbasedialog_16dp)// 图片宽度
				+ context.getResources().getDimension(R.dimen.mbasedialog_20dp)// 右边到左图片的距离
				+ context.getResources().getDimension(R.dimen.mbasedialog_16dp);// 右边到最右边的距离
		float maxWidth = getScreenDensity(context) * 48 + cw;
		if(maxWidth >= min){
			return (int) min;
		}
		int cwidth = (int) constrain(cw, maxWidth, min);
		return cwidth;
	}

	/**
	 * min holds the height cap and max the content estimate: rows at 14+14+20dp each plus one
	 * divider per row. Example at density 3, 1920px screen, 168px title bar: cap = (1920-168)x0.7
	 * = 1226px; nine rows need 1296px plus dividers, so 1226 is returned, otherwise WRAP_CONTENT.
	 */
	private int getViewHeight(int titlebarHeight) {
		dividerTotalHeight = context.getResources().getDimension(R.dimen.dimen_line_0_dot_2dp) * adapter.getCount();
		itemHeight = context.getResources().getDimension(R.dimen.mbasedialog_14dp)// itmeText上面
				+ context.getResources().getDimension(R.dimen.mbasedialog_14dp)// itmeText下面
				+ context.getResources().getDimension(R.dimen.mbasedialog_20dp);// itmeText
		float min = (getScreenHeight(context) - titlebarHeight) * scaleHeight;
		float itemTotalHeight = adapter.getCount() * itemHeight;
		float max = itemTotalHeight + dividerTotalHeight;
		if (min < max) {
			return (int) min;
		} else {
			return ViewGroup.LayoutParams.WRAP_CONTENT;
		}
	}

	private int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	private int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/**
	 * Density is the display's dp-to-pixel scale, used for the 48dp width margin.
	 */
	private float getScreenDensity(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.density;
	}

	/**
	 * Clamps amount into [low, high], testing low first.
	 */
	private float constrain(float amount, float low, float high) {
		return amount < low ? low : (amount > high ? high : amount);
	}

	/**
	 * Row tap callback; position indexes the adapter list.
	 */
	public interface OnMBaseRightDialogItemOnClick {
		void mbaseRightDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog);
	}

	/**
	 * Row data: text and a drawable resource id, -1 meaning no icon.
	 */
	class RightDialogItemEntity {
		private CharSequence name;
		private int icon;

		public RightDialogItemEntity(CharSequence name, int icon) {
			super();
			this.name = name;
			this.icon = icon;
		}

		public CharSequence getName() {
			return name;
		}

		public void setName(CharSequence name) {
			this.name = name;
		}

		public int getIcon() {
			return icon;
		}

		public void setIcon(int icon) {
			this.icon = icon;
		}

	}

	/**
	 * Inner adapter reading the outer dialog's context and theme; its constructor argument is
	 * ignored.
	 */
	class MBaseRightDialogAdapter extends BaseAdapter {
		/**
		 * Live list mutated directly by the dialog; replacing it through setAdapterList neither
		 * notifies the list view nor updates maxLenghtText.
		 */
		private ArrayList<RightDialogItemEntity> adapterList = new ArrayList<RightDialogItemEntity>();

		public ArrayList<RightDialogItemEntity> getAdapterList() {
			return adapterList;
		}

		public void setAdapterList(ArrayList<RightDialogItemEntity> adapterList) {
			this.adapterList = adapterList;
		}

		public MBaseRightDialogAdapter(Context context) {
		}

		@Override
		public int getCount() {
			return adapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterList.get(position);
		}

		public CharSequence getItemText(int position) {
			RightDialogItemEntity o = adapterList.get(position);
			return o.getName();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates and themes a row only without a recycled view, caching its views in a
		 * ViewHolder tag; icon visibility is reset on every bind so recycled rows keep no stale
		 * icon.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.mbasedialog_item_two_layout_old, parent, false);
				holder.item_icon = (ImageView) convertView.findViewById(R.id.item_icon);
				holder.item_text = (TextView) convertView.findViewById(R.id.item_text);
				if (theme == THEME_DARK) {
					holder.item_text.setTextColor(context.getResources().getColor(R.color.mbasedialog_content_textColor_dark));
				} else {
					holder.item_text.setTextColor(context.getResources().getColor(R.color.mbasedialog_content_textColor_light));
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			RightDialogItemEntity entity = adapterList.get(position);
			holder.item_text.setText(entity.getName());
			if (entity.getIcon() == -1) {
				holder.item_icon.setVisibility(View.GONE);
			} else {
				holder.item_icon.setImageResource(entity.getIcon());
				holder.item_icon.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView item_icon;
			TextView item_text;
		}
	}
}
