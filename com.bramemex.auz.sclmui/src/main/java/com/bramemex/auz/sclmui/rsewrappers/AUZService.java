package com.bramemex.auz.sclmui.rsewrappers;

import org.eclipse.rse.services.IService;

/**
 * The service of the SCLM subsystem when its configuration finds no other: the subsystem's work
 * goes through the AUZ session, not through an RSE service.
 */
public class AUZService implements IService {
}
