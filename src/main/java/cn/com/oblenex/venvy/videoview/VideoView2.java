/*
 * Plays video through ijkplayer inside a FrameLayout, with an interactive overlay (VenvyIvaLayout)
 * stacked above the picture. setResourceVideo checks the app key and page name, then parseIntent
 * resolves the source by platform type: a parse request, a network JSON fetch or a local JSON
 * file. onGetParse or onJsonParseHttp sorts the results into five quality buckets, and loadQuality
 * hands either a single URL or an ffconcat playlist to setVideoPath. openVideo builds and prepares
 * a player once both a URI and a surface holder exist, with mCurrentState and mTargetState
 * tracking it through the STATE_ values. Start, pause, seek-bar and teardown events are also
 * reported to the overlay, and positions can be stored per URI in shared preferences.
 */
package cn.com.oblenex.venvy.videoview;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.com.oblenex.venvy.controller.MediaController2;
import cn.com.oblenex.venvy.http.HttpUtils;
import cn.com.oblenex.venvy.observer.ScreenObserver;
import cn.com.oblenex.venvy.observer.WindowCallback;
import cn.com.oblenex.venvy.parser.ResultParser;
import cn.com.oblenex.venvy.settings.Settings2;
import cn.com.oblenex.venvy.util.DeviceUtils2;
import cn.com.oblenex.venvy.util.FileUtils2;
import cn.com.oblenex.venvy.util.PreferenceUtils2;
import cn.com.oblenex.venvy.util.QualityUtils;
import cn.com.oblenex.venvy.util.ResourceUtils;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetRourceBean;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetSourceUrl;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSDItem;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSeg;
import cn.com.oblenex.venvy.param.MediaPlayerControl;
import cn.com.oblenex.venvy.param.OnJjBufferCompleteListener;
import cn.com.oblenex.venvy.param.OnJjBufferStartListener;
import cn.com.oblenex.venvy.param.OnJjBufferingUpdateListener;
import cn.com.oblenex.venvy.param.OnJjCompletionListener;
import cn.com.oblenex.venvy.param.OnJjOnOpenFailedListener;
import cn.com.oblenex.venvy.param.OnJjOpenStartListener;
import cn.com.oblenex.venvy.param.OnJjOpenSuccessListener;
import cn.com.oblenex.venvy.param.OnJjOutsideLinkClickListener;
import cn.com.oblenex.venvy.param.OnJjScreenOffListener;
import cn.com.oblenex.venvy.param.OnJjScreenOnListener;
import cn.com.oblenex.venvy.param.OnJjSeekBarChangeListener;
import cn.com.oblenex.venvy.param.OnJjSeekCompleteListener;
import cn.com.oblenex.venvy.play.MediaPlayerService;
import cn.com.oblenex.venvy.play.RenderView;
import cn.com.oblenex.venvy.play.SurfaceHolder2;
import cn.com.oblenex.venvy.play.SurfaceHolderCallback;
import cn.com.oblenex.venvy.play.SurfaceRender;
import cn.com.oblenex.venvy.play.TextureRender;
import cn.com.zalrivik.venvy.param.VenvyIvaLayout;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

public class VideoView2 extends FrameLayout implements WindowCallback, MediaPlayerControl, OnJjSeekBarChangeListener {
    /**
     * Render codes kept in mAllRenders and passed to setRender: 0 shows no video view, 1 a
     * SurfaceRender, 2 a TextureRender.
     */
    public static final int RENDER_NONE = 0;
    public static final int RENDER_SURFACE_VIEW = 1;
    public static final int RENDER_TEXTURE_VIEW = 2;
    /**
     * Log tag, set to the same value by every constructor.
     */
    String TAG;
    private static final int FAIL_NET = 501;
    private static final int SUCCESS_NET_RES = 600;
    private static final int SUCCESS_NET_USER = 700;
    private static final int SUCCESS_NEW_PARSIE = 300;
    /**
     * Values of mCurrentState and mTargetState. The code writes the raw numbers, for example
     * openVideo sets 1 after prepareAsync and pause sets 4. isInPlaybackState treats -1, 0 and 1
     * as not ready.
     */
    private final static int STATE_ERROR = -1;
    private final static int STATE_IDLE = 0;
    private final static int STATE_PAUSED = 4;
    private final static int STATE_PLAYBACK_COMPLETED = 5;
    private final static int STATE_PLAYING = 3;
    private final static int STATE_PREPARED = 2;
    private final static int STATE_PREPARING = 1;
    /**
     * Aspect-ratio codes cycled by toggleAspectRatio and indexed by scale. mCurrentAspectRatio
     * always holds one of these entries, starting with the first.
     */
    private static final int[] s_allAspectRatio;
    /**
     * Set by setVideoQuality and cleared by setVideoJjResetState. While it is true, switching
     * source copies the current position into mSeekToTime first.
     */
    private boolean isModeQuality;
    /**
     * Quality buckets filled by onGetParse or onJsonParseHttp. Each holds the segments of one
     * source: one item for a single stream, or several for a split video. A bucket is only filled
     * while it is still empty.
     */
    List<VideoSDKParseSDItem> m1080P;
    List<VideoSDKParseSDItem> m240P;
    List<VideoSDKParseSDItem> m320P;
    List<VideoSDKParseSDItem> m480P;
    List<VideoSDKParseSDItem> m720P;
    /**
     * Context given to initVideoView; used for system services, preferences, string resources and
     * the playlist file location.
     */
    private Context mAppContext;
    private String mAppKey;
    /**
     * Base64 form of mAppKey, computed in setResourceVideo and handed to HttpUtils.
     */
    private String mBase64AppKey;
    OnJjBufferCompleteListener mBufferCompleteListener;
    OnJjBufferStartListener mBufferStartListener;
    /**
     * Reset to 0 by openVideo; getBufferPercentage reports it only while a player exists.
     */
    int mCurrentBufferPercentage;
    /**
     * Actual player state, one of the STATE_ values. mTargetState holds what start, pause or an
     * error last asked for, so it can run ahead of this one, for example 3 while the player is
     * still at 1.
     */
    int mCurrentState;
    SurfaceHolder2 mSurfaceHolder;
    IMediaPlayer mMediaPlayer;
    private boolean mCanPause;
    private boolean mCanSeekBack;
    private boolean mCanSeekForward;
    private String mDisplayName;
    private Map<String, String> mHeaders;
    /**
     * Created in setResourceVideo only after its checks pass, so it is null before then;
     * parseIntent and onGetNetJsonHttp depend on it.
     */
    HttpUtils mHttpUtils;
    /**
     * Overlay created by initVideoView and added as a child after the render view, so it sits
     * above the video. Start, pause, seek-bar and release events are reported to it.
     */
    VenvyIvaLayout mIvaLayout;
    View mMediaBufferingIndicator;
    MediaController2 mMediaController;
    OnJjBufferingUpdateListener mOnJjBufferingUpdateListener;
    OnJjCompletionListener mOnJjCompletionListener;
    OnJjOnOpenFailedListener mOnJjErrorListener;
    private OnJjOpenStartListener mOnJjOpenStart;
    OnJjOpenSuccessListener mOnJjOpenSuccess;
    OnJjSeekCompleteListener mOnJjSeekCompleteListener;
    OnJjOutsideLinkClickListener mOutsideLinkClickListener;
    private String mPageName;
    /**
     * Handler given to HttpUtils as the target for request results from parseIntent and
     * onGetNetJsonHttp.
     */
    PlayerHandler mPlayerHandler;
    /**
     * Quality labels such as "1080P", in the order their buckets were filled; passed to the media
     * controller through getVideoQuality.
     */
    private List<String> mQualityData;
    RenderView mRenderView;
    /**
     * When true, parseIntent seeds mSeekToTime from the position saved for the URI, and
     * onWindowFocusChanged skips saving.
     */
    private boolean mSavePosExit;
    /**
     * Preference key for saved positions. It is set to the URI given to parseIntent, not to the
     * stream or playlist URI that setVideoPath later stores in mUri.
     */
    Uri mSaveUri;
    boolean mScale;
    private ScreenObserver mScreenObserver;
    private OnJjScreenOffListener mScreenOffListener;
    private OnJjScreenOnListener mScreenOnListener;
    /**
     * Start time of a seek-bar drag, set by getStartTrack and reset to 0 by getStopTrack; a
     * nonzero value means a drag is in progress.
     */
    private long mSeekBarStartTime;
    /**
     * Position to resume from. It is set from saved preferences, from the player before a quality
     * switch or on focus loss, or by setVideoJjSeekToTime, and cleared by setVideoJjResetState.
     */
    long mSeekToTime;
    /**
     * Seek requested before the player was ready. seekTo stores it and setVideoURI resets it to 0.
     */
    long mSeekWhenPrepared;
    private Settings2 mSettings;
    boolean mStartIva;
    int mSurfaceHeight;
    int mSurfaceWidth;
    int mTargetState;
    Uri mUri;
    /**
     * Source type chosen by setVideoJjType. parseIntent acts only on 0 and 4, and
     * attachMediaController uses the URI file name only for 1.
     */
    int mUrlPlatform;
    int mVideoHeight;
    /**
     * Total length derived from segment durations. When positive, getDuration returns it in place
     * of the player's own duration.
     */
    private int mVideoLength;
    private int mVideoRotationDegree;
    int mVideoSarDen;
    int mVideoSarNum;
    int mVideoWidth;
    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;
    private IMediaPlayer.OnCompletionListener mCompletionListener;
    /**
     * Current aspect-ratio code and its index in s_allAspectRatio.
     */
    private int mCurrentAspectRatio;
    private int mCurrentAspectRatioIndex;
    /**
     * Current render code and its index in mAllRenders.
     */
    private int mCurrentRender;
    private int mCurrentRenderIndex;
    private IMediaPlayer.OnErrorListener mErrorListener;
    private IMediaPlayer.OnInfoListener mInfoListener;
    /**
     * Player callbacks, each created once per view with a reference to it and attached to every
     * player that openVideo builds.
     */
    IMediaPlayer.OnPreparedListener mPreparedListener;
    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener;
    /**
     * Callback that setRenderView registers on every new render view and removes when that view is
     * replaced.
     */
    SurfaceHolderCallback mSHCallback;
    IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener;
    private boolean mEnableBackgroundPlay;
    /**
     * Passed to HttpUtils.requestParse for platform 0 requests; true by default.
     */
    boolean mTimestamp;
    /**
     * Order flag passed to QualityUtils.selectQuality when the automatic quality is chosen; set by
     * setVideoQualityHighToLow.
     */
    boolean mHighToLow;
    int mAgainHttpNum;
    /**
     * Render codes allowed by the settings, built by initRenders. It is never empty after that
     * runs, because SurfaceView is added as a fallback.
     */
    private List<Integer> mAllRenders;

    static {
        s_allAspectRatio = new int[]{0, 4, 5, 1, 2};
    }

    /**
     * Each constructor sets the same defaults and creates the player and render callbacks bound to
     * this view before calling initVideoView. That order matters because initRenders, inside
     * initVideoView, registers mSHCallback on the first render view.
     */
    public VideoView2(Context context) {
        super(context);
        this.TAG = "IjkVideoView";
        this.mCurrentState = 0;
        this.mTargetState = 0;
        this.mSurfaceHolder = null;
        this.mMediaPlayer = null;
        this.mCanPause = true;
        this.mSizeChangedListener = new VideoSizeListener(this);
        this.mPreparedListener = new PreparedListener(this);
        this.mCompletionListener = new CompletionListener(this);
        this.mInfoListener = new InfoListener(this);
        this.mErrorListener = new ErrorListener(this);
        this.mBufferingUpdateListener = new BufferingListener(this);
        this.mSeekCompleteListener = new SeekCompleteListener(this);
        this.mSHCallback = new RenderCallback(this);
        this.mCurrentAspectRatioIndex = 0;
        this.mCurrentAspectRatio = s_allAspectRatio[this.mCurrentAspectRatioIndex];
        this.mAllRenders = new ArrayList<>();
        this.mCurrentRenderIndex = 0;
        this.mCurrentRender = 0;
        this.mEnableBackgroundPlay = false;
        this.mTimestamp = true;
        this.mHighToLow = true;
        this.mAgainHttpNum = 0;
        this.initVideoView(context);
    }

    /**
     * Same initialisation as the single-argument constructor, with XML attributes passed to
     * FrameLayout.
     */
    public VideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.TAG = "IjkVideoView";
        this.mCurrentState = 0;
        this.mTargetState = 0;
        this.mSurfaceHolder = null;
        this.mMediaPlayer = null;
        this.mCanPause = true;
        this.mSizeChangedListener = new VideoSizeListener(this);
        this.mPreparedListener = new PreparedListener(this);
        this.mCompletionListener = new CompletionListener(this);
        this.mInfoListener = new InfoListener(this);
        this.mErrorListener = new ErrorListener(this);
        this.mBufferingUpdateListener = new BufferingListener(this);
        this.mSeekCompleteListener = new SeekCompleteListener(this);
        this.mSHCallback = new RenderCallback(this);
        this.mCurrentAspectRatioIndex = 0;
        this.mCurrentAspectRatio = s_allAspectRatio[this.mCurrentAspectRatioIndex];
        this.mAllRenders = new ArrayList<>();
        this.mCurrentRenderIndex = 0;
        this.mCurrentRender = 0;
        this.mEnableBackgroundPlay = false;
        this.mTimestamp = true;
        this.mHighToLow = true;
        this.mAgainHttpNum = 0;
        this.initVideoView(context);
    }

    /**
     * Same initialisation, with a default style attribute as well.
     */
    public VideoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.TAG = "IjkVideoView";
        this.mCurrentState = 0;
        this.mTargetState = 0;
        this.mSurfaceHolder = null;
        this.mMediaPlayer = null;
        this.mCanPause = true;
        this.mSizeChangedListener = new VideoSizeListener(this);
        this.mPreparedListener = new PreparedListener(this);
        this.mCompletionListener = new CompletionListener(this);
        this.mInfoListener = new InfoListener(this);
        this.mErrorListener = new ErrorListener(this);
        this.mBufferingUpdateListener = new BufferingListener(this);
        this.mSeekCompleteListener = new SeekCompleteListener(this);
        this.mSHCallback = new RenderCallback(this);
        this.mCurrentAspectRatioIndex = 0;
        this.mCurrentAspectRatio = s_allAspectRatio[this.mCurrentAspectRatioIndex];
        this.mAllRenders = new ArrayList<>();
        this.mCurrentRenderIndex = 0;
        this.mCurrentRender = 0;
        this.mEnableBackgroundPlay = false;
        this.mTimestamp = true;
        this.mHighToLow = true;
        this.mAgainHttpNum = 0;
        this.initVideoView(context);
    }

    /**
     * Same initialisation with a default style resource; this FrameLayout constructor exists only
     * from API 21.
     */
    public VideoView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.TAG = "IjkVideoView";
        this.mCurrentState = 0;
        this.mTargetState = 0;
        this.mSurfaceHolder = null;
        this.mMediaPlayer = null;
        this.mCanPause = true;
        this.mSizeChangedListener = new VideoSizeListener(this);
        this.mPreparedListener = new PreparedListener(this);
        this.mCompletionListener = new CompletionListener(this);
        this.mInfoListener = new InfoListener(this);
        this.mErrorListener = new ErrorListener(this);
        this.mBufferingUpdateListener = new BufferingListener(this);
        this.mSeekCompleteListener = new SeekCompleteListener(this);
        this.mSHCallback = new RenderCallback(this);
        this.mCurrentAspectRatioIndex = 0;
        this.mCurrentAspectRatio = s_allAspectRatio[this.mCurrentAspectRatioIndex];
        this.mAllRenders = new ArrayList<>();
        this.mCurrentRenderIndex = 0;
        this.mCurrentRender = 0;
        this.mEnableBackgroundPlay = false;
        this.mTimestamp = true;
        this.mHighToLow = true;
        this.mAgainHttpNum = 0;
        this.initVideoView(context);
    }

    /**
     * Connects the controller to this view once both a player and a controller exist, enabled only
     * when isInPlaybackState holds. The title is mDisplayName when set. Otherwise, for platform 1
     * only, it is the last path segment of mUri, or the text "null" when the URI has no path
     * segments; a URI ending in /movies/clip.mp4 gives "clip.mp4".
     */
    final void attachMediaController() {
        if (this.mMediaPlayer != null && this.mMediaController != null) {
            this.mMediaController.setMediaPlayer(this);
            View anchorView = this;
            this.mMediaController.setAnchorView(anchorView);
            this.mMediaController.setEnabled(this.isInPlaybackState());
            List<String> pathSegments;
            if (this.mUri != null) {
                pathSegments = this.mUri.getPathSegments();
                String fileName = "null";
                if (pathSegments != null && !pathSegments.isEmpty()) {
                    fileName = pathSegments.get(pathSegments.size() - 1);
                }

                if (!TextUtils.isEmpty(this.mDisplayName)) {
                    this.mMediaController.setFileName(this.mDisplayName);
                } else if (this.mUrlPlatform == 1) {
                    this.mMediaController.setFileName(fileName);
                }
            }

        }
    }

    /**
     * A null holder clears the player's display; otherwise the holder binds itself to the player.
     * Nothing happens without a player.
     */
    final void bindSurfaceHolder(IMediaPlayer player, SurfaceHolder2 surfaceHolder) {
        if (player != null) {
            if (surfaceHolder == null) {
                player.setDisplay(null);
            } else {
                surfaceHolder.bindToMediaPlayer(player);
            }
        }
    }

    /**
     * Position reported to the overlay: the player position normally, but 0 while a seek-bar drag
     * is in progress.
     */
    final long getIvaCurrentPosition() {
        return this.mSeekBarStartTime == 0L ? this.getCurrentPosition() : 0L;
    }

    /**
     * Maps a render code to a display label; any code other than 0, 1 or 2 gives "N/A".
     */
    public static String getRenderText(Context context, int render) {
        Object text;
        switch(render) {
            case 0:
                text = "Render: None";
                break;
            case 1:
                text = "Render: SurfaceView";
                break;
            case 2:
                text = "Render: TextureView";
                break;
            default:
                StringBuilder builder = new StringBuilder();
                String notAvailable = "N/A";
                builder.append(notAvailable);
                text = builder.toString();
        }

        return (String)text;
    }

    /**
     * Reads the saved position string for mSaveUri from the default shared preferences. It returns
     * "0" when no URI is set, nothing is stored, or the read throws.
     */
    private String getSavePosition() {
        String position;
        try {
            if (this.mSaveUri != null) {
                Context context = this.mAppContext;
                String key = this.mSaveUri.toString();
                position = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "0");
                return position;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        position = String.valueOf(0);
        return position;
    }

    /**
     * When background play is enabled in the settings, starts the service and takes the player it
     * holds as mMediaPlayer.
     */
    private void initBackground() {
        this.mEnableBackgroundPlay = this.mSettings.getEnableBackgroundPlay();
        if (this.mEnableBackgroundPlay) {
            MediaPlayerService.startService(this.getContext());
            this.mMediaPlayer = MediaPlayerService.getMediaPlayer();
        }

    }

    /**
     * Builds the render list from the settings in the order SurfaceView, TextureView, none, and
     * falls back to SurfaceView when all are off.
     */
    private void initRenders() {
        this.mAllRenders.clear();
        if (this.mSettings.getEnableSurfaceView()) {
            this.mAllRenders.add(1);
        }

        // TextureView exists only from API 14, so it is offered only there.
        if (this.mSettings.getEnableTextureView() && Build.VERSION.SDK_INT >= 14) {
            this.mAllRenders.add(2);
        }

        if (this.mSettings.getEnableNoView()) {
            this.mAllRenders.add(0);
        }

        if (this.mAllRenders.isEmpty()) {
            this.mAllRenders.add(1);
        }

        // mCurrentRenderIndex is 0 after construction, so the first allowed render is used; with
        // only TextureView enabled the view starts with a TextureRender.
        this.mCurrentRender = this.mAllRenders.get(this.mCurrentRenderIndex);
        this.setRender(this.mCurrentRender);
    }

    /**
     * Starts watching for screen on and off, with a listener bound to this view.
     */
    private void initScreenObserver(Context context) {
        this.mScreenObserver = new ScreenObserver(context);
        this.mScreenObserver.startObserve(new ScreenOnListener(this));
    }

    /**
     * Resets the quality buckets and labels, reads settings, sets up the background player and the
     * render view, then creates the overlay and wires its listeners. It runs from every
     * constructor and again from setVideoJjResetState, which is why existing lists are cleared
     * rather than replaced.
     */
    private void initVideoView(Context context) {
        this.mAppContext = context;
        this.mPlayerHandler = new PlayerHandler(this);
        if (this.m240P != null) {
            this.m240P.clear();
        } else {
            this.m240P = new ArrayList<>();
        }

        if (this.m320P != null) {
            this.m320P.clear();
        } else {
            this.m320P = new ArrayList<>();
        }

        if (this.m480P != null) {
            this.m480P.clear();
        } else {
            this.m480P = new ArrayList<>();
        }

        if (this.m720P != null) {
            this.m720P.clear();
        } else {
            this.m720P = new ArrayList<>();
        }

        if (this.m1080P != null) {
            this.m1080P.clear();
        } else {
            this.m1080P = new ArrayList<>();
        }

        if (this.mQualityData != null) {
            this.mQualityData.clear();
        } else {
            this.mQualityData = new ArrayList<>();
        }

        // On the first run mMediaController is still null; after a reset this sends the now empty
        // label list to the controller.
        if (this.mMediaController != null) {
            this.mMediaController.getVideoQuality(this.mQualityData);
        }

        // Settings must exist before initBackground and initRenders, which both read them.
        this.mSettings = new Settings2(this.mAppContext);
        this.initBackground();
        this.initRenders();
        this.mVideoWidth = 0;
        this.mVideoHeight = 0;
        // Added after the render view that initRenders created, so FrameLayout draws the overlay
        // on top of the video.
        this.mIvaLayout = new VenvyIvaLayout(this.mAppContext);
        if (this.mIvaLayout != null) {
            this.mIvaLayout.setCurrentListener(new CurrentListener(this));
        }

        this.mIvaLayout.setOnSendChatListener(new SendChatListener(this));
        this.mIvaLayout.setonShowKeyboardListener(new ShowKeyboardListener(this));
        this.mIvaLayout.setTagClickListener(new TagClickListener(this));
        this.mIvaLayout.setTagDismissListener(new TagDismissListener(this));
        this.mIvaLayout.setOutsideLinkClickClickListener(new OutsideLinkListener(this));
        this.addView(this.mIvaLayout);
        // Focus is taken so onKeyDown receives media keys.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        // -16777216 is 0xFF000000, opaque black, shown wherever the video does not cover the view.
        // Setting a background also makes FrameLayout call onDraw.
        this.setBackgroundColor(-16777216);
        this.requestFocus();
        // A new or reset view starts idle with no pending request.
        this.mCurrentState = 0;
        this.mTargetState = 0;
    }

    /**
     * True once preparation has finished: prepared, playing, paused or completed. Idle, preparing,
     * error or a missing player all count as not ready.
     */
    private boolean isInPlaybackState() {
        return this.mMediaPlayer != null && this.mCurrentState != -1 && this.mCurrentState != 0 && this.mCurrentState != 1;
    }

    /**
     * Plays the bucket for a quality index: 0 is 1080P, 1 is 720P, 2 is 480P, 3 is 320P and 4 is
     * 240P. A single segment is played straight from its URL; several go through writerVideoPath
     * as an ffconcat playlist. An index outside 0 to 4, or an empty bucket, does nothing beyond
     * the playlist deletion. For example, setVideoQuality(2) with three 480P segments writes a
     * three-entry playlist.
     */
    final void loadQuality(Integer quality) {
        // writerVideoPath appends to the playlist file, so the old file is deleted here before a
        // new bucket is written.
        FileUtils2.deletefconcatFile(this.mAppContext);
        if (quality == 0 && this.m1080P.size() != 0) {
            if (this.m1080P.size() == 1) {
                this.mLoadM3u8Video(this.m1080P.get(0).getUrl());
            } else {
                this.writerVideoPath(this.m1080P);
            }
        } else if (quality == 1 && this.m720P.size() != 0) {
            if (this.m720P.size() == 1) {
                this.mLoadM3u8Video(this.m720P.get(0).getUrl());
            } else {
                this.writerVideoPath(this.m720P);
            }
        } else if (quality == 2 && this.m480P.size() != 0) {
            if (this.m480P.size() == 1) {
                this.mLoadM3u8Video(this.m480P.get(0).getUrl());
            } else {
                this.writerVideoPath(this.m480P);
            }
        } else if (quality == 3 && this.m320P.size() != 0) {
            if (this.m320P.size() == 1) {
                this.mLoadM3u8Video(this.m320P.get(0).getUrl());
            } else {
                this.writerVideoPath(this.m320P);
            }
        } else if (quality == 4 && this.m240P.size() != 0) {
            if (this.m240P.size() == 1) {
                this.mLoadM3u8Video(this.m240P.get(0).getUrl());
            } else {
                this.writerVideoPath(this.m240P);
            }
        }

    }

    /**
     * Plays a single stream URL. During a quality switch the position is read before setVideoPath,
     * because openVideo releases the player and getCurrentPosition then returns 0.
     */
    private void mLoadM3u8Video(String url) {
        if (this.getCurrentPosition() != 0L) {
            FileUtils2.deletefconcatFile(this.mAppContext);
        }

        if (this.isModeQuality) {
            this.mSeekToTime = this.getCurrentPosition();
        }

        this.setVideoPath(url);
    }

    /**
     * Asks HttpUtils for the JSON at the URL; the result arrives through the given handler rather
     * than as a return value.
     */
    private void onGetNetJsonHttp(String url, Handler handler) {
        this.mHttpUtils.requestJson(url, handler);
    }

    /**
     * Sorts a parse result into the five buckets. For each bucket the candidate lists are tried in
     * a fixed order, and only the first non-empty one is taken, because every later check needs
     * the bucket still empty. A label is added each time a bucket is filled; a result with only HD
     * and SD lists yields 480P from HD and 320P from SD, with labels ["480P", "320P"]. It then
     * sets the total length, updates the controller and loads the quality chosen by
     * QualityUtils.selectQuality.
     */
    final void onGetParse(VideoSDKParseBean bean) {
        // The title becomes the display name that attachMediaController shows.
        this.mDisplayName = bean.getMsg().getTitle();
        List<VideoSDKParseSDItem> m1080P = this.m1080P;
        List<VideoSDKParseSDItem> m720P = this.m720P;
        List<VideoSDKParseSDItem> m480P = this.m480P;
        List<VideoSDKParseSDItem> m320P = this.m320P;
        List<VideoSDKParseSDItem> m240P = this.m240P;
        List<String> qualityData = this.mQualityData;
        VideoSDKParseSeg segs = bean.getMsg().getSegs();
        // Without segments the buckets stay as they were and the length below becomes 0.
        if (segs != null) {
            List<VideoSDKParseSDItem> mobileM3u8Orignal = segs.getmMobileM3u8Orignal();
            if (m1080P.size() == 0 && mobileM3u8Orignal != null && mobileM3u8Orignal.size() != 0) {
                m1080P.addAll(mobileM3u8Orignal);
                qualityData.add("1080P");
            }

            List<VideoSDKParseSDItem> mobileM3u8Flv1080P = segs.getmMobilem3u8FLV1080P();
            if (m1080P.size() == 0 && mobileM3u8Flv1080P != null && mobileM3u8Flv1080P.size() != 0) {
                m1080P.addAll(mobileM3u8Flv1080P);
                qualityData.add("1080P");
            }

            List<VideoSDKParseSDItem> orignal = segs.getmOrignal();
            if (m1080P.size() == 0 && orignal != null && orignal.size() != 0) {
                m1080P.addAll(orignal);
                qualityData.add("1080P");
            }

            List<VideoSDKParseSDItem> seg1080P = segs.getM1080P();
            if (m1080P.size() == 0 && seg1080P != null && seg1080P.size() != 0) {
                m1080P.addAll(seg1080P);
                qualityData.add("1080P");
            }

            List<VideoSDKParseSDItem> blue = segs.getmBlue();
            if (m1080P.size() == 0 && blue != null && blue.size() != 0) {
                m1080P.addAll(blue);
                qualityData.add("1080P");
            }

            List<VideoSDKParseSDItem> flv1080P = segs.getmFlv1080P();
            if (m1080P.size() == 0 && flv1080P != null && flv1080P.size() != 0) {
                m1080P.addAll(flv1080P);
                qualityData.add("1080P");
            }

            // 720P candidates are tried only after all 1080P candidates. The FLVHD list also
            // appears among the 480P candidates, so it can fill both buckets.
            List<VideoSDKParseSDItem> mobileM3u8720P = segs.getmMobileM3u8720P();
            if (m720P.size() == 0 && mobileM3u8720P != null && mobileM3u8720P.size() != 0) {
                m720P.addAll(mobileM3u8720P);
                qualityData.add("720P");
            }

            List<VideoSDKParseSDItem> mobileM3u8FlvSuperHD = segs.getmMobileM3u8FLVSuperHD();
            if (m720P.size() == 0 && mobileM3u8FlvSuperHD != null && mobileM3u8FlvSuperHD.size() != 0) {
                m720P.addAll(mobileM3u8FlvSuperHD);
                qualityData.add("720P");
            }

            List<VideoSDKParseSDItem> mobileM3u8Flv720P = segs.getmMobilem3u8FLV720P();
            if (m720P.size() == 0 && mobileM3u8Flv720P != null && mobileM3u8Flv720P.size() != 0) {
                m720P.addAll(mobileM3u8Flv720P);
                qualityData.add("720P");
            }

            List<VideoSDKParseSDItem> flvHDFor720P = segs.getmFLVHD();
            if (m720P.size() == 0 && flvHDFor720P != null && flvHDFor720P.size() != 0) {
                m720P.addAll(flvHDFor720P);
                qualityData.add("720P");
            }

            List<VideoSDKParseSDItem> seg720P = segs.getM720P();
            if (m720P.size() == 0 && seg720P != null && seg720P.size() != 0) {
                m720P.addAll(seg720P);
                qualityData.add("720P");
            }

            List<VideoSDKParseSDItem> superHD = segs.getmSuperHD();
            if (m720P.size() == 0 && superHD != null && superHD.size() != 0) {
                m720P.addAll(superHD);
                qualityData.add("720P");
            }

            List<VideoSDKParseSDItem> flv720P = segs.getmFlv720P();
            if (m720P.size() == 0 && flv720P != null && flv720P.size() != 0) {
                m720P.addAll(flv720P);
                qualityData.add("720P");
            }

            // 480P candidates, in priority order.
            List<VideoSDKParseSDItem> mobileM3u8Mp4HD = segs.getmMobileM3u8Mp4HD();
            if (m480P.size() == 0 && mobileM3u8Mp4HD != null && mobileM3u8Mp4HD.size() != 0) {
                m480P.addAll(mobileM3u8Mp4HD);
                qualityData.add("480P");
            }

            List<VideoSDKParseSDItem> mobileM3u8HD = segs.getmMobileM3u8HD();
            if (m480P.size() == 0 && mobileM3u8HD != null && mobileM3u8HD.size() != 0) {
                m480P.addAll(mobileM3u8HD);
                qualityData.add("480P");
            }

            List<VideoSDKParseSDItem> mobileM3u8FlvHD = segs.getmMobilem3u8FLVHD();
            if (m480P.size() == 0 && mobileM3u8FlvHD != null && mobileM3u8FlvHD.size() != 0) {
                m480P.addAll(mobileM3u8FlvHD);
                qualityData.add("480P");
            }

            List<VideoSDKParseSDItem> seg3GpHD = segs.getM3GpHD();
            if (m480P.size() == 0 && seg3GpHD != null && seg3GpHD.size() != 0) {
                m480P.addAll(seg3GpHD);
                qualityData.add("480P");
            }

            List<VideoSDKParseSDItem> hd = segs.getmHD();
            if (m480P.size() == 0 && hd != null && hd.size() != 0) {
                m480P.addAll(hd);
                qualityData.add("480P");
            }

            List<VideoSDKParseSDItem> flvHDFor480P = segs.getmFLVHD();
            if (m480P.size() == 0 && flvHDFor480P != null && flvHDFor480P.size() != 0) {
                m480P.addAll(flvHDFor480P);
                qualityData.add("480P");
            }

            // 320P candidates, in priority order.
            List<VideoSDKParseSDItem> mobileM3u8SD = segs.getmMobileM3u8SD();
            if (m320P.size() == 0 && mobileM3u8SD != null && mobileM3u8SD.size() != 0) {
                m320P.addAll(mobileM3u8SD);
                qualityData.add("320P");
            }

            List<VideoSDKParseSDItem> mobileM3u8FlvSD = segs.getmMobileM3u8FLVSD();
            if (m320P.size() == 0 && mobileM3u8FlvSD != null && mobileM3u8FlvSD.size() != 0) {
                m320P.addAll(mobileM3u8FlvSD);
                qualityData.add("320P");
            }

            List<VideoSDKParseSDItem> sd = segs.getmSD();
            if (m320P.size() == 0 && sd != null && sd.size() != 0) {
                m320P.addAll(sd);
                qualityData.add("320P");
            }

            List<VideoSDKParseSDItem> fluency = segs.getmFluency();
            if (m320P.size() == 0 && fluency != null && fluency.size() != 0) {
                m320P.addAll(fluency);
                qualityData.add("320P");
            }

            List<VideoSDKParseSDItem> flvSD = segs.getmFLVSD();
            if (m320P.size() == 0 && flvSD != null && flvSD.size() != 0) {
                m320P.addAll(flvSD);
                qualityData.add("320P");
            }

            // 240P has a single candidate list.
            List<VideoSDKParseSDItem> speede = segs.getmSpeede();
            if (m240P.size() == 0 && speede != null && speede.size() != 0) {
                m240P.addAll(speede);
                qualityData.add("240P");
            }
        }

        // The total length is taken from the first non-empty segment list in this order.
        VideoSDKParseSeg durationSegs = bean.getMsg().getSegs();
        // The result is stored in mVideoLength. If it stays 0, writerVideoPath adds up the segment
        // seconds itself.
        int videoLength = 0;
        if (durationSegs == null) {
            videoLength = 0;
        } else if (durationSegs.getM1080P() != null && durationSegs.getM1080P().size() > 0) {
            videoLength = QualityUtils.getTotalDuration(durationSegs.getM1080P());
        } else if (durationSegs.getmHD() != null && durationSegs.getmHD().size() > 0) {
            videoLength = QualityUtils.getTotalDuration(durationSegs.getmHD());
        } else if (durationSegs.getmSD() != null && durationSegs.getmSD().size() > 0) {
            videoLength = QualityUtils.getTotalDuration(durationSegs.getmSD());
        } else if (durationSegs.getmSuperHD() != null && durationSegs.getmSuperHD().size() > 0) {
            videoLength = QualityUtils.getTotalDuration(durationSegs.getmSuperHD());
        } else if (durationSegs.getM720P() != null && durationSegs.getM720P().size() > 0) {
            videoLength = QualityUtils.getTotalDuration(durationSegs.getM720P());
        } else if (durationSegs.getmOrignal() != null && durationSegs.getmOrignal().size() > 0) {
            videoLength = QualityUtils.getTotalDuration(durationSegs.getmOrignal());
        } else if (durationSegs.getmSpeede() != null && durationSegs.getmSpeede().size() > 0) {
            videoLength = QualityUtils.getTotalDuration(durationSegs.getmSpeede());
        } else if (durationSegs.getmBlue() != null && durationSegs.getmBlue().size() > 0 || durationSegs.getmFluency() != null && durationSegs.getmFluency().size() > 0) {
            videoLength = QualityUtils.getTotalDuration(durationSegs.getmBlue() != null && durationSegs.getmBlue().size() > 0 ? durationSegs.getmBlue() : durationSegs.getmFluency());
        } else if (durationSegs.getmMp4HD() != null && durationSegs.getmMp4HD().size() > 0 || durationSegs.getmMP4SD() != null && durationSegs.getmMP4SD().size() > 0) {
            videoLength = QualityUtils.getTotalDuration(durationSegs.getmMp4HD() != null && durationSegs.getmMp4HD().size() > 0 ? durationSegs.getmMp4HD() : durationSegs.getmMP4SD());
        } else if (durationSegs.getM3GpHD() != null && durationSegs.getM3GpHD().size() > 0) {
            videoLength = QualityUtils.getTotalDuration(durationSegs.getM3GpHD());
        }

        this.mVideoLength = videoLength;
        // The controller receives the labels filled above.
        if (this.mMediaController != null) {
            this.mMediaController.getVideoQuality(this.mQualityData);
        }

        // The automatic choice goes through loadQuality without setting isModeQuality, so no
        // position is carried over here.
        int quality = QualityUtils.selectQuality(this.m1080P, this.m720P, this.m480P, this.m320P, this.m240P, this.mHighToLow);
        this.loadQuality(quality);
    }

    /**
     * Sorts a network resource list into buckets by how each resolution string ends: "1080",
     * "720", "480", "240" or "320". Only the first URL per bucket is kept, so labels follow input
     * order rather than quality order. Strings ending in 720, 1080 and 720 give 720P then 1080P,
     * and the second 720 entry is dropped. Each item carries only a URL, so loadQuality plays it
     * directly, and mVideoLength is not set here.
     */
    private void onJsonParseHttp(VideoSDKNetRourceBean bean) {
        int size = bean.getUrls().size();
        // An empty URL list leaves the buckets as they are, and the selection below still runs.
        if (size > 0) {
            for(int i = 0; i < size; ++i) {
                VideoSDKNetSourceUrl sourceUrl = (VideoSDKNetSourceUrl)bean.getUrls().get(i);
                VideoSDKParseSDItem item = new VideoSDKParseSDItem();
                String resolution = sourceUrl.getResolution();
                String securityUrl = sourceUrl.getSecurityUrl();
                List<String> qualityData;
                if (resolution.endsWith("1080") && this.m1080P.size() == 0) {
                    item.setUrl(securityUrl);
                    this.m1080P.add(item);
                    qualityData = this.mQualityData;
                    String quality = "1080P";
                    qualityData.add(quality);
                } else if (resolution.endsWith("720") && this.m720P.size() == 0) {
                    item.setUrl(securityUrl);
                    this.m720P.add(item);
                    qualityData = this.mQualityData;
                    String quality = "720P";
                    qualityData.add(quality);
                } else if (resolution.endsWith("480") && this.m480P.size() == 0) {
                    item.setUrl(securityUrl);
                    this.m480P.add(item);
                    qualityData = this.mQualityData;
                    String quality = "480P";
                    qualityData.add(quality);
                } else if (resolution.endsWith("240") && this.m240P.size() == 0) {
                    item.setUrl(securityUrl);
                    this.m240P.add(item);
                    qualityData = this.mQualityData;
                    String quality = "240P";
                    qualityData.add(quality);
                } else if (resolution.endsWith("320") && this.m320P.size() == 0) {
                    item.setUrl(securityUrl);
                    this.m320P.add(item);
                    qualityData = this.mQualityData;
                    String quality = "320P";
                    qualityData.add(quality);
                }
            }
        }

        if (this.mMediaController != null) {
            this.mMediaController.getVideoQuality(this.mQualityData);
        }

        int selectedQuality = QualityUtils.selectQuality(this.m1080P, this.m720P, this.m480P, this.m320P, this.m240P, this.mHighToLow);
        this.loadQuality(selectedQuality);
    }

    /**
     * Reads a resource list from a local JSON file and handles it like a downloaded one. Any
     * exception in parsing, sorting or opening the chosen source sets both states to error, clears
     * mUri and reports code 1 with extra 0 to the error listener.
     */
    private void onReadJsonFile(String path) {
        String json = FileUtils2.readFile(path);

        try {
            VideoSDKNetRourceBean bean = ResultParser.parseNetResource(json);
            this.onJsonParseHttp(bean);
        } catch (Exception e) {
            this.mUri = null;
            this.mCurrentState = -1;
            this.mTargetState = -1;
            this.mErrorListener.onError(this.mMediaPlayer, 1, 0);
        }

    }

    /**
     * Builds a new player for mUri and starts asynchronous preparation, but only once both a URI
     * and a surface holder are present. The old player is released first without clearing
     * mTargetState, so an earlier start or pause request is kept. Audio focus taken here is given
     * up in release and stopPlayback.
     */
    final void openVideo() {
        if (this.mUri != null && this.mSurfaceHolder != null) {
            this.release(false);
            AudioManager audioManager = (AudioManager) this.mAppContext.getSystemService("audio");
            IjkMediaPlayer player = null;
            // 3 is AudioManager.STREAM_MUSIC and 1 is AUDIOFOCUS_GAIN.
            audioManager.requestAudioFocus(null, 3, 1);

            try {
                // The ijk options below apply only when the settings do not ask for the system
                // player. The mediacodec option is written several times, and the last write wins.
                if (!this.mSettings.getUsingSystemPlayer()) {
                    if (this.mUri != null) {
                        player = new IjkMediaPlayer();
                        IjkMediaPlayer.native_setLogLevel(3);
                        // In IjkMediaPlayer, category 4 holds player options and category 2 codec
                        // options; hardware decoding starts off here.
                        player.setOption(4, "mediacodec", 0L);
                        player.setOption(2, "skip_loop_filter", 0L);
                        if (this.mSettings.getUsingMediaCodec()) {
                            player.setOption(4, "mediacodec", 1L);
                            if (this.mSettings.getUsingMediaCodecAutoRotate()) {
                                player.setOption(4, "mediacodec-auto-rotate", 1L);
                            } else {
                                player.setOption(4, "mediacodec-auto-rotate", 0L);
                            }
                        } else {
                            player.setOption(4, "mediacodec", 0L);
                        }

                        if (this.mSettings.getUsingOpenSLES()) {
                            player.setOption(4, "opensles", 1L);
                        } else {
                            player.setOption(4, "opensles", 0L);
                        }

                        String overlayFormat = this.mSettings.getOverlayFormat();
                        // An empty setting falls back to a fixed numeric overlay format.
                        if (TextUtils.isEmpty(overlayFormat)) {
                            player.setOption(4, "overlay-format", 842225234L);
                        } else {
                            player.setOption(4, "overlay-format", overlayFormat);
                        }

                        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                        ((ActivityManager) this.mAppContext.getSystemService("activity")).getMemoryInfo(memoryInfo);
                        // Hardware decoding is forced on when the device prefers MediaCodec or the
                        // system reports low memory, overriding the setting above. With the
                        // setting off and memoryInfo.lowMemory true, mediacodec ends at 1.
                        if (DeviceUtils2.isMediaCodecPreferred() || memoryInfo.lowMemory) {
                            player.setOption(4, "mediacodec", 1L);
                        }

                        // 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU awake during
                        // playback.
                        player.setWakeMode(this.mAppContext, 1);
                        player.setOption(4, "framedrop", 1L);
                        // start-on-prepared makes ijkplayer begin playing as soon as preparation
                        // ends, without a start call.
                        player.setOption(4, "start-on-prepared", 1L);
                        player.setOption(2, "skip_loop_filter", 48L);
                    }

                    this.mMediaPlayer = player;
                }

                // With background play the player is wrapped in TextureMediaPlayer, and the
                // wrapper receives the listeners below.
                if (this.mSettings.getEnableBackgroundPlay()) {
                    this.mMediaPlayer = new TextureMediaPlayer(this.mMediaPlayer);
                }

                // Listeners are attached before setDataSource and prepareAsync, so no callback
                // from preparation comes before they are in place.
                this.mMediaPlayer.setOnPreparedListener(this.mPreparedListener);
                this.mMediaPlayer.setOnVideoSizeChangedListener(this.mSizeChangedListener);
                this.mMediaPlayer.setOnCompletionListener(this.mCompletionListener);
                this.mMediaPlayer.setOnErrorListener(this.mErrorListener);
                this.mMediaPlayer.setOnBufferingUpdateListener(this.mBufferingUpdateListener);
                this.mMediaPlayer.setOnInfoListener(this.mInfoListener);
                this.mMediaPlayer.setOnSeekCompleteListener(this.mSeekCompleteListener);
                this.mCurrentBufferPercentage = 0;
                this.mMediaPlayer.setDataSource(this.mUri.toString());
                IMediaPlayer mediaPlayer = this.mMediaPlayer;
                SurfaceHolder2 surfaceHolder = this.mSurfaceHolder;
                // The surface is bound before preparation so decoded frames have a target.
                this.bindSurfaceHolder(mediaPlayer, surfaceHolder);
                this.mMediaPlayer.setAudioStreamType(3);
                this.mMediaPlayer.setScreenOnWhilePlaying(true);
                this.mMediaPlayer.prepareAsync();
                // The state becomes preparing only after prepareAsync returns without an
                // exception.
                this.mCurrentState = 1;
            } catch (IOException | IllegalArgumentException e) {
                StringBuilder builder = new StringBuilder();
                String message = "Unable to open content: ";
                builder.append(message);
                builder.append(this.mUri);
                Log.w(this.TAG, builder.toString(), e);
                this.mCurrentState = -1;
                this.mTargetState = -1;
                this.mErrorListener.onError(this.mMediaPlayer, 1, 0);
                return;
            } catch (Exception e) {
                StringBuilder builder = new StringBuilder();
                String message = "Unable to open content: ";
                builder.append(message);
                builder.append(this.mUri);
                Log.w(this.TAG, builder.toString(), e);
                this.mCurrentState = -1;
                this.mTargetState = -1;
                this.mErrorListener.onError(this.mMediaPlayer, 1, 0);
                return;
            }
        }

    }

    /**
     * Stores the URI as both the playback source and the save key, optionally loads the saved
     * position, then resolves the source by platform type. Platform 0 sends the URI to the parse
     * service through HttpUtils. Platform 4 fetches JSON when the URI has a scheme such as http,
     * and otherwise reads the URI string as a local file path. Platforms 1, 2, 3 and any others
     * stop after storing the URI.
     */
    private void parseIntent(Uri uri) {
        this.mUri = uri;
        this.mSaveUri = this.mUri;
        if (this.mSavePosExit) {
            String savedPosition = this.getSavePosition();
            // The stored string must parse as an int, or Integer.valueOf throws. A saved "93500"
            // resumes 93.5 seconds in.
            this.mSeekToTime = (long)Integer.valueOf(savedPosition);
        }

        String url = this.mUri.toString();
        int platform = this.mUrlPlatform;
        if (platform == 0) {
            this.mHttpUtils.requestParse(this.mUri.toString(), this.mPlayerHandler, this.mTimestamp);
        } else if (platform != 1) {
            if (platform != 2) {
                if (platform != 3) {
                    if (platform != 4) {
                        return;
                    }

                    if (!TextUtils.isEmpty(this.mUri.getScheme())) {
                        this.onGetNetJsonHttp(url, this.mPlayerHandler);
                    } else {
                        this.onReadJsonFile(this.mUri.toString());
                    }

                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }

    }

    /**
     * Saves the current position under mSaveUri, or 0 once the target state is completed (5), so a
     * finished video starts over next time. Nothing is saved without a player or a save key, which
     * is why onDestroy calls this before stopPlayback.
     */
    private void savePosition() {
        if (this.mMediaPlayer != null && this.mSaveUri != null && this.mTargetState != 5) {
            PreferenceUtils2.put(this.mAppContext, this.mSaveUri.toString(), String.valueOf(this.getCurrentPosition()));
        } else if (this.mMediaPlayer != null && this.mSaveUri != null && this.mTargetState == 5) {
            PreferenceUtils2.put(this.mAppContext, this.mSaveUri.toString(), String.valueOf(0));
        }

    }

    /**
     * Replaces the render view for a render code: 0 removes it, 1 creates a SurfaceRender, 2 a
     * TextureRender, and any other code only logs. A TextureRender is bound straight to the
     * current player and given its video size and sample aspect ratio, without going through
     * openVideo.
     */
    private void setRender(int render) {
        if (render != 0) {
            if (render != 1) {
                if (render != 2) {
                    Log.e(this.TAG, String.format(Locale.getDefault(), "invalid render %d\n", render));
                } else {
                    TextureRender textureRender = new TextureRender(this.getContext());
                    if (this.mMediaPlayer != null) {
                        IMediaPlayer player = this.mMediaPlayer;
                        textureRender.getSurfaceHolder().bindToMediaPlayer(player);
                        textureRender.setVideoSize(this.mMediaPlayer.getVideoWidth(), this.mMediaPlayer.getVideoHeight());
                        textureRender.setVideoSampleAspectRatio(this.mMediaPlayer.getVideoSarNum(), this.mMediaPlayer.getVideoSarDen());
                        textureRender.setAspectRatio(this.mCurrentAspectRatio);
                    }

                    this.setRenderView(textureRender);
                }
            } else {
                SurfaceRender surfaceRender = new SurfaceRender(this.getContext());
                this.setRenderView(surfaceRender);
            }
        } else {
            this.setRenderView(null);
        }

    }

    /**
     * Detaches the player from the old view before removing it, so it stops rendering into a
     * surface that is going away. The new view is then added centred at wrap-content size. It gets
     * the cached aspect ratio, the video size only when both sides are positive, the sample aspect
     * ratio only when both parts are positive, and the shared surface callback. A null view leaves
     * the area empty.
     */
    private void setRenderView(RenderView renderView) {
        if (this.mRenderView != null) {
            if (this.mMediaPlayer != null) {
                this.mMediaPlayer.setDisplay(null);
            }

            View oldView = this.mRenderView.getView();
            this.mRenderView.removeRenderCallback(this.mSHCallback);
            this.mRenderView = null;
            this.removeView(oldView);
        }

        if (renderView == null) {
            return;
        }

        this.mRenderView = renderView;
        renderView.setAspectRatio(this.mCurrentAspectRatio);
        if (this.mVideoWidth > 0 && this.mVideoHeight > 0) {
            renderView.setVideoSize(this.mVideoWidth, this.mVideoHeight);
        }

        if (this.mVideoSarNum > 0 && this.mVideoSarDen > 0) {
            renderView.setVideoSampleAspectRatio(this.mVideoSarNum, this.mVideoSarDen);
        }

        View view = this.mRenderView.getView();
        // -2 is LayoutParams.WRAP_CONTENT and 17 is Gravity.CENTER.
        LayoutParams layoutParams = new LayoutParams(-2, -2, 17);
        view.setLayoutParams(layoutParams);
        this.addView(view);
        this.mRenderView.addRenderCallback(this.mSHCallback);
        renderView.setVideoRotation(this.mVideoRotationDegree);

    }

    private void setVideoURI(Uri uri) {
        this.setVideoURI(uri, null);
    }

    /**
     * Sends a localized loading text to the open-start listener, stores the URI, clears any
     * pending seek and opens the player. If no surface holder exists yet, openVideo returns at
     * once and mUri is kept for a later call.
     */
    private void setVideoURI(Uri uri, Map<String, String> headers) {
        if (this.mOnJjOpenStart != null) {
            OnJjOpenStartListener openStartListener = this.mOnJjOpenStart;
            Context context = this.mAppContext;
            int stringId = ResourceUtils.getStringId(context, "sdk_video_connect_loading_text");
            openStartListener.onJjOpenStart(context.getString(stringId));
        }

        this.mUri = uri;
        this.mHeaders = headers;
        this.mSeekWhenPrepared = 0L;
        this.openVideo();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Screen-on handling: a registered listener replaces the default, which resumes playback.
     */
    final void whenScreenOn() {
        if (this.mScreenOnListener == null) {
            this.start();
        } else {
            this.mScreenOnListener.OnJjScreenOn();
        }

    }

    /**
     * Screen-off handling: a registered listener replaces the default, which pauses.
     */
    final void whenScreenOnOff() {
        if (this.mScreenOffListener == null) {
            this.pause();
        } else {
            this.mScreenOffListener.OnJjScreenOff();
        }

    }

    // Several segments are joined into an ffconcat playlist file; a single segment is played directly.
    private void writerVideoPath(List<VideoSDKParseSDItem> list) {
        // The playlist starts with the ffconcat header line, then a "file <url>" line and a
        // "duration <seconds>" line for each segment. When mVideoLength is 0 the total is built
        // from segment seconds, so 300, 300 and 120 give 720000. A single segment instead sets
        // mVideoLength to its own seconds times 1000.
        String filePrefix = "file ";
        String durationPrefix = "duration ";
        int size = list.size();
        String path = null;
        BufferedWriter bufferedWriter = null;
        FileWriter fileWriter = null;
        // Only lists of two or more segments produce a playlist file.
        if (size > 1) {
            if (this.getCurrentPosition() != 0L) {
                FileUtils2.deletefconcatFile(this.mAppContext);
            }

            FileUtils2.createFfconcatDir(this.mAppContext);
            File file = new File(FileUtils2.getFfconcatFile(this.mAppContext));
            int videoLength = this.mVideoLength;
            boolean addDuration = false;
            // A length found in the parse result is kept; summing happens only when none was
            // found.
            if (videoLength == 0) {
                addDuration = true;
            }

            if (size > 0) {
                for(int i = 0; i < size; ++i) {
                    if (addDuration) {
                        int currentLength = this.mVideoLength;
                        // Seconds are converted with Long.valueOf outside the try block, so a
                        // non-numeric value throws NumberFormatException from this method.
                        long segmentMillis = 1000L * Long.valueOf(list.get(i).getSeconds());
                        this.mVideoLength = (int)((long)currentLength + segmentMillis);
                    }

                    try {
                        // The writer and header are created on the first segment. If opening
                        // fails, the IOException is logged and the next segment tries again.
                        if (fileWriter == null) {
                            fileWriter = new FileWriter(file, true);
                            bufferedWriter = new BufferedWriter(fileWriter);
                            String header = "ffconcat version 1.0";
                            bufferedWriter.write(header);
                            bufferedWriter.newLine();
                        }

                        StringBuilder fileBuilder = new StringBuilder();
                        fileBuilder.append(filePrefix);
                        fileBuilder.append(list.get(i).getUrl());
                        String fileLine = fileBuilder.toString();
                        bufferedWriter.write(fileLine);
                        bufferedWriter.newLine();
                        StringBuilder durationBuilder = new StringBuilder();
                        durationBuilder.append(durationPrefix);
                        durationBuilder.append(list.get(i).getSeconds());
                        String durationLine = durationBuilder.toString();
                        bufferedWriter.write(durationLine);
                        bufferedWriter.newLine();
                        // Each pair is flushed at once, so a later write error still leaves the
                        // earlier entries in the file.
                        bufferedWriter.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                // Both writers are closed only if opening succeeded.
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            path = FileUtils2.getFfconcatFile(this.mAppContext);
        } else if (list.size() > 0) {
            path = list.get(0).getUrl();
            // Seconds must parse as an int here; "95" gives 95000.
            int videoLength = 1000 * Integer.valueOf(list.get(0).getSeconds());
            this.mVideoLength = videoLength;
        }

        // As in mLoadM3u8Video, the position must be read before setVideoPath releases the player.
        if (this.isModeQuality) {
            this.mSeekToTime = this.getCurrentPosition();
        }

        this.setVideoPath(path);
    }

    /**
     * Set to true by every constructor.
     */
    @Override
    public boolean canPause() {
        return this.mCanPause;
    }

    @Override
    public boolean canSeekBackward() {
        return this.mCanSeekBack;
    }

    @Override
    public boolean canSeekForward() {
        return this.mCanSeekForward;
    }

    /**
     * Hands the current player to MediaPlayerService; stopBackgroundPlay clears it again.
     */
    public void enterBackground() {
        MediaPlayerService.setMediaPlayer(this.mMediaPlayer);
    }

    /**
     * Always 0; no session ID is read from the player.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        // Returns 0 without a player, even if an old percentage remains.
        return this.mMediaPlayer != null ? this.mCurrentBufferPercentage : 0;
    }

    /**
     * Player position in milliseconds while in playback state, otherwise 0. The value passes
     * through an int cast on the way.
     */
    @Override
    public long getCurrentPosition() {
        return this.isInPlaybackState() ? (long)((int)this.mMediaPlayer.getCurrentPosition()) : 0L;
    }

    /**
     * While in playback state, returns mVideoLength when positive, otherwise the player's own
     * duration; outside playback state it returns -1. A split video with mVideoLength 720000
     * therefore reports 720000, whatever the player says about the playlist.
     */
    @Override
    public long getDuration() {
        long duration = -1L;
        if (this.mVideoLength != 0) {
            duration = (long)this.mVideoLength;
        }

        if (this.isInPlaybackState()) {
            return duration > 0L ? (long)((int)duration) : (long)((int)this.mMediaPlayer.getDuration());
        } else {
            return -1L;
        }
    }

    /**
     * Seek-bar drag start: the time is kept until getStopTrack, and getIvaCurrentPosition reports
     * 0 until then.
     */
    @Override
    public void getStartTrack(long startTime) {
        this.mSeekBarStartTime = startTime;
    }

    /**
     * Seek-bar drag end: the overlay receives both ends of the drag, then the start time is
     * cleared.
     */
    @Override
    public void getStopTrack(long stopTime) {
        if (this.mIvaLayout != null) {
            this.mIvaLayout.onSeekBarChangePlayerTrack(this.mSeekBarStartTime, stopTime);
        }

        this.mSeekBarStartTime = 0L;
    }

    /**
     * Both sides are set to 0 by initVideoView until a size is stored.
     */
    public int getVideoHeight() {
        return this.mVideoHeight;
    }

    public int getVideoWidth() {
        return this.mVideoWidth;
    }

    /**
     * Forwards to the overlay's onCloseHideChain, the same call that onCloseHideChain below makes.
     */
    @Override
    public void hiddenChain() {
        if (this.mIvaLayout != null) {
            this.mIvaLayout.onCloseHideChain();
        }

    }

    /**
     * Value read from the settings by initBackground.
     */
    public boolean isBackgroundPlayEnabled() {
        return this.mEnableBackgroundPlay;
    }

    /**
     * Requires playback state first, so a preparing player counts as not playing.
     */
    @Override
    public boolean isPlaying() {
        return this.isInPlaybackState() && this.mMediaPlayer.isPlaying();
    }

    /**
     * Screen observation starts on each attach and stops in onDetachedFromWindow or onDestroy.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.mAppContext != null) {
            this.initScreenObserver(this.mAppContext);
        }

    }

    /**
     * This and the onClose and onOpen methods below only forward to the overlay, which exists from
     * initVideoView on.
     */
    public void onCloseCloudbubble() {
        if (this.mIvaLayout != null) {
            this.mIvaLayout.onCloseCloudbubble();
        }

    }

    public void onCloseHideChain() {
        if (this.mIvaLayout != null) {
            this.mIvaLayout.onCloseHideChain();
        }

    }

    public void onCloseShowChain() {
        if (this.mIvaLayout != null) {
            this.mIvaLayout.onCloseShowChain();
        }

    }

    public void onCloseWindmill() {
        if (this.mIvaLayout != null) {
            this.mIvaLayout.onCloseWindmill();
        }

    }

    /**
     * The playlist file is deleted first. The overlay gets the final position and savePosition
     * runs before stopPlayback, because both need the live player and would afterwards see
     * position 0 or no player. The screen observer and the overlay are released last.
     */
    public void onDestroy() {
        if (this.mIvaLayout != null) {
            this.mIvaLayout.onReleasePlayerTrack(this.getCurrentPosition());
        }

        if (this.mAppContext != null) {
            FileUtils2.deletefconcatFile(this.mAppContext);
        }

        this.savePosition();
        this.stopPlayback();
        if (this.mScreenObserver != null) {
            this.mScreenObserver.stopObserve();
            this.mScreenObserver = null;
        }

        if (this.mIvaLayout != null) {
            this.mIvaLayout.onDestroy();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.mScreenObserver != null) {
            this.mScreenObserver.stopObserve();
            this.mScreenObserver = null;
        }
    }

    /**
     * Each draw reports the render view's current width and height to the overlay.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.mIvaLayout != null && this.mRenderView != null) {
            this.mIvaLayout.setVideoRenderView(this.mRenderView.getView().getWidth(), this.mRenderView.getView().getHeight());
        }

    }

    /**
     * Handles keys only in playback state with a controller attached. Back, volume up and down,
     * mute, menu, call and end call (4, 24, 25, 164, 82, 5, 6) always go to the parent. Headset
     * hook (79) and play/pause (85) toggle; play (126) starts only when not playing; stop (86) and
     * pause (127) pause only when playing. These return true even when nothing changed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean inPlaybackState = this.isInPlaybackState();
        boolean isKeyCodeSupported = true;
        if (keyCode == 4 || keyCode == 24 || keyCode == 25 || keyCode == 164 || keyCode == 82 || keyCode == 5 || keyCode == 6) {
            isKeyCodeSupported = false;
        }

        if (inPlaybackState && isKeyCodeSupported && this.mMediaController != null) {
            if (keyCode != 79 && keyCode != 85) {
                if (keyCode != 126) {
                    if (keyCode != 86 && keyCode != 127) {
                        return super.onKeyDown(keyCode, event);
                    }

                    if (this.mMediaPlayer.isPlaying()) {
                        this.pause();
                    }

                    return true;
                }

                if (!this.mMediaPlayer.isPlaying()) {
                    this.start();
                }

                return true;
            } else {
                if (this.mMediaPlayer.isPlaying()) {
                    this.pause();
                } else {
                    this.start();
                }

                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onOpenCloudbubble() {
        if (this.mIvaLayout != null) {
            this.mIvaLayout.onOpenCloudbubble();
        }

    }

    public void onOpenHideChain() {
        if (this.mIvaLayout != null) {
            this.mIvaLayout.onOpenHideChain();
        }

    }

    public void onOpenShowChain() {
        if (this.mIvaLayout != null) {
            this.mIvaLayout.onOpenShowChain();
        }

    }

    public void onOpenWindmill() {
        if (this.mIvaLayout != null) {
            this.mIvaLayout.onInitWindmill();
        }

    }

    /**
     * Touch events are not consumed, so they go on to the parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Trackball events are passed on the same way.
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return false;
    }

    /**
     * On focus loss the position is kept in mSeekToTime, and saved to preferences only when
     * save-on-exit is off.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            if (this.mMediaPlayer != null) {
                this.mSeekToTime = this.getCurrentPosition();
            }

            if (!this.mSavePosExit) {
                this.savePosition();
            }
        }

    }

    /**
     * Pauses only a playing player, marks it paused and reports the position to the overlay. The
     * target state becomes paused in every case.
     */
    @Override
    public void pause() {
        if (this.isInPlaybackState() && this.mMediaPlayer.isPlaying()) {
            this.mMediaPlayer.pause();
            this.mCurrentState = 4;
            this.mIvaLayout.onPausePlayerTrack(this.getCurrentPosition());
        }

        this.mTargetState = 4;
    }

    /**
     * Resets and frees the player and returns to idle. The target state is cleared only when
     * asked, so suspend and openVideo keep it, and audio focus is given up only when a player
     * existed.
     */
    public void release(boolean clearTargetState) {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.reset();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
            this.mCurrentState = 0;
            if (clearTargetState) {
                this.mTargetState = 0;
            }

            AudioManager audioManager = (AudioManager) this.mAppContext.getSystemService("audio");
            audioManager.abandonAudioFocus(null);
        }

    }

    /**
     * Only detaches the display; the player keeps its state and position.
     */
    public void releaseWithoutStop() {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.setDisplay(null);
        }

    }

    /**
     * Reopens the current URI from scratch through openVideo, releasing any previous player first.
     */
    public void resume() {
        this.openVideo();
    }

    /**
     * The float is truncated to an index into s_allAspectRatio, so only 0 to 4 are valid; 4.7
     * selects the last code. The render view is rebuilt with the new ratio and added last, so the
     * controller and overlay are raised above it again.
     */
    @Override
    public void scale(float aspectRatioIndex) {
        this.mScale = true;
        this.mCurrentAspectRatio = s_allAspectRatio[(int)aspectRatioIndex];
        this.setRender(this.mCurrentRender);
        if (this.mMediaController != null) {
            this.bringChildToFront(this.mMediaController);
        }

        if (this.mIvaLayout != null) {
            this.bringChildToFront(this.mIvaLayout);
        }

    }

    /**
     * Seeks at once when ready and clears any pending value; otherwise stores the position for
     * later.
     */
    @Override
    public void seekTo(long msec) {
        if (this.isInPlaybackState()) {
            this.mMediaPlayer.seekTo(msec);
            this.mSeekWhenPrepared = 0L;
        } else {
            this.mSeekWhenPrepared = msec;
        }

    }

    public void setJjToFront(ViewGroup group) {
        // Raises this view above its siblings in the given group.
        group.bringChildToFront(this);
    }

    /**
     * The previous indicator is hidden (8 is View.GONE) before the new one is stored.
     */
    public void setMediaBufferingView(View bufferingIndicator) {
        if (this.mMediaBufferingIndicator != null) {
            this.mMediaBufferingIndicator.setVisibility(8);
        }

        this.mMediaBufferingIndicator = bufferingIndicator;
    }

    public void setMediaCodecEnabled(boolean enabled) {
    }

    /**
     * Registers this view as the controller's hidden-chain and seek-bar listener; a null
     * controller throws here.
     */
    public void setMediaController(MediaController2 mediaController) {
        this.mMediaController = mediaController;
        this.mMediaController.setHiddenChainListener(this);
        this.mMediaController.setBarChangeListener(this);
    }

    public void setMediaControllerSize(int width, int height) {
    }

    public void setOnJjBufferComplete(OnJjBufferCompleteListener listener) {
        this.mBufferCompleteListener = listener;
    }

    public void setOnJjBufferStart(OnJjBufferStartListener listener) {
        this.mBufferStartListener = listener;
    }

    public void setOnJjBufferingUpdateListener(OnJjBufferingUpdateListener listener) {
        this.mOnJjBufferingUpdateListener = listener;
    }

    public void setOnJjCompletionListener(OnJjCompletionListener listener) {
        this.mOnJjCompletionListener = listener;
    }

    public void setOnJjOpenFailedListener(OnJjOnOpenFailedListener listener) {
        this.mOnJjErrorListener = listener;
    }

    public void setOnJjOpenStart(OnJjOpenStartListener listener) {
        this.mOnJjOpenStart = listener;
    }

    public void setOnJjOpenSuccess(OnJjOpenSuccessListener listener) {
        this.mOnJjOpenSuccess = listener;
    }

    public void setOnJjOutsideLinkClickListener(OnJjOutsideLinkClickListener listener) {
        this.mOutsideLinkClickListener = listener;
    }

    public void setOnJjSeekCompleteListener(OnJjSeekCompleteListener listener) {
        this.mOnJjSeekCompleteListener = listener;
    }

    public void setOnScreenOffListener(OnJjScreenOffListener listener) {
        this.mScreenOffListener = listener;
    }

    public void setOnScreenOnListener(OnJjScreenOnListener listener) {
        this.mScreenOnListener = listener;
    }

    /**
     * Requires that an app key and page name were set and that the page name equals the app's
     * package name; otherwise a short toast asks for the correct key or package name. On success
     * it builds HttpUtils from the key and its Base64 form, passes key and page name to the
     * overlay, and resolves the URI through parseIntent.
     */
    public void setResourceVideo(Uri uri) {
        this.mStartIva = false;
        String packageName = this.mAppContext.getPackageName();
        String message;
        if (!TextUtils.isEmpty(this.mAppKey) && !TextUtils.isEmpty(this.mPageName)) {
            if (!TextUtils.isEmpty(packageName) && packageName.equals(this.mPageName)) {
                String appKey = this.mAppKey;
                int flags = 2;
                // Flag 2 is Base64.NO_WRAP, so the encoded key has no line breaks; the key bytes
                // use the platform default charset.
                String base64AppKey = Base64.encodeToString(appKey.getBytes(), flags);
                this.mBase64AppKey = base64AppKey;
                String key = this.mAppKey;
                String encodedKey = this.mBase64AppKey;
                String pageName = this.mPageName;
                this.mHttpUtils = new HttpUtils(key, encodedKey, pageName);
                if (this.mIvaLayout != null) {
                    this.mIvaLayout.setVenvyKey(this.mAppKey);
                    this.mIvaLayout.setVenvyPageName(this.mPageName);
                    this.mIvaLayout.setUserRenderView(true);
                }

                this.parseIntent(uri);
            } else {
                message = "请填写正确的包名";
                Toast.makeText(this.mAppContext, message, 0).show();
            }
        } else {
            message = "请填写正确的key或包名";
            Toast.makeText(this.mAppContext, message, 0).show();
        }

    }

    /**
     * Null or empty strings are ignored.
     */
    public void setResourceVideo(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            this.setResourceVideo(uri);
        }

    }

    /**
     * Surrounding whitespace is trimmed; a null key throws.
     */
    public void setVideoJjAppKey(String appKey) {
        this.mAppKey = appKey.trim();
    }

    public void setVideoJjPageName(String pageName) {
        this.mPageName = pageName.trim();
    }

    /**
     * Returns the view to a freshly built state for a new video. It releases the player, removes
     * every child including the overlay and render view, clears the title, save key and resume
     * position, then reruns initVideoView to rebuild them. App key, page name and platform type
     * are kept.
     */
    public void setVideoJjResetState() {
        if (this.mMediaPlayer != null) {
            this.release(true);
        }

        this.removeAllViews();
        if (!TextUtils.isEmpty(this.mDisplayName)) {
            this.mDisplayName = null;
        }

        if (this.mSaveUri != null) {
            this.mSaveUri = null;
        }

        if (this.mSeekToTime != 0L) {
            this.mSeekToTime = 0L;
        }

        // Cleared so the next video does not carry over a position from a quality switch.
        this.isModeQuality = false;
        this.initVideoView(this.mAppContext);
    }

    public void setVideoJjSaveExitTime(boolean savePosExit) {
        this.mSavePosExit = savePosExit;
    }

    /**
     * Position for the next opening, on the same scale as getCurrentPosition.
     */
    public void setVideoJjSeekToTime(long seekToTime) {
        this.mSeekToTime = seekToTime;
    }

    public void setVideoJjTitle(String title) {
        this.mDisplayName = title.trim();
    }

    /**
     * Stored for parseIntent and attachMediaController, and passed on to the overlay.
     */
    public void setVideoJjType(int urlPlatform) {
        this.mUrlPlatform = urlPlatform;
        if (this.mIvaLayout != null) {
            this.mIvaLayout.setVideoType(urlPlatform);
        }

    }

    /**
     * Any string is parsed as a URI, including a local playlist path from writerVideoPath.
     */
    public void setVideoPath(String path) {
        this.setVideoURI(Uri.parse(path), null);
    }

    /**
     * Marks a manual switch, so the current position is carried over, then loads the chosen
     * bucket.
     */
    @Override
    public void setVideoQuality(int quality) {
        this.isModeQuality = true;
        this.loadQuality(quality);
    }

    public void setVideoQualityHighToLow(boolean highToLow) {
        this.mHighToLow = highToLow;
    }

    @Override
    public void showChain() {
        if (this.mIvaLayout != null) {
            this.mIvaLayout.onOpenHideChain();
        }

    }

    /**
     * Starts only a ready player, marks it playing and reports the position to the overlay. The
     * target state becomes playing in every case, even during preparation.
     */
    @Override
    public void start() {
        if (this.isInPlaybackState()) {
            this.mMediaPlayer.start();
            this.mCurrentState = 3;
            this.mIvaLayout.onStartPlayerTrack(this.getCurrentPosition());
        }

        this.mTargetState = 3;
    }

    /**
     * Starts the overlay's own activity, separate from playback.
     */
    public void startIva() {
        if (this.mIvaLayout != null) {
            this.mIvaLayout.start();
        }

    }

    /**
     * Clears the player held by MediaPlayerService.
     */
    public void stopBackgroundPlay() {
        MediaPlayerService.setMediaPlayer((IMediaPlayer)null);
    }

    public void stopIva() {
        if (this.mIvaLayout != null) {
            this.mIvaLayout.stop();
        }

    }

    /**
     * Unlike release, stops the player before freeing it and always clears the target state.
     */
    public void stopPlayback() {
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.stop();
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
            this.mCurrentState = 0;
            this.mTargetState = 0;
            AudioManager audioManager = (AudioManager) this.mAppContext.getSystemService("audio");
            audioManager.abandonAudioFocus(null);
        }

    }

    /**
     * Frees the player but keeps the target state for a later resume.
     */
    public void suspend() {
        this.release(false);
    }

    /**
     * Steps through s_allAspectRatio and wraps round; with five codes, index 4 goes back to 0. The
     * new code is applied to the current render view and returned.
     */
    public int toggleAspectRatio() {
        ++this.mCurrentAspectRatioIndex;
        int index = this.mCurrentAspectRatioIndex;
        int length = s_allAspectRatio.length;
        index %= length;
        this.mCurrentAspectRatioIndex = index;
        int aspectRatio = s_allAspectRatio[this.mCurrentAspectRatioIndex];
        this.mCurrentAspectRatio = aspectRatio;
        if (this.mRenderView != null) {
            this.mRenderView.setAspectRatio(this.mCurrentAspectRatio);
        }

        return this.mCurrentAspectRatio;
    }

    /**
     * Steps through mAllRenders and wraps round, rebuilding the render view. With [1, 2] at index
     * 1, the next render is 1.
     */
    public int toggleRender() {
        ++this.mCurrentRenderIndex;
        int index = this.mCurrentRenderIndex;
        int count = this.mAllRenders.size();
        this.mCurrentRenderIndex = index % count;
        int render = this.mAllRenders.get(this.mCurrentRenderIndex);
        this.mCurrentRender = render;
        this.setRender(this.mCurrentRender);
        return this.mCurrentRender;
    }
}
