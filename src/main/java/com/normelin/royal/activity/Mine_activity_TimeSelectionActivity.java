package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期: 确定后以 "yyyy年MM月dd日" 格式放在结果的 "day" 中返回
 */
public class Mine_activity_TimeSelectionActivity extends BaseActivity implements View.OnClickListener {

    private DatePicker dp_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_time_selection);
        setTitle("选择日期");
        dp_date = (DatePicker) findViewById(R.id.dp_date);
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        dp_date.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            String day = String.format(Locale.CHINA, "%d年%02d月%02d日", dp_date.getYear(), dp_date.getMonth() + 1, dp_date.getDayOfMonth());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("day", day);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
