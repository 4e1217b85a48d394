/*
 * Flattens a year-grouped statement response into one row per monthly statement and supplies year
 * headers for StickyRecyclerHeadersDecoration. refreshData copies each group's year onto its rows,
 * so that getHeaderId and onBindHeaderViewHolder can read the year by position. Each row shows the
 * month, the settled amount and the settlement status. Tapping a row opens
 * MallMonthAccountDetailListActivity with that row's type, ids, year and month.
 */
package com.elsabex.shoppingmall;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.shoppingmall.ShopMallAccounResponse;
import com.alrevex.widget.stickyrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class MallAllAccountAdapter extends RecyclerView.Adapter<MallAllAccountAdapter.MallAllAccountHolder> implements StickyRecyclerHeadersAdapter<MallAllAccountAdapter.HeadViewHolder> {

    /**
     * Flat list of rows across all years. After refreshData, each row carries the year of the
     * group it came from.
     */
    private List<ShopMallAccounResponse.BodyBean.AccountingBean> mDatas;
    private int mAccountType;
    private int mScreenWidth;
    private String mMallId, mStoreId;

    public MallAllAccountAdapter(int screenWidth, int accountType, String mMallId, String mStoreId) {
        mScreenWidth = screenWidth;
        mAccountType = accountType;
        this.mMallId = mMallId;
        this.mStoreId = mStoreId;
        mDatas = new ArrayList<>();
    }

    /**
     * Groups with a null or empty accounting list add nothing. For example, groups holding 3 rows
     * and 0 rows add 3 rows, all stamped with the first group's year. New rows go after any
     * existing ones.
     */
    public void refreshData(List<ShopMallAccounResponse.BodyBean> beans) {
        for (ShopMallAccounResponse.BodyBean bodyBean : beans) {
            if (bodyBean.accounting != null && bodyBean.accounting.size() > 0) {
                for (ShopMallAccounResponse.BodyBean.AccountingBean accountingBean : bodyBean.accounting) {
                    accountingBean.year = bodyBean.year;
                }
                mDatas.addAll(bodyBean.accounting);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public MallAllAccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent means the root layout params of the item layout are not
        // applied.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_all_account_childer_layout, null);
        return new MallAllAccountHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MallAllAccountHolder holder, int position) {
        holder.setData(mDatas.get(position));
    }

    @Override
    public long getHeaderId(int position) {

        // Rows with the same year share one header id, so the decoration draws a single year
        // header over consecutive rows of that year. This relies on refreshData adding rows group
        // by group.
        return mDatas.get(position).year;
    }

    @Override
    public HeadViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_all_account_header_layout, null);
        return new HeadViewHolder(inflate);
    }

    @Override
    public void onBindHeaderViewHolder(HeadViewHolder holder, int position) {
        // The cast requires the year view's parent in the header layout to be a LinearLayout. The
        // view's width is then forced to the screen width given to the constructor.
        holder.mTvYear.setText(String.format("%s年", mDatas.get(position).year));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.mTvYear.getLayoutParams();
        layoutParams.width = mScreenWidth;
        holder.mTvYear.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView mTvYear;

        public HeadViewHolder(View itemView) {
            super(itemView);
            mTvYear = (TextView) itemView.findViewById(R.id.tv_account_year);
        }
    }

    class MallAllAccountHolder extends RecyclerView.ViewHolder {

        TextView mTvMonth;
        TextView mTvMoney;
        TextView mTvStatus;

        public MallAllAccountHolder(View itemView) {
            super(itemView);
            mTvMonth = (TextView) itemView.findViewById(R.id.tv_account_month);
            mTvMoney = (TextView) itemView.findViewById(R.id.tv_account_money);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_account_status);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition picks the row at its current laid-out position, and the
                    // row's data is read from mDatas at tap time rather than at bind time.
                    ShopMallAccounResponse.BodyBean.AccountingBean accountingBean = mDatas.get(getLayoutPosition());
                    Intent mallAccountDetailListIntent = new Intent(v.getContext(), MallMonthAccountDetailListActivity.class);
                    mallAccountDetailListIntent.putExtra("key_bundle_data_1", mAccountType);
                    mallAccountDetailListIntent.putExtra("key_mall_id", mMallId);
                    mallAccountDetailListIntent.putExtra("key_store_id", mStoreId);
                    mallAccountDetailListIntent.putExtra("key_year", accountingBean.year);
                    mallAccountDetailListIntent.putExtra("key_month", accountingBean.month);
                    v.getContext().startActivity(mallAccountDetailListIntent);
                }
            });
        }

        public void setData(ShopMallAccounResponse.BodyBean.AccountingBean accounListBean) {
            // Type 2 rows get a different month label format from all other types.
            mTvMonth.setText(String.format(mAccountType == 2 ? "%s月对账单" : "%s月账单", accounListBean.month));
            mTvMoney.setText(accounListBean.settleAmount);
            // A settleFlag of 1 shows the settled text. Any other value shows the pending text
            // followed by unsettleAmount.
            mTvStatus.setText(accounListBean.settleFlag == 1 ? "已结算" : String.format("待结算%s", accounListBean.unsettleAmount));
        }
    }
}
