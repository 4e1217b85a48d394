/*
 * A serializable data holder for a store's detail record: plain fields with getters and setters,
 * plus a few methods that turn those fields into display text. getBusinessTime and
 * getStoreBusinessTime join two separate service-time lists into newline-separated ranges.
 * getStoreOpenTime builds a labelled weekly schedule from openSettingList, calling getWeekDays,
 * which in turn calls checkOpenDay; the two share the instance field msg as a scratch buffer, so
 * getWeekDays clears it before each build. getShowAddress picks or combines the address fields,
 * and isStoreVerfy and isShopkeeper turn integer status codes into booleans.
 */
package com.alrevex.bean.takeaway.body;

import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigBean;
import com.alrevex.bean.takeaway.beans.CustomListBean;
import com.alrevex.bean.takeaway.beans.OpenTimeListBean;
import com.alrevex.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Class:商户详情
 */
public class StoreDetailInfoBean implements Serializable {


    /**
     * First choice in getShowAddress: when this is non-empty it is returned as is and the other
     * address fields are ignored.
     */
    private String address;//街道
    /**
     * Used by getShowAddress only when address is empty; it is prefixed with pca unless it already
     * contains pca.
     */
    private String detail_addr;
    private String provid;//省份
    private String cityid;//城市
    private String areaid;//地区
    /**
     * isStoreVerfy needs this to be 2, together with businessIf being 2.
     */
    private int audit_status;
    private int authorized;
    /**
     * isStoreVerfy needs this to be 2, together with audit_status being 2.
     */
    private int businessIf;
    /**
     * 店铺营业状态
     */
    public String nowIsBusiness;
    public String nextBusiness;
    private String business_name;//许可证
    private String businessimg;
    private String certImg;//证件
    private int col_condition;
    private int collectAmount;
    private ArrayList<String> contact_list;//联系电话列表
    private String contacter; //联系人
    private String contacter_phone;  //对应于上面的联系人
    public ArrayList<CustomListBean> customServerList;//客服专员
    private String hprate;
    private String idName_txt;
    private String information;
    private int is_pay;
    private int is_verify;
    private String latitude;
    private String longitude;
    private String logo;
    private String manager;
    private String managerback;
    private String merchant_name;
    /**
     * getShowAddress uses this as a prefix for detail_addr when address is empty.
     */
    private String pca;//省市区三者的连接字段
    private String person_business_txt;
    private ArrayList<ShopPic> shopPic;//店铺图片

    /**
     * isShopkeeper treats only the value 1 as true; any other value, including the default 0,
     * reads as false.
     */
    private int shopkeeper;//是否是他的店铺

    private StoreBrief storeBrief;

    /**
     * Read by getBusinessTime; it is a separate list from storeServiceTimeList, which feeds
     * getStoreBusinessTime, so each method sees only the list it reads.
     */
    private ArrayList<StoreServiceTimesBean> storeServiceTimes;
    private int store_type;
    private String store_url;
    private String storeid;
    private String storename;
    private String telephone;
    private String userid;


    private List<TakeAwayStoreDistributionConfigBean> sendConfigList;//店铺配送设置

    public List<TakeAwayStoreDistributionConfigBean> getSendConfigList() {
        return sendConfigList;
    }

    public void setSendConfigList(List<TakeAwayStoreDistributionConfigBean> sendConfigList) {
        this.sendConfigList = sendConfigList;
    }

    private int sendIsAllday;

    public int getSendIsAllday() {
        return sendIsAllday;
    }

    public void setSendIsAllday(int sendIsAllday) {
        this.sendIsAllday = sendIsAllday;
    }

    /**
     * 产品分类id
     */
    @Deprecated
    public String classidLevelone;
    @Deprecated
    public String classNameLevelone;
    @Deprecated
    public String classidLeveltwo;
    @Deprecated
    public String classNameLeveltwo;


    /**
     * 外卖
     */
    public String sendTypeName;// 外卖类型名称
    public String sendtypeid; // 店铺外卖类型id
    public String sendFare; // 配送费用
    public String minOrderPrice;// 最低起送价
    public String supportNoneBusiness;//店铺允许不营业
    public String monthOrderAmount; //月销量
    public String totalOrderAmount; //累计订单量

    public int memberAmount; //平台会员数量
    public int displayType; //外卖商品展示方式

    public String score; // 综合评分

    public String avgSendCostTime; //平均送达时间

    public ArrayList<String> contactPhoneList; // 联系电话

    public ArrayList<ShopPic> shopPicList; //店铺照片
    public ArrayList<PromotionTypeList> promotionTypeList;//可参加的活动类型
    public ArrayList<StoreDynamicList> storeDynamicList;//店铺动态
    /**
     * Read by getStoreBusinessTime; setting storeServiceTimes does not affect it.
     */
    public ArrayList<StoreServiceTimesBean> storeServiceTimeList;// 营业时间
    public ArrayList<NoticeList> noticeList;// 公告

    /**
     * Source for getStoreOpenTime; the entry at index i gets the label "T" + (i + 1), so the first
     * entry is shown as T1.
     */
    public ArrayList<OpenTimeListBean> openSettingList;//营业时间 ( T1、T2 ... )

    /**
     * Writes "start~end" for each entry, then two spaces and the remark when the remark is not
     * empty, with a newline between entries and none at the end. For entries 09:00/12:00 with
     * remark "早" and 14:00/18:00 with no remark, the result is "09:00~12:00  早\n14:00~18:00". A
     * null or empty list gives "".
     */
    public String getBusinessTime() {
        StringBuilder sb = new StringBuilder();
        if (storeServiceTimes != null) {
            for (int i = 0; i < storeServiceTimes.size(); i++) {
                StoreServiceTimesBean bean = storeServiceTimes.get(i);
                sb.append(bean.getService_time_start() + "~" + bean.getService_time_end());
                if (!StringUtil.isEmpty(bean.getRemark())) {
                    sb.append("  " + bean.getRemark());
                }

                // The separator goes only between entries, so the last line has no trailing
                // newline.
                if (i != storeServiceTimes.size() - 1) {
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Same formatting as getBusinessTime, but reads storeServiceTimeList instead of
     * storeServiceTimes; a null or empty list gives "".
     */
    public String getStoreBusinessTime() {
        StringBuilder sb = new StringBuilder();
        if (storeServiceTimeList != null) {
            for (int i = 0; i < storeServiceTimeList.size(); i++) {
                StoreServiceTimesBean bean = storeServiceTimeList.get(i);
                sb.append(bean.getService_time_start() + "~" + bean.getService_time_end());
                if (!StringUtil.isEmpty(bean.getRemark())) {
                    sb.append("  " + bean.getRemark());
                }

                if (i != storeServiceTimeList.size() - 1) {
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }


    private String sendHourStart;//接单开始时间
    private String sendHourEnd;//接单结束时间

    /**
     * 营业时间
     */

    public String getStoreOpenTime() {
        // For each openSettingList entry, builds a block: the label "T1：" and so on, then the
        // entry's time ranges joined by "，", then a newline with ten '\b' characters and the
        // weekday text from getWeekDays. Blocks are separated by a newline. One entry with ranges
        // 08:00-10:00 and 12:00-14:00 and openDayOfWeek "1,2" gives "T1：08:00-10:00，12:00-14:00",
        // a newline, ten '\b' characters and "周一,周二".
        StringBuilder sb = new StringBuilder();

        if (openSettingList != null) {

            for (int i = 0; i < openSettingList.size(); i++) {
                sb.append("T" + (i + 1) + "：");
                OpenTimeListBean bean = openSettingList.get(i);
                ArrayList<OpenTimeListBean.OpenBean> openTimeList = bean.timeList;
                // A null or empty time list writes nothing after the label, so the block has only
                // the label and the weekday line.
                if (openTimeList != null && openTimeList.size() > 0) {
                    for (int j = 0; j < openTimeList.size(); j++) {
                        OpenTimeListBean.OpenBean oTBean = openTimeList.get(j);
                        // The last range gets no trailing "，"; every earlier range is followed by
                        // one.
                        if (j == openTimeList.size() - 1) {
                            // With three or more ranges, the last range is moved onto its own
                            // line, behind a newline and ten '\b' characters. With one or two
                            // ranges, all ranges stay on the label's line.
                            if (openTimeList.size() >= 3) {
                                sb.append("\n\b\b\b\b\b\b\b\b\b\b");
                            }
                            sb.append(oTBean.openTimeStart + "-" + oTBean.openTimeEnd);

                        } else {
                            sb.append(oTBean.openTimeStart + "-" + oTBean.openTimeEnd);
                            sb.append("，");
                        }
                    }
                }
                // The weekday line is written even when getWeekDays returns "" for an empty
                // openDayOfWeek, so each block still ends with a newline and the '\b' run.
                sb.append("\n\b\b\b\b\b\b\b\b\b\b");
                sb.append(getWeekDays(bean.openDayOfWeek));
                // Blocks are separated by a newline only between entries, so the result does not
                // end with an extra blank line.
                if (i != openSettingList.size() - 1) {
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Scratch buffer shared by getWeekDays and checkOpenDay. getWeekDays resets it, checkOpenDay
     * appends to it and returns its whole current text, and the last returned value becomes the
     * result.
     */
    String msg = "";

    /**
     * A null or empty input gives "". A comma list with more than six items gives "每天" whatever
     * the items are. Any other comma list is mapped item by item through checkOpenDay, with commas
     * between items. A value without a comma is mapped as a single day. For example, "1,3,5" gives
     * "周一,周三,周五" and "6" gives "周六".
     */
    private String getWeekDays(String weeksRepeat) {
        if (StringUtil.isEmpty(weeksRepeat)) {
            return "";
        }

        String showStr = null;
        // String.split drops trailing empty strings, so "1,2," splits into two items, not three.
        if (weeksRepeat.contains(",")) {
            String[] split = weeksRepeat.split(",");
            msg = "";
            // Only the count is checked: seven or more items, even repeated ones such as
            // "1,1,1,1,1,1,1", give "每天".
            if (split.length > 6) {
                msg = "每天";
                showStr = msg;
            } else {
                for (int i = 0; i < split.length; i++) {
                    // The last item is appended without a trailing comma. Because msg accumulates,
                    // showStr ends up holding the full joined text, not just that last day.
                    if (i == split.length - 1) {
                        showStr = checkOpenDay(split[i], false);
                    } else {
                        showStr = checkOpenDay(split[i], true);
                    }

                }
            }

        } else {
            // The single-day path also clears msg, so text left from an earlier call does not leak
            // into this result.
            msg = "";
            showStr = checkOpenDay(weeksRepeat, false);
        }
        return showStr;
    }

    /**
     * 追加星期名称，isEndwithComma 时以逗号结尾
     */
    private String checkOpenDay(String date, boolean isEndwithComma) {
        // Maps "1" through "7" to 周一 through 周日 and appends the name to msg. Any other value
        // appends no name, but the comma is still added when isEndwithComma is true. equals is
        // called on date, so date must not be null.
        if (date.equals("1")) {
            msg += "周一";
        } else if (date.equals("2")) {
            msg += "周二";
        } else if (date.equals("3")) {
            msg += "周三";
        } else if (date.equals("4")) {
            msg += "周四";
        } else if (date.equals("5")) {
            msg += "周五";
        } else if (date.equals("6")) {
            msg += "周六";
        } else if (date.equals("7")) {
            msg += "周日";
        }
        // getWeekDays passes true for every item except the last, so the comma separates day
        // names. For "1,9,3" the result is "周一,,周三".
        if (isEndwithComma) {
            msg += ",";
        }
        return msg;

    }


    /**
     * 显示地址
     */

    public String getShowAddress() {

        // Priority order: a non-empty address is returned first. Otherwise, when pca is non-empty,
        // the result is detail_addr if it already contains pca, or pca + detail_addr if it does
        // not. Otherwise detail_addr is returned as is, even when it is null or empty. For pca
        // "广东省广州市" and detail_addr "天河路1号", the result is "广东省广州市天河路1号".
        String showAdress = null;
        if (!StringUtil.isEmpty(address)) {
            showAdress = address;
        } else if (!StringUtil.isEmpty(pca)) {
            // When pca is set but detail_addr is empty, showAdress stays null; pca is never
            // returned on its own.
            if (!StringUtil.isEmpty(detail_addr)) {
                // Containment, not a prefix match, decides whether the region text is already
                // present, so the region is never written twice.
                if (detail_addr.contains(pca)) {
                    showAdress = detail_addr;
                } else {
                    showAdress = pca + detail_addr;
                }
            }

        } else {
            showAdress = detail_addr;
        }
        return showAdress;
    }


    public String getAddress() {
        return address;
    }

    public String getDetail_addr() {
        return detail_addr;
    }

    public String getProvid() {
        return provid;
    }

    public String getCityid() {
        return cityid;
    }

    public String getAreaid() {
        return areaid;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public int getAuthorized() {
        return authorized;
    }

    public int getBusinessIf() {
        return businessIf;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getBusinessimg() {
        return businessimg;
    }


    public int getCol_condition() {
        return col_condition;
    }

    public int getCollectAmount() {
        return collectAmount;
    }

    public void setCollectAmount(int collectAmount) {
        this.collectAmount = collectAmount;
    }

    public ArrayList<String> getContact_list() {
        return contact_list;
    }

    public String getContacter() {
        return contacter;
    }

    public String getContacter_phone() {
        return contacter_phone;
    }


    public String getHprate() {
        return hprate;
    }

    public String getIdName_txt() {
        return idName_txt;
    }

    public String getInformation() {
        return information;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public int getIs_verify() {
        return is_verify;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLogo() {
        return logo;
    }

    public String getManager() {
        return manager;
    }

    public String getManagerback() {
        return managerback;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getPca() {
        return pca;
    }

    public String getPerson_business_txt() {
        return person_business_txt;
    }

    public ArrayList<ShopPic> getShopPic() {
        return shopPic;
    }

    public int getShopkeeper() {
        return shopkeeper;
    }

    /**
     * Returns true only when shopkeeper is exactly 1.
     */
    public boolean isShopkeeper() {
        return (shopkeeper == 1) ? true : false;
    }

    public StoreBrief getStoreBrief() {
        return storeBrief;
    }

    public ArrayList<StoreServiceTimesBean> getStoreServiceTimes() {
        return storeServiceTimes;
    }

    public int getStore_type() {
        return store_type;
    }

    public String getStore_url() {
        return store_url;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getStorename() {
        return storename;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUserid() {
        return userid;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setDetail_addr(String detail_addr) {
        this.detail_addr = detail_addr;
    }

    public void setProvid(String provid) {
        this.provid = provid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public void setAuthorized(int authorized) {
        this.authorized = authorized;
    }

    public void setBusinessIf(int businessIf) {
        this.businessIf = businessIf;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public void setBusinessimg(String businessimg) {
        this.businessimg = businessimg;
    }


    /**
     * 证件照路径
     */
    public String getCertImg() {
        return certImg;
    }

    public void setCertImg(String certImg) {
        this.certImg = certImg;
    }

    public void setCol_condition(int col_condition) {
        this.col_condition = col_condition;
    }

    public void setContact_list(ArrayList<String> contact_list) {
        this.contact_list = contact_list;
    }

    public void setContacter(String contacter) {
        this.contacter = contacter;
    }

    public void setContacter_phone(String contacter_phone) {
        this.contacter_phone = contacter_phone;
    }


    public void setHprate(String hprate) {
        this.hprate = hprate;
    }

    public void setIdName_txt(String idName_txt) {
        this.idName_txt = idName_txt;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public void setIs_verify(int is_verify) {
        this.is_verify = is_verify;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public void setManagerback(String managerback) {
        this.managerback = managerback;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public void setPca(String pca) {
        this.pca = pca;
    }

    public void setPerson_business_txt(String person_business_txt) {
        this.person_business_txt = person_business_txt;
    }

    public void setShopPic(ArrayList<ShopPic> shopPic) {
        this.shopPic = shopPic;
    }

    public void setShopkeeper(int shopkeeper) {
        this.shopkeeper = shopkeeper;
    }

    public void setStoreBrief(StoreBrief storeBrief) {
        this.storeBrief = storeBrief;
    }

    public void setStoreServiceTimes(ArrayList<StoreServiceTimesBean> storeServiceTimes) {
        this.storeServiceTimes = storeServiceTimes;
    }

    public void setStore_type(int store_type) {
        this.store_type = store_type;
    }

    public void setStore_url(String store_url) {
        this.store_url = store_url;
    }

    public void setStoreid(String storeid) {
        this.storeid = storeid;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * 当前店铺简介
     */
    public class StoreBrief implements Serializable {
        /**
         * StoreBrief is an inner class, not a static one, so each instance holds a reference to an
         * enclosing StoreDetailInfoBean, and Java serialization of a StoreBrief also writes that
         * enclosing object.
         */
        private String storeid;
        private String storename;
        private String userid;

        public String getStoreid() {
            return storeid;
        }

        public String getStorename() {
            return storename;
        }

        public String getUserid() {
            return userid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public void setStorename(String storename) {
            this.storename = storename;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }


    /**
     * 店铺图片
     */
    public class ShopPic implements Serializable {

        /**
         * ShopPic is also an inner class, so it carries a reference to its enclosing
         * StoreDetailInfoBean. operatime and spid are longs; the image fields are strings.
         */
        private long operatime;
        private long spid;
        private String storeid;
        private String storeimg;
        private String storetumb;

        public long getOperatime() {
            return operatime;
        }

        public long getSpid() {
            return spid;
        }

        public String getStoreid() {
            return storeid;
        }

        public String getStoreimg() {
            return storeimg;
        }

        public String getStoretumb() {
            return storetumb;
        }

        public void setOperatime(long operatime) {
            this.operatime = operatime;
        }

        public void setSpid(long spid) {
            this.spid = spid;
        }

        public void setStoreid(String storeid) {
            this.storeid = storeid;
        }

        public void setStoreimg(String storeimg) {
            this.storeimg = storeimg;
        }

        public void setStoretumb(String storetumb) {
            this.storetumb = storetumb;
        }
    }


    /**
     * 活动类型
     */
    public static class PromotionTypeList implements Serializable, Comparable<PromotionTypeList> {
        /**
         * A static nested class with public fields, so it can be created and deserialized without
         * an enclosing StoreDetailInfoBean.
         */
        public String promotionId;
        public int promotionType;
        public int hypothecateMoney;
        public int fullBuymoney;
        public int fullHypothecateMoney;
        public String promotionName;
        public String promotionImg;
        public String showPromtionMsg;
        public String giftSkuname;
        public String giftSkunum;
        public String giftSkuimg;

        /**
         * Orders ascending by fullHypothecateMoney, using the difference of the two values.
         * Comparing 50 with 100 gives -50, so the entry with 50 sorts first when the list is
         * sorted with Collections.sort.
         */
        @Override
        public int compareTo(PromotionTypeList o) {
            return this.fullHypothecateMoney - o.fullHypothecateMoney;
        }
    }

    /**
     * 店铺动态
     */
    public static class StoreDynamicList implements Serializable {
        /**
         * A plain holder for one store dynamic entry, with public fields and no accessors.
         */
        public int sdynamicid;
        public String content;
        public String title;
    }

    /**
     * A plain holder for one store notice, with public fields and no accessors, used as the
     * element type of noticeList.
     */
    public static class NoticeList implements Serializable {
        public int snoticeid;
        public String storeid;
        public String createtimeStr;
        public String url;
        public String title;
        public String noticeimg;

    }


    @Override
    public String toString() {
        // Lists most fields by name. nowIsBusiness, nextBusiness, the four class-level fields,
        // supportNoneBusiness, displayType, openSettingList and msg are not included. storeBrief
        // and the ShopPic entries print with Object's default toString, because those classes do
        // not override it.
        return "StoreDetailInfoBean{" +
                "address='" + address + '\'' +
                ", detail_addr='" + detail_addr + '\'' +
                ", provid='" + provid + '\'' +
                ", cityid='" + cityid + '\'' +
                ", areaid='" + areaid + '\'' +
                ", audit_status=" + audit_status +
                ", authorized=" + authorized +
                ", businessIf=" + businessIf +
                ", business_name='" + business_name + '\'' +
                ", businessimg='" + businessimg + '\'' +
                ", certImg='" + certImg + '\'' +
                ", col_condition=" + col_condition +
                ", collectAmount=" + collectAmount +
                ", contact_list=" + contact_list +
                ", contacter='" + contacter + '\'' +
                ", contacter_phone='" + contacter_phone + '\'' +
                ", customServerList=" + customServerList +
                ", hprate='" + hprate + '\'' +
                ", idName_txt='" + idName_txt + '\'' +
                ", information='" + information + '\'' +
                ", is_pay=" + is_pay +
                ", is_verify=" + is_verify +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", logo='" + logo + '\'' +
                ", manager='" + manager + '\'' +
                ", managerback='" + managerback + '\'' +
                ", merchant_name='" + merchant_name + '\'' +
                ", pca='" + pca + '\'' +
                ", person_business_txt='" + person_business_txt + '\'' +
                ", shopPic=" + shopPic +
                ", shopkeeper=" + shopkeeper +
                ", storeBrief=" + storeBrief +
                ", storeServiceTimes=" + storeServiceTimes +
                ", store_type=" + store_type +
                ", store_url='" + store_url + '\'' +
                ", storeid='" + storeid + '\'' +
                ", storename='" + storename + '\'' +
                ", telephone='" + telephone + '\'' +
                ", userid='" + userid + '\'' +
                ", sendTypeName='" + sendTypeName + '\'' +
                ", sendtypeid='" + sendtypeid + '\'' +
                ", sendFare='" + sendFare + '\'' +
                ", minOrderPrice='" + minOrderPrice + '\'' +
                ", monthOrderAmount='" + monthOrderAmount + '\'' +
                ", totalOrderAmount='" + totalOrderAmount + '\'' +
                ", memberAmount=" + memberAmount +
                ", score='" + score + '\'' +
                ", avgSendCostTime='" + avgSendCostTime + '\'' +
                ", contactPhoneList=" + contactPhoneList +
                ", shopPicList=" + shopPicList +
                ", promotionTypeList=" + promotionTypeList +
                ", storeDynamicList=" + storeDynamicList +
                ", storeServiceTimeList=" + storeServiceTimeList +
                ", noticeList=" + noticeList +
                ", sendHourStart='" + sendHourStart + '\'' +
                ", sendHourEnd='" + sendHourEnd + '\'' +
                ", sendIsAllday=" + sendIsAllday +
                ", sendConfigList=" + sendConfigList +
                '}';
    }

    /**
     * 判断店铺是否已实名审核
     */
    public boolean isStoreVerfy() {
        // True only when businessIf and audit_status are both 2; any other combination, including
        // the default zeros, gives false.
        boolean isVerfy = false;
        if (businessIf == 2) {
            if (audit_status == 2) {
                isVerfy = true;
            }
        }
        return isVerfy;

    }

    public String getSendHourStart() {
        return sendHourStart;
    }

    public void setSendHourStart(String sendHourStart) {
        this.sendHourStart = sendHourStart;
    }

    public String getSendHourEnd() {
        return sendHourEnd;
    }

    public void setSendHourEnd(String sendHourEnd) {
        this.sendHourEnd = sendHourEnd;
    }
}
