/*
 * Feeds a list view with collected chat messages, drawing each ChatMessageCollectionBean with one
 * of nine row layouts. getItemViewType picks the layout from the bean's message list: a single
 * message by its msgtype, and two or more by whether either of the first two is an image or movie.
 * getView then reuses or inflates that layout, keeps its child views in a matching holder stored
 * as the view tag, and binds the avatar, sender name, relative collection time, content and label.
 * All network images go through the shared ImageLoader with two option sets built once in the
 * constructor. Label taps are passed to an optional OnLabelClickListener together with the row
 * position.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;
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
	 * Row type ids. Their values 0 to 8 must stay contiguous and below getViewTypeCount, because
	 * the list view uses them as indexes into its recycled-view pools.
	 */
	public static final int TYPE_SINGLE_TEXT = 0;
	public static final int TYPE_SINGLE_IMAGE = 1;
	public static final int TYPE_SINGLE_MOVIE = 2;
	public static final int TYPE_SINGLE_VOICE = 3;
	public static final int TYPE_SINGLE_URL = 4;
	public static final int TYPE_SINGLE_POSITION = 5;
	/**
	 * Used when a bean has two or more messages and neither of the first two is an image or movie.
	 */
	public static final int TYPE_MULTIPLE_TEXT = 6;
	/**
	 * Used when a bean has two or more messages and at least one of the first two is an image or
	 * movie.
	 */
	public static final int TYPE_MULTIPLE_IMAGE = 7;
	public static final int TYPE_SINGLE_FILE = 8;

	/**
	 * Used to inflate row layouts and to turn text content into emoticon spans.
	 */
	private Context context;

	/**
	 * Backing list. It starts empty, and getCount and getItem read it directly, so it must never
	 * be set to null.
	 */
	private ArrayList<ChatMessageCollectionBean> adapterList;
	/**
	 * Rectangular placeholder options, used for content images, movie previews loaded from a url,
	 * and link preview images.
	 */
	private DisplayImageOptions options_avatar = null;
	/**
	 * Circular placeholder options, used only for the sender avatar in every row type.
	 */
	private DisplayImageOptions options_circle_avatar = null;

	public ChatCollectAdapter(Context context) {
		super();
		this.context = context;
		this.adapterList = new ArrayList<ChatMessageCollectionBean>();
		// Builds both option sets once so that every bound row reuses the same instances instead
		// of rebuilding them per getView call.
		initImageOptions();
	}

	/**
	 * Returns the live list, not a copy, so changes made through it are seen by the adapter on the
	 * next redraw.
	 */
	public ArrayList<ChatMessageCollectionBean> getAdapterList() {
		return adapterList;
	}

	/**
	 * Stores the reference as given and does not call notifyDataSetChanged, so the list view keeps
	 * its old rows until the caller triggers a refresh.
	 */
	public void setAdapterList(ArrayList<ChatMessageCollectionBean> adapterList) {
		this.adapterList = adapterList;
	}

	private OnLabelClickListener onLabelClickListener;

	/**
	 * Called from a row's label area with that row's adapter position, so the caller can look the
	 * bean up with getItem.
	 */
	public interface OnLabelClickListener {
		void onClick(View v, int position);
	}

	public OnLabelClickListener getOnLabelClickListener() {
		return onLabelClickListener;
	}

	public void setOnLabelClickListener(OnLabelClickListener onLabelClickListener) {
		this.onLabelClickListener = onLabelClickListener;
	}

	@Override
	public int getItemViewType(int position) {
		// Classification depends only on sendMsgBeanNewList, so getView's binding code can rely on
		// its size matching the chosen type.
		ChatMessageCollectionBean bean = getItem(position);
		// A one-message bean maps by msgtype. For example, "file" gives TYPE_SINGLE_FILE (8).
		if (bean.sendMsgBeanNewList != null && bean.sendMsgBeanNewList.size() == 1) {
			SendMsgBeanNew smbn = bean.sendMsgBeanNewList.get(0);
			if ("text".equals(smbn.getMsgtype())) {
				return TYPE_SINGLE_TEXT;
			} else if ("image".equals(smbn.getMsgtype())) {
				return TYPE_SINGLE_IMAGE;
			} else if ("movie".equals(smbn.getMsgtype())) {
				return TYPE_SINGLE_MOVIE;
			} else if ("voice".equals(smbn.getMsgtype())) {
				return TYPE_SINGLE_VOICE;
			} else if ("url".equals(smbn.getMsgtype())) {
				return TYPE_SINGLE_URL;
			} else if ("position".equals(smbn.getMsgtype())) {
				return TYPE_SINGLE_POSITION;
			} else if ("file".equals(smbn.getMsgtype())) {
				return TYPE_SINGLE_FILE;
			}
		} else if (bean.sendMsgBeanNewList != null && bean.sendMsgBeanNewList.size() > 1) {
			boolean isHaveMedia = false;
			// Only indexes 0 and 1 are checked, matching the two entries that getView shows. For
			// example, [text, voice, image] becomes TYPE_MULTIPLE_TEXT because the image is third.
			// The size > 1 guard keeps get(1) in range.
			for (int i = 0; i < 2; i++) {
				if ("image".equals(bean.sendMsgBeanNewList.get(i).getMsgtype()) || "movie".equals(bean.sendMsgBeanNewList.get(i).getMsgtype())) {
					isHaveMedia = true;
					break;
				}
			}
			if (isHaveMedia) {
				return TYPE_MULTIPLE_IMAGE;
			} else {
				return TYPE_MULTIPLE_TEXT;
			}
		}
		// Reached for a null or empty list, or for a single message with an unrecognised msgtype.
		// BaseAdapter returns 0 here, which equals TYPE_SINGLE_TEXT, so such rows take the text
		// path in getView.
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		// BaseAdapter reports 1, so this yields 9 types, one for each constant from 0 to 8. Adding
		// a row type means raising this count as well.
		return super.getViewTypeCount() + 8;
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
		// The id is just the position, so it does not follow a bean when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder that matches type_view gets assigned. The others stay null and are never
		// read for this row.
		TextViewHolder textViewHolder = null;
		ImageViewHolder imageViewHolder = null;
		MovieViewHolder movieViewHolder = null;
		VoiceViewHolder voiceViewHolder = null;
		UrlViewHolder urlViewHolder = null;
		PositionViewHolder positionViewHolder = null;
		MultipleTextViewHolder multipleTextViewHolder = null;
		MultipleImageViewHolder multipleImageViewHolder = null;
		FileViewHolder fileViewHolder = null;

		// The type is computed once and drives two passes: first get or create the holder, then
		// bind data into it.
		int type_view = getItemViewType(position);
		if (type_view == TYPE_SINGLE_TEXT) {
			// The cast depends on the list view handing back only views recycled from the same
			// type, which is guaranteed by getItemViewType and getViewTypeCount agreeing.
			if (convertView != null) {
				textViewHolder = (TextViewHolder) convertView.getTag();
			} else {
				// Passing the parent with attachToRoot false keeps the layout params from XML
				// while letting the list view attach the row itself.
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_single_text_item_layout, parent, false);
				textViewHolder = new TextViewHolder();
				textViewHolder.item_icon = (RoundedImageView) convertView.findViewById(R.id.item_icon);
				textViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				textViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				textViewHolder.item_content = (TextView) convertView.findViewById(R.id.item_content);
				textViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				textViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				// The holder is stored as the tag so that later reuse of this view skips the
				// findViewById lookups.
				convertView.setTag(textViewHolder);
			}
		} else if (type_view == TYPE_SINGLE_IMAGE) {
			if (convertView != null) {
				imageViewHolder = (ImageViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_single_image_item_layout, parent, false);
				imageViewHolder = new ImageViewHolder();
				imageViewHolder.item_icon = (RoundedImageView) convertView.findViewById(R.id.item_icon);
				imageViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				imageViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				imageViewHolder.item_content = (ImageView) convertView.findViewById(R.id.item_content);
				imageViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				imageViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(imageViewHolder);
			}
		} else if (type_view == TYPE_SINGLE_MOVIE) {
			if (convertView != null) {
				movieViewHolder = (MovieViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_single_movie_item_layout, parent, false);
				movieViewHolder = new MovieViewHolder();
				movieViewHolder.item_icon = (RoundedImageView) convertView.findViewById(R.id.item_icon);
				movieViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				movieViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				movieViewHolder.item_content = (ImageView) convertView.findViewById(R.id.item_content);
				movieViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				movieViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(movieViewHolder);
			}
		} else if (type_view == TYPE_SINGLE_VOICE) {
			if (convertView != null) {
				voiceViewHolder = (VoiceViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_single_voice_item_layout, parent, false);
				voiceViewHolder = new VoiceViewHolder();
				voiceViewHolder.item_icon = (RoundedImageView) convertView.findViewById(R.id.item_icon);
				voiceViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				voiceViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				// Voice rows show a text view for the content instead of an image.
				voiceViewHolder.item_voice_content = (TextView) convertView.findViewById(R.id.item_voice_content);
				voiceViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				voiceViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(voiceViewHolder);
			}
		} else if (type_view == TYPE_SINGLE_URL) {
			if (convertView != null) {
				urlViewHolder = (UrlViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_single_url_item_layout, parent, false);
				urlViewHolder = new UrlViewHolder();
				urlViewHolder.item_icon = (RoundedImageView) convertView.findViewById(R.id.item_icon);
				urlViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				urlViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				urlViewHolder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
				urlViewHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
				urlViewHolder.item_content = (TextView) convertView.findViewById(R.id.item_content);
				urlViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				urlViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(urlViewHolder);
			}
		} else if (type_view == TYPE_SINGLE_POSITION) {
			if (convertView != null) {
				positionViewHolder = (PositionViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_single_position_item_layout, parent, false);
				positionViewHolder = new PositionViewHolder();
				positionViewHolder.item_icon = (RoundedImageView) convertView.findViewById(R.id.item_icon);
				positionViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				positionViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				// The position layout has separate title and content views, looked up from ids
				// specific to this layout.
				positionViewHolder.item_position_title = (TextView) convertView.findViewById(R.id.item_position_title);
				positionViewHolder.item_position_content = (TextView) convertView.findViewById(R.id.item_position_content);
				positionViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				positionViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(positionViewHolder);
			}
		} else if (type_view == TYPE_MULTIPLE_TEXT) {
			if (convertView != null) {
				multipleTextViewHolder = (MultipleTextViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_multiple_text_item_layout, parent, false);
				multipleTextViewHolder = new MultipleTextViewHolder();
				multipleTextViewHolder.item_icon = (RoundedImageView) convertView.findViewById(R.id.item_icon);
				multipleTextViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				multipleTextViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				// The two-message text layout has a title and content pair for each of the first
				// two messages.
				multipleTextViewHolder.item_title1 = (TextView) convertView.findViewById(R.id.item_title1);
				multipleTextViewHolder.item_content1 = (TextView) convertView.findViewById(R.id.item_content1);
				multipleTextViewHolder.item_title2 = (TextView) convertView.findViewById(R.id.item_title2);
				multipleTextViewHolder.item_content2 = (TextView) convertView.findViewById(R.id.item_content2);
				multipleTextViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				multipleTextViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(multipleTextViewHolder);
			}
		} else if (type_view == TYPE_MULTIPLE_IMAGE) {
			if (convertView != null) {
				multipleImageViewHolder = (MultipleImageViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_multiple_image_item_layout, parent, false);
				multipleImageViewHolder = new MultipleImageViewHolder();
				multipleImageViewHolder.item_icon = (RoundedImageView) convertView.findViewById(R.id.item_icon);
				multipleImageViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				multipleImageViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				multipleImageViewHolder.item_image = (ImageView) convertView.findViewById(R.id.item_image);
				multipleImageViewHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
				multipleImageViewHolder.item_content = (TextView) convertView.findViewById(R.id.item_content);
				multipleImageViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				multipleImageViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(multipleImageViewHolder);
			}
		} else if (type_view == TYPE_SINGLE_FILE) {
			if (convertView != null) {
				fileViewHolder = (FileViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.chatcollect_single_file_item_layout, parent, false);
				fileViewHolder = new FileViewHolder();
				fileViewHolder.item_icon = (RoundedImageView) convertView.findViewById(R.id.item_icon);
				fileViewHolder.item_time = (TextView) convertView.findViewById(R.id.item_time);
				fileViewHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				// tag_image receives a file-type icon from showFileLogo rather than a loaded
				// image.
				fileViewHolder.tag_image = (ImageView) convertView.findViewById(R.id.tag_image);
				fileViewHolder.item_file_title = (TextView) convertView.findViewById(R.id.item_file_title);
				fileViewHolder.item_file_content = (TextView) convertView.findViewById(R.id.item_file_content);
				fileViewHolder.labellay = (LinearLayout) convertView.findViewById(R.id.ll_label);
				fileViewHolder.item_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(fileViewHolder);
			}
		}

		// Binding pass. Each branch overwrites every value it sets, so a recycled row does not
		// show stale text from its previous bean.
		ChatMessageCollectionBean bean = getItem(position);
		if (type_view == TYPE_SINGLE_TEXT) {
			// get(0) is in range because this type is chosen only when the list has exactly one
			// entry.
			SendMsgBeanNew smbn = bean.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.userIcon), textViewHolder.item_icon, options_circle_avatar);
			textViewHolder.item_name.setText(bean.userName);
			// collectionTime is converted to a string before formatDateGap turns it into the
			// relative time text.
			textViewHolder.item_time.setText(AppStrUtil.formatDateGap("" + bean.collectionTime));
			// Message text goes through the emoticon converter so that face codes are shown as
			// image spans.
			SpannableString contentStr = FaceConversionUtil.getInstace().getExpressionString(context, smbn.getContent());
			textViewHolder.item_content.setText(contentStr);
			displayLabel(bean.collectionLabel, textViewHolder.item_label, textViewHolder.labellay, position);
		} else if (type_view == TYPE_SINGLE_IMAGE) {
			SendMsgBeanNew smbn = bean.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.userIcon), imageViewHolder.item_icon, options_circle_avatar);
			imageViewHolder.item_name.setText(bean.userName);
			imageViewHolder.item_time.setText(AppStrUtil.formatDateGap("" + bean.collectionTime));
			// ChatUtil.getFilePath resolves the image location. displayMyImage does nothing for an
			// empty path, so the view then keeps its previous image.
			displayMyImage(ChatUtil.getFilePath(smbn), imageViewHolder.item_content);
			displayLabel(bean.collectionLabel, imageViewHolder.item_label, imageViewHolder.labellay, position);
		} else if (type_view == TYPE_SINGLE_MOVIE) {
			SendMsgBeanNew smbn = bean.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.userIcon), movieViewHolder.item_icon, options_circle_avatar);
			movieViewHolder.item_name.setText(bean.userName);
			movieViewHolder.item_time.setText(AppStrUtil.formatDateGap("" + bean.collectionTime));
			// Movie rows show a preview image instead of playing the video.
			displayMovieThumbPic(smbn, movieViewHolder.item_content);
			displayLabel(bean.collectionLabel, movieViewHolder.item_label, movieViewHolder.labellay, position);
		} else if (type_view == TYPE_SINGLE_VOICE) {
			SendMsgBeanNew smbn = bean.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.userIcon), voiceViewHolder.item_icon, options_circle_avatar);
			voiceViewHolder.item_name.setText(bean.userName);
			voiceViewHolder.item_time.setText(AppStrUtil.formatDateGap("" + bean.collectionTime));
			// The voice content value is shown with a fixed unit character appended.
			voiceViewHolder.item_voice_content.setText(smbn.getContent() + "秒");
			displayLabel(bean.collectionLabel, voiceViewHolder.item_label, voiceViewHolder.labellay, position);
		} else if (type_view == TYPE_SINGLE_URL) {
			SendMsgBeanNew smbn = bean.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.userIcon), urlViewHolder.item_icon, options_circle_avatar);
			urlViewHolder.item_name.setText(bean.userName);
			urlViewHolder.item_time.setText(AppStrUtil.formatDateGap("" + bean.collectionTime));
			// The link preview image comes from the message's filepath and uses the rectangular
			// placeholder options.
			ImageLoader.getInstance().displayImage(smbn.getFilepath(), urlViewHolder.item_image, options_avatar);
			urlViewHolder.item_title.setText(smbn.getTitle());
			// Both null and this fixed placeholder text show an empty description line.
			if (smbn.getContent() == null || "未填写".equals(smbn.getContent())) {
				urlViewHolder.item_content.setText("");
			} else {
				urlViewHolder.item_content.setText(smbn.getContent());
			}
			displayLabel(bean.collectionLabel, urlViewHolder.item_label, urlViewHolder.labellay, position);
		} else if (type_view == TYPE_SINGLE_POSITION) {
			SendMsgBeanNew smbn = bean.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.userIcon), positionViewHolder.item_icon, options_circle_avatar);
			positionViewHolder.item_name.setText(bean.userName);
			positionViewHolder.item_time.setText(AppStrUtil.formatDateGap("" + bean.collectionTime));
			// A null content is shown as empty text so that a recycled row does not keep the
			// previous address.
			if (smbn.getContent() != null) {
				positionViewHolder.item_position_content.setText(smbn.getContent());
			} else {
				positionViewHolder.item_position_content.setText("");
			}
			displayLabel(bean.collectionLabel, positionViewHolder.item_label, positionViewHolder.labellay, position);
		} else if (type_view == TYPE_MULTIPLE_TEXT) {
			// Both get calls are in range because multiple types are chosen only when the size is
			// greater than 1.
			SendMsgBeanNew smbn0 = bean.sendMsgBeanNewList.get(0);
			SendMsgBeanNew smbn1 = bean.sendMsgBeanNewList.get(1);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.userIcon), multipleTextViewHolder.item_icon, options_circle_avatar);
			multipleTextViewHolder.item_name.setText(bean.userName);
			multipleTextViewHolder.item_time.setText(AppStrUtil.formatDateGap("" + bean.collectionTime));
			multipleTextViewHolder.item_title1.setText(smbn0.getChatname());
			// Each title shows the entry's chatname, and checkMultipleText turns the entry into a
			// one-line summary.
			multipleTextViewHolder.item_content1.setText(checkMultipleText(smbn0));
			multipleTextViewHolder.item_title2.setText(smbn1.getChatname());
			multipleTextViewHolder.item_content2.setText(checkMultipleText(smbn1));
			displayLabel(bean.collectionLabel, multipleTextViewHolder.item_label, multipleTextViewHolder.labellay, position);
		} else if (type_view == TYPE_MULTIPLE_IMAGE) {
			SendMsgBeanNew smbn0 = bean.sendMsgBeanNewList.get(0);
			SendMsgBeanNew smbn1 = bean.sendMsgBeanNewList.get(1);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.userIcon), multipleImageViewHolder.item_icon, options_circle_avatar);
			multipleImageViewHolder.item_name.setText(bean.userName);
			multipleImageViewHolder.item_time.setText(AppStrUtil.formatDateGap("" + bean.collectionTime));
			// The first media entry in order wins. For example, with [movie, image] the movie
			// preview fills item_image, and the image entry supplies the title and a bracketed
			// marker as content. One of the four branches always matches because this type
			// requires media in index 0 or 1.
			if ("image".equals(smbn0.getMsgtype())) {
				displayMyImage(ChatUtil.getFilePath(smbn0), multipleImageViewHolder.item_image);
				// getHeadName resolves the other entry's sender through the chat cache rather than
				// using its chatname, which the text layout uses.
				multipleImageViewHolder.item_title.setText(getHeadName(smbn1));
				multipleImageViewHolder.item_content.setText(checkMultipleImage(smbn1));
			} else if ("movie".equals(smbn0.getMsgtype())) {
				displayMovieThumbPic(smbn0, multipleImageViewHolder.item_image);
				multipleImageViewHolder.item_title.setText(getHeadName(smbn1));
				multipleImageViewHolder.item_content.setText(checkMultipleImage(smbn1));
			} else if ("image".equals(smbn1.getMsgtype())) {
				displayMyImage(ChatUtil.getFilePath(smbn1), multipleImageViewHolder.item_image);
				multipleImageViewHolder.item_title.setText(getHeadName(smbn0));
				multipleImageViewHolder.item_content.setText(checkMultipleImage(smbn0));
			} else if ("movie".equals(smbn1.getMsgtype())) {
				displayMovieThumbPic(smbn1, multipleImageViewHolder.item_image);
				multipleImageViewHolder.item_title.setText(getHeadName(smbn0));
				multipleImageViewHolder.item_content.setText(checkMultipleImage(smbn0));
			}
			displayLabel(bean.collectionLabel, multipleImageViewHolder.item_label, multipleImageViewHolder.labellay, position);
		} else if (type_view == TYPE_SINGLE_FILE) {
			SendMsgBeanNew smbn = bean.sendMsgBeanNewList.get(0);
			ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(bean.userIcon), fileViewHolder.item_icon, options_circle_avatar);
			fileViewHolder.item_name.setText(bean.userName);
			fileViewHolder.item_time.setText(AppStrUtil.formatDateGap("" + bean.collectionTime));
			// The icon is chosen from the file path's extension. An empty path leaves the recycled
			// icon in place.
			showFileLogo(smbn.getFilepath(), fileViewHolder.tag_image);
			// The message content fills the file title line and the message title fills the second
			// line. Each is blanked when null or empty.
			if (smbn.getContent() != null && !smbn.getContent().isEmpty()) {
				fileViewHolder.item_file_title.setText(smbn.getContent());
			} else {
				fileViewHolder.item_file_title.setText("");
			}
			if (smbn.getTitle() != null && !smbn.getTitle().isEmpty()) {
				fileViewHolder.item_file_content.setText(smbn.getTitle());
			} else {
				fileViewHolder.item_file_content.setText("");
			}
			displayLabel(bean.collectionLabel, fileViewHolder.item_label, fileViewHolder.labellay, position);
		}

		return convertView;
	}

	private void initImageOptions() {
		// All three placeholder states (loading, empty uri, failure) use the same drawable, and
		// images are cached both in memory and on disk.
		options_avatar = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_rect_image_load_def)
				.showImageForEmptyUri(R.drawable.app_rect_image_load_def).showImageOnFail(R.drawable.app_rect_image_load_def).cacheInMemory(true)
				.cacheOnDisk(true).build();
		options_circle_avatar = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.app_circle_image_load_def)
				.showImageForEmptyUri(R.drawable.app_circle_image_load_def).showImageOnFail(R.drawable.app_circle_image_load_def).cacheInMemory(true)
				.cacheOnDisk(true).build();
	}

	/**
	 * Uses substring matching on the file type, so "docx", "pptx" and "xlsx" also map to their
	 * icons, and the order of checks decides which icon a type containing several keys gets. Any
	 * other non-empty path gets the generic icon.
	 */
	private void showFileLogo(String url, ImageView imageView) {
		if (!AppTools.isEmptyString(url)) {
			// For a non-empty url, FileUtils.getFileType must return a non-null string, because
			// contains is called on it directly.
			String suffix = FileUtils.getFileType(url);
			if (suffix.contains("doc")) {
				imageView.setImageResource(R.drawable.file_word);
			} else if (suffix.contains("ppt")) {
				imageView.setImageResource(R.drawable.file_ppt);
			} else if (suffix.contains("xls")) {
				imageView.setImageResource(R.drawable.file_excel);
			} else if (suffix.contains("pdf")) {
				imageView.setImageResource(R.drawable.file_pdf);
			} else {
				imageView.setImageResource(R.drawable.file_other);
			}
		}
	}

	/**
	 * Skips empty urls entirely, so no placeholder is shown for them and the ImageView keeps
	 * whatever it last displayed.
	 */
	private void displayMyImage(String url, final ImageView imageView) {
		if (!AppTools.isEmptyString(url)) {
			ImageLoader.getInstance().displayImage(url, imageView, this.options_avatar);
		}
	}

	/**
	 * Prefers a remote preview from getUrl, loaded asynchronously through ImageLoader. Without
	 * one, it decodes a thumbnail from a local file, and otherwise shows the no_image drawable.
	 */
	private void displayMovieThumbPic(SendMsgBeanNew smbn, ImageView imageView) {
		if (smbn == null) {
			return;
		}

		if (!AppTools.isEmptyString(smbn.getUrl())) {
			ImageLoader.getInstance().displayImage(smbn.getUrl(), imageView, this.options_avatar);
		} else {
			String path = ChatUtil.getFilePath(smbn);
			if (path != null && path.contains("file://")) {
				Bitmap bitMap = ThumbnailUtils.createVideoThumbnail(path.replace("file://", ""), Thumbnails.MINI_KIND);
				if (bitMap != null) {
					imageView.setImageBitmap(bitMap);
				} else {
					imageView.setImageResource(R.drawable.no_image);
				}
			} else {
				imageView.setImageResource(R.drawable.no_image);
			}
		}
	}

	/**
	 * Builds the summary line for two-message text rows. Image and movie are not handled because
	 * this row type only has non-media entries at indexes 0 and 1. Unknown types give "", and a
	 * text entry returns its content as is, which may be null.
	 */
	private String checkMultipleText(SendMsgBeanNew smbn) {
		String type = "";
		if (smbn != null && smbn.getMsgtype() != null) {
			if ("text".equals(smbn.getMsgtype())) {
				type = smbn.getContent();
			} else if ("voice".equals(smbn.getMsgtype())) {
				type = "[语音]";
			} else if ("url".equals(smbn.getMsgtype())) {
				// Link and position summaries prefix a bracketed marker to the content, so a null
				// content gives the marker followed by "null".
				type = "[链接]" + smbn.getContent();
			} else if ("position".equals(smbn.getMsgtype())) {
				type = "[位置]" + smbn.getContent();
			}
		}
		return type;
	}

	/**
	 * Same as checkMultipleText, but with markers for image and movie, because the non-preview
	 * entry of a media row may itself be media, as in [image, movie].
	 */
	private String checkMultipleImage(SendMsgBeanNew smbn) {
		String type = "";
		if (smbn != null && smbn.getMsgtype() != null) {
			if ("text".equals(smbn.getMsgtype())) {
				type = smbn.getContent();
			} else if ("image".equals(smbn.getMsgtype())) {
				type = "[图片]";
			} else if ("movie".equals(smbn.getMsgtype())) {
				type = "[小视频]";
			} else if ("voice".equals(smbn.getMsgtype())) {
				type = "[语音]";
			} else if ("url".equals(smbn.getMsgtype())) {
				type = "[链接]" + smbn.getContent();
			} else if ("position".equals(smbn.getMsgtype())) {
				type = "[位置]" + smbn.getContent();
			}
		}
		return type;
	}

	/**
	 * Builds the cache lookup keys from the message. A missing group id becomes "", and a missing
	 * sender id leaves the sender key null.
	 */
	private String getHeadName(SendMsgBeanNew bean) {
		if (bean == null) {
			return "";
		}
		String groupid = bean.getGroupid() != null ? bean.getGroupid() : "";
		String senderid = null;
		if (bean.getSenderid() != null) {
			// For a "sendUser" operation the sender key combines the sender id and mix id. For
			// example, sender 42 with mix id 7 gives "42_7"; other operations give just "42".
			senderid = "" + bean.getSenderid();
			if ("sendUser".equals(bean.getOperation())) {
				senderid += "_" + bean.getMixId();
			}
		}
		return ChatCacheUtil.getInstance().getName(groupid, senderid);
	}

	/**
	 * Holds the child views of a single-text row. The fields are filled once at inflation and
	 * reused on every later bind of that view.
	 */
	public static class TextViewHolder {
		LinearLayout labellay;
		TextView item_label;// 标签名称

		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		TextView item_content;
	}

	/**
	 * Holds a single-image row. item_content is an ImageView here, unlike in the text holder.
	 */
	public static class ImageViewHolder {
		LinearLayout labellay;
		TextView item_label;// 标签名称

		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		ImageView item_content;
	}

	public static class MovieViewHolder {
		LinearLayout labellay;
		TextView item_label;// 标签名称

		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		ImageView item_content;
	}

	/**
	 * Holds a voice row, whose content view is a plain TextView.
	 */
	public static class VoiceViewHolder {
		LinearLayout labellay;
		TextView item_label;// 标签名称

		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		TextView item_voice_content;
	}

	/**
	 * Holds a link row: a preview image plus title and description lines.
	 */
	public static class UrlViewHolder {
		LinearLayout labellay;
		TextView item_label;// 标签名称

		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		ImageView item_image;
		TextView item_title;
		TextView item_content;
	}

	/**
	 * Holds a position row, with its own title and content views.
	 */
	public static class PositionViewHolder {
		LinearLayout labellay;
		TextView item_label;// 标签名称

		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		TextView item_position_title;
		TextView item_position_content;
	}

	/**
	 * Holds a two-message text row, with a title and content pair for each of the first two
	 * entries.
	 */
	public static class MultipleTextViewHolder {
		LinearLayout labellay;
		TextView item_label;// 标签名称

		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		TextView item_title1;
		TextView item_content1;
		TextView item_title2;
		TextView item_content2;
	}

	/**
	 * Holds a media row: one preview image and one title and content pair describing the other
	 * entry.
	 */
	public static class MultipleImageViewHolder {
		LinearLayout labellay;
		TextView item_label;// 标签名称

		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		ImageView item_image;
		TextView item_title;
		TextView item_content;
	}

	/**
	 * Holds a file row. tag_image carries the file-type icon.
	 */
	public static class FileViewHolder {
		LinearLayout labellay;
		TextView item_label;// 标签名称

		RoundedImageView item_icon;
		TextView item_name;
		TextView item_time;
		ImageView tag_image;
		TextView item_file_title;
		TextView item_file_content;
	}

	/**
	 * Hides the label area with GONE when the label is null or empty, so the row takes no space
	 * for it, and otherwise shows the text. When a listener is set, a new click listener capturing
	 * this row's final position is installed on every bind, so a recycled view reports its current
	 * position. When no listener is set, nothing is installed here.
	 */
	private void displayLabel(final String label, TextView item_label, LinearLayout lable_layout, final int position) {
		if (AppTools.isEmptyString(label)) {
			lable_layout.setVisibility(View.GONE);
		} else {
			lable_layout.setVisibility(View.VISIBLE);
			item_label.setText(label);
		}
		if (onLabelClickListener != null) {
			lable_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onLabelClickListener.onClick(v, position);
				}
			});
		}
	}
}
