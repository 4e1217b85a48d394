/*
 * Lists images bundled as drawables and lets the user pick one to save as a PNG file for the
 * caller. The "type" extra chooses the set: 1 gives the five promotion banners, 2 the three
 * lottery banners, and any other value an empty list. `selectBean` tracks the single chosen item
 * across taps. On save, the drawable is decoded, written to `LOCALIMGPATH`, and that path is
 * returned as "imgPath" with `RESULT_OK`. `getIntentData` must run before `initData`, since
 * building the list reads `type`.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.normelin.royal.adapter.PromotionSysImgAdapter;
import com.normelin.royal.bean.PromotionSysImgBean;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统图片
 */
public class PromotionSysImgActivity extends MBaseActivity implements View.OnClickListener {

    private TopView topView;
    private ListView lv_sysImg;
    private Button btn_save;
    private PromotionSysImgAdapter mAdapter;
    private List<PromotionSysImgBean> mList;
    /**
     * The file path is fixed when the activity is constructed and includes the creation time in
     * milliseconds, so each instance writes its own file.
     */
    private final String LOCALIMGPATH = Constants.Photo_PATH + "promotionSysImg" + System.currentTimeMillis() + ".png";

    /********* 促销方式 ***********/
    private static String TYPE = "type";

    /**
     * Keeps 1, the promotion set, when no extra is given.
     */
    private int type = 1;//类型，促销方式
    /***********************系统图片 *********************/
    private int[] bannerArray = new int[]{R.drawable.banner_lottery1, R.drawable.banner_lottery2, R.drawable.banner_lottery3,};
    /**
     * The set listed when `type` is 1.
     */
    private int[] promotionArray = new int[]{
            R.drawable.banner_promotion1,
            R.drawable.banner_promotion2, R.drawable.banner_promotion3,
            R.drawable.banner_promotion4, R.drawable.banner_promotion5,};
    /**
     * The currently chosen item; null until the first tap, which makes save show a toast.
     */
    private PromotionSysImgBean selectBean = null;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activty_promotion_system_img);
        getIntentData();
        initView();
        initData();
    }

    /**
     * Builds a launch intent that carries the type under the key `getIntentData` reads.
     */
    public static Intent obtainIntent(Context activity, int type) {
        Intent intent = new Intent(activity, PromotionSysImgActivity.class);
        intent.putExtra(TYPE, type);
        return intent;
    }

    /**
     * 接受需要的intent数据
     */
    private void getIntentData() {
        if (getIntent() != null) {
            // A missing extra falls back to 1.
            type = getIntent().getIntExtra(TYPE, 1);
        }
    }

    private void initView() {
        topView = (TopView) findViewById(R.id.topview);
        lv_sysImg = (ListView) findViewById(R.id.lv_sysImg);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        topView.setTitle("系统图片");
        topView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        mList = new ArrayList<PromotionSysImgBean>();
        getImagePath(mList);
        mAdapter = new PromotionSysImgAdapter(this, mList);
        lv_sysImg.setAdapter(mAdapter);

        lv_sysImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old choice is cleared before the new one is marked, so at most one item is
                // selected. Tapping the same row again leaves it selected.
                if (selectBean != null) {
                    selectBean.setSelector(false);
                }
                selectBean = mList.get(position);
                selectBean.setSelector(true);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            if (selectBean == null) {
                AppTools.showToast(this, "请选择图片！");
                return;
            }
            // `saveBitmapToFile` returns whether the write succeeded.
            boolean saveBitmapToFileSuccess = BitmapUtil.saveBitmapToFile(BitmapFactory.decodeResource(getResources(), selectBean.getDrawableId()), LOCALIMGPATH);
            Intent intent = new Intent();
            // If the write fails, the result is still `RESULT_OK` but carries no "imgPath", so the
            // caller must check for the extra.
            if (saveBitmapToFileSuccess) {
                intent.putExtra("imgPath", LOCALIMGPATH);
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void getImagePath(List<PromotionSysImgBean> list) {
        // Any type other than 1 or 2 adds nothing, so no image can be picked and save only toasts.
        if (type == 1) {
            int length = promotionArray.length;
            PromotionSysImgBean imgBean;
            for (int i = 0; i < length; i++) {
                imgBean = new PromotionSysImgBean();
                imgBean.setImgPath("drawable://" + promotionArray[i]);
                imgBean.setDrawableId(promotionArray[i]);
                imgBean.setSelector(false);
                list.add(imgBean);
            }
        } else if (type == 2) {
            int length = bannerArray.length;
            PromotionSysImgBean imgBean;
            for (int i = 0; i < length; i++) {
                imgBean = new PromotionSysImgBean();
                imgBean.setImgPath("drawable://" + bannerArray[i]);
                imgBean.setDrawableId(bannerArray[i]);
                imgBean.setSelector(false);
                list.add(imgBean);
            }
        }
    }

}
