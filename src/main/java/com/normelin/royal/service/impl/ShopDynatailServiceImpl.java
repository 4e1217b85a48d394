/*
 * Parses a dynamic-detail server response into a ShopDynamicDetailBean, and returns null unless
 * the signature check passes and the meta code is 200. Gson binds the body object first. Its
 * "allgoods" array and "review" comment tree are then parsed by hand and attached to that bean.
 * Each top-level review gets one flat list of replies, where each reply is followed by its own
 * replies, and every entry carries the parent id and parent receiver id of the comment it answers.
 */
package com.normelin.royal.service.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.bean.ShopDynamicDetailBean;
import com.normelin.royal.bean.ShopDynatailCommentBean;
import com.normelin.royal.service.ShopDynatailService;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.SignUtil;
import com.alrevex.bean.hotsale.HomePageGoodsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopDynatailServiceImpl implements ShopDynatailService {

	@Override
	public ShopDynamicDetailBean loadDynamicDetail(String body)
			throws JSONException {
		Gson gson = new Gson();

		// A failing check skips all parsing and falls through to the null return at the end.
		if (SignUtil.isSuccessful(body)) {

			JSONObject json = new JSONObject(body);
			String metaStr = json.optString("meta");

			ResponMetaBean meta = gson.fromJson(metaStr, ResponMetaBean.class);

			// A null meta, or any code other than 200, also leads to the null return.
			if (meta != null && meta.getCode() == 200) {
				// getJSONObject throws JSONException when "body" is missing, and that exception
				// reaches the caller instead of a null return.
				final JSONObject body_json = json.getJSONObject("body");
				ShopDynamicDetailBean newBean = gson.fromJson(
						body_json.toString(),
						new TypeToken<ShopDynamicDetailBean>() {
						}.getType());

				// isNull is true both when the key is absent and when it holds JSON null, so the
				// goods list is built only when a real value is present.
				if (!body_json.isNull("allgoods")) {
					List<HomePageGoodsBean> newGoodsList = new ArrayList<HomePageGoodsBean>();// 推荐商品列表

					JSONArray goodsArray = body_json.optJSONArray("allgoods");
					for (int i = 0; i < goodsArray.length(); i++) {
						JSONObject objItem = goodsArray.optJSONObject(i);

						HomePageGoodsBean objGoods = new HomePageGoodsBean(
								objItem);
						newGoodsList.add(objGoods);
					}

					// The parsed list is attached only when Gson produced a bean; otherwise the
					// work is dropped and null is returned.
					if (newBean != null) {
						newBean.setGoodsList(newGoodsList);
					}
				}

				if (!body_json.isNull("review")) {// 解析评论

					List<ShopDynatailCommentBean> newCommentList = new ArrayList<ShopDynatailCommentBean>();

					JSONArray commentArray = body_json.optJSONArray("review");

					for (int i = 0; i < commentArray.length(); i++) {
						JSONObject sonObj = commentArray.optJSONObject(i);
						ShopDynatailCommentBean newComment = new ShopDynatailCommentBean(
								sonObj);

						if (!sonObj.isNull("son")) {
							JSONArray sonArray = sonObj.optJSONArray("son");

							List<ShopDynatailCommentBean> newchidComment = new ArrayList<ShopDynatailCommentBean>();// 子评论列表

							for (int j = 0; j < sonArray.length(); j++) {
								JSONObject sonCommentObj = sonArray
										.optJSONObject(j);
								ShopDynatailCommentBean sonComment = new ShopDynatailCommentBean(
										sonCommentObj);

								// A second-level reply takes the top-level comment's id, sender
								// name and receiver id as its parent fields.
								sonComment.setParentid(newComment
										.getAreviewid());
								sonComment.setParentName(newComment
										.getSendername());
								sonComment.setParentReceverid(newComment
										.getReceverid());

								// When the reply names a receiver, its shown sender becomes sender
								// + "回复" + receiver, e.g. sender A and receiver B give "A回复B".
								// Without a receiver the plain sender name stays.
								if (!AppTools.isEmptyString(sonComment
										.getReceviername())) {
									String senderName = sonComment
											.getSendername()
											+ "回复"
											+ sonComment.getReceviername();
									sonComment.setSenderName(senderName);
								}
								// The reply is added before its own replies, so the flat list
								// reads each parent followed by its children.
								newchidComment.add(sonComment);

								// 孙评论
								if (!sonCommentObj.isNull("son")) {
									JSONArray sunarray = sonCommentObj
											.optJSONArray("son");

									for (int k = 0; k < sunarray.length(); k++) {
										JSONObject sunobj = sunarray
												.optJSONObject(k);
										ShopDynatailCommentBean sunComment = new ShopDynatailCommentBean(
												sunobj);

										String sendername = sunComment
												.getSendername();
										// This format puts spaces around 回复, giving "A 回复 B" for
										// sender A and receiver B. It is applied only when a
										// receiver name is present.
										String senderfm = sendername
												+ " 回复 "
												+ sunComment.getReceviername();

										if (!AppTools.isEmptyString(sunComment
												.getReceviername())) {
											sunComment.setSenderName(senderfm);
										}
										// The parent id and parent receiver id come from the
										// second-level reply this comment answers, not from the
										// top-level review.
										sunComment.setParentid(sonComment
												.getAreviewid());
										sunComment.setParentName(sendername);

										sunComment.setParentReceverid(sonComment
												.getReceverid());

										// Third-level replies go into the same flat list as
										// second-level ones, not into a nested list.
										newchidComment.add(sunComment);
									}
								}
							}

							// Only comments that have a "son" value get a child list set.
							newComment.setChildCommentList(newchidComment);
						}

						newCommentList.add(newComment);
					}

					if (newBean != null) {
						newBean.setCommentList(newCommentList);
					}
				}

				return newBean;
			}
		}

		return null;
	}

}
