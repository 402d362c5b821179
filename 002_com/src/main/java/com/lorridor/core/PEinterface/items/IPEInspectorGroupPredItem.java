package com.lorridor.core.PEinterface.items;

import com.lorridor.core.defs.Types;

/**
 * Group item carrying its expanded state and UI layout settings; the getUI_Table methods apply to
 * the table style.
 */
public interface IPEInspectorGroupPredItem extends IPEInspectorItem{
  
  /**
   * returns true if the Group is Expanded
   */
  public boolean isExpanded();
  
  /**
   * Unlike the other setters in these interfaces, this one returns a boolean.
   */
  public boolean setExpanded(boolean value);
  
  /**
   * Returns a UI presentation style.
   */
  public Types.GroupItemStyle getUI_GroupStyle();
  
  /**
   * Returns true if own group page
   */
  public boolean getUI_DisplayedAtTab();
  /**
   * Returns UI1 Layout
   */
  public Types.UI_Layout getUI_Layout();
  /**
   * Returns UI1 NumColumnsInWrappedLayout
   */
  public int getUI_NumColumnsInWrappedLayout();
  
  /**
   * Returns UI1 MaxTableColsInMasterDetail
   */
  public int getUI_MaxTableColsInMasterDetail();

  
  /**
   * Returns table column sybols
   */
  public String getUI_TableColumnSymbols();
  /**
   * Returns table filter key symbol
   */
  public String getUI_TableFilterKeySymbol();
  
  /**
   * Returns table first column label
   */
  public String getUI_TableFirstColumnLabel();
  /**
   * Row count shown for the table style; getUI_TableRowStartIndex() gives the first row.
   */
  public int getUI_TableNumRowsDisplayed();
  
  // This property type setting controls how the data is selected from property
  // list. If it is GVSS_SINGLE, then only one line can be selected at a time.
  // If it is GVSS_MULTIPLE, multiple lines can be selected via the checkbox on
  // the left hand side of the line.
  public Types.GroupValueSelectionStyle getUI_ValueSelectionStyle();
  
  // For table style, returns the row start index.
  public int getUI_TableRowStartIndex();

  // For table style, this is TRUE when the column width is to be a fixed width.
  // When FALSE, the column width is auto weighted with respect to the width of the text.
  public boolean getUI_TableWidthIsFixed();
 
}
