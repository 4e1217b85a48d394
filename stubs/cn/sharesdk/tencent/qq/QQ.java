// Stand-in for ShareSDK (cn.sharesdk.tencent.qq.QQ): only the platform name that the app compares share results with.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
