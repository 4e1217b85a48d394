/*
 * Lists local videos grouped by date and returns the one the user picks. onCreate shows a loading
 * dialog and starts a background thread in which VideoProvider gathers the videos and reports to
 * the handler. On the main thread, message 0 dismisses the dialog, and setView splits runs of
 * same-date videos into the sub-lists the adapter displays. A chosen path arrives through the
 * event-bus subscriber, which returns it as "videoPath" with result code 100.
 */
package com.normelin.royal.activity.goods;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.goods.ReleaseGoodsVideoListAdapter;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.AnimationUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ReleaseGoodsVideoListActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = ReleaseGoodsVideoListActivity.class.getSimpleName();

    TopView topbar;
    ListView videoLv;

    private List<VideoBean> videoBeanList;
    /**
     * The adapter holds this same outer list, so groups are appended in place and followed by a
     * notify call.
     */
    private List<List<VideoBean>> videoBeanListChild; // 按日期分部存放的集合(二维数组)
    private ReleaseGoodsVideoListAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Date of the run currently being collected in setView; a video with a different date closes
     * that run and starts a new one.
     */
    private String date_marker = ""; // 标示 作用是可以根据第一个日期标识为标准来遍历集合安日期分类

    public static int Update = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.releasegood_videolist);
        topbar = (TopView) findViewById(R.id.topbar);
        videoLv = (ListView) findViewById(R.id.video_lv);
        initView();
        loadVideoData();
    }

    private void initView() {
        topbar.setLeftImgVListener(this);
        topbar.setRightTxtVListener(this);
        topbar.getTv_right().setText("上传帮助");
        topbar.setTv_rightVisibility(View.VISIBLE);
        setTitle("本地视频");
        loadingDialog = new LoadingDialog(this, null);
        loadingDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_left) {
            back();
        }else if (v.getId() == R.id.tv_right) {
            startActivity(new Intent(this,ReleaseGoodsVideoHelp.class));
        }
    }

    public void back() {
        AnimationUtil.finishActivityAnimation(this);
    }

    private void loadVideoData() {
        videoBeanListChild = new ArrayList<>();
        adapter = new ReleaseGoodsVideoListAdapter(this, videoBeanListChild);
        videoLv.setAdapter(adapter);
        videoLv.setDivider(new ColorDrawable(Color.GRAY));
        videoLv.setDividerHeight(1);

        // The video query runs off the main thread; its result comes back only through the
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoProvider videoProvider = new VideoProvider(ReleaseGoodsVideoListActivity.this, handler);
                videoProvider.getList();
            }
        }).start();
    }

    /**
     * The caller passes a non-empty list. Only adjacent videos with equal dates are merged, so
     * dates A,A,B,A become [[A,A],[B],[A]], and one group per date needs the list already ordered
     * by date. Each call appends to the groups already present.
     */
    private void setView(List<VideoBean> videoList) {
        VideoBean videoBean = videoList.get(0);
        videoBeanList = new ArrayList<>();
        date_marker = videoBean.getDate();
        for (int i = 0; i < videoList.size(); i++) {
            videoBean = videoList.get(i);
            if (videoBean.getDate().equals(date_marker)) {
                videoBeanList.add(videoBean);
            } else {
                videoBeanListChild.add(videoBeanList);
                videoBeanList = new ArrayList<>();
                videoBeanList.add(videoBean);
                date_marker = videoBean.getDate();
            }
        }
        // The last run is closed after the loop, since no further date change triggers it.
        videoBeanListChild.add(videoBeanList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The dialog is dismissed only for message 0; any other message leaves it showing.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                List<VideoBean> videoList = (List<VideoBean>) msg.obj;
                if (videoList != null && videoList.size() > 0) {
                    setView(videoList);
                } else {
                    // A null or empty result shows a toast and leaves the list empty.
                    AppTools.showToast(ReleaseGoodsVideoListActivity.this, "暂无更多视频");
                }
            }
        }
    };

    /**
     * Runs for events posted under this tag. An empty path still returns result code 100, but with
     * no "videoPath" extra.
     */
    @Subscriber(tag = "tag_release_goods_local_video")
    public void uploadVideo(String path) {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(path))
            intent.putExtra("videoPath", path);
        setResult(100, intent);
        finish();
    }

}
