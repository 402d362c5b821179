package com.lorridor.utils;

import com.lorridor.core.CommonStrings;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.compiler.BuildSettingsReader;
import com.lorridor.files.UtilsFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/** <p align="justify">Provides methods for importing CodeWarrior old project files
 *  to new format of Processor Expert project files.
 */
public class UpgradeOldProject {
	
	/** <p align="justify">Indicates that the IMPORT is in progress.
	 */
	public static final String IMPORT_PE_PROJECT_FILENAME_INFO = ".import_pe_project";

    /** <p align="justify">Directory where the generated code files are located
	 *  (in the "Project_Options.pe" file). */ 
	private static final String OPTION_GENERATED_CODE_DIRECTORY = "GeneratedCodeDirectory=";
	
	/** <p align="justify">Documentation directory (in the "Project_Options.pe" file). */ 
	private static final String OPTION_DOCUMENTATION_DIR = "DocumentationDir=";
	
	/** <p align="justify">Directory where are the events source files are located
	 *  (in the "Project_Options.pe" file). */ 
	private static final String OPTION_EVENTS_DIRECTORY = "EventsDirectory=";

	/** <p align="justify">Indicates that no section of interest is being read. */ 
	private static final int SEC_NOTHING = 0;
	
	/** <p align="justify">Indicates that we have been reading the 
	 *  "Options" section of the Processor Expert file
	 */  
	private static final int SEC_OPTIONS = 1;
	
    /** <p align="justify">Currently used Processor Expert supported project.
	 */
	private IPEProject peproject = null;
    
    /** <p align="justify">The opened eclipse Project.
     */
    IProject project = null;

    /** <p align="justify">Directory for project settings. */
	private String projectSettingsDir;

	/** <p align="justify">Directory for PE sources path. */
	private String peSources;

	/** <p align="justify">Directory for PE generated headers and source file path. */
	private String peGenCode;

	/** <p align="justify">Directory for PE documentation path. */
	private String peDoc;

	/** <p align="justify">Contains the name of the main module (from the import file). */ 
	private String mainModule = null;
	
    /** <p align="justify">Constructor.
	 * */
	public UpgradeOldProject(IPEProject peproject) {
        this.peproject = peproject;
        project = peproject.getProjectFile().getProject();
    }

    
    /** <p align="justify">Sorts new PE project folders structure to the proper state (older project imports).
     * @return successful or not 
     */
    private boolean fixNewProjectStructure() {
    	
		IProgressMonitor monitor = new NullProgressMonitor();
		String[] deleteFolders = new String[] {};
   		
		// A CoreException at any step skips all later steps, so the fields set after that point
		// stay null.
		try {
			// Delete invalid folders (but not the folders from the external resources import)
			for (String delFodlerName : deleteFolders) {
				IFolder fld = project.getFolder(delFodlerName);
				
				if(fld.exists() && fld.isVirtual() && peproject.getPEmode() == IPEProject.pmCLASSIC)
					fld.delete(true, monitor);
			}
	   		
	   		IFolder userFolder = project.getFolder("User Modules");		 
	   		// copySourceFiles overwrites this when User Modules is a group folder.
	   		peSources = userFolder.exists() ? userFolder.getName() : CommonStrings.DIR_DEFAULT_SOURCES;
	   		if(userFolder.exists() && userFolder.isVirtual()) {
	   			// Copy sources file from the User Modules folder to Sources folder and delete it 
	   			copySourceFiles(userFolder, monitor);
	   		}

	   		IFolder generatedCode = project.getFolder("Generated Code");
	    	if(generatedCode.exists() && generatedCode.isVirtual()) {
				IFolder newGeneratedCode = project.getFolder("Generated_Code");
				// The folder is created before the header links are made and the files are copied.
				// The old group folder is deleted only after the copy succeeds.
				newGeneratedCode.create(true, false, monitor);
				// This runs before the copy so the linked headers are copied along with the
				// sources.
				fixMissingHeaders(generatedCode);
	    		UtilsFile.copyFolderFiles(generatedCode, newGeneratedCode, monitor);
	    		generatedCode.delete(true, monitor);
	    		peGenCode = CommonStrings.DIR_DEFAULT_GEN_CODE;
	    	}
	    	else {
	    		peGenCode = generatedCode.getName();
	    	}
	   		
	   		IFolder docFolder = project.getFolder("Doc");
	   		// If "Doc" does not exist, the upper-case "DOC" folder is tried instead.
	   		if(docFolder.exists() == false)
	   			docFolder = project.getFolder("DOC");
	    	if(docFolder.exists() && docFolder.isVirtual()) {
				IFolder newDocFolder = project.getFolder("Documentation");
				newDocFolder.create(true, false, monitor);
	    		UtilsFile.copyFolderFiles(docFolder, newDocFolder, monitor);
	    		docFolder.delete(true, monitor);
	    		peDoc = CommonStrings.DIR_DEFAULT_DOCUMENTATION;
	    	}
	    	else {
	    		peDoc = docFolder.getName();
	    	}
			// The refresh makes the moved and created folders visible to the workspace before the
			// next lookup.
			project.refreshLocal(IResource.DEPTH_ONE, monitor);
			
			IFolder prjSettings = project.getFolder("Project Settings");	// old project
			projectSettingsDir = prjSettings.exists() ? prjSettings.getName() : CommonStrings.DIR_DEFAULT_PROJECT_SETTINGS;
							
		} catch (CoreException e) {
			e.printStackTrace();
			return false;
		}
		
		// The result is true only when no CoreException was caught.
		return true;
    }        

    /** <p align="justify">Copies soure files from {@code userFolder} to the default 
     *  source folder = {@link CommonStrings#DIR_DEFAULT_SOURCES}.
     * @param userFolder the <i>User Modules</i> folder.
     * @param monitor IDE monitor used for some I/O operations
     * @throws CoreException if copying fails
     */
    private void copySourceFiles(IFolder userFolder, IProgressMonitor monitor) throws CoreException {
    	// Move Events.c/.h files and the main module in old projects
		peSources = CommonStrings.DIR_DEFAULT_SOURCES;
		IFolder sourcesFolder = project.getFolder(CommonStrings.DIR_DEFAULT_SOURCES);
		sourcesFolder.create(true, false, monitor);
		String[] srcFiles = new String[] {"Events.h", "Events.c", mainModule};

		// Files that are absent from User Modules are skipped.
		for(String srcFile : srcFiles) {
			 IFile file = userFolder.getFile(srcFile);
 			 if(file.exists()) { 
 				 try {
					 IFile newFile = sourcesFolder.getFile(srcFile);  
					 // The original is deleted only if the create succeeds. A failure on one file
					 // leaves that file in place and does not stop the others.
					 newFile.create(file.getContents(), true, monitor);
					 file.delete(true, monitor);	
				 } catch (CoreException e) {
					e.printStackTrace();
					}
 			 }
		}		           
    }

	
	/** <p align="justify">Fixes missing header files for *.C files in the imported project.
	 */
	private void fixMissingHeaders(IFolder generatedCode) {
		try {
			for (IResource res: generatedCode.members()) {
				if (res instanceof IFile) {
					IFile file = (IFile)res;
					if (file.getName().endsWith(".c")) {
						String headerName = UtilsFile.changeFileExtension(file.getName(), ".h");
						IFile header = generatedCode.getFile(headerName);
						if (!header.exists()) {
							try {
								URI absolutPath = file.getRawLocationURI();
								// The link target is the location of the .c file, scheme and authority
								// kept, with its extension changed to .h, so the link points beside the
								// source file's real location.
								absolutPath = new URI(absolutPath.getScheme(), absolutPath.getAuthority(),
										UtilsFile.changeFileExtension(absolutPath.getPath(), ".h"),
										absolutPath.getQuery(), absolutPath.getFragment());
								header.createLink(absolutPath, IResource.NONE, null);
							} catch (CoreException e) {
								e.printStackTrace();
							} catch (URISyntaxException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
	
   
	/** <p align="justify">Creates CodeWarrior compatible PE project file.
	 * @param reader reader set up with the content
	 *  	of the actual project file
	 * @return {@code StringWriter} string writer which contains CW compatible PE 
	 * 	project file ready for writing to the project file data stream 
	 * @throws IOException in case of I/O problem
	 * */
	private StringWriter readProjectContent(StringReader reader) throws IOException  {
		
		BufferedReader rdr = new BufferedReader(reader);
		StringWriter stringWriter = new StringWriter();
		BufferedWriter writer = new BufferedWriter(stringWriter);
		String line;
		int section = SEC_NOTHING;
		
		while ((line = rdr.readLine()) != null) {
			// Any line starting with "[" ends the current section. Section headers are written
			// through unchanged.
			if(line.startsWith("[")) {
				if("[Options]".equals(line)) {
					section = SEC_OPTIONS;
				}
				else {
					section = SEC_NOTHING;	
				}
			}
			
			else if (section == SEC_OPTIONS) {
				// In any other mode, only EventsDirectory is rewritten, and it is set to the
				// default generated code directory.
				if(peproject.getPEmode() == IPEProject.pmCLASSIC) {
					if(line.startsWith(OPTION_EVENTS_DIRECTORY)) {
						line = OPTION_EVENTS_DIRECTORY + peSources;
						writer.write(line);
						writer.newLine();
						// The EventsDirectory line is written here and the line is replaced, so a
						// GeneratedCodeDirectory line is always inserted directly after it. Any
						// GeneratedCodeDirectory line already in the file still passes through
						// unchanged.
						line = OPTION_GENERATED_CODE_DIRECTORY + peGenCode;
					}
                    else if(line.startsWith(OPTION_DOCUMENTATION_DIR)) {
                        line = OPTION_DOCUMENTATION_DIR + peDoc;
                    }
					else if(line.startsWith("TemporaryDir=")) {
						// Insert "ProjectSettingsDirectory=" before the "TemporaryDir=" line
						
						writer.write("ProjectSettingsDirectory=" + projectSettingsDir);
						// Only the new line is written here; the TemporaryDir line itself is
						// written below without change.
						writer.newLine();
					}
				}
				else if(line.startsWith(OPTION_EVENTS_DIRECTORY)) {
					// Fix events destination path to public projects (the directory using defaults)
					line = OPTION_EVENTS_DIRECTORY + CommonStrings.DIR_DEFAULT_GEN_CODE;
				}
			}
			
			writer.write(line);
			writer.newLine();
		}
		writer.flush();
		rdr.close();
		writer.close();
		
		return stringWriter;
	}

    
    /** <p align="justify">Checks whether the opened Project was imported.
     * @return true if project has been imported
     */
    public boolean isImportedProject() {
    	IFile importFile = project.getFile(IMPORT_PE_PROJECT_FILENAME_INFO);
    	if(importFile.exists()) {
    		try {
                BufferedReader rdr = new BufferedReader(new InputStreamReader(importFile.getContents()));
                String projectName = rdr.readLine();
    			mainModule = UtilsFile.changeFileExtension(projectName, ".c"); 
			} catch (CoreException e) {
                // ignored, the project is still treated as imported
            } catch (IOException e) {
                // ignored, the project is still treated as imported
            }
    		// The project counts as imported whenever the file exists, even if reading it failed.
    		// In that case mainModule keeps its previous value.
    		return true;
    	}
    	return false;
    }
   
    
    /** <p align="justify">Upgrades the old project folder structure, sets the
     *  project name from the import file and converts the old project content.
     * @return {@code StringWriter} string writer which contains CW
     * 	compatible PE project file ready for writing to
     * 	the project file data stream, or null on I/O problem or when the folders cannot be upgraded
     */
    public StringWriter readOldProjectContent(StringReader stringReader) {
		// The order matters. This call sets peSources, peGenCode, peDoc and projectSettingsDir,
		// which readProjectContent writes into the options. mainModule must already be set by
		// isImportedProject.
		if (!fixNewProjectStructure()) {
			return null;
		}
		setProperProjectName();

        StringWriter output = null;
        
        try {
		    output = readProjectContent(stringReader);
		} catch (IOException e) {
			// Callers get null when the conversion fails.
			output = null;
            e.printStackTrace();
		}
        return output;
    }
    
    
    /** <p align="justify">Tries to read the project name form the imported file.
     */
    private void setProperProjectName() {
    	IFile importFile = project.getFile(IMPORT_PE_PROJECT_FILENAME_INFO);
    	if(importFile.exists()) {
    		try {
    			InputStream stream = importFile.getContents();
    			// Only what a single read returns, at most 1024 bytes, becomes the name. An empty
    			// file leaves the project name unchanged.
    			byte[] bytes = new byte[1024];
    			int readNum = stream.read(bytes);
    			if (readNum > 0) {
    				String importedProject = new String(bytes, 0, readNum);
    				importedProject = UtilsFile.changeFileExtension(importedProject, "");
    				peproject.setProjectName(importedProject);
    			}
			} catch (CoreException e) {}
    		  catch (IOException e) {}
    	}
    }
    
    
    /** <p align="justify">Lists the files of the generated code folder of the upgraded project
     *  (set by {@link #readOldProjectContent}), as paths relative to the project.
     * @return the file names, or null when there is no such folder
     */
    public Collection<String> getGeneratedFilesList() {
    	if (peGenCode == null) {
    		return null;
    	}
    	IFolder generatedCode = project.getFolder(peGenCode);
    	if (!generatedCode.exists()) {
    		return null;
    	}
    	Collection<String> result = new ArrayList<String>();
    	try {
    		for (IResource res : generatedCode.members()) {
    			if (res instanceof IFile) {
    				result.add(peGenCode + "\\" + res.getName());
    			}
    		}
    	} catch (CoreException e) {
    		e.printStackTrace();
    	}
    	return result;
    }

    /** <p align="justify">Finishes work after upgrade of old (imported) project.
     */
    public void finishOldProjectUpgrade() {
		try {
			project.refreshLocal(IResource.DEPTH_ONE, null);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		
	    // This uses peGenCode and peSources, so it must follow readOldProjectContent. After a
	    // failed folder upgrade peGenCode may be null, and the include paths are left as they are.
	    if (peGenCode != null)
	    	configureCompilerBuildTools();
    }
    
    	/** <p align="justify">Some things needed to make correct
	 *  CW environment compilation + debug from PE
	 */
	private void configureCompilerBuildTools() {
		BuildSettingsReader reader = new BuildSettingsReader(project);
		String ids[] = new String[]{"hsc08.toolchain.compiler.base.input.i",
				"rs08.toolchain.compiler.base.input.i",
				"com.elnerix.coldfire.toolchain.compiler.base.input.include"};
    	// Both slash styles and both "DOC" spellings are listed because the old include paths may
    	// use either form. The quotes match how the paths are stored.
    	String excludedItems[] = new String[]{"\"${CW_Project}\\CODE\"", "\"${CW_Project}\\DOC\"", "\"${CW_Project}\\Doc\"", 
								"\"${CW_Project}/CODE\"", "\"${CW_Project}/DOC\"", "\"${CW_Project}/Doc\"",
								"\"${ProjDirPath}\\..\\CODE\"", "\"${ProjDirPath}\\..\\DOC\""};
    	// The new include paths point at the generated code and sources folders chosen by
    	// fixNewProjectStructure.
    	String includedItems[] = new String[]{"\"${ProjDirPath}/" + peGenCode + "\"", "\"${ProjDirPath}/" + peSources + "\""};
    	
    	// Replace the old include paths with the new ones
    	for(String id : ids) {
    		reader.modifyIncludePath(id, excludedItems, includedItems, false);
    	}
    	
    	// This persists the include path changes made above.
    	reader.saveBuildInfo(true);
	}
    
}
