/*
 * Collects a phone number and sends it a server-generated invite link by SMS. Callers construct
 * the dialog, then call setDisplay, which stores the contact callback and prefilled number before
 * binding views, sizing the window and showing it; initView depends on phone being set first.
 * Confirming with a non-blank number posts an invitefriend request and dismisses at once. When the
 * asynchronous response carries a url, it opens the device SMS composer addressed to the field's
 * number, with that url as the body. The contact icon only forwards to the caller's
 * OnConstantClick.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.MD5;
import com.normelin.royal_home.R;
import com.alrevex.core.host.UrlContainer;

import java.util.LinkedHashMap;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SendUserDialog extends Dialog implements View.OnClickListener {
    private TextView canle, ok;
    private EditText et_expandleid;
    private ImageView contact;
    private int screeWith = 400;
    private String phone = null;
    OnConstantClick onConstantClick;
    /**
     * Kept for toasts, string lookups and starting the SMS activity after the dialog has been
     * dismissed.
     */
    private Context context;

    public SendUserDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        this.screeWith = windowManager.getDefaultDisplay().getWidth();
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
        setContentView(R.layout.view_dialog_send_touser);
    }

    public void setDisplay(Context context,
                           OnConstantClick onConstantClick, String phone) {
        this.onConstantClick = onConstantClick;
        this.phone = phone;

        initView();
        setLocation();
        show();
    }

    public void setLocation() {
        final Window window = getWindow();// 得到窗口
        final WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = (int) (screeWith * 0.8);// 设置宽度
        wl.alpha = 1.0f;
        wl.gravity = Gravity.CENTER;// 设置重力
        window.setAttributes(wl);
        // Outside touches do not close this dialog; only the two buttons do.
        setCanceledOnTouchOutside(false);

    }

    public void initView() {
        canle = (TextView) findViewById(R.id.canle);
        ok = (TextView) findViewById(R.id.ok);
        et_expandleid = (EditText) findViewById(R.id.et_expandleid);
        // A null or empty number leaves the field blank with a hint instead of prefilled text.
        if (phone != null && !phone.equals("")) {
            et_expandleid.setText(phone);
        } else {
            et_expandleid.setText("");
            et_expandleid.setHint("输入手机号码");
        }
        contact = (ImageView) findViewById(R.id.contact);
        canle.setOnClickListener(this);
        ok.setOnClickListener(this);
        contact.setOnClickListener(this);
    }

    public void setListener(OnConstantClick onConstantClick) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.canle:
                phone = "";
                dismiss();
                break;
            case R.id.ok:
                phone = "";
                // Blank or whitespace-only input keeps the dialog open with a toast. Otherwise the
                // request is fired and the dialog closes without waiting for the reply.
                if (AppTools.isEmptyString(et_expandleid.getText().toString()
                        .trim())) {
                    AppTools.showToast(context.getApplicationContext(),
                            "请输入手机号码！");
                    return;
                }
                getDataApi();
                dismiss();
                break;
            case R.id.contact:
                // onConstantClick is only assigned through setDisplay, so this tap needs
                // setDisplay to have received a non-null listener.
                onConstantClick.click();
                break;
            default:
                break;
        }
    }

    private void getDataApi() {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("action", "invitefriend");
        params.put("userid", AppTools.getLoginId());
        params.put("invite_phone", et_expandleid.getText().toString().trim());
        params.put("invite_mes", "");
        // The key is the MD5 of the login id, the trimmed phone and a fixed suffix, concatenated
        // in that order with no separator.
        params.put("key", MD5.getInstance().getMD5String(
                AppTools.getLoginId()
                        + et_expandleid.getText().toString().trim()
                        + "YOUR_SIGN_SALT"));
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getServerUrl()
                + "personcenter.php", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                AppTools.showToast(context,
                        context.getString(R.string.connect_to_the_network_error));
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(
                            AppTools.removeUtf8_BOM(response));
                    // A missing or null url ends quietly; malformed JSON is logged and shown as an
                    // error.
                    if (!json.isNull("url")) {

                        // The number is read from the field again at response time, not captured
                        // when the request was sent.
                        sendSMS(et_expandleid.getText().toString().trim(),
                                json.getString("url"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    AppTools.showToast(context,
                            context.getString(R.string.connect_to_the_network_error));
                }

            }

        }, params);

    }

    private void sendSMS(String number, String sms) {
        // The smsto: URI with ACTION_SENDTO opens an SMS app addressed to the number, and the
        // sms_body extra pre-fills the message for the user to send.
        Uri uri = Uri.parse("smsto:" + number);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", sms);
        context.startActivity(it);
    }

    public interface OnConstantClick {
        void click();
    }

}
