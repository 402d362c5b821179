/*
 * Drives component auto-testing: runTest walks the chosen configurations and target CPUs and steps
 * the tested component through its test-value combinations. For each combination that passes the
 * component check it may run RGI, generate code and compare the results with a reference
 * directory, logging everything into the test protocol held in TPE_Sts. Counters, the tested bean,
 * the protocol list and several Cnf flags live in that shared TPE_Sts, so runTest sets them first
 * and restores them in its finally block. A canceled run can be written as a snapshot and resumed
 * from it, and the public methods store options, per-component test settings and the protocol in
 * project storage or XML files.
 */
package com.lorridor.core.componentautotest;

import com.lorridor.core.compiler.TCompilerDesc;
import com.lorridor.core.componentautotest.AutoTestItemData.TItemTestMode;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.DevsProc;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.TControlRegDevice;
import com.lorridor.core.defs.AutoTestCommonSettings;
import com.lorridor.core.defs.AutoTestCommonSettings.TTestCompilation;
import com.lorridor.core.defs.AutoTestCommonSettings.TTestOnErrorAction;
import com.lorridor.core.defs.Types;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.inspector.items.TEvntItem;
import com.lorridor.core.inspector.items.TPrphItem;
import com.lorridor.core.inspector.items.TTmngItem;
import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.EclipseUIintfc;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.PEtypes.TErrorType;
import com.lorridor.core.pe.PEtypes.TNumberFormat;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.Utils;
import com.lorridor.core.project.TProject;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.InfoWin;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.TBooleanDArray;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.TStoredPositionFromStringsStorage;
import com.lorridor.core.shared.TStringsStorage;
import com.lorridor.core.shared.TXMLDOC_Storage;
import com.lorridor.core.shared.Utils_Convert;
import com.lorridor.core.shared.Utils_Files;
import com.lorridor.core.shared.Utils_Mem;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.Classes;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.classes.TStringsEnumerator;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.system.Utils_System;
import com.lorridor.runtime.sysutils.ExceptionDelphi;
import com.lorridor.utils.files.UtilsFile;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Random;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * Holds only static members; the state shared between calls is AutoTestSummaries, the lazily
 * created random generator and the fields of the TPE_Sts passed in.
 */
public class AutoTest {
	
        /**
         * Separators written between protocol blocks; the big one frames whole test sections, the
         * small one frames lists and error blocks inside them.
         */
        static final String PRT_BIG_SEPARATOR   = "===============================================================================";
        static final String PRT_SMALL_SEPARATOR = "------------------------------------------------";
        static String[] PRT_LEVEL_PREFIX = {"", " +-", "   +-", "     +-"};

	/**
	 * Temporary node name for the tested component; setTestBeanName keeps only a leading part of
	 * it so that generated identifiers and file names stay within the destination compiler's
	 * limits.
	 */
	static final String TEST_BEAN_NAME = "T_Bean_TESTESTESTESTESTESTESTESTESTESTESTESTESTESTESTESTESTESTESTESTESTESTESTEST";
        /**
         * Written to both CpuInd and Cnf_Ind in runTest when the component cannot be tested for
         * the selected CPU; being negative it ends the pass loop, and at the very end it
         * suppresses the final project check.
         */
        static final int AUTOTEST_INDEX_ERROR = -3;
        /**
         * Index value meaning that only the current configuration or CPU is tested; being
         * negative, the countdown steps in runTest never decrement it.
         */
        static final int AUTOTEST_INDEX_TEST_CUR_ONLY = -2;

	// List of TAutoTestSummary objects
	static TObjectList AutoTestSummaries = null;

	/**
	 * Created on first use by getRandomInt and then reused, so the random sequence continues
	 * across combinations and runs.
	 */
	static Random AutoTest_Random;

	// Marks peripheral items which only show the renamed peripheral
	static final String PERIPHERAL_RENAMED_IN_ALL_ITEMS = "$$$";
	/**
	 * Folder name below Project_Settings appended by getAutoTestProjectDir; the common options,
	 * the protocol and the per-component test settings are stored there as XML files.
	 */
	static final String AUTOTEST_PROJECT_DIR = "PExCompAutoTest";
	static final String AUTOTEST_COMMON_CONFIG_FILE = "CommonCnf.xml";
	static final String AUTOTEST_TEST_PROTOCOL_FILE = "TestProtocol.xml";
	
	/**
	 * Returns a value from 0 to Max-1 as defined by Random.nextInt, so Max must be positive; used
	 * for the random number-format switching and for generated peripheral names.
	 */
	static int getRandomInt(int Max) {
		
        if ( AutoTest_Random==null ) AutoTest_Random=new Random();
		return AutoTest_Random.nextInt(Max);
		
	}

	/**
	 * Replaces the tested component's node name by a prefix of TEST_BEAN_NAME when the destination
	 * compiler limits file names and hardware auto-test is off; nothing happens during MCU init or
	 * for predecessor nodes. The length is the smaller of the file-name limit and the identifier
	 * limit minus the longest event name plus one, where event names count as at least 14.
	 * Example: IdentifierMaxLen 32, longest event name 20, FileNameMaxLen 8 gives min(32-21, 8) =
	 * 8 characters. runTest puts the original name back from AutoTest_OrigComponentName in its
	 * finally block.
	 */
	static void setTestBeanName(TCompnt Bean) {

		int EventNameMaxLen;
		
		EventNameMaxLen=0;
		
		TPE_Sts PE_Sts=Bean.peSts;
		TProject Prj=PE_Sts.Project;
		if ( PE_Sts.McuInit ) return;
		if ( !Prj.isHWautotestEnabled() && PE_Sts.DestCompilerDesc!=null && PE_Sts.DestCompilerDesc.FileNameMaxLen>0 )
			if ( !Bean.NodeInfo.Predecessor ) {
				// finds maximal length of event names of tested component
				EventNameMaxLen=14;
				List<TEvntItem> eventItems=Bean.getAllEventItems(false);
				for ( TEvntItem i : eventItems )
					EventNameMaxLen=Utils_Convert.maxI(EventNameMaxLen, i.getEventOrigName().length());
				Bean.setNodeName(SYSTEM.Copy(TEST_BEAN_NAME, 1, Utils_Convert.minI(PE_Sts.DestCompilerDesc.IdentifierMaxLen - (EventNameMaxLen+1), PE_Sts.DestCompilerDesc.FileNameMaxLen)));
			}
	}

	// PROTOCOL:
	static void protocolInspList(String ListName, TInspList List, boolean Details) {

		TInspItem Itm;
		boolean ItmTestModeNoneOrAuto;
		
		Itm = null;
		ItmTestModeNoneOrAuto = false;
		
		// Writes ListName and then one line per item that has a test value; items in NONE or AUTO
		// test mode without an error appear only when Details is set. Timing items show their test
		// text, other items their current text, with the extra text in parentheses when it is
		// non-empty and different. For items in an explicit test mode whose test text no longer
		// matches, a second line indented by the item name length (up to the 40 spaces available)
		// flags the difference. Null or empty lists write nothing, not even the header.
		if ( List!=null && List.getCount()>0 ) {
			TPE_Sts PE_Sts=List.PE_Sts;
			PE_Sts.TestProtocol.add(ListName);
			Itm = List.getItem(0);
			do {
				ItmTestModeNoneOrAuto = Itm.getItemTestMode() == TItemTestMode.itmNONE || Itm.getItemTestMode() == TItemTestMode.itmAUTO;
				if ( Itm.getHasTestValue() && (Details || Itm.get_Error() || !ItmTestModeNoneOrAuto) ) {
					if ( Itm instanceof TTmngItem)
						PE_Sts.TestProtocol.add(Itm.getItemNameSymbol() + "=" + Itm.autoTestData.testText + " ("+Itm.getExtraText()+")");
					else 
						if ( Itm.getExtraText().length()!=0 && !Itm.getExtraText().contentEquals(Itm.getText()) )
							PE_Sts.TestProtocol.add(Itm.getItemNameSymbol() + "=" + Itm.getText() + " ("+Itm.getExtraText()+")");
						else
							PE_Sts.TestProtocol.add(Itm.getItemNameSymbol() + "=" + Itm.getText());
					if ( !ItmTestModeNoneOrAuto )
						if ( !Itm.correctTestText() )
							PE_Sts.TestProtocol.add(SYSTEM.Copy("                                        ", 1, Itm.getItemName().length()) + "=" + Itm.autoTestData.testText + " ;!?!?!? TestText differs from Text");
				}
				// Advances in list order; the loop ends when getNextItem returns null.
				Itm = List.getNextItem(Itm, false);
			} while (Itm!=null);
		}
		
	}

	/**
	 * Writes a header followed by the properties, methods and events lists between small
	 * separators; Details is passed through to decide whether untouched NONE/AUTO items are
	 * listed.
	 */
	static void protocolBeanSettings(String Header, TCompnt Bean, boolean Details) {

		TPE_Sts PE_Sts=Bean.peSts;
		PE_Sts.TestProtocol.add(Header);
		PE_Sts.TestProtocol.add(PRT_SMALL_SEPARATOR);
		protocolInspList("_P_R_O_P_E_R_T_I_E_S:", Bean.PropList, Details);
		protocolInspList("_M_E_T_H_O_D_S:", Bean.MthdList, Details);
		protocolInspList("_E_V_E_N_T_S:", Bean.EvntList, Details);
		PE_Sts.TestProtocol.add(PRT_SMALL_SEPARATOR);
		
	}

	/**
	 * Writes the error adapter's messages under a heading that names the combination unless
	 * ContinueDetail is set; upper-case ERRORS in the heading marks that real errors exist. The
	 * block appears when there are errors, or when warnings or hints exist and either
	 * ContinueDetail or the warnings-and-hints setting is on, since && binds tighter than || in
	 * the condition. With nothing to report, ContinueDetail=false writes nothing while true writes
	 * one no-errors line; both written cases end with a small separator.
	 */
	static void protocolErrors(TPE_Sts PE_Sts, String HeaderPrefix, long CurCombination, boolean ContinueDetail) {

		if ( PE_Sts.ErrAdapter.getNumErrors()>0 || (ContinueDetail || PE_Sts.autoTestCommonSettings.TestPrtWarningsAndHints) && (PE_Sts.ErrAdapter.getNumWarnings()+PE_Sts.ErrAdapter.getNumHints()) > 0 ) {
			if ( PE_Sts.ErrAdapter.getNumErrors() > 0 )
				if ( ContinueDetail )
					PE_Sts.TestProtocol.add(HeaderPrefix+"ERRORS, warnings and hints:");
				else
					PE_Sts.TestProtocol.add(HeaderPrefix+"ERRORS, warnings and hints (combination: " + String.valueOf(CurCombination) + "):");
			else
				if ( ContinueDetail )
					PE_Sts.TestProtocol.add(HeaderPrefix+"Errors, warnings and hints:");
				else
					PE_Sts.TestProtocol.add(HeaderPrefix+"Errors, warnings and hints (combination: " + String.valueOf(CurCombination) + "):");
			PE_Sts.TestProtocol.add(PRT_SMALL_SEPARATOR);
			PE_Sts.ErrAdapter.getAllErrorMessages("", PE_Sts.TestProtocol);
		} else
			if ( !ContinueDetail ) return;
			else PE_Sts.TestProtocol.add(HeaderPrefix+"No errors, warnings and hints.");
		PE_Sts.TestProtocol.add(PRT_SMALL_SEPARATOR);
		
	}
	
	// END of PROTOCOL

	static  String autoCreateSnapShotFileName( TPE_Sts PE_Sts ) {
		
		// Builds a project name that is not yet taken: trailing digits of the current name become
		// a two-digit counter, which is raised until neither the .tpe file in the project
		// directory nor the generated code file in the event directory exists. The result is the
		// project directory plus that name plus .tpesnapshot, and callers keep only the base name.
		// On an out-of-range counter a message is shown and an empty string is returned.
		StringBuffer Result=new StringBuffer();
		int Num, Ind;
		
		Ind=0;
		
		Result.setLength(0);
		Result.append(PE_Sts.ProjectName); 
		Num=0;
		// Up to two trailing digits are removed and summed with weights 1 then 10, but only while
		// the name is longer than two characters. Example: "Test12" yields Num 12 and base "Test",
		// and the first candidate tried is "Test13".
		for (Ind=0; Ind<=1; Ind++)
			if ( Result.length()>2 && Character.isDigit(Result.charAt(Result.length()-1)) ) {
				Num += (Result.charAt(Result.length()-1)-'0')*(Ind*9+1);
				SYSTEM.Delete(Result, Result.length(), 1);
			}
		do {
			// When the counter is exhausted the base name itself is advanced: names under 6
			// characters get an extra 'A', a last character a..y, A..Y or 0..8 is incremented, '9'
			// becomes 'A', 'Z' or 'z' gets another 'A' appended, anything else is replaced by 'A';
			// Num restarts at 0. Example: "LongName" at 99 becomes "LongNamf" with counter 01.
			if ( Num==99 )
				if ( Result.length()<6 ) {
					Result.append('A');
					Num=0;
				} else
				if ( (('a'<=Result.charAt(Result.length()-1)) && (Result.charAt(Result.length()-1)<='y')) || (('A'<=Result.charAt(Result.length()-1)) && (Result.charAt(Result.length()-1)<='Y')) || (('0'<=Result.charAt(Result.length()-1)) && (Result.charAt(Result.length()-1)<='8')) ) {
					Result.setCharAt(Result.length()-1, (char)(Result.charAt(Result.length()-1) + 1));
					Num=0;
				} else
					if ( Result.charAt(Result.length()-1)=='9' ) {
						Result.setCharAt(Result.length()-1, 'A');
						Num=0;
					} else
					if ( Result.charAt(Result.length()-1)=='Z' || Result.charAt(Result.length()-1)=='z' ) {
						Result.append('A');
						Num=0;
					} else {
						Result.setCharAt(Result.length()-1, 'A');
						Num=0;
					}
			if ( Num<0 || Num>=99 ) {
				EclipseUIintfc.ecl_zprava(PE_Sts, InfoWin.zprERR_TYPE, InfoWin.zprERR_BUTTONS, "Project number out of range during automatical restarting.");
				Result.setLength(0);
				return Result.toString();
			}
			// The counter is raised before the file check, so a parsed value N first tries N+1 and
			// each existing file moves one step further.
			Num++;
		} while (SysUtilsReplacement.fileExists(PE_Sts.ProjectDirectory.toString()+Result+Utils.intToTwoDigitsStr(Num)+'.'+"tpe") || SysUtilsReplacement.fileExists(PE_Sts.DestEvntDirectory.toString()+Result+Utils.intToTwoDigitsStr(Num)+'.'+Config.getDestExt(PE_Sts, PEtypes.TExtType.extCODE)));
		Result.append(Utils.intToTwoDigitsStr(Num));
		
		String snapShotPath=PE_Sts.ProjectDirectory+Result.toString()+".tpesnapshot";
		return snapShotPath;
	}
	
	/**
	 * Marks a serious end of test by sounding the single error beep eight times in a row.
	 */
	static void longErrorBeep(TPE_Sts PE_Sts) {
		for ( int x=1; x<=8; x++ )
			Insp.errorBeep(PE_Sts);
	}
	
	static void progress_clearElapsedTime() {
	}
	
	static void progress_updateElapsedTime() {
	}
	
	static void progress_setRestartedElapsedTime(int timeMIN) {
	}
	
	static int progress_getElapsedTime_Minutes(boolean OnlyAfterRestart) {
		return 0;
	}

	static void progress_showAutotestMode(String ModeDescr) {
	}
	
	static void progress_showStatusDescription(String Text) {
	}
	
	static void progress_showTgtCpuDescription(String Text) {
	}
	
	static void progress_showCombinations(long Combinations) {
	}
	
	static void progress_showSuccessfulCombinations(long Combinations) {
	}
	
	static boolean progress_isCanceled() {
		return false;
	}
	
	static void progress_cancel() {
	}
	
	static void progress_setProgressRange(int value) {
	}
	
	static void progress_setProgress(int value) {
	}
	
	static TInspItem findProcentItm(TInspList List) {
		
		TInspItem Result;
		boolean BreakTheLoop;
		
		Result=null;
		BreakTheLoop=false;
		
		// Picks the first item in list order whose test mode walks all values (TEST_ALL,
		// TEST_ALL_AND_KEEP, COMBINE_ALL or TESTED_ALL); its position among its test values later
		// drives the progress bar in updateProgress. If one is found the progress range is set to
		// its number of test values and the position to zero; an empty list or no such item
		// returns null.
		if ( List.getCount()>0 ) {
			Result = List.getItem(0);
			BreakTheLoop=false;
			do {
				switch (Result.getItemTestMode()) {
				case itmTEST_ALL:
				case itmTEST_ALL_AND_KEEP:
				case itmCOMBINE_ALL:
				case itmTESTED_ALL:
					BreakTheLoop=true;
					break;
				default:
					break;
				}
				// The break inside the switch only leaves the switch, so this flag carries the
				// match out of the do-while.
				if (BreakTheLoop) break;
				Result = List.getNextItem(Result, false);
			} while ( Result!=null);
			if ( Result!=null ) {
				progress_setProgressRange(Result.autoTestData.testValues.count());
				progress_setProgress(0);
			}
		} else
			Result=null;
		return Result;
		
	}

	/**
	 * Reports, for each item of the list, test values that could never be set during the run, plus
	 * user values of TESTED_ALL items that were missing from the offered test values. An item is
	 * reported when it walks all values but allTestedValues is shorter than testValues, or when
	 * such missing user values exist. The section header is written only before the first reported
	 * item and closed with a big separator afterwards; the result tells whether anything was
	 * written. Values are listed from the last index down.
	 */
	static boolean protocolValuesNotTested(TInspList List) {
		
		boolean Result;
		TInspItem Itm;
		int Ind;
		
		Result=false;
		Itm=null;
		Ind=0;
		
		// Reused for every item and cleared at the top of each iteration; it is destroyed after
		// the loop, also when the list is null or empty.
		TStringList NotTestedList=new TStringList();
		
		Result=false;
		if ( List!=null && List.getCount()>0 ) {
			TPE_Sts PE_Sts=List.PE_Sts;
			Itm = List.getItem(0);
			do {
				NotTestedList.clear();
				// Collect user values which are not among the test values
				if ( Itm.getItemTestMode()==TItemTestMode.itmTESTED_ALL) {
					Ind = Itm.autoTestData.userTestValues.count();
					while ( Ind>0 ) {
						Ind--;
						if ( Itm.autoTestData.testValues.indexOf(Itm.autoTestData.userTestValues.get(Ind))==-1 )
							NotTestedList.add(Itm.autoTestData.userTestValues.get(Ind));
					}
				}
				if ( ((Itm.getItemTestMode()==TItemTestMode.itmTEST_ALL || Itm.getItemTestMode()==TItemTestMode.itmTEST_ALL_AND_KEEP || Itm.getItemTestMode()==TItemTestMode.itmCOMBINE_ALL) && Itm.autoTestData.allTestedValues.count()<Itm.autoTestData.testValues.count()) || NotTestedList.count()>0 ) {
					if ( !Result ) {
						PE_Sts.TestProtocol.add("");
						PE_Sts.TestProtocol.add(PRT_SMALL_SEPARATOR);
						PE_Sts.TestProtocol.add("NOT POSSIBLE TO SET VALUES FOR CURRENT TEST:");
						Result=true;
					}
					PE_Sts.TestProtocol.add(PRT_SMALL_SEPARATOR);
					PE_Sts.TestProtocol.add("ITEM: " + Itm.getItemNameSymbol());
					// With no value tested at all, a single summary line replaces the list of
					// unset values.
					if ( Itm.autoTestData.allTestedValues.count()!=0 ) {
						PE_Sts.TestProtocol.add("  Not possible to set values:");
						Ind = Itm.autoTestData.testValues.count();
						while ( Ind>0 ) {
							Ind=Ind-1;
							if ( Itm.autoTestData.allTestedValues.indexOf(Itm.autoTestData.testValues.get(Ind))<0 )
								PE_Sts.TestProtocol.add("     +- " + Itm.autoTestData.testValues.get(Ind));
						}
					} else
						PE_Sts.TestProtocol.add("  NOT POSSIBLE TO SET ANY VALUE ! ! !");
					if ( NotTestedList.count()>0 ) { // Values which were not supported and NOT tested
						Ind = NotTestedList.count();
						PE_Sts.TestProtocol.add("INFO: The following item user values didn't exist and were not tested:");
						while ( Ind>0 ) {
							Ind=Ind-1;
							PE_Sts.TestProtocol.add("     +- " + NotTestedList.get(Ind));
						}
					}
				}
				Itm = List.getNextItem(Itm, true);
			} while (Itm!=null);
			if ( Result ) {
				PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
				PE_Sts.TestProtocol.add("");
			}
		}
		NotTestedList.Destroy();
		return Result;
		
	}

	/**
	 * Appends the end-of-pass report: optionally every collected symbol with its distinct values,
	 * then the not-tested values of all three lists. The final verdict line appears only when no
	 * list reported missing values, and zero checked combinations gives a warning instead of the
	 * success line. The missing-value part is skipped in auto-connect mode when
	 * Combinations4AutoCon_Item is set.
	 */
	static void protocolSuccessfulBeanTesting(TCompnt Bean, TStringList Symbols, long CheckedCombinations) {
		
		int Ind;
		int VInd;
		TStringList VList;
		boolean AnyNonTestedVal;
		
		Ind=0;
		VInd=0;
		VList=null;
		AnyNonTestedVal=false;
		
		TPE_Sts PE_Sts=Bean.peSts;
		
		// protocolSymbolsAndValues:
		if ( PE_Sts.autoTestCommonSettings.TestPrtSymbolsAndValues ) {
			PE_Sts.TestProtocol.add("");
			// Symbols maps each symbol name to a TStringList of values stored as its object, as
			// filled by getSymbolsAndValues or loaded from a snapshot; the do-while relies on this
			// count check for at least one entry.
			if ( Symbols.count()>0 ) {
				PE_Sts.TestProtocol.add("------------------------------------------------".toString()); // SMALL_SEPARATOR
				PE_Sts.TestProtocol.add("SYMBOLS AND VALUES");
				Ind=0;
				do {
					PE_Sts.TestProtocol.add("------------------------------------------------".toString()); // SMALL_SEPARATOR
					PE_Sts.TestProtocol.add("SYMBOL = \"" + Symbols.get(Ind) + "\"");
					VInd=0;
					VList = (TStringList)Symbols.getObject(Ind);
					while ( VInd < VList.count() ) {
						PE_Sts.TestProtocol.add("       +- " + VList.get(VInd));
						VInd = VInd+1;
					}
					Ind = Ind+1;
				} while (Ind!=Symbols.count());
			} else
				PE_Sts.TestProtocol.add("NO SYMBOLS AND VALUES !");
			PE_Sts.TestProtocol.add("");
			PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
			PE_Sts.TestProtocol.add("");
		}
		
		if ( !Bean.isAutoConnnectTestMode() || Bean.Combinations4AutoCon_Item==null ) {
			AnyNonTestedVal=protocolValuesNotTested(Bean.PropList);
			// every list is protocolled, so no short-circuit evaluation
			if ( protocolValuesNotTested(Bean.MthdList) )
				AnyNonTestedVal=true;
			if ( protocolValuesNotTested(Bean.EvntList) )
				AnyNonTestedVal=true;
			if ( !AnyNonTestedVal ) {
				PE_Sts.TestProtocol.add("");
				PE_Sts.TestProtocol.add("------------------------------------------------".toString()); // SMALL_SEPARATOR
				if ( CheckedCombinations==0 )
					PE_Sts.TestProtocol.add("Warning: NO SUCCESSFUL SETTINGS CONFIGURATION FOUND FOR TESTING!");
				else
					PE_Sts.TestProtocol.add("All items and their values were successfuly tested. Congratulation!");
				PE_Sts.TestProtocol.add("------------------------------------------------".toString()); // SMALL_SEPARATOR
				PE_Sts.TestProtocol.add("");
			}
		}
	}

	static void showFinalInfoDlg( TPE_Sts PE_Sts, boolean Error, StringBuffer Msg ) {
		
		// Shows the final one-line summary Msg in an information dialog through the Eclipse UI
		// interface.
		EclipseUIintfc.ecl_zprava(PE_Sts, InfoWin.zprINFO_TYPE, InfoWin.zprINFO_BUTTONS, Msg.toString());
		
	}

	/**
	 * Merges the bean's current macro symbols into Symbols, the sorted name list whose objects are
	 * value lists. Each new symbol gets a sorted list with dupIgnore, so every distinct non-empty
	 * display value is kept once across all successful combinations, and an empty value only
	 * registers the symbol. List names are added the same way with the marker value "(((list)))",
	 * which dupIgnore keeps once. Symbols itself rejects duplicates, which is why indexOf is
	 * checked before addObject.
	 */
	static void getSymbolsAndValues(TCompnt Bean, TStringList Symbols) {
				
		int SInd;
		TMP_Bindings beanPrgDefines;
		TStringList List;
		String Value;
		
		SInd=0;
		beanPrgDefines=Bean.PrgDefines;
		List=null;
		Value="";
		
		progress_showStatusDescription("Updating symbols and values");
		TStringsEnumerator listE = beanPrgDefines.getAllSymbolsSorted().getEnumerator();
		while ( listE.moveNext() ) {
			SInd = Symbols.indexOf(listE.getCurrent());
			if ( SInd<0 ) {
				List = new TStringList();
				List.setSorted(true);
				List.duplicates = Classes.TDuplicates.dupIgnore;
				Symbols.addObject(listE.getCurrent(), List);
			} else {
				List = (TStringList)Symbols.getObject(SInd);
				assert(List!=null);
			}
			Value = beanPrgDefines.getSymbolValueForDisplay(listE.getCurrent());
			if ( Value.length() != 0 ) {
				List.add(Value);
			}
		}
		listE = Bean.PrgDefines.getAllListNamesSorted().getEnumerator();
		while ( listE.moveNext() ) {
			SInd = Symbols.indexOf(listE.getCurrent());
			if ( SInd<0 ) {
				List = new TStringList();
				List.setSorted(true);
				List.duplicates = Classes.TDuplicates.dupIgnore;
				Symbols.addObject(listE.getCurrent(), List);
			} else {
				List = (TStringList)Symbols.getObject(SInd);
				assert(List!=null);
			}
			List.add("(((list)))");
		}
		
	}

	/**
	 * Returns the next number format in enum order, wrapping from last to first, and skips every
	 * format whose compiler prefix entry is "no". Example: with three formats where the middle
	 * one's prefix is "no", starting from the first returns the third. runTest uses it to vary the
	 * number formats of generated code between combinations.
	 */
	static TNumberFormat selectNextNumberFormat(TNumberFormat NumFormat, StringBuffer[] NumPrefix) {
		
		TNumberFormat Result;
		
		Result=NumFormat;
		do {
			if ( Result==TNumberFormat.last() )
				Result=TNumberFormat.first();
			else
				Result=Result.next();
		} while ("no".contentEquals(NumPrefix[Result.ordinal()]));
		return Result;
		
	}

	/**
	 * Lists the source files gathered in Config.AutoTest_SourceFileList during the pass, padding
	 * each "File:" entry to 53 characters so the status column lines up; a negative integer value
	 * attached to an entry marks a file that does not exist. Nothing is written for an empty list,
	 * and the list is cleared at the end so the next pass reports only its own files.
	 */
	static void reportUsedFiles(TPE_Sts PE_Sts) {
		
		StringBuffer Str=new StringBuffer();
		int Ind;
		
		if ( Config.AutoTest_SourceFileList.count()==0 ) return;
		PE_Sts.TestProtocol.add("");
		PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
		PE_Sts.TestProtocol.add("LIST OF USED FILES (chg,src,drv,inc,prg):");
		PE_Sts.TestProtocol.add(PRT_SMALL_SEPARATOR);
		Ind = 0;
		do {
			Str.setLength(0);
			Str.append("File: \"");
			Str.append(Config.AutoTest_SourceFileList.get(Ind)); 
			Str.append("\", ");
			while ( Str.length() < 53 ) Str.append(' ');
			if ( Config.AutoTest_SourceFileList.getIntVal(Ind)<0 )
				PE_Sts.TestProtocol.add(Str+"does not exist");
			else
				PE_Sts.TestProtocol.add(Str+"modified: TODO");
			Ind++;
		} while (Ind<Config.AutoTest_SourceFileList.count());
		PE_Sts.TestProtocol.add("");
		PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
		PE_Sts.TestProtocol.add("");
		PE_Sts.TestProtocol.add("");
		Config.AutoTest_SourceFileList.clear();
		
	}

	/**
	 * Decides whether the test stops after errors: with cancel-test it stops on the first error,
	 * with cancel-after-max-saved once ErrorsCnt reaches TestMaxSavedPrj, and with any other
	 * action never. Stopping also calls progress_cancel. Example: a limit of 5 stops on the fifth
	 * counted error. An ErrorsCnt of zero or less always returns false.
	 */
	static boolean onError_doErrorAction(TPE_Sts PE_Sts, long ErrorsCnt) {
		
		boolean Result;
		
		Result=false;
		
		Result=false;
		if ( ErrorsCnt>0 )
			Select: {
				switch (PE_Sts.autoTestCommonSettings.TestOnErrorAction) {
				case oeaCANCEL_AFTER_MAXSAVED:
					// A limit of 0 is reached by any positive count, so it stops at the first
					// error.
					if ( ErrorsCnt >= PE_Sts.autoTestCommonSettings.TestMaxSavedPrj ) {
						Result=true;
						progress_cancel();
					}
					break;
				case oeaCANCEL_TEST:
					Result=true;
					progress_cancel();
					break;
				default:
					break Select;
				} // Select:
			}
		return Result;
		
	}

	/**
	 * Saves the project under DstPrjDir and PrjName by temporarily overwriting the directory and
	 * name buffers in PE_Sts; the finally block puts the old values back even if saving throws, so
	 * the open project keeps its own directory and name.
	 */
	static void savePrjSettings(TPE_Sts PE_Sts, String DstPrjDir, String PrjName) {
		
		String PushPrjDir="";
		String PushPrjName="";
		
		// The buffers are changed in place, so their contents are copied to strings before being
		// overwritten.
		PushPrjDir = String.valueOf(PE_Sts.ProjectDirectory);
		PushPrjName = String.valueOf(PE_Sts.ProjectName);
		try {
			PE_Sts.ProjectDirectory.setLength(0);
			PE_Sts.ProjectDirectory.append(DstPrjDir);
			PE_Sts.ProjectName.setLength(0);
			PE_Sts.ProjectName.append(PrjName);
			PE_Sts.Project.saveProject(false, false, false);
		} finally {
			PE_Sts.ProjectDirectory.setLength(0);
			PE_Sts.ProjectDirectory.append(PushPrjDir);
			PE_Sts.ProjectName.setLength(0);
			PE_Sts.ProjectName.append(PushPrjName);
		}
		
	}

	/**
	 * When saving error projects is enabled and the number already saved is below TestMaxSavedPrj
	 * (0 meaning no limit), saves the project as ErPrjN with N the next value of TestSavedPrj and
	 * notes it in the protocol. Example: with limit 2 the first two errors produce ErPrj1 and
	 * ErPrj2, later errors save nothing. It then applies the on-error action to ErrorsCnt, which
	 * callers pass as the total over all passes, and returns whether the test must stop.
	 */
	static boolean saveErrorReportAndDoErrorAction(TPE_Sts PE_Sts, String ErrPrjDir, long ErrorsCnt) {
		
		if ( PE_Sts.autoTestCommonSettings.TestSaveErrorPrj )
			if ( PE_Sts.TestSavedPrj<PE_Sts.autoTestCommonSettings.TestMaxSavedPrj || PE_Sts.autoTestCommonSettings.TestMaxSavedPrj==0 ) {
				PE_Sts.TestSavedPrj = PE_Sts.TestSavedPrj+1;
				savePrjSettings(PE_Sts, ErrPrjDir, "ErPrj"+String.valueOf(PE_Sts.TestSavedPrj));
				if ( PE_Sts.TestProtocol!=null )
					PE_Sts.TestProtocol.add("& saved error project: " + ErrPrjDir + "ErPrj" + String.valueOf(PE_Sts.TestSavedPrj) + ".pe");
			}
		return onError_doErrorAction(PE_Sts, ErrorsCnt);
		
	}
	
	static void runToolOnEnd(boolean Ahwt) {
	}

	/**
	 * Writes the list's section into TestState as symbol=text lines for each valued item that is
	 * not set automatically, and appends the list's complete saved state to CompleteState.
	 * restoreListTestState reads these lines back to detect changes, and the complete state is
	 * used to roll the list back.
	 */
	static void saveListTestState(TInspList List, TStringList TestState, TStringList CompleteState) {
		
		TInspItem Itm;
		int Ind;
		TStringsStorage Strg;
		
		Itm=null;
		Ind=0;
		Strg=null;
		
		Utils_StrList.saveSection(TestState, List.ItemNameIdent.toString(), false);
		TObjectList ItmsList=TObjectList.create();
		try
		{
	        List.getAllItems(ItmsList, true);
	        for ( Ind=0 ; Ind<ItmsList.count() ; Ind++ ) {
	           Itm = (TInspItem)ItmsList.get(Ind);
	           // AUTO and AUTO_TESTED_ALL items are excluded, so their values never take part in
	           // the change detection.
	           if ( Itm.getItemTestMode()!=TItemTestMode.itmAUTO && Itm.getItemTestMode()!=TItemTestMode.itmAUTO_TESTED_ALL && Itm.getHasValue() )
	              Utils_StrList.saveString( TestState, Itm.getSymbol(), Itm.getText() );
	        }
		}
		finally
		{
	        ItmsList.Destroy();
		}
		Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
		List.saveState(Strg, null, 0);
		CompleteState.addStrings(Strg.getData());
		Strg.Destroy();
		
	}

	/**
	 * Takes a fresh snapshot of the bean's three lists before a check. Properties, methods and
	 * events are written in this order and restoreBeanTestState reads them in the same order
	 * through one shared line position, so the order must stay identical. Both lists are closed
	 * with an _end_ section.
	 */
	static void saveBeanTestState(TCompnt Bean, TStringList TestState, TStringList CompleteState) {
		
		TestState.clear();
		CompleteState.clear();
		saveListTestState(Bean.PropList, TestState, CompleteState);
		saveListTestState(Bean.MthdList, TestState, CompleteState);
		saveListTestState(Bean.EvntList, TestState, CompleteState);
		Utils_StrList.saveSection(TestState, "_end_", false);
		Utils_StrList.saveSection(CompleteState, "_end_", false);
		
	}

	/**
	 * Reads this list's section from State starting at Line and compares each stored symbol text
	 * with the item's current text, returning the item name-symbol, a dash, the stored text, a
	 * slash and the current text for the first difference, or an empty string if none.
	 * TEST_ALL_AND_KEEP items other than the auto-connect item are not compared; their test text
	 * is taken over from the current text instead. A missing section raises an exception that the
	 * caller turns into a failure.
	 */
	static String restoreListTestState(TInspList List, TStringList State, TLinePos Line, TInspItem AutoConItm) {
		
		String Result;
		TInspItem Itm;
		int Ind;
		String loadText;
		
		Result="";
		Itm=null;
		Ind=0;
		loadText="";
		
		Result="";
		if ( !Utils_StrList.loadCorrectSection(State, Line, List.ItemNameIdent.toString()) ) throw ExceptionDelphi.Create("List not found: "+List.ItemNameIdent);
		TObjectList ItmsList=TObjectList.create();
		try
		{
		    List.getAllItems(ItmsList, true);
		    for ( Ind=0 ; Ind<ItmsList.count() ; Ind++ ) {
		    	Itm = (TInspItem)ItmsList.get(Ind);
		    	if ( Itm.getItemTestMode()!=TItemTestMode.itmAUTO && Itm.getItemTestMode()!=TItemTestMode.itmAUTO_TESTED_ALL && Itm.getHasValue() ) {
		    		if ( Itm.getItemTestMode()==TItemTestMode.itmTEST_ALL_AND_KEEP && AutoConItm!=null && AutoConItm!=Itm ) // AutoConItem needs setting correctly, other items must keep needed values
		    			Itm.setTestTextFromText();
		    		else {
		    			// A symbol missing from State yields the fixed default string given here,
		    			// which is then compared like a stored value.
		    			loadText = Utils_StrList.loadString( State, Line, Itm.getSymbol(), "$%^&#$%([");
		    			if ( !loadText.contentEquals(Itm.getText()) ) {
		    				Result = Itm.getItemNameSymbol() + "-" + loadText + "/" + Itm.getText();
		    				return Result;
		    			}
		    		}
		    	}
		    }
		}
		finally
		{
		    ItmsList.Destroy();
		}
		return Result;
		
	}
	
	/**
	 * Checks that the bean's check run left the user-set test values unchanged. The three lists
	 * are compared in save order and comparison stops at the first changed item; an exception
	 * counts as failure. On failure all lists are reloaded from CompleteState and an error naming
	 * the changed item is added to the bean. Macro defines are invalidated in every case so they
	 * are recomputed from the resulting state.
	 */
	static boolean restoreBeanTestState(TCompnt Bean, TStringList TestState, TStringList CompleteState) {
		
		boolean Result;
		TLinePos Line;
		StringBuffer ErrInItm;
		TStringsStorage Strg;
		TInspItem AutoConItm;
		
		Result=true;
		Line=null;
		ErrInItm=new StringBuffer();
		Strg=null;
		
		if ( Bean.isAutoConnnectTestMode() )
			AutoConItm=Bean.AutoConItem;
		else 
			AutoConItm=null;
		
		Result = true;
		ErrInItm.setLength(0);
		try {
			Line = new TLinePos();
			ErrInItm.setLength(0);
			// An empty result means no difference; each next list is compared only while nothing
			// has differed yet.
			ErrInItm.append(restoreListTestState(Bean.PropList, TestState, Line, AutoConItm));
			if ( ErrInItm.length()==0 ) {
				ErrInItm.setLength(0);
				ErrInItm.append(restoreListTestState(Bean.MthdList, TestState, Line, AutoConItm));
			}
			if ( ErrInItm.length()==0 ) {
				ErrInItm.setLength(0);
				ErrInItm.append(restoreListTestState(Bean.EvntList, TestState, Line, AutoConItm));
			}
			if ( ErrInItm.length()!=0 ) {
				String itemInfo=" (item: "+ErrInItm.toString()+")";
				ErrInItm.setLength(0);
				ErrInItm.append(itemInfo);
				Result=false;
			}
		} catch (Exception e) {
			PEDebug.printStackTraceForDebug(e);
			Result = false;
		}
		if ( !Result ) {
			Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmREAD);
			Strg.setStrings(CompleteState, false);
			Bean.PropList.loadState(Strg, 0);
			Bean.MthdList.loadState(Strg, 0);
			Bean.EvntList.loadState(Strg, 0);
			Strg.Destroy();
			Bean.addError(TErrorType.errERROR, "{{HIDDEN}} Component state changed in CHG" + ErrInItm + ", and that is not allowed by the autotest configuration (item: <itm.name>/<itm.symb>-<orig.test.val>/<itm.val>)");
		}
		Bean.invalidateMacroDefines(false);
		return Result;
		
	}

	/**
	 * Gives each renameable peripheral of the bean a random 64-character name, returning false at
	 * once if any inherited item of the bean is enabled. Only peripherals still carrying the CPU
	 * default name and owned by no item, by the item itself or by this bean are renamed. Each
	 * rename is recorded in RenamedPeripherals as "old=new" with the item as object, and every
	 * other peripheral item showing the old name is updated and recorded as "old=$$$", so
	 * restoreRenamedPeripherals can undo everything. Returns whether anything was renamed.
	 */
	static boolean tryRenamePeripherals(TCompnt Bean, TStringList RenamedPeripherals) {
		
		boolean Result;
		int AIInd, Len;
		TInspItem Itm, OwItm;
		TCpu Cpu;
		StringBuffer OldName, NewName;
		int OwnerInd;
		TCompnt EBean;
		
		Result=false;
		AIInd=0;
		Len=0;
		Itm=null;
		OwItm=null;
		Cpu=null;
		OldName=new StringBuffer();
		NewName=new StringBuffer();
		OwnerInd=0;
		EBean=null;
		
		Result=false;
		RenamedPeripherals.clear();
		for ( int IInd = Bean.InhrItmsList.count(); IInd>0; ) {
			IInd--;
			if ( ((TInspItem)Bean.InhrItmsList.get(IInd)).isEnabled() )
				return Result;
		}
		TObjectList ItmsList=TObjectList.create();
		TObjectList AllPrphItmsList=TObjectList.create();
		try {
			Cpu = Bean.peSts.TgtCpu;
			EBean = Cpu;
			// Collects the peripheral items of the CPU first and then of every enabled component;
			// setting EBean to null after the CPU makes getNextEnabledCompnt start from the first
			// component.
			do {
				EBean.PropList.getAllItems(ItmsList, EBean==Bean);
				AIInd=ItmsList.count();
				while ( AIInd>0 ) {
					AIInd--;
					Itm = (TInspItem)ItmsList.get(AIInd);
					if ( Itm instanceof TPrphItem) AllPrphItmsList.add(Itm);
				}
				ItmsList.clear();
				if ( EBean==Cpu ) EBean=null;
				EBean = Bean.peSts.Project.getNextEnabledCompnt(EBean);
			} while ( EBean!=null);
			Bean.PropList.getAllItems(ItmsList, false);
			for ( int IInd = ItmsList.count(); IInd>0; ) {
				IInd--;
				Itm = (TInspItem)ItmsList.get(IInd);
				if ( Itm instanceof TPrphItem)
					if ( DevsProc.devsproc_canRenamePeripheral(Itm.getText(), Cpu.getResAttr(Itm.getText()), Bean.peSts) ) {
						SYSTEM_PLONGINT OwnerIndRef = new SYSTEM_PLONGINT(OwnerInd);
						OwItm = Cpu.getResOwnerItem(Itm.getText(), OwnerIndRef);
						OwnerInd = OwnerIndRef.val;
						if ( OwItm==Itm || OwItm==null || Beans.getBeanFromItem(OwItm)==Bean ) {
							OldName.setLength(0);
							OldName.append(Itm.getText());
							// Only names that still equal the CPU default are replaced, so a
							// peripheral already given another name keeps it.
							if ( OldName.length()!=0 && Cpu.getDefaultName(OldName.toString()).contentEquals(OldName) ) {
								NewName.setLength(0);
								// Builds the name character by character: the first is always an
								// upper-case letter, each later one is a non-letter with chance
								// 256/1024 = 1/4, of which 128/1024 = 1/8 are underscores and the
								// rest digits. Overall a later character is a letter 3/4, a digit
								// 7/32 and an underscore 1/32 of the time.
								for ( Len=0; Len<=64-1; Len++ ) {
									if ( Len>0 && getRandomInt(1024)<32*8 ) {
										if ( getRandomInt(1024)<8*16 )
											NewName.append('_');
										else
											NewName.append((char)('0'+getRandomInt(10)));
									} else // the name always starts with a letter
										NewName.append((char)('A'+getRandomInt(('Z'-'A')+1)));
								}
								RenamedPeripherals.addObject(OldName+"="+NewName, Itm);
								Cpu.setResName(OldName.toString(), NewName.toString());
								AIInd=AllPrphItmsList.count();
								while ( AIInd>0 ) {
									AIInd--;
									if ( ((TPrphItem)AllPrphItmsList.get(AIInd)).getText().contentEquals(OldName) ) { // renamed, update the other items showing the peripheral
										((TPrphItem)AllPrphItmsList.get(AIInd)).setValue4AutoTest(NewName.toString());
										RenamedPeripherals.addObject(OldName+"="+PERIPHERAL_RENAMED_IN_ALL_ITEMS, AllPrphItmsList.get(AIInd));
									}
								}
							}
						}
					}
			}
			// Macro defines are invalidated only when something was renamed, so the next check
			// sees the new names.
			Result=RenamedPeripherals.count()>0;
			if ( Result )
				Bean.invalidateMacroDefines(false);
			return Result;
		} finally {
			ItmsList.Destroy();
			AllPrphItmsList.Destroy();
		}
		
	}

	/**
	 * Undoes tryRenamePeripherals in reverse order: every recorded item gets its old name back
	 * and, for real renames (not the "$$$" entries), the CPU resource is renamed from the new name
	 * back to the old one. The list is then cleared and macro defines invalidated; an empty list
	 * returns at once.
	 */
	static void restoreRenamedPeripherals(TCompnt Bean, TStringList RenamedPeripherals) {
		
		TCpu Cpu;
		int Ind;
		
		Cpu=null;
		Ind=0;
		
		if ( RenamedPeripherals.count()==0 ) return;
		Cpu = Bean.peSts.TgtCpu;
		Ind = RenamedPeripherals.count();
		while ( Ind>0 ) {
			Ind--;
			((TPrphItem)RenamedPeripherals.getObject(Ind)).setValue4AutoTest(RenamedPeripherals.getName(Ind));
			if ( !PERIPHERAL_RENAMED_IN_ALL_ITEMS.contentEquals(RenamedPeripherals.getValue(Ind)) )
				Cpu.setResName(RenamedPeripherals.getValue(Ind), RenamedPeripherals.getName(Ind));
		}
		RenamedPeripherals.clear();
		Bean.invalidateMacroDefines(false);
		
	}

	/**
	 * Runs the bean's register-init generation into OutputRGI with the driver extension switched
	 * to "rgi", the __REG_INIT_ONLY__ define set and all four number formats forced to decimal.
	 * The finally block restores the extension, the formats and the backed-up app defines and
	 * resets program and local defines, so the normal generation settings come back even if runRGI
	 * throws.
	 */
	static void runBeanRgi(TCompnt Bean, TStringList OutputRGI) {
		
		TPE_Sts PE_Sts;
		StringBuffer WasDefine=new StringBuffer();		
		
		OutputRGI.clear();
		PE_Sts = Bean.peSts;
		WasDefine.setLength(0);
		WasDefine.append(PE_Sts.MP.DriverExtension);
		TNumberFormat WasAsmAddrFormat = PE_Sts.CurAsmAddrFormat;
		TNumberFormat WasAsmDataFormat = PE_Sts.CurAsmDataFormat;
		TNumberFormat WasAsmBitsFormat = PE_Sts.CurAsmBitsFormat;
		TNumberFormat WasHighNumFormat = PE_Sts.CurHighNumFormat;
		PE_Sts.MP.backupAppDefines();
		try {
			PE_Sts.MP.DriverExtension.setLength(0);
			PE_Sts.MP.DriverExtension.append("rgi");
			PE_Sts.MP.addAppDefine("__REG_INIT_ONLY__", "1");
			PE_Sts.CurAsmAddrFormat = TNumberFormat.nfDEC;
			PE_Sts.CurAsmDataFormat = TNumberFormat.nfDEC;
			PE_Sts.CurAsmBitsFormat = TNumberFormat.nfDEC;
			PE_Sts.CurHighNumFormat = TNumberFormat.nfDEC;
			Bean.runRGI(OutputRGI);
		} finally {
			PE_Sts.MP.resetPrgDefines();
			PE_Sts.MP.clearLocalDefines();
			PE_Sts.MP.DriverExtension.setLength(0);
			PE_Sts.MP.DriverExtension.append(WasDefine);
			PE_Sts.CurAsmAddrFormat = WasAsmAddrFormat;
			PE_Sts.CurAsmDataFormat = WasAsmDataFormat;
			PE_Sts.CurAsmBitsFormat = WasAsmBitsFormat;
			PE_Sts.CurHighNumFormat = WasHighNumFormat;
			PE_Sts.MP.restore_backupedAppDefines();
		}
		
	}

	/**
	 * Refreshes the progress display once the combination counter has moved past
	 * AutoTest_CombsStart and returns the cancel state, or false when nothing moved. The bar shows
	 * the position of the current test text among the progress item's test values, or 99 of 100
	 * for TESTED_ALL items. Whenever more than 16 combinations passed since the mark, the mark
	 * moves up and elapsed time is updated: from mark 0, combination 17 triggers this and becomes
	 * the new mark.
	 */
	static boolean updateProgress(TPE_Sts PE_Sts, TInspItem ProcentItm, boolean AllowCancelForRestartAfterComb) {
		
		boolean Result;
		
		Result=false;
		Result=false;
		if ( PE_Sts.AutoTest_CurCombination>PE_Sts.AutoTest_CombsStart ) {
			progress_showCombinations(PE_Sts.AutoTest_CurCombination);
			if ( ProcentItm!=null ) {
				if ( ProcentItm.getItemTestMode()==TItemTestMode.itmTESTED_ALL) {
					progress_setProgressRange(100);
					progress_setProgress(99);
				} else {
					progress_setProgressRange(ProcentItm.autoTestData.testValues.count());
					progress_setProgress(ProcentItm.autoTestData.testValues.indexOf(ProcentItm.autoTestData.testText));
				}
			}
			if ( PE_Sts.AutoTest_CurCombination-PE_Sts.AutoTest_CombsStart>16 ) {
				PE_Sts.AutoTest_CombsStart = PE_Sts.AutoTest_CurCombination;
				progress_updateElapsedTime();
			}
			Result = progress_isCanceled();
		}
		return Result;
		
	}

	/**
	 * For every register in RegList that has sub-registers, scans up to 12 following
	 * address-ordered register devices and appends those whose main register is it. The loop runs
	 * backwards from the original count, so appended entries are never revisited. Each register
	 * with sub-registers must also be present in AllRegs, which is asserted.
	 */
	static void add8bitSubRegs(TStringList RegList, TStringList AllRegs) {
		
		int PrevCnt;
		int AR_MainInd;
		TControlRegDevice RegDev;
		TControlRegDevice AllRegDev;
		
		PrevCnt=0;
		AR_MainInd=0;
		RegDev=null;
		AllRegDev=null;
		
		for ( int RegInd = RegList.count(); RegInd>0; ) {
			RegInd--;
			RegDev = ((TControlRegDevice)RegList.getObject(RegInd));
			assert RegDev!=null;
			if ( RegDev.NumSubRegs>0 ) {
				AR_MainInd = AllRegs.indexOf(RegList.get(RegInd));
				DelphiSystem.Assert(AR_MainInd>=0, "add8bitSubRegs: AR_MainInd >= 0");
				PrevCnt = 12;
				AllRegDev = RegDev.getNextAddrRegDevice();
				// At most 12 following devices are examined, even if later ones belong to the same
				// main register.
				while ( PrevCnt>0 && AllRegDev!=null ) {
					if ( (AllRegDev.getMainRegDevice())==RegDev ) RegList.addObject(AllRegDev.getRegisterName(), ((TObject)(AllRegDev)));
					AllRegDev = AllRegDev.getNextAddrRegDevice();
					PrevCnt--;
				}
			}
		}
		
	}
	
	// Routines for saving and loading of TestBeanState
  	static void saveTestBeanState(TCompnt Bean, TAbstractStorage TestBeanState) {
		assert Bean != null;
		// Switches the storage to write mode and rewrites it with a TestBeanState section holding
		// the bean's full state and its test settings; loadTestBeanState reads the same section
		// back, so one storage object serves as the starting point of each pass.
		TestBeanState.switchMode(Utils_StorageTxt.TStorageMode.lmWRITE);
		TestBeanState.saveSection("TestBeanState", false);
		Bean.saveState(TestBeanState);
		Bean.saveTest(TestBeanState);
		TestBeanState.saveSectionEnd("_end_", "TestBeanState", false);
  	}
  	
  	/**
  	 * Reloads the saved state and test settings when the TestBeanState section is present and then
  	 * runs the bean's change script on them; without the section the bean is left unchanged.
  	 */
  	static void loadTestBeanState(TCompnt Bean, TAbstractStorage TestBeanState) {
		assert Bean != null;
		TestBeanState.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
		if ( TestBeanState.loadCorrectSection("TestBeanState") ) {
			Bean.loadState(TestBeanState, 0);
			Bean.loadTest(TestBeanState);
			Bean.runChgScript( null, "", "");
		}
  	}

  	/**
  	 * Writes a snapshot of a canceled run to FileName, in XML or text form as the project uses, so
  	 * runTest can resume it. It holds the whole project, the position of the tested bean, the test
  	 * options, the saved TestBeanState, all counters, the pass summaries, the configuration and
  	 * CPU indices, the original bean name, the collected symbols and the bean's snapshot state. An
  	 * empty file name writes nothing. loadActualCanceledState reads these keys back in the same
  	 * order.
  	 */
  	static void saveActualCanceledState(TCompnt Bean, String FileName, int Cnf_Ind, int CpuInd, TStringList Symbols, TAbstractStorage TestBeanState) {
  		
  		TAbstractStorage Strg;
  		int Ind;
  		TCompnt Bn;
  		
  		Strg=null;
  		Ind=0;
  		Bn=null;
  		
  		if ( FileName.length()==0 ) return;
  		TPE_Sts PE_Sts = Bean.peSts;
  		TProject Prj = PE_Sts.Project;
  		// The storage type follows the project format; the text form uses a section name with
  		// spaces, the XML form one with underscores.
  		if ( Prj.IsInXMLformat )
  			Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
  		else
  			Strg = new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
  		try {
  			if ( Strg instanceof TStringsStorage )
  				Strg.saveSection("Canceled test snapshot", false);
  			else
  				Strg.saveSection("Canceled_test_snapshot", false);
  			Prj.saveProjectToStorage( Strg, true );
  			// The bean is looked up among the project beans (SelectedBean), then among all
  			// components by walk order (SelectedInhrBean, counting steps from the first), and
  			// finally among the CPUs (SelectedCpuBean).
  			Ind = Prj.getBeanCount();
  			while ( Ind>0 ) {
  				Ind--;
  				if ( Prj.getBean(Ind)==Bean ) break;
  			}
  			// The backward search ends at index 0 whether or not it matched, hence this second
  			// comparison.
  			if ( Prj.getBean(Ind)!=Bean ) {
  				Ind=0;
  				Bn=null;
  				do {
  					Bn = Prj.getNextCompnt(Bn);
  					if ( Bn==null ) break;
  					if ( Bn==Bean ) break;
  					Ind++;
  				} while (true);
  				if ( Bn!=null )
  					Strg.saveInteger("SelectedInhrBean", Ind);
  				else {
  					Ind = Prj.getCpuCount();
  					while ( Ind>0 ) {
  						Ind--;
  						if ( Prj.getCpu(Ind)==Bean ) break;
  					}
  					DelphiSystem.Assert(Ind>=0, "Selected component not found");
  					Strg.saveInteger("SelectedCpuBean", Ind);
  				}
  			} else
  				Strg.saveInteger("SelectedBean", Ind);
  			saveTestWorkingState(PE_Sts, Strg);
  			// Text storage copies the raw TestBeanState lines between a section header and a
  			// TestBeanStateEnd marker, which loadActualCanceledState scans for; XML stores them as
  			// one text value.
  			if ( Strg instanceof TStringsStorage) {
  				Strg.saveSection("TestBeanState", true);
  				((TStringsStorage)Strg).getData().addStrings(TestBeanState.getData());
  				Strg.saveSectionEnd("TestBeanStateEnd", "TestBeanState", true);
  			} else
  				Strg.saveText("TestBeanState", TestBeanState.getData());
  			Strg.saveInteger("CombinationNum", PE_Sts.AutoTest_CurCombination);
  			Strg.saveInteger("CheckedCombinationNum", PE_Sts.AutoTest_CurCheckedCombination);
  			Strg.saveInteger("AllCombinationNum", PE_Sts.AutoTest_AllCombinations);
  			Strg.saveInteger("PrevConfigChckdCombinations", PE_Sts.AutoTest_PrevConfigChckdCombinations);
  			Strg.saveInteger("CodesignNum", PE_Sts.AutoTest_CodesignCnt);
  			Strg.saveInteger("CompileCnt", PE_Sts.AutoTest_CompileCnt);
  			Strg.saveInteger("AllCodesignNum", PE_Sts.AutoTest_AllCodesignCnt);
  			Strg.saveInteger("ErrorsNum", PE_Sts.AutoTest_ErrorsCnt);
  			Strg.saveInteger("AllErrorsNum", PE_Sts.AutoTest_AllErrorsCnt );
  			Strg.saveInteger("RestartedElapsedTime", (progress_getElapsedTime_Minutes(false)));
  			Strg.saveInteger("AutoTestSummary", AutoTestSummaries.count());
  			for ( Ind=0; Ind<=AutoTestSummaries.count()-1; Ind++ )
  				((TAutoTestSummary)AutoTestSummaries.get(Ind)).TAutoTestSummary_saveState(Strg);
  			Strg.saveInteger("TargetConfigurationIndex", Cnf_Ind);
  			Strg.saveInteger("TargetCpuIndex", CpuInd);
  			Strg.saveString("OriginalBeanName", PE_Sts.AutoTest_OrigComponentName.toString());
  			Strg.saveText("Symbols", Symbols);
  			Ind = Symbols.count();
  			// Each symbol's value list is stored under "Values" plus its index, matching the names
  			// read on load.
  			while ( Ind>0 ) {
  				Ind--;
  				Strg.saveText("Values"+String.valueOf(Ind),(TStringList)Symbols.getObject(Ind));
  			}
  			Strg.saveBoolean("UnusedDriverLines",false);
  			Strg.saveSection("BeanState", true);
  			Bean.saveTestSnapShot(Strg);
  			Strg.saveSectionEnd("", "BeanState", true);
  			Strg.saveSectionEnd("_end_", "Canceled_test_snapshot", true);
  			Idea2Text.saveToFile(PE_Sts, Strg.getData(), FileName);
  		} finally {
  			Strg.Destroy();
  		}
  		
  	}

  	/**
  	 * Loads a snapshot written by saveActualCanceledState and restores the project, the tested
  	 * bean (returned through Bean), the configuration and CPU indices, counters, summaries,
  	 * symbols and TestBeanState. Returns false when the file name is empty, the snapshot or
  	 * BeanState section is missing, or the bean cannot be found. The project name is set to
  	 * FileName before loading.
  	 */
  	static boolean loadActualCanceledState(TPE_Sts PE_Sts, SYSTEM_PPOINTER Bean, String FileName, SYSTEM_PLONGINT Cnf_Ind, SYSTEM_PLONGINT CpuInd, TStringList Symbols, TAbstractStorage TestBeanState) {
  		
  		boolean Result;
  		TStringList Content;
  		TStringList SymbolsStrList;
  		TStringList StrgData;
  		TStringList TmpStrList;
  		TObject TxtStrgPos;
  		int Ind;
  		TAutoTestSummary ASummary;
  		
  		Result=false;
  		Content=null;
  		SymbolsStrList=null;
  		StrgData=null;
  		TmpStrList=null;
  		TxtStrgPos=null;
  		Ind=0;
  		ASummary=null;
  		
  		Result=false;
  		// An empty file name returns false before the project is touched.
  		if ( FileName.length()==0 ) return Result;
  		TProject Prj=PE_Sts.Project;
  		Prj.setProjectName(FileName);
  		TAbstractStorage Strg=null;
  		Content=new TStringList();
  		try {
  			Idea2Text.loadFromFileOnDisk(Content, FileName);
  			SYSTEM_PPOINTER ContentRef=new SYSTEM_PPOINTER(Content);
  			// The storage factory may replace the content list, so the current one is read back
  			// from the holder.
  			Strg = Utils_StorageTxt.createStorageForFileLoading(ContentRef);
  			Content = (TStringList)ContentRef.getValUnchecked();
  			if ( Strg instanceof TStringsStorage ) {
  				if ( !Strg.loadCorrectSection("Canceled test snapshot") ) return Result;
  			} else
  				if ( !Strg.loadCorrectSection("Canceled_test_snapshot") ) return Result;
  			Prj.loadProjectFromStorage(Strg, 128, new NullProgressMonitor());
  			// Mirrors the save order: a CPU index wins, then a project bean index, then a
  			// component walk position; with SelectedInhrBean = 2 the walk takes three steps and
  			// yields the third component.
  			Ind = Strg.loadInt32("SelectedCpuBean", -1);
  			if ( Ind<0 ) {
  				Ind = Strg.loadInt32("SelectedBean", -1);
  				if ( Ind<0 ) {
  					Ind = Strg.loadInt32("SelectedInhrBean", -1);
  					TCompnt Bn=null;
  					while ( Ind>=0 ) {
  						Bn = Prj.getNextCompnt(Bn);
  						if ( Bn==null ) break;
  						Ind--;
  					}
  					if ( Bn!=null ) Bean.val = Bn;
  				} else
  					Bean.val = Prj.getBean(Ind);
  			} else
  				Bean.val = Prj.getCpu(Ind);
  			if ( Bean.val==null ) return Result;
  			loadTestWorkingState(PE_Sts, Strg);
  			// TestBeanState is switched to write mode so the copied lines are appended; runTest
  			// later switches it to read mode and looks for its section.
  			TestBeanState.switchMode(Utils_StorageTxt.TStorageMode.lmWRITE);
  			TmpStrList=new TStringList();
  			try {
  				if ( Strg instanceof TStringsStorage ) {
  					if ( Strg.loadCorrectSection("TestBeanState") ) {
  						// Load in TStringsStorage way
  						TxtStrgPos = ((TStringsStorage)Strg).getCurrentPosition();
  						StrgData = ((TStringsStorage)Strg).getData();
  						// Copies raw lines up to the marker line, moving the storage's stored
  						// position forward with each line so skipUntilSectionEnd continues after
  						// the copied block.
  						while ( ((TStoredPositionFromStringsStorage)TxtStrgPos).L < StrgData.count() && !"[TestBeanStateEnd]".contentEquals(StrgData.get(((TStoredPositionFromStringsStorage)TxtStrgPos).L)) ) {
  							TmpStrList.add(StrgData.get(((TStoredPositionFromStringsStorage)TxtStrgPos).L));
  							((TStoredPositionFromStringsStorage)TxtStrgPos).L = ((TStoredPositionFromStringsStorage)TxtStrgPos).L+1;
  							((TStringsStorage)Strg).setCurrentPosition(new SYSTEM_PPOINTER(TxtStrgPos));
  							TxtStrgPos = ((TStringsStorage)Strg).getCurrentPosition();
  						}
  						((TStringsStorage)Strg).releaseCurrentPosition(new SYSTEM_PPOINTER(TxtStrgPos));
  						Strg.skipUntilSectionEnd("TestBeanStateEnd", "TestBeanState");
  					}
  				} else
  					Strg.loadText("TestBeanState", TmpStrList);
  				TestBeanState.addData(TmpStrList);
  			} finally {
  				TmpStrList.Destroy();
  			}
  			PE_Sts.AutoTest_CurCombination = Strg.loadInteger("CombinationNum", 0L);
  			PE_Sts.AutoTest_CurCheckedCombination = Strg.loadInteger("CheckedCombinationNum", 0L);
  			PE_Sts.AutoTest_AllCombinations = Strg.loadInteger("AllCombinationNum", 0L);
  			PE_Sts.AutoTest_PrevConfigChckdCombinations = Strg.loadInteger("PrevConfigChckdCombinations", 0L);
  			PE_Sts.AutoTest_CodesignCnt = Strg.loadInteger("CodesignNum", 0L);
  			PE_Sts.AutoTest_CompileCnt = Strg.loadInteger("CompileCnt", 0L);
  			PE_Sts.AutoTest_AllCodesignCnt = Strg.loadInteger("AllCodesignNum", 0L);
  			PE_Sts.AutoTest_ErrorsCnt = Strg.loadInt32("ErrorsNum", 0);
  			PE_Sts.AutoTest_AllErrorsCnt = Strg.loadInteger("AllErrorsNum", 0L);
  			progress_setRestartedElapsedTime(Strg.loadInt32("RestartedElapsedTime", 0));
  			// The summaries are replaced by the saved ones, one new object per stored count.
  			AutoTestSummaries.clear();
  			Ind = Strg.loadInt32("AutoTestSummary",0);
  			while ( Ind>0 ) {
  				Ind--;
  				ASummary = new TAutoTestSummary();
  				AutoTestSummaries.add(ASummary);
  				ASummary.TAutoTestSummary_loadState(Strg);
  			}
  			// A missing configuration index falls back to the current-only marker and a missing
  			// CPU index to -1, so such a snapshot resumes as a single pass.
  			Cnf_Ind.val = Strg.loadInt32("TargetConfigurationIndex", AUTOTEST_INDEX_TEST_CUR_ONLY);
  			CpuInd.val = Strg.loadInt32("TargetCpuIndex", -1);
  			PE_Sts.AutoTest_OrigComponentName.setLength(0);
  			PE_Sts.AutoTest_OrigComponentName.append(Strg.loadString("OriginalBeanName", ((TCompnt)Bean.val).getCompName()));
  			Strg.loadText("Symbols", Symbols);
  			Ind = Symbols.count();
  			while ( Ind>0 ) {
  				Ind--;
  					// Each symbol gets a fresh sorted, duplicate-ignoring value list before its
  					// values are read, the same shape getSymbolsAndValues creates.
  					SymbolsStrList = new TStringList();
  					Symbols.putObject(Ind, SymbolsStrList);
  					SymbolsStrList.setSorted(true);
  					SymbolsStrList.duplicates = Classes.TDuplicates.dupIgnore;
  				Strg.loadText("Values"+String.valueOf(Ind),SymbolsStrList);
  			}
  			Strg.loadCorrectBoolean("UnusedDriverLines",false);
  			if ( !Strg.loadCorrectSection("BeanState") ) return Result;
  			((TCompnt)Bean.val).loadState(Strg, 0);
  			((TCompnt)Bean.val).loadTestSnapShot(Strg);
  			// Start totals combine the totals of earlier passes with the counts of the interrupted
  			// pass.
  			PE_Sts.AutoTest_StartAllCombinations = PE_Sts.AutoTest_AllCombinations + PE_Sts.AutoTest_CurCombination;
  			PE_Sts.AutoTest_StartAllCodesignCnt = PE_Sts.AutoTest_AllCodesignCnt + PE_Sts.AutoTest_CodesignCnt;
  			return true;
  		} finally {
  			if ( Strg!=null )
  				Strg.Destroy();
  		}
  		
  	}

	/**
	 * Returns the directory for saved error and valid projects: the project directory when no
	 * error-project directory is set, otherwise the absolute form produced by
	 * Config.createAbsoluteDir, whose updated text is written back to the settings. In manual mode
	 * it also offers to set main and event module update to ALWAYS, unless hardware auto-test is
	 * enabled and the project contains an AHWTtb item.
	 */
	static String initTestForPrj(TPE_Sts PE_Sts, boolean Manual) {
		
		String Result;
		TProject Prj;
		
		Result="";
		Prj=PE_Sts.Project;
		
		if ( PE_Sts.autoTestCommonSettings.TestErrPrjDirectory.isEmpty() )
			Result = String.valueOf(PE_Sts.ProjectDirectory);
		else {
			StringBuffer ErrPrjDir=new StringBuffer(PE_Sts.autoTestCommonSettings.TestErrPrjDirectory);
			Result = Config.createAbsoluteDir(PE_Sts.ProjectDirectory.toString(), ErrPrjDir, Manual, PE_Sts);
			PE_Sts.autoTestCommonSettings.TestErrPrjDirectory = ErrPrjDir.toString();
		}
		if ( Manual && (PE_Sts.MainModuleUpdate!=Types.TOverWriteUserModules.oweALWAYS || PE_Sts.EventModulesUpdate!=Types.TOverWriteUserModules.oweALWAYS)
				&& (!Prj.isHWautotestEnabled() || Prj.findItemByName("AHWTtb", 16, 3)==null)
				&& EclipseUIintfc.ecl_zprava(PE_Sts, InfoWin.zprYN_CNFRM_TYPE, InfoWin.zprYN_CNFRM_BUTTONS, "It is recommended to set options \"Main module update\" and \"Event module(s) update\" to \"ALWAYS\". Set now?")==Utils_System.ModalResult.YES ) {
			PE_Sts.MainModuleUpdate = Types.TOverWriteUserModules.oweALWAYS;
			PE_Sts.EventModulesUpdate = Types.TOverWriteUserModules.oweALWAYS;
		}
		return Result;
		
	}

	/**
	 * Initializes the countdown indices that runTest decrements. With all configurations enabled
	 * and at least one present, Cnf_Ind becomes the configuration count, otherwise the
	 * current-only marker. With all CPUs enabled, CpuInd becomes 0 when configurations will be
	 * walked, since runTest reloads it per configuration, or else the CPU count. Example: 3
	 * configurations and 2 CPUs give Cnf_Ind 3 and CpuInd 0, and passes run configuration 2 with
	 * CPUs 1 and 0, then configuration 1, and so on down to 0.
	 */
	static void setCpuAndCnfgIndex(TProject Prj, SYSTEM_PLONGINT Cnf_Ind, SYSTEM_PLONGINT CpuInd) {
		
		if ( Prj.FPE_Sts.autoTestCommonSettings.TestAllConfigurationsInPrj && Prj.getCnfgCount()>0 )
			Cnf_Ind.val = Prj.getCnfgCount();
		else
			Cnf_Ind.val = AUTOTEST_INDEX_TEST_CUR_ONLY;
		if ( Prj.FPE_Sts.autoTestCommonSettings.TestAllCpusInPrj ) {
			if ( Cnf_Ind.val>0 )
				CpuInd.val = 0;
			else
				CpuInd.val = Prj.getCpuCount();
		} else
			CpuInd.val = AUTOTEST_INDEX_TEST_CUR_ONLY;
		
	}

	/**
	 * After the active configuration or main CPU changed, looks the tested component up again by
	 * its component number; if that is a CPU other than the new main CPU, the main CPU is tested
	 * instead. A different bean becomes AutoTestingBean and its current state is saved as the new
	 * TestBeanState. The change scripts of the main CPU and, in auto-connect mode, of the bean are
	 * run, and CPU lookup is disabled again.
	 */
	static TCompnt updateAfterCpuSwitch(TPE_Sts PE_Sts, int BeanCompNumb, TAbstractStorage TestBeanState) {
		
		TCompnt Result;
		TCpu MainCpu;
		
		MainCpu = PE_Sts.TgtCpu;
		Result = PE_Sts.Project.findBean(BeanCompNumb);
		if ( Result instanceof TCpu && Result!=MainCpu )
			Result = MainCpu;
		if ( Result!=PE_Sts.AutoTestingBean ) {
			PE_Sts.AutoTestingBean = Result;
			saveTestBeanState(Result, TestBeanState);
		}
		MainCpu.setActiveCpu();
		MainCpu.runChgScript(null, "", "");
		if ( Result.isAutoConnnectTestMode() )
			Result.runChgScript(null, "", "");
		PE_Sts.SetCpuLookupDisabled = true;
		return Result;
		
	}

	/**
	 * For every item with an error in COMBINE_ALL, TEST_ALL_AND_KEEP or AUTO_TESTED_ALL mode,
	 * moves to its next test value; returns true when at least one call reported a changed item. A
	 * null list returns false.
	 */
	static boolean autoconnectBeanListToStartAutotest(TCompntList BeanList) {
		
		boolean Result;
		TInspItem Itm;
		TInspItem InChngItm;
		TInspItem ChngItm;
		
		Result=false;
		Itm=null;
		InChngItm=null;
		ChngItm=null;
		
		if ( BeanList==null ) return Result;
		TObjectList ItmsList=TObjectList.create();
		try {
			BeanList.getAllItems(ItmsList, false);
			for ( int IInd = ItmsList.count(); IInd>0; ) {
				IInd--;
				Itm = (TInspItem)ItmsList.get(IInd);
				if ( Itm.get_Error() && (Itm.getItemTestMode()==TItemTestMode.itmCOMBINE_ALL || Itm.getItemTestMode()==TItemTestMode.itmTEST_ALL_AND_KEEP || Itm.getItemTestMode()==TItemTestMode.itmAUTO_TESTED_ALL) ) {
					ChngItm = null;
					SYSTEM_PPOINTER InChngItmRef = new SYSTEM_PPOINTER(InChngItm);
					SYSTEM_PPOINTER ChngItmRef = new SYSTEM_PPOINTER(ChngItm);
					Itm.nextTestValue(true, true, InChngItmRef, ChngItmRef);
					InChngItm = (TInspItem)InChngItmRef.val;
					ChngItm = (TInspItem)ChngItmRef.val;
					if ( ChngItm!=null ) Result=true;
				}
			}
		} finally {
			ItmsList.Destroy();
		}
		return Result;
		
	}

	/**
	 * Prepares auto-connect testing by resetting the auto-connect test state and then, while the
	 * bean still has errors, advancing the erroneous items of all three lists and re-checking. It
	 * stops when no item could change; if anything changed, the resulting settings become the
	 * saved TestBeanState.
	 */
	static void autoconnectBeanToStartAutotest(TCompnt Bean, TAbstractStorage TestBeanState) {
		
		boolean Chng;
		boolean AnyChange;
		
		Chng=false;
		
		DelphiSystem.Assert(Bean.isAutoConnnectTestMode(), "autoconnectBeanToStartAutotest: Bean.AutoConTestMode");
		AnyChange=false;
		Bean.clearTest(Insp.TTestClearMode.tcmRESET_AUTOCON);
		while ( Bean.getCompErrorsOnly()!=0 ) {
			// all lists are processed, so no short-circuit evaluation
			Chng = autoconnectBeanListToStartAutotest(Bean.PropList) | autoconnectBeanListToStartAutotest(Bean.MthdList) | autoconnectBeanListToStartAutotest(Bean.EvntList);
			if ( !Chng ) break;
			AnyChange=true;
			Bean.doBeanCheck(false, true, null);
		}
		if ( AnyChange )
			saveTestBeanState(Bean, TestBeanState);
		
	}

	/**
	 * Saves the project into the auto-test directory. The first time a file with the current name
	 * already exists there, the project is renamed to a fresh name from
	 * autoCreateSnapShotFileName; the by-reference flag records this so later saves in the same
	 * run overwrite that new file instead of renaming again.
	 */
	static void saveTestProject_DoNotOverwrite(TPE_Sts PE_Sts, SYSTEM_PBOOLEAN PrjNameAlreadyIncremented) {
		
		String autoTestPath = getAutoTestProjectDir(PE_Sts);
		if ( !PrjNameAlreadyIncremented.val && SysUtilsReplacement.fileExists(autoTestPath + PE_Sts.ProjectName + ".tpe") ) {
			PE_Sts.Project.setProjectName(autoTestPath + Utils_Files.extractFileNameOnly(autoCreateSnapShotFileName(PE_Sts)) + ".tpe");
			PrjNameAlreadyIncremented.val = true;
		}
		PE_Sts.Project.saveProject(true, false, true);
		
	}

	/**
	 * Closes a pass in the protocol with component, CPU, configuration, elapsed time as HH:MM (135
	 * minutes print as 02:15), combination, generation and error counts, and driver information
	 * when any is known. With AddSummary the same figures are also appended to AutoTestSummaries
	 * for the final table. A negative Cnf_Ind means no configuration is named.
	 */
	static void finishProtocol(TCompnt Bean, int Cnf_Ind, boolean AddSummary) {
		
		TAutoTestSummary Summary;
		
		Summary=null;
		
		progress_updateElapsedTime();
		TPE_Sts PE_Sts=Bean.peSts;
		TCpu MainCpu=PE_Sts.TgtCpu;
		TProject Prj=PE_Sts.Project;
		if ( AddSummary ) {
			Summary = new TAutoTestSummary();
			Summary.CPU_Name.setLength(0);
			Summary.CPU_Name.append(MainCpu.getCompType());
			Summary.Configuration.setLength(0);
			if ( Cnf_Ind>=0 )
				Summary.Configuration.append(Prj.getCnfg(Cnf_Ind).getNodeName());
			Summary.ElapsedTime_Min = progress_getElapsedTime_Minutes(false);
			Summary.Combinations = PE_Sts.AutoTest_CurCombination;
			Summary.SuccessfulSetting = PE_Sts.AutoTest_CurCheckedCombination;
			Summary.Codesigned = PE_Sts.AutoTest_CodesignCnt;
			Summary.Compiled = PE_Sts.AutoTest_CompileCnt;
			Summary.NumErrors = PE_Sts.AutoTest_ErrorsCnt;
			AutoTestSummaries.add(Summary);
		}
		PE_Sts.TestProtocol.add("Component: " + Bean.getCompType());
		if ( MainCpu!=null )
			PE_Sts.TestProtocol.add("Target CPU: " + MainCpu.getNodeNameWithType() + ";  DB version: " + MainCpu.getDBVersion());
		if ( Cnf_Ind>=0 )
			PE_Sts.TestProtocol.add("Project configuration: " + Prj.getCnfg(Cnf_Ind).getNodeName());
		PE_Sts.TestProtocol.add("Elapsed time: " + Utils.intToTwoDigitsStr(progress_getElapsedTime_Minutes(true)/60) + ":" + Utils.intToTwoDigitsStr(progress_getElapsedTime_Minutes(true)%60));
		PE_Sts.TestProtocol.add("Tested: " + String.valueOf(PE_Sts.AutoTest_CurCombination) + " combinations, successful settings: " + String.valueOf(PE_Sts.AutoTest_CurCheckedCombination));
		PE_Sts.TestProtocol.add("Codesigned: " + String.valueOf(PE_Sts.AutoTest_CodesignCnt) + " projects, compiled: " + String.valueOf(PE_Sts.AutoTest_CompileCnt) + " projects");
		PE_Sts.TestProtocol.add("Errors: " + String.valueOf(PE_Sts.AutoTest_ErrorsCnt));
		if ( Config.AutoTest_DriverAuthor!=null || Config.AutoTest_DriverDate!=null || Config.AutoTest_DriverVersion!=null ) {
			PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
			PE_Sts.TestProtocol.add("Driver author: " + Config.AutoTest_DriverAuthor);
			PE_Sts.TestProtocol.add("Driver date: " + Config.AutoTest_DriverDate);
			PE_Sts.TestProtocol.add("Driver version: " + Config.AutoTest_DriverVersion);
		}
		PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
		PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
		PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
		PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
		PE_Sts.TestProtocol.add("");
		PE_Sts.TestProtocol.add("");
		PE_Sts.TestProtocol.add("");
		
	}

	/**
	 * Builds the final table of all pass summaries into the protocol and a one-line total into
	 * SingleLineSummary. With no summaries it writes "No test proceeded" and returns true;
	 * otherwise it returns whether any pass counted errors. Status, Time and the four count
	 * columns are right-aligned, configuration and CPU left-aligned. Example: passes of 50 and 85
	 * minutes total 135 minutes, shown as 02:15.
	 */
	static boolean generateFinalReportTable(TPE_Sts PE_Sts, StringBuffer SingleLineSummary) {
		
		boolean Result;
		TStringList DataLine;
		int Ind;
		TAutoTestSummary SingleTestSummary;
		long SumTime, SumComb, SumSucSttng, SumCodeSig, SumCompiled, SumErrors;
		TBooleanDArray RightAlignBoolArr;
		int sumTimeHr, sumTimeMin;
		
		Result=false;
		DataLine=null;
		Ind=0;
		SingleTestSummary=null;
		RightAlignBoolArr=null;
		
		if ( AutoTestSummaries.count()==0 ) {
			SingleLineSummary.setLength(0);
			SingleLineSummary.append("No test proceeded");
			return true;
		}
		TStringList Header=new TStringList();
		TStringList Summary=new TStringList();
		TObjectList DataTable=TObjectList.create();
		try {
			// The table owns its row lists, so destroying it also frees every DataLine.
			DataTable.ownsObjects = true;
			Header.add("Status");
			Header.add("Cnfg");
			Header.add("CPU");
			Header.add("Time");
			Header.add("#Combinatns");
			Header.add("#Correct");
			Header.add("#Generatd");
			Header.add("#Compiled");
			SumTime=0;
			SumComb=0;
			SumSucSttng=0;
			SumCodeSig=0;
			SumCompiled=0;
			SumErrors=0;
			for ( Ind=0; Ind<=AutoTestSummaries.count()-1; Ind++ ) {
				SingleTestSummary = (TAutoTestSummary)AutoTestSummaries.get(Ind);
				DataLine = new TStringList();
				DataTable.add(DataLine);
				if ( SingleTestSummary.NumErrors==0 )
					DataLine.add("OK");
				else
					DataLine.add(String.valueOf(SingleTestSummary.NumErrors) + "ERRORS");
				SumErrors += SingleTestSummary.NumErrors;
				DataLine.add(SingleTestSummary.Configuration.toString());
				DataLine.add(SingleTestSummary.CPU_Name.toString());
				DataLine.add(Utils.intToTwoDigitsStr(SingleTestSummary.ElapsedTime_Min/60) + ":" + Utils.intToTwoDigitsStr(SingleTestSummary.ElapsedTime_Min%60));
				SumTime += SingleTestSummary.ElapsedTime_Min;
				DataLine.add(String.valueOf(SingleTestSummary.Combinations));
				SumComb += SingleTestSummary.Combinations;
				DataLine.add(String.valueOf(SingleTestSummary.SuccessfulSetting));
				SumSucSttng += SingleTestSummary.SuccessfulSetting;
				DataLine.add(String.valueOf(SingleTestSummary.Codesigned));
				SumCodeSig += SingleTestSummary.Codesigned;
				DataLine.add(String.valueOf(SingleTestSummary.Compiled));
				SumCompiled += SingleTestSummary.Compiled;
			}
			Summary.add("Total");
			Summary.add("");
			Summary.add("");
			sumTimeHr = (int)(SumTime/60);
			sumTimeMin = (int)(SumTime%60);
			Summary.add(Utils.intToTwoDigitsStr(sumTimeHr) + ":" + Utils.intToTwoDigitsStr(sumTimeMin));
			Summary.add(String.valueOf(SumComb));
			Summary.add(String.valueOf(SumSucSttng));
			Summary.add(String.valueOf(SumCodeSig));
			Summary.add(String.valueOf(SumCompiled));
			String summaryLine = "Total generated " + String.valueOf(SumComb) + " combinations, successful settings: " + String.valueOf(SumSucSttng) + ", codesigned: " + String.valueOf(SumCodeSig) + " projects, compiled: " + String.valueOf(SumCompiled) + " projects, errors: " + String.valueOf(SumErrors);
			SingleLineSummary.setLength(0);
			SingleLineSummary.append(summaryLine);
			Result = SumErrors>0;
			if ( PE_Sts.TestProtocol!=null ) {
				RightAlignBoolArr = new TBooleanDArray(8);
				RightAlignBoolArr.a[0] = true;
				RightAlignBoolArr.a[1] = false;
				RightAlignBoolArr.a[2] = false;
				RightAlignBoolArr.a[3] = true;
				RightAlignBoolArr.a[4] = true;
				RightAlignBoolArr.a[5] = true;
				RightAlignBoolArr.a[6] = true;
				RightAlignBoolArr.a[7] = true;
				Utils_Text.generateTextTable(PE_Sts.TestProtocol, Header, Summary, DataTable, RightAlignBoolArr);
				RightAlignBoolArr.Destroy();
			}
			return Result;
		} finally {
			Header.Destroy();
			Summary.Destroy();
			DataTable.Destroy();
		}
		
	}

	/**
	 * Runs the auto-test for Bean, or resumes one when ReStart is set, with restartFromPrjName as
	 * the snapshot file. Each iteration of the outer loop is one pass for a configuration/CPU pair
	 * chosen by the countdown indices; a pass resets or restores the bean, runs checks without a
	 * clock, then walks the combinations and generates code for each successful one. The finally
	 * block restores names, flags and lists on every exit and saves the protocol to disk.
	 */
	public static void runTest(TPE_Sts PE_Sts, TCompnt Bean, boolean ReStart, String restartFromPrjName) {
		
		boolean Compiled;
		boolean ShowSettings;
		boolean LastCombination;
		boolean SkipTillUnsuccessfulCombination;
		int CpuInd, Cnf_Ind, NumErr;
		StringBuffer ErrPrjDir=new StringBuffer();
		String SnapShotFileName;
		StringBuffer DrvFilNam=new StringBuffer();
		StringBuffer ExcMsg=new StringBuffer();
		StringBuffer OutRGI_Str=new StringBuffer();
		StringBuffer OutRGI_CmpStr=new StringBuffer();
		TAbstractStorage TestBeanState;
		TStringList Symbols;
		boolean PrjNameAlreadyIncremented;
		TStringList RenamedPeripherals;
		double WasXtalClk;
		int Ind;
		int BeanCompNumb;
		StringBuffer SingleLineSummaryStr=new StringBuffer();
		String WasUserWorkingDirectory;
		boolean FoundAnyError;
		boolean UserCancel;
		boolean LoadedOK;
		String TempFileName;
		TInspItem ProcentItm;
		boolean CanceledAfterError;
		
		Compiled=false;
		ShowSettings=false;
		LastCombination=false;
		SkipTillUnsuccessfulCombination=false;
		CpuInd=0;
		Cnf_Ind=0;
		NumErr=0;
		SnapShotFileName="";
		TestBeanState=null;
		Symbols=null;
		RenamedPeripherals=null;
		WasXtalClk=0.0;
		Ind=0;
		BeanCompNumb=0;
		WasUserWorkingDirectory="";
		FoundAnyError=false;
		UserCancel=false;
		LoadedOK=false;
		TempFileName="";
		ProcentItm=null;
		CanceledAfterError=false;
		
		// Errors left by the pre-checker from an earlier run are cleared before anything else.
		PE_Sts.ErrAdapter.clearErrorsForOwner(256, "AutoTest Pre-Checker", null);
		PrjNameAlreadyIncremented=false;
		Insp.TTestClearMode TestClearMode=Insp.TTestClearMode.tcmRESET;
		PE_Sts.CnfUseExistingModules=true;
		TCpu MainCpu=PE_Sts.TgtCpu;
		TProject Prj=PE_Sts.Project;
		// These checks and questions apply only to a fresh start; a failed check or a negative
		// answer returns before counters and flags are touched.
		if ( !ReStart ) {
			if ( Bean!=null )
				Bean.clearTest(Insp.TTestClearMode.tcmPREPARE_START);
			if ( MainCpu==null || Bean==null || !Bean.getCompEnabled() ) {
				EclipseUIintfc.ecl_zprava(PE_Sts, InfoWin.zprERR_TYPE, InfoWin.zprERR_BUTTONS, "No target CPU or selected component is not enabled");
				Insp.errorBeep(PE_Sts);
				return;
			}
			if ( PE_Sts.autoTestCommonSettings.TestCodeGeneration && PE_Sts.DestCompilerDesc==null ) {
				EclipseUIintfc.ecl_zprava(PE_Sts, InfoWin.zprYN_CNFRM_TYPE, InfoWin.zprYN_CNFRM_BUTTONS, "Destination compiler is not selected");
				Insp.errorBeep(PE_Sts);
				return;
			}
			// For peripheral-init components without RGI the user must confirm continuing; any
			// answer other than YES stops.
			if ( Bean.getPeripheralInitBean() && !PE_Sts.autoTestCommonSettings.TestRunRGI
					&& EclipseUIintfc.ecl_zprava(PE_Sts, InfoWin.zprYN_CNFRM_N_TYPE, InfoWin.zprYN_CNFRM_N_BUTTONS, "Autotest for Peripheral Init. component should be run with RGI - to check list of registers available in peripheral inspektor for Device Init. Do you really want to continue without RGI?")!=Utils_System.ModalResult.YES )
				return;
		}
		// Summaries from an earlier run are dropped so the final table covers this run only.
		if ( AutoTestSummaries==null )
			AutoTestSummaries=TObjectList.create(true);
		else
			AutoTestSummaries.clear();
		PE_Sts.CnfAssignBeanNameToPrph=false;
		// The user's peripheral-rename setting is saved here, switched off for the test and put
		// back in the finally block.
		boolean WasRenamePeripheries=PE_Sts.CnfRenamePeripheries;
		PE_Sts.AutoTest_CurCombination=0;
		Config.AutoTest_DriverAuthor=null;
		Config.AutoTest_DriverDate=null;
		Config.AutoTest_DriverVersion=null;
		PE_Sts.AutoTest_CurCheckedCombination=0;
		PE_Sts.AutoTest_PrevConfigChckdCombinations=0;
		PE_Sts.AutoTest_CodesignCnt=0;
		PE_Sts.AutoTest_CompileCnt=0;
		PE_Sts.AutoTest_ErrorsCnt=0;
		PE_Sts.AutoTest_AllCombinations=0;
		PE_Sts.AutoTest_AllCodesignCnt=0;
		PE_Sts.AutoTest_AllErrorsCnt=0;
		PE_Sts.AutoTest_StartAllCombinations=0;
		PE_Sts.AutoTest_StartAllCodesignCnt=0;
		PE_Sts.CnfRenamePeripheries=false;
		// CPU lookup stays disabled during the test except while a configuration or CPU is being
		// switched.
		PE_Sts.SetCpuLookupDisabled=true;
		TCompilerDesc CurCompilerDesc=PE_Sts.DestCompilerDesc;
		// A protocol with fewer than 100 lines is cleared without asking, a longer one only after
		// confirmation.
		if ( PE_Sts.TestProtocol!=null && PE_Sts.autoTestCommonSettings.TestClearPrtBefore && !ReStart
				&& (PE_Sts.TestProtocol.count()<100 || EclipseUIintfc.ecl_zprava(PE_Sts, InfoWin.zprYN_CNFRM_TYPE, InfoWin.zprYN_CNFRM_BUTTONS, "Do you really want to clear current TEST PROTOCOL ?")==Utils_System.ModalResult.YES) )
			PE_Sts.TestProtocol.clear();
		if ( !ReStart ) {
			// The original name is stored before setTestBeanName replaces it; the finally block
			// restores it.
			PE_Sts.AutoTest_OrigComponentName.setLength(0);
			PE_Sts.AutoTest_OrigComponentName.append(Bean.getCompName());
			setTestBeanName(Bean);
		}
		Symbols=new TStringList();
		RenamedPeripherals=new TStringList();
		// Sorted with dupError, so each source file may be added only once; reportUsedFiles
		// empties it after every pass and the finally block destroys it.
		Config.AutoTest_SourceFileList=new TStringList();
		Config.AutoTest_SourceFileList.setSorted(true);
		Config.AutoTest_SourceFileList.duplicates=Classes.TDuplicates.dupError;
		// Holds the bean state each pass starts from; written by saveTestBeanState and reread by
		// loadTestBeanState.
		TestBeanState=new TStringsStorage(Utils_StorageTxt.TStorageMode.lmWRITE);
		Config.ProjectAutoTesting=true;
		TStringList OutputRGI=new TStringList();
		TStringList OutputRGI_Cmp=new TStringList();
		TStringList BeanTestState=new TStringList();
		TStringList BeanCompleteState=new TStringList();
		PE_Sts.AutoTestingBean=Bean;
		try {
			if ( !ReStart ) {
				ErrPrjDir.setLength(0);
				ErrPrjDir.append(initTestForPrj(PE_Sts, true));
			}
			Symbols.setSorted(true);
			Symbols.duplicates=Classes.TDuplicates.dupError;
			SYSTEM_PLONGINT Cnf_IndRef=new SYSTEM_PLONGINT(Cnf_Ind);
			SYSTEM_PLONGINT CpuIndRef=new SYSTEM_PLONGINT(CpuInd);
			setCpuAndCnfgIndex(Prj, Cnf_IndRef, CpuIndRef);
			Cnf_Ind=Cnf_IndRef.val;
			CpuInd=CpuIndRef.val;
			if ( !ReStart ) {
				saveTestBeanState(Bean, TestBeanState);
				// A fresh start requires a component without errors; otherwise the test refuses to
				// begin, listing its settings in the protocol when bit 0x40 of CompErrors is set.
				if ( Bean.getCompErrorsOnly()!=0 ) {
					if ( PE_Sts.TestProtocol!=null && (Bean.CompErrors & 0x40)!=0 )
						protocolBeanSettings("Starting test", Bean, true);
					EclipseUIintfc.ecl_zprava(PE_Sts, InfoWin.zprERR_TYPE, InfoWin.zprERR_BUTTONS, "Failed to start because the component must be set correctly to start the auto-test");
					return;
				}
			}
			if ( Bean!=null ) {
				NumErr=PE_Sts.ErrAdapter.getNumErrors();
				// checkTest must succeed and must not add errors; the error count is compared
				// before and after to catch errors it reports without failing.
				boolean checkSuccess=Bean.checkTest();
				if ( !checkSuccess || PE_Sts.ErrAdapter.getNumErrors()>NumErr ) {
					EclipseUIintfc.ecl_zprava(PE_Sts, InfoWin.zprERR_TYPE, InfoWin.zprERR_BUTTONS, "Checking of autotest setting failed, see error window for details");
					return;
				}
				if ( Bean.isAutoConnnectTestMode() ) {
					TestClearMode=Insp.TTestClearMode.tcmRESET_AUTOCON;
					progress_showAutotestMode("AUTO-CONNECT");
				} else
					progress_showAutotestMode("CLASSIC combinations");
			}
			PE_Sts.CnfAutoDelUnusedPreviouslyGeneratedFiles=false;
			// One iteration per tested configuration/CPU pair; it repeats through continue while a
			// countdown index is still positive and otherwise leaves after the summary.
			while (true) {
				LastCombination=false;
				CanceledAfterError=false;
				if ( ReStart ) {
					// On restart an empty snapshot name stops the test, and the fixed marker name
					// skips loading and continues with the state already in memory.
					if ( restartFromPrjName.isEmpty() ) return;
					SnapShotFileName=restartFromPrjName;
					if ( !"_#(cw)#_#(restart)#_".contentEquals(SnapShotFileName) ) {
						SYSTEM_PLONGINT LoadCnf_IndRef=new SYSTEM_PLONGINT(Cnf_Ind);
						SYSTEM_PLONGINT LoadCpuIndRef=new SYSTEM_PLONGINT(CpuInd);
						SYSTEM_PPOINTER BeanRef=new SYSTEM_PPOINTER(Bean);
						LoadedOK=loadActualCanceledState(PE_Sts, BeanRef, SnapShotFileName, LoadCnf_IndRef, LoadCpuIndRef, Symbols, TestBeanState);
						Bean=(TCompnt)BeanRef.getValUnchecked();
						CpuInd=LoadCpuIndRef.val;
						Cnf_Ind=LoadCnf_IndRef.val;
						if ( !LoadedOK ) return;
						PE_Sts.AutoTestingBean=Bean;
						ErrPrjDir.setLength(0);
						ErrPrjDir.append(initTestForPrj(PE_Sts, restartFromPrjName.isEmpty()));
					}
					MainCpu=PE_Sts.TgtCpu;
					CurCompilerDesc=PE_Sts.DestCompilerDesc;
					if ( MainCpu==null ) throw ExceptionDelphi.Create("Internal error: Target Cpu is not selected in the snapshot.");
					// Uses the TestBeanState loaded from the snapshot if it has its section,
					// otherwise takes the bean's current state.
					TestBeanState.switchMode(Utils_StorageTxt.TStorageMode.lmREAD);
					if ( !TestBeanState.loadCorrectSection("TestBeanState") )
						saveTestBeanState(Bean, TestBeanState);
				} else {
					// Moves to the next configuration (counting down) once the CPUs of the
					// previous one are done, and takes the first enabled component there as the
					// bean.
					if ( Cnf_Ind>0 && CpuInd<=0 ) {
						Cnf_Ind--;
						PE_Sts.SetCpuLookupDisabled=false;
						Prj.selectActiveConfiguration(Prj.getCnfg(Cnf_Ind));
						Bean=null;
						Bean=Prj.getNextEnabledCompnt(Bean);
						if ( Bean==null ) {
							EclipseUIintfc.ecl_zprava(PE_Sts, InfoWin.zprINTERNAL_ERR_TYPE, InfoWin.zprINTERNAL_ERR_BUTTONS, "There is no active component for auto-test in configuration: " + Prj.getCnfg(Cnf_Ind).getNodeName());
							return;
						}
						BeanCompNumb=Bean.CompNumb;
						// A configuration without a selected CPU gets the first CPU as main CPU.
						if ( PE_Sts.TgtCpu==null )
							Prj.selectMainCpu(Prj.getCpu(0));
						MainCpu=PE_Sts.TgtCpu;
						CurCompilerDesc=PE_Sts.DestCompilerDesc;
						Bean=updateAfterCpuSwitch(PE_Sts, BeanCompNumb, TestBeanState);
						// Reloads the CPU countdown for the new configuration when all CPUs are
						// tested.
						if ( CpuInd==0 && PE_Sts.autoTestCommonSettings.TestAllCpusInPrj )
							CpuInd=Prj.getCpuCount();
					}
					assert Bean!=null;
					// Switches to the next CPU counting down; the bean is remembered by its
					// component number and looked up again after the switch.
					if ( CpuInd>0 ) {
						CpuInd--;
						PE_Sts.SetCpuLookupDisabled=false;
						BeanCompNumb=Bean.CompNumb;
						Prj.selectMainCpu(Prj.getCpu(CpuInd));
						MainCpu=PE_Sts.TgtCpu;
						CurCompilerDesc=PE_Sts.DestCompilerDesc;
						Bean=updateAfterCpuSwitch(PE_Sts, BeanCompNumb, TestBeanState);
					}
					assert MainCpu!=null;
					// Comparison needs the reference directory; missing .drv or .rgi files for
					// this CPU family and component type only ask whether to continue.
					if ( PE_Sts.autoTestCommonSettings.TestCompareDrivers ) {
						if ( !SysUtilsReplacement.directoryExists(PE_Sts.autoTestCommonSettings.TestComparePE_directory) ) {
							EclipseUIintfc.ecl_zprava(PE_Sts, InfoWin.zprERR_TYPE, InfoWin.zprERR_BUTTONS, "Directory not found (compare with drv/rgi directory): " + PE_Sts.autoTestCommonSettings.TestComparePE_directory);
							return;
						}
						assert Bean!=null;
						DrvFilNam.setLength(0);
						DrvFilNam.append(PE_Sts.autoTestCommonSettings.TestComparePE_directory);
						DrvFilNam.append("Drivers\\");
						DrvFilNam.append(MainCpu.Family);
						DrvFilNam.append('\\');
						DrvFilNam.append(Bean.getCompType());
						DrvFilNam.append(".drv");
						if ( !SysUtilsReplacement.fileExists(DrvFilNam.toString())
								&& EclipseUIintfc.ecl_zprava(PE_Sts, InfoWin.zprYN_CNFRM_TYPE, InfoWin.zprYN_CNFRM_BUTTONS, "File not found: " + DrvFilNam + "\rContinue anyway?")==Utils_System.ModalResult.NO )
							return;
						if ( PE_Sts.autoTestCommonSettings.TestRunRGI ) {
							DrvFilNam.setLength(0);
							DrvFilNam.append(PE_Sts.autoTestCommonSettings.TestComparePE_directory);
							DrvFilNam.append("Drivers\\");
							DrvFilNam.append(MainCpu.Family);
							DrvFilNam.append('\\');
							DrvFilNam.append(Bean.getCompType());
							DrvFilNam.append(".rgi");
							if ( !SysUtilsReplacement.fileExists(DrvFilNam.toString())
									&& EclipseUIintfc.ecl_zprava(PE_Sts, InfoWin.zprYN_CNFRM_TYPE, InfoWin.zprYN_CNFRM_BUTTONS, "File not found: " + DrvFilNam + "\rContinue anyway?")==Utils_System.ModalResult.NO )
								return;
						}
					}
					// Each pass starts from the saved state and the shortened test name.
					loadTestBeanState(Bean, TestBeanState);
					setTestBeanName(Bean);
					assert Bean!=null;
					Bean.setActiveCpu();
					if ( Bean.isAutoConnnectTestMode() )
						autoconnectBeanToStartAutotest(Bean, TestBeanState);
				}
				assert Bean!=null;
				// For a fresh classic test, checkTest is first run with error reporting off and
				// the test data then cleared fully, before the real check below.
				if ( !ReStart && !Bean.isAutoConnnectTestMode() ) {
					PE_Sts.ErrAdapter.setErrorsEnabled(false);
					try {
						Bean.checkTest();
					} finally {
						PE_Sts.ErrAdapter.setErrorsEnabled(true);
					}
					Bean.clearTest(Insp.TTestClearMode.tcmTOTAL);
				}
				// Breaking out of this block skips the whole pass including its report and totals;
				// with both indices set to the error value the run then ends after the summary
				// table.
				CpuTest: {
					if ( !ReStart && !Bean.checkTest() ) {
						EclipseUIintfc.ecl_zprava(PE_Sts, InfoWin.zprERR_TYPE, InfoWin.zprERR_BUTTONS, "#>#>#> Component settings does not allow testing for the selected CPU! (see test-protocol for details) <#<#<#");
						if ( PE_Sts.TestProtocol!=null ) {
							PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
							PE_Sts.TestProtocol.add("Test cannot be started because of some errors in the component, see also Console log");
							protocolErrors(PE_Sts, "XX>", PE_Sts.AutoTest_CurCombination, true);
						}
						CpuInd=AUTOTEST_INDEX_ERROR;
						Cnf_Ind=AUTOTEST_INDEX_ERROR;
						break CpuTest;
					}
					// A fresh pass clears all test data and counters; a resumed pass instead
					// advances to the combination after the one stored in the snapshot and skips
					// the walk if none is left.
					if ( !ReStart ) {
						if ( Bean.isAutoConnnectTestMode() )
							Bean.clearTest(Insp.TTestClearMode.tcmTOTAL_AUTOCON);
						else {
							Bean.clearTest(Insp.TTestClearMode.tcmTOTAL);
							TestClearMode=Insp.TTestClearMode.tcmTOTAL;
						}
						PE_Sts.AutoTest_CurCombination=0;
						PE_Sts.AutoTest_CurCheckedCombination=0;
						PE_Sts.AutoTest_CodesignCnt=0;
						PE_Sts.AutoTest_CompileCnt=0;
						PE_Sts.AutoTest_ErrorsCnt=0;
						progress_clearElapsedTime();
					} else if ( !Bean.nextTestCombination() )
						LastCombination=true;
					if ( MainCpu!=null ) {
						// A non-negative CpuInd shows the position as done/total: CpuInd 1 of 3
						// CPUs prints (2/3).
						if ( CpuInd>=0 )
							progress_showTgtCpuDescription("Target CPU: " + MainCpu.getCpuVariant() + " (" + String.valueOf(Prj.getCpuCount()-CpuInd) + "/" + String.valueOf(Prj.getCpuCount()) + ")" + "\r   DB version: " + MainCpu.getDBVersion());
						else
							progress_showTgtCpuDescription("Target CPU: " + MainCpu.getCpuVariant() + ";  DB version: " + MainCpu.getDBVersion());
					} else
						progress_showTgtCpuDescription("Target CPU: none");
					ProcentItm=findProcentItm(Bean.PropList);
					if ( PE_Sts.TestProtocol!=null ) {
						PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
						if ( ReStart )
							PE_Sts.TestProtocol.add("RE-STARTED TEST PROTOCOL");
						else
							PE_Sts.TestProtocol.add("TEST PROTOCOL");
						PE_Sts.TestProtocol.add("Project: " + PE_Sts.ProjectName);
						PE_Sts.TestProtocol.add("Component: " + Bean.getCompType());
						PE_Sts.TestProtocol.add("Target CPU: " + MainCpu.getNodeNameWithType() + ";  DB version: " + MainCpu.getDBVersion());
						if ( Cnf_Ind>=0 )
							PE_Sts.TestProtocol.add("Project configuration: " + Prj.getCnfg(Cnf_Ind).getNodeName());
						PE_Sts.TestProtocol.add("Date: " + SysUtilsReplacement.formatDateTime_JavaFormat("dd.MM.yyyy, HH:mm", SysUtilsReplacement.now()));
						PE_Sts.TestProtocol.add("");
						PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
					}
					// Before walking combinations, a fresh pass runs the change script with two
					// test arguments and then without a clock; each run that leaves internal
					// errors is logged and counted once, and the errors cleared. The bean state is
					// then reloaded and the test reset so the combination walk starts from the
					// saved state.
					if ( !ReStart ) {
						loadTestBeanState(Bean, TestBeanState);
						Bean.setActiveCpu();
						Bean.clearErrors(false, true);
						PE_Sts.ErrAdapter.clearErrorsForOwner(32, "", null);
						PE_Sts.ErrAdapter.clearErrorsForOwner(256, "", null);
						Bean.runChgScript(null, "% PE_TEST_1 ;", "");
						if ( PE_Sts.ErrAdapter.getNumIntErrors()>0 ) {
							if ( PE_Sts.TestProtocol!=null ) {
								PE_Sts.TestProtocol.add("Error in CHG file (test 1):");
								protocolBeanSettings("Component error settings (Error in CHG file - test 1)", Bean, PE_Sts.autoTestCommonSettings.TestProtocolErrSettingDetails);
								protocolErrors(PE_Sts, "", PE_Sts.AutoTest_CurCombination, true);
							}
							PE_Sts.AutoTest_ErrorsCnt++;
						}
						PE_Sts.ErrAdapter.clearErrorsForOwner(32, "", null);
						PE_Sts.ErrAdapter.clearErrorsForOwner(256, "", null);
						Bean.runChgScript(null, "% PE_TEST_2 ;", "");
						if ( PE_Sts.ErrAdapter.getNumIntErrors()>0 ) {
							if ( PE_Sts.TestProtocol!=null ) {
								PE_Sts.TestProtocol.add("Error in CHG file (test 2):");
								protocolBeanSettings("Component error settings (Error in CHG file - test 2)", Bean, PE_Sts.autoTestCommonSettings.TestProtocolErrSettingDetails);
								protocolErrors(PE_Sts, "", PE_Sts.AutoTest_CurCombination, true);
							}
							PE_Sts.AutoTest_ErrorsCnt++;
						}
						// The crystal clock is set to 0 with shared prescaler adjustments cleared
						// and global defines updated; the component is checked and tested in this
						// state, and the clock is restored before the project check.
						WasXtalClk=MainCpu.getClock();
						MainCpu.setClock(0.0);
						MainCpu.clearAdjustedSharedPrescalers();
						Prj.updateGlobalDefines(true);
						Bean.runChgScript(null, "% PE_TEST_3 ;", "");
						if ( PE_Sts.ErrAdapter.getNumIntErrors()>0 ) {
							if ( PE_Sts.TestProtocol!=null ) {
								PE_Sts.TestProtocol.add("Error in CHG/TST file (no clk):");
								protocolBeanSettings("Component error settings (Error in CHG file - no clk)", Bean, PE_Sts.autoTestCommonSettings.TestProtocolErrSettingDetails);
								protocolErrors(PE_Sts, "", PE_Sts.AutoTest_CurCombination, true);
							}
							PE_Sts.AutoTest_ErrorsCnt++;
							PE_Sts.ErrAdapter.clearErrorsForOwner(32, "", null);
							PE_Sts.ErrAdapter.clearErrorsForOwner(256, "", null);
						}
						// The TST test runs only if the check passes and the bean has no component
						// errors.
						if ( Bean.check() && Bean.getCompErrorsOnly()==0 )
							Bean.do_test(PEtypes.TCompTesting.ctTST);
						if ( PE_Sts.ErrAdapter.getNumIntErrors()>0 ) {
							if ( PE_Sts.TestProtocol!=null ) {
								PE_Sts.TestProtocol.add("Error in CHG/TST file (no clk):");
								protocolBeanSettings("Component error settings (Error in CHG file - no clk)", Bean, PE_Sts.autoTestCommonSettings.TestProtocolErrSettingDetails);
								protocolErrors(PE_Sts, "", PE_Sts.AutoTest_CurCombination, true);
							}
							PE_Sts.AutoTest_ErrorsCnt++;
							PE_Sts.ErrAdapter.clearErrorsForOwner(32, "", null);
							PE_Sts.ErrAdapter.clearErrorsForOwner(256, "", null);
						}
						MainCpu.setClock(WasXtalClk);
						Prj.check();
						if ( PE_Sts.ErrAdapter.getNumIntErrors()>0 ) {
							if ( PE_Sts.TestProtocol!=null ) {
								PE_Sts.TestProtocol.add("Error in CHG/TST file (no clk, after prj.check):");
								protocolBeanSettings("Component error settings (Error in CHG file - no clk, after prj.check)", Bean, PE_Sts.autoTestCommonSettings.TestProtocolErrSettingDetails);
								protocolErrors(PE_Sts, "", PE_Sts.AutoTest_CurCombination, true);
							}
							PE_Sts.AutoTest_ErrorsCnt++;
							PE_Sts.ErrAdapter.clearErrorsForOwner(32, "", null);
							PE_Sts.ErrAdapter.clearErrorsForOwner(256, "", null);
						}
						loadTestBeanState(Bean, TestBeanState);
						setTestBeanName(Bean);
						Bean.setActiveCpu();
						Bean.clearTest(TestClearMode);
						Bean.clearTest(TestClearMode);
						Bean.checkTest();
						// Errors found by these pre-checks may already stop the test, depending on
						// the on-error action.
						CanceledAfterError=onError_doErrorAction(PE_Sts, PE_Sts.AutoTest_ErrorsCnt);
					}
					// Marks the counter value from which updateProgress measures its refresh
					// interval.
					PE_Sts.AutoTest_CombsStart=PE_Sts.AutoTest_CurCombination;
					progress_showStatusDescription("Looking for successful settings");
					SkipTillUnsuccessfulCombination=false;
					if ( !LastCombination ) {
						// Walks the combinations. The inner loop retries failing combinations
						// through continue without coming back here; a successful one is processed
						// after CheckCombination, and breaking the inner loop returns here to
						// count the next one. SkipTillUnsuccessfulCombination marks a combination
						// that passed the first check but failed a later one: it is not counted
						// again and is logged as failed in the next round.
						Combinations: while (true) {
							if ( !SkipTillUnsuccessfulCombination ) {
								PE_Sts.ErrAdapter.clearErrorsForOwner(2817, "", null);
								PE_Sts.AutoTest_CurCombination++;
							}
							while (true) {
								CheckCombination: {
									if ( !SkipTillUnsuccessfulCombination ) {
										Bean.clearErrors(false, false);
										PE_Sts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);
										PE_Sts.ErrAdapter.clearErrorsForOwner(32, "", null);
										PE_Sts.ErrAdapter.clearErrorsForOwner(256, "", null);
										Bean.clearPrgDefines();
										// The lists are snapshotted right before doBeanCheck so
										// restoreBeanTestState can detect and undo changes made by
										// the check; an exception from the check becomes an
										// internal-log error instead of aborting the test.
										saveBeanTestState(Bean, BeanTestState, BeanCompleteState);
										try {
											Bean.doBeanCheck(false, true, null);
										} catch (Exception Ex) {
											if ( PEDebug.isFSLdebug() )
												Ex.printStackTrace();
											ExcMsg.setLength(0);
											ExcMsg.append(Ex.getLocalizedMessage());
											Bean.addError(TErrorType.errINTERNAL_LOG, "doBeanCheck error: " + ExcMsg);
										}
										// A combination succeeds only if the check kept the test
										// values and left no component errors, both right away and
										// after the project's idle processing.
										if ( restoreBeanTestState(Bean, BeanTestState, BeanCompleteState) && Bean.getCompErrorsOnly()==0 ) {
											Prj.idle();
											if ( Bean.getCompErrorsOnly()==0 ) break CheckCombination;
										}
									} else
										SkipTillUnsuccessfulCombination=false;
									// Failing combinations are logged when there are internal
									// errors or the error-settings option is on; only internal
									// errors count as test errors.
									if ( PE_Sts.TestProtocol!=null && (PE_Sts.ErrAdapter.getNumIntErrors()>0 || PE_Sts.autoTestCommonSettings.TestProtocolErrorSettings) ) {
										protocolBeanSettings("Component error settings (combination: " + String.valueOf(PE_Sts.AutoTest_CurCombination) + ")", Bean, PE_Sts.autoTestCommonSettings.TestProtocolErrSettingDetails);
										protocolErrors(PE_Sts, "", PE_Sts.AutoTest_CurCombination, true);
										PE_Sts.TestProtocol.add("");
										PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
									}
									if ( PE_Sts.ErrAdapter.getNumIntErrors()>0 ) {
										PE_Sts.AutoTest_ErrorsCnt++;
										// The error action gets the total of earlier passes plus
										// this pass, so limits apply across the whole run.
										CanceledAfterError=saveErrorReportAndDoErrorAction(PE_Sts, ErrPrjDir.toString(), PE_Sts.AutoTest_AllErrorsCnt+PE_Sts.AutoTest_ErrorsCnt);
										if ( CanceledAfterError ) break Combinations;
									}
									// Unless canceled, the next combination is tried directly;
									// without one the walk ends as the last combination.
									if ( !updateProgress(PE_Sts, ProcentItm, true) ) {
										if ( Bean.nextTestCombination() ) {
											PE_Sts.AutoTest_CurCombination++;
											continue;
										}
										LastCombination=true;
									}
								}
								// Reached for a successful combination, or when the walk ended or
								// was canceled; only the first case is processed.
								if ( !LastCombination && !progress_isCanceled() ) {
									// successful settings found
									PE_Sts.AutoTest_CurCheckedCombination++;
									// The code-generation combination number continues the checked
									// count of earlier configurations.
									PE_Sts.AutoTest_CombinationForCodeGen=String.valueOf(PE_Sts.AutoTest_PrevConfigChckdCombinations+PE_Sts.AutoTest_CurCheckedCombination);
									progress_showSuccessfulCombinations(PE_Sts.AutoTest_CurCheckedCombination);
									Bean.successfulTest();
									// Symbols and values are collected only when they will be
									// printed.
									if ( PE_Sts.autoTestCommonSettings.TestPrtSymbolsAndValues && PE_Sts.TestProtocol!=null )
										getSymbolsAndValues(Bean, Symbols);
									Compiled=false;
									NumErr=PE_Sts.ErrAdapter.getNumErrors();
									// With more than one bean the whole project is checked first;
									// a failure is logged with a note about a second component,
									// counted, and the combination is not generated.
									if ( Prj.getBeanCount()>1 && !Prj.check() ) {
										if ( PE_Sts.TestProtocol!=null ) {
											PE_Sts.TestProtocol.add("Error in project after PROJECT.CHECK (probably caused by a second component in the project): ");
											PE_Sts.TestProtocol.add("(Otherwise settings of tested component was considered acceptable for code-generation and compilation)");
											protocolBeanSettings("Component error settings (combination: " + String.valueOf(PE_Sts.AutoTest_CurCombination) + ")", Bean, PE_Sts.autoTestCommonSettings.TestProtocolErrSettingDetails);
											protocolErrors(PE_Sts, "", PE_Sts.AutoTest_CurCombination, true);
											PE_Sts.AutoTest_ErrorsCnt++;
											CanceledAfterError=saveErrorReportAndDoErrorAction(PE_Sts, ErrPrjDir.toString(), PE_Sts.AutoTest_AllErrorsCnt+PE_Sts.AutoTest_ErrorsCnt);
											if ( CanceledAfterError ) break Combinations;
										}
									} else {
										// The bean is checked a second time with the same snapshot
										// and restore; if that changes values or gives internal
										// errors, the combination is handled as failed in the next
										// round through SkipTillUnsuccessfulCombination.
										saveBeanTestState(Bean, BeanTestState, BeanCompleteState);
										Bean.doBeanCheck(false, true, null);
										if ( restoreBeanTestState(Bean, BeanTestState, BeanCompleteState) && Bean.getCompErrorsOnly()==0 ) {
											Prj.idle();
											if ( PE_Sts.ErrAdapter.getNumIntErrors()>0 )
												SkipTillUnsuccessfulCombination=true;
											else {
												// NumErr is lowered when errors were cleared, so
												// later comparisons count only errors added from
												// here on.
												if ( PE_Sts.ErrAdapter.getNumErrors()<NumErr )
													NumErr=PE_Sts.ErrAdapter.getNumErrors();
												// RGI output is produced in the working directory
												// and, when comparing, again with the reference
												// directory as working directory; both outputs are
												// sorted and compared line by line from the end, and
												// only the first differing line or a count mismatch
												// is reported.
												if ( PE_Sts.autoTestCommonSettings.TestRunRGI && CurCompilerDesc!=null ) {
													runBeanRgi(Bean, OutputRGI);
													if ( PE_Sts.autoTestCommonSettings.TestCompareDrivers ) {
														WasUserWorkingDirectory=String.valueOf(Config.UserWorkingDirectory);
														PE_Sts.CompareGeneratedCode=true;
														PE_Sts.AllPrjCmp_AskShowDifferencs=false;
														try {
															Config.UserWorkingDirectory.setLength(0);
															Config.UserWorkingDirectory.append(Utils_Files.skonciLomitkem(PE_Sts.autoTestCommonSettings.TestComparePE_directory));
															runBeanRgi(Bean, OutputRGI_Cmp);
															OutputRGI.setSorted(true);
															OutputRGI_Cmp.setSorted(true);
															if ( OutputRGI.count()==OutputRGI_Cmp.count() ) {
																Ind=OutputRGI.count();
																while ( Ind>0 ) {
																	Ind--;
																	OutRGI_Str.setLength(0);
																	OutRGI_Str.append(OutputRGI.get(Ind));
																	OutRGI_CmpStr.setLength(0);
																	OutRGI_CmpStr.append(OutputRGI_Cmp.get(Ind));
																	if ( !OutRGI_Str.toString().contentEquals(OutRGI_CmpStr) ) {
																		Bean.addError(TErrorType.errERROR, "Compare RGI - different reg: " + OutRGI_Str + "/" + OutRGI_CmpStr);
																		break;
																	}
																}
															} else
																Bean.addError(TErrorType.errERROR, "Compare RGI: differencies!");
														} finally {
															OutputRGI.setSorted(false);
															OutputRGI_Cmp.setSorted(false);
															Config.UserWorkingDirectory.setLength(0);
															Config.UserWorkingDirectory.append(WasUserWorkingDirectory);
															PE_Sts.CompareGeneratedCode=false;
														}
													}
													// New errors or internal errors after RGI count as
													// one test error for this combination.
													if ( PE_Sts.TestProtocol!=null && (NumErr<PE_Sts.ErrAdapter.getNumErrors() || PE_Sts.ErrAdapter.getNumIntErrors()>0) ) {
														protocolBeanSettings("Component OK settings, error in RGI:", Bean, PE_Sts.autoTestCommonSettings.TestProtocolErrSettingDetails);
														protocolErrors(PE_Sts, "rgi", PE_Sts.AutoTest_CurCombination, true);
														PE_Sts.AutoTest_ErrorsCnt++;
														CanceledAfterError=saveErrorReportAndDoErrorAction(PE_Sts, ErrPrjDir.toString(), PE_Sts.AutoTest_AllErrorsCnt+PE_Sts.AutoTest_ErrorsCnt);
														if ( CanceledAfterError ) break Combinations;
													}
												}
												try {
													if ( PE_Sts.autoTestCommonSettings.TestCodeGeneration && CurCompilerDesc!=null ) {
														progress_showStatusDescription("Code generation");
														PE_Sts.AutoTest_CodesignCnt++;
														// number formats are switched randomly
														if ( getRandomInt(100)<95 ) {
															PE_Sts.CurHighNumFormat=selectNextNumberFormat(PE_Sts.CurHighNumFormat, CurCompilerDesc.HighPrefix);
															MainCpu.HighNumFormat=PE_Sts.CurHighNumFormat;
														}
														if ( getRandomInt(100)<95 ) {
															PE_Sts.CurAsmAddrFormat=selectNextNumberFormat(PE_Sts.CurAsmAddrFormat, CurCompilerDesc.AsmPrefix);
															MainCpu.AsmAddrFormat=PE_Sts.CurAsmAddrFormat;
														}
														if ( getRandomInt(100)<95 ) {
															PE_Sts.CurAsmDataFormat=selectNextNumberFormat(PE_Sts.CurAsmDataFormat, CurCompilerDesc.AsmPrefix);
															MainCpu.AsmDataFormat=PE_Sts.CurAsmDataFormat;
														}
														if ( getRandomInt(100)<95 ) {
															PE_Sts.CurAsmBitsFormat=selectNextNumberFormat(PE_Sts.CurAsmBitsFormat, CurCompilerDesc.AsmPrefix);
															MainCpu.AsmBitsFormat=PE_Sts.CurAsmBitsFormat;
														}
														// Peripheral renaming is tried only without driver
														// comparison and with at most one bean; when the
														// renamed component fails its check, that is logged
														// but not counted as an error.
														if ( !PE_Sts.autoTestCommonSettings.TestCompareDrivers && Prj.getBeanCount()<=1 && tryRenamePeripherals(Bean, RenamedPeripherals) ) {
															saveBeanTestState(Bean, BeanTestState, BeanCompleteState);
															Bean.doBeanCheck(false, true, null);
															if ( (!restoreBeanTestState(Bean, BeanTestState, BeanCompleteState) || Bean.getCompErrorsOnly()!=0 || PE_Sts.ErrAdapter.getNumIntErrors()>0) && PE_Sts.TestProtocol!=null ) {
																protocolBeanSettings("Component does not support peripheral rename (combination: " + String.valueOf(PE_Sts.AutoTest_CurCombination) + ")", Bean, PE_Sts.autoTestCommonSettings.TestProtocolErrSettingDetails);
																protocolErrors(PE_Sts, "", PE_Sts.AutoTest_CurCombination, true);
															}
														}
														// Valid projects are saved in the error-project
														// directory under a temporary name built from V and
														// the combination number; otherwise the name used
														// for code generation is cleared.
														if ( PE_Sts.autoTestCommonSettings.TestSaveValidProjects ) {
															TempFileName=SysUtilsReplacement.getTmpFileName(ErrPrjDir.toString(), "V" + String.valueOf(PE_Sts.AutoTest_CurCombination));
															PE_Sts.AutoTest_ProjectNameForCodeGen.setLength(0);
															PE_Sts.AutoTest_ProjectNameForCodeGen.append(Utils_Files.extractFileNameOnly(TempFileName));
															savePrjSettings(PE_Sts, ErrPrjDir.toString(), PE_Sts.AutoTest_ProjectNameForCodeGen.toString());
															if ( PE_Sts.TestProtocol!=null )
																PE_Sts.TestProtocol.add("The valid project was saved as : " + ErrPrjDir + PE_Sts.AutoTest_ProjectNameForCodeGen + ".pe (combination " + String.valueOf(PE_Sts.AutoTest_CurCombination) + ")");
														} else
															PE_Sts.AutoTest_ProjectNameForCodeGen.setLength(0);
														// Generation runs only if preparation succeeds; with
														// driver comparison it may be repeated with the
														// reference directory as working directory and
														// CompareGeneratedCode set, both restored
														// afterwards.
														if ( Prj.prepare_generation() )
															Prj.doGenerateWithoutMonitor();
														Prj.idle();
														if ( !Prj.GeneratedWithErrors && (NumErr>=PE_Sts.ErrAdapter.getNumErrors() || PE_Sts.ErrAdapter.getNumIntErrors()>0) && PE_Sts.autoTestCommonSettings.TestCompareDrivers ) {
															WasUserWorkingDirectory=String.valueOf(Config.UserWorkingDirectory);
															PE_Sts.CompareGeneratedCode=true;
															PE_Sts.AllPrjCmp_AskShowDifferencs=false;
															try {
																Config.UserWorkingDirectory.setLength(0);
																Config.UserWorkingDirectory.append(Utils_Files.skonciLomitkem(PE_Sts.autoTestCommonSettings.TestComparePE_directory));
																if ( Prj.prepare_generation() )
																	Prj.doGenerateWithoutMonitor();
															} finally {
																Config.UserWorkingDirectory.setLength(0);
																Config.UserWorkingDirectory.append(WasUserWorkingDirectory);
																PE_Sts.CompareGeneratedCode=false;
															}
															Prj.idle();
														}
													}
													if ( !progress_isCanceled() ) {
														if ( PE_Sts.TestProtocol!=null ) {
															progress_showStatusDescription("Updating protocol");
															// Settings of a successful combination are listed
															// only when the option asks for it or errors
															// appeared; errors then follow under the
															// after-compilation heading when Compiled is set,
															// otherwise after-generation.
															if ( !PE_Sts.autoTestCommonSettings.TestProtocolBeanSettings && NumErr>=PE_Sts.ErrAdapter.getNumErrors() && (!PE_Sts.autoTestCommonSettings.TestCodeGeneration || !Prj.GeneratedWithErrors) )
																ShowSettings=false;
															else {
																protocolBeanSettings("Component O.K. settings (combination: " + String.valueOf(PE_Sts.AutoTest_CurCombination) + ")", Bean, PE_Sts.autoTestCommonSettings.TestProtocolSettingDetails);
																ShowSettings=true;
															}
															if ( PE_Sts.autoTestCommonSettings.TestCodeGeneration ) {
																if ( Compiled )
																	protocolErrors(PE_Sts, "After compilation: ", PE_Sts.AutoTest_CurCombination, ShowSettings);
																else
																	protocolErrors(PE_Sts, "After generation: ", PE_Sts.AutoTest_CurCombination, ShowSettings);
															} else
																protocolErrors(PE_Sts, "", PE_Sts.AutoTest_CurCombination, ShowSettings);
															if ( ShowSettings ) {
																PE_Sts.TestProtocol.add("");
																PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
															}
														}
														// Any new error, internal error or failed generation
														// counts as one test error for the combination.
														if ( NumErr<PE_Sts.ErrAdapter.getNumErrors() || PE_Sts.ErrAdapter.getNumIntErrors()>0 || PE_Sts.autoTestCommonSettings.TestCodeGeneration && Prj.GeneratedWithErrors ) {
															PE_Sts.AutoTest_ErrorsCnt++;
															CanceledAfterError=saveErrorReportAndDoErrorAction(PE_Sts, ErrPrjDir.toString(), PE_Sts.AutoTest_AllErrorsCnt+PE_Sts.AutoTest_ErrorsCnt);
														}
													}
												} finally {
													// The renames are undone in finally so the next
													// combination starts with default peripheral names
													// even if generation throws.
													restoreRenamedPeripherals(Bean, RenamedPeripherals);
												}
												if ( CanceledAfterError || progress_isCanceled() ) break Combinations;
												progress_updateElapsedTime();
												progress_showStatusDescription("Looking for successful settings");
												if ( updateProgress(PE_Sts, ProcentItm, true) ) break Combinations;
											}
										} else
											SkipTillUnsuccessfulCombination=true;
									}
									// Leaves the inner loop to count and check the next
									// combination; when SkipTillUnsuccessfulCombination is set the
									// current one is revisited as failed without advancing.
									if ( SkipTillUnsuccessfulCombination || Bean.nextTestCombination() ) break;
								}
								// Reached when no next combination exists or the walk was
								// canceled.
								break Combinations;
							}
						}
					}
					if ( PE_Sts.TestProtocol!=null )
						reportUsedFiles(PE_Sts);
					// A completed pass writes the full protocol and summary; in single-pass mode
					// (both indices negative) it also beeps and shows the final dialog, or in
					// quiet mode switches on saving the protocol into the project.
					if ( !CanceledAfterError && !progress_isCanceled() ) {
						progress_setProgress(Integer.MAX_VALUE);
						progress_showStatusDescription("Ready");
						if ( PE_Sts.TestProtocol!=null ) {
							protocolSuccessfulBeanTesting(Bean, Symbols, PE_Sts.AutoTest_CurCheckedCombination);
							PE_Sts.TestProtocol.add("");
							PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
							PE_Sts.TestProtocol.add("TEST PROTOCOL end");
							finishProtocol(Bean, Cnf_Ind, !Config.TestCnfQuiteAndShutUp);
						}
						if ( CpuInd<0 && Cnf_Ind<0 ) {
							longErrorBeep(PE_Sts);
							if ( Config.TestCnfQuiteAndShutUp )
								PE_Sts.autoTestCommonSettings.TestAutoSavePrtIntoPrj=true;
							else {
								runToolOnEnd(Prj.isHWautotestEnabled());
								showFinalInfoDlg(PE_Sts, PE_Sts.AutoTest_ErrorsCnt>0, new StringBuffer("Generated " + String.valueOf(PE_Sts.AutoTest_CurCombination) + " combinations, successful settings: " + String.valueOf(PE_Sts.AutoTest_CurCheckedCombination) + ", codesigned: " + String.valueOf(PE_Sts.AutoTest_CodesignCnt) + " projects, compiled: " + String.valueOf(PE_Sts.AutoTest_CompileCnt) + " projects, " + "errors: " + String.valueOf(PE_Sts.AutoTest_ErrorsCnt)));
							}
						}
						// After a completed fresh pass the project takes a new unused
						// snapshot-style name with the .tpe extension.
						if ( !ReStart )
							Prj.setProjectName(PE_Sts.ProjectDirectory + Utils_Files.extractFileNameOnly(autoCreateSnapShotFileName(PE_Sts)) + ".tpe");
					} else {
						// A canceled pass still gets a protocol summary; after a user cancel, as
						// opposed to an error stop, the user may save a snapshot to resume later.
						progress_showStatusDescription("Canceled");
						if ( PE_Sts.TestProtocol!=null ) {
							PE_Sts.TestProtocol.add("");
							PE_Sts.TestProtocol.add(PRT_BIG_SEPARATOR);
							if ( CanceledAfterError )
								PE_Sts.TestProtocol.add("TEST PROTOCOL CANCELED AFTER ERROR");
							else
								PE_Sts.TestProtocol.add("TEST PROTOCOL CANCELED after " + String.valueOf(PE_Sts.AutoTest_CurCombination) + " combinations");
							finishProtocol(Bean, Cnf_Ind, true);
						}
						if ( CanceledAfterError )
							longErrorBeep(PE_Sts);
						runToolOnEnd(Prj.isHWautotestEnabled());
						showFinalInfoDlg(PE_Sts, PE_Sts.AutoTest_ErrorsCnt>0, new StringBuffer("Test canceled after " + String.valueOf(PE_Sts.AutoTest_CurCombination) + " combinations, successful settings: " + String.valueOf(PE_Sts.AutoTest_CurCheckedCombination) + ", codesigned: " + String.valueOf(PE_Sts.AutoTest_CodesignCnt) + " projects, compiled: " + String.valueOf(PE_Sts.AutoTest_CompileCnt) + " projects, " + "errors: " + String.valueOf(PE_Sts.AutoTest_ErrorsCnt)));
						if ( !CanceledAfterError && EclipseUIintfc.ecl_zprava(PE_Sts, InfoWin.zprYN_CNFRM_TYPE, InfoWin.zprYN_CNFRM_BUTTONS, "Test canceled, do you want to save actual working state and continue later?")==Utils_System.ModalResult.YES )
							saveActualCanceledState(Bean, SnapShotFileName, Cnf_Ind, CpuInd, Symbols, TestBeanState);
					}
					if ( PE_Sts.autoTestCommonSettings.TestAutoSavePrtIntoPrj ) {
						SYSTEM_PBOOLEAN PrjNameAlreadyIncrementedRef=new SYSTEM_PBOOLEAN(PrjNameAlreadyIncremented);
						saveTestProject_DoNotOverwrite(PE_Sts, PrjNameAlreadyIncrementedRef);
						PrjNameAlreadyIncremented=PrjNameAlreadyIncrementedRef.val;
					}
					// The collected symbols and their value lists are cleared before the next
					// pass.
					Utils_Mem.clearStringsWithObjects(Symbols);
					// Pass counts are added to the run totals before the next pass resets them.
					PE_Sts.AutoTest_AllCombinations += PE_Sts.AutoTest_CurCombination;
					PE_Sts.AutoTest_AllCodesignCnt += PE_Sts.AutoTest_CodesignCnt;
					PE_Sts.AutoTest_AllErrorsCnt += PE_Sts.AutoTest_ErrorsCnt;
					ReStart=false;
					// Another pass follows while a countdown index is still positive.
					if ( !progress_isCanceled() && (CpuInd>0 || Cnf_Ind>0) ) continue;
				}
				// When neither index is zero (single-pass mode, the error stop, or a cancel with
				// both still pending), only the summary table is written; otherwise the countdown
				// finished and the run ends with the table, the protocol save and the final
				// dialog.
				if ( CpuInd!=0 && Cnf_Ind!=0 ) {
					if ( PE_Sts.TestProtocol!=null ) {
						PE_Sts.TestProtocol.add("");
						PE_Sts.TestProtocol.add("((( TOTAL SUMMARY TABLE )))");
						generateFinalReportTable(PE_Sts, SingleLineSummaryStr);
						if ( PE_Sts.autoTestCommonSettings.TestAutoSavePrtIntoPrj ) {
							SYSTEM_PBOOLEAN PrjNameAlreadyIncrementedRef=new SYSTEM_PBOOLEAN(PrjNameAlreadyIncremented);
							saveTestProject_DoNotOverwrite(PE_Sts, PrjNameAlreadyIncrementedRef);
							PrjNameAlreadyIncremented=PrjNameAlreadyIncrementedRef.val;
						}
					}
					break;
				}
				if ( PE_Sts.TestProtocol!=null ) {
					PE_Sts.TestProtocol.add("");
					PE_Sts.TestProtocol.add("((( TOTAL SUMMARY TABLE )))");
				}
				FoundAnyError=generateFinalReportTable(PE_Sts, SingleLineSummaryStr);
				if ( PE_Sts.autoTestCommonSettings.TestAutoSavePrtIntoPrj ) {
					SYSTEM_PBOOLEAN PrjNameAlreadyIncrementedRef=new SYSTEM_PBOOLEAN(PrjNameAlreadyIncremented);
					saveTestProject_DoNotOverwrite(PE_Sts, PrjNameAlreadyIncrementedRef);
					PrjNameAlreadyIncremented=PrjNameAlreadyIncrementedRef.val;
				}
				if ( !CanceledAfterError && !progress_isCanceled() ) {
					// Quiet mode skips the dialog and forces the protocol to be saved into the
					// project.
					if ( Config.TestCnfQuiteAndShutUp ) {
						PE_Sts.autoTestCommonSettings.TestAutoSavePrtIntoPrj=true;
						break;
					}
					runToolOnEnd(Prj.isHWautotestEnabled());
					showFinalInfoDlg(PE_Sts, FoundAnyError, new StringBuffer().append(SingleLineSummaryStr));
				}
				break;
			}
		} finally {
			// Cleanup runs on every exit, including the early returns above.
			PE_Sts.AutoTestingBean=null;
			BeanCompleteState.Destroy();
			BeanTestState.Destroy();
			OutputRGI.Destroy();
			OutputRGI_Cmp.Destroy();
			SysUtils.DestroyNotNil(TestBeanState);
			TestBeanState=null;
			SysUtils.DestroyNotNil(Config.AutoTest_SourceFileList);
			Config.AutoTest_SourceFileList=null;
			PE_Sts.SetCpuLookupDisabled=false;
			UserCancel=progress_isCanceled();
			Utils_Mem.freeStringsWithObjects(Symbols);
			Symbols=null;
			SysUtils.DestroyNotNil(RenamedPeripherals);
			RenamedPeripherals=null;
			if ( Bean!=null ) {
				// Test data is cleared only after a normal end; after a cancel or an error stop it
				// is kept.
				if ( !CanceledAfterError && !UserCancel && MainCpu!=null )
					Bean.clearTest(Insp.TTestClearMode.tcmTOTAL);
				Bean.setNodeName(PE_Sts.AutoTest_OrigComponentName.toString());
				// Errors left by the combinations are cleared once any combination ran.
				if ( PE_Sts.AutoTest_AllCombinations>0 ) {
					PE_Sts.ErrAdapter.clearErrorsForOwner(2817, "", null);
					Bean.clearErrors(false, false);
					PE_Sts.ErrAdapter.clearErrorsForDevice("Timing settings", "", false, false, null);
				}
			}
			PE_Sts.CnfRenamePeripheries=WasRenamePeripheries;
			Config.ProjectAutoTesting=false;
			// The protocol is saved through the bean's status object when a bean exists, otherwise
			// through the one passed in.
			saveAutoTestProtocolToDisk(Bean!=null ? Bean.peSts : PE_Sts);
		}
		// The final project check is skipped when the component could not be tested for its CPU.
		if ( CpuInd!=AUTOTEST_INDEX_ERROR )
			Prj.check();
		runToolOnEnd(Prj.isHWautotestEnabled());
		
	}

	static void classFinalize() throws Throwable {
		// Destroys the shared summary list and clears the reference, so a later runTest creates a
		// new one.
		SysUtils.DestroyNotNil(AutoTestSummaries);
		AutoTestSummaries=null;
	}

	/**
	 * 
	 * @param peSts
	 * @return the directory of the auto-test files of the project
	 */
	private static String getAutoTestProjectDir(TPE_Sts peSts) {
		// The project directory is joined to Project_Settings directly, so ProjectDirectory must
		// already end with a separator.
		String projectSettingsDir = UtilsFile.convertToOSPathFormat(peSts.ProjectDirectory.toString()) + "Project_Settings" 
											+ File.separator;
		return projectSettingsDir + AUTOTEST_PROJECT_DIR + File.separator;
	}
	
	public static void loadCommonTestOptions (TPE_Sts peSts, TAbstractStorage Strg) {
		
		// Reads the CommonTestOptions section into the settings, creating them if missing; absent
		// keys keep the current values. Turning protocol generation on creates an empty protocol
		// list if none exists, turning it off destroys it. TestCompilation passes tcNONE as its
		// fallback instead of keeping its value. Nothing is read when the section is not found.
		if (!Strg.loadCorrectSection("CommonTestOptions")) 
			return;
		
		if (peSts.autoTestCommonSettings == null)
			peSts.autoTestCommonSettings = new AutoTestCommonSettings();
		
		AutoTestCommonSettings settings = peSts.autoTestCommonSettings;
		settings.TestGenerateTestProtocol = Strg.loadBoolean("GenerateTestProtocol",  settings.TestGenerateTestProtocol);
		if (settings.TestGenerateTestProtocol) {
			if (peSts.TestProtocol == null)
				peSts.TestProtocol = new TStringList(); 
		}
		else {
			SysUtils.DestroyNotNil(peSts.TestProtocol);
			peSts.TestProtocol = null;
		}
		settings.TestProtocolBeanSettings = Strg.loadBoolean("ProtocolBeanSettings", settings.TestProtocolBeanSettings);
		settings.TestProtocolSettingDetails = Strg.loadCorrectBoolean("ProtocolSettingDetails", settings.TestProtocolSettingDetails);
		settings.TestSaveValidProjects = Strg.loadCorrectBoolean("SaveValidProjects", settings.TestSaveValidProjects);
		settings.TestProtocolErrorSettings = Strg.loadBoolean("ProtocolBeanErrorSettings", settings.TestProtocolErrorSettings);
		settings.TestProtocolErrSettingDetails = Strg.loadCorrectBoolean("ProtocolErrSettingDetails", settings.TestProtocolErrSettingDetails);
		settings.TestClearPrtBefore = Strg.loadBoolean("ProtocolClearBeforeTest", settings.TestClearPrtBefore);
		settings.TestAutoSavePrtIntoPrj = Strg.loadBoolean("ProtocolAutoSaveIntoPrj", settings.TestAutoSavePrtIntoPrj);
		settings.TestPrtSymbolsAndValues = Strg.loadBoolean("ProtocolSymbolsAndValues", settings.TestPrtSymbolsAndValues);
		settings.TestPrtUnusedDrvLines = Strg.loadBoolean("ProtocolUnusedDriverLines", settings.TestPrtUnusedDrvLines);
		settings.TestPrtWarningsAndHints = Strg.loadBoolean("ProtocolWarningsAndHints", settings.TestPrtWarningsAndHints);
		// GenFilesInfo is read and its value discarded.
		Strg.loadCorrectBoolean("GenFilesInfo", true);
		settings.TestMethodCalls = Strg.loadCorrectBoolean("MethodCalls", settings.TestMethodCalls);
		settings.TestAllCpusInPrj = Strg.loadBoolean("TestAllCpusInProject", settings.TestAllCpusInPrj);
		settings.TestAllConfigurationsInPrj = Strg.loadBoolean("TestAllConfigurationsInProject", settings.TestAllConfigurationsInPrj);
		settings.TestRunRGI = Strg.loadBoolean("TestRunRGI", settings.TestRunRGI);
		// The key TestCodesign is read only when TestCodeGeneration is absent.
		if (Strg.get_Named_Value("TestCodeGeneration") != null)
			settings.TestCodeGeneration = Strg.loadBoolean("TestCodeGeneration", settings.TestCodeGeneration);
		else //Load obsolete value
			settings.TestCodeGeneration = Strg.loadBoolean("TestCodesign", settings.TestCodeGeneration);
		settings.TestCompilation = TTestCompilation.string2enum(Strg.loadString("TestCompilation", ""), TTestCompilation.tcNONE);
		settings.TestCompareDrivers = Strg.loadBoolean("CompareDrivers", settings.TestCompareDrivers);
		settings.TestComparePE_directory = Strg.loadString("ComparePE_Directory", settings.TestComparePE_directory);
		settings.TestSaveErrorPrj = Strg.loadBoolean("SaveErrorProject", settings.TestSaveErrorPrj);
		settings.TestMaxSavedPrj = Strg.loadInt32("MaxSavedProjects", settings.TestMaxSavedPrj);
		settings.TestErrPrjDirectory = Strg.loadString("ErrorProjectsDirectory", settings.TestErrPrjDirectory);
		// The action is stored as an enum ordinal that indexes values(), so the enum order must
		// stay fixed for saved files to mean the same action; an out-of-range number throws.
		int onErrorAction = Strg.loadInt32("OnErrorAction", settings.TestOnErrorAction.ordinal());
		settings.TestOnErrorAction = TTestOnErrorAction.values()[onErrorAction];
		
		Strg.loadCorrectSectionEnd("", "CommonTestOptions");
		
	}

	public static void saveCommonTestOptions (AutoTestCommonSettings autoTestCommonSettings, TAbstractStorage Strg) {
		
		// Writes the options under the same keys loadCommonTestOptions reads, except that
		// GenFilesInfo and TestCodesign are not written; TestCompilation is stored as its storage
		// id.
		Strg.saveSection("CommonTestOptions", true);
		Strg.saveBoolean("GenerateTestProtocol",autoTestCommonSettings.TestGenerateTestProtocol);
		Strg.saveBoolean("ProtocolBeanSettings",autoTestCommonSettings.TestProtocolBeanSettings);
		Strg.saveBoolean("ProtocolSettingDetails",autoTestCommonSettings.TestProtocolSettingDetails);
		Strg.saveBoolean("SaveValidProjects",autoTestCommonSettings.TestSaveValidProjects);
		Strg.saveBoolean("ProtocolBeanErrorSettings",autoTestCommonSettings.TestProtocolErrorSettings);
		Strg.saveBoolean("ProtocolErrSettingDetails",autoTestCommonSettings.TestProtocolErrSettingDetails);
		Strg.saveBoolean("ProtocolClearBeforeTest",autoTestCommonSettings.TestClearPrtBefore);
		Strg.saveBoolean("ProtocolAutoSaveIntoPrj",autoTestCommonSettings.TestAutoSavePrtIntoPrj);
		Strg.saveBoolean("ProtocolSymbolsAndValues",autoTestCommonSettings.TestPrtSymbolsAndValues);
		Strg.saveBoolean("ProtocolUnusedDriverLines",autoTestCommonSettings.TestPrtUnusedDrvLines);
		Strg.saveBoolean("ProtocolWarningsAndHints",autoTestCommonSettings.TestPrtWarningsAndHints);
		Strg.saveBoolean("MethodCalls",autoTestCommonSettings.TestMethodCalls);
		Strg.saveBoolean("TestAllCpusInProject",autoTestCommonSettings.TestAllCpusInPrj);Strg.saveBoolean("TestAllConfigurationsInProject",autoTestCommonSettings.TestAllConfigurationsInPrj);
		Strg.saveBoolean("TestRunRGI",autoTestCommonSettings.TestRunRGI);
		Strg.saveBoolean("TestCodeGeneration",autoTestCommonSettings.TestCodeGeneration);
		Strg.saveString("TestCompilation",autoTestCommonSettings.TestCompilation.getStorageId());
		Strg.saveBoolean("CompareDrivers",autoTestCommonSettings.TestCompareDrivers);
		Strg.saveString("ComparePE_Directory",autoTestCommonSettings.TestComparePE_directory);Strg.saveBoolean("SaveErrorProject",autoTestCommonSettings.TestSaveErrorPrj);
		Strg.saveInteger("MaxSavedProjects",autoTestCommonSettings.TestMaxSavedPrj);
		Strg.saveString("ErrorProjectsDirectory",autoTestCommonSettings.TestErrPrjDirectory);
		Strg.saveInteger("OnErrorAction",autoTestCommonSettings.TestOnErrorAction.ordinal());

		Strg.saveSectionEnd("", "CommonTestOptions", false);

	}
	
	public static void saveCommonTestOptionsToDisk(TPE_Sts peSts) {
		// Writes the options wrapped in a TestConfig section to CommonCnf.xml in the auto-test
		// directory, creating the directory when missing; any exception is printed and otherwise
		// ignored.
		String pexCompAutoTestDir = getAutoTestProjectDir(peSts);
		try {
			TAbstractStorage Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
			Strg.saveSection("TestConfig", true);
			saveCommonTestOptions(peSts.autoTestCommonSettings, Strg);
			Strg.saveSectionEnd("", "TestConfig", false);
			File dir = new File(pexCompAutoTestDir);
			if (!dir.exists())
				dir.mkdirs();
			Strg.getData().saveToFile(pexCompAutoTestDir + AUTOTEST_COMMON_CONFIG_FILE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadCommonTestOptionsFromDisk(TPE_Sts peSts) {
		// Parses CommonCnf.xml when present, with external general and parameter entities switched
		// off in the parser, and hands the document to loadCommonTestOptions; failures are printed
		// and otherwise ignored.
		String commonCnfPath = getAutoTestProjectDir(peSts) + AUTOTEST_COMMON_CONFIG_FILE;
		File file = new File(commonCnfPath);
		if (file.exists()) {
			try {
				SAXBuilder builder = new SAXBuilder();
				builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				Document rootDoc = builder.build(commonCnfPath);
				TAbstractStorage Strg = new TXMLDOC_Storage(rootDoc);
				loadCommonTestOptions(peSts, Strg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void loadTestWorkingState(TPE_Sts peSts, TAbstractStorage Strg) {
		// Reads the options and the number of saved error projects from a TestWorkingState section
		// written by saveTestWorkingState; restoring the count lets a resumed run continue the
		// ErPrjN numbering and its limit.
		if (!Strg.loadCorrectSection("TestWorkingState"))
			return;
		
		loadCommonTestOptions(peSts, Strg);
		peSts.TestSavedPrj=Strg.loadInt32("NumSavedProjects",0);
		Strg.skipUntilSectionEnd("", "TestWorkingState");
	}

	public static void saveTestWorkingState(TPE_Sts peSts, TAbstractStorage Strg) {
		// Counterpart of loadTestWorkingState, written inside the canceled-test snapshot.
		Strg.saveSection("TestWorkingState", true);
		saveCommonTestOptions(peSts.autoTestCommonSettings, Strg);
		Strg.saveInteger("NumSavedProjects",peSts.TestSavedPrj);
		Strg.saveSectionEnd("", "TestWorkingState", true);
	}

	public static void saveProjectAutoTestToStorage(TProject project, TAbstractStorage strg) {
		// Writes the auto-test part of the project inside TestConfig: common options, then each
		// CPU's and each component's test settings in sections named by component type, then the
		// protocol when it has lines. loadProjectAutoTestSection reads these sections back by
		// name.
		int Ind = 0;
		TCompnt Bean = null;
		
		strg.saveSection("TestConfig", true);
		saveCommonTestOptions(project.FPE_Sts.autoTestCommonSettings, strg);
		strg.saveSection("TestConfigurationOfCpus", true);
		for (Ind = 0; Ind < project.getFCpuList().count(); Ind++) {
			Bean = (TCompnt)project.getFCpuList().get(Ind);
			strg.saveSection(Bean.getCompType(), true);
			Bean.saveTest(strg);
			strg.saveSectionEnd("", Bean.getCompType(), false);
		}
		strg.saveSectionEnd("", "TestConfigurationOfCpus", false);
		strg.saveSection("TestConfigurationOfBeans", true);
		Bean = null;
		do {
			Bean = project.getNextCompnt(Bean);
			if (Bean==null) break;
			strg.saveSection(Bean.getCompType(), true);
			Bean.saveTest(strg);
			strg.saveSectionEnd("", Bean.getCompType(), false);
		} while (true);
		strg.saveSectionEnd("", "TestConfigurationOfBeans", false);
		if (project.FPE_Sts.TestProtocol != null && project.FPE_Sts.TestProtocol.count() > 0) {
			strg.saveSection("TestProtocol", true);
			strg.saveText("TestProtocol", project.FPE_Sts.TestProtocol);
			strg.saveSectionEnd("", "TestProtocol", false);
		}
		strg.saveSectionEnd("", "TestConfig", false);
	}

	public static void saveProjectAutoTestToDisk(TProject project) {
		int Ind;
		TCompnt Bean;
		TAbstractStorage Strg;

		// Writes one XML file per CPU and component whose auto-test configuration was modified,
		// named by component name and ID, marks it as stored on disk, then writes the protocol
		// file; an exception is printed and stops the remaining files.
		Ind = 0;
		Bean = null;
		Strg = null;
		
		String pexCompAutoTestDir = getAutoTestProjectDir(project.FPE_Sts);
		
		File dir = new File(pexCompAutoTestDir);
		if (!dir.exists())
			dir.mkdirs();

		try {
			for (Ind = 0; Ind<project.getFCpuList().count(); Ind++) {
				Bean = (TCompnt)project.getFCpuList().get(Ind);
                // Unmodified components are skipped, so their existing files stay as they are.
                if (!Bean.isAutoTestConfigModified())
                     continue;
				String filePath = pexCompAutoTestDir + Bean.getCompName()+"_"+Bean.getID()+".xml";
				Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
				Strg.saveSection("TestConfigurationOfCpus", true);
				Strg.saveSection(Bean.getCompType(), true);
				Bean.saveTest(Strg);
				Bean.setAutoTestConfigOnDisk(true);
				Strg.saveSectionEnd("", Bean.getCompType(), false);
				Strg.saveSectionEnd("", "TestConfigurationOfCpus", false);
				Strg.getData().saveToFile(filePath);
				Strg.Destroy();
			}
			
			Bean = null;
			do {
				Bean = project.getNextCompnt(Bean);
				if (Bean==null) break;
                if (!Bean.isAutoTestConfigModified())
                     continue;
				String filePath = pexCompAutoTestDir + Bean.getCompName()+"_"+Bean.getID()+".xml";
				Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
				Strg.saveSection("TestConfigurationOfBeans", true);
				Strg.saveSection(Bean.getCompType(), true);
				Bean.saveTest(Strg);
				Bean.setAutoTestConfigOnDisk(true);
				Strg.saveSectionEnd("", Bean.getCompType(), false);
				Strg.saveSectionEnd("", "TestConfigurationOfBeans", false);
				Strg.getData().saveToFile(filePath);
				Strg.Destroy();
			} while (true);

			saveAutoTestProtocolToDisk(project.FPE_Sts);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ( Strg!=null )
				Strg.Destroy();
		}
	}
	
	private static void saveAutoTestProtocolToDisk(TPE_Sts PE_Sts) {
		TAbstractStorage Strg;

		// Writes the protocol lines into TestProtocol.xml in the auto-test directory; an empty or
		// missing protocol leaves any existing file untouched.
		Strg = null;
		
		try {
			if (PE_Sts.TestProtocol != null && PE_Sts.TestProtocol.count() > 0) {
				String pexCompAutoTestDir = getAutoTestProjectDir(PE_Sts);
				File dir = new File(pexCompAutoTestDir);
				if (!dir.exists())
					dir.mkdirs();

				String filePath = pexCompAutoTestDir + AUTOTEST_TEST_PROTOCOL_FILE;
				Strg = new TXMLDOC_Storage(Utils_StorageTxt.TStorageMode.lmWRITE);
				Strg.saveSection("TestProtocol", true);
				Strg.saveText("TestProtocol", PE_Sts.TestProtocol);
				Strg.saveSectionEnd("", "TestProtocol", false);
				Strg.getData().saveToFile(filePath);
				Strg.Destroy();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ( Strg!=null )
				Strg.Destroy();
		}
	}

	/**
	 * 
	 * @param project
	 * @param section
	 * @param strg
	 * @param loadPrjOptions : with option 0x20 only components loaded by Undo/Redo or Paste are loaded
	 * @return true if the section was recognized
	 */
	public static boolean loadProjectAutoTestSection(TProject project, String section, TAbstractStorage strg, int loadPrjOptions) {

		int Ind = 0;
		TCompnt Bean;
		String CompTypeName = "";

		Bean = null;
		
		// Every recognized section name returns true, even when no component matched inside it.
		if ("TestConfig".equals(section)) {
			loadCommonTestOptions(project.FPE_Sts, strg);
			return true;
		}
		else if ("TestConfigurationOfCpus".equals(section)) {
			for (Ind = 0; Ind < project.getCpuCount(); Ind++) {
				Bean = project.getCpu(Ind);
				// A CPU's settings are found by component type first and by component name second;
				// CPUs with neither section keep their test settings.
				if (strg.loadCorrectSection(Bean.getCompType())) {
					Bean.loadTest(strg);
					Bean.setAutoTestConfigOnDisk(true);
					strg.loadCorrectSectionEnd("", Bean.getCompType());
				} else if (strg.loadCorrectSection(Bean.getCompName())) {
					Bean.loadTest(strg);
					Bean.setAutoTestConfigOnDisk(true);
					strg.loadCorrectSectionEnd("", Bean.getCompName());
				}
			}
			return true;
		}
		else if ("TestConfigurationOfBeans".equals(section)) {
			Bean = null;
			do {
				Bean = project.getNextCompnt(Bean);
				if (Bean==null) break;
			       if ( ((loadPrjOptions & 0x20) == 0) ||
			             (Bean.LoadedUndoRedo_or_Paste) ) {
						// As for CPUs, the type section is tried before the name section.
						if (strg.loadCorrectSection(Bean.getCompType())) {
							Bean.loadTest(strg);
							Bean.setAutoTestConfigOnDisk(true);
							strg.loadCorrectSectionEnd("", Bean.getCompType());
						} else if (strg.loadCorrectSection(Bean.getCompName())) {
							Bean.loadTest(strg);
							Bean.setAutoTestConfigOnDisk(true);
							strg.loadCorrectSectionEnd("", Bean.getCompName());
						}
             }
			} while (true);
			return true;
		}
		else if ("TestBean".equals(section)) {
			// Searches from the last bean and loads into the first enabled one whose name matches
			// case-insensitively; no match loads nothing.
			CompTypeName = strg.loadString("Bean", "");
			Ind = project.getBeanCount();
			while (--Ind >= 0) { //from the last one
				Bean = project.getBean(Ind);
				if (Bean.getCompName().equalsIgnoreCase(CompTypeName) && Bean.getCompEnabled()) {
					Bean.loadTest(strg);
					break;
				}
			}
			return true;
		}
		else if ("TestProtocol".equals(section)) {
			// Protocol text is loaded into the existing list, which is created first if needed.
			if (project.FPE_Sts.TestProtocol == null) {
				project.FPE_Sts.TestProtocol = new TStringList();
			}
			strg.loadText("TestProtocol", project.FPE_Sts.TestProtocol);
			return true;
		}
		else
	    	return false;
	}

	public static void loadProjectAutoTestFromDisk(TProject project) {
		
		// Reads every .xml file in the auto-test directory, with the extension matched
		// case-insensitively, and passes its first section to loadProjectAutoTestSection, so
		// CommonCnf.xml and TestProtocol.xml go through the TestConfig and TestProtocol branches.
		// listFiles gives no particular order, and one failing file stops the rest since a single
		// try covers the loop.
		final File dir = new File(getAutoTestProjectDir(project.FPE_Sts));
		if (dir.exists()) {
			try {
				File[] files = dir.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						return name.toLowerCase().endsWith(".xml");
				    }
				});
				for (File file : files) {
					SAXBuilder builder = new SAXBuilder();
					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					Document rootDoc = builder.build(file);
					TAbstractStorage storage = new TXMLDOC_Storage(rootDoc);
					String strVal = storage.loadSection();//Loaded just to step outside the section correctly
					loadProjectAutoTestSection(project, strVal, storage, 0);
					storage.skipUntilSectionEnd("", strVal);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static boolean autoTestConfigOnDisk(TProject project) {
		// Tells whether the auto-test directory holds at least one .xml file, which includes the
		// common options and protocol files; a missing directory or a listing failure gives false.
		File dir = new File(getAutoTestProjectDir(project.FPE_Sts));
		if (dir.exists()) {
			try {
				File[] files = dir.listFiles(new FilenameFilter() {
					public boolean accept(File dir, String name) {
						if (name.toLowerCase().endsWith(".xml"))
							return true;
						else
							return false;
				    }
				});
				if (files.length > 0) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
	}

}
