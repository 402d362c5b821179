package com.lorridor.ui.pewizard.config;

import com.lorridor.core.ILoaderFromElement;
import com.lorridor.core.compiler.BuildSettingsReader;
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

/** This class represents a configuration element from the wizard XML file.
 * Configuration element can apply things to the project, it can be:
 * <ul><li>compiler/linker/assembler option</li>
 * <li>folder creation</li>
 * <li>copying of file</li>
 * <li>patching of file</li>
 * <li>deleting of file</li></ul>
 * class also implements for contributor element itself.
 */
public class ConfigurationElement implements ILoaderFromElement, IIdentified {
    
    /** id of unknown configuration element */
    public static final int ELEMENT_UNKNOWN = -1;
    /** id of configuration element - folder creation */
    public static final int ELEMENT_CREATE_FOLDER = 1;
    /** id of configuration element - copying of a file */
    public static final int ELEMENT_COPY_FILE = 2;
    /** id of configuration element - deleting of file */
    public static final int ELEMENT_DELETE_FILE = 3;
    /** id of configuration element - patching of file */
    public static final int ELEMENT_PATCH_FILE = 4;
    /** id of configuration element - settting of compiler/linker/assembler option */
    public static final int ELEMENT_OPTION = 5;
    /** id of configuration element - executing contributor */
    public static final int ELEMENT_CONTRIBUTOR = 6;
    
    
	/** XML element identifier for copying file */
	private static final String XML_COPY_FILE = "copyFile";
	/** XML element identifier for delete file */
	private static final String XML_DELETE_FILE = "deleteFile";
	/** XML element identifier for creation of folder */
	private static final String XML_CREATE_FOLDER = "createFolder";
	/** XML element identifier for file patching */
	private static final String XML_PATCH_FILE = "patchFile";
	/** XML element identifier for file setting of compiler/linar/assembler option */
	private static final String XML_OPTION = "option";
	/** XML element identifier for clause that finds and replaces string in patched file */
	private static final String XML_FIND_REPLACE = "findReplace";
	/** XML element identifier for clause that finds and replaces regular expression in patched file */
    private static final String XML_FIND_REPLACE_REGEXP = "findReplaceRegexp";
    /** XML element identifier for contributor */
    private static final String XML_CONTRIBUTOR = "contributor";
    
    /** XML attribute name that indicates applicable project type */
    private static final String ATTR_PROJECT_TYPE = "projectType";
    /** XML attribute name that identifies appliable processor family */
    private static final String ATTR_FAMILY = "family";
    /** XML attribute name that indicates id of the element - mainly option id */
    private static final String ATTR_ID = "id";
	/** XML attribute name that indicates destination to which an action is applied */
	private static final String ATTR_DESTINATION_PATH = "destinationPath";
	/** XML attribute name for the element that holds option value */
	private static final String ATTR_VALUE = "value";
	/** XML attribute name that holds option type */
	private static final String ATTR_TYPE = "type";
	/** XML attribute name that holds description of an action */
	private static final String ATTR_DESCRIPTION = "description";
	/** XML attribute name that indicates mode of list path option */
	private static final String ATTR_MODE = "mode";
	/** XML attribute value for list path option - paths are set as first */
	private static final String ATTR_MODE_PREPEND = "prepend";
    /** XML attribute value for list path option - paths are deleted from */
    private static final String ATTR_MODE_DELETE = "delete";
    /** XML element used as child of options that are of type "quoted string list */
    private static final String ATTR_VALUE_LIST_VALUE = "listValue";
    /** CodeWarrior option type - string list options */
    public static final String OPTION_TYPE_QUOTED = "quotedStringList";
    
	
    /** XML element item in the XML document that is cached by time of loading */
	private Element xmlElement;
	/** type of element - one of the ELEMENT_xxx ids */
	private int elementType;
	/** id of the configuration element */
	private String id;
	/** the parent collection of the element */
	private IIdentified parent;
	/** description of the configuration element */
	private String description;
	/** destination path to which an operatin (e.g. copy, delete) is applied to */
	private String destination;
    /** Value that is set as option value*/
	private String value;
	/** list of values read from the list value child elements */
	private String[] values;
	
	/** type of processor option (derived from CodeWarrior API) */
	private String type;
	/** mode of the option, currently it is used only for list-path options */
	private String mode;
	
	/** list of search/replace records to find and replace text in modified file */
	private Collection<ReplaceRecord> replacements;
	
	/** contributor class */
	private String classContributor;
	/** the contributor object itself (null if no contributor class is given) */
	private Object contributor;
	/** appliable project type (empty string - all) */
	private String projectType;
	/** appliable processor family (empty string - all) */
	private String family;

	/** cached new destination - applied only for contributors implementing the interface {@link IContributorEnumerateFile}.
	 *  otherwise it removes speed when info is displayed in tree. */
	private String cachedNewDest = null;
	
	/** constructor of the element */
	public ConfigurationElement() {
	    elementType = ELEMENT_UNKNOWN;
	}

	/** Converts Xml element name to type ID of element 
	 * @param elName name of the element
	 * @return ELEMNT_xxxx id */
	public static int xmlElement2Id(String elName) {
        // Any name not listed below, including null, maps to ELEMENT_UNKNOWN. Loaders use that to
        // skip children such as tool, supportedFamilies, findReplace or listValue.
        int typeId = ELEMENT_UNKNOWN;
		if (XML_COPY_FILE.equals(elName)) {
			typeId = ELEMENT_COPY_FILE; 
		}
		else if (XML_DELETE_FILE.equals(elName)) {
			typeId = ELEMENT_DELETE_FILE; 
		}
		else if (XML_CREATE_FOLDER.equals(elName)) {
			typeId = ELEMENT_CREATE_FOLDER; 
		}
		else if (XML_PATCH_FILE.equals(elName)) {
			typeId = ELEMENT_PATCH_FILE; 
		}
        else if (XML_OPTION.equals(elName)) {
            typeId = ELEMENT_OPTION; 
        }
        else if (XML_CONTRIBUTOR.equals(elName)) {
            typeId = ELEMENT_CONTRIBUTOR; 
        }

		return typeId;
	}
	
	/* (non-Javadoc)
	 * @see com.lorridor.core.ILoaderFromElement#load(org.jdom.Element)
	 */
	public void load(Element elementItem) {
		// Every attribute is read whatever the element type, so an attribute that is absent stays
		// null. Getters can therefore return null for elements where the attribute does not apply.
		xmlElement = elementItem;
        String elName = xmlElement.getName();
        elementType = xmlElement2Id(elName);
        destination = xmlElement.getAttributeValue(ATTR_DESTINATION_PATH); 
        id = xmlElement.getAttributeValue(ATTR_ID);
        value = xmlElement.getAttributeValue(ATTR_VALUE);
        type = xmlElement.getAttributeValue(ATTR_TYPE);
        mode = xmlElement.getAttributeValue(ATTR_MODE);
        description = xmlElement.getAttributeValue(ATTR_DESCRIPTION);
        projectType = xmlElement.getAttributeValue(ATTR_PROJECT_TYPE);
        family = xmlElement.getAttributeValue(ATTR_FAMILY);
        
        // The listValue texts are kept in document order, untrimmed. With no such children the
        // array is empty rather than null.
        List<Element> valuesElements = xmlElement.getChildren(ATTR_VALUE_LIST_VALUE);
        values = new String[valuesElements.size()];
        int i=0;
        for (Element valueEl : valuesElements) {
            values[i++] = valueEl.getText();
        }
        
        // Replacements exist only for patchFile elements and stay null for every other type. All
        // plain findReplace records come before all findReplaceRegexp records, whatever their
        // order in the XML, so plain replacements always run first on each line.
        if (elementType == ELEMENT_PATCH_FILE) {
            replacements = new ArrayList<ReplaceRecord>();
            List<Element> replElList = xmlElement.getChildren(XML_FIND_REPLACE);
            for (Element el : replElList) {
                replacements.add(new ReplaceRecord(el.getAttributeValue("find"), el.getAttributeValue("replaceWith"), false));
            }
            replElList = xmlElement.getChildren(XML_FIND_REPLACE_REGEXP);
            for (Element el : replElList) {
                replacements.add(new ReplaceRecord(el.getAttributeValue("find"), el.getAttributeValue("replaceWith"), true));
            }
        }
        
        // The contributor needs a public no-argument constructor and is resolved through this
        // class's class loader. A failure is only printed, which leaves contributor null, so the
        // element then behaves as if no class were given.
        classContributor = xmlElement.getAttributeValue("class");
        if (classContributor != null) {
            try {
                contributor = Class.forName(classContributor).newInstance();
            }
            catch (InstantiationException e) {
                e.printStackTrace();
            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
            
	}
	
	
	/**
	 * @return Returns the type.
	 */
	public int getElementType() {
		return elementType;
	}
	
	/** id of the configuration element */
	public String getId() {
		return id;
	}
	
	/** 
	 * parent of the configuration element. If the configuration element 
	 * is directly included in global collection of configurations, configurations is return, otherwise
	 * it is configuration for particular tool.
	 * @return parent of the configuration element.
	 */
	public IIdentified getParent() {
	    return parent;
	}
	
	/** sets the parent element */
	public void setParent(IIdentified parent) {
	    this.parent = parent;
	}
	
	/** Optional description of the element.
	 * @return description of the configuration element.
	 */
	public String getDescription() {
		return description;
	}
	
	/** Evaluates destination path - this can differ from directly described path if the configuration
	 * element has contributor, that decides to change the path according to project specifics.
	 * @param project the project 
	 * @return the destination path - may not be only destination element
	 * @see #getDestination()
	 */
	public String evaluateDestination(IProject project) {
	    // Only an IContributorEnumerateFile contributor can rename the destination. The first
	    // non-null name is cached for the life of this object, so later calls return it even for a
	    // different project. A null answer is not cached, so the contributor is asked again next
	    // time.
	    if ((contributor != null) && (contributor instanceof IContributorEnumerateFile)) {
	        if (cachedNewDest != null)
	            return cachedNewDest;
	        
	        String newDest = ((IContributorEnumerateFile)contributor).getFileName(project, destination);
	        if (newDest != null) {
	            cachedNewDest = newDest;            
	            return newDest;
	        }
	    }
	    
	    return destination;
	}
	
	/** The original destination path from XML file. */
	public String getDestination() {
		return destination;
	}
	
	/**
	 * If applicable (used for option), value to be set for an option.
	 * @return value of an option
	 */
	public String getValue() {
		return value;
	}
	/**
	 * If applicable - relevant for option, type of the option (derived from CodeWarrior API).
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}
	
	/** Provides label of the element */
	public String getLabel(IProject project) {
	    // An explicit description always wins over the generated label.
	    if (description != null) {
	        return description;
	    }
	    
	    String labelDescription = description;
	    
        switch (getElementType()) {
        case ELEMENT_PATCH_FILE: 
            labelDescription = MessageFormat.format("Patch/modify file {0}", new Object[] {evaluateDestination(project)});              
            break;
        case ELEMENT_CREATE_FOLDER: 
            labelDescription = MessageFormat.format("Create folder \"{0}\"", new Object[] { evaluateDestination(project)});              
            break;
        case ELEMENT_DELETE_FILE: 
            labelDescription = MessageFormat.format("Delete file {0}", new Object[] {evaluateDestination(project) });              
            break;
        case ELEMENT_CONTRIBUTOR: 
            labelDescription = "";
            break;
        case ELEMENT_OPTION: 
            // Without a project the raw option id is shown; with a project, the build settings
            // supply the display name.
            String optionName = getId();
            if (project != null) {
                BuildSettingsReader reader = new BuildSettingsReader(project);
                optionName = reader.getOptionName(getId());
            }
            // A quoted string list carries its values in listValue children, not in the value
            // attribute, so only the option name is shown.
            if (OPTION_TYPE_QUOTED.equals(getType())) {
                labelDescription = MessageFormat.format("Set tool-chain option \"{0}\"", new Object[] { optionName });     
            }
            else {
                labelDescription = MessageFormat.format("Set tool-chain option \"{0}\" to \"{1}\"", new Object[] { optionName, getValue() });     
            }
            break;
        default:
            labelDescription = "";
        }
	
	    return labelDescription;
	}
	
	/** Information whether the element is appliable to the given project.
	 * @param project - project which is let to modify
	 * @param peProject <code>true</code> if the modified project is
	 * Processor Expert project.
	 * @param reader - current build settings of project
	 * @param targetFamily series of produced processor (in form mcfXXxx)
	 * @return <code>true</code> if such a element can be applied.
	 */
	public boolean canBeApplied(IProject project, boolean peProject, BuildSettingsReader reader, String targetFamily) {
	    // 1. first check project type
	    if (projectType != null) {
	        // The value "pe" restricts the element to Processor Expert projects. Any other
	        // projectType value, or none at all, places no restriction here.
	        if ("pe".equals(projectType) && !peProject) {
	            return false;
	        }
            // element meant only for projects that are not Processor Expert projects
	        if ("di".equals(projectType) && peProject) {
	            return false;
	        }
	    }
	    
	    // 2. check family
	    if ((family != null) && (family.length() > 0) && (!family.equalsIgnoreCase(targetFamily))) {
	        return false;
	    }
	    
	    // 3. check all other types
        switch (getElementType()) {
        // A patch or delete applies only when the file exists, and a folder is created only when
        // it is missing, so rerunning the wizard skips finished steps. These branches need a
        // non-null project, and the option branch needs a non-null reader.
        case ELEMENT_PATCH_FILE: {
            IFile file = project.getFile(evaluateDestination(project));
            return file.exists();              
        }
        case ELEMENT_CREATE_FOLDER: {
            IFolder folder = project.getFolder(evaluateDestination(project));
            return !folder.exists();
        }
        case ELEMENT_DELETE_FILE: {
            IFile file = project.getFile(evaluateDestination(project));
            return file.exists();
        }
        case ELEMENT_OPTION: 
            return reader.existsOptionId(getId()); 
        case ELEMENT_CONTRIBUTOR: 
            return true;
        default:
            return true;
        }
	}
	
	/** Applies the configuration element to the project.
	 * @param project - project which is let to modify
	 * @param reader - current build settings of project
	 * @param monitor progress monitor to provide progress of particular task.
	 * @throws CoreException is thrown when the action fails.
	 */	
	public void applyToProject(IProject project, BuildSettingsReader reader, IProgressMonitor monitor) throws CoreException {
	    // canBeApplied is not checked again here. copyFile and contributor elements fall through
	    // to default and change nothing.
	    switch (getElementType()) {
	        case ELEMENT_PATCH_FILE: {
	                IFile fileToPatch = project.getFile(evaluateDestination(project));
	                patchFile(fileToPatch, replacements, monitor);
	            }
	            break;
	        case ELEMENT_CREATE_FOLDER: {
	                IFolder folder = project.getFolder(evaluateDestination(project));
	                // Eclipse throws CoreException if the folder already exists or its parent
	                // folder is missing.
	                folder.create(true, true, monitor);
	            }
	            break;
	        case ELEMENT_DELETE_FILE: {
	                IFile file = project.getFile(evaluateDestination(project));
	                file.delete(true, true, monitor);
	            }
	            break;
	        case ELEMENT_OPTION: {
	                if (OPTION_TYPE_QUOTED.equals(getType())) {
	                    // In delete mode each listValue is a regular expression, and a path is
	                    // removed when any pattern is found anywhere in it. For example, "Lib"
	                    // removes both "C:/Lib/x" and "MyLib". An invalid pattern throws
	                    // PatternSyntaxException out of this method.
	                    if (ATTR_MODE_DELETE.equals(mode)) {
	                        String[] oldProjectOptionPaths = null;
	                        oldProjectOptionPaths = reader.readStringListOption(getId());
	                        if ( (oldProjectOptionPaths != null) && (values != null)) {
	                            Vector<String> deletePaths = new Vector<String>();
	                            String[] paths = oldProjectOptionPaths;
	                            for (String path : paths) {
	                                String[] searchValues = values;
	                                for (String searchString : searchValues) {
	                                    Pattern pattern = Pattern.compile(searchString);
	                                    Matcher m = pattern.matcher(path);
	                                    if (m.find()) {
	                                        deletePaths.add(path);
	                                        // Stopping at the first matching pattern lists each
	                                        // path at most once.
	                                        break;
	                                    }
	                                }
	                            }
	                            String[] deletePathsArr = deletePaths.toArray(new String[0]);
	                            // When nothing matches, the option is left untouched.
	                            if (deletePathsArr.length > 0) {
	                                reader.modifyIncludePath(getId(), deletePathsArr, null, false);
	                            }
	                        }
	                    }
	                    else {
	                        // The values are added to the list. The last argument is true only
	                        // when mode is "prepend"; any other mode or none passes false.
	                        reader.modifyIncludePath(getId(), null, values, ATTR_MODE_PREPEND.equals(mode));
	                    }
	                }
	                else {
	                    reader.writeStringOption(getId(), getValue(), false);
	                }
	            }
	            break;
	        default:
	            break;
	    }
	}
	
	/** Applies patch, the text finds and replaces in text of the file. Finding 
	 * can be done according to simple text string or regular expression.
	 * @param fileToPatch file to be patched.
	 * @param replacements information about the search&replace patch algorithm.
	 * @param monitor progress monitor.
	 * @throws CoreException if the file cannot be read.
	 */
    private void patchFile(IFile fileToPatch,  Collection<ReplaceRecord> replacements, IProgressMonitor monitor) throws CoreException {
        // Throws an assertion failure when the collection is null, which happens for any element
        // that is not a patchFile.
        Assert.isNotNull(replacements, "the replacement collection");
        
        InputStream contents = fileToPatch.getContents(); 
        
        try {
            // The reader and writer use the platform default encoding. newLine writes the platform
            // separator, so line endings are normalised and the last line always ends with one.
            BufferedReader reader = new BufferedReader(new InputStreamReader(contents));
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outStream));
            String line;
            while ((line = reader.readLine()) != null) {
                
                // Each record works on the output of the one before. Regexp records change only
                // the first match in a line, while plain records change every occurrence. For
                // example, find "a" with replaceWith "b" turns "aXa" into "bXb" as plain text but
                // "bXa" as a regexp. A match can never span lines, and a null find or replaceWith
                // throws NullPointerException.
                for (ReplaceRecord replaceRec : replacements) {
                    if (replaceRec.regularExpr) {
                        line = line.replaceFirst(replaceRec.regExpr, replaceRec.replacement);
                    }
                    else {
                        line = line.replace(replaceRec.regExpr, replaceRec.replacement);
                    }
                }
                writer.write(line);
                writer.newLine();
            }
            writer.flush();
            // The whole patched file is held in memory before it is written back. It is written
            // with force set and local history off.
            ByteArrayInputStream resultStream = new ByteArrayInputStream(outStream.toByteArray());
            fileToPatch.setContents(resultStream, true, false, null);
            fileToPatch.refreshLocal(IResource.DEPTH_ZERO, null);
            writer.close();
                
            reader.close();
        }
        catch (CoreException e) {
            e.printStackTrace();
            throw e;
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
}
