/*
 * Contract for module views that take module data, a width and a load listener.
 */
package com.solveren.consumer.cms.impl;

import com.solveren.bean.cms.CmsModuleBean;


public interface CmsBaseView {
    void setDatas(CmsModuleBean data, int width, OnCmsLoadDataFinishListener listener);
}
