/*
 * Models one wizard action read from an XML element and carries it out on an Eclipse project. The
 * action can create a folder, delete, patch or rename a file, set a build option, or name a
 * contributor class. load fills the fields from the element's attributes and children, and may
 * create the contributor object. canBeApplied then filters the action by project kind, family and
 * the current state of the project, getLabel builds its display text, and applyToProject performs
 * the change. Destination paths go through evaluateDestination, which caches the first non-null
 * enumerated-file name and reuses it on later calls, whatever project is passed.
 */
package com.lorridor.ui.pewizard.config;

import com.lorridor.core.ILoaderFromElement;
import com.lorridor.core.compiler.BuildSettingsReader;
import com.lorridor.debug.Logging;
import com.lorridor.ui.pewizard.contributors.IContributorEnumerateFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.jdom.Element;

/**
 * Represents configuration element for PE Wizard
 *
 */
public class ConfigurationElement implements ILoaderFromElement, IIdentified {
	/** element has not been defined yet */
	public static final int ELEMENT_UNKNOWN = -1;
	/** create folder element */
	public static final int ELEMENT_CREATE_FOLDER = 1;
	/** copy file element */
	public static final int ELEMENT_COPY_FILE = 2;
	/** delete file element */
	public static final int ELEMENT_DELETE_FILE = 3;
	/** patch file element (sed like) */
	public static final int ELEMENT_PATCH_FILE = 4;
	/** change project setting option */
	public static final int ELEMENT_OPTION = 5;
	/** contributor class*/
	public static final int ELEMENT_CONTRIBUTOR = 6;
	/** rename file element */
	public static final int ELEMENT_RENAME_FILE = 7;
	
	private static final String XML_COPY_FILE = "copyFile";
	private static final String XML_DELETE_FILE = "deleteFile";
	private static final String XML_RENAME_FILE = "renameFile";
	private static final String XML_CREATE_FOLDER = "createFolder";
	private static final String XML_PATCH_FILE = "patchFile";
	private static final String XML_OPTION = "option";
	private static final String XML_FIND_REPLACE = "findReplace";
	private static final String XML_FIND_REPLACE_REGEXP = "findReplaceRegexp";
	private static final String XML_CONTRIBUTOR = "contributor";
	
	private static final String ATTR_PROJECT_TYPE = "projectType";
	private static final String ATTR_FAMILY = "family";
	private static final String ATTR_BUILD_CONFIGURATION = "configuration";

	private static final String ATTR_ID = "id";
	private static final String ATTR_DESTINATION_PATH = "destinationPath";
	private static final String ATTR_SOURCE_PATH = "sourcePath";
	private static final String ATTR_VALUE = "value";
	private static final String ATTR_TYPE = "type"; 
	private static final String ATTR_DESCRIPTION = "description";
	private static final String ATTR_MODE = "mode";
	private static final String ATTR_MODE_PREPEND = "prepend";
	private static final String ATTR_CHECKED = "checked";
	
	private static final String ATTR_MODE_DELETE = "delete";
	

	private static final String ATTR_VALUE_LIST_VALUE = "listValue";
	/** string to quoted string list option corresponding to Tool Settings tab*/
	public static final String OPTION_TYPE_QUOTED = "quotedStringList";
	/** string corresponding to Tool Settings tab*/
	public static final String OPTION_TYPE_STRING = "string";
	/** boolean attribute corresponding to Tool Settings tab*/
	public static final String OPTION_TYPE_BOOLEAN = "boolean";
	/** enumerated option type, corresponding to Tool Settings tab */
	public static final String OPTION_TYPE_ENUMERATED = "enumerated";

	/**
	 * The element given to load, kept so its attributes and children can be read.
	 */
	private Element xmlElement;
	/**
	 * One of the ELEMENT_ constants, derived from the tag name by load; it stays ELEMENT_UNKNOWN
	 * before load and for unrecognised tags.
	 */
	private int elementType; // element type
	private String id;
	private IIdentified parent;
	private String description;
	private String source; // sourcePath
	private String destination; // destinationPath
	private String value; // value
	/**
	 * Texts of the listValue children in document order, or an empty array when there are none; in
	 * delete mode they serve as regex patterns, otherwise as the entries to add.
	 */
	private String values[]; // listValue
	private String type; // type attribute for options
	private String mode; //mode (e.g. prepend of option type stringList)
	/**
	 * Filled only for patchFile elements; for every other type it stays null.
	 */
	private Collection<ReplaceRecord> replacements; // patch replace records
	private String classContributor;
	/**
	 * Object created from the class attribute; it stays null when the attribute is absent or
	 * creation fails.
	 */
	private Object contributor;
	
	private String projectType; // see ATTR_PROJECT_TYPE
	private String family; // see ATTR_FAMILY
	/**
	 * When set, string options are written only to this build configuration, and canBeApplied
	 * requires the configuration to exist.
	 */
	private String specificBuildConfiguration; // see ATTR_BUILD_CONFIGURATION

	
	/**
	 * False only when a checked attribute is present and Boolean.valueOf rejects it, e.g. "no"; an
	 * absent attribute or "TRUE" gives true.
	 */
	private boolean checkedByDefault = true;
	/**
	 * The first non-null name from an IContributorEnumerateFile contributor; once set,
	 * evaluateDestination returns it without asking again.
	 */
	private String cachedNewDest = null;
	
	/**
	 * The constructor.
	 */
	public ConfigurationElement() {
		super();
		// Stays unknown until load assigns a type from the XML tag.
		elementType = ELEMENT_UNKNOWN;
	}
	
	/**
	 * Convert XML element name into internal type id
	 * @param elName name of the element
	 * @return type id as its defined e.g. ELEMENT_COPY_FILE
	 */
	public static int xmlElement2Id(String elName) {
		// Null or unlisted names such as findReplace or tool map to ELEMENT_UNKNOWN, which lets
		// ToolChainConfiguration skip children that are not actions.
		int typeId = ELEMENT_UNKNOWN;
		if (XML_COPY_FILE.equals(elName)) {
			typeId = ELEMENT_COPY_FILE;
		} else if (XML_DELETE_FILE.equals(elName)) {
			typeId = ELEMENT_DELETE_FILE;
		} else if (XML_CREATE_FOLDER.equals(elName)) {
			typeId = ELEMENT_CREATE_FOLDER;
		} else if (XML_PATCH_FILE.equals(elName)) {
			typeId = ELEMENT_PATCH_FILE;
		} else if (XML_OPTION.equals(elName)) {
			typeId = ELEMENT_OPTION;
		} else if (XML_CONTRIBUTOR.equals(elName)) {
			typeId = ELEMENT_CONTRIBUTOR;
		} else if (XML_RENAME_FILE.equals(elName)) {
			typeId = ELEMENT_RENAME_FILE;
		}
		return typeId;
	}
	
	/**
	 * Loads XML element into internal values
	 * @param elementItem
	 * @see com.lorridor.core.ILoaderFromElement#load(org.jdom.Element)
	 */
	@SuppressWarnings("unchecked")
	public void load(Element elementItem) {
		this.xmlElement = elementItem;
		String elName = xmlElement.getName();
		// Every attribute field below is overwritten on each call, and attributes missing from the
		// element become null.
		elementType = xmlElement2Id(elName);
		
		destination = xmlElement.getAttributeValue(ATTR_DESTINATION_PATH);
		source = xmlElement.getAttributeValue(ATTR_SOURCE_PATH);
		id = xmlElement.getAttributeValue(ATTR_ID);
		value = xmlElement.getAttributeValue(ATTR_VALUE);
		type = xmlElement.getAttributeValue(ATTR_TYPE);
		mode = xmlElement.getAttributeValue(ATTR_MODE);
		
		description = xmlElement.getAttributeValue(ATTR_DESCRIPTION);

		projectType = xmlElement.getAttributeValue(ATTR_PROJECT_TYPE);
		family = xmlElement.getAttributeValue(ATTR_FAMILY);
		specificBuildConfiguration = xmlElement.getAttributeValue(ATTR_BUILD_CONFIGURATION);
		
		List<Element> valuesElements = xmlElement.getChildren(ATTR_VALUE_LIST_VALUE);
		String checked = xmlElement.getAttributeValue(ATTR_CHECKED);
		// Example: no checked attribute gives true; checked="false" gives false.
		checkedByDefault = (checked == null) || Boolean.valueOf(checked);
		

		
		// The array is sized to the number of listValue children, so the loop fills every slot.
		values = new String[valuesElements.size()]; 
		int i=0;
		for (Element valueEl : valuesElements) {
			values[i++] = valueEl.getText();
		}
		
		// All plain findReplace records are added before all regex ones, so patchFile applies the
		// plain ones first whatever their order in the XML.
		if (elementType == ELEMENT_PATCH_FILE) {
			replacements = new ArrayList<ReplaceRecord>();
			List<Element> replElList = xmlElement.getChildren(XML_FIND_REPLACE);
			for (Element el : replElList) {
				// The third argument is false here and true for the findReplaceRegexp children,
				// which patchFile reads to choose regex or literal replacement.
				replacements.add(new ReplaceRecord(el.getAttributeValue("find"), el.getAttributeValue("replaceWith"), false));	
			}
			replElList = xmlElement.getChildren(XML_FIND_REPLACE_REGEXP);
			for (Element el : replElList) {
				replacements.add(new ReplaceRecord(el.getAttributeValue("find"), el.getAttributeValue("replaceWith"), true));	
			}
		}
		classContributor = xmlElement.getAttributeValue("class");
		if (classContributor != null) {
			try {
				// Class.forName uses this class's loader, and newInstance needs an accessible
				// no-argument constructor; on any of the three caught failures the stack trace is
				// printed and contributor is not assigned.
				contributor = Class.forName(classContributor).newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Element type
	 * @return element type id
	 */
	public int getElementType() {
		return elementType;
	}
	
	/**
	 * Gets element ID
	 * @return id
	 * @see com.lorridor.ui.pewizard.config.IIdentified#getId()
	 */
	public String getId() {
		return id;
	}

	public IIdentified getParent() {
		return parent;
	}

	public void setParent(IIdentified parent) {
		this.parent = parent;
	}

	/**
	 * Gets description of the element, retrieved from attribute description of XML 
	 * element
	 * @return description
	 */
	public String getDescription() {
		return description;
	}

	
	/**
	 * Evaluates source in context of the project
	 * @param project
	 * @return source
	 */
	public String evaluateSource(IProject project) {
		return source;
	}
	
	/**
	 * Evaluates destination in context of the project, in particular: if plug-in is a 
	 * contributor for enumerated file, give new name
	 * @param project
	 * @return destination
	 */
	public String evaluateDestination(IProject project) {
		// Only enumerated-file contributors change the destination; a null answer is not cached,
		// so the contributor is asked again on the next call.
		if (contributor != null && contributor instanceof IContributorEnumerateFile) {
			if (cachedNewDest != null) {
				return cachedNewDest;
			}
			String newDest = ((IContributorEnumerateFile)contributor).getFileName(project, destination);
			if (newDest != null) {
				cachedNewDest = newDest;
				return newDest;
			}
		}
		// Without such a contributor, or when it returns null, the raw destinationPath attribute
		// is used.
		return destination;
		
	}

	public String getSource() {
		return source;
	}

	public String getDestination() {
		return destination;
	}

	public String getValue() {
		return value;
	}

	public String getType() {
		return type;
	}

	public boolean isCheckedByDefault() {
		return checkedByDefault;
	}

	public String getLabel(IProject project) {
		String labelDescription = description; 
		// A description attribute always wins over the generated text.
		if (description != null) {
			return description;
		}
		switch(getElementType()) {
		case ConfigurationElement.ELEMENT_CREATE_FOLDER :
			labelDescription = MessageFormat.format("Create folder \"{0}\"",evaluateDestination(project));	
			break;
		case ConfigurationElement.ELEMENT_DELETE_FILE :
			labelDescription = MessageFormat.format("Delete file {0}",evaluateDestination(project));	
			break;
		case ConfigurationElement.ELEMENT_PATCH_FILE :
			labelDescription = MessageFormat.format("Patch/modify file {0}", evaluateDestination(project));			
			break;
		case ConfigurationElement.ELEMENT_OPTION :
			// With a project, BuildSettingsReader turns the option id into its display name; with
			// a null project the raw id is shown.
			String optionName = getId();
			if (project != null) {
				BuildSettingsReader reader = new BuildSettingsReader(project); 
				optionName = reader.getOptionName(getId());
			}
			if (OPTION_TYPE_QUOTED.equals(getType())) {
				labelDescription = MessageFormat.format("Set tool-chain option \"{0}\"",optionName);							
			} else {
				// Placeholder {2} adds a configuration prefix; e.g. configuration "Debug", option
				// X and value Y give: Set tool-chain option (Debug) "X" to "Y".
				labelDescription = MessageFormat.format("Set tool-chain option {2}\"{0}\" to \"{1}\"", optionName, getValue(), (specificBuildConfiguration == null)?"":"(" + specificBuildConfiguration +") ");
			}
			break;
		case ConfigurationElement.ELEMENT_CONTRIBUTOR :
			labelDescription = "";
			break;
		case ConfigurationElement.ELEMENT_RENAME_FILE :
			labelDescription = MessageFormat.format("Rename file {0} to {1}",evaluateSource(project),evaluateDestination(project));			
			break;
		// copyFile elements have no case here, so like unknown types they get an empty label.
		default:
			labelDescription = ""; // UNKNOWN	
		}
		return labelDescription;
	}

	/**
	 * Gets whether configuration item can be applied on project
	 * @param project
	 * @param peProject
	 * @param reader
	 * @param targetFamily
	 * @return true=configuration element can be applied
	 */
	public boolean canBeApplied(IProject project, boolean peProject, BuildSettingsReader reader, String targetFamily) {
		if (projectType != null) {
			// "pe" requires peProject to be true and "di" requires it to be false; any other
			// projectType value imposes no limit.
			if ("pe".equals(projectType) && ! peProject) {
				return false;
			} 
			if ("di".equals(projectType) && peProject) {
				return false;
			}
		}
		// A missing or empty family matches any target and the comparison ignores case; a
		// non-empty family with a null targetFamily always rejects.
		if (family != null && family.length() > 0 && ! family.equalsIgnoreCase(targetFamily)) {
			return false;
		}
		switch(getElementType()) {
		case ConfigurationElement.ELEMENT_CREATE_FOLDER :
			// Create applies only while the folder is missing, and delete and patch only while the
			// file exists.
			IFolder folder = project.getFolder(evaluateDestination(project));
			return ! folder.exists();
		case ConfigurationElement.ELEMENT_DELETE_FILE :
			IFile file = project.getFile(evaluateDestination(project));
			return file.exists();		
		case ConfigurationElement.ELEMENT_PATCH_FILE :
			IFile file2 = project.getFile(evaluateDestination(project));
			return file2.exists();		
		case ConfigurationElement.ELEMENT_OPTION :
			// The reader is used only for option elements; they pass only when any requested
			// configuration exists and the option id is known.
			boolean specificBuildConf = specificBuildConfiguration == null || reader.existConfiguration(specificBuildConfiguration); 
			if (specificBuildConf && reader.existsOptionId(getId())) {
				return true;	
			} else {	
				return false;
			}
		case ConfigurationElement.ELEMENT_RENAME_FILE :
			String evaluateSource = evaluateSource(project);
			// A rename without sourcePath is never applicable.
			if (evaluateSource == null) {
				return false;
			}
			IFile fileRename = project.getFile(evaluateSource);
			return fileRename.exists();		
		default:
			// copyFile, contributor and unknown elements always pass.
			return true;
		}
	}


	/**
	 * Apply configuration element items on project
	 * @param project
	 * @param reader
	 * @param monitor
	 * @throws CoreException 
	 */
	public void applyToProject(IProject project, BuildSettingsReader reader, IProgressMonitor monitor) throws CoreException {
		// copyFile, contributor and unknown elements match no case, so nothing is done for them.
		switch(getElementType()) {
		case ConfigurationElement.ELEMENT_CREATE_FOLDER :
			IFolder folder = project.getFolder(evaluateDestination(project));
			// With force=true the folder is created even if the local file system is out of sync
			// with the workspace.
			folder.create(true, true, monitor);		
			break;
		case ConfigurationElement.ELEMENT_DELETE_FILE :
			IFile file = project.getFile(evaluateDestination(project));
			// With force=true and keepHistory=true the file is removed and its old content is kept
			// in local history.
			file.delete(true, true, monitor);
			break;		
		case ConfigurationElement.ELEMENT_PATCH_FILE :
			IFile fileToPatch = project.getFile(evaluateDestination(project));
			patchFile(fileToPatch, replacements, monitor);
			break;		
		case ConfigurationElement.ELEMENT_OPTION :
			if (OPTION_TYPE_QUOTED.equals(getType())) {
				// In delete mode an existing entry of the list option is removed when any
				// listValue pattern is found anywhere inside it. Matcher.find is used rather than
				// a full match, so pattern "Sources" removes both "../Sources/inc" and "Sources".
				if (ATTR_MODE_DELETE.equals(mode)) {
					String oldProjectOptionPaths[] = null;
					oldProjectOptionPaths = reader.readStringListOption(getId());
					
					if (oldProjectOptionPaths != null && values != null) {
						Vector<String> deletePaths = new Vector<String>();
						for (String path: oldProjectOptionPaths) {
							for (String searchString : values) { 
								Pattern pattern = Pattern.compile(searchString);
								Matcher m = pattern.matcher(path);
								if (m.find()) {
									deletePaths.add(path);	
									// The break stops at the first matching pattern, so each path
									// is added to deletePaths at most once.
									break;
								}
							}
						} // end: for all paths
						String deletePathsArr[] = deletePaths.toArray(new String[0]);
						// modifyIncludePath is called only when at least one entry matched.
						if (deletePathsArr.length > 0) {
							reader.modifyIncludePath(getId(), deletePathsArr, null, false);
						}
					}
					
					
				} else {
					// Outside delete mode, the listValue entries are added, at the front only when
					// mode is "prepend".
					reader.modifyIncludePath(getId(), null, values, ATTR_MODE_PREPEND.equals(mode));
				}
			} else if (OPTION_TYPE_STRING.equals(getType())) {
				// Without a configuration attribute the value goes through the boolean overload
				// with false; with one, only that configuration is written.
				if (specificBuildConfiguration == null) {
					reader.writeStringOption(getId(), getValue(), false);
 				} else {
 					reader.writeStringOption(getId(), getValue(), specificBuildConfiguration);
 				}
			} else if (OPTION_TYPE_ENUMERATED.equals(getType())) {
				reader.writeStringOption(getId(), getValue(), false);
			} else if (OPTION_TYPE_BOOLEAN.equals(getType())) {
				reader.writeBooleanOption(getId(), Boolean.valueOf(getValue()));
			} else {
				Logging.logDebug("Unsuported option type " + getType(), "com.elnerix.lorridor.ui.pewizard");
				reader.writeStringOption(getId(), getValue(), false);
			}		
			break;
		case ConfigurationElement.ELEMENT_RENAME_FILE :
			IFile fileSrc = project.getFile(evaluateSource(project));
			IFile fileTgt = project.getFile(evaluateDestination(project));
			// The source is moved to the target's workspace path with force=true.
			fileSrc.move(fileTgt.getFullPath(),true, monitor);
			break;		
		}
	}
	

	/**
	 * Patches file line by line using replacement sequences (regex replace of the first
	 * occurrence or plain replace of all occurrences). The whole result is kept in memory.
	 * @param fileToPatch file
	 * @param replacements replace sequences
	 * @param monitor progress monitor
	 * @throws CoreException
	 */
	private static void patchFile(IFile fileToPatch, Collection<ReplaceRecord> replacements, IProgressMonitor monitor) throws CoreException {
		// Assert.isNotNull throws an AssertionFailedException when the collection is null, before
		// the file is opened.
		Assert.isNotNull(replacements, "the replacement collection");
		//read from file
		InputStream is = fileToPatch.getContents();
		try {
			// Both reader and writer use the platform default charset; readLine drops line endings
			// and newLine writes the platform separator, so the patched file uses platform line
			// endings and its last line always ends with one.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			ByteArrayOutputStream ous = new ByteArrayOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(ous));
			String line;
			while ((line = reader.readLine()) != null) {
				// The records run in collection order, each working on the previous one's output.
				for(ReplaceRecord replaceRec : replacements) {
					if (replaceRec.regularExpr) {
						// Regex records change only the first match per line, and $ in the
						// replacement refers to groups; plain records replace every literal
						// occurrence. Example: on "a.b.c" with find "." and replaceWith "-", plain
						// gives "a-b-c" and regex gives "-.b.c".
						line = line.replaceFirst(replaceRec.regExpr, replaceRec.replacement);
					} else {
						line = line.replace(replaceRec.regExpr, replaceRec.replacement);
					}
				}
				writer.write(line);
				writer.newLine();
			}
			// The flush has to come before toByteArray, or text still buffered in the writer would
			// be lost.
			writer.flush();
			// update content
			ByteArrayInputStream resultStream = new ByteArrayInputStream(ous.toByteArray());
			// The file is written with force=true and keepHistory=false, and no progress monitor
			// is passed.
			fileToPatch.setContents(resultStream, true, false, null);
			fileToPatch.refreshLocal(IResource.DEPTH_ZERO,null);
			writer.close();
			reader.close();
		} catch (CoreException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}

	@Override
 	public String toString() {
      return "ConfigurationElement [id=" + id + ", description="
        		+ description + "]";
	}
	

}
