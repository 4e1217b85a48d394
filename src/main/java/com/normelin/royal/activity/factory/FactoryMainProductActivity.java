/*
 * Lets the user pick up to 20 second-level product categories and return them to the caller. The
 * top-level categories are fetched once at start and shown in one drop-down popup. Picking one
 * fetches its child categories into a second popup and clears every current pick. Picks are
 * toggled in the second list and mirrored as removable tags in a flow layout, with a "n/20"
 * counter. Tapping save first asks for confirmation, then returns the picks as a dash-joined id
 * string plus the bean list.
 */
package com.normelin.royal.activity.factory;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.factory.FactoryMainProductAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.alrevex.bean.factories.FactoryMainProductBean;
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

public class FactoryMainProductActivity extends BaseActivity implements View.OnClickListener {

    private TopView topbar;
    private TextView tv_selectNum;
    private TextView tv_onceSelectItem;
    private TextView tv_secondSelectItem;

    /**
     * Both popup contents are inflated from the same layout, so each popup has its own copy of the
     * same views.
     */
    private View popuWindowViewOnce;
    private View popuWindowViewSecound;
    private PopupWindow popupWindowOnce;
    private PopupWindow popupWindowSecound;
    private ListView lv_mainProductOnce;
    private ListView lv_mainProductSecound;

    private FactoryMainProductAdapter onceAdapter;
    private FactoryMainProductAdapter secoundAdapter;
    /**
     * Top-level categories from loadOnceItem; an item's category id becomes the parent_id for
     * loadSecoundItem.
     */
    private List<FactoryMainProductBean> onceList;
    /**
     * Child categories of the chosen top-level item. The whole list is replaced on each load, so
     * the positions kept in selectMap refer to the current load only.
     */
    private List<FactoryMainProductBean> secoundList;
    private Dialog myDialog;
    /**
     * Reused by every save call, which empties it first so earlier ids do not build up.
     */
    private StringBuilder resultBuilder;
    private LoadingDialog loading;


    private TagFlowLayout tagFlowLayout;
    /**
     * Current picks. It is the list behind tagAdapter, so every change here must be followed by
     * tagAdapter.notifyDataChanged() and a counter refresh.
     */
    private ArrayList<FactoryMainProductBean> selectList;
    private TagAdapter<FactoryMainProductBean> tagAdapter;

    /**
     * Maps a picked category id to its position in secoundList. Entries are added and removed
     * together with selectList in the second-level click handler.
     */
    private Map<String, Integer> selectMap;
    private Gson gson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_main_product);
        initView();
        initData();

    }

    private void initView() {
        topbar = (TopView)findViewById(R.id.topbar);
        topbar.setLeftImgVListener(this);
        topbar.setTitle("主营产品");
        topbar.getIv_right().setVisibility(View.GONE);
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.setRightTxtVListener(this);
        topbar.getTv_right().setText("保存");


        tv_selectNum = (TextView)findViewById(R.id.tv_selectNum);
        tv_onceSelectItem = (TextView) findViewById(R.id.tv_onceSelectItem);
        tv_secondSelectItem = (TextView) findViewById(R.id.tv_secondSelectItem);

        tagFlowLayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);

        tv_onceSelectItem.setOnClickListener(this);
        tv_secondSelectItem.setOnClickListener(this);


        popuWindowViewOnce = LayoutInflater.from(this).inflate(R.layout.activity_factory_main_product_popuwindow, null);
        popuWindowViewSecound = LayoutInflater.from(this).inflate(R.layout.activity_factory_main_product_popuwindow, null);
        lv_mainProductOnce = (ListView) popuWindowViewOnce.findViewById(R.id.lv_mainProductOnce);
        // The second popup's layout is a copy of the first, so its list is looked up with the same
        // view id inside that copy.
        lv_mainProductSecound = (ListView) popuWindowViewSecound.findViewById(R.id.lv_mainProductOnce);
    }

    private void initData() {
        resultBuilder = new StringBuilder();

        selectMap = new HashMap<>();
        gson = new Gson();

        loading = new LoadingDialog(this, null);

        selectList = new ArrayList<>();

        // Picks passed in by the caller under "main_product" fill the tags at start. If the extra
        // is absent, the activity starts with none.
        ArrayList<FactoryMainProductBean> industryBeanList = (ArrayList<FactoryMainProductBean>)getIntent().getSerializableExtra("main_product");
        if(industryBeanList != null) {
            selectList.addAll(industryBeanList);
        }
        // Shows the count against the fixed cap of 20, for example "3/20".
        tv_selectNum.setText(selectList.size()+"/20");
        tagAdapter = new TagAdapter<FactoryMainProductBean>(selectList) {
            @Override
            public View getView(FlowLayout parent, int position, final FactoryMainProductBean bean) {
                View view = LinearLayout.inflate(FactoryMainProductActivity.this, R.layout.item_factory_select_main_product, null);
                ImageButton iv_btn_remove = (ImageButton) view.findViewById(R.id.iv_btn_remove);

                TextView tv_selectName= (TextView) view.findViewById(R.id.tv_selectName);

               tv_selectName.setText(bean.getCategory_name());
                iv_btn_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs when a tag's remove button is tapped. It drops the bean from the
                        // picks and redraws the tags.
                        selectList.remove(bean);
                        tagAdapter.notifyDataChanged();

                        Integer removePosition = selectMap.get(bean.getCategory_id());
                        FactoryMainProductBean beanParent = null;
                        if(removePosition != null) {//移除选中的
                            beanParent = secoundList.get((int)removePosition);
                        }
                        // Type 1 marks a bean as picked and 0 as not picked. Resetting it and
                        // notifying secoundAdapter makes the second-level list show the item as
                        // unpicked.
                        bean.setType(0);
                        secoundAdapter.notifyDataSetChanged();

                        tv_selectNum.setText(selectList.size()+"/20");
                    }
                });
                return view;
            }

        };
        tagFlowLayout.setAdapter(tagAdapter);

        // The popups are focusable and close on an outside touch. A background drawable is set so
        // that the outside-touch setting takes effect.
        popupWindowOnce = new PopupWindow(popuWindowViewOnce, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindowOnce.setTouchable(true);
        popupWindowOnce.setOutsideTouchable(true);
        popupWindowOnce.setBackgroundDrawable(new BitmapDrawable());

        onceList = new ArrayList<FactoryMainProductBean>();
        onceAdapter = new FactoryMainProductAdapter(this, onceList);
        lv_mainProductOnce.setAdapter(onceAdapter);

        popupWindowSecound = new PopupWindow(popuWindowViewSecound, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindowSecound.setTouchable(true);
        popupWindowSecound.setOutsideTouchable(true);
        popupWindowSecound.setBackgroundDrawable(new BitmapDrawable());
        secoundList = new ArrayList<FactoryMainProductBean>();
        secoundAdapter = new FactoryMainProductAdapter(this, secoundList);
        lv_mainProductSecound.setAdapter(secoundAdapter);

        // The request is asynchronous. onceList stays empty until the response arrives, so the
        // first popup is empty if opened before then.
        loadOnceItem();
        lv_mainProductOnce.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                FactoryMainProductBean bean = onceList.get(position);
                if (popupWindowOnce.isShowing()) {
                    popupWindowOnce.dismiss();
                }
                // Starts the asynchronous fetch of this item's children, which will replace
                // secoundList.
                loadSecoundItem(bean.getCategory_id());
                tv_onceSelectItem.setText(bean.getCategory_name());

                //清空一级变了后，选中的都需要清空
                for (FactoryMainProductBean selected : selectList) {
                    selected.setType(0);
                }
                selectList.clear();
                selectMap.clear();
                secoundAdapter.notifyDataSetChanged();
                tagAdapter.notifyDataChanged();
                tv_selectNum.setText(selectList.size()+"/20");
                tv_secondSelectItem.setText("请选择");

            }

        });

        lv_mainProductSecound.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                FactoryMainProductBean bean = secoundList.get(position);
                // Tapping an unpicked item picks it, and tapping a picked one unpicks it.
                if(bean.getType() == 0) {//设置成当前选中
                    // More than 19 means 20 are already picked. For example, with 20 picked,
                    // tapping a 21st item closes the popup, shows a toast and changes nothing.
                    if(selectList.size() > 19) {
                        if (popupWindowSecound.isShowing()) {
                            popupWindowSecound.dismiss();
                        }
                        AppTools.showToast(getApplicationContext(), "最多只能选择20个主营产品！");
                        return;
                    } else {
                        bean.setType(1);
                        selectList.add(bean);
                        // Stores the position in the current child list, for example id "15" at
                        // row 2 stores "15"→2.
                        selectMap.put(bean.getCategory_id(), position);
                    }
                }else {//移除当前选中
                    bean.setType(0);
                    selectList.remove(bean);
                    selectMap.remove(bean.getCategory_id());
                }
                secoundAdapter.notifyDataSetChanged();
                tagAdapter.notifyDataChanged();
                tv_selectNum.setText(selectList.size()+"/20");



                // The second selector's label reflects whether anything is picked.
                if(selectList.size()>0){
                    tv_secondSelectItem.setText("已选择");
                }else{
                    tv_secondSelectItem.setText("请选择");
                }

            }

        });

    }

    @Override
    public void onClick(View view) {
        // The top bar's back icon just closes the screen without setting a result.
        if(view.getId() == topbar.getIv_left().getId()){
            finish();
        } else {
            switch (view.getId()) {
                case R.id.tv_onceSelectItem:
                    // Only one popup is open at a time, so the other is closed before this one is
                    // toggled.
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
                    }else{
                        popupWindowSecound.showAsDropDown(tv_secondSelectItem);
                    }
                    break;
                // The top bar's right text ("保存") does not save directly. It goes through the
                // confirmation dialog.
                case R.id.tv_right:
                    okDialog();
                    break;

            }
        }
    }

    public void save(){
        resultBuilder.delete(0, resultBuilder.length());

        if(selectList.size() > 0){
            for(FactoryMainProductBean bean : selectList){
                resultBuilder.append(bean.getCategory_id());
                resultBuilder.append("-");
            }
            // Drops the trailing dash. For example, ids "3" and "7" build "3-7-", which becomes
            // "3-7".
            if(resultBuilder.length() > 1){
                resultBuilder.deleteCharAt(resultBuilder.length() - 1);
            }
            Intent data = new Intent();
            data.putExtra("selectMainProductId", resultBuilder.toString());
            data.putExtra("selectMainProductbeans", selectList);
            // Result code 1 carries both the id string and the bean list. With no picks, a toast
            // is shown and the screen stays open.
            setResult(1, data);
            finish();
        }else{
            AppTools.showToast(getApplicationContext(), "请选择主营产品！");
        }
    }

    /**
     * Builds the two-button confirmation dialog. The first listener closes it and calls save, and
     * the second only closes it.
     */
    public void okDialog() {
        myDialog = DialogUtil.createOkCancleDialog3(null, this,
                "请确认您选择的主营产品，主营产品在审核通过后将无法自行修改",
                "再看看", "确定", new View.OnClickListener() {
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

    /**
     * 加载一级
     */
    private void loadOnceItem() {
        // The loading dialog is closed in both the error and success callbacks.
        loading.show();
        String url = Constants.indexPhpUrl + "/Factory/Index/getFactoryGoodsCategories";
        Map<String, String> paramMap = new HashMap<>();

        // The key parameter is the MD5 of a fixed string, sent together with the app version code
        // and dvt "2".
        paramMap.put("key", MD5.getInstance().getMD5String("YOUR_API_KEY"));
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(getApplicationContext(), "请检查您的网络！");
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If "body" is missing or null, onceList and the popup keep their previous
                    // contents.
                    if (!jsonObject.isNull("body")) {
                        JSONArray array = jsonObject.getJSONArray("body");
                        onceList.clear();
                        int a = array.length();
                        for (int i = 0; i < a; i++) {
                            // Each array element is read as a JSON string and mapped to a bean by
                            // Gson.
                            FactoryMainProductBean bean = gson.fromJson(array.getString(i), FactoryMainProductBean.class);
                            onceList.add(bean);
                        }
                        onceAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged, so no message is shown to the user.
                    e.printStackTrace();
                }

            }
        }, paramMap);
    }

    /**
     * 加载二级
     */
    private void loadSecoundItem(String parent_id) {
        loading.show();
        String url = Constants.indexPhpUrl + "/Factory/Index/getFactoryGoodsCategories";
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("parent_id",parent_id);
        paramMap.put("key", MD5.getInstance().getMD5String("YOUR_API_KEY"));
        paramMap.put("ver", Constants_Register.VersionCode + "");
        paramMap.put("dvt", "2");

        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(getApplicationContext(), "请检查您的网络！");
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (!jsonObject.isNull("body")) {
                        JSONArray array = jsonObject.getJSONArray("body");
                        // Replaces the list in place, because secoundAdapter holds this same list
                        // object.
                        secoundList.clear();
                        int a = array.length();
                        for (int i = 0; i < a; i++) {
                            FactoryMainProductBean bean = gson.fromJson(array.getString(i), FactoryMainProductBean.class);
                            secoundList.add(bean);
                        }
                        secoundAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },paramMap);
    }
}
