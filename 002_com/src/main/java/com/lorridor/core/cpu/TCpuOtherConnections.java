/*
 * Holds a target CPU's pins, ports and peripherals as inspector items in one TInspList, each found
 * by its text. addRes does all the adding: it returns an existing item with the same text, or
 * builds a port or peripheral item with a symbol, hint and allocation set. It adds the item while
 * PrjSetTmngFlgToFamDisabled is forced to true. Every add method does nothing when peSts.TgtCpu is
 * null. setRes and resetRes switch allocation on or off for all items. The method, event, property
 * and speed-mode queries return empty lists, zero, empty strings, false, null or selNEVER, and
 * their setters do nothing.
 */
package com.lorridor.core.cpu;

import com.lorridor.core.components.TCompPred;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TMthdItem;
import com.lorridor.core.inspector.items.TPortItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Utils_XML_Cnv;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

import java.util.ArrayList;
import java.util.List;

public class TCpuOtherConnections extends TCompPred {
/**
 * FPropList stays unset here; _clone relies on _copy to fill it in.
 */
public TCpuOtherConnections(){super();_init();}
/**
 * Created by the named constructor and destroyed in Destroy; _copy shares the same list object
 * with the clone.
 */
TInspList FPropList;

String FCompName        ;  


@Override
public void _init()
        {   
            // Returns at once when _init_called is set, so a second _init call does not reset
            // FCompName.
            if (_init_called) return;
            super._init();
        
         FCompName        ="";  
            
        }
public void _copy(TCpuOtherConnections _origin){
    super._copy(_origin);
    
FPropList = _origin.FPropList;
FCompName         =  _origin.FCompName         ;
}
@Override
public Object _clone(){TCpuOtherConnections dest=new TCpuOtherConnections();dest._copy(this);return dest;}
/**
 * Enables the component and builds the item list for the given status object before clearing it.
 */
public TCpuOtherConnections(String CompName,TPE_Sts PE_Sts)
{
          super(CompName, PE_Sts);
          _init();
          setCompEnabled(true);

          FPropList = new TInspList(PE_Sts);
          this.clear();
}




@Override
public void Destroy()
{
   clear();
   SysUtils.DestroyNotNil(FPropList);
   FPropList = null;
   super.Destroy();
}





public void clear()
{
   // Forces the flag to true while clearing and restores the saved value in finally, so an
   // exception cannot leave it changed.
   boolean WasTmngFD = peSts.PrjSetTmngFlgToFamDisabled;
   peSts.PrjSetTmngFlgToFamDisabled = true;
  try {
    FPropList.clear();
  } finally {
    peSts.PrjSetTmngFlgToFamDisabled = WasTmngFD;
  }
}

// Returns the existing item for the resource, or creates and adds a new one.
TPrphItem addRes(String resName,
boolean pinPort
)
{
   TPrphItem Result = null;
   boolean WasTmngFD;
   // Returns null without a target CPU; each public caller checks TgtCpu first, so it never sees
   // that null.
   if (peSts.TgtCpu == null) return Result
   ;
   // The first item whose text matches exactly is returned as is. A later call cannot change its
   // type, so addPin(String) casts correctly only when the name was first added as a port.
   for  (TInspItem item : FPropList)   if (item.getText().equals(resName)) {Result = (TPrphItem)item; return Result;}
   // TPortItem can be stored in the TPrphItem variable, so both kinds share the allocation and
   // hint calls below.
   if (pinPort) Result = new TPortItem(FPropList);
   else         Result = new TPrphItem(FPropList);

   Result.init();
   // The symbol joins the component type and the resource name; type "Abc" and name "Res1" give
   // "Abc_Res1".
   Result.setSymbol(getCompType() + "_" + resName);
   Result.setItemName(resName);
   Result.setItemReadOnly(true);
   Result.setAllocate(true);
   Result.setHint(peSts.TgtCpu.getResHint(resName));
   WasTmngFD = peSts.PrjSetTmngFlgToFamDisabled;
   peSts.PrjSetTmngFlgToFamDisabled = true;
   try
   {
      // The text is set after adding, still under the forced flag, and it is this text that the
      // lookup above matches on.
      FPropList.add(Result);
      Result.setText(resName);
   }
   finally { peSts.PrjSetTmngFlgToFamDisabled = WasTmngFD; }
   
  return Result;
}

   

public void addPeripheral(String prphName,String  description)
{
   TPrphItem Result;
   if (peSts.TgtCpu == null) return;
   // The description replaces the CPU-supplied hint, even when the peripheral already existed.
   Result = addRes(prphName, false);
   Result.setHint(description);
}

public void addPin(short pinNo)
{
   if (peSts.TgtCpu == null) return;
   // The pin number becomes a pin name through the target CPU, and that name is used as the lookup
   // key.
   addRes(peSts.TgtCpu.getPinName(pinNo), true);
}

   public TPortItem addPin(String PinName )
   { 

      TPortItem Result = null;
         if (peSts.TgtCpu == null) return Result;
          Result = (TPortItem)addRes(PinName, true);
       return Result;
   }


public void addPinWithDesc(short pinNo,String pinDesc)
{
   TPrphItem Result;
   if (peSts.TgtCpu == null) return;
   Result = addRes(peSts.TgtCpu.getPinName(pinNo), true);
   Result.setHint(pinDesc);
}

public void addPort(String portName)
{
   if (peSts.TgtCpu != null)
     {
          // The name returned by getActiveFromDefault, not portName itself, becomes the item text.
          addRes(peSts.TgtCpu.getActiveFromDefault(portName), true);
     }
}


public void addPortWithDesc(String portName,String portDesc)
{
     if (peSts.TgtCpu != null)
     {
       addRes(peSts.TgtCpu.getActiveFromDefault(portName), true).setHint(portDesc);
     }
}


@Override
public String getProjectNodeName()
{
     return "special signal";
}


/**
 * Starts from the component's own hint. It picks the resource name from PortName if that is
 * non-empty, otherwise from the pin number. If a matching item has a non-empty hint once HTML tags
 * are removed, that hint is returned instead. With an empty PortName and no target CPU, the name
 * stays empty and the component hint is returned.
 */
public String getOtherHint(short PinNo,
String PortName
)
{
   String Result,resName,itmHintStr;
   Result = ""; resName = "";
   Result = get_Hint();

   if (PortName.length() != 0)
     resName = PortName;

   else
     if (peSts.TgtCpu != null)
       resName = peSts.TgtCpu.getPinName(PinNo);

   if (resName.length() != 0)
   {
     for  (TInspItem Item : FPropList) { 
       if (Item.getText().equals(resName)) {
         // The match returns at once even when its stripped hint is empty, and in that case the
         // component hint is kept.
         itmHintStr = Utils_XML_Cnv.removeHtmlTags(Item.getHintWithoutVersionSpecificInfo());
         if (itmHintStr.length() != 0) Result = itmHintStr;
         return Result;
       }
     }
   }

   return Result;
}

@Override
public void setRes()
{
     // Every item is cast to TPrphItem, which holds for items created through addRes.
     for  (TInspItem I : FPropList) ((TPrphItem)I).setAllocate(true); 
}


@Override
public void resetRes()
{
     for  (TInspItem I : FPropList) ((TPrphItem)I).setAllocate(false); 
}


/**
 * Returns the first item, in list order, whose text appears in Family, or an empty string if none
 * does.
 */
public String findFamilyOwner(TStringList Family)
{
     for  (TInspItem I : FPropList) 
     
          if (Family.indexOf(I.getText()) >= 0) 
               return I.getText();
               
    return "";
}


@Override
public TInspItem findBySymbol(String symbol,boolean caseSensitiveOnly)
{
   // caseSensitiveOnly is not used; the lookup is left entirely to the list.
   return FPropList.findBySymbol(symbol);
}

@Override
public String getCompName()
{
     return FCompName;
     
}


@Override
public boolean setCompName(String newName)
{
     // The assert is checked only when assertions are enabled; otherwise a null goes on to
     // super.setCompName.
     assert newName!=null;
     boolean Result;
     Result = super.setCompName(newName);

     // FCompName changes only when the inherited setter accepts the name, so getCompName keeps the
     // old name after a refusal.
     if (Result)
       FCompName = newName;
     return Result;
}



@Override
public List <TInspItem> getAllProperties(boolean onlyEnabled)
{
     // A new empty list is returned on each call, so the resource items are never reported as
     // properties.
     List<TInspItem> Result = new ArrayList<TInspItem>(); 
     return Result;
}
   


@Override
public List<TMthdItem> getAllMethodItems(boolean onlyEnabled)
{
     List<TMthdItem> Result = new ArrayList<TMthdItem>(); 
     return Result;
}
    
@Override
public  List <TEvntItem> getAllEventItems(boolean onlyEnabled)
{
    List<TEvntItem> Result = new ArrayList<TEvntItem>(); 
    return Result;
}



@Override
public List <TInspItem> getSynchronizedProperties()
{
    List <TInspItem> Result = new ArrayList<TInspItem>(); 
    return Result;
}

@Override
public List <TInspItem> getSynchronizedMethodItems()
{
    List <TInspItem> Result = new ArrayList<TInspItem>(); 
    return Result;
}

@Override
public List <TInspItem> getSynchronizedEventItems()
{
    List <TInspItem> Result = new ArrayList<TInspItem>(); 
    return Result;
}

@Override
@Deprecated
public int getEventsNum()

{
     // The event and method counters report zero, and the index-based getters below return empty
     // values for any index.
     return 0;
}

@Override
@Deprecated
public int getMethodsNum()

{
     return 0;
}

@Override
@Deprecated
public int getAllMethodsNum()
{
     return 0;
}
@Override
@Deprecated
public int getAllEventsNum()

{
     return 0;
}

@Override
public String getMethodOrigName(int Ind)

{
     return "";
}



@Override
public String getMethodUserName(int Ind)

{
     return "";
}



@Override
public String getAllMethodOrigName(int Ind)

{
     return "";
}



@Override
public String getAllMethodUserName(int Ind)

{
     return "";
}



@Override
public boolean getMethodVisible(int Ind)

{
     return false;
}



@Override
public PEtypes.TSelection getMethodSelected(int Ind)

{
    return PEtypes.TSelection.selNEVER;
}


@Override
public void setMethodSelected(int Ind,PEtypes.TSelection Value)

{
}

@Override
public void enableMethod(int Ind)

{
}

@Override
public String getMethodOrigHint(int Ind)

{
    return "";
}



@Override
public PEtypes.TSelection getEventSelected(int Ind)

{
    return PEtypes.TSelection.selNEVER;
}


@Override
public void setEventSelected(int Ind,PEtypes.TSelection Value)

{
}

@Override
public String getEventName(int Ind)

{
     return "";
}



@Override
public String getAllEventName(int Ind)

{
     return "";
}



@Override
public  String getEventOrigName(int Ind)


{
     return "";
}



@Override
public String getAllEventOrigName(int Ind)

{
     return "";
}



@Override
public boolean getEventVisible(int Ind)

{
     return false;
}



@Override
public String getEventOrigHint(int Ind)

{
     return "";
}



@Override
public String getEventSyntax(int Ind,boolean Intrfc)

{
     return "";
}



@Override
public String getEventPrior(int Ind)


{
     return "";
}



@Override
public void setEventPrior(int Ind,String NewPrior)


{

}


@Override
public TStringList getEventCodePtr(String Event,PEtypes.TEventCodeType EventCodeType)

{
     // No code list is returned. getEventCode below only clears the caller's list, so callers
     // always get empty code.
     return null;
}


@Override
public void getEventCode(String Event,PEtypes.TEventCodeType EventCodeType,
TStringList Code)


{
     Code.clear();
}

@Override
public void clearEventCode()

{

}


@Override
public boolean getSpeedModeEnabled(Types.TSpeedMode Speed, boolean ignoreInherited)
{
    return false;
}


@Override
public void setSpeedModeEnabled (Types.TSpeedMode Speed,boolean Ena)
{
}

@Override
public String getEventModule()

{
    return "";
}



@Override
public void setEventModule(String NewName)


{

}


@Override
public   String getEventModuleForEvent(int Ind)


{
    return "";
}


@Override
public boolean addResError(
PEtypes.TErrorType EType,
String ResName,
String ErrorStr,
StringBuffer BeanList)

{
    // Always reports false, and nothing is recorded.
    return false;
}


@Override
public void dontCareTiming()

{

}

}
