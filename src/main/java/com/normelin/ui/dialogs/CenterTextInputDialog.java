/*
 * Centered dialog with a title, a text field and cancel and OK buttons. The caller sets the
 * callback and optional length limit, then calls setTitle, which inflates the layout on first use,
 * binds the views and sizes the window. OK reports the trimmed text, cancel reports nothing, and
 * hide clears the field before dismissing.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.normelin.royal_home.R;

public class CenterTextInputDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView dialog_title, canle, ok;
    /**
     * Holds 400 until the constructor reads the display width.
     */
    private int screeWith = 400;
    public EditText et_specificationName;
    private ClickCallBack clickCallBack;
    private String title = "";
    private int maxLength;

    public CenterTextInputDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screeWith = display.getWidth();
    }

    /**
     * Must be called before setTitle, because the limit is applied only when initView runs; a
     * value of 0 or less leaves the field unlimited.
     */
    public void setContentMaxLength(int maxLength){
        this.maxLength = maxLength;
    }

    /**
     * The layout is inflated only while dialog_title is still null. Later calls just rebind the
     * views, update the title and reapply the window size.
     */
    public void setTitle(String title) {
        this.title = title;
        if (dialog_title == null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.view_dialog_specification_add);
        }
        initView();
        setLocation();
    }

    public void setLocation() {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Width is 80% of the display width, so 1080 px gives 864 px.
        wl.width = (int) (screeWith * 0.8);
        wl.alpha = 1.0f;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
        setCanceledOnTouchOutside(false);
    }

    public void initView() {
        canle = (TextView) findViewById(R.id.canle);
        ok = (TextView) findViewById(R.id.ok);
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        et_specificationName = (EditText) findViewById(R.id.et_specificationName);

        if(maxLength > 0){
            int filtermaxLength = maxLength;
            InputFilter[] filters = {new InputFilter.LengthFilter(filtermaxLength)};
            et_specificationName.setFilters(filters);
        }

        dialog_title.setText(title);
        canle.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    /**
     * Neither branch checks clickCallBack for null, so setClickCallBack must be called before the
     * buttons can be tapped. Neither branch dismisses the dialog; closing it is left to the
     * callback.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.canle) {
            clickCallBack.canclaClick();
        } else if (id == R.id.ok) {
            String content = et_specificationName.getText().toString().trim();
            clickCallBack.okClick(content);
        }
    }

    /**
     * Clears the input so the next showing starts empty, and dismisses the dialog rather than only
     * hiding it.
     */
    @Override
    public void hide() {
        if (et_specificationName != null) {
            et_specificationName.setText("");
        }
        dismiss();

    }

    public ClickCallBack getClickCallBack() {
        return clickCallBack;
    }

    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public interface ClickCallBack {
        void okClick(String content);

        void canclaClick();
    }

}
