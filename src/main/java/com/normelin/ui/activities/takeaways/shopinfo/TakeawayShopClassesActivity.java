/*
 * Shows the store's goods categories as a list of first-level groups, each with a flow of
 * second-level tags, and highlights the categories passed in by the caller. The launcher passes
 * names and comma-separated id lists. onMBaseCreate pairs those ids by index into classLevelBeens,
 * binds a QuickAdapter over datas and calls initData. initData loads the categories for the
 * current store, replaces datas in place and switches the container between the loading, content,
 * empty and error views; tapping the container reloads. Tag colours are decided at bind time by
 * matching each child category against the stored id pairs.
 */
package com.normelin.ui.activities.takeaways.shopinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.takeaway.TakeawayShopInfoApi;
import com.alrevex.bean.takeaway.shopinfo.TakeawayStoregoodsClassResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.utils.StringUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class TakeawayShopClassesActivity extends MBaseActivity implements View.OnClickListener {

    static final String classNameLeveloneKey = "classNameLeveloneKey";
    static final String classNameLeveltwoKey = "classNameLeveltwoKey";
    static final String classidLeveloneKey = "classidLeveloneKey";
    static final String classidLeveltwoKey = "classidLeveltwoKey";


    public static void gotoTakeawayShopClassesActivity(Context context, String classNameLevelone, String classNameLeveltwo,
                                                       String classidLevelone, String classidLeveltwo) {
        if (context == null)
            return;
        Intent intent = new Intent(context, TakeawayShopClassesActivity.class);
        intent.putExtra(classNameLeveloneKey, classNameLevelone);
        intent.putExtra(classNameLeveltwoKey, classNameLeveltwo);
        intent.putExtra(classidLeveloneKey, classidLevelone);
        intent.putExtra(classidLeveltwoKey, classidLeveltwo);
        context.startActivity(intent);
    }

    String classNameLevelone;
    String classNameLeveltwo;
    String classidLevelone;
    String classidLeveltwo;


    TextView tvSelect;

    ListView listTags;

    QuickAdapter<TakeawayStoregoodsClassResponse.BodyBean> adapter;

    List<TakeawayStoregoodsClassResponse.BodyBean> datas = new ArrayList<>();

    MBaseLayoutContainer baseLayoutContainer;


    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if (getIntent() != null) {
            classNameLevelone = getIntent().getStringExtra(classNameLeveloneKey);
            classNameLeveltwo = getIntent().getStringExtra(classNameLeveltwoKey);
            classidLevelone = getIntent().getStringExtra(classidLeveloneKey);
            classidLeveltwo = getIntent().getStringExtra(classidLeveltwoKey);
        }

        // 解析逗号分隔的一级/二级分类id，按下标配对
        try {
            // Both id lists are needed. For example, "3,5" and "31,52" give the pairs (3,31) and
            // (5,52). A shorter second list or a non-numeric id throws; the empty catch then keeps
            // the pairs built so far, so "3,5" with "31" keeps only (3,31). Extra ids in the
            // second list are ignored.
            if (!StringUtil.isEmpty(classidLevelone) && !StringUtil.isEmpty(classidLeveltwo)) {
                String[] classidones = classidLevelone.split(",");
                String[] classidtwos = classidLeveltwo.split(",");

                // The shared index pairs the nth first-level id with the nth second-level id.
                int index = 0;
                for (String classidone : classidones) {
                    ClassLevelBean classLevelBean = new ClassLevelBean();
                    classLevelBean.classidOne = Integer.parseInt(classidone.trim());
                    classLevelBean.classidTwo = Integer.parseInt(classidtwos[index].trim());
                    index++;
                    classLevelBeens.add(classLevelBean);
                }
            }
        } catch (Exception ex) {
        }


        setContentView(R.layout.takeaway_shopinfoclass_activity);
        findViewById(R.id.titleBarBack).setOnClickListener(this);

        tvSelect = (TextView) findViewById(R.id.tvSelect);
        listTags = (ListView) findViewById(R.id.listTags);

        baseLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));
        // Only the second-level name is shown. If that extra is missing, string concatenation
        // prints "null" after the prefix.
        tvSelect.setText("你选择的是: " + classNameLeveltwo);

        // A tap on the loading, empty or error layout runs initData again, which acts as the
        // retry.
        baseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
            @Override
            public void mbaseLayoutClick(View view, View layoutView, IMBaseLayout baseLayout) {
                initData();
            }
        });
        // The adapter wraps datas itself, so onSuccess refreshes the list by changing that same
        // list and calling notifyDataSetChanged.
        adapter = new QuickAdapter<TakeawayStoregoodsClassResponse.BodyBean>(this, R.layout.takeaway_shopclass_item, datas) {
            @Override
            protected void convert(BaseAdapterHelper helper, TakeawayStoregoodsClassResponse.BodyBean item, int position) {

                helper.setText(R.id.tvClassTitle, item.name);
                TagFlowLayout flowLayout = (TagFlowLayout) helper.getView(R.id.id_flowlayout);
                // Each bind creates a new TagAdapter over that group's children.
                flowLayout.setAdapter(new TagAdapter<TakeawayStoregoodsClassResponse.BodyBean.ChildrensBean>(item.childrens) {
                    @Override
                    public View getView(FlowLayout parent, int position, TakeawayStoregoodsClassResponse.BodyBean.ChildrensBean childrensBean) {
                        TextView tv = (TextView) View.inflate(TakeawayShopClassesActivity.this, R.layout.takeaway_shopclass_flow_item, null);
                        tv.setText(childrensBean.name);

                        // A child is marked selected only when both its parent's classid and its
                        // own classid equal one stored pair. Nothing in this screen clears the
                        // mark, so it stays set on that bean.
                        if (!childrensBean.isSelect) {
                            for (ClassLevelBean classLevelBean : classLevelBeens) {
                                if (item.classid == classLevelBean.classidOne && childrensBean.classid == classLevelBean.classidTwo) {
                                    childrensBean.isSelect = true;
                                }
                            }
                        }

                        // Selected tags use the blue colour resource and all others use
                        // color_999999.
                        tv.setTextColor(childrensBean.isSelect ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.color_999999));
                        return tv;
                    }
                });
            }
        };

        listTags.setAdapter(adapter);

        initData();


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titleBarBack) {
            finish();
        }
    }

    void initData() {
        // Shows the progress view before the request starts, so the list is hidden until a
        // response arrives.
        baseLayoutContainer.showLoadingViewProgress();
        TakeawayShopInfoApi.getStoregoodsClass(AppTools.getStoreid(), "getStoregoodsClass", new BaseMetaCallBack<TakeawayStoregoodsClassResponse>() {
            @Override
            public void onSuccess(TakeawayStoregoodsClassResponse takeawayStoregoodsClassResponse, int id) {

                // A null body goes to the error path. A non-null but empty body shows the empty
                // view instead.
                if (takeawayStoregoodsClassResponse.body != null) {
                    datas.clear();
                    datas.addAll(takeawayStoregoodsClassResponse.body);
                    if (datas.size() > 0) {
                        baseLayoutContainer.showContentView();
                    } else {
                        baseLayoutContainer.showEmptyView();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    // The default message is the network-exception string. It is replaced by
                    // meta.desc when that is non-empty.
                    String msg = RoyalApplication.getInstance().getResources().getString(R.string.MBaseLayout_Internet_Exception);
                    if (takeawayStoregoodsClassResponse.meta != null && !StringUtil.isEmpty(takeawayStoregoodsClassResponse.meta.desc)) {
                        msg = takeawayStoregoodsClassResponse.meta.desc;
                    }
                    // Sends the failure through the callback's own onError, so server errors and
                    // request errors end in the same view.
                    onError(-1, msg, -1);
                }

            }

            @Override
            public void onError(int code, String message, int id) {
                // Shows the message with a button labelled from MBaseLayout_btn_text. Tapping it
                // runs the container click handler, which calls initData.
                baseLayoutContainer.showOtherExceptionView(message, getString(R.string.MBaseLayout_btn_text));
            }
        });
    }


    /**
     * This field initializer runs when the activity object is created, so the list already exists
     * when onMBaseCreate fills it, even though it is declared near the end of the class.
     */
    List<ClassLevelBean> classLevelBeens = new ArrayList<>();

    /**
     * One parsed pair of first-level and second-level ids that marks a tag as selected.
     */
    class ClassLevelBean {
        public int classidOne;
        public int classidTwo;
    }
}
