/*
 * Shows a paged, year-filtered list of red packets, either received (type 0, the default) or sent
 * (type 1), chosen by the "type" argument. onCreateView inflates the view once and runs initView
 * and then initData, which builds the year list and sends the first getRedData request. Later
 * pages load on footer pull-to-refresh, and picking a different year in the dialog resets paging
 * and reloads. Each getRedData callback updates the totals, appends parsed entries to the list
 * shared with RedPagerAdapter and advances pageNo. requestSeq ties each response to the year
 * selection that was current when the request was sent.
 */
package com.normelin.royal.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal.view.ListViewInScrollView;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 所以这个Fragment根据外面传过来的参数type来区分，是我收到的还是我发出的  type=0 收到红包（默认） type=1 发出红包
 */

public class MyRedPagerFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener {
    private View rootView;
    private List<GetRedPager> getRedPagers;
    private ListViewInScrollView lv_redpagers;
    private RedPagerAdapter adapter;
    private ScrollView scrollView;
    private Handler handler = new Handler();
    private Dialog selectYear;
    private RadioGroup radioGroup;
    /**
     * Starting value only; initData replaces it with the real current year before any request is
     * made.
     */
    private int currentYear = 2016;
    /**
     * Index into years, where 0 is the current year. Because each radio button's id is set to its
     * index, the checked id can be stored here directly.
     */
    private int selectedIndex = 0;
    /**
     * Built in initData in descending order, from the current year down to MINYEAR.
     */
    private int[] years = null;
    private PullToRefreshView mPullToRefreshView;
    /**
     * One-based page to request next. It advances only after a non-empty page and resets to 1 when
     * the year changes.
     */
    private int pageNo = 1;
    private static final int MINYEAR = 2016;
    private static final int pageSize = 20;
    private String allmoney = "";
    /**
     * Raw count string from the server. It keeps its previous value when a response lacks "total",
     * and "0" or empty switches to the no-data view.
     */
    private String total = "0";
    private int type = 0;
    private LoadingDialog loading;
    /**
     * Generation counter, bumped on each year change. A callback whose captured value no longer
     * matches is ignored, so a slow response for an old year cannot append to the new year's list.
     */
    private int requestSeq = 0;

    /**
     * {"code":0,"msg":"","allmoney":111.99,"total":100,"redpagelist":[{"name":"","money":3,"pagetype":1,"photo":"","addtime":"2016-1-1
     * 00:00:01","senduserid":""}]}
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreation, so data is not reloaded. It must be
        // detached from its old parent first, because adding a View that already has a parent
        // throws IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_myredpager, container, false);
            // initView must run before initData, because initData uses lv_redpagers and loading,
            // which initView assigns.
            initView();
            initData();
        }
        return rootView;
    }

    private void initView() {
        // Without arguments, type stays 0 (received).
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        if (type == 1) {
            ((TextView) rootView.findViewById(R.id.tv_money_top)).setText("您共发出");
            ((TextView) rootView.findViewById(R.id.tv_number_top)).setText("发出红包数量");
        }
        lv_redpagers = (ListViewInScrollView) rootView.findViewById(R.id.lv_redpagers);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        rootView.findViewById(R.id.tv_year).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSelectYearDialog();
            }
        });
        mPullToRefreshView = (PullToRefreshView) rootView.findViewById(R.id.refersh);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        // Pull-down refresh is disabled; more data comes only from the footer.
        mPullToRefreshView.setWheatherTopRefresh(false);
        loading = new LoadingDialog(getActivity(), null);
    }

    private void initData() {
        adapter = new RedPagerAdapter();
        lv_redpagers.setAdapter(adapter);
        currentYear = DateUtil.getCurrentYear();
        // Example: if the current year is 2019, the length is 2019 - 2016 + 1 = 4 and years
        // becomes {2019, 2018, 2017, 2016}.
        years = new int[currentYear - MINYEAR + 1];
        for (int i = years.length - 1; i >= 0; i--) {
            years[i] = currentYear - i;
        }
        ((TextView) rootView.findViewById(R.id.tv_year)).setText(currentYear + "年");
        if (ConsumerApplication.isLogin()) {
            ImageView iv_head = (ImageView) rootView.findViewById(R.id.iv_head);
            String userPhoto = ConsumerApplication.getUserPhoto();
            ImageLoader.getInstance().displayImage(userPhoto, iv_head, ImageLoaderConfig.initDisplayOptions(7));
        }
        // Either callback dismisses this dialog, unless the callback is dropped by its guard.
        loading.show();
        getRedData();

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests pageNo, which the last non-empty response already advanced, so the next page is
        // appended after the loaded ones.
        getRedData();
    }


    /**
     * Reads the shared list through getGetRedPagers, so any change to that list must be followed
     * by notifyDataSetChanged.
     */
    class RedPagerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getGetRedPagers().size();
        }

        @Override
        public GetRedPager getItem(int position) {
            return getGetRedPagers().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GetRedPager redPager = getItem(position);
            MyHolder myHolder = null;
            // Recycled rows reuse the holder stored in the tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                myHolder = new MyHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.lv_item_redpager, null);
                myHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                myHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                myHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(myHolder);
            } else {
                myHolder = (MyHolder) convertView.getTag();
            }
            if (redPager != null) {
                myHolder.tv_name.setText(redPager.name);
                myHolder.tv_money.setText(redPager.money + "元");
                String time = "";
                // Example: "2016-1-1 00:00:01" has length 17. Splitting on the space gives
                // "2016-1-1", and indexOf('-') on the full string is 4, so substring(5) shows
                // "1-1". Shorter or empty values show an empty time.
                if (!AppTools.isEmptyString(redPager.addtime) && redPager.addtime.length() >= 10) {
                    time = redPager.addtime.split(" ")[0].substring(redPager.addtime.indexOf('-') + 1);
                }
                myHolder.tv_time.setText(time);
            }
            return convertView;
        }

        class MyHolder {
            TextView tv_name;
            TextView tv_money;
            TextView tv_time;
        }
    }

    private void setDataToView() {
        ((TextView) rootView.findViewById(R.id.tv_total)).setText(allmoney);
        ((TextView) rootView.findViewById(R.id.tv_number)).setText(total);
    }

    private void getRedData() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("userid", AppTools.getLoginId());
        // Sends the selected year, not necessarily the current one.
        params.put("time", years[selectedIndex] + "");
        // The server value is one-based: type 0 sends "1" and type 1 sends "2".
        params.put("type", (type + 1) + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        // Captured now so the callbacks can tell whether the year changed while the request was in
        // flight.
        final int seq = requestSeq;
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getRedPageServerUrl() + "search_redpacket.do", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // Drops the result if the activity is gone or finishing, the fragment is detached,
                // or a newer year selection superseded this request.
                if (MyRedPagerFragment.this.getActivity() == null || MyRedPagerFragment.this.getActivity().isFinishing() || MyRedPagerFragment.this.isDetached() || seq != requestSeq) {
                    return;
                }
                loading.dismiss();
                // Both header and footer completion are signalled, whichever one started the
                // request.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                AppTools.showToast(MyRedPagerFragment.this.getActivity().getApplicationContext(), getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                if (MyRedPagerFragment.this.getActivity() == null || MyRedPagerFragment.this.getActivity().isFinishing() || MyRedPagerFragment.this.isDetached() || seq != requestSeq) {
                    return;
                }
                loading.dismiss();
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
                try {
                    JSONObject jsonObjects = new JSONObject(response);
                    int code = jsonObjects.optInt("code");
                    if (code == 0) {
                        // A missing or null "allmoney" stays 0 and is shown as "0.00"; 111.99 is
                        // shown as "111.99".
                        double money = 0.000D;
                        if (!jsonObjects.isNull("allmoney")) {
                            money = jsonObjects.getDouble("allmoney");
                        }
                        allmoney = String.format("%1$.2f", money);
                        if (jsonObjects.has("total")) {
                            total = jsonObjects.getString("total");
                        }
                        // The list key depends on type. If the key is missing or null,
                        // redpagerArray stays null and the parse loop runs zero times.
                        JSONArray redpagerArray = null;
                        if (type == 0) {//收到红包
                            if (!jsonObjects.isNull("redpagelist")) {
                                redpagerArray = jsonObjects.getJSONArray("redpagelist");
                            }
                        } else if (type == 1) {//发出红包
                            if (!jsonObjects.isNull("outredpagelist")) {
                                redpagerArray = jsonObjects.getJSONArray("outredpagelist");
                            }
                        }
                        // Visibility follows the server's total count, not the number of entries
                        // on this page.
                        if ("0".equals(total) || AppTools.isEmptyString(total)) {
                            rootView.findViewById(R.id.tv_noData).setVisibility(View.VISIBLE);
                            lv_redpagers.setVisibility(View.GONE);
                        } else {
                            rootView.findViewById(R.id.tv_noData).setVisibility(View.GONE);
                            lv_redpagers.setVisibility(View.VISIBLE);
                        }
                        setDataToView();
                        // This local list shadows the field; entries are collected here first and
                        // appended to the shared list only if any were parsed.
                        List<GetRedPager> getRedPagers = new ArrayList<GetRedPager>();
                        for (int i = 0; redpagerArray != null && i < redpagerArray.length(); i++) {
                            JSONObject jsonObject = redpagerArray.getJSONObject(i);
                            GetRedPager getRedPager = new GetRedPager();
                            if (jsonObject.has("name")) {
                                getRedPager.name = jsonObject.getString("name");
                            } else {
                                // Entries without a name fall back to the logged-in user's name;
                                // if no one is logged in, the name stays null.
                                if (ConsumerApplication.isLogin()) {
                                    getRedPager.name = ConsumerApplication.getUserName();
                                }
                            }

                            if (jsonObject.has("money")) {
                                getRedPager.money = jsonObject.getString("money");
                            } else {
                                // "countmoney" is used only when "money" is absent.
                                if (jsonObject.has("countmoney")) {
                                    getRedPager.money = jsonObject.getString("countmoney");
                                }
                            }
                            if (jsonObject.has("addtime")) {
                                getRedPager.addtime = jsonObject.getString("addtime");
                            }
                            getRedPagers.add(getRedPager);
                        }
                        // An empty page leaves pageNo unchanged, so the next footer pull asks for
                        // the same page again.
                        if (getRedPagers.size() > 0) {
                            pageNo++;
                            getGetRedPagers().addAll(getRedPagers);
                        }
                        adapter.notifyDataSetChanged();
                        // pageNo equals 2 only right after the first page loads, so the view
                        // scrolls to the top once per fresh list.
                        if (pageNo == 2) {
                            toTop();
                        }
                    } else {
                        // A non-zero code hides the list only on the first page; items already
                        // loaded stay visible.
                        if (pageNo == 1) {
                            rootView.findViewById(R.id.tv_noData).setVisibility(View.VISIBLE);
                            lv_redpagers.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure, including a malformed item, stops parsing for this
                    // response and shows a network-error toast.
                    e.printStackTrace();
                    AppTools.showToast(MyRedPagerFragment.this.getActivity().getApplicationContext(), "网络异常");
                }
            }
        }, params);
    }

    private void toTop() {
        // The scroll is posted rather than run directly, so it happens after the current callback
        // finishes and the list has taken its new items.
        handler.post(new Runnable() {

            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * One list entry. Only name, money and addtime are filled from the response and shown by the
     * adapter.
     */
    class GetRedPager {
        public String name;
        public String money;
        public String senduserid;
        public String addtime;
        public String pagetype;
        public String photo;
    }

    /**
     * Dismisses the dialog on any tap, including a tap on the year that is already checked, where
     * no check-change event fires.
     */
    private View.OnClickListener onRadioButtonClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (selectYear != null) {
                selectYear.dismiss();
            }
        }
    };

    /**
     * 显示选择年份dialog
     */
    public void showSelectYearDialog() {
        // The dialog and its radio buttons are built on the first show only and reused afterwards.
        if (selectYear == null) {
            View inflate = getActivity().getLayoutInflater().inflate(R.layout.dialog_selectyear, null);
            radioGroup = (RadioGroup) inflate.findViewById(R.id.radioGroup);
            initRadioGrouChilds();
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    selectYear.dismiss();
                    int temp = selectedIndex;
                    // checkedId equals the index into years, because initRadioGrouChilds sets each
                    // button's id to i.
                    selectedIndex = checkedId;
                    ((TextView) rootView.findViewById(R.id.tv_year)).setText(years[checkedId] + "年");
                    // Reselecting the same year only closes the dialog and updates the label.
                    if (temp != checkedId) {
                        // The sequence number is bumped before the reset and the new request, so
                        // any response still in flight for the old year is ignored.
                        requestSeq++;
                        pageNo = 1;
                        getGetRedPagers().clear();
                        loading.show();
                        getRedData();
                    }
                }
            });
            selectYear = new Dialog(getActivity(), R.style.custom_dialog);
            selectYear.setCancelable(true);
            // The width is four fifths of the screen width; for example, 1080 px gives 864 px.
            selectYear.setContentView(inflate, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 4 / 5, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        selectYear.show();
    }


    /**
     * 初始化Radiogroup 的 子选项
     */
    private void initRadioGrouChilds() {
        if (radioGroup == null) {
            return;
        }
        if (years == null) {
            return;
        }
        for (int i = 0; i < years.length; i++) {
            RadioButton radioButton = (RadioButton) getActivity().getLayoutInflater().inflate(R.layout.radiobutton, null);
            radioButton.setText(years[i] + "");
            // The id doubles as the index into years, which onCheckedChanged relies on.
            radioButton.setId(i);
            radioButton.setOnClickListener(onRadioButtonClick);
            // Checking the first button matches the initial selectedIndex of 0, the current year.
            if (i == 0) {
                radioButton.setChecked(true);
            }
            radioGroup.addView(radioButton);
            RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;

            // A divider follows each button. Its height is dip2px of 1 dp, and its width is set
            // after addView, once the view has RadioGroup layout params.
            View view = new View(getActivity());
            view.setBackgroundColor(getResources().getColor(R.color.grey_bg));
            radioGroup.addView(view);
            RadioGroup.LayoutParams lineParams = (RadioGroup.LayoutParams) view.getLayoutParams();
            lineParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lineParams.height = AppTools.dip2px(getActivity(), 0.5f + 0.5f);
        }
    }

    /**
     * Created on first use, so the adapter and the response handler always share one non-null
     * list.
     */
    public List<GetRedPager> getGetRedPagers() {
        if (getRedPagers == null) {
            getRedPagers = new ArrayList<GetRedPager>();
        }
        return getRedPagers;
    }
}
