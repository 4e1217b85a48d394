/*
 * Shows a store's region text and detail address as passed in by the launcher, with a back button,
 * a save button that does nothing, and a link that hands both values to the position-check screen.
 * gotoTakeawayShopAdressActivity packs the two strings into Intent extras, and onMBaseCreate reads
 * them back and fills the two text views.
 */
package com.normelin.ui.activities.takeaways.shopinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

/**
 * 弃用
 */
@Deprecated
public class TakeawayShopAdressActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Extra keys written by the launcher and read back in onMBaseCreate; both sides must use the
     * same key.
     */
    private static final String PcaKey = "PcaKey";
    private static final String DetailAddrKey = "DetailAddrKey";

    private TextView tvCityAdress;
    private TextView tvDetailAdress;
    private TextView tvJiaozhunAdress;


    public static void gotoTakeawayShopAdressActivity(Context context, String pca, String detail_addr) {

        // A null context returns silently without starting anything.
        if (context == null)
            return;

        Intent intent = new Intent(context, TakeawayShopAdressActivity.class);
        intent.putExtra(PcaKey, pca);
        intent.putExtra(DetailAddrKey, detail_addr);
        context.startActivity(intent);
    }

    String pca;
    String detail_addr;

    private void assignViews() {
        findViewById(R.id.titleBarBack).setOnClickListener(this);
        findViewById(R.id.tvSave).setOnClickListener(this);
        tvCityAdress = (TextView) findViewById(R.id.tvCityAdress);
        tvDetailAdress = (TextView) findViewById(R.id.tvDetailAdress);
        tvJiaozhunAdress = (TextView) findViewById(R.id.tvJiaozhunAdress);
        tvJiaozhunAdress.setOnClickListener(this);

    }

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        // If the extras are absent the fields stay null, and setText(null) on a TextView shows
        // empty text.
        if (getIntent() != null) {
            pca = getIntent().getStringExtra(PcaKey);
            detail_addr = getIntent().getStringExtra(DetailAddrKey);
        }

        // The layout must be set before assignViews, because its findViewById lookups need the
        // inflated views.
        setContentView(R.layout.takeaway_shopadress_activity);
        assignViews();
        tvCityAdress.setText(pca);
        tvDetailAdress.setText(detail_addr);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.titleBarBack) {
            finish();
        } else if (id == R.id.tvSave) {
            // 保存暂无操作
        } else if (id == R.id.tvJiaozhunAdress) {
            // Passes the strings received at launch, not the text currently shown in the views.
            ActivityJumpManager.toSelectPositionCheckActivity(this, pca, detail_addr);
        }
    }
}
