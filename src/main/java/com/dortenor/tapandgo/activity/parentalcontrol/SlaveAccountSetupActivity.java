/*
 * Drives a screen where the user picks an icon from a grid and enters a nickname, then links a
 * sub-account to the current account. onCreate injects dependencies, wires the buttons and grid,
 * and connects to the secure element. serviceConnected then reads the card into cardInfoObject.
 * The positive button validates the input and calls linkSlave, which sends the link request on a
 * background task. When it succeeds, a dialog leads to checkMasterStatus, which queries card info
 * again, records the account relationship in the ParentalCtrlInfoRetriever singleton, and finishes
 * with RESULT_OK. Linking depends on cardInfoObject having loaded first.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSetupActivityManager;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.LinkAccountResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.SlaveAccountSetupActivityModule;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.ui.custom.SimpleImageAdapter;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class SlaveAccountSetupActivity extends AbstractMPPActivity
{
	/**
	 * Intent extra key whose string value becomes slaveId, the sub-account id sent in the link
	 * request.
	 */
	public static final String SLAVE_USER_ID_KEY = "SLAVE_USER_ID_KEY";

	/**
	 * Package-private so the view injector can assign these four fields from the layout.
	 */
	@InjectView(R.id.gridview_sub_account_icon)
	GridView subAccountGridView;
	@InjectView(R.id.edittext_nickname)
	EditText nicknameEdittext;
	@InjectView(R.id.ui_btn_negative)
	CustomButton negativeButton;
	@InjectView(R.id.ui_btn_positive)
	CustomButton positiveButton;

	/**
	 * Package-private so the inject adapter can set them. They are null until the ObjectGraph
	 * injection in onCreate.
	 */
	@Inject SlaveAccountSetupActivityManager manager;
	@Inject MPPControllerImpl mppController;

	/**
	 * Set only in getCardInfoSuccess. linkSlave and GetCardInfoTask both dereference it, so they
	 * rely on a successful card read.
	 */
	private CardInfo cardInfoObject;
	private String slaveId;

	/**
	 * -1 means no icon is chosen. Otherwise it is a grid position, used to index colorTheme in
	 * linkSlave and to clear the old highlight.
	 */
	int selectedResIdIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The layout is set before the superclass setup and before the view fields are used below.
		setContentView(R.layout.parental_control_sub_account_setup);

		super.onCreate(savedInstanceState);

		setActionBarTitle(getString(R.string.title_activity_slave_account_setup));
		// Fills manager and mppController. serviceConnected and the tasks use both of them.
		ObjectGraph.create(new SlaveAccountSetupActivityModule(thisContext)).inject(this);

		slaveId = getIntent().getStringExtra(SLAVE_USER_ID_KEY);

		negativeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cancelling returns RESULT_OK without linking anything.
				setResult(RESULT_OK);
				finish();
			}
		});

		positiveButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The icon is checked before the nickname. A nickname made only of spaces, for
				// example "   ", is rejected as empty.
				if (selectedResIdIndex == -1)
				{
					showErrorDialog(R.string.parental_control_icon_empty_error, null);
				}
				else if (StringUtilities.isNullOrTrimmedEmpty(nicknameEdittext.getText().toString()))
				{
					showErrorDialog(R.string.parental_control_name_empty_error, null);
				}
				else
				{
					linkSlave();
				}
			}
		});

		// Grid positions follow the order of ParentalControlUtilities.imageResId. linkSlave reads
		// colorTheme at the same index.
		subAccountGridView.setAdapter(new SimpleImageAdapter(SlaveAccountSetupActivity.this, ParentalControlUtilities.imageResId, ParentalControlUtilities.calculateImageSize(thisContext)));
		subAccountGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				if (selectedResIdIndex != -1)
				{
					// getChildAt counts only visible children, so the first visible position is
					// subtracted. For example, selected 7 with first visible 4 gives child 3. A
					// selection scrolled off screen returns null and is skipped.
					View previous = parent.getChildAt(selectedResIdIndex - parent.getFirstVisiblePosition());
					if (previous != null)
					{
						previous.setBackgroundResource(R.drawable.border_circular_transparent);
					}
				}
				selectedResIdIndex = position;
				v.setBackgroundResource(R.drawable.border_circular);
			}
		});


		// This dialog stays up until serviceConnected dismisses it.
		showProgressDialog("", getString(R.string.dialog_progress_connect_se));
		connectToSE();
	}

	/**
	 * Called once the secure element service is ready. The controller needs the MPP application
	 * before the card can be read.
	 */
	@Override
	public void serviceConnected(SEService seService)
	{
		super.serviceConnected(seService);

		mppController.setMPPApplication(getMPPApplication());
		getCardInfo();

		dismissProgressDialog();
	}

	/**
	 * Reads the card in the background. Success stores it for linking. Failure shows the message
	 * and closes the screen on dismiss, because no link can be made without card data.
	 */
	private void getCardInfo()
	{
		new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController)
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			}

			@Override
			public void getCardInfoSuccess(CardInfo cardInfo)
			{
				cardInfoObject = cardInfo;
				dismissProgressDialog();
			}

			@Override
			public void getCardInfoFail(String errorMessage)
			{
				showErrorDialog(errorMessage, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						finish();
					}
				});
				dismissProgressDialog();
			}
		}.execute();
	}

	/**
	 * Called only after validation, so selectedResIdIndex is a valid position. The master id comes
	 * from the singleton, and the nickname is sent untrimmed.
	 */
	private void linkSlave()
	{
		new LinkSlaveTask(cardInfoObject.getRsaEncryptedCardInfoV2(),
				ParentalCtrlInfoRetriever.getInstance().getAccountId(),
				slaveId, nicknameEdittext.getText().toString(),
				ParentalControlUtilities.colorTheme[selectedResIdIndex])
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			}

			@Override
			protected void onPostExecute(LinkAccountResultV2 linkAccountResult)
			{
				super.onPostExecute(linkAccountResult);
				dismissProgressDialog();

				if (linkAccountResult != null)
				{
					try
					{
						String errorMessage;

						// The default locale string, for example "zh_TW", starts with "zh", so the
						// Chinese server message is chosen. Any other locale uses the English one.
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
						{
							errorMessage = linkAccountResult.getChiMsg();
						}
						else
						{
							errorMessage = linkAccountResult.getEngMsg();
						}

						String internalMsg = linkAccountResult.getInternalMsg();

						// Network-type codes show fixed local strings. The other codes show the
						// server message and finish on dismiss.
						switch (linkAccountResult.getResultCode())
						{
							case SUCCESS:
								// On success, dismissing this dialog runs checkMasterStatus to
								// refresh the account relationship before the screen closes.
								showErrorDialog(R.string.parental_control_sub_account_setup_already_paired, new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										checkMasterStatus(cardInfoObject);
									}
								});
								break;

							case NO_INTERNET:
								Log.e("testing", "callLinkAccountApi API, no internet");
								showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										finish();
									}
								});
								break;

							case CONNECTION_TIMEOUT:
								showErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error, new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										finish();
									}
								});
								break;

							case SOCKET_TIMEOUT:
								showErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error, new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										finish();
									}
								});
								break;

							// An unlisted code with a null or "" message shows the general default
							// error. Control then falls into the shared branch below.
							default:
								if (errorMessage == null || errorMessage.equals(""))
								{
									errorMessage = getString(R.string.dialog_error_general_api_default_error);
								}
								// fall through: the listed codes show the server message as is
							case BAD_REQUEST:
							case NOT_FOUND:
							case PSG_NO_RESPONSE:
							case INPUT_VALUE_NOT_COMPLETED:
								Log.e("testing", "callLinkAccountApi fail");
								showErrorDialog(errorMessage, "callLinkAccountApi fail\nserver msg= " + internalMsg, new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										finish();
									}
								});
								break;
						}
					}
					catch (NullPointerException nullPointerException)
					{
						Log.e("testing", "LinkSlaveTask, catch NullPointerException");
						showErrorDialog(R.string.dialog_error_general_app_error, "LinkSlaveTask, nullPointerException", new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								finish();
							}
						});
					}
				}
			}
		}.execute();
	}

	/**
	 * Holds the request values captured on the UI thread, so doInBackground does not touch the
	 * views.
	 */
	private class LinkSlaveTask extends AsyncTask<Void, Void, LinkAccountResultV2>
	{
		String encryptedCardInfo;
		String masterAccountId;
		String slaveAccountId;
		String alias;
		String icon;

		public LinkSlaveTask(String encryptedCardInfo,
		                     String masterAccountId,
		                     String slaveAccountId,
		                     String alias,
		                     String icon)
		{
			this.encryptedCardInfo = encryptedCardInfo;
			this.masterAccountId = masterAccountId;
			this.slaveAccountId = slaveAccountId;
			this.alias = alias;
			this.icon = icon;
		}

		@Override
		protected LinkAccountResultV2 doInBackground(Void... args)
		{
			// Runs off the UI thread. The result is handled in the onPostExecute override inside
			// linkSlave.
			return manager.callLinkAccountApi(encryptedCardInfo, masterAccountId, slaveAccountId, alias, icon);
		}
	}

	/**
	 * When the device is offline, the API call is skipped. Every failure path, offline included,
	 * sets the relationship to MASTER and finishes with RESULT_OK, so the caller receives
	 * RESULT_OK on any outcome.
	 */
	private void checkMasterStatus(CardInfo cardInfo)
	{
		if (CommonUtilities.isConnectedToNetwork(thisContext))
		{
			new GetCardInfoTask()
			{
				@Override
				protected void onPreExecute()
				{
					super.onPreExecute();
					showProgressDialog("", getString(R.string.dialog_progress_loading));
				}

				@Override
				protected void onPostExecute(CardInfoResultV2 cardInfoResult)
				{
					super.onPostExecute(cardInfoResult);

					dismissProgressDialog();

					try
					{
						if (cardInfoResult != null)
						{

							String errorMessage;

							if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString()))
							{
								errorMessage = cardInfoResult.getChiMsg();
							}
							else
							{
								errorMessage = cardInfoResult.getEngMsg();
							}


							String internalMsg = cardInfoResult.getInternalMsg();

							switch (cardInfoResult.getResultCode())
							{
								case SUCCESS:
									// Copies the API's relationship into the singleton's own enum.
									// An unlisted value leaves the stored relation unchanged, but
									// the screen still finishes.
									switch (cardInfoResult.getAccountRelationship())
									{
										case MASTER:
											ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.MASTER);
											break;

										case SLAVE:
											ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.SLAVE);
											break;

										case NONE:
											ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.NONE);
											break;

										default:
											break;
									}
									setResult(Activity.RESULT_OK);
									finish();
									break;

								case NO_INTERNET:
									showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.MASTER);
											setResult(Activity.RESULT_OK);
											finish();
										}
									});
									break;

								case CONNECTION_TIMEOUT:
									showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.MASTER);
											setResult(Activity.RESULT_OK);
											finish();
										}
									});
									break;

								case SOCKET_TIMEOUT:
									showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.MASTER);
											setResult(Activity.RESULT_OK);
											finish();
										}
									});
									break;

								// An unlisted code with an empty message gets the general default
								// error, then falls into the shared branch.
								default:
									if (errorMessage == null || errorMessage.equals(""))
									{
										errorMessage = getString(R.string.dialog_error_general_api_default_error);
									}
									// fall through: the listed codes show the server message as is
								case BAD_REQUEST:
								case NOT_FOUND:
								case PSG_NO_RESPONSE:
								case PROFILE_NOT_FOUND:
								case PROFILE_NOT_MATCH:
								case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
								case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
								case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
								case INPUT_VALUE_NOT_COMPLETED:
								case REJECTED_BY_FD:
									com.dortenor.common.utilities.Log.e("testing", "Call CardInfo API fail");
									showErrorDialog(errorMessage, "Call CardInfo API fail\nserver msg= " + internalMsg, new View.OnClickListener()
									{
										@Override
										public void onClick(View v)
										{
											ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.MASTER);
											setResult(Activity.RESULT_OK);
											finish();
										}
									});
									break;
							}
						}
						else
						{
							com.dortenor.common.utilities.Log.e("testing", "GetCardInfoTask return null");
							showErrorDialog(R.string.dialog_error_general_api_default_error, "Call CardInfo API fail", new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.MASTER);
									setResult(Activity.RESULT_OK);
									finish();
								}
							});
						}
					}
					catch (NullPointerException nullPointerException)
					{
						com.dortenor.common.utilities.Log.e("testing", "GetCardInfoTask, onPostExecute, catch", nullPointerException);
						showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.MASTER);
								setResult(Activity.RESULT_OK);
								finish();
							}
						});
					}
					catch (IllegalStateException illegalStateException)
					{
						com.dortenor.common.utilities.Log.e("testing", "GetCardInfoTask, onPostExecute, catch", illegalStateException);
						showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.MASTER);
								setResult(Activity.RESULT_OK);
								finish();
							}
						});
					}
				}
			}.execute();
		}
		else
		{
			com.dortenor.common.utilities.Log.e("testing", "GetCardInfoTask, no internet");
			showErrorDialog(R.string.dialog_error_not_connected, "GetCardInfoTask, no internet", new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ParentalCtrlInfoRetriever.getInstance().setAccountRelation(ParentalCtrlInfoRetriever.AccountRelationship.MASTER);
					setResult(Activity.RESULT_OK);
					finish();
				}
			});
		}
	}

	/**
	 * Re-queries card info using the encrypted card data read from the secure element earlier. It
	 * needs cardInfoObject to be set.
	 */
	private class GetCardInfoTask extends AsyncTask<Void, Void, CardInfoResultV2>
	{
		@Override
		protected CardInfoResultV2 doInBackground(Void... args)
		{
			return manager.callCardInfoApi(cardInfoObject.getRsaEncryptedCardInfoV2());
		}
	}
}
