/*
 * Binds a list of system notices to type-specific Android list rows. The row layout is chosen from
 * each notice's message type and, for some types, from fields parsed out of its JSON ext string.
 * getItemViewType does the classification. getView calls it, then either inflates that layout and
 * caches its child views in a holder set as the view's tag, or takes the holder back from a
 * recycled view, before filling it from the notice. Taps go to callbacks the host registers
 * through the setters, or start activities directly through the stored context, and one Gson
 * instance parses every ext string.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.chat.bean.PromotionCashcouponExtBean;
import com.normelin.royal.chat.bean.PromotionDiscouponExtBean;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.utils.ChattingActivityJumpManager;
import com.normelin.royal.chat.utils.SystemMsgTypeUtil;
import com.normelin.royal.chat.view.TextViewFixTouchConsume;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.elsabex.shoppingmall.CommonWebviewActivity;
import com.elsabex.shoppingmall.StoreUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.immessage.shoppingmall.MarketBranchImExtBean;
import com.alrevex.bean.shareredpacket.ImExtRedPacketBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * The list passed in is stored, not copied, so getCount and getItem see later changes to it. Like
 * any BaseAdapter, the list view only redraws after the host notifies the adapter of those
 * changes.
 */
public class ChatSystemNoticeListAdapter extends BaseAdapter {

    private final String TAG = ChatSystemNoticeListAdapter.class.getCanonicalName();
    private List<SystemNoticeBean> sysNoticeList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Public and also settable through setScanOrCodePayCallback. It is read only when the pay area
     * of a scan-code row is tapped, and a null value makes that tap do nothing.
     */
    public ScanOrCodePayCallback scanOrCodePayCallback;
    /**
     * Receives the coupon, membership and store-relationship taps. Every use checks it for null,
     * so rows still bind and those taps are ignored until setPromotionOnClickListener is called.
     */
    private PromotionOnClickListener promotionOnClickListener;
    /**
     * Created once in the constructor and reused for every ext parse in getItemViewType, getView
     * and nowhere else.
     */
    private Gson gson = null;

    /**
     * Handed unchanged to SystemItemMallSettleHelper for mall-mode rows. It stays null unless
     * setmLoadingShowCall is called, and a null value is passed along as it is.
     */
    private SystemItemMallSettleHelper.LoadingShowCall mLoadingShowCall;

    /**
     * View type indexes run from 0 through 11. The list view keeps one recycle pool per index, so
     * every value getItemViewType returns must be below TYPE_COUNT, and each index must map to
     * exactly one holder class in getView.
     */
    final int NORMAL_TYPE = 0;
    final int PROMOTION_MEMBER = 1;
    final int PROMOTION_CASHCOUPON = 2;
    final int PROMOTION_DISCOUPON = 3;
    final int PROMOTION_OVERDUE = 4;
    final int SHOPPINGMALL_INVITATION = 5;
    final int SHOPPINGMALL_APPLY = 6;
    final int TILE_AND_CONTENT = 7;
    final int SCAN_CODE = 8;
    final int STORE_RED_PACKET = 9;
    final int MALL_MODE = 10;
    final int MALL_ADD_STORE_RECEIVE = 11;
    /**
     * Must stay one more than the highest type index. Adding a type means adding a constant,
     * raising this count, and adding matching inflate, reuse and bind branches in getView.
     */
    final int TYPE_COUNT = 12;

    /**
     * The context builds the inflater and later starts activities from taps. The web page intent
     * below carries no new-task flag, which Android accepts only when starting from an Activity
     * context.
     */
    public ChatSystemNoticeListAdapter(Context context, List<SystemNoticeBean> sysNoticeList) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.sysNoticeList = sysNoticeList;
        this.context = context;
        this.gson = new Gson();
    }

    @Override
    public int getViewTypeCount() {
        // The list view reads this count when the adapter is attached, so it must cover every type
        // index up front rather than grow later.
        return TYPE_COUNT;
    }

    @Override
    public int getCount() {
        // The list is used without a null check, so the constructor must be given a non-null list.
        return sysNoticeList.size();
    }

    @Override
    public Object getItem(int position) {
        return sysNoticeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id moves to a different notice when entries are inserted
        // or removed before it.
        return position;
    }

    /**
     * Compares the notice's msgtype against literals and SystemMsgTypeUtil constants in order, so
     * the first matching branch wins. Two groups also parse the ext JSON with Gson. Malformed ext
     * makes Gson throw, and nothing in this method catches it. Any msgtype not listed falls to
     * NORMAL_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        SystemNoticeBean sysNoticeBean = sysNoticeList.get(position);
        if (null != sysNoticeBean) {
            if ("promotion_member".equals(sysNoticeBean.getMsgtype())) {
                return PROMOTION_MEMBER;
            } else if ("promotion_cashcoupon".equals(sysNoticeBean
                    .getMsgtype())) {
                return PROMOTION_CASHCOUPON;
            } else if ("promotion_discoupon".equals(sysNoticeBean
                    .getMsgtype())) {
                return PROMOTION_DISCOUPON;
            } else if (SystemMsgTypeUtil.addSbranchType.equals(sysNoticeBean.getMsgtype()) || SystemMsgTypeUtil.addSmarketType.equals
                    (sysNoticeBean.getMsgtype())) {// 总店与分店的区别提醒
                // Store-joining notices get the receive layout only when ext parses and its
                // marketType is 2. An empty ext, a null parse or any other marketType, for example
                // 1, keeps the invitation layout with its agree and refuse buttons.
                if (!AppTools.isEmpty(sysNoticeBean.getExt())) {
                    MarketBranchImExtBean extBean = gson.fromJson(sysNoticeBean.getExt(),
                            MarketBranchImExtBean.class);
                    if (extBean != null && extBean.getMarketType() == 2)//总店与分店
                    {
                        return MALL_ADD_STORE_RECEIVE;
                    }
                }
                return SHOPPINGMALL_INVITATION;
            } else if (SystemMsgTypeUtil.addSmarketType.equals(sysNoticeBean.getMsgtype())) {
                return MALL_MODE;
            } else if (SystemMsgTypeUtil.unbindSbranchType.equals(sysNoticeBean.getMsgtype()) || SystemMsgTypeUtil.unbindSMarketType
                    .equals(sysNoticeBean.getMsgtype())) {
                // Unbind notices use ext to pick a layout. A checkType of "0" gives the plain
                // title-and-content layout. Any other checkType, a null parse or an empty ext
                // gives the apply layout with agree and refuse buttons.
                if (!TextUtils.isEmpty(sysNoticeBean.getExt())) {
                    MarketBranchImExtBean imExtBean = gson.fromJson(sysNoticeBean.getExt(), MarketBranchImExtBean.class);
                    if (null != imExtBean) {
                        if ("0".equals(imExtBean.getCheckType())) {
                            return TILE_AND_CONTENT;
                        }
                        return SHOPPINGMALL_APPLY;
                    }
                }
                return SHOPPINGMALL_APPLY;
            } else if (SystemMsgTypeUtil.respSbranchType.equals(sysNoticeBean.getMsgtype())
                    || SystemMsgTypeUtil.delSbranchType.equals(sysNoticeBean.getMsgtype())
                    || SystemMsgTypeUtil.delSmarketType.equals(sysNoticeBean.getMsgtype())
                    || SystemMsgTypeUtil.lockedSmarketType.equals(sysNoticeBean.getMsgtype())
                    || SystemMsgTypeUtil.NO_JUMP.equals(sysNoticeBean.getMsgtype())) {
                // These notice kinds share the title-and-content layout, whose body is drawn by
                // SystemItemTitleAndContentHelper.
                return TILE_AND_CONTENT;
            } else if ("scanQrCodePay".equals(sysNoticeBean.getMsgtype())) {
                return SCAN_CODE;
            } else if ("storeRedPacket".equals(sysNoticeBean.getMsgtype())) {
                return STORE_RED_PACKET;
            } else if ("changeStatement".equals(sysNoticeBean.getMsgtype())
                    || "respChangeStatement".equals(sysNoticeBean.getMsgtype())
                    || "storeIntoMarketSuccess".equals(sysNoticeBean.getMsgtype())
                    || SystemMsgTypeUtil.respSmarketType.equals(sysNoticeBean.getMsgtype())) {
                return MALL_MODE;
            } else if ("statementAccount".equals(sysNoticeBean.getMsgtype())
                    || "openSmarket".equals(sysNoticeBean.getMsgtype())
                    || "smarketBill".equals(sysNoticeBean.getMsgtype())
                    || "smarketPayMoney".equals(sysNoticeBean.getMsgtype())
                    || "receiveSmarketMoney".equals(sysNoticeBean.getMsgtype())
                    || "advance".equals(sysNoticeBean.getMsgtype())
                    || "advancePayTips".equals(sysNoticeBean.getMsgtype())
                    || "askQ".equals(sysNoticeBean.getMsgtype())
                    || "answerQ".equals(sysNoticeBean.getMsgtype())
                    ) {
                return NORMAL_TYPE;
            } else {
                return NORMAL_TYPE;
            }
        }
        // Only reached for a null entry. BaseAdapter's default type is 0, which equals
        // NORMAL_TYPE, so getView inflates a normal row for it but binds nothing.
        return super.getItemViewType(position);
    }

    /**
     * Works in two phases. The first either inflates the layout and stores a new holder as the
     * view's tag, or takes the holder back from the recycled view's tag. The second fills that
     * holder from the notice. Only the holder variable for this row's type is set and the others
     * stay null, so each bind branch must test the same type as its create branch. A recycled view
     * keeps whatever an earlier row set on it, so anything a bind branch changes only under a
     * condition can carry over from that earlier row.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View viewHolderView = null;
        ViewHolder viewHolder = null;
        MemberViewHolder memberHolder = null;
        CashcouponViewHolder cashcouponHolder = null;
        DiscouponViewHolder discouponHolder = null;
        OverdueViewHolder overdueHolder = null;
        ShoppingmallLogoViewHolder logoHolder = null;
        ShoppingmallNoLogoViewHolder noLogoHolder = null;
        TileAndContentViewHolder tileHolder = null;
        ScanCodePayViewHolder scanCodeHolder = null;
        StoreRedPacketViewHolder redPacketHolder = null;
        MallSettleViewHolder mallSettleViewHolder = null;
        MallReceiveAddStoreViewHolder mallReceiveAddStoreViewHolder = null;

        // A null convertView means no recycled view of this type is available. The layout is then
        // inflated here, and its children are looked up once instead of on every bind.
        if (null == convertView) {
            if (type == NORMAL_TYPE) {
                viewHolder = new ViewHolder();
                viewHolderView = inflater.inflate(R.layout.chat_system_notice_normal_item, null);
                viewHolder.tvTitle = (TextView) viewHolderView.findViewById(R.id.tv_title);
                viewHolder.tvContent = (TextViewFixTouchConsume) viewHolderView.findViewById(R.id
                        .tv_content);
                viewHolder.tvTimeStamp = (TextView) viewHolderView.findViewById(R.id.tv_time_stamp);
                viewHolder.tvShowDetail = (TextView) viewHolderView.findViewById(R.id
                        .tv_show_detail);
                viewHolderView.setTag(viewHolder);
            } else if (type == PROMOTION_MEMBER) {// 会员推广消息类型
                memberHolder = new MemberViewHolder();
                viewHolderView = inflater.inflate(R.layout.chat_promotion_member_item, null);
                memberHolder.tv_time_stamp = (TextView) viewHolderView.findViewById(R.id
                        .tv_time_stamp);
                memberHolder.tv_title = (TextView) viewHolderView.findViewById(R.id.tv_title);
                memberHolder.tv_content = (TextView) viewHolderView.findViewById(R.id.tv_content);
                memberHolder.iv_addMember = (ImageView) viewHolderView.findViewById(R.id
                        .iv_addMember);
                memberHolder.layout_intoStore = (RelativeLayout) viewHolderView.findViewById(R.id
                        .layout_intoStore);
                viewHolderView.setTag(memberHolder);
            } else if (type == PROMOTION_CASHCOUPON) {// 积分有价优惠券
                cashcouponHolder = new CashcouponViewHolder();
                viewHolderView = inflater.inflate(R.layout.chat_promotion_cashcoupon_item, null);
                cashcouponHolder.tv_time_stamp = (TextView) viewHolderView.findViewById(R.id
                        .tv_time_stamp);
                cashcouponHolder.tv_title = (TextView) viewHolderView.findViewById(R.id.tv_title);
                cashcouponHolder.tv_content = (TextView) viewHolderView.findViewById(R.id
                        .tv_content);
                cashcouponHolder.tv_faceAmount = (TextView) viewHolderView.findViewById(R.id
                        .tv_faceAmount);
                cashcouponHolder.tv_usedTime = (TextView) viewHolderView.findViewById(R.id.tv_usedTime);
                cashcouponHolder.tv_clickUsed = (TextView) viewHolderView.findViewById(R.id
                        .tv_clickUsed);
                // Saves the label the layout ships with in the button's own tag. A recycled row
                // can then restore that label after an earlier bind replaced it with a claimed or
                // expired label.
                cashcouponHolder.tv_clickUsed.setTag(cashcouponHolder.tv_clickUsed.getText());
                cashcouponHolder.tv_instructions = (TextView) viewHolderView.findViewById(R.id
                        .tv_instructions);
                cashcouponHolder.layout_store = (RelativeLayout) viewHolderView.findViewById(R.id
                        .layout_store);
                viewHolderView.setTag(cashcouponHolder);
            } else if (type == PROMOTION_DISCOUPON) {// 积分无价优惠券
                discouponHolder = new DiscouponViewHolder();
                viewHolderView = inflater.inflate(R.layout.chat_promotion_discoupon_item, null);
                discouponHolder.tv_time_stamp = (TextView) viewHolderView.findViewById(R.id
                        .tv_time_stamp);
                discouponHolder.tv_title = (TextView) viewHolderView.findViewById(R.id.tv_title);
                discouponHolder.tv_content = (TextView) viewHolderView.findViewById(R.id
                        .tv_content);
                discouponHolder.tv_faceAmount = (TextView) viewHolderView.findViewById(R.id
                        .tv_faceAmount);
                discouponHolder.tv_reachAmount = (TextView) viewHolderView.findViewById(R.id
                        .tv_reachAmount);
                discouponHolder.tv_usedTime = (TextView) viewHolderView.findViewById(R.id.tv_usedTime);
                discouponHolder.tv_clickUsed = (TextView) viewHolderView.findViewById(R.id
                        .tv_clickUsed);
                // Same saved label as the cash coupon row, restored when this coupon can still be
                // claimed.
                discouponHolder.tv_clickUsed.setTag(discouponHolder.tv_clickUsed.getText());
                discouponHolder.tv_instructions = (TextView) viewHolderView.findViewById(R.id
                        .tv_instructions);
                discouponHolder.layout_store = (RelativeLayout) viewHolderView.findViewById(R.id
                        .layout_store);
                viewHolderView.setTag(discouponHolder);
            } else if (type == PROMOTION_OVERDUE) {
                overdueHolder = new OverdueViewHolder();
                viewHolderView = inflater.inflate(R.layout.chat_promotion_overdue_item, null);
                overdueHolder.tv_time_stamp = (TextView) viewHolderView.findViewById(R.id
                        .tv_time_stamp);
                overdueHolder.tv_content = (TextView) viewHolderView.findViewById(R.id.tv_content);
                overdueHolder.tv_title = (TextView) viewHolderView.findViewById(R.id.tv_title);
                overdueHolder.tv_promotion_money = (TextView) viewHolderView.findViewById(R.id
                        .tv_promotion_money);
                overdueHolder.tv_promotion_type = (TextView) viewHolderView.findViewById(R.id
                        .tv_promotion_type);
                overdueHolder.tv_time_usable = (TextView) viewHolderView.findViewById(R.id
                        .tv_time_usable);
                viewHolderView.setTag(overdueHolder);
            } else if (type == SHOPPINGMALL_INVITATION) {
                logoHolder = new ShoppingmallLogoViewHolder();
                viewHolderView = inflater.inflate(R.layout.chat_shoppingmall_agree_item, null);
                logoHolder.tv_time_stamp = (TextView) viewHolderView.findViewById(R.id
                        .tv_time_stamp);
                logoHolder.iv_store_logo = (ImageView) viewHolderView.findViewById(R.id
                        .iv_store_logo);
                logoHolder.tv_storeName = (TextView) viewHolderView.findViewById(R.id.tv_storeName);
                logoHolder.tv_content = (TextView) viewHolderView.findViewById(R.id.tv_content);
                logoHolder.tv_agree = (TextView) viewHolderView.findViewById(R.id.tv_agree);
                logoHolder.tv_refuse = (TextView) viewHolderView.findViewById(R.id.tv_refuse);
                logoHolder.tv_alreadyOperation = (TextView) viewHolderView.findViewById(R.id
                        .tv_alreadyOperation);
                logoHolder.layout_agreeOrRefuse = (RelativeLayout) viewHolderView.findViewById(R
                        .id.layout_agreeOrRefuse);
                logoHolder.iv_question = (ImageView) viewHolderView.findViewById(R.id.iv_question);
                logoHolder.iv_toStoreIndex = (ImageView) viewHolderView.findViewById(R.id
                        .iv_toStoreIndex);
                logoHolder.layout_goToStore = (RelativeLayout) viewHolderView.findViewById(R.id
                        .layout_goToStore);
                logoHolder.layout_addMarkets = (LinearLayout) viewHolderView.findViewById(R.id.layout_addMarkets);
                logoHolder.tv_settleType = (TextView) viewHolderView.findViewById(R.id.tv_settleType);
                logoHolder.iv_query = (ImageView) viewHolderView.findViewById(R.id.iv_query);
                logoHolder.tv_settlePoint = (TextView) viewHolderView.findViewById(R.id.tv_settlePoint);
                logoHolder.tv_settleDay = (TextView) viewHolderView.findViewById(R.id.tv_settleDay);
                viewHolderView.setTag(logoHolder);
            } else if (type == SHOPPINGMALL_APPLY) {
                noLogoHolder = new ShoppingmallNoLogoViewHolder();
                viewHolderView = inflater.inflate(R.layout.chat_shoppingmall_nologo_agree_item,
                        null);
                noLogoHolder.tv_time_stamp = (TextView) viewHolderView.findViewById(R.id
                        .tv_time_stamp);
                noLogoHolder.tv_storeName = (TextView) viewHolderView.findViewById(R.id.tv_storeName);
                noLogoHolder.tv_content = (TextView) viewHolderView.findViewById(R.id.tv_content);
                noLogoHolder.tv_agree = (TextView) viewHolderView.findViewById(R.id.tv_agree);
                noLogoHolder.tv_refuse = (TextView) viewHolderView.findViewById(R.id.tv_refuse);
                noLogoHolder.tv_alreadyOperation = (TextView) viewHolderView.findViewById(R.id
                        .tv_alreadyOperation);
                noLogoHolder.layout_agreeOrRefuse = (RelativeLayout) viewHolderView.findViewById(R
                        .id.layout_agreeOrRefuse);
                viewHolderView.setTag(noLogoHolder);
            } else if (type == TILE_AND_CONTENT) {
                tileHolder = new TileAndContentViewHolder();
                viewHolderView = inflater.inflate(R.layout.chat_system_title_content_item, null);
                tileHolder.tv_time_stamp = (TextView) viewHolderView.findViewById(R.id
                        .tv_time_stamp);
                tileHolder.tv_title = (TextView) viewHolderView.findViewById(R.id.tv_title);
                tileHolder.tv_content = (TextView) viewHolderView.findViewById(R.id.tv_content);
                viewHolderView.setTag(tileHolder);

            } else if (type == SCAN_CODE) {
                scanCodeHolder = new ScanCodePayViewHolder();
                viewHolderView = inflater.inflate(R.layout.chat_system_scand_code_item, null);
                scanCodeHolder.tv_time_stamp = (TextView) viewHolderView.findViewById(R.id
                        .tv_time_stamp);
                scanCodeHolder.tv_content = (TextView) viewHolderView.findViewById(R.id.tv_content);
                scanCodeHolder.layout_scanCodePay = (LinearLayout) viewHolderView.findViewById(R.id
                        .layout_scanCodePay);
                viewHolderView.setTag(scanCodeHolder);
            } else if (type == STORE_RED_PACKET) {
                redPacketHolder = new StoreRedPacketViewHolder();
                viewHolderView = inflater.inflate(R.layout.chat_system_store_red_packet_item, null);
                redPacketHolder.iv_poster = (ImageView) viewHolderView.findViewById(R.id
                        .iv_poster);
                redPacketHolder.tv_time_stamp = (TextView) viewHolderView.findViewById(R.id
                        .tv_time_stamp);
                redPacketHolder.tv_title = (TextView) viewHolderView.findViewById(R.id.tv_title);
                redPacketHolder.tv_content = (TextView) viewHolderView.findViewById(R.id.tv_content);
                redPacketHolder.layout_activityItem = (LinearLayout) viewHolderView.findViewById(R
                        .id.layout_activityItem);
                redPacketHolder.layout_campaignOne = (FrameLayout) viewHolderView.findViewById(R
                        .id.layout_campaignOne);
                redPacketHolder.tv_campaignOneTitle = (TextView) viewHolderView.findViewById(R.id
                        .tv_campaignOneTitle);
                redPacketHolder.layout_campaignTwo = (FrameLayout) viewHolderView.findViewById(R
                        .id.layout_campaignTwo);
                redPacketHolder.tv_campaignTwoTitle = (TextView) viewHolderView.findViewById(R.id
                        .tv_campaignTwoTitle);
                redPacketHolder.layout_campaignThree = (FrameLayout) viewHolderView.findViewById(R
                        .id.layout_campaignThree);
                redPacketHolder.tv_campaignThreeTitle = (TextView) viewHolderView.findViewById(R.id
                        .tv_campaignThreeTitle);
                redPacketHolder.layout_intoStore = (RelativeLayout) viewHolderView.findViewById(R
                        .id.layout_intoStore);

                viewHolderView.setTag(redPacketHolder);
            } else if (type == MALL_MODE) {
                mallSettleViewHolder = new MallSettleViewHolder();
                viewHolderView = inflater.inflate(R.layout.chat_system_mall_setle_show_item, null);
                mallSettleViewHolder.tv_time_stamp = (TextView) viewHolderView.findViewById(R.id.tv_time_stamp);
                mallSettleViewHolder.layout_goToSmarket = (RelativeLayout) viewHolderView.findViewById(R.id.layout_goToSmarket);
                mallSettleViewHolder.iv_smarketLogo = (ImageView) viewHolderView.findViewById(R.id.iv_smarketLogo);
                mallSettleViewHolder.tv_smarketName = (TextView) viewHolderView.findViewById(R.id.tv_smarketName);
                mallSettleViewHolder.tv_title = (TextView) viewHolderView.findViewById(R.id.tv_title);
                mallSettleViewHolder.tv_content = (TextView) viewHolderView.findViewById(R.id.tv_content);
                mallSettleViewHolder.tv_settleType = (TextView) viewHolderView.findViewById(R.id.tv_settleType);
                mallSettleViewHolder.iv_query = (ImageView) viewHolderView.findViewById(R.id.iv_query);
                mallSettleViewHolder.tv_settlePoint = (TextView) viewHolderView.findViewById(R.id.tv_settlePoint);
                mallSettleViewHolder.tv_tips = (TextView) viewHolderView.findViewById(R.id.tv_tips);
                mallSettleViewHolder.layout_agreeOrRefuse = (RelativeLayout) viewHolderView.findViewById(R.id.layout_agreeOrRefuse);
                mallSettleViewHolder.btn_refuse = (Button) viewHolderView.findViewById(R.id.btn_refuse);
                mallSettleViewHolder.btn_agree = (Button) viewHolderView.findViewById(R.id.btn_agree);
                mallSettleViewHolder.btn_alreadyOperation = (Button) viewHolderView.findViewById(R.id.btn_alreadyOperation);
                mallSettleViewHolder.tv_settleDay = (TextView) viewHolderView.findViewById(R.id.tv_settleDay);
                viewHolderView.setTag(mallSettleViewHolder);
            } else if (type == MALL_ADD_STORE_RECEIVE) {
                mallReceiveAddStoreViewHolder = new MallReceiveAddStoreViewHolder();
                viewHolderView = inflater.inflate(R.layout.chat_shoppingmall_mall_receive_addstore_item, null);
                mallReceiveAddStoreViewHolder.tvTimeStamp = (TextView) viewHolderView.findViewById(R.id.tv_time_stamp);
                mallReceiveAddStoreViewHolder.tvTitle = (TextView) viewHolderView.findViewById(R.id.tv_title);
                mallReceiveAddStoreViewHolder.tvContent = (TextView) viewHolderView.findViewById(R.id.tv_content);
                mallReceiveAddStoreViewHolder.tvSettleType = (TextView) viewHolderView.findViewById(R.id.tv_settleType);
                mallReceiveAddStoreViewHolder.tvSettlePoint = (TextView) viewHolderView.findViewById(R.id.tv_settlePoint);
                mallReceiveAddStoreViewHolder.tvSettleDay = (TextView) viewHolderView.findViewById(R.id.tv_settleDay);
                mallReceiveAddStoreViewHolder.ivQuery = (ImageView) viewHolderView.findViewById(R.id.iv_query);

                viewHolderView.setTag(mallReceiveAddStoreViewHolder);
            }
        } else {
            // The list view only hands back a view created for the same type index. Casting its
            // tag to that type's holder holds as long as each index keeps a single holder class.
            if (type == NORMAL_TYPE) {
                viewHolder = (ViewHolder) convertView.getTag();
                viewHolderView = convertView;
            } else if (type == PROMOTION_MEMBER) {// 会员推广消息类型
                memberHolder = (MemberViewHolder) convertView.getTag();
                viewHolderView = convertView;
            } else if (type == PROMOTION_CASHCOUPON) {
                cashcouponHolder = (CashcouponViewHolder) convertView.getTag();
                viewHolderView = convertView;
            } else if (type == PROMOTION_DISCOUPON) {
                discouponHolder = (DiscouponViewHolder) convertView.getTag();
                viewHolderView = convertView;
            } else if (type == PROMOTION_OVERDUE) {
                overdueHolder = (OverdueViewHolder) convertView.getTag();
                viewHolderView = convertView;
            } else if (type == SHOPPINGMALL_INVITATION) {
                logoHolder = (ShoppingmallLogoViewHolder) convertView.getTag();
                viewHolderView = convertView;
            } else if (type == SHOPPINGMALL_APPLY) {
                noLogoHolder = (ShoppingmallNoLogoViewHolder) convertView.getTag();
                viewHolderView = convertView;
            } else if (type == TILE_AND_CONTENT) {
                tileHolder = (TileAndContentViewHolder) convertView.getTag();
                viewHolderView = convertView;
            } else if (type == SCAN_CODE) {
                scanCodeHolder = (ScanCodePayViewHolder) convertView.getTag();
                viewHolderView = convertView;
            } else if (type == STORE_RED_PACKET) {
                redPacketHolder = (StoreRedPacketViewHolder) convertView.getTag();
                viewHolderView = convertView;
            } else if (type == MALL_MODE) {
                mallSettleViewHolder = (MallSettleViewHolder) convertView.getTag();
                viewHolderView = convertView;
            } else if (type == MALL_ADD_STORE_RECEIVE) {
                mallReceiveAddStoreViewHolder = (MallReceiveAddStoreViewHolder) convertView.getTag();
                viewHolderView = convertView;
            }
        }

        // The notice is read from the list again, since the lookup in getItemViewType is not kept.
        // A null entry skips all binding and returns the inflated or recycled view unchanged.
        final SystemNoticeBean bean = sysNoticeList.get(position);
        if (null != bean) {
            if (type == NORMAL_TYPE) {
                // The timestamp is hidden rather than left blank when sendtime is empty. Setting
                // visibility in both branches overrides whatever a recycled row showed.
                if (!AppTools.isEmptyString(bean.getSendtime())) {
                    viewHolder.tvTimeStamp.setVisibility(View.VISIBLE);
                    viewHolder.tvTimeStamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
                } else {
                    viewHolder.tvTimeStamp.setVisibility(View.GONE);
                }
                if (!AppTools.isEmptyString(bean.getTitle())) {
                    viewHolder.tvTitle.setVisibility(View.VISIBLE);
                    viewHolder.tvTitle.setText(bean.getTitle());
                } else {
                    viewHolder.tvTitle.setVisibility(View.GONE);
                }
                // Rendering of the body text is delegated to SystemItemNormalHelper, which
                // receives this layout's custom content view.
                SystemItemNormalHelper.getIntance().showNormalContent(context, viewHolder.tvContent, bean);

                String msgType = bean.getMsgtype();
                // The two advance-payment types get their own action label, and every other normal
                // notice gets the detail label. Both branches set the text, so a recycled row
                // never keeps the other label.
                if ("advance".equals(msgType) || "advancePayTips".equals(msgType)) {
                    viewHolder.tvShowDetail.setText("去补款");
                } else {
                    viewHolder.tvShowDetail.setText("查看详情");
                }
            } else if (type == PROMOTION_MEMBER) {
                // The whole membership bind sits in one try with an empty catch. Malformed ext
                // makes the JSONObject constructor throw, and then the title, content and both
                // listeners are not set for this row.
                try {
                    if (!AppTools.isEmpty(bean.getSendtime())) {
                        memberHolder.tv_time_stamp.setVisibility(View.VISIBLE);
                        memberHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
                    } else {
                        memberHolder.tv_time_stamp.setVisibility(View.GONE);
                    }
                    String storeId = "";
                    if (!AppTools.isEmpty(bean.getExt())) {
                        JSONObject obj = new JSONObject(bean.getExt());
                        // optString returns an empty string when store_id is absent, so the
                        // add-member callback can receive "" as the store id.
                        storeId = obj.optString("store_id");
                    }
                    memberHolder.tv_title.setText(bean.getTitle());
                    memberHolder.tv_content.setText(bean.getOnceContent());
                    // Copied into a final local because storeId is reassigned above, and the
                    // anonymous listener can only capture a final or effectively final variable.
                    final String finalStoreId = storeId;
                    memberHolder.iv_addMember.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (null != promotionOnClickListener) {
                                // The "" + concatenation turns the sender id into a string. A null
                                // id becomes the text "null" instead of throwing.
                                promotionOnClickListener.addMemberClickListener("" + bean.getSenderid(), finalStoreId);
                            }

                        }
                    });

                    // Tapping the store area opens the sender's store page through
                    // JumpIndexClickListener.
                    memberHolder.layout_intoStore.setOnClickListener(new JumpIndexClickListener("" + bean.getSenderid()));

                } catch (Exception e) {
                }

            } else if (type == PROMOTION_CASHCOUPON) {
                if (!AppTools.isEmpty(bean.getSendtime())) {
                    cashcouponHolder.tv_time_stamp.setVisibility(View.VISIBLE);
                    cashcouponHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean
                            .getSendtime()));
                } else {
                    cashcouponHolder.tv_time_stamp.setVisibility(View.GONE);
                }
                cashcouponHolder.tv_title.setText(bean.getTitle());
                cashcouponHolder.tv_content.setText(bean.getOnceContent());
                // The coupon amount, dates, instructions and claim button are filled only when ext
                // is non-empty and Gson returns a bean. The title, content, timestamp and store
                // link are set in all cases.
                if (!AppTools.isEmpty(bean.getExt())) {

                    final PromotionCashcouponExtBean extBean = gson.fromJson(bean.getExt(),
                            PromotionCashcouponExtBean.class);
                    if (extBean != null) {
                        final String storeId = extBean.getStore_id();
                        cashcouponHolder.tv_instructions.setText(extBean.getInstructions());
                        // The cast to int drops any fraction, so an amount of 9.99 is shown as 9
                        // and 20.0 as 20.
                        cashcouponHolder.tv_faceAmount.setText("" + (int) extBean.getFaceAmount());
                        cashcouponHolder.tv_usedTime.setText("有效期" + extBean.getEffectStartTime() + "至" +
                                extBean.getEffectEndTime());
                        // The listener is attached before the claim state below because
                        // setOnClickListener makes a view clickable again. The later
                        // setClickable(false) is what actually disables the button. The position
                        // lets the host find and refresh this row after a claim.
                        cashcouponHolder.tv_clickUsed.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (null != promotionOnClickListener) {
                                    promotionOnClickListener.receiveCashcouponClickListener
                                            ("" + bean.getSenderid(), storeId, extBean.getCouponid(),
                                                    position);
                                }

                            }
                        });

                        // authentication acts as a claim flag here. Above 0, for example 1,
                        // restores the saved label and enables the button. Exactly 0 shows the
                        // claimed label and below 0 shows the expired label, both with the button
                        // disabled. A null flag leaves the button as the view already had it.
                        if (null != bean.getAuthentication()) {
                            if (bean.getAuthentication() > 0) {
                                cashcouponHolder.tv_clickUsed.setText((CharSequence) cashcouponHolder.tv_clickUsed.getTag());
                                cashcouponHolder.tv_clickUsed.setClickable(true);
                            } else if (bean.getAuthentication() == 0) {
                                cashcouponHolder.tv_clickUsed.setText("已领取");
                                cashcouponHolder.tv_clickUsed.setClickable(false);
                            } else if (bean.getAuthentication() < 0) {
                                cashcouponHolder.tv_clickUsed.setText("已过期");
                                cashcouponHolder.tv_clickUsed.setClickable(false);
                            }
                        }
                    }
                }

                // Tapping the store area opens the sender's store page by sender id.
                cashcouponHolder.layout_store.setOnClickListener(new JumpIndexClickListener("" + bean.getSenderid()));
            } else if (type == PROMOTION_DISCOUPON) {
                if (!AppTools.isEmpty(bean.getSendtime())) {
                    discouponHolder.tv_time_stamp.setVisibility(View.VISIBLE);
                    discouponHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean
                            .getSendtime()));
                } else {
                    discouponHolder.tv_time_stamp.setVisibility(View.GONE);
                }
                discouponHolder.tv_title.setText(bean.getTitle());
                if (!AppTools.isEmpty(bean.getExt())) {
                    final PromotionDiscouponExtBean extBean = gson.fromJson(bean.getExt(),
                            PromotionDiscouponExtBean.class);
                    if (extBean != null) {
                        // This layout takes its content line from the ext theme, unlike the cash
                        // coupon row, which uses the notice's own content.
                        discouponHolder.tv_content.setText(extBean.getTheme());
                        discouponHolder.tv_faceAmount.setText("" + (int) extBean.getFaceAmount());
                        // The threshold is concatenated as the getter returns it, without the int
                        // cast applied to the face amount.
                        discouponHolder.tv_reachAmount.setText("满" + extBean.getReachAmount() +
                                "可使用");
                        discouponHolder.tv_usedTime.setText("有效期" + extBean.getEffectStartTime() +
                                "至" + extBean.getEffectEndTime());
                        discouponHolder.tv_instructions.setText(extBean.getInstructions());

                        discouponHolder.tv_clickUsed.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (null != promotionOnClickListener) {
                                    promotionOnClickListener.
                                            receiveDiscouponClickListener("" + bean.getSenderid()
                                                    , extBean.getStore_id(), extBean
                                                            .getCouponid(), position);
                                }
                            }
                        });
                        // Only a positive flag enables claiming. Null, 0 and negative values all
                        // give the same disabled claimed label, so this row has no separate
                        // expired state.
                        if (null != bean.getAuthentication() && bean.getAuthentication() > 0) {
                            discouponHolder.tv_clickUsed.setText((CharSequence) discouponHolder.tv_clickUsed.getTag());
                            discouponHolder.tv_clickUsed.setClickable(true);
                        } else {
                            discouponHolder.tv_clickUsed.setClickable(false);
                            discouponHolder.tv_clickUsed.setText("已领取");
                        }
                    }
                }

                discouponHolder.layout_store.setOnClickListener(new JumpIndexClickListener("" + bean.getSenderid()));

            } else if (type == PROMOTION_OVERDUE) {
                if (!AppTools.isEmpty(bean.getSendtime())) {
                    overdueHolder.tv_time_stamp.setVisibility(View.VISIBLE);
                    overdueHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean
                            .getSendtime()));
                } else {
                    overdueHolder.tv_time_stamp.setVisibility(View.GONE);
                }
                // The overdue layout reads the theme, amount, validity range and instructions from
                // whichever coupon ext matches the msgtype, and writes the coupon kind label
                // itself. An empty ext or any other msgtype leaves these texts unset.
                if (!AppTools.isEmpty(bean.getExt())) {
                    if ("promotion_cashcoupon".equals(bean
                            .getMsgtype())) {
                        PromotionCashcouponExtBean extBean = gson.fromJson(bean.getExt(),
                                PromotionCashcouponExtBean.class);
                        if (extBean != null) {
                            overdueHolder.tv_promotion_type.setText("代金券");
                            overdueHolder.tv_promotion_money.setText("" + (int) extBean
                                    .getFaceAmount());
                            overdueHolder.tv_title.setText(extBean.getTheme());
                            overdueHolder.tv_time_usable.setText(extBean.getEffectStartTime() +
                                    "～" + extBean.getEffectEndTime() + "有效");
                            overdueHolder.tv_content.setText(extBean.getInstructions());
                        }

                    } else if ("promotion_discoupon".equals(bean
                            .getMsgtype())) {
                        PromotionDiscouponExtBean extBean = gson.fromJson(bean.getExt(),
                                PromotionDiscouponExtBean.class);
                        if (extBean != null) {
                            overdueHolder.tv_promotion_type.setText("优惠券");
                            overdueHolder.tv_promotion_money.setText("" + (int) extBean
                                    .getFaceAmount());
                            overdueHolder.tv_title.setText(extBean.getTheme());
                            overdueHolder.tv_time_usable.setText(extBean.getEffectStartTime() +
                                    "～" + extBean.getEffectEndTime() + "有效");
                            overdueHolder.tv_content.setText(extBean.getInstructions());
                        }

                    }

                }
            } else if (type == SHOPPINGMALL_INVITATION) {
                if (!AppTools.isEmpty(bean.getSendtime())) {
                    logoHolder.tv_time_stamp.setVisibility(View.VISIBLE);
                    logoHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime
                            ()));
                } else {
                    logoHolder.tv_time_stamp.setVisibility(View.GONE);
                }

                // authentication 1 shows the agree and refuse buttons. A value of 0 replaces them
                // with the approved status text, and -1 replaces them with the refused status
                // text. Null or any other value changes neither view.
                if (null != bean.getAuthentication()) {
                    if (1 == bean.getAuthentication()) {
                        logoHolder.layout_agreeOrRefuse.setVisibility(View.VISIBLE);
                        logoHolder.tv_alreadyOperation.setVisibility(View.GONE);
                    } else if (bean.getAuthentication() == 0) {
                        logoHolder.layout_agreeOrRefuse.setVisibility(View.GONE);
                        logoHolder.tv_alreadyOperation.setVisibility(View.VISIBLE);
                        logoHolder.tv_alreadyOperation.setText("已通过");
                    } else if (-1 == bean.getAuthentication()) {
                        logoHolder.layout_agreeOrRefuse.setVisibility(View.GONE);
                        logoHolder.tv_alreadyOperation.setVisibility(View.VISIBLE);
                        logoHolder.tv_alreadyOperation.setText("已拒绝");
                    }
                }

                // Declared outside the if so the listeners below can receive a null bean.
                // ShoppingmallClickListener drops the tap in that case.
                MarketBranchImExtBean extBean = null;
                if (!AppTools.isEmpty(bean.getExt())) {
                    extBean = gson.fromJson(bean.getExt(), MarketBranchImExtBean.class);
                }
                if (extBean != null) {
                    // The store name may carry HTML markup, so it is rendered with Html.fromHtml.
                    // An empty or null name sets an empty text instead.
                    logoHolder.tv_storeName.setText(TextUtils.isEmpty(extBean.getStorename()) ? "" : Html.fromHtml(extBean.getStorename()));
                    ImageLoader.getInstance().displayImage(extBean.getLogo(),
                            logoHolder.iv_store_logo, ImageLoaderConfig.initDisplayOptions
                                    (13), ImageLoaderConfig.getListner
                                    (13));
                }

                logoHolder.tv_content.setText(Html.fromHtml(bean.getOnceContent()));

                final MarketBranchImExtBean finalExtBean = extBean;
                // clickType 2 means refuse and 1 means agree. ShoppingmallClickListener passes
                // that value on unchanged as the flag of the response callback.
                logoHolder.tv_refuse.setOnClickListener(new ShoppingmallClickListener(finalExtBean, 2, bean.getMsgtype(), bean));
                logoHolder.tv_agree.setOnClickListener(new ShoppingmallClickListener(finalExtBean, 1, bean.getMsgtype(), bean));

                // checkType "0": no agree/refuse actions are shown
                if (finalExtBean != null && !TextUtils.isEmpty(finalExtBean.getUserid())) {
                    if ("0".equals(finalExtBean.getCheckType())) {
                        logoHolder.layout_agreeOrRefuse.setVisibility(View.GONE);
                        logoHolder.tv_alreadyOperation.setVisibility(View.GONE);
                    }
                    // Reached only when ext has a non-empty userid. Add-market notices hide the
                    // help icon, show the settlement block and route the store tap by marketType.
                    // Every other msgtype hides the block, shows the help icon and opens the store
                    // page for the ext userid.
                    if (SystemMsgTypeUtil.addSmarketType.equals(bean.getMsgtype())) {
                        logoHolder.iv_question.setVisibility(View.GONE);
                        // Read once here so the anonymous listener keeps these values from bind
                        // time.
                        final String jumpStoreId = finalExtBean.getOtherStoreid();
                        final int marketType = finalExtBean.getMarketType();
                        final String userid = finalExtBean.getUserid();
                        logoHolder.layout_goToStore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // marketType 2 opens the store info page for userid. Any other
                                // value, for example 1, opens the market index for the other store
                                // id.
                                if (marketType == 2) {
                                    ActivityJumpManager.toNewStoreInfoActivity(context, userid);
                                } else {
                                    ChattingActivityJumpManager.toStoreMaketIndexActivity(context, jumpStoreId);
                                }
                            }
                        });


                        //显示出结算
                        logoHolder.layout_addMarkets.setVisibility(View.VISIBLE);
                        // A settle_type of "1" fills the deduction percentage and the monthly
                        // settle day. For example, settle_points 15 and settle_day 10 give "15%"
                        // and a day label built around 10. Any other value, null included, shows
                        // the other mode with both fields as "--". One branch always overwrites
                        // the initial "--" values.
                        String settleType = "--", settleSale = "--", settleDay = "--";
                        if ("1".equals(finalExtBean.getSettle_type())) {
                            settleType = "联营模式";
                            settleSale = finalExtBean.getSettle_points() + "%";
                            settleDay = "每月" + finalExtBean.getSettle_day() + "号";
                        } else {
                            settleType = "租赁模式";
                            settleSale = "--";
                            settleDay = "--";
                        }
                        logoHolder.tv_settleType.setText("结算模式：" + settleType);
                        logoHolder.tv_settlePoint.setText("联营扣点率：" + settleSale);
                        logoHolder.tv_settleDay.setText("自动结算日期：" + settleDay);
                        logoHolder.iv_query.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                StoreUtil.gotoLianyingTip(context);
                            }
                        });
                    } else {
                        logoHolder.layout_addMarkets.setVisibility(View.GONE);
                        logoHolder.iv_question.setVisibility(View.VISIBLE);
                        logoHolder.layout_goToStore.setOnClickListener(new JumpIndexClickListener(finalExtBean.getUserid()));
                    }
                }
                // On every bind the help icon gets a listener that opens a fixed web page in
                // CommonWebviewActivity, passing the address and title as the web_url and title
                // extras. This happens even when the icon is hidden.
                logoHolder.iv_question.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CommonWebviewActivity.class);
                        intent.putExtra("web_url", "https://mall.example/app/masterBranch");
                        intent.putExtra("title", "总店与分店");
                        context.startActivity(intent);
                    }
                });
            } else if (type == SHOPPINGMALL_APPLY) {
                if (!AppTools.isEmpty(bean.getSendtime())) {
                    noLogoHolder.tv_time_stamp.setVisibility(View.VISIBLE);
                    noLogoHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean
                            .getSendtime()));
                } else {
                    noLogoHolder.tv_time_stamp.setVisibility(View.GONE);
                }

                // Same authentication rule as the invitation row: 1 shows the buttons, 0 shows the
                // approved status, -1 shows the refused status, and other values change nothing.
                if (null != bean.getAuthentication()) {
                    if (1 == bean.getAuthentication()) {
                        noLogoHolder.layout_agreeOrRefuse.setVisibility(View.VISIBLE);
                        noLogoHolder.tv_alreadyOperation.setVisibility(View.GONE);
                    } else if (bean.getAuthentication() == 0) {
                        noLogoHolder.layout_agreeOrRefuse.setVisibility(View.GONE);
                        noLogoHolder.tv_alreadyOperation.setVisibility(View.VISIBLE);
                        noLogoHolder.tv_alreadyOperation.setText("已通过");
                    } else if (-1 == bean.getAuthentication()) {
                        noLogoHolder.layout_agreeOrRefuse.setVisibility(View.GONE);
                        noLogoHolder.tv_alreadyOperation.setVisibility(View.VISIBLE);
                        noLogoHolder.tv_alreadyOperation.setText("已拒绝");
                    }
                }

                MarketBranchImExtBean extBean = null;

                if (!AppTools.isEmpty(bean.getExt())) {
                    extBean = gson.fromJson(bean.getExt(), MarketBranchImExtBean.class);
                }
                if (extBean != null) {
                    // The + "" turns a null content into the text "null", so Html.fromHtml and
                    // SpannableString never receive null. The store name below is handled the same
                    // way.
                    String content = bean.getOnceContent() + "";
                    if (!StringUtil.isEmpty(content)) {
                        // The HTML is flattened to plain text first so that indexOf finds the
                        // store name at the same offsets the span is applied to.
                        content = Html.fromHtml(content).toString();
                    }

                    String storename = extBean.getStorename() + "";
                    if (!StringUtil.isEmpty(storename)) {
                        storename = Html.fromHtml(storename).toString();
                    }

                    final SpannableString ss = new SpannableString(content);
                    final MarketBranchImExtBean finalExtBean = extBean;
                    // indexOf finds only the first occurrence. For example, content "Shop A asked
                    // to join" with storename "Shop A" gives start 0 and end 6, so only those six
                    // characters become a link. If the name is not found, start is -1 and the text
                    // stays plain.
                    int start = content.indexOf(storename);
                    int end = start + storename.length();
                    final String userid = finalExtBean.getUserid();
                    if (start > -1) {
                        ss.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Opens the store page for the ext userid, and for the notice's
                                // sender id when that userid is empty.
                                if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(userid)) {
                                    ActivityJumpManager.toNewStoreInfoActivity(context, userid);
                                } else {
                                    ActivityJumpManager.toNewStoreInfoActivity(context, bean.getSenderid().toString());
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // Replaces the default link style with a fixed blue color plus an
                                // underline.
                                ds.setColor(Color.parseColor("#007aff"));
                                ds.setUnderlineText(true);
                            }
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    noLogoHolder.tv_content.setText(ss);
                    // LinkMovementMethod routes taps on the text to the ClickableSpan. Without it
                    // the span is drawn but never fires.
                    noLogoHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // Without an ext bean there is no store name to link, so the content is set as
                    // it was received.
                    noLogoHolder.tv_content.setText((bean.getOnceContent()));
                }
                // This layout shows the notice title in its store-name field.
                noLogoHolder.tv_storeName.setText(bean.getTitle());
                final MarketBranchImExtBean finalExtBean1 = extBean;
                // Both buttons get listeners even when extBean is null. ShoppingmallClickListener
                // then drops the tap.
                noLogoHolder.tv_agree.setOnClickListener(new ShoppingmallClickListener(finalExtBean1, 1, bean.getMsgtype(), bean));
                noLogoHolder.tv_refuse.setOnClickListener(new ShoppingmallClickListener(finalExtBean1, 2, bean.getMsgtype(), bean));
            } else if (type == TILE_AND_CONTENT) {
                if (!AppTools.isEmpty(bean.getSendtime())) {
                    tileHolder.tv_time_stamp.setVisibility(View.VISIBLE);
                    tileHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
                } else {
                    tileHolder.tv_time_stamp.setVisibility(View.GONE);
                }
                tileHolder.tv_title.setText(bean.getTitle());
                // The body text is drawn by SystemItemTitleAndContentHelper. Only the timestamp
                // and title are set here.
                SystemItemTitleAndContentHelper.getIntance().showTitleAndContent(context, tileHolder.tv_content, bean);
            } else if (type == SCAN_CODE) {//扫码推送
                if (!AppTools.isEmpty(bean.getSendtime())) {
                    scanCodeHolder.tv_time_stamp.setVisibility(View.VISIBLE);
                    scanCodeHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
                } else {
                    scanCodeHolder.tv_time_stamp.setVisibility(View.GONE);
                }
                try {
                    String ext = bean.getExt();
                    // An empty ext ends the bind early and returns the view with only the
                    // timestamp set for this row.
                    if (StringUtil.isEmpty(ext)) return viewHolderView;
                    JSONObject jo = new JSONObject(ext);
                    String consid = jo.optString("consid");
                    // Unlike the optString calls, getInt throws when "type" is missing or not a
                    // number. The catch below then logs the error and skips the content and
                    // pay-area binding.
                    final int scanCodeType = jo.getInt("type");
                    final String userId = jo.optString("userid");
                    final String storeuserid = jo.optString("storeuserid");
                    String other_name = jo.optString("other_name");
                    // The + "" guards the value before Html.fromHtml. optString already returns ""
                    // for a missing key.
                    other_name = other_name + "";
                    other_name = Html.fromHtml(other_name).toString();
                    String content = bean.getOnceContent() + "";
                    content = Html.fromHtml(content).toString();

                    final SpannableString ss = new SpannableString(content);
                    // The link covers the first occurrence of the flattened other_name inside the
                    // flattened content. For example, a name "Li" inside "Li paid you" spans
                    // offsets 0 to 2.
                    int start = content.indexOf(other_name);
                    int end = start + other_name.length();
                    if (start > -1) {
                        ss.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // Type 2 opens the store info page for storeuserid, and type 1
                                // opens the person profile for userid. Any other type makes the
                                // link do nothing.
                                if (scanCodeType == 2) {
                                    ActivityJumpManager.toNewStoreInfoActivity(context, storeuserid);
                                } else if (scanCodeType == 1) {
                                    Intent intent = PeopleInformationActivity.obtainIntent(context, userId);
                                    context.startActivity(intent);
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#007aff"));
                                ds.setUnderlineText(true);
                            }
                        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    scanCodeHolder.tv_content.setText(ss);
                    scanCodeHolder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());


                    // The pay area defers to ScanOrCodePayCallback.toWallet. It does nothing while
                    // no callback is set, and the field is read at tap time.
                    scanCodeHolder.layout_scanCodePay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != scanOrCodePayCallback) {
                                scanOrCodePayCallback.toWallet();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type == STORE_RED_PACKET) {//店铺红包消息推送
                try {
                    if (!AppTools.isEmpty(bean.getSendtime())) {
                        redPacketHolder.tv_time_stamp.setVisibility(View.VISIBLE);
                        redPacketHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
                    } else {
                        redPacketHolder.tv_time_stamp.setVisibility(View.GONE);
                    }
                    //解析ext
                    String ext = bean.getExt();
                    // An empty ext ends the bind early, leaving only the timestamp set for this
                    // row.
                    if (StringUtil.isEmpty(ext)) return viewHolderView;
                    ImExtRedPacketBean extRedPacketBean = gson.fromJson(ext, ImExtRedPacketBean.class);
                    if (null != extRedPacketBean) {
                        // A non-empty poster URL selects the poster style: the text and the
                        // campaign row are hidden and only the image is loaded. Otherwise the
                        // banner style shows a fixed background, the HTML content and up to three
                        // campaign names.
                        if (!StringUtil.isEmpty(extRedPacketBean.getPosterImageUrl())) {//广告海报样式
                            redPacketHolder.tv_content.setVisibility(View.GONE);
                            redPacketHolder.layout_activityItem.setVisibility(View.GONE);
                            ImageLoader.getInstance()
                                    .displayImage(extRedPacketBean.getPosterImageUrl(), redPacketHolder.iv_poster, ImageLoaderConfig.initDisplayOptions(2));
                        } else {//Banner样式
                            redPacketHolder.tv_content.setVisibility(View.VISIBLE);
                            redPacketHolder.layout_activityItem.setVisibility(View.VISIBLE);
                            // Replaces any poster image a recycled row had loaded with the fixed
                            // banner drawable.
                            redPacketHolder.iv_poster.setImageResource(R.drawable.red_packet_ing_bj);
                            HtmlUtil.setTextWithHtml(redPacketHolder.tv_content, bean.getOnceContent());

                            if (extRedPacketBean.getRedPacketTypeList() != null) {
                                // With three or more entries the first three type names are shown,
                                // so a list of five shows entries 0 to 2. Two entries hide the
                                // third slot, and one entry hides the second and third slots.
                                if (extRedPacketBean.getRedPacketTypeList().size() >= 3) {
                                    HtmlUtil.setTextWithHtml(redPacketHolder.tv_campaignOneTitle, extRedPacketBean.getRedPacketTypeList().get(0).getTypeName());
                                    HtmlUtil.setTextWithHtml(redPacketHolder.tv_campaignTwoTitle, extRedPacketBean.getRedPacketTypeList().get(1).getTypeName());
                                    HtmlUtil.setTextWithHtml(redPacketHolder.tv_campaignThreeTitle, extRedPacketBean.getRedPacketTypeList().get(2).getTypeName());
                                    redPacketHolder.layout_campaignThree.setVisibility(View.VISIBLE);
                                    redPacketHolder.layout_campaignTwo.setVisibility(View.VISIBLE);
                                    redPacketHolder.layout_campaignOne.setVisibility(View.VISIBLE);
                                } else if (extRedPacketBean.getRedPacketTypeList().size() >= 2) {
                                    HtmlUtil.setTextWithHtml(redPacketHolder.tv_campaignOneTitle, extRedPacketBean.getRedPacketTypeList().get(0).getTypeName());
                                    HtmlUtil.setTextWithHtml(redPacketHolder.tv_campaignTwoTitle, extRedPacketBean.getRedPacketTypeList().get(1).getTypeName());
                                    redPacketHolder.layout_campaignThree.setVisibility(View.GONE);
                                    redPacketHolder.layout_campaignTwo.setVisibility(View.VISIBLE);
                                    redPacketHolder.layout_campaignOne.setVisibility(View.VISIBLE);
                                } else if (extRedPacketBean.getRedPacketTypeList().size() == 1) {
                                    HtmlUtil.setTextWithHtml(redPacketHolder.tv_campaignOneTitle, extRedPacketBean.getRedPacketTypeList().get(0).getTypeName());
                                    redPacketHolder.layout_campaignTwo.setVisibility(View.GONE);
                                    redPacketHolder.layout_campaignThree.setVisibility(View.GONE);
                                    redPacketHolder.layout_campaignOne.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type == MALL_MODE) {//商城模式样式
                if (!AppTools.isEmpty(bean.getSendtime())) {
                    mallSettleViewHolder.tv_time_stamp.setVisibility(View.VISIBLE);
                    mallSettleViewHolder.tv_time_stamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
                } else {
                    mallSettleViewHolder.tv_time_stamp.setVisibility(View.GONE);
                }
                // The whole body of a mall-mode row is filled by SystemItemMallSettleHelper. It
                // receives the loading callback, this adapter and the holder, and only the
                // timestamp is set here.
                SystemItemMallSettleHelper.getIntance().showItemContent(mLoadingShowCall, context, this, mallSettleViewHolder, bean);
            } else if (type == MALL_ADD_STORE_RECEIVE) {//分店加入，并且是商城模式（只需要关注结算天数等等）
                if (!AppTools.isEmpty(bean.getSendtime())) {
                    mallReceiveAddStoreViewHolder.tvTimeStamp.setVisibility(View.VISIBLE);
                    mallReceiveAddStoreViewHolder.tvTimeStamp.setText(DateUtil.getTimestampString(bean.getSendtime()));
                } else {
                    mallReceiveAddStoreViewHolder.tvTimeStamp.setVisibility(View.GONE);
                }
                mallReceiveAddStoreViewHolder.tvTitle.setText(bean.getTitle());
                if (!AppTools.isEmpty(bean.getExt())) {
                    MarketBranchImExtBean extBean = gson.fromJson(bean.getExt(), MarketBranchImExtBean.class);
                    if (extBean != null) {
                        // Same settlement rule as the invitation row. settle_type "1" fills the
                        // percentage and monthly day, and any other value shows the other mode
                        // with "--" in both fields.
                        String settleType = "--", settleSale = "--", settleDay = "--";
                        if ("1".equals(extBean.getSettle_type())) {
                            settleType = "联营模式";
                            settleSale = extBean.getSettle_points() + "%";
                            settleDay = "每月" + extBean.getSettle_day() + "号";
                        } else {
                            settleType = "租赁模式";
                            settleSale = "--";
                            settleDay = "--";
                        }

                        mallReceiveAddStoreViewHolder.tvSettleType.setText("结算模式：" + settleType);
                        mallReceiveAddStoreViewHolder.tvSettlePoint.setText("联营扣点率：" + settleSale);
                        mallReceiveAddStoreViewHolder.tvSettleDay.setText("自动结算日期：" + settleDay);

                        if (!AppTools.isEmpty(bean.getOnceContent())) {
                            // Unlike the apply row, the content is not passed through
                            // Html.fromHtml. indexOf therefore searches the raw text, and the span
                            // offsets refer to it directly.
                            final SpannableString ss = new SpannableString(bean.getOnceContent());
                            if (!AppTools.isEmpty(extBean.getStorename())) {
                                String storename = extBean.getStorename();
                                int start = bean.getOnceContent().indexOf(storename);
                                // Only the first occurrence of the store name is linked. A name
                                // that is not found leaves the text plain but still set.
                                if (start > -1) {
                                    final String storeUserId = extBean.getUserid();
                                    int end = start + storename.length();
                                    ss.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            ActivityJumpManager.toNewStoreInfoActivity(context, storeUserId);
                                        }

                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            super.updateDrawState(ds);
                                            ds.setColor(Color.parseColor("#007aff"));
                                            ds.setUnderlineText(true);
                                        }
                                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                            mallReceiveAddStoreViewHolder.tvContent.setText(ss);
                            mallReceiveAddStoreViewHolder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                }

                // The help icon on this row always opens the settlement tip through StoreUtil,
                // whether or not ext parsed.
                mallReceiveAddStoreViewHolder.ivQuery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StoreUtil.gotoLianyingTip(context);
                    }
                });
            }
        }
        // Returns the inflated or recycled view. A null entry returns it without any binding.
        return viewHolderView;
    }

    /**
     * Can be called before or after the adapter is attached, because the pay-area listener reads
     * the field at tap time rather than at bind time.
     */
    public void setScanOrCodePayCallback(ScanOrCodePayCallback scanOrCodePayCallback) {
        this.scanOrCodePayCallback = scanOrCodePayCallback;
    }

    /**
     * Every promotion and store listener reads this field when tapped, so a new value applies to
     * rows that are already shown.
     */
    public void setPromotionOnClickListener(PromotionOnClickListener promotionOnClickListener) {
        this.promotionOnClickListener = promotionOnClickListener;
    }

    /**
     * This value is passed to the mall helper at bind time, so rows bound before this call
     * received the previous value.
     */
    public void setmLoadingShowCall(SystemItemMallSettleHelper.LoadingShowCall mLoadingShowCall) {
        this.mLoadingShowCall = mLoadingShowCall;
    }

    /**
     * Each holder caches the child views of one layout. They are found once at inflate time and
     * read only by getView's bind branch for the same type.
     */
    private class MemberViewHolder {
        private TextView tv_time_stamp;
        private TextView tv_title;
        private TextView tv_content;
        private ImageView iv_addMember;
        private RelativeLayout layout_intoStore;
    }

    /**
     * The tag of tv_clickUsed holds the layout's original label, saved at inflate time.
     */
    private class CashcouponViewHolder {
        private TextView tv_time_stamp;
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_faceAmount;
        private TextView tv_usedTime;
        private TextView tv_clickUsed;
        private TextView tv_instructions;
        private RelativeLayout layout_store;
    }

    private class DiscouponViewHolder {
        private TextView tv_time_stamp;
        private TextView tv_title;
        private TextView tv_content;
        private TextView tv_faceAmount;
        private TextView tv_reachAmount;
        private TextView tv_usedTime;
        private TextView tv_clickUsed;
        private TextView tv_instructions;
        private RelativeLayout layout_store;
    }

    /**
     * Filled from either coupon ext depending on msgtype, with the coupon kind label written into
     * tv_promotion_type.
     */
    private class OverdueViewHolder {
        private TextView tv_time_stamp;
        private TextView tv_promotion_type;
        private TextView tv_promotion_money;
        private TextView tv_title;
        private TextView tv_time_usable;
        private TextView tv_content;
    }

    /**
     * Holds both the invitation views and the settlement block, which only add-market notices
     * show.
     */
    private class ShoppingmallLogoViewHolder {
        TextView tv_time_stamp;
        ImageView iv_store_logo;
        TextView tv_storeName;
        TextView tv_content;
        TextView tv_agree;
        TextView tv_refuse;
        TextView tv_alreadyOperation;
        RelativeLayout layout_agreeOrRefuse;

        ImageView iv_question;
        ImageView iv_toStoreIndex;
        RelativeLayout layout_goToStore;

        LinearLayout layout_addMarkets;//分店仅仅是一个分店加入（但商城已开启的状态下）
        TextView tv_settleType;
        ImageView iv_query;
        TextView tv_settlePoint;
        TextView tv_settleDay;
    }

    private class ShoppingmallNoLogoViewHolder {
        TextView tv_time_stamp;
        TextView tv_storeName;
        TextView tv_content;
        TextView tv_agree;
        TextView tv_refuse;
        TextView tv_alreadyOperation;
        RelativeLayout layout_agreeOrRefuse;

    }

    private class TileAndContentViewHolder {
        TextView tv_time_stamp;
        TextView tv_title;
        TextView tv_content;
    }

    /**
     * Holder for NORMAL_TYPE rows and for null entries. Its content view is the custom subclass
     * handed to SystemItemNormalHelper.
     */
    private class ViewHolder {
        private TextView tvTitle;
        private TextViewFixTouchConsume tvContent;
        private TextView tvTimeStamp;
        private TextView tvShowDetail;
    }

    private class ScanCodePayViewHolder {
        TextView tv_time_stamp;
        TextView tv_content;
        LinearLayout layout_scanCodePay;
    }

    private class StoreRedPacketViewHolder {
        TextView tv_time_stamp;
        ImageView iv_poster;

        TextView tv_title;
        TextView tv_content;

        LinearLayout layout_activityItem;
        FrameLayout layout_campaignOne;
        TextView tv_campaignOneTitle;
        FrameLayout layout_campaignTwo;
        TextView tv_campaignTwoTitle;
        FrameLayout layout_campaignThree;
        TextView tv_campaignThreeTitle;
        RelativeLayout layout_intoStore;//进入店铺
    }

    /**
     * Public because getView passes it to SystemItemMallSettleHelper.showItemContent, which fills
     * it outside this adapter.
     */
    public class MallSettleViewHolder {
        TextView tv_time_stamp;
        RelativeLayout layout_goToSmarket;
        ImageView iv_smarketLogo;
        TextView tv_smarketName;

        TextView tv_title;
        TextView tv_content;
        TextView tv_settleType;
        ImageView iv_query;
        TextView tv_settlePoint;
        TextView tv_tips;

        RelativeLayout layout_agreeOrRefuse;
        Button btn_refuse;
        Button btn_agree;
        Button btn_alreadyOperation;

        TextView tv_settleDay;
    }

    public class MallReceiveAddStoreViewHolder {
        TextView tvTimeStamp;
        TextView tvTitle;
        TextView tvContent;

        TextView tvSettleType;
        TextView tvSettlePoint;
        TextView tvSettleDay;

        ImageView ivQuery;
    }

    /**
     * Forwards an agree or refuse tap to the PromotionOnClickListener method that matches msgType.
     * The store ids come from the ext bean captured at bind time, and the notice itself is passed
     * along with them.
     */
    private class ShoppingmallClickListener implements View.OnClickListener {
        MarketBranchImExtBean extBean;
        int clickType;
        String msgType;
        SystemNoticeBean noticeBean;

        public ShoppingmallClickListener(MarketBranchImExtBean extBean, int clickType, String msgType, SystemNoticeBean noticeBean) {
            this.clickType = clickType;
            this.extBean = extBean;
            this.msgType = msgType;
            this.noticeBean = noticeBean;
        }

        @Override
        public void onClick(View v) {
            // A missing ext bean has no store ids to send, so the tap is dropped.
            if (extBean == null) {
                return;
            }
            // Only the add-market response carries requestNum, and only the add-branch response
            // carries branchType. Unbind responses send just the two store ids and the flag. A
            // msgType that matches none of the four cases is ignored, as is any tap while no
            // listener is set.
            if (SystemMsgTypeUtil.addSmarketType.equals(msgType)) {
                if (null != promotionOnClickListener) {
                    promotionOnClickListener.respStoreMarketClickListener(extBean.getStoreid(),
                            extBean.getOtherStoreid(), clickType, extBean.getRequestNum(), noticeBean);
                }
            } else if (SystemMsgTypeUtil.unbindSMarketType.equals(msgType)) {
                if (null != promotionOnClickListener) {
                    promotionOnClickListener.respUnbindStoreMarketClickListener(extBean.getStoreid(),
                            extBean.getOtherStoreid(), clickType, noticeBean);
                }
            } else if (SystemMsgTypeUtil.addSbranchType.equals(msgType)) {
                if (null != promotionOnClickListener) {
                    promotionOnClickListener.respStoreBranchClickListener(extBean.getStoreid(),
                            extBean.getOtherStoreid(), extBean.getBranchType(), clickType, noticeBean);
                }
            } else if (SystemMsgTypeUtil.unbindSbranchType.equals(msgType)) {
                if (null != promotionOnClickListener) {
                    promotionOnClickListener.respUnbindStoreBranchClickListener(extBean.getStoreid(),
                            extBean.getOtherStoreid(), clickType, noticeBean);
                }
            }
        }
    }

    /**
     * Called when the pay area of a scan-code row is tapped.
     */
    public interface ScanOrCodePayCallback {
        void toWallet();
    }

    /**
     * The flag argument is the clickType given at bind time, 1 for agree and 2 for refuse. The pos
     * argument is the adapter position of the tapped coupon row.
     */
    public interface PromotionOnClickListener {

        void receiveCashcouponClickListener(String senderUserId, String storeId,
                                            String couponId, int pos);

        void receiveDiscouponClickListener(String senderUserId, String storeId,
                                           String couponId, int pos);

        void addMemberClickListener(String senderUserId, String storeId);

        void respStoreBranchClickListener(String storeid, String otherStoreid, int branchType, int flag, SystemNoticeBean noticeBean);

        void respStoreMarketClickListener(String storeid, String otherStoreid, int flag, int requestNum, SystemNoticeBean noticeBean);

        void respUnbindStoreMarketClickListener(String storeid, String otherStoreid, int flag, SystemNoticeBean noticeBean);

        void respUnbindStoreBranchClickListener(String storeid, String otherStoreid, int flag, SystemNoticeBean noticeBean);
    }

    /**
     * Opens the store info page for a user id fixed at bind time. It is used for the store areas
     * of the membership and coupon rows and for the branch invitation row.
     */
    private class JumpIndexClickListener implements View.OnClickListener {
        String userId;

        public JumpIndexClickListener(String userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {
            ActivityJumpManager.toNewStoreInfoActivity(context, userId);
        }
    }
}
