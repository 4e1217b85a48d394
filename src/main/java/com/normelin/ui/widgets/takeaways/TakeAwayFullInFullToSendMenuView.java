/*
 * A three-tab menu bar. Clicking one of three inflated tab containers selects it: its bottom
 * indicator is shown, its label gets COLOR_SELECT and the others COLOR_UNSELECT, and then the
 * matching Callback method is called. mCurrentItem holds the selected index (0 left, 1 middle, 2
 * right). It starts at -1, so no tab is highlighted and no callback fires until the first click.
 * Setters relabel the tabs and getters expose their TextViews; the Callback is optional and can be
 * set at any time before clicks.
 */
package com.normelin.ui.widgets.takeaways;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

/**
 * 三个选项的菜单栏, 选中项文字高亮并显示底部指示条
 */
public class TakeAwayFullInFullToSendMenuView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout mToStartRL;
    private RelativeLayout mPlayRL;
    private RelativeLayout mOverRL;

    private TextView mToStartTV;
    private TextView mPlayTV;
    private TextView mOverTV;

    private View      mToStartView;
    private View      mPlayView;
    private View      mOverView;

    /**
     * Opaque ARGB label colors that switchItem applies to the selected and unselected tabs.
     */
    private static final int COLOR_SELECT   = 0xFFFF3C29;
    private static final int COLOR_UNSELECT = 0xFF666666;
    /**
     * -1 means no tab is selected yet; switchItem compares against this value to ignore repeat
     * clicks.
     */
    private              int mCurrentItem   = -1;

    private Callback mCallback;

    public TakeAwayFullInFullToSendMenuView(Context context) {
        super(context);
        initViews();
    }

    public TakeAwayFullInFullToSendMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TakeAwayFullInFullToSendMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void initViews() {
        // Inflated with no parent, so the layout's root params are dropped; addView supplies full
        // width and wrap-content height instead.
        View rootView = View.inflate(getContext(), R.layout.layout_take_away_full_in_full_to_send_menu, null);
        addView(rootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mToStartRL = (RelativeLayout) rootView.findViewById(R.id.rl_menu_to_start);
        mPlayRL = (RelativeLayout) rootView.findViewById(R.id.rl_menu_play);
        mOverRL = (RelativeLayout) rootView.findViewById(R.id.rl_menu_over);

        mToStartTV = (TextView) rootView.findViewById(R.id.tv_menu_to_start);
        mPlayTV = (TextView) rootView.findViewById(R.id.tv_menu_play);
        mOverTV = (TextView) rootView.findViewById(R.id.tv_menu_over);

        mToStartView = rootView.findViewById(R.id.view_menu_to_start_bottom);
        mPlayView = rootView.findViewById(R.id.view_menu_play_bottom);
        mOverView = rootView.findViewById(R.id.view_menu_over_bottom);

        mToStartRL.setOnClickListener(this);
        mPlayRL.setOnClickListener(this);
        mOverRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_menu_to_start) {
            // Each container maps to a fixed index that switchItem uses to pick the indicator, the
            // label colors and the callback.
            switchItem(0);
        } else if (id == R.id.rl_menu_play) {
            switchItem(1);
        } else if (id == R.id.rl_menu_over) {
            switchItem(2);
        }
    }

    private void switchItem(int position) {
        // Clicking the tab that is already selected does nothing, so each callback fires only when
        // the selection changes.
        if (mCurrentItem == position) {
            return;
        }
        mCurrentItem = position;
        switch (position) {
            // Each case shows exactly one indicator and colors exactly one label as selected, then
            // notifies the callback after the UI is updated.
            case 0:
                mToStartView.setVisibility(View.VISIBLE);
                mPlayView.setVisibility(View.GONE);
                mOverView.setVisibility(View.GONE);

                mToStartTV.setTextColor(COLOR_SELECT);
                mPlayTV.setTextColor(COLOR_UNSELECT);
                mOverTV.setTextColor(COLOR_UNSELECT);

                // A null callback is allowed; the tab still switches visually.
                if (mCallback != null) {
                    mCallback.onToStartClick();
                }

                break;
            case 1:
                mToStartView.setVisibility(View.GONE);
                mPlayView.setVisibility(View.VISIBLE);
                mOverView.setVisibility(View.GONE);

                mToStartTV.setTextColor(COLOR_UNSELECT);
                mPlayTV.setTextColor(COLOR_SELECT);
                mOverTV.setTextColor(COLOR_UNSELECT);

                if (mCallback != null) {
                    mCallback.onPlayClick();
                }

                break;
            case 2:
                mToStartView.setVisibility(View.GONE);
                mPlayView.setVisibility(View.GONE);
                mOverView.setVisibility(View.VISIBLE);

                mToStartTV.setTextColor(COLOR_UNSELECT);
                mPlayTV.setTextColor(COLOR_UNSELECT);
                mOverTV.setTextColor(COLOR_SELECT);

                if (mCallback != null) {
                    mCallback.onOverClick();
                }

                break;
        }
    }

    public void setLeftText(String leftText) {
        // Text for which AppTools.isEmpty is true is ignored and the current label is kept;
        // setMiddleText and setRightText follow the same rule.
        if (!AppTools.isEmpty(leftText)) {
            mToStartTV.setText(leftText);
        }
    }

    /**
     * Callers can style the returned views, but switchItem overwrites their text color on each
     * selection change.
     */
    public TextView getStartTv() {
        return mToStartTV;
    }

    public void setMiddleText(String middleText) {
        if (!AppTools.isEmpty(middleText)) {
            mPlayTV.setText(middleText);
        }
    }

    public TextView getPlayTv() {
        return mPlayTV;
    }

    public void setRightText(String rightText) {
        if (!AppTools.isEmpty(rightText)) {
            mOverTV.setText(rightText);
        }
    }

    public TextView getOverTv() {
        return mOverTV;
    }

    /**
     * Notified after a tab becomes selected, with one method per tab from left to right.
     */
    public interface Callback {
        void onToStartClick();

        void onPlayClick();

        void onOverClick();
    }
}
