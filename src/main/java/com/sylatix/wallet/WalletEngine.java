/*
 * Coordinates the wallet's start-up, passcode lifecycle and screen selection around one globally
 * registered engine, whose subclasses supply the card applications. The application list is
 * fetched lazily, once. buildApplicationLists then splits it into pay and scan lists, and
 * launchApplication calls that method before choosing a screen. Passcode actions set a
 * PasscodeManager context and show the passcode screen. performPassCodeCheck later reads that
 * context to create, verify, disable or change the code, and after a successful start-up check it
 * calls launchApplication. Views are filled from user settings, the current provisioning task
 * result or the cached list.
 */
package com.sylatix.wallet;

import com.sylatix.configuration.PropertiesManager;
import com.sylatix.crypto.PasscodeManager;
import com.sylatix.nfcServicesRegistry.NFCServiceManager;
import com.sylatix.nfcServicesRegistry.NFCServicesRegistry;
import com.sylatix.provisioning.RegistrationInfo;
import com.sylatix.provisioning.TSMProperties;
import com.sylatix.resources.ResourcesManager;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.task.DefaultWalletTask;
import com.sylatix.task.ProvisionningTask;
import com.sylatix.task.TaskManager;
import com.sylatix.utils.ListFactory;
import com.sylatix.utils.Utils;
import com.sylatix.wallet.views.PassCodeView;
import com.sylatix.wallet.views.ServiceDescriptionView;
import com.sylatix.wallet.views.WalletErrorView;
import com.sylatix.wallet.views.WalletSettingsView;
import com.sylatix.wallet.views.WalletViewManager;

import java.util.List;


public abstract class WalletEngine {
	
	
	/* DEFAULT PERMISSIONS */
	public static final String PERMISSION = "com.sylatix.wallet.permission.REGISTER";
	
	
	/**
	 * Cached result of refreshApplicationList; null until getApplicationList first runs, and
	 * reloaded only while it stays null.
	 */
	List all_apps = null;
	/**
	 * Filled by buildApplicationLists; this list and masterpass_apps stay null until that method
	 * has run at least once.
	 */
	List paypass_apps = null;	
	String high_priority_app;
	List masterpass_apps;
	/**
	 * Process-wide engine that the passcode task reaches through getINSTANCE. It must be
	 * registered with setINSTANCE before performPassCodeCheck runs, because the task calls the
	 * engine through it rather than through this.
	 */
	static WalletEngine INSTANCE;
	
	
	
	/* ABSTRACT METHODS */
	public abstract List getCardlets() throws CardletNotFoundException;
	/**
	 * Subclasses return the full list of WalletEntry objects; getApplicationList caches the result
	 * and calls this only while the cache is null.
	 */
	public abstract List refreshApplicationList();		
	public abstract boolean performSecurityChecks();
	
	
	
	/* CONSTRUCTORS */
	public  WalletEngine() {
		super();
	}
	
	
	public static WalletEngine getINSTANCE() {
		return INSTANCE;
	}

	public static void setINSTANCE(WalletEngine engine) {
		WalletEngine.INSTANCE = engine;
	}

	/**
	 * Rebuilds both lists from scratch on each call, so entries never pile up across calls. An
	 * entry offering both intents lands in both lists, and one offering neither lands in none.
	 */
	public void buildApplicationLists(){

		masterpass_apps = ListFactory.getInstance().getList();
		paypass_apps = ListFactory.getInstance().getList();
		// getApplicationList fills all_apps if needed, which is why the loop below can read
		// all_apps directly.
		int appCount = getApplicationList().size();
		WalletEntry entry;
		for (int i=0; i < appCount; i++){	
			 entry = (WalletEntry) all_apps.get(i);
			
			 
			 // A missing intent shows up as IntentNotFoundException rather than null, so catching
			 // the exception is the normal "not supported" path.
			 try {
					if (entry.getPayActionIntent() != null){
                       paypass_apps.add(entry);
					}
				} catch (IntentNotFoundException e) {
					// doesn't support paypass
				}


				try {
					if (entry.getPOW3ScanIntent() != null){
						masterpass_apps.add(entry);
					}
				} catch (IntentNotFoundException e) {
					// doesn't support masterpass
				}
		}
	}
	
	
	
	public String getHigh_priority_app() {
		return high_priority_app;
	}


	public void setHigh_priority_app(String high_priority_app) {
		this.high_priority_app = high_priority_app;
	}


	public List getApplicationList() {
		if (all_apps == null){
			all_apps = refreshApplicationList();
		}
		return all_apps;
	}
	
	/*
		Obtain the list of applications that provide a PAY intent
	*/
	public List getPaypassApplications() {
		return paypass_apps;	
	}
	
	/*
		Obtain the list of applications that provide a POW3 scan intent
	*/
	public List getMasterpass_apps() {
			return masterpass_apps;	
	}




	/*
		Asks for the passcode if one is active, otherwise launches the application
	*/
	public void initializeApplication(){
		// With a passcode set, launching is deferred: the VERIFY_ON_START context makes
		// performPassCodeCheck call launchApplication once the entered code matches.
		if (WalletUserSettings.getInstance().getPassCodeActive()){
	        PasscodeManager.setContext(PasscodeManager.VERIFY_ON_START);
	        WalletViewManager.getWalletViewControllerInstance().displayPassCodeScreen();
		}
		else {
			launchApplication();
		}
	    
	}

	
	/*
		Displays the appropriate information on the error screen
	*/
	public void  initializeErrorView(WalletErrorView view){
		
		// A detected security error takes precedence over any task result and puts the view in
		// final mode instead of offering a retry.
		if (this.securityErrorDetected){
			view.updateErrorMessage(ResourcesManager.getInstance().getString(600), "");
			view.setFinalMode();
		}
		else{
		
			// Otherwise the message comes from the result of TaskManager's current provisioning
			// task, so a task must exist before this view is initialised.
			ProvisionningTask task = TaskManager.getCurrentTask();
			int errorId = task.getResult().getErrorID();
			String error = task.getResult().getErrorMessage();
		
		
			// Only error IDs 500, 401 and 600 update the view, and only 401 turns on retry mode;
			// any other ID leaves the view unchanged.
			switch (errorId){
		
				case(500):
					view.updateErrorMessage("Server Error", error);
				break;
		
				case(401):
					view.updateErrorMessage(ResourcesManager.getInstance().getString(400), 
											ResourcesManager.getInstance().getString(401));
					view.setRetryMode(true);
				break;
		
				case(600):
					ResourcesManager.getInstance().getString(400);
					view.updateErrorMessage("Secure Element Error",error);
				break;
		
			}
			
		}
		

	}
	
	public void updatePasscode(byte[] oldpasscode, byte[] newPaswcode){
		
	}
	
	/**
	 * Encrypts and stores the passcode.
	 */
	public void setPassCode(char[] password){
		PasscodeManager.getInstance().encryptPasswordAndStore(password);
	}
	
	
	/**
	 * Will compare the passcode provided with the stored one.
	 */
	public boolean checkPasscode(char[] password){
		return PasscodeManager.getInstance().verifyPassword(password);
	}
	
	
	/**
	 * Turns the active flag off only after a matching code; this method does not touch the stored
	 * passcode, and a wrong code changes nothing and returns false.
	 */
	public boolean disablePasscode(char[] password){
		if (checkPasscode(password)){
			WalletUserSettings.getInstance().setPassCodeActive(false);
			return true;
		}
		else return false;
	}
	
	
	/*
		Launches the home screen or other relevant screens
		depending on current status of the engine
	*/
	public void launchApplication(){
		
		// The lists are rebuilt before any screen is chosen, so every screen shown below sees
		// lists that match the current application list.
		buildApplicationLists();	
		// For the "cassis" TSM type, compared ignoring case, the screen depends on the
		// registration state. REGISTRATION_PENDING, and any state not listed, shows no screen at
		// all.
		if (TSMProperties.getInstance().getTSMType().equalsIgnoreCase("cassis")){
		    int state = NFCServicesRegistry.getRegistrationInfo().getRegistrationState();
		     
		    switch (state){
		    
		        case(RegistrationInfo.UNREGISTERED):
		        	
		        	WalletViewManager.getWalletViewControllerInstance().displayWelcomeScreen();
		        break;
		        
		        case (RegistrationInfo.REGISTRATION_PENDING):
		        break;
		        
		        case (RegistrationInfo.REGISTERED):
		        	// A registered user, like every user under the other TSM types below, gets the
		        	// home screen when MasterPass is enabled and the pay-app list otherwise.
		        	if (PropertiesManager.getInstance().isMasterPassEnabled()){
		        		 WalletViewManager.getWalletViewControllerInstance().displayHomeScreen();
		        	}
		        	else {
		        		WalletViewManager.getWalletViewControllerInstance().displayPaypassListScreen();
		        	}
		        break;
		        
		        case (RegistrationInfo.TS_ACCEPTED):
		            WalletViewManager.getWalletViewControllerInstance().displayRegistrationScreen();
		        break;
		        
		    }
		}
		else {
			 if (PropertiesManager.getInstance().isMasterPassEnabled()){
         		 WalletViewManager.getWalletViewControllerInstance().displayHomeScreen();
         	}
         	else {
         		WalletViewManager.getWalletViewControllerInstance().displayPaypassListScreen();
         	}
		}
		
	}
	
	


	/**
	 * Read by initializeErrorView to choose the security-error message; defaults to false.
	 */
	boolean securityErrorDetected ;
	
		
	
	
	/*
		Initializes the settings view to display a toggle as on or off
	*/
	public void initSettingsView(WalletSettingsView view){
		if (WalletUserSettings.getInstance().getPassCodeActive())
            view.setPassCodeActive();
        else
            view.setPassCodeInActive();
	}
	
	
	
	/*
	 * Toggles the passcode state
	 */
	public void togglePassCode(){
	    // The context chosen here decides what performPassCodeCheck does with the next code
	    // entered: an active passcode must be verified before it is disabled, and an inactive one
	    // is created.
	    if (WalletUserSettings.getInstance().getPassCodeActive())
            PasscodeManager.setContext(PasscodeManager.VERIFY_DISABLE);
        else
            PasscodeManager.setContext(PasscodeManager.CREATE);
	    WalletViewManager.getWalletViewControllerInstance().displayPassCodeScreen();

	}
	
	
	
	
	/*
	 * Outlines the lifecycle of passcode changes
	 * IMPORTANT : wipes the char array
	 */
	public void performPassCodeCheck(final char[] pass, final PassCodeView view){
		
	    // run records its outcome in state, and postExecute turns that state into a single view
	    // callback. If the context matches no case, state stays 0 and postExecute only hides the
	    // progress indicator.
	    DefaultWalletTask task = new DefaultWalletTask()
        {

            public static final int CREATED = 1;
            public static final int PASSWORD_DISABLED = 2;
            public static final int WRONG_PASSWORD = 3;
            public static final int VERIFIED_ON_START = 4;
            public static final int CHANGE_ASK_NEW = 5;
            public static final int CHANGED = 6;
            
            int state;
            
            @Override
            protected void run() {
                // Each branch calls the engine through getINSTANCE, so the registered engine does
                // the work, not necessarily this one.
                try {
                    int context = PasscodeManager.getContext();
                    switch (context) {
                    
                    // create a new passcode
                    case (PasscodeManager.CREATE):
                        WalletEngine.getINSTANCE().setPassCode(pass);
                        state = CREATED;
                        break;
                        
                    // verify the passcode on start
                    case (PasscodeManager.VERIFY_ON_START):
                        if (WalletEngine.getINSTANCE().checkPasscode(pass)){
                            state = VERIFIED_ON_START;
                        }
                        else {
                            state = WRONG_PASSWORD;
                        }
                        
                        break;
                        
                    // check passcode and disable it
                    case (PasscodeManager.VERIFY_DISABLE):
                        if (WalletEngine.getINSTANCE().disablePasscode(pass)){
                            state = PASSWORD_DISABLED;
                        }
                        else {
                            state = WRONG_PASSWORD;
                        }
                        break;
                    
                    //check passcode, if OK ask for new and proceed
                    
                    case (PasscodeManager.CHANGE):
                        if (WalletEngine.getINSTANCE().checkPasscode(pass)){
                            state = CHANGE_ASK_NEW;
                            // Switching to CHANGE_FINAL means the next code submitted is stored as
                            // the new passcode rather than checked again.
                            PasscodeManager.setContext(PasscodeManager.CHANGE_FINAL);
                        }
                        else {
                            state = WRONG_PASSWORD;
                        }
                        break;
                    // store the new passcode
                    case (PasscodeManager.CHANGE_FINAL):
                        WalletEngine.getINSTANCE().setPassCode(pass);
                        state = CHANGED;
                        break;
                    }
                }
                finally {
                    // The finally block wipes the caller's array even when a branch throws, so
                    // callers must not reuse pass after calling this method.
                    Utils.clearCharArray(pass);
                }
            }

            @Override
            protected void preExecute() {
                view.showProgress();
            }

            @Override
            protected void postExecute() {
                view.hideProgress();
                switch (state) {
                case (CHANGED) :
                    view.onPassCodeChanged();
                    break;
                
                case (CREATED) :
                    view.onPassCodeCreated();
                    break;
                    
                case (PASSWORD_DISABLED) :
                    view.onPassCodeDisabled();
                    break;
                
                case (WRONG_PASSWORD) :
                    view.onPassCodeError();
                    break;
                case (VERIFIED_ON_START) :
                    // A successful start-up check goes straight on to the normal launch instead of
                    // notifying the view.
                    WalletEngine.getINSTANCE().launchApplication();
                break;
                
                case (CHANGE_ASK_NEW) :
                    view.onAskNew();
                break;
                    
                }
                
            }};
            
        task.execute();
	}
	
	
	
	
	/*
		Displays the status of the entry matching the current service's AID
	*/
	public void initServiceDescriptionView(ServiceDescriptionView view){
	        // Looks through the cached list for the first entry whose AID equals the current
	        // service's AID, ignoring case. If nothing matches, the view is left untouched.
	        String aid = NFCServiceManager.getCurrentService().getAID();
			
			int ent_count = getApplicationList().size();
			
			for (int i=0;i<ent_count;i++){
				 WalletEntry ent = (WalletEntry) getApplicationList().get(i);   
				 if (ent.getAID().equalsIgnoreCase(aid)){
				    view.setServiceStatus(ent);	
				    return;
				 }
			}

		
	}

	
	
	
	
}
