/*
 * Lets the user pick values for a set of goods specifications passed in by the caller, and add
 * custom values to them. Startup reads the specifications and the earlier selection from the
 * intent and joins the specification ids. It posts them to the server, and the reply is turned
 * into one row per specification, each opened by a 自定义 placeholder entry. Values whose ids are in
 * the selection map are marked selected and recorded in specArray. Confirming hands the selection
 * map and combination list back to the caller with result code 1, but only when the combination
 * list is not empty.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.goods.SettingSelectSpecificationsAdapter;
import com.normelin.royal.adapter.goods.SettingSelectSpecificationsOnceAdapter;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.CenterTextInputDialog;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.goods.AddStoreSpeciValueResponse;
import com.alrevex.bean.goods.SpecificationCombinationBean;
import com.alrevex.bean.goods.SpecificationValuesBean;
import com.alrevex.bean.goods.SpecificationsBean;
import com.alrevex.bean.goods.SpecificationsListOnceAdapterBean;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditSettingGoodsSpecificationsActivity extends BaseActivity implements View.OnClickListener, SettingSelectSpecificationsOnceAdapter.TopGridViewItemListener {

    /**
     * Shared parser that turns each JSON value object in the server reply into a
     * SpecificationValuesBean.
     */
    private Gson gson;
    private LoadingDialog loading;

    private TopView topBar;

    // 完成|取消
    private Button btn_ok;
    // 显示选中规格结果
    private TextView tv_showCombinSpec;
    // 单品规格列表
    private ListView lv_selectSpecifications;
    private SettingSelectSpecificationsOnceAdapter onceAdapter;
    /**
     * Backing list of the adapter, with one entry per requested specification. Rows are always
     * appended in requestList order, so row i, requestList index i and specArray index i describe
     * the same specification.
     */
    private List<SpecificationsListOnceAdapterBean> oneList;

    /**
     * Specifications handed in by the caller; null when the intent has no extras, which leaves the
     * screen without rows.
     */
    private ArrayList<SpecificationsBean> requestList;

    /**
     * Comma-joined specification ids, sent as the speci_ids request parameter.
     */
    private StringBuilder requestBuilderId;
    /**
     * Slash-joined specification names, built alongside the ids.
     */
    private StringBuilder combinationBuilderName;
    /**
     * One slot per specification, null until a selected value is found for it. Keys are positions
     * in the server's value array, so each key is one less than that bean's position in the row
     * list, which starts with the placeholder.
     */
    private HashMap<Integer, SpecificationValuesBean>[] specArray = null;// 选中的全部规格
    /**
     * Starts empty and is returned to the caller on confirm; confirm does nothing while it is
     * empty.
     */
    private ArrayList<SpecificationCombinationBean> combinationList;

    // 自定义规格部分
    private CenterTextInputDialog addDialog;//添加自定义规格Dialog显示
    // 展示被点击TopGridView得行数
    private int addCustomPostion = -1;
    private StringBuilder selectCombinationBuilder;
    /**
     * Value ids currently treated as selected; a value counts as selected when its id maps to a
     * non-null entry.
     */
    private HashMap<String, String> selectSpecIdMap;
    /**
     * Selection as first given by the caller, used to seed selectSpecIdMap when no separate
     * selection map is passed.
     */
    private HashMap<String, String> noChangeSelectMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_goods_specifications);
        // Views must be bound before initData, which sets the adapter on the list view and may
        // start the network request.
        initView();
        initData();
    }

    private void initView() {
        topBar = (TopView) findViewById(R.id.topbar);
        topBar.setTitle("商品规格");
        topBar.setLeftImgVListener(this);
        topBar.getIv_right().setVisibility(View.GONE);
        btn_ok = (Button) findViewById(com.alrevex.api.R.id.btn_ok);
        tv_showCombinSpec = (TextView) findViewById(R.id.tv_showCombinSpec);
        lv_selectSpecifications = (ListView) findViewById(R.id.lv_selectSpecifications);
        btn_ok.setOnClickListener(this);
    }

    private void initData() {
        gson = new Gson();
        requestBuilderId = new StringBuilder();
        combinationBuilderName = new StringBuilder();
        selectCombinationBuilder = new StringBuilder();

        loading = new LoadingDialog(this, null);

        // Turns off the list view's own click handling; the activity registers itself as the
        // adapter's listener just below instead.
        lv_selectSpecifications.setClickable(false);
        lv_selectSpecifications.setPressed(false);
        lv_selectSpecifications.setEnabled(false);

        oneList = new ArrayList<SpecificationsListOnceAdapterBean>();
        onceAdapter = new SettingSelectSpecificationsOnceAdapter(this, oneList);
        onceAdapter.setTopGridViewItemListener(this);
        lv_selectSpecifications.setAdapter(onceAdapter);

        // Reads the caller's extras; any key that is absent leaves its field null.
        if (getIntent().getExtras() != null) {
            requestList = (ArrayList<SpecificationsBean>) getIntent().getExtras().getSerializable("requestList");
            noChangeSelectMap = (HashMap<String, String>) getIntent().getExtras().getSerializable("noChangeSelectMap");
            selectSpecIdMap = (HashMap<String, String>) getIntent().getExtras().getSerializable("selectSpecMap");
        }

        // With no current selection passed in, it starts as a copy of the unchanged selection, or
        // empty if that is also absent.
        if (selectSpecIdMap == null) {
            selectSpecIdMap = new HashMap<String, String>();
            if (noChangeSelectMap != null) {
                selectSpecIdMap.putAll(noChangeSelectMap);
            }
        }

        if (combinationList == null) {
            combinationList = new ArrayList<SpecificationCombinationBean>();
        }

        // Without specifications no request is made and the dialog is never created; only a toast
        // asks the user to go back and refresh.
        if (requestList != null && requestList.size() > 0) {
            if (specArray == null) {
                specArray = new HashMap[requestList.size()];
            }

            int size = requestList.size();
            // For ids "3" and "7" named Color and Size, this yields "3,7," and "Color/Size/".
            for (int i = 0; i < size; i++) {
                requestBuilderId.append(requestList.get(i).getSpeci_id()).append(",");
                combinationBuilderName.append(requestList.get(i).getSpeci_name()).append("/");
            }

            // Drops the trailing separator from both builders, so the example becomes "3,7" and
            // "Color/Size".
            if (requestBuilderId.length() >= 2) {
                requestBuilderId.deleteCharAt(requestBuilderId.length() - 1);
                combinationBuilderName.deleteCharAt(combinationBuilderName.length() - 1);
            }

            // The request is asynchronous, so rows arrive after initData returns and after the
            // dialog below is set up.
            loadSpce();

            addDialog = new CenterTextInputDialog(this, R.style.info_dialog);
            addDialog.setTitle("自定义规格");
            addDialog.setClickCallBack(new CenterTextInputDialog.ClickCallBack() {

                @Override
                public void okClick(String content) {
                    // Input is checked in order: empty, longer than 10 characters, then already
                    // present by name in the target row. The duplicate case returns before hide,
                    // so the dialog stays open for another try.
                    if (AppTools.isEmptyString(content)) {
                        AppTools.showToast(getApplicationContext(), "请输入！");
                    } else if (content.length() > 10) {
                        AppTools.showToast(getApplicationContext(), "最大只能输入10个字！");
                    } else {
                        if (addCustomPostion != -1) {
                            for (SpecificationValuesBean readyAddBean : oneList.get(addCustomPostion).getSpeci_value_list()) {
                                if (content.equals(readyAddBean.getSpeci_value_name())) {
                                    AppTools.showToast(getApplicationContext(), "规格已经存在");
                                    return;
                                }
                            }
                            addDefaultSpec(content);
                        }
                        // Closes the dialog even when no row was set and nothing was added.
                        addDialog.hide();
                    }
                }

                @Override
                public void canclaClick() {
                    // Clears the target row so a later confirm cannot add to a stale row.
                    addCustomPostion = -1;
                    addDialog.hide();
                }
            });

        } else {
            AppTools.showToast(getApplicationContext(), "请返回刷新数据！");
        }
    }

    @Override
    public void onClick(View v) {
        // The back icon closes the screen without setting a result.
        if (v.getId() == topBar.getIv_left().getId()) {
            finish();
        } else {
            switch (v.getId()) {
                case com.alrevex.api.R.id.btn_ok:
                    // 确定选中规格
                    if (combinationList != null && combinationList.size() > 0) {
                        Intent intent = new Intent(this, EditGoodsSpecificationsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("selectSpecIdMap", selectSpecIdMap);
                        bundle.putSerializable("combinationList", combinationList);
                        intent.putExtras(bundle);
                        // setResult sends the intent back to whichever activity started this one;
                        // the class named in the intent is not launched.
                        setResult(1, intent);
                        finish();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Adds a custom value to the row at addCustomPostion on the server and, once the server
     * returns the new id, appends it to that row.
     */
    private void addDefaultSpec(final String specivalue_name) {
        ApiManager.addStoreSpecificationValue(oneList.get(addCustomPostion).getSpeci_id(), specivalue_name, new BaseMetaCallBack<AddStoreSpeciValueResponse>() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                if (loading != null) {
                    loading.show();
                }
            }

            @Override
            public void onSuccess(AddStoreSpeciValueResponse response, int id) {
                // Nothing is added once the activity is finishing, so no adapter is updated for a
                // closing screen.
                if (!isFinishing()) {
                    // The response body is taken as the new value's id; a null or empty body adds
                    // nothing.
                    if (response.body != null && !StringUtil.isEmpty(response.body)) {
                        SpecificationValuesBean customBean = new SpecificationValuesBean();
                        customBean.setSpeci_value_name(specivalue_name);
                        // Type 3 marks values the user added here, as opposed to type 1 on the
                        // placeholder entry.
                        customBean.setType(3);
                        customBean.setSpeci_value_id(response.body);
                        // Reads addCustomPostion, which onAfter resets to -1, so it depends on
                        // onSuccess running before onAfter.
                        oneList.get(addCustomPostion).getSpeci_value_list().add(customBean);
                        onceAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(int code, @Nullable String message, int id) {
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Clearing the row here means every finished request, successful or not, ends
                // custom adding for that row.
                addCustomPostion = -1;
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }
        }, this);
    }

    /**
     * Posts the joined ids and the store id, then builds one row per requested specification from
     * the reply.
     */
    private void loadSpce() {
        if (loading != null) {
            loading.show();
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("speci_ids", requestBuilderId.toString());
        paramMap.put("storeid", Home.storid);

        OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Home/Specification/getSpeciValue", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // A failed request only hides the loading dialog; no rows are built, so the list
                // stays empty.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {

                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }

                try {

                    // Strips a UTF-8 byte order mark, which would otherwise make the JSONObject
                    // constructor reject the text.
                    String removeUtf8_BOM = AppTools.removeUtf8_BOM(response);

                    JSONObject jsonObject = new JSONObject(removeUtf8_BOM);

                    // A null or missing body builds no rows at all, while an empty body string
                    // gets the placeholder-only rows in the else branch below.
                    if (!jsonObject.isNull("body")) {

                        if (!AppTools.isEmptyString(jsonObject.getString("body"))) {
                            try {

                                // The body is expected to be an object keyed by specification id,
                                // each key holding an array of value objects.
                                JSONObject parseObject = jsonObject.getJSONObject("body");

                                int size = requestList.size();

                                for (int i = 0; i < size; i++) {

                                    SpecificationsBean requestBean = requestList.get(i);

                                    // A specification that has no key in the body still gets a
                                    // row, holding only the placeholder.
                                    if (!parseObject.isNull(requestBean.getSpeci_id())) {

                                        SpecificationsListOnceAdapterBean oneBean = new SpecificationsListOnceAdapterBean();
                                        oneBean.setSpeci_id(requestBean.getSpeci_id());
                                        oneBean.setSpeci_name(requestBean.getSpeci_name());

                                        JSONArray oneArray = parseObject.getJSONArray(requestBean.getSpeci_id());

                                        List<SpecificationValuesBean> childList = new ArrayList<SpecificationValuesBean>();

                                        // The placeholder goes in first, so it always sits at
                                        // position 0 of the row.
                                        addDefaultData(childList);

                                        int k = oneArray.length();

                                        for (int j = 0; j < k; j++) {
                                            SpecificationValuesBean bean = gson.fromJson(oneArray.getString(j), SpecificationValuesBean.class);

                                            // For example, if value id "12" is a key in the
                                            // selection map and is the second array element, the
                                            // bean is flagged and stored as specArray[i] under key
                                            // 1.
                                            if (selectSpecIdMap.get(bean.getSpeci_value_id()) != null) {
                                                bean.setWheatherSelect(1);
                                                if (specArray[i] == null) {
                                                    specArray[i] = new HashMap<Integer, SpecificationValuesBean>();
                                                }
                                                specArray[i].put(j, bean);
                                            }

                                            childList.add(bean);
                                        }

                                        oneBean.setSpeci_value_list(childList);
                                        oneList.add(oneBean);

                                    } else {

                                        SpecificationsListOnceAdapterBean oneBean = new SpecificationsListOnceAdapterBean();
                                        oneBean.setSpeci_id(requestBean.getSpeci_id());
                                        oneBean.setSpeci_name(requestBean.getSpeci_name());

                                        List<SpecificationValuesBean> childList = new ArrayList<SpecificationValuesBean>();

                                        addDefaultData(childList);

                                        oneBean.setSpeci_value_list(childList);
                                        oneList.add(oneBean);

                                    }

                                }
                                onceAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                                oneList.clear();

                                for (SpecificationsBean requestBean : requestList) {

                                    SpecificationsListOnceAdapterBean oneBean = new SpecificationsListOnceAdapterBean();
                                    oneBean.setSpeci_id(requestBean.getSpeci_id());
                                    oneBean.setSpeci_name(requestBean.getSpeci_name());

                                    List<SpecificationValuesBean> childList = new ArrayList<SpecificationValuesBean>();
                                    addDefaultData(childList);

                                    oneBean.setSpeci_value_list(childList);
                                    oneList.add(oneBean);
                                }
                                onceAdapter.notifyDataSetChanged();

                            }
                        } else {

                            for (SpecificationsBean requestBean : requestList) {

                                SpecificationsListOnceAdapterBean oneBean = new SpecificationsListOnceAdapterBean();
                                oneBean.setSpeci_id(requestBean.getSpeci_id());
                                oneBean.setSpeci_name(requestBean.getSpeci_name());

                                List<SpecificationValuesBean> childList = new ArrayList<SpecificationValuesBean>();
                                addDefaultData(childList);

                                oneBean.setSpeci_value_list(childList);
                                oneList.add(oneBean);
                            }
                            onceAdapter.notifyDataSetChanged();
                        }
                    }

                    if (noChangeSelectMap != null && noChangeSelectMap.size() > 0) {
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged and leaves the list as it was.
                    e.printStackTrace();
                }
            }
        }, paramMap);
    }


    /**
     * Appends the placeholder entry with type 1, no id and the name 自定义 to a row.
     */
    private void addDefaultData(List<SpecificationValuesBean> childList) {
        SpecificationValuesBean bean1 = new SpecificationValuesBean();
        bean1.setSpeci_value_name("自定义");
        bean1.setType(1);
        childList.add(bean1);
    }

    @Override
    public void removeSpec(int position, String specId) {
    }

    @Override
    public void OnTopGridViewItemListener(SettingSelectSpecificationsAdapter childAdapter, int parentPosition, int childPosition) {

    }

    @Override
    public void OnTopGridViewRemoveListener(SettingSelectSpecificationsAdapter childAdapter, int parentPosition, int childPosition) {

    }

    @Override
    public void OnTopGridViewItemListener(SettingSelectSpecificationsAdapter adapter, int parentPosition, int position, View contentView) {
    }
}
