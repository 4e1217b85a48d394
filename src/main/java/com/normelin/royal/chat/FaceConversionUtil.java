/*
 * Turns bracketed emoji codes in text into inline images. ParseData must run first: it reads the
 * "emoji" asset as a JSON array, pads it with face_delete entries to a multiple of 20 and splits
 * it into pages. Each page holds 20 entries plus a trailing delete entry, and a code-to-key map is
 * filled as it goes. getExpressionString finds [..] tokens, looks each up in that map and sets a
 * 25dp bitmap from assets xiao/<key>.png over it. addFace covers its whole text with one 30dp
 * image named by the code. Before ParseData the map is empty, so text comes back without images.
 */
package com.normelin.royal.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.normelin.royal.chat.bean.FaceBean;
import com.normelin.royal.tools.AppTools;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class FaceConversionUtil {
	/** 每一页表情的个数 */
	private int pageSize = 20;

	private static FaceConversionUtil conversionUtil;

	// 保存于内存中的表情HashMap
	private HashMap<String, String> emojiMap = new HashMap<String, String>();

	// 当前正在填充的一页表情
	private List<FaceBean> emojisList = new ArrayList<FaceBean>();
	// 每一页的表情   view
	private  List<List<FaceBean>> pageEmojisList = new ArrayList<List<FaceBean>>();

	/**
	 * Lazily created with no locking; the map and page lists live as long as this instance.
	 */
	public static FaceConversionUtil getInstace() {
		if (conversionUtil == null)
			conversionUtil = new FaceConversionUtil();

		return conversionUtil;
	}
	public  SpannableString getExpressionString(Context context,String text) {
		SpannableString spannableString = new SpannableString(text);
		// Matches a bracket pair with no ']' inside, e.g. "[smile]" in "hi[smile]!"; the pattern
		// has no letters, so CASE_INSENSITIVE changes nothing.
		Pattern sinaPatten = Pattern.compile("\\[[^\\]]+\\]",Pattern.CASE_INSENSITIVE); //表情的正则匹配[]
		try {
			// Any exception, such as a missing asset, is printed, and the text is returned with
			// whatever spans were set before it.
			dealExpression(context,spannableString,sinaPatten,0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return spannableString;
	}
	
 	public  SpannableString addFace(Context context, String code ,String text) {
 		
 		 // Null or empty text gives null rather than an empty span.
 		 if(TextUtils.isEmpty(text)){
 			 return null;
 		 }
 		
 		SpannableString spannableString = null;
		try {
			 
			// xiao/emoji_01.png
			Bitmap bitmap = decodeFaceAsset(context, code);
			bitmap = Bitmap.createScaledBitmap(bitmap, AppTools.dip2px(context, 30), AppTools.dip2px(context, 30), true);
			ImageSpan imageSpan = new ImageSpan(context, bitmap);
			spannableString = new SpannableString(text);
			// The span covers the whole text, so all of it shows as the single image.
			spannableString.setSpan(imageSpan, 0,
					text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return spannableString;
	}

	/**
	 * Each call finds the first mapped token at or after start, spans it, then recurses from its
	 * end with a fresh matcher and stops. For "[a]x[b]" the first call spans 0-3; the recursive
	 * call skips "[a]" because 0 < 3 and spans "[b]" at 4-7. Recursion depth grows with the number
	 * of emojis.
	 */
	private void dealExpression(Context context, SpannableString spannableString, Pattern patten, int start) throws Exception{
		
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			if (matcher.start() < start) {
				continue;
			}
			String assetsPath = emojiMap.get(key);
			// Tokens with no mapped asset stay as plain text.
			if(TextUtils.isEmpty(assetsPath) || AppTools.isEmptyString(assetsPath)){
				continue;
			}
			 
			// xiao/emoji_01.png
			Bitmap bitmap = decodeFaceAsset(context, assetsPath);
			bitmap = Bitmap.createScaledBitmap(bitmap, AppTools.dip2px(context, 25), AppTools.dip2px(context, 25), true);
			ImageSpan imageSpan = new ImageSpan(context, bitmap);
			int end = matcher.start() + key.length();
			// INCLUSIVE_EXCLUSIVE lets text inserted at the span's start join the span.
			spannableString.setSpan(imageSpan, matcher.start(), end,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// Recurse only when characters remain after this emoji.
			if (end < spannableString.length()) {
				// 如果整个字符串还未验证完
				dealExpression(context,spannableString, patten, end);
			}
			// Stop here: the recursive call has handled the rest of the text, or nothing was left.
			break;
		}
	}
		
	/**
	 * 分析 emoji 配置文件，得到表情与对应的资源文件map  
	 */
	public  void ParseData(Context context) {
		
		String mString = AppTools.getAssetsFile(context,"emoji");
		try {
			// Invalid JSON throws before the clears below, so data from an earlier parse stays in
			// place.
			JSONArray jsonArray = new JSONArray(mString);
			// Clearing lets repeated calls rebuild everything rather than append.
			emojisList.clear();
			pageEmojisList.clear();
			emojiMap.clear();
			
			// E.g. 45 entries: 45 % 20 = 5, so 15 delete entries are added, giving 60 entries and
			// three full pages.
			if(jsonArray.length()%pageSize!=0){
				int temp = jsonArray.length()%pageSize;
				for(int i=0;i<(pageSize-temp);i++){
					JSONObject node = new JSONObject();
					node.put("key", "face_delete");
					node.put("code", "face_delete");
					jsonArray.put(node);
				}	
			}
			
			for (int i= 0 ,len = jsonArray.length();i<len;i++) {
				FaceBean entity = new FaceBean(jsonArray.getJSONObject(i));
				emojisList.add(entity);
				//每pageSize 个表情 则添加一个删除按钮
				if(i>0 && (i+1)%pageSize == 0){
					FaceBean deleteFace = new FaceBean();
					deleteFace.setCode("face_delete");
					deleteFace.setKey("face_delete");
					emojisList.add(deleteFace);
					//添加到页面
					pageEmojisList.add(emojisList);
					// A fresh list keeps the page just added from being changed by later entries.
					emojisList = new ArrayList<FaceBean>();
				}
				
				
				// 放入hashMap
				emojiMap.put(entity.getCode(), entity.getKey());
			}
		} catch (JSONException e) {
			// A bad element partway through leaves the pages and map partly built.
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获得对应每页的表情列表
	 * */
	public  List<List<FaceBean>> getPageFaceList(){
		// Returns the live list, not a copy, and it is empty until ParseData succeeds.
		return pageEmojisList ;
	}

	/** Decodes xiao/<name>.png from the assets and closes the stream. */
	private static Bitmap decodeFaceAsset(Context context, String name) throws IOException {
		// A name such as "emoji_01" opens xiao/emoji_01.png.
		InputStream in = context.getAssets().open("xiao/" + name + ".png");
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}
}
