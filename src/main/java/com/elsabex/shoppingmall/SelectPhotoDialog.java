/*
 * Bottom-sheet dialog offering three choices, take a photo, pick from the album, or cancel, and
 * reporting the choice through ISelectPhotoCallback. The static selectPhoto overloads build and
 * show an instance, and do nothing for a null context. All private constructors end in one that
 * inflates the layout, sends clicks on all three texts to onClick, optionally changes their colors
 * and labels, and pins the window to the bottom at full width. onClick calls the matching callback
 * and then dismisses on every tap, including cancel.
 */
package com.elsabex.shoppingmall;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;

public class SelectPhotoDialog extends Dialog implements android.view.View.OnClickListener {
    public interface ISelectPhotoCallback {
        void selectFromTake();

        void selectFromLocal();
    }

    /**
     * Uses the default translucent style and keeps the labels and colors from the layout.
     */
    public static void selectPhoto(Context context, ISelectPhotoCallback callback) {
        selectPhoto(context, R.style.Translucent_NoTitle, callback);
    }

    public static void selectPhoto(Context context, int style, ISelectPhotoCallback callback) {
        if (context == null) {
            return;
        }
        SelectPhotoDialog selectPhotoDialog = new SelectPhotoDialog(context, style, callback);
        selectPhotoDialog.show();
    }

    /**
     * Custom labels only; the -1 colors mean the layout colors are kept.
     */
    public static void selectPhoto(Context context, String tvPhoto, String tvAlbum, String tvCancel, ISelectPhotoCallback callback) {
        if (context == null) {
            return;
        }
        SelectPhotoDialog selectPhotoDialog = new SelectPhotoDialog(context, R.style.Translucent_NoTitle, tvPhoto, tvAlbum, tvCancel, -1, -1, -1, callback);
        selectPhotoDialog.show();
    }

    /**
     * The color arguments are color resource ids resolved through getResources().getColor; -1
     * means no change.
     */
    public static void selectPhoto(Context context, String tvPhoto, String tvAlbum, String tvCancel, int tvPhotoColor, int tvAlbumColor, int tvCancelColor, ISelectPhotoCallback callback) {
        if (context == null) {
            return;
        }
        SelectPhotoDialog selectPhotoDialog = new SelectPhotoDialog(context, R.style.Translucent_NoTitle, tvPhoto, tvAlbum, tvCancel, tvPhotoColor, tvAlbumColor, tvCancelColor, callback);
        selectPhotoDialog.show();
    }

    /**
     * Null labels and -1 colors make the full constructor keep the layout defaults.
     */
    private SelectPhotoDialog(Context context, int style, ISelectPhotoCallback callback) {
        this(context, style, null, null, null, -1, -1, -1, callback);
    }

    private SelectPhotoDialog(Context context, int style, String tvPhoto, String tvAlbum, String tvCancel, int tvPhotoColor, int tvAlbumColor, int tvCancelColor, ISelectPhotoCallback callback) {
        super(context, style);
        this.iSelectPhotoCallback = callback;
        View view = getLayoutInflater().inflate(R.layout.shezhitouxiang, null);
        // The content fills the dialog width and wraps its height.
        this.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tvPhoto_ = (TextView) view.findViewById(R.id.txpztxt);
        tvPhoto_.setOnClickListener(this);
        TextView tvAlbum_ = (TextView) view.findViewById(R.id.txtptxt);
        tvAlbum_.setOnClickListener(this);
        TextView tvCancel_ = (TextView) view.findViewById(R.id.txqxtxt);
        tvCancel_.setOnClickListener(this);

        // -1 is the marker for no color override.
        if (tvPhotoColor != -1) {
            tvPhoto_.setTextColor(context.getResources().getColor(tvPhotoColor));
        }
        if (tvAlbumColor != -1) {
            tvAlbum_.setTextColor(tvAlbumColor);
            tvAlbum_.setTextColor(context.getResources().getColor(tvAlbumColor));
        }
        if (tvCancelColor != -1) {
            tvCancel_.setTextColor(context.getResources().getColor(tvCancelColor));
        }

        //获得窗口对象
        Window window = this.getWindow();
        //设置Dialog显示在底部
        window.setGravity(Gravity.BOTTOM);
        //设置Dialog的出现和消失的动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        //获得窗口的属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width combined with bottom gravity makes the sheet span the bottom of the screen;
        // onWindowAttributesChanged applies the change.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口的属性
        this.onWindowAttributesChanged(lp);

        // Null or blank labels keep the text from the layout.
        if (!StringUtil.isBlank(tvPhoto)) {
            tvPhoto_.setText(tvPhoto);
        }
        if (!StringUtil.isBlank(tvAlbum)) {
            tvAlbum_.setText(tvAlbum);
        }
        if (!StringUtil.isBlank(tvCancel)) {
            tvCancel_.setText(tvCancel);
        }
    }

    /**
     * May be null; onClick checks it before each call.
     */
    ISelectPhotoCallback iSelectPhotoCallback;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txpztxt) {
            if (iSelectPhotoCallback != null) {
                iSelectPhotoCallback.selectFromTake();
            }
        } else if (id == R.id.txtptxt) {
            if (iSelectPhotoCallback != null) {
                iSelectPhotoCallback.selectFromLocal();
            }
        } else if (id == R.id.txqxtxt) {
        }
        // The dialog is dismissed after the callback for every click, so the callback runs while
        // the dialog is still showing.
        this.dismiss();
    }
}
