/*
 * Shows the logged-in user's blacklist as a searchable list grouped by letter, and lets the user
 * remove entries from it. onCreate wires the views, then initData builds the adapter over
 * mBlankList and calls loadBlackList. On success, loadBlackList hands the server list to showList,
 * which tags each entry with a sort letter, sorts the list and refreshes the adapter. Typing in
 * the search box runs the adapter's filter, which swaps the shown rows for a matching subset, and
 * the side bar jumps to the first row of a letter. A long press offers deletion; a successful
 * server call drops the entry from mBlankList and blackSet and then clears the search box.
 */
package com.normelin.royal.chat.activity;

import android.app.Dialog;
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;

import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpResponseHandler;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.BlackBean;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal.view.SideBar;
import com.normelin.royal_home.R;
import com.alrevex.dialog.common.MBaseCenterDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import okhttp3.Request;

import org.simple.eventbus.Subscriber;

public class BlackListActivity extends ChatBaseActivity {

    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private BlackListAdapter mAdapter;
    private MyEditText editText;

    private LoadingDialog loading;

    /**
     * Blocked user ids taken from ChatCacheUtil. showList refills it from the server list and a
     * successful removal drops the id, so it tracks the same ids as mBlankList.
     */
    private HashSet<String> blackSet;

    private MBaseCenterDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_black_list_activity);
        initViews();
        initData();
    }

    private void initViews() {
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        // 搜索框
        editText = (MyEditText) findViewById(R.id.et_search);

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setFocusable(true);
        sortListView.setFocusableInTouchMode(true);

        // 根据输入框输入值的改变来过滤搜索
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterAdapter(s.toString());
            }
        });

    }

    /**
     * Null and empty input both reach the filter as null, which ItemFilter treats as no constraint
     * and answers with the whole allList. The instanceof check means nothing is filtered if the
     * list's adapter is not Filterable.
     */
    private void filterAdapter(CharSequence constraint) {
        ListAdapter mAdapter = sortListView.getAdapter();
        if (mAdapter instanceof Filterable) {
            Filter filter = ((Filterable) mAdapter).getFilter();
            if (constraint == null || constraint.length() == 0) {
                filter.filter(null);
            } else {
                filter.filter(constraint.toString());
            }
        }
    }

    private void initData() {
        // Must be assigned before loadBlackList runs, because showList calls blackSet.clear()
        // without a null check.
        blackSet = ChatCacheUtil.getInstance().getBlackList();

        loading = new LoadingDialog(this, null);

        // Set here, before any server response can reach showList, which calls characterParser for
        // every entry.
        characterParser = CharacterParser.getInstance();

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (mAdapter != null) {
                    // The section number is the letter's char code, matching
                    // getSectionForPosition: touching "C" asks for section 67. A result of -1
                    // means no row carries that letter, so the list does not move.
                    int position = mAdapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        sortListView.setSelection(position);
                    }
                }
            }
        });

        // The same mBlankList object becomes both allList and adapterList. Later changes to
        // mBlankList therefore appear after notifyDataSetChanged without rebuilding the adapter.
        mAdapter = new BlackListAdapter(this, mBlankList);
        sortListView.setAdapter(mAdapter);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the rows currently shown, which may be a filtered subset, so
                // the entry is read from getAdapterList rather than mBlankList.
                if (mAdapter.getAdapterList() != null && position >= 0 && position < mAdapter.getAdapterList().size()) {
                    BlackBean data = mAdapter.getAdapterList().get(position);
                    if (data != null) {
                        if (!AppTools.isEmptyString(data.getUserid())) {
                            //跳转到个人资料界面
                            Intent intent = PeopleInformationActivity.obtainIntent(BlackListActivity.this, data.getUserid());
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        sortListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int selPos, long id) {

                // selPos is captured as final so the dialog callback acts on the long-pressed row.
                // The dialog's own position argument is not read, since the dialog holds only the
                // one "删除" item.
                deleteDialog = new MBaseCenterDialog(BlackListActivity.this);
                deleteDialog.addItemView("删除");
                deleteDialog.setOnMBaseCenterDialogItemOnClick(new MBaseCenterDialog.OnMBaseCenterDialogItemOnClick() {

                    @Override
                    public void mbaseCenterDialogItemOnClick(AdapterView<?> parent,
                                                             View view, int position, long id, Dialog mbaseDialog) {
                        if (mAdapter.getAdapterList() != null && selPos >= 0 && selPos < mAdapter.getAdapterList().size()) {
                            BlackBean data = mAdapter.getAdapterList().get(selPos);
                            if (data != null) {
                                removeFromBlackList(data);
                            }
                        }
                    }

                });
                deleteDialog.show();

                // Returning true consumes the long press, so onItemClick does not also fire for
                // the same touch.
                return true;
            }
        });

        loadBlackList();
    }

    private void removeFromBlackList(final BlackBean data) {
        // Shown only if not already showing; both callbacks below dismiss it.
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
        ChatHttpUtils.getInstance().delFromBlackList(AppTools.getLoginId(), data.getUserid(), new OkHttpClientManager.ResultCallback<ChatBaseResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                AppTools.showToast(BlackListActivity.this, "请求失败");

                // On failure only a toast is shown; the list and blackSet stay unchanged.
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
            }

            @Override
            public void onResponse(ChatBaseResponse response) {
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }
                if (response != null) {
                    // Local state changes only when status is "success"; any other status just
                    // shows the server message, and a null response does nothing beyond hiding the
                    // dialog.
                    if ("success".equals(response.status)) {
                        AppTools.showToast(BlackListActivity.this, response.message);
                        if (BlackListActivity.this.blackSet != null) {
                            BlackListActivity.this.blackSet.remove(data.getUserid());
                        }
                        // data came from adapterList, whose elements are the same objects held in
                        // mBlankList. When a search is active, adapterList is a separate filtered
                        // list; clearing the text on the next line reruns the filter with null,
                        // which republishes allList without the removed entry.
                        mBlankList.remove(data);
                        mAdapter.notifyDataSetChanged();
                        editText.setText("");
                    } else {
                        AppTools.showToast(BlackListActivity.this, response.message);
                    }
                }
            }
        });
    }

    private void loadBlackList() {
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }

        // A success callback with null data leaves the current list as it is. A failure shows
        // errMsg only when it is non-empty.
        ChatHttpUtils.getInstance().getBlackList(AppTools.getLoginId(), new ChatHttpResponseHandler<ArrayList<BlackBean>>() {

            @Override
            public void onSuccess(ArrayList<BlackBean> data, String... message) {
                if (BlackListActivity.this.loading != null && BlackListActivity.this.loading.isShowing()) {
                    BlackListActivity.this.loading.dismiss();
                }
                if (data != null) {
                    showList(data);
                }
            }

            @Override
            public void onFailure(Throwable t, String errMsg) {
                super.onFailure(t, errMsg);
                if (BlackListActivity.this.loading != null && BlackListActivity.this.loading.isShowing()) {
                    BlackListActivity.this.loading.dismiss();
                }
                if (!AppTools.isEmptyString(errMsg)) {
                    AppTools.showToast(BlackListActivity.this, errMsg);
                }
            }

        });
    }

    private ArrayList<BlackBean> mBlankList = new ArrayList<BlackBean>();

    /**
     * Rebuilds mBlankList and blackSet in place instead of replacing them, because the adapter and
     * the cache hold these same objects.
     */
    private void showList(ArrayList<BlackBean> list) {

        if (list != null) {
            mBlankList.clear();
            blackSet.clear();
            for (BlackBean blank : list) {
                String pinyin = characterParser.getSelling(blank.getName());
                // Takes the first character of the spelling and uppercases it. A spelling of "li"
                // gives "L"; an empty spelling gives "#"; a spelling starting with "3" gives "3",
                // which fails the [A-Z] test below and also becomes "#".
                String sortString = TextUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

                if (sortString.matches("[A-Z]")) {
                    blank.setSortLetters(sortString.toUpperCase());
                } else {
                    blank.setSortLetters("#");
                }

                mBlankList.add(blank);
                blackSet.add(blank.getUserid());
            }

            // 根据a-z进行排序
            Collections.sort(mBlankList, new Comparator<BlackBean>() {

                @Override
                public int compare(BlackBean o1, BlackBean o2) {
                    if (o1.getSortLetters().equals(o2.getSortLetters())) {
                        return 0;
                    } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                        return -1;
                    } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                        return 1;
                    } else {
                        return o1.getSortLetters().compareTo(o2.getSortLetters());
                    }
                }
            });
            // When no search is active, adapterList is mBlankList itself, so the sorted order is
            // what the list shows.
            mAdapter.notifyDataSetChanged();
        }
    }

    //////////////////////////////////
    //拼音转换类
    private CharacterParser characterParser;


    /**
     * Keeps two lists: allList holds the full data and adapterList holds the rows on screen, which
     * the filter replaces. Each section is identified by the char code of a row's uppercase sort
     * letter.
     */
    class BlackListAdapter extends BaseAdapter implements SectionIndexer, Filterable {

        private LayoutInflater inflater;

        // 原始数据源
        private ArrayList<BlackBean> allList = null;
        // 适配器数据源
        private ArrayList<BlackBean> adapterList = null;

        private ItemFilter filter;

        public BlackListAdapter(Context mContext, ArrayList<BlackBean> list) {
            super();
            this.inflater = LayoutInflater.from(mContext);
            this.adapterList = list;
            this.allList = list;
        }

        public ArrayList<BlackBean> getAdapterList() {
            return adapterList;
        }

        @Override
        public int getCount() {
            // Counts the shown rows, which may be a filtered subset.
            return this.adapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.adapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.black_list_item_layout, null);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The letter header appears only on the first row of its section. With rows A, A, B,
            // rows 0 and 2 show headers and row 1 hides its header.
            BlackBean blackbean = adapterList.get(position);
            // 根据position获取分类的首字母的char ascii值
            int section = getSectionForPosition(position);
            // 如果当前位置等于该分类首字母的Char的位置
            if (position == getPositionForSection(section)) {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(blackbean.getSortLetters());
            } else {
                // GONE is set explicitly because a recycled view may still show a header from an
                // earlier row.
                viewHolder.tvLetter.setVisibility(View.GONE);
            }
            viewHolder.tvTitle.setText(blackbean.getName());
            return convertView;
        }

        private class ViewHolder {
            TextView tvTitle;
            TextView tvLetter;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the char code of the sort letter's first character, for example 35 for "#"
            // and 66 for "B".
            return adapterList.get(position).getSortLetters().charAt(0);
        }

        @Override
        public int getPositionForSection(int section) {
            // Linear scan for the first shown row whose uppercased sort letter equals section. It
            // returns -1 when no row matches, and it runs once per getView call.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = adapterList.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public Object[] getSections() {
            // No section labels are provided; the indexer is used here only for the two position
            // lookups.
            return null;
        }

        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new ItemFilter();
            }
            return filter;
        }

        /**
         * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
         * thread, so adapterList is only reassigned on the UI thread.
         */
        class ItemFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<BlackBean> list = new ArrayList<BlackBean>();
                String filterString = "";
                if (!TextUtils.isEmpty(constraint)) {
                    // The constraint is trimmed and lowercased for a case-insensitive substring
                    // match on the name. "  Li " becomes "li", which matches both "Lily" and
                    // "Ali".
                    filterString = constraint.toString().trim().toLowerCase();
                }
                String filterableString = "";

                if (TextUtils.isEmpty(filterString)) {
                    // Returns allList itself rather than a copy, so after publishing, adapterList
                    // is again the same object as mBlankList.
                    list = allList;
                } else {
                    for (BlackBean blank : allList) {
                        filterableString = blank.getName();
                        if (!TextUtils.isEmpty(filterableString) && filterableString.toLowerCase().contains(filterString)) {
                            list.add(blank);
                        }
                    }
                }
                results.values = list;
                results.count = list.size();

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A zero count triggers notifyDataSetInvalidated; any other count triggers
                // notifyDataSetChanged.
                adapterList = (ArrayList<BlackBean>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        }

    }

    // 收到黑名单更新事件后重新加载并清空搜索框
    @Subscriber(tag = "update_black_list")
    public void updateBlackList(String tag) {
        loadBlackList();
        // Clearing the text also runs the filter with null, so the reloaded list is shown
        // unfiltered.
        editText.setText("");
    }

}
