/*
 * Declares reading the T&C, PIC and club document links and versions, and recording what the user
 * accepted.
 */
package com.dortenor.tapandgo.activity.manager;

public interface TNCActivityManager {

    String getTNCUrl();

    String getPICUrl();

    String getTheClubUrl();

    String getTNCVersion();

    String getPICVersion();

    void setTNCAccepted(boolean accepted);

    void setTNCAcceptedVersion(String version);

    void setPICAcceptedVersion(String version);
}
