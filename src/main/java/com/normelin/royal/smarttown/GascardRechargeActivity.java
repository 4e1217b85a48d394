/*
 * Second step of a gas card recharge. It receives the card holder's details, a province and a JSON
 * list of recharge items through the Intent, shows the details with the name masked, and lists the
 * item names in a grid. Tapping an item records its id and name. The pay button passes these, the
 * holder data and a numeric amount taken from the item name to GascardPayActivity. When that
 * screen returns RESULT_OK for request 100, this screen closes too. getData must run before
 * initView and initData, because the labels and the grid read the fields it fills.
 */
package com.normelin.royal.smarttown;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.smarttown.bean.ItemBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.BlackTopView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @Desp 加油卡-充钱
 */
public class GascardRechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Items parsed from the itemJson extra. The grid reads them directly, and they stay empty when
     * the extra is missing or does not parse.
     */
    private List<ItemBean> itemBeens = new ArrayList<ItemBean>();
    private GridView gridview;
    private GridViewAdapter adapter;
    private LoadingDialog loading;
    private int lastSelected = -1;// 上次选择的位置

    private String gasCardName = "";
    private String gasCardTel = "";
    private String gasCardNo = "";
    private String province = "";
    private String itemJson = "";

    /**
     * Id and name of the tapped item; both stay empty until a tap and are sent as they are when
     * pay is pressed.
     */
    private String itemId = "";
    private String itemName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gascardrecharge);
        getData();
        initView();
        initData();
    }

    private void getData() {
        if (getIntent() != null) {
            // getStringExtra returns null for an absent key, so these fields can end up null
            // despite their empty defaults.
            gasCardName = getIntent().getStringExtra("gasCardName");
            gasCardTel = getIntent().getStringExtra("gasCardTel");
            gasCardNo = getIntent().getStringExtra("gasCardNo");
            province = getIntent().getStringExtra("province");// 省份
            itemJson = getIntent().getStringExtra("itemJson");
            // Parse errors are only logged, which leaves the list empty and the grid blank.
            if (!AppTools.isEmptyString(itemJson)) {
                try {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    List<ItemBean> list = gson.fromJson(itemJson, new TypeToken<ArrayList<ItemBean>>() {
                    }.getType());
                    if (list != null) {
                        itemBeens.addAll(list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initView() {
        BlackTopView topbar = (BlackTopView) findViewById(R.id.topbar);
        topbar.setLeftListener(this);

        findViewById(R.id.tv_pay).setOnClickListener(this);

        gridview = (GridView) findViewById(R.id.gridview);

        loading = new LoadingDialog(this, null);
    }

    private void initData() {
        // The first character of the name is replaced by an asterisk. Example: the three-character
        // name "ABC" shows as "*BC", and a null or empty name shows just "*".
        String gasCardNameStr = "*";
        if (gasCardName != null && gasCardName.length() > 0) {
            gasCardNameStr += gasCardName.substring(1);
        }
        ((TextView) findViewById(R.id.tv_name)).setText(gasCardNameStr);
        ((TextView) findViewById(com.alrevex.api.R.id.tv_phone)).setText(gasCardTel);
        ((TextView) findViewById(R.id.tv_cardnumber)).setText(gasCardNo);

        adapter = new GridViewAdapter();
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Tapping the selected cell again does nothing. Otherwise the new item is flagged,
                // the previous one is cleared, and lastSelected moves to the new position.
                if (lastSelected != position) {
                    ItemBean item = itemBeens.get(position);
                    item.setSelected(true);
                    itemId = item.getItemId();
                    itemName = item.getItemName();
                    if (lastSelected != -1) {
                        itemBeens.get(lastSelected).setSelected(false);
                    }
                    adapter.notifyDataSetChanged();
                    lastSelected = position;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_pay:
                Intent intent = new Intent(GascardRechargeActivity.this, GascardPayActivity.class);
                intent.putExtra("itemId", itemId);
                intent.putExtra("itemName", itemName);
                intent.putExtra("gasCardTel", gasCardTel);
                intent.putExtra("gasCardName", gasCardName);
                intent.putExtra("gasCardNo", gasCardNo);
                intent.putExtra("province", province);
                // The amount is the item name with every non-digit removed. Example: "100元" gives
                // "100", and "加油卡500元" gives "500". With no selection itemName is empty, so the
                // amount is an empty string; "0" is kept only when itemName is null.
                String rechargeAmount = "0";
                if (itemName != null) {
                    String regEx = "[^0-9]";
                    Pattern p = Pattern.compile(regEx);
                    rechargeAmount = p.matcher(itemName).replaceAll("").trim();
                }
                intent.putExtra("rechargeAmount", rechargeAmount);
                // Request code 100 is matched in onActivityResult, so this screen can close after
                // the payment screen reports success.
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode && requestCode == 100) {
            finish();
        }
    }

    class GridViewAdapter extends BaseAdapter {
        /**
         * Padding is computed once from 10 through AppTools.dip2px. Cells use half of it on the
         * left and right and all of it on the top and bottom.
         */
        private int padding = 0;
        private int w;

        public GridViewAdapter() {
            padding = AppTools.dip2px(GascardRechargeActivity.this, 10);
        }

        @Override
        public int getCount() {
            return itemBeens.size();
        }

        @Override
        public ItemBean getItem(int i) {
            return itemBeens.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Cells are plain TextViews built in code rather than inflated. A recycled view is cast
         * back to TextView, which holds because this adapter creates no other kind of view.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ItemBean item = getItem(i);
            TextView text = null;
            if (view == null) {
                text = new TextView(GascardRechargeActivity.this);
                ViewGroup.LayoutParams lp = text.getLayoutParams();
                if (lp == null) {
                    ViewGroup.LayoutParams lp2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    text.setLayoutParams(lp2);
                } else {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                text.setPadding(padding / 2, padding, padding / 2, padding);
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                view = text;
            } else {
                text = (TextView) view;
            }
           // The style is reset to gray on every call because a recycled cell may still be red
           // from an earlier selection; only a selected item is switched to red.
           view.setBackgroundResource(R.drawable.btn_gray_line_white_bg);
            text.setTextColor(getResources().getColor(R.color.black1));
            if (item != null) {
                text.setText(item.getItemName());
                if (item.isSelected()) {
                    view.setBackgroundResource(R.drawable.btn_red_line_white_bg);
                    text.setTextColor(getResources().getColor(R.color.red));
                }
            }
            return view;
        }

    }
}
