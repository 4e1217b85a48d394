/*
 * Shows a fixed list of bank names and returns the one the user taps to the calling activity as
 * the "bankName" extra with RESULT_OK. The rows are built once in initView from the bankName
 * array, and the top bar's left image closes the screen without setting a result.
 */
package com.normelin.royal.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoseBankActivity extends BaseActivity {

    private TopView topbar;

    private ListView lv_bank;
    private SimpleAdapter adapter;
    private List<Map<String, Object>> list;

    /**
     * Display order of the picker; the click handler indexes this array directly by list position,
     * so it must stay in step with the rows built from it.
     */
    private String[] bankName={
            "中国工商银行",
            "招商银行",
            "中国建设银行",
            "中国农业银行",
            "中国银行",
            "上海浦东发展银行",
            "交通银行",
            "中国民生银行",
            "深圳发展银行",
            "广东发展银行",
            "中信银行",
            "华夏银行",
            "兴业银行",
            "广州市农村信用合作社",
            "广州市商业银行",
            "上海农村商业银行",
            "中国邮政储蓄",
            "中国光大银行",
            "上海银行",
            "北京银行",
            "渤海银行",
            "北京农村商业银行"
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank);
        initView();
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(viewOnClick);
        topbar.setTitle("选择银行");

        lv_bank = (ListView) findViewById(R.id.lv_bank);
        list = new ArrayList<>();
        // One single-key map per bank, in array order, so row position i always shows bankName[i].
        for (int i = 0; i <bankName.length ; i++) {
            Map<String,Object> map = new HashMap<>();
            map.put("name",bankName[i]);
            list.add(map);
        }
        adapter = new SimpleAdapter(ChoseBankActivity.this,
                list, R.layout.item_text,
                new String[]{"name"},
                new int[]{R.id.tv_name});
        lv_bank.setAdapter(adapter);
        lv_bank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The result intent carries only the chosen name; finish() right after setResult
                // hands it back to the caller.
                Intent i = new Intent();
                i.putExtra("bankName",bankName[position]);
                setResult(RESULT_OK,i);
                finish();
            }
        });
    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the left image closes the screen; any other view wired to this listener is
            // ignored.
            if (v.getId() == topbar.getIv_left().getId()) {
                finish();
            }
        }
    };
}
