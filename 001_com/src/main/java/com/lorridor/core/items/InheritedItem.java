/*
 * An enumeration item that selects which registered component type is inherited and holds the bean
 * instance of that type. The choices come from the bean interface named by typeSpecName, cut down
 * to the single shared type when the Comp owner has one. loadItemState reloads the interface when
 * the type spec changes, drops a bean that no longer matches RegCompType, creates a new one when
 * needed, and loads its state. saveItemState writes RegCompType and then the bean state under
 * InheritedComponentState.
 */
package com.lorridor.core.items;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanInterface;
import com.lorridor.core.BeanManager;
import com.lorridor.core.Comp;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.utils.files.UtilsFile;

import java.util.Vector;

import org.jdom.Element;

public class InheritedItem extends EnumItem {

  private Bean bean;
  private BeanInterface beanInterface;
  public String inheritedBaseName;
  public String regCompType;
  public boolean ShowInheritedMethodsEventsInPrjTree = false;
	
	private String sharedComponentType; //name of unique type supported by shared component
	
	//constructor
	public InheritedItem() {
	  typeSpecDynamic = true;
	  enumSymbValIntoState = false;
	}
	
	//load bean interface and build the type list from its registration list
	protected void loadBeanInterface() {
        // When no interface is returned, the type list ends up empty unless a shared type is set.
        this.beanInterface = BeanManager.getDefault().getNewInterfaceInstance(this.typeSpecName, getCompOwner());
		Vector<String> items = new Vector<String>();
		if (this.beanInterface != null) {
			for (String item : this.beanInterface.getRegistrationList()) {
				items.add(item);
			}
		}
		//shared components support just one type
		Object owner = getCompOwner();
		if(owner != null && owner instanceof Comp)
		{
			Comp ownerComp = (Comp)owner;
			sharedComponentType = ownerComp.getSharedComponentType();
			// A non-empty shared type replaces the whole registration list with that one entry.
			if(sharedComponentType != null && sharedComponentType.length() > 0){
				items.clear();
				items.add(sharedComponentType);
			}
		}
		typeSpec = new TypeSpec(items);
	}

	public BeanInterface getBeanInterface() {
		return this.beanInterface;
	}
	
	public Bean getBean() {
		return this.bean;
	}

	public void setBean(Bean bean) {
		// A different bean that was held before is first detached from its parent and removed from
		// its project; setting the same bean again skips this.
		if (this.bean != null && this.bean != bean) {
			this.bean.setParentBean(null);
			this.bean.getProject().removeBean(this.bean);
		}
		
		this.bean = bean;
		if(this.bean != null) {
			
			Object owner = list.getOwner();
			// Parent, parent item and project are set only for a Comp owner, but code 4 is sent
			// for any non-null bean.
			if(owner instanceof Comp) {
				this.bean.setParentBean((Comp)owner);
				this.bean.setParentItem(this);
				this.bean.setProject(((Comp)owner).getProject());
			}
			notifyPropertyChanged(4, this.bean);
		}
	}
    
    public void setText(String ItemText){
        super.setText(ItemText);
    }   

    //The 'inheritedBaseName' is used for specific processing
    public void loadItem(Element elementItem, int depth) {
		super.loadItem(elementItem, depth);
		inheritedBaseName = elementItem.getChildText("InhrBeanBaseName");
		String showMethodsStr = elementItem.getChildText("ShowInheritedMethodsEventsInPrjTree");
		ShowInheritedMethodsEventsInPrjTree = ("true".equals(showMethodsStr));
    	loadBeanInterface();
    }

    public void loadItemState(Element elementItem, int depth){
    	// Captured before the superclass load replaces typeSpecName.
    	String prevTypeSpec = this.typeSpecName;
    	super.loadItemState(elementItem, depth); //loads the typeSpecName for this Item
        // The interface is reloaded only for a changeable type spec whose name was null or differs
        // ignoring case.
        if(this.typeSpecChangeable && (prevTypeSpec == null || !prevTypeSpec.equalsIgnoreCase(this.typeSpecName))) {
        	loadBeanInterface();
        }
        
		this.regCompType = elementItem.getChildText("RegCompType");
		if (this.beanInterface != null) {	
			// Unload bean if it does not match selected type
			if (this.bean != null && this.regCompType != null && !"".equals(this.regCompType) && !this.regCompType.equalsIgnoreCase(this.bean.header.requestedType)
					&& (this.bean.getTemplate() == null || !this.regCompType.equalsIgnoreCase(UtilsFile.getFileNameWithoutExtension(this.bean.getTemplate())))) {
				setBean(null);
			}
			// Set or create a new bean if needed
			if (this.bean == null && !"".equals(this.regCompType)) {
					setBean(BeanManager.getDefault().getNewTemplateInstance(this.regCompType, this.beanInterface.beanDir, getProject()));
			}
			// Load existing inherited component state from project file
			Element inheritedBeanState = elementItem.getChild("InheritedComponentState");
			if (inheritedBeanState != null && this.bean != null) {
				Object owner = getCompOwner();
				// Saved bean state is applied only when the owner is a Comp with a positive ID.
				if (owner instanceof Comp && ((Comp)owner).getCompID() > 0) {
					this.bean.loadState(inheritedBeanState);
				}
			}
		}				
    }
	
	public boolean saveItemState(Element elementItem){
		boolean res = super.saveItemState(elementItem);
		UtilsXML.writeElement(elementItem, "RegCompType", this.regCompType);
		// bean is saved into "InheritedComponentState" 
		Element inheritedBeanState = UtilsXML.writeElement(elementItem, "InheritedComponentState", null);
		if (inheritedBeanState != null && this.bean != null) {
			this.bean.saveState(inheritedBeanState);
		}
		return res;		
	}
	
	public void update() {
		super.update();
		if (this.bean != null) {
			// The bean is updated after the item's own update.
			this.bean.update(true);			
		}
	}

}
