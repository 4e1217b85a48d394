/*
 * Lets the user filter the locally stored chat friends by typing, and either opens a chat with the
 * tapped friend or hands it back to the caller. onCreate loads every friend from ChatDBUtils once.
 * Each edit of the search box rebuilds searchChatFriendBeanList, and the adapter reads that same
 * list instance, so notifyDataSetChanged alone shows the new matches. The intent's "type" extra
 * decides what a tap does: "needToReturn" sets the friend as the activity result, and any other
 * value opens a chat.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.bean.ChatFriendBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.widget.MBaseEditTextView;

import java.util.ArrayList;
import java.util.List;

public class WXContactsSearchActivity extends ChatBaseActivity implements AdapterView.OnItemClickListener {
    private MBaseEditTextView searchET;
    private ListView contactLV;
    private ContactAdapter contactAdapter;
    /**
     * Value of the "type" intent extra. Only "needToReturn" changes the tap behaviour in
     * onItemClick.
     */
    private String type;

    /**
     * Snapshot of every stored friend, read once in onCreate, so friends saved later are not
     * searched until the activity is created again.
     */
    private List<ChatFriendBean> allChatFriendBeanList;
    /**
     * Current matches. The adapter holds this same instance, so it must be cleared and refilled in
     * place, never replaced.
     */
    private List<ChatFriendBean> searchChatFriendBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_contacts_search_activity);
        searchET = (MBaseEditTextView) findViewById(R.id.et_search);
        contactLV = (ListView) findViewById(R.id.listview);
        searchET.addTextChangedListener(searchTextWatcher);

        allChatFriendBeanList = ChatDBUtils.getInstance().queryAllChatFriends();

        View headerView = getLayoutInflater().inflate(R.layout.wx_contacts_search_header, null);
        searchChatFriendBeanList = new ArrayList<ChatFriendBean>();
        contactAdapter = new ContactAdapter(this, searchChatFriendBeanList);
        // The header is added before setAdapter, so ListView wraps contactAdapter and shifts every
        // contact row down by one position.
        contactLV.addHeaderView(headerView);
        contactLV.setAdapter(contactAdapter);
        // No text has been typed yet, so the list, header included, starts hidden.
        showListView();

        contactLV.setOnItemClickListener(this);
        type = getIntent().getStringExtra("type");
    }

    private void showListView(){
        if(searchChatFriendBeanList.size() > 0){
            contactLV.setVisibility(View.VISIBLE);
        } else {
            contactLV.setVisibility(View.GONE);
        }
    }

    public void finishActivityOnClick(View v) {
        finish();
    }

    /**
     * Reads the list it was given by reference, so changes made by the text watcher show up after
     * notifyDataSetChanged.
     */
    class ContactAdapter extends BaseAdapter {

        private Context context;
        public List<ChatFriendBean> chatFriendBeanList;

        public ContactAdapter(Context context, List<ChatFriendBean> chatFriendBeanList) {
            this.context = context;
            this.chatFriendBeanList = chatFriendBeanList;
        }

        @Override
        public int getCount() {
            return chatFriendBeanList.size();
        }

        @Override
        public ChatFriendBean getItem(int position) {
            return chatFriendBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is passed in. Recycled views reuse the
            // ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.wx_contacts_search_item, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.iconIV = (ImageView) convertView.findViewById(R.id.iv_headImg);
                holder.nameTV = (TextView) convertView.findViewById(R.id.tv_name);
                holder.phoneTV = (TextView) convertView.findViewById(R.id.tv_phone);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            ChatFriendBean bean = getItem(position);
            // A missing display name is shown as an empty string.
            holder.nameTV.setText(TextUtils.isEmpty(ChatUtil.getDisplayName(bean)) ? "" : ChatUtil.getDisplayName(bean));
            holder.phoneTV.setText(!TextUtils.isEmpty(bean.getPhone()) ? bean.getPhone() : "");

            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.getPhoto()),
                    holder.iconIV, ImageLoaderConfig.initDisplayOptions(13));

            return convertView;
        }

        class ViewHolder {
            public ImageView iconIV;
            public TextView nameTV;
            public TextView phoneTV;
        }
    }

    TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String searchWord = s.toString().toString();
            // The list is cleared first, so each keystroke rebuilds the matches from the full
            // snapshot and emptying the box leaves no rows.
            searchChatFriendBeanList.clear();
            if (!TextUtils.isEmpty(searchWord)) {
                for (ChatFriendBean bean : allChatFriendBeanList) {
                    // Case-sensitive substring match on name, fname, username or phone. For
                    // example, typing "138" keeps a friend whose phone is "13812345678". Empty
                    // fields are skipped.
                    if ((!TextUtils.isEmpty(bean.getName()) && bean.getName().contains(searchWord))
                            || (!TextUtils.isEmpty(bean.getFname()) && bean.getFname().contains(searchWord))
                            || (!TextUtils.isEmpty(bean.getUsername()) && bean.getUsername().contains(searchWord))
                            || (!TextUtils.isEmpty(bean.getPhone()) && bean.getPhone().contains(searchWord))) {
                        searchChatFriendBeanList.add(bean);
                    }
                }
            }
            contactAdapter.notifyDataSetChanged();
            // Hides the list, header included, when nothing matched.
            showListView();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the parent's adapter rather than contactAdapter, because that wrapper accounts for
        // the header offset. Position 0 is the header, and its item is null because the header was
        // added without data.
        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        ChatFriendBean bean = (ChatFriendBean) adapter.getItem(position);
        // the header row carries no contact
        if (bean == null) {
            return;
        }
        // For "needToReturn", the tapped friend goes back to the caller under "chatFriendBean" and
        // this screen closes. Otherwise a chat opens with the friend's user id and mode 1.
        if("needToReturn".equals(type)){
            Intent data = new Intent();
            data.putExtra("chatFriendBean", bean);
            setResult(RESULT_OK, data);
            finish();
        } else
            ChatToolsNew.toWoXin(this, bean.getUserid().toString(), 1);
    }
}
