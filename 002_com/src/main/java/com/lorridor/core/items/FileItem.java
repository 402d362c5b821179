/*
 * Extends a string item with file-selection settings read from its definition: a file define mode,
 * whether the file must exist, and a filter. It reports an action-button style to the UI and
 * resets its updated flag whenever state is loaded.
 */
package com.lorridor.core.items;

import com.lorridor.core.defs.Types;

import org.jdom.Element;

/**
 * GUI FileItem
 */
public class FileItem extends StringItem {

  public static String fdNONE = "none";
  public static String fdBINARY = "binary";
  public static String fdTEXT = "text";

  public String fileDefine;
  public boolean fileMustExist = false;
  public String filter;
  protected boolean updated = false;

  @Override
  public void loadItem(Element elementItem, int depth) {
    super.loadItem(elementItem, depth);
    fileDefine = elementItem.getChildText("FileDefine");
    // Only the exact text "true" sets fileMustExist.
    fileMustExist = "true".equals(elementItem.getChildText("FileMustExist"));
    filter = elementItem.getChildText("Filter");
  }

  @Override
  public void loadItemState(Element elementItem, int depth) {
    super.loadItemState(elementItem, depth);    
    updated = false;
  }

  @Override
  public void update() {
    super.update();
  }
  
  @Override public Object getUI_StyleRaw() {
    return Types.ActionItemStyle.ACTION_BUTTON;
  }

}
