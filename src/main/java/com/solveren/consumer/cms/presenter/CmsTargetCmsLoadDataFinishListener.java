/*
 * Inserts each loaded module view into the target container at the slot given by its integer tag,
 * so views that finish loading out of order still appear in module order. A list-type target
 * receives the view as a header at the tag index. Any other ViewGroup gets it after every child
 * whose tag is less than or equal to its own.
 */
package com.solveren.consumer.cms.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.solveren.consumer.cms.impl.OnCmsListPatternView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;

/**
 * 功能: 这个自定义是为了保证在子view数据加载完成之后，按照正确的次序添加到目标ViewGroup上面
 */
public class CmsTargetCmsLoadDataFinishListener implements OnCmsLoadDataFinishListener {
    private ViewGroup mTargetViewGroup;

    public CmsTargetCmsLoadDataFinishListener(ViewGroup targetViewGroup) {
        mTargetViewGroup = targetViewGroup;
    }

    @Override
    public void onLoadDataFinish(View subView) {
        if (mTargetViewGroup != null && subView != null) {
            // The incoming view and every existing child must carry an Integer tag, or these casts
            // fail.
            int indexTag = (int) subView.getTag();
            if (mTargetViewGroup instanceof OnCmsListPatternView) {
                ((OnCmsListPatternView) mTargetViewGroup).addHeaderView(indexTag, subView);
            } else {
                // Example: children tagged 0, 2, 5 and a new view tagged 3 count 0 and 2, stop at
                // 5, and insert at index 2. An equal tag places the new view after the existing
                // one.
                int childIndex = 0;
                int childNumber = mTargetViewGroup.getChildCount();
                for (int index = 0; index < childNumber; index++) {
                    View childView = mTargetViewGroup.getChildAt(index);
                    int childTag = (int) childView.getTag();
                    if (indexTag >= childTag) {
                        childIndex++;
                    } else {
                        break;
                    }
                }
                mTargetViewGroup.addView(subView, childIndex);
            }
        }
    }

    /**
     * Load errors are ignored, so a module whose data fails is never added.
     */
    @Override
    public void onLoadDataError(int code) {

    }
}
