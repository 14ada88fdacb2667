/*
 * Declares one method that records the introduction as shown.
 */
package com.dortenor.tapandgo.activity.manager;

public interface IntroductionActivityManager {

    void setIntroShown();
}
