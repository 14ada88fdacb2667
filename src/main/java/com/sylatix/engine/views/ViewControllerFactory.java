package com.sylatix.engine.views;

/**
 * Abstract class that defines the interface for the view controller factory. The implementation of this class is user dependent i.e. android, ecash, on-device, etc. The
 * purpose of this class is to encapsulate the creation of the view based on the user case
 * 
 * 
 */
public abstract class ViewControllerFactory {

    /**
     * One factory per process. setInstance replaces it, and passing null makes getInstance throw
     * again.
     */
    private static ViewControllerFactory aInstance;

    /**
     * Returns the registered ViewControllerFactory implementation.
     * 
     * @return ViewControllerFactory
     */
    public static ViewControllerFactory getInstance() {
        // Throws instead of returning null, so callers' null checks on the result never trigger.
        if (aInstance == null)
            throw new RuntimeException("Should initialize ViewControllerFactory"); //$NON-NLS-1$
        return aInstance;
    }
    
    public static void setInstance(ViewControllerFactory aFactory){
        aInstance = aFactory;
    }

    /**
     * Create a ViewController.
     * 
     * @return view controller
     */
    public abstract ViewController getViewController();

}
