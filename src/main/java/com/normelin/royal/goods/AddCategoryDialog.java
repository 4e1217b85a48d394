/*
 * Shows a modal text-entry dialog with an optional title and up to two buttons for entering a
 * category or child category name. The constructor stores the texts and inflates the layout;
 * callers then set the listener and an optional preset input. Only showCategoryDialog applies
 * those fields to the views and displays the dialog, so setters called after it have no visible
 * effect until it runs again. Either button dismisses the dialog before reporting to the listener,
 * and the right button also hands over the trimmed input.
 */
package com.normelin.royal.goods;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.utils.HtmlUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddCategoryDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View dialogView;
    private TextView title_tv;
    private String title;
    private String message;
    private TextView leftBtn;
    private String leftBtnText;
    private TextView rightBtn;
    private String rightBtnText;
    private boolean isChild;
    private String mPerformInput;//预先输入值

    private OnMBaseSimpleDialogClickListener onMBaseSimpleDialogClickListener;
    private View btn_top_line;
    private TextView btn_center_line;
    private EditText mEditCategoryName;

    public AddCategoryDialog(Context context) {
        // Passes a null title and null button texts, so showCategoryDialog hides the title, both
        // buttons and both divider lines, leaving just the input field.
        this(context, null, false, null, null);
    }


    public AddCategoryDialog(Context context, String title, boolean isChild, String mleftBtnText, String mrightBtnText) {
        super(context, R.style.mbasewaitdialog_style);
        this.context = context;
        this.title = title;
        this.leftBtnText = mleftBtnText;
        this.rightBtnText = mrightBtnText;
        this.isChild = isChild;
        init();
    }

    private void init() {
        // Inflated without a parent and not attached here; setContentView runs only inside
        // showCategoryDialog.
        dialogView = LayoutInflater.from(context).inflate(R.layout.add_category_dialog_layout, null);
        title_tv = dialogView.findViewById(R.id.title);
        leftBtn = dialogView.findViewById(R.id.leftBtn);
        rightBtn = dialogView.findViewById(R.id.rightBtn);
        btn_center_line = dialogView.findViewById(R.id.btn_center_line);
        btn_top_line = dialogView.findViewById(R.id.btn_top_line);
        mEditCategoryName = dialogView.findViewById(R.id.edit_custom_category_name);

        // Filters run in array order, so the emoji filter can reject an insertion before
        // LengthFilter caps the field at 20 UTF-16 chars; a 4-char paste into 18 chars keeps only
        // its first 2.
        mEditCategoryName.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(20)});//去除表情，最多输入20个
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissed first, so the listener receives an already-dismissed dialog and must show it
        // again to keep it on screen after rejecting the input.
        dismiss();
        int i = view.getId();
        if (i == R.id.leftBtn) {
            if (onMBaseSimpleDialogClickListener != null) {
                onMBaseSimpleDialogClickListener.mbaseSimpleDialogLeftBtnClick(view, this);
            }

        } else if (i == R.id.rightBtn) {
            if (onMBaseSimpleDialogClickListener != null) {
                // Leading and trailing spaces are removed, so input of only spaces arrives as an
                // empty string; no emptiness check happens here.
                String content = mEditCategoryName.getText().toString().trim();
                onMBaseSimpleDialogClickListener.mbaseSimpleDialogRightBtnClick(view, content, this);
            }

        }

    }

    public interface OnMBaseSimpleDialogClickListener {
        void mbaseSimpleDialogLeftBtnClick(View view, Dialog dialog);

        void mbaseSimpleDialogRightBtnClick(View view, String content, Dialog dialog);
    }

    public OnMBaseSimpleDialogClickListener getOnMBaseSimpleDialogClickListener() {
        return onMBaseSimpleDialogClickListener;
    }

    public void setOnMBaseSimpleDialogClickListener(OnMBaseSimpleDialogClickListener onMBaseSimpleDialogClickListener) {
        this.onMBaseSimpleDialogClickListener = onMBaseSimpleDialogClickListener;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Takes a String, so it overloads rather than overrides Dialog.setTitle(CharSequence); a
     * String argument resolves here and changes only the field read by showCategoryDialog, not the
     * window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getLeftBtnText() {
        return leftBtnText;
    }

    public void setLeftBtnText(String leftBtnText) {
        this.leftBtnText = leftBtnText;
    }

    public String getRightBtnText() {
        return rightBtnText;
    }

    public void setRightBtnText(String rightBtnText) {
        this.rightBtnText = rightBtnText;
    }

    /**
     * Read only by showCategoryDialog, so it must be set before that call to prefill the field.
     */
    public void setPerformInput(String mPerformInput) {
        this.mPerformInput = mPerformInput;
    }

    public void showCategoryDialog() {

        if (title == null || title.equals("")) {
            title_tv.setVisibility(View.GONE);
        } else {
            title_tv.setVisibility(View.VISIBLE);
            title_tv.setText(title);
        }

        // Reset to visible on every show, then hidden if either button text is empty, so the
        // centre divider appears only when both buttons do.
        btn_center_line.setVisibility(View.VISIBLE);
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

        // The top divider is hidden only when both button texts are null or empty; with a single
        // button it stays visible.
        if (rightBtnText == null || rightBtnText.equals("")) {
            if (leftBtnText == null || leftBtnText.equals("")) {
                btn_top_line.setVisibility(View.GONE);
            } else {
                btn_top_line.setVisibility(View.VISIBLE);
            }
        } else {
            btn_top_line.setVisibility(View.VISIBLE);
        }
        if (isChild) {
            mEditCategoryName.setHint("请输入子分类名称");
        } else {
            mEditCategoryName.setHint("请输入分类名称");
        }

        if (!TextUtils.isEmpty(mPerformInput)) {
            HtmlUtil.setTextWithHtml(mEditCategoryName, mPerformInput);// 上一次输入的名称
            // Places the cursor after the prefilled text, measuring what the field holds after
            // setTextWithHtml rather than mPerformInput itself.
            mEditCategoryName.setSelection(mEditCategoryName.getText().toString().length());
        }
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.touming);
        setContentView(dialogView);
        // Taps outside do not close the dialog, but the back key still cancels it, and cancelling
        // reaches neither listener method.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        show();


    }

    // 表情过滤
    private static InputFilter emojiFilter = new InputFilter() {

        Pattern emoji = Pattern.compile("[\\uD83C\\uDC00-\\uD83C\\uDFFF]|[\\uD83D\\uDC00-\\uD83D\\uDFFF]|[\\u2600-\\u27FF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Scans the whole source rather than only start to end; any match returns an empty
            // string and drops the entire insertion, so pasting ab followed by a character in
            // U+2600–U+27FF inserts nothing, while null keeps the input unchanged.
            Matcher emojiMatcher = emoji.matcher(source);

            if (emojiMatcher.find()) {
                return "";
            }
            return null;
        }
    };


}
