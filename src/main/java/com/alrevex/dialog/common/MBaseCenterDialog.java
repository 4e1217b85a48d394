/*
 * Shows a centered, cancelable list dialog with an optional title, whose rows are text with an
 * optional icon and whose colors follow a theme. Callers add rows through the addItemView
 * overloads, which append to the inner adapter's list and track the longest text length; setTitle
 * also feeds that length. show() hides or shows the title block, refreshes the adapter, and sizes
 * the content from that length and the row count before displaying. A row tap dismisses the dialog
 * and forwards the click to the registered listener. The theme is fixed at construction, because
 * init() and the adapter's row inflation both read it.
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

public class MBaseCenterDialog extends Dialog implements AdapterView.OnItemClickListener {

	private TextView titleTv;
	private View title_line;
	private View dialogView;
	private ListView listView;
	private MBaseCenterDialogAdapter adapter;
	private OnMBaseCenterDialogItemOnClick onMBaseCenterDialogItemOnClick;
	private CharSequence title;
	/**
	 * Theme codes; init() treats any value other than THEME_DARK as light.
	 */
	public static final int THEME_DARK = 0;
	public static final int THEME_LIGHT = 1;
	private int theme = THEME_LIGHT;
	private Context context;
	/**
	 * Longest character count seen among the title and added rows; it only grows, so removing a
	 * row never narrows the dialog. getViewWidth() multiplies it by a 16dp per-character estimate.
	 */
	private int maxLenghtText = 0;
	private float itemHeight;
	/**
	 * Screen fractions: the height one caps the content height, the width one is the lower bound
	 * of the content width.
	 */
	private float scaleHeight = 0.7f;
	private float scaleWidth = 0.8f;
	private float dividerTotalHeight;
	private float topLineHeight;
	private float titleHeight;

	public MBaseCenterDialog(Context context) {
		super(context, R.style.mbasewaitdialog_style);
		this.context = context;
		init();
	}

	public MBaseCenterDialog(Context context, int theme) {
		super(context, R.style.mbasewaitdialog_style);
		this.context = context;
		this.theme = theme;
		init();
	}

	/**
	 * Inflates the layout once per dialog and wires the list to the adapter and to this dialog as
	 * item listener; the same view is passed to setContentView on every show(). Both theme
	 * branches set the same divider height and differ only in background and colors.
	 */
	private void init() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.mbasecenterdialog_layout_old, null);
		titleTv = (TextView) dialogView.findViewById(R.id.title);
		title_line = dialogView.findViewById(R.id.title_line);
		listView = (ListView) dialogView.findViewById(R.id.listView);
		adapter = new MBaseCenterDialogAdapter(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		switch (theme) {
		case THEME_DARK:
			dialogView.setBackgroundResource(R.drawable.mbasecenterdialog_bg_dark_shape_old);
			setMBaseTitleLineColor(R.color.mbasedialog_bg_titleline_dark);
			titleTv.setTextColor(context.getResources().getColor(R.color.mbasedialog_title_textColor_dark));
			listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.mbasedialog_bg_line_dark)));
			listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp));
			break;
		default:
			dialogView.setBackgroundResource(R.drawable.mbasecenterdialog_bg_light_shape_old);
			setMBaseTitleLineColor(R.color.mbasedialog_bg_titleline_light);
			titleTv.setTextColor(context.getResources().getColor(R.color.mbasedialog_title_textColor_light));
			listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.mbasedialog_bg_line_light)));
			listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp));
			break;
		}
	}

	public TextView getTitleTextView() {
		return titleTv;
	}

	/**
	 * Takes a color resource id, applied as the title divider's background resource.
	 */
	public void setMBaseTitleLineColor(int colorID) {
		title_line.setBackgroundResource(colorID);
	}

	/**
	 * The dialog is already dismissed when the listener runs, and the listener receives this
	 * dialog; with no listener set, a tap only closes it.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		if (onMBaseCenterDialogItemOnClick != null) {
			onMBaseCenterDialogItemOnClick.mbaseCenterDialogItemOnClick(parent, view, position, id, this);
		}
	}

	public OnMBaseCenterDialogItemOnClick getOnMBaseCenterDialogItemOnClick() {
		return onMBaseCenterDialogItemOnClick;
	}

	public void setOnMBaseCenterDialogItemOnClick(OnMBaseCenterDialogItemOnClick onMBaseCenterDialogItemOnClick) {
		this.onMBaseCenterDialogItemOnClick = onMBaseCenterDialogItemOnClick;
	}

	public MBaseCenterDialogAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Appends a row without an icon; -1 is the marker getView() reads as hide the icon.
	 */
	public MBaseCenterDialog addItemView(CharSequence itemName) {
		return addItemView(itemName, -1);
	}

	/**
	 * itemName must be non-null because its length is read; the new row appears after the next
	 * notifyDataSetChanged() or show().
	 */
	public MBaseCenterDialog addItemView(CharSequence itemName, int icon) {
		if (itemName.length() > maxLenghtText) {
			maxLenghtText = itemName.length();
		}
		CenterDialogItemEntity entity = new CenterDialogItemEntity(itemName, icon);
		adapter.getAdapterList().add(entity);
		return this;
	}

	public MBaseCenterDialog addItemView(int position, CharSequence itemName) {
		addItemView(position, itemName, -1);
		return this;
	}

	/**
	 * Inserts with ArrayList.add(index, element) rules, so position must be within 0..size or
	 * IndexOutOfBoundsException is thrown.
	 */
	public MBaseCenterDialog addItemView(int position, CharSequence itemName, int icon) {
		if (itemName.length() > maxLenghtText) {
			maxLenghtText = itemName.length();
		}
		CenterDialogItemEntity entity = new CenterDialogItemEntity(itemName, icon);
		adapter.getAdapterList().add(position, entity);
		return this;
	}

	/**
	 * Removes by index and leaves maxLenghtText unchanged.
	 */
	public MBaseCenterDialog removeItemView(int position) {
		adapter.getAdapterList().remove(position);
		return this;
	}

	public CharSequence getItemText(int position) {
		return adapter.getItemText(position);
	}

	public MBaseCenterDialog notifyDataSetChanged() {
		adapter.notifyDataSetChanged();
		return this;
	}

	/**
	 * Stores the title for show() instead of passing it to Dialog.setTitle, and widens
	 * maxLenghtText for it; the title must be non-null because its length is read.
	 */
	@Override
	public void setTitle(CharSequence title) {
		this.title = title;
		if (title.length() > maxLenghtText) {
			maxLenghtText = title.length();
		}
	}

	/**
	 * The title and its divider are hidden when the title is null or equals the empty string. Size
	 * is computed from the current rows on every call, so rows added between shows resize the
	 * dialog; outside touches and back both cancel.
	 */
	@Override
	public void show() {
		if (title == null || title.equals("")) {
			titleTv.setVisibility(View.GONE);
			title_line.setVisibility(View.GONE);
		} else {
			titleTv.setVisibility(View.VISIBLE);
			title_line.setVisibility(View.VISIBLE);
			titleTv.setText(title);
		}
		notifyDataSetChanged();
		Window w = getWindow();
		w.setGravity(Gravity.CENTER);
		w.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
		ViewGroup.LayoutParams windowParam = new ViewGroup.LayoutParams(getViewWidth(), getViewHeight());
		setContentView(dialogView, windowParam);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		super.show();
	}

	/**
	 * Width is maxLenghtText x 16dp plus 16+16+20+16dp for padding and icon, clamped between 80%
	 * of the screen width and the full width. Example at density 3 (16dp = 48px, 20dp = 60px) with
	 * six characters: 6x48 + 204 = 492px, below 0.8x1080 = 864px, so 864px is returned.
	 */
	private int getViewWidth() {
		float maxWidth = getScreenWidth(context) * scaleWidth;
		float min = getScreenWidth(context);
		float cw = maxLenghtText * context.getResources().getDimension(R.dimen.mbasedialog_16dp)// itemText的文字宽度
				+ context.getResources().getDimension(R.dimen.mbasedialog_16dp)// 左边到图片的距离
				+ context.getResources().getDimension(R.dimen.mbasedialog_16dp)// 图片宽度
				+ context.getResources().getDimension(R.dimen.mbasedialog_20dp)// 右边到左图片的距离
				+ context.getResources().getDimension(R.dimen.mbasedialog_16dp);// 右边到最右边的距离
		int cwidth = (int) constrain(cw, maxWidth, min);
		return cwidth;
	}

	/**
	 * Returns a pixel height only when the content would exceed 70% of the screen height,
	 * otherwise WRAP_CONTENT. Each row counts 14+14+20dp plus one divider, and a shown title adds
	 * a 2dp line plus 10+10+18dp. Example at density 3: ten rows need 10x144 = 1440px plus
	 * dividers, above 0.7x1920 = 1344px, so 1344 is returned.
	 */
	private int getViewHeight() {
		dividerTotalHeight = context.getResources().getDimension(R.dimen.dimen_line_0_dot_2dp) * adapter.getCount();
		topLineHeight = context.getResources().getDimension(R.dimen.mbasedialog_2dp);
		titleHeight = context.getResources().getDimension(R.dimen.mbasedialog_10dp)//标题上面
				+ context.getResources().getDimension(R.dimen.mbasedialog_10dp)// 标题下面
				+ context.getResources().getDimension(R.dimen.mbasedialog_18dp);// 标题
		itemHeight = context.getResources().getDimension(R.dimen.mbasedialog_14dp)// itmeText上面
				+ context.getResources().getDimension(R.dimen.mbasedialog_14dp)// itmeText下面
				+ context.getResources().getDimension(R.dimen.mbasedialog_20dp);// itmeText
		float maxHeight = getScreenHeight(context) * scaleHeight;
		float itemTotalHeight = adapter.getCount() * itemHeight + dividerTotalHeight;
		float totalHeight;
		if (title == null || title.equals("")) {
			totalHeight = itemTotalHeight;
		} else {
			totalHeight = itemTotalHeight + (topLineHeight + titleHeight);
		}
		if (maxHeight < totalHeight) {
			return (int) maxHeight;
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
	 * Clamps amount into [low, high]; low is tested first, so it wins if low exceeds high.
	 */
	private float constrain(float amount, float low, float high) {
		return amount < low ? low : (amount > high ? high : amount);
	}

	public interface OnMBaseCenterDialogItemOnClick {
		void mbaseCenterDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog);
	}

	/**
	 * One row: display text and a drawable resource id, or -1 for no icon.
	 */
	class CenterDialogItemEntity {
		private CharSequence name;
		private int icon;

		public CenterDialogItemEntity(CharSequence name, int icon) {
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
	 * Inner adapter that reads the outer dialog's context and theme, so its own constructor
	 * argument is ignored.
	 */
	class MBaseCenterDialogAdapter extends BaseAdapter {
		/**
		 * getAdapterList() exposes this live list, which the dialog mutates directly;
		 * setAdapterList replaces it without notifying the list view or updating maxLenghtText.
		 */
		private ArrayList<CenterDialogItemEntity> adapterList = new ArrayList<CenterDialogItemEntity>();

		public ArrayList<CenterDialogItemEntity> getAdapterList() {
			return adapterList;
		}

		public void setAdapterList(ArrayList<CenterDialogItemEntity> adapterList) {
			this.adapterList = adapterList;
		}

		public MBaseCenterDialogAdapter(Context context) {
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
			CenterDialogItemEntity o = adapterList.get(position);
			return o.getName();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row only when no recycled view is given and caches its views in a ViewHolder
		 * tag; text color is set only at inflation because the theme never changes. Icon
		 * visibility is reset on every bind so a recycled row keeps no earlier icon.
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
			CenterDialogItemEntity entity = adapterList.get(position);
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

	/**
	 * Returns the stored title, or defaultStr when setTitle was never called; an empty title is
	 * returned as is.
	 */
	public CharSequence getTitle(CharSequence defaultStr) {
		return title != null ? title : defaultStr;
	}
}
