/*
 * Shows a red packet grab history in a RecyclerView, one row per bean, with the grab time, the
 * amount grabbed and an avatar. The adapter keeps the list passed to its constructor, and each
 * view holder reads from it by position when bound. Changes made to that list appear only after
 * the adapter is notified.
 */
package com.elsabex.shareredpacket;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.shareredpacket.PersonRedPacketRecordBean;

import java.util.List;

public class PersonRedPacketRecordAdapter extends RecyclerView.Adapter<PersonRedPacketRecordAdapter.ViewHolder>{

    /**
     * May be null, in which case getItemCount reports zero rows and setData is never reached.
     */
    private List<PersonRedPacketRecordBean> mList;

    public PersonRedPacketRecordAdapter(List<PersonRedPacketRecordBean> mList) {
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_red_packet_record, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding is delegated to the holder, which looks the bean up in the outer adapter's list
        // by the same position.
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv_personPhoto;//头像
        private TextView tv_robMoney;//抢到的钱
        private TextView tv_time;//时间

        public ViewHolder(View itemView) {
            super(itemView);
            iv_personPhoto = (ImageView) itemView.findViewById(R.id.iv_personPhoto);
            tv_robMoney = (TextView) itemView.findViewById(R.id.tv_robMoney);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }

        public void setData(int i) {
            PersonRedPacketRecordBean personRedPacketRecordBean = mList.get(i);
            // Concatenating with an empty string turns the value into a String, so setText never
            // treats a numeric value as a resource id.
            tv_time.setText(personRedPacketRecordBean.getRobTime()+"");
            tv_robMoney.setText("我抢了" + personRedPacketRecordBean.getRobMoney() + "元");
            // The avatar comes from ConsumerApplication's user photo, not from the bean, so every
            // row shows the same image.
            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(ConsumerApplication.getUserPhoto()),
                    iv_personPhoto, ImageLoaderConfig.initDisplayOptions(7));
        }
    }


}
