/*
 * Collects error reports that are raised while no error adapter object exists, and sets up the
 * text prefix used for each error type. A caller who passes an adapter to enqueueErrorToAdapter
 * reports straight to it. A null adapter, which enqueueError always passes, stores the report in
 * the shared EnqueuedErrorsList instead. That list is created on the first queued report. main
 * must run before ERROR_TYPE_PREFIX is read, and ErrorAdapter_finalization releases every queued
 * entry and the list itself.
 */
package com.lorridor.core.pe;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class ErrorAdapter {
  /**
   * Set before the dependency modules run in main, so a repeated or recursive call to main returns
   * at once instead of initializing twice.
   */
  static boolean ErrorAdapter_loaded = false;

  //  #####################################
  //   Enqueueing messages:
  //  -------------------
  public static void enqueueError(int ETypes, String OwnerName, String ErrorStr) {
    // Because the adapter is always null here, the report is always queued, never delivered
    // directly; a null OwnerName or ErrorStr throws NullPointerException from toString.
    enqueueErrorToAdapter(null, ETypes, OwnerName.toString(), ErrorStr.toString());
  }

  public static void enqueueErrorToAdapter(TErrorAdapter errorAdapter, int ETypes,
      String OwnerName, String ErrorStr) {
    TEnqueuedErrorObj ErrorObj = null;
    if (errorAdapter != null) {
      errorAdapter.addOwnerError(ETypes, OwnerName.toString(), ErrorStr.toString());
    } else {
      // - No Adapter object --> Queue Error
      if (EnqueuedErrorsList == null) {
        EnqueuedErrorsList = TObjectList.create();
      }
      // Each queued report gets its own entry, and the text is copied into that entry's own
      // buffers after they are cleared.
      ErrorObj = new TEnqueuedErrorObj();
      ErrorObj.ETypes = ETypes;
      ErrorObj.OwnerName.setLength(0);
      ErrorObj.OwnerName.append(OwnerName);
      ErrorObj.ErrorStr.setLength(0);
      ErrorObj.ErrorStr.append(ErrorStr);
      EnqueuedErrorsList.add(ErrorObj);
    }
  }

  static void freeEnqueuedErrorsList() {
    int Ind = 0;
    if (EnqueuedErrorsList != null) {
      // -- clear EnqueuedErrorsList
      for (Ind = EnqueuedErrorsList.count() - 1; Ind >= 0; Ind += -1) {
        ((TEnqueuedErrorObj) EnqueuedErrorsList.get(Ind)).Destroy();
      }
      SysUtils.DestroyNotNil(EnqueuedErrorsList);
      EnqueuedErrorsList = null;
    } // if EnqueuedErrorsList<>nil
  }

  public static void ErrorAdapter_initialization() {
    // No list exists until the first report is queued.
    EnqueuedErrorsList = null;
  }

  public static void ErrorAdapter_finalization() {
    freeEnqueuedErrorsList();
  }

  /**
   * Same as main: initializes the module on the first call.
   */
  public static void initializeModule() {
      main(new String[0]);
  }

  public static void main(String[] args) {
    if (ErrorAdapter_loaded) {
      return;
    }
    ErrorAdapter_loaded = true;
    // The slots must hold buffers before the prefix assignments below call setLength on them.
    SYSTEM.InitArray(ERROR_TYPE_PREFIX);
    SYSTEM.main(args);
    Classes.main(args);
    PEtypes.main(args);
    PEstatus.main(args);
    Cnfgrtns.main(args);
    Utils_Console.main(args);
    Utils_Text.main(args);
    Utils_System.main(args);
    DelphiSystem.main(args);
    Cmpnts.main(args);
    Beans.main(args);
    Idea2Text.main(args);
    SysUtils.main(args);
    Utils_Mem.main(args);
    Utils_XML_Cnv.main(args);
    // This self call returns at once because the loaded flag is already set.
    com.lorridor.core.pe.ErrorAdapter.main(args);
    // Slots are indexed by TErrorType ordinal; errERROR and errSMALLERROR share "ERROR: ", while
    // errINFORMATION is only cleared, so its prefix is empty.
    ERROR_TYPE_PREFIX[PEtypes.TErrorType.errERROR.ordinal()].setLength(0);
    ERROR_TYPE_PREFIX[PEtypes.TErrorType.errERROR.ordinal()].append("ERROR: ");
    ERROR_TYPE_PREFIX[PEtypes.TErrorType.errSMALLERROR.ordinal()].setLength(0);
    ERROR_TYPE_PREFIX[PEtypes.TErrorType.errSMALLERROR.ordinal()].append("ERROR: ");
    ERROR_TYPE_PREFIX[PEtypes.TErrorType.errWARN.ordinal()].setLength(0);
    ERROR_TYPE_PREFIX[PEtypes.TErrorType.errWARN.ordinal()].append("Warning: ");
    ERROR_TYPE_PREFIX[PEtypes.TErrorType.errHINT.ordinal()].setLength(0);
    ERROR_TYPE_PREFIX[PEtypes.TErrorType.errHINT.ordinal()].append("Hint: ");
    ERROR_TYPE_PREFIX[PEtypes.TErrorType.errINFORMATION.ordinal()].setLength(0);
    ERROR_TYPE_PREFIX[PEtypes.TErrorType.errINTERNAL.ordinal()].setLength(0);
    ERROR_TYPE_PREFIX[PEtypes.TErrorType.errINTERNAL.ordinal()].append("INTERNAL ERROR: ");
  }

  public static final String TimingSettingsErrorDeviceName = "Timing settings";

  /**
   * The mask covers the low 16 bits, and the two flags below sit in bits 16 and 17, outside the
   * mask, so masking a value with it drops both flags.
   */
  static final int NTE_EID_MASK = 0xFFFF;
  static final int NTE_EID_USED = 0x20000;
  static final int NTE_EID_GENER = 0x10000;

  /**
   * One slot per error type ordinal, filled in main.
   */
  public static StringBuffer[] ERROR_TYPE_PREFIX = new StringBuffer[6];
  public static TObjectList EnqueuedErrorsList;
}
