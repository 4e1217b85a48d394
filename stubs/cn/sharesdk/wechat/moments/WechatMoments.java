// Stand-in for ShareSDK (cn.sharesdk.wechat.moments.WechatMoments): only the platform name that the app compares share results with.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
