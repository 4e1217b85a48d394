/*
 * Shows an image captcha in a dialog. The user types up to four characters, taps the image to
 * request a new one, or presses the left or right button. init inflates the layout once and wires
 * the clicks and the length limit. The title and button texts are only stored until show, which
 * applies them to the views and sizes the window to a fraction of the screen width. Clicks go to
 * an OnVerifiactionDialogClickListener, and getImageCode fetches a captcha URL through ApiManager
 * and loads it into the image with Glide.
 */
package com.solveren.consumer;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solveren.api.ApiManager;
import com.solveren.api.base.BaseCallback;
import com.solveren.bean.register.GetImgCaptchaResponse;
import com.solveren.utils.StringUtils;

public class GraphicVerificationCodeDialog extends Dialog implements View.OnClickListener {

    private View dialogView;
    private TextView title_tv;
    private EditText et_code;
    private ImageView iv_codeImg;
    private TextView leftBtn, rightBtn;
    private TextView btn_center_line;
    private View btn_top_line;
    private int theme = THEME_LIGHT;
    /**
     * Despite its name, show passes this to setCancelable, so the default true lets the back key
     * cancel the dialog. Touch-outside cancelling is always turned off.
     */
    private boolean canceledOnTouchOutside = true;
    public static final int THEME_DARK = 0;
    public static final int THEME_LIGHT = 1;
    private OnVerifiactionDialogClickListener onMBaseSimpleDialogClickListener;
    private Context context;
    private CharSequence title;
    private CharSequence leftBtnText;
    private CharSequence rightBtnText;
    private TextView tv_tips;

    /**
     * Fraction of the screen width used by getViewWidth; a 1080 px wide screen gives 864 px.
     */
    private float scaleWidth = 0.8f;
    private float scaleHeight = 0.5f;


    public GraphicVerificationCodeDialog(final Context context) {
        // With null title and button texts, show hides the title, both buttons and both dividers.
        this(context, null, null, null);
    }

    public GraphicVerificationCodeDialog(final Context context, final int theme) {
        // Same as the one-argument constructor, but with the given theme.
        this(context, null, null, null, theme);
    }

    public GraphicVerificationCodeDialog(final Context context, final CharSequence title,
                                         final CharSequence leftBtnText, final CharSequence rightBtnText,
                                         final int theme) {
        // Every constructor reaches this one. The superclass applies the dialog style, and init
        // builds the views so they exist before any setter or show runs.
        super(context, R.style.mbasewaitdialog_style);
        this.context = context;
        this.title = title;
        this.leftBtnText = leftBtnText;
        this.rightBtnText = rightBtnText;
        this.theme = theme;
        init();
    }

    public GraphicVerificationCodeDialog(final Context context, final CharSequence title,
                                         final CharSequence leftBtnText, final CharSequence rightBtnText) {
        // The theme defaults to THEME_LIGHT.
        this(context, title, leftBtnText, rightBtnText, THEME_LIGHT);
    }

    private void init() {
        // The layout is inflated without a parent; show supplies the layout params later through
        // setContentView.
        dialogView = LayoutInflater.from(this.context).inflate(
                R.layout.graphic_verification_codedialog_layout, null);
        title_tv = (TextView) dialogView.findViewById(R.id.title);
        leftBtn = (TextView) dialogView.findViewById(R.id.leftBtn);
        rightBtn = (TextView) dialogView.findViewById(R.id.rightBtn);
        btn_center_line = (TextView) dialogView.findViewById(R.id.btn_center_line);
        btn_top_line = dialogView.findViewById(R.id.btn_top_line);
        et_code = (EditText) dialogView.findViewById(R.id.et_code);
        iv_codeImg = (ImageView) dialogView.findViewById(R.id.iv_codeImg);
        tv_tips = (TextView) dialogView.findViewById(R.id.tv_tips);

        // All three clickable views share onClick, which dispatches on the view id.
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        iv_codeImg.setOnClickListener(this);

        et_code.addTextChangedListener(new TextWatcher() {

            private int editStart;
            private int editEnd;
            private final int charMaxNum = 4;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = et_code.getSelectionStart();
                editEnd = et_code.getSelectionEnd();
                // Only the character before the cursor is removed: typing X at the end of ABCD
                // gives ABCDX, then X is deleted, leaving ABCD.
                if (s.length() > charMaxNum) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    // setText fires this watcher again, but the text is now within the limit, so
                    // the branch is skipped.
                    et_code.setText(s);
                    et_code.setSelection(tempSelection);
                }
            }
        });
    }

    public TextView getTitleTextView() {
        return title_tv;
    }


    public EditText getCodeEditText() {
        return et_code;
    }

    public TextView getLeftBtn() {
        return leftBtn;
    }

    public TextView getRightBtn() {
        return rightBtn;
    }

    /**
     * This only stores the flag; it takes effect at the next show.
     */
    public void setCanceledOnTouchOutsides(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public void onClick(View v) {
        // The left button dismisses first, then notifies, so the listener receives an already
        // dismissed dialog along with the input field.
        if (v.getId() == R.id.leftBtn) {
            dismiss();
            if (onMBaseSimpleDialogClickListener != null)
                onMBaseSimpleDialogClickListener.mbaseSimpleDialogLeftBtnClick(et_code, v, this);
        } else if (v.getId() == R.id.rightBtn) {
            // Empty input shows the tip and skips the listener. The dialog stays open in both
            // branches, so closing it is left to the listener.
            if (StringUtils.isEmpty(et_code.getText().toString())) {
                tv_tips.setVisibility(View.VISIBLE);
            } else {
                tv_tips.setVisibility(View.GONE);
                if (onMBaseSimpleDialogClickListener != null)
                    onMBaseSimpleDialogClickListener.mbaseSimpleDialogRightBtnClick(et_code, v, this);
            }
        } else if (v.getId() == R.id.iv_codeImg) {
            // Typed text is cleared because it belonged to the old image. A new image comes only
            // from the listener, for example by calling getImageCode.
            et_code.setText("");
            // 重新获取图片验证码
            if (onMBaseSimpleDialogClickListener != null) {
                onMBaseSimpleDialogClickListener.mbaseSimpleDialogRefreshClick();
            }
        }
    }


    public OnVerifiactionDialogClickListener getOnMBaseSimpleDialogClickListener() {
        return onMBaseSimpleDialogClickListener;
    }

    public void setOnMBaseSimpleDialogClickListener(
            OnVerifiactionDialogClickListener onMBaseSimpleDialogClickListener) {
        this.onMBaseSimpleDialogClickListener = onMBaseSimpleDialogClickListener;
    }

    public CharSequence getTitle() {
        return title;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Dialog.setTitle without calling super and only stores the text; the title view
        // changes at the next show.
        this.title = title;
    }

    public CharSequence getInputCodeMessage() {
        return et_code.getText();
    }

    public CharSequence getLeftBtnText() {
        return leftBtnText;
    }

    /**
     * This only stores the text, which is applied at the next show.
     */
    public void setLeftBtnText(CharSequence leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public CharSequence getRightBtnText() {
        return rightBtnText;
    }

    public void setRightBtnText(CharSequence rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    /**
     * Unlike the text setters, this changes the view right away.
     */
    public void setTitleGravity(int gravity) {
        if (title_tv == null) {
            return;
        }
        title_tv.setGravity(gravity);
    }

    @Override
    public void show() {
        // A null or empty text hides its view. The center divider shows only when both buttons
        // have text, and the top divider when at least one does.
        if (title != null && !title.equals("")) {
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(title);
        } else {
            title_tv.setVisibility(View.GONE);
        }
        btn_center_line.setVisibility(View.VISIBLE);
        if (leftBtnText != null && !leftBtnText.equals("")) {
            leftBtn.setVisibility(View.VISIBLE);
            leftBtn.setText(leftBtnText);
        } else {
            leftBtn.setVisibility(View.GONE);
            btn_center_line.setVisibility(View.GONE);
        }
        if (rightBtnText != null && !rightBtnText.equals("")) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText(rightBtnText);
        } else {
            rightBtn.setVisibility(View.GONE);
            btn_center_line.setVisibility(View.GONE);
        }
        if (rightBtnText != null && !rightBtnText.equals("")) {
            btn_top_line.setVisibility(View.VISIBLE);
        } else if (leftBtnText != null && !leftBtnText.equals("")) {
            btn_top_line.setVisibility(View.VISIBLE);
        } else {
            btn_top_line.setVisibility(View.GONE);
        }
        // Centers the window and sets its background to the transparent drawable resource.
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
        ViewGroup.LayoutParams layoutParams;
        // Width is scaleWidth times the screen width and height wraps the content; a 720 px wide
        // screen gives 576 px.
        layoutParams = new ViewGroup.LayoutParams(getViewWidth(), getViewHeight());
        // The content is set here rather than in init so the computed size applies; it is set
        // again on every show.
        setContentView(dialogView, layoutParams);
        // Touching outside never cancels. Only back-key cancelling follows canceledOnTouchOutside.
        setCanceledOnTouchOutside(false);
        setCancelable(canceledOnTouchOutside);
        super.show();
    }

    private int getViewWidth() {
        return (int) (getScreenWidth(context) * scaleWidth);
    }

    /**
     * This always returns WRAP_CONTENT, so the dialog height follows its layout.
     */
    private int getViewHeight() {
        getScreenHeight(context);
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Reads the default display's metrics, in pixels.
     */
    private int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    private int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /**
     * The left and right callbacks receive the input field, the clicked view and this dialog;
     * refresh takes no arguments.
     */
    public interface OnVerifiactionDialogClickListener {
        void mbaseSimpleDialogLeftBtnClick(EditText et_code, View v, Dialog dialog);

        void mbaseSimpleDialogRightBtnClick(EditText et_code, View v, Dialog dialog);

        void mbaseSimpleDialogRefreshClick();
    }


    /**
     * 获取图片验证码
     */
    public void getImageCode(String key, String type, final OpenImageVerificationListener openImageVerificationListener) {
        // The request is asynchronous; its result arrives later through BaseCallback.
        ApiManager.getImgCaptcha(key, type, new BaseCallback<GetImgCaptchaResponse>() {
            @Override
            public void onError(int type, String message) {
                if (openImageVerificationListener != null) {
                    openImageVerificationListener.onError(message);
                }
            }

            @Override
            public void onSuccess(GetImgCaptchaResponse data) {
                // A null or unsuccessful response returns quietly, so neither listener callback
                // fires.
                if (data == null || !data.isSuccess()) {
                    return;
                }
                // isOpen is called whenever the image view exists, even if the body had no URL and
                // nothing was loaded.
                if (iv_codeImg != null) {
                    if (data.body != null && !StringUtils.isEmpty(data.body.imgCaptchaUrl)) {
                        String urlPath = data.body.imgCaptchaUrl;
                        if (!StringUtils.isEmpty(urlPath)) {
                            // Glide loads the image asynchronously, using the dialog's context.
                            Glide.with(getContext()).load(urlPath).into(iv_codeImg);
                        }
                    }
                    if (openImageVerificationListener != null) {
                        openImageVerificationListener.isOpen();
                    }
                }
            }
        });
    }


    /**
     * onError receives the failure message. isOpen is called after a successful captcha response.
     */
    public interface OpenImageVerificationListener {
        void onError(String errorMsg);

        void isOpen();
    }

}
