/*
 * Shows a quantity picker with minus and plus controls, an editable count, and OK and Cancel
 * buttons. The setters must run before the first show, because onCreate reads type and buyNumbers
 * only once. Later setInventory calls still apply, since the plus control and the text watcher
 * read inventory on every event. buyNumbers holds the current count. The steppers change it, and
 * the text watcher copies it from the field. OK passes the field's parsed value to the caller
 * through the clicked view's tag.
 */
package com.alrevex.views.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrevex.utils.ToastUtil;
import com.alrevex.views.R;

public class EditBuyNumberDialog extends AlertDialog {

    /**
     * Current count, kept at 1 or more by the steppers. onCreate resets it to 1 if the value
     * passed to setBuyNumbers is zero or negative.
     */
    private int buyNumbers=1;
    private Context mContext;
    private TextView reduceNumberView;
    private EditText buyNumbersView;
    private TextView addNumberView;
    private Button okButton;
    private Button cancelButton;
    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;
    /**
     * Upper bound for the plus control. At its default of 0, every plus click shows the stock
     * toast, since 1 >= 0.
     */
    private int inventory = 0;
    /**
     * 1 makes the count field typeable and validated; any other value disables the field, leaving
     * only the steppers.
     */
    private int type;
    /**
     * Hard cap for typed input, independent of inventory.
     */
    private final int MAX_VALUE = 10000000;
    private LinearLayout llAlert;

    public EditBuyNumberDialog(Context context) {
        super(context);
        mContext = context;
        type = 0;
    }

    public EditBuyNumberDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        type = 0;
    }

    protected EditBuyNumberDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        type = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_buy_number_layout);
        reduceNumberView = (TextView) findViewById(R.id.tv_reduce);
        addNumberView = (TextView) findViewById(R.id.tv_add);
        buyNumbersView = (EditText) findViewById(R.id.et_buyNumber);
        okButton = (Button) findViewById(R.id.btn_ok);
        llAlert = (LinearLayout) findViewById(R.id.ll_alert);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        reduceNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus control stops at 1, so the count never drops below one.
                if(buyNumbers == 1){
                    return;
                }
                buyNumbers--;

                buyNumbersView.setText(""+buyNumbers);
                // Moves the cursor to the end so further typing appends to the digits.
                buyNumbersView.setSelection(buyNumbersView.getText().toString().length());
            }
        });
        addNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否超最大库存
                if(buyNumbers>=inventory){
                    ToastUtil.show(mContext,"库存不足，该商品最多只能购买"+inventory+"件", Toast.LENGTH_SHORT);
                    return;
                }
                buyNumbers++;
                buyNumbersView.setText("" + buyNumbers);
                buyNumbersView.setSelection(buyNumbersView.getText().toString().length());

            }
        });
        // Seeds the field from setBuyNumbers, for example 3 shows "3", while 0 or -2 falls back to
        // 1.
        if(buyNumbers>0){
            buyNumbersView.setText("" + buyNumbers);
        }else {
            buyNumbers = 1;
            buyNumbersView.setText("1");
        }

        buyNumbersView.setSelection(buyNumbersView.getText().toString().length());

        // Only type 1 gets the watcher. Without it, typed text would never reach buyNumbers.
        if (type == 1) {
            buyNumbersView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String valueStr = s.toString();
                    if (TextUtils.isEmpty(valueStr)) {
                        return;
                    }
                    int value;
                    try {
                        value = Integer.parseInt(valueStr);
                    } catch (NumberFormatException e) {
                        // Digit strings too long for an int fail to parse and are treated as over
                        // the cap, for example "99999999999" becomes MAX_VALUE and the field is
                        // reset to 10000000.
                        value = Integer.MAX_VALUE;
                    }
                    if (value > MAX_VALUE) {
                        buyNumbers = MAX_VALUE;
                        buyNumbersView.setText(""+MAX_VALUE);
                        buyNumbersView.setSelection(buyNumbersView.getText().toString().length());
                        ToastUtil.showShort(mContext, "最多只能购买" + MAX_VALUE + "件");
                        return;
                    }
                    // Calling setText here re-enters this watcher with the replacement text, which
                    // then passes the checks. For example, with inventory 5, typing "8" is
                    // replaced by "5", and "0" becomes "1".
                    if (value == 0) {
                        buyNumbersView.setText("1");
                        buyNumbersView.setSelection(buyNumbersView.getText().length());
                    } else {
                        // An inventory of 0 turns off the stock check for typed input, so only the
                        // 10000000 cap applies.
                        if (value > inventory && inventory != 0) {
                            buyNumbersView.setText(""+inventory);
                            buyNumbersView.setSelection(buyNumbersView.getText().toString().length());
                            ToastUtil.showShort(mContext, "库存紧张，该商品最多只能购买" + inventory + "件");
                        }
                    }
                }

                @Override
                public void afterTextChanged(final Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        return;
                    }
                    // Reads the field after any correction above, so buyNumbers matches the text
                    // shown. An empty field leaves the last value in place.
                    buyNumbers = Integer.parseInt(buyNumbersView.getText().toString());
                }
            });
        }else {
            buyNumbersView.setEnabled(false);
        }

        // OK does not dismiss; the listener reads the count from v.getTag() as an Integer and must
        // close the dialog itself. Nothing happens when no OK listener is set.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(okClickListener!=null){
                    if(!TextUtils.isEmpty(buyNumbersView.getText().toString().trim())){
                        v.setTag(Integer.parseInt(buyNumbersView.getText().toString()));
                        okClickListener.onClick(v);
                    }else {
                        ToastUtil.showShort(mContext,"请输入要购买的数量");
                    }

                }

            }
        });
        // Cancel also leaves dismissal to the listener it forwards to.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelClickListener!=null){
                    cancelClickListener.onClick(v);
                }
            }
        });
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The panel takes four fifths of the screen width, for example 864 px on a 1080 px wide
        // display.
        FrameLayout.LayoutParams paramViewR = new FrameLayout.LayoutParams(dm.widthPixels * 4 / 5, LinearLayout.LayoutParams.MATCH_PARENT);
        paramViewR.gravity = Gravity.CENTER;

        llAlert.setLayoutParams(paramViewR);
        setCanceledOnTouchOutside(true);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBuyNumbers(int buyNumbers) {
        this.buyNumbers = buyNumbers;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    public void setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }
}
