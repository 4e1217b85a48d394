/*
 * Reacts after each edit of the message box. In a group chat, when the text ends in "@", it opens
 * the member picker for the group with the mention request code and hides the keyboard. It then
 * shows the send button for non-empty text and the "more" icon for empty text, so only one of the
 * two is visible. The first two TextWatcher callbacks are left empty.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.normelin.royal.chat.activity.GroupChatAtInformationActivity;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.tools.AppTools;

/**
 * @des    编辑框文字改变监听
 */

public class EditViewTextWatchListener implements TextWatcher {

    private Button btn_send_message;
    private EditText et_input_message;

    private ImageView iv_show_more;

    private ChattingActivity activity;

    private ChattingBean chattingBean;

    public EditViewTextWatchListener(ChattingActivity activity, ChattingBean chattingBean, ImageView iv_show_more, Button btn_send_message, EditText et_input_message) {
        this.activity = activity;
        this.chattingBean = chattingBean;
        this.iv_show_more = iv_show_more;
        this.btn_send_message = btn_send_message;
        this.et_input_message = et_input_message;

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() >= 1) {
            // Only the final character is tested. An "@" typed in the middle does not open the
            // picker, but any edit that leaves "@" at the end does, including deleting the text
            // after it.
            String str_at = s.charAt(s.length() - 1) + "";
            if (str_at.equals("@") && chattingBean.isgroupchat()) {
                Intent intent = new Intent(activity, GroupChatAtInformationActivity.class);
                intent.putExtra("groupid", chattingBean.getRecevierid() + "");
                // The chosen member comes back to the activity's result handler under
                // REQUESTCODE_AT.
                activity.startActivityForResult(intent, ChattingActivityForResultUtil.REQUESTCODE_AT);
                AppTools.hiddenSoftInput(activity, et_input_message);
            }
        }
        // Example: "a" shows the send button and hides the icon; clearing to "" reverses this.
        if (s.length() > 0) {
            btn_send_message.setVisibility(View.VISIBLE);

            iv_show_more.setVisibility(View.GONE);
        } else {
            iv_show_more.setVisibility(View.VISIBLE);
            btn_send_message.setVisibility(View.GONE);
        }
    }

}
