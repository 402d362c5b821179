/*
 * Matches source lines against small pattern strings that mix literal text with three-character
 * #x# macros, and pulls a module, method, directory or free text out of the line. spacesIntoSyntax
 * normalizes a pattern by padding separator characters with spaces. matchLineWithInternSntx then
 * walks pattern and line together, handing name extraction to the getName and getDirName helpers
 * and parenthesis skipping to skipParameters, and replaceInternSyntax writes captured names back
 * into a template. Positions are 1-based throughout, read with charAt(pos - 1). The two character
 * sets are filled only by main, so initializeModule or main must run before spacesIntoSyntax or
 * findWholeWord.
 */
package com.lorridor.core.shared;

import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class SimpleSyntax {

    /**
     * Selects how getName decides where a name ends. MODULE and METHOD stop at the first character
     * outside letters, digits and '_', while PATH also accepts other characters and stops only at
     * path punctuation.
     */
    enum TNameType
    {
        nametypePATH,
        nametypeMODULE,
        nametypeMETHOD;

    	/**
    	 * next and prev step by ordinal, so calling next on nametypeMETHOD or prev on nametypePATH
    	 * indexes outside values() and throws ArrayIndexOutOfBoundsException.
    	 */
    	public TNameType next() {
            return values()[ordinal()+1];
        }
    	public TNameType prev() {
            return values()[ordinal()-1];
        }

        /**
         * The comparisons look only at ordinals, so the argument may be a constant of any enum
         * type.
         */
        public boolean isLssThan(Enum<?> X){
            if ( this.ordinal() < X.ordinal() )return true;
            return false;
        }
        public boolean isLeqThan(Enum<?> X){
            if ( this.ordinal() <= X.ordinal() )return true;
            return false;
        }
        public boolean isGtrThan(Enum<?> X){
            if ( this.ordinal() > X.ordinal() )return true;
            return false;
        }
        public boolean isGeqThan(Enum<?> X){
            if ( this.ordinal() >= X.ordinal() )return true;
            return false;
        }

    }

    /**
     * Set by main so that the initialization runs only once; initializeModule relies on it.
     */
    static boolean SimpleSyntax_loaded = false;

    /**
     * Three-character macros recognized in a syntax string by matchLineWithInternSntx. The name
     * macros #M#, #C# and #D# are also substituted by replaceInternSyntax and kept whole by
     * spacesIntoSyntax and getKeyWordFromSyntax.
     */
    public static final String SMPLSNTX_MCR_MODULE_NAME = "#M#";
    public static final String SMPLSNTX_MCR_METHOD_NAME = "#C#";
    public static final String SMPLSNTX_MCR_DIR_AND_MODULE = "#D#";
    public static final String SMPLSNTX_MCR_FILE_NAME = "#P#";
    public static final String SMPLSNTX_MCR_STRING = "#S#";
    public static final String SMPLSNTX_MCR_ENHANCED_NAME = "#E#";
    public static final String SMPLSNTX_MCR_ENHANCED_MTD = "#e#";
    public static final String SMPLSNTX_MCR_SPACE = "# #";
    public static final String SMPLSNTX_MCR_NUMBER = "#n#";
    public static final String SMPLSNTX_MCR_LOWER_CASE = "#l#";
    public static final String SMPLSNTX_MCR_PLOT = "###";

    /**
     * These are 256-bit character sets stored in 32 bytes and tested with SYSTEM.TestBit; both
     * stay unfilled until main runs.
     */
    static byte[] BRACKETS_BRACES_SEMIC_COMMA_STAR_HASH_CARET_CHARS = new byte[32];
    static byte[] IDENTBODY_CHARS = new byte[32];

    /**
     * Returns the first run of characters from Utils_Convert.IDENTIFIER_CHARS in the syntax.
     * Example: for "#M#.Create(Foo)", if '#' and '.' are not identifier characters and letters
     * are, the #M# is jumped over whole while skipping, the '.' is skipped, and the run starting
     * at position 5 gives "Create". When the syntax has no identifier character, EPos equals APos
     * and zero characters are copied.
     */
    public static String getKeyWordFromSyntax(String Syntax) {
        int APos, EPos; StringBuffer Result = new StringBuffer();
        int APos1 = 0;
        APos = 1;
        // skip leading non-identifier characters together with #C#, #D# and #M# macros
        while ((APos <= Syntax.length()) && !(SYSTEM.TestBit(Utils_Convert.IDENTIFIER_CHARS, Syntax.charAt(APos - 1), 256))) {
            // The APos <= length - 2 test keeps charAt(APos + 1) inside the string. APos += 2 plus
            // the increment below moves past all three macro characters.
            APos1 = (APos + 1); if ((Syntax.charAt(APos - 1) == '#') && (APos <= (Syntax.length() - 2)) && ((Syntax.charAt(APos + 2 - 1) == '#') && ((Syntax.charAt(APos1 - 1) == 'C') || (Syntax.charAt(APos1 - 1) == 'D') || (Syntax.charAt(APos1 - 1) == 'M')))) APos += 2; 
            APos++;
        }
        EPos = APos;
        while ((EPos <= Syntax.length()) && (SYSTEM.TestBit(Utils_Convert.IDENTIFIER_CHARS, Syntax.charAt(EPos - 1), 256))) { EPos++; };
        Result.setLength(0); Result.append(SYSTEM.Copy((new StringBuffer().append(Syntax)), APos, EPos - APos));
        return Result.toString();
    }

    /**
     * Normalizes a syntax in place: tabs become spaces, a space is ensured at each end, and each
     * separator ( ) ; * , # ^ { } gets a space on both sides. Example: "f(x)" becomes " f ( x ) ".
     * An empty buffer is returned unchanged.
     */
    public static void spacesIntoSyntax(StringBuffer Syntax)  {
        int APos; int APos1 = 0;
        if ((Syntax.length() == 0))  return;
        APos = 1;
        while ((APos <= Syntax.length())) {
            if ((Syntax.charAt(APos - 1) == '\t')) {
                Syntax.setCharAt(APos - 1, ' ');
            } 
            APos++;
        };
        // The leading space lets the scan below start at position 2, so reading charAt(APos - 2)
        // never goes below index 0.
        if ((Syntax.charAt(1 - 1) != ' '))  {
            SYSTEM.Insert((new StringBuffer().append(' ')), Syntax, 1);
        } 
        // The trailing space means a separator is never the last character, so the check of the
        // character after it stays in range.
        if ((Syntax.charAt(Syntax.length() - 1) != ' '))  {
            Syntax.append(' ');  
        }  
        APos = 2;
        // surround separator characters with spaces, leaving #C#, #D# and #M# macros intact
        while ((APos <= Syntax.length())) {
            if ((SYSTEM.TestBit(BRACKETS_BRACES_SEMIC_COMMA_STAR_HASH_CARET_CHARS, Syntax.charAt(APos - 1), 256))) {
                // Only #C#, #D# and #M# are kept whole. Any other '#' is padded like a separator,
                // so " #S# " becomes " # S # ".
                APos1 = (APos + 1); if ((Syntax.charAt(APos - 1) == '#') && (APos <= (Syntax.length() - 2)) && ((Syntax.charAt(APos + 2 - 1) == '#') && ((Syntax.charAt(APos1 - 1) == 'C') || (Syntax.charAt(APos1 - 1) == 'D') || (Syntax.charAt(APos1 - 1) == 'M'))))  { APos += 2;
                } 
                else  {
                    // Inserting a space before the separator shifts it one place to the right, so
                    // APos is incremented to keep pointing at it.
                    if ((Syntax.charAt(APos - 1 - 1) != ' '))  {
                        SYSTEM.Insert((new StringBuffer().append(' ')), Syntax, APos);
                        APos++;
                    }  
                    if ((Syntax.charAt(APos + 1 - 1) != ' '))  {
                        SYSTEM.Insert((new StringBuffer().append(' ')), Syntax, APos + 1);
                    }  
                }  
            } 
            APos++;
        };
    }

    /**
     * Reads a name from Line starting at LinePos, appends its characters to NAME and leaves
     * LinePos on the first character not taken, or past the end. Letters, digits and '_' are
     * always taken, and \ / : ? " < > | . and ' always stop the name. Any other character, space
     * included, is taken only for nametypePATH. An empty NAME is a valid result; nothing here
     * signals failure.
     */
    static void matchLineWithInternSntx_getName(TNameType NameType, String Line, String PreferModule, String Syntax, int SntxPos, StringBuffer NAME, SYSTEM_PLONGINT LinePos) {
        char LineChar = '\0'; StringBuffer TmpName=new StringBuffer();
        boolean BreakTheLoop; int LineLength; int NameEnd;
        NAME.setLength(0);
        BreakTheLoop = false;
        {LineLength = Line.length();
        while (( (LinePos.val) <= LineLength)) {
            LineChar = Line.charAt((LinePos.val) - 1);
            if (!( (LineChar >= 'a') && (LineChar <= 'z') ) && !( (LineChar >= 'A') && (LineChar <= 'Z') ) && !( (LineChar >= '0') && (LineChar <= '9') ) && (LineChar != '_'))   {  if ((LineChar == '\\') || (LineChar == '/')
                || (LineChar == ':') || (LineChar == '?')
                || (LineChar == '"') || (LineChar == '<')
                || (LineChar == '>') || (LineChar == '|')
                || (LineChar == '.') || (LineChar == '\''))
                { BreakTheLoop = true; }
                else if (!((NameType) == (TNameType.nametypePATH)))  BreakTheLoop = true;
                   } 

            if (BreakTheLoop)
                break;
            TmpName = new StringBuffer(); TmpName.append(NAME);
            TmpName.append(LineChar);
            NAME.setLength(0); NAME.append(TmpName);
            (LinePos.val)++;
        }}
        // a '_' after the macro in the syntax splits the name at the preferred module prefix or the last '_'
        if ((Syntax.length() >= (SntxPos + 3)) && (Syntax.charAt(SntxPos + 3 - 1) == '_') )
        {
        // Example with syntax "#M#_#C#" and line "Foo_Bar_Baz". With PreferModule "foo", SameText
        // accepts "Foo_", NameEnd becomes 4 and then 3, NAME becomes "Foo", and LinePos moves from
        // 12 back to 12 - (11 - 3) = 4, the '_'. With an empty PreferModule the last '_' at 8 is
        // used instead, giving "Foo_Bar" and LinePos 8.
        if  (NameType == TNameType.nametypeMODULE && (PreferModule.length() > 0) &&
                (SysUtils.SameText(new StringBuffer().append(PreferModule).append('_').toString(),
                (SYSTEM.Copy(new StringBuffer().append(NAME), 1, (PreferModule.length() + 1) ).toString()) )) )
            {
                NameEnd = (PreferModule.length() + 1);
            }
            else {
                // Scans back to the last '_' in the name; NameEnd is 0 when there is none.
                NameEnd = NAME.length();
                while ((NameEnd > 0) && !(NAME.charAt(NameEnd - 1) == '_'))
                    NameEnd--;
            }
            // A NameEnd of 0 or 1 (no underscore, or only a leading one) leaves the name and
            // LinePos untouched. Otherwise LinePos is moved back so that the '_' itself remains in
            // the line for the syntax's '_' to match.
            if (NameEnd > 1) {
                NameEnd--;
                (LinePos.val) -= NAME.length() - NameEnd;
                TmpName = SYSTEM.Copy(new StringBuffer().append(NAME), 1, NameEnd);
                NAME.setLength(0); NAME.append(TmpName);  

            }
        }
    }

    /**
     * Splits a path in Line into a directory prefix in ModuleDir and a final name in NAME,
     * advancing LinePos. Example with #P# on "C:\src\Unit1.pas": "C" and the ':' give ModuleDir
     * "C:", and each '\' appends the part before it, giving "C:\src\". NAME becomes "Unit1", and
     * ".pas" is appended because GetNameWithExt is true, leaving LinePos at 17. With #D#,
     * GetNameWithExt is false, LinePos is rewound to 13, the '.', and NAME stays "Unit1".
     */
    static void matchLineWithInternSntx_getDirName(String Line, String PreferModule, String Syntax, int SntxPos, StringBuffer ModuleDir, StringBuffer NAME, boolean GetNameWithExt, SYSTEM_PLONGINT LinePos) {
        int Pos; int LineLength; StringBuffer TmpName=new StringBuffer(); StringBuffer NewName;
        boolean DecodeNext;
        LineLength = Line.length();
        matchLineWithInternSntx_getName(TNameType.nametypePATH, Line.toString(), PreferModule.toString(), Syntax.toString(), SntxPos, NAME, LinePos);
        DecodeNext = false;
        // A ':' right after the first part counts as a drive prefix only if it is not the last
        // line character. DecodeNext makes the loop read the next part even when no separator
        // follows.
        if(((LinePos.val) < LineLength) && (Line.charAt((LinePos.val) - 1) == ':') )
        {
            (LinePos.val)++;
            NewName = new StringBuffer(); NewName.append(NAME); NewName.append(':');
            ModuleDir.setLength(0); ModuleDir.append(NewName); 
            NAME.setLength(0);
            DecodeNext = true;
        }
        else ModuleDir.setLength(0);
        while(true)
        {
            // Because of the < LineLength tests, a '\' or '/' that is the very last character of
            // the line is not treated as a separator.
            if(((LinePos.val) < LineLength) && ( (Line.charAt((LinePos.val) - 1) == '\\') || (Line.charAt((LinePos.val) - 1) == '/') || DecodeNext ))
            {
                if( Line.charAt((LinePos.val) - 1) == '\\' || Line.charAt((LinePos.val) - 1) == '/' )
                {
                    NewName = new StringBuffer(); NewName.append(ModuleDir); NewName.append(NAME); NewName.append(Line.charAt((LinePos.val) - 1));
                    ModuleDir.setLength(0); ModuleDir.append(NewName);
                    NAME.setLength(0);
                    (LinePos.val)++;
                }
                matchLineWithInternSntx_getName(TNameType.nametypePATH, Line.toString(), PreferModule.toString(), Syntax.toString(), SntxPos, NAME, LinePos);
                DecodeNext = false;
                continue;
            }
            // Pos marks where a dotted or spaced suffix begins, so that the suffix can be appended
            // to NAME or rewound below.
            Pos = LinePos.val;
            // skip over parts separated by spaces or dots
            while(((LinePos.val) < LineLength) && ( (Line.charAt((LinePos.val) - 1) == ' ') || (Line.charAt((LinePos.val) - 1) == '.')))
            {
                (LinePos.val)++;
                matchLineWithInternSntx_getName(TNameType.nametypePATH, Line.toString(), PreferModule.toString(), Syntax.toString(), SntxPos, TmpName, LinePos);
            }
            // If another separator follows the suffix, the suffix belonged to a directory part: it
            // is glued onto NAME and the loop repeats. For example, "a.b\c" puts "a.b\" into
            // ModuleDir and leaves NAME as "c".
            if(!((LinePos.val) < LineLength) || ( (Line.charAt((LinePos.val) - 1) != '\\') && (Line.charAt((LinePos.val) - 1) != '/')) )
                break;
            NewName = new StringBuffer(); NewName.append(NAME); NewName.append(SYSTEM.Copy(new StringBuffer().append(Line), Pos, (LinePos.val) - Pos));
            NAME.setLength(0); NAME.append(NewName);
        }
        // The extension is kept only when the skipped suffix is exactly one '.' plus the last part
        // read. For "a.b.c" the suffix ".b.c" differs from ".c", so LinePos returns to Pos and
        // NAME stays "a".
        if( GetNameWithExt && ( new String(SYSTEM.Copy(new StringBuffer().append(Line), Pos, (LinePos.val) - Pos)).contentEquals(new StringBuffer(".").append(TmpName))) )
        {
            NewName = new StringBuffer(); NewName.append(NAME); NewName.append('.'); NewName.append(TmpName);
            NAME.setLength(0); NAME.append(NewName);  
        }
        else
        {
            (LinePos.val) = Pos;
        }
    }

    /**
     * Given a Pos just after a '(', scans for the matching ')' and recurses on each nested '(' so
     * inner pairs are passed over. On success Pos is set to the position of that ')' and true is
     * returned; without one, Pos is left as given and false is returned. Example: in "f(a(b)c)d"
     * with Pos 3, the nested call stops at 6, scanning resumes at 7, and Pos ends at 8.
     */
    static boolean matchLineWithInternSntx_skipParameters(String Line, SYSTEM_PLONGINT Pos) {
        boolean Result; int LocPos; boolean Matches; int LineLength=0;
        Result = false;
        LineLength = Line.length();
        {LocPos = (Pos.val);
        while((LocPos <= LineLength)) {
            switch(Line.charAt(LocPos -1)) { 
                case ('('):
                    LocPos += 1;
                {
                SYSTEM_PLONGINT _p = new SYSTEM_PLONGINT(LocPos);                        
                    Matches = matchLineWithInternSntx_skipParameters(Line.toString(), _p);
                LocPos = _p.val;
                }

                    // An unclosed nested '(' means the outer one cannot be closed either. Setting
                    // LocPos to LineLength ends the loop after the increment.
                    if(!Matches)
                        { LocPos = LineLength;
                    }
                    break;
                case (')'):
                    (Pos.val) = LocPos;
                    Result = true;
                    // Setting LocPos to LineLength ends the scan after the increment below, and
                    // Pos already holds the ')' position.
                    LocPos = LineLength;
                    break;
            }

            LocPos += 1;
        }}
        return Result;
    }

    /**
     * Walks Line and Syntax together after skipping leading blanks in Line, and returns true only
     * when both are used up at the same step. On entry Module holds a preferred module prefix for
     * the '_' split in getName and is then cleared; the macros fill Module, Method and ModuleDir.
     * ModuleDir is not reset here, only by #D#, #P# and #S#. CaseSens chooses exact or
     * SYSTEM.UpCase comparison of literal characters, and SkipParams makes a matched '(' skip the
     * contents of both parenthesized lists.
     */
    public static boolean matchLineWithInternSntx(String Line, String Syntax, StringBuffer ModuleDir, StringBuffer Module, StringBuffer Method, boolean SkipParams, boolean CaseSens) {
        boolean Result; int LinePos; int Line_Pos; int SntxPos; int Sntx_Pos; StringBuffer CmdStr=new StringBuffer();
        StringBuffer PreferModule = new StringBuffer();boolean ProcessSpecifiedChar; boolean Matches; int LineLength;
        char SntxChar='\0'; char LineChar='\0'; 
        Result = false;
        Line_Pos=0;Sntx_Pos=0;ProcessSpecifiedChar=false;LineChar = '\0'; SntxChar = '\0';
        LineLength = Line.length();
        boolean AnyString = false;
        PreferModule.setLength(0); PreferModule.append(Module); Module.setLength(0);
        LinePos = 1;
        while (LinePos <= LineLength) {
            if (!(( (LinePos) <= LineLength ) && ((Line.charAt((LinePos) - 1) == ' ') || (Line.charAt((LinePos) - 1) == '\t')) ))break;
            {
                LinePos++;
            }
        }
        SntxPos = 1;
        do
        {
            // Once the line is used up, macros still run against LineChar '\0'. Name macros can
            // therefore match empty and a trailing syntax space still matches, but any literal
            // character then fails.
            if((LinePos) > LineLength)
            { 
                if(SntxPos > Syntax.length())
                    { Result = true;
                    break;
                }
                else  {
                    if((AnyString))
                        { Result = false;
                        break;
                    }
                    else  {LineChar = '\0'; SntxChar = Syntax.charAt(SntxPos - 1);
                    }   
                }
            }
            else  {
                LineChar = Line.charAt(LinePos - 1);
                // Extra line text after the syntax ends is compared against '\0', so it normally
                // fails the match.
                if(SntxPos > Syntax.length())
                    { SntxChar = '\0';
                }
                else  {
                    SntxChar = Syntax.charAt(SntxPos - 1);
                }  
            }  
            ProcessSpecifiedChar = false;
            // A syntax space or tab matches zero or more blanks in the line.
            if (SntxChar == ' ' ||  SntxChar == '\t')
            {
                if((AnyString))
                {
                    // An open #S# capture ends at the next blank, and the non-blank characters
                    // before it go into ModuleDir.
                    for (LinePos = (LinePos); (LinePos <= LineLength)&&((Line.charAt((LinePos) - 1)!=(' '))&&(Line.charAt((LinePos) - 1)!=('\t'))  ); LinePos = (LinePos) + 1)
                    {StringBuffer TmpName = new StringBuffer();
                        TmpName = new StringBuffer(); TmpName.append(ModuleDir); TmpName.append(Line.charAt((LinePos) - 1) );
                        ModuleDir.setLength(0); ModuleDir.append(TmpName);  
                    }
                    AnyString = false;
                }   
                for (LinePos = (LinePos); (LinePos <= LineLength)&&( (Line.charAt((LinePos) - 1)==(' '))||(Line.charAt((LinePos) - 1)==('\t')) ); LinePos = (LinePos) + 1);
                SntxPos = SntxPos + 1;
            }  
            else if (SntxChar == '#') {
                AnyString = false;
                // Each recognized macro is three characters long; unrecognized '#' text falls
                // through to a literal comparison.
                CmdStr.setLength(0); CmdStr.append(SYSTEM.Copy((new StringBuffer().append(Syntax)), SntxPos, 3));
                if(SMPLSNTX_MCR_MODULE_NAME.contentEquals(CmdStr))
                {
                    {
                    SYSTEM_PLONGINT _p = new SYSTEM_PLONGINT(LinePos);                        
                    // The name macros never fail by themselves: an empty name is accepted, and
                    // only the following syntax decides the match.
                    matchLineWithInternSntx_getName(TNameType.nametypeMODULE, Line.toString(), PreferModule.toString(), Syntax.toString(), SntxPos, Module, _p);
                    LinePos = _p.val;
                    }   
                }
                else if(SMPLSNTX_MCR_METHOD_NAME.contentEquals(CmdStr))
                {
                    {
                    SYSTEM_PLONGINT _p = new SYSTEM_PLONGINT(LinePos);                        
                    matchLineWithInternSntx_getName(TNameType.nametypeMETHOD, Line.toString(), PreferModule.toString(), Syntax.toString(), SntxPos, Method, _p);
                    LinePos = _p.val;
                    }  
                }
                else if(SMPLSNTX_MCR_DIR_AND_MODULE.contentEquals(CmdStr))
                {
                    {
                    SYSTEM_PLONGINT _p = new SYSTEM_PLONGINT(LinePos);                        
                    matchLineWithInternSntx_getDirName(Line.toString(), PreferModule.toString(), Syntax.toString(), SntxPos, ModuleDir, Module, false, _p);
                    LinePos = _p.val;
                    }
                }
                else if(SMPLSNTX_MCR_FILE_NAME.contentEquals(CmdStr))
                {
                    {
                    SYSTEM_PLONGINT _p = new SYSTEM_PLONGINT(LinePos);                        
                    matchLineWithInternSntx_getDirName(Line.toString(), PreferModule.toString(), Syntax.toString(), SntxPos, ModuleDir, Module, true, _p);
                    LinePos = _p.val;
                    }
                }
                else if(SMPLSNTX_MCR_ENHANCED_NAME.contentEquals(CmdStr))
                {
                    {
                    SYSTEM_PLONGINT _p = new SYSTEM_PLONGINT(LinePos);                        
                    matchLineWithInternSntx_getName(TNameType.nametypePATH, Line.toString(), PreferModule.toString(), Syntax.toString(), SntxPos, Module, _p);
                    LinePos = _p.val;
                    }
                }
                else if(SMPLSNTX_MCR_ENHANCED_MTD.contentEquals(CmdStr))
                {
                    {
                    SYSTEM_PLONGINT _p = new SYSTEM_PLONGINT(LinePos);                        
                    matchLineWithInternSntx_getName(TNameType.nametypePATH, Line.toString(), PreferModule.toString(), Syntax.toString(), SntxPos, Method, _p);
                    LinePos = _p.val;
                    }
                }
                else if(SMPLSNTX_MCR_STRING.contentEquals(CmdStr))
                {
                    // #S# starts a free-text capture: ModuleDir is emptied, and later line
                    // characters that do not match are appended to it until the following literal
                    // syntax text is found.
                    AnyString = true;
                    ModuleDir.setLength(0);
                }
                else if(SMPLSNTX_MCR_SPACE.contentEquals(CmdStr))
                {
                    if((AnyString))
                    {
                        if(LinePos < LineLength)
                        { for (LinePos = (LinePos); (LinePos < LineLength)&&(Line.charAt((LinePos) - 1) != ' '); LinePos = (LinePos) + 1)
                            { StringBuffer TmpName=new StringBuffer();
                                TmpName = new StringBuffer(); TmpName.append(ModuleDir); TmpName.append(Line.charAt((LinePos) - 1) );
                                ModuleDir.setLength(0); ModuleDir.append(TmpName);  
                            }
                        }   
                        if(LinePos < LineLength)
                        {
                            LineChar = Line.charAt((LinePos) - 1); 
                        }   
                        AnyString = false;
                    }   
                    // # # accepts exactly one space at the current line position and consumes it.
                    if(!(LineChar == ' '))
                        { Result = false;
                        break;
                    }   
                    LinePos = LinePos + 1;
                }
                else if(SMPLSNTX_MCR_NUMBER.contentEquals(CmdStr))
                {
                    if((AnyString))
                    {
                        if(LinePos < LineLength)
                        { for (LinePos = (LinePos); (LinePos < LineLength)&&(!SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS, Line.charAt((LinePos) - 1), 256)); LinePos = (LinePos) + 1)
                            { StringBuffer TmpName=new StringBuffer();
                                TmpName = new StringBuffer(); TmpName.append(ModuleDir); TmpName.append(Line.charAt((LinePos) - 1 ));
                                ModuleDir.setLength(0); ModuleDir.append(TmpName);  
                            }
                        }   
                        if(LinePos < LineLength)
                        {
                            LineChar = Line.charAt((LinePos) - 1); 
                        }   
                        AnyString = false;
                    }
                    // #n# requires a decimal digit here. The loop below advances over the
                    // following digits, including a digit that is the last line character.
                    if(!(SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS, LineChar, 256)))
                        { Result = false;
                        break;
                    }
                    for (LinePos = (LinePos); (LinePos <= LineLength)&&(SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS, Line.charAt((LinePos) - 1), 256)); LinePos = (LinePos) + 1);
                }
                else if(SMPLSNTX_MCR_LOWER_CASE.contentEquals(CmdStr))
                {
                    // #l# accepts a single '_' or lowercase ASCII letter and consumes only that
                    // one character.
                    if(!( (LineChar == '_')||((LineChar >= 'a') && (LineChar <= 'z')) ))
                        { Result = false;
                        break;
                    }   
                    LinePos = LinePos + 1;
                }
                else if(SMPLSNTX_MCR_PLOT.contentEquals(CmdStr))
                {
                    if((AnyString))
                    {
                        if(LinePos < LineLength)
                        { for (LinePos = (LinePos); (LinePos < LineLength)&&(Line.charAt((LinePos) - 1)!=('#')); LinePos = (LinePos) + 1)
                            { StringBuffer TmpName=new StringBuffer();
                                TmpName = new StringBuffer(); TmpName.append(ModuleDir); TmpName.append(Line.charAt((LinePos) - 1 ));
                                ModuleDir.setLength(0); ModuleDir.append(TmpName);  
                            }
                        }   
                        if(LinePos < LineLength)
                        {
                            LineChar = Line.charAt((LinePos) - 1); 
                        }   
                        AnyString = false;
                    }   
                    // ### matches one literal '#' in the line.
                    if(!(LineChar == '#'))
                        { Result = false;
                        break;
                    }   
                    LinePos = LinePos + 1;
                }
                else ProcessSpecifiedChar = true;
                if( ! ProcessSpecifiedChar)
                    { SntxPos += 3;
                }   
            }  
            else 
            { ProcessSpecifiedChar = true;
            }
            if(ProcessSpecifiedChar)
            {
                // A mismatched literal character only extends the text captured by #S#; outside a
                // capture it ends the match with false.
                if(CaseSens && !((SntxChar) == (LineChar)) || (!CaseSens && SYSTEM.UpCase(SntxChar) != SYSTEM.UpCase(LineChar)))
                {
                    if((AnyString))
                        {
                        StringBuffer TmpName = new StringBuffer();
                        TmpName = new StringBuffer(); TmpName.append(ModuleDir); TmpName.append(LineChar);
                        ModuleDir.setLength(0); ModuleDir.append(TmpName);
                        LinePos = LinePos + 1;
                        continue;
                    }   
                    else  {Result = false;
                        break;
                    }  
                }
                // inside an any-string, the rest of the literal syntax part must follow as well
                if((AnyString))
                {
                    // Lookahead: the syntax characters after this one, up to a '(', '#', space or
                    // the last syntax character, must also appear in the line, or this character
                    // is taken into the capture. Example: syntax "#S#ab " on line "xaab " captures
                    // "x". It then rejects the 'a' at line position 2 because position 3 is not
                    // 'b', captures "xa", and accepts the 'a' at position 3.
                    Line_Pos = LinePos + 1;
                    Sntx_Pos = SntxPos + 1;
                    while ((Sntx_Pos < Syntax.length())&&(Syntax.charAt(Sntx_Pos - 1) != '(')&&
                            (Syntax.charAt(Sntx_Pos - 1) != '#')&&
                            (Syntax.charAt(Sntx_Pos - 1) != ' '))
                    { if (((Line_Pos) > LineLength )||(CaseSens && Line.charAt((Line_Pos) - 1) != Syntax.charAt((Sntx_Pos) - 1))
                        || (!CaseSens && SYSTEM.UpCase(Line.charAt((Line_Pos) - 1)) != SYSTEM.UpCase(Syntax.charAt((Sntx_Pos) - 1))))
                        {
                        ModuleDir.append(LineChar);
                        LinePos = LinePos + 1;
                        Line_Pos = -1;
                        break;

                    }
                        Line_Pos = Line_Pos + 1;
                        Sntx_Pos = Sntx_Pos + 1;
                    }
                    if(Line_Pos == -1)
                        {continue;
                    }
                }
                AnyString = false;
                // This is reached only after the '(' itself has matched. Both positions step past
                // it, each is moved to its closing ')', and the increments below step past those,
                // so the contents of the parameter lists are ignored.
                if ((SntxChar == '(') && SkipParams) {
                    SntxPos += 1;LinePos += 1;
                    {
                    SYSTEM_PLONGINT _p = new SYSTEM_PLONGINT(SntxPos);                        
                    Matches = matchLineWithInternSntx_skipParameters(Syntax.toString(), _p);
                    SntxPos = _p.val;
                    }
                    if(!Matches)
                    { Result = false;
                    break;
                }
                    {
                    SYSTEM_PLONGINT _p = new SYSTEM_PLONGINT(LinePos);                        
                    Matches = matchLineWithInternSntx_skipParameters(Line.toString(), _p);
                    LinePos = _p.val;
                    }
                    if(!Matches)
                    { Result = false;
                    break;
                }   
                }   
                SntxPos = SntxPos + 1;
                LinePos = LinePos + 1;
            }  
        }
        while(true);
        return Result;
    }

    /**
     * Replaces every #M# in Line with Module, then every #C# with Method, then every #D# with
     * ModuleDir followed by Module, and each search restarts from the start of the buffer. indexOf
     * returns -1 when the macro is absent, which the + 1 turns into 0 to end the loop, while a hit
     * gives the 1-based position that Delete and Insert use.
     */
    public static void replaceInternSyntax(StringBuffer Line, String ModuleDir, String Module, String Method) {
        int p;
        p = 1 + Line.indexOf(SMPLSNTX_MCR_MODULE_NAME);
        while((p > 0)) {
            SYSTEM.Delete(Line, p, 3);
            SYSTEM.Insert((new StringBuffer().append(Module)), Line, p);
            p = 1 + Line.indexOf(SMPLSNTX_MCR_MODULE_NAME);
        }
        p = 1 + Line.indexOf(SMPLSNTX_MCR_METHOD_NAME);
        while((p > 0)) {
            SYSTEM.Delete(Line, p, 3);
            SYSTEM.Insert((new StringBuffer().append(Method)), Line, p);
            p = 1 + Line.indexOf(SMPLSNTX_MCR_METHOD_NAME);
        }
        p = 1 + Line.indexOf(SMPLSNTX_MCR_DIR_AND_MODULE);
        while((p > 0)) {
            SYSTEM.Delete(Line, p, 3);
            SYSTEM.Insert((new StringBuffer().append(ModuleDir).append(Module)), (Line), (p));
            p = 1 + Line.indexOf(SMPLSNTX_MCR_DIR_AND_MODULE);
        }
    }

    /**
     * Finds the first case-insensitive occurrence of WordStr in LineStr that has no
     * IDENTBODY_CHARS character directly before or after it, and stores its 1-based start in APos.
     * P runs from 1 to the length difference plus 1. APos is untouched when nothing is found,
     * including when WordStr is longer than LineStr. Example: in "begin_x begin", "BEGIN" is
     * rejected at 1 because '_' follows it, and found at 9, where a space precedes it and P
     * exceeds the difference 8.
     */
    public static boolean findWholeWord(String LineStr, String WordStr, SYSTEM_PLONGINT APos) {
        boolean Result;int LengthLineStrMinusWordStr; int P=0; 
        Result = false;
        LengthLineStrMinusWordStr = LineStr.length() - WordStr.length();
        {P =0;while (true) {if (!(P <= LengthLineStrMinusWordStr))break;
            P++;
            if ((P == 1) || !SYSTEM.TestBit(IDENTBODY_CHARS, LineStr.charAt(((P) - 1) - 1), 256)) {
                // For the last candidate P the word ends at the line end, and the short-circuit
                // keeps charAt from reading past it.
                if ((P > LengthLineStrMinusWordStr) ||
                        !SYSTEM.TestBit(IDENTBODY_CHARS, LineStr.charAt((P + WordStr.length()) - 1), 256)) {
                    if (SysUtils.SameText(WordStr.toString(),
                     SYSTEM.Copy(new StringBuffer().append(LineStr), P, WordStr.length()).toString()))
                    {
                        APos.val = P;
                        Result = true;
                        break;
                    }

                }
            }

        }}
        return Result;
    }
    /**
     * Same as main: initializes the module on the first call.
     */
    public static void initializeModule() {
        main(new String[0]);
    }

    /**
     * SimpleSyntax_loaded makes the body run only once per class load. It initializes the SYSTEM,
     * SysUtils and Utils_Convert modules this class uses, then fills the separator set with ( ) ;
     * * , # ^ { } and the identifier-body set with a-z, A-Z, '_' and 0-9. args is only passed on
     * to those modules.
     */
    public static void main(String[] args) {
        if ( SimpleSyntax_loaded )return;
        SimpleSyntax_loaded = true;
        SYSTEM.main(args); 
        SysUtils.main(args); 
        Utils_Convert.main(args);
        System.arraycopy(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], ((byte) '(') ), ((byte) ')') ), ((byte) ';') ), ((byte) '*') ), ((byte) ',') ), ((byte) '#') ), ((byte) '^') ), ((byte) '{') ), ((byte) '}') ), 0, BRACKETS_BRACES_SEMIC_COMMA_STAR_HASH_CARET_CHARS, 0, 32);
        System.arraycopy(SYSTEM.Set2(SYSTEM.Set1(SYSTEM.Set2(SYSTEM.Set2(new byte[32], ((byte) 'a'), ((byte) 'z')), ((byte) 'A'), ((byte) 'Z')), ((byte) '_')), ((byte) '0'), ((byte) '9')), 0, IDENTBODY_CHARS, 0, 32);
    }
}
