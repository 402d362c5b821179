package com.lorridor.core.pe;

import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;

/**
 * Description of a component, processor or template as Config keeps it in its lists: read from the
 * component's .bean header (or the CPU cache) and saved to / loaded from a storage.
 * Implemented by TSavedCompDescr and its descendants.
 */
public interface ISavedCompDescr {

	String getDeviceName();
	void setDeviceName(String name);
	String getBaseDevice();
	void setBaseDevice(String baseDevice);
	String getAuthor();
	void setAuthor(String author);
	String getDescription();
	void setDescription(String description);
	String getIcon();
	void setIcon(String icon);
	String getShortcut();
	void setShortcut(String shortcut);
	String getOneBeanInstance();
	void setOneBeanInstance(String oneBeanInstance);
	String getLevel();
	void setLevel(String level);
	String getContainsPrphSettingsForCpu();
	void setContainsPrphSettingsForCpu(String cpu);
	String getDefaultLicence();
	void setDefaultLicence(String licence);

	TStringList getCategories();
	void addCategoriesItem(String category);
	TStringList getPrphInitCompVariants();
	void setPrphInitCompVariants(TStringList variants);
	void addPrphInitCompVariantsItem(String variant);
	TStringList getFLicences();
	void setFLicences(TStringList licences);

	boolean isFullBean();
	void setFullBean(boolean fullBean);
	boolean isForSharingOnly();
	void setForSharingOnly(boolean forSharingOnly);
	boolean isVariantOfAnotherComponent();
	void setVariantOfAnotherComponent(boolean variant);
	boolean isPeripheralInitBean();
	void setPeripheralInitBean(boolean peripheralInit);
	boolean isSharedDriverSupport();
	void setSharedDriverSupport(boolean support);
	boolean isDemoDriver();

	int getBeanFileAge();
	void setBeanFileAge(int age);

	/** Reads the licence items of the current storage position (Options section). */
	void loadCorrectLicences(TAbstractStorage Strg);
	/** Fills the description from the header and options of the component's .bean file; false when it cannot be read. */
	boolean loadComponentHeader(String compName);
	void loadState(TAbstractStorage Strg);
	void saveState(TAbstractStorage Strg);
	void Destroy();
}
