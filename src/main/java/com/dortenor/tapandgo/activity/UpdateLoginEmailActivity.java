/*
 * Lets a user replace the login email tied to their card. onCreate builds the dependency graph,
 * shows a loading dialog and connects to the secure element. serviceConnected hands the MPP
 * application and engine to the controller and then reads card info in the background. A
 * successful read stores the card in cardInfoObj and starts an account-info API call, which stops
 * the user if the account no longer needs an email update. The confirm button validates the two
 * entered addresses and sends the update using identity fields from cardInfoObj, so the card read
 * must have completed first. Each API result code maps to a dialog: a successful update returns
 * RESULT_OK and finishes, while most failures back out through onBackPressed.
 */
package com.dortenor.tapandgo.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.UpdateLoginEmailActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.UpdateLoginEmailResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.UpdateLoginEmailActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class UpdateLoginEmailActivity extends AbstractMPPActivity {

    /**
     * Filled by the Dagger inject adapter from the object graph built in onCreate.
     * serviceConnected gives it the MPP application and engine before it is passed to the
     * card-info task.
     */
    @Inject
    MPPControllerImpl mppController;

    @InjectView(R.id.edittext_email)
    EditText emailEdittext;
    @InjectView(R.id.edittext_reenter_email)
    EditText reenterEmailEdittext;
    @InjectView(R.id.button_confirm)
    CustomButton confirmButton;
    @InjectView(R.id.button_reset)
    CustomButton resetButton;

    /**
     * Makes both API calls, card info and update email, from the background tasks at the end of
     * this class; filled by the same injection as mppController.
     */
    @Inject
    UpdateLoginEmailActivityManager manager;
    /**
     * Card read from the secure element, null until getCardInfoSuccess stores it.
     * CheckAccountInfoTask sends getRsaEncryptedCardInfoV2 from it, and updateEmail takes the
     * identity type, id and masked PAN from it.
     */
    private CardInfo cardInfoObj;

    /**
     * Order matters here: set the layout, run super.onCreate, inject dependencies, then show the
     * loading dialog before connectToSE so the dialog covers the secure-element and card-read
     * sequence.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_update_login_email);
        super.onCreate(savedInstanceState);
        // The graph is built from a module given this activity. inject fills manager and
        // mppController, and the superclass members, before connectToSE, whose callback path uses
        // them.
        ObjectGraph objectGraph = ObjectGraph.create(new UpdateLoginEmailActivityModule(this));
        objectGraph.inject(this);

        setActionBarTitle(getResources().getString(R.string.activity_update_email_title));

        // Connect to SE
        showProgressDialog("", getString(R.string.dialog_progress_loading));
        initViews();
        // The flow continues in serviceConnected, the SEService callback, which then starts the
        // card read.
        connectToSE();
    }

    private void initViews() {
        // Checks the email format on the first field with CommonUtilities.isValidEmail, then calls
        // isSameEmail. Only when both pass is the update sent; otherwise an error dialog with a
        // null click listener is shown.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check valid email
                if (CommonUtilities.isValidEmail(emailEdittext.getText().toString())) {
                    // check two email field is same
                    if (isSameEmail()) {
                        updateEmail(cardInfoObj, emailEdittext.getText().toString());
                    } else {
                        showErrorDialog(R.string.activity_update_email_not_equal, null);
                    } 
                } else {
                    showErrorDialog(R.string.activity_update_email_invalid, null);
                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears only the first email field; the re-entered field keeps its text.
                emailEdittext.setText("");
            }
        });
    }

    private boolean isSameEmail() {
        
        return !StringUtilities.isNullOrEmpty(emailEdittext.getText().toString())
                && !StringUtilities.isNullOrEmpty(reenterEmailEdittext.getText().toString())
                && emailEdittext.getText().toString().equals(reenterEmailEdittext.getText().toString());
    }

    /**
     * super.serviceConnected runs first. The controller then receives the MPP application and
     * engine from the superclass, and the card-info task below uses them through mppController.
     */
    @Override
    public void serviceConnected(SEService service) {
        super.serviceConnected(service);
        mppController.setMPPApplication(super.getMPPApplication());
        mppController.setMPPEngine(super.getMPPEngine());

        // read card info under background task.
        new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
            // Replaces the loading message with a connect-to-SE message while the card is read.
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog("", getString(R.string.dialog_progress_connect_se));
            }
            @Override
            public void getCardInfoSuccess(CardInfo cardInfo) {
                // The card must be stored before checkAcctInfo runs, because its background task
                // reads cardInfoObj when it executes.
                cardInfoObj = cardInfo;
                
                checkAcctInfo();

                dismissProgressDialog();
            }

            @Override
            public void getCardInfoFail(String errorMessage) {
                // A failed read leaves cardInfoObj null. The dialog shows the task's error text,
                // and its click closes the activity with finish.
                showErrorDialog(errorMessage, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
                dismissProgressDialog();
            }
        }.execute();
        dismissProgressDialog();
    }

    private void checkAcctInfo() {
         // Asks the server whether this account still needs an email update. With no network
         // connection, no task starts and a not-connected dialog backs out of the screen.
         if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            new CheckAccountInfoTask() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(CardInfoResultV2 result) {
                    super.onPostExecute(result);
                    try {
                        if (result != null) {
                            String message = "";
                            // Locale.CHINESE prints as "zh", so a default locale such as zh_HK or
                            // zh_CN selects the Chinese message. Any other locale, for example
                            // en_US, selects the English one.
                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                                message = result.getChiMsg();
                            } else {
                                message = result.getEngMsg();
                            }
                           // Used only inside the second string argument of the fallback dialog
                           // after the switch.
                           final String serverMsg = result.getInternalMsg();
                            // true when the case already handled the result itself
                            boolean handled = false;
                            // Cases that show their own dialog set handled. Every other code,
                            // including UNEXPECTED_ERROR and the empty account, profile and
                            // request cases, goes to the shared dialog after the switch.
                            switch (result.getResultCode()) {
                                case SUCCESS:
                                    // A null flag counts the same as true: no dialog appears and
                                    // the user stays to enter an email. Only an explicit false
                                    // means the email is already updated, and that dialog closes
                                    // the screen with RESULT_CANCELED.
                                    if (result.getNeedUpdateEmail() != null && result.getNeedUpdateEmail() == false) {
                                        showErrorDialog(R.string.activity_update_email_already_updated, 
                                                            new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                setResult(RESULT_CANCELED);
                                                finish();
                                            }
                                        });
                                    }
                                    // handled is set even when no dialog was shown, so a SUCCESS
                                    // that still needs an update leaves the form open with nothing
                                    // displayed.
                                    handled = true;
                                    break;
                                
                                case UNEXPECTED_ERROR:
                                    
                                    break;
                                // Socket timeouts, connection timeouts and no internet each get a
                                // fixed local message instead of the server text, and back out of
                                // the screen.
                                case SOCKET_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), 
                                            new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onBackPressed();
                                        }
                                    });
                                    handled = true;
                                    break;
                                case CONNECTION_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onBackPressed();
                                        }
                                    });
                                    handled = true;
                                    break;
                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onBackPressed();
                                        }
                                    });
                                    handled = true;
                                    break;

                                case FORCE_UPDATE_MSISDN:
                                    break;
                                case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
                                                        
                                    break;
                                case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
                                                        
                                    break;
                                case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
                                    
                                    break;
                                case PROFILE_NOT_FOUND:
                                    
                                    break;
                                case PROFILE_NOT_MATCH:
                                    break;
                                case NOT_FOUND:
                                    break;
                                case PSG_NO_RESPONSE:
                                    break;
                                case BAD_REQUEST:
                                    break;
                                case REJECTED_BY_FD:
                                    break;
                                case INVALID_CARD_TIER:
                                    break;
                                case INPUT_VALUE_NOT_COMPLETED:
                                    break;
                                default:
                                    // Only unlisted codes receive the generic default text when
                                    // the server sent no message. The named empty cases keep the
                                    // server message as it is.
                                    if (message == null || message.equals("")) {
                                        message = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    break;
                            }
                            // Shared failure dialog for every code that left handled false. It
                            // shows the locale-selected server message, with the internal message
                            // in the second string argument.
                            if (!handled) {
                                Log.e("testing", "UpdateLoginEmailActivity, CheckAccountInfoTask fail to get account email status");
                                showErrorDialog(message, "Call CardInfo API fail" + "\nserver msg= " + serverMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onBackPressed();
                                    }
                                });
                            }
                        } else {
                            // A null result from callCardInfoApi gets the generic error dialog and
                            // backs out.
                            Log.e("testing", "UpdateLoginEmailActivity, CheckAccountInfoTask callAPI result return null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error, "UpdateLoginEmailActivity, callCardInfoApi return null", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onBackPressed();
                                }
                            });
                        }

                        // Closes the loading dialog shown in onPreExecute once the result has been
                        // turned into a dialog.
                        dismissProgressDialog();
                    } catch (Exception e) {
                        // Any exception raised while handling the result leads to the generic
                        // error dialog, which backs out on click.
                        Log.d("testing", "UpdateLoginEmailActivity, CheckAccountInfoTask, onPostExecute, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onBackPressed();
                            }
                        });
                    }
                }
            }.execute();
         } else {
             Log.e("testing", "UpdateLoginEmailActivity, UpdateLoginEmailTask, no internet");
             showErrorDialog(R.string.dialog_error_not_connected, "UpdateLoginEmailActivity, UpdateLoginEmailTask, no internet", new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     onBackPressed();
                 }
             });
         }
    }

    /**
     * Sends the new email together with the identity type, id and masked PAN of the card read
     * earlier. info must be non-null, so this works only after getCardInfoSuccess has stored
     * cardInfoObj. Like checkAcctInfo, it checks the network before starting the task.
     */
    private void updateEmail(CardInfo info, String email) {
        if (CommonUtilities.isConnectedToNetwork(thisContext)) {
            new UpdateLoginEmailTask(info.getAPIUserIdentityType(), 
                                                info.getId(), 
                                                info.getMaskedPan(), 
                                                email) {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgressDialog("", getString(R.string.dialog_progress_loading));
                }

                @Override
                protected void onPostExecute(UpdateLoginEmailResultV2 result) {
                    // Handles the result the same way as checkAcctInfo: the message language is
                    // chosen by locale, codes with their own dialog set handled, and the rest
                    // share the fallback dialog.
                    super.onPostExecute(result);
                    try {
                        if (result != null) {
                            String message = "";
                            if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                                message = result.getChiMsg();
                            } else {
                                message = result.getEngMsg();
                            }
                            final String serverMsg = result.getInternalMsg();
                            // true when the case already handled the result itself
                            boolean handled = false;
                            switch (result.getResultCode()) {
                                case SUCCESS:
                                    // A success also goes through the error-dialog helper, which
                                    // shows the completion message. Its click returns RESULT_OK to
                                    // the caller and finishes.
                                    showErrorDialog(R.string.activity_update_email_complete_message, 
                                                        new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    });
                                    handled = true;
                                    break;
                                
                                // UNEXPECTED_ERROR and SIGNATURE_NOT_MATCH share this empty
                                // branch, so they reach the fallback dialog with the server's
                                // locale-selected message.
                                case UNEXPECTED_ERROR:
                                case SIGNATURE_NOT_MATCH:
                                    break;
                                case EMAIL_EXIST:
                                    Log.e("testing", "UpdateLoginEmailActivity, UpdateLoginEmailTask fail to update email");
                                    // For EMAIL_EXIST, the internal server message itself is the
                                    // main dialog text, not the locale-selected one.
                                    showErrorDialog(serverMsg, "Call UpdateLoginEmail API fail" + "\nserver msg= " + serverMsg, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onBackPressed();
                                        }
                                    });
                                    handled = true;
                                    break;
                                case SOCKET_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onBackPressed();
                                        }
                                    });
                                    handled = true;
                                    break;
                                case CONNECTION_TIMEOUT:
                                    showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onBackPressed();
                                        }
                                    });
                                    handled = true;
                                    break;
                                case NO_INTERNET:
                                    showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            onBackPressed();
                                        }
                                    });
                                    handled = true;
                                    break;
                                                        
                                    
                                case NOT_FOUND:
                                    break;
                                case PSG_NO_RESPONSE:
                                    break;
                                case BAD_REQUEST:
                                    break;
                                case GET_EXCEPTION_FORM_FD:
                                    break;

                                case INPUT_VALUE_NOT_COMPLETED:
                                    break;
                                default:
                                    // As in checkAcctInfo, only unlisted codes fall back to the
                                    // generic text when the message is null or empty.
                                    if (message == null || message.equals("")) {
                                        message = getString(R.string.dialog_error_general_api_default_error);
                                    }
                                    break;
                            }
                            if (!handled) {
                                Log.e("testing", "UpdateLoginEmailActivity, UpdateLoginEmailTask fail to update email");
                                showErrorDialog(message, "Call UpdateLoginEmail API fail" + "\nserver msg= " + serverMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        onBackPressed();
                                    }
                                });
                            }
                        } else {
                            // A null update result gets the generic error dialog and backs out.
                            Log.e("testing", "UpdateLoginEmailActivity, UpdateLoginEmailTask callAPI result return null");
                            showErrorDialog(R.string.dialog_error_general_api_default_error, "UpdateLoginEmailActivity, callUpdateLoginEmailApi return null", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onBackPressed();
                                }
                            });
                        }

                        // Closes the loading dialog shown in onPreExecute once the result dialog
                        // is up.
                        dismissProgressDialog();
                    } catch (Exception e) {
                        Log.d("testing", "UpdateLoginEmailActivity, UpdateLoginEmailTask, onPostExecute, catch");
                        showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onBackPressed();
                            }
                        });
                    }
                }
            }.execute();    
         } else {
             Log.e("testing", "UpdateLoginEmailActivity, UpdateLoginEmailTask, no internet");
             showErrorDialog(R.string.dialog_error_not_connected, "UpdateLoginEmailActivity, UpdateLoginEmailTask, no internet", new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     onBackPressed();
                 }
             });
         }
     }

    /**
     * Carries the four request values, captured on the UI thread, into doInBackground. execute is
     * called with no arguments, and the varargs are ignored.
     */
    private class UpdateLoginEmailTask extends AsyncTask<String, Void, UpdateLoginEmailResultV2> {
        
        String userIdentityType;
        String userId;
        String maskedPan;
        String email;
        
        public UpdateLoginEmailTask(String userIdentityType, String userId, String maskedPan, String email) {
            this.userIdentityType = userIdentityType;
            this.userId = userId;
            this.maskedPan = maskedPan;
            this.email = email;
        }
        
        @Override
        protected UpdateLoginEmailResultV2 doInBackground(String... params) {
            // Runs off the main thread. The manager's result, which may be null, goes to the
            // onPostExecute override in updateEmail.
            return manager.callUpdateLoginEmailApi(userIdentityType, userId, maskedPan, email);
        }

    }
    
    private class CheckAccountInfoTask extends AsyncTask<String, Void, CardInfoResultV2> {

        @Override
        protected CardInfoResultV2 doInBackground(String... strings) {
            // Reads cardInfoObj when the task executes rather than capturing it. It therefore
            // depends on getCardInfoSuccess setting the field before it calls checkAcctInfo.
            return manager.callCardInfoApi(cardInfoObj.getRsaEncryptedCardInfoV2());
        }
    }
}
