/*
 * Builds, for each installed CPU component, a text database that lists which peripheral components
 * can use each of that CPU's peripherals, by scanning component driver files for ready directives.
 * updateCpuDevBeanDB quiets the project, sets FCreateCpuDevBeanDB and calls updateAllInfo.
 * updateAllInfo fills the component and CPU lists, creates CPU models to snapshot their
 * peripherals, then runs updateBeanInfos and saveCpuDevBeanDBs. updateBeanInfos walks each
 * component's drivers through updateBeanDrivers and updateDriverInfo, whose directive handlers
 * write into the shared FCpuDevCompDB, and then resolves interface-based readiness in
 * processBeanReadyInterfaces. updateAllInfo must fill these lists before any driver is parsed.
 */
package com.lorridor.core.application;

import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.cpu.CDB;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.items.InhrItms;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCompDescr;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.pe.TSavedTemplDescr;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.TProject;
import com.lorridor.core.project.TProjectWithLicenses;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TBooleanDArray;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.Masks;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Holds the state for one database build. The lists are filled in a fixed order: component and CPU
 * lists first, then CPU snapshots, then driver directives, then interface resolution, and the
 * files are written last. Most lists are created by the three-argument constructor or by
 * updateAllInfo, and Destroy frees them.
 */
public class TGatheredCpuDevCompInfo extends TObject {

  /**
   * Root directory that the .cdb files are written under. saveCpuDevBeanFile appends
   * "CPUs\<cpu>\<cpu>.cdb" to it and compares it with Config.AllUsersConfigDirectory and
   * Config.SystemDirectory to decide whether a copy in the all-users folder must be removed.
   */
  public StringBuffer SaveSysDir;
  /**
   * In this class it is read only in the debug branch of updateAllInfo, where it makes each
   * created CPU run setPrgDefines and defineCopServiceReg before its checks.
   */
  public boolean FSaveEvenIfDisabled;
  /**
   * When true, saveCpuDevBeanDBs skips any CPU that has no folder under Config.SystemDirectory +
   * "CPUs\", so files are only refreshed for CPUs already installed there.
   */
  public boolean FSaveCDBForExistingCpuDirsOnly;
  /**
   * Number of peripheral components in BeanListWithFamily, counted by updateAllInfo before the CPU
   * entries are appended. Entries below this index have an empty family value.
   */
  public int TrueBeansCount;
  /**
   * Subdirectories of "Drivers\" as returned by getSubDirs. updateBeanDrivers follows a %include
   * line only when the first path segment of its directory is one of these entries, and it gives
   * each entry its own list of visited drivers.
   */
  public TStringList BeanDriversSubDirs;
  /**
   * Entries of the form "name=family". Peripheral components carry an empty family, while CPU
   * components and clone sources carry their CPU family. updateBeanInfos walks it in order, and
   * getNotClonedCpuComponentsForFamily reads families from it by name.
   */
  public TStringList BeanListWithFamily;
  /**
   * Session state stored by updateAllInfo or updateCpuDevBeanDB. Every file access, error report
   * and project access goes through it, so it must be set before any driver is parsed.
   */
  public TPE_Sts FPE_Sts;
  /**
   * Set by updateCpuDevBeanDB. It turns on directive processing in updateDriverInfo
   * (CheckReadyForCDB), CPU model creation in updateAllInfo and file writing in saveCpuDevBeanDBs,
   * and it stays set after the build.
   */
  public boolean FCreateCpuDevBeanDB;
  /**
   * True when CPU models are created in updateAllInfo: either a database build is running or the
   * caller asked for CPUs. Only then does FCpuDevCompDB receive device lists, and only then are
   * FCpuBeans_TmpList and FCpusInfo4CDB filled.
   */
  public boolean FCreateCpus;
  /**
   * Sorted "cpu=DBversion" entries, one for each CPU key of FCpuDevCompDB. The version is "0" when
   * no CPU model could be created. The CPUDBversion>= filter of readyMASK reads it through
   * findName and getValue.
   */
  public TStringList FCpuBeans_TmpList;
  /**
   * Maps a CPU name to a TCpuInfo4CDC snapshot taken from the CPU model before it was destroyed.
   * It holds the visible, unvisible and pin/interrupt peripheral lists that the directive handlers
   * check names against. A CPU whose model failed to create has no entry here.
   */
  public TStringList FCpusInfo4CDB;
  /**
   * Sorted, with duplicates raising an error. It maps a component name to a TObjectList of
   * TReadyInterfaces, one for each driver of that component that used readyINTERFACE.
   * processBeanReadyInterfaces deletes an entry once that component's CPUs are resolved, and
   * whatever it cannot resolve is left for Destroy.
   */
  public TStringList FBeanReadyInterfaces;
  /**
   * Sorted and unique. It maps an interface name to its TRequiredInterface, which holds the
   * components that implement the interface and, once resolved, ReadyCpus4ReqInt. TReadyInterfaces
   * objects share these instances rather than copying them.
   */
  public TStringList FRequiredInterfaces;
  /**
   * Created by updateBeanInfos only in debug mode during a database build, and freed in its
   * finally block. It collects the CPUs that CPU component drivers declare through readyCPU or
   * readyMASK, so that CPUs no driver claims can be reported.
   */
  public TStringList FReadyCpuInCpuDriver;
  /**
   * Maps a CPU name to a sorted list of device names, and each device maps to a list of
   * "component=mode;" strings. updateAllInfo sorts it once all keys are added, and the directive
   * handlers and processBeanReadyInterfaces add to it. The device key "#~none~#" holds components
   * that are ready on the CPU without a specific peripheral.
   */
  public TStringList FCpuDevCompDB;
  /**
   * Entries of the form "clone=source" whose objects are the clone's TSavedCpuDescr. Clones get no
   * key of their own in FCpuDevCompDB: their data is gathered under the source name and written
   * out under each clone name by saveCpuDevBeanDBs.
   */
  public TStringList FClonedCpuComps;

  /**
   * The _init_called guard makes repeat calls return before SaveSysDir is replaced, so the
   * constructor chain can call _init more than once.
   */
  @Override
  public void _init() {
    if (_init_called) {
      return;
    }
    super._init();
    SaveSysDir = new StringBuffer();
  }


  /**
   * Leaves every list null and allocates only SaveSysDir. _clone uses it and then fills the fields
   * through _copy.
   */
  public TGatheredCpuDevCompInfo() {
    super();
    _init();
  }


  /**
   * SaveSysDir is copied by content, but every list field is copied by reference. Both objects
   * then share the same list instances, so Destroy on either one releases the lists the other
   * still points to.
   */
  public void _copy(TGatheredCpuDevCompInfo _origin) {
    SaveSysDir.setLength(0);
    SaveSysDir.append(_origin.SaveSysDir);
    FSaveEvenIfDisabled = _origin.FSaveEvenIfDisabled;
    FSaveCDBForExistingCpuDirsOnly = _origin.FSaveCDBForExistingCpuDirsOnly;
    TrueBeansCount = _origin.TrueBeansCount;
    BeanDriversSubDirs = _origin.BeanDriversSubDirs;
    BeanListWithFamily = _origin.BeanListWithFamily;
    FPE_Sts = _origin.FPE_Sts;
    FCreateCpuDevBeanDB = _origin.FCreateCpuDevBeanDB;
    FCreateCpus = _origin.FCreateCpus;
    FCpuBeans_TmpList = _origin.FCpuBeans_TmpList;
    FCpusInfo4CDB = _origin.FCpusInfo4CDB;
    FBeanReadyInterfaces = _origin.FBeanReadyInterfaces;
    FRequiredInterfaces = _origin.FRequiredInterfaces;
    FReadyCpuInCpuDriver = _origin.FReadyCpuInCpuDriver;
    FCpuDevCompDB = _origin.FCpuDevCompDB;
    FClonedCpuComps = _origin.FClonedCpuComps;
  }


  /**
   * Returns a new instance that shares all list objects with this one, as described for _copy.
   */
  public Object _clone() {
    TGatheredCpuDevCompInfo dest = new TGatheredCpuDevCompInfo();
    dest._copy(this);
    return dest;
  }


  /**
   * Constructor for the TGatheredCpuDevCompInfo object
   *
   * @param ASaveSysDir                   Sys dir
   * @param ASaveEvenIfDisabled           directs to save data even thought the
   *      component is not enabled
   * @param ASaveCDBForExistingCpuDirsOnly Only for existing dirs, save cpudBB
   *      file
   */
  public TGatheredCpuDevCompInfo(StringBuffer ASaveSysDir, boolean ASaveEvenIfDisabled, boolean ASaveCDBForExistingCpuDirsOnly) {
    super();
    _init();

    // The buffer allocated in _init is refilled here rather than replaced, so SaveSysDir keeps its
    // identity.
    SaveSysDir.setLength(0);
    SaveSysDir.append(ASaveSysDir);
    FSaveEvenIfDisabled = ASaveEvenIfDisabled;
    FSaveCDBForExistingCpuDirsOnly = ASaveCDBForExistingCpuDirsOnly;
    FCreateCpuDevBeanDB = false;
    // FPE_Sts, FCpuBeans_TmpList, FCpusInfo4CDB and FReadyCpuInCpuDriver stay null here.
    // updateAllInfo and updateBeanInfos set them, so the directive handlers must not run before
    // updateAllInfo.
    FCpuDevCompDB = new TStringList(2);
    FClonedCpuComps = new TStringList(2);
    BeanDriversSubDirs = new TStringList();
    BeanListWithFamily = new TStringList();
    // The interface lists are sorted and reject duplicates. Callers therefore look a name up with
    // indexOf and add it only when it is missing, because addObject with an existing name raises
    // instead of adding.
    FBeanReadyInterfaces = new TStringList();
    FBeanReadyInterfaces.setSorted(true);
    FBeanReadyInterfaces.duplicates = Classes.TDuplicates.dupError;
    FRequiredInterfaces = new TStringList();
    FRequiredInterfaces.setSorted(true);
    FRequiredInterfaces.duplicates = Classes.TDuplicates.dupError;

  }


  /**
   * Releases the ready-interface objects nested in FBeanReadyInterfaces before freeing that list
   * itself, and then releases the remaining lists. clearCpuDevBeanDB runs first so the per-CPU
   * device lists are emptied while FCpuDevCompDB still exists.
   */
  public void Destroy() {
    int Ind = 0;
    int LInd = 0;
    TObjectList List = null;

    clearCpuDevBeanDB();
    SysUtils.DestroyNotNil(BeanListWithFamily);
    BeanListWithFamily = null;
    // The loops run from the end of each list. Each object of FBeanReadyInterfaces is a
    // TObjectList of TReadyInterfaces, and those items are destroyed here before
    // freeStringsWithObjects releases the string list and the TObjectLists attached to it.
    if (FBeanReadyInterfaces != null) {
      Ind = FBeanReadyInterfaces.count();
      while (Ind > 0) {
        Ind--;
        List = (TObjectList) FBeanReadyInterfaces.getObject(Ind);
        LInd = List.count();
        while (LInd > 0) {
          LInd--;
          if (List.get(LInd) != null) {
            ((TReadyInterfaces) List.get(LInd)).Destroy();
          }
        }
      }
    }
    {
      // The SYSTEM_PPOINTER wrapper lets freeStringsWithObjects replace the list reference, which
      // emulates a by-reference argument. The field is read back from ListPtr.val so it reflects
      // what the call left there. The same pattern is used for every free of this kind below.
      SYSTEM_PPOINTER ListPtr = new SYSTEM_PPOINTER(FBeanReadyInterfaces);
      Utils_Mem.freeStringsWithObjects(ListPtr);
      FBeanReadyInterfaces = (TStringList) ListPtr.val;
    }
    {
      SYSTEM_PPOINTER ListPtr = new SYSTEM_PPOINTER(FRequiredInterfaces);
      Utils_Mem.freeStringsWithObjects(ListPtr);
      FRequiredInterfaces = (TStringList) ListPtr.val;
    }
    SysUtils.DestroyNotNil(BeanDriversSubDirs);
    BeanDriversSubDirs = null;
    Utils_Mem.clearStringsWithObjects(FCpuBeans_TmpList);
    SysUtils.DestroyNotNil(FCpuBeans_TmpList);
    FCpuBeans_TmpList = null;
    {
      SYSTEM_PPOINTER ListPtr = new SYSTEM_PPOINTER(FCpusInfo4CDB);
      Utils_Mem.freeStringsWithObjects(ListPtr);
      FCpusInfo4CDB = (TStringList) ListPtr.val;
    }
    clearCpuDevBeanDB();

    SysUtils.DestroyNotNil(FCpuDevCompDB);
    FCpuDevCompDB = null;

    SysUtils.DestroyNotNil(FClonedCpuComps);
    FClonedCpuComps = null;

    super.Destroy();
  }


  /**
   * Returns false here, so the loops in updateBeanDrivers and updateBeanInfos that test it run to
   * the end. Being public and non-final, it can be overridden to stop those loops early.
   */
  public boolean wasCanceled() {
    return false;
  }


  /**
   * Empties each CPU's device list, walking from the end, before clearing FCpuDevCompDB itself,
   * then clears the version list and the CPU snapshot list. FCpuDevCompDB must not be null when
   * this is called.
   */
  public void clearCpuDevBeanDB() {
    int Ind = FCpuDevCompDB.count();

    while (Ind > 0) {
      Ind--;
      Utils_Mem.clearStringsWithObjects((TStringList) FCpuDevCompDB.getObject(Ind));
    }
    Utils_Mem.clearStringsWithObjects(FCpuDevCompDB);
    Utils_Mem.clearStringsWithObjects(FCpuBeans_TmpList);
    Utils_Mem.clearStringsWithObjects(FCpusInfo4CDB);
  }


  /**
   * Lists the directories matched by RelPath + "*\." and rewrites each entry in place: any RelPath
   * prefix is stripped and the result is passed through Utils_Files.skonciLomitkem. The caller
   * owns the returned list.
   */
  public TStringList getSubDirs(String RelPath) {
    TStringList Result = null;

    StringBuffer Dir = new StringBuffer();
    {
      // The flag value 16 is passed unchanged to findAllSysFiles. The returned list belongs to
      // this method's caller.
      Result = Idea2Text.findAllSysFiles(FPE_Sts, new StringBuffer().append(RelPath).append("*\\.").toString(), 16);
      // The list is unsorted first so that put can replace entries by index.
      Result.setSorted(false);
      int Ind = Result.count();
      while (Ind > 0) {
        Ind--;
        Dir.setLength(0);
        Dir.append(Result.get(Ind));
        // The prefix test ignores case because entries may come back with or without RelPath. For
        // example, with RelPath "Drivers\" (8 characters) and an entry "Drivers\Sub", Copy from
        // position 9 leaves "Sub".
        if (Dir.toString().toUpperCase().startsWith(RelPath.toString().toUpperCase())) {
          {
            StringBuffer Tail = SYSTEM.Copy(new StringBuffer().append(Dir), RelPath.length() + 1, Dir.length());
            Dir.setLength(0);
            Dir.append(Tail);
          }
        }
        {
          String Normalized = Utils_Files.skonciLomitkem(Dir.toString());
          Dir.setLength(0);
          Dir.append(Normalized);
        }
        Result.put(Ind, Dir.toString());
      }
    }
    return Result;
  }


  /**
   * Writes Content as the .cdb file of CpuComp unless an identical file is already on disk.
   * Content is modified: its first line is overwritten with "[CpuComp]", which lets
   * saveCpuDevBeanDBs reuse one content list for a CPU and for each of its clones.
   */
  public void saveCpuDevBeanFile(String CpuComp, TStringList Content) {
    StringBuffer FileName = new StringBuffer();
    int Line = 0;
    TStringList ContentOnDisk = null;
    boolean FileTheSame = false;

    // The first line is replaced, not inserted, so the line count matches the on-disk copy when
    // the content is otherwise unchanged.
    Content.put(0, new StringBuffer().append("[").append(CpuComp).append(']').toString());
    FileName.setLength(0);
    FileName.append("CPUs\\");
    FileName.append(CpuComp);
    FileName.append('\\');
    FileName.append(CpuComp);
    FileName.append('.').append("cdb");

    // When saving into the system directory rather than the all-users directory, any copy of the
    // same relative file under Config.AllUsersConfigDirectory is deleted before the comparison
    // below reads through loadAllUsersConfigFile.
    if (!SysUtils.SameText(SaveSysDir.toString(), Config.AllUsersConfigDirectory.toString()) && SysUtils.SameText(SaveSysDir.toString(), Config.SystemDirectory.toString())) {
      if (SysUtils.FileExists(new StringBuffer().append(Config.AllUsersConfigDirectory).append(FileName).toString())) {
        SysUtils.DeleteFile(new StringBuffer().append(Config.AllUsersConfigDirectory).append(FileName).toString());
      }
    }

    {
      // A null result means no file was found, so FileTheSame stays false and the file is written.
      ContentOnDisk = Config.loadAllUsersConfigFile(FileName.toString());
      if (ContentOnDisk != null) {
        try {
          if (ContentOnDisk.count() == Content.count()) {
            // the leading header lines (incl. generation time) are not compared; CPU DB version lines are ignored
            Line = ContentOnDisk.count();
            while (Line > 2) {
              Line--;
              if (!new String(ContentOnDisk.get(Line)).contentEquals(Content.get(Line)) && !Content.get(Line).startsWith(";- CPU DB version: ")) {
                break;
              }
            }
            FileTheSame = Line == 2;
          }
        } finally {
          ContentOnDisk.Destroy();
        }
      }
    }

    if (!FileTheSame) {
      // Writing happens only when the content changed, so unchanged database files on disk are
      // left untouched.
      Idea2Text.saveToFileEnh(FPE_Sts, Content, new StringBuffer().append(SaveSysDir).append(FileName).toString(), false, true);
    }
  }


  /**
   * Writes one .cdb file for each CPU in FCpuDevCompDB. Each file holds a header, then for each
   * device a Device section listing its components and any mode, then an _end_ section. The text
   * is saved under the CPU's own name when it is a real CPU component, and under every clone whose
   * source is that CPU. Visible peripherals that no component claimed are reported as errors.
   */
  public void saveCpuDevBeanDBs() {
    int CpuInd = 0;
    int DevInd = 0;
    int BeanInd = 0;
    int TmpInd = 0;
    int VI = 0;
    TStringList Devs = null;
    TStringList Beans = null;
    TStringList AllVisDevs = null;
    StringBuffer Info = new StringBuffer();
    StringBuffer ModeStr = new StringBuffer();
    StringBuffer CurCpu = new StringBuffer();
    StringBuffer CurPrph = new StringBuffer();
    TCpuInfo4CDC CpuInfo4CDC = null;

    // Does nothing unless a database build is running, which only updateCpuDevBeanDB enables.
    if (!FCreateCpuDevBeanDB) {
      return;
    }


    {

      // One buffer is reused for every CPU: it is cleared at the start of each pass and destroyed
      // in the finally block.
      TStringList StrList = new TStringList();
      try {
        CpuInd = FCpuDevCompDB.count();
        while (CpuInd > 0) {
          CpuInd--;

          CurCpu.setLength(0);
          CurCpu.append(FCpuDevCompDB.get(CpuInd));
          // The snapshot is null for a CPU whose model could not be created. Such a CPU then gets
          // no version line and no unclaimed-peripheral check.
          TmpInd = FCpusInfo4CDB.indexOf(CurCpu.toString());
          if (TmpInd >= 0) {
            CpuInfo4CDC = (TCpuInfo4CDC) FCpusInfo4CDB.getObject(TmpInd);
          } else {
            CpuInfo4CDC = null;
          }

          if (FSaveCDBForExistingCpuDirsOnly && !SysUtils.DirectoryExists(new StringBuffer().append(Config.SystemDirectory).append("CPUs\\").append(CurCpu).toString())) {
            continue;
          }

          // A copy of the visible peripherals is taken so that names can be removed as devices are
          // written without changing the snapshot in FCpusInfo4CDB.
          AllVisDevs = null;
          if (AllVisDevs == null) {
            if (CpuInfo4CDC != null) if (CpuInfo4CDC.VisiblePeripherals != null) {
              AllVisDevs = new TStringList();
              AllVisDevs.assign(CpuInfo4CDC.VisiblePeripherals);
            }
          }
          StrList.clear();

          Utils_StrList.saveSection(StrList, CurCpu.toString(), false);
          StrList.add(";- Cpu-Prph-Bean-Alloc database V1.002");
          StrList.add(new StringBuffer(";- This file was generated automatically at ").append(SysUtils.FormatDateTime_JavaFormat("dd.MM.yyyy HH:mm:ss", SysUtils.Now())).toString());
          StrList.add(";- It contains all peripherals visible on the CPU package (and some unvisible)");
          StrList.add(";- For each peripheral list of supported components based on component's driver info");
          StrList.add(";- List of peripherals in this list depends on the CPU database (and partially on driver info)");
          StrList.add(";- Optionally it may contain also name of mode(s) used by the component");
          StrList.add(";- Unvisible peripheral - name starts with ` (apostrophe)");
          if (CpuInfo4CDC != null) {
            StrList.add(new StringBuffer(";- CPU DB version: ").append(CpuInfo4CDC.CPUDBversion).toString());
          }
          Devs = (TStringList) FCpuDevCompDB.getObject(CpuInd);
          // Sorting the devices makes the output order independent of insertion order, which keeps
          // the line-by-line comparison in saveCpuDevBeanFile stable between runs.
          Devs.setSorted(true);

          for (DevInd = 0; DevInd < Devs.count(); DevInd++) {
            Utils_StrList.saveSection(StrList, "Device", true);

            Utils_StrList.saveString(StrList, "Device", Devs.get(DevInd));

            if (AllVisDevs != null) {
              // Each device that is written removes its name from the copy, so the names left
              // afterwards are visible peripherals that no component claimed. Unvisible devices
              // are stored with a leading "`" and so never match a visible name.
              VI = AllVisDevs.indexOf(Devs.get(DevInd));
              if (VI >= 0) {
                AllVisDevs.delete(VI);
              }
            }
            // Each device's object is the list of "component=mode;" strings built by
            // updDrvInfo_addReadyDeviceToDB and processBeanReadyInterfaces.
            Beans = (TStringList) Devs.getObject(DevInd);

            for (BeanInd = 0; BeanInd < Beans.count(); BeanInd++) {
              // getName gives the component and getValue gives the text after '=', which
              // cdb_getPrphMode turns into a mode name. For example, the entry "X=M;" writes
              // Bean=X and hands "M;" to cdb_getPrphMode. A Mode line is written only when that
              // call returns non-empty text.
              Utils_StrList.saveString(StrList, "Bean", Beans.getName(BeanInd));

              Info.setLength(0);
              Info.append(Beans.getValue(BeanInd));
              ModeStr.setLength(0);
              ModeStr.append(CDB.cdb_getPrphMode(Info.toString()));
              if (ModeStr.length() != 0) {
                Utils_StrList.saveString(StrList, "Mode", ModeStr.toString());
              }
            }
          }

          Utils_StrList.saveSection(StrList, "_end_", true);

          // Clone sources that are not CPU components themselves are keys of FCpuDevCompDB but are
          // not in Config.CpuBeanList, so their data is saved only under the clone names handled
          // below.
          if (Config.CpuBeanList.indexOf(CurCpu.toString()) >= 0) {
            saveCpuDevBeanFile(CurCpu.toString(), StrList);
          }

          // Every clone whose source matches this CPU, compared case-insensitively, gets the same
          // content, and saveCpuDevBeanFile rewrites the header line with the clone's name.
          TmpInd = FClonedCpuComps.count() - 1;
          while (TmpInd >= 0) {

            if (SysUtils.SameText(FClonedCpuComps.getValue(TmpInd), CurCpu.toString())) {
              saveCpuDevBeanFile(FClonedCpuComps.getName(TmpInd), StrList);
            }
            TmpInd--;
          }

          // The peripheral named "CPU" is exempt. Every other leftover visible peripheral is
          // reported against the CPU name.
          if (AllVisDevs != null) if (AllVisDevs.count() > 0) {
            VI = AllVisDevs.count();
            while (VI > 0) {
              VI--;
              CurPrph.setLength(0);
              CurPrph.append(AllVisDevs.get(VI));
              if (!"CPU".contentEquals(CurPrph)) {
                ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, CurCpu.toString(), new StringBuffer("{{INTERNAL}} ").append(CurPrph).append(" is not supported by any component [from CDB]").toString());
              }
            }
          }

          if (AllVisDevs != null) {
            AllVisDevs.Destroy();
          }
        }
      } finally {
        StrList.Destroy();
      }
    }
  }


  /**
   * Returns the CPUs on which BeanName is ready, memoised in the sorted list wrapped by
   * ReadyCpusForBeans. On a miss it scans every CPU's devices for an entry named BeanName, adds
   * the CPU once, and stores the new list in the cache, which owns it. Entries that
   * processBeanReadyInterfaces stores for resolved components are returned from the cache without
   * a scan.
   */
  public TStringList processBeanReadyInterfaces_getReadyCpusForBean(String BeanName, SYSTEM_PPOINTER ReadyCpusForBeans) {
    TStringList Result = null;
    int CInd = 0;
    int DInd = 0;
    TStringList DevDB = null;
    TStringList BeanDB = null;
    // The cache is sorted with duplicates raising an error, so a name is added only after this
    // lookup fails.
    int Ind = ((TStringList) ReadyCpusForBeans.val).indexOf(BeanName.toString());

    // The break below stops at the first matching device, so each CPU is added to Result once even
    // if the component appears under several of its devices.
    if (Ind < 0) {
      Result = new TStringList();
      ((TStringList) ReadyCpusForBeans.val).addObject(BeanName.toString(), Result);
      CInd = FCpuDevCompDB.count();
      while (CInd > 0) {
        CInd--;
        DevDB = (TStringList) FCpuDevCompDB.getObject(CInd);
        DInd = DevDB.count();
        while (DInd > 0) {
          DInd--;
          BeanDB = (TStringList) DevDB.getObject(DInd);
          if (BeanDB.indexOfName(BeanName.toString()) >= 0) {
            Result.add(FCpuDevCompDB.get(CInd));
            break;
          }
        }
      }
    } else {
      // A hit returns the cached list itself, which callers only read and copy from.
      Result = (TStringList) ((TStringList) ReadyCpusForBeans.val).getObject(Ind);
    }

    return Result;
  }


  public void processBeanReadyInterfaces() {
    TStringList ReadyCpusForBeans = null;
    TObjectList RdyInt_List = null;
    TReadyInterfaces RdyInt = null;
    TRequiredInterface ReqInt = null;
    int BInd = 0;
    int CInd = 0;
    int DInd = 0;
    int RdyInt_Ind = 0;
    int ReqInt_Ind = 0;
    int AllReqInt_Ind = 0;
    TStringList LocBeanList = null;
    TStringList DevsDB = null;
    TStringList ReadyCpusForDrv = null;
    TStringList ReadyCpusForBean = null;
    TStringList ReadyCpusForReqInt = null;
    TStringList ReadyCpus = null;

    // With no pending components there is nothing to resolve, and the cache below is not even
    // created.
    if (FBeanReadyInterfaces.count() == 0) {
      return;
    }

    {
      // The cache maps a component to its ready CPUs. It is sorted and rejects duplicates, and it
      // is freed together with its lists in the finally block.
      ReadyCpusForBeans = new TStringList();
      ReadyCpusForBeans.setSorted(true);
      ReadyCpusForBeans.duplicates = Classes.TDuplicates.dupError;
      try {
        // This loop exits when every pending component has been resolved and removed, or when a
        // round removes none.
        while (FBeanReadyInterfaces.count() > 0) {
          // The count at the start of the round is kept so that a round that removes nothing ends
          // the loop. Otherwise a cycle of components that wait on each other would loop forever.
          int PendingCount = FBeanReadyInterfaces.count();
          AllReqInt_Ind = FRequiredInterfaces.count();
          while (AllReqInt_Ind > 0) {
            AllReqInt_Ind--;
            ReqInt = (TRequiredInterface) FRequiredInterfaces.getObject(AllReqInt_Ind);
            // An interface already resolved in an earlier round keeps its set and is skipped.
            if (ReqInt.ReadyCpus4ReqInt == null) {
              LocBeanList = ReqInt.SupportedBeans;
              DelphiSystem.Assert(LocBeanList != null, "TGatheredCpuDevCompInfo.processBeanReadyInterfaces: (LocBeanList <> nil)");
              BInd = LocBeanList.count();
              // BInd ends below 0 only when none of the interface's implementing components is
              // still pending. A pending one leaves the interface unresolved for this round,
              // because its CPU set is not final yet.
              while (--BInd >= 0) {
                if (FBeanReadyInterfaces.indexOf(LocBeanList.get(BInd)) >= 0) {
                  break;
                }
              }
              // Pending components are never looked up here, so the cache entry that is added for
              // them later at resolution cannot collide with an entry created by this lookup.
              if (BInd < 0) {
                ReadyCpus = new TStringList();
                ReadyCpus.setSorted(true);
                // dupIgnore turns addStrings into a set union of the implementing components' CPU
                // lists.
                ReadyCpus.duplicates = Classes.TDuplicates.dupIgnore;
                BInd = LocBeanList.count();
                while (BInd > 0) {
                  BInd--;
                  // The pointer wrapper mirrors the by-reference argument of the helper, and the
                  // cache reference is read back afterwards.
                  SYSTEM_PPOINTER ListPtr = new SYSTEM_PPOINTER(ReadyCpusForBeans);
                  ReadyCpusForBean = processBeanReadyInterfaces_getReadyCpusForBean(LocBeanList.get(BInd), ListPtr);
                  ReadyCpusForBeans = (TStringList) ListPtr.getValUnchecked();
                  ReadyCpus.addStrings(ReadyCpusForBean);
                }
                ReqInt.ReadyCpus4ReqInt = ReadyCpus;
              }
            }
          }

          // Second phase: every pending component whose drivers only require interfaces resolved
          // so far is settled and removed. The loop runs from the end so deleting the current
          // entry does not shift the entries still to visit.
          BInd = FBeanReadyInterfaces.count();
          while (BInd > 0) {
            BInd--;
            RdyInt_List = (TObjectList) FBeanReadyInterfaces.getObject(BInd);
            RdyInt_Ind = RdyInt_List.count();
            // The labelled break leaves RdyInt_Ind at 0 or above as soon as one required interface
            // is still unresolved. RdyInt_Ind below 0 therefore means every driver entry of this
            // component is fully resolvable.
            L2 : while (--RdyInt_Ind >= 0) {
              RdyInt = (TReadyInterfaces) RdyInt_List.get(RdyInt_Ind);
              ReqInt_Ind = RdyInt.RequiredInterfaces.count();
              while (--ReqInt_Ind >= 0) {
                if (((TRequiredInterface) RdyInt.RequiredInterfaces.get(ReqInt_Ind)).ReadyCpus4ReqInt == null) {
                  break;
                }
              }
              if (ReqInt_Ind >= 0) {
                break L2;
              }
            }
            if (RdyInt_Ind < 0) {
              ReadyCpus = new TStringList();
              ReadyCpus.setSorted(true);
              ReadyCpus.duplicates = Classes.TDuplicates.dupIgnore;
              RdyInt_Ind = RdyInt_List.count();
              while (RdyInt_Ind > 0) {
                RdyInt_Ind--;
                RdyInt = (TReadyInterfaces) RdyInt_List.get(RdyInt_Ind);
                ReadyCpusForDrv = RdyInt.ReadyCpus;

                // Each driver's declared CPU list is narrowed in place to the CPUs present in
                // every required interface's set, so that a driver counts only where all its
                // interfaces are available. In-place narrowing is harmless because these objects
                // are destroyed below.
                ReqInt_Ind = RdyInt.RequiredInterfaces.count();
                while (ReqInt_Ind > 0) {
                  ReqInt_Ind--;
                  ReadyCpusForReqInt = ((TRequiredInterface) RdyInt.RequiredInterfaces.get(ReqInt_Ind)).ReadyCpus4ReqInt;
                  CInd = ReadyCpusForDrv.count();
                  while (CInd > 0) {
                    CInd--;
                    if (ReadyCpusForReqInt.indexOf(ReadyCpusForDrv.get(CInd)) < 0) {
                      ReadyCpusForDrv.delete(CInd);
                    }
                  }
                }
                // The narrowed lists of the component's drivers are combined by union into
                // ReadyCpus.
                ReadyCpus.addStrings(ReadyCpusForDrv);
              }

              // The result enters the cache, so later interface resolutions treat this component
              // like one with plain readyCPU entries.
              ReadyCpusForBeans.addObject(FBeanReadyInterfaces.get(BInd), ReadyCpus);

              // The CPU names here are expected to be keys of FCpuDevCompDB. Each one receives a
              // "component=;" entry under the "#~none~#" device, which is created on first use, so
              // the component appears in that CPU's file with no peripheral and no mode.
              CInd = ReadyCpus.count();
              while (CInd > 0) {
                CInd--;
                DevsDB = (TStringList) FCpuDevCompDB.getObject(FCpuDevCompDB.indexOf(ReadyCpus.get(CInd)));
                DInd = DevsDB.indexOf("#~none~#");
                if (DInd < 0) {
                  DInd = DevsDB.addObject("#~none~#", new TStringList());
                }

                ((TStringList) DevsDB.getObject(DInd)).add(new StringBuffer().append(FBeanReadyInterfaces.get(BInd)).append("=;").toString());
              }

              // The component's ready-interface objects and their list are released before the
              // entry is removed.
              RdyInt_Ind = RdyInt_List.count();
              while (RdyInt_Ind > 0) {
                RdyInt_Ind--;
                if (RdyInt_List.get(RdyInt_Ind) != null) {
                  ((TReadyInterfaces) RdyInt_List.get(RdyInt_Ind)).Destroy();
                }
              }
              RdyInt_List.Destroy();
              // The object slot is cleared before delete so the list entry no longer refers to the
              // destroyed TObjectList.
              FBeanReadyInterfaces.putObject(BInd, null);
              FBeanReadyInterfaces.delete(BInd);
            }
          }
          // No progress in this round means the remaining components depend on each other or on
          // interfaces that cannot be settled. They stay in FBeanReadyInterfaces and are released
          // by Destroy.
          if (FBeanReadyInterfaces.count() == PendingCount) {
            break;
          }
        }
      } finally {
        {
          // Freeing the cache also frees the lists stored for resolved components. The
          // ReadyCpus4ReqInt sets are separate objects and are not affected.
          SYSTEM_PPOINTER ListPtr = new SYSTEM_PPOINTER(ReadyCpusForBeans);
          Utils_Mem.freeStringsWithObjects(ListPtr);
          ReadyCpusForBeans = (TStringList) ListPtr.val;
        }
      }
    }
  }


  /**
   * Reports whether CompilerDescr exactly matches, case-sensitively, one of a fixed set of
   * compiler descriptions. updateDriverInfo uses it only to pick which error form to report when
   * findCompilerByDescr finds no compiler.
   */
  public boolean updDrvInfo_existsCompiler(String CompilerDescr) {
    boolean Result = false;

    if ("FFMC16 C-Compiler V30".contentEquals(CompilerDescr) || "Metrowerks PowerPC C Compiler".contentEquals(CompilerDescr) || "WindRiver PowerPC C Compiler".contentEquals(CompilerDescr) || "Green Hills PowerPC C Compiler".contentEquals(CompilerDescr) || "Metrowerks DSP C Compiler".contentEquals(CompilerDescr) || "CodeWarrior DSP C Compiler".contentEquals(CompilerDescr) || "CodeWarrior MCF C Compiler".contentEquals(CompilerDescr) || "COSMIC 68HC08 C Compiler V4.2c".contentEquals(CompilerDescr) || "Metrowerks HC08 C Compiler".contentEquals(CompilerDescr) || "Metrowerks HCS08 C Compiler".contentEquals(CompilerDescr) || "CodeWarrior HC08 C Compiler".contentEquals(CompilerDescr) || "CodeWarrior HCS08 C Compiler".contentEquals(CompilerDescr) || "CodeWarrior RS08 C Compiler".contentEquals(CompilerDescr) || "CodeWarrior ColdFireV1 C Compiler".contentEquals(CompilerDescr) || "Metrowerks HC12 C Compiler".contentEquals(CompilerDescr) || "CodeWarrior HC12 C Compiler".contentEquals(CompilerDescr) || "CodeWarrior HC12X C Compiler".contentEquals(CompilerDescr) || "IAR ARM C Compiler".contentEquals(CompilerDescr) || "CodeWarrior ARM C Compiler".contentEquals(CompilerDescr)) {
      Result = true;
    } else {
      Result = false;
    }
    return Result;
  }


  /**
   * Records component UpdDrvInfo.BeanName under device DevName in the currently selected CPU's
   * DevDB, together with DevMode. Names the CPU snapshot lists as unvisible or as a pin/interrupt
   * are mapped first: their father peripherals are registered through recursive calls. DevName may
   * be rewritten in place, so callers pass a fresh buffer.
   */
  public void updDrvInfo_addReadyDeviceToDB(TUpdateDriverInfoStruct UpdDrvInfo, StringBuffer DevName, String DevMode, boolean DirectCall, boolean Father, boolean ErrorIfBeanAllocPrph) {
    TStringList Fthrs = null;
    TStringList DevDB_Components = null;
    int UInd = 0;
    int FInd = 0;
    int PP = 0;
    StringBuffer OrigDevName = new StringBuffer();
    boolean AnyFthr = false;

    // A driver that already used readyINTERFACE cannot also name devices. The call is reported and
    // dropped.
    if (UpdDrvInfo.ReadyInterface != null) {
      ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(UpdDrvInfo.DrvFileName).toString(), "%- readyDEVICE combined with %-readyINTERFACE");
      return;
    }
    // DevDB is null when no readyCPU is selected or when the selected CPU is unknown or was
    // rejected, and then the device is ignored.
    if (UpdDrvInfo.DevDB != null) {
      AnyFthr = false;
      OrigDevName.setLength(0);
      OrigDevName.append(DevName);
      // Names are checked only when a CPU snapshot exists and the name is not a visible
      // peripheral. Without a snapshot, any name is stored as given. "#~none~#" is exempt, which
      // is also what stops the fallback call below from recursing again.
      if (!"#~none~#".contentEquals(DevName) && UpdDrvInfo.ReadyCpuInfo4CDB != null && UpdDrvInfo.ReadyCpuInfo4CDB.VisiblePeripherals.indexOf(DevName.toString()) < 0) {
        UInd = UpdDrvInfo.ReadyCpuInfo4CDB.UnVisiblePeripherals.indexOf(DevName.toString());
        if (UInd < 0) {
          // A name that is neither visible nor unvisible must be a pin or interrupt. Otherwise it
          // is reported and nothing is stored.
          UInd = UpdDrvInfo.ReadyCpuInfo4CDB.PinsAndInterrupts.indexOf(DevName.toString());
          if (UInd < 0) {
            ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(UpdDrvInfo.DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("%- readyDEVICE Peripheral \"").append(DevName).append("\" not found in CPU DB: ").append(UpdDrvInfo.ReadyCpuInfo4CDB.CompType).toString());
            return;
          }
          // A pin or interrupt is not stored itself. Each of its fathers is registered with the
          // same mode instead, and a pin with no fathers makes the component ready on the CPU
          // through "#~none~#".
          Fthrs = ((TPeripheralInfo4CDC) UpdDrvInfo.ReadyCpuInfo4CDB.PinsAndInterrupts.getObject(UInd)).Fathers;
          if (Fthrs != null) {
            FInd = Fthrs.count();
            while (FInd > 0) {
              FInd--;
              updDrvInfo_addReadyDeviceToDB(UpdDrvInfo, new StringBuffer().append(Fthrs.get(FInd)), DevMode.toString(), false, true, false);
              AnyFthr = true;
            }
          }
          if (!AnyFthr) {
            updDrvInfo_addReadyDeviceToDB(UpdDrvInfo, new StringBuffer("#~none~#"), "", false, false, false);
          }
          return;
        }
        // An unvisible peripheral registers its fathers and is then stored itself under a prefixed
        // name, unlike the pin case, which returns early.
        Fthrs = ((TPeripheralInfo4CDC) UpdDrvInfo.ReadyCpuInfo4CDB.UnVisiblePeripherals.getObject(UInd)).Fathers;
        if (Fthrs != null) {
          FInd = Fthrs.count();
          while (FInd > 0) {
            FInd--;
            updDrvInfo_addReadyDeviceToDB(UpdDrvInfo, new StringBuffer().append(Fthrs.get(FInd)), DevMode.toString(), false, true, false);
          }
        }

        // unvisible peripherals are stored with a leading apostrophe
        {
          // For example, an unvisible "P1" is stored as "`P1", and saveCpuDevBeanDBs relies on
          // that prefix to tell it apart from visible names.
          StringBuffer Prefixed = new StringBuffer();
          Prefixed.append('`');
          Prefixed.append(DevName);
          DevName.setLength(0);
          DevName.append(Prefixed);
        }
      }
      // Clearing NoReadyDevice stops finishPreviousSetReadyCpu from adding a "#~none~#" entry for
      // this CPU later.
      UpdDrvInfo.NoReadyDevice = false;
      PP = UpdDrvInfo.DevDB.indexOf(DevName.toString());
      if (PP < 0) {
        PP = UpdDrvInfo.DevDB.addObject(DevName.toString(), new TStringList());
      }
      DevDB_Components = (TStringList) UpdDrvInfo.DevDB.getObject(PP);
      // A component is listed once per device: the first mode recorded for it wins and later calls
      // for the same device are ignored.
      if (DevDB_Components.indexOfName(UpdDrvInfo.BeanName.toString()) < 0) {
        DevDB_Components.add(new StringBuffer().append(UpdDrvInfo.BeanName).append('=').append(DevMode).append(';').toString());
      }
    }
  }


  /**
   * Closes the readyCPU that is currently selected, if a CPU snapshot is selected at all. With
   * readyINTERFACE in effect, the CPU's type joins the driver's declared CPUs, to be narrowed
   * later by processBeanReadyInterfaces. Otherwise, a CPU that got no readyDEVICE records the
   * component under "#~none~#", so it still appears in that CPU's file.
   */
  public void updDrvInfo_finishPreviousSetReadyCpu(TUpdateDriverInfoStruct UpdDrvInfo) {
    TStringList RCO = null;

    // This is called before each new readyCPU or family, and once after scanning. Resetting
    // ReadyCpuInfo4CDB to null afterwards is how callers stop a CPU from being finished twice.
    if (UpdDrvInfo.ReadyCpuInfo4CDB != null) {
      DelphiSystem.Assert(UpdDrvInfo.ReadyCPUindex >= 0, "finishPreviousSetReadyCpu: ReadyCPUindex >= 0");
      if (UpdDrvInfo.ReadyInterface != null) {
        if (UpdDrvInfo.ReadyCpuInfo4CDB != null) {
          UpdDrvInfo.ReadyInterface.ReadyCpus.add(UpdDrvInfo.ReadyCpuInfo4CDB.CompType.toString());
        }
      } else {
        // AnyReadyCpu set here makes a later readyINTERFACE line report that it came too late.
        if (UpdDrvInfo.NoReadyDevice) {
          UpdDrvInfo.AnyReadyCpu = true;
          RCO = (TStringList) UpdDrvInfo.ReadyCPUs.getObject(UpdDrvInfo.ReadyCPUindex);
          if (RCO.indexOf("#~none~#") < 0) {
            RCO.add("#~none~#");
          }
          updDrvInfo_addReadyDeviceToDB(UpdDrvInfo, new StringBuffer("#~none~#"), "", true, false, true);
        }
      }
    }
  }


  /**
   * Selects CpuComponent as the current ready CPU and finishes it at once. A family therefore
   * marks each of its CPUs with a "#~none~#" entry, or adds it to the interface CPU list when
   * readyINTERFACE is in effect. CPUs that have no key in FCpuDevCompDB are skipped.
   */
  public void updDrvInfo_readyFamily_addCpuComp(String CpuComponent, TUpdateDriverInfoStruct UpdDrvInfo) {
    int CINd = FCpuDevCompDB.indexOf(CpuComponent.toString());

    if (CINd >= 0) {
      // Each family CPU gets its own entry in ReadyCPUs, so the final cleanup frees the per-CPU
      // device lists created here.
      UpdDrvInfo.ReadyCPUindex = UpdDrvInfo.ReadyCPUs.addObject(CpuComponent.toString(), new TStringList());
      DelphiSystem.Assert(UpdDrvInfo.ReadyCPUindex >= 0, "readyFamily: ReadyCPUindex >= 0");

      UpdDrvInfo.DevDB = (TStringList) FCpuDevCompDB.getObject(CINd);
      CINd = FCpusInfo4CDB.indexOf(CpuComponent.toString());
      if (CINd >= 0) {
        UpdDrvInfo.ReadyCpuInfo4CDB = (TCpuInfo4CDC) FCpusInfo4CDB.getObject(CINd);
      }
      UpdDrvInfo.NoReadyDevice = true;

      // If the CPU has no snapshot, ReadyCpuInfo4CDB stays at the null set by the caller and the
      // finish does nothing, so the component is not recorded for that CPU.
      updDrvInfo_finishPreviousSetReadyCpu(UpdDrvInfo);
    }
  }


  /**
   * Handles the target families of a readyCOMPILER line. It marks the component ready on each CPU
   * of CpuFamily that has a database entry, and also on clone sources of that family that are not
   * listed among its members. An unknown family is reported only in debug mode.
   */
  public void updDrvInfo_readyFamily(String CpuFamily, TUpdateDriverInfoStruct UpdDrvInfo) {
    int DInd = 0;
    int CInd = 0;
    TStringList Derivatives = null;
    StringBuffer CpuComp = new StringBuffer();

    int FInd = Config.CpuFamiliesList.indexOf(CpuFamily.toString());
    if (FInd >= 0) {

      // The CPU selected by an earlier readyCPU is finished before the family CPUs replace the
      // selection.
      updDrvInfo_finishPreviousSetReadyCpu(UpdDrvInfo);

      Derivatives = (TStringList) Config.CpuFamiliesList.getObject(FInd);

      DInd = Derivatives.count();
      while (DInd > 0) {
        DInd--;
        CpuComp.setLength(0);
        CpuComp.append(Derivatives.get(DInd));
        // Clone names are skipped because their data is collected under their source name, which
        // the loop below adds.
        if (FClonedCpuComps.findName(CpuComp.toString()) >= 0) {
          continue;
        }
        // The snapshot is cleared first so that a CPU with no snapshot does not reuse the previous
        // CPU's snapshot when it is finished.
        UpdDrvInfo.ReadyCpuInfo4CDB = null;
        CInd = FCpuDevCompDB.indexOf(CpuComp.toString());
        if (CInd >= 0) {
          updDrvInfo_readyFamily_addCpuComp(Derivatives.get(DInd), UpdDrvInfo);
        }
      }

      // The descriptor's family is compared case-insensitively. A source that is already listed
      // among the family members was handled by the first loop.
      DInd = FClonedCpuComps.count();
      while (DInd > 0) {
        DInd--;
        TSavedCpuDescr ClonedDescr = (TSavedCpuDescr) FClonedCpuComps.getObject(DInd);
        if (SysUtils.SameText(ClonedDescr.Family.toString(), CpuFamily.toString())) {
          {
            CpuComp.setLength(0);
            CpuComp.append(FClonedCpuComps.getValue(DInd));
            if (Derivatives.indexOf(CpuComp.toString()) < 0) {
              updDrvInfo_readyFamily_addCpuComp(CpuComp.toString(), UpdDrvInfo);
            }
          }
        }
      }

    } else {
      // Only debug mode reports an unknown family. Family names in the fixed list below are
      // reported through a different addOwnerError call than all other names.
      if (PEDebug.isFSLdebug()) {

        if (!"HC08".contentEquals(CpuFamily) && !"HCS08".contentEquals(CpuFamily)  && !"HCS12".contentEquals(CpuFamily) && !"HCS12X".contentEquals(CpuFamily) && !"56800".contentEquals(CpuFamily)   && !"MB90595".contentEquals(CpuFamily) && !"MB90590".contentEquals(CpuFamily) && !"MB90560".contentEquals(CpuFamily) && !"MB90545".contentEquals(CpuFamily) && !"MB90540".contentEquals(CpuFamily) && !"MB90495".contentEquals(CpuFamily) && !"COPX88HG".contentEquals(CpuFamily) && !"COP8TAA".contentEquals(CpuFamily) && !"COP8SGx7".contentEquals(CpuFamily) && !"COP8SGE".contentEquals(CpuFamily) && !"COP8SBR".contentEquals(CpuFamily) && !"COP8SBE".contentEquals(CpuFamily) && !"COP8SAA".contentEquals(CpuFamily) && !"COP8CFE".contentEquals(CpuFamily) && !"COP8CFC".contentEquals(CpuFamily) && !"COP8CBR".contentEquals(CpuFamily) && !"COP8CBE".contentEquals(CpuFamily) && !"COP8CBC".contentEquals(CpuFamily) && !"COP8AxC7".contentEquals(CpuFamily) && !"COP8AME".contentEquals(CpuFamily) && !"COP8AJC".contentEquals(CpuFamily) )
          ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(UpdDrvInfo.DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("%- readyFAMILY unknown family: ").append(CpuFamily).toString());
        else
          ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1284, "Invalid %-readyXXX directive", new StringBuffer("{{INTERNAL}} ").append("%- readyFAMILY unknown family: ").append(CpuFamily).toString());
      }
    }

    // Clearing the snapshot leaves nothing selected for the next finishPreviousSetReadyCpu call.
    UpdDrvInfo.ReadyCpuInfo4CDB = null;
  }


  /**
   * Adds InterfaceName as a requirement of the current driver. The first time an interface is seen
   * anywhere, this also collects the components that implement it. One driver's interfaces share
   * one TReadyInterfaces, so all of them must be satisfied. Separate drivers of the same component
   * get separate TReadyInterfaces, and any one of them is enough.
   */
  public void updDrvInfo_set_readyInterface(String InterfaceName, String LocalSubDir, TUpdateDriverInfoStruct UpdDrvInfo) {
    TStringList Tmplts = null;
    int TInd = 0;
    int DInd = 0;
    int BInd = 0;
    TSavedTemplDescr Descr = null;
    TAbstractStorage Strg = null;
    StringBuffer BN = new StringBuffer();
    TRequiredInterface ReqInterface = null;

    // The error is reported, but the interface is still registered below.
    if (UpdDrvInfo.AnyReadyCpu) {
      ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(UpdDrvInfo.DrvFileName).toString(), "%- readyINTERFACE must be placed first, prior to readyCPU/readyCOMPILER");
    }

    InhrItms.registerInterface(FPE_Sts, InterfaceName.toString());

    // The TRequiredInterface is built once per interface name. Later drivers that require the same
    // interface reuse it.
    int IInd = FRequiredInterfaces.indexOf(InterfaceName.toString());
    if (IInd < 0) {
      ReqInterface = new TRequiredInterface();
      IInd = FRequiredInterfaces.addObject(InterfaceName.toString(), ReqInterface);

      // Template names resolve to component names in this order: a local .dev file under
      // LocalSubDir, whose header names the component, then a template in Config.DevTemplates,
      // whose BaseDevice is used, then a component in Config.DevBeanList, whose name is used as
      // is.
      Tmplts = InhrItms.getInterfaceRegisteredComponents(FPE_Sts, InterfaceName.toString(), true);
      if (Tmplts != null) {
        Descr = new TSavedTemplDescr(FPE_Sts);
        try {
          TInd = Tmplts.count();
          while (TInd > 0) {
            TInd--;
            // An empty LocalSubDir, which is what global interfaces pass, skips the local lookup
            // entirely.
            if (LocalSubDir.length() != 0 && Idea2Text.sysfile_Exists(FPE_Sts, new StringBuffer().append(LocalSubDir).append(Tmplts.get(TInd)).append('.').append("dev").toString())) {

              Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(FPE_Sts, new StringBuffer().append(LocalSubDir).append(Tmplts.get(TInd)).append('.').append("dev").toString()));
              try {
                {
                  BN.setLength(0);
                  BN.append(Config.loadBeanTemplateHeader(FPE_Sts, Strg, false, Descr, true));
                }
              } finally {
                if (Strg != null) {
                  Strg.Destroy();
                }
              }
            } else {

              // A name found in neither list leaves BN empty, so it is skipped and reported only
              // in debug mode.
              DInd = Config.DevTemplates.indexOf(Tmplts.get(TInd));
              if (DInd < 0) {
                if (Config.DevBeanList.indexOf(Tmplts.get(TInd)) < 0) {
                  if (PEDebug.isFSLdebug()) {
                    BN.setLength(0);
                    BN.append(Tmplts.get(TInd));
                    ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1284, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(UpdDrvInfo.DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("Interface: ").append(InterfaceName).append("; template not found: ").append(BN).toString());
                  }
                  BN.setLength(0);
                } else {
                  BN.setLength(0);
                  BN.append(Tmplts.get(TInd));
                }
              } else {
                BN.setLength(0);
                BN.append(((TSavedCompDescr) Config.DevTemplates.getObject(DInd)).BaseDevice);
              }
            }

            // Only non-empty names become supported components, and processBeanReadyInterfaces
            // unions their ready CPUs.
            if (BN.length() != 0) {
              ReqInterface.SupportedBeans.add(BN.toString());
            }
          }
        } finally {
          if (Descr != null) {
            Descr.Destroy();
          }
          Tmplts.Destroy();
        }
      }
    }

      // The driver's TReadyInterfaces is created on its first readyINTERFACE line and attached to
      // the component's list, which is itself created on first use.
      if (UpdDrvInfo.ReadyInterface == null) {
        UpdDrvInfo.ReadyInterface = new TReadyInterfaces();
        BInd = FBeanReadyInterfaces.indexOf(UpdDrvInfo.BeanName.toString());
        if (BInd < 0) {
          BInd = FBeanReadyInterfaces.addObject(UpdDrvInfo.BeanName.toString(), TObjectList.create());
        }
        ((TObjectList) FBeanReadyInterfaces.getObject(BInd)).add(UpdDrvInfo.ReadyInterface);
      }
      // The shared TRequiredInterface instance is appended, so its ReadyCpus4ReqInt, once
      // resolved, is visible through every driver that requires it.
      UpdDrvInfo.ReadyInterface.RequiredInterfaces.add((TRequiredInterface) FRequiredInterfaces.getObject(IInd));
  }


  /**
   * Returns the characters from the 1-based position Pos.val up to, but not including, the next
   * character in the DRVINFO_PARAM_SEPARATOR set. Pos.val is left on that separator, or at Length
   * + 1 when the text ends first, and callers skip blanks from there.
   */
  public String updDrvInfo_analyzeReadyMaskParamList(String Params, SYSTEM_PLONGINT Pos) {
    StringBuffer Result = new StringBuffer();

    char CurCh = '\0';

    Result.setLength(0);
    int Len = Params.length();
    while (Pos.val <= Len) {
      CurCh = Params.charAt(Pos.val - 1);
      // The separator is not consumed. The next keyword test starts at it after blanks are
      // skipped.
      if (SYSTEM.TestBit(PExAppMngrUtils.DRVINFO_PARAM_SEPARATOR, CurCh, 256)) {
        break;
      }
      Result.append(CurCh);
      Pos.val++;
    }

    return Result.toString();
  }


  /**
   * Returns a new list, owned by the caller, of the CPUs in family CpuFam with clone names left
   * out, plus each clone source whose family in BeanListWithFamily equals CpuFam exactly. It
   * returns null for an unknown family. For example, members {A, C} with clone "C=S" and "S=F" in
   * BeanListWithFamily give {A, S}.
   */
  public TStringList getNotClonedCpuComponentsForFamily(String CpuFam) {
    TStringList Result = null;
    int CInd = 0;
    StringBuffer CurCpuComp = new StringBuffer();
    TStringList AllCpuComps = null;


    int FInd = Config.CpuFamiliesList.indexOf(CpuFam.toString());
    if (FInd >= 0) {
      AllCpuComps = (TStringList) Config.CpuFamiliesList.getObject(FInd);
      {
        Result = new TStringList();
        CInd = AllCpuComps.count() - 1;
        while (CInd >= 0) {
          CurCpuComp.setLength(0);
          CurCpuComp.append(AllCpuComps.get(CInd));
          // findName matches the left-hand side of "clone=source", so clone names are dropped
          // here.
          if (FClonedCpuComps.findName(CurCpuComp.toString()) < 0) {
            Result.add(CurCpuComp.toString());
          }
          CInd--;
        }

        // A source shared by several clones is added once, because of the indexOf check.
        CInd = FClonedCpuComps.count() - 1;
        while (CInd >= 0) {
          CurCpuComp.setLength(0);
          CurCpuComp.append(FClonedCpuComps.getValue(CInd));
          if (Result.indexOf(CurCpuComp.toString()) < 0) {
            FInd = BeanListWithFamily.indexOfName(CurCpuComp.toString());
            if (FInd >= 0) {
              // This comparison is case-sensitive, unlike the family lookups elsewhere in this
              // class.
              if (new String(BeanListWithFamily.getValue(FInd)).contentEquals(CpuFam)) {
                Result.add(CurCpuComp.toString());
              }
            }
          }
          CInd--;
        }
      }

    } else {
      Result = null;
    }
    return Result;
  }


  /**
   * Parses one readyMASK or notreadyMASK parameter string into the matching CPUs and peripherals.
   * The order is fixed: families= or family=, then optional subfamily=, CPUDBversion>= (readyMASK
   * only) and cpu_components=, then peripherals=, and for readyMASK optional special_reg=,
   * not_special_reg=, special_CPU_reg= and numOfPrphInstances>=. It returns false when a required
   * keyword is missing, but returns true with empty outputs when no CPU matched.
   */
  public boolean updDrvInfo_analyzeReadyMaskParameters(TUpdateDriverInfoStruct UpdDrvInfo, String Params, TStringList CpuComponents, TStringList CpuCompsForUnsupVariants, TStringList Peripherals, boolean ReadyMaskParams, StringBuffer SpcCPUReg, SYSTEM_PLONGINT MinNumPrphInstances) {
    boolean Result = false;
    TStringList CpuComps4Family = null;
    int Pos = 0;
    int FInd = 0;
    int CInd = 0;
    int MInd = 0;
    int CpuInd = 0;
    int PInd = 0;
    StringBuffer SubFam = new StringBuffer();
    StringBuffer SpcReg = new StringBuffer();
    StringBuffer CpudbGeqVer = new StringBuffer();

    StringBuffer CurFam = new StringBuffer();
    StringBuffer CpuDbCmpVer_Str = new StringBuffer();
    StringBuffer CurCpu = new StringBuffer();
    StringBuffer CurCpu4Fam = new StringBuffer();
    short CpuDbCmpVer_Major = 0;
    short CpuDbCmpVer_Minor = 0;
    short CpuDbCmpVer_SubMinor = 0;
    short CpuDbCmpVer_Tmp = 0;
    TSavedCpuDescr CpuDescr = null;
    boolean AnyCpuMatched = false;
    TStringList Families = null;
    TStringList CpuCompsFromFamilies = null;
    TStringList CpuCompMasks = null;

    // Pos is 1-based and is shared by all the parsing steps. The outputs are reset so that any
    // early return leaves them empty, with a minimum instance count of 1.
    Pos = 1;
    MinNumPrphInstances.val = 1;
    SpcCPUReg.setLength(0);
    Result = false;
    CpuComponents.clear();
    Peripherals.clear();

    while (Pos <= Params.length() && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Params.charAt(Pos - 1), 256)) {
      Pos++;
    }
    // Keywords must start exactly at Pos and are case-sensitive. "families=" is tested before
    // "family=", and text with neither is reported in debug mode and fails.
    if ("families=".contentEquals(SYSTEM.Copy(new StringBuffer().append(Params), Pos, 9))) {
      Pos = Pos + 9;
    } else if ("family=".contentEquals(SYSTEM.Copy(new StringBuffer().append(Params), Pos, 7))) {
      Pos = Pos + 7;
    } else {
      if (PEDebug.isFSLdebug()) {
        ErrorAdapter.enqueueError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(UpdDrvInfo.DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("Invalid readyMASK format, parameter `families=` not found").toString());
      }
      return Result;
    }

    {
      Families = new TStringList();
      CpuCompsFromFamilies = new TStringList();
      CpuCompMasks = new TStringList();
      try {
        {
          SYSTEM_PLONGINT PosPtr = new SYSTEM_PLONGINT(Pos);
          String ParamList = updDrvInfo_analyzeReadyMaskParamList(Params.toString(), PosPtr);
          Pos = PosPtr.val;
          // setCommaText splits the list, and the loop below trims each name and drops empty ones.
          Families.setCommaText(ParamList.toString());
        }
        // Walks the families from the end so deleting one does not skip the next. An unknown
        // family is reported in debug mode, kept in Families, and contributes no CPUs.
        FInd = Families.count() - 1;
        while (FInd >= 0) {
          CurFam.setLength(0);
          CurFam.append(SysUtils.Trim(Families.get(FInd)));
          if (CurFam.length() == 0) {
            Families.delete(FInd);
          } else {
            Families.put(FInd, CurFam.toString());
            CpuComps4Family = getNotClonedCpuComponentsForFamily(CurFam.toString());
            if (CpuComps4Family == null) {
              if (PEDebug.isFSLdebug()) {
                ErrorAdapter.enqueueError(1284, "Invalid %-readyXXX directive", new StringBuffer("{{INTERNAL}} ").append("Unsupported family listed in readyMASK: \"").append(CurFam).append('"').toString());
              }
            } else if ((UpdDrvInfo.ComponentVariantType.length() != 0) && (Config.CpuFamiliesList.indexOf(UpdDrvInfo.ComponentVariantType.toString()) >= 0 || Families.indexOf(UpdDrvInfo.ComponentVariantType.toString()) >= 0) && !SysUtils.SameText(CurFam.toString(), UpdDrvInfo.ComponentVariantType.toString())) {
              // For a variant component whose variant type is a known family or is listed in this
              // mask, the other families are dropped. Their CPUs go to CpuCompsForUnsupVariants.
              // For example, with variant type F2 and "family=F1,F2", only F2's CPUs remain.
              if (CpuCompsForUnsupVariants != null) {
                CpuCompsForUnsupVariants.addStrings(CpuComps4Family);
              }
              Families.delete(FInd);
              CpuComps4Family.Destroy();
            } else {
              // A CPU component's driver keeps only the component's own name, and only if it
              // belongs to the family.
              if (UpdDrvInfo.CpuBean) {
                if (CpuComps4Family.indexOf(UpdDrvInfo.BeanName.toString()) >= 0) {
                  CpuCompsFromFamilies.add(UpdDrvInfo.BeanName.toString());
                }
              } else {
                CpuCompsFromFamilies.addStrings(CpuComps4Family);
              }
              CpuComps4Family.Destroy();
            }
          }
          FInd--;
        }

        while (Pos <= Params.length() && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Params.charAt(Pos - 1), 256)) {
          Pos++;
        }

        // Keeps only CPUs whose descriptor's SubFamilyInternalName equals the given subfamily,
        // ignoring case. A clone source that is not in CpuBeanList takes the descriptor of a clone
        // that names it as source.
        if ("subfamily=".contentEquals(SYSTEM.Copy(new StringBuffer().append(Params), Pos, 10))) {
          Pos = Pos + 10;
          {
            SYSTEM_PLONGINT PosPtr = new SYSTEM_PLONGINT(Pos);
            String ParamList = updDrvInfo_analyzeReadyMaskParamList(Params.toString(), PosPtr);
            Pos = PosPtr.val;
            SubFam.setLength(0);
            SubFam.append(ParamList);
          }

          AnyCpuMatched = false;
          {
            CInd = CpuCompsFromFamilies.count() - 1;
            while (CInd >= 0) {
              CpuDescr = null;

              CurCpu4Fam.setLength(0);
              CurCpu4Fam.append(CpuCompsFromFamilies.get(CInd));
              CpuInd = Config.CpuBeanList.indexOf(CurCpu4Fam.toString());
              if (CpuInd < 0) {
                {
                  // Reaching the start of the clone list without a match trips the assertion, and
                  // the candidate is then removed because CpuDescr is still null.
                  CpuInd = FClonedCpuComps.count();
                  while (true) {
                    if (--CpuInd < 0) {
                      DelphiSystem.Assert(false, "analyzeReadyMaskParameters: CPU component not found in CpuBeanList");
                      break;
                    }
                    if (SysUtils.SameText(FClonedCpuComps.getValue(CpuInd), CurCpu4Fam.toString())) {
                      {
                        CpuInd = Config.CpuBeanList.indexOf(FClonedCpuComps.getName(CpuInd));
                        if (CpuInd >= 0) {
                          CpuDescr = (TSavedCpuDescr) Config.CpuBeanList.getObject(CpuInd);
                        }
                        break;
                      }
                    }
                  }
                }
              } else {
                CpuDescr = (TSavedCpuDescr) Config.CpuBeanList.getObject(CpuInd);
              }

              if (CpuDescr != null && SysUtils.SameText(CpuDescr.SubFamilyInternalName.toString(), SubFam.toString())) {
                AnyCpuMatched = true;
              } else {
                CpuCompsFromFamilies.delete(CInd);
              }
              CInd--;
            }
            if (PEDebug.isFSLdebug()) {
              if (!AnyCpuMatched && !UpdDrvInfo.CpuBean) {
                ErrorAdapter.enqueueError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(UpdDrvInfo.DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("Invalid readyMASK subfamily, not CPU component match").toString());
              }
            }
          }
          while (Pos <= Params.length() && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Params.charAt(Pos - 1), 256)) {
            Pos++;
          }
        }

        // Removes CPUs whose version in FCpuBeans_TmpList is below the required
        // major.minor.subminor, compared part by part. For example, with a required 3.5.0, 3.4.9
        // is removed, and 3.5.0 and 4.0.0 stay. CPUs recorded with version "0" are removed
        // whenever the required major is above 0.
        if (ReadyMaskParams) if ("CPUDBversion>=".contentEquals(SYSTEM.Copy(new StringBuffer().append(Params), Pos, 14))) {
          Pos = Pos + 14;
          {
            SYSTEM_PLONGINT PosPtr = new SYSTEM_PLONGINT(Pos);
            String ParamList = updDrvInfo_analyzeReadyMaskParamList(Params.toString(), PosPtr);
            Pos = PosPtr.val;
            CpudbGeqVer.setLength(0);
            CpudbGeqVer.append(ParamList);
          }
          CpuDbCmpVer_Major = Utils.getVersionPart(CpudbGeqVer.toString(), (byte) 0);
          CpuDbCmpVer_Minor = Utils.getVersionPart(CpudbGeqVer.toString(), (byte) 1);
          CpuDbCmpVer_SubMinor = Utils.getVersionPart(CpudbGeqVer.toString(), (byte) 2);
          {
            CInd = CpuCompsFromFamilies.count() - 1;
            while (CInd >= 0) {
              CurCpu4Fam.setLength(0);
              CurCpu4Fam.append(CpuCompsFromFamilies.get(CInd));
              // A CPU missing from FCpuBeans_TmpList is reported in debug mode but kept in the
              // list.
              CpuInd = FCpuBeans_TmpList.findName(CurCpu4Fam.toString());
              if (CpuInd < 0) {
                if (PEDebug.isFSLdebug()) {
                  ErrorAdapter.enqueueError(1281, new StringBuffer("CDB - ").append(UpdDrvInfo.DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("The following CPU (used by any component) is not included in the installation ").append(CurCpu4Fam).toString());
                }
              } else {
                CpuDbCmpVer_Str.setLength(0);
                CpuDbCmpVer_Str.append(FCpuBeans_TmpList.getValue(CpuInd));
                CpuDbCmpVer_Tmp = Utils.getVersionPart(CpuDbCmpVer_Str.toString(), (byte) 0);
                if (CpuDbCmpVer_Tmp < CpuDbCmpVer_Major) {
                  CpuCompsFromFamilies.delete(CInd);
                } else if (CpuDbCmpVer_Tmp == CpuDbCmpVer_Major) {
                  {
                    CpuDbCmpVer_Tmp = Utils.getVersionPart(CpuDbCmpVer_Str.toString(), (byte) 1);
                    if (CpuDbCmpVer_Tmp < CpuDbCmpVer_Minor) {
                      CpuCompsFromFamilies.delete(CInd);
                    } else if (CpuDbCmpVer_Tmp == CpuDbCmpVer_Minor) {
                      {
                        CpuDbCmpVer_Tmp = Utils.getVersionPart(CpuDbCmpVer_Str.toString(), (byte) 2);
                        if (CpuDbCmpVer_Tmp < CpuDbCmpVer_SubMinor) {
                          CpuCompsFromFamilies.delete(CInd);
                        }
                      }
                    }
                  }
                }
              }
              CInd--;
            }
          }
          while (Pos <= Params.length() && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Params.charAt(Pos - 1), 256)) {
            Pos++;
          }
        }


        // Names containing '*' or '?' are moved into CpuCompMasks, and the rest are exact names. A
        // family CPU survives only if it is named exactly or matches some mask. CpuComponents
        // serves only as a filter here: it is cleared afterwards, and the result is taken from
        // CpuCompsFromFamilies.
        if ("cpu_components=".contentEquals(SYSTEM.Copy(new StringBuffer().append(Params), Pos, 15))) {
          Pos = Pos + 15;
          {
            SYSTEM_PLONGINT PosPtr = new SYSTEM_PLONGINT(Pos);
            String ParamList = updDrvInfo_analyzeReadyMaskParamList(Params.toString(), PosPtr);
            Pos = PosPtr.val;
            CpuComponents.setCommaText(ParamList.toString());
          }
          {
            CInd = CpuComponents.count() - 1;
            while (CInd >= 0) {
              // indexOf + 1 > 0 is a contains test, written with the 1-based positions used
              // elsewhere in this class.
              if (1 + CpuComponents.get(CInd).indexOf("*") > 0 || 1 + CpuComponents.get(CInd).indexOf("?") > 0) {
                CpuCompMasks.add(CpuComponents.get(CInd));
                CpuComponents.delete(CInd);
              }
              CInd--;
            }
          }
          CpuComponents.setSorted(true);
          {
            CInd = CpuCompsFromFamilies.count() - 1;
            while (CInd >= 0) {
              CpuInd = CpuComponents.indexOf(CpuCompsFromFamilies.get(CInd));
              if (CpuInd < 0) {
                {
                  MInd = CpuCompMasks.count();
                  while (MInd > 0) {
                    MInd--;
                    // Storing a non-null object marks the mask or name as used, and the debug
                    // checks below report entries that are still unmarked.
                    if (Masks.MatchesMask(CpuCompsFromFamilies.get(CInd), CpuCompMasks.get(MInd))) {
                      {
                        // mark the mask as used
                        CpuCompMasks.putObject(MInd, CpuCompMasks);
                        // -8 cannot result from the countdown, which stops at 0, so it tells a
                        // matched mask apart from a finished loop.
                        MInd = -8;
                        break;
                      }
                    }
                  }
                  if (MInd != -8) {
                    CpuCompsFromFamilies.delete(CInd);
                  }
                }
              } else {
                {
                  CpuComponents.putObject(CpuInd, CpuComponents);
                }
              }
              CInd--;
            }

            if (PEDebug.isFSLdebug() && !UpdDrvInfo.CpuBean) {
              {
                CInd = CpuComponents.count() - 1;
                while (CInd >= 0) {
                  if (CpuComponents.getObject(CInd) == null) {
                    ErrorAdapter.enqueueError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(UpdDrvInfo.DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("Invalid readyMASK cpu_component: \"").append(CpuComponents.get(CInd)).append('"').toString());
                  }
                  CInd--;
                }
              }
              {
                CInd = CpuCompMasks.count() - 1;
                while (CInd >= 0) {
                  if (CpuCompMasks.getObject(CInd) == null) {
                    ErrorAdapter.enqueueError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(UpdDrvInfo.DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("Invalid readyMASK cpu_component mask, no component match: \"").append(CpuCompMasks.get(CInd)).append('"').toString());
                  }
                  CInd--;
                }
              }
            }
          }
          // The list is unsorted before it is cleared, because assign at the next step must fill
          // it in the family order.
          CpuComponents.setSorted(false);
          CpuComponents.clear();
          while (Pos <= Params.length() && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Params.charAt(Pos - 1), 256)) {
            Pos++;
          }
        }

        CpuComponents.assign(CpuCompsFromFamilies);

        CInd = CpuComponents.count();
        if (CInd == 0) {
          if (PEDebug.isFSLdebug() && (!UpdDrvInfo.CpuBean && UpdDrvInfo.ComponentVariantType.length() == 0)) {
            ErrorAdapter.enqueueError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(UpdDrvInfo.DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("Invalid readyMASK format, no matching CPU components").toString());
          }
        } else {

          // CPUs that have no snapshot and are listed in Config.CpuDBonlyList are removed. The
          // list is scanned from the end so deletions keep the indexes valid.
          if (Config.CpuDBonlyList != null) if (Config.CpuDBonlyList.count() > 0) {
            while (CInd > 0) {
              CInd--;
              CurCpu.setLength(0);
              CurCpu.append(CpuComponents.get(CInd));
              if (FCpusInfo4CDB.indexOf(CurCpu.toString()) < 0) {
                if (Config.CpuDBonlyList.indexOf(CurCpu.toString()) >= 0) {
                  CpuComponents.delete(CInd);
                }
              }
            }

          }

          // Once any CPU remains, peripherals= is required. Without it the call fails and the
          // caller drops the whole mask.
          if (!"peripherals=".contentEquals(SYSTEM.Copy(new StringBuffer().append(Params), Pos, 12))) {
            if (PEDebug.isFSLdebug()) {
              ErrorAdapter.enqueueError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(UpdDrvInfo.DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("Invalid readyMASK format, parameter `peripherals=` not found").toString());
            }
            return Result;
          }

          Pos = Pos + 12;
          {
            SYSTEM_PLONGINT PosPtr = new SYSTEM_PLONGINT(Pos);
            String ParamList = updDrvInfo_analyzeReadyMaskParamList(Params.toString(), PosPtr);
            Pos = PosPtr.val;
            Peripherals.setCommaText(ParamList.toString());
          }
          // The register and instance options are parsed only for readyMASK. For notreadyMASK,
          // parsing ends after the peripheral list.
          if (ReadyMaskParams) {
            while (Pos <= Params.length() && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Params.charAt(Pos - 1), 256)) {
              Pos++;
            }

            if ("special_reg=".contentEquals(SYSTEM.Copy(new StringBuffer().append(Params), Pos, 12))) {
              Pos = Pos + 12;
              {
                SYSTEM_PLONGINT PosPtr = new SYSTEM_PLONGINT(Pos);
                String ParamList = updDrvInfo_analyzeReadyMaskParamList(Params.toString(), PosPtr);
                Pos = PosPtr.val;
                SpcReg.setLength(0);
                SpcReg.append(ParamList);
              }
            } else {
              SpcReg.setLength(0);
            }

            while (Pos <= Params.length() && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Params.charAt(Pos - 1), 256)) {
              Pos++;
            }

            // Forbidden registers are appended after a comma with a '!' prefix. For example,
            // "special_reg=R not_special_reg=Q" gives "R,!Q", and not_special_reg alone gives
            // "!Q". Either spelling of the keyword is accepted.
            if ("not_special_reg=".contentEquals(SYSTEM.Copy(new StringBuffer().append(Params), Pos, 16)) || "NOT_special_reg=".contentEquals(SYSTEM.Copy(new StringBuffer().append(Params), Pos, 16))) {
              Pos = Pos + 16;
              if (SpcReg.length() != 0) {
                SpcReg.append(',');
              }
              {
                SYSTEM_PLONGINT PosPtr = new SYSTEM_PLONGINT(Pos);
                String ParamList = updDrvInfo_analyzeReadyMaskParamList(Params.toString(), PosPtr);
                Pos = PosPtr.val;
                SpcReg.append('!');
                SpcReg.append(ParamList);
              }
            }

            while (Pos <= Params.length() && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Params.charAt(Pos - 1), 256)) {
              Pos++;
            }
            if ("special_CPU_reg=".contentEquals(SYSTEM.Copy(new StringBuffer().append(Params), Pos, 16))) {
              Pos = Pos + 16;
              {
                SYSTEM_PLONGINT PosPtr = new SYSTEM_PLONGINT(Pos);
                String ParamList = updDrvInfo_analyzeReadyMaskParamList(Params.toString(), PosPtr);
                Pos = PosPtr.val;
                SpcCPUReg.setLength(0);
                SpcCPUReg.append(ParamList);
              }
            }
            {
              // Each peripheral becomes "name=registers", and updDrvInfo_processReadyMask splits
              // that back into required and forbidden registers.
              PInd = Peripherals.count() - 1;
              while (PInd >= 0) {
                Peripherals.put(PInd, new StringBuffer().append(Peripherals.get(PInd)).append('=').append(SpcReg).toString());
                PInd--;
              }
            }

            while (Pos <= Params.length() && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Params.charAt(Pos - 1), 256)) {
              Pos++;
            }
            if ("numOfPrphInstances>=".contentEquals(SYSTEM.Copy(new StringBuffer().append(Params), Pos, 20))) {
              Pos = Pos + 20;
              {
                SYSTEM_PLONGINT PosPtr = new SYSTEM_PLONGINT(Pos);
                String ParamList = updDrvInfo_analyzeReadyMaskParamList(Params.toString(), PosPtr);
                Pos = PosPtr.val;
                SpcReg.setLength(0);
                SpcReg.append(ParamList);
              }
              // A value that is not a number leaves MinNumPrphInstances at the 1 set on entry, and
              // is reported only in debug mode.
              try {
                MinNumPrphInstances.val = SysUtils.StrToInt(SpcReg.toString());
              } catch (Exception e) {
                if (PEDebug.isFSLdebug()) {
                  e.printStackTrace();
                }
                if (PEDebug.isFSLdebug()) {
                  ErrorAdapter.enqueueError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(UpdDrvInfo.DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("Invalid readyMASK format, the value of parameter numOfPrphInstances>= is not valid number: ").append(SpcReg).toString());
                }
              }
            }

          }
          if (PEDebug.isFSLdebug()) {
            while (Pos <= Params.length() && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Params.charAt(Pos - 1), 256)) {
              Pos++;
            }

            // Leftover text is reported in debug mode unless it starts a "%-" comment.
            if (Pos <= Params.length() && !"%-".contentEquals(SYSTEM.Copy(new StringBuffer().append(Params), Pos, 2))) {
              ErrorAdapter.enqueueError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(UpdDrvInfo.DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("Invalid readyMASK format, the following parameters not processed: ").append(SYSTEM.Copy(new StringBuffer().append(Params), Pos, Params.length() - (Pos - 1))).toString());
            }
          }
        }

        // True is also reached when no CPU matched, so callers must cope with empty outputs.
        Result = true;

      } finally {
        if (Families != null) {
          Families.Destroy();
        }
        if (CpuCompsFromFamilies != null) {
          CpuCompsFromFamilies.Destroy();
        }
        if (CpuCompMasks != null) {
          CpuCompMasks.Destroy();
        }
      }
    }
    return Result;
  }


  /**
   * Applies one readyMASK to the driver's component. It parses the mask, collects the
   * "cpu=peripheral" exclusions from any notreadyMASK lines that directly follow it, and records
   * the matching peripherals of each selected CPU through updDrvInfo_addReadyDeviceToDB. It reads
   * and advances UpdDrvInfo.SrcLine.
   */
  public void updDrvInfo_processReadyMask(TUpdateDriverInfoStruct UpdDrvInfo, String Mask) {
    TStringList PrphSpcRegs = null;
    TStringList ReadyCpus_Peripherals = null;
    int CInd = 0;
    int PInd = 0;
    int PP = 0;
    int MinNumPrphInstances = 0;
    StringBuffer NotReadyMask = new StringBuffer();
    StringBuffer NotReadyModule = new StringBuffer();
    StringBuffer NotReadyMtd = new StringBuffer();
    StringBuffer PrphName = new StringBuffer();
    StringBuffer SpcReg = new StringBuffer();
    StringBuffer NotSpcReg = new StringBuffer();
    StringBuffer SpcCPUReg = new StringBuffer();
    StringBuffer CurCpuComp = new StringBuffer();
    StringBuffer CurPrph = new StringBuffer();
    boolean Success = false;
    boolean Matches = false;
    TStringList CpuComponents = null;
    TStringList CpuCompsForUnsupVariants = null;
    TStringList Peripherals = null;
    TStringList NotReadyExceptionList = null;
    TStringList NotReadyCpuComponents = null;
    TStringList NotReadyPeripherals = null;
    TStringList PrphsToApplyReadyDevice = null;

    // An empty mask is ignored.
    if (Mask.length() == 0) {
      return;
    }

    // A trailing "%--" comment is cut off by recursing on the text before it. For example,
    // "family=F peripherals=P %-- note" is processed as "family=F peripherals=P ".
    PP = 1 + Mask.indexOf("%--");
    if (PP > 0) {
      updDrvInfo_processReadyMask(UpdDrvInfo, SYSTEM.Copy(new StringBuffer().append(Mask), 1, PP - 1).toString());
      return;
    }

    {
      CpuComponents = new TStringList();
      CpuCompsForUnsupVariants = new TStringList();
      Peripherals = new TStringList();
      NotReadyExceptionList = new TStringList();
      NotReadyCpuComponents = new TStringList();
      NotReadyPeripherals = new TStringList();
      PrphsToApplyReadyDevice = new TStringList();
      try {
        // Exclusions are kept in a sorted set. In debug mode a duplicate raises an error, and
        // otherwise it is ignored.
        NotReadyExceptionList.setSorted(true);
        if (PEDebug.isFSLdebug()) {
          NotReadyExceptionList.duplicates = Classes.TDuplicates.dupError;
        } else {
          NotReadyExceptionList.duplicates = Classes.TDuplicates.dupIgnore;
        }

        {
          // The minimum instance count comes back through the SYSTEM_PLONGINT wrapper, mirroring a
          // by-reference argument.
          SYSTEM_PLONGINT MinPtr = new SYSTEM_PLONGINT(MinNumPrphInstances);
          Success = updDrvInfo_analyzeReadyMaskParameters(UpdDrvInfo, Mask.toString(), CpuComponents, CpuCompsForUnsupVariants, Peripherals, true, SpcCPUReg, MinPtr);
          MinNumPrphInstances = MinPtr.val;
        }
        if (!Success) {
          return;
        }

        // Consumes the notreadyMASK lines that directly follow, advancing SrcLine past each one.
        // The first line that does not match ends the loop.
        while (true) {
          UpdDrvInfo.SrcLine++;
          Matches = UpdDrvInfo.SrcLine < UpdDrvInfo.SrcList.count() && SimpleSyntax.matchLineWithInternSntx(UpdDrvInfo.SrcList.get(UpdDrvInfo.SrcLine), "%- notreadyMASK #S#", NotReadyMask, NotReadyModule, NotReadyMtd, false, true);
          if (!Matches) {
            break;
          }

          // Every notready CPU is paired with every notready peripheral. For example, CPUs {X, Y}
          // and peripherals {P} add "X=P" and "Y=P".
          if (NotReadyMask.length() != 0) {
            PP = 1 + NotReadyMask.indexOf("%--");
            if (PP > 0) {
              SYSTEM.Delete(NotReadyMask, PP, NotReadyMask.length());
            }

            {
              SYSTEM_PLONGINT MinPtr = new SYSTEM_PLONGINT(PP);
              Success = updDrvInfo_analyzeReadyMaskParameters(UpdDrvInfo, NotReadyMask.toString(), NotReadyCpuComponents, null, NotReadyPeripherals, false, NotSpcReg, MinPtr);
              PP = MinPtr.val;
            }
            if (!Success) {
              return;
            }

            CInd = NotReadyCpuComponents.count() - 1;
            while (CInd >= 0) {
              {
                PInd = NotReadyPeripherals.count() - 1;
                while (PInd >= 0) {
                  CurCpuComp.setLength(0);
                  CurCpuComp.append(NotReadyCpuComponents.get(CInd));

                  CurPrph.setLength(0);
                  CurPrph.append(NotReadyPeripherals.get(PInd));

                  NotReadyExceptionList.add(new StringBuffer().append(CurCpuComp).append('=').append(CurPrph).toString());
                  PInd--;
                }
              }
              CInd--;
            }
          }
        }

        // SrcLine is stepped back onto the last consumed line, because the scanning loop in
        // updateDriverInfo increments it again after this call returns.
        UpdDrvInfo.SrcLine--;

        // For CPU drivers and variant components, a mask that yields neither CPUs nor peripherals
        // is ignored quietly. A plain peripheral component goes on to the checks below.
        if (CpuComponents.count() != 0 || Peripherals.count() != 0 || (!UpdDrvInfo.CpuBean && UpdDrvInfo.ComponentVariantType.length() == 0)) {
          if (Peripherals.count() > 0) {
            {
              CInd = CpuComponents.count() - 1;
              while (CInd >= 0) {
                CurCpuComp.setLength(0);
                CurCpuComp.append(CpuComponents.get(CInd));
                // Each CPU is registered in ReadyCPUs before any filtering, so it stays listed
                // even when no peripheral qualifies.
                UpdDrvInfo.ReadyCPUindex = UpdDrvInfo.ReadyCPUs.addObject(CurCpuComp.toString(), new TStringList());

                PP = FCpuDevCompDB.indexOf(CurCpuComp.toString());
                DelphiSystem.Assert(PP >= 0, "TGatheredCpuDevCompInfo.updDrvInfo_processReadyMask: CPU found in FCpuDevCompDB");
                UpdDrvInfo.DevDB = (TStringList) FCpuDevCompDB.getObject(PP);
                PP = FCpusInfo4CDB.indexOf(CurCpuComp.toString());
                if (PP >= 0) {
                  UpdDrvInfo.ReadyCpuInfo4CDB = (TCpuInfo4CDC) FCpusInfo4CDB.getObject(PP);
                } else {
                  UpdDrvInfo.ReadyCpuInfo4CDB = null;
                }

                // With special_CPU_reg set, a CPU is skipped when its "CPU" peripheral lacks that
                // register. If the CPU has no "CPU" peripheral at all, it is reported in debug
                // mode and kept.
                if (SpcCPUReg.length() != 0) {
                  if (UpdDrvInfo.ReadyCpuInfo4CDB != null) {
                    PP = UpdDrvInfo.ReadyCpuInfo4CDB.VisiblePeripherals.indexOf("CPU");
                    if (PP < 0) {
                      if (PEDebug.isFSLdebug()) {
                        ErrorAdapter.enqueueError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(UpdDrvInfo.DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("readyMASK with special_CPU_reg used, but CPUDB does not contain CPU peripheral").toString());
                      }
                    } else {
                      PrphSpcRegs = ((TPeripheralInfo4CDC) UpdDrvInfo.ReadyCpuInfo4CDB.VisiblePeripherals.getObject(PP)).SpcRegs;
                      if (PrphSpcRegs.indexOf(SpcCPUReg.toString()) < 0) {
                        // CInd is decremented here because continue skips the decrement at the end
                        // of the loop body.
                        CInd--;
                        continue;
                      }
                    }
                  }
                }

                // The candidate list is rebuilt for each CPU.
                PrphsToApplyReadyDevice.clear();
                {
                  PInd = Peripherals.count() - 1;
                  while (PInd >= 0) {
                    PrphName.setLength(0);
                    PrphName.append(Peripherals.getName(PInd));

                    SpcReg.setLength(0);
                    SpcReg.append(Peripherals.getValue(PInd));

                    // the part after '!' lists special registers that must not be present
                    PP = 1 + SpcReg.indexOf("!");
                    // For example, "R,!Q" has '!' at position 3, so NotSpcReg becomes "Q" and the
                    // text from position 2 onward is deleted, which leaves SpcReg "R". For "!Q",
                    // position 1 leaves SpcReg empty.
                    if (PP > 0) {

                      NotSpcReg.setLength(0);
                      NotSpcReg.append(SYSTEM.Copy(new StringBuffer().append(SpcReg), PP + 1, SpcReg.length()));

                      if (PP == 1) {
                        SpcReg.setLength(0);
                      } else {
                        DelphiSystem.Assert(SpcReg.charAt(PP - 1 - 1) == ',', "SpcReg[pred(PP)] = ','");

                        SYSTEM.Delete(SpcReg, PP - 1, SpcReg.length());
                      }
                    } else {
                      NotSpcReg.setLength(0);
                    }
                    // Excluded CPU/peripheral pairs are skipped. Without a CPU snapshot no
                    // peripheral can qualify.
                    if (NotReadyExceptionList.indexOf(new StringBuffer().append(CurCpuComp).append('=').append(PrphName).toString()) < 0) {
                      if (UpdDrvInfo.ReadyCpuInfo4CDB != null) {

                        // A peripheral must exist on the CPU as visible or unvisible, must have
                        // the required register if one is named, and must lack the forbidden one.
                        PP = UpdDrvInfo.ReadyCpuInfo4CDB.VisiblePeripherals.indexOf(PrphName.toString());
                        if (PP < 0) {
                          PP = UpdDrvInfo.ReadyCpuInfo4CDB.UnVisiblePeripherals.indexOf(PrphName.toString());
                          if (PP >= 0) {
                            PrphSpcRegs = ((TPeripheralInfo4CDC) UpdDrvInfo.ReadyCpuInfo4CDB.UnVisiblePeripherals.getObject(PP)).SpcRegs;
                          } else {
                            PrphSpcRegs = null;
                          }
                        } else {
                          PrphSpcRegs = ((TPeripheralInfo4CDC) UpdDrvInfo.ReadyCpuInfo4CDB.VisiblePeripherals.getObject(PP)).SpcRegs;
                        }
                        if (PP >= 0) {
                          if (SpcReg.length() == 0 || PrphSpcRegs.indexOf(SpcReg.toString()) >= 0) {
                            if (NotSpcReg.length() == 0 || PrphSpcRegs.indexOf(NotSpcReg.toString()) < 0) {
                              PrphsToApplyReadyDevice.add(PrphName.toString());
                            }
                          }
                        }

                      }
                    }
                    PInd--;
                  }
                }
                // Peripherals are recorded only when at least MinNumPrphInstances qualified. For
                // example, with numOfPrphInstances>=2 and a single qualifying peripheral, nothing
                // is recorded for that CPU.
                if (PrphsToApplyReadyDevice.count() >= MinNumPrphInstances) {
                  ReadyCpus_Peripherals = (TStringList) UpdDrvInfo.ReadyCPUs.getObject(UpdDrvInfo.ReadyCPUindex);
                  {
                    PInd = PrphsToApplyReadyDevice.count() - 1;
                    while (PInd >= 0) {
                      PrphName.setLength(0);
                      PrphName.append(PrphsToApplyReadyDevice.get(PInd));
                      ReadyCpus_Peripherals.add(PrphName.toString());

                      updDrvInfo_addReadyDeviceToDB(UpdDrvInfo, new StringBuffer().append(PrphName), "", true, false, false);
                      PInd--;
                    }
                  }
                }
                // In debug mode a CPU driver's mask CPUs are recorded for the check in
                // updateBeanInfos.
                if (PEDebug.isFSLdebug() && UpdDrvInfo.CpuBean) {
                  FReadyCpuInCpuDriver.add(CpuComponents.get(CInd));
                }
                CInd--;
              }
            }
          } else {
            // A mask that selected CPUs but named no peripheral is reported only in debug mode.
            if (PEDebug.isFSLdebug()) {
              ErrorAdapter.enqueueError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(UpdDrvInfo.DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("Invalid readyMASK format, no peripheral specified").toString());
            }
          }
        }
      } finally {
        // Every temporary list is freed here, including on the early returns after a failed parse.
        PrphsToApplyReadyDevice.Destroy();
        Peripherals.Destroy();
        CpuComponents.Destroy();
        CpuCompsForUnsupVariants.Destroy();
        NotReadyExceptionList.Destroy();
        NotReadyPeripherals.Destroy();
        NotReadyCpuComponents.Destroy();
      }
    }
  }


  /**
   * In debug mode, reports a CPU named by a CPU driver that has no database key and that
   * findCpuByName classifies as devOTHER. A known CPU is added to FReadyCpuInCpuDriver instead,
   * for the check in updateBeanInfos.
   */
  public void updDrvInfo_checkReadyCpuInCpuDriver(String Cpu, String DrvFileName, int SrcLine) {
    int PP = FCpuDevCompDB.indexOf(Cpu.toString());
    if (PP < 0) {
      if (PEDebug.isFSLdebug()) {
        if (CompClsReg.findCpuByName(Cpu.toString()) == CompClsReg.TCompEnum.devOTHER) {
          ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("CPU component is not supported: \"").append(Cpu).append("\" (line=").append(String.valueOf(SrcLine)).append(')').toString());
        }
      }
    } else {
      FReadyCpuInCpuDriver.add(Cpu.toString());
    }
  }


  /**
   * Scans one driver file for ready directives and records them for BeanName. DriverList holds the
   * drivers already visited, which also stops %include recursion from revisiting a file. The scan
   * covers the header only: it starts with a 128-line window, and each recognised directive can
   * extend it. The result is Details when the file was read, and false when the file was skipped,
   * missing or unreadable.
   */
  public boolean updateDriverInfo(boolean CpuBean, String BeanName, String DrvFileName, TStringList DriverList, boolean Details) {
    boolean Result = false;
    TCompilerDesc Cmplr = null;
    int Ind = 0;
    boolean CheckReadyForCDB = false;
    int TillLine = 0;
    int PP = 0;

    StringBuffer LineStr = new StringBuffer();
    StringBuffer Dir = new StringBuffer();
    StringBuffer Module = new StringBuffer();
    StringBuffer Mtd = new StringBuffer();
    StringBuffer Revision = new StringBuffer();
    StringBuffer RevisionComment = new StringBuffer();
    StringBuffer ModeStr = new StringBuffer();
    StringBuffer FilNamOnly = new StringBuffer();
    TSavedCompDescr ComponentDescr = null;
    boolean Matches = false;
    boolean Matches2 = false;
    boolean Matches3 = false;

    Result = false;

    // A driver already in DriverList is skipped.
    if (DriverList.indexOf(DrvFileName.toString()) < 0) {
      if (Idea2Text.sysfile_Exists(FPE_Sts, new StringBuffer("Drivers\\").append(DrvFileName).toString())) {

        TUpdateDriverInfoStruct UpdDrvInfo = new TUpdateDriverInfoStruct();
        UpdDrvInfo.BeanName.setLength(0);
        UpdDrvInfo.BeanName.append(BeanName);
        UpdDrvInfo.DrvFileName.setLength(0);
        UpdDrvInfo.DrvFileName.append(DrvFileName);
        UpdDrvInfo.CpuBean = CpuBean;
        // A peripheral component must exist in Config.DevBeanList, and a variant of another
        // component records its variant type for the readyMASK family filter.
        if (!CpuBean) {
          Ind = Config.DevBeanList.indexOf(BeanName.toString());
          DelphiSystem.Assert(Ind >= 0, "checkReadyCpuInCpuDriver: Ind >= 0");
          if (Ind < 0) {
            return Result;
          }
          ComponentDescr = (TSavedCompDescr) Config.DevBeanList.getObject(Ind);
          if (ComponentDescr.VariantOfAnotherComponent) {

            UpdDrvInfo.ComponentVariantType.setLength(0);
            UpdDrvInfo.ComponentVariantType.append(CompVariants.getVariantFromComponentTypeName(BeanName.toString()));
          }
        }

        // Directives are applied only during a database build. CPU drivers whose file name is one
        // of the two named here are not applied.
        if (FCreateCpuDevBeanDB) {
          if (CpuBean) {
            FilNamOnly.setLength(0);
            FilNamOnly.append(Utils_Files.extractFileNameOnly(DrvFileName.toString()));
            if (!SysUtils.SameText(FilNamOnly.toString(), "MC08") && !SysUtils.SameText(FilNamOnly.toString(), "DSP56800")) {
              CheckReadyForCDB = true;
            } else {
              CheckReadyForCDB = false;
            }
          } else {
            CheckReadyForCDB = true;
          }

        } else {
          CheckReadyForCDB = false;
        }
        {
          // A load that raises or returns null ends the call with false.
          if (UpdDrvInfo.SrcList == null) {
            try {
              UpdDrvInfo.SrcList = Idea2Text.loadSysFileToStringList(FPE_Sts, new StringBuffer("Drivers\\").append(DrvFileName).toString());
            } catch (Exception e) {
              UpdDrvInfo.SrcList = null;
            }
          }

          if (UpdDrvInfo.SrcList == null) {
            return Result;
          }
          Result = Details;

          UpdDrvInfo.ReadyCPUs = new TStringList();


          // The flag is set for the scan and cleared in the finally block, even on early return.
          FPE_Sts.PortItem_NoOdeChecking = true;
          try {
            UpdDrvInfo.ReadyCPUindex = -1;
            UpdDrvInfo.DevDB = null;
            UpdDrvInfo.NoReadyDevice = true;
            UpdDrvInfo.ReadyCpuInfo4CDB = null;

            // The driver is marked visited before scanning, so an %include of the same file from
            // within it returns at once.
            DriverList.add(DrvFileName.toString());

            // With Details false, the file is only marked visited and no directive is read.
            // updateBeanDrivers uses this for the demo-extension copy of a driver.
            if (Details) {
              UpdDrvInfo.SrcLine = 0;
              TillLine = 128;
              while (UpdDrvInfo.SrcLine < UpdDrvInfo.SrcList.count() && UpdDrvInfo.SrcLine < TillLine) {
                LineStr.setLength(0);
                LineStr.append(UpdDrvInfo.SrcList.get(UpdDrvInfo.SrcLine));

                // A "%--" comment and the surrounding blanks are removed before the line is
                // matched.
                PP = 1 + LineStr.indexOf("%--");
                if (PP > 0) {
                  String Trimmed = SysUtils.Trim(SYSTEM.Copy(new StringBuffer().append(LineStr), 1, PP - 1).toString());
                  LineStr.setLength(0);
                  LineStr.append(Trimmed);
                }
                Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), " %apploc revDate #S#", Dir, Module, Mtd, false, true);
                if (Matches) {
                  TillLine = Utils_Convert.maxI(TillLine, UpdDrvInfo.SrcLine + 64);
                  Revision.setLength(0);
                  Revision.append(new StringBuffer("Revision="));
                  Revision.append(Dir);
                } else {
                  Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), " %apploc revVer #S#", Dir, Module, Mtd, false, true);
                  if (Matches) {
                    TillLine = Utils_Convert.maxI(TillLine, UpdDrvInfo.SrcLine + 64);
                    PP = 1 + Revision.indexOf("=");
                    if (PP > 0) {
                      SYSTEM.Insert(new StringBuffer("ver.").append(Dir).append(", "), Revision, PP + 1);
                    }
                  } else {
                    Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), " %apploc revLvl #S#", Dir, Module, Mtd, false, true);
                    if (Matches) {
                      TillLine = Utils_Convert.maxI(TillLine, UpdDrvInfo.SrcLine + 64);
                      try {
                        if (SysUtils.StrToIntDef(Dir.toString(), 9) > 5) {
                          Revision.setLength(0);
                        }
                      } catch (Exception e) {
                        if (PEDebug.isFSLdebug()) {
                          e.printStackTrace();
                        }
                      }
                    } else {
                      Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), " %apploc revAuth #S#", Dir, Module, Mtd, false, true);
                      if (Matches) {
                        TillLine = Utils_Convert.maxI(TillLine, UpdDrvInfo.SrcLine + 64);
                        if (Revision.length() != 0) {
                          Revision.append(" by ");
                          Revision.append(Dir);
                        }
                      } else {
                        Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), " %apploc revCmnt_#n# #S#", Dir, Module, Mtd, false, true);
                        if (Matches) {
                          TillLine = Utils_Convert.maxI(TillLine, UpdDrvInfo.SrcLine + 64);
                          if (Revision.length() != 0) {
                            if (RevisionComment.length() != 0) {
                              RevisionComment.append("\r\n");
                              RevisionComment.append(Dir);
                            } else {
                              {
                                RevisionComment.setLength(0);
                                RevisionComment.append(Dir);
                              }
                            }
                          }
                        } else {

                          Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), " %define DriverAuthor #S#", Dir, Module, Mtd, false, true);
                          if (Matches) {
                            TillLine = Utils_Convert.maxI(TillLine, UpdDrvInfo.SrcLine + 64);
                          } else {
                            Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), " %define DriverVersion #S#", Dir, Module, Mtd, false, true);
                            if (Matches) {
                              TillLine = Utils_Convert.maxI(TillLine, UpdDrvInfo.SrcLine + 64);
                            } else {
                              Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), " %define DriverDate #S#", Dir, Module, Mtd, false, true);
                              if (Matches) {
                                TillLine = Utils_Convert.maxI(TillLine, UpdDrvInfo.SrcLine + 64);
                              } else {
                                Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), "%- readyMASK #S#", Dir, Module, Mtd, false, true);
                                if (Matches) {
                                  if (CheckReadyForCDB) {
                                    // Clearing NoReadyDevice before the mask runs stops
                                    // finishPreviousSetReadyCpu from adding "#~none~#" for the CPU
                                    // that the mask leaves selected.
                                    UpdDrvInfo.AnyReadyCpu = true;
                                    UpdDrvInfo.NoReadyDevice = false;
                                    updDrvInfo_processReadyMask(UpdDrvInfo, Dir.toString());
                                  }
                                  // A readyMASK extends the window by 16 lines. The mask call may
                                  // itself have advanced SrcLine past trailing notreadyMASK lines.
                                  TillLine = Utils_Convert.maxI(TillLine, UpdDrvInfo.SrcLine + 16);
                                } else {
                                  // A notreadyMASK reached here does not follow a readyMASK,
                                  // because those are consumed by updDrvInfo_processReadyMask, so
                                  // it is only reported in debug mode.
                                  Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), "%- notreadyMASK #S#", Dir, Module, Mtd, false, true);
                                  if (Matches) {
                                    if (PEDebug.isFSLdebug()) {
                                      ErrorAdapter.enqueueError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("%- readyCPU ...").toString());
                                    }

                                  } else {

                                    Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), "%- readyCPU #S#", Dir, Module, Mtd, false, true);
                                    if (Matches) {
                                      TillLine = Utils_Convert.maxI(TillLine, UpdDrvInfo.SrcLine + 64);
                                      if (CheckReadyForCDB) {

                                        // The previous CPU is finished before the new one is
                                        // selected, and the name is cut at its first blank.
                                        updDrvInfo_finishPreviousSetReadyCpu(UpdDrvInfo);
                                        UpdDrvInfo.NoReadyDevice = true;
                                        PP = 1 + Dir.indexOf(" ");
                                        if (PP > 0) {
                                          {
                                            SYSTEM.Delete(Dir, PP, Dir.length());
                                          }
                                        }
                                        // A CPU driver's readyCPU lines that name other CPUs are
                                        // ignored: no index or DevDB is selected, so later
                                        // readyDEVICE lines are dropped.
                                        if (CpuBean && !SysUtils.SameText(BeanName.toString(), Dir.toString())) {
                                          UpdDrvInfo.ReadyCPUindex = -1;
                                          PP = -1;
                                        } else {
                                          UpdDrvInfo.ReadyCPUindex = UpdDrvInfo.ReadyCPUs.addObject(Dir.toString(), new TStringList());

                                          PP = FCpuDevCompDB.indexOf(Dir.toString());
                                        }
                                        // An unknown CPU leaves DevDB null, so the readyDEVICE
                                        // lines that follow are silently ignored. Debug mode
                                        // reports "..." or an empty name, except for drivers under
                                        // "SW\", and reports any other unsupported name
                                        // separately.
                                        if (PP < 0) {
                                          UpdDrvInfo.DevDB = null;
                                          UpdDrvInfo.ReadyCpuInfo4CDB = null;

                                          if (!CpuBean) {
                                            if ("...".contentEquals(Dir) || Dir.length() == 0) {
                                              if (PEDebug.isFSLdebug() && !DrvFileName.toString().toUpperCase().startsWith("SW\\")) {
                                                ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("%- readyCPU ...").toString());
                                              }
                                            } else {
                                              if (PEDebug.isFSLdebug()) {
                                                ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1284, "Invalid %-readyXXX directive", new StringBuffer("{{INTERNAL}} ").append("Unuspported CPU component listed in readyCPU: \"").append(Dir).append('"').toString());
                                              }
                                            }
                                          }
                                        } else {
                                          UpdDrvInfo.DevDB = (TStringList) FCpuDevCompDB.getObject(PP);
                                          PP = FCpusInfo4CDB.indexOf(Dir.toString());
                                          if (PP >= 0) {
                                            UpdDrvInfo.ReadyCpuInfo4CDB = (TCpuInfo4CDC) FCpusInfo4CDB.getObject(PP);
                                          } else {
                                            UpdDrvInfo.ReadyCpuInfo4CDB = null;
                                          }

                                          // An INIT_ component is kept only for CPUs whose family
                                          // matches its "_<family>" suffix, ignoring case. For
                                          // example, "Init_XYZ_F1" has length 11, and family "F1"
                                          // makes Copy start at position 9, giving "_F1".
                                          if (BeanName.toString().toUpperCase().startsWith("INIT_")) {
                                            if (UpdDrvInfo.ReadyCpuInfo4CDB != null) {
                                              // On a mismatch, DevDB and the snapshot are cleared,
                                              // so the CPU gets no entries, although it stays
                                              // listed in ReadyCPUs.
                                              if (!SysUtils.SameText(SYSTEM.Copy(new StringBuffer().append(BeanName), BeanName.length() - UpdDrvInfo.ReadyCpuInfo4CDB.Family.length(), BeanName.length()).toString(), "_" + UpdDrvInfo.ReadyCpuInfo4CDB.Family)) {
                                                UpdDrvInfo.DevDB = null;
                                                UpdDrvInfo.ReadyCpuInfo4CDB = null;
                                              }
                                            }
                                          }

                                          if (PEDebug.isFSLdebug() && CpuBean) {
                                            updDrvInfo_checkReadyCpuInCpuDriver(Dir.toString(), UpdDrvInfo.DrvFileName.toString(), UpdDrvInfo.SrcLine);
                                          }
                                        }
                                      } else {
                                        if (PEDebug.isFSLdebug() && CpuBean) {
                                          updDrvInfo_checkReadyCpuInCpuDriver(Dir.toString(), UpdDrvInfo.DrvFileName.toString(), UpdDrvInfo.SrcLine);
                                        }
                                      }

                                    } else {
                                      // readyDEVICE needs a selected readyCPU. The name is cut at
                                      // its first blank, and an immediately following readyMODE
                                      // line supplies the mode and is consumed.
                                      Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), "%- readyDEVICE #S#", Dir, Module, Mtd, false, false);
                                      if (Matches) {
                                        TillLine = Utils_Convert.maxI(TillLine, UpdDrvInfo.SrcLine + 32);
                                        if (CheckReadyForCDB) {
                                          PP = 1 + Dir.indexOf(" ");
                                          if (PP > 0) {
                                            {
                                              SYSTEM.Delete(Dir, PP, Dir.length());
                                            }
                                          }

                                          // For a peripheral component this error is reported in
                                          // every build, not just in debug mode, and is also
                                          // logged to the console.
                                          if (UpdDrvInfo.ReadyCPUindex < 0) {
                                            if (!CpuBean) {
                                              ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(DrvFileName).toString(), new StringBuffer("%-readyDEVICE not expected, %-readyCPU is not selected! in ").append(DrvFileName).append(" at line ").append(String.valueOf(UpdDrvInfo.SrcLine)).toString());
                                              Utils_Console.logConsole_Internal(new StringBuffer("ERROR in  %-readyDEVICE not expected, %-readyCPU is not selected! in ").append(DrvFileName).append(" at line ").append(String.valueOf(UpdDrvInfo.SrcLine)).toString());
                                            }
                                          } else {
                                            if (Dir.length() == 0) {
                                              if (PEDebug.isFSLdebug()) {
                                                ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("%- readyDEVICE information missing at line ").append(String.valueOf(UpdDrvInfo.SrcLine)).toString());
                                              }
                                            } else {
                                              ((TStringList) UpdDrvInfo.ReadyCPUs.getObject(UpdDrvInfo.ReadyCPUindex)).add(Dir.toString());

                                              // For example, "%- readyDEVICE P1" followed by "%-
                                              // readyMODE M" stores "Comp=M;" under P1 and skips
                                              // the mode line.
                                              if (UpdDrvInfo.SrcLine + 1 < UpdDrvInfo.SrcList.count()) {
                                                Matches = SimpleSyntax.matchLineWithInternSntx(UpdDrvInfo.SrcList.get(UpdDrvInfo.SrcLine + 1), "%- readyMODE #S#", ModeStr, Module, Mtd, false, false);
                                                if (Matches) {
                                                  UpdDrvInfo.SrcLine++;
                                                } else {
                                                  ModeStr.setLength(0);
                                                }
                                              } else {
                                                ModeStr.setLength(0);
                                              }

                                              updDrvInfo_addReadyDeviceToDB(UpdDrvInfo, new StringBuffer().append(Dir), ModeStr.toString(), true, false, false);
                                            }
                                          }
                                        }
                                      } else {
                                        // readyCOMPILER marks the component ready on every CPU of
                                        // every target family of the named compiler, through
                                        // updDrvInfo_readyFamily.
                                        Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), "%- readyCOMPILER #S#", Dir, Module, Mtd, false, false);
                                        if (Matches) {
                                          if (CpuBean && CheckReadyForCDB) {
                                            DelphiSystem.Assert(false, new StringBuffer("%-readyCOMPILER not supported in CPU component driver: ").append(DrvFileName).toString());
                                          }

                                          TillLine = Utils_Convert.maxI(TillLine, UpdDrvInfo.SrcLine + 32);
                                          if (CheckReadyForCDB) {
                                            // An unknown compiler is reported only in debug mode,
                                            // and updDrvInfo_existsCompiler chooses which error
                                            // form is used.
                                            Cmplr = PE_Compiler.findCompilerByDescr(Dir.toString());
                                            if (Cmplr != null) {
                                              {
                                                Ind = Cmplr.TargetFamilies.count();
                                                while (Ind > 0) {
                                                  Ind--;
                                                  updDrvInfo_readyFamily(Cmplr.TargetFamilies.get(Ind), UpdDrvInfo);
                                                }
                                              }
                                            } else {
                                              if (PEDebug.isFSLdebug()) {
                                                if (updDrvInfo_existsCompiler(Dir.toString())) {
                                                  ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1284, "Invalid %-readyXXX directive", new StringBuffer("{{INTERNAL}} ").append("%- readyCOMPILER is not supported: ").append(Dir).toString());
                                                } else {
                                                  ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("%- readyCOMPILER is not supported: ").append(Dir).toString());
                                                }
                                              }

                                            }
                                          }

                                        } else {
                                          // An interface file in the component's own folder,
                                          // Beans\<Bean>\<name>.int, takes precedence over
                                          // Beans\<name>.int. The local form is registered as
                                          // "<Bean>\<name>" and searches that folder for
                                          // templates.
                                          Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), "%- readyINTERFACE #S#", Dir, Module, Mtd, false, false);
                                          if (Matches) {
                                            if (CpuBean && CheckReadyForCDB) {
                                              DelphiSystem.Assert(false, new StringBuffer("%-readyINTERFACE not supported in CPU component driver: ").append(DrvFileName).toString());
                                            }

                                            TillLine = Utils_Convert.maxI(TillLine, UpdDrvInfo.SrcLine + 32);
                                            if (CheckReadyForCDB) {
                                              if (Idea2Text.sysfile_Exists(FPE_Sts, new StringBuffer("Beans\\").append(BeanName).append('\\').append(Dir).append('.').append("int").toString())) {
                                                updDrvInfo_set_readyInterface(new StringBuffer().append(BeanName).append('\\').append(Dir).toString(), new StringBuffer("Beans\\").append(BeanName).append('\\').toString(), UpdDrvInfo);
                                              } else if (Idea2Text.sysfile_Exists(FPE_Sts, new StringBuffer("Beans\\").append(Dir).append('.').append("int").toString())) {
                                                updDrvInfo_set_readyInterface(Dir.toString(), "", UpdDrvInfo);
                                              } else {
                                                if (PEDebug.isCDEdebug()) {
                                                  ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(DrvFileName).toString(), new StringBuffer("{{DEVELOPMENT}} ").append("%- readyINTERFACE is not supported: ").append(Dir).toString());
                                                }

                                              }
                                            }

                                          } else {
                                            // Any notready directive only extends the window by 32
                                            // lines, since it does not record anything here.
                                            Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), "%- notreadyDEVICE #S#", Dir, Module, Mtd, false, false);
                                            Matches2 = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), "%- notreadyMASK #S#", Dir, Module, Mtd, false, false);
                                            Matches3 = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), "%- notreadyCPU #S#", Dir, Module, Mtd, false, false);
                                            if (!Matches && !Matches2 && !Matches3) {

                                              if (UpdDrvInfo.SrcLine > 32) {
                                                Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), " %if #S#", Dir, Module, Mtd, false, true);
                                              } else {
                                                Matches = false;
                                              }
                                              if (Matches) {
                                                break;
                                              }
                                              // Only driver includes recurse: .drv, .dmo, or
                                              // %DriverExtension outside "Common\". The included
                                              // file shares DriverList but gets its own
                                              // UpdDrvInfo, so its ready CPUs are tracked
                                              // separately.
                                              Matches = SimpleSyntax.matchLineWithInternSntx(LineStr.toString(), " %include #P#", Dir, Module, Mtd, false, true);
                                              if (Matches) {
                                                Mtd.setLength(0);
                                                Mtd.append(SysUtils.ExtractFileExt(Module.toString()));
                                                if (SysUtils.SameText(Mtd.toString(), new StringBuffer(".").append("drv").toString()) || SysUtils.SameText(Mtd.toString(), new StringBuffer(".").append("dmo").toString()) || (".%DriverExtension".contentEquals(Mtd) && !SysUtils.SameText(Dir.toString(), "Common\\"))) {

                                                  {
                                                    {
                                                      String NameOnly = Utils_Files.extractFileNameOnly(Module.toString());
                                                      Module.setLength(0);
                                                      Module.append(NameOnly);
                                                    }
                                                    // The extension is replaced by the demo or full one
                                                    // before recursing, so the visited-list key names
                                                    // the file actually read.
                                                    if (Config.isDemoVersion(true, FPE_Sts)) {
                                                      Module.append('.');
                                                      Module.append("dmo");
                                                    } else {
                                                      Module.append('.');
                                                      Module.append("drv");
                                                    }

                                                    updateDriverInfo(CpuBean, BeanName.toString(), new StringBuffer().append(Dir).append(Module).toString(), DriverList, Details);
                                                  }
                                                }
                                              }
                                            } else {
                                              TillLine = Utils_Convert.maxI(TillLine, UpdDrvInfo.SrcLine + 32);
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }

                // Directive handlers that consume extra lines advance SrcLine themselves before
                // this increment.
                UpdDrvInfo.SrcLine++;
              }

              // The last selected CPU is finished once scanning stops, whether by the window
              // limit, the end of the file or a " %if".
              updDrvInfo_finishPreviousSetReadyCpu(UpdDrvInfo);

              if (PEDebug.isFSLdebug()) {
                {
                  UpdDrvInfo.ReadyCPUindex = 0;
                  while (UpdDrvInfo.ReadyCPUindex < UpdDrvInfo.ReadyCPUs.count()) {
                    UpdDrvInfo.ReadyCPUindex++;
                  }
                }

                // In debug mode, a readyINTERFACE without any readyCPU or readyCOMPILER is
                // reported, since processBeanReadyInterfaces would have no CPUs to narrow.
                if (UpdDrvInfo.ReadyInterface != null) {
                  if (UpdDrvInfo.ReadyInterface.ReadyCpus.count() == 0) {
                    ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, new StringBuffer().append(Config.SystemDirectory).append("Drivers\\").append(DrvFileName).toString(), new StringBuffer("{{INTERNAL}} ").append("%- readyINTERFACE without readyCPU/readyCOMPILER").toString());
                  }
                }
              }
            }


            // Returning inside try still runs the finally block, which frees the ready-CPU lists,
            // the source lines and the state structure.
            return Result;
          } finally {
            FPE_Sts.PortItem_NoOdeChecking = false;
            {
              SYSTEM_PPOINTER ListPtr = new SYSTEM_PPOINTER(UpdDrvInfo.ReadyCPUs);
              Utils_Mem.freeStringsWithObjects(ListPtr);
              UpdDrvInfo.ReadyCPUs = (TStringList) ListPtr.val;
            }
            if (UpdDrvInfo.SrcList != null) {
              UpdDrvInfo.SrcList.Destroy();
            }

            UpdDrvInfo.Destroy();
          }
        }
      }
    }
    // Reached when the driver was already visited or does not exist, with Result still false.
    return Result;
  }


  /**
   * Processes the source driver of one component for one CPU family, an empty family meaning a
   * peripheral component. It follows each %include whose first directory segment is a known driver
   * subdirectory and scans the included driver through updateDriverInfo. It returns true when any
   * scanned driver returned true.
   */
  public boolean updateBeanDrivers(String BeanName, String CpuFamily) {
    boolean Result = false;
    TStringList StrList = null;
    int Ind = 0;
    int Line = 0;
    StringBuffer Dir = new StringBuffer();
    StringBuffer FileName = new StringBuffer();
    StringBuffer Mtd = new StringBuffer();
    int PP = 0;
    boolean Matches = false;
    TStringList BeanDrivers = null;

    Result = false;

    {
      // A copy of the subdirectory list whose entries each get their own visited-driver list, so
      // visited drivers are tracked per subdirectory.
      BeanDrivers = new TStringList();
      try {
        BeanDrivers.assign(BeanDriversSubDirs);
        {
          Ind = BeanDrivers.count();
          while (Ind > 0) {
            Ind--;
            BeanDrivers.putObject(Ind, new TStringList());
          }
        }

        // With no driver subdirectories there is nothing to match includes against.
        if (BeanDriversSubDirs.count() == 0) {
          return Result;
        }

        // The source driver's path is computed here and again for the load below, and an empty
        // path ends the call with false.
        if (CompntUtils.getBeanSrcDriverRelFileName(FPE_Sts, BeanName.toString(), CpuFamily.toString()).length() == 0) {
          if (PEDebug.isFSLdebug()) {
            ErrorAdapter.enqueueError(1312, "Update Manager", new StringBuffer("{{INTERNAL}} ").append("No driver found in SRC for componet \"").append(BeanName).append("\"/family=\"").append(CpuFamily).append('"').toString());
          }
          return Result;
        }
        StrList = Idea2Text.loadSysFileToStringList(FPE_Sts, CompntUtils.getBeanSrcDriverRelFileName(FPE_Sts, BeanName.toString(), CpuFamily.toString()));
        if (StrList == null) {
          return Result;
        }
        try {
          Line = 0;

          // wasCanceled is tested on each line so that an override can stop the scan.
          while (Line < StrList.count() && !wasCanceled()) {
            Matches = SimpleSyntax.matchLineWithInternSntx(StrList.get(Line), " %include #P#", Dir, FileName, Mtd, false, true);
            if (Matches) {
              // The key is the directory up to and including its first backslash, or the whole
              // directory when it has none. For example, "A\B\" gives PP 2 and the key "A\".
              PP = 1 + Dir.indexOf("\\");
              if (PP <= 0) {
                PP = Dir.length();
              }
              Ind = BeanDrivers.indexOf(SYSTEM.Copy(new StringBuffer().append(Dir), 1, PP).toString());
              if (Ind >= 0) {
                {
                  String Trimmed = SysUtils.Trim(FileName.toString());
                  FileName.setLength(0);
                  FileName.append(Trimmed);
                }
                if (!SysUtils.SameText(BeanDriversSubDirs.get(Ind), SYSTEM.Copy(new StringBuffer().append(Dir), 1, PP).toString())) {
                  Utils_Console.logConsole_Internal(new StringBuffer("internal error: unknown subdirectory: ").append(Dir).toString());
                }

                // %DriverExtension becomes "dmo" in the demo version. Otherwise, outside a
                // database build, the demo copy is first marked visited with Details false, and
                // "drv" is then scanned.
                PP = 1 + FileName.indexOf("%DriverExtension");
                if (PP > 0) {
                  SYSTEM.Delete(FileName, PP, "%DriverExtension".length());
                  if (Config.isDemoVersion(true, FPE_Sts)) {
                    SYSTEM.Insert(new StringBuffer("dmo"), FileName, PP);
                  } else {
                    if (!FCreateCpuDevBeanDB) {
                      SYSTEM.Insert(new StringBuffer("dmo"), FileName, PP);
                      if (updateDriverInfo(CpuFamily.length() != 0, BeanName.toString(), new StringBuffer().append(Dir).append(FileName).toString(), (TStringList) BeanDrivers.getObject(Ind), false)) {
                        Result = true;
                      }
                      SYSTEM.Delete(FileName, PP, "dmo".length());
                    }
                    SYSTEM.Insert(new StringBuffer("drv"), FileName, PP);
                  }
                }
                // Only this call scans directives, because it passes Details true.
                if (updateDriverInfo(CpuFamily.length() != 0, BeanName.toString(), new StringBuffer().append(Dir).append(FileName).toString(), (TStringList) BeanDrivers.getObject(Ind), true)) {
                  Result = true;
                }
              }
            }
            Line++;
          }
        } finally {
          StrList.Destroy();
        }
      } finally {
        {
          // Freeing the copy also frees the per-subdirectory visited lists attached to it.
          SYSTEM_PPOINTER ListPtr = new SYSTEM_PPOINTER(BeanDrivers);
          Utils_Mem.freeStringsWithObjects(ListPtr);
          BeanDrivers = (TStringList) ListPtr.val;
        }
      }
    }
    return Result;
  }


  /**
   * Runs the driver scan for every component in BeanListWithFamily and then resolves interface
   * readiness. Around this work it stores the licences in query mode and deselects the main CPU.
   * The finally block restores the licences and the main CPU, and frees the debug list.
   */
  public void updateBeanInfos() {
    int BInd = 0;
    StringBuffer BI_Name = new StringBuffer();
    StringBuffer BI_CpuFamily = new StringBuffer();
    StringBuffer CurCpu = new StringBuffer();
    TCpu WasMainCpu = null;

    // The current main CPU is remembered so that the finally block can select it again.
    WasMainCpu = (TCpu) FPE_Sts.TgtCpu;
    // The readyCPU coverage list exists only in debug mode during a database build. It is sorted
    // and ignores duplicates.
    if (PEDebug.isFSLdebug()) {
      if (FCreateCpuDevBeanDB) {
        FReadyCpuInCpuDriver = new TStringList();
        FReadyCpuInCpuDriver.setSorted(true);
        FReadyCpuInCpuDriver.duplicates = Classes.TDuplicates.dupIgnore;
      }
    }

    try {
      if (FPE_Sts.Project instanceof TProjectWithLicenses) {
        ((TProjectWithLicenses) FPE_Sts.Project).storeLicencesAndSetPswrdType(PEtypes.TLicencePswrdType.lptQUERY);
      }

      ((TProject) FPE_Sts.Project).selectMainCpu(null);
      if (WasMainCpu != null) {
        WasMainCpu.setCompEnabled(false);
      }


      // The subdirectory list is rebuilt from disk before any driver is scanned.
      SysUtils.DestroyNotNil(BeanDriversSubDirs);
      BeanDriversSubDirs = null;
      BeanDriversSubDirs = getSubDirs("Drivers\\");

      BInd = 0;
      while (BInd < BeanListWithFamily.count() && !wasCanceled()) {
        BI_Name.setLength(0);
        BI_Name.append(BeanListWithFamily.getName(BInd));
        BI_CpuFamily.setLength(0);
        BI_CpuFamily.append(BeanListWithFamily.getValue(BInd));

        // A component with no driver that returned true is reported only in debug mode.
        if (!updateBeanDrivers(BI_Name.toString(), BI_CpuFamily.toString())) {
          if (PEDebug.isFSLdebug()) {
            ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1288, BI_Name.toString(), new StringBuffer("{{INTERNAL}} ").append("It was not possible to open any driver.").toString());
          }

        }
        BInd++;

      }


      if (!wasCanceled()) {
        if (PEDebug.isFSLdebug()) {
          if (FCreateCpuDevBeanDB) {
            if (FReadyCpuInCpuDriver != null) {
              BInd = Config.CpuBeanList.count();
              while (BInd > 0) {
                BInd--;
                CurCpu.setLength(0);
                CurCpu.append(Config.CpuBeanList.get(BInd));
                // In debug mode, each CPU component that is not a clone and that no CPU driver
                // named through readyCPU or readyMASK is reported.
                if (FReadyCpuInCpuDriver.indexOf(CurCpu.toString()) < 0 && FClonedCpuComps.findName(CurCpu.toString()) < 0) {
                  ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, CurCpu.toString(), new StringBuffer("{{INTERNAL}} ").append("readyCPU in CPU driver not found").toString());
                }
              }
            }
          }
        }

        // Interface resolution runs only after every driver has been scanned, because it needs
        // each component's complete ready-CPU data.
        processBeanReadyInterfaces();
      }

    } finally {
      if (FPE_Sts.Project instanceof TProjectWithLicenses) {
        ((TProjectWithLicenses) FPE_Sts.Project).restoreLicencesAndSetPswrdType(PEtypes.TLicencePswrdType.lptALLOCATE);
      }

      ((TProject) FPE_Sts.Project).selectMainCpu(WasMainCpu);
      SysUtils.DestroyNotNil(FReadyCpuInCpuDriver);
      FReadyCpuInCpuDriver = null;
    }
  }


  /**
   * Fills the component and CPU lists and, when CPUs are created, one snapshot and version for
   * each CPU key, then scans the drivers and saves the files. Project and session checks are
   * switched off for the duration and switched back on in the finally block, which then runs a
   * project check.
   */
  public void updateAllInfo(TPE_Sts PE_Sts, boolean ACreateCpus) {
    int Ind = 0;
    TCpu Cpu = null;
    TStringList TmpStrList = null;
    int HInd = 0;
    int PP = 0;
    StringBuffer CurCpu = new StringBuffer();
    TSavedCpuDescr CpuDescr = null;


    DelphiSystem.Assert(PE_Sts != null, "TGatheredCpuDevCompInfo.updateAllInfo: (PE_Sts <> nil)");
    FPE_Sts = PE_Sts;

    // CPU models are created whenever a database build is running, whatever ACreateCpus says.
    FCreateCpus = FCreateCpuDevBeanDB || ACreateCpus;

    // Only these two flags are restored to their previous values in the finally block. The other
    // flags set below are simply cleared there.
    boolean WasCLD = FPE_Sts.SetCpuLookupDisabled;
    boolean WasGSD = FPE_Sts.GlobalScriptCheckingDisabled;

    FPE_Sts.SetCpuLookupDisabled = true;
    FPE_Sts.PESLupdateDisabled = true;
    FPE_Sts.GlobalScriptCheckingDisabled = true;
    FPE_Sts.KeepErrorWindowHidden = true;
    if (FPE_Sts.Project != null) {

      ((TProject) FPE_Sts.Project).UpdateGlobalDefinesDisabled = true;
      ((TProject) FPE_Sts.Project).SetActiveCpuDisabled = true;
      ((TProject) FPE_Sts.Project).ProjectCheckDisabled = true;
    }

    try {
      BeanDriversSubDirs.clear();
      BeanListWithFamily.clear();
      {
        // Components with PrphInitCompVariants are removed. The rest become "name=" entries with
        // an empty family, which updateBeanDrivers treats as peripheral components.
        BeanListWithFamily.assign(Config.DevBeanList);
        BeanListWithFamily.setSorted(false);
        Ind = 0;
        while (Ind < BeanListWithFamily.count()) {
          // The index advances only when an entry is kept, because delete shifts the next entry
          // into the current slot.
          if (((TSavedCompDescr) BeanListWithFamily.getObject(Ind)).PrphInitCompVariants != null) {
            BeanListWithFamily.delete(Ind);
          } else {
            {
              BeanListWithFamily.put(Ind, new StringBuffer().append(BeanListWithFamily.get(Ind)).append('=').toString());
              Ind++;
            }
          }
        }
        TrueBeansCount = BeanListWithFamily.count();
      }



      {
        Ind = 0;
        while (Ind < Config.CpuBeanList.count()) {
          CurCpu.setLength(0);
          CurCpu.append(Config.CpuBeanList.get(Ind));
          CpuDescr = (TSavedCpuDescr) Config.CpuBeanList.getObject(Ind);

          if (CpuDescr != null) {
            // A CPU component that is not a clone is added only if its class is in the CPU range
            // and reported present.
            if (CpuDescr.ClonedSrcComponent.length() == 0) {
              {
                {
                  CompClsReg.TCompEnum CE = CompClsReg.findCpuByName(CurCpu.toString());
                  if (CE.isGeqThan(CompClsReg.cpuFRST) && CE.isLeqThan(CompClsReg.cpuLAST)) {
                    if (CompClsReg.CompPresent[CE.ordinal()] == CompClsReg.TCompPresent.cpYES) {
                      {

                        // CPU entries carry their family, so updateBeanDrivers treats them as CPU
                        // components.
                        BeanListWithFamily.add(new StringBuffer().append(CurCpu).append('=').append(CpuDescr.Family).toString());

                        // Each CPU gets a sorted device list that rejects duplicate device names.
                        // updDrvInfo_addReadyDeviceToDB checks indexOf before adding.
                        if (FCreateCpus) {
                          TmpStrList = new TStringList(2);
                          TmpStrList.setSorted(true);
                          TmpStrList.duplicates = Classes.TDuplicates.dupError;
                          FCpuDevCompDB.addObject(CurCpu.toString(), TmpStrList);
                        }
                      }
                    }
                  }
                }
              }
            } else {
              // A clone is recorded as "clone=source". Its source gets a family entry and a device
              // list only when the source is not a CPU component itself.
              FClonedCpuComps.addObject(new StringBuffer().append(CurCpu).append('=').append(CpuDescr.ClonedSrcComponent).toString(), CpuDescr);
              if (Config.CpuBeanList.indexOf(CpuDescr.ClonedSrcComponent.toString()) < 0) {
                BeanListWithFamily.add(new StringBuffer().append(CpuDescr.ClonedSrcComponent).append('=').append(CpuDescr.Family).toString());
                if (FCreateCpus) {
                  TmpStrList = new TStringList(2);
                  TmpStrList.setSorted(true);
                  TmpStrList.duplicates = Classes.TDuplicates.dupError;
                  FCpuDevCompDB.addObject(CpuDescr.ClonedSrcComponent.toString(), TmpStrList);
                }
              }

            }
          }
          Ind++;
        }
      }


      // The CPU list is sorted once every key is in, before any lookup into it.
      FCpuDevCompDB.setSorted(true);

      FCpuBeans_TmpList = new TStringList(0);
      FCpusInfo4CDB = new TStringList();
      // When CPU models are not created, the version and snapshot lists stay empty.
      if (FCreateCpus) {
        FCpuBeans_TmpList.setSorted(true);

        Ind = 0;
        while (Ind < FCpuDevCompDB.count()) {
          CurCpu.setLength(0);
          CurCpu.append(FCpuDevCompDB.get(Ind));

          {
            // A CPU that cannot be created directly is created through a clone that names it as
            // source, and its type is then set to the source name.
            Cpu = (TCpu) CompClsReg.createCPU(CurCpu.toString(), false, CompClsReg.TCreateCpuMode.ccmFORCE_CPU_MODEL, FPE_Sts);
            if (Cpu == null) {
              HInd = FClonedCpuComps.count();
              while (HInd > 0) {
                HInd--;

                if (SysUtils.SameText(FClonedCpuComps.getValue(HInd), CurCpu.toString())) {
                  Cpu = (TCpu) CompClsReg.createCPU(FClonedCpuComps.getName(HInd), false, CompClsReg.TCreateCpuMode.ccmCREATE_CLONE_SRC, FPE_Sts);
                  Cpu.fixCompTypeForClonedSrc(CurCpu.toString());
                  break;
                }
              }
            }
          }

          if (Cpu != null) {
            Cpu.ScriptCheckingDisabled = true;

            // The CPU's database version is recorded for the CPUDBversion>= filter of readyMASK.
            FCpuBeans_TmpList.addObject(new StringBuffer().append(CurCpu).append('=').append(Cpu.getDBVersion()).toString(), null);

            // Debug checks only: the I/O map version, and OSEK or PESL support switched on by
            // default, are reported.
            if (PEDebug.isFSLdebug()) {
              if (FSaveEvenIfDisabled) {
                Cpu.setPrgDefines();
                Cpu.defineCopServiceReg(false);
              }
              if (Idea2Text.sysfile_Exists(FPE_Sts, new StringBuffer("Drivers\\").append(Cpu.Family).append('\\').append(Cpu.getCompType()).append("h.").append("prg").toString())) {
                TmpStrList = Idea2Text.loadSysFileToStringList(FPE_Sts, new StringBuffer("Drivers\\").append(Cpu.Family).append('\\').append(Cpu.getCompType()).append("h.").append("prg").toString());
                // ", version " is 10 characters long, so position PP + 10 is where the version
                // text starts. For example, "..., version 2.3" compares "2.3" with getDBVersion.
                PP = 1 + TmpStrList.get(0).indexOf(", version ");
                if (PP < 0 || !new String(SYSTEM.Copy(new StringBuffer().append(TmpStrList.get(0)), PP + 10, Cpu.getDBVersion().length())).contentEquals(Cpu.getDBVersion())) {
                  ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, Cpu.getCompType(), new StringBuffer("{{INTERNAL}} ").append("I/O map \"").append(Cpu.getCompType()).append("h.prg\" does not match CPU_DB version. Update!").toString());
                }
                TmpStrList.Destroy();
              }
              if (Cpu.existsProperty("OSEKsupport")) {
                if (Cpu.getBoolPropValue("OSEKsupport")) {
                  ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, Cpu.getCompType(), new StringBuffer("{{INTERNAL}} ").append("OSEK support is on in default settings").toString());
                }
              }
              if (Cpu.existsProperty("PESLsupport")) {
                if (Cpu.getBoolPropValue("PESLsupport")) {
                  ((TErrorAdapter) FPE_Sts.ErrAdapter).addOwnerError(1281, Cpu.getCompType(), new StringBuffer("{{INTERNAL}} ").append("PESL support is on in default settings").toString());
                }
              }
            }

            // The snapshot is taken before the model is destroyed, and later steps read only the
            // snapshot.
            FCpusInfo4CDB.addObject(CurCpu.toString(), new TCpuInfo4CDC(Cpu));
            Cpu.Destroy();

          } else {
            // A CPU that could not be created is recorded with version "0" and gets no snapshot.
            FCpuBeans_TmpList.addObject(new StringBuffer().append(CurCpu).append("=0").toString(), null);
          }
          Ind++;
        }
      }



      // The driver scan needs the lists and snapshots built above, and the save needs the scan's
      // results, so the order is fixed.
      updateBeanInfos();
      saveCpuDevBeanDBs();

    } finally {
      // The main project flags are cleared here rather than restored to their previous values, and
      // check() then runs once on the project.
      FPE_Sts.KeepErrorWindowHidden = false;
      FPE_Sts.SetCpuLookupDisabled = WasCLD;
      FPE_Sts.PESLupdateDisabled = false;
      FPE_Sts.GlobalScriptCheckingDisabled = WasGSD;

      if (FPE_Sts.Project != null) {

        ((TProject) FPE_Sts.Project).UpdateGlobalDefinesDisabled = false;
        ((TProject) FPE_Sts.Project).SetActiveCpuDisabled = false;
        ((TProject) FPE_Sts.Project).ProjectCheckDisabled = false;
        ((TProject) FPE_Sts.Project).check();
      }

    }
  }


  /**
   * Rebuilds and saves the whole database. It disables every project component and turns off
   * script checking on components and CPUs while updateAllInfo runs, then restores each
   * component's enabled state and the rename setting. Any exception is caught and logged to the
   * console rather than rethrown.
   */
  public void updateCpuDevBeanDB(TPE_Sts PE_Sts) {
    boolean WasPrjNotSaved = false;
    boolean WasRenamPrph = false;
    int Ind = 0;
    TProject Prj = null;
    TBooleanDArray BeansEnabled = null;

    StringBuffer ExcMsgStr = new StringBuffer();
    // The session is required. It is stored before the project is read from it.
    DelphiSystem.Assert(PE_Sts != null, "TGatheredCpuDevCompInfo.updateCpuDevBeanDB: (PE_Sts <> nil)");
    FPE_Sts = PE_Sts;

    Prj = (TProject) FPE_Sts.Project;
    BeansEnabled = new TBooleanDArray(0);
    try {
      {
        try {
          // The not-saved flag is recorded because disabling and re-enabling components would
          // otherwise leave the project marked as modified.
          WasPrjNotSaved = Prj.getPrjNotSaved();
          WasRenamPrph = Config.CnfRenamePeripheries;

          FPE_Sts.ReloadDeclarationsDisabled = true;

          // One flag per component, indexed like the project's component list, so the number of
          // components must not change during the build.
          BeansEnabled.setLen(Prj.getBeanCount());
          {
            Ind = Prj.getBeanCount();
            while (Ind > 0) {
              Ind--;
              BeansEnabled.a[Ind] = Prj.getBean(Ind).getCompEnabled();

              Prj.getBean(Ind).setCompEnabled(false);
              // The assertion requires that script checking was not already disabled, since the
              // finally block re-enables it unconditionally.
              DelphiSystem.Assert(!Prj.getBean(Ind).ScriptCheckingDisabled, "TGatheredCpuDevCompInfo.updateCpuDevBeanDB: not Prj.getBean(Ind).ScriptCheckingDisabled");
              Prj.getBean(Ind).ScriptCheckingDisabled = true;
            }
          }

          {
            Ind = Prj.getCpuCount();
            while (Ind > 0) {
              Ind--;
              DelphiSystem.Assert(!Prj.getCpu(Ind).ScriptCheckingDisabled, "TGatheredCpuDevCompInfo.updateCpuDevBeanDB: not Prj.getCpu(Ind).ScriptCheckingDisabled");
              Prj.getCpu(Ind).ScriptCheckingDisabled = true;
            }
          }
          {
            // InsideBeanTmgCheck is set for the build and cleared in the finally block.
            FPE_Sts.InsideBeanTmgCheck = true;
            try {

              Config.CnfRenamePeripheries = false;
              // Setting this flag turns the general update in updateAllInfo into a database build
              // with saving, and it stays set afterwards.
              FCreateCpuDevBeanDB = true;
              updateAllInfo(PE_Sts, true);
              // Cached databases are unloaded after the build, so that later reads load the
              // freshly written files.
              CDB.cdb_unloadAllCpuDevBeanDB();

            } finally {
              {
                FPE_Sts.InsideBeanTmgCheck = false;
                FPE_Sts.ReloadDeclarationsDisabled = false;

                {
                  // Each component's original enabled state is restored, and script checking is
                  // switched back on for every component and CPU.
                  Ind = Prj.getBeanCount();
                  while (Ind > 0) {
                    Ind--;
                    Prj.getBean(Ind).ScriptCheckingDisabled = false;
                    Prj.getBean(Ind).setCompEnabled(BeansEnabled.a[Ind]);
                  }
                }


                {
                  Ind = Prj.getCpuCount();
                  while (Ind > 0) {
                    Ind--;
                    Prj.getCpu(Ind).ScriptCheckingDisabled = false;
                  }
                }


                Config.CnfRenamePeripheries = WasRenamPrph;



                // If the project was saved before the build, the not-saved flag is cleared again.
                // A project that was already modified keeps its flag.
                if (!WasPrjNotSaved) {
                  Prj.setPrjNotSaved(false);
                }
              }

            }
          }
        } finally {
          BeansEnabled.Destroy();
        }
      }

    } catch (Exception Ex) {
      // The stack trace is printed only in debug mode. The message is always written to the
      // console.
      if (PEDebug.isFSLdebug()) {
        Ex.printStackTrace();
      }

      ExcMsgStr.append(Ex.getLocalizedMessage());
      Utils_Console.logConsole_Internal(new StringBuffer("Update CDB failed (exc): ").append(ExcMsgStr).toString());

    }
  }




}
