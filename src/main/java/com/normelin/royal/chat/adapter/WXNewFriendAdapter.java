/*
 * Lists friend-request notices for a list view, with one row per SystemNoticeBean showing avatar,
 * name, request text and an action label. Rows whose authentication is 0 show a label with no
 * click action. Other rows show an accept button that hands the notice to an
 * OnClickAcceptFriendListener set by the caller. The list is held by reference, so changes the
 * caller makes show up once the adapter is told to refresh.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WXNewFriendAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list, not a copy; getCount and getItem read it directly, so it must not be
     * null.
     */
    private List<SystemNoticeBean> addFriendNoticeList;

    /**
     * Read when the button is tapped, not when the row is bound, so a listener set after rows are
     * shown still receives clicks; it may be null.
     */
    private OnClickAcceptFriendListener onClickAcceptFriendListener;

    public WXNewFriendAdapter(Context context,List<SystemNoticeBean> addFriendNoticeList){
        this.context =context;
        this.addFriendNoticeList =addFriendNoticeList;
    }

    public OnClickAcceptFriendListener getOnClickAcceptFriendListener() {
        return onClickAcceptFriendListener;
    }

    public void setOnClickAcceptFriendListener(OnClickAcceptFriendListener onClickAcceptFriendListener) {
        this.onClickAcceptFriendListener = onClickAcceptFriendListener;
    }

    @Override
    public int getCount() {
        return addFriendNoticeList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id.
        return position;
    }

    @Override
    public SystemNoticeBean getItem(int position) {
        return addFriendNoticeList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        // A new row is inflated and its views are looked up once and cached in the ViewHolder tag;
        // a recycled row reuses the cached views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wx_new_friends_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mIconIV = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.mNameTV = (TextView) convertView.findViewById(R.id.name);
            viewHolder.mRemarkTV = (TextView) convertView.findViewById(R.id.remark);
            viewHolder.mAddFriendTV = (TextView) convertView.findViewById(R.id.add);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SystemNoticeBean systemNoticeBean =getItem(position);
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(systemNoticeBean.getPhoto()),
                viewHolder.mIconIV, ImageLoaderConfig.initDisplayOptions(13));
        // Empty values are replaced by "" so a recycled row never keeps a previous notice's name
        // or text.
        viewHolder.mNameTV.setText(AppTools.isEmptyString(systemNoticeBean.getName())?"":systemNoticeBean.getName());
        viewHolder.mRemarkTV.setText(!AppTools.isEmptyString(systemNoticeBean.getOnceContent())?systemNoticeBean.getOnceContent():"");

        // Both branches reset text, background, colour and listener, since a recycled row may come
        // from the other state; clearing the listener stops an added row from still firing accept.
        if (systemNoticeBean.getAuthentication() == 0) {
            viewHolder.mAddFriendTV.setText("已添加");
            viewHolder.mAddFriendTV.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.mAddFriendTV.setTextColor(context.getResources().getColor(R.color.color_666666));
            viewHolder.mAddFriendTV.setOnClickListener(null);
        } else {
            viewHolder.mAddFriendTV.setText("接受");
            viewHolder.mAddFriendTV.setBackgroundResource(R.drawable.app_btn_green_arc_selector);
            viewHolder.mAddFriendTV.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.mAddFriendTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No callback fires if no listener has been set.
                    if (null!=onClickAcceptFriendListener){
                        onClickAcceptFriendListener.onClick(systemNoticeBean);
                    }
                }
            });
        }
        return convertView;
    }

    public interface OnClickAcceptFriendListener{
        void onClick(SystemNoticeBean systemNoticeBean);
    }

    /**
     * Caches one row's views so findViewById runs only when the row is inflated.
     */
    class ViewHolder {
        public ImageView mIconIV;
        public TextView mNameTV;
        public TextView mRemarkTV;
        public TextView mAddFriendTV;
    }
}
