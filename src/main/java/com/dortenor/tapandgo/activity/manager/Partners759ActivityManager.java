/*
 * Caches the partner member ID in preferences, and fetches from the server the card information
 * that carries it.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.dortenor.tapandgo.api.model.CardInfoResultV2;

public interface Partners759ActivityManager extends AbstractActivityManager {

    boolean isMemberIDCached(Context context);

    String getMemberIdFromPref(Context context);

    void saveMemberIdToPref(Context context, String memberId);

    CardInfoResultV2 callGet759MembershipNumAPI(String encryptedCardInfo);
}
