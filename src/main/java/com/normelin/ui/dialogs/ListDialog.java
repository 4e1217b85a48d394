/*
 * Shows a bottom list of strings with a cancel button. Tapping a row's text reports its position
 * to the Callback and dismisses the dialog; cancel or a touch outside only dismisses it. The
 * constructor inflates the layout, creates the adapter before initView attaches it, and then sizes
 * the window.
 */
package com.normelin.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.util.List;

public class ListDialog extends Dialog {

    private List<String> mDataList;

    private Context context;

    private ListView mListView;

    private TextView tvCancel;

    private boolean isExistNavigationBar;

    private int navigationBarHeight;

    private int screenHeight;

    private Callback mCallback;

    /**
     * Receives the index of the tapped string in the list passed to the constructor.
     */
    public interface Callback{
        void onCustomChoose(int pos);
    }

    private MyAdapter mAdapter;

    public ListDialog(Context context, List<String> dataList, Callback callback) {
        super(context, R.style.Translucent_NoTitle);
        mCallback = callback;
        this.context = context;
        mDataList = dataList;
        setContentView(R.layout.dlg_sel_wolian_customer);

        mAdapter = new MyAdapter();
        initView();
        initWindow(context);
    }

    /**
     * Reads mDataList directly, so the list passed in is what is shown; a null list shows no rows.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the string, so callers get the index rather than the text.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View itemView = convertView;

            if (itemView == null) {
                itemView = View.inflate(getContext(), R.layout.newcustomlist, null);
            }

            TextView tv = (TextView) itemView.findViewById(R.id.text_area);
            tv.setText(mDataList.get(position));
            // The listener is set on every bind, so a recycled row reports its current position,
            // not the one it was created for.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) {
                        mCallback.onCustomChoose(position);
                    }
                    dismiss();
                }
            });
            return itemView;
        }
    }

    public void initView() {
        mListView = (ListView) findViewById(R.id.customlist);
        tvCancel = (TextView) findViewById(R.id.cancel);
        mListView.setAdapter(mAdapter);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Casts the context to FragmentActivity and to Activity, so any other Context throws
     * ClassCastException. When a navigation bar is present its height is added to screenHeight, so
     * 1920 plus 126 gives 2046. The window is full width and as tall as its content.
     */
    public void initWindow(Context context) {
        isExistNavigationBar = AppTools.checkDeviceHasNavigationBar(context);

        screenHeight = AppTools.getScreenHeight((FragmentActivity) context);
        navigationBarHeight = AppTools.getNavigationBarHeight((FragmentActivity) context);
        if (isExistNavigationBar) {
            screenHeight += navigationBarHeight;
        }

        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = AppTools.getScreenWidth((Activity) context);
        wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;

        this.onWindowAttributesChanged(wl);

        this.setCanceledOnTouchOutside(true);
    }
}
