/*
 * Binds a cart grouped by store to an expandable list: groups are ShopChatGroup stores with a
 * store checkbox and an optional red packet banner, and children are ShopChatChild rows with
 * price, spec, quantity buttons and a checkbox. Selection is stored in the beans, with children as
 * 0 or 1 and groups as 0, 1 or 2, where 2 means partly selected and draws unchecked. Each checkbox
 * click edits those states, calls notifyDataSetChanged and then the host ShopCartActivity's
 * getMoney to recompute the total. Quantity changes are handed to the activity's editGoods or its
 * edit dialog, and banners come from the map given to setRedPacketInfos.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.activity.GoodsDetailsActivity;
import com.normelin.royal.activity.ShopCartActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.talkingdata.TalkingDataManager;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shareredpacket.RedPacketActivityInfoBean;
import com.alrevex.bean.shopcart.GoodBuyNumBean;
import com.alrevex.bean.shopcart.ShopChatChild;
import com.alrevex.bean.shopcart.ShopChatGroup;
import com.alrevex.bean.shopcart.Spec;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mine_adapter_ShoppingCartAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up after
     * notifyDataSetChanged.
     */
    public List<ShopChatGroup> list;
    ShopCartActivity activity;
    private Context context;
    private LayoutInflater inflater;
    private LoadingDialog loading;

    public Mine_adapter_ShoppingCartAdapter(Context context, List<ShopChatGroup> list) {
        this.list = list;
        this.context = context;
        // The cast means the context must be a ShopCartActivity or construction fails with
        // ClassCastException; the activity supplies editGoods, getMoney, isEdit, whetherSelectAll
        // and the select-all checkbox mQuangxuan used below.
        activity = (ShopCartActivity) context;
        inflater = LayoutInflater.from(context);
        loading = new LoadingDialog(context, "加载中...");
    }

    /**
     * Red packet activities keyed by store id and looked up with getStoreid in getGroupView; a
     * store with no entry shows no banner.
     */
    private Map<String, List<RedPacketActivityInfoBean>> redPacketInfos = new HashMapNotNull<>();

    /**
     * With override false the map is emptied first, so it ends up holding only activityInfos; with
     * override true the entries are merged and only store ids present in activityInfos are
     * replaced. Either way every row is redrawn.
     */
    public void setRedPacketInfos(Map<String, List<RedPacketActivityInfoBean>> activityInfos, boolean override) {
        if (!override) {
            this.redPacketInfos.clear();
        }
        this.redPacketInfos.putAll(activityInfos);
        notifyDataSetChanged();
    }

    /**
     * Caches a child row's views in the row's tag so a recycled row skips findViewById.
     */
    class ChildHolder {
        TextView tv_goodsName;
        TextView tv_spec;
        TextView tv_price;
        TextView et_buyNumber;
        ImageView mImageView;
        TextView tv_add;
        TextView tv_reduce;
        CheckBox cb_select;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes the group's children list is non-null, unlike getChildrenCount, which treats
        // null as empty.
        return list.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return childPosition;
    }

    /**
     * Shared click handler for the minus, plus and quantity views of one child row; it keeps the
     * positions it was built with and rereads the bean on each click, so getChildView creates new
     * instances on every bind to keep positions current.
     */
    private class ContentOnClick implements View.OnClickListener {
        int childPosition;
        int groupPosition;
        TextView tvReduce;
        View tv_numberCount;

        public ContentOnClick(int groupPosition, int childPosition, View tv_numberCount2, TextView tvReduce2) {

            this.childPosition = childPosition;
            this.groupPosition = groupPosition;
            this.tv_numberCount = tv_numberCount2;
            this.tvReduce = tvReduce2;
        }

        public void onClick(View v) {
            ShopChatChild shopChatChild = list.get(groupPosition).getChildren().get(childPosition);
            int num = 1;
            int inventory = 0;
            // If either getter throws, the quantity falls back to 1; inventory stays 0 when the
            // quantity getter is the one that failed, so a later plus click is refused.
            try {
                num = shopChatChild.getNumber();
                inventory = shopChatChild.getInventory();
            } catch (Exception e) {
                num = 1;
            }

            int id = v.getId();
            // The quantity never drops below 1: from 2 the change is 1, the minus view is disabled
            // and editGoods is asked for 1; from 1 the change is 0 and the click does nothing.
            if (id == R.id.tv_reduce) {
                int change = num - 1;
                if (change <= 0) {
                    return;
                }
                if (change == 1) {
                    tvReduce.setEnabled(false);
                }
                activity.editGoods(shopChatChild.getCarid(), change, shopChatChild);
            } else if (id == R.id.tv_add) {
                // Plus is refused with a stock toast once the new amount passes inventory, e.g.
                // quantity 5 with inventory 5 gives 6 and stops; otherwise minus is re-enabled and
                // editGoods is asked for the new amount.
                int change2 = num + 1;
                if (change2 > inventory) {
                    AppTools.showToast(context, "库存不足，该商品最多只能购买" + inventory + "件");
                    return;
                }
                if (change2 >= 1) {
                    tvReduce.setEnabled(true);
                }
                activity.editGoods(shopChatChild.getCarid(), change2, shopChatChild);
            } else if (id == R.id.et_buyNumber) {
                // Tapping the number opens the activity's edit dialog with the current quantity,
                // the inventory and the minus view.
                activity.showEditBuyNumberDialog(shopChatChild.getCarid(), num, inventory, shopChatChild, tvReduce);
            }

        }

    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final ChildHolder holder;
        // Reuses a recycled row when one is given; only a freshly inflated row runs the
        // findViewById calls.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.mine_activity_shoppingcartadaptr_child, null);
            holder.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            holder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.et_buyNumber = (TextView) convertView.findViewById(R.id.et_buyNumber);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_goods);
            holder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
            holder.tv_reduce = (TextView) convertView.findViewById(R.id.tv_reduce);
            holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // The bean is fetched again on every bind because recycled rows move between positions.
        final ShopChatChild shop = list.get(groupPosition).getChildren().get(childPosition);
        GoodBuyNumBean.BodyBean dataBean = new GoodBuyNumBean.BodyBean();

        if (shop != null) {
            holder.tv_goodsName.setText(shop.getGname());

            holder.tv_price.setText("¥" + AppTools.doubleFormatMoney2(shop.getSale_price()));
            String num = String.valueOf(shop.getNumber());
            holder.et_buyNumber.setText(num);
            holder.tv_add.setOnClickListener(new ContentOnClick(groupPosition, childPosition, holder.et_buyNumber, holder.tv_reduce));
            holder.tv_reduce.setOnClickListener(new ContentOnClick(groupPosition, childPosition, holder.et_buyNumber, holder.tv_reduce));

            String icon = shop.getGoods_thumb();
            ImageLoader.getInstance().displayImage(icon, holder.mImageView, ImageLoaderConfig.initDisplayOptions(2));
            // Minus starts disabled at quantity 1, matching the floor enforced in ContentOnClick.
            if ((shop.getNumber() == 1)) {
                holder.tv_reduce.setEnabled(false);
            } else {
                holder.tv_reduce.setEnabled(true);
            }
            String spec = getSpec(shop.getSpec());
            holder.tv_spec.setText(spec);
            // States other than 0 and 1 leave the recycled checkbox as it was.
            if (shop.getChildSelectState() == 1) {
                holder.cb_select.setChecked(true);
            } else if (shop.getChildSelectState() == 0) {
                holder.cb_select.setChecked(false);
            }

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // In the activity's edit mode a row tap does nothing; otherwise it opens the
                    // goods detail page and logs an analytics event with the goods id and name.
                    if (!activity.isEdit) {
                        Intent intent = new Intent(context, GoodsDetailsActivity.class);
                        intent.putExtra("GoodsId", shop.getGid());
                        context.startActivity(intent);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("商品id", shop.getGid());
                        map.put("商品名称", shop.getGname());
                        TalkingDataManager.onEvent("K0005", "", map);
                    }
                }
            });
            holder.et_buyNumber.setOnClickListener(new ContentOnClick(groupPosition, childPosition, holder.et_buyNumber, holder.tv_reduce));

        }

        // This listener is bound even when the bean is null, and it captures the positions and
        // bean of this bind.
        holder.cb_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                if (cb.isChecked()) {
                    shop.setChildSelectState(1);

                    // Checking a child first marks its group partly selected (2), then promotes it
                    // to fully selected (1) only when no child is still 0, e.g. a store with three
                    // items becomes 1 when the third one is checked.
                    list.get(groupPosition).setSelectState(2);
                    // 子条目是否全部点击
                    boolean selectAll = true;
                    for (int i = 0; i < list.get(groupPosition).getChildren().size(); i++) {
                        if (list.get(groupPosition).getChildren().get(i).getChildSelectState() == 0) {
                            selectAll = false;
                            break;
                        }
                    }
                    // 如果选中所有的子条目
                    if (selectAll) {
                        list.get(groupPosition).setSelectState(1);
                        for (int i = 0; i < list.get(groupPosition).getChildren().size(); i++) {
                            list.get(groupPosition).getChildren().get(i)
                                    .setChildSelectState(1);
                        }
                    }
                } else {
                    // Unchecking drops a fully selected group to 2 and clears the activity's
                    // select-all flag and checkbox; a group already at 2 stays 2, even when its
                    // last checked child is cleared.
                    shop.setChildSelectState(0);
                    if (list.get(groupPosition).getSelectState() == 1) {
                        list.get(groupPosition).setSelectState(2);
                    }
                    if (activity.whetherSelectAll) {

                        activity.mQuangxuan.setChecked(false);
                        activity.whetherSelectAll = false;
                    }

                }
                // Redraws every row so the store checkboxes match the new states, then the
                // activity recomputes the total.
                notifyDataSetChanged();
                activity.getMoney();
            }
        });

        return convertView;
    }

    /**
     * Joins specs as name:value pairs separated by commas, e.g. color:red and size:L give
     * color:red,size:L; a null or empty list gives an empty string.
     */
    private String getSpec(List<Spec> specList) {

        StringBuilder spec = new StringBuilder();
        if (specList != null && specList.size() > 0) {
            for (int i = 0; i < specList.size(); i++) {
                Spec tmp = specList.get(i);
                spec.append(tmp.getSpeci_name() + ":" + tmp.getSpeci_value_name());
                if (i != specList.size() - 1) {
                    spec.append(",");
                }
            }
        }
        return spec.toString();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose children list is null counts as having no children.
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

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change when items move or are removed.
        return false;
    }

    /**
     * Caches a store row's name, checkbox and banner views in the row's tag.
     */
    class GroupHolder {
        private TextView tv_storeName;
        private CheckBox cb_selectAddStoreGoods;
        private TextView mTvStoreRedPacketInfo;
    }

    // 判断是否全部选中了子条目
    private boolean checkSelectAll() {
        // Returns false at the first group not in state 1, or at the first unchecked child of a
        // full group; an empty cart returns true.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSelectState() == 1) {
                int childrenSize = list.get(i).getChildren() != null ? list.get(i).getChildren().size() : 0;
                // 子条目是否全部点击

                for (int j = 0; j < childrenSize; j++) {
                    if (list.get(i).getChildren().get(j).getChildSelectState() == 0) {
                        return false;
                    }

                }
            } else {
                return false;
            }

        }
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder holder;
        // Reuses a recycled group row when one is given, as in getChildView.
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.mine_activity_shoppingcartadaptr_group, null);
            holder.cb_selectAddStoreGoods = (CheckBox) convertView.findViewById(R.id.cb_selectStoreItemAll);
            holder.tv_storeName = (TextView) convertView.findViewById(R.id.tv_storeName);
            holder.mTvStoreRedPacketInfo = (TextView) convertView.findViewById(R.id.tv_store_red_packet_info);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // The click listener below captures this bean, so it acts on the store this row was last
        // bound to.
        final ShopChatGroup groupBean = list.get(groupPosition);
        if (groupBean != null) {
            holder.tv_storeName.setText("商家：" + groupBean.getStoreName());

            String storeId = groupBean.getStoreid();

            // A store with no entry gives null here, so no banner is shown.
            List<RedPacketActivityInfoBean> storeActivityInfos = redPacketInfos.get(storeId);

            boolean showRedPacket = false;
            String reachAmount = "";

            // 查找第一个类型为 5 的红包活动
            if (storeActivityInfos != null && storeActivityInfos.size() > 0) {
                // The two breaks end both loops at the first type 5 method, so a later type 5
                // activity never replaces the reachAmount already found; type matching ignores
                // case.
                for (RedPacketActivityInfoBean info : storeActivityInfos) {
                    List<RedPacketActivityInfoBean.ActivityMethodBean> typeList = info.getTypeList();
                    if (typeList != null && typeList.size() > 0) {
                        for (int i = 0; i < typeList.size(); i++) {
                            if ("5".equalsIgnoreCase(typeList.get(i).getActivitytype())) {
                                reachAmount = typeList.get(i).getReachAmount();
                                showRedPacket = true;
                                break;
                            }
                        }
                        if (showRedPacket) {
                            break;
                        }
                    }
                }
            }

            // The threshold is put into the sentence only when reachAmount is non-empty, e.g.
            // reachAmount 100 adds (单笔满100元); a type 5 entry without an amount still shows the
            // banner, without the threshold.
            String redPacketStr = String.format("在本店成功购买%s即可抢红包", !StringUtil.isEmpty(reachAmount) ? String.format("(单笔满%s元)", reachAmount) : "");
            holder.mTvStoreRedPacketInfo.setVisibility(showRedPacket ? View.VISIBLE : View.GONE);
            HtmlUtil.setTextWithHtml(holder.mTvStoreRedPacketInfo, redPacketStr);

            // States 0 and 2 both draw unchecked; only a fully selected store draws checked.
            if (groupBean.getSelectState() == 0
                    || groupBean.getSelectState() == 2) {

                holder.cb_selectAddStoreGoods.setChecked(false);
            } else if (groupBean.getSelectState() == 1) {

                holder.cb_selectAddStoreGoods.setChecked(true);
            }
        }

        // Checking the store sets it and every child to 1; unchecking sets them to 0 and also
        // clears the activity's select-all flag and checkbox.
        holder.cb_selectAddStoreGoods.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CheckBox cb = (CheckBox) view;
                if (cb.isChecked()) {
                    groupBean.setSelectState(1);
                    if (groupBean.getChildren() != null) {
                        for (int i = 0; i < groupBean.getChildren().size(); i++) {
                            groupBean.getChildren().get(i).setChildSelectState(1);
                        }
                    }
                } else {
                    groupBean.setSelectState(0);
                    if (groupBean.getChildren() != null) {
                        for (int i = 0; i < groupBean.getChildren().size(); i++) {
                            groupBean.getChildren().get(i).setChildSelectState(0);
                        }
                    }

                    if (activity.whetherSelectAll) {

                        activity.mQuangxuan.setChecked(false);
                        activity.whetherSelectAll = false;
                    }

                }

                notifyDataSetChanged();
                // 计算金额
                activity.getMoney();
            }
        });

        // 判断是否是子条目全部为选中状态
        if (checkSelectAll()) {
            // Runs on every group bind and only ever turns select-all on; turning it off is left
            // to the uncheck handlers.
            activity.mQuangxuan.setChecked(true);
            activity.whetherSelectAll = true;
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
