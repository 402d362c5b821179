package com.lorridor.core.PEinterface.items;

import java.util.List;

public interface IPEInspectorPopupItem extends IPEInspectorItem {
  // Always returned non null - collection of PopupItemDescription
  public List<PopupItemDescription> getPopupItems();
  
  /**
   * One popup choice. value is fixed at construction, and valueForCombo starts equal to it and may
   * be replaced later. status 0 means no status.
   */
  public static class PopupItemDescription {

    // No status means _NONE
    public int status = 0;
    
    // Provide text from PopupItemDescription by getText() method.
    // Used in HTML view and possibly used for many purposes
    private String value;
    
    // Possibly another proposal for the same value
    // When filling-in the textCol8 (the list then displayed in different way), 
    // this value is used. It shall typically have shortter text than value.
    // It is used when the table style of non-editable list is displayed (e.g. CPU property)
    // OR when editable list (like drop down list, list, ...) is displayed in table layout.
    // Provide text from PopupItemDescription by getTextForCombo() method.
    public String valueForCombo;
 
    // Used for list items. Shows more information 
    public String extraValueInfo;
    
    // Possible description to each value. The "propositions" are the values, inspector
    // shows only first line of the text in "value". If the "value" contains multiple 
    // lines or itemDescription is not null, the value is not presented to textCol7 but
    // to textCol5 (description). This is used for the techniques, which wants to display
    // more detailed information about value.
    public String description;

    public String getText() {
      return value;
    }
    
    public String getTextForCombo() {
      return valueForCombo;
    }
    
    public PopupItemDescription(String value) {
      // assert runs only when assertions are enabled; otherwise a null value is stored unchecked.
      assert value != null;
      this.value = value;
      valueForCombo = this.value;  // if no is provided, ther are the same 
    }
    
    /**
     * Same as the one-argument form, but also sets status.
     */
    public PopupItemDescription(int status, String value) {
      assert value != null;
      this.value = value;
      this.status = status;
      valueForCombo = this.value;  // if no is provided, ther are the same 
    }

    public String toString() {
      // description is appended only when set, for example "value=A; description=B".
      return "value=" + value + ((description != null) ? ("; description=" + description):"");
    }
  }
}
