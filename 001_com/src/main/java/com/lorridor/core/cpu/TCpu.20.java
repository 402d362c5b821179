/*
 * Holds the CPU component's project logic: checking whether requested peripherals can still be
 * allocated, running the CPU driver script in test (TST) and RGI modes through the project's macro
 * processor, and ordering init sequence items during a test pass. It also builds timer and
 * peripheral lists from the CPU resource database, resolves channel numbers and reads revision
 * records from the CPU database file. The test, main-test and RGI paths share project state on
 * FPE_Sts_PrjNode (CompTesting, the macro processor's driver extension and defines, the error
 * adapter) and put it back in finally blocks.
 */
package com.lorridor.core.cpu;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpumodel.Devices;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.items.TCompntList;
import com.lorridor.core.macrolanguage.TMacroProcessor;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TErrorAdapter;
import com.lorridor.core.pe.TInitSeqItem;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TLinePos;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.core.shared.Utils_Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;
import mhc.runtime.pas.SYSTEM_PLONGINT;

public class TCpu extends TCompnt
{
	/**
	 * Set only when a mainTest run added no errors, warnings or hints; once true, later mainTest
	 * calls return at once.
	 */
	boolean FMainTest;
	/**
	 * Init sequence items that test() rebuilds, orders by CurrentCategory and, for a user init
	 * sequence, merges into the earlier list.
	 */
	public TObjectList FInitSeqItems;
	public TCompntList CompilerProperties;

	/**
	 * Each ';'-separated item of AllocInfo is a comma list of alternative peripherals; the result
	 * is true only if every item has a peripheral with no owner item and Ik of 0. AllocInfo is
	 * consumed and left empty. Example: "A,B;C" gives items "A,B" and "C"; "C" is checked first,
	 * then B and A.
	 */
	public boolean canAllocate(StringBuffer AllocInfo)
	{
		boolean Result = false;
		int IInd = 0;
		int PInd = 0;
		int pp = 0;
		int Ik = 0;
		TInspItem tmpII = null;
		TStringList AllocItems = new TStringList();  
		TStringList AllocPrphs = new TStringList();
		try
		{
			while (AllocInfo.length() > 0)
			{
				// indexOf is 0-based, so pp becomes the 1-based position of ';' for
				// SYSTEM.Copy/Delete; without a ';' the rest of the buffer is one item.
				pp = 1 + AllocInfo.indexOf(";");
				if (pp <= 0)
					pp = AllocInfo.length() + 1;
				AllocItems.add( SYSTEM.Copy(new StringBuffer(AllocInfo), 1, pp - 1).toString());
				// Deletes pp characters, which takes the item and its ';' together.
				SYSTEM.Delete(AllocInfo, 1, pp);
			}
			IInd = AllocItems.count();
			do
			{
				if (!(IInd > 0)) break;
				IInd = IInd - 1;
				AllocPrphs.setCommaText(AllocItems.getValue(IInd));
				// An item with no peripherals leaves PInd at 0, so the loop breaks and that item
				// counts as satisfied.
				PInd = AllocPrphs.count();
				do
				{
					if (!(PInd > 0)) break;
					PInd = PInd - 1;
					// Ik goes in holding the value from the previous lookup and comes back updated
					// through the reference wrapper.
					SYSTEM_PLONGINT ikRef = new SYSTEM_PLONGINT(Ik);
					tmpII = getResOwnerItem(getActiveFromDefault(AllocPrphs.get(PInd)), ikRef);
					Ik = ikRef.val;
					if (tmpII == null)
					{
						if (Ik == 0)
							break; // a free peripheral was found for this item
					}
					if (PInd == 0)
						return false;  // every peripheral of this item is already owned
				}  while(!(false));
			}  while(!(false));
			// Reached only after every item found a free peripheral; the early return false still
			// runs the finally block.
			Result = true;
		}
		finally
		{
			AllocItems.Destroy();
			AllocPrphs.Destroy();  
		}
		return Result;
	}
	
	/*Overriden*/ public void rememberDisplayedItemValues()
	{
		super.rememberDisplayedItemValues();
		if (CompilerProperties != null)
			CompilerProperties.rememberDisplayValue();
	}

	public void mainTest()
	{
		StringBuffer WasDrvExt;
		StringBuffer RelDirDrv;
		int WasErrCnt;
		int WasWarnCnt;
		int WasHintCnt;
		TMacroProcessor MP;
		TMacroProcParam MPP;
		TStringList DummyFile;
		// Skips the run once an earlier test passed.
		if (FMainTest)
			return;
		MP = (TMacroProcessor) FPE_Sts_PrjNode.MP;
		WasDrvExt = new StringBuffer();
		WasDrvExt.setLength(0); 
		WasDrvExt.append(MP.DriverExtension); 
		// The driver extension is switched to "tst" for the run; the old value is saved and put
		// back in finally.
		MP.DriverExtension.setLength(0); 
		MP.DriverExtension.append("tst");
		DummyFile = new TStringList();  
		((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).clearErrorsForOwner(4096, "CPU ",null);
		// Counts are read after this owner's old messages are cleared, so the comparison at the
		// end sees only what this run adds.
		WasErrCnt = ((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).getNumErrors();
		WasWarnCnt = ((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).getNumWarnings();
		WasHintCnt = ((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).getNumHints();
		MPP = null;
		try
		{
			FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctTST;
			updatePrgDefines(true);
			RelDirDrv = new StringBuffer("Drivers\\");
			RelDirDrv.append("Main");
			RelDirDrv.append('.');
			RelDirDrv.append("src");
			// If Drivers\Main.src does not exist nothing runs, the counts stay equal and FMainTest
			// becomes true.
			if (Idea2Text.sysfile_Exists(FPE_Sts_PrjNode, RelDirDrv.toString()))
			{
				MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estTST);
				MPP.RelSysFileName.setLength(0);
				MPP.RelSysFileName.append(RelDirDrv);
				MPP.ErrorOwnerName.setLength(0);
				MPP.ErrorOwnerName.append("CPU ");
				// The converted output goes to a throwaway list; only the error, warning and hint
				// counts matter here.
				MPP.Implment = DummyFile;
				MP.convertSrc(MPP);
			}
		}
		finally
		{
			if (MPP != null)
				MPP.Destroy();
			//Return to current configuration
			MP.DriverExtension.setLength(0);  
			MP.DriverExtension.append(WasDrvExt); //Return to original
			MP.resetPrgDefines();
			MP.clearLocalDefines();
			FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctNONE;
			DummyFile.Destroy();  
		}
		// Passes only if none of the three counts grew during the run.
		FMainTest = (WasErrCnt >= ((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).getNumErrors()) && (WasWarnCnt >= ((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).getNumWarnings()) && (WasHintCnt >= ((TErrorAdapter) FPE_Sts_PrjNode.ErrAdapter).getNumHints());
	}

	// Quicksort of the init sequence items by their current category
	public void test_sortInitSeqItems(int MinIndex, int MaxIndex)
	{
		TInitSeqItem CurInitSeqItem = null;
		// The first item of the range is the pivot; each later item with a smaller category is
		// moved to the pivot's slot, which pushes the pivot one place right, and CmpIndex follows
		// it. Example: categories [3,1,2] become [1,3,2] and then [1,2,3], with CmpIndex at 2.
		if (MinIndex >= MaxIndex)
			return;
		int CmpIndex = MinIndex;
		for (int CurIndex = MinIndex + 1; CurIndex <= MaxIndex; CurIndex++)
		{
			CurInitSeqItem = (TInitSeqItem) FInitSeqItems.get(CurIndex);
			// Only items after MinIndex are checked by the assertion.
			DelphiSystem.Assert(CurInitSeqItem.CurrentCategory >= 1, "TCpu.test, sortInitSeqItems");
			if (CurInitSeqItem.CurrentCategory < ((TInitSeqItem) FInitSeqItems.get(CmpIndex)).CurrentCategory)
			{
				FInitSeqItems.move(CurIndex, CmpIndex);
				CmpIndex++;
			}
		}
		// CmpIndex now holds the pivot, so both halves leave it out.
		test_sortInitSeqItems(MinIndex, CmpIndex - 1);
		test_sortInitSeqItems(CmpIndex + 1, MaxIndex);
	}

	public void test_sortAllInitSeqItems()
	{
		// Sorts the whole list by category, then numbers the items in that order.
		int Ind = FInitSeqItems.count() - 1;
		test_sortInitSeqItems(0, Ind);
		Ind = 0;
		int Ordr = 0;
		for (; Ind < FInitSeqItems.count(); Ind++)
		{
			((TInitSeqItem) FInitSeqItems.get(Ind)).OriginalOrder = Ordr;
			Ordr++;
			// leave a gap in the order numbers after the default position of the beans init code
			if ("$DEFAULT:POSITION:OF:BEANS:INIT:CODE$".contentEquals(((TInitSeqItem) FInitSeqItems.get(Ind)).ItmName))
				Ordr += 4096;
		}
	}
	
	/**
	 * When true, test() keeps the current init sequence list and merges the newly generated items
	 * into it; MCU init mode forces it off.
	 */
	public boolean UserInitSeq;
	/*Overriden*/ public boolean test(PEtypes.TCompTesting CT)
	{
		boolean Result = false;
		int OldInd = 0;
		int NewInd = 0;
		TInitSeqItem OldItem = null;
		TInitSeqItem NewItem = null;
		TObjectList OldInitSeqItems = null;
		
		if (FPE_Sts_PrjNode.McuInit)
			UserInitSeq = false;
		if ((CT == PEtypes.TCompTesting.ctTST) && (FPE_Sts_PrjNode.DestCompilerDesc != null))
		{
			// The current list is set aside and an owning empty list takes its place for
			// super.test to fill.
			if (UserInitSeq)
			{
				OldInitSeqItems = FInitSeqItems;
				FInitSeqItems = TObjectList.create(true);
			}
			freeInitSeqCategories(); //Inicialise Categories
		}
		Result = super.test(CT); //InitSeqItems created here
		// Only the user init sequence case reaches here: the new items are merged into the saved
		// list, which becomes FInitSeqItems again.
		if (OldInitSeqItems != null)   //Add saved to the new's end
		{
			test_sortAllInitSeqItems(); //On OriginalOrderValue basis
			OldInd = OldInitSeqItems.count();
			while (OldInd > 0)
			{
				OldInd--;
				OldItem = (TInitSeqItem) OldInitSeqItems.get(OldInd);
				// Only saved items with no component number and no user code are matched by name
				// against the new ones.
				if ((OldItem.CompNumb == 0) && (OldItem.UserCode == null))
				{
					NewInd = FInitSeqItems.count();
					while (NewInd > 0)
					{
						NewInd--;
						if (new String(OldItem.ItmName).contentEquals(((TInitSeqItem) FInitSeqItems.get(NewInd)).ItmName))
						{
							OldItem.OriginalOrder = ((TInitSeqItem) FInitSeqItems.get(NewInd)).OriginalOrder; //Move to original Position
							// The matched new item is dropped so it is not added twice; the saved
							// item takes over its OriginalOrder.
							FInitSeqItems.delete(NewInd);
							OldItem.Enabled = true;
							break;
						}
						else if (NewInd == 0)
							OldItem.Enabled = false;
					}
				}
			}
			// Ownership is turned off so that taking items out of this list does not free them
			// once they are in the saved list.
			FInitSeqItems.ownsObjects = false;
			while (FInitSeqItems.count() > 0)
			{
				NewItem = (TInitSeqItem) FInitSeqItems.get(0);
				// Each remaining new item goes in before the first saved item whose category is
				// higher, which places it after all saved items of equal or lower category.
				for (OldInd = 0; OldInd < OldInitSeqItems.count(); OldInd++)
					if (((TInitSeqItem) (OldInitSeqItems.get(OldInd))).CurrentCategory > NewItem.CurrentCategory)
						break;
				OldInitSeqItems.insertObject(OldInd, NewItem);
				FInitSeqItems.delete(0);
			}
			SysUtils.DestroyNotNil(FInitSeqItems);
			FInitSeqItems = null;
			FInitSeqItems = OldInitSeqItems; //Move finally to original, Prepared, Container
			return Result;
		}
		// Without a user init sequence the freshly built list is just sorted and renumbered.
		if ((CT == PEtypes.TCompTesting.ctTST) && (!UserInitSeq))
			test_sortAllInitSeqItems();
		return Result;
	}

	/**
	 * Runs Drivers\Main.src in RGI mode and writes the converted text into Output; unlike mainTest
	 * it does not check that the file exists and keeps the current driver extension.
	 */
	public void mainRGI(TStringList Output)
	{
		TMacroProcParam MPP;
		StringBuffer relPath;
		FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctRGI;
		MPP = new TMacroProcParam(PEtypes.TExecutingScriptType.estRGI);
		try
		{
			updatePrgDefines(false);
			relPath = new StringBuffer("Drivers\\");
			relPath.append("Main");
			relPath.append('.');
			relPath.append("src");
			MPP.RelSysFileName.setLength(0);
			MPP.RelSysFileName.append(relPath);
			MPP.Implment = Output;
			MPP.SetSection = false;
			MPP.ErrorOwnerName.setLength(0);
			MPP.ErrorOwnerName.append("CPU ");
			((TMacroProcessor) FPE_Sts_PrjNode.MP).convertSrc(MPP);
		}
		finally
		{
			MPP.Destroy();  
			// The test mode is reset even if the conversion throws.
			FPE_Sts_PrjNode.CompTesting = PEtypes.TCompTesting.ctNONE;
		}
	}


		/**
		 * Returns a list whose entries are either a single counter name with no object or a prefix
		 * key (text before the first '_') whose object is a list of counters grouped under it; the
		 * caller owns the result and the grouped lists.
		 */
		public TStringList getTimerModes()
		{
			TStringList Result = null;
			TStringList TmpS = null;
			TStringList BB = null;
			int CntrInd, SubCntrInd, Pos_ = 0;
			boolean Added;
			int TmrWidth = 0;
			byte[] TimerCounterSet =new byte[32]; // array[1..256]
			StringBuffer SelCounter;
			StringBuffer SelSubCounter;
			Result = new TStringList();  
			TStringList Counters = null;
			try
			{
			Counters = new TStringList();  
			// = "TimerCounter" Attribute }
			System.arraycopy(Devices.CPU_DEVICES_TimerCounter, 0, TimerCounterSet, 0, 32);
			// For each width bit in this range, the bit is set on a copy of the TimerCounter
			// attribute set, matching resources are collected, and the bit is cleared again so the
			// next query sees only its own width.
			for (TmrWidth = 110; TmrWidth <= 122; TmrWidth++)
			{
				SYSTEM.SetBitRange(TimerCounterSet, TmrWidth, TmrWidth, 255);
				TmpS = getRes(TimerCounterSet, Devices.CPU_DEVICES_Interrupt, null);
				SYSTEM.DelBitRange(TimerCounterSet, TmrWidth, TmrWidth, 255);
				if (TmpS != null)
				{
					Counters.addStrings(TmpS);
					TmpS.Destroy();     
				}
			}
//Build Result }
			for (CntrInd = 0; CntrInd < Counters.count(); CntrInd++)
			{
				SelCounter = new StringBuffer();
				SelCounter.setLength(0); 
				SelCounter.append(Counters.get(CntrInd));
				// Pos_ is the 1-based position of the first '_', or the length plus one when there
				// is none, so Copy(…, 1, Pos_ - 1) gives the prefix.
				Pos_ = 1 + SelCounter.indexOf("_");

				if (Pos_ <= 0)
					Pos_ = SelCounter.length() + 1;
				// A prefix already used as a key means this counter was grouped earlier.
				if (Result.indexOf(SYSTEM.Copy(new StringBuffer(SelCounter), 1, Pos_ - 1).toString()) < 0) // = Not added yet }
				{
					Added = false;
					TmpS = null;
					BB = getBlockedBy(SelCounter.toString());
					try
					{
					if (BB.count() > 0)
						for (SubCntrInd = CntrInd + 1; SubCntrInd < Counters.count(); SubCntrInd++)
						{
							SelSubCounter = new StringBuffer();
							SelSubCounter.setLength(0); 
							SelSubCounter.append(Counters.get(SubCntrInd));
							// A later counter joins the group if it is in this counter's
							// blocked-by list and either starts with the same prefix plus '_' or
							// equals the prefix. Example: TMR0_A blocked by TMR0_B gives key
							// "TMR0" with [TMR0_A, TMR0_B].
							if ((BB.indexOf(SelSubCounter.toString()) >= 0) &&
									((new String(SYSTEM.Copy(new StringBuffer(SelSubCounter), 1, Pos_)).contentEquals(new StringBuffer(SYSTEM.Copy(new StringBuffer(SelCounter), 1, Pos_ - 1)).append('_'))) ||
											(new String(SelSubCounter).contentEquals(SYSTEM.Copy(new StringBuffer(SelCounter), 1, Pos_ - 1)))))
							{
								if (Added)
									TmpS.add(SelSubCounter.toString());
								else //{First}
								{
									TmpS = new TStringList();
									TmpS.add(SelCounter.toString());
									TmpS.add(SelSubCounter.toString());
									Result.addObject(SYSTEM.Copy(new StringBuffer(SelCounter), 1, Pos_ - 1).toString(), TmpS);
									Added = true;
								}
							}
						}
					}  
					finally
					{
						BB.Destroy();
					}
					if (!Added)
						Result.addObject(SelCounter.toString(), null);  //{Put Item alone}
				}
			}
			}
			finally
			{
				if (Counters != null)
					Counters.Destroy();
			}
			return Result;
		}

		/**
		 * Keeps only visible timer counters that have at least one blocker with the tested flag
		 * bit set and a smaller timer width than their own; all others are removed.
		 */
		public TStringList getCombinedTimers()
		{
			TStringList Result = null;
			int BInd = 0;
			int TWdt = 0;
			TStringList BList = null;
			byte[] Access =new byte[32]; // array[1..256] of char;
			boolean Combined = false;
			Result = getRes(Devices.CPU_DEVICES_TimerCounter_Visible, Devices.CPU_DEVICES_8, null);
			// Walks from the end so that deleting at Ind does not shift entries not yet visited.
			for (int Ind = Result.count(); Ind > 0;)
			{
				Ind--;
				BList = getBlockedBy(Result.get(Ind));
				Combined = false;
				if ((BList != null) && (BList.count() > 0)) {	//{First Find correct Alloc}
					// = "TimerCounter" Attribute }
					TWdt = DevsProc.timerWidthToVal(getResAttr(Result.get(Ind)));
					for (BInd = BList.count(); BInd > 0;) {
						BInd--;
						System.arraycopy(getResAttr(BList.get(BInd)), 0, Access, 0, 32);
						if (SYSTEM.TestBit(Access, (0 * 256 + 1), 256))
							if (DevsProc.timerWidthToVal(Access) < TWdt) {
								Combined = true;
								break;
							}
					} 
				}
				if (!Combined)
					Result.delete(Ind); //Remove from Result
				if (BList != null)
					BList.Destroy();  
			}
			return Result;
		}

	/**
	 * Returns -1 when either name is unknown or the type is cht_ERROR; otherwise it tries the
	 * cooperative index first and falls back to a per-type lookup only when that is negative.
	 */
	public int getChannelNumber(CpuComponents.TChannelType ChannelType, String Pin, String DevName)
	{
		int Result = 0;
		TStringList ADPins = null;
		TStringList PinsC = null;
		TStringList Fthrs = null;
		Result = -1;
		if (existRes(DevName.toString()) && existRes(Pin.toString()) && (ChannelType != CpuComponents.TChannelType.cht_ERROR))
			Result = getCooperativeIndex(DevName.toString(), Pin.toString());
		else
			return Result;
		if (Result < 0)
		switch (ChannelType) 
		{
			case cht_IO:  //{Is it Peripheral IOPort ?}
				Fthrs = getFathers(Pin.toString(), Devices.CPU_DEVICES_IOport);
				// If DevName is not one of the pin's IO port parents, the negative cooperative
				// index is returned as it is.
				if (Fthrs.indexOf(DevName.toString()) >= 0) // = Use Pin Sequence number inside IOPort }
					Result = getPinNumOnPort(Pin.toString(), DevName.toString());
				Fthrs.Destroy();
				break;
			case cht_AD:   //{Is it AD Pin ?}
				ADPins = getADpins(DevName.toString(), false);
				if (ADPins != null)
				{
					try
					{
						// The pin's position in the AD list is turned into the integer value
						// stored with that entry.
						Result = ADPins.indexOf(Pin.toString());
						if (Result >= 0)
							Result = ADPins.getIntVal(Result);
					}
					finally
					{
						ADPins.Destroy();
					}
				}
				else
					Result = -1; //{Not found}
				break;
			case cht_Int:   //{Is it Interrupt Pin ?}
				PinsC = getCooperatives(DevName.toString(), Devices.CPU_DEVICES_Pin_Interrupt, Devices.EMPTY_DEVICE);
				if (PinsC != null)
				{
					try
					{
						Result = PinsC.indexOf(Pin.toString()); // = Using Stringlist Index }
					}
					finally
					{
						PinsC.Destroy();
					}
				}
				else
					Result = -1; //{Not found}
				break;
			default:
				throw ExceptionDelphi.Create("ChannelType not supported yet");
		}
		return Result;
	}

	/**
	 * Fills the optional output lists with revision records from CPUs\<database>.dat; null lists
	 * are skipped, and non-null ones are cleared first.
	 */
	public void loadExtraCPUDBRevisions(String SpecCmntNameSuffix, TStringList RevVer, TStringList RevDate, TStringList RevCmnt)
	{
		StringBuffer RevDateStr;
		StringBuffer RevVerStr;
		StringBuffer RevCmntStr;
		StringBuffer SelLineStr;
		TStringList RevCmntList = null;
		TStringList StrList = null;
		TLinePos Line = new TLinePos();
		int Ind = 0, RevCount = 0;
		if (RevDate != null)
			RevDate.clear();
		if (RevVer != null)
			RevVer.clear();
		if (RevCmnt != null)
			RevCmnt.clear();
		RevDateStr = new StringBuffer();
		RevVerStr = new StringBuffer();
		RevCmntStr = new StringBuffer();
		SelLineStr = new StringBuffer();
		StrList = Idea2Text.loadSysFileToStringList(FPE_Sts_PrjNode, new StringBuffer("CPUs\\").append(getCpuDatabaseName()).append(".dat").toString());
		try
		{
			Ind = StrList.indexOf("--[Revisions]");
			// A header on the first line (index 0) is treated the same as a missing one, and
			// nothing is loaded.
			if (Ind > 0)
			{
// Strip the "--" prefix from the following lines }
				Line.L = Ind;
				while (Line.L < StrList.count())
				{
					SelLineStr.setLength(0);
					SelLineStr.append(StrList.get(Line.L));
					if (SelLineStr.toString().startsWith("--"))
						StrList.put(Line.L, SYSTEM.Copy(new StringBuffer(SelLineStr), 3, SelLineStr.length()).toString());
					Line.L = Line.L + 1;
				}
				Utils_StrList.saveSection(StrList, "_end_", true);
				Line.L = Ind;
				Utils_StrList.loadCorrectSection(StrList, Line, "Revisions");
				RevCount = Utils_StrList.loadInt32(StrList, Line, "RevCount", 0);
				for (; RevCount > 0; RevCount--)
				{
					RevDateStr.setLength(0);
					RevDateStr.append(Utils_StrList.loadCorrectString(StrList, Line, "revDate", ""));
					RevVerStr.setLength(0);
					RevVerStr.append(Utils_StrList.loadCorrectString(StrList, Line, "revVer", ""));
					RevCmntStr.setLength(0);
					RevCmntStr.append(Utils_StrList.loadString(StrList, Line, "revComment", ""));
					// A non-empty suffix replaces the plain revComment with the suffixed key's
					// value, which may be empty.
					if (SpecCmntNameSuffix.length() != 0) {
						RevCmntStr.setLength(0);
						RevCmntStr.append(Utils_StrList.loadCorrectString(StrList, Line, new StringBuffer("revComment").append(SpecCmntNameSuffix).toString(), ""));
					}
					if ((RevVerStr.length() == 0) && (RevCmntStr.length() == 0))
						return; // = No record }
					// Records with a version but an empty comment are read but not added to any
					// list.
					if (RevCmntStr.length() != 0)
					{
						if (RevDate != null)
							RevDate.add(RevDateStr.toString());
						if (RevVer != null)
							RevVer.add(RevVerStr.toString());
						if (RevCmnt != null)
						{
							RevCmntList = new TStringList();
							Utils_Text.stringToItems(RevCmntStr.toString(), RevCmntList);
							// The key is the entry's own index as text, and the object holds the
							// comment split into lines.
							RevCmnt.addObject(String.valueOf(RevCmnt.count()), RevCmntList);
						}
					}
				}
			}
		}
		finally
		{
			if (StrList != null)
				StrList.Destroy();
			Line.Destroy();
		}
	}

	public boolean isDeviceVisibleInMcuInit(String PrphName)
	{
		boolean Result = false;
		TStringList McuInitSuppBeans = null;
		// CPU and Core always count as visible; any other peripheral needs a non-empty list of
		// applicable beans from the CPU database.
		if (("CPU".contentEquals(PrphName)) || ("Core".contentEquals(PrphName)))
			Result = true;
		else
		{
			McuInitSuppBeans = CDB.cdb_getApplicableBeansAndAllocForCpu(getCompType(), PrphName.toString());
			Result = (McuInitSuppBeans != null) && (McuInitSuppBeans.count() > 0);
			if (McuInitSuppBeans != null)
				McuInitSuppBeans.Destroy();    
		}
		return Result;
	}

	public TStringList getPeripheralsOnPackage()
	{
		TStringList Result = null;
		int Ind;
		TStringList TmpSList;
		// Merges visible IO port resources with visible internal IO port resources; in MCU init
		// mode it drops the ones not visible there and returns the list sorted.
		Result = getRes(Devices.CPU_DEVICES_Visible_IOPort, Devices.CPU_DEVICES_Intern, null);
		Result.sort();
		TmpSList = getRes(Devices.CPU_DEVICES_Visible, Devices.CPU_DEVICES_Intern_IOPort, null);
		try
		{
		Result.addStrings(TmpSList);
		if (FPE_Sts_PrjNode.McuInit)
		{
			// Walks backwards so that deletions do not skip entries.
			for (Ind = Result.count(); Ind > 0;) // = Keep only devices supported in MCU init mode }
			{
				Ind--;
				if (!isDeviceVisibleInMcuInit(Result.get(Ind)))
					Result.delete(Ind);
			}
		}
		}
		finally
		{
			if (TmpSList != null)
				TmpSList.Destroy();  
		}
		Result.sort();
		return Result;
	}

}
