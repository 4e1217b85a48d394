/*
 * Builds CMS module views one at a time on a timer. Each tick of a 32 ms interval is delivered on
 * the main thread and takes the module at mIndex. It creates that module's pattern view, tags the
 * view with the index, and hands it the data together with the finish listener, which places the
 * view once its data has loaded. When mIndex passes the end of the list, or the context is null,
 * clear() disposes the subscription and resets the index.
 */
package com.solveren.consumer.cms.presenter;

import android.content.Context;
import android.view.View;

import com.solveren.bean.cms.CmsModuleBean;
import com.solveren.consumer.cms.impl.CmsBaseView;
import com.solveren.consumer.cms.impl.OnCmsListPatternView;
import com.solveren.consumer.cms.impl.OnCmsLoadDataFinishListener;
import com.solveren.consumer.cms.util.CmsCommonUtils;
import com.solveren.utils.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 功能:定时器逐个添加 cms 样式
 */
public class CmsModuleIntervalAddPresenter {
    /**
     * Position in the current module list of the next module to build. It is shared between ticks
     * and reset to 0 only by the constructor and clear().
     */
    private int mIndex = 0;
    private Context mContext;
    private Disposable mDisposable;

    public CmsModuleIntervalAddPresenter(Context context) {
        mContext = context;
        mIndex = 0;
    }

    public void addModulesToPage(final List<CmsModuleBean> modules, final int cmsViewWidth, final OnCmsLoadDataFinishListener loadDataFinishListener) {
        // The first tick comes 32 ms after subscribing, then one every 32 ms. onBackpressureDrop
        // discards ticks the downstream cannot yet accept instead of failing with a
        // missing-backpressure error.
        mDisposable = Flowable.interval(16 * 2, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (mIndex < modules.size() && mContext != null) {
                            CmsModuleBean module = modules.get(mIndex);
                            // For pattern ids with this prefix only the first sub-module is
                            // rendered. A null or empty sub-module list produces no view, but the
                            // index still advances.
                            if (!StringUtils.isEmpty(module.patternTypeId) && module.patternTypeId.startsWith("0300010")) {
                                ArrayList<CmsModuleBean> subModules = module.subModules;
                                if (subModules != null && subModules.size() > 0) {
                                    module = subModules.get(0);//要取出这几个样式下的一个模块
                                    CmsBaseView cmsView = CmsCommonUtils.getPatternView(mContext, module.patternTypeId);
                                    // List-type pattern views get a fixed height. The tag is
                                    // mIndex, the position in the outer list even for a
                                    // sub-module, and CmsTargetCmsLoadDataFinishListener uses it
                                    // to insert views in module order.
                                    if (cmsView != null) {
                                        if (cmsView instanceof OnCmsListPatternView) {
                                            ((OnCmsListPatternView) cmsView).setFixedHeight(true);
                                        }
                                        ((View) cmsView).setTag(mIndex);
                                        cmsView.setDatas(module, cmsViewWidth, loadDataFinishListener);
                                    }
                                }
                            } else {
                                CmsBaseView cmsView = CmsCommonUtils.getPatternView(mContext, module.patternTypeId);
                                if (cmsView != null) {
                                    if (cmsView instanceof OnCmsListPatternView) {
                                        ((OnCmsListPatternView) cmsView).setFixedHeight(true);
                                    }
                                    ((View) cmsView).setTag(mIndex);
                                    cmsView.setDatas(module, cmsViewWidth, loadDataFinishListener);
                                }
                            }
                            // Advanced whether or not a view was created, so one module is
                            // consumed per tick. For example, 3 modules use ticks 0 to 2, and the
                            // fourth tick calls clear().
                            mIndex++;
                        } else {
                            clear();
                        }
                    }
                });
    }

    /**
     * Stops the timer and rewinds mIndex so a later addModulesToPage starts from the first module.
     * mDisposable is disposed but kept.
     */
    public void clear() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mIndex = 0;
    }

    /**
     * Disposes and drops the subscription but leaves mIndex unchanged.
     */
    public void destroy() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }
}
