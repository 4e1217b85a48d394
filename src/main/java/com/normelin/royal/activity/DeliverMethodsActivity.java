/*
 * Shows the store's delivery methods and lets the merchant open a method's settings or make it the
 * default. The list loads on creation, when the loading layout is tapped, and when an event tagged
 * "tag_shippinf_chenage" arrives. Rows are drawn by DeliverMethodsAdapter, which tags each row's
 * edit view with its WayList and its checkbox with its position. itemEditOnClick and selectOnClick
 * read those tags. The event subscription lives from creation until onDestroy.
 */
package com.normelin.royal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseEvent;
import com.elsabex.cityexpress.TakeAwaySelfSettingActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.deliver.DeliverWayApi;
import com.alrevex.bean.cityexpress.AllShippingListResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;
import com.alrevex.response.BaseMetaResponse;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 配置配送方式
 */
public class DeliverMethodsActivity extends MBaseActivity implements IMBaseLayout.OnMBaseLayoutClick{
    public static final String TITLE_TAG="设置配送方式";
    /**
     * Bundle key under which a WayList is passed to the settings screens.
     */
    public static final String DATA_INFO="data_info";
    private ListView mListView;
    private DeliverMethodsAdapter mDeliverMethodsAdapter;
    private MBaseLayoutContainer mMBaseLayoutContainer;

    private void initLayout() {
        // Needs mListView, so initView must run before this method.
        mMBaseLayoutContainer=new MBaseLayoutContainer(mListView);
        // Full-area clicks on the container call mbaseLayoutClick, which reloads the list.
        mMBaseLayoutContainer.setFullOnClick(true);
        mMBaseLayoutContainer.setOnMBaseLayoutClick(this);
    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.delivermethods_activity_layout);
        // A sticky registration also delivers a matching event that was posted before this screen
        // opened.
        EventBus.getDefault().registerSticky(this);
        setTitle(TITLE_TAG);
        initView();
        initLayout();
        getStoreShippingList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "tag_shippinf_chenage")
    public void refreshData(MBaseEvent mbaseEvent) {
       getStoreShippingList();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.mListView);
        mDeliverMethodsAdapter=new DeliverMethodsAdapter(this);
        mListView.setAdapter(mDeliverMethodsAdapter);
    }

    @Override
    public void mbaseLayoutClick(View mbaseLayoutView, View targetView, IMBaseLayout mBaseLayout) {
        getStoreShippingList();
    }

    private void getStoreShippingList() {
        DeliverWayApi.getStoreShippingList("getAllShippingList", new BaseMetaCallBack<AllShippingListResponse>() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                mMBaseLayoutContainer.showLoadingViewProgress();
                // Clearing the local choice makes the adapter draw the default from each item's
                // isDef value in the new data.
                mDeliverMethodsAdapter.sel_position=-1;
            }

            @Override
            public void onSuccess(AllShippingListResponse response, int id) {

                // A missing body or list shows an error view; a present but empty list shows the
                // empty view.
                if(response.body!=null&&response.body.getList()!=null){

                    // Changes the adapter's own list instance in place, so the adapter sees the
                    // new rows.
                    mDeliverMethodsAdapter.getAdapterList().clear();
                    mDeliverMethodsAdapter.getAdapterList().addAll(response.body.getList());
                    mDeliverMethodsAdapter.notifyDataSetChanged();

                    if(mDeliverMethodsAdapter.getCount()==0){
                        mMBaseLayoutContainer.showEmptyView();
                    }else {
                        mMBaseLayoutContainer.showContentView();
                    }

                }else {
                    mMBaseLayoutContainer.showOtherExceptionView("数据异常");
                }
            }

            @Override
            public void onError(int code, String desc, int page) {
                mMBaseLayoutContainer.showOtherExceptionView(desc);
            }

        });
    }

    /**
     * Picks the settings screen by the method's smid: "27", "24" and "1" pass the whole WayList,
     * "25" passes only the id, and any other or null id does nothing.
     */
    public void itemEditOnClick(View view){
        AllShippingListResponse.WayList waylist= (AllShippingListResponse.WayList) view.getTag();
        if(waylist.getSmid()!=null){
            if(waylist.getSmid().equals("27")){
                Bundle bundle=new Bundle();
                bundle.putParcelable(DATA_INFO,waylist);
                intentInto(DeliverNeedNotActivity.class, bundle);
            } else if(waylist.getSmid().equals("24")){
                Bundle bundle=new Bundle();
                bundle.putParcelable(DATA_INFO,waylist);
                intentInto(DeliverExpressActivity.class, bundle);
            } else if(waylist.getSmid().equals("25")){
                Bundle bundle=new Bundle();
                bundle.putString("key_sendway_id", waylist.getSmid());
                intentInto(TakeAwaySelfSettingActivity.class, bundle);
            } else if(waylist.getSmid().equals("1")){
                Bundle bundle=new Bundle();
                bundle.putParcelable(DATA_INFO,waylist);
                intentInto(DeliverToDoorActivity.class, bundle);
            }
        }
    }

    public void selectOnClick(View view){
        // The tag is the Integer position the adapter set on the checkbox; unboxing it gives the
        // row index.
        final int sel_position= (int) view.getTag();
        AllShippingListResponse.WayList waylist= mDeliverMethodsAdapter.getAdapterList().get(sel_position);
        if(waylist.getIsDef()!=null&&waylist.getIsDef().equals("1")){//已经是默认配送方式，点击直接返回，不做处理

        }else {
            if(waylist.getSmid()!=null){
                // Only the local selection is updated on success, and no reload follows; the
                // adapter then rewrites isDef for each row it draws.
                DeliverWayApi.setDefaultSend(waylist.getSmid(), new BaseMetaCallBack<BaseMetaResponse>() {


                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The wait dialog spans the request, from onBefore to onAfter.
                        showMBaseWaitDialog();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        closeMBaseWaitDialog();
                    }

                    @Override
                    public void onError(int code, String desc, int page) {
                        showToast(desc);
                    }

                    @Override
                    public void onSuccess(BaseMetaResponse response, int id) {
                        mDeliverMethodsAdapter.sel_position=sel_position;
                        mDeliverMethodsAdapter.notifyDataSetChanged();
                    }

                });
            }
        }

    }
}
