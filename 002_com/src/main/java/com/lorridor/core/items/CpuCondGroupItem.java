package com.lorridor.core.items;

import com.lorridor.core.UtilsXML;

import org.jdom.Element;

/**
 * <p>Title: CpuCondGroupItem</p >
 * <p>Description: Item grouping for cpus</p >
 */
public class CpuCondGroupItem extends GroupItem {
	/**
	 *
	 */
	public CpuCondGroupItem() {
		// The three flags below are cleared after the superclass constructor has run, so they
		// override whatever defaults it set. The group then stores nothing of its own into the
		// item state.
		super();
		// no storing to state symbol - basic storing should not be done in
									// condition groups
		enumSymbValIntoState = false;
		enumIndexInsteadValue = false;
		storeValueIntoState = false;
	}

	/** disable settings for selected peripherals */
	boolean disableSelectedCpus = false;
	/** families list */
	public String[] families = new String[0];
	/** Sub families list */
	public String[] subFamilies = new String[0];
	/** CPU variants */
	public String[] variants = new String[0];
	/** peripheral features list */
	public String[] peripheralFeatures = new String[0];

	/*
	 * (non-Javadoc)
	 * @see com.lorridor.core.items.GroupItem#loadItem(org.jdom.Element, int)
	 */
	@Override
	public void loadItem(Element elementItem, int depth) {
		// The superclass loads first. The fields read below come from child elements of the same
		// XML element.
		super.loadItem(elementItem, depth);
		// read the 'DisableSelectedCpus'
		disableSelectedCpus = CommonStrings.TRUE.equals(elementItem.getChildText(CommonStrings.ITEM_CPU_COND_DISABLED_SEL_CPUS));
		// Both the flag above and these arrays come from optional elements. The flag is true only
		// when the text is exactly "true"; a missing element gives null and so false.
		families = UtilsXML.loadArray(elementItem, CommonStrings.ITEM_CPU_COND_FAMILIES);
		subFamilies = UtilsXML.loadArray(elementItem, CommonStrings.ITEM_CPU_COND_SUB_FAMILIES);
		variants = UtilsXML.loadArray(elementItem, CommonStrings.ITEM_CPU_COND_VARIANTS);
		peripheralFeatures = UtilsXML.loadArray(elementItem, CommonStrings.ITEM_CPU_PERIPH_FEATURE);

		// check for null
		if (families == null) {
			// After loadItem, all four arrays are never null. saveItem relies on this when it
			// reads .length.
			families = new String[0];
		}
		if (subFamilies == null) {
			subFamilies = new String[0];
		}
		if (variants == null) {
			variants = new String[0];
		}
		if (peripheralFeatures == null) {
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
		// write the 'DisableSelectedCpus'
		UtilsXML.writeElement(elementItem, CommonStrings.ITEM_CPU_COND_DISABLED_SEL_CPUS, Boolean.valueOf(disableSelectedCpus));
		// write only if length > 0
		if (families.length > 0)
			UtilsXML.writeArray(elementItem, CommonStrings.ITEM_CPU_COND_FAMILIES, families);
		// An empty array is not written at all. On reload the missing element is turned back into
		// an empty array by the null checks in loadItem, so an empty list survives a save and load
		// round trip.
		if (subFamilies.length > 0)
			UtilsXML.writeArray(elementItem, CommonStrings.ITEM_CPU_COND_SUB_FAMILIES, subFamilies);
		if (variants.length > 0)
			UtilsXML.writeArray(elementItem, CommonStrings.ITEM_CPU_COND_VARIANTS, variants);
		if (peripheralFeatures.length > 0)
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
		// Any positive index disables them, whatever the superclass says.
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
