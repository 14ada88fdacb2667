/*
 * Holds one process-wide factory that creates the prepaid engine; getFactory returns null until
 * setFactory has run.
 */
package com.sylatix.prepaid;

public abstract class PrepaidEngineFactory {
  static PrepaidEngineFactory INSTANCE;

  public static void setFactory(PrepaidEngineFactory factory) {
    INSTANCE = factory;
  }

  public static PrepaidEngineFactory getFactory() {
    return INSTANCE;
  }

  public abstract PrepaidEngine getPPSEngine();

  
}
