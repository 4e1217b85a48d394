/*
 * Shows a store's members in letter sections with a side letter index and a search box, lets the
 * user tick members, and on confirm writes the ticked ones into CreateTagModel or EditTagModel,
 * chosen by the type extra. The bundle supplies store_id and type, then getData posts to the
 * members URL, and setValue either switches mbaseLayoutContainer to an empty or error state or
 * passes the list to updateData. updateData sorts members by section letter, splitAllVip groups
 * them into contactMaps and charMaps, initCheck ticks members already in the model, and the same
 * maps go to SelectVipAdapter. Ticks live in each member's Is_select field, and the search list
 * holds the same member objects, so a toggle in either list shows in both.
 */
package com.elsabex.store.vip;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.UrlContainer;
import com.elsabex.store.vip.bean.GridViewVipBean;
import com.elsabex.store.vip.bean.VipListBean;
import com.elsabex.store.vip.bean.VipListBean.VipListBeanBodyMembers;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.IMBaseLayout.OnMBaseLayoutClick;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.widget.LetterListView;
import com.alrevex.widget.LetterListView.OnTouchingLetterChangedListener;
import com.alrevex.widget.MBaseEditTextView;
import com.alrevex.widget.pinnedheader.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

/**
 * Serves as click listener for the confirm text, text watcher for the search box, item listener
 * for the search list and retry listener for the state container.
 */
public class SelectVipActivity extends MBaseActivity implements
        OnClickListener, TextWatcher, OnItemClickListener, OnMBaseLayoutClick {
    public final static String TAG = SelectVipActivity.class.getName();
    /**
     * TYPE_0 makes initCheck and onClick use CreateTagModel's vip list; TYPE_1 makes them use
     * EditTagModel's; any other value, null included, touches neither.
     */
    public final static String TYPE_0 = "0";
    public final static String TYPE_1 = "1";
    public final static String TITLE_TAG = "选择会员";

    private RelativeLayout p_lay;
    private TextView sel_text;
    private MBaseEditTextView search_Editlin;
    private PinnedHeaderListView mlistView;
    private android.widget.ListView search_listView;
    private SelectVipAdapter adapter;
    private SelectVipSearchAdapter selectVipSearchAdapter;
    private CharacterParser characterParser;

    private LetterListView letterListView;

    /**
     * Both come from getInstance in initView; their vip lists are where earlier picks are read
     * from and where confirmed picks are written.
     */
    private EditTagModel editTagModel;
    private CreateTagModel createTagModel;

    /**
     * Read from the bundle before getData runs, so initCheck already knows it when the response
     * arrives.
     */
    private String type;
    private TextView titleRightTv;
    private String store_id;
    /**
     * Holds the last response given to setValue, even when that response is null or an error.
     */
    private VipListBean vipListBean;

    private MBaseLayoutContainer mbaseLayoutContainer;

    /**
     * Everything that getData and setValue use, mbaseLayoutContainer and adapter above all, is
     * created here, so this must run before any load.
     */
    private void initView() {

        editTagModel = EditTagModel.getInstance();
        createTagModel = CreateTagModel.getInstance();

        // Without a top bar, titleRightTv stays null and onClick never matches it, so the confirm
        // path cannot run.
        if (topBar != null) {
            titleRightTv = topBar.getTv_right();
            titleRightTv.setText("确定");
            titleRightTv.setOnClickListener(this);
        }
        p_lay = (RelativeLayout) findViewById(R.id.p_lay);
        sel_text = (TextView) findViewById(R.id.sel_text);
        search_Editlin = (MBaseEditTextView) findViewById(R.id.search_Editlin);
        mlistView = (PinnedHeaderListView) findViewById(R.id.mlistView);
        search_listView = (ListView) findViewById(R.id.search_listView);
        selectVipSearchAdapter = new SelectVipSearchAdapter(this);
        letterListView = (LetterListView) findViewById(R.id.letterListView);
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
        letterListView.setSelectCharTv(sel_text);
        adapter = new SelectVipAdapter(this);
        mlistView.setAdapter(adapter);
        search_listView.setAdapter(selectVipSearchAdapter);
        // Sectioned rows report section and position to the anonymous onItemClickListener, while
        // search rows arrive at this activity's onItemClick.
        mlistView.setOnItemClickListener(onItemClickListener);
        search_listView.setOnItemClickListener(this);

        characterParser = CharacterParser.getInstance();
        search_Editlin.addTextChangedListener(this);

        initLayout();

    }

    private void initLayout() {
        // Wraps p_lay so loading, empty, error and content states can be switched; retry taps come
        // back to mbaseLayoutClick.
        mbaseLayoutContainer = new MBaseLayoutContainer(p_lay);
        mbaseLayoutContainer.setFullOnClick(false);
        mbaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);

        setContentView(R.layout.selectvip_act_layout);
        setTitle(TITLE_TAG);

        initView();

    }

    @Override
    protected void onMBaseBundleCreate(Bundle savedInstanceState) {
        super.onMBaseBundleCreate(savedInstanceState);
        // Bundle.getString yields null for a missing key, and initCheck and onClick then do
        // nothing.
        store_id = savedInstanceState.getString("store_id");
        type = savedInstanceState.getString("type");
        getData();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm text is handled here. The chosen model list is cleared and rebuilt from
        // every member whose Is_select is "1", section by section in key order, so members
        // unticked on this screen drop out of it.
        if (v == titleRightTv) {
            // With no type the screen stays open and neither model is written.
            if (type == null)
                return;
            if (type.equals(TYPE_0)) {
                ArrayList<GridViewVipBean> vipList = createTagModel.getVipList();
                vipList.clear();
                int size = contactMaps.size();
                for (int i = 0; i < size; i++) {
                    ArrayList<VipListBeanBodyMembers> arrayList = contactMaps.valueAt(i);
                    for (int k = 0; k < arrayList.size(); k++) {
                        if (arrayList.get(k).getIs_select() == null || !arrayList.get(k).getIs_select().equals("1"))
                            continue;
                        VipListBeanBodyMembers vipListBeanBodyMembers = arrayList.get(k);

                        GridViewVipBean gridViewVipBean = new GridViewVipBean();
                        gridViewVipBean.setUser_icon(vipListBeanBodyMembers.getPhoto());
                        // User ids are stored as strings; initCheck compares them with getUserid()
                        // + "" in the same form, so both sides must keep matching.
                        gridViewVipBean.setUser_id(vipListBeanBodyMembers.getUserid() + "");
                        gridViewVipBean.setUser_name(vipListBeanBodyMembers.getDisplay_name());
                        vipList.add(gridViewVipBean);
                    }
                }
            } else if (type.equals(TYPE_1)) {
                ArrayList<GridViewVipBean> vipList = editTagModel.getVipList();
                vipList.clear();
                int size = contactMaps.size();
                for (int i = 0; i < size; i++) {
                    ArrayList<VipListBeanBodyMembers> arrayList = contactMaps.valueAt(i);
                    for (int k = 0; k < arrayList.size(); k++) {
                        if (arrayList.get(k).getIs_select() == null || !arrayList.get(k).getIs_select().equals("1"))
                            continue;
                        VipListBeanBodyMembers vipListBeanBodyMembers = arrayList.get(k);

                        GridViewVipBean gridViewVipBean = new GridViewVipBean();
                        gridViewVipBean.setUser_icon(vipListBeanBodyMembers.getPhoto());
                        gridViewVipBean.setUser_id(vipListBeanBodyMembers.getUserid() + "");
                        gridViewVipBean.setUser_name(vipListBeanBodyMembers.getDisplay_name());
                        vipList.add(gridViewVipBean);
                    }
                }
            }
            // Also reached for a type matching neither constant; the screen then closes with
            // nothing written.
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only the search list is routed here; sectioned rows use onItemClickListener.
        if (parent == search_listView) {
            VipListBeanBodyMembers vipListBeanBodyMembers = selectVipSearchAdapter
                    .getAdapterList().get(position);
            // null, "" or "0" becomes "1", "1" becomes "0", and any other value is left as it is.
            if (vipListBeanBodyMembers.getIs_select() == null
                    || vipListBeanBodyMembers.getIs_select().equals("")
                    || vipListBeanBodyMembers.getIs_select().equals("0")) {
                vipListBeanBodyMembers.setIs_select("1");
            } else if (vipListBeanBodyMembers.getIs_select().equals("1")) {
                vipListBeanBodyMembers.setIs_select("0");
            }
            selectVipSearchAdapter.notifyDataSetChanged();
            // The toggled object is also held in contactMaps, so the sectioned list must redraw as
            // well.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void mbaseLayoutClick(View view, View v, IMBaseLayout container) {
        // A retry reloads the whole member list.
        getData();
    }

    /**
     * section and position index contactMaps directly, which works because splitAllVip numbers
     * sections 0 to n-1 with no gaps; the toggle follows the same rules as the search list's.
     */
    PinnedHeaderListView.OnItemClickListener onItemClickListener = new PinnedHeaderListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int section, int position, long id) {
            ArrayList<VipListBeanBodyMembers> arrayList = contactMaps.get(section);
            VipListBeanBodyMembers vipListBeanBodyMembers = arrayList.get(position);
            if (vipListBeanBodyMembers.getIs_select() == null
                    || vipListBeanBodyMembers.getIs_select().equals("")
                    || vipListBeanBodyMembers.getIs_select().equals("0")) {
                vipListBeanBodyMembers.setIs_select("1");
            } else if (vipListBeanBodyMembers.getIs_select().equals("1")) {
                vipListBeanBodyMembers.setIs_select("0");
            }
            adapter.notifyDataSetChanged();
        }

        // Header taps do nothing.
        @Override
        public void onSectionClick(AdapterView<?> adapterView, View view,
                                   int section, long id) {

        }
    };

    private void getData() {
        // The loading view shows until one of the callbacks switches the state.
        mbaseLayoutContainer.showLoadingViewProgress();
        HashMap<String, String> netParams = new HashMap<String, String>();
        netParams.put("store_id", store_id);
        // Asks for page 1 with the largest int as page size, so the whole member list comes in one
        // response; no other page is ever requested.
        netParams.put("page_size", "2147483647");
        netParams.put("page", "1");
        netParams.put("ver", Constants_Register.VersionCode + "");
        netParams.put("dvt", "2");
        // 查询会员
        Util.generateKey(netParams);
        OkHttpClientManager.postAsyn(UrlContainer.URL_getMembers,
                new OkHttpClientManager.ResultCallback<VipListBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Callbacks that land after finish() are dropped, so a closing activity's
                        // views are not touched.
                        if (isFinishing())
                            return;
                        mbaseLayoutContainer.showInternetExceptionView();
                    }

                    @Override
                    public void onResponse(VipListBean response) {
                        if (isFinishing())
                            return;
                        setValue(response);
                    }
                }, netParams);
    }

    /**
     * null or a data exception shows the network error view; success with no members shows the
     * empty view; success with members fills the lists, shows the confirm text and the content
     * view; any other result shows the server's meta desc.
     */
    private void setValue(VipListBean vipListBean) {
        this.vipListBean = vipListBean;
        if (this.vipListBean == null || this.vipListBean.isDataException()) {
            mbaseLayoutContainer.showInternetExceptionView();
            return;
        }

        if (this.vipListBean.isSuccess()) {
            ArrayList<VipListBeanBodyMembers> vipList = this.vipListBean
                    .getBody().getMembers();
            if (vipList.size() <= 0) {
                mbaseLayoutContainer.showEmptyView();
                return;
            }
            updateData(vipList);
            topBar.setTv_rightVisibility(View.VISIBLE);
            mbaseLayoutContainer.showContentView();
        } else {
            mbaseLayoutContainer.showOtherExceptionView(this.vipListBean.getMeta().getDesc());
        }

    }

    /**
     * Gives each member a one-letter sort key, sorts, regroups into sections, hands the maps to
     * the adapter and records where each letter's header sits for the letter index.
     */
    private void updateData(ArrayList<VipListBeanBodyMembers> vipList) {

        for (VipListBeanBodyMembers vipListBeanBodyMembers : vipList) {
            String sortString = "";
            // An empty display name leaves sortString as "", which getAlphabet later turns into
            // "#".
            if (!TextUtils.isEmpty(vipListBeanBodyMembers.getDisplay_name())) {
                sortString = CharacterParser.getInstance().getSelling(vipListBeanBodyMembers.getDisplay_name());
            }
            if (sortString != null && !sortString.equals("")) {
                // Only the first character of getSelling's result is kept, upper-cased; a result
                // starting with "w" gives "W".
                sortString = sortString.substring(0, 1).toUpperCase();
            } else {
                sortString = "";
            }
            vipListBeanBodyMembers.setSort(sortString);
        }

        // Sorting by section letter puts "#" first, so members without a letter come before the letters.
        // Collections.sort is stable, so equal keys keep the server order.
        Collections.sort(vipList, new Comparator<VipListBeanBodyMembers>() {
            public int compare(VipListBeanBodyMembers o1,
                               VipListBeanBodyMembers o2) {
                // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
                return getAlphabet(o1.getSort()).compareTo(getAlphabet(o2.getSort()));
            }
        });

        // The list must already be sorted by letter here, or one letter would open several
        // sections.
        splitAllVip(contactMaps, charMaps, vipList);
        adapter.setData(contactMaps, charMaps);
        String[] returnString = new String[charMaps.size()];
        // store is the flat position of each section's header, since each section takes its member
        // count plus one header row; with "#" holding 2 members and "A" holding 3, "#" maps to 0,
        // "A" to 3 and the next letter to 7.
        int store = 0;
        for (int i = 0; i < charMaps.size(); i++) {
            // keyAt(i) equals i because splitAllVip numbers sections from 0 without gaps.
            int sections = charMaps.keyAt(i);
            keyMaps.put(charMaps.get(sections), store);
            returnString[i] = charMaps.get(i);
            store += contactMaps.get(sections).size() + 1;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Section key to that section's members; after setData the adapter reads this same object.
     */
    private final SparseArray<ArrayList<VipListBeanBodyMembers>> contactMaps = new SparseArray<ArrayList<VipListBeanBodyMembers>>();
    /**
     * Section key to its letter or "#"; holds exactly one entry for each key in contactMaps.
     */
    private final SparseArray<String> charMaps = new SparseArray<String>();

    /**
     * 用于查找定位字母的位置
     */
    private final HashMap<String, Integer> keyMaps = new HashMap<String, Integer>();

    /**
     * Split all members into sections; each section key maps to the first letter of its members' sort string.
     */
    public void splitAllVip(
            SparseArray<ArrayList<VipListBeanBodyMembers>> contactMaps,
            SparseArray<String> charSparseArray, ArrayList<VipListBeanBodyMembers> vipList) {
        // temp starts longer than one character, which getAlphabet never returns, so the first
        // member always opens section 0.
        String temp;
        int sectionKey = -1;
        // Clearing first makes each call rebuild the sections from scratch in the same objects the
        // adapter already reads.
        contactMaps.clear();
        charSparseArray.clear();
        temp = "ThisCannotBeIndexerHaHa~~";
        for (int i = 0; i < vipList.size(); i++) {
            VipListBeanBodyMembers vipListBeanBodyMembers = vipList.get(i);
            final String alphabet = getAlphabet(vipListBeanBodyMembers.getSort());
            boolean isSame = temp.equals(alphabet);
            // A member joins the open section only when its letter equals the previous one; sorted
            // letters #, A, A, C give section 0 "#" with one member, 1 "A" with two and 2 "C" with
            // one.
            if (isSame) {
                contactMaps.get(sectionKey).add(vipListBeanBodyMembers);
            } else {
                sectionKey++;
                charSparseArray.put(sectionKey, alphabet);
                ArrayList<VipListBeanBodyMembers> cityArrayList = new ArrayList<VipListBeanBodyMembers>();
                cityArrayList.add(vipListBeanBodyMembers);
                contactMaps.put(sectionKey, cityArrayList);
                temp = alphabet;
            }
        }
        // initCheck walks the contactMaps field, not the parameter, so it sees this grouping only
        // when the field was passed in, as updateData does.
        initCheck();
    }

    /**
     * Get the upper-case first letter of a sort string, or "#" if it is not a letter.
     */
    private static String getAlphabet(String str) {
        // Digits, symbols and non-ASCII characters all fall through to "#".
        String letter = "#";
        if (str == null || str.length() <= 0)
            return letter;
        char firstChar = str.charAt(0);
        if (firstChar >= 'A' && firstChar <= 'Z') {
            letter = String.valueOf(firstChar);
            return letter;
        }
        if (firstChar >= 'a' && firstChar <= 'z') {
            // 'b' is 98; adding 'A' (65) and subtracting 'a' (97) gives 66, which is 'B'.
            letter = String.valueOf((char) (firstChar + 'A' - 'a'));
            return letter;
        }
        return letter;
    }

    /**
     * 初始化选中会员
     */
    private void initCheck() {
        // Marks each member whose userid, as a string, equals a user id already in the model list,
        // so earlier picks show ticked; it only ever sets "1" and never clears a tick.
        if (type == null)
            return;
        if (type.equals(TYPE_0)) {
            ArrayList<GridViewVipBean> vipList = createTagModel.getVipList();
            int size = contactMaps.size();
            for (int i = 0; i < size; i++) {
                ArrayList<VipListBeanBodyMembers> arrayList = contactMaps.valueAt(i);
                for (int k = 0; k < arrayList.size(); k++) {
                    for (int j = 0; j < vipList.size(); j++) {
                        if (vipList.get(j).getUser_id().equals(arrayList.get(k).getUserid() + "")) {
                            arrayList.get(k).setIs_select("1");
                        }
                    }
                }
            }
        } else if (type.equals(TYPE_1)) {
            ArrayList<GridViewVipBean> vipList = editTagModel.getVipList();
            int size = contactMaps.size();
            for (int i = 0; i < size; i++) {
                ArrayList<VipListBeanBodyMembers> arrayList = contactMaps.valueAt(i);
                for (int k = 0; k < arrayList.size(); k++) {
                    for (int j = 0; j < vipList.size(); j++) {
                        if (vipList.get(j).getUser_id().equals(arrayList.get(k).getUserid() + "")) {
                            arrayList.get(k).setIs_select("1");
                        }
                    }
                }
            }
        }
    }

    /**
     * Only afterTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty query shows the sectioned list again; any other text swaps in the search list
        // and rebuilds its results on every change.
        String name = search_Editlin.getMBaseEditText();

        if (name.equals("")) {
            mlistView.setVisibility(View.VISIBLE);
            search_listView.setVisibility(View.GONE);
        } else {
            mlistView.setVisibility(View.GONE);
            search_listView.setVisibility(View.VISIBLE);
            searchInCityList(name);
        }
    }

    /**
     * 通过name在会员列表中搜索.
     */
    private void searchInCityList(String name) {
        // The search adapter's own list is cleared in place and refilled from the main adapter's
        // flattened list, so results keep the section order.
        selectVipSearchAdapter.getAdapterList().clear();
        ArrayList<VipListBeanBodyMembers> vipList = adapter
                .getAdapterList();
        for (VipListBeanBodyMembers vipListBeanBodyMembers : vipList) {
            // A member matches when its remark name, username or name contains the query,
            // case-sensitively; rows then show the display name, which need not contain the query.
            if ((!TextUtils.isEmpty(vipListBeanBodyMembers.getRemark_name()) && vipListBeanBodyMembers
                    .getRemark_name().contains(name))
                    || (!TextUtils
                    .isEmpty(vipListBeanBodyMembers.getUsername()) && vipListBeanBodyMembers
                    .getUsername().contains(name))
                    || (!TextUtils.isEmpty(vipListBeanBodyMembers.getName()) && vipListBeanBodyMembers
                    .getName().contains(name))) {
                selectVipSearchAdapter.getAdapterList().add(vipListBeanBodyMembers);
            }
        }
        selectVipSearchAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
    }


    /**
     * Scrolls the sectioned list to the header of the touched letter using keyMaps.
     */
    private class LetterListViewListener implements
            OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no members have no entry, so touching them does nothing.
            if (keyMaps.get(s) != null) {
                int position = keyMaps.get(s);
                mlistView.setSelection(position);
            }
        }
    }
}
