/*
 * Bottom-anchored dialog that lists voucher rules, one row per PointsRuleBean. The constructor
 * stores the context and list, then builds the views and the adapter over that list right away
 * through init. show refreshes the adapter, sets the window's gravity and transparent background,
 * attaches the content view and then displays the dialog. The close icon dismisses it, and so does
 * a touch outside or the back key.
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
import android.widget.ListView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.alrevex.bean.scancodepay.PointsRuleBean;

import java.util.List;

public class ScanCodeVoucherRulesDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View dialogView;
    private ImageView close;
    private ListView listView;
    private QuickAdapter<PointsRuleBean> adapter;
    private List<PointsRuleBean> mPointRuleBeanList;


    public ScanCodeVoucherRulesDialog(Context context, List<PointsRuleBean> mPointRuleBeanList) {
        super(context, R.style.mbasebottomdialog_style);
        this.context = context;
        this.mPointRuleBeanList = mPointRuleBeanList;
        init();
    }

    private void init() {
        dialogView = LayoutInflater.from(context).inflate(R.layout.scan_code_voucher_rules_dialog, null);
        dialogView.setBackgroundResource(R.color.mbasedialog_bg_light);
        close = (ImageView) dialogView.findViewById(R.id.iv_close);
        listView = (ListView) dialogView.findViewById(R.id.scrollView);
        // Each row joins meetAmount and availablePoints into one fixed template; for example
        // meetAmount 100 and availablePoints 10 render "满100抵10元代金券".
        adapter = new QuickAdapter<PointsRuleBean>(context, R.layout.scan_code_voucher_rules_item, mPointRuleBeanList) {
            @Override
            protected void convert(BaseAdapterHelper helper, PointsRuleBean item, int position) {
                helper.setText(R.id.text, "满" + item.meetAmount + "抵" + item.availablePoints + "元代金券");
            }
        };
        listView.setAdapter(adapter);
        // The divider height is read from a dimension resource in pixels, so it scales with screen
        // density.
        listView.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.dimen_line_0_dot_2dp));
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * 刷新数据
     */
    public ScanCodeVoucherRulesDialog notifyDataSetChanged() {
        // Returns the dialog itself so a refresh can be chained with other calls.
        adapter.notifyDataSetChanged();
        return this;
    }

    /**
     * 显示Dialog
     */
    @Override
    public void show() {
        // Refreshing first makes the rows match the list's current contents each time the dialog
        // opens.
        notifyDataSetChanged();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        window.setBackgroundDrawableResource(R.drawable.app_transparency_icon);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The content view is attached here rather than in init, with full width and wrap-content
        // height, so with the bottom gravity the panel spans the screen width.
        setContentView(dialogView, layoutParams);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        super.show();
    }
}
