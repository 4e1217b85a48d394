/*
 * Lists delivery people from the server both as map markers and as list rows, and a checkbox
 * switches which of the two is visible. With no "storeid" extra it requests "Deliver_list" around
 * the coordinates held in Home. With a storeid the request is scoped to that store. A non-empty
 * search box makes refreshes use searchMemberTask, and so do the IME search key and the search
 * button. Both tasks share pageNumber, list and adapter: page 1 clears the map and list first,
 * later pages append, and an empty later page rolls pageNumber back. Tapping a row or a marker's
 * info window opens HomePageMemberActivity with that courier's userid.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.normelin.royal.adapter.DeliverAdapter;
import com.normelin.royal.bean.CourierBean;
import com.normelin.royal.home.Home;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.service.DeliverService;
import com.normelin.royal.service.impl.DeliverServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.MyEditText;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;

//附近的送货员

public class Mine_activity_nearSendPeopleActivity extends BaseMapActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private ListView lv_coursier;
    private CheckBox mMaporlist;
    private List<CourierBean> list;
    private DeliverAdapter adapter;
    private LoadingDialog loading;
    private DeliverService deliverService;
    /**
     * The page number is 1-based. Header refresh and new searches reset it to 1, and footer
     * refresh increments it before the task reads it in doInBackground.
     */
    private int pageNumber = 1;
    private MyEditText et_search;
    private TextView tv_search;
    private BaseMapFragment bMapFrm;
    private BitmapDescriptor mIconMaker;
    /**
     * Null or empty means nearby mode; a value switches the title and adds storeid to both
     * requests.
     */
    private String storeid;
    private PullToRefreshView pull_refersh;
    LatLng points;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_near_send_people);

        // storeid is read before initData because the title and the first request depend on it.
        storeid = getIntent().getStringExtra("storeid");
        //设置内容
        initView();

        initData();
    }


    private void initView() {
        lv_coursier = (ListView) findViewById(R.id.lv_coursier);
        mMaporlist = (CheckBox) findViewById(R.id.cb_wdhy);
        et_search = (MyEditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        pull_refersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        pull_refersh.setOnHeaderRefreshListener(this);
        pull_refersh.setOnFooterRefreshListener(this);

        // The checked-change listener is only attached in initData, so this call does not toggle
        // any visibility.
        mMaporlist.setChecked(true);
        tv_search.setOnClickListener(this);
    }

    private void initData() {
        deliverService = new DeliverServiceImpl();
        loading = new LoadingDialog(this, null);
        mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.men);
        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
        // aMap is the field inherited from BaseMapActivity, set to the fragment's map before
        // markers are added.
        aMap = bMapFrm.getaMap();
        bMapFrm.initLocation();
        bMapFrm.getaMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                // Returning false leaves the click unconsumed, so the map still applies its
                // default marker handling after the info window is shown.
                return false;
            }
        });
        bMapFrm.getaMap().setInfoWindowAdapter(mySelfInfoWindow);
        list = new ArrayList<CourierBean>();
        adapter = new DeliverAdapter(this, list);
        lv_coursier.setAdapter(adapter);

        if (AppTools.isEmptyString(storeid)) {
            setTitle("附近的送货员");
        } else {
            setTitle("我的送货员");
        }

        mMaporlist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean ischeck) {
                if (ischeck) {
                    // The value already matches ischeck, so this call causes no further change
                    // event. Checked shows the map and hides the list; unchecked does the reverse.
                    mMaporlist.setChecked(true);
                    bMapFrm.getMapView().setVisibility(View.VISIBLE);
                    lv_coursier.setVisibility(View.GONE);
                } else {
                    mMaporlist.setChecked(false);
                    bMapFrm.getMapView().setVisibility(View.GONE);
                    lv_coursier.setVisibility(View.VISIBLE);
                }
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Other actions return false so the editor's
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = ((InputMethodManager) et_search.getContext().getSystemService(INPUT_METHOD_SERVICE));
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The page is reset before searching so onPreExecute clears the previous
                    // results and markers.
                    pageNumber = 1;
                    new searchMemberTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                    return true;
                }
                return false;
            }
        });
        lv_coursier.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list instance the adapter was built with, so rows and
                // list entries stay aligned.
                CourierBean mm = list.get(position);
                Intent intent = new Intent(Mine_activity_nearSendPeopleActivity.this, HomePageMemberActivity.class);
                intent.putExtra("userId", mm.getUserid());
                startActivity(intent);
            }
        });

        // The first load runs at pageNumber 1, which shows the loading dialog and starts from an
        // empty list and map.
        new loadDeliverTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 获取配送员位置
     *
     * @param infos
     */
    public void addInfosOverlay(List<CourierBean> infos) {
        // The camera ends on the last courier's position. Both callers pass only non-empty lists,
        // so latLng is set before cameraUpdate.
        LatLng latLng = null;
        for (CourierBean info : infos) {
            // Coordinates arrive as strings; a non-numeric value makes Double.valueOf throw
            // NumberFormatException out of this method.
            LatLng latLnga = new LatLng(Double.valueOf(info.getLatitude()), Double.valueOf(info.getLongitude()));
            double latitudea = Double.valueOf(info.getLatitude());
            double longitudea = Double.valueOf(info.getLongitude());
            latLng = new LatLng(latitudea, longitudea);

            mIconMaker = BitmapDescriptorFactory.fromResource(R.drawable.men);
            // The courier bean is handed along with the marker so that getInfoWindow can read it
            // back from the marker.
            bMapFrm.addInfosOverlay(addOverlay, mIconMaker, latLng, info);
        }
        bMapFrm.cameraUpdate(latLng);
    }

    /**
     * 自定义信息窗口
     */
    AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(final Marker marker) {
            // Markers are expected to carry a MapMarkerObject whose first data item is the
            // CourierBean passed in addInfosOverlay. A marker with anything else there fails this
            // cast.
            MapMarkerObject mapMarker = (MapMarkerObject) marker.getObject();
            Serializable mapMarkerBean = mapMarker.getMarkerDatas().get(0);
            final CourierBean info = (CourierBean) mapMarkerBean;


            View view = LayoutInflater.from(Mine_activity_nearSendPeopleActivity.this).inflate(R.layout.baidu_map_pop_top, null);
            TextView tv_name = (TextView) view.findViewById(R.id.pop_name);
            ImageView mImageView = (ImageView) view.findViewById(R.id.pop_pic);
            tv_name.setText(info.getName());
            ImageLoader.getInstance().displayImage(info.getPhoto(), mImageView, ImageLoaderConfig.initDisplayOptions(3));
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Mine_activity_nearSendPeopleActivity.this, HomePageMemberActivity.class);
                    intent.putExtra("userId", info.getUserid());
                    startActivity(intent);
                    // The window is hidden after the profile screen is started, so returning to
                    // this screen does not show it still open.
                    marker.hideInfoWindow();
                }
            });
            return view;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // getInfoWindow always returns a full view, so these default-frame contents are not
            // used.
            return null;
        }
    };

    private class loadDeliverTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only a first-page load resets the map, which re-runs initLocation after clear(),
            // empties the list and shows the dialog. Later pages append without the dialog.
            if (pageNumber == 1) {
                if (bMapFrm.getaMap() != null) {
                    bMapFrm.getaMap().clear();
                    bMapFrm.initLocation();
                }
                list.clear();
                adapter.notifyDataSetChanged();
                loading.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            // The location comes from Home's static fields, not from this screen's map fragment.
            paramMap.put("longitude", Home.longitude);
            paramMap.put("latitude", Home.latitude);
            if (!AppTools.isEmptyString(storeid)) {
                paramMap.put("storeid", storeid);
            }
            // The nearby list asks for 14 rows per page, while the search task asks for 16.
            paramMap.put("pageSize", 14);
            paramMap.put("page", pageNumber);
            return SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", "Deliver_list", false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed on every page, including later pages where it was never
            // shown.
            if (loading != null){
                loading.dismiss();
            }
            try {
                String s = AppTools.removeUtf8_BOM(result);
                List<CourierBean> resultList = deliverService.loadCourier(s);
                if (resultList != null && resultList.size() > 0) {
                    list.addAll(resultList);
                    adapter.notifyDataSetChanged();
                    addInfosOverlay(resultList);
                } else {
                    // An empty page 1 only shows a toast. An empty later page steps pageNumber
                    // back, so the next footer pull asks for the same page again. For example, an
                    // empty page 3 leaves pageNumber at 2, and the next pull requests 3 again.
                    if (pageNumber == 1) {
                        AppTools.showToast(getApplicationContext(), "暂无数据！");
                    } else {
                        if (pageNumber > 1)
                            pageNumber--;
                        AppTools.showToast(getApplicationContext(), "没有更多数据！");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class searchMemberTask extends AsyncTask<String, Void, String> {
        /**
         * The text is captured in onPreExecute on the UI thread, so doInBackground never touches
         * the EditText.
         */
        String searchText;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pageNumber == 1) {
                if (bMapFrm.getaMap() != null) {
                    bMapFrm.getaMap().clear();
                    bMapFrm.initLocation();
                }
                list.clear();
                adapter.notifyDataSetChanged();
                loading.show();
            }
            searchText = et_search.getText().toString().trim();
        }

        @Override
        protected String doInBackground(String... params) {
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            // With a storeid the search is scoped to that store and sent with tag 2; without one,
            // tag 1 is sent and no storeid.
            if (!AppTools.isEmptyString(storeid)) {
                paramMap.put("storeid", storeid);
                paramMap.put("tag", 2);
            } else {
                paramMap.put("tag", 1);
            }
            paramMap.put("search", searchText);
            paramMap.put("pageSize", 16);
            paramMap.put("page", pageNumber);
            return SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", "Search_deliver", false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null){
                loading.dismiss();
            }
            try {
                String s = AppTools.removeUtf8_BOM(result);
                List<CourierBean> resultList = deliverService.searchDeliver(s);
                if (resultList != null && resultList.size() > 0) {
                    list.addAll(resultList);
                    addInfosOverlay(resultList);
                } else {
                    if (pageNumber == 1) {
                        AppTools.showToast(getApplicationContext(), "没有搜索到数据！");
                    } else {
                        if (pageNumber > 1)
                            pageNumber--;
                        AppTools.showToast(getApplicationContext(), "没有更多数据！");
                    }
                }
                // The adapter is notified on both branches. Any exception, including parse or
                // coordinate errors, also refreshes the list and shows a load-failure toast.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                adapter.notifyDataSetChanged();
                AppTools.showToast(getApplicationContext(), "数据加载失败！");
            }
        }
    }

    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // Pulling down restarts from page 1, and the search box decides whether the nearby list or
        // the search is reloaded.
        pageNumber = 1;
        if (AppTools.isEmptyString(et_search.getText().toString().trim())) {
            new loadDeliverTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        } else {
            new searchMemberTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        }

        // The refresh indicator is closed after a fixed 1000 ms, whether or not the task has
        // finished by then.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.onHeaderRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        // The page is advanced before the task starts. If that page comes back empty,
        // onPostExecute steps it back.
        pageNumber++;
        if (AppTools.isEmptyString(et_search.getText().toString().trim())) {
            new loadDeliverTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        } else {
            new searchMemberTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        }

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.onFooterRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // A tap always starts a fresh search from page 1. An empty box still runs
                // searchMemberTask, with an empty search value.
                pageNumber = 1;
                new searchMemberTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                break;
            default:
                break;
        }
    }

}
