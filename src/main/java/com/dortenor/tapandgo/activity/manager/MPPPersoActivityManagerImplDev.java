/*
 * Implements the personalisation steps as thin wrappers over the TSM agent library. The SE
 * configuration feeds addSEConnection, whose returned ID feeds getProvisioningConfig. That
 * configuration, with the notification listeners, builds the Agent that launchPerso starts for the
 * IMSI-based user ID.
 */
package com.dortenor.tapandgo.activity.manager;

import android.content.Context;

import com.calnelio.tsm.agentlibrary.notification.Notification;
import com.calnelio.tsm.agentlibrary.notification.UserNotification;
import com.calnelio.tsm.agentlibrary.proxy.Agent;
import com.calnelio.tsm.agentlibrary.proxy.Configuration;
import com.calnelio.tsm.agentlibrary.proxy.MMIInfo;
import com.calnelio.tsm.secureElementLayer.manager.SEConnectionManager;
import com.calnelio.tsm.secureElementLayer.protocol.SEConfiguration;
import com.dortenor.tapandgo.utilities.CommonUtilities;
import com.dortenor.tapandgo.utilities.UrlConstants;

import javax.inject.Inject;

public class MPPPersoActivityManagerImplDev extends AbstractActivityManagerImpl implements MPPPersoActivityManager {

    @Inject
    public MPPPersoActivityManagerImplDev(Context context) {
        super(context);
    }

    /**
     * The SIM, which is the first reader.
     */
    @Override
    public SEConfiguration getSEConfiguration() {
        return new SEConfiguration(null);
    }

    @Override
    public String addSEConnection(SEConnectionManager seConnectionManager, SEConfiguration seConfiguration) {
        // The returned string is the connection ID that getProvisioningConfig expects.
        return seConnectionManager.addSEConnection(seConfiguration);
    }

    @Override
    public Configuration getProvisioningConfig(String seConnectionId) {
        // The proxy server URL and the MMI app ID and version all come from UrlConstants; the
        // third constructor argument is left null.
        return new Configuration(seConnectionId, UrlConstants.TSM_PROVISION_PROXY_SERVER_PERSO_URL, null,
                new MMIInfo(UrlConstants.TSM_PROVISION_PROXY_MMI_APP_ID, UrlConstants.TSM_PROVISION_PROXY_MMI_APP_VERSION));
    }

    @Override
    public Agent getProvisioningAgent(Configuration configuration, Notification notification, UserNotification userNotification) {
        return new Agent(configuration, notification, userNotification);
    }

    /**
     * The SIM's IMSI, which identifies a virtual card everywhere else too.
     */
    @Override
    public String getTSMUserId() {
        return CommonUtilities.getIMSI(context);
    }

    @Override
    public boolean launchPerso(Agent agent, String tsmUserId, long timeout) {
        // A null agent yields false instead of throwing, so a failed agent creation reads the same
        // as a failed launch.
        return agent != null && agent.launch(tsmUserId, timeout);
    }
}
