/*
 * Serializable item with string ids and names, a latitude and longitude pair, and a parent id
 * string. It is created empty for setters or built from a JSONObject whose keys match the field
 * names.
 */
package com.normelin.royal.bean.recruitment;

import java.io.Serializable;
import org.json.JSONException;
import org.json.JSONObject;

public class RecruitmentItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String reId;
    private String resumeId;
    private String jobName;
    private String companyName;
    /**
     * Primitive doubles, so beans made with the empty constructor hold 0 rather than null.
     */
    private double latitude;
    private double longitude;
    private String parentCgryId;

    public RecruitmentItemBean() {
    }

    /**
     * String fields are copied only when their key is present and not JSON null, so gaps leave
     * them null instead of throwing a JSONException.
     */
    public RecruitmentItemBean(JSONObject json) throws JSONException {
        if (!json.isNull("reId")) {
            this.reId = json.getString("reId");
        }
        if (!json.isNull("resumeId")) {
            this.resumeId = json.getString("resumeId");
        }
        if (!json.isNull("jobName")) {
            this.jobName = json.getString("jobName");
        }
        if (!json.isNull("companyName")) {
            this.companyName = json.getString("companyName");
        }
        // optDouble falls back to 0 when the key is missing or not a number. An item with no
        // position therefore reads as 0,0 and cannot be told apart from a real point at that
        // location.
        this.latitude = json.optDouble("latitude", 0);
        this.longitude = json.optDouble("longitude", 0);
        if (!json.isNull("parentCgryId")) {
            this.parentCgryId = json.getString("parentCgryId");
        }
    }

    public String getReId() {
        return reId;
    }

    public void setReId(String reId) {
        this.reId = reId;
    }

    public String getResumeId() {
        return resumeId;
    }

    public void setResumeId(String resumeId) {
        this.resumeId = resumeId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getParentCgryId() {
        return parentCgryId;
    }

    public void setParentCgryId(String parentCgryId) {
        this.parentCgryId = parentCgryId;
    }

}
