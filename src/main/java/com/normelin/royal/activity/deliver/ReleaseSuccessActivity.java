/*
 * Shows a confirmation after a mode-1 delivery release and offers two ways onward. onCreate reads
 * orderId, order_no and store_id, the keys ReleaseDeliveryCityActivity puts, and wires both links
 * to onClick. Each link opens another screen with part of those values and finishes this one.
 */
package com.normelin.royal.activity.deliver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.OrderIntoOrderDetailActivity;
import com.normelin.royal_home.R;

public class ReleaseSuccessActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.order_detail)
    TextView orderDetail;
    @InjectView(R.id.read_delivery)
    TextView readDelivery;
    private String orderId;
    private String orderNo;
    private String storeId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_success);
        ButterKnife.inject(this);
        // The key names have to match the sender's exactly; a missing extra leaves the field null.
        orderId = getIntent().getStringExtra("orderId");
        orderNo = getIntent().getStringExtra("order_no");
        storeId = getIntent().getStringExtra("store_id");
        initView();
    }
    private void initView() {
        setTitle("确认配送信息");
        orderDetail.setOnClickListener(this);
        readDelivery.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.read_delivery:
            	// The delivery detail screen receives the same values under the keys "orderNo" and
            	// "storeId", not the keys this screen read them with.
            	Intent intent = new Intent(ReleaseSuccessActivity.this,CityExpressDetailActivity.class);
        		intent.putExtra("orderNo",orderNo);
        		intent.putExtra("storeId",storeId);
        		startActivity(intent);
        		finish();
                break;
            case R.id.order_detail:
            	 Intent itent1 = new Intent(ReleaseSuccessActivity.this,OrderIntoOrderDetailActivity.class);
                 itent1.putExtra("orderId", orderId);
                 // The order detail screen gets only orderId, plus a fixed type of 2.
                 itent1.putExtra("type", 2);
                 startActivity(itent1);
                 // Both branches finish this screen, so going back from either target skips the
                 // confirmation.
                 finish();
                break;
            default:
                break;
        }
    }
    
}
