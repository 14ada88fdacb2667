/*
 * Caches offer lists and per-offer details in the database through an OfferDAOImpl, which the
 * constructor creates and casts back from getDao. Each method opens the DAO around one operation
 * and closes it afterwards. Save and clear methods only log failures. Load methods return null
 * when anything throws. List and details live in separate tables, and each has its own clear
 * method.
 */
package com.dortenor.tapandgo.database.service;

import android.content.Context;
import android.util.Log;

import com.dortenor.tapandgo.database.dao.OfferDAOImpl;
import com.dortenor.tapandgo.database.entity.OfferDetailsEntity;
import com.dortenor.tapandgo.database.entity.OfferListEntity;

import java.util.List;

public class OfferService extends AbstractService {

    private Context context;
    protected OfferDAOImpl offerDAOImpl;

    public OfferService(Context context) {
        super(context, new OfferDAOImpl(context));
        this.context = context;
        this.offerDAOImpl = (OfferDAOImpl) this.getDao();
    }


    /**
     * Clearing a cached list before saving makes the new entries replace the stored list instead
     * of adding to it.
     */
    public void saveOfferListToDatabase(List<OfferListEntity> offerListEntities) {
        try {
            this.offerDAOImpl.open();
            if(this.offerDAOImpl.isOfferListCached()){
                this.offerDAOImpl.clearOfferListTable();
            }
            this.offerDAOImpl.saveOfferList(offerListEntities);
            this.offerDAOImpl.close();
        } catch (Exception e) {
            Log.e("testing", "OfferService, unable to save offer list records");
        }
    }

    /**
     * Returns whatever the DAO's loadOfferList gives, or null if opening, loading or closing
     * throws.
     */
    public List<OfferListEntity>loadOfferListFromDatabase(){
        List<OfferListEntity> result = null;
        try {
            this.offerDAOImpl.open();
            result = this.offerDAOImpl.loadOfferList();
            this.offerDAOImpl.close();
        } catch (Exception e) {
            Log.e("testing", "OfferService, unable to load offer list record");
            return null;
        }
        Log.d("testing", "OfferService, load offer list records successfully");
        return result;
    }

    /**
     * Clears only the offer list table and leaves cached details alone.
     */
    public void clearAllOfferListRecord(){
        try {
            this.offerDAOImpl.open();
            this.offerDAOImpl.clearOfferListTable();
            this.offerDAOImpl.close();
        } catch (Exception e) {
            Log.e("testing", "OfferService, unable to load offer list record");
        }
    }

    /**
     * Unlike the list, nothing is cleared first, so saving details for one offer leaves other
     * offers' cached details in place.
     */
    public void saveOfferDetailsToDatabase(OfferDetailsEntity offerDetailsEntity){
        try {
            this.offerDAOImpl.open();
            this.offerDAOImpl.saveOfferDetails(offerDetailsEntity);
            this.offerDAOImpl.close();
        } catch (Exception e) {
            Log.e("testing", "OfferService, unable to save offer details with id: "+offerDetailsEntity.getId());
        }
    }
    /**
     * Returns null both when the offer's details are not cached and when an exception occurs.
     * Otherwise it returns the cached entity for that id.
     */
    public OfferDetailsEntity loadOfferDetailsFromDatabase(int offerId){
        OfferDetailsEntity result = null;
        try {
            this.offerDAOImpl.open();
            if(this.offerDAOImpl.isOfferDetailsCached(offerId))
                result = this.offerDAOImpl.loadCachedOfferDetailsEntity(offerId);
            this.offerDAOImpl.close();
        } catch (Exception e) {
            Log.e("testing", "OfferService, unable to load offer details with id: "+offerId);
            return null;
        }
        Log.d("testing", "OfferService, successfully load offer details with id: "+offerId);
        return result;
    }

    /**
     * Clears only the details table and leaves the cached offer list alone.
     */
    public void clearAllOfferDetailsRecord(){
        try {
            this.offerDAOImpl.open();
            this.offerDAOImpl.clearOfferDetailsTable();
            this.offerDAOImpl.close();
        } catch (Exception e) {
            Log.e("testing", "OfferService, unable to load offer list record");
        }
    }

}
