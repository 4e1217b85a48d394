/*
 * Shows chat message beans in three row layouts: images loaded through Universal Image Loader from
 * their file path, videos shown as a remote thumbnail or a locally extracted frame, and other
 * files as a name with a background and icon picked from the path's file type. getItemViewType
 * maps each bean's message type to a row type, and getView inflates or reuses the matching holder
 * before binding content. In edit mode each row shows a check mark whose state is read from the
 * caller's selectFileMap, and each tap is passed to the OnItemSelectListener with the row
 * position. The adapter only reads that map, so the caller must update it and refresh the list for
 * check marks to change.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.util.MediaFile;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看文件
 */
public class ChatFileAdapter extends BaseAdapter {
	/**
	 * These values double as view type ids, so they must stay within 0 to getViewTypeCount() - 1,
	 * as BaseAdapter requires.
	 */
	public static final int TYPE_IMAGE = 0;
	public static final int TYPE_MOVIE = 1;
	public static final int TYPE_FILE = 2;
	private List<SendMsgBeanNew> chatFileList;
	private Context context;
	private boolean isEdit = false;
	/**
	 * Owned by the caller. Only its keys are read here, through containsKey, so selection depends
	 * on SendMsgBeanNew's equals and hashCode.
	 */
	private Map<SendMsgBeanNew, Integer> selectFileMap;
	private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();//视频缩略图缓存
	
	public ChatFileAdapter(Context context, List<SendMsgBeanNew> chatFileList, Map<SendMsgBeanNew, Integer> selectFileMap) {
		this.context = context;
		this.chatFileList = chatFileList;
		this.selectFileMap = selectFileMap;
	}
	
	public boolean isEdit() {
		return isEdit;
	}
	
	/**
	 * Only stores the flag. Check marks appear or disappear on the next getView, so the list has
	 * to be refreshed after calling this.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	public OnItemSelectListener getOnItemSelectListener() {
		return onItemSelectListener;
	}

	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
		this.onItemSelectListener = onItemSelectListener;
	}

	@Override
	public int getCount() {
		return chatFileList.size();
	}

	@Override
	public SendMsgBeanNew getItem(int position) {
		return chatFileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of TYPE_ constants. ListView keeps a separate recycle pool for
		// each type, so a convertView always has this type's layout, which lets getView cast
		// getTag() to the holder without a check.
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		SendMsgBeanNew smbn = getItem(position);
		// A message type of "image" gives TYPE_IMAGE and "movie" gives TYPE_MOVIE. Anything else,
		// including a null message type, falls through to TYPE_FILE.
		if("image".equals(smbn.getMsgtype())){
			return TYPE_IMAGE;
		}else if("movie".equals(smbn.getMsgtype())){
			return TYPE_MOVIE;
		}else{
			return TYPE_FILE;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageViewHolder imgHolder = null;
		MovieViewHolder movieHolder = null;
		FileViewHolder fileHolder = null;

		// The type decides both the layout to inflate and which holder to use, so only one of the
		// three holders is non-null past this block.
		int type = getItemViewType(position);
		if(type == TYPE_IMAGE){
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.wx_chat_file_image_item, parent, false);
				imgHolder = new ImageViewHolder();
				imgHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
				imgHolder.checkIV = (ImageView) convertView.findViewById(R.id.check);
				convertView.setTag(imgHolder);
			} else {
				imgHolder = (ImageViewHolder) convertView.getTag();
			}
		}else if(type == TYPE_MOVIE){
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.wx_chat_file_movie_item, parent, false);
				movieHolder = new MovieViewHolder();
				movieHolder.imageView = (ImageView) convertView.findViewById(R.id.imageview);
				movieHolder.checkIV = (ImageView) convertView.findViewById(R.id.check);
				movieHolder.playIV = (ImageView) convertView.findViewById(R.id.play);
				convertView.setTag(movieHolder);
			} else {
				movieHolder = (MovieViewHolder) convertView.getTag();
			}
		}else if(type == TYPE_FILE){
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.wx_chat_file_filetype_item, parent, false);
				fileHolder = new FileViewHolder();
				fileHolder.rlItem = (ImageView) convertView.findViewById(R.id.filetype_bg);
				fileHolder.tvName = (TextView) convertView.findViewById(R.id.file_name);
				fileHolder.ivFileType = (ImageView) convertView.findViewById(R.id.icon_filetype);
				fileHolder.checkIV = (ImageView) convertView.findViewById(R.id.check);
				convertView.setTag(fileHolder);
			} else {
				fileHolder = (FileViewHolder) convertView.getTag();
			}
		}
		
		SendMsgBeanNew smbn = getItem(position);
		if(type == TYPE_IMAGE){
			// The view's tag holds the path it last requested. Rebinding the same item therefore
			// skips a reload and its flicker, while a recycled view holding another path loads
			// again.
			if (!smbn.getFilepath().equals(imgHolder.imageView.getTag())) {
				ImageLoader.getInstance().displayImage(smbn.getFilepath(), imgHolder.imageView, getDisplayOptions());
				imgHolder.imageView.setTag(smbn.getFilepath());
			}
			
			if(isEdit){
				imgHolder.checkIV.setVisibility(View.VISIBLE);
				
				// The check mark reflects selection as it is now. A tap changes nothing here until
				// the caller updates the map and the row is bound again.
				if(selectFileMap.containsKey(smbn)){
					imgHolder.checkIV.setImageResource(R.drawable.woxin_checked);
				}else{
					imgHolder.checkIV.setImageResource(R.drawable.woxin_select_normal);
				}
				
				// A new click listener is set on every bind, so a recycled check view reports the
				// position it currently shows. A listener registered later only reaches rows bound
				// after that.
				if(onItemSelectListener != null){
					imgHolder.checkIV.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							onItemSelectListener.onItemClick(position);
						}
					});
				}
			}else{
				imgHolder.checkIV.setVisibility(View.GONE);
			}
        }else if(type == TYPE_MOVIE){
			// Unlike images, the reload check for videos is done inside displayMovieThumbPic,
			// because only remote thumbnails use the tag.
			displayMovieThumbPic(smbn, movieHolder.imageView);
			if(isEdit){
				movieHolder.checkIV.setVisibility(View.VISIBLE);
				
				if(selectFileMap.containsKey(smbn)){
					movieHolder.checkIV.setImageResource(R.drawable.woxin_checked);
				}else{
					movieHolder.checkIV.setImageResource(R.drawable.woxin_select_normal);
				}
				
				if(onItemSelectListener != null){
					movieHolder.checkIV.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							onItemSelectListener.onItemClick(position);
						}
					});
				}
			}else{
				movieHolder.checkIV.setVisibility(View.GONE);
			}
		}else if(type == TYPE_FILE){
			// File rows are rebound every time with no tag check, because they only set text and
			// resource ids.
			displayFile(smbn, fileHolder);
			if(isEdit){
				fileHolder.checkIV.setVisibility(View.VISIBLE);
				
				if(selectFileMap.containsKey(smbn)){
					fileHolder.checkIV.setImageResource(R.drawable.woxin_checked);
				}else{
					fileHolder.checkIV.setImageResource(R.drawable.woxin_select_normal);
				}
				
				if(onItemSelectListener != null){
					fileHolder.checkIV.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							onItemSelectListener.onItemClick(position);
						}
					});
				}
			}else{
				fileHolder.checkIV.setVisibility(View.GONE);
			}
		}
        return convertView;
	}
	
	class ImageViewHolder {
		ImageView imageView;
		ImageView checkIV;
	}
	
	class MovieViewHolder {
		ImageView imageView;
		ImageView checkIV;
		ImageView playIV;
	}
	
	class FileViewHolder {
		/**
		 * Holds the background drawable of the file tile, not a layout.
		 */
		ImageView rlItem;//rl_item
		TextView tvName;
		ImageView ivFileType;
		ImageView checkIV;
	}
	
	/**
	 * On a cache miss, the frame is extracted on the calling thread, which is the UI thread when
	 * called from getView. The result may be null if the video cannot be decoded.
	 */
	private Bitmap getMovieThumbnail(final String path){
		Bitmap bitmap = bitmapCache.get(path);
		if(bitmap ==null){
			bitmap = ThumbnailUtils.createVideoThumbnail(path, Thumbnails.MINI_KIND);
			bitmapCache.put(path, bitmap);
		}
		return bitmap;
	}
	
	private void displayMovieThumbPic(final SendMsgBeanNew smbn, final ImageView imageView){
		if(!AppTools.isEmptyString(smbn.getUrl())){
			if (!smbn.getFilepath().equals(imageView.getTag())) {
				ImageLoader.getInstance().displayImage(smbn.getUrl(), imageView, getDisplayOptions());
				imageView.setTag(smbn.getFilepath());
			}
		}else{
			// The bitmap is set directly here, so an old path in the tag must be cleared. If it
			// were not, a later remote bind for that same path would be skipped and the local
			// frame would stay.
			imageView.setTag(null);
			String url = ChatUtil.getFilePath(smbn);
			if(url != null && url.contains("file://")){
				url = url.replace("file://", "");
				Bitmap b = getMovieThumbnail(url);
				if(b != null){
					imageView.setImageBitmap(b);
				} else {
					imageView.setImageResource(R.drawable.contact_photo);
				}
			} else {
				imageView.setImageResource(R.drawable.contact_photo);
			}
		}
	}
	
	/**
	 * The name comes from the bean's content, and the type checks run in order, so the first match
	 * picks the background and icon pair. Audio files get the generic background with the video
	 * icon. A null bean leaves the recycled row showing its previous file.
	 */
	private void displayFile(final SendMsgBeanNew smbn, final FileViewHolder holder){
		if(smbn != null){
			String filePath = smbn.getFilepath();
			holder.tvName.setText(smbn.getContent());
			if(MediaFile.isAudioFileType(filePath)){
				//音频
				holder.rlItem.setImageResource(R.drawable.clean_item_other_bg);
				holder.ivFileType.setImageResource(R.drawable.icon_clean_video);
	        	
	        }else if(MediaFile.isWordFileType(filePath)){
	        	//Word文档
	        	holder.rlItem.setImageResource(R.drawable.clean_item_word_bg);
	        	holder.ivFileType.setImageResource(R.drawable.icon_clean_word);
	        	
	        }else if(MediaFile.isExcelFileType(filePath)){
	        	//Excel文档
	        	holder.rlItem.setImageResource(R.drawable.clean_item_excel_bg);
	        	holder.ivFileType.setImageResource(R.drawable.icon_clean_excel);
	        	
	        }else if(MediaFile.isPPTFileType(filePath)){
	        	//PPT
	        	holder.rlItem.setImageResource(R.drawable.clean_item_ppt_bg);
	        	holder.ivFileType.setImageResource(R.drawable.icon_clean_ppt);
	        	
	        }else if(MediaFile.isPDFFileType(filePath)){
	        	//PDF
	        	holder.rlItem.setImageResource(R.drawable.clean_item_pdf_bg);
	        	holder.ivFileType.setImageResource(R.drawable.icon_clean_pdf);
	        	
	        }else if(MediaFile.isRARFileType(filePath)){
	        	//压缩文件
	        	holder.rlItem.setImageResource(R.drawable.clean_item_zip_bg);
	        	holder.ivFileType.setImageResource(R.drawable.icon_clean_other);
	        	
	        }else{
	        	//其他
	        	holder.rlItem.setImageResource(R.drawable.clean_item_other_bg);
	        	holder.ivFileType.setImageResource(R.drawable.icon_clean_other);
	        	
	        }
		}
	}

	/**
	 * Builds a new options object on each call. Loading, an empty URI and a failure all show
	 * no_image, and images are cached in memory and on disk. RGB_565 uses 2 bytes per pixel
	 * instead of the 4 used by ARGB_8888.
	 */
	private DisplayImageOptions getDisplayOptions() {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.showStubImage(R.drawable.no_image);
		builder.showImageForEmptyUri(R.drawable.no_image);
		builder.showImageOnFail(R.drawable.no_image);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		return builder.build();
	}
	
	private OnItemSelectListener onItemSelectListener;
	
	/**
	 * Receives the adapter position of the tapped check mark. The implementer decides whether that
	 * toggles the entry in the selection map.
	 */
	public interface OnItemSelectListener{
		public void onItemClick(int position);
	}
}
