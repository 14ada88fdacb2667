// Stand-in for the SIMalliance Open Mobile API SEService (a device: the phone's secure element service); one reader, the SIM.
package org.simalliance.openmobileapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Connects to the phone's secure elements. The listener is told on the main thread once the
 * service is connected, as the system service would do after binding.
 */
public class SEService {

	public interface CallBack {
		void serviceConnected(SEService service);
	}

	private final Reader[] readers;
	private boolean connected;

	public SEService(Context context, final CallBack listener) {
		readers = new Reader[] { new Reader(this, UiccCard.READER_NAME, UiccCard.getInstance()) };
		connected = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.serviceConnected(SEService.this);
				}
			}
		});
	}

	public boolean isConnected() {
		return connected;
	}

	public Reader[] getReaders() {
		if (!connected) {
			throw new IllegalStateException("service not connected");
		}
		return readers;
	}

	/**
	 * Closes every session of every reader and disconnects the service.
	 */
	public void shutdown() {
		for (Reader reader : readers) {
			reader.closeSessions();
		}
		connected = false;
	}
}
