/*
 * Binds the email screen's edit text and its OK and Cancel buttons to views by resource id, and
 * clears them in reset. inject needs each id to be present in source, because findRequiredView
 * fails when one is missing.
 */
package com.dortenor.tapandgo.activity;

import android.widget.EditText;

import butterknife.ButterKnife;

import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;

public class LiteInfoEntryEmailActivity$$ViewInjector
{
  public static void inject ( ButterKnife.Finder finder, LiteInfoEntryEmailActivity target, Object source )
  {
    target.emailEditText = (EditText) finder.findRequiredView(source, R.id.edittext_email, "field 'emailEditText'");
    target.buttonOk = (CustomButton) finder.findRequiredView(source, R.id.button_ok, "field 'buttonOk'");
    target.buttonCancel = (CustomButton) finder.findRequiredView(source, R.id.button_cancel, "field 'buttonCancel'");
  }

  /**
   * Nulls the three fields set by inject.
   */
  public static void reset ( LiteInfoEntryEmailActivity target )
  {
    target.emailEditText = null;
    target.buttonOk = null;
    target.buttonCancel = null;
  }
}
