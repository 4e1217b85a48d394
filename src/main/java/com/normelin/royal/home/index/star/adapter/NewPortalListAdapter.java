/*
 * Shows home window cells in a BaseQuickAdapter, choosing one of two layouts for each item.
 * getDefItemViewType picks the image layout when the cell has a main picture and the text layout
 * otherwise. onCreateDefViewHolder inflates the matching layout, and convert fills it from a
 * HomeLocalWindowBean.Cell. Both layouts show the category name, scene title, scene description
 * and a category icon.
 */
package com.normelin.royal.home.index.star.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.index.HomeLocalWindowBean;

import java.util.List;

public class NewPortalListAdapter extends BaseQuickAdapter<HomeLocalWindowBean.Cell,BaseViewHolder> {

    public NewPortalListAdapter(List<HomeLocalWindowBean.Cell> data) {
        super(data);
    }

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_TEXT = 1;

    @Override
    protected int getDefItemViewType(int position) {
        // A mainpic that AppTools.isEmpty rejects selects TYPE_TEXT; any other value selects
        // TYPE_IMAGE.
        return AppTools.isEmpty(getData().get(position).getMainpic())? TYPE_TEXT : TYPE_IMAGE;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_IMAGE)
            return createBaseViewHolder(parent, R.layout.item_index_star_win_image);
        else if(viewType == TYPE_TEXT)
            return createBaseViewHolder(parent,R.layout.item_index_star_win_txt);
        // Fallback for any other view type, handed to the library's default handling.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeLocalWindowBean.Cell item) {
        // The branch follows the holder's view type, which was chosen from the same mainpic, so
        // the inner check repeats the test that picked this layout.
        if(helper.getItemViewType() == TYPE_IMAGE){
            if(!AppTools.isEmpty(item.getMainpic())){
                ImageView mIvStarItemImg = helper.getView(R.id.iv_star_item_image);
                ImageLoader.getInstance().displayImage(item.getMainpic(), mIvStarItemImg,
                        ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
                //下面的布局
                if(!AppTools.isEmpty(item.getCategoryname())){
                    // Each text is set only when non-empty, so an empty field leaves whatever the
                    // view already shows.
                    helper.setText(R.id.tv_category_name,item.getCategoryname());
                }
                if(!AppTools.isEmpty(item.getScenetitle())){
                    helper.setText(R.id.tv_scene_title,item.getScenetitle());
                }
                if(!AppTools.isEmpty(item.getScenedesc())){
                    helper.setText(R.id.tv_content,item.getScenedesc());
                }
                if(!AppTools.isEmpty(item.getCategoryid())){
                    // Category ids "1", "2" and "3" map to three icons; any other id leaves the
                    // icon as it was.
                    if(item.getCategoryid().equals("1")){//普通分类
                        helper.setImageResource(R.id.img,R.drawable.icon_generalpicture);
                    }else if(item.getCategoryid().equals("2")){//ews分类
                        helper.setImageResource(R.id.img,R.drawable.icon_ews);
                    }else if(item.getCategoryid().equals("3")){//旅游分类
                        helper.setImageResource(R.id.img,R.drawable.icon_travel);
                    }
                }
            }
        }else if(helper.getItemViewType() == TYPE_TEXT){
            // The text layout uses its own view ids but the same fields and the same icon mapping
            // as the image layout.
            if(!AppTools.isEmpty(item.getCategoryname())){
                helper.setText(R.id.tv_txt_category_name,item.getCategoryname());
            }
            if(!AppTools.isEmpty(item.getScenetitle())){
                helper.setText(R.id.tv_txt_title,item.getScenetitle());
            }
            if(!AppTools.isEmpty(item.getScenedesc())){
                helper.setText(R.id.tv_txt_content,item.getScenedesc());
            }
            if(!AppTools.isEmpty(item.getCategoryid())){
                if(item.getCategoryid().equals("1")){//普通分类
                    helper.setImageResource(R.id.iv_txt_img,R.drawable.icon_generalpicture);
                }else if(item.getCategoryid().equals("2")){//ews分类
                    helper.setImageResource(R.id.iv_txt_img,R.drawable.icon_ews);
                }else if(item.getCategoryid().equals("3")){//旅游分类
                    helper.setImageResource(R.id.iv_txt_img,R.drawable.icon_travel);
                }
            }
        }
    }
}
