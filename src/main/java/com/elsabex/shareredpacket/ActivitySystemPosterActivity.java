/*
 * Lists system posters for one store in a pull-to-refresh list, lets the user mark one, and hands
 * its image URL and object key back to the caller as an activity result. The store id comes in
 * through the intent built by obtainIntent. Each load appends a page of posters to mList, which
 * the adapter was built on. The choice is tracked both by selectBean and by the selector flag on
 * each bean, and every refresh clears that flag. mCurrPage is raised before a footer request and
 * lowered again when that request fails.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.SystemPosterBean;
import com.alrevex.bean.shareredpacket.SystemPosterResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统海报
 */
public class ActivitySystemPosterActivity extends MBaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private final String TAG = ActivitySystemPosterActivity.class.getCanonicalName();
    private static final String STORE_ID = "storeId";
    private TopView topView;
    private ListView rv_posterImg;
    private PullToRefreshView mPullToRefreshView;
    private Button btn_save;
    private ActivitySystemPosterAdapters adapter;
    private List<SystemPosterBean> mList;
    /**
     * Page index starting at 1: page 1 replaces mList, and higher pages append to it.
     */
    private int mCurrPage = 1;
    private String mStoreId = "";
    /**
     * Last tapped bean. After a refresh it can still point to a bean whose flag was cleared, which
     * is why onClick checks both the reference and the flag.
     */
    private SystemPosterBean selectBean = null;

    /**
     * The choice only reaches the caller if this activity is started for a result, since saving
     * returns it through setResult.
     */
    public static Intent obtainIntent(Context context, String storeId) {
        Intent intent = new Intent(context, ActivitySystemPosterActivity.class);
        intent.putExtra(STORE_ID, storeId);
        return intent;
    }

    @Override
    public void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activty_store_redpacket_system_poster);
        // getIntentData must run before initData, because loadData sends mStoreId, and initView
        // must run before it too, because initData sets the adapter on the list view.
        getIntentData();
        initView();
        initData();
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topview);
        rv_posterImg = (ListView) findViewById(R.id.rv_posterImg);
        btn_save = (Button) findViewById(R.id.btn_save);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_to_refresh);

        btn_save.setOnClickListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        topView.setTitle("系统海报");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getIntentData() {
        if (getIntent() != null) {
            mStoreId = getIntent().getStringExtra(STORE_ID);
        }
    }

    private void initData() {
        mList = new ArrayList<>();
        adapter = new ActivitySystemPosterAdapters(mList, this);
        rv_posterImg.setAdapter(adapter);
        showMBaseWaitDialog();
        loadData();

        rv_posterImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unflag the previous bean first, so at most one bean in mList carries the
                // selector flag.
                if (selectBean != null) {
                    selectBean.setSelector(false);
                }

                selectBean = mList.get(position);
                selectBean.setSelector(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                if (selectBean == null || (!selectBean.isSelector())) {//未选中任何系统海报
                    AppTools.showToast(this, "请选择图片！");
                } else {
                    Intent intent = new Intent();
                    // The result holds the bean's image URL under "posterUrl" and its uri under
                    // "objectKey".
                    intent.putExtra("posterUrl", selectBean.getImgUrl());
                    intent.putExtra("objectKey", selectBean.getUri());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    private void loadData() {
        ConsumerRedPacketApi.getSystemPoster(mStoreId, 1, mCurrPage, 20, new BaseMetaCallBack<SystemPosterResponse>() {
            @Override
            public void onSuccess(SystemPosterResponse systemPosterResponse, int i) {
                closeMBaseWaitDialog();
                if (systemPosterResponse != null && systemPosterResponse.isSuccess()) {
                    // Page 1 means a first load or a header refresh, so old items are dropped. For
                    // example, after pages 1 and 2 are loaded, a pull-down shows page 1 alone
                    // again.
                    if (mCurrPage == 1) {
                        mList.clear();
                    }
                    mList.addAll(systemPosterResponse.systemPosterBeanList);
                    adapter.notifyDataSetChanged();
                } else if (mCurrPage > 1) {
                    mCurrPage--;
                }
                // Both indicators are ended whichever pull started the load.
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
            }

            @Override
            public void onError(int errorCode, String errorMessage, int position) {
                closeMBaseWaitDialog();
                if (mCurrPage > 1) {
                    mCurrPage--;
                }
                // Code 100 gets a fixed message. Any other code shows the server's text.
                if (errorCode == 100) {
                    showToast("没有更多数据");
                } else {
                    showToast(errorMessage);
                }
                mPullToRefreshView.onFooterRefreshComplete();
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, TAG);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is raised before the request, and the callbacks undo it on failure.
        mCurrPage++;
        // Clearing the flag means a save after any refresh needs a new tap, because onClick
        // rejects a bean whose flag is off.
        if (selectBean != null) {
            selectBean.setSelector(false);
        }
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mCurrPage = 1;
        if (selectBean != null) {
            selectBean.setSelector(false);
        }
        loadData();
    }
}
