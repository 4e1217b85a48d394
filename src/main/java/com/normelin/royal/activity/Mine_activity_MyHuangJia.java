/*
 * Shows the user's referral links as a two-group expandable list, their own referrer and the
 * people they referred, and lets them look up and set a referrer by phone. getRecommendedListApi
 * fetches a page, and getListItem turns the body into the two groups and stores refer_num. The
 * response handler then replaces the list on page 1 or appends referrals on later pages. Setting a
 * referrer chains a lookup, a confirmation dialog and a save that reloads page 1. The invite
 * button opens SendUserDialog, whose callback can fetch a phone from CommunicationRecordActivity
 * and reopen the dialog with it.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.Mine_adapter_MyHuangJiaAdapter;
import com.normelin.royal.bean.AgentsModel;
import com.normelin.royal.bean.RecommendationModel;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.PullableExpandableListView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.SendUserDialog;
import com.alrevex.bean.login.UserInfoBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_MyHuangJia  extends BaseActivity implements View.OnClickListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener,SendUserDialog.OnConstantClick {
    /**
     * Group titles in order: getListItem fills index 0 from the body's "up" value and index 1 from
     * its "down" array, and the paging code relies on index 1 being the referral group.
     */
    private String[]Proxy={"我的推荐人","我推荐的人"};
    private PullToRefreshView mPullToRefreshView;
    private PullableExpandableListView mMyHuangJia;
    private Mine_adapter_MyHuangJiaAdapter adapter;
    /**
     * The adapter's backing list. It is cleared and refilled in place rather than replaced, so the
     * adapter keeps seeing the same instance.
     */
    private List<AgentsModel>list;
    private UserInfoBean userInfoBean;
    private LoadingDialog loading;
    /**
     * page is the next page to request: a header refresh resets it to 1, a footer refresh
     * increments it, and a failed footer load decrements it back.
     */
    private int page=1,pageSize=30;
    /**
     * Set as a side effect of getListItem and then pushed to the adapter; it stays empty until the
     * first successful load.
     */
    private String refernum="";
    private TopView topbar;
    /**
     * Held as a field so the confirm and cancel listeners built in showCheckRecommendedDialog can
     * dismiss the dialog created in that same call.
     */
    Dialog dialog;
    private SendUserDialog sendUserDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_myhuangjia);
        initViews();
        initData();
        // Created last in onCreate; the invite button, click() and onActivityResult all reuse this
        // one instance.
        sendUserDialog = new SendUserDialog(this, R.style.info_dialog);
    }
    private void initViews() {
        topbar = (TopView) findViewById(R.id.topbar);
        setTitle("推荐我连");
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.setRightTxtVListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this activity both as context and as the OnConstantClick listener, so the
                // dialog's action comes back through click(). The phone argument is null here,
                // while onActivityResult passes the phone picked on the record screen.
                sendUserDialog.setDisplay(Mine_activity_MyHuangJia.this,Mine_activity_MyHuangJia.this, null);
            }
        });
        topbar.getTv_right().setText("邀请");
        mPullToRefreshView= (PullToRefreshView) findViewById(R.id.pull_refersh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mMyHuangJia= (PullableExpandableListView) findViewById(R.id.elv_wdhj);
        mMyHuangJia.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group taps, so the user cannot collapse groups; the code
                // expands them after each load.
                return true;
            }
        });
        mMyHuangJia.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Group and child positions index straight into list and that group's children, so
                // both must match what the adapter shows.
                AgentsModel agentsModel=list.get(groupPosition);
                RecommendationModel model=agentsModel.getChildItem(childPosition);
                // Opens a chat with the tapped person's user id; returning false leaves the click
                // unconsumed.
                ChatToolsNew.toWoXin(Mine_activity_MyHuangJia.this,model.getUserid(),1);
                return false;
            }
        });
    }
    private void initData(){
        userInfoBean=RoyalApplication.getInstance().getUserInfoBean();
        loading=new LoadingDialog(this,null);
        list=new ArrayList<AgentsModel>();
        // The adapter receives refernum while it is still empty; the real value reaches it through
        // setRefernum after a successful load.
        adapter=new Mine_adapter_MyHuangJiaAdapter(this,list,refernum);
        mMyHuangJia.setAdapter(adapter);
        getRecommendedListApi();
    }
    @Override
    public void onClick(View v) {
        // Handles the add-referrer view with id tv_add. The entered phone is read back from the
        // adapter and refused when empty or equal to the user's own phone. Otherwise it is looked
        // up on the server.
        if(v.getId()== com.alrevex.api.R.id.tv_add){
            if(AppTools.isEmptyString(adapter.getPhone())){
                AppTools.showToast(getApplicationContext(),"请输入推荐人信息");
            }else if(adapter.getPhone().equals(userInfoBean.getPhone())){
                AppTools.showToast(getApplicationContext(),"不能添加自己为推荐人");
            }else {
                checkCheckRecommendedApi(adapter.getPhone());
            }
        }
    }

    /**
     * 获取推荐人列表
     */
    private void getRecommendedListApi() {
        // The loading dialog shown here is dismissed in both callbacks, whatever the outcome.
        loading.show();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("user_id", userInfoBean.getUserid());
        paramMap.put("page", "" + page);
        paramMap.put("page_size", "" + pageSize);
        paramMap.put("ver", "" + Constants_Register.VersionCode);
        paramMap.put("dvt", "2");
        // Runs over the finished map, so every request parameter has to be put before this call.
        Util.generateKey(paramMap);
        OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Person/Referer/getReferers", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                // Only the refresh indicator that started the load is closed. For a footer load
                // the page is stepped back so the next pull retries it: a failed page 3 leaves
                // page at 2.
                if (page == 1) {
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else {
                    mPullToRefreshView.onFooterRefreshComplete();
                    page--;
                }
                AppTools.showToast(getApplicationContext(),getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // A page-1 response replaces everything. The list is emptied and the adapter
                // notified before the response code is checked.
                if (page == 1) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
                Gson gson = new Gson();
                try {
                    JSONObject object = new JSONObject(response);
                    // The meta object carries the status. Only code 200 reads the body, other
                    // codes show the server's desc text, and a missing meta does nothing further.
                    ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
                    if (responMetaBean != null) {
                        if (responMetaBean.getCode() == 200) {
                            JSONObject jsonObject=object.optJSONObject("body");
                            List<AgentsModel>resultList=getListItem(jsonObject.toString(), gson);
                            if(page==1) {
                                if(resultList!=null&&resultList.size()>0) {
                                    list.addAll(resultList);
                                    adapter.setRefernum(refernum);
                                    adapter.notifyDataSetChanged();
                                }
                            }else {
                                // Later pages only append to the referral group (index 1). They
                                // append only when both the current and the new list have that
                                // group and the new one has at least one child; otherwise the user
                                // gets the no-more-data toast and the list is unchanged.
                                if(list.size()>1&&resultList.size()>1&&resultList.get(1).getChildrenCount()>0){
                                    list.get(1).getChildren().addAll(resultList.get(1).getChildren());
                                    adapter.notifyDataSetChanged();
                                }else {
                                    AppTools.showToast(getApplicationContext(),"暂无更多数据");
                                }
                            }
                            // Expands every group again after each successful load, since group
                            // taps never toggle them.
                            for(int i=0;i<list.size();i++){
                                mMyHuangJia.expandGroup(i);
                            }
                        }else {
                            AppTools.showToast(getApplicationContext(),responMetaBean.getDesc());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, paramMap);
    }

    /**
     * Builds one AgentsModel per Proxy title: group 0 gets a child parsed from "up", and group 1
     * gets one child per element of the "down" array. If "down" is absent, getString throws, and
     * the catch returns only group 0 without setting the add-referrer flag. It also stores
     * refer_num in refernum and passes the user's reg_in_two_days flag to the adapter, so it must
     * run before onResponse calls setRefernum.
     */
    public List<AgentsModel>getListItem(String jsonString,Gson gson){
        String[]ziduang={"up","down"};
        List<AgentsModel> list=new ArrayList<AgentsModel>();
        try {
            JSONObject object=new JSONObject(jsonString);
            refernum=object.optString("refer_num");
            for(int i=0;i< Proxy.length;i++){
                AgentsModel model=new AgentsModel();
                model.setAgents(Proxy[i]);
                if(i==0){
                    RecommendationModel item = gson.fromJson(object.optString(ziduang[0]), RecommendationModel.class);
                    model.addChildrenItem(item);
                }else {
                    JSONArray jsonArray=new JSONArray(object.getString(ziduang[1]));
                    if(jsonArray.length()>0){
                        for(int j=0;j<jsonArray.length();j++){
                            RecommendationModel item = gson.fromJson(jsonArray.optString(j), RecommendationModel.class);
                            model.addChildrenItem(item);
                        }
                    }
                }
                list.add(model);
            }
            JSONObject jsonObject= object.optJSONObject("user");
            adapter.setAddRecommended(jsonObject.optBoolean("reg_in_two_days"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * 查询推荐人
     */

    private void checkCheckRecommendedApi(String name) {
        // Looks up a referrer with the entered phone sent as "name". On code 200 the body's
        // referer object supplies the fields shown for confirmation; nothing is saved at this
        // step.
        loading.show();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("name", name);
        paramMap.put("ver", "" + Constants_Register.VersionCode);
        paramMap.put("dvt", "2");
        Util.generateKey(paramMap);
        OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Person/Referer/checkReferer", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(getApplicationContext(),getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                Gson gson = new Gson();
                try {
                    JSONObject object = new JSONObject(response);
                    ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
                    if (responMetaBean != null) {
                        if (responMetaBean.getCode() == 200) {
                            JSONObject jsonObject=object.optJSONObject("body");
                            JSONObject jsonObject2=jsonObject.optJSONObject("referer");
                            String account_name=jsonObject2.optString("account_name");
                            String name=jsonObject2.optString("name");
                            String phone=jsonObject2.optString("phone");
                            String userid=jsonObject2.optString("userid");
                            showCheckRecommendedDialog(account_name,name,phone,userid);
                        } else {
                            AppTools.showToast(getApplicationContext(),responMetaBean.getDesc());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, paramMap);
    }

    /**
     * Fills the confirmation layout with the looked-up details. Of the two listeners, the first
     * saves the referrer by userid and the second only dismisses; userid is final so that the
     * listener can capture it.
     */
    private void showCheckRecommendedDialog(String account_name,String name,String phone,final String userid) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_recommended, null);
        TextView tv_account_name = (TextView) view.findViewById(R.id.tv_account_name);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_phone = (TextView) view.findViewById(com.alrevex.api.R.id.tv_phone);
        tv_account_name.setText(account_name);
        tv_name.setText(name);
        tv_phone.setText(phone);

        dialog=DialogUtil.createOkCancleDialog3(view, this, "推荐人信息确认", "取消", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * 设置推荐人
     */

    private void setRecommendedApi(String referer_user_id) {
        // Saves the chosen referrer for the current user. On success it reloads the list so the
        // new referrer appears.
        loading.show();
        LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("user_id", userInfoBean.getUserid());
        paramMap.put("referer_user_id", referer_user_id);
        paramMap.put("ver", "" + Constants_Register.VersionCode);
        paramMap.put("dvt", "2");
        Util.generateKey(paramMap);
        OkHttpClientManager.postAsyn(Constants.indexPhpUrl + "/Person/Referer/setReferer", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                loading.dismiss();
                AppTools.showToast(getApplicationContext(),getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                Gson gson = new Gson();
                try {
                    JSONObject object = new JSONObject(response);
                    ResponMetaBean responMetaBean = gson.fromJson(object.optString("meta"), ResponMetaBean.class);
                    if (responMetaBean != null) {
                        if (responMetaBean.getCode() == 200) {
                            // Resetting page first makes the reload take the replace path instead
                            // of appending.
                            page=1;
                            getRecommendedListApi();
                        } else {
                            AppTools.showToast(getApplicationContext(),responMetaBean.getDesc());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, paramMap);
    }

    @Override//上拉加载
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the request; onError undoes it when the footer load fails.
        page++;
        getRecommendedListApi();
    }

    @Override//下拉刷新
    public void onHeaderRefresh(PullToRefreshView view) {
        page=1;
        getRecommendedListApi();
    }
    @Override
    public void click() {
        if(sendUserDialog != null)
            sendUserDialog.dismiss();
        Intent intent = new Intent(this, CommunicationRecordActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the record screen closes without setting a result, is ignored.
        // For request 1 the returned "phone" extra reopens the invite dialog prefilled.
        if(data != null){
            switch (requestCode) {
                case 1:
                    String phoneNumber = data.getStringExtra("phone");
                    sendUserDialog.setDisplay(this, this, phoneNumber);
                    break;
            }
        }
    }
}
