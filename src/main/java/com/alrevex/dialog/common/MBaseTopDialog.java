/*
 * Builds a dialog pinned to the top edge that shows a list of text rows, each with an optional
 * icon, plus a title that is hidden when empty and a close image. The rows live in the inner
 * adapter's ArrayList; the add and remove methods change that list directly and return the dialog
 * for chaining, and show() refreshes the adapter before sizing and showing the window. Picking a
 * row dismisses the dialog and then reports the click and this dialog to the optional item
 * listener. The window height comes from an estimate built from dimension resources and is capped
 * at scaleHeight times the screen height.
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

/**
 * Handles list row clicks and the close image click itself.
 */
public class MBaseTopDialog extends Dialog implements AdapterView.OnItemClickListener,View.OnClickListener {
	private Context context;
	/**
	 * 黑色主题
	 */
	public static final int THEME_DARK = 0;
	/**
	 * 浅色主题
	 */
	public static final int THEME_LIGHT = 1;
	/**
	 * 默认以浅色主题显示
	 */
	private int theme = THEME_LIGHT;
	

	private CharSequence title;
	private View dialogView;
	private TextView titleTv;
	private ImageView close;
	private View title_line;
	private ListView listView;
	/**
	 * Created once in init and bound to listView; its list is the only place items are stored.
	 */
	private MBaseTopDialogAdapter adapter;
	private OnMBaseTopDialogItemOnClick onMBaseTopDialogItemOnClick;
	/**
	 * Fraction of the screen height used as the height cap in getViewHeight.
	 */
	private float scaleHeight = 0.7f;
	/**
	 * Parts of the height estimate, recomputed on every getViewHeight call.
	 */
	private float dividerTotalHeight;
	private float topLineHeight;
	private float titleHeight;
	private float itemHeight;

	/**
	 * MBase统一显示风格的TopDialog
	 */
	public MBaseTopDialog(Context context) {
		super(context,R.style.mbasetopdialog_style);
		this.context = context;
		init();
	}

	/**
	 * MBase统一显示风格的TopDialog
	 */
	public MBaseTopDialog(Context context, int theme) {
		// The theme must be set before init, which uses it for colors, and the adapter reads it
		// again when inflating rows.
		super(context,R.style.mbasetopdialog_style);
		this.context = context;
		this.theme = theme;
		init();
	}
	private void init() {
		dialogView = LayoutInflater.from(context).inflate(R.layout.mbasetopdialog_layout_old, null);
		close = (ImageView) dialogView.findViewById(R.id.close);
		titleTv = (TextView) dialogView.findViewById(R.id.title);
		title_line = dialogView.findViewById(R.id.title_line);
		listView = (ListView) dialogView.findViewById(R.id.listView);
		adapter = new MBaseTopDialogAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		close.setOnClickListener(this);
		
		// Any value other than THEME_DARK gets light colors; both branches use the same divider
		// height resource, which getViewHeight also counts once per item.
		if(theme == THEME_DARK){
			dialogView.setBackgroundResource(R.color.mbasedialog_bg_dark);
			setMBaseTitleLineColor(R.color.mbasedialog_bg_titleline_dark);
			titleTv.setTextColor(context.getResources().getColor(R.color.mbasedialog_title_textColor_dark));
			listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.mbasedialog_bg_line_dark)));
			listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp));
		}else{
			dialogView.setBackgroundResource(R.color.mbasedialog_bg_light);
			setMBaseTitleLineColor(R.color.mbasedialog_bg_titleline_light);
			titleTv.setTextColor(context.getResources().getColor(R.color.mbasedialog_title_textColor_light));
			listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.mbasedialog_bg_line_light)));
			listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp));
		}
	}


	public TextView getTitleTextView(){
		return titleTv;
	}
	
	/**
	 * 单独设置Title Line颜色
	 * @param ColorRes Title Line颜色资源
	 */
	public void setMBaseTitleLineColor(int ColorRes){
		title_line.setBackgroundResource(ColorRes);
	}

	/**
	 * 点击关闭Imageview
	 * */
	@Override
	public void onClick(View v) {
		// Only the close image is registered here, so this closes the dialog without notifying the
		// item listener.
		dismiss();
	}

	/**
	 * Item点击监听器
	 * @param position 点击的position
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismisses first, then reports the row; the id passed on equals the position because of
		// getItemId.
		dismiss();
		if(this.onMBaseTopDialogItemOnClick != null){
			this.onMBaseTopDialogItemOnClick.mbaseTopDialogItemOnClick(parent, view, position, id, this);
		}
	}

	/**
	 * 获取Item点击的监听器
	 * */
	public OnMBaseTopDialogItemOnClick getOnMBaseTopDialogItemOnClick() {
		return onMBaseTopDialogItemOnClick;
	}

	/**
	 * 设置Item点击监听器
	 * @param onMBaseTopDialogItemOnClick Item点击监听器
	 * */
	public void setOnMBaseTopDialogItemOnClick(OnMBaseTopDialogItemOnClick onMBaseTopDialogItemOnClick) {
		this.onMBaseTopDialogItemOnClick = onMBaseTopDialogItemOnClick;
	}
	/**
	 * Item点击监听器接口
	 * */
	public interface OnMBaseTopDialogItemOnClick{
		public void mbaseTopDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog mbaseTopDialog);
	}

	/**
	 * 获取适配器
	 * */
	public MBaseTopDialogAdapter getAdapter() {
		return adapter;
	}
	/**
	 * 在尾部添加一个不带图标的item
	 * @param name Item的名称
	 * */
	public MBaseTopDialog addItemView(CharSequence name){
		// -1 marks a row without an icon, and getView hides the icon view for it.
		return addItemView(name, -1);
	}
	/**
	 * 在尾部添加一个item
	 * @param iconId Item的icon图标
	 * @param name Item的名称
	 * */
	public MBaseTopDialog addItemView(CharSequence name,int iconId){
		// The list changes without a notification; the ListView sees it at the next
		// notifyDataSetChanged(), which show() also calls.
		TopDialogItemEntity entity = new TopDialogItemEntity(name,iconId);
		adapter.getAdapterList().add(entity);
		return this;
	}
	/**
	 * 在指定位置添加一个不带图标的item
	 * @param position 指定添加的位置
	 * @param name Item的名称
	 * */
	public MBaseTopDialog addItemView(int position,CharSequence name){
		addItemView(position, name, -1);
		return this;
	}
	/**
	 * 在指定位置添加一个item
	 * @param position 指定添加的位置
	 * @param iconId Item的icon图标
	 * @param name Item的名称
	 * */
	public MBaseTopDialog addItemView(int position,CharSequence name,int iconId){
		TopDialogItemEntity entity = new TopDialogItemEntity(name,iconId);
		// ArrayList.add(index, item) shifts later items down and throws IndexOutOfBoundsException
		// for a negative position or one past the item count.
		adapter.getAdapterList().add(position, entity);
		return this;
	}
	/**
	 * 删除指定position的item
	 * */
	public MBaseTopDialog removeItemView(int positon){
		// Later items shift up by one; a position outside the list throws
		// IndexOutOfBoundsException.
		adapter.getAdapterList().remove(positon);
		return this;
	}
	/**
	 * 获得指定position的Item文字
	 * */
	public CharSequence getItemText(int positon){
		return adapter.getItemText(positon);
	}
	/**
	 * 刷新Adapter
	 * */
	public MBaseTopDialog notifyDataSetChanged(){
		adapter.notifyDataSetChanged();
		return this;
	}
	/**
	 * 设置Title显示文字
	 * */
	@Override
	public void setTitle(CharSequence title){
		// Dialog.setTitle is not called; the text is only stored and written into titleTv by
		// show().
		this.title = title;
	}
	
	public CharSequence getTitle(CharSequence title){
		return this.title;
	}

	@Override
	public void show() {
		// Only the title text is hidden for a null or empty title; title_line keeps its
		// visibility.
		if(title != null && !title.equals("")){
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(title);
		}else{
			titleTv.setVisibility(View.GONE);
		}
		// Refreshes the list so items added or removed since the last show are drawn.
		adapter.notifyDataSetChanged();
		Window dialogWindow = getWindow();
		// TOP with FILL_HORIZONTAL pins the window to the top edge across the full width.
		dialogWindow.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
		dialogWindow.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				getViewHeight());
		setContentView(dialogView, params);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		super.show();
	}
	/**
	 * 当内容高度大于屏幕高度的0.7时，Dialog高度固定为屏幕高度的0.7
	 */
	private int getViewHeight(){
		// The estimate adds one divider height per item, the mbasedialog_2dp top line, a title of
		// two mbasedialog_10dp plus mbasedialog_24dp, and rows of two mbasedialog_14dp plus
		// mbasedialog_20dp each; the title part is counted even when show() hides the title.
		dividerTotalHeight = context.getResources().getDimension(R.dimen.dimen_line_0_dot_2dp) * adapter.getCount();
		topLineHeight = context.getResources().getDimension(R.dimen.mbasedialog_2dp);
		titleHeight = context.getResources().getDimension(R.dimen.mbasedialog_10dp)
				+ context.getResources().getDimension(R.dimen.mbasedialog_10dp)
				+ context.getResources().getDimension(R.dimen.mbasedialog_24dp);

		itemHeight = context.getResources().getDimension(R.dimen.mbasedialog_14dp)
				+ context.getResources().getDimension(R.dimen.mbasedialog_14dp)
				+ context.getResources().getDimension(R.dimen.mbasedialog_20dp);

		float dataHeight = scaleHeight * getScreenHeight(context);
		float totalHeight = dividerTotalHeight + topLineHeight + adapter.getCount() * itemHeight + titleHeight;

		// On a 2000 px tall screen the cap is 1400 px: an estimate of 1500 px fixes the dialog at
		// 1400 px and lets the list scroll, while an estimate of 1200 px makes it wrap its
		// content.
		if( dataHeight < totalHeight) {
			return (int)dataHeight;
		}

		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	private int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	/**
	 * An inner class, so it can use the dialog's context and theme when inflating rows.
	 */
	class MBaseTopDialogAdapter extends BaseAdapter{
		private ArrayList<TopDialogItemEntity> adapterList = new ArrayList<TopDialogItemEntity>();

		public ArrayList<TopDialogItemEntity> getAdapterList() {
			return adapterList;
		}

		/**
		 * Replaces the backing list; the dialog's add and remove methods then work on the new
		 * list.
		 */
		public void setAdapterList(ArrayList<TopDialogItemEntity> adapterList) {
			this.adapterList = adapterList;
		}

		@Override
		public int getCount() {
			return adapterList.size();
		}

		@Override
		public Object getItem(int position) {
			return adapterList.get(position);
		}

		public CharSequence getItemText(int position){
			return adapterList.get(position).getName();
		}

		@Override
		public long getItemId(int position) {
			// Ids equal positions, so the id handed to the item listener matches the row index.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then recycled; the text color is set only at inflation,
			// because theme is set only in the constructors.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.mbasedialog_item_two_layout_old, parent,false);
				holder.item_icon = (ImageView)convertView.findViewById(R.id.item_icon);
				holder.item_text = (TextView)convertView.findViewById(R.id.item_text);
				if(theme == THEME_DARK){
					holder.item_text.setTextColor(context.getResources().getColor(R.color.mbasedialog_content_textColor_dark));
				}else{
					holder.item_text.setTextColor(context.getResources().getColor(R.color.mbasedialog_content_textColor_light));
				}
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			TopDialogItemEntity entity = adapterList.get(position);
			holder.item_text.setText(entity.getName());

			// The icon and its visibility are reset on every bind, because a recycled row may
			// still show a previous item's icon.
			if(entity.getIcon() == -1){
				holder.item_icon.setVisibility(View.GONE);
			}else{
				holder.item_icon.setImageResource(entity.getIcon());
				holder.item_icon.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
		class ViewHolder{
			ImageView item_icon;
			TextView item_text;
		}
	}
	/**
	 * 每个Item实体类
	 * */
	class TopDialogItemEntity{
		/**
		 * icon holds a drawable resource id, or -1 for none.
		 */
		private CharSequence name;
		private int icon;

		public TopDialogItemEntity(CharSequence name, int icon) {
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
}
