/*
 * Handles key presses in the message box. Delete pressed right after a trailing space removes a
 * whole "@name " mention in one step and drops the last entry of the shared mention list. Enter
 * sends the message through the activity's click handler when the enter-to-send setting is on.
 * Returning true consumes the key; false lets the EditText apply its normal behaviour.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.tools.AppTools;

import java.util.LinkedList;

/**
 * @des    编辑框键盘监听
 */

public class EditViewOnKeyListener implements View.OnKeyListener {

    private EditText et_input_message;
    private ChattingActivity activity;
    /**
     * Mention list shared with the caller; one entry is taken off its end for each mention removed
     * here.
     */
    private LinkedList<String> atList;
    private Button btn_send_message;

    public EditViewOnKeyListener(ChattingActivity activity, Button btn_send_message, LinkedList<String> atList) {
        this.activity = activity;
        this.atList = atList;
        this.btn_send_message = btn_send_message;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (v instanceof EditText) {
            et_input_message = (EditText) v;
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                final int curPos = et_input_message.getSelectionStart();
                String text = et_input_message.getText().toString();
                // substring(curPos - 1) equals " " only when the cursor sits at the end of the
                // text and the last character is a space. Example: "hi @Ann " with the cursor at 8
                // finds "@" at 3, substring(3, 7) is "@Ann" with no space, and delete(3, 8) leaves
                // "hi ".
                if (curPos > 0 && " ".equals(text.substring(curPos - 1))) {
                    int delPos = text.lastIndexOf("@");
                    // With no "@" in the text, or other words between the last "@" and the
                    // trailing space, the key falls through to a normal single-character delete.
                    if (delPos == -1 || text.substring(delPos, curPos - 1).contains(" ")) {
                        return false;
                    }
                    et_input_message.getText().delete(delPos, curPos);
                    String lastText = et_input_message.getText().toString();
                    if (!AppTools.isEmptyString(lastText)) {
                        // When other "@" remain, the text is set again and the cursor is moved to
                        // the end.
                        if (lastText.contains("@")) {
                            et_input_message.setText(lastText);
                            et_input_message.setSelection(et_input_message.getText().length());
                        }
                    }
                    if (atList != null && atList.size() > 0) {
                        atList.removeLast();
                    }
                    // The key is consumed so the EditText does not also delete a character.
                    return true;
                }

                return false;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (ChatSettings.getInstance().getEnterKeySend()) {
                    // Sending reuses the activity's click path for the send button instead of
                    // duplicating it.
                    activity.onClick(btn_send_message);
                    return true;
                }
            }
        }

        return false;

    }
}
