/*
 * Enumerated inspector item for a peripheral control, linked to a peripheral item in FPeriphery.
 * getItems builds the choice list and tries every choice through setIndex and checkIt, filling the
 * shared PE_Sts.ImageIndexes with one error flag per choice. It then restores the original
 * selection and error state. autoconnect uses those flags to pick the first error-free choice when
 * the current one is in error or unset. saveSimpleState writes the extra text as a sel_value
 * attribute when it differs from the shown text.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TXML_Storage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;

public class TPrphCtrl extends TEnumBoolItem_Pred
{
   /**
    * True only while getItems is probing the choices; it is cleared in the finally block.
    */
   public boolean FInsideGetItems;
   public TPrphItem FPeriphery;
   /**
    * When non-empty, getTextValue returns this instead of the inherited text value.
    */
   public StringBuffer FSymbolValue;

  public void _init()
  {
    if (_init_called) return;
    super._init();
    FSymbolValue = new StringBuffer();
  }
  
  public TPrphCtrl()
  {
    _init();
  }
  
   public void _copy(TPrphCtrl _origin)
   {
      super._copy(_origin);
      FInsideGetItems = _origin.FInsideGetItems;
      FPeriphery = _origin.FPeriphery;
      // The contents are copied into this instance's own buffer, so the two items do not share one
      // StringBuffer.
      FSymbolValue.setLength(0);
      FSymbolValue.append(_origin.FSymbolValue);
   }
  
   public Object _clone()
   {
      TPrphCtrl dest = new TPrphCtrl();
      dest._copy(this);
      return dest;
   }

   public TPrphCtrl(TInspList List)
   {
      super(List);
      _init();
   }
  
   public TStringList getItems()
   {
      TStringList Result = null;
      int OldIndex = 0, Ind = 0;
      TPE_Sts PE_Sts = null;
      boolean WasErr = false;
      StringBuffer WasExtraText = new StringBuffer();
      
      Result = super.getItems();
      TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
      // Without a target CPU or a type spec there is nothing to check against, so error icons are
      // turned off and only the plain list is returned.
      if (!(MainCpu != null) || FTypeSpec == null)
         FIconPopup = false;
      else
      {
         // A linked periphery that the CPU does not have as a resource also turns the icons off,
         // except in TEdgeItem instances.
         if ((FPeriphery != null) && !MainCpu.existRes(FPeriphery.getText()) &&
              !(this instanceof TEdgeItem))
            FIconPopup = false;
         else
         {
            PE_Sts = FList.PE_Sts;
            PE_Sts.Insp_LocalChange = true;
            
            // The error flag and extra text are saved so they can be put back after every choice
            // has been checked.
            WasErr = get_Error();
            WasExtraText.setLength(0);
            WasExtraText.append(FExtraText);
            
            OldIndex = FIndex;
            FInsideGetItems = true;
            
            try
            {
               // Choices are walked from last to first. ImageIndexes.a[Ind] becomes 1 when that
               // choice gives a non-script error, otherwise 0. For example, with three choices
               // where only choice 1 fails, the array starts 0,1,0.
               for (Ind = ((TEnumSpec)FTypeSpec).FItems.count()-1; Ind >= 0; Ind--)
               {
                  setIndex(Ind);
                  
                  checkIt();
                  
                  if (isNonScriptError())  //error icon
                     PE_Sts.ImageIndexes.a[Ind] = 1;
                  else
                     PE_Sts.ImageIndexes.a[Ind] = 0;   //no error icon
               }
               // Icons are enabled only when the whole loop finishes without throwing.
               FIconPopup = true;
            }
            finally
            {
               FInsideGetItems = false;
               // The loop ends on index 0. If that was the original choice, only the check is
               // rerun; otherwise setIndex moves back to OldIndex.
               if (FIndex == OldIndex)
                  checkIt_Ex();
               else
                  setIndex(OldIndex);
               
               // An error that existed before the probe is restored with its old text if restoring
               // cleared it.
               if (WasErr && !get_Error())
                  setError(WasExtraText.toString());
               PE_Sts.Insp_LocalChange = false;
            }
         }
      }
      return Result;
   }
  
   public void loadLinks(TAbstractStorage Strg)
   {
      super.loadLinks(Strg);
      FPeriphery = (TPrphItem)loadLink(Strg, "PrphLink", FPeriphery);
   }
  
   public void saveLinks(TAbstractStorage Strg)
   {
      super.saveLinks(Strg);
      saveLink(Strg, "PrphLink",FPeriphery);
   }
  
   public void saveSimpleState(TXML_Storage Ldr, int SimpleStateOptions)
   {
      TStringList AttrNames = null, AttrValues = null;
      
      // The inherited format is used when the item is in error or disabled, or when the extra text
      // is empty or equals the shown text.
      if (get_Error() || !isEnabled() || (new String(FExtraText).contentEquals(getText())) ||
         (FExtraText.length() == 0))
         super.saveSimpleState(Ldr, SimpleStateOptions);
      else
      {
         AttrNames = new TStringList();
         AttrValues = new TStringList();
  
         getSimpleStateAttrs(SimpleStateOptions, AttrNames, AttrValues);
  
         // The extra text goes into a sel_value attribute in XML format, while the shown text
         // becomes the tag's data.
         AttrNames.add("sel_value");
         AttrValues.add(Utils_XML_Cnv.toXMLformat(FExtraText.toString()));
  
         Ldr.saveTagWithValues(
            Utils_Text.makeIdentifier_NotNum(getItemName()),
            AttrNames,
            AttrValues,
            false);
         AttrValues.clear();
         AttrValues.add(getText());
         Ldr.addData(AttrValues);
         Ldr.saveSectionEnd("", Utils_Text.makeIdentifier_NotNum(getItemName()), false);
         
         AttrNames.Destroy();
         AttrValues.Destroy();
      }
   }
  
   public void itemChanged(TInspItem Item)
   {
      super.itemChanged(Item);
      // A change to the linked periphery, or a general update with null, reruns the check.
      if ((Item == FPeriphery) || (Item == null))
         checkIt_Ex();
   }
  
   public String getTextValue()
   {
      String Result = "";
      StringBuffer SResult = new StringBuffer();
  
      // return symbol value if it is set
      if (FSymbolValue.length() != 0)
      {
         SResult.setLength(0);
         SResult.append(FSymbolValue);
      } else
      {
         SResult.setLength(0);
         SResult.append(super.getTextValue());
      }
      
      Result = SResult.toString();
      return  Result;
   }

   public int getIndexFromDefinedValue( String DefinedValue )
   {
      int Result = 0;
      DelphiSystem.Assert(false, "TPrphCtrl.getIndexFromDefinedValue must be redefied in descedant" );
      Result = -1;
      return Result;
   }
  
   public PEtypes.TAutoConnectResult autoconnect(TStringList ResList, boolean SetEvenBad,
                                                boolean SetAnotherGoodFromList,
                                                boolean KeepReadOnly)
   {
      PEtypes.TAutoConnectResult Result;
      TStringList Items = null;
      int OrigIndx = 0, Ind = 0;
      TPE_Sts PE_Sts = null;

      Result = super.autoconnect(ResList, SetEvenBad, SetAnotherGoodFromList, KeepReadOnly);
      // Read-only items, and with KeepReadOnly also user-read-only items that already have text,
      // keep the parent's result.
      if (getItemReadOnly())
         return Result;  //leave it alone!
      if (KeepReadOnly && getUserReadOnly() && (!getItemReadOnly()) && (getText().length() != 0))
         return Result;
  
      // OrigIndx lets the end of the method report acrSET when the index changes. An index still
      // negative there reports acrERROR.
      OrigIndx = getListIndex();
      if (get_Error() || (getListIndex() < 0))
      {
         PE_Sts = FList.PE_Sts;
         // getItems is called to refresh ImageIndexes. When FIconPopup stays false the flags were
         // not filled, so nothing is chosen.
         Items = getItems();
         try
         {
            // index of bit we already tested is set to icon 1
            if (!FIconPopup)
               return Result;
            // set item to 'no error' item
            Ind = 0;
            // The first choice with flag 0 is selected; for example, flags 1,1,0 select index 2.
            // If every flag is 1, the index is left as it is.
            while (Ind < Items.count() && (PE_Sts.ImageIndexes.a[Ind] != 0))
               Ind++;
            if (Ind < Items.count())
               setIndex(Ind);
         }
         finally
         {
            // The list is also destroyed on the early return above.
            Items.Destroy();
         }
      }
      //SetEvenBad should not change this .. if we set bad it is still bad!
      if (getListIndex() < 0)
         Result = PEtypes.TAutoConnectResult.acrERROR;
      else
      if (getListIndex() != OrigIndx)
         Result = PEtypes.TAutoConnectResult.acrSET;
      return Result;
   }
}
