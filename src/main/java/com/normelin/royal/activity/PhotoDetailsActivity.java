/*
 * Shows the photos of one album, whose picd, title, picurl and pimgid arrive as Intent extras, in
 * a grid backed by one shared list that loadPhoto fills from the personcenter.php lookpcategory
 * action. A popup opened from iv_pop is given this activity as its callback, reaching editPhoto,
 * uploading or manage. Manage switches the adapter into a checkable mode, which the Cancel and
 * Delete controls end. Deleting collects the checked positions from the adapter's check map and
 * posts their ids with a signed key; on success it removes those same bean objects from the list.
 * Returning from the upload screen with request code 1 can reload the album.
 */
package com.normelin.royal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.PhotoDetailsAdapter;
import com.normelin.royal.bean.PhotoAlbumBean;
import com.normelin.royal.interfaces.Mine_Son_Pull_Down;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相冊相片detail的Activity
 *
 */
public class PhotoDetailsActivity extends BaseActivity implements View.OnClickListener, Mine_Son_Pull_Down {
    private GridView gv_photo;
    private ImageView iv_fh;
    private List<PhotoAlbumBean> list;
    private LoadingDialog dialog;
    private ImageView iv_pop;
    private PhotoDetailsAdapter adapter;
    private TextView tv_phototitle;
    private LinearLayout ll_manage;
    private Button btn_del;
    /**
     * 取消按钮
     */
    private TextView tv_cancel;
    /**
     * Selected photos keyed by pimgid, so an id appears at most once; filled before a delete
     * request and read again when it succeeds to know which beans to drop.
     */
    private Map<String, PhotoAlbumBean> selectMap;
    /**
     * Holds the comma-joined pimgid list for the current delete request and is reused across
     * requests.
     */
    private StringBuilder sb = new StringBuilder();
    private String picd;
    private String title;
    private String picurl;
    private String pimgid;
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_details_activity);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() must return a bundle here: if the caller supplies no extras, bundle is null
        // and this line throws.
        picd = bundle.getString("picd");
        title = bundle.getString("title");
        picurl = bundle.getString("picurl");
        pimgid = bundle.getString("pimgid");
        // Views must be bound before initData, because initData attaches the adapter to gv_photo
        // and loadPhoto then uses dialog, layout and gv_photo.
        initView();
        initData();
    }

    private void initView() {
        iv_fh = (ImageView) findViewById(R.id.iv_fh);
        iv_fh.setOnClickListener(this);
        iv_pop = (ImageView) findViewById(R.id.iv_pop);
        iv_pop.setOnClickListener(this);
        tv_phototitle = (TextView) findViewById(R.id.tv_photoname);
        tv_phototitle.setText(title);
        gv_photo = (GridView) findViewById(R.id.gv_photo);
        tv_cancel = (TextView) findViewById(com.alrevex.api.R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        ll_manage = (LinearLayout) findViewById(R.id.ll_manage);
        btn_del = (Button) findViewById(R.id.btn_shanchu);
        btn_del.setOnClickListener(this);
        layout = (LinearLayout) findViewById(R.id.ll_nophoto);
    }

    private void initData() {
        // Created before loadPhoto runs, since loadPhoto shows it straight away.
        dialog = new LoadingDialog(this, null);
        selectMap = new HashMap<String, PhotoAlbumBean>();
        list = new ArrayList<PhotoAlbumBean>();
        // Both flags are true, so image loading pauses while the grid is scrolled and while it is
        // flung.
        gv_photo.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // The adapter holds this same list instance, so the grid updates by calling clear, add or
        // removeAll on list followed by notifyDataSetChanged.
        adapter = new PhotoDetailsAdapter(this, list);
        gv_photo.setAdapter(adapter);
        loadPhoto();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**
             * 管理状态
             */
            // 取消按钮
            case com.alrevex.api.R.id.tv_cancel:
                // Leaves manage mode by undoing what manage() set up, and clears every check
                // state.
                iv_pop.setVisibility(View.VISIBLE);
                ll_manage.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.GONE);
                adapter.setManage(false);
                adapter.configCheckMap(false);
                adapter.notifyDataSetChanged();
                break;
            // 返回
            case R.id.iv_fh:
                finish();
                break;
            // 继续添加照片
            case R.id.btn_newphoto:
                Intent uploading = new Intent(this, Mine_Photo_UpLoadingActivityNew.class);
                startActivity(uploading);
                break;
            // 删除
            case R.id.btn_shanchu:
                // The id builder and the selection map are both reset so that an earlier attempt
                // leaves nothing behind.
                sb.setLength(0);
                selectMap.clear();
                Map<Integer, Boolean> map = adapter.getCheckMap();
                int count = adapter.getCount();
                // Nothing inside the loop removes items, so the offset is zero and delPosition
                // equals i; each checked position indexes list directly.
                for (int i = 0; i < count; i++){
                    int delPosition = i - (count - adapter.getCount());
                    if (map.containsKey(i) && map.get(i)){
                        PhotoAlbumBean cb = list.get(delPosition);
                        selectMap.put(cb.getPimgid(), cb);
                        // Example: with the photos whose ids are 12 and 15 checked, sb becomes
                        // "12,15," and the trailing comma is removed below, so "12,15" is sent.
                        sb.append(cb.getPimgid() + ",");
                    }
                }

                // No position was checked, so no request is made.
                if (sb.length() < 1) {
                    AppTools.showToast(this, "请先选择要删除的照片");
                    break;
                }
                sb = sb.deleteCharAt(sb.length() - 1);
                String url = Constants.serverUrl + "personcenter.php?";
                LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
                params.put("action", "delphoto");
                params.put("pimgids", sb.toString());
                params.put("picds", picd);
                // The key is the MD5 of picd, then the joined ids, then a fixed suffix, so it must
                // be built from exactly the strings sent as picds and pimgids.
                params.put("key", MD5.getInstance().getMD5String(picd + sb.toString() + "YOUR_API_SALT"));
                OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject object = new JSONObject(response);
                            if (!object.isNull("code")) {
                                // Only code "0" counts as success; a response without a code shows
                                // nothing at all.
                                if (object.getString("code").equals("0")) {
                                    AppTools.showToast(getApplicationContext(), "删除成功");
                                    iv_pop.setVisibility(View.VISIBLE);
                                    tv_cancel.setVisibility(View.GONE);
                                    ll_manage.setVisibility(View.GONE);
                                    sb.delete(0, sb.length());
                                    Collection<PhotoAlbumBean> collection = selectMap.values();
                                    // Removes the beans that were taken from list itself, the same
                                    // objects, and then leaves manage mode the same way the Cancel
                                    // button does.
                                    list.removeAll(collection);
                                    adapter.setManage(false);
                                    adapter.configCheckMap(false);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    AppTools.showToast(getApplicationContext(), "删除失败，请重新尝试");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, params);
                break;
            // 相冊的屬性設置
            case R.id.iv_pop:
                // The second argument passes this activity as the Mine_Son_Pull_Down callback,
                // whose editPhoto, uploading and manage methods follow.
                MineSonPhotoPop mineSonPhotoPop = new MineSonPhotoPop(this, this);
                mineSonPhotoPop.showAsDropDown(iv_pop);
                break;
        }
    }

    /**
     * 編輯相片
     */
    @Override
    public void editPhoto() {
        // Forwards all four album extras, plus type "edit", to MineNewPhotoActivity.
        Intent intent = new Intent(this, MineNewPhotoActivity.class);
        intent.putExtra("picd", picd);
        intent.putExtra("title", title);
        intent.putExtra("picurl", picurl);
        intent.putExtra("pimgid", pimgid);
        intent.putExtra("type", "edit");
        startActivity(intent);
    }

    /**
     * 添加照片
     */
    @Override
    public void uploading() {
        Intent intent = new Intent(this, Mine_Photo_UpLoadingActivityNew.class);
        intent.putExtra("picurl", picurl);
        intent.putExtra("picd", picd);
        // Request code 1 is the case handled in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void manage() {
        // Enters manage mode: shows the delete bar and Cancel in place of iv_pop. The Cancel case
        // and a successful delete both reverse this.
        ll_manage.setVisibility(View.VISIBLE);
        adapter.setManage(true);
        iv_pop.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent leaves the grid unchanged.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    ArrayList<String> uploadList = data.getStringArrayListExtra("images");
                    if (uploadList != null && uploadList.size() > 1) {
                        loadPhoto();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 加載相冊圖片網絡數據
     */
    private void loadPhoto() {
        String url = Constants.serverUrl + "personcenter.php?";
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("action", "lookpcategory");
        params.put("picds", picd);
        // Signed like the delete request, but from picd alone followed by the same fixed suffix.
        params.put("key", MD5.getInstance().getMD5String(picd + "YOUR_API_SALT"));
        // Shown here and dismissed in both callbacks.
        dialog.show();
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                AppTools.showToast(getApplicationContext(), "加载失败");
            }

            @Override
            public void onResponse(String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    // Cleared before parsing, so a non-zero code or a parse failure leaves no
                    // photos from an earlier load in the list.
                    list.clear();
                    JSONObject object = new JSONObject(response);
                    if (!object.isNull("code")) {
                        if (object.getString("code").equals("0")) {
                            JSONArray array = object.getJSONArray("list");
                            int a = array.length();
                            for (int i = 0; i < a; i++) {
                                PhotoAlbumBean bean = new PhotoAlbumBean(array.getJSONObject(i));
                                list.add(bean);
                            }
                            // A successful load shows the grid and hides the empty-album layout.
                            // It also resets manage mode and the check states, because positions
                            // may have changed.
                            layout.setVisibility(View.GONE);
                            gv_photo.setVisibility(View.VISIBLE);
                            adapter.setManage(false);
                            adapter.configCheckMap(false);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any non-zero code is treated as an empty album.
                            layout.setVisibility(View.VISIBLE);
                            gv_photo.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // If parsing stops partway, the beans added before the failure stay in list
                    // and are shown.
                    adapter.notifyDataSetChanged();
                    AppTools.showToast(getApplicationContext(), "加载失败");
                }
            }
        });
    }
}
