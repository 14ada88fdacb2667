/*
 * Screen where the user enters an amount to send, picks an emoji and moves on to confirmation.
 * onCreate reads the slave account and the SendOnlineConfirmationInfo from the launching intent
 * and sets the title from the transfer type. It then injects the manager and MPP controller, wires
 * the views and connects to the secure element. Once connected, serviceConnected reads the masked
 * card number for display. The Next button checks the amount, writes it into confirmInfo, and
 * either continues or asks for a PIN first; results from the PIN and confirmation screens return
 * through onActivityResult, which relays them or finishes.
 */
package com.dortenor.tapandgo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.TransferAmountActivityManager;
import com.dortenor.tapandgo.activity.model.SendOnlineConfirmationInfo;
import com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccount;
import com.dortenor.tapandgo.card.CardInfo;
import com.dortenor.tapandgo.module.TransferAmountActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.ui.custom.keyboard.EmojiGridFragment;
import com.dortenor.tapandgo.ui.custom.keyboard.EmojiKeyboardFragment;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.GetCardInfoAsyncTask;

import dagger.ObjectGraph;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

public class TransferAmountActivity extends AbstractPINActivity implements EmojiGridFragment.OnEmojiconClickedListener {

  /**
   * Passed to the decimal-length filter on the amount field; formatAmount separately pads to two
   * places.
   */
  private static final int DECIMAL_DIGITS = 2;

  @Inject
  TransferAmountActivityManager manager;

  @Inject
  MPPControllerImpl mppController;

  @InjectView(R.id.credit_card_num)
  TextView creditCardNum;

  @InjectView(R.id.relativeLayout_accout_name)
  RelativeLayout accountNameLayout;

  @InjectView(R.id.acc_name)
  TextView accountName;
  @InjectView(R.id.transfer_amount_et)
  EditText amountEt;

  @InjectView(R.id.transfer_amount_emoji_button)
  ImageButton emojiEtButton;

  @InjectView(R.id.transfer_amount_emoji)
  ImageView emojiEt;

  @InjectView(R.id.transfer_amount_next_button)
  CustomButton amountNextButton;

  @InjectView(R.id.transfer_amount_cancel_button)
  CustomButton amountCancelButton;

  private SendOnlineConfirmationInfo confirmInfo;

  /**
   * Copied from confirmInfo in initConfirmationInfo; it drives the title, the account name row and
   * the screen chosen in goToNextPage.
   */
  private SendOnlineConfirmationInfo.TransferType transferType = null;
  /**
   * Set each time the emoji button opens a keyboard; onEmojiconClicked dismisses it after a pick.
   */
  private EmojiKeyboardFragment emojiKeyboardFragment;
  /**
   * Set only when the intent carries SLAVE_OBJECT_KEY; supplies the recipient for MASTER_P2P and
   * the action bar icon.
   */
  private SlaveAccount slave;

  /**
   * Request code for the confirmation screen, whose result is relayed to this activity's caller.
   */
  public static final int TRANSFER_AMOUNT_REQ_CODE = 1000;
  /**
   * Request code for the PIN check, also registered with the parent through setRequestCode.
   */
  public static final int PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE = 7500;

  /**
   * MASTER_P2P shares the online send title, so only NFC has its own string.
   */
  public static final Map<SendOnlineConfirmationInfo.TransferType, Integer> actionBarTitleMap = new HashMap<SendOnlineConfirmationInfo.TransferType, Integer>() {{
    put(SendOnlineConfirmationInfo.TransferType.ONLINE, R.string.title_activity_send_online);
    put(SendOnlineConfirmationInfo.TransferType.NFC, R.string.title_activity_pto_poffline_send_nfc);
    put(SendOnlineConfirmationInfo.TransferType.MASTER_P2P, R.string.title_activity_send_online);
  }};

  @Override
  public void onCreate(Bundle savedInstanceState) {

    setContentView(R.layout.activity_transfer_amount);

    setRequestCode(PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);

    // initSlaveInfo must run before initConfirmationInfo, which copies alias, icon and account id
    // from slave for MASTER_P2P.
    initSlaveInfo();
    initConfirmationInfo();

    super.onCreate(savedInstanceState);
    // Needs transferType and confirmInfo from initConfirmationInfo; the title string is also
    // stored in confirmInfo for the next screen.
    initActionBarTitle();
    // Injection comes before connectToSE because serviceConnected and showPAN use mppController
    // and manager.
    ObjectGraph objectGraph = ObjectGraph.create(new TransferAmountActivityModule(this));
    objectGraph.inject(this);

    initView();

    connectToSE();
  }

  @Override
  public void onResume() {
    onSuperResume();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      // The confirmation screen has finished: OK is passed up as OK, any other result becomes
      // CANCELED, and this screen closes.
      case TRANSFER_AMOUNT_REQ_CODE:
        if (resultCode == Activity.RESULT_OK) {
          setResult(Activity.RESULT_OK);
        } else {
          setResult(Activity.RESULT_CANCELED);
        }
        finish();
        break;
      // Reached after Next sent an amount of 1000 or more to PIN validation, so confirmInfo
      // already holds the card number and amount.
      case PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE:

        // Check PIN validate status
        if (resultCode == Activity.RESULT_OK) {
          Log.v("testing", "TransferAmountActivity, onActivityResult, PIN validate success");
          goToNextPage(confirmInfo);
        } else {
          Log.e("testing", "TransferAmountActivity, onActivityResult, PIN validate fail");
          finish();
        }
        break;
    }
  }

  @Override
  public void serviceConnected(SEService se) {
    super.serviceConnected(se);
    dismissProgressDialog();
    // The controller needs the MPP application from the connected service before showPAN's task
    // reads the card through it.
    mppController.setMPPApplication(getMPPApplication());
    showPAN();
  }

  private void initSlaveInfo() {
    // Null when the extra is absent; later uses check for null first.
    slave = (SlaveAccount) getIntent().getSerializableExtra("SLAVE_OBJECT_KEY");
  }

  private void initConfirmationInfo() {
    Intent intent = getIntent();
    if (intent != null) {
      confirmInfo = (SendOnlineConfirmationInfo) intent.getSerializableExtra(SendOnlineConfirmationInfo.class.getName());
      Log.d("testing", "TransferAmountActivity, initConfirmationInfo, confirmInfo.getTransferType() = " + confirmInfo.getTransferType());

      // Emoji stays 0 until onEmojiconClicked stores a picked resource id.
      confirmInfo.setEmoji(0);

      this.transferType = confirmInfo.getTransferType();
      // For MASTER_P2P, the recipient name, icon, photo and account id are overwritten from the
      // slave account.
      if (SendOnlineConfirmationInfo.TransferType.MASTER_P2P.equals(transferType)) {
        // This means master want to transfer money to its associated slave
        if (slave != null) {
          Log.e("testing", "TransferAmountActivity, initConfirmationInfo, MASTER_P2P, slaveAccount is null");

          confirmInfo.setName(slave.getAlias());
          confirmInfo.setIcon(slave.getIcon());

          // photo refer to small icon
          Integer photoResId = CommonUtilities.getImageByName("icon_account_" + slave.getIcon());
          if (photoResId != null) {
            confirmInfo.setPhotoResId(photoResId);
          }

          confirmInfo.setRcvAccountId(slave.getAccountId());
        } else {
          Log.e("testing", "TransferAmountActivity, initConfirmationInfo, MASTER_P2P, slaveAccount is null");
          // Without a slave there is no recipient, so tapping the error dialog closes the screen.
          showErrorDialog(R.string.dialog_error_general_app_error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
          });
        }
      }
    } else {
      Log.e("testing", "TransferAmountActivity, initConfirmationInfo, Incoming intent null");
      showErrorDialog(R.string.dialog_error_general_app_error, "TransferAmountActivity, initConfirmationInfo, Incoming intent null", new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finish();
        }
      });
    }
  }

  private void initActionBarTitle() {
    // Maps the transfer type to a title string resource, e.g. NFC to the offline NFC send title.
    String actionBarTitle = getString(actionBarTitleMap.get(transferType));
    setActionBarTitle(actionBarTitle);
    confirmInfo.setConfirmationTitle(actionBarTitle);
  }

  private void initView() {
    amountNextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String amountStr = amountEt.getText().toString();
        // Rejects empty text, a lone dot and values not above zero, so '0.00' and '.' show the
        // amount alert while '12.5' passes. The length and dot checks come first because
        // Float.parseFloat throws on both inputs.
        if (amountStr.length() != 0 && !".".equals(amountStr) && Float.parseFloat(amountStr) > 0) {
          confirmInfo.setCardNum(creditCardNum.getText().toString());
          // Stored as a two-decimal string, e.g. 12.5 becomes 12.50.
          confirmInfo.setAmount(formatAmount(amountStr));

          // Amounts below 1000 go straight on; 1000 or more go through PIN validation first, which
          // resumes in onActivityResult.
          if (!isTransferRequirePIN(Float.parseFloat(amountStr))) {
            goToNextPage(confirmInfo);
          } else {
            goToPINValidation();
          }
        } else {
          showErrorDialog(getResources().getString(R.string.send_online_amount_alert), null);
        }
      }
    });

    amountCancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        setResult(Activity.RESULT_CANCELED);
        finish();
      }
    });

    // Limits input to DECIMAL_DIGITS decimal places through the shared filter, and to 10
    // characters in total with the dot included.
    amountEt.setFilters(new InputFilter[]{CommonUtilities.getDecimalsLengthFilter(DECIMAL_DIGITS), new InputFilter.LengthFilter(10)});
    emojiEtButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A new keyboard opens only when none exists or the last one is no longer visible, so taps
        // while it shows don't stack dialogs.
        if ((emojiKeyboardFragment == null) || !emojiKeyboardFragment.isVisible()) {
          FragmentManager fragmentManager = getSupportFragmentManager();
          emojiKeyboardFragment = new EmojiKeyboardFragment();
          emojiKeyboardFragment.setCancelable(true);
          emojiKeyboardFragment.show(fragmentManager, "emoji_keyboard_dialog");
        }
      }
    });

    if (slave != null) {
      // Uses the top_icon_account_ image named after the slave's icon.
      setActionBarRightIcon(CommonUtilities.getImageByName("top_icon_account_" + slave.getIcon()));
    }

    // The account name row is shown only for MASTER_P2P, using the slave alias copied into
    // confirmInfo earlier.
    if (SendOnlineConfirmationInfo.TransferType.MASTER_P2P.equals(transferType)) {
      accountNameLayout.setVisibility(View.VISIBLE);
      accountName.setText(confirmInfo.getName());
    }
  }

  private void goToPINValidation() {
    goToPINValidation(PIN_VALIDATION_CONTROL_ACTIVITY_VALIDATE_REQ_CODE);
  }

  private void goToNextPage(SendOnlineConfirmationInfo confirmInfo) {
    Intent intent;
    Bundle bundle = new Bundle();

    // ONLINE and MASTER_P2P both go to online confirmation, started for a result so the
    // TRANSFER_AMOUNT_REQ_CODE case can relay it. NFC hands off and closes this screen, so no
    // result comes back here. Any other type does nothing.
    switch (transferType) {
      case ONLINE:
      case MASTER_P2P:
        intent = new Intent(thisContext, SendOnlineConfirmationActivity.class);

        // Pass confirmInfo to next activities
        bundle.putSerializable(SendOnlineConfirmationInfo.class.getName(), confirmInfo);
        Log.d("testing", "TransferAmountActivity, goToNextPage ONLINE, confirmInfo.getTransferType() = " + confirmInfo.getTransferType());
        intent.putExtras(bundle);

        startActivityForResult(intent, TRANSFER_AMOUNT_REQ_CODE);
        break;
      case NFC:

        intent = new Intent(thisContext, PToPOfflineSendNfcActivity.class);
        bundle.putSerializable(SendOnlineConfirmationInfo.class.getName(), confirmInfo);
        Log.d("testing", "TransferAmountActivity, goToNextPage NFC, confirmInfo.getTransferType() = " + confirmInfo.getTransferType());
        intent.putExtras(bundle);

        startActivity(intent);
        finish();
        break;
      default:
        break;
    }
  }

  private String formatAmount(String amount) {
    // Pads the fraction to two digits: '12' and '12.' become '12.00' because split drops a
    // trailing empty part, '12.5' becomes '12.50', and '.5' becomes '.50'.
    String[] splitStrings = amount.split("\\.");
    String displayValue = splitStrings[0] + ".";

    if (splitStrings.length > 1) {
      String demicalPlaces = splitStrings[1];
      if (demicalPlaces.length() == 0) {
        displayValue += "00";
      } else if (demicalPlaces.length() == 1) {
        displayValue += demicalPlaces + "0";
      } else if (demicalPlaces.length() == 2) {
        displayValue += demicalPlaces;
      }
    } else {
      displayValue += "00";
    }
    return displayValue;
  }

  private void showPAN() {
    // Reads the card through the manager, card mode and controller; the overrides show a loading
    // dialog first and report the outcome on this screen.
    GetCardInfoAsyncTask getPanAsyncTask = new GetCardInfoAsyncTask(thisContext, manager, cardMode, mppController) {
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        TransferAmountActivity.this.showProgressDialog("", TransferAmountActivity.this.getString(R.string.dialog_progress_loading));
      }

      @Override
      public void getCardInfoSuccess(CardInfo cardInfo) {
        String maskedPANStr = cardInfo.getMaskedPan();
        // A null masked PAN is treated as an error, and the dialog's button backs out of the
        // screen.
        if (maskedPANStr != null) {
          creditCardNum.setText(CommonUtilities.formatMppPan(maskedPANStr));
        } else {
          Log.e("testing", "TransferAmountActivity, showPAN, maskedPan null");
          TransferAmountActivity.this.showErrorDialog(R.string.dialog_error_general_app_error, "Get MPP PAN return null", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              TransferAmountActivity.this.onBackPressed();
            }
          });
        }
        TransferAmountActivity.this.dismissProgressDialog();
      }

      @Override
      public void getCardInfoFail(String errorMessage) {
        // Shows the task's error message, and the dialog's button backs out of the screen.
        TransferAmountActivity.this.showErrorDialog(errorMessage, "Get MPP PAN return null", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            TransferAmountActivity.this.onBackPressed();
          }
        });
      }
    };
    getPanAsyncTask.execute();
  }

  @Override
  public void onEmojiconClicked(int resId) {
    // The picked resource id is displayed, saved into confirmInfo for the next screen, and the
    // keyboard that delivered it is closed.
    emojiEt.setImageResource(resId);

    // Set emoji to confirm info
    confirmInfo.setEmoji(resId);
    // Logs the second underscore-separated part of the picked resource's entry name.
    Log.d("testing", "TransferAmountActivity, emojikeyboard, emoji selected: " + getResources().getResourceEntryName(confirmInfo.getEmoji()).split("_")[1]);
    emojiKeyboardFragment.dismiss();
  }

  private boolean isTransferRequirePIN(float amount) {
    // The threshold is inclusive: 999.99 needs no PIN, 1000 does.
    return (amount) >= 1000;
  }
}
