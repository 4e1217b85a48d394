/*
 * Shows another user's profile, found by the "userid" intent extra, and offers contact actions
 * based on whether that user is already a friend. Loading is chained: initView starts
 * persionInformationTask, whose onPostExecute fills the text views and then starts GetPhotoTask,
 * which fills imgList and builds the photo grid. A single click listener, viewOnClick, serves the
 * top bar, the contact buttons, the avatar and the four items of the "more" popup. Renaming and
 * deleting go through one confirm dialog, showDailog, which starts ChangeNameTask or
 * DeleteFriendTask. After a successful rename, leaving by the back key or the left top-bar image
 * returns the new remark to the caller.
 */
package com.normelin.royal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.adapter.GridViewAdapter;
import com.normelin.royal.bean.PersionInformationBean;
import com.normelin.royal.chat.activity.Mine_activity_FriendCertification;
import com.normelin.royal.chat.activity.Mine_activity_group_management;
import com.normelin.royal.chat.activity.ReportActivity;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.util.ViewSetUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人员模式下用户的详细信息
 *
 */
public class PeopleModeInformationActivity2 extends BaseActivity {

    private TopView topbar;
    private ImageView iv_photo;//头像
    private ImageView iv_sex;//性别
    private TextView tv_name;//名字
    private TextView tv_age;//年龄
    private TextView tv_fname;//备注
    private TextView tv_homeAddr;//家乡
    private TextView tv_signature;//个性签名
    private TextView tv_weixin;//微信
    private TextView tv_qq;//qq
    private TextView tv_graduate;//毕业院校
    private TextView tv_workplace;//工作学校
    private TextView tv_czaddr;//常驻城市
    private TextView tv_addfriend;//添加好友
    private TextView tv_message;//发消息
    private TextView tv_call;//打电话
    private TextView tv_mail;//邮件
    /**
     * Dropdown menu built once in initMorePop and toggled by the right top-bar image; it holds the
     * rename, move, delete and report items.
     */
    private PopupWindow window;
    private View more_layout;//更多函数布局
    private TextView tv_rename;//重命名
    private TextView tv_move;//移到分组
    private TextView tv_delete;//删除好友
    private TextView tv_report;//举报
    private List<String> imgList = new ArrayList<String>();//图片列表
    private GridView gridview;//图片布局
    private GridViewAdapter adapter;
    /**
     * Id of the profile being viewed; sent to the profile, photo, delete and report requests.
     */
    private String other_userid = "";//对话人id
    /**
     * Both are overwritten from the profile response: fname is the remark shown and edited, gfid
     * is sent as "gifd" to the rename request and the group screen.
     */
    private String fname = "", gfid = "";//对方备注信息
    /**
     * Set from the response's "friend" value; only 1 counts as a friend and enables the more menu
     * and the remark line.
     */
    private int isFriend = 0;//是否是好友
    /**
     * Becomes true only after the server accepts a rename, so the caller is given RESULT_OK and
     * the new fname only in that case.
     */
    private boolean isResult = false;
    /**
     * Stays null until a profile response with a non-null "list" arrives; the message, call and
     * avatar handlers check it before use.
     */
    private PersionInformationBean persionBean;
    /**
     * Shared by every task: shown before each request starts and dismissed first thing in each
     * onPostExecute.
     */
    private LoadingDialog loading;
    private Dialog myDialog;
    private EditText et; //自定义et
    private TextView tv; //定义tv
    /**
     * Reused by getData, which clears and refills it on every call, so the call dialog always gets
     * the current numbers.
     */
    private List<Map<String, Object>> numList = new ArrayList<Map<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_people_information2);
        ViewSetUtil.setChatActivityTranslucentStatus(this);
        // A missing extra leaves other_userid null, which then goes into every request map as is.
        other_userid = getIntent().getStringExtra("userid");
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        topbar = (TopView) findViewById(R.id.topbar);
        topbar.setLeftImgVListener(viewOnClick);
        topbar.setTitle("详细资料");
        topbar.getIv_right().setImageResource(R.drawable.top_more);
        topbar.setRightImgVListener(viewOnClick);
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        iv_photo.setOnClickListener(viewOnClick);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_fname = (TextView) findViewById(R.id.tv_fname);
        tv_homeAddr = (TextView) findViewById(R.id.tv_homeAddr);
        tv_signature = (TextView) findViewById(R.id.tv_signature);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_graduate = (TextView) findViewById(R.id.tv_graduate);
        tv_workplace = (TextView) findViewById(R.id.tv_workplace);
        tv_czaddr = (TextView) findViewById(R.id.tv_czaddr);
        tv_addfriend = (TextView) findViewById(R.id.tv_addfriend);
        tv_message = (TextView) findViewById(R.id.tv_message);
        // The call button's id comes from an R class in another package, so the click handler must
        // compare against that same id.
        tv_call = (TextView) findViewById(com.alrevex.api.R.id.tv_call);
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        tv_addfriend.setOnClickListener(viewOnClick);
        tv_message.setOnClickListener(viewOnClick);
        tv_call.setOnClickListener(viewOnClick);
        tv_mail.setOnClickListener(viewOnClick);
        // The popup is built before the profile loads, so the more button works as soon as it
        // becomes visible.
        initMorePop();
        loading = new LoadingDialog(this, null);
        new persionInformationTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
        // Shown after the task is queued; the task's onPostExecute runs later on the main thread
        // and dismisses it.
        if (loading != null) {
            loading.show();
        }
    }

    /**
     * 初始化imggridview
     */
    private void initGridView() {
        gridview = (GridView) findViewById(R.id.gridview);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new GridViewAdapter(PeopleModeInformationActivity2.this, imgList, inflater);
        gridview.setAdapter(adapter);
        // Runs only after GetPhotoTask has filled imgList, so size is the final number of photos.
        int size = imgList.size();
        int imgW = getResources().getDimensionPixelOffset(R.dimen.size_avatar);//gridView每个item的宽(头像大小)
        // Every photo gets its avatar width plus 10 px; with imgW = 60 and 3 photos the grid is
        // (60 + 10) * 3 = 210 px wide.
        int allWidth = (imgW + 10) * size;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridview.setLayoutParams(params);
        // 设置列数量=列表集合数
        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setColumnWidth(imgW);
        gridview.setHorizontalSpacing(10);
        gridview.setNumColumns(size);
    }

    /**
     * Builds the list for the call dialog by splitting the telephone field on commas; "111,222"
     * gives two maps, each holding one number under the key "num".
     */
    private List<Map<String, Object>> getData() {
        numList.clear();
        String[] numArray = null;
        // With no profile loaded there is nothing to split, and the list is returned empty.
        if (persionBean != null) {
            numArray = persionBean.getTelephone().split(",");
        }
        if (numArray != null) {
            Map<String, Object> map = null;
            for (int i = 0; i < numArray.length; i++) {
                map = new HashMap<String, Object>();
                map.put("num", numArray[i]);
                numList.add(map);
            }
        }
        return numList;
    }

    @SuppressWarnings("deprecation")
    private void initMorePop() {
        // The popup width is 40 percent of the screen width; on a 1080 px wide display that is 432
        // px.
        Display display = getWindowManager().getDefaultDisplay();
        int w = display.getWidth();
        more_layout = LayoutInflater.from(this).inflate(R.layout.pop_more_item, null);
        tv_rename = (TextView) more_layout.findViewById(R.id.tv1);
        tv_move = (TextView) more_layout.findViewById(R.id.tv2);
        tv_delete = (TextView) more_layout.findViewById(R.id.tv3);
        tv_report = (TextView) more_layout.findViewById(R.id.tv4);
        tv_rename.setText("设置备注");
        tv_move.setText("移动到分组");
        tv_delete.setText("删除联系人");
        tv_report.setVisibility(View.VISIBLE);
        tv_report.setText("举报");
        tv_rename.setOnClickListener(viewOnClick);
        tv_move.setOnClickListener(viewOnClick);
        tv_delete.setOnClickListener(viewOnClick);
        tv_report.setOnClickListener(viewOnClick);

        // Focusable and outside-touchable with a background drawable, so a touch outside the popup
        // or the back key closes it.
        window = new PopupWindow(more_layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        window.setWidth((int) (w * 0.40));
        window.setHeight(LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(true);
        window.setContentView(more_layout);
    }

    /**
     * Type 0 shows an editable box prefilled with the current remark; any other type shows a fixed
     * message and confirms a delete.
     */
    private void showDailog(String title, String contentStr, final int type) {
        // Closes any earlier dialog before a new one replaces myDialog, so at most one stays open.
        if (myDialog != null) {
            myDialog.dismiss();
        }
        final View view;
        LayoutInflater inflater = LayoutInflater.from(PeopleModeInformationActivity2.this);
        if (type == 0) {
            view = inflater.inflate(R.layout.dialog_et, null);
            et = (EditText) view.findViewById(R.id.et_content);
            et.setText(contentStr);
        } else {
            view = inflater.inflate(R.layout.dialog_tv, null);
            tv = (TextView) view.findViewById(R.id.tv_tishi);
            tv.setText(contentStr);
        }
        myDialog = DialogUtil.createOkCancleDialog2(view, PeopleModeInformationActivity2.this, title, new OnClickListener() {// 确认按钮

            @Override
            public void onClick(View v) {
                // The type chosen when the dialog was built decides, at confirm time, which
                // request runs.
                if (type == 0) {
                    // ChangeNameTask gets the new remark here and assigns fname only after the
                    // server accepts it.
                    loading.show();
                    // The trimmed text is passed to the task; fname itself changes only in
                    // ChangeNameTask.onPostExecute when the server reports success.
                    new ChangeNameTask(et.getText().toString().trim()).executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                    myDialog.dismiss();
                } else {
                    loading.show();
                    new DeleteFriendTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                    myDialog.dismiss();
                }
            }
        }, new OnClickListener() {// 取消按钮

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        myDialog.show();
    }

    /**
     * Dispatches by view id: the top-bar images and the contact buttons are checked first, then
     * the popup items and the avatar in the switch.
     */
    private OnClickListener viewOnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == topbar.getIv_left().getId()) {
                // Same exit path as onKeyDown: the remark goes back to the caller only after a
                // successful rename.
                if (isResult) {
                    Intent intent = new Intent();
                    intent.putExtra("fname", fname);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            } else if (v.getId() == topbar.getIv_right().getId()) {//点击更多按钮
                // The same button opens and closes the menu; the button is shown only for friends,
                // in persionInformationTask.
                if (window.isShowing()) {
                    window.dismiss();
                } else {
                    window.showAsDropDown(topbar.getIv_right(), 0, 0);
                }
            } else if (v.getId() == R.id.tv_addfriend) {//添加好友
                // A visitor who is not logged in is sent to the login screen instead of the friend
                // request screen.
                if (!AppTools.isLogin()) {
                    Intent intent3 = new Intent(PeopleModeInformationActivity2.this, Mine_activity_LoginActivity.class);
                    startActivity(intent3);
                    return;
                }
                Intent intent = new Intent(PeopleModeInformationActivity2.this, Mine_activity_FriendCertification.class);
                intent.putExtra("oname", persionBean.getName());
                intent.putExtra("oid", persionBean.getUserid());
                startActivity(intent);
            } else if (v.getId() == R.id.tv_message) {//发送信息
                if (persionBean != null) {
                    // The chat opens only when id, name and photo are all non-empty; this screen
                    // then finishes, so back returns past it.
                    if (!AppTools.isEmptyString(persionBean.getUserid()) && !AppTools.isEmptyString(persionBean.getName())
                            && !AppTools.isEmptyString(persionBean.getPhoto())) {
                        ChatToolsNew.toWoXin(PeopleModeInformationActivity2.this, persionBean.getUserid(), 1);
                        finish();
                    }

                }
            } else if (v.getId() == com.alrevex.api.R.id.tv_call) {//打电话
                // The call dialog gets the numbers split from the telephone field; nothing happens
                // before the profile loads.
                if (persionBean != null) {
                    DialogUtil.showCallDailog(PeopleModeInformationActivity2.this, getData());
                }
            } else {
                switch (v.getId()) {
                    case R.id.tv1: //设置备注
                        window.dismiss();
                        showDailog("设置备注", fname, 0);
                        break;

                    case R.id.tv2: //移动到分组
                        window.dismiss();
                        Intent intent1 = new Intent(PeopleModeInformationActivity2.this, Mine_activity_group_management.class);
                        intent1.putExtra("tag", 1);
                        // The group screen gets the friend group id under the key "gifd", the same
                        // key the rename request uses.
                        intent1.putExtra("gifd", gfid);
                        startActivity(intent1);
                        break;

                    case R.id.tv3: //删除联系人
                        window.dismiss();
                        showDailog("删除联系人", "同时会将我从对方列表中删除。", 1);
                        break;

                    case R.id.tv4: //举报
                        window.dismiss();
                        Intent intent2 = new Intent(PeopleModeInformationActivity2.this, ReportActivity.class);
                        // The report screen gets the viewed user's id together with a fixed item
                        // id of "4".
                        intent2.putExtra("typeid", other_userid);
                        intent2.putExtra("ritemid", "4");
                        startActivity(intent2);
                        break;

                    case R.id.iv_photo: //头像
                        if (persionBean == null) {
                            break;
                        }
                        // The avatar opens the image pager with a one-entry URL list starting at
                        // index 0.
                        Intent intentpic = new Intent(PeopleModeInformationActivity2.this, ImagePagerActivity.class);
                        ArrayList<String> urls = new ArrayList<String>();
                        urls.add(persionBean.getPhoto());
                        intentpic.putExtra("image_urls", urls);
                        intentpic.putExtra("image_index", 0);
                        startActivity(intentpic);
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * 得到个人详细信息
     *
     */
    private class persionInformationTask extends AsyncTask<Void, Void, String> {

        /**
         * Asks the "personinfoshow" action for the viewed user's profile, sending the logged-in id
         * as home_userid.
         */
        @Override
        protected String doInBackground(Void... params) {
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            paramMap.put("userid", other_userid);
            paramMap.put("home_userid", AppTools.getLoginId());
            return SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", "personinfoshow", true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null) {
                loading.dismiss();
            }
            // The raw reply goes through AppTools.removeUtf8_BOM before parsing; a reply that
            // still is not JSON lands in the catch.
            String s = AppTools.removeUtf8_BOM(result);
            try {
                JSONObject json = new JSONObject(s);
                // The opt getters fall back to 0 or "" when a key is missing, so friend state and
                // remark have defaults.
                isFriend = json.optInt("friend");//判断是否是好友，0.否，1.是
                fname = json.optString("fname");
                gfid = json.optString("gfid");
                // Without a "list" object the views keep their layout defaults and persionBean
                // stays null.
                if (!json.isNull("list")) {
                    persionBean = new PersionInformationBean(json.optJSONObject("list"));
                    tv_name.setText(persionBean.getName());
                    // A sex value of "1" shows the female icon; any other value shows the male
                    // icon.
                    if (persionBean.getSex().equals("1")) {
                        iv_sex.setImageResource(R.drawable.sex_female);
                    } else {
                        iv_sex.setImageResource(R.drawable.sex_male);
                    }
                    tv_age.setText(persionBean.getAge());
                    // Friends see their remark and the more button; for anyone else only the
                    // add-friend button is shown.
                    if (isFriend == 1) {//是好友
                        tv_fname.setText("备注:" + fname);
                        topbar.getIv_right().setVisibility(View.VISIBLE);
                    } else {//不是好友
                        tv_addfriend.setVisibility(View.VISIBLE);
                    }
                    tv_homeAddr.setText(persionBean.getHomeAddr());
                    tv_signature.setText(persionBean.getSignatures());
                    tv_weixin.setText(persionBean.getWeixin());
                    tv_qq.setText(persionBean.getQQ());
                    tv_graduate.setText(persionBean.getGraduate());
                    tv_workplace.setText(persionBean.getWorkPlace());
                    tv_czaddr.setText(persionBean.getCzAddr());
                    ImageLoader.getInstance().displayImage(persionBean.getPhoto(), iv_photo,
                            ImageLoaderConfig.initDisplayOptions(7));

                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppTools.showToast(PeopleModeInformationActivity2.this, "获取资料失败");
            }
            // The photo request starts after the profile has been handled, even when parsing
            // failed.
            new GetPhotoTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
            if (loading != null) {
                loading.show();
            }
        }
    }

    /**
     * 获取个人照片
     *
     */
    private class GetPhotoTask extends AsyncTask<Void, Void, String> {

        /**
         * Asks the "personphoto" action for the viewed user's photos, sending only other_userid.
         */
        @Override
        protected String doInBackground(Void... params) {
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            paramMap.put("userid", other_userid);
            return SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", "personphoto", true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null) {
                loading.dismiss();
            }
            String s = AppTools.removeUtf8_BOM(result);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (!jsonObject.isNull("list")) {
                    // Each entry's "person_img" value is appended to imgList, the list the grid
                    // adapter reads.
                    JSONArray jsonstr = jsonObject.getJSONArray("list");
                    for (int i = 0; i < jsonstr.length(); i++) {
                        JSONObject object = jsonstr.optJSONObject(i);
                        imgList.add(object.optString("person_img"));

                    }
                    // The grid is sized only after all URLs are added, because initGridView takes
                    // its width and column count from imgList.size().
                    initGridView();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Back key down exits the same way as the left top-bar image and returns true, so the key is
     * consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {//返回的结果
            if (isResult) {
                Intent intent = new Intent();
                intent.putExtra("fname", fname);
                setResult(Activity.RESULT_OK, intent);
            }
            finish();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * 修改备注名
     *
     */
    private class ChangeNameTask extends AsyncTask<Void, Void, String> {

        /**
         * The remark typed in the dialog; it is kept until the server answers, then copied into
         * fname.
         */
        private final String newName;

        ChangeNameTask(String newName) {
            this.newName = newName;
        }

        @Override
        protected String doInBackground(Void... params) {
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            // fname is the only key passed in ignoreSignParams; "gifd" carries the gfid from the
            // profile response.
            paramMap.put("fname", newName);
            paramMap.put("gifd", gfid);
            ignoreSignParams.add("fname");
            return SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", "editfname", true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null) {
                loading.dismiss();
            }
            String s = AppTools.removeUtf8_BOM(result);
            try {
                JSONObject json = new JSONObject(s);
                AppTools.showToast(PeopleModeInformationActivity2.this, json.optString("message"));
                // The message toast shows on every reply; only code "0" marks the rename as done,
                // updates the label and sets isResult.
                if (json.optString("code").equals("0")) {
                    isResult = true;//回到详细资料页面需要更新界面
                    fname = newName;
                    tv_fname.setText("备注:" + fname);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除好友
     *
     */
    private class DeleteFriendTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            // The delete request sends the logged-in user's id as userid and the viewed user's id
            // as other_userid.
            paramMap.put("userid", AppTools.getLoginId());
            paramMap.put("other_userid", other_userid);
            return SendPost.sendPostRequest(paramMap, ignoreSignParams, "personcenter.php", "delfriend", true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (loading != null) {
                loading.dismiss();
            }
            String s = AppTools.removeUtf8_BOM(result);
            try {
                JSONObject json = new JSONObject(s);
                AppTools.showToast(PeopleModeInformationActivity2.this, json.optString("message"));
                // On code "0" the screen closes without setResult; any other code leaves it open
                // with the server's message shown.
                if (json.optString("code").equals("0")) {
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
