/*
 * Holds and validates the name of a component bean or of a program node shown in the inspector.
 * setText applies a new name to the bean, or to the list's node when there is no bean, but not
 * while a shared-bean template is loading or for inherited beans whose names are ignored.
 * getTextValue shows the bean's init peripheral name instead while an MCU is initialized. check
 * tests, in order, the reserved prefix, the identifier rules and then conflicts with PESL modules,
 * CPU resources and other names. All of these read the shared status object FList.PE_Sts, and test
 * mode for this item is always forced to none.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.components.TUserProgram;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TNamePrev;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.Names;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TCompNameItem extends TNamePrev
{
	public void _init()
	{
            // Guard so that chained constructors calling _init run the setup only once.
            if (_init_called) return;
            super._init();
            
	}
	
	public TCompNameItem()
	{
		_init();
	}
	
	/**
	 * Adds no fields of its own, so only the inherited state is copied.
	 */
	public void _copy(TCompNameItem _origin)
	{
		super._copy( _origin );
	}
	
	public java.lang.Object _clone()
	{
		TCompNameItem dest = new TCompNameItem();
		dest._copy ( this );
		return dest;
	}

	public TCompNameItem(TInspList List)
{        super(List);
        _init();

}


/**
 * FSymbol is cleared before the append so the symbol is exactly "DeviceName", even if the
 * superclass set one.
 */
public void initBWnewItem()
{
        super.initBWnewItem();
        setItemName("Component name");
        FSymbol.setLength(0); FSymbol.append("DeviceName");
        setHint("Name of the component.");
        setItemLevel(Insp.TItemLevel.itlADVANCED);

}


/**
 * Order of checks: template loading, then ignored inherited names, then empty text, then the
 * actual rename; each early exit leaves the stored text unchanged.
 */
public void setText(String NewText)
{        TInspList Lst = null;
  StringBuffer WasFValue =  new StringBuffer() ;
  StringBuffer NewName =  new StringBuffer() ;    
        TCompnt Bean =  null ;
  
        // While a template loads, any text except the "$_Inhr" marker is only recorded in
        // BeanItems_LoadingTemplateName, and the item keeps the name from the shared template.
        if ((FList.PE_Sts.LoadingTemplateState) && 
                !(new String(NewText).contentEquals(new StringBuffer("$_").append("Inhr"))))
        {                FList.PE_Sts.BeanItems_LoadingTemplateName = NewText;    // no change - bean name is kept from shared bean template
                return;
        }
        
        Bean = (Beans.getBeanFromItem(this));
        
        // With inherited names ignored, a bean that is a predecessor keeps its current name unless
        // the text is the "$_Inhr" marker.
        if (FList.PE_Sts.BeanItems_IgnoreInheritedCompNames)
        if ((!(new String(NewText).contentEquals(new StringBuffer("$_").append("Inhr")))) && (Bean != null)
                && Bean.NodeInfo.Predecessor)
        {
                return;
        }
        
        // An empty name is never stored; the beep sounds only when an existing non-empty name
        // would have been cleared.
        if (NewText.length() == 0)
        {                
                if (getText().length() != 0)
                        Insp.errorBeep(FList.PE_Sts);
        }
        
        else
        {                
                // The rename is skipped only when this item is the one being loaded and
                // AllDeviceNames already contains the name (a component has it, enabled or not).
                if (((Object)this)!=(Object)FList.PE_Sts.BeanItems_NamePrevLoading
                     || FList.PE_Sts.AllDeviceNames.indexOf(NewText.toString()) < 0)
                {                        
                        // The shared-bean interface is disabled before the rename and applied
                        // again after it, so shared beans pick up the new name; inherited link
                        // items are then checked again.
                        if (Bean != null)
                        {
       FList.PE_Sts.Project.disableInterfaceToSharedBean(Bean);
            
                                // let the bean derive its new name from the new value, then restore the old value
                                WasFValue.setLength(0); WasFValue.append(FValue);
                                FValue.setLength(0); FValue.append( NewText);
       // The bean computes its node name from FValue, so the node name NewName may differ from
       // NewText, while the item text is set to NewText.
       NewName.setLength(0); NewName.append( Bean.getCompName());
       FValue.setLength(0); FValue.append( WasFValue);
                                Bean._setNodeName(NewName.toString());
                                super.setText(NewText.toString());
                                
       FList.PE_Sts.Project.applyInterfaceToSharedBeans(Bean);
            
       FList.PE_Sts.Project.checkInhrLinkItems();
                        }
                        
                        else
                        {
                                // Without a bean, only a TNodeList main list gets its node
                                // renamed; for any other list the text stays as it was.
                                Lst = getMainList();
                                if (Lst instanceof TNodeList)
                                {                                        ((TNodeList)Lst).Node._setNodeName(NewText.toString());
                                        super.setText(NewText.toString());
                                }
                                
                        }
                        
                }
                
        }
        
}



/**
 * Starts from the inherited text and replaces it only in MCU-init mode for a peripheral-init bean;
 * for example, that bean's name "AD1" would show as its init peripheral name.
 */
public String getTextValue()
{        StringBuffer Result =  new StringBuffer() ;
  
        TCompnt Bean = null;
  
        Result.setLength(0); Result.append(super.getTextValue());
        
        if ((FList != null) && FList.PE_Sts.McuInit)
        {
           Bean = Beans.getBeanFromItem(this);
           
           if ((Bean != null) && Bean.getPeripheralInitBean())
           {              Result.setLength(0); Result.append(Bean.getInitCompPeripheral());
           }
        }
        
        return Result.toString();
        
}



/**
 * A warning from checkIdent does not replace an error already set, while an identifier error
 * returns at once and skips the later conflict checks.
 */
public void check()
{        int Ind = 0;
  StringBuffer ModuleName =  new StringBuffer() ;
  StringBuffer ChybaStr =  new StringBuffer() ;
        TCompnt Bean =  null ;
  
  super.check();
        
        TInspList ML = getMainList();
        
        // The prefix test ignores case, so "pe_Timer" is rejected as well as "PE_Timer".
        if (getText().toUpperCase().startsWith("PE_"))
        {                setError("Prefix \"PE_\" is reserved for internal usage only");
        }
        
        else if (ML instanceof TCompntList)
        {
                //component name item
                Bean = (((TCompntList)ML).getBean());
                // Disabled components skip every name check and only have their extra text
                // cleared.
                if (Bean.getCompEnabled())
                {                        
                        Config.TCheckIdentResult tmpCheckIdentRes = Config.checkIdent(Config.TIdentifierType.idtFILENAME, getText(), ChybaStr, ML.PE_Sts);
                                           switch(tmpCheckIdentRes) {
                          case chirWARN: if (!get_Error()) setWarning(ChybaStr.toString()); break;
                          case chirERROR: setError(Utils_Text.firstLetterCapital(ChybaStr.toString())); return;
                          default: break;
                                           }
                        
                        // The module, peripheral and duplicate checks are skipped entirely in
                        // MCU-init mode.
                        if (!ML.PE_Sts.McuInit)
                        {                                
                                if (FList.PE_Sts.PeslModules.indexOf(getText()) >= 0)  // a PESL module with the same name exists
                                {                                        
                                        setError("Component name conflicts with an existing PESL module.");
                                        return;
                                }
                                
                                // A name equal to a CPU resource is an error for an "RTIshared"
                                // component. For other components it is a warning, unless the
                                // configuration assigns bean names to peripherals and this bean is
                                // a peripheral-init bean.
                                if ((FList.PE_Sts.TgtCpu != null) && FList.PE_Sts.TgtCpu.existRes(getText()))
                                {                    
                                        if (SysUtils.SameText(Bean.getCompType(), "RTIshared"))
                                        {                                                
                                                setError("Component name conflicts with a peripheral name. It's not allowed for components creating virtual peripherals.");
                                                return;
                                        }
                                        
                                        else if (!FList.PE_Sts.CnfAssignBeanNameToPrph || !Bean.getPeripheralInitBean())
                                        {                                                
                                                setWarning("Component name conflicts with a peripheral name. It may cause a conflict with any system module.");
                                        }
                                }  // peripheral
                                
                                // A count above one is treated as a duplicate name.
                                if (Names.numberOfCompNames(FList.PE_Sts, getText()) > 1)  // component name duplicated in system
                                {                                        
                                        setError("Component name conflicts with another source code module name.");
                                }
                                
                        }
                        
                }
                
                else
                {                    
                        setExtraTextOK("");
                }
                
                
        }
        
        
        else if (((ML instanceof TNodeList)) && (((TNodeList)ML).Node instanceof TProgram)
                 && ((TProgram)((TNodeList)getMainList()).Node).getProgEnabled())
        {                // check user module name
      // The name is copied so that replacing a digit changes only the identifier being checked,
      // not the stored text: "1wire" is checked as "Uwire".
      ModuleName.setLength(0); ModuleName.append(getText());
                if (((TNodeList)ML).Node instanceof TUserProgram)
                {                        
                        // TestBit looks up the first character in the 256-bit set of decimal digit
                        // characters.
                        if ((ModuleName.length() > 0) && (SYSTEM.TestBit(Utils_Convert.DECIMAL_DIGIT_CHARS,ModuleName.charAt(0),256)))
                        {                                ModuleName.setCharAt(0, 'U');  // replace a leading digit of a user module name
         }
                }
                
                Config.TCheckIdentResult tmpCheckIdentRes = Config.checkIdent(Config.TIdentifierType.idtFILENAME, ModuleName.toString(), ChybaStr, ML.PE_Sts);
                                   switch(tmpCheckIdentRes) {
                          case chirWARN: if (!get_Error()) setWarning(ChybaStr.toString()); break;
                          case chirERROR: setError(Utils_Text.firstLetterCapital(ChybaStr.toString())); return;
                          default: break;
                                   }
                
                // duplicate module name in another module
                Ind = FList.PE_Sts.DeviceNames.indexOf(getText());
                // Only the direct neighbours of the first match are compared, ignoring case, so
                // duplicates are found only when DeviceNames keeps equal names next to each other.
                // For example, in ["ADC", "Main", "main"], the entry at index 1 matches its
                // neighbour at index 2.
                if ((Ind >= 0)
                        && ((Ind > 0) && SysUtils.SameText(FList.PE_Sts.DeviceNames.get(Ind-1), getText())
                         || (Ind+1 < FList.PE_Sts.DeviceNames.count()) && SysUtils.SameText(FList.PE_Sts.DeviceNames.get(Ind+1), getText())))
                {                                
                        setError("User module name is duplicated with another module");
                }
                        
                else if (((TNodeList)ML).Node instanceof TUserProgram)
                {                                
                        // A user module needs a target CPU and compiler before its file can be
                        // looked up on disk.
                        if (FList.PE_Sts.TgtCpu == null)
                        {                                        
                                setError(Messgs.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL));
                        }
                                
                        else if (FList.PE_Sts.DestCompilerDesc == null)
                        {                                        
                                setError("Target compiler is not selected");
                        }
                                
                        else if (!(Idea2Text.prjFileExists(FList.PE_Sts, ((TUserProgram)((TNodeList)ML).Node).getFileNameWithPath())))
                        {
                            // A missing file is accepted when the user module is to be generated.
                            if (!(((TUserProgram)((TNodeList)ML).Node).FGenUserModule))
                            {                                        
                                setError("External module does not exist on the disk");
                            }
                        }
                                
                        else
                        {                                        setExtraTextOK("");
                        }
                                
                }
                        
                else
                {                                
                        setExtraTextOK("");
                }
                
        }
        else
        {
                setExtraTextOK("");
        }

}




/**
 * The item is hidden whenever an MCU is initialized; otherwise the inherited visibility rules
 * apply.
 */
public boolean isVisibleForDisplay(Insp.TViewItemLevel ViewItemLevel, int Mode)
{        boolean Result = false;
  
        if ((FList != null) && (FList.PE_Sts != null) && (FList.PE_Sts.McuInit) ) // hide item when MCU is initialized
        Result = false;
        else
            Result = super.isVisibleForDisplay(ViewItemLevel, Mode);
        return Result;
        
}


public void checkTest()
{        
        // An AutoTest pre-check error is reported when none of the bits in the mask 0x31 is set in
        // the item's test mode.
        if ((getItemTestModeMask() & 0x31) == 0)
        {                FList.PE_Sts.ErrAdapter.addOwnerError(PEtypes.ERROR_TYPE_DEBUG_TOOL_ERROR, "AutoTest Pre-Checker", "Component name can't be tested");
        }

}


public void setItemTestMode(AutoTestItemData.TItemTestMode Mode)
{        
        // The requested Mode is ignored, so the name item is never given a test mode other than
        // itmNONE.
        super.setItemTestMode(AutoTestItemData.TItemTestMode.itmNONE);
} 


}
