/*
 * Full-screen pager of zoomable images whose paths or URIs arrive in the "imgeList" extra,
 * starting at the "pagePosition" page. The pager adapter reads straight from imgeList, so deleting
 * the current entry and calling notifyDataSetChanged rebuilds the pages. showIndex keeps the
 * "n/total" label in step after every page change and delete. Leaving through back press or the
 * back icon returns RESULT_OK with whatever remains in the list, and deleting the last image
 * leaves at once.
 */
package com.normelin.royal.getimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.adapter.HackyViewPager;
import com.normelin.royal.photoview.PhotoView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 查看所选图片的大图(可缩放), 可删除当前图片; 返回时把剩下的图片列表放在 "imgeList" 中交回
 */
public class PhotoActivityNew extends Activity implements View.OnClickListener {

    private ArrayList<String> imgeList = new ArrayList<String>();
    private HackyViewPager viewPager;
    private TextView tvIndex;
    private PhotoPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_new);
        // A missing extra leaves the list empty; the pager then has no pages and the index reads
        // 0/0.
        ArrayList<String> list = getIntent().getStringArrayListExtra("imgeList");
        if (list != null) {
            imgeList.addAll(list);
        }
        int position = getIntent().getIntExtra("pagePosition", 0);
        viewPager = (HackyViewPager) findViewById(R.id.vp_photo);
        tvIndex = (TextView) findViewById(R.id.tv_photo_index);
        findViewById(R.id.iv_photo_back).setOnClickListener(this);
        findViewById(R.id.iv_photo_delete).setOnClickListener(this);
        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // An out-of-range position is ignored and the pager stays on its first page.
        if (position >= 0 && position < imgeList.size()) {
            viewPager.setCurrentItem(position);
        }
        showIndex();
    }

    private void showIndex() {
        // Shown 1-based: current item 0 with 3 images reads "1/3".
        tvIndex.setText(imgeList.isEmpty() ? "0/0" : (viewPager.getCurrentItem() + 1) + "/" + imgeList.size());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_photo_back) {
            onBackPressed();
        } else if (id == R.id.iv_photo_delete) {
            if (imgeList.isEmpty()) {
                return;
            }
            // Removes by int index, i.e. the page currently on screen.
            imgeList.remove(viewPager.getCurrentItem());
            // Deleting the only remaining image ends the screen and hands back an empty list.
            if (imgeList.isEmpty()) {
                onBackPressed();
                return;
            }
            adapter.notifyDataSetChanged();
            showIndex();
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // The list is returned every time, even when nothing was deleted, so the caller can
        // replace its own copy with it.
        data.putStringArrayListExtra("imgeList", imgeList);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgeList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so after a
            // delete the pages at and after the removed index show the shifted paths instead of
            // stale images.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            String path = imgeList.get(position);
            if (path != null && path.startsWith("/")) {
                path = "file://" + path;
            }
            ImageLoader.getInstance().displayImage(path, photoView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
