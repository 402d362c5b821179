package com.lorridor.core.pe;

import com.lorridor.core.defs.Types;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import java.util.EnumSet;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class Config {

	public static StringBuffer ProductVersionNumber = new StringBuffer("?.??");

	public static StringBuffer ProductSpecificVersionForInfoName = new StringBuffer();

	public static StringBuffer PE_SpecificVersionForInfoName = new StringBuffer();
	public static @Deprecated String PE_IDE_Version = "";

	static String[] USER_INTERFACE_2_STRID =
			new String[PEtypes.TUserInterface
					.values().length];

	public static enum TCheckIdentResult {
		chirOK, chirWARN, chirERROR;

		/**
		 * next() on the last constant and prev() on the first throw
		 * ArrayIndexOutOfBoundsException.
		 */
		public TCheckIdentResult next() { return values()
				[ordinal() + 1]; }

		public TCheckIdentResult prev() { return values()
				[ordinal() - 1]; }

		public static TCheckIdentResult first() { return values()
				[0]; }

		public static TCheckIdentResult last() {
			return values()[values().length - 1]; }

		/**
		 * These compare ordinals only, so an argument from another enum is compared by position
		 * alone.
		 */
		public boolean isLssThan(Enum<?> X) {
			if (this.ordinal() < X.ordinal()) { return true; }
			else { return false; }
		}

		public boolean isLeqThan(Enum<?> X) {
			if (this.ordinal() <= X.ordinal()) { return true; }
			else { return false; }
		}

		public boolean isGtrThan(Enum<?> X) {
			if (this.ordinal() > X.ordinal()) { return true; }
			else { return false; }
		}

		public boolean isGeqThan(Enum<?> X) {
			if (this.ordinal() >= X.ordinal()) { return true; }
			else { return false; }
		}
	};


	public static boolean loadPrjOptions(TAbstractStorage Strg,
			boolean PathMustExist, TPE_Sts PE_Sts) {

		boolean Result = false;
		int GO_Mask = 0;

		String GenModuleNam = "";
		StringBuffer _ErrMsg = new StringBuffer();

		Result = false;
		// Absolute generation directories are cleared so none keep values from a previously loaded
		// project.
		PE_Sts.GenProjectDirectory.setLength(0);
		PE_Sts.TrueGenProjectDirectory.setLength(0);
		PE_Sts.GenDestDrivDirectory.setLength(0);
		PE_Sts.GenDestEvntDirectory.setLength(0);
		PE_Sts.GenDestDocuDirectory.setLength(0);
		PE_Sts.GenDestBinrDirectory.setLength(0);
		PE_Sts.GenDestTempDirectory.setLength(0);
		PE_Sts.GenRelDestDrivDirectory.setLength(0);
		PE_Sts.GenRelDestEvntDirectory.setLength(0);
		PE_Sts.GenRelDestDocuDirectory.setLength(0);
		PE_Sts.GenRelDestBinrDirectory.setLength(0);
		PE_Sts.GenRelDestTempDirectory.setLength(0);

		String StorageOptionValueString;
		
		StorageOptionValueString = Strg.loadString(
								"ProjectMainModule", PE_Sts.projectMainModuleName);
		// Invalidation happens only when the stored main module differs from the current one.
		if(StorageOptionValueString!=null && !StorageOptionValueString.equals(PE_Sts.projectMainModuleName)){
			PE_Sts.Project.invalidate(); // invalidate only if different
		}
		PE_Sts.projectMainModuleName = StorageOptionValueString;
		
		// Load the relative directories
		PE_Sts.RelDestEvntDirectory.setLength(0);
		// Result becomes true if any directory load reports a change, and stays true after that.
		boolean AnyChange = loadPrjOptions_loadDir(Strg, PathMustExist, PE_Sts,
				"EventsDirectory", PE_Sts.ProjectDirectory.toString(), "Sources\\", PE_Sts.RelDestEvntDirectory,
				PE_Sts.DestEvntDirectory);
		if (AnyChange) {
			Result = true;
		} // if

		StorageOptionValueString = Strg.loadString("GeneratedCodeDirectory", PE_Sts.EcliClient_GeneratedCodeDir.toString());
		PE_Sts.EcliClient_GeneratedCodeDir.setLength(0);
		PE_Sts.EcliClient_GeneratedCodeDir.append(StorageOptionValueString);
		
		// driver directory is the generated code directory, relative to the events directory
		StorageOptionValueString = Utils_Files.relDirFromSubDir(new StringBuffer().append(PE_Sts.RelDestEvntDirectory)) + PE_Sts.EcliClient_GeneratedCodeDir;
		PE_Sts.RelDestDrivDirectory.setLength(0);
		PE_Sts.RelDestDrivDirectory.append(StorageOptionValueString);
		
		// This resolves against DestEvntDirectory, so the events directory must be loaded before
		// this call.
		AnyChange = loadPrjOptions_setRelDir(PathMustExist, PE_Sts, PE_Sts.DestEvntDirectory.toString(),
				PE_Sts.RelDestDrivDirectory, PE_Sts.DestDrivDirectory);
		if (AnyChange) {
			Result = true;
		} // if

		PE_Sts.RelDestDocuDirectory.setLength(0);
		// The default passed is the buffer just cleared, so a missing key leaves the documentation
		// directory empty.
		AnyChange = loadPrjOptions_loadDir(Strg, PathMustExist, PE_Sts,
				"DocumentationDir", PE_Sts.ProjectDirectory.toString(),
				PE_Sts.RelDestDocuDirectory.toString(),
				PE_Sts.RelDestDocuDirectory, PE_Sts.DestDocuDirectory);
		if (AnyChange) {
			Result = true;
		} // if
		// compiled files folder
		PE_Sts.RelDestBinrDirectory.setLength(0);
		// The compiled files folder is also under the events directory, with an empty default.
		AnyChange = loadPrjOptions_loadDir(
				Strg,
				PathMustExist,
				PE_Sts,
				"CompiledFilesSubDir",
				PE_Sts.DestEvntDirectory.toString(),
				"",
				PE_Sts.RelDestBinrDirectory, PE_Sts.DestBinrDirectory);
		if (AnyChange) {
			Result = true;
		} // if

		
		StorageOptionValueString = Strg.loadString("ProjectSettingsDirectory", PE_Sts.EcliClient_ProjectSettingsDir.toString());
		PE_Sts.EcliClient_ProjectSettingsDir.setLength(0);
		PE_Sts.EcliClient_ProjectSettingsDir.append(StorageOptionValueString);
		
		StorageOptionValueString = Strg.loadString("StaticCodeDirectory", PE_Sts.relDestStaticCodeDirectory);
		PE_Sts.relDestStaticCodeDirectory = StorageOptionValueString;
		
		StorageOptionValueString = Strg.loadString("TemporaryDir", PE_Sts.NonEcli_RelDestTempDirectory.toString());
		PE_Sts.NonEcli_RelDestTempDirectory.setLength(0);
		PE_Sts.NonEcli_RelDestTempDirectory.append(StorageOptionValueString);

		// The stored ordinal indexes values() directly, so a number outside the enum's range
		// throws ArrayIndexOutOfBoundsException. This key must be read first because the next two
		// options fall back to its value.
		PE_Sts.OtherUserModulesUpdate = Types.TOverWriteUserModules.values()[Strg.loadInt32(
				"OverwriteEvents", PE_Sts.OtherUserModulesUpdate.ordinal())];
		PE_Sts.MainModuleUpdate = Types.TOverWriteUserModules.values()[Strg.loadInt32(
				"MainModuleUpdate", PE_Sts.OtherUserModulesUpdate.ordinal())];
		PE_Sts.EventModulesUpdate = Types.TOverWriteUserModules.values()[Strg.loadInt32(
				"EventModulesUpdate", PE_Sts.OtherUserModulesUpdate.ordinal())];
		PE_Sts.UpdateUserModuleIncludes = Strg.loadBoolean(
				"UpdateUserModuleIncludes",
				PE_Sts.UpdateUserModuleIncludes);
		PE_Sts.GenerateISRs = Strg
				.loadBoolean("GenerateISRs", PE_Sts.GenerateISRs);
		PE_Sts.DeleteUnusedEvents = Strg.loadBoolean(
				"DeleteUnusedEvents", PE_Sts.DeleteUnusedEvents);
		PE_Sts.OverWriteBeanDrivers = Types.TOverWriteComponentDrivers.values()[
				Strg.loadInt32("OverwriteBeanDrv",
						PE_Sts.OverWriteBeanDrivers.ordinal())];
		PE_Sts.ReviewCodeGenChanges = Strg.loadBoolean("ReviewCodeGenChanges",
				PE_Sts.ReviewCodeGenChanges);
		PE_Sts.ReviewCommentChanges = Strg.loadBoolean("ReviewCommentChanges",
				PE_Sts.ReviewCommentChanges);
		// These two options default to false when absent, not to their current values.
		PE_Sts.CnfUseExistingModules = Strg.loadBoolean("UseExistingModules",
				false);
		PE_Sts.CnfRenamePeripheries = Strg.loadBoolean("RenamePeripheries",
				false);
		PE_Sts.CnfAutodependency = Strg.loadCorrectBoolean("Autodependency",
				PE_Sts.CnfAutodependency);
		Strg.loadCorrectString(
				"CommonExternModules",
				"");
		PE_Sts.ProjectCompNumb = Strg.loadInt32("ProjectCompNumb", 1);

		PE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles = Strg.loadBoolean(
				"DelUnusedPreviouslyGenFiles",
				PE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles);
		PE_Sts.GeneratedCodeFrozen = Strg.loadBoolean(
				"GeneratedCodeFrozen",
				PE_Sts.GeneratedCodeFrozen);
		PE_Sts.CnfAssignBeanNameToPrph = Strg.loadBoolean(
				"AssignInitComponentNameToPrph",
				PE_Sts.CnfAssignBeanNameToPrph);

		// A missing or unknown UserInterface value maps to the current mode's own default, so the
		// mode changes only when the stored value names the other interface.
		if (PE_Sts.McuInit) {
			if (Utils_Text.string2enum(
					Strg.loadString("UserInterface", ""),
					USER_INTERFACE_2_STRID,
					PEtypes.TUserInterface.uiMCU_INITIALIZATION) == PEtypes.TUserInterface.uiCLASSIC) {
				PE_Sts.Project.setDeviceInitializationMode(false);
			}
		} else {
			if (Utils_Text.string2enum(
					Strg.loadString("UserInterface", ""),
					USER_INTERFACE_2_STRID, PEtypes.TUserInterface.uiCLASSIC) != PEtypes.TUserInterface.uiCLASSIC) {
				PE_Sts.Project.setDeviceInitializationMode(true);
			}
		}

		if (PE_Sts.McuInit) {

			PE_Sts.McuInitOptions.GenFileType = Utils_Text
					.string2enum(
							Strg.loadString("McuInit_GenFileType",
									""),
							PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR,
							PE_Sts.McuInitOptions.GenFileType);
			
			PE_Sts.McuInitOptions.ActAfterGen = Utils_Text
					.string2enum(
							Strg.loadString("McuInit_ActAfterGen",
									""),
									PEtypes.MCU_INIT_ACT_AFTER_GEN_2_IDSTR,
							PE_Sts.McuInitOptions.ActAfterGen);

			GenModuleNam = Strg.loadString("McuInit_GenModuleName",
					"");
			TCheckIdentResult identResult = checkIdent(TIdentifierType.idtFILENAME, GenModuleNam, _ErrMsg, PE_Sts);
			// An empty name, or one that is only warned about, is accepted. Only an identifier
			// error keeps the previous name.
			if (GenModuleNam.length() == 0 || identResult!=TCheckIdentResult.chirERROR) {
				PE_Sts.McuInitOptions.GenModuleName.setLength(0);
				PE_Sts.McuInitOptions.GenModuleName.append(GenModuleNam);
			}// if

			// each generation option is one bit of GenOptions, in declaration order
			GO_Mask = 1;
			// Each generation option is one bit of GenOptions, with the mask doubling per option:
			// the first option is bit 1, the third is bit 4. A missing key keeps that bit's
			// current state.
			for (PEtypes.TMcuInitOpt_GenOption GO : PEtypes.TMcuInitOpt_GenOption.values()) {
				if (Strg.loadBoolean("McuInit_"+PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[GO.ordinal()],
						(GO_Mask & PE_Sts.McuInitOptions.GenOptions) != 0)) {
					PE_Sts.McuInitOptions.GenOptions = (PE_Sts.McuInitOptions.GenOptions | GO_Mask);
				} else {
					PE_Sts.McuInitOptions.GenOptions = (PE_Sts.McuInitOptions.GenOptions & (~GO_Mask));
				} // if
				GO_Mask = GO_Mask * 2;
			} // for

			PE_Sts.McuInitOptions.DoNotShowOptionsBeforeCodeGen = Strg
					.loadBoolean(
							"McuInit_DoNotShowOptionsBeforeCodeGen",
							PE_Sts.McuInitOptions.DoNotShowOptionsBeforeCodeGen);

			// The single older key sets both register-map flags together. The indexed keys read
			// next then override each flag on its own.
			if (Strg.isCorrectName("McuInit_ShowRegisterMap")) {
				PE_Sts.CnfDrawMcuInitRegisterMap[0] = Strg
						.loadBoolean(
								"McuInit_ShowRegisterMap",
								PE_Sts.CnfDrawMcuInitRegisterMap[0]);
				PE_Sts.CnfDrawMcuInitRegisterMap[1] = PE_Sts.CnfDrawMcuInitRegisterMap[0];
			}
			
			PE_Sts.CnfDrawMcuInitRegisterMap[0] = Strg.loadBoolean(
					"McuInit_ShowRegisterMap_0",
					PE_Sts.CnfDrawMcuInitRegisterMap[0]);
			// This default is entry 0, already loaded above, so a missing "_1" key follows the
			// "_0" setting.
			PE_Sts.CnfDrawMcuInitRegisterMap[1] = Strg.loadBoolean(
					"McuInit_ShowRegisterMap_1",
					PE_Sts.CnfDrawMcuInitRegisterMap[0]);

			PE_Sts.McuInit_DestLanguagePossibilities
					.setLength(0);
			PE_Sts.McuInit_DestLanguagePossibilities.append(Strg
					.loadString(
							"McuInit_DestLanguagePossibilities", ""));

		} else {
			PE_Sts.McuInitOptions.GenFileType = Utils_Text
					.string2enum(
							Strg.loadCorrectString(
									"McuInit_GenFileType", ""),
							PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR,
							PE_Sts.McuInitOptions.GenFileType);
		}

		Strg.loadText(
				"DontWriteGeneratedModules",
						PE_Sts.Project.DontWriteGeneratedModules);
		
		//static files generation
		PE_Sts.projectStaticFilesGenerationMode = Types.ProjectStaticFilesGenerationMode.string2enum(
				Strg.loadString("ProjectStaticFilesGenerationMode", PE_Sts.projectStaticFilesGenerationMode.getStorageId()),
				PE_Sts.projectStaticFilesGenerationMode);
		PE_Sts.sdkSourceFilesDirectory = Strg.loadString("SdkSourceFilesDirectory", PE_Sts.sdkSourceFilesDirectory);
		
		return Result;
	}// EO loadPrjOptions

	  
	    public static String getPE_VersionShort()
	    {
	        return Utils.getHexB((short)5) + "." + Utils.getHexB((short)9);
	    }
	
	
	public static @Deprecated String getPE_VersionSuffixLong(TPE_Sts PE_Sts)
	{
		StringBuffer Result = new StringBuffer();
		Result.append("version");
		Result.append(PE_IDE_Version);
		Result.append(PE_SpecificVersionForInfoName);
		if (isDemoVersion(false, PE_Sts)) {
			Result.append(" DEMO");
		}
		return Result.toString();

	} 
	
	public static String getPExServiceBundleVersion(){
        // Returns an empty string when the bundle is not installed.
        Bundle bundle = Platform.getBundle("com.elnerix.lorridor.core.service");
        if(bundle!=null){
            return bundle.getVersion().toString();
        }
		return "";
	}// EO getPExServiceBundleVersion
	
	public static String getProductVersionShort(){
		return ProductVersionNumber.toString();
	}
	
	/**
	 * @param PE_Sts
	 * @return the product version text, with " DEMO" appended for a demo version
	 */
	public static String getProductVersionSuffixLong(TPE_Sts PE_Sts)
	{
		String Result;
		Result = "version " + getProductVersionShort() + ProductSpecificVersionForInfoName;
		if (isDemoVersion(true, PE_Sts)) {
			Result = Result + " DEMO";
		}
		return Result;

	}// EO getProductVersionSuffixLong
	
	
	/**
	 * @param PE_Sts
	 * @return the Limitation Name - ALPHA, BETA.. or ""           
	 */
	public static String isProductVersionLimited(TPE_Sts PE_Sts){
		String InfoUp = SysUtils.UpperCase(getProductVersionShort());
		// "1 + indexOf > 0" is true exactly when the text contains the tag. Checks run in order
		// ALPHA, BETA, PROTOTYPE. For example, "1.0 BETA" gives "BETA", and DEMO is reported only
		// when no tag matches.
		if(1 + InfoUp.indexOf("ALPHA") > 0 || 1 + InfoUp.indexOf("ALFA") > 0){
			return "ALPHA";
		}else if(1 + InfoUp.indexOf("BETA") > 0){
				return "BETA";
			}else if(1 + InfoUp.indexOf("PROTOTYPE") > 0|| 1 + InfoUp.indexOf("PROTOTYP") > 0){
				return "PROTOTYPE";
		}		
		if(isDemoVersion(true, PE_Sts)){
			return "DEMO";
		}			
		return "";
	}
	
	/**
	 * Expands RelDir against BaseDir and checks that the path exists. When the result is BaseDir
	 * itself, compared without case, RelDir is emptied so it holds no relative part.
	 */
	public static String getExistingAbsDir_UpdRelDir(String BaseDir,
			StringBuffer RelDir) {
		String Result;
		Result = Utils_Files.expandRelDir(BaseDir, RelDir.toString(), true); // has to verify the existing path
		if (BaseDir.equalsIgnoreCase(Result)) {
			RelDir.setLength(0);
		}
		return Result;

	}//EO getExistingAbsDir_UpdRelDir

	// stores the current age of a set of files

	static void saveGenPrjOptions_saveAges(TAbstractStorage Strg, TPE_Sts PE_Sts, String Id, TStringList List,
			boolean Get_Name) {

		StringBuffer Module = new StringBuffer();
		String AModule = "";
		String Ext = "";

		int Ind = 0;
		while (Ind < List.count()) {
			if (Get_Name) {
				Module.setLength(0);
				Module.append(List.getName(Ind));
			} else {
				Module.setLength(0);
				Module.append(List.get(Ind));
			} // if
			Ext = Utils_Files.extractFileExtWithoutDot(Module.toString());
			// With no extension, one age is saved per extension type from header to assembler, and
			// each key also carries that type's id.
			if (Ext.length() == 0) {
				for (PEtypes.TExtType ExtType : EnumSet.range(PEtypes.TExtType.extHEADER, PEtypes.TExtType.extASMBL)) {
					AModule = Utils_Files.getExistingAbsDirFromRelFile(
							PE_Sts.GenDestDrivDirectory.toString(), Module + "."
									+ getDestExt(PE_Sts, ExtType));
					Strg.saveInteger(Id + PEtypes.EXT_TYPE_2_IDSTR[ExtType.ordinal()]
									+ "Age" + String.valueOf(Ind),
									Idea2Text.prjFileGetAge(PE_Sts, AModule));
				} // for

			}else{
				// Entries with any other extension save nothing, so their index leaves a gap in
				// the saved keys.
				if (Ext.equalsIgnoreCase(
						getDestExt(PE_Sts, PEtypes.TExtType.extCODE))
					|| Ext.equalsIgnoreCase(
							getDestExt(PE_Sts, PEtypes.TExtType.extHEADER))
					|| Ext.equalsIgnoreCase(
							getDestExt(PE_Sts, PEtypes.TExtType.extASMBL))) {
						
					String absModule = Utils_Files.getExistingAbsDirFromRelFile(
									PE_Sts.GenDestDrivDirectory.toString(),
									Module.toString());
					Module.setLength(0);
					Module.append(absModule);
					Strg.saveInteger(
							Id + "Age" + String.valueOf(Ind),
									Idea2Text.prjFileGetAge(PE_Sts, Module.toString()));
				} // if
			} // if Ext
			// The index keeps each entry's list position, so keys match list order.
			Ind = Ind + 1;
		} // while

	} //EO saveGenPrjOptions_saveAges

}// config
