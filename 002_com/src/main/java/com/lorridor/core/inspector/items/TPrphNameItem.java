/*
 * Holds a custom name for a CPU peripheral whose default name is fPeripheralName. An empty stored
 * text stands for the default: getText returns the peripheral name, and setText stores "" when
 * given that name. Each setText pushes the name to the target CPU when it validates and otherwise
 * restores the default there. validateCustomPeripheralName returns "!" or "?" prefixed messages
 * that check turns into errors or warnings. setEditedText and loadState rename references across
 * project components when the active name changes.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorPeripheralNameItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TNamePrev;
import com.lorridor.core.pe.Config;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_Text;

public class TPrphNameItem extends TNamePrev implements IPEInspectorPeripheralNameItem {

  @Override
  public void _init() {
    if (_init_called) return; super._init();
  }
  public TPrphNameItem() { super(); _init(); }


  public void _copy(TPrphNameItem _b) {
    super._copy(_b);
    // Goes through the setter, so a null peripheral name trips the assertion when assertions are
    // enabled.
    this.setPeripheralName(_b.getPeripheralName());
  }
  @Override
  public Object _clone() {
    TPrphNameItem _this = new TPrphNameItem();
    _this._copy(this);
    return _this;
  }

  public TPrphNameItem( TInspList List ) { super( List ); _init(); }

  /**
   * While empty, no custom name is pushed to the CPU.
   */
  private String fPeripheralName = "";

  public String getPeripheralName()
  {
    return fPeripheralName;
  }

  public void setPeripheralName( String name_ )
  {
    assert name_!=null;
    fPeripheralName = name_;
  }
  private static final String ITEMDEF_PERIPHERAL_NAME = "PeripheralName";

  @Override
  public void loadItem (TAbstractStorage strg)
  {
    super.loadItem(strg);
    setPeripheralName( strg.loadString( ITEMDEF_PERIPHERAL_NAME, getPeripheralName() ) );
    // Applied after the peripheral name has been loaded, because applying does nothing while that
    // name is empty.
    applyCustomNameToTargetProcessor();
  }

  @Override
  public void saveItem (TAbstractStorage strg, int options)
  {
    super.saveItem(strg, options);
    strg.saveString( ITEMDEF_PERIPHERAL_NAME, getPeripheralName() );
  }

  @Override
  public void  loadState( TAbstractStorage strg, int options ) {
    super.loadState(strg, options);
    TCpu targetCpu = getPE_Sts().TgtCpu;
    if ( targetCpu!=null ) {
      {
        final String defaultName=  targetCpu.getDefaultName( getText() );
        // When the CPU maps the current text to a different non-empty default name, references are
        // renamed from that default to the text, first in all components and then in the owner's
        // properties.
        if ( defaultName.length() > 0
            && !defaultName.equals(getText())
        )
        {
            getPE_Sts().Project.changePeripheralNameInAllComponents(
               defaultName,
               getText() );
								TCompnt ownerCompnt= Beans.getBeanFromItem(this);
								if (ownerCompnt!=null)
								ownerCompnt.changePeripheralNameInAllProperties(defaultName ,getText());
        }
      }
    }
  }

  public  void  setCustomName (final TCpu cpu) {
    if (!isNonScriptError()) {
      final String curValue = getText();
      final String periphery = getPeripheralName();
      // Applied only when a peripheral name is set, the text differs from it, and validation
      // passes.
      if ((periphery.length()>0) && !curValue.equals(periphery)
          && (validateCustomPeripheralName(curValue) == null))
      {
        cpu.setResCustomName(getPeripheralName(), curValue);
      }
    }
  }

/**
 @return null on success; otherwise the message prefixed with '!' for an error or '?' for a warning
*/
  public  String validateCustomPeripheralName (final String customName_) {
    // Checks in order: equal to the default, "PE_" prefix (any case, so "pe_uart" fails),
    // identifier rules, a selected target CPU, CPU acceptance; an identifier warning comes last.
    if (customName_.equals(getPeripheralName()))
      // validation not needed in this case
      return null;

    if( Utils_Text.beginsWith_CaseInsens(customName_, "PE_") )
      return "!" + "Prefix \"PE_\" is reserved for internal usage only";

    StringBuffer errStr = new StringBuffer();
    final Config.TCheckIdentResult tmpCheckIdentRes =
      Config.checkIdent(
              Config.TIdentifierType.idtPERIPHERAL,
              customName_,
              errStr,
              FList.PE_Sts
    );
    if (tmpCheckIdentRes==Config.TCheckIdentResult.chirERROR)
      return "!" + Utils_Text.firstLetterCapital(errStr.toString());

    final TCpu targetCpu = getPE_Sts().TgtCpu;
    if (targetCpu == null)
      return "!" + "Target processor is not selected, custom name cannot be applied";

    String errFromCpu = targetCpu.isCustomNameApplicableForPeripheral(
                                                             getPeripheralName(),
                                                             customName_
                                                           );
    if ( (errFromCpu!=null) )
       return "!" + errFromCpu;

    // An identifier warning is returned only when the item is not already in error.
    if (tmpCheckIdentRes==Config.TCheckIdentResult.chirWARN && ! get_Error())
      return "?" + errStr.toString();

    return null;
  }

  @Override
  public void check() {
    super.check();
    final String curValue = getText();
    final String err= validateCustomPeripheralName(curValue);
    if (err!=null) {
    
      // The first character picks the severity, and the rest is the message.
      if (err.charAt(0) == '!')
        setError(err.substring(1));
      else {
        if (err.charAt(0) == '?') 
          setWarning(err.substring(1));
        else
          assert(false);
      }
    } else {
      // On success the default peripheral name is shown as extra text, except while the project is
      // loading.
      if ((getPE_Sts()!=null) && (getPE_Sts().Project!=null) && !getPE_Sts().Project.ProjectLoading) {
        final String prphName = getPeripheralName();
        setExtraTextOK(prphName);
      }
    }
  }

  void  applyCustomNameToTargetProcessor () {
    final String customName = getText();
    if (isFullyEnabled()) {
      final String periphery = getPeripheralName();
      if ((periphery!=null) && (periphery.length() > 0)) {
        TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
        if ( targetCpu!=null ) {
          if (validateCustomPeripheralName(customName) == null)
          {
            if (!targetCpu.setResCustomName(periphery, customName))
              Utils_Console.logConsoleError_Internal(
         targetCpu.getCpuDatabaseName()+": "+"Peripheral '"+periphery+"' not found in the processor database, custom name cannot be applied.");
          }
          else // invalid custom name: restore the default name
            if (!periphery.equals(targetCpu.getActiveFromDefault(periphery)))
            {
              targetCpu.setResCustomName(periphery, periphery);
            }
        }
      }
    }
  }

  @Override
  public  void setText(String newVal)
  {
    // Null, empty, or the default name are all stored as "", so getText then returns the default.
    if ((newVal != null) && !"".equals(newVal) 
       && !newVal.equals(getPeripheralName()))
      super.setText(newVal);
    else
      super.setText("");
    this.applyCustomNameToTargetProcessor();
  }

  @Override
  public  void setEditedText(final String newName_) {
    String oldName = null;

    {
      // The active name is captured before the edit so that references can be renamed afterwards.
      final TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
      if (targetCpu!=null)
        oldName = targetCpu.getActiveFromDefault(getPeripheralName());
    }

    super.setEditedText(newName_);

    String newName = getText();
    // A valid new name renames old to new across components (active "UART0" edited to "Debug"
    // renames "UART0" to "Debug"); an invalid one renames old back to the default if they differ.
    if ( (oldName!=null) && !oldName.equals(newName)  && getPE_Sts()!=null && getPE_Sts().Project!=null) {
      if (validateCustomPeripheralName(newName) == null)
        getPE_Sts().Project.changePeripheralNameInAllComponents(oldName, newName);
      else if (!oldName.equals(getPeripheralName()))
        getPE_Sts().Project.changePeripheralNameInAllComponents(oldName, getPeripheralName());
    }
  }

  @Override
  public String getText() {
    String propVal = super.getText();
    // Empty stored text reads as the default peripheral name.
    if ("".contentEquals(propVal)) 
        return getPeripheralName();
    else
      return propVal;    
  }
}
