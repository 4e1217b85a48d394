/*
 * Body entries implement Parcelable so a list of them can be passed in an Android Parcel; the body
 * is typed as ArrayList rather than List.
 */
package com.alrevex.bean.cityexpress;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrevex.response.BaseMetaResponse;

import java.util.ArrayList;

/**
 * 店铺的运费模板列表
 */
public class TemplatesResponse extends BaseMetaResponse {

    private ArrayList<Body> body;

    public ArrayList<Body> getBody() {
        return body;
    }

    public static class Body implements Parcelable {
        private int shipTemplateId;
        private String templateName;
        private String storeid;

        public Body() {
        }

        /**
         * Reads in the exact order writeToParcel writes (int, then templateName, then storeid);
         * reordering either side would shift values, for example putting the template name into
         * storeid.
         */
        protected Body(Parcel in) {
            this.shipTemplateId = in.readInt();
            this.templateName = in.readString();
            this.storeid = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.shipTemplateId);
            dest.writeString(this.templateName);
            dest.writeString(this.storeid);
        }

        @Override
        public int describeContents() {
            // 0 because none of the written fields is a file descriptor.
            return 0;
        }

        /**
         * Android rebuilds entries and arrays of them through this CREATOR, which must stay
         * public, static, final and named CREATOR.
         */
        public static final Creator<Body> CREATOR = new Creator<Body>() {
            @Override
            public Body createFromParcel(Parcel source) {
                return new Body(source);
            }

            @Override
            public Body[] newArray(int size) {
                return new Body[size];
            }
        };

        public int getShipTemplateId() {
            return shipTemplateId;
        }

        public String getTemplateName() {
            return templateName;
        }

        public String getStoreid() {
            return storeid;
        }
    }
}
