/*
 * A small popup list dialog that sits at the top-right of the window and shows text rows, each
 * with an optional icon. Callers add rows with addItemView, which stores entries in the inner
 * adapter's list and records the longest name length. show() then refreshes the adapter, places
 * the window below either a given view or the title-bar height, sizes it from the longest name and
 * the row count, and displays it. Tapping a row dismisses the dialog and then passes the click,
 * with the dialog, to the registered callback. The theme chosen at construction styles the
 * background and dividers in init, and the adapter reads it again for each new row view.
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

public class MBaseRightDialog extends Dialog implements
        AdapterView.OnItemClickListener {

    private Context context;
    private View dialogView;
    /**
     * When non-null, its bottom edge replaces the title-bar height as the window's vertical offset
     * in show().
     */
    private View dependView;// 依赖View

    public static final int THEME_DARK = 0;
    public static final int THEME_LIGHT = 1;
    private int theme = THEME_LIGHT;

    /**
     * Longest name length, in characters, passed to any addItemView call; getViewWidth multiplies
     * it by a per-character width. removeItemView does not lower it.
     */
    private int maxLenghtText = 0;
    private OnMBaseRightDialogItemOnClick onMBaseRightDialogItemOnClick;
    private ListView listView;
    private MBaseRightDialogAdapter adapter;

    /**
     * ListItem高度及分割线总高度
     */
    private float itemHeight, dividerTotalHeight;
    /**
     * Share of the height below the vertical offset that the list may fill before its height is
     * capped.
     */
    private float scaleHeight = 0.7f;/* 自适应高度-占可用高度70% */
    private float scaleWidth = 0.5f;/* 为屏幕宽度的一半 */

    public MBaseRightDialog(Context context) {
        this(context, null);
    }

    public MBaseRightDialog(Context context, View dependView) {
        this(context, dependView, THEME_LIGHT);
    }

    public MBaseRightDialog(Context context, int theme) {
        this(context, null, theme);
    }

    /**
     * The other three constructors all end here; context and theme must be assigned before init(),
     * because init reads both.
     */
    public MBaseRightDialog(Context context, View dependView, int theme) {
        super(context, R.style.mbaserightdialog_style);
        this.context = context;
        this.dependView = dependView;
        this.theme = theme;
        init();
    }

    /**
     * The layout is inflated with no parent, so its size comes only from the LayoutParams built in
     * show().
     */
    private void init() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.mbaserightdialog_layout_old, null);
        listView = (ListView) dialogView.findViewById(R.id.listView);
        adapter = new MBaseRightDialogAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Any theme value other than THEME_DARK gets the light styling.
        if (theme == THEME_DARK) {
            dialogView.setBackgroundResource(R.drawable.mbaserightdialog_bg_dark_shape_old);
            listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.mbasedialog_bg_line_dark)));
            listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp));
        } else {
            dialogView.setBackgroundResource(R.drawable.mbaserightdialog_bg_light_shape_old);
            listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.mbasedialog_bg_line_light)));
            listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The dialog closes before the callback runs, so the callback sees it already dismissed;
        // it still gets the dialog as the last argument.
        dismiss();
        if (onMBaseRightDialogItemOnClick != null) {
            onMBaseRightDialogItemOnClick.mbaseRightDialogItemOnClick(adapterView, view, i, l, this);
        }
    }

    public OnMBaseRightDialogItemOnClick getOnMBaseRightDialogItemOnClick() {
        return onMBaseRightDialogItemOnClick;
    }

    public void setOnMBaseRightDialogItemOnClick(
            OnMBaseRightDialogItemOnClick onMBaseRightDialogItemOnClick) {
        this.onMBaseRightDialogItemOnClick = onMBaseRightDialogItemOnClick;
    }

    /**
     * 适配器获取
     *
     * @return MBaseRightDialogAdapter
     */
    public MBaseRightDialogAdapter getAdapter() {
        return adapter;
    }

    /**
     * add Item
     *
     * @param name
     */
    public MBaseRightDialog addItemView(CharSequence name) {
        // Icon -1 means no icon: getView hides the ImageView for that value.
        return addItemView(name, -1);
    }

    /**
     * add Item
     *
     * @param name
     * @param icon
     */
    public MBaseRightDialog addItemView(CharSequence name, int icon) {
        // name must be non-null. Length counts characters, not rendered width, so "Save" gives 4
        // and raises the maximum only if it was below 4.
        if (name.length() > maxLenghtText) {
            maxLenghtText = name.length();
        }
        // ListItem名称
        RightDialogItemEntity item = new RightDialogItemEntity(name, icon);
        // The entry goes straight into the adapter's list with no notify; show() or
        // notifyDataSetChanged() refreshes the ListView.
        adapter.getAdapterList().add(item);
        return this;
    }

    /**
     * add Item
     *
     * @param index
     * @param name
     */
    public MBaseRightDialog addItemView(int index, CharSequence name) {
        addItemView(index, name, -1);
        return this;
    }

    /**
     * add Item
     *
     * @param index
     * @param name
     * @param icon
     */
    public MBaseRightDialog addItemView(int index, CharSequence name, int icon) {
        if (name.length() > maxLenghtText) {
            maxLenghtText = name.length();
        }
        // ListItem名称
        RightDialogItemEntity item = new RightDialogItemEntity(name, icon);
        // index must be from 0 to the current size, or ArrayList throws IndexOutOfBoundsException;
        // later rows shift down by one.
        adapter.getAdapterList().add(index, item);
        return this;
    }

    /***
     * remove Item
     *
     * @param index
     * @return MBaseRightDialog
     */
    public MBaseRightDialog removeItemView(int index) {
        // Later rows shift up by one; an index outside the list throws IndexOutOfBoundsException.
        adapter.getAdapterList().remove(index);
        return this;
    }

    /***
     * 获取ItemText
     *
     * @param index
     * @return CharSequence
     */
    public CharSequence getItemText(int index) {
        return adapter.getItemText(index);
    }

    /**
     * 刷新数据
     */
    public MBaseRightDialog notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        return this;
    }

    @Override
    public void show() {
        // The refresh comes first so rows added since the last show appear, and getCount() is
        // current for the height calculation below.
        adapter.notifyDataSetChanged();
        Window window = getWindow();
        // With top-right gravity, params.x measures from the right edge and params.y from the top
        // edge.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);

        WindowManager.LayoutParams params = window.getAttributes();
        // 对齐方式为右，那么x值就是与右边的距离；对齐方式为上，y值就是与顶部的距离
        params.x = 0;

        // Activity的头标题的高度
        int x = (int) context.getResources().getDimension(R.dimen.dimen_app_titlebar_height);
        if (dependView != null) {
            // getBottom() is in the dependView's parent coordinates, so it matches the window
            // offset only when that parent starts at the top.
            x = dependView.getBottom();
        }
        params.y = x;
        window.setAttributes(params);
        // Width and height are recomputed on every show, so they follow rows added or removed
        // since the last call.
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(
                getViewWidth(), getViewHeight(x));
        setContentView(dialogView, lParams);
        // This dialog always closes on an outside touch or the back key; no setter changes that.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        super.show();
    }

    /**
     * 根据最长文字长度计算RightView宽度,不超过屏幕宽度
     *
     * @return 宽度(px)
     */
    private int getViewWidth() {
        // Example at density 2, with 16dp = 32px, 20dp = 40px and a longest name of 4: viewWidth =
        // 32 + 4*32 + 32 + 40 + 32 = 264, and hopeWidth = 264 + 96 = 360.
        float screenWidth = getScreenWidth(context);
        float viewWidth = 0f;
        viewWidth += context.getResources().getDimension(R.dimen.mbasedialog_16dp) + maxLenghtText
                * context.getResources().getDimension(R.dimen.mbasedialog_16dp)
                + context.getResources().getDimension(R.dimen.mbasedialog_16dp)
                + context.getResources().getDimension(R.dimen.mbasedialog_20dp)
                + context.getResources().getDimension(R.dimen.mbasedialog_16dp);

        float hopeWidth = viewWidth
                + getScreenDensity(context) * 48f;

        // The width never exceeds the screen width.
        if (hopeWidth >= screenWidth) {
            return (int) screenWidth;

        } else {
            // viewWidth is always below hopeWidth, so constrain returns hopeWidth here; in the
            // example above, constrain(264, 360, 720) gives 360.
            float lastValue = constrain(viewWidth, hopeWidth, screenWidth);
            return (int) lastValue;
        }
    }

    /**
     * x is the vertical offset from show(). Example: 14dp = 28px and 20dp = 40px give itemHeight
     * 96. On a 1280px screen with x = 96, the cap is (1280 - 96) * 0.7 = 828.8. Ten rows need
     * 960px plus dividers, so the result is 828; five rows need 480, so the result is
     * WRAP_CONTENT.
     */
    private int getViewHeight(int x) {
        dividerTotalHeight = context.getResources().getDimension(
                R.dimen.dimen_line_0_dot_2dp)
                * adapter.getCount();
        itemHeight = context.getResources().getDimension(
                R.dimen.mbasedialog_14dp)
                + context.getResources().getDimension(
                R.dimen.mbasedialog_14dp)
                + context.getResources().getDimension(
                R.dimen.mbasedialog_20dp);
        float screenHeight = (getScreenHeight(context) - x) * scaleHeight/* 占去标题高度 */;
        // 实际高度
        float hopeHeight = itemHeight * adapter.getCount();

        // 如果超过最大的高度
        if (screenHeight < hopeHeight + dividerTotalHeight) {
            return (int) (screenHeight);
        } else {
            // 使用实际的高度
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    // 利用WindowManager取得屏幕宽度
    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // 返回宽度
        return dm.widthPixels;
    }

    // 利用WindowManager取得屏幕高度
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // 返回高度
        return dm.heightPixels;
    }

    // 取得屏幕密度
    private float getScreenDensity(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // 返回密度
        return dm.density;
    }

    /**
     * Clamps amount into the range low to high; it returns low when amount is below it.
     */
    private float constrain(float amount, float low, float high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    /**
     * ListItem点击回调
     *
     */
    public interface OnMBaseRightDialogItemOnClick {
        /**
         * 点击ListItem单个Item项执行接口。
         *
         * @param adapterView
         * @param view
         * @param i
         * @param l
         * @param dialog
         */
        void mbaseRightDialogItemOnClick(AdapterView<?> adapterView, View view, int i, long l, Dialog dialog);
    }

    /**
     * RightDialog ListView Item Entity
     *
     */
    class RightDialogItemEntity {
        /**
         * Row text, shown as-is by getView.
         */
        private CharSequence name;// 详情
        /**
         * Drawable resource id, or -1 for no icon.
         */
        private int icon;// 图标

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
     * RightDialog ListView Adapter
     *
     */
    class MBaseRightDialogAdapter extends BaseAdapter {
        /**
         * The only row store. getAdapterList hands out this live list, so the dialog's add and
         * remove methods change it directly.
         */
        private ArrayList<RightDialogItemEntity> adapterList;

        public ArrayList<RightDialogItemEntity> getAdapterList() {
            return adapterList;
        }

        /**
         * Replaces the whole list; maxLenghtText is not recomputed from the new entries.
         */
        public void setAdapterList(ArrayList<RightDialogItemEntity> adapterList) {
            this.adapterList = adapterList;
        }

        public MBaseRightDialogAdapter(Context context) {
            adapterList = new ArrayList<>();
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
            // Row ids are just positions, so the l passed to the click callback equals i.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // ViewHolder reuse: text colour is set only when a row view is created, because the
            // theme is fixed for the dialog's life.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflates with the enclosing dialog's context field.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.mbasedialog_item_two_layout_old, parent,
                        false);
                holder.item_icon = (ImageView) convertView
                        .findViewById(R.id.item_icon);
                holder.item_text = (TextView) convertView
                        .findViewById(R.id.item_text);

                if (theme == THEME_DARK) {
                    holder.item_text.setTextColor(context.getResources()
                            .getColor(R.color.mbasedialog_content_textColor_dark));
                } else {
                    holder.item_text.setTextColor(context.getResources()
                            .getColor(R.color.mbasedialog_content_textColor_light));
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RightDialogItemEntity entity = adapterList.get(position);
            holder.item_text.setText(entity.getName());
            // Visibility is set in both branches because a recycled row view keeps the state of
            // the row it last showed.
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
