/*
 * Shows an image verification code in a dialog with an input box, an optional title and up to two
 * buttons. The constructor inflates and wires the layout. Title and button texts are only applied
 * in show(), so setters called after show() take effect on the next show(). getImageCode asks the
 * server whether image verification is on for a phone number; if it is, it loads the image into
 * this dialog and reports isOpen, otherwise it reports isClose. Taps on the image or refresh icon
 * clear the input and ask the host listener for a new code, and the right button forwards the
 * typed code only when it is not empty.
 */
package com.elsabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.alrevex.api.ApiManager;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.verifiactioncode.ImageCodeResponse;
import com.alrevex.utils.StringUtil;

/**
 * 
 * @ClassName: GraphicVerificationCodeDialog 
 * @Description: 图形验证码  发送验证码后弹框
 */
public class GraphicVerificationCodeDialog extends Dialog implements View.OnClickListener {

    private CharSequence title, leftBtnText, rightBtnText;
    private TextView title_tv, leftBtn, rightBtn, btn_center_line, tv_tips;
    private View btn_top_line;
    private View dialogView;
    private Context context;
    /**
     * Despite the name, show() passes this to setCancelable, so it controls whether the back key
     * can cancel the dialog; outside touches never cancel it.
     */
    private boolean canceledOnTouchOutside = true;
    /**
     * Receives the button and refresh taps; if it is null, the left button still dismisses the
     * dialog and the other taps do nothing beyond their own view changes.
     */
    private OnVerifiactionDialogClickListener onMBaseSimpleDialogClickListener;
    private float scaleHeight = 0.5f;
    private int theme = 1;
    private ImageView iv_codeImg;
    private ImageView iv_refresh;
    private EditText et_code;// 图形验证码

    /**
     * 黑色主题
     */
    public static final int THEME_DARK = 0;
    /**
     * 白色主题
     */
    public static final int THEME_LIGHT = 1;

    public GraphicVerificationCodeDialog(Context context) {
        // With null title and button texts, show() hides the title, both buttons and both divider
        // lines.
        this(context, null, null, null);
    }

    public GraphicVerificationCodeDialog(Context context, int theme) {
        this(context, null, null, null, theme);
    }

    public GraphicVerificationCodeDialog(Context context, CharSequence title, CharSequence leftBtnText, CharSequence rightBtnText) {
        this(context, title, leftBtnText, rightBtnText, THEME_LIGHT);
    }

    public GraphicVerificationCodeDialog(Context context, CharSequence title, CharSequence leftBtnText, CharSequence rightBtnText, int theme) {
        // All constructors end here, so every instance uses the same dialog style and has its
        // views bound before any getter can be called.
        super(context, R.style.mbasewaitdialog_style);
        this.context = context;
        this.title = title;
        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;
        this.theme = theme;
        init();
    }

    private void init() {
        // Inflated with no parent, so the root's layout size is supplied later by the LayoutParams
        // built in show().
        dialogView = LayoutInflater.from(context).inflate(R.layout.graphic_verification_codedialog_layout, null);

        title_tv = (TextView) dialogView.findViewById(R.id.title);
        leftBtn = (TextView) dialogView.findViewById(R.id.leftBtn);
        rightBtn = (TextView) dialogView.findViewById(R.id.rightBtn);
        btn_center_line = (TextView) dialogView.findViewById(R.id.btn_center_line);
        btn_top_line = dialogView.findViewById(R.id.btn_top_line);
        et_code = (EditText) dialogView.findViewById(R.id.et_code);
        iv_codeImg = (ImageView) dialogView.findViewById(R.id.iv_codeImg);
        iv_refresh = (ImageView) dialogView.findViewById(R.id.iv_refresh);
        tv_tips = (TextView) dialogView.findViewById(R.id.tv_tips);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        iv_codeImg.setOnClickListener(this);
        iv_refresh.setOnClickListener(this);

        // Caps the code at four characters by trimming any extra input as it arrives.
        et_code.addTextChangedListener(new TextWatcher() {
            private int editStart;
            private int editEnd;
            private final int charMaxNum = 4; // 最多字符数

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Read before any edit so the cursor can be restored after setText moves it to the
                // start.
                editStart = et_code.getSelectionStart();
                editEnd = et_code.getSelectionEnd();
                // 判断数字长度
                if (s.length() > charMaxNum) {
                    // delete re-enters this watcher, which refreshes editStart
                    s.delete(editStart - 1, editEnd);
                    // setText re-enters this watcher too, so editStart is kept before it runs.
                    int cursor = editStart;
                    et_code.setText(s);
                    // Example: with "1234" typed and a fifth digit entered at the end, the cursor
                    // is at 5, so delete(4, 5) removes it; the nested call reads cursor 4, and the
                    // cursor is put back at 4.
                    et_code.setSelection(cursor);
                }
            }
        });
    }

    /**
     * Get title text view.
     *
     * @return The title text view.
     */
    public TextView getTitleTextView() {
        return title_tv;
    }

    /**
     * 输入的验证码
     */
    public EditText getCodeEditText() {
        return et_code;
    }

    /**
     * Get left button.
     *
     * @return The left button.
     */
    public TextView getLeftBtn() {
        return leftBtn;
    }

    /**
     * Get right button.
     *
     * @return The right button.
     */
    public TextView getRightBtn() {
        return rightBtn;
    }

    /**
     * Set canceled on touch outside.
     *
     * @param canceledOnTouchOutside
     */
    public void setCanceledOnTouchOutsides(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.leftBtn) {
            // The dialog is dismissed before the listener runs, so the listener receives an
            // already closed dialog.
            this.dismiss();
            if (null != onMBaseSimpleDialogClickListener) {
                onMBaseSimpleDialogClickListener.mbaseSimpleDialogLeftBtnClick(
                        et_code, view, GraphicVerificationCodeDialog.this);
            }
        } else if (view.getId() == R.id.rightBtn) {
            // An empty code shows the tip and stops; the dialog stays open, and closing it after a
            // valid code is left to the listener.
            if (StringUtil.isEmpty(et_code.getText().toString())) {
                tv_tips.setVisibility(View.VISIBLE);
                return;
            } else {
                tv_tips.setVisibility(View.GONE);
            }

            if (null != onMBaseSimpleDialogClickListener) {
                onMBaseSimpleDialogClickListener.mbaseSimpleDialogRightBtnClick(
                        et_code, view, this);
            }
        } else if (view.getId() == R.id.iv_codeImg || view.getId() == R.id.iv_refresh) {
            // The old input is cleared because it belonged to the previous image; the listener is
            // expected to fetch a fresh one, for example through getImageCode.
            et_code.setText("");
            if (null != onMBaseSimpleDialogClickListener) {
                onMBaseSimpleDialogClickListener.mbaseSimpleDialogRefreshClick();
            }
        }
    }


    /**
     * OnMBaseSimpleDialogClickListener.
     *
     * dialog监听类
     */
    public interface OnVerifiactionDialogClickListener {
        public void mbaseSimpleDialogLeftBtnClick(EditText editText,
                                                  View view, Dialog onMBaseSimpleDialogClickListener);

        public void mbaseSimpleDialogRightBtnClick(EditText editText,
                                                   View view, Dialog onMBaseSimpleDialogClickListener);

        public void mbaseSimpleDialogRefreshClick();
    }

    /**
     * Get OnMBaseSimpleDialogClickListener.
     *
     * @return The OnMBaseSimpleDialogClickListener.
     */
    public OnVerifiactionDialogClickListener getOnMBaseSimpleDialogClickListener() {
        return onMBaseSimpleDialogClickListener;
    }

    /**
     * Set OnMBaseSimpleDialogClickListener.
     *
     * @param onMBaseSimpleDialogClickListener The OnMBaseSimpleDialogClickListener to set.
     */
    public void setOnMBaseSimpleDialogClickListener(
            OnVerifiactionDialogClickListener onMBaseSimpleDialogClickListener) {
        this.onMBaseSimpleDialogClickListener = onMBaseSimpleDialogClickListener;
    }

    /**
     * Get title.
     *
     * @return The title.
     */
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only the field is stored, without calling the Dialog implementation; the title view is
        // updated on the next show().
        this.title = title;
    }

    /**
     * Get inputCodeMessage.
     *
     * @return The inputCodeMessage.
     */
    public CharSequence getInputCodeMessage() {
        // Returns the field's live Editable, so its contents change as the user keeps typing.
        return et_code.getText();
    }

    /**
     * Get leftBtnText.
     *
     * @return The leftBtnText.
     */
    public CharSequence getLeftBtnText() {
        return leftBtnText;
    }

    /**
     * Set leftBtnText.
     *
     * @param leftBtnText The leftBtnText to set.
     */
    public void setLeftBtnText(CharSequence leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    /**
     * Get rightBtnText.
     *
     * @return The rightBtnText.
     */
    public CharSequence getRightBtnText() {
        return rightBtnText;
    }

    /**
     * Set rightBtnText.
     *
     * @param rightBtnText The rightBtnText to set.
     */
    public void setRightBtnText(CharSequence rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    public void setTitleGravity(int gravity) {
        // Guards the call even though init() sets title_tv in every constructor.
        if (title_tv == null) {
            return;
        }
        title_tv.setGravity(gravity);
    }


    @Override
    public void show() {
        if (title == null || title.equals("")) {
            title_tv.setVisibility(View.GONE);
        } else {
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(title);
        }

        // Hiding either button also hides the centre divider, which is only needed when both
        // buttons are shown.
        if (leftBtnText == null || leftBtnText.equals("")) {
            leftBtn.setVisibility(View.GONE);
            btn_center_line.setVisibility(View.GONE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftBtnText);
        }

        if (rightBtnText == null || rightBtnText.equals("")) {
            rightBtn.setVisibility(View.GONE);
            btn_center_line.setVisibility(View.GONE);
        } else {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(rightBtnText);
        }

        // The top divider stays visible whenever at least one button is shown, and is hidden only
        // when both are.
        if (rightBtnText == null || rightBtnText.equals("")) {
            if (leftBtnText == null || leftBtnText.equals("")) {
                btn_top_line.setVisibility(View.GONE);
            } else {
                btn_top_line.setVisibility(View.VISIBLE);
            }
        } else {
            btn_top_line.setVisibility(View.VISIBLE);
        }

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // A transparent window background lets the layout's own background define the dialog's
        // visible shape.
        window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);

        // Full width; the height comes from getViewHeight, which sizes the dialog to its content.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getViewHeight());
        // The content view is set again on every show(), using the view inflated once in init().
        this.setContentView(dialogView, layoutParams);
        // Outside touches never cancel the dialog, whatever canceledOnTouchOutside holds.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(canceledOnTouchOutside);
        super.show();
    }

    private int getViewHeight() {
        int screenHeight = getScreenHeight(context);
        // The dialog is always sized to its content, whatever the screen height is.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }


    private int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the full height in pixels of the default display that the window manager reports.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }


    /**
     * 是否关闭了图形验证码
     */
    public interface OpenImageVerificationListener {
        /**
         * Called when the server reports image verification as on and the image has been handed to
         * ImageLoader.
         */
        void isOpen();

        /**
         * Called for any start_code other than 1.
         */
        void isClose();

        /**
         * Empty by default, so callers only override it when they want to handle request failures.
         */
        default void onError(String error) {
        }
    }


    /**
     * 获取图形验证码
     *
     * @param phone    手机号码
     * @param start_id 行为记录
     */
    public void getImageCode(final String phone, int start_id, final OpenImageVerificationListener openImageVerificationListener) {
        // The request runs through ApiManager and its result arrives in the callback below; this
        // method returns at once.
        ApiManager.getImageCode(phone, start_id, new BaseMetaCallBack<ImageCodeResponse>() {
            @Override
            public void onSuccess(ImageCodeResponse imageCodeResponse, int statusCode) {
                // A null or failed response, or a missing image view, leads to no listener call at
                // all, so the caller gets neither isOpen, isClose nor onError.
                if (imageCodeResponse != null && imageCodeResponse.isSuccess() && iv_codeImg != null) {
                    // Only start_code 1 shows the image; the image field of the response body is
                    // passed to ImageLoader as the image URI.
                    if (imageCodeResponse.body.start_code == 1) {
                        //显示图片
                        ImageLoader.getInstance().displayImage(
                                imageCodeResponse.body.imagescode, iv_codeImg, getDisplayOptions());
                        if (null != openImageVerificationListener)
                            openImageVerificationListener.isOpen();

                    } else {
                        if (null != openImageVerificationListener)
                            openImageVerificationListener.isClose();
                    }
                }
            }

            @Override
            public void onError(int i, String msg, int extra) {
                // Only the message is passed on; the two integer values from the callback are
                // dropped.
                if (null != openImageVerificationListener)
                    openImageVerificationListener.onError(msg);
            }
        });
    }

    /**
     * DisplayImageOptions用于ImageLoader.displayImage的控制
     */
    private DisplayImageOptions getDisplayOptions() {
        // no_image is shown while the image loads, when the URI is empty and when loading fails.
        // RGB_565 uses two bytes per pixel and has no alpha channel.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .showStubImage(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image)
                .showImageOnFail(R.drawable.no_image)
                .bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }

}
