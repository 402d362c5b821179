package com.lorridor.core.items;

import com.lorridor.core.UtilsXML;

import org.jdom.Element;

/**
 * <p>Title: CpuPeripheralFeatureCondGroupItem</p >
 * <p>Description: Item grouping for cpu Peripheral features</p >
 */
public class CpuPeripheralFeatureCondGroupItem extends GroupItem {
	/**
	 *
	 */
	public CpuPeripheralFeatureCondGroupItem() {
		// The flags are cleared after super() so this condition group stores no value or enum
		// symbol into the item state.
		super();
		// no storing to state symbol - basic storing should not be done in
									// condition groups
		enumSymbValIntoState = false;
		enumIndexInsteadValue = false;
		storeValueIntoState = false;
	}

	/** peripheral features list */
	public String[] peripheralFeatures = new String[0];
	/** Peripheral Contains Feature flag */
	boolean containsFeature = true;
	/** Peripheral CPU flag - values of features will be taken from the CPU and not from selected peripherals */
	boolean prphCPU = false;

	/*
	 * (non-Javadoc)
	 * @see com.lorridor.core.items.GroupItem#loadItem(org.jdom.Element, int)
	 */
	@Override
	public void loadItem(Element elementItem, int depth) {
		super.loadItem(elementItem, depth);
		// Only the exact text "true" sets either flag. A missing element makes containsFeature
		// false, so its field default of true holds only until loadItem runs.
		containsFeature = "true".equals(elementItem.getChildText(CommonStrings.ITEM_CPU_PERIPH_FEATURE_CONTAIN));
		prphCPU = "true".equals(elementItem.getChildText(CommonStrings.ITEM_CPU_PERIPH_FEATURE_PRPH_CPU));
		peripheralFeatures = UtilsXML.loadArray(elementItem, CommonStrings.ITEM_CPU_PERIPH_FEATURE);

		// check for null
		if (peripheralFeatures == null) {
			// After loadItem the array is never null, so saveItem can pass it on directly.
			peripheralFeatures = new String[0];
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.lorridor.core.items.GroupItem#saveItem(org.jdom.Element)
	 */
	@Override
	public void saveItem(Element elementItem) {
		super.saveItem(elementItem);
		UtilsXML.writeElement(elementItem, CommonStrings.ITEM_CPU_PERIPH_FEATURE_CONTAIN, Boolean.valueOf(containsFeature));
		UtilsXML.writeElement(elementItem, CommonStrings.ITEM_CPU_PERIPH_FEATURE_PRPH_CPU, Boolean.valueOf(prphCPU));
		// Unlike the flags in CpuCondGroupItem, the feature array is written even when it is
		// empty.
		UtilsXML.writeArray(elementItem, CommonStrings.ITEM_CPU_PERIPH_FEATURE, peripheralFeatures);
	}

	/*
	 * (non-Javadoc)
	 * @see com.lorridor.core.items.GroupItem#isChildrenEnabled()
	 */
	@Override
	public boolean isChildrenEnabled()
	{
		boolean enabled;
		// Children are enabled only when the superclass enables them and getIndex() is 0 or less.
		if (super.isChildrenEnabled()
			&& getIndex() <= 0)
		{
			enabled = true;

		}
		else
		{
			enabled = false;
		}
		return enabled;
	}

}
