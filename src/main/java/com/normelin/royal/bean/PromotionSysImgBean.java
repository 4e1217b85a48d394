/*
 * Holds an image path, an int drawable id and a selection flag; they start at null, 0 and false
 * and change only through setters.
 */
package com.normelin.royal.bean;

public class PromotionSysImgBean
{
	private String imgPath;
	// 判断是否已选
	private boolean isSelector;
	private int drawableId;

	public String getImgPath()
	{
		return imgPath;
	}

	public void setImgPath(String imgPath)
	{
		this.imgPath = imgPath;
	}

	public boolean isSelector()
	{
		return isSelector;
	}

	public void setSelector(boolean isSelector)
	{
		this.isSelector = isSelector;
	}

	public int getDrawableId()
	{
		return drawableId;
	}

	public void setDrawableId(int drawableId)
	{
		this.drawableId = drawableId;
	}

}
