/*
 * Shows the current store's goods in a paged grid so the user can check goods for a promotion,
 * then returns the chosen goods to the calling screen through setResult. onCreate reads the
 * caller's extras (preselected ids, type, discount, rule), builds the views and loads page 1.
 * parseResult turns each page into PromotionSelectGoodsBean items and re-checks preselected ids.
 * Checkbox clicks in GoodsAdapter keep selectMap (goods id to image url) in step with each bean's
 * selected flag. The add button validates the discount, joins the map into a comma-separated id
 * string plus an image list, and finishes.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.PromotionSelectGoodsBean;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.goods.GoodsListBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 选择商品活动界面
 */
public class Mine_activity_AddProductActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Grid of goods cells, fed by GoodsAdapter over listitem.
     */
    private ScrollGridView mGridView;

    /**
     * Add button; its text shows the selected count, and a click returns the selection.
     */
    private TextView mAddsp;

    private PullToRefreshView pullRefresh;

    /**
     * The same list instance the adapter holds, so pages appended in parseResult appear after
     * notifyDataSetChanged.
     */
    private List<PromotionSelectGoodsBean> listitem;

    private GoodsAdapter adapter;

    private LoadingDialog dialog;

    /**
     * Goods id to image url for every checked goods. Being a LinkedHashMap, it keeps insertion
     * order, so the returned id string and image list follow the order of selection.
     */
    private Map<String, String> selectMap;

    /**
     * Comma-separated ids from the caller. It is replaced by the intent extra, so it is null when
     * that extra is absent.
     */
    private String selectGoodsId = "";

    /**
     * Collects "id," pieces when the add button is clicked; the trailing comma is cut before
     * returning.
     */
    private StringBuffer sb;

    /**
     * Image urls added in the same order as the ids in sb.
     */
    private ArrayList<String> imgList;

    /**
     * 1-based page requested next; raised by the footer pull and rolled back on a failed request.
     */
    private int pageNumber = 1;

    private int pageSize = 15;

    private TextView tv_release_goods;

    private LinearLayout layout_no_goods;

    private TextView tv_vip_discount;

    /**
     * "0" shows and requires the discount input, "1" allows a single selection, and any other
     * value allows up to six.
     */
    private String type = "0";

    /**
     * Filled by splitting selectGoodsId; null when no ids were passed in.
     */
    private String[] readySelectGoodsId; // 已选择好的商品

    private RadioGroup rg_rule;
    private RadioButton rb_rule1;
    private RadioButton rb_rule2;
    private RadioButton rb_rule3;

    /**
     * Rule code returned to the caller: rb_rule1 gives 2, rb_rule2 gives 3 and rb_rule3 gives 1.
     */
    private int ruleType = 2;
    private EditText et_orginPricePercentage;
    private String promPrice = "";
    private TextView tv_rule_explain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_addproductactivity);
        // initView must run before initData: initData uses mGridView, mAddsp and selectGoodsId,
        // which initView sets. The first page is requested only once the adapter exists.
        initView();

        initData();
        loadGoodsListApi();


    }

    private void initView() {

        if (getIntent() != null) {

            selectGoodsId = getIntent().getStringExtra("selectGoodsId");
            type = getIntent().getStringExtra("type");
            promPrice = getIntent().getStringExtra("promPrice");
            // With an intent present, a missing ruleType extra gives 1, which checks rb_rule3
            // rather than the field's default of 2.
            ruleType = getIntent().getIntExtra("ruleType", 1);

        }

        setTitle("添加商品");
        mGridView = (ScrollGridView) findViewById(R.id.gv_addsp);

        mAddsp = (TextView) findViewById(R.id.tv_add);
        mAddsp.setOnClickListener(this);

        pullRefresh = (PullToRefreshView) findViewById(R.id.pullRefresh);
        // Only the footer listener is registered, so pulling loads further pages and never reloads
        // from the top.
        pullRefresh.setWheatherTopRefresh(false);
        pullRefresh.setOnFooterRefreshListener(this);

        layout_no_goods = (LinearLayout) findViewById(R.id.layout_no_goods);

        tv_release_goods = (TextView) findViewById(R.id.tv_release_goods);
        tv_release_goods.setOnClickListener(this);

        rg_rule = (RadioGroup) findViewById(R.id.rg_rule);
        rb_rule1 = (RadioButton) findViewById(R.id.rb_rule1);
        rb_rule2 = (RadioButton) findViewById(R.id.rb_rule2);
        rb_rule3 = (RadioButton) findViewById(R.id.rb_rule3);
        // Registered before the radio buttons are synced below, so the setChecked calls pass
        // through this listener and leave ruleType unchanged.
        rg_rule.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_rule1) {
                    ruleType = 2;
                } else if (checkedId == R.id.rb_rule2) {
                    ruleType = 3;
                } else if (checkedId == R.id.rb_rule3) {
                    ruleType = 1;
                }
            }
        });
        tv_vip_discount = (TextView) findViewById(R.id.tv_vip_discount);
        tv_rule_explain = (TextView) findViewById(R.id.tv_rule_explain);
        tv_rule_explain.setOnClickListener(this);

        et_orginPricePercentage = (EditText) findViewById(R.id.et_orginPricePercentage);
        // Only type "0" shows the discount section, prefilled with the caller's previous discount.
        if ("0".equals(type)) {
            findViewById(R.id.layout_promotional).setVisibility(View.VISIBLE);
            et_orginPricePercentage.setText(promPrice);
        }

        if (ruleType == 2) {
            rb_rule1.setChecked(true);
        } else if (ruleType == 3) {
            rb_rule2.setChecked(true);
        } else if (ruleType == 1) {
            rb_rule3.setChecked(true);
        }

    }

    private void initData() {

        sb = new StringBuffer();
        imgList = new ArrayList<String>();
        dialog = new LoadingDialog(this, null);

        // On the first call the map is null, so a new ordered map is made. The clear branch only
        // covers a repeat call.
        if (selectMap == null) {
            selectMap = new LinkedHashMap<String, String>();
        } else
            selectMap.clear();

        listitem = new ArrayList<PromotionSelectGoodsBean>();

        adapter = new GoodsAdapter(this, listitem);
        mGridView.setAdapter(adapter);

        // Stays visible until a callback in loadGoodsListApi dismisses it.
        if (dialog != null) {
            dialog.show();
        }

        // For example "12,34" splits into ["12","34"] and the button reads "(2)". The ids only
        // enter selectMap once their goods load in convertToResult.
        if (!AppTools.isEmptyString(selectGoodsId)) {

            readySelectGoodsId = selectGoodsId.split(",");
        }

        if (readySelectGoodsId != null) {

            mAddsp.setText("添加选中的商品(" + readySelectGoodsId.length + ")");
        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add) {

            promPrice = et_orginPricePercentage.getText().toString();

            if ("0".equals(type)) {

                if (TextUtils.isEmpty(promPrice)) {
                    showToast("请输入促销折扣");
                    return;
                }

                // For type "0" the discount must parse as an integer above 0 and below 100.
                // For example "85" passes, while "100" and "0" are rejected.
                int discount;
                // Input that is not a number becomes 0, so it fails the range check below with the
                // same message.
                try {
                    discount = Integer.parseInt(promPrice);
                } catch (NumberFormatException e) {
                    discount = 0;
                }
                if (discount >= 100 || discount <= 0) {
                    showToast("设置的促销折扣有误，促销折扣必须是大于0，小于100的整数");
                    return;
                }

            }

            if (adapter == null) {
                return;
            }

            // Entries with an empty id or empty image url are skipped. For example {12→a.jpg,
            // 34→b.jpg} gives sb "12,34," and tpurl [a.jpg, b.jpg].
            Iterator iter = selectMap.keySet().iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                String val = selectMap.get(key);
                if (!AppTools.isEmptyString(val) && !AppTools.isEmptyString(key)) {
                    sb.append(key + ",");
                    imgList.add(val);
                }
            }

            Intent intents = new Intent(this, Mine_activity_PromotionalMessagesNew.class);
            Bundle b = new Bundle();
            b.putString("promPrice", promPrice);
            b.putInt("ruleType", ruleType);
            // Strips the trailing comma, so "12,34," becomes "12,34". With nothing selected, gid
            // is sent as an empty string.
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length() - 1);
                b.putString("gid", sb.toString());
            } else {
                b.putString("gid", "");
            }

            b.putStringArrayList("tpurl", imgList);
            intents.putExtras(b);

            // Hands promPrice, ruleType, gid and tpurl back to the activity that started this
            // screen.
            setResult(RESULT_OK, intents);
            finish();

        } else if (id == R.id.tv_release_goods) {
            ActivityJumpManager.toReleaseGoodsActivity(this);

        } else if (id == R.id.tv_rule_explain) {
            startActivity(new Intent(this, DiscountDescriptionActivity.class));
        }
    }

    /**
     * 适配器
     */
    class GoodsAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<PromotionSelectGoodsBean> list;

        /**
         * Keeps a reference to the caller's list rather than a copy, so parseResult can change it
         * in place.
         */
        public GoodsAdapter(Context context, List<PromotionSelectGoodsBean> list) {

            this.context = context;
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; the rows carry no stable key.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell inflates its layout and stores a ViewHolder in its tag; a recycled cell
            // reuses that holder.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.mine_adapter_goodsadapter, null);

                holder.mIv = (ImageView) convertView.findViewById(R.id.iv_sppic);
                holder.mTv1 = (TextView) convertView.findViewById(R.id.tv_spname);
                holder.mTv2 = (TextView) convertView.findViewById(R.id.tv_jg);
                holder.mCb = (CheckBox) convertView.findViewById(R.id.cb_selected);

                convertView.setTag(holder);

            } else
                holder = (ViewHolder) convertView.getTag();

            // 获取当前对象
            final PromotionSelectGoodsBean goodeModle = list.get(position);

            // name
            holder.mTv1.setText(goodeModle.getName());

            // price
            holder.mTv2.setText("¥" + goodeModle.getPrice());

            // Falls back to the big image when no thumbnail url is set. The bean itself is
            // updated, so a later selection stores that url in selectMap.
            if (AppTools.isEmptyString(goodeModle.getTpurl())) {
                if (!AppTools.isEmptyString(goodeModle.getGoodsBigImg())) {
                    goodeModle.setTpurl(goodeModle.getGoodsBigImg());

                }
            }


            // img
            ImageLoader.getInstance().displayImage(goodeModle.getTpurl(), holder.mIv, ImageLoaderConfig.initDisplayOptions(2));


            // The checkbox is reset from the bean on every bind, because recycled cells still
            // carry the previous row's check state.
            if (goodeModle.isWheatherSelect()) {
                holder.mCb.setChecked(true);

            } else {
                holder.mCb.setChecked(false);
            }

            // A new listener is attached on each bind, so the closure always refers to the bean
            // now shown in this cell.
            holder.mCb.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {

                        // Single-choice mode empties the map, keeps only this goods and clears the
                        // flag on every other bean in the list.
                        if ("1".equals(type)) {
                            selectMap.clear();
                            selectMap.put(goodeModle.getGids(), goodeModle.getTpurl());
                            goodeModle.setWheatherSelect(true);

                            for (PromotionSelectGoodsBean modle : list) {

                                if (!modle.getGids().equals(goodeModle.getGids())) {
                                    modle.setWheatherSelect(false);
                                }
                            }
                        } else {
                            // Put first so that size counts the new goods. For example, with six
                            // already chosen a seventh makes the size 7, so it is removed again
                            // and its flag stays false.
                            selectMap.put(goodeModle.getGids(), goodeModle.getTpurl());
                            if (selectMap.size() > 6) {
                                showToast("最多只能选择6个");
                                selectMap.remove(goodeModle.getGids());
                                goodeModle.setWheatherSelect(false);
                            } else {
                                goodeModle.setWheatherSelect(true);
                            }
                        }


                    } else {
                        // Unchecking removes the id whether or not it was present.
                        selectMap.remove(goodeModle.getGids());
                        goodeModle.setWheatherSelect(false);
                    }

                    if (selectMap != null) {
                        mAddsp.setText("添加选中的商品(" + selectMap.size() + ")");
                    }
                    // Redraws every cell, so other rows in single mode and a rejected seventh box
                    // show their beans' flags.
                    notifyDataSetChanged();

                }
            });
            return convertView;
        }

    }

    private class ViewHolder {

        private ImageView mIv;
        private TextView mTv1, mTv2;
        private CheckBox mCb;
    }

    @Override
    protected void onDestroy() {
        // Empties the id buffer when the screen is destroyed.
        super.onDestroy();
        if (sb != null) {
            sb.delete(0, sb.length());
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Without a network the page number stays put and the footer spinner is stopped at once.
        if (AppTools.checkNetworkEnable(this)) {
            pageNumber = pageNumber + 1;
            loadGoodsListApi();

        } else {
            view.onFooterRefreshComplete();
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Starts again from page 1 with an empty list and shows the loading dialog.
        if (AppTools.checkNetworkEnable(this)) {
            pageNumber = 1;
            listitem.clear();
            loadGoodsListApi();
            if (dialog != null)
                dialog.show();

        } else {
            view.onHeaderRefreshComplete();
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }

    }


    /**
     * 获取商家的商品列表
     */
    private void loadGoodsListApi() {

        // Request fields: store id, is_show "1", page size and page number, all as strings.
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();


        param.put("storeid", AppTools.getStoreid());
        param.put("is_show", "1");
        param.put("page_size", "" + pageSize);
        param.put("page", pageNumber + "");
        // Runs once every field is in the map and before the map is posted.
        Util.generateKey(param);

        OkHttpClientManager.postAsyn(Constants_Register.getStoreGoodsList, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Undoing the increment makes the next footer pull ask for the same page again;
                // page 1 is never lowered.
                if (pageNumber > 1) {
                    pageNumber = pageNumber - 1;
                }
                pullRefresh.onHeaderRefreshComplete();
                pullRefresh.onFooterRefreshComplete();
                dialog.dismiss();
            }

            @Override
            public void onResponse(String json) {

                // Spinners and the dialog are cleared before parsing, so a parse failure still
                // leaves the screen usable.
                dialog.dismiss();
                pullRefresh.onHeaderRefreshComplete();
                pullRefresh.onFooterRefreshComplete();

                parseResult(json);
            }
        }, param);

    }

    /**
     * The meta object's code must be 200. The body then holds the goods list and an optional store
     * discount. Any exception becomes one toast, including a missing body, since optJSONObject
     * then gives null and the next call throws.
     */
    private void parseResult(String json) {

        Gson gson = new Gson();

        try {

            JSONObject objReuslt = new JSONObject(json);

            ResponMetaBean metaBean = gson.fromJson(objReuslt.optString("meta"), ResponMetaBean.class);

            // With no meta, nothing is shown and the list is left unchanged.
            if (metaBean != null) {

                if (metaBean.getCode() == 200) {

                    JSONObject objBody = objReuslt.optJSONObject("body");
                    String list = objBody.optString("list");
                    // The discount line is only updated when the key is present and not JSON null.
                    if (!objBody.isNull("discount")) {
                        String storeDiscount = objBody.optString("discount");
                        tv_vip_discount.setText("当前会员折扣:" + storeDiscount + "%");
                    }


                    List<GoodsListBean> lsit_result = gson.fromJson(list, new TypeToken<ArrayList<GoodsListBean>>() {
                    }.getType());

                    List<PromotionSelectGoodsBean> temp = convertToResult(lsit_result);

                    if (temp != null && temp.size() > 0) {

                        // A first page replaces the list; a later page is appended after the items
                        // already loaded.
                        if (pageNumber == 1) {
                            listitem.clear();
                        }
                        listitem.addAll(temp);
                        adapter.notifyDataSetChanged();
                    } else {

                        // An empty first page swaps the grid for the empty-store layout; an empty
                        // later page only shows a "no more goods" toast.
                        if (pageNumber == 1) {

                            mGridView.setVisibility(View.GONE);
                            layout_no_goods.setVisibility(View.VISIBLE);
                        } else {
                            AppTools.showToast(this, "没有更多商品");
                        }
                    }

                } else {
                    // Any other code shows the server's description text.
                    AppTools.showToast(this, metaBean.getDesc());
                }
            }

        } catch (Exception e) {
            AppTools.showToast(this, "数据解析异常");

        }


    }

    /**
     * 数据转换
     */
    private List<PromotionSelectGoodsBean> convertToResult(List<GoodsListBean> lsit_result) {

        // Copies the name, id, price (taken from gdiscount) and image url into selection beans, in
        // the order received.
        List<PromotionSelectGoodsBean> list = new ArrayList<PromotionSelectGoodsBean>();

        for (GoodsListBean bean : lsit_result) {

            PromotionSelectGoodsBean promotionSelectGoodsBean = new PromotionSelectGoodsBean();
            promotionSelectGoodsBean.setName(bean.getGoodsname());
            promotionSelectGoodsBean.setGids(bean.getGid());
            promotionSelectGoodsBean.setGoodsBigImg(bean.getGoods_img());
            promotionSelectGoodsBean.setPrice(bean.getGdiscount());
            promotionSelectGoodsBean.setTpurl(bean.getGoods_img());
            list.add(promotionSelectGoodsBean);

            // 判断是否是已选择好的
            if (readySelectGoodsId != null && readySelectGoodsId.length > 0) {

                // A matching id marks the bean checked and adds it to selectMap, so preselected
                // goods are returned even if the user never touches them. Only goods on pages
                // already loaded can match.
                for (String id : readySelectGoodsId) {

                    if (promotionSelectGoodsBean.getGids().equals(id)) {

                        promotionSelectGoodsBean.setWheatherSelect(true);
                        selectMap.put(promotionSelectGoodsBean.getGids(), promotionSelectGoodsBean.getTpurl());

                    }

                }
            }

        }

        return list;

    }
}
