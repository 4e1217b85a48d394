/*
 * Long-press menu dialog for one row of OrderNoticeFragment's list, built like the chat-list
 * dialog. setDisplay stores the row position, inflates the shared operation layout, wires its
 * three buttons, sizes the window to 80% of the screen width and shows it. On delete, the dialog
 * hands the row from orderNoticeList to the fragment's deleteItem and closes; how the item is
 * removed is up to the fragment.
 */
package com.normelin.royal.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.normelin.royal.chat.bean.OrderNoticeBean;
import com.normelin.royal.chat.fragment.OrderNoticeFragment;
import com.normelin.royal_home.R;

//订单通知 长按弹框
public class ChatOrderNoticeDialog extends Dialog implements View.OnClickListener {


    private TextView tv_dialog_read, tv_dialog_top_chat, tv_dialog_delete_chat;
    private int screeWith = 400;//screeWith=获取實際屏幕的寬度


    private int position = 0;
    private OrderNoticeFragment orderInforFrame;

    public ChatOrderNoticeDialog(OrderNoticeFragment chatSystemFrame, int themeResId) {
        super(chatSystemFrame.getActivity(), themeResId);
        // The display width in pixels replaces the 400 default before setLocation uses it.
        screeWith = ((WindowManager) chatSystemFrame.getActivity().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        this.orderInforFrame = chatSystemFrame;
    }

    public void setDisplay(Context context, int position) {
        // Must precede setContentView, so setDisplay should be called only once per dialog.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        this.setContentView(R.layout.view_dialog_chat_operation);
        this.position = position;
        initView();
        setLocation();//设置坐标和位置
        show();
    }

    public void setLocation() {

        Window window = this.getWindow();
        // For a 720-pixel display the width becomes (int)(720 * 0.8) = 576.
        WindowManager.LayoutParams wl = window.getAttributes();
        //设置坐标宽度
        wl.width = (int) (screeWith * 0.8);
        //透明度
        wl.alpha = 1.0f;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        this.setCanceledOnTouchOutside(true);

    }

    public void initView() {
        tv_dialog_read = (TextView) findViewById(R.id.dialog_read);
        tv_dialog_top_chat = (TextView) findViewById(R.id.dialog_top_chat);
        tv_dialog_delete_chat = (TextView) findViewById(R.id.dialog_delete_chat);
        tv_dialog_read.setOnClickListener(this);
        tv_dialog_top_chat.setOnClickListener(this);
        tv_dialog_delete_chat.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The position must still be within orderNoticeList when a button is clicked, or get
        // throws.
        final OrderNoticeBean bean = orderInforFrame.orderNoticeList.get(position);
        int id = v.getId();
        if (id == R.id.dialog_read) {
            dismiss();
        } else if (id == R.id.dialog_top_chat) {
            dismiss();
        } else if (id == R.id.dialog_delete_chat) {
            // Removal is left to the fragment; this dialog only passes the row and closes.
            orderInforFrame.deleteItem(bean);
            dismiss();
        }
    }
}
