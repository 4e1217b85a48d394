/*
 * Builds a tab of entries whose visibility, badges and click targets depend on whether the user is
 * an enterprise user and is logged in. onMBaseCreateView inflates the layout, registers on
 * EventBus, then runs initView, initDialog and initData in that order. initView finds views, sets
 * listeners and creates the badges; initData then toggles visibility and loads state. Enterprise
 * users lose the title-right, friend and scan entries and get no badges. The remaining entries
 * show a notice dialog for them. Unread message counts arrive through the
 * tag_index_change_msg_number event, and the friend entry's new-post state comes from an HTTP
 * request.
 */
package com.normelin.royal.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.normelin.models.managers.chats.ChatUnReadNumManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.activity.Mine_activity_LoginActivity;
import com.normelin.royal.activity.yingyong.App_activity_CommunityActivity;
import com.normelin.royal.activity.yingyong.App_activity_QuestionsActivity;
import com.normelin.royal.chat.ChatHttpUtils;
import com.normelin.royal.chat.fragment.WoXinActivity;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;
import com.elsabex.scan.android.CaptureActivity;
import com.elsabex.shake.ShakeActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.dialog.common.MBaseSimpleDialog;
import com.alrevex.widget.badgeview.QBadgeView;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;



public class HomeFindFragment extends MBaseFragment implements View.OnClickListener {

    private FrameLayout mTitleRightFl;
    private RelativeLayout mFriendRl;
    private ImageView mFriendIv;
    private RelativeLayout mProblemRl;
    private RelativeLayout mKnowledgeRl;
    private RelativeLayout mShakeRl;
    private RelativeLayout mScanRl;
    /**
     * Both badges stay null for enterprise users, because initBadge creates them only for other
     * users.
     */
    private QBadgeView smsIvBadge;
    private QBadgeView friendIvBadge;
    private LinearLayout lineTagLL;
    /**
     * One notice, built once in initDialog. It is shown instead of navigating when an enterprise
     * user taps a restricted entry.
     */
    private MBaseSimpleDialog dialog;

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        setContentView(R.layout.homefind_fragment_layout);
        // registerSticky also delivers events that were posted earlier, so a count posted before
        // this fragment existed can still reach updateUnreadMsgNum.
        EventBus.getDefault().registerSticky(this);
        // initData reads views and smsIvBadge, so it has to run after initView.
        initView();
        initDialog();
        initData();

    }

    private void initDialog() {
        dialog = new MBaseSimpleDialog(getActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage(getString(R.string.factory_tip));
        dialog.setMessageGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        dialog.setRightBtnText("确定");
    }

    private void initView() {
        mTitleRightFl = (FrameLayout) findViewById(R.id.titleRightFl);
        mFriendRl = (RelativeLayout) findViewById(R.id.friendRl);
        mFriendIv = (ImageView) findViewById(R.id.friendIv);
        mProblemRl = (RelativeLayout) findViewById(R.id.problemRl);
        mKnowledgeRl = (RelativeLayout) findViewById(R.id.knowledgeRl);
        mShakeRl = (RelativeLayout) findViewById(R.id.shakeRl);
        mScanRl = (RelativeLayout) findViewById(R.id.scanRl);
        lineTagLL = (LinearLayout) findViewById(R.id.lineTagLL);
        // Listeners and badges use the views found above, so these calls come last.
        initListener();
        initBadge();

    }

    private void initListener() {
        mTitleRightFl.setOnClickListener(this);
        mFriendRl.setOnClickListener(this);
        mProblemRl.setOnClickListener(this);
        mKnowledgeRl.setOnClickListener(this);
        mShakeRl.setOnClickListener(this);
        mScanRl.setOnClickListener(this);
    }

    private void initBadge() {
        // Badges are bound to the title-right and friend entries only for non-enterprise users,
        // and both start at 0.
        if (!BaseActivity.isEnterPriseUser(getActivity())) {
            smsIvBadge = new QBadgeView(getActivity()).bindTarget(mTitleRightFl).setBadgeNumber(0)
                    .setGravityOffset(5, 5, true).setBadgePadding(3, true);
            friendIvBadge = new QBadgeView(getActivity()).bindTarget(mFriendRl).setBadgeNumber(0)
                    .setGravityOffset(12, 2, true).setBadgePadding(5, true);
        }
    }

    private void initData() {
        // The else branch sets every toggled view explicitly, so the result does not depend on the
        // layout's defaults.
        if (BaseActivity.isEnterPriseUser(getActivity())) {
            mTitleRightFl.setVisibility(View.GONE);
            mFriendRl.setVisibility(View.GONE);
            mScanRl.setVisibility(View.GONE);
            lineTagLL.setVisibility(View.GONE);
        } else {
            mTitleRightFl.setVisibility(View.VISIBLE);
            mFriendRl.setVisibility(View.VISIBLE);
            mScanRl.setVisibility(View.VISIBLE);
            lineTagLL.setVisibility(View.VISIBLE);
        }
        getFirendCircleState();
        // Sets the message badge through the same path as event updates before any event arrives.
        changeMsg(-1);
    }

    private void getFirendCircleState() {
        // With no login id there is nothing to query, so the friend badge and photo keep their
        // initial state.
        if (AppTools.isEmptyString(AppTools.getLoginId())) {
            return;
        }
        ChatHttpUtils.getInstance().getFriendCircleState(AppTools.getLoginId(), new OkHttpClientManager.ResultCallback<String>() {
            // Request errors are ignored; the friend entry keeps its current look.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // The response can arrive after the user has left, so views of a finished or
                // detached fragment are left alone.
                if (getActivity() == null || getActivity().isFinishing() || isDetached()) {
                    return;
                }
                try {
                    // The byte-order mark is stripped first, so a leading BOM does not make
                    // JSONObject throw.
                    JSONObject object = new JSONObject(AppTools.removeUtf8_BOM(response));
                    if (object.optString("status").equals("success")) {
                        // Badge and photo change only when status is "success" and hasNew is
                        // present and equals 1. For example, {"status":"success","hasNew":0}
                        // leaves both untouched.
                        if (!object.isNull("hasNew") && object.optInt("hasNew") == 1) {
                            // The badge is null for enterprise users, which this check accounts
                            // for.
                            if (friendIvBadge != null) {
                                friendIvBadge.setBadgeNumber(-1);
                            }
                            String photo = object.optString("photo");
                            ImageLoader.getInstance().displayImage(photo, mFriendIv, ImageLoaderConfig.initDisplayOptions(13));
                        }
                    }

                } catch (JSONException e) {
                    // Malformed JSON is only printed; the entry keeps its current state.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        mTitleRightFl.setOnClickListener(this);
        mFriendRl.setOnClickListener(this);
        mProblemRl.setOnClickListener(this);
        mKnowledgeRl.setOnClickListener(this);
        mShakeRl.setOnClickListener(this);
        mScanRl.setOnClickListener(this);

        // Views are matched by identity against the fields set in initView. Login and enterprise
        // status are checked at click time, not when the view is created.
        if (view == mTitleRightFl) {
            if (!AppTools.isLogin()) {
                Intent intentMessage = new Intent(getActivity(), Mine_activity_LoginActivity.class);
                startActivity(intentMessage);
            } else {
                Intent intentc = new Intent(getActivity(), WoXinActivity.class);
                getActivity().startActivity(intentc);
            }
        } else if (view == mFriendRl) {
            if (BaseActivity.isEnterPriseUser(getActivity())) {
                dialog.show();
            } else {
                if (AppTools.isLogin()) {
                    // Opening the community screen clears the new-post badge and the photo that
                    // getFirendCircleState loaded.
                    friendIvBadge.setBadgeNumber(0);
                    mFriendIv.setImageBitmap(null);
                    Intent intent5 = new Intent(getActivity(), App_activity_CommunityActivity.class);
                    startActivity(intent5);
                } else {
                    Intent intentlogin = new Intent(getActivity(), Mine_activity_LoginActivity.class);
                    startActivity(intentlogin);
                }
            }
        } else if (view == mProblemRl) {
            if (BaseActivity.isEnterPriseUser(getActivity())) {
                dialog.show();
            } else {
                Intent intent2 = new Intent(getActivity(), App_activity_QuestionsActivity.class);
                // The same activity serves both entries; only the qtype extra tells them apart,
                // "0" here and "1" for the knowledge entry.
                intent2.putExtra("qtype", "0");
                startActivity(intent2);
            }
        } else if (view == mKnowledgeRl) {
            if (BaseActivity.isEnterPriseUser(getActivity())) {
                dialog.show();
            } else {
                Intent intent3 = new Intent(getActivity(), App_activity_QuestionsActivity.class);
                intent3.putExtra("qtype", "1");
                startActivity(intent3);
            }
        } else if (view == mShakeRl) {
            if (BaseActivity.isEnterPriseUser(getActivity())) {
                dialog.show();
            } else {
                if (AppTools.isLogin()) {
                    // Shake is open only to logged-in users and loads the page at the URL from
                    // UrlContainer.
                    ShakeActivity.gotoShakeActivity(getActivity(), UrlContainer.getShakeH5Url());
                } else {
                    Intent intentlogin = new Intent(getActivity(), Mine_activity_LoginActivity.class);
                    startActivity(intentlogin);
                }
            }
        } else if (view == mScanRl) {
            // Scan has no login or enterprise check here; for enterprise users, initData hides
            // this entry instead.
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onMBaseDestroyView() {
        super.onMBaseDestroyView();
        // Balances the registration in onMBaseCreateView, so events stop reaching the fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The initial call and every event update pass through here, so ChatUnReadNumManager holds the
     * badge logic.
     */
    private void changeMsg(int messageNumber) {
        ChatUnReadNumManager.setMessageNum(smsIvBadge, messageNumber);

    }


    /**
     * Receives counts posted elsewhere under this tag and passes them unchanged to the message
     * badge.
     */
    @Subscriber(tag = "tag_index_change_msg_number")
    public void updateUnreadMsgNum(int num) {
        changeMsg(num);
    }

}
