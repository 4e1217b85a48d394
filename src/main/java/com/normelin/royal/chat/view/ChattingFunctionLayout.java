/*
 * Lays out the chat's extra-function buttons as pages of a ViewPager, with a row of page dots
 * under them. The constructor takes the pager, the dot container and a chat type string. initData
 * picks a function set from that type, splits it into pages of eight, and builds one GridView and
 * one dot for each page. initAadpter then binds the grids to the pager and keeps current and the
 * dots in step with the selected page. A tap looks up its bean through pageList[current][position]
 * and forwards it to the listener, if one is set.
 */
package com.normelin.royal.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.normelin.royal.adapter.ViewPagerAdapter;
import com.normelin.royal.chat.adapter.ChattingFunctionAdapter;
import com.normelin.royal.chat.bean.ChattingFunctionBean;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

public class ChattingFunctionLayout {
    
    /**
     * Receives the bean of the tapped grid cell; implemented by the screen that hosts the pager.
     */
    public interface FunctionItemOnClickListener{
        public void functionClick(ChattingFunctionBean chattingFun);
    }

	private ViewPager vpFunction;
	private Context context;
	private List<View> viewList;

	/**
	 * Index of the page the pager shows. Only onPageSelected changes it, and the click handler
	 * relies on it to pick the right page list.
	 */
	private int current = 0;
	private List<ImageView> pointViewList;
	private LinearLayout layoutPoint;
	
	// 每页要显示的功能表情item
    private List<List<ChattingFunctionBean>> pageList; 
    // 功能表情集合
    private List<ChattingFunctionBean> functionList;
    
    /**
     * Stays null until setFunctionItemOnClickListener is called; taps made before that are
     * dropped.
     */
    private FunctionItemOnClickListener functionItemOnClickListener;

	public ChattingFunctionLayout(Context context, ViewPager vp_face,
			LinearLayout layout_point,String chattype) 
	{
		this.context = context;
        this.vpFunction = vp_face;
		this.layoutPoint = layout_point;
		// 初始化功能相关
        initData(chattype);
		// Must run after initData, because the pager adapter wraps the viewList that initData
		// fills.
		initAadpter();
	}

	/**
	 * 初始化相关
	 */
	private void initData(String chattype) 
	{
		// The lists are created here rather than at declaration, so they must exist before the
		// function-set methods add to them.
		viewList = new ArrayList<View>();
		pageList = new ArrayList<List<ChattingFunctionBean>>();
		functionList = new ArrayList<ChattingFunctionBean>();
        pointViewList = new ArrayList<ImageView>();

		// 初始化功能集合 跟chatmessagetype相关
        if("sendgroup".equals(chattype)){
            // 群聊
            intitGroupFunction();
        }else if("sendUser".equals(chattype)
                || "sendCustom".equals(chattype)){
            // 对方正常用户，或者对方是自定义号码
            initCustonFunction();
        }else{
            // 陌生人
            initPersionFunctin();
        }
		
		// 当前页面数据
		List<ChattingFunctionBean> pageFunList = new ArrayList<ChattingFunctionBean>();
		// 循环 分装GridView 的个数
		for (int i = 0; i < functionList.size(); i++) 
		{
		    pageFunList.add(functionList.get(i));
			// Closes a page when i + 1 is a multiple of 8; with 8 items the page closes at i = 7.
			// The i > 0 test changes nothing, since i = 0 gives 1.
			if (i > 0 && ((i + 1) % 8 == 0)) 
			{
				pageList.add(pageFunList);
				pageFunList = new ArrayList<ChattingFunctionBean>();
			}
		}
		        
        //添加的不足8个的部分
        if(functionList.size() < 8){
            // With fewer than 8 items the loop never closes a page, so the whole list becomes one
            // page. With 0 items this adds one empty page.
            pageList.add(pageFunList);
        }else if (functionList.size() > 8 && functionList.size() % 8 != 0) { // 这就说明有余数
            // Adds the leftover page: 12 items give a second page of 4. With exactly 8 nothing is
            // added here, because the loop already closed that page.
            pageList.add(pageFunList);
        }

		// 初始化GridView 的List
		for (int i = 0; i < pageList.size(); i++)
		{

			// Each page is its own GridView with 4 columns, so a full page of 8 shows as two rows.
			GridView gridView = new GridView(context);
			gridView.setAdapter(new ChattingFunctionAdapter(context,
					R.layout.chat_more_function_adapter, pageList.get(i)));
			// Each grid gets its own listener instance, but all of them read the shared current
			// and pageList fields.
			gridView.setOnItemClickListener(new GvOnItemClickListener());
            gridView.setNumColumns(4);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(0);
            gridView.setPadding(5, 5, 5, 5);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);

			// viewList, pageList and pointViewList share the same index for each page.
			viewList.add(gridView);

			// 分布小圆点
			ImageView pointView = new ImageView(context);
			pointView.setBackgroundResource(R.drawable.dpcs_nosel);
			LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layParams.leftMargin = 10;
			layParams.rightMargin = 10;
			layParams.bottomMargin = 8;
            layParams.width = 18;
            layParams.height = 18;
			// The 18 by 18 size and the margins are in pixels, since LayoutParams values are raw
			// pixels.
			layoutPoint.addView(pointView, layParams);

			// 初始化下面小圆点为选中状态
			if (i == 0) 
			{
				// Marks the first dot as selected to match setCurrentItem(0) in initAadpter.
				pointView.setBackgroundResource(R.drawable.dpcs_sel);
			}

			pointViewList.add(pointView);
		}
	}

	/**
	 * 初始化ViewPage相关
	 */
	private void initAadpter()
	{
		vpFunction.setAdapter(new ViewPagerAdapter(viewList));
		// This runs before the listener is added, so current keeps its initial 0 instead of being
		// set by a callback.
		vpFunction.setCurrentItem(0);
		vpFunction.addOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			
			@Override
			public void onPageSelected(int index) 
			{
				// current is updated before the dots are redrawn, so a tap right after a swipe
				// reads the new page.
				current = index;
				// 点
				drawPoint(index);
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
	 * 下面页点
	 */
	private void drawPoint(int index) 
	{
		// Only the dot at index gets the selected drawable and every other dot is reset; an index
		// outside the list leaves all dots unselected.
		for (int i = 0; i < pointViewList.size(); i++) 
		{
			if (index == i) 
			{
				pointViewList.get(i).setBackgroundResource(R.drawable.dpcs_sel);
			} 
			else {
				pointViewList.get(i).setBackgroundResource(R.drawable.dpcs_nosel);
			}
		}
	}	
	
	/**
	 * GridView的 点击事件 
	 *  
	 */
	private class GvOnItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		{
		    // position counts within the visible page only; on page 1 (the second page), position
		    // 2 is item 10 of functionList.
		    ChattingFunctionBean chatBean = pageList.get(current).get(position);	
		    if(functionItemOnClickListener != null){
		        functionItemOnClickListener.functionClick(chatBean);
		    }
		}
	}
	   /**
     * 群聊所要显示的功能 图片，拍照，摄像，收藏，位置， 名片
     * 
     */
    private void intitGroupFunction(){
        // 图片，拍照，摄像 ，收藏 ， 位置，名片
        functionList.add(new ChattingFunctionBean("\u7167\u7247",R.drawable.woxin_photo,ChattingFunctionBean.Function.PHOTO));
        // Each entry pairs a label string, an icon drawable and a Function constant. This group
        // set has six entries and no SHAKE, so it fits on one page.
        functionList.add(new ChattingFunctionBean("\u62cd\u7167",R.drawable.woxin_photograph,ChattingFunctionBean.Function.TAKEPHOTO));
        functionList.add(new ChattingFunctionBean("\u89c6\u9891",R.drawable.woxin_recording,ChattingFunctionBean.Function.VIDEO));
        functionList.add(new ChattingFunctionBean("\u6536\u85cf",R.drawable.woxin_collect,ChattingFunctionBean.Function.COLLECT));
        functionList.add(new ChattingFunctionBean("\u4f4d\u7f6e",R.drawable.woxin_position,ChattingFunctionBean.Function.POSITION));
        functionList.add(new ChattingFunctionBean("\u540d\u7247",R.drawable.woxin_btn_card,ChattingFunctionBean.Function.CARD));
    }
    
    /**
     * 和 客服聊天 所要显示的功能
     * 图片，拍照，摄像，位置,抖一抖,名片
     * 没有收藏 
     * 
     */
    private void initCustonFunction(){
        // 图片，拍照，摄像 ， 位置， 抖一抖，名片
        functionList.add(new ChattingFunctionBean("\u7167\u7247",R.drawable.woxin_photo,ChattingFunctionBean.Function.PHOTO));
        // Set for sendUser and sendCustom: six entries, with SHAKE but no COLLECT.
        functionList.add(new ChattingFunctionBean("\u62cd\u7167",R.drawable.woxin_photograph,ChattingFunctionBean.Function.TAKEPHOTO));
        functionList.add(new ChattingFunctionBean("\u89c6\u9891",R.drawable.woxin_recording,ChattingFunctionBean.Function.VIDEO));
        functionList.add(new ChattingFunctionBean("\u4f4d\u7f6e",R.drawable.woxin_position,ChattingFunctionBean.Function.POSITION));
        functionList.add(new ChattingFunctionBean("\u6296\u4e00\u6296",R.drawable.woxin_shock,ChattingFunctionBean.Function.SHAKE));
        functionList.add(new ChattingFunctionBean("\u540d\u7247",R.drawable.woxin_btn_card,ChattingFunctionBean.Function.CARD));
    }
    
    /**
     * 和 陌生人聊天 所要显示的功能
     * 图片，拍照，摄像 ，收藏 ， 位置， 抖一抖,名片
     * 
     */
    private void initPersionFunctin(){
        // 图片，拍照，摄像 ，收藏 ， 位置， 抖一抖,名片
        functionList.add(new ChattingFunctionBean("\u7167\u7247",R.drawable.woxin_photo,ChattingFunctionBean.Function.PHOTO));
        // Fallback set for any other chat type, including null: seven entries, still one page.
        functionList.add(new ChattingFunctionBean("\u62cd\u7167",R.drawable.woxin_photograph,ChattingFunctionBean.Function.TAKEPHOTO));
        functionList.add(new ChattingFunctionBean("\u89c6\u9891",R.drawable.woxin_recording,ChattingFunctionBean.Function.VIDEO));
        functionList.add(new ChattingFunctionBean("\u6536\u85cf",R.drawable.woxin_collect,ChattingFunctionBean.Function.COLLECT));
        functionList.add(new ChattingFunctionBean("\u4f4d\u7f6e",R.drawable.woxin_position,ChattingFunctionBean.Function.POSITION));
        functionList.add(new ChattingFunctionBean("\u6296\u4e00\u6296",R.drawable.woxin_shock,ChattingFunctionBean.Function.SHAKE));
        functionList.add(new ChattingFunctionBean("\u540d\u7247",R.drawable.woxin_btn_card,ChattingFunctionBean.Function.CARD));
    }


    /**
     * @return the functionItemOnClickListener
     */
    public FunctionItemOnClickListener getFunctionItemOnClickListener() {
        return functionItemOnClickListener;
    }

    /**
     * @param functionItemOnClickListener the functionItemOnClickListener to set
     */
    public void setFunctionItemOnClickListener(FunctionItemOnClickListener functionItemOnClickListener) {
        // Can be replaced at any time; the next tap uses whichever listener is set then.
        this.functionItemOnClickListener = functionItemOnClickListener;
    }


}
