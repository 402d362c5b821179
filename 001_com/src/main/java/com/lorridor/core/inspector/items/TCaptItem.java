/*
 * Models an inspector item that selects a timer-capture peripheral on the target CPU and keeps it
 * consistent with its linked input pin, interrupt, timer-counter, connected peripheral and
 * entire-timer flag. checkValueOnProcessor validates the chosen name against the CPU's resources,
 * and itemChanged reacts to edits of this item or its links by clearing, re-deriving or
 * reconnecting values, then rechecking and reallocating. alloc and dealloc reserve or release the
 * capture on the CPU, and makeDefines emits macro defines for it. Load and save persist the invoke
 * flag and the links; loadLinks also registers this item with its counter, and prepare_destroy
 * removes that registration.
 */
package com.lorridor.core.inspector.items;

import java.util.Collection;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.componentautotest.AutoTestItemData;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.Cmpnts;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.Config;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

import mhc.runtime.pas.SYSTEM;

public class TCaptItem extends TPrphItem
{
    /**
     * Linked items, filled by _copy or loadLinks; any of them may be null, so the code tests each
     * before use.
     */
    public TPortItem FInputPin;
    public TIntrItem FInterrupt;
    public TCntrItem FCounter;
    public TPrphItem FConnectTo;
    public TBoolItem FEntireTimer;
    /**
     * When true, FAccess also carries bit 0x0B; it is kept in step by init and setInvokeRequired
     * and stored under the key "Invoke".
     */
    public boolean FInvokeRequired;

    @Override
    public void _init(){
        if (_init_called)
            return;
        super._init();
    }

    public TCaptItem()
    {
    _init();
    }

    /**
     * Copies only the link references, so a clone shares the same pin, interrupt, counter and
     * other linked items as its origin.
     */
    public void _copy(final TCaptItem _origin){
        super._copy(_origin);
        FConnectTo = _origin.FConnectTo;
        FCounter = _origin.FCounter;
        FEntireTimer = _origin.FEntireTimer;
        FInputPin = _origin.FInputPin;
        FInterrupt = _origin.FInterrupt;
        FInvokeRequired = _origin.FInvokeRequired;
    }

    public Object _clone() {
        TCaptItem dest = new TCaptItem();
        dest._copy(this);
        return dest;
    }


    public TCaptItem(TInspList List)
    {
        super(List);
        _init();
    }

    /**
     * The clear calls drop every bit from FAccess, so the invoke bit has to be re-applied
     * afterwards or it would be lost.
     */
    @Override
    public void init()
    {
        super.init();
        FAccess.clear(); FAccess.addAll(TAnyDevice.CPU_DEVICES_TimerCapture);
        FNotAccess.clear(); FNotAccess.addAll(TAnyDevice.CPU_DEVICES_Pin_PinSignal_Interrupt);

        if (FInvokeRequired)
            SYSTEM.SetBitRange(FAccess, 0x0B, 0x0B, 255);
    }

    /**
     * Undoes the addCompCaptLink made in loadLinks, so the counter keeps no link to a destroyed
     * capture.
     */
    @Override
    public void prepare_destroy()
    {
        if (FCounter != null)
            FCounter.delCompCaptLink(this);
        super.prepare_destroy();
    }

    /**
     * Name, attribute and father failures each add one issue and return at once; the pin, counter
     * and comparator checks do not return, so one call can add up to three issues. The counter
     * check is skipped when this item is editable and the counter is read-only with an auto-set
     * mode other than as_NEVER; otherwise the counter's text must equal the capture's
     * timer-counter father on the CPU.
     */
    @Override
  protected void checkValueOnProcessor(int options, String Value, TCpu MainCpu, Collection<ValueValidationIssue> validationIssues){
        TStringList List, Fthrs;

        List = null;
        Fthrs = null;
        super.checkValueOnProcessor(options, Value, MainCpu, validationIssues);
        // Bit 0 of options admits read-only items. Any item is checked only when a CPU is
        // resolved and no earlier error is recorded.
        if (!ValueValidationIssue.containsError(validationIssues) &&
              (!getItemReadOnly() ||
                ((options & 1) != 0)) &&
                  MainCpu != null
           )
        {
            //Check name of the capture
            if (!MainCpu.existRes(Value.toString()))
            {
                validationIssues.add(new ValueValidationIssue("Unknown capture name: \"" + Value + "\""));
                return;
            }
            //Check correct attribute of capture
            if (!correctAccess(MainCpu.getResAttr(Value.toString())))
            {
                validationIssues.add(new ValueValidationIssue("Selected peripheral \"" + Value + "\" does not match HW requirements for the timer-capture."));
                return;
            }
            //Check correct father timer-counter of capture
            if (FFather != null && FFather.getText().length() != 0)
            {
                // Fthrs lists every timer-counter parent of the capture, and the father item's
                // text must be one of them; the finally block destroys the list even on the early
                // return.
                Fthrs = MainCpu.getFathers(Value.toString(), TAnyDevice.CPU_DEVICES_TimerCounter);
                try {
                    if (Fthrs.indexOf(FFather.getText()) < 0)
                    {
                        validationIssues.add(new ValueValidationIssue("Capture is not from the timer counter \"" + FFather.getText() + "\""));
                        return;
                    }
                } finally {
                    Fthrs.Destroy();
                }
            }
            //Check correct INPUT pin of capture
            if (FInputPin != null && FInputPin.getText().length() != 0)
            {
                // The candidate pins are those that cooperate with this capture as a capture pin,
                // narrowed by the input pin's signals.
                List = MainCpu.getPinCooperatives(Value.toString(), TAnyDevice.CPU_DEVICES_TimerCapture_Pin, TAnyDevice.EMPTY_DEVICE, FInputPin.FPinSignals);
                try {
                    if (List.indexOf(FInputPin.getText()) < 0)
                        validationIssues.add(new ValueValidationIssue("It is impossible to use pin \"" + FInputPin.getText() + "\" as a capture input pin"));
                } finally {
                    List.Destroy();
                }
            }
            //Check correct timer-counter of capture
            if (FCounter != null && FCounter.getText().length() != 0 &&
                  (getItemReadOnly() ||
                    !FCounter.getItemReadOnly() ||
                    FCounter.getAutoSet() == Hw_Items.TAutoSet.as_NEVER) &&
                  !new String(MainCpu.getFather(Value.toString(), TAnyDevice.CPU_DEVICES_TimerCounter)).contentEquals(FCounter.getText())
               )
                validationIssues.add(new ValueValidationIssue("Capture is not from the timer counter \"" + FCounter.getText() + "\""));
        //Check for correct capture when analog comparator use it too
            if (FConnectTo != null && FConnectTo instanceof TAnlgCompItem &&
                !((TAnlgCompItem) FConnectTo).isCorrectCapture(Value.toString()))
                  validationIssues.add(new ValueValidationIssue("Selected capture \"" + Value + "\" cannot be used with the analog comparator"));
        }
    }

    @Override
    public void itemChanged(TInspItem Item)
    {
    TStringList Pins;
        TCpu MainCpu;
    TCompnt Bean;
    StringBuffer WasValue = new StringBuffer(),
             WasCntrValue = new StringBuffer();

        Pins = null;
        MainCpu = null;
        Bean = null;
        super.itemChanged(Item);
        // Nothing below runs while the CDE status flag is set.
        if (getPE_Sts().CDE) return;

        MainCpu = CpuComponents.getTgtCpuFromItem(this);
        //Correct value of capture if input pin was changed
        if (FInputPin != null && Item == FInputPin && MainCpu != null)
        {
            Pins = FInputPin.getItems();
            try {
                // An empty pin, or a pin missing from its own item list, clears the capture unless
                // project auto-testing is on and this item is not in auto test mode. The counter
                // is cleared too, but only if it is neither user-editable nor required.
                if ((FInputPin.getText().length() == 0 || Pins.indexOf(FInputPin.getText()) < 0) &&
                    (!Config.ProjectAutoTesting || getItemTestMode() == AutoTestItemData.TItemTestMode.itmAUTO))
                {
                    setText("");
                    if (FCounter != null)
                    {
                        if (!FCounter.user_CanEdit() && !FCounter.isValueRequired())
                            FCounter.setText("");
                    }
                }
            } finally {
                Pins.Destroy();
            }
        }
        //Correct FCounter and interrupt field values
        if ((Item == this || Item == null) && MainCpu != null)
        {
            //Interrupt
            if (FInterrupt != null && !FInterrupt.user_CanEdit())
                FInterrupt.setText(MainCpu.getCooperative(getText(), Hw_Items.CPU_DEVICES_INTR_CFPI_CAPTURE_ACCESS, Hw_Items.CPU_DEVICES_INTR_CFPI_NOT_ACCESS));
            //Timer-counter
            if(FCounter != null && !FCounter.user_CanEdit() && !FCounter.isValueRequired())
              FCounter.setText(MainCpu.getFather(getText(), TAnyDevice.CPU_DEVICES_TimerCounter));
        }
        //Set default value for the timer-counter if changed
        if (Item == FCounter && Item != null &&
            !FCounter.user_CanEdit() && !FCounter.isValueRequired() &&
            FCounter.getText().length() == 0 && MainCpu != null)
            FCounter.setText(MainCpu.getFather(getText(), TAnyDevice.CPU_DEVICES_TimerCounter));
        else if((Item == null || Item == FCounter || Item == FFather || Item == FInputPin) && reConnect())
        //If not then correct capture name according input pin if it was changed or fallow command
        {
            // The old value is saved so the code can tell whether do_reconnect changed anything.
            WasValue.setLength(0); WasValue.append(getText());
            do_reconnect();
            //Another try if input pin changed from auto item
            if (new String(WasValue).contentEquals(getText()) && reConnect() && Item != null && Item == FInputPin &&
               FCounter != null && !FCounter.user_CanEdit() && !FCounter.isValueRequired() && MainCpu != null)
            {
              // Second attempt: the capture is emptied so that do_reconnect can choose afresh. For
              // example, if "X" stayed "X" after the first pass, it is cleared and retried; if the
              // retry leaves it empty, "X" and the saved counter text are restored.
              WasCntrValue.setLength(0); WasCntrValue.append(FCounter.getText());
              setText("");
              do_reconnect();
              if (getText().length() == 0)
              {
                setText(WasValue.toString());
                FCounter.setText(WasCntrValue.toString());
              }
            }
        }
        //Check the component
        if (Item == null || Item == FInputPin || (Item == FCounter && FCounter.user_CanEdit()))
            checkIt();
        Bean = Beans.getBeanFromItem(this);
        //We have to check Entire timer component too
        if (Item == FEntireTimer && Item != null && MainCpu != null && MainCpu.existRes(getText()) &&
            Bean != null && Bean.getCompEnabled())
        {
            // getAllocate returns false whenever the entire-timer flag is on, so switching the
            // flag on releases the capture and switching it off allocates it again.
            if (getAllocate())
            {
                do_alloc(false);
                do_changed();
            }
            else
              do_dealloc(false);
        }
    }

    /**
     * Marks the item as allocated and then reserves the capture on the target CPU, with automatic
     * pull and edge modes.
     */
    @Override
    public void alloc()
    {
        setAllocated(true);
        CpuComponents.getTgtCpuFromItem(this).set_Cap(this, getText(), "", Cmpnts.TPullMode.pullAUTO, Cmpnts.TEdgeType.edgeAUTO);
    }

    @Override
    public void dealloc()
    {
        setAllocated(false);
        CpuComponents.getTgtCpuFromItem(this).reset_Cap(this, getText(), "");
    }

    /**
     * If the base class does not report allocation but the entire-timer flag is on, the result is
     * the counter's allocation, because the whole timer then owns the capture.
     */
    @Override
    public boolean is_Allocated()
    {
        boolean Result;

        Result = false;

        if (!super.is_Allocated())
        {
            if (FEntireTimer != null && FEntireTimer.getValue() && FCounter != null)
              return FCounter.getAllocated();
            else
              Result = false;
        }
        else
          Result = true;
        return Result;
    }

    /**
     * Example: with FSymbol "Cap1", the defines are Cap1Name, Cap1Capture, Cap1Edge and
     * Cap1CapEdge. With an empty symbol or "_x", they become CaptureName and Capture, while the
     * edge define still uses FSymbol, giving "Edge" or "_xEdge".
     */
    @Override
    public void makeDefines(TMP_Bindings mpBinding)
    {
        StringBuffer CapDefaultName = new StringBuffer();

        if (getText().length() == 0)
            return;

        super.makeDefines(mpBinding);
        TCpu MainCpu = CpuComponents.getTgtCpuFromItem(this);
        if (MainCpu == null)
            return;
        // The Name define is emitted only when the CPU reports a non-empty default name for the
        // capture.
        CapDefaultName.setLength(0); CapDefaultName.append(MainCpu.getDefaultName(getText()));
        if (FSymbol.length() != 0 && FSymbol.charAt(0) != '_')
        {
            if (CapDefaultName.length() != 0)
                mpBinding.addDefine(FSymbol + "Name", CapDefaultName.toString());
            MainCpu.defControlReg(mpBinding, FSymbol + "Capture", getText(), TAnyDevice.TCPUDevices.d_TimerCapture);
        }
        else
        {
            if (CapDefaultName.length() != 0)
              mpBinding.addDefine("CaptureName", CapDefaultName.toString());
            MainCpu.defControlReg(mpBinding, "Capture", getText(), TAnyDevice.TCPUDevices.d_TimerCapture);
        }
        MainCpu.defControlReg(mpBinding, FSymbol + "Edge", getText(), TAnyDevice.TCPUDevices.d_TimerEdge);
        //interrupt register
        if (FInterrupt != null && MainCpu.existRes(FInterrupt.getText()))
          MainCpu.defControlReg(mpBinding, FSymbol + "CapEdge", FInterrupt.getText(), TAnyDevice.TCPUDevices.d_InterruptEdge);
    }

    @Override
    public void loadItem(TAbstractStorage Strg)
    {
        super.loadItem(Strg);
        // The current flag is the default when the key is absent, and going through the setter
        // keeps the FAccess bit in step with the loaded value.
        setInvokeRequired(Strg.loadBoolean("Invoke", FInvokeRequired));
    }

    @Override
    public void saveItem(TAbstractStorage Strg, int options)
    {
        super.saveItem(Strg, options);
        Strg.saveBoolean("Invoke", FInvokeRequired);
    }

    @Override
    public void loadLinks(TAbstractStorage Strg)
    {
        super.loadLinks(Strg);
        // The keys must match those written by saveLinks; each current link is passed as the
        // fallback value.
        FInputPin = (TPortItem) loadLink(Strg, "InpPLink", FInputPin);
        FInterrupt = (TIntrItem) loadLink(Strg, "IntrLink", FInterrupt);
        FCounter = (TCntrItem) loadLink(Strg, "CntrLink", FCounter);
        if (FCounter != null)
            FCounter.addCompCaptLink(this);
        FConnectTo = (TPrphItem) loadLink(Strg, "CnctLink", FConnectTo);
        FEntireTimer = (TBoolItem) loadLink(Strg, "EntrLink", FEntireTimer);
    }

    @Override
    public void saveLinks(TAbstractStorage Strg)
    {
        super.saveLinks(Strg);
        saveLink(Strg, "InpPLink", FInputPin);
        saveLink(Strg, "IntrLink", FInterrupt);
        saveLink(Strg, "CntrLink", FCounter);
        saveLink(Strg, "CnctLink", FConnectTo);
        saveLink(Strg, "EntrLink", FEntireTimer);
    }

    /**
     * The access bit changes only when the flag actually changes, so repeated calls with the same
     * value leave FAccess untouched.
     */
    public void setInvokeRequired(boolean  Value)
    {
      if (FInvokeRequired != Value)
      {
        FInvokeRequired = Value;
        if (Value)
          SYSTEM.SetBitRange(FAccess, 0x0B, 0x0B, 255);
        else
          SYSTEM.DelBitRange(FAccess, 0x0B, 0x0B, 255);
      }
    }

    public boolean getInvokeRequired()
    {
      return FInvokeRequired;
    }

    /**
     * While the entire-timer flag is on, the capture is never allocated on its own; allocation is
     * then left to the counter, as is_Allocated reflects.
     */
    @Override
    public boolean getAllocate()
    {
        boolean Result;

        Result = false;

        if (FEntireTimer != null && FEntireTimer.getValue())
          Result = false;
        else
          Result = super.getAllocate();
        return Result;

    }

    /**
     * Timing cannot be set while the linked counter reports an error, even if the base class
     * allows it.
     */
    @Override
    public boolean canSetTiming()
    {
        boolean Result;

        Result = false;

        Result = super.canSetTiming();
        if (FCounter != null && FCounter.get_Error())
          Result = false;
        return Result;
    }
}
