/*
 * Response with meta and a body whose single nested PointsJf holds the string jf; reaching it
 * takes getBody().getPointsJf().getJf(), and any link may be null when its part was never filled.
 */
package com.alrevex.bean.goods;

import com.alrevex.bean.Meta;
import java.io.Serializable;

public class TotalBean implements Serializable {
    private Body body;
    private Meta meta;

    public Body getBody() {
        return body;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class Body implements Serializable {
        private PointsJf pointsJf;

        public PointsJf getPointsJf() {
            return pointsJf;
        }
    }

    public static class PointsJf implements Serializable {
        private String jf;

        public String getJf() {
            return jf;
        }
    }
}
