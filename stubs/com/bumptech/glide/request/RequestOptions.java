// Stand-in for Glide 4 (com.bumptech.glide.request.RequestOptions): placeholder, error image and scaling of a load.
package com.bumptech.glide.request;

public class RequestOptions {
    public static final int SCALE_NONE = 0;
    public static final int SCALE_CENTER_CROP = 1;
    public static final int SCALE_CENTER_INSIDE = 2;

    private int placeholderId;
    private int errorId;
    private int scale = SCALE_NONE;
    private boolean circleCrop;

    public RequestOptions placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestOptions error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public RequestOptions centerCrop() {
        scale = SCALE_CENTER_CROP;
        return this;
    }

    public RequestOptions centerInside() {
        scale = SCALE_CENTER_INSIDE;
        return this;
    }

    public RequestOptions circleCrop() {
        scale = SCALE_CENTER_CROP;
        circleCrop = true;
        return this;
    }

    /** copies what other sets onto this */
    public RequestOptions apply(RequestOptions other) {
        // Only non-zero ids and a scale other than SCALE_NONE carry over, unlike Glide, which
        // copies every option the other explicitly sets, zero included.
        if (other.placeholderId != 0) placeholderId = other.placeholderId;
        if (other.errorId != 0) errorId = other.errorId;
        if (other.scale != SCALE_NONE) scale = other.scale;
        if (other.circleCrop) circleCrop = true;
        return this;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public int getErrorId() {
        return errorId;
    }

    public int getScale() {
        return scale;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }
}
