/*
 * Shows a map with a marker at coordinates passed as the string extras "lantitude" and
 * "longitude", and lets the user start navigation to them. The BaseMapFragment from the layout is
 * set to locate the device, and each location result adds a marker at the device's position. The
 * navigation button parses the same strings again and hands them to BNInitActivity as doubles.
 */
package com.normelin.royal.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.model.LatLng;
import com.normelin.royal.baidu.BNInitActivity;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.interfaces.IMapLocal;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

public class ShowPositionActivity extends ChatBaseActivity implements View.OnClickListener {

    private ImageView iv_back;

    private int mXDirection;

    private double mCurrentLantitude;

    private double mCurrentLongitude;

    private float mCurrentAccracy;

    private BaseMapFragment bMapFrm;

    private ImageView iv_navigation;

    /**
     * Kept as strings and parsed each time they are used. A malformed value throws, and the
     * exception is caught and only printed.
     */
    private String lantitude;
    private String longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_chat_show_position);
        lantitude = getIntent().getStringExtra("lantitude");
        longitude = getIntent().getStringExtra("longitude");
        initView();
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_navigation = (ImageView) findViewById(R.id.iv_navigation);
        iv_navigation.setOnClickListener(this);
        // Taken from the layout by id, so the layout must declare the fragment under frm_basemap.
        bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
        bMapFrm.initLocation();
        bMapFrm.setImapLocal(new IMapLocal() {

            @Override
            public void getLocalInfo(LatLng data, String address) {
                // The device marker is drawn only when both a position and the map object are
                // available.
                if (data != null) {
                    if (bMapFrm.getaMap() != null) {
                        bMapFrm.initMarker(data, 16, R.drawable.navi_map_gps_locked);
                    }
                }
            }

            @Override
            public void getLocalError(int error, String msg) {

            }
        });

        // Both strings must be non-empty. For example, "31.2" and "121.5" become LatLng(31.2,
        // 121.5), marked at zoom 16.
        if (!AppTools.isEmptyString(lantitude) && !AppTools.isEmptyString(longitude)) {
            try {
                LatLng latLng = new LatLng(Double.parseDouble(lantitude), Double.parseDouble(longitude));
                bMapFrm.initMarker(latLng, 16, R.drawable.position_select);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_navigation) {
            try {
                // Empty or unparsable coordinates start nothing. Navigation is launched only after
                // both values parse.
                if (!AppTools.isEmptyString(lantitude) && !AppTools.isEmptyString(longitude)) {
                    double lantitudes = Double.parseDouble(lantitude);
                    double longitudes = Double.parseDouble(longitude);
                    Intent intent = new Intent(ShowPositionActivity.this, BNInitActivity.class);
                    intent.putExtra("needToGoLongitude", longitudes);
                    intent.putExtra("needToGoLatitude", lantitudes);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

}
