// Stand-in for Glide 4 (com.bumptech.glide.Glide): Glide.with(context) starts a load that Universal Image Loader carries out.
package com.bumptech.glide;

import android.content.Context;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
