/*
 * Holds the integer codes for delivery types 1001 to 1004 and for the two delivery time slot
 * types, and turns a delivery type code into its display label.
 */
package com.normelin.ui.activities.takeaways;

/**
 * 外卖管理-配送管理-辅助类
 */

public class TakeAwayDistributionManageHelper {

    //配送类型：1002商家配送、1003到店自提
    public static final int SEND_TYPE_CITYWIDE = 1001;// 同城配送
    public static final int SEND_TYPE_STORE = 1002;// 商家配送
    public static final int SEND_TYPE_SELFGET = 1003; // 到店自提
    public static final int SEND_TYPE_WOLIAN = 1004; //我连专送

    //配送时段类型
    public static final int TIME_CUSTOM_HOUR = 0;//自定义时段
    public static final int TIME_24_HOUR = 1;//24小时营业

    /**
     * 通过类型返回初始化对应的文字
     */
    public static String getSendTypeName(int type){
        // Any code without a case, such as 0 or 1005, gives an empty string.
        String strName = "";
        switch (type){
            case SEND_TYPE_CITYWIDE:
                strName = "同城配送";
                break;
            case SEND_TYPE_STORE:
                strName = "商家配送";
                break;
            case SEND_TYPE_SELFGET:
                strName = "到店自提";
                break;
            case SEND_TYPE_WOLIAN:
                strName = "我连专送";
                break;
        }
        return strName;
    }

}
