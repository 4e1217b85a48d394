/*
 * Shows one shop inside a mall. The screen has a header with the logo, name, rating, floor,
 * settlement type and monthly figures, and below it a paged list of the shop's goods categories
 * with their sales counts. onMBaseCreate reads the ids and the settlement type from the Intent,
 * builds the views and calls initData. Pull-to-refresh, the retry hook and the load-more footer
 * each change pageNum and call initData again. Page one replaces bodyBean and the header, and
 * later pages append to storeMakerLists, which the adapter renders in place. Deletion takes one of
 * two request paths, chosen by settlement type. On success it posts the removed shop id on
 * EventBus and closes the screen. EventBus handlers keep the floor label and bodyBean in step with
 * floor choices made on other screens, and close this screen after a settlement succeeds.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.util.StringUtil;
import com.elsabex.IloadingAgainListener;
import com.elsabex.MBaseEvent;
import com.elsabex.MBaseLoadingTitleActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.R;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.FloorsBean;
import com.alrevex.bean.shoppingmall.StoreInfoBean;
import com.alrevex.bean.shoppingmall.StoreMarketDetailBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.SelectorFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import com.solveren.utils.IntentUtils;

/**
 * 商场店铺详情界面
 */
public class StoreMarketDetailActivity extends MBaseLoadingTitleActivity
    implements View.OnClickListener {

  /**
   * Renders storeMakerLists itself, so changing that list and then calling notifyDataSetChanged
   * updates the rows.
   */
  private QuickAdapter<StoreMarketDetailBean.BodyBean.StoreClassIndexsBean> adapter;
  private LoadMoreListView refresh_ListView;

  /**
   * Requests under this tag are cancelled before every refresh, retry and load-more reload.
   */
  public static final String getStoreMarketsEditTag = "getStoreMarketsEditTag";

  // 删除请求的tag
  final String deleteLingyingStore = "deleteLingyingStore";
  /**
   * Both delete paths call the same API but with different tags, so each wait dialog cancels only
   * its own request.
   */
  final String delStoreMarket = "delStoreMarket";

  private SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Page one clears this list and later pages append to it.
   */
  private List<StoreMarketDetailBean.BodyBean.StoreClassIndexsBean> storeMakerLists =
      new ArrayList<StoreMarketDetailBean.BodyBean.StoreClassIndexsBean>();

  /**
   * Page index starting at 1. Load-more increments it before the request, and it is moved back
   * when a later page comes back empty or fails, so the next attempt asks for the same page.
   */
  private int pageNum = 1;
  private String storeid;// 商场stroe_id
  private String other_storeid;// 子店铺ID

  /**
   * Body of the last successful page-one response. It stays null until then, and the delete,
   * store-info, floor and contact handlers check it before using it.
   */
  private StoreMarketDetailBean.BodyBean bodyBean;// body
  private RatingBar seekbar;
  private ImageView iv_storeImg;
  private TextView tv_store_name;
  /**
   * Passed to the account statement screen. It is set to "" when the loaded storename is empty.
   */
  private String storeName;
  private TextView tv_floor;
  private TextView tv_hprate;
  private View layoutShopOrder;
  private View layoutSettlementType;
  private TextView tvShopOrder;
  private TextView tvSettlementType;
  private TextView tvSaleLianyingNum;
  private TextView tvVipLianyingNum;

  // SettlType参数：0是租赁，其余为联营
  private int shopType = 0;
  private TextView tvPhone;
  private TextView tvSendMsg;

  // 子店铺的userid，用于跳转至店铺信息界面
  private int other_userid;

  // 联营
  String settlePoints;// 抽点率
  String settleDay;// 结款日期

  /**
   * Only shopType 0 counts as lease. Any other value, such as 1 or 2, is joint operation: the
   * order row is shown, the settlement screen can be opened, and deletion goes through
   * deleteLingyingStore.
   */
  private boolean isZuling() {
    return shopType == 0;
  }

  @Override
  protected void onMBaseCreate(Bundle savedInstanceState) {
    super.onMBaseCreate(savedInstanceState);
    
    // 接收传递过来的store_Id，去搜索店铺详情
    if (getIntent() != null) {
      // Missing extras leave these strings null and shopType 0. A blank other_storeid makes
      // initData return without any request.
      storeid = getIntent().getStringExtra("store_id");
      other_storeid =
          getIntent().getStringExtra("Other_STORE_ID");
      
      // 联营
      settlePoints = getIntent().getStringExtra("LianyingPoint");
      settleDay = getIntent().getStringExtra("SettlementDate");
      shopType = getIntent().getIntExtra("SettlType", 0);
    }
    
    // The layout must be set before assignViews, which looks up views in it.
    setContentView(com.normelin.royal_home.R.layout.store_market_detail_activity);
    
    assignViews();
    
    setTitle("店铺信息");
    
    // Does nothing until the first load has filled bodyBean. After that it asks for confirmation
    // before deleting.
    addText("删除", "#FF4E3E", new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        if (bodyBean == null) {
          return;
        }
        String msg =
            "确定删除该店铺吗？删除后，该店铺将不属于您的商场，同时系统会发消息通知该店铺。";
        MBaseSimpleDialog mBaseSimpleDialog = new MBaseSimpleDialog(StoreMarketDetailActivity.this, null, msg, "取消", "确认");
        mBaseSimpleDialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
          
          @Override
          public void mbaseSimpleDialogRightBtnClick(View view, Dialog dialog) {
            // Joint-operation shops and lease shops are removed through different handlers with
            // different error handling.
            if (!isZuling()) {
              deleteLingyingStore();
            } else {
              deleteStores();
            }
          }
          
          @Override
          public void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog) {
          }
        });
        mBaseSimpleDialog.show();
      }

    });

    // The list is emptied before the adapter is built on it.
    storeMakerLists.clear();
    // 添加item布局到listview内
    adapter =
        new QuickAdapter<StoreMarketDetailBean.BodyBean.StoreClassIndexsBean>(StoreMarketDetailActivity.this,
            com.normelin.royal_home.R.layout.store_market_detail_item, storeMakerLists) {
          @Override
          protected void convert(BaseAdapterHelper helper,
              final StoreMarketDetailBean.BodyBean.StoreClassIndexsBean item, int position) {
            // Each row gets a white background that turns grey while pressed.
            View layout_store_detail_item =
                helper.getView(com.normelin.royal_home.R.id.layout_store_detail_item);
            // 设置item点击效果
            layout_store_detail_item.setBackgroundDrawable(SelectorFactory
                .newShapeSelector().setDefaultBgColor(0xFFFFFFFF)
                .setPressedBgColor(0xFFDDDDDD).create());

            helper.setText(com.normelin.royal_home.R.id.tv_store_category_name, item.class_name);
            // Sales is turned into a string and formatted by StoreUtil.getWanNumStr with false.
            helper.setText(com.normelin.royal_home.R.id.tv_store_sales_num,
                StoreUtil.getWanNumStr(item.sales + "", false));
            helper.setOnClickListener(com.normelin.royal_home.R.id.layout_store_detail_item,
                new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                    // Opens the goods of this category. store_id here is the shop's own id, not
                    // the mall id.
                    Bundle bundle = new Bundle();
                    
                    bundle.putString("store_id", other_storeid);
                    bundle.putString("StoreMarket_ClassId", item.class_id + "");
                    bundle.putString("Goods_DetailTitle", item.class_name);
                    bundle.putBoolean("StoreMarket_DetailFlag", true);
                    intentInto(Store_Goods_Detail_activity.class, bundle);
                  }

                });

          }
        };
    // The header was added in assignViews before this adapter is attached.
    refresh_ListView.setAdapter(adapter);


    // First request, for page 1.
    initData();// 初始化网络请求

    refresh_ListView.setLoadMoreListener(new LoadMoreListView.ILoadMoreListener() {

      @Override
      public void onLoadMore() {
        // The next page is requested. The pull-to-refresh spinner is stopped so only the footer
        // shows progress.
        pageNum++;
        swipeRefreshLayout.setRefreshing(false);
        OkHttpUtils.getInstance().cancelTag(getStoreMarketsEditTag);
        initData();
      }
    });

    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

      @Override
      public void onRefresh() {
        // Starts again from page 1 and resets the footer state so load-more can fire again.
        pageNum = 1;
        refresh_ListView.loadStateSucess();
        OkHttpUtils.getInstance().cancelTag(getStoreMarketsEditTag);
        initData();

      }
    });

    setLoadAgainListener(new IloadingAgainListener() {

      @Override
      public void loadAgain() {
        // The retry from the error screen does the same thing as pull-to-refresh.
        pageNum = 1;
        refresh_ListView.loadStateSucess();
        OkHttpUtils.getInstance().cancelTag(getStoreMarketsEditTag);
        initData();
      }
    });

  }
  
  /**
   * 联营商删除
   * 
   */
  void deleteLingyingStore() {
    // A key press in the wait dialog cancels the delete request. Returning false leaves the key to
    // the dialog's normal handling.
    showMBaseWaitDialog(new DialogInterface.OnKeyListener() {

      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        OkHttpUtils.getInstance().cancelTag(deleteLingyingStore);
        return false;
      }
    });
    // Joint-operation delete. Unlike deleteStores, it does not check the ids for blanks first.
    StoreMarketApi.delStoreMarket(storeid, other_storeid, deleteLingyingStore, new BaseMetaCallBack<BaseMetaResponse>() {

      @Override
      public void onSuccess(BaseMetaResponse response, int id) {
        if (isFinishing()) {
          return;
        }
        // The server's message is shown on success.
        showToast(response.meta.msg);
        closeMBaseWaitDialog();

        // 发送商场店铺删除的EventBus
        StoreInfoBean storeInfoBean = new StoreInfoBean();
        // Integer.parseInt throws if other_storeid is not numeric.
        storeInfoBean.storeid = Integer.parseInt(other_storeid);
        List<StoreInfoBean> deleteStores = new ArrayList<StoreInfoBean>();
        deleteStores.add(storeInfoBean);
        // Other screens holding this shop can drop it using this tagged list.
        EventBus.getDefault().post(deleteStores, "StoreMarket_delete_store_tag");
        finish();
      }
      
      @Override
      public void onError(int code, @Nullable String message, int id) {
        if (isFinishing()) {
          return;
        }
        closeMBaseWaitDialog();
        // Error code 500 opens a tip screen, which receives both ids and the loaded body. Any
        // other code only shows the message.
        if (code == 500) {// 500时跳转至联营商删除tip界面
          Bundle bundle = new Bundle();
          bundle.putString("store_id", storeid);
          bundle.putString("Other_STORE_ID", other_storeid);
          bundle.putSerializable("StoreMarketDetailBeanKey", bodyBean);// 将body传递过去
          intentInto(DeleteLianyingShopTipActivity.class, bundle);
        } else {// 错误处理，显示提示文本
          showToast(message);
        }
      }
    });
  }
  
  
  
  /**
   * Lease delete. Both ids must be non-blank, or a toast is shown and no request is sent.
   */
  private void deleteStores() {
    if (!StringUtil.isBlank(storeid) && !StringUtil.isBlank(other_storeid)) {
      showMBaseWaitDialog(new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          OkHttpUtils.getInstance().cancelTag(delStoreMarket);
          return false;
        }
      });
      StoreMarketApi.delStoreMarket(storeid, other_storeid, delStoreMarket, new BaseMetaCallBack<BaseMetaResponse>() {

        @Override
        public void onSuccess(BaseMetaResponse response, int id) {
          if (isFinishing()) {
            return;
          }
          closeMBaseWaitDialog();
          // A fixed success text is shown here, unlike the joint path, which shows the server's
          // message.
          showToast("删除店铺成功");

          // 发送商场店铺删除的EventBus
          StoreInfoBean storeInfoBean = new StoreInfoBean();
          storeInfoBean.storeid = Integer.parseInt(other_storeid);
          List<StoreInfoBean> deleteStores = new ArrayList<StoreInfoBean>();
          deleteStores.add(storeInfoBean);
          EventBus.getDefault().post(deleteStores, "StoreMarket_delete_store_tag");
          finish();
        }
        
        @Override
        public void onError(int code, @Nullable String message, int id) {
          if (isFinishing()) {
            return;
          }
          closeMBaseWaitDialog();
          showToast(message);
        }

      });
    } else {
      showToast("店铺id不能为空");
    }
  }

  /** 控件初始化 */
  private void assignViews() {
    // tv_phone is resolved through com.alrevex.api.R, and onClick matches it with the same R.
    tvPhone = (TextView) findViewById(R.id.tv_phone);
    tvSendMsg = (TextView) findViewById(com.normelin.royal_home.R.id.tv_sendMsg);
    swipeRefreshLayout =
        (SwipeRefreshLayout) findViewById(com.normelin.royal_home.R.id.swipeRefreshLayout);
    refresh_ListView = (LoadMoreListView) findViewById(com.normelin.royal_home.R.id.refresh_ListView);

    tvPhone.setOnClickListener(this);
    tvSendMsg.setOnClickListener(this);

    // 获取head布局并设置
    View header_store_detail =
        LayoutInflater.from(this).inflate(
            com.normelin.royal_home.R.layout.store_detail_header_include, null);
    // layout_select_floor
    View layoutSelectFloor =
        header_store_detail.findViewById(com.normelin.royal_home.R.id.layout_select_floor);
    layoutSelectFloor.setOnClickListener(this);
    View layoutStoreInfo =
        header_store_detail.findViewById(com.normelin.royal_home.R.id.ll_store_info_layout);
    layoutStoreInfo.setOnClickListener(this);
    // 获取控件
    tv_hprate = (TextView) header_store_detail.findViewById(com.normelin.royal_home.R.id.tv_hprate);
    tv_floor = (TextView) header_store_detail.findViewById(com.normelin.royal_home.R.id.tv_floor);
    iv_storeImg =
        (ImageView) header_store_detail.findViewById(com.normelin.royal_home.R.id.iv_storeImg);
    seekbar = (RatingBar) header_store_detail.findViewById(com.normelin.royal_home.R.id.seekbar);
    tv_store_name =
        (TextView) header_store_detail.findViewById(com.normelin.royal_home.R.id.tv_store_name);
    // 结算类型
    this.layoutSettlementType =
        header_store_detail.findViewById(com.normelin.royal_home.R.id.layoutSettlementType);
    layoutSettlementType.setOnClickListener(this);

    // 商场订单信息(联营时显示)
    layoutShopOrder =
        header_store_detail.findViewById(com.normelin.royal_home.R.id.layoutShopOrder);
    layoutShopOrder.setOnClickListener(this);

    tvSettlementType =
        (TextView) header_store_detail.findViewById(com.normelin.royal_home.R.id.tvSettlementType);
    tvShopOrder =
        (TextView) header_store_detail.findViewById(com.normelin.royal_home.R.id.tvShopOrder);
    tvSaleLianyingNum =
        (TextView) header_store_detail.findViewById(com.normelin.royal_home.R.id.tvSaleLianyingNum);
    tvVipLianyingNum =
        (TextView) header_store_detail.findViewById(com.normelin.royal_home.R.id.tvVipLianyingNum);

    // Lease shops hide the order row and drop the settlement label's drawable, since onClick does
    // nothing for lease on that row.
    layoutShopOrder.setVisibility(isZuling() ? View.GONE : View.VISIBLE);
    tvSettlementType.setText(isZuling() ? "租赁" : "联营");
    if (isZuling()) {
      tvSettlementType.setCompoundDrawables(null, null, null, null);
    }
    
    // Adding the header makes it scroll together with the category rows.
    refresh_ListView.addHeaderView(header_store_detail);
    // The refresh spinner cycles through these colours in order.
    swipeRefreshLayout.setColorSchemeColors(StoreUtil
        .getRefreshDefaltColors()); // 设置刷新圈圈颜色，每次刷新按颜色顺序循环显示

    // Clickable header rows get a grey pressed state over a white default.
    layoutStoreInfo.setBackgroundDrawable(
        SelectorFactory.newShapeSelector().setPressedBgColor(0xffdddddd).setDefaultBgColor(0xffffffff).create());
    layoutSettlementType.setBackgroundDrawable(
        SelectorFactory.newShapeSelector().setPressedBgColor(0xffdddddd).setDefaultBgColor(0xffffffff).create());
    layoutSelectFloor.setBackgroundDrawable(
        SelectorFactory.newShapeSelector().setPressedBgColor(0xffdddddd).setDefaultBgColor(0xffffffff).create());
    layoutShopOrder.setBackgroundDrawable(
        SelectorFactory.newShapeSelector().setPressedBgColor(0xffdddddd).setDefaultBgColor(0xffffffff).create());

    tvPhone.setBackgroundDrawable(
        SelectorFactory.newShapeSelector().setPressedBgColor(0xffdddddd).setDefaultBgColor(getResources().getColor(com.normelin.royal_home.R.color.bg_gray)).create());
    tvSendMsg.setBackgroundDrawable(
        SelectorFactory.newShapeSelector().setPressedBgColor(0xffdddddd).setDefaultBgColor(getResources().getColor(com.normelin.royal_home.R.color.bg_gray)).create());
  }
  
  @Override
  public void onClick(View v) {
    // All header rows and both bottom buttons route through this one listener, keyed by view id.
    switch (v.getId()) {
      case R.id.tv_phone :
        onContactByPhone();
        break;
      case com.normelin.royal_home.R.id.layoutSettlementType :// 结算方式
        // For lease shops the tap does nothing.
        if (!isZuling()) {// 只有联营才可以跳结算方式界面
          Bundle bundle = new Bundle();
          bundle.putString("store_id", storeid);
          bundle.putString("Other_STORE_ID", other_storeid);
          bundle.putString("LianyingPoint", settlePoints);
          bundle.putString("SettlementDate", settleDay);
          
          intentInto(SettlementTypeActivity.class, bundle);
        }
        break;
      case com.normelin.royal_home.R.id.ll_store_info_layout :
        // When look is 2, a locked notice is shown instead of the store info screen. other_userid
        // comes from the latest successful response and is 0 before one arrives.
        if (bodyBean != null && bodyBean.look == 2) {
          String msg = getResources().getString(com.normelin.royal_home.R.string.market_store_locked);
          MBaseSimpleDialog dialog =
              new MBaseSimpleDialog(this, "", msg, "", "确定");
          dialog.show();
        } else {
          ActivityJumpManager.toNewStoreInfoActivity(this, String.valueOf(other_userid), other_storeid);
        }
        break;
      case com.normelin.royal_home.R.id.layoutShopOrder :
        Bundle bndOrderCount = new Bundle();
        // The statement screen is opened with account type 3 and both ids. storeName is null until
        // the header has loaded.
        bndOrderCount.putInt("account_type", 3);
        bndOrderCount.putString("key_store_id",
            other_storeid);
        bndOrderCount.putString("key_mall_id",
            storeid);
        bndOrderCount.putString("key_store_name", storeName);
        intentInto(MallAccountStatementActivity.class, bndOrderCount);
        break;
      case com.normelin.royal_home.R.id.layout_select_floor :
        Bundle bundle = new Bundle();
        bundle.putString("store_id", storeid);
        // floor_id is sent only once the body has loaded, so the floor picker may receive no
        // current floor.
        if (null != bodyBean) {
          bundle.putInt("floor_id", bodyBean.floorid);
        }
        bundle.putString("Other_STORE_ID", other_storeid);
        intentInto(StoreFloorSeleteActivity.class, bundle);
        break;

      case com.normelin.royal_home.R.id.tv_sendMsg :// 聊我窝
        onContactByMessage();
        break;
      default :
        break;
    }
  }

  /**
   * 选择楼层的eventbus响应
   * @Title: selectFloorEventBus 
   * @param item
   */
  @Subscriber(tag = "Select_Floor_Tag")
  public void selectFloorEventBus(FloorsBean item) {
    // Updates the label and bodyBean, so the next launch of the floor picker sends the new
    // floor_id. A blank name leaves the label as it was but is still stored.
    if (null != item) {
      if (!StringUtil.isBlank(item.name)) {
        tv_floor.setText(Html.fromHtml(item.name));
      }
      if (null != bodyBean) {
        bodyBean.floorid = item.floorid;
        bodyBean.market_floor_name = item.name;
      }
    }
  }

  /**
   * 编辑楼层的eventbus
   * @Title: editFloorEventBus 
   * @param item
   */
  @Subscriber(tag = "Select_Floor_Edit_Tag")
  public void editFloorEventBus(FloorsBean item) {
    // Only applies when the edited floor is the one this shop is on. Edits to other floors are
    // ignored.
    if (null != item && null != bodyBean && item.floorid == bodyBean.floorid) {
      if (!StringUtil.isBlank(item.name)) {
        tv_floor.setText(Html.fromHtml(item.name));
      }
      bodyBean.market_floor_name = item.name;
    }
  }

  // 打电话
  public void onContactByPhone() {
    // Dashes are removed before dialing, so "010-1234" becomes "tel:0101234". With no body or a
    // blank number, a toast is shown instead.
    String mContactPhone = null;
    if (bodyBean != null) {
      mContactPhone = bodyBean.contacter_phone;
    }
    if (!StringUtil.isBlank(mContactPhone)) {
      mContactPhone = mContactPhone.replace("-", "");
      Intent intent =
          new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s",
              mContactPhone)));
      IntentUtils.callOrDial(StoreMarketDetailActivity.this, intent);
    } else {
      showToast("没有联系号码");
    }
  }

  // 私信
  public void onContactByMessage() {
    // -1 means no body has loaded. The chat opens only with a loaded userid and a non-blank store
    // name.
    int userid = -1;
    String storeName = null;
    if (bodyBean != null) {
      userid = bodyBean.userid;
      storeName = bodyBean.storename;
    }
    if (userid == -1 || StringUtil.isBlank(storeName)) {
      showToast("店铺不存在");
    } else {
      ChatToolsNew.toWoXin(this, String.valueOf(userid), 1);
    }
  }

  /**
   * Loads one page of details and categories. All success and failure paths stop the refresh
   * spinner and settle pageNum.
   */
  private void initData() {
    if (StringUtil.isBlank(other_storeid)) {
      return;
    }
    // 1.判断是否布局列表界面是否有数据
    boolean storeMakerListsIsEmpty = storeMakerLists.size() <= 0 && null == bodyBean;

    // The full-screen loading state is used only when there is no list and no header yet. Later
    // reloads keep the current content visible.
    if (storeMakerListsIsEmpty) {
      showLoaingState();
    }

    // Pages hold 20 categories. pageNum selects which page is fetched.
    StoreMarketApi.getStoreMarketDetail(other_storeid, "2", pageNum, 20, 2, new BaseMetaCallBack<StoreMarketDetailBean>() {

      @Override
      public void onSuccess(StoreMarketDetailBean response, int id) {
        if (isFinishing()) {
          return;
        }
        // Must run on every success, or the spinner keeps turning after a refresh.
        swipeRefreshLayout.setRefreshing(false);// 2.关闭刷新头
        refresh_ListView.loadStateSucess();
        
        // On the last page, automatic load-more is turned off.
        if (null != response.body) {
          other_userid = response.body.userid;
          refresh_ListView.setEnableAutoLoadMore(!response.body.isLastPage);
        }

        // 3.处理头部数据
        if (pageNum == 1 && null != response) {
          // Only page one replaces the header and bodyBean. Later pages leave them unchanged.
          bodyBean = response.body;
          updateHeaderData(bodyBean);
        }

        // A missing body or category list is treated as a failure below, not as an empty page.
        boolean storeMakerListsNotEmpty =
            null != response.body && null != response.body.storeClassIndexs; // 3.1处理界面数据
        if (storeMakerListsNotEmpty) {
          // Page one replaces the list and later pages append to it.
          if (response.body.storeClassIndexs.size() > 0) {
            if (pageNum == 1) {
              storeMakerLists.clear();
            }
            storeMakerLists.addAll(response.body.storeClassIndexs);
            if (null != adapter) {
              adapter.notifyDataSetChanged();
            }
          } else { // 4. 处理界面情况
            // An empty first page clears any rows left from a previous load and shows the header
            // alone.
            if (pageNum == 1) {
              storeMakerLists.clear();
              if (null != adapter) {
                adapter.notifyDataSetChanged();
              }
              showContentState();
            } else {
              // An empty later page marks the footer as having nothing more, provided rows exist.
              if (storeMakerLists.size() > 0) {
                refresh_ListView.loadStateEmpty();
              }
            }
            // Moves back to the last page that had data. For example, an empty page 3 sets pageNum
            // to 2, so the next load-more asks for page 3 again.
            if (pageNum > 1) {
              pageNum--;
            }
          }
          showContentState();
        } else {
          // The server's meta message is used when present, and the call falls through to onError
          // with code -1.
          String msg = "网络异常,重新加载";
          if (response.meta != null && !StringUtil.isBlank(response.meta.msg)) {
            msg = response.meta.msg;
          }
          onError(-1, msg, -1);
        }
      }

      
      @Override
      public void onError(int code, @Nullable String message, int id) {
        // onError also runs from onSuccess when the body is unusable.
        if (isFinishing()) {
          return;
        }
        swipeRefreshLayout.setRefreshing(false);

        refresh_ListView.loadStateSucess();

        // With rows already shown, the content stays, the message is shown as a toast and the
        // footer shows failure. With nothing shown, the full error screen appears, which offers
        // the retry hook.
        if (null != storeMakerLists && storeMakerLists.size() > 0) {
          showContentState();
          showToast(message);
          refresh_ListView.loadStateFail();
        } else {
          showErrorState(message);
        }
        // A failed load-more moves back so the same page is requested again.
        if (pageNum > 1) {
          pageNum--;
        }
      }

    });

  }

  /**
   * Stores the body and fills every header view from it. A null body leaves the views unchanged.
   */
  private void updateHeaderData(StoreMarketDetailBean.BodyBean bodyBean) {
    this.bodyBean = bodyBean;
    if (null != bodyBean) {
      ImageLoader.getInstance().displayImage(bodyBean.logo, iv_storeImg, getImageOptions(com.normelin.royal_home.R.drawable.default_shop_logo_over));
      // 设置店铺名称
      this.tv_store_name.setText(bodyBean.storename);
      storeName = com.alrevex.utils.StringUtil.isEmpty(bodyBean.storename) ? "" : bodyBean.storename;

      // hprate is on a 10-point scale and the bar has five stars, so 7 shows as 3.5 stars.
      seekbar.setRating(bodyBean.hprate / 2f);// 5颗星评分显示，总评分为10分
      tv_hprate.setText(StoreUtil.getStarScore(bodyBean.hprate));
      // 其他楼层需要显示“其他”而不是“0层”
      if (bodyBean.floorid == 0) {
        // Floor id 0 is labelled "其他" and the label is written back into bodyBean.
        bodyBean.market_floor_name = "其他";
      }
      tv_floor.setText(bodyBean.market_floor_name);
      
      // month_sales_amount is placed into the HTML as it is, inside a red font tag.
      tvSaleLianyingNum.setText(Html.fromHtml("本月销售额 <font color='#FF4E3E'>" + bodyBean.month_sales_amount + "</font>"));
      tvVipLianyingNum.setText(Html.fromHtml("会员 <font color='#FF4E3E'>" + StoreUtil.getWanNumStr(bodyBean.memberCount + "", false) + "</font>"));
    }
  }

  /**
   * A successful settlement on another screen closes this one.
   */
  @Subscriber(tag = "tag_account_settlement_success")
  public void onAccountSettlementSuccess(MBaseEvent event) {
    if (isFinishing()) {
      return;
    }
    finish();
  }

}
