/*
 * Shows a list of text items, each with an optional icon, in a dialog pinned to the top of the
 * screen and stretched across its width. Callers add or remove entries with addItemView and
 * removeItemView, which edit the adapter's backing list in place. The ListView picks up these
 * changes on notifyDataSetChanged, or on show, which calls it first. When an anchor view is given,
 * show moves the window down to the vertical middle of that view. Tapping a row dismisses the
 * dialog and then passes the row position to the registered item callback.
 */
package com.alrevex.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevex.views.R;

import java.util.ArrayList;

public class MBaseTopDialogPop extends Dialog implements View.OnClickListener {
    /**
     * Inflated once in init and set as the content view on every show, so the same list and
     * adapter survive repeated shows.
     */
    View root;
    private ListView listView;
    private MBaseTopDialogAdapter adapter;
    /**
     * Written only by getViewHeight, which recomputes this field and itemHeight from resources on
     * every call.
     */
    private float dividerTotalHeight;
    private float itemHeight;
    /**
     * Fraction of the screen height that getViewHeight lets the list reach before it returns a
     * capped pixel height.
     */
    private float scaleHeight = 0.7f;
    public static final int THEME_DARK = 0;
    public static final int THEME_LIGHT = 1;

    /**
     * Read only once, in init, to choose the divider color; the constructor taking an anchor view
     * leaves it at THEME_LIGHT.
     */
    private int theme = THEME_LIGHT;

    private View attachView;
    /**
     * Color resource ids for selected and unselected row text; getView applies them only when both
     * are non-zero, so the constructors that don't take them keep the layout's own text color.
     */
    private int selectColor, defaulColor;

    private Context context;

    public MBaseTopDialogPop(Context context) {
        super(context, R.style.custom_dialog);
        this.context = context;
        init();
    }


    public MBaseTopDialogPop(Context context, int mTheme) {
        super(context, R.style.custom_dialog);
        this.context = context;
        // Assigned before init because init reads theme to choose the dark or light divider.
        this.theme = mTheme;
        init();
    }


    //外接参照View
    public MBaseTopDialogPop(Context context, View view, int selectColor, int defaulColor) {
        super(context, R.style.custom_dialog);
        this.context = context;
        // The anchor is read only in show, where its screen location and height place the window.
        this.attachView = view;
        this.selectColor = selectColor;
        this.defaulColor = defaulColor;
        init();
    }


    private void init() {
        root = View.inflate(context, R.layout.mbase_listview_old, null);
        listView = root.findViewById(R.id.listView);
        adapter = new MBaseTopDialogAdapter();
        listView.setAdapter(adapter);
        // Both branches use the same divider height; only the divider color depends on the theme.
        if (theme == THEME_DARK) {
            listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.mbasedialog_bg_line_dark)));
            listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp));
        } else {
            listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.mbasedialog_bg_line_light)));
            listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp));
        }
    }

    /**
     * Lets the dialog itself act as a click listener that just dismisses it.
     */
    @Override
    public void onClick(View v) {
        this.dismiss();
    }

    public OnMBaseTopDialogItemOnClick getOnMBaseTopDialogItemOnClick() {
        return onMBaseTopDialogItemOnClick;
    }

    public void setOnMBaseTopDialogItemOnClick(OnMBaseTopDialogItemOnClick onMBaseTopDialogItemOnClick) {
        this.onMBaseTopDialogItemOnClick = onMBaseTopDialogItemOnClick;
    }

    /**
     * Receives row taps from the adapter; when it is null a tap only dismisses the dialog.
     */
    private OnMBaseTopDialogItemOnClick onMBaseTopDialogItemOnClick;

    /**
     * ListView Adapter
     */
    class MBaseTopDialogAdapter extends BaseAdapter {
        /**
         * Backing list that the outer class mutates in place through getAdapterList, via
         * addItemView and removeItemView.
         */
        private ArrayList<TopDialogItemEntity> adapterList = new ArrayList<>();

        public ArrayList<TopDialogItemEntity> getAdapterList() {
            return adapterList;
        }

        /**
         * Replaces the list reference, so later addItemView calls edit the new list.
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

        public CharSequence getItemText(int position) {
            return adapterList.get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row already carries its ViewHolder in its tag, so findViewById runs only
            // for newly inflated rows.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.mbase_dialog_item_old
                        , parent, false);
                holder.item_icon = convertView.findViewById(R.id.item_icon);
                holder.item_text = convertView.findViewById(R.id.item_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TopDialogItemEntity entry = adapterList.get(position);
            holder.item_text.setText(entry.getName());
            // An icon of -1 means none was given, so no image is set; selection, not the icon,
            // decides whether the icon view is shown.
            if (entry.icon != -1) {
                holder.item_icon.setImageResource(entry.icon);
            }
            holder.item_icon.setVisibility(entry.isSelect ? View.VISIBLE : View.GONE);
            // Skipped when either color is 0, which is the value left by the first two
            // constructors.
            if (selectColor != 0 && defaulColor != 0) {
                holder.item_text.setTextColor(entry.isSelect ? context.getResources().getColor(selectColor) : context.getResources().getColor(defaulColor));
            }
            // A new listener is attached on every bind so that it captures this row's current
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses before invoking the callback, and passes -1 as the id rather than
                    // the value from getItemId.
                    MBaseTopDialogPop.this.dismiss();
                    if (onMBaseTopDialogItemOnClick != null) {
                        onMBaseTopDialogItemOnClick.
                                mbaseTopDialogItemOnClick(
                                        view, position, -1, MBaseTopDialogPop.this);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView item_icon;
            TextView item_text;
        }
    }

    public interface OnMBaseTopDialogItemOnClick {
        void mbaseTopDialogItemOnClick(View v, int position, long id, Dialog dialog);
    }

    public MBaseTopDialogAdapter getAdapter() {

        return adapter;
    }

    /**
     * Appends an unselected entry whose icon is -1, meaning no image.
     */
    public MBaseTopDialogPop addItemView(CharSequence name) {
        return addItemView(name, -1);
    }

    public MBaseTopDialogPop addItemView(CharSequence name, int icon) {
        TopDialogItemEntity dialogItemEntity = new TopDialogItemEntity(name, icon, false);
        adapter.getAdapterList().add(dialogItemEntity);
        return this;
    }

    public MBaseTopDialogPop addItemView(CharSequence name, int icon, boolean isSelect) {
        TopDialogItemEntity dialogItemEntity = new TopDialogItemEntity(name, icon, isSelect);
        adapter.getAdapterList().add(dialogItemEntity);
        return this;
    }

    public MBaseTopDialogPop addItemView(int position, CharSequence name) {
        addItemView(position, name, -1);
        return this;
    }

    /**
     * Inserts at the given index; ArrayList.add throws IndexOutOfBoundsException when position is
     * negative or greater than the current count.
     */
    public MBaseTopDialogPop addItemView(int position, CharSequence name, int icon) {
        TopDialogItemEntity dialogItemEntity = new TopDialogItemEntity(name, icon, false);
        adapter.getAdapterList().add(position, dialogItemEntity);
        return this;
    }

    /**
     * Removes by index; ArrayList.remove throws IndexOutOfBoundsException for a position outside 0
     * to count minus 1.
     */
    public MBaseTopDialogPop removeItemView(int position) {
        adapter.getAdapterList().remove(position);
        return this;
    }

    /**
     * Reads the backing list directly, so it sees items added since the last refresh.
     */
    public CharSequence getItemText(int position) {
        return adapter.getItemText(position);
    }


    public MBaseTopDialogPop notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        return this;
    }

    @Override
    public void show() {
        // Refreshes the adapter first, so items added before showing appear without a separate
        // notifyDataSetChanged call.
        adapter.notifyDataSetChanged();
        Window window = this.getWindow();
        WindowManager.LayoutParams wl;
        // TOP with FILL_HORIZONTAL pins the window to the top edge at full screen width.
        window.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
        if (attachView != null) {
            int[] location = new int[2];
            attachView.getLocationOnScreen(location);
            int height = attachView.getHeight();
            int x = location[0];
            int y = location[1];
            wl = window.getAttributes();
            // Offsets the window to the anchor's vertical middle; for example, an anchor at screen
            // y 200 with height 80 gives wl.y 240.
            wl.y = y + (height / 2);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The content view is set here on every show, filling the window on both axes.
        this.setContentView(root, lp);
        // Touching outside the dialog or pressing back cancels it.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        super.show();
    }

    /**
     * get dialogMaxHeight
     */
    private int getViewHeight() {
        // Returns WRAP_CONTENT while the estimated list height fits under scaleHeight of the
        // screen, and the capped height in pixels otherwise; for example, on a 2000 px screen the
        // cap is 1400 px, so ten rows of 150 px plus dividers exceed it and 1400 is returned.
        dividerTotalHeight = context.getResources().getDimension(R.dimen.dimen_line_0_dot_2dp) * (adapter.getCount());
        // Each row is estimated as two 14dp dimensions plus one 20dp dimension, already converted
        // to pixels by getDimension.
        itemHeight = context.getResources().getDimension(R.dimen.mbasedialog_14dp) + context.getResources().getDimension(R.dimen.mbasedialog_14dp) + context.getResources().getDimension(R.dimen.mbasedialog_20dp);
        float maxViewHeight = getScreenHeight(context) * scaleHeight;
        float viewHeight = (itemHeight * adapter.getCount());
        return (maxViewHeight < (viewHeight + dividerTotalHeight)) ? (int) maxViewHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private int getScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Reads the default display's height in pixels through the WindowManager of the given
        // context.
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * One list row: its label, an icon resource id where -1 means none, and whether it is drawn as
     * selected.
     */
    class TopDialogItemEntity {
        private CharSequence name;
        private int icon;
        private boolean isSelect;

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public TopDialogItemEntity(CharSequence name, int icon, boolean isSelect) {
            this.name = name;
            this.icon = icon;
            this.isSelect = isSelect;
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
