/*
 * Parses an Expert project file into a JDOM Document, with external entity resolution turned off.
 * getExpertOption then reads the trimmed text of a named child of the root's Options element,
 * falling back to a default value.
 */
package com.lorridor.utils;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Helper class to simplify reading expert information directly from native Expert project file 
 */
public class PEProjectXmlHelper {

	public static Object getExpertProjectAsXml(IFile file) {
		Document doc = null;
		try {
			SAXBuilder sax = new SAXBuilder();
			// do not resolve external entities
			sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Any parse, I/O or workspace error is printed and leaves doc null.
			doc = sax.build(file.getContents(true));
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return doc;
	}

	public static String getExpertOption(Object expertPrjXml, String optionName, String defaultValue) {
		// A null or non-Document argument, a missing Options element, or a missing option all
		// return defaultValue.
		if (expertPrjXml != null && expertPrjXml instanceof Document) {
			Document xmlDoc = (Document)expertPrjXml;

			Element options = xmlDoc.getRootElement().getChild("Options");
			if (options != null) {			
				Element option = options.getChild(optionName); 
				if (option != null) {
					return option.getTextTrim();
				}
			}
			return defaultValue;
		}
		return defaultValue;
	}
}
