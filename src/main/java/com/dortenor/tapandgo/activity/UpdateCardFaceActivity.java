/*
 * Shows the card faces a user can pick and records the pick. onCreate reads the known face ids
 * from the CardThumbnail singleton and connects to the secure element. The serviceConnected
 * callback then fetches card info, checks which thumbnail files are already on the device, and
 * asks the server which faces are ready and selectable. A missing thumbnail that is ready and
 * selectable is downloaded in its own task and tracked in downloadingImageList. The grid is built
 * once none are pending. A tap saves the chosen id to preferences and finishes with RESULT_OK,
 * after first starting a full-image download if that file is absent.
 */
package com.dortenor.tapandgo.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.cardimageupdater.CardImageDownloader;
import com.dortenor.tapandgo.activity.cardimageupdater.CardThumbnail;
import com.dortenor.tapandgo.activity.manager.cardimageupdater.UpdateCardFaceActivityManager;
import com.dortenor.tapandgo.api.model.CheckAvailableCardFaceResultV2;
import com.dortenor.tapandgo.api.model.GetCardFaceImageResultV2;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.module.UpdateCardFaceActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.utilities.FileUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;
import com.dortenor.tapandgo.utilities.PreferenceUtilities;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * This activity is the dialog view for allowing users to select card face they want to use.
 */
public class UpdateCardFaceActivity extends AbstractMPPActivity {
	@InjectView(R.id.gridview_card_face) 
	GridView cardGridView;

	//HashMap<Key = cardFaceId, Value = whether the image is already exists in device of not>
	HashMap<String, Boolean> fileExistence;
	/**
	 * Face ids from CardThumbnail. They drive the file checks, the availability request and the
	 * grid order.
	 */
	private List<String> cardImageIdList;
	/**
	 * Ids shown in the grid, in adapter order, with "default" always last; a tap's position
	 * indexes into this list.
	 */
	private List<String> availableImageList;
	/**
	 * Ids whose thumbnail download is still running; the grid is built when this empties.
	 */
	private List<String> downloadingImageList;
	/**
	 * Bitmap shown for each id in availableImageList, including "default" and timer placeholders.
	 */
	private HashMap<String, Bitmap> cardThumbnailList;
	// Key = cardFaceId, Value = whether the image of the id is selectable
	private HashMap<String, Boolean> selectableCardMap; 
	// Key = cardFaceId, Value = whether the image of the id is ready to be downloaded
	private HashMap<String, Boolean> imageReadyCardMap;
	/**
	 * Set on each tap and read by getCardFullImage and by the dialog's click handler.
	 */
	private String selectedCardFaceId; // id of the card which being selected by user
	/**
	 * Set by the card-info success callback; both API tasks and the full-image download read it.
	 */
	private CardInfo cardInfoObj;
	/**
	 * True only when every id in cardImageIdList has a thumbnail file on the device.
	 */
	private boolean isAllCached;

	@Inject UpdateCardFaceActivityManager manager;
	@Inject MPPControllerImpl mppController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_update_card_face_dialog);
		super.onCreate(savedInstanceState);

		// Fills manager and mppController. It must run before connectToSE, because the
		// serviceConnected callback and the API tasks use them.
		initInjection();
		
		availableImageList = new ArrayList<String>();
		downloadingImageList = new ArrayList<String>();
		cardThumbnailList = new HashMap<String, Bitmap>();
		imageReadyCardMap = new HashMap<String, Boolean>();
		selectableCardMap = new HashMap<String, Boolean>();
		fileExistence = new HashMap<String, Boolean>();

		getAvailableCardImageId();

		// With no ids there is nothing to offer, so the activity never connects to the secure
		// element and only shows the no-choices dialog.
		if(cardImageIdList==null || cardImageIdList.size()==0) {
			showErrorDialog(R.string.activity_update_card_face_no_choices, negativeOnClicklistener);
		} else {
			showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			connectToSE();
		}
	}

	private void initInjection() {
		ObjectGraph og = ObjectGraph.create(new UpdateCardFaceActivityModule(this));
		og.inject(this);
	}

	private void getAvailableCardImageId() {
		cardImageIdList = CardThumbnail.getInstance().getThumbnailIds();
	}
	
	@Override
	public void serviceConnected(SEService service) {
		super.serviceConnected(service);
		// The controller is given the MPP application before GetCardInfoAsyncTask receives it.
		mppController.setMPPApplication(getMPPApplication());
		dismissProgressDialog();
		getCardInfoForApiCall();
	}
	
	private void getCardInfoForApiCall() {
		new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			}
			@Override
			public void getCardInfoSuccess(CardInfo cardInfo) {
				dismissProgressDialog();
				// cardInfoObj must be set before checkCardThumbnailAvailable starts, since that
				// task reads it in the background.
				cardInfoObj = cardInfo;
				// Runs synchronously on the UI thread, so fileExistence is filled before the
				// availability result is examined.
				checkThumbnailExistence();
				checkCardThumbnailAvailable();
			}
			@Override
			public void getCardInfoFail(String message) {
				dismissProgressDialog();
				// For a plastic card the server message is replaced by the generic not-connected
				// text.
				if (cardMode==CardMode.PLASTIC_CARD){
					showErrorDialog(R.string.dialog_error_not_connected, negativeOnClicklistener);
				}else{
					showErrorDialog(message, negativeOnClicklistener);
				}
				
			}
		}.execute();
	}

	/**
	 * To check if the thumbnail is already downloaded or not
	 */
	private void checkThumbnailExistence() {
		String imageName;
		//check if the image is already exist in device or not
		isAllCached = true;
		// One missing file clears isAllCached. If a download is then queued, the grid is built only
		// after the last download finishes, not in the check callback.
		for(String e : cardImageIdList) {
			// Names are built the same way in initGridView and saveThumbnail, so a saved download
			// is found later by id.
			imageName = "card_thumbnail_" + e + ".png";
			boolean fileExist = FileUtilities.isFileExist(thisContext, imageName);
			fileExistence.put(e, fileExist);
			if(isAllCached && !fileExist) {
				isAllCached = false;
			}
		}
	}

	/**
	 * To check if the available card thumbnail image
	 */
	private void checkCardThumbnailAvailable() {
		new CheckCardFaceAvailableTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			}

			@Override
			protected void onPostExecute(CheckAvailableCardFaceResultV2 result) {
				super.onPostExecute(result);
				try{
					if (result != null) {
						String message;
						// Locale.CHINESE prints as "zh", so any Chinese locale, such as zh_CN or
						// zh_TW, gets the Chinese message; all others get English.
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE
								.toString())) {
							message = result.getChiMsg();
						} else {
							message = result.getEngMsg();
						}
						result.getInternalMsg();
						switch (result.getResultCode()) {
						case SUCCESS:
							List<CheckAvailableCardFaceResultV2.CardFace> faceList = result.getCardFaceList();
							if (faceList!=null && faceList.size()>0){
								for (CheckAvailableCardFaceResultV2.CardFace cf : faceList){
									// Downloads only faces with no local file that the server
									// marks both ready and selectable. For example, a missing face
									// that is not ready gets no download and will not appear in
									// the grid.
									if (!fileExistence.get(cf.getCardFaceId()) && cf.getImageReady() && cf.getSelectable()){
										downloadingImageList.add(cf.getCardFaceId());
										//download image
										getThumbnailImage(cf.getCardFaceId());
									}
									// Both maps are filled for every returned face, whether or not
									// it is downloaded. initGridView and the click handler check
									// them later.
									imageReadyCardMap.put(cf.getCardFaceId(), cf.getImageReady());
									selectableCardMap.put(cf.getCardFaceId(), cf.getSelectable());
								}
							}
							// If nothing was queued, the grid is built here. Otherwise the finally
							// block of the last download builds it. With three ids and one missing
							// but ready and selectable face, one download is queued and this
							// branch is skipped.
							if (isAllCached || downloadingImageList.size()==0){
								initGridView();
							}
							break;
						case BAD_REQUEST:
						case NOT_FOUND:
						case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
						case BAD_REQUEST_INCORRECT_SIGNATURE:
							showErrorDialog(message, negativeOnClicklistener);
							break;
						case CONNECTION_TIMEOUT:{
							//Show error dialog
							showErrorDialog(getString(R.string.dialog_error_general_api_connection_timeout_result_error), negativeOnClicklistener);
							break;
						}
						case SOCKET_TIMEOUT:{
							//Show error dialog
							showErrorDialog(getString(R.string.dialog_error_general_api_socket_timeout_result_error), negativeOnClicklistener);
							break;
						}
						case SIGNATURE_NOT_MATCH:{
							//Nothing to do
							break;
						}						
						case NO_INTERNET:{
							//Request could not be sent, thus show error dialog
							Log.d("testing", "Call CheckCardFaceAvailableTask API, no internet");
							showErrorDialog(getResources().getString(R.string.dialog_error_not_connected), negativeOnClicklistener);
							break;
						}
						default:
							// Falls back to the generic text when the server gave no message in
							// the chosen language.
							if(message==null||message.equals("")){
								//Show error dialog
								String errorMsg = getString(R.string.dialog_error_general_api_default_error);
								showErrorDialog(errorMsg, negativeOnClicklistener);
							} else {
								//Show error dialog
								showErrorDialog(message, negativeOnClicklistener);
							}
							break;
						}
					} else {
						//result obj is null
						showErrorDialog(R.string.dialog_error_general_api_default_error, "CheckCardFaceAvailableTask return null",
								negativeOnClicklistener);
						Log.e("testing", "CheckCardFaceAvailableTask, result obj is null");
					}
				}catch(Exception e){
					Log.d("testing", "CheckCardFaceAvailableTask, onPostExecute, catch");
					//Show error dialog
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), negativeOnClicklistener);
				}
				//Dismiss progress dialog
				dismissProgressDialog();
			}
		}.execute();
	}

	/**
	 * To get card thumbnail image
	 */
	private void getThumbnailImage(final String id) {
		// Each download shows and dismisses the shared progress dialog on its own.
		new GetCardFaceImageTask(id) {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showProgressDialog("", getString(R.string.dialog_progress_connect_se));
			}

			@Override
			protected void onPostExecute(GetCardFaceImageResultV2 result) {
				super.onPostExecute(result);
				try{
					if (result != null) {
						String message;
						if (Locale.getDefault().toString().startsWith(Locale.CHINESE
								.toString())) {
							message = result.getChiMsg();
						} else {
							message = result.getEngMsg();
						}
						result.getInternalMsg();
						// the error is only logged when the thumbnail was not saved
						boolean saved = false;
						switch (result.getResultCode()) {
						case SUCCESS:
							// saved becomes true even if writing the file fails. The grid then
							// leaves that face out, because it checks the file again.
							saveThumbnail(result.getCardFaceImage(),id);
							saved = true;
							break;
						case BAD_REQUEST:
						case NOT_FOUND:
						case BAD_REQUEST_TIMESTAMP_OUTSIDE_VALID_TIME:
						case BAD_REQUEST_INCORRECT_SIGNATURE:
							break;
						case CONNECTION_TIMEOUT:{
							break;
						}
						case SOCKET_TIMEOUT:{
							break;
						}
						case SIGNATURE_NOT_MATCH:{
							//Nothing to do
							break;
						}
						case NO_INTERNET:{
							break;
						}
						default:
							// The fallback text only feeds the log line below; no dialog is shown
							// for a failed download.
							if(message==null||message.equals("")){
								message = getString(R.string.dialog_error_general_api_default_error);
							}
							break;
						}
						if (!saved) {
							Log.e("testing", "GetCardFaceImageTask, Error in downloading thumbnail"+message);
						}
					} else {
						//result obj is null
						showErrorDialog(R.string.dialog_error_general_api_default_error, "GetCardFaceImageTask return null",
								negativeOnClicklistener);
						Log.e("testing", "GetCardFaceImageTask, result obj is null");
					}
				}catch(Exception e){
					Log.d("testing", "GetCardFaceImageTask, onPostExecute, catch");
					//Show error dialog
					showErrorDialog(getResources().getString(R.string.dialog_error_general_api_default_error), negativeOnClicklistener);
				}finally{
					// The id is removed whatever the outcome, so failed downloads still let the
					// count reach zero and the grid appear. Failed faces have no file, so
					// initGridView leaves them out.
					downloadingImageList.remove(id);
					if (downloadingImageList.size()==0){
						initGridView();
					}
				}
				dismissProgressDialog();
			}
		}.execute();
	}

	private boolean saveThumbnail(Bitmap bitmap, String id) {
		String imageName = "card_thumbnail_" + id + ".png";
		return FileUtilities.saveImage(thisContext, bitmap, imageName);
	}

	private void initGridView() {
		String imageName;
		int width=-1, height=-1, tempWidth, tempHeight;
		Bitmap imgBitmap = null;
		List<String> noCacheImageIdList = new ArrayList<String>();
		for (String s : cardImageIdList) {
			imageName = "card_thumbnail_" + s + ".png";
			// Needs both a file on the device and a true selectable flag. The null check skips ids
			// the server did not return, so the unboxing never meets null.
			if (FileUtilities.isFileExist(thisContext, imageName) && selectableCardMap.get(s)!=null && selectableCardMap.get(s)) {
				imgBitmap = FileUtilities.loadImage(thisContext, imageName);
				availableImageList.add(s);
				// A face whose file exists but cannot be decoded stays in the grid and gets the
				// timer placeholder below.
				if (imgBitmap != null) {
					cardThumbnailList.put(s, imgBitmap);
					// The size of the first decoded thumbnail becomes the size for every timer
					// placeholder.
					if(width<0||height<0){
						//Get the wdith and height of first loaded image
						tempWidth = imgBitmap.getWidth();
						tempHeight = imgBitmap.getHeight();
						width = tempWidth;
						height = tempHeight;
					}
				} else {
					noCacheImageIdList.add(s);
				}
			}
		}
		// "default" is always appended, so a list of size one means no real face qualified.
		availableImageList.add("default");
		imgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.home_icon_cardface);
		cardThumbnailList.put("default", imgBitmap);
		//Check if "not cached" image id list has any element or not
		if(noCacheImageIdList.size()>0) {
			Bitmap timerScaledBitmap;
			Bitmap timerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_timer);
			// If no thumbnail decoded, width stays -1 and the timer icon is used unscaled.
			if(width>0 && height>0){
				timerScaledBitmap = Bitmap.createScaledBitmap(timerBitmap, width, height, false);
			} else {
				timerScaledBitmap = timerBitmap;
			}
			//Set timer image as default when the image not cached
			for(String e : noCacheImageIdList) {
				//Set default image with timer icon
				cardThumbnailList.put(e, timerScaledBitmap);
			}
		}

		// For example, with two files on the device and only one selectable, the list is that id
		// plus "default", so the grid is shown.
		if(availableImageList==null || availableImageList.size() <=1) {
			showErrorDialog(R.string.activity_update_card_face_no_choices, negativeOnClicklistener);
		} else {
			cardGridView.setAdapter(new ImageAdapter(this));
			cardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					Log.d("testing","Clicked ");
					selectedCardFaceId = availableImageList.get(position);
					if(!selectedCardFaceId.equalsIgnoreCase("default")){
						// Both flags must be true for a non-default face, or the tap is ignored. A
						// face showing the timer placeholder is still accepted when both flags are
						// true.
						if (selectableCardMap.get(selectedCardFaceId)==null || !selectableCardMap.get(selectedCardFaceId)||
								imageReadyCardMap.get(selectedCardFaceId)==null || !imageReadyCardMap.get(selectedCardFaceId)){
							return;
						}
					}
					getCardFullImage();
				}
			});
		}
	}

	private void getCardFullImage() {
		// The default face needs no download; its id is saved and the activity returns at once.
		if (selectedCardFaceId.equalsIgnoreCase("default")){
			saveSelectedCardId(selectedCardFaceId);
			returnToPreviousActivity(true);
			return;
		}
		String imageName = "card_full_image_" + this.selectedCardFaceId + ".png";
		if(FileUtilities.isFileExist(thisContext, imageName)){
			saveSelectedCardId(selectedCardFaceId);
			returnToPreviousActivity(true);
		} else {
			// The full image is requested in the background. The id is saved when the dialog is
			// confirmed, even though the download may not have finished.
			CardImageDownloader.getInstance().downloadImage(cardInfoObj.getRsaEncryptedCardInfoV2(), selectedCardFaceId);
			showErrorDialog(R.string.activity_update_card_face_update_message, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveSelectedCardId(selectedCardFaceId);
					returnToPreviousActivity(true);
				}
			});
		}
	}

	private void saveSelectedCardId(String id){
		// Saves the chosen face id in preferences under the key "CARD_IMAGE_ID_USING".
		PreferenceUtilities.saveValueToPref(thisContext,
				"CARD_IMAGE_ID_USING", id);
	}
	
	private void returnToPreviousActivity(boolean status){
		// Every call in this class passes true; error paths use negativeOnClicklistener instead.
		if(status){
			setResult(RESULT_OK);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private class ImageAdapter extends BaseAdapter {
		private Context mContext;

		public ImageAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return availableImageList.size();
		}

		@Override
		public Object getItem(int position) {
			// The click listener reads availableImageList directly, so no item object is needed.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imgView;
			// Size and padding are set only when a view is first created; recycled views keep the
			// size they were created with.
			if (convertView == null) {
				imgView = new ImageView(mContext);
				// The width and height are overwritten just below.
				imgView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)); 
				float targetWidth, targetHeight;
				// For example, a parent 720 wide gives 360, then targetWidth 344 and targetHeight
				// 344 × 0.6333333 − 16 ≈ 201.87, stored as 201.
				float width = parent.getWidth() / 2.0f;
				//get width
				targetWidth = (int) (width - 2 * 8);
				//calculate proportional height
				targetHeight = (targetWidth * 0.6333333f - (8 * 2));
				
				Log.d("testing", "UpdateCardFaceActivity, ImageAdapter, verticalPadding "+8);
				Log.d("testing", "UpdateCardFaceActivity, ImageAdapter, horizontalPadding "+8);
				Log.d("testing", "UpdateCardFaceActivity, ImageAdapter, width "+(int)targetWidth);
				Log.d("testing", "UpdateCardFaceActivity, ImageAdapter, height "+(int)targetHeight);
				
				imgView.getLayoutParams().width = (int) targetWidth;
				imgView.getLayoutParams().height = (int) targetHeight;
				imgView.setPadding(8, 8, 8, 8);
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);
				imgView.setAdjustViewBounds(true);
				imgView.requestLayout();
			} else {
				imgView = (ImageView) convertView;
			}
			// The bitmap is looked up by id, so the default icon and timer placeholders come from
			// the same map.
			imgView.setImageBitmap(cardThumbnailList.get(availableImageList.get(position)));
			return imgView;
		}
	}

	/**
	 * The close action shared by every error dialog: it ends the activity with RESULT_CANCELED.
	 */
	private View.OnClickListener negativeOnClicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//update state to returns to previous activity
			UpdateCardFaceActivity.this.setResult(RESULT_CANCELED);
			finish();
		}
	}; 

	/**
	 * Async task calling callCheckCardFaceAvailableApi
	 */
	public class CheckCardFaceAvailableTask extends
			AsyncTask<Void, Void, CheckAvailableCardFaceResultV2> {
		@Override
		protected CheckAvailableCardFaceResultV2 doInBackground(
				Void... params) {
			// Sends the whole id list at once; the reply's per-face flags fill the two maps in
			// onPostExecute.
			return manager.callCheckCardFaceAvailableApi(cardInfoObj.getRsaEncryptedCardInfoV2(), cardImageIdList);
		}
	}

	/**
	 * Async task calling callGetCardFaceImageApi
	 */
	public class GetCardFaceImageTask extends
			AsyncTask<Void, Void, GetCardFaceImageResultV2> {
		String cardFaceId;

		/**
		 * The id is kept so doInBackground can request one face. The caller's onPostExecute also
		 * uses the same id to update downloadingImageList.
		 */
		public GetCardFaceImageTask(String cardFaceId) {
			this.cardFaceId = cardFaceId;
		}
		
		@Override
		protected GetCardFaceImageResultV2 doInBackground(Void... params) {
			return manager.callGetCardFaceImageApi(cardInfoObj.getRsaEncryptedCardInfoV2(), cardFaceId);
		}
	}
}
