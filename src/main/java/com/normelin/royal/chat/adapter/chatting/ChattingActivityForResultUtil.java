/*
 * Request codes that the chat screen passes to startActivityForResult, so each returning result
 * can be matched to the function that launched it.
 */
package com.normelin.royal.chat.adapter.chatting;

public class ChattingActivityForResultUtil {
    public static final int REQUESTCODE_FORWARD = 1;//转发

    public static final int REQUESTCODE_SELECT_SYSTEM_PHOTO = 2;//相册

    public static final int REQUESTCODE_POSITION = 3;//位置

    public static final int REQUESTCODE_RED_PACKET = 4;//红包

    public static final int REQUESTCODE_TAKE_VIDEO = 5;//拍摄视频

    /**
     * Used by takePicture when it starts the camera activity.
     */
    public static final int REQUESTCODE_TAKE_PHONE = 6;//拍照

    public static final int REQUESTCODE_COLLECT = 7;//收藏

    public static final int REQUESTCODE_AT = 10;//@

    public static final int REQUESTCODE_SELECT_VIDEO = 11;//选择本地视频

    public static final int REQUESTCODE_GROUP_FINISH = 12;//新建群组/选择群成员完成
}
