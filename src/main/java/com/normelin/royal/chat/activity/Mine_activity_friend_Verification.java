/*
 * Shows one pending friend or branch-store request, read from the intent extra "systemNoticeBean",
 * and lets the user accept it. For "addfriends", the button opens Mine_activity_friend_Group for a
 * result under request code 1, and the group id it returns is sent through acceptFriend. For
 * "addstore", AgreenBranchTask posts a confirm request on SettingUtil.FULL_TASK_EXECUTOR. On
 * success, both paths update the stored notice through ChatDBUtils, post an MBaseEvent carrying
 * the notice's msgSeq under the tag "mbase_event_tag_userinfo", and finish. One LoadingDialog is
 * shared by both paths: it is shown while a request runs and dismissed in its callback.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.bean.ChatBaseResponse;
import com.normelin.royal.chat.bean.SystemNoticeBean;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.SendPost;
import com.normelin.royal.util.SettingUtil;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class Mine_activity_friend_Verification extends ChatBaseActivity implements View.OnClickListener {
    private ChatTopView topView;
    private ImageView circle_headImage;
    private TextView tv_name;
    private TextView tv_content;
    private Button btn_agreen;
    private LoadingDialog loading;
    /**
     * Filled from the intent in onCreate and may be null, in which case the button gets no
     * listener and no content or avatar is shown.
     */
    private SystemNoticeBean bean;
    private TextView tv_tip;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_yanzheng);
        bean = (SystemNoticeBean) getIntent().getSerializableExtra("systemNoticeBean");
        circle_headImage = (ImageView)findViewById(R.id.circle_headImage);
        topView = (ChatTopView)findViewById(R.id.topbar);
        tv_name = (TextView)findViewById(R.id.tv_name);
        tv_tip = (TextView) findViewById(com.alrevex.api.R.id.tv_tip);
        tv_content = (TextView)findViewById(R.id.tv_content);
        btn_agreen = (Button)findViewById(R.id.btn_agreen);
        if(bean!=null){
        	// An authentication value below 1 marks the request as already handled: the button is
        	// restyled grey and its listener cleared. Only values of 1 or more leave it clickable.
        	if(bean.getAuthentication()<1){
        		btn_agreen.setText("已通过验证");
        		btn_agreen.setTextColor(getResources().getColor(R.color.black));
        		btn_agreen.setBackgroundResource(R.drawable.circular_gray_bg);
        		btn_agreen.setOnClickListener(null);
        	}else{
        		btn_agreen.setOnClickListener(this);
         
        	}
        }
        
        loading = new LoadingDialog(this,"加载中...");
        if(bean!=null){
            // Branch-store invitations hide the tip view and retitle the top bar; other message
            // types keep the layout's defaults.
            if(bean.getMsgtype().equals("addstore")){
                tv_tip.setVisibility(View.GONE);
                topView.setTitle("邀请验证");
            }
            imageShow(bean,circle_headImage, tv_name);
        
        	
	        tv_content.setText(bean.getOnceContent());
        }



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_agreen:{
                // Friend requests go through group selection first; the chosen group comes back in
                // onActivityResult under request code 1.
                if(bean.getMsgtype().equals("addfriends")){
                    Intent intent = new Intent(this, Mine_activity_friend_Group.class);
                    startActivityForResult(intent,1);
                }else if(bean.getMsgtype().equals("addstore")){
                    // The task runs on the shared executor named in SettingUtil; the dialog shown
                    // next is dismissed in onPostExecute.
                    new AgreenBranchTask().executeOnExecutor(SettingUtil.FULL_TASK_EXECUTOR);
                    if(loading!=null) {
                        loading.show();
                    }
                }

            }

            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:{
                // Only the presence of a result intent decides whether acceptance is sent;
                // resultCode is not read here, and a null intent sends nothing.
                if(data != null){
                    String groudId = data.getStringExtra("groudId");
                    if(bean != null){
                        acceptFriend(bean,groudId);
                    }

                }
            }
            break;
        }

    }

    /**
     * Fills the avatar and the name from the notice, taking each from ChatCacheUtil only when the
     * notice's own value is empty. An empty name is written as empty text, so the view never keeps
     * older text.
     */
    private void imageShow(SystemNoticeBean message, ImageView iv_headImg, TextView textView) {
        // The cache lookup uses no group. A null sender id falls back to user "0".
        String groupId=null;
        String useId = "0";
        if(message.getSenderid()!=null){
            useId = message.getSenderid();
        }
        String url = message.getPhoto();
        if (AppTools.isEmptyString(url)) {
            // 先去缓存里面取照片
            url = ChatCacheUtil.getInstance().getPhoto(groupId, useId + "");
        }
        ImageLoader.getInstance().displayImage(ChatUtil.getHeadPhotoThumb(url), iv_headImg,
                ImageLoaderConfig.initDisplayOptions(13));

        String userName = message.getName();
        if (AppTools.isEmptyString(userName)) {
            userName = ChatCacheUtil.getInstance().getName(groupId, useId + "");
        }

        if (!AppTools.isEmptyString(userName)) {
            textView.setText(userName);
        } else {
            textView.setText("");
        }
    }
    /**
     * 同意好友请求
     * @param systemNoticeBean 请求实体
     * @param groupId 分组Id
     */
    private void acceptFriend(final SystemNoticeBean systemNoticeBean, String groupId) {
        if (loading!= null && !loading.isShowing()) {
            loading.show();
        }
        // The logged-in user is the one accepting; the notice's sender is the requester, placed in
        // the group id chosen on the previous screen.
        ChatHttpUtils.getInstance().acceptFriend(AppTools.getLoginId(), String.valueOf(systemNoticeBean.getSenderid()),groupId, new OkHttpClientManager.ResultCallback<ChatBaseResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(Mine_activity_friend_Verification.this, "请求失败！");
                loading.dismiss();
            }

            @Override
            public void onResponse(ChatBaseResponse response) {
                // Codes 0 and 3 both count as success. A null response or any other code shows a
                // failure toast and leaves the activity open for another try.
                if (response != null && (response.code == 0 || response.code == 3)) {
                    // The unread count is cleared in memory and in the database, and the global
                    // count is refreshed, before the event tells listeners which notice changed.
                    systemNoticeBean.setUnReadNumber(0);
                    ChatDBUtils.getInstance().updateSystemNoticeNumber(systemNoticeBean.getMsgSeq(),false);
                    ChatUnReadNumManager.refreshUnReadNum();
                    AppTools.showToast(Mine_activity_friend_Verification.this, "好友添加成功！");
                    EventBus.getDefault().post(
                            new MBaseEvent("key_systemnoticebean", systemNoticeBean.getMsgSeq()),
                            "mbase_event_tag_userinfo");
                    loading.dismiss();
                    finish();

                } else {
                    AppTools.showToast(Mine_activity_friend_Verification.this, "好友添加失败！");
                    loading.dismiss();
                }

            }
        });
    }

	/**
     *  同意合作分店
     */
    private class AgreenBranchTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // LinkedHashMap keeps the parameters in insertion order for SendPost; "agree" is also
            // named in ignoreSignParams, and the final true and endpoint names are passed as
            // given.
            LinkedHashMap<String, Object> paramMap = new LinkedHashMap<String, Object>();
            List<String> ignoreSignParams = new ArrayList<String>();
            paramMap.put("senderid", bean.getSenderid());
            paramMap.put("recevierid",bean.getRecevierid());
            paramMap.put("agree","1");
            ignoreSignParams.add("agree");
            return SendPost.sendPostRequest(paramMap, ignoreSignParams,"newHomenav.php","branchstore_confirm",true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes on every outcome, including a
            // JSON error.
            if(loading!=null&&loading.isShowing()) {
                loading.dismiss();
            }
           try{
                // A result that is not valid JSON throws JSONException, which is only printed; no
                // toast appears in that case.
                JSONObject object = new JSONObject(result);

                // Success here is the string "1" in "code", unlike the numeric 0 or 3 of the
                // friend path. The notice is marked in the database before the event is posted.
                if(!object.isNull("code")&&object.getString("code").equals("1")){
                    ChatDBUtils.getInstance().updateSystemNoticeFriendVer(bean.getMsgSeq());
                    EventBus.getDefault().post(
                            new MBaseEvent("key_systemnoticebean", bean.getMsgSeq()),
                            "mbase_event_tag_userinfo");
                    finish();
                }

                // The server's message, when present, is toasted on success and on failure alike;
                // finish() above does not skip this.
                if(!object.isNull("message")){
                    AppTools.showToast(getApplicationContext(), object.getString("message"));
                }

            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }
}
