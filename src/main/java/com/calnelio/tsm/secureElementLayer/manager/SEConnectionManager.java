package com.calnelio.tsm.secureElementLayer.manager;

import android.content.Context;

import com.calnelio.tsm.secureElementLayer.protocol.ISEServiceListener;
import com.calnelio.tsm.secureElementLayer.protocol.SEConfiguration;
import com.calnelio.tsm.secureElementLayer.protocol.SEException;
import com.calnelio.tsm.secureElementLayer.protocol.SEHardwareAbsentException;

import java.util.HashMap;
import java.util.Map;

import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;

/**
 * Binds the Open Mobile API service and keeps the secure element connections opened on it, each
 * under an id that SEConnector.getSESession takes as terminal id.
 */
public class SEConnectionManager {

    private static SEConnectionManager instance;

    private SEService seService;
    private final Map<String, Reader> connections = new HashMap<String, Reader>();
    private int connectionCount = 0;
    private int bindingCount = 0;

    private SEConnectionManager() {
    }

    public static synchronized SEConnectionManager getInstance() {
        if (instance == null) {
            instance = new SEConnectionManager();
        }
        return instance;
    }

    /**
     * Binds the service again (a previous binding is released) and tells the listener the
     * readers found once it is connected.
     *
     * @throws SEHardwareAbsentException when the device has no secure element service.
     */
    public synchronized void requestService(Context context, final ISEServiceListener listener) throws SEException {
        if (context == null || listener == null) {
            throw new SEException("A context and a listener are needed to bind the secure element service");
        }
        releaseService();
        final int binding = bindingCount;
        try {
            seService = new SEService(context, new SEService.CallBack() {
                @Override
                public void serviceConnected(SEService service) {
                    // Set here too, as a service may call back before its constructor returns.
                    synchronized (SEConnectionManager.this) {
                        if (binding != bindingCount) {
                            return;
                        }
                        seService = service;
                    }
                    listener.notifyServiceReady(readerIds(service));
                }
            });
        } catch (LinkageError e) {
            // Devices without the Open Mobile API lack its classes.
            throw new SEHardwareAbsentException("No secure element service on this device", e);
        } catch (RuntimeException e) {
            throw new SEException("The secure element service cannot be bound", e);
        }
    }

    private static int[] readerIds(SEService service) {
        if (service == null || !service.isConnected()) {
            return new int[0];
        }
        Reader[] readers = service.getReaders();
        int[] ids = new int[readers == null ? 0 : readers.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i;
        }
        return ids;
    }

    /**
     * Opens a connection to the configured reader (the first one when no name is given).
     *
     * @return its id, or null when the service is not connected or the reader is missing.
     */
    public synchronized String addSEConnection(SEConfiguration configuration) {
        if (seService == null || !seService.isConnected()) {
            return null;
        }
        Reader[] readers = seService.getReaders();
        if (readers == null) {
            return null;
        }
        String name = configuration != null ? configuration.getReaderName() : null;
        for (Reader reader : readers) {
            if (name == null || name.equals(reader.getName())) {
                connectionCount++;
                String id = "SE" + connectionCount;
                connections.put(id, reader);
                return id;
            }
        }
        return null;
    }

    synchronized Reader getReader(String id) {
        return connections.get(id);
    }

    /**
     * Drops every connection and unbinds the service.
     */
    public synchronized void releaseService() {
        connections.clear();
        bindingCount++;
        if (seService != null) {
            seService.shutdown();
            seService = null;
        }
    }
}
