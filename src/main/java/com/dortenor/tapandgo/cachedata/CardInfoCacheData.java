/*
 * Fetches an account id for a card in the background and keeps it in static fields that every user
 * of the singleton reads. A caller registers a listener and then calls prepareCacheData; the task
 * tells the listener when loading starts and whether it succeeded. If a result lands while no
 * listener is registered, the static state holds it as WAITING_TO_SET or FAILED, and the next
 * registerListener call delivers it. The stored account id survives failed loads and changes only
 * on a later success or a setAccountId call.
 */
package com.dortenor.tapandgo.cachedata;

import android.content.Context;
import android.os.AsyncTask;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.api.CardInfoApiV2;
import com.dortenor.tapandgo.api.CardListApiV2;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.CardListResultV2;
import com.dortenor.tapandgo.card.CardInfo;

import java.util.Date;
import java.util.Locale;

public class CardInfoCacheData {

    /**
     * LOADING is set when a task starts and COMPLETE once a listener has been told the outcome;
     * WAITING_TO_SET and FAILED mark a success or failure still owed to a listener.
     */
    public enum CacheState {
        INIT,
        COMPLETE,
        LOADING,
        WAITING_TO_SET,
        FAILED
    }

    private static CardInfoCacheData _instance = null;

    /**
     * Static, so the last fetched id outlives any listener; null or empty counts as not prepared.
     */
    private static String accountId = null;

    private CacheDataUpdateListener listener = null;

    private static CacheState state = CacheState.INIT;

    private CardInfoCacheData(){
    }

    /**
     * Created lazily on first call, and state is reset to INIT only at that moment, not on later
     * calls.
     */
    public static CardInfoCacheData getInstance(){
        if (_instance == null){
            _instance = new CardInfoCacheData();
            state = CacheState.INIT;
        }
        return _instance;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        CardInfoCacheData.accountId = accountId;
    }

    /**
     * Nothing is fetched unless a listener is already registered, so registerListener must come
     * first; without one the request is only logged and dropped.
     */
    public void prepareCacheData(final Context context, CardInfo cardInfo){
        if (listener == null){
            Log.d("testing", "Fail to prepare cache data, empty listener");
        }else{
            loadCardInfo(context, cardInfo);
        }
    }

    /**
     * True as soon as any non-empty id is stored, whether by a load or by setAccountId; it says
     * nothing about a load still in progress.
     */
    public boolean isCachedDataPrepared(){
        return !StringUtilities.isNullOrEmpty(accountId);
    }

    public void registerListener(CacheDataUpdateListener listener){
        this.listener = listener;
        // Deliver a result that arrived while no listener was registered
        if(state == CacheState.WAITING_TO_SET){
            listener.onUpdateCompleted(accountId);
            state = CacheState.COMPLETE;
        }else if(state == CacheState.FAILED){
            listener.onPreparationFail();
            state = CacheState.COMPLETE;
        }
    }

    public void unregisterListener(){
        this.listener = null;
    }

    /**
     * Reports failure at once when a listener is present; otherwise it is held as FAILED for
     * registerListener to deliver.
     */
    private void refreshError() {
        if(listener != null){
            listener.onPreparationFail();
            state = CacheState.COMPLETE;
        }else{
            state = CacheState.FAILED;
        }
    }

    /**
     * AsyncTask runs onPreExecute and onPostExecute on the main thread, so execute must be called
     * there, and the listener callbacks and state changes below happen on that thread.
     */
    public void loadCardInfo(Context context, CardInfo cardInfo){
        CardInfoTaskV2 getCardInfoTask = new CardInfoTaskV2(context, cardInfo) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if(listener != null){
                    listener.onUpdatingData();
                }
                state = CacheState.LOADING;
            }

            @Override
            protected void onPostExecute(CardInfoResultV2 result) {

                super.onPostExecute(result);
                try {
                    if (result != null) {

                        // Locale.CHINESE prints as "zh", so a default locale such as zh_HK picks
                        // the Chinese message and en_US picks the English one.
                        boolean isChinese = Locale.getDefault().toString().startsWith(Locale.CHINESE.toString());

                        String errMsg = isChinese ? result.getChiMsg() : result.getEngMsg();
                        result.getInternalMsg();

                        // Every code except SUCCESS ends in refreshError and leaves the stored
                        // account id untouched; only SUCCESS writes a new id.
                        switch (result.getResultCode()) {
                            case NO_INTERNET:
                                refreshError();
                                return;
                            case SOCKET_TIMEOUT:
                                refreshError();
                                return;
                            case CONNECTION_TIMEOUT:
                                refreshError();
                                return;
                            case BAD_REQUEST:
                            case INPUT_VALUE_NOT_COMPLETED:
                            case PSG_NO_RESPONSE:
                            case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                            case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                            case NOT_FOUND:
                            case REJECTED_BY_FD:
                            case PROFILE_NOT_FOUND:
                            case PROFILE_NOT_MATCH:
                            case INVALID_CARD_TIER:
                                Log.e("testing", "Call CardInfo API fail");
                                refreshError();
                                return;
                            case SUCCESS:
                                String id = result.getAccountId();
                                // The id is stored before the listener is notified, so a listener
                                // calling getAccountId sees the new value.
                                CardInfoCacheData.accountId = id;

                                if (listener != null) {
                                    listener.onUpdateCompleted(accountId);
                                    state = CacheState.COMPLETE;
                                } else {
                                    // Kept for the next registerListener call to deliver.
                                    state = CacheState.WAITING_TO_SET;
                                }
                                break;
                            default:
                                if (errMsg != null && errMsg.equals("")) {
                                }
                                Log.e("testing", "Call CardInfo API fail");
                                refreshError();
                                return;
                        }
                    } else {
                        Log.e("testing", "CardInfoEnquiry return null");
                        refreshError();
                    }
                } catch (NullPointerException npe) {
                    Log.e("testing", "CardInfoTask, onPostExecute, catch", npe);
                    refreshError();
                } catch (IllegalStateException ise) {
                    Log.e("testing", "CardInfoTask, onPostExecute, catch", ise);
                    refreshError();
                }

            }
        };
        getCardInfoTask.execute();
    }

    /**
     * Inner class that calls the card info API off the main thread, using the card's V2
     * RSA-encrypted details and the current time in milliseconds as a decimal string, for example
     * "1234567890123".
     */
    private class CardInfoTaskV2 extends AsyncTask<Void, Void, CardInfoResultV2> {

        private Context context;

        private CardInfo cardInfo;

        CardInfoTaskV2(Context context, CardInfo cardInfo) {
            this.cardInfo = cardInfo;
            this.context = context;
        }

        @Override
        protected CardInfoResultV2 doInBackground(Void... voids) {

            Date temp = new Date();
            long milli = temp.getTime();
            String timestamp = milli + "";

            // The card implementations return null here when their id or masked PAN is missing,
            // and that null is passed to the API unchanged.
            CardInfoApiV2 api = new CardInfoApiV2(this.cardInfo.getRsaEncryptedCardInfoV2(), timestamp);
            return api.callAPI(context);
        }
    }

    /**
     * Built like CardInfoTaskV2 from the same encrypted details and timestamp, but calls the card
     * list API and yields a CardListResultV2.
     */
    private class CardInfoTask extends AsyncTask<Void, Void, CardListResultV2> {

        private Context context;

        private CardInfo cardInfo;

        CardInfoTask(Context context, CardInfo cardInfo) {
            this.context = context;
            this.cardInfo = cardInfo;
        }

        @Override
        protected CardListResultV2 doInBackground(Void... voids) {

            Date temp = new Date();
            long milli = temp.getTime();
            String timestamp = milli + "";

            CardListApiV2 api = new CardListApiV2(this.cardInfo.getRsaEncryptedCardInfoV2(), timestamp);
            return api.callAPI(context);
        }
    }
}
