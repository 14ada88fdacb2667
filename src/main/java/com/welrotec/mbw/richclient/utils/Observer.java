package com.welrotec.mbw.richclient.utils;

/**
 * A class can implement the Observer interface when it wants to be informed of changes in observable objects.
 * 
 */

// CHECKSTYLE:OFF Interface Type
public interface Observer {

    /**
     * Called by the observed object on each of its registered observers whenever the observed object is changed. An
     * application calls an {@code Observable}'s {@code notifyObservers} method to have all the object's observers
     * notified of the change.
     * 
     * @param observable the observable object that sent the update notification
     * @param data the arguments passed to the {@code notifyObservers} method, or {@code null}
     */
    void update(Observable observable, Object data);

}
