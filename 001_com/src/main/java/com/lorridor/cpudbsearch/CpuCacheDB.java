package com.lorridor.cpudbsearch;

import com.lorridor.core.PEApi;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.debug.Logging;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Holds parsed pin databases for one CPU type at a time, keyed by DB type. Requesting another CPU
 * type drops every cached entry.
 */
public class CpuCacheDB {
    /**
     * Returns the lines of every vector named id2 under pin id1, in document order. Returns null
     * when id1 is absent, an empty array when pin id1 has no vector id2, and a single "%error!"
     * line when the file cannot be loaded.
     */
    public String[] getMacroCode(String XMLBaseDir, String DBType,
    	String cpuType, String id1, String id2) {
    	
	ArrayList<String> resultMacroCode = new ArrayList<String>();
	boolean foundId1 = false;
	boolean foundId2 = false;

	if (!prefetch(XMLBaseDir, DBType, cpuType)) {
	    return new String[] { new StringBuilder("%error! Cannot open the XML DB ")
		    .append(DBType).append("_").append(cpuType).append(".xml")
		    .toString() };
	}

	Hashtable<String, Element> pinHash = pinHashTable.get(DBType);
	Element elPin = pinHash.get(id1);
	if (elPin != null) {
	    foundId1 = true;
	    List<Element> listVectors = elPin.getChildren();
	    for (Iterator<Element> iterator = listVectors.iterator(); iterator
		    .hasNext();) {
		Element elVector = iterator.next();
		Attribute vectorName = elVector.getAttribute("name");
		// Every child of a pin is expected to carry a name attribute.
		if (vectorName.getValue().equals(id2)) {
		    // split drops trailing empty strings, so "a\nb\n" gives ["a","b"]; any "\r" stays in
		    // the lines.
		    resultMacroCode.addAll(Arrays.asList(elVector.getText()
			    .split("\n")));
		    foundId2 = true;
		}
	    }
	}

	if (foundId1 && !foundId2) {
	    if (PEDebug.isFSLdebug()) {
		Logging.logDebug(new StringBuilder("Not found the nested id2 for ")
			.append(id1).append("/").append(id2).toString(), null);
	    }
	}

	if (!foundId1) {
	    if (PEDebug.isFSLdebug()) {
		Logging.logDebug(new StringBuilder("Not found the root ")
			.append(id1).append("/").append(id2).toString(), null);
	    }
	}

	if (!foundId1) {
	    return null;
	} else {
	    return resultMacroCode.toArray(new String[resultMacroCode.size()]);
	}
    }

    /**
     * Method to pre-fetch the target XML file to the cache
     * 
     * @param XMLBaseDir
     *            XML DB base directory
     * @param DBType
     *            type of DB
     * @param cpuType
     * @return true if the target DB is now loaded in cache, false otherwise.
     */
    private boolean prefetch(String XMLBaseDir, String DBType,
	    String cpuType) {

	// check if cached
	if (!(!cpuType.equals(this.cpuType) || docTable.get(DBType) == null)) {
	    // A cache hit needs both the same CPU type and this DB type already loaded.
	    return true;
	}

	if (!cpuType.equals(this.cpuType)) {
	    // destroy cache if targetCPU changed
	    clearCache();
	    this.cpuType = cpuType;
	}

	// cache for next usage now
	SAXBuilder builder = new SAXBuilder();
	InputStream stream = PEApi
		.getPEApplication()
		.getSystemFile(
			null,
			new StringBuilder(String.valueOf(XMLBaseDir)).append(DBType)
				.append("_").append(cpuType).append(".xml")
				.toString());
	// On a parse or read error nothing is cached, so the next call for this DB tries again.
	try {
	    Document doc = builder.build(stream);
	    rebuildHashes(DBType, doc);
	    return true;
	} catch (JDOMException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}

	return false;
    }

    /**
     * Clears the cache (DBs and hash tables)
     */
    private void clearCache() {
	cpuType = null;
	pinHashTable.clear();
	docTable.clear();
    }

    /**
     * Method to rebuild hashTables in order to enable a faster access to the XML
     * DB data
     * 
     * @param dBType
     *            DB type (PORT name)
     * @param doc
     *            the DOM document representation of the target XML DB
     */
    private void rebuildHashes(String dBType, Document doc) {
	List<Element> listPins = doc.getRootElement().getChildren("pin");
	Hashtable<String, Element> pinHash = new Hashtable<String, Element>();
	for (Iterator<Element> iterator = listPins.iterator(); iterator.hasNext();) {
	    Element elPin = iterator.next();
	    // Pins need a name attribute; a later pin with the same name replaces the earlier one.
	    pinHash.put(elPin.getAttribute("name").getValue(), elPin);
	}
	docTable.put(dBType, doc);
	pinHashTable.put(dBType, pinHash);

    }

    private static CpuCacheDB instance;

    /**
     * The single instance is created lazily on first call and shared by all callers.
     */
    public static CpuCacheDB getDefault() {
	if (instance == null) {
	    instance = new CpuCacheDB();
	}
	return instance;
    }

    /**
     * Cache for the model name
     */
    private String cpuType;

    /**
     * Cache for the Pins DOM document (rebuilding is performed when a new
     * cpuType is requested)
     */
    private Hashtable<String, org.jdom.Document> docTable = new Hashtable<String, Document>();

    /**
     * Pin hash table cache
     */
    private Hashtable<String, Hashtable<String, Element>> pinHashTable = new Hashtable<String, Hashtable<String, Element>>();
}
