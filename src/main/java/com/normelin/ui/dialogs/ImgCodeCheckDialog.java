/*
 * Shows an image code loaded from a URL and asks the user to type it. The confirm button passes
 * the trimmed, non-empty text to the Callback and closes the dialog, while the left button closes
 * it without a result.
 */
package com.normelin.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.utils.StringUtil;

public class ImgCodeCheckDialog extends Dialog implements View.OnClickListener{
    private ImageView mImgCodeImageView;

    private EditText mInputEditText;

    private String mImgCodeUrl;

    private Callback mCallback;

    public interface Callback {
        void onResult(String imgCode);
    }

    /**
     * The URL is stored before initViews runs, because initViews starts loading the image from it.
     */
    public ImgCodeCheckDialog(Context context, String msgCodeUrl, Callback callback) {
        super(context, R.style.mbasewaitdialog_style);
        mImgCodeUrl = msgCodeUrl;
        mCallback = callback;

        initViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leftBtn) {
            dismiss();
        } else if (id == R.id.rightBtn) {
            String code = mInputEditText.getText().toString().trim();
            // An empty entry keeps the dialog open and calls nothing.
            if (!StringUtil.isEmpty(code)) {
                if (mCallback != null) {
                    mCallback.onResult(code);
                }
                dismiss();
            }
        }
    }

    private void initViews() {
        View rootView = View.inflate(getContext(), R.layout.dialog_check_img_code, null);
        setContentView(rootView);

        mImgCodeImageView = (ImageView) rootView.findViewById(R.id.iv_codeImg);
        mInputEditText = (EditText) rootView.findViewById(R.id.et_code);
        rootView.findViewById(R.id.leftBtn).setOnClickListener(this);
        rootView.findViewById(R.id.rightBtn).setOnClickListener(this);

        // Loads the image asynchronously through the shared ImageLoader, using options built from
        // the no_image drawable.
        ImageLoader.getInstance().displayImage(mImgCodeUrl, mImgCodeImageView, ImageLoaderConfigFactory.getImageOptions(R.drawable.no_image));
    }

}
