/*
 * Backs the shopping cart list: each group is a store and each child a goods row, and selection
 * lives on the beans themselves, with a child at 1 or 0 and a store at 1 for all, 2 for some and 0
 * for none. The checkbox listeners keep these states consistent, then call notifyDataSetChanged
 * and the fragment's getMoney. Quantity taps go through ContentOnClick to the fragment's editGoods
 * or its edit dialog, and the shown count only changes when the beans are rebound. The fragment's
 * select-all box is cleared when a child or store is unchecked while whetherSelectAll is true, and
 * set by getGroupView whenever checkSelectAll finds everything selected.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.fragment.OldShopCartFragment;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.bean.shopcart.ShopChatChild;
import com.alrevex.bean.shopcart.ShopChatGroup;
import com.alrevex.bean.shopcart.Spec;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mine_adapter_OldShoppingCartAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference; group and child positions index straight into it, and its beans' select
     * states are edited in place.
     */
    public List<ShopChatGroup> list;
    private Context context;
    private LoadingDialog loading;
    /**
     * The constructor casts the given fragment, so it must be an OldShopCartFragment; the adapter
     * reads its isEdit, whetherSelectAll and mQuangxuan fields and calls back into it.
     */
    OldShopCartFragment mFragment;

    // 购物车商品支持红包所用到的红包信息
    private Map<String, List<RedPacketActivityInfoBean>> redPacketInfos = new HashMapNotNull<String, List<RedPacketActivityInfoBean>>();

    public Mine_adapter_OldShoppingCartAdapter(Fragment fragment, Context context, List<ShopChatGroup> list) {
        super();
        this.list = list;
        this.context = context;
        mFragment = (OldShopCartFragment) fragment;
        inflater = LayoutInflater.from(context);
        loading = new LoadingDialog(context, "加载中...");
    }

    /**
     * With isAppend false the old entries are dropped first; with true the new map is merged in,
     * its entries replacing any with the same store id. Either way the list is redrawn.
     */
    public void setRedPacketInfos(Map<String, List<RedPacketActivityInfoBean>> map, boolean isAppend) {
        if (!isAppend) {
            redPacketInfos.clear();
        }
        redPacketInfos.putAll(map);
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Binds one goods row; listeners are created anew on each bind because a recycled view may now
     * stand for a different group and child position.
     */
    @Override
    @SuppressWarnings("unchecked")
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
            View convertview, ViewGroup viewgroup) {
        ChildHolder holder;

        if (convertview == null) {
            holder = new ChildHolder();
            convertview = inflater.inflate(R.layout.mine_activity_shoppingcartadaptr_child, null);

            holder.tv_goodsName = (TextView) convertview.findViewById(R.id.tv_goodsName);
            holder.tv_spec = (TextView) convertview.findViewById(R.id.tv_spec);
            holder.tv_price = (TextView) convertview.findViewById(R.id.tv_price);
            holder.et_buyNumber = (TextView) convertview.findViewById(R.id.et_buyNumber);
            holder.mImageView = (ImageView) convertview.findViewById(R.id.iv_goods);
            holder.tv_add = (TextView) convertview.findViewById(R.id.tv_add);
            holder.tv_reduce = (TextView) convertview.findViewById(R.id.tv_reduce);
            holder.cb_select = (CheckBox) convertview.findViewById(R.id.cb_select);
            convertview.setTag(holder);

        } else {
            holder = (ChildHolder) convertview.getTag();
        }
        final ShopChatChild mShopChatChild = list.get(groupPosition).getChildren().get(childPosition);

        if (mShopChatChild != null) {
            holder.tv_goodsName.setText(mShopChatChild.getGname());
            holder.tv_price.setText("¥" + AppTools.doubleFormatMoney2(mShopChatChild.getSale_price()));
            holder.et_buyNumber.setText(String.valueOf(mShopChatChild.getNumber()));
            // Plus, minus and the count share ContentOnClick, which branches on the clicked view's
            // id and reads the current bean only when tapped.
            holder.tv_add.setOnClickListener(new ContentOnClick(groupPosition, childPosition, holder.et_buyNumber,
                    holder.tv_reduce));
            holder.tv_reduce.setOnClickListener(new ContentOnClick(groupPosition, childPosition, holder.et_buyNumber,
                    holder.tv_reduce));
            ImageLoader.getInstance().displayImage(mShopChatChild.getGoods_thumb(), holder.mImageView,
                    ImageLoaderConfig.initDisplayOptions(2));

            // 数量为1时不能再减
            if (mShopChatChild.getNumber() == 1) {
                holder.tv_reduce.setEnabled(false);
            } else {
                // Re-enabled for counts above 1, because a recycled row may still be disabled from
                // an item whose count was 1.
                holder.tv_reduce.setEnabled(true);
            }
            String spec = getSpec(mShopChatChild.getSpec());
            holder.tv_spec.setText(spec);
            /* 设置选中状态 */
            if (mShopChatChild.getChildSelectState() == 1) {
                holder.cb_select.setChecked(true);
            } else if (mShopChatChild.getChildSelectState() == 0) {
                // Any state other than 0 or 1 leaves the checkbox as the recycled row had it.
                holder.cb_select.setChecked(false);
            }
            // Outside edit mode a row tap opens GoodsDetailsActivity with the goods id and records
            // an analytics event carrying the id and name; in edit mode the tap does nothing.
            convertview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mFragment.isEdit) {
                        Intent intent = new Intent(context, GoodsDetailsActivity.class);
                        intent.putExtra("GoodsId", mShopChatChild.getGid());
                        context.startActivity(intent);

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("商品id", mShopChatChild.getGid());
                        map.put("商品名称", mShopChatChild.getGname());
                        TalkingDataManager.onEvent("G0005", "", map);
                    }
                }
            });
            holder.et_buyNumber.setOnClickListener(new ContentOnClick(groupPosition, childPosition, holder.et_buyNumber,
                    holder.tv_reduce));
        }
        holder.cb_select.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The click has already toggled the box, so isChecked is the state the user just
                // chose.
                boolean isChecked = ((CheckBox) v).isChecked();
                if (isChecked) {
                    /* 点击 修改子项和父项的选中值 */
                    mShopChatChild.setChildSelectState(1);
                    // The store is first set to partial, then raised to 1 only when no child is
                    // left at 0. For example, with children at 1, 0, 0, checking the second gives
                    // 1, 1, 0 and the store stays at 2; checking the third then makes the store 1.
                    list.get(groupPosition).setSelectState(2);
                    boolean isAllItemSelect = true;
                    int size = list.get(groupPosition).getChildren().size();
                    for (int i = 0; i < size; i++) {
                        if (list.get(groupPosition).getChildren().get(i).getChildSelectState() == 0) {
                            isAllItemSelect = false;
                            break;
                        }
                    }
                    if (isAllItemSelect) {
                        list.get(groupPosition).setSelectState(1);
                        for (int i = 0; i < list.get(groupPosition).getChildren().size(); i++) {
                            list.get(groupPosition).getChildren().get(i).setChildSelectState(1);
                        }
                    }

                } else {
                    mShopChatChild.setChildSelectState(0);

                    // A fully selected store drops to partial, and any store drops to 0 once no
                    // child is left selected.
                    if (list.get(groupPosition).getSelectState() == 1) {
                        list.get(groupPosition).setSelectState(2);
                    }
                    boolean isAnyItemSelect = false;
                    for (int i = 0; i < list.get(groupPosition).getChildren().size(); i++) {
                        if (list.get(groupPosition).getChildren().get(i).getChildSelectState() == 1) {
                            isAnyItemSelect = true;
                            break;
                        }
                    }
                    if (!isAnyItemSelect) {
                        list.get(groupPosition).setSelectState(0);
                    }
                    // Unchecking any goods means the cart is no longer fully selected, so the
                    // fragment's select-all box and flag are cleared.
                    if (mFragment.whetherSelectAll) {
                        mFragment.mQuangxuan.setChecked(false);
                        mFragment.whetherSelectAll = false;
                    }
                }
                // 子选中或不选中，通知刷新
                notifyDataSetChanged();
                // Called after the states change, so the fragment reads the updated selection.
                mFragment.getMoney();
            }
        });

        return convertview;
    }

    /* 规格 */
    private String getSpec(List<Spec> spec) {
        // Joins name:value pairs with commas, e.g. colour red and size L give "colour:red,size:L";
        // a null or empty list gives an empty string.
        StringBuilder string = new StringBuilder();
        if (spec != null && spec.size() > 0) {
            for (int i = 0; i < spec.size(); i++) {
                Spec subspec = spec.get(i);
                string.append(subspec.getSpeci_name() + ":" + subspec.getSpeci_value_name());
                if (i != spec.size() - 1) {
                    string.append(",");
                }
            }
        }
        return string.toString();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A store with a null child list counts as having no rows.
        return list.get(groupPosition).getChildren() != null ? list.get(groupPosition).getChildren().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Binds a store header with its name, red packet banner and store checkbox, and also sets the
     * fragment's select-all box when the whole cart is selected.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertview, ViewGroup viewgroup) {
        GroupHolder holder;
        if (convertview == null) {
            holder = new GroupHolder();
            convertview = inflater.inflate(R.layout.mine_activity_shoppingcartadaptr_group, null);
            holder.cb_selectAddStoreGoods = (CheckBox) convertview.findViewById(R.id.cb_selectStoreItemAll);
            holder.tv_storeName = (TextView) convertview.findViewById(R.id.tv_storeName);
            holder.mTvStoreRedPacketInfo = (TextView) convertview.findViewById(R.id.tv_store_red_packet_info);
            convertview.setTag(holder);
        } else {
            holder = (GroupHolder) convertview.getTag();
        }

        final ShopChatGroup groupBean = list.get(groupPosition);
        if (groupBean != null) {
            holder.tv_storeName.setText("商家：" + groupBean.getStoreName());
            boolean show = false;
            String giftTextLabel = "";
            // 是否支持红包
            List<RedPacketActivityInfoBean> stroeCanGetServrRedPacketList = redPacketInfos.get(groupBean.getStoreid());
            // Stores without an entry, or with an empty list, keep show false and the banner
            // hidden.
            if (null != stroeCanGetServrRedPacketList && stroeCanGetServrRedPacketList.size() > 0) {
                // The labelled break leaves both loops at the first activity of type 5, so that
                // activity's reach amount is the one shown.
                stroeCanGetServrRedPacketList: for (int j = 0; j < stroeCanGetServrRedPacketList.size(); j++) {
                    List<RedPacketActivityInfoBean.ActivityMethodBean> methodList = stroeCanGetServrRedPacketList.get(j).getTypeList();
                    // activitytype 5：满就送红包
                    if (null != methodList && methodList.size() > 0) {
                        for (int k = 0; k < methodList.size(); k++) {
                            if ("5".equalsIgnoreCase(methodList.get(k).getActivitytype())) {
                                show = true;
                                giftTextLabel = methodList.get(k).getReachAmount();
                                break stroeCanGetServrRedPacketList;
                            }
                        }
                    }
                }
            }
            // The text is built even when the banner is hidden. With a reach amount of 100 it
            // reads 在本店成功购买(单笔满100元)即可抢红包; with an empty amount the bracketed part is dropped.
            giftTextLabel = String.format("在本店成功购买%s即可抢红包",
                    (StringUtil.isEmpty(giftTextLabel) ? "" : String.format("(单笔满%s元)", giftTextLabel)));
            holder.mTvStoreRedPacketInfo.setVisibility(show ? View.VISIBLE : View.GONE);
            HtmlUtil.setTextWithHtml(holder.mTvStoreRedPacketInfo, giftTextLabel);

            // A partly selected store (2) shows its box unchecked, the same as an unselected one.
            if (groupBean.getSelectState() == 0 || groupBean.getSelectState() == 2) {
                holder.cb_selectAddStoreGoods.setChecked(false);
            } else if (groupBean.getSelectState() == 1) {
                holder.cb_selectAddStoreGoods.setChecked(true);
            }
        }

        // A store tap copies the new state to all its children, so afterwards the store is 1 or 0,
        // never 2; unchecking also clears the fragment's select-all.
        holder.cb_selectAddStoreGoods.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShopChatChild child = new ShopChatChild();
                boolean isChecked = ((CheckBox) v).isChecked();
                if (isChecked) {
                    /* 点击 修改父项和子项的选中值 */
                    groupBean.setSelectState(1);
                    if (groupBean.getChildren() != null) {
                        for (int i = 0; i < groupBean.getChildren().size(); i++) {
                            child = groupBean.getChildren().get(i);
                            child.setChildSelectState(1);
                        }
                    }
                } else {
                    groupBean.setSelectState(0);
                    if (groupBean.getChildren() != null) {
                        for (int i = 0; i < groupBean.getChildren().size(); i++) {
                            child = groupBean.getChildren().get(i);
                            child.setChildSelectState(0);
                        }
                    }
                    if (mFragment.whetherSelectAll) {
                        mFragment.mQuangxuan.setChecked(false);
                        mFragment.whetherSelectAll = false;
                    }
                }

                // 子选中或不选中，通知刷新
                notifyDataSetChanged();
                mFragment.getMoney();
            }
        });
        // This only ever sets select-all; clearing it is left to the uncheck paths in the
        // listeners.
        boolean allSelect = checkSelectAll();
        if (allSelect) {
            mFragment.mQuangxuan.setChecked(true);
            mFragment.whetherSelectAll = true;
        }

        return convertview;
    }

    /* 判断商品是否全选 true全选，false不全选 */
    private boolean checkSelectAll() {
        // Stops at the first store not at 1 or the first child at 0; an empty cart gives true.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSelectState() == 1) {

            } else {
                return false;
            }
            for (int j = 0; j < list.get(i).getChildren().size(); j++) {
                if (list.get(i).getChildren().get(j).getChildSelectState() != 0) {

                } else {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift when items are removed, so they are not stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        private CheckBox cb_selectAddStoreGoods;
        private TextView tv_storeName;
        private TextView mTvStoreRedPacketInfo;// 使用商家支持的红包
    }

    class ChildHolder {
        CheckBox cb_select;
        TextView tv_goodsName, tv_spec, tv_price, et_buyNumber, tv_add, tv_reduce;
        ImageView mImageView;
    }

    /**
     * Keeps the positions from the bind and looks the child up at click time, so it acts on
     * whatever bean sits there when tapped.
     */
    private class ContentOnClick implements View.OnClickListener {
        int childPosition;
        int groupPosition;
        TextView tvReduce;
        View buyNumberView;

        public ContentOnClick(int groupPosition, int childPosition, View buyNumberView, TextView tvReduce) {
            this.childPosition = childPosition;
            this.groupPosition = groupPosition;
            this.buyNumberView = buyNumberView;
            this.tvReduce = tvReduce;
        }

        @Override
        public void onClick(View mView) {
            ShopChatChild child = list.get(groupPosition).getChildren().get(childPosition);
            int bayNumber = 1;
            int inventory = 0;
            // If either read throws, the count falls back to 1; inventory stays 0 when its read
            // did not finish.
            try {
                bayNumber = child.getNumber();
                inventory = child.getInventory();
            } catch (Exception e) {
                bayNumber = 1;
            }
            int id = mView.getId();
            if (id == R.id.tv_reduce) {// 减
                // Only the local count changes here. From 2 the new count is 1, the minus button
                // is disabled and editGoods gets 1; from 1 the result 0 is dropped with no
                // request.
                bayNumber--;
                if (bayNumber <= 0) {
                    return;
                }
                if (bayNumber == 1) {
                    tvReduce.setEnabled(false);
                }
                mFragment.editGoods(child.getCarid(), bayNumber, child);
            } else if (id == R.id.tv_add) {// 增
                // Raising past stock shows a toast and stops: with inventory 5 and count 5 the new
                // 6 is refused, while count 3 becomes 4, re-enables minus and is sent to
                // editGoods.
                bayNumber++;
                if (bayNumber > inventory) {
                    AppTools.showToast(context, "库存不足，该商品最多只能购买" + inventory + "件");
                    return;
                }
                if (bayNumber >= 1) {
                    tvReduce.setEnabled(true);
                }
                mFragment.editGoods(child.getCarid(), bayNumber, child);
            } else if (id == R.id.et_buyNumber) {
                // Tapping the count opens the fragment's dialog with the current count, the stock,
                // the bean and the minus button.
                mFragment.showEditBuyNumberDialog(child.getCarid(), bayNumber, inventory, child, tvReduce);
            }
        }
    }
}
