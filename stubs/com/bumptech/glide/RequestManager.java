// Stand-in for Glide 4 (com.bumptech.glide.RequestManager): starts a load of one model (url, path, file, uri or resource id).
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(context, model);
    }
}
