/*
 * Lets the user choose and confirm a new PIN, writes it to the secure element and reports the
 * opt-in choice back to the calling activity. onCreate injects the manager and both controllers,
 * wires the buttons and connects to the secure element service; serviceConnected then hands the
 * service, MPP application and engine to the controllers. Submit validates the two entries and
 * starts a chain of three background tasks, each started only after the previous one returns true:
 * set the MPP PIN, init the PIN management applet, then set the MPP default card state. A false or
 * null result at any step shows an error dialog whose button finishes the activity.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.manager.PINInitActivityManager;
import com.dortenor.tapandgo.module.PINInitActivityModule;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.PINUtilities;

import dagger.ObjectGraph;

import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * 
 * This Activity is responsible for PIN init.
 */
public class PINInitActivity extends AbstractMPPActivity {

  /**
   * The view fields are package-private so PINInitActivity$$ViewInjector, in the same package, can
   * assign them.
   */
  @InjectView(R.id.checkbox_opt_in)
  CheckBox checkBoxOptIn;

  @InjectView(R.id.editText_pin_init_new_pin)
  EditText editTextNewPin;

  @InjectView(R.id.editText_pin_init_reenter_pin)
  EditText editTextReEnterPin;

  @InjectView(R.id.button_pin_init_submit)
  CustomButton buttonSubmit;

  @InjectView(R.id.button_pin_init_reset)
  CustomButton buttonReset;

  @InjectView(R.id.textview_marketing_consent)
  TextView marketingConsentTextview;

  /**
   * Filled by ObjectGraph.inject in onCreate; all three background tasks call through it.
   */
  @Inject
  PINInitActivityManager manager;

  @Inject
  WalletPinControllerImpl pinController;

  @Inject
  MPPControllerImpl mppController;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The activation-flow flag and the layout are both set before super.onCreate runs, so the
    // superclass starts with both already in place.
    setActicationFlow(true);
    setContentView(R.layout.activity_pin_init);
    super.onCreate(savedInstanceState);

    setActionBarTitle(getResources().getString(R.string.activity_pin_init_title));

    // Injection must come before any listener can start a task that uses manager, pinController or
    // mppController.
    ObjectGraph objectGraph = ObjectGraph.create(new PINInitActivityModule(this));
    objectGraph.inject(this);

    // добавляем слушателя на кнопку Submit
    buttonSubmit.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {

        // Both entries get the same "00" suffix, so the equality check is unaffected, but the
        // length and format checks and the bytes sent to the card all include it; typing 1234
        // gives "123400", six ASCII bytes.
        String newPin = editTextNewPin.getText().toString() + "00";
        String reEnteredPin = editTextReEnterPin.getText().toString() + "00";

        if (validatePin(newPin, reEnteredPin)) {
          try {
            byte[] inpPinBA = newPin.getBytes("US-ASCII");

            if (inpPinBA == null) {
              // THIS WON'T HAPPEN
              showErrorDialog(getString(R.string.dialog_error_general_app_error),
                  "String to byte array covert fail", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                      finish();
                    }
                  });

            } else {
              initMPPPIN(inpPinBA);
            }

          } catch (UnsupportedEncodingException e) {
            // Only logged: no dialog is shown and the fields keep their text.
            Log.e("testing", "PINInitActivity UnsupportedEncodingException", e);
          }

        } else {
          // The failed check has already shown its dialog inside validatePin; here both fields are
          // emptied for a fresh attempt.
          clearField();

        }
      }

    });

    // 添加监听器到按钮Reset
    buttonReset.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        resetEditText();
      }
    });

    // 添加OptIn监听器
    marketingConsentTextview.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        showInfoDialog(
            getResources().getString(R.string.activity_activation_promo_opt_out_content), null);
      }
    });

    // This progress dialog stays up until serviceConnected dismisses it.
    showProgressDialog("", getString(R.string.dialog_progress_connect_se));
    connectToSE();
  }

  @Override
  public void serviceConnected(SEService seService) {
    super.serviceConnected(seService);
    Log.v("testing", "SEService connected");
    dismissProgressDialog();

    // The submit tasks reach the card through these two controllers, so they rely on this call
    // having run first.
    pinController.setSeService(seService);
    mppController.setMPPApplication(getMPPApplication());
    mppController.setMPPEngine(getMPPEngine());
  }

  /**
   * 重置字段输入到初始状态
   */
  private void resetEditText() {
    // Reset 信息
    editTextNewPin.setText("");
    // Same steps as clearField: both entries are emptied and focus returns to the first field.
    editTextReEnterPin.setText("");

    // 重新关注
    setEditTextFocusAndRequestKeyboard(editTextNewPin);
  }

  /**
   * 验证PIN的输入
   * 
   * @param newPin
   * @param reEnteredPin
   * @return true PIN的有效格式
   */
  private boolean validatePin(String newPin, String reEnteredPin) {

    // PIN进入外检
    if (newPin != null) {

      // PIN入口必须一致
      if (newPin.equals(reEnteredPin)) {

        // PIN长度检查
        if (PINUtilities.validatePinLength(newPin)) {

          // PIN格式检查
          if (PINUtilities.validatePinFormat(newPin)) {
            Log.v("testing", "PIN validate!");
            return true;

          } else {
            Log.e("testing", "PIN format wrong");
            showErrorDialog(R.string.activity_pin_init_error_msg_wrong_pin_format, null);
          }

        } else {
          Log.e("testing", "PIN length wrong");
          // The message placeholder is filled with the integer 6, while the length actually
          // accepted is decided inside PINUtilities.validatePinLength.
          showErrorDialog(String.format(
              getString(R.string.activity_pin_init_error_msg_wrong_pin_length), Integer.valueOf(6)),
              null);
        }

      } else {
        Log.e("testing", "Two inputted PIN are different");
        showErrorDialog(R.string.activity_pin_init_error_msg_inconsist_pin, null);
      }

    } else {
      // THIS WON'T HAPPEN
      Log.e("testing", "inputted PIN null");
      showErrorDialog(getString(R.string.dialog_error_general_app_error), "inputted PIN null", null);
    }

    // Reached on every failed check, and each failing branch has already shown its own dialog.
    // Checks run in the order match, length, format, so only the first failure is reported.
    return false;
  }

  /**
   * 初始化卡PIN管理功能
   * 
   * @param inpPin
   */
  private void initPIN(final byte[] inpPin) {

    // padByteArray is given the target size 8, and the log below prints 0 if it returns null. Only
    // this padded array goes to InitPinTask.
    byte[] finalPinByte = CommonUtilities.padByteArray(inpPin, 8);
    Log.v("testing", "initPIN, finalPinByte length= " + (finalPinByte == null ? 0 : finalPinByte.length));

    new InitPinTask(finalPinByte) {

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog("", getString(R.string.dialog_progress_loading));
      }

      @Override
      protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (result != null) {
          if (result) {
            // The default card step receives the unpadded inpPin, not finalPinByte.
            Log.v("testing", "PIN management applet init success!");

            // init PIN success, 然后设置MPP默认状态
            setMPPDefaultCardState(inpPin);

          } else {

            Log.e("testing", "PIN management applet init fail!");
            showErrorDialog(getString(R.string.dialog_error_general_se_error_pin),
                "PIN management applet init fail!", new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                    finish();
                  }
                });
          }

        } else {
          Log.e("testing", "Init pin return null");
          showErrorDialog(getString(R.string.dialog_error_general_se_error_pin),
              "Init pin return null", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                  finish();
                }
              });
        }

        dismissProgressDialog();
      }

    }.execute();
  }

  /**
   * 设置MPP默认卡状态
   * 
   * @param pin
   */
  private void setMPPDefaultCardState(final byte[] pin) {
    // isDefault is always true from this screen, and this is the last card operation before the
    // result goes back to the caller.
    new SetMPPDefaultCardTask(pin, true) {

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog("", getString(R.string.dialog_progress_loading));
      }

      @Override
      protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (result != null) {

          if (result) {
            Log.v("testing", "Set PIN on launch value success");
            // Success here ends the whole chain: the result carries the opt-in choice and the
            // activity closes.
            returnSuccessResultToSourceActivity();

          } else {
            showErrorDialog(getString(R.string.dialog_error_general_se_error_mpp),
                "SetMPPDefaultCardTask return false", new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                    finish();
                  }
                });

            Log.e("testing", "setMPPDefaultCardState fail");
          }

        } else {
          showErrorDialog(getString(R.string.dialog_error_general_se_error_mpp),
              "setMPPDefaultCardState return null", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                  finish();
                }
              });

          Log.e("testing", "Set PIN on launch value result return null");
        }

        dismissProgressDialog();
      }

    }.execute();
  }

  /**
   * 初始化MPP PIN
   * 
   * @param inpPin
   */
  private void initMPPPIN(final byte[] inpPin) {

    Log.v("testing", "initMPPPIN");

    // A separate copy is kept for initPIN, so the second step gets the bytes as entered,
    // independent of the array handed to SetMPPPinTask.
    final byte[] tempPin = inpPin.clone();

    // First card step: the MPP PIN is set before the PIN management applet is initialised.
    new SetMPPPinTask(inpPin) {

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        showProgressDialog("", getString(R.string.dialog_progress_loading));
      }

      @Override
      protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        if (result != null) {
          if (result) {
            Log.v("testing", "MPP applet set PIN success!");

            Log.v("testing", "initMPPPIN, onPostExecute");

            // The second task starts from the UI thread, and only after the first one reported
            // true.
            initPIN(tempPin);

          } else {

            Log.e("testing", "MPP applet set PIN fail!");
            showErrorDialog(getString(R.string.dialog_error_general_se_error_mpp),
                "MPP applet set PIN fail!", new View.OnClickListener() {

                  @Override
                  public void onClick(View v) {
                    finish();
                  }
                });
          }

        } else {

          Log.e("testing", "init MPP pin return null");
          showErrorDialog(getString(R.string.dialog_error_general_se_error_mpp),
              "init MPP pin return null", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                  finish();
                }
              });
        }

        dismissProgressDialog();
      }

    }.execute();
  }

  /** AsyncTask to init the PIN management applet */
  private class InitPinTask extends AsyncTask<Void, Void, Boolean> {

    private byte[] pin = null;

    public InitPinTask(byte[] pin) {
      this.pin = pin;
    }

    @Override
    protected Boolean doInBackground(Void... noParams) {
      // Runs off the UI thread and returns the manager's Boolean as it is, which may be null; the
      // caller's onPostExecute handles null separately from false.
      return manager.initPIN(pinController, pin);
    }
  }

  /** AsyncTask to set the MPP default card */
  private class SetMPPDefaultCardTask extends AsyncTask<Void, Void, Boolean> {

    private byte[] pin = null;
    private boolean isDefault = false;

    public SetMPPDefaultCardTask(byte[] pin, boolean isDefault) {
      this.pin = pin;
      this.isDefault = isDefault;
    }

    @Override
    protected Boolean doInBackground(Void... noParams) {
      // Same pattern as InitPinTask, here passing mppController with the pin and the default flag.
      return manager.setMPPDefaultCard(mppController, pin, isDefault);
    }
  }

  /** AsyncTask to init MPP PIN */
  private class SetMPPPinTask extends AsyncTask<Void, Void, Boolean> {

    private byte[] pin = null;

    public SetMPPPinTask(byte[] pin) {
      this.pin = pin;
    }

    @Override
    protected Boolean doInBackground(Void... noParams) {
      // Uses mppController rather than pinController, and its result decides whether initPIN runs
      // at all.
      return manager.initMPPPIN(mppController, pin);
    }
  }

  /**
   * 清除输入字段
   */
  private void clearField() {
    editTextNewPin.setText("");
    editTextReEnterPin.setText("");
    setEditTextFocusAndRequestKeyboard(editTextNewPin);
  }

  /**
   * 返回成功结果给来源活动，通过PIN_INIT_OPT_IN_KEY附带OptIn选择。
   */
  private void returnSuccessResultToSourceActivity() {
    Intent intent = new Intent();
    // The caller reads the checkbox state under the PIN_INIT_OPT_IN_KEY extra. setResult is called
    // only on this path, after all three card steps succeed; every other finish() leaves the
    // result unset.
    intent.putExtra("PIN_INIT_OPT_IN_KEY", checkBoxOptIn.isChecked());
    setResult(RESULT_OK, intent);
    finish();
  }
}
