/*
 * News item with a title, an image, a url, a status string, a sort order, start and end times as
 * longs, and an intro.
 */
package com.solveren.bean.cms;

import java.io.Serializable;

public class CmsNewsBean implements Serializable {
    public String title;
    public String img;
    public String url;
    public String status;

    public int sort;
    public long starttime;
    public long endtime;
    public String intro;
}
