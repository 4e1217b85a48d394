/*
 * Shows SystemPhoto files full size in PhotoView pages, one page per list entry, for a ViewPager.
 * getPosition and getImagePath convert between a file path and a page index, returning -1 or null
 * for an empty path, a missing path or an out-of-range index. getItemPosition always returns
 * POSITION_NONE, so each notifyDataSetChanged makes the pager discard and rebuild every page.
 */
package com.normelin.ui.adapters.commons;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.normelin.royal.photoview.PhotoView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.medias.SystemPhoto;
import com.alrevex.utils.StringUtil;

import java.util.List;

public class PhotoChooseScanPagerAdapter extends PagerAdapter {

  private LayoutInflater mLayoutInflater;
  private List<SystemPhoto> mPhotoList;

  public PhotoChooseScanPagerAdapter(Activity context, List<SystemPhoto> photoList) {
    this.mLayoutInflater = context.getLayoutInflater();
    this.mPhotoList = photoList;
  }

  public int getPosition(String photoPath) {
    // The search is linear and returns the first entry whose filePath matches, so duplicate paths
    // resolve to the lower index.
    if (StringUtil.isEmpty(photoPath)) return -1;

    if (mPhotoList != null) {
      for (int i = 0; i < mPhotoList.size(); i++) {
        if (photoPath.equals(mPhotoList.get(i).filePath)) {
          return i;
        }
      }
    }

    return -1;
  }

  public String getImagePath(int index) {
    if (mPhotoList != null && index >= 0 && index < mPhotoList.size()) {
      return mPhotoList.get(index).filePath;
    }
    return null;
  }

  @Override
  public int getCount() {
    return mPhotoList == null ? 0 : mPhotoList.size();
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Removes the very view that instantiateItem added and returned; isViewFromObject matches page
    // and key by identity.
    container.removeView((View) object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    View v = mLayoutInflater.inflate(R.layout.item_photo_choose_scan, null);
    PhotoView imageView = (PhotoView) v.findViewById(R.id.photoView);
    // Loads the original filePath rather than any thumbnail; mPhotoList is not null here because
    // getCount returns 0 for a null list and no page is then created.
    ImageLoader.getInstance().displayImage(Uri.parse("file://" + mPhotoList.get(position).filePath).toString(), imageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
    container.addView(v);
    return v;
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
