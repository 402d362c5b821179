package com.lorridor.core.PEinterface.items;

/**
 * getDefaultComponentSubFolder() may return null. Its own comment names
 * getComponentBEHAVIOR_LinkPathStr as the preferred source.
 */
public interface IPEInspectorLinkedItem extends IPEInspectorInheritedLinkedItem{
  
  /**
   * Mostly UNUSED !!! Consider using getComponentBEHAVIOR_LinkPathStr instead
   * Usually PEPlugin must decide, to use what inheritance tree. If a component is 
   * class instance (see ClassifierType in Export menu) PEPlugin should use 
   * default tree, used for adding component to the project. On the other hand,
   * if tree shown in linked component item has be used, there are two cases:
   *   -component is Component%Bean group or family%Bean0X "enumeration" in 
   *    general but not instance
   *   -Method=dsk%hidden%RunBean with componentTypeString="Component#CPU#Components#Group"
   *    Note: group has only one component, so it can look like as instance; for this 
   *          reason the getComponentCPUEIIType method has been added
   * @return String of default Component subfolder from linked component item or null
   */
  public String getDefaultComponentSubFolder();


}
