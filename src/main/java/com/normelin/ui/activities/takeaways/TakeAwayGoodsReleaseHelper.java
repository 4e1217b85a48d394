/*
 * Backs a takeaway goods edit screen: it loads goods details, validates the form and packs it into
 * an add or edit request, and shows a wheel picker for the goods category. requestData and the
 * save path report back through OnGoodsInfoListener. Every callback first checks that the listener
 * is non-null, so destroy both cancels requests tagged with this helper and silences any late
 * replies. saveGoodsInfo checks the form, turns image and video locations into storage keys and
 * serialises the specifications to JSON. It then sends the request at once, or only after a
 * zero-price confirmation dialog. The category picker updates the given list's selection flags in
 * place and announces the change on EventBus instead of the listener.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.beans.uploads.UploadImage;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.wheelview.WheelView;
import com.normelin.royal.view.wheelview.adapter.AbstractWheelTextAdapter;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.takeaways.TakeAwayGoodsReleaseUploadFragment;
import com.elsabex.MBaseEvent;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.takeaway.TakeAwayGoodsManageApi;
import com.alrevex.bean.takeaway.TakeAwayGoodsCategoryBean;
import com.alrevex.bean.takeaway.TakeAwayGoodsInfoResponse;
import com.alrevex.bean.takeaway.TakeAwaySpecificationBean;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class TakeAwayGoodsReleaseHelper {
    /**
     * Used to build the confirmation and picker dialogs; destroy sets it to null, so
     * dialog-building calls belong before destroy.
     */
    private Context mContext;

    /**
     * Receives load and save results; may be null, and every use is guarded, which makes callbacks
     * arriving after destroy harmless.
     */
    private OnGoodsInfoListener mInfoListener;

    public TakeAwayGoodsReleaseHelper(Context context, OnGoodsInfoListener infoListener) {
        this.mContext = context;
        this.mInfoListener = infoListener;
    }

    /**
     * 请求网络数据  两个接口
     *
     * @param goodsid
     * @param isOldGoods true 老商品
     */
    public void requestData(String goodsid, boolean isOldGoods) {
        // Old and new goods differ only in the endpoint called; both branches handle the reply the
        // same way and pass this helper as the tag that destroy cancels by.
        if (isOldGoods) {
            //老商品信息
            TakeAwayGoodsManageApi.getTakeAwayOldGoodsInfo(goodsid, new BaseMetaCallBack<TakeAwayGoodsInfoResponse>() {
                @Override
                public void onSuccess(TakeAwayGoodsInfoResponse response, int role) {
                    // A successful reply with a null body produces no callback at all, so the
                    // caller gets neither success nor error in that case.
                    if (mInfoListener != null && response.getBody() != null) {
                        mInfoListener.onGetGoodsInfoSuccess(response.getBody());
                    }
                }

                @Override
                public void onError(int errcode, String errmsg, int role) {
                    if (mInfoListener != null) {
                        mInfoListener.onGetGoodsInfoError(errmsg);
                    }
                }
            }, TakeAwayGoodsReleaseHelper.this);
        } else {
            //新商品信息
            TakeAwayGoodsManageApi.getTakeAwayGoodsInfo(goodsid, new BaseMetaCallBack<TakeAwayGoodsInfoResponse>() {
                @Override
                public void onSuccess(TakeAwayGoodsInfoResponse response, int role) {
                    if (mInfoListener != null && response.getBody() != null) {
                        mInfoListener.onGetGoodsInfoSuccess(response.getBody());
                    }
                }

                @Override
                public void onError(int errcode, String errmsg, int role) {
                    if (mInfoListener != null) {
                        mInfoListener.onGetGoodsInfoError(errmsg);
                    }
                }
            }, TakeAwayGoodsReleaseHelper.this);
        }
    }

    /**
     * 保存商品信息
     */
    public String saveGoodsInfo(String canCopy, String goodsid, TakeAwayGoodsReleaseUploadFragment uploadFragment, EditText etGoodsName, EditText etGoodsDesc,
                                long classid, long goodstagid, ArrayList<TakeAwaySpecificationBean> list, boolean isOldGood,String goodsDetail,String videoUrl,String videoImg,String newCateFatherid,String newCateid) {
        // Checks run in a fixed order and the first failure returns its message: uploads finished,
        // at least one image, a category chosen, a non-empty name, then each specification. An
        // empty return means the request was sent or the zero-price dialog was shown.
        if (!uploadFragment.isAllUploaded()) {
            return "图片正在上传，请稍等";
        }
        List<UploadImage> imageList = uploadFragment.getImageList();
        if (imageList == null || imageList.size() == 0) {
            return "请选择商品图片";
        }
        // A classid of 0 means no category has been picked.
        if (classid == 0) {
            return "请选择商品分类";
        }
        StringBuffer moreImg = new StringBuffer();
        String mainPic = "";
        // The first image becomes the main picture and the rest are joined with commas; for images
        // A, B, C this gives mainPic A and moreImg "B,C". With a single image, moreImg stays
        // empty.
        for (int i = 0; i < imageList.size(); i++) {
            if (i == 0) {
                mainPic = getUploadPath(imageList.get(i));
            }
            if (i > 0) {
                moreImg.append(getUploadPath(imageList.get(i)));
                if (i < imageList.size() - 1) {
                    moreImg.append(",");
                }
            }
        }

        // Video fields reuse the string form of getUploadPath, so a full URL is reduced to its key
        // and an empty value stays empty.
        videoUrl=getUploadPath(videoUrl);
        videoImg=getUploadPath(videoImg);
        String goodsName = etGoodsName.getText().toString().trim();
        if (StringUtil.isEmpty(goodsName)) {
            return "商品名称不能为空";
        }
        String goodsDesc = etGoodsDesc.getText().toString().trim();
        boolean hasZeroUnitPrice = false;
        // Each specification needs both a store price and a discounted price before any numeric
        // checks run.
        for (TakeAwaySpecificationBean bean : list) {
            String price = bean.getOfflinePrice();
            if (StringUtil.isStrictEmpty(price)) {
                return "请设置门市价";
            }
            String unitPrice = bean.getUnitPrice();
            if (StringUtil.isStrictEmpty(unitPrice)) {
                return "请设置我连优惠价";
            }
            double price_v = 0;
            double unitPrice_v = 0;
            // If either value fails to parse, the store price is reset to 0 here.
            try {
                price_v = Double.parseDouble(price);
                unitPrice_v = Double.parseDouble(unitPrice);
            } catch (Exception e) {
                price_v = 0;
            }
            // A discounted price of 0 marks the goods as a free gift. It is rejected when there
            // are several specifications; for a single one it is allowed but triggers the
            // confirmation dialog later.
            if (unitPrice_v == 0) {
                //为0的时候 商品获赠
                if (list.size() > 1) {
                    return "多规格商品不能设置0元";
                } else {
                    hasZeroUnitPrice = true;
                }
            }

            // The discounted price may equal the store price but not exceed it.
            if (price_v < unitPrice_v) {
                return "我连优惠价不能大于门市价";
            }

            //代金券处理
            String coupons = bean.getCoupons();
            if (!StringUtil.isStrictEmpty(coupons)) {
                double coupons_v = 0;
                try {
                    coupons_v = Double.parseDouble(coupons);
                } catch (Exception e) {

                }
                // A voucher may be at most 80% of the discounted price: for a price of 10 the
                // limit is 8, so 8 passes and 8.5 is rejected. A voucher that fails to parse
                // counts as 0.
                if (coupons_v > unitPrice_v * 0.8) {
                    return "代金券金额不能超过我连优惠价80%";
                }
            }
        }
        JSONArray jsonArray = new JSONArray();
        // Builds the speciJson array sent to the server. Empty price, voucher and meal-box fields
        // are sent as "0" and a null name as "", and an existing specification id is included only
        // when present. A JSONException drops just that specification from the array.
        for (int i = 0; i < list.size(); i++) {
            JSONObject json = new JSONObject();
            TakeAwaySpecificationBean bean = list.get(i);
            try {
                json.put("speciName", bean.getSpeciName() == null ? "" : bean.getSpeciName());
                json.put("mealBoxFare", StringUtil.isEmpty(bean.getMealBoxFare()) ? "0" : bean.getMealBoxFare());
                json.put("coupons", StringUtil.isEmpty(bean.getCoupons()) ? "0" : bean.getCoupons());
                json.put("unitPrice", StringUtil.isEmpty(bean.getUnitPrice()) ? "0" : bean.getUnitPrice());
                json.put("offlinePrice", StringUtil.isEmpty(bean.getOfflinePrice()) ? "0" : bean.getOfflinePrice());
                json.put("inventory", bean.getInventory());
                // A lone specification with no name is forced to be the default (1); otherwise the
                // bean's own flag is kept.
                int isDefaultSpeci = (StringUtil.isEmpty(bean.getSpeciName()) && list.size() == 1) ? 1 : bean.getIsDefaultSpeci();
                json.put("isDefaultSpeci", isDefaultSpeci);
                if(!StringUtil.isEmpty(bean.getGoodsspeciid())){
                    json.put("goodsspeciid",bean.getGoodsspeciid());
                }
                jsonArray.put(json);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        String speciJson = jsonArray.toString();
        TakeAwayGoodsInfoResponse.BodyBean body = new TakeAwayGoodsInfoResponse.BodyBean();
        body.setCanCopy(canCopy);
        body.setClassid(classid);
        body.setMainPic(mainPic);
        body.setGoodsName(goodsName);
        body.setGoodsDesc(goodsDesc);
        body.setGoodstagid(goodstagid);
        body.setSpeciJson(speciJson);
        body.videoUrl=videoUrl;
        body.goodsDetail=goodsDetail;
        body.videoImg=videoImg;
        body.moreImg = moreImg.toString();
        body.setNewCateFatherid(newCateFatherid);
        body.setNewCateid(newCateid);
        // A zero-price single specification waits for the user to confirm in the dialog;
        // everything else is sent immediately.
        if (hasZeroUnitPrice) {
            ZeroPriceGoodsConfirmDialog(goodsid, isOldGood, body);
        } else {
            takeAwayGoodsAddOrEditRequest(goodsid, isOldGood, body);
        }

        return "";
    }

    /**
     * Prefers the image's object key. Otherwise it parses the file path as a URL and keeps its
     * path without the leading slash, so a URL whose path is /img/1.png gives img/1.png. If the
     * path is not a valid URL, the raw file path is returned unchanged.
     */
    private String getUploadPath(UploadImage image) {
        String objectKey = "";
        if (!StringUtil.isEmpty(image.getObjectKey())) {
            return image.getObjectKey();
        } else {
            objectKey = image.getFilePath();
            try {
                URL url = new URL(image.getFilePath());
                objectKey = url.getPath();
                if (objectKey.startsWith("/")) {
                    objectKey = objectKey.substring(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return objectKey;
    }

    /**
     * Strips URL prefixes again and again for as long as the value still begins with "http", each
     * time keeping only the path without its leading slash. A parse failure stops the loop and
     * returns the value reached so far; an empty input returns "".
     */
    private String getUploadPath(String str) {
        String objectKey = "";
        if (!StringUtil.isEmpty(str)) {
            objectKey = str;
        } else {
            return objectKey;
        }
        try {
            while (objectKey.startsWith("http")){
                URL url = new URL(objectKey);
                objectKey = url.getPath();
                if (objectKey.startsWith("/")) {
                    objectKey = objectKey.substring(1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return objectKey;
    }

    /**
     * Only the right-hand confirm button sends the request; the left-hand button does nothing in
     * this listener. The isShowing check keeps show from being called on a dialog that is already
     * visible.
     */
    private void ZeroPriceGoodsConfirmDialog(final String goodsid, final boolean isOldGood, final TakeAwayGoodsInfoResponse.BodyBean body) {
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(mContext, "", "该商品金额为0元，系统将描述为赠品，不支持单独购买", "取消", "确认发布");
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog simpleDialog) {
                takeAwayGoodsAddOrEditRequest(goodsid, isOldGood, body);
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog simpleDialog) {

            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 添加或编辑外卖商品
     *
     * @param goodsid
     * @param isOldGood
     * @param body
     */
    private void takeAwayGoodsAddOrEditRequest(final String goodsid, final boolean isOldGood, final TakeAwayGoodsInfoResponse.BodyBean body) {
        // onSaveGoodsInfoStart fires before the API call reports whether its parameters passed
        // verification.
        if (mInfoListener != null) {
            mInfoListener.onSaveGoodsInfoStart();
        }
        int resultCode;
        // An empty goodsid (new goods) or an old goods item goes through the add call; the goods
        // id is passed to add only for old goods. Any other case edits the existing goods by id.
        if (StringUtil.isEmpty(goodsid) || isOldGood) {
            resultCode = TakeAwayGoodsManageApi.addTakeAwayGoods(body.getCanCopy(), body.getClassid(), body.getMainPic(),
                    body.getGoodsName(), body.getGoodsDesc(), body.getGoodstagid(),
                    body.getSpeciJson(), isOldGood ? goodsid : "",body.goodsDetail,body.videoUrl,body.videoImg,body.moreImg,body.getNewCateFatherid(),body.getNewCateid(), new BaseMetaCallBack<BaseMetaResponse>() {
                        @Override
                        public void onSuccess(BaseMetaResponse baseMetaResponse, int i) {
                            if (mInfoListener != null) {
                                mInfoListener.onSaveGoodsInfoSuccess();
                            }
                        }

                        @Override
                        public void onError(int errcode, String errmsg, int role) {
                            if (mInfoListener != null) {
                                mInfoListener.onSaveGoodsInfoError(errmsg);
                            }
                        }
                    }, TakeAwayGoodsReleaseHelper.this);
        } else {
            resultCode = TakeAwayGoodsManageApi.editTakeAwayGoods(body.getCanCopy(), body.getClassid(), body.getMainPic(), body.getGoodsName(),
                    body.getGoodsDesc(), goodsid, body.getGoodstagid(), body.getSpeciJson(),body.goodsDetail,body.videoUrl,body.videoImg,body.moreImg,body.getNewCateFatherid(),body.getNewCateid(), new BaseMetaCallBack<BaseMetaResponse>() {
                        @Override
                        public void onSuccess(BaseMetaResponse baseMetaResponse, int i) {
                            if (mInfoListener != null) {
                                mInfoListener.onSaveGoodsInfoSuccess();
                            }
                        }

                        @Override
                        public void onError(int errcode, String errmsg, int role) {
                            if (mInfoListener != null) {
                                mInfoListener.onSaveGoodsInfoError(errmsg);
                            }
                        }
                    }, TakeAwayGoodsReleaseHelper.this);
        }
        // -1 表示参数校验通过
        if (resultCode != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            String errorMsg = ParamVerifyCodeContainer.getErrorMsg(resultCode);
            AppTools.showToast(errorMsg);
        }
    }


    /**
     * Opens a wheel dialog of category names. The wheel starts on the first category whose
     * isSelected is 1, or on index 0 if none is.
     */
    public void selectGoodsCategory(final List<TakeAwayGoodsCategoryBean> categoryList) {
        int currentIndex = 0;
        for (int i = 0; i < categoryList.size(); i++) {
            if (categoryList.get(i).getIsSelected() == 1) {
                currentIndex = i;
                break;
            }
        }
        final Dialog dialog = new Dialog(mContext, R.style.mbasewaitdialog_style);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_take_away_goods_tag_select_dialog, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("所属分类");
        final WheelView tag_wheelview = (WheelView) view
                .findViewById(R.id.wheel_view_goods_tag);
        // The wheel shows five rows and is made non-cyclic below, so it cannot wrap past the first
        // or last category.
        tag_wheelview.setVisibleItems(5);
        tag_wheelview.setShadowColor(0xEEffffff, 0xafffffff, 0xffffff);
        AbstractWheelTextAdapter tagTextAdapters = new AbstractWheelTextAdapter(mContext, R.layout.item_goods_tag_or_class_select_layout,
                R.id.tv_tag_name) {
            @Override
            protected CharSequence getItemText(int index) {
                return categoryList.get(index).getClassName();
            }

            @Override
            public int getItemsCount() {
                return categoryList.size();
            }
        };
        // 设置监听 取消按钮
        view.findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        // 设置监听 确定按钮
        view.findViewById(R.id.rightBtn).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Confirming rewrites every category's flag so that only the wheel's
                        // current row is 1. The event with this tag then lets subscribers re-read
                        // the updated list.
                        int currentItem = tag_wheelview.getCurrentItem();
                        int i = 0;
                        for (TakeAwayGoodsCategoryBean bean : categoryList) {
                            bean.setIsSelected(i == currentItem ? 1 : 0);
                            i++;
                        }
                        EventBus.getDefault().post(new MBaseEvent(""), "tag_take_away_goods_category_change");
                        dialog.dismiss();

                    }
                });
        tag_wheelview.setViewAdapter(tagTextAdapters);
        tag_wheelview.setCyclic(false);
        tag_wheelview.setCurrentItem(currentIndex);

        Window window;
        window = dialog.getWindow();
        // The content view is added to the dialog directly and stretched to full width over a
        // transparent background, and the window is centred.
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(com.alrevex.views.R.drawable.app_transparency_icon);
        dialog.addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 释放相关资源并取消请求
     */
    public void destroy() {
        // Clearing the listener and context drops the references held by this helper; cancel then
        // stops requests that were tagged with this helper.
        mInfoListener = null;
        mContext = null;
        TakeAwayGoodsManageApi.cancel(TakeAwayGoodsReleaseHelper.this);
    }

    /**
     * All five methods are called from the request and save flows above; the save callbacks follow
     * a single onSaveGoodsInfoStart once the request is issued.
     */
    interface OnGoodsInfoListener {
        void onGetGoodsInfoSuccess(TakeAwayGoodsInfoResponse.BodyBean bodyBean);

        void onGetGoodsInfoError(String errorMsg);

        void onSaveGoodsInfoStart();

        void onSaveGoodsInfoSuccess();

        void onSaveGoodsInfoError(String errorMsg);
    }
}
