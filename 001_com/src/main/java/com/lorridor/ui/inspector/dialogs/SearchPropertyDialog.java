/*
 * Shows a filtered, searchable list of the InspItem collection passed to the constructor.
 * fillContentProvider hands every item to the framework, where the filter from createFilter keeps
 * only visible items whose name matches the pattern, or whose symbol matches in either debug mode.
 * getItemsComparator sorts the items by name, and the two label providers render the list and
 * details text. Picked items are saved to a memento as symbol and name and later found again by
 * name in the same collection. Dialog settings live in a section of the inspector activator's
 * settings.
 */
package com.lorridor.ui.inspector.dialogs;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.items.InspItem;
import com.lorridor.ui.inspector.InspectorActivator;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.Comparator;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;

/**
 * Property search dialog in a form of FilteredItemsSelectionDialog.
 */
public class SearchPropertyDialog extends FilteredItemsSelectionDialog
{
	/**
	 * Section key under the activator's dialog settings; getDialogSettings creates the section the
	 * first time it is missing.
	 */
	private static final String SEARCH_PROPERTY_DIALOG_SETTINGS = SearchPropertyDialog.class.getCanonicalName();

	/**
	 * Held by reference and read both when filling the list and when restoring history, so both
	 * see the same items.
	 */
	private Collection<InspItem> properties;
	/**
	 * Created on the first getItemsComparator call and reused afterwards.
	 */
	private Comparator<InspItem> propertyComparator;

	/**
	 * Turns history entries into mementos and back again, using the enclosing dialog's properties
	 * collection.
	 */
	class PropertyHistory extends SelectionHistory
	{

		@Override
		protected Object restoreItemFromMemento(IMemento memento)
		{
			String id = memento.getString("id");
			String label = memento.getString("label");
			// Both keys must be present, but only the label is used to find the item.
			if (id == null || label == null)
				return null;
			// Returns the first property with an equal name, so among items with the same name the
			// earliest wins; a saved name no longer in the collection yields null and is dropped.
			for(InspItem prop : properties)
			{
				if (prop.getItemName().equals(label))
					return prop;
			}
			return null;
		}

		@Override
		protected void storeItemToMemento(Object item, IMemento memento)
		{
			InspItem prop = (InspItem)item;
			memento.putString("id", prop.getSymbol());
			memento.putString("label", prop.getItemName());
		}

	}

	public SearchPropertyDialog(Shell shell, boolean multi, Collection<InspItem> properties)
	{
		super(shell, multi);
		this.properties = properties;
		setHelpAvailable(false);
		setListLabelProvider(getListLabelProvider());
		setDetailsLabelProvider(getListDetailsLabelProvider());
		setSelectionHistory(new PropertyHistory());
	}

	private ILabelProvider getListDetailsLabelProvider()
	{
		return new ILabelProvider()
		{

			@Override
			public void addListener(ILabelProviderListener listener)
			{
				return;
			}

			@Override
			public void dispose()
			{
				return;
			}

			@Override
			public boolean isLabelProperty(Object element, String property)
			{
				return false;
			}

			@Override
			public void removeListener(ILabelProviderListener listener)
			{
				return;
			}

			@Override
			public Image getImage(Object element)
			{
				return null;
			}

			@Override
			public String getText(Object element)
			{
				if (element instanceof InspItem)
				{
					InspItem prop = (InspItem)element;
					// In debug mode the details line shows the symbol and then the text; note that
					// placeholder {1} is the symbol and {0} is the text, so the arguments are not
					// in display order.
					if (PEDebug.isCDEdebug() || PEDebug.isFSLdebug())
						return MessageFormat.format("Symbol: \"{1}\" Value: \"{0}\"", prop.getText(), prop.getSymbol());
					else
						return MessageFormat.format("Value: {0}", prop.getText());
				}
				else
					return null;
			}
		};
	}

	private ILabelProvider getListLabelProvider()
	{
		return new ILabelProvider()
		{

			@Override
			public void addListener(ILabelProviderListener listener)
			{
				return;
			}

			@Override
			public void dispose()
			{
				return;
			}

			@Override
			public boolean isLabelProperty(Object element, String property)
			{
				return false;
			}

			@Override
			public void removeListener(ILabelProviderListener listener)
			{
				return;
			}

			@Override
			public Image getImage(Object element)
			{
				return null;
			}

			@Override
			public String getText(Object element)
			{
				if (element instanceof InspItem)
				{
					InspItem prop = (InspItem)element;
					return prop.getItemName();
				}
				else
					return null;
			}
		};
	}

	@Override
	protected Control createExtendedContentArea(Composite parent)
	{
		return null;
	}

	@Override
	protected IDialogSettings getDialogSettings()
	{
		// Returns the existing section, or adds a new empty one the first time.
		IDialogSettings settings = InspectorActivator.getDefault().getDialogSettings().getSection(SEARCH_PROPERTY_DIALOG_SETTINGS);
		if (settings == null)
		{
			settings = InspectorActivator.getDefault().getDialogSettings().addNewSection(SEARCH_PROPERTY_DIALOG_SETTINGS);
		}
		return settings;
	}

	@Override
	protected IStatus validateItem(Object item)
	{
		// Every item is accepted as a valid selection.
		return Status.OK_STATUS;
	}

	@Override
	protected ItemsFilter createFilter()
	{
		ItemsFilter filter = new ItemsFilter()
		{
			@Override
			public boolean matchItem(Object item)
			{
				InspItem prop = (InspItem)item;
				// The name is tried first; the symbol is tried only when the name fails and a
				// debug mode is on.
				boolean match = patternMatcher.matches(prop.getItemName());
				if (!match)
				{
					if (PEDebug.isCDEdebug() || PEDebug.isFSLdebug())
						match = match || patternMatcher.matches(prop.getSymbol());
				}
				// Visibility is applied last, so a hidden item is excluded even when its name or
				// symbol matches.
				match = match && prop.isVisible();
				return match;
			}

			@Override
			public boolean isConsistentItem(Object item)
			{
				return true;
			}
		};
		return filter;
	}


	@Override
	protected Comparator getItemsComparator()
	{
		if (propertyComparator == null)
		{
			propertyComparator = new Comparator<InspItem>()
			{

				@Override
				public int compare(InspItem first, InspItem second)
				{
					// A null on either side compares as equal rather than throwing.
					if (first != null && second != null)
						return first.getItemName().compareTo(second.getItemName());
					else
						return 0;
				}
			};
		}
		return propertyComparator;
	}

	@Override
	protected void fillContentProvider(AbstractContentProvider contentProvider, ItemsFilter itemsFilter, IProgressMonitor progressMonitor) throws CoreException
	{
		// The total equals the item count and each item reports one unit of work, so the monitor
		// reaches exactly the total.
		progressMonitor.beginTask("Looking for properties...", properties.size());
		for(InspItem property : properties)
		{
			// Every item is offered to the content provider with the current filter, and the
			// provider decides inclusion.
			contentProvider.add(property, itemsFilter);
			progressMonitor.worked(1);
		}
	}

	@Override
	public String getElementName(Object item)
	{
		// The cast assumes every element is an InspItem, which holds because only the properties
		// collection is added.
		return ((InspItem)item).getItemName();
	}

}
