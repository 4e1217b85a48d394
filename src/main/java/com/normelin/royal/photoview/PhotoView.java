/*
 * An ImageView that hands its touch handling to a PhotoViewAttacher created in the constructor.
 * Each setImage override calls the attacher's update after the image changes. That rebuilds the
 * fit-to-view base matrix and clears any zoom. setScaleType ignores its argument and keeps MATRIX,
 * because the attacher places the image through the image matrix.
 */
package com.normelin.royal.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 可缩放、拖动的 ImageView (由 PhotoViewAttacher 处理手势)
 */
public class PhotoView extends ImageView {

    private PhotoViewAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // The superclass constructor can call the overridden setters before this line runs, which
        // is why they check mAttacher for null.
        mAttacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        // Long clicks are routed through the attacher's gesture detector, because its touch
        // listener takes the touch stream.
        if (mAttacher != null) {
            mAttacher.setOnLongClickListener(l);
        } else {
            super.setOnLongClickListener(l);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (mAttacher != null) {
            mAttacher.update();
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Whatever scale type is asked for, MATRIX is set instead.
        super.setScaleType(ScaleType.MATRIX);
    }
}
