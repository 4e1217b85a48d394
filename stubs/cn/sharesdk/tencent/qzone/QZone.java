// Stand-in for ShareSDK (cn.sharesdk.tencent.qzone.QZone): only the platform name that the app compares share results with.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
