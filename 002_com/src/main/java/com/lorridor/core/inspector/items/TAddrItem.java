package com.lorridor.core.inspector.items;

import com.lorridor.core.PEinterface.items.IPEInspectorAddrItem;
import com.lorridor.core.components.Beans;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.CpuComponents;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.inspector.GroupFlags;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.macrolanguage.TMP_Bindings;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_StrList;
import com.lorridor.runtime.classes.TPersistent;
import com.lorridor.runtime.system.SysUtils;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM;

//*****************************************************************************
/**
 * A module variable supporting addressing target MCU memory (ROM, RAM, I/O, etc.)
 */
public class TAddrItem
	extends TIntgItem
	implements IPEInspectorAddrItem
	{
	//---------------------------------------------------------------------------------------------------
	public int ActualAddrType;
	public String ActualArea = "";
	public boolean FAllocated;		// True: if its address space is currently marked as allocated
	public String FArea = "";		// Memory area. User can enter only name of the memory area, 
									//   else address, which there is reserved. 
	public int FAddrType;
	public TIntgItem FNumOfBits;
	public BigInteger FFixedSize = BigInteger.ONE;
	public TIntgItem FSizeOrBitNum;


	/**
	 * @generated("mhc")
	 */
	public void _init() 
	{
		if (_init_called) return;
		super._init();
	}


	/**
	 * Constructor
	 * @generated("mhc")
	 */
	public TAddrItem()
	{
		_init();
	}
	//---------------------------------------------------------------------------------------------------
	/**
	 * @generated("mhc")
	 */
	public void _copy(TAddrItem _origin)
	{
		super._copy(_origin);
		ActualAddrType = _origin.ActualAddrType;
		ActualArea = _origin.ActualArea;
		FAllocated = _origin.FAllocated;
		FArea = _origin.FArea;
		FAddrType = _origin.FAddrType;
		FNumOfBits = _origin.FNumOfBits;
		FFixedSize = _origin.FFixedSize;
		FSizeOrBitNum = _origin.FSizeOrBitNum;
	}


	/**
	 * @generated("mhc")
	 */
	public Object _clone()
	{
		TAddrItem dest = new TAddrItem();
		dest._copy(this);
		return dest;
	}
	//---------------------------------------------------------------------------------------------------
	/**
	 * Constructor.
	 */
	public TAddrItem(TInspList List)
	{
		super(List);
		_init();
	}


	//---------------------------------------------------------------------------------------------------
	/**
	* Prepare to be destroyed
	 */
	public void prepare_destroy()
	{
		if (CpuComponents.getTgtCpuFromItem(this) != null)
		{
			setMemory(true, false); // Free memory on the target
		}
		super.prepare_destroy();
	}


	/**
	 * Initializes radix, default address type and second edit flags
	 */
	public void init()
	{
		super.init();
		setEnabledRadix(12);
		FAddrType = 1; // Set default type as atExternal
		if (FList == null || FList.PE_Sts.McuInit)
		{
			return; // Only when assigned to a list and not during MCU initialization
		}
		FEditScndFlags = 96;
	}


	/**
	 * Copy contents to another object
	 */
	public void assign(TPersistent Source)
	{
		super.assign(Source);
		if (Source instanceof TAddrItem)
		{
			setAddrType(((TAddrItem) Source).FAddrType);
			FNumOfBits = ((TAddrItem) Source).FNumOfBits;
			FFixedSize = ((TAddrItem) Source).FFixedSize;
			FSizeOrBitNum = ((TAddrItem) Source).FSizeOrBitNum;
		}
	}


	/**
	 * @return hint text of the second edit button
	 */
	public String getScndEditBtnHint()
	{
		return "Show target CPU memory map window.";
	}

	//---------------------------------------------------------------------------------------------------
	/**
	 * Assign to memory registers of the target CPU or deassign (currently assigned)
	 */
	public void setMemory(boolean AChanged, boolean AEnabled)
	{
		if (AEnabled && ((FAddrType & 0x1000) == 0) && 
				((FAddrType & 0x2000) == 0))
		{
			AEnabled = false;
		}
		CpuComponents.getTgtCpuFromItem(this).set_Memory(this, AChanged, AEnabled);
		FAllocated = AEnabled;
	}


	/**
	 * Verify contents and validity of itself
	 */
	public void check()
	{
		setExtraTextOK("");
		super.check();

		TCpu targetCpu = CpuComponents.getTgtCpuFromItem(this);
		if (targetCpu != null)
		{
			if ((FArea.length() != 0) && 
				(!targetCpu.AddrRangeChange.Range1Name.toString().contentEquals(FArea)) && 
				(!targetCpu.AddrRangeChange.Range2Name.toString().contentEquals(FArea)))
			{
				setError("Invalid memory area: \"" +
					FArea +
					"\". See memory map for valid names of supported memory areas."); // Must be valid memory area designation
			}
			else
			{
				TCompnt ownerCompnt = Beans.getBeanFromItem(this);
				boolean isEnbld = (ownerCompnt != null) && ownerCompnt.getCompEnabled() && isEnabled();
				setMemory(false, isEnbld);
				targetCpu.check_Memory(this);
			}
		}
	}


	/**
	 * Notification that something from contents of Item changed.
	 */
	public void itemChanged(TInspItem Item)
	{
		super.itemChanged(Item);
		TCompnt Bean = Beans.getBeanFromItem(this);
		boolean isEnabled = (Bean != null) && Bean.getCompEnabled() && isEnabled();
		if (CpuComponents.getTgtCpuFromItem(this) != null)
		{
			if ((Item == null) || 
			  (Item == FSizeOrBitNum) || 
			  (Item == FNumOfBits) || 
			  (Item == (TInspItem) this))
			{
				// Correct only addressing itself
				setMemory(true, isEnabled);
			}
			else
			 {
				// Another item changed: reallocate only if the allocation state
				// no longer matches the enabled state and the 0x1000 type bit
				if (FAllocated ^ (isEnabled && ((FAddrType & 0x1000) != 0)))
				{
					setMemory(true, isEnabled);
				}
			}
		}
	}


	/**
	 * @return size in address units, 1 for bits
	 */
	public BigInteger getSizeValue()
	{
		if ((FAddrType & 0x6000) != 0)
		{
			return BigInteger.ONE;
		}
		else if (FSizeOrBitNum != null)
		{
			if (FSizeOrBitNum.getValue().compareTo(BigInteger.ZERO) < 0)
			{
				return BigInteger.ONE;
			}
			else
			{
				return FSizeOrBitNum.getValue();
			}
		}
		else
		{
			return FFixedSize;
		}
	}


	/**
	 * @return Addr + Max(1, Size)
	 */
	public BigInteger getEndAddr()
	{
		return (getAddr().add(getSizeValue().max(BigInteger.ONE)));
	}


	/**
	 * Load whole module from Storage
	 */
	public void loadItem(TAbstractStorage Strg)
	{
		super.loadItem(Strg);

		FFixedSize = Strg.loadBigInteger("Size", FFixedSize);

		String addrTypeStr = Strg.loadString("AddrType", "");
		if (addrTypeStr.length() != 0)
		{
			addrTypeStr = Utils_StrList.convertToList(addrTypeStr, 
				Strg.ListSeparator, true);
			FAddrType = 0;
			for (PEtypes.TAddrType addrType : PEtypes.TAddrType.values())
			{
				if (Utils_StrList.findItemInList(addrTypeStr, addrType.getIdStr()) >= 0)
				{
					FAddrType += addrType.getValueMask();
				}
			}
		}
	}


	/**
	 * Save whole module to Storage
	 */
	public void saveItem(TAbstractStorage Strg, int options)
	{
		super.saveItem(Strg, options);
		Strg.saveBigInteger("Size", FFixedSize);

		StringBuilder addrTypeStr = new StringBuilder();
		for (PEtypes.TAddrType addrType : PEtypes.TAddrType.values())
		{
			if ((addrType.getValueMask() & FAddrType) != 0)
			{
				addrTypeStr.append(addrType.getIdStr());
				addrTypeStr.append(Strg.ListSeparator);
			}
		}
		Strg.saveString("AddrType", SysUtils.Trim(addrTypeStr.toString()));
	}


	/**
	 * Load all module pointers from storage.
	 * Must be called on all items, because some storages cannot preserve original order of data.
	 */
	public void loadLinks(TAbstractStorage Strg)
	{
		super.loadLinks(Strg);
		FNumOfBits = (TIntgItem) loadLink(Strg, "NumBitsLink", FNumOfBits);
		FSizeOrBitNum = (TIntgItem) loadLink(Strg, "SizeLink", FSizeOrBitNum);
	}


	/**
	 * Save all module pointers to storage.
	 * Must be called on all items, because some storages cannot preserve original order of data.
	 */
	public void saveLinks(TAbstractStorage Strg)
	{
		super.saveLinks(Strg);
		saveLink(Strg, "NumBitsLink", FNumOfBits);
		saveLink(Strg, "SizeLink", FSizeOrBitNum);
	}


	/**
	 * Really get displayed text to EditField excluding symbol.
	 */
	public String getText()
	{
		String Result = super.getText();
		if (FArea.length() != 0)
		{
			Result = FArea + '.' + Result;
		}
		return Result;
	}


	/**
	 * Set text on item (internal format)
	 */
	public void setText(String NewText)
	{
		String NewArea = "";
		TCpu Cpu = null;
		boolean ChangedArea = false;

		int PP = 1 + NewText.indexOf(".");
		if (PP > 0)
		{
			NewArea = SYSTEM.Copy(NewText, 1, PP - 1);
			Cpu = CpuComponents.getTgtCpuFromItem(this);
			if (Cpu != null)
			{ // Check for uppercase/lowercase
				if (NewArea.equalsIgnoreCase(Cpu.AddrRangeChange.Range1Name.toString()))
				{
					NewArea = String.valueOf(Cpu.AddrRangeChange.Range1Name);
				}
				else if (NewArea.equalsIgnoreCase(Cpu.AddrRangeChange.Range2Name.toString()))
				{
					NewArea = String.valueOf(Cpu.AddrRangeChange.Range2Name);
				}
			}
			if (!NewArea.equals(FArea))
			{
				ChangedArea = true;
				FArea = NewArea;
			}
			super.setText(SYSTEM.Copy(NewText, PP + 1, NewText.length()));
		}
		else
		{
			if (FArea.length() != 0)
			{
				ChangedArea = true;
				FArea = "";
			}
			super.setText(NewText);
		}
		if (ChangedArea)
		{
			changed();
		}
	}


	/** 
	 * Load all module bindings from storage
	 */
	public void loadState(TAbstractStorage strg, int options)
	{
		if (FList.PE_Sts.Insp_DontLoadAdresses)
		{
			return;
		}
		super.loadState(strg, options);
		FArea = strg.loadString("Area", FArea);
	}


	/**
	 * Save all module bindings to storage
	 */
	public void saveState(TAbstractStorage Strg, int options)
	{
		super.saveState(Strg, options);
		Strg.saveString("Area", FArea.toString());
	}


	/** 
	 * Adds defines describing the actual address type and area
	 * @param mpBinding
	 */
	public void makeDefines(TMP_Bindings mpBinding)
	{
		super.makeDefines(mpBinding);
		mpBinding.addDefine(getSymbol() + "_Internal",
			PEtypes.BOOL_TO_YESNO_STR[((ActualAddrType & 0x2) != 0)
			? 1 : 0]);
		mpBinding.addDefine(getSymbol() + "_External",
			PEtypes.BOOL_TO_YESNO_STR[((ActualAddrType & 0x1)
			!= 0) ? 1 : 0]);
		mpBinding.addDefine(getSymbol() + "_RAM",
			PEtypes.BOOL_TO_YESNO_STR[((ActualAddrType & 0x4) != 0)
			? 1 : 0]);
		mpBinding.addDefine(getSymbol() + "_ROM",
			PEtypes.BOOL_TO_YESNO_STR[((ActualAddrType & 0x8) != 0)
			? 1 : 0]);
		mpBinding.addDefine(getSymbol() + "_FLASH",
			PEtypes.BOOL_TO_YESNO_STR[((ActualAddrType & 0x10)
			!= 0) ? 1 : 0]);
		mpBinding.addDefine(getSymbol() + "_EEPROM",
			PEtypes.BOOL_TO_YESNO_STR[((ActualAddrType & 0x40)
			!= 0) ? 1 : 0]);
		mpBinding.addDefine(getSymbol() + "_Area", ActualArea);
	}


	/** 
	 * @param NewTypes
	 */
	public void setAddrType(int NewTypes)
	{
		if (FAddrType != NewTypes)
		{
			FAddrType = NewTypes;
			checkIt_Ex();
		}
	}


	/**
	 * User should be able to see this value
	 */
	@GroupFlags(
		baseClass = "com.lorridor.core.pe.PEtypes",
		value = "addr.+_MASK")
	public int getAddrType()
	{
		return FAddrType;
	}


	/**
	 * Get list of AddrType fields.
	 */
	public String getAddrTextType()
	{
		StringBuffer Result = new StringBuffer();
		Result.setLength(0);
		Result.append('[');
		int AT_Mask = 1;

		for (PEtypes.TAddrType AT : PEtypes.TAddrType.values())
		{
			if ((AT_Mask & FAddrType) != 0)
			{
				if ((AT_Mask & 0x1800) == 0)
				{
					Result.append(AT.getIdStr());
					Result.append(',');
				}
			}
			AT_Mask = (AT_Mask * 2);
		}
		if (Result.length() > 1)
		{
			Result.setCharAt(Result.length() - 1, ']');
		}
		else
		{
			Result.append(']');
		}
		return Result.toString();
	}


	/**
	 * Set list of AddrType fields.
	 */
	public void setAddrTextType(String NewType)
	{
		String List = "";
		int NewTypes = 0;

		List = Utils_StrList.convertToList(NewType, ',', true);
		int AT_Mask = 1;

		for (PEtypes.TAddrType AT : PEtypes.TAddrType.values())
		{
			if (Utils_StrList.findItemInList(List, AT.getIdStr()) >= 0)
			{
				if ((AT_Mask & 0x1800) == 0)
				{
					NewTypes += AT_Mask;
				}
			}
			AT_Mask = (AT_Mask * 2);
		}
		setAddrType((FAddrType & 0x1800) | NewTypes);
	}


	/**
	 * @return Bit number for bit access, else \c -1 (invalid bit number)
	 */
	public int getBitNumValue()
	{
		if ((0x6000 & FAddrType) != 0)
		{
			if (FSizeOrBitNum != null)
			{
				return FSizeOrBitNum.getValue().intValue();
			}
			else
			{
				return 0;
			}
		}
		else
		{
			return -1;
		}
	}


	/**
	 * Current value of bit width for case of bit group addressing, else 1
	 */
	public short getNumOfBitsValue()
	{
		if ((0x4000 & FAddrType) != 0 && FNumOfBits != null)
		{
			return FNumOfBits.getValue().shortValue();
		}
		else
		{
			return 1;
		}
	}


	/**
	 * Base address. For area this is base address of the area; For bit this is byte address
	 * 
	 * @return Base address
	 */
	public BigInteger getAddr()
	{
		return FValue;
	}


	/**
	 * Name of memory area, or empty string if it's internal of address is not in memory area
	 * 
	 * @return Name of memory area
	 */
	public String getArea()
	{
		return FArea;
	}


	/**
	 * Name of memory area, or empty string if it's internal of address is not in memory area
	 * 
	 * @param area Name of memory area to set
	 */
	public void setArea(String area)
	{
		assert area != null;
		FArea = area;
	}
	}
