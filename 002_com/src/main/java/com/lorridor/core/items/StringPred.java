package com.lorridor.core.items;

import com.lorridor.core.PEinterface.items.IPEInspectorStringPredecessorItem;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.defs.Types;

import org.jdom.Element;

/**
 * Base of the string-like items in runtime (string, file, time, timing, peripheral name ...).
 * Holds the UI string style and the length limits of the value (MinLength, MaxLength; -1 means no
 * upper limit).
 *
 * @see InspItem
 */
public abstract class StringPred extends InspItem {

	protected Types.StringItemStyle uiStringStyle = Types.StringItemStyle.EDITBOX;

	protected int minLength = 0;

	protected int maxLength = -1;

	@Override
	public void loadItem(Element elementItem, int depth) {
		super.loadItem(elementItem, depth);
		String str = elementItem.getChildTextTrim("UI_StringStyle");
		if (str != null) {
			uiStringStyle = Types.StringItemStyle.string2enum(str, uiStringStyle);
		}
		str = elementItem.getChildTextTrim("MinLength");
		if (str != null && str.length() != 0) {
			minLength = Integer.parseInt(str);
		}
		str = elementItem.getChildTextTrim("MaxLength");
		if (str != null && str.length() != 0) {
			maxLength = Integer.parseInt(str);
		}
	}

	@Override
	public void saveItem(Element elementItem) {
		super.saveItem(elementItem);
		UtilsXML.writeElement(elementItem, "UI_StringStyle", uiStringStyle.getStorageId());
		UtilsXML.writeElement(elementItem, "MinLength", String.valueOf(minLength));
		UtilsXML.writeElement(elementItem, "MaxLength", String.valueOf(maxLength));
	}

	/**
	 * Updates the cached state and the text from the service item.
	 */
	@Override
	public void update() {
		super.update();
		if (serviceItem != null) {
			loadText(serviceItem.getText());
		}
	}

	public int getMinLength() {
		return minLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	/**
	 * Returns the string style; the service item's style when there is one.
	 */
	public Types.StringItemStyle getUI_StringStyle() {
		if (serviceItem instanceof IPEInspectorStringPredecessorItem) {
			uiStringStyle = ((IPEInspectorStringPredecessorItem) serviceItem).getUI_StringStyle();
		}
		return uiStringStyle;
	}

	@Override
	public Object getUI_StyleRaw() {
		return getUI_StringStyle();
	}
}
