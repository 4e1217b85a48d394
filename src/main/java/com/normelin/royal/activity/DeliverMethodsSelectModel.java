/*
 * Holds, once per process and shared by the shipping screens, the last fetched way-list response
 * and the stored per-product way settings merged into it.
 */
package com.normelin.royal.activity;

import com.alrevex.bean.cityexpress.AllShippingListResponse;

import java.util.ArrayList;

/**
 * 商品发布：配送方式model
 */
public class DeliverMethodsSelectModel
{
	private static volatile DeliverMethodsSelectModel instance;

	private AllShippingListResponse response;
	private ArrayList<AllShippingListResponse.WayList> goodDetailBeanStoreSendWayList;

	/**
	 * Creates the single instance lazily. The volatile field and the second check under the lock
	 * keep two threads from each creating one.
	 */
	public static DeliverMethodsSelectModel getInstance()
	{
		if (instance == null)
		{
			synchronized (DeliverMethodsSelectModel.class)
			{
				if (instance == null)
				{
					instance = new DeliverMethodsSelectModel();
				}
			}
		}
		return instance;
	}

	private DeliverMethodsSelectModel()
	{
		goodDetailBeanStoreSendWayList = new ArrayList<>();
	}

	public AllShippingListResponse getResponse() {
		return response;
	}

	public void setResponse(AllShippingListResponse response) {
		this.response = response;
	}

	public ArrayList<AllShippingListResponse.WayList> getGoodDetailBeanStoreSendWayList() {
		return goodDetailBeanStoreSendWayList;
	}

	public void setGoodDetailBeanStoreSendWayList(ArrayList<AllShippingListResponse.WayList> goodDetailBeanStoreSendWayList) {
		this.goodDetailBeanStoreSendWayList = goodDetailBeanStoreSendWayList;
	}

	/**
	 * Drops the cached response so the next list screen fetches again. The stored list is emptied
	 * in place, so anyone holding that same list sees it emptied too.
	 */
	public void clean()
	{
		response = null;
		goodDetailBeanStoreSendWayList.clear();
	}
}
