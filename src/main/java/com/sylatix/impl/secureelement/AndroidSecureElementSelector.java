/*
 * Builds the list of secure element controllers from the readers an OMAPI SEService reports, and
 * shuts that service down on request. The SEControllers list inherited from the base selector is
 * filled only once: the first call wraps each reader in an AndroidSecureElementControler and adds
 * it there, while the returned list holds the raw Reader objects.
 */
package com.sylatix.impl.secureelement;

import com.sylatix.secureelement.CardException;
import com.sylatix.secureelement.CardletNotFoundException;
import com.sylatix.secureelement.CardletSecurityException;
import com.sylatix.secureelement.SecureElementSelector;
import com.sylatix.utils.logs.Logger;
import com.sylatix.utils.logs.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

import org.simalliance.openmobileapi.Reader;
import org.simalliance.openmobileapi.SEService;

/**
 * Class to retrieve all Secure Element available
 *
 */
public class AndroidSecureElementSelector extends SecureElementSelector{

    Logger logger = LoggerFactory.getInstance().getLogger(this);
    SEService service;


    /**
     * @param service
     */
    public AndroidSecureElementSelector(SEService service) {
        super();
        this.service=service;
    }

    /**
     * Get List of available Secure Elements
     * @return list of secure elements
     * @throws com.sylatix.secureelement.CardException an error ocurred
     */
    public List getSecureElementControllerList() throws CardException,CardletNotFoundException,CardletSecurityException {
        List ceList = new ArrayList();
        // Once SEControllers holds any entry, later calls skip the scan and return an empty list;
        // with two readers, the first call returns both readers and adds two controllers.
        if (SEControllers.size() == 0) {
            logger.d( "AndroidSecureElementSelector SEService = " + service);
            logger.d( "AndroidSecureElementSelector SEService.isConnected() = " + service.isConnected());
            Reader[] readers = service.getReaders();
            for (int i = 0; i < readers.length; i++) {
                ceList.add(readers[i]);
                AndroidSecureElementControler wrapper = new AndroidSecureElementControler(readers[i]);
                SEControllers.add(wrapper);
            }
        }
        return ceList;
    }

    /**
     * return the simalliance Smartcard service client
     * @return the mSmartcardClient
     */
    public SEService getmSmartcardClient() {
        return service;
    }

    @Override
    public void shutDown()  {
        // shutdown is only asked of a connected service.
        if (service.isConnected()) {
            service.shutdown();
        }

    }
}
