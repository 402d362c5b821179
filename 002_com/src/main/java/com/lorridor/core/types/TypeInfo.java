package com.lorridor.core.types;

import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEConfiguration;
import com.lorridor.debug.Logging;
import com.lorridor.files.IPEFile;
import com.lorridor.files.PEFile;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Collection of type specifications of a component.
 */
public class TypeInfo {
	protected String name = null;
	protected Comp comp = null;
	
	/**
	 * items and typeInfos are static, so they are shared by all TypeInfo instances. localItems
	 * belongs to one instance.
	 */
	protected static ArrayList<TypeSpec> items = new ArrayList<TypeSpec>();
	protected static ArrayList<String> typeInfos = new ArrayList<String>();
	protected ArrayList<TypeSpec> localItems = new ArrayList<TypeSpec>(); 
	protected static SAXBuilder builder;

	public TypeInfo(Comp comp) {
		this.comp = comp;
		// The builder is created on first construction and then shared. setReuseParser keeps one
		// parser across builds.
		if (builder == null)
        {
		    builder = new SAXBuilder();
		    builder.setReuseParser(true);
        }
	}


	/**
	 * Returns the name.
	 * @return The name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Loads type specification file (tps) from disk.
	 * 
	 * @param typeInfo File name - with or without path - with wildcards for multiple files
	 * @return Returns true for success.
	 */
	public boolean loadSpec(String typeInfo) {
		String beansRel;
		
        boolean local = false;
        // A path separator marks a local spec. Its types go to this instance's localItems, and it
        // is never recorded in typeInfos, so every instance loads it again.
        if (typeInfo.contains("\\") || typeInfo.contains("/"))
            local = true;
        
		// Only a CPU with a local spec reads from the CPUs directory. Everything else reads from
		// the beans directory.
		if ((comp instanceof CPU) && local)
			beansRel = PEConfiguration.CPUsRelDirectory;
		else      
		    beansRel = PEConfiguration.BeansRelDirectory;
		
		IPEFile[] fileList;
		// A non-local spec loads once per process, keyed by its relative path. The key is recorded
		// before loading, so a later call returns true even if the first load failed.
		if (typeInfos.contains(
				beansRel + File.separator + typeInfo)) {
			return true;
		} else if (!local)
			typeInfos.add(beansRel + File.separator + typeInfo);
		// A trailing "\*" (backslash form only) loads every .tps file in that directory. For
		// example, "Foo\*" lists the .tps files under Foo.
		if (typeInfo.endsWith("\\*")) {
			String typeInfoOnly = typeInfo.substring(0, typeInfo.length() - 2);
			fileList = PEApi.getPEApplication().getPackages().listFiles(this.comp,				
					beansRel + File.separator + typeInfoOnly,
					new FilenameFilter()
				    {
				        public boolean accept(File file, String fileName)
				        {
				        	return(fileName.endsWith(".tps"));
				        }
				    }
					);
		} else {
		    fileList = new IPEFile[1];
			fileList[0] = new PEFile(beansRel + File.separator + typeInfo + ".tps", false);
			((PEFile)fileList[0]).setOwner(this.comp);
		}
		
        // listFiles may return null. In that case nothing is loaded.
        if (fileList == null)
            return false;
		
		boolean result = true;
        for (int i=0; i<fileList.length; i++) {            
            Document doc = null;
            try
            { 
                // A failing file is logged and skipped. The remaining files are still loaded, and
                // the overall result becomes false.
                doc = builder.build(PEApi.getPEApplication().getSystemFile(this.comp, fileList[i].getAbsolutePath())); 
            }
            catch (JDOMException e)
            { 
            	Logging.log("XML error in " + fileList[i].getAbsolutePath(), "com.elnerix.lorridor.core");  
            	result = false;
            	continue;
            } 
            catch (IOException e) 
            { 
            	Logging.log("Cannot open " + fileList[i].getAbsolutePath() + " - " + e.getMessage(), "com.elnerix.lorridor.core"); 
            	result = false;
            	continue;
            }
            catch (Exception e)
            {
            	result = false;
            	continue;
            }
            
            if (doc == null)
            	result = false;
            else
            {
            	Element root = doc.getRootElement();
            	// Any file that fails makes the whole result false.
            	result = result & loadSpec(root, local);
            }
        }
        
        return result;
	}
	
    /**
     * Loads Type Info specification from Element
     * 
     * @param element Element object of JDOM API
     * @return True for success
     */
	@SuppressWarnings("unchecked")
	public boolean loadSpec(Element element, boolean local) {
		// Lookup type names
		Element elTypes = element.getChild("Types");
		// A document without a Types element counts as a failure.
		if (elTypes == null)
			return false;
		List elementChildren = elTypes.getChildren("Type");
		Iterator iterator = elementChildren.iterator();
		for (; iterator.hasNext();) {
			
			// For each type name
			Element elementType = (Element) iterator.next();
			if (elementType != null) {
				Element elementName = elementType.getChild("Name");
				// Each Type element is expected to carry a Name child.
				String typeName = elementName.getValue();
				
				// Find that type inside types collection
				TypeSpec typeSpec = findTypeSpec(typeName, local);
				if (typeSpec == null) {
				
					// And if it does not exist ...
					
					// ... create it
					typeSpec = new TypeSpec();
					typeSpec.loadSpec(elementType);
					
					// ... and add to the collection
					addItem(typeSpec, local);
				}
			}
		}
		return true;
	}

	/**
	 * Searches the type specification.
	 * 
	 * @param typeName Name of the type.
	 * @return Reference to TypeSpec found or null if not found.
	 */
	private synchronized TypeSpec findTypeSpec(String typeName, boolean searchLocal) {
        ArrayList<TypeSpec> tmpItems;
        if (searchLocal)
            tmpItems = localItems;
        else
            tmpItems = items;
		// items is shared by all instances, so it is walked under the class lock, as addItem adds.
		synchronized (TypeInfo.class) {
			Iterator<TypeSpec> iterator = tmpItems.iterator();
			TypeSpec typeSpec;
			for (; iterator.hasNext();) {
				typeSpec = iterator.next();
				if (typeSpec.name.equals(typeName)) {
					return typeSpec;
				}
			}
			return null;
		}
	}
	
	/** Searches the type specification.
	 * @param typeName Name of the type.
	 * @return Reference to TypeSpec found or null if not found.
	 */
	public TypeSpec findTypeSpec(String typeName) {
		TypeSpec typeSpec = null;
		// Local specs shadow shared specs with the same name.
		typeSpec = findTypeSpec(typeName, true);
		if (typeSpec == null)
		    typeSpec = findTypeSpec(typeName, false);
		return typeSpec;
	}
	
	/**
	 * Adds item to the type specifications collection.
	 * 
	 * @param item Type specification to be added.
	 */
	public synchronized void addItem(TypeSpec item, boolean local) {
        if (local)
        	localItems.add(item);
        else
        	synchronized (TypeInfo.class) {
        		items.add(item);
        	}
	}
	
	public Comp getComp() {
		return comp;
	}

	/**
	 * Only local specs are copied, and the same TypeSpec objects are shared between both
	 * instances. TypeSpec does not override equals, so contains compares references.
	 */
	public void copyFrom(TypeInfo srcTypeInfo) {
	    Iterator<TypeSpec> iterator = srcTypeInfo.localItems.iterator();
	    while (iterator.hasNext()) {
	        TypeSpec item = iterator.next();
	        if (!localItems.contains(item))
	            localItems.add(item);
	    }
	}
	
}
