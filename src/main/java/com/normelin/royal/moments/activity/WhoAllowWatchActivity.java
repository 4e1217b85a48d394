/*
 * Lets the user pick one of four moment-visibility modes (0 to 3) and, for modes 2 and 3, a list
 * of friends. The starting mode comes from the launching intent, and each row click updates
 * `permissions` and the two expand flags, then calls `showPermission` to redraw check marks,
 * expandable rows and hint texts from that shared state. Tapping an expanded row opens
 * `WXFriendSelectActivity`, and its result replaces the matching friend list. The right-hand
 * top-bar text posts the chosen mode, plus the list for modes 2 and 3, on the event bus and closes
 * the screen.
 */
package com.normelin.royal.moments.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal.bean.FriendsModel;
import com.normelin.royal.chat.ChatBaseActivity;
import com.normelin.royal.chat.view.ChatTopView;
import com.normelin.royal_home.R;
import com.elsabex.MBaseEvent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 谁可以看与谁不能看的实现类
 *
 */

public class WhoAllowWatchActivity extends ChatBaseActivity implements View.OnClickListener {

    private ChatTopView mChatTopView;

    private RelativeLayout mOpenLayout;
    private ImageView mOpenCheckIV;
    private RelativeLayout mPrivateLayout;
    private ImageView mPrivateCheckIV;
    private RelativeLayout mPartOpenLayout;
    private ImageView mPartOpenCheckIV;
    private RelativeLayout mPartOpenContentLayout;
    private TextView mPartOpenHintTV;
    private RelativeLayout mPartPrivateLayout;
    private ImageView mPartPrivateCheckIV;
    private RelativeLayout mPartPrivateContentLayout;
    private TextView mPartPrivatehintTV;

    /**
     * Extra key written by `obtainIntent` and read back in `onCreate`, so both sides must use this
     * constant.
     */
    private static final String PERMISSIONS = "permissions";
    /**
     * Distinct request codes tell `onActivityResult` which of the two friend lists a picker result
     * belongs to.
     */
    private static final int PART_OPEN_SELECT_REQUEST_CODE = 100;
    private static final int PART_PRIVATE_SELECT_REQUEST_CODE = 101;

    /**
     * Current mode: 0 and 1 have no friend list, 2 uses `partOpenFriendsModelList`, 3 uses
     * `partPrivateFriendsModelList`; any other value makes `showPermission` change nothing.
     */
    private int permissions = 0;

    /**
     * Callers pass the mode to preselect; if the extra is missing, `onCreate` falls back to 0.
     */
    public static Intent obtainIntent(Context mContext, int permissions) {
        Intent mIntent = new Intent(mContext, WhoAllowWatchActivity.class);
        mIntent.putExtra(PERMISSIONS, permissions);
        return mIntent;
    }

    /**
     * Control whether the friend-picker row under mode 2 or mode 3 is shown; every click branch
     * clears or toggles them so at most one is true afterwards.
     */
    private boolean isExpandOpen = false;
    private boolean isExpandPrivate = false;

    /**
     * Hold the friends chosen for modes 2 and 3; they are created at the end of `onCreate`, after
     * the first `showPermission` call, which is why that method null-checks them.
     */
    private ArrayList<FriendsModel> partOpenFriendsModelList;
    private ArrayList<FriendsModel> partPrivateFriendsModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_who_allow_watch_layout);

        permissions = getIntent().getIntExtra(PERMISSIONS, 0);
        mChatTopView = (ChatTopView) findViewById(R.id.topbar);
        mOpenLayout = (RelativeLayout) findViewById(R.id.open_layout);
        mOpenCheckIV = (ImageView) findViewById(R.id.open_check);
        mPrivateLayout = (RelativeLayout) findViewById(R.id.private_layout);
        mPrivateCheckIV = (ImageView) findViewById(R.id.private_check);
        mPartOpenLayout = (RelativeLayout) findViewById(R.id.part_open_layout);
        mPartOpenCheckIV = (ImageView) findViewById(R.id.part_open_check);
        mPartOpenContentLayout = (RelativeLayout) findViewById(R.id.part_open_content_layout);
        mPartOpenHintTV = (TextView) findViewById(R.id.part_open_content_hint);
        mPartPrivateLayout = (RelativeLayout) findViewById(R.id.part_private_layout);
        mPartPrivateCheckIV = (ImageView) findViewById(R.id.part_private_check);
        mPartPrivateContentLayout = (RelativeLayout) findViewById(R.id.part_private_content_layout);
        mPartPrivatehintTV = (TextView) findViewById(R.id.part_private_content_hint);

        mOpenLayout.setOnClickListener(this);
        mPrivateLayout.setOnClickListener(this);
        mPartOpenLayout.setOnClickListener(this);
        mPartPrivateLayout.setOnClickListener(this);
        mPartPrivateContentLayout.setOnClickListener(this);
        mPartOpenContentLayout.setOnClickListener(this);

        // The top bar's right text acts as the confirm button, wired to `confirmClickListener`.
        mChatTopView.setRightTextVisibility(View.VISIBLE);
        mChatTopView.setRightText("完成");
        mChatTopView.setRightTextColor(Color.parseColor("#04bc0e"));
        mChatTopView.getRightTextView().setOnClickListener(confirmClickListener);

        // Runs before the friend lists exist, so a starting mode of 2 or 3 relies on the null
        // checks to show the default hint.
        showPermission();

        partOpenFriendsModelList = new ArrayList<FriendsModel>();
        partPrivateFriendsModelList = new ArrayList<FriendsModel>();
    }

    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The mode is sent as a string, e.g. mode 2 becomes "2".
            MBaseEvent mbaseEvent = new MBaseEvent("key_select_permission", permissions + "");
            // Only modes 2 and 3 attach a list; for 0 and 1 `args` is left untouched.
            if (permissions == 2) {
                mbaseEvent.args = partOpenFriendsModelList;
            } else if (permissions == 3) {
                mbaseEvent.args = partPrivateFriendsModelList;
            }
            // Subscribers must listen on this exact tag to receive the selection.
            EventBus.getDefault().post(mbaseEvent, "mbase_event_tag_select_permission");
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.open_layout) {
            permissions = 0;
            isExpandOpen = false;
            isExpandPrivate = false;
            showPermission();
        } else if (resId == R.id.private_layout) {
            permissions = 1;
            isExpandOpen = false;
            isExpandPrivate = false;
            showPermission();
        } else if (resId == R.id.part_open_layout) {
            permissions = 2;
            // Tapping the mode-2 row twice selects it and expands its picker row, then collapses
            // it: false becomes true, then false, while the mode stays 2.
            isExpandOpen = isExpandOpen ? false : true;
            isExpandPrivate = false;
            showPermission();
        } else if (resId == R.id.part_private_layout) {
            permissions = 3;
            isExpandOpen = false;
            isExpandPrivate = isExpandPrivate ? false : true;
            showPermission();
        } else if (resId == R.id.part_open_content_layout) {
            // The current list is handed to the picker; the chosen friends come back through
            // `onActivityResult` with code 100.
            startActivityForResult(WXFriendSelectActivity.obtainIntent(this, partOpenFriendsModelList), PART_OPEN_SELECT_REQUEST_CODE);
        } else if (resId == R.id.part_private_content_layout) {
            startActivityForResult(WXFriendSelectActivity.obtainIntent(this, partPrivateFriendsModelList), PART_PRIVATE_SELECT_REQUEST_CODE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed pick leaves both lists as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PART_OPEN_SELECT_REQUEST_CODE) {
            // The picker returns its selection under the "friends" extra; the list is cleared and
            // refilled in place, so the object posted later is the same instance.
            ArrayList<FriendsModel> list = intent.getParcelableArrayListExtra("friends");
            partOpenFriendsModelList.clear();
            partOpenFriendsModelList.addAll(list);
            showPermission();
        } else if (requestCode == PART_PRIVATE_SELECT_REQUEST_CODE) {
            ArrayList<FriendsModel> list = intent.getParcelableArrayListExtra("friends");
            partPrivateFriendsModelList.clear();
            partPrivateFriendsModelList.addAll(list);
            showPermission();
        }
    }

    /**
     * Joins names with a bare comma, e.g. names A, B, C give "A,B,C"; an empty list gives "".
     */
    private String getFriendName(List<FriendsModel> list) {
        StringBuffer buffer = new StringBuffer();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            FriendsModel model = list.get(i);
            if (i == 0) {
                buffer.append(model.getName());
            } else {
                buffer.append("," + model.getName());
            }
        }

        return buffer.toString();
    }

    /**
     * Shows exactly one check mark for modes 0 to 3; the hint text is refreshed only for the
     * active mode 2 or 3, and that mode hides the other mode's picker row.
     */
    private void showPermission() {
        if (permissions == 0) {
            mOpenCheckIV.setVisibility(View.VISIBLE);
            mPrivateCheckIV.setVisibility(View.INVISIBLE);
            mPartOpenCheckIV.setVisibility(View.INVISIBLE);
            mPartPrivateCheckIV.setVisibility(View.INVISIBLE);
            mPartOpenContentLayout.setVisibility(isExpandOpen ? View.VISIBLE : View.GONE);
            mPartPrivateContentLayout.setVisibility(isExpandPrivate ? View.VISIBLE : View.GONE);
        } else if (permissions == 1) {
            mOpenCheckIV.setVisibility(View.INVISIBLE);
            mPrivateCheckIV.setVisibility(View.VISIBLE);
            mPartOpenCheckIV.setVisibility(View.INVISIBLE);
            mPartPrivateCheckIV.setVisibility(View.INVISIBLE);
            mPartOpenContentLayout.setVisibility(isExpandOpen ? View.VISIBLE : View.GONE);
            mPartPrivateContentLayout.setVisibility(isExpandPrivate ? View.VISIBLE : View.GONE);
        } else if (permissions == 2) {
            mOpenCheckIV.setVisibility(View.INVISIBLE);
            mPrivateCheckIV.setVisibility(View.INVISIBLE);
            mPartOpenCheckIV.setVisibility(View.VISIBLE);
            mPartPrivateCheckIV.setVisibility(View.INVISIBLE);
            mPartOpenContentLayout.setVisibility(isExpandOpen ? View.VISIBLE : View.GONE);
            // With no friends chosen yet, the default hint text is shown instead of names.
            mPartOpenHintTV.setText(partOpenFriendsModelList != null && partOpenFriendsModelList.size() > 0 ? getFriendName(partOpenFriendsModelList) : "选中的朋友可见");
            mPartPrivateContentLayout.setVisibility(View.GONE);
        } else if (permissions == 3) {
            mOpenCheckIV.setVisibility(View.INVISIBLE);
            mPrivateCheckIV.setVisibility(View.INVISIBLE);
            mPartOpenCheckIV.setVisibility(View.INVISIBLE);
            mPartPrivateCheckIV.setVisibility(View.VISIBLE);
            mPartPrivatehintTV.setText(partPrivateFriendsModelList != null && partPrivateFriendsModelList.size() > 0 ? getFriendName(partPrivateFriendsModelList) : "选中的朋友不可见");
            mPartOpenContentLayout.setVisibility(View.GONE);
            mPartPrivateContentLayout.setVisibility(isExpandPrivate ? View.VISIBLE : View.GONE);
        }
    }
}
