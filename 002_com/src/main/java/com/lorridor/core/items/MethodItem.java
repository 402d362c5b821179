package com.lorridor.core.items;

import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.items.IPEInspectorMethodItem;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.defs.Types;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Boolean item describing one generated method: user-editable name, return type, parameters and
 * per-language declaration snippets. Index 0 of the type spec means the method is generated; any
 * other index means it is not.
 */
public class MethodItem extends BoolItem {
	
    private static final int METHOD_ENABLED  = 0;
    private static final int METHOD_DISABLED = 1;	
	
	protected String userMethodName;
	protected String returnType;
	protected String returnHint;
	protected boolean publicMethod;	
	protected boolean isInDefinitionModule;
	public boolean lastSelection;
	
	/**
	 * Creates a boolean item displayed as a checkbox. It sets storeUserReadOnlyIntoState to store the UserReadOnly
	 * property into the project file.
	 */
	public MethodItem() {
		this.storeUserReadOnlyIntoState = true;
	}
	
	// state of <check box> in the inspector
	protected Types.CodeGenSelection lastUserSel = Types.CodeGenSelection.NEVER;	
	// source code snippets for this method in different languages
	private HashMap<String, String> declarations = new HashMap<String, String>();
		
	// list of method parameters
	protected ArrayList<MethodItemParameter> parameterList = new ArrayList<MethodItemParameter>();

	/**
	 * Reads the method definition. Fields whose child elements are absent keep their defaults, so
	 * publicMethod stays false unless "PublicMethod" is exactly "true".
	 */
	public void loadItem(Element elementItem, int depth){
		super.loadItem(elementItem, depth);
		// Runs after super.loadItem so the selection reflects the index just loaded.
		setLastUserSel(getSelected());		

		declarations.clear();
		parameterList.clear();
		
		// Defaults to the item name; a "UsrMethodName" child overrides it.
		userMethodName = itemName;
		List<Element> elementChildren = elementItem.getChildren();

		Iterator<Element> iterator = elementChildren.iterator();
		while(iterator.hasNext()){
			Element subElement = iterator.next();
			String elementName = subElement.getName();
			if (elementName.equalsIgnoreCase("UsrMethodName")) {
				userMethodName = subElement.getText();
			} else
			if (elementName.equalsIgnoreCase("PublicMethod")) {
				publicMethod = subElement.getText().equals("true");
			} else
			if (elementName.equalsIgnoreCase("IsInDefinitionModule")) {
				isInDefinitionModule  = subElement.getText().equals("true");
			} else
			if (elementName.equalsIgnoreCase("ReturnType")) {
				returnType = subElement.getText();
			} else
			if (elementName.equalsIgnoreCase("RetHint")) {
				returnHint = subElement.getText();
			} else
			if (elementName.equalsIgnoreCase("Parameter")) {
				// Any of ParName, ParType, ParPassing or ParHint may be missing; that field then
				// keeps its default.
				MethodItemParameter parameter = new MethodItemParameter();
				Element subParamElement = subElement;
				Element paramElement = subParamElement.getChild("ParName");
				if (paramElement != null) {
					parameter.name = paramElement.getText();
				}
				paramElement = subParamElement.getChild("ParType");
				if (paramElement != null) {
					parameter.type = paramElement.getText();
				}
				paramElement = subParamElement.getChild("ParPassing");
				if (paramElement != null) {
					parameter.passing = paramElement.getText();
				}
				paramElement = subParamElement.getChild("ParHint");
				if (paramElement != null) {
					parameter.hint = paramElement.getText();
				}
				parameterList.add(parameter);
			} else
            if (elementName.equalsIgnoreCase("Declarations")) {
                // Each child's element name becomes the language key, such as "ANSIC" for
                // getDeclaration, and its text becomes the snippet. A repeated name overwrites the
                // earlier one.
                List<Element> elementParamChildren = subElement.getChildren();

                Iterator<Element> iteratorParam = elementParamChildren.iterator();
                while(iteratorParam.hasNext()) {
                    Element declElement = iteratorParam.next();
                    declarations.put(declElement.getName(), declElement.getText());
                }
            }
		}
		
		// non-public methods are hidden in the user interface
		if (!publicMethod) UIvisible = false;
	}
	
	/**
	 * Stores the item information to the XML file
	 */
	public void saveItem(Element elementItem){
		//call inherited first
		super.saveItem(elementItem);

		// now add MethodItem items specific things
		UtilsXML.writeElement(elementItem, "UsrMethodName",  userMethodName);
		// Parameters and declarations are written after these fields. Declarations follow HashMap
		// order, so their order in the file is not stable.
		UtilsXML.writeElement(elementItem, "PublicMethod",  publicMethod);
		UtilsXML.writeElement(elementItem, "IsInDefinitionModule",  isInDefinitionModule);
		UtilsXML.writeElement(elementItem, "ReturnType",  returnType);
		UtilsXML.writeElement(elementItem, "RetHint",  returnHint);
		
		// parameters
		UtilsXML.writeElement(elementItem, "ParamCount",  parameterList.size());
		if (parameterList.size()>0) {
			for (MethodItemParameter parameter: parameterList) {
				Element paramsElement = new Element("Parameter");
				elementItem.addContent(paramsElement);
				UtilsXML.writeElement(paramsElement, "ParName",  parameter.name);				
				UtilsXML.writeElement(paramsElement, "ParType",  parameter.type);				
				UtilsXML.writeElement(paramsElement, "ParPassing",  parameter.passing);				
				UtilsXML.writeElement(paramsElement, "ParHint",  parameter.hint);				
			}
		}		
		
		if (declarations.size()>0) {
			Element declElement = new Element("Declarations");
			elementItem.addContent(declElement);
			for (String decl: declarations.keySet()) {
				UtilsXML.writeElement(declElement, decl, declarations.get(decl));
			}
		}
	}

	/**
	 * Gets user-provided method name for this method
	 */
	public String getUserMethodName() {
		return userMethodName;
	}
	public void setUserMethodName(String userMethodName) {
		this.userMethodName = userMethodName;
	}		

	/**
	 * Gets method's return type, as a text, exactly as specified in PE model.
	 */
	public String getReturnType() {
		return returnType;
	}					
	
	/**
	 * Gets return type hint for method's return value as a text, exactly as specified in PE model.
	 */
	public String getReturnHint() {
		return returnHint;
	}
	
	/**
	 * True if this method is in the public list. These methods are usually seen by the user.
	 */
	public boolean isPublicMethod() {
		return publicMethod;
	}	
	
	/**
	 * True for methods which should be declared in Definition Module, rather than in regular Event Module or similar.
	 */
	public boolean isInDefinitionModule() {
		return isInDefinitionModule;
	}	

	/**
	 * Parameters of this method. Don't modify the contents of this returned array.
	 */
	public ArrayList<MethodItemParameter> getParameterList() {
		return parameterList;
	}
	
	/**
	 * Restores user state over the loaded definition. A missing or empty "UsrMethodName" keeps the
	 * name from the definition.
	 */
	public void loadItemState(Element elementItem, int depth) {
		super.loadItemState(elementItem, depth);
		
		this.lastSelection = "true".equals(elementItem.getChildText("LastSelection"));
		// If "LastUserSel" is absent or unrecognised, the current selection is passed as the
		// fallback.
		setLastUserSel(Types.CodeGenSelection.string2enum(elementItem.getChildText("LastUserSel") , this.getSelected()));
		
		String userMethodName = elementItem.getChildText("UsrMethodName");
		if (userMethodName!=null && !"".equals(userMethodName)) {
			this.userMethodName = userMethodName;
		}
	}
	
	/**
	 * Non-public methods write no state at all and report false.
	 */
	public boolean saveItemState(Element elementItem) {
		// Write states only for public methods.
		if (isPublicMethod()) {
			boolean res = super.saveItemState(elementItem);
			
			UtilsXML.writeElement(elementItem, "LastSelection", getLastSelection());
			UtilsXML.writeElement(elementItem, "LastUserSel",   getLastUserSel().getStorageId());
			UtilsXML.writeElement(elementItem, "UsrMethodName", userMethodName);

			return res;
		} else {
			return false;
		}
	}

	public Types.CodeGenSelection getLastUserSel() {
		return lastUserSel;
	}

	public void setLastUserSel(Types.CodeGenSelection lastUserSel) {
		this.lastUserSel = lastUserSel;
	}

	/**
	 * Called when the value text changes. The index comes from the text's position in the type
	 * spec; text that is not found leaves no match, so the user selection becomes NO.
	 */
	@Override
	protected void applySetTextValue(String itemText, boolean setOnBackground){
		
        Object owner = list.getOwner();

        itemValue = itemText.toString();

        if(typeSpec != null)
            Index = typeSpec.getItems().indexOf(itemValue);

        // save user selection
        setLastUserSel (this.Index == METHOD_ENABLED ? Types.CodeGenSelection.YES : Types.CodeGenSelection.NO);

        // if we are placed at Comp level then push ItemState to backend,
        // as the value is related to generator configuration change
        if(owner instanceof Comp) {
            sendCompleteState();
        }
	}		

	/**
	 * Editable items report YES or NO. Read-only items report ALWAYS or NEVER, because the user
	 * cannot change them.
	 */
	public Types.CodeGenSelection getSelected() {
		if (! this.isReadOnly())
		     return (getIndex() == METHOD_ENABLED ? Types.CodeGenSelection.YES : Types.CodeGenSelection.NO);		
		else
		     return (getIndex() == METHOD_ENABLED ? Types.CodeGenSelection.ALWAYS : Types.CodeGenSelection.NEVER);
	}	
	
	/**
	 * Returns method name including prefix with name of the component, unless the module prefix is disabled.
	 */
	public String getFullMethodName(){
		
		Object owner = this.getCompOwner();
		if(owner instanceof Comp){
			Comp comp = (Comp) this.getCompOwner();
			if ("yes".equals(comp.getOptionsEntryString("NoModulePrefix")) || (comp.getScriptVariable("PEx_NoModulePrefix") != null))
				return getUserMethodName(); 
			else
				return (comp.getName() + "_" + getUserMethodName());
		}
		else{
			return getUserMethodName();
		}
	}
	
    /**
     * Expands placeholders in the "ANSIC" declaration: #M# and %'ModuleName' become the component
     * name, and #C# becomes the user method name. Returns null when no ANSIC declaration was
     * loaded. Outside a Comp, #M# becomes empty and %'ModuleName' is left as is.
     */
    public String getANSICMethodSignature() {
        String declaration = getDeclaration("ANSIC");
        if(declaration != null) {
            Object owner = this.getCompOwner();
            if(owner instanceof Comp) {
                Comp comp = (Comp) this.getCompOwner();
                declaration = declaration.replace("#M#", comp.getName());
                declaration = declaration.replace("%'ModuleName'", comp.getName());
            } else
                declaration = declaration.replace("#M#", "");

            declaration = declaration.replace("#C#", this.getUserMethodName());
        }

        return declaration;
    }

    public boolean getGenerating() {
        if(this.getIndex() == METHOD_ENABLED) return true; else return false;
    }

    /**
     * Has no effect while the item is disabled.
     */
    public void setGenerating(boolean value) {
        if(isItemEnabled())
            setIndex(value ? METHOD_ENABLED : METHOD_DISABLED);
    }

    public String getDeclaration(String language) {
        return declarations.get(language);
    }

	/**
	 * A live service item takes precedence over the value restored from state.
	 */
	public boolean getLastSelection() {
        if(serviceItem == null)
            return lastSelection;
        else
            return ((IPEInspectorMethodItem) serviceItem).getLastEnabledSelection();
	}
	
	/**
	 * Only public methods refresh from the backend, which matches saveItemState writing state only
	 * for them.
	 */
	public void update() {
		if (this.isPublicMethod()) {
			super.update();
			if(serviceItem != null)  {
                setLastUserSel(((IPEInspectorMethodItem) serviceItem).getLastUserCodeGenSelection());
				this.userMethodName = ((IPEInspectorMethodItem) serviceItem).getUserMethodName();
			}
		}
	}

}
