/*
 * Profile screen where a parent edits a sub-account's nickname and picks its icon color from a
 * grid. onCreate fills the text field from slaveAccount and turns the stored icon color into a
 * grid index to preselect, falling back to the first cell. The overridden hooks feed the inherited
 * update flow. isUpdateRequired gates it and updateSlaveInfoValue copies the edits into alias and
 * icon. On success, the nickname and selected index are returned to the caller under KEY_ALIAS and
 * KEY_ICON.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.InjectView;

import com.welrotec.mbw.richclient.utils.StringUtilities;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.ui.custom.SimpleImageAdapter;

public class SlaveProfileActivity extends AbstractSlaveSettingActivity {
    public static final String KEY_ALIAS = "KEY_ALIAS";
    public static final String KEY_ICON = "KEY_ICON";

    @InjectView(R.id.gridview_sub_account_icon)
    GridView subAccountGridView;

    @InjectView(R.id.edittext_nickname)
    EditText nicknameEdittext;

    SimpleImageAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.parental_control_sub_account_profile);

        super.onCreate(savedInstanceState);

        setActionBarTitle(getString(R.string.parental_control_setting_title));

        // Clears the inherited requirePinCheck flag for this screen.
        requirePinCheck = false;
        nicknameEdittext.setText(slaveAccount.getAlias());

        // getIndexFromColor gives -1 when the stored color is not in the table, which the branch
        // below handles.
        int startIndex = ParentalControlUtilities.getIndexFromColor(slaveAccount.getIcon());

        adapter = new SimpleImageAdapter(SlaveProfileActivity.this,
                ParentalControlUtilities.imageResId,
                ParentalControlUtilities.calculateImageSize(thisContext));
        // An unknown stored color therefore highlights cell 0 instead of leaving nothing selected.
        if (startIndex != -1) {
            adapter.setSelectedPosition(startIndex);
        } else {
            adapter.setSelectedPosition(0);
        }
        adapter.notifyDataSetChanged();

        subAccountGridView.setAdapter(adapter);

        subAccountGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before marking the tapped cell, the previously selected cell's background is
                // reset to the transparent border, so only one circle is drawn.
                if (adapter.getSelectedPosition() != -1) {
                    // The adapter position is used directly as the child index within the grid.
                    parent.getChildAt(adapter.getSelectedPosition()).setBackgroundResource(R.drawable.border_circular_transparent);
                }
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                view.setBackgroundResource(R.drawable.border_circular);

            }
        });
    }

    // ==========================================================
    // Abstract method implementation
    // ==========================================================
    @Override
    public boolean isUpdateRequired() {
        // Reads the inherited alias field, not the text box, so the check sees whatever
        // updateSlaveInfoValue last copied; a nickname of only spaces fails it.
        return !StringUtilities.isNullOrTrimmedEmpty(alias) && adapter.getSelectedPosition() != -1;
    }

    @Override
    public void noUpdateAction() {
        // A blank nickname is the only case reported here; a selection always exists because
        // onCreate preselects a cell.
        showErrorDialog(R.string.parental_control_name_empty_error, null);
    }

    @Override
    public void updateSlaveInfoValue() {
        alias = nicknameEdittext.getText().toString();
        // Maps the grid index back to a color through colorTheme, the reverse of getIndexFromColor
        // in onCreate.
        icon = ParentalControlUtilities.colorTheme[adapter.getSelectedPosition()];
    }

    @Override
    public void updateSuccessAction() {
        showErrorDialog(R.string.parental_control_setting_profile_update_success, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(KEY_ALIAS, nicknameEdittext.getText().toString());
                // KEY_ICON carries the grid index, not the color value stored in icon.
                intent.putExtra(KEY_ICON, adapter.getSelectedPosition());
                setResult(Activity.RESULT_OK, intent);
                SlaveProfileActivity.this.finish();
            }
        });
    }

    @Override
    public void initUiAfterPrefReceived() {
    }
}
