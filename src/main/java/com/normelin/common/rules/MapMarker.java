/*
 * Turns an integer type code into a marker icon for an AMap map by loading one of three drawable
 * resources through BitmapDescriptorFactory.fromResource. That call is made on every invocation,
 * and nothing is cached here.
 */
package com.normelin.common.rules;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.normelin.royal_home.R;

public class MapMarker {

    public static BitmapDescriptor getMarker(int type) {
        BitmapDescriptor bitmapDescriptor = null;
        switch (type) {
            case 1:
                bitmapDescriptor = BitmapDescriptorFactory
                        .fromResource(R.drawable.position_select);//获取定位的图标
                break;
            case 2:
                bitmapDescriptor = BitmapDescriptorFactory
                        .fromResource(R.drawable.position_select_01);//获取定位的图标
                break;
            case 3:
                bitmapDescriptor = BitmapDescriptorFactory
                        .fromResource(R.drawable.position_select_green);//获取定位的图标
                break;
            // Type 3 and every other value, such as 0 or -1, share the green icon, so each path
            // assigns a descriptor before the return.
            default:
                bitmapDescriptor = BitmapDescriptorFactory
                        .fromResource(R.drawable.position_select_green);//获取定位的图标
                break;
        }
        return bitmapDescriptor;
    }

}
