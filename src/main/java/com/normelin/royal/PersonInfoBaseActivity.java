/*
 * Base screen for editing profile fields and saving them to the server. Subclasses fill the
 * parallel lists from getKeys and getValues, set the target user with setUserId, and call
 * setChanged as edits happen; setTitle must run first because it finds the title bar, turns its
 * right text into a save button and lets setChanged recolour it. save posts userid plus the
 * key/value pairs. On a 200 reply it refreshes the local caches when the edited user is the
 * logged-in one, notifies the OnSaveSuccessListener and closes the screen. While changes are
 * pending, finish and the back key show a confirm dialog instead of closing.
 */
package com.normelin.royal;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.host.UrlContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class PersonInfoBaseActivity extends BaseActivity {

    /**
     * While true, finish() opens the unsaved-changes dialog instead of closing the screen.
     */
    private boolean isChanged = false;
    private Dialog saveDialog;
    private OnSaveSuccessListener onSaveSuccessListener;
    private String userId;
    private List<String> keys;
    private List<String> values;

    @Override
    protected void setTitle(String title) {
        super.setTitle(title);
        if (topBar != null) {
            // The right-hand text becomes the save button; it shares myOnClick with the dialog
            // buttons, which tells them apart by view id.
            topBar.getTv_right().setText("保存");
            topBar.getTv_right().setOnClickListener(myOnClick);
        }
    }

    private View.OnClickListener myOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int onId = view.getId();
            if (onId == R.id.dialog_ensure_button_sure) {
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                // The changed flag is cleared before finish(); otherwise the overridden finish
                // would reopen this same dialog instead of closing.
                setChanged(false);
                finish();
            } else if (onId == R.id.dialog_ensure_button_cancel) {
                // Cancel only closes the dialog, so the user stays on the screen with the edits
                // kept.
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
            } else if (onId == R.id.tv_right) {
                save();
            }
        }
    };

    public void save() {
        // Nothing is sent, and no message is shown, while either list is empty.
        if (getKeys().size() == 0 || getValues().size() == 0) {
            return;
        }
        setLoadingText("加载中...");
        showLoadingDialog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", this.getUserId_2());
        // Pairs are taken by index up to the shorter list; for example keys [name, sex] with
        // values [Tom] send only name=Tom. A key named "userid" would overwrite the entry put just
        // above.
        for (int i = 0; i < getKeys().size() && i < getValues().size(); i++) {
            map.put(getKeys().get(i), getValues().get(i));
        }
        // Run on the finished map after all pairs are added, just before the request is sent.
        Util.generateKey(map);
        OkHttpClientManager.postAsyn(UrlContainer.getPersonInfoEditUrl(), new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // A network failure only hides the loading dialog; no message is shown and the
                // changed flag stays set.
                showLoadingDialog(false);
            }

            @Override
            public void onResponse(String response) {
                showLoadingDialog(false);
                Gson gson = new Gson();
                try {
                    JSONObject json = new JSONObject(response);
                    // The reply is read from its "meta" object; when that object is missing, Gson
                    // yields null for the empty text and nothing further happens.
                    ResponMetaBean respon = gson.fromJson(json.optString("meta"), ResponMetaBean.class);
                    if (respon != null) {
                        if (respon.getCode() == 200) {
                            // Local data is refreshed only when the edited user is the logged-in
                            // user; the cached name is updated only when the first key is "name".
                            if (userId != null && userId.equals(AppTools.getLoginId())) {
                                if ("name".equals(getKeys().get(0))) {
                                    ConsumerApplication.setUserName(getValues().get(0));
                                }
                                String lid = AppTools.getLoginId();
                                if (!TextUtils.isEmpty(lid)) {
                                    // Cached photo, name and store name for the logged-in id are
                                    // cleared, and the friends row is deleted, so chat screens
                                    // reload the new profile.
                                    ChatCacheUtil.getInstance().clearCachePhoto(null, lid);
                                    ChatCacheUtil.getInstance().clearCacheName(null, lid);
                                    ChatCacheUtil.getInstance().clearCacheStoreName(null, lid);
                                    ChatDBUtils.getInstance().deleteFriendsItem(lid);
                                }
                                // Posted with an empty payload under the "update_personal_info"
                                // tag so subscribers reload the profile.
                                EventBus.getDefault().post("", "update_personal_info");
                            }
                            Intent intent = new Intent();
                            if (getOnSaveSuccessListener() != null) {
                                // The listener receives a new, empty Intent and can add data to it
                                // before the screen closes.
                                getOnSaveSuccessListener().onSuccess(intent);
                            }
                            setChanged(false);
                            finish();
                        }
                        // The server's desc text is shown for any parsed reply, success or not.
                        AppTools.showToast(getApplicationContext(), respon.getDesc());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON, or any exception in the success handling, ends with a
                    // generic "save failed" toast.
                    AppTools.showToast(getApplicationContext(), "保存失败");
                }
            }
        }, map);

    }

    @SuppressWarnings("deprecation")
    private void showSaveDialog() {
        // The dialog is built once and reused; setCancelable(false) means only its two buttons can
        // close it.
        if (saveDialog == null) {
            TextView tv = new TextView(this);
            tv.setText("您编辑的内容尚未保存，确定要离开吗？");
            int padding = AppTools.dip2px(this, 10);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tv.setTextColor(getResources().getColor(R.color.textcolor));
            saveDialog = DialogUtil.createOkCancleNoTitleDialog(tv, this, "取消", "确定", myOnClick, myOnClick);
            saveDialog.setCancelable(false);
        }
        saveDialog.show();
    }

    @Override
    public void finish() {
        // The real finish happens only when there are no unsaved edits, so every close path (back
        // arrow, back key, explicit finish) goes through this check.
        if (!isChanged()) {
            super.finish();
        } else {
            showSaveDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through finish() and consumed, so unsaved edits trigger the
        // confirm dialog instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean isChanged() {
        return isChanged;
    }

    /**
     * Expects setTitle to have found the title bar, since topBar is dereferenced without a null
     * check; the save text is red and clickable only while there are edits.
     */
    public void setChanged(boolean isChanged) {
        this.isChanged = isChanged;
        if (this.isChanged) {
            topBar.getTv_right().setTextColor(getResources().getColor(R.color.red));
            topBar.getTv_right().setClickable(true);
        } else {
            topBar.getTv_right().setTextColor(getResources().getColor(R.color.textcolor));
            topBar.getTv_right().setClickable(false);
        }
    }

    /**
     * Created lazily and returned live, so subclasses add keys to this very list; values are
     * matched to keys by index.
     */
    public List<String> getKeys() {
        if (keys == null) {
            keys = new ArrayList<String>();
        }
        return keys;
    }

    public List<String> getValues() {
        if (values == null) {
            values = new ArrayList<String>();
        }
        return values;
    }

    public String getUserId_2() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public OnSaveSuccessListener getOnSaveSuccessListener() {
        return onSaveSuccessListener;
    }

    public void setOnSaveSuccessListener(OnSaveSuccessListener onSaveSuccessListener) {
        this.onSaveSuccessListener = onSaveSuccessListener;
    }

    /**
     * Called after a successful save, before the screen finishes.
     */
    public static interface OnSaveSuccessListener {
        void onSuccess(Intent intent);
    }
}
