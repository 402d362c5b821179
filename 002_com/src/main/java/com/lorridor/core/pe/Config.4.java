package com.lorridor.core.pe;
import com.lorridor.core.macrolanguage.SynchronizedFileGenerated;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;

public class Config {

	public static void saveGenPrjOptions(TAbstractStorage Strg, TPE_Sts PE_Sts)
	{
		TStringList G_XtraFiles = null;

		String FilNam = "";
		Strg.saveString("ProjectName", PE_Sts.GenProjectName.toString());
		// If requested, the absolute path of the project is not saved.
		if (PE_Sts.GenDontSaveAbsolutePath)
			Strg.saveString("ProjectDirectory", ".current*directory.");
		else
			Strg.saveString("ProjectDirectory", PE_Sts.GenProjectDirectory.toString());
		Strg.saveString("ProjectMainModuleName", PE_Sts.genProjectMainModuleName);
		Strg.saveString("DestEventsDirectory", PE_Sts.GenRelDestEvntDirectory.toString());
		Strg.saveString("DestDriversSubDirectory", PE_Sts.GenRelDestDrivDirectory.toString());
		Strg.saveString("DestDocumentationDirectory", PE_Sts.GenRelDestDocuDirectory.toString());
		Strg.saveString("DestCompiledFilesSubDirectory", PE_Sts.GenRelDestBinrDirectory.toString());
		Strg.saveString("DestTemporaryDirectory", PE_Sts.GenRelDestTempDirectory.toString());
		Strg.saveString("GenCpuDerivative", PE_Sts.GenCpuDerivative.toString());
		Strg.saveSection("GenFiles", false);
		Strg.saveBoolean("LinkerFileGenerated", PE_Sts.GenLinker);
		Strg.saveBoolean("MakefileGenerated", PE_Sts.GenMakefile);
		Strg.saveText("GenSharedModules", PE_Sts.GenSharedModuleList);
		saveGenPrjOptions_saveAges(Strg, PE_Sts, "Shrd", PE_Sts.GenSharedModuleList, false);
		//Changing to paths relative to the project directory:
		G_XtraFiles = new TStringList();
		// Works on a copy, so that the paths in PE_Sts.GenExtraFileList stay absolute.
		G_XtraFiles.assign(PE_Sts.GenExtraFileList);
		int Ind = G_XtraFiles.count();
		while (Ind > 0)
		{
			Ind--;
			FilNam = G_XtraFiles.getName(Ind);
			// Only a name beginning with the project directory is cut down to the rest of the
			// path, so that the stored path is relative; other names are stored unchanged.
			if (Utils_Text.beginsWith_CaseInsens(FilNam, PE_Sts.GenProjectDirectory.toString()))
				FilNam = SYSTEM.Copy(FilNam, PE_Sts.GenProjectDirectory.length()+1, FilNam.length());
			// The entry is replaced by its name alone. The value part, the source directory, is
			// stored separately under an indexed key below.
			G_XtraFiles.put(Ind, FilNam);
		}//while;
		Strg.saveText("GenExtraFiles", G_XtraFiles);
		SysUtils.DestroyNotNil(G_XtraFiles);
		G_XtraFiles = null;
		Ind = PE_Sts.GenExtraFileList.count();
		// The key suffix is the list position. loadGenPrjOptions pairs each key with the entry at
		// the same index, so the saved list and these keys must keep one order.
		while (--Ind >= 0)
		{
			FilNam = PE_Sts.GenExtraFileList.getValue(Ind);
			// Empty source directories are not written. On loading they read back as "".
			if (FilNam.length() != 0)
				Strg.saveString("GenExtraFileSrcDir" + String.valueOf(Ind), FilNam);
		}//while;
		saveGenPrjOptions_saveAges(Strg, PE_Sts, "Xtra", PE_Sts.GenExtraFileList, true);
		Ind = PE_Sts.GenExtraFileList.count();
		while (--Ind >= 0)
		{
			// The types are also keyed by position. A missing key loads as 0.
			Strg.saveInteger("GenExtraFileType" + String.valueOf(Ind), PE_Sts.GenExtraFileList.getIntVal(Ind));
		}//while;
		assert PE_Sts.genLinkedFiles != null;
		Strg.saveText("GenLinkedFiles", PE_Sts.genLinkedFiles);
		// Each synchronized file gets its own section. loadGenPrjOptions reads sections of this
		// name until none is left.
		for(final SynchronizedFileGenerated file: PE_Sts.synchronizedStaticFiles){
			Strg.saveSection("SynchronizedStaticFile", false);
			file.saveState(Strg);
			Strg.saveSectionEnd("", "SynchronizedStaticFile", false);
		}
		// A null list is replaced by an empty one on PE_Sts itself, so saving has this side
		// effect.
		if (PE_Sts.GenEventModules == null)
			PE_Sts.GenEventModules = new TStringList();
		Strg.saveText("GenEventModules", PE_Sts.GenEventModules);
		for(Ind=0; Ind < PE_Sts.GenEventModules.count(); Ind++)
		{
			// Modules without a method list get no GenMethodsIn key. On loading they still receive
			// an empty list.
			if (PE_Sts.GenEventModules.getObject(Ind) == null) continue;
			Strg.saveText("GenMethodsIn" + PE_Sts.GenEventModules.get(Ind), (TStringList)PE_Sts.GenEventModules.getObject(Ind));
		}//for
		if (PE_Sts.GenAllModules == null)
			PE_Sts.GenAllModules = new TStringList();
		Strg.saveText("GenAllModules", PE_Sts.GenAllModules);
		if (PE_Sts.GenUserModules == null)
			PE_Sts.GenUserModules = new TStringList();
		// Saved under GenExternModules. loadGenPrjOptions reads that key back into GenUserModules.
		Strg.saveText("GenExternModules", PE_Sts.GenUserModules);
		if (PE_Sts.GenBeanModules == null)
			PE_Sts.GenBeanModules = new TStringList();
		Strg.saveText("GenBeanModules", PE_Sts.GenBeanModules);
		Strg.saveSectionEnd("", "GenFiles", false);
	}//saveGenPrjOptions

	/** Compares the stored ages of the listed files with their current ages. The ""Id"" parameter
	  prefixes the keys, so that the entries of the shared modules and of the extra files don't collide.
	  <br>With ""Get_Name""=""True"" the name part of each list entry is used (this is the case for the extra files).
	 <br><br>@return true if the age of at least 1 file differs, false otherwise. */
	static boolean loadGenPrjOptions_loadAges(TAbstractStorage Strg, TPE_Sts PE_Sts, String Id, TStringList List, boolean Get_Name)
	{
		boolean Result = false;

		StringBuffer Module = new StringBuffer();
		String AModule = "";
		String Ext = "";
		Result = false;
		for(int Ind=0; Ind < List.count(); Ind++)
		{
			if (Get_Name)
			{
				Module.setLength(0);
				Module.append(List.getName(Ind));
			}
			else
			{
				Module.setLength(0);
				Module.append(List.get(Ind));
			}//else;
			Ext = Utils_Files.extractFileExtWithoutDot(Module.toString());
			// A missing key loads as -2. The age key includes the list index, so the list order
			// must be the one used when saving.
			if (Ext.length() == 0)
			{
				//A module name without extension: we have to test all the possible names.
				for (PEtypes.TExtType ExtType: EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL))
				{
				  // Each extension type from extHEADER through extASMBL is checked in enum order.
				  // The module name is resolved against the drivers destination directory.
				  AModule = Utils_Files.getExistingAbsDirFromRelFile(PE_Sts.GenDestDrivDirectory.toString(), Module+"."+getDestExt(PE_Sts, ExtType));
				  if (Strg.loadInteger(Id+PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()]+"Age"+String.valueOf(Ind), -2L) != Idea2Text.prjFileGetAge(PE_Sts, AModule))
				  {
				    Result = true;
				  }
				}//for;
			}
			else if (Ext.equalsIgnoreCase(getDestExt(PE_Sts, PEtypes.TExtType.extCODE)) ||
					 Ext.equalsIgnoreCase(getDestExt(PE_Sts, PEtypes.TExtType.extHEADER)) ||
					 Ext.equalsIgnoreCase(getDestExt(PE_Sts, PEtypes.TExtType.extASMBL)))
			{
				String tmpStr_3 = Utils_Files.getExistingAbsDirFromRelFile(PE_Sts.GenDestDrivDirectory.toString(), Module.toString());
				Module.setLength(0);
				Module.append(tmpStr_3);
				if (Strg.loadInteger(Id+"Age"+String.valueOf(Ind), -2L) != Idea2Text.prjFileGetAge(PE_Sts, Module.toString()))
					Result = true;
			}//else;
		}//For;
		return Result;
	}//loadGenPrjOptions_loadAges

	/** Loads the generated-project options: the project name and directories, the destination
	  directories and, if the &lt;GenFiles&gt; section is present, the lists of generated files and modules. */
	public static void loadGenPrjOptions(TAbstractStorage Strg, TPE_Sts PE_Sts)
	{
		boolean GenFiles = false;
		int Ind = 0;

		PE_Sts.GenProjectName.setLength(0);
		PE_Sts.GenProjectName.append(Strg.loadString("ProjectName", PE_Sts.ProjectName.toString()));
		// Defaults to the generated project name, so it must be loaded after line 155.
		PE_Sts.genProjectMainModuleName = Strg.loadString("ProjectMainModuleName", PE_Sts.GenProjectName.toString());
		PE_Sts.GenProjectDirectory.setLength(0);
		PE_Sts.GenProjectDirectory.append(Strg.loadString("ProjectDirectory", PE_Sts.ProjectDirectory.toString()));
		PE_Sts.TrueGenProjectDirectory.setLength(0);
		// Keeps the stored directory even if it doesn't exist. GenProjectDirectory then falls back
		// to ProjectDirectory. This also covers the placeholder written in place of an absolute
		// path, as long as no directory has that name.
		PE_Sts.TrueGenProjectDirectory.append(PE_Sts.GenProjectDirectory);
		if (!SysUtilsReplacement.directoryExists(PE_Sts.GenProjectDirectory.toString()))
		{
			PE_Sts.GenProjectDirectory.setLength(0);
			PE_Sts.GenProjectDirectory.append(PE_Sts.ProjectDirectory);
		}//if;
		PE_Sts.GenRelDestEvntDirectory.setLength(0);
		PE_Sts.GenRelDestEvntDirectory.append(Strg.loadString("DestEventsDirectory", ""));
		PE_Sts.GenRelDestDrivDirectory.setLength(0);
		PE_Sts.GenRelDestDrivDirectory.append(Strg.loadString("DestDriversSubDirectory", ""));
		PE_Sts.GenRelDestDocuDirectory.setLength(0);
		PE_Sts.GenRelDestDocuDirectory.append(Strg.loadString("DestDocumentationDirectory", ""));
		PE_Sts.GenRelDestBinrDirectory.setLength(0);
		PE_Sts.GenRelDestBinrDirectory.append(Strg.loadString("DestCompiledFilesSubDirectory", ""));
		PE_Sts.GenRelDestTempDirectory.setLength(0);
		PE_Sts.GenRelDestTempDirectory.append(Strg.loadString("DestTemporaryDirectory", ""));
		//The absolute destination directories, computed from the relative ones:
		PE_Sts.GenDestEvntDirectory.setLength(0);
		PE_Sts.GenDestEvntDirectory.append(getExistingAbsDir_UpdRelDir(PE_Sts.GenProjectDirectory.toString(), PE_Sts.GenRelDestEvntDirectory));
		PE_Sts.GenDestDrivDirectory.setLength(0);
		// The drivers and binaries directories are resolved relative to the events directory, so
		// that one must be computed first.
		PE_Sts.GenDestDrivDirectory.append(getExistingAbsDir_UpdRelDir(PE_Sts.GenDestEvntDirectory.toString(), PE_Sts.GenRelDestDrivDirectory));
		PE_Sts.GenDestDocuDirectory.setLength(0);
		PE_Sts.GenDestDocuDirectory.append(getExistingAbsDir_UpdRelDir(PE_Sts.GenProjectDirectory.toString(), PE_Sts.GenRelDestDocuDirectory));
		PE_Sts.GenDestBinrDirectory.setLength(0);
		PE_Sts.GenDestBinrDirectory.append(getExistingAbsDir_UpdRelDir(PE_Sts.GenDestEvntDirectory.toString(), PE_Sts.GenRelDestBinrDirectory));
		PE_Sts.GenDestTempDirectory.setLength(0);
		PE_Sts.GenDestTempDirectory.append(getExistingAbsDir_UpdRelDir(PE_Sts.GenProjectDirectory.toString(), PE_Sts.GenRelDestTempDirectory));
		PE_Sts.GenCpuDerivative.setLength(0);
		PE_Sts.GenCpuDerivative.append(Strg.loadString("GenCpuDerivative", ""));
		GenFiles = Strg.loadCorrectSection("GenFiles");
		//Defaults: the linker file and the makefile count as generated if they exist.
		PE_Sts.GenLinker = getDestExt(PE_Sts, PEtypes.TExtType.extLINKER).length() != 0 && SysUtilsReplacement.fileExists(PE_Sts.GenDestBinrDirectory.toString()+PE_Sts.GenProjectName.toString()+'.'+getDestExt(PE_Sts, PEtypes.TExtType.extLINKER));
		PE_Sts.GenMakefile = getDestExt(PE_Sts, PEtypes.TExtType.extMAKEFILE).length() != 0 && SysUtilsReplacement.fileExists(PE_Sts.GenDestBinrDirectory.toString()+PE_Sts.GenProjectName.toString()+'.'+getDestExt(PE_Sts, PEtypes.TExtType.extMAKEFILE));
		// These keys are read whether or not the GenFiles section was found.
		PE_Sts.GenLinker = Strg.loadBoolean("LinkerFileGenerated", PE_Sts.GenLinker);
		PE_Sts.GenMakefile = Strg.loadBoolean("MakefileGenerated", PE_Sts.GenMakefile);
		if (GenFiles)
		{
			PE_Sts.GenSharedModuleList.clear();
			Strg.loadText("GenSharedModules", PE_Sts.GenSharedModuleList);
			loadGenPrjOptions_loadAges(Strg, PE_Sts, "Shrd", PE_Sts.GenSharedModuleList, false);
			PE_Sts.GenExtraFileList.clear();
			Strg.loadText("GenExtraFiles", PE_Sts.GenExtraFileList);
			Ind = PE_Sts.GenExtraFileList.count();
			while (--Ind >= 0)
			{
				// Rebuilds each "absolute name=source directory" entry, pairing it by index with
				// the saved GenExtraFileSrcDir key.
				PE_Sts.GenExtraFileList.put(Ind, Utils_Files.getExistingAbsDirFromRelFile(PE_Sts.GenProjectDirectory.toString(), PE_Sts.GenExtraFileList.get(Ind)) + "=" +
						Strg.loadString("GenExtraFileSrcDir" + String.valueOf(Ind), ""));
			}//while;
			// Must come after the rebuild, because the ages are looked up through the name part of
			// each entry.
			loadGenPrjOptions_loadAges(Strg, PE_Sts, "Xtra", PE_Sts.GenExtraFileList, true);
			Ind = PE_Sts.GenExtraFileList.count();
			while (--Ind >= 0)
				PE_Sts.GenExtraFileList.assignIntVal(Ind, Strg.loadInt32("GenExtraFileType" + String.valueOf(Ind), 0));
			PE_Sts.genLinkedFiles.clear();
			Strg.loadText("GenLinkedFiles", PE_Sts.genLinkedFiles);
			PE_Sts.synchronizedStaticFiles.clear();	
			while(Strg.loadCorrectSection("SynchronizedStaticFile")){
				final SynchronizedFileGenerated file = new SynchronizedFileGenerated(PE_Sts, Strg);				
				PE_Sts.synchronizedStaticFiles.add(file);
				Strg.loadCorrectSectionEnd("", "SynchronizedStaticFile");		
			}
			if (PE_Sts.GenEventModules != null)
				Utils_Mem.clearStringsWithObjects(PE_Sts.GenEventModules);
			else
				PE_Sts.GenEventModules = new TStringList();
			Strg.loadText("GenEventModules", PE_Sts.GenEventModules);
			for(Ind=0; Ind < PE_Sts.GenEventModules.count(); Ind++)
			{
				// Every module gets a fresh method list, even one saved without a GenMethodsIn
				// key.
				PE_Sts.GenEventModules.putObject(Ind, new TStringList());
				Strg.loadCorrectText("GenMethodsIn" + PE_Sts.GenEventModules.get(Ind), (TStringList)PE_Sts.GenEventModules.getObject(Ind), true);
			}//for;
			// Sorting is switched on only after the lists have been attached by index.
			PE_Sts.GenEventModules.setSorted(true);
			if (PE_Sts.GenAllModules != null)
				PE_Sts.GenAllModules.clear();
			else
				PE_Sts.GenAllModules = new TStringList();
			Strg.loadText("GenAllModules", PE_Sts.GenAllModules);
			PE_Sts.GenAllModules.setSorted(true);
			if (PE_Sts.GenUserModules != null)
				PE_Sts.GenUserModules.clear();
			else
				PE_Sts.GenUserModules = new TStringList();
			Strg.loadText("GenExternModules", PE_Sts.GenUserModules);
			if (PE_Sts.GenBeanModules == null)
				PE_Sts.GenBeanModules = new TStringList();
			else
				PE_Sts.GenBeanModules.clear();
			Strg.loadText("GenBeanModules", PE_Sts.GenBeanModules);
			// Skips any remaining entries up to the end of the GenFiles section.
			Strg.skipUntilSectionEnd("", "GenFiles");
		}//if;
	}//loadGenPrjOptions

};
