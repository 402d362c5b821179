/*
 * Builds XML tag text and parses buffered text into a JDOM root element through one shared
 * SAXBuilder.
 */
package com.lorridor.core.shared;

import com.lorridor.core.errors.ExpertErrorManager;
import com.lorridor.debug.Logging;

import java.io.StringReader;

import org.eclipse.core.resources.IResource;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class Utils_XML {
    /**
     * converts a String to a XML Tag
     */
    public static String strToXMLTag(String keyword) {
	return new StringBuilder("<").append(keyword).append(">").toString();
    }

    /**
     * For example, "item" gives "</item>"; the keyword is not escaped.
     */
    public static String strToXMLTagEnd(String keyword) {
	return new StringBuilder("</").append(keyword).append(">").toString();
    }

    /**
     * Returns null for a null buffer or a parse failure. On failure it logs the error and, when
     * owner is given, reports it against owner and its full path.
     */
    public static Element stringBufferToElement(StringBuffer stringBuffer, IResource owner) {
	if (stringBuffer == null) {
	    return null;
	}
	StringReader input = new StringReader(stringBuffer.toString());
	org.jdom.Document resultDoc = null;
	try {
	    // The builder is a single static instance, so parses are serialized on it.
	    synchronized (builder) {
		resultDoc = builder.build(input);
	    }
	} catch (Exception e) {
	    Logging.log(new StringBuilder("Failed parsing XML content").append(e.getMessage()).toString(), null);
	    if (owner != null) {
		ExpertErrorManager.reportProblemAdvanced(e.getMessage(), owner,
			2, owner.getFullPath().toString(), null);
	    }
	    return null;
	}
	if (resultDoc == null) {
	    return null;
	}
	return resultDoc.getRootElement();

    }

    /**
     * Only checks whether the first non-whitespace character is '<': "  <a" gives true, while ""
     * and "a<b" give false.
     */
    public static boolean isXMLcontent(String content) {
	if (content == null) {
	    return false;
	}
	return content.trim().startsWith("<");
    }

    protected static SAXBuilder builder = new SAXBuilder();

}
