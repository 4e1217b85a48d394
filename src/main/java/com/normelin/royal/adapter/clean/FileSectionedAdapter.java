/*
 * Shows files grouped under date headers in a sectioned RecyclerView. dateList gives the order and
 * titles of the sections, and fileMap gives each date's files. selectFileMap, keyed by absolute
 * path, decides whether an item shows the checked icon. Images and videos get a thumbnail from
 * Universal Image Loader, while other files get a type-specific background, badge and file name.
 * Tapping an item's select icon reports the section and the index within it to the
 * ItemSelectListener, if one was set with setItemSelectListener; the adapter itself never changes
 * the selection.
 */
package com.normelin.royal.adapter.clean;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.elsabex.util.MediaFile;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Type arguments are header holder, item holder and footer holder; footers are never built, so the
 * footer type stays the plain RecyclerView.ViewHolder.
 */
public class FileSectionedAdapter extends SectionedRecyclerViewAdapter<FileSectionedAdapter.SectionViewHolder, FileSectionedAdapter.ItemViewHolder, RecyclerView.ViewHolder> {
    private Context context;
    private List<String> dateList;
    private Map<String, List<File>> fileMap;
    /**
     * Shared with the caller and keyed by File.getAbsolutePath(), so entries must use that exact
     * path form to show as selected.
     */
    private Map<String, File> selectFileMap;

    private ItemSelectListener itemSelectListener;

    public FileSectionedAdapter(Context context, List<String> dateList, Map<String, List<File>> fileMap,
                                Map<String, File> selectFileMap){
        this.context = context;
        this.dateList = dateList;
        this.fileMap  = fileMap;
        this.selectFileMap = selectFileMap;
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener){
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    protected int getSectionCount() {
        return (dateList == null) ? 0 : dateList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        String date = dateList.get(section);
        // A date with no entry in fileMap counts as an empty section instead of throwing.
        return (fileMap.get(date) == null) ? 0 : fileMap.get(date).size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Sections have no footer, which is why the footer create and bind methods below do
        // nothing.
        return false;
    }

    @Override
    protected FileSectionedAdapter.SectionViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.mine_activity_clean_chat_file_section, parent, false);
        return new SectionViewHolder(v);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        //Section footer layout not configured
        return null;
    }

    @Override
    protected FileSectionedAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.mine_activity_clean_chat_file_item, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(FileSectionedAdapter.SectionViewHolder holder, int section) {
        String date = dateList.get(section);
        holder.titleTV.setText(date);

        // Tags the header's select text with its section index so whoever reads the tag knows
        // which date group was tapped.
        holder.selectTV.setTag(section);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
        //Section footer views not configured
    }

    @Override
    protected void onBindItemViewHolder(FileSectionedAdapter.ItemViewHolder holder, final int section, final int position) {
        String date = dateList.get(section);
        // Relies on getItemCountForSection having counted a non-null list for this date.
        final File file = fileMap.get(date).get(position);
        // Selection is looked up by absolute path, matching how selectFileMap is keyed.
        if(selectFileMap.containsKey(file.getAbsolutePath())){
            holder.selectIV.setImageResource(R.drawable.icon_clean_checked);
        }else{
            holder.selectIV.setImageResource(R.drawable.icon_clean_unchecked2);
        }

        if(MediaFile.isImageFileType(file.getPath())){//图片
            // INVISIBLE rather than GONE keeps the badge's layout space, so image cells line up
            // with cells that show a badge.
            holder.playIV.setVisibility(View.INVISIBLE);

            // The tag holds the path this holder last showed. Rebinding the same file, for example
            // after its select icon changes, skips a reload; a recycled holder showing another
            // path loads the new thumbnail.
            if(!file.getPath().equals(holder.itemIV.getTag())){
                ImageLoader
                        .getInstance()
                        .displayImage("file:///" + file.getPath(), holder.itemIV,
                                ImageLoaderConfig.initDisplayOptions(15));
            }
            // Thumbnails carry no file name, so the name view is removed from the layout.
            holder.fileNameTV.setVisibility(View.GONE);
        }else if(MediaFile.isVideoFileType(file.getPath())){//视频
            // Videos reuse the thumbnail path but keep the badge visible to mark them as playable.
            holder.playIV.setVisibility(View.VISIBLE);

            holder.playIV.setImageResource(R.drawable.icon_clean_video);
            if(!file.getPath().equals(holder.itemIV.getTag())){
                ImageLoader
                        .getInstance()
                        .displayImage("file:///" + file.getPath(), holder.itemIV,
                                ImageLoaderConfig.initDisplayOptions(15));
            }
            holder.fileNameTV.setVisibility(View.GONE);
        }else{
            // Non-media files have no thumbnail, so the badge and file name identify them, and a
            // fixed background replaces any image left from a recycled row.
            holder.playIV.setVisibility(View.VISIBLE);

            holder.fileNameTV.setVisibility(View.VISIBLE);
            holder.fileNameTV.setText(file.getName());
            // Checks run in order and the first matching type wins; anything unmatched falls to
            // the generic background and badge.
            if(MediaFile.isAudioFileType(file.getPath())){
                holder.itemIV.setImageResource(R.drawable.clean_item_other_bg);
                holder.playIV.setImageResource(R.drawable.icon_clean_video);
            }else if(MediaFile.isWordFileType(file.getPath())){
                holder.itemIV.setImageResource(R.drawable.clean_item_word_bg);
                holder.playIV.setImageResource(R.drawable.icon_clean_word);
            }else if(MediaFile.isExcelFileType(file.getPath())){
                holder.itemIV.setImageResource(R.drawable.clean_item_excel_bg);
                holder.playIV.setImageResource(R.drawable.icon_clean_excel);
            }else if(MediaFile.isPPTFileType(file.getPath())){
                holder.itemIV.setImageResource(R.drawable.clean_item_ppt_bg);
                holder.playIV.setImageResource(R.drawable.icon_clean_ppt);
            }else if(MediaFile.isPDFFileType(file.getPath())){
                holder.itemIV.setImageResource(R.drawable.clean_item_pdf_bg);
                holder.playIV.setImageResource(R.drawable.icon_clean_pdf);
            }else if(MediaFile.isRARFileType(file.getPath())){
                holder.itemIV.setImageResource(R.drawable.clean_item_zip_bg);
                holder.playIV.setImageResource(R.drawable.icon_clean_other);
            }else{
                holder.itemIV.setImageResource(R.drawable.clean_item_other_bg);
                holder.playIV.setImageResource(R.drawable.icon_clean_other);
            }
        }

        // Recorded for every file type, so a holder that showed a document and is then rebound to
        // an image sees a different path and loads the thumbnail.
        holder.itemIV.setTag(file.getPath());
        // A new listener is attached on each bind so it captures this bind's section and position;
        // with no ItemSelectListener set, taps are ignored.
        holder.selectIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemSelectListener != null){
                    itemSelectListener.onClick((ImageView)v,
                            section,
                            position);
                }
            }
        });
    }

    private void displayMovieThumbPic(String path, ImageView imageView){
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        if(bitmap != null){
            imageView.setImageBitmap(bitmap);
        }else{
            imageView.setImageResource(R.drawable.no_image);
        }
    }

    /**
     * Receives the tapped select icon together with the section index and the item index within
     * that section.
     */
    public static interface ItemSelectListener{
        public void onClick(ImageView imageView, int section, int position);
    }

    /**
     * Looks up the header's title and select views once, when the holder is created.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTV;
        public TextView selectTV;

        public SectionViewHolder(View itemView) {
            super(itemView);

            titleTV = (TextView) itemView.findViewById(R.id.section_title);
            selectTV = (TextView) itemView.findViewById(R.id.select_file);
        }
    }

    /**
     * Holds the thumbnail, select icon, type badge and file name views for one file cell.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemIV;
        public ImageView selectIV;

        public ImageView playIV;
        public TextView fileNameTV;

        public ItemViewHolder(View itemView) {
            super(itemView);

            itemIV = (ImageView) itemView.findViewById(R.id.image);
            selectIV = (ImageView) itemView.findViewById(R.id.select);

            playIV = (ImageView) itemView.findViewById(R.id.icon_play);
            fileNameTV = (TextView)itemView.findViewById(R.id.file_name);
        }
    }
}
