package com.normelin.royal.util;

/**
 * 用于存放控件位置的工具类
 * 
 * */
public class ViewPositionUtil {
	/* 
	 * 分类的左边ListView刷新完成后，停止的位置
	 * */
	public static int classification_listView_position;
}
