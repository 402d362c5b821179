/*
 * Links an enum-style inspector item to a Bean built from a registered template chosen by
 * component type. loadItem reads config and builds beanInterface and the choice list.
 * loadItemState restores RegCompType, replaces or creates the bean and loads its saved state, and
 * saveItemState writes both back. update and updateItemOnly pull the selected type and inherited
 * comp ID from the service item and recreate the bean when they diverge. setBean is the swap point
 * that detaches an old bean from its parent and project before attaching the new one.
 */
package com.lorridor.core.items;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanInterface;
import com.lorridor.core.BeanManager;
import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.items.IPEInspectorInheritedItem;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.UtilsXML;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.ui.dialogs.ShellProvider;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.files.UtilsFile;

import java.text.MessageFormat;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.jdom.Element;

public class InheritedItem extends EnumItem {
	
	public InheritedItem() {
		super();
		typeSpecDynamic = true;
		enumSymbValIntoState = false;
	}
	
	private Bean bean;
	private BeanInterface beanInterface;
	public String inheritedBaseName;

	public String regCompType;
	
	public boolean ShowInheritedMethodsEventsInPrjTree = false;
	
	/**
	 *  Shared component type filter
	 */
	private String sharedComponentType;

	/**
	 *  Set to true only on comp creation - used to suggest proper shared component
	 */
	private boolean preFillSharedComponents;
	

	/**
	 * The choice list comes from the interface's registration list, but a non-empty shared
	 * component type on the owning Comp replaces it with that single entry. With no interface and
	 * no shared type the TypeSpec gets an empty list.
	 */
	protected void loadBeanInterface() {
		
		beanInterface = BeanManager.getDefault().getNewInterfaceInstance(typeSpecName, getCompOwner());
		
		// Types	
		Vector<String> items = new Vector<String>();
		
		if (beanInterface != null) {
			for (String item : beanInterface.getRegistrationList()) {
				items.add(item);
			}
		}
		
		Object owner = getCompOwner();
		if (owner != null && owner instanceof Comp) {
			Comp ownerComp = (Comp) owner;

			sharedComponentType = ownerComp.getSharedComponentType();
			if (sharedComponentType != null && sharedComponentType.length() > 0) {
				items.clear();
				items.add(sharedComponentType);
			}
		}
		
		typeSpec = new TypeSpec(items);
	}
	
	public BeanInterface getBeanInterface() {
		return beanInterface;
	}

	public Bean getBean() {
		return bean;
	}
	
	/**
	 * Setting the same bean again skips the cleanup but still reattaches it, fires the property
	 * change and invalidates it; passing null only detaches the old bean. Parent, parent item and
	 * project are set only when the list owner is a Comp.
	 */
	public synchronized void setBean(Bean bean) { 
		
		if (this.bean != null && this.bean != bean) {
			// old bean is going to be discarded - clean it correctly before
			
			this.bean.setParentBean(null);
			this.bean.getProject().removeBean(this.bean);
		}
		

		
		this.bean = bean;
		
		if (bean != null) {
			
			Object owner = list.getOwner();

			if (owner instanceof Comp) {
				bean.setParentBean((Comp)owner);
				bean.setParentItem(this);
				bean.setProject(((Comp)owner).getProject());	
			}
			
			notifyPropertyChanged(4, bean);

			bean.invalidate();
		}
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.items.ListItem#textValueApplied(java.lang.String)
	 */
	@Override
	public void textValueApplied(String itemText) {
		// The error is shown only for non-empty text that produced no bean, and it is posted to
		// the UI thread with asyncExec. The not-installed suffix is added only when BeanManager
		// does not know the component.
		if (!UtilsText.isEmpty(itemText) && bean == null) {
        	Display.getDefault().asyncExec(new Runnable() {
				
				@Override
				public void run() {

					String suffix = BeanManager.getDefault().existsComponent(itemText) ? "" : " Component is not installed/supported.";
					MessageDialog.openError(
							ShellProvider.getAnyShellParent(Display.getCurrent()), 
							"Error", 
							MessageFormat.format("Cannot create {0} inherited component/template.{1}", itemText, suffix));
				}
			});
			
		}
	}


	// Load Item attributes from List Item config file
	public void loadItem(Element elementItem, int depth) {
		super.loadItem(elementItem, depth);

		inheritedBaseName = elementItem.getChildText("InhrBeanBaseName");
		
		String showMethodsStr = elementItem.getChildText("ShowInheritedMethodsEventsInPrjTree");
		ShowInheritedMethodsEventsInPrjTree = "true".equals(showMethodsStr);
		
		loadBeanInterface();
	}
	
	@Override
	public void loadItemState(Element elementItem, int depth) {
		
		String prevTypeSpec = typeSpecName;
		
		super.loadItemState(elementItem, depth);
		
		// The interface is reloaded only if the type spec may change and its name is new or
		// differs ignoring case.
		if (typeSpecChangeable && (prevTypeSpec==null || ! prevTypeSpec.equalsIgnoreCase(typeSpecName))) //interface name changed -> load interface again!
			loadBeanInterface();
		
		regCompType = elementItem.getChildText("RegCompType");
		
		if (beanInterface != null) {
			if (bean != null) {
				// A non-empty RegCompType that matches neither the bean's requested type nor its
				// template file name without extension makes the current bean obsolete.
				if (regCompType != null && ! "".equals(regCompType) && ! regCompType.equalsIgnoreCase(bean.header.requestedType) && !(bean.getTemplate()!=null && regCompType.equalsIgnoreCase(UtilsFile.getFileNameWithoutExtension(bean.getTemplate())))) {
					setBean(null); //new template will be loaded below
				}
			}
			if (bean == null && !"".equals(regCompType)) {
				setBean(BeanManager.getDefault().getNewTemplateInstance(regCompType, 
						beanInterface.beanDir, getProject()));
			}

					
		
			Element inheritedBeanState = elementItem.getChild("InheritedComponentState");
			
			// Saved state is applied only when the element has content, a bean exists and the
			// owning Comp already has a CompID above zero.
			if (inheritedBeanState != null && inheritedBeanState.getContentSize() > 0) {
				if (bean != null) {
					Object owner = getCompOwner();
					if (owner instanceof Comp && ((Comp)owner).getCompID() > 0) {
						// Component's state is loaded only once the owner's CompID is assigned
						bean.loadState(inheritedBeanState);
					}
				}
			}
		}
	}

	@Override
	public boolean saveItemState(Element elementItem) {
		boolean res = super.saveItemState(elementItem);
		
		UtilsXML.writeElement(elementItem, "RegCompType", regCompType);

		// configuration for selected bean component
		Element inheritedBeanState = UtilsXML.writeElement(elementItem, "InheritedComponentState", null);

		// The state element is always written, but bean configuration goes into it only when a
		// bean exists.
		if (inheritedBeanState != null && bean != null) {
			bean.saveState(inheritedBeanState);
		}

		return res;
	}
	
	/* (non-Javadoc)
	 * @see com.lorridor.core.items.EnumItem#update()
	 */
	@Override
	public void update() {
		super.update();
		
		// Captured before updateItemOnly, so a bean created there is invalidated, while a bean
		// that already existed is updated.
		boolean noBean = (bean == null);
		updateItemOnly();
		if (bean != null) {
			if (noBean) {
				bean.invalidate();
			} else {
				bean.update(true);
			}
			
			// The flag is cleared before prefilling, so prefilling happens once; while the project
			// is still adding a component it is skipped and retried on a later update.
			if (preFillSharedComponents && !((ProjectPE)getProject()).isAddingComponent()) {
				
				// Update call can spawn from bean registration before adding
				// finishes and before interface is finally assigned
				preFillSharedComponents = false;

				if (UtilsText.isEmpty(getText())) {
					((ProjectPE)getProject()).preFillSharedComponents(bean, false);
				}
			}
		}
	}
	
	/**
	 * Example: the bean has CompID 5 and the service item reports 7 with a non-empty type; the
	 * bean is replaced by a new template instance forced to CompID 7, and prefilling is flagged.
	 */
	public synchronized void updateItemOnly() {
		if (null!=serviceItem && serviceItem instanceof IPEInspectorInheritedItem) {
			regCompType = ((IPEInspectorInheritedItem)serviceItem).getSelectedComponentType();
			
			if (beanInterface != null) {
				if (bean != null && !"".equals(regCompType) && !regCompType.equalsIgnoreCase(bean.header.requestedType) && !(bean.getTemplate()!=null && regCompType.equalsIgnoreCase(UtilsFile.getFileNameWithoutExtension(bean.getTemplate())))) {
					// selected component type differs from the current bean - drop it
					setBean(null);
				}
				int inhrCompID = ((IPEInspectorInheritedItem)serviceItem).getInheritedCompID();
				// A bean is created only for an inherited comp ID above zero; its ID is forced to
				// the one the service item reports.
				if (bean == null && !"".equals(regCompType) && inhrCompID > 0) {
					setBean(BeanManager.getDefault().getNewTemplateInstance(regCompType, 
							beanInterface.beanDir, getProject()));
					if (bean != null) {
						bean.forceSetCompID(inhrCompID);
					}
					preFillSharedComponents=true;
				} else if (bean != null && !"".equals(regCompType) && inhrCompID > 0 && bean.getCompID() != inhrCompID) {
					setBean(null);
					setBean(BeanManager.getDefault().getNewTemplateInstance(regCompType, 
							beanInterface.beanDir, getProject()));
					if (bean != null) {
						bean.forceSetCompID(inhrCompID);
					}
					preFillSharedComponents=true;
				}
					
				// Only -1 discards the bean; other values such as 0 leave an existing bean in
				// place.
				if (bean != null && inhrCompID==-1) {
					setBean(null);
				}
			}
		}
	}
	
	@Override
	protected void setTextInClient(String itemText) {
		// A different non-null text deletes the current bean and clears the field directly, not
		// through setBean.
		if (itemText != null && !itemText.equals(getText())) {
			if (bean != null) {
				bean.setParentBean(null);
				bean.deleted(bean);
				bean = null;
			}
		}

		super.setTextInClient(itemText);
	}


}
