/*
 * Settings screen whose options depend on the card mode. onCreate builds a Dagger object graph
 * from SettingFragmentModule, injects this fragment, shows a progress dialog and starts connecting
 * to the secure element; serviceConnected later dismisses that dialog. onViewCreated wires each
 * button to its settings activity, adding some listeners and hiding some sections according to
 * cardMode. The host activity must implement OnDrawerMenuChangeListener. It holds that listener
 * from onAttach to onDetach, and the listener receives the new PIN-enabled flag when the PIN
 * enable screen returns RESULT_OK.
 */
package com.dortenor.tapandgo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.PINChangeActivity;
import com.dortenor.tapandgo.activity.PINChangeForPlasticCardActivity;
import com.dortenor.tapandgo.activity.PINValidationControllerActivity;
import com.dortenor.tapandgo.activity.SettingsAlertActivity;
import com.dortenor.tapandgo.activity.SettingsECommerceActivity;
import com.dortenor.tapandgo.activity.SettingsP2PActivity;
import com.dortenor.tapandgo.activity.SettingsPinAtLaunchActivity;
import com.dortenor.tapandgo.activity.SettingsPinEnableActivity;
import com.dortenor.tapandgo.activity.SettingsRetailPaymentActivity;
import com.dortenor.tapandgo.activity.SettingsUnpairCardActivity;
import com.dortenor.tapandgo.activity.SettingsUpdateMsisdnActivity;
import com.dortenor.tapandgo.card.CardMode;
import com.dortenor.tapandgo.module.SettingFragmentModule;
import com.dortenor.tapandgo.ui.custom.CustomButton;

import dagger.ObjectGraph;

import org.simalliance.openmobileapi.SEService;

public class SettingFragment extends AbstractMPPFragment {

	/**
	 * Request codes let onActivityResult tell which launched screen answered; only this one is
	 * acted on here.
	 */
	private static final int PIN_ENABLED_STATUS_CHANGE_REQ_CODE = 40020;

	private static final int PIN_VALIDATION_CONTROL_ACTIVITY_PIN_RESET_REQ_CODE = 3003;

	@InjectView(R.id.button_setting_change_pin)
	CustomButton btnChangePin;

	@InjectView(R.id.button_setting_reset_pin)
	CustomButton btnResetPin;

	@InjectView(R.id.edit_button_pin_at_launch)
	CustomButton btnPinAtLaunch;

	@InjectView(R.id.edit_button_pay_settings)
	CustomButton btnEnablePin;

	@InjectView(R.id.retail_payment_edit_button)
	CustomButton btnRetailPayment;

	@InjectView(R.id.edit_button_p2p_settings)
	CustomButton btnEnableP2P;

	@InjectView(R.id.edit_button_alert_settings)
	CustomButton buttonAlerts;

	@InjectView(R.id.edit_button_ecommerce_settings)
	CustomButton buttonECommerce;

	@InjectView(R.id.update_msisdn_settings_layout)
	LinearLayout layoutUpdateMsisdn;

	@InjectView(R.id.update_mobile_number_button)
	CustomButton buttonChangeMsisdn;

	@InjectView(R.id.unpair_card_button)
	CustomButton buttonUnpairCard;

	@InjectView(R.id.pay_settings_layout)
	LinearLayout layoutPaySettings;

	@InjectView(R.id.retail_payment_settings_layout)
	LinearLayout layoutRetailPaymentSettings;

	@InjectView(R.id.setting_enable_pin_icon)
	ImageView imageEnablePin;

	@InjectView(R.id.setting_retail_payment_icon)
	ImageView imageRetailPayment;

	public OnDrawerMenuChangeListener onDrawerMenuChangeListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		ObjectGraph objectGraph = ObjectGraph.create(new SettingFragmentModule(thisContext));

		objectGraph.inject(this);

		// The dialog stays up until serviceConnected dismisses it, so it is shown before
		// connectToSE starts the connection.
		showProgressDialog("", this.getString(R.string.dialog_progress_connect_se));

		connectToSE();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_settings, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		btnChangePin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;

				// Plastic cards change their PIN on a separate screen. Every other mode, including
				// VIRTUAL_PLASTIC_CARD, uses PINChangeActivity.
				if(cardMode == CardMode.PLASTIC_CARD)
					intent = new Intent(getActivity(), PINChangeForPlasticCardActivity.class);
				else
					intent = new Intent(getActivity(), PINChangeActivity.class);

				startActivity(intent);
			}
		});

		btnResetPin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(thisContext, PINValidationControllerActivity.class);

				// START_STEP tells PINValidationControllerActivity to begin at its PIN reset step.
				intent.putExtra("START_STEP", PINValidationControllerActivity.PINValidationControllerStep.PIN_RESET);

				startActivityForResult(intent, PIN_VALIDATION_CONTROL_ACTIVITY_PIN_RESET_REQ_CODE);
			}
		});

		btnPinAtLaunch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingsPinAtLaunchActivity.class);
				startActivity(intent);
			}
		});

		// Retail payment and unpair get listeners only for PLASTIC_CARD and VIRTUAL_PLASTIC_CARD,
		// and the mobile number button only for PLASTIC_CARD. In other modes these buttons have no
		// listener.
		if(cardMode == CardMode.PLASTIC_CARD || cardMode == CardMode.VIRTUAL_PLASTIC_CARD){

			btnRetailPayment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(), SettingsRetailPaymentActivity.class);
					startActivity(intent);

				}
			});


			buttonUnpairCard.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(), SettingsUnpairCardActivity.class);
					// setFlags replaces any existing flags, so the unpair screen opens without a
					// transition animation.
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);
				}
			});


			if(cardMode == CardMode.PLASTIC_CARD){

				buttonChangeMsisdn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(getActivity(), SettingsUpdateMsisdnActivity.class);
						startActivity(intent);

					}
				});

			}

		}

		// Only the two virtual modes get the PIN enable listener. Its result is what
		// onActivityResult forwards to the drawer menu listener.
		if(cardMode == CardMode.VIRTUAL_CARD || cardMode == CardMode.VIRTUAL_PLASTIC_CARD){

			btnEnablePin.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(), SettingsPinEnableActivity.class);

					startActivityForResult(intent, PIN_ENABLED_STATUS_CHANGE_REQ_CODE);

				}

			});

		}

		btnEnableP2P.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingsP2PActivity.class);
				startActivity(intent);
			}
		});

		buttonAlerts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingsAlertActivity.class);
				startActivity(intent);
			}
		});

		buttonECommerce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SettingsECommerceActivity.class);
				startActivity(intent);
			}
		});

		// VIRTUAL_CARD hides the retail payment and mobile number sections, the unpair button and
		// both icons. PLASTIC_CARD hides the pay settings section and both icons.
		// VIRTUAL_PLASTIC_CARD hides only the mobile number section. Any other mode keeps the
		// layout as inflated.
		switch(cardMode){
			case VIRTUAL_CARD:
				layoutRetailPaymentSettings.setVisibility(View.GONE);
				layoutUpdateMsisdn.setVisibility(View.GONE);
				buttonUnpairCard.setVisibility(View.GONE);

				imageEnablePin.setVisibility(View.GONE);
				imageRetailPayment.setVisibility(View.GONE);
				break;
			case PLASTIC_CARD:
				layoutPaySettings.setVisibility(View.GONE);
				imageEnablePin.setVisibility(View.GONE);
				imageRetailPayment.setVisibility(View.GONE);
				break;
			case VIRTUAL_PLASTIC_CARD:
				layoutUpdateMsisdn.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	@Override
	public void serviceConnected(SEService service) {

		Log.v("testing","SEService connected");

		// The superclass handles the connected service first; then the dialog opened in onCreate
		// is dismissed.
		super.serviceConnected(service);

		dismissProgressDialog();

	}

	@Override
	public View setDialogViewContent(int dialogId) {	
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK answer to the PIN enable request is used. If IS_PIN_ENABLE is absent,
		// getBoolean yields false. The listener is null once onDetach has run, hence the check
		// before calling it.
		if(requestCode == PIN_ENABLED_STATUS_CHANGE_REQ_CODE){
	
			if(resultCode == Activity.RESULT_OK){ 
				
				Bundle bundle = data.getExtras();
				
				boolean isPINEnable = bundle.getBoolean("IS_PIN_ENABLE");

				if(onDrawerMenuChangeListener != null)
				{
					onDrawerMenuChangeListener.setPinEnabledDrawerMenuItem(isPINEnable);
				}
			}
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the interface fails at attach with an
		// IllegalArgumentException naming the activity, so this fragment cannot be shown there.
		if (activity instanceof OnDrawerMenuChangeListener) {
			onDrawerMenuChangeListener = (OnDrawerMenuChangeListener) activity;

		} else {
			throw new IllegalArgumentException(activity +
					" must implement interface " + OnDrawerMenuChangeListener.class.getSimpleName());
		}

	}
	
	@Override
	public void onDetach() {
		// The reference is cleared before super.onDetach so the fragment no longer holds the
		// detached activity.
		onDrawerMenuChangeListener = null;
		
		super.onDetach();
	}

}
