/*
 * Value type for one prize entry. equals, hashCode and toString are all built from title, msg and
 * tag, so two entries with the same three fields count as the same item.
 */
package app.prize.model;

import kotlin.jvm.internal.Intrinsics;

public final class ValriLorItem {
    public String title;
    public String msg;
    public int tag;

    public ValriLorItem(String title, String msg, int tag) {
        this.title = title;
        this.msg = msg;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ValriLorItem)) {
            return false;
        }
        ValriLorItem other = (ValriLorItem) o;
        // Intrinsics.areEqual treats two nulls as equal and does not throw. As a result, the two
        // identical 20金币 entries in PrizeList are equal, and indexOf always returns index 2 for
        // either one.
        return Intrinsics.areEqual(this.title, other.title) &&
                Intrinsics.areEqual(this.msg, other.msg) &&
                this.tag == other.tag;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual 31 multiplier and uses 0 for null strings, which
        // keeps hashCode consistent with equals.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (msg != null ? msg.hashCode() : 0);
        result = 31 * result + tag;
        return result;
    }

    @Override
    public String toString() {
        return "ValriLorItem(" +
                "title=" + title +
                ", msg=" + msg +
                ", tag=" + tag +
                ')';
    }
}
