/*
 * Rotating one-line notice banner: a TextSwitcher shows one promotion at a time, using TextViews
 * built by makeView. A Handler message advances it every 3 seconds while there are at least two
 * notices. startNotice resets the cursor, cancels pending messages and posts the list.
 * handleMessage stores the list, shows the next entry and schedules the next message. detachView
 * stops the rotation, and taps on a notice or on the "more" text are passed to the Callback.
 */
package com.normelin.ui.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.home.PromotionFysNewResponse;

import java.util.ArrayList;
import java.util.List;

public class TakeAwayHomeNoticeView extends FrameLayout implements ViewSwitcher.ViewFactory {

    private TextSwitcher textSwitcher;
    private static final int CHANGE_NOTICE_TEXT = 0;
    /**
     * 公告更多素材
     */
    private String moreUrl = "";
    /**
     * 公告数组游标
     */
    private int stId = 0;
    /**
     * 公告内容
     */
    private List<PromotionFysNewResponse.DatasBean> noticeList;
    private Callback callback;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so
     * changeText runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == CHANGE_NOTICE_TEXT){
                // A message without obj keeps the current list; only startNotice sends a list
                // along.
                if(msg.obj != null){
                    noticeList = (List<PromotionFysNewResponse.DatasBean>) msg.obj;
                }
                changeText();
                // With zero or one notice no further message is queued, so the text stays fixed
                // until startNotice runs again.
                if(noticeList!=null && noticeList.size()>1) {
                    mHandler.sendEmptyMessageDelayed(CHANGE_NOTICE_TEXT, 3000);
                }
            }
            super.handleMessage(msg);
        }
    };


    public TakeAwayHomeNoticeView(Context context) {
        super(context);
        initView();
    }

    public TakeAwayHomeNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TakeAwayHomeNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.layout_takeaway_home_notice_view, null);
        textSwitcher = (TextSwitcher) view.findViewById(R.id.textSwitcher);
        textSwitcher.setFactory(this);
        textSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.switch_in));
        textSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(),
                R.anim.switch_out));
        TextView textMore = (TextView) view.findViewById(R.id.textMore);
        textMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.clickMore(moreUrl);
                }
            }
        });
        this.addView(view);
    }

    public void startNotice(List<PromotionFysNewResponse.DatasBean> noticeList){
        // changeText advances the cursor before showing anything, so after this reset the first
        // notice shown is index 1 when there are several; with 3 notices the order is 1, 2, 0, 1
        // and so on.
        stId = 0;
        // Clearing pending messages keeps repeated calls from running two 3-second chains at once.
        mHandler.removeCallbacksAndMessages(null);
        Message msg = mHandler.obtainMessage(CHANGE_NOTICE_TEXT);
        msg.obj = noticeList;
        msg.sendToTarget();
    }

    public void detachView(){
        stId = 0;
        // Without this, each handled message queues the next and the rotation keeps running.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void setNoticeList(List<PromotionFysNewResponse.DatasBean> noticeList) {
        if (this.noticeList == null) {
            this.noticeList = new ArrayList<>();
        }
        // noticeList ends up as the passed reference, null included; nothing is redrawn until the
        // next message is handled.
        this.noticeList = noticeList;
    }

    public List<PromotionFysNewResponse.DatasBean> getNoticeList() {
        if (noticeList == null) {
            noticeList = new ArrayList<>();
        }
        return noticeList;
    }

    private void changeText() {
        if (noticeList != null&&noticeList.size() > 0) {
            // Advances from the current stId, so the cursor changes even when the list has one
            // entry, in which case next returns 0.
            stId = next();
            // An empty promotion clears the text, so the text on screen always matches the
            // cursor.
            if (stId < noticeList.size()) {
                textSwitcher.setText(noticeList.get(stId).getPromotion());
            }
        } else {
            // Shown when there is no list or it is empty.
            textSwitcher.setText("暂无公告");
        }
    }

    private int next() {
        if (noticeList == null || noticeList.size() == 0) {
            return  0;
        } else {
            // Wraps past the end: with 3 notices and stId 2, temp is 3 and the result is 3 - 3 =
            // 0.
            int temp = stId + 1;
            if (temp > noticeList.size() - 1) {
                return temp - noticeList.size();
            } else {
                return temp;
            }
        }
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams
                .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(layoutParams);

        // Initial text is set only if a list with content already exists when the switcher asks
        // for a new view.
        if (noticeList != null && noticeList.size() > 0 && !TextUtils.isEmpty(noticeList
                .get(stId).getPromotion())) {
            textView.setText(noticeList.get(stId).getPromotion());
        }
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // stId is read at tap time, so the tap reports the notice that is current then.
                // Notices with an empty url are not reported.
                if (noticeList != null && stId < noticeList.size() && !TextUtils.isEmpty
                        (noticeList.get(stId).getUrl())) {
                    if (callback != null) {
                        callback.clickNotice(noticeList.get(stId));
                    }
                }

            }
        });
        return textView;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void clickMore(String moreUrl);
        void clickNotice(PromotionFysNewResponse.DatasBean datasBean);
    }
}
