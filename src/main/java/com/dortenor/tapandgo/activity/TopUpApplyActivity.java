/*
 * Lists banks for a top-up and opens the chosen bank's page in the browser, adding a login token
 * when one can be obtained. Tapping a row stores the bank URL, with its locale filled in, in
 * reqUrl and connects to the secure element. serviceConnected then passes the MPP application to
 * the controller and reads the card details. When the card is read, AutoLoginTokenTask fetches a
 * token in the background and the URL is opened with the token appended. Most failures open the
 * plain URL, while a missing connection shows an error and closes the screen.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.TopUpApplyActivityManager;
import com.dortenor.tapandgo.api.model.AutoLoginTokenResult;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.TopUpApplyActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.adapter.BankBaseAdapter;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class TopUpApplyActivity extends AbstractMPPActivity {

    @Inject
    TopUpApplyActivityManager manager;

    @InjectView(R.id.bank_lv)
    ListView listView;

    private BankBaseAdapter adapter;

    /**
     * Name of the query parameter that carries the login token.
     */
    protected final String REQ_PARM_KEY_LOGIN_TOKEN = "token";
    private String reqUrl;

    /**
     * Request code for the PIN validation result handled in onActivityResult.
     */
    public static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 1101;

    @Inject
    MPPControllerImpl mppController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_top_up_apply);
        super.onCreate(savedInstanceState);
        setTitle(R.string.activity_main_drawer_item_cash_in);

        // manager and mppController stay null until this injection, and initUI and the later
        // callbacks rely on them.
        ObjectGraph.create(new TopUpApplyActivityModule(thisContext)).inject(TopUpApplyActivity.this);

        initUI();
    }

    public void initUI() {

        adapter = new BankBaseAdapter(LayoutInflater.from(thisContext), TopUpApplyActivity.this);
        listView.setAdapter(adapter);
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bank URL is read from the holder stored in the tapped row's view tag.
                BankBaseAdapter.BankViewHolder holder = (BankBaseAdapter.BankViewHolder) view.getTag();

                reqUrl = formatBankUrlByLocal(holder.img.getBankUrl());
                // reqUrl holds the URL until the secure element connects and both async tasks
                // finish, and a second tap before then overwrites it.
                connectToSE();
            }
        });
    }

    /**
     * Replace the locale parameter
     */
    private String formatBankUrlByLocal(String url) {
        // Any locale other than zh maps to en. For example, "page?lang=%s" becomes "page?lang=zh"
        // under zh and "page?lang=en" otherwise.
        String localeValue = CommonUtilities.getCurrentLocale().equals("zh") ? "zh" : "en";

        return String.format(url, localeValue);
    }

    @Override
    public void serviceConnected(SEService service) {
        super.serviceConnected(service);
        // The controller needs the MPP application before getCardDetail, which passes the
        // controller to GetCardInfoAsyncTask.
        mppController.setMPPApplication(getMPPApplication());        
        getCardDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A failed PIN check pops the fragment back stack and leaves the activity open.
        if (requestCode == PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                Log.d("testing", "TopUpApplyFragment, onActivityResult, PIN validate success");
            } else {
                Log.d("testing", "TopUpApplyFragment, onActivityResult, PIN validate fail");

                getFragmentManager().popBackStack();
            }
        }
    }

    private void getLoginToken(CardInfo cardInfo) {
        AutoLoginTokenTask task = new AutoLoginTokenTask(cardInfo) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                showProgressDialog("", getString(R.string.dialog_progress_loading));
            }

            @Override
            protected void onPostExecute(AutoLoginTokenResult loginTokenResult) {
                super.onPostExecute(loginTokenResult);
                try {
                    // When the result is null the switch is skipped, so the progress dialog is
                    // dismissed and no page opens.
                    if (loginTokenResult != null) {
                        String msg = null;
                        // The Chinese message is picked when the default locale starts with the
                        // Chinese language code, for example zh_HK.
                        if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
                            msg = loginTokenResult.getChiMsg();
                        } else {
                            msg = loginTokenResult.getEngMsg();
                        }

                        String serverMsg = loginTokenResult.getInternalMsg();

                        switch (loginTokenResult.getResultCode()) {
                            case SUCCESS: {
                                String token = loginTokenResult.getLoginToken();
                                // The token is joined with & if the URL already has a "?" and with
                                // ? if it does not. For example, "page?lang=en" with token abc
                                // gives "page?lang=en&token=abc", and "page" gives
                                // "page?token=abc".
                                String url = reqUrl + (reqUrl.contains("?") ? '&' : '?') + REQ_PARM_KEY_LOGIN_TOKEN + '=' + token;
                                
                                showBrowser(url);
                                break;
                            }
                            case NO_INTERNET:
                                showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
                                	@Override
                                	public void onClick(View v) {
                                		finish();
                                	}
                                });
                                break;
                            // Any other result code still opens the bank page, only without a
                            // token.
                            default:
                                Log.e("testing", "Call autoLoginToken API fail" + "\n" + "server msg= " + serverMsg);

                                showBrowser(reqUrl);
                                break;
                        }
                    }

                    dismissProgressDialog();
                } catch (Exception e) {
                    Log.d("testing", "getLoginToken, onPostExecute, catch");
                    dismissProgressDialog();

                    showBrowser(reqUrl);
                }
            }

        };

        task.execute();
    }

    private void getCardDetail() {
    	GetCardInfoAsyncTask task = new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController){
    	
    		@Override
    		protected void onPreExecute() {
    			super.onPreExecute();
    			showProgressDialog("", getString(R.string.dialog_progress_loading));
    		}
	    	
	    	@Override
	    	public void getCardInfoSuccess(CardInfo cardInfo) {
                // execute runs the token task's onPreExecute straight away, so its progress dialog
                // is shown before this dismiss call runs.
                getLoginToken(cardInfo);
                dismissProgressDialog();
	    	}
	    	
	    	@Override
	    	public void getCardInfoFail(String errorMsg) {
	    		// On failure the error message comes from the task, and the dialog's button closes
	    		// the screen.
	    		showErrorDialog(errorMsg, new View.OnClickListener() {
   				 	@Override
   				 	public void onClick(View v) {
   				 		finish();
   				 	}
	    		});
	    		dismissProgressDialog();
	    	}
    	};
    	task.execute();
    }

    private void showBrowser(String url) {
        Intent intent = new Intent();
        // An ACTION_VIEW intent with the URL as data lets the system choose which app shows the
        // page.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);

        // the query may carry the login token, so it is left out of the log
        Log.i("testing", "showBrowser, url = " + content_url.buildUpon().clearQuery().build());

        intent.setData(content_url);
        startActivity(intent);
    }

    /**
     * Fetches the auto-login token off the main thread, using the card's API identity type and its
     * encrypted card info. The anonymous subclass in getLoginToken handles the result on the main
     * thread.
     */
    private class AutoLoginTokenTask extends AsyncTask<Void, Void, AutoLoginTokenResult> {

        private CardInfo cardInfo;
        AutoLoginTokenTask(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        @Override
        protected AutoLoginTokenResult doInBackground(Void... arg0) {
            return manager.getLoginToekn(cardInfo.getAPIUserIdentityType(), cardInfo.getEncryptedCardInfo());
        }

    }

}
