package com.lorridor.core.shared;

import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM;

public class TStringTokenizer extends TObject {
  StringBuffer FContent;
  /**
   * Cached length of FContent, updated by SetContents and _copy; FCurrentIndex is always between 0
   * and this value.
   */
  int FContentLength;
  StringBuffer FDelim;
  /**
   * Number of characters already consumed, counted from 0; the next token starts at FContent index
   * FCurrentIndex.
   */
  int FCurrentIndex;

  public void _init ()
  {
    // Returns early once _init_called is set, so a second call does not replace the buffers.
    if (_init_called)
          return;
        super._init ();
        FContent = new StringBuffer ();
          FDelim = new StringBuffer ();
  }

  public TStringTokenizer ()
  {
    _init ();
  }
  
  public void _copy (TStringTokenizer _origin)
  {
    // Fills the existing buffers, so this object must have run _init before _copy.
    FContent.setLength (0);
    FContent.append (_origin.FContent);
    FContentLength = _origin.FContentLength;
    FDelim.setLength (0);
    FDelim.append (_origin.FDelim);
    FCurrentIndex = _origin.FCurrentIndex;
    FTrimmed = _origin.FTrimmed;
  }

  public Object _clone ()
  {
    TStringTokenizer dest = new TStringTokenizer ();
    dest._copy (this);
    return dest;
  }

  /* Counts the tokens from the current position to the end of the string.
  * An empty remainder means ZERO tokens.
  */

  public int CountTokens() {
    String str ="";
    int i = 0;

    str = GetRemainingContents();
    if (str.length() < 1) return 0;

    int k = 0;
    for (i = 1; i <= str.length(); i++) {
      // indexOf gives -1 for a character that is not a delimiter, so the sum is positive only for
      // delimiters.
      if (1+FDelim.indexOf(String.valueOf(str.charAt(i-1))) > 0)
      { k = k + 1; }
    } ;
    // Tokens are delimiters plus one, so empty tokens count: "a,,b" with "," gives 3 ("a", "",
    // "b").
    return k + 1;
  };

/**
 * Creates a new tokenizer starting at the beginning of the string
 * using the specified delimiters
  * @param Str the String to parse
  * @param Delim the delimiter characters to use
  *
  */

  public TStringTokenizer(StringBuffer Str, StringBuffer Delim)
  {
    _init ();

    SetContents (Str.toString ());
    FDelim.setLength (0);
    FDelim.append (Delim);
    // Trimming is off by default; setTrimmed enables it.
    setTrimmed (false);
  }

/**
 * Returns the content from the current position to the end of the string.
  * This method doesn't change the current position.
  *
  * @see GetRemainingContentsLength
  *
  */

  public String GetRemainingContents()
  {
    // SYSTEM.Copy counts from 1, hence the +1 on the 0-based FCurrentIndex.
    return SYSTEM.Copy(FContent.toString(), FCurrentIndex+1, GetRemainingContentsLength ());
  };

/**
 * Returns the length of the content from the current position to the end of the string
  *
  */

  public int GetRemainingContentsLength()
  {
    return FContentLength - FCurrentIndex;
  };

/**
 * Returns the remaining tokens as a new string list.
* @param ResetFirst if true, tokenizing restarts from the beginning of the string;
 * otherwise it continues from the current position.
 *
  */

  public TStringList GetAsStringList(boolean ResetFirst)
  {
    if (ResetFirst) Reset ();

    TStringList StrList;
    StrList = new TStringList ();
    while (HasMoreTokens ()) {
        // Without ResetFirst, tokens already consumed are left out of the list.
        StrList.add(NextToken ()); };
    return StrList;
  }

/**
 *  Tests if there are more tokens available from this tokenizer String
 *
  */

  public boolean HasMoreTokens()
  {
      // True while any character is unconsumed, so a trailing delimiter does not produce a final
      // empty token.
      if (FContentLength != FCurrentIndex) return true;
      else return false;
  }

/**
 * Gets the next token using the given delimiters, which replace the current ones.
  * The returned value is trimmed if trimming is on.
  *
  * @param Delim The string of delimiter characters.
  */

  public String NextTokenD(String Delim)
  {
    String Result ="";

    // The new delimiters replace the old ones for all later NextToken calls too.
    FDelim.setLength (0);
    FDelim.append (Delim);
    Result = NextToken ();

    if (getTrimmed ()) { String tmpStr_1 = SysUtils.Trim (Result); Result = tmpStr_1; };
    return Result;
  };

/**
 * Returns the String up to the next delimiter.
  * The returned value is trimmed if trimming is on.
  * Returns an empty string if there is no next token and doesn't raise an exception.
  *
  */

  public String NextToken()
  {
    String Result ="";
    String str = "";

    str = GetRemainingContents();
    int NextDelimPos = 0; int CLength = GetRemainingContentsLength();
    // NextDelimPos is the 1-based position of the first delimiter in the remainder, or 0 if there
    // is none.
    for (int k = 1; NextDelimPos == 0 && k <= CLength; k++) {
      if (1+FDelim.indexOf(String.valueOf(str.charAt(k-1))) > 0)
      { NextDelimPos = k; }
    } ;
    // Also taken when nothing remains, so a call past the end returns "" and leaves the position
    // at the end.
    if (NextDelimPos == 0) { /* this is the last one - take it till the end of the whole string */
      Result = str;
      if (getTrimmed ()) { String tmpStr_1 = SysUtils.Trim (Result); Result = tmpStr_1; };
      FCurrentIndex = FContentLength; }
    else {
      Result = SYSTEM.Copy(str, 1-1, NextDelimPos-1);
      if (getTrimmed ()) { String tmpStr_3 = SysUtils.Trim (Result); Result = tmpStr_3; };

      /* move past the delimiter */
      FCurrentIndex = FContentLength - CLength + NextDelimPos; }
    return Result;
  }

/**
* Replaces current content and current delimiters
* @return true if previous content has already been fully tokenized
 * @see Reset ()
 * @see Reset1
 *
  */

  public boolean Reset2(String Str, String Delim)
      {
        boolean Result = false;

        Result = Reset1 (Str);
        SetDelimStr (Delim);
        return Result;
      }

  /**
* Replaces current content
* @return true if previous content has already been fully tokenized
 * @see Reset ()
 *
  */

  public boolean Reset1(String Str)
  {
    boolean Result = false;

    // Evaluated before SetContents replaces the content, so it reports on the old string.
    Result = !HasMoreTokens ();
    SetContents (Str);
    return Result;
  }

/**
 * Resets the current position to the beginning of the content
 * @return true if previous content has already been fully tokenized
  *
  */

  public boolean Reset()
  {
    boolean Result = false;

    // Content and delimiters are kept; only the position returns to the start.
    Result = !HasMoreTokens (); FCurrentIndex = 0;
    return Result;
  }

/**
* Sets contents of the tokenizer and resets the current position
  *
  */

  public void SetContents(String Str)
  {
    FContent.setLength (0);
    FContent.append (Str);
    FContentLength = FContent.length ();
    FCurrentIndex = 0;
  }

/**
* Sets the delimiters; every character of Delim is a delimiter
  *
  */

  public void SetDelimStr(String Delim)
  {
    FDelim.setLength (0);
    FDelim.append (Delim);
  }


  boolean FTrimmed;
  public boolean getTrimmed () { return this.FTrimmed; }
  public void setTrimmed (boolean trimmed) { this.FTrimmed = trimmed; }

}
