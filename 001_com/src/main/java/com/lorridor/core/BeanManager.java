package com.lorridor.core;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.debug.Logging;
import com.lorridor.pefiles.IPEFile;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.xml.XmlUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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

public class BeanManager {
	public static final int LIST_CHANGED = 1;
	
	public static final int ENTRY_TYPE_COMPONENT = 1;
	public static final int ENTRY_TYPE_CPU = 2;
	public static final int ENTRY_TYPE_TEMPLATE = 3;
	public static final int ENTRY_TYPE_INTERFACE = 4;
	
	public final static String BEAN_EXT = ".bean"; //$NON-NLS-1$
	public final static String XML_EXT = ".xml"; //$NON-NLS-1$
	public final static String COMPILER_EXT = ".cmplr"; //$NON-NLS-1$
	public final static String INTERFACE_EXT = ".int"; //$NON-NLS-1$
	public final static String TEMPLATE_EXT = ".dev"; //$NON-NLS-1$
	public final static String TEMPLATE_CPU_EXT = ".cpu"; //$NON-NLS-1$
	public final static String BEANCACHE_ZIP_ARCHIVE = "beancache.zip"; //$NON-NLS-1$
	
	/**
	 * Contains list of component categories.
	 */
	final static private String CATEGORIES_XML_FILENAME = "categories.xml";
	
	private static BeanManager manager;
	/**
	 * The instance is created on first use, and its constructor may unpack the header archive.
	 */
	public static BeanManager getDefault() {
		if (manager == null) {
			manager = new BeanManager();
		}
		return manager;
	}
	
	/**
	 * Static, so a loader set through setBeanLoader applies to every BeanManager.
	 */
	private static BeanLoader beanLoader = new BeanLoaderDisk();
	private static Hashtable<String, BeanCategory> categories = null;
	
	/** Filesystem access should be sequential. Only one thread at time
	 *  should acccess filesystem components, CPU or template directories.
	 *  This is because of duplicates cpus and templates in different
	 *  directories.
	 */
	private Integer busy;
	private Integer cacheLock; /// Cache should have separate lock for exclusive access.

	/** component cache by name.**/
	private Hashtable<String, IBaseBeanHeader> beansCache;
	/** cpu cache by name.**/
	private Hashtable<String, IBaseBeanHeader> cpusCache;
	/** template cache by name.**/
	private Hashtable<String, IBaseBeanHeader> templatesCache;

	/** Contains tree of categories.**/
	private BeanCategory rootCategory;
	
	private SAXBuilder builder;
	
	public BeanManager() {
		
		builder = new SAXBuilder();
		// A reused parser is why every build() call synchronizes on builder.
		builder.setReuseParser(true);
		// Do not resolve external entities
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		
		busy = new Integer(0);
		cacheLock = new Integer(0);
		
		// The archive is unpacked only when the cache directory does not exist yet.
		File cacheDir = getBeanCacheDir();
		if (!cacheDir.exists()) {
			fillHeaderCacheFirstRun(cacheDir);
		}
	}

	/**
	 * Clears components cache.
	 * Fires component list refresh event.
	 */
	public void clearBeansCache() {
		synchronized (busy) {
			// Nulling the caches makes the next getBeans/getCpus start a rebuild. The category
			// table is dropped with them.
			beansCache = null;
			cpusCache = null;
			templatesCache = null;
			categories = null;
			IPEApplication app = PEApi.getPEApplication();
			// Asks the application to refresh its component list.
			if (app != null) app.getAppInfo(IPEApplication.APP_INFO_UPDATE_COMPS_LIST, null);
		}
	}
	
	/**
	 * Starts beans cache refresh. Cache is rebuilt in background.
	 */
	public void refreshBeanCache() {
		synchronized (busy) {
			if (busy > 0) return; // Refresh already in progress
		}
		
		Job job = new Job("Updating list of available components") {
			protected IStatus run(IProgressMonitor monitor) {
				synchronized (busy) {

					try {

						Vector<String> beanNames = null;
						// One scan plus up to six retries, at most seven listings. The loop stops
						// at the first non-null list.
						int tryCnt = 6; // Retry scan up to 6 times
						do {
							Collection<String> list = getBeanList(PEConfiguration.BeansDirectory);
							if (list != null) beanNames = new Vector<String>(list);
						}
						while (tryCnt-- > 0 && beanNames == null);

						Collection<String> list = getBeanList(PEConfiguration.CPUsDirectory);
						if (list != null) {
							Vector<String> cpuNames = new Vector<String>(list);
							Collection<String> templateNames = getTemplateList();

							// Total work is the sum of the three counts. Each name reports
							// worked(1), whether it loaded or not.
							monitor.beginTask("Updating list of available components", beanNames.size() + cpuNames.size() + templateNames.size());
							monitor.subTask("reading components");

							beansCache = getHeaders(beanNames, false, monitor);

							monitor.subTask("reading CPUs");

							cpusCache = getHeaders(cpuNames, true, monitor);

							monitor.subTask("reading templates");

							// Must run after beansCache and cpusCache are assigned:
							// getTemplateHeaders resolves each base header with findCachedHeader,
							// which returns null while either cache is null.
							templatesCache = getTemplateHeaders(templateNames, monitor);

							// Put CPU templates into cpusCache, the others into beansCache
							for (IBaseBeanHeader tmplHeader : templatesCache.values()) {
								if (tmplHeader.isCpuBean()) {
									cpusCache.put(tmplHeader.getName(), tmplHeader);
								}
								else {
									beansCache.put(tmplHeader.getName(), tmplHeader);
								}
							}
						}

					}
					finally {
						// Runs in finally so threads waiting in getBeans/getCpus are woken even
						// when the scan throws. They re-check their cache and wait again if it is
						// still null.
						busy.notifyAll();
					}
				}
				// Listeners are notified outside the busy lock.
				fireComponentListChanged(LIST_CHANGED);
				return Status.OK_STATUS;
			}
		};
		job.setPriority(Job.SHORT);
		job.schedule();
	}
	
	/**
	 * Return cached components headers.
	 */
	public Collection<IBaseBeanHeader> getBeans() {
		
		if (beansCache == null) {
			// start components refresh
			refreshBeanCache();
		}
		
		synchronized (busy) {
			// Re-checked after every wake-up, because notifyAll can arrive before this cache is
			// set. An interrupt is ignored and the wait resumes.
			while (beansCache == null) {
				try {
					// Wait for components refresh
					busy.wait();
				}
				catch (InterruptedException e) {
				}
			}
			if (beansCache != null) {
				return beansCache.values();
			}
		}
		return null;
	}
	
	/**
	 * Returns cached CPUs list
	 */
	public Collection<IBaseBeanHeader> getCpus() {
		
		if (cpusCache == null) {
			// start CPUs refresh
			refreshBeanCache();
		}
		
		synchronized (busy) {
			while (cpusCache == null) {
				try {
					// Wait for CPUs refresh
					busy.wait();
				}
				catch (InterruptedException e) {
				}
			}
			if (cpusCache != null) {
				return cpusCache.values();
			}
		}
		return null;
	}
	
	public Collection<IBaseBeanHeader> getTemplatesForBeans(String[] componentNames) {
		Vector<IBaseBeanHeader> result = new Vector<IBaseBeanHeader>();
		
		// Build list of templates available for a paricular component
		if (beansCache == null) return result;
		for (IBaseBeanHeader header : beansCache.values()) {
			if (!header.isTemplate()) continue;
			
			for (String compName : componentNames) {
				// The template may be used for several components
				if (compName.equalsIgnoreCase(header.getRequestedType())) {
					result.add(header);
				}
			}
		}
		
		return result;
	}
	
	
	/**
	 * Saves a copy of component header in the beans cache directory.
	 * @param beanName component name.
	 * @param componentRelPath relative path to component in Packages directory
	 * @param doc document to put.
	 */
	private void saveBeanHeaderToCache(String beanName, String componentRelPath, Document doc) {
		synchronized (cacheLock) {
			
			try {
				File cacheDir = getBeanCacheDir();
				if (!cacheDir.exists()) {
					cacheDir.mkdir();
				}
				
				File fileCache = 
						new File(XmlUtils.saveXmlDocument(doc, 
								cacheDir.getAbsolutePath() + File.separator + beanName + XML_EXT));
				
				PEApplication app = (PEApplication)PEApi.getPEApplication();
				long lastModified = app.fileAge(null, componentRelPath);
				
				// Make timestamps thee same
				if (lastModified > 0) fileCache.setLastModified(lastModified);
				
			}
			catch(IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private Document loadBeanHeaderDocumentCached(String beanName, int documentType) {
		String componentRelPath = beanLoader.getBeanXmlDocumentPath(beanName, documentType);
		File cacheDir = getBeanCacheDir();
		// Cache files sit flat in the cache directory as <name>.xml, one per header name.
		File f = new File(cacheDir.getAbsolutePath() + File.separator + beanName + XML_EXT);
		
		Document doc = null;
		
		long lastModifiedPackage = PEApi.getPEApplication().fileAge(null, componentRelPath);
		
		long lastModifiedCache = f.lastModified();
		
		// A cached header is used only when its file time equals the package file age exactly. Any
		// other value, including a missing cache file, reloads the header through the loader and
		// rewrites the cache entry.
		if (lastModifiedCache == lastModifiedPackage) {

			try {
				// The builder is shared and reuses its parser, so every build is serialized on it.
				synchronized (builder) {
					doc = builder.build(f);
				}
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
		else {
			doc = beanLoader.loadBeanHeaderDoc(beanName, documentType);
			// Save it to the cache
			saveBeanHeaderToCache(beanName, componentRelPath, doc);
		}
		
		return doc;
	}
	
	/**
	 * Loads component or CPU xml descriptor by the header name .
	 * First tries to find component/CPU header in the beans cache directory.
	 * If not found in the cache loads it from the application,
	 * copies it into the cache and returns a pointer to the loaded header.
	 */
	public Document loadBeanHeaderDocumentCached(String componentName, boolean cpu) {
		return loadBeanHeaderDocumentCached(componentName, 
				cpu ? ENTRY_TYPE_CPU : ENTRY_TYPE_COMPONENT);
	}
	
	/**
	 * Returns cache directory for component and CPUs headers.
	 * @return cache directory
	 */
	public File getBeanCacheDir() {
		File cacheDir = 
			PECoreActivator.getDefault().getStateLocation().append("beancache").toFile();
		return cacheDir;
	}
	
	/**
	 * This method should be called when beanscache directory is missing.
	 * That is a first run after program installation.
	 * It fills the directory cache from archived beans cache for faster startup.
	 */
	private void fillHeaderCacheFirstRun(File cacheDir) {
		
		File zipF = new File(PEConfiguration.SystemDirectory + 
				File.separator + BEANCACHE_ZIP_ARCHIVE);
		// Any failure here returns quietly. The cache directory is then created on the first
		// saveBeanHeaderToCache.
		if (!zipF.exists()) return;
		
		InputStream zip_content;
		try {
			zip_content = new FileInputStream(zipF);
		}
		catch (FileNotFoundException e) {
			return;
		}
		
		// mkdirs also creates missing parents under the plugin state location.
		cacheDir.mkdirs();
		if (!cacheDir.exists()) return;
		
		try {
			ZipInputStream zip = new ZipInputStream(zip_content);
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				final int BUFFER = 2048;
				byte[] buffer = new byte[BUFFER];
				FileOutputStream fos = new FileOutputStream(
						cacheDir + File.separator + entry.getName());
				BufferedOutputStream bos = new BufferedOutputStream(fos, buffer.length);
				int size;
				while ((size = zip.read(buffer, 0, buffer.length)) != -1) {
					bos.write(buffer, 0, size);
				}
				bos.flush();
				bos.close();
				
				// set last file modified time to zip file entry time
				File f = new File(cacheDir + File.separator + entry.getName());
				// The cache file takes the archive entry time so that the timestamp check in
				// loadBeanHeaderDocumentCached accepts these headers when the package files carry
				// the same times.
				f.setLastModified(entry.getTime());
			}
		}
		catch (IOException e1) {
			return;
		}
	}
	
	/**
	 * Loads bean headers
	 * @param beanNames beans names without path
	 * @return Hashtable where the key is component name the value is component header
	 */
	private Hashtable<String, IBaseBeanHeader> getHeaders(Collection<String> beanNames, boolean forCPUBeans, IProgressMonitor monitor) {
		
		Hashtable<String, IBaseBeanHeader> result = new Hashtable<String, IBaseBeanHeader>(beanNames.size());
		for(String bn : beanNames) {
			
			try {
				Document doc = loadBeanHeaderDocumentCached(bn,
						forCPUBeans ? ENTRY_TYPE_CPU : ENTRY_TYPE_COMPONENT);
				BeanHeader header = doc != null ? 
						beanLoader.loadBeanHeader(doc.getRootElement()) : null;
				if (header != null) {
					// Whether a header is a CPU comes only from which directory it was listed in.
					header.cpubean = forCPUBeans;
					result.put(bn, header);
				}
				else {
					Logging.log("Did not received header for component " + bn, null); //$NON-NLS-1$
				}
			}
			catch(Exception ex) {
				System.out.println("BeanManager.getHeaders: exception during loading bean " + //$NON-NLS-1$
						bn + ":" + ex.getMessage()); //$NON-NLS-1$
				// Can be deactivated during app cleanup
				if (PECoreActivator.getDefault() == null) return result;
			}
			monitor.worked(1);
		}
		return result;
	}
	
	/**
	 * Finds info for the specified component in the cache.
	 * @param beanName - component name.
	 * @return Descending class from ${link IBaseBeanHeader} or 
	 * ${code null} if a component can't be found.
	 */
	public IBaseBeanHeader findCachedHeader(String beanName) {
		
		// Returns null until both caches exist. No refresh is started here.
		if (beansCache == null || cpusCache == null) return null;
		
		IBaseBeanHeader header = beansCache.get(beanName);
		if (header == null) header = cpusCache.get(beanName);
		
		return header;
	}
	
	/**
	 * Loads template headers.
	 */
	protected Hashtable<String, IBaseBeanHeader> getTemplateHeaders(Collection<String> templateNames, IProgressMonitor monitor) {
		Hashtable<String, IBaseBeanHeader> result = new Hashtable<String, IBaseBeanHeader>(templateNames.size());
		
		if (monitor == null) {
			monitor = new NullProgressMonitor(); // No-op monitor
		}
		
		for (String templateName : templateNames) {
			BeanHeader header = getBeanLoader().loadTemplateHeader(templateName, null);
			if (header != null) {
				// Find header of the component/CPU for this template
				IBaseBeanHeader beanHeader = findCachedHeader(header.getType());
				// Templates whose base component or CPU is not cached are dropped.
				if (beanHeader != null) {
					// Set bean header parameters
					header.cpubean = beanHeader.isCpuBean();
					if (header.category == null) {
						header.category = beanHeader.getCategory();
					}
					// Name and type become the template name, while requestedType comes from the
					// base. getTemplatesForBeans matches on that requestedType.
					header.name = templateName;
					header.requestedType = beanHeader.getRequestedType();
					header.type = templateName;
					header.template = true;
					header.demoDriver = beanHeader.isDemoDriver();
					header.level = beanHeader.getLevel();
					result.put(templateName, header);
				}
			}
			monitor.worked(1);
		}
		
		return result;
	}
	
	private Collection<String> getTemplateList() {
		Vector<String> result = new Vector<String>();
		PEApplication app = ((PEApplication)PEApi.getPEApplication());
		IPEFile[] peFiles = 
			app.getPackages().listFiles(null, "Templts", new FilenameFilter() { //$NON-NLS-1$
				public boolean accept(File dir, String name) {
					if (name.endsWith(TEMPLATE_EXT) || name.endsWith(TEMPLATE_CPU_EXT)) return true;
					return false;
				}
			});
		
		if (peFiles != null) for (IPEFile f : peFiles) {
			// Drops the extension, so "Foo.dev" gives "Foo". A .dev and a .cpu file with the same
			// base name both yield "Foo".
			result.add(UtilsFile.changeFileExtension(f.getName(),""));
		}
		
		return result;
	}
	
	/**
	 * Returns list of component dir names that point to components
	 * @param beansDirectory components directory, the system directory prefix is stripped.
	 */
	private Collection<String> getBeanList(String beansDirectory) {
		// Never returns null. If the listing fails, the result is an empty list.
		Vector<String> result = new Vector<String>();
		
		// Strip system dir
		String beansDirRel = new String(beansDirectory);
		if (beansDirRel.startsWith(PEConfiguration.SystemDirectory)) {
			// The +1 skips the separator after the system directory. With SystemDirectory "Sys",
			// "Sys/Beans" becomes "Beans".
			beansDirRel = beansDirRel.substring(PEConfiguration.SystemDirectory.length()+1);
		}
		
		IPEFile peFiles[] = null;
		IPEApplication app = PEApi.getPEApplication();
		
		peFiles = app.getPackages().listFiles(null, beansDirRel, null);

		if (peFiles != null) {
			for(IPEFile f : peFiles) {
				if (f.isDirectory()) {
					// A directory counts as a component only if it holds a file of its own name
					// with .bean, e.g. Beans/Foo/Foo.bean.
					String beanPath = new StringBuilder(f.getAbsolutePath()).append(File.separator)
						.append(f.getName()).append(BEAN_EXT).toString();
					if (app.getPackages().fileExists(null, beanPath)) {
						result.add(f.getName());
					}
				}
			}
		}
		else {
			PECoreActivator.logAppend(IStatus.ERROR, "Error during dir listing - getBeanList()");
			return result;
		}
		
		return result;
	}
	
	
	
	public BeanCategory getRootCategory() {
		// Make sure categories will be filled
		getCategories();
		if (rootCategory == null) {
			buildCategoryTree();
		}
		return rootCategory;
	}
	
	/**
	 * Returns image for a specified component.
	 * @param beanName component name.
	 */
	public Image getBeanImage(String beanName) {
		
		// getBeans blocks until the background refresh has filled the cache.
		if (beansCache == null) getBeans();
		IBaseBeanHeader header = beansCache.get(beanName);
		if (header == null) {
			if (cpusCache == null) getCpus();
			header = cpusCache.get(beanName);
		}
		
		if (header == null) return null;
		
		return SharedPEImages.getBeanImage(header);
	}
	
	public Image getBeanImage(IBaseBeanHeader header) {
		return SharedPEImages.getBeanImage(header);
	}
	
	/**
	 * Synchronized on this instance although categories is static. A missing or unparsable file
	 * returns null and leaves categories null, so the next call tries again.
	 */
	public synchronized Hashtable<String,BeanCategory> getCategories() {
		if (categories == null) {
			String fileName = "Config" + File.separator + CATEGORIES_XML_FILENAME; //$NON-NLS-1$
			Document doc = null;
			try {
				InputStream categoriesContentStream = 
					PEApi.getPEApplication().getSystemFile(null, fileName);
				if (categoriesContentStream == null) return null;
				
				synchronized (builder) {
					doc = builder.build(categoriesContentStream);
				}
					
				categoriesContentStream.close();
			}
			catch(JDOMException e) {
				e.printStackTrace();
				return null;
			}
			catch(IOException e) {
				e.printStackTrace();
				return null;
			}
			
			if (doc == null) return null;
			
			Element root = doc.getRootElement();
			
			// If the root element is not the categories keyword, categories stays null and no tree
			// is built.
			if (root.getName().equalsIgnoreCase(CommonStrings.KWD_CATEGORIES)) {
				List<Element> categoryList = root.getChildren(CommonStrings.KWD_CATEGORY);
				
				categories = new Hashtable<String,BeanCategory>(categoryList.size());
				Iterator<Element> it = categoryList.iterator();
				while (it.hasNext()) {
					Element categoryElement = it.next();
					BeanCategory cat = new BeanCategory();
					
					cat.setFullName(categoryElement.getChild("Name").getValue()); //$NON-NLS-1$
					cat.setHint(categoryElement.getChild("Hint").getValue()); //$NON-NLS-1$
					try {
						// A missing or non-numeric Level leaves the category's default level.
						cat.setLevel(Integer.parseInt(categoryElement.getChild("Level").getValue())); //$NON-NLS-1$
					}
					catch(Exception e) {
						e.printStackTrace();
					}
					
					// Categories are keyed by full name, so a later duplicate replaces an earlier
					// one.
					categories.put(cat.getFullName(), cat);
				}
			}
			
			if (categories != null) {
				// Built category tree - subcategories.
				buildCategoryTree();
			}
		}
		return categories;
	}
	
	private void buildCategoryTree() {
		if (categories == null) return;
		
		rootCategory = new BeanCategory();
		rootCategory.setName("root");
		rootCategory.setFullName("root");
		
		// Must run before the key snapshot so that categories named only by headers also get
		// placed in the tree.
		createMissingCategories();
		
		Set<String> keys = categories.keySet();
		// Snapshot the keys first: createParentCategories adds missing ancestors to categories,
		// and the Hashtable key iterator would fail on that change.
		String keysArr[] = keys.toArray(new String[keys.size()]);
		
		for (int i = 0; i < keysArr.length; i++) {
			String key = keysArr[i];
			BeanCategory category = categories.get(key);
			createParentCategories(category);
		}
		
		// Adds beans into their categories
		addBeansIntoCategories();
		
	}
	
	private void createMissingCategories() {
		if (categories == null) return;
		
		Collection<IBaseBeanHeader> beans = getBeans();
		Collection<IBaseBeanHeader> cpus = getCpus();
		
		for(IBaseBeanHeader header : beans) {
			// Headers with an empty category are skipped. A null category fails the assertion in
			// findOrCreateCategory.
			if (!"".equals(header.getCategory())) {
				findOrCreateCategory(header.getCategory());
			}
		}
		
		for (IBaseBeanHeader header : cpus) {
			if (!"".equals(header.getCategory())) {
				findOrCreateCategory(header.getCategory());
			}
		}
	}
	
	private void addBeansIntoCategories() {
		if (categories == null) return;
		
		Set<String> keys = categories.keySet();
		Collection<IBaseBeanHeader> beans = getBeans();
		Collection<IBaseBeanHeader> cpus = getCpus();
		
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			BeanCategory category = categories.get(it.next());
			// Every category is given the full component and CPU lists with a null filter.
			category.addBeans(beans, null);
			category.addBeans(cpus, null);
		}
	}
		
	private void createParentCategories(BeanCategory category) {
		String categoryName = category.getFullName();
		// '-' separates levels in a full name. "A-B-C" gets name "C" and parent "A-B", and the
		// recursion then hangs "A" under the root.
		int index = categoryName.lastIndexOf('-');
		if (index == -1) {
			// This category is in the root
			rootCategory.addChild(category);
			category.setParent(rootCategory);
			category.setName(categoryName);
			return;
		}
		else {
			category.setName(categoryName.substring(index+1));
		}
		
		// Find parent category
		BeanCategory parentCategory = 
			findOrCreateCategory(categoryName.substring(0, index));
		category.setParent(parentCategory);
		parentCategory.addChild(category);
		
		createParentCategories(parentCategory);
	}
		
	private BeanCategory findOrCreateCategory(String categoryName) {
		// Eclipse Assert throws AssertionFailedException when a check fails.
		Assert.isNotNull(categories, "Null components' categories"); //$NON-NLS-1$
		Assert.isNotNull(categoryName, "Null categoryName"); //$NON-NLS-1$
		
		BeanCategory category = categories.get(categoryName);
		if (category == null) {
			// Category is missing. Create it
			category = new BeanCategory();
			category.setFullName(categoryName);
			categories.put(category.getFullName(), category);
		}
		
		return category;
	}
	
	public Configuration getNewConfiguration() {
		Configuration conf = beanLoader.loadConfiguration();
		return conf;
	}
	
	public UserFolder getNewFolderInstance(ProjectPE project) {
		return beanLoader.loadUserFolder();
	}
	
	/**
	 * Returns component instance.
	 * @param componentName - name of the component.
	 * @return  A newly created component descending from ${link Bean}.
	 */
	public Bean getNewBeanInstance(String componentName, IPEProject project) {
		Bean bean = beanLoader.loadBean(componentName, project);
		return bean;
	}
		
	/**
	 * Returns interface instance.
	 * @param interfaceName interface name.
	 * @param packageFilter package filter.
	 */
	public BeanInterface getNewInterfaceInstance(String interfaceName, Object packageFilter) {
		return beanLoader.loadInterface(interfaceName, packageFilter);
	}
	
	/**
	 * Returns instance of a ready-to-use template.
	 * @param templateName template name.
	 */
	public Bean getNewTemplateInstance(String templateName, String baseDirName, IPEProject project) {
		Comp comp = beanLoader.loadTemplate(templateName, baseDirName, project);
		return (Bean)comp;
	}
	
	/**
	 * Loads cpu description and returns it as a cpu instance.
	 * @param cpuName cpu name.
	 * @param project project filter for file searches.
	 * @return cpu instance.
	 */
	public CPU getNewCPUInstance(String cpuName, IPEProject project) {
		CPU bean = beanLoader.loadCpuBean(cpuName, project);
		return bean;
	}
	
	/** 
	 * Returns instance of DestCompiler by name.
	 * @param destCompilerName Name of the destination compiler.
	 * @param cpuOwner {${DestCompiler}} uses this owner to store it's parent
	 * CPU bean. The parent CPU can be used to access some information like
	 * CPU Registers layout.
	 * @return null if the specified compiler can't be loaded.
	 */
	public DestCompiler getNewDestCompiler(String destCompilerName, CPU cpuOwner) {
		return beanLoader.loadDestCompiler(destCompilerName, cpuOwner);
	}
	
	/**
	 * Returns instance of current beans loader.
	 */
	public static BeanLoader getBeanLoader() {
		return beanLoader;
	}
	
	/**
	 * Returns the previous loader so the caller can restore it.
	 */
	public static BeanLoader setBeanLoader(BeanLoader newBeanLoader) {
		BeanLoader prev = beanLoader;
		beanLoader = newBeanLoader;
		return prev;
	}
	
	public static String getBeanNameUI(String componentName) {
		IBaseBeanHeader header = BeanManager.getDefault().findCachedHeader(componentName);
		if (header != null && header instanceof BeanHeader) {
			BeanHeader bheader = (BeanHeader) header;
			if (bheader.uiType != null && bheader.uiType.length() > 0) {
				return bheader.uiType; 
			}
		}
		
		// With no UI type, "Init_" names lose their last "_" suffix. "Init_ADC_1" becomes
		// "Init_ADC".
		if (componentName != null && componentName.startsWith("Init_")) {
			int p = componentName.lastIndexOf("_");
			if (p > 0) return componentName.substring(0, p);
		}
		return componentName;
	}
	
	private ListenerList listeners = new ListenerList();
		
	public void addListener(IBeanManagerListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(IBeanManagerListener listener) {
		listeners.remove(listener);
	}
	
	protected void fireComponentListChanged(int eventType) {
		
		// The listener array is a snapshot, so listeners may add or remove themselves during the
		// loop.
		for (Object obj : listeners.getListeners()) {
			((IBeanManagerListener)obj).componentListRefreshed();
		}
	}
	
	public void objectModified(String objectName, int objectType) {
		// Any modification rebuilds all caches, whatever the name or type.
		clearBeansCache();
		refreshBeanCache();
	}
	
	public void objectCreated(String objectName, int objectType) {
		clearBeansCache();
		refreshBeanCache();
	}
	
	public void objectRemoved(String objectName, int objectType) {
		Hashtable<String, IBaseBeanHeader> cache = null;
		switch(objectType) {
			// Interfaces and unknown types match no case and fall through to a full rebuild.
			case ENTRY_TYPE_COMPONENT: cache = beansCache; break;
			case ENTRY_TYPE_CPU: cache = cpusCache; break;
			case ENTRY_TYPE_TEMPLATE: cache = templatesCache; break;
		}
		if (cache != null) {
			// Just remove object from cache list
			IBaseBeanHeader header = cache.get(objectName);
			if (header != null) {
				cache.remove(objectName);
				if (objectType == ENTRY_TYPE_TEMPLATE) {
					if (beansCache != null && beansCache.get(objectName) == header) beansCache.remove(objectName);
					if (cpusCache != null && cpusCache.get(objectName) == header) cpusCache.remove(objectName);
				}
				// Dropping categories makes the next getRootCategory reload them and rebuild the
				// tree.
				categories = null; // Recalc categories later
				fireComponentListChanged(LIST_CHANGED);
				return;
			}			
		}
		// A name not found in its cache triggers a full clear and background rebuild.
		clearBeansCache();
		refreshBeanCache();
	}
}
