/*
 * Screen that shows how many supper moment tickets a card holder owns. onCreate injects the
 * manager and reads three intent extras, and starts loadOwnedTicket only when all three are
 * present. That task calls the manager off the main thread, and its onPostExecute either hands the
 * ticket list to initUi or shows an error dialog. Every error dialog shown here closes the screen
 * when its button is tapped.
 */
package com.dortenor.tapandgo.activity.offerlegacy.suppermoment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentOwnedTicketActivityManager;
import com.dortenor.tapandgo.activity.model.TicketItem;
import com.dortenor.tapandgo.api.model.GetPurchasedItemResultV2;
import com.dortenor.tapandgo.module.SupperMomentOwnedTicketActivityModule;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class SupperMomentOwnedTicketActivity extends AbstractActivity {
	
	/**
	 * Filled by the object graph in onCreate and read by the background task, so it must be set
	 * before loadOwnedTicket runs.
	 */
	@Inject SupperMomentOwnedTicketActivityManager manager;
	
	@InjectView(R.id.textview_number_of_purchased_ticket) TextView numberOfTicketOwnedTextview;
	
	private String encryptedCardInfo;
	private String accountId;
	private String eventId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_supper_moment_purchased_ticket);
		super.onCreate(savedInstanceState);
		
		// A fresh graph is built for each activity from a module given this screen's context, and
		// inject fills the manager field.
		ObjectGraph objectGraph = ObjectGraph.create(new SupperMomentOwnedTicketActivityModule(thisContext));
		objectGraph.inject(this);
		
		setActionBarTitle(getString(R.string.offer_legacy_supper_moment_purchased_ticket_title));
		
		encryptedCardInfo = getIntent().getStringExtra("KEY_ENCRYPTED_CARD_INFO");
		accountId = getIntent().getStringExtra("KEY_ACCOUNT_ID");
		eventId = getIntent().getStringExtra("KEY_EVENT_ID");
		
		// A null, empty or blank value in any of the three extras stops here: no request is made,
		// and the dialog's button finishes the activity.
		if (StringUtilities.isNullOrTrimmedEmpty(encryptedCardInfo) || StringUtilities.isNullOrTrimmedEmpty(accountId) || StringUtilities.isNullOrTrimmedEmpty(eventId)) {
			showErrorDialog(getResources().getString(R.string.dialog_error_general_app_error), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			loadOwnedTicket();
		}
	}
	
	private void initUi(List<TicketItem> ticketItemList){	
		// A null or empty list shows a count of zero with no ticket name.
		if (ticketItemList != null && ticketItemList.size() != 0){
			String ticketName;
			
			// The name comes from the first ticket only and is appended after the formatted count.
			// The English name gets a leading space while the Chinese one does not, so three
			// tickets give the count string formatted with 3, then a space and the English name.
			if (CommonUtilities.getCurrentLocale().equals("zh"))
				ticketName = ticketItemList.get(0).getItemNameZh();
			else 
				ticketName = " " + ticketItemList.get(0).getItemNameEn();
			
			String message = String.format(getString(R.string.offer_legacy_supper_moment_purchased_ticket_owned_amount), ticketItemList.size());
			message += ticketName;
			numberOfTicketOwnedTextview.setText(message);				
		} else {
			numberOfTicketOwnedTextview.setText(String.format(getString(R.string.offer_legacy_supper_moment_purchased_ticket_owned_amount), 0));
		}
	}
	
	private void loadOwnedTicket() {
		new GetPurchasedItemTask(encryptedCardInfo, accountId, eventId) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The progress dialog stays up until dismissProgressDialog at the end of
				// onPostExecute.
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}
			@Override
			protected void onPostExecute(GetPurchasedItemResultV2 getPurchasedItemResult) {
				super.onPostExecute(getPurchasedItemResult);
				try {
					if (getPurchasedItemResult != null) {
						// The shown message follows the device default locale: it is the Chinese
						// text when the locale string starts with that of Locale.CHINESE, and the
						// English text otherwise. The internal message only goes into the
						// diagnostic text.
						String errmsgchi = (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))? getPurchasedItemResult.getChiMsg() : getPurchasedItemResult.getEngMsg();
						String errMsgEng = getPurchasedItemResult.getInternalMsg();
						
						switch (getPurchasedItemResult.getResultCode()) {
							case SUCCESS:
								// A SUCCESS result without a ticket list is treated as an invalid
								// result, not as zero tickets.
								if (getPurchasedItemResult.getTicketList() != null) {
									initUi(getPurchasedItemResult.getTicketList());
								} else {
									Log.e("testing", "Call GetPurchasedItemTask API fail");
									
									showErrorDialog(R.string.dialog_error_general_api_invalid_result_error, "Call GetPurchasedItemTask API fail, value format error", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											finish();
										}
									});
								}
							break;
							case NO_INTERNET:
								showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
							break;
							case BAD_REQUEST:
							case NOT_FOUND:
							case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
							case BAD_REQUEST_INCORRECT_SIGNATURE:
								// Shown with the server message as is, without the default fallback
								Log.e("testing", "Call GetPurchasedItemTask API fail");
								
								showErrorDialog(errmsgchi, "Call GetPurchasedItemTask API fail" + "\n" + "server msg= " + errMsgEng, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
							break;
							// Default handles any result code without its own case, even though it
							// sits before SOCKET_TIMEOUT and CONNECTION_TIMEOUT. It falls back to
							// a general message when the server message is null or empty.
							default:
								Log.e("testing", "Call GetPurchasedItemTask API fail");
								String message = (errmsgchi != null && !errmsgchi.equals(""))? errmsgchi : getString(R.string.dialog_error_general_api_default_error);
								String failureMessage = "Call GetPurchasedItemTask API fail" + "\n" + "server msg= " + errMsgEng;
								
								showErrorDialog(message, failureMessage, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
							break;
							case SOCKET_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
							break;
							case CONNECTION_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
							break;
						}
					} else {
						Log.e("testing", "GetPurchasedItemTask return null");
						
						showErrorDialog(R.string.dialog_error_general_api_default_error, "Call GetPurchasedItemTask API fail", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}
				} catch (NullPointerException | IllegalStateException e) {
					// A NullPointerException or IllegalStateException while reading the result or
					// showing a dialog ends in a general error dialog instead of a crash.
					Log.e("testing", "GetPurchasedItemTask, onPostExecute, catch", e);
					
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				// Reached after every branch and after the catch, so the progress dialog is closed
				// whether the load worked or not.
				dismissProgressDialog();
			}
		}.execute();
	}
	
	/**
	 * The inner task holds its own copies of the three values and reads the outer activity's
	 * manager, so it keeps a reference to the activity while it runs.
	 */
	private class GetPurchasedItemTask extends AsyncTask<Void, Void, GetPurchasedItemResultV2> {	
		private String encryptedCardInfo;
		private String accountId;
		private String eventId;
		
		GetPurchasedItemTask(String encryptedCardInfo, String accountId, String eventId) {
			this.encryptedCardInfo = encryptedCardInfo;
			this.accountId = accountId;
			this.eventId = eventId;
		}
		
		@Override
		protected GetPurchasedItemResultV2 doInBackground(Void... params) {
			// Runs on a worker thread; the result, possibly null, goes to the onPostExecute
			// override in loadOwnedTicket.
			return manager.callGetPurchasedItemApiV2(encryptedCardInfo, accountId, eventId);
		}
	}
}
