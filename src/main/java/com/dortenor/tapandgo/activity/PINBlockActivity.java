/*
 * Screen for a blocked PIN that connects to the secure element and, once the service is up,
 * disables an active MPP payment card through the CRS controller. Progress dialogs cover the
 * connection and the disable task. Failures show error dialogs whose buttons finish the activity.
 * Tapping the icon or the text returns RESULT_OK. Back returns RESULT_CANCELED.
 */
package com.dortenor.tapandgo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PINBlockActivityManager;
import com.dortenor.tapandgo.module.PINBlockActivityModule;
import com.dortenor.tapandgo.simcard.controller.CRSControllerImpl;
import com.dortenor.tapandgo.simcard.model.Card;

import dagger.ObjectGraph;

import java.util.List;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class PINBlockActivity extends AbstractSEActivity {
    @Inject
    CRSControllerImpl crsController;
    @Inject
    PINBlockActivityManager manager;

    @InjectView(R.id.block_sim_icon)	
    ImageView imageViewResetPin;
    @InjectView(R.id.textViewResetPin)
    TextView textViewResetPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class starts from an inflated
        // content view.
        setContentView(R.layout.activity_pin_block);
        super.onCreate(savedInstanceState);

        setActionBarTitle(getResources().getString(R.string.title_activity_pinblock));
        // Injection has to finish before connectToSE below, since serviceConnected uses
        // crsController once the connection comes up.
        ObjectGraph objectGraph = ObjectGraph.create(new PINBlockActivityModule(this));
        objectGraph.inject(this);

        // Set click listeners
        imageViewResetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSuccessResponseToSourceActivity();
            }
        });
        textViewResetPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSuccessResponseToSourceActivity();
            }
        });
        // This dialog is dismissed either in serviceConnected or by the error dialog's button when
        // connecting throws.
        showProgressDialog("", getString(R.string.dialog_progress_connect_se));
        // The three catch blocks differ only in the label passed to the error dialog; each one
        // closes the progress dialog and finishes the activity.
        try{
        	connectToSE();
        }catch (CardletNotFoundException e){
        	Log.e("testing", "PINBlockActivity, onCreate, connectToSE exception", e);
    		showErrorDialog(
    				R.string.dialog_error_general_se_error_mpp,
    				"PINBlockActivity, onCreate, connectToSE exception, CardletNotFoundException",
    				new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						dismissProgressDialog();
    						PINBlockActivity.this.finish();
    					}
    				}
    				);
        }catch (CardletSecurityException e){
        	Log.e("testing", "PINBlockActivity, onCreate, connectToSE exception", e);
    		showErrorDialog(
    				R.string.dialog_error_general_se_error_mpp,
    				"PINBlockActivity, onCreate, connectToSE exception, CardletSecurityException",
    				new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						dismissProgressDialog();
    						PINBlockActivity.this.finish();
    					}
    				}
    				);
        }catch (CardException e){
        	Log.e("testing", "PINBlockActivity, onCreate, connectToSE exception", e);
    		showErrorDialog(
    				R.string.dialog_error_general_se_error_mpp,
    				"PINBlockActivity, onCreate, connectToSE exception, CardException",
    				new View.OnClickListener() {
    					@Override
    					public void onClick(View v) {
    						dismissProgressDialog();
    						PINBlockActivity.this.finish();
    					}
    				}
    				);
        }
    }
    
	@Override
	public void serviceConnected(SEService service){
		super.serviceConnected(service);
		Log.v("testing", "PINBlockActivity, serviceConnected");
		crsController.setSeService(service);
		dismissProgressDialog();
		setCRSPaymentCardDisable();
	}

    
	/**
	 * Maps the task result to the UI: true only logs, while false or null show the CRS error
	 * dialog, whose button finishes the activity.
	 */
	private void setCRSPaymentCardDisable(){
		new SetMPPDisableCRSTask(){
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("",getString(R.string.dialog_progress_loading));
			}
			
			@Override
			protected void onPostExecute(Boolean aBoolean) {
				super.onPostExecute(aBoolean);
				if(aBoolean!=null){
					if(aBoolean==true){
						Log.d("testing", "PINBlockActivity, SetMPPDisableCRSTask success");
					}else{
						Log.e("testing", "PINBlockActivity, SetMPPDisableCRSTask fail");
						//show error dialog, can't set payment disable
						showErrorDialog(
								getString(R.string.dialog_error_general_se_error_crs),
								"PINBlockActivity, SetMPPDisableCRSTask fail",
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
					}
				}else{
					Log.e("testing", "PINBlockActivity, setCRSPaymentCardDisable, MPP card error");
					//show error dialog, can't set payment disable
					showErrorDialog(
							getString(R.string.dialog_error_general_se_error_crs),
							"PINBlockActivity, checkCRSPaymentCardEnable, MPP card error",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									finish();
								}
							});
				}
				// Dismisses the task's progress dialog after any error dialog has been requested,
				// whatever the outcome.
				dismissProgressDialog();
			}
		}.execute();
	}
    
	/**
	 * Only the first card in the list is checked, even if more are found. The task returns null
	 * when the list is null or empty, the first card is null, or its state is null. It returns
	 * true when the state is anything but "01", and otherwise returns the result of
	 * setMPPDisableOnCRS.
	 */
	private class SetMPPDisableCRSTask extends AsyncTask<Void, Void, Boolean>{
		@Override
		protected Boolean doInBackground(Void... params) {
			List<Card> mppCards =  manager.getMPPList(crsController);
			if(mppCards!=null && mppCards.size()>0){
				if(mppCards.size()!=1){
					Log.w("testing", "PINBlockActivity, SetMPPDisableCRSTask, More than 1 MPP card found!, size= "+mppCards.size());
				}
				Card mppCard = mppCards.get(0);
				if(mppCard != null){
					String mppActiveState = mppCard.getActiveState();
					if(mppActiveState!=null){
						Log.d("testing", "PINBlockActivity, SetMPPDisableCRSTask, MPP card active state= "+mppActiveState);
						// Only the exact string "01" triggers the disable call; any other non-null
						// state counts as already disabled and is reported as success.
						if(mppActiveState.equals("01")){
							Log.d("testing", "PINBlockActivity, SetMPPDisableCRSTask, MPP card active");
							return manager.setMPPDisableOnCRS(crsController);
						}else{
							Log.d("testing", "PINBlockActivity, SetMPPDisableCRSTask, MPP card not active");
							return true;
						}
					}else{
						Log.e("testing", "PINBlockActivity, SetMPPDisableCRSTask, MPP card active state null");
					}
				}else{
					Log.e("testing", "PINBlockActivity, SetMPPDisableCRSTask, MPP card object or AID null");
				}
			}else{
				Log.e("testing", "PINBlockActivity, SetMPPDisableCRSTask, MPP List null");
			}
			return null;
		}}


    /**
     * Returns a success result to the activity which initiated this
     * activity.
     */
    private void returnSuccessResponseToSourceActivity() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Returns a resultCode of RESULT_CANCELED to the source activity, if back
     * button is pressed.
     */
    @Override
    public void onBackPressed() {
        // Unlike the icon and text taps, leaving with back reports cancellation to the calling
        // activity.
        setResult(RESULT_CANCELED);
        finish();
    }
}
