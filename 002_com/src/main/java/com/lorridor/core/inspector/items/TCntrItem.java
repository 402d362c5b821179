/*
 * An inspector item that lets a component pick a timer-counter peripheral of the target CPU, then
 * filters, validates, allocates and saves that choice. true_getItems trims the candidate list to
 * counters that meet the external-clock and readability requirements, and checkValueOnProcessor
 * repeats those tests for one chosen value with error messages. check, alloc and dealloc work on
 * the timer's child resources: they report children owned by other components and reserve or
 * release cooperating interrupts. Linked items (clock port, entire-timer flag, compare-input item
 * and the compare/capture list) feed these checks and trigger re-checks through itemChanged.
 * setCounterWidth keeps FAccess in step with FCntrWdth.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TAnyDevice;
import com.lorridor.core.cpumodel.TCPUDev;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.ValueValidationIssue;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TImgIndxsArr;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;

import java.math.BigInteger;
import java.util.Collection;
import java.util.Set;

import mhc.runtime.pas.SYSTEM_PLONGINT;

/**
 * Extends the generic peripheral item with counter-specific width, clock, readability and sharing
 * rules.
 */
public class TCntrItem extends TPrphItem {

	// Timer counter
	public TObjectList/*<TPrphItem>*/ FCompCaptList; // list of CM-items related to the timer/capture

	/**
	 * Linked compare-input item; checkValueOnProcessor rejects the counter when this item's
	 * selected text maps to a different counter. Persisted as the "CfpiLink" link.
	 */
	public TCfpiItem FCfpiItem;
	/**
	 * When true, a counter qualifies only if it has a defined counter register or a capture child
	 * with d_CaptureInvoke. Persisted as "CounterReadable".
	 */
	public boolean FCounterReadable;
	/**
	 * The field default is twidth_8, but init resets it to twidth_ALL; change it through
	 * setCounterWidth so the matching width device in FAccess is swapped too.
	 */
	public Hw_Items.TTimerWidth FCntrWdth = Hw_Items.TTimerWidth.twidth_8;
	/**
	 * When its value is true, getAllocate returns true (except for "Shared RTI counter") and check
	 * reports children of the timer owned by other components.
	 */
	public TBoolItem FEntireTimer;
	/**
	 * Port item for the external clock pin; merely being assigned makes the clock required under
	 * cecrONLY_IF_PIN_ASSIGNED.
	 */
	public TPortItem FExternClock;
	public Hw_Items.TCounterExternalClockRequired FExternalClockRequired = Hw_Items.TCounterExternalClockRequired.cecrONLY_IF_PIN_ASSIGNED;

	/**
	 * Returns early once _init_called is set, so the two constructors can both call it without
	 * repeating the setup.
	 */
	public void _init() { if (_init_called) return;
		super._init();
	}
	public TCntrItem() { _init(); }

	/**
	 * Copies references only, so the copy shares the same compare/capture list object and the same
	 * linked items as the origin.
	 */
	public void _copy(TCntrItem _origin) {
		super._copy(_origin);

		FCompCaptList = _origin.FCompCaptList;

		FCfpiItem = _origin.FCfpiItem;
		FCounterReadable = _origin.FCounterReadable;
		FCntrWdth = _origin.FCntrWdth;
		FEntireTimer = _origin.FEntireTimer;
		FExternClock = _origin.FExternClock;
		FExternalClockRequired = _origin.FExternalClockRequired;
	}
	public Object _clone() { final TCntrItem dest = new TCntrItem(); dest._copy(this); return dest; }

	public TCntrItem( TInspList List)
	{
		super(List);
		_init();// : inherited Create(List);
	}

	/**
	 * Starts with allocation switched off, accepts only timer-counter devices and rejects pin,
	 * pin-signal, watchdog and interrupt devices. It also allows every width and creates the empty
	 * compare/capture list that addCompCaptLink relies on.
	 */
	public void init()
	{
		super.init();// : inherited init;

		setAllocate(false);

		FAccess.clear();
		FAccess.addAll( TAnyDevice.CPU_DEVICES_TimerCounter);
		FNotAccess.clear();
		FNotAccess.addAll( TAnyDevice.CPU_DEVICES_Pin_PinSignal_WatchDog_Interrupt);

		FCntrWdth = Hw_Items.TTimerWidth.twidth_ALL;

		FCompCaptList = TObjectList.create(); // create list
	}

	/**
	 * Frees the compare/capture list and nulls it before the inherited teardown; delCompCaptLink
	 * and itemChanged test for null, so they tolerate later calls.
	 */
	public void Destroy()
	{
		SysUtils.DestroyNotNil(FCompCaptList);
		FCompCaptList = null;
		super.Destroy();
	}

	/**
	 * True for cecrALWAYS, or for cecrONLY_IF_PIN_ASSIGNED when a clock port is linked. For
	 * example, ONLY_IF_PIN_ASSIGNED with FExternClock null gives false, and any other mode with a
	 * null clock also gives false.
	 */
	public boolean isExternalClockRequired()
	{
		return ((FExternalClockRequired == Hw_Items.TCounterExternalClockRequired.cecrALWAYS) || ((FExternClock != null) && (FExternalClockRequired == Hw_Items.TCounterExternalClockRequired.cecrONLY_IF_PIN_ASSIGNED)));
	}

	/**
	 * Starts from the inherited candidate list and removes entries that fail the clock or
	 * readability tests, deleting the same index from imageIndexes so both lists stay aligned.
	 */
	public TStringList true_getItems(TImgIndxsArr imageIndexes, Collection<String>/*string*/ requiredSpecRegs, Collection<String>/*string*/ forbiddenSpecRegs)/* override*/
	{
		TStringList result = null;
		int ind = 0;
		int capind = 0;
		TStringList chlds = null;
		TStringList captures = null;
		TCpu maincpu = null;

		result = super.true_getItems(imageIndexes, requiredSpecRegs, forbiddenSpecRegs);

		// When neither requirement applies, the inherited list is returned unchanged and no CPU
		// lookup is made.
		if (isExternalClockRequired() || FCounterReadable)
		{
			maincpu = CpuComponents.getTgtCpuFromItem(this);

			// Walks from the end so a deletion does not shift entries still to be visited; with 3
			// candidates, ind takes 2, 1, 0.
			ind = result.count();
			while (ind > 0)
			{
				ind--;

				// Here we handle external clock
				if (isExternalClockRequired())
				{
					// Cooperating pin/counter resources are tried first; only if there are none
					// are child resources searched as clock sources.
					chlds = maincpu.getCooperatives(result.get(ind), TAnyDevice.CPU_DEVICES_Pin_TimerCounter, TAnyDevice.EMPTY_DEVICE);
					if (chlds.count() == 0)
					{
						SysUtils.DestroyNotNil(chlds);
						chlds = null;
						chlds = maincpu.getChilds(result.get(ind), TAnyDevice.CPU_DEVICES_Pin_TimerCounter, TAnyDevice.EMPTY_DEVICE, null);

						if (chlds.count() == 0)
						{
							if (imageIndexes != null)
							{
								imageIndexes.delete(ind);
							}

							result.delete(ind);
							// The entry at ind is gone, so the readability test is skipped;
							// otherwise it would examine the next, already-processed name that
							// slid into ind.
							continue;
						}
					} // if
				} // if

				// Here we handle readability
				if (FCounterReadable)
				{
					BigInteger/*TRegValue*/ RegAddr = maincpu.getControlRegAddr(result.get(ind), TAnyDevice.CPU_DEVICES_TimerCounter);
					// A defined counter control register means the counter can be read directly,
					// so the entry stays.
					if (!RegAddr.equals( TCPUDev.UNDEFINED_REGISTER_ADDRESS))
					{
						// Ok, we have a register
					}
					else
					{
						// Looking for capture
						captures = maincpu.getChilds(result.get(ind), TAnyDevice.CPU_DEVICES_TimerCapture, TAnyDevice.EMPTY_DEVICE, null);

						try
						{
							capind = 0;
							while (capind < captures.count())
							{
								// If some of child capture is able to read counter, continue
								if (maincpu.getResAttr(captures.get(capind)).contains( TAnyDevice.TCPUDevices.d_CaptureInvoke))
								{
									break;
								}
								capind++;
							} // while

							// capind equals the count when no capture child carried
							// d_CaptureInvoke, including when there were no capture children at
							// all.
							if (capind >= captures.count())
							{
								// We can't read counter, means it won't be readable, means
								// it does't fit our requirements.
								if (imageIndexes != null)
								{
									imageIndexes.delete(ind);
								}

								result.delete(ind);
							}
						}
						finally
						{
							// The capture list is destroyed even if a CPU query throws.
							captures.Destroy();
						}
					}
				} // if
			} // while
		} // if

		return result;
	}

	/**
	 * After the inherited checks, runs only when the entire-timer flag is set and the selected
	 * text is a real CPU resource. It then reports every child of the timer that is owned by a
	 * component other than this item's own bean.
	 */
	public void check()/* override*/
	{
		TStringList tmrs = null;
		int ind = 0;
		TCompnt bean = null;
		TCompPred ow = null;
		int ik = 0;
		StringBuffer tmpstr = new StringBuffer();

		super.check();// : inherited check;

		final TCpu cpu = CpuComponents.getTgtCpuFromItem(this);

		if ((cpu != null) && (FEntireTimer != null) && FEntireTimer.getValue() && cpu.existRes(getText()))
		{
			bean = Beans.getBeanFromItem(this);

			// Both device filters are empty, so all children of the timer are checked.
			tmrs = cpu.getChilds(getText(), TAnyDevice.EMPTY_DEVICE, TAnyDevice.EMPTY_DEVICE, null);
			try
			{
				ind = tmrs.count();
				while (ind > 0)
				{
					ind--;

					// getResOwnerComp returns the index through a by-reference wrapper, which is
					// copied back into ik.
					final SYSTEM_PLONGINT refik = new SYSTEM_PLONGINT(ik); ow = cpu.getResOwnerComp(tmrs.get(ind), refik); ik = refik.val;
					if ((ow != null) && (ow != bean))
					{
						// A leftover "already used" hint is cleared first, so the error is shown
						// in its place.
						if (getExtraText().equals( getPeripheralIsAlreadyUsedStr()))
						{
							setExtraText("");
						}

						// 1+indexOf > 0 is the same as indexOf >= 0. An error is added while the
						// error lock is held, when there is no error yet, or when the extra text
						// does not already hold an "is already used" message; this prevents
						// duplicates.
						if ((FErrorLock > 0) || !get_Error() || !(1+getExtraText().indexOf("\" is already used by the component ") > 0))
						{
							tmpstr.setLength(0);

							tmpstr.append(tmrs.get(ind));

							// Real components are named by their component name; other owners are
							// named by their type.
							if ((Object) ow instanceof TCompnt)
								addError( "Peripheral \""+tmpstr+"\" is already used by the component "+((TCompnt)ow).getCompName());
							else
								addError( "Peripheral \""+tmpstr+"\" is already used by the component "+(ow.getCompType()));
						}
					}
				} // while
			}
			finally
			{
				tmrs.Destroy();
			}
		}
	}// TCntrItem.check

	/**
	 * Validates one chosen counter name in stages: existence, access attributes, width, then
	 * linked compare/capture items, external clock, readability and compare-input compatibility.
	 * Each stage adds issues and runs only when the inherited check found no error.
	 */
	protected void checkValueOnProcessor(int options, String value, TCpu targetCpu, Collection<ValueValidationIssue> validationIssues)/* override*/
	{
		TStringList chlds = null;
		TStringList chlds2 = null;
		TStringList captures = null;

		int capind = 0;
		int ind = 0;

		boolean TestExtClck = false;
		TPrphItem prphitm = null;

		super.checkValueOnProcessor(options, value, targetCpu, validationIssues);

		if (!ValueValidationIssue.containsError(validationIssues))
		{
			// The check runs when the item is editable or when bit 0 of options is set, and only
			// when a target CPU exists.
			if ((!getItemReadOnly() || ((options & 1) != 0)) && (targetCpu != null))
			{
				if (!targetCpu.existRes(value))
				{
					validationIssues.add(new ValueValidationIssue("Unknown timer counter: \""+value+"\""));
				}
				else
				{
					final Set<TAnyDevice.TCPUDevices> Access = targetCpu.getResAttr(value);

					// Do we access to it above ?
					if (!correctAccess(Access))
					{
						if (!Access.contains( TAnyDevice.TCPUDevices.d_TimerCounter))
						{
							validationIssues.add(new ValueValidationIssue("Error in timer counter setting: \""+value+"\" - is not a counter"));
						}
						else if ((FCntrWdth != Hw_Items.TTimerWidth.twidth_ALL) && !TAnyDevice.intersect(Access, Hw_Items.ALL_TIMER_WIDTHS).equals(TAnyDevice.intersect(FAccess,Hw_Items.ALL_TIMER_WIDTHS)))
						{
							validationIssues.add(new ValueValidationIssue("Error in timer counter setting: \""+value+"\" - incorrect timer width"));
						}
						else
						{
							validationIssues.add(new ValueValidationIssue("Selected peripheral \""+value+"\" does not match HW requirements for the timer-counter."));
						}
					}
					else // Get counter width
					{
						// A negative width value means the attributes carry no width the code
						// knows.
						if (DevsProc.widthToVal(Access) < 0)
						{
							validationIssues.add(new ValueValidationIssue("Internal error: unknown width"));
						}
						else
						{
							// Correct timer - check surrounding
							if (FCompCaptList.count() > 0)
							{
								chlds = null;
								chlds2 = null;
								try
								{
									ind = FCompCaptList.count();
									while (ind > 0)
									{
										ind--;

										prphitm = (TPrphItem)FCompCaptList.get(ind);

										// Check if timer really does have this capture
										if (targetCpu.existRes(prphitm.getSelPeripheral()) && !prphitm.getItemReadOnly() && (prphitm.isEnabled()) &&
											!(prphitm.getReadOnly() && !prphitm.getUserReadOnly() && !prphitm.isValueRequired())
											)
										{
											// Compare-input items are checked through their
											// counter mapping, not through the child list.
											if ((Object) prphitm instanceof TCfpiItem)
											{
												// TCfpi may only be a child of Compare port of the timer or leave it empty;
												// it may not be linked to any controlled peripheral
												if (!((TCfpiItem)prphitm).getCounterForCompare(prphitm.getSelPeripheral()).contentEquals(value))
												{
													validationIssues.add(new ValueValidationIssue("The timer does not contain compare register: "+prphitm.getSelPeripheral()));
												}
											}
											else
											{
												// TCapture
												if (chlds == null)
												{
													// The compare and capture children, excluding
													// interrupt, pin and pin-signal devices, are built
													// once, on first need, and then reused for every
													// remaining list entry.
													chlds = targetCpu.getChilds(value, TAnyDevice.CPU_DEVICES_TimerCompare, TAnyDevice.CPU_DEVICES_Interrupt_Pin_PinSignal, null);
													chlds2 = targetCpu.getChilds(value, TAnyDevice.CPU_DEVICES_TimerCapture, TAnyDevice.CPU_DEVICES_Interrupt_Pin_PinSignal, null);
													chlds.addStrings(chlds2);
												}

												if (chlds.indexOf(prphitm.getSelPeripheral()) < 0)
												{
													validationIssues.add(new ValueValidationIssue("The timer does not contain peripheral: "+prphitm.getSelPeripheral()));
												} // if
											} // else
										}
									} // while
								}
								finally
								{
									if (chlds != null)
									{
										chlds.Destroy();
									}

									if (chlds2 != null)
									{
										chlds2.Destroy();
									}
								}
							} // if

							// Check external clock feature, if required
							if (isExternalClockRequired())
							{
								// Here we gather all possible clock's sources for the timer
								chlds = targetCpu.getCooperatives(value, TAnyDevice.CPU_DEVICES_Pin_TimerCounter, TAnyDevice.EMPTY_DEVICE);

								if (FExternClock != null)
								{
									// The selected pin is compared only when the port is editable
									// and its selection names a real resource.
									TestExtClck = !FExternClock.getItemReadOnly() && targetCpu.existRes(FExternClock.getSelPeripheral());

									if (FExternClock.FPinSignals)
									{
										chlds2 = targetCpu.getCooperatives(value, TAnyDevice.CPU_DEVICES_PinSignal_TimerCounter, TAnyDevice.EMPTY_DEVICE);
										chlds.addStrings(chlds2);
										if (chlds2 != null)
										{
											chlds2.Destroy();
										}

										chlds2 = targetCpu.getChilds(value, TAnyDevice.CPU_DEVICES_PinSignal_TimerCounter, TAnyDevice.EMPTY_DEVICE, null);
										chlds.addStrings(chlds2);
										if (chlds2 != null)
										{
											chlds2.Destroy();
										}
									} // if
								}
								else
								{
									TestExtClck = false;
								}

								chlds2 = targetCpu.getChilds(value, TAnyDevice.CPU_DEVICES_Pin_TimerCounter, TAnyDevice.EMPTY_DEVICE, null);
								try
								{
									chlds.addStrings(chlds2);

									// A timer with no clock source fails even when no pin is
									// selected; otherwise a chosen pin must be one of the sources.
									if (chlds.count() == 0)
									{
										validationIssues.add(new ValueValidationIssue("Timer counter has no external input"));
									}
									else if (TestExtClck && (chlds.indexOf(FExternClock.getSelPeripheral()) < 0))
									{
										validationIssues.add(new ValueValidationIssue("Pin \""+FExternClock.getSelPeripheral()+"\" is not external clock of timer \""+value+"\""));
									}
								}
								finally
								{
									chlds.Destroy();

									if (chlds2 != null)
									{
										chlds2.Destroy();
									}
								}
							} // if

							// Same readability rule as true_getItems, but it reports "Counter is
							// not readable" instead of removing the candidate.
							if (FCounterReadable)
							{
								BigInteger/*TRegValue*/ RegAddr = targetCpu.getControlRegAddr(value, TAnyDevice.CPU_DEVICES_TimerCounter);
								if (!RegAddr.equals( TCPUDev.UNDEFINED_REGISTER_ADDRESS))
								{
									// Ok, we have a register
								}
								else
								{
									// Looking for capture
									captures = targetCpu.getChilds(value, TAnyDevice.CPU_DEVICES_TimerCapture, TAnyDevice.EMPTY_DEVICE, null);

									try
									{
										capind = 0;
										while (capind < captures.count())
										{
											// If some of child capture is able to read counter, continue
											if (targetCpu.getResAttr(captures.get(capind)).contains( TAnyDevice.TCPUDevices.d_CaptureInvoke))
											{
												break;
											}
											capind++;
										} // while

										if (capind >= captures.count())
										{
											// We can't read counter, means it won't be readable
											validationIssues.add(new ValueValidationIssue("Counter is not readable"));
										}
									}
									finally
									{
										captures.Destroy();
									}
								} // else
							} // if

							// Skipped when the compare-input item already shows an error or names
							// no existing resource.
							if (FCfpiItem != null && !FCfpiItem.get_Error() && targetCpu.existRes(FCfpiItem.getText()) &&
									!FCfpiItem.getCounterForCompare(FCfpiItem.getText()).contentEquals(value))
							{
								// TCfpi may only be a child of Compare port of the timer or leave it empty;
								// it may not be linked to any controlled peripheral
								validationIssues.add(new ValueValidationIssue("Selected counter may not be used with the following device: "+FCfpiItem.getText()));
							} // if
						} // else
					} // else
				}
			}
		}
	} // TCntrItem.CheckValueOnProcessor

	/**
	 * Appends a "[shared counter]" marker to the OK text when the CPU reports this counter as
	 * shared with other users of the owning bean.
	 */
	protected void updateEnabledExtraTextOK()/* override*/
	{
		super.updateEnabledExtraTextOK();

		final TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);

		if (targetCpu != null && targetCpu.isCounterShared(getText(), Beans.getBeanFromItem(this)))
		{
			setExtraTextOK( getExtraText()+"  [shared counter]");
		}
	} // TCntrItem.UpdateEnabledExtraTextOK

	public void itemChanged(TInspItem Item)/* override*/
	{
		super.itemChanged(Item);// : inherited ItemChanged(Item);

		// A change in a linked compare or capture item can make this timer valid or invalid, so it
		// is re-checked.
		if (FCompCaptList != null && Item != null && FCompCaptList.indexOf(Item) >= 0)
		{
			// Timer capture/compare may be connected from beyond this timer
			checkIt_Ex();
		}

		// A null Item acts as a general refresh. Reconnection must run before the check, and for
		// list entries the check therefore runs twice.
		if ((Item == FExternClock) || (Item == null) || (Item == FEntireTimer) || (Item == FFather) || ((FCompCaptList != null) && (FCompCaptList.indexOf(Item) >= 0)))
		{
			checkReConnect();
			checkIt_Ex(); // Must be executed after CheckReConnect()
		}

		final TCompnt ownerComp = Beans.getBeanFromItem(this);

		// Toggling the entire-timer flag on an enabled component allocates or releases resources
		// at once, following the new getAllocate result.
		if ((Item == FEntireTimer) && (Item != null) && (ownerComp != null) && ownerComp.getCompEnabled())
		{
			final TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);

			if ((targetCpu != null) && targetCpu.existRes(getText()))
			{
				if (getAllocate())
				{
					do_alloc(false);
				}
				else
				{
					// Allow deallocation immediately
					do_dealloc(false);
					checkIt_Ex(); // Must be executed after DoDeAlloc
				}
			}
		} // if
	}

	/**
	 * Each stored value falls back to the current one when missing. The width goes through
	 * setCounterWidth, so FAccess is updated and the item re-checked.
	 */
	public void loadItem(TAbstractStorage Strg)/* override*/
	{
		super.loadItem(Strg);// : inherited LoadItem(Strg);

		FCounterReadable = Strg.loadBoolean("CounterReadable", FCounterReadable);

		// The stored identifier is matched against TIMER_WIDTH_2_IDSTR; an unmatched string keeps
		// the current width.
		setCounterWidth (Utils_Text.string2enum( Strg.loadString("CounterWidth", Hw_Items.TIMER_WIDTH_2_IDSTR[((FCntrWdth).ordinal())].toString()), Hw_Items.TIMER_WIDTH_2_IDSTR, FCntrWdth));
		FExternalClockRequired = Utils_Text.string2enum( Strg.loadString("ExternalClockRequired", Hw_Items.COUNTER_EXT_CLK_REQUIRED_2_IDSTR[((FExternalClockRequired).ordinal())].toString()), Hw_Items.COUNTER_EXT_CLK_REQUIRED_2_IDSTR, FExternalClockRequired);
	}

	/**
	 * Enums are written as their identifier strings, indexed by ordinal, which are the same tables
	 * loadItem reads back.
	 */
	public void saveItem(TAbstractStorage Strg, int options)/* override*/
	{
		super.saveItem(Strg, options);// : inherited SaveItem(Strg, Options);

		Strg.saveBoolean("CounterReadable", FCounterReadable);

		Strg.saveString("CounterWidth", Hw_Items.TIMER_WIDTH_2_IDSTR[((FCntrWdth).ordinal())].toString());
		Strg.saveString("ExternalClockRequired", Hw_Items.COUNTER_EXT_CLK_REQUIRED_2_IDSTR[((FExternalClockRequired).ordinal())].toString());
	}

	/**
	 * Link names must match saveLinks. Each load passes the current link as the fallback.
	 */
	public void loadLinks(TAbstractStorage Strg)/* override*/
	{
		super.loadLinks(Strg);// : inherited LoadLinks(Strg);

		FExternClock = (TPortItem)loadLink(Strg, "ClckLink", FExternClock);
		FEntireTimer = (TBoolItem)loadLink(Strg, "EntrLink", FEntireTimer);
		FCfpiItem = (TCfpiItem)loadLink(Strg, "CfpiLink", FCfpiItem);
	}

	public void saveLinks(TAbstractStorage Strg)/* override*/
	{
		super.saveLinks(Strg);// : inherited SaveLinks(Strg);

		saveLink(Strg, "ClckLink", FExternClock);
		saveLink(Strg, "EntrLink", FEntireTimer);
		saveLink(Strg, "CfpiLink", FCfpiItem);
	}

	/**
	 * Emits macro defines for the selected counter: default name, width, the counter, mode, run
	 * and prescaler registers, the shared flag and a reload marker. Nothing is emitted for "Shared
	 * RTI counter" or without a CPU.
	 */
	public void makeDefines(TMP_Bindings mpBinding)
	{
		boolean CntrShrd = false;
		String DefaultName = "";

		final TCpu maincpu = CpuComponents.getTgtCpuFromItem(this);

		if (!"Shared RTI counter".contentEquals(getText()) && (maincpu != null))
		{
			super.makeDefines(mpBinding);

			// The inherited defines are already emitted when an unknown resource stops the rest.
			if (!maincpu.existRes(getText()))
			{
				return;
			}

			DefaultName = maincpu.getDefaultName(getText());

			if (DefaultName.length() != 0)
			{
				mpBinding.addDefine(getSymbol()+"Name", DefaultName);
			}

			mpBinding.addDefine(getSymbol()+"Width", (String.valueOf(DevsProc.widthToVal(getPrphAccess()))));

			maincpu.defControlReg(mpBinding, getSymbol()+"Cntr", getText(), TAnyDevice.TCPUDevices.d_TimerCounter);
			maincpu.defControlReg(mpBinding, getSymbol()+"Mode", getText(), TAnyDevice.TCPUDevices.d_TimerMode);
			maincpu.defControlReg(mpBinding, getSymbol()+"Run",  getText(), TAnyDevice.TCPUDevices.d_TimerRun);
			maincpu.defControlReg(mpBinding, getSymbol()+"Prscl",getText(), TAnyDevice.TCPUDevices.d_Prescaler);

			CntrShrd = maincpu.isCounterShared(getText(), Beans.getBeanFromItem(this));

			// With symbol "Tmr" both "CounterShared" and "TmrCounterShared" are defined; with an
			// empty symbol only the bare "CounterShared" is defined, because the next block
			// requires a non-empty symbol.
			if ((getSymbol().length() == 0) || "Tmr".equals(getSymbol()) || "Cntr".equals(getSymbol()))
			{
				mpBinding.addDefine("CounterShared", PEtypes.BOOL_TO_YESNO_STR[CntrShrd?1:0]);
			}

			if (getSymbol().length() != 0)
			{
				mpBinding.addDefine(getSymbol()+"CounterShared", PEtypes.BOOL_TO_YESNO_STR[CntrShrd?1:0]);
			}

			// A presence-only define with an empty value, keyed on the selected peripheral having
			// d_TimerReload.
			if (getPrphAccess().contains( TAnyDevice.TCPUDevices.d_TimerReload))
			{
				mpBinding.addDefine(getSymbol()+"_TimerReload", "");
			}
		} // if
	} // TCntrItem.MakeDefines

	/**
	 * Forces allocation when the entire-timer flag is set (except for "Shared RTI counter") or
	 * when the peripheral supports reload. In every other case it defers to the inherited rule.
	 */
	public boolean getAllocate()/* override*/
	{
		boolean Result = false;

		if (FEntireTimer != null)
		{
			if ((FEntireTimer.getValue() && !"Shared RTI counter".equals(getText())) || getPrphAccess().contains( TAnyDevice.TCPUDevices.d_TimerReload))
			{
				Result = true;
			}
			else
			{
				Result = super.getAllocate();
			}
		}
		else
		{
			Result = super.getAllocate();
		}

		return Result;
	}

	/**
	 * After the inherited allocation, reserves for this item every interrupt cooperating with the
	 * timer or with any of its non-interrupt children.
	 */
	public void alloc()/* override*/
	{
		TStringList ints = null;
		TStringList chlds = null;
		int ind = 0;
		int cind = 0;

		final TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);

		super.alloc();// : inherited Alloc;

		if ((targetCpu != null) && targetCpu.existRes(getText()))
		{
			chlds = targetCpu.getChilds(getText(), TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Interrupt, null);

			try
			{
				// The timer itself is added so that its own interrupts are reserved along with
				// those of its children.
				chlds.add(getText());

				// For the timer and each of its children, allocate the cooperating interrupts
				cind = chlds.count();
				while (cind > 0)
				{
					cind--;

					// Pin and pin-signal devices are excluded from the cooperating interrupt
					// search.
					ints = targetCpu.getCooperatives(chlds.get(cind), TAnyDevice.CPU_DEVICES_Interrupt, TAnyDevice.CPU_DEVICES_Pin_PinSignal);

					try
					{
						ind = ints.count();
						while (ind > 0)
						{
							ind--;
							targetCpu.set_Int(this, ints.get(ind), -1, true);
						}
					}
					finally
					{
						ints.Destroy();
					}
				}
			}
			finally
			{
				chlds.Destroy();
			}
		}
	}

	/**
	 * Mirrors alloc: releases the same set of interrupts first and runs the inherited deallocation
	 * last.
	 */
	public void dealloc()/* override*/
	{
		TStringList ints = null;
		TStringList chlds = null;
		int ind = 0;
		int cind = 0;

		final TCpu maincpu = CpuComponents.getTgtCpuFromItem(this);

		if ((maincpu != null) && maincpu.existRes(getText()))
		{
			chlds = maincpu.getChilds(getText(), TAnyDevice.EMPTY_DEVICE, TAnyDevice.CPU_DEVICES_Interrupt, null);

			try
			{
				chlds.add(getText());

				cind = chlds.count();
				while (cind > 0)
				{
					cind--;

					ints = maincpu.getCooperatives(chlds.get(cind), TAnyDevice.CPU_DEVICES_Interrupt, TAnyDevice.CPU_DEVICES_Pin_PinSignal);

					try
					{
						ind = ints.count();
						while (ind > 0)
						{
							ind--;
							maincpu.reset_Int(this, ints.get(ind));
						}
					}
					finally
					{
						ints.Destroy();
					}
				}
			}
			finally
			{
				chlds.Destroy();
			}
		}

		super.dealloc();// : inherited Dealloc;
	}

	// Child contributing to timer's capability
	public void addCompCaptLink(TPrphItem Link)
	{
		// Ignores null links and duplicates. It needs the list created by init and not yet
		// destroyed, because the list is not checked for null here.
		if (Link != null && FCompCaptList.indexOf(Link) < 0)
		{
			FCompCaptList.add(Link);
		}
	}

	// Child contributing to timer's capability
	public void delCompCaptLink(TPrphItem Link)
	{
		int ind = 0;

		if (Link != null && FCompCaptList != null)
		{
			ind = FCompCaptList.indexOf(Link);
			if (ind >= 0)
			{
				FCompCaptList.delete(ind);
			}
		}
	}

	/**
	 * Replaces the stored value text in place; nothing in this method triggers a re-check.
	 */
	protected void setValueDirect(String newValue)
	{
		FValue.setLength(0);
		FValue.append(newValue);
	}

	/**
	 * Does nothing when the width is unchanged. From twidth_8 to twidth_16, the 8-bit width device
	 * leaves FAccess and the 16-bit one joins it; switching to twidth_ALL only removes the old
	 * device. Every change ends with a re-check.
	 */
	public void setCounterWidth(Hw_Items.TTimerWidth Wdt)
	{
		if (Wdt != FCntrWdth)
		{
			FAccess.remove( TAnyDevice.int2cpudev[Hw_Items.TIMER_WIDTH_2_DEVICE[((FCntrWdth).ordinal())]]);

			FCntrWdth = Wdt;

			if (Wdt != Hw_Items.TTimerWidth.twidth_ALL)
			{
				FAccess.add( TAnyDevice.int2cpudev[Hw_Items.TIMER_WIDTH_2_DEVICE[((FCntrWdth).ordinal())]]);
			}

			checkIt_Ex();
		}
	}
	public Hw_Items.TTimerWidth getCounterWidth() { return FCntrWdth; }
}
