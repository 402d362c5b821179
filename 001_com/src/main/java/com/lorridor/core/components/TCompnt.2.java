package com.lorridor.core.components;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.ComponentItems;
import com.lorridor.core.inspector.items.TEvntList;
import com.lorridor.core.inspector.items.TEvntMdleNameItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.inspector.items.TMthdItem;
import com.lorridor.core.inspector.items.TMthdList;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.inspector.items.TStrgItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.IdeaTypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.util.EnumSet;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCompnt extends TCompPred
{
    public StringBuffer InternalVersionSuffix;
    public StringBuffer OneInstance;
    public StringBuffer BeanLevel;
    public boolean DemoDriverSupported;
    public boolean ContainsLinkToAnyBean;

    public TStringList Categories;
    public boolean BeanStatusRelease;
    public boolean NoMethodPrefix;
    public TObjectList InhrItmsList;
    public TStringList FLicences;
    public boolean FAllocateAllLicenses;
    public TStringList FAllocatedLicenses;
    public boolean InitGPIOComponent;
    public boolean LightErrorsSupported;
    public boolean SharedDriverSupport;
    boolean FBeanFileEncoded;
    public StringBuffer FShortcutName;

    public TPropList PropList;
    public TMthdList MthdList;
    public TEvntList EvntList;

    public void loadBeanOption(TAbstractStorage Strg)
    {

        StringBuffer status = new StringBuffer();
        StringBuffer category = new StringBuffer();
        StringBuffer oldItemSymbol = new StringBuffer();
        StringBuffer renamedItemSymbol = new StringBuffer();
        StringBuffer copyright = new StringBuffer();
        StringBuffer beanSysDir = new StringBuffer();

        {
          // Each option falls back to the field's current value, so an absent option leaves the
          // field unchanged.
          String shortcutName = Strg.loadCorrectString("Shortcut", FShortcutName.toString());
          FShortcutName.setLength(0);
          FShortcutName.append(shortcutName);
        }
        DemoDriverSupported = Strg.loadCorrectBoolean("DemoDriver", DemoDriverSupported);
        LightErrorsSupported = Strg.loadCorrectBoolean("LightErrorsSupported", LightErrorsSupported);
        {
          String suffix = Strg.loadCorrectString("InternalVersionSuffix", InternalVersionSuffix.toString());
          InternalVersionSuffix.setLength(0);
          InternalVersionSuffix.append(suffix);
        }
        // Consecutive ItemSymbolRenamed/ItemSymbolRenamedTo pairs are registered one per pass; the
        // first pass without ItemSymbolRenamed reads the other options in the order below and
        // returns.
        while (true)
        {
            //Special handling for properties renaming
            oldItemSymbol.setLength(0);
            oldItemSymbol.append(Strg.loadCorrectString("ItemSymbolRenamed", ""));
            if (oldItemSymbol.length() == 0)
            {

                //Categories
                int CatInd = 0;
                while (true)
                {
                    category.setLength(0);
                    category.append("Category");
                    // Keys are tried as "Category", "Category1", "Category2", ... and the first
                    // missing or empty one ends the list, so with Category, Category1 and
                    // Category3 only the first two are read.
                    if (CatInd > 0) category.append( ( (int) CatInd));
                    String categoryName = Strg.loadCorrectString(category.toString(), "");
                    category.setLength(0);
                    category.append(categoryName);
                    if (category.length() == 0)
                    {
                        break;
                    }
                    // Older category names are mapped to their current names before they are
                    // stored.
                    if ("CPU Internal Peripherals-Peripheral Initialization Beans".contentEquals(category))
                    {
                        category.setLength(0);
                        category.append("CPU Internal Peripherals-Peripheral Initialization");
                    }
                    else if ("SW-User Beans".contentEquals(category))
                    {
                        category.setLength(0);
                        category.append("SW-User Components");
                    }
                    Categories.add(category.toString());
                    CatInd++;
                }
                {
                  String oneBeanInstance = Strg.loadCorrectString("OneBeanInstance", OneInstance.toString());
                  OneInstance.setLength(0);
                  OneInstance.append(oneBeanInstance);
                }
                // The value "!yes", in any letter case, is replaced by the component type's
                // display name.
                if (SysUtils.SameText(OneInstance.toString(), "!yes"))
                {
                    OneInstance.setLength(0);
                    OneInstance.append(getCompType_4DisplayOnly());
                }
                {
                  String beanLevel = Config.convertBeanLevelToComponentLevel(Strg.loadCorrectString("BeanLevel", BeanLevel.toString()));
                  BeanLevel.setLength(0);
                  BeanLevel.append(beanLevel);
                }
                CompntUtils.loadBeanLicences(Strg, FLicences);

                FAllocateAllLicenses = Strg.loadCorrectBoolean("AllocateAllLicenses", FAllocateAllLicenses);
                // The list is created only when all licences are to be allocated, and an existing
                // list is kept.
                if (FAllocateAllLicenses && FAllocatedLicenses == null)
                {
                    FAllocatedLicenses = new TStringList();
                }

                NoMethodPrefix = Strg.loadCorrectBoolean("NoModulePrefix", NoMethodPrefix);

                // beanSysDir receives the directory where the .bean file was found and is prefixed
                // to the same relative path to query its code type.
                boolean BeanFileExists = Idea2Text.sysfile_Exists_GetDir(this.FPE_Sts_PrjNode, getSubDirectory() + FCompType + '\\' + FCompType + '.' + "bean", beanSysDir);
                if (BeanFileExists)
                {
                    int bfct = Idea2Text.getFileCodeType(this.FPE_Sts_PrjNode, beanSysDir + getSubDirectory() + FCompType + '\\' + FCompType + '.' + "bean");
                    FBeanFileEncoded = false;
                    // The not-found bit is masked out, so any other code-type bit marks the file
                    // as encoded.
                    if ((bfct & ~IdeaTypes.FILE_CODE_TYPES_NOTFOUND) != IdeaTypes.FILE_CODE_TYPES_NONE)
                    {
                        FBeanFileEncoded = true;
                    }
                }
                else
                {
                    // A missing .bean file counts as encoded.
                    FBeanFileEncoded = true;
                }

                // BeanStatus is evaluated only when it is the current option name.
                if (Strg.isCorrectName("BeanStatus"))
                {

                    status.setLength(0);
                    status.append(Strg.loadCorrectString("BeanStatus", ""));
                    // Under ACCEPT_RELEASE_ENCODED an empty status is treated as PROPOSAL, so it
                    // counts as not RELEASE.
                    if (status.length() == 0 && Beans.BeanStatusValidation == Beans.TBeanStatusValidation.bsvACCEPT_RELEASE_ENCODED)
                    {
                        status.setLength(0);
                        status.append("PROPOSAL");
                    }
                    if (!"RELEASE".contentEquals(status))
                    {
                        // For a status other than RELEASE: ACCEPT_ALL accepts it,
                        // ACCEPT_RELEASE_ONLY always throws, ACCEPT_RELEASE_ENCODED throws only
                        // for an encoded or missing file, and any other setting throws.
                        if (Beans.BeanStatusValidation != Beans.TBeanStatusValidation.bsvACCEPT_ALL)
                        {
                            if (Beans.BeanStatusValidation == Beans.TBeanStatusValidation.bsvACCEPT_RELEASE_ONLY)
                            {
                                Utils_System.logConsole("Status of the component \"" + getCompType_4DisplayOnly() + "\" is not intended for RELEASE.");
                                Utils_Console.logConsole_Internal("The component may be used only in PE-DEMO or PE-DEVELOPER-INTERNAL. See \"BeanStatus\" in the .bean file.");
                                throw ExceptionDelphi.Create("Internal error: Status of the component \"" + getCompType_4DisplayOnly() + "\" is not intended for RELEASE.");
                            }
                            else if (Beans.BeanStatusValidation == Beans.TBeanStatusValidation.bsvACCEPT_RELEASE_ENCODED)
                            {
                                if (isBeanFileEncoded())
                                {
                                    Utils_System.logConsole("Status of the component \"" + getCompType_4DisplayOnly() + "\" is not intended for RELEASE.");
                                    Utils_Console.logConsole_Internal("The component may be used only in PE-DEMO or PE-DEVELOPER-INTERNAL. See \"BeanStatus\" in the .bean file.");
                                    throw ExceptionDelphi.Create("Internal error: Status of the component \"" + getCompType_4DisplayOnly() + "\" is not intended for RELEASE.");
                                }
                            }
                            else
                            {
                                throw ExceptionDelphi.Create("Internal error: Unknown BeanStatusValidation");
                            }
                        }
                    }
                    else
                    {
                        // BeanStatusRelease is only ever set to true here, never cleared.
                        BeanStatusRelease = true;
                    }
                }

                {
                  String osId = Strg.loadCorrectString("OperatingSystemId", OperatingSystemId.toString());
                  OperatingSystemId.setLength(0);
                  OperatingSystemId.append(osId);
                }
                NotGenerateBeanModule = Strg.loadCorrectBoolean("NotGenerateBeanModule", NotGenerateBeanModule);
                // CPU components do not read SharedDriverSupport or InitGPIOComponent.
                if (!(this instanceof TCpu))
                {
                    SharedDriverSupport = Strg.loadCorrectBoolean("SharedDriverSupport", SharedDriverSupport);
                    // The option can only switch InitGPIOComponent on; false leaves an earlier
                    // true in place.
                    if (Strg.loadCorrectBoolean("InitGPIOComponent", InitGPIOComponent))
                    {
                        InitGPIOComponent = true;
                    }
                }

                copyright.setLength(0);
                copyright.append(SysUtils.Trim(Strg.loadCorrectString("Copyright", "")));
                if (copyright.length() != 0)
                {
                    if (BeanUserCopyright == null)
                    {
                        BeanUserCopyright = new TStringList();
                    }
                    else
                    {
                        BeanUserCopyright.clear();
                    }
                    Utils_Text.stringToItems(copyright.toString(), BeanUserCopyright);
                }

                return;
            }
            else
            {
                renamedItemSymbol.setLength(0);
                renamedItemSymbol.append(Strg.loadCorrectString("ItemSymbolRenamedTo", ""));
                // A rename without a target only asserts; the loop then goes on to the next
                // option.
                if (renamedItemSymbol.length() == 0)
                {
                    DelphiSystem.Assert(false, "ItemSymbolRenamedTo option not found for ItemSymbolRenamed=" + oldItemSymbol);
                }
                else
                {
                    PropList.addItemSymbolRenamed(oldItemSymbol.toString(), renamedItemSymbol.toString());
                }
            }
        } //while
    } //loadBeanOption

    /**
     * The name of the bean this one was copied from takes precedence over the inherited prefix.
     */
    @Override
    public String getTypeNamePrefix()
    {
        StringBuffer Result = new StringBuffer();

        if (this.BeanCopiedFromBean.length() != 0)
        {
            Result.setLength(0);
            Result.append(this.BeanCopiedFromBean);
        }
        else
        {
            Result.setLength(0);
            Result.append(super.getTypeNamePrefix());
        }
        return Result.toString();
    } //getTypeNamePrefix

    //Strg must not be null
    public boolean loadBean(TAbstractStorage Strg)
    {
        boolean Result;

        int Ind = 0;
        TObject StartPos = null;
        TLinePos StartLine = null;
        TLinePos MtdStartLine = null;
        TLinePos EvntStartLine = null;
        TInspItem Itm = null;
        TInspItem OldEM = null;
        TInspItem NewEM = null;
        TStringsStorage TmpStorage = null;
        StringBuffer LoadSectName = new StringBuffer();
        StringBuffer CheckCompType = new StringBuffer();
        TObjectList ItmsList = null;
        boolean TheSame = false;
        boolean Found = false;

        {
          String icon;
          Result = false;
          FHint.setLength(0);
          FHint.append(Strg.loadString("Description", ""));

          // Author is read, but its value is not kept.
          Strg.loadString("Author", "");

          BeanVersion.setLength(0);
          BeanVersion.append(Strg.loadString("Version", ""));

          icon = Strg.loadString("Icon", IconName.toString());
          IconName.setLength(0);
          IconName.append(icon);
        }

        ComponentItems.loadTypesFiles(Strg.loadString("TypesFiles", ""), getSubDirectory(), getTypeNamePrefix(), FPE_Sts_PrjNode);

        if (Strg instanceof TStringsStorage)
        {
            Strg.loadCorrectInteger("FileVersion", 0L);
        }
        else
        {
            Strg.loadCorrectInteger("FileVersion", 0L);
        }
        if (Strg.loadCorrectBoolean("Show", false))
        {
            return Result;
        }

        Strg.skipUntilSectionEnd("", "Header");
        if (Strg.loadCorrectSection("Options"))
        {
            while (!Strg.isCorrectSectionEnd("", "Options"))
            {
                // The position is taken before each option so an option that loadBeanOption does
                // not consume can be read and dropped below; without that skip the loop would
                // never advance past an unknown option.
                StartPos = Strg.getCurrentPosition();
                loadBeanOption(Strg);
                {
                  SYSTEM_PPOINTER startPosRef = new SYSTEM_PPOINTER(StartPos);
                  TheSame = Strg.sameAsCurrentPosition(startPosRef);
                  StartPos = (TObject)startPosRef.getValUnchecked();
                }
                //skip an option that loadBeanOption did not consume
                if (TheSame)
                {
                    DelphiSystem.Assert(Strg.getCurrentName().length() != 0, "TBean.loadBean: Strg.getCurrentName <> ''");
                    Strg.loadString(Strg.getCurrentName(), "");
                }
            }
            // The licence is set only after the whole Options section, so it sees every loaded
            // licence option.
            setCurrentLicence(true);
            Strg.skipUntilSectionEnd("", "Options");
        }

        if (InternalVersionSuffix.length() != 0)
        {

            // With a peripheral init bean the variant is removed from the type name before the
            // check. The name must be at least three characters longer than the suffix and end
            // with it: with suffix "_V2", "ADC_V2" passes, while "AD_V2" and "ADC_V1" fail and the
            // suffix is cleared.
            CheckCompType.setLength(0);
            CheckCompType.append(getCompType());

            if (getPeripheralInitBean())
            {
                String variantFreeName = CompVariants.removeVariantFromComponentTypeName(CheckCompType.toString());
                CheckCompType.setLength(0);
                CheckCompType.append(variantFreeName);
            }

            //CompType must end with the suffix
            if (3 + InternalVersionSuffix.length() > CheckCompType.length()
                ||
                !new String(SYSTEM.Copy(new StringBuffer().append(CheckCompType), 1 + CheckCompType.length() - InternalVersionSuffix.length(), CheckCompType.length())).contentEquals(InternalVersionSuffix))
            {
                addError(PEtypes.TErrorType.errINTERNAL, "\"InternalVersionSuffix\" defined in the .bean file is not valid and is ignored, because it does not match component name");
                InternalVersionSuffix.setLength(0);
            }
        }
        // A component with no categories gets "CPU" or "SW" according to its kind.
        if (Categories.count() == 0)
        {
            if (this instanceof TCpu)
            {
                Categories.add("CPU");
            }
            else
            {
                Categories.add("SW");
            }
        }

        // String storages use the short section names, other storages the "...List" names; the
        // same choice is made for every section below.
        if (Strg instanceof TStringsStorage)
        {
            LoadSectName.setLength(0);
            LoadSectName.append("Properties");
        }
        else
        {
            LoadSectName.setLength(0);
            LoadSectName.append("PropertyList");
        }

        // The section is skipped to its end even when PropList is null.
        if (Strg.loadCorrectSection(LoadSectName.toString()))
        {
            if (PropList != null)
                PropList.loadList(Strg, false);
            Strg.skipUntilSectionEnd("EndOfProperty", LoadSectName.toString());
        }
        if (Strg instanceof TStringsStorage)
        {
            LoadSectName.setLength(0);
            LoadSectName.append("Methods");
        }
        else
        {
            LoadSectName.setLength(0);
            LoadSectName.append("MethodList");
        }

        if (Strg.loadCorrectSection(LoadSectName.toString()))
        {
            if (MthdList != null)
            {
                MthdList.loadList(Strg, false);

                // delete non-public method items

                ItmsList = TObjectList.create();
                // Items are collected into a separate list first, so the method tree is not walked
                // while items are being destroyed.
                try
                {
                    MthdList.getAllItems(ItmsList, true);
                    for (Ind = ItmsList.count() - 1; Ind >= 0; Ind--)
                    {
                        if ( (TInspItem) ItmsList.get(Ind) instanceof TMthdItem &&
                            ! ( (TMthdItem) ItmsList.get(Ind)).FPublicMethod)
                        {
                            ( (TMthdItem) ItmsList.get(Ind)).do_destroy();
                        }
                    }
                }
                finally
                {
                    ItmsList.Destroy();
                }
            }
            Strg.skipUntilSectionEnd("EndOfMethod", LoadSectName.toString());

            if (Strg instanceof TStringsStorage)
            {
                LoadSectName.setLength(0);
                LoadSectName.append("Declarations");
            }
            else
            {
                LoadSectName.setLength(0);
                LoadSectName.append("MethodDeclarations");
            }

            if (Strg.loadCorrectSection(LoadSectName.toString()))
            {
                // Declaration sections are only skipped here; for string storages the declarations
                // are parsed later from the raw text.
                Strg.loadCorrectSectionEnd("EndOfMethod", LoadSectName.toString());
            }
        }
        if (Strg instanceof TStringsStorage)
        {
            LoadSectName.setLength(0);
            LoadSectName.append("Events");
        }
        else
        {
            LoadSectName.setLength(0);
            LoadSectName.append("EventList");
        }

        if (Strg.loadCorrectSection(LoadSectName.toString()))
        {
            if (EvntList != null)
                EvntList.loadList(Strg, false);
            Strg.skipUntilSectionEnd("EndOfEvent", LoadSectName.toString());
            if (Strg instanceof TStringsStorage)
            {
                LoadSectName.setLength(0);
                LoadSectName.append("Declarations");
            }
            else
            {
                LoadSectName.setLength(0);
                LoadSectName.append("EventDeclarations");
            }

            if (Strg.loadCorrectSection(LoadSectName.toString()))
            {
                Strg.loadCorrectSectionEnd("EndOfEvent", LoadSectName.toString());
            }

            //The first event item must be the event module name item
            if (EvntList.getCount() > 1)
            {
                // The item at index 0 is replaced only when the list holds more than one item and
                // that item is a plain string item.
                OldEM = EvntList.getItem(0);
                if ( (OldEM instanceof TStrgItem) && !(OldEM instanceof TEvntMdleNameItem))
                {
                    if (PEDebug.isCDEdebug() && !
                        SysUtils.SameText(OldEM.getItemName(), "Event module name"))
                    {
                        Utils_Console.logConsole_CDE("Warning: Component \"" + getNodeNameWithType() + "\" contains unexpected event module item name, expected \"Event module name\"");
                    }
                    // The old item is saved into a temporary storage and read back into a new
                    // event module name item, so the replacement keeps the saved values. It is
                    // removed from index 0 before it is destroyed, and the new item takes its
                    // place.
                    TmpStorage = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
                    try
                    {
                        TmpStorage.saveSection("ItemDef", false);
                        OldEM.doSaveItem(TmpStorage);
                        TmpStorage.saveSectionEnd("_end_", "ItemDef", true);
                        TmpStorage.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
                        NewEM = new TEvntMdleNameItem(EvntList);
                        NewEM.init();
                        TmpStorage.loadCorrectSection("ItemDef");
                        NewEM.loadItem(TmpStorage);
                        EvntList.Delete(0);
                        OldEM.do_destroy();
                        EvntList.insertItem(0, NewEM);
                    }
                    finally
                    {
                        TmpStorage.Destroy();
                    }
                }
            }
        }
        if (Strg.loadCorrectSection("Links"))
        {

            loadLinks(Strg);
            Strg.skipUntilSectionEnd("EndOfLink", "Links");
        }

        if (this.PropList != null)
            this.inspListChanged();
        //create default inherited beans only when the project is not being loaded
        if (PropList != null)
        {
            // Default inherited beans are created only when a project exists and is not being
            // loaded; the items are visited from last to first.
            if (FPE_Sts_PrjNode.Project != null && !((TProject) FPE_Sts_PrjNode.Project).ProjectLoading)
            {
                Ind = InhrItmsList.count();
                while (Ind > 0)
                {
                    Ind--;
                    Itm = (TInspItem) InhrItmsList.get(Ind);
                    if (Itm.isEnabled())
                    {
                        ( (TInhrItem) Itm).createDefaultInhrBean();
                        if ( ( (TInhrItem) Itm).getBean() != null)
                        {
                            // EnumSet.range includes both ends, so every speed mode from HIGH
                            // through SLOW is copied to the inherited bean.
                            for (PEtypes.TSpeedModeEx Speed : EnumSet.range(PEtypes.TSpeedModeEx.speedHIGH, PEtypes.TSpeedModeEx.speedSLOW))
                            {
                                ( (TInhrItem) Itm).getBean().setSpeedModeEnabled(Speed, getSpeedModeEnabled(Speed));
                            }
                        }
                    }
                }
            }
            PropList.check();
        }
        if (this.MthdList != null)
        {
            MthdList.check();
            //delete private methods
            ItmsList = TObjectList.create();
            try
            {
                MthdList.getAllItems(ItmsList, true);
                for (Ind = ItmsList.count() - 1; Ind >= 0; Ind--)
                {
                    if ( (TInspItem) ItmsList.get(Ind) instanceof TMthdItem &&
                        ! ( (TMthdItem) ItmsList.get(Ind)).FPublicMethod)
                    {
                        ( (TMthdItem) ItmsList.get(Ind)).do_destroy();
                    }
                }
            }
            finally
            {
                ItmsList.Destroy();
            }
        } //if MthdList
        if (this.EvntList != null) this.EvntList.check();

        // Declarations are parsed only for string storages. Language is first set to "unknown";
        // public methods are handled before events.
        if ( ( (this.MthdList != null) || (this.EvntList != null)) && (Strg instanceof TStringsStorage))
        { //load pascal method declaration connected with FPublicMethod:=true;
            MtdStartLine = new TLinePos();
            EvntStartLine = new TLinePos();
            StartLine = new TLinePos();
            {
                ( (TMacroProcessor) this.FPE_Sts_PrjNode.MP).redefineApp("Language", "unknown");
            }
            try
            {
                //first every method declared with FPublicMethod:=true;
                Found = this.findDeclarations( ( (TStringsStorage) Strg).getData(), StartLine, true);
                if (Found && (this.MthdList != null) && (MthdList.getCount() > 0))
                {
                    MtdStartLine = StartLine;
                    this.loadDeclarations(this.MthdList, ( (TStringsStorage) Strg).getData(), StartLine);
                    for (Itm = MthdList.getItem(0); Itm != null; Itm = MthdList.getNextItem(Itm, true))
                    {
                        if (Itm instanceof TMthdItem && ( (TMthdItem) Itm).FPublicMethod)
                        {
                            ( (TMthdItem) Itm).analyzePascalDeclaration();
                        }
                    }
                }
                //then all events
                if (this.EvntList != null)
                {
                    Found = this.findDeclarations( ( (TStringsStorage) Strg).getData(), StartLine, false);
                    if (Found)
                    {
                        EvntStartLine = StartLine;
                        this.loadDeclarations(this.EvntList, ( (TStringsStorage) Strg).getData(), StartLine);
                    }
                }
            }
            catch (Exception e)
            {
                if (PEDebug.isFSLdebug()) e.printStackTrace();
            }
            // With a destination language, declarations found above are loaded again with Language
            // set to its symbol; without one, Language is left as "unknown".
            if (FPE_Sts_PrjNode.DestLanguageDesc != null)
            {
                {
                    ( (TMacroProcessor) this.FPE_Sts_PrjNode.MP).redefineApp("Language", FPE_Sts_PrjNode.DestLanguageDesc.DefineSym.toString());
                }
                if (MtdStartLine.L > 0) this.loadDeclarations(MthdList, ( (TStringsStorage) Strg).getData(), MtdStartLine);
                if (EvntStartLine.L > 0) this.loadDeclarations(EvntList, ( (TStringsStorage) Strg).getData(), EvntStartLine);
            }
            MtdStartLine.Destroy();
            EvntStartLine.Destroy();
            StartLine.Destroy();
        }
        // True as soon as any property item is an inherited link item.
        ContainsLinkToAnyBean = false;
        for (Itm = PropList.getItem(0); Itm != null; Itm = PropList.getNextItem(Itm, true))
        {
            if (Itm instanceof TInhrLinkItem)
            {
                ContainsLinkToAnyBean = true;
                break;
            }
        }
        this.defUserReadOnly();
        Result = true;
        return Result;
    } //loadBean

}//TCompnt
