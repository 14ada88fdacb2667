package com.sylatix.impl.android.wallet;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.sylatix.impl.service.InitializationService;
import com.sylatix.impl.service.InitializationServiceFactory;
import com.sylatix.utils.Utils;
import com.sylatix.wallet.WalletIntentData;

import java.util.Iterator;
import java.util.List;

public abstract class WalletContentProvider extends ContentProvider implements InitializationService.Callback {

	public static final byte TYPE_CLD = 1;
	public static final byte TYPE_URL = 2;
	public static final byte TYPE_RAW = 3;
	
	public static final String WALLET_COLUMNS[] = { "name", "version", "type", "AID", "vendor", "CLD", "intents", "status"};
	
	volatile Boolean simReady = false;
	
	@Override
	public boolean onCreate() {

		initializeModules(getContext());

		InitializationServiceFactory.getService().connect(getContext(), this);

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,	String[] selectionArgs, String sortOrder) {

		while(simReady == Boolean.FALSE) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException ignored) { }
		}
		
		MatrixCursor mc = new MatrixCursor(WALLET_COLUMNS);

		//On va passer les infos des intents par une ligne
		//intents: [type],[label],[actionName]|[type],[label],[actionName]|... séparés par un |
		StringBuilder intentString = new StringBuilder();

		Iterator<WalletIntentData> it = getIntents().iterator();
		while(it.hasNext()) {

			WalletIntentData intent = it.next();
			
			intentString.append(intent.getType());
			intentString.append(","+intent.getLabel());
			intentString.append(","+intent.getActionName());

			if(it.hasNext()) {
				intentString.append("|");
			}
		}
		
		mc.addRow(new Object[] {
			getApplicationName(),
			getVersion(),
			getFamily(),
			getAID(),
			getVendorName(),
			Utils.getAsHexString(getCardDetails()),
			intentString.toString(),
			getStatus()
		});
		
		return mc;
	}

	/**
	 * Retourne le nom de l'application
	 * @return le nom de l'application
	 */
	public abstract String getApplicationName();

	/**
	 * Retourne la version de l'application
	 * @return la version
	 */
	public abstract String getVersion();

	/**
	 * Retourne le nom du fournisseur de l'application
	 * @return Le fournisseur
	 */
	public abstract String getVendorName();

	/**
	 * Retourne le status de la carte pour le wallet
	 * @return le status de la carte pour le wallet
	 */
	public abstract String getStatus();

	/**
	 * Retourne les détails de la carte
	 * @return les détails de la carte
	 */
	public abstract byte[] getCardDetails() ;

	/**
	 * Retourne la famille de la carte
	 * @return la famille de la carte
	 */
	public abstract byte getFamily();

	/**
	 * Retourne des informations supplémentaires sous forme de données brute
	 * @return des informations supplémentaires sous forme de données brute
	 */
	public abstract String getExtraInfos();

	/**
	 * Retourne la liste des intents de la carte
	 * @return La liste des intents de la carte
	 */
	public abstract List<WalletIntentData> getIntents();

	/**
	 * Retourne l'ID de l'application
	 * @return L'ID de l'application
	 */
	public abstract String getAID();

	protected abstract void initializeModules(Context context);

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	
	@Override
	public String getType(Uri uri) {
		//TODO String en dure.
		return "ms";
	}

	@Override
	public void onServiceConnected(InitializationService service) {
		simReady = true;
	}

	@Override
	public void onConnectionFailure(InitializationService service, Exception exception) {
		exception.printStackTrace();
		//Il y a eu une cata
		simReady = true;
	}
	
	

}
