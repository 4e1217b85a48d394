/*
 * Lets the logged-in user find people to add as friends. Text typed in the search box, or passed
 * in through the "data" intent extra, is sent to the server. The JSON reply is parsed into
 * OtherUser rows, and SearchAdapter shows them from the shared listItem list. Tapping a row opens
 * the profile when the local database marks that user as a friend, and otherwise opens the
 * certification screen. Other entries start the QR scanner, phone contacts or mobile search. One
 * entry shows the user's own QR code, built from the locally cached profile or from one fetched on
 * demand. latestSearch makes sure only the reply to the newest query updates the list.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.models.managers.QRCodeUrlConfigManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.bean.EwmHolder;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.QRCodeDialog;
import com.elsabex.scan.android.CaptureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.login.UserInfoBean;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mine_activity_AddFriendActivity extends ChatBaseActivity implements View.OnClickListener {

    private LinearLayout mll;
    private MyEditText mEtss;
    private LinearLayout mCodell;
    private LinearLayout mPhonell;
    private LinearLayout mllEwm;
    private UserInfoBean userBean;
    /**
     * This is the initial query taken from the "data" extra. When it is non-empty, a search starts
     * immediately and the option panel mll is hidden.
     */
    private String data;

    private ListView mAddUserlist;
    /**
     * This is the backing list of SearchAdapter. It is cleared and refilled on each successful
     * search reply.
     */
    private List<OtherUser> listItem;
    private SearchAdapter adapter;
    private Gson gson = null;
    private String resultString;
    private LinearLayout layout_phone_contacts;
    private LinearLayout llSearchResult;
    private TextView tvNoResult;
    /**
     * Holds the query of the most recent request. A reply whose query differs is dropped. For
     * example, if "ab" is typed and then "abc", a late reply for "ab" cannot overwrite the "abc"
     * results.
     */
    private String latestSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById needs it. initView must run
        // before initData, because initData uses the views it finds.
        setContentView(R.layout.mine_activity_addfriendactivity);
        initView();
        initData();
    }

    private void initView() {
        userBean = RoyalApplication.getInstance().getUserInfoBean();
        mll = (LinearLayout) findViewById(R.id.ll_userss);
        mllEwm = (LinearLayout) findViewById(R.id.ll_ewm);
        mllEwm.setOnClickListener(this);

        mCodell = (LinearLayout) findViewById(R.id.ll_ewmss);
        mPhonell = (LinearLayout) findViewById(R.id.ll_sjss);

        mAddUserlist = (ListView) findViewById(R.id.lv_yhlist);
        mEtss = (MyEditText) findViewById(R.id.et_ssfriend);

        layout_phone_contacts = (LinearLayout) this.findViewById(R.id.layout_phone_contacts);

        llSearchResult = (LinearLayout) this.findViewById(R.id.ll_search_result);

        tvNoResult = (TextView) this.findViewById(R.id.tv_noresult);

        mCodell.setOnClickListener(this);
        mPhonell.setOnClickListener(this);

        layout_phone_contacts.setOnClickListener(this);
    }

    private void initData() {
        gson = new Gson();
        data = this.getIntent().getStringExtra("data");
        // The text is set before the TextWatcher is added below, so this does not fire
        // afterTextChanged. The initial search is therefore started explicitly a few lines later.
        mEtss.setText(data);
        listItem = new ArrayList<OtherUser>();
        adapter = new SearchAdapter(this);
        mAddUserlist.setAdapter(adapter);

        if (!TextUtils.isEmpty(data)) {
            searchAddFriends(data);
            mll.setVisibility(View.GONE);
        }

        mAddUserlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Rejects positions outside the current list, for example a tap delivered after a
                // new reply shrank listItem.
                if (0 > position || position >= adapter.getCount()) return;
                ChatFriendBean currentFriend = null;
                // The local friend lookup is keyed on the tapped row's user id.
                OtherUser tapped = (OtherUser) adapter.getItem(position);
                if (!TextUtils.isEmpty(tapped.getUserid())) {
                    // Only non-empty ids are looked up. Otherwise currentFriend stays null, and
                    // the tap goes to the certification screen.
                    currentFriend = ChatDBUtils.getInstance().selectFriend(tapped.getUserid());
                }
                // isFriend is a boxed value, so it is checked for null first. Any positive value
                // counts as a friend; 0 or null opens the certification screen with the row's name
                // and id.
                if (null != currentFriend && null != currentFriend.getIsFriend()
                        && currentFriend.getIsFriend() > 0) {
                    Intent intentjumpInformation = PeopleInformationActivity.obtainIntent(Mine_activity_AddFriendActivity.this, currentFriend.getUserid());
                    startActivity(intentjumpInformation);

                } else {
                    OtherUser bean = (OtherUser) adapter.getItem(position);
                    Intent intent = new Intent(Mine_activity_AddFriendActivity.this, Mine_activity_FriendCertification.class);
                    intent.putExtra("oname", bean.getName());
                    intent.putExtra("oid", bean.getUserid());
                    startActivity(intent);
                }

            }
        });
        mEtss.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text shows the option panel and sends no request. Any other text shows the
                // results panel and searches on every edit, using the trimmed text.
                // Whitespace-only input still counts as non-empty here, so it searches for the
                // empty string.
                if (mEtss.getText().toString().length() == 0) {
                    mll.setVisibility(View.VISIBLE);
                    llSearchResult.setVisibility(View.GONE);
                } else {
                    llSearchResult.setVisibility(View.VISIBLE);
                    mll.setVisibility(View.GONE);
                    searchAddFriends(mEtss.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_ewm:
                // Uses the user's own profile from the local database, keyed by the login id. When
                // none is stored, the profile is fetched from the server and the dialog opens when
                // the reply arrives.
                ChatFriendBean friends = ChatDBUtils.getInstance().getFriends(AppTools.getLoginId());
                if (friends != null) {
                    getEwm(friends);
                } else {
                    getUserInfo();
                }
                break;
            case R.id.ll_ewmss:
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_phone_contacts:
                Intent contactsIntent = new Intent(this, PhoneContactsActivity.class);
                startActivity(contactsIntent);
                break;
            case R.id.ll_sjss:
                Intent mobileIntent = new Intent(this, Mine_activity_MobileSearchActivity.class);
                startActivity(mobileIntent);
                break;
            default:
                break;
        }
    }

    private void getUserInfo() {
        ChatHttpUtils.getInstance().getUserInfo(AppTools.getLoginId(), AppTools.getLoginId(), new ChatHttpResponseHandler<ChatFriendBean>() {
            @Override
            public void onSuccess(ChatFriendBean chatFriendBean, String... params) {
                // No dialog is shown once the activity is finishing. On success the profile is
                // also saved locally, so the next tap takes the database path.
                if (!isFinishing()) {
                    if (chatFriendBean != null) {
                        getEwm(chatFriendBean);
                        ChatDBUtils.getInstance().updateFriends(chatFriendBean);
                    }
                }
            }
        });
    }

    private void getEwm(ChatFriendBean friendBean) {
        if (friendBean != null) {
            EwmHolder ewmholder = new EwmHolder();
            ewmholder.name = AppTools.getShowName(friendBean);
            ewmholder.photoUrl = friendBean.getPhoto();
            // Joins province and city with no separator and skips either part when it is empty.
            // For example, "A" plus "B" gives "AB", and both missing gives "".
            String city = "";
            if (!AppTools.isEmptyString(friendBean.getProv())) {
                city = city + friendBean.getProv();
            }
            if (!AppTools.isEmptyString(friendBean.getCity())) {
                city = city + friendBean.getCity();
            }
            ewmholder.addr = city;
            // The QR content is the base URL from the "addfriend_url" setting, falling back to
            // ADD_FRIEND_URL, with the user id appended directly. A base "X" and id "123" give
            // "X123".
            String basic = SystemSettingSharedPrefer.getInstance().getString("addfriend_url", QRCodeUrlConfigManager.ADD_FRIEND_URL);
            ewmholder.ewm = basic + friendBean.getUserid();
            ewmholder.type = 0;
            QRCodeDialog dialog = new QRCodeDialog(Mine_activity_AddFriendActivity.this, com.normelin.royal_home.R.style.info_dialog, ewmholder);
            dialog.show();
        }
    }

    /**
     * 网络搜索可添加的好友
     */
    private void searchAddFriends(final String searchmes) {
        latestSearch = searchmes;
        ChatHttpUtils.getInstance().searchAddFriend(searchmes, new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) { }

            @Override
            public void onResponse(String response) {
                //服务器返回的数据
                if (!searchmes.equals(latestSearch)) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    // Only a "success" status changes the list. Any other status, a parse failure,
                    // or a network error (onError is empty) leaves the previous results on screen.
                    if (status.equals("success")) {
                        // getJSONArray throws when dataList is missing or is not an array. That
                        // happens before clear(), so the old rows remain.
                        JSONArray jsonArray = jsonObject.getJSONArray("dataList");
                        listItem.clear();
                        for (int i = 0, len = jsonArray.length(); i < len; i++) {
                            // Each element is turned back into a string and mapped by Gson onto
                            // OtherUser by field name. Keys it does not know are ignored, and
                            // absent keys leave null.
                            OtherUser otherUser = gson.fromJson(jsonArray.getString(i), OtherUser.class);
                            listItem.add(otherUser);
                        }
                        // getCount reads listItem directly, so this visibility choice already
                        // reflects the new rows before notifyDataSetChanged.
                        if (adapter.getCount() > 0) {
                            mAddUserlist.setVisibility(View.VISIBLE);
                            tvNoResult.setVisibility(View.GONE);
                        } else {
                            mAddUserlist.setVisibility(View.GONE);
                            tvNoResult.setVisibility(View.VISIBLE);
                        }
                        // The ListView must be notified after listItem changes. Otherwise its
                        // cached count disagrees with the adapter, and Android can throw an
                        // IllegalStateException.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, null);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // 自定义搜索传递bean
    class OtherUser {
        /**
         * These names must match the keys of each dataList entry, because Gson maps JSON onto them
         * by name.
         */
        private String phone;
        private String name;
        private String photo;
        private String userid;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    // 自定义搜索结果 listview 适配器
    class SearchAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public SearchAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The count mirrors listItem live, with no copy of its own.
            return listItem.size();
        }

        @Override
        public Object getItem(int position) {
            return listItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are not stable across search refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            // Recycled rows reuse the ViewHolder stored in the tag, which avoids repeating
            // findViewById.
            if (convertView == null) {
                vh = new ViewHolder();
                // With a null parent, the row root's own layout_ attributes are ignored.
                convertView = inflater.inflate(R.layout.mobilesearclist, null);
                vh.mHeadImg = (ImageView) convertView.findViewById(R.id.head_img);
                vh.mOuser = (TextView) convertView.findViewById(R.id.tv_ouser);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            final OtherUser bean = listItem.get(position);
            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.getPhoto()), vh.mHeadImg, ImageLoaderConfig.initDisplayOptions(9));
            String name = bean.getName();
            // Falls back to the phone number when the name is empty, so the row still shows some
            // label.
            if (AppTools.isEmptyString(name)) {
                name = bean.getPhone();
            }
            vh.mOuser.setText(name);
            // The listener is set on every bind, so a recycled row opens the profile of its
            // current bean. Tapping the avatar always opens the profile, unlike tapping the row,
            // which checks friend status.
            vh.mHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = PeopleInformationActivity.obtainIntent(Mine_activity_AddFriendActivity.this, bean.getUserid());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        /**
         * These are the two child views cached for each recycled row.
         */
        ImageView mHeadImg;
        TextView mOuser;
    }

}
