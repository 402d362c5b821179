package com.lorridor.ui.selector;

import com.lorridor.core.BeanHeader;

/**
 * Special BeanHeader used for MCU beans. We do not care to have single CPU header with multiple names. 
 * 
 * The method to get MCU name is redefined to return correct mcu name.
 */
class MCUBeanHeader extends BeanHeader {

	/**
	 * Set right after assign() copies a CPU header; it is null until then.
	 */
	private String mcuName;

	@Override
	public Object getAttribute(String attributeName) {
		// Only CW_MCU_NAME is answered; every other attribute is null and is not passed to the
		// superclass.
		if ("CW_MCU_NAME".equals(attributeName)) //$NON-NLS-1$
			return mcuName;
		return null;
	}
	/**
	 * Returns an UI specific string for the bean; <br>
	 * UI specific strings are often used in the bean selector. If this string is NULL then type is usually used instead.
	 */
	@Override
	public String getTypeForUI() {
		// The MCU name replaces the UI type, so each derivative shows as its own entry.
		return getMcuName();
	}

	public void setMcuName(String mcuName) {
		this.mcuName = mcuName;
	}

	public String getMcuName() {
		return mcuName;
	}

}
