package com.lorridor.core.pe;

import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;

import mhc.runtime.pas.SYSTEM;

public class InitSeqUtils {
  static boolean InitSeqUtils_loaded = false;

  /**
   * Valid init sequence category IDs run from 1 to 16 inclusive.
   */
  public static final int MIN_INIT_SEQ_CATEGORY_ID =
      1;
  public static final int MAX_INIT_SEQ_CATEGORY_ID =
      16;
  // *******************************
  // - auxiliary constants:
  public static final int BEAN_CATEGORY_ID = 10; // - bean ID
  /**
   * Bean category IDs accepted as valid span 9 to 11, around BEAN_CATEGORY_ID.
   */
  public static final int BEAN_CATEGORY_LO_RANGE = BEAN_CATEGORY_ID - 1; // - valid bean IDs
  public static final int BEAN_CATEGORY_HI_RANGE = BEAN_CATEGORY_ID + 1;

  // - name of special init item marking the default position of the init code of new beans
  public static final String DEFAULT_NEW_BEAN_POS_INIT_ITEM_NAME =
      "$DEFAULT:POSITION:OF:BEANS:INIT:CODE$";

  /**
   * Same as main: initializes the module on the first call.
   */
  public static void initializeModule() {
      main(new String[0]);
  }

  public static void main(String[] args) {
    // The loaded flag makes repeated calls return at once, so units are set up only once.
    if (InitSeqUtils_loaded) {
      return;
    }
    InitSeqUtils_loaded = true;
    SYSTEM.main(args);
    Classes.main(args);
    SysUtils.main(args);
    Utils_StrList.main(args);
    Utils_Convert.main(args);
    Utils_StorageTxt.main(args);
    Utils_System.main(args);
  }
}
