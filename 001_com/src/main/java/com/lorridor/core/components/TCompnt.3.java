package com.lorridor.core.components;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TCpuPrphFeatureCondGrupItem;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TEvntList;
import com.lorridor.core.inspector.items.TGrupItem;
import com.lorridor.core.inspector.items.TGrupPrev;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.inspector.items.TInhrLinkItem;
import com.lorridor.core.inspector.items.TListItem;
import com.lorridor.core.inspector.items.TListItemFromFile;
import com.lorridor.core.inspector.items.TMthdItem;
import com.lorridor.core.inspector.items.TMthdList;
import com.lorridor.core.inspector.items.TPropList;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TMP_Defines;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.pe.TSavedCompDescr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.TStoredPositionFromStringsStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.ClassRegistration;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TCompnt extends TCompPred
{
    public boolean              ContainsLinkToAnyBean;
    public TObjectList          InhrItmsList;
    public boolean              LightErrorsSupported;
    public boolean              LightErrorsIgnored;
    public boolean              SharedDriverSupport;
    public TSharedModeInfo      SharedModeInfo;
            boolean             FBeanFileEncoded;
    public StringBuffer         FShortcutName;
    public StringBuffer         Template;

    public TPropList            PropList;
    public TMthdList            MthdList;
    public TEvntList            EvntList;

    /**
     *  Asks every bean linked by an inheritance item of the property list
     * to refresh its links to descendants.
     */
    public void refreshLinksFromAncestors()
    {
        int           Ind       = 0;
        TInspItem  Itm       = null;
        TObjectList List      = null;

        // Nothing to refresh when there is no bean link and no inheritance item.
        if(!ContainsLinkToAnyBean &&
                    InhrItmsList.count() == 0) return;
        List = TObjectList.create();
        try
        {
            PropList.getAllItems(List,  true);

            Ind = List.count();
            while (Ind > 0)
            {
                Ind--;
                Itm = (TInspItem) List.get(Ind);
                if(Itm instanceof TInhrItem &&
                            ((TInhrItem) Itm).getBean() != null)
                {
                    ((TInhrItem) Itm).getBean().refreshLinksToDescendants();
                }
                else
                {
                    if(Itm instanceof TInhrLinkItem &&
                                ((TInhrLinkItem) Itm).getBean() != null)
                    {
                        ((TInhrLinkItem) Itm).getBean().refreshLinksToDescendants();
                    }
                }
            }
        }
        finally
        {
            List.Destroy();
        }
    }

    /**
     *  Refreshes the links to descendants of all event and method items.
     */
    public void refreshLinksToDescendants()
    {
        TInspItem Itm = null;

        Itm = EvntList.getItem(0);
        while (Itm != null)
        {
            if(Itm instanceof TEvntItem)
            {
                ((TEvntItem) Itm).refreshLinksToDescendants();
            }
            Itm = EvntList.getNextItem(Itm,  true);
        }

        Itm = MthdList.getItem(0);
        while (Itm != null)
        {
            if(Itm instanceof TMthdItem)
            {
                ((TMthdItem) Itm).refreshLinksToDescendants();
            }
            Itm = MthdList.getNextItem(Itm,  true);
        }
    }

    @Override
    public void loadTemplate(StringBuffer TemplateName, TAbstractStorage Strg)
    {
        try
        {
            Template.setLength(0); Template.append(TemplateName);
            super.loadTemplate(new StringBuffer().append(TemplateName), Strg);
            // Set again after the inherited load, so Template always ends as TemplateName.
            Template.setLength(0); Template.append(TemplateName);
        } finally {
            // The loading template name is cleared even when loading throws.
            FPE_Sts_PrjNode.BeanItems_LoadingTemplateName.setLength(0);
        }
    }

    public void setLightErrorsIgnored(boolean AValue)
    {
        if(AValue)
        {
            // Enabling is only valid when light errors are supported. Disabling is always
            // accepted.
            if(!LightErrorsSupported) DelphiSystem.Assert(false, "TBean.setLightErrorsIgnored");
        }
        LightErrorsIgnored = AValue;
    }

    public boolean isItShared_LDD()
    {
        // A component counts as shared exactly when SharedModeInfo is set.
        if (   SharedModeInfo != null   ) return true;
        return  false;
    }
    
    public String getSharedComponentType()
    {
        StringBuffer Result = new StringBuffer();
        // Not shared gives an empty type.
        if (   SharedModeInfo != null   ) { Result.setLength(0); Result.append(SharedModeInfo.SharedComponentType); }
        else                              {  Result.setLength(0);  };
        return Result.toString();
    }
    
    public boolean isBeanFileEncoded()
    {
        return  FBeanFileEncoded;
    }
    
    public void setSharedComponentType_copyInspList(TCompntList SrcList, TCompntList DstList, TListItem ListInstances)
    {
        int               ItmInd    = 0;
        TAbstractStorage ItmStrg    = null;
        TObjectList       ItmsList  = null;

        // Copies the list by saving it to an in-memory XML storage and reading it back into
        // DstList. Afterwards every TCpuPrphFeatureCondGrupItem in the copy gets ListInstances.
        ItmStrg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
        try {
            SrcList.saveList(ItmStrg);
            ItmStrg.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
            DstList.loadList(ItmStrg, true);

            ItmsList = TObjectList.create();
            DstList.getAllItems(ItmsList,  true);
            for(ItmInd = ItmsList.count() - 1; ItmInd >= 0; ItmInd--)
            {
                if(ItmsList.get(ItmInd) instanceof TCpuPrphFeatureCondGrupItem)
                    ((TCpuPrphFeatureCondGrupItem) ItmsList.get(ItmInd)).FSharedComponentInstancesList = ListInstances;
            }
        } finally {
            ItmStrg.Destroy();
            // ItmsList stays null if saving or loading throws, so it is destroyed only when it was
            // created.
            if(ItmsList != null) ItmsList.Destroy();
        }
    }
    
    /**  When CompType = '', deinitializing
     */
    public void setSharedComponentType(String CompType)
    {
        TGrupItem       SharedPropertiesGrp = null;
        TListItemFromFile ListInstances       = null;
        TCompnt         SharedComp          = null;
        TObjectList       ItmsList            = null;
        TObjectList       ItmsList_4Assign    = null;
        int               ShrdItmInd          = 0;
        int               CompInd             = 0;
        TInspItem      Itm                 = null;
        TInspItem      NewItm              = null;
        TGrupPrev       ParentGrp           = null;

        // Callers must only use this on components in shared mode.
        DelphiSystem.Assert(SharedModeInfo != null, "TBean.setSharedComponentType: (SharedModeInfo <> nil)");

        // Nothing is rebuilt when the type is unchanged. Passing "" while already deinitialized is
        // a no-op.
        if(!new String(SharedModeInfo.SharedComponentType).contentEquals(CompType))
        {
            if(CompType.length() != 0)
            {
                CompInd = Config.DevBeanList.indexOf(CompType.toString());
                if(CompInd < 0 ||
                            !((TSavedCompDescr) Config.DevBeanList.getObject(CompInd)).SharedDriverSupport)
                {
                    Insp.errorBeep( FPE_Sts_PrjNode);
                    // An unknown type, or one without shared driver support, deinitializes
                    // instead. Because "" differs from any nonempty current type, this call clears
                    // the groups, lists and instances.
                    setSharedComponentType("");
                    return;
                }
            }
            SharedModeInfo.SharedComponentType.setLength(0); SharedModeInfo.SharedComponentType.append(CompType);

            SharedPropertiesGrp = (TGrupItem) findBySymbol("SharedComponentProperties");
            DelphiSystem.Assert(SharedPropertiesGrp != null, "TBean.setSharedComponentType: (SharedPropertiesGrp <> nil)");
            // The old shared properties, methods and events are discarded before rebuilding.
            SharedPropertiesGrp.FChilds.clear();
            MthdList.clear(); EvntList.clear();
            SharedModeInfo.SharedProperties.clear();
            ListInstances = (TListItemFromFile) findBySymbol("SharedComponentList");
            DelphiSystem.Assert(ListInstances != null, "TBean.setSharedComponentType: (ListInstances <> nil)");
            // The minimum is dropped to 0 before the text is reset to "#0", so that is accepted as
            // a valid state.
            ListInstances.setMinItems(0);
            ListInstances.setText("#0");

            if(CompType.length() != 0)
            {
                // SYSTEM.Copy is 1-based here, so this takes the last four characters. For
                // "ADC_LDD" (length 7) it copies 4 characters from position 4, giving "_LDD", and
                // the shortcut becomes Copy(1, 3) = "ADC". Requiring more than 5 characters leaves
                // at least two before the suffix.
                if(CompType.length() > 5 &&
                            "_LDD".contentEquals(SYSTEM.Copy(new StringBuffer().append(CompType), CompType.length() - 3, 4)))
                    setShortcut(SYSTEM.Copy(new StringBuffer().append(CompType), 1, CompType.length() - 4).toString());
                // Errors are suppressed only while the temporary component is created. They are
                // re-enabled even if the constructor throws.
                try
                {
                    ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).setErrorsEnabled(false);
                    SharedComp = new TCompnt(new StringBuffer().append(CompType), FPE_Sts_PrjNode);
                } finally {
                    ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).setErrorsEnabled(true);
                }
                ItmsList = TObjectList.create();
                ItmsList_4Assign = TObjectList.create();
                // The flag stops assign from copying child items while the shared properties are
                // cloned. It is always reset in the finally block.
                FPE_Sts_PrjNode.Insp_ListDoNotCopyChildrenItemsInAssign = true;
                try
                {
                    SharedComp.PropList.getAllItems(ItmsList,  true);
                    for (ShrdItmInd = 0; ShrdItmInd <= ItmsList.count() - 1; ShrdItmInd++)
                    {
                        Itm = (TInspItem) ItmsList.get(ShrdItmInd);
                        if(Itm.FIdenticalSettingForSharedDriver)
                        {
                            // A new item goes under the shared group item whose symbol matches its
                            // source's container. It falls back to the top shared group when there
                            // is no container or no match.
                            if(Itm.FList.InItem != null)
                            {
                                ParentGrp = (TGrupPrev) SharedPropertiesGrp.findBySymbol(Itm.FList.InItem.FSymbol.toString());
                                if(ParentGrp == null) ParentGrp = SharedPropertiesGrp;
                            }
                            else ParentGrp = SharedPropertiesGrp;

                            // The new item has the same class as its source and is owned by the
                            // parent group's children.
                            NewItm = ClassRegistration.createNewInspItemClass(Itm.ClassName().toString(), ParentGrp.FChilds);

                            NewItm.FSymbol.setLength(0); NewItm.FSymbol.append(Itm.FSymbol);
                            ParentGrp.FChilds.add(NewItm);
                            ItmsList_4Assign.add(NewItm);
                            ItmsList_4Assign.add(Itm);
                            SharedModeInfo.SharedProperties.add(NewItm);
                        }
                    }

                    // Pairs of (new item, source item): each new item takes the settings of its source
                    ShrdItmInd = ItmsList_4Assign.count();
                    while (ShrdItmInd > 0)
                    {
                        // Each matching source item adds two entries, so the count is always even.
                        // For example, a count of 6 assigns index 4 from 5, then 2 from 3, then 0
                        // from 1.
                        ShrdItmInd -= 2;
                        ((TInspItem) ItmsList_4Assign.get(ShrdItmInd)).assign( (TInspItem)ItmsList_4Assign.get(ShrdItmInd + 1));
                    }

                    setSharedComponentType_copyInspList(SharedComp.MthdList, MthdList, ListInstances);
                    setSharedComponentType_copyInspList(SharedComp.EvntList, EvntList, ListInstances);
                    initEvents();

                    // With a component type set, any number of instances is allowed but at least
                    // one is required. Deinitializing leaves the maximum at 0 instead.
                    ListInstances.setMaxItems(-1);
                    ListInstances.setMinItems(1);

                    propChanged(null, null);
                } finally {
                    FPE_Sts_PrjNode.Insp_ListDoNotCopyChildrenItemsInAssign = false;
                    ItmsList.Destroy();
                    ItmsList_4Assign.Destroy();
                    // The temporary component is destroyed only after its items were assigned into
                    // new items and its method and event lists were copied through storage.
                    SharedComp.Destroy();
                }

            }
            else ListInstances.setMaxItems(0);
        }
    }

    @Override
    public String getShortcutName()
    {
        return FShortcutName.toString();
    }

    public void setShortcut(String SC)
    {
        FShortcutName.setLength(0); FShortcutName.append(SC);
    }

    public void defUserReadOnly()
    {
        if(PropList != null) PropList.defUserReadOnly();
        if(MthdList != null) MthdList.defUserReadOnly();
        if(EvntList != null) EvntList.defUserReadOnly();
    }
    
    public void reloadDeclarations()
    {
        TAbstractStorage                   Strg            = null;
        TStoredPositionFromStringsStorage  Line            = null;
        boolean                            Found           = false;
        TObject Position;
        
        if( !isUnsupported() &&
            !FPE_Sts_PrjNode.ReloadDeclarationsDisabled)
        {
            Strg = loadBeanFile();
            try
            {
                if(Strg != null && Strg instanceof TStringsStorage)
                {
                    Line = (TStoredPositionFromStringsStorage) ((TStringsStorage) Strg).getCurrentPosition();
                    // Line starts at the storage's current position and is released back to the
                    // storage afterwards.
                    Found = findDeclarations(((TStringsStorage) Strg).getData(), Line, true);
                    if(Found)
                    {
                        loadDeclarations(MthdList, ((TStringsStorage) Strg).getData(), Line);
                    }
                    // Line continues from where the method search stopped. The method search also
                    // stops at "Events", so that section is still ahead for this search.
                    Found = findDeclarations(((TStringsStorage) Strg).getData(), Line, false);
                    if(Found)
                    {
                        loadDeclarations(EvntList, ((TStringsStorage) Strg).getData(), Line);
                    }
                    
                    Position = Line;
                    SYSTEM_PPOINTER PositionRef = new SYSTEM_PPOINTER(Position);
                    ((TStringsStorage) Strg).releaseCurrentPosition(PositionRef);
                    Position = (TObject) PositionRef.val;
                }
            } finally {
                if(Strg != null) Strg.Destroy();
            }
        }
    }
    
    public void loadDeclarations(TCompntList List, TStringList StrList, TLinePos Line)
    {
        TStringList   DeclList   = null;
        TStringList   SlctDecl   = null;
        StringBuffer          LineStr    = new StringBuffer();
        StringBuffer WasDrvExt = new StringBuffer();
        TLinePos             SlctLine   = null;
        int           LPos       = 0;
        int            CommentPos = 0;
        TInspItem              Itm        = null;
        TMacroProcParam MPP        = null;
        TMP_Defines          WasAppDefines   = null;
        TStringList   WasAppLists     = null;
        int           WasHideAppId    = 0;
        StringBuffer               Message         = new StringBuffer();
        boolean                Found           = false;
        
        if(List == null) return;
        
        try
        {
            DeclList = new TStringList(); SlctDecl = new TStringList(); SlctLine = new TLinePos();
            try
            {
              // Reads up to the next section header, a trimmed line of at least three characters
              // in brackets. Line is left on that header.
              while (Line.L < StrList.count())
              {
                LineStr.setLength(0);  LineStr.append(StrList.get(Line.L));
                while (LineStr.length() > 0 && (
                            (LineStr.charAt(0) == ' ') | 
                            (LineStr.charAt(0) == 9) ))
                {
                    SYSTEM.Delete(LineStr, 1, 1);
                }
                if (LineStr.length() > 2 && 
                        LineStr.charAt(0) == '[' &&
                        LineStr.charAt((LineStr.length() - 1) - 1 + 1) == ']') break;
    
                // This converts to a 1-based position, where 0 means no "//". For "a  //c",
                // indexOf gives 3, so CommentPos is 4, then 3 after the decrement, then 1 after
                // trimming blanks. Delete(2, 5) leaves "a".
                CommentPos = 1 + LineStr.indexOf("//");
                if (CommentPos > 0)
                {
                    CommentPos--;
                    while (CommentPos > 0 &&
                            SYSTEM.TestBit(Utils_Convert.BLANK_CHARS, LineStr.charAt(CommentPos - 1), 256))
                    {
                        CommentPos--;
                    }
                    SYSTEM.Delete(LineStr, CommentPos + 1, LineStr.length() - CommentPos);
                }
    
                if(LineStr.length() > 0)
                {
                    // Every '%' is doubled, except in lines starting with a macro command
                    if(LineStr.charAt(0) != '%' ||
                            LineStr.toString().startsWith("%'ModuleName'_"))
                    {
                        // LPos is 1-based. After an insert it skips both percent signs, so "a%b"
                        // becomes "a%%b" and the new sign is not doubled again.
                        LPos = 1;
                        do {
                            if(LineStr.charAt(LPos - 1) == '%')
                            {
                                SYSTEM.Insert(new StringBuffer("%"), LineStr, LPos);
                                LPos++;
                            }
                          LPos++;
                        }  while (!(LPos > LineStr.length()));
                    }
                    DeclList.add(LineStr.toString());
                }
                Line.L++;
              }
    
              updatePrgDefines(false);
              ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).setErrorsEnabled(false);
              // The driver extension is saved and cleared for the conversion, then restored in the
              // finally block.
              WasDrvExt.setLength(0); WasDrvExt.append( ((TMacroProcessor)FPE_Sts_PrjNode.MP).DriverExtension);
              WasHideAppId = -1;
              MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER);
              try
              {
                // Declaration testing must not be nested. The mode is always reset to ctNONE
                // afterwards.
                DelphiSystem.Assert(FPE_Sts_PrjNode.CompTesting == PEtypes.TCompTesting.ctNONE,
                        "TBean.loadDeclarations: CompTesting cannot be enabled");
                FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctDECLARATION;
                ((TMacroProcessor)FPE_Sts_PrjNode.MP).DriverExtension.setLength(0);
                MPP.comp = this;
                MPP.InputCode = DeclList; MPP.Implment = SlctDecl;
                if (PEDebug.isCDEdebug())
                {
                  StringBuffer RelPath = new StringBuffer();
                  RelPath.append( getSubDirectory());
                  RelPath.append( FCompType); RelPath.append('\\'); RelPath.append(FCompType);
                  RelPath.append( "bean"); RelPath.append( "/declarations");
                  MPP.RelSysFileName.setLength(0); MPP.RelSysFileName.append(RelPath);
                }
    
                // For a disabled CPU, application defines are hidden during conversion. "Language"
                // is redefined to its current value, or to empty when the symbol is not found.
                if(this instanceof TCpu && 
                            !getCompEnabled())
                {
                  LineStr.setLength(0);  LineStr.append( "Language");
                  Found = ((TMacroProcessor)FPE_Sts_PrjNode.MP).findSymbol(LineStr);
                  if(!Found) LineStr.setLength(0);
                  WasAppDefines = null; WasAppLists = null;
                  SYSTEM_PPOINTER WasAppDefinesRef = new SYSTEM_PPOINTER( WasAppDefines);
                  SYSTEM_PPOINTER WasAppListsRef = new SYSTEM_PPOINTER( WasAppLists);
                  WasHideAppId = ((TMacroProcessor)FPE_Sts_PrjNode.MP).hideAppDefines(WasAppDefinesRef, WasAppListsRef);
                  WasAppLists = (TStringList) WasAppListsRef.getValUnchecked();
                  WasAppDefines = (TMP_Defines) WasAppDefinesRef.getValUnchecked();
                  ((TMacroProcessor)FPE_Sts_PrjNode.MP).redefinePrg("Language", LineStr.toString());
                }
                ((TMacroProcessor)FPE_Sts_PrjNode.MP).convertSrc(MPP);
              }
              finally
              {
                // The test repeats the one before convertSrc, so the enabled state must not change
                // in between. Otherwise hidden app defines would not be restored, or would be
                // restored without having been hidden.
                if(this instanceof TCpu && 
                            !getCompEnabled())
                {
                  ((TMacroProcessor)FPE_Sts_PrjNode.MP).unhideAppDefines(WasHideAppId, WasAppDefines, WasAppLists);
                  invalidateMacroDefines(false);
                }
                FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctNONE;
                ((TMacroProcessor)FPE_Sts_PrjNode.MP).DriverExtension.setLength(0); ((TMacroProcessor)FPE_Sts_PrjNode.MP).DriverExtension.append(WasDrvExt);
                ((TErrorAdapter)FPE_Sts_PrjNode.ErrAdapter).setErrorsEnabled(true);
                MPP.Destroy();
                ((TMacroProcessor)FPE_Sts_PrjNode.MP).resetPrgDefines();
              }
    
              // Terminates the converted output with "_end_" so that reading the item declarations
              // stops there.
              Utils_StrList.saveSection(SlctDecl, "_end_", false);
              Itm = List.getItem(0);
              while (Itm != null)
              {
                  // Only public methods and events read declarations. They share SlctLine, so each
                  // continues where the previous one stopped.
                  if (Itm instanceof TMthdItem && 
                              ((TMthdItem)Itm).FPublicMethod)
                  {
                      ((TMthdItem)Itm).loadDeclaration(SlctDecl, SlctLine);
                  }
                  else {
                      if(Itm instanceof TEvntItem)
                      {
                          ((TEvntItem)Itm).loadDeclaration(SlctDecl, SlctLine);
                      }
                  }
                  Itm = List.getNextItem(Itm,  true);
              }
            } finally {
                if(DeclList != null)
                    DeclList.Destroy(); 
                
                if(SlctDecl != null) SlctDecl.Destroy(); SlctLine.Destroy();
            }
        }
        catch (Exception Ex)
        {
            // Any failure is rethrown with the component type added to the message.
            Message = new StringBuffer().append(Ex.getMessage());
            throw ExceptionDelphi.Create(new StringBuffer("Loading component ").append(getCompType()).append(" methods/events declarations failed with the error: ").append(Message).toString());
        }
    }
    
    public boolean findDeclarations(TStringList StrList, TLinePos Line, boolean Method)
    {
        boolean Result = false;
        StringBuffer   Sect = new StringBuffer();

        Result = false;

        try
        {
          // Skips sections until "Declarations", "Links", "_end_" or the end of data. When
          // searching for methods, it also stops at "Events". Only "Declarations" gives true.
          do
          {
              Sect.setLength(0); Sect.append(Utils_StrList.loadSection(StrList, Line));
          }  while (!( "Links".contentEquals(Sect) || "Declarations".contentEquals(Sect) || 
                  Sect.length() == 0 || "_end_".contentEquals(Sect) || 
                  ("Events".contentEquals(Sect) && Method )));
              
          if("Declarations".contentEquals(Sect)) Result = true;
        }
        catch (Exception e)
        {
          // Errors are swallowed, and the result stays false.
          if (PEDebug.isFSLdebug()) e.printStackTrace();
        }
        return Result;
    }

    public void loadLinks(TAbstractStorage Strg)
    {
        TInspItem Itm  = null;
        StringBuffer      Symb = new StringBuffer();

        while (Strg.loadCorrectSection( "Link"))
        {
            if(Strg.isCorrectName( "Item"))
            {
                Symb.setLength(0);  Symb.append(Strg.loadString( "Item",  ""));
                Itm = findBySymbol(Symb.toString());
                if(Itm != null)
                    Itm.loadLinks(Strg);
                else
                {
                    // An unknown item symbol is logged and its link is skipped.
                    Utils_Console.logConsole_CDE(new StringBuffer().append("ERROR: Component-item-link not found: \"").append(Symb).append('"').toString());
                }
            }
            // Always skips to the end of the Link section, even for an unknown item, so the next
            // section is read from the right place.
            Strg.skipUntilSectionEnd( "", "Link");
        }
    }
}
