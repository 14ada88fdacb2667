package com.dortenor.tapandgo.activity.cardimageupdater;

import android.content.Context;
import android.os.AsyncTask;

import com.dortenor.tapandgo.api.GetCardFaceImageApiV2;
import com.dortenor.tapandgo.api.model.GetCardFaceImageResultV2;

import java.util.Date;

/**
 * Runs one card-face image request off the UI thread; the result goes to onPostExecute, which
 * CardImageDownloader overrides.
 */
public class CardImageDownloadAsyncTask extends AsyncTask<Void, Void, GetCardFaceImageResultV2> {

    private Context context;
    private String encryptCardInfo;
    private String imageId;

    public CardImageDownloadAsyncTask(Context context, String encryptCardInfo, String imageId) {
        this.context = context;
        this.encryptCardInfo = encryptCardInfo;
        this.imageId = imageId;
    }

    /**
     * Override this method to perform a computation on a background thread. The
     * specified parameters are the parameters passed to {@link #execute}
     * by the caller of this task.
     * <p>
     * This method can call {@link #publishProgress} to publish updates
     * on the UI thread.
     *
     * @param params The parameters of the task.
     *
     * @return A result, defined by the subclass of this task.
     *
     * @see #onPreExecute()
     * @see #onPostExecute
     * @see #publishProgress
     */
    @Override
    protected GetCardFaceImageResultV2 doInBackground(Void... params) {
        // Milliseconds since the epoch, sent as a decimal string, so every call (retries included)
        // carries a fresh timestamp.
        long timeStamp = new Date().getTime();
        GetCardFaceImageApiV2 api = new GetCardFaceImageApiV2(encryptCardInfo, imageId, "F", timeStamp + "");

        return api.callAPI(context);

    }

    /**
     * CardImageDownloader compares this id against its latest requested id to tell whether a
     * finished task is stale.
     */
    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
