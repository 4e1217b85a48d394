// Stand-in for Glide 4 (com.bumptech.glide.RequestManager): starts a load of one model (url, path, file, uri or resource id), or clears one from a view.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(Object model) {
        return new RequestBuilder<>(context, model);
    }

    public void clear(View view) {
        // drops a load still on its way to this view, so it never shows there
        if (view instanceof ImageView && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().cancelDisplayTask((ImageView) view);
        }
    }
}
