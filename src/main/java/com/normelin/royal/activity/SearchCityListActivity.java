/*
 * Searches the locally held province, city and district lists by substring as the user types, and
 * returns the chosen match to the calling activity. onCreate builds the views first; loadData then
 * fills provinceList, cityList and areaList from ProvinceCityService, or reloads them from the
 * network when the service holds no provinces. Each edit of the search box clears searchBeenList
 * and runs search(), which appends matches from the three lists and removes duplicate district
 * entries. It then refreshes the adapter, which shares that same list. Tapping a row puts the
 * matching CityListSearchBean into the result intent under "searchbean" and finishes.
 */
package com.normelin.royal.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import city_list.lib.copy.CharacterParser;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;

public class SearchCityListActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener {

    private String tag = SearchCityListActivity.class.getSimpleName();
    private Context mContext;

    private EditText et_search;
    private ImageView iv_clear;
    private TextView tv_cancel;
    private PullToRefreshView mPullToRefreshView;
    private ListView lv_result;

    private int pageNumber = 1;
    private int pageSize = 20;

    /**
     * Shared by reference with CategoryAdapter. initView replaces it once, before creating the
     * adapter; after that it must only be changed in place (clear, add, remove), or the adapter
     * would keep showing a list that search() no longer fills.
     */
    private List<CityListSearchBean> searchBeenList = new ArrayList<CityListSearchBean>();
    private CategoryAdapter adapter;

    private ProvinceCityService proviceCityService;
    private String sreachContent;
    /**
     * Filled only through addToLocalData, so every entry here carries sort letters; it stays empty
     * until provinces come from the service or from the reload.
     */
    private List<ProvinceBean> provinceList;
    private List<CityBean> cityList;
    private List<AreaBean> areaList;
    private CharacterParser characterParser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_categories);

        mContext = this;
        proviceCityService = new ProviceCityServiceImpl();

        // initView runs before loadData so that the adapter and the shared result list exist
        // before any search can touch them.
        initView();
        loadData();

    }

    private void loadData() {

        provinceList = new ArrayList<ProvinceBean>();
        characterParser = CharacterParser.getInstance();

        // Cities and districts are taken as the service holds them now; if provinces must be
        // reloaded, both lists are read again after the reload.
        cityList = proviceCityService.getAllCity();
        areaList = proviceCityService.getAllArea();

        List<ProvinceBean> proList = proviceCityService.getAllProvince();
        if (proList != null && proList.size() > 0) {
            addToLocalData(proList);
        } else {
            reLoadProList();
        }

    }

    /**
     * 重新获取省份
     */
    private void reLoadProList() {
        // The dialog is dismissed first in both callbacks, so it closes whether the request fails,
        // succeeds, or the response then throws JSONException.
        final LoadingDialog mLoadingDialog = new LoadingDialog(this, "");
        mLoadingDialog.show();
        ApiManager.reLoadProvinceData(new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                mLoadingDialog.dismiss();
                AppTools.showToast(SearchCityListActivity.this, "省市区数据初始化失败");
            }

            @Override
            public void onResponse(String response) {
                mLoadingDialog.dismiss();
                try {
                    // A leading UTF-8 byte-order mark is stripped before the service parses the
                    // response. A reply that stores no provinces is reported, and provinceList then stays empty.
                    proviceCityService.loadProvince(AppTools.removeUtf8_BOM(response));
                    List<ProvinceBean> proList = proviceCityService.getAllProvince();
                    cityList = proviceCityService.getAllCity();
                    areaList = proviceCityService.getAllArea();
                    if (proList.size() > 0) {
                        addToLocalData(proList);
                    } else {
                        AppTools.showToast(SearchCityListActivity.this, "省市区数据初始化失败");
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged. provinceList stays empty because this path
                    // runs only when no provinces were held, so searches then match only the
                    // cities and districts already loaded.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tags each province with an upper-case sort letter and appends it to provinceList. The letter
     * is the first character of the pinyin from CharacterParser: a pinyin starting with "g" gives
     * "G", and anything outside A-Z gives "#". One province name is given "C" directly instead of
     * going through the parser.
     */
    private void addToLocalData(List<ProvinceBean> proList) {
        for (ProvinceBean bean : proList) {

            if (bean.getProvince().equals("重庆市")) {
                bean.setSortLetters("C".toUpperCase());
            } else {
                String pinyin = characterParser.getSelling(bean.getProvince());
                String sortString = pinyin.substring(0, 1).toUpperCase();

                if (sortString.matches("[A-Z]")) {
                    bean.setSortLetters(sortString.toUpperCase());
                } else {
                    bean.setSortLetters("#");
                }
            }

            provinceList.add(bean);
        }
    }

    /**
     * Wires the search box, the clear and cancel buttons, the pull-to-refresh callbacks and the
     * result list; the text watcher registered here is what drives search().
     */
    private void initView() {

        et_search = (EditText) findViewById(R.id.et_search);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);

        iv_clear.setOnClickListener(viewOnClick);
        tv_cancel.setOnClickListener(viewOnClick);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit restarts from page 1. search() is local, so it runs with or without
                // network; with no network a toast is also shown. Cleared text
                // shows an empty list.
                sreachContent = et_search.getText().toString().trim();
                pageNumber = 1;
                searchBeenList.clear();
                if (!TextUtils.isEmpty(sreachContent)) {
                    search(sreachContent);
                } else {
                    adapter.notifyDataSetChanged();
                }
                if (!AppTools.checkNetworkEnable(SearchCityListActivity.this)) {
                    AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
                }

            }
        });

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refersh);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        lv_result = (ListView) findViewById(R.id.lv_result);

        searchBeenList = new ArrayList<CityListSearchBean>();
        adapter = new CategoryAdapter(this, searchBeenList);


        lv_result.setAdapter(adapter);

        lv_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards against a tap on a row that no longer exists, such as position 5 when a
                // newer search left only 3 results.
                if (searchBeenList != null && searchBeenList.size() > position) {

                    CityListSearchBean bean = searchBeenList.get(position);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // putSerializable requires CityListSearchBean to be Serializable; the caller
                    // reads it back under the key "searchbean".
                    bundle.putSerializable("searchbean", bean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    private View.OnClickListener viewOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_clear:

                    // Setting empty text fires afterTextChanged, which clears the results and
                    // refreshes the list, so nothing more is needed here.
                    et_search.setText("");

                    break;
                case R.id.tv_cancel:
                    // Finishing without setResult leaves the caller with the default cancelled
                    // result and no "searchbean" extra.
                    SearchCityListActivity.this.finish();
                    break;
            }
        }
    };


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Unlike the text watcher, a header pull reruns search() only when the network is
        // available; without it, the list is left cleared and a toast is shown.
        pageNumber = 1;
        searchBeenList.clear();
        if (TextUtils.isEmpty(sreachContent)) {
            adapter.notifyDataSetChanged();
        } else if (AppTools.checkNetworkEnable(SearchCityListActivity.this)) {
            search(sreachContent);
        } else {
            adapter.notifyDataSetChanged();
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }

        // The spinner is stopped after a fixed 1000 ms delay whichever branch ran, because
        // search() finishes synchronously and offers no completion callback.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // Unlike a header pull, the list is not cleared here; search() clears it itself before
        // refilling.
        pageNumber++;

        if (TextUtils.isEmpty(sreachContent)) {
            adapter.notifyDataSetChanged();
        } else if (AppTools.checkNetworkEnable(SearchCityListActivity.this)) {
            search(sreachContent);
        } else {
            AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network));
        }
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
    }

    /**
     * Caches the row's TextView in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView tv_name;

    }

    /**
     * 搜索结果列表adapter
     */
    class CategoryAdapter extends BaseAdapter {
        private LayoutInflater inflater;// 动态布局映射
        private List<CityListSearchBean> list;

        public CategoryAdapter(Context context, List<CityListSearchBean> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A row reads "city-name" when the entry has a city, so city "A" with name "B" shows
         * "A-B"; otherwise it shows only the name. In search(), only district entries get a city.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.item_text, null);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            CityListSearchBean entity = list.get(position);


            String city = entity.city;
            String cityName = "";
            if (!AppTools.isEmptyString(city)) {
                cityName += city + "-";
            }
            cityName += entity.name;
            holder.tv_name.setText(cityName);

            return view;
        }

    }


    /**
     * Rebuilds searchBeenList from scratch: provinces first (type 1), then cities (type 2), then
     * districts (type 3). An entry matches when its name contains str anywhere, so results keep
     * that grouping order. Provinces whose name contains "市" are never listed as provinces.
     */
    private void search(String str) {

        searchBeenList.clear();

        for (int i = 0; i < provinceList.size(); i++) {

            ProvinceBean entity = provinceList.get(i);
            CityListSearchBean bean ;

            if (entity.getProvince().contains(str)) {

                if (!entity.getProvince().contains("市")) {
                    bean = new CityListSearchBean();
                    bean.type = 1;
                    bean.id = entity.getProvid();
                    bean.name = entity.getProvince();
                    searchBeenList.add(bean);
                }

            }
        }

        for (int i = 0; i < cityList.size(); i++) {

            CityBean entity = cityList.get(i);
            CityListSearchBean bean ;

            if (entity.getCity().contains(str)) {

                bean = new CityListSearchBean();
                bean.type = 2;
                bean.id = entity.getCityid();
                bean.name = entity.getCity();
                searchBeenList.add(bean);

            }
        }

        for (int i = 0; i < areaList.size(); i++) {

            AreaBean entity = areaList.get(i);
            CityListSearchBean bean ;

            if (entity.getArea().contains(str)) {

                bean = new CityListSearchBean();
                bean.type = 3;
                bean.id = entity.getAreaid();
                bean.name = entity.getArea();
                // Looks up the parent city's name and id for the district. Both are set only when
                // the service returns at least two values; otherwise the entry has no city and
                // shows by name alone.
                String[] cityAndId = proviceCityService.getCityFromAreaName(bean.name,entity.getCityid());

                if (cityAndId != null && cityAndId.length >=2){
                    bean.city = cityAndId[0];
                    bean.cityId = cityAndId[1];
                }
                searchBeenList.add(bean);

            }
        }


        // delRepeat changes the shared list in place, so its return value is not needed here.
        delRepeat(searchBeenList);
        adapter.notifyDataSetChanged();

    }

    // 删除重复数据
    private List<CityListSearchBean> delRepeat(List<CityListSearchBean> list) {

        if (list == null || list.size() < 1) {
            return null;
        }

        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {

                String nameone = list.get(i).name;
                String cityone = list.get(i).city;
                String nametwo = list.get(j).name;
                String citytwo = list.get(j).city;

                if(nameone.equalsIgnoreCase(nametwo)){
                    if(!AppTools.isEmptyString(cityone) && !AppTools.isEmptyString(citytwo)){
                        if(cityone.equalsIgnoreCase(citytwo)){
                            list.remove(j);
                            j--;
                        }
                    }
                }
            }
        }
        return list;
    }


}
