package com.lorridor.ui.selector;

import com.lorridor.core.IBaseBeanHeader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * This is a class encapsulating multiple bean header implementing IBaseBeanHeader interface.
 * 
 * Usually used by peripheral initialization beans of same type so user do not need to see multiple times same type of peripheral component each with a single instance
 * 
 *
 */
public class MultipleBeanHeader implements IBaseBeanHeader {
	/**
	 * Insertion order matters: the first header supplies type, flags, category, icon, level and
	 * name for the whole group.
	 */
	private ArrayList<IBaseBeanHeader> beanHeaders = new ArrayList<IBaseBeanHeader>();
	private String typeUI;
	/**
	 * Returned by getOptions() only when the group does not hold exactly one header.
	 */
	private HashMap<String, String> options = new HashMap<String, String>();
	
	public MultipleBeanHeader() {
	}
	
	public void addHeader(IBaseBeanHeader bh) {
		beanHeaders.add(bh);
	}
	
	/**
	 * Returns the live internal list, not a copy.
	 */
	public Collection<IBaseBeanHeader> getHeaders() {
		return beanHeaders;
	}
	
	public int size() {
		return beanHeaders.size();
	}

	/** 
	 * Returns the bean description; if multiple bean headers are included we return description from all of them as one string
	 */
	@Override
	public String getDescription() {
		String descr = ""; //$NON-NLS-1$
		// A single header gives its description unprefixed. Otherwise there is one "typeUI:
		// description" line per header, for example "A: x\nB: y". An empty group gives "".
		if (beanHeaders.size() == 1)
			return beanHeaders.get(0).getDescription();
		for (IBaseBeanHeader h: beanHeaders) {
			if (descr.length() != 0)
				descr = descr.concat("\n"); //$NON-NLS-1$
			descr = descr.concat(h.getTypeForUI() + ": " + h.getDescription()); //$NON-NLS-1$
		}
		return descr;
	}

	/**
	 * Returns a string used to identify the bean header; <br>
	 * In other words it returns the unique identification name of the bean. <br>
	 * Usually this is the main type of the bean used to identify it.<br>
	 */
	@Override
	public String getType() {
		// An empty group has no type; callers receive null.
		if (beanHeaders.size() == 0)
			return null;
		return beanHeaders.get(0).getType();
	}
	
	@Override
	public String getType(String family) {
	    if (beanHeaders.size() == 0)
	        return null;
                
        // Picks the member whose type equals typeUI + "_" + family, ignoring case. For example,
        // typeUI "X" and family "Y" match "x_y"; with no match, the first member's type is used.
        for (IBaseBeanHeader header: beanHeaders)
            if (header.getType().equalsIgnoreCase(typeUI + "_" + family))
                return header.getType();

	    return beanHeaders.get(0).getType();
	}

	
	/**
	 * If set to TRUE this bean header represents a CPU bean; <br>
	 * The value is taken from the first included bean header. 
	 */
	public boolean isCpuBean() {
		if (beanHeaders.size() == 0)
			return false;
		return beanHeaders.get(0).isCpuBean();
	}

	public void setTypeUI(String typeUI) {
		this.typeUI = typeUI;
	}
	
	/**
	 * Returns an UI specific string for the bean; <br>
	 * UI specific strings are often used in the bean selector. If this string is NULL then type is usually used instead.
	 */
	@Override
	public String getTypeForUI() {
		return typeUI;
	}

	/**
	 * If set to TRUE this bean header represents a template; <br>
	 */
	public boolean isTemplate() {
		if (beanHeaders.size() == 0)
			return false;
		return beanHeaders.get(0).isTemplate();
	}

	/**
	 * If set to TRUE this bean header represents a demo only driver; <br>
	 */
	public boolean isDemoDriver() {
		if (beanHeaders.size() == 0)
			return false;
		return beanHeaders.get(0).isDemoDriver();
	}

	/**
	 * Returns a originally requested type.<br>
	 * In case of templates this is the requested bean name (more general type of bean name).<br> 
	 * In case of demo drivers this is the requested family name/driver name.<br>
	 * The method return NULL if this feature is not available.
	 */
	public String getRequestedType() {
		if (beanHeaders.size() == 0)
			return null;
		return beanHeaders.get(0).getRequestedType();
	}

	/**
	 * Returns a bean caregory for the bean.<br>
	 * Bean category identifies what kind of the bean it is (i.e. Drivers, File System, etc. ).
	 */
	public String getCategory() {
		if (beanHeaders.size() == 0)
			return null;
		return beanHeaders.get(0).getCategory();
	}

	@Override
	public Object getAttribute(String attributeName) {
		// A group exposes no attributes, unlike its members.
		return null;
	}

	public String getIcon() {
		if (beanHeaders.size() == 0)
			return null;
		return beanHeaders.get(0).getIcon();
	}

	public HashMap<String, String> getOptions() {
		// With exactly one member its own options map is shared, so a KEY_DELETING_OBJECT mark on
		// it hides the group in ComponentsFilter.
		if (beanHeaders.size() == 1)
			return beanHeaders.get(0).getOptions();
		// an empty map for multiple peripherals
		return options;
	}

	public void setOptions(HashMap<String, String> options) {
		this.options = options;
	}

	public boolean isForSharingOnly() {
		// A group is never sharing-only, so ComponentsFilter never hides it for that reason.
		return false;
	}

	public String getLevel() {
		if (beanHeaders.size() == 0)
			return null;
		return beanHeaders.get(0).getLevel();
	}

	/**
	 * Returns a human readable name of the bean.
	 * NULL will be returned if there is no specific name for the bean.
	 */
	public String getName() {
		if (beanHeaders.size() == 0)
			return null;
		return beanHeaders.get(0).getName();
	}

	public String getAuthor() {
		if (beanHeaders.size() == 0)
			return null;
		return beanHeaders.get(0).getAuthor();
	}

	public List<String> getArrayOption(String id) {
		if (beanHeaders.size() == 0)
			return null;
		return beanHeaders.get(0).getArrayOption(id);
	}

	public long getLastModified() {
		if (beanHeaders.size() == 0)
			return 0;
		return beanHeaders.get(0).getLastModified();
	}

	public boolean isFilterableByProcessor() {
		if (beanHeaders.size() == 0)
			return false;
		return beanHeaders.get(0).isFilterableByProcessor();
	}
}
