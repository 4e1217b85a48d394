/*
 * Three no-argument callbacks, none passing data; implementers must define all three.
 */
package com.normelin.royal.interfaces;

public interface Mine_Son_Pull_Down {

	public void editPhoto();

	public void manage();

	public void uploading();
}
