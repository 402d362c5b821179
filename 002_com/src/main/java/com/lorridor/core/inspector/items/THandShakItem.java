/*
 * Validates a port item that picks the pin for a serial handshake signal, RTS or CTS as set by
 * F_RTS, and builds its macro defines. When the linked boolean item turns hardware handshake on,
 * isHWsupportedPinValue checks the pin against the linked channel, and setAccess connects the item
 * to that channel. Otherwise a CTS pin must have an interrupt that supports falling edge or low
 * level. loadLinks restores both links and loadItem restores the RTS flag. setAccess runs again
 * after links load, when the hardware switch changes and when the signal kind changes.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TSeriItem;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;

import java.util.Collection;
import java.util.Set;

//Port item of a handshake signal (RTS or CTS). The symbol "Hardware" tells whether the handshake
//is supported by the peripheral of the channel; otherwise the pin's interrupt ("falling" or "low") is used.
public class THandShakItem extends TPortItem  {


  public TSeriItem FChannel                 ;
  public TBoolItem FHardwareSupport              ; //whether the hardware handshake is used or the plain interrupt of the pin
  public boolean F_RTS                   ; //true for RTS, false for CTS

  @Override public void _init(){ if(_init_called) return; super._init();
  } public THandShakItem(){ _init(); }
  public void _copy(THandShakItem _origin){ super._copy(_origin);
    FChannel = _origin.FChannel;
    FHardwareSupport = _origin.FHardwareSupport;
    F_RTS = _origin.F_RTS;
  } @Override public Object _clone(){ THandShakItem dest = new THandShakItem(); dest._copy(this); return dest; }

  public THandShakItem( TInspList List) {
   super( List);
   _init();
  }

  /**
   * Returns false unless a target CPU exists, knows the resource Value and a channel item is
   * linked. If the channel's text names a CPU resource, the pin must cooperate with that
   * peripheral for the handshake flag picked by F_RTS (index 1 for RTS, 0 for CTS). Otherwise only
   * the pin's own attribute set is checked for the matching handshake device.
   */
  public boolean isHWsupportedPinValue (String Value)
   {
    boolean Result;
    TCpu MainCpu;
    MainCpu = CpuComponents.getTgtCpuFromItem( this);

    if ((MainCpu!=null) && MainCpu.existRes (Value) && (FChannel!=null))
    {
    if(MainCpu.existRes (FChannel.getText())){
      //hardware support if the pin cooperates with the peripheral of the channel
      Result = MainCpu.isCooperativePin(FChannel.getText(), Value,HwEx_Items.HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAGS[F_RTS?1:0], FNotAccess, FPinSignals);
   }else{
     //otherwise just check the handshake attribute of the pin
      Result = MainCpu.getResAttr( Value).contains(TAnyDevice.int2cpudev[HwEx_Items.HAND_SHAKE_ITEM_BOOL_TO_HANDSHAKE_FLAG[F_RTS?1:0]]);
   }
    }else{
    Result = false;
   }

    return Result ;
  }


  /**
   * Runs the inherited checks first, then adds handshake checks only for a pin the target CPU
   * knows. With hardware handshake on, an unsupported pin is reported. If the list already holds
   * an error, the message goes to the extra text instead of becoming a second issue. Without
   * hardware handshake only CTS is checked, and RTS gets no extra check.
   */
  @Override protected void checkValueOnProcessor (int options, String value, TCpu targetCpu, Collection<ValueValidationIssue> validationIssues) {
    String IntDevice = "";
    super.checkValueOnProcessor( options, value, targetCpu, validationIssues);

    if (targetCpu!=null && targetCpu.existRes (value)){
      if ((FChannel!=null) && (FHardwareSupport!=null) && FHardwareSupport.getValue())
      { //hardware handshake
        if(!isHWsupportedPinValue(value))
     {
          if(ValueValidationIssue.containsError(validationIssues)){
            setExtraText("Selected pin does not support hardware handshake");
          }
          else{
            validationIssues.add(new ValueValidationIssue("Selected pin does not support hardware handshake"));
          }
     }

      }else if (!F_RTS)
      {//CTS handled by the interrupt of the pin
       IntDevice = targetCpu.getFather( value, TAnyDevice.CPU_DEVICES_Interrupt);
       // An empty parent name means the pin has no interrupt device, so the edge or level check is
       // skipped.
       if (IntDevice.length() != 0){

            //the interrupt must support falling edge or low level
            Set<TAnyDevice.TCPUDevices> Access = targetCpu.getResAttr(IntDevice);

            if( !Access.contains(TAnyDevice.TCPUDevices.d_FallingEdge) && !Access.contains(TAnyDevice.TCPUDevices.d_LevelLow))
            {
              validationIssues.add(new ValueValidationIssue("Selected pin does not support interrupt in falling edge or low level"));
            }
       }

      }
    }
  }

  /**
   * Only a change of the linked hardware switch recomputes the connection, before the inherited
   * handling runs.
   */
  @Override public void itemChanged(TInspItem Item) {
    if (Item==FHardwareSupport)
   setAccess();
    super.itemChanged( Item);
  }

  @Override public void loadItem( TAbstractStorage Strg){
    super.loadItem( Strg);
    F_RTS = Strg.loadBoolean( "RTS_elseCTS", F_RTS);
  }


  @Override public void saveItem(final TAbstractStorage Strg, int options){
    super.saveItem( Strg, options);
    Strg.saveBoolean( "RTS_elseCTS", F_RTS);
  }

  @Override public void loadLinks( final TAbstractStorage Strg){
    super.loadLinks( Strg);
    FChannel = ( TSeriItem)loadLink( Strg, "ChnlLink", FChannel);
    FHardwareSupport = ( TBoolItem)loadLink( Strg, "HardLink", FHardwareSupport);
    // The connection is recomputed here because it depends on both links, which are only now
    // restored.
    setAccess();
  }

  @Override public void saveLinks( final TAbstractStorage Strg){
    super.saveLinks( Strg);
    saveLink( Strg, "ChnlLink", FChannel);
    saveLink( Strg, "HardLink", FHardwareSupport);
  }


  /**
   * FConnectTo points to the channel only when both links are set and the switch is on; in every
   * other case it is cleared.
   */
  public void setAccess()
  {
      if ( (FChannel!=null) && (FHardwareSupport!=null) && FHardwareSupport.getValue())
      {//connected to the channel only when the hardware handshake is used
       FConnectTo = FChannel ;
      }else{
       FConnectTo = null;
      }
  }

  public void setRTS( boolean  Value)
  {
    // Setting the same value does nothing, so setAccess runs only on a real change.
    if(F_RTS!=Value)
    {
     F_RTS = Value;
     setAccess();
    }
  }

  public boolean getRTS()
  {
    return F_RTS;
  }


  /**
   * Defines FSymbol+"Hardware" as entry 1 or entry 0 of BOOL_TO_YESNO_STR, depending on
   * isHWsupportedPinValue for the selected peripheral. Only without hardware support, and only
   * when a target CPU exists, it also defines FSymbol+"Edge". The value is "falling" if the pin's
   * interrupt parent has the falling-edge attribute, otherwise "low". For example, a pin whose
   * interrupt offers only low level gives Hardware = entry 0 and Edge = "low".
   */
  public @Override void makeDefines( TMP_Bindings mpBinding)
  {
   TCpu MainCpu;
   String selPeripheral;
   super.makeDefines( mpBinding);
   selPeripheral  = this.getSelPeripheral();
   if ( isHWsupportedPinValue( selPeripheral))
   {
    mpBinding.addDefine(FSymbol+"Hardware" ,PEtypes.BOOL_TO_YESNO_STR[1]);
   }else{
   mpBinding.addDefine(FSymbol+"Hardware" ,PEtypes.BOOL_TO_YESNO_STR[0]);
   MainCpu = CpuComponents.getTgtCpuFromItem( this);
   if(MainCpu!=null){
   if (MainCpu.getResAttr (MainCpu.getFather( selPeripheral, TAnyDevice.CPU_DEVICES_Interrupt)).contains(TAnyDevice.TCPUDevices.d_FallingEdge))
   {
    mpBinding.addDefine(FSymbol+"Edge" ,"falling");
   }else{
    mpBinding.addDefine(FSymbol+"Edge","low");
   }
   }

   }
  }
}
