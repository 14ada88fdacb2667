/*
 * Fragment that shows the offers for the card held in the secure element. onCreate injects
 * dependencies, sets up the shared image loader and connects to the SE. Once serviceConnected
 * fires, a background task reads card info, and on success GetOfferListTask sends the
 * RSA-encrypted card info and the client version through the manager. Results are turned into
 * entities, saved to the database and shown through OfferListAdapter, whose rows open a different
 * activity depending on each offer's legacy code. offerList, cardInfoObj and isReturnFromPause are
 * shared across these callbacks. After a pause, onResume fetches again and replaces the list only
 * when it has changed.
 */
package com.dortenor.tapandgo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.OfferDetailsActivity;
import com.dortenor.tapandgo.activity.OffersWebViewActivity;
import com.dortenor.tapandgo.activity.Partners759Activity;
import com.dortenor.tapandgo.activity.PartnersPoLeungKukActivity;
import com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandIntroActivity;
import com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentIntroActivity;
import com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentPremiumIntroActivity;
import com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineIntroActivity;
import com.dortenor.tapandgo.api.model.GetOfferListResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.database.entity.OfferListEntity;
import com.dortenor.tapandgo.database.service.OfferService;
import com.dortenor.tapandgo.fragment.manager.OffersFragmentManager;
import com.dortenor.tapandgo.module.OffersFragmentModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class OffersFragment extends AbstractMPPFragment{
	
	@InjectView(R.id.listview_offer)
	ListView offersListView;
	/**
	 * Both injected fields are filled by the ObjectGraph in onCreate and are null until then.
	 */
	@Inject OffersFragmentManager manager;
	@Inject MPPControllerImpl mppController;

	/**
	 * Set only in getCardInfoSuccess; GetOfferListTask reads it in the background, so the offer
	 * list is requested only after card info has arrived, and onResume checks it for null.
	 */
	private CardInfo cardInfoObj;
	/**
	 * Set to false in onCreate and to true at the end of every offer list response handled in
	 * onPostExecute.
	 */
	private boolean isReadyToListenReceiver;
	/**
	 * The list that backs the adapter; it starts empty rather than null, so setOffersListView and
	 * isInformationUpToDate see a size of 0 before the first load.
	 */
	private List<OfferListEntity> offerList = new ArrayList<OfferListEntity>();
	/**
	 * Set in onPause so the next onResume fetches again; the success branch clears it and switches
	 * from always replacing the list to replacing it only when it changed.
	 */
	private boolean isReturnFromPause = false;

	// for image loader
	private static final int memoryCacheSize = 1024 * 1024 * 20; // 20MB
	/**
	 * These options apply to every displayImage call: no scaling, the view is cleared before
	 * loading so a recycled row does not keep the old logo, and images are cached in memory and on
	 * disk.
	 */
	private DisplayImageOptions options;
	private ImageLoaderConfiguration config;
	private ImageLoader imageLoader;
	
	//	offer legacy code constants
	private final static String OFFER_LEGACY_CODE_759 = "759";
	/**
	 * Legacy codes are matched against getLegacyCode: "759" and PURCHASE_REWARD by equality, EVENT
	 * and CUSAMOUNT by substring.
	 */
	private final static String OFFER_LEGACY_CODE_PURCHASE_REWARD = "PURCHASE_REWARD";
	private final static String OFFER_LEGACY_CODE_EVENT = "EVENT";
	private static final String OFFER_LEGACY_CODE_CUSTOM_AMOUNT = "CUSAMOUNT";
	//	event legacy code constants
	private static final String EVENT_WINE_AND_DINE = "1";
	/**
	 * Event constants are compared with the second "_"-separated part of an EVENT legacy code.
	 */
	private static final String EVENT_SUPPER_MOMENT = "SM";
	private static final String EVENT_SUPPER_MOMENT_PREMIUM = "SMP";
	private static final String EVENT_RUBBER_BAND_1 = "RB1";
	private static final String EVENT_RUBBER_BAND_2 = "RB2";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inject dependencies via Dagger
		ObjectGraph objGraph = ObjectGraph
				.create(new OffersFragmentModule(thisContext));
		// Injection has to run before the manager or controller is used in serviceConnected or in
		// the tasks.
		objGraph.inject(this);

		// initial image loader
		config = new ImageLoaderConfiguration.Builder(thisContext)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(memoryCacheSize))
				.memoryCacheSize(memoryCacheSize).build();
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.NONE).resetViewBeforeLoading(true)
				.cacheInMemory(true).cacheOnDisk(true).build();
		// ImageLoader is a process-wide singleton, so only the first creation initializes it;
		// later fragments reuse whatever configuration it already has.
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited())
			imageLoader.init(config);

		this.isReadyToListenReceiver = false;

		// This dialog stays up until serviceConnected dismisses it.
		this.showProgressDialog("", getString(R.string.dialog_progress_connect_se));
		this.connectToSE();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_offer_zone, container, false);
	}

	@Override
	public void serviceConnected(SEService seService) {
		Log.v("testing", "SEService connected");
		super.serviceConnected(seService);
		// Hands the controller the application from the now-connected service, then swaps the
		// connecting dialog for the card info fetch.
		this.mppController.setMPPApplication(getMPPApplication());
		this.dismissProgressDialog();
		this.getCardInfoForApiCall();
	}

	private void getCardInfoForApiCall() {
		new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("",
						getString(R.string.dialog_progress_connect_se));
			}

			@Override
			public void getCardInfoSuccess(CardInfo cardInfo) {
				cardInfoObj = cardInfo;
				dismissProgressDialog();
				// cardInfoObj is assigned before the offer list is requested, because
				// GetOfferListTask reads it in doInBackground.
				getOfferList();
			}

			@Override
			public void getCardInfoFail(String errorMessage) {
				// Without card info no offers can be fetched, so confirming the dialog leaves the
				// screen.
				showErrorDialog(errorMessage, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().onBackPressed();
					}
				});

				dismissProgressDialog();
			}
		}.execute();
	}

	private void getOfferList() {
		new GetOfferListTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("",
						getString(R.string.dialog_progress_connect_se));
			}

			@Override
			protected void onPostExecute(GetOfferListResultV2 result) {
				super.onPostExecute(result);
				try {
					if (result != null) {
						String displayMsg;
						// A default locale such as zh_HK or zh_TW starts with "zh" and picks the
						// Chinese message; any other locale uses the English one.
						if (Locale.getDefault().toString()
								.startsWith(Locale.CHINESE.toString())) {
							displayMsg = result.getChiMsg();
						} else {
							displayMsg = result.getEngMsg();
						}
						String serverMsg = result.getInternalMsg();
						// result codes are matched by ordinal; codes 1 and 2 show the server message as given
						switch (result.getResultCode().ordinal()) {
						// Success. On a first load the list is always replaced, saved and shown;
						// after a pause the fetched list is applied only if isInformationUpToDate
						// finds a difference.
						case 0:
							if (isReturnFromPause) {
								isReturnFromPause = false;
								// This local list shadows the field, so the field still holds the
								// old list while the two are compared.
								List<OfferListEntity> offerList = convertApiToEntity(result
										.getOffers());
								if (!isInformationUpToDate(offerList)) {
									OffersFragment.this.offerList = offerList;
									saveEntityToDB(OffersFragment.this.offerList);
									setOffersListView();
								}
							} else {
								OffersFragment.this.offerList = convertApiToEntity(result
										.getOffers());
								saveEntityToDB(OffersFragment.this.offerList);
								setOffersListView();
							}
							break;

						// Codes with no case of their own: fall back to the generic message when
						// the localized text is null or empty, then fall through into the case 1
						// and 2 branch.
						default:
							if (displayMsg == null || displayMsg.equals("")) {
								displayMsg = getString(R.string.dialog_error_general_api_default_error);
							}
						case 1:
						case 2:
							Log.e("testing", "Call GetOfferList API fail");
							showErrorDialog(
									displayMsg,
									"Call GetOfferList API fail\nserver msg= "
											+ serverMsg, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											getActivity().onBackPressed();
										}
									});
							break;
						// Codes 13 and 14 show fixed timeout strings and ignore the server's text.
						case 13:
							showErrorDialog(
									getString(R.string.dialog_error_general_api_connection_timeout_result_error),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											getActivity().onBackPressed();
										}
									});
							break;
						case 14:
							showErrorDialog(
									getString(R.string.dialog_error_general_api_socket_timeout_result_error),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											getActivity().onBackPressed();
										}
									});
							break;
						// Code 12 falls back to the offers last saved by saveEntityToDB; if
						// nothing is cached, the not-connected dialog sends the user back. The
						// cached list is shown directly and offerList is left unchanged.
						case 12:
							OfferService os = new OfferService(thisContext);
							List<OfferListEntity> dbList = os.loadOfferListFromDatabase();
							// failed
							if (dbList == null || dbList.size() == 0) {
								showErrorDialog(R.string.dialog_error_not_connected,new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										getActivity().onBackPressed();
									}
								});
							// success
							} else {
								OfferListAdapter adapter = new OfferListAdapter(thisContext,R.layout.custom_list_offer_zone, dbList);
								offersListView.setAdapter(adapter);
							}
							break;
						}// end switch
					} else {
						Log.e("testing", "GetOfferListResultV2 return null");
						showErrorDialog(R.string.dialog_error_general_api_default_error,"Call GetOfferList API fail",new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								getActivity().onBackPressed();
							}
						});							
					}
				} catch (NullPointerException | IllegalStateException e) {
					Log.d("testing", "GetOfferListTask, onPostExecute, catch");
					showErrorDialog(
							getResources().getString(R.string.dialog_error_general_api_default_error),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									getActivity().onBackPressed();
								}
							});
				}
				// Runs on every path, including the catch, so the dialog opened in onPreExecute is
				// always closed.
				dismissProgressDialog();
				isReadyToListenReceiver = true;
			}// end onPostExecute
		}.execute();
	}

	/**
	 * Maps each API offer to one entity, keeping the order. accountBased is converted by enum
	 * name, so null stays null and a string matching no AccountBased constant throws
	 * IllegalArgumentException. A null listAPI throws NullPointerException, which onPostExecute
	 * catches.
	 */
	private List<OfferListEntity> convertApiToEntity(
			List<GetOfferListResultV2.Offer> listAPI) {
		List<OfferListEntity> listEntity = new ArrayList<OfferListEntity>();

		for (GetOfferListResultV2.Offer offerAPI : listAPI) {
			OfferListEntity offerEntity = null;
			offerEntity = new OfferListEntity(offerAPI.getId(),
					(offerAPI.getAccountBased()!=null?OfferListEntity.AccountBased.valueOf(offerAPI
							.getAccountBased()):null), offerAPI.getLegacyCode(),
					offerAPI.getMerchantEn(), offerAPI.getMerchantZh(),
					offerAPI.getDescriptionEn(), offerAPI.getDescriptionZh(),
					offerAPI.getTnUrlEn(), offerAPI.getTnUrlZh(),
					offerAPI.getStartTimestamp(), offerAPI.getEndTimestamp());
			listEntity.add(offerEntity);
		}

		return listEntity;
	}

	/**
	 * The saved list is what the code 12 branch reads back later.
	 */
	private void saveEntityToDB(List<OfferListEntity> listEntity) {
		OfferService os = new OfferService(thisContext);
		os.saveOfferListToDatabase(listEntity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume after onCreate skips this, because cardInfoObj is still null and
		// serviceConnected starts the first fetch.
		if(this.isReturnFromPause && this.cardInfoObj != null){
			getOfferList();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		this.isReturnFromPause = true;
		super.onPause();
	}

	/**
	 * True only when both lists are non-empty, have the same length and match pair by pair under
	 * compareOffer. For example, old [A, B] against new [A, B2], where B2 differs, returns false
	 * at index 1, and an empty old list always returns false, so it is always replaced.
	 */
	private boolean isInformationUpToDate(List<OfferListEntity> newOfferList) {
		if (this.offerList == null || this.offerList.size() == 0)
			return false;

		if (newOfferList == null || newOfferList.size() == 0)
			return false;

		if (this.offerList.size() != newOfferList.size())
			return false;

		for (int i = 0; i < this.offerList.size(); i++) {
			if (this.offerList.get(i).compareOffer(newOfferList.get(i)) == false) {
				return false;
			}
		}

		return true;
	}

	/**
	 * An empty list clears the adapter instead of building one over zero items.
	 */
	private void setOffersListView() {
		if (offerList.size() > 0) {
			OfferListAdapter adapter = new OfferListAdapter(thisContext,R.layout.custom_list_offer_zone, offerList);
			offersListView.setAdapter(adapter);
		} else {
			offersListView.setAdapter(null);
		}
	}
	
	/**
	 * Makes the API call off the main thread; cardInfoObj must already be set, and the version
	 * string is reduced to its standard form first.
	 */
	private class GetOfferListTask extends
			AsyncTask<Void, Void, GetOfferListResultV2> {
		@Override
		protected GetOfferListResultV2 doInBackground(Void... params) {
			String currentVersion = CommonUtilities.getClientCurrentVersion(thisContext);
			return manager
					.callAPI(
							cardInfoObj.getRsaEncryptedCardInfoV2(),
							CommonUtilities
									.extractStandardVersionNumber(currentVersion));
		}
	}	
	
	private class OfferListAdapter extends ArrayAdapter<OfferListEntity> {
		Context context;
		int offerListViewResId;
		List<OfferListEntity> offers;
		/**
		 * Holds the holder of the row bound most recently; each getView call assigns it before
		 * using it.
		 */
		OfferViewHolder holder;

		public OfferListAdapter(Context context, int resource,
				List<OfferListEntity> offers) {
			super(context, resource, offers);
			this.offers = offers;
			this.offerListViewResId = resource;
			this.context = context;
			this.holder = null;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// New rows are inflated and their child views looked up once; recycled rows reuse the
			// holder kept in their tag.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(offerListViewResId, null);
				holder = new OfferViewHolder(
						(LinearLayout) row.findViewById(R.id.offer_item_linearlayout), 
						(TextView) row.findViewById(R.id.offer_title),
						(TextView) row.findViewById(R.id.offer_description),
						(ImageView) row.findViewById(R.id.offer_logo));
				row.setTag(holder);
			} else {
				holder = (OfferViewHolder) row.getTag();
			}

			final OfferListEntity offer = offers.get(position);
			// Only the exact locale "en" shows the English text and logo, and only that branch
			// adds a listener that logs failed or cancelled loads; every other locale gets the
			// Chinese fields.
			String locale = CommonUtilities.getCurrentLocale();
			if (locale.equals("en")) {
				holder.titleTextView.setText(offer.getMerchantEn());
				holder.descriptionTextView.setText(offer.getDescriptionEn());
				imageLoader.displayImage(offer.getTnUrlEn(),
						holder.logoImageView, options, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}
							@Override
							public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
								Log.v("ImageLoader", "Loading Failed");
							}
							@Override
							public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							}
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								Log.v("ImageLoader", "Loading Cancelled");
							}
				});
			} else {
				holder.titleTextView.setText(offer.getMerchantZh());
				holder.descriptionTextView.setText(offer.getDescriptionZh());
				imageLoader.displayImage(offer.getTnUrlZh(),
						holder.logoImageView, options);
			}
			// A new listener is set on each bind, so a click always uses the offer at this
			// position, recycled rows included.
			holder.offerItemLinearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent;
					v.getScrollY();
					// Checks run in order: exact "759", exact PURCHASE_REWARD, substring EVENT,
					// substring CUSAMOUNT, then offer details. Because of this order, a code
					// containing both EVENT and CUSAMOUNT takes the event branch.
					if(offer.getLegacyCode().equals(OFFER_LEGACY_CODE_759)){						
						intent = new Intent(thisContext,Partners759Activity.class);
						startActivity(intent);
					}else
					if(offer.getLegacyCode().equals(OFFER_LEGACY_CODE_PURCHASE_REWARD)){
						intent = new Intent(thisContext,OffersWebViewActivity.class);
						// The merchant name and the page follow the current locale: "zh", ignoring
						// case, picks Chinese and anything else picks English.
						intent.putExtra("PARAM_MERCHANT",CommonUtilities.getCurrentLocale().equalsIgnoreCase("zh")?offer.getMerchantZh():offer.getMerchantEn());
						intent.putExtra("PARAM_URL",CommonUtilities.getCurrentLocale().equalsIgnoreCase("zh")?"http://www.tapngo.com.hk/index.jsp?lang=tw&page=rewards#offercard1":"http://www.tapngo.com.hk/index.jsp?lang=en&page=rewards#offercard1");
						startActivity(intent);
					}else
					if(offer.getLegacyCode().contains(OFFER_LEGACY_CODE_EVENT)){
						// For example, "EVENT_1" splits into 2 parts and opens the wine and dine
						// intro with id "1", while "EVENT_SM_42" splits into 3 parts and opens the
						// supper moment intro with id "42". Both rubber band codes open the same
						// intro activity.
						String[] arrayLegacyCode = offer.getLegacyCode().split("_");
						// wine and dine
						if(arrayLegacyCode.length==2 && arrayLegacyCode[1].equals(EVENT_WINE_AND_DINE)){
							intent = new Intent(thisContext,WineAndDineIntroActivity.class);
							intent.putExtra("KEY_EVENT_ID", arrayLegacyCode[1]);
							startActivity(intent);
						// supper moment
						}else if(arrayLegacyCode.length==3 && arrayLegacyCode[1].equals(EVENT_SUPPER_MOMENT)){
							intent = new Intent(thisContext,SupperMomentIntroActivity.class);
							intent.putExtra("KEY_EVENT_ID", arrayLegacyCode[2]);
							startActivity(intent);
						// supper moment premium
						}else if(arrayLegacyCode.length==3 && arrayLegacyCode[1].equals(EVENT_SUPPER_MOMENT_PREMIUM)){
							intent = new Intent(thisContext,SupperMomentPremiumIntroActivity.class);
							intent.putExtra("KEY_EVENT_ID", arrayLegacyCode[2]);
							startActivity(intent);
						// rubber band 1
						}else if(arrayLegacyCode.length==3 && arrayLegacyCode[1].equals(EVENT_RUBBER_BAND_1)){
							intent = new Intent(thisContext,RubberBandIntroActivity.class);
							intent.putExtra("KEY_EVENT_ID", arrayLegacyCode[2]);
							startActivity(intent);
						// rubber band 2
						}else if(arrayLegacyCode.length==3 && arrayLegacyCode[1].equals(EVENT_RUBBER_BAND_2)){
							intent = new Intent(thisContext,RubberBandIntroActivity.class);
							intent.putExtra("KEY_EVENT_ID", arrayLegacyCode[2]);
							startActivity(intent);
						// other event
						}else
						{
							// Event codes that match no known pattern fall back to the generic
							// offer details screen.
							intent = new Intent(thisContext,OfferDetailsActivity.class);			
							intent.putExtra("OFFER_DETAILS_OFFER_ID",offer.getId()); 
							// toString here requires the account-based value and both merchant
							// names to be non-null.
							intent.putExtra("OFFER_DETAILS_ACCOUNT_BASED",offer.getAccountBased().toString()); 
							intent.putExtra("OFFER_DETAILS_MERCHANT_NAME_EN",offer.getMerchantEn().toString());
							intent.putExtra("OFFER_DETAILS_MERCHANT_NAME_ZH",offer.getMerchantZh().toString());
							startActivity(intent);
						}
					}else
					if(offer.getLegacyCode().contains(OFFER_LEGACY_CODE_CUSTOM_AMOUNT)){
						// For example, "A_B_CUSAMOUNT" gives pay initiator "A" and app id "B"; a
						// code with no underscore splits into one part and shows the generic
						// error.
						String[] arrayLegacyCode = offer.getLegacyCode().split("_");
						if(arrayLegacyCode!=null && arrayLegacyCode.length>=2){
							intent = new Intent(thisContext, PartnersPoLeungKukActivity.class);
							intent.putExtra("KEY_PAY_INITIATOR", arrayLegacyCode[0]);
							intent.putExtra("KEY_APP_ID", arrayLegacyCode[1]);
							startActivity(intent);
						}else{
							showErrorDialog(R.string.dialog_error_general_api_default_error,null);
						}
					}else
					{
						intent = new Intent(thisContext,OfferDetailsActivity.class);			
						intent.putExtra("OFFER_DETAILS_OFFER_ID",offer.getId()); 
						intent.putExtra("OFFER_DETAILS_ACCOUNT_BASED",offer.getAccountBased().toString()); 
						intent.putExtra("OFFER_DETAILS_MERCHANT_NAME_EN",offer.getMerchantEn().toString());
						intent.putExtra("OFFER_DETAILS_MERCHANT_NAME_ZH",offer.getMerchantZh().toString());
						startActivity(intent);
					}
				}
			});
			return row;
		}

		@Override
		public int getCount() { 
			return offers.size();
		}

		@Override
		public OfferListEntity getItem(int position) {
			return offers.get(position);
		}

		@Override
		public long getItemId(int position) {
			// indexOf returns the first element equal to the item, so with distinct offers the id
			// equals the position.
			return offers.indexOf(getItem(position));
		}
	}//end of OfferListAdapter
	/**
	 * Keeps one row's child views in the row tag so getView avoids repeated findViewById calls.
	 */
	static class OfferViewHolder {
		LinearLayout offerItemLinearLayout;
		TextView titleTextView;
		TextView descriptionTextView;
		ImageView logoImageView;
		public OfferViewHolder(LinearLayout offerItemLinearLayout,TextView titleTextView, TextView descriptionTextView,ImageView logoImageView) {
			this.offerItemLinearLayout = offerItemLinearLayout;
			this.titleTextView = titleTextView;
			this.descriptionTextView = descriptionTextView;
			this.logoImageView = logoImageView;
		}
	}

	@Override
	public View setDialogViewContent(int dialogId) {
		return null;
	}
}
