/*
 * Turns a click on an order-list view into one method call on ITakeAwayCallbck, passing along the
 * row position given at construction. The clicked view's tag, converted to text and parsed as an
 * integer, selects which callback method runs. A missing tag, a null callback, a non-numeric tag
 * or an unlisted code does nothing.
 */
package com.normelin.ui.activities.takeaways;

import android.view.View;

/**
 * 外卖Adapter的实体点击事件
 */
public class TakeawayOnClickListener implements View.OnClickListener {

    /**
     * Row index passed unchanged to whichever callback fires. It is public and can be reassigned
     * after construction.
     */
    public int position;
    ITakeAwayCallbck iTakeAwayCallbck;

    public TakeawayOnClickListener(int position, ITakeAwayCallbck iTakeAwayCallbck) {
        this.position = position;
        this.iTakeAwayCallbck = iTakeAwayCallbck;
    }

    @Override
    public void onClick(View view) {
        // Returns early when the view has no tag or no callback was given, so none of the cases
        // below can run without a callback.
        if (view.getTag() == null || iTakeAwayCallbck == null)
            return;
        // The tag goes through toString, so a String "101" and an Integer 101 both parse to 101.
        String etType = view.getTag().toString();
        int type = -1;
        try {
            type = Integer.parseInt(etType);
        } catch (Exception e) {
            return;
        }
        // Codes 101 through 118, 14 and 201 and 203 through 207 each map to exactly one callback
        // method. Code 202 and any other value reach the default case.
        switch (type) {
            case 109:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayTrack(position);
                }
                break;
            case 101:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayCancleOrder(position);
                }
                break;
            case 103:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayApplyRefund(position);
                }
                break;
            case 102:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayPayNow(position);
                }
                break;
            case 107:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayEvaluation(position);
                }
                break;
            case 110:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayComfirmPickUp(position);
                }
                break;
            case 104:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayRequestRefund(position);
                }
                break;
            case 105:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayOnRefunding(position);
                }
                break;
            case 106:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayCheckRefund(position);
                }
                break;
            case 108:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayComfirmOrder(position);
                }
                break;
            case 111:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayProcessingRefunds(position);
                }
                break;
            case 112:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayApplyCancle(position);
                }
                break;
            case 118:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayLookCode(position);
                }
                break;
            case 113:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayRefundInfo(position);
                }
                break;
            // Code 14 is matched only by an exact tag of 14. A tag of 114 goes to
            // takeAwayConfirmReceipt instead.
            case 14:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayReplyEvaluation(position);
                }
                break;
            case 114:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayConfirmReceipt(position);
                }
                break;
            case 115:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayConfirmArrive(position);
                }
                break;
            case 117:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayChangeStoreSend(position);
                }
                break;
            case 116:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayConfirmSent(position);
                }

                break;
            // The 2xx codes are matched separately from the 1xx codes, for example 205 calls
            // takeAwayPrinterOrder.
            case 207:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayCheckOrder(position);
                }
                break;
            case 204:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayImmediatelyOrder(position);
                }
                break;
            case 205:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayPrinterOrder(position);
                }
                break;
            case 201:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayRefusedOrder(position);
                }
                break;
            case 206:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayRefundOrder(position);
                }
                break;
            case 203:
                if (iTakeAwayCallbck != null) {
                    iTakeAwayCallbck.takeAwayReminderOrder(position);
                }
                break;
            // Unlisted codes such as 202 or 0 are ignored without any callback.
            default:
                break;
        }
    }
}
