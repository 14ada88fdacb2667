/*
 * Records that the user has seen the tutorial.
 */
package com.dortenor.tapandgo.activity.manager;

public interface TutorialActivityManager {

    void setTutorialRead();
}
