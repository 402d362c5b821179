/*
 * One peripheral entry: a settable id and a single PexInitComponent child.
 */
package com.lorridor.core.cpumodel.emf.propertymodel;

import org.eclipse.emf.ecore.EObject;

public interface IPeripheralType extends EObject {
	IPexInitComponentType getPexInitComponent();
	void setPexInitComponent(IPexInitComponentType value);

	String getId();
	void setId(String value);
}
