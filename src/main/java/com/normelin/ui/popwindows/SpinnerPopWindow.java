/*
 * Wraps a ListView in a wrap-content dropdown popup. Callers fill the list through getListView and
 * register an IFLItemOnClickListener. When a row is tapped, the popup closes and the tapped
 * position is reported to that listener.
 */
package com.normelin.ui.popwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.normelin.royal_home.R;

public class SpinnerPopWindow<T> extends PopupWindow {

    private Context mContext;
    private ListView mListView;
    private IFLItemOnClickListener mItemSelectListener;

    /**
     * Exposes the list so the caller can attach an adapter; init sets only the item click handler.
     */
    public ListView getListView() {
        return mListView;
    }

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public SpinnerPopWindow(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void setItemListener(IFLItemOnClickListener listener) {
        mItemSelectListener = listener;
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_spinner_layout, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        //设置弹出窗体可点击
        setFocusable(true);
        // Being focusable with a background drawable lets the back key or an outside tap close the
        // dropdown.
        setBackgroundDrawable(new BitmapDrawable());
        //获取itemlist控件

        mListView = (ListView) view.findViewById(R.id.listView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the listener runs, so with no listener set a tap
                // simply closes it.
                dismiss();
                if (mItemSelectListener != null) {
                    mItemSelectListener.onClickListener(position);
                }
            }
        });
    }

    public interface IFLItemOnClickListener {
        void onClickListener(int position);
    }
}
