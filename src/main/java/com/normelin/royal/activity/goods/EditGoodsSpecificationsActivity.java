/*
 * Lets the user set a price and stock for each specification combination of a goods item, then
 * hands them back to the screen that opened it. initData reads the goods id, category id, chosen
 * specifications, combinations and selection map from the starting intent. It also builds the
 * hyphen-joined title and, when there are no combinations yet, opens the specification picker
 * straight away. The picker's result (request 1) replaces the contents of the list the adapter
 * shares. The batch dialog writes one price or stock into every combination. OK validates each
 * combination and returns a packed string, the stock total and the list under result code 2.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.goods.EditSpecificationsAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.SpecificationBathSettingDialog;
import com.alrevex.bean.goods.SpecificationCombinationBean;
import com.alrevex.bean.goods.SpecificationsBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 修改商品规格界面
 */
public class EditGoodsSpecificationsActivity extends BaseActivity implements View.OnClickListener {

    private TopView topBar;
    private TextView tv_combinationName;
    private ListView lv_spec;
    private Button btn_addSpec, btn_ok, btn_allSetting;

    private HashMap<String, String> selectSpecMap;
    /**
     * Selection state forwarded unchanged to the picker; initData replaces a missing value with an
     * empty map, so the picker never receives null.
     */
    private HashMap<String, String> noChangeSelectMap;
    private StringBuilder requestBuilder;
    private StringBuilder combinationNameBuilder;
    private EditSpecificationsAdapter adapter;
    /**
     * The adapter holds this same list object, so it must be changed in place with clear and
     * addAll rather than reassigned, or the ListView would keep showing the old list.
     */
    ArrayList<SpecificationCombinationBean> list;
    ArrayList<SpecificationsBean> specList;
    private SpecificationBathSettingDialog bathSettingDialog;

    private StringBuilder resultBuider;
    /**
     * Reset to zero on every OK press before summing, so a retry after a failed validation does
     * not double count.
     */
    private double acountStockNumber = 0; //累计库存

    private String categoryID;    //品类ID
    private String goodsId;    //商品id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_goods_specification);

        initView();
        initData();
    }

    private void initView() {
        topBar = (TopView) findViewById(R.id.topbar);
        topBar.setTitle("商品规格");
        topBar.setLeftImgVListener(this);
        topBar.getIv_right().setVisibility(View.GONE);
        tv_combinationName = (TextView) findViewById(R.id.tv_combinationName);
        lv_spec = (ListView) findViewById(R.id.lv_spec);
        btn_addSpec = (Button) findViewById(R.id.btn_addSpec);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_allSetting = (Button) findViewById(R.id.btn_allSetting);

        btn_ok.setOnClickListener(this);
        btn_allSetting.setOnClickListener(this);
        btn_addSpec.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        requestBuilder = new StringBuilder();
        combinationNameBuilder = new StringBuilder();
        resultBuider = new StringBuilder();

        Bundle bundle = getIntent().getExtras();
        //获取传值
        if (bundle != null) {
            goodsId = bundle.getString("goodsId");
            categoryID = bundle.getString("categoryID");
            specList = (ArrayList<SpecificationsBean>) bundle.getSerializable("editGoodsSpec");
            list = (ArrayList<SpecificationCombinationBean>) bundle.getSerializable("editGoodsCombinSpec");
            noChangeSelectMap = (HashMap<String, String>) bundle.getSerializable("editGoodsSpecSelect");
        }
        if (noChangeSelectMap == null) {
            noChangeSelectMap = new HashMap<>();
        }

        if (list == null) {
            list = new ArrayList<>();
        }
        // The adapter is built before specList is read, so an empty list is still displayed rather
        // than left null.
        adapter = new EditSpecificationsAdapter(this, list);
        lv_spec.setAdapter(adapter);

        //由规格获取规格组合
        if (specList != null) {
            // With specs (id 3, 颜色) and (id 7, 尺寸) the loop gives "3,7," and "颜色-尺寸-", and the
            // trims below make these "3,7" and "颜色-尺寸".
            for (SpecificationsBean specName : specList) {
                requestBuilder.append(specName.getSpeci_id());
                requestBuilder.append(",");
                combinationNameBuilder.append(specName.getSpeci_name());
                combinationNameBuilder.append("-");
            }
            // The trailing separator is removed only when the builder is longer than one
            // character; an empty spec list leaves both builders empty.
            if (requestBuilder.length() > 1) {
                requestBuilder.deleteCharAt(requestBuilder.length() - 1);
            }
            if (combinationNameBuilder.length() > 1) {
                combinationNameBuilder.deleteCharAt(combinationNameBuilder.length() - 1);
            }
        }

        tv_combinationName.setText(combinationNameBuilder.toString());
        // Created once and reused for every batch edit; the listener applies the values first and
        // dismisses afterwards.
        bathSettingDialog = new SpecificationBathSettingDialog(EditGoodsSpecificationsActivity.this, R.style.info_dialog);
        bathSettingDialog.setClickListener(new SpecificationBathSettingDialog.OnSpecSettingClickListener() {

            @Override
            public void clickOk(String price, String stock) {
                bathSettingSpecificatin(price, stock);  //批量设置（价格/库存）

                bathSettingDialog.dialogDismiss();
            }

            @Override
            public void clickCancle() {
                bathSettingDialog.dialogDismiss();
            }
        });

        // Calling performClick routes through onClick's btn_addSpec branch, so a goods item with
        // no combinations goes directly to the picker from onCreate.
        if (adapter.getCount() == 0) {
            btn_addSpec.performClick();
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == topBar.getIv_left().getId()) {
            finish();
        } else if (v.getId() == R.id.btn_ok) {

            //修改产品规格处保存
            acountStockNumber = 0;
            // Cleared because an earlier OK press may have returned partway and left partial
            // records behind.
            resultBuider.delete(0, resultBuider.length());
            if (list != null && list.size() > 0) {
                for (SpecificationCombinationBean bean : list) {

                    // A combination needs both a price and a stock. When one is missing, the else
                    // branch reports the price first. The first invalid combination shows a toast
                    // and stops without returning anything.
                    if (!AppTools.isEmptyString(bean.getCombinationPrice())
                            && !AppTools.isEmptyString(bean.getCombinationStock())) {
                        if (AppTools.isMoney(bean.getCombinationPrice()) == false) {
                            AppTools.showToast(getApplicationContext(), bean.getCombinationName() + ",请填写正确的金额！");
                            return;
                        } else {
                            // The stock must parse to a value above zero, so "0" or "-2" is
                            // rejected even when the price is valid.
                            if (Double.parseDouble(bean.getCombinationStock()) <= 0) {
                                AppTools.showToast(getApplicationContext(), bean.getCombinationName() + ",库存必须大于零！");
                                return;
                            }

                            // Each record is name|price|stock|id followed by a comma, for example
                            // "红-L|9.9|10|12,蓝-L|9.9|5|13" after the trim below.
                            resultBuider.append(bean.getCombinationName());
                            resultBuider.append("|");
                            resultBuider.append(bean.getCombinationPrice());
                            resultBuider.append("|");
                            resultBuider.append(bean.getCombinationStock());
                            resultBuider.append("|");
                            resultBuider.append(bean.getCombinationId());
                            resultBuider.append(",");

                            //统计库存
                            try {
                                // Running stock total: combinations with stock 10 and 5 return
                                // 15.0.
                                acountStockNumber = acountStockNumber + Double.parseDouble(bean.getCombinationStock());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        if (AppTools.isEmptyString(bean.getCombinationPrice())) {
                            AppTools.showToast(getApplicationContext(), bean.getCombinationName() + ",请填写价格！");
                            return;
                        }
                        if (AppTools.isEmptyString(bean.getCombinationStock())) {
                            AppTools.showToast(getApplicationContext(), bean.getCombinationName() + ",请填写库存！");
                            return;
                        }
                    }
                }
            }

            // Drops the final comma; an empty list returns an empty specStr and a total of 0.
            if (resultBuider.length() > 0) {
                //删除最后一个逗号
                resultBuider.deleteCharAt(resultBuider.length() - 1);
            } else {
                resultBuider.append("");
            }

            //返回到上一个界面
            Intent intent = new Intent(EditGoodsSpecificationsActivity.this, ReleaseGoodsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("specStr", resultBuider.toString());
            bundle.putDouble("acountStockNumber", acountStockNumber);
            bundle.putSerializable("secoundList", list);
            intent.putExtra("categoryId",categoryID);
            intent.putExtras(bundle);
            setResult(2, intent);
            finish();

        } else if (v.getId() == R.id.btn_allSetting) {
            // The batch dialog opens only when at least one combination exists.
            if (list != null && list.size() > 0) bathSettingDialog.dialogShow();
        } else if (v.getId() == R.id.btn_addSpec) {//添加规格后，继续添加，点击事件
            // Sends the current specs, selection map and combinations to the picker; request code
            // 1 is the one onActivityResult checks.
            Intent intent = new Intent(EditGoodsSpecificationsActivity.this, RleaseGoodsSpecActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromEdit", true);
            bundle.putString("goodsId", goodsId);
            bundle.putString("categoryId", categoryID);
            bundle.putSerializable("requestList", specList);
            bundle.putSerializable("noChangeSelectMap", noChangeSelectMap);
            bundle.putSerializable("list", list);

            intent.putExtras(bundle);

            startActivityForResult(intent, 1);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with non-null data is handled, and the result code is not checked.
        if (data != null && requestCode == 1) {
            Bundle bundle = data.getExtras();
            selectSpecMap = (HashMap<String, String>) bundle.getSerializable("selectSpecIdMap");

            // Clearing first makes the picker's list replace the old combinations rather than add
            // to them. If combinationList is absent, the list ends up empty.
            list.clear(); // 重新刷新规格组合列表，list.addAll()时所有组合都重新设置值
            ArrayList<SpecificationCombinationBean> secondList = (ArrayList<SpecificationCombinationBean>) bundle.getSerializable("combinationList");
            if (list != null && secondList != null) {
                list.addAll(secondList);
            }

            System.out.println("dfdf==" + list.size());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 批量设置
     *
     * @param price
     * @param stock
     */
    private void bathSettingSpecificatin(String price, String stock) {
        // An empty price or stock leaves that field as it is, so price "8" with an empty stock
        // updates only the prices.
        if (list != null && list.size() > 0) {
            for (SpecificationCombinationBean bean : list) {
                if (!AppTools.isEmptyString(price)) bean.setCombinationPrice(price);
                if (!AppTools.isEmptyString(stock)) bean.setCombinationStock(stock);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
