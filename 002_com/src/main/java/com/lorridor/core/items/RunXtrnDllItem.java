package com.lorridor.core.items;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * This kind of item doesn't take any action itself. It provides user interface (button, documentation link)
 * only and when button is pressed, it asks backend to run some code to do particular tasks defined for 
 * particular components. 
 */
public class RunXtrnDllItem extends InspItem {
   public RunXtrnDllItem() {
      //Executes the script every time, even if ItemState is the same (do not use the previous state for comparison)
      doNotComparePreviousValue = true;
   }
   public void check() {}
   /**
    * Intentionally ignores edits, so the value box stays read-only.
    */
   public void setText(String newValue) {}  // same like grey, non-editable value box
   public Object setExtraValue(Object Value) {
      // Re-applies the current text through the inherited setter, which triggers the backend
      // action and updates dependent properties.
      super.setText(getText());  // enforce updating properties of other beans
      return null;
   }
   public Object getUI_StyleRaw() {
      return null;
   }
   
   // Extra custom properties shown on inspector as button, button caption and link:
   private String uiActionCaption = "...";
   /** Caption text for the custom button. */
   public String getUI_ActionCaption() { return uiActionCaption; }
   private String uiDocumentationLink = "";
   /** Link of documentation associated with the button. */
   public String getUI_DocumentationLink(){ return uiDocumentationLink; }

   /**
    * Caption and link keep their defaults ("..." and empty) when the matching child elements are
    * missing.
    */
   public void loadItem(Element elementItem, int depth){
	  super.loadItem(elementItem, depth);
	  
   		List<Element> elementChildren = elementItem.getChildren();
		Iterator<Element> iterator = elementChildren.iterator();
		while(iterator.hasNext()){
			Element subElement = iterator.next();
			String elementName = subElement.getName();
			if ("UI_ActionCaption".equalsIgnoreCase(elementName)) {
				uiActionCaption = subElement.getText();
			} else
			if ("UI_DocumentationLink".equalsIgnoreCase(elementName)) {
				uiDocumentationLink = subElement.getText();
			}
		}
   	}
}
