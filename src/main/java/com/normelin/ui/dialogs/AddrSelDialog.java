/*
 * Lets the user pick a province, then a city, then an area from one shared list view, and hands
 * the chosen names, ids and codes to an IselAddr listener. getData reads provinces from
 * ProvinceCityService and, when none are stored, fetches them through ApiManager and loads them
 * into the service before filling the list. The integer selPos records which level the list shows.
 * Each item tap fills AddrInfo, clears the levels below and loads the next level. Tapping an area,
 * or the complete button once a province id is set, joins the three label texts and passes the
 * result to the listener.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.adapter.SelectAddrAdapter;
import com.normelin.royal.bean.AreaBean;
import com.normelin.royal.bean.CityBean;
import com.normelin.royal.bean.ProvinceBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.service.ProvinceCityService;
import com.normelin.royal.service.impl.ProviceCityServiceImpl;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.ApiManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;

public class AddrSelDialog extends Dialog implements View.OnClickListener {
    private static final int TYPE_DEFAULT = 0;

    /**
     * Type value for the four-argument constructor that recolors the three indicator lines.
     */
    private static final int TYPE_LL_PAY = 1;

    private int screenWidth;

    private int screenHeight;
    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_area;

    /**
     * Indicator lines under the province, city and area tabs; updataListViewData makes only the
     * one for the current level visible.
     */
    private TextView tv_redline0;

    private TextView tv_redline1;

    private TextView tv_redline2;

    private ImageView img_close;

    private TextView tv_complete;

    private ListView listView;

    /**
     * Bean lists for each level, in the same order as the names shown, so a tapped position
     * indexes straight into the bean list of the current level.
     */
    private List<ProvinceBean> province_list = new ArrayList<ProvinceBean>();
    private List<CityBean> city_list = new ArrayList<CityBean>();
    private List<AreaBean> area_list = new ArrayList<AreaBean>();

    /**
     * Backing list handed to the adapter. updataListViewData clears and refills this same
     * instance, so the adapter shows the new level without being recreated.
     */
    private List<String> selLists = new ArrayList<String>();
    /**
     * Names cached per level, so the tab clicks can redisplay a level without querying the service
     * again.
     */
    private List<String> provList = new ArrayList<String>();
    private List<String> curCityList = new ArrayList<String>();
    private List<String> curAreaList = new ArrayList<String>();

    private SelectAddrAdapter seldapter;

    private ProvinceCityService proviceCityService;

    /**
     * Level currently shown by the list: 0 provinces, 1 cities, 2 areas.
     */
    private int selPos;

    IselAddr iSelAddr;

    /**
     * Result object filled field by field as the user taps. It is created after initData, which
     * works because only the click handlers read it.
     */
    private AddrInfo addrinfo;

    /**
     * Order matters: setContentView must run before initView looks up views, and initView must run
     * before initData sets the list adapter and item listener.
     */
    public AddrSelDialog(Context context, int theme, IselAddr iSelAddr) {
        super(context, theme);
        setContentView(R.layout.dlg_sel_addr);

        initWindow(context);
        initView();
        initData(context);
        this.iSelAddr = iSelAddr;
        addrinfo = new AddrInfo();
    }

    public AddrSelDialog(Context context, int theme, IselAddr iSelAddr, int type) {
        super(context, theme);
        setContentView(R.layout.dlg_sel_addr);

        initWindow(context);
        initView();
        initData(context);
        this.iSelAddr = iSelAddr;
        addrinfo = new AddrInfo();

        // Only TYPE_LL_PAY changes anything; any other value keeps the layout's colors.
        if (TYPE_LL_PAY == type) {
        	tv_redline0.setBackgroundColor(Color.parseColor("#356aeb"));
        	tv_redline1.setBackgroundColor(Color.parseColor("#356aeb"));
        	tv_redline2.setBackgroundColor(Color.parseColor("#356aeb"));
		}
    }

    /**
     * Casts the context to FragmentActivity, so any other Context throws ClassCastException. The
     * window is full width and 70% of the screen height, so a 1600 px screen gives 1120 px; y is
     * set to the screen height, and the menu animation style is applied.
     */
    public void initWindow(Context context) {
        screenHeight = AppTools.getScreenHeight((FragmentActivity) context);
        screenWidth = AppTools.getScreenWidth((FragmentActivity) context);

        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        android.view.WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = screenHeight;
        wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = (int) (screenHeight * 0.7);
        onWindowAttributesChanged(wl);

        setCanceledOnTouchOutside(true);

    }
    
    /**
     * Lets the caller hide the complete button, which leaves an area tap as the only way to
     * finish.
     */
    public void showComplete(boolean isShow){
        if (isShow){
            tv_complete.setVisibility(View.VISIBLE);
        }else{
            tv_complete.setVisibility(View.GONE);
        }
    }

    public void initView() {
        img_close = (ImageView) findViewById(R.id.dlg_addr_img_close);
        img_close.setOnClickListener(this);

        tv_province = (TextView) findViewById(R.id.dlg_addr_tv_province);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
        tv_province.setOnClickListener(this);

        tv_city = (TextView) findViewById(R.id.dlg_addr_tv_city);
        tv_city.setOnClickListener(this);

        tv_area = (TextView) findViewById(R.id.dlg_addr_tv_area);
        tv_area.setOnClickListener(this);

        tv_redline0 = (TextView) findViewById(R.id.dlg_addr_tv_redline0);

        tv_redline1 = (TextView) findViewById(R.id.dlg_addr_tv_redline1);

        tv_redline2 = (TextView) findViewById(R.id.dlg_addr_tv_redline2);

        listView = (ListView) findViewById(R.id.dlg_addr_listview);

        // The city and area tabs start hidden; updataListViewData reveals each one when its level
        // is first loaded.
        tv_city.setVisibility(View.GONE);
        tv_area.setVisibility(View.GONE);

        tv_complete.setOnClickListener(this);
    }

    /**
     * Creates the service here, so reLoadProData depends on getData having run first. Provinces
     * already stored are shown at once, and an empty result triggers the network reload.
     */
    public void getData(Context context) {
        proviceCityService = new ProviceCityServiceImpl();
        province_list = proviceCityService.getAllProvince();

        if (province_list.size() == 0) {
            reLoadProData(context);
        } else {
            addToList();
        }
    }

    /**
     * Fills both the province name cache and the adapter's list from province_list, then creates
     * the adapter. Until this runs, seldapter is null and updataListViewData returns without doing
     * anything.
     */
    private void addToList() {

        for (int i = 0; i < province_list.size(); i++) {
            provList.add(province_list.get(i).getProvince());
        }

        tv_area.setVisibility(View.GONE);
        for (int i = 0; i < province_list.size(); i++) {
            selLists.add(province_list.get(i).getProvince());
        }

        seldapter = new SelectAddrAdapter(getContext(), selLists);
        listView.setAdapter(seldapter);
    }

    /**
     * Runs asynchronously, so the list stays empty until the response arrives. The response passes
     * through AppTools.removeUtf8_BOM before loadProvince parses it. A JSONException or an empty
     * province list shows the failure toast, and addToList still runs after an empty result,
     * leaving the list empty.
     */
    private void reLoadProData(final Context context) {
        ApiManager.reLoadProvinceData(new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(context, "省市区数据初始化失败");
            }

            @Override
            public void onResponse(String response) {
                try {
                    proviceCityService.loadProvince(AppTools.removeUtf8_BOM(response));
                    province_list = proviceCityService.getAllProvince();
                    if (province_list.size() == 0) {
                        AppTools.showToast(context, "省市区数据初始化失败");
                    }
                    addToList();
                 
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppTools.showToast(context, "省市区数据初始化失败");
                }
            }
        });
    }

    public void initData(Context context) {

        getData(context);

        // Starts at the province level to match the list filled by addToList.
        selPos = 0;

        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (selPos == 0) {
                    // The bounds check ignores a tap whose position has no matching bean.
                    if (province_list != null && province_list.size() > position) {

                        ProvinceBean provinceBean = province_list.get(position);

                        String provname = provinceBean.getProvince();
                        String provid = provinceBean.getProvid();
                        String provcode = provinceBean.getProvinceCode();
                        tv_province.setText(provname);

                        // Ids that AppTools.isInteger rejects are skipped, leaving the previous
                        // provid in place; a code is stored only when AppTools.isEmpty returns
                        // false.
                        if (provid != null && AppTools.isInteger(provid)) {
                            addrinfo.provid = Integer.valueOf(provid);
                        }
                        
                        if (!AppTools.isEmpty(provcode)) {
                        	addrinfo.provinceCode = provcode;
						}

                        // 根据省份ID查询该省份下的市列表
                        city_list.clear();
                        // Changing the province invalidates any earlier city and area choice.
                        // Their ids and codes are reset, and the area tab is hidden again before
                        // the cities load.
                        addrinfo.cityid = 0;
                        addrinfo.areaid = 0;
                        addrinfo.cityCode = null;
                        addrinfo.areaCode = null;
                        area_list = new ArrayList<AreaBean>();
                        curAreaList.clear();
                        tv_area.setText("请选择");
                        tv_area.setVisibility(View.GONE);
                        city_list = proviceCityService.getProvinceOfCity(provid);

                        curCityList.clear();
                        for (int i = 0; i < city_list.size(); i++) {
                            curCityList.add(city_list.get(i).getCity());
                        }
                        // Switches the list to level 1 and reveals the city tab.
                        updataListViewData(curCityList, 1, tv_city);
                        // Resets the city label so the previously chosen city name is not carried
                        // over.
                        tv_city.setText("请选择");
                    }
                } else if (selPos == 1) {

                    if (city_list != null && city_list.size() > position) {

                        CityBean cityBean = city_list.get(position);

                        String cityname = cityBean.getCity();

                        String cityid = cityBean.getCityid();
                        String citycode = cityBean.getCitycode();
                        tv_city.setText(cityname);

                        if (cityid != null && AppTools.isInteger(cityid)) {
                            addrinfo.cityid = Integer.valueOf(cityid);
                        }
                        
                        if (!AppTools.isEmpty(citycode)) {
                        	addrinfo.cityCode = citycode;
						}

                        // Choosing a city resets only the area fields; the province fields stay as
                        // chosen.
                        area_list.clear();
                        addrinfo.areaid = 0;
                        addrinfo.areaCode = null;
                        tv_area.setText("请选择");
                        area_list = proviceCityService.getCityOfArea(cityid);

                        curAreaList.clear();
                        for (int i = 0; i < area_list.size(); i++) {
                            curAreaList.add(area_list.get(i).getArea());
                        }
                        updataListViewData(curAreaList, 2, tv_area);
                    }
                } else if (selPos == 2) {

                    if (area_list != null && area_list.size() > position) {

                        AreaBean areaBean = area_list.get(position);

                        String areaname = areaBean.getArea();
                        String areaid = areaBean.getAreaid();
                        String areacode = areaBean.getAreacode();
                        tv_area.setText(areaname);

                        if (areaid != null && AppTools.isInteger(areaid)) {
                            addrinfo.areaid = Integer.valueOf(areaid);
                        }
                        if (!AppTools.isEmpty(areacode)) {
                        	addrinfo.areaCode = areacode;
						}

                    }
                    // Sits outside the bounds check, so every tap at level 2 tries to finish, even
                    // one out of range.
                    setResult();
                }
            }
        });

    }

    /**
     * Shows updateData at level sepos, scrolls to the top and makes textView visible. For example,
     * tapping the city tab calls this with curCityList and 1, which leaves only tv_redline1
     * visible.
     */
    public void updataListViewData(List<String> updateData, int sepos, TextView textView) {
        if (seldapter == null) {
            return;
        }
        selPos = sepos;
        selLists.clear();

        selLists.addAll(updateData);
        seldapter.notifyDataSetChanged();
        listView.setSelection(0);
        int visibility = textView.getVisibility();
        if (visibility != View.VISIBLE) {
            textView.setVisibility(View.VISIBLE);
        }

        if (selPos == 0) {

            tv_redline0.setVisibility(View.VISIBLE);
            tv_redline1.setVisibility(View.GONE);
            tv_redline2.setVisibility(View.GONE);
        } else if (selPos == 1) {

            tv_redline0.setVisibility(View.GONE);
            tv_redline1.setVisibility(View.VISIBLE);
            tv_redline2.setVisibility(View.GONE);
        } else if (selPos == 2) {

            tv_redline0.setVisibility(View.GONE);
            tv_redline1.setVisibility(View.GONE);
            tv_redline2.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Receives the filled AddrInfo when the user finishes.
     */
    public interface IselAddr {
        public void getAddr(AddrInfo addrinfo);
    }

    public IselAddr getiSelAddr() {
        return iSelAddr;
    }

    public void setiSelAddr(IselAddr iSelAddr) {
        this.iSelAddr = iSelAddr;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dlg_addr_img_close) {
            dismiss();
        } else if (id == R.id.dlg_addr_tv_province) {

            // Tab clicks only switch the list back to a level already loaded; they reset no
            // choice.
            updataListViewData(provList, 0, tv_province);

        } else if (id == R.id.dlg_addr_tv_city) {

            updataListViewData(curCityList, 1, tv_city);

        } else if (id == R.id.dlg_addr_tv_area) {

            updataListViewData(curAreaList, 2, tv_area);

        } else if (id == R.id.tv_complete) {
            // Finishing needs a province with a numeric id; provid 0 means none has been set yet.
            if (addrinfo.provid == 0){
                return;
            }
            setResult();
        }

    }

    /**
     * The address is the plain concatenation of the three label texts: province A, city B and area
     * C give "ABC". Labels that are hidden or still show the reset prompt are included as they
     * are. With no listener set, nothing is stored and the dialog stays open.
     */
    public void setResult() {

        if (iSelAddr != null) {
            String province = tv_province.getText().toString();
            String city = tv_city.getText().toString();
            String area = tv_area.getText().toString();
            String addr = province + city + area;
            addrinfo.addr = addr;
            addrinfo.province = province;
            addrinfo.city = city;
            addrinfo.area = area;

            iSelAddr.getAddr(addrinfo);
            dismiss();
        }
    }

}
