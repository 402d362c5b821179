/*
 * Persists a project's code-generation options to a section-based storage object and reads them
 * back into a TPE_Sts state record, plus a few static flags kept on this class. savePrjOptions
 * writes every option inside an "Options" section. loadPrjOptions reads the same keys in a fixed
 * order, because later directories are resolved relative to earlier ones: events first, then
 * drivers and binaries under the events directory. Relative directory strings are turned into
 * absolute ones by the two loadPrjOptions_* helpers. Enum options are stored either as ordinals or
 * as ID strings looked up through index tables, so the order of enum constants and table entries
 * must stay in step.
 */
package com.lorridor.core.pe;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.utils.files.UtilsFile;

/**
 * The Processor Expert engine.
 */
public class Config {
    /**
     * Split by getPE_VersionShort into the quotient and remainder by 256, each formatted
     * separately.
     */
    public static short PE_VersionNumber;
    public static boolean CnfRenamePeripheries;
    public static boolean CnfAutodependency;
    /**
     * Two register-map display flags, stored under the keys McuInit_ShowRegisterMap_0 and
     * McuInit_ShowRegisterMap_1.
     */
    public static boolean[] CnfDrawMcuInitRegisterMap = new boolean[2];
    public static boolean CnfAutoDelUnusedPreviouslyGeneratedFiles;
         /**
          * Indexed by TUserInterface ordinal to get the ID string stored under "UserInterface";
          * loading uses the same table in reverse through Utils_Text.string2enum.
          */
         static StringBuffer[] USER_INTERFACE_2_STRID=new StringBuffer[2];

    /**
     * Ukládává vlastnosti projektu
     */
    public static void savePrjOptions(TAbstractStorage Strg,
            TPE_Sts PE_Sts) {
        // Single-bit mask walking McuInitOptions.GenOptions, one bit per generation option.
        int GO_Mask;

        // Everything below is written between this call and the matching saveSectionEnd, so both
        // must stay paired around the keys.
        Strg.saveSection("Options", true);

        Strg.saveString("EventsDirectory", PE_Sts.RelDestEvntDirectory.toString());
        Strg.saveString("GeneratedCodeDirectory",
                PE_Sts.EcliClient_GeneratedCodeDir.toString());
        Strg.saveString("DocumentationDir", PE_Sts.RelDestDocuDirectory.toString());
        Strg.saveString("CompiledFilesSubDir", PE_Sts.RelDestBinrDirectory.toString());
        Strg.saveString("ProjectSettingsDirectory",
                PE_Sts.EcliClient_ProjectSettingsDir.toString());
        Strg.saveString("TemporaryDir", PE_Sts.NonEcli_RelDestTempDirectory.toString());

        // Enum options here are stored as ordinals, and loadPrjOptions indexes values() with them,
        // so reordering constants changes what old projects load as.
        Strg.saveInteger("OverwriteEvents", PE_Sts.OtherUserModulesUpdate
                .ordinal());
        Strg.saveInteger("MainModuleUpdate", PE_Sts.MainModuleUpdate.ordinal());
        Strg.saveInteger("EventModulesUpdate", PE_Sts.EventModulesUpdate
                .ordinal());
        Strg.saveBoolean("UpdateUserModuleIncludes",
                PE_Sts.UpdateUserModuleIncludes);
        Strg.saveBoolean("GenerateISRs", PE_Sts.GenerateISRs);
        Strg.saveBoolean("DeleteUnusedEvents", PE_Sts.DeleteUnusedEvents);
        Strg.saveInteger("OverwriteBeanDrv", PE_Sts.OverWriteBeanDrivers
                .ordinal());
        Strg.saveBoolean("ReviewCodeGenChanges", PE_Sts.ReviewCodeGenChanges);
        Strg.saveBoolean("ReviewCommentChanges", PE_Sts.ReviewCommentChanges);
        Strg.saveBoolean("UseExistingModules", PE_Sts.CnfUseExistingModules);
        Strg.saveBoolean("RenamePeripheries", CnfRenamePeripheries);
        Strg.saveBoolean("Autodependency", CnfAutodependency);

        Strg.saveInteger("ProjectCompNumb", PE_Sts.ProjectCompNumb);

        Strg.saveBoolean("DelUnusedPreviouslyGenFiles",
                CnfAutoDelUnusedPreviouslyGeneratedFiles);
        Strg.saveBoolean("GeneratedCodeFrozen", PE_Sts.GeneratedCodeFrozen);
        Strg.saveBoolean("AssignInitComponentNameToPrph",
                PE_Sts.CnfAssignBeanNameToPrph);
        // The table lookup by ordinal requires an entry for every TUserInterface constant, or this
        // throws.
        Strg.saveString("UserInterface",
                USER_INTERFACE_2_STRID[PE_Sts.UserInterface.ordinal()].toString());

        // McuInit-specific keys are written only in this mode; loadPrjOptions reads them only in
        // the same mode, apart from McuInit_GenFileType.
        if (PE_Sts.McuInit) {
            Strg
                    .saveString(
                            "McuInit_GenFileType",
                            PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[PE_Sts.McuInitOptions.GenFileType
                                    .ordinal()].toString());
            Strg.saveString("McuInit_ActAfterGen",
                    PEtypes.MCU_INIT_ACT_AFTER_GEN_2_IDSTR[PE_Sts.McuInitOptions.ActAfterGen
                            .ordinal()].toString());
            Strg.saveString("McuInit_GenModuleName",
                    PE_Sts.McuInitOptions.GenModuleName.toString());

            // Bit position equals the option's ordinal, so for the third option (ordinal 2) the
            // mask is 4, and its key is "McuInit_" plus that option's ID string.
            GO_Mask = 1;

            // jeden bit masky GenOptions na každou volbu generování
            for (PEtypes.TMcuInitOpt_GenOption GO : PEtypes.TMcuInitOpt_GenOption
                    .values()) {
                Strg
                        .saveBoolean(
                                new StringBuffer().append(
                                        "McuInit_")
                                        .append(
                                                PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[GO
                                                        .ordinal()]).toString(),
                                (GO_Mask & PE_Sts.McuInitOptions.GenOptions) != 0);

                GO_Mask <<= 1; // *2
            }

            Strg
                    .saveBoolean(
                            "McuInit_DoNotShowOptionsBeforeCodeGen",
                            PE_Sts.McuInitOptions.DoNotShowOptionsBeforeCodeGen);
            Strg.saveBoolean("McuInit_ShowRegisterMap_0",
                    CnfDrawMcuInitRegisterMap[0]);
            Strg.saveBoolean("McuInit_ShowRegisterMap_1",
                    CnfDrawMcuInitRegisterMap[1]);
            // An empty value is not written at all; loading then falls back to the empty string,
            // so the result is the same.
            if (PE_Sts.McuInit_DestLanguagePossibilities.length() != 0)
                Strg
                        .saveString(
                                "McuInit_DestLanguagePossibilities",
                                PE_Sts.McuInit_DestLanguagePossibilities.toString());
        }
        // ---
        Strg.saveText("DontWriteGeneratedModules",
                ((TProject) PE_Sts.Project).DontWriteGeneratedModules);
        // ---
        Strg.saveSectionEnd("", "Options", false);
    }

    /**
     * Načítá formát celočíselného čísla
     */
    public static PEtypes.TNumberFormat loadNumberFormat(TAbstractStorage Strg,
            String ItmName) {

        // The stored string defaults to the nfDEC ID string, and string2enum is also given nfDEC
        // as fallback, so a missing key yields nfDEC.
        return Utils_Text
                .string2enum(
                        Strg.loadString(ItmName,
                                PEtypes.NUM_FORMAT_2_IDSTR[PEtypes.TNumberFormat.nfDEC
                                        .ordinal()].toString()),
                        PEtypes.NUM_FORMAT_2_IDSTR,
                        PEtypes.TNumberFormat.nfDEC);
    }

    /**
     * Fills AbsDir from BaseDir and RelDir and returns true when a fallback or change happened. An
     * empty RelDir means the base directory itself. Otherwise createAbsoluteDir does the joining;
     * if RelDir is empty after that call, the method reports a change. Any exception resets RelDir
     * to empty, points AbsDir at BaseDir and also returns true.
     */
    static boolean loadPrjOptions_setRelDir(boolean PathMustExist,
            TPE_Sts PE_Sts, String BaseDir,
            StringBuffer RelDir, StringBuffer AbsDir) {
        boolean Result;

        Result = false;

        try {
            if (RelDir.length() == 0) {
                AbsDir.setLength(0);
                AbsDir.append(BaseDir);
            } else {
                AbsDir.setLength(0);
                AbsDir
                        .append(createAbsoluteDir(BaseDir, RelDir,
                        PathMustExist, PE_Sts));

                // RelDir was non-empty on entry to this branch, so emptiness here means the call
                // above altered it.
                if (RelDir.length() == 0)
                    Result = true;
            }
        } catch (Exception e) {
            if (PEDebug.isFSLdebug())
                e.printStackTrace();
            RelDir.setLength(0);
            AbsDir.setLength(0);
            AbsDir.append(BaseDir);
            Result = true;
        }

        return Result;
    }

    /**
     * Produces the relative directory for one option and then its absolute form through
     * loadPrjOptions_setRelDir. With an empty Symb nothing is read and DefaultDir is used as is. A
     * read value, unless it is wrapped in percent signs, is converted with convertToWinPathFormat
     * and then skonciLomitkem. Returns true when setRelDir reports a change or when an exception
     * forces RelDir to empty and AbsDir to BaseDir.
     */
    static boolean loadPrjOptions_loadDir(TAbstractStorage Strg,
            boolean PathMustExist, TPE_Sts PE_Sts, String Symb,
            String BaseDir, String DefaultDir,
            StringBuffer RelDir, StringBuffer AbsDir) {
        boolean Result;
        boolean AnyChange;

        Result = AnyChange = false;

        try {
            if (Symb.length() == 0) {
                RelDir.setLength(0);
                RelDir.append(DefaultDir);
            }

            else {
                RelDir.setLength(0);
                {
                    RelDir
                            .append(Strg.loadString(Symb, DefaultDir));

                    // Parametr ve tvaru %...% se neupravuje
                    if (RelDir.length() != 0
                            && (!(RelDir.charAt(0) == '%') || !(RelDir
                                    .charAt(RelDir.length() - 1) == '%'))) {
                        String tmpRelDir = Utils_Files.skonciLomitkem(UtilsFile
                                .convertToWinPathFormat(RelDir.toString()).toString());
                        RelDir
                                .setLength(0);
                        RelDir
                                .append(tmpRelDir);
                    }
                }
            }

            // Absolutní adresář se nahradí výchozím
            if (!SysUtils.PathIsRelative(RelDir.toString())) {
                RelDir.setLength(0);
                RelDir.append(DefaultDir);
            }

            AnyChange = loadPrjOptions_setRelDir(PathMustExist, PE_Sts,
                    BaseDir, RelDir, AbsDir);

            if (AnyChange)
                Result = true;
        } catch (Exception e) {
            if (PEDebug.isFSLdebug())
                e.printStackTrace();
            RelDir.setLength(0);
            AbsDir.setLength(0);
            AbsDir.append(BaseDir);
            Result = true;
        }

        return Result;
    }

    /**
     * Loads a project options
     */
    public static boolean loadPrjOptions(TAbstractStorage Strg,
            boolean PathMustExist, TPE_Sts PE_Sts) {
        // Returns true when any directory step above fell back or changed, which the caller can
        // use to see that the stored paths were not taken as is.
        boolean Result;
        String generatedCodeDir, projectSettingsDir,
                tempDir;
        StringBuffer relDestDrivDir;
        boolean AnyChange;
        int GO_Mask;
        StringBuffer GenModuleNam;
        StringBuffer errMsg;
        TCheckIdentResult tmpCheckIdentRes;

        Result = false;
        GenModuleNam = new StringBuffer();
        errMsg = new StringBuffer();

        //
        PE_Sts.GenProjectDirectory.setLength(0);
        PE_Sts.TrueGenProjectDirectory.setLength(0);
        PE_Sts.GenDestDrivDirectory.setLength(0);
        PE_Sts.GenDestEvntDirectory.setLength(0);
        PE_Sts.GenDestDocuDirectory.setLength(0);
        PE_Sts.GenDestBinrDirectory.setLength(0);
        PE_Sts.GenDestTempDirectory.setLength(0);

        //
        PE_Sts.GenRelDestDrivDirectory.setLength(0);
        PE_Sts.GenRelDestEvntDirectory.setLength(0);
        PE_Sts.GenRelDestDocuDirectory.setLength(0);
        PE_Sts.GenRelDestBinrDirectory.setLength(0);
        PE_Sts.GenRelDestTempDirectory.setLength(0);

        // Cleared before the call, though loadPrjOptions_loadDir also clears it, so the buffer
        // never keeps a previous project's value.
        PE_Sts.RelDestEvntDirectory.setLength(0);

        // Events directory comes first because the driver, compiled-files and their absolute paths
        // below are all derived from DestEvntDirectory.
        AnyChange = loadPrjOptions_loadDir(Strg, PathMustExist, PE_Sts,
                "EventsDirectory", PE_Sts.ProjectDirectory.toString(),
                "Sources\\",
                PE_Sts.RelDestEvntDirectory, PE_Sts.DestEvntDirectory);

        if (AnyChange)
            Result = true;

        generatedCodeDir = Strg.loadString("GeneratedCodeDirectory",
                PE_Sts.EcliClient_GeneratedCodeDir.toString());
        PE_Sts.EcliClient_GeneratedCodeDir.setLength(0);
        PE_Sts.EcliClient_GeneratedCodeDir.append(generatedCodeDir);

        // cesta k adresáři s generovanými drivery relativně vůči
        // RelDestEvntDirectory
        {
            // The driver directory is relDirFromSubDir of the events directory followed by the
            // generated-code directory, then resolved against DestEvntDirectory; it is not read as
            // its own key.
            StringBuffer __TypeCastTmp1 = new StringBuffer();
            __TypeCastTmp1.append(Utils_Files.relDirFromSubDir(new StringBuffer()
                    .append(PE_Sts.RelDestEvntDirectory)));
            __TypeCastTmp1.append(PE_Sts.EcliClient_GeneratedCodeDir);
            relDestDrivDir = __TypeCastTmp1;
        }

        PE_Sts.RelDestDrivDirectory.setLength(0);
        PE_Sts.RelDestDrivDirectory.append(relDestDrivDir);

        AnyChange = loadPrjOptions_setRelDir(PathMustExist, PE_Sts,
                PE_Sts.DestEvntDirectory.toString(),
                PE_Sts.RelDestDrivDirectory, PE_Sts.DestDrivDirectory);

        if (AnyChange)
            Result = true;

        //
        PE_Sts.RelDestDocuDirectory.setLength(0);
        AnyChange = loadPrjOptions_loadDir(
                Strg,
                PathMustExist,
                PE_Sts,
                "DocumentationDir",
                PE_Sts.ProjectDirectory.toString(),
                PE_Sts.RelDestDocuDirectory.toString(),
                PE_Sts.RelDestDocuDirectory,
                PE_Sts.DestDocuDirectory);
        if (AnyChange)
            Result = true;

        //
        PE_Sts.RelDestBinrDirectory.setLength(0);
        // With the default "", a missing key leaves RelDir empty and loadPrjOptions_setRelDir
        // makes the compiled-files directory equal to the events directory.
        AnyChange = loadPrjOptions_loadDir(Strg, PathMustExist, PE_Sts,
                "CompiledFilesSubDir",
                PE_Sts.DestEvntDirectory.toString(),
                "",
                PE_Sts.RelDestBinrDirectory, PE_Sts.DestBinrDirectory);
        if (AnyChange)
            Result = true;

        // relativní adresář pro soubory nastavení projektu
        projectSettingsDir = Strg.loadString("ProjectSettingsDirectory",
                PE_Sts.EcliClient_ProjectSettingsDir.toString());
        PE_Sts.EcliClient_ProjectSettingsDir.setLength(0);
        PE_Sts.EcliClient_ProjectSettingsDir.append(projectSettingsDir);

        tempDir = Strg.loadString("TemporaryDir",
                PE_Sts.NonEcli_RelDestTempDirectory.toString());
        PE_Sts.NonEcli_RelDestTempDirectory.setLength(0);
        PE_Sts.NonEcli_RelDestTempDirectory.append(tempDir);

        // The stored integer must be a valid ordinal of TOverWriteUserModules; any other value
        // makes values()[...] throw.
        PE_Sts.OtherUserModulesUpdate = PEtypes.TOverWriteUserModules.values()[Strg
                .loadInt32("OverwriteEvents", PE_Sts.OtherUserModulesUpdate
                        .ordinal())];

        // výchozí hodnota je převzata z OverwriteEvents
        PE_Sts.MainModuleUpdate = PEtypes.TOverWriteUserModules
                .values()[Strg.loadInt32(
                "MainModuleUpdate",
                PE_Sts.OtherUserModulesUpdate.ordinal())];
        PE_Sts.EventModulesUpdate = PEtypes.TOverWriteUserModules
                .values()[Strg.loadInt32("EventModulesUpdate",
                PE_Sts.OtherUserModulesUpdate.ordinal())];
        PE_Sts.UpdateUserModuleIncludes = Strg.loadBoolean(
                "UpdateUserModuleIncludes",
                PE_Sts.UpdateUserModuleIncludes);
        PE_Sts.GenerateISRs = Strg.loadBoolean("GenerateISRs",
                PE_Sts.GenerateISRs);

        PE_Sts.DeleteUnusedEvents = Strg.loadBoolean("DeleteUnusedEvents",
                PE_Sts.DeleteUnusedEvents);

        PE_Sts.OverWriteBeanDrivers = PEtypes.TOverWriteBeanDrivers.values()[Strg
                .loadInt32("OverwriteBeanDrv", PE_Sts.OverWriteBeanDrivers
                        .ordinal())];

        PE_Sts.ReviewCodeGenChanges = Strg.loadBoolean("ReviewCodeGenChanges",
                PE_Sts.ReviewCodeGenChanges);
        PE_Sts.ReviewCommentChanges = Strg.loadBoolean("ReviewCommentChanges",
                PE_Sts.ReviewCommentChanges);

        // Unlike most options here, these two default to false rather than keeping the current
        // value when the key is missing.
        PE_Sts.CnfUseExistingModules = Strg.loadBoolean("UseExistingModules",
                false);

        CnfRenamePeripheries = Strg.loadBoolean("RenamePeripheries", false);
        CnfAutodependency = Strg.loadCorrectBoolean("Autodependency",
                CnfAutodependency);

        // načítám ale nikam nezapisuju
        Strg.loadCorrectString("CommonExternModules", "");

        PE_Sts.ProjectCompNumb = Strg.loadInt32("ProjectCompNumb", 1);

        CnfAutoDelUnusedPreviouslyGeneratedFiles = Strg.loadBoolean(
                "DelUnusedPreviouslyGenFiles",
                CnfAutoDelUnusedPreviouslyGeneratedFiles);

        PE_Sts.GeneratedCodeFrozen = Strg.loadBoolean("GeneratedCodeFrozen",
                PE_Sts.GeneratedCodeFrozen);
        PE_Sts.CnfAssignBeanNameToPrph = Strg.loadBoolean(
                "AssignInitComponentNameToPrph",
                PE_Sts.CnfAssignBeanNameToPrph);

        // přepnutí režimu projektu podle uloženého uživatelského rozhraní
        if (PE_Sts.McuInit)
        {
            // In McuInit mode an absent or unknown value falls back to uiMCU_INITIALIZATION, so
            // only an explicitly stored classic interface switches device-initialization mode off.
            // The other branch mirrors this: only a stored non-classic value switches it on.
            if (Utils_Text.string2enum(Strg.loadString("UserInterface", ""),
                    USER_INTERFACE_2_STRID,
                    PEtypes.TUserInterface.uiMCU_INITIALIZATION) == PEtypes.TUserInterface.uiCLASSIC)
               ((TProject) PE_Sts.Project).setDeviceInitializationMode(false);
        }

        else
            if (Utils_Text.string2enum(Strg.loadString("UserInterface", ""),
                    USER_INTERFACE_2_STRID, PEtypes.TUserInterface.uiCLASSIC) != PEtypes.TUserInterface.uiCLASSIC)
                ((TProject) PE_Sts.Project).setDeviceInitializationMode(true);

        // McuInit is read again here, after the possible mode switch above.
        if (PE_Sts.McuInit) {
            PE_Sts.McuInitOptions.GenFileType = Utils_Text.string2enum(
                    Strg.loadString("McuInit_GenFileType",
                            ""), PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR,
                    PE_Sts.McuInitOptions.GenFileType);
            PE_Sts.McuInitOptions.ActAfterGen = Utils_Text.string2enum(
                    Strg.loadString("McuInit_ActAfterGen",
                            ""), PEtypes.MCU_INIT_ACT_AFTER_GEN_2_IDSTR,
                    PE_Sts.McuInitOptions.ActAfterGen);
            // jméno modulu se převezme, jen pokud je prázdné nebo platné
            GenModuleNam.setLength(0);
            GenModuleNam.append(Strg.loadString(
                    "McuInit_GenModuleName", ""));

            {
                // errMsg receives the checker's message but only the result value decides. A
                // warning still accepts the name; only chirERROR keeps the previous GenModuleName.
                // An empty name is always taken, clearing it.
                tmpCheckIdentRes = checkIdent(TIdentifierType.idtFILENAME,
                        GenModuleNam.toString(), errMsg, PE_Sts);

                if ((GenModuleNam.length() == 0)
                        || (tmpCheckIdentRes != TCheckIdentResult.chirERROR))
                {
                    PE_Sts.McuInitOptions.GenModuleName.setLength(0);
                    PE_Sts.McuInitOptions.GenModuleName.append(GenModuleNam);
                }
            }

            // Mirrors the save loop: each option's default is its current bit, and the bit is set
            // or cleared from the stored boolean.
            GO_Mask = 1;

            for (PEtypes.TMcuInitOpt_GenOption GO : PEtypes.TMcuInitOpt_GenOption
                    .values())
            {
                if (Strg
                        .loadBoolean(
                                new StringBuffer().append("McuInit_")
                                        .append(
                                                PEtypes.MCU_INIT_GEN_OPTION_2_IDSTR[GO
                                                        .ordinal()]).toString(),
                                (GO_Mask & PE_Sts.McuInitOptions.GenOptions) != 0))
                    PE_Sts.McuInitOptions.GenOptions |= GO_Mask;
                else
                    PE_Sts.McuInitOptions.GenOptions &= ~GO_Mask;

                GO_Mask <<= 1; // *2
            }

            PE_Sts.McuInitOptions.DoNotShowOptionsBeforeCodeGen = Strg
                    .loadBoolean("McuInit_DoNotShowOptionsBeforeCodeGen",
                            PE_Sts.McuInitOptions.DoNotShowOptionsBeforeCodeGen);
            // starší jediná položka platí pro obě mapy registrů
            if (Strg.isCorrectName("McuInit_ShowRegisterMap")) {
                CnfDrawMcuInitRegisterMap[0] = Strg.loadBoolean(
                        "McuInit_ShowRegisterMap", CnfDrawMcuInitRegisterMap[0]);
                CnfDrawMcuInitRegisterMap[1] = CnfDrawMcuInitRegisterMap[0];
            }
            CnfDrawMcuInitRegisterMap[0] = Strg.loadBoolean(
                    "McuInit_ShowRegisterMap_0",
                    CnfDrawMcuInitRegisterMap[0]);
            // Map 1 falls back to the value just loaded for map 0, not to its own previous value,
            // so with neither numbered key nor legacy key both flags end up equal to the old map 0
            // setting.
            CnfDrawMcuInitRegisterMap[1] = Strg.loadBoolean(
                    "McuInit_ShowRegisterMap_1",
                    CnfDrawMcuInitRegisterMap[0]);

            PE_Sts.McuInit_DestLanguagePossibilities.setLength(0);
            {
                PE_Sts.McuInit_DestLanguagePossibilities.append(Strg
                        .loadString("McuInit_DestLanguagePossibilities",
                                ""));
            }
        } else
        PE_Sts.McuInitOptions.GenFileType = Utils_Text.string2enum(
                Strg.loadCorrectString("McuInit_GenFileType",
                        ""), PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR,
                PE_Sts.McuInitOptions.GenFileType);

        // ---
        Strg.loadText("DontWriteGeneratedModules", ((TProject) PE_Sts.Project)
                .DontWriteGeneratedModules);
        // ---
        return Result;
    }

    /**
     * Java integer division and remainder give the two parts; for 515 they are 2 and 3, each
     * passed to Utils.getHexB and joined as first part, a dot, second part.
     */
    public static String getPE_VersionShort() {
        StringBuffer Result = new StringBuffer();

        Result.setLength(0);
        Result.append(Utils.getHexB((short) ((PE_VersionNumber / 256))));
        Result.append('.');
        Result.append(Utils
                .getHexB((short) ((PE_VersionNumber % 256))));

        return Result.toString();
    }

    /** Výsledek kontroly identifikátoru. */
    public enum TCheckIdentResult {
        chirOK, chirWARN, chirERROR;

        /**
         * Calling next on the last constant or prev on the first goes outside values() and throws
         * ArrayIndexOutOfBoundsException.
         */
        public TCheckIdentResult next() {
            return values()[this.ordinal() + 1];
        }

        public TCheckIdentResult prev() {
            return values()[this.ordinal() - 1];
        }

        /**
         * Compares ordinals only, so X may be a constant of any enum type and the result then says
         * nothing about meaning.
         */
        public boolean isLssThan(Enum<?> X) {

            if (this.ordinal() < X.ordinal())
                return true;
            else
                return false;
        }

        public boolean isLeqThan(Enum<?> X) {

            if (this.ordinal() <= X.ordinal())
                return true;
            else
                return false;
        }

        public boolean isGtrThan(Enum<?> X) {

            if (this.ordinal() > X.ordinal())
                return true;
            else
                return false;
        }

        public boolean isGeqThan(Enum<?> X) {

            if (this.ordinal() >= X.ordinal())
                return true;
            else
                return false;
        }

    }

    /** Druh kontrolovaného identifikátoru. */
    public enum TIdentifierType {
        idtFILENAME, idtSRCIDENT, idtIDENTIFIER, idtOPT_IDENTIFIER, idtIDENTIFIER_NUM;

        /**
         * As with TCheckIdentResult, next on idtIDENTIFIER_NUM and prev on idtFILENAME throw,
         * because the index leaves values().
         */
        public TIdentifierType next() {
            return values()[this.ordinal() + 1];
        }

        public TIdentifierType prev() {
            return values()[this.ordinal() - 1];
        }

        /**
         * The four comparisons use declaration order, so moving a constant changes every ordering
         * result that involves it.
         */
        public boolean isLssThan(Enum<?> X) {

            if (this.ordinal() < X.ordinal())
                return true;
            else
                return false;
        }

        public boolean isLeqThan(Enum<?> X) {

            if (this.ordinal() <= X.ordinal())
                return true;
            else
                return false;
        }

        public boolean isGtrThan(Enum<?> X) {

            if (this.ordinal() > X.ordinal())
                return true;
            else
                return false;
        }

        public boolean isGeqThan(Enum<?> X) {

            if (this.ordinal() >= X.ordinal())
                return true;
            else
                return false;
        }

    }

}
