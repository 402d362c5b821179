/*
 * Holds a component's descriptive record (names, author, icon, categories, level, licences and
 * status flags) and moves it to and from a TAbstractStorage. loadState and saveState use the same
 * keys in the same order, so a saved record reads back field by field. loadComponentHeader instead
 * fills the record from the component's bean file, taking one option entry per loop pass. Text
 * fields are StringBuffers that are cleared and refilled rather than replaced. getLicenceForCpu
 * resolves a licence from the list that loadCorrectLicences or loadState fills.
 */
package com.lorridor.core.pe;

import com.lorridor.core.components.CompntUtils;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.DelphiSystem;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;

import mhc.runtime.pas.SYSTEM_PPOINTER;

public class TSavedCompDescr extends TObject implements ISavedCompDescr {
	/**
	 * Holds name=value licence entries that getLicenceForCpu looks up by "4CPU_" plus a CPU name
	 * or "4FAM_" plus a family name. It starts null and is created on the first load. _copy shares
	 * this list by reference and Destroy destroys it, so a copy and its source hold the same list.
	 */
	public TStringList FLicences;
	
	public boolean BeanStatusRelease;
	public boolean FullBean;
	public boolean OnlyForInheritanceSharing;
	public boolean VariantOfAnotherComponent;
	public boolean PeripheralInitBean;
	public boolean SharedDriverSupport;
	
	public StringBuffer DeviceName;
	public StringBuffer BaseDevice;
	public StringBuffer Author;
	public StringBuffer Descr;
	public StringBuffer IconName;
	public StringBuffer Shortcut;
	public StringBuffer OneBeanInstance;
	public StringBuffer BeanLevel;
	public StringBuffer GroupCategory;
	public StringBuffer ContainsPrphSettingsForCpu;
	public StringBuffer DefaultLicence;

	/**
	 * Created by _init, so it is non-null after construction; _copy sets it to null only when the
	 * source's list is null.
	 */
	public TStringList Categories;
	
	/**
	 * _init does not create this list, so it stays null until setPrphInitCompVariants or _copy
	 * supplies one, and addPrphInitCompVariantsItem needs it set first.
	 */
	public TStringList PrphInitCompVariants;
	
	public int BeanFileAge;

	/** DemoDriver option read by loadComponentHeader (true unless the component sets it false). */
	public boolean DemoDriver;
	
	/**
	 * This constructor leaves BeanFileAge at 0.
	 */
	public TSavedCompDescr() {
		_init();
	}

	public Object _clone() {
		TSavedCompDescr dest = new TSavedCompDescr();
		dest._copy(this);
		return dest;
	}

	/**
	 * Text buffers and flags are copied by value, and Categories and PrphInitCompVariants into lists
	 * of its own. FLicences is shared by reference.
	 */
	public void _copy(TSavedCompDescr _origin) {
		FLicences = _origin.FLicences;
		DeviceName.setLength(0); DeviceName.append(_origin.DeviceName);
		BaseDevice.setLength(0); BaseDevice.append(_origin.BaseDevice);
		Author.setLength(0); Author.append(_origin.Author);
		Descr.setLength(0); Descr.append(_origin.Descr);
		IconName.setLength(0); IconName.append(_origin.IconName);
		Shortcut.setLength(0); Shortcut.append(_origin.Shortcut);
		OneBeanInstance.setLength(0); OneBeanInstance.append(_origin.OneBeanInstance);
		BeanLevel.setLength(0); BeanLevel.append(_origin.BeanLevel);
		GroupCategory.setLength(0); GroupCategory.append(_origin.GroupCategory);
		ContainsPrphSettingsForCpu.setLength(0); ContainsPrphSettingsForCpu.append(_origin.ContainsPrphSettingsForCpu);
		DefaultLicence.setLength(0); DefaultLicence.append(_origin.DefaultLicence);

		BeanStatusRelease = _origin.BeanStatusRelease;
		FullBean = _origin.FullBean;
		OnlyForInheritanceSharing = _origin.OnlyForInheritanceSharing;
		VariantOfAnotherComponent = _origin.VariantOfAnotherComponent;
		PeripheralInitBean = _origin.PeripheralInitBean;
		SharedDriverSupport = _origin.SharedDriverSupport;
		
		BeanFileAge = _origin.BeanFileAge;

		// A null list in the source stays null here rather than becoming an empty list.
		Categories = _origin.Categories == null ? null : new TStringList();
		if (Categories != null) Categories.assign(_origin.Categories);
		PrphInitCompVariants = _origin.PrphInitCompVariants == null ? null : new TStringList();
		if (PrphInitCompVariants != null) PrphInitCompVariants.assign(_origin.PrphInitCompVariants);
	}

	@Override
	public void _init() {
		// Returns at once when _init_called is already set, so the _init call made by each
		// constructor level does not rebuild the buffers an earlier call created.
		if (_init_called) return;
		super._init();
		
		DeviceName = new StringBuffer();
		BaseDevice = new StringBuffer();
		Author = new StringBuffer();
		Descr = new StringBuffer();
		IconName = new StringBuffer();
		Shortcut = new StringBuffer();
		OneBeanInstance = new StringBuffer();
		BeanLevel = new StringBuffer();
		GroupCategory = new StringBuffer();
		ContainsPrphSettingsForCpu = new StringBuffer();
		DefaultLicence = new StringBuffer();
		Categories = new TStringList();
	}

	/**
	 * Unlike the no-argument constructor, this one marks BeanFileAge as -1.
	 */
	public TSavedCompDescr(TPE_Sts PE_Sts) {
		_init();
		BeanFileAge = -1;
	}

	@Override
	public void Destroy() {
		SysUtils.DestroyNotNil(PrphInitCompVariants); PrphInitCompVariants = null;
		
		SysUtils.DestroyNotNil(FLicences); FLicences = null;
		SysUtils.DestroyNotNil(Categories); Categories = null;
	    
	    super.Destroy();
	}

	public void loadCorrectLicences(TAbstractStorage Strg) {
		int Ind;

		// The list is created on demand and then filled by CompntUtils.loadBeanLicences from the
		// storage.
		if (FLicences == null) FLicences = new TStringList();
		CompntUtils.loadBeanLicences(Strg, FLicences);
		// the "*" entry holds the default licence
		Ind = FLicences.indexOfName("*");
		// The "*" entry is deleted after its value is copied, which keeps it out of the per-CPU
		// and per-family lookups. When there is no such entry, DefaultLicence keeps its previous
		// value.
		if (Ind >= 0) {
			DefaultLicence.setLength(0); DefaultLicence.append(FLicences.getValue(Ind));
			FLicences.delete(Ind);
		}
	}

	/**
	 * Starts from DefaultLicence; a "4CPU_"+Cpu entry overrides it, and "4FAM_"+Family is tried
	 * only when that entry is missing. Example, with entries 4CPU_A=L1 and 4FAM_F=L2 and default
	 * D: ("A","F") gives L1, ("B","F") gives L2, and ("","G") gives D. With FLicences null the
	 * default is returned.
	 */
	public String getLicenceForCpu(String Cpu, String Family) {
		int Ind;
		StringBuffer Result = new StringBuffer();

		Result.setLength(0); Result.append(DefaultLicence);
		Ind = -1;
		if (FLicences != null) {
			// An empty Cpu skips the CPU lookup and leaves Ind at -1, so the family lookup runs.
			if (Cpu.length() != 0) {
				Ind = FLicences.indexOfName(new StringBuffer("4CPU_").append(Cpu).toString());
				if (Ind >= 0) {
					Result.setLength(0); Result.append(FLicences.getValue(Ind));
				}
			}
			if (Ind < 0) {
				Ind = FLicences.indexOfName(new StringBuffer("4FAM_").append(Family).toString());
				if (Ind >= 0) {
					Result.setLength(0); Result.append(FLicences.getValue(Ind));
				}
			}
		}
		return Result.toString();
	}
	
	/**
	 * Each text field is read with its current content as the default, so a key missing from the
	 * storage leaves that field unchanged. Categories is rebuilt from scratch, and FLicences is
	 * emptied when the Licences key is absent.
	 */
	public void loadState(TAbstractStorage Strg) {
	    int CatInd;
	    String Value;
	    StringBuffer Cat = new StringBuffer();

	    Value = Strg.loadString("DeviceName", DeviceName.toString()); DeviceName.setLength(0); DeviceName.append(Value);
	    Value = Strg.loadString("BaseDevice", BaseDevice.toString()); BaseDevice.setLength(0); BaseDevice.append(Value);
	    Value = Strg.loadString("Author", Author.toString()); Author.setLength(0); Author.append(Value);
	    Value = Strg.loadString("Description", Descr.toString()); Descr.setLength(0); Descr.append(Value);
	    Value = Strg.loadString("IconName", IconName.toString()); IconName.setLength(0); IconName.append(Value);
	    Value = Strg.loadString("Shortcut", Shortcut.toString()); Shortcut.setLength(0); Shortcut.append(Value);

	    // categories are stored as Category, Category1, Category2, ... up to the first empty one
	    Categories.clear();
	    CatInd = 0;
	    // The loop stops at the first empty or missing value, so entries after a gap are not read.
	    // For example, Category=a, Category1=b and no Category2 give [a, b] after three reads.
	    do {
	       Cat.setLength(0); Cat.append("Category");
		   if (CatInd > 0) {
			   Cat.append(String.valueOf(CatInd));
		   }
		   Value = Strg.loadCorrectString(Cat.toString(), "");
		   Cat.setLength(0); Cat.append(Value);
	       if (Cat.length() != 0) Categories.add(Cat.toString());
    	   CatInd++;
	    } while(Cat.length() != 0);
	    Value = Strg.loadString("GroupCategory", GroupCategory.toString()); GroupCategory.setLength(0); GroupCategory.append(Value);
	    // GroupCategoryDescr is read and its value is not kept.
	    Strg.loadCorrectString("GroupCategoryDescr", "");
	    Value = Strg.loadString("OneBeanInstance", OneBeanInstance.toString()); OneBeanInstance.setLength(0); OneBeanInstance.append(Value);
	    {
	       // The stored level passes through Config.convertBeanLevelToComponentLevel, so BeanLevel
	       // holds the converted form, and saveState writes that form back.
	       Value = Config.convertBeanLevelToComponentLevel(Strg.loadString("BeanLevel", BeanLevel.toString()));
	       BeanLevel.setLength(0); BeanLevel.append(Value);
	    }
	    Value = Strg.loadString("PrphSettingsForCpu", ContainsPrphSettingsForCpu.toString()); ContainsPrphSettingsForCpu.setLength(0); ContainsPrphSettingsForCpu.append(Value);
	    OnlyForInheritanceSharing = Strg.loadCorrectBoolean("OnlyForInheritanceSharing", OnlyForInheritanceSharing);

	    Value = Strg.loadString("DefaultLicence", DefaultLicence.toString()); DefaultLicence.setLength(0); DefaultLicence.append(Value);

	    // When the key is present, the list is created if needed and filled by loadText. When it
	    // is absent, an existing list is emptied but kept, so saveState still writes a Licences
	    // entry.
	    if (Strg.isCorrectName("Licences")) {
	       if (FLicences == null) FLicences = new TStringList();
	       Strg.loadText("Licences", FLicences);
	    }
	    else if (FLicences != null) FLicences.clear();

	    BeanStatusRelease = Strg.loadBoolean("BeanStatusRelease", BeanStatusRelease);
	    FullBean = Strg.loadBoolean("FullBean", FullBean);
	    // Keywords is read and its value is not kept.
	    Strg.loadCorrectString("Keywords", "");
    }

	/**
	 * Writes the keys in the order loadState reads them, leaving out GroupCategoryDescr and
	 * Keywords, whose values loadState reads and discards.
	 */
	public void saveState(TAbstractStorage Strg) {
	    int Ind;

	    Strg.saveString("DeviceName", DeviceName.toString());
	    Strg.saveString("BaseDevice", BaseDevice.toString());
	    Strg.saveString("Author", Author.toString());
	    Strg.saveString("Description", Descr.toString());
	    Strg.saveString("IconName", IconName.toString());
	    Strg.saveString("Shortcut", Shortcut.toString());

	    // Uses the key scheme loadState expects: "Category" for index 0, then "Category1",
	    // "Category2" and so on. Entries must be non-empty to be read back in full, because
	    // loadState stops at the first empty value.
	    for(Ind = 0; Ind<=Categories.count()-1; Ind++) {
	       if (Ind == 0) Strg.saveString("Category", Categories.get(Ind));
	       else Strg.saveString(new StringBuffer("Category").append(String.valueOf(Ind)).toString(), Categories.get(Ind));
	    }
	    Strg.saveString("GroupCategory", GroupCategory.toString());
	    Strg.saveString("OneBeanInstance", OneBeanInstance.toString());
	    Strg.saveString("BeanLevel", BeanLevel.toString());
	    Strg.saveString("PrphSettingsForCpu", ContainsPrphSettingsForCpu.toString());
	    Strg.saveBoolean("OnlyForInheritanceSharing", OnlyForInheritanceSharing);
	    Strg.saveString("DefaultLicence", DefaultLicence.toString());
	    // The Licences entry is written only when the list exists. Once loadCorrectLicences has
	    // run, the "*" default is no longer in it, which is why DefaultLicence has its own key
	    // just above.
	    if (FLicences != null) Strg.saveText("Licences", FLicences);
	    Strg.saveBoolean("BeanStatusRelease", BeanStatusRelease);
	    Strg.saveBoolean("FullBean", FullBean);
    }


	public String getDeviceName() { return DeviceName.toString(); }
	public void setDeviceName(String name) { DeviceName.setLength(0); DeviceName.append(name); }
	public String getBaseDevice() { return BaseDevice.toString(); }
	public void setBaseDevice(String baseDevice) { BaseDevice.setLength(0); BaseDevice.append(baseDevice); }
	public String getAuthor() { return Author.toString(); }
	public void setAuthor(String author) { Author.setLength(0); Author.append(author); }
	public String getDescription() { return Descr.toString(); }
	public void setDescription(String description) { Descr.setLength(0); Descr.append(description); }
	public String getIcon() { return IconName.toString(); }
	public void setIcon(String icon) { IconName.setLength(0); IconName.append(icon); }
	public String getShortcut() { return Shortcut.toString(); }
	public void setShortcut(String shortcut) { Shortcut.setLength(0); Shortcut.append(shortcut); }
	public String getOneBeanInstance() { return OneBeanInstance.toString(); }
	public void setOneBeanInstance(String oneBeanInstance) { OneBeanInstance.setLength(0); OneBeanInstance.append(oneBeanInstance); }
	public String getLevel() { return BeanLevel.toString(); }
	public void setLevel(String level) { BeanLevel.setLength(0); BeanLevel.append(level); }
	public String getContainsPrphSettingsForCpu() { return ContainsPrphSettingsForCpu.toString(); }
	public void setContainsPrphSettingsForCpu(String cpu) { ContainsPrphSettingsForCpu.setLength(0); ContainsPrphSettingsForCpu.append(cpu); }
	public String getDefaultLicence() { return DefaultLicence.toString(); }
	public void setDefaultLicence(String licence) { DefaultLicence.setLength(0); DefaultLicence.append(licence); }
	/**
	 * Returns the live list, so changes made through it change this record.
	 */
	public TStringList getCategories() { return Categories; }
	public void addCategoriesItem(String category) { Categories.add(category); }
	public TStringList getPrphInitCompVariants() { return PrphInitCompVariants; }
	public void setPrphInitCompVariants(TStringList variants) { PrphInitCompVariants = variants; }
	public void addPrphInitCompVariantsItem(String variant) { PrphInitCompVariants.add(variant); }
	public TStringList getFLicences() { return FLicences; }
	public void setFLicences(TStringList licences) { FLicences = licences; }
	public boolean isFullBean() { return FullBean; }
	public void setFullBean(boolean fullBean) { FullBean = fullBean; }
	public boolean isForSharingOnly() { return OnlyForInheritanceSharing; }
	public void setForSharingOnly(boolean forSharingOnly) { OnlyForInheritanceSharing = forSharingOnly; }
	public boolean isVariantOfAnotherComponent() { return VariantOfAnotherComponent; }
	public void setVariantOfAnotherComponent(boolean variant) { VariantOfAnotherComponent = variant; }
	public boolean isPeripheralInitBean() { return PeripheralInitBean; }
	public void setPeripheralInitBean(boolean peripheralInit) { PeripheralInitBean = peripheralInit; }
	public boolean isSharedDriverSupport() { return SharedDriverSupport; }
	public void setSharedDriverSupport(boolean support) { SharedDriverSupport = support; }
	public boolean isDemoDriver() { return DemoDriver; }
	public int getBeanFileAge() { return BeanFileAge; }
	public void setBeanFileAge(int age) { BeanFileAge = age; }

	/**
	 * Reads the header (Description, Author, Icon) and the Options section of the component's
	 * .bean file. Category keys are "Category", "Category1", ...; an unknown option is skipped so
	 * that the loop always advances.
	 */
	public boolean loadComponentHeader(String compName) {
		TAbstractStorage Strg;
		TObject StartPos;
		StringBuffer Cat = new StringBuffer();
		int CatInd;

		// Returns false without touching any field when the bean file cannot be opened. Otherwise
		// true is returned, and the storage is destroyed in the finally block.
		Strg = CompntUtils.loadComponentFile(null, "Beans\\", new StringBuffer(compName), new StringBuffer(), true, true);
		if (Strg == null)
			return false;
		try {
			setDescription(Strg.loadString("Description", ""));
			// A missing Author becomes "unknown"; Version is read and its value is not kept.
			setAuthor(Strg.loadString("Author", "unknown"));
			Strg.loadCorrectString("Version", "");
			setIcon(Strg.loadString("Icon", ""));
			// DemoDriver defaults to true, so FullBean stays false unless the file sets it false.
			DemoDriver = true;
			Strg.loadCorrectString("TypesFiles", "");
			Strg.loadCorrectString("FileVersion", "");
			// Moves to the end of the Header section before the Options section is looked up.
			Strg.skipUntilSectionEnd("", "Header");
			if (Strg.loadCorrectSection("Options")) {
				// Each pass records the position and then tries every known option once. CatInd
				// counts only the categories found, so the category key tried is always the one
				// after the last category read.
				for (CatInd = 0; !Strg.isCorrectSectionEnd("", "Options");) {
					StartPos = Strg.getCurrentPosition();
					Cat.setLength(0);
					Cat.append("Category");
					if (CatInd > 0)
						Cat.append(String.valueOf(CatInd));
					String catValue = Strg.loadCorrectString(Cat.toString(), "");
					if (catValue.length() != 0) {
						// These two category values are replaced before being stored; any other
						// value is kept as read.
						if ("CPU Internal Peripherals-Peripheral Initialization Beans".equals(catValue))
							catValue = "CPU Internal Peripherals-Peripheral Initialization";
						else if ("SW-User Beans".equals(catValue))
							catValue = "SW-User Components";
						Categories.add(catValue);
						CatInd++;
					}
					// loadCorrectLicences runs on every pass and creates FLicences the first time
					// it is needed.
					loadCorrectLicences(Strg);
					DemoDriver = Strg.loadCorrectBoolean("DemoDriver", DemoDriver);
					setOneBeanInstance(Strg.loadCorrectString("OneBeanInstance", getOneBeanInstance()));
					setLevel(Config.convertBeanLevelToComponentLevel(Strg.loadCorrectString("BeanLevel", getLevel())));
					// "!yes", in any letter case, is replaced by the component's own type name.
					if ("!yes".equalsIgnoreCase(getOneBeanInstance()))
						setOneBeanInstance(compName);
					OnlyForInheritanceSharing = Strg.loadCorrectBoolean("OnlyForInheritanceSharing", OnlyForInheritanceSharing);
					// Recomputed on every pass from the current level, so it reflects the last
					// BeanLevel read.
					PeripheralInitBean = "Peripheral Initialization".equalsIgnoreCase(getLevel());
					// Only an exact upper-case "RELEASE" sets the flag. Nothing here clears it, so
					// a true value set earlier stays true.
					if ("RELEASE".equals(Strg.loadCorrectString("BeanStatus", "")))
						BeanStatusRelease = true;
					SharedDriverSupport = Strg.loadCorrectBoolean("SharedDriverSupport", SharedDriverSupport);
					GroupCategory.setLength(0);
					GroupCategory.append(Strg.loadCorrectString("GroupCategory", ""));
					Strg.loadCorrectString("GroupCategoryDescr", "");
					// Either spelling of the key is read, and the value is not kept.
					if (Strg.isCorrectName("Keywords"))
						Strg.loadCorrectString("Keywords", "");
					else if (Strg.isCorrectName("KeyWords"))
						Strg.loadCorrectString("KeyWords", "");
					// When no option above consumed an entry, the position is unchanged. The
					// assertion requires that entry to have a name before it is read by that name.
					SYSTEM_PPOINTER startPosRef = new SYSTEM_PPOINTER(StartPos);
					if (Strg.sameAsCurrentPosition(startPosRef)) {
						DelphiSystem.Assert(Strg.getCurrentName().length() != 0, "loadComponentHeader: Strg.getCurrentName <> ''");
						Strg.loadString(Strg.getCurrentName(), "");
					}
				}
			}
		} finally {
			// Destroy runs even when a read throws; the exception then propagates instead of the
			// method returning true.
			Strg.Destroy();
		}
		return true;
	}

}
