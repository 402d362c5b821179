package com.lorridor.core.project;

import com.lorridor.core.application.IPEProject;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.components.TConfiguration;
import com.lorridor.core.components.TPrjNode;
import com.lorridor.core.components.TProgram;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpu.TCpuOtherConnections;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TInhrItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.ChangeScriptResult;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Messgs;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TProject extends IPEProject {

	/**
	 * A list of names of family owners whose change scripts are to be run.
	 */
	private TStringList fFamilyOwnersToRunChg;

	/**
	 * Flag indicating that function <code>buildAllTiming</code> is currently running.
	 * It prevents nested calls of <code>buildAllTiming</code>.
	 */
	public boolean InsideBuildTiming;

	public boolean FCheckInterruptUsers;

	/** editor status */
	public TPE_Sts FPE_Sts;

	protected TCpu FMainCpu;

	public boolean MainCpuForDraw;

	public TStringList OneBeanInstances;

	/**
	 * Flag prevents a run of project check <br/>
	 * Does not allow to run a check of the project while another one is running.
	 */
	public boolean ProjectCheckDisabled;

	/**
	 * Flag prevents a run of component tests while the project check is running.
	 */
	public boolean BeanTestDisabled;

	/**
	 * Active configuration of the project.
	 */
	public TConfiguration ActiveConfiguration;

	public boolean ProjectLoading = false;

	/** Set when a project check was requested but could not run. */
	protected boolean fProjectCheckNeeded = false;

	private boolean fTestBeansWithTstErrorBeforeTs2;

	private static int[] $SWITCH_TABLE$com$lorridor$core$macrolanguage$ChangeScriptResult$ChangeScriptLevel;

	/**
	 * Checks the whole project.
	 * 
	 * @return <code>true</code> if no error was detected.
	 * 
	 */
	public boolean check() {

		// The check cannot run now, remember that it is needed
		if (ProjectCheckDisabled || MainCpuForDraw || ProjectLoading || FPE_Sts.MP.isRunning()) {
			fProjectCheckNeeded = true;
			return true;
		}

		// For debug purposes we start time measurement
		final long timeStampStartCheck = System.currentTimeMillis();

		boolean Result = true;
		TCompnt Bean = null;
		int Ind = 0;
		int ResInd = 0;
		int RunChgCnt = 0;
		final TCpu targetCpu = FMainCpu;
		final TMacroProcessor MP = FPE_Sts.MP;
		List<TCompnt> checkCompntList = null;
		final Set<TCompnt> compntsToRunChgAfterTmg = new HashSet<TCompnt>();
		
		// Never start a project check, if the current project check has not finished !
		ProjectCheckDisabled = true;

		final boolean WasInsideTmgCheck = FPE_Sts.InsideBeanTmgCheck; // Remember entering value
		boolean WasBeanTestDisabled = BeanTestDisabled; // Remember entering value
		try {
			FPE_Sts.ErrAdapter.clearErrorsForOwner(14337, "", null);

			// The same call with true clears the defines and with false rebuilds them. They are
			// rebuilt after timing and before the CPU test, and cleared again before the TS2 run.
			updateGlobalDefines(true); // Clear existing prj. file defines

			FPE_Sts.InsideMainChecking = true;
			FPE_Sts.InsideBeanTmgCheck = true; //
			OneBeanInstances.clear();

			processRegistered_setItemValues();

			Ind = getBeanCount();
			while (--Ind >= 0) {
				getBean(Ind).invalidateMacroDefines(true); // Invalidate macros on all compnts.
			}

      if (targetCpu != null) {
			    targetCpu.invalidateMacroDefines(true); // Invalidate CPU macros.
			
			    targetCpu.removeAllRequiredItemValues(0, -1);
	
			    targetCpu.setDefaultNames(true);
			
			    targetCpu.setCustomPeripheralNames(targetCpu);
	
			    Bean = null;
			    // Set the custom peripheral names for all the enabled beans.
			    while ((Bean = getNextEnabledCompnt(Bean)) != null) {
				    Bean.setCustomPeripheralNames(targetCpu);
			    }
      }

			// First pass runs all enabled components, second pass only the ones with invalidated change script
			for (int runInvalidatedCompnents = 0; runInvalidatedCompnents <= 1; ++runInvalidatedCompnents) {
				// Start each pass at the CPU, so the CPU's change script runs before the
				// components' scripts. If there is no CPU, Bean stays null and the first fetch
				// returns the first enabled component.
				Bean = targetCpu;
				for(;;){
					if (Bean==null || Bean!=targetCpu) {
						if ((Bean = getNextEnabledCompnt(Bean)) == null)
							break;
					}
					if ((Bean.getCompEnabled())
							&& ((runInvalidatedCompnents==0) || (Bean.isChgInvalidated()))) {
						processOneBeanInstance(Bean);
						// Caps repeated change-script runs per component and pass at four. The
						// initial run plus the decrements 3, 2 and 1 give four runs, and reaching
						// 0 stops.
						RunChgCnt = 4;
						do {
							Bean.clearErrors(false, false);
							if ((!(Bean instanceof TCpu)) && (!Bean.isEnabled()))
								break;
							final ChangeScriptResult chgLevel = Bean.runChgScript(null, "", "");
							switch ($SWITCH_TABLE$com$lorridor$core$macrolanguage$ChangeScriptResult$ChangeScriptLevel()[chgLevel.getChangeLevel()
									.ordinal()]) {
							case 3:
							  // Run the change script again after the timing is built
							  compntsToRunChgAfterTmg.add(Bean);
							  break;
							case 4:
							case 5:
								// For this level the registered item values are reapplied before
								// the rerun, with this component's script checking switched off.
								// The finally block restores the flag even if applying throws.
								if (chgLevel.getChangeLevel()==ChangeScriptResult.ChangeScriptLevel.REPEAT_SCRIPT_SETVALS) {
									boolean wasCompCheckingDisbled = Bean.ScriptCheckingDisabled;
									try {
										Bean.ScriptCheckingDisabled = true;
									    processRegistered_setItemValues();
	                } finally {
	                  Bean.ScriptCheckingDisabled = wasCompCheckingDisbled;
	                }
								}
								// Repeat the change script, limited number of runs
								if (--RunChgCnt > 0)
									continue;
								break;
							default:
								break;
							}
							break;
						} while(true);
					}
					// Resetting to null after the CPU makes the next fetch start from the first
					// enabled component. Without it, getNextEnabledCompnt would look for the entry
					// after the CPU.
					if (Bean==targetCpu) Bean=null; // prohibit going to the first item !
					continue;
				}
			}
			if (targetCpu != null) {
        targetCpu.runChgScript(null, "", "");
      }

			fFamilyOwnersToRunChg.clear();

			FCheckInterruptUsers = false;

			FPE_Sts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);

			FPE_Sts.InsideBeanTmgCheck = true;
			
			if (targetCpu!=null) {
			  // Paired with finalizeResChangingTransaction in the inner finally, so the
			  // transaction is closed even if resource allocation throws.
			  targetCpu.startResChangingTransaction();  // Notifying the CPU bean that resource changing have started
			}
			
			try {

			if (targetCpu == null) {
				FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errERROR, Messgs
						.getMsg(Messgs.TMsgId.msgerrTGT_CPU_IS_NOT_SEL),
						null);
			} else {
				targetCpu.CompErrors = 0;
				final boolean WasGScrDis = FPE_Sts.GlobalScriptCheckingDisabled;  // Remember entering value
				try {
					FPE_Sts.GlobalScriptCheckingDisabled = true;
	
					unuseAllRes();
	
					updateCpuSignals(false);
	
					// The list is reused, so it must be emptied before the blocked peripherals are
					// added again.
					FPE_Sts.USER_device.clear(); // Reused list of the blocked CPU resources
					for (ResInd = 0, ResInd = targetCpu.UsedPeripheries.count(); --ResInd >= 0;) {
						// Add the peripherals blocked on the CPU resources tab
						FPE_Sts.USER_device.addPeripheral(
								targetCpu.UsedPeripheries.get(ResInd), "Blocked on `Resources` TAB in the target processor");
					}
	
					for (TCpuOtherConnections signalDevice : FPE_Sts.signalDeviceList) signalDevice.setRes();
					
				} finally {
					FPE_Sts.GlobalScriptCheckingDisabled = WasGScrDis;
				}
			}

			// Captured again here, so the value restored at the end is the one seen just before
			// tests were disabled.
			WasBeanTestDisabled = BeanTestDisabled;
			BeanTestDisabled = true;

			if (targetCpu!=null) {
      	targetCpu.clearAllMergedPartialTimingRequirements();
      		
	      targetCpu.setRes();
      }

			// The name of the active configuration has to be unique
			if (ActiveConfiguration!=null) {
			  // Every other configuration with the same name adds a separate error. Names are
			  // compared case-sensitively.
			  for (Ind = getCnfgCount(); --Ind>=0;) {
			    final TConfiguration curCnfg = getCnfg(Ind);
			    if (curCnfg!=ActiveConfiguration && 
			        curCnfg.getNodeName().contentEquals(ActiveConfiguration.getNodeName())) {
				      FPE_Sts.ErrAdapter.addError(PEtypes.TErrorType.errERROR,
				          "Name of active configuration \"" +ActiveConfiguration.getNodeName()+"\" is not unique, conflict with another configuration", ActiveConfiguration);
			    }
			  }
			}

			checkCompntList = new ArrayList<TCompnt>(); // list of components to check at the end
																			// Two loops, the first one for all normal beans, second for the shared ones
			for (int CheckShared = 0; CheckShared <= 1; CheckShared++) { // First non-shared components, second - shared components

				for (Ind = 0; Ind < getFBeanList().count(); Ind++) {
					Bean = (TCompnt) getFBeanList().get(Ind);

					if ((CheckShared == 1 && Bean.getSharedResUsers() != null)
							|| (CheckShared == 0 && Bean.getSharedResUsers() == null)) { // Compare if is shared or not, and the actual run state
						
						// An error is added only when the component is marked enabled but
						// isEnabled() returns false.
						if (!Bean.isEnabled()) {
							// Does not run component checking for disabled bean. Only generate error message.
							if (Bean.getCompEnabled())
								Bean.addError(
								    PEtypes.TErrorType.errERROR,
								    "Component is disabled" +
							        getInAllSpeedModesMessageSuffix()
										);
						} else {

							if (targetCpu != null) {

								Bean.InsideChecking = true;
	
								boolean WasGScrDis = FPE_Sts.GlobalScriptCheckingDisabled; // Remember entering value
								try {
									FPE_Sts.GlobalScriptCheckingDisabled = true;
	
									Bean.setRes();
	
									checkCompntList.add(Bean); // For later error display
								} finally {
									FPE_Sts.GlobalScriptCheckingDisabled = WasGScrDis;
									Bean.InsideChecking = false;
								}
							}
						}
					}
				} // For;

			} // check-shared
      } finally {
      	if (targetCpu!=null) {
      	  targetCpu.finalizeResChangingTransaction();
      	}
      }
			
			if (targetCpu != null)
				checkCompntList.add(targetCpu); // Add CPU at the end !
			FCheckInterruptUsers = false;
			if (buildAllTiming() == false)
				Result = false;
			
			if (targetCpu != null && !targetCpu.check())	Result = false;

			showTiming(null, false, true);

			// Re-build list of macro definitions from the project settings.
			updateGlobalDefines(false);

			// Components whose change script must run after timing go to the front of the list.
			// Only for them is doBeanCheck told to rerun the change script.
			for (TCompnt compnt : compntsToRunChgAfterTmg) {
			  if (!checkCompntList.contains(compnt)) {
			    checkCompntList.add(0, compnt); // Moved at the beginning
			  }
			}
			
			for (TCompnt compnt : checkCompntList) {
			  compnt.doBeanCheck(false, compntsToRunChgAfterTmg.contains(compnt), null);
			}
			for(TCompnt compnt : checkCompntList) {
        if (compnt.getCompErrorsOnly() != 0)
          Result = false;
	      
			}

			BeanTestDisabled = WasBeanTestDisabled; // restore test

			if (targetCpu != null) {
				// The high speed mode is set before the program defines are taken and again after
				// the tests, so the project is left in that mode.
				targetCpu.setSpeedMode(Types.TSpeedMode.speedHIGH);
				targetCpu.assignPrgDefinesToMacroProcessor(MP);

				updateGlobalDefines(false);
				// Does not run if there is a previous error.
				if (targetCpu.getCompErrorsOnly() == 0) {
					targetCpu.do_test(PEtypes.TCompTesting.ctTST);
				}

				targetCpu.showTiming();
				// Error bits 0x40 and 0x80 on the CPU make the whole check fail.
				if (0 != (0x40 & targetCpu.CompErrors)) {
					Result = false;
				}
				if (0 != (0x80 & targetCpu.CompErrors)) {
					Result = false;
				}

				targetCpu.setSpeedMode(Types.TSpeedMode.speedHIGH);

				// Only enabled components with no errors are tested. A failed test makes the
				// result false.
				for (Ind = 0; Ind < getFBeanList().count(); Ind++) {
					Bean = (TCompnt) getFBeanList().get(Ind);
					if (Bean.isEnabled() && Bean.getCompErrorsOnly() == 0
							&& !Bean.do_test(PEtypes.TCompTesting.ctTST))
						Result = false;
				}

			}

			MP.resetPrgDefines();

			// Check user defined programs
			for (Ind = getFUsrProgList().count(); --Ind >= 0;) {
				if (!((TProgram) getFUsrProgList().get(Ind)).check())
					Result = false;
			}

			updateGlobalDefines(true);

			fTestBeansWithTstErrorBeforeTs2 = false;
			// test the requirements of TS2 files
				runTS2(true);
		} finally {
			ProjectCheckDisabled = false;
			fProjectCheckNeeded=false;
			BeanTestDisabled = WasBeanTestDisabled;
			FPE_Sts.InsideMainChecking = false;
			FPE_Sts.InsideBeanTmgCheck = WasInsideTmgCheck; // restore running value
			
			// Clears the checking flag on every component, including those left set by an
			// exception.
			for (Ind = getFBeanList().count(); Ind > 0 ;) {
				Bean = (TCompnt) getFBeanList().get(--Ind);
				Bean.InsideChecking = false;
			}
			
			MP.resetPrgDefines();
			
			if (targetCpu != null) {
        targetCpu.InsideChecking = false;
        setCpuLookup(false);
      }
		}
		
    // Timing output is printed only when debug bit 0x800 is set.
    if ((PEDebug.getDebugLevel() & 0x800L)>0) {
      // Now we know we measure time for debug purposes
      final long timeStampChecked = System.currentTimeMillis();
      System.out.println(MessageFormat.format("PExService: TProject.check took {0} ms.", String.valueOf(timeStampChecked - timeStampStartCheck)));
    }
		return Result;
	}

  public boolean checkTiming(boolean ErrorInSpeedMode,
			SYSTEM_PLONGINT PocetChyb) {
		boolean Result = false;
		TCompnt Bean = null;
		boolean OK = false;
		// Resets the error counter, then counts each failing shared device and each failing
		// enabled non-shareable component once. FMainCpu must not be null here.
		PocetChyb.val = 0;
		Result = FMainCpu.checkTiming(ErrorInSpeedMode);

	  // Testovat vsechny shared devices - i kdyz nejsou jako beany
		for (int Ind = 0 ; Ind < FMainCpu.SharedDevs.count(); Ind++) {
			Bean = FMainCpu.getSharedDev(Ind);
			if (Bean != null && Bean.isEnabled()) {
				OK = Bean.checkTiming(ErrorInSpeedMode);
				if (!OK) {
					Result = false;
					PocetChyb.val++;
				}
			}
		}
		// Spust test pro vsechny komponenty
    for (int Ind = getFBeanList().count(); Ind > 0;) {
			Bean = (TCompnt) getFBeanList().get(--Ind);
			// Pokud je to komponenta ktera neni shareable, tak ji otestuj
			if (!FMainCpu.isShareable(Bean.getCompName())
					&& Bean.isEnabled()) {
				OK = Bean.checkTiming(ErrorInSpeedMode);
				if (!OK) {
					Result = false;
					PocetChyb.val++; // Shared komponenty zde nejsou!
				}
			}
		}

		// Update global prescaler defines after the timing of all components was checked
		FMainCpu.updateGlobalPrescalerDefines(false);

		return Result;

	}

 	protected boolean buildAllTiming_Attempt(
			SYSTEM_PBOOLEAN ErrorInSpeedMode,
			SYSTEM_PLONGINT PocetChyb) {
		boolean Result = true;
		boolean OK = false;

		clearTimingErrors();

		final TCpu targetCpu = FPE_Sts.TgtCpu;
    assert(targetCpu!=null);

		// Speed modes are tried from the last indexed down to the first. The break at the loop end
		// is the only exit.
		for (Types.TSpeedMode Speed = Types.TSpeedMode.lastIndexed(); true ; Speed = Speed.prev()) {
			// For all speed modes, from the highest to the lowest

			if (targetCpu.getSpeedModeEnabled(Speed, false)) {
				// Forcing the undefined mode makes setSpeedMode apply the settings even if this
				// mode was already current.
				FPE_Sts.SpeedMode = Types.TSpeedMode.speedUNDEF;// Force CPU to run speed
														// settings
				targetCpu.setSpeedMode(Speed);
				// If the CPU could not switch to this mode, the mode is skipped, except for the
				// first mode. The first mode is flagged as an error but its timing is still built
				// and checked.
				if (FPE_Sts.SpeedMode != Speed) {
					FPE_Sts.SpeedMode = Speed;
					if (FPE_Sts.SpeedMode != Types.TSpeedMode.first()) {
						continue;
					}
					ErrorInSpeedMode.val = true;
					Result = false;
        }
				
				setTiming(); // Now we can really start testing

				targetCpu.buildTimingWithAllPartialRequirements();

				OK = checkTiming(ErrorInSpeedMode.val, PocetChyb);
				if (!OK)
					Result = false;
			}

      if (Speed == Types.TSpeedMode.first()) break;
		} // end for

		return Result; 
	}

	/**
	 * Finds the most suitable timing settings for the project (all components on the flow panel).
	 * If such settings are found, then they are applied to the project. In case such timing is not found
	 * the attempt with the fewest errors is repeated and an error flag is set on the CPU.
	 * 
	 * @return <code>true</code> if such timing is found 
	 *
	 */
	public boolean buildAllTiming() {
		boolean Result = false;
		boolean ErrorInSpeedMode = false; // not reported in this function !
		int TimingPokus = 0; // Pokus o vypocty pro ruzne nastaveni jambperu nebo
						// vypoctu casovani
		int PocetChyb = 0; // Error counter of the attempt
		int MinPocetChyb = 0; // Error counter of the most near to the solution attempt
		int BestPokus = 0;    // Index of the attempt with a least error counter.
		
		Result = false;

		// Nested calls return false without touching the CPU state. The finally block always
		// clears the flag.
		if (InsideBuildTiming) {
			return Result; // nested call
		}
		TCpu MainCpu = FPE_Sts.TgtCpu;

		if (MainCpu == null) {
			return Result;
		}

		InsideBuildTiming = true ;
    
    MinPocetChyb = Integer.MAX_VALUE;
    BestPokus = -1;

		ErrorInSpeedMode = false; 

		try {
		for (TimingPokus = 0; MainCpu.startTimingAttempt(TimingPokus); ++TimingPokus) {
					
			SYSTEM_PBOOLEAN errorInSpeedModeRef = new SYSTEM_PBOOLEAN(ErrorInSpeedMode);
		  SYSTEM_PLONGINT pocetChybRef = new SYSTEM_PLONGINT(PocetChyb);
			Result = buildAllTiming_Attempt(errorInSpeedModeRef, pocetChybRef); // Try using calculator
		  PocetChyb = pocetChybRef.val;
		  ErrorInSpeedMode = errorInSpeedModeRef.val;
			
			if (Result) {
			  break;
			}
			// A strict comparison keeps the earliest attempt when error counts tie.
			if (PocetChyb < MinPocetChyb) {
        MinPocetChyb = PocetChyb;
        BestPokus = TimingPokus;
			}
			
		} // end-for

		// Attempt indexes run from 0. With errors 5, 2 and 3 for attempts 0 to 2, the loop ends at
		// 3 and BestPokus is 1, so the CPU is replayed up to attempt 1 and that attempt is rerun.
		// If the best attempt was the last one, the current state already belongs to it. If no
		// attempt started, BestPokus is -1, TimingPokus is 0, and nothing is replayed.
		if (!Result && (TimingPokus - 1 != BestPokus)) {
			// We did not find the solution
			// and best was not the last attempt
			for (TimingPokus = 0; true; ++TimingPokus) {
				MainCpu.startTimingAttempt(TimingPokus);
				if (TimingPokus >= BestPokus) break;
			}
			
          SYSTEM_PBOOLEAN errorInSpeedModeRef = new SYSTEM_PBOOLEAN(ErrorInSpeedMode);
          SYSTEM_PLONGINT pocetChybRef = new SYSTEM_PLONGINT(PocetChyb);
          Result =
          		buildAllTiming_Attempt(errorInSpeedModeRef, pocetChybRef); // Try using calculator
          		PocetChyb = pocetChybRef.val;
          		ErrorInSpeedMode = errorInSpeedModeRef.val;
		}

		if (!Result) { // We don't have time settings resolution
			MainCpu.CompErrors = MainCpu.CompErrors | 0x100;
		} else {
			MainCpu.CompErrors = MainCpu.CompErrors & ~0x100;
		}
		// Calling with -1 runs after every outcome, including success.
		MainCpu.startTimingAttempt(-1);

		return Result;
		} finally {
			InsideBuildTiming = false;
		}
	}

	private void showTiming_setBeanState(TCompnt Bean,
			TCompnt ShowBeanErrorsExcept, boolean CheckErrorDuplicates) {

		TInspItem Itm = null;
		int Ind = 0;

		{
			if (Bean != ShowBeanErrorsExcept) { // Ignore this component ?
				// The recursion into beans of enabled inherited items happens only when duplicate
				// checking is requested and the bean has a property list.
				if ((Bean.CompErrors & 0x40) == 0
						&& (Bean.CompErrors & 0x80) == 0) {
					if (CheckErrorDuplicates && Bean.PropList != null) {
						for (Ind = Bean.InhrItmsList.count(); Ind > 0;) {
							Itm = (TInspItem) Bean.InhrItmsList.get(--Ind);
							if ((Itm instanceof TInhrItem)
									&& Itm.isEnabled()
									&& ((TInhrItem) Itm).getBean() != null)
								showTiming_setBeanState(((TInhrItem) Itm)
										.getBean(), ShowBeanErrorsExcept,
										CheckErrorDuplicates);
						}
					}
				} else {
					if (CheckErrorDuplicates && Bean.PropList != null) {
						for (Ind = Bean.InhrItmsList.count(); Ind > 0;) {
							Itm = (TInspItem) Bean.InhrItmsList.get(--Ind);
							if ((Itm instanceof TInhrItem)
									&& Itm.isEnabled()
									&& ((TInhrItem) Itm).getBean() != null)
								showTiming_setBeanState(((TInhrItem) Itm)
										.getBean(), ShowBeanErrorsExcept,
										CheckErrorDuplicates);
						}
						return;
					}
				}
			}
		}
	}

	public void showTiming(TCompnt ShowBeanErrorsExcept,
			boolean CheckErrorDuplicates, boolean ClearCheckTmgFlag) {
		// Show the timing for all the enabled bean instances

		TCompnt Bean = null;

		for (;;) {
			Bean = getNextCompnt(Bean);
			if (Bean == null) break;

			if (Bean.isEnabled()) {

				Bean.showTiming();
				showTiming_setBeanState(Bean, ShowBeanErrorsExcept,
						CheckErrorDuplicates);

				if (ClearCheckTmgFlag)
					Bean.setDirtyTimingFlag(false);

			}

		} // all Beans

		// The CPU's dirty timing flag is cleared whatever ClearCheckTmgFlag says.
		if (FMainCpu != null) {
			FMainCpu.setDirtyTimingFlag(false);

		}
	}

	public void clearCheckTimingFlags() {
		TCompnt Bean = null;

		for (;;) {
			Bean = getNextCompnt(Bean);
			if (Bean == null) break;

			if (Bean.isEnabled()) {
				Bean.setDirtyTimingFlag(false);
			}
		} // all Beans

		if (FMainCpu != null)
			FMainCpu.setDirtyTimingFlag(false);
	}

	public void doCompNameChanged(TPrjNode PrjNode, String OldName,
			String NewName) {
		TCompnt Bean = null;
		int Ind = 0;

		// All CPUs are notified first, then the error adapter, then the enabled components.
		for (Ind = getFCpuList().count(); Ind > 0;) {
			Ind--;
			((TCpu) getFCpuList().get(Ind)).compNameChanged(PrjNode,
					OldName, NewName);
		}
		
		if ( FPE_Sts.ErrAdapter!=null) {
		  FPE_Sts.ErrAdapter.compNameChanged(PrjNode,
					OldName, NewName);
		}

		Bean = null;
		for (;;) {
			Bean = getNextEnabledCompnt(Bean);
			if (Bean == null) break;
			Bean.compNameChanged(PrjNode, OldName, NewName);
		}
	}

	public void removeAllRequiredValuesForAllComponents(long reqByCompNumb) {
    // Remove the required item values of a certain component from the CPU and all enabled components.

    if (FPE_Sts.TgtCpu!=null) {
      FPE_Sts.TgtCpu.removeAllRequiredItemValues(1, reqByCompNumb);
    }

    TCompnt bean = null;
    for(;;){

      bean = getNextEnabledCompnt(bean);
      if (bean==null) break;
      bean.removeAllRequiredItemValues(1, reqByCompNumb);

    }

  }

	public void compNameChanged_processNodeList(TObjectList PrjNodeList,
			TPrjNode PrjNode, String OldName, String NewName) {
		TPrjNode Prj_Node = null;
		String Txt = "";
		int Ind = PrjNodeList.count();
		// Check all nodes named by the old or the new name
		while (Ind > 0) {
			Ind--;
			Prj_Node = (TPrjNode) PrjNodeList.get(Ind);
			if (Prj_Node == PrjNode)
				continue; // Don't check itself !

			Txt = Prj_Node.getNodeName();
			// Nodes with either the old or the new name are rechecked, so name conflicts are both
			// reported and cleared.
			if ((OldName.contentEquals(Txt)) || (NewName.contentEquals(Txt))) {
				if (Prj_Node instanceof TCompnt)
					((TCompnt) Prj_Node).doBeanCheck(false, false, null);
				else if (Prj_Node instanceof TProgram)
					((TProgram) Prj_Node).check();
			}
		}
	}

	public void compNameChanged(TPrjNode PrjNode, String OldName, String NewName) {
		// Only for an enabled node or when no node is given
		if (PrjNode == null || PrjNode.getEnabled()) {
			compNameChanged_processNodeList(getFBeanList(), PrjNode, OldName, NewName);
			compNameChanged_processNodeList(getFCpuList(), PrjNode, OldName, NewName);
			compNameChanged_processNodeList(getFUsrProgList(), PrjNode, OldName, NewName);
		}

		doCompNameChanged(PrjNode, OldName, NewName);
	}
}
