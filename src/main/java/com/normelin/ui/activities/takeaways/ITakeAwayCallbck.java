/*
 * Receives the actions triggered from a takeaway order list, each given the position of the
 * order's row. Every method except takeAwayCheckRefund has an empty default body, so a subclass
 * overrides only the actions its screen offers and ignores the rest.
 */
package com.normelin.ui.activities.takeaways;

public abstract class ITakeAwayCallbck {

    public void takeAwayLookCode(int position) {
    }

    public void takeAwayChangeStoreSend(int position) {
    }

    public void takeAwayConfirmArrive(int position) {
    }


    public void takeAwayComfirmOrder(int position) {
    }

    public void takeAwayConfirmSent(int position) {
    }

    public void takeAwayRefundInfo(int position) {
    }

    public void takeAwayPrinterOrder(int position) {
    }

    public void takeAwayConfirmReceipt(int position) {
    }

    /**
     * The only abstract method, so every concrete subclass must supply it.
     */
    public abstract void takeAwayCheckRefund(int position);

    public void takeAwayReminderOrder(int position) {
    }

    public void takeAwayTrack(int position) {
    }

    public void takeAwayPayNow(int position) {
    }

    public void takeAwayRefusedOrder(int position) {
    }

    public void takeAwayEvaluation(int position) {
    }

    public void takeAwayRefundOrder(int position) {
    }

    public void takeAwayComfirmPickUp(int position) {
    }

    public void takeAwayReplyEvaluation(int position) {
    }

    public void takeAwayImmediatelyOrder(int position) {
    }

    public void takeAwayCheckOrder(int position) {
    }

    public void takeAwayCancleOrder(int position) {
    }

    public void takeAwayRequestRefund(int position) {
    }

    public void takeAwayApplyRefund(int position) {
    }

    public void takeAwayApplyCancle(int position) {
    }

    public void takeAwayOnRefunding(int position) {
    }

    public void takeAwayProcessingRefunds(int position) {
    }
}
