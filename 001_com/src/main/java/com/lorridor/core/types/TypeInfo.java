/*
 * Loads named type specifications from .tps XML files and answers lookups by name. Each instance
 * keeps its own map for local types, which are read from path-qualified names. Non-local types go
 * into a map and a set of requested names that all instances share, so a recorded global name is
 * not read again. loadSpec(String) resolves a name to one or more files, parses each with a shared
 * SAX builder and passes its root to loadSpec(Element), which turns every Type child into a
 * TypeSpec. Lookups check the local map first and then the shared one, and the first spec stored
 * under a name is never replaced.
 */
package com.lorridor.core.types;

import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.PEApi;
import com.lorridor.debug.Logging;
import com.lorridor.pefiles.IPEFile;
import com.lorridor.pefiles.PEFile;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class TypeInfo {
	protected String name = null;
	protected Comp comp = null;
	protected Map<String, TypeSpec> localItems = new HashMap<String, TypeSpec>();
	/**
	 * Shared by all instances; the lookup and add methods take the TypeInfo class lock around it.
	 */
	protected static Map<String, TypeSpec> items = new HashMap<String, TypeSpec>();
	/**
	 * Holds keys of the form relDir + separator + name for each non-local spec already requested.
	 */
	protected static Set<String> typeInfos = new HashSet<String>();
	protected static SAXBuilder builder;

	public TypeInfo(Comp comp) {
		super();
		this.comp = comp;
		// The parser is created by the first instance constructed and shared by all later ones.
		if (builder == null) {
			builder = new SAXBuilder();
			builder.setReuseParser(true);
			// do not resolve external entities in parsed type files
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
	}

	public String getName() {
		return name;
	}

	public boolean loadSpec(String typeInfo) {
		IPEFile fileList[];

		boolean local = false;

		// Any slash or backslash marks the name as local. A wildcard name ending in "\*" always
		// contains a backslash, so it is always local.
		if (typeInfo.contains("\\") || typeInfo.contains("/")) {
			local = true;
		}

		// Only local names of a CPU component are looked up under CPUs. For example, "Foo" on a
		// CPU still reads Beans/Foo.tps, while "Sub/Foo" on a CPU reads CPUs/Sub/Foo.tps.
		String relDir = (comp instanceof CPU && local) ? "CPUs" : "Beans";

		if (typeInfos.contains(relDir + File.separator + typeInfo)) {
			return true;
		}

		// Local names are never recorded, so they pass the check above and are read again on every
		// call.
		if (!local) {
			typeInfos.add(relDir + File.separator + typeInfo);
		}

		if (typeInfo.endsWith("\\*")) {
			// Drops the trailing backslash and star, so "Sub\*" lists every .tps file in
			// relDir/Sub.
			final String typeInfoOnly = typeInfo.substring(0, typeInfo.length()-2);
			fileList = PEApi.getPEApplication().getPackages().listFiles(comp, relDir + File.separator + typeInfoOnly, new FilenameFilter() {
				@Override
				public boolean accept(File dir, String name) {
					return name.endsWith(".tps");
				}
			});
		} else {
			// A single name maps to exactly one file, with the .tps extension added.
			fileList = new IPEFile[1];
			fileList[0] = new PEFile(relDir + File.separator + typeInfo + ".tps", false);
			((PEFile)fileList[0]).setOwner(comp);
		}

		if (fileList == null) {
			return false;
		} else {
			boolean result = true;
			// A failing file sets the result to false, but the loop goes on, so the remaining
			// files are still loaded.
			for (int i = 0; i<fileList.length; i++) {
				Document doc = null;

				try {
					doc = builder.build(PEApi.getPEApplication().getSystemFile(comp, fileList[i].getAbsolutePath()));
				} catch (JDOMException e) {
					Logging.log("XML error in " + fileList[i].getAbsolutePath(), "com.elnerix.lorridor.core");//$NON-NLS-1$
					result = false;
					continue;
				} catch (IOException e) {
					Logging.log("Cannot open " + fileList[i].getAbsolutePath() + " - " + e.getMessage(), "com.elnerix.lorridor.core");//$NON-NLS-1$
					result = false;
					continue;
				} catch (Exception e) {
					result = false;
					continue;
				}

				if (doc == null) {
					result = false;
				} else {
					Element root = doc.getRootElement();
					result &= loadSpec(root, local);
				}
			}
			return result;
		}
	}
	
	@SuppressWarnings("unchecked")
	public boolean loadSpec(Element element, boolean local) {
		// Specs must sit in Type children of a Types child of the root. Without Types nothing is
		// loaded and false is returned.
		Element elTypes = element.getChild("Types");
		if (elTypes == null) {
			return false;
		}
		List<Element> elementChildren = elTypes.getChildren("Type");
		Iterator<Element> iterator = elementChildren.iterator();
		while (iterator.hasNext()) {
			Element elementType = iterator.next();
			if (elementType != null) {
				Element elementName = elementType.getChild("Name");
				String typeName = elementName.getValue();
				// A name already present in the target map keeps its first spec, so a duplicate
				// definition in a later file is skipped without being parsed.
				TypeSpec typeSpec = findTypeSpec(typeName,local);
				if ( typeSpec==null) {
					typeSpec = new TypeSpec();
					typeSpec.loadSpec(elementType);
					this.addItem(typeSpec,local);
				}
			}
		}
		return true;
	}
	
	/**
	 * The instance lock guards localItems and the class lock guards the shared items map.
	 */
	private synchronized TypeSpec findTypeSpec(String typeName, boolean searchLocal) {
		if (searchLocal) {
			return localItems.get(typeName);
		}
		synchronized (TypeInfo.class) {
			return items.get(typeName);
		}
	}
	
	public TypeSpec findTypeSpec(String typeName) {
		TypeSpec typeSpec = null;
		// priority is for exact matching type already defined in local types
		typeSpec = findTypeSpec(typeName,true);
		if (typeSpec==null) {
			typeSpec = findTypeSpec(typeName,false);
		}
		return typeSpec;
	}
	
	/**
	 * Local specs go only into this instance's map; all others become visible to every TypeInfo.
	 */
	public synchronized void addItem(TypeSpec item, boolean local) {
		if(local) {
			localItems.put(item.getName(),item);
		} else {
			synchronized (TypeInfo.class) {
				items.put(item.getName(), item);
			}
		}
	}
	
	public Comp getComp() {
		return comp;
	}

	/**
	 * Adds the source's local specs whose names are missing here, putting the same TypeSpec
	 * objects into both maps. Names already present and the shared map are left unchanged.
	 */
	public void copyFrom(TypeInfo srcTypeInfo) {
		Set<Entry<String, TypeSpec>> set = srcTypeInfo.localItems.entrySet();
		Iterator<Entry<String, TypeSpec>>  iter = set.iterator();
		
		while (iter.hasNext()) {
			Entry<String, TypeSpec> entry = iter.next();
			if (!localItems.containsKey(entry.getKey())) {
				localItems.put(entry.getKey(), entry.getValue());
			}
		}
	}

}
