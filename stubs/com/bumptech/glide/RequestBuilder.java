// Stand-in for Glide 4 (com.bumptech.glide.RequestBuilder): options, listener and target of one load, handed on to
// Universal Image Loader.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class RequestBuilder<TranscodeType> {
    private final Context context;
    private final Object model;
    private final RequestOptions options = new RequestOptions();
    private RequestListener<TranscodeType> listener;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        options.apply(requestOptions);
        return this;
    }

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        listener = requestListener;
        return this;
    }

    public Target<TranscodeType> into(final ImageView view) {
        final Target<TranscodeType> target = new Target<TranscodeType>() {
            @Override
            public void onResourceReady(TranscodeType resource) {
                view.setImageDrawable((Drawable) resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (errorDrawable != null) {
                    view.setImageDrawable(errorDrawable);
                }
            }
        };
        // Scaling here changes the view's scale type, unlike Glide, whose centerCrop and
        // centerInside transform the bitmap and leave the view's scale type as it is.
        if (options.getScale() == RequestOptions.SCALE_CENTER_CROP) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (options.getScale() == RequestOptions.SCALE_CENTER_INSIDE) {
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }

        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        DisplayImageOptions.Builder ob = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
        if (options.getPlaceholderId() != 0) {
            ob.showImageOnLoading(options.getPlaceholderId());
        }
        int errorId = options.getErrorId() != 0 ? options.getErrorId() : options.getPlaceholderId();
        if (errorId != 0) {
            ob.showImageForEmptyUri(errorId).showImageOnFail(errorId);
        }
        if (options.isCircleCrop()) {
            ob.displayer(new CircleBitmapDisplayer());
        }
        DisplayImageOptions displayOptions = ob.build();
        final String uri = toUri(model);

        if (listener == null) {
            loader.displayImage(uri, view, displayOptions);
            return target;
        }
        // with a listener the result is shown only if the listener leaves it to us
        if (options.getPlaceholderId() != 0) {
            view.setImageResource(options.getPlaceholderId());
        }
        final int failId = errorId;
        // The source is guessed from the uri's scheme alone, so a cached image still reports
        // REMOTE or LOCAL, unlike Glide, which reports the memory or disk cache it came from.
        final DataSource source = uri != null && uri.startsWith("http") ? DataSource.REMOTE : DataSource.LOCAL;
        loader.loadImage(uri, displayOptions, new SimpleImageLoadingListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onLoadingComplete(String imageUri, View v, Bitmap loadedImage) {
                if (loadedImage == null) {
                    onLoadingFailed(imageUri, v, null);
                    return;
                }
                Drawable drawable = new BitmapDrawable(context.getResources(), loadedImage);
                if (!listener.onResourceReady((TranscodeType) drawable, model, target, source, true)) {
                    target.onResourceReady((TranscodeType) drawable);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason failReason) {
                GlideException e = new GlideException("Failed to load resource",
                        failReason == null ? null : failReason.getCause());
                if (!listener.onLoadFailed(e, model, target, true)) {
                    target.onLoadFailed(failId != 0 ? context.getResources().getDrawable(failId) : null);
                }
            }
        });
        return target;
    }

    private static String toUri(Object model) {
        if (model == null) {
            return null;
        }
        if (model instanceof Integer) {
            return "drawable://" + model;
        }
        if (model instanceof File) {
            return Uri.fromFile((File) model).toString();
        }
        String s = model.toString();
        if (s.startsWith("/")) {
            return "file://" + s;
        }
        return s;
    }
}
