/*
 * Holds, for the whole process, the members shown while editing a category, through one lazily
 * created instance. The edit screen reads and changes the list and clears it unless destroyed for
 * a configuration change.
 */
package com.elsabex.store.vip;

import com.elsabex.store.vip.bean.GridViewVipBean;

import java.util.ArrayList;

/**
 * <p>编辑标签数据模型</p>
 *
 */
public class EditTagModel {

	private static volatile EditTagModel instance;
	
	private EditTagModel(){
		this.vipList = new ArrayList<GridViewVipBean>();
	}

	public static EditTagModel getInstance()
	{
		// Double-checked locking on the class; volatile makes the finished instance visible to
		// other threads.
		if(instance==null)
		{
			synchronized (EditTagModel.class) {
				if(instance==null)
				{
					instance = new EditTagModel();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * 选中的vip列表
	 */
	private ArrayList<GridViewVipBean> vipList;
	/**
	 * Returns the live list, so changes made by callers change the model directly.
	 */
	public ArrayList<GridViewVipBean> getVipList() {
		return vipList;
	}
	public void setVipList(ArrayList<GridViewVipBean> vipList) {
		this.vipList = vipList;
	}
	
	/**
	 * 清楚实例占用的内存
	 */
	public void clear()
	{
		this.vipList.clear();
	}
	
}
