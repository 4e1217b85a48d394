/*
 * Shows store images as square tiles sized so that three fit across the screen, loading each image
 * from its URL through the shared ImageLoader.
 */
package com.normelin.ui.adapters.takeaways;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.StoreImagBean;
import com.alrevex.utils.ScreenUtil;

import java.util.List;

public class TakeawayStoreImgAdapter extends BaseAdapter {

    private List<StoreImagBean> list;
    private LayoutInflater mInflater;

    /**
     * Side of each square tile in pixels, fixed at construction.
     */
    private int itemWidth=0;

    private Context context;


    public TakeawayStoreImgAdapter(Context context,List<StoreImagBean> list){
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        // The context must be an Activity for this cast. Three columns share the screen width less
        // 20 px, so a 1080 px wide screen gives (1080 - 20) / 3 = 353.
        itemWidth = (ScreenUtil.getScreenSize((Activity) context).widthPixels - 20) / 3;




    }
    @Override
    public int getCount() {
        // The list must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mholder;

        if(convertView == null){
            convertView = mInflater.inflate(R.layout.takeaway_store_img_item, null);
            mholder = new ViewHolder();

            mholder.iv_im_image = ((ImageView) convertView.findViewById(R.id.iv_im_image));
            // The size is set only when a row view is created; reused rows keep it.
            LinearLayout.LayoutParams para1=new LinearLayout.LayoutParams(itemWidth, itemWidth);
            mholder.iv_im_image.setLayoutParams(para1);
            convertView.setTag(mholder);
        }else{
            mholder = ((ViewHolder)convertView.getTag());
        }

        StoreImagBean bean = list.get(position);
        // A null entry skips loading, so a reused row keeps whatever image it showed before.
        if(bean != null){
            ImageLoader.getInstance().displayImage(bean.getStoretumb(), mholder.iv_im_image, ImageLoaderConfig.initDisplayOptions(15));
        }

        return convertView;
    }

    private class ViewHolder{
        ImageView iv_im_image;
    }
}
