package com.normelin.royal.moments.bean;

/**
 * 朋友圈动态的公开度
 * @ClassName Permission
 */
public class Permission {
	/**
	 * 公开
	 */
	public static final int PERMISSION_OPEN = 0;
	/**
	 * 私有
	 */
	public static final int PERMISSION_PRIVATE = 1;
	/**
	 * 部分公开
	 */
	public static final int PERMISSION_PART_OPEN = 2;
	/**
	 * 部分不公开
	 */
	public static final int PERMISSION_PART_PRIVATE = 3;
}
