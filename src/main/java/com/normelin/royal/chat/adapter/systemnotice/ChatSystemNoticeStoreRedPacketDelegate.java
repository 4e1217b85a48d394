/*
 * Binds system notices of type "storeRedPacket", showing either a red packet poster or a titled
 * card built from the notice's ext JSON. convert first sets the time stamp, then picks a layout.
 * With no ext it shows only the main title on the default background. An ext with a poster URL
 * loads just that image. An ext without one shows the main title plus up to three campaign names
 * from the red packet type list. The Gson instance comes from the caller, and any exception during
 * binding is caught and printed.
 */
package com.normelin.royal.chat.adapter.systemnotice;

import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.util.DateUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.shareredpacket.ImExtRedPacketBean;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

public class ChatSystemNoticeStoreRedPacketDelegate implements ItemViewDelegate<SystemNoticeBean> {

    /**
     * Supplied by the constructor and used only to parse ext into ImExtRedPacketBean.
     */
    private Gson gson;

    public ChatSystemNoticeStoreRedPacketDelegate(Gson gson) {
        this.gson = gson;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.chat_system_store_red_packet_item;
    }

    @Override
    public boolean isForViewType(SystemNoticeBean item, int position) {
        // Matching uses the message type alone; the ext content plays no part in choosing this
        // delegate.
        return ("storeRedPacket").equals(item.getMsgtype());
    }

    @Override
    public void convert(ViewHolder holder, SystemNoticeBean item, int position) {

        try {
            if (item == null) return;

            // The stamp is hidden for an empty send time so that a recycled row does not keep an
            // earlier time.
            if (StringUtil.isEmpty(item.getSendtime())) {
                holder.setVisible(R.id.tv_time_stamp, false);
            } else {
                holder.setVisible(R.id.tv_time_stamp, true);
                holder.setText(R.id.tv_time_stamp, DateUtil.getTimestampString(item.getSendtime()));
            }

            TextView tv_content = (TextView) holder.getConvertView().findViewById(R.id.tv_content);
            TextView tv_campaignOneTitle = (TextView) holder.getConvertView().findViewById(R.id.tv_campaignOneTitle);
            TextView tv_campaignTwoTitle = (TextView) holder.getConvertView().findViewById(R.id.tv_campaignTwoTitle);
            TextView tv_campaignThreeTitle = (TextView) holder.getConvertView().findViewById(R.id.tv_campaignThreeTitle);
            ImageView iv_poster = (ImageView) holder.getConvertView().findViewById(R.id.iv_poster);

            String ext = item.getExt();
            // An empty ext shows only the main title over the default background, then stops
            // binding.
            if (StringUtil.isEmpty(ext)) {
                holder.setVisible(R.id.tv_content, true);
                holder.setVisible(R.id.layout_activityItem, false);
                holder.setImageResource(R.id.iv_poster, R.drawable.red_packet_ing_bj); // 默认背景
                HtmlUtil.setTextWithHtml(tv_content, item.getOnceContent());
                return;
            }

            // Malformed JSON makes fromJson throw, and the catch at the end prints it, leaving the
            // row only partly bound. A null result leaves the rest of the row as it was.
            ImExtRedPacketBean extRedPacketBean = gson.fromJson(ext, ImExtRedPacketBean.class);
            if (extRedPacketBean != null) {
                String posterUrl = extRedPacketBean.getPosterImageUrl();
                // A poster URL takes over the whole item: the text and the activity layout are
                // hidden, and the shared ImageLoader loads the image into iv_poster.
                if (!StringUtil.isEmpty(posterUrl)) {
                    holder.setVisible(R.id.tv_content, false);
                    holder.setVisible(R.id.layout_activityItem, false);
                    ImageLoader.getInstance().displayImage(posterUrl, iv_poster, ImageLoaderConfig.initDisplayOptions(2));
                } else {

                    holder.setVisible(R.id.tv_content, true);
                    holder.setVisible(R.id.layout_activityItem, true);
                    // Without a poster the default background is set again, because a recycled
                    // view may still hold an earlier poster.
                    holder.setImageResource(R.id.iv_poster, R.drawable.red_packet_ing_bj); // 默认背景

                    // 主标题
                    HtmlUtil.setTextWithHtml(tv_content, item.getOnceContent());

                    if (extRedPacketBean.getRedPacketTypeList() != null) {
                        int typeSize = extRedPacketBean.getRedPacketTypeList().size();
                        // Only the first three type names are used, so a list of five shows
                        // entries 0 to 2. Every branch sets all three layouts, so no campaign row
                        // is left over from a recycled item.
                        if (typeSize >= 3) {
                            HtmlUtil.setTextWithHtml(tv_campaignOneTitle, extRedPacketBean.getRedPacketTypeList().get(0).getTypeName());
                            HtmlUtil.setTextWithHtml(tv_campaignTwoTitle, extRedPacketBean.getRedPacketTypeList().get(1).getTypeName());
                            HtmlUtil.setTextWithHtml(tv_campaignThreeTitle, extRedPacketBean.getRedPacketTypeList().get(2).getTypeName());
                            holder.setVisible(R.id.layout_campaignThree, true);
                            holder.setVisible(R.id.layout_campaignTwo, true);
                            holder.setVisible(R.id.layout_campaignOne, true);
                        } else if (typeSize >= 2) {
                            HtmlUtil.setTextWithHtml(tv_campaignOneTitle, extRedPacketBean.getRedPacketTypeList().get(0).getTypeName());
                            HtmlUtil.setTextWithHtml(tv_campaignTwoTitle, extRedPacketBean.getRedPacketTypeList().get(1).getTypeName());
                            holder.setVisible(R.id.layout_campaignThree, false);
                            holder.setVisible(R.id.layout_campaignTwo, true);
                            holder.setVisible(R.id.layout_campaignOne, true);
                        } else if (typeSize == 1) {
                            HtmlUtil.setTextWithHtml(tv_campaignOneTitle, extRedPacketBean.getRedPacketTypeList().get(0).getTypeName());
                            holder.setVisible(R.id.layout_campaignThree, false);
                            holder.setVisible(R.id.layout_campaignTwo, false);
                            holder.setVisible(R.id.layout_campaignOne, true);
                        } else {
                            holder.setVisible(R.id.layout_campaignThree, false);
                            holder.setVisible(R.id.layout_campaignTwo, false);
                            holder.setVisible(R.id.layout_campaignOne, false);
                        }
                    } else {
                        holder.setVisible(R.id.layout_campaignThree, false);
                        holder.setVisible(R.id.layout_campaignTwo, false);
                        holder.setVisible(R.id.layout_campaignOne, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
