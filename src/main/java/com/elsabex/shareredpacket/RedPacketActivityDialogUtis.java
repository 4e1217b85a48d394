/*
 * Builds a dialog telling the user there are no red packets left, reusing the open-red-packet
 * layout with its frame replaced by a single image; a tap on the content or outside it closes the
 * dialog.
 */
package com.elsabex.shareredpacket;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.normelin.royal_home.R;

/**
 * 红包活动对话框, 如: 没有红包
 */
public class RedPacketActivityDialogUtis {

    //没有红包对话框
    public static Dialog createNoRedPacketDialog(Context context) {
        // A null context returns null, so callers check before calling show.
        if (context != null) {

            final Dialog dialog = new Dialog(context, R.style.dialog_activity_style);
            View rootPop = LayoutInflater.from(context).inflate(R.layout.activity_open_red_packet_dialog, null);
            FrameLayout frameLayout = (FrameLayout) rootPop.findViewById(R.id.fl_red_packet_fragment);
            rootPop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            // Clears whatever the layout placed in the frame so only the image shows.
            frameLayout.removeAllViews();

            ImageView iv_pop = new ImageView(context);
            iv_pop.setImageResource(R.drawable.red_packet_pop_bqg);

            frameLayout.addView(iv_pop);
            dialog.setContentView(rootPop);
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }


        return null;
    }

}
