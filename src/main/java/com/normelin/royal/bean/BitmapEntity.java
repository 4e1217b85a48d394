/*
 * Mutable holder of a float rectangle and an int index.
 */
package com.normelin.royal.bean;

public class BitmapEntity {

    public float x;
    public float y;
    public float width;
    public float height;
    public int index;
}
