/*
 * Supplies the icon, text, tooltip and foreground colour for each kind of element in the project
 * tree. Each method tests the element against types in a fixed order, so an element matching
 * several types gets the first branch. The static field provider holds the most recently
 * constructed instance, so fireMyChangeLabelEvent can be called from anywhere. It posts a
 * label-change event to the display thread, with the decorator instance as the event's source.
 */
package com.lorridor.ui.projectpanel;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.core.PEApi;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.UserFolder;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.EventName;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.ui.decorators.EnableDecorator;

import java.util.List;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class ProjectLabelProvider extends ColumnLabelProvider implements ILabelProvider,IColorProvider{
	/**
	 * Set by every constructor call and not cleared here; fireMyChangeLabelEvent does nothing
	 * while it is null.
	 */
	public static ProjectLabelProvider provider=null;

	public ProjectLabelProvider() {
		provider=this;
	}

	/**
	 * Tree nodes supply their own image. Method, event and configuration items use fixed icons,
	 * and beans flagged unsupported get a fixed icon. Other beans take their image from the bean
	 * manager by their header, and user folders use the workbench folder icon.
	 */
	public Image getImage(Object element) {
		if(element instanceof IPEProjectTreeNode) {
			return ((IPEProjectTreeNode)element).getImage();
		} else if(element instanceof MethodItem) {
			return SharedPEImages.getPEImage("method.gif");       //$NON-NLS-1$
		} else if(element instanceof EventItem) {
			return SharedPEImages.getPEImage("event.gif");        //$NON-NLS-1$
		} else if(element instanceof Configuration) {
			return SharedPEImages.getPEImage("configuration.gif");//$NON-NLS-1$
		} else if(element instanceof Bean) {
			// Get the selected Bean
			Bean bean = (Bean)element;
			if (bean.isUnsupported())
				return SharedPEImages.getPEImage("unsupported.gif");//$NON-NLS-1$
			return PEApi.getDefault().getBeanManager().getBeanImage(bean.header);	
	   	} else if(element instanceof UserFolder) {
			return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
        }
		
		 return null;
	}

	public String getText(Object element) {
		if (element instanceof IPEProjectTreeNode) {
			return ((IPEProjectTreeNode)element).getLabel();
		} else if (element instanceof UserFolder) {
			UserFolder folder = (UserFolder) element;
			return folder.getName();
		} else if (element instanceof Configuration) {
			Configuration conf = (Configuration) element;
			return conf.getName();
        	} else if (element instanceof CPU) {
			CPU bean = (CPU) element;
			return bean.getName()+":"+bean.getCpuVariant(); //$NON-NLS-1$
		} else if (element instanceof Bean) {
			Bean bean = (Bean) element;
			return bean.getName()+":"+bean.getTypeForUI(); //$NON-NLS-1$
		} else if (element instanceof InspItem) {
			// A method with a user name shows that name, and a generating event with a non-empty
			// full name shows that name; otherwise both fall through to the item name below.
			if (element instanceof MethodItem){
				MethodItem mthd = (MethodItem) element;
				if (mthd.getUserMethodName() != null) return  mthd.getUserMethodName();
			} else if (element instanceof EventItem){
				EventItem event = (EventItem) element;
				if(event.getGenerating() && !"".equals(event.getFullEventName())) return event.getFullEventName();
			} else if (element instanceof EventName){
				EventName eventName = (EventName) element;
				// An event name with text shows "text:itemName", and one with null or empty text
				// shows only the item name.
				if(eventName.getText()!=null && !"".equals(eventName.getText())) return eventName.getText()+":"+ eventName.getItemName();
				return eventName.getItemName();
			}
			
			return ((InspItem)element).getItemName();
			
		} else
			return Messages.ProjectLabelProvider_UnknownObject + element.toString();
	}
	
	public void addListener(ILabelProviderListener listener) {
		super.addListener(listener);
	}

	public void dispose() {
		
	}

	/**
	 * Returning false means no property change alone causes the viewer to relabel an element.
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
		super.removeListener(listener);
	}

	public void update(ViewerCell cell) {
	}
	
	/**
	 * Beans, inspector items and tree nodes each supply their own tooltip; anything else gets
	 * none.
	 */
	@Override
	public String getToolTipText(final Object element) {
				if (element instanceof Bean) {
					Bean bean = (Bean) element;
					return bean.getTooltip();
				}
				else if (element instanceof InspItem) {
					return ((InspItem) element).getItemHint();
				}
				else if (element instanceof IPEProjectTreeNode)
					return ((IPEProjectTreeNode)element).getToolTipText();
				return null;
	}	
	
	@Override
	public Color getBackground(Object element) {
		return null;
	}

	@Override
	public Color getForeground(Object element) {
		
		// Disabled components and read-only or disabled items are drawn dark gray, and null keeps
		// the default colour. Display.getCurrent() is only non-null on a UI thread.
		if (element instanceof Comp) {
			Comp comp = (Comp)element;
			if (comp.isComponentEnabled())
				return null;
			return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
		} else if (element instanceof InspItem) {
			InspItem item = (InspItem)element;
			if (item.isReadOnly() || !item.isItemEnabled()) {
				return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
			}
			return null;
		} 
		return null;
	}	
	
	/**
	 * Notifies Label Provider about changing information of the element
	 * @param resourcesToBeUpdated list of changing resources
	 */
	public static void fireMyChangeLabelEvent(List<?> resourcesToBeUpdated) {
		// A null list marks every label as changed, otherwise only the listed elements; nothing is
		// fired until both this provider and the decorator exist.
		if (provider != null && EnableDecorator.decorator != null) {
			if(resourcesToBeUpdated==null){ 
				provider.fireLabelEvent(new LabelProviderChangedEvent(EnableDecorator.decorator));
			} else{
				provider.fireLabelEvent(new LabelProviderChangedEvent(EnableDecorator.decorator, 			
						                                                           resourcesToBeUpdated.toArray()));			
			}
		}
	}
	
	public void fireLabelEvent(final LabelProviderChangedEvent event) {
		// Always posted, so callers on any thread can use it; listeners are notified later on the
		// display thread.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				ProjectLabelProvider.this.fireLabelProviderChanged(event);
				return;
			}
		});
	}	
		
}
