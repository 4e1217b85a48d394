/*
 * Supplies the image cells of one emoji panel page. Each cell is a square ImageView built in code
 * and reused when the grid hands one back. It shows the delete-key drawable for whichever item has
 * the code "face_delete", and for every other item a bitmap decoded from the assets folder under
 * its key. Bitmaps are decoded again on each getView call.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.normelin.royal.chat.bean.FaceBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

import java.io.InputStream;
import java.util.List;

/**
 * 表情面板一页的表情格子, 图片取自 assets/xiao/<key>.png, 最后一格是删除键
 */
public class FaceAdapter extends BaseAdapter {

    private Context context;
    private List<FaceBean> list;
    private int size;

    public FaceAdapter(Context context, List<FaceBean> list) {
        this.context = context;
        this.list = list;
        // The cell edge in pixels is computed once from 30 dp and used for every new cell.
        this.size = AppTools.dip2px(context, 30);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        ImageView imageView;
        // instanceof also fails for a null convertView, so a fresh cell is built on first use and
        // whenever a view of another type is passed in.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        FaceBean faceBean = list.get(position);
        // Comparing from the literal side keeps a null code from throwing; such an item falls
        // through to the asset branch.
        if ("face_delete".equals(faceBean.getCode())) {
            imageView.setImageResource(R.drawable.face_delete_selector);
        } else {
            imageView.setImageBitmap(loadFace(faceBean.getKey()));
        }
        return imageView;
    }

    /**
     * Example: key smile opens xiao/smile.png. A missing or unreadable asset returns null, and
     * setImageBitmap(null) leaves the cell empty.
     */
    private Bitmap loadFace(String key) {
        InputStream in = null;
        try {
            in = context.getAssets().open("xiao/" + key + ".png");
            // decodeStream can itself return null for data it cannot decode, with the same
            // empty-cell result.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on every path, including after a failed decode, and a failure
            // while closing is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
