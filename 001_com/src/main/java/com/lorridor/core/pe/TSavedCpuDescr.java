/*
 * Extends the template record with CPU data: producer, family, sub-family names, CPU database file
 * name, lists of variants, packages, feature registers and tool MCU names, internal memory sizes
 * and pin count. These fields are added to the load, save and copy paths after the inherited ones.
 * loadState requires the package and tool-name lists to have as many entries as CpuVariants, so
 * CpuVariants must be loaded first. SFIN and CSC pass through
 * Utils.simpleLettersSymetricEncryption on both load and save.
 */
package com.lorridor.core.pe;

import java.math.BigInteger;

import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TSavedCpuDescr extends TSavedTemplDescr {
	public StringBuffer Producer;
	
	public StringBuffer SubFamily4Display;
	
	public StringBuffer SubFamilyInternalName;
	
	public StringBuffer Family;
	
	public StringBuffer CPUDB_FileName;
	
	public StringBuffer ClonedSrcComponent;
	
	public TStringList FeatureSpecRegs;
	
	public TStringList CpuVariants;
	
	public TStringList CpuPackages;
	
	public TStringList MasterToolMcuNames;
	
	/**
	 * Created once by _init; _copy and loadState update its fields in place rather than replacing
	 * the object.
	 */
	public TCpuInternalMemorySizes IntMemSizes;
	
	public short NumPackagePins;

	public TSavedCpuDescr() {
		_init();
	}

	@Override
	public Object _clone() {
		TSavedCpuDescr dest = new TSavedCpuDescr();
		dest._copy(this);
		return dest;
	}

	/**
	 * IntMemSizes and the four string lists are copied into this object's own instances.
	 */
	public void _copy(TSavedCpuDescr _origin) {
		super._copy(_origin);
		Producer.setLength(0); Producer.append(_origin.Producer);
		SubFamily4Display.setLength(0); SubFamily4Display.append(_origin.SubFamily4Display);
		SubFamilyInternalName.setLength(0); SubFamilyInternalName.append(_origin.SubFamilyInternalName);
		Family.setLength(0); Family.append(_origin.Family);
		CPUDB_FileName.setLength(0); CPUDB_FileName.append(_origin.CPUDB_FileName);
		ClonedSrcComponent.setLength(0); ClonedSrcComponent.append(_origin.ClonedSrcComponent);
		FeatureSpecRegs = _origin.FeatureSpecRegs == null ? null : new TStringList(0);
		// The sorted setting is copied before the entries, so the entries are added under the same
		// sorting rule as in the source.
		if (FeatureSpecRegs != null) { FeatureSpecRegs.setSorted(_origin.FeatureSpecRegs.getSorted()); FeatureSpecRegs.assign(_origin.FeatureSpecRegs); }
		CpuVariants = _origin.CpuVariants == null ? null : new TStringList();
		if (CpuVariants != null) CpuVariants.assign(_origin.CpuVariants);
		CpuPackages = _origin.CpuPackages == null ? null : new TStringList();
		if (CpuPackages != null) CpuPackages.assign(_origin.CpuPackages);
		MasterToolMcuNames = _origin.MasterToolMcuNames == null ? null : new TStringList();
		if (MasterToolMcuNames != null) MasterToolMcuNames.assign(_origin.MasterToolMcuNames);
		IntMemSizes._copy(_origin.IntMemSizes);
		NumPackagePins = _origin.NumPackagePins;
	}

	@Override
	public void _init() {
		if (_init_called) return;
		super._init();
		
		Producer = new StringBuffer();
		SubFamily4Display = new StringBuffer();
		SubFamilyInternalName = new StringBuffer();
		Family = new StringBuffer();
		CPUDB_FileName = new StringBuffer();
		ClonedSrcComponent = new StringBuffer();
		IntMemSizes = new TCpuInternalMemorySizes();
	}

	public TSavedCpuDescr(TPE_Sts PE_Sts) {
		super(PE_Sts);
		_init();
	}

	@Override
	public void Destroy() {
		SysUtils.DestroyNotNil(CpuVariants); CpuVariants = null;
		SysUtils.DestroyNotNil(CpuPackages); CpuPackages = null;
		SysUtils.DestroyNotNil(FeatureSpecRegs); FeatureSpecRegs = null;
		SysUtils.DestroyNotNil(MasterToolMcuNames); MasterToolMcuNames = null;
	    
	    super.Destroy();
	}

	@Override
	public void loadState(TAbstractStorage Strg) {
	    String Value;

	    // Inherited fields are read first, matching the order in which saveState writes them.
	    super.loadState(Strg);
	    Value = Strg.loadString("Producer", Producer.toString()); Producer.setLength(0); Producer.append(Value);
	    Value = Strg.loadString("Family", Family.toString()); Family.setLength(0); Family.append(Value);
	    Value = Strg.loadString("SubFamily", SubFamily4Display.toString()); SubFamily4Display.setLength(0); SubFamily4Display.append(Value);
	    // SFIN and CSC are stored in scrambled form
	    SubFamilyInternalName.setLength(0); SubFamilyInternalName.append(Utils.simpleLettersSymetricEncryption(Strg.loadString("SFIN", Utils.simpleLettersSymetricEncryption(SubFamily4Display.toString()))));
	    Value = Strg.loadString("CPUDB_FileName", CPUDB_FileName.toString()); CPUDB_FileName.setLength(0); CPUDB_FileName.append(Value);
	    // Unlike SFIN, a missing CSC has an empty default rather than one derived from another
	    // field.
	    ClonedSrcComponent.setLength(0); ClonedSrcComponent.append(Utils.simpleLettersSymetricEncryption(Strg.loadString("CSC", "")));
	    if (Strg.isCorrectName("CpuVariants")) {
	       if (CpuVariants == null) CpuVariants = new TStringList();
	       Strg.loadText("CpuVariants", CpuVariants);
	    }
	    else if (CpuVariants != null) CpuVariants.clear();
	    if (Strg.isCorrectName("CpuPackages")) {
	       if (CpuPackages == null) CpuPackages = new TStringList();
	       Strg.loadText("CpuPackages", CpuPackages);
	       // A CpuPackages entry requires CpuVariants to be already loaded and to have the same
	       // count; the two assertions check both.
	       DelphiSystem.Assert(CpuVariants != null, "TSavedCpuDescr.loadState: (CpuVariants <> nil)");
	       DelphiSystem.Assert(CpuVariants.count() == CpuPackages.count(), "TSavedCpuDescr.loadState: (CpuVariants.Count = CpuPackages.Count)");
	    }
	    else if (CpuPackages != null) {
	       SysUtils.DestroyNotNil(CpuPackages);
	       CpuPackages = null;
	    }
	    if (Strg.isCorrectName("FeatureSpecRegs")) {
	       // The sorted setting is applied only when the list is created here. A list that
	       // already exists keeps its own setting.
	       if (FeatureSpecRegs == null) {
	          FeatureSpecRegs = new TStringList(0);
	          FeatureSpecRegs.setSorted(true);
	       }
	       Strg.loadText("FeatureSpecRegs", FeatureSpecRegs);
	    }
	    else if (FeatureSpecRegs != null) FeatureSpecRegs.clear();
	    if (Strg.isCorrectName("MasterToolMcuNames")) {
	       if (MasterToolMcuNames == null) MasterToolMcuNames = new TStringList();
	       Strg.loadText("MasterToolMcuNames", MasterToolMcuNames);
	       // The counts of MasterToolMcuNames and CpuVariants must match as well.
	       DelphiSystem.Assert(CpuVariants != null, new StringBuffer("Number of CPU variants a CW_MCU names does not match in CPUDB: ").append(DeviceName).toString());
	       DelphiSystem.Assert(CpuVariants.count() == MasterToolMcuNames.count(), new StringBuffer("Number of CPU variants a CW_MCU names does not match in CPUDB: ").append(DeviceName).toString());
	    }
	    else if (MasterToolMcuNames != null) MasterToolMcuNames.clear();
	   
	    // Sizes are read as reals with the current size as the default and truncated, so a stored
	    // 4096.7 gives 4096. saveState writes them back as longs, which drops any bits beyond 64.
	    IntMemSizes.RAM = BigInteger.valueOf(SYSTEM.Trunc(Strg.loadReal("RAM", IntMemSizes.RAM.doubleValue())));
	    IntMemSizes.ROM = BigInteger.valueOf(SYSTEM.Trunc(Strg.loadReal("ROM", IntMemSizes.ROM.doubleValue())));
	    IntMemSizes.OTP = BigInteger.valueOf(SYSTEM.Trunc(Strg.loadReal("OTP", IntMemSizes.OTP.doubleValue())));
	    IntMemSizes.EPROM = BigInteger.valueOf(SYSTEM.Trunc(Strg.loadReal("EPROM", IntMemSizes.EPROM.doubleValue())));
	    IntMemSizes.FLASH = BigInteger.valueOf(SYSTEM.Trunc(Strg.loadReal("FLASH", IntMemSizes.FLASH.doubleValue())));
	    // Defaults to 0 rather than to the current value. The cast to short keeps only the low 16
	    // bits, so a stored 70000 becomes 4464.
	    NumPackagePins = (short)(int)Strg.loadInteger("NumPackagePins", 0L);
	}

	@Override
	public void saveState(TAbstractStorage Strg) {
	    super.saveState(Strg);
	    Strg.saveString("Producer", Producer.toString());
	    Strg.saveString("Family", Family.toString());
	    Strg.saveString("SubFamily", SubFamily4Display.toString());
	    Strg.saveString("SFIN", Utils.simpleLettersSymetricEncryption(SubFamilyInternalName.toString()));
	    Strg.saveString("CPUDB_FileName", CPUDB_FileName.toString());
	    // CSC is left out when empty, and the empty default in loadState covers its absence.
	    if (ClonedSrcComponent.length() != 0)
	    	Strg.saveString("CSC", Utils.simpleLettersSymetricEncryption(ClonedSrcComponent.toString()));
	    // Each list is written only when it exists, so a null list leaves no key, and loadState
	    // then clears or drops the matching field.
	    if (CpuVariants != null) Strg.saveText("CpuVariants", CpuVariants);
	    if (CpuPackages != null) Strg.saveText("CpuPackages", CpuPackages);
	    if (FeatureSpecRegs != null) Strg.saveText("FeatureSpecRegs", FeatureSpecRegs);
	    if (MasterToolMcuNames != null) Strg.saveText("MasterToolMcuNames", MasterToolMcuNames);
	    Strg.saveInteger("RAM", IntMemSizes.RAM.longValue());
	    Strg.saveInteger("ROM", IntMemSizes.ROM.longValue());
	    Strg.saveInteger("OTP", IntMemSizes.OTP.longValue());
	    Strg.saveInteger("EPROM", IntMemSizes.EPROM.longValue());
	    Strg.saveInteger("FLASH", IntMemSizes.FLASH.longValue());
	    Strg.saveInteger("NumPackagePins", NumPackagePins);
	}

	/**
	 * Returns a new buffer holding the display sub-family, so changes by the caller do not reach
	 * SubFamily4Display.
	 */
	public StringBuffer SubFamily() {
		StringBuffer Result = new StringBuffer();
		Result.setLength(0); Result.append(SubFamily4Display);
		return Result;
	}

	public String getProducer() { return Producer.toString(); }
	public void setProducer(String producer) { Producer.setLength(0); Producer.append(producer); }
	public String getFamily() { return Family.toString(); }
	public void setFamily(String family) { Family.setLength(0); Family.append(family); }
}
