package com.lorridor.core;

import java.util.HashMap;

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
   * Always null in this class.
   */
  public Object getAttribute(String name) {
    return null;
  }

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
}
