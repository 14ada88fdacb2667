/*
 * A shared object that holds a card and a list of thumbnail ids and asks the server, in the
 * background, to prepare card faces for those ids. initCardThumbnail stores the context and starts
 * an empty id list. setCardInfo must also be called before prepareCardFace. prepareCardFace joins
 * the ids into one string and runs a PrepareCardFaceAsyncTask, using isPreparingCardFace to refuse
 * a second request while one is running. checkThumbnailExistence records which ids already have a
 * local thumbnail file.
 */
package com.dortenor.tapandgo.activity.cardimageupdater;

import android.content.Context;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.api.model.PrepareCardFaceResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.utilities.FileUtilities;

import java.util.ArrayList;
import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

public class CardThumbnail {

    private final static String LOG_TAG = "testing";

    private static CardThumbnail mInstance = new CardThumbnail();
    private static Context context;

    /**
     * Set in onPreExecute and cleared in onPostExecute, so it is true only while a prepare request
     * is in flight.
     */
    private static boolean isPreparingCardFace;
    private static CardInfo cardInfo;
    private static List<String> thumbnailIds;
    private final static String DEFAULT_THUMBNAIL_ID = "DEFAULT";

    /**
     * Maps each thumbnail id to whether its card_thumbnail_<id>.png file exists. reset does not
     * clear it, and Hashtable throws on a null id.
     */
    private static Dictionary<String, Boolean> thumbnailExistence = new Hashtable<>();

    public static CardThumbnail getInstance() {
        if (mInstance == null)
        {
            mInstance = new CardThumbnail();
        }

        return mInstance;
    }

    private CardThumbnail() {
    }

    public void setCardInfo(CardInfo cardInfo) {
        CardThumbnail.cardInfo = cardInfo;
    }

    public void initCardThumbnail(Context context) {
        CardThumbnail.context = context;
        reset();
    }

    public void reset() {
        thumbnailIds = new ArrayList<>();
        isPreparingCardFace = false;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the varargs addIds and clearIds then
     * change that list.
     */
    public void addIds(List<String> ids) {
        thumbnailIds = ids;
    }

    /**
     * Appends to the current list, which is null until initCardThumbnail or reset has run.
     */
    public void addIds(String... ids) {
        for(String id: ids) {
            thumbnailIds.add(id);
        }
    }

    public void clearIds() {
        thumbnailIds.clear();
    }

    public List<String> getThumbnailIds() {
        return thumbnailIds;
    }

    /**
     * Unlike the other accessors, this tolerates a null list and returns 0.
     */
    public int getThumbnailIdSize() {

        if(thumbnailIds == null) {
            return 0;
        }

        return thumbnailIds.size();
    }

    /**
     * Checks every id currently in the list and overwrites that id's earlier entry in the map.
     */
    public void checkThumbnailExistence() {

        for(String thumbnailId: thumbnailIds) {
            boolean isFileExist = FileUtilities.isFileExist(context, "card_thumbnail_" + thumbnailId + ".png");
            thumbnailExistence.put(thumbnailId, isFileExist);
        }
    }

    public void prepareCardFace() {

        if(context == null) {
            Log.e(LOG_TAG, "CardThumbnail init the CardThumbnail before prepare card face id");
            return;
        }

        if(cardInfo == null) {
            Log.e(LOG_TAG, "CardThumbnail cardInfo is empty, cannot prepare card");
            return;
        }

        if(thumbnailIds == null || thumbnailIds.size() == 0) {
            Log.e(LOG_TAG, "CardThumbnail thumbnailIds list is empty, cannot prepare card");
            return;
        }

        if(isPreparingCardFace) {
            Log.e(LOG_TAG, "CardThumbnail is preparing card face, do not call again");
            return;
        }

        // Each id is followed by a semicolon. For example, ids A and B give "A;B;", including the
        // trailing separator.
        String idStrings = "";

        for(String id: thumbnailIds) {
            idStrings += id + ";";
        }

        long timeStamp = new Date().getTime();
        // The timestamp is the current time in milliseconds since the epoch, sent as a decimal
        // string.
        PrepareCardFaceAsyncTask task = new PrepareCardFaceAsyncTask(context, cardInfo.getRsaEncryptedCardInfoV2(), idStrings, timeStamp + "") {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                isPreparingCardFace = true;
            }

            @Override
            protected void onPostExecute(PrepareCardFaceResultV2 prepareCardFaceResult) {
                super.onPostExecute(prepareCardFaceResult);

                isPreparingCardFace = false;
            }
        };

        task.execute();
    }
}
