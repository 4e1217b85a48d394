// Stand-in for Glide 4 (com.bumptech.glide.request.target.Target): what a load is delivered into.
package com.bumptech.glide.request.target;

public interface Target<R> {
    void onResourceReady(R resource);

    void onLoadFailed(android.graphics.drawable.Drawable errorDrawable);
}
