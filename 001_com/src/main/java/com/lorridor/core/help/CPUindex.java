/*
 * Builds HTML help index pages and adapts installed HTML help to the CPUs, compilers, PE versions
 * and features available. Each index page builder returns early when its template is missing.
 * Otherwise it attaches its own TMP_Defines to the shared TMacroProcessor in PE_Sts.MP, fills
 * defines such as NAME_htmlFileName and named lists, expands the template with convertSrc, saves
 * the result and resets the processor's defines in finally blocks. removeVersionSpecific_FromHtml
 * strips VER_SPEC comment sections from NUL-terminated text, keeping one bit per nesting level in
 * three long masks. It is called for the target CPU, for description strings, or folder by folder
 * from removeVersionSpecificHelp. main must run once first, because it fills the character sets
 * those scans stop at.
 */
package com.lorridor.core.help;

import com.lorridor.core.compiler.PE_Compiler;
import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.CompClsReg;
import com.lorridor.core.components.CompVariants;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.Macros;
import com.lorridor.core.macrolanguage.TExtraFile;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.ErrorAdapter;
import com.lorridor.core.pe.PEstatus;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TMP_Defines;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCompDescr;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.SimpleSyntax;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.runtime.sysutils.TSearchRec;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

/**
 * Every member is static. The state the methods share is reached through PE_Sts (the macro
 * processor and the error adapter) and through the static lists in Config, so one call can change
 * what a later call sees; for example, CpuBeanList and DevTemplates are sorted in place.
 */
public class CPUindex {
    /**
     * Guard for main: it is set on the first call, so dependency initialisation and the filling of
     * the character sets happen only once.
     */
    static boolean CPUindex_loaded = false;
    /**
     * Start of every conditional help comment that removeVersionSpecific_FromHtml recognises. The
     * text right after it is either _END, which closes the innermost level, or an optional !
     * followed by the conditions of a new level.
     */
    static final String VER_SPEC_HTML_CMNT_PREFIX = ("<!---VER_SPEC");
    /**
     * Marker that may stand between a VER_SPEC condition and the closing -->. The scan for the
     * comment end stops at it, skips it and the blanks that follow, and still requires --> after
     * that.
     */
    static final String DONT_CHANGE_THIS_LINE = ("DON'T CHANGE THIS LINE");
    /**
     * Suffix that selects the MCU-INIT variant of a page. defineChmHelpPath points to
     * DeviceInitHelp.chm for it, and createCpuIndexPage then also lists the compilers whose
     * CompilerTypes is 8.
     */
    static final String MCU_INIT_FILE_NAME_SUFFIX = ("MCUinit");
    /**
     * Each of these 32-byte arrays is a 256-bit character set tested with SYSTEM.TestBit(set, ch,
     * 256). All of them stay empty until main fills them. This one ends the address scan when
     * createReadmePage turns a line into a link.
     */
    static byte /*TCharSet*/ URL_TERMINATION_CHARS [] = new byte[32];
    /**
     * Ends the comma list after ^ in a VER_SPEC comment. Like the other HTML_CUSTIOMIZATION sets,
     * main gives it one delimiter plus character code 0, so the scan also stops at the '\0' that
     * ends the text.
     */
    static byte /*TCharSet*/ HTML_CUSTIOMIZATION_CPUVARIANT_END_CHARS [] = new byte[32];
    /**
     * Ends the subfamily list after | in a VER_SPEC comment.
     */
    static byte /*TCharSet*/ HTML_CUSTIOMIZATION_SUBCPUFAMILY_END_CHARS [] = new byte[32];
    /**
     * Ends the family list after ~ in a VER_SPEC comment.
     */
    static byte /*TCharSet*/ HTML_CUSTIOMIZATION_CPUFAMILY_END_CHARS [] = new byte[32];
    /**
     * Ends the language list after # in a VER_SPEC comment.
     */
    static byte /*TCharSet*/ HTML_CUSTIOMIZATION_LANGUAGE_END_CHARS [] = new byte[32];
    /**
     * Ends the feature list that follows ( in a VER_SPEC comment.
     */
    static byte /*TCharSet*/ HTML_CUSTIOMIZATION_FEATURE_END_CHARS [] = new byte[32];
    /**
     * Ends the PE version list after * in a VER_SPEC comment.
     */
    static byte /*TCharSet*/ HTML_CUSTIOMIZATION_PEVERSION_END_CHARS [] = new byte[32];

    /**
     * Defines the macro ChmHelpPath for the page templates. For the MCUinit suffix it takes the
     * folder part of Config.ChmHelpPath and appends DeviceInitHelp.chm; for any other suffix it
     * uses Config.ChmHelpPath as it is. When Config.ChmHelpPath is empty, both cases fall back to
     * a .chm file in the DOCs folder under Config.SystemDirectory, so the define always gets a
     * value.
     */
    static void defineChmHelpPath(TMacroProcessor MP, String FileNameSuffix){
        if (SysUtils.SameText(FileNameSuffix, MCU_INIT_FILE_NAME_SUFFIX))
            if (Config.ChmHelpPath.length() != 0)
                MP.addPrgDefine("ChmHelpPath", SysUtils.ExtractFilePath(Config.ChmHelpPath.toString()) + ("DeviceInitHelp.chm"));
            else
                MP.addPrgDefine("ChmHelpPath", Config.SystemDirectory + ("DOCs\\") + ("DeviceInitHelp.chm"));
        else
            if (Config.ChmHelpPath.length() != 0)
                MP.addPrgDefine("ChmHelpPath", Config.ChmHelpPath.toString());
            else
                MP.addPrgDefine("ChmHelpPath", Config.SystemDirectory + ("DOCs\\") + ("!PEhelp.chm"));
    }
    /**
     * Builds DOCs\CPUindexSUFFIX.html under SaveSysDir. CPU templates and CPU components are
     * grouped into producer, family and item lists, each item gets _htmlFileName and _hint
     * defines, compilers are listed with their help pages, and the template is expanded once at
     * the end. Every list and the define set are destroyed in nested finally blocks, and the
     * processor's defines are reset even when the expansion throws.
     */
    static void createCpuIndexPage(TPE_Sts PE_Sts, String SaveSysDir, String FileNameSuffix) {
        TStringList Compilers = null;
        int Ind = 0;
        TSavedCpuDescr Descr = null;
        // Scratch buffers reused on every loop pass; each one is emptied with setLength(0) before
        // it is filled again.
        StringBuffer Producer = new StringBuffer(256);
        StringBuffer Family = new StringBuffer(256);
        StringBuffer SysDir = new StringBuffer(256);
        StringBuffer SelCpuTempl = new StringBuffer(256);
        StringBuffer SelCpuBeanName = new StringBuffer(256);
        boolean File_Exists = false;
        // The template name comes from the suffix: CPUindex.tmplt for the plain pages and
        // CPUindexMCUInit.tmplt for the MCUInit call. Without it the method returns before it
        // touches the macro processor.
        if (!Idea2Text.sysfile_Exists(PE_Sts, Config.reldirCNFPE + "CPUindex" + FileNameSuffix + '.' + "tmplt"))
            return;
        TStringList SrcFile = new TStringList();
        try {
            TMP_Defines PrgDefines = new TMP_Defines(true);
            try {
                TStringList Producers = new TStringList();
                try {
                    TStringList Families = new TStringList();
                    try {
                        TMacroProcessor MP = ((TMacroProcessor) PE_Sts.MP);
                        TMacroProcParam MPP = null;
                        try {
                            // Producers and Families are sorted with dupIgnore and serve only to
                            // tell whether a name has already been emitted, so each producer and
                            // each family reaches the macro lists once. Families is shared by all
                            // producers: a family name first met under one producer is not listed
                            // again under another.
                            Producers.setSorted(true);
                            Producers.duplicates = Classes.TDuplicates.dupIgnore;
                            Families.setSorted(true);
                            Families.duplicates = Classes.TDuplicates.dupIgnore;
                            // The processor is reset and then given this page's own TMP_Defines,
                            // so the defines made below go into PrgDefines, which the outermost
                            // finally blocks destroy.
                            MP.resetPrgDefines();
                            MP.PrgDefines = PrgDefines;
                            MP.addPrgDefine("SystemDirectory", Config.SystemDirectory.toString());
                            defineChmHelpPath(MP, FileNameSuffix);
                            // CpuTemplates may be null. In that case Ind stays 0 and the template
                            // loop is skipped, so only CPU components and compilers appear on the
                            // page.
                            if (Config.CpuTemplates != null)
                                Ind = Config.CpuTemplates.count();
                            else
                                Ind = 0;
                            // Templates are visited from the last index down to the first.
                            while (Ind > 0) {
                                Ind--;
                                SelCpuTempl.setLength(0);
                                SelCpuTempl.append( Config.CpuTemplates.get(Ind));
                                {
                                    // The object of each CpuTemplates entry is its TSavedCpuDescr.
                                    // Its Producer, Family, BaseDevice and Descr decide where the
                                    // template is listed, where its help is looked for and what
                                    // its hint says.
                                    Descr = (TSavedCpuDescr ) Config.CpuTemplates.getObject(Ind);
                                    {
                                        // A template is filed under producer CPUs and family ???
                                        // unless both its Producer and its Family are set. If only
                                        // one of them is set, both defaults still apply, so no
                                        // template is listed under a producer without a family.
                                        Producer.setLength(0);
                                        Producer.append( ("CPUs"));
                                        Family.setLength(0);
                                        Family.append( ("???"));
                                        if (Descr.Producer.length() != 0 &&
                                            Descr.Family.length() != 0) {
                                            Producer.setLength(0);
                                            Producer.append( Descr.Producer);
                                            Family.setLength(0);
                                            Family.append( Descr.Family);
                                        }
                                    }
                                    // Each new producer goes into the macro list CpuProducers,
                                    // each new family into a list named after the producer plus
                                    // families, and every entry into a list named after the family
                                    // plus items. For producer X and family Y the lists are
                                    // CpuProducers, Xfamilies and Yitems, which lets a template
                                    // nest the three lists by name.
                                    if (Producers.indexOf( Producer.toString()) < 0) {
                                        Producers.add( Producer.toString());
                                        MP.addToPrgList( "CpuProducers", Producer.toString());
                                    }
                                    if (Families.indexOf( Family.toString()) < 0) {
                                        Families.add( Family.toString());
                                        MP.addToPrgList( Producer + "families", Family.toString());
                                    }
                                }
                                // Every template is added to its family's items list, even when
                                // its producer and family were already listed by an earlier entry.
                                MP.addToPrgList( Family + "items", SelCpuTempl.toString());
                                // The help page is looked for first as Templts\NAME\NAME.EXT,
                                // without the suffix. sysfile_Exists_GetDir fills SysDir with the
                                // folder where the file was found, and the define value is that
                                // folder followed by the same relative path.
                                File_Exists = Idea2Text.sysfile_Exists_GetDir(PE_Sts, "Templts\\" + SelCpuTempl + '\\' + SelCpuTempl + '.' + Config.HTML_HELP_EXT, SysDir);
                                if (File_Exists)
                                    MP.addPrgDefine( SelCpuTempl + "_htmlFileName", SysDir + "Templts\\" + SelCpuTempl + '\\' + SelCpuTempl +
                                                   '.' + Config.HTML_HELP_EXT);
                                else {
                                    {
                                        {
                                            // Otherwise the page of the template's BaseDevice,
                                            // CPUs\BASE\BASESUFFIX.EXT, is used. When neither page
                                            // exists, the define gets the literal text undef.
                                            File_Exists = Idea2Text.sysfile_Exists_GetDir(PE_Sts, "CPUs\\" + Descr.BaseDevice + '\\' + Descr.BaseDevice +
                                                          FileNameSuffix + '.' + Config.HTML_HELP_EXT, SysDir);
                                            if (File_Exists)
                                                MP.addPrgDefine( SelCpuTempl + "_htmlFileName", SysDir + "CPUs\\" + Descr.BaseDevice + '\\' +
                                                               Descr.BaseDevice + FileNameSuffix + '.' + Config.HTML_HELP_EXT);
                                            else
                                                MP.addPrgDefine( SelCpuTempl + "_htmlFileName", "undef");
                                        }
                                    }
                                }
                                // _hint carries the template's description text.
                                MP.addPrgDefine( SelCpuTempl + "_hint", Descr.Descr.toString());
                            }
                            // CpuBeanList in Config is sorted in place, so its order changes for
                            // every later user. The components are then visited from the first to
                            // the last.
                            Config.CpuBeanList.sort();
                            
                            {
                                Ind = 0;
                                while (Ind < Config.CpuBeanList.count()) {
                                    // The object of each CpuBeanList entry is the component's
                                    // TSavedCpuDescr, read for its producer, family and
                                    // description.
                                    Descr = (TSavedCpuDescr ) Config.CpuBeanList.getObject(Ind);
                                    SelCpuBeanName.setLength(0);
                                    SelCpuBeanName.append( Config.CpuBeanList.get(Ind));
                                    {
                                        // Unlike templates, a CPU component with a Producer but no
                                        // Family keeps its producer, and only its family becomes
                                        // ???. Without a Producer, both fall back to CPUs and ???.
                                        if (Descr.Producer.length() == 0) {
                                            Producer.setLength(0);
                                            Producer.append( ("CPUs"));
                                            Family.setLength(0);
                                            Family.append( ("???"));
                                        }
                                        else {
                                            Producer.setLength(0);
                                            Producer.append(Descr.Producer);
                                            if (Descr.Family.length() == 0) {
                                                Family.setLength(0);
                                                Family.append( ("???"));
                                            }
                                            else {
                                                Family.setLength(0);
                                                Family.append(Descr.Family);
                                            }
                                        }
                                    }
                                    if (Producers.indexOf( Producer.toString()) < 0) {
                                        Producers.add( Producer.toString());
                                        MP.addToPrgList( "CpuProducers", Producer.toString());
                                    }
                                    if (Families.indexOf( Family.toString()) < 0) {
                                        Families.add( Family.toString());
                                        MP.addToPrgList( Producer + "families", Family.toString());
                                    }
                                    MP.addToPrgList( Family + "items", SelCpuBeanName.toString());
                                    // Component pages are looked for only under
                                    // CPUs\NAME\NAMESUFFIX.EXT; when the page is missing, the
                                    // define is undef.
                                    File_Exists = Idea2Text.sysfile_Exists_GetDir(PE_Sts, "CPUs\\" + SelCpuBeanName + '\\' + SelCpuBeanName + FileNameSuffix +
                                                  '.' + Config.HTML_HELP_EXT, SysDir);
                                    if (File_Exists)
                                        MP.addPrgDefine( SelCpuBeanName + "_htmlFileName", SysDir + "CPUs\\" + SelCpuBeanName +
                                                       '\\' + SelCpuBeanName + FileNameSuffix + '.' + Config.HTML_HELP_EXT);
                                    else
                                        MP.addPrgDefine( SelCpuBeanName + "_htmlFileName", "undef");
                                    // When a CPU template has the same name, the _hint defined in
                                    // the template loop stays, and the component's description is
                                    // not defined a second time.
                                    if (Config.CpuTemplates == null || Config.CpuTemplates.indexOf( SelCpuBeanName.toString()) < 0)
                                        MP.addPrgDefine( SelCpuBeanName + "_hint", Descr.Descr.toString());
                                    Ind++;
                                }
                            }
                            // getCorrectCompilers returns a new list that this method destroys in
                            // the finally below.
                            Compilers = PE_Compiler.getCorrectCompilers("", "", 9);
                            try {
                                {
                                    Ind = 0;
                                    while (Ind < Compilers.count()) {
                                        // Compilers whose CompilerTypes is 8 are listed only for
                                        // the MCUinit suffix, and entries whose Language is
                                        // _syntax_highlight_ are never listed. Compilers and
                                        // Compilers_htmlFileName are appended in the same branch,
                                        // so item n of one list belongs to item n of the other,
                                        // with undef where no help page exists.
                                        if (((TCompilerDesc) Compilers.getObject(Ind)).CompilerTypes != 8 || SysUtils.SameText(FileNameSuffix, MCU_INIT_FILE_NAME_SUFFIX))
                                            if (!SysUtils.SameText(((TCompilerDesc) Compilers.getObject(Ind)).Language.toString(), "_syntax_highlight_")){
                                                MP.addToPrgList( "Compilers", ((TCompilerDesc) Compilers.getObject(Ind)).IdDescription.toString());
                                                // A compiler's help page is Config.reldirCMPLRS plus
                                                // its DefineSym and HTML_HELP_EXT, with no suffix.
                                                File_Exists = Idea2Text.sysfile_Exists_GetDir(PE_Sts, Config.reldirCMPLRS + ((TCompilerDesc) Compilers.getObject(Ind)).DefineSym + '.'
                                                              + Config.HTML_HELP_EXT, SysDir);
                                                if (File_Exists)
                                                    MP.addToPrgList( "Compilers_htmlFileName", SysDir + Config.reldirCMPLRS + ((TCompilerDesc)
                                                                                                      Compilers.getObject(Ind)).DefineSym + '.' + Config.HTML_HELP_EXT);
                                                else
                                                    MP.addToPrgList( "Compilers_htmlFileName", "undef");
                                            }                                          
                                        Ind++;
                                    }
                                }
                            }finally {
                                Compilers.Destroy();
                            }
                            // Debuggers_htmlFileName gets a single undef item.
                            MP.addToPrgList( "Debuggers_htmlFileName", "undef");
                            // One TMacroProcParam of script type estOTHER drives the expansion and
                            // is destroyed in its own finally block.
                            MPP = new TMacroProcParam( PEtypes.TExecutingScriptType.estOTHER);
                            try {
                                StringBuffer RelSysFile = new StringBuffer(256);
                                RelSysFile.append( Config.reldirCNFPE);
                                RelSysFile.append( ("CPUindex"));
                                RelSysFile.append( FileNameSuffix);
                                RelSysFile.append( '.');
                                RelSysFile.append( ("tmplt"));
                                
                                MPP.RelSysFileName.setLength(0);
                                MPP.RelSysFileName.append( RelSysFile);
                                MPP.ErrorOwnerName.setLength(0);
                                MPP.ErrorOwnerName.append( ("Processor Expert"));
                                MPP.Implment = SrcFile;
                                MPP.SetSection = false;
                                // convertSrc reads the template named in RelSysFileName and writes
                                // the expanded lines into MPP.Implment, which here is SrcFile.
                                // SetSection is false for this expansion.
                                MP.convertSrc(MPP);
                                // The DOCs folder under SaveSysDir is created if needed before the
                                // page is saved there with saveToFileIfDiff.
                                SysUtils.ForceDirectories(SaveSysDir + ("DOCs\\"));
                                Idea2Text.saveToFileIfDiff(PE_Sts, SrcFile, SaveSysDir + "DOCs\\" + "CPUindex" + FileNameSuffix + ".html", false, true);
                            }finally {
                                MPP.Destroy();
                            }
                        }finally {
                            // The reset runs before the outer finally blocks destroy Families,
                            // Producers and PrgDefines.
                            MP.resetPrgDefines();
                        }
                    }finally {
                        Families.Destroy();
                    }
                }finally {
                    Producers.Destroy();
                }
            }finally {
                PrgDefines.Destroy();
            }
        }finally {
            SrcFile.Destroy();
        }
    }
    /**
     * Positions are 1-based, as in the Pascal-style helpers. When no backslash is left, indexOf
     * gives -1, so p becomes 0 and the loop stops. Example: Sub\Tmpl becomes Sub_Tmpl, which can
     * then form a define name such as Sub_Tmpl_htmlFileName.
     */
    static String createBeanIndexPages_stripSlash(String NAME) {   // replaces each \ by _
        String Result = null;
        StringBuffer Result_s = new StringBuffer(256);
        int p = 0;
        
        Result_s.setLength(0);
        Result_s.append( NAME);
        do {
            p = 1 + Result_s.indexOf("\\");
            if (p <= 0)
                break;
            Result_s.setCharAt(p-1, '_');
        } while (true);
        Result = Result_s.toString();
        return Result;
    }
    /**
     * Adds Item to the string list stored as the object of entry List in CategoriesLists, and
     * creates that list the first time List is seen. An Item that is already present is not added
     * again, so a component or category met through several paths appears once. The created lists
     * are reached only through CategoriesLists until defineCategoriesLists passes them to the
     * processor.
     */
    static void createBeanIndexPages_addCategoriesListItem(String List, String Item, TStringList CategoriesLists) {
        TStringList Items = null;
        int Ind = 0;
        
        Ind = CategoriesLists.indexOf( List);
        if (Ind < 0) {
            Items = new TStringList();
            CategoriesLists.addObject( List, Items);
        }
        else
            Items = (TStringList ) CategoriesLists.getObject(Ind);
        if (Items.indexOf( Item) < 0)
            Items.add( Item);
    }

    /**
     * Orders every collected category list and registers each one as a program string list under
     * its own name. Lists whose names end in _KeywordBeans or _CategoryBeans are sorted
     * alphabetically. The other lists hold category ids and are rearranged to follow the sorted
     * CatIds. Finally CategoriesLists is emptied, because its lists have been passed to
     * MP.addPrgStrList.
     */
    static void createBeanIndexPages_defineCategoriesLists(TStringList CategoriesLists, TStringList CatIds, TMacroProcessor MP) {
        int CInd = 0;
        int SInd = 0;
        int ToInd = 0;
        TStringList List = null, List_s = null;
        StringBuffer SelCategory = new StringBuffer(256);
        int Ind = 0;
        
        // CatIds holds Path=CatgrIdNN entries. Sorting compares whole entries, so they end up in
        // the order of their category paths.
        CatIds.sort();
        Ind = CategoriesLists.count();
        while (Ind > 0) {
            Ind--;
            SelCategory.setLength(0);
            SelCategory.append( CategoriesLists.get(Ind));
            {
                {
                    List = (TStringList ) CategoriesLists.getObject(Ind);
                    List_s = List;
                    {
                        // SYSTEM.Copy is 1-based. Copy(s, len - 12, 13) is the last 13 characters,
                        // the length of _KeywordBeans, and Copy(s, len - 13, 14) is the last 14,
                        // the length of _CategoryBeans. For CatgrId01_CategoryBeans the second
                        // test matches, so that list is sorted by name.
                        if (!"_KeywordBeans".contentEquals(SYSTEM.Copy(new StringBuffer(SelCategory.toString()), SelCategory.length() - 12, 13)) &&
                            !"_CategoryBeans".contentEquals(SYSTEM.Copy(new StringBuffer(SelCategory.toString()), SelCategory.length() - 13, 14))){
                            // category lists are ordered by category id
                            CInd = CatIds.count();
                            // CatIds is walked backward, and each id found in the list is moved to
                            // the current tail slot, which then moves up by one. This leaves the
                            // found ids at the end in the order of the sorted CatIds, with any
                            // other items ahead of them. Example: list [CatgrId02, CatgrId01] with
                            // sorted CatIds [A=CatgrId02, B=CatgrId01]: CatgrId01 moves to index
                            // 1, then CatgrId02 to index 0, giving [CatgrId02, CatgrId01].
                            ToInd = List_s.count() - 1;
                            while (CInd > 0) {
                                CInd--;
                                SInd = List_s.indexOf( CatIds.getValue(CInd));
                                if (SInd >= 0) {
                                    List.move( SInd, ToInd);
                                    ToInd--;
                                }
                            }
                        }
                        else
                            List_s.sort();
                    }
                }
            }
        }
        Ind = CategoriesLists.count();
        while (Ind > 0) {
            Ind--;
            List = (TStringList ) CategoriesLists.getObject(Ind);
            // SYSTEM_PPOINTER passes the list by reference, as a var parameter would, and the
            // reference is read back after the call.
            SYSTEM_PPOINTER ListRef = new SYSTEM_PPOINTER( List);
            MP.addPrgStrList( CategoriesLists.get(Ind), ListRef);
            List = (TStringList ) ListRef.val;
        }
        // CategoriesLists is emptied after every list has been registered, so the caller's later
        // Destroy of CategoriesLists finds no entries.
        CategoriesLists.clear();
    }
    /**
     * Returns the id for a full category path and creates one on first use. A new path increments
     * the counter shared through CatId and gets CatgrId plus the counter as two-digit hex; New
     * reports whether the id was just created. Example: with the counter at 9, a new path gets
     * CatgrId0A, and Path=CatgrId0A is added to CatIds.
     */
    static String createBeanIndexPages_getCategoryId(String Path, SYSTEM_PBOOLEAN New, TStringList CatIds, SYSTEM_PLONGINT CatId) {
        String Result = null;
        StringBuffer Result_s = new StringBuffer(256);
        int Ind = 0;
        
        New.val = false;
        // indexOfName matches the part of each entry before =, so a path finds the id stored after
        // it.
        Ind = CatIds.indexOfName( Path);
        if (Ind >= 0) {
            Result_s.setLength(0);
            Result_s.append( CatIds.getValue(Ind));
            Result = Result_s.toString();
        }
        else {
            CatId.val++;
            Result_s.setLength(0);
            Result_s.append( ("CatgrId"));
            Result_s.append( SysUtils.intToHex( CatId.val, 2));
            CatIds.add( Path + '=' + Result_s);
            Result = Result_s.toString();
            New.val = true;
        }
        return Result;
    }
    /**
     * Registers every level of a dash-separated category path and returns the id of its deepest
     * level, or an empty string when RestPath is empty. Each call takes the text before the first
     * dash, joins it to StartPath to form that level's full path, and recurses on the rest, with
     * CurCat holding the parent's id. Example, starting empty with the counter at 0: Comm-Serial
     * gives Comm the id CatgrId01 in list Categories and Comm-Serial the id CatgrId02 in
     * CatgrId01_SubCategories, and CatgrId02 is returned.
     */
    static String createBeanIndexPages_defineCategory(String CurCat,
                                                      String StartPath,
                                                      String RestPath,
                                                      TStringList CategoriesLists,
                                                      TStringList CatIds,
                                                      SYSTEM_PLONGINT CatId,  // counter shared by all levels
                                                      TMacroProcessor MP) {
        String Result = null;
        StringBuffer Result_s = new StringBuffer(256);
        StringBuffer NewCurCat = new StringBuffer(256);
        StringBuffer NewCurCatId = new StringBuffer(256);
        StringBuffer NewStartPath = new StringBuffer(256);
        boolean NewCat = false;
        int PP = 0;
        int Ind = 0;
        
        Result_s.setLength(0);
        if (RestPath.length() == 0)
            Result = Result_s.toString();
        else {
            // PP is the 1-based position of the first dash. With no dash it is set to one past the
            // end, so the whole rest forms the current level and the recursive call gets an empty
            // remainder.
            PP = 1 + RestPath.indexOf("-");
            if (PP <= 0)
                PP = RestPath.length() + 1;
            NewCurCat.setLength(0);
            // For Comm-Serial, PP is 5, so this level is Comm and the recursive call below gets
            // Copy(RestPath, 6, ...), which is Serial.
            NewCurCat.append( SYSTEM.Copy(new StringBuffer(RestPath.toString()),1, PP - 1));
            if (StartPath.length() != 0) {
                NewStartPath.setLength(0);
                NewStartPath.append(StartPath);
                NewStartPath.append('-');
                NewStartPath.append(NewCurCat);
            }
            else {
                NewStartPath.setLength(0);
                NewStartPath.append(NewCurCat);
            }
            SYSTEM_PBOOLEAN NewCatRef = new SYSTEM_PBOOLEAN(NewCat);
            String CategoryId = createBeanIndexPages_getCategoryId( NewStartPath.toString(), NewCatRef, CatIds, CatId);
            NewCat = NewCatRef.val;
            NewCurCatId.setLength(0);
            NewCurCatId.append(CategoryId);
            // The display name NN_CatName is defined only when the id is new, so a level shared by
            // several paths is named once.
            if (NewCat)
                MP.addPrgDefine( NewCurCatId + "_CatName", NewCurCat.toString());
            // The hint comes from Config.CategoriesInfo, which createBeanIndexPages fills with
            // readCategoriesInfo before any category is defined; levels without an entry for their
            // full path get no hint.
            Ind = Config.CategoriesInfo.findName( NewStartPath.toString());
            if (Ind >= 0)
                MP.addPrgDefine( NewCurCatId + "_category_hint", Config.CategoriesInfo.getValue(Ind));
            // An empty CurCat marks the top level, whose ids go into the list Categories; deeper
            // ids go into the parent id plus _SubCategories.
            if (CurCat.length() == 0)
                createBeanIndexPages_addCategoriesListItem( "Categories", NewCurCatId.toString(), CategoriesLists);
            else
                createBeanIndexPages_addCategoriesListItem( CurCat + "_SubCategories", NewCurCatId.toString(), CategoriesLists);
            Result_s.setLength(0);
            Result_s.append(createBeanIndexPages_defineCategory(NewCurCatId.toString(),
                                                                           NewStartPath.toString(),
                                                                           SYSTEM.Copy(new StringBuffer(RestPath.toString()), PP + 1, RestPath.length()).toString(),
                                                                           CategoriesLists,
                                                                           CatIds,
                                                                           CatId,
                                                                           MP));
            // An empty result from the recursion means this level was the last one in the path, so
            // its own id is returned.
            if (Result_s.length() == 0) {
                Result_s.setLength(0);
                Result_s.append(NewCurCatId);
            }
            Result = Result_s.toString();
        }
        return Result;
    }
    
    /**
     * Writes DOCs\BEAN_FamilyVariantsSUFFIX.html for a component that has several peripheral-init
     * variants, and returns that path relative to SaveSysDir. It returns an empty string when
     * FamilyVariants.tmplt is missing. It works inside the define set and lists that
     * createBeanIndexPages has attached to MP: it sets BaseBeanName, a list of the variant names,
     * and each variant's description and help page, then expands the template.
     */
    static String createBeanIndexPages_createPagesForPrphInitCompVariants(TPE_Sts PE_Sts, String SaveSysDir, String FileNameSuffix,
                                                                        String BeanName, TStringList FamilyVariants, TMacroProcessor MP) {
        String Result = null;
        StringBuffer Result_s = new StringBuffer(256);
        TStringList Output = null;
        int Ind = 0;
        int VInd = 0;
        StringBuffer RelHtmlHelp = new StringBuffer(256);
        StringBuffer SysDir = new StringBuffer(256);
        StringBuffer SelFamVariant = new StringBuffer(256);
        boolean FileExists = false;
        
        Result_s.setLength(0);
        if (!Idea2Text.sysfile_Exists(PE_Sts, Config.reldirCNFPE + "FamilyVariants." + "tmplt"))
            Result = Result_s.toString();
        else {
            // This method can run for several components within one define set, and BaseBeanName
            // and the per-variant names are set again with redefinePrg on every run.
            MP.redefinePrg( "BaseBeanName", BeanName);
            Output = new TStringList();
            // A new list filled with assign from FamilyVariants is registered, not FamilyVariants
            // itself, so the component descriptor's own list is not the one handed to the
            // processor.
            Output.assign( FamilyVariants);
            SYSTEM_PPOINTER OutputRef = new SYSTEM_PPOINTER(Output);
            MP.addPrgStrList( BeanName + "_FamilyVariants", OutputRef);
            Output = (TStringList ) OutputRef.val;
            {
                {
                    // Variants are visited from the last to the first.
                    Ind = FamilyVariants.count();
                    while (Ind > 0) {
                        Ind--;
                        SelFamVariant.setLength(0);
                        SelFamVariant.append( FamilyVariants.get(Ind));
                        RelHtmlHelp.setLength(0);
                        RelHtmlHelp.append( ("Beans\\"));
                        RelHtmlHelp.append( BeanName);
                        RelHtmlHelp.append( '_');
                        RelHtmlHelp.append( SelFamVariant);
                        RelHtmlHelp.append( ('\\'));
                        RelHtmlHelp.append( BeanName);
                        RelHtmlHelp.append( '_');
                        RelHtmlHelp.append( SelFamVariant);
                        RelHtmlHelp.append( FileNameSuffix);
                        RelHtmlHelp.append( '.');
                        RelHtmlHelp.append( Config.HTML_HELP_EXT);
                        {
                            // Every variant name must be found in
                            // CompVariants.PrphInitCompAllVariants; the Assert checks this. The
                            // value found there becomes VAR_VariantDescription.
                            VInd = CompVariants.PrphInitCompAllVariants.findName( SelFamVariant.toString());
                            DelphiSystem.Assert(VInd >= 0,
                                          ("createPagesForPrphInitCompVariants: VInd >= 0"));
                            MP.redefinePrg(SelFamVariant + "_VariantDescription", CompVariants.PrphInitCompAllVariants.getValue(VInd));
                        }
                        // Each variant's help is looked for as Beans\BEAN_VAR\BEAN_VARSUFFIX.EXT;
                        // for bean B, variant V and an empty suffix that is Beans\B_V\B_V.EXT. A
                        // missing page is defined as undef.
                        FileExists = Idea2Text.sysfile_ExistsOnDisk(RelHtmlHelp.toString(), SysDir);
                        if (FileExists)
                            MP.redefinePrg( SelFamVariant + "_htmlFileName", SysDir + RelHtmlHelp.toString());
                        else
                            MP.redefinePrg( SelFamVariant + "_htmlFileName", "undef");
                    }
                }
            }
            TMacroProcParam MPP = new TMacroProcParam( PEtypes.TExecutingScriptType.estOTHER);
            try {
                // Output now refers to a new list that receives the expanded page and is destroyed
                // here. The list registered above is reached only through the processor from this
                // point on.
                Output = new TStringList();
                try {
                    StringBuffer RelSysFile = new StringBuffer(256);
                    RelSysFile.append(Config.reldirCNFPE);
                    RelSysFile.append("FamilyVariants.");
                    RelSysFile.append("tmplt");
                    
                    MPP.RelSysFileName.setLength(0);
                    MPP.RelSysFileName.append(RelSysFile);
                    MPP.ErrorOwnerName.setLength(0);
                    MPP.ErrorOwnerName.append( ("Processor Expert"));
                    MPP.Implment = Output;
                    MPP.SetSection = false;
                    MP.convertSrc(MPP);
                    SysUtils.ForceDirectories(SaveSysDir + ("DOCs\\"));
                    // DOCs under SaveSysDir is created first, and the page is saved there with the
                    // bean name and the suffix in its file name.
                    Idea2Text.saveToFileIfDiff(PE_Sts, Output, SaveSysDir + "DOCs\\" + BeanName + "_FamilyVariants" + FileNameSuffix + ".html", false, true);
                    // The returned path is relative and has no SysDir part; createBeanIndexPages
                    // uses it directly as the component's help path.
                    Result_s.setLength(0);
                    Result_s.append( ("DOCs\\"));
                    Result_s.append(BeanName);
                    Result_s.append( ("_FamilyVariants"));
                    Result_s.append( FileNameSuffix);
                    Result_s.append( ( ".html"));
                    Result = Result_s.toString();
                }finally {
                    Output.Destroy();
                }
            }finally {
                MPP.Destroy();
            }
        }
        return Result;
    }

    /**
     * Builds DOCs\BEANindexSUFFIX.html, and for the empty suffix only also
     * DOCs\BeanCategories.html, both under SaveSysDir. The define set and the sorted PrgLists stay
     * attached to MP for the whole run. First the device templates with a help page form the list
     * TemplateIndex; then every component with a help page forms BeanIndex and, for the empty
     * suffix, registers its categories. Category ids come from a counter that starts at 0 and from
     * CatIds, which maps full paths to ids.
     */
    static void createBeanIndexPages(TPE_Sts PE_Sts, String SaveSysDir, String FileNameSuffix) {
        TStringList CategoriesLists = null;
        TSavedCompDescr Descr = null;
        StringBuffer RelName = new StringBuffer(256);
        StringBuffer SysDir = new StringBuffer(256);
        int CatId = 0;
        int Ind = 0;
        int DInd = 0;
        StringBuffer RelHtmlHelp = new StringBuffer(256);
        StringBuffer SelTemplName = new StringBuffer(256);
        StringBuffer SelCompName = new StringBuffer(256);
        StringBuffer TmpStr = new StringBuffer(256);
        TStringList IndexList = null;  // will be set as PStringList
        boolean FileExists = false;
        
        CatId = 0;
        if (!Idea2Text.sysfile_Exists(PE_Sts, Config.reldirCNFPE + "BEANindex" + FileNameSuffix + '.' + "tmplt"))
            return;
        // Category hints are read before any category is defined, because defineCategory looks
        // them up in Config.CategoriesInfo.
        Config.readCategoriesInfo(PE_Sts);
        TStringList CatIds = new TStringList();
        try {
            TStringList SrcFile = new TStringList();
            try {
                TMP_Defines PrgDefines = new TMP_Defines(true);
                try {
                    TStringList PrgLists = new TStringList();
                    try {
                        PrgLists.setSorted(true);
                        CategoriesLists = new TStringList();
                        try {
                            TMacroProcessor MP = ((TMacroProcessor) PE_Sts.MP);
                            TMacroProcParam MPP = null;
                            try {
                                PrgLists.setSorted(true);
                                // The processor is reset and then given this method's define set
                                // and list container. Both are destroyed by the outer finally
                                // blocks, and only after clearLocalDefines and resetPrgDefines
                                // have run.
                                MP.resetPrgDefines();
                                MP.PrgDefines = PrgDefines;
                                MP.setPrgLists(PrgLists);
                                MP.addPrgDefine("SystemDirectory", Config.SystemDirectory.toString());
                                MP.addPrgDefine( "UserSystemDirectory", Config.UserWorkingDirectory.toString());
                                defineChmHelpPath(MP, FileNameSuffix);
                                // add DevTemplates
                                Config.DevTemplates.sort();
                                // DevTemplates was sorted in place just above. A template name may
                                // contain backslashes: the help file is Templts\NAME\LAST.EXT,
                                // where LAST is the file-name part, while define and list names
                                // use the name with backslashes turned into underscores. For
                                // Sub\Tmpl that is Templts\Sub\Tmpl\Tmpl.EXT and the define
                                // Sub_Tmpl_htmlFileName.
                                IndexList = new TStringList();
                                for (Ind = 0; Ind < Config.DevTemplates.count(); Ind++) {
                                    SelTemplName.setLength(0);
                                    SelTemplName.append(Config.DevTemplates.get(Ind));
                                    // The object of each DevTemplates entry is its
                                    // TSavedCompDescr, read here only for the hint.
                                    Descr = (TSavedCompDescr ) Config.DevTemplates.getObject(Ind);
                                    RelName.setLength(0);
                                    {
                                        RelName.append( ("Templts\\"));
                                        RelName.append( SelTemplName);
                                        RelName.append( ('\\'));
                                        RelName.append( Utils_Files.extractFileNameOnly(SelTemplName.toString()));
                                    }
                                    // Only templates with an existing help page are listed and
                                    // given defines; the others leave no trace on the page.
                                    FileExists = Idea2Text.sysfile_ExistsOnDisk(RelName + "." + Config.HTML_HELP_EXT, SysDir);
                                    if (FileExists) {
                                        MP.addPrgDefine( createBeanIndexPages_stripSlash(SelTemplName.toString()) + "_htmlFileName", SysDir + RelName.toString() +
                                                       '.' + Config.HTML_HELP_EXT);
                                        IndexList.add( createBeanIndexPages_stripSlash(SelTemplName.toString()));
                                        MP.addPrgDefine( createBeanIndexPages_stripSlash(SelTemplName.toString()) + "_hint", Descr.Descr.toString());
                                    }
                                }
                                // IndexList is passed by reference and read back. A new list is
                                // then created for the components, so TemplateIndex is not touched
                                // again here.
                                SYSTEM_PPOINTER TemplIndexRef = new SYSTEM_PPOINTER(IndexList);
                                MP.addPrgStrList( ("TemplateIndex"), TemplIndexRef);
                                IndexList = (TStringList ) TemplIndexRef.val;
                                
                                // add DevBeans
                                Ind = 0;
                                IndexList = new TStringList();
                                // DevBeanList is walked in its stored order; it is not sorted
                                // here.
                                while (Ind < Config.DevBeanList.count()) {
                                    SelCompName.setLength(0);
                                    SelCompName.append(Config.DevBeanList.get(Ind));
                                    Descr = (TSavedCompDescr ) Config.DevBeanList.getObject(Ind);
                                    // A component marked as a variant of another component gets no
                                    // entry of its own.
                                    if (!Descr.VariantOfAnotherComponent)
                                    {
                                        RelHtmlHelp.setLength(0);
                                        {
                                            RelHtmlHelp.append( ("Beans\\"));
                                            RelHtmlHelp.append( SelCompName);
                                            RelHtmlHelp.append( ('\\'));
                                            RelHtmlHelp.append( SelCompName);
                                            RelHtmlHelp.append( FileNameSuffix);
                                            RelHtmlHelp.append( ( '.'));
                                            RelHtmlHelp.append(Config.HTML_HELP_EXT);
                                            // The help path depends on the number of
                                            // peripheral-init variants. With none it is
                                            // Beans\C\CSUFFIX.EXT. With exactly one it is the
                                            // variant's folder, Beans\C_V\C_VSUFFIX.EXT. With two
                                            // or more it is the page generated by
                                            // createPagesForPrphInitCompVariants, which is written
                                            // before the check below and is an empty path when its
                                            // template is missing.
                                            if (Descr.PrphInitCompVariants != null &&
                                                Descr.PrphInitCompVariants.count() > 0)
                                                if (Descr.PrphInitCompVariants.count() == 1) {
                                                    TmpStr.setLength(0);
                                                    TmpStr.append(Descr.PrphInitCompVariants.get(0));
                                                    RelHtmlHelp.setLength(0);
                                                    RelHtmlHelp.append( ("Beans\\"));
                                                    RelHtmlHelp.append( SelCompName);
                                                    RelHtmlHelp.append( ('_'));
                                                    RelHtmlHelp.append( TmpStr);
                                                    RelHtmlHelp.append( ('\\'));
                                                    RelHtmlHelp.append( SelCompName);
                                                    RelHtmlHelp.append( ('_'));
                                                    RelHtmlHelp.append( TmpStr);
                                                    RelHtmlHelp.append( FileNameSuffix);
                                                    RelHtmlHelp.append( ( '.'));
                                                    RelHtmlHelp.append( Config.HTML_HELP_EXT);
                                                }
                                                else {
                                                    RelHtmlHelp.setLength(0);
                                                    RelHtmlHelp.append( createBeanIndexPages_createPagesForPrphInitCompVariants(PE_Sts, SaveSysDir.toString(), FileNameSuffix.toString(),
                                                                                            SelCompName.toString(), Descr.PrphInitCompVariants, MP));
                                                }
                                        }
                                        // A component without an existing help page is left out of
                                        // BeanIndex and gets no defines or categories.
                                        FileExists = Idea2Text.sysfile_ExistsOnDisk(RelHtmlHelp.toString(), SysDir);
                                        if (FileExists) {
                                            // Categories are registered only for the empty suffix,
                                            // so the MCUInit run leaves CategoriesLists empty.
                                            // Each category string is a dash path; defineCategory
                                            // returns the id of its deepest level, and the
                                            // component is added to that id plus _CategoryBeans.
                                            // For example, Comm-Serial from the example at
                                            // defineCategory gives CatgrId02_CategoryBeans.
                                            if (FileNameSuffix.length() == 0)
                                                for (DInd = Descr.Categories.count(); DInd > 0; ) {
                                                    DInd--;
                                                    // CatId is passed in a SYSTEM_PLONGINT and read
                                                    // back, so the ids stay unique across all components
                                                    // and categories of this run.
                                                    SYSTEM_PLONGINT CatIdRef = new SYSTEM_PLONGINT(CatId);
                                                    String CategoryId = createBeanIndexPages_defineCategory("","",
                                                                                     Descr.Categories.get(DInd),
                                                                                     CategoriesLists,
                                                                                     CatIds, CatIdRef, MP);
                                                    CatId = CatIdRef.val;
                                                    createBeanIndexPages_addCategoriesListItem( CategoryId + "_CategoryBeans", SelCompName.toString(),
                                                                                      CategoriesLists);
                                                }
                                            IndexList.add(SelCompName.toString());
                                            // The _htmlFileName value is the folder that
                                            // sysfile_ExistsOnDisk put into SysDir, followed by
                                            // the relative help path.
                                            MP.addPrgDefine( SelCompName + "_htmlFileName", SysDir + RelHtmlHelp.toString());
                                            // The description passes through fixTextForHtml before
                                            // it becomes the _hint define; template hints above
                                            // are defined without it.
                                            MP.addPrgDefine( SelCompName + "_hint", Utils_XML_Cnv.fixTextForHtml(Descr.Descr.toString(), false));
                                            MP.addPrgDefine( SelCompName + "_DefaultLicence", Descr.DefaultLicence.toString());
                                        }
                                    }
                                    Ind++;
                                }
                                SYSTEM_PPOINTER BeanIndexRef = new SYSTEM_PPOINTER(IndexList);
                                MP.addPrgStrList( ("BeanIndex"), BeanIndexRef);
                                IndexList = (TStringList ) BeanIndexRef.val;
                                // The same TMacroProcParam serves both expansions below: first
                                // BEANindexSUFFIX.tmplt, then possibly BeanCategories.tmplt.
                                MPP = new TMacroProcParam( PEtypes.TExecutingScriptType.estOTHER);
                                try {
                                    StringBuffer RelSysFile = new StringBuffer(256);
                                    RelSysFile.append( Config.reldirCNFPE);
                                    RelSysFile.append( ("BEANindex"));
                                    RelSysFile.append( FileNameSuffix);
                                    RelSysFile.append( '.');
                                    RelSysFile.append( ("tmplt"));
                                    
                                    MPP.RelSysFileName.setLength(0);
                                    MPP.RelSysFileName.append( RelSysFile);
                                    MPP.ErrorOwnerName.setLength(0);
                                    MPP.ErrorOwnerName.append( ("Processor Expert"));
                                    MPP.Implment = SrcFile;
                                    MPP.SetSection = false;
                                    // The expanded page is saved as DOCs\BEANindexSUFFIX.html, for
                                    // example BEANindexMCUInit.html in the MCUInit run.
                                    MP.convertSrc(MPP);
                                    SysUtils.ForceDirectories( SaveSysDir + ("DOCs\\"));
                                    Idea2Text.saveToFileIfDiff(PE_Sts, SrcFile, SaveSysDir + "DOCs\\" + "BEANindex" + FileNameSuffix + ".html", false, true);
                                    // The categories page is built only for the empty suffix and
                                    // only when BeanCategories.tmplt exists. In every other case
                                    // the collected category lists are freed together with their
                                    // objects.
                                    if (FileNameSuffix.length() == 0
                                            && Idea2Text.sysfile_Exists(PE_Sts, Config.reldirCNFPE + "BeanCategories." + "tmplt")){
                                        {
                                            // The define set and the list container are detached,
                                            // clearLocalDefines runs while neither is attached,
                                            // and the same objects are attached again. This way
                                            // the program defines and lists built so far, such as
                                            // the _CatName and _category_hint defines, are still
                                            // there for the second expansion.
                                            MP.PrgDefines = null;
                                            MP.setPrgLists(null);
                                            MP.clearLocalDefines();
                                            MP.PrgDefines = PrgDefines;
                                            MP.setPrgLists(PrgLists);
                                            // SrcFile is emptied so that the second page does not
                                            // start with the lines of the first.
                                            SrcFile.clear();
                                            // The category lists are registered only now, right
                                            // before BeanCategories.tmplt is expanded, so
                                            // BEANindex was expanded without them.
                                            createBeanIndexPages_defineCategoriesLists(CategoriesLists, CatIds, MP);
                                            StringBuffer RelCatFile = new StringBuffer(256);
                                            RelCatFile.append(Config.reldirCNFPE);
                                            RelCatFile.append(( "BeanCategories."));
                                            RelCatFile.append(( "tmplt"));
                                                                                                                           
                                            MPP.RelSysFileName.setLength(0);
                                            MPP.RelSysFileName.append(RelCatFile);
                                            MPP.ErrorOwnerName.setLength(0);
                                            MPP.ErrorOwnerName.append( ("Processor Expert"));
                                            MPP.Implment = SrcFile;
                                            MPP.SetSection = false;
                                            MP.convertSrc(MPP);
                                            // BeanCategories.html carries no suffix because it is
                                            // built only for the empty suffix. DOCs already exists
                                            // from the save above.
                                            Idea2Text.saveToFileIfDiff(PE_Sts, SrcFile, SaveSysDir + "DOCs\\" + "BeanCategories.html", false, true);
                                        }
                                    }else{
                                        // freeStringsWithObjects receives CategoriesLists by
                                        // reference, and the reference is read back. The finally
                                        // below destroys CategoriesLists only when it is not null.
                                        SYSTEM_PPOINTER CategoriesRef = new SYSTEM_PPOINTER(CategoriesLists);
                                        Utils_Mem.freeStringsWithObjects(CategoriesRef);
                                        CategoriesLists = (TStringList ) CategoriesRef.val;
                                   }
                                }finally {
                                    MPP.Destroy();
                                }
                            }finally {
                                // Local defines are cleared and program defines reset before
                                // PrgLists and PrgDefines are destroyed by the outer finally
                                // blocks.
                                MP.clearLocalDefines();
                              MP.resetPrgDefines();
                            }
                        }finally {
                            if (CategoriesLists != null)
                                CategoriesLists.Destroy();
                        }
                    }finally {
                        PrgLists.Destroy();
                    }
                }finally {
                    PrgDefines.Destroy();
                }
            }finally {
                SrcFile.Destroy();
            }
        }finally {
            CatIds.Destroy();
        }
    }
    /**
     * Builds PESL\index.html under SaveSysDir from PESL.tmplt. It lists as PeslFamilies every
     * subfolder of PESL that contains Docs\main.html. It returns early when the template or the
     * PESL folder under Config.SystemDirectory is missing. Unlike the DOCs pages, the target
     * folder is not created here.
     */
    static void createPeslIndexPage(TPE_Sts PE_Sts, String SaveSysDir) {
        TStringList SubDirs = null;
        int Ind = 0;
        StringBuffer SubDirName = new StringBuffer(256);
        TMacroProcParam MPP = null;
        
        if (!Idea2Text.sysfile_Exists(PE_Sts, Config.reldirCNFPE + "PESL." + "tmplt") || !SysUtils.DirectoryExists(Config.SystemDirectory + ("PESL\\")))
            return;
        TStringList SrcFile = new TStringList();
        try {
            TMP_Defines PrgDefines = new TMP_Defines(true);
            try {
                TStringList PeslFamilies = new TStringList();
                try {
                    TMacroProcessor MP = ((TMacroProcessor) PE_Sts.MP);
                    PeslFamilies.setSorted(true);
                    PeslFamilies.duplicates = Classes.TDuplicates.dupIgnore;
                    MP.resetPrgDefines();
                    MP.PrgDefines = PrgDefines;
                    MP.addPrgDefine("SystemDirectory", Config.SystemDirectory.toString());
                    defineChmHelpPath(MP, "");
                    {
                        // 16 = directories
                        SubDirs = Idea2Text.findAllSysFiles(PE_Sts, ("PESL\\") + "*.*", 16);
                        try {
                            MPP = null;
                            try {
                                // Each entry may start with the system folder and with PESL\; both
                                // prefixes are removed, compared in upper case, so only the
                                // subfolder name remains. Example: SYSDIR PESL\Fam1 becomes Fam1,
                                // and Fam1 is listed only if PESL\Fam1\Docs\main.html exists. The
                                // entries . and .. are skipped.
                                Ind = SubDirs.count();
                                while (Ind > 0) {
                                    Ind--;
                                    SubDirName.setLength(0);
                                    SubDirName.append(SubDirs.get(Ind));
                                    if ((SubDirName.toString()).toUpperCase().startsWith((Config.SystemDirectory.toString()).toUpperCase()))
                                        SYSTEM.Delete(SubDirName, 1, Config.SystemDirectory.length());
                                    if ((SubDirName.toString()).toUpperCase().startsWith(("PESL\\".toUpperCase()))) 
                                        SYSTEM.Delete(SubDirName, 1, ("PESL\\".length()));
                                    if (!"." .contentEquals(SubDirName)
                                        && !".." .contentEquals(SubDirName)
                                        && Idea2Text.sysfile_Exists(PE_Sts, ("PESL\\") + SubDirName + "\\Docs\\main.html"))
                                        MP.addToPrgList( ("PeslFamilies"), SubDirName.toString());
                                }
                                MPP = new TMacroProcParam( PEtypes.TExecutingScriptType.estOTHER);
                                try {
                                    StringBuffer RelSysFile = new StringBuffer(256);
                                    RelSysFile.append( Config.reldirCNFPE);
                                    RelSysFile.append( ("PESL."));
                                    RelSysFile.append( ("tmplt"));
                                    
                                    MPP.RelSysFileName.setLength(0);
                                    MPP.RelSysFileName.append( RelSysFile);
                                    MPP.ErrorOwnerName.setLength(0);
                                    MPP.ErrorOwnerName.append( ("Processor Expert"));
                                    MPP.Implment = SrcFile;
                                    MPP.SetSection = false;
                                    MP.convertSrc(MPP);
                                    // The page is saved at SaveSysDir plus PESL\index.html; this
                                    // method does not create the PESL folder.
                                    Idea2Text.saveToFileIfDiff(PE_Sts, SrcFile, SaveSysDir + ("PESL\\") + "index.html", false, true);
                                }finally {
                                    MPP.Destroy();
                                }
                            }finally {
                                SubDirs.Destroy();
                            }
                        }finally {
                            MP.resetPrgDefines();
                        }
                    }
                }finally {
                    PeslFamilies.Destroy();
                }
            }finally {
                PrgDefines.Destroy();
            }
        }finally {
            SrcFile.Destroy();
        }
    }

    /**
     * Tells whether a readme line underlines a heading with HeadingCh. Scanning from the end,
     * every character must be HeadingCh or blank, and more than three HeadingCh must occur.
     * Examples: ===== gives true; === gives false with only three; ==a== returns false as soon as
     * the a is reached. An empty line gives false.
     */
    static boolean createReadmePage_isHeadingLine(String Line, char HeadingCh){
        boolean Result = false;
        int Ind = 0;
        int NumHeadCh = 0;
        
        Result = false;
        NumHeadCh = 0;
        for (Ind = Line.length(); Ind > 0; Ind--)
            if (Line.charAt(Ind - 1) == HeadingCh)
                NumHeadCh++;
            else
                if (!SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, Line.charAt(Ind - 1), 256))
                    return Result;
        if (NumHeadCh > 3)
            Result = true;
        else
            Result = false;
        return Result;
    }

    public static void createReadmePage(TPE_Sts PE_Sts, String SaveSysDir) {
        int Ind = 0;
        int Line = 0;
        // OdstavecLastLine marks the end in SrcFile of the section being built below the next
        // heading. PomlcekNaZacatkuRadku counts that section's lines that start with -, and
        // EmptyLines counts its blank lines. All three start again after each heading.
        int OdstavecLastLine = 0;
        int LineLen = 0;
        int PP = 0;
        int EE = 0;
        int Pomlcka = 0;
        int PomlcekNaZacatkuRadku = 0;
        int EmptyLines = 0;
        int UL_Line = 0;
        StringBuffer _MD = new StringBuffer(256);
        StringBuffer _MO = new StringBuffer(256);
        StringBuffer _ME = new StringBuffer(256);
        StringBuffer HeadingTag = new StringBuffer(256);
        StringBuffer LineStr = new StringBuffer(256);
        TMacroProcParam MPP = null;
        boolean Matches = false;
        
        if (!Idea2Text.sysfile_Exists(PE_Sts, Config.reldirCNFPE + "Readme." + "tmplt") || !SysUtils.DirectoryExists(Config.SystemDirectory + ("DOCs\\")) ||
            !Idea2Text.sysfile_Exists(PE_Sts, ("readme.txt")))
            return;
        TStringList SrcFile = new TStringList();
        try {
            TMP_Defines PrgDefines = new TMP_Defines(true);
            try {
                TStringList VerSpecReadmes = new TStringList();
                try {
                    TStringList ReadmeTxt = null;
                    TMacroProcessor MP = ((TMacroProcessor) PE_Sts.MP);
                    MP.resetPrgDefines();
                    MP.PrgDefines = PrgDefines;
                    MP.addPrgDefine("SystemDirectory", Config.SystemDirectory.toString());
                    defineChmHelpPath(MP, "");
                    MPP = null;
                    try {
                        MPP = new TMacroProcParam( PEtypes.TExecutingScriptType.estOTHER);
                        StringBuffer RelSysFile = new StringBuffer(256);
                        RelSysFile.append( Config.reldirCNFPE);
                        RelSysFile.append( ( "Readme."));
                        RelSysFile.append( ( "tmplt"));
                        
                        MPP.RelSysFileName.setLength(0);
                        MPP.RelSysFileName.append(RelSysFile);
                        MPP.ErrorOwnerName.setLength(0);
                        MPP.ErrorOwnerName.append( ("Processor Expert"));
                        MPP.Implment = SrcFile;
                        MP.convertSrc(MPP);
                        // The counters are set once before the scan, so they carry across include
                        // lines.
                        PomlcekNaZacatkuRadku = 0;
                        EmptyLines = 0;
                        {
                            // SrcFile is scanned from the bottom, so deleting the include line and
                            // inserting readme lines at index Line only shift lines that have
                            // already been scanned.
                            Line = SrcFile.count();
                            OdstavecLastLine = Line;
                            while (Line > 0) {
                                Line--;
                                // matchLineWithInternSntx tests each expanded line against the
                                // pattern #include readme.txt. A matching line is deleted, and
                                // readme.txt is loaded to take its place.
                                Matches = SimpleSyntax.matchLineWithInternSntx(SrcFile.get(Line), " #include readme.txt", _MD, _MO, _ME, false, false);
                                if (Matches) {
                                    SrcFile.delete(Line);
                                    ReadmeTxt = Idea2Text.loadSysFileToStringList(PE_Sts, "readme.txt");
                                    {
                                        // lines of readme.txt are processed from the last one and inserted at Line
                                        Ind = ReadmeTxt.count();
                                        // Inserting each converted line at the same index pushes
                                        // the lines inserted before it down, so walking backward
                                        // keeps the readme order. It also means an underline is
                                        // met before the title line above it.
                                        while (Ind > 0) {
                                            Ind--;
                                            LineStr.setLength(0);
                                            LineStr.append( ReadmeTxt.get(Ind));
                                            {
                                                // An empty readme line becomes <p> and is counted in
                                                // EmptyLines, which the list test below subtracts
                                                // from the section size.
                                                if (LineStr.length() == 0){
                                                    LineStr.setLength(0);
                                                    LineStr.append(("<p>"));
                                                    EmptyLines++;
                                                }else{
                                                    // An underline is not copied. It only sets
                                                    // HeadingTag, and continue skips the insertion, so
                                                    // the next line processed, which is the title above
                                                    // it, is wrapped in that tag. A line of = gives H2
                                                    // and a line of - gives H3.
                                                    if (createReadmePage_isHeadingLine(LineStr.toString(), '=')){
                                                        HeadingTag.setLength(0);
                                                        HeadingTag.append( ("H2"));
                                                        continue;
                                                    }
                                                    if (createReadmePage_isHeadingLine(LineStr.toString(), '-')){
                                                        HeadingTag.setLength(0);
                                                        HeadingTag.append( ("H3"));
                                                        continue;
                                                    }
                                                    // With a pending HeadingTag, this line is a heading
                                                    // title, and the section below it in SrcFile ends at
                                                    // OdstavecLastLine.
                                                    if (HeadingTag.length() != 0) {
                                                        StringBuffer HeadingLine = new StringBuffer(256);
                                                        HeadingLine.append( '<');
                                                        HeadingLine.append( HeadingTag);
                                                        HeadingLine.append( '>');
                                                        HeadingLine.append( LineStr);
                                                        HeadingLine.append( ( "</"));
                                                        HeadingLine.append( HeadingTag);
                                                        HeadingLine.append( '>');
                                                        LineStr.setLength(0);
                                                        LineStr.append(HeadingLine);
                                                        HeadingTag.setLength(0);
                                                        // most lines of the paragraph start with '-': make it a list
                                                        if (PomlcekNaZacatkuRadku > ((OdstavecLastLine - EmptyLines) - Line) / 2) {
                                                            // The <p> lines directly below the heading are
                                                            // removed first, which shrinks the section. Then
                                                            // <UL> and the heading are both inserted at Line,
                                                            // which leaves the heading above <UL>.
                                                            while (SysUtils.SameText(SysUtils.Trim(SrcFile.get(Line)), "<p>")) {
                                                                SrcFile.delete(Line);
                                                                OdstavecLastLine--;
                                                            }
                                                            SrcFile.insert( Line, ( "<UL>"));
                                                            SrcFile.insert( Line, LineStr.toString());
                                                            // The walk covers the section lines after the two
                                                            // inserted ones and stops early at the next heading,
                                                            // a line starting with <H. A trailing <br> or <br/>
                                                            // is cut off, since Copy(s, len - 3, 4) and Copy(s,
                                                            // len - 4, 5) are the last 4 and 5 characters. The
                                                            // closing </UL> goes where the walk stopped.
                                                            for (UL_Line = Line + 2; UL_Line <= OdstavecLastLine; UL_Line++) {
                                                                LineStr.setLength(0);
                                                                LineStr.append( SrcFile.get(UL_Line));
                                                                if (LineStr.toString().startsWith("<H"))
                                                                    break;
                                                                if ( ("<br>").contentEquals(SYSTEM.Copy(new StringBuffer(LineStr.toString()),LineStr.length() - 3, 4))) {
                                                                    StringBuffer Trimmed = SYSTEM.Copy(new StringBuffer(LineStr.toString()),1, LineStr.length() - 4);
                                                                    LineStr.setLength(0);
                                                                    LineStr.append(Trimmed);
                                                                }
                                                                if (("<br/>").contentEquals(SYSTEM.Copy(new StringBuffer(LineStr.toString()),LineStr.length() - 4, 5))) {
                                                                    StringBuffer Trimmed2 = SYSTEM.Copy(new StringBuffer(LineStr.toString()),1, LineStr.length() - 5);
                                                                    LineStr.setLength(0);
                                                                    LineStr.append(Trimmed2);
                                                                }
                                                                for (PP = 1; PP < LineStr.length()
                                                                         && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, LineStr.charAt(PP - 1), 256);
                                                                     PP++){}
                                                                
                                                                // A line whose first non-blank character is a dash
                                                                // followed by more text becomes <li> plus the text
                                                                // after the dash; for example, -  item becomes <li>
                                                                // item. A line that is only a dash, or that ends
                                                                // right after the dash, stays as it is.
                                                                if (PP < LineStr.length() && LineStr.charAt(PP - 1) == '-') {
                                                                    StringBuffer ListItem = new StringBuffer(256);
                                                                    ListItem.append("<li>");
                                                                    ListItem.append(SYSTEM.Copy(new StringBuffer(LineStr.toString()),PP + 1, LineStr.length()));
                                                                    LineStr.setLength(0);
                                                                    LineStr.append(ListItem);
                                                                }
                                                                {
                                                                    // The converted line replaces the original in place,
                                                                    // so the section keeps its length.
                                                                    SrcFile.put(UL_Line,LineStr.toString());
                                                                }
                                                            }
                                                            SrcFile.insert( UL_Line, ( "</UL>"));
                                                            // LineStr is emptied because the heading is already
                                                            // in SrcFile, so the insertion step below skips it.
                                                            LineStr.setLength(0);
                                                        }
                                                        // After a heading the counters start again, and the
                                                        // next section, which lies above this heading, is
                                                        // measured from Line.
                                                        PomlcekNaZacatkuRadku = 0;
                                                        OdstavecLastLine = Line;
                                                        EmptyLines = 0;
                                                    }else{
                                                        // LineLen keeps the length from before any link
                                                        // markup, so the <br/> rule below uses the length of
                                                        // the readme text itself.
                                                        LineLen = LineStr.length();
                                                        PP = 1 + LineStr.indexOf("http://");
                                                        if (PP > 0) {
                                                            for (EE = PP; EE <= LineStr.length() && !SYSTEM.TestBit(URL_TERMINATION_CHARS, LineStr.charAt(EE - 1), 256);
                                                                 EE++) ;//empty
                                                                {
                                                                    SYSTEM.Insert(new StringBuffer("</a>"),LineStr, EE);
                                                                }
                                                            {
                                                                SYSTEM.Insert(new StringBuffer("<a href=\"").append(SYSTEM.Copy(new StringBuffer(LineStr.toString()), PP, EE - PP)).append("\" target=new>"),LineStr,PP);
                                                            }
                                                        }
                                                            
                                                        // A line counts toward the list test when its first
                                                        // dash has only blanks before it. A line whose first
                                                        // dash comes after other text does not count.
                                                        Pomlcka = 1 + LineStr.indexOf("-");
                                                        if (Pomlcka > 0) {
                                                            for (PP = Pomlcka - 1; PP > 0 && SYSTEM.TestBit(Utils_Convert.BLANK_CHARS,
                                                                LineStr.charAt( PP - 1), 256); PP--) ;
                                                            if (PP == 0)
                                                                PomlcekNaZacatkuRadku++;
                                                        }
                                                        // Lines shorter than 50 characters get <br/>, so
                                                        // they end a line in the HTML; longer lines are left
                                                        // to flow together.
                                                        if (LineLen < 50)
                                                            LineStr.append("<br/>");
                                                    }
                                                }
                                                // Each non-empty result is inserted at Line and
                                                // extends the current section by one line.
                                                if (LineStr.length() != 0) {
                                                    SrcFile.insert( Line, LineStr.toString());
                                                    OdstavecLastLine++;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // README.html is written directly under SaveSysDir, not in DOCs.
                        Idea2Text.saveToFileIfDiff(PE_Sts, SrcFile, SaveSysDir + ("README.html"), false, true);
                    }finally {
                        // MPP and ReadmeTxt are checked for null because an exception may come
                        // before either is assigned.
                        if (MPP != null)
                            MPP.Destroy();
                        MP.resetPrgDefines();
                        if (ReadmeTxt != null)
                            ReadmeTxt.Destroy();
                    }
                }finally {
                    VerSpecReadmes.Destroy();
                }
            }finally {
                PrgDefines.Destroy();
            }
        }finally {
            SrcFile.Destroy();
        }
    }
/**
 * Expands Drivers\_PE_MisraCompliance.src when it exists. The processor's defines are cleared and
 * the global defines rebuilt by cfg_makeGlobalDefines before the expansion. The script's output is
 * taken from its extra files: each entry's name is the output file name, and its TExtraFile object
 * holds the content. removeVersionSpecificHelp always calls this method first; createIndexPages
 * calls it only when PEDebug.isFSLdebug() is true.
 */
public static void createMisraComplianceHtml(TPE_Sts PE_Sts) {
    int Ind = 0;
    TExtraFile EF;
    StringBuffer OutputFileName = new StringBuffer(255);

    if (!Idea2Text.sysfile_Exists(PE_Sts, "Drivers\\" + "_PE_MisraCompliance.src"))
        return;
    TMacroProcParam MPP = new TMacroProcParam( PEtypes.TExecutingScriptType.estOTHER);
    try {
        ((TMacroProcessor)PE_Sts.MP).clearAllDefines();
        Config.cfg_makeGlobalDefines(PE_Sts);
        StringBuffer RelSysFile = new StringBuffer(256);
        RelSysFile.append(("Drivers\\"));
        RelSysFile.append(("_PE_MisraCompliance.src"));
        MPP.RelSysFileName.setLength(0);
        MPP.RelSysFileName.append(RelSysFile);
        MPP.ErrorOwnerName.setLength(0);
        MPP.ErrorOwnerName.append("_PE_MisraCompliance.src");
        MPP.Implment = new TStringList();
        MPP.ExtraFiles = new TStringList();
        // keepALL_WITH_CONTENT is chosen so that the loop below can read each extra file's Content
        // from MPP.ExtraFiles after convertSrc.
        MPP.KeepExtraFiles = PEtypes.TKeepExtraFiles.keepALL_WITH_CONTENT;
        MPP.comp = null;
        ((TMacroProcessor)PE_Sts.MP).convertSrc(MPP);
        // the generated output is written to the extra files
        for (Ind = MPP.ExtraFiles.count(); Ind > 0; ) {
            Ind--;
            EF = (TExtraFile)MPP.ExtraFiles.getObject(Ind);
            OutputFileName.setLength(0);
            OutputFileName.append(MPP.ExtraFiles.get(Ind));
            // Each extra file is saved under its entry name as given, and its TExtraFile is
            // destroyed right after saving.
            Idea2Text.saveToFileIfDiff(PE_Sts, EF.Content, OutputFileName.toString(), false, true);
            EF.Destroy();
        }
        // ExtraFiles is emptied once its objects have been destroyed in the loop; the list itself
        // and Implment are destroyed in the finally block.
        MPP.ExtraFiles.clear();
        ((TMacroProcessor)PE_Sts.MP).clearLocalDefines();
    }finally {
        ((TMacroProcessor)PE_Sts.MP).resetPrgDefines();
        ((TMacroProcessor)PE_Sts.MP).clearLocalDefines();
      if (MPP.ExtraFiles != null)
           MPP.ExtraFiles.Destroy();
      if (MPP.Implment != null)
           MPP.Implment.Destroy();
      MPP.Destroy();
    }
}

    /**
     * Builds all index pages in a fixed order: CPU index and component index for the plain help,
     * then component and CPU index for MCUInit, then the PESL index and README, plus the
     * _PE_MisraCompliance output when PEDebug.isFSLdebug() is true. Each builder returns on its
     * own when its template is missing, so only pages with existing templates are written.
     */
    public static void createIndexPages(TPE_Sts PE_Sts, String SaveSysDir) {

      createCpuIndexPage(PE_Sts, SaveSysDir, "");
      createBeanIndexPages(PE_Sts, SaveSysDir, "");
      createBeanIndexPages(PE_Sts,SaveSysDir,"MCUInit");
      createCpuIndexPage(PE_Sts,SaveSysDir,"MCUInit");
      createPeslIndexPage( PE_Sts,SaveSysDir);
      createReadmePage( PE_Sts,SaveSysDir);
      if (PEDebug.isFSLdebug())
         createMisraComplianceHtml(PE_Sts);
    }

    /**
     * 1-based search for SubStr in Text, starting at StartPos; returns the position, or -1 when
     * SubStr is not found. The first character is compared before the longer Copy. Example: in
     * abcabc, searching ca from 1 gives 3; from 4 nothing matches, Result runs to 7, and -1 is
     * returned. SubStr must not be empty.
     */
    static int str_Pos(String Text, String SubStr, int StartPos) {
        int Result = 0;
        
        DelphiSystem.Assert(SubStr.length() != 0,
                        ("str_Pos: SubStr <> ''"));
        for (Result = StartPos; Result <= Text.length(); Result++)
                if (Text.charAt(Result - 1) == SubStr.charAt(0) && (SubStr.contentEquals(SYSTEM.Copy(new StringBuffer(Text),Result, SubStr.length() ))))
                     break;
        if (Result > Text.length())
            Result = -1;
        return Result;
    }
    /**
     * Copies Text into OutStr, leaving out the sections whose VER_SPEC conditions fail, and
     * returns true when anything was left out. The lists describe the CPUs the help is meant for.
     * A null AllCpuVariants switches to description-only mode, and AffectPEversionsOnly limits
     * which PE versions may be decided. Malformed comments raise ExceptionDelphi.
     */
    static boolean removeVersionSpecific_FromHtml(String Text, StringBuffer OutStr, TStringList AllCpuVariants,
                                                  TStringList AllCpuFamilies, TStringList AllCpuSubFamilies, TStringList AllCpuFeatureSpecRegs,
                                                  TStringList AffectPEversionsOnly) {
        boolean Result = false;
        long CpusOrFeaturesDisabled = 0;
        long tmpCpusOrFeaturesDisMask = 0;
        long GenDisabled = 0;
        long CmntKept = 0;
        long tmpCmntKeptMask = 0;
        int InDepth = 0;
        int Ind = 0;
        int VInd = 0;
        int V_Ind = 0;
        int TInd = 0;
        int CInd = 0;
        StringBuffer TmpStr = new StringBuffer(256);
        boolean ThisPartKeep = false;
        boolean ThisPartRemove = false;
        boolean KeepThisComment = false;
        TStringList CurAllCpuVariants = null;
        TStringList Cmplrs = null;
        TStringList TmpFtrSpecRegs = null;
        int TmpStart = 0;
        int APos = 0;
        int ANextText = 0;
        int CmntStart = 0;
        TStringList TmpList = null;
        /*
          Every nesting level of VER_SPEC comments owns one bit (bit 0 is the innermost level) of
          GenDisabled (the part is removed), CpusOrFeaturesDisabled (the condition is negated by '!')
          and CmntKept (the comment itself is kept in the output).
          Without AllCpuVariants (description only) CPU conditions are not evaluated and the comments are kept.
        */
        DelphiSystem.Assert(Text.length() != 0,
                       ("removeVersionSpecificBeanHelpFromHtml_Strng, Text <> ``"));
        // Text must end with '\0': the scans below stop at it instead of checking the length. All
        // positions are 1-based, so the character at position p is charAt(p - 1).
        DelphiSystem.Assert(Text.charAt(Text.length()-1) == '\0',
                       ("removeVersionSpecificBeanHelpFromHtml_Strng, (Text[length(Text)] = #0)"));
        // OutStr is emptied first, so a buffer reused between calls holds only this result.
        OutStr.setLength(0);
        // TmpList is reused by every condition to hold the comma list just parsed.
        TmpList = new TStringList();
        try {
            Result = false;
            CpusOrFeaturesDisabled = 0;
            GenDisabled = 0;
            CmntKept = 0;
            InDepth = 0;
            APos = 1;
            // Each pass handles the text up to the next comment and then that one comment.
            while (Text.charAt(APos-1) != '\0') {
                // text outside of VER_SPEC comment
                ANextText = str_Pos(Text, VER_SPEC_HTML_CMNT_PREFIX, APos);
                // With no further comment, ANextText becomes the length of Text, which is the
                // position of the '\0'. The copy below then takes the rest of the text, and the
                // loop ends.
                if (ANextText <= 0)
                    ANextText = Text.length();
                // Text between comments is copied only when every open level is enabled; any set
                // bit in GenDisabled drops it and marks a change.
                if (GenDisabled == 0) {
                    StringBuffer OutPart = new StringBuffer();
                    OutPart.append(OutStr);
                    OutPart.append(SYSTEM.Copy(new StringBuffer(Text), APos, ANextText - APos));
                    OutStr.setLength(0);
                    OutStr.append(OutPart);
                } else
                    Result = true;
                if (Text.charAt(ANextText-1) == '\0')
                    break;
                // we are in a comment beginning
                CmntStart = ANextText;
                KeepThisComment = false;
                // ANextText now points just past the prefix, at _END, at !, or at the first
                // condition.
                ANextText = ANextText + (VER_SPEC_HTML_CMNT_PREFIX.length());
                // _END closes one level. All three masks shift right by halving, which is exact
                // because they never go negative. The bit taken from CmntKept decides whether this
                // _END comment is copied, so an _END is kept exactly when its opening comment was.
                // Example: a removed level inside an enabled one has GenDisabled 1; its _END makes
                // it 0, and copying resumes.
                if ("_END".contentEquals(SYSTEM.Copy(new StringBuffer(Text), ANextText, 4))) {
                    ANextText = ANextText + 4;
                    if (InDepth == 0) {
                        String ExceptionErrorMessage = VER_SPEC_HTML_CMNT_PREFIX+("_END>")+(" without ")+ VER_SPEC_HTML_CMNT_PREFIX   ;
                        throw ExceptionDelphi.Create(ExceptionErrorMessage);
                    }
                    GenDisabled /= 2;
                    CpusOrFeaturesDisabled /= 2;
                    InDepth--;
                    tmpCmntKeptMask = CmntKept & 1;
                    KeepThisComment = (tmpCmntKeptMask != 0);
                    CmntKept /= 2;
                } else {
                   /*starting new comment */
                    InDepth++;
                    // Each opening doubles the masks to shift them left. Stopping beyond depth 62
                    // keeps the shifted bits inside the positive range of a long.
                    if (InDepth > 62)
                        throw ExceptionDelphi.Create(VER_SPEC_HTML_CMNT_PREFIX+(" nested too much"));
                    GenDisabled *= 2;
                    CpusOrFeaturesDisabled *= 2;
                    CmntKept *= 2;
                    // A ! right after the prefix sets bit 0 of CpusOrFeaturesDisabled, which
                    // negates the conditions of this level only.
                    if (Text.charAt(ANextText - 1) == '!') {
                         //negation found, inverse conditions
                        CpusOrFeaturesDisabled++;
                        ANextText++;
                    }
                    // Conditions are read and evaluated only when all outer levels are enabled.
                    // Otherwise the new bit stays 0 but GenDisabled remains non-zero from the
                    // outer level, the loop further down skips the rest of the comment, and the
                    // comment is removed as well. Example: outer level removed (1), inner opens
                    // (2), inner _END (1), outer _END (0).
                    if (GenDisabled == 0) {
                        for (;SYSTEM.TestBit( Utils_Convert.BLANK_CHARS , Text.charAt(ANextText - 1) , 256);ANextText++){}
                        // evaluate the conditions into ThisPartKeep / ThisPartRemove
                        ThisPartKeep = false;
                        ThisPartRemove = false;
                        // CurAllCpuVariants is a new list filled from AllCpuVariants, because a
                        // negated family test deletes entries from it. This leaves the caller's
                        // lists untouched; in removeVersionSpecificBeanHelpFromHtml_ForTgtCpu the
                        // family object is the same list object as AllCpuVariants.
                        CurAllCpuVariants = new TStringList();
                        try {
                          if (AllCpuVariants != null)
                              CurAllCpuVariants.assign( AllCpuVariants);
                          // Conditions are tried in a fixed order: ~ families, ^ variants, |
                          // subfamilies, # languages, * PE versions, $WEB_PE$, ( features. Each
                          // one is tested only while no earlier one has set ThisPartKeep or
                          // ThisPartRemove. If none of them decides, the part is removed.
                          if (Text.charAt(ANextText-1) == '~' /*CPU family*/ ) {
                              ANextText++;
                              TmpStr.setLength(0);
                              // The family list runs up to the family end set and is read as comma
                              // text, so ~A,B names two families.
                              for (;!SYSTEM.TestBit( HTML_CUSTIOMIZATION_CPUFAMILY_END_CHARS , Text.charAt(ANextText-1) , 256);ANextText++){
                                TmpStr.append(Text.charAt(ANextText-1));
                              }
                              // The terminator is skipped unless it is the '\0' at the end of the
                              // text.
                              if (Text.charAt(ANextText-1) != 0)
                                  ANextText++;
                              if (TmpStr.length() != 0)
                                  if (AllCpuVariants != null) {
                                      TmpList.setCommaText(TmpStr.toString());
                                      tmpCpusOrFeaturesDisMask = CpusOrFeaturesDisabled & 1;
                                      // Not negated: the part is kept when any listed family is
                                      // among AllCpuFamilies.
                                      if (tmpCpusOrFeaturesDisMask == 0) { // not negated
                                          for (Ind = TmpList.count(); Ind > 0; ) {
                                              Ind--;
                                              if (AllCpuFamilies.indexOf( TmpList.get(Ind)) >= 0) {
                                                  ThisPartKeep = true;
                                                  break;
                                              }
                                          }
                                      } else { // negated: variants of the excluded families are removed from CurAllCpuVariants
                                          // Negated: families are visited from the last, and the
                                          // first one that is not listed keeps the part. Each
                                          // listed family met before that has its variants, the
                                          // object list of its AllCpuFamilies entry, removed from
                                          // CurAllCpuVariants, which narrows a later negated ^
                                          // test. When every family is listed, nothing is kept
                                          // here, and the next condition decides.
                                          Ind = AllCpuFamilies.count();
                                          while (Ind > 0) {
                                              Ind--;
                                              if (TmpList.indexOf( AllCpuFamilies.get(Ind)) < 0) {
                                                  ThisPartKeep = true;
                                                  break;
                                              }
                                              for (VInd = ((TStringList) AllCpuFamilies.getObject(Ind)).count(); VInd > 0; ) {
                                                  VInd--;
                                                  V_Ind = CurAllCpuVariants.indexOf( ((TStringList) AllCpuFamilies.getObject(Ind)).get(VInd));
                                                  if (V_Ind >= 0)
                                                      CurAllCpuVariants.delete(V_Ind);
                                              }
                                          }
                                      }
                                  } else if (GenDisabled == 0) {
                                      // Without AllCpuVariants, CPU conditions cannot be judged.
                                      // The comment is marked as kept, both in KeepThisComment and
                                      // in bit 0 of CmntKept, so it stays in the output together
                                      // with its _END, and its part stays enabled.
                                      KeepThisComment = true;
                                      CmntKept = CmntKept | 1;
                                  }
                          }
                          if (!ThisPartKeep && !ThisPartRemove) {
                              // Blanks are skipped before each marker, so conditions may be
                              // separated by spaces, as in ~Fam ^Var.
                              for (;SYSTEM.TestBit( Utils_Convert.BLANK_CHARS , Text.charAt(ANextText-1) , 256);ANextText++){}
                              if (Text.charAt(ANextText-1) == '^' /*CPU variant*/ ) {
                                  ANextText++;
                                  TmpStr.setLength(0);
                                  for (;!SYSTEM.TestBit( HTML_CUSTIOMIZATION_CPUVARIANT_END_CHARS , Text.charAt(ANextText-1) , 256);ANextText++){
                                    TmpStr.append(Text.charAt(ANextText-1));
                                  }
                                  if (Text.charAt(ANextText-1) != 0)
                                    ANextText++;
                                  if (TmpStr.length() != 0)
                                      if (AllCpuVariants != null) {
                                          // Not negated, the part is kept when any listed variant
                                          // is in AllCpuVariants. Negated, it is kept when
                                          // CurAllCpuVariants still holds a variant that is not
                                          // listed.
                                          TmpList.setCommaText(TmpStr.toString());
                                          tmpCpusOrFeaturesDisMask = CpusOrFeaturesDisabled & 1;
                                          if (tmpCpusOrFeaturesDisMask == 0) { // not negated
                                              for (Ind = TmpList.count(); Ind > 0; ) {
                                                  Ind--;
                                                  if (AllCpuVariants.indexOf( TmpList.get(Ind)) >= 0) {
                                                      ThisPartKeep = true;
                                                      break;
                                                  }
                                              }
                                          } else { // negated
                                              for (Ind = CurAllCpuVariants.count(); Ind > 0; ) {
                                                  Ind--;
                                                  if (TmpList.indexOf( CurAllCpuVariants.get(Ind)) < 0) {
                                                      ThisPartKeep = true;
                                                      break;
                                                  }
                                              }
                                          }
                                      } else if (GenDisabled == 0) {
                                          KeepThisComment = true;
                                          CmntKept = CmntKept | 1;
                                      }
                              }
                          }
                          if (!ThisPartKeep && !ThisPartRemove) {
                              for (;SYSTEM.TestBit( Utils_Convert.BLANK_CHARS , Text.charAt(ANextText-1) , 256);ANextText++){}
                              if (Text.charAt(ANextText-1) == '|' /*CPU subfamily*/ ) {
                                  ANextText++;
                                  TmpStr.setLength(0);
                                  for (;!SYSTEM.TestBit( HTML_CUSTIOMIZATION_SUBCPUFAMILY_END_CHARS , Text.charAt(ANextText-1) , 256);ANextText++){
                                    TmpStr.append(Text.charAt(ANextText-1));
                                  }
                                  if (Text.charAt(ANextText-1) != 0)
                                    ANextText++;
                                  if (TmpStr.length() != 0)
                                      if (AllCpuSubFamilies != null) {
                                          // Subfamilies are checked against AllCpuSubFamilies in
                                          // the same way. When that list is null, the comment is
                                          // kept just as for the CPU tests.
                                          TmpList.setCommaText(TmpStr.toString());
                                          tmpCpusOrFeaturesDisMask = CpusOrFeaturesDisabled & 1;
                                          if (tmpCpusOrFeaturesDisMask == 0) { // not negated
                                              for (Ind = TmpList.count(); Ind > 0; ) {
                                                  Ind--;
                                                  if (AllCpuSubFamilies.indexOf( TmpList.get(Ind)) >= 0) {
                                                      ThisPartKeep = true;
                                                      break;
                                                  }
                                              }
                                          } else { // negated
                                              for (Ind = AllCpuSubFamilies.count(); Ind > 0; ) {
                                                  Ind--;
                                                  if (TmpList.indexOf( AllCpuSubFamilies.get(Ind)) < 0) {
                                                      ThisPartKeep = true;
                                                      break;
                                                  }
                                              }
                                          }
                                      } else if (GenDisabled == 0) {
                                          KeepThisComment = true;
                                          CmntKept = CmntKept | 1;
                                      }
                              }
                          }
                          if (!ThisPartKeep && !ThisPartRemove) {
                              for (;SYSTEM.TestBit( Utils_Convert.BLANK_CHARS , Text.charAt(ANextText-1) , 256);ANextText++){}
                              if (Text.charAt(ANextText-1) == '#' /*language inc. compiler Name*/ ) {
                                  tmpCpusOrFeaturesDisMask = CpusOrFeaturesDisabled & 1;
                                  // Language conditions cannot be negated; the Assert checks that
                                  // no ! came before them.
                                  DelphiSystem.Assert(tmpCpusOrFeaturesDisMask == 0,
                                                   "removeVersionSpecific_FromHtml: CpusOrFeaturesDisabled and 1 = 0");
                                  ANextText++;
                                  TmpStr.setLength(0);
                                  for (;!SYSTEM.TestBit( HTML_CUSTIOMIZATION_LANGUAGE_END_CHARS , Text.charAt(ANextText-1) , 256);ANextText++){
                                    TmpStr.append(Text.charAt(ANextText-1));
                                  }
                                  if (Text.charAt(ANextText-1) != 0)
                                    ANextText++;
                                  if (TmpStr.length() != 0)
                                      if (AllCpuVariants != null)
                                          for (TmpList.setCommaText(TmpStr.toString()), Ind = TmpList.count(); Ind > 0; ) {
                                              Ind--;
                                              // A language keeps the part when getCorrectCompilers
                                              // finds at least one compiler for it; the list
                                              // returned for each language is destroyed right
                                              // away. If no language matches, the part is still
                                              // undecided here.
                                              Cmplrs = PE_Compiler.getCorrectCompilers(TmpList.get(Ind), "", 9);
                                              try {
                                                if (Cmplrs.count() > 0) {
                                                  ThisPartKeep = true;
                                                  break;
                                                }
                                              } finally
                                              {
                                               Cmplrs.Destroy();
                                              }
                                          }
                                      else if (GenDisabled == 0){
                                          KeepThisComment = true;
                                          CmntKept = CmntKept | 1;
                                      }

                              }
                          }
                          if (!ThisPartKeep && !ThisPartRemove) {
                              for (;SYSTEM.TestBit( Utils_Convert.BLANK_CHARS , Text.charAt(ANextText-1) , 256);ANextText++){}
                              // The PE version list is checked in both modes, visited from the
                              // last. When AffectPEversionsOnly is given, a version outside it
                              // marks the comment as kept; a version in Config.SupportedPEversions
                              // keeps the part. Reaching index 0 without a keep sets
                              // ThisPartRemove, but a kept comment still enables its part, since
                              // KeepThisComment is checked first. Example: for A,B with only A
                              // supported, B does not match and A keeps.
                              if (Text.charAt(ANextText-1) == '*' /*PE version*/ ) {
                                  tmpCpusOrFeaturesDisMask = CpusOrFeaturesDisabled & 1;
                                  DelphiSystem.Assert(tmpCpusOrFeaturesDisMask == 0,
                                                   "removeVersionSpecific_FromHtml: CpusOrFeaturesDisabled and 1 = 0");
                                  ANextText++;
                                  TmpStr.setLength(0);
                                  for (;!SYSTEM.TestBit( HTML_CUSTIOMIZATION_PEVERSION_END_CHARS , Text.charAt(ANextText-1) , 256);ANextText++){
                                    TmpStr.append(Text.charAt(ANextText-1));
                                  }
                                  if (Text.charAt(ANextText-1) != 0)
                                    ANextText++;
                                  for (TmpList.setCommaText(TmpStr.toString()), TInd = TmpList.count(); TInd > 0; ) {
                                      TInd--;
                                      if (AffectPEversionsOnly != null && (AffectPEversionsOnly.indexOf( TmpList.get(TInd)) < 0)) {
                                          KeepThisComment = true;
                                          CmntKept = CmntKept | 1;
                                      } else if (Config.SupportedPEversions.indexOf( TmpList.get(TInd)) >= 0) {
                                          ThisPartKeep = true;
                                          break;
                                      }
                                      if (TInd == 0)
                                          ThisPartRemove = true;
                                  }
                              }
                              if (!ThisPartKeep && !ThisPartRemove) {
                                  for (;SYSTEM.TestBit( Utils_Convert.BLANK_CHARS , Text.charAt(ANextText-1) , 256);ANextText++){}
                                  // $WEB_PE$ is checked like a * list whose versions are the
                                  // string ids of peverGIDE and peverCIDE in
                                  // PEtypes.PE_VERSIONS_2_STRID, built as quoted comma text.
                                  if (("$WEB_PE$").contentEquals(SYSTEM.Copy(new StringBuffer(Text), ANextText, 8))) {
                                      tmpCpusOrFeaturesDisMask = CpusOrFeaturesDisabled & 1;
                                      DelphiSystem.Assert(tmpCpusOrFeaturesDisMask == 0,
                                                       "removeVersionSpecific_FromHtml: CpusOrFeaturesDisabled and 1 = 0");
                                      ANextText += 8;
                                      for (TmpList.setCommaText("\"" + 
                                                                PEtypes.PE_VERSIONS_2_STRID[(PEtypes.TPEversion.peverGIDE).ordinal()]+
                                                                "\",\"" + PEtypes.PE_VERSIONS_2_STRID[(PEtypes.TPEversion.peverCIDE).ordinal()]+"\""), TInd = TmpList.count(); TInd > 0; ) {
                                                  TInd--;
                                                  if (AffectPEversionsOnly != null && (AffectPEversionsOnly.indexOf( TmpList.get(TInd)) < 0)) {
                                                      KeepThisComment = true;
                                                      CmntKept = CmntKept | 1;
                                                  } else if (Config.SupportedPEversions.indexOf( TmpList.get(TInd)) >= 0) {
                                                      ThisPartKeep = true;
                                                      break;
                                                  }
                                                  if (TInd == 0)
                                                      ThisPartRemove = true;
                                      }
                                 }
                                  if (!ThisPartKeep && !ThisPartRemove) {
                                      for (;SYSTEM.TestBit( Utils_Convert.BLANK_CHARS , Text.charAt(ANextText-1) , 256);ANextText++){}
                                      // The feature list in parentheses is read up to the feature
                                      // end set; its terminator is not skipped here, and the scan
                                      // for --> passes over it. The part is removed unless a
                                      // listed feature is found, in AllCpuFeatureSpecRegs when
                                      // given, or otherwise in the FeatureSpecRegs of any
                                      // component in Config.CpuBeanList. A negated feature
                                      // condition keeps the part without looking at either list.
                                      if (Text.charAt(ANextText-1) == '(' /*FEATURE*/ ) {
                                          ANextText++;
                                          TmpStart = ANextText;
                                          for (;!SYSTEM.TestBit( HTML_CUSTIOMIZATION_FEATURE_END_CHARS , Text.charAt(ANextText-1) , 256);ANextText++){
                                          }
                                          TmpList.setCommaText(SYSTEM.Copy(new StringBuffer(Text), TmpStart, ANextText - TmpStart).toString());
                                          ThisPartRemove = true;
                                          tmpCpusOrFeaturesDisMask = CpusOrFeaturesDisabled & 1;
                                          if (tmpCpusOrFeaturesDisMask != 0) { // negated
                                              ThisPartKeep = true;
                                              ThisPartRemove = false;
                                          } else
                                              if (AllCpuFeatureSpecRegs != null) {
                                                  for (TInd = TmpList.count(); TInd > 0; ) {
                                                       TInd--;
                                                       if (AllCpuFeatureSpecRegs.indexOf( TmpList.get(TInd)) >= 0) {
                                                           ThisPartKeep = true;
                                                           ThisPartRemove = false;
                                                           break;
                                                       }
                                                   }
                                              } else {
                                                  for (TInd = TmpList.count(); TInd > 0; ) {
                                                      TInd--;
                                                      for (CInd = Config.CpuBeanList.count(); CInd > 0; ) {
                                                          CInd--;
                                                          TmpFtrSpecRegs = ((TSavedCpuDescr) Config.CpuBeanList.getObject(CInd)).FeatureSpecRegs;
                                                          if (TmpFtrSpecRegs != null && TmpFtrSpecRegs.indexOf( TmpList.get(TInd))
                                                                  >= 0) {
                                                              ThisPartKeep = true;
                                                              ThisPartRemove = false;
                                                              break;
                                                          }
                                                      }
                                                      if (ThisPartKeep)
                                                          break;
                                                  }
                                              }
                                      }
                                  }
                              }
                          }
                        } finally
                        {
                          CurAllCpuVariants.Destroy();
                        }
                        // This is the decision for the level. A kept comment always enables its
                        // part. Otherwise a remove disables it, a keep enables it, and a comment
                        // with no deciding condition disables it.
                        if (KeepThisComment)
                            GenDisabled = GenDisabled & (~1);
                        else if (ThisPartRemove)
                            GenDisabled = GenDisabled |1;
                        else if (ThisPartKeep)
                            GenDisabled = GenDisabled & (~1);
                        else
                            GenDisabled = GenDisabled | 1;
                    }
                }
                // The rest of the comment is skipped up to -->, a line end, or the
                // DONT_CHANGE_THIS_LINE marker. The comment must close with --> on the same line,
                // otherwise invalid end of comment is raised.
                for (;!SYSTEM.TestBit( Utils_Convert.EOLN_EOF_CHARS , Text.charAt(ANextText-1)  , 256 ) && !"-->".contentEquals(SYSTEM.Copy(new StringBuffer(Text), ANextText, 3)) &&
                            !DONT_CHANGE_THIS_LINE.contentEquals(SYSTEM.Copy(new StringBuffer(Text), ANextText, DONT_CHANGE_THIS_LINE.length()));ANextText++){}
                if (DONT_CHANGE_THIS_LINE.contentEquals(SYSTEM.Copy(new StringBuffer(Text), ANextText, DONT_CHANGE_THIS_LINE.length()))) {
                    ANextText = ANextText + DONT_CHANGE_THIS_LINE.length();
                    for (;SYSTEM.TestBit( Utils_Convert.BLANK_CHARS , Text.charAt(ANextText-1) , 256);ANextText++){}
                }
                if (!"-->".contentEquals(SYSTEM.Copy(new StringBuffer(Text), ANextText, 3))) {
                    throw ExceptionDelphi.Create("invalid end of comment");
                }
                ANextText = ANextText + 3;
                // A kept comment is copied together with its --> and followed by CR LF; a removed
                // one marks a change.
                if (KeepThisComment) {
                    StringBuffer KeptOut = new StringBuffer();
                    KeptOut.append(OutStr);
                    KeptOut.append(SYSTEM.Copy(new StringBuffer(Text), CmntStart, ANextText - CmntStart));
                    KeptOut.append("\r\n");
                    OutStr.setLength(0);
                    OutStr.append(KeptOut);
                } else
                    Result = true;
                // Line-end characters right after the comment are consumed. A removed comment on
                // its own line therefore leaves no empty line, and a kept one gets the CR LF added
                // above instead.
                for (;SYSTEM.TestBit( Utils_Convert.EOLN_CHARS , Text.charAt(ANextText-1) , 256);ANextText++){}
                APos = ANextText;
            }
        } finally
        {
            TmpList.Destroy();
        }
        return Result;
    }
    /**
     * Filters a help string for the target CPU in PE_Sts. The lists passed to the filter hold only
     * that CPU's internal type name, its family (whose object is the same one-item variant list),
     * its subfamily and, when it has a CpuBeanList entry, its feature registers. Strings shorter
     * than 16 characters are returned unchanged. Whether anything was removed is not reported.
     */
    public static String removeVersionSpecificBeanHelpFromHtml_ForTgtCpu(TPE_Sts PE_Sts, String HintStr) {
        StringBuffer Result = new StringBuffer();
        TStringList CpuVar = null;
        TStringList CpuFam = null;
        TStringList CpuSubFam = null;
        TStringList CpuFeatureSpecRegs = null;
        int CInd = 0;
        
        // PE_Sts and its TgtCpu must both be set; the asserts check them before any list is built.
        DelphiSystem.Assert(PE_Sts != null,
                       "removeVersionSpecificBeanHelpFromHtml_ForTgtCpu: (PE_Sts <> nil)");
        DelphiSystem.Assert(PE_Sts.TgtCpu != null,
                       "removeVersionSpecificBeanHelpFromHtml_ForTgtCpu: (PE_Sts^.TgtCpu <> nil)");
        if (HintStr.length() < 16)
            Result.append(HintStr);
        else {
            CpuVar = new TStringList();
            try {
                CpuFam = new TStringList();
                try {
                    CpuSubFam = new TStringList();
                    try {
                        CpuVar.add( ((TCpu) PE_Sts.TgtCpu).getCompTypeInternalName());
                        CpuFam.addObject( ((TCpu) PE_Sts.TgtCpu).Family.toString(), CpuVar);
                        CpuSubFam.add( ((TCpu) PE_Sts.TgtCpu).getSubFamilyInternalName());
                        CpuFeatureSpecRegs = null;
                        // When the CPU type has no CpuBeanList entry, CpuFeatureSpecRegs stays
                        // null, and feature conditions are then checked against every CPU
                        // component.
                        CInd = Config.CpuBeanList.indexOf( ((TCpu) PE_Sts.TgtCpu).getCompType());
                        if (CInd >= 0)
                            CpuFeatureSpecRegs = ((TSavedCpuDescr) Config.CpuBeanList.getObject(CInd)).FeatureSpecRegs;
                        // HintStr plus '\0' supplies the end marker the filter requires; Result
                        // receives the filtered text.
                        removeVersionSpecific_FromHtml(HintStr + '\0', Result, CpuVar, CpuFam, CpuSubFam, CpuFeatureSpecRegs, null);
                    } finally
                    {
                        CpuSubFam.Destroy();
                    }
                } finally
                {
                    CpuFam.Destroy();
                }
            } finally
            {
                CpuVar.Destroy();
            }
        }
        return Result.toString();
    }

    /**
     * Filters a description string without CPU data. Family, variant, subfamily and language
     * conditions keep their comments and contents. PE version conditions are decided against
     * Config.SupportedPEversions, except for versions outside AffectPEversionsOnly, whose comments
     * are kept. Features are looked up in all CPU components. Strings shorter than 16 characters
     * are returned unchanged.
     */
    public static String removeVersionSpecificBeanHelpFromHtmlStr(String HintStr, TStringList AffectPEversionsOnly) {
        StringBuffer Result = new StringBuffer();

        if (HintStr.length() < 16)
            Result.append(HintStr);
        else
            removeVersionSpecific_FromHtml(HintStr + '\0', Result, null, null, null, null, AffectPEversionsOnly);
        return Result.toString();
    }
    /**
     * Rewrites every *.htm* file in Dir, which must end with a backslash because file names are
     * appended to it. Each file is loaded, filtered with the given lists and saved only when
     * something was removed, and its earlier modification time is then set back. A file with a
     * malformed comment is logged to the console and left unchanged, and the search goes on with
     * the next file.
     */
    static void removeVersionSpecificBeanHelpFromDir(TPE_Sts PE_Sts, StringBuffer Dir,
                                                     TStringList AllCpuVariants, TStringList AllCpuFamilies,
                                                     TStringList AllCpuSubFamilies,
                                                     TStringList AllCpuFeatureSpecRegs) {
        TSearchRec SR = null;
        TStringList StrList = null;
        TStringList TmpList = null;
        long File_Age = 0;
        StringBuffer TextBuf = new StringBuffer(256);
        StringBuffer NewText = new StringBuffer(256);
        StringBuffer SR_Name = new StringBuffer(256);
        int TmpInt = 0;
        int Err = 0;
        boolean AnyChange = false;
        
        SYSTEM_PPOINTER firstRef = new SYSTEM_PPOINTER( SR);
        Err = SysUtils.FindFirst(Dir + ("*.htm*"), 63, firstRef);
        SR = (TSearchRec ) firstRef.getValUnchecked();
        if (Err == 0) {
            StrList = new TStringList();
            try {
                TmpList = new TStringList();
                try {
                    do {
                        TmpInt = SR.Attr & 0x13;
                        if (TmpInt == 0)
                        {
                            SR_Name.setLength(0);
                            SR_Name.append( SR.SRName);
                            {
                                // the modification time of a rewritten file is preserved
                                File fileRd = new File(UtilsFile.convertToOSPathFormat(Dir.toString() + SR_Name));
                                // The modification time is read before loading, so setLastModified
                                // can restore it after a rewrite.
                                File_Age = fileRd.lastModified();
                            }
                            StrList.loadFromFile(Dir + SR_Name.toString());
                            TextBuf.setLength(0);
                            TextBuf.append( StrList.getTextStr());
                            try {
                                // NewText is reused for every file; the filter empties it at the
                                // start of each call.
                                AnyChange = removeVersionSpecific_FromHtml(TextBuf + "\0", NewText, AllCpuVariants, AllCpuFamilies,
                                                                         AllCpuSubFamilies, AllCpuFeatureSpecRegs, null);
                                if (AnyChange) {
                                    StrList.setText(NewText.toString());
                                    Idea2Text.saveToFileEnh(PE_Sts, StrList, Dir + SR_Name.toString(), false, true);
                                    {
                                        File fileWr = new File(UtilsFile.convertToOSPathFormat(Dir.toString() + SR_Name));
                                        fileWr.setLastModified(File_Age);
                                    }
                                }
                            } catch (ExceptionDelphi Ex) {
                                if (PEDebug.isFSLdebug()) Ex.printStackTrace();
                                Utils_Console.logConsole_Internal(("removeVersionSpecificBeanHelpFromDir failed for file ") + Dir + SR_Name);
                            }
                        }
                        SYSTEM_PPOINTER nextRef = new SYSTEM_PPOINTER( SR);
                        Err = SysUtils.FindNext(nextRef);
                        SR = (TSearchRec ) nextRef.getValUnchecked();
                    } while (Err == 0);
                } finally
                {
                    TmpList.Destroy();
                }
            } finally
            {
                StrList.Destroy();
            }
        }
        SYSTEM_PPOINTER closeRef = new SYSTEM_PPOINTER( SR);
        // FindClose runs even when FindFirst found nothing.
        SysUtils.FindClose(closeRef);
        SR = (TSearchRec ) closeRef.val;
    }
    /**
     * Adapts all installed HTML help to the CPUs that can be created in this installation. It
     * first runs the _PE_MisraCompliance script, then collects every creatable CPU with its
     * family, subfamily, variants and feature registers. With these full lists it filters
     * component, template, configuration, compiler and DOCs folders; CPU folders come last and
     * each is filtered for its own CPU only. If the error count grew, the messages are saved to a
     * report. The result is true whenever no exception escapes.
     */
    public static boolean removeVersionSpecificHelp(TPE_Sts PE_Sts) {
        boolean Result = false;
        TStringList AllCpuFamilies = null;
        TStringList AllCpuSubFamilies = null;
        TStringList AllCpuVariants;
        TSearchRec SR = null;
        TCpu Cpu = null;
        TStringList ErrMsgs = null;
        TStringList Variants = null;
        int BInd = 0;
        int DInd = 0;
        int FInd = 0;
        int CInd = 0;
        TStringList Cpus = null;
        TStringList CurCpuFamilyObj = null;
        int TmpInt2 = 0;
        int Err = 0;
        TSavedCpuDescr CpuDescr = null;
        StringBuffer CurCpuVariant = new StringBuffer(255);
        StringBuffer SR_Name = new StringBuffer(255);
        
        // Result is set to true and never changed afterwards.
        Result = true;
        
        // This call clears and rebuilds the processor's defines as part of its own work, before
        // any list is built here.
        createMisraComplianceHtml(PE_Sts);
        
        AllCpuFamilies = new TStringList();
        AllCpuSubFamilies = new TStringList();
        AllCpuVariants = new TStringList();
        TStringList AllCpuFeatureSpecRegs = new TStringList();
        ((TErrorAdapter)PE_Sts.ErrAdapter).setErrorsEnabled( false);
        // WasErrors is the error count before the run, so only an increase leads to the report at
        // the end.
        int WasErrors = ((TErrorAdapter)PE_Sts.ErrAdapter).getNumErrors();
        try {
            Cpus = CompClsReg.getDataDrivenCpuComponents();
            try {
                // The non-data-driven CPUs that are present, from cpuFRST to
                // cpuLAST_NOT_DATA_DRIVEN, are added to the data-driven names before any CPU is
                // created.
                for (CompClsReg.TCompEnum CE : EnumSet.range(CompClsReg.cpuFRST, CompClsReg.cpuLAST_NOT_DATA_DRIVEN))
                      if (CompClsReg.CompPresent[CE.ordinal()] != CompClsReg.TCompPresent.cpNO)
                          Cpus.add(CompClsReg.getCompName(CE));
                for (CInd = Cpus.count() - 1; CInd >= 0; CInd--) {
                    // Each CPU is created in forced model mode, and a null result is skipped.
                    Cpu = (TCpu)CompClsReg.createCPU(Cpus.get(CInd), true,
                                      CompClsReg.TCreateCpuMode.ccmFORCE_CPU_MODEL,
                                      PE_Sts);
                    if (Cpu != null)
                        try {
                            if (AllCpuVariants.indexOf( Cpu.getCompTypeInternalName()) < 0)
                                AllCpuVariants.add( Cpu.getCompTypeInternalName());
                            // The for loop works as an if. When the family is missing, it is added
                            // with a new variant list, and the loop ends because addObject returns
                            // its index.
                            for (FInd = AllCpuFamilies.indexOf( Cpu.Family.toString()); FInd < 0; ) {
                                FInd = AllCpuFamilies.addObject( Cpu.Family.toString(), new TStringList());
                            }
                            CurCpuFamilyObj = ((TStringList) AllCpuFamilies.getObject(FInd));
                            if (CurCpuFamilyObj.indexOf( Cpu.getCompTypeInternalName()) < 0)
                                CurCpuFamilyObj.add( Cpu.getCompTypeInternalName());
                            // Empty subfamily names are not recorded.
                            if (((Cpu.getSubFamilyInternalName().length() != 0)  && (AllCpuSubFamilies.indexOf( Cpu.getSubFamilyInternalName()) < 0)))
                                AllCpuSubFamilies.add( Cpu.getSubFamilyInternalName());
                            Variants = Cpu.getCpuVariants();
                            if (Variants != null)
                                {
                                    DInd = Variants.count();
                                    while (DInd > 0) {
                                        DInd--;
                                        CurCpuVariant.setLength(0);
                                        {
                                            CurCpuVariant.append( Variants.get(DInd));
                                            try {
                                                // A variant is recorded only when setVariant accepts
                                                // it. Any exception there is swallowed, printed only
                                                // when PEDebug.isFSLdebug() is true, and the next
                                                // variant is tried.
                                                if (Cpu.setVariant( new StringBuffer().append(CurCpuVariant))) {
                                                    if (CurCpuFamilyObj.indexOf( CurCpuVariant.toString()) < 0)
                                                        CurCpuFamilyObj.add( CurCpuVariant.toString());
                                                    if (AllCpuVariants.indexOf( CurCpuVariant.toString()) < 0)
                                                        AllCpuVariants.add( CurCpuVariant.toString());
                                                }
                                            } catch (Exception ex) {
                                                if (PEDebug.isFSLdebug()) ex.printStackTrace();
                                            }
                                        }
                                    }
                                }
                        } finally
                        {
                            Cpu.Destroy();
                        }
                }
            } finally
            {
                SysUtils.DestroyNotNil( Cpus);
                Cpus = null;
            }
            {
                // The feature registers of all CPU components are merged. The list is then set to
                // ignore duplicates and sorted, and the three CPU lists are sorted as well, with
                // the family entries keeping their variant lists as objects.
                for (CInd = Config.CpuBeanList.count() - 1; CInd >= 0; CInd--) {
                    CpuDescr = ((TSavedCpuDescr) Config.CpuBeanList.getObject(CInd));
                    if (CpuDescr.FeatureSpecRegs != null)
                        AllCpuFeatureSpecRegs.addStrings( CpuDescr.FeatureSpecRegs);
                }
            }
            AllCpuFeatureSpecRegs.duplicates = Classes.TDuplicates.dupIgnore;
            AllCpuFeatureSpecRegs.setSorted(true);
            {
                AllCpuFamilies.setSorted(true);
                AllCpuSubFamilies.setSorted(true);
                AllCpuVariants.setSorted(true);
            }
            // 16 = directories
            SYSTEM_PPOINTER firstBeanRef = new SYSTEM_PPOINTER( SR);
            Err = SysUtils.FindFirst(Config.SystemDirectory + ("Beans\\") + "*.*", 16, firstBeanRef);
            SR = (TSearchRec ) firstBeanRef.getValUnchecked();
            if (Err == 0) {
                do {
                    // Bit 0x10 of Attr marks a directory, the same value as the 16 passed to
                    // FindFirst. The entries . and .. are skipped.
                    TmpInt2 = SR.Attr & 0x10;
                    SR_Name.setLength(0);
                    SR_Name.append( SR.SRName);
                    if (TmpInt2 != 0 && (! ".".contentEquals(SR_Name) && ! "..".contentEquals(SR_Name))) {
                        // When MCU-INIT is a supported PE version, every peripheral-init component
                        // in DevBeanList except InterruptVector must have
                        // Beans\NAME\NAMEMCUINIT.html. A missing page is recorded as error 1281
                        // with the folder name as owner.
                        if (Config.SupportedPEversions.indexOf(
                                PEtypes.PE_VERSIONS_2_STRID[(PEtypes.TPEversion.peverMCU_INIT).ordinal()].toString()) >= 0) {
                            BInd = Config.DevBeanList.indexOf( SR_Name.toString());
                            if (BInd >= 0
                                    && ((TSavedCompDescr) Config.DevBeanList.getObject(BInd)).PeripheralInitBean
                                    && !SysUtils.SameText(SR_Name.toString(), "InterruptVector"))
                                if (!SysUtils.FileExists(Config.SystemDirectory + ("Beans\\") + SR_Name + '\\' + SR_Name + "MCUINIT.html")) {
                                    ((TErrorAdapter)PE_Sts.ErrAdapter).setErrorsEnabled( true);
                                    ((TErrorAdapter)PE_Sts.ErrAdapter).addOwnerError(1281,
                                                                 SR_Name.toString(), "{{HIDDEN}} " +
                                                                 "MCU-INIT html help not found");
                                    ((TErrorAdapter)PE_Sts.ErrAdapter).setErrorsEnabled( false);
                                }
                        }
                        // Every component folder is filtered with the full lists, whether or not
                        // its name is in DevBeanList.
                        removeVersionSpecificBeanHelpFromDir(PE_Sts,
                                                             new StringBuffer(Config.SystemDirectory + ("Beans\\") + SR_Name + '\\'),
                                                             AllCpuVariants, AllCpuFamilies, AllCpuSubFamilies,
                                                             AllCpuFeatureSpecRegs);
                    }
                    SYSTEM_PPOINTER nextBeanRef = new SYSTEM_PPOINTER( SR);
                    Err = SysUtils.FindNext(nextBeanRef);
                    SR = (TSearchRec ) nextBeanRef.getValUnchecked();
                } while (Err == 0);
            }
            SYSTEM_PPOINTER firstTemplRef = new SYSTEM_PPOINTER( SR);
            // Template folders are filtered with the full lists as well, without the MCU-INIT
            // check.
            Err = SysUtils.FindFirst(Config.SystemDirectory + ("Templts\\") + "*.*", 16, firstTemplRef);
            SR = (TSearchRec ) firstTemplRef.getValUnchecked();
            if (Err == 0) {
                do {
                    TmpInt2 = SR.Attr & 0x10;
                    SR_Name.setLength(0);
                    SR_Name.append( SR.SRName);
                    if (TmpInt2 != 0 && (! ".".contentEquals(SR_Name) && ! "..".contentEquals(SR_Name))) {
                        removeVersionSpecificBeanHelpFromDir(PE_Sts,
                                                             new StringBuffer(Config.SystemDirectory + ("Templts\\") + SR_Name + '\\'),
                                                             AllCpuVariants, AllCpuFamilies, AllCpuSubFamilies,
                                                             AllCpuFeatureSpecRegs);
                    }
                    SYSTEM_PPOINTER nextTemplRef = new SYSTEM_PPOINTER( SR);
                    Err = SysUtils.FindNext(nextTemplRef);
                    SR = (TSearchRec ) nextTemplRef.getValUnchecked();
                } while (Err == 0);
            }
            // The configuration, compiler and DOCs folders are filtered with the full lists, each
            // as one folder without its subfolders.
            removeVersionSpecificBeanHelpFromDir(PE_Sts,
                                                 new StringBuffer(Config.SystemDirectory + "" + Config.reldirCNFPE),
                                                 AllCpuVariants, AllCpuFamilies, AllCpuSubFamilies,
                                                 AllCpuFeatureSpecRegs);
            removeVersionSpecificBeanHelpFromDir(PE_Sts,
                                                 new StringBuffer(Config.SystemDirectory + "" + Config.reldirCMPLRS),
                                                 AllCpuVariants, AllCpuFamilies, AllCpuSubFamilies,
                                                 AllCpuFeatureSpecRegs);
            removeVersionSpecificBeanHelpFromDir(PE_Sts,
                                                 new StringBuffer(Config.SystemDirectory + ("DOCs\\")),
                                                 AllCpuVariants, AllCpuFamilies, AllCpuSubFamilies,
                                                 AllCpuFeatureSpecRegs);

            SYSTEM_PPOINTER firstCpuRef = new SYSTEM_PPOINTER( SR);
            Err = SysUtils.FindFirst(Config.SystemDirectory + ("CPUs\\") + "*.*", 16, firstCpuRef);
            SR = (TSearchRec ) firstCpuRef.getValUnchecked();
            if (Err == 0) {
                do {
                    TmpInt2 = SR.Attr & 0x10;
                    SR_Name.setLength(0);
                    SR_Name.append( SR.SRName);
                    if (TmpInt2 != 0 && (! ".".contentEquals(SR_Name) && ! "..".contentEquals(SR_Name))) {
                        if (Config.SupportedPEversions.indexOf(
                                PEtypes.PE_VERSIONS_2_STRID[(PEtypes.TPEversion.peverMCU_INIT).ordinal()].toString()) >= 0) {
                            // A CPU folder named in CpuBeanList must have NAMEMCUINIT.html when
                            // MCU-INIT is supported, just like the component folders.
                            BInd = Config.CpuBeanList.indexOf( SR_Name.toString());
                            if (BInd >= 0)
                                if (!SysUtils.FileExists(Config.SystemDirectory + ("CPUs\\") + SR_Name + '\\' + SR_Name + "MCUINIT.html")) {
                                    ((TErrorAdapter)PE_Sts.ErrAdapter).setErrorsEnabled( true);
                                    ((TErrorAdapter)PE_Sts.ErrAdapter).addOwnerError(1281,
                                                                 SR_Name.toString(), "{{HIDDEN}} " +
                                                                 "MCU-INIT html help not found");
                                    ((TErrorAdapter)PE_Sts.ErrAdapter).setErrorsEnabled( false);
                                }
                        }
                        // overwrite the lists so that the help of this CPU is customized for this CPU only
                        AllCpuFeatureSpecRegs.clear();
                        // A CPU folder named in CpuBeanList gets lists holding only that CPU: its
                        // feature registers, its family with only its own name as variant, its
                        // subfamily, and its name as the single variant. These overwrites are the
                        // reason CPU folders are processed after all others. A folder not named in
                        // CpuBeanList is filtered with an empty feature list, and the other lists
                        // keep what the previous folder left.
                        CInd = Config.CpuBeanList.indexOf( SR_Name.toString());
                        if (CInd >= 0) {
                            CpuDescr = ((TSavedCpuDescr) Config.CpuBeanList.getObject(CInd));
                            {
                                if (CpuDescr.FeatureSpecRegs != null)
                                    AllCpuFeatureSpecRegs.assign( CpuDescr.FeatureSpecRegs);
                                // clearStringsWithObjects empties AllCpuFamilies, so the newly
                                // added family is its only entry, at index 0, which getObject(0)
                                // relies on.
                                Utils_Mem.clearStringsWithObjects( AllCpuFamilies);
                                AllCpuFamilies.addObject( CpuDescr.Family.toString(), new TStringList());
                                ((TStringList) AllCpuFamilies.getObject(0)).add( Config.CpuBeanList.get(CInd));
                                AllCpuSubFamilies.clear();
                                AllCpuSubFamilies.add( CpuDescr.SubFamilyInternalName.toString());
                                AllCpuVariants.clear();
                                AllCpuVariants.add( Config.CpuBeanList.get(CInd));
                            }
                        }
                        removeVersionSpecificBeanHelpFromDir(PE_Sts,
                                                             new StringBuffer(Config.SystemDirectory + ("CPUs\\") + SR_Name + '\\'),
                                                             AllCpuVariants, AllCpuFamilies, AllCpuSubFamilies,
                                                             AllCpuFeatureSpecRegs);
                    }
                    SYSTEM_PPOINTER nextCpuRef = new SYSTEM_PPOINTER( SR);
                    Err = SysUtils.FindNext(nextCpuRef);
                    SR = (TSearchRec ) nextCpuRef.getValUnchecked();
                } while (Err == 0);
            }
        } finally
        {
            // The finally block turns error reporting back on and frees the lists, with the
            // variant lists stored as family objects, and then closes the last folder search.
            AllCpuFeatureSpecRegs.Destroy();
            ((TErrorAdapter)PE_Sts.ErrAdapter).setErrorsEnabled( true);
            SYSTEM_PPOINTER familiesRef = new SYSTEM_PPOINTER( AllCpuFamilies);
            Utils_Mem.freeStringsWithObjects(familiesRef);
            AllCpuFamilies = (TStringList ) familiesRef.val;
            SysUtils.DestroyNotNil( AllCpuSubFamilies);
            AllCpuSubFamilies = null;
            AllCpuVariants.Destroy();
            {
                SYSTEM_PPOINTER closeRef = new SYSTEM_PPOINTER( SR);
                SysUtils.FindClose(closeRef);
                SR = (TSearchRec ) closeRef.val;
            }
        }
        // When errors were added during the run, the messages are saved to
        // CustomizeHtmlHelpReport.txt, a name given without a folder, and a message shown through
        // EclipseUIintfc points to that file.
        if ((((TErrorAdapter)PE_Sts.ErrAdapter).getNumErrors()) > WasErrors){
            ErrMsgs = new TStringList();
            try {
                ((TErrorAdapter)PE_Sts.ErrAdapter).getAllErrorMessages(new StringBuffer(""),ErrMsgs);
                Idea2Text.saveToFileEnh(PE_Sts, ErrMsgs, "CustomizeHtmlHelpReport.txt", false, true);
                EclipseUIintfc.ecl_zprava(PE_Sts,InfoWin.zprINTERNAL_ERR_TYPE,InfoWin.zprINTERNAL_ERR_BUTTONS,
                      "There are some errors after customizing component help. Please refer to CustomizeHtmlHelpReport.txt");
            } finally
            {
                ErrMsgs.Destroy();
            }
        }
        return Result;
    }

    /**
     * Initialises, once, the modules this class uses, then fills the character sets. Each
     * HTML_CUSTIOMIZATION set gets its list terminator and character code 0, and
     * URL_TERMINATION_CHARS gets four codes, including 0. This must happen before
     * removeVersionSpecific_FromHtml or createReadmePage runs, because their list scans stop only
     * at characters in these sets.
     */
    public static void main(String[] args) {
        if (CPUindex_loaded) return;
        CPUindex_loaded = true;

        SYSTEM.main(args);
        Classes.main(args);
        Utils.main(args);
        Utils_Text.main(args);
        Utils_Console.main(args);
        InfoWin.main(args);
        PEstatus.main(args);
        EclipseUIintfc.main(args);
        Utils_System.main(args);
        DelphiSystem.main(args);
        CompClsReg.main(args);
        CompVariants.main(args);
        Config.main(args);
        Beans.main(args);
        CpuComponents.main(args);
        Idea2Text.main(args);
        Macros.main(args);
        PE_Compiler.main(args);
        PEtypes.main(args);
        SimpleSyntax.main(args);
        SysUtils.main(args);
        Utils_Files.main(args);
        Utils_Mem.main(args);
        Utils_StrList.main(args);
        Utils_XML_Cnv.main(args);
        ErrorAdapter.main(args);
        Utils_Convert.main(args);


        // Set1 sets one bit in a 256-bit set and returns the array, which lets the calls nest; the
        // resulting 32 bytes are copied into the static array.
        System.arraycopy(
                SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(SYSTEM.Set1(new byte[32], 32), 9), 34), 0), 0, URL_TERMINATION_CHARS, 0, 32
        );
        System.arraycopy(
                SYSTEM.Set1(SYSTEM.Set1(new byte[32], 94), 0), 0, HTML_CUSTIOMIZATION_CPUVARIANT_END_CHARS, 0, 32
        );
        System.arraycopy(
                SYSTEM.Set1(SYSTEM.Set1(new byte[32], 124), 0), 0, HTML_CUSTIOMIZATION_SUBCPUFAMILY_END_CHARS, 0, 32
        );
        System.arraycopy(
                SYSTEM.Set1(SYSTEM.Set1(new byte[32], 126), 0), 0, HTML_CUSTIOMIZATION_CPUFAMILY_END_CHARS, 0, 32
        );
        System.arraycopy(
                SYSTEM.Set1(SYSTEM.Set1(new byte[32], 35), 0), 0, HTML_CUSTIOMIZATION_LANGUAGE_END_CHARS, 0, 32
        );
        System.arraycopy(
                SYSTEM.Set1(SYSTEM.Set1(new byte[32], 41), 0), 0, HTML_CUSTIOMIZATION_FEATURE_END_CHARS, 0, 32
        );
        System.arraycopy(
                SYSTEM.Set1(SYSTEM.Set1(new byte[32], 0), 42), 0, HTML_CUSTIOMIZATION_PEVERSION_END_CHARS, 0, 32
        );
    }
}
