package com.lorridor.core.items;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanInterface;
import com.lorridor.core.BeanManager;
import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.items.IPEInspectorInheritedLinkedItem;
import com.lorridor.core.PEinterface.items.IPEInspectorLinkedItem;
import com.lorridor.core.ProjectPE;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.utils.UtilsText;
import com.lorridor.utils.filters.IStringFilter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Element;

/**
 * Enum item that links to a shared bean by name. Its choices are matching enabled components
 * followed by one "New component [type] ..." label per registered template.
 */
public class InheritedLinkItem extends EnumItem {
	private BeanInterface beanInterface;

	/**
	 *  Set to true only on comp creation - used to suggest proper shared component
	 */
	private boolean preFillSharedComponents;

	private boolean preFilledSharedComponents = false;
	
	public InheritedLinkItem() {
		super();
		typeSpecDynamic = true;
		enumSymbValIntoState = false;
		enumIndexInsteadValue = false;
		typeSpec = new TypeSpec();
	}

	protected void loadBeanInterface() {
		// A null or empty interface name clears the interface, so getRegisteredTemplates returns
		// an empty collection.
		if (typeSpecName == null || "".equals(typeSpecName)) {
			beanInterface = null;
			return;
		}
			
		beanInterface = BeanManager.getDefault().getNewInterfaceInstance(typeSpecName, getCompOwner());
	}
	
	protected void createSharedBean(String selectedTemplate) {
		
		Object owner = list.getOwner();
		
		// create new shared bean of selectedTemplate type 
		
		itemValue = selectedTemplate;
		
		// The list owner is cast to Comp here. itemValue already holds the template name when the
		// project creates the bean.
		Comp comp = (Comp)owner;
		
		IPEProject project = comp.getProject();
		
		((ProjectPE)project).createSharedBean(comp, this, selectedTemplate, beanInterface);	
	}

	protected void applySetTextValue(String itemText, boolean setOnBackground) {
		
		// Text containing "..." is treated as a new-component label. The greedy pattern takes the
		// text from the first '[' to the last ']', so "New component [Foo] ..." yields "Foo".
		// Without brackets, the template stays "".
		if (itemText != null && itemText.contains("...") && beanInterface.getRegistrationList().size() > 0) {
			int regIndex = 0;
			String selectedTemplate = "";

			if (beanInterface.getRegistrationList().size() > 0) {
				Pattern pattern = Pattern.compile("\\[.*\\]");
				Matcher m = pattern.matcher(itemText);
				if (m.find()) {
					
					selectedTemplate = itemText.substring(m.start()+1, m.end()-1);
				}
			}
			else {
				selectedTemplate = new ArrayList<String>(beanInterface.getRegistrationList()).get(regIndex);
			}
			
			
			createSharedBean(selectedTemplate);
		} else {
			super.applySetTextValue(itemText,false);
		}
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.items.TextValueInspItem#getText()
	 */
	@Override
	public String getText() {
		// Returns the raw item value, which is a component name or the selected template.
		return itemValue;
	}

	// Load Item attributes from List Item config file
	public void loadItem(Element elementItem, int depth) {
		super.loadItem(elementItem, depth);
		
		loadBeanInterface();
	}
	
	public Collection<String> getRegisteredTemplates() {
		if (beanInterface == null) {
			return new Vector<String>();
		}
		
		return beanInterface.getRegistrationList();
	}
	
	/** Returns collection of beans that can be inherited.<br/>
	 * 
	 * The owner of the item will be background represented bean which is owner of interface. Bean(s) returned 
	 * are of same type (it needs to inherit from it) / inherited from this interface type, and are enabled. 
	 * 
     * @return Returned collection for fast iteration, it can be converted to names by getPossibleComponentNames() to browse for UI items 
     */
    public Collection<Bean> getPossibleComponents() {
        Object owner = getList().getOwner();
        Vector<Bean> result = new Vector<Bean>();

        // The result is empty unless an interface is loaded and the list owner is a Bean.
        if ((beanInterface == null) || (owner == null) || !(owner  instanceof Bean)) {
            return result;
        }

        Bean bean = (Bean) owner;
        IPEProject project = bean.getProject();

        // A bean qualifies when it is enabled and either has no template and a type equal to a
        // registration, or has a template equal to the registration alone or prefixed with beanDir
        // and a backslash. All comparisons ignore case. A bean gets one entry per matching
        // registration.
        for (Bean b : project.getBeansCopy()) {
        	if (!b.isComponentEnabled()) continue;
            for (String registration : beanInterface.getRegistrationList()) {
            	String bTemplate = b.getTemplate();
            	if ((bTemplate==null || "".equals(bTemplate)) && registration.equalsIgnoreCase(b.getType())) {
            		result.add(b);
            	} else if ((beanInterface.beanDir+"\\"+registration).equalsIgnoreCase(bTemplate) || registration.equalsIgnoreCase(bTemplate)) {
            		result.add(b);
            	}
            }
        }
        return result;
    }
    
    public Collection<String> getPossibleComponentNames() {
    	Collection<Bean> components = getPossibleComponents();
    	Vector<String> componentNames= new Vector<String>();
    	for (Bean b : components) {
    		componentNames.add(b.getName());
    	}
    	return componentNames;
    }
	
	@Override
	public void loadItemState(Element elementItem, int depth) {
		
		String prevTypeSpec = typeSpecName;
		
		super.loadItemState(elementItem, depth);
		
		if (typeSpecChangeable && (prevTypeSpec==null || ! prevTypeSpec.equalsIgnoreCase(typeSpecName))) //interface name changed -> load interface again!
			loadBeanInterface();
	}

	/* (non-Javadoc)
	 * @see com.lorridor.core.items.EnumItem#update()
	 */
	@Override
	public void update() {
		super.update();
		
		if (null!=serviceItem) {
			String typeSpecNameTmp = ((IPEInspectorInheritedLinkedItem)serviceItem).getInterfaceName();
			// A changed interface name reloads the interface and requests a pre-fill of shared
			// components.
			if (! typeSpecNameTmp.equals(typeSpecName)) {
				typeSpecName = typeSpecNameTmp;
				loadBeanInterface();
				preFillSharedComponents=true;
			}
			
			if (typeSpec == null) {
				preFillSharedComponents=true;
			}
			// Choices are rebuilt on every update: existing component names first, then unfiltered
			// new-component labels.
			ArrayList<String> clist = new ArrayList<String>(getPossibleComponentNames());
			clist.addAll(getNewComponentLabels(null));
			typeSpec = new TypeSpec(clist);

			if (preFillSharedComponents && !((ProjectPE)getProject()).isAddingComponent()) {
				
				// Update call can spawn from bean registration before adding
				// finishes and before interface is finally assigned
				preFillSharedComponents = false;
				Object owner = list.getOwner();
				if (owner instanceof Bean) {
					Bean bean = (Bean) owner;
					
					// Shared components are suggested only while nothing is selected.
					if (UtilsText.isEmpty(getText())) {
						//pick up candidate shared components
						((ProjectPE)getProject()).preFillSharedComponents(bean, false);
					}
				}
			}
		}
	}
	
	/** Returns collection of strings that prompt inspector item to add new components.<br/>
	 * 
	 * Optional filter to remove non matching names is parameter.
	 * 
	 * @param stringFilter the filter to apply (it is filter for types, the collection of type names is sent to filter).
     * @return Returned collection of strings 
     */
    public Collection<String> getNewComponentLabels(IStringFilter stringFilter) {

        Collection<String> templts = getRegisteredTemplates();
        
        ArrayList<String> result = new ArrayList<String>(templts.size());

        for (String tmplt : templts) {
        	// A null filter accepts every template. Labels keep the registration order.
        	if (stringFilter!=null && !stringFilter.accept(tmplt)) continue;
        	result.add(MessageFormat.format("New component [{0}] ...", tmplt));
        }
        
        return result;
    }
    
	/** Returns the bean that this item is currently connected with.<br/>
	 * 
	 * The bean is looked up in the project by the item's text.
	 * 
     * @return the connected bean, or null if there is no project
     */
    public Bean getBean() {
    	IPEProject project = getProject();
    	
    	if (null==project) return null;
    	
    	// The lookup uses the current text as the bean name.
    	return project.getBean(getText());
    }

	public void setPreFilledSharedComponents(boolean onceDialogShown) {
		preFilledSharedComponents = true;
	}
	
	public boolean getPreFilledSharedComponentsDialogShown() {
		return preFilledSharedComponents;
	}
	
    /*
     * Provides Default name (or subfolder) where referenced components will be placed
     */
    public String getDefaultComponentSubFolder() {
    	// This default applies unless the service item is a linked item.
    	String res = "Referenced_Components"; //default groups subfolder
    	if (null!=serviceItem && serviceItem instanceof IPEInspectorLinkedItem) {
    		res = ((IPEInspectorLinkedItem)serviceItem).getDefaultComponentSubFolder();
    	}
    	return res;
    }


}
