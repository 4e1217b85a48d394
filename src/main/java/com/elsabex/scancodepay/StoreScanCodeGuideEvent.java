/*
 * Event object carrying a pair of float x and y coordinates, set once through the constructor.
 */
package com.elsabex.scancodepay;

/**
 * 二维码引导类
 */
public class StoreScanCodeGuideEvent {
    public float x;
    public float y;

    public StoreScanCodeGuideEvent(float x, float y){
        this.x = x;
        this.y = y;
    }
}
