/*
 * Static helpers that adjust a freshly created project: adding or removing include-path entries
 * through BuildSettingsReader, deleting generated files by name, and rewriting text files. Text
 * edits read the file line by line into an in-memory buffer, change matching lines, then replace
 * the file's contents with setContents and refresh it. Failures are printed or ignored rather than
 * thrown, so a caller's remaining steps still run.
 */
package com.lorridor.ui.wizard.utils;

import com.lorridor.core.compiler.BuildSettingsReader;
import com.lorridor.debug.Logging;
import com.lorridor.files.UtilsFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;

public class CWProjectSettings {
	
	/**
	 * Family values are distinct powers of two (0, 1, 2, 4, 8, 16), so several can be combined in
	 * one int with bitwise OR.
	 */
	public static final int FAMILY_UNKNOWN = 0;
	public static final int FAMILY_HCS08 = 1;
	public static final int FAMILY_CFV1 = 2;
	public static final int FAMILY_CFV2_V4 = 4;
	public static final int FAMILY_RS08 = 8;
	public static final int FAMILY_KINETIS = 16;
	
	/**
	 * Adds a quoted system include path ending in /CWChipName and forces __vect to stay active in
	 * the linker, then persists both with saveBuildInfo; the trailing true contrasts with the
	 * false removeRuntimePath passes when dropping a matched entry.
	 */
	public static void set_build_tools_cfv2_v4(IProject project, boolean projectTypePE, String ChipName, String CWChipName) {
		BuildSettingsReader reader = new BuildSettingsReader(project);
		
        reader.modifyIncludePath("com.elnerix.coldfire.toolchain.compiler.base.input.include.system", new String[]{"\"${MCUToolsBaseDir}/ColdFire_Support/(headers)/" + CWChipName + "\""}, null, true);
			
        reader.modifyIncludePath("com.elnerix.coldfire.toolchain.linker.base.input.force.active", new String[]{"__vect"}, null, true);
        reader.saveBuildInfo(true);
        
		   	
	}

	/**
	 * Without an original project there is nothing to match, so the call is a no-op.
	 */
	public static void removeRuntimePath(IProject newProject, IProject originalProject, boolean projectTypePE, String chipName, String[] removePaths) {
		if (originalProject == null) {
			return;
		}
		
		BuildSettingsReader reader = new BuildSettingsReader(newProject);
		String[] includeList = { 
				"hsc08.toolchain.compiler.base.input.i", 
				"rs08.toolchain.compiler.base.input.i",
				"com.elnerix.coldfire.toolchain.compiler.base.input.include"};
		
		for(String pathOption : includeList) {
			
			for(String removeDir : removePaths) {
				// The option is re-read for every removeDir so the lookup reflects an entry
				// already removed for an earlier directory.
				String[] origPaths = reader.readStringListOption(pathOption);
				// For original project Demo and removeDir Sources the suffix is /Demo/Sources
				// followed by a double quote, matching a quoted include entry ending there; only
				// the first such entry per directory is removed.
				String origPathSuffix = "/" + originalProject.getName() + "/" + removeDir + '\"';
				if (origPaths != null) {
					for (int i = 0; i < origPaths.length; i++) {
						if (origPaths[i].endsWith(origPathSuffix)) {
							reader.modifyIncludePath(pathOption, new String[] { origPaths[i] },	null, false);
							break;
						}
					}
				}
			}
		}
		
		// All removals across options are saved once at the end.
		reader.saveBuildInfo(true);
		
	}

	/*
	 * Delete a number of unwanted files after the project is created
	 */	
	public static void delete_unwanted_filescfv2_v4(IProject project, boolean projectTypePE, String chipName, String CWChipName) {

		String[] folderNames = { "Project_Headers", "Lib", "Sources" };
			for(String folderName : folderNames) {
				IFolder folder = project.getFolder(folderName);
				if(folder == null) {
					continue;
				}
				
				try {
					// Returning true from visit makes the walk descend into subfolders, so files
					// at any depth in the three folders are examined.
					folder.accept(new IResourceVisitor() {

						public boolean visit(IResource resource) throws CoreException {
							if(resource.getType() == IFile.FILE) {
								// support_common.h is rewritten for both project types; only the
								// other names decide deletion.
								if("support_common.h".equals(resource.getName())) {
									fixSupportCommon((IFile)resource, projectTypePE, CWChipName);
								} else if(projectTypePE) {						
									// pePE projects lose the console, exception and UART support
									// files plus any name ending in _sysinit.c or _sysinit.h.
									if("console_io_cf.c".equals(resource.getName()) ||
										"exceptions.c".equals(resource.getName()) ||
										"uart_support.c".equals(resource.getName()) ||
										"exceptions.h".equals(resource.getName()) ||
										"uart_support.h".equals(resource.getName()) ||
										(resource.getName().endsWith("_sysinit.c")) ||
										(resource.getName().endsWith("_sysinit.h")))
										{
										Logging.log("Deleting " + resource.getName(), "com.elnerix.lorridor.ui.wizard");	
											resource.delete(true, null);
									}
								} else {
									String fname = resource.getName();
									// Other projects lose only files whose names contain
									// _sysinit.h or _sysinit.c anywhere, not just at the end.
									if((fname.indexOf("_sysinit.h") != -1)|| (fname.indexOf("_sysinit.c") != -1)) {
										Logging.log("Deleting " + resource.getName(), "com.elnerix.lorridor.ui.wizard");
										resource.delete(true, null);
									}
								}
							} 
							
							return true;
						}
						
						// Each line gets at most one of three rewrites, tried in order: disable
						// UART support, insert PE_MCUINIT, comment out a _sysinit.h include.
						private void fixSupportCommon(IFile resource, boolean projectTypePE, String cwChipName) {

							BufferedReader reader;
							try {
								reader = new BufferedReader(new InputStreamReader(resource.getContents()));
													
								ByteArrayOutputStream ous = new ByteArrayOutputStream(); 
								BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(ous));
								
								String line;
								boolean changed = false;
								boolean PE_MCUINIT_DefineExist=false;
								Pattern pattern = Pattern.compile("#define ENABLE_UART_SUPPORT[ ]+1");
								while((line = reader.readLine()) != null) {

									// The flag is set before the checks below, so a PE_MCUINIT
									// define on this line or any earlier one prevents insertion.
									if(line.indexOf("#define PE_MCUINIT")!=-1)
									{
										PE_MCUINIT_DefineExist=true;
									}
									
									if(!projectTypePE  && pattern.matcher(line).find()) {
										line = "#define ENABLE_UART_SUPPORT  0"; changed = true;
									}else if(!projectTypePE && !PE_MCUINIT_DefineExist && line.indexOf("#include \"" + cwChipName + ".h\"")!=-1)
									{
										// With cwChipName X, a line containing #include "X.h" gets
										// #define PE_MCUINIT written just before it, and the
										// include line itself is still written below.
										writer.write("#define PE_MCUINIT");
										writer.newLine(); changed = true;
									}
									else if(line.indexOf("_sysinit.h")!=-1 )
									{
										// This disables includes of the _sysinit headers, which
										// the visitor deletes.
										line = "/* " + line + " */"; changed = true;
									}
									writer.write(line); writer.newLine();
								}
								writer.flush();
								// Unchanged files are left untouched; setContents forces the write
								// and keeps no local history.
								if(changed) {
									ByteArrayInputStream resultStream = new ByteArrayInputStream(ous.toByteArray());
									resource.setContents(resultStream, true, false, null);
									resource.refreshLocal(IResource.DEPTH_ZERO, null);
								}
								writer.close();
								reader.close();
							} catch (CoreException e) {								
								e.printStackTrace();
							} catch (IOException e) {								
								e.printStackTrace();
							}
							
							
						}
					});//End fileresource visitor
					// Refreshing the whole folder after the walk records deletions and rewrites; a
					// CoreException skips to the next folder.
					folder.refreshLocal(IResource.DEPTH_INFINITE, null);		
				} catch (CoreException e) {
					// Do nothing
				}								
				
			}
			
	}
		
		
	/**comment out the startup and RTC vector lines in the prm file
	 * 
	 * @param resource
	 */
	public static void fixHCS08Prm(IFile resource) {
		final String[] searchLines = { "VECTOR 0 _Startup", "VECTOR 49 _Irtc_isr"};
		
		try{
			BufferedReader reader;
			reader = new BufferedReader(new InputStreamReader(resource.getContents()));
		
			ByteArrayOutputStream ous = new ByteArrayOutputStream(); 
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(ous));
			
			String line;
			while((line = reader.readLine()) != null) {
				for(String searchLine : searchLines) {
					if(line.indexOf(searchLine) != -1) {
						line = "/* " + line;
						break;
					}
				}
				writer.write(line); writer.newLine();
			}
			
			writer.flush();
			ByteArrayInputStream resultStream = new ByteArrayInputStream(ous.toByteArray());
			resource.setContents(resultStream, true, false, null);
			resource.refreshLocal(IResource.DEPTH_ZERO, null);
			writer.close();
			reader.close();
			
		} catch (CoreException e) {								
			e.printStackTrace();
		} catch (IOException e) {								
			e.printStackTrace();
		}			
	}
	
	
	/**
	 * Does nothing unless projectTypePE is true.
	 */
	public static void delete_unwanted_filescfv1_Xs08(IProject project, boolean projectTypePE, String chipName) 
	{
		// PE project types
		if (projectTypePE) {
		String[] removeFiles = {"/Project_Headers/derivative.h","/Project_Headers/exceptions.h","/Sources/exceptions.c","/Sources/main.c"};
			// try to delete the stuf
		
			for(String fName: removeFiles)
			{
				IFile file = project.getFile(fName);
				if(file.exists())
				{
					try{
						Logging.logHint("Deleted file " + file.getFullPath().toString(), null);
						// KEEP_HISTORY leaves a copy of each deleted file in local history; a file
						// that cannot be deleted is skipped silently.
						file.delete(IResource.FORCE | IResource.KEEP_HISTORY, null);
					} catch (CoreException e) {
						// for some reason the file couldn't be deleted
					}					
				}
			}
			
			IFolder lib = project.getFolder("Lib");
			IFolder projectHeaders= project.getFolder("Project_Headers");
			
			// Only direct members of Lib are examined: a Lib file and the same-named .h in
			// Project_Headers are both deleted, and only when that header exists. A CoreException
			// ends the loop for the remaining files.
			if(lib.exists()) {
				// lib exists, so get all the files
				try {
					IResource[] resources = lib.members();
					for(IResource res : resources)
					{
						if(res instanceof IFile)
						{
							IFile header = projectHeaders.getFile(UtilsFile.changeFileExtension(res.getName(), ".h"));
							
							if(header.exists())
							{
								header.delete(true, null);
								res.delete(true, null);
							}
						}						
					}
				}				
				catch (CoreException e) {
				}
			}
		}// end of PE project
		
	}
	
	
}
