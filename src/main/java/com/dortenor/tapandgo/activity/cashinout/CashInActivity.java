/*
 * Connects to the secure element, then shows a QR code built from the card's account id and may
 * delete a bank-account registration. onCreate injects the manager and controller and starts the
 * SE connection; serviceConnected then fetches card info, waiting on CardInfoCacheData when its
 * cache is not ready. With card info stored in cardInfoOj, getAcctId turns the returned account id
 * into a QR bitmap, while checkUpdateDeleteStatus runs the CIN and then COUT bank-list lookups
 * that can end in a delete. Server calls run in AsyncTask subclasses that show the shared progress
 * dialog before the call, dismiss it after, and choose an error dialog from the result code.
 */
package com.dortenor.tapandgo.activity.cashinout;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.InjectView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.CashInActivityManager;
import com.dortenor.tapandgo.api.model.BankAccount;
import com.dortenor.tapandgo.api.model.CardInfoResultV2;
import com.dortenor.tapandgo.api.model.GetBankAccountListResult;
import com.dortenor.tapandgo.api.model.NormalResult;
import com.dortenor.tapandgo.cachedata.CacheDataUpdateListener;
import com.dortenor.tapandgo.cachedata.CardInfoCacheData;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.CashInActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.BarcodeEncoder;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;
import com.dortenor.tapandgo.utilities.androidkeystore.AndroidKeyStoreRSAUtils;

import dagger.ObjectGraph;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * Also acts as the CardInfoCacheData listener while the card cache loads; it is registered only on
 * that path and removed on completion or failure.
 */
public class CashInActivity extends AbstractMPPActivity implements CacheDataUpdateListener {

	@InjectView(R.id.btn_instant_cash_in)
	Button btnInstantCashIn;
	@InjectView(R.id.iv_qr_image)
	ImageView ivQRImage;

	@Inject
	CashInActivityManager manager;
	@Inject
	MPPControllerImpl mppController;
	
	/**
	 * QR size in dp; generateQRCode passes both values through CommonUtilities.getPixels before
	 * encoding.
	 */
	private final int QR_CODE_WIDTH_IN_DP = 200;
	private final int QR_CODE_HEIGHT_IN_DP = 200;
	/**
	 * Set by the card-info success callback and read by onUpdateCompleted and by each bank-list
	 * lookup; it is null until then, so those lookups must start only after it is set.
	 */
	CardInfo cardInfoOj;

	String sign = null;
	String str = "343434343434";


	/**
	 * Base64 key text that verify hands to AndroidKeyStoreRSAUtils.getPublicKey; the embedded
	 * newlines are part of the string.
	 */
	String publicKeyString = "MIIBCgKCAQEAzYcc0CTvk/rSLIkK3XDQSgv/yOSnX7jL+LtsaXEt4DWlh1b70cz4\n" +
			"TViH6fwt45u7AuEgm/JeYosybnP7tpTEqmpDYWcfw734rKtvTkmP7Nx1Mvar4ZGS\n" +
			"m1F7ucETzsCZqZ1lHJqL1OHprqH0dP9qeqOxORHqngoOO6dGJHbW/WodLfZomBho\n" +
			"0xXX0XPR68fe/9tfvJ0m69mPBMVQW6b31fycWEq264MCszJwq26BOtNWkaMK0hv0\n" +
			"a+Qw4TNXBysMKkvXrqOkqjyTF/4URt9kjVN84ch3J21MN2bGo57UYuFnV3T6x6Xl\n" +
			"UZVjLWihfBRjSVumzRpF1dplkTP7rgAMBQIDAQAB";

	/**
	 * Base64 text that verify decodes and splits on '.' into three segments: the first two form
	 * the signed data and the third is the Base64 signature.
	 */
	String jwt = "ZTJGc1p6MG5VbE15TlRZbkxDQjBlWEE5SjBwWFZDZDkKLmUyRnRiM1Z1ZEQwbk1TNHdKeXdnWTNWeWNtVnVZM2s5SjAxVlVpY3NJR1JsWW5SdmNrRmpZMjkxYm5ROUp6RXlNeWNzSUdOeVpXUnAKZEc5eVFXTmpiM1Z1ZEQwbk1USXpKeXdnWlc1a1ZHOUZibVJKWkQwbkozMD0KLlluY2RlUzM3MGVKeTdSN0t0bnp0UnFPQzJqVElWMWZtaU9abGVSMTlDaDhWL3VWZ2NDRUM5Si9WMXA4MnNWVlJIL2RqMjltM0ZOMjQKeVVWaS9Ld3J1RTRZQzUzQ0xuYU04SjdMbmJxR0ZMaEEvY0VZaitNSGdGVHYxS2N5M0lFNVVOTWNnb25KRVduTkJIRnpST0JLWWcwUAp4L0Jzd0ZkMHdBcFFDT1gwLzlLRHdwVmhVd01ldk1zVW1FSFlmVlFSckNIRUlkcmJWOXRhd3Myc1kwV1h4U0dBd1FZLzUzQU8za0VmCm9PcHdZQ2JsS3NQLzdxN2ZkaXp2eFZjaGlVcVMxQytyTWJxRWxzdFdXV003aG5LN0NPUVo4aGlwdXpmYlo1cC8wZVhteE0wQkdHTEUKdXFDSGEwSk1QdC94RGNJOHFYTWZwQkErNzZUZ1hrUXdzQ0N0eFE9PQo=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_new_cash_in);
		super.onCreate(savedInstanceState);
		setActionBarTitle(getResources().getString(R.string.activity_new_cash_in_title));

		// inject dependencies
		ObjectGraph og = ObjectGraph.create(new CashInActivityModule(thisContext));
		// Fills manager and mppController through CashInActivity$$InjectAdapter; both must be set
		// before serviceConnected, which uses them.
		og.inject(this);
		
		// This progress dialog is dismissed in serviceConnected once the SE service is connected.
		showProgressDialog("", getString(R.string.dialog_progress_connect_se));
		connectToSE();
	}

	@Override
	public void serviceConnected(SEService service) {
		super.serviceConnected(service);
		dismissProgressDialog();

		initView();
		
		// The controller receives the MPP application before it is handed to the card-info task
		// below.
		mppController.setMPPApplication(getMPPApplication());
		getCardInfoForApiCall();
	}

	private void initView() {

		// The cash-in button is made visible only here, after the SE connection has been made.
		btnInstantCashIn.setVisibility(View.VISIBLE);
		btnInstantCashIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToInstantCashInPage();
			}
		});
	}

	/**
	 * Checks the jwt field's SHA256withRSA signature against publicKeyString. The str and sign
	 * arguments are overwritten: str becomes the first two segments joined by '.', so "a.b.c"
	 * gives str "a.b" and sign "c". Returns false when one of the three caught security exceptions
	 * occurs; fewer than three segments throws ArrayIndexOutOfBoundsException at the split
	 * lookups.
	 */
	private boolean verify(String str, String sign) {
		byte[] bt = Base64.decode(jwt.getBytes(), Base64.DEFAULT);
		String jwtStr = new String(bt);

		Log.d(CLASS_TAG, "jwtStr:" + jwtStr);

		String[] str_list = jwtStr.split("\\.");

		str = str_list[0] + "." + str_list[1];
		sign = str_list[2];

		Log.d(CLASS_TAG, "str:" + str);
		Log.d(CLASS_TAG, "sign:" + sign);

		try {

			PublicKey publicKey = AndroidKeyStoreRSAUtils.getPublicKey(publicKeyString);
			Signature signature = Signature.getInstance("SHA256withRSA");

			signature.initVerify(publicKey);
			signature.update(str.getBytes());

			return signature.verify(Base64.decode(sign, Base64.DEFAULT));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Signs _str with SHA256withRSA using the key from AndroidKeyStoreRSAUtils.getLocalPrivateKey
	 * and returns the signature as Base64 DEFAULT text, which wraps long output with line breaks;
	 * returns null when one of the three caught exceptions occurs.
	 */
	private String sign(String _str) {

		try {
			PrivateKey privateKey = AndroidKeyStoreRSAUtils.getLocalPrivateKey();
			Signature signature = Signature.getInstance("SHA256withRSA");

			signature.initSign(privateKey);
			signature.update(_str.getBytes());

			String signString = Base64.encodeToString(signature.sign(), Base64.DEFAULT);
			return signString;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (SignatureException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Opens InstantCashInActivity on top of this one; this activity is not finished.
	 */
	private void goToInstantCashInPage(){
		Intent i = new Intent(this, InstantCashInActivity.class);
		startActivity(i);
	}

	/**
	 * Reads card info in the background; on success the flow continues either at once or after the
	 * card cache finishes loading, and on failure the error dialog uses finishOnClickListener.
	 */
	private void getCardInfoForApiCall() {

		GetCardInfoAsyncTask getInfoTask = new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {

			@Override
			public void getCardInfoSuccess(CardInfo cardInfo) {
				// Stored first because onUpdateCompleted reads it later when the cache path is
				// taken.
				CashInActivity.this.cardInfoOj = cardInfo;

				// When the cache is not prepared, this activity registers as listener and the next
				// two steps move to onUpdateCompleted; otherwise they run here directly.
				if (!CardInfoCacheData.getInstance().isCachedDataPrepared()) {
					CardInfoCacheData.getInstance().registerListener(CashInActivity.this);
					CardInfoCacheData.getInstance().loadCardInfo(CashInActivity.this.thisContext, cardInfo);
				} else {
					getAcctId(CashInActivity.this.cardInfoOj);
					checkUpdateDeleteStatus();
				}

			}

			@Override
			public void getCardInfoFail(String message) {
				showErrorDialog(message, CashInActivity.this.finishOnClickListener);
			}

		};

		getInfoTask.execute();
	}

	@Override
	public void onUpdatingData() {
		// Called by the cache while it loads; shows the same SE-connection progress text used at
		// start.
		Log.e("testing", "CacheDataUpdate, loading");
		showProgressDialog("", getString(R.string.dialog_progress_connect_se));
	}

	@Override
	public void onUpdateCompleted(String message) {
		// Removes itself as listener before continuing, then runs the same two steps as the
		// prepared-cache path, using the stored cardInfoOj.
		Log.e("testing", "CacheDataUpdate, completed");
		dismissProgressDialog();
		CardInfoCacheData.getInstance().unregisterListener();
		getAcctId(cardInfoOj);
		checkUpdateDeleteStatus();
	}

	@Override
	public void onPreparationFail() {
		dismissProgressDialog();
		// Failure also unregisters this activity and ends on an error dialog with
		// finishOnClickListener.
		Log.e("testing", "CacheDataUpdate, Fail");
		CardInfoCacheData.getInstance().unregisterListener();
		showErrorDialog("CacheDataUpdate, Fail", finishOnClickListener);
	}

	/**
	 * Fetches the account id for cardInfo and shows it as a QR code; every error dialog in this
	 * callback finishes the activity when clicked. A null result only dismisses the progress
	 * dialog and shows nothing.
	 */
	private void getAcctId(CardInfo cardInfo) {
		Get711AcctIdTask getCouponNumTask = new Get711AcctIdTask(cardInfo) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				showProgressDialog("", getString(R.string.dialog_progress_connect_se));

			}

			@Override
			protected void onPostExecute(CardInfoResultV2 result) {
				super.onPostExecute(result);

				dismissProgressDialog();

				if (result != null) {

					try {
						String chiMsg;
						// Locale.CHINESE.toString() is "zh", so any Chinese default locale such as
						// zh_TW or zh_CN picks the Chinese text; otherwise chiMsg holds the
						// English text.
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
							chiMsg = result.getChiMsg();
						} else {
							chiMsg = result.getEngMsg();
						}
						String internalMsg = result.getInternalMsg();
						// The result code is an enum, so a null code throws NullPointerException
						// here, which the catch below turns into a general app error dialog.
						switch (result.getResultCode()) {
							case SUCCESS:
								// A null or empty id counts as a failure even when the code is
								// SUCCESS.
								if (result.getAccountId() != null && !result.getAccountId().equals("")) {
									showAcctIdQrCode(result.getAccountId());
								} else {
									showErrorDialog(R.string.dialog_error_general_api_default_error, "Get711AcctIdTask return null", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											finish();
										}
									});
									android.util.Log.e("testing", "Get711AcctIdTask, getAccountId is null");
								}
								break;
							case CONNECTION_TIMEOUT:
								showErrorDialog(R.string.dialog_error_general_api_connection_timeout_result_error, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
								break;
							case SOCKET_TIMEOUT:
								showErrorDialog(R.string.dialog_error_general_api_socket_timeout_result_error, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
								break;
							case NO_INTERNET:
								android.util.Log.e("testing", "Call GetPizzaHutCouponNumberTask API, no internet");
								showErrorDialog(R.string.dialog_error_not_connected, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
								break;
							// Unlisted codes get the default API error text when the server
							// message is empty, then fall through to the shared failure dialog
							// below, which also shows internalMsg.
							default:
								if (chiMsg == null || chiMsg.equals("")) {
									chiMsg = getString(R.string.dialog_error_general_api_default_error);
								}
								// fall through
							case BAD_REQUEST:
							case NOT_FOUND:
							case PSG_NO_RESPONSE:
							case INVALID_CARD_TIER:
							case PROFILE_NOT_FOUND:
							case PROFILE_NOT_MATCH:
							case ACCOUNT_NO_ACTIVE_CARD_EXCEPTION:
							case ACCOUNT_NO_ACTIVE_SIM_EXCEPTION:
							case ACCOUNT_NO_ACTIVE_MOBILE_NUMBER_EXCEPTION:
							case INPUT_VALUE_NOT_COMPLETED:
							case REJECTED_BY_FD:
								android.util.Log.e("testing", "Call CardInfoResultV2 API fail");
								showErrorDialog(chiMsg, "Call CardInfoResultV2 API fail\nserver msg= " + internalMsg, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
								break;
						}
					} catch (NullPointerException e) {
						android.util.Log.e("testing", "Get711AcctIdTask, getAcctId, catch NullPointerException");
						showErrorDialog(R.string.dialog_error_general_app_error, "Get711AcctIdTask, getCouponNum, nullPointerException", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
					}

				}

			}

		};

		getCouponNumTask.execute();

	}

	/**
	 * Left-pads the id with zeros to 19 characters and prefixes a fixed 13-digit string, so the QR
	 * text is 32 characters. For "12345", %19s yields 14 spaces plus the digits and the replace
	 * turns them into zeros, giving "0000000000000012345". Spaces inside the id also become zeros.
	 */
	private void showAcctIdQrCode(String acctId) {
		acctId = String.format("%19s", acctId).replace(' ', '0');
		String qrCodeInfo = "5450537003350" + acctId;
		android.util.Log.d("testing", "TOP_UP_CASH_MERCHANT_ID: 5450537003350");
		android.util.Log.d("testing", "acctId: " + acctId);
		// %19s never truncates, so this check fails only for ids longer than 19 characters.
		if (acctId.length() != 19) {
			showErrorDialog(R.string.activity_top_up_cash_top_up_711_account_id_length_incorrect, "account id is incorrect", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			Bitmap qrCodeBitmap = generateQRCode(qrCodeInfo, QR_CODE_WIDTH_IN_DP, QR_CODE_HEIGHT_IN_DP);

			// generateQRCode returns null when encoding throws WriterException.
			if (qrCodeBitmap != null) {
				ivQRImage.setImageBitmap(qrCodeBitmap);
			} else {
				showErrorDialog(R.string.dialog_error_general_app_error, "showAcctIdQrCode return null", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}

	}

	/**
	 * Encodes encodeText as a QR bitmap whose size comes from the dp arguments through
	 * CommonUtilities.getPixels; returns null when BarcodeEncoder throws WriterException, leaving
	 * the caller to report it.
	 */
	protected Bitmap generateQRCode(String encodeText, int wDp, int hDp) {
		Bitmap barcodeBitmap = null;
		int barcodeWidth = CommonUtilities.getPixels(thisContext, wDp);
		int barcodeHeight = CommonUtilities.getPixels(thisContext, hDp);
		BarcodeEncoder barcodeEncoder = new BarcodeEncoder(encodeText, BarcodeFormat.QR_CODE.toString(), barcodeWidth, barcodeHeight);
		// Level H is ZXing's highest error correction level, so the code tolerates the most damage
		// but is denser.
		barcodeEncoder.setErrorCorrection(ErrorCorrectionLevel.H);

		try {
			barcodeBitmap = barcodeEncoder.encodeAsBitmap();
		} catch (WriterException e) {
			android.util.Log.e("testing", "AbstractCouponDetailManager generateBarcode encouter exception, e: ", e);
		}

		return barcodeBitmap;
	}
	
	/**
	 * Runs the bank-registration check only while NEED_TO_UPDATE_DEVICE_KEY is false or absent.
	 * Once the chain ends at a delete or at an empty COUT list, the flag is true and later visits
	 * skip it; error results leave it unchanged, so the check runs again next time.
	 */
	private void checkUpdateDeleteStatus() {
		if (PreferenceUtilities.getBooleanFromPref(CashInActivity.this, "NEED_TO_UPDATE_DEVICE_KEY", false) == false) {
			checkCInList();
		}
	}
	

	/**
	 * Fetches the CIN bank-account list and hands it to isNeedToUpdateDeviceKey; NO_REGISTRATION
	 * passes null, which that method treats like an empty list. Error dialogs here get a null
	 * click listener.
	 */
	private void getBankAccountList() {
		GetBankAccountListTask getBankAccountListTask = new GetBankAccountListTask(cardInfoOj.getRsaEncryptedCardInfoV2(), "CIN") {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(GetBankAccountListResult result) {
				super.onPostExecute(result);
				dismissProgressDialog();

				try {
					if (result != null) {
						String chiMsg;
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
							chiMsg = result.getChiMsg();
						} else {
							chiMsg = result.getEngMsg();
						}
						String internalMsg = result.getInternalMsg();

						switch (result.getResultCode()) {
							case SUCCESS:
								isNeedToUpdateDeviceKey(result.getBankAccounts());
								break;
							case NO_REGISTRATION:
								isNeedToUpdateDeviceKey(null);
								break;
							case CONNECTION_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
								break;
							case SOCKET_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
								break;
							case NO_INTERNET:
								showErrorDialog(R.string.dialog_error_not_connected, null);
								break;
							default:
								if (null == chiMsg || chiMsg.equals(""))
									chiMsg = getString(R.string.dialog_error_general_api_default_error);
								// fall through
							case BAD_REQUEST:
							case NOT_FOUND:
								Log.e("testing", "CreateBillApiV2 fail");
								showErrorDialog(chiMsg, "CreateBillApiV2 fail" + "\nserver msg= " + internalMsg, null);
								break;
						}
					} else {
						Log.e("testing", "BillPaymentCreateBillActivity return null");
						showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", null);
					}
				} catch (NullPointerException e) {
					Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
				}
				catch (IllegalStateException e) {
					Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
				}
			}

		};
		getBankAccountListTask.execute();

	}

	/**
	 * First step of the registration check: looks up CIN accounts and deletes the first one's
	 * mapping when any exist; with none, or on NO_REGISTRATION, it moves on to checkCOutList.
	 */
	private void checkCInList() {
		GetBankAccountListTask getBankAccountListTask = new GetBankAccountListTask(cardInfoOj.getRsaEncryptedCardInfoV2(), "CIN") {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(GetBankAccountListResult result) {
				super.onPostExecute(result);
				dismissProgressDialog();

				// A SUCCESS result with a null account list, or a null result code, throws
				// NullPointerException inside this try; it and IllegalStateException both end in
				// the default API error dialog.
				try {
					if (result != null) {
						String chiMsg;
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
							chiMsg = result.getChiMsg();
						} else {
							chiMsg = result.getEngMsg();
						}
						String internalMsg = result.getInternalMsg();

						switch (result.getResultCode()) {
							case SUCCESS:
								// deleteAllAccounts reads element 0, so an empty list falls through
								// to NO_REGISTRATION.
								if (!result.getBankAccounts().isEmpty()) {
									deleteAllAccounts(result.getBankAccounts());
									break;
								}
							case NO_REGISTRATION:
								checkCOutList();
								break;
							case CONNECTION_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
								break;
							case SOCKET_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
								break;
							case NO_INTERNET:
								showErrorDialog(R.string.dialog_error_not_connected, null);
								break;
							default:
								if (null == chiMsg || chiMsg.equals(""))
									chiMsg = getString(R.string.dialog_error_general_api_default_error);
								// fall through
							case BAD_REQUEST:
							case NOT_FOUND:
								Log.e("testing", "CreateBillApiV2 fail");
								showErrorDialog(chiMsg, "CreateBillApiV2 fail" + "\nserver msg= " + internalMsg, null);
								break;
						}
					} else {
						Log.e("testing", "BillPaymentCreateBillActivity return null");
						showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", null);
					}
				} catch (NullPointerException e) {
					Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
				}
				catch (IllegalStateException e) {
					Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
				}
			}

		};
		getBankAccountListTask.execute();
	}

	/**
	 * Second step: looks up COUT accounts and deletes the first one's mapping when any exist; with
	 * none, it writes NEED_TO_UPDATE_DEVICE_KEY true directly, ending the chain without a delete
	 * request.
	 */
	private void checkCOutList() {
		GetBankAccountListTask getBankAccountListTask = new GetBankAccountListTask(cardInfoOj.getRsaEncryptedCardInfoV2(), "COUT") {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(GetBankAccountListResult result) {
				super.onPostExecute(result);
				dismissProgressDialog();

				try {
					if (result != null) {
						String chiMsg;
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
							chiMsg = result.getChiMsg();
						} else {
							chiMsg = result.getEngMsg();
						}
						String internalMsg = result.getInternalMsg();

						switch (result.getResultCode()) {
							case SUCCESS:
								// an empty list falls through to NO_REGISTRATION
								if (!result.getBankAccounts().isEmpty()) {
									deleteAllAccounts(result.getBankAccounts());
									break;
								}
							case NO_REGISTRATION:
								PreferenceUtilities.saveBooleanToPref(CashInActivity.this, "NEED_TO_UPDATE_DEVICE_KEY", true);
								break;
							case CONNECTION_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), null);
								break;
							case SOCKET_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), null);
								break;
							case NO_INTERNET:
								showErrorDialog(R.string.dialog_error_not_connected, null);
								break;
							default:
								if (null == chiMsg || chiMsg.equals(""))
									chiMsg = getString(R.string.dialog_error_general_api_default_error);
								// fall through
							case BAD_REQUEST:
							case NOT_FOUND:
								Log.e("testing", "CreateBillApiV2 fail");
								showErrorDialog(chiMsg, "CreateBillApiV2 fail" + "\nserver msg= " + internalMsg, null);
								break;
						}
					} else {
						Log.e("testing", "BillPaymentCreateBillActivity return null");
						showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", null);
					}
				} catch (NullPointerException e) {
					Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
				}
				catch (IllegalStateException e) {
					Log.e("testing", "BillPaymentCreateBillActivity, onPostExecute, catch", e);
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), null);
				}
			}

		};
		getBankAccountListTask.execute();
	}

	/**
	 * Leaves NEED_TO_UPDATE_DEVICE_KEY true in each case: it writes true directly for a null or
	 * empty list, and for a non-empty list it starts deleteAllAccounts and writes true only when
	 * the flag was still false. With the flag already true, a non-empty list is left alone.
	 */
	private void isNeedToUpdateDeviceKey(final List<BankAccount> bankAccounts) {

		if (bankAccounts == null || bankAccounts.size() == 0) {
			Log.d("testing", "bankAccounts is null , no need to update device key");
			PreferenceUtilities.saveBooleanToPref(this, "NEED_TO_UPDATE_DEVICE_KEY", true);
			Log.d("testing", "SHARED_PREF_NEED_TO_UPDATE_DEVICE_KEY set to true");
		} else {
			if (PreferenceUtilities.getBooleanFromPref(CashInActivity.this, "NEED_TO_UPDATE_DEVICE_KEY", false) == false) {
				deleteAllAccounts(bankAccounts);
				PreferenceUtilities.saveBooleanToPref(this, "NEED_TO_UPDATE_DEVICE_KEY", true);
			}
		}

	}

	/**
	 * Deletes the registration identified by the first account's mapping id; the list must be
	 * non-empty, or get(0) throws IndexOutOfBoundsException. The flag is written before the
	 * request, so it stays true even when the delete fails.
	 */
	private void deleteAllAccounts(List<BankAccount> bankAccounts) {
		PreferenceUtilities.saveBooleanToPref(this, "NEED_TO_UPDATE_DEVICE_KEY", true);
		// Only element 0's mapping id is sent, together with fixed account and merchant arguments
		// and the "R" code added in doInBackground.
		DeleteAllBankAccountTask deleteBankAccountTask = new DeleteAllBankAccountTask("123", "123", bankAccounts.get(0).getMappingId()) {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_loading));
			}

			@Override
			protected void onPostExecute(NormalResult result) {
				super.onPostExecute(result);
				dismissProgressDialog();

				try {
					if (result != null) {
						String chiMsg;
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE.toString())) {
							chiMsg = result.getChiMsg();
						} else {
							chiMsg = result.getEngMsg();
						}
						String internalMsg = result.getInternalMsg();

						switch (result.getResultCode()) {
							case SUCCESS:
								// On success the user is told to register the bank again; the
								// empty click handler leaves the activity open, unlike the failure
								// dialogs, which use finishOnClickListener.
								showInfoDialog(getString(R.string.dialog_msg_register_bank_again), new View.OnClickListener() {
									@Override
									public void onClick(View v) {

									}
								});
								break;
							case CONNECTION_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), finishOnClickListener);
								break;
							case SOCKET_TIMEOUT:
								showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), finishOnClickListener);
								break;
							case NO_INTERNET:
								showErrorDialog(R.string.dialog_error_not_connected, finishOnClickListener);
								break;
							default:
								if (null == chiMsg || chiMsg.equals(""))
									chiMsg = getString(R.string.dialog_error_general_api_default_error);
								// fall through
							case BAD_REQUEST:
							case NOT_FOUND:
								Log.e("testing", "CreateBillApiV2 fail");
								showErrorDialog(chiMsg, "CreateBillApiV2 fail" + "\nserver msg= " + internalMsg, finishOnClickListener);
								break;
						}
					} else {
						Log.e("testing", "DeleteBankAccountTask return null");
						showErrorDialog(R.string.dialog_error_general_api_default_error, "CreateBillApiV2 fail", finishOnClickListener);
					}
				} catch (NullPointerException e) {
					Log.e("testing", "DeleteBankAccountTask, onPostExecute, catch", e);
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
				}
				catch (IllegalStateException e) {
					Log.e("testing", "DeleteBankAccountTask, onPostExecute, catch", e);
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), finishOnClickListener);
				}
			}

		};
		deleteBankAccountTask.execute();
	}

	/**
	 * Calls manager.getBankAccountListAPI on the AsyncTask background thread with the encrypted
	 * card info and a list type, "CIN" or "COUT" in the callers here; each anonymous subclass
	 * handles the result in its own onPostExecute.
	 */
	private class GetBankAccountListTask extends AsyncTask<Void, Void, GetBankAccountListResult> {

		String encryptedCardInfo;
		String type;

		public GetBankAccountListTask(String encryptedCardInfo, String _type) {
			this.encryptedCardInfo = encryptedCardInfo;
			this.type = _type;
		}

		@Override
		protected GetBankAccountListResult doInBackground(Void... params) {
			return manager.getBankAccountListAPI(this.encryptedCardInfo, this.type);
		}
	}

	/**
	 * Runs manager.deleteBankAccountAPI in the background with the three stored strings and a
	 * fixed "R" fourth argument; callers override onPostExecute to handle the NormalResult.
	 */
	private class DeleteAllBankAccountTask extends AsyncTask<Void, Void, NormalResult> {

		String accountNum;
		String merchantId;
		String mappingId;

		public DeleteAllBankAccountTask(String accountNum, String merchantId, String mappingId) {
			this.accountNum = accountNum;
			this.merchantId = merchantId;
			this.mappingId = mappingId;
		}

		@Override
		protected NormalResult doInBackground(Void... params) {
			return manager.deleteBankAccountAPI(this.accountNum, this.merchantId, this.mappingId, "R");
		}
	}

	/**
	 * Sends the value of cardInfo.getRsaEncryptedCardInfoV2 to manager.callGet711AcctIdAPI in the
	 * background; a null cardInfo throws there, outside the try block in the callers'
	 * onPostExecute.
	 */
	private class Get711AcctIdTask extends AsyncTask<Void, Void, CardInfoResultV2> {

		CardInfo cardInfo;

		Get711AcctIdTask(CardInfo cardInfo) {
			this.cardInfo = cardInfo;
		}

		@Override
		protected CardInfoResultV2 doInBackground(Void... params) {
			return manager.callGet711AcctIdAPI(cardInfo.getRsaEncryptedCardInfoV2());
		}
	}

}
