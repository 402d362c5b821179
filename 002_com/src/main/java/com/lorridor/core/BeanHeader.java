package com.lorridor.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps basic information about a Processor Expert bean like the name,
 * version, type, author, description, icon and so on.
 */

public class BeanHeader implements IBaseBeanHeader{
  public String   name;                /* name of the bean */
  public String type;                  /* type of the bean */
  public String requestedType = null;
  public String description;           /* description of the bean */
  public String author;                /* author of the bean */
  public String version;               /* version of the bean */
  public String icon;                  /* icon shown for this bean */
  public String typesFiles = null;
  
  public String fileVersion;
  
  public String category;
  public boolean cpubean                = false;
  public boolean template               = false;  
  public boolean demoDriver             = false;
  public String level;
  
  private HashMap<String, String> options;
  
  public boolean forSharingOnly         = false;
  public String uiType;                /* name shown in the UI (option UI_ComponentName) */
  /** 2 when the driver tells which processors it supports (DriverContainsInfoAboutSupportedProcessors), else 1; 0 when not read */
  public int CDBFlags                   = 0;
  public long lastModified;            /* age of the bean file */
  private List<String[]> optionsList;  /* options as name/value pairs, in file order */

  
  
  public String getName() {
    return name;
  }
  
  
  public boolean isForSharingOnly() {
    return forSharingOnly;
  }

  public String getDescription() {
    return description;
  }

  public String getType() { 
    return type;
  }
  
  public String getRequestedType() { 
    return requestedType;
  }


  public boolean isCpuBean() {    
    return cpubean;
  }

  public String getTypeForUI() {
    return BeanManager.getBeanNameUI(type);
  }


  /**
   * The argument is ignored; the result equals getType().
   */
  public String getType(String select) {
    return type;
  }

  public boolean isTemplate() {
    return template;
  }

  public boolean isDemoDriver() {
    return demoDriver;
  }
  
  /**
   * Null unless set by setAttribute (such as CW_MCU_NAME of a header dragged from the library).
   */
  public Object getAttribute(String name) {
    return attributes == null ? null : attributes.get(name);
  }

  public void setAttribute(String name, Object value) {
    if (attributes == null)
      attributes = new HashMap<String, Object>();
    attributes.put(name, value);
  }

  private HashMap<String, Object> attributes;

  /**
   * Only BeanHeader and its subclasses are accepted; any other type throws before a field changes.
   * Every field except forSharingOnly is copied.
   */
  public void assign(IBaseBeanHeader etalon) {
    if (etalon instanceof BeanHeader) {
      BeanHeader header  = (BeanHeader)etalon;
      this.author        = header.author;
      this.category      = header.category;
      this.cpubean       = header.cpubean;
      this.demoDriver    = header.demoDriver;
      this.description   = header.description;
      this.fileVersion   = header.fileVersion;
      this.icon          = header.icon;
      this.level         = header.level;
      this.name          = header.name;
      this.requestedType = header.requestedType;
      this.template      = header.template;
      this.type          = header.type;
      this.typesFiles    = header.typesFiles;
      this.version       = header.version;
      // The options map is copied, so later changes to one header's map do not reach the other.
      this.options       = header.options == null ? null : new HashMap<String, String>(header.options);
      this.optionsList   = header.optionsList;
      this.uiType        = header.uiType;
      this.CDBFlags      = header.CDBFlags;
      this.lastModified  = header.lastModified;
    } else {
      throw new UnsupportedOperationException("Cannot assign other class than BeanHeader");
    }
  }

  public String getCategory() {
    return category;
  }
    
  
  public String getIcon() {
    return icon;
  }

  /**
   * The map is kept as given, not copied, so the caller's later changes show through; null is
   * allowed.
   */
  public void setOptions(HashMap<String, String> options) {
    this.options = options;      
  }
  
  /**
   * Returns the live map, possibly null.
   */
  public HashMap<String, String> getOptions() {
    return options;
  }


  public String getLevel() {
    return level;
  }

  public String getAuthor() {
    return author;
  }

  public boolean isFilterableByProcessor() {
    return CDBFlags == 2;
  }

  public long getLastModified() {
    return lastModified;
  }

  public List<String[]> getOptionsList() {
    return optionsList;
  }

  public void setOptionsList(List<String[]> optionsList) {
    this.optionsList = optionsList;
  }

  /**
   * The values of every option named id, in file order; empty when there is none.
   */
  public List<String> getArrayOption(String id) {
    List<String> result = new ArrayList<String>();
    if (optionsList != null) {
      for (String[] pair : optionsList) {
        if (pair[0].equals(id))
          result.add(pair[1]);
      }
    } else if (options != null && options.get(id) != null) {
      result.add(options.get(id));
    }
    return result;
  }
}
