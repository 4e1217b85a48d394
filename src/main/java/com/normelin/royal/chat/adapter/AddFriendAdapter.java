/*
 * Holds user search results for a list. Each row shows a photo thumbnail and a name, using the
 * phone number when the name is empty, and a tap on the photo opens that user's profile. addData
 * appends and refreshes. clearData empties the list without notifying, so the caller must add data
 * or call notifyDataSetChanged afterwards.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.activity.PeopleInformationActivity;
import com.normelin.royal.chat.bean.AddFriendUserBean;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AddFriendAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private Context mContext;

    private List<AddFriendUserBean> mList;

    public AddFriendAdapter(Context c) {
        super();
        mContext = c;
        inflater = LayoutInflater.from(c);
        mList = new ArrayList<AddFriendUserBean>();
    }

    /**
     * A null or empty list is ignored and no refresh happens. Otherwise the items are appended
     * after the existing ones.
     */
    public void addData(List<AddFriendUserBean> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Does not call notifyDataSetChanged, so the list view keeps its old count until the next
     * refresh.
     */
    public void clearData() {
        mList.clear();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AddFriendUserBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView through its ViewHolder tag, so findViewById runs only when a row is first
     * inflated.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mobilesearclist, null);
            holder.ivPhoto = (ImageView) convertView.findViewById(R.id.head_img);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_ouser);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AddFriendUserBean bean = mList.get(position);
        // For a null bean the recycled row keeps whatever the previous item had set.
        if (bean != null) {
            ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.getPhoto()),
                    holder.ivPhoto, ImageLoaderConfig.initDisplayOptions(9));
            String name = bean.getName();
            if (AppTools.isEmptyString(name)) {
                name = bean.getPhone();
            }
            holder.tvName.setText(name);

            // The listener is replaced on every bind, so a recycled row opens the profile of the
            // bean it currently shows.
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = PeopleInformationActivity.obtainIntent(
                            mContext, bean.getUserid());
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivPhoto;

        TextView tvName;

    }
}
