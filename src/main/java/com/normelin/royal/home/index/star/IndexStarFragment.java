/*
 * Hosts a location-scoped home page with a top bar, a promotion banner and three tabbed child
 * lists, and keeps their province, city and area ids in step. The ids start from the fragment
 * arguments. They then change through the city picker result or a location update received over
 * EventBus, and each change reloads the banner. A hand-picked city is also broadcast to the
 * children. Child fragments are told apart by tags built from their class TAG plus a creation
 * timestamp, so events reach only this instance's children. Pull-to-refresh reloads the banner and
 * posts a refresh event carrying the current tab index, while a network check before each load can
 * swap the content for an error panel.
 */
package com.normelin.royal.home.index.star;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.activity.CityListActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.bean.DisplayType;
import com.normelin.royal.bean.home_index.IndexSelectedCityEvent;
import com.normelin.royal.chat.utils.IntentUtil;
import com.normelin.royal.fragment.StarBaseFragment;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.BannerLayout;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.ui.widgets.FixFrameLayout;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.view.stick.HeaderViewPager;
import com.viewpagerindicator.TabPageIndicator;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.index.IndexStarApi;
import com.alrevex.bean.areas.SelectCityInfo;
import com.alrevex.bean.index.StarBannerBean;
import com.alrevex.bean.index.StarRefreshEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 明星店铺
 * 商品推荐
 * 本地之窗
 */

public class IndexStarFragment extends Fragment {
    private ImageView icBack;
    private TextView tvHomePageCity;
    private TextView tvBox;
    private ImageView ivBoxSearch;
    private ImageView ivBoxRichscan;
    private FrameLayout layoutChat;
    private TextView tvMessageNumber;
    private BannerLayout bannerStar;
    private ViewPager id_stickynavlayout_viewpager;
    private TabPageIndicator tabIndicator;
    private FixFrameLayout mPtrFrame;
    private HeaderViewPager headerViewPager;
    private List<StarBaseFragment> fragmentList;
    private LoadingDialog mLoadingDialog;

    private static final String AREA = "area";
    /**
     * Location ids sent to the banner request, the search screen and the child fragments; a "0" id
     * is turned into an empty string under the rules in initFragments, selectCityResult and
     * refresh.
     */
    private String selectedProvId = "";
    private String selectedAreaId = "";
    private String selectedCityId = "";

    /**
     * Argument key; when true, initView shows the back arrow in place of the city label.
     */
    private static final String OTHER_LOCAL_WINDOW = "other_local_window";
    private RelativeLayout layout_net_error;
    private LinearLayout content;
    private TextView tv_reload;
    /**
     * Read from arguments in initFragments; when true, picking the currently located city asks the
     * host to switch display instead of reloading here.
     */
    private boolean isFromStore = false;
    private TextView tv_star_welcome;

    /**
     * Extra key under which toGoodList passes the promotion id.
     */
    public static final String PROMID = "promid";
    public static final String STORE_ID = "store_id";

    /**
     * Set on each initFragments call and appended to every child TAG, so events posted with these
     * tags match only children made by this instance, e.g. NewStarFragment.TAG followed by
     * 123456789.
     */
    private long currentCreateTime = 0;

    private boolean otherLocalWindow = false;


    /**
     * Becomes true once the user picks a city; from then on showWelcome reads the label and
     * refresh stops following location updates.
     */
    private boolean selectedLocation = false;
    /**
     * Opens the city list. The current label and city id are passed only when the label is
     * non-empty, so an empty label gives the picker no preselection; the choice comes back through
     * selectCityResult.
     */
    private void toChooseCity() {

        Intent i = new Intent(getActivity(), CityListActivity.class);
        String nowSelectArea = tvHomePageCity.getText().toString().trim();
        if (!TextUtils.isEmpty(nowSelectArea)) {
            i.putExtra("nowSelectArea", nowSelectArea);
            i.putExtra("nowSelectCityId", selectedCityId);

        }
        startActivity(i);
    }


    /**
     * Receives the city picker result; an empty name changes nothing. The ids and label are
     * replaced before the store check below, so an early return still leaves the new ids in place.
     */
    @Subscriber(tag = "bus_selcity_backvalue_citywidemapandlist")
    public void selectCityResult(SelectCityInfo info) {
        String selectAreaName = info.selectName;
        if (!AppTools.isEmptyString(selectAreaName)) {
            selectedProvId = info.provid;
            selectedCityId = info.cityid;
            selectedAreaId = info.areaid;
            tvHomePageCity.setText(selectAreaName);
            // Opened from a store and picking the place already located: the host is told to
            // switch display, and no reload or broadcast happens.
            if (isFromStore && !AppTools.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mLocationName) && selectAreaName.equals(ConsumerApplication.getLatelyLocationInfoBean().mLocationName)){
                EventBus.getDefault().post(new DisplayType(true), "tag_change_to_star");
                return;

            }

            // A "0" id is cleared only while the label reads 全国; under any other label "0" is kept
            // and sent as is. The same test repeats for city and province.
            if (!AppTools.isEmpty(selectedAreaId)){
                if (selectedAreaId.equals("0")){
                    if (!AppTools.isEmpty(tvHomePageCity.getText().toString()) && tvHomePageCity.getText().toString().equals("全国")){
                        selectedAreaId = "";
                    }
                }
            }

            if (!AppTools.isEmpty(selectedCityId)){
                if (selectedCityId.equals("0")){
                    if (!AppTools.isEmpty(tvHomePageCity.getText().toString()) && tvHomePageCity.getText().toString().equals("全国")){
                        selectedCityId = "";
                    }
                }
            }
            if (!AppTools.isEmpty(selectedProvId)){
                if (selectedProvId.equals("0")){
                    if (!AppTools.isEmpty(tvHomePageCity.getText().toString()) && tvHomePageCity.getText().toString().equals("全国")){
                        selectedProvId = "";
                    }
                }
            }
            // The banner reloads first, then the event with the three timestamped tags lets each
            // child of this instance pick up the new ids. selectedLocation is set before
            // showWelcome so the welcome text uses the picked name.
            loadData();

            IndexSelectedCityEvent indexSelectedCityEvent = new IndexSelectedCityEvent(selectedProvId, selectedCityId, selectedAreaId);
            indexSelectedCityEvent.setStarTag(NewStarFragment.TAG + currentCreateTime);
            indexSelectedCityEvent.setRecommendTag(NewRecommendFragment.TAG + currentCreateTime);
            indexSelectedCityEvent.setWindowTag(NewPortalFragment.TAG + currentCreateTime);
            EventBus.getDefault().post(indexSelectedCityEvent, "index_star_change_city");
            selectedLocation = true;
            showWelcome();
        }
    }


    /**
     * Users who are not logged in go to login; otherwise the chat service starts before the chat
     * screen opens.
     */
    public void toChat(){
        if (!AppTools.isLogin()){
            ActivityJumpManager.toMine_activity_LoginActivity(getActivity());
        }else {
            IntentUtil.startChatService(getActivity());
            ActivityJumpManager.toMine_fragment_chat_main(getActivity());
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's XML layout params are not resolved against
        // container.
        return inflater.inflate(R.layout.fragment_new_star, null);
    }

    /**
     * Picks the name in order: the label once a city was picked by hand, else the selectName
     * argument, else the last located name. If all are empty nothing shows; otherwise the text
     * appears and a delayed task hides it after 3000 ms.
     */
    private void showWelcome(){
        String cityName = "";
        if (selectedLocation){
            cityName = tvHomePageCity.getText().toString().trim();
        }else {
            if (getArguments() != null && !AppTools.isEmpty(getArguments().getString("selectName"))){
                cityName = getArguments().getString("selectName");
            }else {
                if (!AppTools.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mLocationName)){
                    cityName = ConsumerApplication.getLatelyLocationInfoBean().mLocationName;
                }
            }
        }
        if (!AppTools.isEmpty(cityName)){
            tv_star_welcome.setVisibility(View.VISIBLE);
            tv_star_welcome.setText(cityName + "欢迎您");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_star_welcome.setVisibility(View.GONE);
                }
            }, 3000);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only binds views and listeners here; onActivityCreated relies on these fields being set
        // before it loads data.
        super.onViewCreated(view, savedInstanceState);
        headerViewPager = view.findViewById(R.id.headerViewPager);
        mPtrFrame = view.findViewById(R.id.ptr_frame);
        id_stickynavlayout_viewpager = view.findViewById(R.id.id_stickynavlayout_viewpager);
        tabIndicator = view.findViewById(R.id.tabIndicator);
        icBack = view.findViewById(R.id.ic_back);
        tvHomePageCity = view.findViewById(R.id.tv_home_page_city);
        ivBoxSearch = view.findViewById(R.id.iv_box_search);
        tvBox = view.findViewById(R.id.tv_box);
        ivBoxRichscan = view.findViewById(R.id.iv_box_richscan);
        layoutChat = view.findViewById(R.id.layout_chat);
        tvMessageNumber = view.findViewById(R.id.tv_message_number);
        tv_star_welcome = view.findViewById(R.id.tv_star_welcome);
        bannerStar = view.findViewById(R.id.banner);
        content = view.findViewById(R.id.content);
        layout_net_error = view.findViewById(R.id.layout_net_error);
        tv_reload = view.findViewById(R.id.tv_reload);

        // Height follows the width at a ratio of 3.125 and truncates: a width of 1080 gives 345.6,
        // stored as 345.
        bannerStar.setLayoutParams(new FrameLayout.LayoutParams(Constants.scrrenWidth, (int) (Constants.scrrenWidth / 3.125)));//banner图640*205

        tv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });

        layoutChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toChat();
            }
        });
        ivBoxRichscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CaptureActivity.class));
            }
        });
        tvBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the current ids as extras.
                Intent intent = new Intent(getActivity(), StarSearchActivity.class);
                intent.putExtra("areaId",selectedAreaId);
                intent.putExtra("cityId",selectedCityId);
                intent.putExtra("provinceId",selectedProvId);
                startActivity(intent);
            }
        });
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        tvHomePageCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toChooseCity();
            }
        });
        // A pull may start a refresh only when headerViewPager.canPtr() allows it.
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return headerViewPager.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 100 ms the banner is requested again and a StarRefreshEvent holding the
                // selected tab index is posted to this instance's children. The header closes in
                // refreshComplete when the banner request ends, on success or error.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getBannerInfo();
                        StarRefreshEvent starRefreshEvent = new StarRefreshEvent(id_stickynavlayout_viewpager.getCurrentItem());
                        starRefreshEvent.setStarTag(NewStarFragment.TAG + currentCreateTime);
                        starRefreshEvent.setRecommendTag(NewRecommendFragment.TAG + currentCreateTime);
                        starRefreshEvent.setWindowTag(NewPortalFragment.TAG + currentCreateTime);
                        EventBus.getDefault().post(starRefreshEvent, "tag_refresh_index_star");
                    }
                }, 100);
            }
        });
        // Resistance 1.7 and ratio 1.2 set the drag feel and how far past the header height the
        // pull must reach; with setPullToRefresh(false) refresh starts on release, and the header
        // stays shown while refreshing.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setInnerView(bannerStar);
        mPtrFrame.setInnerView(id_stickynavlayout_viewpager);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: registering first lets picker and location events reach this instance,
        // initView needs the views bound in onViewCreated, initFragments sets the ids from
        // arguments, and loadData then requests the banner with those ids.
        EventBus.getDefault().register(this);
        initView();
        initFragments();
        loadData();
    }

    /**
     * Argument ids replace the empty defaults only when non-empty. Here any "0" is cleared
     * whatever the label says, unlike in selectCityResult and refresh.
     */
    private void initFragments() {
        if (getArguments() != null && !AppTools.isEmpty(getArguments().getString("areaId"))){
            selectedAreaId = getArguments().getString("areaId");
        }
        if (getArguments() != null && !AppTools.isEmpty(getArguments().getString("cityId"))){
            selectedCityId = getArguments().getString("cityId");
        }
        if (getArguments() != null && !AppTools.isEmpty(getArguments().getString("provinceId"))){
            selectedProvId = getArguments().getString("provinceId");
        }
        if (getArguments() != null){
            isFromStore = getArguments().getBoolean("isFromStore", false);
        }

        if (!AppTools.isEmpty(selectedAreaId)){
            if (selectedAreaId.equals("0")){
                selectedAreaId = "";
            }
        }


        if (!AppTools.isEmpty(selectedCityId)){
            if (selectedCityId.equals("0")){
                selectedCityId = "";
            }
        }

        if (!AppTools.isEmpty(selectedProvId)){
            if (selectedProvId.equals("0")){
                selectedProvId = "";
            }

        }
        // A fresh timestamp per call, so tags built on an earlier call no longer match the new
        // children.
        currentCreateTime = System.currentTimeMillis();

        // Each child gets the same ids and its own tag before going to the adapter; list order
        // sets tab order and must line up with the three titles in MyPagerAdapter.
        fragmentList = new ArrayList<>();
        NewStarFragment starFragment = new NewStarFragment();
        starFragment.setSelectedProvId(selectedProvId);
        starFragment.setSelectedCityId(selectedCityId);
        starFragment.setSelectedAreaId(selectedAreaId);
        starFragment.setSingleTag(NewStarFragment.TAG + currentCreateTime);
        fragmentList.add(starFragment);

        NewRecommendFragment recommendFragment = new NewRecommendFragment();
        recommendFragment.setSelectedProvId(selectedProvId);
        recommendFragment.setSelectedCityId(selectedCityId);
        recommendFragment.setSelectedAreaId(selectedAreaId);
        recommendFragment.setSingleTag(NewRecommendFragment.TAG + currentCreateTime);
        fragmentList.add(recommendFragment);

        NewPortalFragment portalFragment = new NewPortalFragment();
        portalFragment.setSelectedProvId(selectedProvId);
        portalFragment.setSelectedCityId(selectedCityId);
        portalFragment.setSelectedAreaId(selectedAreaId);
        portalFragment.setSingleTag(NewPortalFragment.TAG + currentCreateTime);
        fragmentList.add(portalFragment);

        // With three pages a limit of 2 keeps every child created, so each can receive broadcast
        // events while not shown.
        id_stickynavlayout_viewpager.setOffscreenPageLimit(2);
        // The header scrolls with the first tab at start, then follows whichever tab is selected.
        headerViewPager.setCurrentScrollableContainer(fragmentList.get(0));
        id_stickynavlayout_viewpager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragmentList));
        tabIndicator.setViewPager(id_stickynavlayout_viewpager);
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                headerViewPager.setCurrentScrollableContainer(fragmentList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    /**
     * The login token is sent only when logged in and non-empty, and the login id only when
     * present; otherwise each goes as an empty string. Both callbacks end any running refresh
     * first.
     */
    public void getBannerInfo() {
        String loginToken = "";
        if (AppTools.isLogin() && !TextUtils.isEmpty(RoyalApplication.getInstance().getLoginToken())) {
            loginToken = RoyalApplication.getInstance().getLoginToken();
        }
        String login_id = "";
        if (!AppTools.isEmpty(AppTools.getLoginId())) {
            login_id = AppTools.getLoginId();
        }
        IndexStarApi.getStarBannerData(loginToken, login_id, selectedProvId, selectedCityId, selectedAreaId, new BaseMetaCallBack<StarBannerBean>() {
            @Override
            public void onSuccess(StarBannerBean response, int code) {
                refreshComplete();
                // A null response keeps the current banner; a null body reaches showBanner and
                // clears it to an empty list.
                if (response != null) {
                    List<StarBannerBean.Body> body = response.getBody();

                    showBanner(body);
                }

            }
            @Override
            public void onError(int e, String s, int errorType) {
                refreshComplete();
                // Code 201 always shows the no-more-data toast; other errors show a toast only
                // while this fragment is marked visible to the user.
                if (e == 201) {
                    AppTools.showToast(getActivity(), "没有更多数据了");
                } else {
                    if (getUserVisibleHint()) {
                        AppTools.showToast(getActivity(), "网络访问异常");
                    }
                }
            }
        });
    }

    /**
     * Checks for a bound, refreshing frame, since banner loads also come from loadData when no
     * pull is in progress.
     */
    private void refreshComplete() {
        if (mPtrFrame != null && mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }
    }



    /**
     * Holds the list it is given. The titles are fixed at three, so getPageTitle only works for a
     * list of at most three items.
     */
    static class MyPagerAdapter extends FragmentPagerAdapter {

        String[] titles = {"明星店铺", "商品推荐", "本地之窗"};
        List<StarBaseFragment> fragmentList;

        public MyPagerAdapter(FragmentManager fm, List<StarBaseFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated so the bus stops delivering to this
        // instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Updates the unread badge; initView calls it with -1 at start.
     */
    @Subscriber(tag = "tag_index_change_msg_number")
    public void changeMsg(int num) {
        ChatUnReadNumManager.setMessageNum(tvMessageNumber, num);
    }

    /**
     * The label takes selectName from arguments when non-empty, else the last located name, and
     * the welcome text is shown from that.
     */
    private void initView() {
        if (getActivity() != null) {
            mLoadingDialog = new LoadingDialog(getActivity(), null);
        }
        if (getArguments() != null && getArguments().getBoolean(OTHER_LOCAL_WINDOW, false)){
            icBack.setVisibility(View.VISIBLE);
            tvHomePageCity.setVisibility(View.GONE);
        }else {
            icBack.setVisibility(View.GONE);
            tvHomePageCity.setVisibility(View.VISIBLE);
        }
        if (getArguments() != null && !AppTools.isEmpty(getArguments().getString("selectName"))){
            tvHomePageCity.setText(getArguments().getString("selectName"));
        }else {
            tvHomePageCity.setText(ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
        }
        showWelcome();
        changeMsg(-1);
    }

    /**
     * Returns isConnected so loadData can skip the request when offline; the error panel and
     * content are set to opposite visibility.
     */
    private boolean showNetError(boolean isConnected) {
        if (!isConnected) {
            layout_net_error.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            return false;
        } else {
            layout_net_error.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * Shared path for the first load, the reload button and city changes; when offline it only
     * shows the error panel.
     */
    private void loadData() {
        boolean isConnected = AppTools.checkNetworkEnable(getActivity());
        if (showNetError(isConnected)) {
            getBannerInfo();

        }
    }

    /**
     * Keeps only entries with a non-empty image, filling the url list and shownList in the same
     * order so a clicked index maps to its entry. For example, three entries where the middle one
     * has no image give two urls, and index 1 opens the third entry.
     */
    private void showBanner(List<StarBannerBean.Body> bannerList) {
        List<String> List = new ArrayList<>();
        final List<StarBannerBean.Body> shownList = new ArrayList<>();
        if (bannerList != null && bannerList.size() > 0){
            for (StarBannerBean.Body body : bannerList) {
                if (!TextUtils.isEmpty(body.getPromImg())){
                    List.add(body.getPromImg());
                    shownList.add(body);
                }
            }
        }
        bannerStar.setViewUrls(List);
        bannerStar.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (bannerList != null && bannerList.size() > 0){
                    StarBannerBean.Body indexBodyBean = shownList.get(index);

                    String is_list = indexBodyBean.getIs_list();//0-详情//1-列表
                    String promtype = indexBodyBean.getPromtype();//0-商品//1-店铺
                    String promid = indexBodyBean.getPromid();

                    // Both is_list and promtype must be present, and other values do nothing.
                    // Detail with goods opens goods details, detail with store opens the store by
                    // user and store id, and both list types need a non-empty promid.
                    if (!AppTools.isEmpty(is_list) && !AppTools.isEmpty(promtype)){

                        if (is_list.equals("0")){//详情
                            if (promtype.equals("0")){//商品
                                toGoodDetail(indexBodyBean.getStoreOrGoodsId());

                            }else if (promtype.equals("1")){//店铺
                                toStore(indexBodyBean.getStore_userid(),indexBodyBean.getStoreOrGoodsId());
                            }

                        }else if (is_list.equals("1")){//列表
                            if (promtype.equals("0")){//商品
                                if (!AppTools.isEmpty(promid)){
                                    toGoodList(promid);

                                }
                            }else if (promtype.equals("1")){//店铺
                                if (!AppTools.isEmpty(promid)){
                                    ActivityJumpManager.toStarStoreListActivity(getActivity(), promid);
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Opens the recommended goods list for one promotion id, passed under PROMID.
     */
    private void toGoodList(String id){
        Intent intent = new Intent(getActivity(), IndexStarRecommendProductActivity.class);
        intent.putExtra(PROMID, id);
        startActivity(intent);
    }

    private void toGoodDetail(String GoodsId) {
        Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);//跳转到商品详情
        intent.putExtra("GoodsId", GoodsId);
        startActivity(intent);
    }

    private void toStore(String userId,String storeId) {
        ActivityJumpManager.toNewStoreInfoActivity(getActivity(), userId, storeId);
    }

    /**
     * Receives location updates; the string payload is not read.
     */
    @Subscriber(tag = "tag_location_update_provid_cityid_areaid")
    private void refresh(String location) {
        // Ignored while not attached; otherwise the welcome text shows on every update.
        if (isAdded()) {
            showWelcome();
            // Runs only with a located name and no hand-picked city. nowSelectArea is read before
            // the label can change, so the comparison below uses the old label.
            if (!TextUtils.isEmpty(ConsumerApplication.getLatelyLocationInfoBean().mLocationName) && !selectedLocation) {
                String nowSelectArea = tvHomePageCity.getText().toString().trim();
                // Ids come from the application's stored location, then the "0" rule from
                // selectCityResult is applied against the current label.
                selectedAreaId = RoyalApplication.getInstance().getAreaId();
                selectedCityId = RoyalApplication.getInstance().getCityId();
                selectedProvId = RoyalApplication.getInstance().getProvinceId();

                if (!AppTools.isEmpty(selectedAreaId)){
                    if (selectedAreaId.equals("0")){
                        if (!AppTools.isEmpty(tvHomePageCity.getText().toString()) && tvHomePageCity.getText().toString().equals("全国")){
                            selectedAreaId = "";
                        }
                    }
                }

                if (!AppTools.isEmpty(selectedCityId)){
                    if (selectedCityId.equals("0")){
                        if (!AppTools.isEmpty(tvHomePageCity.getText().toString()) && tvHomePageCity.getText().toString().equals("全国")){
                            selectedCityId = "";
                        }
                    }
                }

                if (!AppTools.isEmpty(selectedProvId)){
                    if (selectedProvId.equals("0")){
                        if (!AppTools.isEmpty(tvHomePageCity.getText().toString()) && tvHomePageCity.getText().toString().equals("全国")){
                            selectedProvId = "";
                        }
                    }

                }

                // The label and banner follow a location update only while the user has not picked
                // a city by hand and the new name differs from the label. The ids above are
                // replaced whenever no city was picked by hand.
                if (ConsumerApplication.getLatelyLocationInfoBean().mLocationName != null && !ConsumerApplication.getLatelyLocationInfoBean().mLocationName.equals(nowSelectArea)) {
                    tvHomePageCity.setText(ConsumerApplication.getLatelyLocationInfoBean().mLocationName);
                    loadData();
                }
            }
        }
    }
}
