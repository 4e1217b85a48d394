/*
 * Finds which of the phone's address-book numbers belong to registered users and lists them
 * alphabetically. On a background ContactThread, contacts are read from the phone-number provider,
 * cleaned and de-duplicated, and each one's list index is recorded in locationPhoneMap. All
 * numbers are then posted to the server as one comma-separated string. The reply goes to the
 * main-thread handler, which pairs each returned phone with its local contact and builds the
 * sorted adapter. A text filter and a letter side bar both work on whatever adapter has been set;
 * before the reply arrives there is no adapter, so neither has any effect.
 */
package com.normelin.royal.chat.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;

import com.normelin.royal.bean.ContectModel;
import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.adapter.Mine_adapter_ContactAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.tools.PinyinConstanceComparator;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal.view.SideBar;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机通讯录
 */
public class PhoneContactsActivity extends ChatBaseActivity implements View.OnClickListener {
    private static final String TAG = PhoneContactsActivity.class.getSimpleName();
    private ListView                       sortListView;
    private SideBar                        sideBar;
    private TextView                       dialog;
    private Mine_adapter_ContactAdapter    cadapter;
    private MyEditText                     editText;

    private CharacterParser                characterParser;                                        // 汉字转化为拼音
    private PinyinConstanceComparator      pinyinConstanceComparator;                              // 根据拼音进行排序


    /**
     * Comma-separated number list sent to the server; ContactThread fills it from phoneSet, and
     * loadContact1 appends to the same builder.
     */
    private StringBuilder requestPhone = new StringBuilder();
    /**
     * Every cleaned number accepted so far; addContact adds to it before the name check, so a
     * number whose contact is dropped for a repeated name still stays here.
     */
    private HashSet<String> phoneSet = new HashSet<>();
    /**
     * Names already used; a second contact with the same display name is skipped even when its
     * number differs.
     */
    private HashSet<String> nameSet = new HashSet<>();

    /**
     * Filled once by ContactThread with loadContact's result; its indices match the values stored
     * in locationPhoneMap because the list starts empty.
     */
    private List<FriendsModel> locationCheckPhone = new ArrayList<>(); // 本机通讯录中的联系人
    /**
     * 手机,在当前电话通讯录中，检查该手机号所在的position
     */
    private Map<String, Integer> locationPhoneMap;

    /**
     * Rebuilt from scratch on each server reply and handed to a new adapter.
     */
    private ArrayList<ContectModel> contectList = new ArrayList<>();
    /**
     * Stays null when there were no numbers or the request threw, and the handler then only
     * dismisses the loading dialog.
     */
    private String jsonString;

    private LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_phone_contacts_activity);

        initViews();
        initData();
    }

    private void initViews() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        editText = (MyEditText) findViewById(R.id.et_search);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setFocusable(true);
        sortListView.setFocusableInTouchMode(true);

        // 搜索框
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // 去掉数字之间的"-"
                Matcher matcher = Pattern.compile("[0-9]*-[0-9]*").matcher(content);
                if (matcher.find()) {
                    StringBuilder sb = new StringBuilder(content);
                    String group = matcher.group();
                    // indexOf finds the first occurrence of the matched text, so only that
                    // occurrence is rewritten in this pass.
                    int start = sb.indexOf(group);
                    sb.replace(start, start + group.length(), group.replace("-", ""));
                    editText.setText(sb.toString());
                    // Moves the cursor to the end; without this, setText would leave it at the
                    // start of the rewritten text.
                    editText.setSelection(editText.getText().toString().length());
                } else {
                    filterAdapter(s.toString());
                }
            }
        });
    }

    private void filterAdapter(CharSequence s) {
        ListAdapter adapter = sortListView.getAdapter();
        // Nothing is filtered until the handler has installed an adapter that is Filterable.
        if (adapter instanceof Filterable) {
            Filter filter = ((Filterable) adapter).getFilter();
            // Empty or null input is sent as a null constraint.
            if (s == null || s.length() == 0) {
                filter.filter(null);
            } else {
                filter.filter(s.toString());
            }
        }
    }

    /**
     * Runs on the main thread after ContactThread posts its message. The message hand-off makes
     * the map and list that the worker wrote visible here.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (loading != null && loading.isShowing())
                loading.dismiss();

            // If what is not 1 or obj is null, nothing is shown after the dialog closes, not even
            // a toast.
            if (msg.what == 1 && msg.obj != null) {
                try {
                    @SuppressWarnings({"unchecked", "rawtypes"})
                    JSONObject jobj = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));

                    if (!jobj.isNull("list")) {
                        JSONArray jarry = jobj.getJSONArray("list");
                        contectList.clear();

                        int len = jarry.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject element = jarry.getJSONObject(i);
                            if (!element.isNull("phone")) {
                                String phone = element.getString("phone");

                                // Phones the server returns that were never indexed locally have
                                // no map entry and are skipped. This includes numbers kept in
                                // phoneSet whose contact was dropped for a repeated name.
                                if (locationPhoneMap.get(phone) != null) {
                                    int location = locationPhoneMap.get(phone);
                                    FriendsModel friendsModel = locationCheckPhone.get(location);

                                    ContectModel contectModel = new ContectModel();

                                    if (!element.isNull("photo")) {
                                        contectModel.setPhoto(element.getString("photo"));
                                    }

                                    if (!element.isNull("other_userid")) {
                                        contectModel.setOther_userid(element.getString("other_userid"));
                                    }

                                    if (!element.isNull("state")) {
                                        contectModel.setState(element.getString("state"));
                                    }

                                    if (!element.isNull("userid")) {
                                        contectModel.setUserid(element.getString("userid"));
                                    }

                                    // The sort letter, phone and name come from the local contact;
                                    // only photo, user ids and state come from the server element.
                                    contectModel.setSortLetters(friendsModel.getSortLetters());
                                    contectModel.setPhone(friendsModel.getPhone());
                                    contectModel.setOname(friendsModel.getName());
                                    contectList.add(contectModel);
                                }
                            }
                        }

                        // 根据a-z进行排序源数据
                        Collections.sort(contectList, pinyinConstanceComparator);

                        // 通讯录存在的手机条目
                        cadapter = new Mine_adapter_ContactAdapter(PhoneContactsActivity.this, contectList);
                        sortListView.setAdapter(cadapter);
                        // The "通信录没有记录" toast appears when the server list has entries but none
                        // match a local phone. The else branch covers a reply with no "list" key.
                        if (cadapter.getCount() == 0)
                            AppTools.showToast(getApplicationContext(), "通信录没有记录");
                    } else {
                        AppTools.showToast(getApplicationContext(), "还未添加好友");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void initData() {
        loading = new LoadingDialog(this, null);
        locationPhoneMap = new HashMap<>();
        characterParser = CharacterParser.getInstance();
        pinyinConstanceComparator = new PinyinConstanceComparator();

        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (null != cadapter) {
                    // Jumps to the first row whose section matches the touched letter; -1 means no
                    // row has that letter.
                    int position = cadapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }

            }
        });

        if (loading != null)
            loading.show();

        // Contact reading and the network call run off the main thread; the handler closes the
        // dialog shown just above.
        new Thread(new ContactThread()).start();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * 从手机获取电话通讯录
     * @return
     */
    @SuppressWarnings("deprecation")
	private List<FriendsModel> loadContact() throws Exception {
        List<FriendsModel> friendsDatas = new ArrayList<>();

        // A contact with several numbers yields one row per number, and each row goes through
        // addContact on its own.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                addContact(friendsDatas, phone, name);
            }
            // The cursor is closed only after a normal loop; if a read throws, the exception goes
            // to ContactThread's catch instead.
            cursor.close();
        }
        
        return friendsDatas;
    }
    
    /**
     * Cleans the number and skips a row when the number or name is empty, or when either was seen
     * before. Otherwise it adds a FriendsModel with a sort letter. For rows "Ann 111" and "Ann
     * 222", only the first is kept.
     */
    private void addContact(List<FriendsModel> friendsDatas, String phone, String name) {
        phone = formatPhone(phone);
        if (friendsDatas == null || AppTools.isEmptyString(phone)) {
            return ;
        }
        if (AppTools.isEmptyString(name)) {
            return ;
        }
        if (!phoneSet.add(phone)) {
            return ;
        }
        if (!nameSet.add(name)) {
            return ;
        }
        
        FriendsModel friendsModel = new FriendsModel();
        friendsModel.setPhone(phone);
        friendsModel.setName(name);

        if (AppTools.isEmptyString(friendsModel.getName())) {
            friendsModel.setName(friendsModel.getPhone());
        }

        // 汉字转换成拼音
        String pinyin = characterParser.getSelling(friendsModel.getName());
        // This needs getSelling to return at least one character for a non-empty name.
        String sortString = pinyin.substring(0, 1).toUpperCase();

        // 正则表达式，判断首字母是否是英文字母
        if (sortString.matches("[A-Z]")) {
            friendsModel.setSortLetters(sortString.toUpperCase());
        } else {
            friendsModel.setSortLetters("#");
        }

        // 通讯录位置
        locationPhoneMap.put(friendsModel.getPhone(), friendsDatas.size());
        friendsDatas.add(friendsModel);
    }

    class ContactThread implements Runnable {

        @Override
        public void run() {
            try {
                locationCheckPhone.addAll(loadContact());

                // HashSet iteration order is unspecified, so the order of numbers in the request
                // can change between runs.
                for (String phone : phoneSet) {
                    requestPhone.append(phone);
                    requestPhone.append(",");
                }

                // 删除末位逗号
                if (requestPhone.length() > 0) {
                    // Removes the trailing comma, so {"111","222"} is sent as "111,222". With no
                    // numbers, no request is made and jsonString stays null.
                    requestPhone.deleteCharAt(requestPhone.length() - 1);
                    // 请求网络接口
                    jsonString = getContectState(requestPhone.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The message is sent even after an exception, so the loading dialog is always
            // dismissed.
            Message msg = handler.obtainMessage(1, jsonString);
            handler.sendMessage(msg);
        }
    }

    /**
     * 加载手机通讯录(正在加载，需要花点时间)...
     * @return
     * @throws Exception
     */
    private List<FriendsModel> loadContact1() throws Exception {
        List<FriendsModel> friendsDatas = new ArrayList<>();
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ ContactsContract.Contacts._ID }, null, null, null);
        Cursor itemCursor;
        while (cursor.moveToNext()) {
            FriendsModel friendsModel = new FriendsModel();
            int id = cursor.getInt(0);
            Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
            itemCursor = contentResolver.query(uri, new String[]{ "mimetype", "data1", "data2" }, null, null, null);
            while (itemCursor.moveToNext()) {
                String data = itemCursor.getString(itemCursor.getColumnIndex("data1"));
                String type = itemCursor.getString(itemCursor.getColumnIndex("mimetype"));

                // 通过data1拿到姓名
                if ("vnd.android.cursor.item/name".equals(type)) {
                    friendsModel.setName(data);
                    // 邮箱信息不处理
                } else if ("vnd.android.cursor.item/email_v2".equals(type)) {

                    // 拿到手机相关信息
                } else if ("vnd.android.cursor.item/phone_v2".equals(type)) {
                    // 通过data1拿到手机号
                    requestPhone.append(formatPhone(data));
                    requestPhone.append(",");
                    friendsModel.setPhone(data);
                }
            }

            if (AppTools.isEmptyString(friendsModel.getName())) {
                friendsModel.setName(friendsModel.getPhone());
            }

            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(friendsModel.getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                friendsModel.setSortLetters(sortString.toUpperCase());
            } else {
                friendsModel.setSortLetters("#");
            }

            // 通讯录位置
            locationPhoneMap.put(friendsModel.getPhone(), friendsDatas.size());
            itemCursor.close();
            friendsDatas.add(friendsModel);
        }
        cursor.close();
        return friendsDatas;
    }

    /**
     * Removes every "-", space and "+86" anywhere in the string, not just at the start. For
     * example, "+86 138-0000-1111" becomes "13800001111". A null or empty input returns "".
     */
    private String formatPhone(String phone) {
        if (!AppTools.isEmptyString(phone)) {
            phone = phone.replace("-", "")
                    .replace(" ", "")
                    .replace("+86", "");
        } else {
            phone = "";
        }

        return phone;
    }

    /**
     * Sends action "returnstate", the logged-in user id and the phone list as a form POST to
     * personcenter.php on the configured host. It returns the reply string that the handler parses
     * as JSON.
     */
    private String getContectState(String phones) {
        // 请求网络数据
        List params = new ArrayList<>();// 请求参数
        params.add(new BasicNameValuePair("action", "returnstate"));
        params.add(new BasicNameValuePair("userid", AppTools.getLoginId()));
        params.add(new BasicNameValuePair("phones", phones));

        String url = UrlContainer.getBaseHost().getServerUrl()+"personcenter.php";
        return MyHttpClientHelper.doPostSubmit(url, params);
    }

}
