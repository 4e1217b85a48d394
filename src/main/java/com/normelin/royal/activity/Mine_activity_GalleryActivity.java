/*
 * Shows the user's photo albums as a grid or a list, reloading them from the server every time the
 * screen resumes and supporting a manage mode for deleting several albums at once. GetGalleryTask
 * fills photo_list, and both adapters read that same list; isphotoNull, set from each load, gates
 * uploading, manage mode and the view switch. To delete, onClick collects the checked albums into
 * sb and selectMap, DeleteThread sends them off the UI thread, and handler applies a successful
 * result to photo_list. The pull-down popup calls back into the MinePhotoPullDwon methods here.
 */
package com.normelin.royal.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.Mine_adapter_GalleryAdaptr;
import com.normelin.royal.adapter.Mine_adapter_ListViewAdaptr;
import com.normelin.royal.bean.PhotoAlbumBean;
import com.normelin.royal.interfaces.MinePhotoPullDwon;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.tools.MyHttpClientHelper;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的相册页面
 */

public class Mine_activity_GalleryActivity extends BaseActivity implements
        View.OnClickListener, MinePhotoPullDwon {

    private GridView mPhoto;
    private ListView lv_mphoto;// 列表视图
    private List<PhotoAlbumBean> photo_list;
    private LinearLayout ll_nophoto;
    /**
     * Comma-joined pcids of the checked albums; built in onClick, its trailing comma is removed in
     * DeleteThread, and it is emptied by handler after a successful delete.
     */
    private StringBuffer sb;
    private Button btn_newphoto;
    private ImageView mFh;
    private final int GRIPVIEW_CODE = 1;
    /**
     * 1 means the grid is showing and 2 the list; viewChange() toggles it, and onPostExecute reads
     * it so that a reload keeps whichever layout was chosen.
     */
    private int currentCode = GRIPVIEW_CODE;
    private boolean isAssign = false;// ListView是否已设置Adapter
    /**
     * True when the last load found no albums or could not parse the reply; while true, upload,
     * manage mode and the view switch do nothing except show a toast.
     */
    private boolean isphotoNull;
    private TextView tv_cancel;
    private LinearLayout ll_manage;
    private Button btn_shanchu;
    private ImageView iv_pull_down;// 弹窗按钮
    private Mine_adapter_ListViewAdaptr adapter2;
    private Mine_adapter_GalleryAdaptr adapter;//(适配器)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_galleryactivity);
        initViews();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The task is started on each resume, which is how an album created in
        // MineNewPhotoActivity shows up on return; loading is always built in initData before this
        // runs and is dismissed in onPostExecute.
        new GetGalleryTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        if (loading != null) {
            loading.show();
        }
    }

    private void initViews() {
        mPhoto = (GridView) findViewById(R.id.gv_grxc);
        lv_mphoto = (ListView) findViewById(R.id.lv_grxc);
        ll_nophoto = (LinearLayout) findViewById(R.id.ll_nophoto);//(无图片)
        btn_newphoto = (Button) findViewById(R.id.btn_newphoto);//(新建相册按钮)
        btn_newphoto.setOnClickListener(this);
        mFh = (ImageView) findViewById(R.id.iv_fh);//(返回)
        tv_cancel = (TextView) findViewById(com.alrevex.api.R.id.tv_cancel);//(取消)(管理)
        tv_cancel.setOnClickListener(this);
        ll_manage = (LinearLayout) findViewById(R.id.ll_manage);
        ll_manage.setOnClickListener(this);
        btn_shanchu = (Button) findViewById(R.id.btn_shanchu);
        btn_shanchu.setOnClickListener(this);
        iv_pull_down = (ImageView) findViewById(R.id.iv_pull_down);
        iv_pull_down.setOnClickListener(this);
        mFh.setOnClickListener(this);
    }

    private void initData() {
        sb = new StringBuffer();
        selectMap = new HashMap<String, PhotoAlbumBean>();
        loading = new LoadingDialog(Mine_activity_GalleryActivity.this, null);
        photo_list = new ArrayList<PhotoAlbumBean>();


        //相册适配器(Mine_adapter_GalleryAdaptr)
        adapter = new Mine_adapter_GalleryAdaptr(
                Mine_activity_GalleryActivity.this, photo_list);
        mPhoto.setAdapter(adapter);

        // Only the list view gets an item listener here; it passes the tapped album's id, name,
        // cover image and image id to PhotoDetailsActivity.
        lv_mphoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(
                        Mine_activity_GalleryActivity.this,
                        PhotoDetailsActivity.class);
                Bundle b = new Bundle();
                b.putString("picd", photo_list.get(position).getPcid());
                b.putString("title", photo_list.get(position)
                        .getCategory_name());
                b.putString("picurl", photo_list.get(position).getPerson_img());
                b.putString("pimgid", photo_list.get(position).getPimgid());
                intent.putExtras(b);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case com.alrevex.api.R.id.tv_cancel://(取消操作)
                iv_pull_down.setVisibility(View.VISIBLE);
                ll_manage.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                // Turning off manage mode and clearing the adapter's check map means the next
                // manage session starts with nothing selected.
                adapter.setManage(false);
                adapter.configCheckMap(false);//(清除键值对)
                adapter.notifyDataSetChanged();
                break;
            case R.id.iv_fh://(返回)
                finish();
                break;
            case R.id.iv_pull_down://(弹窗按钮)
                // The popup is given this activity, which implements the MinePhotoPullDwon
                // callbacks defined below.
                MinePhotoPop mp = new MinePhotoPop(Mine_activity_GalleryActivity.this,
                        this);
                mp.showAsDropDown(iv_pull_down);//(下拉)
                break;
            case R.id.btn_newphoto://(新建相册)
                Intent intent = new Intent(Mine_activity_GalleryActivity.this,
                        MineNewPhotoActivity.class);
                intent.putExtra("picd", "");
                intent.putExtra("title", "");
                intent.putExtra("picurl", "");
                intent.putExtra("type", "new");
                // The request code is not handled in onActivityResult; the refresh comes from
                // onResume instead.
                startActivityForResult(intent, GRIPVIEW_CODE);
                break;
            case R.id.btn_shanchu://(删除相册)
                // 适配器中记录选中状态的checkMap
                Map<Integer, Boolean> map = adapter.getCheckMap();
                // 清掉上一次未成功删除时留下的选择
                sb.delete(0, sb.length());
                selectMap.clear();
                // count is read once before the loop, and nothing in the loop changes the list, so
                // delPosition always equals i; e.g. with count 5 and i 2, 2 - (5 - 5) = 2.
                int count = adapter.getCount();
                for (int i = 0; i < count; i++) {
                    int delPosition = i - (count - adapter.getCount());
                    // The check map is keyed by adapter position; a position with no entry, or
                    // with false, counts as unchecked.
                    if (map.containsKey(i)) {
                        if (map.get(i)) {
                            PhotoAlbumBean cb = photo_list.get(delPosition);
                            // selectMap is keyed by pcid, so the beans it holds can later be
                            // removed from photo_list once the server confirms the delete.
                            selectMap.put(cb.getPcid(), cb);
                            sb.append(cb.getPcid() + ",");//(拼接)
                        }
                    }
                }
                // An empty sb means no album was checked, so no request is sent.
                if (sb.length() < 1) {
                    AppTools.showToast(Mine_activity_GalleryActivity.this,
                            "请先选择要删除的相册");
                } else {
                    // The network call runs on a plain thread; the dialog shown here is dismissed
                    // by handler when the reply arrives.
                    new Thread(new DeleteThread()).start();//(执行删除操作)
                    loading.show();
                }

                break;

            default:
                break;
        }

    }

    @Override
    public void newPhoto() {
        Intent intent = new Intent(Mine_activity_GalleryActivity.this,
                MineNewPhotoActivity.class);
        intent.putExtra("picd", "");
        intent.putExtra("title", "");
        intent.putExtra("picurl", "");
        intent.putExtra("type", "new");
        startActivityForResult(intent, GRIPVIEW_CODE);
    }

    @Override
    public void upLoading() {
        if (isphotoNull) {
            AppTools.showToast(Mine_activity_GalleryActivity.this, "暂无相册，请先创建相册");
        } else {
            Intent intent = new Intent(Mine_activity_GalleryActivity.this,
                    Mine_Photo_UpLoadingActivityNew.class);
            startActivity(intent);
        }
    }

    @Override
    public void photoGraph() {
        if (isphotoNull) {
            AppTools.showToast(Mine_activity_GalleryActivity.this, "暂无相册，请先创建相册");
        } else {
            ll_manage.setVisibility(View.VISIBLE);
            adapter.setManage(true);
            iv_pull_down.setVisibility(View.GONE);
            tv_cancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void viewChange() {
        if (!isphotoNull) {
            if (currentCode == GRIPVIEW_CODE) {
                mPhoto.setVisibility(View.GONE);
                lv_mphoto.setVisibility(View.VISIBLE);
                // ListView的Adapter只设置一次
                if (!isAssign) {
                    adapter2 = new Mine_adapter_ListViewAdaptr(
                            Mine_activity_GalleryActivity.this, photo_list);
                    lv_mphoto.setAdapter(adapter2);
                    isAssign = true;
                }
                currentCode = GRIPVIEW_CODE + 1;// 1改2
            } else if (currentCode == (GRIPVIEW_CODE + 1)) {
                mPhoto.setVisibility(View.VISIBLE);
                lv_mphoto.setVisibility(View.GONE);
                currentCode = GRIPVIEW_CODE;// 2改1
            }
        }
    }


    private class GetGalleryTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Only the user id is sent; the empty ignore list is passed as is to SendPost together
            // with the action name personphoto.
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            paramMap.put("userid", AppTools.getLoginId());
            return SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php",
                    "personphoto", true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
            // The old albums are cleared and the adapters refreshed before parsing; if the result
            // is empty, the list stays empty and the visibility of the views is left as it was.
            photo_list.clear();
            notifyAdapters();
            if (!AppTools.isEmptyString(result)) {
                result = AppTools.removeUtf8_BOM(result);

                try {
                    JSONObject jsonobject = new JSONObject(result);
                    List<PhotoAlbumBean> photoAlbumBeans = new ArrayList<PhotoAlbumBean>();
                    // A missing or null "list" leaves photoAlbumBeans empty, which leads to the
                    // no-album state below.
                    if (!jsonobject.isNull("list")) {
                        JSONArray jsonstr = jsonobject.optJSONArray("list");
                        if (jsonstr.length() > 0) {
                            int b = jsonstr.length();
                            for (int k = 0; k < b; k++) {
                                PhotoAlbumBean bean = new PhotoAlbumBean(
                                        jsonstr.optJSONObject(k));
                                photoAlbumBeans.add(bean);
                            }
                            photo_list.addAll(photoAlbumBeans);
                        }
                    }
                    if (photoAlbumBeans.size() <= 0) {
                        isphotoNull = true;
                        ll_nophoto.setVisibility(View.VISIBLE);
                        mPhoto.setVisibility(View.GONE);
                        lv_mphoto.setVisibility(View.GONE);
                    } else {
                        isphotoNull = false;
                        ll_nophoto.setVisibility(View.GONE);
                        // Only the view matching currentCode is made visible; the other keeps its
                        // earlier visibility.
                        if (currentCode == GRIPVIEW_CODE) {
                            mPhoto.setVisibility(View.VISIBLE);
                        } else {
                            lv_mphoto.setVisibility(View.VISIBLE);
                        }
                        notifyAdapters();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    isphotoNull = true;
                    ll_nophoto.setVisibility(View.VISIBLE);
                    mPhoto.setVisibility(View.GONE);
                    lv_mphoto.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * adapter2 stays null until the first switch to the list view, hence the check.
     */
    private void notifyAdapters() {
        adapter.notifyDataSetChanged();
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    // 删除相册的线程,结果交给handler处理
    class DeleteThread implements Runnable {

        @Override
        public void run() {
            if (sb != null && sb.length() > 0) {
                // deleteCharAt changes sb itself, removing the trailing comma, e.g. "12,15,"
                // becomes "12,15"; onClick clears sb before rebuilding it, so a failed attempt
                // does not leave ids behind.
                String sbstr = sb.deleteCharAt(sb.length() - 1) + "";
                // The key is the MD5 of the joined ids followed by a fixed suffix.
                String keyStr = MD5.getInstance().getMD5String(
                        sbstr + "YOUR_SIGN_SALT");
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("action", "delpcategory"));
                params.add(new BasicNameValuePair("pcids", sbstr));
                params.add(new BasicNameValuePair("key", keyStr));
                String requst = MyHttpClientHelper.doPostSubmit(Constants.serverUrl
                        + "personcenter.php", params);
                // what 1 is the only case handler acts on; obj carries the response string.
                Message msg = handler.obtainMessage(1, requst);
                handler.sendMessage(msg);
            }

        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        // The dialog is dismissed before parsing, so it closes even when the reply
                        // is not valid JSON.
                        loading.dismiss();
                        JSONObject object = new JSONObject(
                                AppTools.removeUtf8_BOM((String) (msg.obj)));
                        // On code "0", manage mode is left and the selected beans are removed from
                        // photo_list locally, without reloading from the server.
                        if (object.optString("code").equals("0")) {
                            iv_pull_down.setVisibility(View.VISIBLE);
                            ll_manage.setVisibility(View.GONE);
                            tv_cancel.setVisibility(View.GONE);

                            sb.delete(0, sb.length());
                            Collection<PhotoAlbumBean> collection = selectMap.values();
                            photo_list.removeAll(collection);
                            adapter.setManage(false);
                            adapter.configCheckMap(false);
                            notifyAdapters();
                        }
                        // The server's message is shown whether the delete succeeded or not.
                        AppTools.showToast(Mine_activity_GalleryActivity.this,
                                object.optString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    private LoadingDialog loading;
    /**
     * Keyed by pcid, so two selected beans with the same pcid keep only the later one.
     */
    private Map<String, PhotoAlbumBean> selectMap;
}
