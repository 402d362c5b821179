/*
 * Holds process-wide static configuration for the editor: the registered bean, CPU and template
 * name lists, the auto-rename tables, and the flags for the automated test run. autoRenameBean
 * maps an unknown bean or template type to a replacement from the rename tables.
 * loadBeanTemplateHeader uses it while reading a template header into a descriptor, and
 * findTemplates filters the template lists by base device, peripheral settings and author. Test
 * options are read and written as a CommonTestOptions section, which the working-state routines
 * nest inside TestWorkingState together with the saved-project count. All state is static, so the
 * lists must be filled before the lookup methods run.
 */
package com.lorridor.core.pe;

import com.lorridor.core.components.CompVariants;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.Masks;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

public class Config {
    /**
     * Device template names; each entry's attached object is read as a TSavedCompDescr, and
     * findTemplates skips entries whose object is null.
     */
    public static TStringList DevTemplates;
    public static TStringList CpuTemplates;
    /**
     * Device bean names with a TSavedCompDescr per entry. autoRenameBean accepts a renamed bean
     * only if it appears here or among DevTemplates, and loadBeanTemplateHeader reads categories
     * and variants from these objects.
     */
    public static TStringList DevBeanList;
    /**
     * CPU bean names with a TSavedCompDescr per entry; the arbCPU rename accepts only names found
     * here.
     */
    public static TStringList CpuBeanList;
    
    /**
     * Identifier strings for TTestCompilation, indexed by ordinal: tcDEBUG is ordinal 4, so the
     * array has 5 slots, one per constant. saveCommonTestOptions writes the slot for the current
     * value and loadCommonTestOptions maps a stored string back through the array, so every slot
     * must be filled before either runs.
     */
    public static StringBuffer[] TEST_COMPILATION_2_IDSTR =
      new StringBuffer[TTestCompilation.tcDEBUG.ordinal()+1];

    /**
     * Collected test protocol lines; whether this list exists is what records that a protocol is
     * generated, both when loading and when saving options.
     */
    public static TStringList TestProtocol;
    public static boolean TestProtocolBeanSettings;
    public static boolean TestProtocolSettingDetails;
    public static boolean TestSaveValidProjects;
    public static boolean TestProtocolErrorSettings;
    public static boolean TestProtocolErrSettingDetails;
    public static boolean TestClearPrtBefore;
    public static boolean TestAutoSavePrtIntoPrj;
    public static boolean TestRunRGI;
    public static boolean TestCodeSign;
    public static TTestCompilation TestCompilation = TTestCompilation.tcNONE;
    public static boolean TestCompareDrivers;
    public static StringBuffer TestComparePE_directory = new StringBuffer();
    public static boolean TestSaveErrorPrj;
    /**
     * Running count of saved projects, bounded by TestMaxSavedPrj; it is persisted only in the
     * working state, not with the common options.
     */
    public static int TestMaxSavedPrj;
    public static int TestSavedPrj;
    public static StringBuffer TestErrPrjDirectory = new StringBuffer();
    public static TTestOnErrorAction TestOnErrorAction = TTestOnErrorAction.oeaCANCEL_AFTER_MAXSAVED;
    public static boolean TestAllConfigurationsInPrj;
    public static boolean TestAllCpusInPrj;
    public static boolean TestPrtSymbolsAndValues;
    public static boolean TestPrtUnusedDrvLines;
    public static boolean TestPrtWarningsAndHints;
    public static boolean TestGenFilesInfo;
    public static boolean TestMethodCalls;

    /**
     * next and prev index values() by ordinal, so next on the last constant or prev on the first
     * throws ArrayIndexOutOfBoundsException; the comparison helpers compare ordinals only,
     * whatever the enum type of the argument.
     */
    public enum TAutoRenameBeanType { arbBEAN, arbCPU, arbCPU_OR_BEAN, arbTEMPLATE;
        public TAutoRenameBeanType next() { return values()[ordinal()+1]; }
        public TAutoRenameBeanType prev() { return values()[ordinal()-1]; }
        public boolean isLssThan(Enum<?> x) { return this.ordinal() < x.ordinal(); }
        public boolean isLeqThan(Enum<?> x) { return this.ordinal() <= x.ordinal(); }
        public boolean isGtrThan(Enum<?> x) { return this.ordinal() > x.ordinal(); }
        public boolean isGeqThan(Enum<?> x) { return this.ordinal() >= x.ordinal(); }
    }
    /**
     * Rename table for beans and CPUs, looked up by name with the replacement as the entry's
     * value; while it is null, the arbBEAN, arbCPU and arbCPU_OR_BEAN cases return false without
     * touching the type.
     */
    static TStringList AutoRenameBeans;
    /**
     * Rename table used only by the arbTEMPLATE case; while it is null that case returns false.
     */
    static TStringList AutoRenameTemplates;
    /**
     * Declaration order matters: TEST_COMPILATION_2_IDSTR is sized from tcDEBUG, the last
     * constant.
     */
    public enum TTestCompilation { tcNONE, tcCOMPILE, tcMAKE, tcBUILD, tcDEBUG;
        public TTestCompilation next() { return values()[ordinal()+1]; }
        public TTestCompilation prev() { return values()[ordinal()-1]; }
        public boolean isLssThan(Enum<?> x) { return this.ordinal() < x.ordinal(); }
        public boolean isLeqThan(Enum<?> x) { return this.ordinal() <= x.ordinal(); }
        public boolean isGtrThan(Enum<?> x) { return this.ordinal() > x.ordinal(); }
        public boolean isGeqThan(Enum<?> x) { return this.ordinal() >= x.ordinal(); }
    }
    /**
     * Saved as its ordinal under OnErrorAction, so reordering these constants changes the meaning
     * of stored option files.
     */
    public enum TTestOnErrorAction { oeaCANCEL_AFTER_MAXSAVED, oeaCONTINUE, oeaCANCEL_TEST;
        public TTestOnErrorAction next() { return values()[ordinal()+1]; }
        public TTestOnErrorAction prev() { return values()[ordinal()-1]; }
        public boolean isLssThan(Enum<?> x) { return this.ordinal() < x.ordinal(); }
        public boolean isLeqThan(Enum<?> x) { return this.ordinal() <= x.ordinal(); }
        public boolean isGtrThan(Enum<?> x) { return this.ordinal() > x.ordinal(); }
        public boolean isGeqThan(Enum<?> x) { return this.ordinal() >= x.ordinal(); }
    }

    public static boolean autoRenameBean(TAutoRenameBeanType ARB, StringBuffer BeanType)
/**
 *  Renames a bean type according to the auto-rename tables when the type
 *  is not found in the bean or template lists.
 *  Returns true if the type is already known or a valid replacement is found.
 *
 * @param  ARB  Selects if a CPU bean, a normal bean, or
 *              a template shall be replaced.
 * @param  BeanType  [In/Out] Bean type name.
 *                  It is compared with the dev. and CPU bean lists.
 *
 * @return  If the type is known or a replacement was found.
 */
    {
        boolean Result = false;
        int Ind = 0;
        boolean AnyChange = false;

        Result = false;

        switch (ARB) {
        // A null table returns false even for a CPU that is already registered, because this check
        // comes before the list lookup.
        case arbCPU:
            if (AutoRenameBeans == null) {
                return Result;
            }
            Result = true;
            // An already registered CPU bean is accepted unchanged.
            if (CpuBeanList.indexOf(BeanType.toString()) >= 0) {
                break;
            }
            // An entry named OldCpu with value NewCpu turns OldCpu into NewCpu; the new name
            // stands only if NewCpu is itself a registered CPU bean.
            Ind = AutoRenameBeans.findName(BeanType.toString());
            if (Ind >= 0) {
                BeanType.setLength(0);
                BeanType.append(AutoRenameBeans.getValue(Ind));
                if (CpuBeanList.indexOf(BeanType.toString()) < 0) {
                    // Otherwise the buffer is reset to the entry's name, the one matched against
                    // the caller's input, so a failed rename leaves the type as it was and returns
                    // false.
                    BeanType.setLength(0);
                    BeanType.append(AutoRenameBeans.getName(Ind));
                    Result = false;
                }
            } else {
                Result = false;
            }
            break;
        case arbBEAN:
            if (AutoRenameBeans == null) {
                return Result;
            }
            Result = true;
            // A bean counts as known only in DevBeanList, but its replacement may also be a device
            // template.
            if (DevBeanList.indexOf(BeanType.toString()) >= 0) {
                break;
            }
            Ind = AutoRenameBeans.findName(BeanType.toString());
            if (Ind >= 0) {
                BeanType.setLength(0);
                BeanType.append(AutoRenameBeans.getValue(Ind));
                if (DevBeanList.indexOf(BeanType.toString()) < 0 &&
                    DevTemplates.indexOf(BeanType.toString()) < 0) {
                    BeanType.setLength(0);
                    BeanType.append(AutoRenameBeans.getName(Ind));
                    Result = false;
                }
            } else {
                Result = false;
            }
            break;
          // The CPU rules are tried first and the bean rules only on failure. Because a failed
          // attempt restores the buffer, the second attempt starts from the caller's original
          // name. Both attempts use AutoRenameBeans, so a null table gives false.
          case arbCPU_OR_BEAN:
            AnyChange = autoRenameBean(TAutoRenameBeanType.arbCPU, BeanType);
            if (AnyChange) {
                Result = true;
            } else {
                AnyChange = autoRenameBean(TAutoRenameBeanType.arbBEAN, BeanType);
                if (AnyChange) {
                    Result = true;
                }
            }
            break;
          case arbTEMPLATE:
            if (AutoRenameTemplates == null) {
                return Result;
            }
            Result = true;
            // A device bean name also counts as an existing template type here, but a replacement
            // is accepted only if it is a device or CPU template.
            if (DevTemplates.indexOf(BeanType.toString()) >= 0 ||
                CpuTemplates.indexOf(BeanType.toString()) >= 0 ||
                DevBeanList.indexOf(BeanType.toString()) >= 0) {
                break;
            }
            Ind = AutoRenameTemplates.findName(BeanType.toString());
            if (Ind >= 0) {
                BeanType.setLength(0);
                BeanType.append(AutoRenameTemplates.getValue(Ind));
                if (DevTemplates.indexOf(BeanType.toString()) < 0 &&
                    CpuTemplates.indexOf(BeanType.toString()) < 0) {
                    BeanType.setLength(0);
                    BeanType.append(AutoRenameTemplates.getName(Ind));
                    Result = false;
                }
            } else {
                Result = false;
            }
            break;
        }
        return Result;
    }

    public static String loadBeanTemplateHeader(TPE_Sts PE_Sts, TAbstractStorage Strg, boolean Cpu, TSavedTemplDescr Descr, boolean LoadComment)
/**
 *  Loads the bean template header information from the bean or template file.
 *
 * @param  PE_Sts  Properties Editor status and information record.
 * @param  Strg    Input file storage.
 * @param  Cpu     Identifies whether a CPU template is loaded.
 * @param  Descr   Parsed template description.
 * @param  LoadComment  Whether the template comment is loaded too.
 */
    {
        StringBuffer Result = new StringBuffer();
        TStringList List = null;
        StringBuffer Sect = new StringBuffer();
        StringBuffer Cat = new StringBuffer();
        int Ind = 0;
        TSavedCompDescr BeanDescr = null;

        Sect.setLength(0);
        // The first section must carry one of the two header names; anything else throws before
        // Descr is touched.
        Sect.append(Strg.loadSection());
        if (!"_TEMPLATE_".contentEquals(Sect) && !"Template".contentEquals(Sect)) {
            throw ExceptionDelphi.Create("Template file configuration error - invalid header");
        }
        // Descr is checked only after the header section has been consumed.
        DelphiSystem.Assert(Descr != null, "loadBeanTemplateHeader: parameter Descr not assigned");
        Descr.Author.setLength(0);
        // The text fields are replaced rather than appended, so a reused descriptor keeps no old
        // text.
        Descr.Author.append(Strg.loadString("Author", ""));
        Descr.Descr.setLength(0);
        Descr.Descr.append(Strg.loadString("Description", ""));
        Strg.loadCorrectString("Version", "");
        Descr.IconName.setLength(0);
        Descr.IconName.append(Strg.loadString("Icon", ""));
        Descr.OnlyForInheritanceSharing = Strg.loadCorrectBoolean("OnlyForInheritanceSharing", false);
        Descr.ContainsPrphSettingsForCpu.setLength(0);
        Descr.ContainsPrphSettingsForCpu.append(Strg.loadString("PrphSettings4Cpu", ""));
        Cat.setLength(0);
        Cat.append(Strg.loadString("Category", ""));
        // Two older category names are mapped to their current spelling; other categories pass
        // through unchanged.
        if ("CPU Internal Peripherals-Peripheral Initialization Beans".contentEquals(Cat)) {
            Cat.setLength(0);
            Cat.append("CPU Internal Peripherals-Peripheral Initialization");
        } else if ("SW-User Beans".contentEquals(Cat)) {
            Cat.setLength(0);
            Cat.append("SW-User Components");
        }
        // 1 + indexOf is positive exactly when the text occurs, since indexOf returns -1
        // otherwise; such a category fails the assertion and is cleared so it is not stored.
        if (1 + Cat.indexOf("-Motorola-") > 0) {
            DelphiSystem.Assert(false, "Text \"Motorola\" found in the component category");
            Cat.setLength(0);
        }
        // Categories is appended to, not cleared, and only a non-empty category adds an entry.
        if (Cat.length() != 0) {
            Descr.Categories.add(Cat.toString());
        }
        Descr.PrphMode.setLength(0);
        Descr.PrphMode.append(Strg.loadString("PrphMode", ""));
        Descr.Shortcut.setLength(0);
        Descr.Shortcut.append(Strg.loadString("Shortcut", ""));
        // Reads OnlyForInheritanceSharing again, with the value read earlier as the default.
        Descr.OnlyForInheritanceSharing = Strg.loadCorrectBoolean("OnlyForInheritanceSharing", Descr.OnlyForInheritanceSharing);
        // A TStringsStorage supplies the base device as the name of its next section. Other
        // storages must contain a BeanState section holding BeanType, or Name when BeanType is
        // empty, and a missing BeanState throws.
        if (Strg instanceof TStringsStorage) {
            Descr.BaseDevice.setLength(0);
            Descr.BaseDevice.append(Strg.loadSection());
        } else {
            if (!Strg.loadCorrectSection("BeanState")) {
                throw ExceptionDelphi.Create("Template file configuration error - BeanState not found");
            }
            Descr.BaseDevice.setLength(0);
            Descr.BaseDevice.append(Strg.loadString("BeanType", ""));
            if (Descr.BaseDevice.length() == 0) {
                Descr.BaseDevice.setLength(0);
                Descr.BaseDevice.append(Strg.loadString("Name", ""));
            }
        }
        // The rename results are ignored: without a valid replacement, BaseDevice keeps the name
        // read from the file.
        if (Cpu) {
            autoRenameBean(TAutoRenameBeanType.arbCPU, Descr.BaseDevice);
        } else {
            autoRenameBean(TAutoRenameBeanType.arbBEAN, Descr.BaseDevice);
            Ind = DevBeanList.indexOf(Descr.BaseDevice.toString());
            if (Ind >= 0) {
                BeanDescr = (TSavedCompDescr) DevBeanList.getObject(Ind);
                // Beans with peripheral-initialization variants go through findPrphInitCompVariant
                // with BaseDevice and Descr, and the second rename then applies the table to
                // whatever name BaseDevice holds afterwards.
                if ((BeanDescr.PrphInitCompVariants != null) && BeanDescr.PrphInitCompVariants.count() > 0) {
                    CompVariants.findPrphInitCompVariant((TCpu) PE_Sts.TgtCpu, "*", Descr.BaseDevice, Descr, true);
                    // Find target component
                    autoRenameBean(TAutoRenameBeanType.arbBEAN, Descr.BaseDevice);
                    // Rename it as necessary
                }
            }
        }
        // The returned name is the base device after all renaming; the later steps do not alter
        // BaseDevice.
        Result.setLength(0);
        Result.append(Descr.BaseDevice);
        // Comment is always non-null after this call, even when LoadComment is false and the
        // comment stays unread.
        if (Descr.Comment == null) {
            Descr.Comment = new TStringList();
        }
        if (LoadComment) {
            Strg.loadText("Comment", Descr.Comment);
        }
        // Only when no category came from the template are the categories copied from the matching
        // CPU or device bean database entry.
        if (Descr.Categories.count() == 0) {
            if (Cpu) {
                List = CpuBeanList;
            } else {
                List = DevBeanList;
            }
            Ind = List.indexOf(Descr.BaseDevice.toString());
            if (Ind >= 0) {
                Descr.Categories.assign(((TSavedCompDescr) List.getObject(Ind)).Categories);
                // Use the category from device database, if not defined in the template
            }
        }
        return Result.toString();
    }

    public static void findTemplates(String BaseDevice, String ByAuthor, String PrphSettings4Cpu, boolean CpuTemplate, boolean WithoutPrphSettings, TStringList Authorised, TStringList Other)
/**
 *  Finds available templates for a bean/CPU specified by the BaseDevice parameter.
 *  Templates created by "ByAuthor" are extracted to the Authorised list.
 *  Other templates are in the Other list.
 *
 * @param  BaseDevice  Identifier of the project bean or CPU.
 * @param  ByAuthor  Author of the appropriate templates shall be identified to the Authorised list.
 * @param  PrphSettings4Cpu  CPU bean name, for which the peripheral settings has to be included in the template.
 * @param  CpuTemplate  Indicates that CPU templates shall be found.
 * @param  WithoutPrphSettings  Templates without peripherals settings shall be included in the list.
 * @param  Authorised  Returns the names of appropriate templates identified by "ByAuthor".
 * @param  Other  Returns the names of other templates.
 */
    {
        TSavedCompDescr Templ = null;
        TStringList TemplList = null;
        StringBuffer TemplName = new StringBuffer();

        // Only one list is searched, chosen by CpuTemplate.
        if (CpuTemplate) {
            TemplList = CpuTemplates;
        } else {
            TemplList = DevTemplates;
        }
        // Results are appended to Authorised and Other without clearing them first.
        for(int Ind = 0; Ind < TemplList.count(); Ind++){
            Templ = (TSavedCompDescr) TemplList.getObject(Ind);
            TemplName.setLength(0);
            TemplName.append(TemplList.get(Ind));
            // An entry qualifies only with a descriptor, an exactly equal base device and a
            // non-empty name.
            if (Templ != null && new String(Templ.BaseDevice).contentEquals(BaseDevice) && TemplName.length() != 0) {
                // Because && binds tighter than ||, a template passes when the argument is "*",
                // when its settings CPU equals PrphSettings4Cpu, or when WithoutPrphSettings is
                // set and it names no settings CPU. For example, CpuA with WithoutPrphSettings
                // true accepts templates for CpuA and templates with empty settings, but not those
                // for CpuB.
                if ("*".contentEquals(PrphSettings4Cpu) ||
                    (new String(PrphSettings4Cpu).contentEquals(Templ.ContainsPrphSettingsForCpu) || WithoutPrphSettings && Templ.ContainsPrphSettingsForCpu.length() == 0)) {
                    // ByAuthor is a mask, so wildcards can select several authors. With an empty
                    // mask or a null Authorised every qualifying template goes to Other, which
                    // must then be non-null.
                    if (ByAuthor.length() != 0 && Masks.MatchesMask(Templ.Author.toString(), ByAuthor.toString()) && Authorised != null) {
                        Authorised.addObject(TemplList.get(Ind), Templ);
                    } else {
                        Other.addObject(TemplList.get(Ind), Templ);
                    }
                }
            }
        }
    }
/** Frees test protocol */

    public static void freeTestProtocol() {
        // Clearing the field matters: saveCommonTestOptions writes GenerateTestProtocol from
        // whether TestProtocol is non-null, and loadCommonTestOptions creates a new list only when
        // it is null.
        SysUtils.DestroyNotNil(TestProtocol);
        TestProtocol = null;
    }

    public static void loadCommonTestOptions(TAbstractStorage Strg)
/**
 *  Loads options for the test
 *
 * @param  Strg  Storage.
 */
    {

        // Without the section nothing is changed, so every option keeps its current value.
        if (!Strg.loadCorrectSection("CommonTestOptions")) {
          return;
        }
        // When generation stays on, an existing protocol list is kept with its lines; turning it
        // off frees the list.
        if (Strg.loadBoolean("GenerateTestProtocol", false)) {
          if (TestProtocol == null)
        { TestProtocol = new TStringList(); }
        } else {
          freeTestProtocol();
        }
        // Each default here is the value used when the key is absent; the keys must match those
        // written by saveCommonTestOptions.
        TestProtocolBeanSettings = Strg.loadBoolean("ProtocolBeanSettings", false);
        TestProtocolSettingDetails = Strg.loadCorrectBoolean("ProtocolSettingDetails", true);
        TestSaveValidProjects = Strg.loadCorrectBoolean("SaveValidProjects", false);
        TestProtocolErrorSettings = Strg.loadBoolean("ProtocolBeanErrorSettings", true);
        TestProtocolErrSettingDetails = Strg.loadCorrectBoolean("ProtocolErrSettingDetails", true);
        TestClearPrtBefore = Strg.loadBoolean("ProtocolClearBeforeTest", false);
        TestAutoSavePrtIntoPrj = Strg.loadBoolean("ProtocolAutoSaveIntoPrj", true);
        TestPrtSymbolsAndValues = Strg.loadBoolean("ProtocolSymbolsAndValues", true);
        TestPrtUnusedDrvLines = Strg.loadBoolean("ProtocolUnusedDriverLines", true);
        TestPrtWarningsAndHints = Strg.loadBoolean("ProtocolWarningsAndHints", false);
        TestGenFilesInfo = Strg.loadCorrectBoolean("GenFilesInfo", true);
        TestMethodCalls = Strg.loadCorrectBoolean("MethodCalls", false);
        TestAllCpusInPrj = Strg.loadBoolean("TestAllCpusInProject", true);
        TestAllConfigurationsInPrj = Strg.loadBoolean("TestAllConfigurationsInProject", false);
        TestRunRGI = Strg.loadBoolean("TestRunRGI", false);
        TestCodeSign = Strg.loadBoolean("TestCodesign", false);
        // The stored identifier is looked up in TEST_COMPILATION_2_IDSTR, with tcNONE passed as
        // the fallback.
        TestCompilation = Utils_Text.string2enum(Strg.loadString("TestCompilation", ""), TEST_COMPILATION_2_IDSTR, TTestCompilation.tcNONE);
        TestCompareDrivers = Strg.loadBoolean("CompareDrivers", false);
        TestComparePE_directory.setLength(0);
        TestComparePE_directory.append(Strg.loadString("ComparePE_Directory", ""));
        TestSaveErrorPrj = Strg.loadBoolean("SaveErrorProject", false);
        TestMaxSavedPrj = Strg.loadInt32("MaxSavedProjects", 0);
        TestErrPrjDirectory.setLength(0);
        TestErrPrjDirectory.append(Strg.loadString("ErrorProjectsDirectory", ""));
        // Stored as an ordinal, with the current value's ordinal as the default, so a missing key
        // leaves the action unchanged.
        TestOnErrorAction = TTestOnErrorAction.values()[Strg.loadInt32("OnErrorAction", TestOnErrorAction.ordinal())];
        Strg.loadCorrectSectionEnd("", "CommonTestOptions");
    }
/**
 *  Saves options for the test
 *
 * @param  Strg  Storage.
 */

    public static void saveCommonTestOptions(TAbstractStorage Strg)
    {
        // Writes the same keys that loadCommonTestOptions reads; GenerateTestProtocol is derived
        // from whether TestProtocol exists rather than from a flag.
        Strg.saveSection("CommonTestOptions", true);
        Strg.saveBoolean("GenerateTestProtocol", TestProtocol != null);
        Strg.saveBoolean("ProtocolBeanSettings", TestProtocolBeanSettings);
        Strg.saveBoolean("ProtocolSettingDetails", TestProtocolSettingDetails);
        Strg.saveBoolean("SaveValidProjects", TestSaveValidProjects);
        Strg.saveBoolean("ProtocolBeanErrorSettings", TestProtocolErrorSettings);
        Strg.saveBoolean("ProtocolErrSettingDetails", TestProtocolErrSettingDetails);
        Strg.saveBoolean("ProtocolClearBeforeTest", TestClearPrtBefore);
        Strg.saveBoolean("ProtocolAutoSaveIntoPrj", TestAutoSavePrtIntoPrj);
        Strg.saveBoolean("ProtocolSymbolsAndValues", TestPrtSymbolsAndValues);
        Strg.saveBoolean("ProtocolUnusedDriverLines", TestPrtUnusedDrvLines);
        Strg.saveBoolean("ProtocolWarningsAndHints", TestPrtWarningsAndHints);
        Strg.saveBoolean("GenFilesInfo", TestGenFilesInfo);
        Strg.saveBoolean("MethodCalls", TestMethodCalls);
        Strg.saveBoolean("TestAllCpusInProject", TestAllCpusInPrj);
        Strg.saveBoolean("TestAllConfigurationsInProject", TestAllConfigurationsInPrj);
        Strg.saveBoolean("TestRunRGI", TestRunRGI);
        Strg.saveBoolean("TestCodesign", TestCodeSign);
        // TestCompilation is written as its identifier string, while OnErrorAction below is
        // written as a bare ordinal.
        Strg.saveString("TestCompilation", TEST_COMPILATION_2_IDSTR[TestCompilation.ordinal()].toString());
        Strg.saveBoolean("CompareDrivers", TestCompareDrivers);
        Strg.saveString("ComparePE_Directory", TestComparePE_directory.toString());
        Strg.saveBoolean("SaveErrorProject", TestSaveErrorPrj);
        Strg.saveInteger("MaxSavedProjects", TestMaxSavedPrj);
        Strg.saveString("ErrorProjectsDirectory", TestErrPrjDirectory.toString());
        Strg.saveInteger("OnErrorAction", TestOnErrorAction.ordinal());
        Strg.saveSectionEnd("", "CommonTestOptions", false);
    }
/**
 *  Loads test working state
 *
 * @param  Strg  Storage.
 */

    public static void loadTestWorkingState(TAbstractStorage Strg)
    {

        if (!Strg.loadCorrectSection("TestWorkingState")) {
          return;
        }
        // The common options are nested in this section and read first, matching the order
        // saveTestWorkingState writes them, before the saved-project count.
        loadCommonTestOptions(Strg);
        TestSavedPrj = Strg.loadInt32("NumSavedProjects", 0);
        // Skips any entries left in the section so reading continues after its end.
        Strg.skipUntilSectionEnd("", "TestWorkingState");
    }
/**
 *  Saves test working state
 *
 * @param  Strg  Storage.
 */

    public static void saveTestWorkingState(TAbstractStorage Strg)
    {
        Strg.saveSection("TestWorkingState", true);
        // Nesting the common options here lets one working-state block restore both the options
        // and the saved-project count.
        saveCommonTestOptions(Strg);
        Strg.saveInteger("NumSavedProjects", TestSavedPrj);
        Strg.saveSectionEnd("", "TestWorkingState", true);
    }
/**
 *  Clear stored generated destinations
 *
 * @param  PE_Sts  Properties Editor status and information record.
 */

    public static void clearGenInformations(TPE_Sts PE_Sts)
    {
        // The buffers are emptied in place rather than replaced, so every holder of these
        // StringBuffer references sees the cleared values.
        PE_Sts.GenRelDestDrivDirectory.setLength(0);
        PE_Sts.GenRelDestEvntDirectory.setLength(0);
        PE_Sts.GenRelDestDocuDirectory.setLength(0);
        PE_Sts.GenRelDestBinrDirectory.setLength(0);
        PE_Sts.GenRelDestTempDirectory.setLength(0);
        PE_Sts.GenDestDrivDirectory.setLength(0);
        PE_Sts.GenDestEvntDirectory.setLength(0);
        PE_Sts.GenDestDocuDirectory.setLength(0);
        PE_Sts.GenDestBinrDirectory.setLength(0);
        PE_Sts.GenDestTempDirectory.setLength(0);
        PE_Sts.GenProjectDirectory.setLength(0);
        PE_Sts.TrueGenProjectDirectory.setLength(0);
        PE_Sts.GenProjectName.setLength(0);
        PE_Sts.GenCpuDerivative.setLength(0);
        PE_Sts.GenSignalListFileName.setLength(0);
    }
}
