/*
 * Reads and writes the XML files that describe beans: component interfaces, template headers,
 * templates applied to components, and bean headers with their options. It also converts property
 * class names between Java and legacy form. Concrete subclasses supply the bean, CPU,
 * configuration and compiler loading, plus the raw document lookup in getBeanXMLDocument. The
 * methods here sit on top of those. Every parse goes through one shared SAXBuilder, locked for
 * each build. Template loading resolves a path, parses it, normalizes the BeanState through
 * fixTemplateState, then builds a component through loadBean or loadCpuBean and loads the state
 * into it.
 */
package com.lorridor.core;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.items.InspItem;
import com.lorridor.debug.Logging;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.filters.IVisitable;
import com.lorridor.utils.lang.StringPool;
import com.lorridor.utils.xml.XmlUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.ref.Reference;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public abstract class BeanLoader {

	/**
	 * Second separator tried by loadInterface when the platform File.separator does not occur in
	 * the name, so backslash-separated names still yield a bean directory on any platform.
	 */
	private static final String BACKSLASH_STRING = "\\";

	/**
	 * Data key under which loadTemplate stores the template's normalized state element, renamed to
	 * PEObject, on the component it creates.
	 */
	public static final String KEY_TEMPLATE_STATE = "TEMPLATE_STATE";

	/**
	 * One parser for the whole loader; it is set to reuse its underlying parser, so every build
	 * call in this class synchronizes on this object.
	 */
	protected SAXBuilder saxBuilder = new SAXBuilder();
	/**
	 * Both tables start empty in the constructor; one maps a string key to a Document held through
	 * a Reference, the other maps the same kind of key to a long stamp.
	 */
	protected Hashtable<String, Reference<Document>> itemDocumentCache;
	protected Hashtable<String, Long> itemDocumentCacheStamp;

	private static final boolean USE_XSL_FOR_HEADERS = false;
	
	protected static final int ITEM_DOCUMENT_CACHE_MAX_SIZE = 4;

	/**
	 * - Loads header info to bean, - Loads bean template, including itemlist
	 *
	 * @return loaded bean or null if there was an error
	 */
	abstract public CPU loadCpuBean(String name, IPEProject project);
	/**
	 * loadTemplate calls this first with the type read from the template and falls back to
	 * loadCpuBean when it returns null.
	 */
	abstract public Bean loadBean(String name, IPEProject project);
	abstract public boolean reLoadBean(Bean bean, String name);

	/**
	 * Maps Java property class names to legacy names; getPEClassLegacyName reads it, and
	 * getPEClassJavaName performs most of the reverse mapping by string rewriting rather than by
	 * lookup.
	 */
	protected static Hashtable<String, String> propertyClassTable = new Hashtable<String, String>();

	static {
		// Example of the round trip: WdogActionItem maps to TWdogActnItem, and getPEClassJavaName
		// strips the T and expands Actn, giving WdogActionItem again.
		propertyClassTable.put("IntegerItem", "TIntgItem");
		propertyClassTable.put("PrioItem", "TPrioItem");
		propertyClassTable.put("PriorItem", "TPriorItem");
		propertyClassTable.put("EventName", "TEvntName");
		propertyClassTable.put("EventItem", "TEvntItem");
		propertyClassTable.put("CpuCondGroupItem", "TCpuCondGrupItem");
		propertyClassTable.put("OperSystCondGroupItem",
				"TOperSystCondGrupItem");
		propertyClassTable.put("MethodItem", "TMthdItem");
		propertyClassTable.put("SpeedItem", "TSpeedItem");
		propertyClassTable.put("GroupItem", "TGrupItem");
		propertyClassTable.put("BoolItem", "TBoolItem");
		propertyClassTable.put("PortItem", "TPortItem");
		propertyClassTable.put("BoolGroupItem", "TBoolGrupItem");
		propertyClassTable.put("SignName", "TSignName");
		propertyClassTable.put("InterruptItem", "TIntrItem");
		propertyClassTable.put("CompNameItem", "TCompNameItem");
		propertyClassTable.put("CpuPeripheralFeatureCondGroupItem",
				"TCpuPrphFeatureCondGrupItem");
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
		propertyClassTable.put("PinFuncPropItem", "TPinFuncPropItem");
		propertyClassTable.put("PinRouteDirectionItem", "TPinRouteDirectionItem");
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
		propertyClassTable.put("CompilerSelectionItem",
				"TCompilerSelectionItem");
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
		propertyClassTable.put("InterruptSrcPeripheralItem",
				"TIntrSrcPrphItem");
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

	/**
	 * The two feature flags turn off external general and parameter entities, and the resolver
	 * answers any entity request with an empty reader, so a document that names a DTD or external
	 * entity parses without reading it.
	 */
	public BeanLoader() {
		saxBuilder.setReuseParser(true);
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxBuilder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		itemDocumentCache = new Hashtable<String, Reference<Document>>();
		itemDocumentCacheStamp = new Hashtable<String, Long>();
	}

	/**
	 * Parses Beans/<name>.int through the application's system-file lookup, filtered by
	 * packageFilter, and fills a BeanInterface from its root; returns null after logging when the
	 * file is absent or cannot be parsed.
	 */
	public BeanInterface loadInterface(String name, Object packageFilter) {
		String filename = "Beans" + File.separatorChar + name + ".int";
		String lastError = "_unknown_";
		Document document = null;
		Element root = null;

		try {
			InputStream in = PEApi.getPEApplication().getSystemFile(packageFilter,
					filename);
			// A missing file shows up as a null stream, not an exception, so it gets its own
			// message; a parse exception instead supplies its own message as the reason.
			if (in != null) {
				synchronized(saxBuilder){
					document = saxBuilder.build(in);					
				}
			} else {
				lastError = Messages.BeanLoader_ErrCouldNotFindInterfaceFile;
			}
		} catch (Exception e) {
			e.printStackTrace();
			lastError = e.getMessage();
			document = null;
		}

		// Both failure paths meet here, so the log always names the file and the last known
		// reason.
		if (document == null) {
			PECoreActivator.logAppend(
					IStatus.ERROR,
					MessageFormat.format(
							Messages.BeanLoader_ErrorLoadingInterface,
							filename, lastError));
			return null;
		}

		root = document.getRootElement();

		BeanInterface beanInterface = new BeanInterface();
		beanInterface.loadComponent(root, name);
		// The bean directory is the part of name before the first separator. For example,
		// "Dir\\Comp" on a slash platform falls through to the backslash search, finds index 3 and
		// sets beanDir to "Dir". An index of 0 or no separator leaves beanDir unset.
		int startIndex = name.indexOf(File.separator);
		if (startIndex == -1)
			startIndex = name.indexOf(BACKSLASH_STRING);
		if (startIndex > 0)
			beanInterface.beanDir = name.substring(0, startIndex);

		return beanInterface;
	}

	/**
	 * Reads only the header fields of a template, without building a component. With a baseDir the
	 * path is Beans/<baseDir>/<name>.dev; otherwise the rules below pick the directory and
	 * extension. Returns null when parsing fails.
	 */
	public BeanHeader loadTemplateHeader(String name, String baseDir) {
		String filename;
		if (baseDir != null && !baseDir.equals("")) {
			String templatename = baseDir + File.separatorChar + name;
			filename = "Beans" + File.separatorChar + templatename + ".dev";
		} else {
			String templatename = name;

			// A name containing a backslash is looked up under Beans, any other under Templts. For
			// example, "MyTpl" gives Templts/MyTpl.dev, which is replaced by Templts/MyTpl.cpu
			// when that file exists.
			boolean isCPU = name.contains("\\");
			
			// ..\Templts name is without type, but config files
			// should go to the restricted Beans directory
			String templateType = (isCPU ? "Beans" : "Templts");

			filename = templateType + File.separatorChar + name + ".dev";

			// try to find .cpu in Templts
			String filename0 = UtilsFile.changeFileExtension(filename, ".cpu");

			if (PEApi.getPEApplication().fileExists(null, filename0)) {
				filename = filename0;
			}
		}

		Document document = null;
		Element root = null;

		try {
			synchronized(saxBuilder){
				document = saxBuilder.build(PEApi.getPEApplication().getSystemFile(null, filename));
			}
		} catch (Exception e) {
			System.out.println(MessageFormat.format(
					Messages.BeanLoader_ErrorLoadingTemplateLog, filename, e
							.getMessage()));
			PECoreActivator.logAppend(
					IStatus.ERROR,
					MessageFormat
							.format(Messages.BeanLoader_ErrorLoadingTemplateLog,
									filename, e.getMessage()));
			document = null;
		}

		if (document != null) {
			root = document.getRootElement();

			BeanHeader header = new BeanHeader();
			header.author = root.getChildText("Author");
			header.icon = root.getChildText("Icon");
			header.category = root.getChildText("Category");
			header.description = root.getChildText("Description");
			// The flag is true for "true" or "yes" in any letter case; any other text or a missing
			// element gives false.
			header.forSharingOnly = "true".equalsIgnoreCase(root
					.getChildText("OnlyForInheritanceSharing"))
					|| "yes".equalsIgnoreCase(root
							.getChildText("OnlyForInheritanceSharing"));
			header.version = root.getChildText("Version");

			Element beanState = root.getChild("BeanState");
			// BeanType is preferred and Name is the fallback; requestedType starts out equal to
			// whichever was found.
			header.type = beanState.getChildText("BeanType");
			if (header.type == null)
				header.type = beanState.getChildText("Name");
			header.requestedType = header.type;
			
			// A fresh options map holding only PrphSettings4Cpu; its value is null when the
			// element is missing, because getChildText returns null for an absent child.
			header.setOptions(new HashMap<String, String>());
			header.getOptions().put("PrphSettings4Cpu", root.getChildText("PrphSettings4Cpu"));
			
			return header;
		}

		return null;
	}

	/**
	 * Builds a component from a template file. It first tries Beans/<baseDir>/<name>.dev in the
	 * project, then Templts or Beans, then the .cpu variant. When no template document can be
	 * read, name itself is treated as a bean type. Returns null when the root is not Template or
	 * no bean of the template's type loads.
	 */
	public Comp loadTemplate(String name, String baseDir, IPEProject project) {
		String filename = null;
		String templatename = null;
		InputStream in = null;
		if (baseDir != null && !baseDir.equals("")) {
			templatename = baseDir + File.separatorChar + name;
			filename = "Beans" + File.separatorChar + templatename + ".dev";
			in = PEApi.getPEApplication().getSystemFile(project, filename);
		}
		// Also reached when a baseDir was given but that file was not found, so templatename is
		// reset to the bare name for the fallback paths.
		if (in == null) {
			templatename = name;

			boolean isCpu = name.contains("\\");

			// ..\Templts name is without type, but config files
			// should go to the restricted Beans directory
			String templateType = (isCpu ? "Beans" : "Templts");

			filename = templateType + File.separatorChar + name + ".dev";
			in = PEApi.getPEApplication().getSystemFile(project, filename);
			// The .cpu variant is tried only after the .dev file is missing; its existence is
			// checked without a project, but it is opened through the project.
			if (in == null) {
				// try to find .cpu in Templts
				String filename0 = UtilsFile.changeFileExtension(filename,
						".cpu");

				if (PEApi.getPEApplication().fileExists(null, filename0)) {
					filename = filename0;
					in = PEApi.getPEApplication().getSystemFile(project, filename);
				}
			}
		}

		Document document = null;
		Element root = null;

		try {
			synchronized(saxBuilder){
				if (in != null){		
					document = saxBuilder.build(in);
				} else {					
					// A missing template file is logged only when the bean manager knows no
					// component by this name, since the method ends by loading name directly as a
					// bean.
					if (!PEApi.getDefault().getBeanManager().existsComponent(name)) {
						PECoreActivator
								.logAppend(
										IStatus.ERROR,
										MessageFormat
												.format(
														Messages.BeanLoader_ErrorLoadingTemplateLog,
														filename,
														Messages.BeanLoader_ErrCouldNotFindTemplateFile));
					}
				}
			}
		} catch (Exception e) {
			PECoreActivator
					.logAppend(
							IStatus.ERROR,
							MessageFormat
									.format(
											Messages.BeanLoader_ErrorLoadingTemplateLog,
											filename, e.getMessage()));
			document = null;
		}

		if (document != null) {
			root = document.getRootElement();

			// A parsed document whose root is not Template returns null at once, without the
			// loadBean fallback used for unreadable files.
			if (!"Template".equals(root.getName()))
				return null;

			Element beanState = root.getChild("BeanState");

			// Works on a cleaned copy of the state, so the template flag and CompNumb removal made
			// by fixTemplateState do not touch the parsed document.
			beanState = fixTemplateState(beanState);

			if (beanState == null)
				return null;

			String type = beanState.getChildText("BeanType");
			if (type == null)
				type = beanState.getChildText("Name");

			// The type is tried as an ordinary bean first and as a CPU bean only if that yields
			// null.
			Comp component = loadBean(type, project);

			if (component == null)
				component = loadCpuBean(type, project);

			if (component != null) {
				// templatename is baseDir/name when the baseDir file was used, and the bare name
				// otherwise.
				component.setTemplate(templatename);
				component.setProject(project);
				if (beanState != null) {
					// The list state is loaded and the component invalidated before the element is
					// renamed. The renamed element is then kept on the component under
					// KEY_TEMPLATE_STATE.
					component.loadListsState(beanState);
					component.invalidate();
					beanState.setName("PEObject");
					component.setData(KEY_TEMPLATE_STATE, beanState);
				}
			}
			return component;
		}

		// Reached when no template document could be read, whether because no file was found or
		// because parsing failed.
		return loadBean(name, project);
	}

	/**
	 * Returns a cleaned copy of a template's BeanState; the argument itself is not modified. The
	 * copy gains a CompStateIsTemplate flag when needed, and every CompNumb element at any depth
	 * is removed.
	 */
	public Element fixTemplateState(Element beanState) {
		Element state = (Element) beanState.clone();

		Element templateState = state.getChild("CompStateIsTemplate");

		if (templateState == null) // probably paste
			templateState = state.getChild("CompStateIsImportOrPaste");

		Element beanVersion = state.getChild("BeanVersion");

		// The flag is added only when neither the template nor the import/paste marker exists and
		// a BeanVersion element is present. It is inserted at BeanVersion's index, so it ends up
		// directly before BeanVersion.
		if (templateState == null && beanVersion != null)
		{
			templateState = new Element("CompStateIsTemplate");
			templateState.setText("true");
			state.addContent(state.indexOf(beanVersion), templateState);
		}

		// removes all CompNumb elements from the state tree
		class ElementTraverser implements IVisitable<Element> {
			@SuppressWarnings("unchecked")
			public void accept(Element visitor) {
				// The children are copied into an array first, because detaching an element while
				// walking the live child list would change that list during the loop. A detached
				// CompNumb element's own children are not visited.
				Element[] arr = (Element[]) visitor.getChildren().toArray(
						new Element[0]);
				for (Element el : arr) {
					if ("CompNumb".equals(el.getName()))
						el.detach();
					else
						accept(el);
				}
			}
		};

		ElementTraverser tr = new ElementTraverser();
		tr.accept(state);

		return state;
	}

	/**
	 * Load template to component.
	 *
	 * @return true if succeeded, false if the file is not a template of the
	 *         component's type
	 * @throws JDOMException
	 */
	public boolean loadTemplate(Comp comp, String filename)
			throws IOException, JDOMException {
		File file = new File(filename);

		Document document;

		synchronized(saxBuilder){			
			document = saxBuilder.build(file);
		}
		if (document == null)
			return false;

		Element templateEl = document.getRootElement();
		if (!"Template".equals(templateEl.getName()))
			return false;

		Element beanState = templateEl.getChild("BeanState");
		String type = beanState.getChildText("Name");

		// template type must match the component type
		if (comp.header != null) {
			if (!comp.getType().equalsIgnoreCase(type))
				return false;
		}

		comp.loadListsState(beanState);
		comp.invalidate();

		return true;
	}

	/**
	 * Writes the template with a fixed author and version, a description built from the component
	 * name, and no category, so the category comes from the component header.
	 */
	public void saveTemplate(Comp comp, String filename) throws IOException {
		saveTemplate(comp, filename, "LorriDor", "01.00",
				"Created by LorriDor from Component "
						+ comp.getName(), null);
	}

	/**
	 * Writes a Template document holding header fields and a BeanState with the component's list
	 * state. Both BeanType and Name carry the component type, so either reader path finds it.
	 * Template holds the file's base name.
	 */
	public void saveTemplate(Comp comp, String filename, String author,
			String version, String description, String category)
			throws IOException {
		Document saveDoc = new Document();
		Element rootEl = new Element("Template");

		XmlUtils.storeXmlTextValue(rootEl, "Author", author);
		XmlUtils.storeXmlTextValue(rootEl, "Description", description);
		XmlUtils.storeXmlTextValue(rootEl, "Version", version);

		if (comp.header != null) {
			XmlUtils.storeXmlTextValue(rootEl, "Icon", comp.header.icon);
		}

		// An empty category counts as absent. The header's category is then used, and the Category
		// element is omitted when both are missing.
		String categoryName = "".equals(category) ? null : category;
		if (categoryName == null && comp.header != null)
			categoryName = comp.header.getCategory();
		if (categoryName != null) {
			XmlUtils.storeXmlTextValue(rootEl, "Category", categoryName);
		}

		XmlUtils.storeXmlTextValue(rootEl, "OnlyForInheritanceSharing", "false");

		Element componentState = new Element("BeanState");
		XmlUtils.storeXmlTextValue(componentState, "BeanType", comp.getType());
		XmlUtils.storeXmlTextValue(componentState, "Name", comp.getType());
		UtilsXML.writeArray(componentState,
				"Comment", new String[]{});
		XmlUtils.storeXmlTextValue(componentState, "Template", UtilsFile
				.getFileNameWithoutExtension(new File(filename).getName()));
		XmlUtils.storeXmlTextValue(componentState, "BeanVersion",
				comp.beanVersion);

		// The list state is written into BeanState before BeanState is attached to the root, after
		// the fixed entries above.
		comp.saveListsState(componentState);
		rootEl.addContent(componentState);

		saveDoc.setRootElement(rootEl);

		XmlUtils.saveXmlDocument(saveDoc, filename);
	}

	abstract public Configuration loadConfiguration();

	abstract public UserFolder loadUserFolder();

	abstract public DestCompiler loadDestCompiler(String name, CPU cpu);

	/**
	 * Fetches the bean document through getBeanXMLDocument and keeps only its header parts via
	 * createBeanHeaderDocument. The local XSL stream is still null when tested, so that reduction
	 * is what runs. An IOException is printed, and the value held at that point is returned.
	 */
	public Document loadBeanHeaderDoc(String name, int documentType) {
		Document doc = null;

		try {
			InputStream xslInputstream = null;
			doc = getBeanXMLDocument(name, documentType, xslInputstream,
					null);

			if (xslInputstream == null)
				doc = createBeanHeaderDocument(doc);
			else
				xslInputstream.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return doc;
	}

	/**
	 * Returns null when the document or its Header is missing. name is copied into both
	 * requestedType and name, and cpubean is set only for DOCUMENT_TYPE_CPU (2).
	 */
	public BeanHeader loadBeanHeader(String name, int documentType) {
		Document doc = loadBeanHeaderDoc(name, documentType);
		if (doc != null) {
			Element root = doc.getRootElement();
			if (root != null) {
				BeanHeader bh = loadBeanHeader(root);
				if (bh == null)
					return null;
				bh.requestedType = new String(name);
				bh.name = new String(name);
				bh.cpubean = (documentType == DOCUMENT_TYPE_CPU);
				return bh;
			}
		}

		return null;
	}

	/**
	 * Builds a new Bean root holding clones of the source's Header, Options and IncludeBean
	 * children, in that order; absent children are skipped. A source root named NoBean without
	 * Options is cloned whole into a new Options element, which then comes first. For example,
	 * <NoBean><Header/></NoBean> yields
	 * <Bean><Options><NoBean>…</NoBean></Options><Header/></Bean>.
	 */
	private Document createBeanHeaderDocument(Document source) {
		if (source == null)
			return null;

		Document result = new Document();
		Element rootElement = new Element("Bean");
		result.setRootElement(rootElement);

		String[] elementnames = new String[] { "Header", "Options",
				"IncludeBean" };

		Element sourceRoot = source.getRootElement();

		if (sourceRoot == null)
			return null;

		if ("NoBean".equals(sourceRoot.getName())
				&& sourceRoot.getChild("Options") == null) {
			Element options = new Element("Options");
			rootElement.addContent(options);
			options.addContent((Element) sourceRoot.clone());
		}

		for (String elName : elementnames) {
			Element e = sourceRoot.getChild(elName);

			if (e != null) {
				rootElement.addContent((Element) e.clone());
			}
		}

		return result;
	}

	/**
	 * Convenience overload that passes no XSL stream.
	 */
	public Document getBeanXMLDocument(String name, int documentType,
			Object container) {
		return getBeanXMLDocument(name, documentType, null, container);
	}

	abstract public Document getBeanXMLDocument(String name, int documentType,
			InputStream xslInpStream, Object container);

	abstract public InspItem loadCompItem(String name, Comp comp, List<InspItem> property);

	/**
	 * Returns the name of the bean included by the bean defined in root, or
	 * null if it includes none.
	 */
	public String beanIsIncluding(Element root) {
		Element includeElement = root.getChild("IncludeBean");

		if (includeElement != null)
			return includeElement.getChildText("IncludeBean");

		return null;
	}

	/**
	 * returns header for bean defined in root @param root
	 * @return header
	 */
	protected BeanHeader loadBeanHeader(Element root) {
		BeanHeader header = new BeanHeader();

		Element headerElement = root.getChild("Header");
		if (headerElement == null)
			return null;

		loadBeanHeader(headerElement, header);

		Element element = root.getChild("Options");
		if (element != null) {
			Element el = null;
			HashMap<String, String> optionsHash = new HashMap<String, String>();
			List<String[]> optionsList = new ArrayList<String[]>();		
			// The map gives lookup by name, and the list keeps document order for saveBeanHeader
			// to write back.
			convertOptionsToHash(element, optionsHash, optionsList);
			header.setOptions(optionsHash);
			header.setOptionsList(optionsList);
			el = element.getChild("Category");
			if (el != null) {
				// The default category applies only when an Options element exists but lacks
				// Category.
				header.category = StringPool.intern(el.getText());
			} else
				header.category = "SW-User Components";

			el = element.getChild("DemoDriver");
			if (el != null) {
				header.demoDriver = "yes".equalsIgnoreCase(el.getText()) ? true
						: false;
			}
			

			el = element.getChild("DriverContainsInfoAboutSupportedProcessors");

			if (el != null) {
				// Any text other than yes, in any letter case, gives 1; a missing element leaves
				// CDBFlags unchanged.
				header.CDBFlags = "yes".equalsIgnoreCase(el.getText()) ? 2 : 1;
			}

			el = element.getChild("BeanLevel");
			if (el != null) {
				header.level = StringPool.intern(el.getText());
			}

			el = element.getChild("OnlyForInheritanceSharing");
			if (el != null) {
				header.forSharingOnly = "true".equalsIgnoreCase(el.getText())
						|| "yes".equalsIgnoreCase(el.getText());
			}

			el = element.getChild("UI_ComponentName");
			if (el != null) {
				header.uiType = el.getText();
			}
		}
		return header;
	}

	/**
	 * For duplicate option names the map keeps the last value, while the list keeps every pair in
	 * order.
	 */
	private void convertOptionsToHash(Element options,
			Map<String, String> stringValueMap, List<String[]> optionsList) {
		List<Element> optionList = options.getChildren();
		for (Element el : optionList) {
			stringValueMap.put(el.getName(), el.getText());
			optionsList.add(new String[] { el.getName(), el.getText() });
		}
	}

	/**
	 * Name, type and requestedType all start as the Header's Name text; name and icon go through
	 * StringPool.intern.
	 */
	protected void loadBeanHeader(Element element, BeanHeader header) {
		header.name = StringPool.intern(element.getChildText("Name"));
		header.type = header.name;
		header.requestedType = header.type;
		header.description = element.getChildText("Description");
		header.author = element.getChildText("Author");
		header.version = element.getChildText("Version");
		header.icon = StringPool.intern(element.getChildText("Icon"));
		header.typesFiles = element.getChildText("TypesFiles");
		header.fileVersion = element.getChildText("FileVersion");
	}

	/**
	 * Wraps the header written by the two-argument overload in a new document whose root is Bean.
	 */
	protected Document saveBeanHeader(BeanHeader header) {
		Document doc = new Document();
		Element root = new Element("Bean");
		saveBeanHeader(root, header);
		doc.addContent(root);
		return doc;
	}

	/**
	 * Writes a Header element and then an Options element. Options are taken from the ordered list
	 * when one is present, from the map alone otherwise, and from the individual header fields
	 * when there is neither.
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
		HashMap<String,String> options = header.getOptions();
		if(header.getOptionsList() != null)
		{
			List<String[]> optionsList = header.getOptionsList();
			// List order is kept, but each value is looked up in the options map by name, so map
			// changes made after loading are what get written. A pair that is not two entries long
			// is skipped when assertions are off.
			for (String [] pairs: optionsList) {
				assert(pairs.length == 2);
				if(pairs.length != 2)
					continue;
					
				XmlUtils.storeXmlTextValue(elOptions, pairs[0], options.get(pairs[0]));
			}
		}
		else if(options != null)
			for (String name : options.keySet())
				XmlUtils.storeXmlTextValue(elOptions, name, options.get(name));
		else
		{
				// Fallback when no options were loaded: DemoDriver is written as yes or no, and
				// UI_ComponentName only when set.
				XmlUtils.storeXmlTextValue(elOptions, "Category", (header).category);
				XmlUtils.storeXmlTextValue(elOptions, "DemoDriver", (header).demoDriver ? "yes" : "no");
				XmlUtils.storeXmlTextValue(elOptions, "BeanLevel", (header).level);
				if (header.uiType != null)
					XmlUtils.storeXmlTextValue(elOptions, "UI_ComponentName", (header).uiType);

		}
		
		root.addContent(elOptions);		
	}

	/**
	 * Converts PE class name to Java class name
	 *
	 */
	static public String getPEClassJavaName(String PEClassName) {
		String newName = PEClassName;

		// TTmngItem still converts: the T is stripped, and the Tmng rule later gives TimingItem.
		if (newName.startsWith("T") && !"TimingItem".equals(PEClassName)  && !"TimeUniversalItem".equals(PEClassName)
				&& !"TimeItem".equals(PEClassName))
			newName = newName.substring(1);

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

		if (newName.contains("Shrd"))
			newName = newName.replace("Shrd", "Shared");

		if (newName.contains("Vrnt"))
			newName = newName.replace("Vrnt", "Variant");

		if (newName.contains("Wdth"))
			newName = newName.replace("Wdth", "Width");

		if (newName.contains("_ODE"))
			newName = newName.replace("_ODE", "Ode");

		return newName;
	}

	/**
	 * Converts Java class name to PE (legacy) class name
	 *
	 */
	static public String getPEClassLegacyName(String javaClassName) {   
		String newName = propertyClassTable.get(javaClassName);

		if (newName != null)
			return newName;
		else {
			Logging
					.logDebug(MessageFormat.format(
							Messages.BeanLoader_ErrUnknownPropertyType,
							javaClassName),
							"com.elnerix.lorridor.core");
			return javaClassName;
		}
	}	
	
	/* GLOBAL & SYSTEM-GLOBAL TEMPLATES */

	/**
	 * Returns path (as filesystem filename) to user template (no other package
	 * involved). user templates are in dir Templts of the user working directory
	 */
	static public String getFullPathUserGlobalTemplate(String name,
			boolean cpuTemplate) {
		// For example, name "A" with cpuTemplate true gives <UserWorkingDirectory>/Templts/A.cpu.
		return PEConfiguration.UserWorkingDirectory + File.separator + "Templts"
				+ File.separator + name + (cpuTemplate ? ".cpu" : ".dev");
	}

	

	/**
	 * Returns path (as filesystem filename) to SYSTEM template (no other
	 * package involved). System templates are stored in dir Templts of the
	 * system directory
	 */
	static public String getFullPathSystemGlobalTemplate(String name,
			boolean cpuTemplate) {
		return PEConfiguration.SystemDirectory + File.separator + "Templts"
				+ File.separator + name + (cpuTemplate ? ".cpu" : ".dev");
	}

	/**
	 * Returns path to beanfile
	 *
	 * @param name It is actually component type that is searched for.
	 */
	static public String getBeanRelativePath(String name) {
		if ("Configuration".equals(name))
			return PEConfiguration.ConfigPERelDirectory + File.separatorChar
					+ name + ".bean";
		else
			return "Beans" + File.separatorChar + name + File.separatorChar
					+ name + ".bean";
	}

	static protected String getBeanFullPath(String name) {
		return PEConfiguration.SystemDirectory + File.separatorChar
				+ getBeanRelativePath(name);
	}

	/**
	 * CPU beans follow the same folder-per-name layout under CPUs, e.g. CPUs/X/X.bean.
	 */
	static protected String getCpuRelativePath(String name) {
		return "CPUs" + File.separatorChar + name + File.separatorChar + name
				+ ".bean";
	}

	static protected String getCpuFullPath(String name) {
		return PEConfiguration.SystemDirectory + File.separatorChar
				+ getCpuRelativePath(name);
	}

	/**
	 * Returns a path relative to the system directory for the given document type code, or an
	 * empty string when no case matches.
	 */
	static public String getBeanXmlDocumentPath(String name, int documentType) {
		String fileName = "";

		switch (documentType) {
		case DOCUMENT_TYPE_COMPONENT:
			fileName = getBeanRelativePath(name);
			break;

		case DOCUMENT_TYPE_CPU:
			fileName = getCpuRelativePath(name);
			break;

		case DOCUMENT_TYPE_CONFIGURATION:
			fileName = PEConfiguration.ConfigPERelDirectory
					+ File.separatorChar + name + ".bean";
			break;

		case DOCUMENT_TYPE_COMPILER:
			fileName = "Config" + File.separatorChar + "Compiler"
					+ File.separatorChar + name + ".cmplr";
			break;
		}

		return fileName;
	}

	/**
	 * Type codes for bean documents. getBeanXmlDocumentPath gives COMPONENT through COMPILER each
	 * their own file layout, and loadBeanHeader marks a header as a CPU bean for CPU.
	 */
	public static final int DOCUMENT_TYPE_UNKNOWN = 1;
	public static final int DOCUMENT_TYPE_COMPONENT = 1;
	public static final int DOCUMENT_TYPE_CPU = 2;
	public static final int DOCUMENT_TYPE_CONFIGURATION = 3;
	public static final int DOCUMENT_TYPE_COMPILER = 4;
}
