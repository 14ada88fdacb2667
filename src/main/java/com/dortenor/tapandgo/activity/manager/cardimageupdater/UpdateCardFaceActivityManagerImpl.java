/*
 * Talks to the card face endpoints. The availability check joins the face ids into one string and
 * sends it with the encrypted card info, and the image fetch asks for one face. Each request
 * carries the current time in milliseconds and runs with the manager's context.
 */
package com.dortenor.tapandgo.activity.manager.cardimageupdater;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AbstractActivityManagerImpl;
import com.dortenor.tapandgo.api.CheckAvailableCardFaceApiV2;
import com.dortenor.tapandgo.api.GetCardFaceImageApiV2;
import com.dortenor.tapandgo.api.model.CheckAvailableCardFaceResultV2;
import com.dortenor.tapandgo.api.model.GetCardFaceImageResultV2;

import java.util.List;

import javax.inject.Inject;

public class UpdateCardFaceActivityManagerImpl extends AbstractActivityManagerImpl implements UpdateCardFaceActivityManager {

    @Inject
    public UpdateCardFaceActivityManagerImpl(Context context) {
        super(context);
    }

    /**
     * The ids go joined as CardThumbnail joins them, each followed by ";".
     */
    @Override
    public CheckAvailableCardFaceResultV2 callCheckCardFaceAvailableApi(String encryptedCardInfo, List<String> cardFaceIdList) {
        // For ids "A" and "B" the string is "A;B;", with a trailing semicolon. An empty list gives
        // "", a null element appends "null;", and a null list throws NullPointerException in the
        // loop.
        StringBuilder ids = new StringBuilder();
        for (String id : cardFaceIdList) {
            ids.append(id).append(";");
        }
        return new CheckAvailableCardFaceApiV2(encryptedCardInfo, ids.toString(), String.valueOf(System.currentTimeMillis())).callAPI(context);
    }

    /**
     * The screen shows the faces as thumbnails; CardImageDownloader fetches the full image of the
     * chosen one.
     */
    @Override
    public GetCardFaceImageResultV2 callGetCardFaceImageApi(String encryptedCardInfo, String cardFaceId) {
        // The timestamp is taken anew for each fetch.
        return new GetCardFaceImageApiV2(encryptedCardInfo, cardFaceId, GetCardFaceImageApiV2.THUMBNAIL, String.valueOf(System.currentTimeMillis())).callAPI(context);
    }
}
