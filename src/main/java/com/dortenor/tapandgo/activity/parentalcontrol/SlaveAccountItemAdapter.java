/*
 * Binds a list of slave accounts to list rows, one row per account plus a trailing "add" row while
 * fewer than five accounts exist. Account rows show the colored icon and nickname and have three
 * buttons: transfer to the account, view its history, and open its settings; the add row opens the
 * QR scanner. Every screen is started through the fragment, so results for the scan and settings
 * requests come back to that fragment. The list passed in is kept by reference, so counts and rows
 * reflect its contents whenever getCount and getView run.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.TransferAmountActivity;
import com.dortenor.tapandgo.activity.model.SendOnlineConfirmationInfo;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import java.util.List;

/**
 * Slave account list item adapter
 */
public class SlaveAccountItemAdapter extends BaseAdapter {

    private List<SlaveAccount> slaveAccounts;

    /**
     * Taken from the fragment's activity at construction; used to inflate rows and build intents.
     */
    private Context context;

    /**
     * Screens are launched through the fragment so its onActivityResult receives the request
     * codes.
     */
    private Fragment fragment;

    /**
     * Constructor
     *
     * @param fragment    Fragment
     * @param slaveAccounts     List of slave accounts
     */
    public SlaveAccountItemAdapter(Fragment fragment, List<SlaveAccount> slaveAccounts) {
        this.slaveAccounts = slaveAccounts;
        this.context = fragment.getActivity();
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // extra "add" item while fewer than 5 accounts
        if (slaveAccounts.size() < 5) {
            // Example: 3 accounts give 4 rows, the last being the add row at position 3; 5 or more
            // accounts give exactly that many rows and no add row.
            return slaveAccounts.size() + 1;
        }
        return slaveAccounts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add row, since it has no account.
        return position < slaveAccounts.size() ? slaveAccounts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so a new row is inflated on every call.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view;
        // Positions below the list size are accounts; the one position equal to the size is the
        // add row.
        if (position < slaveAccounts.size()) {
            view = layoutInflater.inflate(R.layout.parental_control_sub_account_list_item, parent, false);

            // Set account icon
            ((ImageView) view.findViewById(R.id.imageview_icon))
                    .setImageResource(CommonUtilities.getImageByName("icon_account_" + slaveAccounts.get(position).getIcon()));

            // Set nickname
            ((TextView) view.findViewById(R.id.textview_nickname)).setText(slaveAccounts.get(position).getAlias());

            // Hide balance, to remove no need info
            view.findViewById(R.id.linearlayout_balance).setVisibility(View.GONE);

            // Set up direct to p2p
            final SlaveAccount slaveAccount = slaveAccounts.get(position);
            ImageButton imageButtonDirectP2p = (ImageButton) view.findViewById(R.id.imagebutton_direct_p2p);
            // The icon value is split at "_" and its first part kept as the color, e.g.
            // "blue_default" gives "blue", so this button uses the drawable named
            // "icon_account_blue_pay".
            imageButtonDirectP2p.setImageResource(CommonUtilities.getImageByName("icon_account_" + ParentalControlUtilities.getColorFormIcon(slaveAccounts.get(position).getIcon()) + "_pay"));
            // The account captured above is used at click time, so the click acts on the account
            // this row was bound to.
            imageButtonDirectP2p.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToDirectP2p(slaveAccount);
                }
            });

            // Set up history
            ImageButton imageButtonHistory = (ImageButton) view.findViewById(R.id.imagebutton_history);
            imageButtonHistory.setImageResource(CommonUtilities.getImageByName("icon_account_" + ParentalControlUtilities.getColorFormIcon(slaveAccounts.get(position).getIcon()) + "_history"));
            imageButtonHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToHistory(slaveAccount);
                }
            });

            // Set up setting
            ImageButton imageButtonSetting = (ImageButton) view.findViewById(R.id.imagebutton_settings);
            imageButtonSetting.setImageResource(CommonUtilities.getImageByName("icon_account_" + ParentalControlUtilities.getColorFormIcon(slaveAccounts.get(position).getIcon()) + "_setting"));
            imageButtonSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the other buttons, this passes the position, so the account is read
                    // from the list when clicked.
                    goToSettings(position);
                }
            });
        } else {
            // The add row has its own layout with no account data.
            view = layoutInflater.inflate(R.layout.parental_control_sub_account_list_add_item, parent, false);

            // Set up listener
            view.findViewById(R.id.linearlayout_add_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goToAddCard();
                }
            });
        }

        return view;
    }

    /**
     * redirect to scan qr code screen for adding a slave account
     */
    private void goToAddCard() {
        Log.d("testing", "SlaveAccountItemAdapter, goToAddCard");

        Intent slaveQrScanIntent = new Intent(context, ScanSlaveQrActivity.class);

        // The request code lets ParentalControlFragment recognise the scan result;
        // ScanSlaveQrActivity returns RESULT_OK once a slave account has been set up.
        fragment.startActivityForResult(slaveQrScanIntent, ParentalControlFragment.REQUEST_CODE_ADD_NEW_SLAVE);
    }

    /**
     * redirect to p2p page for selected slave account
     * @param slaveAccount account object
     */
    private void goToDirectP2p(SlaveAccount slaveAccount) {
        Log.d("testing", "SlaveAccountItemAdapter, goToDirectP2p");

        Intent mainActivityIntent = new Intent(context, TransferAmountActivity.class);
        SendOnlineConfirmationInfo sendOnlineConfirmationInfo = new SendOnlineConfirmationInfo();
        // MASTER_P2P selects the transfer type; the target account travels alongside under
        // SLAVE_OBJECT_KEY.
        sendOnlineConfirmationInfo.setTransferType(SendOnlineConfirmationInfo.TransferType.MASTER_P2P);
        Bundle bundle = new Bundle();
        // The confirmation info is keyed by its class name, and both extras go in one bundle.
        bundle.putSerializable(SendOnlineConfirmationInfo.class.getName(), sendOnlineConfirmationInfo);
        bundle.putSerializable("SLAVE_OBJECT_KEY", slaveAccount);
        mainActivityIntent.putExtras(bundle);

        fragment.startActivity(mainActivityIntent);
    }

    /**
     * redirect to slave history page
     * @param slaveAccount  account object
     */
    private void goToHistory(SlaveAccount slaveAccount) {
        Log.d("testing", "SlaveAccountItemAdapter, goToHistory");

        Intent slaveHistoryIntent = new Intent(context, SlaveHistoryActivity.class);

        Bundle bundle = new Bundle();
        // Same SLAVE_OBJECT_KEY as the transfer screen; SlaveAccount is Serializable, so it can
        // travel in the bundle.
        bundle.putSerializable("SLAVE_OBJECT_KEY", slaveAccount);
        slaveHistoryIntent.putExtras(bundle);
        fragment.startActivity(slaveHistoryIntent);
    }

    /**
     * redirect to slave setting page
     * @param position  item position
     */
    private void goToSettings(int position) {
        Log.d("testing", "SlaveAccountItemAdapter, goToSettings");
        Intent slaveSettingIntent = new Intent(context, SlaveAccountSettingActivity.class);
        slaveSettingIntent.putExtra(SlaveAccountSettingActivity.KEY_SLAVE_ACCOUNT_OBJECT, slaveAccounts.get(position));
        // The settings screen also receives the current number of accounts.
        slaveSettingIntent.putExtra(SlaveAccountSettingActivity.KEY_SLAVE_ACCOUNT_NUMBER, slaveAccounts.size());
        // Uses the change-setting request code so the fragment can tell this result from the
        // add-card one.
        fragment.startActivityForResult(slaveSettingIntent, ParentalControlFragment.REQUEST_CODE_CHANGE_SLAVE_SETTING);
    }
}
