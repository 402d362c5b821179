/*
 * Reads, writes, tests, copies, moves, deletes and lists text files in three places: system files
 * served by PEApi's application object and narrowed by the status object's PackageFilter, files
 * inside the Eclipse project reached through TPE_Sts.Project, and plain files on disk. Several
 * project-aware methods share one pattern. When the status object, its Project and that project's
 * clientProject are all present, the absolute path is mapped to an IFile and handled through the
 * workspace. A null mapping or missing context falls back to SysUtils on disk. Contents travel as
 * TStringList, directories come back through caller-supplied StringBuffer out-parameters, and main
 * initialises dependent units once.
 */
package com.lorridor.core.shared;

import com.lorridor.core.PEApi;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.FilePackages;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.project.TProject;
import com.lorridor.debug.Logging;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.runtime.sysutils.TSearchRec;
import com.lorridor.utils.files.UtilsFile;

import java.io.IOException;
import java.io.InputStream;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public  class Idea2Text
	{
	
	public Idea2Text()
		{
		super();
		}
	
	public static TStringList loadRelFileToStringList (TPE_Sts PE_Sts, 
			String /* AnsiString */ SysDir, String /* AnsiString */ RelFileName)
	{
		TStringList Result=null;
		// A null status object passes a null package filter. The relative name is converted to the
		// OS path form before lookup. The returned list is null both when no system file is found
		// and when reading the stream fails.
		InputStream stream = PEApi.getPEApplication().getSystemFile(
				(PE_Sts==null)?null:PE_Sts.PackageFilter, 
						UtilsFile.convertToOSPathFormat(RelFileName.toString()));
		if (stream==null) return null;
		Result=new TStringList();
		try {
			Result.loadFromStream(stream);
		} catch (IOException e) {
			if (PEDebug.isFSLdebug()) 
				e.printStackTrace();
			return null;
		}
		return Result;
	}

	
	/**
	 * Behaves like loadRelFileToStringList: the same filtered system-file lookup, with a null
	 * result on a missing file or a read error.
	 */
	public static TStringList loadSysFileToStringList (TPE_Sts PE_Sts, 
			String /* AnsiString */ FileName)
	{
		TStringList Result=null;
		InputStream stream = PEApi.getPEApplication().getSystemFile(
				(PE_Sts==null)?null:PE_Sts.PackageFilter, 
						UtilsFile.convertToOSPathFormat(FileName.toString()));
		if (stream==null) return null;
		Result=new TStringList();
		try {
			Result.loadFromStream(stream);
		} catch (IOException e) {
			if (PEDebug.isFSLdebug()) 
				e.printStackTrace();
			return null;
		}
		return Result;
	}


	/**
	 * Hands the raw stream to the caller, who must read it; a missing file gives whatever
	 * getSystemFile returns for it.
	 */
	public static InputStream openSysInputStream(TPE_Sts PE_Sts, String FileName)
		{
		return(PEApi.getPEApplication().getSystemFile(
				(PE_Sts == null) ? null : PE_Sts.PackageFilter, 
				UtilsFile.convertToOSPathFormat(FileName.toString())));
		}
	
	
	/**
	 * Writes StrList either through the Eclipse workspace, when the path lies inside the status
	 * object's project, or straight to disk, retrying after exceptions. A non-fast call gets up to
	 * six attempts; a fast call gets three.
	 */
	public static boolean saveToFileEnh (TPE_Sts PE_Sts, TStringList StrList, 
			String /* AnsiString */ FileName, boolean Fast/*=false*/, boolean AskIfError/*=true*/)
		{
		boolean Result=false;
		
		StringBuffer Dir= new StringBuffer();
		
		// Retry budget for exceptions. Non-fast: exceptions at counts 5, 4, 3, 2 and 1 each
		// decrement and retry, and the sixth exception, at 0, gives up. Fast: 5 and 4 retry, and
		// the exception at 3 gives up.
		byte WrtCount = 5;
		boolean Abort=false;
		do {
			//----- Ensure target folder
			Dir.setLength(0);
			// The parent folder is recreated on every pass. A path with no folder part skips this
			// step, and failing to create the folder ends the loop with false and no retry.
			Dir.append(SysUtils.ExtractFilePath(FileName.toString()));
			if ((Dir.length()!=0) && 
					(!SysUtils.ForceDirectories(Dir.toString())))
			{
				Result = false;
				Abort = true;
				break;
			}
			try {
				//---- Write file
				if (PE_Sts!=null && PE_Sts.Project!=null && 
						((TProject)PE_Sts.Project).clientProject!=null)
					{
					IProject project = 
						((TProject)PE_Sts.Project).clientProject.getProjectFile().getProject();
					// A null IFile means the absolute path lies outside the project, so the file
					// is saved to disk. The break leaves the loop at once with true.
					IFile fRef = UtilsFile.getProjectFileFromAbsPath(FileName.toString(), project);
					if (fRef==null)
						{
						StrList.saveToFile(FileName.toString());
						Result = true;
						break;
						}
					else if (!UtilsFile.writeProjectFile(fRef, StrList.getContentStream(), 
							fRef.getProject(), false))
						{
						// A workspace write that reports failure without throwing is final; no
						// retry is attempted.
						Result = false;
						Abort = true;
						}
					else Result = true;
					}
			 	else 
			 		{	
			 		StrList.saveToFile(FileName.toString());
			 		Result=true;
			 		}
				} 
			catch (Exception e)
				{
				// The final clause is Fast && WrtCount<=3, because && binds tighter than ||.
				if (Abort || (WrtCount==0) || Fast && (WrtCount<=3))
					{
					Abort = true;
					Result = false;
					}
				else 
					{
					WrtCount--; 
					if (PEDebug.isFSLdebug())
						{
						if (Config.TestProtocol!=null)
							{
							// The repeat is recorded only in debug mode and only when a test
							// protocol list exists.
							Config.TestProtocol.add(
									new StringBuffer("###INTERNAL ERROR>>> Cannot write to file: \"")
									.append(FileName).append("\", automatic repeat.").toString());
							}
						}
					Result = false;
				}
				
			}
			}
		while (!(Result || Abort));
		// True only after a successful write; false after a folder failure, a refused workspace
		// write or an exhausted retry budget.
		return Result;
	}


	
	public static boolean saveToFileIfDiff (TPE_Sts PE_Sts, TStringList StrList, 
			String /* AnsiString */ FileName, boolean Fast/*=false*/, boolean AskIfError/*=true*/)
	{
		TStringList CmpStr=null;
		try {
			// The existence test is project-aware, but the comparison copy is read with
			// TStringList.loadFromFile on the same absolute path.
			if (prjFileExists(PE_Sts,FileName.toString()))
				{
				CmpStr=new TStringList();
				try {
					CmpStr.loadFromFile(FileName.toString());
					// Identical contents return true without touching the file, so its age and the
					// workspace stay unchanged.
					if (Utils_StrList.compareStringLists(StrList,CmpStr))
						return true;
					}
 				finally {
 					// The comparison list is released whether the compare succeeds, differs or
 					// throws.
 					CmpStr.Destroy();
 					}
				}
			}
		catch (Exception e) {
			// Any failure while comparing is only logged in debug mode. Control then falls through
			// to a normal write, so an unreadable existing file gets overwritten.
			if (PEDebug.isFSLdebug())
				e.printStackTrace();
			}
		return saveToFileEnh(PE_Sts,StrList,FileName.toString(),Fast,AskIfError);
	}
	
	
	/**
	 * Delegates with Fast=false, so it gets the full budget of up to six attempts, and it never
	 * compares against the existing file.
	 */
	public static boolean saveToFile (TPE_Sts PE_Sts, TStringList StrList, 
			String /* AnsiString */ FileName)
		{
		// zapise tuto vzdy, aj ked existuje projektovy pre porovnanie
		return saveToFileEnh(PE_Sts,StrList,FileName.toString(),false,true);
		}
	
	
	public static boolean copyPrjFile(TPE_Sts PE_Sts, String SourceFileName,
			String TargetFileName)
	{
		boolean Result=false;

		// Without a status object the copy is a plain disk copy. Otherwise the target goes into
		// the project of PE_Sts.Project's clientProject.
		if (PE_Sts==null)
			{
			Result=SysUtils.copyFileOnDisk(SourceFileName.toString(),TargetFileName.toString(), false);
			}
		else {	
			if (SysUtilsReplacement.copyFileToProject(
					SourceFileName.toString(),TargetFileName.toString(),
					(PE_Sts==null)?null:((TProject)PE_Sts.Project).clientProject.getProjectFile().getProject()))
				Result=true;
			}
		return Result;
	}
	
	
	// === file handling ==================================

    public static boolean savePrjFile(TPE_Sts PE_Sts, TStringList StringList, 
    		String /* AnsiString */ FileName) 
        {
    	// Unlike the other project writers, FileName is resolved by project.getFile as a path
    	// relative to the project, not mapped from an absolute path.
    	IFile fRef=null;
    	// This method never writes to disk. With no status object or no project it returns false.
    	if (PE_Sts==null)
    		return false;
    	try {
    		InputStream stream=StringList.getContentStream();
    		IProject project=((TProject)PE_Sts.Project).clientProject.getProjectFile().getProject();
    		if (project==null) return false;
    		fRef=project.getFile(UtilsFile.convertToOSPathFormat(FileName));
    		
    		// IResource.FORCE is passed to the workspace write. Any exception, including one from
    		// a missing Project or clientProject, turns into false.
    		if (UtilsFile.writeProjectFileAdvanced(fRef, stream, 
    				project, false, IResource.FORCE)) 
    			return true;
    		else return false;
    		}
		catch (Exception e)
			{
			if (PEDebug.isFSLdebug()) 
				e.printStackTrace();
			return false;
			}
        }

	
	public static void loadFromFileOnDisk(TStringList StrList, 
			String /* AnsiString */ FileName)
	{
		// A null list fails the assertion before any file access.
		DelphiSystem.Assert ((StrList != null),"loadFromFileOnDisk: (StrList <> nil)");
		StrList.loadFromFile(UtilsFile.convertToOSPathFormat(FileName.toString()).toString());
	}
	

	public static boolean loadFromPrjFile (TPE_Sts PE_Sts, TStringList StrList, 
			String /* AnsiString */ FileName)
	{
		boolean Result=false;
		
		// Only a failure reading workspace contents turns this to false. Disk loads through
		// loadFromSysFileOnDisk report nothing back.
		Result=true;

		// Without a status object the name is looked up in the user working and system
		// directories, as for system files.
		if (PE_Sts==null)
			{
			loadFromSysFileOnDisk(StrList,FileName.toString());
			return Result;
			}
		if (PE_Sts!=null && PE_Sts.Project!=null && 
				((TProject)PE_Sts.Project).clientProject!=null)
			{
			IProject project = 
				((TProject)PE_Sts.Project).clientProject.getProjectFile().getProject();
			IFile fRef;
			
			// A path inside the project is read through the workspace contents. A path outside it,
			// or a missing project context, falls back to the disk lookup.
			fRef = UtilsFile.getProjectFileFromAbsPath(FileName.toString(), project);
			if (fRef==null)
				loadFromSysFileOnDisk(StrList,FileName.toString());
			else
				{
				try {
					InputStream stream=fRef.getContents();
					StrList.loadFromStream(stream);
					stream.close();
					}
				catch (CoreException e)
					{
					if (PEDebug.isFSLdebug()) 
						e.printStackTrace();
					return false;
					}
				catch (IOException e)
					{
					if (PEDebug.isFSLdebug()) 
						e.printStackTrace();
					return false;
					}
				}
			}
		else {	
			loadFromSysFileOnDisk(StrList,FileName.toString());
			}
			
    	return Result;
	}
	

	public static void loadFromSysFileOnDisk(TStringList StrList, 
			String /* AnsiString */ FileName)
	{
		boolean File_Exists;
		StringBuffer Dir= new StringBuffer();
		
		// Dir receives the chosen folder when found. Otherwise FileName is loaded as given,
		// relative to the current directory or absolute.
		File_Exists = sysfileExistsOnDisk(FileName.toString(),Dir);
		if (File_Exists)
			loadFromFileOnDisk(StrList,new StringBuffer().append(Dir).append(FileName).toString());
		else 
			loadFromFileOnDisk(StrList,FileName.toString());
	}
	
	
	//Rename file in project
	public static boolean moveFile(TPE_Sts PE_Sts, String /* AnsiString */ OldName, 
			String /* AnsiString */ NewName)
	{
		boolean Result = false;
		
		
		// Up to 16 copy attempts. The first successful copy is followed by deleting the old file,
		// and the delete result becomes the move result; after 16 failed copies the result is
		// false.
		int TryCnt=16;
		do {
			if (SysUtilsReplacement.copyFileToProject(OldName.toString(),NewName.toString(),
					(PE_Sts==null)?null:((TProject)PE_Sts.Project).clientProject.getProjectFile().getProject()))
			   {
			   Result = deletePrjFile(PE_Sts,OldName.toString());
			   return Result;
			   }
			else TryCnt--;
			}
		while (TryCnt>0);
		return Result;
	}

	
	public static boolean deletePrjFile (TPE_Sts PE_Sts, String /* AnsiString */FileName)
	{
		boolean Result=false;
		IFile fRef=null;
		
		if (PE_Sts!=null && PE_Sts.Project!=null && 
				((TProject)PE_Sts.Project).clientProject!=null)
			{
			IProject project = 
				((TProject)PE_Sts.Project).clientProject.getProjectFile().getProject();
			// Files outside the project, or any call without project context, are deleted from
			// disk directly.
			fRef = UtilsFile.getProjectFileFromAbsPath(FileName.toString(), project);
			if (fRef==null)
				Result = SysUtils.DeleteFile(FileName.toString()); 
			else {
				try {
					// The delete is forced (true), and no progress monitor is passed. Core and
					// runtime failures are logged with the file name and reported as false.
					fRef.delete(true,null);
				} catch (CoreException e) {
					if (PEDebug.isFSLdebug()) 
						e.printStackTrace();
					Logging.log ("Failed deleting file "+fRef.getName()+"\n"+
							e.getMessage(), null);
					return false;
				} catch (RuntimeException e) {
					if (PEDebug.isFSLdebug()) 
						e.printStackTrace();
					Logging.log ("Failed deleting file "+fRef.getName()+"\n"+
							e.getMessage(), null);
					return false;
				}
				Result = true;
				}
			}
		else {
			Result = SysUtils.DeleteFile(FileName.toString());
			}
		return Result;
	}

	
	public static int getFileCodeType(TPE_Sts PE_Sts, String /*AnsiString*/ FileName)
	{
        int Result;

        // Looks the file up among the system files with the package filter of the status object,
        // if any.
        Result = PEApi.getPEApplication().getFileCodeType
        		(
        			(PE_Sts==null)?null:PE_Sts.PackageFilter,
        			UtilsFile.convertToOSPathFormat(FileName.toString()).toString()
        		);

        return Result;
	}

	
    public static int getRelFileCodeType(TPE_Sts PE_Sts, String RelFileName)
    {
        int Result=0;
        StringBuffer SysDir= 
            new StringBuffer(); 
        boolean File_Exists;
        
        // SysDir always receives the folder reported by the application. The code type is asked
        // for the folder plus the relative name only when the file exists; otherwise
        // FILE_CODE_TYPES_NOTFOUND is returned.
        File_Exists = sysfile_Exists_GetDir(PE_Sts,RelFileName.toString(),SysDir);
        if (File_Exists)
            Result = getFileCodeType(PE_Sts,new StringBuffer().append(SysDir).append(RelFileName).toString());
        else Result = IdeaTypes.FILE_CODE_TYPES_NOTFOUND;
        return Result;
    }

    
    //*************** File subsystem
    
    public static boolean sysfile_ExistsOnDisk(String /*AnsiString*/ FileName, 
    		StringBuffer /*AnsiString*/ Directory)
    {
        // The user working directory wins over the system directory whenever both hold the file;
        // ages are not compared. Directory is cleared when neither has it.
        boolean Result=false;
        
        if (SysUtils.FileExists(new StringBuffer().append(Config.UserWorkingDirectory)
        		.append(FileName).toString()))
        {
            Directory.setLength(0);
            Directory.append(Config.UserWorkingDirectory);
            Result = true;
        }
        else if (SysUtils.FileExists(new StringBuffer().append(Config.SystemDirectory)
        		.append(FileName).toString()))
        {
            Directory.setLength(0);
            Directory.append(Config.SystemDirectory);
            Result = true;
        }
        else
        {
            Directory.setLength(0);
            Result = false;
        }
        return Result;
    }



    public static boolean sysfile_Exists (TPE_Sts PE_Sts, String /*AnsiString*/ FileName)
    {
        boolean Result;

        // Answers from the application's system-file view, not from disk.
        Result = PEApi.getPEApplication().fileExists(
        		(PE_Sts==null)?null:PE_Sts.PackageFilter, 
        				UtilsFile.convertToOSPathFormat(FileName.toString()).toString());

        return Result;
    }

    
	public static boolean sysfile_Exists_GetDir (
			TPE_Sts PE_Sts, String /* AnsiString */ FileName, 
			StringBuffer /*AnsiString*/ Directory)
	{
		boolean Result=false;
		Result = PEApi.getPEApplication().fileExists(
				(PE_Sts==null)?null:PE_Sts.PackageFilter, 
						UtilsFile.convertToOSPathFormat(FileName.toString()).toString());
		// Directory is filled even when the file does not exist. It comes from
		// getSystemFileLocation, passed through Utils_Files.skonciLomitkem and converted to the
		// Windows path form.
		Directory.setLength(0);
		Directory.append(UtilsFile.convertToWinPathFormat(
                Utils_Files.skonciLomitkem(
                		PEApi.getPEApplication().getSystemFileLocation(
                				(PE_Sts==null)?null:PE_Sts.PackageFilter, 
                				FileName.toString()).toString())));

		return Result;
	}

	
	public static boolean sysfileExistsOnDisk(String /*AnsiString*/ FileName, 
		StringBuffer /*AnsiString*/ Directory)
	{
		boolean Result=false;
		// An empty user working directory is skipped, so a bare FileName is not tested against the
		// current directory there.
		if ((Config.UserWorkingDirectory.length() != 0) &&
			SysUtils.FileExists(new StringBuffer().append(Config.UserWorkingDirectory)
				.append(FileName).toString()))
			{
				// When both folders hold the file, the system copy is chosen only if its age value
				// is strictly larger. For example, a system age of 200 against a user age of 100
				// picks the system folder, and equal ages keep the user folder.
				if (SysUtils.FileExists(new StringBuffer().append(Config.SystemDirectory)
					.append(FileName).toString()) &&
					(Utils_Files.fileGetAge(new StringBuffer().append(Config.SystemDirectory)
					.append(FileName).toString()) >
					Utils_Files.fileGetAge(new StringBuffer().append(Config.UserWorkingDirectory)
					.append(FileName).toString()))) 
				{
					Directory.setLength(0);
					Directory.append(Config.SystemDirectory);
				}
				else
				{
					Directory.setLength(0);
					Directory.append(Config.UserWorkingDirectory);
				}
			Result = true;
			}
			else
			if (SysUtils.FileExists(new StringBuffer().append(Config.SystemDirectory)
					.append(FileName).toString()))
			{
			Directory.setLength(0);
			Directory.append(Config.SystemDirectory);
			Result = true;
			}
			else
			Result = false;
		return Result;
	}

	
	public static boolean prjFileExists (TPE_Sts PE_Sts, 
			String /* AnsiString*/ FileName)
    {
        boolean Result=false;

        // Without a status object only the disk is checked.
        if (PE_Sts==null) return SysUtils.FileExists(FileName.toString());
         
        if (PE_Sts!=null && PE_Sts.Project!=null && 
				((TProject)PE_Sts.Project).clientProject!=null)
        	{
        	IProject project = 
        		((TProject)PE_Sts.Project).clientProject.getProjectFile().getProject();
        	IFile fRef;
            fRef=UtilsFile.getProjectFileFromAbsPath(FileName.toString(), project);
            if (fRef==null)
               {
               Result = SysUtils.FileExists(FileName.toString());
        	   }
            else {
            	// A workspace miss still falls back to a disk check of the same absolute path.
            	if (fRef.exists()) return true;
                Result = SysUtils.FileExists(FileName.toString());
                }
        	}
        else {
        	Result = SysUtils.FileExists(FileName.toString());
        	}
        return Result;
    }

	
	public static int prjFileGetAge (TPE_Sts PE_Sts, String /*AnsiString*/ FileName)
	{
    	int Result;

    	// The age is always read from disk; the status object plays no part.
    	Result=SysUtils.FileAge(FileName.toString());
    	return Result;
	}
	
	
	public static int /*Integer*/ sysfile_Age (
			TPE_Sts PE_Sts, String /*AnsiString*/ FileName)
	{
		int Result;
		// The application's age value is narrowed to int and then converted to the Delphi file-age
		// form.
		Result=(int) PEApi.getPEApplication().fileAge (
				(PE_Sts==null)?null:PE_Sts.PackageFilter, FileName.toString());
		return SysUtilsReplacement.convertJavaLastModifiedToDelphiFileAge(Result);
	}

	
	/**
	 * Appends matching paths to Result. A mask holding "*\" searches one level of subfolders. A
	 * mask holding "**\" searches the given folder and all its subfolders recursively. A mask
	 * without either runs one plain search, and a non-recursive mask whose remainder is "\."
	 * yields the subfolders themselves, each ending in a backslash.
	 */
	public static void findAllFilesOnDisk(StringBuffer /*AnsiString*/ FileMask, 
			int Attr, boolean IncludeDirs, TStringList Result)
		{

		TSearchRec SR=null;
		int Err=0;
		int P=0;
		StringBuffer Itm=new StringBuffer();
		StringBuffer SR_Name=new StringBuffer();
		StringBuffer DirStr=new StringBuffer();
		int tmpAttrMask=0;
		int tmpAttrMaskI=0;
		int tmpAttrMaskII=0;
		boolean SubDirsRecursive;
		TStringList Dirs=null; // stringlist allocated, you must free it
		int DInd;

		// the list itself is returned, do not free the list result!
		Result.duplicates = Classes.TDuplicates.dupError;
		// DInd stays 1 unless the non-recursive subfolder branch replaces it with the folder
		// count, so the plain and recursive cases run the search loop once.
		SubDirsRecursive=false;
		DInd=1;
		try{
			// P is the 1-based position of the star in the first "*\". For "C:\d\**\*.txt",
			// indexOf gives 6, so P is 7, and the char before it (0-based 5) is also a star.
			P = 1+FileMask.indexOf("*\\");
			if (P>0)
				{
				if ((P > 1) && (FileMask.charAt(P-1 - 1)=='*'))
					SubDirsRecursive=true;
		
				if (SubDirsRecursive)
					{ // Pascal uses 1-based arrays/strings
					// For "C:\d\**\*.txt" this removes the second star, giving "C:\d\*\*.txt", and
					// P moves back to 6, the remaining star.
					SYSTEM.Delete(FileMask, P, 1); // delete second wildcard
					P=P-1;
					}
		
				//---- process subdirectories
					if (!SubDirsRecursive) 
						Dirs=new TStringList();
					//---
					SYSTEM_PPOINTER searchRef = new SYSTEM_PPOINTER(SR);
					// Lists every entry of the folder before the star. Copy(FileMask,1,6) plus
					// ".*" gives "C:\d\*.*".
					Err = SysUtils.FindFirst
					(
							new StringBuffer().append
								(SYSTEM.Copy(
										new StringBuffer().append(FileMask), 1, P)).
										append(".*").toString(), 
										63, // any file
										 // Subdirectories are included in any case
										searchRef);								
					SR = (TSearchRec) searchRef.getValUnchecked();
					
					try {
						while (Err==0)
							{
							SR_Name.setLength(0);
							SR_Name.append(SR.SRName);
							//--- Is Directory ?
							tmpAttrMask=(SR.Attr & 0x10);
							// Only real subfolders are handled here; "." and ".." would loop back
							// on themselves.
							if ((tmpAttrMask== 16) &&
									!"..".contentEquals(SR_Name) &&
									!".".contentEquals(SR_Name))
								{ // If SubDirs included
								// Recursive mode descends immediately with a new mask of the form
								// folder\name\**\ plus the original file-name part, for example
								// "C:\d\sub\**\*.txt".
								if (SubDirsRecursive)
									{
									if (IncludeDirs) //Add root dir
										Result.add
											(new StringBuffer().append(
												SYSTEM.Copy(
														new StringBuffer().append(FileMask), 1, P-1)).
											    	append(SR_Name).toString());
		
									//----- Find recursive intermediate subdirectories
									// scan directory subdirs recursively
									findAllFilesOnDisk
										(new StringBuffer().append(
												SYSTEM.Copy(
													new StringBuffer().append(FileMask), 1, P-1)).
											append(SR_Name).append("\\**\\").
											append(SysUtils.ExtractFileName(FileMask.toString())), 
													Attr, IncludeDirs, Result);
									}
									else // Otherwise, just remember the intermediate subdir
										Dirs.add(new StringBuffer().append(SYSTEM.Copy(
												new StringBuffer().append(FileMask), 1, P-1)).
												append(SR_Name).toString());
									}
							//---- Find next
							SYSTEM_PPOINTER nextRef = new SYSTEM_PPOINTER(SR);
							Err = SysUtils.FindNext(nextRef);
							SR = (TSearchRec) nextRef.getValUnchecked();
							}
						}
					finally {
							SYSTEM_PPOINTER closeRef = new SYSTEM_PPOINTER(SR);
							SysUtils.FindClose(closeRef);
							SR = (TSearchRec) closeRef.val;
							}
					
					// Recursive mode drops "*\" so the later loop searches the current folder
					// itself: "C:\d\*\*.txt" becomes "C:\d\*.txt".
					if (SubDirsRecursive)
						SYSTEM.Delete(FileMask, P, 2);
					else
						{
						DInd = Dirs.count();
						// Removes the folder and star prefix, so "C:\d\*\*.txt" leaves "\*.txt",
						// which is appended to each remembered subfolder.
						SYSTEM.Delete(FileMask, 1, P);
						if ("\\.".contentEquals(FileMask)) // only the directories are requested
							{
							while (DInd>0)
								{
								DInd--;
								DirStr.setLength(0);
								DirStr.append(Dirs.get(DInd));
								if
									(Result.indexOf(
										new StringBuffer().append(DirStr).append('\\').
											toString())<0) // The intermediate dirs are returned slash-terminated
							// add slash-terminated directory name
									{
									Result.add(new StringBuffer().append(DirStr).append('\\').toString());
									}
								}
							return;
							}
						}
					}
				else
					Dirs=null;
		//---- End of process subdirectories of input folder
			while (DInd>0) //Iterate through all intermediate subdirectories
				{
				// Remembered subfolders are searched from last to first.
				DInd--;
				if (Dirs!=null) // Attention: no intermediate subdirectories in simplified search branch
					{
					DirStr.setLength(0);
					DirStr.append(Dirs.get(DInd));
					//---- find first
					SYSTEM_PPOINTER dirSearchRef = new SYSTEM_PPOINTER(SR);
					Err = SysUtils.FindFirst(new StringBuffer().append(DirStr).append(FileMask).toString(), 
							63, dirSearchRef);
					SR = (TSearchRec) dirSearchRef.getValUnchecked();
					}
				else
					{
					SYSTEM_PPOINTER fileSearchRef = new SYSTEM_PPOINTER(SR);
					Err = SysUtils.FindFirst(
							FileMask.toString(), 63, fileSearchRef);
					SR = (TSearchRec) fileSearchRef.getValUnchecked();
					}
		
				while (Err==0)
					{
					SR_Name.setLength(0);
					SR_Name.append(SR.SRName);
					tmpAttrMask=(SR.Attr & 0x10);
					// In recursive mode folder entries are skipped here, since the recursion has
					// already covered them.
					if ((!SubDirsRecursive || (tmpAttrMask==0)))
						{
						//---- Filter attributes
						tmpAttrMask=(SR.Attr & Attr);
						tmpAttrMaskI=(Attr & 0x20);
						// directory, system and hidden bits
						tmpAttrMaskII=(SR.Attr & 0x16);
						// An entry is kept when Attr is 0, when it shares any bit with Attr, or
						// when Attr holds 0x20 and the entry has none of the 0x16 bits. For
						// example, with Attr 0x20 a folder entry with attribute 0x10 has no shared
						// bit and carries a 0x16 bit, so it is dropped.
						if ((Attr==0) ||
								(tmpAttrMask!=0) ||
								((tmpAttrMaskI!=0) && (tmpAttrMaskII==0)))
		
							// Archive attr is included in results except
							// when filename=dir, this kind of filename is excluded
		
							{
							if (Dirs!=null)
								{
								Itm.setLength(0);
								Itm.append(SysUtils.ExtractFilePath(
										new StringBuffer().append(DirStr).append(FileMask).toString()));
								Itm.append(SR_Name);
								}
							else
								{
								Itm.setLength(0);
								Itm.append(SysUtils.ExtractFilePath(FileMask.toString()));
								Itm.append(SR_Name);
								}
							// Paths already present are not added again, so overlapping searches
							// yield each file once.
							if
								(Result.indexOf(Itm.toString())<0)
								{
								Result.add(Itm.toString());
								}
							}
						}
		//---- Find next
					SYSTEM_PPOINTER nextFileRef = new SYSTEM_PPOINTER(SR);
					Err = SysUtils.FindNext(nextFileRef);
					SR = (TSearchRec) nextFileRef.getValUnchecked();
					}
				SYSTEM_PPOINTER closeFileRef = new SYSTEM_PPOINTER(SR);
				SysUtils.FindClose(closeFileRef);
				SR = (TSearchRec) closeFileRef.val;
			}
		}
		
		finally
			{
			// Dirs exists only in the non-recursive subfolder case and is released even when a
			// search throws.
			if (Dirs!=null)
			  Dirs.Destroy();
			}
		}

	
	
	public static TStringList findAllSysFiles (TPE_Sts PE_Sts, String /* AnsiString */ FileMask,int Attr)
	{

		TStringList Result=null; // stringlist, must be freed
		int attributes=0;

		// get file list from pe global

		if ((Attr == 63) || (Attr == 0))
			{
			// Attr values other than 63, 0 and 16 raise an exception before any lookup.
			attributes = 3; // files and directories
			}
		else
		if (Attr == 16)
		{
            attributes = 2; // directories only
		}
		else
		throw ExceptionDelphi.Create("findAllFiles: Invalid attribute!");

		String[] strList = PEApi.getPEApplication().findAllFiles(
                (PE_Sts==null)?null:PE_Sts.PackageFilter, 
                UtilsFile.convertToOSPathFormat(
                        FileMask.toString()), 
                attributes);
        Result = new TStringList();
        // A null answer from the application yields an empty list, never null.
        if (strList!=null)
        {
	        for (String item: strList)
	        	{
	        	Result.add(item);
	        	}
        }
        return Result;       
	}
	
    public static void main(String[] args) {
    	// Repeated calls return at once, so each dependent unit's main runs only on the first
    	// call, in the order listed.
    	if (Idea2Text_loaded) return;
    	Idea2Text_loaded=true;
    	SYSTEM.main(args);
    	SysUtils.main(args);
    	Classes.main(args);
    	Utils_Files.main(args);
    	Utils_Convert.main(args);
    	PEtypes.main(args);
    	PEstatus.main(args);
	    IdeaTypes.main(args);
    	Config.main(args);
    	Utils_System.main(args);
    	DelphiSystem.main(args);
   	Utils_StrList.main(args);
    	FilePackages.main(args);
    	return;
    }
    /**
     * Set by the first main call and never reset.
     */
    static boolean Idea2Text_loaded=false;

}
