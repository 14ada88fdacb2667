/*
 * Runs the app's start screen as a chain of startup steps and then hands off to a card-mode start
 * page. On a fresh start, onCreate resets cached and per-launch state, reads the add-card flags
 * and any notification target from the launching intent, and then either shows an advertisement or
 * begins the chain at CHECK_APP_VER. doNextStep advances the chain CHECK_APP_VER → CHECK_ROOT →
 * UPDATE_LOCAL_DB → CHECK_PLASTIC_CARD_ONLY_MODE, where it opens the plastic-card-mode-only start
 * page. onActivityResult restarts the chain when the ad closes and finishes this activity when a
 * start page returns. The flags and split-bill data survive recreation through saved state and are
 * forwarded as extras.
 */
package com.dortenor.tapandgo.activity.startpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AdvertisementActivity;
import com.dortenor.tapandgo.module.StartPageActivityModule;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.utilities.NotificationReceiver;

import dagger.ObjectGraph;

public class StartPageActivity extends AbstractStartPageActivity implements CustomDialog.CustomDialogInterface {

    // request codes
    private static final int START_PAGE_START_PAGE_PLASTIC_CARD_MODE_ONLY_REQ_CODE = 1200;
    /**
     * The ad code resumes the startup chain in onActivityResult; the two start-page codes finish
     * this activity when their screen returns.
     */
    private static final int START_PAGE_START_PAGE_NON_PLASTIC_CARD_MODE_REQ_CODE = 1201;
    private static final int START_PAGE_START_PAGE_AD_REQ_CODE = 1203;

    /**
     * The flag is kept as a nullable Boolean so that null means "not yet set". onCreate can then
     * tell a value restored from saved state apart from one it still has to read from the intent.
     */
    private Boolean isAddPlasticCard = null;

    private Boolean isAddVirtualCard = null;

    /**
     * The notification target is set from the intent on a fresh start and from saved state after
     * recreation. The three strings below are filled only for the split-bill target; if any of
     * them was missing, all three are "".
     */
    NotificationReceiver.NotificationIntentTarget notifyTarget;
    String displayOwnerMsisdn;
    String amount;
    String splitBillId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        initSplashScreen();

        setContentView(R.layout.activity_start_page);

        super.onCreate(savedInstanceState);

        // Injection runs here, before any of the manager calls below.
        ObjectGraph.create(new StartPageActivityModule(this)).inject(this);

        // flags restored from saved state take precedence over the intent
        if (isAddVirtualCard == null) {
            isAddVirtualCard = manager.getAddVCFlagValueFromIntent(getIntent());
        }

        if (isAddPlasticCard == null) {
            isAddPlasticCard = manager.getAddPCFlagValueFromIntent(getIntent());
        }

        Log.d("testing", "StartPageActivity, onCreate, isAddPlasticCard = " + isAddPlasticCard);
        Log.d("testing", "StartPageActivity, onCreate, isAddVirtualCard = " + isAddVirtualCard);
        Log.d("testing", "StartPageActivity, onCreate, currentStep = " + (currentStep == null ? "null" : currentStep));

        // The startup reset and chain begin only when no step is in progress. When currentStep is
        // already set, nothing in this block runs, so the per-launch flags and caches are left
        // untouched.
        if (currentStep == null) {

            // clear cached card mode
            manager.clearCachedCardMode(thisContext);

            // reset per-launch flags
            manager.resetTandCAcceptedOnThisLaunch();
            manager.resetIntroShownOnThisLaunch();
            manager.resetServerTncVersionOnThisLaunch();
            manager.resetServerPicVersionOnThisLaunch();

            //clear cached notification target
            manager.clearCachedNotificationTarget();
            //get notification target from intent
            notifyTarget = getNotificationTargetFromIntent(getIntent());
            // The target is matched by its string form. Only SPLIT_BILL_PAYMENT_INFO reads the
            // three extras, and one missing extra blanks all three, so the later intents always
            // carry non-null strings.
            if(notifyTarget != null&& notifyTarget.toString().equals(NotificationReceiver.NotificationIntentTarget.SPLIT_BILL_PAYMENT_INFO.toString())){
                displayOwnerMsisdn = getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN");
                amount = getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT");
                splitBillId = getIntent().getStringExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID");
                if(displayOwnerMsisdn == null || amount == null || splitBillId == null){
                    Log.e("testing", "StartPageActivity, onCreate, notifyTarget is split bill, but data is null");
                    displayOwnerMsisdn = "";
                    amount = "";
                    splitBillId = "";
                }
            }
            Log.d("testing", "StartPageActivity, onCreate, notifyTarget = " + notifyTarget);
            //store notification target to cache
            if(notifyTarget != null) {
                // The target is cached as its string form, not as the enum value.
                manager.storeNotificationTarget(notifyTarget.toString());
            }

            // Exactly one path starts the chain: either the ad, whose result calls
            // doStartAppSteps(CHECK_APP_VER) in onActivityResult, or the direct call below.
            if (!manager.doNotShowAd()) {

                showAdvertisement();
            }
            else {

                doStartAppSteps(StartAppStep.CHECK_APP_VER);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putBoolean("isAddPlasticCard", isAddPlasticCard);
        outState.putBoolean("isAddVirtualCard", isAddVirtualCard);
        // The enum is stored as a Serializable, and restoreSavedInstance casts it back to the same
        // type.
        outState.putSerializable("notifyTarget", notifyTarget);
        outState.putString("displayOwnerMsisdn", displayOwnerMsisdn);
        outState.putString("amount", amount);
        outState.putString("splitBillId", splitBillId);
    }

    @Override
    protected void restoreSavedInstance(Bundle savedInstanceState) {

        super.restoreSavedInstance(savedInstanceState);

        // If a key is absent, getBoolean gives false and getSerializable/getString give null. This
        // leaves the flags non-null, so onCreate keeps these values instead of reading the intent.
        isAddPlasticCard = savedInstanceState.getBoolean("isAddPlasticCard");
        isAddVirtualCard = savedInstanceState.getBoolean("isAddVirtualCard");
        notifyTarget = (NotificationReceiver.NotificationIntentTarget) savedInstanceState.getSerializable("notifyTarget");
        displayOwnerMsisdn = savedInstanceState.getString("displayOwnerMsisdn");
        amount = savedInstanceState.getString("amount");
        splitBillId = savedInstanceState.getString("splitBillId");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // resultCode and data are not read; the request code alone picks what happens next.
        switch (requestCode) {

            // Once the plastic-card-mode-only start page returns, with any result, this activity
            // ends.
            case START_PAGE_START_PAGE_PLASTIC_CARD_MODE_ONLY_REQ_CODE: {

                finish();
                return;
            }

            case START_PAGE_START_PAGE_NON_PLASTIC_CARD_MODE_REQ_CODE: {

                finish();
                return;
            }

            // The ad closing, with any result, starts the startup chain from its first step.
            case START_PAGE_START_PAGE_AD_REQ_CODE: {

                doStartAppSteps(StartAppStep.CHECK_APP_VER);
                return;
            }

            default: {

                return;
            }
        }
    }

    private void showAdvertisement() {

        Intent adIntent = new Intent(thisContext, AdvertisementActivity.class);
        startActivityForResult(adIntent, START_PAGE_START_PAGE_AD_REQ_CODE);
    }

    /**
     * This method is called with the current step and its optional result bundle. It sets nextStep
     * only for a plain advance; error or pause cases leave it null and continue, if at all, from a
     * dialog click.
     */
    @Override
    protected void doNextStep(Bundle bundle) {

        Log.d("testing", "StartPageActivity, doNextStep, currentStep = " + currentStep);

        // With no current step, the chain cannot continue, so the only option given is to close
        // the activity.
        if (currentStep == null) {

            Log.e("testing", "StartPageActivity, doNextStep, currentStep is null");
            showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    finish();
                }
            } );
        }
        else {

            StartAppStep nextStep = null;
            // Any step not listed here leaves nextStep null, so the chain stops without further
            // action.
            switch (currentStep) {

                case CHECK_APP_VER: {

                    nextStep = StartAppStep.CHECK_ROOT;
                    break;
                }

                case CHECK_ROOT: {

                    if (bundle != null) {

                        // On a rooted device, the chain pauses on the dialog and moves to
                        // UPDATE_LOCAL_DB only after the user taps it. Rooting is reported but
                        // does not block startup.
                        if (bundle.getBoolean("CHECK_ROOT_IS_ROOTED_KEY")) {

                            Log.e("testing", "StartPageActivity, doNextStep, CHECK_ROOT, is rooted");
                            showErrorDialog(R.string.activity_start_device_rooted, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    doStartAppSteps(StartAppStep.UPDATE_LOCAL_DB);
                                }
                            } );
                        }
                        else {

                            nextStep = StartAppStep.UPDATE_LOCAL_DB;
                        }
                    }
                    else {

                        // A missing result bundle is treated like the rooted case: an error is
                        // shown, then the chain goes on to UPDATE_LOCAL_DB on click.
                        Log.e("testing", "StartPageActivity, doNextStep, CHECK_ROOT, bundle is null");
                        showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                doStartAppSteps(StartAppStep.UPDATE_LOCAL_DB);
                            }
                        } );
                    }
                    break;
                }

                case UPDATE_LOCAL_DB: {

                    nextStep = StartAppStep.CHECK_PLASTIC_CARD_ONLY_MODE;
                    break;
                }

                case CHECK_PLASTIC_CARD_ONLY_MODE: {

                    if (bundle != null) {

                        bundle.getBoolean("CHECK_PLASTIC_CARD_ONLY_MODE_IS_PLASTIC_CARD_PAIRED_KEY");
                        // With a bundle present, this step always leads to the
                        // plastic-card-mode-only start page. When that page returns, this activity
                        // finishes through onActivityResult.
                        goToPlasticCardModeOnlyStartPage();
                    }
                    else {

                        // Unlike CHECK_ROOT, a missing bundle here ends the activity after the
                        // dialog instead of continuing.
                        Log.e("testing", "StartPageActivity, doNextStep, CHECK_PLASTIC_CARD_ONLY_MODE, bundle is null");
                        showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                finish();
                            }
                        } );
                    }
                    break;
                }
            }

            // For example, after CHECK_APP_VER nextStep is CHECK_ROOT, and the chain runs that
            // step straight away.
            if (nextStep != null) {

                doStartAppSteps(nextStep);
            }
        }
    }

    private void goToNonPlasticCardModeStartPage() {
        Log.e("testing", "StartPageActivity, goToNonPlasticCardModeStartPage");
        Intent nonPlasticModeIntent = new Intent(thisContext, StartPageNonPlasticCardModeActivity.class);

        // Each add flag is put as an extra only when it is true; a false flag adds no extra at
        // all.
        if (isAddPlasticCard) {

            nonPlasticModeIntent.putExtra("START_PAGE_ADD_PLASTIC_CARD_INTENT_KEY", true);
        }

        if (isAddVirtualCard) {

            nonPlasticModeIntent.putExtra("START_PAGE_ADD_VIRTUAL_CARD_INTENT_KEY", true);
        }

        // pass split bill notification data on
        if(notifyTarget != null && notifyTarget.toString().equals(NotificationReceiver.NotificationIntentTarget.SPLIT_BILL_PAYMENT_INFO.toString())){
            Log.e("testing", "StartPageActivity, notifyTarget");
            // The target goes on as a Serializable enum, and the three split-bill strings are
            // passed under the same keys they arrived with.
            nonPlasticModeIntent.putExtra("START_PAGE_INTENT_TARGET_KEY", notifyTarget);
            nonPlasticModeIntent.putExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN", displayOwnerMsisdn);
            nonPlasticModeIntent.putExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT", amount);
            nonPlasticModeIntent.putExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID", splitBillId);
            Log.d("testing", "StartPageActivity, pass displayOwnerMsisdn " + displayOwnerMsisdn);
            Log.d("testing", "StartPageActivity, pass amount " + amount);
            Log.d("testing", "StartPageActivity, pass splitBillId " + splitBillId);
        }

        // The non-plastic request code makes this activity finish when that start page returns.
        startActivityForResult(nonPlasticModeIntent, START_PAGE_START_PAGE_NON_PLASTIC_CARD_MODE_REQ_CODE);
    }

    private void goToPlasticCardModeOnlyStartPage() {
        Log.e("testing", "StartPageActivity, goToPlasticCardModeOnlyStartPage");
        Intent plasticCardModeOnlyIntent = new Intent(thisContext, StartPagePlasticCardModeOnlyActivity.class);

        // pass split bill notification data on
        if(notifyTarget != null && notifyTarget.toString().equals(NotificationReceiver.NotificationIntentTarget.SPLIT_BILL_PAYMENT_INFO.toString())){
            Log.e("testing", "StartPageActivity, notifyTarget");
            // onCreate sets notifyTarget only on a fresh start; after recreation it and the
            // split-bill values come from saved state.
            plasticCardModeOnlyIntent.putExtra("START_PAGE_INTENT_TARGET_KEY", notifyTarget);
            plasticCardModeOnlyIntent.putExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_DISPLAY_OWNER_MSISDN", displayOwnerMsisdn);
            plasticCardModeOnlyIntent.putExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_AMOUNT", amount);
            plasticCardModeOnlyIntent.putExtra("NOTIFICATION_RECEIVER_SPLIT_BILL_PAYMENT_INFO_SPLIT_BILL_ID", splitBillId);
            Log.d("testing", "StartPageActivity, pass displayOwnerMsisdn " + displayOwnerMsisdn);
            Log.d("testing", "StartPageActivity, pass amount " + amount);
            Log.d("testing", "StartPageActivity, pass splitBillId " + splitBillId);
        }

        // Started for result so that onActivityResult can finish this activity once the user
        // leaves the plastic-card-mode-only page.
        startActivityForResult(plasticCardModeOnlyIntent, START_PAGE_START_PAGE_PLASTIC_CARD_MODE_ONLY_REQ_CODE);
    }
}
