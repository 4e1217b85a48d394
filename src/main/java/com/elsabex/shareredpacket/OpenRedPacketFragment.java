/*
 * Shows the unopened-packet image for the first step of OpenRedPacketDialogActivity; the multi
 * flag from getInstance picks both the image and what a tap does. A tap either opens the unclaimed
 * store packet list and closes the host, or asks the host activity to open this packet.
 */
package com.elsabex.shareredpacket;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.normelin.royal_home.R;
import com.elsabex.MBaseFragment;

public class OpenRedPacketFragment extends MBaseFragment {

    private static final String IS_MULTI_RED_PACKET_CHANCE = "is_multi_red_packet_chance";

    public static OpenRedPacketFragment getInstance(boolean isMulti) {
        OpenRedPacketFragment cashCouponDetailFragment = new OpenRedPacketFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_MULTI_RED_PACKET_CHANCE, isMulti);
        cashCouponDetailFragment.setArguments(bundle);
        return cashCouponDetailFragment;
    }

    @Override
    protected void onMBaseCreateView(Bundle savedInstanceState) {
        super.onMBaseCreateView(savedInstanceState);
        final boolean isMulti = getArguments().getBoolean(IS_MULTI_RED_PACKET_CHANCE, false);
        // The whole view is this one image, built in code instead of from a layout.
        ImageView mIvOpenRedPacket = new ImageView(getActivity());
        mIvOpenRedPacket.setBackgroundColor(Color.TRANSPARENT);
        mIvOpenRedPacket.setImageResource(isMulti ? R.drawable.multi_red_packet_prompt_icon : R.drawable.red_packet_pop_yicijihui);

        mIvOpenRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The else branch casts the host to OpenRedPacketDialogActivity; in the multi case
                // the host is finished after the list is launched.
                if (isMulti) {
                    getActivity().startActivity(new Intent(getActivity(), UnclaimedStoreRedPacketActivity.class));
                    getActivity().finish();
                } else {
                    ((OpenRedPacketDialogActivity) getActivity()).openRedPacket();
                }
            }
        });
        setContentView(mIvOpenRedPacket);
    }


}
