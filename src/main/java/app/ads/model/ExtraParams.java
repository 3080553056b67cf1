/*
 * Carries optional extra request data, here only a user id, and is compared and hashed by that id
 * alone.
 */
package app.ads.model;

import kotlin.jvm.internal.Intrinsics;

public final class ExtraParams {
    public ExtraParams(Integer userId) {
        uid = userId;

    }

    public Integer uid;

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ExtraParams)) return false;
        ExtraParams extraParams = (ExtraParams) other;
        // Null-safe, so two instances with a null uid are equal.
        return Intrinsics.areEqual(uid, extraParams.uid);
    }

    @Override
    public int hashCode() {

        // An Integer hashes to its own value, so uid 7 gives 7; a null uid gives 0.
        return uid != null ? uid.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ExtraParams(");
        sb.append("uid=");
        sb.append(uid);
        sb.append(")");
        return sb.toString();
    }
}
