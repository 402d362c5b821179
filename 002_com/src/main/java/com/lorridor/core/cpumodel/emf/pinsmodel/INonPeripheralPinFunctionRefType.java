/*
 * Declares an EMF object holding a single readable and writable string id.
 */
package com.lorridor.core.cpumodel.emf.pinsmodel;

import org.eclipse.emf.ecore.EObject;

public interface INonPeripheralPinFunctionRefType extends EObject {
    String getId();

    void setId(String value);
}
