/*
 * Holds one CPU peripheral's identity, its allocation state and its sub-devices, all filled in
 * through setters and read back through getters. Allocation is kept as three separate arrays
 * (beans, signal names, item symbols), but isAllocated and getImage look only at the beans.
 * Sub-peripherals are stored with a parallel array of names, and getPeripheralPins picks out the
 * ones that are pins. Routing colors are checked when set, so the field never holds a mix of null
 * and non-null entries.
 */
package com.lorridor.core.db;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanManager;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.SharedPEImages;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Vector;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;

public class CPUPeripheral implements ICPUPeripheral {
	private String	id;
	private String	name;
	private String	hint;

	private Bean[]	beans;

	private IPEProject project;

	private String[] subPeripheralNames;

	private String[] signals;

	private String[] itemSymbols;

	private ICPUDeviceAllocable[] subPeripherals;

	private String[] availableBeans;

	private RGB[]	routingColors;

	private int category;

	private boolean			visibleOnPackage = true; // visible by default


	public String getHint() {
		return hint;
	}

	public String getExtendedHint() {
		return getHint();
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Bean[] allocatedByBeans() {
		return beans;
	}

	/**
	 * Only beans count here: a peripheral with signals or items but a null or empty bean array
	 * reports false.
	 */
	public boolean isAllocated() {
		if(beans!=null && beans.length>0)
		return true;
		else
			return false;
	}

	public String[] allocatedBySignals() {
		return signals;
	}

	public void setBeansAllocation(Bean[] beans) {
		this.beans = beans;
	}

	public void setSignalsAllocation(String[] signals) {
		this.signals = signals;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * Needs both a project and a bean array. No beans gives null, exactly one gives that bean's
	 * image looked up by its header, and two or more give the shared "more.gif" icon.
	 */
	public Image getImage() {
		if(project!=null && beans!=null)
		switch(beans.length){
			case 0:
				return null;
			case 1:
				return BeanManager.getDefault().getBeanImage(beans[0].header);
			default:
				return SharedPEImages.getPEImage("more.gif");
		}
		return null;
	}

	public IPEProject getProject() {
		return project;
	}

	public void setProject(IPEProject project) {
		this.project = project;
	}

	public void setSubPeripheralNames(String[] subPeripheralNames) {
	  this.subPeripheralNames = subPeripheralNames;
  }

	public void setSubPeripherals(ICPUDeviceAllocable[] peripherals) {
	  this.subPeripherals = peripherals;
  }

	public String[] getSubPeripheralNames() {
	  return subPeripheralNames;
  }

	public ICPUDeviceAllocable[] getSubPeripherals() {
	  return subPeripherals;
  }

	/**
	 * Returns null, not an empty collection, when no sub-peripherals were set. Otherwise it builds
	 * a new Vector holding only the entries that implement ICpuPin and skips null entries; for
	 * example, [pin, null, timer] yields [pin].
	 */
	public Collection<ICpuPin> getPeripheralPins() {
		if(subPeripherals == null) return null;
		Vector<ICpuPin> subPins = new Vector<ICpuPin>();
		for(int i=0; i<subPeripherals.length; i += 1){
			if(subPeripherals[i] !=null && subPeripherals[i] instanceof ICpuPin)
			  subPins.add((ICpuPin)subPeripherals[i]);
		}
		return subPins;
	}

	public String[] getAvailableBeans() {
	  return availableBeans;
  }

	public void setAvailableBeans(String[] availableBeans) {
	  this.availableBeans = availableBeans;
  }

	public String toString() {
		return MessageFormat.format("Name: {0}, Sub devices: {1}", getName(), subPeripheralNames);
	}

	/**
	 * An empty array is reported as null, so callers can treat "no colors" with a single null
	 * check.
	 */
	public RGB[] getPinSigRoutingColors() {
		if(routingColors != null && routingColors.length ==0 )
			return null;
		else
			return routingColors;
	}

	/**
	 * The argument is stored before it is checked. All-null entries collapse to null: [null, null]
	 * becomes null, and so does an empty array, since 0 nulls equals length 0. A mix such as [red,
	 * null] throws, and the mixed array has already been assigned by then.
	 */
	public void setPinSigRoutingColors(RGB[] routingColors) {
		this.routingColors = routingColors;
		if(this.routingColors != null){
			int isNullCntr = 0;
			for (int i = 0; i < this.routingColors.length; i++) {
				if (this.routingColors[i] == null)
					isNullCntr++;
			}
			if (isNullCntr == this.routingColors.length)
				this.routingColors = null;
			else
				if (isNullCntr > 0)
					throw new IllegalArgumentException(
							"routing colors contain mix of null and not null values");
		}else
			return;
	  
  }

	public String[] allocatedByItems() {
	  return itemSymbols;
  }

	public void setItemsAllocation(String[] itemSymbols) {
		this.itemSymbols = itemSymbols;
  }

	public int getCategory() {
	  return category;
  }

	public void setCategory(int category) {
	  this.category = category;
  }

	public boolean isVisibleOnPackage() {
	  return visibleOnPackage;
  }
	
	public void setVisibleOnPackage(boolean visibleOnPackage) {
	  this.visibleOnPackage = visibleOnPackage;
  }

}
