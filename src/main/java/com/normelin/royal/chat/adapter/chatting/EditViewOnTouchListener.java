/*
 * Opens the soft keyboard when the message box is tapped rather than long-pressed. On ACTION_DOWN
 * it saves the position and time, and on ACTION_UP it checks them against a 500 ms long-press
 * test. When the keyboard shows, it hides the activity's extra panel and scrolls the chat list to
 * its last row.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.tools.AppTools;
import com.elsabex.util.InputMethodUtils;

/**
 * @des    编辑框Touch监听
 */

public class EditViewOnTouchListener implements View.OnTouchListener {

    private EditText et_input_message;

    private ChattingActivity activity;
    private ListView lv_chat;

    /**
     * Position and time saved on ACTION_DOWN for the long-press test on ACTION_UP.
     */
    float x = 0;
    float y = 0;
    long time = 0;

    public EditViewOnTouchListener(ChattingActivity activity, ListView lv_chat) {
        this.activity = activity;
        this.lv_chat = lv_chat;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (v instanceof EditText) {
            et_input_message = (EditText) v;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = event.getX();
                    y = event.getY();
                    time = event.getEventTime();
                    break;
                case MotionEvent.ACTION_UP:
                    // A long press leaves the keyboard, panel and list as they are.
                    boolean ret = AppTools.isLongPressed(event.getX(), event.getY(), x, y, time, event.getEventTime(), 500);
                    if (!ret) {
                        if (InputMethodUtils.showSoftInput(et_input_message)) {
                            activity.setMoreGone();
                            // getCount() - 1 is the last row of the chat list.
                            lv_chat.setSelection(lv_chat.getCount() - 1);
                        }

                    }

                    break;
            }
        }


        // Returning false lets the EditText still handle the touch itself.
        return false;
    }
}
