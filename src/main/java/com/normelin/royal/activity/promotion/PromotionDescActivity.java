/*
 * Lets the user edit a promotion description and returns it to the calling screen. The title and
 * the starting text come from the "type" and "desc" intent extras. Save hands back the edited text
 * under "desc" with result code 13 and then closes the screen.
 */
package com.normelin.royal.activity.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.widget.FilterEmojiEditText;

public class PromotionDescActivity extends BaseActivity {
    private String tag = PromotionDescActivity.class.getSimpleName();
    private FilterEmojiEditText etDesc;
    TextView tvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_desc_activity);
        Intent intent = getIntent();
        initView();
    }

    private void initView() {
        // The title is chosen by the "type" extra: the first title only when the trimmed value
        // equals "0". A null, empty or any other value gives the second title.
        if (!AppTools.isEmptyString(getIntent().getStringExtra("type")) && getIntent().getStringExtra("type").trim().equals("0")) {
            setTitle("推广描述");
        } else {
            setTitle("促销描述");
        }

        String desc = getIntent().getStringExtra("desc");
        etDesc = (FilterEmojiEditText)findViewById(R.id.et_desc);
        // A null or empty "desc" leaves the field as the layout defines it.
        if(!TextUtils.isEmpty(desc)){
            etDesc.setText(desc);
        }
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("desc", etDesc.getText().toString());
                // The result code is 13, not RESULT_OK, so the caller's onActivityResult has to
                // test for 13 to read the returned "desc".
                setResult(13, data);
                finish();
            }
        });
    }
}
