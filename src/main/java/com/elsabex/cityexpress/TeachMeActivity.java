/*
 * Shows a static help screen titled "教我选择" whose back icon finishes the activity. Three string
 * resources are colored in two parts each, split at fixed character offsets, before they are set
 * on their TextViews.
 */
package com.elsabex.cityexpress;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

public class TeachMeActivity extends MBaseActivity {

    private TopView topView;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_template_teach_me);
        topView = (TopView) findViewById(R.id.topBar);
        topView.setTitle("教我选择");
        topView.setLeftImgVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        // The first 8 characters get color_333333 and the rest get color_999999. The string must
        // be at least 8 characters long, or setSpan throws IndexOutOfBoundsException.
        TextView tvStep = (TextView) findViewById(R.id.tvStep);
        SpannableString sp = new SpannableString(getString(R.string.template_teach_me_step_one));
        ForegroundColorSpan myColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
        ForegroundColorSpan myColorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
        sp.setSpan(myColorSpan, 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(myColorSpan1, 8, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStep.setText(sp);
        TextView tvStepThree = (TextView) findViewById(R.id.tvStepThree);
        SpannableString spStepThree = new SpannableString(getString(R.string.template_teach_me_step_three));
        ForegroundColorSpan myColorSpanThree = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
        ForegroundColorSpan myColorSpanThree1 = new ForegroundColorSpan(getResources().getColor(R.color.color_999999));
        // Same scheme with the split after 14 characters, so template_teach_me_step_three must be
        // at least 14 characters long.
        spStepThree.setSpan(myColorSpanThree, 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStepThree.setSpan(myColorSpanThree1, 14, spStepThree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStepThree.setText(spStepThree);

        TextView tvEnd = (TextView) findViewById(R.id.tvEnd);
        SpannableString spEnd = new SpannableString(getString(R.string.template_teach_me_step_tip));
        ForegroundColorSpan myColorEnd = new ForegroundColorSpan(getResources().getColor(R.color.txt_price_changed_after));
        ForegroundColorSpan myColorEnd2 = new ForegroundColorSpan(getResources().getColor(R.color.color_333333));
        // Here the first 5 characters use txt_price_changed_after and the remainder uses
        // color_333333, so the colors are in the opposite order from the two step texts.
        spEnd.setSpan(myColorEnd, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spEnd.setSpan(myColorEnd2, 5, spEnd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvEnd.setText(spEnd);
    }
}
