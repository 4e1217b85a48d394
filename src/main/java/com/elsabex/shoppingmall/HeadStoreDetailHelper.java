/*
 * Puts a home-screen shortcut for a store on the launcher, and opens the store code screen with
 * the store's data. addStoreShortcutToDesk first asks the launcher favorites provider whether a
 * shortcut with the store name exists. If none does, it broadcasts an install request and, through
 * createOppoShortCut, also writes a row straight into a second launcher's desktop table, picking
 * the cell from the rows already there. shareHeadStore packs the store fields into extras and a
 * serialized ShopBean and starts Mine_activity_shop_detail_code. No state is kept between calls.
 */
package com.elsabex.shoppingmall;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.normelin.royal.activity.Mine_activity_shop_detail_code;
import com.normelin.royal.bean.ShopBean;
import com.normelin.royal.home.ShortcutLauncherActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.BitmapUtil;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建头部门店详情页面中的一些辅助方法
 */

public class HeadStoreDetailHelper 
{
	/**
	 * Matches on title only, so any shortcut with the same name counts as present; a null cursor,
	 * as when the provider is missing, yields false.
	 */
	private static boolean hasShortcut(Context context, String name)
    {
        String url = "content://com.android.launcher.settings/favorites?notify=true";  
        Cursor cursor = context.getContentResolver().query(Uri.parse(url), new String[] {  
                "title", "iconResource" }, "title=?",  
                new String[] { name }, null);  
        boolean found = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return found;
    }
	
	/**
	 * 门店快捷方式
	 * @param context
	 * @param storeUserId 门店userId
	 * @param storeName 门店名称
	 * @param icon
	 */
	public static void addStoreShortcutToDesk(Context context,String storeUserId,String storeName,Bitmap icon)
	{
		// Returning here skips both the broadcast and the direct insert below, so a name already
		// in the favorites table gets neither.
		if(hasShortcut(context, storeName))
		{
			return;
		}
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The shortcut reopens ShortcutLauncherActivity, which receives the store userId and the
		// createShut flag from these extras.
		launchIntent.setClass(context, ShortcutLauncherActivity.class);
		launchIntent.putExtra("storeUserId", storeUserId);
		launchIntent.putExtra("createShut", true);
		
		
		
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, storeName);
		

		if(icon != null)
		{
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		}else 
		{
			// Without a bitmap the launcher loads the default_store drawable from this app's
			// resources.
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,Intent.ShortcutIconResource.fromContext(context, R.drawable.default_store));
		}

		// The action set at construction is replaced here, so the broadcast goes out as
		// INSTALL_SHORTCUT carrying the extras added above.
		intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        context.sendBroadcast(intent);
        
        // Runs after the broadcast with the same launch intent; it returns silently when its
        // provider has no rows, and may show its own toast, so the user can see two.
        createOppoShortCut(context, launchIntent, storeName, icon);
        
        AppTools.showToast(context, "创建快捷方式成功");
	}

	/**
	 * Oppo桌面插入系统快捷方式
	 * @param context
	 * @param intent
	 * @param title
	 * @param icon
	 */
	private static void createOppoShortCut(Context context,Intent intent,String title,Bitmap icon)
	{
		ContentResolver cr = context.getContentResolver();
	    
	    //查询表总共有多少条
	    long _id = 0;
	    int cellX = 0;    //此图标所在位置
	    int cellY = 0;
	    int maxCellX = 0;
	    int maxCellY = 0;
	    int screenId = 0;
	    int maxScreenId = 0;
	    int maxItemCount = 0;   //每一个desktop的item排列顺序最大数量
	    List<Integer> screenCountList = new ArrayList<Integer>();
	    
	    Uri CONTENT_URI = null;
	    
	    Cursor cursor = null;
	    try
	    {
	    	// The rows read here drive every placement value below; an empty or missing table
	    	// stops the method with nothing inserted.
	    	CONTENT_URI = Uri.parse("content://com.oppo.launcher.settings/singledesktopitems?notify=true");
	    	cursor = cr.query(CONTENT_URI, null, null, null, null);
	        if(cursor != null && cursor.getCount() > 0)
	        {
	        	/**
	        	 * 删除已经存在的
	        	 */
	        	if(!TextUtils.isEmpty(title))
	        	{
	        		// Removes an earlier row with this title, so a repeat call replaces the icon
	        		// rather than adding a second one.
	        		cr.delete(CONTENT_URI, "title=?", new String[]{title});
	        	}
	        	
	        	cursor.moveToFirst();
		        while(!cursor.isAfterLast())
		        {
		        	// Each pass keeps running maxima of _id, cellX, cellY and screenId, and
		        	// records each row's screenId for the count below.
		        	_id = Math.max(_id, cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
		        	maxCellX = Math.max(maxCellX, cursor.getInt(cursor.getColumnIndexOrThrow("cellX")));
		        	maxCellY = Math.max(maxCellY, cursor.getInt(cursor.getColumnIndexOrThrow("cellY")));
		        	
		        	int itemScreenId = cursor.getInt(cursor.getColumnIndexOrThrow("screenId"));
		        	screenCountList.add(itemScreenId);
		        	
		        	maxScreenId = Math.max(maxScreenId, itemScreenId);
		        	
		            cursor.moveToNext();
		        }
		        
		        /**
		    	 * 获取到了最后一个字段名及其内容 结束
		    	 */
		        
		        if(!cursor.isClosed())
		        {
		        	cursor.close();
		        	cursor = null;
		        }
	        
	        }else
	        {
	        	return ;	//查询不到数据 直接终止，不再创建了，有可能升级了， 或者换了其他 launcher
	        }
	    }catch(Exception e)
	    {
	    	// The exception is logged and no row is inserted, since the maxima may be incomplete.
	    	System.out.println("异常===="+e.getMessage());
	    	e.printStackTrace();
	    	return;
	    }
	    
        /**
    	 * 计算一个desktop 的item排列顺序最大数量
    	 */
        
        _id = _id + 1;    //总数是有第一个从0开始的，所以会多1个，所以需要加1
        
        // Grid size is inferred from the largest cell indexes seen: for maxCellX 3 and maxCellY 4
        // a screen holds 4 × 5 = 20 items.
        maxItemCount = (maxCellX + 1) * (maxCellY + 1);   //总数
        					        
        /**
    	 * 计算最后一个 screenId 上有多少个item
    	 */
        int currScreenIdCount = 0;
        for(Integer item : screenCountList)
        {
        	// Counts rows on the highest screen; item is unboxed for the comparison.
        	if(item == maxScreenId)
        	{
        		currScreenIdCount++;
        	}
        }
        
        /**
    	 * 选择cellX  cellY的位置  i,j从0开始坐标编号
    	 */
        
        int currTotalNum = currScreenIdCount + 1;     //新建图标的位置编号
        int createScreenIdCount = 1;                  //当前占用了多少行 ,默认肯定大于等于 1；
        
        // When the count equals the inferred capacity, the item still goes on the highest screen,
        // at cellX 0 and cellY 1.
        if(currScreenIdCount == maxItemCount)   //此desktop铺满了
        {
        	screenId = maxScreenId;
        	cellX = 0;
        	cellY = 1;
        	
        }else                     //继续在 以前的desktop上继续创建
        {
        	// Rows needed is currTotalNum divided by the row width, rounded up. Example: maxCellX
        	// 3 and 6 items on the last screen give currTotalNum 7; 7 % 4 = 3, so 7 / 4 + 1 = 2
        	// rows, then cellX = 6 % 4 = 2 and cellY = 1.
        	if(currTotalNum < (maxCellX + 1))	
        	{
        		createScreenIdCount = 1;
        	}else
        	{
        		/**
        		 * 为1个或1个以上
        		 */
        		createScreenIdCount = (currTotalNum%(maxCellX + 1) == 0) ? (currTotalNum/(maxCellX + 1)) : (currTotalNum/(maxCellX + 1) + 1);
        	}
        	
        	/**
        	 * 设置里面的 位置
        	 */
        	screenId = maxScreenId;	
        	cellX = currScreenIdCount%(maxCellX + 1);
        	cellY = createScreenIdCount - 1;
        }
	    
        //构建值
	    
	    ContentValues values = new ContentValues();
    	values.put("title", title);
 		// The id is one past the largest existing _id, so it does not collide with any row read
 		// above.
 		values.put("_id", _id);
 		values.put("iconPackage", context.getPackageName());
 		
 		if(icon != null)
    	{
 			values.put("icon", BitmapUtil.bitmapToByte(icon));
    	}else
    	{
    		//使用默认的icon 
			values.put("icon", BitmapUtil.resourceToByte(context, R.drawable.default_store));
    	}
 		
 		
 		// The launch intent is stored in its URI string form inside the row.
 		values.put("intent", intent.toUri(0));
 		values.put("iconType", 1);
 		values.put("itemType", 1);
		
		values.put("spanX", 1);
		values.put("spanY", 1);
		values.put("cellX", cellX);
 		values.put("cellY", cellY);
 		values.put("screenId", screenId);
 		values.put("container", -100);
 		
    	// Inserts through the same URI that was queried; the change notification tells observers
    	// of that URI to reload.
    	cr.insert(CONTENT_URI, values);
    	
    	cr.notifyChange(CONTENT_URI, null);
    	
    	AppTools.showToast(context, "创建快捷方式成功,重启后可在桌面查看自己店铺");
	}
	
	
	/**
	 * 分享其头部门店
	 * @param context 上下文
	 * @param storeId 店铺id
	 * @param name 店铺名称
	 * @param sotreUserId 所属店铺的userid
	 * @param storeLogo 店铺的log
	 * @param information 店铺的描述
	 */
	public static void shareHeadStore(Context context,String storeId,String name,String sotreUserId,String storeLogo,String information)
	{
		 // No share intent is built: this starts Mine_activity_shop_detail_code with the store id
		 // under storeCodeId, the logo string under storeLogo, and a ShopBean holding name, ids
		 // and description under shopBean.
		 Intent intent = new Intent(context,Mine_activity_shop_detail_code.class);
		 intent.putExtra("storeCodeId",storeId);
		 
		 intent.putExtra("storeLogo",storeLogo);
		 
		 Bundle bundle = new Bundle();
		 ShopBean shopBean = new ShopBean();
		 shopBean.setStorename(name);;
		 shopBean.setStoreid(storeId);
		 shopBean.setSotreUserId(sotreUserId);
		 shopBean.setInformation(information);
		 bundle.putSerializable("shopBean",shopBean);
		 intent.putExtras(bundle);
		 context.startActivity(intent);
	}

}
