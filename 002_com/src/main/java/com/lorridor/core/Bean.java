/*
 * Bean extends Comp with two more item lists, methods and events, next to the properties list.
 * Definitions and saved state are read into, and written from, all three lists through XML child
 * elements. Listeners are told of changes by fireBeanChanged, which starts one thread per
 * listener. A bean can be inherited inside another bean's properties through InheritedItem
 * entries; when parentBean is set, its enabled state follows the parent. The error flag is cached
 * in flagBeanStatus and is recomputed by detectErrors after a state load and after an update.
 */
package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.PEinterface.IPEProjectObject;
import com.lorridor.core.PEinterface.IPEProjectObjectEventsListener;
import com.lorridor.core.items.IPropertyFilter;
import com.lorridor.core.items.InheritedItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.debug.Logging;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.IStatus;

public class Bean extends Comp {
  
  public static final String OPTION_SHARED_DRIVER_SUPPORT = "SharedDriverSupport";
  protected InspList methods = null;
  protected InspList events = null;
  /**
   * Listeners kept without duplicates (addListener checks contains); fireBeanChanged walks a copy
   * of this list.
   */
  protected ArrayList<IPEProjectObjectEventsListener> listeners = new ArrayList<IPEProjectObjectEventsListener>();
  /**
   * Cached result of detectErrors: true when any of the three lists has error children. It can be
   * stale until detectErrors runs again.
   */
  protected boolean flagBeanStatus = false;
  /**
   * A non-null parent marks this bean as inherited: setComponentEnabled then does nothing and
   * isComponentEnabled asks the parent.
   */
  private Comp parentBean = null;
  private InheritedItem parentItem = null;

  /**
   * Both constructors create the two lists with this bean as owner, so methods and events are
   * non-null once construction ends.
   */
  public Bean() {
    methods = new InspList(this, "Method");
    events = new InspList(this, "Event");
  }

  public Bean(IPEProjectObject superClassHelper){
    super(superClassHelper);
    methods = new InspList(this, "Method");
    events = new InspList(this, "Event");
  }

  public InspList getMethods(){
    return methods;
  }

  public InspList getEvents(){
    return events;
  }


  @Override
  public void loadLists(org.jdom.Element elt){
    // Comp loads first; then all three lists are cleared, so a missing child element leaves that
    // list empty instead of keeping the old items.
    super.loadLists(elt);
    getProperties().clearList();
    getMethods().clearList();
    getEvents().clearList();
    org.jdom.Element properties =  elt.getChild(CommonStrings.KWD_PROPERTY_LIST);
    if (properties != null){
      getProperties().loadList(properties);
    }
    properties =  elt.getChild(CommonStrings.KWD_METHOD_LIST);
    if (properties != null){
      getMethods().loadList(properties);
    }
    properties =  elt.getChild(CommonStrings.KWD_EVENT_LIST);
    if (properties != null){
      getEvents().loadList(properties);
    }
    // Code 4 fires only after all three lists are loaded. Listeners run on their own threads, so
    // they may see the bean after this method has returned.
    fireBeanChanged(4);

  }
  
  @Override
  public void loadListsState(org.jdom.Element elt) {
    // Only lists whose state element exists get new state; a missing element keeps that list's
    // current state. detectErrors at the end makes hasError(false) match what was loaded.
    super.loadListsState(elt);
    org.jdom.Element properties =  elt.getChild(CommonStrings.KWD_PROPERTIES);
    if (properties != null){
      getProperties().loadState(properties);
    }
    properties =  elt.getChild(CommonStrings.KWD_METHODS);
    if (properties != null){
      getMethods().loadState(properties);
    }
    properties =  elt.getChild(CommonStrings.KWD_EVENTS);
    if (properties != null){
      getEvents().loadState(properties);
    }
    detectErrors();
  }
  
  @Override
  public void saveListsState(org.jdom.Element elt){
    super.saveListsState(elt);
    // Each list's state is written only when UtilsXML.writeElement returns an element.
    org.jdom.Element properties = UtilsXML.writeElement(elt, CommonStrings.KWD_PROPERTIES, null);
    if (properties != null){
      getProperties().saveState(properties);
    }
    properties = UtilsXML.writeElement(elt, CommonStrings.KWD_METHODS, null);
    if (properties != null){
      getMethods().saveState(properties);
    }
    properties = UtilsXML.writeElement(elt, CommonStrings.KWD_EVENTS, null);
    if (properties != null){
      getEvents().saveState(properties);
    }
  }

  @Override
  public void addListener(IPEProjectObjectEventsListener l) {
    if (!this.listeners.contains(l)) {
      this.listeners.add(l);
    } else {
    	 Logging.logDebug("Duplicate Bean listener. It has been ignored.", "com.elnerix.lorridor.core");
      l = null;
    }
  }

  @Override
  public void removeListener(IPEProjectObjectEventsListener l) {
    this.listeners.remove(l);
  }

  /**
   * Every registered listener must be an IPEBeanEventsListener, or the cast throws in the caller
   * and later listeners get nothing. Codes used here: 1 changed, 2 state loaded, 3 deleted, 4
   * lists loaded. A listener may remove itself on its own thread meanwhile, so a copy of the list is walked.
   */
  protected synchronized void  fireBeanChanged(final int event)  {
    for(final IPEProjectObjectEventsListener listener: new ArrayList<IPEProjectObjectEventsListener>(this.listeners)) {
      final IPEBeanEventsListener l = (IPEBeanEventsListener) listener;
      // Inside the Runnable, this would mean the Runnable, so the outer bean is captured in a
      // final local.
      final Bean bean = this;
      // each listener is notified on its own thread
      new Thread(new Runnable() {
            public void run() {
              try {
                l.beanChanged(bean, event);
              } catch (Exception jme) {
            	jme.printStackTrace();
            	PECoreActivator.logAppend(IStatus.ERROR, jme.getMessage());                    
              }
            }
        }).start();
    }
  }

  public void changed(Comp component) {
    super.changed(component);
    fireBeanChanged(1);
  }

  public void deleted(Comp component) {
    super.deleted(component);
    fireBeanChanged(3);
  }

  public void update(boolean force) {
    // Runs only when not yet updated or when forced. The lists update before Comp's update, and
    // detectErrors comes last so the flag reflects the updated items.
    if (!updated || force) {
      properties.update();
      if (methods != null) methods.update();
      if (events != null) events.update();
      super.update(force);
      detectErrors();
    }
  }
  
  @Override
  public void loadState(org.jdom.Element rootElt) {
    super.loadState(rootElt);
    fireBeanChanged(2);
  }
  
  protected void detectErrors(){
    // Example: no property errors, no method errors and one event with an error child gives true.
    flagBeanStatus = (properties.getErrorChildren().size() > 0) ||
               (methods.getErrorChildren().size() > 0) ||
               (events.getErrorChildren().size() > 0);
  }
  
  public boolean hasError(boolean revisionRequired) {
    // With false, the cached flag from the last detectErrors call is returned as is.
    if (revisionRequired) detectErrors();
    return flagBeanStatus;
  }

  public boolean applyRegValueIntoBeanSettings(String regPath, String regBinVal,
      int changedBit, String command) {
    IPEProject projectHelper = this.getProject();
    // A project and a positive component ID are required; otherwise nothing is sent, the project
    // is not marked dirty, and false is returned.
    if (projectHelper != null && this.getCompID() > 0) {
      // The arguments are joined with ';'. For example, ID 5, path A, value 0101, bit 3 and a null
      // command give "5;A;0101;3;".
      boolean sent = sendProjectCommand(IProjectPECommands.CMD_APPLY_REG_VALUE,
          String.valueOf(this.getCompID()) + ";" +
          regPath + ";" +
           regBinVal + ";" +
          String.valueOf(changedBit) + ";" +
          (command == null ? "": command));
      // The new value changes the project, as a new item value does (setValue). The component
      // takes it from the engine at the next update, a save's too, so a save at once writes it.
      invalidate();
      projectHelper.setDirty();
      // Returns whether the command was sent, but the project is marked dirty either way.
      return sent;

    }
    return false;

  }

  public void setParentBean(Comp parentBean) {
    this.parentBean = parentBean;
  }
  
  public void setParentItem(InheritedItem parentItem){
    this.parentItem = parentItem;
  }
  
  public InheritedItem getParentItem(){
    return this.parentItem;
  }

  public Comp getParentBean() {
    return parentBean;
  }
  
  /**
   * Depth-first search. Each direct inherited bean is checked, then its own inherited beans,
   * before the next sibling. The first match wins, and null means none was found.
   */
  public Bean getInheritedBean(long compID) {
    Collection<Bean> list = getInheritedBeans();
    for(Bean b: list) {
      if (b.getCompID() == compID) {
        return b;
      }
      b = b.getInheritedBean(compID);
      if (b!=null) return b; 
    }
    return null;
  }
  
  public Collection<Bean> getInheritedBeans() {
    final Collection<Bean> list = new ArrayList<Bean>();
    if (properties==null) return list;
    // The filter returns false for every item and collects beans as a side effect. The result of
    // getChildrenFlat itself is not used.
    properties.getChildrenFlat(new IPropertyFilter() {
      @Override
      public boolean accept(InspItem item) {
        if (item instanceof InheritedItem) {
          InheritedItem inhr = (InheritedItem)item;
          Bean b = inhr.getBean();
          if (b!=null) list.add(b);
          return false;  
        }
        return false;
      }
    }, true);    
    return list;
  }
  
  /**
   * The inherited beans of this bean. With onlyVisible only those whose inherited item and its
   * parents are visible, with recursive also the beans that they inherit, at any depth.
   */
  public Collection<Bean> getInheritedBeansVisibility(final boolean onlyVisible, boolean recursive) {
    final Collection<Bean> list = new ArrayList<Bean>();
    if (properties==null) return list;
    properties.getChildrenFlat(new IPropertyFilter() {
      @Override
      public boolean accept(InspItem item) {
        if (item instanceof InheritedItem) {
          Bean b = ((InheritedItem)item).getBean();
          if (b!=null && (!onlyVisible || (item.isVisible() && item.isAllParentsVisible()))) list.add(b);
        }
        return false;
      }
    }, true);
    if (recursive) {
      // A copy is walked because the list grows in the loop. Each recursive call returns that
      // bean's whole subtree, so the direct beans come first, followed by their descendants.
      for(Bean b: new ArrayList<Bean>(list)) {
        list.addAll(b.getInheritedBeansVisibility(onlyVisible, true));
      }
    }
    return list;
  }

  public void setProject(IPEProject project) {
    super.setProject(project);
    // Each inherited bean's own setProject passes the project further down, so every depth gets
    // it.
    Collection<Bean> list = getInheritedBeans();
    for(Bean b: list) {
      b.setProject(project);
    }    
  }
  
  @Override
  public void setComponentEnabled(boolean enable) {
    if(parentBean != null) {
      return;    // Inherited components cannot be enabled/disabled
    }
    super.setComponentEnabled(enable);
    // Check on configuration enabled/disabled components
    Configuration configuration =  project.getActiveConfiguration();
    if(configuration!=null) {
      configuration.enableComponentInConfiguration(getCompID(), enable, 1);
    }
  }  
  
  @Override
  public boolean isComponentEnabled() {
    if(parentBean != null) {
      return parentBean.isComponentEnabled();
    } 
    return super.isComponentEnabled();
  }  

  public String getEventModule() {
    // Returns the text of the EventModule item, or null when the events list or that item is
    // missing.
    if (events == null) return null;
    InspItem eventModule = events.findBySymbol("EventModule");
    if (eventModule == null) return null;
    return eventModule.getText();
  }
  
  @Override
  protected void copySharedComponentItems() { 
    // Comp's shared items are copied first, then SharedComponents copies this bean's properties.
    super.copySharedComponentItems();
    SharedComponents.copyProperties(this);    
  }
  
  public InspItem findBySymbol (String symbol) {
    // Search order is Comp's lookup, then methods, then events. The first hit wins, so a symbol
    // found by Comp hides the same symbol in methods or events.
    InspItem ret = super.findBySymbol(symbol);
    if (ret!=null) return ret;
    ret = methods.findBySymbol(symbol);
    if (ret!=null) return ret;
    ret = events.findBySymbol(symbol);
    return ret;
  }
    
}
