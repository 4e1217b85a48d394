/*
 * Shows a QR code encoded from a string passed in the launch extras. It grows the code out of the
 * on-screen rectangle given by the top, left, width and height extras to its laid-out size, and
 * shrinks it back into that rectangle before closing. onCreate reads the extras and starts
 * EncoderTask to fill the image view. On first creation it waits for the pre-draw pass, when the
 * view's screen position and size are known, and stores offsets and scale factors that both
 * enterAnimation and exitAnimation reuse. Tapping the container or pressing back runs the exit
 * animation, which finishes the activity with no window transition, while a white background fades
 * in and out in step.
 */
package com.normelin.ui.activities.takeaways.order;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.normelin.royal.BaseActivity;
import com.normelin.royal_home.R;
import com.elsabex.scan.android.common.EncoderTask;

public class TakeAwayLookQRCodeActivity extends BaseActivity {

    /**
     * Keys of the launch extras. The four geometry values are read with getInt, so a missing one
     * reads as 0, and IMAGE holds the string to encode, not an image.
     */
    public static final String IMAGE = "url";
    public static final String TOP = "top";
    public static final String LEFT = "left";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    /**
     * One length in milliseconds for the image and background animations, so they start and end
     * together.
     */
    private static final int DURATION = 300;


    private int intentTop;
    private int intentLeft;
    private int intentWidth;
    private int intentHeight;
    private ImageView imageView;
    private LinearLayout linearLayout;
    /**
     * Offsets and scales that map the laid-out image onto the caller's rectangle; they are set
     * once in the pre-draw callback and read by both animations.
     */
    private int mLeftDelta;
    private int mTopDelta;
    private float mWidthScale;
    private float mHeightScale;
    private ColorDrawable colorDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_away_look_qrcode);
        Bundle extras = getIntent().getExtras();
        intentTop = extras.getInt(TOP);
        intentLeft = extras.getInt(LEFT);
        intentWidth = extras.getInt(WIDTH);
        intentHeight = extras.getInt(HEIGHT);
        String url = extras.getString(IMAGE);

        imageView = (ImageView) findViewById(R.id.qr_code_image);
        linearLayout = (LinearLayout) findViewById(R.id.container_layout);
        // Encodes the string in the background into the image view, using zxing's highest
        // error-correction level, H.
        EncoderTask encoderTask = new EncoderTask(imageView, ErrorCorrectionLevel.H);
        encoderTask.execute(url);
        // 点击关闭
        linearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 退出时执行动画
                exitAnimation(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        // Zero animations suppress the default window exit transition, so the
                        // shrink just played is the only visible motion.
                        overridePendingTransition(0, 0);
                    }
                });

            }
        });

        // Kept in a field so the alpha animators in both animation methods can change the same
        // drawable that is set as the background.
        colorDrawable = new ColorDrawable(Color.WHITE);
        linearLayout.setBackgroundDrawable(colorDrawable);

        // 第一次进入时执行动画
        if (savedInstanceState == null) {
            // Position and size are only valid after layout, so the geometry is measured in the
            // first pre-draw instead of here.
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes this run for a single frame; left
                    // attached, every frame would restart the enter animation.
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                    // figure out where the thumbnail and full size versions are, relative
                    // to the screen and each other
                    int[] screenLocation = new int[2];
                    imageView.getLocationOnScreen(screenLocation);
                    // Example: the caller passes left 40 and the image sits at x 100, so
                    // mLeftDelta is -60 and translationX -60 puts its left edge at 40.
                    mLeftDelta = intentLeft - screenLocation[0];
                    mTopDelta = intentTop - screenLocation[1];

                    // scale factors to go from the thumbnail to full size and vice versa
                    mWidthScale = (float) intentWidth / imageView.getWidth();
                    mHeightScale = (float) intentHeight / imageView.getHeight();

                    // execute the enter animation
                    enterAnimation();

                    // Returning true lets this frame draw, already showing the starting values set
                    // by enterAnimation.
                    return true;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {

        // 退出时执行动画
        exitAnimation(new Runnable() {
            @Override
            public void run() {
                finish();
                overridePendingTransition(0, 0);
            }
        });

    }


    /**
     * 进入时执行动画
     */
    public void enterAnimation() {

        // Set starting values for properties we're going to animate. These
        // values scale and position the full size version down to the thumbnail
        // size/location, from which we'll animate it back up
        imageView.setPivotX(0);
        // With the pivot at the top-left corner (X is set on the line above), scaling leaves that
        // corner in place, so translating by the deltas lands it exactly on the caller's
        // rectangle.
        imageView.setPivotY(0);
        imageView.setScaleX(mWidthScale);
        imageView.setScaleY(mHeightScale);
        imageView.setTranslationX(mLeftDelta);
        imageView.setTranslationY(mTopDelta);

        // Animate scale and translation to go from thumbnail to full size
        DecelerateInterpolator sDecelerator = new DecelerateInterpolator();
        // Animates back to scale 1 and translation 0, the view's laid-out state, slowing down near
        // the end.
        imageView.animate().setDuration(DURATION).scaleX(1).scaleY(1).
                translationX(0).translationY(0).
                setInterpolator(sDecelerator);

        // Fade in the background
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(colorDrawable, "alpha", 0, 255);
        // ofInt drives the drawable's alpha through setAlpha, from fully transparent to opaque
        // white.
        bgAnim.setDuration(DURATION);
        bgAnim.start();
    }


    /**
     * 退出时执行动画
     * 动画执行完要做的事情
     */
    public void exitAnimation(final Runnable endAction) {

        AccelerateInterpolator sInterpolator = new AccelerateInterpolator();
        // Reverses the enter animation with acceleration; endAction runs only once the image has
        // reached the caller's rectangle again.
        imageView.animate().setDuration(DURATION).scaleX(mWidthScale).scaleY(mHeightScale).translationX(mLeftDelta).translationY(mTopDelta)
                .setInterpolator(sInterpolator).withEndAction(endAction);

        // Fade out background
        ObjectAnimator bgAnim = ObjectAnimator.ofInt(colorDrawable, "alpha", 255, 0);
        // The background fade runs on its own animator and is not tied to endAction; both use
        // DURATION, so they end together.
        bgAnim.setDuration(DURATION);
        bgAnim.start();
    }
}
