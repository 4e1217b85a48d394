/*
 * Response for a takeaway activity. Its body carries an int shake status and an activity's id with
 * start and end times held as longs.
 */
package com.alrevex.bean.takeaway.verification;

import com.alrevex.response.BaseMetaResponse;

public class GetTakeawayActivityResponse extends BaseMetaResponse{

    public Body body;

    public class Body{
        public int shakeStatus;
        /**
         * True only when shakeStatus is exactly 1, so 0, 2 or any other value reads as false.
         */
        public boolean isShake() {
            return shakeStatus == 1;
        }
        public ActivtyInfo activityInfo;
    }

    public class ActivtyInfo{
        public long endTime;
        public long startTime;
        public String activityId;
    }
}
