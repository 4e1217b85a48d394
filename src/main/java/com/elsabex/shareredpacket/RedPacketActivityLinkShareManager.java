/*
 * Supplies a randomly chosen title, text template and icon url for red-packet link shares from
 * three fixed arrays, through a lazily created single instance.
 */
package com.elsabex.shareredpacket;

import java.util.Random;

/**
 * 红包活动链接分享的随机标题、内容和图标
 */
public class RedPacketActivityLinkShareManager {

    private static RedPacketActivityLinkShareManager mInstance;
    private static String[] redPacketTheme = new String[]{"哇！又一个紅包！",
            "送你紅包，超值好物等你来抢！",
            "天降紅包已开抢，撒钱让你high，尽情去撒欢！",
            "集财撒钱大趴，就是现在！真金白银，拿到手软~"};

    /**
     * Each template holds one %s, which callers fill with the store name through String.format.
     */
    private static String[] redPacketContent = new String[]{
            "%s给您送了个大紅包，让你花得更少，过得更好！",
            "偷偷告诉你%s只给颜值高的人送紅包，不要错过此等好意啦！",
            "嘘寒问暖，不如来笔巨款！%s天降紅包撒钱啦！只要姿势好，紅包跑不了~~余额不多 点击速抢！",
            "福(hong)利(bao)界的\"扛把子\"%s大大大派福利，回馈用户还是紅包最实在！活动嗨不停，现金赚翻天，赶紧来戳！"
    };


    private static String[] redPacketIcon = new String[]{
            "http://images.example/Uploads/Public/images/redPacketSharPic/shar_pic_01.png",
            "http://images.example/Uploads/Public/images/redPacketSharPic/shar_pic_02.png",
            "http://images.example/Uploads/Public/images/redPacketSharPic/shar_pic_04.png"

    };

    /**
     * Double-checked creation: the lock is taken only while the instance is still null.
     */
    public static RedPacketActivityLinkShareManager getInstance() {
        if (mInstance == null) {
            synchronized (RedPacketActivityLinkShareManager.class) {
                if (mInstance == null) {
                    mInstance = new RedPacketActivityLinkShareManager();
                }

            }
        }
        return mInstance;
    }


    /**
     * Each getter makes a new Random and picks an index uniformly, so two calls may return the
     * same entry; nextInt(length) keeps the index in range, for example 0 to 3 for the four
     * titles.
     */
    public String getRandomTheme() {
        Random random = new Random();
        int i = random.nextInt(redPacketTheme.length);
        return redPacketTheme[i];
    }

    public String getRandomContent() {
        Random random = new Random();
        int i = random.nextInt(redPacketContent.length);
        return redPacketContent[i];
    }

    public String getRandomIcon() {
        Random random = new Random();
        int i = random.nextInt(redPacketIcon.length);
        return redPacketIcon[i];
    }

}
