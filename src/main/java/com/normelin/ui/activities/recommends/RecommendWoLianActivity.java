/*
 * Shows the user's referral links in a two-group list that always stays expanded: one group for
 * the user's referrer and a paged group for the people the user referred. getRecommendedListApi
 * loads page 1 to replace both groups, or a later page to extend the second one. While parsing it
 * also sets refernum and the adapter's two-day registration flag. Adding a referrer runs a check
 * call, a confirm dialog and a set call in that order, and a successful set reloads from page 1. A
 * separate invite-code request decides whether the header shows the code or the top bar offers an
 * invite action, which opens SendUserDialog and can return with a phone number picked in
 * CommunicationRecordActivity.
 */
package com.normelin.ui.activities.recommends;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.CommunicationRecordActivity;
import com.normelin.royal.adapter.RecommandWolianAdapter;
import com.normelin.royal.bean.AgentsModel;
import com.normelin.royal.bean.RecommendationModel;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.PullableExpandableListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.SendUserDialog;
import com.normelin.ui.widgets.recommends.RecommendHeadView;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.invites.InviteCodeApi;
import com.alrevex.bean.invites.beans.InviteCodeBean;
import com.alrevex.bean.invites.responses.InviteCodeResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐我连
 */

public class RecommendWoLianActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener, SendUserDialog.OnConstantClick {
    private TopView topbar;
    private RecommendHeadView mHeaderView;
    private PullToRefreshView mPullToRefreshView;//刷新
    private PullableExpandableListView mMyHuangJia;
    private List<AgentsModel> list;
    private RecommandWolianAdapter adapter;
    private LoadingDialog loading;
    /**
     * Labels of the two groups, in order: index 0 is filled from the response's up object and
     * index 1 from its down array.
     */
    private String[] Proxy = new String[]{"我的推荐人", "我推荐的人"};
    /**
     * One-based page of the referral list, with 30 rows per request.
     */
    private int page = 1;
    private int pageSize = 30;
    /**
     * Referral number read from refer_num while parsing and passed to the adapter after each
     * first-page load.
     */
    private String refernum = "";
    private SendUserDialog sendUserDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_wolian);
        initViews();
        initData();
        // The invite button's listener reads this field only when tapped, so it is enough to
        // create it after initViews.
        sendUserDialog = new SendUserDialog(this,R.style.info_dialog);
    }


    private void initViews() {
        topbar = (TopView) findViewById(R.id.topbar);
        setTitle("推荐我连");
        // The right text view is made visible here but only gets its text and listener in
        // showInviteBtn.
        topbar.getTv_right().setVisibility(View.VISIBLE);
        mHeaderView = new RecommendHeadView(this);
        mHeaderView.hideContent();
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mMyHuangJia = (PullableExpandableListView) findViewById(R.id.elv_wdhj);
        mMyHuangJia.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group clicks, so the groups cannot collapse and stay as
                // expanded after each load.
                return true;
            }
        });
        mMyHuangJia.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Opens a chat with the tapped person's user id, looked up in the same list the
                // adapter shows.
                RecommendationModel groupItem = list.get(groupPosition).getChildItem(childPosition);
                ChatToolsNew.toWoXin(RecommendWoLianActivity.this, groupItem.getUserid(), 1);
                return false;
            }
        });
        requestInvite();
    }

    private void requestInvite(){
        InviteCodeApi.getInviteCodeInfo(ConsumerApplication.getUserId_2(), new BaseMetaCallBack<InviteCodeResponse>() {
            @Override
            public void onSuccess(InviteCodeResponse inviteCodeResponse, int i) {
                // Status 1 or 2 puts the invite code in the header. Any other status, or a missing
                // body, shows the invite action instead.
                InviteCodeBean inviteCodeBean = inviteCodeResponse.body;
                if(inviteCodeBean != null){
                    //此处做容错判断
                    if(inviteCodeBean.status == 1 || inviteCodeBean.status == 2) {
                        mHeaderView.setInviteCode(inviteCodeBean);
                    }else{
                        showInviteBtn();
                    }

                }else{
                    showInviteBtn();
                }
            }

            // A failed request changes neither the header nor the top bar.
            @Override
            public void onError(int i, String s, int i1) {

            }
        },null);
    }
    private void showInviteBtn(){
        topbar.setRightTxtVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null phone opens the dialog with no number filled in.
                sendUserDialog.setDisplay(RecommendWoLianActivity.this,RecommendWoLianActivity.this,null);
            }
        });
        topbar.getTv_right().setText("邀请");
    }
    private void initData() {
        loading = new LoadingDialog(this, null);
        list = new ArrayList<>();
        // This list object is the one later cleared and filled in place; the field is never given
        // a new list.
        adapter = new RecommandWolianAdapter(this, list, refernum, mHeaderView);
        mMyHuangJia.setAdapter(adapter);
        getRecommendedListApi();
    }

    @Override
    public void onClick(View v) {
        // Handles the add-referrer button, with the entered phone read from the adapter. An empty
        // entry and the user's own phone are refused before any request is sent.
        if (v.getId() == R.id.tv_add) {
            if (AppTools.isEmptyString(adapter.getPhone())) {
                AppTools.showToast(getApplicationContext(), "请输入推荐人信息");
            } else if (adapter.getPhone().equals(ConsumerApplication.getUserPhone())) {
                AppTools.showToast(getApplicationContext(), "不能添加自己为推荐人");
            } else {
                checkCheckRecommendedApi(adapter.getPhone());
            }
        }
    }

    /**
     * @描述 获取推荐人
     */
    private void getRecommendedListApi() {
        loading.show();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("user_id", ConsumerApplication.getUserId_2());
        map.put("page", "" + page);
        map.put("page_size", "" + pageSize);
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");
        // Called only after every parameter is in the map.
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Referer/getReferers",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        loading.dismiss();
                        // On page 1 only the header indicator is closed. For a later page the
                        // footer closes and page goes back by one, so a failed load of page 3
                        // leaves page at 2 and the next pull asks for 3 again.
                        if (page == 1) {
                            mPullToRefreshView.onHeaderRefreshComplete();
                        } else {
                            mPullToRefreshView.onFooterRefreshComplete();
                            page--;
                        }
                        AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        // A first-page reply clears the list before parsing, so if meta is not 200
                        // or parsing fails, the list stays empty.
                        if (page == 1) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                            mPullToRefreshView.onHeaderRefreshComplete();
                        } else {
                            mPullToRefreshView.onFooterRefreshComplete();
                        }
                        Gson gson = new Gson();
                        try {
                            JSONObject json = new JSONObject(response);
                            ResponMetaBean meta = gson.fromJson(json.optString("meta"), ResponMetaBean.class);
                            if (meta != null) {
                                if (meta.getCode() == 200) {
                                    JSONObject data = json.optJSONObject("body");
                                    // getListItem also updates refernum and the adapter's add flag
                                    // as it parses.
                                    List<AgentsModel> list1 = getListItem(data.toString(), gson);
                                    if (page == 1) {
                                        if (list1 != null && list1.size() > 0) {
                                            list.addAll(list1);
                                            adapter.setRefernum(refernum);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // Later pages only add the down group's children to the
                                        // existing second group; the new up item is not used. With
                                        // fewer than two groups or no new children, the user is
                                        // told there is nothing more.
                                        if (list.size() > 1 && list1.size() > 1 && list1.get(1).getChildrenCount() > 0) {
                                            list.get(1).getChildren().addAll(list1.get(1).getChildren());
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            AppTools.showToast(getApplicationContext(), "暂无更多数据");
                                        }
                                    }
                                    // Every group is expanded again after each reply, so newly
                                    // added groups show their rows.
                                    for (int i = 0; i < list.size(); i++) {
                                        mMyHuangJia.expandGroup(i);
                                    }
                                } else {
                                    AppTools.showToast(getApplicationContext(), meta.getDesc());
                                }
                            }

                        } catch (Exception e) {
                            // Parsing errors are only printed; the loading dialog and the refresh
                            // indicators were already closed above.
                            e.printStackTrace();
                        }


                    }
                }, map);
    }

    /**
     * Turns the body JSON into two AgentsModel groups named from Proxy. The up value is parsed as
     * one RecommendationModel, and down is read as a JSON array whose elements are parsed the same
     * way, so an array of three gives the second group three children. It also sets refernum from
     * refer_num and passes user.reg_in_two_days to the adapter. On a JSONException it returns the
     * groups built so far.
     */
    public List<AgentsModel> getListItem(String response, Gson gson) {
        String[] keys = new String[]{"up","down"};
        List<AgentsModel> list = new ArrayList<AgentsModel>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            refernum = jsonObject.optString("refer_num");
            for (int i = 0; i < Proxy.length; i++) {
                AgentsModel model = new AgentsModel();
                model.setAgents(Proxy[i]);
                if (i == 0) {
                    RecommendationModel model1 = gson.fromJson(jsonObject.optString(keys[0]), RecommendationModel.class);
                    model.addChildrenItem(model1);
                } else {
                    // getString, unlike optString above, throws when down is missing, which ends
                    // parsing with only the first group in the list.
                    JSONArray jsonArray = new JSONArray(jsonObject.getString(keys[1]));
                    if (jsonArray.length() > 0) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                            RecommendationModel model1 = gson.fromJson(jsonArray.optString(j), RecommendationModel.class);
                            model.addChildrenItem(model1);
                        }
                    }
                }
                list.add(model);
            }
            JSONObject reg = jsonObject.optJSONObject("user");
            adapter.setAddRecommended(reg.optBoolean("reg_in_two_days"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @描述 检测是否可以被推荐
     */
    private void checkCheckRecommendedApi(String phone) {
        // Asks the server about the entered phone, sent as name. A 200 reply carries body.referer,
        // whose account name, name, phone and user id are shown for confirmation; other codes show
        // the server's desc text.
        loading.show();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("name", phone);
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Referer/checkReferer",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        loading.dismiss();
                        AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        Gson gson = new Gson();
                        try {
                            JSONObject json = new JSONObject(response);
                            ResponMetaBean meta = gson.fromJson(json.optString("meta"), ResponMetaBean.class);
                            if (meta != null) {
                                if (meta.getCode() == 200) {
                                    JSONObject data = json.optJSONObject("body");
                                    JSONObject body = data.optJSONObject("referer");
                                    String account_name = body.optString("account_name");
                                    String name = body.optString("name");
                                    String phone = body.optString("phone");
                                    String userid = body.optString("userid");
                                    showCheckRecommendedDialog(account_name, name, phone, userid);
                                } else {
                                    AppTools.showToast(getApplicationContext(), meta.getDesc());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, map);
    }

    /**
     * Kept in a field so the button listeners, created before the dialog is assigned, can dismiss
     * it.
     */
    Dialog dialog;

    /**
     * @描述 显示当前查到的推荐人信息
     */
    private void showCheckRecommendedDialog(String accountName, String name, String phone, final String userid) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_recommended, null);
        TextView tv_account_name = (TextView) view.findViewById(R.id.tv_account_name);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_account_name.setText(accountName);
        tv_name.setText(name);
        tv_phone.setText(phone);
        dialog = DialogUtil.createOkCancleDialog3(view, this, "推荐人信息确认", "取消", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirming sends the set request for this user id and then closes the dialog.
                setRecommendedApi(userid);
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * @描述 添加推荐人
     */
    private void setRecommendedApi(String referer_user_id) {
        // Links the given user id as the current user's referrer. On 200 the list is reloaded from
        // page 1 so the new referrer appears.
        loading.show();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("user_id", ConsumerApplication.getUserId_2());
        map.put("referer_user_id", referer_user_id);
        map.put("ver", "" + Constants_Register.VersionCode);
        map.put("dvt", "2");
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Person/Referer/setReferer",
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        loading.dismiss();
                        AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
                    }

                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        Gson gson = new Gson();
                        try {
                            JSONObject json = new JSONObject(response);
                            ResponMetaBean meta = gson.fromJson(json.optString("meta"), ResponMetaBean.class);
                            if (meta != null) {
                                if (meta.getCode() == 200) {
                                    page = 1;
                                    getRecommendedListApi();
                                } else {
                                    AppTools.showToast(getApplicationContext(), meta.getDesc());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, map);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is moved forward before the request, and the error callback moves it back if the
        // load fails.
        page++;
        getRecommendedListApi();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        getRecommendedListApi();
    }

    @Override
    public void click() {
        // Callback from SendUserDialog: closes the dialog and opens the contact record screen with
        // request code 1.
        if(sendUserDialog != null) sendUserDialog.dismiss();
        startActivityForResult(new Intent(this,CommunicationRecordActivity.class),1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with data under request code 1 reopens the dialog with the returned phone
        // extra. A result without data leaves it closed.
        if(data != null) {
            if (requestCode == 1) {
                String phone = data.getStringExtra("phone");
                sendUserDialog.setDisplay(this,RecommendWoLianActivity.this,phone);
            }
        }
    }
}
