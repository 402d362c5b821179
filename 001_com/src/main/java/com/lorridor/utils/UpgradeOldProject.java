/*
 * Upgrades a legacy PE project in the Eclipse workspace. It moves folders into the new layout,
 * rewrites the [Options] section of the project settings text, and updates the toolchain include
 * paths and linker options. Calls must come in order: isImportedProject reads mainModule from the
 * marker file, then readOldProjectContent restructures the folders and records the chosen folder
 * names in peSources, peGenCode, peDoc and projectSettingsDir. Those fields are then used both for
 * the rewritten options and, in finishOldProjectUpgrade, for the build settings. Most failures are
 * logged or printed rather than thrown, so the upgrade continues past a single failed resource.
 */
package com.lorridor.utils;

import com.lorridor.core.CommonStrings;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.compiler.BuildSettingsReader;
import com.lorridor.debug.Logging;
import com.lorridor.utils.files.LinkedResources;
import com.lorridor.utils.files.UtilsFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

public class UpgradeOldProject {
	/**
	 * Marker file at the project root; isImportedProject keeps its first line, and
	 * setProperProjectName reads its bytes to get the imported project name.
	 */
	public static final String IMPORT_PE_PROJECT_FILENAME_INFO = ".import_pe_project";
	private IPEProject peproject;
	IProject project;
	/**
	 * The folder names set below are chosen during fixNewProjectStructure and read later by
	 * readProjectContent and configureCompilerBuildTools, so they are null until
	 * readOldProjectContent has run.
	 */
	private String projectSettingsDir;
	private String peSources;
	private String peGenCode;
	private String peDoc;
	/**
	 * Set only by isImportedProject from the marker file's first line with a .c extension;
	 * copySourceFiles moves a file of this name along with the Events files.
	 */
	private String mainModule; 
	public UpgradeOldProject(IPEProject peproject) {
		this.peproject = peproject;
		this.project =peproject.getProjectFile().getProject(); 
	}
	
	/**
	 * Converts the legacy project layout to the new folder structure.
	 * Generated Code: recreated as a regular folder. Additionally external modules are detected
	 *             and linked from a virtual External_Modules folder.
	 * Events.h Events.c and the main module: are copied into the new location and removed
	 * Documentation files are copied into new location and old removed.
	 * <p>Project Settings: files and folder reorganised</p>
	 * @return always true
	 */
	private boolean fixNewProjectStructure(){
		IProgressMonitor monitor = new NullProgressMonitor();
		String[] deleteFolders = {};
		try {
			for (String delFodlerName :deleteFolders) {
				IFolder fld = project.getFolder(delFodlerName);
				// PE mode 1
				if(fld.exists() && UtilsFile.isResourceFolderGroup(fld) && peproject.getPEmode()==1) {
					fld.delete(true, monitor);
				}
			}
			//user modules folder of the old layout
			IFolder userFolder = project.getFolder("User Modules");
			// If "User Modules" exists, copySourceFiles overwrites this with the default sources
			// name; it keeps "User Modules" only when the folder exists but is not a group folder.
			peSources = userFolder.exists() ? userFolder.getName(): CommonStrings.DIR_DEFAULT_SOURCES;
			if(userFolder.exists() && UtilsFile.isResourceFolderGroup(userFolder)){
				copySourceFiles(userFolder, monitor);
			}
			IFolder generatedCode = project.getFolder("Generated Code");
			if(generatedCode.exists() && UtilsFile.isResourceFolderGroup(generatedCode)){
				// External modules are found before the copy, so their links are recreated in the
				// virtual folder and deleted from the old folder rather than copied into
				// Generated_Code.
				Collection<IResource> externalResrcs = detectExternalModules(generatedCode);
				if(externalResrcs.size()>0){
					IFolder externalModules = project.getFolder("External_Modules");
					if(!externalModules.exists()){
						 // A virtual folder has no location on disk, so it can hold only the links
						 // added by moveExternalModules.
						 externalModules.create(IResource.FORCE | IResource.VIRTUAL, true, null);
					}
					//move linked external modules into new folder
					moveExternalModules(externalResrcs, externalModules, monitor);
				}
				
				IFolder newGeneratedCode = project.getFolder("Generated_Code");
				newGeneratedCode.create(true, false, monitor);
				// Headers are linked before the copy so they move into Generated_Code with the .c
				// files.
				fixMissingHeaders(generatedCode);
				UtilsFile.copyFolderFiles(generatedCode, newGeneratedCode, monitor, true);
				// The old folder is deleted only after its files are copied, and peGenCode
				// switches to the default name only in this branch.
				generatedCode.delete(true, monitor);
				peGenCode = CommonStrings.DIR_DEFAULT_GEN_CODE; 
			}else{
				// Without an upgradable legacy folder, the name stays "Generated Code" for the
				// options and include paths.
				peGenCode = generatedCode.getName();
			}
			IFolder docFolder = project.getFolder("Doc");
			// Both spellings of the legacy documentation folder are accepted; "Doc" wins when it
			// exists.
			if(!docFolder.exists()) 
				docFolder = project.getFolder("DOC");
			//fix documentation directory
			if(docFolder.exists() && UtilsFile.isResourceFolderGroup(docFolder)){
				IFolder newDocFolder = project.getFolder("Documentation");
				newDocFolder.create(true, false, monitor);
				UtilsFile.copyFolderFiles(docFolder, newDocFolder, monitor, true);
				docFolder.delete(true, monitor);
				peDoc = CommonStrings.DIR_DEFAULT_DOCUMENTATION;
			}else{
				peDoc = docFolder.getName();
			}
			project.refreshLocal(1, monitor);
			//if Project Settings exists then we have to change CommandFiles location
			{
			IFolder prjSettings = project.getFolder("Project Settings");
			projectSettingsDir = prjSettings.exists()? prjSettings.getName(): CommonStrings.DIR_DEFAULT_PROJECT_SETTINGS;
			if(prjSettings.exists())
			{
				LinkedResources.convertGroupFolderToLocal(prjSettings, monitor, true);
				IFolder linkerFiles = prjSettings.getFolder("Linker Files");
				if(linkerFiles.exists()){
					// The folder is renamed to Linker_Files in place; fixDSCBuildTools later
					// points each configuration's command file into this folder.
					IPath destination = linkerFiles.getFullPath().removeLastSegments(1).append("Linker_Files");
					linkerFiles.move(destination,33,monitor);
				}
				
				//DSC startup code would be imported as groupe folder.
				String[] dscStartupInit = new String[]{"56F83x_init.asm","56F80x_init.c","56F82x_init.c","56F85x_init.asm",
						"56F81x_init.asm","56F80xx_init.asm"};
				IFile dscInitAsmFile = null; 
				// Each known DSC startup file is checked in the legacy "Startup Code" folder.
				// Every one that is found is copied into Startup_Code under the settings folder
				// and then deleted, and a failure on one file does not stop the others.
				for (String initFileName: dscStartupInit) {
					dscInitAsmFile = project.getFile("Startup Code/"+initFileName);
					if(dscInitAsmFile.exists()){
						try {
							IFolder folderStartup_Code = prjSettings.getFolder("Startup_Code");
							if(!folderStartup_Code.exists()){
								folderStartup_Code.create(true, true, monitor);
							}
							// The copy's path is built from the settings folder name, so it lands
							// in the Startup_Code folder created above.
							IFile dscInitAsmFileCopy = project.getFile(new Path(prjSettings.getName()).append(folderStartup_Code.getName()).append(dscInitAsmFile.getName()));
							dscInitAsmFileCopy.create(dscInitAsmFile.getContents(), true, monitor);
							dscInitAsmFile.delete(33, monitor);
							Logging.logConsole(MessageFormat.format("Moved {0} into new location {1}",dscInitAsmFileCopy.getName(),folderStartup_Code.getFullPath().toString()), "com.elnerix.lorridor.core");
							IFolder legacyStartupCode = project.getFolder("Startup Code");
							// The legacy folder is removed as soon as it is empty; later names in
							// the list then find no file there.
							if(legacyStartupCode.members().length==0){
								legacyStartupCode.delete(true, monitor);
							}
						} catch (CoreException e) {
							PECoreActivator.logError(e);
							e.printStackTrace();
						}
					}
				}
			}
			//refresh the whole project
			project.refreshLocal(IResource.DEPTH_INFINITE, monitor);
			}
			// Success and caught CoreException both return true, so callers cannot detect a failed
			// restructure.
			return true;
		} catch (CoreException e) {
			PECoreActivator.logError(e);
			e.printStackTrace();
		}
		return true;
	}

	private void moveExternalModules(Collection<IResource> externalResrcs,
			IFolder externalModulesFolder, IProgressMonitor monitor) {
		// Each link is recreated with the same raw location URI, so path variables stay
		// unresolved. The original is deleted only if the link succeeds; a failure is printed and
		// the loop goes on.
		for(IResource res: externalResrcs){
			try {
				IFile newRes = externalModulesFolder.getFile(res.getName());
				newRes.createLink( res.getRawLocationURI(), 129,monitor);
				res.delete(true, monitor);
			} catch (CoreException e) {
				e.printStackTrace();
			}				
			
		}
	}

	/** 
	 * Detects linked resources in the folder whose raw location points
	 * into CW_IMPORTER_Compiler/lorridor/.
	 * @param fodler
	 * @return the external resources found
	 */
	private Collection<IResource> detectExternalModules(IFolder fodler) {
		ArrayList<IResource> result = new ArrayList<IResource>();
		try {
			// Only direct members are checked, and the prefix test on the unresolved raw location
			// ignores case. A CoreException yields whatever was collected so far.
			for(IResource resource: fodler.members()){
				if(resource.isLinked()){
					IPath rawLocation = resource.getRawLocation();
					if(rawLocation!=null &&
					rawLocation.toString().toLowerCase().startsWith("CW_IMPORTER_Compiler/lorridor/".toLowerCase())){
						result.add(resource);
					}
				}
			}
		} catch (CoreException e) {} 
		return result;
	}

	/**
	 * Moves Events.h, Events.c and the main module from the user modules folder
	 * into the new sources folder.
	 *   
	 * @param userFolder
	 * @param monitor
	 * @throws CoreException
	 */
	private void copySourceFiles(IFolder userFolder, IProgressMonitor monitor)
			throws CoreException {
		// This forces the default sources name, replacing the value the caller set just before.
		peSources = CommonStrings.DIR_DEFAULT_SOURCES;
		IFolder sourcesFolder = project.getFolder(CommonStrings.DIR_DEFAULT_SOURCES);
		sourcesFolder.create(true, false, monitor);
		String[] srcFiles = new String[]{"Events.h","Events.c",mainModule};
		for (String srcFile : srcFiles) {
			IFile file = userFolder.getFile(srcFile);
			if(file.exists()){
				try {
					IFile newFile = sourcesFolder.getFile(srcFile);
					// The contents are copied before the original is deleted, so a failed create
					// leaves the original in place.
					newFile.create(file.getContents(), true, monitor);
					file.delete(true, monitor);
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}

	}

	private void fixMissingHeaders(IFolder generatedCode) {
		// link header files missing next to the .c files of old projects
		try {
			// Only direct members are scanned. For example, Cpu.c without Cpu.h in the folder gets
			// a linked Cpu.h beside it.
			for(IResource res: generatedCode.members()){
				if(res instanceof IFile){
					IFile file = (IFile)res;
					if(file.getName().endsWith(".c")){
						String headerName = UtilsFile.changeFileExtension(file.getName(), ".h");
						IFile header = generatedCode.getFile(headerName);
						if(!header.exists()){
							try {
								URI absolutPath = file.getRawLocationURI();
								// The scheme and authority are kept, with the path's extension swapped, e.g.
								// ".../Cpu.c" becomes ".../Cpu.h".
								absolutPath = new URI(absolutPath.getScheme(), absolutPath.getAuthority(),
										UtilsFile.changeFileExtension(absolutPath.getPath(), ".h"),
										absolutPath.getQuery(), absolutPath.getFragment());
								// A failed link is logged and the scan moves on to the next file.
								header.createLink(absolutPath, IResource.NONE, null);
							} catch (CoreException e) {
								PECoreActivator.logError(e);
							} catch (URISyntaxException e) {
								PECoreActivator.logError(e);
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

	/**
	 * Copies the settings text line by line. A line starting with "[" switches the section state,
	 * and only lines inside [Options] may be replaced or have lines inserted; every other line is
	 * written unchanged.
	 */
	private StringWriter readProjectContent(StringReader stringReader)  throws IOException {
		BufferedReader rdr = new BufferedReader(stringReader);
		StringWriter stringWriter = new StringWriter();
	    BufferedWriter writer = new BufferedWriter(stringWriter);
		int section = SEC_NOTHING;
		for (String line; (line = rdr.readLine()) != null;) {
			if (line.startsWith("[")) // section start
			{
				if ("[Options]".equals(line))
					section = SEC_OPTIONS;
				else
					section = SEC_NOTHING;
			} else if (section == SEC_OPTIONS) {
				// PE mode 1
				if(peproject.getPEmode()==1){
					if (line.startsWith(OPTION_EVENTS_DIRECTORY)) {
						// In PE mode 1, "EventsDirectory=old" becomes
						// "EventsDirectory=<peSources>" followed by
						// "GeneratedCodeDirectory=<peGenCode>". The second line is written by the
						// shared write below.
						line = OPTION_EVENTS_DIRECTORY+ peSources;
						writer.write(line);writer.newLine();
						line = OPTION_GENERATED_CODE_DIRECTORY+ peGenCode;
					} else if (line.startsWith(OPTION_DOCUMENTATION_DIR)) {
						line = OPTION_DOCUMENTATION_DIR + peDoc;
					} else if (line.startsWith(OPTION_TEMPORARY_DIR)) {
						// The ProjectSettingsDirectory line is inserted before the TemporaryDir
						// line, which is then written unchanged.
						writer.write(OPTION_PROJECT_SETTINGS_DIR + projectSettingsDir);
						writer.newLine();
					}
				}else{
					if (line.startsWith(OPTION_EVENTS_DIRECTORY)) {
						// Outside PE mode 1, the events directory is pointed at the default
						// generated code folder.
						line = OPTION_EVENTS_DIRECTORY+ CommonStrings.DIR_DEFAULT_GEN_CODE;
					}
				}
						
			}
			writer.write(line);
			writer.newLine();
		}
		// Flushing before close makes sure the buffered text reaches the StringWriter that is
		// returned.
		writer.flush();
		rdr.close();
		writer.close();
		return stringWriter;
	}

	/**
	 * The option keys are matched with startsWith, so a key must begin the line exactly, with no
	 * leading spaces.
	 */
	private static final String OPTION_GENERATED_CODE_DIRECTORY = "GeneratedCodeDirectory=";
	
	private static final String OPTION_DOCUMENTATION_DIR = "DocumentationDir="; 
	private static final String OPTION_EVENTS_DIRECTORY = "EventsDirectory=";
	private static final String OPTION_TEMPORARY_DIR = "TemporaryDir=";
	private static final String OPTION_PROJECT_SETTINGS_DIR= "ProjectSettingsDirectory=";
	
	/**
	 * Returns true whenever the marker file exists, even if reading it fails; in that case
	 * mainModule stays unset.
	 */
	public boolean isImportedProject(){
		IFile importFile = project.getFile(IMPORT_PE_PROJECT_FILENAME_INFO);
		if(importFile.exists()){
			try {
				BufferedReader rdr = new BufferedReader( new InputStreamReader(importFile.getContents()) );
				String projectName = rdr.readLine(); 				
				mainModule = UtilsFile.changeFileExtension(projectName,".c");
			} catch (CoreException e) {
			} catch (IOException e) {
			}
			return true; 
		}
		return false;
	}
	public StringWriter  readOldProjectContent(StringReader stringReader) {
		// Restructuring must come first, because readProjectContent writes the folder names it
		// chooses; an IOException makes the result null.
		fixNewProjectStructure();
		setProperProjectName();
		StringWriter output = null;
		try {
			output = readProjectContent(stringReader);
		} catch (IOException e) {
			output = null;
			e.printStackTrace();
		}
		return output;
	}
	
	/**
	 * Section states for readProjectContent; any section other than [Options] maps to SEC_NOTHING.
	 */
	private static final int SEC_NOTHING = 0;
	private static final int SEC_OPTIONS = 1;
	
	private void setProperProjectName() {
		IFile importFile = project.getFile(IMPORT_PE_PROJECT_FILENAME_INFO);
		if(importFile.exists()){
			try {
				InputStream stream = importFile.getContents();
				// Unlike isImportedProject, this takes up to 1024 bytes from a single read as the
				// name, not just the first line.
				byte[] bytes = new byte[1024];
				int readNum = stream.read(bytes);
				if(readNum > 0){
					String importedProject = new String(bytes,0,readNum);
					importedProject = UtilsFile.changeFileExtension(importedProject,"");
					peproject.setProjectName(importedProject);
				}
			}catch (CoreException e) {} catch (IOException e) {}
		}
			
	}

	public void finishOldProjectUpgrade(){
			try {
				// The refresh lets the build settings update see the folders created during the
				// upgrade.
				project.refreshLocal(IResource.DEPTH_INFINITE, null);
			} catch (CoreException e) {
				e.printStackTrace();
			}
			configureCompilerBuildTools();
	}
	
	/**
	 * Points the DSC linker command file option of every build configuration
	 * to the Linker_Files folder inside the project settings directory.
	 */
	private void fixDSCBuildTools(BuildSettingsReader reader){
		String[] confNames = reader.getConfigurationNames();
		if(confNames==null) return;
		for (String buildConfName : confNames) {
			// Each non-word character becomes an underscore. For example, the configuration "Debug
			// Flash" gets "${ProjDirPath}/<projectSettingsDir>/Linker_Files/Debug_Flash.cmd".
			String cmdFilename = buildConfName.replaceAll("\\W", "_");
			reader.writeStringOption("com.elnerix.dsc.cdt.toolchain.linker.input.commandFile",
						"${ProjDirPath}/"+projectSettingsDir+"/Linker_Files/"+ cmdFilename + ".cmd",
						buildConfName);
		}
	}
	
	private void  configureCompilerBuildTools() {
		BuildSettingsReader reader = new BuildSettingsReader(project);
		
		// Include option ids, one per supported toolchain. For each, the legacy CODE and DOC paths
		// in both slash styles are passed together with the new generated code and sources
		// folders.
		String includeIds[] = {
				"hsc08.toolchain.compiler.base.input.i", //HCS08
				"rs08.toolchain.compiler.base.input.i", //RS08
				"com.elnerix.dsc.cdt.toolchain.compiler.input.include",//DSC
				"com.elnerix.dsc.cdt.toolchain.asm.input.include",//DSC assembler
		        "com.elnerix.coldfire.toolchain.compiler.base.input.include"
		};
		for (String id : includeIds) {
		   	reader.modifyIncludePath(id,
	    				new String[]{"\"${CW_Project}\\CODE\"", "\"${CW_Project}\\DOC\"","\"${CW_Project}\\Doc\"",
   			                		 "\"${CW_Project}/CODE\"", "\"${CW_Project}/DOC\"","\"${CW_Project}/Doc\"", 
   			                		 "\"${ProjDirPath}\\..\\CODE\"", "\"${ProjDirPath}\\..\\DOC\""}, 
	    				new String[]{"\"${ProjDirPath}/"+peGenCode+ "\"", "\"${ProjDirPath}/"+peSources+ "\""},
	    				false);
		}
		
		// The DSC assembler option gets a second call with no legacy paths, adding Project_Headers
		// beside the two new folders.
		reader.modifyIncludePath("com.elnerix.dsc.cdt.toolchain.asm.input.include",
				null,
				new String[]{"\"${ProjDirPath}/"+peGenCode+ "\"", 
						     "\"${ProjDirPath}/"+peSources+ "\"",
						     "\"${ProjDirPath}/Project_Headers\"",
						     },
				false);
		fixDSCBuildTools(reader);
		// All option changes are kept in the reader until this save.
		reader.saveBuildInfo(true);
	}
		

}
