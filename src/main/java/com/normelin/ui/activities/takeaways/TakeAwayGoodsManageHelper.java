/*
 * Builds bottom-sheet menus for the goods management screen and starts the chosen screen from the
 * stored context. The add menu is rebuilt on every call so that it captures the current class id,
 * while the sort menu is built once and reused. destroy() dismisses both menus and drops the
 * context, so neither menu method should be called after it.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alrevex.dialog.common.MBaseBottomDialog;

/**
 * 外卖商品管理辅助类（主要用于商品管理主界面）
 */
public class TakeAwayGoodsManageHelper {
    private Context mContext;

    private MBaseBottomDialog mAddDialog;//添加按钮对话框
    private MBaseBottomDialog mSortDialog;//排序对话框

    public TakeAwayGoodsManageHelper(Context context) {
        this.mContext = context;
    }

    /**
     * 商品管理主界面添加按钮点击事件
     */
    public void onAddClick(final long mCurrentClassId) {
        // A new dialog is built on each call because the listener captures mCurrentClassId. Item 0
        // opens category creation, and item 1 opens goods release with that class id as an extra.
        mAddDialog = new MBaseBottomDialog(mContext);
        mAddDialog.addItemView(0, "添加分类");
        mAddDialog.addItemView(1, "添加商品");
        mAddDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
            @Override
            public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                switch (position) {
                    case 0:
                        mContext.startActivity(new Intent(mContext, TakeAwayAddOrCompileCategoryActivity.class));
                        break;
                    case 1:
                        Intent intent = new Intent(mContext, TakeAwayGoodsReleaseActivity.class);
                        intent.putExtra("key_goods_class_id", mCurrentClassId);
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
        mAddDialog.show();
    }

    /**
     * 商品管理主界面排序按钮点击事件
     */
    public void onSortClick() {
        // Built lazily on the first call and reused afterwards, since its items and targets take
        // no argument.
        if (mSortDialog == null) {
            mSortDialog = new MBaseBottomDialog(mContext);
            mSortDialog.addItemView(0, "分类排序");
            mSortDialog.addItemView(1, "商品排序");
            mSortDialog.setOnMBaseBottomDialogItemOnClick(new MBaseBottomDialog.OnMBaseBottomDialogItemOnClick() {
                @Override
                public void mbaseBottomDialogItemOnClick(AdapterView<?> parent, View view, int position, long id, Dialog dialog) {
                    switch (position) {
                        case 0:
                            mContext.startActivity(new Intent(mContext, TakeAwayCategorySortActivity.class));
                            break;
                        case 1:
                            mContext.startActivity(new Intent(mContext, TakeAwayGoodsSortActivity.class));
                            break;
                    }
                }
            });
        }
        mSortDialog.show();
    }

    public void destroy() {
        // Both dialogs are dismissed and nulled so nothing keeps a reference to the closing
        // screen, and a later onSortClick would build a fresh sort dialog.
        mContext = null;
        if (mAddDialog != null) {
            mAddDialog.dismiss();
            mAddDialog = null;
        }
        if (mSortDialog != null) {
            mSortDialog.dismiss();
            mSortDialog = null;
        }
    }
}
