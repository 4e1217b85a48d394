/*
 * Hosts four MyRedPacketFragment lists (received or sent, personal or activity) in one container
 * and switches between them with hide/show transactions, so each fragment is created once and then
 * kept. The RadioGroup picks the receive or send side. mCurrentReceiveTag and mCurrentSendTag
 * remember the last list shown on each side, so switching sides restores it. Fragments are looked
 * up by tag on create, so ones restored by the FragmentManager are reused instead of added again.
 */
package com.elsabex.shareredpacket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.normelin.royal_home.R;
import com.elsabex.MBaseActivity;

public class MyRedPacketActivity extends MBaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final String FRAGMENT_SEND_PERSONAL_RED_PACKET_TAG = "fragment_send_personal_red_packet_tag";
    public static final String FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG = "fragment_receive_personal_red_packet_tag";
    public static final String FRAGMENT_SEND_ACTIVITY_RED_PACKET_TAG = "fragment_send_activity_red_packet_tag";
    public static final String FRAGMENT_RECEIVE_ACTIVITY_RED_PACKET_TAG = "fragment_receive_activity_red_packet_tag";

    private RadioGroup mRedPacketSwitch;

    private MyRedPacketFragment mReceivePersonalRedPacketFragment;
    private MyRedPacketFragment mReceiveActivityRedPacketFragment;
    private MyRedPacketFragment mSendPersonalRedPacketFragment;
    private MyRedPacketFragment mSendActivityRedPacketFragment;
    private FragmentManager mFragmentManager;
    /**
     * Lookup list for hideAllFragment. It must hold every tag used in switchRedPacketType, or that
     * fragment would stay visible under the next one.
     */
    private String[] fragmentTags = new String[]{FRAGMENT_SEND_PERSONAL_RED_PACKET_TAG, FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG,
            FRAGMENT_SEND_ACTIVITY_RED_PACKET_TAG, FRAGMENT_RECEIVE_ACTIVITY_RED_PACKET_TAG};
    /**
     * Both sides start on the personal list.
     */
    private String mCurrentReceiveTag = FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG;
    private String mCurrentSendTag = FRAGMENT_SEND_PERSONAL_RED_PACKET_TAG;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_packet);
        mFragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager has already re-added fragments under these tags, so
        // finding them here keeps switchRedPacketType from adding duplicates. A null result means
        // the fragment is created on first use.
        mReceivePersonalRedPacketFragment = (MyRedPacketFragment) mFragmentManager.findFragmentByTag(FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG);
        mReceiveActivityRedPacketFragment = (MyRedPacketFragment) mFragmentManager.findFragmentByTag(FRAGMENT_RECEIVE_ACTIVITY_RED_PACKET_TAG);
        mSendPersonalRedPacketFragment = (MyRedPacketFragment) mFragmentManager.findFragmentByTag(FRAGMENT_SEND_PERSONAL_RED_PACKET_TAG);
        mSendActivityRedPacketFragment = (MyRedPacketFragment) mFragmentManager.findFragmentByTag(FRAGMENT_SEND_ACTIVITY_RED_PACKET_TAG);
        mRedPacketSwitch = (RadioGroup) findViewById(R.id.rg_red_packet_switch);
        mRedPacketSwitch.setOnCheckedChangeListener(this);
        // Shows received personal red packets first, without waiting for a RadioGroup change.
        switchRedPacketType(FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG);
    }


    public void onBackArrowClick(View view) {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_receive_red_packet) {
            // Switching sides restores that side's last list. For example, after the send activity
            // list was shown, going to receive and back to send shows it again, because
            // mCurrentSendTag still holds its tag.
            switchRedPacketType(mCurrentReceiveTag);
        } else if (checkedId == R.id.rb_send_red_packet) {
            switchRedPacketType(mCurrentSendTag);
        }
    }

    /**
     * Hides every visible tagged fragment, then adds the requested one if it does not exist yet
     * and shows it, all in one transaction. It also records the tag as the current one for its
     * side. An unknown tag matches no case, so everything is hidden and nothing is shown.
     */
    public void switchRedPacketType(String redPacketTag) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        hideAllFragment(fragmentTransaction);
        switch (redPacketTag) {
            case FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG:
                mCurrentReceiveTag = FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG;
                if (mReceivePersonalRedPacketFragment == null) {
                    mReceivePersonalRedPacketFragment = MyRedPacketFragment.getInstance(MyRedPacketFragment.RED_PACKET_TYPE_RECEIVE, MyRedPacketFragment.RED_PACKET_TYPE_PERSONAL);
                    fragmentTransaction.add(R.id.fl_my_red_packet_container, mReceivePersonalRedPacketFragment, FRAGMENT_RECEIVE_PERSONAL_RED_PACKET_TAG);
                }
                fragmentTransaction.show(mReceivePersonalRedPacketFragment);
                break;
            case FRAGMENT_RECEIVE_ACTIVITY_RED_PACKET_TAG:
                mCurrentReceiveTag = FRAGMENT_RECEIVE_ACTIVITY_RED_PACKET_TAG;
                if (mReceiveActivityRedPacketFragment == null) {
                    mReceiveActivityRedPacketFragment = MyRedPacketFragment.getInstance(MyRedPacketFragment.RED_PACKET_TYPE_RECEIVE, MyRedPacketFragment.RED_PACKET_TYPE_ACTIVITY);
                    fragmentTransaction.add(R.id.fl_my_red_packet_container, mReceiveActivityRedPacketFragment, FRAGMENT_RECEIVE_ACTIVITY_RED_PACKET_TAG);
                }
                fragmentTransaction.show(mReceiveActivityRedPacketFragment);
                break;
            case FRAGMENT_SEND_PERSONAL_RED_PACKET_TAG:
                mCurrentSendTag = FRAGMENT_SEND_PERSONAL_RED_PACKET_TAG;
                if (mSendPersonalRedPacketFragment == null) {
                    mSendPersonalRedPacketFragment = MyRedPacketFragment.getInstance(MyRedPacketFragment.RED_PACKET_TYPE_SEND, MyRedPacketFragment.RED_PACKET_TYPE_PERSONAL);
                    fragmentTransaction.add(R.id.fl_my_red_packet_container, mSendPersonalRedPacketFragment, FRAGMENT_SEND_PERSONAL_RED_PACKET_TAG);
                }
                fragmentTransaction.show(mSendPersonalRedPacketFragment);
                break;
            case FRAGMENT_SEND_ACTIVITY_RED_PACKET_TAG:
                mCurrentSendTag = FRAGMENT_SEND_ACTIVITY_RED_PACKET_TAG;
                if (mSendActivityRedPacketFragment == null) {
                    mSendActivityRedPacketFragment = MyRedPacketFragment.getInstance(MyRedPacketFragment.RED_PACKET_TYPE_SEND, MyRedPacketFragment.RED_PACKET_TYPE_ACTIVITY);
                    fragmentTransaction.add(R.id.fl_my_red_packet_container, mSendActivityRedPacketFragment, FRAGMENT_SEND_ACTIVITY_RED_PACKET_TAG);
                }
                fragmentTransaction.show(mSendActivityRedPacketFragment);
                break;
        }
        // commitAllowingStateLoss lets the switch run even after the activity state has been
        // saved, at the cost that this change may not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void hideAllFragment(FragmentTransaction fragmentTransaction) {
        Fragment fragment;
        for (int i = 0; i < fragmentTags.length; i++) {
            fragment = mFragmentManager.findFragmentByTag(fragmentTags[i]);
            // Tags with no fragment yet are skipped, so this also works before any fragment has
            // been added.
            if (fragment != null && fragment.isVisible()) {
                fragmentTransaction.hide(fragment);
            }
        }
    }
}
