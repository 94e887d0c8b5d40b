/*
 * Maps each InviteType ordinal to a case number from 1 to 6, so code can branch on
 * caseByOrdinal[type.ordinal()]. For example, FRIEND_INVITE_LOG gives 4, and any ordinal not
 * listed stays 0.
 */
package com.alnevio.online.widget.adapter;

import com.alnevio.online.type.InviteType;

class InviteTypeSwitchMap {

    static final int[] caseByOrdinal;

    static {
        // The table is sized from values(), so every ordinal present at runtime is a valid index.
        caseByOrdinal = new int[InviteType.values().length];
        try {
            // Catching NoSuchFieldError lets the table still build if a named constant is absent
            // from the enum at runtime; that slot stays 0.
            caseByOrdinal[InviteType.FRIEND_INVITE.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            caseByOrdinal[InviteType.FRIEND_INVITE_AGREE.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
        try {
            caseByOrdinal[InviteType.FRIEND_INVITE_REFUSE.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {
        }
        try {
            caseByOrdinal[InviteType.FRIEND_INVITE_LOG.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {
        }
        try {
            caseByOrdinal[InviteType.FRIEND_INVITE_AGREED.ordinal()] = 5;
        } catch (NoSuchFieldError ex) {
        }
        try {
            caseByOrdinal[InviteType.FRIEND_INVITE_REFUSED.ordinal()] = 6;
        } catch (NoSuchFieldError ex) {
        }
    }
}
