/*
 * Shows a single text label for viewing or editing and returns the edited text to the calling
 * activity. The "originalText" extra prefills the field, and "isEdit" (default false) decides
 * whether the field takes focus and the done button shows. Done returns the trimmed input under
 * "input" with RESULT_OK.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

public class ChatCollectLabelActivity extends ChatBaseActivity {

    private String originalText = "";
    /**
     * This default is always overwritten in onCreate by the extra, which defaults to false.
     */
    private boolean isEdit = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_collect_label_activity);
        topbar = (ChatTopView) findViewById(R.id.topbar);
        etInputName = (EditText) findViewById(R.id.et_input_name);
        originalText = getIntent().getStringExtra("originalText");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // initViews needs topbar and etInputName, which are found just above.
        initViews();
    }

    ChatTopView topbar;
    EditText etInputName;
    private void initViews(){
        topbar.setRightTextColor(Color.parseColor("#21d720"));
        topbar.setRightText("完成");
        topbar.setRightLayoutOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                 // The text is trimmed, and empty input still returns RESULT_OK with "".
                 intent.putExtra("input",etInputName.getText().toString().trim());
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        if (!AppTools.isEmptyString(originalText)) {
            etInputName.setText(originalText);
            // Puts the cursor at the end of the prefilled text.
            etInputName.setSelection(originalText.length());
        }
        if(isEdit){
            topbar.setRightTextVisibility(View.VISIBLE);
            etInputName.setFocusable(true);
            etInputName.setFocusableInTouchMode(true);
        }else{
            // In read-only mode the done button is hidden and the field can't take focus, so this
            // screen sets no result.
            topbar.setRightTextVisibility(View.GONE);
            etInputName.setFocusable(false);
            etInputName.setFocusableInTouchMode(false);
        }
    }
}
