/*
 * Bottom-anchored dialog that confirms deleting a store goods category. Only the (Activity,
 * String) constructor inflates the content view and wires the delete and cancel buttons to one
 * click listener. showDeleteDialog then sets the animation, bottom gravity and full width on the
 * window and shows it. Tapping delete passes the stored class id to the registered listener, and
 * either button dismisses the dialog.
 */
package com.normelin.royal.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.normelin.royal_home.R;

/**
 * 删除店内商品分类dialog
 */
public class DeleteCategoryDialog extends Dialog {
    private String mClassId;
    private Activity mActivity;

    private View mDialogView;

    //删除类别监听器
    private OnCategoryDeleteListener mDeleteListener;

    public DeleteCategoryDialog(Context context) {
        super(context);
    }

    public DeleteCategoryDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DeleteCategoryDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DeleteCategoryDialog(Activity activity, String classId) {
        super(activity, R.style.Translucent_NoTitle);
        mActivity = activity;
        mClassId = classId;

        // Inflated without a parent; the layout params are supplied later in showDeleteDialog.
        mDialogView = getLayoutInflater().inflate(R.layout.goods_category_delete_dialog_layout, null);
        mDialogView.findViewById(R.id.tv_delete).setOnClickListener(mOnClickListener);
        mDialogView.findViewById(R.id.tv_cancel).setOnClickListener(mOnClickListener);
    }

    public void setCategoryDeleteListener(OnCategoryDeleteListener listener) {
        mDeleteListener = listener;
    }

    public void showDeleteDialog() {
        final Window window = this.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);//弹出效果
        window.setGravity(Gravity.BOTTOM);//底部对齐
        ViewGroup.LayoutParams _params = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full width and content height, which together with bottom gravity make the dialog a
        // bottom sheet.
        setContentView(mDialogView, _params);
        setCanceledOnTouchOutside(true);//设置是否可以点击消失
        show();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener runs before dismiss, so it is called while the dialog is still showing;
            // with no listener, delete just closes the dialog.
            if (v.getId() == R.id.tv_delete) {
                if (mDeleteListener != null) {
                    mDeleteListener.onDeleteCategory(mClassId);
                }
            }
            DeleteCategoryDialog.this.dismiss();
        }
    };

    /**
     * 删除分类监听器
     */
    public interface OnCategoryDeleteListener {
        void onDeleteCategory(String classId);
    }

}
