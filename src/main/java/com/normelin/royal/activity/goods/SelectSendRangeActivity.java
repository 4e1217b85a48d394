/*
 * Lets the user pick a delivery radius in kilometres, either from four fixed check boxes or from a
 * custom number field, and draws it as a circle on an AMap map centred on the stored store
 * coordinates. The starting radius comes from the "range" intent extra (default 3). Check-box
 * changes and edits to the custom field both recompute the radius through getSendRange and resize
 * the circle through onSendRangeChanged. Saving returns that radius as the "key_bundle_data_1"
 * result extra. The activity passes its own lifecycle calls on to the MapView.
 */
package com.normelin.royal.activity.goods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.elsabex.util.SimpleTextWatcher;
import com.alrevex.utils.StringUtil;

/**
 * 设置配送范围
 */
public class SelectSendRangeActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private EditText mRangeET;

    private MapView mMapView;
    private Circle mCircle;
    private CheckBox[] mRangeCBArray = new CheckBox[5];
    private int[] checkBoxId = new int[]{R.id.cb_send_1km, R.id.cb_send_2km, R.id.cb_send_3km, R.id.cb_send_4km, R.id.cb_send_custom};

    /**
     * Range in kilometres: 1 to 4 selects a fixed box, and any value above 4 selects the custom
     * box and fills the field.
     */
    private int mRange = 3;

    private double latitude; //维度
    private double longitude;//经度
    private AMap mAMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_send_range);

        mRange = getIntent().getIntExtra("range", mRange);
        // Without a store bean, latitude and longitude stay 0.0, so the marker, circle and camera
        // all sit at 0,0.
        if (RoyalApplication.getInstance().getUserStoreBean() != null) {
            latitude = RoyalApplication.getInstance().getUserStoreBean().getLatitude();
            longitude = RoyalApplication.getInstance().getUserStoreBean().getLongitude();
        }

        initView();

        // initView must run first because it assigns mMapView, and the map view's onCreate must
        // come before getMap.
        mMapView.onCreate(savedInstanceState);

        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setScaleControlsEnabled(true);

            LatLng latLng = new LatLng(latitude, longitude);

            mAMap.addMarker(new MarkerOptions()
                    .position(latLng));


            // The circle starts at 1000 m and is resized to the real range at the end of onCreate.
            mCircle = mAMap.addCircle(new CircleOptions().center(latLng)
                    .radius(1000).fillColor(Color.parseColor("#261145bc"))
                    .strokeWidth(0));


            mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
            mAMap.moveCamera(CameraUpdateFactory.zoomTo(12));

        }

        // Needed because no radius update can reach the circle while initView runs: mCircle is
        // still null then.
        onSendRangeChanged(mRange);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }


    private void initView() {
        setTitle("设置配送范围");

        // Each of the five boxes gets its index as a tag; for the fixed boxes the initial check is
        // set before the listener is attached, so it fires no callback.
        for (int i = 0; i < 5; i++) {
            mRangeCBArray[i] = (CheckBox) findViewById(checkBoxId[i]);
            mRangeCBArray[i].setTag(i);

            // Example: mRange 2 checks index 1, the 2 km box; index 4, the custom box, is handled
            // separately.
            if (i != 4 && i == mRange - 1)
                mRangeCBArray[i].setChecked(true);

            mRangeCBArray[i].setOnCheckedChangeListener(this);
        }


        mRangeET = (EditText) findViewById(R.id.et_send_range);
        // Example: mRange 7 checks the custom box and writes "7". Here the listener is already
        // attached, so onCheckedChanged enables the field, but the circle does not exist yet.
        if (mRange > 4) {
            mRangeCBArray[4].setChecked(true);
            mRangeET.setText(String.valueOf(mRange));
        }

        mMapView = (MapView) findViewById(R.id.map);

        // Fires on every edit, but getSendRange reads the field only while the custom box is
        // checked.
        mRangeET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                onSendRangeChanged(getSendRange());
            }
        });
    }

    public void onClickSaveRange(View view) {
        Intent intent = new Intent();
        // Radius in kilometres; 0 if no box is checked or the custom text is not a number.
        intent.putExtra("key_bundle_data_1", getSendRange());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box unchecked here calls back into this method with isChecked false, which
        // reapplies the field state and radius. Matching is by view id, so the five ids must
        // differ.
        if (isChecked) {
            resetCheckBox(buttonView.getId());
        }

        // The custom field is editable only while the custom box is checked.
        mRangeET.setEnabled(mRangeCBArray[4].isChecked());

        onSendRangeChanged(getSendRange());
    }

    private void resetCheckBox(int id) {
        for (CheckBox cb : mRangeCBArray) {
            if (cb.getId() != id) {
                cb.setChecked(false);
            }
        }
    }

    /**
     * 根据选中的CB，返回配送范围
     */
    private int getSendRange() {
        // Stays 0 when no box is checked.
        int range = 0;
        for (int i = 0; i < 4; i++) {
            if (mRangeCBArray[i].isChecked()) {
                range = i + 1;
                break;
            }
        }
        // 自定义范围优先，取输入框中的数值
        if (mRangeCBArray[4].isChecked()) {
            // Falls back to 0 for empty or non-numeric text; " 12 " becomes 12 after trimming.
            range = StringUtil.parseIntValue(mRangeET.getText().toString().trim(), 0);
        }
        return range;
    }

    private void onSendRangeChanged(int range) {
        if (mCircle != null) {
            // Kilometres to metres, for example 3 becomes 3000; 0 shrinks the circle to nothing.
            mCircle.setRadius(range * 1000);
        }
    }
}
