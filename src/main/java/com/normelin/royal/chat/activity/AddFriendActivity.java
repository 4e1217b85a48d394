/*
 * Screen for finding and adding friends. Typing a keyword hides the option panel, shows the result
 * panel and sends a server search, cancelling by tag any earlier search that is still in flight.
 * Tapping a result opens the profile if the local database marks that user as a friend, or
 * otherwise opens the friend-request screen. The option rows open phone search, the QR scanner and
 * phone contacts. The "my QR code" row builds a dialog from the user's own local record, or
 * fetches that record from the server and caches it first.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.bean.EwmHolder;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.adapter.AddFriendAdapter;
import com.normelin.royal.chat.bean.AddFriendUserBean;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.QRCodeDialog;
import com.elsabex.scan.android.CaptureActivity;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: 添加好友
 */
public class AddFriendActivity extends ChatBaseActivity implements View.OnClickListener {


    /**
     * mCodell is the scan row and mPhonell is the phone-search row; both are wired to onClick.
     */
    private LinearLayout mCodell, mPhonell;
    private ListView mAddUserlist;
    private MyEditText mEtss;
    /**
     * Created in initData and used to parse each entry of the search result array.
     */
    private Gson gson = null;

    /**
     * mll is the option panel, visible only while the search keyword is empty.
     */
    private LinearLayout mll;
    private LinearLayout mllEwm;

    private LinearLayout layout_phone_contacts;

    /**
     * Panel holding the result list and the "no result" text, shown while a keyword is present.
     */
    private LinearLayout llSearchResult;
    private TextView tvNoResult;

    /**
     * Passed with each search request and to the cancel call, so a new keystroke cancels the
     * previous search.
     */
    private static final String SEARCH_FRIENDS_REQUEST_TAG = "search_friends_request_tag";

    private AddFriendAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_addfriendactivity);

        // initView must run first, because initData attaches the adapter and listeners to the
        // views it finds.
        initView();
        initData();
    }

    private void initView() {
        mll = (LinearLayout) this.findViewById(R.id.ll_userss);
        mllEwm = (LinearLayout) this.findViewById(R.id.ll_ewm);
        mllEwm.setOnClickListener(this);
        mCodell = (LinearLayout) this.findViewById(R.id.ll_ewmss);
        mPhonell = (LinearLayout) this.findViewById(R.id.ll_sjss);
        mAddUserlist = (ListView) this.findViewById(R.id.lv_yhlist);
        mEtss = (MyEditText) this.findViewById(R.id.et_ssfriend);
        layout_phone_contacts = (LinearLayout) this.findViewById(R.id.layout_phone_contacts);
        llSearchResult = (LinearLayout) this.findViewById(R.id.ll_search_result);
        tvNoResult = (TextView) this.findViewById(R.id.tv_noresult);

        mCodell.setOnClickListener(this);
        mPhonell.setOnClickListener(this);
        layout_phone_contacts.setOnClickListener(this);
    }

    private void initData() {

        gson = new Gson();
        adapter = new AddFriendAdapter(this);
        mAddUserlist.setAdapter(adapter);
        mAddUserlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddFriendUserBean bean = adapter.getItem(position);
                if (bean != null) {
                    // The local friend record is looked up by the result's user id. A null record
                    // or an isFriend value of 0 or less leads to the request screen, which
                    // receives the id and name.
                    ChatFriendBean friend = ChatDBUtils.getInstance().selectFriend(bean.getUserid());
                    if (friend != null && friend.getIsFriend() > 0) {
                        Intent intent = PeopleInformationActivity.obtainIntent(AddFriendActivity.this, friend.getUserid());
                        startActivity(intent);
                    } else {
                        SendFriendCertificationActivity.intentInto(AddFriendActivity.this, bean.getUserid(), bean.getName());
                    }
                }
            }
        });


        mEtss.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // An empty keyword restores the option panel and sends no request, so the adapter
                // keeps the previous results until the next search.
                if (AppTools.isEmpty(keyword)) {
                    mll.setVisibility(View.VISIBLE);
                    llSearchResult.setVisibility(View.GONE);
                    return;
                }

                llSearchResult.setVisibility(View.VISIBLE);
                mll.setVisibility(View.GONE);

                searchAddFriends(keyword);
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_sjss) {
            Intent intent = new Intent(AddFriendActivity.this,
                    MobileSearchActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_ewmss) {// 扫一扫
            startActivity(new Intent(this, CaptureActivity.class));
        } else if (id == R.id.iv_back) {

            finish();
        } else if (id == R.id.layout_phone_contacts) {
            startActivity(new Intent(this, PhoneContactsActivity.class));
        } else if (id == R.id.ll_ewm) {
            // Looks up the logged-in user's own record in the local friends table; only when it is
            // absent does the code go to the server.
            ChatFriendBean friendBean = ChatDBUtils.getInstance().getFriends(AppTools.getLoginId());
            if (friendBean != null) {
                getEwm(friendBean);
            } else {
                // 从服务请求
                getUserInfo();
            }
        }
    }

    /**
     * 获取登录用户自己的信息
     */
    private void getUserInfo() {
        // The login id is passed for both user-id arguments, requesting the user's own profile.
        ChatHttpUtils.getInstance().getUserInfo(AppTools.getLoginId(), AppTools.getLoginId(), new ChatHttpResponseHandler<ChatFriendBean>() {
            @Override
            public void onSuccess(ChatFriendBean response, String... tags) {
                // The callback can arrive after the screen closes; showing the QR dialog on a
                // finishing activity is skipped.
                if (isFinishing()) {
                    return;
                }
                if (response != null) {
                    getEwm(response);
                    // Caches the fetched record, so the next tap on the QR row takes the
                    // local-database path.
                    ChatDBUtils.getInstance().updateFriends(response);
                }
            }
        });
    }

    /**
     * 展示自己的二维码
     *
     * @param bean
     */
    private void getEwm(ChatFriendBean bean) {
        if (bean != null) {
            EwmHolder holder = new EwmHolder();

            holder.name = AppTools.getShowName(bean);
            holder.photoUrl = bean.getPhoto();
            // Province and city are concatenated with no separator and empty parts are skipped;
            // for example province "A" and city "B" give "AB", and only a city "B" gives "B".
            String addr = "";
            if (!AppTools.isEmptyString(bean.getProv())) {
                addr += bean.getProv();
            }
            if (!AppTools.isEmptyString(bean.getCity())) {
                addr += bean.getCity();
            }
            holder.addr = addr;

            // Uses the same settings key, fallback and id-appending rule as the personal card in
            // ShareCardUtil, so both produce the same link for the same user.
            String head = SystemSettingSharedPrefer.getInstance().getString("add_friend_url", QRCodeUrlConfigManager.ADD_FRIEND_URL);

            String url = head + bean.getUserid();
            holder.ewm = url;
            holder.type = 0;
            QRCodeDialog qrCodeDialog = new QRCodeDialog(this, R.style.info_dialog, holder);

            qrCodeDialog.show();

        }
    }

    /**
     * 搜索朋友
     *
     * @param keyword
     */
    private void searchAddFriends(String keyword) {

        // 取消搜索请求
        OkHttpClientManager.cancel(SEARCH_FRIENDS_REQUEST_TAG);

        // The tag passed as the last argument is what the cancel call above matches.
        ChatHttpUtils.getInstance().searchAddFriend(keyword, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(String response) {

                if (isFinishing()) {
                    return;
                }

                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.optString("status");

                    // A non-success status leaves the current list and visibility untouched.
                    if ("success".equals(status)) {
                        JSONArray array = object.getJSONArray("dataList");
                        List<AddFriendUserBean> dataList = new ArrayList<AddFriendUserBean>();
                        int count = array.length();
                        for (int i = 0; i < count; i++) {
                            // Each array element is read back as a JSON string and parsed by Gson
                            // into a bean.
                            AddFriendUserBean bean = gson.fromJson(array.getString(i), AddFriendUserBean.class);
                            dataList.add(bean);
                        }
                        // Clearing before adding makes each response replace the previous results
                        // instead of appending to them.
                        adapter.clearData();
                        adapter.addData(dataList);
                        // A success response with an empty dataList hides the list and shows the
                        // "no result" text.
                        if (adapter.getCount() > 0) {
                            mAddUserlist.setVisibility(View.VISIBLE);
                            tvNoResult.setVisibility(View.GONE);
                        } else {
                            mAddUserlist.setVisibility(View.GONE);
                            tvNoResult.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, SEARCH_FRIENDS_REQUEST_TAG);
    }

}
