/*
 * A home-page banner that inflates a single entry view and opens RedPacketSpecialAreaActivity when
 * that entry is tapped.
 */
package com.normelin.royal.home.citywide;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.normelin.royal_home.R;

/**
 * @功能： 城市版红包专区view
 */

public class CityWideRedPacketSpecialAreaView extends LinearLayout implements View.OnClickListener {
    private Context mContext;

    public CityWideRedPacketSpecialAreaView(Context context) {
        this(context, null);
    }

    public CityWideRedPacketSpecialAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityWideRedPacketSpecialAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored for onClick, which uses it to start the activity.
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.city_wide_red_packet_layout, this);
        // This view is the listener, so onClick handles the tap.
        findViewById(R.id.red_packet_enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no context, a tap does nothing.
        if (mContext != null) {
            switch (v.getId()) {
                case R.id.red_packet_enter:
                    // The intent carries no extras, so the target screen gets no data from this
                    // view.
                    Intent intent = new Intent(mContext, RedPacketSpecialAreaActivity.class);
                    mContext.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
