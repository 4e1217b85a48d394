/*
 * Drives a three-column photo picker grid over a list of SystemPhoto, optionally led by a camera
 * cell, and keeps the chosen file paths in mSelectPhotoPathList up to mMaxSelectCount. The camera
 * cell exists only when showCamera was requested and the current folder id is -1; getItemViewType,
 * getItemCount and onBindViewHolder all use that rule, so photo positions shift by one while it
 * holds. ImageHolder handles taps: an image tap can open a full-size preview, other photo taps
 * toggle selection, and the camera cell asks the callback to take a photo. notifyData swaps photos
 * and folder, notifySelectData replaces the selection, and addSelect appends one path.
 */
package com.normelin.ui.adapters.commons;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.medias.SystemPhoto;
import com.alrevex.utils.ScreenUtil;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoChooseAdapter extends RecyclerView.Adapter<PhotoChooseAdapter.ImageHolder> {

  private final int TYPE_COMMON = 0;
  private final int TYPE_CAMERA = 1;

  private Activity context;
  private LayoutInflater mInflater;
  private int mScreenWidth;
  private List<SystemPhoto> mPhotoList;
  /**
   * Holds SystemPhoto.filePath values in the order they were chosen; selection state in the grid
   * is always derived from this list.
   */
  private ArrayList<String> mSelectPhotoPathList = new ArrayList<String>();
  private Callback mCallback;
  private int mMaxSelectCount;
  private boolean mShowCamera; // 默认不显示相机
  /**
   * Only while this is -1 does hasCamera allow the leading camera cell.
   */
  private int mCurrentSelectFolderId = -1; // 默认是-1，即全部文件夹
  private boolean mCanScanOrignalImage = true; // 默认显示原图

  public PhotoChooseAdapter(Activity context, List<SystemPhoto> photoList, Callback callback, int maxSelectCount, boolean showCamera, boolean canScanOrignalImage) {
    this.context = context;
    this.mInflater = context.getLayoutInflater();
    this.mScreenWidth = ScreenUtil.getScreenWidth(context);
    this.mPhotoList = photoList;
    this.mCallback = callback;
    this.mMaxSelectCount = maxSelectCount;
    this.mShowCamera = showCamera;
    this.mCanScanOrignalImage = canScanOrignalImage;
  }

  @Override
  public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_CAMERA) {
      View v = mInflater.inflate(R.layout.item_photo_camera_take, null);
      ImageHolder holder = new ImageHolder(v, viewType);
      holder.mType = TYPE_CAMERA;
      return holder;
    } else {
      View v = mInflater.inflate(R.layout.item_photo_choose_img, null);
      ImageHolder holder = new ImageHolder(v, viewType);
      holder.mType = TYPE_COMMON;
      return holder;
    }
  }

  @Override
  public void onBindViewHolder(ImageHolder holder, int position) {
    // With the camera cell shown, adapter position 3 maps to photo index 2; position 0 would map
    // to -1, but that cell has the camera type and is never bound to a photo.
    int realPosition = hasCamera() ? position - 1 : position;
    if (holder.mType != TYPE_CAMERA) {
      holder.setData(mPhotoList.get(realPosition));
    }
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0 && mShowCamera && mCurrentSelectFolderId == -1) return TYPE_CAMERA;

    return TYPE_COMMON;
  }

  @Override
  public int getItemCount() {
    // For example, 10 photos with the camera cell shown gives 11 items; a null list with the
    // camera shown gives 1.
    int count = (mPhotoList == null ? 0 : mPhotoList.size()) + (hasCamera() ? 1 : 0);
    return count;
  }

  /**
   * Empty paths and paths already present are ignored, and the callback fires only when a path is
   * actually added; this method does not enforce mMaxSelectCount or refresh the grid.
   */
  public void addSelect(String photoPath) {
    if (StringUtil.isEmpty(photoPath)) return;

    if (!mSelectPhotoPathList.contains(photoPath)) {
      mSelectPhotoPathList.add(photoPath);
      if (mCallback != null) {
        mCallback.onSystemPhotoChoose();
      }
    }
  }

  private boolean hasCamera() {
    return mShowCamera && mCurrentSelectFolderId == -1;
  }

  public void notifySelectData(List<String> selectPhotoPathList) {
    if (selectPhotoPathList == null) return;

    // The given list replaces the current selection instead of merging with it, while a null
    // argument leaves the selection untouched.
    mSelectPhotoPathList.clear();
    mSelectPhotoPathList.addAll(selectPhotoPathList);
    this.notifyDataSetChanged();
    if (mCallback != null) mCallback.onSystemPhotoChoose();
  }

  /**
   * A new folder id can add or remove the camera cell and shift every position, so the whole list
   * is refreshed.
   */
  public void notifyData(List<SystemPhoto> photoList, int currentSelectFolderId) {
    this.mPhotoList = photoList;
    this.mCurrentSelectFolderId = currentSelectFolderId;
    this.notifyDataSetChanged();
  }

  class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    int mType = TYPE_COMMON;
    RelativeLayout containerRelativeLayout;
    ImageView photoImageView;
    ImageView checkImageView;
    View curtainView;

    SystemPhoto systemPhoto;

    public ImageHolder(View itemView, int type) {
      super(itemView);
      this.mType = type;
      this.containerRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_container);
      RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) containerRelativeLayout.getLayoutParams();
      // Cells are square at one third of the screen width; for example, a 1080-pixel screen gives
      // 360 by 360 cells.
      params.width = mScreenWidth / 3;
      params.height = mScreenWidth / 3;
      containerRelativeLayout.setLayoutParams(params);

      // The camera cell is clickable as a whole, while photo cells listen only on their image and
      // check views, so onClick can tell those two apart by view id.
      if (mType == TYPE_CAMERA) {
        itemView.setOnClickListener(this);
      } else {
        photoImageView = (ImageView) itemView.findViewById(R.id.iv_image);
        checkImageView = (ImageView) itemView.findViewById(R.id.iv_check);
        curtainView = itemView.findViewById(R.id.v_curtain);

        photoImageView.setOnClickListener(this);
        checkImageView.setOnClickListener(this);
      }
    }

    public void check(boolean check) {
      if (check) {
        curtainView.setVisibility(View.VISIBLE);
        checkImageView.setImageResource(R.drawable.pictures_selected);
      } else {
        curtainView.setVisibility(View.GONE);
        checkImageView.setImageResource(R.drawable.picture_unselected);
      }
    }

    public void setData(SystemPhoto systemPhoto) {
      this.systemPhoto = systemPhoto;
      if (this.systemPhoto != null) {
        // The thumbnail is preferred when present, and the original file is used otherwise.
        String path = this.systemPhoto.thumbPath == null ? this.systemPhoto.filePath : this.systemPhoto.thumbPath;
        ImageLoader.getInstance().displayImage(Uri.parse("file://" + path).toString(), photoImageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
      } else {
        photoImageView.setImageResource(0);
      }
      // Holders are recycled, so the check mark is set again on every bind from the selection
      // list, not kept from an earlier photo.
      check(systemPhoto != null && mSelectPhotoPathList.contains(systemPhoto.filePath));
    }

    @Override
    public void onClick(View v) {
      if (mType == TYPE_CAMERA) {
        // Taking a photo is refused once the selection is full, with a toast showing the limit.
        if (mSelectPhotoPathList.size() >= mMaxSelectCount) {
          ToastUtil.show("最多选择" + mMaxSelectCount + "张图片");
        } else {
          if (mCallback != null) mCallback.onSystemPhotoTaken();
        }
      } else {
        // When previews are disabled, an image tap falls through to the toggle below and behaves
        // like a tap on the check view.
        if (mCanScanOrignalImage && v.getId() == R.id.iv_image) {
          if (mCallback != null) mCallback.onSystemPhotoScanOriginal(mCurrentSelectFolderId, systemPhoto.filePath);
        } else {
          if (mSelectPhotoPathList.contains(systemPhoto.filePath)) {
            mSelectPhotoPathList.remove(systemPhoto.filePath);
            check(false);
          } else {
            // At the limit the add is refused with a toast, and return skips the callback, so
            // listeners hear only real changes.
            if (mSelectPhotoPathList.size() >= mMaxSelectCount) {
              ToastUtil.show("最多选择" + mMaxSelectCount + "张图片");
              return;
            }
            mSelectPhotoPathList.add(systemPhoto.filePath);
            check(true);
          }
          if (mCallback != null) mCallback.onSystemPhotoChoose();
        }
      }
    }
  }

  /**
   * Returns the adapter's own list rather than a copy, so changes made by the caller alter the
   * selection directly.
   */
  public ArrayList<String> getSelectPhotoList() {
    return mSelectPhotoPathList;
  }

  public interface Callback {
    public void onSystemPhotoChoose(); // 系统图片选中回调

    public void onSystemPhotoScanOriginal(int folderId, String path); //系统图片大图显示

    public void onSystemPhotoTaken();
  }
}
