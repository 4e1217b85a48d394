/*
 * A refund reason made of an id and its display text. Equality and hashing use both fields, so two
 * beans with the same id but different text are unequal.
 */
package com.alrevex.bean.takeaway;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：退款原因
 */
public class TakeawayRefundReasonBean implements Serializable {
    @SerializedName("reason_id")
    public int reasonId;
    @SerializedName("type_val")
    public String typeVal;

    public TakeawayRefundReasonBean() {
    }

    public TakeawayRefundReasonBean(int reasonId, String typeVal) {
        this.reasonId = reasonId;
        this.typeVal = typeVal;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TakeawayRefundReasonBean that = (TakeawayRefundReasonBean) o;

        if (reasonId != that.reasonId) return false;
        return typeVal != null ? typeVal.equals(that.typeVal) : that.typeVal == null;

    }

    @Override
    public int hashCode() {
        int result = reasonId;
        // Combines the fields with the usual 31 multiplier. For example, reasonId 2 with a null
        // typeVal gives 31 * 2 + 0 = 62.
        result = 31 * result + (typeVal != null ? typeVal.hashCode() : 0);
        return result;
    }
}
