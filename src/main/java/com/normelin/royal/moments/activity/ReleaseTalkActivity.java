package com.normelin.royal.moments.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.bean.ShareModel;
import com.normelin.royal.chat.activity.Mine_activity_FriendsActivity;
import com.normelin.royal.chat.bean.ChatUrlBean;
import com.normelin.royal.getimage.PhotoActivityNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.tools.MD5;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.commons.PhotoChooseActivity;
import com.elsabex.MBaseEvent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.FileUtil;
import com.alrevex.utils.StringUtil;
import com.alrevex.utils.medias.bitmaps.BitmapUtil;
import com.alrevex.utils.medias.bitmaps.ImageCompressUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ReleaseTalkActivity extends BaseActivity implements OnClickListener {

    /**
     * Extra key for an optional serialized ShareModel, read in initData and used only when sharing
     * the draft to a friend.
     */
    public static final String ShareModelKey = "ShareModelKey";

    private static final String TAG = "uploadFile";
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    private static final String CONTENT_TYPE = "multipart/form-data";
    /**
     * Static, so one boundary serves the whole process; the same value must appear in the
     * Content-Type header and between every body part.
     */
    private static final String BOUNDARY = UUID.randomUUID().toString();
    private static final String CHARSET = "utf-8";

    /**
     * 3 * 60 * 1000 = 180000 ms, so reads and connects each wait up to three minutes.
     */
    private int readTimeOut = 3 * 60 * 1000;
    private int connectTimeout = 3 * 60 * 1000;

    private RelativeLayout mJurisdiction;//权限管理
    private EditText mTalkstr;//说说内容
    private LinearLayout mPosition;
    private TextView tv_position;
    private PoiItem mSelectPoiItem;
    private String poiStr;
    private Dialog dialog;
    private TextView tv_permissions;
    /**
     * Visibility level 0 to 3, mapped to labels in showPermissions; it is sent as a form field and
     * also mixed into the MD5 key, so both must use the same value.
     */
    private int permissions = 0;
    private LoadingDialog progress;

    private Map<String, String> param;
    /**
     * Field name prefix for image parts; getJsonObject appends the list index, giving names such
     * as about[0].
     */
    private String about = "about";
    private TopView topbar;
    private TextView tv_shareToFriend;
    private ShareModel shareModel;

    private ScrollGridView gv_sayImage;

    /**
     * Grid contents: image URIs first, then the add tile when fewer than nine entries exist;
     * ImgAdapter shares this same list object.
     */
    private ArrayList<String> showList;
    private final int SYSTEM_CAPTURE_PICTURE = 111;
    private ImgAdapter adapter;
    /**
     * Set just before the camera starts and read in onActivityResult to find the photo under
     * Constants.Photo_PATH.
     */
    private String systemPhotoName;
    private static final int REQUESTCODE_SELECT_SYSTEM_PHOTO = 10;
    private String file_path;
    private String contentStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData, because initData writes into mTalkstr, tv_position
        // and the grid.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_talk_layout);
        initViews();
        initData();
    }

    private void initViews() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(this);
        topbar.setTitle("发布说说");
        topbar.getTv_right().setVisibility(View.VISIBLE);
        topbar.getTv_right().setText("发布");
        topbar.setRightTxtVListener(this);
        // The dialog cannot be closed by an outside tap; ReleaseTalkThread shows it and handler
        // dismisses it when a response arrives.
        progress = new LoadingDialog(this, null);
        progress.setCanceledOnTouchOutside(false);
        mTalkstr = (EditText) findViewById(R.id.et_talkcontent);
        mPosition = (LinearLayout) findViewById(R.id.layout_select_position);
        mJurisdiction = (RelativeLayout) findViewById(R.id.rl_skyk);
        tv_shareToFriend = (TextView) findViewById(R.id.tv_shareToFriend);
        tv_permissions = (TextView) findViewById(R.id.tv_qx);
        tv_position = (TextView) findViewById(R.id.tv_position);
        mPosition.setOnClickListener(this);
        mJurisdiction.setOnClickListener(this);
        findViewById(R.id.rl_txsk).setOnClickListener(this);
        gv_sayImage = (ScrollGridView) findViewById(R.id.gv_sayImage);
    }


    private void initData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra(ShareModelKey)) {
                shareModel = (ShareModel) getIntent().getSerializableExtra(ShareModelKey);
            }
        }

        // Both extras may be absent; file_path seeds the grid with one image, and contentStr
        // pre-fills the text box.
        file_path = getIntent().getStringExtra("file_path");
        contentStr = getIntent().getStringExtra("contentStr");


        showPosition();
        mTalkstr.setText(contentStr);
        showList = new ArrayList<>();
        if (!AppTools.isEmptyString(file_path)) {
            showList.add("file://" + file_path);
        }


        if (showList.size() < 9) {
            showList.add("drawable://" + R.drawable.cxxx_jcp);
        }
        adapter = new ImgAdapter(ReleaseTalkActivity.this, showList);
        gv_sayImage.setAdapter(adapter);
        gv_sayImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String imgePath = showList.get(position);

                // Only the tile carries the drawable scheme, so a tap on it opens the
                // capture-or-pick dialog, and a tap on any image opens the preview.
                if (imgePath.startsWith("drawable://")) {

                    if (showList != null && showList.size() - 1 == 9) {
                        AppTools.showToast(ReleaseTalkActivity.this, "最多选择9张图片");
                        return;
                    }
                    dialog = DialogUtil.getCapturePictureDialog(ReleaseTalkActivity.this, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The generated name is kept in a field so the result handler can
                            // locate the file the camera writes.
                            systemPhotoName = AppTools.systemPhotoName();
                            AppTools.takePhoto(ReleaseTalkActivity.this, SYSTEM_CAPTURE_PICTURE, systemPhotoName);
                            dialog.dismiss();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //启动多选相册
                            Intent intent = new Intent(ReleaseTalkActivity.this, PhotoChooseActivity.class);

                            // Only real images are passed, without their scheme, as the picker's
                            // preselection; the picker returns the full new selection, which
                            // replaces showList.
                            ArrayList<String> paths = new ArrayList<String>();
                            for (String imageUrl : showList) {
                                if (!StringUtil.isEmpty(imageUrl) && imageUrl.startsWith("file://")) {
                                    paths.add(imageUrl.replace("file://", ""));
                                }
                            }

                            intent.putExtra("key_max_photo_count", 9);
                            // Compression is turned off here because each image is reduced to 720p
                            // later, during upload.
                            intent.putExtra("key_need_compress", false);
                            intent.putExtra("key_select_list", paths);
                            startActivityForResult(intent, REQUESTCODE_SELECT_SYSTEM_PHOTO);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // The preview receives the whole list plus the tapped index; its result
                    // (request code 11) sends back an imgeList that replaces showList.
                    Intent intent = new Intent(ReleaseTalkActivity.this, PhotoActivityNew.class);
                    intent.putExtra("pagePosition", position);
                    intent.putStringArrayListExtra("imgeList", showList);
                    startActivityForResult(intent, 11);
                }
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views; only what == 1 is handled.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progress != null) progress.dismiss();
            if (msg.what == 1) {
                // A null obj means getJsonObject got a non-200 status or an I/O or URL error.
                if (msg.obj == null) {
                    AppTools.showToast(ReleaseTalkActivity.this, "发布失败，请稍后重试");
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    // The UTF-8 byte order mark is removed first, because JSONObject expects the
                    // text to begin with '{'.
                    jsonObject = new JSONObject(AppTools.removeUtf8_BOM((String) msg.obj));
                    // The server's message is shown whatever the code, so failure texts also reach
                    // the user.
                    AppTools.showToast(ReleaseTalkActivity.this, jsonObject.optString("message"));
                    // Only code "0" counts as success: the result is set, other screens are told
                    // through the "shared_to_woxin_moments" event, and the activity closes; other
                    // codes keep the draft open for another try.
                    if (!jsonObject.isNull("code") && jsonObject.optString("code").equals("0")) {
                        setResult(RESULT_OK);
                        EventBus.getDefault().post(new MBaseEvent(""), "shared_to_woxin_moments");
                        finish();
                    }
                } catch (JSONException e) {
                    AppTools.showToast(ReleaseTalkActivity.this, "发布失败，请稍后重试");
                }
            }

        }
    };

    /**
     * 处理各种View的点击事件
     */
    @Override
    public void onClick(View v) {
        // Views are told apart by id; the top bar's left icon discards the draft by closing the
        // screen.
        if (v.getId() == topbar.getIv_left().getId()) {
            finish();
        } else if (v.getId() == topbar.getTv_right().getId()) {
            // The trimmed text must not be empty; images alone are not enough to publish.
            if (AppTools.isEmptyString(mTalkstr.getText().toString().trim())) {
                AppTools.showToast(getApplicationContext(), "请填写你的心情！");
            } else {
                // The thread's constructor runs here on the UI thread, which is where it shows the
                // progress dialog.
                new ReleaseTalkThread().start();
            }
        } else if (v.getId() == R.id.layout_select_position) {
            // The current choice, either a point of interest or a plain text place, is passed so
            // the position screen can show it as selected.
            if (mSelectPoiItem != null) {
                startActivity(SelectPositionActivity.obtainIntent(this, mSelectPoiItem));
            } else {
                startActivity(SelectPositionActivity.obtainIntent(this, poiStr));
            }
        } else if (v.getId() == R.id.rl_skyk) {
            startActivity(WhoAllowWatchActivity.obtainIntent(this, permissions));
        } else if (v.getId() == R.id.rl_txsk) {


            // The fallback title is used only when there is no shareModel.
            String title = !AppTools.isEmptyString(ConsumerApplication.getUserName()) ? ConsumerApplication.getUserName() : "分享";

            // With a shareModel, the link, image, title and money come from it, plus the current
            // trimmed text; without one, fixed placeholder values and the user-name title are
            // used.
            startActivity(Mine_activity_FriendsActivity.obtainIntent(this, null,
                    shareModel != null ? new ChatUrlBean(shareModel.getLink(), shareModel.getImageUrl(), shareModel.getTitle(), mTalkstr.getText().toString().trim(), shareModel.getMoney()) : new ChatUrlBean("url", "wolian", title, mTalkstr.getText().toString().trim(), "")));


        }
    }


    @Subscriber(tag = "mbase_event_tag_select_poi")
    public void onSelectPoi(MBaseEvent event) {
        // A chosen point of interest clears poiStr, "not show" clears both values, and "show city"
        // keeps only the text, so at most one source is ever set.
        if ("key_select_poi".equals(event.getKey())) {
            mSelectPoiItem = (PoiItem) event.getArgs();
            poiStr = "";
        } else if ("key_select_poi_not_show".equals(event.getKey())) {
            mSelectPoiItem = null;
            poiStr = "";
        } else if ("key_select_poi_show_city".equals(event.getKey())) {
            mSelectPoiItem = null;
            poiStr = event.getValue();
        }

        // The label is refreshed after every event, even when the key matched no branch.
        showPosition();

    }

    /**
     * Priority: point-of-interest title, then poiStr, then the "所在位置" placeholder when both are
     * empty.
     */
    private void showPosition() {
        if (mSelectPoiItem != null) {
            tv_position.setText(mSelectPoiItem.getTitle());
        } else {
            if (TextUtils.isEmpty(poiStr)) {
                tv_position.setText("所在位置");
            } else {
                tv_position.setText(poiStr);
            }
        }
    }

    /**
     * Same priority as showPosition but returns "" rather than the placeholder, so getJsonObject
     * can detect that no location was chosen.
     */
    private String getPosition() {
        String position = "";
        if (mSelectPoiItem != null) {
            position = mSelectPoiItem.getTitle();
        } else {
            if (!TextUtils.isEmpty(poiStr)) {
                position = poiStr;
            }
        }

        return position;
    }


    @Subscriber(tag = "mbase_event_tag_select_permission")
    public void onSelectPermissions(MBaseEvent event) {
        if ("key_select_permission".equals(event.getKey())) {
            try {
                // A non-numeric value resets the level to 0, the public level.
                permissions = Integer.parseInt(event.getValue());
            } catch (NumberFormatException e) {
                permissions = 0;
            }

            showPermissions();
        }
    }

    /**
     * Values outside 0 to 3 leave the label as it was.
     */
    private void showPermissions() {
        if (permissions == 0) {
            tv_permissions.setText("公开");
        } else if (permissions == 1) {
            tv_permissions.setText("隐私");
        } else if (permissions == 2) {
            tv_permissions.setText("部分可见");
        } else if (permissions == 3) {
            tv_permissions.setText("不让谁看");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result from any screen leaves showList unchanged.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        if (requestCode == SYSTEM_CAPTURE_PICTURE) {
            if (resultCode == RESULT_OK) {

                // The trailing tile is removed before the new photo is appended; a size of 1 means
                // only the tile is present, so the list is cleared. For example, [a, tile] becomes
                // [a], then [a, new, tile].
                if (showList.size() == 1) {
                    showList.clear();
                } else if (showList.size() > 1) {
                    showList.remove(showList.size() - 1);
                }

                File temp = new File(Constants.Photo_PATH, systemPhotoName);

                // The photo is added only if the camera actually wrote the file.
                if (FileUtil.isExist(temp.getAbsolutePath())) {
                    showList.add("file://" + Constants.Photo_PATH + systemPhotoName);
                }

                // The tile comes back only below nine entries, so the ninth image fills the last
                // slot.
                if (showList.size() < 9) {
                    showList.add("drawable://" + R.drawable.cxxx_jcp);
                }
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUESTCODE_SELECT_SYSTEM_PHOTO) {
            handleSelectSystemPhoto(data);
        } else if (requestCode == 11) {
            // The preview may have removed images, so its returned list replaces the current one,
            // and the tile is then re-added if there is room.
            if (data == null) return;
            ArrayList<String> imgeList = data.getStringArrayListExtra("imgeList");
            if (imgeList == null) return;
            showList.clear();
            showList.addAll(imgeList);
            if (showList.size() < 9) {
                showList.add("drawable://" + R.drawable.cxxx_jcp);
            }
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Because the picker was given the current images as its preselection, its result is the
     * complete new set, so the list is replaced rather than appended to.
     */
    private void handleSelectSystemPhoto(Intent data) {
        if (data == null) return;

        ArrayList<String> imgs = data.getStringArrayListExtra("key_back_data");
        if (imgs == null) return;

        showList.clear();
        for (String img : imgs) {
            showList.add("file://" + img);
        }

        if (showList.size() < 9) {
            showList.add("drawable://" + R.drawable.cxxx_jcp);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The constructor runs on the calling UI thread to show the dialog; run performs the network
     * work off the main thread.
     */
    class ReleaseTalkThread extends Thread {

        public ReleaseTalkThread() {
            if (progress != null) {
                progress.show();
            }
        }

        public void run() {
            String string = getJsonObject();
            // what = 1 selects the handler's result branch; string may be null on failure.
            Message msg = handler.obtainMessage(1, string);
            handler.sendMessage(msg);
        }
    }

    /**
     * Builds the form fields, writes them and each image as multipart/form-data parts, then
     * returns the response body on HTTP 200, or null otherwise.
     */
    public String getJsonObject() {
        param = new HashMap<>();
        // The key is the MD5 of login id + permissions + a fixed suffix; with permissions 2 the
        // hashed text is the id, then "2", then the suffix.
        String key = MD5.getInstance().getMD5String(AppTools.getLoginId() + permissions + "YOUR_SIGN_SALT");
        param.put("action", "published_about");
        param.put("userid", AppTools.getLoginId());
        param.put("content", mTalkstr.getText().toString().trim());
        // When no place was chosen, the name of the last known location is sent instead.
        param.put("location", TextUtils.isEmpty(getPosition()) ? ConsumerApplication.getLatelyLocationInfoBean().mLocationName : getPosition());
        param.put("permissions", "" + permissions);
        param.put("key", key);

        try {
            URL url = new URL(UrlContainer.getBaseHost().getServerUrl() + "hotsale.php");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(readTimeOut);
            conn.setConnectTimeout(connectTimeout);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // 设置请求编码
            conn.setRequestProperty("Charset", CHARSET);
            // 设置头部信息
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            // The boundary declared here has to match the separators written into the body below.
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

            if (param != null && param.size() > 0) {

                Iterator<String> it = param.keySet().iterator();
                while (it.hasNext()) {
                    StringBuffer sb = new StringBuffer();
                    String key2 = it.next();
                    String value = param.get(key2);
                    // Each field is written as "--boundary\r\nContent-Disposition: form-data;
                    // name=\"k\"\r\n\r\nvalue\r\n".
                    sb.append(PREFIX).append(BOUNDARY).append(LINE_END).append("Content-Disposition: form-data; name=\"").append(key2).append("\"").append(LINE_END)
                            .append(LINE_END).append(value).append(LINE_END);
                    dos.write(sb.toString().getBytes());
                }
            }
            // A size above 1 means at least one real image, because the tile is always present
            // below nine entries.
            if (showList != null && showList.size() > 1) {
                for (int i = 0; i < showList.size(); i++) {
                    // The tile is skipped, but i keeps counting, so field names follow list
                    // positions; the tile is last, so the indices stay contiguous from about[0].
                    if (showList.get(i).startsWith("drawable://")) {
                        continue;
                    }
                    File file = new File(showList.get(i).replace("file://", ""));
                    StringBuffer sbb = new StringBuffer();
                    sbb.append(PREFIX);
                    sbb.append(BOUNDARY);
                    sbb.append(LINE_END);
                    sbb.append("Content-Disposition: form-data; name=\"" + about + "[" + i + "]\"; filename=\"" + file.getName() + "\"" + "\r\n");
                    sbb.append("Content-Type: image/pjpeg; charset=utf-8");
                    sbb.append("\r\n");
                    sbb.append("\r\n");
                    dos.write(sbb.toString().getBytes());
                    // Each image is scaled to 720p and re-encoded at quality 85; if the bitmap
                    // cannot be used, the part goes out with an empty body.
                    Bitmap bitmap = ImageCompressUtil.compressImageTo720P(showList.get(i).replace("file://", ""));
                    if (BitmapUtil.isUsable(bitmap)) {
                        InputStream is = AppTools.Bitmap2InputStream(bitmap, 85);
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        // The encoded image is copied to the request in 1024-byte chunks.
                        while ((len = is.read(buffer)) != -1) {
                            dos.write(buffer, 0, len);
                        }
                        is.close();
                    }
                    // A CRLF ends the file part before the next boundary line.
                    dos.write("\r\n".getBytes());
                    dos.flush();
                    sbb.delete(0, sbb.length());
                }
            }

            // The closing delimiter "--boundary--\r\n" marks the end of the multipart body.
            byte[] end_data = ("--" + BOUNDARY + "--\r\n").getBytes();
            dos.write(end_data);
            dos.flush();

            // Asking for the response code completes the request and waits for the server's
            // status.
            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream inputStream = conn.getInputStream();

                InputStreamReader isr = new InputStreamReader(inputStream, "utf-8");
                BufferedReader br = new BufferedReader(isr);
                StringBuffer sb2 = new StringBuffer();
                int ss;
                // The body is decoded as UTF-8 and appended one character at a time until the end
                // of the stream.
                while ((ss = br.read()) != -1) {
                    sb2.append((char) ss);
                }
                return sb2.toString();
            }
            return null;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after any caught exception; handler treats the null as a failure.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive its window when the screen closes
        // mid-upload.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * Keeps a reference to the same list as showList, so notifyDataSetChanged is enough to show
     * any change made to it.
     */
    public class ImgAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<String> list;

        public ImgAdapter(Context context, List<String> list) {
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, because entries have no stable identity.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            ViewHolder holder;
            if (convertView == null) {
                // A recycled view reuses the ImageView cached in its tag, so findViewById runs
                // only when a new view is inflated.
                convertView = mInflater.inflate(R.layout.moments_release_talk_item, null);

                holder = new ViewHolder();
                holder.iv_selectPhone = (ImageView) convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (!AppTools.isEmptyString(list.get(position))) {
                ImageLoader.getInstance().displayImage(list.get(position), holder.iv_selectPhone,
                        ImageLoaderConfig.initDisplayOptions(2));
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView iv_selectPhone;

        }


    }


}
