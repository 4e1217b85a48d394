/*
 * Supplies one row per group member, showing the member's display name (rendered through HtmlUtil)
 * and a head photo. The list passed to the constructor is kept as given and read directly on every
 * call. Rows are recycled through a ViewHolder kept in the view's tag. The photo is loaded by
 * ImageLoader with one set of options built in the constructor, except for two reserved user ids
 * that get fixed drawables.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.ChatGroupUserBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.HtmlUtil;

import java.util.List;

public class GroupChatInformationAdapter extends BaseAdapter {
    private List<ChatGroupUserBean> list;

    private DisplayImageOptions option;//图片加载选项

    /**
     * Builds the options once: contact_photo is shown while loading, for an empty uri and on
     * failure, and results are cached in memory and on disk.
     */
    private void initImageDefOption() {

        this.option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.contact_photo).showImageForEmptyUri(R.drawable.contact_photo).showImageOnFail(R.drawable.contact_photo).cacheInMemory(true).cacheOnDisk(true).build();


    }

    private LayoutInflater inflater;

    public GroupChatInformationAdapter(Context context, List<ChatGroupUserBean> list) {
        this.list = list;

        // Must run before any getView call, because the network branch passes option to
        // displayImage.
        initImageDefOption();

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ChatGroupUserBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.imagefriendadapter, null);
            holder.ivFriendimg = (ImageView) convertView.findViewById(R.id.iv_friendimg);
            holder.tvFriendname = (TextView) convertView.findViewById(R.id.tv_friendname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ChatGroupUserBean bean = list.get(position);
        // A null entry leaves the recycled row showing the name and photo of whatever row it last
        // displayed.
        if (bean != null) {
            HtmlUtil.setTextWithHtml(holder.tvFriendname, ChatUtil.getDisplayName(bean));
            String url = bean.getPhoto();
            // Cancels any load still pending for this recycled ImageView, so an older row's photo
            // cannot arrive late and overwrite the image set below.
            ImageLoader.getInstance().cancelDisplayTask(holder.ivFriendimg);
            // User ids "-1" and "-2" show fixed local drawables and never start a network load.
            if ("-1".equals(bean.getUserid())) {
                holder.ivFriendimg.setImageResource(R.drawable.cxxx_jcp);
            } else if ("-2".equals(bean.getUserid())) {
                holder.ivFriendimg.setImageResource(R.drawable.cxxx_pcp);
            } else {
                ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(url), holder.ivFriendimg, option);
            }
        }

        return convertView;
    }

    class ViewHolder {
        ImageView ivFriendimg;
        TextView tvFriendname;
    }
}
