/*
 * Background task that calls PrepareCardFaceApiV2 with the encrypted card info, the joined card
 * face id list and the timestamp given to its constructor, then hands the API result to
 * onPostExecute.
 */
package com.dortenor.tapandgo.activity.cardimageupdater;

import android.content.Context;
import android.os.AsyncTask;

import com.dortenor.tapandgo.api.PrepareCardFaceApiV2;
import com.dortenor.tapandgo.api.model.PrepareCardFaceResultV2;

public class PrepareCardFaceAsyncTask extends AsyncTask<String, Void, PrepareCardFaceResultV2> {
    private Context context;
    private String encryptCardInfo;
    private String timestamp;
    private String cardFaceIdList;

    public PrepareCardFaceAsyncTask(Context context, String encryptCardInfo, String cardFaceIdList, String timestamp) {
        this.context = context;
        this.encryptCardInfo = encryptCardInfo;
        this.cardFaceIdList = cardFaceIdList;
        this.timestamp = timestamp;
    }

    /**
     * Arguments passed to execute are ignored; every input comes from the constructor.
     */
    @Override
    protected PrepareCardFaceResultV2 doInBackground(String... params) {
        PrepareCardFaceApiV2 api = new PrepareCardFaceApiV2(encryptCardInfo, cardFaceIdList, timestamp);

        return api.callAPI(context);
    }
}
