/*
 * Declares an EMF object with a string id, a list of Package entries and a pin count typed as
 * NumberFormat.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import com.lorridor.core.cpumodel.peripheralsmodel.NumberFormat;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface IPartNumberType extends EObject {
    EList<Package> getPackage();

    String getId();

    void setId(String value);

    NumberFormat getPins();

    void setPins(NumberFormat value);

}
