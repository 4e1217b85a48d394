/*
 * Shows the express and logistics companies passed in the launching intent as a letter-indexed,
 * searchable list and returns the picked company to the caller. onCreate reads the list, initViews
 * finds and wires the widgets, and initData turns each company into a FriendsModel in
 * SourceDateList. initData also sorts that list with default companies on top and hooks the side
 * bar, item taps and search box to the adapter. Tapping a company finishes with result code 1 and
 * the company's two names. The row just past the list instead opens a dialog that posts a tracking
 * number and company name to the server.
 */
package com.normelin.royal.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.GetLogisticsListAdapter;
import com.normelin.royal.bean.ExpressCompanyBean;
import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.PinyinComparator;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal.view.SideBar_Logistics;
import com.normelin.royal_home.R;
import com.elsabex.util.PreferenceUtils;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.order.OrderApi;
import com.alrevex.bean.order.ResponMetaBean;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetLogisticsListActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Backs the adapter; its row positions are what the side bar and the item click listener index
     * into.
     */
    private ListView sortListView;
    private MyEditText searchView;
    private ImageView mIvSearch;
    private SideBar_Logistics sideBar;
    /**
     * Handed to the side bar through setTextView; the activity never writes to it itself.
     */
    private TextView dialog;
    private GetLogisticsListAdapter adapter;
    private CharacterParser characterParser;
    /**
     * Filled by getLocationContact and then sorted in place, so it must be complete before the
     * sort in initData runs.
     */
    private List<FriendsModel> SourceDateList = new ArrayList<FriendsModel>();
    /**
     * Companies from the "ExpressCompanyBean" intent extra; getLocationContact iterates it, so the
     * extra must be present and non-null.
     */
    private List<ExpressCompanyBean> mList;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    private RelativeLayout mSearchLayout;
    private RelativeLayout mSearchLayoutTrue;
    private TextView mTvSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so the chosen text-size theme is in force
        // when the layout is inflated.
        initTheme();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getlogisticslist);
        ViewSetUtil.setChatActivityTranslucentStatus(this);
        // The unchecked cast relies on the caller putting a serializable List of
        // ExpressCompanyBean under this key.
        mList = (List<ExpressCompanyBean>) getIntent().getSerializableExtra("ExpressCompanyBean");
        initViews();
        // initViews must come first, because initData attaches the adapter and listeners to the
        // views it finds.
        initData();
    }

    private void initTheme() {
        // Each branch re-reads the "wxtheme" preference, defaulting to the normal size; a stored
        // value matching none of the five names leaves the manifest theme unchanged.
        if (PreferenceUtils.getPrefString(this, "wxtheme",
                                          "WXTheme_textSize_normal").equals("WXTheme_textSize_small")) {
            setTheme(R.style.WXTheme_textSize_small);
        } else if (PreferenceUtils.getPrefString(this, "wxtheme",
                                                 "WXTheme_textSize_normal").equals("WXTheme_textSize_normal")) {
            setTheme(R.style.WXTheme_textSize_normal);
        } else if (PreferenceUtils.getPrefString(this, "wxtheme",
                                                 "WXTheme_textSize_normal").equals("WXTheme_textSize_large")) {
            setTheme(R.style.WXTheme_textSize_large);
        } else if (PreferenceUtils.getPrefString(this, "wxtheme",
                                                 "WXTheme_textSize_normal").equals("WXTheme_textSize_larger")) {
            setTheme(R.style.WXTheme_textSize_larger);
        } else if (PreferenceUtils.getPrefString(this, "wxtheme",
                                                 "WXTheme_textSize_normal").equals("WXTheme_textSize_largest")) {
            setTheme(R.style.WXTheme_textSize_largest);
        }

    }

    private void initViews() {
        sideBar = (SideBar_Logistics) this.findViewById(R.id.sidrbar);
        dialog = (TextView) this.findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sortListView = (ListView) this.findViewById(R.id.country_lvcountry);
        mIvSearch = (ImageView) this.findViewById(R.id.imageview_search);
        setTitle("选择快递/物流信息");
        searchView = (MyEditText) this.findViewById(R.id.et_search);
        // The search field starts hidden behind mSearchLayout; tapping that layout swaps them (see
        // onClick).
        searchView.setHint("搜索快递公司");
        mSearchLayout = (RelativeLayout) this.findViewById(R.id.rl_search_layout);
        mSearchLayoutTrue = (RelativeLayout) this.findViewById(R.id.rl_search_layout_true);
        mTvSearchView = (TextView) this.findViewById(R.id.tv_search_view);
        mSearchLayout.setOnClickListener(this);
        mTvSearchView.setOnClickListener(this);
    }

    private void initData() {
        // Must be set before getLocationContact, which calls getSelling on it for every company.
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        getLocationContact();
        // The adapter gets the same list object, so the in-place sort below reorders what it
        // shows.
        adapter = new GetLogisticsListAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar_Logistics.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // The adapter's -2 result jumps to the top; -1 leaves the list where it is.
                if (position == -2) {
                    sortListView.setSelection(0);
                } else if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });
        pinyinComparator = new PinyinComparator();
        Collections.sort(SourceDateList, new Comparator<FriendsModel>() {

            @Override
            public int compare(FriendsModel lhs, FriendsModel rhs) {
                // Default companies carry "☆" and sort first; "@" sorts last. For example lhs "☆",
                // rhs "A" reaches the third branch and returns -1. A null letter compares as "",
                // so it lands after "☆" rows but before letters.
                if (lhs.getSortLetters() != null
                        && lhs.getSortLetters().equals(rhs.getSortLetters())) {
                    return 0;
                } else if ("@".equals(lhs.getSortLetters())
                        || "☆".equals(rhs.getSortLetters())) {
                    return 1;
                } else if ("☆".equals(lhs.getSortLetters())
                        || "@".equals(rhs.getSortLetters())) {
                    return -1;
                } else {
                    String s1 = lhs.getSortLetters();
                    if (s1 == null)
                        s1 = "";
                    String s2 = rhs.getSortLetters();
                    if (s2 == null)
                        s2 = "";
                    return s1.compareTo(s2);
                }
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // the position just past the list opens the manual entry dialog
                if (position != adapter.getNewList().size()) {
                    FriendsModel item = adapter.getNewList().get(position);
                    // The placeholder row with this name is ignored, so no result is returned for
                    // it.
                    if (item.getName().equals("暂无搜索结果")) {
                        return;
                    }
                    Intent data = new Intent();
                    data.putExtra("name", item.getName());
                    data.putExtra("noname", item.getNoFname());
                    // The caller reads "name" (the company's shipping value) and "noname" (its
                    // ship_name) from result code 1.
                    setResult(1, data);
                    finish();
                } else {
                    showPostGisticsDialog();
                }
            }
        });
        searchView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Only an emptied box acts here; the pattern needs a hyphen, so it cannot match ""
                // and the else branch runs filterAdapter(""), which clears the filter. Non-empty
                // text is filtered from the tv_search_view tap instead.
                if (0 == s.length()) {
                    String str = s.toString();
                    Pattern pattern = Pattern.compile("[0-9]*-[0-9]*");
                    Matcher matcher = pattern.matcher(str);
                    if (matcher.find()) {
                        StringBuilder builder = new StringBuilder(str);
                        String str1 = matcher.group();
                        int startIndex = builder.indexOf(str1);
                        int endIndex = startIndex + str1.length();
                        String str2 = str1.replace("-", "");
                        builder.replace(startIndex, endIndex, str2);
                        searchView.setText(builder.toString());
                        searchView.setSelection(searchView.getText().toString()
                                                        .length());
                    } else {
                        filterAdapter(s.toString());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void showPostGisticsDialog() {
        // The dialog is local and not kept by the activity; its buttons close over it to dismiss
        // it.
        final Dialog dialog = new Dialog(GetLogisticsListActivity.this, R.style.mbasewaitdialog_style);
        dialog.setContentView(R.layout.dialog_edit_logistics);
        dialog.show();
        final EditText logisticsDanhao = (EditText) dialog.findViewById(R.id.et_logistics_danhao);
        final EditText logisticsGongsi = (EditText) dialog.findViewById(R.id.et_logistics_gongsi);
        TextView mBtnCancel = (TextView) dialog.findViewById(R.id.tv_logistics_cancel);
        TextView mBtnOK = (TextView) dialog.findViewById(R.id.tv_logistics_post);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tv_dahao = logisticsDanhao.getText().toString().trim();
                String tv_gongsi = logisticsGongsi.getText().toString().trim();
                // Both fields are trimmed and required; the first empty one gets a toast and the
                // dialog stays open.
                if (TextUtils.isEmpty(tv_dahao)) {
                    AppTools.showToast("物流/快递单号不能为空!");
                } else if (TextUtils.isEmpty(tv_gongsi)) {
                    AppTools.showToast("物流/快递公司不能为空!");
                } else {
                    // The request is asynchronous; its result only shows a toast, with the server
                    // body shown only when isSuccess is true.
                    OrderApi.gotoPostLogistics(UrlContainer.getPostLogisticsUrl(), logisticsDanhao.getText().toString().trim(),
                                               logisticsGongsi.getText().toString().trim(), new BaseMetaCallBack<ResponMetaBean>() {
                                                   @Override
                                                   public void onError(int statusCode, String response, int errno) {
                                                       AppTools.showToast("亲!网络开小差了");
                                                   }

                                                   @Override
                                                   public void onSuccess(
                                                           ResponMetaBean responMetaBean,
                                                           int code) {
                                                       if (responMetaBean.isSuccess()) {
                                                           AppTools.showToast(responMetaBean.body);
                                                       }
                                                   }
                                               });
                    // Dismissed as soon as the request is sent, without waiting for the callback.
                    dialog.dismiss();
                }
            }
        });
    }


    private void filterAdapter(CharSequence constraint) {
        ListAdapter ladapter = sortListView.getAdapter();
        // Does nothing unless the adapter implements Filterable.
        if (ladapter instanceof Filterable) {
            Filter filter = ((Filterable) ladapter).getFilter();

            // An empty or null constraint passes null to the filter, which is the call used to
            // clear filtering.
            if (constraint == null || constraint.length() == 0) {
                filter.filter(null);
            } else {
                filter.filter(constraint.toString());
            }
        }
    }

    /**
     * 为ListView填充数据
     */
    private void getLocationContact() {

        // Each company yields one row; a default company (getDefault_use "1") yields two, one
        // starred at the top and one under its letter.
        for (ExpressCompanyBean mListBean : mList) {
            FriendsModel sortModel = new FriendsModel();
            sortModel.setName(mListBean.getShipping());
            if (mListBean.getDefault_use() != null && mListBean.getDefault_use().equals("1")) {
                // The phone field is reused as a marker: "☆" for the default row and "!" for
                // ordinary rows, and it decides the sort letter below.
                sortModel.setPhone("☆");
            } else {
                sortModel.setPhone("!");
            }
            sortModel.setNoFname(mListBean.getShip_name());
            // 汉字转换成拼音
            try {

                String pinyin = characterParser.getSelling(sortModel.getName());

                // Takes the first pinyin character in upper case, e.g. a name whose pinyin begins
                // "shun" gives "S". An empty pinyin string throws here, and the catch then leaves
                // the sort letter null.
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortModel.getPhone().equals("☆")) {
                    sortModel.setSortLetters("☆");
                } else {
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    }
                }
            } catch (Exception e1) {
            }
            // Added even when pinyin conversion failed, since the catch above is empty.
            SourceDateList.add(sortModel);

            // a default company is also listed again under its own letter
            if (mListBean.getDefault_use() != null && mListBean.getDefault_use().equals("1")) {

                FriendsModel sortModel1 = new FriendsModel();
                sortModel1.setName(mListBean.getShipping());
                // "!" keeps this copy out of the "☆" branch, so it is filed under its letter like
                // an ordinary company.
                sortModel1.setPhone("!");
                sortModel1.setNoFname(mListBean.getShip_name());
                try {

                    String pinyin = characterParser.getSelling(sortModel1.getName());

                    String sortString = pinyin.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母
                    if (sortString.matches("[A-Z]")) {
                        sortModel1.setSortLetters(sortString.toUpperCase());
                    }

                } catch (Exception e1) {
                }
                SourceDateList.add(sortModel1);
            }

        }


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // No listener for this id is set in initViews, so this branch only runs if the id is wired
        // up elsewhere.
        if (id == R.id.iv_fh) {//  返回
            GetLogisticsListActivity.this.finish();
        } else if (id == R.id.rl_search_layout) {//  搜索
            // Replaces the collapsed search bar with the editable field, then focuses it and
            // toggles the soft keyboard.
            mSearchLayoutTrue.setVisibility(View.VISIBLE);
            mSearchLayout.setVisibility(View.GONE);
            searchView.setFocusable(true);
            searchView.setFocusableInTouchMode(true);
            searchView.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (id == R.id.tv_search_view) {
            String str = searchView.getText().toString().trim();
            Pattern pattern = Pattern.compile("[0-9]*-[0-9]*");
            Matcher matcher = pattern.matcher(str);
            // The first hyphen with any digits around it is removed. For example "12-34 ab"
            // matches "12-34" and becomes "1234 ab", and "a-b" matches just "-" and becomes "ab".
            // The rewritten text is not filtered on this tap; the watcher ignores non-empty text,
            // so a further tap without a hyphen runs the filter.
            if (matcher.find()) {
                StringBuilder builder = new StringBuilder(str);
                String str1 = matcher.group();
                int startIndex = builder.indexOf(str1);
                int endIndex = startIndex + str1.length();
                String str2 = str1.replace("-", "");
                builder.replace(startIndex, endIndex, str2);
                searchView.setText(builder.toString());
                searchView.setSelection(searchView.getText().toString()
                                                .length());
            } else {
                filterAdapter(str);
                // Toggles the soft keyboard after a search, which normally hides the one opened
                // for typing.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
