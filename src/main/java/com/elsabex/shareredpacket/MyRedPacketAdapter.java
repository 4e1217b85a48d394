/*
 * Shows a "my red packets" screen as a RecyclerView with a summary header at position 0 and one
 * row per red packet after it, for either personal or activity packets and either received or sent
 * ones. Both modes are fixed by the constructor and decide which list, fields and labels are used.
 * The host pushes each page in through refreshPersonalData or refreshActivityData, or reports a
 * failure through setDataStatusError. These update the totals, lists and the shared
 * isEmpty/isError flags, then redraw everything. Header clicks and activity-row clicks are passed
 * back through the IRedPacketImpl listener.
 */
package com.elsabex.shareredpacket;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.shareredpacket.ActivityRedPacketsBean;
import com.alrevex.bean.shareredpacket.MyActivityRedPacketResponse;
import com.alrevex.bean.shareredpacket.PersonalRedPacketResponse;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的红包专用类
 */

public class MyRedPacketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns 1 only for position 0. onCreateViewHolder inflates the header layout
     * for 1 and the row layout for any other type.
     */
    private final int ITEM_TYPE_ONE = 1;//HeadView
    private final int ITEM_TYPE_TWO = 2;//ItemView

    /**
     * Set once in the constructor. 1 makes getItemCount and ItemViewHolder.setData read the
     * personal list and any other value the activity list, while row clicks react only to 2.
     */
    private int mPersonalOrActivityType;/*1：个人   2：活动*/
    /**
     * Set once in the constructor. 1 picks the received lists, sender names, received amounts and
     * the 收到 labels, and anything else picks the sent ones. Only 2 hides the type switch and shows
     * the opened/total count on activity rows.
     */
    private int mSendOrReceiveType;/*发出Or收到 1:收到 2:发出*/
    /**
     * Both lists are kept, but only the one matching mPersonalOrActivityType is counted or bound.
     */
    private List<PersonalRedPacketResponse.RedpagelistBean> mPersonalRedPacketList = new ArrayList<>();/*个人红包*/
    private List<ActivityRedPacketsBean> mActivityRedPacketList = new ArrayList<>();/*活动红包数据*/

    /**
     * Set only by a first-page refresh that returns no rows, and cleared by any refresh that
     * returns rows. While it is set the header shows its message and every row hides itself.
     */
    private boolean isEmpty = false;
    /**
     * Set by setDataStatusError and cleared by a refresh with rows or an empty first page. If
     * isEmpty is also still set, the header message text follows isEmpty.
     */
    private boolean isError = false;
    private int mYear;//选择的年份
    private String mPhoto;//头像
    private int mTotalCount;//个红包，活动总次数
    private double mTotalMoney;//个人，活动总钱数
    private IRedPacketImpl mIRedPacketListener;//回调接口实例
    private DisplayImageOptions mOptionsAvatar;//头像加载配置

    /**
     * One listener serves every clickable header view and dispatches on view id, so a view is
     * handled here only if its id is listed. Each branch does nothing while no listener is set.
     * For the tabs, the tag is built from the direction: received (1) plus the personal tab gives
     * "fragment_receive_personal_red_packet_tag".
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_personal_red_packet) {
                //个人
                if (mIRedPacketListener != null) {
                    //切换红包，重新请求数据
                    mIRedPacketListener.changeRedType(mSendOrReceiveType == 1 ? "fragment_receive_personal_red_packet_tag" : "fragment_send_personal_red_packet_tag");
                }
            } else if (id == R.id.tv_activity_red_packet) {
                //活动
                if (mIRedPacketListener != null) {
                    //切换红包，重新请求数据
                    mIRedPacketListener.changeRedType(mSendOrReceiveType == 1 ? "fragment_receive_activity_red_packet_tag" : "fragment_send_activity_red_packet_tag");
                }
            } else if (id == R.id.tv_unclaimed_red_packet) {
                //未领取红包
                if (mIRedPacketListener != null) {
                    //未领取红包回调
                    mIRedPacketListener.unclaimedRedPacket(view);
                }
            } else if (id == R.id.tv_red_packet_select_year) {
                //选择年份
                if (mIRedPacketListener != null) {
                    mIRedPacketListener.selectCheckYear(view);
                }
            } else if (id == R.id.mbaselayout_custom_btn) {
                //重新加载
                if (mIRedPacketListener != null) {
                    mIRedPacketListener.loadDataAgain(view);
                }
            }
        }
    };

    /**
     * Avatar options show default_head while loading, for an empty URI and on failure, and cache
     * the image in memory and on disk.
     */
    public MyRedPacketAdapter(int sendOrReceiveType, int personalOrActivityType) {
        this.mSendOrReceiveType = sendOrReceiveType;
        this.mPersonalOrActivityType = personalOrActivityType;
        mOptionsAvatar = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 设置接口回调
     *
     * @param mIRedPacketListener
     */
    public void setIRedPacketImpl(IRedPacketImpl mIRedPacketListener) {
        // The listener is read at click time, so clicks made before it is set are dropped rather
        // than queued.
        this.mIRedPacketListener = mIRedPacketListener;
    }

    /**
     * 刷新数据
     *
     * @param bean   返回值
     * @param year   选择的年份
     * @param isMore 是否加载更多
     */
    public void refreshPersonalData(PersonalRedPacketResponse bean, int year, boolean isMore) {
        // Header totals, photo and year are replaced only by a first page. Pages loaded with
        // isMore keep the header from the first page.
        if (!isMore) {
            this.mTotalMoney = bean.getAllmoney();
            this.mTotalCount = bean.getTotal();
            this.mPhoto = bean.getPhoto();
            this.mYear = year;
        }
        // Received mode (1) reads getRedpagelist and any other mode reads getOutredpagelist.
        List<PersonalRedPacketResponse.RedpagelistBean> data = mSendOrReceiveType == 1 ? bean.getRedpagelist() : bean.getOutredpagelist();
        // A first page replaces the list and a later page appends to it. For example, 10 rows then
        // a 5-row page give 15 rows and an item count of 16.
        if (data != null && data.size() > 0) {
            if (!isMore) {
                this.mPersonalRedPacketList.clear();
            }
            this.mPersonalRedPacketList.addAll(data);
            this.isEmpty = false;
            this.isError = false;
            notifyDataSetChanged();
        } else {
            //首页没有数据
            if (!isMore) {
                // The old rows are not cleared here, but each row hides itself while isEmpty is
                // set. An empty page loaded with isMore changes nothing and does not redraw.
                this.isEmpty = true;
                this.isError = false;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 活动返回红包
     */
    public void refreshActivityData(MyActivityRedPacketResponse.ActivityRedPacketBodyBean data, int year, boolean isMore) {
        // Same flow as refreshPersonalData, using the activity body's total amount, total count
        // and photo for the header.
        if (!isMore) {
            this.mTotalMoney = data.getTotalAmount();
            this.mTotalCount = data.getTotalNum();
            this.mPhoto = data.getPhoto();
            this.mYear = year;
        }
        // Received mode (1) reads getReceivedPackets and any other mode reads getSentPackets.
        List<ActivityRedPacketsBean> list = mSendOrReceiveType == 1 ? data.getReceivedPackets() : data.getSentPackets();
        if (list != null && list.size() > 0) {
            if (!isMore) {
                this.mActivityRedPacketList.clear();
            }
            this.mActivityRedPacketList.addAll(list);
            this.isEmpty = false;
            this.isError = false;
            notifyDataSetChanged();
        } else {
            //首页没有数据
            if (!isMore) {
                this.isEmpty = true;
                this.isError = false;
                notifyDataSetChanged();
            }
        }
    }


    /**
     * 数据加载失败状态
     */
    public void setDataStatusError(int year) {
        // Lists and totals are kept, but the header shows dashes instead of totals and offers the
        // reload button. The year is stored so the header still shows the year that was requested.
        this.isError = true;
        this.mYear = year;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_ONE) {
            return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_red_packet_top_info_layout, null));
        } else {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_red_packet_list_layout, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 is always the header, and rows are shifted by one, so position 3 binds list
        // index 2.
        if (position == 0) {
            ((InfoViewHolder) holder).setData();
        } else {
            ((ItemViewHolder) holder).setData(position - 1);
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, so the header is drawn even when the list is empty or loading
        // failed.
        return mPersonalOrActivityType == 1 ? this.mPersonalRedPacketList.size() + 1 : this.mActivityRedPacketList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE_ONE : ITEM_TYPE_TWO;
    }

    /**
     * 上面个人信息CoustomViewHolder
     */
    public class InfoViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvSelectedYear;//选择年份
        private RoundedImageView mIvHeadPhoto;//头像
        private TextView mTvTotalRedPacketMoney;//总红包金额
        private TextView mTvSendOrReceiveMoneyPrompt;//您共收到或发出
        private TextView mTvTotalRedPacketCount;//红包总数量
        private TextView mTvSendOrReceiveCountPrompt;//收到或发出红包数量
        private TextView mTvPersonalOption;//个人红包
        private TextView mTvActivityOption;//活动红包
        private TextView mTvMsg;//CoustomView占位
        private TextView mTvBtn;//CoustomView占位
        private View mPersonalLine;//个人底标线
        private View mActivityLine;//活动底标线
        private TextView mTvUnclaimedRedPacket;//未领取红包
        private LinearLayout ll_red_packet_type_switch;//红包类型开关


        /**
         * Listeners are attached once per holder. The type switch visibility is also decided here
         * only, which holds because mSendOrReceiveType never changes after construction.
         */
        public InfoViewHolder(View itemView) {
            super(itemView);
            mTvSelectedYear = (TextView) itemView.findViewById(R.id.tv_red_packet_select_year);
            mIvHeadPhoto = (RoundedImageView) itemView.findViewById(R.id.riv_personal_head_photo);
            mTvTotalRedPacketMoney = (TextView) itemView.findViewById(R.id.tv_total_red_packet_money);
            mTvSendOrReceiveMoneyPrompt = (TextView) itemView.findViewById(R.id.tv_money_send_or_receive);
            mTvTotalRedPacketCount = (TextView) itemView.findViewById(R.id.tv_total_red_packet_count);
            mTvSendOrReceiveCountPrompt = (TextView) itemView.findViewById(R.id.tv_count_send_or_receive);
            mTvPersonalOption = (TextView) itemView.findViewById(R.id.tv_personal_red_packet);
            mTvActivityOption = (TextView) itemView.findViewById(R.id.tv_activity_red_packet);
            mTvMsg = (TextView) itemView.findViewById(R.id.mbaselayout_custom_msg);
            mTvBtn = (TextView) itemView.findViewById(R.id.mbaselayout_custom_btn);
            mPersonalLine = itemView.findViewById(R.id.view_personal_red_line);
            mActivityLine = itemView.findViewById(R.id.view_activity_red_line);
            mTvUnclaimedRedPacket = (TextView) itemView.findViewById(R.id.tv_unclaimed_red_packet);
            mTvPersonalOption.setOnClickListener(mOnClickListener);
            mTvActivityOption.setOnClickListener(mOnClickListener);
            mTvUnclaimedRedPacket.setOnClickListener(mOnClickListener);
            mTvSelectedYear.setOnClickListener(mOnClickListener);
            mTvBtn.setOnClickListener(mOnClickListener);
            ll_red_packet_type_switch = (LinearLayout) itemView.findViewById(R.id.ll_red_packet_type_switch);
            //发出时隐藏红包类型切换
            if (mSendOrReceiveType == 2) {
                ll_red_packet_type_switch.setVisibility(View.GONE);
            } else {
                ll_red_packet_type_switch.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 设置页面数据
         */
        public void setData() {
            // The message shows for empty or error states, but the reload button shows only on
            // error. The message text is 暂无数据 whenever isEmpty is set, otherwise 网络加载失败.
            mTvMsg.setVisibility(isEmpty || isError ? View.VISIBLE : View.GONE);
            mTvBtn.setVisibility(isError ? View.VISIBLE : View.GONE);
            mTvMsg.setText(isEmpty ? "暂无数据" : "网络加载失败");
            mTvBtn.setText("重新加载");
            mTvUnclaimedRedPacket.setVisibility(mSendOrReceiveType == 1 ? View.VISIBLE : View.GONE);//未领取红包入口
            // mYear is shown with a 年 suffix, so it reads 0年 if no refresh or error call has set
            // it yet.
            mTvSelectedYear.setText(String.format("%s年", String.valueOf(mYear)));
            String sendOrReceive = mSendOrReceiveType == 1 ? "收到" : "发出";
            mTvSendOrReceiveMoneyPrompt.setText(String.format("您共%s", sendOrReceive));
            mTvSendOrReceiveCountPrompt.setText(String.format("%s红包数量", sendOrReceive));
            changeOptionStatus();
            // ImageLoader is called only for a non-empty photo URL. Otherwise the view keeps
            // whatever image it already holds.
            if (!StringUtil.isEmpty(mPhoto))
                ImageLoader.getInstance().displayImage(mPhoto, mIvHeadPhoto, mOptionsAvatar);//加载头像
            // On error both totals show dash placeholders. Otherwise the money goes through
            // StringUtil.moneyFormat with 2 as its second argument.
            mTvTotalRedPacketMoney.setText(isError ? "--.--" : StringUtil.moneyFormat(mTotalMoney, 2));
            mTvTotalRedPacketCount.setText(isError ? "--" : String.valueOf(mTotalCount));
        }

        /**
         * 切换选项状态
         */
        private void changeOptionStatus() {
            // Exactly one tab is selected and underlined, based on the fixed personal/activity
            // mode. The other line stays INVISIBLE, keeping its layout space.
            mTvPersonalOption.setSelected(mPersonalOrActivityType == 1);
            mPersonalLine.setVisibility(mPersonalOrActivityType == 1 ? View.VISIBLE : View.INVISIBLE);
            mTvActivityOption.setSelected(mPersonalOrActivityType == 2);
            mActivityLine.setVisibility(mPersonalOrActivityType == 2 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 点击红包父项回调
     */
    public interface IRedPacketImpl {
        /**
         * 未领取红包
         *
         * @param view 当前点击view
         */
        void unclaimedRedPacket(View view);

        /**
         * 选择年份
         *
         * @param view 当前点击view
         */
        void selectCheckYear(View view);

        /**
         * 切换红包
         */
        void changeRedType(String tag);

        /**
         * 加载数据
         */
        void loadDataAgain(View view);

        /**
         * 活动项点击
         */
        void onActivityRedPacketItemClick(View view, ActivityRedPacketsBean bean);
    }

    /**
     * 个人红包与活动红包ItemView
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView mTvRedPacketName;//姓名
        TextView mTvRedPacketMoney;//金额
        TextView mTvRedPacketDate;//日期
        TextView mTvRedPacketCount;//数量
        /**
         * Used only to format activity timestamps. Personal rows show getAddtime text unchanged.
         */
        private final String FORMAT_XXXX = "yyyy-MM-dd HH:mm:ss";//时间格式，统一用一个

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTvRedPacketName = (TextView) itemView.findViewById(R.id.tv_red_packet_name);
            mTvRedPacketMoney = (TextView) itemView.findViewById(R.id.tv_red_packet_money);
            mTvRedPacketDate = (TextView) itemView.findViewById(R.id.tv_red_packet_date);
            mTvRedPacketCount = (TextView) itemView.findViewById(R.id.tv_red_packet_send_count);
            // Rows react only in activity mode. The adapter position minus the header gives the
            // list index, and the bounds check drops NO_POSITION (which becomes -2 here) and any
            // index past the current list.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mPersonalOrActivityType == 2) {
                        //活动红包
                        int position = getAdapterPosition() - 1;
                        if (position >= 0 && position < mActivityRedPacketList.size() && mIRedPacketListener != null) {
                            mIRedPacketListener.onActivityRedPacketItemClick(view, mActivityRedPacketList.get(position));
                        }
                    }
                }
            });
        }

        public void setData(int position) {
            // Rows are hidden, not removed, in the empty and error states, so they still count in
            // getItemCount.
            this.itemView.setVisibility(isEmpty || isError ? View.GONE : View.VISIBLE);
            if (mPersonalOrActivityType == 1) {
                //个人红包
                PersonalRedPacketResponse.RedpagelistBean bean = mPersonalRedPacketList.get(position);
                // Received rows show the sender's name from the bean. Sent rows show the current
                // user's name from ConsumerApplication, rendered through HtmlUtil.
                String nickName = mSendOrReceiveType == 1 ? bean.getName() : ConsumerApplication.getUserName();
                HtmlUtil.setTextWithHtml(mTvRedPacketName, nickName);//姓名
                //收到 or 发出红包金额
                mTvRedPacketMoney.setText(String.format("%s元", mSendOrReceiveType == 1 ? bean.getMoney() : bean.getCountmoney()));
                mTvRedPacketDate.setText(bean.getAddtime());
                mTvRedPacketCount.setVisibility(View.GONE);
            } else {
                //活动红包
                ActivityRedPacketsBean bean = mActivityRedPacketList.get(position);
                String nickName = mSendOrReceiveType == 1 ? bean.getName() : ConsumerApplication.getUserName();
                //姓名
                HtmlUtil.setTextWithHtml(mTvRedPacketName, nickName);
                //收到 or 发出红包金额
                mTvRedPacketMoney.setText(String.format("%s元", mSendOrReceiveType == 1 ? bean.getReceivemoney() : bean.getTotalmoney()));
                // Received rows format the receive time and sent rows the send time, both with
                // FORMAT_XXXX through DateTimeUtils.
                long time = mSendOrReceiveType == 1 ? bean.getReceivetime() : bean.getSendtime();
                mTvRedPacketDate.setText(DateTimeUtils.formatDateTime(time, FORMAT_XXXX));
                //活动已领取数量/总数量，仅发出时显示
                mTvRedPacketCount.setVisibility(mSendOrReceiveType == 2 ? View.VISIBLE : View.GONE);
                if (mSendOrReceiveType == 2) {
                    mTvRedPacketCount.setText(String.format("%s/%s", bean.getOpenedNum(), bean.getNum()));
                }
            }
        }
    }
}
