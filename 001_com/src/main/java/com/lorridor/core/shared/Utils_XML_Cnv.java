/*
 * Converts text between plain, XML and simple HTML forms, and builds XML tag strings. toXMLformat
 * escapes characters outside a 256-bit set of allowed codes using a five-entry entity table, and
 * the tag builders run attribute values through it, indenting XML_INDENT_NR spaces per level.
 * removeHtmlTagsGetResult is a one-pass state machine that turns a small set of HTML tags into
 * plain-text markers and decodes entities from a 22-entry table. removeHtmlTags wraps it, and
 * fixTextForHtml and joinHtmlAndNonHtmlLines use its ContainsHtmlCode flag to decide whether text
 * is already HTML. The entity tables and character sets are empty until main or initializeModule
 * has run once, so that call must come before any conversion.
 */
package com.lorridor.core.shared;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;

public class Utils_XML_Cnv {

    // ****** SUBRANGE & ENUMERATED TYPES (TYPES) ***************************
    public enum THtmlListType
    { hltORDERED,hltUNORDERED ;

        /**
         * Returns the constant after this one by ordinal; on the last constant the index runs past
         * values() and an ArrayIndexOutOfBoundsException follows.
         */
        public THtmlListType next() {
            return values()[ordinal()+1];
        }
        /**
         * On the first constant the index becomes -1 and an ArrayIndexOutOfBoundsException
         * follows.
         */
        public THtmlListType prev() {
            return values()[ordinal()-1];
        }
        /**
         * Compares ordinals only, so the argument may be a constant of any enum type; for example
         * hltORDERED.isLssThan(xttBEGIN) is true because 0 < 1.
         */
        public boolean isLssThan(Enum<?> X) {
            if (ordinal()<X.ordinal()) {
                return true;
            }
            return false;
        }
        public boolean isLeqThan(Enum<?> X) {
            if (ordinal()<=X.ordinal()) {
                return true;
            }
            return false;
        }
        public boolean isGtrThan(Enum<?> X) {
            if (ordinal()>X.ordinal()) {
                return true;
            }
            return false;
        }
        public boolean isGeqThan(Enum<?> X) {
            if (ordinal()>=X.ordinal()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Picks the form the tag builders write: xttSINGLE gives "<tag .../>", xttBEGIN gives "<tag
     * ...>" and xttEND gives "</tag>" with no attributes.
     */
    public enum TXMLTagType
    { xttSINGLE,xttBEGIN,xttEND ;

        /**
         * As in THtmlListType, next on xttEND and prev on xttSINGLE throw.
         */
        public TXMLTagType next() {
            return values()[ordinal()+1];
        }
        public TXMLTagType prev() {
            return values()[ordinal()-1];
        }
        public boolean isLssThan(Enum<?> X) {
            if (ordinal()<X.ordinal()) {
                return true;
            }
            return false;
        }
        public boolean isLeqThan(Enum<?> X) {
            if (ordinal()<=X.ordinal()) {
                return true;
            }
            return false;
        }
        public boolean isGtrThan(Enum<?> X) {
            if (ordinal()>X.ordinal()) {
                return true;
            }
            return false;
        }
        public boolean isGeqThan(Enum<?> X) {
            if (ordinal()>=X.ordinal()) {
                return true;
            }
            return false;
        }
    }

    // ****** CONSTANTS (VAR) ***********************************************
    static boolean Utils_XML_Cnv_loaded = false ;
    /**
     * CDATA markers read by getCDATAStr; XML_CDATA_BEGIN is '<' followed by this id, nine
     * characters in all.
     */
    public static final String XML_CDATA_ID = "![CDATA[" ;
    public static final String XML_CDATA_BEGIN = new StringBuffer("<".concat(XML_CDATA_ID)).toString() ;
    public static final String XML_CDATA_END = "]]>" ;
    /**
     * The declarations are built by concatenation: XML_VERSION_1_0 reads <?xml version="1.0" ?>,
     * and each encoding variant puts its encoding attribute before the closing " ?>".
     */
    public static final String XML_VERSION_PREFIX = "<?xml version=\"" ;
    public static final String XML_VERSION_1_0_PREFIX = new StringBuffer(XML_VERSION_PREFIX.concat("1.0\"")).toString() ;
    public static final String XML_VERSION_1_0 = new StringBuffer(XML_VERSION_1_0_PREFIX.concat(" ?>")).toString() ;
    public static final String XML_VERSION_1_0_CP1250 = new StringBuffer(XML_VERSION_1_0_PREFIX.concat(" encoding=\"Windows-1250\" ?>")).toString() ;
    public static final String XML_VERSION_1_0_ISO8859_1 = new StringBuffer(XML_VERSION_1_0_PREFIX.concat(" encoding=\"ISO-8859-1\" ?>")).toString() ;
    public static final String XML_VERSION_1_0_UTF8 = new StringBuffer(XML_VERSION_1_0_PREFIX.concat(" encoding=\"utf-8\" ?>")).toString() ;
    
    /**
     * Spaces written per indent level by the tag builders; an Indent of 3 gives 6 leading spaces.
     */
    public static final int XML_INDENT_NR = 2 ;
    /**
     * Five entries, indexes 0 to 4 as toXMLformat loops over them, filled in main; each holds the
     * text character and its entity id without the leading '&' but with the trailing ';'.
     */
    public static TAmprsandEntity[] XML_AMPRSAND_ENTITIES = new TAmprsandEntity[5] ;
    /**
     * Highest index of HTML_AMPRSAND_ENTITIES, not its length: the array has 22 slots and the
     * loops over it run from 0 up to and including this value.
     */
    static final int NUM_OF_HTML_AMPRSAND_ENTITIES = 21 ;
    /**
     * Entries mostly come in pairs with the same text, a named id and a numeric id; ConvertToHtml
     * marks the one form textToAmpersand writes, while removeHtmlTagsGetResult decodes every
     * entry.
     */
    static TAmprsandEntity[] HTML_AMPRSAND_ENTITIES = new TAmprsandEntity[22] ;

    // ****** GLOBAL VARIABLES (VAR) ****************************************
    static byte[] C_XML_KNOWN_CHARS = new byte[32] ;
    /**
     * Like C_XML_KNOWN_CHARS just above, a 32-byte set holding one bit for each character code 0
     * to 255, filled in main; toXMLformat escapes every character whose bit is clear in
     * C_XML_KNOWN_CHARS.
     */
    static byte[] C_URL_KNOWN_CHARS = new byte[32] ;
    static byte[] C_XML_SPACES = new byte[32] ;

    // ****** SUBROUTINES (PROCEDURE & FUNCTION) ****************************

    public static String toXMLformat(String Value) {
        // Escapes Value for XML text or attribute values: carriage returns are removed, and any
        // other character outside C_XML_KNOWN_CHARS becomes a named entity when it is one of the
        // five table characters and a decimal reference otherwise.
        StringBuffer Result = new StringBuffer() ;
        int pp = 0 ;
        boolean FoundAbbr = false ;
        int i = 0 ;
        char CurChar = '\0' ;

        Result.setLength(0) ;
        Result.append(Value) ;
        // Walks backwards with 1-based positions, so deleting a character at pp or inserting an
        // entity after it never moves the characters still to be checked, which all sit before pp.
        for (pp=Result.length();pp>=1;pp--) {
            CurChar = Result.charAt(pp-1) ;
            // A '\r' is dropped rather than escaped, so a CRLF line end keeps only its '\n', which
            // is checked like any other character.
            if (CurChar == '\r') {
                SYSTEM.Delete(Result,pp,1) ;
            }
            else if (!SYSTEM.TestBit(C_XML_KNOWN_CHARS,CurChar,256)) {
                FoundAbbr = false ;
                // SameText compares the single character with each table entry's text; the first
                // hit wins and ends the search.
                for (i=0;i<=4;i++) {
                    if (SysUtils.SameText(XML_AMPRSAND_ENTITIES[i].TxtSequence.toString(),String.valueOf(CurChar))) {
                        // The entity name goes in just after the current character, and that
                        // character is then overwritten with '&'. For example '<' becomes "&lt;".
                        // Positions are 1-based here: the character at pp sits at index pp-1.
                        SYSTEM.Insert(new StringBuffer().append(XML_AMPRSAND_ENTITIES[i].AmprsandId),Result,pp+1) ;
                        Result.setCharAt(pp-1,'&') ;
                        FoundAbbr = true ;
                        break ;
                    }
                }
                if (!FoundAbbr) {
                    // A character that is neither in the known set nor in the five-entry table
                    // becomes a numeric reference. A character with code 200 becomes "&#200;".
                    SYSTEM.Insert(new StringBuffer("#").append(String.valueOf((int) CurChar)).append(';'),Result,pp+1) ;
                    Result.setCharAt(pp-1,'&') ;
                }
            }
        }
        return Result.toString() ;
    }

    /**
     * Builds one indented tag line. For xttEND only the closing tag is written and Names and
     * Values are ignored. Otherwise attributes are written in list order when both lists exist and
     * have the same count; a null list or a count mismatch drops all attributes without notice.
     * Example: Tag "item", Names [id], Values [a<b], xttSINGLE, Indent 1 gives '  <item
     * id="a&lt;b"/>'.
     */
    public static String putTagNameAndValues(String Tag,TStringList Names,TStringList Values,Utils_XML_Cnv.TXMLTagType TagType,int Indent) {
        StringBuffer Result = new StringBuffer() ;
        int i = 0 ;
        StringBuffer IndentStr = new StringBuffer() ;
        StringBuffer CurName = new StringBuffer() ;

        // Zero or a negative Indent gives no leading spaces.
        if (Indent>0) {
            IndentStr.setLength(0) ;
            IndentStr.append(Utils_Text.duplicateChar(' ',Indent*XML_INDENT_NR)) ;
        }
        else {
            IndentStr.setLength(0) ;
        }

        if (TagType==Utils_XML_Cnv.TXMLTagType.xttEND) {
            Result.setLength(0) ;
            Result.append(IndentStr) ;
            Result.append("</") ;
            Result.append(Tag) ;
            Result.append('>') ;
            return Result.toString() ;
        }

        Result.setLength(0) ;
        Result.append(IndentStr) ;
        Result.append('<') ;
        Result.append(Tag) ;
        if ((Names!=null)&&(Values!=null)&&Names.count()==Values.count()) {
            for (i=0;i<=Names.count()-1;i++) {
                CurName.setLength(0) ;
                CurName.append(Names.get(i)) ;
                // An empty attribute name is reported through DelphiSystem.Assert with its index
                // and the tag name.
                DelphiSystem.Assert( CurName.length() != 0, new StringBuffer("Empty attribut name (index ").append(String.valueOf(i)).append(") for tag \"").append(Tag).append('"').toString() );
                Result.append(' ') ;
                Result.append(CurName) ;
                Result.append("=\"") ;
                // Only the value is escaped by toXMLformat; the attribute name and Tag are copied
                // as given.
                Result.append(toXMLformat(Values.get(i))) ;
                Result.append('"') ;
            }
        }
        // xttSINGLE adds the self-closing slash; xttBEGIN leaves the tag open.
        if (TagType==Utils_XML_Cnv.TXMLTagType.xttSINGLE) {
            Result.append('/') ;
        }
        Result.append('>') ;
        return Result.toString() ;
    }

    /**
     * Single-attribute form of putTagNameAndValues: the attribute is written only when NAME is not
     * empty, and Value is escaped with toXMLformat. Example: Tag "a", NAME "x", Value "1",
     * xttBEGIN, Indent 0 gives '<a x="1">'; with NAME "" it gives '<a>'.
     */
    public static String putTagNameAndOneValue(String Tag,String NAME,String Value,Utils_XML_Cnv.TXMLTagType TagType,int Indent) {
        StringBuffer Result = new StringBuffer() ;

        if (Indent>0) {
            Result.setLength(0) ;
            Result.append(Utils_Text.duplicateChar(' ',Indent*XML_INDENT_NR)) ;
        }
        else {
            Result.setLength(0) ;
        }
        // xttEND returns the indent plus "</Tag>" and ignores NAME and Value.
        if (TagType==Utils_XML_Cnv.TXMLTagType.xttEND) {
            Result.append("</") ;
            Result.append(Tag) ;
            Result.append('>') ;
            return Result.toString() ;
        }

        Result.append('<') ;
        Result.append(Tag) ;
        if (NAME.length() != 0) {
            Result.append(' ') ;
            Result.append(NAME) ;
            Result.append("=\"") ;
            Result.append(toXMLformat(Value.toString())) ;
            Result.append('"') ;
        }
        if (TagType==Utils_XML_Cnv.TXMLTagType.xttSINGLE) {
            Result.append('/') ;
        }
        Result.append('>') ;

        return Result.toString() ;
    }
    
    /**
     * Looks NAME up in Names and, on a hit, copies the Values entry at the same index into Value,
     * so the two lists must be parallel. On a miss Value is left as it was.
     */
    public static boolean getTagAttrValue(String NAME,StringBuffer Value,TStringList Names,TStringList Values) {
        boolean Result = false ;
        int Ind = 0 ;
    /*
         Vrati 'true' kdyz attribut 'Name' byl nalezen v poli atributu.
    */
        Ind = Names.indexOf(NAME.toString()) ;
        Result = (Ind!=-1) ;
        if (Result) {
            Value.setLength(0) ;
            Value.append(Values.get(Ind)) ;
        }
        return Result ;
    }

    public static String getTagAttrValueCorrect(String NAME,TStringList Names,TStringList Values) {
        StringBuffer Result = new StringBuffer() ;
    /*
         Vrati pozadovanou hodnotu atributu pokud se nenajde tak vygeneruje vyjimku.
    */
        Result.setLength(0) ;
        // Result doubles as the output buffer of getTagAttrValue; a missing name raises
        // ExceptionDelphi with the name in its message, so callers never get a default value.
        if (!getTagAttrValue(NAME.toString(),Result,Names,Values)) {
            throw ExceptionDelphi.Create( new StringBuffer("XML: Expected attribute parameter \"").append(NAME).append('"').toString() );
        }
        return Result.toString() ;
    }

    /**
     * Reads Text once with a 1-based CurPos: characters outside tags go to LineStr, characters
     * between '<' and '>' go to TagStr, and finished lines move into Result. The two flags report
     * whether recognised HTML was seen and whether the markup broke off. When no HTML code is
     * reported, because none was found, because of a markup error or because of an exception, the
     * original Text is returned instead of the stripped result.
     */
    public static String removeHtmlTagsGetResult(String Text,SYSTEM_PBOOLEAN ContainsHtmlCode,SYSTEM_PBOOLEAN ContainsHtmlError) {
        StringBuffer Result = new StringBuffer() ;
        StringBuffer LineStr = new StringBuffer() ;
        StringBuffer TagStr = new StringBuffer() ;
        int ToTextInd = 0 ;
        boolean BreakInCase = false ;
        int Ind = 0 ;
        char CurChar = '\0' ;
    
        // Both flags are reset first, so callers may pass holders with any old value.
        ContainsHtmlCode.val = false ;
        ContainsHtmlError.val = false ;
        
        int CurPos = 1 ;
        LineStr.setLength(0) ;
        TagStr.setLength(0) ;
        boolean InTag = false ;
        // Nesting depth of ul and ol lists, used to indent li items by two spaces per level.
        int ListIndent = 0 ;
        
        Result.setLength(0) ;
        // Empty input returns "" at once, with both flags false.
        if ( Text.length() == 0 )
            return Result.toString();
        
        try {
            for ( ;; ) { 
              // Reading past the end yields '\0', which the switch treats as end of text; a '\0'
              // inside Text also ends processing at that point.
              if ((CurPos-1)+1 > Text.length()) {
                CurChar = '\0' ;
              } else {
                CurChar = Text.charAt((CurPos-1));
              }
              BreakInCase = false ;
              switch ( CurChar ) {
                  case '\0' : {
                      // konec textu
                      if ( TagStr.length() != 0 ) {
                          // neuzavrena znackova sekvence
                          ContainsHtmlError.val = true ;
                          // An unclosed tag clears the HTML flag, so the original Text is what
                          // comes back.
                          ContainsHtmlCode.val = false ;
                          LineStr.append(TagStr) ;
                      }
                      if ( LineStr.length() != 0 ) {
                          Result.append(LineStr) ;
                      }
                      else if ( Result.length() > 1 && Result.charAt(Result.length()-1) == '\n' ) {
                          // With no text pending, a trailing line break written by br, p or li is
                          // removed; SYSTEM.Delete is 1-based here, so starting at length-1 with
                          // count 2 takes the last two characters, the "\r\n".
                          SYSTEM.Delete(Result,Result.length()-1,2) ;
                      }
                             
                      // Trailing spaces are trimmed one at a time; the 1-based position
                      // Result.length() is the last character.
                      while ( Result.length() > 0 && Result.charAt(Result.length()-1) == ' ' ) {
                          SYSTEM.Delete(Result,Result.length(),1) ;
                      }
                      // Only stripped output passes through Utils_Text.removeBackSlashN before it
                      // is returned.
                      if ( ContainsHtmlCode.val ) {
                          {
                             StringBuffer sb = new StringBuffer( Utils_Text.removeBackSlashN(Result.toString()) );
                             Result.setLength( 0 ); Result.append( sb );
                          }
                          return Result.toString() ;
                      }
                      // Without HTML code the loop just ends, and the code after the try replaces
                      // Result with Text.
                      BreakInCase = true ;
                      break;
                  }
                  // Any run of these characters becomes one space, and none is added at the start
                  // of LineStr or TagStr; "a \r\n b" outside a tag collects as "a b", and "<br
                  // />" collects as "br /".
                  case ' ' : case '\r' : case '\n' : case '\t' : case '\b' : {
                      // white space
                      if ( InTag ) {
                          if ( TagStr.length() != 0 && TagStr.charAt(TagStr.length()-1) != ' ' ) {
                              TagStr.append(' ') ;
                          }
                      } else {
                          if ( LineStr.length() != 0 && LineStr.charAt(LineStr.length()-1) != ' ' ) {
                              LineStr.append(' ') ;
                          }
                      }
                      
                      break;
                  }
                  case '<' : {
                      // zacatek tagu
                      if ( InTag ) {
                          // A second '<' before '>' is a markup error: the loop stops and the
                          // original Text is returned.
                          ContainsHtmlError.val = true ;
                          ContainsHtmlCode.val = false ;
                          BreakInCase = true ;
                      } else {
                          InTag = true ;
                      }
                      break;
                  }
                  case '&' : {
                      // konverze na ASCII
                      ToTextInd = -1 ;
                      // Scans the table from the highest index down, comparing the characters
                      // after '&' with each id, ';' included; when two entries share an id the
                      // higher index wins, so "#34;" resolves to entry 15.
                      for ( Ind = (NUM_OF_HTML_AMPRSAND_ENTITIES+1)-1 /*21*/; Ind >= 0 ; Ind-- ) {
                          if ( new String(SYSTEM.Copy(new StringBuffer().append(Text),(CurPos+1),HTML_AMPRSAND_ENTITIES[Ind].AmprsandId.length())).contentEquals(HTML_AMPRSAND_ENTITIES[Ind].AmprsandId) )
                          {
                              // CurPos moves onto the id's ';', and the CurPos++ at the end of the
                              // loop steps past it. Example: "&lt;" starting at position 5
                              // compares the copy from 6 of length 3, matches "lt;", sets CurPos
                              // to 8, and the next character read is at 9.
                              CurPos += HTML_AMPRSAND_ENTITIES[Ind].AmprsandId.length() ;
                              ToTextInd = Ind ;
                              ContainsHtmlCode.val = true ;
                              break;
                          }
                      }
                      // Only a matched entity writes output; the decoded text goes to TagStr
                      // inside a tag and to LineStr outside one.
                      if ( ToTextInd >= 0 ) {
                          if ( InTag ) {
                              TagStr.append(HTML_AMPRSAND_ENTITIES[ToTextInd].TxtSequence) ;
                          } else {
                            LineStr.append(HTML_AMPRSAND_ENTITIES[ToTextInd].TxtSequence) ;
                          }
                      }
                      break;
                  }
                  case '>' : {
                      // konec tagu
                      if ( !InTag ) {
                          // A '>' with no open tag is a markup error and stops the loop.
                          ContainsHtmlError.val = true ;
                          ContainsHtmlCode.val = false ;
                          BreakInCase = true ;
                      } else {
                          InTag = false ;
                          // Tags are matched case-insensitively against the collapsed TagStr, so
                          // spacing inside a tag matters: "br /" matches, while "br / " falls to
                          // the last branch. br and p end the current line with "\r\n".
                          if ( SysUtils.SameText(TagStr.toString(),"br") || SysUtils.SameText(TagStr.toString(),"br/") || SysUtils.SameText(TagStr.toString(),"br /") || SysUtils.SameText(TagStr.toString(),"p") || SysUtils.SameText(TagStr.toString(),"p/") ) {
                              Result.append(LineStr) ;
                              Result.append("\r\n") ;
                              LineStr.setLength(0) ;
                              ContainsHtmlCode.val = true ;
                          } else if ( SysUtils.SameText(TagStr.toString(),"ul") || SysUtils.SameText(TagStr.toString(),"ol") ) {
                              // ul and ol only change the li indent; they write nothing
                              // themselves.
                              ListIndent++ ;
                              ContainsHtmlCode.val = true ;
                          } else if ( SysUtils.SameText(TagStr.toString(),"/ul") || SysUtils.SameText(TagStr.toString(),"/ol") ) {
                              // A closing list tag with no open list leaves the depth at 0.
                              if ( ListIndent > 0 ) {
                                  ListIndent-- ;
                              }
                              ContainsHtmlCode.val = true ;
                          } else if ( SysUtils.SameText(TagStr.toString(),"li") ) {
                              // The pending line is flushed unless it is empty or a single space;
                              // then a new item starts with two spaces per list level and "- ", so
                              // at depth 1 it begins "  - ".
                              if ( LineStr.length() != 0 && !" ".contentEquals(LineStr) ) {
                                  Result.append(LineStr) ;
                                  Result.append("\r\n") ;
                              }
                              LineStr.setLength(0) ;
                              for ( Ind = 1 ; Ind <= ListIndent ; Ind++ ) {
                                  LineStr.append("  ") ;
                              }
                              LineStr.append("- ") ;
                              ContainsHtmlCode.val = true ;
                          } else if ( SysUtils.SameText(TagStr.toString(),"sub") ) {
                              // sub and sup open a bracket marker that either closing tag ends:
                              // "H<sub>2</sub>O" becomes "H_[2]O".
                              LineStr.append("_[") ;
                              ContainsHtmlCode.val = true ;
                          } else if ( SysUtils.SameText(TagStr.toString(),"sup") ) {
                              LineStr.append("^[") ;
                              ContainsHtmlCode.val = true ;
                          } else if ( SysUtils.SameText(TagStr.toString(),"/sub") || SysUtils.SameText(TagStr.toString(),"/sup") ) {
                              LineStr.append(']') ;
                              ContainsHtmlCode.val = true ;
                          } else if ( SysUtils.SameText(TagStr.toString(),"u") || SysUtils.SameText(TagStr.toString(),"/u") ) {
                              // Opening and closing u both write '_', so <u>x</u> gives "_x_".
                              LineStr.append('_') ;
                              ContainsHtmlCode.val = true ;
                          } else if ( SysUtils.SameText(TagStr.toString(),"i") ) {
                              // i writes "_/" and /i writes "/_", so <i>x</i> gives "_/x/_".
                              LineStr.append("_/") ;
                              ContainsHtmlCode.val = true ;
                          } else if ( SysUtils.SameText(TagStr.toString(),"/i") ) {
                              LineStr.append("/_") ;
                              ContainsHtmlCode.val = true ;
                          } else if ( SysUtils.SameText(TagStr.toString(),"tt") || SysUtils.SameText(TagStr.toString(),"b") || TagStr.toString().toUpperCase().startsWith("B ") ) {
                              // tt, b and any tag whose upper-cased text starts with "B " (a b tag
                              // with attributes) open '['; /tt and /b close it with ']'.
                              LineStr.append('[') ;
                              ContainsHtmlCode.val = true ;
                          } else if ( SysUtils.SameText(TagStr.toString(),"/tt") || SysUtils.SameText(TagStr.toString(),"/b") ) {
                              LineStr.append(']') ;
                              ContainsHtmlCode.val = true ;
                          } else if ( TagStr.toString().toUpperCase().startsWith("A HREF=") ) {
                              // A link keeps only its text, wrapped as <text>; the href value in
                              // TagStr is discarded.
                              LineStr.append('<') ;
                              ContainsHtmlCode.val = true ;
                          } else if ( SysUtils.SameText(TagStr.toString(),"/a") ) {
                              LineStr.append('>') ;
                              ContainsHtmlCode.val = true ;
                          } else if ( SysUtils.SameText(TagStr.toString(),"small") || SysUtils.SameText(TagStr.toString(),"/small") ) {
                              // small, and below it any other tag, writes nothing but still counts
                              // as HTML code.
                              ContainsHtmlCode.val = true ;
                          } else {
                              ContainsHtmlCode.val = true ;
                          }
                      }
                      // TagStr is cleared after every '>', the error case included.
                      TagStr.setLength(0) ;
                      break;
                  }
                  default : {
                      if ( InTag ) {
                          TagStr.append(CurChar) ;
                      } else {
                          LineStr.append(CurChar) ;
                      }
                      break;
                  }
              }
              // BreakInCase leaves the for loop, since the break inside the switch only leaves the
              // switch.
              if ( BreakInCase ) {
                  break;
              }
              CurPos++ ;
          }
        } catch ( Exception e ) {
            // Any exception while scanning counts as a markup error, so the original Text is
            // returned; the stack trace prints only when PEDebug.isFSLdebug() is true.
            if ( PEDebug.isFSLdebug() ) { e.printStackTrace() ; }
            ContainsHtmlError.val = true ;
            ContainsHtmlCode.val = false ;
        }

        // Reached after an error break, after an exception, or when the text had no recognised
        // tags or entities: the input comes back untouched.
        if ( !ContainsHtmlCode.val ) {
            Result.setLength(0); 
            Result.append(Text);
        }
        
        return Result.toString() ;
    }
    
    /**
     * Returns only the text from removeHtmlTagsGetResult, so malformed or tag-free input comes
     * back unchanged; for example "a > b" stays "a > b" because a '>' outside a tag is a markup
     * error.
     */
    public static String removeHtmlTags(String Text) {
        StringBuffer Result = new StringBuffer() ;
        boolean ContainsHtmlCode = false ;
        boolean ContainsHtmlError = false ;
  /*
     Vrati text z 'Text' bez html tagu.

     Podporovane tagy jsou:
        br, p, a href="blah", ul, ol, li, sub, sup, u, i, b, tt, small

     Navic jsou podporovane html escape sekvence:
        &lt; &gt; &amp; &quot; &nbsp;
  */
  
      SYSTEM_PBOOLEAN codeHolder = new SYSTEM_PBOOLEAN( ContainsHtmlCode);
      // The holders carry the two flags back out of the callee through their val fields.
      SYSTEM_PBOOLEAN errorHolder = new SYSTEM_PBOOLEAN( ContainsHtmlError);
      String stripped = removeHtmlTagsGetResult(Text.toString(),codeHolder,errorHolder );
      ContainsHtmlError = errorHolder.val; ContainsHtmlCode = codeHolder.val;
      Result.setLength(0); Result.append(stripped);
      
      return Result.toString() ;
    }
    
    /**
     * Escapes plain text for HTML by replacing, in table order, each character whose entry has
     * ConvertToHtml set: &, <, >, ~, ", ± and |. Example: "a<b & c|" becomes "a&lt;b &amp;
     * c&#124;".
     */
    public static String textToAmpersand(String Text) {
        
        StringBuffer Result = new StringBuffer() ;
        int i = 0 ;
        
        Result.setLength(0); Result.append(Text);
        // Only entries flagged ConvertToHtml are used, one per character, so each character gets a
        // single escape form. Entry 0, which turns '&' into "&amp;", must run first. If it ran
        // later, it would re-escape the '&' of every entity written before it.
        for ( i = 0; i<= NUM_OF_HTML_AMPRSAND_ENTITIES; i++ ) {
            if ( HTML_AMPRSAND_ENTITIES[i].ConvertToHtml ) {
                {
                    String sb = Utils_Text.stringReplaceAll(Result.toString(), HTML_AMPRSAND_ENTITIES[i].TxtSequence.toString(), "&" + HTML_AMPRSAND_ENTITIES[i].AmprsandId);
                    Result.setLength(0); Result.append(sb);
                }
            }
        }
        return Result.toString() ;
    }
    
    /**
     * Turns plain text into HTML by escaping it with textToAmpersand and turning carriage returns
     * into "<br />". When OnlyIfNoHtmlTags is set and removeHtmlTagsGetResult reports recognised
     * HTML, Text is returned as it is. Text with broken markup counts as plain, so "a < b" comes
     * out as "a &lt; b".
     */
    public static String fixTextForHtml(String Text,boolean OnlyIfNoHtmlTags) {
        
        StringBuffer Result = new StringBuffer() ;
        boolean ContainsHtml = false ;
        boolean ContainsHtmlError = false ;
        
        Result.setLength(0); Result.append(Text);
        if ( OnlyIfNoHtmlTags ) {
            SYSTEM_PBOOLEAN htmlHolder = new SYSTEM_PBOOLEAN( ContainsHtml);
            SYSTEM_PBOOLEAN errorHolder = new SYSTEM_PBOOLEAN( ContainsHtmlError);
            removeHtmlTagsGetResult( Text.toString(),htmlHolder ,errorHolder) ;
            ContainsHtml = htmlHolder.val;
            ContainsHtmlError = errorHolder.val;
            if ( ContainsHtml ) {
                return Result.toString() ;
            }
        }
        {
            String sb = textToAmpersand( Result.toString());
            Result.setLength(0); Result.append(sb);
        }
        {
            // Utils_Text.CRLF pairs are replaced before lone '\r', so the '\r' of a pair is not
            // turned into a "<br />" of its own; a lone '\n' stays as it is.
            String sb = Utils_Text.stringReplaceAll(Result.toString(), Utils_Text.CRLF, "<br />") ;
            Result.setLength(0); Result.append(sb);
        }
        {
            String sb = Utils_Text.stringReplaceAll(Result.toString(), String.valueOf( '\r'), "<br />" ) ;
            Result.setLength(0); Result.append(sb);
        }
        {
            String sb = Utils_Text.stringReplaceAll(Result.toString(), "|", "&#124;" ) ;
            Result.setLength(0); Result.append(sb);
        }
        return Result.toString() ;
    }
    
    public static void fixPipeForHtml(StringBuffer Text) {
        // The buffer is changed in place, and each '|' becomes "&#124;".
        String sb = Utils_Text.stringReplaceAll(Text.toString(), "|", "&#124;" ) ;
        Text.setLength(0); Text.append(sb);
    }
    
    /**
     * Turns a Windows path into link form by replacing each backslash with '/'. indexOf is shifted
     * to a 1-based Ind, so 0 means none is left. Each pass removes one backslash, so the loop
     * ends. Example: "doc\img\a.png" gives "doc/img/a.png".
     */
    public static String html_link(String Dir) {
        StringBuffer Result = new StringBuffer() ;
        int Ind = 0 ;
        
        Result.setLength(0); Result.append(Dir);
        for ( ;; ) { 
            Ind = 1 + Result.indexOf("\\") ;
            if ( Ind <= 0 ) {
                return Result.toString() ;
            }
            Result.setCharAt(((Ind)-1), '/' ) ;
        }
    }
    
    /**
     * Returns "" for empty input and Text unchanged when removeHtmlTagsGetResult reports
     * recognised HTML. Otherwise the text counts as plain, broken markup included: it is trimmed,
     * each '\r' becomes "<br />" and each '\n' is removed, so "x\r\ny" gives "x<br />y" and "x\ny"
     * gives "xy".
     */
    public static String joinHtmlAndNonHtmlLines( String Text ) {
        StringBuffer Result = new StringBuffer();
        boolean ContainsHtml = false ;
        boolean HtmlError = false;
        if ( Text.length() == 0 ) {
            Result.setLength(0);
        } else {
            SYSTEM_PBOOLEAN htmlHolder = new SYSTEM_PBOOLEAN( ContainsHtml);
            SYSTEM_PBOOLEAN errorHolder = new SYSTEM_PBOOLEAN( HtmlError);
            removeHtmlTagsGetResult(Text.toString() , htmlHolder, errorHolder);
            ContainsHtml = htmlHolder.val;
            HtmlError = errorHolder.val;
            if ( !ContainsHtml ) {
                {
                    String sb = Utils_Text.stringReplaceAll( Utils_Text.stringReplaceAll(SysUtils.Trim(Text.toString()), "\r", "<br />"), "\n", "");
                    Result.setLength(0); Result.append(sb);
                }
            } else {
                Result.setLength(0); Result.append(Text);
            }
        }
        return Result.toString();
    }
    
    /**
     * Wraps Keyword as an opening tag with no escaping or indent: "name" gives "<name>".
     */
    public static String strToXMLTag( String Keyword ) {
        StringBuffer Result = new StringBuffer() ;
        
        Result.setLength(0); Result.append('<');Result.append(Keyword);Result.append('>');
        
        return Result.toString() ;
    }
    
    /**
     * Closing counterpart of strToXMLTag: "name" gives "</name>".
     */
    public static String strToXMLTagEnd( String Keyword ) {
        StringBuffer Result = new StringBuffer() ;
        
        Result.setLength(0); Result.append("</");Result.append(Keyword);Result.append('>');
        
        return Result.toString() ;
    }
    
    /**
     * Returns the text between the first "<![CDATA[" and the first "]]>" in Data, or "" when
     * either marker is missing or the end marker comes first; only the first section is read.
     */
    public static String getCDATAStr( StringBuffer Data ) {
        StringBuffer Result = new StringBuffer() ;
        int StartPos = 0 ;
        int EndPos = 0 ;
        
        Result.setLength(0);
        // Positions are made 1-based, so a missing marker gives 0. Example: "x<![CDATA[ab]]>"
        // gives StartPos 2 and EndPos 13, and the copy starts at 2+9=11 with length 13-2-9=2,
        // which is "ab".
        StartPos = 1 + Data.indexOf( XML_CDATA_BEGIN );
        EndPos = 1 + Data.indexOf( XML_CDATA_END );
        if ( ( StartPos > 0 ) && ( StartPos < EndPos ) ) {
            Result.setLength(0); Result.append( (SYSTEM.Copy(new StringBuffer().append(Data),StartPos+XML_CDATA_BEGIN.length(),(EndPos-StartPos-XML_CDATA_BEGIN.length()))) );  
        }
        return Result.toString() ;
    }
    
    /**
     * Same as main: initializes the module on the first call.
     */
    public static void initializeModule() {
        main(new String[0]);
    }

    /**
     * Module start-up that runs its work once. The arrays are prepared first, then the modules
     * this code calls are started, then the entity entries and character sets are filled. Before
     * it runs, the entity arrays hold null references and the character sets are all clear.
     */
    public static void main(String[] args){
        // The flag is set before the work, so a nested call made during start-up returns at once
        // instead of starting again.
        if (Utils_XML_Cnv_loaded) return ;
        Utils_XML_Cnv_loaded = true ;

        // The field writes below need each slot to hold an object, which is why SYSTEM.InitArray
        // runs on both arrays before anything else.
        SYSTEM.InitArray(XML_AMPRSAND_ENTITIES);
        SYSTEM.InitArray(HTML_AMPRSAND_ENTITIES);
        
        // The modules this class calls are started before the tables are filled.
        SYSTEM.main(args);
        SysUtils.main(args);
        Classes.main(args);
        Utils_Convert.main(args);
        PEtypes.main(args);
        Utils_Text.main(args);
        Utils_System.main(args);
        DelphiSystem.main(args);

        // The five XML entities, in the order toXMLformat searches them; each id has no leading
        // '&' but keeps the ';'.
        XML_AMPRSAND_ENTITIES[0].TxtSequence.setLength(0); XML_AMPRSAND_ENTITIES[0].TxtSequence.append('&');
        XML_AMPRSAND_ENTITIES[0].AmprsandId.setLength(0); XML_AMPRSAND_ENTITIES[0].AmprsandId.append("amp;");
        XML_AMPRSAND_ENTITIES[1].TxtSequence.setLength(0); XML_AMPRSAND_ENTITIES[1].TxtSequence.append('<');
        XML_AMPRSAND_ENTITIES[1].AmprsandId.setLength(0); XML_AMPRSAND_ENTITIES[1].AmprsandId.append("lt;");
        XML_AMPRSAND_ENTITIES[2].TxtSequence.setLength(0); XML_AMPRSAND_ENTITIES[2].TxtSequence.append('>');
        XML_AMPRSAND_ENTITIES[2].AmprsandId.setLength(0); XML_AMPRSAND_ENTITIES[2].AmprsandId.append("gt;");
        XML_AMPRSAND_ENTITIES[3].TxtSequence.setLength(0); XML_AMPRSAND_ENTITIES[3].TxtSequence.append('\'');
        XML_AMPRSAND_ENTITIES[3].AmprsandId.setLength(0); XML_AMPRSAND_ENTITIES[3].AmprsandId.append("apos;");
        XML_AMPRSAND_ENTITIES[4].TxtSequence.setLength(0); XML_AMPRSAND_ENTITIES[4].TxtSequence.append('"');
        XML_AMPRSAND_ENTITIES[4].AmprsandId.setLength(0); XML_AMPRSAND_ENTITIES[4].AmprsandId.append("quot;");                
        
        // ConvertToHtml is true for entries 0, 2, 4, 6, 14, 19 and 21, one for each character they
        // cover, and these are the only forms textToAmpersand writes.
        HTML_AMPRSAND_ENTITIES[0].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[0].TxtSequence.append('&');
        HTML_AMPRSAND_ENTITIES[0].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[0].AmprsandId.append("amp;");
        HTML_AMPRSAND_ENTITIES[0].ConvertToHtml = true;
        HTML_AMPRSAND_ENTITIES[1].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[1].TxtSequence.append('&');
        HTML_AMPRSAND_ENTITIES[1].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[1].AmprsandId.append("#34;");
        HTML_AMPRSAND_ENTITIES[1].ConvertToHtml = false;
        HTML_AMPRSAND_ENTITIES[2].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[2].TxtSequence.append('<');
        HTML_AMPRSAND_ENTITIES[2].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[2].AmprsandId.append("lt;");
        HTML_AMPRSAND_ENTITIES[2].ConvertToHtml = true;
        HTML_AMPRSAND_ENTITIES[3].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[3].TxtSequence.append('<');
        HTML_AMPRSAND_ENTITIES[3].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[3].AmprsandId.append("#60;");
        HTML_AMPRSAND_ENTITIES[3].ConvertToHtml = false;
        HTML_AMPRSAND_ENTITIES[4].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[4].TxtSequence.append('>');
        HTML_AMPRSAND_ENTITIES[4].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[4].AmprsandId.append("gt;");
        HTML_AMPRSAND_ENTITIES[4].ConvertToHtml = true;
        HTML_AMPRSAND_ENTITIES[5].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[5].TxtSequence.append('>');
        HTML_AMPRSAND_ENTITIES[5].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[5].AmprsandId.append("#62;");
        HTML_AMPRSAND_ENTITIES[5].ConvertToHtml = false;
        HTML_AMPRSAND_ENTITIES[6].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[6].TxtSequence.append('~');
        HTML_AMPRSAND_ENTITIES[6].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[6].AmprsandId.append("tilde;");
        HTML_AMPRSAND_ENTITIES[6].ConvertToHtml = true;
        HTML_AMPRSAND_ENTITIES[7].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[7].TxtSequence.append('~');
        HTML_AMPRSAND_ENTITIES[7].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[7].AmprsandId.append("#732;");
        HTML_AMPRSAND_ENTITIES[7].ConvertToHtml = false;
        // Entries 8 to 13 decode the space entities; all have ConvertToHtml false, so
        // textToAmpersand never writes them.
        HTML_AMPRSAND_ENTITIES[8].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[8].TxtSequence.append("  ");
        HTML_AMPRSAND_ENTITIES[8].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[8].AmprsandId.append("ensp;");
        HTML_AMPRSAND_ENTITIES[8].ConvertToHtml = false;
        HTML_AMPRSAND_ENTITIES[9].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[9].TxtSequence.append("  ");
        HTML_AMPRSAND_ENTITIES[9].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[9].AmprsandId.append("#8194;");
        HTML_AMPRSAND_ENTITIES[9].ConvertToHtml = false;
        HTML_AMPRSAND_ENTITIES[10].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[10].TxtSequence.append(' ');
        HTML_AMPRSAND_ENTITIES[10].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[10].AmprsandId.append("thinsp;");
        HTML_AMPRSAND_ENTITIES[10].ConvertToHtml = false;
        HTML_AMPRSAND_ENTITIES[11].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[11].TxtSequence.append(' ');
        HTML_AMPRSAND_ENTITIES[11].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[11].AmprsandId.append("#8201;");
        HTML_AMPRSAND_ENTITIES[11].ConvertToHtml = false;
        HTML_AMPRSAND_ENTITIES[12].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[12].TxtSequence.append(' ');
        HTML_AMPRSAND_ENTITIES[12].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[12].AmprsandId.append("nbsp;");
        HTML_AMPRSAND_ENTITIES[12].ConvertToHtml = false;
        HTML_AMPRSAND_ENTITIES[13].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[13].TxtSequence.append(' ');
        HTML_AMPRSAND_ENTITIES[13].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[13].AmprsandId.append("#160;");
        HTML_AMPRSAND_ENTITIES[13].ConvertToHtml = false;
        HTML_AMPRSAND_ENTITIES[14].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[14].TxtSequence.append('"');
        HTML_AMPRSAND_ENTITIES[14].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[14].AmprsandId.append("quot;");
        HTML_AMPRSAND_ENTITIES[14].ConvertToHtml = true;
        HTML_AMPRSAND_ENTITIES[15].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[15].TxtSequence.append('"');
        HTML_AMPRSAND_ENTITIES[15].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[15].AmprsandId.append("#34;");
        HTML_AMPRSAND_ENTITIES[15].ConvertToHtml = false;
        HTML_AMPRSAND_ENTITIES[16].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[16].TxtSequence.append('u');
        HTML_AMPRSAND_ENTITIES[16].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[16].AmprsandId.append("micro;");
        HTML_AMPRSAND_ENTITIES[16].ConvertToHtml = false;
        HTML_AMPRSAND_ENTITIES[17].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[17].TxtSequence.append('u');
        HTML_AMPRSAND_ENTITIES[17].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[17].AmprsandId.append("#181;");
        HTML_AMPRSAND_ENTITIES[17].ConvertToHtml = false;
        HTML_AMPRSAND_ENTITIES[18].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[18].TxtSequence.append("(c)");
        HTML_AMPRSAND_ENTITIES[18].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[18].AmprsandId.append("copy;");
        HTML_AMPRSAND_ENTITIES[18].ConvertToHtml = false;
        HTML_AMPRSAND_ENTITIES[19].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[19].TxtSequence.append('\u00B1');
        HTML_AMPRSAND_ENTITIES[19].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[19].AmprsandId.append("plusmn;");
        HTML_AMPRSAND_ENTITIES[19].ConvertToHtml = true;
        HTML_AMPRSAND_ENTITIES[20].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[20].TxtSequence.append('?');
        HTML_AMPRSAND_ENTITIES[20].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[20].AmprsandId.append("#177;");
        HTML_AMPRSAND_ENTITIES[20].ConvertToHtml = false;
        // Entry 21 is the last index, matching NUM_OF_HTML_AMPRSAND_ENTITIES.
        HTML_AMPRSAND_ENTITIES[21].TxtSequence.setLength(0); HTML_AMPRSAND_ENTITIES[21].TxtSequence.append('|');
        HTML_AMPRSAND_ENTITIES[21].AmprsandId.setLength(0); HTML_AMPRSAND_ENTITIES[21].AmprsandId.append("#124;");
        HTML_AMPRSAND_ENTITIES[21].ConvertToHtml = true;
        
        // Builds the 256-bit set on a fresh 32-byte array with chained Set1 calls (one code each)
        // and Set2 calls (a range of codes), then copies it into the field's array, so the field
        // keeps the same array object.
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set1(SYSTEM.Set2(new byte[32],48,57),32),97,122),65,90),46),44),95),61),43),45),42),33),63),64),35),36),37),94),40),41),91),93),123),125),124),58),59),92),47),0,C_XML_KNOWN_CHARS,0,32) ;
        // C_URL_KNOWN_CHARS is built the same way from three ranges only.
        System.arraycopy(         SYSTEM.Set2(SYSTEM.Set2(SYSTEM.Set2(new byte[32],48,57),97,122),65,90),0,C_URL_KNOWN_CHARS,0,32) ;
        // C_XML_SPACES gets four single codes, built the same way.
        System.arraycopy(                                                                                               SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32],32),9),10),13),0,C_XML_SPACES,0,32) ;
    }
}
