/*
 * Models a component that lists extra CPU resources (pins or ports) as read-only port items in an
 * inspector list. Pin numbers and port names are turned into resource names through the project's
 * target CPU, and addRes looks them up or creates them. Changes to the list run with the project's
 * timing-to-family flag forced on and then restored. setRes and resetRes toggle allocation for all
 * items. getOtherHint and findFamilyOwner search the items by their text. The event and method
 * overrides report that the component has none.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.components.TCompPred;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

public class TCpuOtherConnections extends TCompPred {
  
// InternalInterface
  TInspList FPropList;
  public StringBuffer FCompName;
  
  @Override
  public void _init() {
      if (_init_called)
         return;
      super._init();
      
      FCompName = new StringBuffer();
  }
  
  public TCpuOtherConnections()
  {
      _init(); 
  }

  public void _copy(TCpuOtherConnections _origin) {
      super._copy(_origin);
      
      // The inspector list is shared by reference, not duplicated, so both objects edit the same
      // items.
      FPropList = _origin.FPropList;
      FCompName.setLength(0);
      FCompName.append(_origin.FCompName);
  }
  @Override
  public Object _clone() {
    TCpuOtherConnections _dest;
    _dest = new TCpuOtherConnections();
    _dest._copy(this);
    return _dest;
  }


// ExternalInterface

  public TCpuOtherConnections (StringBuffer CompName, TPE_Sts PE_Sts) 
  { super(new StringBuffer().append(CompName), PE_Sts);
    // The property list must exist before clear runs, because clear dereferences it.
    _init(); 
    setCompEnabled(true);
    FPropList = new TInspList(PE_Sts);
    clear();
  }
  @Override
  public void Destroy() {
    clear();
    SysUtils.DestroyNotNil(FPropList);
    FPropList = null;
    super.Destroy();
  }
  
  public void clear() {
    boolean _saved;
    // The flag is forced on while the list is emptied, and finally restores the caller's value
    // even if clearing throws.
    _saved = FPE_Sts_PrjNode.PrjSetTmngFlgToFamDisabled;
    FPE_Sts_PrjNode.PrjSetTmngFlgToFamDisabled = true;
    try {
      FPropList.clear();
    } finally {
    FPE_Sts_PrjNode.PrjSetTmngFlgToFamDisabled = _saved;
    }
  }
    
  /**
   * Returns null when the project has no target CPU; otherwise returns the existing item whose
   * text equals ResName, or a newly added one.
   */
  public TPortItem addRes(String ResName) {
    TPortItem Result = null;
    
    Result = null;
    if (FPE_Sts_PrjNode.TgtCpu == null)  return Result;
    
    // A linear search by item text keeps resource names unique in the list, so repeated adds
    // return the first match.
    for(int Ind = 0; Ind < FPropList.getCount(); Ind++)
      if (new String(FPropList.getItem(Ind).getText()).contentEquals(ResName)){
        return (TPortItem)FPropList.getItem(Ind);
      }
    
    Result = new TPortItem(FPropList);
    Result.init();
    StringBuffer S = new StringBuffer();
    
    // The symbol is the component type, an underscore, and the resource name; for example, type
    // "Cpu" with "PTA0" gives "Cpu_PTA0".
    S.append(getCompType()).append('_').append(ResName);
    Result.FSymbol.setLength(0); Result.FSymbol.append(S);
    Result.setItemName(ResName.toString());
    Result.setItemReadOnly(true);
    Result.setAllocate(true);
    Result.setHint(((TCpu)FPE_Sts_PrjNode.TgtCpu).getResHint(ResName.toString()));
    
    // Adding the item and setting its text happen with the flag forced on, and the caller's value
    // is restored afterwards.
    boolean _saved;
    _saved = FPE_Sts_PrjNode.PrjSetTmngFlgToFamDisabled;
    FPE_Sts_PrjNode.PrjSetTmngFlgToFamDisabled = true;
    
    try {
      FPropList.add(Result);
      Result.setText(ResName.toString());
    } finally {
      FPE_Sts_PrjNode.PrjSetTmngFlgToFamDisabled = _saved;
    }
    
    return Result;
  }
    
  public void addPin(short PinNo) {
    if (FPE_Sts_PrjNode.TgtCpu == null)  return;
    addRes(((TCpu)FPE_Sts_PrjNode.TgtCpu).getPinName(PinNo));
  }
  
  public void addPinWithDesc(short PinNo, String PinDesc) {
    if (FPE_Sts_PrjNode.TgtCpu == null)  return;
    // The CPU check above means addRes has a target CPU here, and the supplied description
    // overrides the hint taken from the CPU.
    addRes(((TCpu)FPE_Sts_PrjNode.TgtCpu).getPinName(PinNo)).setHint(PinDesc.toString());
  }
  
  public void addPort(String PortName) {
    // The port name is mapped through the CPU's active-from-default lookup before being added, so
    // the stored name can differ from PortName.
    if (FPE_Sts_PrjNode.TgtCpu != null)
      addRes(((TCpu)FPE_Sts_PrjNode.TgtCpu).getActiveFromDefault(PortName.toString()));
  }
  
  public void addPortWithDesc(String PortName, String PortDesc) {
    if (FPE_Sts_PrjNode.TgtCpu != null)
      addRes(((TCpu)FPE_Sts_PrjNode.TgtCpu).getActiveFromDefault(PortName.toString())).setHint(PortDesc.toString());
  }
  
  //------------------------------------------------------------------------------
  @Override
  public String getProjectNodeName() {
    return "special signal";
  } 

  
  public StringBuffer getOtherHint(short PinNo, String PortName) {
    StringBuffer Result = new StringBuffer();
    TInspItem Itm = null;
    StringBuffer ResName = new StringBuffer();
    StringBuffer ItmHintStr = new StringBuffer();
    
    // The component hint is the fallback result when no matching item, or no non-empty item hint,
    // is found.
    Result.setLength(0); Result.append(get_Hint());
    int Ind = 0;
    // A non-empty port name takes precedence; the pin number is used only when PortName is empty
    // and a target CPU exists.
    if (PortName.length() != 0) {
      ResName.setLength(0); ResName.append(PortName);
    } else if (FPE_Sts_PrjNode.TgtCpu != null) {
      ResName.setLength(0); ResName.append(((TCpu)FPE_Sts_PrjNode.TgtCpu).getPinName(PinNo));
    }
    if (ResName.length() != 0) {
      for (; Ind < FPropList.getCount(); Ind++) {
        Itm = FPropList.getItem(Ind);
        if (new String(Itm.getText()).contentEquals(ResName)){
          
          ItmHintStr.setLength(0); 
          ItmHintStr.append(Utils_XML_Cnv
              .removeHtmlTags(FPropList.getItem(Ind).
                  getHintWithoutVersionSpecificInfo()));
          // HTML tags are stripped first, so a hint that consists only of markup leaves the
          // fallback in place.
          if (ItmHintStr.length() != 0) {
            Result.setLength(0); Result.append(ItmHintStr);
          }
          return Result;
        }
      }
    }
    return Result;
  }  
  //------------------------------------------------------------------------------
  @Override
  public void setRes() {
    for (int Ind = 0; Ind < FPropList.getCount(); Ind++)
      ((TPortItem)FPropList.getItem(Ind)).setAllocate(true);
  }  

  @Override
  public void resetRes() {
    for (int Ind = 0; Ind < FPropList.getCount(); Ind++)
      ((TPortItem)FPropList.getItem(Ind)).setAllocate(false);
  }

  /**
   * Returns the text of the first item that appears in Family, or an empty buffer when none does.
   */
  public StringBuffer findFamilyOwner(TStringList Family) {
    StringBuffer Result = new StringBuffer();
    Result.setLength(0);
    
    for (int Ind = 0; Ind < FPropList.getCount(); Ind++) {
      if (Family.indexOf(FPropList.getItem(Ind).getText()) >= 0) {
        Result.setLength(0); Result.append(FPropList.getItem(Ind).getText()); 
        return Result;
      }
    }
    return Result;
  }

  @Override
  public TInspItem findBySymbol(String Symb) {
    return FPropList.findBySymbol(Symb.toString());
  }

  @Override
  public String getCompName() {
    return FCompName.toString();
  }

  @Override
  public boolean setCompName(String NewName) {
    boolean Result = false;
    // The local name changes only when the inherited setter accepts the new name, so a rejected
    // name leaves FCompName as it was.
    Result = super.setCompName(NewName.toString());
    if (Result){
      FCompName.setLength(0); 
      FCompName.append(NewName);
    }
    return Result;
  }
  
  //---------------------------------------------------------------------------
  // Default component methods and events overrides 
  
  @Override
  public int getEventsNum() {
    // This component exposes no events or methods, so the counts are zero, names and hints are
    // empty, and selections are never.
    return 0;
  } 

  @Override
  public int getMethodsNum() {
    return  0;
  } 

  @Override
  public int getAllMethodsNum() {
    return  0;
  } 

  @Override
  public int getAllEventsNum() {
    return  0;
  } 

  @Override
  public String getMethodOrigName(int Ind) {
    return "";
  } 
  
  @Override
  public String getMethodUserName(int Ind) {
    return "";
  } 

  @Override
  public String getAllMethodOrigName(int Ind) {
    return "";
  }

  @Override
  public String getAllMethodUserName(int Ind) {
    return "";
  }
  
  @Override
  public boolean getMethodVisible(int Ind) {
    return false;
  }

  @Override
  public PEtypes.TSelection getMethodSelected(int Ind) {
    return PEtypes.TSelection.selNEVER;
  } 

  @Override
  public void setMethodSelected(int Ind, PEtypes.TSelection Value) {
    return ;
  }
  
  @Override
  public void enableMethod(int Ind) {
    return ;
  } 
  
  @Override
  public String getMethodOrigHint(int Ind) {
    return "";
  } 

  @Override
  public PEtypes.TSelection getEventSelected(int Ind) {
    return PEtypes.TSelection.selNEVER;
  } 

  @Override
  public void setEventSelected(int Ind, PEtypes.TSelection Value) {
    return ;
  }
  
  @Override
  public String getEventName(int Ind) {
    return "";
  } 
  
  @Override
  public String getAllEventName(int Ind) {
    return "";
  }

  @Override
  public String getEventOrigName(int Ind) {
    return "";
  } 

  @Override
  public String getAllEventOrigName(int Ind) {
    return "";
  }

  @Override
  public boolean getEventVisible(int Ind) {
    return false;
  }

  @Override
  public String getEventOrigHint(int Ind) {
    return "";
  } 
  
  @Override
  public String getEventSyntax(int Ind, boolean Intrfc) {
    return "";
  }
  
  @Override
  public String getEventPrior(int Ind) {
    return "";
  }
  
  @Override
  public void setEventPrior(int Ind, String NewPrior) {
    return ;
  }
  
  @Override
  public void setDefaultEventPrior(int Ind) {
    return ;
  } 
  //----------------------------------
  
  @Override
  public TStringList getEventCodePtr(String Event, PEtypes.TEventCodeType EventCodeType) {
    // no event code is kept here
    return null; 
  } 

  
  @Override
  public void getEventCode(String Event, PEtypes.TEventCodeType EventCodeType, TStringList Code) {
    // The caller's list is emptied so that callers always receive no event code.
    Code.clear();
  } 

  @Override
  public void clearEventCode() {
    return ;
  }
  
//---------------------------------------------------------------------------
//  selection control

  @Override
  public boolean getSpeedModeEnabled(PEtypes.TSpeedModeEx Speed) {
    // No speed mode is ever reported as enabled, and the setter below ignores its input.
    return false;
  }

  @Override
  public void setSpeedModeEnabled(PEtypes.TSpeedModeEx Speed, boolean Ena) {
    return;
  }
  
  @Override
  public String getEventModule() {
    return "";
  }
  
  @Override
  public void setEventModule(String NewName) {
    return;
  }
  
  @Override
  public String getEventModuleForEvent(int Ind) {
    return "";
  }
  
  @Override
  public boolean addResError( PEtypes.TErrorType EType, String ResName,
      String ErrorStr, StringBuffer BeanList) {
    // Resource errors are not recorded here; false is returned for every input.
    return false;
  }
}
