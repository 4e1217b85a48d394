// Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat): only the platform name that the app compares share results with.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
