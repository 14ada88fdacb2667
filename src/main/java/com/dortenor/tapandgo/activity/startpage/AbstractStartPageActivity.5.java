package com.dortenor.tapandgo.activity.startpage;

import static com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities.putPlasticCardInfoToStorage;
import static com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities.removeAllPlasticCardInfoFromStorage;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.ActivationCompletionActivity;
import com.dortenor.tapandgo.activity.AttachPcToVcActivity;
import com.dortenor.tapandgo.activity.CheckCardRecordActivity;
import com.dortenor.tapandgo.activity.IntroductionActivity;
import com.dortenor.tapandgo.activity.LiteActivationWithIdActivity;
import com.dortenor.tapandgo.activity.LiteInfoEntryEmailActivity;
import com.dortenor.tapandgo.activity.LiteInfoEntryIdActivity;
import com.dortenor.tapandgo.activity.LiteInfoEntryTelephoneActivity;
import com.dortenor.tapandgo.activity.LiteVerifyPcPhoneNumActivity;
import com.dortenor.tapandgo.activity.PINInitForPlasticCardActivity;
import com.dortenor.tapandgo.activity.QRScanPlasticCardActivity;
import com.dortenor.tapandgo.activity.ReadyToScanDocumentForActivationActivity;
import com.dortenor.tapandgo.activity.camera.ActivationDocumentCameraActivity;
import com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManager;
import com.dortenor.tapandgo.activity.otp.VerifyLiteMrtOtpActivity;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities;
import com.dortenor.tapandgo.utilities.PlasticCardInfoStorageUtilities.PlasticCardInfo;

import javax.inject.Inject;

/**
 * Start page activity: runs SE-backed tasks and launches the activity screens
 * for activation, card pairing, identity checks and the remove-data dialogs.
 */
public abstract class AbstractStartPageActivity extends AbstractMPPActivity implements CustomDialog.CustomDialogInterface{

	@Inject
	StartPageActivityManager manager;
	@Inject
	MPPControllerImpl mppController;
	
	/**
	 * Callback holding SE work to run once the SE service reports that it is connected.
	 */
	private interface SEEventHandler{

		void onSEConnected();
	}
	
	/**
	 * Single slot for SE work deferred until the SE service connects. Each SE-backed method
	 * overwrites it, so only the most recently requested task is held for the connection.
	 */
	private SEEventHandler seEventHandler   = null;
	
	/**
	 * Writes the given encrypted PAN to the storage applet off the UI thread. Callers treat only a
	 * true result as success.
	 */
	private class WriteToStorageAppletTask extends AsyncTask<Void, Void, Boolean>{
		private String encryptedPAN = null;
		public WriteToStorageAppletTask(String paramString) {
			super();
			this.encryptedPAN = paramString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// storageController comes from the superclass.
			return manager.writeToStorageApplet(storageController, encryptedPAN);
		}
	}
	
	private class CheckCardActivatedInSeTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {
			
			return manager.checkCardActivatedInSe(storageController);
		}
	}

	private void writeToStorageApplet(String paramString){
	
		final AbstractStartPageActivity.WriteToStorageAppletTask task = new WriteToStorageAppletTask(paramString){

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					// A null result is treated the same as false. The write counts as failed, and
					// the activity finishes once the error dialog is dismissed.
					if(result != null && result){
						doNextStep();
					}
					else {
						showErrorDialog (R.string.dialog_error_general_se_error_storage, new OnClickListener(){

							@Override
							public void onClick(View v) {
								finish();
							}
							
						});
						
					}
				}
			};
		
			// The task runs at once only when both the MPP application and the engine are ready.
			// Otherwise it waits for onSEConnected.
			if(mppController.isMPPApplicationReady() && mppController.isMPPEngineReady()){
			
				task.execute();
		
			}
			else{
			
				connectToSEService();
			
				seEventHandler = new SEEventHandler(){
		
					@Override
					public void onSEConnected() {
						// An AsyncTask can be executed only once, so a second onSEConnected on
						// this same handler would throw IllegalStateException.
						task.execute();						
					}
				};
			}
	}
	
	private void getVcCardInfo(){
		
		// Clears any handler left by an earlier call so that its task is not left waiting for the
		// next connection.
		seEventHandler = null;
		
		final GetCardInfoAsyncTask taskVC = new GetCardInfoAsyncTask(thisContext, manager, CardMode.VIRTUAL_CARD, mppController){

			@Override
			public void getCardInfoSuccess(CardInfo cardInfo) {
				Bundle bundle = new Bundle();
				// The next step reads the card id, masked PAN and identity type under these keys.
				bundle.putString("GET_VC_CARD_INFO_ID", cardInfo.getId());
				bundle.putString("GET_VC_CARD_INFO_MASKED_PAN", cardInfo.getMaskedPan());
				bundle.putString("GET_VC_CARD_INFO_IDENTITY_TYPE", cardInfo.getAPIUserIdentityType());
				
				AbstractStartPageActivity.this.doNextStep(bundle);
			}

			@Override
			public void getCardInfoFail(String errorMsg) {
				Log.e("testing", "AbstractStartPageActivity, getVCData, getCardInfoFail");
				// The task's error message is shown as is. Dismissing the dialog finishes the
				// activity.
				AbstractStartPageActivity.this.showErrorDialog(errorMsg, new OnClickListener(){

					@Override
					public void onClick(View v) {
						AbstractStartPageActivity.this.finish();
					}	
				});
			}
		};
						
			if(mppController.isMPPApplicationReady() && mppController.isMPPEngineReady()){
		
				taskVC.execute();
				
			}
			else{
				
				connectToSEService();
					
				seEventHandler = new SEEventHandler(){

					@Override
					public void onSEConnected() {
						taskVC.execute();						
					}
				};
			}
	}
	
	private void checkActivatedInSe(){
		Log.v("testing", "checkActivatedInSe, CheckMPPPersoTask");
		
		seEventHandler = null;
		
		final CheckCardActivatedInSeTask checkActTask = new CheckCardActivatedInSeTask(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("",getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				// Dismissed before branching so the progress dialog is cleared on both the success
				// and the error path.
				dismissProgressDialog();
				// Both true and false are valid outcomes and are forwarded. Only null counts as an
				// SE error.
				if(result != null){
					Log.v("testing", "CheckCardActivatedInSeTask, result= "+result);

					Bundle bundle = new Bundle();
					bundle.putBoolean("CHECK_ACTIVATED_IN_SE_ACTIVATE_KEY", result);

					doNextStep(bundle);
				}
				else{
					Log.e("testing", "CheckCardActivatedInSeTask return null");
					
					showErrorDialog(getString(R.string.dialog_error_general_se_error_mpp), new OnClickListener(){
						@Override
						public void onClick(View v) {
							finish();
						}
						
					});
					
				}
			}
		};

		if(mppController.isMPPApplicationReady() && mppController.isMPPEngineReady()){
			
			checkActTask.execute();
	
		}
		else{
		
			connectToSEService();
		
			seEventHandler = new SEEventHandler(){
	
				@Override
				public void onSEConnected() {
					checkActTask.execute();						
				}
			};
		}
	}
	
	private void attachPcToVc(String snApp, String imsiApp, String maskedPanVcApp, String maskedPanPcApp, String pinApp){
		Intent intent = new Intent(this, AttachPcToVcActivity.class);
		// Carries the serial number, IMSI, both masked PANs and the PIN to the pairing screen. Its
		// result returns under request code 1030.
		intent.putExtra("ATTACH_PC_TO_VC_SN_KEY", snApp);
		intent.putExtra("ATTACH_PC_TO_VC_IMSI_KEY", imsiApp);
		intent.putExtra("ATTACH_PC_TO_VC_VC_MASKED_PAN_KEY", maskedPanVcApp);
		intent.putExtra("ATTACH_PC_TO_VC_PC_MASKED_PAN_KEY", maskedPanPcApp);
		intent.putExtra("ATTACH_PC_TO_VC_PIN_KEY", pinApp);
		startActivityForResult(intent, 1030);
	}
	
	private void verifyLiteMrt(String serialNumber){
		Intent intent = new Intent(thisContext,VerifyLiteMrtOtpActivity.class);
		intent.putExtra("VERIFY_LITE_MRT_SN_KEY", serialNumber);
		startActivityForResult(intent, 1028);
	}
	
	//set the saved info of paired plastic card
	private void setCardPaired(String serialNumberPaired,String maskedPanPaired, String regKeyPaired){
		
		putPlasticCardInfoToStorage(thisContext, PlasticCardInfo.SERIAL_NUMBER, serialNumberPaired);
		putPlasticCardInfoToStorage(thisContext, PlasticCardInfo.MASKED_PAN, maskedPanPaired);
		putPlasticCardInfoToStorage(thisContext, PlasticCardInfo.REG_KEY, regKeyPaired);
		// The paired flag is stored as the string "true", and only after the serial number, masked
		// PAN and reg key are written.
		putPlasticCardInfoToStorage(thisContext, PlasticCardInfo.IS_PAIRED, "true");
		
		doNextStep();
	}
	
	private void activateWithIdNumebr(String userIdentityType, String userId, String idNumber,
			String idType, String maskedPan, String email, String pin, String regKey){
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, userIdType = "+userIdentityType);
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, userId = "+userId);
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, idNum = "+idNumber);
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, idType = "+idType);
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, maskedPan = "+maskedPan);
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, email = "+email);
		// PIN and reg key are logged only as "<hidden>" or null, never as their values.
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, pin = "+(pin != null ? "<hidden>" : null));
		Log.d("testing", "AbstractStartPageActivity, activateWithIdNumebr, regKey = "+(regKey != null ? "<hidden>" : null));
		Intent intent = new Intent(thisContext, LiteActivationWithIdActivity.class);
		// The ID number goes under a key without the _KEY suffix, unlike its siblings, so the
		// receiver must use this exact name.
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_USER_IDENTITY_TYPE_KEY", userIdentityType);
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_USER_ID_KEY", userId);
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_ID_TYPE_KEY", idType);
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_ID_NUMBER", idNumber);
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_MASKED_PAN_KEY",maskedPan);
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_EMAIL_KEY", email);
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_PIN_KEY", pin);
		intent.putExtra("ACTIVATE_WITH_ID_NUMBER_REG_KEY_KEY", regKey);
		startActivityForResult(intent, 1026);
	}
	
	private void activateWithIdDocScan(String userIdentityType, String userId, String nationality, 
			  String nationalityDisplay, String maskedPan, String phoneNum, String email, String pin, String regKey){
		
		// The ID-number path uses request code 1026 and this document-scan path uses 1025. They
		// are told apart by code.
		Intent intent = new Intent(thisContext, ActivationDocumentCameraActivity.class);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_USER_IDENTITY_TYPE_KEY", userIdentityType);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_USER_ID_KEY", userId);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_KEY", nationality);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_NATIONALITY_DISPLAY_KEY", nationalityDisplay);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_MASKED_PAN_KEY", maskedPan);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_MSISDN_KEY", phoneNum);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_EMAIL_KEY", email);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_PIN_KEY", pin);
		intent.putExtra("ACTIVATE_WITH_ID_DOC_SCAN_REG_KEY_KEY", regKey);
		
		startActivityForResult(intent, 1025);
	}
	
	private void showReadyToScanDoc(){
		Intent intent = new Intent(thisContext, ReadyToScanDocumentForActivationActivity.class);
		startActivityForResult(intent, 1034);
	}
	private void inputEmail(boolean isEmailMandatory){
		Intent intent = new Intent(thisContext, LiteInfoEntryEmailActivity.class);
		intent.putExtra("INPUT_EMAIL_IS_EMAIL_MANDATORY_KEY", isEmailMandatory);
		startActivityForResult(intent, 1024);
	}
	
	private void pinInitForPc(){
		startActivityForResult(new Intent(thisContext,PINInitForPlasticCardActivity.class), 1023);
	}
	
	private void verifyMrt(String sn){
		Intent intent = new Intent(thisContext, LiteInfoEntryTelephoneActivity.class);
		intent.putExtra("INPUT_MRT_SN_KEY", sn);
		startActivityForResult(intent, 1022);
	}
	
	private void verifyPcPhoneNum(String sn, String maskedPan){
		Intent intent = new Intent(thisContext, LiteVerifyPcPhoneNumActivity.class);
		intent.putExtra("VERIFY_PC_MRT_SN_KEY", sn);
		intent.putExtra("VERIFY_PC_MRT_MASKED_PAN_KEY", maskedPan);
		startActivityForResult(intent, 1032);
	}
	
	private void verifyIdNumForAddPc(String userIDType, String sn, String imsi, boolean reportIfKycNotFound){
		Intent intent = new Intent(thisContext, LiteInfoEntryIdActivity.class);
		intent.putExtra("INPUT_ID_NUM_USER_ID_TYPE_KEY", userIDType);
		intent.putExtra("ID_ENTRY_SN_KEY", sn);
		intent.putExtra("ID_ENTRY_NUM_FOR_ADD_PC_IMSI_KEY", imsi);
		intent.putExtra("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", reportIfKycNotFound);
		startActivityForResult(intent, 1021);
	}
	
	private void verifyIdNumber(String userIDType, String sn, boolean reportIfKycNotFound){
		Intent intent = new Intent(thisContext, LiteInfoEntryIdActivity.class);
		intent.putExtra("INPUT_ID_NUM_USER_ID_TYPE_KEY", userIDType);
		intent.putExtra("ID_ENTRY_SN_KEY", sn);
		intent.putExtra("INPUT_ID_NUM_REPORT_KYC_NOT_FOUND_KEY", reportIfKycNotFound);
		// Same screen as verifyIdNumForAddPc, but without the IMSI extra and with request code
		// 1020 instead of 1021.
		startActivityForResult(intent, 1020);
	}
	
	private void checkCardRecord(String userType, String sn_imsi, boolean needOTP){
		Intent intent = new Intent(thisContext, CheckCardRecordActivity.class);
		intent.putExtra("CHECK_CARD_RECORD_USER_ID_TYPE_KEY", userType);
		intent.putExtra("CARD_RECORD_SN_OR_IMSI_KEY", sn_imsi);
		intent.putExtra("CHECK_CARD_RECORD_NEED_OTP_KEY", needOTP);
		startActivityForResult(intent, 1029);
	}

	private void scanCardInfo(){
		Intent intent = new Intent(thisContext, QRScanPlasticCardActivity.class);
		startActivityForResult(intent, 1019);
	}
	private void checkRoot(){
		// The result is only forwarded. The next step decides what a rooted device means for the
		// flow.
		boolean isRooted = manager.isRooted();
		
		Bundle extras = new Bundle();
		extras.putBoolean("CHECK_ROOT_IS_ROOTED_KEY", isRooted);
		doNextStep(extras);
	}
	
	protected void updateLocalDb(){
		// Runs on the calling thread. The activity finishes if the update reports failure.
		if(manager.updateLocalDb()){
			doNextStep();
		}
		else{
			showErrorDialog(R.string.activity_start_update_local_db_fail,new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/*
	 * Handle for Paired PC check
	 */
	private void showRemovePrevPairedPC(){
		showErrorDialog(R.string.activity_plastic_card_removed_hint_content, new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Stored plastic card info is cleared only when the user dismisses the dialog. The
				// flow then advances.
				removeAllPlasticCardInfoFromStorage(thisContext);
				doNextStep();
			}
		});
	}
	
	private void removeAllDataOnDevice(){
		// Clears every preference, including the IMSI and terms data that the other removal
		// methods keep.
		manager.removeAllPrefData();
		manager.removeAllPlasticCardData();
		manager.removeAllPcCardFace();
		manager.removeAllLocalDBData();
		doNextStep();
	}
	
	private void removeAllNonVolatileDataExceptTnCIMSIOnDevice(){
		// Read before the removals below so the serial number is still at hand for the backend
		// reset afterwards.
		String removedPaired = PlasticCardInfoStorageUtilities.getPlasticCardInfoFromStorage(thisContext, PlasticCardInfo.SERIAL_NUMBER);
	
		// Keeps the IMSI and terms preferences, unlike removeAllDataOnDevice.
		manager.removeAllNonVolatilePrefDataExceptImsiTnC();
		manager.removeAllPlasticCardData();
		manager.removeAllPcCardFace();
		manager.removeAllLocalDBData();
		
		// Unlike the other removal methods, this one does not call doNextStep directly.
		resetGCMRegistrationIdAtBackendForPlasticCard(removedPaired);		
	}
	
	private void removeAllVirtualCardDataExceptTnCIMSIOnDevice(){
		// Plastic card data and card faces are kept. Only the preferences other than IMSI and
		// terms, and the local database, are cleared.
		manager.removeAllNonVolatilePrefDataExceptImsiTnC();
		manager.removeAllLocalDBData();
		doNextStep();
	}

	private void clearPairedPC(){
		// Performs the same removals and backend reset without showing any dialog.
		removeAllNonVolatileDataExceptTnCIMSIOnDevice();
	}

	private void showRemoveCardDueToVCPairedDialog(){
		showErrorDialog(R.string.activity_start_paired_pc_activated_vc_not_match, new OnClickListener() {
			@Override
			public void onClick(View view) {
				removeAllNonVolatileDataExceptTnCIMSIOnDevice();
			}
		});
	}
	
	protected void showRemoveCardDueToPairingDialog(){
		showErrorDialog(R.string.activity_plastic_card_removed_hint_content, new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same removals as removeAllNonVolatileDataExceptTnCIMSIOnDevice, but without the
				// backend reset, and the flow advances with doNextStep.
				manager.removeAllNonVolatilePrefDataExceptImsiTnC();
				manager.removeAllPlasticCardData();
				manager.removeAllPcCardFace();
				manager.removeAllLocalDBData();
				
				doNextStep();
			}
		});
	}
	
	protected void showRemoveAllDataDueToPairingDialog(){
		showErrorDialog(R.string.activity_plastic_card_removed_hint_content, new OnClickListener() {
			@Override
			public void onClick(View view) {
				removeAllDataOnDevice();
			}
		});	
	}
	
	/*
	 * VC and PC handle
	 */
	private void showSelectDialogForNotPersoedCard(){
		showYesNoDialog(null, getString (R.string.activity_start_not_active_vc_paired_pc_dialog_msg), getString (R.string.activity_start_not_active_vc_paired_pc_dialog_next), new OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// Both buttons post this key, true to proceed and false for later. The next step
				// decides from this flag alone.
				bundle.putBoolean("USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY", true);
				
				doNextStep(bundle);
			}			
		}, getString(R.string.activity_start_not_active_vc_paired_pc_dialog_later), new OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY", false);
				
				doNextStep(bundle);
			}
		});
	}
	
	private void showSelectDialogForVCSNNotMatched(){		
		showYesNoDialog(null, getString (R.string.activity_start_not_active_vc_paired_pc_acc_not_match_dialog_msg), getString (R.string.activity_start_not_active_vc_paired_pc_acc_not_match_dialog_proceed), new OnClickListener() {

			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				// Same key and values as showSelectDialogForNotPersoedCard, so the next step
				// cannot tell which dialog produced them.
				bundle.putBoolean("USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY", true);
				
				doNextStep(bundle);
			}
		},
		getString (R.string.activity_start_not_active_vc_paired_pc_acc_not_match_dialog_pc_only), new OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("USER_SELECT_VIRTUAL_OR_PLASTIC_CARD_MODE_SELECT_DOWNLOAD_KEY", false);
				
				doNextStep(bundle);
			}
		});			
	}
	
	private void checkUserSelectedPCModeFlag(){
		boolean userSelectedPCModeFlag = manager.getUserSelectedPCModeFlag();

		Bundle bundle = new Bundle();
		// The user-selected PC mode flag is forwarded under this key name.
		bundle.putBoolean("CHECK_PERSO_FAIL_WORK_AROUND_FLAG_KEY", userSelectedPCModeFlag);
		
		doNextStep(bundle);
	}
	
	private void showAddPCAccountNotMatchDialog(){
		showErrorDialog(getString(R.string.activity_start_add_pc_acc_not_match), new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Restarts the app instead of finishing, unlike the other error dialogs here.
				restartApp();
			}			
		});
	}
	
	private void clearSavedImsi(){
		manager.clearSavedImsi();
		doNextStep();
	}
	
	private void checkInternetConnection(){
		
		// Never null, so unboxing into putBoolean cannot throw.
		Boolean isConnected = CommonUtilities.isConnectedToNetwork(thisContext)?Boolean.valueOf(true):Boolean.valueOf(false);
		
		Bundle bundle = new Bundle();
		bundle.putBoolean("CHECK_INTERNET_IS_CONNECTED_KEY", isConnected);
		doNextStep(bundle);
	}
	
	private void showAddSIMComplete(){
		Intent intent = new Intent(thisContext,ActivationCompletionActivity.class);
		intent.putExtra("ADD_TYPE", "ADD_SIM");
		// Shares request code 1016 with showAddPCComplete. The two are told apart only by the
		// ADD_TYPE extra.
		startActivityForResult(intent, 1016);
	}
	
	private void showAddPCComplete(){
		Intent intent = new Intent(thisContext,ActivationCompletionActivity.class); 
		intent.putExtra("ADD_TYPE", "ADD_CARD");
		// Same request code as showAddSIMComplete, with ADD_TYPE set to "ADD_CARD".
		startActivityForResult(intent, 1016);
	}
	
	private void showIntroduction(){
		Boolean isShown = manager.isIntroShownOnThisLaunch();
		
		// A null answer counts as not shown, so the introduction opens.
		if(isShown != null && isShown){
			doNextStep();
		}
		else{
			intentToIntroPage();
		}
	}
	
	private void intentToIntroPage(){		
		// The only request code here outside the 10xx range.
		startActivityForResult(new Intent(thisContext, IntroductionActivity.class), 9002);
	}

}
