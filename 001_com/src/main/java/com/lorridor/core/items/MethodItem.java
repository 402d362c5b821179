/*
 * Represents a generatable method of a component as a two-state choice: index 0 means the method
 * is generated, and any other index means it is not. loadItem reads the method's name, return
 * type, visibility, parameters and per-language declarations from the definition XML, and saveItem
 * writes them back. loadItemState and saveItemState carry the last selection, the last user choice
 * and a user-chosen method name, but state is saved only for public methods. lastUserSel changes
 * only through setLastUserSel, which accepts just yes, no, always or never.
 */
package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.UtilsXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class MethodItem extends BoolItem {
   // application selections
   private static final int METHOD_ENABLED = 0;
   private static final int METHOD_DISABLED = 1;
   
   protected String userMethodName;
   protected String returnType;
   protected String returnHint;
   protected boolean publicMethod;
   protected boolean isInDefinitionModule;
   public boolean lastSelection;
   /**
    * Holds one of "yes", "no", "always" or "never", and stays null until a valid value arrives.
    */
   protected String lastUserSel;
   
   /**
    * Maps a language name, taken from each child element name under Declarations, to that
    * language's declaration text.
    */
   private HashMap<String, String> declarations = new HashMap<String, String>();

   protected ArrayList<MethodItemParameter> parameterList = new ArrayList<MethodItemParameter>();
   
   public MethodItem() {
      super();
      storeUserReadOnlyIntoState = true;
   }

   @Override
	public void loadItem(Element elementItem, int depth) {
      super.loadItem(elementItem, depth);
      // Seeds lastUserSel from the selection the superclass just loaded, so it has a value even if
      // no state is loaded later.
      setLastUserSel(getSelected());
      // Both collections are cleared so that reloading a definition does not duplicate parameters
      // or keep stale declarations.
      declarations.clear();
      parameterList.clear();
      userMethodName = itemName; //Default method name is property name (short name)
      List<Element> elementChildren = elementItem.getChildren();
      for (Iterator<Element> iterator = elementChildren.iterator(); iterator.hasNext();)
      {
         Element subElement = iterator.next();
         String elementName = subElement.getName();
         if (elementName.equalsIgnoreCase("UsrMethodName"))
         {
            userMethodName = subElement.getText();
         }
         else
         if (elementName.equalsIgnoreCase("PublicMethod"))
         {
            // Only the exact text "true" counts; anything else is false.
            publicMethod = subElement.getText().equals("true");
         }
         else
         if (elementName.equalsIgnoreCase("IsInDefinitionModule")) {
             isInDefinitionModule = subElement.getText().equals("true");
          }
         else
         if (elementName.equalsIgnoreCase("ReturnType"))
         {
            returnType = subElement.getText();
         }
         else
         if (elementName.equalsIgnoreCase("RetHint"))
         {
            returnHint = subElement.getText();
         }
         else
         if (elementName.equalsIgnoreCase("Parameter")) {
            // Each Parameter element gives one entry, in document order; any sub-element that is
            // absent leaves that field at its default.
            MethodItemParameter parameter = new MethodItemParameter();
            Element subParamElement = subElement;
            Element paramElement = subParamElement.getChild("ParName");
            if (paramElement != null)
               parameter.name = paramElement.getText();
            paramElement = subParamElement.getChild("ParType");
            if (paramElement != null)
               parameter.type = paramElement.getText();
            paramElement = subParamElement.getChild("ParPassing");
            if (paramElement != null)
               parameter.passing = paramElement.getText();
            paramElement = subParamElement.getChild("ParHint");
            if (paramElement != null)
               parameter.hint = paramElement.getText();
            parameterList.add(parameter);
         }
         else
         if (elementName.equalsIgnoreCase("Declarations")) {
            List<Element> elementParamChildren = subElement.getChildren();
            for (Iterator<Element> iteratorParam = elementParamChildren.iterator(); iteratorParam.hasNext();)
            {
               Element declElement = iteratorParam.next();
               // A repeated element name overwrites the earlier declaration for that language.
               declarations.put(declElement.getName(), declElement.getText());
            }
         }
      }
      // Public methods keep whatever visibility the superclass loaded.
      if (publicMethod == false)
      	UIvisible = publicMethod; //non-public methods aren't visible in the UI
   }

   @Override
	public void saveItem(Element elementItem)
   {
      super.saveItem(elementItem);
   	UtilsXML.writeElement(elementItem, "UsrMethodName", userMethodName);
   	UtilsXML.writeElement(elementItem, "PublicMethod", publicMethod);
   	UtilsXML.writeElement(elementItem, "IsInDefinitionModule", isInDefinitionModule);
   	UtilsXML.writeElement(elementItem, "ReturnType", returnType);
   	UtilsXML.writeElement(elementItem, "RetHint", returnHint);
   	// ParamCount is not read back; loadItem counts the Parameter elements instead.
   	UtilsXML.writeElement(elementItem, "ParamCount", parameterList.size());
   	if (parameterList.size() > 0) {
   		for (MethodItemParameter parameter : parameterList)
   		{  Element paramsElement = new Element("Parameter");		
   			elementItem.addContent(paramsElement);
   			UtilsXML.writeElement(paramsElement, "ParName", parameter.name);
   			UtilsXML.writeElement(paramsElement, "ParType", parameter.type);
   			UtilsXML.writeElement(paramsElement, "ParPassing", parameter.passing);
   			UtilsXML.writeElement(paramsElement, "ParHint", parameter.hint);
   		}
   	}
   	
   	if (declarations.size() > 0)
   	{  Element declElement = new Element("Declarations");		
   		elementItem.addContent(declElement);
   		// HashMap iteration order is unspecified, so declarations may be written in a different
   		// order than they were read.
   		for (String decl : declarations.keySet())
   			UtilsXML.writeElement(declElement, decl, declarations.get(decl));
   	}
   }
   
   public String getUserMethodName() {
      return userMethodName;
   }

   public void setUserMethodName(String userMethodName) {
      this.userMethodName = userMethodName;
   }
   
   public String getReturnType() {
      return returnType;
   }

   public String getReturnHint() {
      return returnHint;
   }

   public boolean isPublicMethod() {
      return publicMethod;
   }

   public boolean isInDefinitionModule() {
       return isInDefinitionModule;
   }
   
   public ArrayList<MethodItemParameter> getParameterList() {
      return parameterList;
   }
   
   @Override
   public void loadItemState(Element elementItem, int depth) { 
      //superclass reads statuses common for all items
      super.loadItemState(elementItem, depth);
      // Any text other than "true", including an absent element, gives false.
      lastSelection = "true".equals(elementItem.getChildText("LastSelection"));
      // Absent or unrecognised values are ignored by the setter, which keeps the value seeded in
      // loadItem.
      setLastUserSel(elementItem.getChildText("LastUserSel"));
       String userMethodName = elementItem.getChildText("UsrMethodName");
       // Only a non-empty saved name replaces the definition's method name.
       if (userMethodName != null && !"".equals(userMethodName)) {
           this.userMethodName = userMethodName;
       }
   }

   @Override
   public boolean saveItemState(Element elementItem) {
   	// Non-public methods write no state and report false without calling the superclass.
   	if (isPublicMethod()) {
	      boolean res = super.saveItemState(elementItem);
	      UtilsXML.writeElement(elementItem, "LastSelection", lastSelection);
	      UtilsXML.writeElement(elementItem, "LastUserSel", getLastUserSel());
             UtilsXML.writeElement(elementItem, "UsrMethodName", userMethodName);
	      return res;
   	}
   	else
   		return false;
   }
 
   public String getLastUserSel()
   {
   	return lastUserSel;
   }
   
   public void setLastUserSel(String lastUserSel)
   {
   	// Other values, including null, are ignored and the previous value stays.
   	if ("yes".equals(lastUserSel)||"no".equals(lastUserSel)||"always".equals(lastUserSel)||"never".equals(lastUserSel))
   		this.lastUserSel = lastUserSel;
   }

   @Override
   protected void applySetTextValue(String itemText) {
      Object owner = list.getOwner();
      // When a type spec exists, Index becomes the text's position in its item list, or -1 if the
      // text is absent, which counts as "no". Without a type spec, Index keeps its old value.
      itemValue = itemText.toString();
      if (typeSpec != null)
      	Index=typeSpec.getItems().indexOf(itemValue);      
      // Index 0 is the generating choice, so it records "yes".
      setLastUserSel(Index==0?"yes":"no");
      if(owner instanceof Comp) {
         // owned by a component: send the complete state
         sendCompleteState();
      }
   }
   
   public String getSelected() {
   	// Read-only items report always/never instead of yes/no; these are the same values
   	// setLastUserSel accepts.
   	if (!isReadOnly())
   		return getIndex()==0?"yes":"no";
   	else
   		return getIndex()==0?"always":"never";
}
   
   public String getFullMethodName() {
   	Object owner = getCompOwner();
   	if(owner instanceof Comp) {
   		Comp comp = (Comp) getCompOwner();
	    	// Component "AD1" with method "Init" gives "AD1_Init"; without a Comp owner only the
	    	// method name is returned.
	    	return comp.getName()+"_"+getUserMethodName();
   	}
   	else
   		return getUserMethodName();
   }
   
   public boolean getGenerating() {
   	if (getIndex()==0)
   		return true;
   	else
   		return false;
   }
   
   public void setGenerating(boolean value) {
   	// Disabled items ignore the request; true selects index 0 and false selects index 1.
   	if (isItemEnabled())
   		setIndex(value?0:1);
   }
   
   public String getDeclaration(String language) {
      // Returns null when no declaration was loaded for the language.
      return declarations.get(language);
   }
   
}
