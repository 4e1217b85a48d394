/*
 * Static helpers for the VIP screens: string constants, GMT+8 timestamps for a one-month range,
 * tolerant parsing of numbers from EditText, date formatting, and joining ids or names of selected
 * list items into comma-separated strings. The number parsers fall back to the given default on a
 * null view, empty text or a parse error. The id joiners return null when no item is selected, so
 * callers must handle null rather than an empty string.
 */
package com.elsabex.store.vip.manager;

import android.text.TextUtils;
import android.widget.EditText;

import com.normelin.royal.tools.AppTools;
import com.alrevex.bean.vipmanager.MemberLabelsBean;
import com.alrevex.bean.vipmanager.MemberListBean;
import com.alrevex.bean.vipmanager.PotentialMemberListBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class VipUtil {
    public static final String VipType = "VipType";
    
    public static final String MemberIdsKey = "MemberIdsKey";
    
    public static final String UserIdsKey = "UserIdsKey";
    
    public static final String DF_YYYY_MM_DD = "yyyy-MM-dd";
    
    public static final String mStartTime = "mStartTime";
    
    public static final String mEndTime = "mEndTime";

    /**
     * 
     * @Description: 获取近一月时间戳 
     * @param isEnd  true：获取结束时间戳  false: 获取开始时间戳
     * @return 毫秒时间戳字符串
     */
    public static String getNearlymonthTimestamp(boolean isEnd) {
        // Uses fixed GMT+8 so the day boundaries do not depend on the device time zone. One is
        // added to Calendar.MONTH because it is zero-based and getTimestamp subtracts one again.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DATE);
        if (isEnd) {
            
            // 获取当前时间
            long et = getTimestamp(y, m, d, 23, 59, 59);
            // The end of the range is today at 23:59:59.000 in GMT+8, returned as a decimal string
            // of milliseconds.
            return "" + et;
        } else {
            // 获取上一个月的今天
            calendar.add(Calendar.MONTH, -1);
            y = calendar.get(Calendar.YEAR);
            m = calendar.get(Calendar.MONTH) + 1;
            d = calendar.get(Calendar.DATE);
            long st = getTimestamp(y, m, d, 0, 0, 0);
            return "" + st;
        }
    }

    /**
     * 获取指定时间的时间戳(当日)
     * 
     * @param year
     *            年
     * @param month
     *            月
     * @param day
     *            日
     * @param hourOfDay
     *            小时
     * @param minute
     *            分钟
     * @param second
     *            秒
     * @return 毫秒时间戳
     */
    public static long getTimestamp(int year, int month, int day, int hourOfDay, int minute,
            int second) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));

        // set leaves the milliseconds from the current time in place, so the next line zeroes them
        // to make the result an exact second.
        calendar.set(year, month - 1, day, hourOfDay, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
    
    /**
     * Example: "12" gives 12; empty text, "1.5", "abc" or a value beyond int range such as
     * "99999999999" all give defaultNum.
     */
    public static int getEditNum(EditText editText,int defaultNum){
        int num = defaultNum;
        if(editText != null){
            String numString = editText.getText().toString();
            if(!TextUtils.isEmpty(numString)){
                try {
                    num = Integer.parseInt(numString);
                } catch (Exception e) {
                    num = defaultNum;
                }
            }
        }
        return num;
    }
    
    
    /**
     * Same fallback rules as getEditNum but parses a double, so "2.50" gives 2.5 and malformed
     * text gives defaultNum.
     */
    public static double getEditDoubleNum(EditText editText,double defaultNum){
        double num = defaultNum;
        if(editText != null){
            String numString = editText.getText().toString();
            if(!TextUtils.isEmpty(numString)){
                try {
                    num = Double.parseDouble(numString);
                } catch (Exception e) {
                    num = defaultNum;
                }
            }
        }
        return num;
    }
    
    public static String formatDateTime( long timeMillis , String pattern )
    {
        // A new formatter is built on each call, so no formatter state is shared between callers;
        // it formats in the device default time zone, not the GMT+8 used above.
        SimpleDateFormat sdf = new SimpleDateFormat( pattern ) ;
        return sdf.format( new Date( timeMillis ) ) ;
    }
    
    /**
     * Appends each selected label id followed by a comma, then strips the final comma: ids 3 and 7
     * selected gives "3,7"; no selected labels gives null.
     */
    public static String getLableIds(List<MemberLabelsBean.Lable> dataList){
        StringBuilder lableIdsBuidler = new StringBuilder();
        boolean isNone = true;
        for (MemberLabelsBean.Lable lable : dataList) {
            if(lable != null && lable.isSelect){
                
                if(isNone){
                    isNone = false;
                }
                lableIdsBuidler.append(lable.getLabelid() + ",");
            }
        }
        
        String lableIds = null;
        if(!isNone){
            // Drops only the last character, which is always the trailing comma added in the loop.
            lableIds = lableIdsBuidler.substring(0, lableIdsBuidler.toString().length() - 1);
        }
        return lableIds;
    }
    /**
     * 
     * @param dataList
     * @param isSmemberidk true：加工团员ID  false: 加工userid
     * @return 逗号分隔的ID，未选中任何成员时为null
     */
    public static String getMemberIds(List<MemberListBean.Member> dataList,boolean isSmemberidk){
        StringBuilder memberIdsBuidler = new StringBuilder();
        boolean isNone = true;
        for (MemberListBean.Member member : dataList) {
            if(member != null && member.isSelect){
                
                if(isNone){
                    isNone = false;
                }
                if(isSmemberidk){
                    memberIdsBuidler.append(member.smemberid + ",");
                }else{
                    memberIdsBuidler.append(member.userid + ",");
                }
                
            }
        }
        
        String lableIds = null;
        if(!isNone){
            lableIds = memberIdsBuidler.substring(0, memberIdsBuidler.toString().length() - 1);
        }
        return lableIds;
    }
    

    /**
     * 
     * @param dataList
     * @param isSmemberidk true：加工团员ID  false: 加工userid
     * @return 逗号分隔的ID，未选中任何成员时为null
     */
    public static String getPotentialMemberIds(List<PotentialMemberListBean.Member> dataList,boolean isSmemberidk){
        StringBuilder memberIdsBuidler = new StringBuilder();
        boolean isNone = true;
        for (PotentialMemberListBean.Member member : dataList) {
            if(member != null && member.isSelect){
                
                if(isNone){
                    isNone = false;
                }
                if(isSmemberidk){
                    memberIdsBuidler.append(member.smemberid + ",");
                }else{
                    memberIdsBuidler.append(member.userid + ",");
                }
                
            }
        }
        
        String lableIds = null;
        if(!isNone){
            lableIds = memberIdsBuidler.substring(0, memberIdsBuidler.toString().length() - 1);
        }
        return lableIds;
    }
    
     /**
      * Puts a comma after every entry except the one at the last index, so labels "A" and "B" give
      * "A,B"; null entries are skipped, and trim removes only surrounding whitespace.
      */
     public static String getLableNames(List<MemberLabelsBean.Lable> selectedLables){
         
         StringBuilder lableNames = new StringBuilder();
         for (int i = 0; i < selectedLables.size(); i++) {
             MemberLabelsBean.Lable lable = selectedLables.get(i);
             if(lable != null){
                 lableNames.append(lable.getLabelname() + (i == selectedLables.size() - 1 ? "" : ","));
             }
         }
         return lableNames.toString().trim();
     }
     
     /**
      * Delegates to AppTools.getReleaseFunctionUserId.
      */
     public static String getStoreUserId(){
         return AppTools.getReleaseFunctionUserId();
     }
}
