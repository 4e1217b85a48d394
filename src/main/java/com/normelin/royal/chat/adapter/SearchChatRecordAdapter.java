/*
 * Lists chat messages found by a search and highlights the keyword in each message body. Callers
 * fill the list through clearData and addData. getView then resolves each row's avatar and name
 * from the chat cache, choosing the lookup id by the message's operation type. The group id,
 * receiver id and keyword given to the constructor stay fixed for the adapter's life.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchChatRecordAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SendMsgBeanNew> mListItem;
    /**
     * keyword feeds the highlight, and groupId is passed as the first cache key for every row.
     */
    private String groupId, receiverId, keyword;

    public SearchChatRecordAdapter(Context context, String groupId, String receiverId, String keyword) {
        inflater = LayoutInflater.from(context);
        mListItem = new ArrayList<SendMsgBeanNew>();
        this.groupId = groupId;
        this.receiverId = receiverId;
        this.keyword = keyword;
    }

    /**
     * This does not call notifyDataSetChanged, so the list redraws only after a following addData
     * with a non-null list or an explicit notify.
     */
    public void clearData() {
        mListItem.clear();
    }


    /**
     * Appends rather than replaces, so successive batches of results accumulate. A null list is
     * ignored and triggers no refresh.
     */
    public void addData(List<SendMsgBeanNew> list) {
        if (list != null) {
            mListItem.addAll(list);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return mListItem.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.searchchatrecord_item_layout, null);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_headimg);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_message = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SendMsgBeanNew smbn = mListItem.get(position);
        holder.tv_message.setText(ChatUtil.getSearchHighLightText(smbn.getContent(), keyword));

        // Group messages key the cache by sender id. sendUser messages use the receiver id plus
        // the mix id, so receiverId 42 and mixId 7 give 42_7. Any other operation uses the
        // receiver id alone.
        if ("sendgroup".equals(smbn.getOperation())) {
            showImgAndText(String.valueOf(smbn.getSenderid()), groupId, holder.iv_img, holder.tv_name);
        } else if ("sendUser".equals(smbn.getOperation())) {
            // Concatenating with an empty string turns a null receiverId into the text null rather
            // than throwing.
            String nowReceiverId = receiverId + "";
            showImgAndText(nowReceiverId + "_" + smbn.getMixId(), groupId, holder.iv_img, holder.tv_name);
        } else {
            String nowReceiverId = receiverId + "";
            showImgAndText(nowReceiverId, groupId, holder.iv_img, holder.tv_name);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_name, tv_message;
    }

    /**
     * Looks up the photo and name for the (chatGroupId, userId) pair. It loads the photo's
     * thumbnail through the shared ImageLoader and sets the name directly.
     */
    private void showImgAndText(String userId, String chatGroupId, ImageView imageView, TextView textView) {
        String photoStr = ChatCacheUtil.getInstance().getPhoto(chatGroupId, userId);
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(photoStr), imageView, ImageLoaderConfig.initDisplayOptions(13));
        String name = ChatCacheUtil.getInstance().getName(chatGroupId, userId);
        textView.setText(name);
    }
}
