/*
 * Four no-argument callbacks, one per choice; implementers must define all of them.
 */
package com.normelin.royal.interfaces;

/*
 * 下拉选择回调
 * */
public interface MinePhotoPullDwon {

	public void viewChange();

	public void upLoading();

	public void newPhoto();

	public void photoGraph();
}
