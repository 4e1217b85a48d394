/*
 * Collects one account-cancellation reason from six mutually exclusive checkboxes and passes it to
 * SafetyMonitoringActivity. initView wires every checkbox, the input row and the next button to
 * the single onClick handler. For each checkbox, onClick records that box's label in text and
 * calls checkSelect so only that box stays checked. The other choice also shows ll_input, and its
 * text watcher rebuilds text from the other label, a colon and the typed words after every edit.
 * Pressing next sends text as the "strs" extra and closes this screen.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

/**
 * 注销账号原因
 *
 */
public class OffActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Custom title bar whose left image is routed into onClick, where a match by id finishes the
     * activity.
     */
    private TopView topbar;
    /**
     * 注销账号下一步
     */
    private TextView tv_off_next;
    /**
     * 个人信息安全顾虑
     */
    private CheckBox rb_security;
    /**
     * 暂时不需要使用
     */
    private CheckBox rb_surplus;
    /**
     * 功能体验不好
     */
    private CheckBox rb_difficulty;
    private CheckBox rb_oneself;
    private CheckBox rb_name;
    /**
     * 其他
     */
    private CheckBox rb_other;

    private EditText et_input;
    /**
     * input keeps the last typed free text; text is the reason sent on next and stays null until a
     * checkbox is clicked or the field is edited.
     */
    private String input;
    private String text;

    /**
     * Row holding et_input: visible only after the other reason is clicked, and hidden again by
     * every other reason.
     */
    private LinearLayout ll_input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_off);
        initView();
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        // Passing this activity as the listener sends the back tap into onClick instead of a
        // separate handler.
        topbar.setLeftImgVListener(this);
        topbar.setTitle("注销账号");
        tv_off_next = (TextView) findViewById(R.id.tv_off_next);
        tv_off_next.setOnClickListener(this);
        rb_security = (CheckBox) findViewById(R.id.rb_security);
        rb_surplus = (CheckBox) findViewById(R.id.rb_surplus);
        rb_difficulty = (CheckBox) findViewById(R.id.rb_difficulty);
        rb_oneself = (CheckBox) findViewById(R.id.rb_oneself);
        rb_name = (CheckBox) findViewById(R.id.rb_name);
        rb_other = (CheckBox) findViewById(R.id.rb_other);
        et_input = (EditText) findViewById(R.id.et_input);
        ll_input = (LinearLayout) findViewById(R.id.ll_input);
        ll_input.setOnClickListener(this);
        et_input.setOnClickListener(this);

        rb_security.setOnClickListener(this);
        rb_surplus.setOnClickListener(this);
        rb_difficulty.setOnClickListener(this);
        rb_oneself.setOnClickListener(this);
        rb_name.setOnClickListener(this);
        rb_other.setOnClickListener(this);

        // Only afterTextChanged does work. After each edit it rebuilds text, e.g. label "Other"
        // and typed "slow" give "Other:slow", and it does so whichever box is checked.
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                input = et_input.getText().toString();
                text = rb_other.getText().toString() + ":" + input;
                // closeKeyboard comes from BaseActivity and is called after every single edit, not
                // only once typing ends.
                closeKeyboard(et_input, 6);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each reason branch stores its checkbox label as text, makes that box the only checked
        // one and hides the input row, so an earlier other text is replaced.
        if (v.getId() == rb_security.getId()) {
            text = rb_security.getText().toString();
            checkSelect(true, false, false, false, false, false);
            ll_input.setVisibility(View.GONE);
        } else if (v.getId() == rb_surplus.getId()) {
            text = rb_surplus.getText().toString();
            checkSelect(false, true, false, false, false, false);
            ll_input.setVisibility(View.GONE);
        } else if (v.getId() == rb_difficulty.getId()) {
            text = rb_difficulty.getText().toString();
            checkSelect(false, false, true, false, false, false);
            ll_input.setVisibility(View.GONE);
        } else if (v.getId() == rb_oneself.getId()) {
            text = rb_oneself.getText().toString();
            checkSelect(false, false, false, true, false, false);
            ll_input.setVisibility(View.GONE);
        } else if (v.getId() == rb_name.getId()) {
            text = rb_name.getText().toString();
            checkSelect(false, false, false, false, true, false);
            ll_input.setVisibility(View.GONE);
        } else if (v.getId() == rb_other.getId()) {
            // This branch sets text from the current input, in the same form the text watcher uses.
            text = rb_other.getText().toString() + ":" + et_input.getText().toString();
            checkSelect(false, false, false, false, false, true);
            // Unlike the other branches, this shows the input row so free text can be typed. text
            // already includes whatever the field holds, so an empty field gives e.g. "Other:".
            ll_input.setVisibility(View.VISIBLE);

        } else if (v.getId() == R.id.tv_off_next) {
            // Next hands text to SafetyMonitoringActivity under the key "strs" and then finishes.
            // text is null if no reason was ever chosen. Because this screen finishes, going back
            // from there does not return here.
            Intent intent = new Intent(this, SafetyMonitoringActivity.class);
            intent.putExtra("strs", text);
            startActivity(intent);
            finish();
        }

        // Kept outside the else-if chain because the left image is not one of the ids above; a
        // match closes the screen without starting anything.
        if (v.getId() == topbar.getIv_left().getId()) {
            finish();
        }
    }

    /**
     * Makes the six checkboxes act like a radio group: the first true flag, in parameter order,
     * wins and becomes the only checked box, and all false flags change nothing. This is needed
     * because a CheckBox toggles itself before onClick runs, so clicking the checked box again
     * would otherwise leave it unchecked.
     */
    private void checkSelect(boolean security, boolean surplus, boolean difficulty,
                             boolean oneself, boolean name, boolean other) {
        if (security) {
            // 个人信息安全顾虑
            rb_security.setChecked(true);
            rb_surplus.setChecked(false);
            rb_difficulty.setChecked(false);
            rb_oneself.setChecked(false);
            rb_name.setChecked(false);
            rb_other.setChecked(false);
        } else if (surplus) {
            // 暂时不需要使用
            rb_security.setChecked(false);
            rb_surplus.setChecked(true);
            rb_difficulty.setChecked(false);
            rb_oneself.setChecked(false);
            rb_name.setChecked(false);
            rb_other.setChecked(false);
        } else if (difficulty) {
            // 功能体验不好
            rb_security.setChecked(false);
            rb_surplus.setChecked(false);
            rb_difficulty.setChecked(true);
            rb_oneself.setChecked(false);
            rb_name.setChecked(false);
            rb_other.setChecked(false);
        } else if (oneself) {
            rb_security.setChecked(false);
            rb_surplus.setChecked(false);
            rb_difficulty.setChecked(false);
            rb_oneself.setChecked(true);
            rb_name.setChecked(false);
            rb_other.setChecked(false);
        } else if (name) {
            rb_security.setChecked(false);
            rb_surplus.setChecked(false);
            rb_difficulty.setChecked(false);
            rb_oneself.setChecked(false);
            rb_name.setChecked(true);
            rb_other.setChecked(false);
        } else if (other) {
            // 其他
            rb_security.setChecked(false);
            rb_surplus.setChecked(false);
            rb_difficulty.setChecked(false);
            rb_oneself.setChecked(false);
            rb_name.setChecked(false);
            rb_other.setChecked(true);
        }
    }
}
