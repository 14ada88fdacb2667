package com.sylatix.prepaid;

/**
 * The engine of a prepaid card service, made by the PrepaidEngineFactory.
 */
public interface PrepaidEngine {
}
