/*
 * Steps for personalising the SIM payment applet through the TSM agent library, meant to run in
 * order. Build the secure element configuration and register it to get a connection ID. Build the
 * provisioning configuration from that ID and create the agent with the notification listeners.
 * Get the TSM user ID, then launch with a timeout.
 */
package com.dortenor.tapandgo.activity.manager;

import com.calnelio.tsm.agentlibrary.notification.Notification;
import com.calnelio.tsm.agentlibrary.notification.UserNotification;
import com.calnelio.tsm.agentlibrary.proxy.Agent;
import com.calnelio.tsm.agentlibrary.proxy.Configuration;
import com.calnelio.tsm.secureElementLayer.manager.SEConnectionManager;
import com.calnelio.tsm.secureElementLayer.protocol.SEConfiguration;

/**
 * Personalises the payment applet on the SIM through the TSM server.
 */
public interface MPPPersoActivityManager {

    SEConfiguration getSEConfiguration();

    String addSEConnection(SEConnectionManager seConnectionManager, SEConfiguration seConfiguration);

    Configuration getProvisioningConfig(String seConnectionId);

    Agent getProvisioningAgent(Configuration configuration, Notification notification, UserNotification userNotification);

    String getTSMUserId();

    boolean launchPerso(Agent agent, String tsmUserId, long timeout);
}
