/*
 * Checks which card faces are available for the encrypted card and fetches one face's image.
 */
package com.dortenor.tapandgo.activity.manager.cardimageupdater;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManager;
import com.dortenor.tapandgo.api.model.CheckAvailableCardFaceResultV2;
import com.dortenor.tapandgo.api.model.GetCardFaceImageResultV2;

import java.util.List;

public interface UpdateCardFaceActivityManager extends AbstractActivityManager {

    /**
     * Takes the ids as a list; the implementation joins them into one string.
     */
    CheckAvailableCardFaceResultV2 callCheckCardFaceAvailableApi(String encryptedCardInfo, List<String> cardFaceIdList);

    GetCardFaceImageResultV2 callGetCardFaceImageApi(String encryptedCardInfo, String cardFaceId);
}
