/*
 * Wraps the detail of one goods item as a single body object, next to the metadata inherited from
 * BaseMetaResponse. BodyBean gathers the category ids and name, tag, class, name, description,
 * prices per specification and images. It also holds lists of tags and classes, and media fields
 * exposed directly as public fields. It only holds data, and nothing here checks that the single
 * tag or class ids appear in those lists.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.util.List;

public class TakeAwayGoodsInfoResponse extends BaseMetaResponse {
	private BodyBean  body;

	public BodyBean getBody() {
		return body;
	}

	public void setBody(BodyBean body) {
		this.body = body;
	}

	/**
	 * Mixes private fields that have accessors with public fields at the end, so some values are
	 * set through setters and others by direct assignment on the same object.
	 */
	public static class BodyBean {
		/**
		 * 一级类目id
		 */
		private String newCateFatherid;
		/**
		 * 二级类目id
		 */
		private String newCateid;
		/**
		 * 二级类目name
		 */
		private String newCateName;
		/**商品标签ID*/
		private long goodstagid;
		//商品标签名
		private String goodstagName;
		//商品ID
		private long goodsid;
		//商品名称
		private String goodsName;
		//是否可以复制
		private String canCopy;
		//分类ID
		private long classid;
		//商品描述
		private String goodsDesc;
		//分类名称
		private String className;
		//价格列表
		private List<TakeAwaySpecificationBean> speciList;
		//图片列表
		private List<String> imgList;
		//主图
		private String mainPic;

		/**
		 * These lists hold whole TakeAwayGoodsTagBean and TakeAwayGoodsCategoryBean entries,
		 * separate from the single goodstagid and classid above, which are longs.
		 */
		private List<TakeAwayGoodsTagBean> tagList;
		private List<TakeAwayGoodsCategoryBean> classList;

		/**
		 * 规格选择（Json）例如 {"全麦面包[1]":"小份[5]","健康色拉[2]":"默认[6]"}
		 */
		private String speciJson;

		public String getNewCateFatherid() {
			return newCateFatherid;
		}

		public void setNewCateFatherid(String newCateFatherid) {
			this.newCateFatherid = newCateFatherid;
		}

		public String getNewCateid() {
			return newCateid;
		}

		public void setNewCateid(String newCateid) {
			this.newCateid = newCateid;
		}

		public String getNewCateName() {
			return newCateName;
		}

		public void setNewCateName(String newCateName) {
			this.newCateName = newCateName;
		}

		/**
		 * Returns the selection text unparsed, so callers must parse it themselves, and it is null
		 * when no selection was set.
		 */
		public String getSpeciJson() {
			return speciJson;
		}

		public void setSpeciJson(String speciJson) {
			this.speciJson = speciJson;
		}

		/**
		 * canCopy is text rather than a boolean, so callers compare its string value.
		 */
		public String getCanCopy() {
			return canCopy;
		}

		public void setCanCopy(String canCopy) {
			this.canCopy = canCopy;
		}

		public long getClassid() {
			return classid;
		}

		public void setClassid(long classid) {
			this.classid = classid;
		}

		public String getClassName() {
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}

		public long getGoodstagid() {
			return goodstagid;
		}

		public void setGoodstagid(long goodstagid) {
			this.goodstagid = goodstagid;
		}

		public String getGoodstagName() {
			return goodstagName;
		}

		public void setGoodstagName(String goodstagName) {
			this.goodstagName = goodstagName;
		}

		public String getGoodsDesc() {
			return goodsDesc;
		}

		public void setGoodsDesc(String goodsDesc) {
			this.goodsDesc = goodsDesc;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public long getGoodsid() {
			return goodsid;
		}

		public void setGoodsid(long goodsid) {
			this.goodsid = goodsid;
		}

		public String getMainPic() {
			return mainPic;
		}

		public void setMainPic(String mainPic) {
			this.mainPic = mainPic;
		}

		public List<String> getImgList() {
			return imgList;
		}

		public void setImgList(List<String> imgList) {
			this.imgList = imgList;
		}

		public List<TakeAwaySpecificationBean> getSpeciList() {
			return speciList;
		}

		public void setSpeciList(List<TakeAwaySpecificationBean> speciList) {
			this.speciList = speciList;
		}

		public List<TakeAwayGoodsTagBean> getTagList() {
			return tagList;
		}

		public void setTagList(List<TakeAwayGoodsTagBean> tagList) {
			this.tagList = tagList;
		}

		public List<TakeAwayGoodsCategoryBean> getClassList() {
			return classList;
		}

		public void setClassList(List<TakeAwayGoodsCategoryBean> classList) {
			this.classList = classList;
		}

		/**
		 * moreImg is a single String while moreImgList is a list; this class keeps the two apart
		 * and never fills one from the other, so either may be set alone.
		 */
		public String moreImg;
		public String videoUrl;
		public String videoImg;
		public String goodsDetail;
		public List<String> moreImgList;

	}
}
