package com.lorridor.core.items;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanInterface;
import com.lorridor.core.BeanManager;
import com.lorridor.core.Comp;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.types.TypeSpec;
import com.lorridor.utils.filters.IStringFilter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.jdom.Element;

/**
 * Inherited link item class. The item can be used to get link to other component,  
 * which has been already present in the component (as specified the typeSpec settings 
 * for the item (list of shared driver).
 */
public class InheritedLinkItem extends EnumItem {
    /** Interface to the shared component */
    private BeanInterface beanInterface;
    
    /** 
     * Here a new shared component can be added and his name is displayed as a value/name of the property item 
     */
    public InheritedLinkItem() {

        // Set true for the item of this class. It should be done here, because its setting for instances of this class by XML parsing not be loaded
        typeSpecDynamic = true;

        // By the default EnumItem behavior, this EnumItem's class events affect "enum value" into the item's state which is not necessary, when the item works in
        // the standard way. Therefore it is turned of (unless some extra actions pointing to this direction will be added.)
        enumSymbValIntoState = false;
        enumIndexInsteadValue = false;

        // Empty type spec item
        typeSpec = new TypeSpec();
    }

    /** Loads the bean interface for the item's type spec name. */
    protected void loadBeanInterface() {
        // Leaves beanInterface untouched when no type spec name is set, so it stays null until a
        // name is loaded; the null checks in getRegisteredTemplates and getPossibleComponents rely
        // on this.
        if ((typeSpecName != null) && !"".equals(typeSpecName)) {
            beanInterface = BeanManager.getDefault().getNewInterfaceInstance(typeSpecName, getCompOwner());
        }
    }

    /** Creates new shared component with the name specified. */
    protected void createSharedBean(final String selectedTemplate) {
        Object owner = list.getOwner();
        // The value is set to the template name straight away. After the job succeeds, setText
        // replaces it with the name of the created bean.
        itemValue = selectedTemplate;

        // A new component is created only when the list belongs to a Comp; otherwise only the
        // value changes.
        if (owner instanceof Comp) {
            final Comp comp = (Comp) owner;

            // The component is created in a background job, so this method returns before the bean
            // exists.
            Job newComponentJob = new Job("Creating shared component") {

                protected IStatus run(IProgressMonitor monitor) {
                    // Two units of work: one after the template is added, one after the item takes
                    // the bean's name.
                    monitor.beginTask(MessageFormat.format("Creating shared component {0}", selectedTemplate), 2);

                    Bean bean = comp.getProject().addTemplate(selectedTemplate, beanInterface.beanDir);

                    if (bean != null) {
                        monitor.worked(1);
                        bean.waitForUpdated(true, 10000);
                        // The bean's name takes the normal setText path unless the name itself
                        // contains "...".
                        InheritedLinkItem.this.setText(bean.getName());
                        monitor.worked(1);
                        bean.waitForUpdated(true, 3000);
                        // Rebuilds typeSpec so the new bean is listed among the possible
                        // components.
                        InheritedLinkItem.this.update();

                        return Status.OK_STATUS;
                    } else {
                        return new Status(IStatus.ERROR, "com.elnerix.lorridor.core", 0,
                                MessageFormat.format("Error during adding shared component/template \"{0}\".\nComponent is either missing or corrupted.", selectedTemplate),
                                null);
                    }
                }
            };
            // A user job, so Eclipse shows its progress to the user.
            newComponentJob.setUser(true);
            newComponentJob.schedule();
        }
    }

    /** 
     * Sets the text value for the component item. 
     * Override for the case when the item is editable and user requests new value
     */
    public void setText(String ItemText) {
        // Text containing "..." and at least one registration is a request for a new component
        // rather than a value. Such labels come from getNewComponentLabels.
        if ((ItemText != null) && ItemText.contains("...") && (beanInterface.getRegistrationList().size() > 0)) {
            int regIndex = 0;
            String selectedTemplate = "";

            if (beanInterface.getRegistrationList().size() > 0) {
                // Greedy match from the first "[" to the last "]". For "New component [Foo] ..."
                // the brackets are stripped, giving "Foo". If there is no bracket, an empty
                // template name is passed on.
                Pattern pattern = Pattern.compile("\\[.*\\]");
                Matcher m = pattern.matcher(ItemText);

                if (m.find()) {
                    selectedTemplate = ItemText.substring(m.start() + 1, m.end() - 1);
                }
            } else {
                selectedTemplate = beanInterface.getRegistrationList().get(regIndex);
            }
            createSharedBean(selectedTemplate);
            return;
        }
        super.setText(ItemText);
    }

    /** Gets programmable item value as string */
    public String getText() {
        // Returns the raw value with no fallback to defaultValue, unlike the base class, so it can
        // be null.
        return itemValue;
    }

    /** 
     * Item loading from XML. 
     * Dynamic type spec item.
     */
    public void loadItem(Element elementItem, int depth) {
        super.loadItem(elementItem, depth);
        // Must follow super.loadItem, which reads the TypeSpec name this call uses.
        loadBeanInterface();
    }

    /** Get collection of possible shared component names */
    public Collection<String> getRegisteredTemplates() {
        if (beanInterface == null) {
            return new Vector<String>();
        }
        return beanInterface.getRegistrationList();
    }

    /** Get collection of possible shared components */
    public Collection<Bean> getPossibleComponents() {
        Object owner = getList().getOwner();
        Vector<Bean> result = new Vector<Bean>();

        // Only a Bean owner can supply the project's beans; any other case yields an empty
        // collection.
        if ((beanInterface == null) || (owner == null) || !(owner instanceof Bean)) {
            return result;
        }
        
        Bean bean = (Bean) owner;
        IPEProject project = bean.getProject();

        for (Bean b : project.getBeans()) {
            if (!b.isComponentEnabled()) {
                continue;
            }
            for (String registration : beanInterface.getRegistrationList()) {
                String bTemplate = b.getTemplate();

                // A bean without a template is matched by its type. With a template, it matches
                // either beanDir + "\" + registration or the bare registration, ignoring case. For
                // beanDir "X" and registration "Y", that is "X\Y".
                if ((bTemplate == null) || "".equals(bTemplate)) {
                    if (registration.equalsIgnoreCase(b.getType()) || registration.equalsIgnoreCase(bTemplate)) {
                        // A bean that matches several registrations is added once per match.
                        result.add(b);
                    }
                } else if ((beanInterface.beanDir + "\\" + registration).equalsIgnoreCase(bTemplate) || registration.equalsIgnoreCase(bTemplate)) {
                    result.add(b);
                }
            }
        }
        return result;
    }

    /** Get collection of possible shared component names */
    public Collection<String> getPossibleComponentNames() {
        Collection<Bean> components = getPossibleComponents();
        Vector<String> componentNames = new Vector<String>();

        for (Bean b : components) {
            componentNames.add(b.getName());
        }
        return componentNames;
    }

    /** Loads the item's dynamic state from the XML Element */
    public void loadItemState(Element elementItem, int depth) {
        // Kept so the interface is reloaded only when the type spec name actually changes,
        // compared without case.
        String prevTypeSpec = typeSpecName;

        super.loadItemState(elementItem, depth);
        if (typeSpecChangeable) {   
            if ((prevTypeSpec == null) || !prevTypeSpec.equalsIgnoreCase(typeSpecName)) {
                loadBeanInterface();
            }
        }
    }

    /**
     * Updates the EnumItem content and updates typeSpec field, by adding of the currently assigned (available) components.<br>
     * This behavior is changed here, because standard behavior of the SFAE/EnumItem is setting only already available components
     */
    public void update() {
        // Call super-class behavior. It creates typeSpec for availabe comp instances
        super.update();
        // The new typeSpec overwrites previous content, so that available of these instances needs to be added again.
        ArrayList<String> clist = new ArrayList<String>(getPossibleComponentNames());
        // Existing components come first, then one "New component [..] ..." label per registered
        // template. The new TypeSpec replaces the previous one.
        clist.addAll(getNewComponentLabels(null));
        typeSpec = new TypeSpec(clist);
    }

    /** Get new component collection of names */
    public Collection<String> getNewComponentLabels(IStringFilter filter) {
        Collection<String> templts = getRegisteredTemplates();
        ArrayList<String> result = new ArrayList<String>(templts.size());

        for (String tmplt : templts) {
            // A null filter accepts every template.
            if ((filter != null) && !filter.accept(tmplt)) {
                continue;
            }
            result.add(MessageFormat.format("New component [{0}] ...", tmplt));
        }
        return result;
    }

}
