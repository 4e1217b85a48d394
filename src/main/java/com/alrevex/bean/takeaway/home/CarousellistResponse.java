/*
 * Response for the home carousel, whose entries carry carouselid, image and banner urls, pca, sort
 * and title, all as strings.
 */
package com.alrevex.bean.takeaway.home;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

/**
 * 轮播图
 */
public class CarousellistResponse extends BaseMetaResponse {
	/**
	 * Starts as an empty list, so callers can iterate it even when no entries are filled in.
	 */
	public ArrayList<CarousellistResponseBody> body = new ArrayList();

	public static class CarousellistResponseBody {
		public String carouselid;
		public String carousel_url;
		public String pca;
		public String sort;
		public String bannerurl;
		public String title;
	}
}
