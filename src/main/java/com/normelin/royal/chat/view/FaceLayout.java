/*
 * Shows caller-supplied emoji pages in a ViewPager, with one 7-column GridView per page and a row
 * of page dots, and edits a message EditText when a cell is tapped. The constructor stores its
 * inputs and then calls init_viewPager, initPoint and initData in that order. init_viewPager
 * builds the grids and adapters, initPoint adds one dot for each grid, and initData attaches the
 * pager and its page listener. Tapping an emoji notifies the listener and inserts a span at the
 * cursor. Tapping the delete cell removes one character, or a whole bracketed emoji code, before
 * the cursor.
 */
package com.normelin.royal.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.royal.adapter.ViewPagerAdapter;
import com.normelin.royal.chat.FaceConversionUtil;
import com.normelin.royal.chat.adapter.FaceAdapter;
import com.normelin.royal.chat.bean.FaceBean;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

public class FaceLayout implements AdapterView.OnItemClickListener
{
    
    /**
     * 表情选择监听类
     */
    public interface OnCorpusSelectedListener
    {
        
        /**
         * Called before the emoji span is inserted into the EditText.
         */
        public void onCorpusSelected(FaceBean emoji);
        
        public void onCorpusDeleted();
        
    }
    
    /**
     * Null unless assigned; when null, selection callbacks are skipped.
     */
    private OnCorpusSelectedListener mListener;
    
    private ViewPager vp_face;
    private LinearLayout layout_point;
    private EditText et_sendmessage;
    private Context context;
    
    private List<List<FaceBean>> pageFaceList;
    /**
     * Kept parallel to pageFaceList and viewList: entry i is the adapter of page i.
     */
    private List<FaceAdapter> faceAdapters;
    private List<View> viewList;
    
    /**
     * Page index kept by onPageSelected; onItemClick uses it to pick the adapter, because position
     * is relative to a single page.
     */
    private int current = 0;
    private List<ImageView> pointViews;
    
    public FaceLayout(Context context, ViewPager vp_face, List<List<FaceBean>> pageFaceList,
            EditText et_sendmessage, LinearLayout layout_point)
    {
        this.vp_face = vp_face;
        this.pageFaceList = pageFaceList;
        this.context = context;
        this.et_sendmessage = et_sendmessage;
        this.layout_point = layout_point;
        // The order matters: initPoint counts viewList, so init_viewPager must build the grids
        // first.
        init_viewPager();
        initPoint();
        initData();
    }
    
    /**
     * 初始化表情viewpager
     * <p>
     */
    private void init_viewPager()
    {
        viewList = new ArrayList<View>();
        faceAdapters = new ArrayList<FaceAdapter>();
        for (int i = 0; i < pageFaceList.size(); i++)
        {
            GridView gridView = new GridView(context);
            FaceAdapter adapter = new FaceAdapter(context, pageFaceList.get(i));
            gridView.setAdapter(adapter);
            faceAdapters.add(adapter);
            
            // This one listener serves every page grid, so clicks are told apart only by current.
            gridView.setOnItemClickListener(this);
            gridView.setNumColumns(7);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(5, 5, 5, 5);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
            viewList.add(gridView);
        }
    }
    
    private void initData()
    {
        vp_face.setAdapter(new ViewPagerAdapter(viewList));
        // The pager shows page 0 and current is reset to match, in line with the first dot that
        // initPoint marked selected.
        vp_face.setCurrentItem(0);
        current = 0;
        // setOnPageChangeListener keeps a single listener and replaces any earlier one set through
        // this call.
        vp_face.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            
            @Override
            public void onPageSelected(int index)
            {
                current = index;
                draw_Point(index);
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }
            
            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
    }
    
    /**
     * 初始化 页点
     */
    private void initPoint()
    {
        pointViews = new ArrayList<ImageView>();
        // Empty pageFaceList gives no grids and so no dots.
        for (int i = 0; i < viewList.size(); i++)
        {
            ImageView point_img = new ImageView(context);
            point_img.setBackgroundResource(R.drawable.dpcs_nosel);
            
            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layParams.leftMargin = 10;
            layParams.rightMargin = 10;
            layParams.width = 18;
            layParams.height = 18;
            layout_point.addView(point_img, layParams);
            
            // 初始化下面小圆点为选中状态
            if (i == 0)
            {
                point_img.setBackgroundResource(R.drawable.dpcs_sel);
            }
            pointViews.add(point_img);
        }
    }
    
    private void draw_Point(int arg)
    {
        // Selects the dot at arg and resets the rest; an out-of-range arg leaves none selected.
        for (int i = 0; i < pointViews.size(); i++)
        {
            if (arg == i)
            {
                pointViews.get(i).setBackgroundResource(R.drawable.dpcs_sel);
            }
            else
            {
                pointViews.get(i).setBackgroundResource(R.drawable.dpcs_nosel);
            }
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // position is an index inside the visible page's grid, so the adapter must be the one for
        // page current.
        FaceBean faceBean = (FaceBean) faceAdapters.get(current).getItem(position);
        
        // Cells whose bean or code is null do nothing.
        if (faceBean != null && faceBean.getCode() != null)
        {
            
            // Deletion runs only when the delete code sits in the last cell of its page. A delete
            // code in any other cell deletes nothing and returns below.
            if (faceBean.getCode().equals("face_delete")
                    && position == faceAdapters.get(current).getCount() - 1)
            {
                // getSelectionStart is -1 with no cursor, and 0 at the start of the text; in both
                // cases the selection > 0 test skips deletion.
                int selection = et_sendmessage.getSelectionStart();
                String text = et_sendmessage.getText().toString();
                if (selection > 0)
                {
                    // substring(selection - 1, selection) is the character just before the cursor.
                    if ("]".equals(text.substring(selection - 1, selection)))
                    {
                        // Removes everything from the last "[" before the cursor up to the cursor
                        // when it forms a known emoji code. For example, "hi[smile]" with the
                        // cursor at 9 finds start 2 and leaves "hi".
                        int start = text.lastIndexOf("[", selection - 1);
                        // 没有对应的 "[" 时按普通字符删除
                        if (start >= 0 && isFaceCode(text.substring(start, selection)))
                        {
                            // The substring passed to isFaceCode includes both brackets, so it
                            // matches only codes stored that way.
                            et_sendmessage.getText().delete(start, selection);
                            return;
                        }
                    }
                    // Plain single-character delete. For example, "ab]" with no "[" before the
                    // cursor becomes "ab".
                    et_sendmessage.getText().delete(selection - 1, selection);
                }
            }
            
            if (!TextUtils.isEmpty(faceBean.getCode()))
            {
                if (faceBean.getCode().equals("face_delete"))
                {
                    // The delete cell never inserts anything.
                    return;
                }
                if (mListener != null)
                    mListener.onCorpusSelected(faceBean);
                SpannableString spann = FaceConversionUtil.getInstace().addFace(context,
                        faceBean.getKey(), faceBean.getCode());
                int index = et_sendmessage.getSelectionStart(); // 获取光标所在位置
                Editable edit = et_sendmessage.getEditableText();// 获取EditText的文字
                // Appends when there is no cursor (-1) or the cursor is at the end. For "abc",
                // index 3 appends and index 1 inserts between a and b.
                if (index < 0 || index >= edit.length())
                {
                    edit.append(spann);
                }
                else
                {
                    edit.insert(index, spann); // 光标所在位置插入文字
                }
            }
            
        }
        
    }
    
    /**
     * Linear scan over every bean on every page, matching the exact string. Null beans are
     * skipped, and a bean with a null code never matches.
     */
    private boolean isFaceCode(String code)
    {
        for (List<FaceBean> page : pageFaceList)
        {
            for (FaceBean bean : page)
            {
                if (bean != null && code.equals(bean.getCode()))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
}
