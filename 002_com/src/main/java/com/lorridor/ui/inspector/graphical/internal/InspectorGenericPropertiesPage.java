package com.lorridor.ui.inspector.graphical.internal;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.DestCompiler;
import com.lorridor.core.IComponent;
import com.lorridor.core.InspList;
import com.lorridor.core.PEApplication;
import com.lorridor.core.PEinterface.IPEBeanEventsListener;
import com.lorridor.core.defs.Types;
import com.lorridor.core.items.ConditionalGroupPred;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.GroupItem;
import com.lorridor.core.items.GroupPred;
import com.lorridor.core.items.IPropertyFilter;
import com.lorridor.core.items.IncludeItem;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.IInspectorPluginViewer;
import com.lorridor.ui.inspector.ui.AbstractInspectorCustomPage;
import com.lorridor.ui.inspector.ui.IInspectorCustomPage;
import com.lorridor.ui.inspector.ui.IInspectorCustomPageFilter;
import com.lorridor.ui.inspector.ui.InspectorCustomPageDescriptor;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.osgi.service.prefs.Preferences;

/**
 * This class implements inspector properties page. It is also "faked" to provide compatibility wrapper 
 * to allow displaying other pages with new inspector.
 */
public class InspectorGenericPropertiesPage extends AbstractInspectorCustomPage implements IInspectorCustomPageFilter, IPEBeanEventsListener {
	
	/** We are trying to replace this custom page descriptor */
	private String standardInspectorIdToReplace = "com.elnerix.lorridor.inspector.page.properties";
	
	/**
	 * Set by showFor as well as setInput, so it can already hold the component before the panel is
	 * bound.
	 */
	IComponent input;
	/**
	 * Forces the first setInput to bind even when showFor already stored the same component.
	 */
	boolean setInputCaled = false;
	/**
	 * Component the listener and panel are currently bound to by setInput.
	 */
	private IComponent boundInput;
	
	InspMainPanel inspPanel;
	String pageName = "Properties";
	
	Composite inspPanelContainer;
	private IEclipsePreferences.IPreferenceChangeListener preferencesListener;
	/**
	 * Column count the current panel was built with. The preference listener compares against it.
	 */
	int propertyColumnCountUsed = 1;

	@Override
	public String getName() {
		return pageName;
	}

	@Override
	public Control createControl(Composite parent) {
		// Registered before the panel is built. Only a change of the column count rebuilds the
		// page.
		registerPreferencesEvents();
		
		inspPanelContainer = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		inspPanelContainer.setLayout(layout);
		GridDataFactory.fillDefaults().applyTo(inspPanelContainer);
		
		createInspectorControl();
		return inspPanelContainer;
	}

	private void registerPreferencesEvents() {
		preferencesListener = new IEclipsePreferences.IPreferenceChangeListener() {
			@Override
			public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
				if (propertyColumnCountUsed != PEApplication.graphicalInspectorColumns) {
					recreateInspectorPage();
				}
			}
		};
		final Preferences prefs = PEApplication.getPreferenceEnvironmentNode();
		// Other node types get no listener, so column changes then apply only on the next build.
		if (prefs instanceof IEclipsePreferences) {
			IEclipsePreferences eclipsePrefs = (IEclipsePreferences)prefs;
			eclipsePrefs.addPreferenceChangeListener(preferencesListener);
		}
	}
	
	private void unregisterPreferencesEvents() {
		if (preferencesListener != null) {
			Preferences prefs = PEApplication.getPreferenceEnvironmentNode();
			if (prefs instanceof IEclipsePreferences) {
				IEclipsePreferences eclipsePrefs = (IEclipsePreferences)prefs;
				eclipsePrefs.removePreferenceChangeListener(preferencesListener);
			}
		}
	}
	
	/**
	 * Creates inspector control with all needed parameters like preference values.
	 */
	void createInspectorControl() {
		// The old panel is disposed first so its controls do not stay in the container.
		if (inspPanel != null) {
			inspPanel.dispose();
		}
		
		// Recorded before building so a later preference change can be compared against it.
		propertyColumnCountUsed = PEApplication.graphicalInspectorColumns;
		inspPanel = new InspMainPanel();

		IAdaptable inspOwner = inspectorView.getInspectorViewOwner();
		if (inspOwner instanceof IInspectorPluginViewer) {
			inspPanel.setInspectorPlugin((IInspectorPluginViewer)inspOwner);
		}

		inspPanel.createControl(inspPanelContainer);
	}
	
	@Override
	public IStatus getStatus() {
		boolean hasErrors = false;
		if (getPropertiesList(input) != null) {
			
			int itemsLevel = PEApplication.getItemsLevel();
			
			// Level 3 counts error items with the debug filter on the flat list. Other levels use
			// the list's own error children.
			if (itemsLevel == 3) {
				hasErrors = getPropertiesList(input).getChildrenFlat(new InspList.FilterErrorItemsDebug(), true).size() > 0;
			} else {
				hasErrors = getPropertiesList(input).getErrorChildren().size() > 0;
			}
		}
		
		// Any error item marks the whole page ERROR; otherwise the status is OK.
		return hasErrors ? new Status(IStatus.ERROR, "unknownId", IStatus.ERROR, "Error", null) : Status.OK_STATUS;
	}

	@Override
	public void dispose() {
		// Removed first so a preference change cannot start a rebuild during or after disposal.
		unregisterPreferencesEvents();
		if (inspPanel != null) {
			inspPanel.dispose();
			inspPanel = null;
		}
		// Undoes the addListener from setInput; boundInput must be a Comp here.
		if (boundInput != null) {
			((Comp)boundInput).removeListener(this);
			boundInput = null;
		}
		input = null;
	}

	/**
	 * Returns true if the component provides a property list for this page
	 */
	@Override
	public boolean showFor(IComponent inputComponent) {
		// Stored even when the page ends up hidden.
		input = inputComponent;
		//Set name as defined by UI_PropertiesTabName option
		if (inputComponent != null && standardInspectorIdToReplace.endsWith(".properties")) {
			String customPageName = inputComponent.getOptionsEntryString("UI_PropertiesTabName");
			if (customPageName != null) {
				pageName = customPageName;
			}
		}
		
		// getPropertiesList throws on null, so a null component raises IllegalArgumentException
		// rather than returning false.
		if (getPropertiesList(inputComponent) != null)
			return true;
		return false;
	}

	@Override
	public void setInput(IComponent input) {
		// The listener and panel input are set only on the first call or when the component
		// changes.
		if (boundInput != input || !setInputCaled) {
			setInputCaled = true;
			if (boundInput != null) {
				((Comp)boundInput).removeListener(this);
			}
			
			// The component must be a Comp; any other IComponent fails with ClassCastException.
			Comp comp = (Comp)input;
			comp.addListener(this);
			boundInput = input;
			
			// inspPanel must exist, so createControl has to run before setInput.
			inspPanel.setInput(input, getPropertiesList(input));
		}
		
		this.input = input;
	}
	
	/**
	 * The list chosen depends on standardInspectorIdToReplace. Ids not matched below fall back to
	 * the component's properties.
	 */
	protected InspList getPropertiesList(IComponent component) {
		if (component == null) {
			throw new IllegalArgumentException("Null component instance");
		}
		
		// Return corresponding property list based on component type. 
		// These should be imitated compatibility pages for items that make sense for the old inspector.
		if (component instanceof CPU) {
			CPU cpu = (CPU)component;
			if ("com.elnerix.lorridor.inspector.page.buildOptions".equals(standardInspectorIdToReplace)) {
				DestCompiler destCompiler = cpu.getDestCompiler();
				// A CPU without a destination compiler yields null, so showFor hides the page.
				return destCompiler != null ? destCompiler.getProperties() : null;
			} else if ("com.elnerix.lorridor.inspector.page.used".equals(standardInspectorIdToReplace)) {
				return cpu.getUsedResourcesList();
			}
		}
		if (component instanceof Bean) {
			Bean comp = (Bean)component;
			if ("com.elnerix.lorridor.inspector.page.methods".equals(standardInspectorIdToReplace)) {
				return comp.getMethods();
			} else if ("com.elnerix.lorridor.inspector.page.events".equals(standardInspectorIdToReplace)) {
				return getEventsList(comp.getEvents());
			}
		}
		return component.getProperties();
	}
	 
	private InspList getEventsList(InspList events) {
		// An empty event list is returned as is, without the extra table group.
		if (events.getItemsCount() == 0)
			return events;
		
		return new EventsInspList(events);
	}
	
	public boolean focusProperty(InspItem property) {
		if (inspPanel != null)
			return inspPanel.focusProperty(property);
		return false;
	}
	
	public boolean supportsFocusingProperty() {
		return true;
	}
	
	@Override
	public void beanChanged(Bean component, int changeType) {
		// EVENT_DELETED is ignored. EVENT_UPDATED rebuilds only if the panel needs it and the
		// component is ready to edit. EVENT_LOADED_ITEMS always rebuilds; others do nothing.
		if (changeType == EVENT_DELETED)
			return;
		
		boolean reCreatePage = false;
		switch (changeType) {
		case EVENT_UPDATED:
			//if properties list has changed recreate the inspector
			reCreatePage = (this.inspPanel != null && this.inspPanel.needsRecreate() && input != null && component.isReadyToEdit());
			break;
		case EVENT_DELETED:
			return;
		case EVENT_LOADED_ITEMS:
			reCreatePage = true;
			break;
		}
		if (reCreatePage) {
			recreateInspectorPage();
		}
	}

	void recreateInspectorPage() {
		// syncExec runs the rebuild on the UI thread and blocks the caller until it finishes.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				// After dispose, input is null and nothing is rebuilt.
				if (input == null)
					return;
				createInspectorControl();
				inspPanel.setInput(input, getPropertiesList(input));
				//Refresh container to update its size (scrolling)
				inspPanelContainer.redraw();
			}
		});
	}
	
	@Override
	public Collection<? extends IInspectorCustomPage> getPagesToFilter(
			Collection<InspectorCustomPageDescriptor> pageDescriptors,
			IAdaptable inspectorPluginViewer) {
		ArrayList<IInspectorCustomPage> result = new ArrayList<IInspectorCustomPage>();
		IInspectorPluginViewer inspView = (IInspectorPluginViewer)inspectorPluginViewer;
		boolean showMe = false;
		showMe = inspView.isNewInspectorEnabled();
		
		//Either the original page or this page is listed, never both
		boolean stdInspectorPresent = false;
		// Only the first descriptor with the replaced id counts.
		for (InspectorCustomPageDescriptor descr : pageDescriptors) {
			if (standardInspectorIdToReplace.equals(descr.getId())) {
				stdInspectorPresent = true;
				// When isNewInspectorEnabled is true the standard page is returned; otherwise this
				// page is returned.
				result.add(showMe ? descr.getPage() : this);
				break;
			}
		}
		// If the standard page is not listed, this page is added on its own.
		if (!stdInspectorPresent) {
			result.add(this);
		}
		return result;
	}

	@Override
	public Collection<InspItem> getAllPageProperties() {
		// Leaves out conditional groups, include items and items hidden by an enum group. Input
		// must already be set, or getPropertiesList throws.
		return getPropertiesList(input).getChildrenFlat(new IPropertyFilter() {
			@Override
			public boolean accept(InspItem item) {
				return !item.isHiddenByEnumGroupInNewUI() && !(item instanceof ConditionalGroupPred) && !(item instanceof IncludeItem);
			}
		}, false);
	}

	/**
	 * One extra implementation detail is that "filters" element from custom page definition 
	 * is used in this page's Java code to determine which standard page we manage.
	 * This is needed for pages with duplicate IDs.
	 * 
	 * 
	 */
	@Override
	public void setConfigurationElement(
			IConfigurationElement configurationElement) {
		
		super.setConfigurationElement(configurationElement);
		
		// Without a filters attribute the page keeps replacing the properties page.
		String stdPageId = configurationElement.getAttribute("filters");
		if (stdPageId != null) {
			this.standardInspectorIdToReplace = stdPageId;
		}
		String configuredPageName = configurationElement.getAttribute("pageName");
		if (configuredPageName != null) {
			this.pageName = configuredPageName;
		}
	}

	@Override
	public void setFocus() {
		if (inspPanel != null) {
			Control control = inspPanel.getLastFocusedControl();
			//If this page is active, restore focus to last focused control or maintain given focus
			if (control == null || control.isDisposed()) {
				control = Display.getDefault().getFocusControl();
				if (control != null) {
					Composite ourParent = inspPanel.getParent();
					Control controlLoop = control;
					// Walks up the parents; reaching null means the control is outside this page.
					while (controlLoop != null && controlLoop != ourParent) {
						controlLoop = controlLoop.getParent();
					}
					//Control is not part of this page
					if (controlLoop == null) {
						control = null;
					}
				}
			}
			if (control == null) {
				// Used when no control inside the page had focus.
				control = inspPanel.sc;
			}
			if (control != null && !control.isDisposed()) {
				control.setFocus();
			}
		}
	}

	/**
	 * Wraps an events list and appends one TABLE group holding every EventItem found under group
	 * predicates.
	 */
	class EventsInspList extends InspList {

		private InspList masterList;
		
		private EventsInspList(Object owner) {
			super(owner);
		}
		
		private EventsInspList(Object owner, String identification) {
			super(owner, identification);
		}
		
		/**
		 * This page will contain extra group with all visible events.
		 * This is needed so table can show all information such as event name and whether is used or not.
		 * 
		 */
		public EventsInspList(InspList masterList) {
			super(masterList.getOwner(), masterList.getIdent());
			this.masterList = masterList;
			copyItems();
		}

		private void copyItems() {
			// Items are re-added from the master list as the same objects; the master is not
			// changed.
			items.clear();

			GroupItem group = new GroupItem() {
				@Override
				public Types.GroupItemStyle getUI_GroupStyle() {
					uiGroupStyleLoaded = true;
					return super.getUI_GroupStyle();
				}
			};
			group.setSymbol("___events_group_for_table___");
			group.setItemName("Events");
			group.setItemHint("Events");
			group.setUI_DisplayIn(Types.DisplayItemIn.GRAPHICAL_VIEW);
			group.setUI_GroupStyle(Types.GroupItemStyle.TABLE);

			for (InspItem masterItem : masterList.getChildren()) {
				// Group predicates are flattened into the table group. Other top-level items are
				// kept as they are.
				if (masterItem instanceof GroupPred) {
					addAllVisibleEventsRec(masterItem, group);
				} else {
					addItem(masterItem);
				}
			}
			//Be sure that it can be seen - it looks a bit better
			group.setUI_TableNumRowsDisplayed(Math.min(10, group.getChildren().size() + 1));
			// The table group always comes last, after the master list's top-level items.
			addItem(group);
		}

		private void addAllVisibleEventsRec(InspItem sourceItem, GroupItem targetGroup) {
			// EventItems are collected without looking into their children. Other items are
			// searched recursively.
			if (sourceItem instanceof EventItem) {
				targetGroup.addItem(sourceItem);
			} else if (sourceItem.hasChildren()) {
				for (InspItem masterItem : sourceItem.getChildren()) {
					addAllVisibleEventsRec(masterItem, targetGroup);
				}
			}
		}
	}

}
