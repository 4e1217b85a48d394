/*
 * Bottom dialog for picking a payment method among three rows identified by the codes below. The
 * constructor parses the balance and the amount due, builds the view and marks the current method.
 * Tapping a row notifies the listener with its code, moves the check mark and dismisses. The
 * balance row cannot be picked when the balance is below the amount. show sets the window layout
 * and attaches the view before displaying it.
 */
package com.elsabex.scancodepay;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.utils.StringUtil;

public class ScanCodePayWayDialog extends Dialog implements View.OnClickListener{

    /**
     * These codes are sent to the listener and compared in initSelectIcon, so currentPayWay must
     * use the same strings.
     */
    public static final String PAYWAY_ZHIFUBAO="1";
    public static final String PAYWAY_MONEY="7";
    public static final String PAYWAY_WX="8";

    private Context context;
    private View dialogView;
    private ImageView mIvClose;
    private TextView mTvTitle;
    private TextView moneyContent;
    private TextView moneyTitle;
    private RelativeLayout moneyRl;
    private RelativeLayout wxRl;
    private RelativeLayout zhifubaoRl;

    private ImageView zhifubaoSelectIcon;
    private ImageView wxSelectIcon;
    private ImageView moneySelectIcon;


    public OnPaywayClickListener onPaywayClickListener;

    public ScanCodePayWayDialog(Context context, String balance, String scanMoney,String currentPayWay) {
        super(context, R.style.mbasebottomdialog_style);
        this.context = context;
        init(StringUtil.parseDoubleValue(balance), StringUtil.parseDoubleValue(scanMoney));
        // Must follow init because it uses the icons bound there. A null currentPayWay would throw
        // NullPointerException at payway.equals.
        initSelectIcon(currentPayWay);
    }

    private void init(double balance,double scanMoney) {
        dialogView = LayoutInflater.from(context).inflate(R.layout.scancodepayway_dialog_layout, null);
        dialogView.setBackgroundResource(R.color.mbasedialog_bg_light);

        mIvClose = (ImageView) dialogView.findViewById(R.id.closeIv);
        mTvTitle = (TextView) dialogView.findViewById(R.id.titleTv);
        moneySelectIcon= (ImageView) dialogView.findViewById(R.id.moneySelectIcon);
        zhifubaoSelectIcon= (ImageView) dialogView.findViewById(R.id.zhifubaoSelectIcon);
        wxSelectIcon= (ImageView) dialogView.findViewById(R.id.wxSelectIcon);
        moneyTitle= (TextView) dialogView.findViewById(R.id.moneyTitle);
        moneyContent= (TextView) dialogView.findViewById(R.id.moneyContent);
        moneyRl = (RelativeLayout) dialogView.findViewById(R.id.moneyRl);
        zhifubaoRl= (RelativeLayout) dialogView.findViewById(R.id.zhifubaoRl);
        wxRl= (RelativeLayout) dialogView.findViewById(R.id.wxRl);

        // Equal amounts still count as enough. Example: balance 20 and amount 25.5 give grey text
        // and a row that cannot be tapped.
        if(balance >= scanMoney){
            moneyTitle.setTextColor(context.getResources().getColor(R.color.color_333333));
            moneyContent.setTextColor(context.getResources().getColor(R.color.color_666666));
        }else{
            moneyTitle.setTextColor(context.getResources().getColor(R.color.color_cccccc));
            moneyContent.setTextColor(context.getResources().getColor(R.color.color_cccccc));
        }
        // The double is joined as Java prints it, so a balance of 20 shows as 20.0.
        moneyContent.setText("可用余额"+balance+"元");

        mIvClose.setOnClickListener(this);
        //元钱，余额小于付款金额禁止选择
        if(balance >= scanMoney){
            moneyRl.setOnClickListener(this);
        }else{
            // No listener is attached on this path, so onClick never receives moneyRl.
            moneyRl.setClickable(false);
        }
        //zhifubao,wx
        zhifubaoRl.setOnClickListener(this);
        wxRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == mIvClose){
            // 关闭按钮只关闭弹窗
        }else if(v == moneyRl){
            // A missing listener only skips the notification; the check mark still moves and the
            // dialog still closes.
            if(onPaywayClickListener!=null){
                onPaywayClickListener.onPaywayClick(PAYWAY_MONEY);
            }
            initSelectIcon(PAYWAY_MONEY);
        }else if(v == zhifubaoRl){
            if(onPaywayClickListener!=null){
                onPaywayClickListener.onPaywayClick(PAYWAY_ZHIFUBAO);
            }
            initSelectIcon(PAYWAY_ZHIFUBAO);
        }else if(v == wxRl){
            if(onPaywayClickListener!=null){
                onPaywayClickListener.onPaywayClick(PAYWAY_WX);
            }
            initSelectIcon(PAYWAY_WX);
        }
        // Every click path ends here, including the close button, which does nothing else.
        dismiss();
    }

    @Override
    public void show() {
        // The content view is attached here, not in the constructor, so dialogView is set as the
        // content on each call to show.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
        // Full width and content height, anchored to the bottom by the gravity set above.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(dialogView, params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        super.show();
    }

    private void initSelectIcon(String payway){
        moneySelectIcon.setVisibility(View.INVISIBLE);
        zhifubaoSelectIcon.setVisibility(View.INVISIBLE);
        wxSelectIcon.setVisibility(View.INVISIBLE);
        // A code matching none of the three leaves every check mark hidden.
        if(payway.equals(PAYWAY_MONEY)){
            moneySelectIcon.setVisibility(View.VISIBLE);
        }else if(payway.equals(PAYWAY_ZHIFUBAO)){
            zhifubaoSelectIcon.setVisibility(View.VISIBLE);
        }else if(payway.equals(PAYWAY_WX)){
            wxSelectIcon.setVisibility(View.VISIBLE);
        }
    }

    public interface OnPaywayClickListener{
        public void onPaywayClick(String payway);
    }

    public OnPaywayClickListener getOnPaywayClickListener() {
        return onPaywayClickListener;
    }

    public void setOnPaywayClickListener(OnPaywayClickListener onPaywayClickListener) {
        this.onPaywayClickListener = onPaywayClickListener;
    }

}
