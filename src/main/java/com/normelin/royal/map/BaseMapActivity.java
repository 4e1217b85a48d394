/*
 * Base activity for map screens. Subclasses assign aMap and then post OverlayInfo messages to
 * addOverlay, which adds each marker on the thread that created the activity and records it in
 * markers. While resumed, the activity listens for the GPS_UPDATE broadcast and calls the
 * gpsUpdated hook, which subclasses override.
 */
package com.normelin.royal.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.map.bean.OverlayInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseMapActivity extends BaseActivity{

    protected AMap aMap;
    protected List<Marker> markers = new ArrayList<Marker>();

    protected Handler addOverlay = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be an OverlayInfo whose obj1 is MarkerOptions and obj2 is Serializable,
            // as BaseMapFragment.addInfosOverlay builds it. Any other payload throws
            // ClassCastException.
            OverlayInfo overlayInfo = (OverlayInfo) msg.obj;
            MarkerOptions option = (MarkerOptions) overlayInfo.obj1;
            Serializable info = (Serializable) overlayInfo.obj2;
            // Messages that arrive before aMap is set are dropped, not queued.
            if (null == aMap ) return;
            Marker marker = aMap.addMarker(option);
            MapMarkerObject mapMarkerObject =  (MapMarkerObject) marker.getObject();
            if(mapMarkerObject==null){
                mapMarkerObject = new MapMarkerObject();
            }
            // Clearing first means each marker's object holds exactly one data item, which
            // setCurrentMaker reads at index 0.
            mapMarkerObject.getMarkerDatas().clear();
            mapMarkerObject.getMarkerDatas().add(info);
            marker.setObject(mapMarkerObject);
            if(!markers.contains(marker))
            markers.add(marker);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with registration in onResume, so the receiver is registered only while resumed
        // and broadcasts sent during a pause are missed.
        unregisterReceiver(gpsUpdateReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.normelin.royal_home.GPS_UPDATE");
        registerReceiver(gpsUpdateReceiver, filter);
    }

    /**
     * 位置信息更新后的处理
     */
    protected void gpsUpdated() {

    }

    private BroadcastReceiver gpsUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.normelin.royal_home.GPS_UPDATE")) {
                gpsUpdated();
            }
        }
    };
}
