package com.lorridor.core;

import org.jdom.Element;

/**
 * An object that fills itself from an XML element.
 */
public interface ILoaderFromElement {

	void load(Element elementItem);
}
