/*
 * Renders a list of collected chat messages, one row per ChatMessageCollectionBean, choosing among
 * nine row layouts by how many messages an entry holds and by their msgtype strings.
 * getItemViewType maps each entry to one of the TYPE_ constants. getView then inflates or recycles
 * the matching layout with its view holder, fills the shared header (sender avatar, name and
 * collect time) and the body for that type, and finally calls displayLabel for the entry's label
 * strip. Pictures load through the Universal Image Loader singleton with two option sets built
 * once in the constructor, while some video thumbnails are decoded directly from a local file.
 * Label taps go, with the row position, to an optional OnLabelClickListener.
 */
package com.normelin.royal.chat.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.FaceConversionUtil;
import com.normelin.royal.chat.bean.ChatMessageCollectionBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.FileUtils;
import com.normelin.royal_home.R;
import com.elsabex.util.AppStrUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.widget.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class ChatCollectAdapter extends BaseAdapter {

	/**
	 * View type ids must stay within 0..8, because ListView requires every getItemViewType result
	 * to be below getViewTypeCount. Type 0 is also the fallback for entries with no messages or an
	 * unknown single msgtype, since BaseAdapter.getItemViewType returns 0.
	 */
	public final static int TYPE_SINGLE_TEXT = 0;
	public final static int TYPE_SINGLE_IMAGE = 1;
	public final static int TYPE_SINGLE_MOVIE = 2;
	public final static int TYPE_SINGLE_VOICE = 3;
	public final static int TYPE_SINGLE_URL = 4;
	public final static int TYPE_SINGLE_POSITION = 5;
	public final static int TYPE_MULTIPLE_TEXT = 6;
	public final static int TYPE_MULTIPLE_IMAGE = 7;
	public final static int TYPE_SINGLE_FILE = 8;

	/**
	 * The backing list is held by reference and getAdapterList hands out this same instance, so
	 * edits made through it show only after notifyDataSetChanged.
	 */
	private ArrayList<ChatMessageCollectionBean> adapterList;
	/**
	 * Rectangular placeholder options, used for message pictures, url previews and video
	 * thumbnails loaded from a url.
	 */
	private DisplayImageOptions options_avatar = null;
	/**
	 * Circular placeholder options, used only for sender avatars in the row header.
	 */
	private DisplayImageOptions options_circle_avatar = null;
	private Context context;

	public ChatCollectAdapter(Context context) {
		super();
		this.context = context;
		// Starts with an empty list so getCount returns 0 before setAdapterList is called.
		adapterList = new ArrayList<ChatMessageCollectionBean>();
		// Both option sets are built once here and reused for every row.
		initImageOptions();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<ChatMessageCollectionBean> getAdapterList() {
		return adapterList;
	}

	/**
	 * Replaces the reference without notifying the view, so call notifyDataSetChanged afterward. A
	 * null list would make getCount throw.
	 */
	public void setAdapterList(ArrayList<ChatMessageCollectionBean> adapterList) {
		this.adapterList = adapterList;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return (0 to 8). ListView
		// sizes its recycled-view pools from this, so a new type means raising this count.
		return 9;
	}

	@Override
	public int getItemViewType(int position) {
		// Single messages map by msgtype; two or more map to multiple-image if either of the first
		// two is an image or movie and to multiple-text otherwise; a null or empty list takes the
		// default. Example: [text, movie, image] finds movie at index 1 and gives
		// TYPE_MULTIPLE_IMAGE (7).
		int itemViewType = 0;
		ChatMessageCollectionBean info = getItem(position);
		if (info.sendMsgBeanNewList != null && info.sendMsgBeanNewList.size() == 1) {
			SendMsgBeanNew msgBean = info.sendMsgBeanNewList.get(0);
			if ("text".equals(msgBean.getMsgtype())) {
				itemViewType = TYPE_SINGLE_TEXT;
			} else if ("image".equals(msgBean.getMsgtype())) {
				itemViewType = TYPE_SINGLE_IMAGE;
			} else if ("movie".equals(msgBean.getMsgtype())) {
				itemViewType = TYPE_SINGLE_MOVIE;
			} else if ("voice".equals(msgBean.getMsgtype())) {
				itemViewType = TYPE_SINGLE_VOICE;
			} else if ("url".equals(msgBean.getMsgtype())) {
				itemViewType = TYPE_SINGLE_URL;
			} else if ("position".equals(msgBean.getMsgtype())) {
				itemViewType = TYPE_SINGLE_POSITION;
			} else if ("file".equals(msgBean.getMsgtype())) {
				itemViewType = TYPE_SINGLE_FILE;
			} else {
				// An unrecognised single msgtype gets 0 from BaseAdapter and is drawn with the
				// single-text layout, which shows its content.
				itemViewType = super.getItemViewType(position);
			}

		} else if (info.sendMsgBeanNewList != null && info.sendMsgBeanNewList.size() > 1) {
			boolean hasPic = false;
			// Only the first two messages are inspected because the multiple layouts show only
			// those two, and size > 1 ensures both indices exist. Example: [text, text, image]
			// gives TYPE_MULTIPLE_TEXT because the image is third.
			for (int i = 0; i < 2; i++) {
				if ("image".equals(info.sendMsgBeanNewList.get(i).getMsgtype())
						|| "movie".equals(info.sendMsgBeanNewList.get(i).getMsgtype())) {
					hasPic = true;
					break;
				}
			}
			itemViewType = hasPic ? TYPE_MULTIPLE_IMAGE : TYPE_MULTIPLE_TEXT;
		} else {
			// Null or empty lists land here as type 0. The text branch of getView copes with this
			// by null-checking the first message.
			itemViewType = super.getItemViewType(position);
		}
		return itemViewType;
	}

	@Override
	public int getCount() {
		return adapterList.size();
	}

	@Override
	public ChatMessageCollectionBean getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Computed once and used by both switches, so the holder bound in the first always matches
		// the branch that fills it in the second. ListView only passes back a convertView made for
		// the same type, so the tag casts below hold.
		final int type = getItemViewType(position);
		// After the first switch, only the holder for this row's type is non-null, and the second
		// switch uses just that one.
		TextViewHolder textViewHolder = null;
		ImageViewHolder imageViewHolder = null;
		MovieViewHolder movieViewHolder = null;
		VoiceViewHolder voiceViewHolder = null;
		UrlViewHolder urlViewHolder = null;
		PositionViewHolder positionViewHolder = null;
		MultipleTextViewHolder multipleTextViewHolder = null;
		MultipleImageViewHolder multipleImageViewHolder = null;
		FileViewHolder fileViewHolder = null;
		switch (type) {
		case TYPE_SINGLE_TEXT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_single_text_item_layout, parent, false);
				textViewHolder = new TextViewHolder();
				// The avatar id comes from another library's R class rather than the app's R.
				textViewHolder.item_icon = (RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				textViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				textViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				textViewHolder.item_content = (TextView) convertView.findViewById(R.id.item_content);
				textViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				textViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				// The holder is kept in the tag so a recycled row skips the findViewById lookups.
				convertView.setTag(textViewHolder);
			} else {
				textViewHolder = (TextViewHolder) convertView.getTag();
			}
			break;
		case TYPE_SINGLE_IMAGE:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_single_image_item_layout, parent, false);
				imageViewHolder = new ImageViewHolder();
				imageViewHolder.item_icon = (RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				imageViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				imageViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				imageViewHolder.item_content = (ImageView) convertView.findViewById(R.id.item_content);
				imageViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				imageViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(imageViewHolder);
			} else {
				imageViewHolder = (ImageViewHolder) convertView.getTag();
			}
			break;
		case TYPE_SINGLE_MOVIE:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_single_movie_item_layout, parent, false);
				movieViewHolder = new MovieViewHolder();
				movieViewHolder.item_icon = (RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				movieViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				movieViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				movieViewHolder.item_content = (ImageView) convertView.findViewById(R.id.item_content);
				movieViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				movieViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(movieViewHolder);
			} else {
				movieViewHolder = (MovieViewHolder) convertView.getTag();
			}
			break;
		case TYPE_SINGLE_VOICE:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_single_voice_item_layout, parent, false);
				voiceViewHolder = new VoiceViewHolder();
				voiceViewHolder.item_icon = (RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				voiceViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				voiceViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				voiceViewHolder.item_voice_content = (TextView) convertView.findViewById(R.id.item_voice_content);
				voiceViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				voiceViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(voiceViewHolder);
			} else {
				voiceViewHolder = (VoiceViewHolder) convertView.getTag();
			}
			break;
		case TYPE_SINGLE_URL:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_single_url_item_layout, parent, false);
				urlViewHolder = new UrlViewHolder();
				urlViewHolder.item_icon = (RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				urlViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				urlViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				urlViewHolder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
				urlViewHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
				urlViewHolder.item_content = (TextView) convertView.findViewById(R.id.item_content);
				urlViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				urlViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(urlViewHolder);
			} else {
				urlViewHolder = (UrlViewHolder) convertView.getTag();
			}
			break;
		case TYPE_SINGLE_POSITION:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_single_position_item_layout, parent, false);
				positionViewHolder = new PositionViewHolder();
				positionViewHolder.item_icon = (RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				positionViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				positionViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				positionViewHolder.item_position_title = (TextView) convertView.findViewById(R.id.item_position_title);
				positionViewHolder.item_position_content = (TextView) convertView.findViewById(R.id.item_position_content);
				positionViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				positionViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(positionViewHolder);
			} else {
				positionViewHolder = (PositionViewHolder) convertView.getTag();
			}
			break;
		case TYPE_MULTIPLE_TEXT:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_multiple_text_item_layout, parent, false);
				multipleTextViewHolder = new MultipleTextViewHolder();
				multipleTextViewHolder.item_icon = (RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				multipleTextViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				multipleTextViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				multipleTextViewHolder.item_title1 = (TextView) convertView.findViewById(R.id.item_title1);
				multipleTextViewHolder.item_content1 = (TextView) convertView.findViewById(R.id.item_content1);
				multipleTextViewHolder.item_title2 = (TextView) convertView.findViewById(R.id.item_title2);
				multipleTextViewHolder.item_content2 = (TextView) convertView.findViewById(R.id.item_content2);
				multipleTextViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				multipleTextViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(multipleTextViewHolder);
			} else {
				multipleTextViewHolder = (MultipleTextViewHolder) convertView.getTag();
			}
			break;
		case TYPE_MULTIPLE_IMAGE:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_multiple_image_item_layout, parent, false);
				multipleImageViewHolder = new MultipleImageViewHolder();
				multipleImageViewHolder.item_icon = (RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				multipleImageViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				multipleImageViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				multipleImageViewHolder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
				multipleImageViewHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
				multipleImageViewHolder.item_content = (TextView) convertView.findViewById(R.id.item_content);
				multipleImageViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				multipleImageViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(multipleImageViewHolder);
			} else {
				multipleImageViewHolder = (MultipleImageViewHolder) convertView.getTag();
			}
			break;
		case TYPE_SINGLE_FILE:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_single_file_item_layout, parent, false);
				fileViewHolder = new FileViewHolder();
				fileViewHolder.item_icon = (RoundedImageView) convertView.findViewById(com.alrevex.api.R.id.item_icon);
				fileViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				fileViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				fileViewHolder.tag_image = (ImageView) convertView.findViewById(R.id.tag_image);
				fileViewHolder.item_file_title = (TextView) convertView.findViewById(R.id.item_file_title);
				fileViewHolder.item_file_content = (TextView) convertView.findViewById(R.id.item_file_content);
				fileViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				fileViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(fileViewHolder);
			} else {
				fileViewHolder = (FileViewHolder) convertView.getTag();
			}
			break;
		// Not reached, because getItemViewType returns only the nine constants above.
		default:
			break;
		}

		ChatMessageCollectionBean info = getItem(position);
		switch (type) {
		case TYPE_SINGLE_TEXT:
			// Type 0 also covers entries with a null or empty list, so the first message may be
			// absent. In that case an empty string is converted and shown.
			SendMsgBeanNew msgBean1 = (info.sendMsgBeanNewList != null && !info.sendMsgBeanNewList.isEmpty())
					? info.sendMsgBeanNewList.get(0) : null;
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(info.userIcon), textViewHolder.item_icon, options_circle_avatar);
			textViewHolder.item_name.setText(info.userName);
			// collectionTime is turned into a string before being handed to
			// AppStrUtil.formatDateGap for the header time.
			textViewHolder.item_time.setText(AppStrUtil.formatDateGap(info.collectionTime + ""));
			// The content becomes a SpannableString through FaceConversionUtil before being set,
			// so expression spans are rendered rather than raw text.
			SpannableString spannableStrings = FaceConversionUtil.getInstace().getExpressionString(context, msgBean1 != null ? msgBean1.getContent() : "");
			textViewHolder.item_content.setText(spannableStrings);
			displayLabel(info.collectionLabel, textViewHolder.item_label, textViewHolder.labellay, position);
			break;
		case TYPE_SINGLE_IMAGE:
			// getItemViewType gives this type only when the list has exactly one message, so index
			// 0 exists.
			SendMsgBeanNew msgBean2 = info.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(info.userIcon), imageViewHolder.item_icon, options_circle_avatar);
			imageViewHolder.item_name.setText(info.userName);
			imageViewHolder.item_time.setText(AppStrUtil.formatDateGap(info.collectionTime + ""));
			// ChatUtil.getFilePath supplies the picture location. An empty result shows the
			// rectangular empty-uri placeholder through displayMyImage.
			displayMyImage(ChatUtil.getFilePath(msgBean2), imageViewHolder.item_content);
			displayLabel(info.collectionLabel, imageViewHolder.item_label, imageViewHolder.labellay, position);
			break;
		case TYPE_SINGLE_MOVIE:
			SendMsgBeanNew msgBean3 = info.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(info.userIcon), movieViewHolder.item_icon, options_circle_avatar);
			movieViewHolder.item_name.setText(info.userName);
			movieViewHolder.item_time.setText(AppStrUtil.formatDateGap(info.collectionTime + ""));
			displayMovieThumbPic(msgBean3, movieViewHolder.item_content);
			displayLabel(info.collectionLabel, movieViewHolder.item_label, movieViewHolder.labellay, position);
			break;
		case TYPE_SINGLE_VOICE:
			SendMsgBeanNew msgBean4 = info.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(info.userIcon), voiceViewHolder.item_icon, options_circle_avatar);
			voiceViewHolder.item_name.setText(info.userName);
			voiceViewHolder.item_time.setText(AppStrUtil.formatDateGap(info.collectionTime + ""));
			// The content is shown with the seconds unit appended, e.g. "5" becomes "5秒".
			voiceViewHolder.item_voice_content.setText(msgBean4.getContent() + "秒");
			displayLabel(info.collectionLabel, voiceViewHolder.item_label, voiceViewHolder.labellay, position);
			break;
		case TYPE_SINGLE_URL:
			SendMsgBeanNew msgBean5 = info.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(info.userIcon), urlViewHolder.item_icon, options_circle_avatar);
			urlViewHolder.item_name.setText(info.userName);
			urlViewHolder.item_time.setText(AppStrUtil.formatDateGap(info.collectionTime + ""));
			// The url preview picture comes from the message's filepath field and uses the
			// rectangular options.
			ImageLoader.getInstance().displayImage(msgBean5.getFilepath(), urlViewHolder.item_image, options_avatar);
			urlViewHolder.item_title.setText(msgBean5.getTitle());
			// Content equal to the placeholder literal "未填写" is treated like null. Text is always
			// set, including the empty case, so a recycled row never keeps the previous row's
			// text.
			if (msgBean5.getContent() != null && !"未填写".equals(msgBean5.getContent())) {
				urlViewHolder.item_content.setText(msgBean5.getContent());
			} else {
				urlViewHolder.item_content.setText("");
			}
			displayLabel(info.collectionLabel, urlViewHolder.item_label, urlViewHolder.labellay, position);
			break;
		case TYPE_SINGLE_POSITION:
			SendMsgBeanNew msgBean6 = info.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(info.userIcon), positionViewHolder.item_icon, options_circle_avatar);
			positionViewHolder.item_name.setText(info.userName);
			positionViewHolder.item_time.setText(AppStrUtil.formatDateGap(info.collectionTime + ""));
			// The empty-text branch clears text left behind by a recycled row.
			if (msgBean6.getContent() != null) {
				positionViewHolder.item_position_content.setText(msgBean6.getContent());
			} else {
				positionViewHolder.item_position_content.setText("");
			}
			displayLabel(info.collectionLabel, positionViewHolder.item_label, positionViewHolder.labellay, position);
			break;
		case TYPE_MULTIPLE_TEXT:
			// This type requires more than one message, so indices 0 and 1 exist. Each of the two
			// is shown as its chatname title above a summary from checkMultipleText.
			SendMsgBeanNew msgBean7 = info.sendMsgBeanNewList.get(0);
			SendMsgBeanNew msgBean8 = info.sendMsgBeanNewList.get(1);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(info.userIcon), multipleTextViewHolder.item_icon,
					options_circle_avatar);
			multipleTextViewHolder.item_name.setText(info.userName);
			multipleTextViewHolder.item_time.setText(AppStrUtil.formatDateGap(info.collectionTime + ""));
			multipleTextViewHolder.item_title1.setText(msgBean7.getChatname());
			multipleTextViewHolder.item_content1.setText(checkMultipleText(msgBean7));
			multipleTextViewHolder.item_title2.setText(msgBean8.getChatname());
			multipleTextViewHolder.item_content2.setText(checkMultipleText(msgBean8));
			displayLabel(info.collectionLabel, multipleTextViewHolder.item_label, multipleTextViewHolder.labellay, position);
			break;
		case TYPE_MULTIPLE_IMAGE:
			SendMsgBeanNew msgBean9 = info.sendMsgBeanNewList.get(0);
			SendMsgBeanNew msgBean10 = info.sendMsgBeanNewList.get(1);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(info.userIcon), multipleImageViewHolder.item_icon,
					options_circle_avatar);
			multipleImageViewHolder.item_name.setText(info.userName);
			multipleImageViewHolder.item_time.setText(AppStrUtil.formatDateGap(info.collectionTime + ""));
			// Branch order picks the picture: the first message wins if it is an image or movie,
			// otherwise the second. The other message gives the title and summary. Example: [text,
			// image] takes the third branch, with the picture from index 1 and the text from index
			// 0. getItemViewType ensures one of the four branches matches.
			if ("image".equals(msgBean9.getMsgtype())) {
				displayMyImage(ChatUtil.getFilePath(msgBean9), multipleImageViewHolder.item_image);
				// The title here is resolved by getHeadName through the chat cache, unlike the
				// multiple-text layout, which uses chatname.
				multipleImageViewHolder.item_title.setText(getHeadName(msgBean10));
				multipleImageViewHolder.item_content.setText(checkMultipleImage(msgBean10));
			} else if ("movie".equals(msgBean9.getMsgtype())) {
				displayMovieThumbPic(msgBean9, multipleImageViewHolder.item_image);
				multipleImageViewHolder.item_title.setText(getHeadName(msgBean10));
				multipleImageViewHolder.item_content.setText(checkMultipleImage(msgBean10));
			} else if ("image".equals(msgBean10.getMsgtype())) {
				displayMyImage(ChatUtil.getFilePath(msgBean10), multipleImageViewHolder.item_image);
				multipleImageViewHolder.item_title.setText(getHeadName(msgBean9));
				multipleImageViewHolder.item_content.setText(checkMultipleImage(msgBean9));
			} else if ("movie".equals(msgBean10.getMsgtype())) {
				displayMovieThumbPic(msgBean10, multipleImageViewHolder.item_image);
				multipleImageViewHolder.item_title.setText(getHeadName(msgBean9));
				multipleImageViewHolder.item_content.setText(checkMultipleImage(msgBean9));
			}
			displayLabel(info.collectionLabel, multipleImageViewHolder.item_label, multipleImageViewHolder.labellay, position);
			break;
		case TYPE_SINGLE_FILE:
			SendMsgBeanNew msgBean_file = info.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(info.userIcon), fileViewHolder.item_icon,
					options_circle_avatar);
			fileViewHolder.item_name.setText(info.userName);
			fileViewHolder.item_time.setText(AppStrUtil.formatDateGap(info.collectionTime + ""));
			// The icon is chosen from the file path's type by showFileLogo.
			showFileLogo(msgBean_file.getFilepath(), fileViewHolder.tag_image);
			// The message content fills item_file_title and the message title fills
			// item_file_content. Each falls back to an empty string so a recycled row is cleared.
			if (msgBean_file.getContent() != null && !msgBean_file.getContent().isEmpty()) {
				fileViewHolder.item_file_title.setText(msgBean_file.getContent());
			} else {
				fileViewHolder.item_file_title.setText("");
			}
			if (msgBean_file.getTitle() != null && !msgBean_file.getTitle().isEmpty()) {
				fileViewHolder.item_file_content.setText(msgBean_file.getTitle());
			} else {
				fileViewHolder.item_file_content.setText("");
			}
			displayLabel(info.collectionLabel, fileViewHolder.item_label, fileViewHolder.labellay, position);
			break;
		}
		return convertView;
	}

	private void initImageOptions() {
		// The two option sets differ only in their placeholder drawable, rectangular here and
		// circular below. Both cache in memory and on disk, so rows scrolled back into view reuse
		// the loaded images.
		options_avatar = new DisplayImageOptions.Builder().showImageOnLoading(com.alrevex.api.R.drawable.app_rect_image_load_def)
				.showImageForEmptyUri(com.alrevex.api.R.drawable.app_rect_image_load_def).showImageOnFail(com.alrevex.api.R.drawable.app_rect_image_load_def)
				.cacheInMemory(true).cacheOnDisk(true).build();
		options_circle_avatar = new DisplayImageOptions.Builder().showImageOnLoading(com.alrevex.api.R.drawable.app_circle_image_load_def)
				.showImageForEmptyUri(com.alrevex.api.R.drawable.app_circle_image_load_def).showImageOnFail(com.alrevex.api.R.drawable.app_circle_image_load_def)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	// 显示图片
	private void displayMyImage(String path, ImageView imgView) {
		// An empty path still calls displayImage, with null, rather than skipping it. The loader
		// then shows the empty-uri placeholder instead of leaving the previous row's picture on a
		// recycled view.
		if (!AppTools.isEmptyString(path)) {
			ImageLoader.getInstance().displayImage(path, imgView, options_avatar);
		} else {
			ImageLoader.getInstance().displayImage(null, imgView, options_avatar);
		}
	}

	private void displayMovieThumbPic(SendMsgBeanNew bean, ImageView imgView) {
		if (bean != null) {
			String url = bean.getUrl();
			if (!AppTools.isEmptyString(url)) {
				ImageLoader.getInstance().displayImage(bean.getUrl(), imgView, options_avatar);
			} else {
				String filePath = ChatUtil.getFilePath(bean);
				if (filePath != null && filePath.contains("file://")) {
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath.replace("file://", ""),
							MediaStore.Video.Thumbnails.MINI_KIND);
					if (bitmap != null) {
						imgView.setImageBitmap(bitmap);
					} else {
						imgView.setImageResource(R.drawable.no_image);
					}
				} else {
					imgView.setImageResource(R.drawable.no_image);
				}
			}
		}
	}

	/**
	 * 根据类型组合string
	 * 
	 * @param msgBean
	 */
	private String checkMultipleText(SendMsgBeanNew msgBean) {
		// Builds the one-line summary for a multiple-text row: text returns its content unchanged
		// (possibly null), voice returns a tag alone, and url and position prefix a tag to the
		// content. Example: url with content "News" gives "[链接]News". Any other type, or a null
		// bean or msgtype, gives "". Image and movie need no case, because this row type means
		// neither of the first two messages is one.
		if (msgBean != null && msgBean.getMsgtype() != null) {
			if ("text".equals(msgBean.getMsgtype())) {
				return msgBean.getContent();
			} else if ("voice".equals(msgBean.getMsgtype())) {
				return "[语音]";
			} else if ("url".equals(msgBean.getMsgtype())) {
				return "[链接]" + msgBean.getContent();
			} else if ("position".equals(msgBean.getMsgtype())) {
				return "[位置]" + msgBean.getContent();
			}
		}
		return "";
	}

	/**
	 * 根据类型组合string
	 * 
	 * @param msgBean
	 */
	private String checkMultipleImage(SendMsgBeanNew msgBean) {
		// Same summaries as checkMultipleText, plus tags for image and movie. In a multiple-image
		// row, the message not used for the picture can itself be a picture. Example: [image,
		// movie] takes the picture from index 0 and summarises index 1 as "[小视频]".
		if (msgBean != null && msgBean.getMsgtype() != null) {
			if ("text".equals(msgBean.getMsgtype())) {
				return msgBean.getContent();
			} else if ("image".equals(msgBean.getMsgtype())) {
				return "[图片]";
			} else if ("movie".equals(msgBean.getMsgtype())) {
				return "[小视频]";
			} else if ("voice".equals(msgBean.getMsgtype())) {
				return "[语音]";
			} else if ("url".equals(msgBean.getMsgtype())) {
				return "[链接]" + msgBean.getContent();
			} else if ("position".equals(msgBean.getMsgtype())) {
				return "[位置]" + msgBean.getContent();
			}
		}
		return "";
	}

	/**
	 * 获取头像名称
	 * 
	 * @param bean
	 */
	private String getHeadName(SendMsgBeanNew bean) {
		// Looks up a display name in ChatCacheUtil by group id and user id. A null bean returns ""
		// without a lookup.
		if (bean == null) {
			return "";
		}
		String mGroupId = null;
		if (bean.getGroupid() != null) {
			mGroupId = bean.getGroupid();
		}
		String mUserId = null;
		if (bean.getSenderid() != null) {
			// The user id is senderid as a string. When operation is "sendUser", "_" and mixId are
			// appended, e.g. senderid 42 and mixId 7 give "42_7". A null senderid passes a null
			// user id.
			mUserId = bean.getSenderid() + "";
			if ("sendUser".equals(bean.getOperation())) {
				mUserId += "_" + bean.getMixId();
			}
		}
		return ChatCacheUtil.getInstance().getName(mGroupId, mUserId);
	}

	/**
	 * Each view holder pairs with one layout type. It keeps the shared header views (avatar, time,
	 * name and label strip) plus the body views of that layout, so a holder class must stay
	 * matched to the layout that getView inflates for it.
	 */
	public static class TextViewHolder {
		RoundedImageView item_icon;
		TextView item_time;
		TextView item_name;
		TextView item_content;
		LinearLayout labellay;
		TextView item_label;
	}

	public static class ImageViewHolder {
		RoundedImageView item_icon;
		TextView item_time;
		TextView item_name;
		ImageView item_content;
		LinearLayout labellay;
		TextView item_label;
	}

	public static class MovieViewHolder {
		RoundedImageView item_icon;
		TextView item_time;
		TextView item_name;
		ImageView item_content;
		LinearLayout labellay;
		TextView item_label;
	}

	public static class VoiceViewHolder {
		RoundedImageView item_icon;
		TextView item_time;
		TextView item_name;
		TextView item_voice_content;
		LinearLayout labellay;
		TextView item_label;
	}

	/**
	 * The url holder has a preview image, a title and a content line filled from the single url
	 * message.
	 */
	public static class UrlViewHolder {
		RoundedImageView item_icon;
		TextView item_time;
		TextView item_name;
		ImageView item_image;
		TextView item_title;
		TextView item_content;
		LinearLayout labellay;
		TextView item_label;
	}

	public static class PositionViewHolder {
		RoundedImageView item_icon;
		TextView item_time;
		TextView item_name;
		TextView item_position_title;
		TextView item_position_content;
		LinearLayout labellay;
		TextView item_label;
	}

	/**
	 * The multiple-text holder has a title and content pair for each of the first two messages.
	 */
	public static class MultipleTextViewHolder {
		RoundedImageView item_icon;
		TextView item_time;
		TextView item_name;
		TextView item_title1;
		TextView item_content1;
		TextView item_title2;
		TextView item_content2;
		LinearLayout labellay;
		TextView item_label;
	}

	/**
	 * The multiple-image holder has one picture, plus a title and summary for whichever message
	 * did not supply the picture.
	 */
	public static class MultipleImageViewHolder {
		RoundedImageView item_icon;
		TextView item_time;
		TextView item_name;
		ImageView item_image;
		TextView item_title;
		TextView item_content;
		LinearLayout labellay;
		TextView item_label;
	}

	/**
	 * In the file holder, tag_image receives the type icon from showFileLogo.
	 */
	public static class FileViewHolder {
		RoundedImageView item_icon;
		TextView item_time;
		TextView item_name;
		ImageView tag_image;
		TextView item_file_title;
		TextView item_file_content;
		LinearLayout labellay;
		TextView item_label;
	}

	private void showFileLogo(String filePath, ImageView iv_logo) {
		// An empty path leaves the icon untouched.
		if (!AppTools.isEmptyString(filePath)) {
			String suffix = FileUtils.getFileType(filePath);
			// Checks are substring matches on the result of FileUtils.getFileType, tested in the
			// order doc, ppt, xls, pdf, so "docx", "pptx" and "xlsx" also match. Anything else
			// gets file_other.
			if (suffix.contains("doc")) {
				iv_logo.setImageResource(R.drawable.file_word);
			} else if (suffix.contains("ppt")) {
				iv_logo.setImageResource(R.drawable.file_ppt);
			} else if (suffix.contains("xls")) {
				iv_logo.setImageResource(R.drawable.file_excel);
			} else if (suffix.contains("pdf")) {
				iv_logo.setImageResource(R.drawable.file_pdf);
			} else {
				iv_logo.setImageResource(R.drawable.file_other);
			}

		}
	}

	private void displayLabel(String label, TextView tvLabel, LinearLayout labelLay, final int position) {
		// An empty label hides the whole strip. Otherwise the strip is shown with the label text.
		// Visibility is set both ways because the view may be recycled.
		if (AppTools.isEmptyString(label)) {
			labelLay.setVisibility(View.GONE);
		} else {
			labelLay.setVisibility(View.VISIBLE);
			tvLabel.setText(label);
		}
		// The handler is reinstalled on every bind with the current position captured, so a
		// recycled row reports the position it now shows. Rows bound before a listener was set
		// have no handler until they are bound again.
		if (onLabelClickListener != null) {
			labelLay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLabelClickListener.onClick(v, position);
				}
			});
		}
	}

	/**
	 * Optional. While it is null, displayLabel attaches no click handler.
	 */
	private OnLabelClickListener onLabelClickListener;

	public OnLabelClickListener getOnLabelClickListener() {
		return onLabelClickListener;
	}

	/**
	 * Takes effect for rows bound after this call. Rows already on screen pick it up only after
	 * notifyDataSetChanged or scrolling.
	 */
	public void setOnLabelClickListener(OnLabelClickListener onItemClickListener) {
		this.onLabelClickListener = onItemClickListener;
	}

	/**
	 * Receives the clicked label strip view and the adapter position of its row.
	 */
	public interface OnLabelClickListener {
		void onClick(View view, int position);
	}
}
