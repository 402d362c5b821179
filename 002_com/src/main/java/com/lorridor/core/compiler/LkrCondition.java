package com.lorridor.core.compiler;

import com.lorridor.core.ILoaderFromElement;

import org.jdom.Element;

/**
 * The "if" element of a define_symbol in an xLkr file: when the option value equals the "value"
 * attribute (ignoring case), the symbol gets the element's text.
 * Example: &lt;if value="true"&gt;1&lt;/if&gt;.
 */
class LkrCondition implements ILoaderFromElement {

	/** The XML attribute "value" of the "if" tag. */
	private final static String ATTR_VALUE = "value"; //$NON-NLS-1$

	private String value;

	private String resultValue;

	public void load(Element elementItem) {
		value = elementItem.getAttributeValue(ATTR_VALUE);
		resultValue = elementItem.getTextTrim();
	}

	public boolean satisfies(String optionValue) {
		return value != null && value.equalsIgnoreCase(optionValue);
	}

	public String getResultValue() {
		return resultValue;
	}
}
