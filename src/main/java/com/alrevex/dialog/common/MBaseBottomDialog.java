/*
 * Bottom-anchored list dialog with a title row, a list of text items with optional icons, and a
 * close button, colored by a dark or light theme chosen at construction. Items live in the inner
 * adapter's list and are added, inserted or removed through chaining methods. show applies the
 * title, refreshes the adapter, and sizes the window to its estimated content, capped at a
 * fraction of the screen height. Tapping an item dismisses the dialog and then forwards the click
 * to the registered listener; tapping the close button only dismisses.
 */
package com.alrevex.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.views.R;

import java.util.ArrayList;

public class MBaseBottomDialog extends Dialog implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    public static final int THEME_DARK = 0;
    public static final int THEME_LIGHT = 1;

    private int theme = THEME_LIGHT;

    private Context context;
    private View dialogView;
    private TextView titleTv;
    private View title_line, bg_line;
    private TextView close;
    private MBaseBottomDialogAdapter adapter;
    private ListView listView;
    private CharSequence title;
    private OnMBaseBottomDialogItemOnClick onMBaseBottomDialogItemOnClick;
    /**
     * 此dialog最大高度占总高度的比例
     */
    private float scaleHeight = 0.7f;// 比例

    /**
     * Estimates in pixels, recomputed by getViewHeight on every show and used only to decide the
     * height cap.
     */
    private float dividerTotalHeight = 0;
    private float topLineHeight = 0;
    private float bottomSpace = 0;
    private float titleHeight = 0;
    private float itemHeight = 0;

    /**
     * The window style is the same fixed style for both themes. theme only selects the colors
     * applied in init and getView, so it must be stored before init runs.
     */
    public MBaseBottomDialog(Context context, int theme) {
        super(context, R.style.mbasebottomdialog_style);
        this.context = context;
        this.theme = theme;
        init();
    }

    /**
     * Keeps the THEME_LIGHT default.
     */
    public MBaseBottomDialog(Context context) {
        super(context, R.style.mbasebottomdialog_style);
        this.context = context;
        init();
    }

    /**
     * Inflates the layout once. Later shows reuse these views, so items and title may change
     * between shows.
     */
    private void init() {
        // 初始化view
        dialogView = LayoutInflater.from(context).inflate(
                R.layout.mbasebottomdialog_layout_old, null);
        // 关闭按钮
        close = (TextView) dialogView.findViewById(R.id.close);
        // 标题
        titleTv = (TextView) dialogView.findViewById(R.id.title);

        title_line = dialogView.findViewById(R.id.title_line);

        bg_line = dialogView.findViewById(R.id.bg_line);

        // ListView
        listView = (ListView) dialogView.findViewById(R.id.listView);

        // 适配器
        adapter = new MBaseBottomDialogAdapter();

        // 设置listView的适配器
        listView.setAdapter(adapter);

        // 监听
        listView.setOnItemClickListener(this);

        close.setOnClickListener(this);

        if (theme == THEME_DARK) {

            // 背景色
            dialogView.setBackgroundResource(R.color.mbasedialog_bg_dark);
            setMBaseTitleLineColor(R.color.mbasedialog_bg_titleline_dark);
            bg_line.setBackgroundColor(Color.parseColor("#33191b1c"));
            // 标题
            titleTv.setTextColor(context.getResources().getColor(
                    R.color.mbasedialog_title_textColor_dark));

            // 分割线
            listView.setDivider(new ColorDrawable(context.getResources()
                    .getColor(R.color.mbasedialog_bg_line_dark)));
            // 分割线高度大小
            listView.setDividerHeight(context.getResources().getDimensionPixelSize(
                    R.dimen.dimen_line_0_dot_2dp));

        } else {
            // 背景色
            dialogView.setBackgroundResource(R.color.mbasedialog_bg_light);
            // The light theme reuses the list divider color for the title line.
            setMBaseTitleLineColor(R.color.mbasedialog_bg_line_light);

            bg_line.setBackgroundColor(Color.parseColor("#ffeeeeee"));
            // 标题
            titleTv.setTextColor(context.getResources().getColor(
                    R.color.mbasedialog_title_textColor_light));

            // 分割线
            listView.setDivider(new ColorDrawable(context.getResources()
                    .getColor(R.color.mbasedialog_bg_line_light)));
            // 分割线高度大小
            listView.setDividerHeight(context.getResources().getDimensionPixelSize(
                    R.dimen.dimen_line_0_dot_2dp));
        }

    }

    public void setCancelContent(String content) {
        close.setText(content);
    }

    public TextView getTitleTextView() {
        return titleTv;
    }

    public void setMBaseTitleLineColor(int resourceId) {
        title_line.setBackgroundResource(resourceId);
    }

    /**
     * Only the close button is registered with this listener, so any click here dismisses.
     */
    @Override
    public void onClick(View v) {

        dismiss();
    }

    // 条目被点击事件回调
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Dismisses before the listener runs, so anything the listener opens appears after this
        // dialog has closed. The listener receives this dialog as its last argument.
        dismiss();

        if (null != onMBaseBottomDialogItemOnClick) {
            onMBaseBottomDialogItemOnClick.mbaseBottomDialogItemOnClick(parent,
                    view, position, id, this);
        }

    }

    // 自定义内部类Adapter数据源
    class MBaseBottomDialogAdapter extends BaseAdapter {
        /**
         * Callers change this list directly through getAdapterList. The ListView sees those
         * changes only after notifyDataSetChanged, which show also calls.
         */
        private ArrayList<BottomDialogItemEntity> adapterList = new ArrayList<BottomDialogItemEntity>();

        public ArrayList<BottomDialogItemEntity> getAdapterList() {
            return adapterList;
        }

        public void setAdapterList(
                ArrayList<BottomDialogItemEntity> adapterList) {
            // Replaces the list reference, so later addItemView calls write into the new list.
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

        public CharSequence getItemText(int position) {
            return adapterList.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            // The id equals the position, so onItemClick receives matching position and id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A row is inflated and themed only when convertView is null, with
            // its views cached in a ViewHolder tag; a recycled row only has its text and icon
            // rebound.
            View rowView = convertView;
            ViewHolder viewHolder = null;
            if (null == rowView) {

                viewHolder = new ViewHolder();

                rowView = LayoutInflater.from(context).inflate(
                        R.layout.mbasedialog_item_two_layout_old, parent,
                        false);

                // 如果是LinearLayout的子类，居中显示
                if (rowView instanceof LinearLayout) {
                    ((LinearLayout) rowView).setGravity(Gravity.CENTER);
                }

                viewHolder.item_icon = (ImageView) rowView
                        .findViewById(R.id.item_icon);
                viewHolder.item_text = (TextView) rowView
                        .findViewById(R.id.item_text);
                // 根据主题设置颜色
                if (theme == THEME_DARK) {
                    viewHolder.item_text.setTextColor(context.getResources()
                            .getColor(R.color.mbasedialog_content_textColor_dark));
                } else {
                    viewHolder.item_text.setTextColor(context.getResources()
                            .getColor(R.color.mbasedialog_content_textColor_light));
                }
                // 设置Tag
                rowView.setTag(viewHolder);
            } else {
                // 取出Tag
                viewHolder = (ViewHolder) rowView.getTag();
            }

            // 条目实体类
            BottomDialogItemEntity bottomDialogItemEntity = adapterList
                    .get(position);
            // 文字
            viewHolder.item_text.setText(bottomDialogItemEntity.getName());
            // 图片
            if (bottomDialogItemEntity.getIcon() == -1) {
                // -1 marks "no icon", as set by the addItemView overloads without an icon.
                // Visibility is set in both branches because a recycled row may still show the
                // other state.
                viewHolder.item_icon.setVisibility(View.GONE);
            } else {
                viewHolder.item_icon.setImageResource(bottomDialogItemEntity
                        .getIcon());
                viewHolder.item_icon.setVisibility(View.VISIBLE);
            }

            return rowView;
        }

        class ViewHolder {
            ImageView item_icon;
            TextView item_text;
        }

    }

    public OnMBaseBottomDialogItemOnClick getOnMBaseBottomDialogItemOnClick() {
        return onMBaseBottomDialogItemOnClick;
    }

    public interface OnMBaseBottomDialogItemOnClick {
        void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view,
                                          int position, long id, Dialog dialog);
    }

    // 自定义设置条目点击事件接口
    public void setOnMBaseBottomDialogItemOnClick(
            OnMBaseBottomDialogItemOnClick onMBaseBottomDialogItemOnClick) {

        this.onMBaseBottomDialogItemOnClick = onMBaseBottomDialogItemOnClick;
    }

    public MBaseBottomDialogAdapter getAdapter() {
        return adapter;
    }

    // 添加条目实体类对象
    public MBaseBottomDialog addItemView(CharSequence name) {
        // Stores -1 as the icon, which getView treats as no icon.
        return addItemView(name, -1);
    }

    public MBaseBottomDialog addItemView(CharSequence name, int icon) {
        BottomDialogItemEntity item = new BottomDialogItemEntity(name, icon);
        adapter.getAdapterList().add(item);
        return this;
    }

    // 添加条目实体类对象
    public MBaseBottomDialog addItemView(int index, CharSequence name) {
        addItemView(index, name, -1);
        return this;
    }

    public MBaseBottomDialog addItemView(int index, CharSequence name, int icon) {
        BottomDialogItemEntity item = new BottomDialogItemEntity(name, icon);
        // The index must lie between 0 and the current size, or ArrayList throws
        // IndexOutOfBoundsException. The list is not redrawn until notifyDataSetChanged or show.
        adapter.getAdapterList().add(index, item);
        return this;
    }

    // 删除条目实体类对象
    public MBaseBottomDialog removeItemView(int index) {
        // The index must be an existing position. Later items shift up by one.
        adapter.getAdapterList().remove(index);
        return this;
    }

    // 获得条目文字
    public CharSequence getItemText(int index) {
        return adapter.getItemText(index);
    }

    // 数据改变之后要刷新适配器
    public MBaseBottomDialog notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        return this;
    }

    public CharSequence getTitle(CharSequence title) {
        // Returns the stored title; the argument is not read.
        return this.title;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog's setTitle to only store the text, without calling super. The text
        // reaches titleTv in show.
        this.title = title;
    }

    @Override
    public void show() {

        // A null or empty title hides both the title text and its line, and getViewHeight then
        // leaves titleHeight out of the estimate.
        if (null == title || title.equals("")) {
            // 隐藏标题控件
            titleTv.setVisibility(View.GONE);
            title_line.setVisibility(View.GONE);
        } else {
            // 显示标题控件
            titleTv.setVisibility(View.VISIBLE);
            title_line.setVisibility(View.VISIBLE);
            // 设置标题
            titleTv.setText(title);
        }

        // 数据改变之后要刷新适配器
        notifyDataSetChanged();

        // 初始化dialog的属性
        Window dialogWindow = getWindow();
        // 在底部
        dialogWindow.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);
        // 设置背景
        dialogWindow
                .setBackgroundDrawableResource(R.drawable.app_transparency_icon);
        // 获取相关尺寸

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                getViewHeight());
        // The content is set again on every show with the height from getViewHeight, so the cap
        // follows the current item count.
        setContentView(dialogView, lp);

        setCanceledOnTouchOutside(true);
        setCancelable(true);
        super.show();

    }

    /**
     * Plain holder for one row. name is the row text and icon is a drawable resource id, or -1 for
     * none.
     */
    class BottomDialogItemEntity {
        // 成员变量
        private CharSequence name;
        private int icon;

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

        public BottomDialogItemEntity(CharSequence name, int icon) {
            super();
            this.name = name;
            this.icon = icon;
        }

    }

    /**
     * Estimates the content height from dimension resources. It returns a pixel cap only when the
     * estimate exceeds scaleHeight of the screen, and WRAP_CONTENT otherwise.
     */
    private int getViewHeight() {
        // 整体高度=标题 内容 底部空间
        dividerTotalHeight = context.getResources().getDimension(
                R.dimen.dimen_line_0_dot_2dp)
                * adapter.getCount();

        // getDimension returns pixels already scaled for the current density.
        topLineHeight = context.getResources().getDimension(
                R.dimen.mbasedialog_2dp);
        bottomSpace = context.getResources().getDimension(
                R.dimen.mbasedialog_8dp);
        titleHeight = context.getResources().getDimension(
                R.dimen.mbasedialog_10dp)
                + context.getResources()
                .getDimension(R.dimen.mbasedialog_10dp)
                + context.getResources().getDimension(
                R.dimen.mbasedialog_18dp);
        itemHeight = context.getResources().getDimension(
                R.dimen.mbasedialog_14dp)
                * 2
                + context.getResources().getDimension(
                R.dimen.mbasedialog_16dp);

        float totalHeight = getScreenHeight(context) * scaleHeight;
        // Counts one itemHeight row more than the list holds, plus one divider per item. Example:
        // screen 2000 px gives a cap of 1400. With itemHeight 100 and 20 items, 2100 plus the
        // small terms exceeds 1400, so the height is 1400. With 5 items, 600 plus those terms
        // stays under, so WRAP_CONTENT is returned.
        float measureHeight = dividerTotalHeight + topLineHeight
                + bottomSpace + (adapter.getCount() + 1) * itemHeight;

        if (totalHeight < (null == title || title.equals("") ? measureHeight
                : (measureHeight + titleHeight))) {
            // Truncates the cap toward zero when converting it to int.
            return (int) totalHeight;
        } else {

            return LayoutParams.WRAP_CONTENT;
        }

    }

    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Reads the default display's height in pixels through the WindowManager service,
        // independent of this dialog's window.
        return outMetrics.heightPixels;
    }
}
