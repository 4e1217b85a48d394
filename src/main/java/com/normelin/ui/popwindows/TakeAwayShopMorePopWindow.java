/*
 * Builds a dropdown menu for a take-out shop from a layout of action rows: chat, QR-code payment,
 * share, local window and collect. Each row calls the matching Callback method when a callback was
 * given, then dismisses the menu. The payType argument decides which payment-related rows stay
 * visible, and msgCount drives a count badge.
 */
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

public class TakeAwayShopMorePopWindow extends PopupWindow {
    private Context mContext;
    
    
    /**
     * callback may be null, and every row handler checks it before use.
     */
    public TakeAwayShopMorePopWindow(Context context,final int msgCount,int payType,final Callback callback) {
        super(context);
        mContext = context;
        
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_take_out_shop_menu, null);
        contentView.findViewById(R.id.rl_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onChatClick();
                dismiss();
            }
        });
        contentView.findViewById(R.id.ll_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onQrcodePayClick();
                dismiss();
            }
        });
        contentView.findViewById(R.id.ll_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onShareClick();
                dismiss();
            }
        });
        contentView.findViewById(R.id.ll_local_window).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onLocalWindowClick();
                dismiss();
            }
        });

        contentView.findViewById(R.id.ll_collect).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.ll_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) callback.onCollectClick();
                dismiss();
            }
        });
        
        // The menu starts with the QR row visible and the local window row hidden, then payType
        // adjusts them: 0 relabels the pay text and shows both rows, 1 shows only the local window
        // row, and any other value hides both.
        View llQrcodeView = contentView.findViewById(R.id.ll_qrcode);
        View llLocalWindowView = contentView.findViewById(R.id.ll_local_window);
        llQrcodeView.setVisibility(View.VISIBLE);
        llLocalWindowView.setVisibility(View.GONE);
        TextView tvPay = (TextView) contentView.findViewById(R.id.tv_pay);
        if(payType==0){
            tvPay.setText("扫码收款");
            llLocalWindowView.setVisibility(View.VISIBLE);
        }else if(payType ==1){
            llLocalWindowView.setVisibility(View.VISIBLE);
            llQrcodeView.setVisibility(View.GONE);
        }else{
            llQrcodeView.setVisibility(View.GONE);
        }
        // This replaces the listener attached to ll_qrcode earlier with one that does the same
        // thing.
        llQrcodeView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callback != null) callback.onQrcodePayClick();
            dismiss();
            }
        });
        TextView tvMsgNum = (TextView) contentView.findViewById(R.id.tv_msg_num);
        // A zero or negative count hides the badge, and counts above 99 are capped; for example,
        // 150 shows 99+ and 42 shows 42.
        if (msgCount <= 0) {
            tvMsgNum.setVisibility(View.GONE);
        } else {
            if (msgCount > 99) {
                tvMsgNum.setText("99+");
            } else {
                tvMsgNum.setText(msgCount + "");
            }
        }
        
        // Outside-touchable and focusable, together with the background drawable set below, let a
        // tap outside or the back key close the menu.
        setOutsideTouchable(true);
        setFocusable(true);
        setContentView(contentView);
        // Width is two fifths of Constants.scrrenWidth, and multiplying before dividing keeps
        // integer precision; for example, 1080 gives 2160 / 5 = 432 pixels.
        setWidth(Constants.scrrenWidth * 2 / 5);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());

    }

    /**
     * Implemented by the host to handle the chosen menu action; each row invokes its method before
     * the menu closes.
     */
    public interface Callback{
        void onChatClick();
        void onShareClick();
        void onLocalWindowClick();
        void onQrcodePayClick();
        void onShopDetailInfoClick();
        void onCollectClick();
    }
}
