/*
 * Mutable holder for one photo folder's id, name, cover path and photo count, with one reserved
 * negative id.
 */
package com.alrevex.bean.medias;

public class SystemPhotoFolder {
	/**显示所有照片的文件夹Id*/
	public static final int ID_ALL_PHOTO = -1;
	/**文件夹Id*/
	public int folderId;
	/**文件夹名称*/
	public String folderName;
	/**文件夹封面的路径*/
	public String coverPath;
	/**文件夹里面图片的数量*/
	public int photoCount;
}
