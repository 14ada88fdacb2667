/*
 * Runs the app's main screen: a left navigation drawer plus a content frame, where each page is
 * named by a string resource id that serves as page id, title, drawer tag, map key and back-stack
 * name. onCreate injects the manager, reads an optional starting page from the intent, shows a
 * progress dialog and connects to the secure element. serviceConnected then dismisses the dialog,
 * wires the MPP controller and calls initDrawer, which builds the drawer and shows the first page.
 * selectItem turns each drawer tap or fragment request into a fragment pushed on the back stack or
 * an activity launch, and a back-stack listener keeps currentFragmentIndex matched to the top
 * entry.
 */
package com.dortenor.tapandgo.activity;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.dortenor.common.utilities.Log;
import com.dortenor.tapandgo.R;
import com.dortenor.tapandgo.activity.cashinout.BankManagementActivity;
import com.dortenor.tapandgo.activity.cashinout.CashInActivity;
import com.dortenor.tapandgo.activity.cashinout.CashOutSelectMethodActivity;
import com.dortenor.tapandgo.activity.manager.MainFragmentActivityManager;
import com.dortenor.tapandgo.activity.parentalcontrol.ParentalControlFragment;
import com.dortenor.tapandgo.activity.ptom.MerchantQrPaymentMethodActivity;
import com.dortenor.tapandgo.fragment.AbstractFragment;
import com.dortenor.tapandgo.fragment.CardInfoFragment;
import com.dortenor.tapandgo.fragment.CashInFragment;
import com.dortenor.tapandgo.fragment.HelpFragment;
import com.dortenor.tapandgo.fragment.HistoryFragment;
import com.dortenor.tapandgo.fragment.MainPageFragment;
import com.dortenor.tapandgo.fragment.MessagesFragment;
import com.dortenor.tapandgo.fragment.OffersFragment;
import com.dortenor.tapandgo.fragment.OnDrawerMenuChangeListener;
import com.dortenor.tapandgo.fragment.OnFragmentInteractionListener;
import com.dortenor.tapandgo.fragment.PartnersWebViewFragment;
import com.dortenor.tapandgo.fragment.SettingFragment;
import com.dortenor.tapandgo.fragment.TermsAndPoliciesFragment;
import com.dortenor.tapandgo.fragment.TransferFragment;
import com.dortenor.tapandgo.module.MainFragmentActivityModule;
import com.dortenor.tapandgo.mpp.CustomMPPEngine;
import com.dortenor.tapandgo.service.ParentalCtrlInfoRetriever;
import com.dortenor.tapandgo.service.RegKeyTimer;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.ui.adapter.CustomDrawerAdapter;
import com.dortenor.tapandgo.ui.custom.CustomActionBar;
import com.dortenor.tapandgo.ui.custom.CustomButton;
import com.dortenor.tapandgo.ui.custom.CustomDialog;
import com.dortenor.tapandgo.ui.model.DrawerItem;
import com.dortenor.tapandgo.utilities.CommonUtilities;

import dagger.ObjectGraph;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.simalliance.openmobileapi.SEService;

/**
 * Besides the activity role, it supplies dialog content through CustomDialogInterface and receives
 * page requests and drawer-row changes from fragments through the two listener interfaces.
 */
public class MainFragmentActivity extends AbstractMPPActivity implements OnFragmentInteractionListener, CustomDialog.CustomDialogInterface, OnDrawerMenuChangeListener {
    /**
     * Key for both the intent extra and the fragment argument that carry a page id; 0 or an absent
     * value means no page is named.
     */
    public static final String FRAGMENT_INDEX = "FRAGMENT_INDEX";
    public static final int TOP_UP_CONTROLLER_ACTIVITY_REQ_CODE = 1004;
    public static final int UPDATE_LOGIN_EMAIL_ACTIVITY_REQ_CODE = 1005;

    /**
     * Each page id is a string resource id, so one int both identifies the page and gives its
     * title; the same ints are the drawerListItemIdMap keys, the DrawerItem tags and, as decimal
     * strings, the back-stack entry names.
     */
    public static final int FRAGMENT_HOME = R.string.activity_main_drawer_item_tap_and_go;
    public static final int FRAGMENT_MESSAGES = R.string.activity_main_drawer_item_messages;
    public static final int FRAGMENT_SETTING = R.string.activity_main_drawer_item_setting;
    public static final int FRAGMENT_CARD_INFO = R.string.activity_main_drawer_item_card_information;
    public static final int FRAGMENT_HISTORY = R.string.activity_main_drawer_item_transaction_history;
    public static final int FRAGMENT_HELP = R.string.activity_main_drawer_item_help;
    public static final int FRAGMENT_TERMS_POLICIES = R.string.activity_main_drawer_item_term_and_policy;
    public static final int FRAGMENT_ABOUT = R.string.activity_main_drawer_item_about;
    public static final int FRAGMENT_PARTNERS = R.string.activity_main_drawer_item_partners;
    public static final int FRAGMENT_OFFER_ZONE = R.string.activity_main_drawer_item_offer_zone;
    public static final int FRAGMENT_PAY_NOW = R.string.activity_main_drawer_item_pay;
    public static final int FRAGMENT_ALWAYS_ON = R.string.activity_main_drawer_item_always_on;
    public static final int FRAGMENT_CASH_OUT = R.string.activity_main_drawer_item_cash_out;
    public static final int FRAGMENT_CASH_IN = R.string.activity_main_drawer_item_cash_in;
    public static final int FRAGMENT_PAYBUDDY = R.string.activity_main_drawer_item_paybuddy;
    public static final int FRAGMENT_GET_PAYMENT_CODE = R.string.activity_main_drawer_item_get_payment_code;
    public static final int FRAGMENT_QR_CODE = R.string.activity_main_drawer_item_qr_code;
    public static final int FRAGMENT_BANK_MANAGEMENT = R.string.activity_main_drawer_item_bank_management;
    public static final int FRAGMENT_BILL_PAYMENT = R.string.activity_main_drawer_item_transaction_bill_payment;
    public static final int FRAGMENT_UPDATE_EMAIL = R.string.activity_main_drawer_item_update_email;
    public static final int FRAGMENT_PARENTAL_CONTROL = R.string.activity_main_drawer_item_parental_control;

    private static final int DRAWER_POSITION_UPDATE_LOGIN_EMAIL = 3;
    private static final int DRAWER_POSITION_PARENTAL_CONTROL = 5;
    private static final int DRAWER_POSITION_PAY = 1;
    /**
     * Adapter index of the drawer row that setPinEnabledDrawerMenuItem switches between the Pay
     * Now and Always-On entries.
     */
    private static final int DRAWER_POSITION_PAYBUDDY = 1;

    /**
     * These three fields are filled by MainFragmentActivity$$ViewInjector from the layout ids
     * given here, and set back to null by its reset method.
     */
    @InjectView(R.id.parent)
    DrawerLayout drawerLayout;
    @InjectView(R.id.left_drawer)
    ListView leftDrawer;
    @InjectView(R.id.drawer_container)
    LinearLayout drawerContainer;

    /**
     * Page id of the content shown now; set from the top back-stack entry's name by the listener
     * in onCreate, and 0 when the back stack is empty.
     */
    private int currentFragmentIndex;
    private CharSequence mTitle;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Maps a page id to its drawer row, or, for pages not in the drawer, to its index in
     * fragmentPageIemTitles; built in initDrawer.
     */
    private HashMap<Integer, Integer> drawerListItemIdMap;
    private int[] drawerListIemTitles;
    private int[] fragmentPageIemTitles;

    /**
     * Set when onCreate injects the Dagger graph; the inject adapter assigns it before injecting
     * the AbstractMPPActivity members.
     */
    @Inject
    MainFragmentActivityManager manager;

    /**
     * Gets its MPP application and engine only in serviceConnected.
     */
    MPPControllerImpl mppController = new MPPControllerImpl();

    List<DrawerItem> dataList;
    CustomDrawerAdapter adapter;
    CustomMPPEngine mppEngine;
    /**
     * Registered by a fragment; while non-null it handles back presses made with the drawer
     * closed.
     */
    private OnBackPressedListener onBackPressedListener;
    private boolean isParentalControlEnabled;

    /**
     * Parental control starts enabled here, but getAccountRelation resets it in onCreate.
     */
    public MainFragmentActivity() {
        currentFragmentIndex = 0;
        isParentalControlEnabled = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("testing", "MainFragmentActivity, onCreate");
        this.getIntent().getExtras();
        // Home is the first page unless the intent names another below.
        currentFragmentIndex = FRAGMENT_HOME;

        // The layout is set before super.onCreate, so the view hierarchy already exists when the
        // superclass's creation code runs.
        setContentView(R.layout.activity_fragment_main_page);
        super.onCreate(savedInstanceState);

        // Injects this activity from MainFragmentActivityModule, which sets manager through the
        // generated inject adapter.
        ObjectGraph objectGraph = ObjectGraph.create(new MainFragmentActivityModule(this.thisContext));
        objectGraph.inject(this);

        final FragmentManager fm = getFragmentManager();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (fm.getBackStackEntryCount() != 0) {
                    Log.d("testing", "MainFragmentActivity, on back stack changed: " + fm.getBackStackEntryCount());
                    // Entry names are page ids written with Integer.toString, so parseInt recovers
                    // the id; a top entry pushed for History sets currentFragmentIndex to
                    // FRAGMENT_HISTORY.
                    String backStackName = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
                    currentFragmentIndex = Integer.parseInt(backStackName);
                } else {
                    currentFragmentIndex = 0;
                }

            }
        });

        getAccountRelation();

        // A non-zero FRAGMENT_INDEX extra replaces FRAGMENT_HOME as the page initDrawer shows
        // first.
        Integer targetFragmentId = getTargetFragmentIdFromIntent(getIntent());
        if (targetFragmentId != null) {
            currentFragmentIndex = targetFragmentId.intValue();
        }

        initActionBar();

        // Reg-key checking starts only if the shared timer is not already enabled, so a recreated
        // activity does not start it again.
        if (!RegKeyTimer.getTimer().isTimerEnabled()) {
            startRegKeyChecking();
        }
        checkPermissions();
        // The drawer and first page are built only after the secure element connects, when
        // serviceConnected dismisses this dialog and calls initDrawer.
        super.showProgressDialog("", getString(R.string.dialog_progress_loading));
        super.connectToSE();
    }

    private void checkPermissions() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // When a rationale is due, the dialog's button opens the application settings screen
            // and finishes this activity; otherwise the system prompt is shown with request code
            // 200.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showErrorDialog(R.string.permission_storage_msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                        finish();
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        200);
            }
        }
    }

    /**
     * Parental control ends up enabled only for a MASTER or NONE relation; a null relation or any
     * other value leaves it false.
     */
    private void getAccountRelation() {
        isParentalControlEnabled = false;
        ParentalCtrlInfoRetriever.AccountRelationship relation = ParentalCtrlInfoRetriever.getInstance().getAccountRelation();
        if (relation != null) {
            switch (relation) {
                case MASTER:
                case NONE:
                    isParentalControlEnabled = true;
            }
        }
    }

    /**
     * Returns the FRAGMENT_INDEX extra, or null when the intent, its extras or the value is
     * missing; 0 counts as missing because it is getInt's default.
     */
    private Integer getTargetFragmentIdFromIntent(Intent i) {
        if (i != null) {
            Bundle bundle = i.getExtras();
            if (bundle != null) {
                int id = bundle.getInt(FRAGMENT_INDEX, 0);
                if (id != 0) {
                    return Integer.valueOf(id);
                }
            }
        }
        return null;
    }

    @Override
    public void serviceConnected(SEService paramSEService) {
        super.serviceConnected(paramSEService);
        super.dismissProgressDialog();
        mppController.setMPPApplication((getMPPApplication()));
        mppController.setMPPEngine(getMPPEngine());
        mppEngine = getMPPEngine();
        mppController.setMPPEngine(mppEngine);
        // If a view controller exists, it is told this activity is current before the drawer is
        // built.
        if (super.getMppViewController() != null) {
            super.getMppViewController().setCurrentActivity(this, true);
        }
        initDrawer();
    }

    /**
     * The custom action bar's left image opens the drawer; without a custom bar nothing is set.
     */
    private void initActionBar() {
        CustomActionBar ab = getCustomActionBar();
        if (ab != null) {
            ab.showLeftImage(R.drawable.ic_drawer);
            ab.setLeftButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleDrawer(true);
                }
            });
        }
    }

    private void initDrawer() {
        dataList = new ArrayList<DrawerItem>();
        this.drawerListItemIdMap = new HashMap<Integer, Integer>();

        this.drawerListIemTitles = new int[]{
                FRAGMENT_HOME,
                FRAGMENT_MESSAGES,
                FRAGMENT_CARD_INFO,
                FRAGMENT_CASH_OUT,
                FRAGMENT_BANK_MANAGEMENT,
                FRAGMENT_HELP,
                FRAGMENT_TERMS_POLICIES,
                FRAGMENT_ABOUT
        };
        this.fragmentPageIemTitles = new int[]{
                FRAGMENT_HOME,
                FRAGMENT_PAY_NOW,
                FRAGMENT_ALWAYS_ON,
                FRAGMENT_PAYBUDDY,
                FRAGMENT_GET_PAYMENT_CODE,
                FRAGMENT_QR_CODE,
                FRAGMENT_PARENTAL_CONTROL,
                FRAGMENT_CASH_IN,
                FRAGMENT_OFFER_ZONE,
                FRAGMENT_PARTNERS,
                FRAGMENT_HISTORY,
                FRAGMENT_BILL_PAYMENT,
                FRAGMENT_MESSAGES,
                FRAGMENT_CARD_INFO,
                FRAGMENT_CASH_OUT,
                FRAGMENT_BANK_MANAGEMENT,
                FRAGMENT_GET_PAYMENT_CODE,
                FRAGMENT_SETTING,
                FRAGMENT_HELP,
                FRAGMENT_TERMS_POLICIES,
                FRAGMENT_ABOUT
        };

        // Every page first maps to its index in fragmentPageIemTitles; for duplicates the last put
        // wins, so FRAGMENT_GET_PAYMENT_CODE at 4 and 16 maps to 16, and FRAGMENT_HISTORY, absent
        // from the drawer, keeps 10.
        for (int i = 0; i < this.fragmentPageIemTitles.length; i++) {
            int fragmentPagePosition = this.fragmentPageIemTitles[i];
            this.drawerListItemIdMap.put(fragmentPagePosition, i);
        }

        // Pages shown in the drawer map to their drawer row instead.
        for (int i = 0; i < this.drawerListIemTitles.length; i++) {
            // FRAGMENT_MESSAGES, for example, changes from 12 to row 1, and FRAGMENT_ABOUT from 20
            // to row 7.
            this.drawerListItemIdMap.put(this.drawerListIemTitles[i], i);
        }

        for (int i = 0; i < drawerListIemTitles.length; i++) {
            int viewId = drawerListIemTitles[i];
            String title = getResources().getString(viewId);
            // Icon names come from the English text, so the same drawable is found whatever the
            // device language; the item's tag is the page id, which the click listener passes to
            // selectItem.
            String iconName = getStringInDefaultLocale(viewId);
            dataList.add(new DrawerItem(title, getListItemIconResId(iconName), viewId));
        }

        adapter = new CustomDrawerAdapter(this, R.layout.drawer_list_item, dataList);

        leftDrawer.setAdapter(adapter);

        leftDrawer.setOnItemClickListener(new DrawerItemClickListener());

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // The toggle's drawer callbacks are left empty, and its indicator is replaced by the
        // ic_drawer image; it is registered as the drawer listener only after syncState.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.activity_main_drawer_open, R.string.activity_main_drawer_close){
            @Override
            public void onDrawerClosed(View side) {
            }

            @Override
            public void onDrawerOpened(View side) {
            }

            @Override
            public void onDrawerSlide(View layout, float slideOffset) {
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_drawer);

        // getFragment returns null both for activity pages and for Always-On and About, which show
        // their dialogs inside it; of those, only Pay Now gets handled here, by starting payment
        // or showing the NFC-off error.
        AbstractFragment home = getFragment(currentFragmentIndex);
        if (home != null) {
            // The tag and the back-stack name are both the page id as a string, which the
            // back-stack listener and toggleDrawer parse back.
            getFragmentManager().beginTransaction().replace(R.id.content_frame,
                    home, Integer.toString(currentFragmentIndex)).addToBackStack(Integer.toString(currentFragmentIndex)).commit();
        }
        else
        {
            if (currentFragmentIndex == FRAGMENT_PAY_NOW) {
                if (CommonUtilities.isNfcOn(getNfcAdapter())) {
                    initPayment();
                } else {
                    showNfcNotOn();
                }
            }
        }

        setTitle(getResources().getString(currentFragmentIndex));
        leftDrawer.setItemChecked(this.drawerListItemIdMap.get(currentFragmentIndex), true);
        mDrawerToggle.syncState();
        drawerLayout.setDrawerListener(this.mDrawerToggle);
    }

    /**
     * Reads the string through a second Resources on the same assets and display metrics but with
     * an English-locale copy of the configuration, so the text returned is English regardless of
     * the UI language.
     */
    public String getStringInDefaultLocale(int resourceId) {
        // to get string of the resource in English locale.
        Resources res = getResources();
        Configuration englishConfig = new Configuration(res.getConfiguration());
        englishConfig.locale = Locale.ENGLISH;
        Resources englishResources = new Resources(res.getAssets(),
                res.getDisplayMetrics(),
                englishConfig);
        String original_en = englishResources.getString(resourceId);

        // restores the shared assets to the current configuration
        Resources res2 = new Resources(res.getAssets(),
                res.getDisplayMetrics(),
                res.getConfiguration());

        return original_en;
    }

    /**
     * Example: an English title "Top-up & Pay" becomes "Top-up Pay", then "Top up Pay", then
     * "menu_icon_top_up_pay". Lowercasing uses Locale.ENGLISH.
     */
    private int getListItemIconResId(String title_en){
        //menu_icon_XXX which parsed from the English title
        //if res is not found, return the default icon which is ic_empty
        String iconString = "menu_icon_"
                + title_en.replace("& ", "")
                          .replace("-", " ")
                          .replace(" ", "_").toLowerCase(Locale.ENGLISH);

        int id;
        try {
            // Looks up the drawable as a static field of R.drawable by the built name; for a
            // static field the argument to getInt is ignored. Any exception, such as no matching
            // field, falls back to ic_empty.
            Field field = R.drawable.class.getDeclaredField(iconString);
            id = field.getInt(field);
        }catch (Exception e) {
            Log.d("testing", "drawer empty icon");
            id = R.drawable.ic_empty;
        }

        return id;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards to the drawer toggle, which exists only once initDrawer has run.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Dialog-content callback: only FRAGMENT_ABOUT gets a view, the about layout with the app
     * version formatted into its message and a button that dismisses the dialog; every other
     * target returns null.
     */
    @Override
    public View setDialogViewContent(int targetFragment) {
        switch (targetFragment) {
            case FRAGMENT_ABOUT:
                View v = View.inflate(new ContextThemeWrapper(thisContext, R.style.CustomDialog), R.layout.about_dialog, null);
                TextView tv = (TextView) v.findViewById(R.id.tv_version);
                String version = String.format(getResources().getString(R.string.dialog_about_version_msg), CommonUtilities.getClientCurrentVersion(this));
                tv.setText(version);
                CustomButton b = (CustomButton) v.findViewById(R.id.ui_btn_positive);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissErrorDialog();
                    }
                });
                return v;
            default:
                return null;
        }
    }

    @Override
    public void onFragmentInteraction(int position) {
        // A fragment requests a page through the same path as a drawer tap.
        selectItem(position);
    }

    /**
     * Creates a new fragment for pages shown in the content frame and returns null for the rest;
     * Always-On and About show their dialogs here as a side effect, so a null result means the
     * caller handles the page another way or not at all.
     */
    private AbstractFragment getFragment(int position) {
        switch (position) {
            case FRAGMENT_ALWAYS_ON:
                showAlwaysOnDialog();
                break;
            case FRAGMENT_PAYBUDDY:
                return new TransferFragment();
            case FRAGMENT_CASH_IN:
                return new CashInFragment();
            case FRAGMENT_TERMS_POLICIES:
                return new TermsAndPoliciesFragment();
            case FRAGMENT_CARD_INFO:
                return new CardInfoFragment();
            case FRAGMENT_HISTORY:
                return new HistoryFragment();
            case FRAGMENT_ABOUT:
                showAboutDialog();
                break;
            case FRAGMENT_MESSAGES:
                return new MessagesFragment();
            case FRAGMENT_HOME:
                return new MainPageFragment();
            case FRAGMENT_SETTING:
                return new SettingFragment();
            case FRAGMENT_HELP:
                return new HelpFragment();
            case FRAGMENT_OFFER_ZONE:
                return new OffersFragment();
            case FRAGMENT_PARTNERS:
                return new PartnersWebViewFragment();
            case FRAGMENT_GET_PAYMENT_CODE:
                Log.d("testing", "MainFragmentActivity, intent to activity");
                break;
            case FRAGMENT_QR_CODE:
                Log.d("testing", "MainFragmentActivity, intent to activity");
                break;
            case FRAGMENT_UPDATE_EMAIL:
                Log.d("testing", "MainFragmentActivity, intent to activity");
                break;
            case FRAGMENT_PARENTAL_CONTROL:
                Log.d("testing", "MainFragmentActivity, parental control");
                return new ParentalControlFragment();
            case FRAGMENT_PAY_NOW:
                Log.d("testing", "MainFragmentActivity, paynow is null");
                break;
            default:
                break;
        }
        return null;
    }

    private void selectItem(int position) {
        //Fragment : show fragment
        //Others : go to Activity , in this case, return position. Such as, position = pay
        Log.i("testing", "MainFragmentActivity, selectItem, position: " + position);
        // Choosing the page already shown does nothing, not even closing the drawer.
        if (position != currentFragmentIndex) {
            Fragment fragment = getFragment(position);
            if (fragment != null) {
                currentFragmentIndex = position;
                resetActionBar(position);

                // The new fragment gets its own page id as its FRAGMENT_INDEX argument.
                Bundle b = new Bundle();
                b.putInt(FRAGMENT_INDEX, position);
                fragment.setArguments(b);

                getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, Integer.toString(position)).addToBackStack(Integer.toString(position)).
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .commit();
            } else {
                // Pages with no fragment leave currentFragmentIndex unchanged and start an
                // activity, or for Pay Now start payment or show the NFC-off error.
                if (position == FRAGMENT_PAY_NOW) {
                    if (CommonUtilities.isNfcOn(getNfcAdapter())) {
                        initPayment();
                    } else {
                        showNfcNotOn();
                    }
                } else if (position == FRAGMENT_GET_PAYMENT_CODE) {
                    Intent intent = new Intent(this, RemotePaymentGetCodeActivity.class);
                    startActivity(intent);
                } else if (position == FRAGMENT_QR_CODE) {
                    Intent intent = new Intent(this, MerchantQrPaymentMethodActivity.class);
                    startActivity(intent);
                } else if ((position == FRAGMENT_UPDATE_EMAIL) || (position == FRAGMENT_BILL_PAYMENT)) {
                    // no action for these items
                } else if (position == FRAGMENT_BANK_MANAGEMENT) {
                    Intent intent = new Intent(this, BankManagementActivity.class);
                    startActivity(intent);
                } else if (position == FRAGMENT_CASH_IN) {
                    Intent intent = new Intent(this, CashInActivity.class);
                    startActivity(intent);
                } else if (position == FRAGMENT_CASH_OUT) {
                    Intent intent = new Intent(this, CashOutSelectMethodActivity.class);
                    startActivity(intent);
                }
            }

            // The check mark and title follow currentFragmentIndex, so after an activity launch
            // they return to the page still shown: tapping Bank Management on Home starts
            // BankManagementActivity, then re-checks row 0 and keeps the Home title.
            leftDrawer.setItemChecked(this.drawerListItemIdMap.get(currentFragmentIndex), true);
            setTitle(getResources().getString(currentFragmentIndex));
            drawerLayout.closeDrawer(drawerContainer);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Every title, including those from resetActionBar and selectItem, goes to the custom
        // action bar's middle title and is kept in mTitle.
        mTitle = title;
        CustomActionBar ab = getCustomActionBar();
        ab.setMiddleTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                // The home button toggles the drawer, as the action bar's left image does.
                case android.R.id.home:
                    toggleDrawer(true);
                    return true;

                default:
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes an open drawer and returns true; otherwise, if open is set, it checks the drawer row
     * for the page on the top back-stack entry, opens the drawer and returns false.
     */
    private boolean toggleDrawer(boolean open) {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            return true;
        } else {
            if (open) {
                String backStackName = getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName();
                int position = Integer.parseInt(backStackName);
                // The page id maps to a drawer row, or to its fragmentPageIemTitles index for
                // pages not in the drawer; a History entry, for example, gives 10.
                int selectDrawerPos = this.drawerListItemIdMap.get(position);
                leftDrawer.setItemChecked(selectDrawerPos, true);
                drawerLayout.openDrawer(Gravity.START);
            }
            return false;
        }
    }

    private void showAboutDialog() {
        super.showErrorDialog(this, R.layout.about_dialog, FRAGMENT_ABOUT);
    }

    private void showAlwaysOnDialog() {
        super.showInfoDialog(R.string.activity_main_button_always_on_dialog_title,
                R.string.activity_main_button_always_on_dialog_content, null);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            toggleDrawer(false);
        } else {
            if (onBackPressedListener != null) {
                // doBack returns the page id now shown, which sets the drawer check and the action
                // bar; the superclass back step does not run in this case.
                int position = onBackPressedListener.doBack();
                int selectDrawerPos = this.drawerListItemIdMap.get(position);
                leftDrawer.setItemChecked(selectDrawerPos, true);
                resetActionBar(position);
                toggleDrawer(false);
            } else{
                // The default back step pops the fragment back stack when it has entries, and the
                // back-stack listener then updates currentFragmentIndex.
                super.onBackPressed();
            }
        }
    }

    /**
     * Hides the action bar's right image on every page except Partners, then shows the page's
     * title.
     */
    private void resetActionBar(int position) {
        switch (position) {
            case FRAGMENT_PARTNERS:
                break;
            default:
                getCustomActionBar().hideRightImage();
                break;
        }
        setTitle(getResources().getString(position));
    }

    /**
     * Only the first listener is kept; later calls are ignored while one is set.
     */
    public void setOnBackPressedListener(OnBackPressedListener listener) {
        if (onBackPressedListener == null) {
            this.onBackPressedListener = listener;
        }
    }

    /**
     * The row's DrawerItem tag holds the page id, so rows inserted later by
     * setPinEnabledDrawerMenuItem still select the right page.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            int fragmentIdIndex = dataList.get(position).getTag();
            selectItem(fragmentIdIndex);
        }
    }

    /**
     * Payment runs in its own activity, started from thisContext.
     */
    private void initPayment() {
        Log.i("testing", "MainFragmentActivity, initPayment");
        Intent intent = new Intent(thisContext, InitPaymentActivity.class);
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("testing", "MainFragmentActivity, onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("testing", "MainFragmentActivity, onPause");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("testing", "MainFragmentActivity, onDestroy");
    }

    /**
     * Keeps drawer row 1 in step with the PIN setting: enabled shows Always-On, disabled shows Pay
     * Now, and a row already showing the wanted entry is left alone.
     */
    @Override
    public void setPinEnabledDrawerMenuItem(boolean isEnabled) {
        if(adapter.getItem(DRAWER_POSITION_PAYBUDDY).getTag() == FRAGMENT_PAY_NOW) {
            if(isEnabled){
                adapter.remove(adapter.getItem(DRAWER_POSITION_PAYBUDDY));
                insertItemToAdapter(FRAGMENT_ALWAYS_ON, DRAWER_POSITION_PAYBUDDY); //idx=1
            }
        } else if (adapter.getItem(DRAWER_POSITION_PAYBUDDY).getTag() == FRAGMENT_ALWAYS_ON) {
            if(!isEnabled) {
                adapter.remove(adapter.getItem(DRAWER_POSITION_PAYBUDDY));
                insertItemToAdapter(FRAGMENT_PAY_NOW, DRAWER_POSITION_PAYBUDDY); //idx=1
            }
        } else {
            if(!isEnabled) {
                // Row 1 holds neither entry, as when it still shows Messages from initDrawer, so
                // the chosen entry is inserted there and later rows move down one.
                insertItemToAdapter(FRAGMENT_PAY_NOW, DRAWER_POSITION_PAYBUDDY); //idx=1
            } else {
                insertItemToAdapter(FRAGMENT_ALWAYS_ON, DRAWER_POSITION_PAYBUDDY); //idx=1
            }
        }
    }

    /**
     * position is a title resource id, used for the text, the English-derived icon and the item's
     * tag; tag is the adapter index where the item is inserted.
     */
    private void insertItemToAdapter(int position, int tag) {
        adapter.insert(new DrawerItem(
                getResources().getString(position),
                getListItemIconResId(getStringInDefaultLocale(position)),
                position), tag);
    }

    /**
     * Calls mppController.initPayment on a background thread rather than the UI thread.
     */
    private class InitPaymentAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            Log.v("testing", "InitPaymentAsyncTask, doInBackground");
            mppController.initPayment();
            return null;
        }
    }

    private void showNfcNotOn() {
        showErrorDialog(R.string.transfer_nfc_not_on, null);
    }

    /**
     * currentFragmentIndex holds a title resource id, so comparing it with the history string id
     * tells whether the history page is already shown.
     */
    @Override
    protected void intentToHistory() {
        // overwrite super to prevent repeat on history page
        if (currentFragmentIndex != R.string.activity_main_drawer_item_transaction_history)
            super.intentToHistory();
    }

    @Override
    protected void intentToInbox() {
        // overwrite super to prevent repeat on inbox page
        if (currentFragmentIndex != R.string.activity_main_drawer_item_messages)
            super.intentToInbox();
    }

    /**
     * Acts only while the Paybuddy page is shown and only for request code 300, saving the outcome
     * in TransferFragment's static flag; an empty grant array, as from a cancelled prompt, counts
     * as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (currentFragmentIndex) {
            case R.string.activity_main_drawer_item_paybuddy:
                switch (requestCode) {
                    case  300:
                        if (grantResults.length > 0
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            TransferFragment.have_read_contact_permission = true;
                        } else {
                            TransferFragment.have_read_contact_permission = false;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;

        }
    }
}
