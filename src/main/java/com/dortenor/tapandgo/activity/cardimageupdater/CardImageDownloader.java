/*
 * A single shared object downloads one card face image in the background, saves it as a PNG,
 * records its id in preferences and reports the outcome to one registered listener.
 * initCardImageDownloader must run first: it stores the context and, through reset, creates the
 * task list and the Handler that schedules retries. downloadImage starts a
 * CardImageDownloadAsyncTask whose onPostExecute calls either updateImage or downloadFail.
 * downloadFail schedules one delayed retry before giving up through downloadImageFail. When no
 * listener is registered, the outcome is held in state and delivered later by registerListener.
 */
package com.dortenor.tapandgo.activity.cardimageupdater;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.api.model.GetCardFaceImageResultV2;
import com.dortenor.tapandgo.utilities.FileUtilities;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import java.util.ArrayList;
import java.util.List;

public class CardImageDownloader {

    private final static String LOG_TAG = "testing";

    /**
     * DOWNLOADING is set when a task starts. COMPLETE means a result was handed to a listener. The
     * WAIT_TO_ values mean a result arrived while no listener was registered.
     */
    public enum State {
        BEFORE_INITIALIZATION,
        INITIALIZATION,
        COMPLETE,
        DOWNLOADING,
        WAIT_TO_SET_IMAGE,
        WAIT_TO_SET_ERROR
    }

    /**
     * Delay in milliseconds passed to postDelayed before a failed download is attempted again.
     */
    private static int DOWNLOAD_JOB_RETRY_DELAY = 10000;//10 seconds
    /**
     * Retries allowed after the first failure, so one request makes at most two attempts: on the
     * first failure the counter drops from 1 to 0 and a retry is scheduled, and on the second
     * failure downloadImageFail is called.
     */
    private static int MAX_RETRY_TIME = 1;//retry maximum 1 times when download image fail

    private static Context context;
    private static CardImageDownloader mInstance = new CardImageDownloader();
    private static CardImageDownloadCompletionListener listener;

    /**
     * Id of the most recently requested image. A finished task is applied only if its own id still
     * matches this value, so a late response for an older request is not shown.
     */
    public static String imageId;
    public static State state;
    /**
     * Message later passed to onDownloadFailure; each failure path sets it before calling
     * downloadFail.
     */
    public static String errorMessage = "";
    /**
     * Holds each task from just before execute until its onPostExecute.
     */
    private static List<CardImageDownloadAsyncTask> downloadTasks;

    /**
     * The currently scheduled retry, kept so removeCallbacks can cancel it and at most one retry
     * stays queued.
     */
    Runnable runnableCode;
    Handler handler;
    /**
     * Retries still left for the current request; reset to MAX_RETRY_TIME by reset and by every
     * downloadImage call whose resetRetry is true.
     */
    private int retryCounter;

    public static CardImageDownloader getInstance() {
        if (mInstance == null)
        {
            mInstance = new CardImageDownloader();
        }

        return mInstance;
    }

    /**
     * Leaving context null makes the null checks in the public methods reject calls until
     * initCardImageDownloader has run.
     */
    private CardImageDownloader() {
        context = null;
        state = State.BEFORE_INITIALIZATION;
    }

    public void initCardImageDownloader(Context context) {
        CardImageDownloader.context = context;
        state = State.INITIALIZATION;
        reset();
    }

    /**
     * new Handler() binds to the Looper of the calling thread, so this must run on a thread that
     * has one, such as the main thread. Retries are then posted back to that thread.
     */
    public void reset() {
        downloadTasks = new ArrayList<>();
        retryCounter = MAX_RETRY_TIME;
        handler = new Handler();
    }

    public void downloadImage(final String encryptedCardInfo, final String cardImageId) {
        downloadImage(encryptedCardInfo, cardImageId, true);
    }

    /**
     * resetRetry is false only when the retry runnable calls this, so the counter already
     * decremented by downloadFail is kept.
     */
    public void downloadImage(final String encryptedCardInfo, final String cardImageId, boolean resetRetry) {

        if(context == null) {
            Log.e(LOG_TAG, "CardImageDownloader init the CardImageDownloader before download");
            return;
        }

        // A new request also drops the pending retry of an earlier one.
        if(resetRetry) {
            retryCounter = MAX_RETRY_TIME;
            handler.removeCallbacks(runnableCode);
        }

        imageId = cardImageId;
        final CardImageDownloadAsyncTask task = new CardImageDownloadAsyncTask(context, encryptedCardInfo, cardImageId) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                CardImageDownloader.state = State.DOWNLOADING;
            }

            @Override
            protected void onPostExecute(GetCardFaceImageResultV2 getCardFaceImageResult) {
                super.onPostExecute(getCardFaceImageResult);

                downloadTasks.remove(this);

                // Once an outcome has been delivered, a result from another task still in flight
                // is ignored. A new downloadImage call leaves this state by setting DOWNLOADING in
                // onPreExecute.
                if(CardImageDownloader.state == State.COMPLETE) {
                    Log.e(LOG_TAG, "CardImageDownloader, download completed before with same id, so the codes below will not be executed");
                    return;
                }

                Bitmap cardFaceImage = null;

                if(getCardFaceImageResult != null) {
                    cardFaceImage = getCardFaceImageResult.getCardFaceImage();
                }

                // A null response, a null bitmap and a zero-byte bitmap are all treated as a
                // failed download.
                if (cardFaceImage == null || cardFaceImage.getByteCount() == 0) {
                    // handle response error
                    Log.e(LOG_TAG, "CardImageDownloader, download completed, but not the null/empty image");
                    errorMessage = CardImageDownloader.context.getString(R.string.activity_update_card_face_download_fail);
                    downloadFail(encryptedCardInfo, cardImageId);
                } else {
                    // get image successfully
                    boolean saved = FileUtilities.saveImage(CardImageDownloader.context, cardFaceImage, "card_full_image_" + getImageId() + ".png");

                    // Example: image A is requested, then image B. When A's response arrives,
                    // imageId is B, so A is saved but not applied. A's downloadFail call then
                    // returns early because A no longer matches imageId.
                    if (CardImageDownloader.imageId.equals(getImageId())) {

                        if (saved) {
                            Log.d(LOG_TAG, "CardImageDownloader, download completed and it is the latest selected image");

                            PreferenceUtilities.saveValueToPref(CardImageDownloader.context, "CARD_IMAGE_ID_USING", CardImageDownloader.imageId);

                            updateImage();
                        } else {
                            Log.e(LOG_TAG, "CardImageDownloader, download completed, but unable to save image");
                            errorMessage = CardImageDownloader.context.getString(R.string.activity_update_card_face_download_fail);
                            downloadFail(encryptedCardInfo, cardImageId);
                        }
                    } else {
                        Log.d(LOG_TAG, "CardImageDownloader, download completed, but not the desired image");
                        errorMessage = CardImageDownloader.context.getString(R.string.activity_update_card_face_download_fail);
                        downloadFail(encryptedCardInfo, cardImageId);
                    }
                }
            }
        };

        // The task is added before execute, and onPostExecute removes it again once it finishes.
        downloadTasks.add(task);
        task.execute();
    }

    /**
     * Replaces any earlier listener and replays a result that arrived while no listener was
     * registered. For example, with state WAIT_TO_SET_IMAGE this calls onDownloadCompletion and
     * sets state to COMPLETE.
     */
    public void registerListener(CardImageDownloadCompletionListener listener) {

        if(context == null) {
            Log.e(LOG_TAG, "CardImageDownloader init the CardImageDownloader before download");
            return;
        }

        CardImageDownloader.listener = listener;

        if(state == State.WAIT_TO_SET_IMAGE) {
            updateImage();
        } else if(state == State.WAIT_TO_SET_ERROR) {
            downloadImageFail();
        }
    }

    public void unregisterListener() {

        if(context == null) {
            Log.e(LOG_TAG, "CardImageDownloader init the CardImageDownloader before download");
            return;
        }

        if(listener != null) {
            listener = null;
        }
    }

    /**
     * State becomes COMPLETE only when a listener actually receives the result. Otherwise the
     * success is parked until registerListener is called.
     */
    public void updateImage() {

        if(context == null) {
            Log.e(LOG_TAG, "CardImageDownloader init the CardImageDownloader before download");
            return;
        }

        if(listener != null) {

            state = State.COMPLETE;

            listener.onDownloadCompletion();
        } else {

            state = State.WAIT_TO_SET_IMAGE;
        }
    }

    /**
     * Called from onPostExecute after errorMessage has been set. It either spends one retry or
     * reports the final failure.
     */
    public void downloadFail(final String encryptedCardInfo, final String cardImageId) {

        // An image the user has since replaced is neither retried nor reported.
        if(!cardImageId.equals(imageId)) {
            return;
        }

        if(retryCounter == 0) {
            downloadImageFail();
        } else {

            retryCounter--;

            retryDownloadJob(encryptedCardInfo, cardImageId);
        }
    }

    public void downloadImageFail() {

        if(context == null) {
            Log.e(LOG_TAG, "CardImageDownloader init the CardImageDownloader before download");
            return;
        }

        if(listener != null) {

            state = State.COMPLETE;

            listener.onDownloadFailure(errorMessage);
        } else {

            state = State.WAIT_TO_SET_ERROR;
        }
    }

    /**
     * Any retry already scheduled is cancelled first. The new runnable calls downloadImage with
     * resetRetry false after DOWNLOAD_JOB_RETRY_DELAY, so the retry budget is not refilled.
     */
    public void retryDownloadJob(final String encryptedCardInfo, final String cardImageId) {

        if(handler == null) {
            Log.e(LOG_TAG, "CardImageDownloader init the CardImageDownloader before download");
            return;
        }

        if(runnableCode != null) {
            handler.removeCallbacks(runnableCode);
        }

        runnableCode =  new Runnable() {
            @Override
            public void run() {
                Log.e(LOG_TAG, "retryDownloadJob, Retry");
                downloadImage(encryptedCardInfo, cardImageId, false);
            }
        };
        handler.postDelayed(runnableCode, DOWNLOAD_JOB_RETRY_DELAY);
    }
}
