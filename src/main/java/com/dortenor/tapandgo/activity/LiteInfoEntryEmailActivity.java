/*
 * Collects an email address and returns it to the caller as an activity result. The caller's
 * boolean extra decides whether the address is mandatory. OK either finishes with RESULT_OK or,
 * when the input fails validation, does nothing and leaves the screen open. Cancel only clears the
 * field and does not finish.
 */
package com.dortenor.tapandgo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.utilities.CommonUtilities;

/**
 * Implement Lite registration feature
 * This activity handles input email
 */
public class LiteInfoEntryEmailActivity extends AbstractActivity
{
  @InjectView( R.id.edittext_email )
  EditText emailEditText;
  @InjectView( R.id.button_ok )
  CustomButton buttonOk;
  @InjectView( R.id.button_cancel )
  CustomButton buttonCancel;
  
  /**
   * Defaults to false when the caller leaves out the extra.
   */
  boolean isEmailMandatory;
  
  @Override
  protected void onCreate( Bundle savedInstanceState )
  {
    setContentView( R.layout.activity_lite_customer_info_email );
    super.onCreate( savedInstanceState );
    
    //
    // Process Intent
    //
    
    isEmailMandatory =
        getIntent().getBooleanExtra(
            "INPUT_EMAIL_IS_EMAIL_MANDATORY_KEY",
            false );
    
    //
    // Set button handlers
    //
    
    buttonOk.setOnClickListener(
        new View.OnClickListener()
        {
          @Override
          public void onClick( View view )
          {
            // Optional plus blank, for example "  ", finishes with no email. Otherwise, including
            // mandatory with empty input, isValidEmail decides whether the screen finishes.
            String email = emailEditText.getText().toString();
            // If email is not mandatory, we are fine with null or empty, otherwise we will need a valid email
            if( ( !isEmailMandatory ) &&
                ( StringUtilities.isNullOrTrimmedEmpty( email ) ) )
            {
              completeEmailEntry( null );
            }
            else if( CommonUtilities.isValidEmail( email ) )
            {
              completeEmailEntry( email );
            }
          }
        } );
    
    buttonCancel.setOnClickListener(
        new View.OnClickListener()
        {
          @Override
          public void onClick( View view )
          {
            emailEditText.setText( "" );
          }
        } );
  }
  
  /**
   * A null or blank email gives RESULT_OK with no "INPUT_EMAIL_EMAIL_KEY" extra, so callers must
   * check for the extra's absence.
   */
  private void completeEmailEntry( String email )
  {
    Intent intent = new Intent();
    if( !StringUtilities.isNullOrTrimmedEmpty( email ) )
    {
      intent.putExtra( "INPUT_EMAIL_EMAIL_KEY", email );
    }
    setResult( RESULT_OK, intent );
    finish();
  }
}
