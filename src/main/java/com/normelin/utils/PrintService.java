/*
 * Builds a takeaway order receipt and sends it to a Bluetooth printer through
 * WorkService.workThread, as text strings mixed with PrinterCmdUtils command output. The
 * updatePrintData overloads map three server order shapes into a TakeAwayPrintOrderBean. Two of
 * them print straight away, and the third returns the bean for the caller to print. print writes
 * the sections in a fixed order on a pooled thread: title, store name, order details, remark,
 * goods, fees and promotions, total, then address, phone and consignee. Column layout is measured
 * in bytes of BluetoothService.Encoding against a 32-byte line. Names longer than a column are cut
 * in the row, and the rest is printed on extra lines below.
 */
package com.normelin.utils;

import android.os.Looper;
import android.text.TextUtils;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.tools.AppTools;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.bean.takeaway.TakeAwayPrintOrderBean;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;
import com.alrevex.bean.takeaway.neworder.TakeawayNewOrderDetailResponse;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.bean.takeaway.neworder.TakeawyGoodsBean;
import com.alrevex.core.threadpool.ThreadPoolFactory;
import com.alrevex.core.threadpool.manager.ThreadPoolManager;
import com.alrevex.core.threadpool.manager.ThreadTaskObject;
import com.alrevex.utils.TimeUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class PrintService {
    /**
     * Line width in bytes. printTwoData pads a row until left text, spaces and right text add up
     * to this.
     */
    private static final int LINE_BYTE_SIZE = 32;
    /**
     * Limits are counted in characters, not bytes. Goods names are cut to 8 characters in the row
     * and promotion names to 12.
     */
    private static final int GOODS_NAME_MAX_LINE_LENGTH = 8;
    private static final int PROMOTION_NAME_MAX_LENGTH = 12;

    /**
     * The left and right widths add up to LINE_BYTE_SIZE (20 + 12 = 32), which is where
     * printThreeData splits the line.
     */
    private static final int LEFT_LENGTH = 20;
    private static final int RIGHT_LENGTH = 12;

    public static BluetoothService service;

    public static final String ENCODING_GB18030 = "GB18030";
    public static final String ENCODING_UTF8 = "UTF-8";

    /**
     * With two bytes per Chinese character, as in GB18030, each separator is 32 bytes wide: 11
     * dashes, a space, 8 bytes of text, a space and 11 dashes.
     */
    public static final String other = "----------- 其他费用 -----------\r\n";
    public static final String goodsName = "------------  口袋  ------------\r\n";

    /**
     * A null bean prints nothing. Otherwise all writes happen on a pool thread, so this returns
     * before printing finishes.
     */
    public static void print(final TakeAwayPrintOrderBean bean) {
        if (bean == null)
            return;
        // The task for id 1 is registered, and then pool 1 is fetched to run the writes.
        ThreadPoolManager threadPoolManager = (ThreadPoolManager) ThreadPoolFactory.getThreadPoolManager();
        threadPoolManager.addTask(new ThreadTaskObject(1));
        threadPoolManager.getThreadPool(1).execute(new Runnable() {
            @Override
            public void run() {
                // A Looper is prepared before any write, once per pool thread. It is quit before
                // loop() at the end, so loop() runs what was posted here and frees the pool thread.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // The mapping methods set serial_num either to "#" followed by the number or to an
                // empty string, so the title reads, for example, "#7 我连外卖".
                printTitle(bean.serial_num + " " + "我连外卖");
                WorkService.workThread.writeBluetooth(PrinterCmdUtils.nextLine(1));
                // The logged-in store's name, when present, takes priority over the store name
                // carried in the bean.
                if (RoyalApplication.getInstance().getUserStoreBean() != null && !TextUtils.isEmpty(RoyalApplication.getInstance().getUserStoreBean().getStorename())) {
                    printStoreNameText(RoyalApplication.getInstance().getUserStoreBean().getStorename() + "\r\n");
                } else {
                    printStoreNameText(bean.storename + "\r\n");
                }
                WorkService.workThread.writeBluetooth(PrinterCmdUtils.nextLine(1));
                WorkService.workThread.writeBluetooth("--------------------------------" + "\r\n");
                WorkService.workThread.writeBluetooth("订单编号：" + bean.orderid + "\r\n");
                WorkService.workThread.writeBluetooth("下单时间：" + bean.catchtime + "\r\n");
                // The separator and the bold remark are written only when there is a remark.
                if (!TextUtils.isEmpty(bean.remark)) {
                    WorkService.workThread.writeBluetooth("--------------------------------" + "\r\n");
                    printBlodText("备注：" + bean.remark + "\r\n");
                }
                WorkService.workThread.writeBluetooth(PrinterCmdUtils.nextLine(1));
                // Goods rows follow this header, then the other-fees header, then the fee,
                // promotion and total rows.
                WorkService.workThread.writeBluetooth(goodsName);

                printGoodsForm(bean.goods);
                WorkService.workThread.writeBluetooth(other);
                printGiftForm(bean);

                if (!TextUtils.isEmpty(bean.address)) {
                    printBlodBigText(bean.address + "\r\n\r\n");
                }
                // A phone number takes priority. The self-pickup line appears only when there is
                // no phone and sendwayType is 2.
                if (!TextUtils.isEmpty(bean.tel)) {
                    printBlodBigText(bean.tel + "\r\n");
                } else if (bean.sendwayType == 2) {
                    printBlodBigText("到店自提" + "\r\n");
                }
                if (!TextUtils.isEmpty(bean.consignee)) {
                    WorkService.workThread.writeBluetooth(bean.consignee + "\r\n");
                }

                // Feeds four blank lines after the last text, before the Looper is stopped.
                WorkService.workThread.writeBluetooth(PrinterCmdUtils.nextLine(4));
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        });

    }

    /**
     * Each item becomes one three-column row: the name, or name plus spec in parentheses, cut to 8
     * characters; "*" with the quantity; and gdiscount times nums. Any overflow of the name
     * follows on its own lines. An exception skips the remaining items, but print still goes on to
     * the fees.
     */
    private static void printGoodsForm(List<TakeawyGoodsBean> goods) {
        try {
            if (goods != null && goods.size() > 0) {

                for (int i = 0; i < goods.size(); i++) {
                    if (!TextUtils.isEmpty(goods.get(i).com_specivalue_name)) {
                        // The row carries no line break. printThreeData pads it to exactly 32
                        // bytes when the columns fit, so the next row starts on a new line.
                        WorkService.workThread.writeBluetooth(printThreeData(goods.get(i).gname + "(" + goods.get(i).com_specivalue_name + ")", "*" + goods.get(i).nums, goods.get(i).gdiscount * goods.get(i).nums + ""));
                        // The extra 2 counts the two parentheses added around the spec name.
                        if (goods.get(i).gname.length() + goods.get(i).com_specivalue_name.length() + 2 > GOODS_NAME_MAX_LINE_LENGTH) {
                            List<String> printTexts = getSubPrintText(goods.get(i).gname + "(" + goods.get(i).com_specivalue_name + ")"
                            );
                            for (String printText : printTexts) {
                                WorkService.workThread.writeBluetooth(printText);
                            }
                        }
                    } else {
                        WorkService.workThread.writeBluetooth(printThreeData(goods.get(i).gname, "*" + goods.get(i).nums, goods.get(i).gdiscount * goods.get(i).nums + ""));
                        if (goods.get(i).gname.length() > GOODS_NAME_MAX_LINE_LENGTH) {
                            List<String> printTexts = getSubPrintText(goods.get(i).gname);
                            for (String printText : printTexts) {
                                WorkService.workThread.writeBluetooth(printText);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the part of str after the first 8 characters as lines of at most 8 characters, each
     * ending with CRLF. Example: length 20 gives size 2 and lines of characters 9–16 and 17–20;
     * length 16 gives size 1 and one line of characters 9–16. The input must have at least 8
     * characters, or substring throws; callers pass only longer names.
     */
    private static List<String> getSubPrintText(String str) {
        int size = str.length() % GOODS_NAME_MAX_LINE_LENGTH == 0 ? str.length() / GOODS_NAME_MAX_LINE_LENGTH - 1 : str.length() / GOODS_NAME_MAX_LINE_LENGTH;
        List<String> printText = new ArrayList<String>();
        String newStr = str.substring(GOODS_NAME_MAX_LINE_LENGTH);
        for (int j = 0; j < size; j++) {
            if (newStr.length() > GOODS_NAME_MAX_LINE_LENGTH) {
                printText.add(newStr.substring(0, GOODS_NAME_MAX_LINE_LENGTH) + "\r\n");
                newStr = newStr.substring(GOODS_NAME_MAX_LINE_LENGTH);
            } else {
                printText.add(newStr.substring(0, newStr.length()) + "\r\n");
            }
        }
        return printText;
    }

    /**
     * Same splitting as getSubPrintText, in 12-character pieces. For example, a 25-character name
     * gives size 2 and lines of characters 13–24 and 25.
     */
    private static List<String> getPromotionPrintText(String str) {
        int size = str.length() % PROMOTION_NAME_MAX_LENGTH == 0 ? str.length() / PROMOTION_NAME_MAX_LENGTH - 1 : str.length() / PROMOTION_NAME_MAX_LENGTH;
        List<String> printText = new ArrayList<String>();
        String newStr = str.substring(PROMOTION_NAME_MAX_LENGTH);
        for (int j = 0; j < size; j++) {
            if (newStr.length() > PROMOTION_NAME_MAX_LENGTH) {
                printText.add(newStr.substring(0, PROMOTION_NAME_MAX_LENGTH) + "\r\n");
                newStr = newStr.substring(PROMOTION_NAME_MAX_LENGTH);
            } else {
                printText.add(newStr.substring(0, newStr.length()) + "\r\n");
            }
        }
        return printText;
    }


    /**
     * Writes the packing fee and delivery fee rows, then the promotions. Type 2 is printed with an
     * empty amount. Others are printed only when disable is true, as "-" followed by
     * hypothecatePrice. After that come a separator, the online-paid total and two blank lines. An
     * exception skips the remaining rows without stopping the receipt.
     */
    private static void printGiftForm(TakeAwayPrintOrderBean bean) {
        try {
            List<TakeawayPromotionalBean> giftBeans = bean.GiftBeans;

            //餐盒费
            WorkService.workThread.writeBluetooth(printTwoData("餐盒费", String.valueOf(bean.packing_fare)));
//配送费
            WorkService.workThread.writeBluetooth(printTwoData("配送费", String.valueOf(bean.fare)));
            if (giftBeans != null && giftBeans.size() > 0) {
                for (int j = 0; j < giftBeans.size(); j++) {
                    if (giftBeans.get(j).promotionType == 2) {
                        printPromotionText(giftBeans.get(j).promotionName, "");
                    } else if (giftBeans.get(j).disable) {
                        printPromotionText(giftBeans.get(j).promotionName, "-" + giftBeans.get(j).hypothecatePrice);
                    }
                }
            }
            WorkService.workThread.writeBluetooth("--------------------------------" + "\r\n");
// Total
            WorkService.workThread.writeBluetooth(printTwoData("合计(在线支付)", bean.orderTotal + "元"));
            WorkService.workThread.writeBluetooth(PrinterCmdUtils.nextLine(2));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Centers and enlarges the title between "**" markers. It ends by restoring left alignment,
     * normal size and regular weight, which every later write depends on.
     */
    private static void printTitle(String title) {
        WorkService.workThread.writeBluetooth(PrinterCmdUtils.alignCenter());
        WorkService.workThread.writeBluetooth("**");
        WorkService.workThread.writeBluetooth(PrinterCmdUtils.boldOn());
        WorkService.workThread.writeBluetooth(PrinterCmdUtils.bothDouble());
        WorkService.workThread.writeBluetooth(title);
        WorkService.workThread.writeBluetooth(PrinterCmdUtils.ZoomCancel());
        WorkService.workThread.writeBluetooth(PrinterCmdUtils.boldOff());
        WorkService.workThread.writeBluetooth("**" + "\r\n");
        WorkService.workThread.writeBluetooth(PrinterCmdUtils.alignLeft());
    }

    //字体加粗
    private static void printBlodText(String str) {
        WorkService.workThread.writeBluetooth(PrinterCmdUtils.boldOn());
        WorkService.workThread.writeBluetooth(str);
        WorkService.workThread.writeBluetooth(PrinterCmdUtils.boldOff());
    }

    /**
     * Centered bold store name, then back to left alignment for the following rows.
     */
    private static void printStoreNameText(String str) {
        WorkService.workThread.writeBluetooth(PrinterCmdUtils.alignCenter());
        WorkService.workThread.writeBluetooth(PrinterCmdUtils.boldOn());
        WorkService.workThread.writeBluetooth(str);
        WorkService.workThread.writeBluetooth(PrinterCmdUtils.boldOff());
        WorkService.workThread.writeBluetooth(PrinterCmdUtils.alignLeft());
    }

    /**
     * Prints the name cut to 12 characters with the amount on the right edge, followed by any
     * remaining characters on their own lines.
     */
    private static void printPromotionText(String promotionName, String couponPrice) {
        WorkService.workThread.writeBluetooth(printTwoData(formatPromotionName(promotionName), couponPrice));
        if (promotionName.length() > PROMOTION_NAME_MAX_LENGTH) {
            List<String> printTexts = getPromotionPrintText(promotionName
            );
            for (String printText : printTexts) {
                WorkService.workThread.writeBluetooth(printText);
            }
        }
    }

    //字体加粗加宽
    private static void printBlodBigText(String str) {
        // Enlargement and cancel are sent in one write around the text, so the next write is back
        // at normal size.
        WorkService.workThread.writeBluetooth(PrinterCmdUtils.bothDouble() + str + PrinterCmdUtils.ZoomCancel());
    }

    /**
     * Null or empty names are returned unchanged. Longer names are cut to their first 12
     * characters.
     */
    private static String formatPromotionName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        if (name.length() > PROMOTION_NAME_MAX_LENGTH) {
            return name.substring(0, PROMOTION_NAME_MAX_LENGTH);
        }
        return name;
    }

    /**
     * 获取字符串的byte长度
     */
    private static int getBytesLength(String data) {
        // Counts encoded bytes rather than characters, so under GB18030 "配送费" is 6 bytes while
        // "5.0" is 3.
        return data.getBytes(Charset.forName(BluetoothService.Encoding)).length;
    }

    /**
     * 文本左右排列，左右两个text的字节长度加起来不足32个字节时，在中间补上空格；超过32个字节时直接拼接。
     */
    public static String printTwoData(String left, String right) {

        // Padding is 32 minus the byte lengths of both sides. For example, "配送费" (6 bytes in
        // GB18030) and "5.0" (3 bytes) get 23 spaces. A negative result adds no spaces. The left
        // width is measured after cutting to 12 characters, but the full left string is appended.
        StringBuilder sb = new StringBuilder();

        int leftTextLength = getBytesLength(formatPromotionName(left));
        int rightTextLength = getBytesLength(right);

        sb.append(left);

        int marginBetweenMiddleAndRight = LINE_BYTE_SIZE - leftTextLength - rightTextLength;

        for (int i = 0; i < marginBetweenMiddleAndRight; i++) {
            sb.append(" ");
        }

        sb.append(right);
        return sb.toString();
    }

    /**
     * 文本左中右排列
     */
    public static String printThreeData(String left, String middle, String right) {

        StringBuilder sb = new StringBuilder();

        String goodsName = left;//商品名称，超过8个字符的话截断
        if (left.length() > GOODS_NAME_MAX_LINE_LENGTH) {
            goodsName = left.substring(0, GOODS_NAME_MAX_LINE_LENGTH);
        }
        int leftTextLength = getBytesLength(goodsName);
        int middleTextLength = getBytesLength(middle);
        int rightTextLength = getBytesLength(right);

        sb.append(goodsName);

        // Half of the middle text is taken from the left area and the rest from the right area,
        // which centres it on the byte-20 boundary.
        int marginBetweenLeftAndMiddle = LEFT_LENGTH - leftTextLength - middleTextLength / 2;
        for (int i = 0; i < marginBetweenLeftAndMiddle; i++) {
            sb.append(" ");
        }

        sb.append(middle);

        int marginBetweenMiddleAndRight = RIGHT_LENGTH - (middleTextLength - middleTextLength / 2) - rightTextLength;

        for (int i = 0; i < marginBetweenMiddleAndRight; i++) {
            sb.append(" ");
        }

        sb.append(right);
        return sb.toString();
    }

    /**
     * 映射外卖订单详情接口数据为标准打印数据并打印
     */
    public static void updatePrintData(GetTakeawayOrderDetailsResponse.GetTakeawayOrderDetailsResponseBody ordertbean) {
        TakeAwayPrintOrderBean printBean = new TakeAwayPrintOrderBean();

        printBean.catchtime = TimeUtil.getDateAndSecondFromMillisecond(ordertbean.catchtime);
        printBean.fare = ordertbean.fare + "";
        printBean.invoice_title = ordertbean.invoiceTitle;
        printBean.orderid = ordertbean.orderid;
        printBean.address = ordertbean.orderShipInfo.addr;
        printBean.packing_fare = ordertbean.packingFare;
        printBean.orderTotal = ordertbean.orderTotal + "";
        printBean.platform_cost = ordertbean.platformFare;
        printBean.seller_pay_fare = ordertbean.sellerPayFare;
        printBean.remark = ordertbean.remark;
        printBean.consignee = ordertbean.orderShipInfo.consignee;
        printBean.tel = ordertbean.orderShipInfo.tel;
        printBean.subtotal = ordertbean.subtotal + "";
        printBean.goods = ordertbean.goods;
        List<TakeawayPromotionalBean> list = new ArrayList<>();
        // Promotions are copied into a new list, so the print bean does not hold the response's
        // own list.
        list.addAll(ordertbean.getPromotionalBeens());
        printBean.GiftBeans = list;
        print(printBean);
    }


    /**
     * 映射外卖订单列表 接口数据为标准打印数据并打印
     */
    public static void updatePrintData(TakeawayOrderResponse.BodyBean.TakeawayOrderBean orderbean) {
        TakeAwayPrintOrderBean printBean = new TakeAwayPrintOrderBean();

        printBean.catchtime = TimeUtil.getDateAndSecondFromMillisecond(orderbean.catchtime);
        printBean.fare = orderbean.fare;
        printBean.orderid = orderbean.orderid;
        if (orderbean != null && orderbean.orderShipInfo != null) {
            printBean.address = orderbean.orderShipInfo.addr;
            printBean.consignee = orderbean.orderShipInfo.consignee;
            printBean.tel = orderbean.orderShipInfo.tel;
        }
        printBean.sendwayType = orderbean.sendwayType;
        printBean.packing_fare = orderbean.packing_fare;
        printBean.orderTotal = orderbean.orderTotal;
        printBean.platform_cost = orderbean.platform_cost;
        printBean.seller_pay_fare = orderbean.seller_pay_fare;
        printBean.remark = orderbean.remark;
        printBean.goods = orderbean.goods;
        // A serial number of "7" becomes "#7". An empty one becomes an empty string, leaving the
        // title with a leading space.
        printBean.serial_num =  AppTools.isEmptyString(orderbean.serial_num)? "":"#"+ orderbean.serial_num;
        printBean.GiftBeans = orderbean.getGiftBeans();
        print(printBean);
    }

    /**
     * 映射外卖订单详情 接口数据为标准打印数据
     */
    public static TakeAwayPrintOrderBean updatePrintData(TakeawayNewOrderDetailResponse.OrderDetailBean orderbean) {
        TakeAwayPrintOrderBean printBean = new TakeAwayPrintOrderBean();
        printBean.catchtime = TimeUtil.getDateAndSecondFromMillisecond(orderbean.catchtime);
        printBean.fare = orderbean.fare;
        printBean.invoice_title = orderbean.invoice_title;  //发票抬头
        printBean.orderid = orderbean.orderid;
        printBean.packing_fare = orderbean.packing_fare;
        printBean.orderTotal = orderbean.orderTotal;
        if (orderbean != null && orderbean.orderShipInfo != null) {
            printBean.address = orderbean.orderShipInfo.addr;
            printBean.consignee = orderbean.orderShipInfo.consignee;
            printBean.tel = orderbean.orderShipInfo.tel;
        }
        printBean.sendwayType = orderbean.sendwayType;
        printBean.platform_cost = orderbean.platform_cost;
        printBean.seller_pay_fare = orderbean.seller_pay_fare;
        printBean.remark = orderbean.remark;
        printBean.subtotal = orderbean.subtotal;
        printBean.goods = orderbean.goods;
        printBean.serial_num = AppTools.isEmptyString(orderbean.serial_num) ? "" : "#" + orderbean.serial_num ;
        printBean.GiftBeans = orderbean.getGiftBeans();
        return printBean;
    }

}
