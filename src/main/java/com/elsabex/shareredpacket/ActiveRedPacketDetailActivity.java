/*
 * Shows one shared red-packet activity: its header with store avatar, name, content, poster and
 * activity types, a paged list of people who grabbed it, and a share dialog. The hbid from the
 * launching intent keys two server requests. The detail request, sent only when logged in, fills
 * the activity fields that loadingActiveData renders. The record request loads pages of PAGE_SIZE
 * grab entries into mList, which the adapter displays, and fills the counters behind the summary
 * line. Pull-down resets to page 1 and reloads both requests, pull-up appends the next page, and
 * the buttons open the activity page, the top-up screen or the share dialog built from sharedUrl.
 */
package com.elsabex.shareredpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.moments.activity.ReleaseTalkActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.PullToRefreshView;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.elsabex.MBaseActivity;
import com.elsabex.util.share.ShareDialogFragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shareredpacket.ConsumerRedPacketApi;
import com.alrevex.bean.shareredpacket.ActiveRedPacketDetailResponse;
import com.alrevex.bean.shareredpacket.ActiveRedPacketRecordResponse;
import com.alrevex.utils.ClipBordUtil;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both pull-to-refresh listeners for paging and the click listener that every button in
 * initEvent routes through.
 */
public class ActiveRedPacketDetailActivity extends MBaseActivity implements PullToRefreshView.OnFooterRefreshListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener {

    TextView ivBack;
    RoundedImageView circleHead;
    TextView tvRedPaperName;
    TextView activeContent;
    TextView activityTypeOne;
    TextView activityTypeTwo;
    TextView activityTypeThree;
    /**
     * 1-based number of the newest page requested; onFooterRefresh raises it and a failed request
     * lowers it again.
     */
    private int mCurrentPage = 1;
    private int PAGE_SIZE = 10;
    Button activingShare;
    ImageView active_detail_poster;
    LinearLayout activingLl;
    LinearLayout activeEndLl;
    Button activeSeekMoney;
    Button activeShare;
    private String hbid;
    LinearLayout activeDetailLl;
    LinearLayout activeIsrobedLl;
    TextView redPacketMoneyAndNum;
    RedPacketListView lvGrabPeople;
    private ActiveRedPacketAdapter activeRedPacketAdapter;
    PullToRefreshView pullRefersh;
    /**
     * Backing list shared with activeRedPacketAdapter, so it is changed in place (cleared or
     * appended to) and never reassigned after initView.
     */
    private List<ActiveRedPacketRecordResponse.BodyBean.ReceivedPacketsBean> mList;
    /**
     * Only the page returned by the most recent record response, which is copied into mList.
     */
    private List<ActiveRedPacketRecordResponse.BodyBean.ReceivedPacketsBean> receivedPackets;
    FrameLayout activeTypeNumOne;
    FrameLayout activeTypeNumTwo;
    FrameLayout activeTypeNumThree;
    /**
     * Fields from here on cache the last detail and record responses so the render methods and
     * click handlers can read them later.
     */
    private int activityid;
    private List<ActiveRedPacketDetailResponse.BodyBean.ActivityTypesBean> activityTypes;
    private String content;
    private String promImg;
    /**
     * Compared with 1, 2 and 3 in loadingActiveData to choose which status block is visible.
     */
    private int hbActivityStatus;
    private long endTime;
    private double receivedMoney;
    private double hbmoney;
    private int moneytype;
    private long sendtime;
    private int num;
    private String redPacketId;
    private String sharedUrl;
    private String storeUserName;
    private String storeUserPhoto;
    private double totalmoney;
    private int openedNum;
    private DisplayImageOptions options_circle_avatar;

    /**
     * The order matters: options must exist before the detail callback loads the avatar, hbid must
     * be read before the requests in initView, and listeners are attached last.
     */
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.share_red_paper_detail_list_headview);
        ivBack = (TextView) findViewById(R.id.iv_back);
        circleHead = (RoundedImageView) findViewById(R.id.circle_head);
        tvRedPaperName = (TextView) findViewById(R.id.tv_redPaperName);
        activeContent = (TextView) findViewById(R.id.active_content);
        activityTypeOne = (TextView) findViewById(R.id.activity_type_one);
        activityTypeTwo = (TextView) findViewById(R.id.activity_type_two);
        activityTypeThree = (TextView) findViewById(R.id.activity_type_three);
        activingShare = (Button) findViewById(R.id.activing_share);
        active_detail_poster = (ImageView) findViewById(R.id.active_detail_poster);
        activingLl = (LinearLayout) findViewById(R.id.activing_ll);
        activeEndLl = (LinearLayout) findViewById(R.id.active_end_ll);
        activeSeekMoney = (Button) findViewById(R.id.active_seek_money);
        activeShare = (Button) findViewById(R.id.active_share);
        activeDetailLl = (LinearLayout) findViewById(R.id.active_detail_ll);
        activeIsrobedLl = (LinearLayout) findViewById(R.id.active_isrobed_ll);
        redPacketMoneyAndNum = (TextView) findViewById(R.id.red_packet_money_and_num);
        lvGrabPeople = (RedPacketListView) findViewById(R.id.lv_grabPeople);
        pullRefersh = (PullToRefreshView) findViewById(R.id.pull_refersh);
        activeTypeNumOne = (FrameLayout) findViewById(R.id.active_type_num_one);
        activeTypeNumTwo = (FrameLayout) findViewById(R.id.active_type_num_two);
        activeTypeNumThree = (FrameLayout) findViewById(R.id.active_type_num_three);
        // 初始化配置参数
        initOptions();
        initData();
        initView();
        initEvent();
    }

    /**
     * 配置参数
     */
    private void initOptions() {
        // 头像配置
        options_circle_avatar = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.userhear_m) // 图片默认
                .showImageForEmptyUri(R.drawable.userhear_m) // 空图片显示的图片
                .showImageOnFail(R.drawable.userhear_m) // 链接失败显示的图片
                .cacheInMemory(true) // 内存中的缓存
                .cacheOnDisk(true) // 本地磁盘缓存
                .build();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Can be null or empty; then neither request is sent and the screen keeps its layout
        // defaults.
        hbid = getIntent().getStringExtra("hbid");
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Both requests are sent before mList and the adapter are created below; the record
        // callback clears and fills mList and notifies the adapter, so both must exist by the time
        // it runs.
        requestData();
        requestRecordData(mCurrentPage, PAGE_SIZE);
        if(mList == null){
            mList = new ArrayList<>();
        }
        activeRedPacketAdapter = new ActiveRedPacketAdapter(mList, this);
        lvGrabPeople.setAdapter(activeRedPacketAdapter);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        ivBack.setOnClickListener(this);
        active_detail_poster.setOnClickListener(this);
        activeDetailLl.setOnClickListener(this);
        activeSeekMoney.setOnClickListener(this);
        activeShare.setOnClickListener(this);
        activingShare.setOnClickListener(this);
        pullRefersh.setOnFooterRefreshListener(this);
        pullRefersh.setOnHeaderRefreshListener(this);
    }

    /**
     * Fetches the activity detail for hbid with the store id and login id, but only for a
     * logged-in user; otherwise nothing is requested and the header stays unfilled.
     */
    private void requestData() {
        if (!AppTools.isEmptyString(hbid)) {
            if(AppTools.isLogin()){
                showLoadingDialog(true);
                ConsumerRedPacketApi.activeRedPacketDetailCode(hbid, AppTools.getStoreid(), AppTools.getLoginId(), new BaseMetaCallBack<ActiveRedPacketDetailResponse>() {
                    @Override
                    public void onSuccess(ActiveRedPacketDetailResponse data, int requestId) {
                        showLoadingDialog(false);
                        // A null body leaves the previously cached fields untouched, and
                        // loadingActiveData still re-renders from them.
                        if (data != null && data.getBody() != null) {
                            activityid = data.getBody().getActivityid();
                            activityTypes = data.getBody().getActivityTypes();
                            content = data.getBody().getContent();
                            endTime = data.getBody().getEndTime();
                            hbActivityStatus = data.getBody().getHbActivityStatus();
                            redPacketId = data.getBody().getHbid();
                            promImg = data.getBody().getPromImg();
                            sharedUrl = data.getBody().getSharedUrl();
                            storeUserName = data.getBody().getStoreUserName();
                            storeUserPhoto = data.getBody().getStoreUserPhoto();
                        }
                        loadingActiveData();
                    }

                    @Override
                    public void onError(int code, String msg, int requestId) {
                        showLoadingDialog(false);
                        AppTools.showToast(getApplicationContext(), msg);
                    }
                });
            }
        }
    }

    /**
     * Loads one page of grab records; currentPage 1 replaces the list (header refresh) and any
     * other page appends to it (footer refresh). Unlike requestData it needs no login.
     */
    private void requestRecordData(final int currentPage, int pagesize) {
        if (!AppTools.isEmptyString(hbid)) {
            showLoadingDialog(true);
            ConsumerRedPacketApi.activeRedPacketRecordCode(hbid, currentPage, pagesize, new BaseMetaCallBack<ActiveRedPacketRecordResponse>() {
                @Override
                public void onSuccess(ActiveRedPacketRecordResponse data, int requestId) {
                    showLoadingDialog(false);
                    if (data != null) {
                        if(data.getBody() != null){
                            hbmoney = data.getBody().getHbmoney();
                            moneytype = data.getBody().getMoneytype();
                            num = data.getBody().getNum();
                            openedNum = data.getBody().getOpenedNum();
                            receivedPackets = data.getBody().getReceivedPackets();
                            sendtime = data.getBody().getSendTime();
                            totalmoney = data.getBody().getTotalmoney();
                            receivedMoney = data.getBody().getReceivedMoney();
                            // Example: a pull-down sends page 1, so the old rows are dropped
                            // before the 10 new ones are added; pull-up page 2 adds its rows after
                            // them.
                            if(currentPage == 1){
                                mList.clear();
                                if(receivedPackets != null){
                                    mList.addAll(receivedPackets);
                                }
                                activeRedPacketAdapter.notifyDataSetChanged();
                                pullRefersh.onHeaderRefreshComplete();
                            }else {
                                if(receivedPackets != null){
                                    mList.addAll(receivedPackets);
                                }
                                activeRedPacketAdapter.notifyDataSetChanged();
                                pullRefersh.onFooterRefreshComplete();
                            }
                        }
                    }
                    // With no usable body the list is left as it was, but the refresh indicator
                    // still has to be stopped, or the pull view would keep spinning.
                    if (data == null || data.getBody() == null) {
                        completeRefresh(currentPage);
                    }
                    // Runs even when the body was missing, in which case the summary line is
                    // redrawn from the previous counters.
                    loadingActiveRecordData();
                }

                @Override
                public void onError(int code, String msg, int requestId) {
                    showLoadingDialog(false);
                    // Undoes the advance made by onFooterRefresh, but only if no later request has
                    // moved the page since. Example: page 3 fails while mCurrentPage is 3, so it
                    // goes back to 2 and the next pull-up asks for page 3 again.
                    if (currentPage > 1 && mCurrentPage == currentPage) {
                        mCurrentPage = currentPage - 1;
                    }
                    completeRefresh(currentPage);
                    AppTools.showToast(getApplicationContext(), msg);
                }
            });
        }
    }

    /**
     * Page 1 always comes from a header (pull-down) refresh and any higher page from a footer one,
     * so this stops the matching indicator.
     */
    private void completeRefresh(int currentPage) {
        if (currentPage == 1) {
            pullRefersh.onHeaderRefreshComplete();
        } else {
            pullRefersh.onFooterRefreshComplete();
        }
    }

    /**
     * Renders the cached detail fields into the header; fields that are empty keep whatever the
     * views showed before.
     */
    private void loadingActiveData() {
        if(activityTypes != null && activityTypes.size() > 0){
            // Three slots are used as follows: 3 types fill all of them in order, 2 types fill the
            // first and third and hide the middle, 1 type shows only the middle slot. More than 3
            // types match no branch and leave the slots unchanged.
            if(activityTypes.size() == 3){
                activeTypeNumOne.setVisibility(View.VISIBLE);
                activeTypeNumTwo.setVisibility(View.VISIBLE);
                activeTypeNumThree.setVisibility(View.VISIBLE);
                HtmlUtil.setTextWithHtml(activityTypeThree, activityTypes.get(2).getTypename());
                HtmlUtil.setTextWithHtml(activityTypeTwo, activityTypes.get(1).getTypename());
                HtmlUtil.setTextWithHtml(activityTypeOne, activityTypes.get(0).getTypename());
            }else if(activityTypes.size() == 2){
                activeTypeNumOne.setVisibility(View.VISIBLE);
                activeTypeNumTwo.setVisibility(View.GONE);
                activeTypeNumThree.setVisibility(View.VISIBLE);
                HtmlUtil.setTextWithHtml(activityTypeThree, activityTypes.get(1).getTypename());
                HtmlUtil.setTextWithHtml(activityTypeOne, activityTypes.get(0).getTypename());
            } else if(activityTypes.size() == 1){
                activeTypeNumOne.setVisibility(View.GONE);
                activeTypeNumTwo.setVisibility(View.VISIBLE);
                activeTypeNumThree.setVisibility(View.GONE);
                HtmlUtil.setTextWithHtml(activityTypeTwo, activityTypes.get(0).getTypename());
            }
        }
        // A poster image replaces the default detail block; without one the block is shown with
        // the in-progress background instead.
        if(!AppTools.isEmptyString(promImg)){
            ImageLoader.getInstance().displayImage(promImg, active_detail_poster);
            active_detail_poster.setVisibility(View.VISIBLE);
            activeDetailLl.setVisibility(View.GONE);
        }else {
            activeDetailLl.setBackground(getResources().getDrawable(R.drawable.red_packet_ing_bj));
            active_detail_poster.setVisibility(View.GONE);
            activeDetailLl.setVisibility(View.VISIBLE);
        }
        if(!AppTools.isEmptyString(content)){
            HtmlUtil.setTextWithHtml(activeContent, content);
        }
        if(!AppTools.isEmptyString(storeUserPhoto)){
            ImageLoader.getInstance().displayImage(storeUserPhoto, circleHead, options_circle_avatar);
        }
        if(!AppTools.isEmptyString(storeUserName)){
            HtmlUtil.setTextWithHtml(tvRedPaperName, storeUserName);
        }
        // Status 1 shows the in-progress block, 2 the grabbed block and 3 the ended block; any
        // other value leaves all three as they were.
        if(hbActivityStatus == 1){
            activingLl.setVisibility(View.VISIBLE);
            activeEndLl.setVisibility(View.GONE);
            activeIsrobedLl.setVisibility(View.GONE);
        }else if(hbActivityStatus == 2){
            activingLl.setVisibility(View.GONE);
            activeEndLl.setVisibility(View.GONE);
            activeIsrobedLl.setVisibility(View.VISIBLE);
        }else if(hbActivityStatus == 3){
            activingLl.setVisibility(View.GONE);
            activeEndLl.setVisibility(View.VISIBLE);
            activeIsrobedLl.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the summary line from the record counters; it is skipped while num or totalmoney is
     * zero, which also covers the case where no record response has arrived yet.
     */
    private void loadingActiveRecordData() {
        if(num != 0&&totalmoney != 0){
            String text;
            // Example: num 10, openedNum 4, receivedMoney 12.5, totalmoney 50 gives
            // "已领取4/10个，共12.5/50.0元"; once openedNum reaches 10 it gives "10/50.0元，已被抢光". The
            // doubles are concatenated directly, so whole amounts print with ".0".
            if(openedNum == num){
                text = num+"/"+ totalmoney+"元，已被抢光";
            }else {
                text = "已领取"+openedNum+"/"+num+"个，共"+ receivedMoney +"/"+ totalmoney +"元";
            }
            HtmlUtil.setTextWithHtml(redPacketMoneyAndNum, text);
        }
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if(i == R.id.iv_back){
            finish();
        }else if(i == R.id.active_detail_ll || i == R.id.active_detail_poster){
            if(AppTools.isLogin()){
                if (!AppTools.isEmptyString(sharedUrl)){
                    Intent intent = new Intent(this, RedPacketActivityDetailActivity.class);
                    intent.putExtra("red_packet_activity_detail_url", sharedUrl);
                    intent.putExtra("red_packet_activity_detail_activity_id", activityid);
                    startActivity(intent);
                }
            }else {
                ActivityJumpManager.toMine_activity_LoginActivity(ActiveRedPacketDetailActivity.this);
            }
        }else if(i == R.id.active_seek_money){
            Intent stuffIntoMoneyIntent = new Intent(this, StuffIntoMoneyActivity.class);
            // The amount is passed only when moneytype is not 2 and hbmoney, after formatting by
            // doubleFormatMoney and parsing back, is non-zero; otherwise the next screen receives
            // the money type alone.
            if(moneytype != 2 && Double.parseDouble(AppTools.doubleFormatMoney(hbmoney)) != 0){
                stuffIntoMoneyIntent.putExtra("money_type", moneytype);
                stuffIntoMoneyIntent.putExtra("hb_money", Double.parseDouble(AppTools.doubleFormatMoney(hbmoney)));
            }else {
                stuffIntoMoneyIntent.putExtra("money_type", moneytype);
            }
            // redPacketId comes from the detail response, so it is null if that request has not
            // succeeded.
            stuffIntoMoneyIntent.putExtra("red_packet_id", redPacketId);
            stuffIntoMoneyIntent.putExtra("seek_packet", true);
            stuffIntoMoneyIntent.putExtra("activity_id", activityid);
            startActivity(stuffIntoMoneyIntent);
        }else if(i == R.id.active_share || i == R.id.activing_share){
            share();
        }
    }

    /**
     * Does nothing until the detail response has supplied sharedUrl. Theme, content template and
     * icon are each picked at random once, so every share target in one dialog uses the same
     * choice.
     */
    private void share() {
        if (!StringUtil.isEmpty(sharedUrl)) {
            // An empty store name is substituted into the content template rather than null, so
            // the formatted text never contains "null".
            String shareStoreName = !StringUtil.isEmpty(storeUserName) ? storeUserName : "";
            String shareTheme = RedPacketActivityLinkShareManager.getInstance().getRandomTheme();
            String shareContent = RedPacketActivityLinkShareManager.getInstance().getRandomContent();
            String shareIcon = RedPacketActivityLinkShareManager.getInstance().getRandomIcon();

            // shareModel carries the link with "&app=1" and a fixed image, and feeds the copy and
            // Woxin moments actions; dialogModel below keeps the plain sharedUrl with the random
            // icon, and feeds the remaining targets.
            final ShareModel shareModel = new ShareModel();
            shareModel.setTitle(shareTheme);
            shareModel.setLink(sharedUrl + "&app=1");
            shareModel.setContent(String.format(shareContent, shareStoreName));
            shareModel.setImageUrl("http://images.example/default/share-icon.png");

            final ShareModel dialogModel = new ShareModel();
            dialogModel.setTitle(shareTheme);
            dialogModel.setLink(sharedUrl);
            dialogModel.setContent(String.format(shareContent, shareStoreName));
            dialogModel.setImageUrl(shareIcon);

            ShareDialogFragment fragment = ShareDialogFragment.newInstance();
            // Enables the Woxin targets in the dialog, so initWoxin and initWoxinMoments can be
            // offered alongside the other platforms.
            fragment.isShowWoxin = true;
            fragment.setInitShareData(new ShareDialogFragment.InitShareData() {
                @Override
                public void initSina(ShareDialogFragment shareDialogFragment) {
                    // This target takes a single text, so the title and link are joined without a
                    // separator.
                    shareDialogFragment.initSina(dialogModel.getTitle() + dialogModel.getLink(), dialogModel.getImageUrl());
                }

                @Override
                public void initQzone(ShareDialogFragment shareDialogFragment) {
                    // Removes any "&app=1" from the link before passing it on, so this target
                    // always gets the link without that marker.
                    shareDialogFragment.initQzone(dialogModel.getTitle(), dialogModel.getLink().replace("&app=1", ""), dialogModel.getContent(), dialogModel.getImageUrl());
                }

                @Override
                public void initWechat(ShareDialogFragment shareDialogFragment) {
                    shareDialogFragment.initWechat(dialogModel.getTitle(), dialogModel.getLink(), dialogModel.getContent(), dialogModel.getImageUrl());
                }

                @Override
                public void initWechatMoments(ShareDialogFragment shareDialogFragment) {
                    shareDialogFragment.initWechatMoments(dialogModel.getTitle(), dialogModel.getLink(), dialogModel.getContent(), dialogModel.getImageUrl());

                }

                @Override
                public void initQQ(ShareDialogFragment shareDialogFragment) {
                    shareDialogFragment.initQQ(dialogModel.getTitle(), dialogModel.getLink(), dialogModel.getContent(), dialogModel.getImageUrl());
                }

                @Override
                public void initCopy() {
                    // Copies shareModel's link, so the clipboard text carries "&app=1" while the
                    // dialog targets use the plain link.
                    ClipBordUtil.copyToClipBord(ActiveRedPacketDetailActivity.this, shareModel.getLink());
                    ToastUtil.show("链接已复制到剪切板");
                }

                @Override
                public void initWoxinMoments(ShareDialogFragment shareDialogFragment) {
                    // The title and link are combined into the post text that ReleaseTalkActivity
                    // receives as contentStr.
                    String contentStr = shareModel.getTitle() + "\n链接：" + shareModel.getLink();
                    Intent intent = new Intent(getApplicationContext(), ReleaseTalkActivity.class);
                    // A remote image URL is not a local file, so file_path is sent empty; any
                    // other value is passed through as a local path.
                    if (shareModel.getImageUrl().startsWith("http"))
                        intent.putExtra("file_path", "");
                    else
                        intent.putExtra("file_path", shareModel.getImageUrl());
                    intent.putExtra("contentStr", contentStr);
                    intent.putExtra("ShareModelKey", shareModel);
                    startActivity(intent);
                }

                @Override
                public void initWoxin(ShareDialogFragment shareDialogFragment) {
                    // The link gets "&app=1" appended for the chat card; the content is shown as is.
                    ChatUrlBean chatUrlBean = new ChatUrlBean(dialogModel.getLink() + "&app=1", dialogModel.getImageUrl(), dialogModel.getTitle(), dialogModel.getContent(), dialogModel.getMoney());
                    // Passes null as the second argument and lets the friends screen pick where
                    // the chat card goes.
                    Intent intent = Mine_activity_FriendsActivity.obtainIntent(getApplicationContext(), null, chatUrlBean);
                    startActivity(intent);
                }
            });
            fragment.show(getSupportFragmentManager(), ShareDialogFragment.TAG);
        }
    }

    /**
     * Only the first back-key event closes the page; repeats from a held key fall through to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按返回键，关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page number advances before the request is sent and steps back if the request fails.
        mCurrentPage = mCurrentPage + 1;
        requestRecordData(mCurrentPage, PAGE_SIZE);
    }

    /**
     * A pull-down reloads the activity detail and restarts paging at page 1, which replaces the
     * whole grab list.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mCurrentPage = 1;
        requestData();
        requestRecordData(mCurrentPage, PAGE_SIZE);
    }
}
