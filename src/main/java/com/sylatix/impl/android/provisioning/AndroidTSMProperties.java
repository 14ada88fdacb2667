package com.sylatix.impl.android.provisioning;

import android.content.Context;
import android.content.res.Resources;

import com.sylatix.provisioning.TSMProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The Class AndroidTSMProperties.
 */
public class AndroidTSMProperties extends TSMProperties {

    /**
     * The properties.
     */
    Properties properties;

    /**
     * Instantiates a new android tsm properties.
     *
     * @param applicationContext the application context
     * @param propertiesResId    the raw resource holding the properties
     */
    public AndroidTSMProperties(Context applicationContext, int propertiesResId) {

        Resources resources = applicationContext.getResources();

        // The resource is read once here; the getters below only look up the loaded map.
        this.properties = new Properties();
        try (InputStream propertyResourceStream = resources.openRawResource(propertiesResId)) {
            properties.load(propertyResourceStream);
        } catch (IOException e) {
            // A read failure leaves the Properties empty, so every getter then returns null
            // instead of throwing.
            e.printStackTrace();
        }
    }

    /*
    (non-Javadoc)
    @see com.sylatix.provisioning.TSMProperties#getBaseURL()
    */
    @Override
    public String getBaseURL() {

        // Each getter returns null when its key is missing from the resource; no defaults are
        // applied.
        return properties.getProperty("base_url");
    }

    /*
    (non-Javadoc)
    @see com.sylatix.provisioning.TSMProperties#getTSMHost()
    */
    @Override
    public String getTSMHost() {

        return properties.getProperty("tsm_host");
    }

    /*
    (non-Javadoc)
    @see com.sylatix.provisioning.TSMProperties#getHost()
    */
    @Override
    public String getHost() {

        return properties.getProperty("host");
    }

    /*
    (non-Javadoc)
    @see com.sylatix.provisioning.TSMProperties#getCM_AID()
    */
    @Override
    public String getCM_AID() {

        return properties.getProperty("cm_aid");
    }

    /*
    (non-Javadoc)
    @see com.sylatix.provisioning.TSMProperties#getTSMType()
    */
    @Override
    public String getTSMType() {

        return properties.getProperty("tsm_type");
    }

    /*
    (non-Javadoc)
    @see com.sylatix.provisioning.TSMProperties#getProgramProfile()
    */
    @Override
    public String getProgramProfile() {

        return properties.getProperty("program_profile");
    }
}
