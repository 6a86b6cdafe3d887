package com.bramemex.auz.newrse;

/**
 * Common interface of the AUZ subsystems: all of a connection share one AUZSystem.
 * 
 * @see AUZSystemManager#sharesSystem(com.ibm.etools.systems.subsystems.SubSystem)
 */
public interface IAUZSubSystem {
}
