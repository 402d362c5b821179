package com.lorridor.utils.xml;

import com.lorridor.debug.Logging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.transform.XSLTransformException;
import org.jdom.transform.XSLTransformer;

/**
 * Applies XSL transformations (given as streams) to JDOM documents.
 */
public class XsltTransformFactory {

	/**
	 * Returns the transformed document, or null when the stylesheet cannot be read or applied.
	 */
	public static Document transform(Document doc, InputStream xsl) {
		try {
			return new XSLTransformer(xsl).transform(doc);
		} catch (XSLTransformException e) {
			Logging.log("XSL transformation failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Transforms a copy of the element, as the root of its own document, and returns the root
	 * element of the result, or null when the transformation fails.
	 */
	public static Element transform(Element element, InputStream xsl) {
		Document result = transform(new Document((Element) element.clone()), xsl);
		return result == null ? null : result.getRootElement();
	}

	/** Reads the whole stream (UTF-8) into a string. */
	public static String convertStreamToString(InputStream stream) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int read;
		while ((read = stream.read(buffer)) != -1) {
			bytes.write(buffer, 0, read);
		}
		return bytes.toString("UTF-8");
	}
}
