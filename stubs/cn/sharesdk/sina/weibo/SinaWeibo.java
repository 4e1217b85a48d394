// Stand-in for ShareSDK (cn.sharesdk.sina.weibo.SinaWeibo): only the platform name that the app compares share results with.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
