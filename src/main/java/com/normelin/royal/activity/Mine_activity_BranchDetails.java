/*
 * Shows one branch store. onCreate reads the "storeid" extra, and BranchDetailsTask posts it to
 * newHomenav.php with action "branch_store_detail". The reply fills the header from "storeinfo"
 * and the sales list from "saleinfo". The parsed StoreBranchBean is kept in branchBean, which the
 * call and message buttons and the row click all read; until the task finishes, those buttons do
 * nothing and row clicks pass a null bean. Tapping a sales row opens
 * Mine_activity_BranchSaleDetails for that category.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.Mine_adapter_ShopBranchSaleinfo;
import com.normelin.royal.bean.StoreBranchBean;
import com.normelin.royal.bean.StoreBranchSaleinfoBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.home.Home;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadTipView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.login.CustomBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：分店详情
 */
public class Mine_activity_BranchDetails extends BaseActivity {

    private TopView topbar;
    private ImageView iv_photo;//商铺logo
    private TextView tv_name, tv_mark, tv_allsales, tv_allinput, tv_allretail, tv_call_phone, tv_send_message;//店铺名称，评分，销售额，进货额，零售数
    private ListView lv_branch;//店铺分类销售信息
    private Mine_adapter_ShopBranchSaleinfo adapter;
    private List<StoreBranchSaleinfoBean> list;
    private LoadingDialog loading;
    private StoreBranchBean branchBean;
    private LoadTipView loadView;
    private RatingBar rb_ratingbar;
    /**
     * Overwritten by the intent extra in onCreate before the task reads it.
     */
    private String storeid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_branch_detail);
        storeid = getIntent().getStringExtra("storeid");
        initView();
    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(viewOnClick);
        topbar.setTitle("分店详情");
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_mark = (TextView) findViewById(R.id.tv_mark);
        tv_allsales = (TextView) findViewById(R.id.tv_allsales);
        tv_allinput = (TextView) findViewById(R.id.tv_allinput);
        tv_allretail = (TextView) findViewById(R.id.tv_allretail);
        rb_ratingbar = (RatingBar) findViewById(R.id.rb_ratingbar);
        tv_call_phone = (TextView) findViewById(R.id.tv_call_phone);
        tv_send_message = (TextView) findViewById(R.id.tv_send_message);
        tv_call_phone.setOnClickListener(viewOnClick);
        tv_send_message.setOnClickListener(viewOnClick);
        lv_branch = (ListView) findViewById(R.id.lv_branch);
        list = new ArrayList<>();
        // The adapter holds the same list instance the task later appends to, so
        // notifyDataSetChanged is enough to refresh the rows.
        adapter = new Mine_adapter_ShopBranchSaleinfo(this, list, 0);
        lv_branch.setAdapter(adapter);
        lv_branch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Mine_activity_BranchDetails.this, Mine_activity_BranchSaleDetails.class);
                // Position indexes straight into list, which matches the rows because the adapter
                // is built on this list.
                intent.putExtra("gcryid", list.get(position).getGcryid());
                intent.putExtra("g_catgryname", list.get(position).getG_catgryname());
                // The whole bean goes into the intent, so StoreBranchBean must be Parcelable or
                // Serializable for this putExtra call to compile.
                intent.putExtra("branchBean", branchBean);
                startActivity(intent);
            }
        });

        loading = new LoadingDialog(this, "加载中...");
        loadView = (LoadTipView) findViewById(R.id.loadView);
        loadView.setRelevanceView(lv_branch);
        if (AppTools.checkNetworkEnable(this)) {
            // The task starts before loading.show(), yet the dialog still appears first.
            // onPostExecute is posted to this main thread and runs only after initView returns.
            new BranchDetailsTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            loading.show();
        } else {
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }
    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The back-arrow check sits outside the switch, so a tap on it finishes the screen and
            // then falls to the default case.
            if (v.getId() == topbar.getIv_left().getId()) {
                finish();
            }
            switch (v.getId()) {
                case R.id.tv_send_message:
                    if (branchBean != null) {
                        // Customer logins chat through customToUser with their mix id, or an empty
                        // string when no CustomBean is stored. Other login types use toWoXin with
                        // a flag of 1.
                        if ("custom".equals(Home.loginType)) {
                            String mixId = "";
                            CustomBean customBean = RoyalApplication.getInstance().getCustomBean();
                            if (customBean!=null){
                                mixId = customBean.getMix_id();
                            }
                            ChatToolsNew.customToUser(Mine_activity_BranchDetails.this,  branchBean.getUserid(),mixId);
                        } else {
                            ChatToolsNew.toWoXin(Mine_activity_BranchDetails.this,  branchBean.getUserid(), 1);
                        }
                    }
                    break;
                case R.id.tv_call_phone:
                    if (branchBean != null) {
                        // An empty telephone gets a toast instead of opening the dialer.
                        if (AppTools.isEmptyString(branchBean.getTelephone())) {
                            AppTools.showToast(Mine_activity_BranchDetails.this, "该分店暂无号码");
                        } else {
                            AppTools.toPhone(Mine_activity_BranchDetails.this, branchBean.getTelephone());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private class BranchDetailsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            paramMap.put("storeid", storeid);
            return SendPost.sendPostRequest(paramMap, ignoreSignParams, "newHomenav.php", "branch_store_detail", false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed without a check, because the only place this task starts also shows the
            // dialog.
            loading.dismiss();
            // An empty reply leaves the header blank, shows no toast and leaves the empty-state
            // view untouched.
            if (!AppTools.isEmptyString(result)) {
                String s = AppTools.removeUtf8_BOM(result);
                JSONObject jsonobject;
                try {
                    jsonobject = new JSONObject(s);
                    if (!jsonobject.isNull("storeinfo")) {
                        branchBean = new StoreBranchBean(jsonobject.optJSONObject("storeinfo"));
                        if (branchBean != null) {
                            ImageLoader.getInstance().displayImage(branchBean.getLogo(), iv_photo, ImageLoaderConfig.initDisplayOptions(2));
                            tv_name.setText(branchBean.getStorename());
                            // The star bar shows half the score: an hprate of 9 gives 4.5 stars,
                            // while tv_mark reads "9分".
                            rb_ratingbar.setRating((float)(branchBean.getHprate()/2.0));
                            tv_mark.setText(branchBean.getHprate()+"分");
                            // Units are appended as text: sales in 件, purchase amount in 元 and
                            // retail count in 人.
                            tv_allsales.setText(branchBean.getAllsales()+"件");
                            tv_allinput.setText(branchBean.getAllinput()+"元");
                            tv_allretail.setText(branchBean.getAllretail()+"人");
                        }
                    }
                    List<StoreBranchSaleinfoBean> itemBeans = new ArrayList<StoreBranchSaleinfoBean>();
                    StoreBranchSaleinfoBean saleinfoBean;
                    if (!jsonobject.isNull("saleinfo")) {
                        JSONArray jsonstr = jsonobject.optJSONArray("saleinfo");
                        if (jsonstr.length() > 0) {
                            for (int k = 0, count = jsonstr.length(); k < count; k++) {
                                saleinfoBean = new StoreBranchSaleinfoBean(jsonstr.optJSONObject(k));
                                itemBeans.add(saleinfoBean);
                            }
                            // Rows are appended rather than replacing earlier ones. The task runs
                            // once per onCreate, so list starts empty.
                            list.addAll(itemBeans);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Both a missing "saleinfo" and an empty array leave itemBeans empty and show
                    // the empty-state text.
                    if (itemBeans.size() <= 0) {
                        loadView.showEmpty("暂无销售情况");
                    } else {
                        loadView.hide();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }
}
