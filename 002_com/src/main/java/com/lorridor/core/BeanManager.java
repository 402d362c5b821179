package com.lorridor.core;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.internal.ComponentHeaderCacheProvider;
import com.lorridor.debug.Logging;
import com.lorridor.files.IPEFile;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.graphics.Image;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * The main external interface for the processor expert plugin for
 * accessing installed components. A single instance of this class
 * is required per plugin.
 * 
 */
public class BeanManager {
	
	public static final String COMPONENT_CACHE_DIR = "beancache";
	
//	constants used as eventType and types for observers (listener) interface
	public static final int LIST_CHANGED = 1;
	public static final int LIST_OBJ_MODIFIED = 2;

	// entry types used as object types in change notifications
	public static final int ENTRY_TYPE_COMPONENT = 1;
	public static final int ENTRY_TYPE_CPU = 2;
	public static final int ENTRY_TYPE_TEMPLATE = 3;
	public static final int ENTRY_TYPE_INTERFACE = 4;

	public static final String BEAN_EXT = ".bean";
	public static final String XML_EXT = ".xml";
	public static final String COMPILER_EXT = ".cmplr";
	public static final String INTERFACE_EXT = ".int";
	public static final String TEMPLATE_EXT = ".dev";
	public static final String TEMPLATE_CPU_EXT = ".cpu";
	public static final String BEANCACHE_ZIP_ARCHIVE = "beancache.zip";

	private static final String CATEGORIES_XML_FILENAME = "categories.xml";
	
	/**
	 * Static initializers run in text order, so beanLoader must come before componentHeaderCache,
	 * which receives it, and both before managerSingleton, whose constructor uses
	 * componentHeaderCache.
	 */
	private static BeanLoader beanLoader = new BeanLoaderDisk();	
	private static ComponentHeaderCacheProvider componentHeaderCache = new ComponentHeaderCacheProvider(beanLoader);
	
	private static BeanManager managerSingleton = new BeanManager(); 
	
	private Hashtable<String, IBaseBeanHeader> componentHeadersTable = new Hashtable<String, IBaseBeanHeader>();
	private Hashtable<String, IBaseBeanHeader> beansCache;
	private Hashtable<String, IBaseBeanHeader> cpusCache;
	private Hashtable<String, IBaseBeanHeader> templatesCache;
	private static Hashtable<String, BeanCategory> categoriesTable = null;
	private BeanCategory rootCategory;
	private SAXBuilder builder;
	
	private ListenerList listeners = new ListenerList();
	
	public static BeanManager getDefault() {
		return managerSingleton;
	}
	
	public BeanManager() {
		builder = new SAXBuilder();
		builder.setReuseParser(true);
		// The caches are guarded by this monitor. A fresh Integer object is used so the lock is
		// never shared with a boxed zero used elsewhere.
		busy = new Integer(0);
		// generate header cache from scratch if necessary
		File cacheDir = new File(ComponentHeaderCacheProvider.getHeaderCacheDir());
		// The header cache is regenerated from scratch when its directory is missing or a new
		// cache is detected.
		if (!cacheDir.exists() || componentHeaderCache.isNewCacheDetected()) {
			componentHeaderCache.fillHeaderCacheFirstRun();
		}
	}
	/**
	 * Clears internal cache of component headers
	 */
	public void clearBeansCache() {
		synchronized (busy) {
			beansCache = null;
			cpusCache = null;
			templatesCache = null;
			categoriesTable = null;
			rootCategory = null;
			componentHeadersTable.clear();
		
			IPEApplication app = PEApi.getPEApplication();
			if (app != null) app.getAppInfo(IPEApplication.APP_INFO_UPDATE_COMPS_LIST,null);
		}
	}
	/**
	 * Schedules a background job that reloads the internal cache of component headers
	 */
	public void refreshBeanCache() {
		Job job = new Job(Messages.BeanManager_JobUpdateComponents) {
			protected IStatus run(IProgressMonitor monitor){
				// Callers of getBeans and getCpus hold busy and then wait on it, which releases
				// the monitor so this job can run. The caches are then filled before waiters are
				// woken.
				synchronized (busy) {
					try {
						Collection<String> list;
						Vector<String> beanNames = null;
						// Post-decrement allows at most seven calls of getBeanList: one plus six
						// retries while no list is returned.
						int tryCnt = 6;
						do {
							list = getBeanList(PEConfiguration.BeansDirectory);
							if (list != null) beanNames = new Vector<String>(list);
						} while (tryCnt-- > 0 && beanNames == null); 
						Collection<String> list2 = getBeanList(PEConfiguration.CPUsDirectory);
						// Without a CPU list no cache is assigned here.
						if (list2 != null) {
							Vector<String> cpuNames = new Vector<String>(list2);
							Collection<String> templateNames = getTemplateList();
							int totalWork = 
								(beanNames == null ? 0 : beanNames.size())
								+ cpuNames.size() + templateNames.size();
							monitor.beginTask(Messages.BeanManager_JobUpdateComponents, totalWork);
							
							monitor.subTask(Messages.BeanManager_ReadinComponents);
							// The order matters. While either beansCache or cpusCache is null,
							// findCachedHeader sees only componentHeadersTable. Templates are read
							// last because getTemplateHeaders looks up each template's base
							// component through findCachedHeader, which needs both caches set.
							beansCache = getHeaders(beanNames, false, monitor);
							monitor.subTask(Messages.BeanManager_ReadingProcessors);
							cpusCache = getHeaders(cpuNames, true, monitor);
							monitor.subTask(Messages.BeanManager_ReadingTemplates);
							templatesCache = getTemplateHeaders(templateNames, monitor);
							// Templates are merged into the component or CPU cache by isCpuBean
							// and keyed by name. A template named like an existing entry replaces
							// it.
							for (IBaseBeanHeader tmplHeader : templatesCache.values()) {
								if (tmplHeader.isCpuBean())
									cpusCache.put(tmplHeader.getName(), tmplHeader);
								else
									beansCache.put(tmplHeader.getName(), tmplHeader);
							}
						}
					} finally {
						// Waiters are woken even if reading throws. They loop and wait again while
						// their cache is still null.
						busy.notifyAll();
					}
				}
				// Listeners are notified after the busy monitor is released, so a listener may
				// call getBeans without deadlock.
				fireComponentListChanged(BeanManager.LIST_CHANGED, null, -1);
				return Status.OK_STATUS;
			}
		};
		job.setPriority(Job.SHORT);
		job.schedule();
	}
	
	/**
	 * Returns the list of all beans installed on the development computer.
	 * Updates internal cache of beans if necessary and waits until it is filled.
	 * The result is not cloned, it is internal data structure that should 
	 * handled carefully.
	 * @return list of BeanHeader objects - all beans in plugin
	 */

	public Collection<IBaseBeanHeader> getBeans() {
		synchronized (busy) {
			if (beansCache == null)
				refreshBeanCache();
			// The loop guards against spurious wakeups and against a notify from a refresh that
			// did not fill the cache. Interrupts are swallowed and waiting continues.
			while (beansCache == null) {
				try {
					busy.wait();
				} catch (InterruptedException e) {}
			}
			// The result is a live view of the cache, not a copy.
			return beansCache.values();
		}
	}
	
	/**
	 * Returns the list of all CPUs installed on the development computer.
	 * Updates internal cache of beans if necessary and waits until it is filled.
	 * The result is not cloned, it is internal data structure that should 
	 * handled carefully.
	 * @return list of BeanHeader objects - all CPUs in plugin
	 */
	public Collection<IBaseBeanHeader> getCpus() {
		synchronized (busy) {
			if (cpusCache == null)
					refreshBeanCache();
			while (cpusCache == null) {
				try {
					busy.wait();
				} catch (InterruptedException e) {}
			}
			return cpusCache.values();
		}
	}
	
	/**
	 * Finds all templates of components that contain one of their types
	 * on requestedType string.
	 * @param componentNames - list in which to search
	 * @return list of component headers that match given pattern
	 * (empty list when bean manager is not initialized properly)
	 */
	public Collection<IBaseBeanHeader> getTemplatesForBeans(String[] componentNames) {
		Vector<IBaseBeanHeader> result = new Vector<IBaseBeanHeader>();
		
		// This never triggers a load. It returns nothing until the cache has been filled by an
		// earlier call.
		if (beansCache == null) 
			return result;
		for (IBaseBeanHeader header : beansCache.values()) {
			if (!header.isTemplate())
				continue;

			for (String compName : componentNames) {
				// Non-CPU templates are found here because of the merge in refreshBeanCache. A
				// name repeated in componentNames adds the same header again.
				if (compName.equalsIgnoreCase(header.getRequestedType()))
					result.add(header);
			}
		}
		return result;
	}
	public Collection<IBaseBeanHeader> filterTemplatesForCpu(Collection<IBaseBeanHeader> headers, String componentType) {
		Vector<IBaseBeanHeader> result = new Vector<IBaseBeanHeader>(headers.size());
		for (IBaseBeanHeader header : headers) {
			String forCpuOnly = header.getOptions().get("PrphSettings4Cpu");
			// A header without this option fits every type. With the option, it fits only an
			// exact, case-sensitive match.
			if (forCpuOnly == null || componentType.equals(forCpuOnly)) 
				result.add(header);
		}
		return result;
	}
	public Document loadBeanHeaderDocumentCached(String componentName, boolean cpu) {
		// Document type 2 selects CPU headers and 1 selects ordinary components, as in
		// readComponentHeader.
		return componentHeaderCache.loadComponentHeaderDocumentCached(componentName, cpu ? 2 : 1);
	}
	
	/**
	 * 
	 * @return the header cache directory from where can be components headers loaded
	 */
	public File getBeanCacheDir() {
		return new File(ComponentHeaderCacheProvider.getHeaderCacheDir());
	}
	
	/**
	 * Gets information about particular component(bean) from the header cache. Both CPU
	 * and ordinary components are searched (ordinary components are checked first) 
	 * 
	 * @param componentName the name of component
	 * @return the component header
	 */
	private BeanHeader readComponentHeader(String componentName) {
		// Ordinary components are tried first, so a CPU with the same name is found only if no
		// component exists.
		BeanHeader header = readComponentHeader(componentName, /*forCPUBeans = */false);
		if (header == null) 
			header = readComponentHeader(componentName, true);
		return header;
	}

	/**
	 * Gets information about particular component(bean) from the header cache. 
	 * 
	 * 
	 * @param componentName the name of component
	 * @return the component header
	 */
	private BeanHeader readComponentHeader(String componentName, boolean forCPUBeans) {
		BeanHeader header = null;
		int documentType = forCPUBeans 
		                   ? 2 
		                   : 1;
		Document doc = componentHeaderCache.loadComponentHeaderDocumentCached(componentName, documentType);
		
		header = doc != null ? beanLoader.loadBeanHeader(doc.getRootElement()) : null;
		
		if (header != null) {
			header.cpubean = forCPUBeans;
			// If the loaded header's type equals its requested type but differs from componentName
			// (ignoring case), the header is taken as describing componentName. For example, a
			// request for "AB" that loads a header with type "XY" ends with name, type and
			// requestedType all set to "AB".
			if (!componentName.equalsIgnoreCase(header.requestedType) && 
			    header.type.equalsIgnoreCase(header.requestedType)) {
				header.requestedType = componentName;
				header.type = componentName;
				header.name = componentName;
			}
			String componentRelPath = BeanLoader.getBeanXmlDocumentPath(componentName, documentType);
			header.lastModified = PEApi.getPEApplication().fileAge(null, componentRelPath);
			
			// Every successful read is kept here. findCachedHeader checks this table first;
			// clearBeansCache empties it and objectRemoved takes a removed entry out.
			componentHeadersTable.put(componentName,header);
		} else {					
			boolean reportError = true;
			// headers marked with the NoBean option are not reported
			if (doc != null && doc.getRootElement() != null) {
				Element options = doc.getRootElement().getChild("Options");
				reportError = options == null || options.getChild("NoBean") == null; 
			}
			if (reportError)
				Logging.log(Messages.BeanManager_ErrorHeader+componentName, null);
		}
		return header;
	}

	
	/**
	 * Gets headers for all beans from list, reporting progress to the monitor.
	 * 
	 * @param beanNames - the collection of Strings that indicates bean names.
	 * @return the table of component headers keyed by bean name
	 */
	Hashtable<String, IBaseBeanHeader> getHeaders(Collection<String> beanNames, boolean forCPUBeans, IProgressMonitor monitor){

		Hashtable<String, IBaseBeanHeader> result = new Hashtable<String, IBaseBeanHeader>(beanNames.size());		
		BeanHeader header;
		for (String bn : beanNames) {
			try {
				header = (BeanHeader)findCachedHeader(bn);
				if (header == null)
					header = readComponentHeader(bn, forCPUBeans);
				if (header != null) {
					result.put(bn, header);
				}
			} catch (Exception ex) {
				System.out.println("BeanManager.getHeaders: exception during loading bean "+bn+":"+ex.getLocalizedMessage());
				// When no activator instance exists, the loop stops and the headers read so far
				// are returned, without reporting the remaining work.
				if (PECoreActivator.getDefault() == null) return result;
			}
			monitor.worked(1);
		}
		return result;
	}
	
	/**
	 * Checks cache of known component headers and returns component header if found,
	 * otherwise returns null
	 */
	public IBaseBeanHeader findCachedHeader(String componentName) {
		IBaseBeanHeader header = componentHeadersTable.get(componentName);
		if (header != null)
			return header;
		
		// The full caches are consulted only once both are filled. The order is per-name table,
		// then components, then CPUs.
		if (beansCache == null || cpusCache == null) {
			return null; 
		}
		
		header = beansCache.get(componentName);
		if (header == null) header = cpusCache.get(componentName);
		return header;
	}
	
	public IBaseBeanHeader getComponentHeader(String componentName) {
		IBaseBeanHeader header = findCachedHeader(componentName);
		if (header == null)
			header = readComponentHeader(componentName);
		return header;
	}
		
	/**
	 * Gets headers of the given templates, completed with data of the components they are based on.
	 * 
	 * @param templateNames
	 * @param monitor
	 * @return the table of template headers keyed by template name
	 */
	protected Hashtable<String, IBaseBeanHeader> getTemplateHeaders(Collection<String> templateNames, IProgressMonitor monitor) {

		Hashtable<String, IBaseBeanHeader> result = new Hashtable<String, IBaseBeanHeader>(templateNames.size());
		if (monitor == null) monitor =  new NullProgressMonitor();
		
		for (String templateName : templateNames) {
		
			BeanHeader header = getBeanLoader().loadTemplateHeader(templateName, null);
			
			if (header != null) {
				// A template's type names its base component. Templates whose base is unknown are
				// dropped but still count as work. The name and type of kept templates become the
				// template name.
				IBaseBeanHeader beanHeader = findCachedHeader(header.getType());
				if (beanHeader != null) { 
					header.cpubean = beanHeader.isCpuBean();  
					// A category set in the template is kept. Otherwise it is inherited from the
					// base component.
					if (header.category == null) header.category = beanHeader.getCategory(); 
					header.name = templateName;
					header.requestedType = beanHeader.getRequestedType();
					header.type = templateName;
					header.template = true;
					header.demoDriver = beanHeader.isDemoDriver();
					if (beanHeader.isFilterableByProcessor())
						header.CDBFlags = 2;
					header.level = beanHeader.getLevel();
					result.put(templateName, header);
				}
			}
			monitor.worked(1);
		}

		return result;
	}

	/**
	 * Returns the list of available templates
	 * @return the vector of Strings indicated template filenames
	 */	
	Collection<String> getTemplateList() {
		Vector<String> Result = new Vector<String>();
		PEApplication app = (PEApplication) PEApi.getPEApplication();
		IPEFile[] files = app.getPackages().listFiles(null, "Templts", new FilenameFilter(){
		
				public boolean accept(File dir, String name)
				{
					if (!(name.endsWith(BeanManager.TEMPLATE_EXT) 
							|| (name.endsWith(BeanManager.TEMPLATE_CPU_EXT))))
						return false;
					return true;
				}});
		if (files != null) for (IPEFile f : files) {
			// Stripping the extension lets "X.dev" and "X.cpu" both yield "X", so the list can
			// hold duplicates.
			Result.add(UtilsFile.changeFileExtension(f.getName(), ""));
		}
		return Result;
	}


	/**
	 * Returns the list of all beans installed on the target computer
	 */
	Collection<String> getBeanList(String beansDirectory) {
		Vector<String> Result = new Vector<String>();

		String beansDirRel = new String(beansDirectory);
		if (beansDirRel.startsWith(PEConfiguration.SystemDirectory)) { 
			// The system directory prefix and one following separator are removed. For example,
			// "<sys>/Beans" becomes "Beans".
			beansDirRel = beansDirRel.substring(PEConfiguration.SystemDirectory.length() + 1);
		}	
		IPEFile[] files = null;
		IPEApplication app = PEApi.getPEApplication();
		
		files = app.getPackages().listFiles(null, beansDirRel, null);
		if (files != null) {
			for (IPEFile f : files) {
				if (f.isDirectory()) {
					// A directory counts as a bean only if it holds a file named after itself with
					// the bean extension. For example, directory "Foo" needs "Foo.bean".
					String beanPath = f.getAbsolutePath()+File.separator+f.getName()+BeanManager.BEAN_EXT;
					if (app.getPackages().fileExists(null, beanPath))
						Result.add(f.getName());
				}
			}
		
		} else {
			// A failed listing is logged and an empty list is returned.
			PECoreActivator.logAppend(IStatus.ERROR, Messages.BeanManager_ErrorDirListing);
		}
		return Result;
	}
	
	/**
	 * Gives access to the root category.
	 * @return the root category.
	 */
	public BeanCategory getRootCategory() {
		// getCategories already builds the tree when it first loads the table. The tree is built
		// here only when rootCategory was reset while the table was kept.
		Hashtable<String, BeanCategory> categs = getCategories();
		
		if (rootCategory == null) {
			buildCategoryTree( categs );
		}
		
		return rootCategory;
	}
	
	/**
	 * Returns a component image for a given component if available
	 * 
	 * @param componentName
	 *            the name of the component
	 * @return the component icon or null if it is not available
	 */
	public Image getBeanImage(String componentName) {
		IBaseBeanHeader header = getComponentHeader(componentName);
		if (header == null) 
			return null;
		return SharedPEImages.getBeanImage(header);
	}
	public boolean existsComponent(String componentName) {
		// Before the caches are filled, only an ordinary component header is read, not a CPU
		// header.
		return beansCache != null 
		       ? findCachedHeader(componentName) != null
		       : readComponentHeader(componentName, false) != null;
	}
	
	
	public Image getBeanImage(IBaseBeanHeader header) {
		return SharedPEImages.getBeanImage(header);
	}
	/**
	 * Loads the component categories from the configuration file and builds the category tree.
	 * 
	 * @return the table of categories keyed by full name, or null when they cannot be loaded
	 */
	public synchronized Hashtable<String, BeanCategory> getCategories(){
		// This holds the monitor of this object, then takes busy through getBeans. Other code that
		// takes the two monitors should keep the same order.
		if (categoriesTable == null) {
			String fileName = "Config" + File.separator + CATEGORIES_XML_FILENAME;
			Document doc = null;
			try {
				InputStream categoriesContentStream = PEApi.getPEApplication().getSystemFile(null, fileName);
				// When the file or its parse is missing, null is returned and the table stays
				// null, so the next call tries again.
				if (categoriesContentStream == null) return null;
				// The parser is reused between builds, so concurrent use of the shared builder is
				// serialized.
				synchronized(builder) {
					doc = builder.build(categoriesContentStream);
				}
				categoriesContentStream.close();
				
			} catch (JDOMException e) {
				PECoreActivator.logError(e);
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			
			if (doc == null) return null;
			Element root = doc.getRootElement();
			Element categoryElement;
			BeanCategory cat;
			// If the root element is not "Categories", the table stays null and null is returned.
			if (root.getName().equalsIgnoreCase("Categories")) {
				List<Element> categoryList = root.getChildren("Category"); 
				categoriesTable = new Hashtable<String, BeanCategory>(categoryList.size());
				Iterator<Element> it = categoryList.iterator();
				while(it.hasNext()) {
					categoryElement = it.next();
					
					cat = new BeanCategory();
					// Name and Hint are required children. A bad or missing Level only leaves the
					// category's default level.
					cat.setFullName( categoryElement.getChild( "Name").getValue() );
					cat.setHint( categoryElement.getChild( "Hint").getValue() );
					try {
						cat.setLevel(Integer.parseInt(categoryElement.getChild("Level").getValue()));
					} catch (Exception e) {
						e.printStackTrace();
					}				
					categoriesTable.put( cat.getFullName(), cat );
				}
			}
			if (categoriesTable != null)
				buildCategoryTree( categoriesTable );
		}
		return categoriesTable;
	}
	
	private void buildCategoryTree( Hashtable<String, BeanCategory> categories ){
		if (categories == null)return;
		
		// rootCategory is replaced before the children are attached, so getRootCategory can see a
		// partly built tree.
		BeanCategory rootCateg = rootCategory = new BeanCategory();
		rootCateg.setName( "root" );
		rootCateg.setFullName( "root" );
		
		// Create all the missing categories
		createMissingCategories( categories );
		
		Set<String> keys = categories.keySet();
		// The keys are copied into an array because createParentCategories adds missing parents to
		// the table during the loop. Iterating the Hashtable key set directly would fail fast.
		// Parents added this way are handled by the recursion.
		String[] keysArr = keys.toArray(new String[keys.size()]);
		String key;
		for( int i = 0; i < keysArr.length; i++ ){
			key = keysArr[i];
			
			BeanCategory category = categories.get( key );

			// All parent categories will be created as BeanCategory objects and added to the tree
			createParentCategories( rootCateg, categories, category );
		}
		addBeansIntoCategories( categories );
	}
	private void createMissingCategories( Hashtable<String, BeanCategory> categories ){
		if (categories == null)return;
		
		Collection<IBaseBeanHeader> beans = getBeans();
		Collection<IBaseBeanHeader> cpus = getCpus();
		
		for (IBaseBeanHeader header : beans) {
			// An empty category is skipped. A null category reaches the assertion in
			// findOrCreateCategory.
			if (!"".equals(header.getCategory())) 
				findOrCreateCategory( categories, header.getCategory() );
		}
		for (IBaseBeanHeader header : cpus) {
			if (!"".equals(header.getCategory())) 
				findOrCreateCategory( categories, header.getCategory() );
		}
	}
	
	private void addBeansIntoCategories( Hashtable<String, BeanCategory> categories ){
		if (categories == null) return;
		Set<String> keys = categories.keySet();
		BeanCategory category;
		Collection<IBaseBeanHeader> beans = getBeans();
		Collection<IBaseBeanHeader> cpus = getCpus();
		
		for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
			category = categories.get(it.next());
			category.addBeans( beans, null);
			category.addBeans( cpus, null);
		}
	}

	private void createParentCategories( BeanCategory rootCateg,
										 Hashtable<String, BeanCategory> categories,
										 BeanCategory category ){

		String categoryName = category.getFullName();
		// '-' separates category levels. For example, "A-B-C" is named "C" with parent "A-B". The
		// recursion then names that "B" with parent "A", and attaches "A" to the root.
		int index = categoryName.lastIndexOf('-'); 
		
		if (index == (-1)) {
			rootCateg.addChild(category);
			category.setParent(rootCateg);
			category.setName(categoryName);		
			return;
		}
		
		category.setName(categoryName.substring(index+1));
		
		BeanCategory parentCategory = findOrCreateCategory(categories, categoryName.substring(0, index));
		
		category.setParent(parentCategory);
		parentCategory.addChild(category);
	
		createParentCategories(rootCateg, categories, parentCategory);
	}
	
	private BeanCategory findOrCreateCategory( Hashtable<String, BeanCategory> categories, String categoryName ){
		Assert.isNotNull(categories, "Null components' categories");
		Assert.isNotNull(categoryName, "Null categoryName");
		
		BeanCategory category = categories.get(categoryName);
		if (category == null) {
			category = new BeanCategory();
			category.setFullName(categoryName);
			categories.put(category.getFullName(), category);
		}
		
		return category;
	}
	/** 
	 * Sets invariants and creates new configuration used
	 * for inter-components communication on IC pins. 
	 * 
	 * @return The configuration - initialised, without bean instances 
	 */
	public Configuration getNewConfiguration()
	{
		return beanLoader.loadConfiguration();
	}
	public UserFolder getNewFolderInstance(ProjectPE project) {
		return beanLoader.loadUserFolder();
	}
	
	/**
	 * Creates the instance of bean in memory of development 
	 * computer. This method should be used other plugins.
	 * Bean is not relocatable into another folder! Create new one instead of it.
	 * 
	 * @param componentName - the name of component/bean that should be loaded from disk
	 * @param project - the project related to loaded bean
	 * @return the component object loaded in memory, or null when error occurs.
	 */
	public Bean getNewBeanInstance(String componentName, IPEProject project)
	{
		return beanLoader.loadBean(componentName, project);
	}
	
	public BeanInterface getNewInterfaceInstance(String interfaceName, Object packageFilter){
		return beanLoader.loadInterface(interfaceName, packageFilter);
	}
	/**
	 * Loads template object from package database and transforms it
	 * into new Bean object if it is for PE component. For CPU templates
	 * creates CPUDummy class with template data.
	 * Caller must ensure, that only relevant CPU templates can be loaded 
	 * (device and CPU options must match and memory blocks too)
	 *  
	 * @param templateName
	 * @param baseDirName
	 * @param project
	 * @return new bean instance or CPUDummy instance
	 */
	public Bean getNewTemplateInstance(String templateName, String baseDirName, IPEProject project) {
		Comp comp = beanLoader.loadTemplate(templateName, baseDirName, project);
		return (Bean)comp;
	}
	/**
	 * Creates the instance of the given CPU component.
	 * 
	 * @param cpuName
	 * @param project
	 * @return the loaded CPU component
	 */
	public CPU getNewCPUInstance(String cpuName, IPEProject project) {
		return beanLoader.loadCpuBean(cpuName, project);
	}
	public DestCompiler getNewDestCompiler(String destCompilerName, CPU cpuOwner) {
		return beanLoader.loadDestCompiler(destCompilerName, cpuOwner);
	}

	public static BeanLoader getBeanLoader() {
		return beanLoader;
	}
	
	public static BeanLoader setBeanLoader(BeanLoader newBeanLoader) {
		BeanLoader prev = beanLoader;
		// componentHeaderCache is not given the new loader here.
		beanLoader = newBeanLoader;
		return prev;
	}
	public static String getBeanNameUI(String componentName) {
		IBaseBeanHeader header = getDefault().findCachedHeader(componentName);
		if (header != null && header instanceof BeanHeader) {
			BeanHeader bheader = (BeanHeader)header;
			if (bheader.uiType != null && bheader.uiType.length() > 0)
				return bheader.uiType;
		}
		// without full header information, derive the UI name of Init_ components
		// by stripping the last underscore-separated part
		if (componentName != null
		    && (componentName.startsWith("Init_")))
		{
		    int p = componentName.lastIndexOf("_");
		    // The prefix "Init_" ends at index 4, so only an underscore after it counts.
		    // "Init_GPIO_X" gives "Init_GPIO", while "Init_GPIO" stays unchanged.
		    if (p > 4) {
		        return componentName.substring(0,p);
		    }
		}
		return componentName;
	}
	
	public void addListener(IBeanManagerListener listener) {
		listeners.add(listener);
	}
	public void removeListener(IBeanManagerListener listener) {
		listeners.remove(listener);
	}
	protected void fireComponentListChanged(int eventType, String objectName, int objectType) {
		// The listeners are taken as a snapshot, so they may add or remove themselves while being
		// notified.
		Object[] list = listeners.getListeners();
		for (Object obj : list) {
			switch (eventType) {
				case LIST_CHANGED:
					((IBeanManagerListener)obj).componentListRefreshed();
					break;
				case LIST_OBJ_MODIFIED:
					((IBeanManagerListener)obj).componentChanged(objectName, objectType);
					break;
				default:
					Logging.logDebug("BeanManager: Unknown event type", "com.elnerix.lorridor.core");
			}
		}
	}
	public void objectModified(String objectName, int objectType) {
		clearBeansCache();
		refreshBeanCache();
		// This fires at once. The scheduled refresh fires LIST_CHANGED later.
		fireComponentListChanged(LIST_OBJ_MODIFIED, objectName, objectType);
	}
	public void objectCreated(String objectName, int objectType) {
		clearBeansCache();
		// No event is fired here. The refresh job fires LIST_CHANGED when it completes.
		refreshBeanCache();
	}
	public void objectRemoved(String objectName, int objectType) {
		// removal of a known component, CPU or template is handled
		// directly in the caches
		Hashtable<String, IBaseBeanHeader> cache = null;
		IBaseBeanHeader header; 
		// Interfaces and unknown types have no cache and fall through to a full reload.
		switch (objectType) {
			case ENTRY_TYPE_COMPONENT:
				cache = beansCache;
				break;
			case ENTRY_TYPE_CPU:
				cache = cpusCache;
				break;
			case ENTRY_TYPE_TEMPLATE:
				cache = templatesCache;
				break;
		}
		if (cache != null) {
			header = cache.get(objectName);
			if (header != null) {
				cache.remove(objectName);
				componentHeadersTable.remove(objectName);
				// a template is held by the component or CPU list too (merged in refreshBeanCache)
				if (objectType == ENTRY_TYPE_TEMPLATE)
					(header.isCpuBean() ? cpusCache : beansCache).remove(objectName, header);
				// nullify category cache because it depends on availability of all beans
				categoriesTable = null;
				fireComponentListChanged(LIST_CHANGED, null, -1);
				return;
			}
		}
		// otherwise the entire cache has to be repopulated
		clearBeansCache();
		refreshBeanCache();
	}
	
	/**
	 * This is the monitor for beansCache, cpusCache and templatesCache. It is also the object
	 * waited on until they are filled.
	 */
	Object busy;
}
