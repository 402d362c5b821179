/*
 * Static helpers that turn a JDOM element tree into CPU resource collections.
 */
package com.lorridor.ui.targetcpu.test;

import com.lorridor.core.db.CpuPin;
import com.lorridor.core.db.ICPUPeripheral;
import com.lorridor.core.db.ICpuPin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class CpuResources {
	
	public static Collection<ICPUPeripheral> loadPeripherals(Element rootElement) {
		Collection<ICPUPeripheral> items = null;
		
		return items;
	}

	/**
	 * Makes one CpuPin for each direct child of rootElement, in document order, and fills it with
	 * that pin's own load. Child names are not checked, and an element without children gives an
	 * empty list.
	 */
	public static Collection<ICpuPin> loadPins(Element rootElement) {
		ArrayList<ICpuPin> items = new ArrayList<ICpuPin>();
		List<Element> elementChildren = rootElement.getChildren();
		
		for (Iterator<Element> e=elementChildren.iterator(); e.hasNext();) {
			Element elementItem = e.next();
			ICpuPin pin = new CpuPin();
			pin.load(elementItem);
			items.add(pin);
		}
		
		return items;
	}

}
