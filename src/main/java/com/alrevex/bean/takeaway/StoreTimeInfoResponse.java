/*
 * Models a store's opening schedule as nested public Serializable beans. The body holds an auto
 * open/close setting and a list of entries, each keyed by openDayOfWeek. Each entry holds its own
 * list of start and end time ranges.
 */
package com.alrevex.bean.takeaway;

import com.alrevex.response.BaseMetaResponse;

import java.io.Serializable;
import java.util.List;

public class StoreTimeInfoResponse extends BaseMetaResponse {

    public BodyBean body;


    public static class BodyBean implements Serializable{

        public int autoOpenCloseStore;
        public List<OpenTimeBean> openTime;


        public static class OpenTimeBean implements Serializable{

            public String id;
            public String openDayOfWeek;
            public String storeid;
            public List<TimeListBean> timeList;

                public static class TimeListBean implements Serializable{

                    public String id;
                    /**
                     * openId is a plain string, and nothing here enforces that it matches the
                     * enclosing entry's id.
                     */
                    public String openId;
                    public String openTimeEnd;
                    public String openTimeStart;

                        }
                    }
                }
            }
