package com.calnelio.tsm.agentlibrary.notification;

/**
 * Told what the server asks to show the user.
 */
public interface UserNotification {

    void notifyUserInfo(UserInfo userInfo);
}
