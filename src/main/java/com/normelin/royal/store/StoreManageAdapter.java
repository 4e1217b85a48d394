/*
 * Shows the store's clerks (Costom objects) as rows with photo, account name and phone. Tapping a
 * row starts nothing directly. Instead it posts the row position on the default EventBus under the
 * tag "bus_storemanage_edit" for whichever subscriber listens for that tag.
 */
package com.normelin.royal.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.store.bean.Costom;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 店员列表; 点击一行通过事件 "bus_storemanage_edit" 打开该店员的编辑页
 */
public class StoreManageAdapter extends BaseAdapter {

    private Context context;
    private List<Costom> list;

    public StoreManageAdapter(Context context, List<Costom> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Costom getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_manage, parent, false);
            holder = new ViewHolder();
            // Views are looked up once per inflated row and then reused through the holder kept in
            // the view's tag.
            holder.iv_clerk_photo = (ImageView) convertView.findViewById(R.id.iv_clerk_photo);
            holder.tv_clerk_name = (TextView) convertView.findViewById(R.id.tv_clerk_name);
            holder.tv_clerk_phone = (TextView) convertView.findViewById(R.id.tv_clerk_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Costom item = getItem(position);
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.getPhoto(), holder.iv_clerk_photo, ImageLoaderConfig.initDisplayOptions(2));
            holder.tv_clerk_name.setText(item.getCustom_name());
            holder.tv_clerk_phone.setText(item.getPhone());
            // The position is copied into a final local for the listener. Because the listener is
            // replaced on every bind, a recycled row posts its current position, not the one it
            // was first created for.
            final int index = position;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an Integer position is posted, so the receiver must index into the same
                    // list this adapter shows to get the right clerk.
                    EventBus.getDefault().post(index, "bus_storemanage_edit");
                }
            });
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_clerk_photo;
        TextView tv_clerk_name;
        TextView tv_clerk_phone;
    }
}
