/*
 * Base for named-value storage that keeps a storage mode and a list separator and builds typed
 * load and save helpers on get_Named_Value and saveString. Its own position, section and raw-value
 * methods do nothing or return false or null. Each load helper converts the found text to its
 * type. It falls back to Default when the name is absent or the conversion throws. Each save
 * helper turns the value into text for saveString, and the loadCorrect variants consult
 * isCorrectName before reading. Because get_Named_Value here finds nothing, loads return Default
 * unless it is overridden.
 */
package com.lorridor.core.shared;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TAbstractStorage extends com.lorridor.runtime.system.TObject {


    /**
     * Separator character for lists; only the mode constructor sets it, to a comma, so after the
     * no-argument constructor it holds the char value zero.
     */
    public char ListSeparator;
    /**
     * Current mode; _init sets lmREAD, and both the mode constructor and switchMode store lmWRITE
     * whenever lmWRITE_NOHEADER is passed, so those paths never leave lmWRITE_NOHEADER here.
     */
    public Utils_StorageTxt.TStorageMode FStorageMode;


    public void _init() {
        // _init_called limits the setup to a single run even though both constructors call _init.
        if (_init_called)
            return;
        super._init();

        {
            FStorageMode = Utils_StorageTxt.TStorageMode.lmREAD;
        }
    }

    public void _copy(final TAbstractStorage _origin) {

        ListSeparator = _origin.ListSeparator;
        FStorageMode = _origin.FStorageMode;
    }

    /**
     * Always builds a plain TAbstractStorage, so calling this on a subclass instance copies only
     * these two fields into a base object.
     */
    public Object _clone() {
        TAbstractStorage dest = new TAbstractStorage();
        dest._copy(this);
        return dest;
    }

    public TAbstractStorage() {
        _init();
    }

    public TAbstractStorage(Utils_StorageTxt.TStorageMode Mode) {

        // _init runs first and sets lmREAD, which the mode assignment below then replaces.
        _init();
        if (Mode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER) {
            FStorageMode = Utils_StorageTxt.TStorageMode.lmWRITE;
        } else {
            FStorageMode = Mode;
        }

        ListSeparator = ',';
    }


    /**
     * Changes only the mode, with the same lmWRITE_NOHEADER to lmWRITE mapping as the constructor;
     * the separator is kept.
     */
    public void switchMode(Utils_StorageTxt.TStorageMode Mode) {

        if (Mode == Utils_StorageTxt.TStorageMode.lmWRITE_NOHEADER) {
            FStorageMode = Utils_StorageTxt.TStorageMode.lmWRITE;
        } else {
            FStorageMode = Mode;
        }
    }

    /**
     * This and the following position, section, text and raw-value methods do nothing or return
     * false or null at this level; the typed helpers below rely on get_Named_Value and saveString
     * from this group.
     */
    public TStringList getData() {
        return null;
    }

    public boolean sameContentAs(TAbstractStorage Storage) {
        return false;
    }


    public TObject getCurrentPosition() {
        return null;
    }

    public String getCurrentPositionDescription() {
        return null;
    }

    public void setCurrentPosition(mhc.runtime.pas.SYSTEM_PPOINTER CurPos) {
    }

    public boolean sameAsCurrentPosition(mhc.runtime.pas.SYSTEM_PPOINTER CurPos) {
        return false;
    }


    public void getDataFromPosToPos(mhc.runtime.pas.SYSTEM_PPOINTER StartPos, mhc.runtime.pas.SYSTEM_PPOINTER EndPos, TStringList Data) {
    }


    public void addData(TStringList Data) {
    }


    /**
     * The position object is handed to SysUtils.FreeAndNil to release it.
     */
    public void releaseCurrentPosition(SYSTEM_PPOINTER CurPos) {
        com.lorridor.runtime.system.SysUtils.FreeAndNil(CurPos);
    }


    public void saveComment(String CommentLine) {
    }

    public void saveEmptyLine() {
    }


    public boolean isCorrectName(String NAME) {

        return false;
    }


    public String getCurrentName() {

        return null;
    }


    /**
     * Contract used by every typed load helper: true means NAME was found and its text was written
     * into Value, and the helpers read Value only after a true result.
     */
    public boolean get_Named_Value(String NAME, StringBuffer Value) {
        return false;
    }


    public boolean isCorrectSection() {
        return false;
    }

    public boolean isCorrectSectionEnd(String NAME, String OrigName) {
        return false;
    }

    public boolean isExplicitSectionEnd(String NAME, String OrigName) {
        return false;
    }

    public String loadSection() {
        return null;
    }

    public boolean loadCorrectSection(String NAME) {
        return false;
    }

    public boolean loadCorrectSectionEnd(String NAME, String OrigName) {
        return false;
    }


    public void saveSection(String NAME, boolean EmptyLine) {
    }

    public void saveSectionEnd(String NAME, String OrigName, boolean EmptyLine) {
    }

    public boolean skipUntilSectionEnd(String NAME, String OrigName) {

        return false;
    }


    public String loadMultiString(final String NAME, final String Default) {

        return null;
    }

    public void saveString(final String NAME, final String Value) {
    }

    public void saveMultiString(final String NAME, final String Value) {
    }

    public void loadText(final String NAME, TStringList Text) {
    }

    public void saveText(final String NAME, TStringList Text) {
    }

    /**
     * Parses the found text with SysUtils.StrToInt64. A missing name gives Default. Any exception
     * from the lookup or the parse also gives Default, and the stack trace is printed only when
     * PEDebug.isFSLdebug is on. Example: stored "42" returns 42, and an absent name returns
     * Default.
     */
    public long loadInteger(final String NAME, final long Default) {

        long Result = 0;
        StringBuffer Val = new StringBuffer();
        boolean Found = false;
        try {
            Found = get_Named_Value(NAME, Val);
            if (Found) {
                Result = SysUtils.StrToInt64(Val.toString());
            } else {
                Result = Default;
            }
        } catch (Exception ee) {
            if (PEDebug.isFSLdebug()) ee.printStackTrace();
            Result = Default;
        }
        return Result;
    }

    /**
     * Same flow as loadInteger, but the text is parsed with SysUtils.StrToInt into an int.
     */
    public int loadInt32(final String NAME, final int Default) {

        int Result = 0;
        StringBuffer Val = new StringBuffer();
        boolean Found = false;
        try {
            Found = get_Named_Value(NAME, Val);
            if (Found) {
                Result = SysUtils.StrToInt(Val.toString());
            } else {
                Result = Default;
            }
        } catch (Exception ee) {
            if (PEDebug.isFSLdebug()) ee.printStackTrace();
            Result = Default;
        }
        return Result;
    }

    /**
     * Stored as plain decimal text, e.g. -7 becomes "-7", which loadInteger reads back.
     */
    public void saveInteger(final String NAME, final long Value) {
        saveString(NAME, java.lang.String.valueOf(Value));
    }

    /**
     * A found value is true only for "true", "Y" or "YES" compared by SameText, or for exactly
     * "1". Any other found text, such as "N" or "0", gives false rather than Default. Default is
     * used only when the name is absent or an exception occurs.
     */
    public boolean loadBoolean(final String NAME, final boolean Default) {

        boolean Result = false;
        StringBuffer Val = new StringBuffer();
        boolean Found = false;
        try {
            Found = get_Named_Value(NAME, Val);
            if (Found) {
                Result = SysUtils.SameText(Val.toString(), "true") ||
                        SysUtils.SameText(Val.toString(), "Y") ||
                        SysUtils.SameText(Val.toString(), "YES") ||
                        "1".contentEquals(Val);
            } else {
                Result = Default;
            }
        } catch (Exception ee) {
            if (PEDebug.isFSLdebug()) ee.printStackTrace();
            Result = Default;
        }
        return Result;
    }

    public void saveBoolean(final String NAME, final boolean Value) {
        // Writes "Y" or "N", and loadBoolean maps each back to the same value.
        if (Value) {
            saveString(NAME, "Y");
        } else {
            saveString(NAME, "N");
        }
    }

    /**
     * Same fallback rules as loadInteger, with Utils_Convert.strToReal doing the conversion.
     */
    public double loadReal(final String NAME, final double Default) {

        double Result = 0;
        StringBuffer Val = new StringBuffer();
        boolean Found = false;
        try {
            Found = get_Named_Value(NAME, Val);
            if (Found) {
                Result = Utils_Convert.strToReal(Val.toString());
            } else {
                Result = Default;
            }
        } catch (Exception ee) {
            if (PEDebug.isFSLdebug()) ee.printStackTrace();
            Result = Default;
        }
        return Result;
    }

    public void saveReal(final String NAME, final double Value) {
        // The text comes from Utils_Convert.realToStr0or12, and loadReal reads it back through
        // strToReal.
        saveString(NAME, Utils_Convert.realToStr0or12(Value));
    }

    /**
     * Bit 1 is tested first, so Options 3 reads a real. With bit 2 alone the text goes through
     * strCzToDate, and a negative result counts as unreadable and yields Default; a missing name
     * reaches strCzToDate as an empty string. With neither bit the Assert fires and Default is the
     * result after it.
     */
    public double loadDate(final String NAME, final double Default, final int Options) {

        double Result = 0;
        // bit 1: stored as real number, bit 2: stored as dd.MM.yyyy text
        if ((1 & Options) != 0) {
            Result = loadReal(NAME, Default);
        } else if ((2 & Options) != 0) {
            Result = Utils_Convert.strCzToDate(loadString(NAME, ""));
            if (Result < 0) Result = Default;
        } else {
            DelphiSystem.Assert(false, "Storage options does not specify date format");
            Result = Default;
        }
        return Result;
    }

    /**
     * Mirror of loadDate: Options 3 writes a real, bit 2 alone writes dd.MM.yyyy text through
     * FormatDateTime_JavaFormat, and with neither bit nothing is saved after the Assert.
     */
    public void saveDate(final String NAME, final double Value, final int Options) {

        if ((1 & Options) != 0) {
            saveReal(NAME, Value);
        } else if ((2 & Options) != 0) {
            saveString(NAME, SysUtils.FormatDateTime_JavaFormat("dd.MM.yyyy", Value));
        } else {
            DelphiSystem.Assert(false, "Storage options does not specify date format");
        }
    }


    public String loadString(final String NAME, final String Default) {

        // The buffer is cleared before Default is appended, so nothing get_Named_Value wrote on a
        // miss survives. A null Default comes back as the text "null", since StringBuffer.append
        // writes that for a null String.
        StringBuffer Result = new StringBuffer();
        boolean Found = get_Named_Value(NAME, Result);

        if (!Found) {
            Result.setLength(0);
            Result.append(Default);
        }

        return Result.toString();
    }

    /**
     * Reads NAME only when isCorrectName accepts it, and otherwise returns Default without any
     * lookup; the other loadCorrect methods below apply the same gate for their types.
     */
    public String loadCorrectString(final String NAME, final String Default) {

        StringBuffer Result = new StringBuffer();
        if (isCorrectName(NAME)) {
            Result.setLength(0);
            Result.append(loadString(NAME, Default));
        } else {
            Result.setLength(0);
            Result.append(Default);
        }

        return Result.toString();
    }

    public String loadCorrectMultiString(final String NAME, final String Default) {

        StringBuffer Result = new StringBuffer();
        if (isCorrectName(NAME)) {
            Result.setLength(0);
            Result.append(loadMultiString(NAME, Default));
        } else {
            Result.setLength(0);
            Result.append(Default);
        }

        return Result.toString();
    }

    public long loadCorrectInteger(final String NAME, final long Default) {

        long Result = 0;
        if (isCorrectName(NAME)) {
            Result = loadInteger(NAME, Default);
        } else {
            Result = Default;
        }

        return Result;
    }

    public int loadCorrectInt32(final String NAME, final int Default) {

        int Result = 0;
        if (isCorrectName(NAME)) {
            Result = loadInt32(NAME, Default);
        } else {
            Result = Default;
        }

        return Result;
    }

    public boolean loadCorrectBoolean(final String NAME, final boolean Default) {

        boolean Result = false;
        if (isCorrectName(NAME)) {
            Result = loadBoolean(NAME, Default);
        } else {
            Result = Default;
        }

        return Result;
    }

    public double loadCorrectReal(final String NAME, final double Default) {

        double Result = 0;
        if (isCorrectName(NAME)) {
            Result = loadReal(NAME, Default);
        } else {
            Result = Default;
        }

        return Result;
    }

    /**
     * On a rejected name Text is cleared only when ClearOnError is true; otherwise it keeps
     * whatever it held.
     */
    public void loadCorrectText(final String NAME, TStringList Text, final boolean ClearOnError) {

        if (isCorrectName(NAME)) {
            loadText(NAME, Text);
        } else {
            if (ClearOnError) {
                Text.clear();
            }
        }
    }

}
