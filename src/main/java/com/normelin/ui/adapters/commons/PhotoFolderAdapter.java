/*
 * Lists photo folders in a RecyclerView and marks the one selected folder. Each FolderHolder adds
 * itself to mHolderList when created. A tap stores the folder's id, calls setCheck on every
 * registered holder so the markers update without notifyDataSetChanged, and then passes the folder
 * to the Callback. notifyData replaces the folder list but keeps the current selected id.
 */
package com.normelin.ui.adapters.commons;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.medias.SystemPhotoFolder;

import java.util.ArrayList;
import java.util.List;

public class PhotoFolderAdapter extends RecyclerView.Adapter<PhotoFolderAdapter.FolderHolder> {

  private LayoutInflater mInflater;
  private List<SystemPhotoFolder> mFolderList;
  /**
   * Keeps every holder the adapter has ever created, so a tap can refresh the selection markers on
   * all of them.
   */
  private List<FolderHolder> mHolderList = new ArrayList<PhotoFolderAdapter.FolderHolder>();
  private Callback mCallback;
  /**
   * Starts at -1, so only a folder whose id is -1 shows as selected before the first tap.
   */
  private int mCurrentSelectFolderId = -1; // 默认是-1，即全部文件夹

  public PhotoFolderAdapter(Activity context, List<SystemPhotoFolder> folderList, Callback callback) {
    this.mInflater = context.getLayoutInflater();
    this.mFolderList = folderList;
    this.mCallback = callback;
  }

  @Override
  public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = mInflater.inflate(R.layout.item_photo_folder, null);
    FolderHolder holder = new FolderHolder(v);
    return holder;
  }

  @Override
  public void onBindViewHolder(FolderHolder holder, int position) {
    // mFolderList must be non-null here; getItemCount returns 0 for a null list, so this method is
    // then never called.
    holder.setData(mFolderList.get(position));
  }

  @Override
  public int getItemCount() {
    return mFolderList == null ? 0 : mFolderList.size();
  }

  public void notifyData(List<SystemPhotoFolder> photoFolderList) {
    this.mFolderList = photoFolderList;
    this.notifyDataSetChanged();
  }

  class FolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    SystemPhotoFolder photoFolder;

    ImageView thumbImageView;
    TextView nameTextView;
    TextView infoTextView;
    View selectView;

    public FolderHolder(View itemView) {
      super(itemView);
      thumbImageView = (ImageView) itemView.findViewById(R.id.iv_thumb);
      nameTextView = (TextView) itemView.findViewById(R.id.tv_folder_name);
      infoTextView = (TextView) itemView.findViewById(R.id.tv_folder_info);
      selectView = itemView.findViewById(R.id.v_select);
      itemView.setOnClickListener(this);
      // Registering in the constructor means each holder is listed once, however often it is
      // rebound to other folders.
      mHolderList.add(this);
    }

    public void setData(SystemPhotoFolder photoFolder) {
      this.photoFolder = photoFolder;
      nameTextView.setText(photoFolder.folderName);
      // Shows the photo count followed by the unit 张, for example 12张.
      infoTextView.setText(photoFolder.photoCount + "张");
      ImageLoader.getInstance().displayImage(Uri.parse("file://" + photoFolder.coverPath).toString(), thumbImageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
      setCheck();
    }

    public void setCheck() {
      // The marker shows only when this holder's folder id equals the adapter-wide selection, so
      // at most one folder id is marked at a time.
      selectView.setVisibility(photoFolder.folderId == mCurrentSelectFolderId ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
      // The id is stored before the loop so that each setCheck call compares against the newly
      // chosen folder.
      mCurrentSelectFolderId = photoFolder.folderId;
      for (int i = 0; i < mHolderList.size(); i++) {
        mHolderList.get(i).setCheck();
      }
      if (mCallback != null) mCallback.onFolderChoose(photoFolder);
    }
  }

  public interface Callback {
    public void onFolderChoose(SystemPhotoFolder photoFolder); // 文件夹选中回调
  }
}
