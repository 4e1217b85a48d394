/*
 * Supplies a grid of seven fixed tiles, each pairing the label at one index of centerText with the
 * drawable at the same index of centerImg. getCount follows centerText only, so the two arrays
 * must stay the same length or getView will index past the end of centerImg. Each tile view is
 * inflated and styled once, then reused through a holder kept in the view's tag, so later calls
 * only swap the image and text.
 */
package com.normelin.royal.smarttown.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

public class GridViewAdapter extends BaseAdapter {
    private Activity activity;
    private String[] centerText={"水","电","煤","固话","宽带","加油卡",""};
    /**
     * Indexed in parallel with centerText: position i shows centerImg[i] above or beside
     * centerText[i], so adding a label needs a drawable at the same index.
     */
    private int[] centerImg={R.drawable.cy_btn_water,R.drawable.cy_btn_ety,R.drawable.cy_btn_gas,R.drawable.cy_btn_landline,R.drawable.cy_btn_broadband,R.drawable.cy_btn_come,R.drawable.cy_btn_soon};
    private int padding=0;


    public GridViewAdapter(Activity activity ) {
        this.activity=activity;
        // Converted once here so every tile, new or recycled, gets the same pixel padding without
        // recomputing it per row.
        padding = AppTools.dip2px(this.activity, 15f);
    }

    @Override
    public int getCount() {
        return centerText.length;
    }

    @Override
    public String getItem(int position) {
        return centerText[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolde viewHolde = null;
        // Background, padding, scale type and tag are set only when a view is first inflated;
        // recycled views keep them from that first pass.
        if (convertView == null) {
            viewHolde = new ViewHolde();
            convertView = activity.getLayoutInflater().inflate(R.layout.mine_adapter_personal_center,
                    null);
            viewHolde.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolde.tv_title = (TextView) convertView.findViewById(com.alrevex.api.R.id.tv_title);
            viewHolde.iv_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolde.iv_img.setAdjustViewBounds(true);
            convertView.setBackgroundColor(activity.getResources().getColor(R.color.yybg));
            convertView.setPadding(padding, padding, padding, padding);
            convertView.setTag(viewHolde);
        } else {
            viewHolde = (ViewHolde) convertView.getTag();
        }

        viewHolde.iv_img.setImageResource(centerImg[position]);
        viewHolde.tv_title.setText(centerText[position]);
        return convertView;
    }

    /**
     * Holds the two child views so recycled tiles skip findViewById.
     */
    class ViewHolde {
        ImageView iv_img;
        TextView tv_title;
    }
}
