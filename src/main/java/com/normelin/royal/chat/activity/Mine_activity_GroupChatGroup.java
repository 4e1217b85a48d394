/*
 * Shows the signed-in user's group chats as two expandable sections, "launched" and "joined", plus
 * a flat search list of the joined groups filtered by the text box. onCreate runs initViews, which
 * reads the intent flags, and then initData, which builds the adapters, shows the cached JSON and
 * asks the server for a fresh list. showList passes each response to getListItem, which rebuilds
 * the sections and resets the search source; a response that parses is written back to ACache.
 * Tapping a group shares its QR code, returns it to the caller, or opens its chat, depending on
 * the flags. An EventBus "update_group_list" event reloads the list.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.ShareCardUtil;
import com.normelin.royal.chat.utils.ACache;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class Mine_activity_GroupChatGroup extends ChatBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key. When its boolean is true, tapping any group shares that group's QR code
     * instead of opening or returning it.
     */
    public static final String isQRCodeKey = "isQRCodeKey";

    /**
     * Stays false when the starting intent does not carry isQRCodeKey.
     */
    private boolean isQRCodeFlag = false;

    private MyEditText ed_txt;
    private ExpandableListView elv_groupchat;
    private ListView lv_groupchatlist;
    private GroupChatAdapter adapter;
    private SearchAdapter adapter_search;
    /**
     * The same list object is handed to GroupChatAdapter, so showList clears and refills it in
     * place. Assigning a new list here would leave the adapter showing the old one.
     */
    private List<Group> grouplists;
    /**
     * getListItem replaces this with a fresh copy of the joined groups and points the search
     * adapter's originList at it.
     */
    private List<GroupChild> searchlist;
    private ACache mACache;
    private String mACacheKey;
    /**
     * Two values are checked: "justSelectGroup" hides the create-group button, and "needToReturn"
     * makes a tap return the group to the caller instead of opening the chat.
     */
    private String type;
    private ImageView iv_Initiate, iv_back;
    private Gson gson;
    private LoadingDialog dialog;
    private LinearLayout ll_eblsgroup, ll_lsgroup;

    // 内部类
    class Group
    {
        String groupname, number;
        private List<GroupChild> listchild;

        public List<GroupChild> getListchild() {
            return listchild;
        }

        public void setListchild(List<GroupChild> listchild) {
            this.listchild = listchild;
        }

        public void addListchild(GroupChild c) {
            listchild.add(c);
        }

        public GroupChild getChildItem(int position) {
            return listchild.get(position);
        }

        public int getChildrenCount() {
            return listchild.size();
        }

        public Group() {
            listchild = new ArrayList<GroupChild>();
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public List<GroupChild> getChildlsit() {
            return listchild;
        }

        public void setChildlsit(List<GroupChild> childlsit) {
            this.listchild = childlsit;
        }

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public void addChildrenItem(GroupChild c) {
            listchild.add(c);
        }

    }

    /**
     * One group chat. Gson fills it by matching the field names gchatid, ico, name and num against
     * keys in each JSON array element.
     */
    class GroupChild
    {
        private String gchatid, ico, name, num;

        public String getGchatid() {
            return gchatid;
        }

        public void setGchatid(String gchatid) {
            this.gchatid = gchatid;
        }

        public String getIco() {
            return ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, because initData attaches adapters and listeners to
        // the views found there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_groupchatgroup);
        initViews();
        initData();
    }

    /**
     * initViews(初始化视图)
     */
    private void initViews() {
        // May be null. Every check on type tests isEmptyString before equals, so a missing extra
        // behaves like a plain listing.
        type = getIntent().getStringExtra("type");
        isQRCodeFlag = getIntent().getBooleanExtra(isQRCodeKey, false);
        ll_eblsgroup = (LinearLayout) findViewById(R.id.ll_eblsgroup);
        ll_lsgroup = (LinearLayout) findViewById(R.id.ll_lsgroup);
        ed_txt = (MyEditText) findViewById(R.id.et_ssfriend);
        iv_back = (ImageView) findViewById(R.id.iv_fh);
        iv_Initiate = (ImageView) findViewById(R.id.iv_fqql);
        // 返回
        iv_back.setOnClickListener(this);
        // 创建群聊
        iv_Initiate.setOnClickListener(this);
        elv_groupchat = (ExpandableListView) findViewById(R.id.elv_groupchat);
        lv_groupchatlist = (ListView) findViewById(R.id.lv_groupchatlist);
        // Created hidden. Only udpateList shows it, and both network callbacks dismiss it.
        dialog = new LoadingDialog(this, null);

        if (!AppTools.isEmptyString(type) && type.equals("justSelectGroup")) {
            iv_Initiate.setVisibility(View.GONE);
        }
    }

    /**
     * initData(初始化数据)
     */
    private void initData() {
        // gson must exist before showList runs at the end of this method, because getListItem uses
        // it.
        gson = new Gson();
        grouplists = new ArrayList<Group>();
        adapter = new GroupChatAdapter(this, grouplists);
        searchlist = new ArrayList<GroupChild>();
        adapter_search = new SearchAdapter(this, searchlist);
        elv_groupchat.setAdapter(adapter);
        lv_groupchatlist.setAdapter(adapter_search);
        ed_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search filter runs before the panels switch, so the flat list starts
                // refreshing as soon as it becomes visible.
                filterAdapter(s.toString());

                // An empty box shows the expandable sections, and any text shows the search list.
                // For example, typing "a" swaps to the search list, and deleting it swaps back.
                if (ed_txt.getText().toString().length() == 0) {
                    ll_eblsgroup.setVisibility(View.VISIBLE);
                    ll_lsgroup.setVisibility(View.GONE);
                } else {
                    ll_eblsgroup.setVisibility(View.GONE);
                    ll_lsgroup.setVisibility(View.VISIBLE);
                }
            }
        });
        lv_groupchatlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position indexes the adapter's current filtered list, not searchlist, so the
                // item comes from adapter_search.getItem.
                if (searchlist != null) {
                    GroupChild gc = adapter_search.getItem(position);
                    if (isQRCodeFlag) {
                        sharedGroupQRCode(gc.getGchatid());
                    } else {
                        if (!AppTools.isEmptyString(type) && type.equals("needToReturn")) {
                            Intent intent = new Intent();
                            intent.putExtra("name", gc.getName());
                            intent.putExtra("id", gc.getGchatid());
                            intent.putExtra("headPhoto", gc.getIco());
                            // Result code 1 carries the extras name, id and headPhoto back to the
                            // activity that started this one.
                            setResult(1, intent);
                            finish();

                        } else {
                            intoChat(gc);
                        }

                    }

                }
            }
        });
        // Same three-way choice as the search list: QR share, return result, or open chat.
        elv_groupchat.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int GroupPosition, int childPosition, long id) {
                if (grouplists != null) {
                    GroupChild gc = grouplists.get(GroupPosition).getChildItem(childPosition);
                    if (isQRCodeFlag) {
                        sharedGroupQRCode(gc.getGchatid());
                    } else {
                        if (!AppTools.isEmptyString(type) && type.equals("needToReturn")) {
                            Intent intent = new Intent();
                            intent.putExtra("name", gc.getName());
                            intent.putExtra("id", gc.getGchatid());
                            intent.putExtra("headPhoto", gc.getIco());
                            setResult(1, intent);
                            finish();

                        } else {
                            intoChat(gc);
                        }

                    }

                }
                // Returning false reports the click as not handled.
                return false;
            }
        });
        // The cached response is drawn first so the list appears at once, and the network call
        // then replaces it.
        mACache = ACache.get(this);
        mACacheKey = ChatUtil.getACacheKey("group_chat_list");
        showList(mACache.getAsString(mACacheKey));
        loadGroupListInfomation();
    }

    /**
     * On success the saved image path is posted under the tag "BUS_GROUP_CODE" and the screen
     * closes. On failure nothing happens, so the user stays on this list.
     */
    private void sharedGroupQRCode(String gid) {
        ShareCardUtil.sendGroupCode(this, gid, new ShareCardUtil.IgroupQRCodeCallback() {
            @Override
            public void QRCodeSucess(String sdcardPath) {
                EventBus.getDefault().post(sdcardPath, "BUS_GROUP_CODE");
                finish();
            }

            @Override
            public void QRCodeFail() {
            }
        });
    }

    /**
     * Empty or null text is passed as a null constraint, which makes GroupFilter return the whole
     * unfiltered list.
     */
    private void filterAdapter(CharSequence constraint) {
        ListAdapter adapter = lv_groupchatlist.getAdapter();
        if (adapter instanceof Filterable) {
            Filter filter = ((Filterable) adapter).getFilter();
            if (constraint == null || constraint.length() == 0) {
                filter.filter(null);
            } else {
                filter.filter(constraint.toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fh:
                finish();
                break;
            case R.id.iv_fqql:
                // Opens the group editor in create mode with an empty "gourpid" extra and with its
                // own group selection hidden.
                Intent intent = new Intent(this, Mine_activity_GroupChatactivity.class);
                intent.putExtra("gourpid", "");
                intent.putExtra("type", "create");
                intent.putExtra("hideSelectGroup", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Wraps the activity's grouplists. Group and child ids are just their positions, so
     * hasStableIds reports false.
     */
    class GroupChatAdapter extends BaseExpandableListAdapter {

        private List<Group> list;
        private Context context;
        private LayoutInflater inflater;

        public GroupChatAdapter(Context context, List<Group> list) {
            super();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Indexes straight into the section's child list, so positions must match what
            // getChildrenCount reported.
            return list.get(groupPosition).getChildItem(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View cview, ViewGroup parent) {
            ViewHolder vh;
            if (cview == null) {
                vh = new ViewHolder();
                cview = inflater.inflate(R.layout.groupchatgroupchild, null);
                vh.iv_head = (ImageView) cview.findViewById(R.id.iv_head);
                vh.tv_name = (TextView) cview.findViewById(com.alrevex.api.R.id.tv_title);
                vh.tv_num = (TextView) cview.findViewById(R.id.tv_num);
                cview.setTag(vh);
            } else {
                vh = (ViewHolder) cview.getTag();
            }
            GroupChild gc = list.get(groupPosition).getChildItem(childPosition);
            vh.tv_name.setText(gc.getName());
            // The member count is shown in brackets with the suffix 人; a num of "12" displays as
            // "(12人)".
            vh.tv_num.setText("(" + gc.getNum() + "人)");
            ImageLoader.getInstance().displayImage(gc.getIco(), vh.iv_head, ImageLoaderConfig.initDisplayOptions(13));
            return cview;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return list.get(groupPosition).getChildrenCount();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View gview, ViewGroup parent) {
            ViewHolder vh;
            if (gview == null) {
                vh = new ViewHolder();
                gview = inflater.inflate(R.layout.groupchatgroup, null);
                vh.tv_gname = (TextView) gview.findViewById(R.id.tv_wdedl);
                vh.tv_gnum = (TextView) gview.findViewById(R.id.gnum);
                gview.setTag(vh);
            } else {
                vh = (ViewHolder) gview.getTag();
            }
            Group group = list.get(groupPosition);
            vh.tv_gname.setText(group.getGroupname());
            // The header shows how many groups the section holds; a section with 3 groups displays
            // "(3)".
            vh.tv_gnum.setText("(" + list.get(groupPosition).getChildrenCount() + ")");

            return gview;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * Shared by child rows and section headers. Child rows fill iv_head, tv_name and tv_num, while
     * headers fill only tv_gname and tv_gnum.
     */
    class ViewHolder
    {
        ImageView iv_head;
        TextView tv_name, tv_num;
        TextView tv_gname, tv_gnum;
    }

    /**
     * list is what is on screen, originList is the unfiltered joined groups, and newList keeps the
     * last filter result.
     */
    class SearchAdapter extends BaseAdapter implements Filterable {
        List<GroupChild> list, originList, newList;
        Context context;
        LayoutInflater inflater;
        GroupFilter filter;

        public List<GroupChild> getNewList() {
            return newList;
        }

        public void setNewList(List<GroupChild> list) {
            this.newList = list;
        }

        private SearchAdapter(Context context, List<GroupChild> list) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.list = list;
            // Both references start as the same list. Filtering later replaces list, while
            // getListItem replaces originList.
            this.originList = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public GroupChild getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder vh;
            if (view == null) {
                vh = new ViewHolder();
                view = inflater.inflate(R.layout.groupchatgroupchild, null);
                vh.iv_head = (ImageView) view.findViewById(R.id.iv_head);
                vh.tv_name = (TextView) view.findViewById(com.alrevex.api.R.id.tv_title);
                vh.tv_num = (TextView) view.findViewById(R.id.tv_num);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            GroupChild g = list.get(position);
            // The name is redrawn with the current search text highlighted, so rows follow the
            // text box without storing the query.
            vh.tv_name.setText(ChatUtil.getSearchHighLightText(g.getName(),
                    ed_txt.getText().toString()));
            vh.tv_num.setText("(" + g.getNum() + "人)");
            ImageLoader.getInstance().displayImage(g.getIco(), vh.iv_head, ImageLoaderConfig.initDisplayOptions(13));
            return view;
        }

        @Override
        public Filter getFilter() {
            // Created lazily once and reused for every later filter call.
            if (filter == null) {
                filter = new GroupFilter();
            }
            return filter;
        }

        private class GroupFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<GroupChild> newValue = new ArrayList<GroupChild>();
                String filterString = "";
                if (!TextUtils.isEmpty(constraint)) {
                    filterString = constraint.toString().trim().toLowerCase();
                }

                // Blank or whitespace-only text returns originList itself rather than a copy. A
                // query of "   " therefore lists every joined group while the search panel is
                // showing.
                if (TextUtils.isEmpty(filterString)) {
                    newValue = originList;
                } else {
                    for (GroupChild bean : originList) {
                        String name = bean.getName();
                        if (!TextUtils.isEmpty(name)) {
                            if (name.toLowerCase().indexOf(filterString) != -1)
                                newValue.add(bean);
                        }
                    }
                }
                // Runs on the Filter worker thread, so newList can change while the UI thread is
                // reading list.
                setNewList(newValue);

                results.values = newValue;
                results.count = newValue.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Android calls this on the UI thread. The displayed list is swapped for the
                // filtered one and the view is refreshed, whether or not anything matched.
                SearchAdapter.this.list = (List<GroupChild>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void intoChat(GroupChild gc) {
        // Opens the chat screen for this group id with 0 as the extra argument.
        ChatToolsNew.toWoXin(Mine_activity_GroupChatGroup.this, gc.getGchatid(), 0);
    }

    /**
     * Fetches the list for the current login id. The dialog is dismissed on both paths, and an
     * error leaves the groups on screen unchanged.
     */
    private void loadGroupListInfomation() {
        ChatHttpUtils.getInstance().getMyGroupChatList(AppTools.getLoginId(), new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onResponse(String response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The BOM is stripped before the empty check, so a body that holds only a BOM
                // counts as empty and shows the "暂无数据" toast without touching the list.
                response = AppTools.removeUtf8_BOM(response);
                if (!AppTools.isEmptyString(response)) {
                    showList(response);
                } else {
                    AppTools.showToast(Mine_activity_GroupChatGroup.this, "暂无数据");
                }
            }
        });
    }

    /**
     * A null parse result keeps the current sections and skips caching. Any non-null result
     * replaces the sections and stores the raw response as the new cache.
     */
    private void showList(String response) {
        List<Group> list = getListItem(response);
        if (list != null) {
            grouplists.clear();
            grouplists.addAll(list);
            mACache.put(mACacheKey, response);
        }
        // Every group is expanded after notifyDataSetChanged, so the loop sees the new group count
        // and both sections start open.
        adapter.notifyDataSetChanged();
        int groupCount = adapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            elv_groupchat.expandGroup(i);
        }
    }

    /**
     * Builds the two sections in a fixed order, launched first and joined second. As a side effect
     * it rebuilds the search source from the joined array.
     */
    public List<Group> getListItem(String response) {
        // Parallel arrays: index i pairs a JSON key with the header text shown for it.
        String[] ziduang = {"launched", "join"};
        String[] groupname = {"我发起的群", "我加入的群"};
        List<Group> list = new ArrayList<Group>();
        try {
            response = AppTools.removeUtf8_BOM(response);
            JSONObject jsonobject = new JSONObject(response);
            String status = jsonobject.optString("status");
            // Any status other than "success" returns an empty list. showList then clears the
            // groups on screen, and that response is still cached.
            if ("success".equals(status)) {
                for (int i = 0; i < ziduang.length; i++) {
                    Group group = new Group();
                    group.setGroupname(groupname[i]);

                    // getString throws if a key is missing. The JSONException is caught and null
                    // is returned, so showList keeps the current groups and nothing is cached.
                    JSONArray qunlist_array = new JSONArray(jsonobject.getString(ziduang[i]));
                    for (int j = 0; j < qunlist_array.length(); j++) {
                        // Each array element is turned back into a string and parsed by Gson into
                        // a GroupChild.
                        GroupChild gc = gson.fromJson(qunlist_array.getString(j), GroupChild.class);
                        group.addChildrenItem(gc);
                    }

                    // Only the "join" array feeds the search list, so typing in the search box
                    // finds joined groups but never launched ones. The search adapter is pointed
                    // at a fresh copy and the current search text is applied to it again.
                    if (ziduang[i].equals("join") && group.getChildlsit() != null) {
                        // The copy keeps the search source apart from the section's own child
                        // list.
                        searchlist = new ArrayList<GroupChild>(group.getChildlsit());
                        adapter_search.originList = searchlist;
                        filterAdapter(ed_txt.getText().toString());
                    }

                    // A section is added even when its array is empty, so an empty section still
                    // gets a header reading "(0)".
                    list.add(group);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }

    /**
     * Triggered by any EventBus post with the tag "update_group_list". The String argument is
     * ignored, and the loading dialog stays up until the request finishes.
     */
    @Subscriber(tag = "update_group_list")
    public void udpateList(String empty) {
        if (dialog != null) {
            dialog.show();
        }
        loadGroupListInfomation();
    }
}
