/*
 * Publishes the tool's settings as application symbols for the macro processor, and keeps a
 * per-bean CPU description cache in .nfo files. cfg_makeGlobalDefines reads the status object, the
 * static directories, the version number and GlobalSymbolsFromPeCfg, and defines symbols on
 * PE_Sts.MP. saveCpuBeanInfo writes a cache file that lists source files with their ages, followed
 * by the saved description. loadCpuBeanInfo accepts that file only while every age still matches.
 * On success it registers the bean's family through registerCpuFamilyAndComponent, so
 * CpuFamiliesList must exist before any load.
 */
package com.lorridor.core.pe;
import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.project.TProject;
import com.lorridor.core.project.TProjectWithPEAPI;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.utils.files.UtilsFile;

import java.util.EnumSet;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class Config {

    /**
     * Both the load and the save path of the .nfo cache are built from this relative directory, so
     * the two stay in step.
     */
    public static final String reldirCPUCACHE = new StringBuffer(reldirCNFPE).append("CpuCache5\\").toString();    

    public static TStringList DevTemplates;

    /**
     * Each entry name is a family, and its object is a sorted TStringList of CPU bean names that
     * refuses duplicates; registerCpuFamilyAndComponent fills it.
     */
    public static TStringList CpuFamiliesList;

    /**
     * SystemDirectory is published as Dir_PE, ClientDir_PE and ServerDir_PE, and
     * UserWorkingDirectory as Dir_PEworking.
     */
    public static StringBuffer SystemDirectory      = new StringBuffer();
    public static StringBuffer UserWorkingDirectory = new StringBuffer();
    /**
     * Published masked with 0xffff, so a negative short reads as unsigned, e.g. -32768 becomes
     * "32768".
     */
    public static short PE_VersionNumber;
    
    /**
     * Each entry becomes a symbol prefixed PE_CFG_, either a bare name or a name=value pair.
     */
    public static TStringList GlobalSymbolsFromPeCfg;
    
 // --------------------------------------------------------------------------------------------------    

    public static void cfg_makeGlobalDefines(TPE_Sts PE_Sts
) {
        StringBuffer Str = new StringBuffer();
        TCompnt OS_Bean = null;
        TStringList SpeedModeNames; // <SpeedModea> jmena z Cmpnts[]
        SpeedModeNames = null;
        PEtypes.TMcuInitOpt_GenOption GO;
        int GO_Mask;
        int Ind;
        GO_Mask = 0;
        Ind = 0;
        
        // Str is a scratch buffer, reused later for the limited-version text.
        Str.setLength(0);
        Str.append(getPE_VersionShort());
        TMacroProcessor MP = (TMacroProcessor) PE_Sts.MP;
        
        MP.addAppDefine_Deprecated("CPU_Expert", Str.toString()); // obsolete
        MP.addAppDefine("PEversion", Str.toString());
        MP.addAppDefine("PEversionDecimal", String.valueOf((PE_VersionNumber)&((int)(0xffff))));
        MP.addAppDefine("PE_ProductVersion", getProductVersionShort());
        MP.addAppDefine("ProjectName", PE_Sts.ProjectName.toString());        
        MP.addAppDefine("ProjectModule", PE_Sts.ProjectName.toString());        
        MP.addAppDefine("PE_ECLIPSE", "");
        // Walks the list from the last entry to the first. An entry whose getName is empty defines
        // PE_CFG_<whole entry> with an empty value, e.g. Foo gives PE_CFG_Foo; otherwise Bar=1
        // gives PE_CFG_Bar with value 1.
        if (GlobalSymbolsFromPeCfg != null) {
            Ind = GlobalSymbolsFromPeCfg.count();
            while (Ind > 0) {
                Ind--;
                if (GlobalSymbolsFromPeCfg.getName(Ind).length() == 0)
                    MP.addAppDefine(new StringBuffer("PE_CFG_").append(GlobalSymbolsFromPeCfg.get(Ind)).toString(), "");
                  else
                    MP.addAppDefine(new StringBuffer("PE_CFG_").append(GlobalSymbolsFromPeCfg.getName(Ind)).toString(), GlobalSymbolsFromPeCfg.getValue(Ind));
            }
        }
        // May be null; both the option filter and the comment symbols below guard against that.
        TCompilerDesc CurCompilerDesc = (TCompilerDesc) PE_Sts.DestCompilerDesc;
        if (PE_Sts.McuInit) {
            MP.addAppDefine("PE_MCU_INIT", PEtypes.MCU_INIT_GEN_FILE_TYPE_2_IDSTR[PE_Sts.McuInitOptions.GenFileType.ordinal()].toString());
            //   --- options (made global):
            GO_Mask = 1;
            for (PEtypes.TMcuInitOpt_GenOption GO2 : PEtypes.TMcuInitOpt_GenOption.values()) {
                GO = GO2;
                // An option is skipped when the compiler marks its bit unsupported or its symbol
                // in the table is empty.
                if (
                         ((CurCompilerDesc == null) || ((GO_Mask & CurCompilerDesc.UnsupportedMcuInitOptions) == 0))
                        )
                    if (PEtypes.MCU_INIT_GENERATION_2_SYMBOL[GO.ordinal()].length() != 0)
                        if (((GO_Mask & PE_Sts.McuInitOptions.GenOptions)!=0) ^ !PEtypes.MCU_INIT_GENERATION_2_SYMBOL_DEFINED_ON_OPTIONS[GO.ordinal()])
                            MP.addAppDefine(PEtypes.MCU_INIT_GENERATION_2_SYMBOL[GO.ordinal()].toString(), "");
                GO_Mask *= 2;
            }
        }
        Str.setLength(0);
        Str.append(isProductVersionLimited(PE_Sts));
        // PE_ProductVersionLimited is defined only when isProductVersionLimited yields non-empty
        // text.
        if (Str.length() != 0)
            MP.addAppDefine("PE_ProductVersionLimited", Str.toString());
        
        MP.addAppDefine("Compiler", PE_Compiler.getDestCompilerMacroSymbol(PE_Sts));
        if (CurCompilerDesc != null) {
            if (CurCompilerDesc.CommentLine.length() != 0)
                MP.addAppDefine("CommentLine", CurCompilerDesc.CommentLine.toString());
            if (CurCompilerDesc.CommentBegin.length() != 0) {
                if (CurCompilerDesc.CommentEnd.length() != 0)
                    MP.addAppDefine("CommentBrackets", new StringBuffer().append(CurCompilerDesc.CommentBegin).append(CurCompilerDesc.CommentEnd).toString());
            }
        }
        
        MP.addAppDefine_Deprecated("Dir_Project", PE_Sts.ProjectDirectory.toString());
        MP.addAppDefine_Deprecated("Dir_Drivers", PE_Sts.DestDrivDirectory.toString());
        MP.addAppDefine_Deprecated("Dir_Events", PE_Sts.DestEvntDirectory.toString());
        MP.addAppDefine_Deprecated("Dir_Binary",  PE_Sts.DestBinrDirectory.toString());
        MP.addAppDefine_Deprecated("Dir_PE", SystemDirectory.toString());
        MP.addAppDefine_Deprecated("Dir_PEworking", UserWorkingDirectory.toString());        
        
        MP.addAppDefine("ClientDir_Project", PE_Sts.ProjectDirectory.toString());
        MP.addAppDefine("ClientDir_Code", PE_Sts.DestDrivDirectory.toString());
        MP.addAppDefine("ClientDir_Binary",PE_Sts.DestBinrDirectory.toString());
        MP.addAppDefine("ClientDir_PE", SystemDirectory.toString());
        MP.addAppDefine("ServerDir_PE", SystemDirectory.toString());
        MP.addAppDefine("DirRel_Code", Utils_Files.skonciLomitkem(UtilsFile.convertToWinPathFormat(PE_Sts.EcliClient_GeneratedCodeDir.toString()).toString()));
        MP.addAppDefine("DirRel_Events", PE_Sts.RelDestEvntDirectory.toString());
        MP.addAppDefine_Deprecated("DirRel_EventToDrivers", PE_Sts.RelDestDrivDirectory.toString());
        MP.addAppDefine_Deprecated("DirRel_Drivers", Utils_Files.expandRelDir(PE_Sts.RelDestEvntDirectory.toString(), PE_Sts.RelDestDrivDirectory.toString(), false));
        MP.addAppDefine("DirRel_EventToBinary", PE_Sts.RelDestBinrDirectory.toString());
        MP.addAppDefine("DirRel_Binary", Utils_Files.expandRelDir(PE_Sts.RelDestEvntDirectory.toString(), PE_Sts.RelDestBinrDirectory.toString(), false));
        MP.addAppDefine("DirRel_Docs", PE_Sts.RelDestDocuDirectory.toString());
        ///
        if (PE_Sts.RelDestDrivDirectory.toString().startsWith("..\\"))
            MP.addAppDefine_Deprecated("DirRel_DriverToEvents","");
        else
            MP.addAppDefine_Deprecated("DirRel_DriverToEvents", Utils_Files.relDirFromSubDir(new StringBuffer().append(PE_Sts.RelDestDrivDirectory)));
        ///
        MP.addAppDefine("DirRel_BinaryToEvents", Utils_Files.relDirFromSubDirEx(new StringBuffer().append(PE_Sts.DestEvntDirectory), new StringBuffer().append(PE_Sts.RelDestBinrDirectory)));        
        //       
        if(PE_Sts.Project != null)
            if(((TProjectWithPEAPI)PE_Sts.Project).clientProject != null)
              {
                MP.addAppDefine("DirRel_ProjectSettings", Utils_Files.skonciLomitkem(UtilsFile.convertToWinPathFormat(PE_Sts.EcliClient_ProjectSettingsDir.toString()).toString())); 
                MP.addAppDefine_Deprecated("DirRel_Sources", ((TProjectWithPEAPI)PE_Sts.Project).clientProject.getEventsDirectory().toString());
                MP.addAppDefine_Deprecated("DirRel_GeneratedCode", UtilsFile.convertToWinPathFormat(PE_Sts.EcliClient_GeneratedCodeDir.toString()).toString());
              } 
        if (isDemoVersion(false, PE_Sts
))
            MP.addAppDefine("PE_DemoVersion", "");
        if (PEDebug.isFSLdebug())
            MP.addAppDefine("PE_DEBUG", "");
        if (PEDebug.isCDEdebug())
            MP.addAppDefine("PE_DEVELOPMENT", "");

        if (PE_Sts.Project != null) {
            OS_Bean = ((TProject) PE_Sts.Project).getOperatingSystem();
            if (OS_Bean != null)
                MP.addAppDefine("OperatingSystemId", OS_Bean.OperatingSystemId.toString());
        }

	// Speed mode names are published only when there is no target CPU, or when its SpeedModeList
	// flag is false. The list holds the names for speedHIGH through speedSLOW inclusive, in enum
	// order.
	if ((PE_Sts.TgtCpu == null) || !(((TCpu) PE_Sts.TgtCpu).SpeedModeList))
 		{
 		SpeedModeNames = new TStringList();
 			for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, 
 					PEtypes.TSpeedModeEx.speedSLOW))
 				SpeedModeNames.add(Cmpnts.CAP_SPEED_MODE_NAME[Speed.ordinal()].toString());
 			
 			
 		{
 			// The list goes in wrapped in a pointer, so addAppStrList can swap the reference; the
 			// local is then read back from val.
 			SYSTEM_PPOINTER speedModeRef = new SYSTEM_PPOINTER(SpeedModeNames); 
 			MP.addAppStrList("SpeedModeNames", speedModeRef);
 			SpeedModeNames = (TStringList)speedModeRef.val;
 		}
                }
    }    

// -----

    public static void deleteTemplate(String TemplName, TStringList Templates
) {
        boolean WasSorted = false;
        // An unknown name leaves the list untouched.
        int Ind = Templates.indexOf(TemplName.toString());
        if (Ind >= 0) {
            // Sorting is switched off around the write so the entry at Ind is changed in place,
            // then the earlier flag is restored.
            WasSorted = Templates.getSorted();
            Templates.setSorted(false);
            Templates.put(Ind, ""); // the entry is cleared, not removed
            Templates.setSorted(WasSorted);
        }
    }    
 
    static void registerCpuFamilyAndComponent(String Family, String CpuBean
) {
        int FInd;
        TStringList Cpus;
        Cpus = null;
        // A bean without a family is not registered; the console note is skipped for the
        // TestRegisters bean.
        if (Family.length() == 0) {
            if (!"TestRegisters".contentEquals(CpuBean))
                Utils_Console.logConsole_Internal(new StringBuffer("CPU(DB) component does not define any family: ").append(CpuBean).toString());
            return;
        }

        FInd = CpuFamiliesList.indexOf(Family.toString());
        // A new family gets its own sorted, duplicate-refusing bean list. It also gets a variant
        // entry in PrphInitCompAllVariants, unless that name exists, e.g. X becomes "X=for X
        // family".
        if (FInd < 0) {
            Cpus = new TStringList();
            Cpus.setSorted(true);
            Cpus.duplicates = Classes.TDuplicates.dupError;
            CpuFamiliesList.addObject(Family.toString(), Cpus);            
            if (CompVariants.PrphInitCompAllVariants.findName(Family.toString()) < 0)
            	CompVariants.PrphInitCompAllVariants.add(new StringBuffer().append(Family).append("=for ").append(Family).append(" family").toString());
        } 
        else Cpus = (TStringList) CpuFamiliesList.getObject(FInd);
        // The indexOf check keeps the dupError setting from ever firing here, and an empty bean
        // name registers only the family.
        if (CpuBean.length() != 0)
            if (Cpus.indexOf(CpuBean.toString()) < 0)
                Cpus.add(CpuBean.toString());
    }    
 
    static TSavedCpuDescr loadCpuBeanInfo(String BeanName, TPE_Sts PE_Sts
) {
        TSavedCpuDescr Result = null;
        TStringList StrList = null;
        TStringsStorage Strg = null;
        StringBuffer F_Name = new StringBuffer();
        int F_Age = 0;
        Result = null;
        try {
            // A null list means there is no cache file, and the method returns null.
            StrList = loadAllUsersConfigFile(new StringBuffer(reldirCPUCACHE).append(BeanName).append(".nfo").toString());
            if (StrList != null) {
                Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmREAD);
                try {
                    // StrList is cleared only after setStrings returns; if setStrings throws, the
                    // finally block still destroys the list.
                    Strg.setStrings(StrList, true); StrList = null; // the storage now owns the list
                    if (Strg.loadCorrectSection("CpuInfoCache")) //-[CpuInfoCache]-- Header ----------
                        if (Strg.loadInteger("FileVersion", 1000000L) == 5L) {
                            // the cache is valid only while every listed file keeps its recorded age
                            while (true) {
                                // Relies on the storage handing out successive File and Age
                                // entries in written order. The loop stops at an empty name,
                                // meaning all entries were checked, or at the first age mismatch,
                                // which leaves the name non-empty.
                                F_Name.setLength(0);
                                F_Name.append(Strg.loadString("File",""));
                                if (F_Name.length() == 0)
                                    break;
                                F_Age = Strg.loadInt32("Age", 0);
                                if (F_Age != Idea2Text.sysfile_Age(PE_Sts, F_Name.toString()))
                                    break;
                            }
                            // The NFO section is read only when no listed file changed; otherwise
                            // the result stays null and the caller must rebuild.
                            if (F_Name.length() == 0) {
                                Strg.loadCorrectSection("NFO");
                                Result = new TSavedCpuDescr(PE_Sts);
                                Result.BeanStatusRelease = true;
                                Result.loadState(Strg);
                                // A loaded bean is registered under its family, which fills
                                // CpuFamiliesList from the cache.
                                registerCpuFamilyAndComponent(Result.Family.toString(), BeanName.toString());
                            }
                        }
                } 
                finally {
                    Strg.Destroy();
                    if (StrList != null)
                        StrList.Destroy();
                }
            }
        } catch (Exception _e_) {
            // Any failure while reading is treated as a cache miss; the stack trace is printed
            // only in FSL debug mode.
            if (PEDebug.isFSLdebug())
                _e_.printStackTrace();
            Result = null;
        }
        return Result;
    }

    static void saveCpuBeanInfo(TSavedCompDescr Descr, String SaveSysDir, String BeanName, String RelPath
) {
        TStringList CmpStrList = null;
        TStringList StrgStrList = null;
        TStringsStorage Strg = null;
        if (Descr != null)
            if (SysUtils.ForceDirectories(new StringBuffer().append(SaveSysDir).append(reldirCPUCACHE).toString())) {
                Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
                try {
                    Strg.saveSection("CpuInfoCache", false); //-[CpuInfoCache]-- Header ----------
                    // The version written here must match the value loadCpuBeanInfo accepts.
                    Strg.saveInteger("FileVersion", 5L);
                    // Four File/Age pairs follow: RelPath, then the CPU database files named from
                    // CPUDB_FileName, e.g. abc gives CPUs\abc.dat, CPUs\abc.ini and
                    // CPUs\abc_cloned.xml. Descr must be a TSavedCpuDescr for these casts.
                    Strg.saveString("File", RelPath.toString());
                    Strg.saveInteger("Age", Idea2Text.sysfile_Age(null, RelPath.toString()));
                    Strg.saveString("File",new StringBuffer("CPUs\\").append(((TSavedCpuDescr) Descr).CPUDB_FileName).append(".dat").toString());
                    Strg.saveInteger("Age", Idea2Text.sysfile_Age(null,new StringBuffer("CPUs\\").append(((TSavedCpuDescr) Descr).CPUDB_FileName).append(".dat").toString()));  
                    Strg.saveString("File",new StringBuffer("CPUs\\").append(((TSavedCpuDescr) Descr).CPUDB_FileName).append(".ini").toString());                            
                    Strg.saveInteger("Age", Idea2Text.sysfile_Age(null,new StringBuffer("CPUs\\").append(((TSavedCpuDescr) Descr).CPUDB_FileName).append(".ini").toString()));
                    Strg.saveString("File",new StringBuffer("CPUs\\").append(((TSavedCpuDescr) Descr).CPUDB_FileName).append("_cloned.xml").toString());                            
                    Strg.saveInteger("Age", Idea2Text.sysfile_Age(null,new StringBuffer("CPUs\\").append(((TSavedCpuDescr) Descr).CPUDB_FileName).append("_cloned.xml").toString()));

                    Strg.saveSection("NFO", true);
                    Descr.saveState(Strg);
                    // The _end_ section closes the data after the NFO section.
                    Strg.saveSection("_end_", true);
                    StrgStrList = Strg.getData();
                    // the file is rewritten only when its content differs
                    CmpStrList = loadAllUsersConfigFile(new StringBuffer(reldirCPUCACHE).append(BeanName).append(".nfo").toString());
                    if (CmpStrList != null) {
                        try {
                            // An existing cache with identical lines is not rewritten; the return
                            // still runs both finally blocks.
                            if (Utils_StrList.compareStringLists(StrgStrList, CmpStrList))
                                return;
                        }
                        finally {
                            CmpStrList.Destroy();
                        }
                    }
                    // The cache file is written under SaveSysDir, while the comparison above read
                    // it through loadAllUsersConfigFile.
                    Idea2Text.saveToFileEnh(null, StrgStrList, new StringBuffer().append(SaveSysDir).append(reldirCPUCACHE).append(BeanName).append(".nfo").toString(), true, false);
                } finally {
                    Strg.Destroy();
                }
            }
    }

// ------------------------------------------------------------------------------------
}
