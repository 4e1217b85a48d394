/*
 * Shows one visitor's activity at the current store: a header built from Intent extras (name,
 * avatar, member badge, visit count, distance, last visit time, chat icon) and a paged list of
 * goods fetched from VipManagerApi for a time range. onCreate binds the views, and initView then
 * reads the extras through initHeaderView, requests page 1 and sets up the adapter, after which
 * initEvent attaches the refresh, chat, retry and user-detail handlers. Every request goes through
 * initData with requestType 1, which replaces the list with page 1, or 2, which appends the next
 * page. pageNum is shared state: footer refresh advances it and each reload path resets it.
 * Failures swap the content for an error layout whose reload button retries.
 */
package com.normelin.royal.activity.storedata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.adapter.RecentRecordAdapter;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.TakeAwayFoodDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.VipManagerApi;
import com.alrevex.bean.vipmanager.RecentStoreRecordBean;
import com.alrevex.bean.vipmanager.VipRemarkNameBean;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.simple.eventbus.Subscriber;

public class RecentRecordActivity extends BaseActivity implements IMBaseLayout.OnMBaseLayoutClick, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    TopView topbar;
    ImageView imageview;
    TextView tvTop;
    TextView tvBottom;
    TextView tvReLoad;
    RelativeLayout layout_net_error;
    RoundedImageView recentRecordHead;
    TextView recentRecordName;
    TextView recentRecordIsassociator;
    TextView recentRecordNumber;
    TextView recentRecordLocation;
    ImageView recentRecordChat;
    TextView recentRecordLasttime;
    ListView recentRecordList;
    RelativeLayout recent_record_userdetail;
    /**
     * Start and end of the time range, read from Intent extras with a default of 0 and passed
     * unchanged to every request.
     */
    private long changedStartTime, changedEndTime;
    private int userId;
    private String storeId;
    private String userName;
    private boolean isScan_chat;//是否能查看跟他的聊天信息，isScan_chat==true,聊天图标显示，不能看则聊天图标隐藏。
    private boolean isIs_member;
    private double distance;//来店里的距离xx米,如果distance== -1,距离则为空
    private String photo;
    private int visit_time;
    private long last_visit_ts;
    private String TAG = "RecentRecordActivity";
    PullToRefreshView refreshLayout;
    /**
     * pageNum is the page of the latest request; pagerSize stays at 20 for every call.
     */
    private int pageNum = 1,                      // 页码
            pagerSize = 20;                 // 每页的大小
    private DisplayImageOptions options_circle_avatar = null;// 图片加载配置
    LinearLayout content;
    ImageView recent_record_locationpic;
    TextView recent_record_line;
    private RecentRecordAdapter adapter;
    /**
     * Rows accumulated across pages. The adapter displays this list and item clicks index into it.
     */
    private ArrayList<RecentStoreRecordBean.BodyBean.GoodsBean> bodyList;
    /**
     * Set to 0 only just before opening a member's detail page.
     */
    private int vipType = 1;

    private void initOptions() {
        options_circle_avatar = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_circle_image_load_def)//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.app_circle_image_load_def)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.app_circle_image_load_def).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_record);
        topbar = (TopView) findViewById(R.id.topbar);
        imageview = (ImageView) findViewById(R.id.imageview);
        tvTop = (TextView) findViewById(R.id.tv_top);
        tvBottom = (TextView) findViewById(R.id.tv_bottom);
        tvReLoad = (TextView) findViewById(R.id.tv_reload);
        layout_net_error = (RelativeLayout) findViewById(R.id.layout_net_error);
        recentRecordHead = (RoundedImageView) findViewById(R.id.recent_record_head);
        recentRecordName = (TextView) findViewById(R.id.recent_record_name);
        recentRecordIsassociator = (TextView) findViewById(R.id.recent_record_isassociator);
        recentRecordNumber = (TextView) findViewById(R.id.recent_record_number);
        recentRecordLocation = (TextView) findViewById(R.id.recent_record_location);
        recentRecordChat = (ImageView) findViewById(R.id.recent_record_chat);
        recentRecordLasttime = (TextView) findViewById(R.id.recent_record_lasttime);
        recentRecordList = (ListView) findViewById(R.id.recent_record_list);
        refreshLayout = (PullToRefreshView) findViewById(R.id.refresh_store);
        content = (LinearLayout) findViewById(R.id.content);
        recent_record_locationpic = (ImageView) findViewById(R.id.recent_record_locationpic);
        recent_record_line = (TextView) findViewById(R.id.recent_record_line);
        recent_record_userdetail = (RelativeLayout) findViewById(R.id.recent_record_userdetail);
        // initOptions must run before initView, because initHeaderView displays the avatar with
        // these options.
        initOptions();
        initView();
        initEvent();
    }

    private void initView() {
        this.setTitle("访问记录");
        // initHeaderView fills storeId and the other extras, so it has to run before the
        // Integer.parseInt(storeId) below. The "store_id" extra must hold a decimal integer
        // string, or parseInt throws NumberFormatException.
        initHeaderView();
        pageNum = 1;
        initData(userId, Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
        bodyList = new ArrayList<RecentStoreRecordBean.BodyBean.GoodsBean>();
        adapter = new RecentRecordAdapter(this);
        adapter.setRecentItemOnclickInterface(new RecentRecordAdapter.RecentItemOnclickInterface() {
            @Override
            public void onClick(int position) {
                // Positions beyond the current list are ignored. Store type "0" opens
                // GoodsDetailsActivity with "GoodsId", any other non-empty type opens the takeaway
                // food detail with "key_goods_id", and an empty type does nothing.
                if (bodyList != null && position < bodyList.size()) {
                    if (!AppTools.isEmptyString(bodyList.get(position).getStoreType())) {
                        if (bodyList.get(position).getStoreType().equals("0")) {

                            Intent intent = new Intent(RecentRecordActivity.this, GoodsDetailsActivity.class);
                            intent.putExtra("GoodsId", bodyList.get(position).getGood_id() + "");
                            startActivity(intent);
                        } else {//去外卖详情
                            startActivity(new Intent(RecentRecordActivity.this, TakeAwayFoodDetailActivity.class)
                                    .putExtra("key_goods_id", String.valueOf(bodyList.get(position).getGood_id())));
                        }

                    }
                }

            }
        });
        recentRecordList.setAdapter(adapter);

    }

    private void initHeaderView() {

        userId = getIntent().getIntExtra("user_id", 0);
        storeId = getIntent().getStringExtra("store_id");
        userName = getIntent().getStringExtra("user_name");
        // The default of -1 marks a missing distance; the branch below then blanks the text and
        // hides the location icon and divider.
        distance = getIntent().getDoubleExtra("distance", -1);
        isScan_chat = getIntent().getBooleanExtra("iscan_chat", false);
        isIs_member = getIntent().getBooleanExtra("isis_member", false);
        photo = getIntent().getStringExtra("photo");

        visit_time = getIntent().getIntExtra("visit_time", 0);
        // Read as milliseconds since the epoch for new Date. A missing extra gives 0, which
        // formats as the epoch start in the device's time zone.
        last_visit_ts = getIntent().getLongExtra("last_visit_ts", 0l);
        changedStartTime = getIntent().getLongExtra("change_start_time", 0);
        changedEndTime = getIntent().getLongExtra("change_end_time", 0);

        HtmlUtil.setTextWithHtml(recentRecordName, userName);
        ImageLoader.getInstance().displayImage(photo, recentRecordHead, options_circle_avatar);
        if (isIs_member) {
            recentRecordIsassociator.setVisibility(View.VISIBLE);
        } else {
            recentRecordIsassociator.setVisibility(View.GONE);
        }
        recentRecordNumber.setText("访问" + visit_time + "次");
        if (distance == -1) {
            recentRecordLocation.setText("");
            recent_record_locationpic.setVisibility(View.GONE);
            recent_record_line.setVisibility(View.GONE);
        } else {
            recentRecordLocation.setText(formatMeter(distance));
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String last_visit_time = sdf.format(new Date(last_visit_ts));
        recentRecordLasttime.setText(last_visit_time);

        if (isScan_chat) {
            recentRecordChat.setVisibility(View.VISIBLE);
        } else {
            recentRecordChat.setVisibility(View.GONE);
        }
    }

    private void initEvent() {

        // 下拉、上拉刷新
        refreshLayout.setOnHeaderRefreshListener(this);
        refreshLayout.setOnFooterRefreshListener(this);
        recentRecordChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares the visitor id, as a string, with the logged-in id; tapping chat on
                // oneself only shows a toast.
                if (String.valueOf(userId).equals(AppTools.getLoginId())) {
                    AppTools.showToast(RecentRecordActivity.this, "不能联系自己哦");
                } else {
                    ChatToolsNew.toWoXin(RecentRecordActivity.this, String.valueOf(userId),1);
                }
            }
        });

        layout_net_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error layout reloads page 1 and replaces the list.
                pageNum = 1;
                initData(userId, Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
            }
        });

        recent_record_userdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId is 0 when the extra was absent, so the detail page opens only when both
                // ids are known. Members go to the VIP detail with type 0 and non-members to the
                // potential-VIP detail.
                if (storeId != null && userId != 0) {
                    if (isIs_member == true) {// 进入会员的用户详情0-会员，1-潜在会员
                        vipType = 0;
                        ActivityJumpManager.toVipUserDetail(RecentRecordActivity.this, vipType, "", String.valueOf(userId));
                    } else {
                        ActivityJumpManager.toPotentialVipUserDetail(RecentRecordActivity.this, "", String.valueOf(userId));
                    }
                }
            }
        });

    }

    /**
     * requestType also reaches hideLoading, and every path (null response, success, failure) hides
     * the loading dialog before anything else.
     */
    private void initData(int userId, int storeId, long start_time, long end_time, int pageNum, int pagerSize, final int requestType) {
        showLoading();
        VipManagerApi.getStoreRecentRecordList(userId, storeId, start_time, end_time, pageNum, pagerSize, new BaseMetaCallBack<RecentStoreRecordBean>() {

            @Override
            public void onSuccess(RecentStoreRecordBean response, int serverCurrentTs) {
                hideLoading(requestType);
                if (response == null) {
                    AppTools.showToast(RecentRecordActivity.this, "数据异常");
                    showErrorData();
                    return;
                }

                RecentStoreRecordBean storeRecord = response;

                if (storeRecord.isSuccess()) {
                    content.setVisibility(View.VISIBLE);
                    layout_net_error.setVisibility(View.GONE);
                    // On success the body and its goods list are used without a null check.
                    ArrayList<RecentStoreRecordBean.BodyBean.GoodsBean> goods = storeRecord.getBody().getGoods();
                    // Type 1 clears the list so page 1 replaces it, while type 2 appends. For
                    // example, after pages 1 and 2 of 20 rows each, bodyList holds 40 rows.
                    if (requestType == 1) {//加载第一页
                        bodyList.clear();
                    }
                    bodyList.addAll(goods);
                    adapter.setAdapterList(bodyList);
                } else {
                    showErrorData();
                }

            }

            @Override
            public void onError(int currentCs, String s, int errorCode) {
                hideLoading(requestType);
                AppTools.showToast(RecentRecordActivity.this, getString(R.string.connect_to_the_network_error));
                showErrorData();
            }
        });
    }

    private void showLoading() {
        showLoadingDialog(true);
    }

    private void hideLoading(int requestType) {
        showLoadingDialog(false);
        // Each request in this class uses type 1 or 2, so the pull indicators are completed after
        // every response.
        if (requestType > 0) {
            refreshLayout.onFooterRefreshComplete();
            refreshLayout.onHeaderRefreshComplete();
        }
    }

    @Override
    public void mbaseLayoutClick(View placeHolderView, View rootView, IMBaseLayout mBaseLayout) {
        pageNum = 1;
        initData(userId, Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
    }

    private void showErrorData() {
        content.setVisibility(View.GONE);
        layout_net_error.setVisibility(View.VISIBLE);
        // A new listener is set on each error. It reads pageNum when tapped, not when it was set.
        tvReLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This retry keeps the current pageNum; past page 1 it uses requestType 2, so that
                // page's rows are appended to the earlier pages.
                initData(userId, Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, pageNum > 1 ? 2 : 1);
            }
        });
    }

    /**
     * Runs when an event with this tag arrives; the new display name is rendered as HTML, just
     * like the initial name.
     */
    @Subscriber(tag = "refresh_remark_name")
    public void refreshRemarkName(VipRemarkNameBean remarkNameBean) {
        if (remarkNameBean != null) {
            userName = remarkNameBean.displayName;
            HtmlUtil.setTextWithHtml(recentRecordName, userName);
        }
    }

    /**
     * * 格式化米
     */
    private String formatMeter(double meter) {
        // Examples: 1534 gives "1.5 km" (the pattern keeps one decimal, so 1000 gives "1.0 km"),
        // 85 gives "<100m", and 356.7 gives "356 m" because the int cast truncates.
        if (meter >= 1000) {
            DecimalFormat df = new DecimalFormat("#.0");
            return df.format(meter / 1000) + " km";
        } else if (meter < 100) {
            return "<100m";
        } else {
            return (int) meter + " m";
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pageNum = 1;
        initData(userId, Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 1);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        // Incremented before the request and not decremented on failure; the error screen's retry
        // reuses this page with type 2.
        pageNum++;
        initData(userId, Integer.parseInt(storeId), changedStartTime, changedEndTime, pageNum, pagerSize, 2);
    }
}
