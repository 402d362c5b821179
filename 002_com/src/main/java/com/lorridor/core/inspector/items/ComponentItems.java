/*
 * Holds shared definitions for inspector component items: enumerations for event-name identifier
 * kinds, method/event interface modes, modes and scopes, OS conditions and required-by-interface
 * values, plus ordinal-indexed string and selection tables that initializeModule fills once.
 * loadTypesFile reads a .tps storage file's Types and global item sections into the given TPE_Sts
 * and records the file age under "name=prefix" in BeanItems_TypesFiles, so a file with an
 * unchanged age is not read twice. loadTypesFiles turns a comma list into such calls, and
 * checkTypesFilesAges reloads recorded files whose age on disk has grown. Two text helpers put the
 * component name in place of the module name token and cap method/event hints at 80 characters.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.Cnfgrtns;
import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.components.Progs;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.help.CPUindex;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.Project;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.IdeaTypes;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.UtilsArrays;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.Contnrs;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

/**
 * Static holder only: no instance state is kept, and the lookup tables below get their entries
 * only inside initializeModule, so they must not be read before it has run.
 */
public class ComponentItems
{

    /**
     * Set to true at the start of initializeModule, before any dependency is initialized, so a
     * second or re-entrant call returns at once; it is never reset, so initialization runs at most
     * once per class loading.
     */
    static boolean BeanItems_loaded=false;

    /**
     * Maximum length of a method/event hint
     */
    public static final int maxdefHINT_LENGTH = 80;

    /**
     * Kinds of identifier an event-name item may hold; each constant carries the identifier type
     * used to check the value, the key written to and read from storage, and a short description.
     * Storage keys are compared with case-sensitive equals, so their exact spelling, mixed case
     * included, is part of the stored format.
     */
    public enum TEventNameIdentType
    {
        itEVENT_HANDLER(Config.TIdentifierType.idtSRCIDENT,"EVNT","Event name"),
        itINTERRUPT_HANDLER(Config.TIdentifierType.idtSRCIDENT,"INTR","Name of interrupt service routine"),
        itUSER_MODULE(Config.TIdentifierType.idtFILENAME,"USER","User module name"),
        itMODULE(Config.TIdentifierType.idtFILENAME,"MODULE","Module name"),
        itIDENTIFIER(Config.TIdentifierType.idtSRCIDENT,"IDEnTIFIER","Value (identifier)"),
        itUNIQUE_IDENTIFIER(Config.TIdentifierType.idtSRCIDENT,"UNIQ_IDENT","Value (unique identifier)");

        /**
         * Type the entered value is checked against: source identifiers for the handler and
         * identifier kinds, file names for the two module kinds.
         */
        private Config.TIdentifierType identifierType;
        private String shortDescription;
        private String storageId;

        TEventNameIdentType(Config.TIdentifierType identifierType, String storageId, String shortDescription)
        {
            this.identifierType = identifierType;
            this.storageId = storageId;
            this.shortDescription = shortDescription;
        }
        public Config.TIdentifierType getIdentifierType()
        {
            return identifierType;
        }
        public String getShortDescription()
        {
            return shortDescription;
        }
        public String getStorageId()
        { return storageId;}

        /**
         * Linear search over all constants by storage key; a key that matches none, null included
         * since equals(null) is false, yields defaultValue, so the caller chooses the fallback for
         * unknown stored data. Example: "USER" gives itUSER_MODULE, while "user" gives
         * defaultValue.
         */
        public static TEventNameIdentType string2enum(String storageId,TEventNameIdentType defaultValue)
        {
            for (TEventNameIdentType eventIdentType : TEventNameIdentType.values())
            {
                if (eventIdentType.getStorageId().equals(storageId))
                {
                    return eventIdentType;
                }
            }
            return defaultValue;
        }
        /**
         * No wrap-around: next on the last constant, or prev on the first, indexes outside
         * values() and throws ArrayIndexOutOfBoundsException, so check against first() or last()
         * before stepping.
         */
        public TEventNameIdentType next(){
            return TEventNameIdentType.values()[ordinal() + 1];
        }

        public TEventNameIdentType prev(){
            return TEventNameIdentType.values()[ordinal() - 1];
        }

        public static TEventNameIdentType first(){
            return TEventNameIdentType.values()[0];
        }

        public static TEventNameIdentType last(){
            return TEventNameIdentType.values()[TEventNameIdentType.values().length - 1];
        }
        /**
         * These four comparisons use only ordinal positions, so reordering the constants changes
         * their results; X may be a constant of any enum type, and a null X throws
         * NullPointerException.
         */
        public boolean isLssThan(Enum<?> X) {
            if (ordinal() < X.ordinal()) return true;
            else return false;
        }
        public boolean isLeqThan(Enum<?> X) {
            if (ordinal() <= X.ordinal()) return true;
            else return false;
        }
        public boolean isGtrThan(Enum<?> X) {
            if (ordinal() > X.ordinal()) return true;
            else return false;
        }
        public boolean isGeqThan(Enum<?> X) {
            if (ordinal() >= X.ordinal()) return true;
            else return false;
        }
    }

    /**
     * Short description of the identifier type
     */
    private static final String EVENT_HANDLER_NAME = "Event name";

    /**
     * Short description of the identifier type
     */
    private static final String INTERRUPT_HANDLER_NAME = "Name of interrupt service routine";

    /**
     * Short description of the identifier type
     */
    private static final String USER_MODULE_NAME = "User module name";

    /**
     * Short description of the identifier type
     */
    private static final String MODULE_NAME = "Module name";

    /**
     * Short description of the identifier type
     */
    private static final String IDENTIFIER_NAME = "Value (identifier)";

    /**
     * Short description of the identifier type
     */
    private static final String UNIQUE_IDENTIFIER_NAME = "Value (unique identifier)";

    /**
     * Constant string, which is used for storing in/reading from storage
     */
    private static final String EVENT_HANDLER_STORAGE_ID = "EVNT";

    /**
     * Constant string, which is used for storing in/reading from storage
     */
    private static final String INTERRUPT_HANDLER_STORAGE_ID = "INTR";

    /**
     * Constant string, which is used for storing in/reading from storage
     */
    private static final String USER_MODULE_STORAGE_ID = "USER";

    /**
     * Constant string, which is used for storing in/reading from storage
     */
    private static final String MODULE_STORAGE_ID = "MODULE";

    /**
     * Constant string, which is used for storing in/reading from storage
     */
    private static final String IDENTIFIER_STORAGE_ID = "IDEnTIFIER";

    /**
     * Constant string, which is used for storing in/reading from storage
     */
    private static final String UNIQUE_IDENTIFIER_STORAGE_ID = "UNIQ_IDENT";

    /**
     * Allowed interface modes of methods and events
     */
    public enum TMthdEvntIntfMode
    {
        /**
         * Declaration order matters: initializeModule fills MthdEvntIntfMode2Str by ordinal and
         * the comparison helpers below compare ordinals, with meiUNDEFINED as the last and highest
         * value.
         */
        meiALWAYS_REQUIRED,
        meiREQUIRED_IF_EXIST,
        meiOPTIONAL_MUST_EXIST,
        meiOPTIONAL_IF_EXIST,
        meiOWNER_MUST_EXIST,
        meiOWNER_IF_EXIST,
        meiSAME_AS_OWNER,
        meiUNDEFINED;
        /**
         * Same stepping and ordinal comparison helpers as on TEventNameIdentType; next from
         * meiUNDEFINED or prev from meiALWAYS_REQUIRED throws.
         */
        public TMthdEvntIntfMode next(){
            return TMthdEvntIntfMode.values()[ordinal() + 1];
        }

        public TMthdEvntIntfMode prev(){
            return TMthdEvntIntfMode.values()[ordinal() - 1];
        }

        public static TMthdEvntIntfMode first(){
            return TMthdEvntIntfMode.values()[0];
        }

        public static TMthdEvntIntfMode last(){
            return TMthdEvntIntfMode.values()[TMthdEvntIntfMode.values().length - 1];
        }
        public boolean isLssThan(Enum<?> X) {
            if (ordinal() < X.ordinal()) return true;
            else return false;
        }
        public boolean isLeqThan(Enum<?> X) {
            if (ordinal() <= X.ordinal()) return true;
            else return false;
        }
        public boolean isGtrThan(Enum<?> X) {
            if (ordinal() > X.ordinal()) return true;
            else return false;
        }
        public boolean isGeqThan(Enum<?> X) {
            if (ordinal() >= X.ordinal()) return true;
            else return false;
        }
    }

    /**
     * Modes of methods and events
     */
    public enum TMthdEvntMode
    {
        /**
         * meDEFAULT has ordinal 0, so isGtrThan(meDEFAULT) is true for both other modes.
         */
        meDEFAULT,
        meALWAYS_REQUIRED,
        meSETTINGS;

        public TMthdEvntMode next(){
            return TMthdEvntMode.values()[ordinal() + 1];
        }

        public TMthdEvntMode prev(){
            return TMthdEvntMode.values()[ordinal() - 1];
        }

        public static TMthdEvntMode first(){
            return TMthdEvntMode.values()[0];
        }

        public static TMthdEvntMode last(){
            return TMthdEvntMode.values()[TMthdEvntMode.values().length - 1];
        }
        public boolean isLssThan(Enum<?> X) {
            if (ordinal() < X.ordinal()) return true;
            else return false;
        }
        public boolean isLeqThan(Enum<?> X) {
            if (ordinal() <= X.ordinal()) return true;
            else return false;
        }
        public boolean isGtrThan(Enum<?> X) {
            if (ordinal() > X.ordinal()) return true;
            else return false;
        }
        public boolean isGeqThan(Enum<?> X) {
            if (ordinal() >= X.ordinal()) return true;
            else return false;
        }
    }

    /**
     * Scopes of methods and events
     */
    public enum TMthdEvntScope
    {
        /**
         * Ordinals index MthdEvntScope2Str, which initializeModule fills with the upper-case names
         * PRIVATE, OVERRIDE and PUBLISHED.
         */
        mePRIVATE,
        meOVERRIDE,
        mePUBLISHED;

        public TMthdEvntScope next(){
            return TMthdEvntScope.values()[ordinal() + 1];
        }

        public TMthdEvntScope prev(){
            return TMthdEvntScope.values()[ordinal() - 1];
        }

        public static TMthdEvntScope first(){
            return TMthdEvntScope.values()[0];
        }

        public static TMthdEvntScope last(){
            return TMthdEvntScope.values()[TMthdEvntScope.values().length - 1];
        }
        public boolean isLssThan(Enum<?> X) {
            if (ordinal() < X.ordinal()) return true;
            else return false;
        }
        public boolean isLeqThan(Enum<?> X) {
            if (ordinal() <= X.ordinal()) return true;
            else return false;
        }
        public boolean isGtrThan(Enum<?> X) {
            if (ordinal() > X.ordinal()) return true;
            else return false;
        }
        public boolean isGeqThan(Enum<?> X) {
            if (ordinal() >= X.ordinal()) return true;
            else return false;
        }
    }

    /**
     * The condition considering Operating System selection
     */
    public enum TOperSystCondition
    {
        /**
         * Each ordinal indexes OS_CONDITION_2_IDSTR, giving IF_OS_SELECTED and IF_OS_NOT_SELECTED
         * once initializeModule has run.
         */
        oscCONTENT_AVAILABLE_IF_OS_SELECTED,
        oscCONTENT_AVAILABLE_IF_OS_NOT_SELECTED;

        public TOperSystCondition next(){
            return TOperSystCondition.values()[ordinal() + 1];
        }

        public TOperSystCondition prev(){
            return TOperSystCondition.values()[ordinal() - 1];
        }

        public static TOperSystCondition first(){
            return TOperSystCondition.values()[0];
        }

        public static TOperSystCondition last(){
            return TOperSystCondition.values()[TOperSystCondition.values().length - 1];
        }
        public boolean isLssThan(Enum<?> X) {
            if (ordinal() < X.ordinal()) return true;
            else return false;
        }
        public boolean isLeqThan(Enum<?> X) {
            if (ordinal() <= X.ordinal()) return true;
            else return false;
        }
        public boolean isGtrThan(Enum<?> X) {
            if (ordinal() > X.ordinal()) return true;
            else return false;
        }
        public boolean isGeqThan(Enum<?> X) {
            if (ordinal() >= X.ordinal()) return true;
            else return false;
        }
    }

    /**
     * Allowed values for the required by interface property
     */
    public enum TRequiredByInterface
    {
        /**
         * The ordinal helpers compare by declaration order rbiALWAYS, rbiNEVER,
         * rbiERROR_IF_NOT_SEL, rbiNO, not by meaning.
         */
        rbiALWAYS,
        rbiNEVER,
        rbiERROR_IF_NOT_SEL,
        rbiNO;

        public TRequiredByInterface next(){
            return TRequiredByInterface.values()[ordinal() + 1];
        }

        public TRequiredByInterface prev(){
            return TRequiredByInterface.values()[ordinal() - 1];
        }

        public static TRequiredByInterface first(){
            return TRequiredByInterface.values()[0];
        }

        public static TRequiredByInterface last(){
            return TRequiredByInterface.values()[TRequiredByInterface.values().length - 1];
        }
        public boolean isLssThan(Enum<?> X) {
            if (ordinal() < X.ordinal()) return true;
            else return false;
        }
        public boolean isLeqThan(Enum<?> X) {
            if (ordinal() <= X.ordinal()) return true;
            else return false;
        }
        public boolean isGtrThan(Enum<?> X) {
            if (ordinal() > X.ordinal()) return true;
            else return false;
        }
        public boolean isGeqThan(Enum<?> X) {
            if (ordinal() >= X.ordinal()) return true;
            else return false;
        }
    }

    /**
     * Symbol of the event name item
     */
    public static final String EVENT_NAME_ITEM_SYMBOL="Name";
    /**
     * Symbol of the event priority item, the companion of EVENT_NAME_ITEM_SYMBOL.
     */
    public static final String EVENT_PRIORITY_ITEM_SYMBOL="Priority";

    /**
     * Display strings indexed by TMthdEvntIntfMode ordinal; the length follows the enum, but
     * entries are set only in initializeModule, so a newly added constant also needs an assignment
     * there.
     */
    public static String[] MthdEvntIntfMode2Str = new String[TMthdEvntIntfMode.values().length];
    /**
     * Upper-case scope names indexed by TMthdEvntScope ordinal, filled in initializeModule.
     */
    public static String[] MthdEvntScope2Str = new String[TMthdEvntScope.values().length];

    /**
     * Two indexes, each 0 or 1, pick a selection: first index 0 selects the selNO/selYES pair,
     * first index 1 the selNEVER/selALWAYS pair, and the second index chooses within the pair.
     */
    @Deprecated
    static PEtypes.TSelection[][] SET_TO_SEL = new PEtypes.TSelection[2][2];

    /**
     * Index 0 gives selNO and index 1 gives selYES, so a boolean turned into 0 or 1 picks its
     * selection.
     */
    @Deprecated
    static PEtypes.TSelection[] BOOL_TO_SEL = new PEtypes.TSelection[2];

    /**
     * Storage identifier strings per TOperSystCondition ordinal, filled in initializeModule.
     */
    static String[] OS_CONDITION_2_IDSTR = new String[TOperSystCondition.values().length];

    /**
     * Runs the shared internal-syntax replacement on Text first, then replaces every remaining
     * occurrence of the 13-character token %'ModuleName' with CompName, editing Text in place.
     */
    public static void replaceInternSyntaxAndModuleName(StringBuffer Text,String CompName,String UserMethodName)
    {
        StringBuilder tmpStr = new StringBuilder();
        // PP holds a 1-based position: indexOf returns -1 when the token is absent, so PP becomes
        // 0 and the loop ends, while any hit gives PP of at least 1.
        int PP = 0;
        SimpleSyntax.replaceInternSyntax(Text,"",CompName,UserMethodName);
        PP = 1 + Text.indexOf("%'ModuleName'");
        while(PP > 0)
        {
            tmpStr.setLength(0);
            // Rebuilds the text from the part before the token, CompName, and the part after the
            // token's 13 characters. Example: "a%'ModuleName'b" with CompName "X" gives PP 2,
            // prefix "a" and suffix from position 15 "b", so Text becomes "aXb".
            tmpStr.append(SYSTEM.Copy(Text,1,PP - 1));
            tmpStr.append(CompName);
            tmpStr.append(SYSTEM.Copy(Text,PP + 13,Text.length()));
            Text.setLength(0);
            Text.append(tmpStr);

            // The search restarts at the beginning of the rebuilt text on every pass, so the loop
            // ends only when no token is left anywhere in Text.
            PP = 1 + Text.indexOf("%'ModuleName'");
        }
    }

    /**
     * Defines Symbol in the binding with HintStr, cut down when it is longer than
     * maxdefHINT_LENGTH, so the defined hint never exceeds 80 characters, three-dot suffix
     * included.
     */
    public static void defineMtdEvntHint_MaxLen(TMP_Bindings mpBinding, String Symbol, String HintStr)
    {
        int HintEnd=0;

        // A hint of exactly 80 characters is kept as it is; only longer ones are cut.
        if((HintStr.length()) > ComponentItems.maxdefHINT_LENGTH)
        {
            // shorten the hint at a word boundary
            HintEnd = ComponentItems.maxdefHINT_LENGTH - 2;
            // Walks HintEnd down from 78 until the character at 1-based position HintEnd is a
            // space or HintEnd reaches 40, half the limit, so one long word never shrinks the hint
            // below 39 characters.
            for(;;)
            {
                if(HintEnd <= (ComponentItems.maxdefHINT_LENGTH / 2))
                    break;
                if(HintStr.charAt(HintEnd - 1)==' ')
                    break;
                HintEnd--;
            }
            // Copies the first HintEnd - 1 characters, dropping the space itself, then appends the
            // dots. Example: in a 100-character hint whose 70th character is the first space found
            // walking down from the 78th, HintEnd is 70, so 69 characters plus "..." are stored,
            // 72 in all; with no space in range HintEnd stops at 40 and 39 characters are kept;
            // the longest result is 77 plus 3, which is 80.
            mpBinding.addDefine(Symbol, SYSTEM.Copy(HintStr,1,HintEnd - 1) + "...");
        }
        else
            mpBinding.addDefine(Symbol,HintStr);
    }

    /**
     * The method looks for file within project and system paths
     */
    public static void loadTypesFile(String fileName, String typeNamePrefix, TPE_Sts peSts)
    {
        // Ind serves in turn as the loop index over wildcard matches, the position of this file's
        // entry in BeanItems_TypesFiles, and the first index of newly loaded global items.
        int                 Ind = 0;
        // Age is the file time stamp read below; it is the value stored with each entry to decide
        // whether the file changed.
        int                 Age = 0;
        TAbstractStorage    strg = null;
        TStringList TpsFiles = null;
        TPE_Sts TpsPESts = null;
        // Reload is set when this entry was loaded before with a different age; it stops global
        // items from being appended a second time.
        boolean Reload = false;

        // TpsPESts is the status passed to the Idea2Text and workspace lookups: always peSts in
        // CDE mode, otherwise null when the directory part of fileName is exactly Beans\
        // (case-insensitive) and peSts for any other path.
        if(peSts.CDE)
            TpsPESts = peSts;
        else
        {
            if(SysUtilsReplacement.extractFilePath(fileName).equalsIgnoreCase("Beans\\"))
                TpsPESts = null;
            else
                TpsPESts = peSts;
        }

        // fileName must be non-empty, since its last character is read here; the star case returns
        // after expanding, so a wildcard name never gets its own entry in BeanItems_TypesFiles.
        if(fileName.charAt(fileName.length() - 1)=='*')//File name ends by star symbol, load all matching files
        {
            // Each match is turned back into directory plus base name without extension, because
            // loadTypesFile appends .tps itself, and is loaded from the last list entry to the
            // first with the same prefix and the original peSts rather than TpsPESts; the match
            // list is owned here and destroyed before returning.
            TpsFiles = Idea2Text.findAllSysFiles(TpsPESts,fileName + "." + "tps",SysUtils.faAnyFile);
            for(Ind = TpsFiles.count() - 1; Ind >= 0; Ind--)
            {
                fileName = SysUtilsReplacement.extractFilePath(TpsFiles.get(Ind));
                fileName += Utils_Files.extractFileNameOnly(TpsFiles.get(Ind));
                loadTypesFile(fileName, typeNamePrefix, peSts);
            }
            TpsFiles.Destroy();
            return;
        }
        // Entries are keyed by "fileName=typeNamePrefix", so one file loaded under two prefixes
        // gets two entries and is read once for each; the integer stored with an entry is the file
        // age.
        Ind = peSts.BeanItems_TypesFiles.indexOf(fileName + "=" + typeNamePrefix);
        // In CDE mode with a PE_CDE@ prefix and workspace files present, the age comes from the
        // workspace copy; opening the stream below uses the same test, so age and content come
        // from the same source.
        if(peSts.CDE && typeNamePrefix.startsWith("PE_CDE@") && (peSts.getCdeWorkspaceFiles()!=null))//Try to search files in cdeWorkspaceFiles
        {
            assert(TpsPESts != null);
            Age = TpsPESts.getCdeWorkspaceFiles().getFileAgeFromCdeWorkspace(fileName + '.' + "tps" );
        }
        else
            Age = Idea2Text.sysfile_Age(TpsPESts, fileName + "." + "tps");
        // An entry with an unchanged age returns without reading the file; a different age marks a
        // reload and stores the new age. Example: stored 100 and current 100 returns, while
        // current 120 sets Reload and stores 120.
        if(Ind>=0)
        {
            if(Age == peSts.BeanItems_TypesFiles.getIntVal(Ind))
                return;
            Reload = true;
            peSts.BeanItems_TypesFiles.assignIntVal(Ind,Age);
        }
        else
            peSts.BeanItems_TypesFiles.addIntVal(fileName + "=" + typeNamePrefix,Age);
        //Open Stream
        if(peSts.CDE && typeNamePrefix.startsWith("PE_CDE@") && (peSts.getCdeWorkspaceFiles()!=null))//Try to search files in cdeWorkspaceFiles
        {
            assert(TpsPESts != null);
            strg = Utils_StorageTxt.createStorageFromInputStream(TpsPESts.getCdeWorkspaceFiles().openInputStreamFromCdeWorkspace(fileName + '.' + "tps" ));
        }
        else
            strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(TpsPESts,fileName + "." + "tps"));
        // A null storage ends the call without an exception; the failure is logged only when CDE
        // debugging is on, and the age entry written above stays in place.
        if(strg == null)
        {
            if(PEDebug.isCDEdebug())Utils_Console.logConsole_CDE("Failed to load component type definition file: " + fileName + "." + "tps");
            return;
        }
        // Any exception raised while reading, by the section loaders included, is rethrown as
        // ExceptionDelphi with the file name appended to its message, after the inner finally has
        // destroyed the storage.
        try
        {
            try
            {
                // Positions on the TypesAndGlobals section; the loop then reads section names one
                // after another until _end_ or an empty name.
                strg.loadCorrectSection("TypesAndGlobals");
                for(;;)
                {
                    String section = strg.loadSection();
                    if("Types".equals(section))
                    {
                        // Type specifications are registered under typeNamePrefix, then the rest
                        // of the Types section is skipped so the next loadSection starts after it;
                        // unlike global items, types are read again on every reload.
                        Insp.load_TypeSpec(peSts, strg, typeNamePrefix, fileName);
                        strg.skipUntilSectionEnd("","Types");
                    }
                    else
                    if("GlobalItems".equals(section) || "GlobalItemList".equals(section))
                    {
                        // Only on the first load of this entry: the items appended by that load
                        // are still in BeanItems_GlobalItemList, so reading them again would add a
                        // second copy.
                        if(Reload == false)
                        {
                            // Remembering the count before loadList lets the loop touch only the
                            // items this file added: each is marked read-only at list and item
                            // level and then checked.
                            Ind = peSts.BeanItems_GlobalItemList.getCount();
                            peSts.BeanItems_GlobalItemList.loadList(strg,false);
                            for(; Ind < peSts.BeanItems_GlobalItemList.getCount(); Ind++)
                            {
                                peSts.BeanItems_GlobalItemList.getItem(Ind).setReadOnly(true);
                                peSts.BeanItems_GlobalItemList.getItem(Ind).setItemReadOnly(true);
                                peSts.BeanItems_GlobalItemList.getItem(Ind).check();
                            }
                        }
                        // The section is skipped to its end marker whether or not its items were
                        // loaded, so the loop continues after it.
                        strg.skipUntilSectionEnd("EndOfGlobalItem","GlobalItemList");
                    }
                    else if(("_end_".equals(section)) || (section.length() == 0))
                    {
                        break;
                    }
                    else if ("Comment".equals(section) || "Dummy".equals(section))
                    {
                        // Comment and Dummy sections are passed over with no skip call; the next
                        // loadSection reads on from the current position.
                        continue;
                    }
                    else
                    {
                        // Unknown sections are only logged, and the loop carries on with the next
                        // section.
                        Utils_Console.logConsole_Internal("Unsupported section \"" + section + "\" in types file: " + fileName);
                    }
                }
            }
            finally
            {
                // The storage is destroyed whether the loop ends normally or throws.
                strg.Destroy();
            }
        }
        catch(Exception Ex)
        {
            // Only the message reaches the new exception, with the file name appended; the
            // original exception is not passed on as a cause here.
            throw new ExceptionDelphi(Ex.getMessage() + " during procesing " + fileName);
        }
    }//loadTypesFile

    /**
     * Loads all types files from the comma separated list
     */
    public static void loadTypesFiles(String listOfTypesFiles,String subDir, String locTypeId, TPE_Sts peSts)
    {
        // setCommaText splits the list into entries; empty entries are skipped in the loop.
        TStringList List = new TStringList();
        List.setCommaText(listOfTypesFiles);
        for(int Ind = 0; Ind < List.count(); Ind++)
        {
            String Fil = List.get(Ind);
            if(Fil.length()==0)continue;
            // An entry without a backslash is loaded from Beans\ with no type name prefix; an
            // entry with a backslash is loaded relative to subDir.
            if((1 + Fil.indexOf("\\")) <= 0)//*.TPS file is included within BEANS directory
            {
                loadTypesFile("Beans\\" + Fil, "", peSts);
            } else {                         //*.TPS file is included within project subdirectory
              if (Fil.endsWith("*")) {       //*.TPS file is included by asterix
                // The underscore test looks at the first character of the whole entry, directory
                // part included, and only star entries can drop the prefix this way; a direct
                // entry starting with _ still gets locTypeId plus @. Example: with locTypeId "T1",
                // "_x\a*" loads with prefix "", while "x\a*" and "x\a" load with "T1@".
                if (Fil.charAt(0)=='_') {    //*.TPS file is loaded without type name prefix
                  loadTypesFile(subDir + Fil,"",peSts);
                } else {                     //*.TPS file is included by asterix with member name "TypeId"
                  loadTypesFile(subDir + Fil, locTypeId + "@", peSts);
                }
              } else {                       //*.TPS file is included directly with member name "TypeId"
                loadTypesFile(subDir + Fil, locTypeId + "@", peSts);
              }
            }
        }
        // The list is owned by this method and destroyed after all entries have been loaded.
        List.Destroy();
    }

    /**
     * Checks the ages of TPS files and reloads them if necessary
     */
    public static void checkTypesFilesAges(TPE_Sts peSts)
    {
        // Dir is passed to relSysfileExistsOnDisk and then put in front of the name for the age
        // check; one buffer serves every iteration.
        StringBuffer    Dir = new StringBuffer();
        boolean fileExists = false;
        String selFileName;

        // Runs from the last entry to the first, so entries appended while reloading lie beyond
        // the current index and are not visited in this pass.
        for(int index = peSts.BeanItems_TypesFiles.count(); --index>=0;)
        {
            // The entry name is the part before = (the file name without .tps) and its value is
            // the type name prefix, which is passed back so the reload matches the same entry.
            selFileName = peSts.BeanItems_TypesFiles.getName(index);
            fileExists = Idea2Text.relSysfileExistsOnDisk(selFileName + "." + "tps",Dir);
            if(fileExists)
            {
                // Only a file newer than its stored age is reloaded; loadTypesFile then stores the
                // new age and sets Reload. A file not found on disk keeps its entry unchanged.
                if(SysUtilsReplacement.fileAge(Dir.toString() + selFileName + "." + "tps") > peSts.BeanItems_TypesFiles.getIntVal(index))
                    loadTypesFile(selFileName,peSts.BeanItems_TypesFiles.getValue(index), peSts);
            }
        }
    }

    /**
     * Mirror of getShortDescription: initializeModule fills it per ordinal with the private NAME
     * constants, which repeat the enum's description texts.
     */
    @Deprecated
    static String[] EVNTNAME_CHECK_IDENT_2_NAME = new String[TEventNameIdentType.values().length];

    /**
     * Mirror of getIdentifierType, filled per ordinal in initializeModule.
     */
    @Deprecated
    static Config.TIdentifierType[] EVNTNAME_CHECK_IDENT_2_IDENTT = new Config.TIdentifierType[TEventNameIdentType.values().length];

    /**
     * Mirror of getStorageId; a changed storage key has to be changed in the enum, in the private
     * STORAGE_ID constants and here to keep them equal.
     */
    @Deprecated
    static String[] IDENT_2_STRID = new String[TEventNameIdentType.values().length];

    /**
     * Both arrays are indexed by TPEversion ordinal and sized by its length; initializeModule sets
     * ten descriptions and ten visibility flags, two of them false.
     */
    static String[] PE_VER_COND_GROUP_ITEM_COND_DESCR = new String[PEtypes.TPEversion.values().length];//Contains brief descrption of condition
    static boolean[] PE_VER_COND_GROUP_ITEM_COND_VISIBLE = new boolean[PEtypes.TPEversion.values().length];//Contains flag if asociated Pe version should be visible or not

    /**
     * Registers the fifteen item classes of this package with ClassRegistration, each under its
     * short name; the short name and the class path must be kept in step when a class is renamed
     * or moved.
     */
    public static void ComponentItems_initialization() {
        ClassRegistration.registerClass("TMthdItem", "com.lorridor.core.inspector.items.TMthdItem");
        ClassRegistration.registerClass("TEvntItem", "com.lorridor.core.inspector.items.TEvntItem");
        ClassRegistration.registerClass("TEvntName", "com.lorridor.core.inspector.items.TEvntName");
        ClassRegistration.registerClass("TEvntMdleNameItem", "com.lorridor.core.inspector.items.TEvntMdleNameItem");
        ClassRegistration.registerClass("TCompNameItem", "com.lorridor.core.inspector.items.TCompNameItem");
        ClassRegistration.registerClass("TPrphNameItem", "com.lorridor.core.inspector.items.TPrphNameItem");
        ClassRegistration.registerClass("TSpeedItem", "com.lorridor.core.inspector.items.TSpeedItem");
        ClassRegistration.registerClass("TCpuCondGrupItem", "com.lorridor.core.inspector.items.TCpuCondGrupItem");
        ClassRegistration.registerClass("TCpuPrphFeatureCondGrupItem", "com.lorridor.core.inspector.items.TCpuPrphFeatureCondGrupItem");
        ClassRegistration.registerClass("TOperSystCondGrupItem", "com.lorridor.core.inspector.items.TOperSystCondGrupItem");
        ClassRegistration.registerClass("TPEverCondGrupItem", "com.lorridor.core.inspector.items.TPEverCondGrupItem");
        ClassRegistration.registerClass("TImportPropFromCpu", "com.lorridor.core.inspector.items.TImportPropFromCpu");
        ClassRegistration.registerClass("TInPEinvisibleGroup", "com.lorridor.core.inspector.items.TInPEinvisibleGroup");
        ClassRegistration.registerClass("TIncludeItem", "com.lorridor.core.inspector.items.TIncludeItem");
        ClassRegistration.registerClass("TInitCodeItem", "com.lorridor.core.inspector.items.TInitCodeItem");
    }
    /**
     * use initializeModule instead
     */
    @Deprecated
    public static void main(String[] args) {
        // Only forwards to initializeModule, so it is guarded by the same flag.
        initializeModule();
    }

    public static void initializeModule()
    {
        if(BeanItems_loaded)return;
        // Set before the dependency calls, so a dependency that calls back into this method during
        // its own initialization returns at once instead of recursing.
        BeanItems_loaded = true;
        // Six of the ten static tables go through InitArray; SET_TO_SEL, BOOL_TO_SEL,
        // EVNTNAME_CHECK_IDENT_2_IDENTT and PE_VER_COND_GROUP_ITEM_COND_VISIBLE are only assigned
        // below.
        SYSTEM.InitArray(MthdEvntIntfMode2Str);
        SYSTEM.InitArray(MthdEvntScope2Str);
        SYSTEM.InitArray(IDENT_2_STRID);
        SYSTEM.InitArray(OS_CONDITION_2_IDSTR);
        SYSTEM.InitArray(EVNTNAME_CHECK_IDENT_2_NAME);
        SYSTEM.InitArray(PE_VER_COND_GROUP_ITEM_COND_DESCR);

        // The tables below are filled only after all these calls return, so code run inside any of
        // them finds the tables without their entries.
        SYSTEM.initializeModule();
        Classes.initializeModule();
        Contnrs.initializeModule();
        Utils.initializeModule();
        Utils_StrList.initializeModule();
        Utils_Console.initializeModule();
        Utils_StorageTxt.initializeModule();
        Insp.initializeModule();
        InspItms.initializeModule();
        com.lorridor.core.pe.Config.initializeModule();
        Cnfgrtns.initializeModule();
        Cmpnts.initializeModule();
        Macros.initializeModule();
        PEtypes.initializeModule();
        TPE_Sts.initializeModule();
        UtilsArrays.initializeModule();
        Utils_System.initializeModule();
        DevsProc.initializeModule();
        Beans.initializeModule();

        Hw_Items.initializeModule();
        HwEx_Items.initializeModule();
        InhrItms.initializeModule();
        OthrItms.initializeModule();
        PE_Compiler.initializeModule();
        SimpleSyntax.initializeModule();
        Messgs.initializeModule();
        Utils_Convert.initializeModule();
        IdeaTypes.initializeModule();
        Progs.initializeModule();
        ErrorAdapter.initializeModule();
        CpuComponents.initializeModule();
        Project.initializeModule();
        CPUindex.initializeModule();
        SysUtils.initializeModule();
        Utils_Text.initializeModule();
        Utils_XML_Cnv.initializeModule();
        Utils_Files.initializeModule();
        Devices.initializeModule();
        CompntUtils.initializeModule();
        Names.initializeModule();
        Idea2Text.initializeModule();
        //Initialize variables
        MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiALWAYS_REQUIRED.ordinal()] = "meiAlwReq_!Exist";
        MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiREQUIRED_IF_EXIST.ordinal()] = "meiAlwReq_?Exist";
        MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiOPTIONAL_MUST_EXIST.ordinal()] = "meiOptReq_!Exist";
        MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiOPTIONAL_IF_EXIST.ordinal()] = "meiOptReq_?Exist";
        MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiOWNER_MUST_EXIST.ordinal()] = "meiAsOwnr_!Exist";
        MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiOWNER_IF_EXIST.ordinal()] = "meiAsOwnr_?Exist";
        MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiSAME_AS_OWNER.ordinal()] = "mei?SameAsOwner";
        MthdEvntIntfMode2Str[TMthdEvntIntfMode.meiUNDEFINED.ordinal()] = "meiUNDEFINED";

        MthdEvntScope2Str[TMthdEvntScope.mePRIVATE.ordinal()] = "PRIVATE";
        MthdEvntScope2Str[TMthdEvntScope.meOVERRIDE.ordinal()] = "OVERRIDE";
        MthdEvntScope2Str[TMthdEvntScope.mePUBLISHED.ordinal()] = "PUBLISHED";

        SET_TO_SEL[0][0] = PEtypes.TSelection.selNO;
        SET_TO_SEL[0][1] = PEtypes.TSelection.selYES;
        SET_TO_SEL[1][0] = PEtypes.TSelection.selNEVER;
        SET_TO_SEL[1][1] = PEtypes.TSelection.selALWAYS;
        BOOL_TO_SEL[0] = PEtypes.TSelection.selNO;
        BOOL_TO_SEL[1] = PEtypes.TSelection.selYES;

        // These keys repeat the enum's storageId values and must match them.
        IDENT_2_STRID[TEventNameIdentType.itEVENT_HANDLER.ordinal()] = "EVNT";
        IDENT_2_STRID[TEventNameIdentType.itINTERRUPT_HANDLER.ordinal()] = "INTR";
        IDENT_2_STRID[TEventNameIdentType.itUSER_MODULE.ordinal()] = "USER";
        IDENT_2_STRID[TEventNameIdentType.itMODULE.ordinal()] = "MODULE";
        IDENT_2_STRID[TEventNameIdentType.itIDENTIFIER.ordinal()] = "IDEnTIFIER";
        IDENT_2_STRID[TEventNameIdentType.itUNIQUE_IDENTIFIER.ordinal()] = "UNIQ_IDENT";

        OS_CONDITION_2_IDSTR[TOperSystCondition.oscCONTENT_AVAILABLE_IF_OS_SELECTED.ordinal()] = "IF_OS_SELECTED";
        OS_CONDITION_2_IDSTR[TOperSystCondition.oscCONTENT_AVAILABLE_IF_OS_NOT_SELECTED.ordinal()] = "IF_OS_NOT_SELECTED";

        // The texts come from the private NAME constants, which repeat the enum's shortDescription
        // values.
        EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itEVENT_HANDLER.ordinal()] = ComponentItems.EVENT_HANDLER_NAME;
        EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itINTERRUPT_HANDLER.ordinal()] = ComponentItems.INTERRUPT_HANDLER_NAME;
        EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itUSER_MODULE.ordinal()] = ComponentItems.USER_MODULE_NAME;
        EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itMODULE.ordinal()] = ComponentItems.MODULE_NAME;
        EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itIDENTIFIER.ordinal()] = ComponentItems.IDENTIFIER_NAME;
        EVNTNAME_CHECK_IDENT_2_NAME[TEventNameIdentType.itUNIQUE_IDENTIFIER.ordinal()] = ComponentItems.UNIQUE_IDENTIFIER_NAME;

        // Handler and identifier kinds map to idtSRCIDENT and the two module kinds to idtFILENAME,
        // matching the enum constructors.
        EVNTNAME_CHECK_IDENT_2_IDENTT[TEventNameIdentType.itEVENT_HANDLER.ordinal()] = Config.TIdentifierType.idtSRCIDENT;
        EVNTNAME_CHECK_IDENT_2_IDENTT[TEventNameIdentType.itINTERRUPT_HANDLER.ordinal()] = Config.TIdentifierType.idtSRCIDENT;
        EVNTNAME_CHECK_IDENT_2_IDENTT[TEventNameIdentType.itUSER_MODULE.ordinal()] = Config.TIdentifierType.idtFILENAME;
        EVNTNAME_CHECK_IDENT_2_IDENTT[TEventNameIdentType.itMODULE.ordinal()] = Config.TIdentifierType.idtFILENAME;
        EVNTNAME_CHECK_IDENT_2_IDENTT[TEventNameIdentType.itIDENTIFIER.ordinal()] = Config.TIdentifierType.idtSRCIDENT;
        EVNTNAME_CHECK_IDENT_2_IDENTT[TEventNameIdentType.itUNIQUE_IDENTIFIER.ordinal()] = Config.TIdentifierType.idtSRCIDENT;

        // Ten version ordinals get a condition description here; a TPEversion constant not listed
        // is not assigned.
        PE_VER_COND_GROUP_ITEM_COND_DESCR[PEtypes.TPEversion.peverSTAND_ALONE.ordinal()] = "in Processor Expert Stand-Alone";
        PE_VER_COND_GROUP_ITEM_COND_DESCR[PEtypes.TPEversion.peverCW_PLUGIN.ordinal()] = "in Processor Expert CodeWarrior plugin";
        PE_VER_COND_GROUP_ITEM_COND_DESCR[PEtypes.TPEversion.peverECLIPSE.ordinal()] = "in Processor Expert Eclipse plugin";
        PE_VER_COND_GROUP_ITEM_COND_DESCR[PEtypes.TPEversion.peverHIS.ordinal()] = "if Processor Expert HIS-configurator mode is supported";
        PE_VER_COND_GROUP_ITEM_COND_DESCR[PEtypes.TPEversion.peverAIT.ordinal()] = "if Processor Expert integration with aiT is supported";
        PE_VER_COND_GROUP_ITEM_COND_DESCR[PEtypes.TPEversion.peverSIMULINK.ordinal()] = "if integration of Processor Expert with Simulink supported";
        PE_VER_COND_GROUP_ITEM_COND_DESCR[PEtypes.TPEversion.peverGIDE.ordinal()] = "in Processor Expert web version (GIDE/NodeBuilder)";
        PE_VER_COND_GROUP_ITEM_COND_DESCR[PEtypes.TPEversion.peverCIDE.ordinal()] = "in Processor Expert web version (CIDE)";
        PE_VER_COND_GROUP_ITEM_COND_DESCR[PEtypes.TPEversion.peverMCU_INIT.ordinal()] = "in Processor Expert MCU initialization mode";
        PE_VER_COND_GROUP_ITEM_COND_DESCR[PEtypes.TPEversion.peverNON_MCU_INIT.ordinal()] = "if Processor Expert MCU initialization mode is NOT selected";

        PE_VER_COND_GROUP_ITEM_COND_VISIBLE[PEtypes.TPEversion.peverSTAND_ALONE.ordinal()] = true;
        PE_VER_COND_GROUP_ITEM_COND_VISIBLE[PEtypes.TPEversion.peverCW_PLUGIN.ordinal()] = true;
        PE_VER_COND_GROUP_ITEM_COND_VISIBLE[PEtypes.TPEversion.peverECLIPSE.ordinal()] = true;
        PE_VER_COND_GROUP_ITEM_COND_VISIBLE[PEtypes.TPEversion.peverHIS.ordinal()] = true;
        PE_VER_COND_GROUP_ITEM_COND_VISIBLE[PEtypes.TPEversion.peverAIT.ordinal()] = true;
        PE_VER_COND_GROUP_ITEM_COND_VISIBLE[PEtypes.TPEversion.peverSIMULINK.ordinal()] = true;
        PE_VER_COND_GROUP_ITEM_COND_VISIBLE[PEtypes.TPEversion.peverGIDE.ordinal()] = true;
        PE_VER_COND_GROUP_ITEM_COND_VISIBLE[PEtypes.TPEversion.peverCIDE.ordinal()] = true;
        // The last two versions are flagged not visible, while the other eight are visible.
        PE_VER_COND_GROUP_ITEM_COND_VISIBLE[PEtypes.TPEversion.peverMCU_INIT.ordinal()] = false;
        PE_VER_COND_GROUP_ITEM_COND_VISIBLE[PEtypes.TPEversion.peverNON_MCU_INIT.ordinal()] = false;

    }
}
