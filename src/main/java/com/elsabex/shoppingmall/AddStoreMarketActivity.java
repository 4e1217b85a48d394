/*
 * Lets the user look up a store to join a market by entering text, then opens the type-selection
 * step. The next button is enabled only once the trimmed input reaches 5 as counted by
 * StringUtil.getChineseCharlength. Pressing it sends the current store id, the input and a fixed
 * type to StoreMarketApi.getStoreInfo behind a wait dialog. A result with a body is passed on to
 * ShopMallSelectTypeActivity together with the store id, and the screen closes itself when the
 * confirm step posts its tagged success event.
 */
package com.elsabex.shoppingmall;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.shoppingmall.StoreMarketApi;
import com.alrevex.bean.shoppingmall.AddStoreInfoBean;
import com.alrevex.utils.StringUtil;
import com.alrevex.widget.MBaseEditTextView;

import org.simple.eventbus.Subscriber;

/**
 * @explain：申请驻店铺首页
 */
public class AddStoreMarketActivity extends MBaseActivity {

    /**
     * The current store's id from the launching intent; it stays null when the extra is absent and
     * is forwarded unchanged to both the lookup and the next screen.
     */
    private String storeid;
    private Button btn_next;

    /**
     * Passed as the type argument of getStoreInfo on every lookup.
     */
    private final int STORE_MARKET_TYPE = 1;
    public AddStoreMarketActivity(){
    }
    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        if(getIntent()!=null){
            storeid = getIntent().getStringExtra("store_id");
        }
        setContentView(R.layout.store_market_add_activity);
        btn_next = (Button) findViewById(R.id.btn_next);
        TopView TopView = (TopView) findViewById(R.id.top_view);
        TopView.setTitle("添加入驻店铺");
        TopView.getIv_left().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEdtInput = (MBaseEditTextView) findViewById(R.id.mbase_edt_input_phone_or_username);
        mEdtInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mInputContent = s.toString().trim();
                // Example: four counted characters leave the button disabled with grey text; a
                // fifth enables it with white text.
                boolean enable = StringUtil.getChineseCharlength(mInputContent)>=5;
                btn_next.setEnabled(enable);
                btn_next.setTextColor(getResources().getColor(enable ? R.color.white : R.color.color_999999));
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request uses the edit view's text at click time, not the trimmed copy kept
                // in mInputContent.
                String devicedid = mEdtInput.getMBaseEditText();
                showMBaseWaitDialog();
                StoreMarketApi.getStoreInfo(storeid, devicedid, STORE_MARKET_TYPE, new BaseMetaCallBack<AddStoreInfoBean>() {

                    @Override
                    public void onSuccess(AddStoreInfoBean response, int id) {
                        closeMBaseWaitDialog();
                        // Only a response with a non-null body moves on; otherwise the wait dialog
                        // is already closed and the server message is shown.
                        if (response != null && response.body != null && !StringUtil.isEmpty(response.body.storeid + "")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("store_id", storeid);
                            bundle.putSerializable("StoreMarket_Info", response.body);
                            intentInto(ShopMallSelectTypeActivity.class, bundle);
                        } else {
                            showToast(response.meta.msg);
                        }
                    }

                    @Override
                    public void onError(int httpErrorCode, String msg, int id) {
                        closeMBaseWaitDialog();
                        showToast(msg);
                    }
                });
            }
        });
    }

    MBaseEditTextView mEdtInput;
    /**
     * Trimmed copy of the input, refreshed on every edit.
     */
    private String mInputContent;

    /**
     * Receives the String "ok" that AddStoreMarketConfirmActivity posts under this tag after a
     * send, so this first step closes along with it.
     */
    @Subscriber(tag = "AddStoreConfirmOkCallback_tag")
    public void AddStoreConfirmOkCallback(String ok) {
        finish();
    }

}
