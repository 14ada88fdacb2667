package com.welrotec.mbw.richclient.utils;

/**
 * Allows sharing data with multiple objects.
 * 
 * This interface allows a class to publish changes to its data to other objects. This class represents an observable
 * object, or the "subject" in the publish/subscribe paradigm. It can be sub-classed to represent an object that the
 * application wants to have observed. An observable object can have one or more observers. An observer of an
 * observable object receives update notifications of the object in any order.
 * 
 */
public interface Observable {

    /**
     * Adds the specified observer to this observable. If this observable is already observed by the specified
     * observer, this method has no effect.
     * 
     * @param observer the observer to be added to this observable. Cannot be null
     * 
     * @throws NullPointerException if the parameter observer is null
     */
    void addObserver(Observer observer) throws NullPointerException;

    /**
     * Clears the changed flag for this observable. After calling clearChanged(), hasChanged() will return false.
     */
    void clearChanged();

    /**
     * Returns the number of observers registered to this observable.
     * 
     * @return the number of observers registered to this observable
     */
    int countObservers();

    /**
     * Removes the specified observer from the list of observers. Passing null won't do anything.
     * 
     * @param observer the observer to remove
     */
    void deleteObserver(Observer observer);

    /**
     * Removes all observers from the list of observers.
     */
    void deleteObservers();

    /**
     * Returns the changed flag for this observable.
     * 
     * @return true when the changed flag for this observable is set, false otherwise
     */
    boolean hasChanged();

    /**
     * If observable has changed (setChanged() was called since the last notification, or since the observable was
     * created), call update() for all registered observers, with no arguments, clear the changed flag and return.
     */
    void notifyObservers();

    /**
     * If observable has changed (setChanged() was called since the last notification, or since the observable was
     * created), call update() for all registered observers, with arg as an argument, clear the changed flag and
     * return.
     * 
     * @param arg The argument to the update method for the observer
     */
    void notifyObservers(Object arg);

    /**
     * Sets the changed flag for this observable. After calling setChanged(), hasChanged() will return true.
     */
    void setChanged();

}
