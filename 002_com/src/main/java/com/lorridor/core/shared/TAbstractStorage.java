package com.lorridor.core.shared;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Abstract storage class; the storage format itself is implemented in descendants.
 **/

public abstract class TAbstractStorage extends TObject {
  public Utils_StorageTxt.TStorageMode FStorageMode = Utils_StorageTxt.TStorageMode.lmREAD;  /* Storage mode */
  public char ListSeparator;         /* List separator, ',' when created with a storage mode */

  public abstract TStringList getData ();
  public abstract boolean sameContentAs (TAbstractStorage Storage2);
  /**
   * Each position returned here must be passed to releaseCurrentPosition afterwards, which
   * destroys the object.
   */
  public abstract TObject getCurrentPosition (); // OUT - position to be released later with releaseCurrentPosition ()
  public abstract String getCurrentPositionDescription ();
  public abstract void setCurrentPosition (SYSTEM_PPOINTER CurrentPos);
  public abstract boolean sameAsCurrentPosition (SYSTEM_PPOINTER CurrStorageP);
  public abstract void getDataFromPosToPos (SYSTEM_PPOINTER StartPos, SYSTEM_PPOINTER EndPos, TStringList Strings);
  public abstract void addData (TStringList Strings);
  public abstract void saveComment (String ACString);
  public abstract void saveEmptyLine ();
  public abstract boolean isCorrectName (String NAME);
  public abstract String getCurrentName ();
  // Prefer get_Named_Value (String); this variant fills the given StringBuffer with the value.
  
  @Deprecated
  public abstract boolean get_Named_Value (String NAME, StringBuffer Buffer);
  
  /**
   * Returns the value of the NAME-d row, or null if it is not present.
   **/
  
  public String get_Named_Value (String NAME)
  {
  	StringBuffer strBuf = new StringBuffer ();
  	
  	// A row that is present with an empty value gives "", not null, so callers can tell an empty
  	// row from a missing one.
  	if (get_Named_Value (NAME, strBuf)) return strBuf.toString ();
  	else return null;
  }
  public abstract boolean isCorrectSection ();
  public abstract boolean isCorrectSectionEnd (String Name, String position);
  public abstract boolean isExplicitSectionEnd (String NAME, String position);
  public abstract String loadSection ();
  public abstract boolean loadCorrectSection (String NAME);
  public abstract boolean loadCorrectSectionEnd (String NAME, String position);
  public abstract void saveSection (String NAME, boolean AddEnd);
  public abstract void saveSectionEnd (String NAME, String position, boolean Required);
  public abstract boolean skipUntilSectionEnd (String NAME, String position);
  public abstract String loadMultiString (String NAME, String Default);
  public abstract void saveString (String NAME, String Value);
  public abstract void saveMultiString (String NAME, String Value);
  public abstract void loadText (String NAME, TStringList Text);
  public abstract void saveText (String NAME, TStringList Text);
  public int getRootElementsNumber () {
    return 0;
  }
  /**
   * Copies only the mode and the separator; descendants copy their own data.
   */
  public void _copy (TAbstractStorage _origin)
  {
  	ListSeparator = _origin.ListSeparator;
  	FStorageMode  = _origin.FStorageMode;
  }
  
  public TAbstractStorage ()
  {
  	_init ();
  }
  
  /* Constructor with storage mode initialization */
  public TAbstractStorage (Utils_StorageTxt.TStorageMode Mode) {
    _init ();
    // lmWRITE_NOHEADER is never stored by this constructor; it is kept as lmWRITE, so later checks
    // on FStorageMode only see lmWRITE.
    if (Mode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER) FStorageMode = Utils_StorageTxt.TStorageMode.lmWRITE;
    else FStorageMode = Mode;
    ListSeparator = ',';
  }

  /**
   * Uses the same lmWRITE_NOHEADER to lmWRITE mapping as the constructor, and leaves ListSeparator
   * unchanged.
   */
  public void switchMode (Utils_StorageTxt.TStorageMode Mode) {
    if (Mode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER) FStorageMode = Utils_StorageTxt.TStorageMode.lmWRITE;
    else FStorageMode = Mode;
  }

  /* Release current position. Should be used after getCurrentPosition () */
  public void releaseCurrentPosition (SYSTEM_PPOINTER CurPos) {
    SysUtils.DestroyNotNil (((TObject)CurPos.val));
    // Clearing the slot keeps the caller from reaching the destroyed object through CurPos.
    CurPos.val = (TObject)null;
  }

  public long loadInteger (String NAME, long Default)
  /*
  Returns the integer value of the NAME-d row, or Default if the row
  is missing or its value cannot be converted.
  */
  {
  	try
  	{
    String readString;

    readString = get_Named_Value (NAME);
    if (readString == null) return Default;

      // A conversion failure is caught below, so a value that cannot be converted yields Default
      // instead of an exception.
      return SysUtilsReplacement.strToInt64 (readString);
    }
    catch (Exception _e)
    { PEDebug.printStackTraceForDebug (_e);
      return Default; }
  }
  

  public BigInteger loadBigInteger (String NAME, BigInteger Default)
  /*  Returns the integer value of the NAME-d row, or Default if the row
  * is missing, empty or its value cannot be converted.
  */
  {
  	// Read outside the try so the value can appear in the log message; a failure in
  	// get_Named_Value itself is not caught here.
  	String readString = get_Named_Value (NAME);
  	
  	try
    { if ((readString == null) || ("".equals (readString))) return Default;
    
      return SysUtilsReplacement.strToBigInt (readString);
    }
    catch (Exception e)
    { Utils_Console.logConsole_CDE ("Failed to load integer value '" + readString + "'");
      return Default; }
  }
  
  public int loadInt32 (String NAME, int Default) {
  /*
  Returns the integer value of the NAME-d row, or Default if the row
  is missing or its value cannot be converted.
  */
    try {
        String readString;

        readString = get_Named_Value (NAME);
        if (readString == null) return Default;

      return SysUtils.StrToInt(readString);
    }
    catch (Exception _e)
    { PEDebug.printStackTraceForDebug (_e);
      return Default; }
  }

  public void saveInteger (String NAME, long Value) {
    saveString (NAME, String.valueOf (Value));
  }

  public void saveBigInteger (String NAME, BigInteger Value) {
    saveString (NAME, String.valueOf (Value));
  }

  public boolean loadBoolean (String NAME, boolean Default) {
    try { String readString;

          readString = get_Named_Value (NAME);
          if (readString == null) return Default;

          // Any present value that is not true, Y, YES (any case) or "1" gives false, not Default;
          // "N", "0" and "" all give false.
          if ( "true".equalsIgnoreCase (readString) || "Y".equalsIgnoreCase (readString) || 
        		  "YES".equalsIgnoreCase (readString) || "1".equals (readString)) return true;

          else return false;
    } catch (Exception _e) { PEDebug.printStackTraceForDebug (_e); return Default;}
  }

  public void saveBoolean (String NAME, boolean Value) {
    // Written as Y/N; loadBoolean reads "Y" back as true and "N" as false.
    if (Value) saveString (NAME, "Y");
    else saveString (NAME, "N");
  }

  public double loadReal (String NAME, double Default) {
    try {
        String readString;

        readString = get_Named_Value (NAME);

        if (readString == null)
          return Default;
        else
          return Utils_Convert.strToReal (readString);
    } catch (Exception _e) { PEDebug.printStackTraceForDebug (_e); return Default; }
  }

  public void saveReal (String NAME, double Value) {
    saveString (NAME, Utils_Convert.realToStr0or12 (Value));
  }

  public double loadDate (String NAME, double Default, int Options)  {
  /*
  Reads the date either as a real value (Options bit 1) or as a date
  string (Options bit 2).
  */
  double Result = 0;

    // Bit 1 takes precedence, so Options 3 reads a real value and never parses a string.
    if ((1 & Options) != 0) Result = loadReal (NAME, Default);
    else if ((2 & Options) != 0)
    { Result = Utils_Convert.strCzToDate (loadString (NAME, ""));
      // A negative result from strCzToDate counts as a failed parse and falls back to Default.
      if (Result < 0) Result = Default; }
    else
    { DelphiSystem.Assert (false, "Storage options does not specify date format");
      Result = Default; }
    return Result;
  }

  public void saveDate (String NAME, double Value, int Options)  {
  /*
  Saves the date either as a real value (Options bit 1) or as a
  dd.MM.yyyy string (Options bit 2).
  */
    if ((1 & Options) != 0) saveReal (NAME, Value);
    else if ((2 & Options) != 0) saveString (NAME, SysUtilsReplacement.formatDateTime_JavaFormat ("dd.MM.yyyy", Value));
    else  DelphiSystem.Assert (false, "Storage options does not specify date format");
  }

  public String loadString (String NAME, String Default) {
  /*
  returns correct Value of NAME-d row.
  */
    String readString;
    readString = get_Named_Value (NAME);
    if (readString == null) return Default;

    return readString;
  }


  /*
  ******************************************************************************
 	                            CORRECT FUNCTIONS
  ******************************************************************************
 	*/

  public String loadCorrectString (String NAME, String Default)  {
  /*
  if NAME is correct, it returns its content. If row does not exists
  or it is not a correct NAME, return Default.
  */
    String readString;

    readString = "";
    // When the name is not correct, the row is not read at all and Default is returned.
    if (isCorrectName (NAME)) readString = loadString (NAME, Default);
    else readString = Default;
    return readString;
  }

  public String loadCorrectMultiString (String NAME, String Default) {
  /*
  if NAME is correct, it returns its content. If row does not exists
  or it is not a correct NAME, return Default.
  */
    String readString;

    readString = "";
    if (isCorrectName (NAME)) readString = loadMultiString (NAME, Default);
    else readString = Default;
    return readString;
  }

  public long loadCorrectInteger (String NAME, long Default) {
    long Result = 0;

    if (isCorrectName (NAME)) Result = loadInteger (NAME, Default);
    else Result = Default;
    return Result;
  }

  public BigInteger loadCorrectBigInteger (String NAME, BigInteger Default) {
    BigInteger Result = null;

    if (isCorrectName (NAME)) Result = loadBigInteger (NAME, Default);
    else Result = Default;
    return Result;
  }

  public int loadCorrectInt32 (String NAME, int Default)  {
    int Result = 0;

    if (isCorrectName (NAME)) Result = loadInt32 (NAME, Default);
    else Result = Default;
    return Result;
  }

  public boolean loadCorrectBoolean (String NAME, boolean Default) {
    boolean Result = false;

    if (isCorrectName (NAME)) Result = loadBoolean (NAME, Default);
    else Result = Default;
    return Result;
  }

  public double loadCorrectReal (String NAME, double Default) {
  /*
  if NAME is correct, it returns its content. If row does not exists
  or it is not a correct NAME, return Default.
  */
    double Result = 0;

    if (isCorrectName (NAME)) Result = loadReal (NAME, Default);
    else Result = Default;
    return Result;
  }

  public void loadCorrectText (String NAME, TStringList Text, boolean ClearOnError) {
  /*
  if NAME is correct, loads its text into Text; otherwise Text is
  cleared when ClearOnError is set.
  */
    if (isCorrectName (NAME)) loadText (NAME, Text);
    else { if (ClearOnError) Text.clear (); }
  }
}
