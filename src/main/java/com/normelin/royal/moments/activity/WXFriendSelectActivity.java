/*
 * Lets the user pick friends from their friend list and hands the picks back to the launching
 * screen. Friends passed in through the intent seed three structures kept in step: selectFriendMap
 * marks rows in the list, while selectIdList and selectUserMap drive the strip of selected
 * avatars. The friend list is fetched from the server and flattened from its groups. Blacklisted
 * ids are dropped, the rest are sorted by pinyin initial and copied into mOldList, so search can
 * rebuild the visible list from it. Taps on a row or on an avatar update all three structures and
 * then call updateUI, which resizes the strip and relabels the confirm button.
 */
package com.normelin.royal.moments.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;

import com.google.gson.Gson;
import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.adapter.SelectHeadAdapter;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.moments.adapter.FriendAdapter;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.PinyinComparator;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.SideBar;
import com.normelin.royal_home.R;
import com.elsabex.util.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WXFriendSelectActivity extends ChatBaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private EditText searchET;

    /**
     * Full sorted friend list, filled once after loading; search edits rebuild list from it and
     * never modify it.
     */
    private List<FriendsModel> mOldList;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private FriendAdapter adapter;
    private CharacterParser characterParser;
    /**
     * Same instance the FriendAdapter was built with, so clearing and refilling it then calling
     * notifyDataSetChanged changes what the ListView shows.
     */
    private List<FriendsModel> list;
    private LoadingDialog progress;
    private StringBuffer sb;
    private PinyinComparator pinyinComparator;
    private ImageView mFh;
    private TextView tv_Determine;
    /**
     * Selected friends keyed by other_userid; its values are what the confirm button returns, and
     * FriendAdapter receives the same map.
     */
    private Map<String, FriendsModel> selectFriendMap;

    private ScrollGridView gv_select_img;
    private LinearLayout layout_select_head;
    private HorizontalScrollView horizontalScroView;

    private SelectHeadAdapter selectHeadAdapter;

    /**
     * Ids in the order their avatars appear in the strip; selectUserMap maps the same ids to image
     * sources, and both go to SelectHeadAdapter.
     */
    private ArrayList<String> selectIdList;

    public Map<String, String> selectUserMap;
    /**
     * Filled only with the friends passed in at launch, as id to image source.
     */
    public Map<String, String> addedUserMap;

    private ArrayList<FriendsModel> selectedFriendList;

    private final String tag = WXFriendSelectActivity.class.getSimpleName();

    /**
     * Pixel sizes derived from 5dp and 35dp in initViews; updateUI multiplies them to size the
     * avatar strip.
     */
    private int HSpacing;
    private int itemWidth;

    private Gson gson = new Gson();

    /**
     * The list given here becomes the initial selection; the result comes back through setResult
     * with the "friends" extra when the user confirms.
     */
    public static Intent obtainIntent(Context context, ArrayList<FriendsModel> selectedFriendList) {
        Intent intent = new Intent(context,WXFriendSelectActivity.class);
        intent.putParcelableArrayListExtra("groupFriendList",selectedFriendList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_select_friends_activity);
        // initViews must run first: initData reads selectedFriendList, itemWidth and HSpacing,
        // which are set there.
        initViews();
        initData();

    }


    private void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        selectedFriendList = getIntent().getParcelableArrayListExtra("groupFriendList");
        mFh = (ImageView) findViewById(R.id.iv_fh);
        tv_Determine = (TextView) findViewById(R.id.iv_addqd);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        gv_select_img = (ScrollGridView) findViewById(R.id.gv_select_img);
        searchET = (EditText) findViewById(R.id.et_ssfriend);
        layout_select_head = (LinearLayout) findViewById(R.id.layout_select_head);
        horizontalScroView = (HorizontalScrollView) findViewById(R.id.horizontalScroView);
        mFh.setOnClickListener(this);
        tv_Determine.setOnClickListener(this);
        // Enables touch-mode focus on first touch and returns false so the EditText still handles
        // the touch itself.
        searchET.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchET.setFocusableInTouchMode(true);
                return false;
            }
        });

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);

        itemWidth = AppTools.dip2px(this, 35);
        HSpacing = AppTools.dip2px(this, 5);
    }

    private void initData() {

        selectUserMap = new HashMap<String, String>();
        addedUserMap = new HashMap<String, String>();
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sb = new StringBuffer();
        progress = new LoadingDialog(this, null);
        sideBar.setTextView(dialog);
        list = new ArrayList<>();
        mOldList = new ArrayList<>();
        selectFriendMap = new HashMap<>();

        // Seeded before the adapter is created so preselected friends are already in the map the
        // adapter receives.
        if (selectedFriendList != null){
            for (FriendsModel friendsModel:selectedFriendList){
                selectFriendMap.put(friendsModel.getOther_userid(),friendsModel);
            }
        }

        adapter = new FriendAdapter(this, list, selectFriendMap);
        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes list, the filtered view, so during a search it still matches
                // the row that was tapped. The same id is toggled in selectFriendMap and, through
                // selectPeopleMap, in the strip collections.
                FriendsModel friendsModel = list.get(position);
                if (selectFriendMap.containsKey(friendsModel.getOther_userid())) {
                    selectFriendMap.remove(friendsModel.getOther_userid());
                    selectPeopleMap(friendsModel.getOther_userid(), friendsModel.getImgSrc(), false);

                } else {
                    selectFriendMap.put(friendsModel.getOther_userid(), friendsModel);
                    selectPeopleMap(friendsModel.getOther_userid(), friendsModel.getImgSrc(), true);

                }
                adapter.notifyDataSetChanged();
            }
        });

        // The strip starts with zero width; updateUI widens it as avatars are added.
        layout_select_head.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT));

        selectIdList = new ArrayList<String>();
        selectHeadAdapter = new SelectHeadAdapter(this, selectIdList, selectUserMap);
        gv_select_img.setAdapter(selectHeadAdapter);

        ViewSetUtil.gridViewSpace(selectHeadAdapter, gv_select_img, itemWidth, HSpacing);
        gv_select_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Removing an avatar also removes the id from selectFriendMap, so the matching
                // list row is refreshed as unselected before the strip is redrawn.
                if (position >= 0 && position < selectIdList.size()) {
                    String userId = selectIdList.remove(position);
                    selectUserMap.remove(userId);
                    selectFriendMap.remove(userId);

                    adapter.notifyDataSetChanged();

                    updateUI();
                }
            }
        });


        // Preselected friends enter the strip in intent order, and updateUI runs once after the
        // loop rather than once per friend.
        if (selectedFriendList != null){
            for (FriendsModel friendsModel:selectedFriendList){
                addedUserMap.put(friendsModel.getOther_userid(), friendsModel.getImgSrc());
                selectUserMap.put(friendsModel.getOther_userid(), friendsModel.getImgSrc());
                selectIdList.add(friendsModel.getOther_userid());
            }
            updateUI();
        }
        tv_title.setText("选择联系人");


        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no friend's sort letter matches the touched
                // letter, and the list is then left where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        //添加搜索
        searchET.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Empty or whitespace-only input restores the whole list; otherwise a friend is
                // kept when its name or phone contains the text. String.contains is
                // case-sensitive, so "Li" does not match "lily", while "138" matches a phone such
                // as "13800000000".
                String content = s.toString().trim();
                if (TextUtils.isEmpty(content)) {
                    list.clear();
                    list.addAll(mOldList);
                    Collections.sort(list, pinyinComparator);
                    adapter.notifyDataSetChanged();
                } else {
                    list.clear();
                    for (FriendsModel friendsModel : mOldList) {
                        if ((!TextUtils.isEmpty(friendsModel.getName()) && friendsModel.getName().contains(content))
                                || (!TextUtils.isEmpty(friendsModel.getPhone()) && friendsModel.getPhone().contains(content))) {
                            list.add(friendsModel);
                        }
                    }
                    Collections.sort(list, pinyinComparator);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        loadInfo();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Back finishes without calling setResult, so no "friends" extra is returned.
        if (i == R.id.iv_fh) {
            finish();

        } else if (i == R.id.iv_addqd) {
            Intent data = new Intent();
            // The returned order follows HashMap iteration, not the order in which friends were
            // tapped.
            ArrayList<FriendsModel> selectFriends = new ArrayList<>(selectFriendMap.values());
            data.putParcelableArrayListExtra("friends",selectFriends);
            setResult(RESULT_OK,data);
            finish();
        }
    }

    private void loadInfo() {
        // The check avoids showing the dialog a second time; every response and error path below
        // hides it again.
        if (progress != null && !progress.isShowing()) {
            progress.show();
        }
        String userid = AppTools.getLoginId();
        ChatHttpUtils.getInstance().getGoodFriendWithGroup(userid,new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (progress != null) {
                    progress.hide();
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    String backString = AppTools.removeUtf8_BOM(response);
                    JSONObject json = new JSONObject(backString);
                    String status = json.optString("status");
                    if ("success".equals(status)) {
                        // The server reply carries "dataList" as a string holding a JSON array of
                        // groups, which filledData flattens.
                        List<FriendsModel> filterDataList = filledData(json.getString("dataList"));
                        if (filterDataList != null && filterDataList.size() > 0) {
                            // list is appended to rather than replaced, and mOldList receives the
                            // sorted result as the baseline for search.
                            list.addAll(filterDataList);
                            Collections.sort(list, pinyinComparator);
                            mOldList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty friend list only shows a toast; the dialog is still hidden
                            // and updateUI still runs.
                            AppTools.showToast(getApplicationContext(), "还未添加好友");
                        }
                        if (progress != null) {
                            progress.hide();
                        }

                        updateUI();

                    } else {
                        if (progress != null) {
                            progress.hide();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (progress != null) {
                        progress.hide();
                    }
                }
            }
        });
    }

    /**
     * Walks each group and its "friends" array, skipping groups whose "friends" is null, entries
     * Gson parses to null and ids in the cached blacklist. A JSONException stops the walk but
     * still returns the friends built so far.
     */
    private List<FriendsModel> filledData(String datalist) {
        HashSet<String> blackList = ChatCacheUtil.getInstance().getBlackList();
        List<FriendsModel> SortList = new ArrayList<FriendsModel>();
        try {
            JSONArray groupList = new JSONArray(datalist);
            int length = groupList.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = groupList.getJSONObject(i);
                if (obj.isNull("friends")) {
                    continue;
                }

                JSONArray friendArray = new JSONArray(obj.getString("friends"));
                for (int j = 0; j < friendArray.length(); ++j) {
                    ChatFriendBean chatFriendBean = gson.fromJson(friendArray.getString(j),ChatFriendBean.class);
                    if (chatFriendBean == null){
                        continue;
                    }

                    if (blackList != null && blackList.contains(chatFriendBean.getUserid())) {
                        continue;
                    }

                    FriendsModel friendModel = new FriendsModel();
                    friendModel.setName(ChatUtil.getDisplayName(chatFriendBean));
                    friendModel.setPhone(chatFriendBean.getPhone());
                    friendModel.setImgSrc(chatFriendBean.getPhoto());
                    friendModel.setOther_userid(chatFriendBean.getUserid().toString());
                    // Sort letter comes from the first pinyin character: a name whose pinyin
                    // starts "wang" gets "W", while one starting with a digit or symbol gets "#".
                    String pinyin = characterParser.getSelling(friendModel.getName());
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        friendModel.setSortLetters(sortString.toUpperCase());
                    } else {
                        friendModel.setSortLetters("#");
                    }
                    // The logged-in user's own entry is kept in the list but flagged as not
                    // selectable.
                    if (friendModel.getOther_userid().equals(AppTools.getLoginId())) {
                        friendModel.setWheatherCanSelect(false);
                    }
                    SortList.add(friendModel);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SortList;
    }

    // 选择或取消选择好友
    public void selectPeopleMap(String other_userid, String imgSrc, boolean canClick) {

        if (canClick) {
            selectUserMap.put(other_userid, imgSrc);
            selectIdList.add(other_userid);
        } else {
            selectUserMap.remove(other_userid);
            selectIdList.remove(other_userid);
        }
        updateUI();
    }

    /**
     * Width grows by itemWidth plus HSpacing per avatar, capped at six. With 35dp items and 5dp
     * spacing, three picks give 120dp and ten picks stop at 240dp, leaving the rest to the scroll
     * view.
     */
    private void updateUI() {
        int w = 0;
        int size = selectIdList.size();
        if (size > 6) {
            size = 6;
        }
        w = (itemWidth + HSpacing) * size;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout_select_head.getLayoutParams();
        layoutParams.leftMargin = HSpacing;
        layoutParams.width = w;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layout_select_head.setLayoutParams(layoutParams);
        ViewSetUtil.gridViewSpace(selectHeadAdapter, gv_select_img, itemWidth, HSpacing);
        selectHeadAdapter.notifyDataSetChanged();
        // Scrolling fully right keeps the most recently added avatar in view.
        horizontalScroView.fullScroll(View.FOCUS_RIGHT);
        updateDoneButton();
    }

    // 更新确定按钮的文字和颜色
    public void updateDoneButton() {
        // The count comes from selectUserMap, so three selected friends show "确定(3)" in green, and
        // zero shows plain "确定" in gray.
        int count = 0;
        if (selectUserMap != null) {
            count = selectUserMap.size();
        }

        if (count == 0) {
            if (tv_Determine != null) {
                tv_Determine.setText("确定");
                tv_Determine.setTextColor(getResources().getColor(R.color.gray));
            }
        } else {
            if (tv_Determine != null) {
                tv_Determine.setText("确定" + "(" + count + ")");
                tv_Determine.setTextColor(Color.parseColor("#21d720"));
            }

        }
    }


}
