/*
 * Keeps one shared manager that holds the merchant's delivery advance amounts and the first-use
 * settings, and builds the related alert dialogs from them. requestFirstUseExpressInfo fills the
 * first-use flag and tip text, either from a JSON copy cached per store or, when none is cached,
 * from a network call that then caches the reply. judgeFirstUsePayAgent combines that flag with a
 * stored boolean, and showFirstPayAgentDialog clears the stored boolean when it is dismissed, so
 * the notice is offered only until it has been seen once. The two amount fields are set by callers
 * and read by getTotalPayCount and the debt dialog.
 */
package com.normelin.royal.home.expresspayagent;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressStoreApi;
import com.alrevex.bean.cityexpress.ExpressPayAgentFirstUseResponse;
import com.alrevex.core.storages.sharedprefer.ExpressPayAgentSharedPrefer;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.utils.StringUtil;

/**
 * All state lives in instance fields of the single instance, so every caller shares it, and
 * nothing here is persisted except the first-use JSON and the seen flag.
 */
public class ExpressPayAgentManager {
    public static final String ADVANCE = "advance";
    private double agentPayCount;
    private double woLianPayCount;
    private int isAdvanced;
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * lazy-creation check.
     */
    private static volatile ExpressPayAgentManager instance=new ExpressPayAgentManager();
    /**
     * Stays false until requestFirstUseExpressInfo fills it, so judgeFirstUsePayAgent returns
     * false before that point, including while the network reply is still pending.
     */
    private boolean isFirstUseDeliver;
    private String firstTipTitle;
    private String firstTipContent;

    public static ExpressPayAgentManager getInstance(){
        return instance;
    }

    /**
     * Sums the two amounts set by callers, for example 3.0 and 2.5 give 5.5; both start at 0.0 if
     * never set.
     */
    public double getTotalPayCount() {
        return agentPayCount + woLianPayCount;
    }

    public double getAgentPayCount() {
        return agentPayCount;
    }

    public void setAgentPayCount(double agentPayCount) {
        this.agentPayCount = agentPayCount;
    }

    public double getWoLianPayCount() {
        return woLianPayCount;
    }

    public void setWoLianPayCount(double woLianPayCount) {
        this.woLianPayCount = woLianPayCount;
    }

    public int getIsAdvanced() {
        return isAdvanced;
    }

    public void setIsAdvanced(int isAdvanced) {
        this.isAdvanced = isAdvanced;
    }

    /**
     * 根据缓存，和接口开关结果判断是否为首次使用同城快递垫付功能
     *
     * @return
     */
    public boolean judgeFirstUsePayAgent() {
        // The stored flag defaults to true and is written false only when the first-use dialog is
        // dismissed; the result is true only when both the server flag and this stored flag are
        // true.
        boolean current = ExpressPayAgentSharedPrefer.getInstance().getBoolean("first_use_citywide_pay_agent", true);
        return isFirstUseDeliver && current;
    }

    /**
     * 获取同城快递首次使用接口返回的json字符串
     *
     * @param storeId
     * @return
     */
    private String getFirstUseExpressPayAgentInfo(String storeId) {
        // The store id is appended to the key, so each store keeps its own cached reply; an empty
        // string means nothing is cached yet.
        return ExpressPayAgentSharedPrefer.getInstance().getString("key_store_citywide_payagent_info" + storeId, "");
    }

    /**
     * 设置同城快递首次使用接口返回的json字符串
     *
     * @param storeId
     */
    private void setFirstUseExpressPayAgentInfo(String storeId, String info) {
        // Empty replies are not stored, so a later request for this store goes to the network
        // again.
        if (!StringUtil.isEmpty(info)) {
            ExpressPayAgentSharedPrefer.getInstance().setString("key_store_citywide_payagent_info" + storeId, info);
        }
    }

    /**
     * 显示配送垫付欠款弹窗
     *
     * @param activity
     */
    public void showExpressPayAgentDebtDialog(final Activity activity) {
        // The same formatted amount fills both placeholders, and the highlight below relies on the
        // second one sitting at the end of the message.
        String money = StringUtil.moneyFormat(agentPayCount + woLianPayCount);
        String msg = String.format("由于您余额不足，平台已为您垫付%s元配送费，为避免商家功能不可用，请先补足%s元垫付款。", money, money);
        SpannableString span = new SpannableString(msg);
        // The text after the second amount is exactly five characters, so subtracting 5 and the
        // amount's length gives the amount's start; with a four-character amount in a message of
        // length L this is L-9.
        int fromIndex = (msg.length() - 5) - money.length();
        // Stopping four characters from the end, instead of five, also takes in the unit character
        // that follows the amount, so the span covers the amount plus that one character.
        int endIndex = msg.length() - 4;
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), fromIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(1.2f), fromIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(activity,
                "配送垫付款",
                span,
                "取消",
                "去付款");
        dialog.getMessageTextView().setGravity(Gravity.LEFT);
        if (dialog.getWindow() != null) {
            // Setting the window type to a system alert lets the dialog be shown as a system-level
            // window rather than only inside the activity's own window; the null check guards
            // against a dialog without a window.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                // The pay button only shows a toast saying the user has no permission to pay and
                // then dismisses the dialog; the cancel button's handler is left empty.
                if (activity != null) {
                    AppTools.showToast(activity, "很抱歉，你无付款权限，请通知店主付款");
                }
                dialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
            }
        });
        // Touching outside is disabled so that the user has to use one of the buttons.
        dialog.setCanceledOnTouchOutsides(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 首次使用同城快递提示弹窗
     *
     * @param activity
     */
    public void showFirstPayAgentDialog(final Activity activity) {
        String msg = "平台垫付款：当商家余额不足支付同城快递员配送费，且单笔配送费>20,累计垫付款项<50时，平台提前帮商家垫付配送费，商家需及时补足垫付费，否则将影响店铺信誉和功能使用。";
        String title = "使用须知！！";
        // The server-supplied title and content from requestFirstUseExpressInfo replace the
        // built-in defaults only when they are non-empty; before that request completes, the
        // defaults are shown.
        if (!StringUtil.isEmpty(firstTipContent)) {
            msg = firstTipContent;
        }
        if (!StringUtil.isEmpty(firstTipTitle)) {
            title = firstTipTitle;
        }
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(activity,
                title,
                msg,
                "",
                "知道了");
        dialog.getTitleTextView().setTextColor(activity.getResources().getColor(R.color.color_red));
        dialog.getMessageTextView().setGravity(Gravity.LEFT);
        // Any dismissal, by button or otherwise, writes the stored flag false, which makes
        // judgeFirstUsePayAgent return false from then on.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ExpressPayAgentSharedPrefer.getInstance().setBoolean("first_use_citywide_pay_agent", false);
            }
        });
        dialog.setCanceledOnTouchOutsides(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 显示配送垫付说明弹窗
     *
     * @param activity
     */
    public void showPayAgentExplainDialog(final Activity activity) {
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(activity,
                "何为垫付费？",
                "在您资金账户（余额）不足以支付同城快递费时，平台为您提前垫付的款项，为避免影响信誉和商家功能使用，请及时补款支付。",
                "",
                "确定");
        dialog.getMessageTextView().setGravity(Gravity.LEFT);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 显示待支付酬劳说明弹窗
     *
     * @param activity
     */
    public void showRewardExplainDialog(Activity activity) {
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(activity,
                "何为待支付酬劳？",
                "由于您余额不足，且单笔配送费>20或平台为您累计垫付>50，,导致快递单未能成功发布，配送单处于待支付酬劳状态，你支付后，系统将自动发布。",
                "",
                "确定");
        dialog.getMessageTextView().setGravity(Gravity.LEFT);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 显示快递到发布失败弹窗
     *
     * @param activity
     * @param failCount    到发布失败个数
     * @param replenishPay
     */
    public void showReleaseFailDialog(final Activity activity, String failCount, String replenishPay) {
        // The highlighted amount and the grey P.S. line are located by fixed character counts, so
        // changing any literal text here means recounting the offsets below.
        String msg = String.format("%s个快递单发布失败，请补足%s元后，系统将会自动发布。\n\nP.S:余额不足，且平台垫付额超限", failCount, replenishPay);
        SpannableString span = new SpannableString(msg);
        // Twelve is the length of the fixed text between the fail count and the amount; with
        // failCount "3" the amount starts at index 13 and ends after replenishPay's length.
        int fromIndex = 12 + failCount.length();
        int endIndex = fromIndex + replenishPay.length();
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), fromIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(1.2f), fromIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The closing P.S. line is 17 characters long, so this span greys and shrinks exactly that
        // line and leaves the blank lines above it alone.
        fromIndex = msg.length() - 17;
        endIndex = msg.length();
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")), fromIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(0.8f), fromIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(activity,
                "温馨提示",
                span,
                "取消",
                "去支付");
        dialog.getMessageTextView().setGravity(Gravity.LEFT);
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                // Choosing cancel opens a second notice telling the user that failed orders can be
                // paid later from the city express section.
                showReleaseFailSecondDialog(activity);
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                // The pay button only shows the no-permission toast; it does not dismiss this
                // dialog itself.
                AppTools.showToast(activity, "很抱歉，你无付款权限，请通知店主付款");
            }
        });
        dialog.setCanceledOnTouchOutsides(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 外卖显示快递到发布失败弹窗
     *
     * @param activity
     * @param failCount
     * @param replenishPay
     */
    public void showTakeAwayReleaseFailDialog(final Activity activity, String failCount, String replenishPay) {
        // Unlike showReleaseFailDialog, the message carries no count, so the amount's offset is a
        // constant.
        String msg = String.format("快递单发布失败，请补足%s元后，系统将会自动发布。\n\nP.S:余额不足，且平台垫付额超限", replenishPay);
        SpannableString span = new SpannableString(msg);
        // Eleven is the length of the fixed text before the amount in this message; for an amount
        // of "8.00" the span covers indices 11 to 15.
        int fromIndex = 11;
        int endIndex = fromIndex + replenishPay.length();
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), fromIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(1.2f), fromIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The same 17-character P.S. line ends this message, so it gets the same grey, smaller
        // styling as in showReleaseFailDialog.
        fromIndex = msg.length() - 17;
        endIndex = msg.length();
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#cccccc")), fromIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(0.8f), fromIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(activity,
                "温馨提示",
                span,
                "取消",
                "去支付");
        dialog.getMessageTextView().setGravity(Gravity.LEFT);
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                showReleaseFailSecondDialog(activity);
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                AppTools.showToast(activity, "很抱歉，你无付款权限，请通知店主付款");
            }
        });
        dialog.setCanceledOnTouchOutsides(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 快递单发布失败二次弹窗展示
     *
     * @param activity
     */
    public void showReleaseFailSecondDialog(Activity activity) {
        // Both button handlers are empty, so any closing of this dialog is left to
        // MBaseSimpleDialog's own behaviour.
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(activity,
                "温馨提示",
                "您还未支付哦，后续可在【同城快递】中查看发布失败单并支付",
                "",
                "我知道了");
        dialog.getMessageTextView().setGravity(Gravity.LEFT);
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {

            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {

            }
        });
        dialog.setCanceledOnTouchOutsides(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 显示到发布失败提示弹窗
     *
     * @param activity
     */
    public void showReleaseWarmDialog(final Activity activity) {
        // The cancel button dismisses explicitly, and unlike the other payment dialogs, touching
        // outside is not disabled here.
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(activity,
                "温馨提示",
                "单笔配送费>20(平台为您累计垫付>50)，导致快递单未能成功发布，配送单处于待支付酬劳状态，你支付后，系统将自动发布。\n您还可以在同城快递中查看发布失败单并支付",
                "取消",
                "去支付");
        dialog.getMessageTextView().setGravity(Gravity.LEFT);
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                AppTools.showToast(activity, "很抱歉，你无付款权限，请通知店主付款");
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 显示账户金额不足弹窗
     *
     * @param activity
     * @param availableCount
     */
    public void showReplenishmentDialog(final Activity activity, double availableCount) {
        // The double is formatted through %s, so it appears as Java prints it, for example 3.5
        // shows as "3.5" with no forced decimals.
        String msg = String.format("您还差%s元才可支付同城快递费，为避免影响店铺功能使用，请及时补足金额。", availableCount);
        // The title is empty; cancel dismisses, and the top-up button only shows the no-permission
        // toast.
        MBaseSimpleDialog dialog = new MBaseSimpleDialog(activity,
                "",
                msg,
                "取消",
                "去补款");
        dialog.getMessageTextView().setGravity(Gravity.LEFT);
        dialog.setOnMBaseSimpleDialogClickListener(new MBaseSimpleDialog.OnMBaseSimpleDialogClickListener() {
            @Override
            public void mbaseSimpleDialogLeftBtnClick(View v, Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void mbaseSimpleDialogRightBtnClick(View v, Dialog dialog) {
                AppTools.showToast(activity, "很抱歉，你无付款权限，请通知店主付款");
            }
        });
        dialog.setCanceledOnTouchOutsides(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * 请求同城快递首次使用开关信息
     */
    public void requestFirstUseExpressInfo(final String storeId) {
        // Any cached JSON for this store is used instead of a network call, so after one
        // successful fetch the shown code always reads from the cache for that store.
        String json = getFirstUseExpressPayAgentInfo(storeId);
        if (StringUtil.isEmpty(json)) {
            // The reply arrives asynchronously, so the fields below are not set when this method
            // returns on the network path.
            CityExpressStoreApi.requestFirstUseJudgeInfo(storeId, new BaseMetaCallBack<ExpressPayAgentFirstUseResponse>() {
                @Override
                public void onSuccess(ExpressPayAgentFirstUseResponse bean, int target) {
                    if (bean != null && bean.body != null) {
                        // The whole reply is serialised back to JSON and cached before the fields
                        // are set, so the cached branch can later rebuild the same values.
                        setFirstUseExpressPayAgentInfo(storeId, new Gson().toJson(bean));
                        // The server sends the flag as an int; only 1 counts as first use, and any
                        // other value gives false.
                        isFirstUseDeliver = bean.body.isFirstUseDeliver == 1;
                        firstTipTitle = bean.body.tipTitle;
                        firstTipContent = bean.body.tipContent;
                    }
                }

                @Override
                public void onError(int code, String errorMsg, int target) {

                }
            }, "");
        } else {
            try {
                ExpressPayAgentFirstUseResponse response = new Gson().fromJson(json, ExpressPayAgentFirstUseResponse.class);
                // A reply without a body leaves the fields unchanged, as on the network path.
                if (response.body != null) {
                    isFirstUseDeliver = response.body.isFirstUseDeliver == 1;
                    firstTipTitle = response.body.tipTitle;
                    firstTipContent = response.body.tipContent;
                }
            } catch (Exception e) {
                // A cache entry that fails to parse is only logged; it stays stored, so later
                // calls keep reading it and the fields keep their earlier values.
                e.printStackTrace();
            }
        }
    }
}
