package com.alrevex.bean.medias;

/**
 * Plain holder; folderId and folderName tie a photo to a SystemPhotoFolder entry.
 */
public class SystemPhoto {
	/**图片Id*/
	public int photoId;
	/**图片的路径*/
	public String filePath;
	/**缩略图*/
	public String thumbPath;
	/**所属文件夹Id*/
	public int folderId;
	/**所属文件夹名称*/
	public String folderName;
	/**最后修改时间*/
	public long modifyTime;
}
