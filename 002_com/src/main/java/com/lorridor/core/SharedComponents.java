/*
 * Manages components that share one sharing component of a project. It lists enabled beans that
 * have a shared type, moves a bean into or out of a sharing component's list, and copies the
 * shared subset of properties, methods and events from a loaded instance of the shared type.
 * Switching in either direction saves the bean's state as a PEObject element without methods and
 * events, detaches or removes the original, then replays the saved state into a newly created
 * bean. In shared mode that bean appears through list events, so a one-shot listener applies the
 * state and a latch lets the switch wait for it.
 */
package com.lorridor.core;

import com.lorridor.core.items.GroupItem;
import com.lorridor.core.items.IInspItemChangeListener;
import com.lorridor.core.items.IPropertyFilter;
import com.lorridor.core.items.InheritedItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.ListItem;
import com.lorridor.core.items.ListItemFromFile;
import com.lorridor.debug.Logging;
import com.lorridor.ui.Messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IProgressMonitor;
import org.jdom.Element;

public class SharedComponents {
	/**
	 * Bean type passed to addBeanAction when a new sharing component is created.
	 */
	public static final String SHARING_COMPONENT = "Shared_LDD";
	/**
	 * Symbols looked up in property trees: the group holding shared properties, and the list whose
	 * entries are the shared components.
	 */
	public static final String SHARED_COMPONENT_PROPERTIES_SYMBOL = "SharedComponentProperties";
	public static final String SHARED_COMPONENT_LIST_SYMBOL = "SharedComponentList";
	public static final String SHARED_COMPONENT_LIST_SYMBOL_PREFIX = "SharedCompInst";
	public static int DISTINCT_MODE = 1;
	public static int SHARED_MODE = 2;
	private ProjectPE project;

	public SharedComponents(ProjectPE project) {
		this.project = project;
	}

	/**
	 * Keeps enabled beans with a non-null shared type. A null argument accepts every such type;
	 * otherwise the match ignores case, so "abc" selects a bean typed "ABC".
	 */
	protected Collection<Bean> getSharingComponentsFilter(String sharedComponent) {
		ArrayList<Bean> result = new ArrayList<Bean>();

		Collection<Bean> list = project.getBeans();
		for(Bean b : list) {
			if(!b.isComponentEnabled())
				continue;
			if(b.getSharedComponentType()==null)
				continue;
			if(sharedComponent==null || sharedComponent.equalsIgnoreCase(b.getSharedComponentType()))
				result.add(b);
		}
		return result;
	}

	public Collection<Bean> getSharingComponents() {
		return getSharingComponentsFilter(null);
	}

	public Collection<Bean> getSharingComponents(String sharedComponent) {
		return getSharingComponentsFilter(sharedComponent);
	}

	/**
	 * Expects a component that is currently in a sharing list. The four worked units match the
	 * four steps below.
	 */
	public void switchToDistinct(Bean sharedComponent,IProgressMonitor monitor) {
		monitor.beginTask(Messages.SharedComponents_TaskSwitchingToDistinct, 4);
		Assert.isNotNull(sharedComponent,"Null component for switching to distinct mode");
		// Uses the component's own project, not the field, for creating the standalone bean.
		ProjectPE project = (ProjectPE)sharedComponent.getProject();
		
		Element componentState = new Element("PEObject");
		// Flags are cleared before saving so the saved state yields an editable standalone copy. Only
		// properties are carried over: methods and events, read-only while shared, keep the new
		// component's defaults.
		resetReadOnly(sharedComponent);
		sharedComponent.saveState(componentState);
		componentState.removeChild(CommonStrings.KWD_METHODS);
		componentState.removeChild(CommonStrings.KWD_EVENTS);
		monitor.worked(1);

		// Runs after the state is saved, because detaching can delete the whole sharing component
		// when this was its last entry.
		detachSharedComponent(sharedComponent);
		monitor.worked(1);

		Assert.isTrue(!sharedComponent.header.cpubean,"Cannot share CPUs"); 

		Bean newComponent = project.addBeanAction(sharedComponent.getType(), false, "");
		monitor.worked(1);

		// Replays the saved properties into the freshly created bean.
		project.setComponentContent(newComponent, componentState);
		monitor.worked(1);
		monitor.done();
	}

	/**
	 * The filter always returns false, so the flat walk is used only for its side effect and its
	 * result is discarded. Each item flagged user-read-only or identical-for-shared-drivers gets
	 * both read-only flags cleared.
	 */
	private void resetReadOnly(Bean component) {
		IPropertyFilter filter = new IPropertyFilter() {
			public boolean accept(InspItem item) {
				if(item.isUserReadOnly() || (item.isIdenticalSettingForSharedDrivers())) {
					item.setReadOnly(false);
					item.setUserReadOnly(false);
					}
				return false;
			}
		};
		component.properties.getChildrenFlat(filter, false);		
    }

	/**
	 * A null target means a new sharing component is created. The early return leaves a component
	 * that is already in the target untouched.
	 */
	public void switchToShared(final Bean switchingComponent,Bean targetSharingComponent,IProgressMonitor monitor) {
		monitor.beginTask(Messages.SharedComponents_TaskSwitchingToShared, 5);
		final Comp origSharing = switchingComponent.getParentBean();
		if(origSharing!=null && origSharing==targetSharingComponent)
			return;
		// Moving between two existing sharing components requires both to share the same type,
		// compared ignoring case.
		if(origSharing!=null && targetSharingComponent!=null)
			Assert.isTrue(origSharing.getSharedComponentType().equalsIgnoreCase(targetSharingComponent.getSharedComponentType()));

		final Element componentState = new Element("PEObject");
		switchingComponent.saveState(componentState);
		componentState.removeChild(CommonStrings.KWD_METHODS);
		componentState.removeChild(CommonStrings.KWD_EVENTS);
		monitor.worked(1);

		// A bean that is already shared leaves its old list, which may delete that sharing
		// component; a standalone bean is removed from the project.
		if(origSharing!=null)
			detachSharedComponent(switchingComponent);
		else	
			project.removeBean(switchingComponent);
		monitor.worked(1);

		// True when joining an existing sharing component, which needs an extra list entry. False
		// for a new one, whose type setting creates the first entry and whose shared values are
		// then copied from the switching component.
		final boolean createNewListItemEntry = (targetSharingComponent!=null);
		// A new sharing component gets its type (which makes its first list entry) only once the
		// listener below is registered.
		if(targetSharingComponent==null)
			targetSharingComponent = createNewSharingComponent(null);
		final Bean targetFinal = targetSharingComponent;
        monitor.worked(1);

		ListItem listItem = (ListItemFromFile)targetSharingComponent.getProperties().findBySymbol(SharedComponents.SHARED_COMPONENT_LIST_SYMBOL);
		// The listener removes itself on the first type 1 or 4 event, so it acts once. If an
		// inherited item has no bean yet, it re-registers on that item to catch the later
		// insertion. Waits up to 5000 ms for the new component to finish an update begun after the
		// event (it may still be marked updated from before it was inserted) before applying the
		// saved state. It runs on a thread of its own, so the switch waits for it below.
		final CountDownLatch applied = new CountDownLatch(1);
		listItem.addListener(new IInspItemChangeListener() {
			public void itemChanged(int type,InspItem sourceItem,Object data) {
				/* 1: item about to be inserted, 4: component inserted */
				if(type==1) {
					sourceItem.removeListener(this);
					InspItem item = (InspItem)data;
					if(item==null || !(item instanceof InheritedItem))
						return;
					InheritedItem inhr = (InheritedItem)item;
					Bean newComponent = inhr.getBean();
					if(newComponent!=null) {
						newComponent.waitForUpdated(true, 5000);
						project.setComponentContent(newComponent,componentState);
						if(createNewListItemEntry==false)
							copyvaluesOfSharedProperties(targetFinal,switchingComponent);
						applied.countDown();
						}
					else
						inhr.addListener(this, EVENT_NEW_ITEM | EVENT_BEAN_CREATED);
					}
				else if(type==4) {
					sourceItem.removeListener(this);
					// For type 4 the event data is the inserted bean itself.
					Bean newComponent = (Bean)data;
					newComponent.waitForUpdated(true, 5000);
					project.setComponentContent(newComponent,componentState);
					if(createNewListItemEntry==false)
						copyvaluesOfSharedProperties(targetFinal,switchingComponent);
					applied.countDown();
					}
				}
			}, IInspItemChangeListener.EVENT_NEW_ITEM | IInspItemChangeListener.EVENT_BEAN_CREATED);
        monitor.worked(1);

		if(createNewListItemEntry)
			addNewSharedComponent(switchingComponent.getType(),targetSharingComponent);
		else
			targetSharingComponent.setSharedComponentType(switchingComponent.getType());
		// The new entry has the switching component's name only once the listener has applied its
		// state; a component added before that would take the name, and the entry keep "Inhr<n>".
		try {
			// A timeout or an interrupt ends the wait without an error, and the switch goes on
			// either way.
			applied.await(30, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
		}
		// Lets the target finish its own pending update before the task reports done.
		targetSharingComponent.waitForUpdated(false, 5000);
		monitor.worked(1);
		monitor.done();
	}

	/**
	 * A list with one entry or fewer holds only this component, so the whole sharing component is
	 * removed instead.
	 */
	private void detachSharedComponent(Bean sharedComponent) {
		Comp sharing = sharedComponent.getParentBean(); 
		Assert.isNotNull(sharing,"Null sharing component");
		ListItem listItem = (ListItemFromFile)sharing.getProperties().findBySymbol(SharedComponents.SHARED_COMPONENT_LIST_SYMBOL);

		if(listItem.getChildren().size()<=1) {
			sharing.getProject().removeBean((Bean)sharing);
			return;
			}

		// Entries are matched by bean identity and removed by position: with entries [A, B, C],
		// detaching B removes index 1. If no entry matches, nothing is removed.
		int index = 0;
		for(InspItem item : listItem.getChildren()) {
			Assert.isTrue(item instanceof InheritedItem);
			InheritedItem inhr = (InheritedItem)item;
			if(sharedComponent==inhr.getBean()) {
				sharing.removeItemFromList(SharedComponents.SHARED_COMPONENT_LIST_SYMBOL, index);
				break;
				}
			index++;
			}
	    }
	
	/**
	 * Grows the list by writing the current entry count plus one as its text; with two entries the
	 * text becomes "3".
	 */
	public void addNewSharedComponent(String componentType,Bean targetSharingComponent) {
		ListItemFromFile listItem = (ListItemFromFile)targetSharingComponent.getProperties().findBySymbol(SharedComponents.SHARED_COMPONENT_LIST_SYMBOL);
		if(listItem==null) {
			Logging.log("Internal error cannot find property "+SHARED_COMPONENT_LIST_SYMBOL, "com.elnerix.lorridor.core");
			return; 
			}
		listItem.setText(String.valueOf(listItem.getChildren().size()+1));
		}

	/**
	 * The argument is a type string. When it is non-null the type is set at once; switchToShared
	 * passes null and sets the type itself after its listener is registered.
	 */
	public Bean createNewSharingComponent(String createNewComponent) {
		Bean b = project.addBeanAction(SharedComponents.SHARING_COMPONENT, false, null);
		if(createNewComponent!=null)
			b.setSharedComponentType(createNewComponent);
		return b;
		}

	/**
	 * The argument must be a Comp. Entries whose inherited item has no bean yet are skipped, so
	 * the result can be shorter than the list. A missing list is logged and yields an empty
	 * result.
	 */
	public static Collection<Comp> getSharingComponents(Object sharedComponent) {
		Comp comp = (Comp)sharedComponent;
		ArrayList<Comp> list = new ArrayList<Comp>();

		ListItemFromFile listItem = (ListItemFromFile)comp.getProperties().findBySymbol(SharedComponents.SHARED_COMPONENT_LIST_SYMBOL);
		if(listItem==null) {
			Logging.log("Internal error cannot find property "+SharedComponents.SHARED_COMPONENT_LIST_SYMBOL, "com.elnerix.lorridor.core");
			return list;
			}
		if(listItem.getChildren().size()==0)
			return list;

		for(InspItem item : listItem.getChildren()) {
			InheritedItem sharingComp = (InheritedItem)item;
			Comp c = (Comp)sharingComp.getBean();
			if(c!=null)
				list.add(c);
			}
		
		return list;
		}

	/**
	 * Loads once: it returns early if the shared group already has children, the type is null, or
	 * the loader finds no bean. It expects the group symbol to exist on the component.
	 */
	public static void copyProperties(Bean sharedComponent) {
		GroupItem grp = (GroupItem)sharedComponent.getProperties().findBySymbol(SHARED_COMPONENT_PROPERTIES_SYMBOL);

		if(grp.getChildren().size()>0)
			return; /* already loaded */

		String sharedComponentType = sharedComponent.getSharedComponentType();
		if(sharedComponentType==null)
			return;

		Bean sharingInstance = BeanManager.getBeanLoader().loadBean(sharedComponentType, sharedComponent.getProject());
		if(sharingInstance==null)
			return;

		// Clears the group, methods and events before the copy so stale entries do not mix with
		// the loaded instance's.
		grp.getChildren().clear();
		sharedComponent.getMethods().clearList();
		sharedComponent.getEvents().clearList();
		sharedComponent.typeInfo.copyFrom(sharingInstance.typeInfo);

		Element props = new Element("Children");
		Element propChildren = new Element("Children");
		props.addContent(propChildren);
		// Only the top-most flagged items are saved, nested as Children/Children so that the
		// group's loadItem reads them back at depth 0.
		sharingInstance.getProperties().saveItem(_getSharingProperties(sharingInstance.properties.getChildren()), propChildren, "GrupItem");
		grp.loadItem(props,0);
		// Prunes unflagged descendants that came along inside the copied flagged items.
		deleteNotSharedProperties(grp.getChildren());

        if(sharingInstance instanceof Bean) {
        	// Methods and events go through an element round trip from the loaded instance,
        	// replacing the lists cleared above.
        	Element mthds = new Element(sharedComponent.getMethods().ident);
        	Bean b = sharingInstance;
			b.getMethods().saveList(mthds);
        	sharedComponent.getMethods().loadList(mthds);

        	Element evnts = new Element(sharedComponent.getEvents().ident);
			b.getEvents().saveList(evnts);
			sharedComponent.getEvents().loadList(evnts);
			}
        
        sharedComponent.invalidate();
	    }
	
	/**
	 * For each item under the shared group, saves the state of the same-symbol item from the
	 * switching component. The filter returns false, so the walk is used only for these saves.
	 * Methods and events are saved whole.
	 */
	private void copyvaluesOfSharedProperties(Bean sharedComponent,Bean switchingComponent) {
		GroupItem grp = (GroupItem)sharedComponent.getProperties().findBySymbol(SHARED_COMPONENT_PROPERTIES_SYMBOL);

		final Element componentState = new Element("PEObject");
		Element properties = new Element(CommonStrings.KWD_PROPERTIES);
		Element methods = new Element(CommonStrings.KWD_METHODS);
		Element events = new Element(CommonStrings.KWD_EVENTS);
		componentState.addContent(properties);
		componentState.addContent(methods);
		componentState.addContent(events);
		
		IPropertyFilter filter = new IPropertyFilter() {
			public boolean accept(InspItem item) {
				InspItem masterItem = switchingComponent.findBySymbol(item.getSymbol());
				if(masterItem!=null) {
					Element element = new Element("ItemState");
					properties.addContent(element);
					masterItem.saveItemState(element);
					}
				return false;
				}
			};
		sharedComponent.getProperties()._getChildrenFlat(filter,grp.getChildren(),false);
		switchingComponent.getMethods().saveState(methods);
		switchingComponent.getEvents().saveState(events);
		// The state is stored under the key "<compID>:<type>" of the sharing component.
		sharedComponent.setValue(sharedComponent.getCompID()+":"+sharedComponent.getType(),componentState);
		}

	private static void deleteNotSharedProperties(List<InspItem> children) {
		// Iterates over a copy so that removing from children does not disturb the loop; kept
		// items are pruned recursively.
		ArrayList<InspItem> copyList = new ArrayList<InspItem>(children);
		for(InspItem item : copyList) {
			if(!item.isIdenticalSettingForSharedDrivers()) {
				children.remove(item);
				continue;
				}
			if(item.hasChildren()) 
				deleteNotSharedProperties(item.getChildren());
			}
		}

	/**
	 * A flagged item is taken whole without descending into it. An unflagged item is searched for
	 * flagged descendants: group G with flagged P and unflagged Q yields [P].
	 */
	private static List<InspItem> _getSharingProperties(InspItem[] items) {
		ArrayList<InspItem> list = new ArrayList<InspItem>();
		for(InspItem item : items) {
			if(item.isIdenticalSettingForSharedDrivers())
				list.add(item);
			else if(item.hasChildren()) 
				list.addAll(_getSharingProperties(item.getChildren().toArray(new InspItem[0])));
			}
		return list;
		}
	}
