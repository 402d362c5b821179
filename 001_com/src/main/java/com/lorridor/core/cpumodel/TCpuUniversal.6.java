package com.lorridor.core.cpumodel;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.HashPExMap;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PDOUBLE;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;
import mhc.runtime.pas.SYSTEM_PSINGLE;

/**
 * CPU model whose variants come from an INI/DAT pair in the data directory, plus an optional
 * "_cloned.xml". Per-variant data is kept by variant name, and one variant at a time is copied
 * into the model fields.
 */
public class TCpuUniversal extends TCpuModel {

  /**
   * Variant name to TCpuVariantInfo; cleared and refilled by each loadCpuDB.
   */
  HashPExMap                                FCpuVariantsInfo;

  /**
   * Returns the device table for the size after the first '-' in head, e.g. "CPU-16" or
   * "CPU-16combined" give CPU_DEVICES_16. With no '-' or nothing after it, or an unknown size, the
   * result is 32 zero bytes.
   */
  public byte[] getSize(StringBuffer head) {
    byte[] getSizeRet = new byte[32];
    java.lang.System.arraycopy(new byte[32], 0, getSizeRet, 0, 32);
    StringBuffer siz = new StringBuffer();
    short i,
            len;
    i = 1;
    len = (short) head.length();
    // Indices are 1-based; i stops on the '-' or at len + 1.
    while ((i <= len) && head.charAt((i - 1)) != '-') {
      i = (short) (i + 1);
    }
    i = (short) (i + 1);
    if (i > len) {
      return getSizeRet;
    }
    siz.setLength(0);
    siz.append(SYSTEM.Copy(new StringBuffer().append(head), i, 1024));
    if ("8".contentEquals(siz)) {
      java.lang.System.arraycopy(Devices.CPU_DEVICES_8, 0, getSizeRet, 0, 32);
    } else if ("16".contentEquals(siz) || "16combined".contentEquals(siz)) {
      java.lang.System.arraycopy(Devices.CPU_DEVICES_16, 0, getSizeRet, 0, 32);
    } else if ("24".contentEquals(siz)) {
      java.lang.System.arraycopy(Devices.CPU_DEVICES_24, 0, getSizeRet, 0, 32);
    } else if ("32".contentEquals(siz)) {
      java.lang.System.arraycopy(Devices.CPU_DEVICES_32, 0, getSizeRet, 0, 32);
    } else if ("48".contentEquals(siz)) {
      java.lang.System.arraycopy(Devices.CPU_DEVICES_48, 0, getSizeRet, 0, 32);
    } else if ("64".contentEquals(siz)) {
      java.lang.System.arraycopy(Devices.CPU_DEVICES_64, 0, getSizeRet, 0, 32);
    } else if ("4".contentEquals(siz)) {
      java.lang.System.arraycopy(Devices.CPU_DEVICES_4, 0, getSizeRet, 0, 32);
    } else if ("special".contentEquals(siz)) {
      java.lang.System.arraycopy(Devices.CPU_DEVICES_1, 0, getSizeRet, 0, 32);
    } else {
      // invalid size in header
      DelphiSystem.Assert(false, new StringBuffer().append("Invalid size ").append(head).toString());
    }
    return getSizeRet;
  }

  /**
   * Case-sensitive prefix test: true when head starts with group, e.g. "CPU-16" with "CPU". An
   * empty group always matches; a group longer than head never does.
   */
  public boolean testGroup(String head, String group) {
    boolean testGroupRet = false;
    short i;
    testGroupRet = false;
    short lg = (short) group.length();
    if (lg > head.length()) {
      return testGroupRet;
    }
    for (i = 1; i <= lg; i++) {
      if (head.charAt(i - 1) != group.charAt(i - 1)) {
        return testGroupRet;
      }
    }
    testGroupRet = true;
    return testGroupRet;
  }

  public void loadCpuDB(String cpuDatabaseFileName, boolean loadHeaderOnly) {
    TReadList g = null; 
    TStringList INI = null;
    TStringList CloneXmlStrList = null;
    TXMLDOC_Storage CloneXmlStrg = null;
    int i = 0,
        tmpw = 0;
    StringBuffer curVariant = new StringBuffer();
    StringBuffer tmpStr = new StringBuffer();
    
    boolean                 firstLoaded = false;
    TCpuVariantInfo         CpuVarInfo = null;
    final String            DebugSuffix = "PEdebugOnly_"; // prefix for variants which are loaded only in FSL debug mode
    
    INI = Idea2Text.loadSysFileToStringList(null, new StringBuffer().append(FDataDirectory).append(cpuDatabaseFileName).append(".ini").toString());
    g = new TReadList(null, new StringBuffer().append(FDataDirectory).append(cpuDatabaseFileName).append(".dat"), new StringBuffer().append(cpuDatabaseFileName));
    TLinePos Line = new TLinePos();
    try {
      // In header-only mode a missing or unreadable database is only logged and the model stays
      // uninitialised; otherwise it is an error.
      if (INI == null || g == null || !g.check()) {
        if (loadHeaderOnly) {
          Utils_Console.logConsole_CDE(new StringBuffer().append("Cannot load CPU database file: ").append(FDataDirectory).append(cpuDatabaseFileName).append(".*").toString());
          return;
        } else {
          throw ExceptionDelphi.Create(new StringBuffer().append("cannot open CPU DB: ").append(cpuDatabaseFileName).toString());
        }

      }
      tmpw = Utils_StrList.loadInt32(INI, Line, "", 0);
      if (tmpw < 1) {
        throw ExceptionDelphi.Create("Cannot init CPU model - no CPU variants found");
      }
      if (FVariants == null) {
        FVariants = new TStringList();
      } else {
        FVariants.clear();
      }
      firstLoaded = false;      
      // INI
      for (i = tmpw; i >= 1; i--) {
        curVariant.setLength(0);
        curVariant.append(Utils_StrList.loadString(INI, Line, "", ""));
        if (curVariant.toString().startsWith(DebugSuffix)) {
          if (!PEDebug.isFSLdebug()) {
            // Standard user - need to load (and ignore) data
            Utils_StrList.loadReal(INI, Line, "", 0);
            Utils_StrList.loadReal(INI, Line, "", 0);
            // repeat loop with next variant
            continue;
          }
          String strippedName = Utils_Text.stringReplaceFirst(curVariant.toString(), DebugSuffix, "");
          curVariant.setLength(0);
          curVariant.append(strippedName);
        }
      
        FVariants.add(curVariant.toString());
        // The first non-filtered variant becomes the current CPU type and supplies the actual
        // clock values; later variants' clocks are discarded.
        if (!firstLoaded) {
          CPUType.setLength(0);
          CPUType.append(curVariant);
          FActualClock = Utils_StrList.loadReal(INI, Line, "", 0);
          FActualClockLow = Utils_StrList.loadReal(INI, Line, "", 0);
          firstLoaded = true;
        } else {
          Utils_StrList.loadReal(INI, Line, "", 0);
          Utils_StrList.loadReal(INI, Line, "", 0);
        }
      }

      if (!firstLoaded) {
        throw ExceptionDelphi.Create("Cannot load CPU model - CPU variant");
      }
      // DAT
      g.rdHeader(tmpStr, true);
      if (tmpStr.toString().startsWith("Version_")) {
        // Version header; newest supported file version is 24
        if (SysUtils.StrToIntDef(SYSTEM.Copy(new StringBuffer().append(tmpStr), 9, tmpStr.length()).toString(), Integer.MAX_VALUE) > 24) {
          // Version not supported yet
          throw ExceptionDelphi.Create("Cannot load CPU model - file version not supported yet");
        }
        // Version supported
        g.rdHeader(tmpStr, true);
      }
      // Only one version header is allowed; a second one directly after it is rejected.
      if (tmpStr.toString().startsWith("Version_")) {
        throw ExceptionDelphi.Create("Cannot load CPU model - file version not supported yet");
      }
      if (!"CPU".contentEquals(tmpStr)) {
        throw ExceptionDelphi.Create("Cannot load CPU model - invalid first header");
      }
      SYSTEM_PLONGINT wordCountRef = new SYSTEM_PLONGINT(i);
      g.rdWord2I(wordCountRef);
      i = wordCountRef.val;
      // The DAT count includes debug-only variants, as does the INI count, so both must match
      // before any variant is filtered.
      if (tmpw != i) {
        throw ExceptionDelphi.Create("Cannot load CPU model - DAT and INI different");
      }
      if (FCpuVariantsInfo != null) {
        FCpuVariantsInfo.clear();
      } else {
        FCpuVariantsInfo = HashPExMap.create(true);
      }
      firstLoaded = false;
      for (i = 0; i <= tmpw - 1; i++) {
        g.rdStr(curVariant);
        
        // The variant record is always read, even for a debug variant that will be dropped,
        // because the DAT reader is sequential and the next name follows this record.
        CpuVarInfo = loadCpuVariantInfo(g);
        if ((curVariant.toString()).startsWith(DebugSuffix)) {
          if (PEDebug.isFSLdebug()) {
            String strippedVariant = Utils_Text.stringReplaceFirst(curVariant.toString(), DebugSuffix, "");
            curVariant.setLength(0);
            curVariant.append(strippedVariant);
          } else {
            // Standard user - data was read only to skip it
            SysUtils.DestroyNotNil(CpuVarInfo);
            CpuVarInfo = null;
          }
        }
        
        if (CpuVarInfo != null) {
          // valid data to add
          FCpuVariantsInfo.addObject(curVariant.toString(), CpuVarInfo);
          // CPUType holds the first INI variant not filtered out. It can only be selected after it
          // is added, since selectCpuVariantInfo looks it up in FCpuVariantsInfo.
          if ((!firstLoaded) && (new String(curVariant).contentEquals(CPUType))) {
            // selecting the actual variant also loads its CPU specific settings
            firstLoaded = selectCpuVariantInfo(CPUType.toString());
          }          

        }

      }
      // Fails when the INI's first usable variant is missing from the DAT or could not be
      // selected.
      if (!firstLoaded) {
        throw ExceptionDelphi.Create("Cannot init CPU model - basic characteristics");
      }
      // Header-only loading stops after the variant table; init reads the rest of the DAT and INI
      // from the current positions.
      if (!loadHeaderOnly) {
        g.rdLn();
        if (!init(INI, Line, g)) {
          throw ExceptionDelphi.Create("Cannot init CPU model - loading data");
        }
      }
    } finally {            
      if (INI != null) {
        INI.Destroy();
      }
      if (g != null) {
        g.Destroy();
      }
      Line.Destroy();
    }

    // INI & DAT  both successfully closed

    if (!disableClones) {
      CloneXmlStrList = Idea2Text.loadSysFileToStringList(null, new StringBuffer().append(FDataDirectory).append(cpuDatabaseFileName).append("_cloned.xml").toString());
    }
    if (CloneXmlStrList != null) {
      CloneXmlStrg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmREAD);

      tmpStr.setLength(0);
      tmpStr.append(CloneXmlStrg.setData(CloneXmlStrList.getTextStr().toString()));
      SysUtils.DestroyNotNil(CloneXmlStrList);
      CloneXmlStrList = null;
      // setData returns an error text; an empty result means the XML parsed and the clones can be
      // loaded.
      if (tmpStr.length() != 0) {
        Utils_Console.logConsole_Internal(new StringBuffer().append("FAILED to load ").append(cpuDatabaseFileName).append("_cloned.xml: ").append(tmpStr).toString());
      } else {
        loadClone(CloneXmlStrg);
      }
      CloneXmlStrg.Destroy();
    }
    // cloned XML strgs may or may not be loaded - in any case, both file are successfully closed
    if (!loadHeaderOnly) {
      IsCPUmodelInited = true;
    }
  }

  /**
   * Always returns true. Builds a sorted "name=register" list from the specials and, for roles
   * with the PE_SPEC_ prefix, a "role=name" entry too. Example: role "PE_SPEC_PACKAGE" with name
   * "LQFP64" adds "PACKAGE=LQFP64" and sets PackageName.
   */
  public boolean loadVariantSpecRegs(TReadList g) {
    boolean loadVariantSpecRegsRet = false;
    int SpecNum = 0;
    int Ind = 0;
    TSpecialArray Spec = null;
    final String SpecMetaPrefix = "PE_SPEC_";
    loadVariantSpecRegsRet = true;
    SYSTEM_PPOINTER specRef = new SYSTEM_PPOINTER(Spec);
    SpecNum = tryLoadSpecials(g, specRef);
    Spec = (TSpecialArray) specRef.getValUnchecked();
    // Cleared first so it stays empty when no CW_MCU_NAME role is present; PackageName is not
    // cleared.
    MasterToolMcuName.setLength(0);
    if (SpecNum > 0) {
      if (FCPU_variant_SpecRegList == null) {
        FCPU_variant_SpecRegList = new TStringList(2);
        FCPU_variant_SpecRegList.setSorted(true);
      } else {
        FCPU_variant_SpecRegList.clear();
      }
      // Specials are stored 1-based, at 1..SpecNum.
      for (Ind = 1; Ind <= SpecNum; Ind++) {
        // valid item
        if (!SysUtils.SameText(Spec.a[Ind].SpecName.toString(), Spec.a[Ind].Role.toString()) && (Spec.a[Ind].Role.toString()).startsWith(SpecMetaPrefix)) {
          // Position 1 + 8 skips the 8-character "PE_SPEC_" prefix of the role.
          FCPU_variant_SpecRegList.add(new StringBuffer().append(SYSTEM.Copy(new StringBuffer().append(Spec.a[Ind].Role), 1 + SpecMetaPrefix.length(), 1024)).append('=').append(Spec.a[Ind].SpecName).toString());
          if (new String(Spec.a[Ind].Role).contentEquals(new StringBuffer().append(SpecMetaPrefix).append("CW_MCU_NAME").toString())) {
            // master tool MCU name found
            MasterToolMcuName.setLength(0);
            MasterToolMcuName.append(Spec.a[Ind].SpecName);
          }
          if (new String(Spec.a[Ind].Role).contentEquals(new StringBuffer().append(SpecMetaPrefix).append("PACKAGE").toString())) {
            // package name found
            PackageName.setLength(0);
            PackageName.append(Spec.a[Ind].SpecName);
          }
        }
        // Remove PE_SPEC_ prefix
        if (Spec.a[Ind].SpecName.toString().startsWith(SpecMetaPrefix)) {
          SYSTEM.Delete(Spec.a[Ind].SpecName, 1, SpecMetaPrefix.length());
        }
        FCPU_variant_SpecRegList.add(new StringBuffer().append(Spec.a[Ind].SpecName).append('=').append(String.valueOf(Spec.a[Ind].SpecRegister)).toString());
      }
    } else {
      SysUtils.DestroyNotNil(FCPU_variant_SpecRegList);
      FCPU_variant_SpecRegList = null;
    }
    // The array is released only after its names were copied into the list as strings.
    if (Spec != null) {
      Spec.Destroy();
      Spec = null;
    }
    return loadVariantSpecRegsRet;
  }

  public TCpuVariantInfo loadCpuVariantInfo(TReadList g) {
    TCpuVariantInfo loadCpuVariantInfoRet = null;
    StringBuffer tmpStr = new StringBuffer();
    TSavedCpuDescr CpuDescr = null; 
    int Ind = 0;
    g.rdName(tmpStr);
    // Family, Producer and DB version are shared by all variants; a mismatch is only logged and
    // the last read value wins, even for variants later dropped.
    if (Family.length() != 0 && !new String(Family).contentEquals(tmpStr)) {
      Utils_Console.logConsole_Internal(new StringBuffer().append("ERROR in ").append(getCpuDatabaseName()).append(": Family must be same for all CPU variants!").toString());
    }
    Family.setLength(0);
    Family.append(tmpStr);
    // The sub-family is optional in the file. A mismatch is reported only when the saved CPU
    // description for this component has a different internal sub-family name.
    if (g.isNextOptionalInfo("subFamily")) {
      g.rdName(tmpStr);
      if (FSubFamily.length() != 0 && !new String(FSubFamily).contentEquals(tmpStr)) {
        Ind = Config.CpuBeanList.indexOf(getCompType());
        if (Ind >= 0) {
          CpuDescr = (TSavedCpuDescr) Config.CpuBeanList.getObject(Ind);
        } else {
          CpuDescr = null;
        }        
        if (CpuDescr != null && (!new String(CpuDescr.SubFamilyInternalName).contentEquals(tmpStr))) {
          Utils_Console.logConsole_Internal(new StringBuffer().append("ERROR in ").append(getCpuDatabaseName()).append(": Sub-family must be same for all CPU variants (\"").append(FSubFamily).append("\" <> \"").append(tmpStr).append("\")!").toString());
        }
      }

      FSubFamily.setLength(0);
      FSubFamily.append(tmpStr);
    }
    g.rdName(tmpStr);
    if (Producer.length() != 0 && !new String(Producer).contentEquals(tmpStr)) {
      Utils_Console.logConsole_Internal(new StringBuffer().append("ERROR in ").append(getCpuDatabaseName()).append(": Producer must be same for all CPU variants!").toString());
    }
    Producer.setLength(0);
    Producer.append(tmpStr);
    // Fields are read in the exact DAT layout order; reordering any read shifts all that follow.
    // The caller owns the returned object.
    loadCpuVariantInfoRet = new TCpuVariantInfo();
    loadCpuVariantInfoRet.fcviIntMemSizes.RAM = g.rdComp64();
    loadCpuVariantInfoRet.fcviIntMemSizes.ROM = g.rdComp64();
    loadCpuVariantInfoRet.fcviIntMemSizes.OTP = g.rdComp64();
    loadCpuVariantInfoRet.fcviIntMemSizes.EPROM = g.rdComp64();
    loadCpuVariantInfoRet.fcviIntMemSizes.FLASH = g.rdComp64();
    SYSTEM_PDOUBLE minClockRef = new SYSTEM_PDOUBLE(loadCpuVariantInfoRet.fcviMinClock);
    g.rdDbl(minClockRef);
    loadCpuVariantInfoRet.fcviMinClock = minClockRef.val;
    SYSTEM_PDOUBLE maxClockRef = new SYSTEM_PDOUBLE(loadCpuVariantInfoRet.fcviMaxClock);
    g.rdDbl(maxClockRef);
    loadCpuVariantInfoRet.fcviMaxClock = maxClockRef.val;
    SYSTEM_PDOUBLE minClockLowRef = new SYSTEM_PDOUBLE(loadCpuVariantInfoRet.fcviMinClockLow);
    g.rdDbl(minClockLowRef);
    loadCpuVariantInfoRet.fcviMinClockLow = minClockLowRef.val;
    SYSTEM_PDOUBLE maxClockLowRef = new SYSTEM_PDOUBLE(loadCpuVariantInfoRet.fcviMaxClockLow);
    g.rdDbl(maxClockLowRef);
    loadCpuVariantInfoRet.fcviMaxClockLow = maxClockLowRef.val;
    SYSTEM_PDOUBLE maxOutputClockRef = new SYSTEM_PDOUBLE(loadCpuVariantInfoRet.fcviMaxOutputClock);
    g.rdDbl(maxOutputClockRef);
    loadCpuVariantInfoRet.fcviMaxOutputClock = maxOutputClockRef.val;
    // multiplier/divider data is stored only if there is an output clock
    if (loadCpuVariantInfoRet.fcviMaxOutputClock != 0) {
      SYSTEM_PLONGINT multWidthRef = new SYSTEM_PLONGINT(loadCpuVariantInfoRet.fcviMultWidth);
      g.rdWord2I(multWidthRef);
      loadCpuVariantInfoRet.fcviMultWidth = multWidthRef.val;
      loadCpuVariantInfoRet.fMultVal = g.rdCard2I64();
      SYSTEM_PLONGINT divWidthRef = new SYSTEM_PLONGINT(loadCpuVariantInfoRet.fcviDivWidth);
      g.rdWord2I(divWidthRef);
      loadCpuVariantInfoRet.fcviDivWidth = divWidthRef.val;
      loadCpuVariantInfoRet.fDivVal = g.rdCard2I64();
    }
    SYSTEM_PLONGINT tStoreMinRef = new SYSTEM_PLONGINT(loadCpuVariantInfoRet.fcviTStoreMin);
    g.rdInt(tStoreMinRef);
    loadCpuVariantInfoRet.fcviTStoreMin = tStoreMinRef.val;
    SYSTEM_PLONGINT tStoreMaxRef = new SYSTEM_PLONGINT(loadCpuVariantInfoRet.fcviTStoreMax);
    g.rdInt(tStoreMaxRef);
    loadCpuVariantInfoRet.fcviTStoreMax = tStoreMaxRef.val;
    SYSTEM_PLONGINT tWorkMinRef = new SYSTEM_PLONGINT(loadCpuVariantInfoRet.fcviTWorkMin);
    g.rdInt(tWorkMinRef);
    loadCpuVariantInfoRet.fcviTWorkMin = tWorkMinRef.val;
    SYSTEM_PLONGINT tWorkMaxRef = new SYSTEM_PLONGINT(loadCpuVariantInfoRet.fcviTWorkMax);
    g.rdInt(tWorkMaxRef);
    loadCpuVariantInfoRet.fcviTWorkMax = tWorkMaxRef.val;
    SYSTEM_PSINGLE powMinRef = new SYSTEM_PSINGLE(loadCpuVariantInfoRet.fcviPowMin);
    g.rdSingle(powMinRef);
    loadCpuVariantInfoRet.fcviPowMin = powMinRef.val;
    SYSTEM_PSINGLE powMaxRef = new SYSTEM_PSINGLE(loadCpuVariantInfoRet.fcviPowMax);
    g.rdSingle(powMaxRef);
    loadCpuVariantInfoRet.fcviPowMax = powMaxRef.val;
    g.rdName(tmpStr);
    if (FDBVersion.length() != 0 && !new String(FDBVersion).contentEquals(tmpStr)) {
      Utils_Console.logConsole_Internal("ERROR: DB version must be same for all CPU variants!");
    }
    FDBVersion.setLength(0);
    FDBVersion.append(tmpStr);
    SYSTEM_PPOINTER specArrRef = new SYSTEM_PPOINTER(loadCpuVariantInfoRet.fcviSpecArr);
    tryLoadSpecials(g, specArrRef);
    loadCpuVariantInfoRet.fcviSpecArr = (TSpecialArray) specArrRef.val;
    readCPULookup(g, loadCpuVariantInfoRet.fcviCpuLookup);
    return loadCpuVariantInfoRet;
  }

  /**
   * Copies the named variant's stored data into the model fields and makes it the current CPU
   * type. An unknown name returns false and changes nothing.
   */
  public boolean selectCpuVariantInfo(String VariantName) {
    boolean selectCpuVariantInfoRet = false;
    int SpecNum = 0;
    int Ind = 0;
    StringBuffer CurSpecName = new StringBuffer();
    StringBuffer CurSpecRole = new StringBuffer();
    selectCpuVariantInfoRet = false;
    TCpuVariantInfo CVI = (TCpuVariantInfo) FCpuVariantsInfo.findObject(VariantName.toString());
    if (CVI == null) {
      return selectCpuVariantInfoRet;
    }
    FIntMemSizes._copy(CVI.fcviIntMemSizes);
    minClock = CVI.fcviMinClock;
    maxClock = CVI.fcviMaxClock;
    minClockLow = CVI.fcviMinClockLow;
    maxClockLow = CVI.fcviMaxClockLow;
    FMaxOutputClock = CVI.fcviMaxOutputClock;
    FMultWidth = CVI.fcviMultWidth;
    FMultVal = CVI.fMultVal;
    FDivWidth = CVI.fcviDivWidth;
    FDivVal = CVI.fDivVal;
    FTStoreMin = CVI.fcviTStoreMin;
    FTStoreMax = CVI.fcviTStoreMax;
    FTWorkMin = CVI.fcviTWorkMin;
    FTWorkMax = CVI.fcviTWorkMax;
    FPowMin = CVI.fcviPowMin;
    FPowMax = CVI.fcviPowMax;
    CPUPackage._copy(CVI.fcviCpuLookup);
    MasterToolMcuName.setLength(0);
    if (CVI.fcviSpecArr != null) {
      // valid array
      SpecNum = CVI.fcviSpecArr.len() - 1;
      if (SpecNum > 0) {
        // valid items
        if (FCPU_variant_SpecRegList == null) {
          FCPU_variant_SpecRegList = new TStringList(2);
          FCPU_variant_SpecRegList.setSorted(true);
        } else {
          FCPU_variant_SpecRegList.clear();
        }
        for (Ind = 1; Ind <= SpecNum; Ind++) {
          // valid item
          CurSpecName.setLength(0);        
          CurSpecName.append(CVI.fcviSpecArr.a[Ind].SpecName);
          CurSpecRole.setLength(0);
          CurSpecRole.append(CVI.fcviSpecArr.a[Ind].Role);
          
          // Builds the same list as loadVariantSpecRegs; both must stay in step.
          if (!SysUtils.SameText(CurSpecName.toString(), CurSpecRole.toString()) && (CurSpecRole.toString()).startsWith("PE_SPEC_")) {
            FCPU_variant_SpecRegList.add(new StringBuffer().append(SYSTEM.Copy(new StringBuffer().append(CurSpecRole), 1 + "PE_SPEC_".length(), 1024)).append('=').append(CurSpecName).toString());
            if (new String(CurSpecRole).contentEquals(new StringBuffer().append("PE_SPEC_").append("CW_MCU_NAME").toString())) {
              // master tool MCU name found
              MasterToolMcuName.setLength(0);
              MasterToolMcuName.append(CurSpecName);
            }
            if (new String(CurSpecRole).contentEquals(new StringBuffer().append("PE_SPEC_").append("PACKAGE").toString())) {
              // package name found
              PackageName.setLength(0);
              PackageName.append(CurSpecName);
            }
          }
          // Remove PE_SPEC_ prefix
          if (CurSpecName.toString().startsWith("PE_SPEC_")) {
            SYSTEM.Delete(CurSpecName, 1, "PE_SPEC_".length());
          }
          
          FCPU_variant_SpecRegList.add(new StringBuffer().append(CurSpecName).append('=').append(String.valueOf(CVI.fcviSpecArr.a[Ind].SpecRegister)).toString());
        }
      } else {
        SysUtils.DestroyNotNil(FCPU_variant_SpecRegList);
        FCPU_variant_SpecRegList = null;
      }
    } else {
      SysUtils.DestroyNotNil(FCPU_variant_SpecRegList);
      FCPU_variant_SpecRegList = null;
    }
    // CPUType changes only after all fields were copied.
    CPUType.setLength(0);
    CPUType.append(VariantName);
    selectCpuVariantInfoRet = true;
    return selectCpuVariantInfoRet;
  }

}
