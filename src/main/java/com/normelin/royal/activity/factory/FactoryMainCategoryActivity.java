/*
 * Lets a factory user pick up to six main industry categories from a two-level list loaded from
 * the server, then returns them to the caller. The first-level categories load when the screen
 * opens. Choosing one in the first popup fetches its children into the second popup and clears the
 * current selection. Tapping a child adds or removes it in selectList, which feeds the removable
 * tag layout, the count label and selectMap, while each bean's type field marks it chosen (1) or
 * not (0). Saving asks for confirmation first, then returns the dash-joined ids and the bean list
 * with result code 1.
 */
package com.normelin.royal.activity.factory;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.factory.FactoryMainCategoryAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.bean.factories.FactoryMainCategoryBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//编辑主营行业界面
public class FactoryMainCategoryActivity extends BaseActivity implements View.OnClickListener {

    private TopView topbar;
    private TextView tv_selectNum;
    private TextView tv_onceSelectItem;
    private TextView tv_secondSelectItem;
    private ListView lv_mainProductOnce;
    private ListView lv_mainProductSecound;

    /**
     * Each popup gets its own inflated copy of the same layout, so the two list views live in
     * separate view trees even though they share an id.
     */
    private View popuWindowViewOnce;
    private View popuWindowViewSecound;

    private PopupWindow popupWindowOnce;
    private PopupWindow popupWindowSecound;

    /**
     * onceList holds the first-level categories and secoundList the children of the chosen
     * first-level one. The network callbacks clear and refill both lists in place, so the adapters
     * keep pointing at the same list objects.
     */
    private List<FactoryMainCategoryBean> onceList;
    private List<FactoryMainCategoryBean> secoundList;

    private FactoryMainCategoryAdapter onceAdapter;
    private FactoryMainCategoryAdapter secoundAdapter;

    /**
     * Maps a chosen child's category_id to its row position in secoundList. Entries are added and
     * removed together with selectList in the second-level click handler.
     */
    private Map<String, Integer> selectMap;
    private TagFlowLayout tagFlowLayout;
    /**
     * The current selection, capped at six. It backs the tag layout, drives the count label and is
     * what save returns.
     */
    private ArrayList<FactoryMainCategoryBean> selectList;
    private TagAdapter<FactoryMainCategoryBean> tagAdapter;


    /**
     * A reused buffer for the dash-joined id string; save empties it before each use.
     */
    private StringBuilder resultBuilder;
    private Dialog myDialog;
    private LoadingDialog loading;
    private Gson gson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_main_category);
        // initView must run first, because initData attaches adapters and listeners to the views
        // it finds.
        initView();
        initData();

    }

    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        // The left icon and the right text both route to this activity's onClick, which tells them
        // apart by view id.
        topbar.setLeftImgVListener(this);
        topbar.setTitle("主营行业");

        topbar.getIv_right().setVisibility(View.GONE);
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.setRightTxtVListener(this);
        topbar.getTv_right().setText("保存");

        tv_selectNum = (TextView) findViewById(R.id.tv_selectNum);
        tv_onceSelectItem = (TextView) findViewById(R.id.tv_onceSelectItem);
        tv_secondSelectItem = (TextView) findViewById(R.id.tv_secondSelectItem);
        tagFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);


        tv_onceSelectItem.setOnClickListener(this);
        tv_secondSelectItem.setOnClickListener(this);


        popuWindowViewOnce = LayoutInflater.from(this).inflate(R.layout.activity_factory_main_product_popuwindow, null);
        popuWindowViewSecound = LayoutInflater.from(this).inflate(R.layout.activity_factory_main_product_popuwindow, null);

        // The same layout is inflated twice, so the second list is also found by
        // lv_mainProductOnce, but inside the second popup's view.
        lv_mainProductOnce = (ListView) popuWindowViewOnce.findViewById(R.id.lv_mainProductOnce);
        lv_mainProductSecound = (ListView) popuWindowViewSecound.findViewById(R.id.lv_mainProductOnce);
    }

    private void initData() {
        resultBuilder = new StringBuilder();
        selectMap = new HashMap<>();
        gson = new Gson();
        loading = new LoadingDialog(this, null);
        selectList = new ArrayList<>();
        // A selection passed in by the caller under main_industry is preloaded so it shows as tags
        // right away. Without that extra the selection starts empty.
        ArrayList<FactoryMainCategoryBean> industryBeanList = (ArrayList<FactoryMainCategoryBean>) getIntent().getSerializableExtra("main_industry");
        if (industryBeanList != null) {
            selectList.addAll(industryBeanList);
        }
        // The count label reads "n/6". For example, two preloaded beans give "2/6".
        tv_selectNum.setText(selectList.size() + "/6");
        // Renders each selected bean as a tag with a remove button. The adapter holds selectList
        // itself, so every change to that list is followed by notifyDataChanged.
        tagAdapter = new TagAdapter<FactoryMainCategoryBean>(selectList) {
            @Override
            public View getView(FlowLayout parent, int position, FactoryMainCategoryBean bean) {
                View view = LinearLayout.inflate(FactoryMainCategoryActivity.this, R.layout.item_factory_select_main_product, null);
                ImageButton iv_btn_remove = (ImageButton) view.findViewById(R.id.iv_btn_remove);
                TextView tv_selectName = (TextView) view.findViewById(R.id.tv_selectName);
                tv_selectName.setText(bean.getCategory_name());
                // The remove button drops the bean from the selection, clears its type flag and
                // refreshes both the tags and the second-level list, so a visible row no longer
                // shows as chosen. It then updates the count.
                iv_btn_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectList.remove(bean);
                        tagAdapter.notifyDataChanged();
                        Integer removePosition = selectMap.get(bean.getCategory_id());
                        if (removePosition != null) {
                            FactoryMainCategoryBean bean1 = secoundList.get(removePosition);
                        }
                        bean.setType(0);
                        secoundAdapter.notifyDataSetChanged();
                        tv_selectNum.setText(selectList.size() + "/6");
                    }
                });

                return view;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);


        // The final true makes the popup focusable. A background drawable is set so that touches
        // outside the popup and the back key can dismiss it.
        popupWindowOnce = new PopupWindow(popuWindowViewOnce, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindowOnce.setTouchable(true);
        popupWindowOnce.setOutsideTouchable(true);
        popupWindowOnce.setBackgroundDrawable(new BitmapDrawable());

        onceList = new ArrayList<FactoryMainCategoryBean>();
        onceAdapter = new FactoryMainCategoryAdapter(this, onceList);
        lv_mainProductOnce.setAdapter(onceAdapter);

        popupWindowSecound = new PopupWindow(popuWindowViewSecound, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindowSecound.setTouchable(true);
        popupWindowSecound.setOutsideTouchable(true);
        popupWindowSecound.setBackgroundDrawable(new BitmapDrawable());


        secoundList = new ArrayList<>();
        secoundAdapter = new FactoryMainCategoryAdapter(this, secoundList);
        lv_mainProductSecound.setAdapter(secoundAdapter);

        // The first-level request starts only after the adapters exist, because its callback
        // writes into onceList and notifies onceAdapter.
        loadOnceItem();

        lv_mainProductOnce.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a first-level category closes the popup, fetches its children and clears
                // the whole selection, including any preloaded beans. Their type flags are reset
                // first so those beans no longer count as chosen.
                FactoryMainCategoryBean bean = onceList.get(position);
                if (popupWindowOnce.isShowing()) {
                    popupWindowOnce.dismiss();
                }
                // This request is asynchronous, so secoundList still holds the old children until
                // the response arrives.
                loadSecoundItem(bean.getCategory_id());
                tv_onceSelectItem.setText(bean.getCategory_name());
                for (FactoryMainCategoryBean selected : selectList) {
                    selected.setType(0);
                }
                selectList.clear();
                selectMap.clear();
                secoundAdapter.notifyDataSetChanged();
                tagAdapter.notifyDataChanged();
                tv_selectNum.setText(selectList.size() + "/6");
                tv_secondSelectItem.setText("请选择");
            }
        });


        lv_mainProductSecound.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a child toggles it. An unchosen bean is added to selectList and
                // selectMap, and a chosen one is removed from both.
                FactoryMainCategoryBean bean = secoundList.get(position);
                if (bean.getType() == 0) {
                    // The check size > 5 rejects only when six are already chosen. With five
                    // chosen the tap goes through and makes six; a seventh tap closes the popup
                    // and shows the limit toast instead.
                    if (selectList.size() > 5) {
                        if (popupWindowSecound.isShowing()) {
                            popupWindowSecound.dismiss();
                        }
                        AppTools.showToast(getApplicationContext(), "最多只能选择6个主营产品！");
                        return;
                    } else {
                        bean.setType(1);
                        selectList.add(bean);
                        selectMap.put(bean.getCategory_id(), position);
                    }
                } else {
                    bean.setType(0);
                    selectList.remove(bean);
                    selectMap.remove(bean.getCategory_id());
                }

                secoundAdapter.notifyDataSetChanged();
                tagAdapter.notifyDataChanged();
                tv_selectNum.setText(selectList.size() + "/6");
                // The second label says something is chosen while the selection is non-empty, and
                // falls back to the prompt text when it is empty.
                if (selectList.size() > 0) {
                    tv_secondSelectItem.setText("已选择");
                } else {
                    tv_secondSelectItem.setText("请选择");
                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        // The back icon finishes without calling setResult, so the caller receives a canceled
        // result and no data.
        if (v.getId() == topbar.getIv_left().getId()) {
            finish();
        } else {
            switch (v.getId()) {
                case R.id.tv_onceSelectItem:
                    // Opening either popup first closes the other one. Tapping the same label
                    // again closes its own popup.
                    if (popupWindowSecound.isShowing()) {
                        popupWindowSecound.dismiss();
                    }
                    if (popupWindowOnce.isShowing()) {
                        popupWindowOnce.dismiss();
                    } else {
                        popupWindowOnce.showAsDropDown(tv_onceSelectItem);
                    }

                    break;
                case R.id.tv_secondSelectItem:
                    if (popupWindowOnce.isShowing()) {
                        popupWindowOnce.dismiss();
                    }
                    if (popupWindowSecound.isShowing()) {
                        popupWindowSecound.dismiss();
                    } else {
                        popupWindowSecound.showAsDropDown(tv_secondSelectItem);
                    }
                    break;
                // The save text does not save directly; it opens a confirmation dialog first.
                case R.id.tv_right:
                    //弹出确定对话框
                    okDialog();
                    break;
            }
        }
    }

    /**
     * Joins the chosen ids with dashes. For example, ids 12 and 34 build "12-34-", and dropping
     * the last character gives "12-34". With an empty selection the screen stays open and only a
     * toast is shown.
     */
    public void save() {

        resultBuilder.delete(0, resultBuilder.length());
        if (selectList.size() > 0) {
            for (FactoryMainCategoryBean bean : selectList) {
                resultBuilder.append(bean.getCategory_id());
                resultBuilder.append("-");
            }
            if (resultBuilder.length() > 1) {
                resultBuilder.deleteCharAt(resultBuilder.length() - 1);
            }
            Intent data = new Intent();
            data.putExtra("selectMainCategoryId", resultBuilder.toString());
            // The caller gets both the joined id string and the full bean list, and result code 1
            // marks a save.
            data.putExtra("selectMainCategoryBeanList", selectList);
            setResult(1, data);
            finish();
        } else {
            AppTools.showToast(getApplicationContext(), "请选择主营产品！");
        }
    }

    public void okDialog() {
        // The first listener closes the dialog and then saves. The second listener only closes it,
        // leaving the selection unchanged.
        myDialog = DialogUtil.createOkCancleDialog3(null, this, "请确认您选择的主营行业，主营行业在审核通过后将无法自行修改", "再看看", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
                save();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDialog != null) {
                    myDialog.dismiss();
                }
            }
        });
        myDialog.show();
    }


    /***
     * 加载一级主营类目
     */
    private void loadOnceItem() {
        // The loading dialog stays up until one of the two callbacks dismisses it.
        loading.show();
        String url = Constants.indexPhpUrl
                + "/Factory/Index/getFactoryCategories";
        Map<String, String> paramMap = new HashMap<String, String>();
        // Both category requests send the same three fields: key (the MD5 helper's digest of a
        // fixed string), ver (the version code as text) and dvt fixed at "2".
        paramMap.put("key", MD5.getInstance().getMD5String("YOUR_SERVER_KEY"));
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(FactoryMainCategoryActivity.this.getApplicationContext(), "请检查您的网络！");
            }

            @Override
            public void onResponse(String json) {
                FactoryMainCategoryActivity.this.loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing or null body leaves onceList unchanged. Otherwise the list is
                    // cleared and each array element is parsed into a bean with Gson.
                    if (!jsonObject.isNull("body")) {
                        JSONArray array = jsonObject.getJSONArray("body");
                        onceList.clear();
                        int size = array.length();
                        for (int i = 0; i < size; i++) {
                            FactoryMainCategoryBean bean = gson.fromJson(array.getString(i), FactoryMainCategoryBean.class);
                            onceList.add(bean);
                        }
                        onceAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    // A JSON parse error is only printed. The loading dialog was already
                    // dismissed, and no message is shown to the user.
                    e.printStackTrace();
                }
            }
        }, paramMap);
    }

    /***
     * 加载子级的主营类目
     *
     * @param parent_id 一级类目的id
     */
    private void loadSecoundItem(String parent_id) {
        loading.show();
        String url = Constants.indexPhpUrl
                + "/Factory/Index/getFactoryCategories";
        Map<String, String> paramMap = new HashMap<String, String>();
        // This is the same endpoint as the first-level request. The extra parent_id asks for the
        // children of that category.
        paramMap.put("parent_id", parent_id);
        paramMap.put("key", MD5.getInstance().getMD5String("YOUR_SERVER_KEY"));
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(FactoryMainCategoryActivity.this.getApplicationContext(), "请检查您的网络！");

            }

            @Override
            public void onResponse(String json) {
                loading.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (!jsonObject.isNull("body")) {
                        JSONArray array = jsonObject.getJSONArray("body");
                        // The children replace the previous contents of secoundList in place, and
                        // the adapter is then notified. Selections made under the old parent were
                        // already cleared by the first-level click handler.
                        secoundList.clear();
                        int size = array.length();
                        for (int i = 0; i < size; i++) {
                            FactoryMainCategoryBean bean = gson.fromJson(array.getString(i), FactoryMainCategoryBean.class);
                            secoundList.add(bean);
                        }
                        secoundAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, paramMap);
    }

}
