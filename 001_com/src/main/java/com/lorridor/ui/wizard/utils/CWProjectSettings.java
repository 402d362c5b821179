/*
 * Provides static helpers that adjust a freshly created project for its chip family: they edit
 * toolchain options through BuildSettingsReader, delete files, and rewrite text files in place.
 * Each text rewrite follows the same pattern. It reads the file line by line, writes the result to
 * an in-memory buffer, and replaces the file with setContents before refreshing it.
 * PEWizardContributor calls these helpers in the order it needs, from its background job. The two
 * string templates are the main.c contents written for S12Z device-init projects.
 */
package com.lorridor.ui.wizard.utils;

import com.lorridor.core.compiler.BuildSettingsReader;
import com.lorridor.debug.Logging;
import com.lorridor.utils.files.UtilsFile;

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
import org.eclipse.core.runtime.Path;

public class CWProjectSettings
{
	/**
	 * Each nonzero family value is a distinct power of two, so any set of families fits in one int
	 * without overlap.
	 */
	static public final int FAMILY_UNKNOWN = 0;
	static public final int FAMILY_HCS08 = 1;
	static public final int FAMILY_CFV1 = 2;
	static public final int FAMILY_CFV2_V4 = 4;
	static public final int FAMILY_RS08 = 8;
	static public final int FAMILY_KINETIS = 16;
	static public final int FAMILY_CFV1_PLUS = 32;
	static public final int FAMILY_56800 = 64;
	static public final int FAMILY_CFV_PLUS = 128; 
	static public final int FAMILY_HCS12Z = 256;
	
	// some tools
	static public final String[] PRM_FIX_HCS08 = new String[]
	{
			"VECTOR 0 _Startup",
			"VECTOR 49 _Irtc_isr"
	};
	// lines to comment out in the S12Z PRM file
	static public final String[] PRM_FIX_HCS12Z = new String[]
	{
			"VECTOR 0 _Startup"
	};

	// add the build tools include directory and force-active __vect
	static public void set_build_tools_cfv2_v4(
			IProject project, 
			boolean projectTypePE,
			String ChipName,
			String CWChipName)
	{
		// Both option changes go through this one reader and are written by the single
		// saveBuildInfo call at the end; a null CWChipName ends up as the text "null" in the
		// include path.
		BuildSettingsReader reader = new BuildSettingsReader(project);
		// add the include directory for build tools
		reader.modifyIncludePath("com.elnerix.coldfire.toolchain.compiler.base.input.include.system", 
				new String[]
		{
            "\"${MCUToolsBaseDir}/ColdFire_Support/(headers)/" + CWChipName + "\""				
		}, null, true);
		// forceactive __vect;
		reader.modifyIncludePath("com.elnerix.coldfire.toolchain.linker.base.input.force.active", 
				new String[]
		   {
				"__vect"
		   }, null, true);
		reader.saveBuildInfo(true);
	}
	
	/*
	 *  remove the runtime path for the project that will be included as a new runtime library
	 */
	static public boolean removeRuntimePath(IProject newProject, IProject originalProject,  
			boolean projectTypePE, String chipName, String[] removedDirs)
	{
		// Set when any entry is removed, so the settings are saved only if something changed and
		// the caller learns whether it did.
		boolean changedBuildSettings = false;
		
		// With no original project there is nothing to match against, so the method returns false
		// and leaves the settings untouched.
		if (originalProject == null)
			return false;
		
		// Include-path option IDs of several toolchains; an option that the project lacks reads as
		// null and is skipped.
		String[] ids = new String[]
		{
				"hsc08.toolchain.compiler.base.input.i",
				"rs08.toolchain.compiler.base.input.i",
				"com.elnerix.dsc.cdt.toolchain.compiler.input.include",
				"com.elnerix.arm.cdt.toolchain.armCpp.input.userIncludes",
				"com.elnerix.s12z.toolchain.compiler.input.include",
				"com.elnerix.coldfire.toolchain.compiler.base.input.include"
		};
		BuildSettingsReader reader = new BuildSettingsReader(newProject);
		
		for (String id : ids)
		{
			for (String dir : removedDirs)
			{
				// The option is reread for each dir so that entries removed for an earlier dir are
				// no longer seen.
				String[] origPaths = reader.readStringListOption(id);
				// search for the orginalProject dir and remove it
				String origPathSuffix = "/" + originalProject.getName() + "/" + dir + "\"";
				if (origPaths != null)
					for (int s = 0; s < origPaths.length; s++)
					{
						if (origPaths[s].endsWith(origPathSuffix))
						{
							changedBuildSettings = true;
							// Called with false for the matching entry, whereas
							// set_build_tools_cfv2_v4 passes true when it adds entries.
							reader.modifyIncludePath(id, new String [] {origPaths[s]}, null, false);
						}
					}
			}
		}
		
		if (changedBuildSettings)
			reader.saveBuildInfo(true);
		
		return changedBuildSettings;
	}
	
	/*
	 * delete the files which are not needed in the project
	 */
	static public void delete_unwanted_filescfv2_v4(IProject project, 
			boolean projectTypePE, String chipName, String CWChipName)
	{
		// Each folder is walked recursively; a folder that does not exist makes accept throw
		// CoreException, which is caught, so the next folder is still processed.
		String [] folderNames = 
		{
				"Project_Headers",
				"Lib",
				"Sources"
		};
		
		for (String folderName : folderNames)
		{
			IFolder folder = project.getFolder(folderName);
			if (folder != null)
			{
				try 
				{
					folder.accept(new IResourceVisitor() 
					{
						@Override
						public boolean visit(IResource resource)
								throws CoreException 
						{
							// Only files are examined; returning true from visit lets the walk
							// descend into subfolders.
							if (resource.getType() == IResource.FILE)
							{
								// support_common.h is patched for both project types and is never
								// deleted.
								if ("support_common.h".equals(resource.getName()))
								{
									fixSupportCommon((IFile)resource, projectTypePE, CWChipName);
								}
								else
								{
									// PE projects lose the console, exception and UART support
									// files and any name ending in _sysinit.c or _sysinit.h;
									// device-init projects only lose names that contain _sysinit.c
									// or _sysinit.h anywhere.
									if (projectTypePE)
									{
										if ("console_io_cf.c".equals(resource.getName()) || 
												"exceptions.c".equals(resource.getName()) ||
												"uart_support.c".equals(resource.getName()) ||
												"exceptions.h".equals(resource.getName()) ||
												"uart_support.h".equals(resource.getName()) ||
												resource.getName().endsWith("_sysinit.c") || 
												resource.getName().endsWith("_sysinit.h"))
										{
											// delete the file - it is not necessary
											Logging.log("Deleting " + resource.getName(), 
													"com.elnerix.lorridor.ui.mcu.newprojectwizard");
											resource.delete(true, null);
										}
									}
									else
									{
										String fname = resource.getName();
										if (    (fname.indexOf("_sysinit.h") != -1) ||
												(fname.indexOf("_sysinit.c") != -1) )
										{
											// delete the file - it is not necessary
											Logging.log("Deleting " + resource.getName(), 
													"com.elnerix.lorridor.ui.mcu.newprojectwizard");
											resource.delete(true, null);
										}
										return true;
									}
								}
							}
							return true;
						}
						
						// Rewrites support_common.h by testing each line against three cases in
						// order, where the first case that matches wins, and writes the file back
						// only if one of them fired.
						private void fixSupportCommon(IFile resource,
								boolean projectTypePE, String cwChipName) 
						{
							try 
							{
								BufferedReader reader = new BufferedReader(
										new InputStreamReader(resource.getContents()));
								ByteArrayOutputStream ous= new ByteArrayOutputStream();
								BufferedWriter writer = new BufferedWriter(
										new OutputStreamWriter(ous));
								String line = null;
								boolean changed = false;
								// Set once a PE_MCUINIT define has been seen, so the define is not
								// inserted a second time above the chip header include.
								boolean PE_MCUINIT_DefineExist = false;
								
								// Matches the define followed by one or more spaces and 1, for
								// example "#define ENABLE_UART_SUPPORT   1".
								Pattern pattern = Pattern.compile("#define ENABLE_UART_SUPPORT[ ]+1");
								while ((line = reader.readLine()) != null )
								{
									if (line.indexOf("#define PE_MCUINIT") != -1)
									{
										PE_MCUINIT_DefineExist = true;
									}
									
									if (!projectTypePE && pattern.matcher(line).find())
									{
										line = "#define ENABLE_UART_SUPPORT  0";
										changed = true;
									}
									else if (!projectTypePE && 
													!PE_MCUINIT_DefineExist &&
													line.indexOf("#include \"" + cwChipName + ".h\"") != -1)
									{
										// For cwChipName "ABC", the line #include "ABC.h" gets
										// #define PE_MCUINIT written just above it, and the
										// include line itself is kept.
										writer.write("#define PE_MCUINIT");
										writer.newLine();
										changed = true;
									}
									else if (line.indexOf("_sysinit.h") != -1)
									{
										// For either project type, any remaining line that
										// mentions _sysinit.h is wrapped in a block comment.
										line = "/* " + line + " */";
										changed = true;
									}
									
									writer.write(line);
									writer.newLine();
								}
								writer.flush();
								
								// Unchanged files are not rewritten.
								if (changed)
								{	 
									ByteArrayInputStream resultStream =
											new ByteArrayInputStream(ous.toByteArray());
									// The arguments are force true and keep-history false, so the
									// contents are replaced even if the file is out of sync with
									// the file system.
									resource.setContents(resultStream, true, false, null);
									resource.refreshLocal(IResource.DEPTH_ZERO, null);
								}
								writer.close();
								reader.close();
							} 
							catch (CoreException e) 
							{
								e.printStackTrace();
							}
							catch (IOException e) 
							{
								e.printStackTrace();
							}
						}
					});
					// The whole folder is refreshed after the walk, so the deletions and rewrites
					// are reflected in the workspace.
					folder.refreshLocal(IResource.DEPTH_INFINITE, null);
				}
				catch (CoreException e)
				{
				}
			}
		}
	}

	/**
	 * The method will patch the PRM file:
	 * every line containing one of the search lines gets a leading comment "/*"
	 * 
	 * @param resource
	 * @param searchLines
	 */
	static public void fixPrmFile(IFile resource, String[] searchLines) 
	{
	 // Unlike fixSupportCommon, this method always writes the file back, even when no line
	 // matched.
	 try 
	 {
			 BufferedReader reader = new BufferedReader(
						new InputStreamReader(resource.getContents()));
			 ByteArrayOutputStream ous= new ByteArrayOutputStream();
			 BufferedWriter writer = new BufferedWriter(
					 new OutputStreamWriter(ous));
			 String line = null;
			 
			 while ((line = reader.readLine()) != null )
			 {
				for (String searchLine: searchLines)
				{
				 if (line.indexOf(searchLine) != -1)
				 {
						 line = "/* " + line; // insert a comment "/*"
						 break;
				 }
			 }
	 			writer.write(line);
	 			writer.newLine();
	 		}
			 writer.flush();
	 	
			 ByteArrayInputStream resultStream =
					 new ByteArrayInputStream(ous.toByteArray());
			 resource.setContents(resultStream, true, false, null);
			 resource.refreshLocal(IResource.DEPTH_ZERO, null);
			 writer.close();
			 reader.close();
	 } 
	 catch (CoreException e) 
	 {
			 e.printStackTrace();
	 }
	 catch (IOException e) 
	 {
			 e.printStackTrace();
	 }
	}
	
	/**
	 * The method will patch the main.asm in order to 
	 * call MCU_init on S12Z 
	 * (XREF MCU_init after the derivative.inc line,
	 * change the CLI line to JSR to MCU_init);
	 * nothing is written if XREF MCU_init is already present
	 * 
	 * @param resource
	 */
	static public void fixS12ZMainAsm(IFile resource) 
	{
	 // The whole file is transformed, but the result is stored only if no XREF MCU_init line was
	 // found anywhere, so running the patch twice changes nothing.
	 try 
	 {
			 BufferedReader reader = new BufferedReader(new InputStreamReader(resource.getContents()));
			 ByteArrayOutputStream ous= new ByteArrayOutputStream();
			 BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(ous));
			 String line = null;
			 boolean fixNeeded = true;
			 while ((line = reader.readLine()) != null )
			 {
				if (line.indexOf("XREF MCU_init") != -1) 
					fixNeeded = false;
				// The derivative.inc line is written unchanged, and then an XREF MCU_init line is
				// emitted after it.
				if (line.indexOf("derivative.inc") != -1)
				{
	 				writer.write(line);
					writer.newLine();
					line = "            XREF MCU_init";
				}
				else if (line.indexOf("CLI") != -1)
				{
					// Every line that contains the substring CLI, in this exact case, is replaced
					// by the call to MCU_init.
					line =  "            JSR    MCU_init";
				}
	 			writer.write(line);
	 			writer.newLine();
	 		}
			 writer.flush();
			 if (fixNeeded)
			 {
				 ByteArrayInputStream resultStream =
						 new ByteArrayInputStream(ous.toByteArray());
				 resource.setContents(resultStream, true, false, null);
				 resource.refreshLocal(IResource.DEPTH_ZERO, null);
			 }
			 writer.close();
	 		reader.close();
	 } 
	 catch (CoreException e) 
	 {
			 e.printStackTrace();
	 }
	 catch (IOException e) 
	 {
			 e.printStackTrace();
	 }
	}

	/**
	 * Find the Project_Settings/Linker_Files/*.prm file
	 * 
	 * @param project
	 * @return the first .prm file found, or null
	 */
	static public IFile findS12PrmFile(IProject project)
	{
		// Returns the first member of Project_Settings/Linker_Files that ends in .prm and is a
		// file; the result is null if the folder is missing or listing it fails.
		IFolder linkerFolder = project.getFolder(new Path(
				"Project_Settings").append("Linker_Files"));
		if (!linkerFolder.exists())
			return null;
		IResource[] resources;
		
		try 
		{
			resources = linkerFolder.members();
			for (IResource res: resources)
			{
				if (res.getName().endsWith(".prm"))
				{
					if (res instanceof IFile)
						return (IFile)res;
				}
			}
		} 
		catch (CoreException e) 
		{
		}
		return null;
	}
	
	/*
	 * delete the files which are not needed in the project
	 */
	static public void delete_unwanted_filescfv1_Xs08(IProject project,
			boolean projectTypePE, String chipName) 
	{
		// Device-init projects are left unchanged; only PE projects have their files removed.
		IFile file;
		if (projectTypePE)
		{
			String[] removeFiles = new String [] 
			      { 
					"/Project_Headers/derivative.h",
					"/Project_Headers/exceptions.h",
					"/Sources/exceptions.c",
					"/Sources/main.c"
			      };
			
			for (String fName : removeFiles)
			{
				file = project.getFile(fName);
				if (file.exists())
				{
					try 
					{
						Logging.logHint("Deleted file " + file.getFullPath().toString(), null);
						// KEEP_HISTORY keeps a copy in local history, and FORCE deletes the file
						// even if it is out of sync; the hint is logged before the delete is
						// tried.
						file.delete(IResource.KEEP_HISTORY | IResource.FORCE, null);
					} 
					catch (CoreException e) 
					{
					}
				}
			}
			
			IFolder lib = project.getFolder("Lib");
			IFolder projectHeaders = project.getFolder("Project_Headers");
			if (lib.exists())
			{
				try
				{
					// Only the direct members of Lib are examined.
					IResource[] resources = lib.members();
					IFile header;
					for (IResource res : resources)
					{
						if (res instanceof IFile)
						{
							// A header in Project_Headers whose name is the library file's name
							// with .h as its extension marks the pair, and both files are then
							// deleted.
							header = projectHeaders.getFile(UtilsFile.changeFileExtension(res.getName(), ".h"));
							if (header.exists())
							{
								// delete both the header and the library file
								header.delete(true, null);
								res.delete(true, null);
							}
						}
					}
				}
				catch (CoreException e)
				{
				}
			}
		}
		
		return;
	}
	
	/**
	 * Written over main.c for S12Z device-init projects without assembly; it calls MCU_init and
	 * then loops forever. getBytes encodes it with the platform default charset.
	 */
	static public String HCS12_DeviceInit_main_c =
			"#include <hidef.h> /* for EnableInterrupts macro */\n" +
			"#include \"derivative.h\" /* include peripheral declarations */\n\n" +
			"void MCU_init(void); /* Device initialization function declaration */\n\n" +
			"\n" +	
			"\n" +	
			"void main(void) {\n" +	
			"  MCU_init();\t/* call Device Initialization */\n" +
			"  /* include your code here */\n" +
			"\n" +	
			"\n" +	
			"\n" +	
			"  for(;;) {\n" +	
			"    /* __RESET_WATCHDOG(); By default COP is disabled with device init. When enabling, also reset the watchdog. */\n" +	
			"  } /* loop forever */\n" +	
			"  /* please make sure that you never leave main */\n" +	
			"}\n";

	/**
	 * The variant for C-with-assembly projects, which also includes main_asm.h and calls asm_main
	 * before the endless loop.
	 */
	static public String HCS12_DeviceInit_main_c_asm =
			"#include <hidef.h> /* for EnableInterrupts macro */\n" +
			"#include \"derivative.h\" /* include peripheral declarations */\n" +
			"\n" +	
			"\n" +	
			"#include \"main_asm.h\" /* interface to the assembly module */\n" +
			"\n" +	
			"void MCU_init(void); /* Device initialization function declaration */\n" +
			"\n" +	
			"\n" +	
			"\n" +	
			"void main(void) {\n" +	
			"  MCU_init();\t/* call Device Initialization */\n" +
			"  /* include your code here */\n" +
			"\n" +	
			"  asm_main(); /* call the assembly function */\n" +
			"  for(;;) {\n" +	
			"    /* __RESET_WATCHDOG(); By default COP is disabled with device init. When enabling, also reset the watchdog. */\n" +	
			"  } /* loop forever */\n" +	
			"  /* please make sure that you never leave main */\n" +	
			"}\n"; 
}
