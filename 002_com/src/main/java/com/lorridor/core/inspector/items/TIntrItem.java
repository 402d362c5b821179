/*
 * Ties an inspector item's text, the name of a selected interrupt, to the target CPU model.
 * setInterrupt and resetInterrupt register and unregister that name with the CPU; allocation,
 * deallocation, script setters and itemChanged call them so the CPU's record follows the item's
 * state. How the interrupt is used is held in the InterruptUsageStrategy enum, while FIntrFlags
 * keeps the requested, used-once and reset-enabled bits. loadItem works out the strategy from
 * older boolean keys and then lets the stored strategy key override it, and saveItem writes both
 * kinds of key. checkValueOnProcessor validates a chosen interrupt against the source peripheral
 * according to intType, and itemChanged picks one automatically when the user cannot edit the
 * item.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.Messgs;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.classes.TStringList;

import java.util.Collection;
import java.util.Set;

import mhc.runtime.pas.SYSTEM;

public class TIntrItem extends TPrphItem {

	/**
	 * Storage key under which the strategy's storage id is saved and loaded.
	 */
	private static final String INTERRUPT_USAGE_STRATEGY_STORAGE_ID = "InterruptUsageStrategy"; //$NON-NLS-1$

	private static final String INTERRUPT_NOT_USED_STORAGE_ID = "NOT_USED"; //$NON-NLS-1$
	private static final String INTERRUPT_USED_IF_NOT_ELSEWHERE_STORAGE_ID = "USED_IF_NOT_ELSEWHERE"; //$NON-NLS-1$
	private static final String INTERRUPT_USED_NOT_EXCLUSIVELY_STORAGE_ID = "USED_NOT_EXCLUSIVELY"; //$NON-NLS-1$
	/**
	 * Misspelled id that string2enum still maps to USED_NOT_EXCLUSIVELY on load; saving never
	 * writes it because every constant carries the correctly spelled id.
	 */
	private static final String INTERRUPT_USED_NOT_EXCLUSIVELY_OLD_STORAGE_ID = "USED_NOT_ECLUSIVELY"; //$NON-NLS-1$
	private static final String INTERRUPT_USED_EXCLUSIVELY_STORAGE_ID = "USED_EXCLUSIVELY"; //$NON-NLS-1$

	/**
	 * Each constant carries the exact string that saveItem writes and string2enum matches on load.
	 */
	public static enum InterruptUsageStrategy {
		NOT_USED(INTERRUPT_NOT_USED_STORAGE_ID),
		USED_IF_NOT_ELSEWHERE(INTERRUPT_USED_IF_NOT_ELSEWHERE_STORAGE_ID),
		USED_NOT_EXCLUSIVELY(INTERRUPT_USED_NOT_EXCLUSIVELY_STORAGE_ID),
		USED_EXCLUSIVELY(INTERRUPT_USED_EXCLUSIVELY_STORAGE_ID);
		
		private String storageId;
		
		private InterruptUsageStrategy(String storageId) {
			this.storageId = storageId;
		}

		public String getStorageId() {
			return storageId;
		}
		
		/**
		 * Case-sensitive linear search over the constants. For example, "USED_EXCLUSIVELY" gives
		 * USED_EXCLUSIVELY, "USED_NOT_ECLUSIVELY" gives USED_NOT_EXCLUSIVELY, and "foo" or null
		 * gives defaultValue, since equals(null) is false.
		 */
		public static InterruptUsageStrategy string2enum(String storageId, InterruptUsageStrategy defaultValue) {
			for (InterruptUsageStrategy intUsageStrategy : InterruptUsageStrategy.values()) {
				if (intUsageStrategy.getStorageId().equals(storageId)) {
					return intUsageStrategy;
				}
			}
			// the misspelled storage id is also accepted for USED_NOT_EXCLUSIVELY
			if (INTERRUPT_USED_NOT_EXCLUSIVELY_OLD_STORAGE_ID.equals(storageId))
				return USED_NOT_EXCLUSIVELY;
			return defaultValue;
		}
	}
	
	/**
	 * Interrupt usage strategy. This is used to determine whether the interrupt is used,
	 * and in case of sharing, what scheme of sharing is allowed.
	 */
	private InterruptUsageStrategy interruptUsageStrategy = InterruptUsageStrategy.USED_NOT_EXCLUSIVELY;
	
	public InterruptUsageStrategy getInterruptUsageStrategy() {
		return interruptUsageStrategy;
	}
	
	/**
	 * The assert only runs with assertions enabled; a null strategy would make getIntUsed throw a
	 * NullPointerException later.
	 */
	public void setInterruptUsageStrategy(InterruptUsageStrategy interruptUsage) {
		assert interruptUsage != null;
		this.interruptUsageStrategy = interruptUsage;
	}
	
	/**
	 * Returns an error message for an unknown string and null on success or no change. The null
	 * default is what lets unknown strings be detected. resetInterrupt must run while the old
	 * strategy is still set, because it checks getIntUsed. Going from USED_NOT_EXCLUSIVELY to
	 * NOT_USED unregisters, and the following setInterrupt then returns false. Going the other
	 * way, the reset is skipped and setInterrupt registers.
	 */
	public String setIntUsageStrategyFromScript(String newStrategyStr) {
		InterruptUsageStrategy newStrategy = InterruptUsageStrategy.string2enum(newStrategyStr, null);
		if (newStrategy == null) {
			return "Unuspported interrupt usage strategy: " + newStrategyStr; //$NON-NLS-1$
		}
		if (newStrategy.equals(getInterruptUsageStrategy()))
			return null;

		resetInterrupt();
		setInterruptUsageStrategy(newStrategy);
		setInterrupt();
		return null;
	}

	/**
	 * _init_called makes repeated calls return early, so the two constructors and subclasses can
	 * each call _init without running the parent _init twice.
	 */
	public void _init() {
		if (_init_called) {
			return;
		}
		super._init();
	}
	
	public TIntrItem() {
		super();
		_init();
	}

	/**
	 * The priority and source-periphery links are copied as references, so the copy points to the
	 * same items as the origin.
	 */
	public void _copy(TIntrItem _origin) {
		super._copy(_origin);
		this.FIntrFlags = _origin.FIntrFlags; // 1-Requested, 4-Used Only Once, 8-Reset enabled
		this.FIntPriority = _origin.FIntPriority;
		this.FIntSrcPeriphery = _origin.FIntSrcPeriphery;
		this.intType = _origin.intType;
		this.interruptUsageStrategy = _origin.interruptUsageStrategy;
	}
		
	/**
	 * Builds a fresh item through the no-argument constructor and then copies every field from
	 * this one.
	 */
	public Object _clone() {
		TIntrItem dest = new TIntrItem();
		dest._copy(this);
		return dest;
	}
	
	/**
	 * Bit masks within FIntrFlags. The setters set a bit with |= and clear it with &= ~mask, so
	 * the other bits stay as they were.
	 */
	private static final int intrREQUESTED_MASK = 1;
	private static final int intrUSED_ONCE_MASK = 4;
	private static final int intrRESET_MASK = 8;

	/**
	 * Holds only the requested, used-once and reset-enabled bits; whether the interrupt is used
	 * comes from interruptUsageStrategy.
	 */
	private int FIntrFlags;
	public TPrioItem FIntPriority;
	public TPrphItem FIntSrcPeriphery;
	/**
	 * Each assignment through setIntType also rebuilds the FAccess, FNotAccess and FVariantAccess
	 * sets.
	 */
	private Hw_Items.TIntrType intType = Hw_Items.TIntrType.intrNORMAL;

	public TIntrItem(TInspList List) {
		super(List);
		_init();
	}
	
	/**
	 * Restores the defaults. setIntType runs after the flags are set, so FNotAccess picks up
	 * d_ResetInt according to the current reset bit.
	 */
	public void init() {
		super.init();
		setAllocated(false);
		setIntRequested(true);
		setIntType(Hw_Items.TIntrType.intrNORMAL);
		setInterruptUsageStrategy(InterruptUsageStrategy.USED_NOT_EXCLUSIVELY);
		setTrueGetItemsCacheAble(false);
	}

	public void initBWnewItem() {
		super.initBWnewItem();
		setAllocate( false );
	}
	
	/**
	 * Copies through the setters so the access sets are rebuilt. setIntResetEnabled runs before
	 * setIntType, which means the final FNotAccess matches the source's reset bit and interrupt
	 * type.
	 */
	public void assign(TPersistent Source) {
		super.assign(Source);
		if (Source instanceof TIntrItem) {
			TIntrItem srcIntrItem = (TIntrItem) Source;
			this.FIntPriority = srcIntrItem.FIntPriority;
			setIntRequested(srcIntrItem.getIntRequested());
			setIntResetEnabled(srcIntrItem.getIntResetEnabled());
			this.FIntSrcPeriphery = srcIntrItem.FIntSrcPeriphery;
			setIntType(srcIntrItem.getIntType());
			setInterruptUsageStrategy(srcIntrItem.getInterruptUsageStrategy());
		}
	}

	/**
	 * Returns false and registers nothing when the interrupt is unused, there is no target CPU,
	 * the text is empty, the item is disabled, or the owning component is missing or disabled. The
	 * priority passed is -1 when there is no priority item or it is disabled. The last argument is
	 * true only for USED_IF_NOT_ELSEWHERE.
	 */
	public boolean setInterrupt() {
		TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
		if (!getIntUsed() || targetCpu == null || getText().length() == 0 || !this.isEnabled()) {
			return false;
		}
		
		final TCompnt ownrCompnt = Beans.getBeanFromItem(this);
		if (ownrCompnt == null || !ownrCompnt.getCompEnabled())
		    return false;

		int priorVal;
		if (FIntPriority == null || !FIntPriority.isEnabled()) {
			priorVal = -1;
		} else {
			priorVal = FIntPriority.FSelPriority;
		}

		targetCpu.set_Int(this, getText(), priorVal, getInterruptUsageStrategy().equals(InterruptUsageStrategy.USED_IF_NOT_ELSEWHERE));
		return true;
	}
	
	/**
	 * Unlike setInterrupt, this does not check enabled state, so disabling an item still
	 * unregisters its interrupt.
	 */
	public void resetInterrupt() {
		TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
		if (getIntUsed() && targetCpu != null && getText().length() != 0) {
			targetCpu.reset_Int(this, getText());			
		}
	}
	
	/**
	 * setInterrupt runs first no matter what the parent allocation returns, and the result is true
	 * if either call succeeded. For example, a parent result of false with a successful
	 * registration gives true.
	 */
	public boolean do_alloc(boolean CheckTimingAfterChanged) {
		final boolean result = this.setInterrupt();
		if (super.do_alloc(CheckTimingAfterChanged))
			return true;
		return result;
	}

	/**
	 * Unregisters after the parent deallocation, under the same conditions resetInterrupt always
	 * checks.
	 */
	public void do_dealloc(boolean DisableChckFmlyOwnr) {
		super.do_dealloc(DisableChckFmlyOwnr);
		this.resetInterrupt();
	}

	/**
	 * Asks the CPU about the given name, which need not be this item's text; it returns false
	 * without a target CPU.
	 */
	public boolean isShared(String Value) {
		TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
		if (targetCpu == null)
			return false;
		return targetCpu.isInterruptShared(Value);
	}

	/**
	 * Emits no defines for the two pseudo-values that checkValueOnProcessor accepts without a CPU
	 * resource, nor when the text is empty or there is no CPU. With FSymbol "Int", the defines are
	 * IntName, IntEnbl, IntReq, IntPrior, IntEdge, Int_NMI, Int_SWint, Int_RESET, IntShared and
	 * IntIsUsed.
	 */
	public void makeDefines(TMP_Bindings mpBinding) {
		TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
		if ("Shared RTI interrupt".contentEquals(getText()) || "no overflow mode".contentEquals(getText())) { //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		if (getText().length() == 0 || targetCpu == null) {
			return;
		}
		
		super.makeDefines(mpBinding);
		
		final Set<TAnyDevice.TCPUDevices> ivAccess = this.getPrphAccess();
		
		mpBinding.addDefine(FSymbol + "Name", getText()); //$NON-NLS-1$
        targetCpu.defControlReg(mpBinding, FSymbol + "Enbl", getText(), TAnyDevice.TCPUDevices.d_InterruptControl); //$NON-NLS-1$
        targetCpu.defControlReg(mpBinding, FSymbol + "Req", getText(), TAnyDevice.TCPUDevices.d_InterruptRequest); //$NON-NLS-1$
        targetCpu.defControlReg(mpBinding, FSymbol + "Prior", getText(), TAnyDevice.TCPUDevices.d_InterruptPriority); //$NON-NLS-1$
        targetCpu.defControlReg(mpBinding, FSymbol + "Edge", getText(), TAnyDevice.TCPUDevices.d_InterruptEdge); //$NON-NLS-1$

        // The yes/no string arrays are indexed 1 for true and 0 for false.
        mpBinding.addDefine(FSymbol + "_NMI", PEtypes.BOOL_TO_YESNO_STR[ivAccess.contains(TAnyDevice.TCPUDevices.d_NMI) ? 1 : 0]); //$NON-NLS-1$
        mpBinding.addDefine(FSymbol + "_SWint", PEtypes.BOOL_TO_YESNO_STR[ivAccess.contains(TAnyDevice.TCPUDevices.d_SWint) ? 1 : 0]); //$NON-NLS-1$
        mpBinding.addDefine(FSymbol + "_RESET", PEtypes.BOOL_TO_YESNO_STR[ivAccess.contains(TAnyDevice.TCPUDevices.d_ResetInt) ? 1 : 0]); //$NON-NLS-1$
        mpBinding.addDefine(FSymbol + "Shared", PEtypes.BOOL_TO_YESNO_STR[this.isShared(getText()) ? 1 : 0]); //$NON-NLS-1$
        mpBinding.addDefine(FSymbol + "IsUsed", PEtypes.BOOL_TO_YESNO_STR[this.isUsed() ? 1 : 0]); //$NON-NLS-1$
	}

	/**
	 * Reads the older keys first. If GetFather is true the type is forced to intrEXTERNAL, and
	 * IntrrptType then overrides it when the key is present, since its default is the current
	 * type.
	 */
	public void loadItem(TAbstractStorage Strg) {
		super.loadItem(Strg);
		if (Strg.loadCorrectBoolean("GetFather", this.intType == Hw_Items.TIntrType.intrEXTERNAL)) { //$NON-NLS-1$
			setIntType(Hw_Items.TIntrType.intrEXTERNAL);
		}
		setIntType(Hw_Items.TIntrType.string2enum(Strg.loadString("IntrrptType", intType.getStorageId()), intType)); //$NON-NLS-1$
		setIntRequested(Strg.loadBoolean("IntrrptRequested", getIntRequested())); //$NON-NLS-1$
		setIntResetEnabled(Strg.loadCorrectBoolean("IntrrptResetEnabled", getIntResetEnabled())); //$NON-NLS-1$

		// This initial value is always replaced by one of the two branches below.
		InterruptUsageStrategy loadedInterruptUsageStrategy = getInterruptUsageStrategy();
		if (Strg.loadBoolean("IntrrptUsed", getIntUsed())) { //$NON-NLS-1$
			loadedInterruptUsageStrategy = InterruptUsageStrategy.USED_NOT_EXCLUSIVELY;
		} else {
			loadedInterruptUsageStrategy = InterruptUsageStrategy.NOT_USED;
		}

		// The used-once bit has to be loaded before the mask test below. For example,
		// IntrrptUsed=true and IntrrptUsedOnlyOnce=true with no strategy key give
		// USED_EXCLUSIVELY.
		setIntUsedOnlyOnce(Strg.loadBoolean("IntrrptUsedOnlyOnce", getIntUsedOnlyOnce())); //$NON-NLS-1$
		if (loadedInterruptUsageStrategy.equals(InterruptUsageStrategy.USED_NOT_EXCLUSIVELY)
				&& (intrUSED_ONCE_MASK & FIntrFlags) != 0) {
			loadedInterruptUsageStrategy = InterruptUsageStrategy.USED_EXCLUSIVELY;
		}
		
		// An explicitly stored strategy wins over the derived one; an unknown stored string keeps
		// the derived value.
		loadedInterruptUsageStrategy = InterruptUsageStrategy.string2enum(
				Strg.loadString(INTERRUPT_USAGE_STRATEGY_STORAGE_ID, loadedInterruptUsageStrategy.getStorageId()),
				loadedInterruptUsageStrategy);
		setInterruptUsageStrategy(loadedInterruptUsageStrategy);
	}

	/**
	 * IntrrptUsed and IntrrptUsedOnlyOnce are computed from the strategy, so they agree with the
	 * strategy key that loadItem applies last.
	 */
	public void saveItem(TAbstractStorage Strg, int options) {
		super.saveItem(Strg, options);
		Strg.saveString("IntrrptType", intType.getStorageId()); //$NON-NLS-1$
		Strg.saveBoolean("IntrrptRequested", getIntRequested()); //$NON-NLS-1$
		Strg.saveBoolean("IntrrptResetEnabled", getIntResetEnabled()); //$NON-NLS-1$
		Strg.saveBoolean("IntrrptUsed", getIntUsed()); //$NON-NLS-1$
		Strg.saveBoolean("IntrrptUsedOnlyOnce", getIntUsedOnlyOnce()); //$NON-NLS-1$
		Strg.saveString(INTERRUPT_USAGE_STRATEGY_STORAGE_ID, getInterruptUsageStrategy().getStorageId());
	}

	/**
	 * Links are resolved in a separate pass from the item values; the casts expect the stored
	 * links to point at a peripheral item and a priority item.
	 */
	public void loadLinks(TAbstractStorage Strg) {
		super.loadLinks(Strg);
		this.FIntSrcPeriphery = (TPrphItem)this.loadLink(Strg, "PrphLink", this.FIntSrcPeriphery); //$NON-NLS-1$
		this.FIntPriority = (TPrioItem)this.loadLink(Strg, "PrioLink", this.FIntPriority); //$NON-NLS-1$
	}

	public void saveLinks(TAbstractStorage Strg) {
		super.saveLinks(Strg);
		this.saveLink(Strg, "PrphLink", this.FIntSrcPeriphery); //$NON-NLS-1$
		this.saveLink(Strg, "PrioLink", this.FIntPriority); //$NON-NLS-1$
	}

	/**
	 * Adds the CPU's message only when it is not empty. It is then added if the error lock is
	 * active, if the item has no error yet, or if the message is not already in the extra text;
	 * indexOf plus one being at most zero means not found.
	 */
	public void check() {
		TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
		if (targetCpu != null) {
		final String errorMsg = targetCpu.checkInterrupt(this, getText());
		if (errorMsg.length() != 0)
			if ((this.FErrorLock > 0) ||
				(!this.get_Error()) ||
				(1 + this.getExtraText().indexOf(errorMsg)) <= 0)
				this.addError(errorMsg);
		}

		super.check();
	}

	/**
	 * Stops early when the parent validation already reported an error. The checks only run if the
	 * interrupt is requested, the item is not read-only, or bit 1 of options is set and a CPU
	 * exists.
	 */
	protected void checkValueOnProcessor(final int options, String ivValue,
			final TCpu targetCpu, final Collection<ValueValidationIssue> validationIssues) {
		TStringList Intrpts = null;
		String IntVect = ""; //$NON-NLS-1$
		
		super.checkValueOnProcessor(options, ivValue, targetCpu, validationIssues);
		if (ValueValidationIssue.containsError(validationIssues))
			return;
		
        if (getIntRequested() || !this.getItemReadOnly() || ((options & 1) != 0 && targetCpu != null)) {
			// An empty value is "Unassigned" when the user can edit the item. Otherwise it is
			// reported as required only when requested, with a peripheral-specific message if the
			// source peripheral exists on the CPU.
			if (ivValue.length() == 0) {
				if (this.user_CanEdit()) {
					validationIssues.add(new ValueValidationIssue("Unassigned interrupt")); //$NON-NLS-1$
				} else {
					if (getIntRequested() && targetCpu != null) {
						if ((FIntSrcPeriphery != null) && targetCpu.existRes(FIntSrcPeriphery.getSelPeripheral())) {
							validationIssues.add(new ValueValidationIssue("Peripheral \"" //$NON-NLS-1$
									+ FIntSrcPeriphery.getSelPeripheral() + "\" does not support interrupt")); //$NON-NLS-1$
						} else {
							validationIssues.add(new ValueValidationIssue("This interrupt is required")); //$NON-NLS-1$
						}
					}
				}
			} else {
			    // Names the CPU does not know end validation here. The two pseudo-values are added
			    // as OK details and anything else as an error.
			    if (targetCpu != null) {
				    if (!(targetCpu.existRes(ivValue))) {
				    	if ("no overflow mode".equals(ivValue)) { //$NON-NLS-1$
				    		validationIssues.add(new ValueValidationIssue(ValueValidationIssue.ValueValidationSeverity.OK_DETAIL, "counter holds maximal value")); //$NON-NLS-1$
				    	} else if ("Shared RTI interrupt".equals(ivValue)) { //$NON-NLS-1$
				    		validationIssues.add(new ValueValidationIssue(ValueValidationIssue.ValueValidationSeverity.OK_DETAIL, "Shared RTI interrupt")); //$NON-NLS-1$
				    	} else {
				    		validationIssues.add(new ValueValidationIssue("Unknown interrupt peripheral name: \"" + ivValue + "\"")); //$NON-NLS-1$ //$NON-NLS-2$
				    	}
					    
    				    return;
				    }

				    // For an exclusive interrupt with options bit 1 set, the item's current text
				    // is checked for sharing, while a different value counts as shared if anything
				    // already uses it. Without the bit, only isShared is asked.
				    if (getInterruptUsageStrategy().equals(InterruptUsageStrategy.USED_EXCLUSIVELY)) {
				        if ((options & 1) != 0) {			    
				            if (ivValue.equals(getText())) {
				                if (isShared(ivValue)) {
					                validationIssues.add(new ValueValidationIssue("Interrupt is shared.")); //$NON-NLS-1$
				                }
			                } else if (targetCpu.isInterruptUsed(ivValue)) {
				                validationIssues.add(new ValueValidationIssue("Interrupt is shared.")); //$NON-NLS-1$
			                }
				        } else if (this.isShared(ivValue)) {
				            validationIssues.add(new ValueValidationIssue("Interrupt is shared.")); //$NON-NLS-1$
				        }
				    }
			        			    
				    // Checks the resource's attributes against this item's access requirements
				    // first. The source peripheral check follows only when that passes and a
				    // peripheral is selected.
				    if (this.user_CanEdit() || ((options & 1) != 0)) {
					    if (!(this.correctAccess(targetCpu.getResAttr(ivValue)))) {
						    validationIssues.add(new ValueValidationIssue("Selected peripheral \"" + ivValue + //$NON-NLS-1$
							    "\" does not match HW requirements for the interrupt vector.")); //$NON-NLS-1$
						
	    			        return;
				    	} else if ((FIntSrcPeriphery != null) && (FIntSrcPeriphery.getSelPeripheral().length() != 0)) {
					     	if (!(targetCpu.existRes(FIntSrcPeriphery.getSelPeripheral()))) {
							    validationIssues.add(new ValueValidationIssue("Unknown interrupt peripheral: \"" + ivValue + '"')); //$NON-NLS-1$
						    } else 
						    
						    switch (this.intType) {
							    // Only port items can be external interrupt sources. An empty
							    // vector means the pin has none, and a leading '!' marks a message
							    // that is reported without that character.
							    case intrEXTERNAL :
								    if ((FIntSrcPeriphery instanceof TPortItem)) {
								       IntVect = targetCpu.getExternalInterruptInfo(CpuComponents.TExternalInterruptInfo.eiiINT_VECTOR, FIntSrcPeriphery.getSelPeripheral(), FSpecRegsForbidden);
								       if (IntVect.length() > 0) {
								    	   if (IntVect.charAt(0) != '!') {
									           if (!(ivValue.equals(IntVect))) {
										           validationIssues.add(new ValueValidationIssue("Pin \"" + FIntSrcPeriphery.getSelPeripheral() + "\" does not support selected external interrupt")); //$NON-NLS-1$ //$NON-NLS-2$
									           }
								       } else {
									       validationIssues.add(new ValueValidationIssue(SYSTEM.Copy(IntVect, 2, IntVect.length() - 1)));
								       }
								    } else {
									    validationIssues.add(new ValueValidationIssue("Pin \"" + FIntSrcPeriphery.getSelPeripheral() + "\" does not support any external interrupt")); //$NON-NLS-1$ //$NON-NLS-2$
									
								       }
								    } else {
									    validationIssues.add(new ValueValidationIssue("Internal error: external interrupt must be connected to peripheral Pin")); //$NON-NLS-1$
								    }
								    break;
							    // The value must equal the single interrupt the CPU pairs with the
							    // peripheral under capture access.
							    case intrCAPTURE :
								    if (!(ivValue.equals(targetCpu.getCooperative(FIntSrcPeriphery.getSelPeripheral(), Hw_Items.CPU_DEVICES_INTR_CFPI_CAPTURE_ACCESS, 
									    Hw_Items.CPU_DEVICES_INTR_CFPI_NOT_ACCESS)))) {
									    validationIssues.add(new ValueValidationIssue("Capture pin \"" + FIntSrcPeriphery.getSelPeripheral() + //$NON-NLS-1$
										    "\" does not support selected interrupt")); //$NON-NLS-1$
								    }
								    break;
							    // Peripherals with timer-compare ability are checked against
							    // compare access, and the others against free-running access.
							    case intrCFPI :
								    if (FIntSrcPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_TimerCompare)) {
									    if (!(ivValue.equals(targetCpu.getCooperative(FIntSrcPeriphery.getSelPeripheral(), Hw_Items.CPU_DEVICES_INTR_CFPI_COMPARE_ACCESS, 
										    Hw_Items.CPU_DEVICES_INTR_CFPI_NOT_ACCESS)))) {
										    validationIssues.add(new ValueValidationIssue(Messgs.getMsg1S(Messgs.TMsgId.msginspPRPH_NOT_SUPPORT_INTERRUPT, 
											    FIntSrcPeriphery.getSelPeripheral())));
									    }
								    } else {
									    if (!(ivValue.equals(targetCpu.getCooperative(FIntSrcPeriphery.getSelPeripheral(), Hw_Items.CPU_DEVICES_INTR_CFPI_FREERUN_ACCESS, 
										    Hw_Items.CPU_DEVICES_INTR_CFPI_NOT_ACCESS)))) {
										    validationIssues.add(new ValueValidationIssue("Peripheral \"" + FIntSrcPeriphery.getSelPeripheral() + //$NON-NLS-1$
											    "\" does not support selected interrupt")); //$NON-NLS-1$
									    }
								    }
								    break;
							    // A peripheral that is both a pin and an interrupt is accepted at
							    // once when the value is its parent interrupt. Otherwise the value
							    // must appear in the cooperative list, which is destroyed in
							    // finally even if indexOf throws.
							    case intrANY :
							    case intrANY_INCLUDING_RESERVED :
								   if (FIntSrcPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_Pin) &&
										FIntSrcPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_Interrupt)) {
									    if (ivValue.equals(targetCpu.getFather(FIntSrcPeriphery.getSelPeripheral(), TAnyDevice.CPU_DEVICES_Interrupt))) {
											return;
									    }
								   }
								   Intrpts = targetCpu.getCooperatives(FIntSrcPeriphery.getSelPeripheral(),
										    TAnyDevice.CPU_DEVICES_Interrupt, TAnyDevice.CPU_DEVICES_Pin_PinSignal);
								   try {
									    if (Intrpts.indexOf(ivValue) < 0) {
										    validationIssues.add(new ValueValidationIssue("Peripheral \"" + FIntSrcPeriphery.getSelPeripheral() + //$NON-NLS-1$
											    "\" does not support selected interrupt")); //$NON-NLS-1$
									    }
								    } finally {
								   	    Intrpts.Destroy();
								    }
								    break;
							    // Uses the FAccess and FNotAccess sets built by setIntType, and
							    // tells an empty list apart from a list that lacks the value.
							    default :
								    Intrpts = targetCpu.getCooperatives(FIntSrcPeriphery.getSelPeripheral(), FAccess, FNotAccess);
								   	try {
									    if (Intrpts.indexOf(ivValue) < 0) {
										    if (Intrpts.count() == 0) {
											    validationIssues.add(new ValueValidationIssue("Peripheral \"" + FIntSrcPeriphery.getSelPeripheral() + //$NON-NLS-1$
												    "\" does not support any interrupt")); //$NON-NLS-1$
										    } else {
											    validationIssues.add(new ValueValidationIssue("Peripheral \"" + FIntSrcPeriphery.getSelPeripheral() + //$NON-NLS-1$
												    "\" does not support selected interrupt")); //$NON-NLS-1$
										    }
									    }
								    } finally {
								   	    Intrpts.Destroy();
								    }
								    break;
					    	    }
					    }
				    }
    			}
	    	}
		}
	}

	/**
	 * Nothing happens while CDE is set. A change of the source peripheral, or a null item meaning
	 * a general refresh, either reconnects (when editable) or picks the interrupt automatically.
	 * After that the CPU registration is brought in line with the current state.
	 */
	public void itemChanged(TInspItem item) {
		super.itemChanged(item);
		if (getPE_Sts().CDE)
			return;
	     		
		if ((FIntSrcPeriphery != null) && ((item == FIntSrcPeriphery) || (item == null))) {
			if (this.user_CanEdit()) {
				this.checkReConnect();
			} else {
				TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
				if ((targetCpu != null) && (FIntSrcPeriphery.getSelPeripheral().length() != 0)) {
				switch (intType) {
					case intrEXTERNAL :
						if (!(FIntSrcPeriphery instanceof TPortItem)) {
							break;
						}
						String IntVect = targetCpu.getExternalInterruptInfo(CpuComponents.TExternalInterruptInfo.eiiINT_VECTOR, 
							FIntSrcPeriphery.getSelPeripheral(), FSpecRegsForbidden);
						// An empty vector or one starting with '!' clears the selection instead of
						// storing a message as the interrupt name.
						if (!(IntVect.length() > 0) || (IntVect.charAt(0) == '!')) {
							setText(""); //$NON-NLS-1$
						} else {
							setText(IntVect);
						}
						break;
					case intrCAPTURE :
						setText(targetCpu.getCooperative(FIntSrcPeriphery.getSelPeripheral(), Hw_Items.CPU_DEVICES_INTR_CFPI_CAPTURE_ACCESS, 
							Hw_Items.CPU_DEVICES_INTR_CFPI_NOT_ACCESS));
						break;
					case intrCFPI :
						setText(targetCpu.getCooperative(FIntSrcPeriphery.getSelPeripheral(), TAnyDevice.CPU_DEVICES_Interrupt, 
							Hw_Items.CPU_DEVICES_INTR_CFPI_NOT_ACCESS));
						break;
					// Keeps only the cooperatives the item itself offers, walking backwards so
					// each delete does not shift entries not yet visited. For example,
					// cooperatives [A,B,C] and items [B,C] leave [B,C], so the text stays
					// unchanged; one survivor is selected, and none clears the text.
					default :
						TStringList Coops = targetCpu.getCooperatives(FIntSrcPeriphery.getSelPeripheral(), FAccess, FNotAccess);
						TStringList Itms = getItems(null);
						try {
							int Ind = Coops.count();
							while (--Ind >= 0) 
								if (!(Itms.indexOf(Coops.get(Ind)) >= 0)) {
									Coops.delete(Ind);
								}
							
							if (Coops.count() == 1) {
								setText(Coops.get(0));
							} else if (Coops.count() == 0) {
								setText(""); //$NON-NLS-1$
							}
						} finally {
							Coops.Destroy();
							if (Itms != null) {
								Itms.Destroy();
							}
						}
						// Fallback for counters: first the interrupt of the first free-running
						// timer child, then that of the first compare-reset child.
						if (this.getText().isEmpty() && this.intType == Hw_Items.TIntrType.intrCOUNTER) {
							TStringList List = targetCpu.getChilds(FIntSrcPeriphery.getSelPeripheral(), 
								TAnyDevice.CPU_DEVICES_TimerFree, TAnyDevice.EMPTY_DEVICE, null);
							try {
								if (List.count() > 0) {
									setText(targetCpu.getCooperative(List.get(0), TAnyDevice.CPU_DEVICES_Interrupt, 
										TAnyDevice.CPU_DEVICES_Pin_PinSignal));
								}
							} finally {
								List.Destroy();
							}
							if (this.getText().length() == 0) {
								List = targetCpu.getChilds(FIntSrcPeriphery.getSelPeripheral(), 
									TAnyDevice.CPU_DEVICES_TimerCompare_CompareReset, TAnyDevice.EMPTY_DEVICE, null);
								try {
									if (List.count() > 0) {
										setText(targetCpu.getCooperative(List.get(0), TAnyDevice.CPU_DEVICES_Interrupt, 
											TAnyDevice.CPU_DEVICES_Pin_PinSignal));
									}
								} finally {
									List.Destroy();
								}
								// As a last resort, "no overflow mode" is set when the peripheral
								// supports no-overflow. This also requires that it is not a
								// counter item, or that its width is twidth_ALL, or that the
								// peripheral supports the device for its width.
								if (this.getText().length() == 0 && FIntSrcPeriphery.getPrphAccess().contains(TAnyDevice.TCPUDevices.d_noOverflow)
									&& ((!(FIntSrcPeriphery instanceof TCntrItem)) || ((TCntrItem) FIntSrcPeriphery).FCntrWdth == Hw_Items.TTimerWidth.twidth_ALL || FIntSrcPeriphery.getPrphAccess().contains(TAnyDevice.int2cpudev[Hw_Items.TIMER_WIDTH_2_DEVICE[((TCntrItem)FIntSrcPeriphery).FCntrWdth.ordinal()]]))) {
									setText("no overflow mode");
									setExtraTextOK("counter holds maximal value");
								}
							}
						}
						break;
				}
				} else {
					setText(""); //$NON-NLS-1$
				}
			}
		}
		// A null item syncs registration with the enabled state. A priority change re-registers,
		// so the CPU receives the new priority value.
		if (item == null) {
			if (isEnabled()) {
				setInterrupt();
			} else {
				resetInterrupt();
			}
		} else if ((item == FIntPriority) && this.isEnabled()) {
			setInterrupt();
		}
	}

	public boolean getIntRequested() {
		if ((intrREQUESTED_MASK & FIntrFlags) != 0) {
			return true;
		}
		return false;
	}

	public void setIntRequested(boolean Value) {
		if (Value) {
			FIntrFlags |= intrREQUESTED_MASK;
		} else {
			FIntrFlags &= ~intrREQUESTED_MASK;
		}
	}

	public boolean getIntResetEnabled() {
		if ((intrRESET_MASK & FIntrFlags) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Reapplies the current type so d_ResetInt is added to or left out of FNotAccess according to
	 * the new bit.
	 */
	public void setIntResetEnabled(boolean Value) {
		if (Value) {
			FIntrFlags |= intrRESET_MASK;
		} else {
			FIntrFlags &= ~intrRESET_MASK;
		}
		setIntType(intType);
	}

	public Hw_Items.TIntrType getIntType() {
		return intType;
	}
	
	/**
	 * Rebuilds the required and forbidden device sets from the type. d_ResetInt is forbidden
	 * unless reset is enabled, and only intrCFPI gets variant access.
	 */
	public void setIntType(Hw_Items.TIntrType newInterruptType) {
		intType = newInterruptType;

		FAccess.clear();
		FAccess.addAll(newInterruptType.getRequiredAccess());
		
		FNotAccess.clear();
		FNotAccess.addAll(newInterruptType.getForbiddenAccess());
		if (!getIntResetEnabled()) {
			FNotAccess.add(TAnyDevice.TCPUDevices.d_ResetInt);
		}
		
		if (newInterruptType == Hw_Items.TIntrType.intrCFPI) {
			FVariantAccess.clear();
			FVariantAccess.addAll(Hw_Items.CPU_DEVICES_INTR_CFPI_FREERUN_ACCESS);
		} else {
			FVariantAccess.clear();
		}
	}
	
	/**
	 * Every strategy except NOT_USED counts as used.
	 */
	public boolean getIntUsed() {
		// used = not NOT_USED
		return !getInterruptUsageStrategy().equals(InterruptUsageStrategy.NOT_USED);
	}
	
	/**
	 * Set whether the interrupt is used. The entry value for disabling
	 * interrupt is 'NOT_USED', when enabling need to determine in which
	 * model to switch - 'USED_NOT_EXCLUSIVELY' or 'USED_EXCLUSIVELY'.
	 * 
	 * @param enable whether the interrupt should be used
	 * @return true if the usage has changed
	 */
	public boolean setIntUsedFromScript(boolean enable) {
		// Returns false with no side effects when the state already matches. Enabling leaves
		// NOT_USED, so getIntUsedOnlyOnce reads the stored bit: set gives USED_EXCLUSIVELY and
		// clear gives USED_NOT_EXCLUSIVELY. Registration is reset before the change and set after
		// it.
		if (getIntUsed() == enable) {
			return false;
		}
		resetInterrupt();
		if (enable) {
			if (getInterruptUsageStrategy() == InterruptUsageStrategy.NOT_USED) {
				if (getIntUsedOnlyOnce()) {
					setInterruptUsageStrategy(InterruptUsageStrategy.USED_EXCLUSIVELY);
				} else {
					setInterruptUsageStrategy(InterruptUsageStrategy.USED_NOT_EXCLUSIVELY);
				}
			}
		} else {
			if (getInterruptUsageStrategy() != InterruptUsageStrategy.NOT_USED) {
				setInterruptUsageStrategy(InterruptUsageStrategy.NOT_USED);
			}
		}

		setInterrupt();

		return true;
	}
	
	/**
	 * While NOT_USED, the answer comes from the stored bit so the preference survives disabling.
	 * Otherwise it is derived from the strategy alone.
	 */
	public boolean getIntUsedOnlyOnce() {
		if (getInterruptUsageStrategy().equals(InterruptUsageStrategy.NOT_USED)) {
			if ((intrUSED_ONCE_MASK & FIntrFlags) != 0)
				return true;
			return false;
		} else {
			return getInterruptUsageStrategy().equals(InterruptUsageStrategy.USED_EXCLUSIVELY);
		}
	}
	
	/**
	 * Changes only the bit, which getIntUsedOnlyOnce ignores unless the strategy is NOT_USED.
	 */
	public void setIntUsedOnlyOnce(boolean Value) {
		if (Value) {
			FIntrFlags |= intrUSED_ONCE_MASK;
		} else {
			FIntrFlags &= ~intrUSED_ONCE_MASK;
		}
	}

	/**
	 * Needs a CPU and a fully enabled item. USED_IF_NOT_ELSEWHERE asks the CPU whether this item
	 * is the one using the interrupt, and the other used strategies always count as used.
	 */
	public boolean isUsed() {
		final TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
		if ((targetCpu == null) || !isFullyEnabled())
		    return false;
		
		switch (getInterruptUsageStrategy()) {
		case NOT_USED:
			return false;
		case USED_IF_NOT_ELSEWHERE:
			return targetCpu.isInterruptUsedBy(getText(), this);
		case USED_EXCLUSIVELY:
		case USED_NOT_EXCLUSIVELY:
			return true;
		default:
			assert false;
			return false;
		}
	}
}
