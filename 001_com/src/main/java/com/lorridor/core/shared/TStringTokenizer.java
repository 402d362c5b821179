/*
 * Splits text into tokens at any single character found in a delimiter set. FCurrentIndex counts
 * the characters already consumed from FContent, and FContentLength caches its length. NextToken
 * scans the unconsumed rest for the first delimiter, returns what precedes it and moves the cursor
 * past it, trimming when FTrimmed is set. HasMoreTokens, CountTokens and GetAsStringList work from
 * this cursor. Reset rewinds it, and SetContents, Reset1 and Reset2 replace the text.
 */
package com.lorridor.core.shared;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TStringTokenizer extends com.lorridor.runtime.system.TObject {


    StringBuffer FContent;
    /**
     * Only SetContents updates this together with FContent; the cursor checks compare against it,
     * not against the buffer.
     */
    int FContentLength;
    int FCurrentIndex;
    boolean FTrimmed;
    StringBuffer FDelim;


    public void _init() {
        if (_init_called)
            return;
        super._init();

        {
            FContent = new StringBuffer();
            FDelim = new StringBuffer();
        }
    }

    public void _copy(final TStringTokenizer _origin) {

        FContent.setLength(0);
        FContent.append(_origin.FContent);
        FContentLength = _origin.FContentLength;
        FDelim.setLength(0);
        FDelim.append(_origin.FDelim);
        FCurrentIndex = _origin.FCurrentIndex;
        FTrimmed = _origin.FTrimmed;
    }

    public Object _clone() {
        TStringTokenizer dest = new TStringTokenizer();
        dest._copy(this);
        return dest;
    }

    public TStringTokenizer() {
        _init();
    }


    /**
     * Counts the delimiter characters in the unconsumed text and adds one, or returns 0 when
     * nothing remains; e.g. "a,b" with "," gives 2.
     */
    public int CountTokens() {

        StringBuffer str = new StringBuffer();
        int i = 0;

        str.setLength(0);
        str.append(GetRemainingContents());

        if (str.length() < 1) {
            return 0;
        }

        int k = 0;
        for (i = 1; i <= str.length(); i++) {
            if ((1 + FDelim.indexOf(String.valueOf(str.charAt(i - 1)))) > 0) {
                k++;
            }
        }

        return k + 1;
    }

    public TStringTokenizer(final StringBuffer Str, final StringBuffer Delim) {

        _init();
        SetContents(Str.toString());
        FDelim.setLength(0);
        FDelim.append(Delim);
        setTrimmed(false);
    }

    /**
     * Returns the unconsumed text: FContentLength - FCurrentIndex characters starting just after
     * the cursor, taken with the one-based SYSTEM.Copy.
     */
    public String GetRemainingContents() {

        return SYSTEM.Copy(new StringBuffer().append(FContent), FCurrentIndex + 1, GetRemainingContentsLength()).toString();
    }

    public int GetRemainingContentsLength() {

        return FContentLength - FCurrentIndex;
    }

    /**
     * Without ResetFirst the list holds only the tokens after the current cursor; either way the
     * tokenizer ends at the end of its content.
     */
    public TStringList GetAsStringList(final boolean ResetFirst) {

        if (ResetFirst) {
            Reset();
        }

        TStringList StrList = new TStringList();
        while (HasMoreTokens()) {
            StrList.add(NextToken().toString());
        }

        return StrList;
    }

    public boolean HasMoreTokens() {

        // Any unconsumed character means another token, so content ending in a delimiter yields no
        // empty final token.
        if (FContentLength != FCurrentIndex) {
            return true;
        }

        return false;
    }

    /**
     * Replaces the delimiter set before reading, and the new set stays in effect for later
     * NextToken calls.
     */
    public StringBuffer NextTokenD(final String Delim) {
        StringBuffer Result = new StringBuffer();

        FDelim.setLength(0);
        FDelim.append(Delim);
        Result.setLength(0);
        Result.append(NextToken());

        if (getTrimmed()) {
            String trimmed = SysUtils.Trim(Result.toString());
            Result.setLength(0);
            Result.append(trimmed);
        }
        return Result;
    }


    public StringBuffer NextToken() {

        StringBuffer Result = new StringBuffer();
        StringBuffer str = new StringBuffer();
        int NextDelimPos = 0;
        int k = 0;

        str.setLength(0);
        str.append(GetRemainingContents());

        final int CLength = GetRemainingContentsLength();
        NextDelimPos = 0;
        k = 1;
        // Stops at the first delimiter; NextDelimPos is one-based within the remaining text, and 0
        // means none was found.
        while (NextDelimPos == 0 && k <= CLength) {
            if ((1 + FDelim.indexOf(String.valueOf(str.charAt(k - 1)))) > 0) {
                NextDelimPos = k;
            }

            k = k + 1;
        }

        if (NextDelimPos == 0) {
            Result.setLength(0);
            Result.append(str);
            if (getTrimmed()) {
                String trimmed = SysUtils.Trim(Result.toString());
                Result.setLength(0);
                Result.append(trimmed);
            }
            // With no delimiter, the whole rest is the last token and the cursor jumps to the end.
            FCurrentIndex = FContentLength;
        } else {
            Result.setLength(0);
            Result.append(SYSTEM.Copy(new StringBuffer().append(str), 0, NextDelimPos - 1));
            if (getTrimmed()) {
                String trimmed = SysUtils.Trim(Result.toString());
                Result.setLength(0);
                Result.append(trimmed);
            }
            // Moves past the delimiter. For "a,,b", the first call gives "a" with the cursor at 2,
            // the next gives "" with it at (4-2)+1 = 3, and the last gives "b".
            FCurrentIndex = (FContentLength - CLength) + NextDelimPos;
        }

        return Result;
    }


    public boolean Reset2(final String Str, final String Delim) {

        boolean Result = false;

        Result = Reset1(Str);
        SetDelimStr(Delim);

        return Result;
    }

    public boolean Reset1(final String Str) {

        boolean Result = false;

        // Reports whether the old content was fully consumed, checked before the new text replaces
        // it.
        Result = !HasMoreTokens();
        SetContents(Str);

        return Result;
    }

    public boolean Reset() {

        boolean Result = false;

        Result = !HasMoreTokens();
        FCurrentIndex = 0;

        return Result;
    }

    public void SetContents(final String Str) {

        FContent.setLength(0);
        FContent.append(Str);
        FContentLength = FContent.length();
        FCurrentIndex = 0;
    }

    public void SetDelimStr(final String Delim) {

        FDelim.setLength(0);
        FDelim.append(Delim);
    }

    public boolean getTrimmed() {
        return FTrimmed;
    }

    public void setTrimmed(boolean trimmed) {
        FTrimmed = trimmed;
    }
}
