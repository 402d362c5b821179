/*
 * Builds a read-mode storage from text, choosing between an XML-document storage and a line-list
 * storage by looking at the leading content. createStorageForFileLoading inspects a string list
 * held in a pointer holder, and createStorageFromInputStream scans a stream, resets it and then
 * reads it again. Either entry point, on the line-list path, appends an "[_end_]" line before
 * calling setStrings with true. Parse errors returned as message strings are rethrown as
 * ExceptionDelphi. main loads the module once and first calls the main of each module this one
 * uses.
 */
package com.lorridor.core.shared;

import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Types;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class Utils_StorageTxt 
{
    public enum TStorageMode
    {
        lmREAD,
        lmWRITE,
        lmWRITE_NOHEADER;
        
        /**
         * Calling next on lmWRITE_NOHEADER, or prev on lmREAD, goes outside values() and throws
         * ArrayIndexOutOfBoundsException.
         */
        public TStorageMode next()
        {
            return values()[ordinal() + 1];
        }

        public TStorageMode prev()
        {
            return values()[ordinal() - 1];
        }

        /**
         * Compares declaration order with any enum's ordinal, so lmREAD < lmWRITE <
         * lmWRITE_NOHEADER.
         */
        public boolean isLssThan(Enum<?> X)
        {
            if (ordinal() < X.ordinal())
            {
                return true;
            }
            return false;
        }

        public boolean isLeqThan(Enum<?> X)
        {
            if (ordinal() <= X.ordinal())
            {
                return true;
            }
            return false;
        }

        public boolean isGtrThan(Enum<?> X)
        {
            if (ordinal() > X.ordinal())
            {
                return true;
            }
            return false;
        }

        public boolean isGeqThan(Enum<?> X)
        {
            if (ordinal() >= X.ordinal())
            {
                return true;
            }
            return false;
        }
    }

    /**
     * Set by main before the dependency calls, so a repeated or re-entrant call returns at once.
     */
    static boolean Utils_StorageTxt_loaded = false;

    public static final int doTEXT_AS_REAL = 1;
    public static final int doTEXT_AS_CZ_DATE = 2;
    
    /**
     * Returns null when the holder's list is null; otherwise the list passes into the new storage
     * and the holder is cleared or freed.
     */
    public static TAbstractStorage createStorageForFileLoading(
        SYSTEM_PPOINTER Content
    )
    {
        TAbstractStorage Result = null;
        int FirstLineNum = 0;
        int CurLineNum = 0;
        int LastLineChecked = 0;
        boolean XmlFormat = false;
        StringBuffer ContentStr = new StringBuffer();
        StringBuffer ExMsg = new StringBuffer();
        if (((TStringList) Content.val) != null)
        {
            // Leaves FirstLineNum at the first non-blank line, or at count() when every line is
            // blank.
            for (
                FirstLineNum = 0;
                FirstLineNum < ((TStringList) Content.val).count();
                FirstLineNum ++
            )
            {
                if (SysUtils.Trim(((TStringList) Content.val).get(FirstLineNum)).length() == 0)
                {
                    // empty lines ignored...
                }
                else break;
            }
            LastLineChecked = Utils_Convert.minI(FirstLineNum + 4, ((TStringList) Content.val).count());
            XmlFormat = false;
            for (
                CurLineNum = FirstLineNum;
                CurLineNum < LastLineChecked;
                CurLineNum += 1
            )
            {
                // indexOf returns -1 when the marker is absent, so 1 + indexOf > 0 means "<?XML"
                // appears anywhere in the upper-cased line, in any letter case in the source.
                if (1 + SysUtils.UpperCase(((TStringList) Content.val).get(CurLineNum)).indexOf("<?XML") > 0)
                {
                    XmlFormat = true;
                    break;
                }
            }
            if (
                !XmlFormat &&
                FirstLineNum < ((TStringList) Content.val).count()
            )
            {
                ContentStr.setLength(0);
                ContentStr.append(SysUtils.Trim(((TStringList) Content.val).get(FirstLineNum)));
                // The trimmed first non-blank line is not empty, so charAt(0) is valid. A line
                // such as "<root>" without a declaration counts as XML only if the whole trimmed
                // text also ends with '>'.
                if (
                    ContentStr.charAt(0) == '<' &&
                    ContentStr.charAt(ContentStr.length() - 1) == '>'
                )
                {
                        ContentStr.setLength(0);
                        ContentStr.append(SysUtils.Trim(((TStringList) Content.val).getTextStr().toString()
                        ));
                        if (ContentStr.charAt(ContentStr.length() - 1) == '>')
                        {
                            XmlFormat = true;
                        }
                }
            }
            if (XmlFormat)
            {
                Result = new TXMLDOC_Storage(TStorageMode.lmREAD);
                ExMsg.setLength(0);
                ExMsg.append(((TXMLDOC_Storage) Result).setData(((TStringList) Content.val).getTextStr().toString()));
                SysUtils.FreeAndNil(Content);
                // setData returns an empty string on success; any text is an error, so the
                // half-built storage is destroyed before the throw.
                if (ExMsg.length() != 0)
                {
                    SysUtils.DestroyNotNil(Result);
                    Result = null;
                    throw ExceptionDelphi.Create (ExMsg.toString());
                }
            }
            else
            {
                Result = new TStringsStorage(TStorageMode.lmREAD);
                ((TStringList) Content.val).add("[_end_]");
                ((TStringsStorage) Result).setStrings((TStringList) Content.val, true);
                // The holder is cleared after setStrings so the caller no longer refers to the
                // list now passed to the storage.
                Content.val = null;
            }
        }
        else Result = null;
        return Result;
    }
    
    /**
     * Returns null for a null stream. The stream is read twice, once to sniff its format and again
     * by the chosen storage after reset.
     */
    public static TAbstractStorage createStorageFromInputStream(InputStream Strm)
    {
        TAbstractStorage Result = null;
        String trimmedLine ="";
        boolean XmlFormat = false;
        int MaxLineNum = 0;
        StringBuffer ErrMsg = new StringBuffer();
        if(Strm==null)
        {
            Result = null;
        }
        else
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(Strm));
            try
            {
                XmlFormat = false;
                // Classifies by the first non-blank line that matches. "<?xml" in any case means
                // XML, and a "[...]" line means section text. "<...>" means XML only while
                // MaxLineNum is 0, and every unmatched non-blank line increments MaxLineNum, so
                // only the first non-blank line can qualify. For example, "foo" then "<a>" is not
                // XML.
                while(reader.ready())
                {
                    trimmedLine =reader.readLine().trim();
                    if( trimmedLine.length() == 0)
                    {
                        continue;
                    }
                    else
                    if( trimmedLine.toLowerCase().startsWith("<?xml"))
                    {
                        XmlFormat = true;
                        break;
                    }
                    else
                    if( trimmedLine.startsWith("[") && trimmedLine.endsWith("]") )
                    {
                        XmlFormat = false;
                        break;
                    }
                    else
                    if (MaxLineNum==0 && trimmedLine.startsWith("<") && trimmedLine.endsWith(">") )
                    {
                        XmlFormat = true;
                        break;
                    }
                    else
                    {
                        MaxLineNum += 1;
                    }
                }
                MaxLineNum += 1;
                while (   MaxLineNum >8  )
                {
                    break;
                }
                // Rewinds so the storage reads from the start. If the stream cannot reset, the
                // IOException is caught below and rethrown with the prefix message.
                Strm.reset();
            }
            catch(IOException _e)
            {
                ErrMsg.append("Failed to create storage for reading: ");
                ErrMsg.append(_e.getMessage());
                if (ErrMsg.length() != 0)
                {
                     throw ExceptionDelphi.Create(ErrMsg.toString());
                }
            }

            if(XmlFormat)
            {
                Result = new TXMLDOC_Storage(TStorageMode.lmREAD);
                // ErrMsg is still empty here, because the catch above always throws, so any text
                // comes from setDataFromInputStream and means failure.
                ErrMsg.append(((TXMLDOC_Storage)Result).setDataFromInputStream(Strm));
                if (ErrMsg.length() != 0)
                {
                    throw ExceptionDelphi.Create(ErrMsg.toString());
                }
            }
            else
            {
                Result = new TStringsStorage(TStorageMode.lmREAD);
                TStringList StrList  = new TStringList();
                try
                {
                    StrList.loadFromStream(Strm);
                }
                catch(IOException _e)
                {
                    ErrMsg.append("Failed to create storage for reading: ");
                    ErrMsg.append(_e.getMessage());
                    if (ErrMsg.length() != 0)
                    {
                        throw ExceptionDelphi.Create(ErrMsg.toString());
                    }
                }
                // Same end marker as the list-based loader, so both paths give TStringsStorage the
                // same layout.
                StrList.add("[_end_]");
                ((TStringsStorage)Result).setStrings(StrList,true);
                StrList = null;
            }
        }
        return Result;        
    }

    public static void Utils_StorageTxt_initialization()
    {

    }

    public static void Utils_StorageTxt_finalization()
    {

    }

    /**
     * Same as main: initializes the module on the first call.
     */
    public static void initializeModule() {
        main(new String[0]);
    }

    /**
     * Sets the loaded flag before calling the dependency modules, so a cyclic call back into this
     * main returns early.
     */
    public static void main(String[] _args)
    {
        if (Utils_StorageTxt_loaded)
        {
            return ;
        }

        Utils_StorageTxt_loaded = true;

        SYSTEM.main(_args);
        Classes.main(_args);
        Types.main(_args);
        Utils_StrList.main(_args);
        Utils_System.main(_args);
        DelphiSystem.main(_args);
        SysUtils.main(_args);
        Utils_Text.main(_args);
        Utils_Mem.main(_args);
        Utils_Convert.main(_args);
        Utils_StorageXMLDOC.main(_args);
    }
}
