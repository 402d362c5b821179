/*
 * Writes a project out to a storage object in three forms: the full project file, a simplified XML
 * settings document, and per-component report lines. saveProjectToStorage builds the full file
 * from saveProjectHeader, the project options, saveProjectSections and an optional
 * test-configuration block. saveProjectSections passes through to saveProjectSections_NodeTypes,
 * which saves each node list selected by a bit mask. saveSimpleProject wraps
 * saveSimpleProjectSections, which writes one tagged element per CPU and per component. The shared
 * status object FPE_Sts supplies the McuInit switch, the target CPU, and the Insp_SaveItemLevel
 * flag that the section save raises while it runs.
 */
package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TDocumentation;
import com.lorridor.core.components.TMainProgram;
import com.lorridor.core.components.TPrjUserFolder;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.TEvntName;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

public class TProject extends IPEProject {
    /**
     * When true and a test project is saved, the HWautotestScripts section also gets a script
     * path; otherwise it only records that autotest is disabled.
     */
    boolean FAHWTautotestEnabled;
    /**
     * Written to the header, and also written at the top of the output when saving to a
     * TStringsStorage.
     */
    public long FPrjModificationStamp;
    public TPE_Sts FPE_Sts;
    /**
     * Cache for the switch table, null until the accessor below first builds it.
     */
    private static int[] $SWITCH_TABLE$com$lorridor$core$project$Project$TSimpleProjectSettingMode;

    private static int[] $SWITCH_TABLE$com$lorridor$core$project$Project$TSimpleProjectSettingMode() {
        // Case numbers follow the declaration order of Project.TSimpleProjectSettingMode: each constant maps to its ordinal + 1.
        if ($SWITCH_TABLE$com$lorridor$core$project$Project$TSimpleProjectSettingMode == null) {
            int[] table = new int[Project.TSimpleProjectSettingMode.values().length];
            for (Project.TSimpleProjectSettingMode value : Project.TSimpleProjectSettingMode.values()) table[value.ordinal()] = value.ordinal() + 1;
            $SWITCH_TABLE$com$lorridor$core$project$Project$TSimpleProjectSettingMode = table;
        }
        return $SWITCH_TABLE$com$lorridor$core$project$Project$TSimpleProjectSettingMode;
    }

    public void saveProjectSections(TAbstractStorage Strg, boolean TestPrj, boolean SaveChangesOnly) {
        // The mask 196607 is 0x2FFFF, which sets the tested bits 1, 2, 4, 16 and 4096 but not
        // 65536, so documentation nodes are not written through this entry point.
        this.saveProjectSections_NodeTypes(Strg, 196607, TestPrj, SaveChangesOnly);
    }

    public void saveProjectSections_NodeTypes(TAbstractStorage Strg, int NodeTypes, boolean TestPrj,
            boolean SaveChangesOnly) {
        int Ind = 0;
        TCompnt Bean = null;
        TCpu Cpu = null;
        TPrjUserFolder Fldr = null;
        // Raised for the whole save and cleared in the finally block, so it is reset even if a
        // node's save throws.
        this.FPE_Sts.Insp_SaveItemLevel = true;
        try {
            // Sections are written in the order of these checks (folders, CPUs, configurations,
            // components, programs, documentation), not in bit order; bit 4 for CPUs is tested
            // before bit 2 for configurations.
            if ((1 & NodeTypes) != 0) {
                for (Ind = 0; Ind <= this.getFUserFldrList().count() - 1; Ind++) {
                    Fldr = (TPrjUserFolder) this.getFUserFldrList().get(Ind);
                    // SaveChangesOnly chooses between saveContentChanges and saveContent for every
                    // node kind below in the same way.
                    if (SaveChangesOnly) {
                        Fldr.saveContentChanges(Strg);
                    } else {
                        Fldr.saveContent(Strg);
                    }
                }
            }

            if ((4 & NodeTypes) != 0) {
                for (Ind = 0; Ind <= this.getFCpuList().count() - 1; Ind++) {
                    Cpu = (TCpu) this.getFCpuList().get(Ind);
                    if (SaveChangesOnly) {
                        Cpu.saveContentChanges(Strg);
                    } else {
                        Cpu.saveContent(Strg);
                    }
                }
            }

            if ((2 & NodeTypes) != 0) {
                for (Ind = 0; Ind <= this.getFCnfgList().count() - 1; Ind++) {
                    if (SaveChangesOnly) {
                        ((TConfiguration) this.getFCnfgList().get(Ind)).saveContentChanges(Strg);
                    } else {
                        ((TConfiguration) this.getFCnfgList().get(Ind)).saveContent(Strg);
                    }
                }
            }

            if ((16 & NodeTypes) != 0) {
                for (Ind = 0; Ind <= this.getFBeanList().count() - 1; Ind++) {
                    Bean = (TCompnt) this.getFBeanList().get(Ind);
                    if (SaveChangesOnly) {
                        Bean.saveContentChanges(Strg);
                    } else {
                        Bean.saveContent(Strg);
                    }
                }
            }

            if ((4096 & NodeTypes) != 0) {
                for (Ind = 0; Ind <= this.getFUsrProgList().count() - 1; Ind++) {
                    // Entries of type TMainProgram are skipped, so only the other programs in the
                    // list are written.
                    if (!(this.getFUsrProgList().get(Ind) instanceof TMainProgram)) {
                        if (SaveChangesOnly) {
                            ((TProgram) this.getFUsrProgList().get(Ind)).saveContentChanges(Strg);
                        } else {
                            ((TProgram) this.getFUsrProgList().get(Ind)).saveContent(Strg);
                        }
                    }
                }
            }

            if ((65536 & NodeTypes) != 0) {
                for (Ind = 0; Ind <= this.getFDocsList().count() - 1; Ind++) {
                    if (SaveChangesOnly) {
                        ((TDocumentation) this.getFDocsList().get(Ind)).saveContentChanges(Strg);
                    } else {
                        ((TDocumentation) this.getFDocsList().get(Ind)).saveContent(Strg);
                    }
                }
            }

            // For test projects the autotest section is always written, holding either the
            // disabled flag alone or the flag plus the script entry.
            if (TestPrj) {
                Strg.saveSection("HWautotestScripts", true);
                Strg.saveBoolean("HWautotestDisabled", !this.FAHWTautotestEnabled);
                if (this.FAHWTautotestEnabled) {
                    Strg.saveString("Script", "Config\\PE\\Dummy.hwt");
                }

                Strg.saveSectionEnd("", "HWautotestScripts", false);
            }
        } finally {
            this.FPE_Sts.Insp_SaveItemLevel = false;
        }

    }

    /**
     * The two attribute lists are reused for every element and cleared before each one, so values
     * from one CPU or component never leak into the next.
     */
    public void saveSimpleProjectSections(TXML_Storage Ldr) {
        int Ind = 0;
        TCompnt Bean = null;
        TCpu Cpu = null;
        TStringList AttrNames;
        TStringList AttrValues;

        AttrNames = new TStringList();
        AttrValues = new TStringList();
        try {
            for (Ind = 0; Ind <= this.getFCpuList().count() - 1; Ind++) {
                Cpu = (TCpu) this.getFCpuList().get(Ind);
                AttrNames.clear();
                AttrValues.clear();
                // When McuInit is set the name attribute is left out and each element carries only
                // its type.
                if (!this.FPE_Sts.McuInit) {
                    AttrNames.add("name"); //$NON-NLS-1$
                    AttrValues.add(Utils_XML_Cnv.toXMLformat(Cpu.getCompName()));
                }

                AttrNames.add("type"); //$NON-NLS-1$
                AttrValues.add(Utils_XML_Cnv.toXMLformat(Cpu.getCompType_4DisplayOnly()));
                Ldr.saveTagWithValues("CPU_Bean", AttrNames, AttrValues, false); //$NON-NLS-1$
                // The element is opened with its attributes, filled by the node's own
                // saveSimpleState, then closed, so nested content lands inside the matching tag.
                Cpu.saveSimpleState(Ldr, 0);
                Ldr.saveSectionEnd("", "CPU_Bean", false); //$NON-NLS-1$ //$NON-NLS-2$
            }

            for (Ind = 0; Ind <= this.getFBeanList().count() - 1; Ind++) {
                Bean = (TCompnt) this.getFBeanList().get(Ind);
                AttrNames.clear();
                AttrValues.clear();
                if (!this.FPE_Sts.McuInit) {
                    AttrNames.add("name"); //$NON-NLS-1$
                    AttrValues.add(Utils_XML_Cnv.toXMLformat(Bean.getCompName()));
                }

                AttrNames.add("type"); //$NON-NLS-1$
                AttrValues.add(Utils_XML_Cnv.toXMLformat(Bean.getCompType_4DisplayOnly()));
                Ldr.saveTagWithValues("Bean", AttrNames, AttrValues, false); //$NON-NLS-1$
                Bean.saveSimpleState(Ldr, 0);
                Ldr.saveSectionEnd("", "Bean", false); //$NON-NLS-1$ //$NON-NLS-2$
            }
        } finally {
            // Both lists are released in the finally block, so they are freed even if a save call
            // throws.
            AttrNames.Destroy();
            AttrValues.Destroy();
        }

    }

    public void saveProjectHeader(TAbstractStorage Strg) {
        StringBuffer UserName = new StringBuffer();
        // The saving user is taken from the JVM's user.name system property.
        UserName = new StringBuffer().append(System.getProperty("user.name")); //$NON-NLS-1$
        Strg.saveSection("Header", true); //$NON-NLS-1$
        Strg.saveString("Name", this.getProjectName()); //$NON-NLS-1$
        Strg.saveString("SavedBy", UserName.toString()); //$NON-NLS-1$
        Strg.saveInteger("ModificationStamp", this.FPrjModificationStamp); //$NON-NLS-1$,
        // The current date is written in year-month-day form, for example 2024-03-05.
        Strg.saveString("Date", SysUtils.FormatDateTime_JavaFormat("yyyy-MM-dd", SysUtils.Now())); //$NON-NLS-1$ //$NON-NLS-2$
        Strg.saveString("Product", new StringBuffer("Processor Expert").append(' ').append(Config.getProductVersionSuffixLong(this.FPE_Sts)).toString()); //$NON-NLS-1$ //$NON-NLS-2$
        Strg.saveString("IDE", "Eclipse IDE/Service"); //$NON-NLS-1$ //$NON-NLS-2$
        Strg.saveString("PEversion", Config.PE_IDE_Version.toString()); //$NON-NLS-1$
        Strg.saveSectionEnd("", "Header", false); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void saveProjectToStorage(TAbstractStorage Strg, boolean TestPrj) {
        int Ind = 0;
        TCompnt Bean = null;
        // Only storages other than TStringsStorage get an opening PEproject section; string
        // storages get a version line and the modification stamp instead, yet the closing
        // saveSectionEnd at the end of this method runs in both cases.
        if (!(Strg instanceof TStringsStorage)) {
            Strg.saveSection("PEproject", false); //$NON-NLS-1$
        } else {
            // Only the low 16 bits of the version number are formatted: a value of 0x12345 is
            // passed to getHexW as 0x2345.
            Strg.saveString("", new StringBuffer("Processor Expert Version ").append(Utils.getHexW(Config.PE_VersionNumber & 0xffff)).toString()); //$NON-NLS-1$
            Strg.saveInteger("ProjectModificationStamp", this.FPrjModificationStamp); //$NON-NLS-1$
        }

        this.saveProjectHeader(Strg);
        Strg.saveEmptyLine();
        Config.savePrjOptions(Strg, this.FPE_Sts);
        // The full project save always writes complete content, never only changes.
        this.saveProjectSections(Strg, TestPrj, false);
        if (TestPrj) {
            Strg.saveSection("TestConfig", true); /* BEGIN Test configuration */ //$NON-NLS-1$
            Config.saveCommonTestOptions(Strg);
            Strg.saveSection("TestConfigurationOfCpus", true); //$NON-NLS-1$
            // Each CPU gets its own test section named after its component type, wrapped around
            // that CPU's saveTest output.
            for (Ind = 0; Ind <= this.getFCpuList().count() - 1; Ind++) {
                Bean = (TCompnt) this.getFCpuList().get(Ind);
                Strg.saveSection(Bean.getCompType(), true);
                Bean.saveTest(Strg);
                Strg.saveSectionEnd("", Bean.getCompType(), false); //$NON-NLS-1$
            }

            Strg.saveSectionEnd("", "TestConfigurationOfCpus", false); //$NON-NLS-1$ //$NON-NLS-2$
            Strg.saveSection("TestConfigurationOfBeans", true); //$NON-NLS-1$
            // Components are walked with getNextCompnt, starting from null and stopping at the
            // first null result; if the first call returns null, the beans section is written
            // empty.
            Bean = null;
            do {
                Bean = this.getNextCompnt(Bean);
                if (Bean == null) {
                    break;
                }

                Strg.saveSection(Bean.getCompType(), true);
                Bean.saveTest(Strg);
                Strg.saveSectionEnd("", Bean.getCompType(), false); //$NON-NLS-1$
            } while (true);

            Strg.saveSectionEnd("", "TestConfigurationOfBeans", false); //$NON-NLS-1$ //$NON-NLS-2$
            // The test protocol section is written only when a protocol list exists and has at
            // least one line.
            if (Config.TestProtocol != null && Config.TestProtocol.count() > 0) {
                Strg.saveSection("TestProtocol", true); //$NON-NLS-1$
                Strg.saveText("TestProtocol", Config.TestProtocol); //$NON-NLS-1$
                Strg.saveSectionEnd("", "TestProtocol", false); //$NON-NLS-1$ //$NON-NLS-2$
            }

            Strg.saveSectionEnd("", "TestConfig", false); //$NON-NLS-1$ //$NON-NLS-2$
        }

        Strg.saveSectionEnd("_end_", "PEproject", true); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public void saveSimpleProject(TXML_Storage Ldr) {
        Ldr.saveSection("PE_PROJECT_SETTINGS_DOCUMENTATION", false); //$NON-NLS-1$
        Ldr.saveString("PE_product_version", Config.getProductVersionSuffixLong(this.FPE_Sts)); //$NON-NLS-1$
        // The core version string is built the same way as the version line in
        // saveProjectToStorage, from the low 16 bits of the version number.
        Ldr.saveString("PE_core_version", new StringBuffer("Processor Expert Version ").append(Utils.getHexW(Config.PE_VersionNumber & 0xffff)).toString()); //$NON-NLS-1$

        this.saveSimpleProjectSections(Ldr);
        Ldr.saveSectionEnd("_end_", "PE_PROJECT_SETTINGS_DOCUMENTATION", true); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Appends report lines for one component to ReportData, choosing what to report by Mode; a
     * disabled component adds nothing.
     */
    public void saveSimpleProjectSettings_processBean(Project.TSimpleProjectSettingMode Mode, TCompnt Bean,
            TStringList ReportData) {
        int Ind = 0;
        TInspItem Itm = null;
        TCpu MainCpu = null;
        TObjectList ItmsList = null;
        if (Bean.getCompEnabled()) {
            // The target CPU from the shared status decides, through existRes, which item texts
            // count as real CPU resources.
            MainCpu = (TCpu) this.FPE_Sts.TgtCpu;
            ItmsList = TObjectList.create();
            try {
                Bean.PropList.getAllItems(ItmsList, false);
                // Items are visited from last to first, so lines for one component appear in
                // reverse list order: with three items, indices 2, 1 and 0 are checked in turn;
                // disabled items are skipped.
                for (Ind = ItmsList.count(); Ind > 0; ) {
                    --Ind;
                    Itm = (TInspItem) ItmsList.get(Ind);
                    if (!Itm.isEnabled()) {
                        continue;
                    }

                    // Because each table entry is the constant's ordinal plus one, case 1 handles
                    // the first constant of the mode enum, case 2 the second, and any later
                    // constant reaches the assertion in default.
                    switch ($SWITCH_TABLE$com$lorridor$core$project$Project$TSimpleProjectSettingMode()[Mode
                          .ordinal()]) {
                    case 1:
                        // A port is reported only if it has no error, is allocated and its text
                        // names a resource of the target CPU; the line has the form text="node
                        // name with type".
                        if (Itm instanceof TPortItem && !Itm.get_Error() && ((TPortItem) Itm).getAllocated()
                        && MainCpu.existRes(Itm.getText())) {
                            ReportData.add(new StringBuffer().append(Itm.getText()).append("=\"") //$NON-NLS-1$
                            .append(Bean.getNodeNameWithType()).append('"').toString());
                        }
                        break;
                    case 2:
                        // Only interrupt-handler event names with non-empty text qualify, and a
                        // line is added only when the item has an interrupt vector that exists on
                        // the target CPU, in the form int_vect="vector","handler".
                        if (Itm instanceof TEvntName && ((TEvntName) Itm)
                              .FIdentifierType == ComponentItems.TEventNameIdentType.itINTERRUPT_HANDLER
                        && Itm.getText().length() != 0) {
                            if (((TEvntName) Itm).getInterruptVector() != null
                                  && MainCpu.existRes(((TEvntName) Itm).getInterruptVector().getText())) {
                                ReportData.add(new StringBuffer("int_vect=\"") //$NON-NLS-1$
                                .append(((TEvntName) Itm).getInterruptVector().getText()).append("\",\"") //$NON-NLS-1$
                                .append(Itm.getText()).append('"').toString());
                            }
                        }
                        break;
                    default:
                        DelphiSystem.Assert(false, "saveSimpleProjectSettings_processBean - Mode not supported"); //$NON-NLS-1$
                    }
                }
            } finally {
                // The item list is released in the finally block, even if an item check throws.
                ItmsList.Destroy();
            }
        }
    }
}
