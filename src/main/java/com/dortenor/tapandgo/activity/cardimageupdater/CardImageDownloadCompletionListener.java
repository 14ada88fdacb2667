/*
 * Callbacks that receive a card image download's final success or failure.
 */
package com.dortenor.tapandgo.activity.cardimageupdater;

public interface CardImageDownloadCompletionListener {
    public void onDownloadCompletion();
    public void onDownloadFailure(String errorMessage);
}
