/*
 * Supplies the text, icon, tooltip, description and foreground colour for each element in the
 * project tree, and sends label-change events to the tree. Tree nodes that implement
 * IPEProjectTreeNode describe themselves. Other model objects are matched by type, in a fixed
 * order of instanceof checks. The static fireMyChangeLabelEvent entry point reaches the most
 * recently constructed provider. fireLabelEvent queues events from any thread and delivers them in
 * batches on the UI thread, refreshing the enable decorator first when a batch asks for a full
 * update.
 */
package com.lorridor.ui.projectpanel;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.Configuration;
import com.lorridor.core.HWitems.InterruptItem;
import com.lorridor.core.SharedPEImages;
import com.lorridor.core.UserFolder;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.EventName;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.ui.decorators.EnableDecorator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.IDescriptionProvider;

public class ProjectLabelProvider extends ColumnLabelProvider implements IDescriptionProvider
{
    public Image getImage(Object element)
    {
        // Tree nodes are checked first, so a node supplies its own image whatever data it wraps;
        // every other element takes its image from the shared tooltip image lookup.
        if(element instanceof IPEProjectTreeNode) {
            return ((IPEProjectTreeNode) element).getImage();
        }
        
        return SharedPEImages.getToolTipImage(element);
    }
    
    public String getText(Object element) {
        
        if(element instanceof IPEProjectTreeNode) {
            return ((IPEProjectTreeNode) element).getLabel();
        }
        if(element instanceof UserFolder) {
            UserFolder folder = (UserFolder)element;
            return folder.getName();
        }
        if (element instanceof Configuration) {
            Configuration conf = (Configuration) element;
            return conf.getName();
        }
        
        // Checked before the Bean case, so an element that is both shows its CPU variant after the
        // colon rather than its UI type.
        if (element instanceof CPU) {
            CPU bean = (CPU) element;
            return bean.getName()+":"+bean.getCpuVariant();
        }
        if (element instanceof Bean) {
            Bean bean = (Bean) element;

            return bean.getName()+":"+bean.getTypeForUI();
        }

        // Each subtype branch returns only when its special form applies; every other case falls
        // through to the plain item name below.
        if (element instanceof InspItem) {
            if (element instanceof MethodItem) {
                MethodItem mthd = (MethodItem) element;
                if (mthd.getUserMethodName() != null)
                    return mthd.getUserMethodName();
            }
            else 
                if (element instanceof EventItem) {
                    EventItem event = (EventItem) element;
                    if (event.getGenerating()) {
                        if (!"".equals(event.getFullEventName())) 
                            return event.getFullEventName();
                    }
                } 
                else
                    if (element instanceof EventName) {
                        EventName eventNameItem = (EventName) element;
                        InterruptItem interruptItem = eventNameItem.getInterruptLinkItem();
                        // With text "A", item name "B" and interrupt text "C" the label is "A:B of
                        // C"; with empty text it is "B of C"; with no interrupt link it falls
                        // through to the plain item name.
                        if (interruptItem != null
                                && !"".equals(eventNameItem.getText()))
                            return (eventNameItem.getText()) + ":"
                                    + eventNameItem.getItemName() + " of "
                                    + interruptItem.getText();
                        else if (interruptItem != null)
                            return eventNameItem.getItemName() + " of "
                            + interruptItem.getText();
                    }
            return ((InspItem) element).getItemName();
        }

        if (element instanceof IResource) {
            return ((IResource)element).getName();
        }
        
        if (element instanceof StringElement) {
            StringElement se = (StringElement)element;
            return se.getLabel();
        }

        if (element instanceof String) {
            return element.toString();
        }

        // Fallback for any unrecognised type: the localized unknown-object prefix followed by the
        // element's toString.
        return Messages.ProjectLabelProvider_UnknownObject + element.toString();
    }
    public String getToolTipText(Object element) {
        
        // Beans are tested before tree nodes, so an element that is both takes its tooltip from
        // the bean.
        if (element instanceof Bean) {
            Bean bean = (Bean) element;

            return (bean.getTooltip());

        }
        if (element instanceof InspItem) {
            return((InspItem) element).getItemHint();
            
        }
        if(element instanceof IPEProjectTreeNode) {
            return ((IPEProjectTreeNode) element).getToolTipText();
        }
        if(element instanceof StringElement) {
            StringElement se = (StringElement)element;
            return se.getTooltip();
        }
        // Returning null means no tooltip is shown for this element.
        return null;
    }

    public void addListener(ILabelProviderListener listener) {
        super.addListener(listener);
    }

    public void dispose() {
    }

    public boolean isLabelProperty(Object element, String property) {
        // Returning true tells the viewer to refresh the label after a change to any property of
        // any element.
        return true;
    }

    public void removeListener(ILabelProviderListener listener) {
        super.removeListener(listener);
    }

    public void update(ViewerCell cell) {
    }
    @Override
    public Color getBackground(Object element) {
        return null;
    }
    @Override
    public Color getForeground(Object element) {
        // An enabled component returns the default colour right away, so the InspItem checks below
        // are never reached for it.
        if( element instanceof Comp){
            Comp comp = (Comp)element;
            if (!comp.isComponentEnabled()) {
                return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
        }else {
            return null;
        }
        }

        // Read-only or disabled items are greyed out; everything else uses the viewer's default
        // colour (null).
        if (element instanceof InspItem) {
            InspItem item = (InspItem) element;
            if (item.isReadOnly()) {
                return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
            }
            if (!item.isItemEnabled())
                return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
        }
        return null;
    }
    /*
     * Decorators support
     */
    /**
     * provider for label update purposes
     */
    static public ProjectLabelProvider provider = null;
    
    /**
     * registers ourself
     */
    public ProjectLabelProvider() {
        // The last provider constructed replaces any earlier one as the target of
        // fireMyChangeLabelEvent.
        provider = this;
    }
    
    /**
     * fires label update event
     * 
     * @param resourcesToBeUpdated - null or list of resources to be updated
     */
    public static void fireMyChangeLabelEvent(List<?> resourcesToBeUpdated) {
        // The call does nothing until both a provider and the enable decorator exist, because the
        // event needs the decorator as its source.
        if (provider == null)
            return;
        if (EnableDecorator.decorator == null)
            return;
        
        // A null list makes an event with no elements, which fireLabelEvent treats as a request
        // for a full decorator refresh.
        if (resourcesToBeUpdated == null)
            provider.fireLabelEvent(new LabelProviderChangedEvent(EnableDecorator.decorator));
        else
            provider.fireLabelEvent(new LabelProviderChangedEvent(EnableDecorator.decorator,
                    resourcesToBeUpdated.toArray()));
    }
    
    /**
     * Queue of fired label events
     */
    protected List<LabelProviderChangedEvent> labelEventQueue = Collections.synchronizedList(new ArrayList<LabelProviderChangedEvent>());
    
    /** queues the label update event and fires all queued events asynchronously in the UI thread */
    public void fireLabelEvent(LabelProviderChangedEvent event) {
        // Any thread may add to the synchronized list; each call schedules its own drain, so a
        // later drain may find the queue already emptied.
        labelEventQueue.add(event);
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                
                LabelProviderChangedEvent[] copyEvents = null;
                
                // The copy and the clear are made under the list's lock, so an event added
                // concurrently is either in this batch or left for the next one, and is never lost
                // or sent twice.
                synchronized (labelEventQueue) {
                    copyEvents = labelEventQueue.toArray(new LabelProviderChangedEvent[0]);
                    labelEventQueue.clear();
                }
                
                if (copyEvents == null || copyEvents.length == 0)
                    return;
                
                // an event without elements requests a full decorator refresh
                for (LabelProviderChangedEvent eventLoop : copyEvents) {
                    // One full refresh covers the whole batch, so the loop stops at the first
                    // event without elements.
                    if (eventLoop.getElements() == null) {
                        PlatformUI.getWorkbench().getDecoratorManager().update(
                                "com.lorridor.ui.decorators.EnableDecorator");
                        break;
                    }
                }
                
                // Events go to the listeners in the order they were queued, after any decorator
                // refresh.
                for (LabelProviderChangedEvent eventLoop : copyEvents) {
                    fireLabelProviderChanged(eventLoop);
                }
            }
        });
    }
    /*
     * @see org.eclipse.ui.navigator.IDescriptionProvider#getDescription(java.lang.Object)
     */
    public String getDescription(Object anElement) {
        // The navigator's description, for example in the status line, is the same text as the
        // label.
        return this.getText(anElement);
    }
}
