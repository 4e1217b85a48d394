package com.normelin.ui.popwindows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;

/**
 * 外卖商品详情右上角的“更多”菜单：消息、分享、举报。每一项点击后都会关闭菜单。
 */
public class TakeawayFoodDetailPopWindow extends PopupWindow {

    public TakeawayFoodDetailPopWindow(Context context, int msgCount, final Callback callback) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_take_out_food_detail_menu, null);
        contentView.findViewById(R.id.rl_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onChatClick();
                dismiss();
            }
        });
        contentView.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onShare();
                dismiss();
            }
        });
        contentView.findViewById(R.id.ll_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onReportClick();
                dismiss();
            }
        });

        // 未读消息数：0 及以下不显示，超过 99 显示 "99+"
        TextView tvMsgNum = (TextView) contentView.findViewById(R.id.tv_msg_num);
        if (msgCount <= 0) {
            tvMsgNum.setVisibility(View.GONE);
        } else {
            tvMsgNum.setVisibility(View.VISIBLE);
            tvMsgNum.setText(msgCount > 99 ? "99+" : String.valueOf(msgCount));
        }

        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(contentView);
        setWidth(Constants.scrrenWidth * 2 / 5);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public interface Callback {
        void onReportClick();

        void onShare();

        void onChatClick();
    }
}
