package com.lorridor.core;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.items.InspItem;
import com.lorridor.debug.Logging;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.xml.XmlUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * BeanLoader class loads beans, interfaces and templates
 */
public abstract class BeanLoader {

    protected SAXBuilder saxBuilder;

    /** cache of item documents */
    protected Hashtable<String, Document> itemDocumentCache;

	/** time stamp for the elements in the cache */
    protected Hashtable<String, Long> itemDocumentCacheStamp;
    
    /** maximum cache size */
    protected static int ITEM_DOCUMENT_CACHE_MAX_SIZE = 4;

    /** simple map java classname = map PE class name for property classes (components) */
    protected static Hashtable<String,String> propertyClassTable = new Hashtable<String,String>();  

    public static final String EMPTY_STRING = "";
    public static final int DOCUMENT_TYPE_UNKNOWN = 1;
    public static final int DOCUMENT_TYPE_COMPONENT = 1;
    public static final int DOCUMENT_TYPE_CPU = 2;
    public static final int DOCUMENT_TYPE_CONFIGURATION = 3;
    public static final int DOCUMENT_TYPE_COMPILER = 4;
    
    static {
        // maps between java classes and PE names
    	    propertyClassTable.put("IntegerItem", "TIntgItem");
    	    propertyClassTable.put("PrioItem", "TPrioItem");
    	    propertyClassTable.put("PriorItem", "TPriorItem");
    	    propertyClassTable.put("EventName", "TEvntName");
    	    propertyClassTable.put("EventItem", "TEvntItem");
    	    propertyClassTable.put("CpuCondGroupItem", "TCpuCondGrupItem");
    	    propertyClassTable.put("OperSystCondGroupItem", "TOperSystCondGrupItem");
    	    propertyClassTable.put("MethodItem", "TMthdItem");
    	    propertyClassTable.put("SpeedItem", "TSpeedItem");
    	    propertyClassTable.put("GroupItem", "TGrupItem");
    	    propertyClassTable.put("BoolItem", "TBoolItem");
    	    propertyClassTable.put("PortItem", "TPortItem");
    	    propertyClassTable.put("BoolGroupItem", "TBoolGrupItem");
    	    propertyClassTable.put("SignName", "TSignName");
    	    propertyClassTable.put("InterruptItem", "TIntrItem");
    	    propertyClassTable.put("CompNameItem", "TCompNameItem");
    	    propertyClassTable.put("CpuPeripheralFeatureCondGroupItem", "TCpuPrphFeatureCondGrupItem");
    	    propertyClassTable.put("PrescalerItem", "TPrscItem");
    	    propertyClassTable.put("EnumItem", "TEnumItem");
    	    propertyClassTable.put("EnumGroupItem", "TEnumGrupItem");
    	    propertyClassTable.put("TimeUniversalItem", "TTimeUniversalItem");
    	    propertyClassTable.put("PEverCondGroupItem", "TPEverCondGrupItem");
    	    propertyClassTable.put("ListItemFromFile", "TListItemFromFile");
    	    propertyClassTable.put("CpuFreqItem", "TCpuFreqItem");
    	    propertyClassTable.put("StringListItem", "TStrgListItem");
    	    propertyClassTable.put("RunXtrnDllItem", "TRunXtrnDllItem");
    	    propertyClassTable.put("DirectoryItem", "TDirectoryItem");
    	    propertyClassTable.put("CardItem", "TCardItem");
    	    propertyClassTable.put("StringItem", "TStrgItem");
    	    propertyClassTable.put("AddrItem", "TAddrItem");
    	    propertyClassTable.put("ImportPropFromCpu", "TImportPropFromCpu");
    	    propertyClassTable.put("DirectionItem", "TDrctItem");
    	    propertyClassTable.put("OdeItem", "T_ODEItem");
    	    propertyClassTable.put("PullItem", "TPullItem");
    	    propertyClassTable.put("StopBitsItem", "TStopBitsItem");
    	    propertyClassTable.put("WordWidthItem", "TWordWdthItem");
    	    propertyClassTable.put("PariItem", "TPariItem");
    	    propertyClassTable.put("CpuVariantItem", "TCpuVariantItem");
    	    propertyClassTable.put("IncludeItem", "TIncludeItem");
    	    propertyClassTable.put("RealItem", "TRealItem");
    	    propertyClassTable.put("CpuSpeedModeItem", "TCpuSpeedModeItem");
    	    propertyClassTable.put("InPEinvisibleGroup", "TInPEinvisibleGroup");
    	    propertyClassTable.put("GlobalItem", "TGlblItem");
    	    propertyClassTable.put("A_D_Item", "TA_D_Item");
    	    propertyClassTable.put("InheritedLinkItem", "TInhrLinkItem");
    	    propertyClassTable.put("InheritedItem", "TInhrItem");
    	    propertyClassTable.put("ADrsItem", "TADrsItem");
    	    propertyClassTable.put("TimingItem", "TTmngItem");
    	    propertyClassTable.put("PinNumItem", "TPinNumItem");
    	    propertyClassTable.put("PrescalerPeripheralItem", "TPrscPrphItem");
    	    propertyClassTable.put("IntegerEnumItem", "TIntgEnumItem");
    	    propertyClassTable.put("CompilerSelectionItem", "TCompilerSelectionItem");
    	    propertyClassTable.put("ASerItem", "TASerItem");
    	    propertyClassTable.put("AnalogCompItem", "TAnlgCompItem");
    	    propertyClassTable.put("HandShakItem", "THandShakItem");
    	    propertyClassTable.put("WdogItem", "TWdogItem");
    	    propertyClassTable.put("DateItem", "TDateItem");
    	    propertyClassTable.put("BtmpFileItem", "TBtmpFileItem");
    	    propertyClassTable.put("FileItem", "TFileItem");
    	    propertyClassTable.put("ListItem", "TListItem");
    	    propertyClassTable.put("TimeItem", "TTimeItem");
    	    propertyClassTable.put("AnalogCompItem", "TAnlgCompItem");
    	    propertyClassTable.put("InterruptSrcPeripheralItem", "TIntrSrcPrphItem");
    	    propertyClassTable.put("SSerItem", "TSSerItem");
    	    propertyClassTable.put("EdgeItem", "TEdgeItem");
    	    propertyClassTable.put("EdgePinItem", "TEdgePinItem");
    	    propertyClassTable.put("CAN_Item", "TCAN_Item");
    	    propertyClassTable.put("CaptItem", "TCaptItem");
    	    propertyClassTable.put("CounterItem", "TCntrItem");
    	    propertyClassTable.put("CfpiItem", "TCfpiItem");
    	    propertyClassTable.put("InitCodeItem", "TInitCodeItem");
    	    propertyClassTable.put("SharedItem", "TShrdItem");
    	    propertyClassTable.put("WdogActionItem", "TWdogActnItem");
    	    propertyClassTable.put("CustomItem", "TCustomItem");
    }	

    public BeanLoader() {
        saxBuilder = new SAXBuilder();
        // With setReuseParser(true) the one builder keeps a single parser across builds, so one
        // build must not overlap another on this instance; the synchronized blocks on saxBuilder
        // serialize those calls.
        saxBuilder.setReuseParser(true);
        // do not resolve external entities in parsed documents
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        itemDocumentCache = new Hashtable<String, Document>(); 
        itemDocumentCacheStamp = new Hashtable<String, Long>(); 
    }

    /**
     * Loads CPU bean
     * 
     * @param beanName - CPU bean name
     * @param project - IPEProject object
     * @return CPU - new CPU object
     */
    public abstract CPU loadCpuBean(String beanName, IPEProject project);
    
    /**
     * Loads bean
     * 
     * @param beanName - bean name
     * @param project - IPEProject object
     * @return Bean - new Bean object
     */
    public abstract Bean loadBean(String beanName, IPEProject project);

    /**
     * Reload bean to already existing object (something like refresh)
     * 
     * @param bean - bean object
     * @param beanName - bean name
     * @return boolean - true if loading was OK
     */
    public abstract boolean reLoadBean(Bean bean, String beanName);

    /**
     * Loads bean interface object from specified bean
     * 
     * @param beanName - bean name
     * @param project - package filter passed to the system file lookup
     * @return BeanInterface - new BeanInterface object
     */
    public BeanInterface loadInterface(String beanName, Object project) {
        // beanName may include a subdirectory; the file read is Beans/<beanName>.int.
        String fileName = "Beans" + File.separatorChar + beanName + ".int";
        Document doc = null;
        Element root = null;

        try {
            synchronized (saxBuilder) {
            		doc = saxBuilder.build(	PEApi.getPEApplication().getSystemFile(project, fileName));
            }
        } 
        catch (Exception e) {
            // Any parse or lookup failure is logged and null is returned, so callers must handle
            // null.
            PECoreActivator.logAppend(IStatus.ERROR, "BeanLoader.loadInterface: error loading interface "+ fileName + " : " + e.getMessage());
            e.printStackTrace();
            return null;
        }
        if(doc == null) return null;
        root = doc.getRootElement();
        BeanInterface beanInterface = new BeanInterface();
        beanInterface.loadComponent(root, beanName);
        
        // Everything before the first separator becomes beanDir, e.g. "Sub\\Bean" gives "Sub". A
        // name with no separator, or one that starts with a separator (index 0), leaves beanDir
        // unset.
        int beanDirStart = beanName.indexOf(File.separator);
        if (beanDirStart == -1) beanDirStart = beanName.indexOf("\\");    // also accept backslash separators
        if (beanDirStart > 0) {
        		beanInterface.beanDir = beanName.substring(0, beanDirStart);
        }
        
        return beanInterface;
    }
    
    /**
     * Loads just bean template file header
     * 
     * @param shortTemplateName - just template name (without Templts path and .cpu or .dev extension)
     * @param baseDirName - base directory from which template name comes (if typical template, then null)
     * @return BeanHeader - new BeanHeader object
     */
    public BeanHeader loadTemplateHeader(String shortTemplateName, String baseDirName) {
       
    	  // get template filename 
    	  String templateName;
    	  // A null or empty baseDirName selects the standard template location. Example: base
    	  // "Lib", name "X" gives Beans/Lib/X.dev.
    	  if (baseDirName != null && !EMPTY_STRING.equals(baseDirName)) {
    	  		String path = shortTemplateName;     // complete naming with base directory
    	  		
    	  		templateName = baseDirName+File.separatorChar+path;
    	  		templateName = "Beans"+File.separatorChar+templateName+".dev";
    	  		
    	  } else {
    	  	 	String path = shortTemplateName;		

   	  	 // get template filename 
			  String curPath = "Templts";
			  // names with a backslash are located under Beans
			  if (shortTemplateName.contains("\\")) {
				  curPath = "Beans";
			  }
			  templateName = curPath + File.separatorChar + shortTemplateName + ".dev";
			  
			  // use the .cpu template if it exists
			  String cpuTemplateName = UtilsFile.changeFileExtension(templateName, ".cpu");
			  if (PEApi.getPEApplication().fileExists(null, cpuTemplateName))  { // system level templates only
				  templateName = cpuTemplateName;	
			  }
    	  }
		  Document doc = null;
	    Element root = null;
        try {
        	 		synchronized (saxBuilder) {
        	 			doc = saxBuilder.build(PEApi.getPEApplication().getSystemFile(null, templateName));
        	 		}
        } catch (Exception e) {
        		// A read failure is logged and the method returns null.
        		System.out.println("BeanLoader.loadTemplate: error loading template " + templateName + " : " + e.getMessage());
				PECoreActivator.logAppend(IStatus.ERROR, "error loading template " + templateName + " : " + e.getMessage());
        		doc= null;
        }
    	    if(doc != null) {
    	    	    root = doc.getRootElement();
    	 
    	    	    BeanHeader bh = new BeanHeader();
    	        bh.author = root.getChildText("Author");
    	        bh.icon = root.getChildText("Icon");
    	        bh.category = root.getChildText("Category");
    	        bh.description = root.getChildText("Description");
    	        // Only "true" or "yes", in any case, set the flag; a missing element gives false.
    	        bh.forSharingOnly = "true".equalsIgnoreCase(root.getChildText("OnlyForInheritanceSharing")) ||
    	        				    "yes".equalsIgnoreCase(root.getChildText("OnlyForInheritanceSharing"));
    	        bh.version = root.getChildText("Version");
    	        	
    	        Element beanState = root.getChild("BeanState");
    	        // BeanType is preferred, and Name is used for templates that lack it.
    	        bh.type = beanState.getChildText(CommonStrings.KWD_BEAN_TYPE);
    	        if(bh.type == null) {
    	        		bh.type = beanState.getChildText(CommonStrings.KWD_NAME);
    	        }	
    	        bh.requestedType = bh.type;
    	        
    	        return bh;
    	    } else {
    	    		// not found, nothing to do, let's return nothing
    	    		return null;
    	    } 	 	
    }    

    /**
     * Loads bean from template
     * 
     * @param shortTemplateName - just template name (without Templts path and .cpu or .dev extension)
     * @param baseDirName - base directory from which template name comes (if typical template, then null)
     * @param project - IPEProject object
     * @return Comp - loaded new component or null
     */
    public Comp loadTemplate(String shortTemplateName, String baseDirName, IPEProject project) {
    	  
    	  // get template filename 
    	  String templateName = null;
    	  String splittedName = null;
    	  InputStream is = null;
    	  // Search order: Beans/<baseDir>/<name>.dev when a base directory is given; then
    	  // Templts/<name>.dev, or Beans/<name>.dev for names containing a backslash; then the
    	  // .cpu variant. Example: base "Lib", name "X" is looked up first as Beans/Lib/X.dev.
    	  if (baseDirName != null && !EMPTY_STRING.equals(baseDirName)) {
    	  		String path = shortTemplateName;     // complete naming with base directory
    	  		
    	  		splittedName = baseDirName+File.separatorChar+path;
    	  		templateName = "Beans"+File.separatorChar+splittedName+".dev";
    	   
	 		  // System level component?
	 		  is = PEApi.getPEApplication().getSystemFile(project, templateName);
    	  }
    	  
    	  if (is == null) { // try the other possible location (standard)
    		  // If the base-directory lookup found nothing, the component records the plain short
    		  // name as its template, not the base-directory form.
    		  splittedName = shortTemplateName;
    		  
    		  // get template filename 
    		  String curPath = "Templts";
    		  // names with a backslash are located under Beans
    		  if (shortTemplateName.contains("\\")) {
    			  curPath = "Beans";
    		  }
    		  templateName = curPath + File.separatorChar + shortTemplateName + ".dev";
    		  
    		  // System level component?
    		  is = PEApi.getPEApplication().getSystemFile(project, templateName);
    		  // The .cpu variant is tried here only when no .dev stream was found, and only if it
    		  // exists at system level. loadTemplateHeader instead picks .cpu whenever it exists.
    		  if (is == null) {
        		  // use the .cpu template if it exists
        		  String cpuTemplateName = UtilsFile.changeFileExtension(templateName, ".cpu");
        		  if (PEApi.getPEApplication().fileExists(null, cpuTemplateName))  {// system level templates only
        			  templateName = cpuTemplateName;	
        			  is = PEApi.getPEApplication().getSystemFile(project, templateName);
        		  }
    		  }
    	  }
		 
    	  Document doc = null;
    	  Element root = null;
    	  try {
    		  synchronized (saxBuilder) {
        	      // parse the template file if it was found
    			  if (is != null) {
    				  	doc = saxBuilder.build(is);
    			  } else {
    				  	// report an error only if no cached header exists
    				  	if (PEApi.getDefault().getBeanManager().findCachedHeader(shortTemplateName) == null) {
    				  		PECoreActivator.logAppend(IStatus.ERROR, "BeanLoader.loadTemplate: error loading template " + templateName );
    				  	}
    			  }
    		  }
    	  } catch (Exception e) {
    		  PECoreActivator.logAppend(IStatus.ERROR, "BeanLoader.loadTemplate: error loading template " + templateName + " : " + e.getMessage());
    		  doc = null;
    	  }
    	  if (doc != null) {
    		  root = doc.getRootElement();
    		  // The root must be the template element; any other document is rejected with null.
    		  if(!CommonStrings.KWD_TEMPLATE.equals(root.getName())) {
    			  return null;
    		  }

    		  Element beanState = root.getChild("BeanState");
    		  if (beanState == null) {
    			  return null;
    		  }
    		  String beanType = beanState.getChildText(CommonStrings.KWD_BEAN_TYPE);
    		  if (beanType == null) {
    			  beanType = beanState.getChildText(CommonStrings.KWD_NAME);
    		  }		

    		  // create component according to its type
    		  Comp comp;

    		  // The type is tried as an ordinary bean first and as a CPU bean only if that gives
    		  // null.
    		  comp = loadBean(beanType, project);
    		  if (comp == null) {
    			  comp = loadCpuBean(beanType, project);
    		  }
    		  if (comp == null) {
    			  return null;
    		  }

    		  // Template name and project are set before the template's property values are loaded
    		  // into the component.
    		  comp.setTemplate(splittedName);

    		  comp.setProject(project);            

    		  // load property values from the template
    		  comp.loadListsState(beanState);
    		  comp.invalidate();
  		  
    		  return comp;
    	  } else {
    		  // When no template document could be read, the short name is loaded as a bean name
    		  // itself. A document that was read but has the wrong root or no BeanState returns
    		  // null instead and takes no such fallback.
    		  return loadBean(shortTemplateName, project);
    	  }        
    }
    
    /**
     * Load existing component from template
     * 
     * @param comp - component object
     * @param fullPathFileName - aboslute name with path of template file
     * @return true if the template was loaded into the component
     * @throws IOException
     * @throws JDOMException
     */
    public boolean loadTemplate(Comp comp, String fullPathFileName) throws IOException, JDOMException {
		File file = new File(fullPathFileName);
		Document doc;
		synchronized (saxBuilder) {
			// A missing or malformed file surfaces as IOException or JDOMException to the caller,
			// not as a false result.
			doc = saxBuilder.build(file);
		}
        if(doc == null) return false;

        Element template = doc.getRootElement();
	    if(!CommonStrings.KWD_TEMPLATE.equals(template.getName())) {
            return false;
        }
        Element beanState = template.getChild("BeanState");
        String beanType = beanState.getChildText(CommonStrings.KWD_NAME);

        // A component without a header accepts any template. Otherwise the template's Name must
        // match the component type, ignoring case; on a mismatch the component is left unchanged
        // and false is returned.
        if (comp.header == null || comp.getType().equalsIgnoreCase(beanType)) {
	        comp.loadListsState(beanState);
			comp.invalidate();
			return true;
        }
		
		return false;
	}
    

	/**
	 * Save template for a given component with default author, version and description
     * @param comp                      - bean/component 
     * @param fullPathFileName          - not null - full path with file name to store the template
     */
    public void saveTemplate(Comp comp, String fullPathFileName)  throws IOException {
    	// Uses fixed author and version defaults, and a null category so the component header's
    	// category is used.
    	saveTemplate(comp, fullPathFileName, "LorriDor", "01.00", "Created by LorriDor from Component " + comp.getName(), null);
    }
    
    /**
	 * Save template for a given component
	 * 
     * @param comp                      - bean/component 
     * @param fullPathFileName          - not null - full path with file name to store the template
     * @param author                    - template author
     * @param version                   - template version
     * @param description               - template description
     * @param category                  - could be empty or null => category of the component header
	 * @throws IOException
	 */    
    public void saveTemplate(Comp comp, String fullPathFileName, String author, String version, String description, String category)  throws IOException {
		Document doc =new Document();
		Element rootEl = new Element(CommonStrings.KWD_TEMPLATE);
		XmlUtils.storeXmlTextValue(rootEl, "Author", author);
		XmlUtils.storeXmlTextValue(rootEl, "Description", description);
		XmlUtils.storeXmlTextValue(rootEl, "Version", version);
		if(comp.header != null) {
			XmlUtils.storeXmlTextValue(rootEl, "Icon", comp.header.icon);
		}
		// An empty category counts as absent, so the component header's category is used. If
		// neither is available, no Category element is written.
		String categoryName = "".equals(category)? null: category;
		if(categoryName == null && comp.header != null) {
			categoryName = comp.header.getCategory();
		}
		if (categoryName != null) {
			XmlUtils.storeXmlTextValue(rootEl, "Category", categoryName);
		}
		// Templates saved here are always marked as not sharing-only.
		XmlUtils.storeXmlTextValue(rootEl, "OnlyForInheritanceSharing", "false");
		
        Element componentState = new Element("BeanState");
		// The type is written under both BeanType and Name. loadTemplate(String, ...) reads
		// BeanType and falls back to Name, while loadTemplate(Comp, String) reads only Name, so
		// both readers find it.
		XmlUtils.storeXmlTextValue(componentState, CommonStrings.KWD_BEAN_TYPE, comp.getType());
		XmlUtils.storeXmlTextValue(componentState, CommonStrings.KWD_NAME, comp.getType());
		UtilsXML.writeArray(componentState,CommonStrings.KWD_COMMENT,new String[0]);
		// Stores the file name without its extension, e.g. "/work/MyTmpl.dev" is stored as
		// "MyTmpl".
		XmlUtils.storeXmlTextValue(componentState, CommonStrings.KWD_TEMPLATE, UtilsFile.getFileNameWithoutExtension(new File(fullPathFileName).getName())); 
		XmlUtils.storeXmlTextValue(componentState, CommonStrings.KWD_BEAN_VERSION, comp.beanVersion);
		comp.saveListsState(componentState);
        
		rootEl.addContent(componentState);
        doc.setRootElement(rootEl);
		
		XmlUtils.saveXmlDocument(doc, fullPathFileName);	
	}

	/**
	 * Loads configuration
	 * 
	 * @return Configuration - new Configuration object
	 */
    public abstract Configuration loadConfiguration();

    /**
     * Load user folder
     * 
     * @return UserFolder - new UserFolder object
     */
    public abstract UserFolder loadUserFolder();
    
    /**
     * Load destination compiler
     * 
     * @param name - destination compiler name
     * @param destCpu - destination CPU
     * @return DestCompiler - new DestCompiler object
     */
    public abstract DestCompiler loadDestCompiler(String name, CPU destCpu);

    /**
     * Loads BeanHeader for given bean
     * 
     * @param beanName - bean name
     * @param documentType DOCUMENT_TYPE_COMPONENT or DOCUMENT_TYPE_CPU
     * @return BeanHeader - new BeanHeader object
     */
    public BeanHeader loadBeanHeader(String beanName, int documentType) {
        Document doc = loadBeanHeaderDoc(beanName, documentType);
        if (doc != null) {
            Element root = doc.getRootElement();
            if (root != null) {
                BeanHeader bh = loadBeanHeader(root);
                // Name and requestedType are overwritten with the requested bean name, whatever
                // the Name text in the header says. cpubean is true only for DOCUMENT_TYPE_CPU.
                bh.requestedType = new String(beanName);
                bh.name = new String(beanName);
                bh.cpubean = (documentType == DOCUMENT_TYPE_CPU);
                return bh;
            }
        }
        return null;
    }
    
    /**
     * Loads Document for given bean
     * 
     * @param beanName - bean name
     * @param documentType DOCUMENT_TYPE_COMPONENT or DOCUMENT_TYPE_CPU
     * @return Document - new Document object
     */
    public Document loadBeanHeaderDoc(String beanName, int documentType) {
    	  Document docBH = null;
    	  try {
            // The header-only stylesheet is read from this plugin's bundle and passed to
            // getBeanXMLDocument. On IOException the trace is printed and null is returned.
            InputStream xslInpStream = FileLocator.openStream(PECoreActivator.getDefault().getBundle(), new Path("/data/xsl/bean_header_only.xsl"), false);
            docBH = getBeanXMLDocument(beanName, documentType, xslInpStream, null);
            xslInpStream.close();
          
        } catch (IOException e) {
            e.printStackTrace();
        }

    	  return docBH;
    }

    /**
     * Loads BeanHeader for given XML root
     * 
     * @param root - XML root element
     * @return BeanHeader - new BeanHeader object
     */
    protected BeanHeader loadBeanHeader(Element root) {
        // Precondition: root has a Header child, because loadBeanHeader(Element, BeanHeader) reads
        // from it directly. Options is optional. When Options is present but has no Category, the
        // category defaults to "SW-User Components"; when Options is absent, the category is not
        // set here.
        BeanHeader header = new BeanHeader();
        Element element;
        element = root.getChild("Header");
        loadBeanHeader(element, header);
        element = root.getChild("Options");
        if (element != null) {
            // The options map holds every Options child, including the ones also copied into
            // dedicated fields below.
            header.setOptions(convertOptionsToHash(element));
            if (element.getChild("Category") != null)
                header.category = element.getChildText("Category");
            else
                header.category = "SW-User Components";
            if (element.getChild("DemoDriver") != null)
                header.demoDriver = "yes".equalsIgnoreCase(element.getChildText("DemoDriver"));
            if (element.getChild("BeanLevel") != null)
                header.level = element.getChildText("BeanLevel");
            if (element.getChild("OnlyForInheritanceSharing") != null)
            		header.forSharingOnly = "true".equalsIgnoreCase(element.getChildText("OnlyForInheritanceSharing")) || 	
            								"yes".equalsIgnoreCase(element.getChildText("OnlyForInheritanceSharing"));
            if (element.getChild("UI_ComponentName") != null) {
                header.uiType = element.getChildText("UI_ComponentName");
            }
        }
        return header;
    }
    
    /**
     * Converts the option elements to a map of element name to element text
     * 
     * @param options
     */
    private HashMap<String, String> convertOptionsToHash(Element options) {
        HashMap<String, String> result = new HashMap<String, String>();
        List<Element> optionList = options.getChildren();
        for (Element el: optionList) {
            // If an option name occurs twice, the later element's text wins.
            result.put(el.getName(), el.getText());
        }
        return result;
    }

    /**
     * Saves BeanHeader (add XML element of it)
     * 
     * @param header - BeanHeader object
     * @return Document - new Document object
     */
    protected Document saveBeanHeader(BeanHeader header) {
        Document doc = new Document();
        Element root = new Element("Bean");
        saveBeanHeader(root, header);
        doc.addContent(root);
        return doc;
    }

    /**
     *  Loads a component item
     */
    public abstract InspItem loadCompItem(String name, Comp item, List<InspItem> list);

    /**
     * Extract included (inherited) bean name from XML element include
     *
     * @param root - XML element
     * @return String - included bean name 
     */
        public String beanIsIncluding(Element root) {
            Element element = root.getChild("IncludeBean");
            // Expects an IncludeBean element nested inside an IncludeBean element. Returns null
            // when the outer element is missing, and the inner text is null when the inner one is
            // missing.
            if (element != null) return element.getChildText("IncludeBean"); 
            return null;
        }
    
    
    /**
     * Loads BeanHeader from XML element and prepopulate whole BeanHeader object (name, description, author, etc.)
     * 
     * @param element - XML element
     * @param header - Component BeanHeader object
     */
    protected void loadBeanHeader(Element element, BeanHeader header) {
        // Both name and type come from the Name element, and requestedType starts equal to type.
        header.name = element.getChildText("Name");
        header.type = element.getChildText("Name");
        header.requestedType = header.type;
        header.description = element.getChildText("Description");
        header.author = element.getChildText("Author");
        header.version = element.getChildText("Version");
        header.icon = element.getChildText("Icon");
        header.typesFiles = element.getChildText("TypesFiles");
        header.fileVersion = element.getChildText("FileVersion");
    }
    
    /**
     * Set XML Element by copying data from BeanHeader objects
     * 
     * @param root - XML element into which BeanHeader object data are added
     * @param header - Component BeanHeader object
     */
    protected void saveBeanHeader(Element root, BeanHeader header) {
        Element elHeader = new Element("Header");
        root.addContent(elHeader);
        
        XmlUtils.storeXmlTextValue(elHeader, "Name", header.name);
        XmlUtils.storeXmlTextValue(elHeader, "Type", header.requestedType);
        XmlUtils.storeXmlTextValue(elHeader, "Description", header.description);
        XmlUtils.storeXmlTextValue(elHeader, "Author", header.author);
        XmlUtils.storeXmlTextValue(elHeader, "Version", header.version);
        XmlUtils.storeXmlTextValue(elHeader, "Icon", header.icon);
        XmlUtils.storeXmlTextValue(elHeader, "TypesFiles", header.typesFiles);
        XmlUtils.storeXmlTextValue(elHeader, "FileVersion", header.fileVersion);
            
        Element elOptions = new Element("Options");
        HashMap<String, String> options = header.getOptions();
        // When an options map exists it is written as is, and the separate category, demoDriver,
        // level and uiType fields are not written. Because loadBeanHeader fills the map from all
        // Options children, a load and save keeps the original Options content.
        if (options != null) {
            for (String name : options.keySet()) {
                XmlUtils.storeXmlTextValue(elOptions, name, options.get(name));
            }
        }
        else {
            // Without an options map, Options is rebuilt from the fields, and demoDriver is
            // written as "yes" or "no".
            XmlUtils.storeXmlTextValue(elOptions, "Category", header.category);
            XmlUtils.storeXmlTextValue(elOptions, "DemoDriver", (header.demoDriver)? "yes": "no");
            XmlUtils.storeXmlTextValue(elOptions, "BeanLevel", header.level);
            if (header.uiType!=null)
                XmlUtils.storeXmlTextValue(elOptions, "UI_ComponentName", header.uiType);
        }
        root.addContent(elOptions);
    }

    /**
     * Gets bean XML document
     * 
     * @param beanName - bean name
     * @param documentType - DOCUMENT_TYPE_COMPONENT or DOCUMENT_TYPE_CPU
     * @return Document - new Document object
     * @param Object optParam - optional parameter used depending on system environment - project, eclipse, etc.
     */
    public Document getBeanXMLDocument(String beanName, int documentType, Object optParam) {
        // Passes no stylesheet, so the whole bean document is returned.
        return getBeanXMLDocument(beanName, documentType, null, optParam);
    }
    
    /**
     * Gets bean XML document
     * 
     * @param beanName - bean name
     * @param inpStream - input stream containing the xsl code for transformation
     * @param documentType - DOCUMENT_TYPE_COMPONENT or DOCUMENT_TYPE_CPU
     * @param optParam - Object optParam - optional parameter used depending on system environment - project, eclipse, etc.
     * @return Document - new Document object
     */
    public abstract Document getBeanXMLDocument(String beanName, int documentType, InputStream inpStream, Object optParam);
    
    // translates PE class name ("T.....") to java class name used for eclipse interface
    public static String getPEClassJavaName(String PEClassName) {
        // Strips the leading "T" of a PE name, then expands the short forms, e.g. "TEvntGrupItem"
        // becomes "EvntGrupItem" and then "EventGroupItem", and "TTmngItem" becomes "TmngItem" and
        // then "TimingItem". TimingItem, TimeUniversalItem and TimeItem are already Java names
        // that start with "T", so they keep it; otherwise "TimingItem" would become "imingItem".
        String newName = PEClassName;
        if (newName.startsWith("T")) {
        		if (!"TimingItem".equals(PEClassName) && !"TimeUniversalItem".equals(PEClassName) && !"TimeItem".equals(PEClassName))
        			newName = newName.substring(1);
        }
        
        // Each replacement works on the result of the steps before it, so "TIntrSrcPrphItem" ends
        // as "InterruptSrcPeripheralItem", which is the key this maps to in propertyClassTable.
        if (newName.contains("_Pred"))
            newName = newName.replace("_Pred", "Pred");
        if (newName.contains("Actn"))
            newName = newName.replace("Actn", "Action");
        if (newName.contains("Anlg"))
            newName = newName.replace("Anlg", "Analog");
        if (newName.contains("Cntr"))
            newName = newName.replace("Cntr", "Counter");
        if (newName.contains("Drct"))
            newName = newName.replace("Drct", "Direction");
        if (newName.contains("Evnt"))
            newName = newName.replace("Evnt", "Event");
        if (newName.contains("Glbl"))
            newName = newName.replace("Glbl", "Global");
        if (newName.contains("Grup"))
            newName = newName.replace("Grup", "Group");
        if (newName.contains("Inhr"))
            newName = newName.replace("Inhr", "Inherited");
        if (newName.contains("Intg"))
            newName = newName.replace("Intg", "Integer");
        if (newName.contains("Intr"))
            newName = newName.replace("Intr", "Interrupt");
        if (newName.contains("Mthd"))
            newName = newName.replace("Mthd", "Method");
        if (newName.contains("Tmng"))
            newName = newName.replace("Tmng", "Timing");
        if (newName.contains("Prph"))
            newName = newName.replace("Prph", "Peripheral");
        if (newName.contains("Prsc"))
            newName = newName.replace("Prsc", "Prescaler");
        if (newName.contains("Strg"))
            newName = newName.replace("Strg", "String");
        if (newName.contains("Shrd")) {
            newName = newName.replace("Shrd", "Shared");
        }
        if (newName.contains("Vrnt"))
            newName = newName.replace("Vrnt", "Variant");
        if (newName.contains("Wdth"))
            newName = newName.replace("Wdth", "Width");

        // "T_ODEItem" loses its "T" above and becomes "OdeItem" here, which matches the OdeItem
        // entry in the table.
        if (newName.contains("_ODE"))
            newName = newName.replace("_ODE", "Ode");
        
        return newName;
    }

    // returns old type PE name from java class name
    public static String getPEClassLegacyName(String javaClassName) {
        // Reverse direction, looked up only in propertyClassTable. A Java name with no entry is
        // logged at debug level and returned unchanged, so callers always get a non-null name.
        String newName = propertyClassTable.get(javaClassName);
        if (newName != null)
            return newName;
        Logging.logDebug(MessageFormat.format("Unknown property type {0}", javaClassName), "com.elnerix.lorridor.core");
        return javaClassName;   // unknown type: return the name unchanged
    }
    
    /**
     * Gets full path to templates from user folder global template library 
     * 
     * @param templateName - template name
     * @param isCpu - true: return .cpu
     * @return full path of the template file
     */
	public String getFullPathUserGlobalTemplate(String templateName, boolean isCpu) {
		// Example: "Foo" with isCpu true gives <UserWorkingDirectory>/Templts/Foo.cpu.
		return PEConfiguration.UserWorkingDirectory + File.separator + "Templts" + File.separator +templateName+(isCpu?  ".cpu": ".dev");
	}

	/**
	 * Gets bean relative path (Configuration is located in the configuration directory)
	 * 
	 * @param beanName
	 * @return relative path of the bean file
	 */
	protected String getBeanRelativePath(String beanName) {
		// Configuration is resolved in the configuration directory as
		// <ConfigPERelDirectory>/Configuration.bean. Any other name X resolves to Beans/X/X.bean.
		if("Configuration".equals(beanName)) {
			return PEConfiguration.ConfigPERelDirectory + File.separatorChar + beanName + ".bean";
		}
		return "Beans" + File.separatorChar + beanName + File.separatorChar + beanName + ".bean";
	}
	
	/**
	 * Gets bean full path
	 * 
	 * @param beanName
	 * @return full path of the bean file
	 */
	protected String getBeanFullPath(String beanName) {
		return PEConfiguration.SystemDirectory + File.separatorChar + getBeanRelativePath(beanName);
	}
	
	/**
	 * Gets CPU path
	 * @param beanName
	 * @return relative path of the CPU bean file
	 */
	protected String getCpuRelativePath(String beanName) {
		// Example: X resolves to CPUs/X/X.bean.
		return "CPUs" + File.separatorChar + beanName + File.separatorChar + beanName + ".bean";
	}
	
	/**
	 * Gets CPU full path
	 * 
	 * @param beanName
	 * @return full path of the CPU bean file
	 */
	protected String getCpuFullPath(String beanName) {
		return PEConfiguration.SystemDirectory + File.separatorChar + getCpuRelativePath(beanName);
	}

	/**
	 * Gets bean XML document path
	 * 
	 * @param beanName - bean name
	 * @param documentType - DOCUMENT_TYPE_COMPONENT or DOCUMENT_TYPE_CPU
	 * @return String - path
	 */
	public String getBeanXmlDocumentPath(String beanName, int documentType) {
	    // A document type matching no case returns the empty string.
	    String fileName = EMPTY_STRING;
        switch (documentType) {
            case DOCUMENT_TYPE_COMPONENT:
                fileName = getBeanRelativePath(beanName);
                break;
            case DOCUMENT_TYPE_CPU:
                fileName = getCpuRelativePath(beanName);
                break;
            case DOCUMENT_TYPE_CONFIGURATION:
                fileName = PEConfiguration.ConfigPERelDirectory + File.separatorChar + beanName + ".bean";
                break;
            case DOCUMENT_TYPE_COMPILER:
                 fileName = "Config" + File.separatorChar + "Compiler" + File.separatorChar + beanName + ".cmplr";
                 break;
            default:
                break;
        }
        
        return fileName;
	}
    
}
