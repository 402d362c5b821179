/*
 * Supplies images and texts for the assistant tree's items, for bean headers, bean categories and
 * the busy placeholder. Ask labels append a component count computed with the current filter, so
 * each count matches what the filtered list would show. The listener methods do nothing and
 * isLabelProperty always returns false, so labels change only when the viewer refreshes.
 */
package com.lorridor.ui.selector.page.assistant;

import com.lorridor.core.BeanCategory;
import com.lorridor.core.BeanManager;
import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.PEApi;
import com.lorridor.ui.selector.ICustomFiltering;
import com.lorridor.ui.selector.page.BusyString;

import org.eclipse.jface.viewers.IFilter;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class AssistantLabelProvider implements ILabelProvider, ICustomFiltering
{
    private IFilter filter;
    
    public Image getImage(Object element)
    {
        // This check must come before the AssistantList check, because AssistantAsk extends
        // AssistantList. Bean asks get the bean image, and any other ask falls through to the
        // folder image.
        if (element instanceof AssistantAsk
            && "bean".equals(((AssistantAsk)element).getResult_type())) {
            BeanManager bm = PEApi.getDefault().getBeanManager();
            IBaseBeanHeader header = ((AssistantAsk)element).getResultBeanHeader();
            // Without a resolved header, the raw result string is passed as the bean type for the
            // image lookup.
            if (header == null)
                return bm.getBeanImage(((AssistantAsk)element).getResult());
            else
            return bm.getBeanImage(header.getType());
            
        }
        else
        if (element instanceof AssistantList)
            return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
        // Reached only for elements that are not AssistantList instances, since every
        // AssistantList has already returned.
        if (element instanceof IBaseBeanHeader) {
            BeanManager bm = PEApi.getDefault().getBeanManager();
            return bm.getBeanImage(((IBaseBeanHeader) element).getType());
        } else
        if (element instanceof BusyString)
            return  PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJS_INFO_TSK);
        return null;
    }

    public String getText(Object element)
    {
        if (element instanceof BeanCategory) {
            BeanCategory category = (BeanCategory) element;
            return category.getName();
        }
        if (element instanceof AssistantAsk) {
            AssistantAsk ask = (AssistantAsk)element;
            String text = ((AssistantAsk)element).getText();
            // A bean ask is a leaf with no children, so containsAnyBean is false for it and it
            // takes the else branch. For example, a group "Timers" whose subtree holds three
            // resolved bean asks, one rejected by the filter, reads "Timers [2 components]".
            if (ask.containsAnyBean())
            {
                // A null filter counts every resolved bean ask.
                text += " [" + ask.getAvailableChildrenBeanCount(filter) + " components" + "]";
            } else
            {
                // A bean ask whose header was never resolved shows only its plain text.
                if (ask.getResultBeanHeader() != null)
                    text += " [component "+ask.getResultBeanHeader().getTypeForUI()+"]"; 
            }
            return text;
        }
        if (element instanceof IBaseBeanHeader) {
            IBaseBeanHeader bh = (IBaseBeanHeader) element;
            return bh.getType();
        }
        if (element instanceof BusyString)
            return element.toString();
        // Any other element type gets no text.
        return null;
    }

    public void addListener(ILabelProviderListener listener)
    {

    }

    public void dispose()
    {

    }

    public boolean isLabelProperty(Object element, String property)
    {
        return false;
    }

    public void removeListener(ILabelProviderListener listener)
    {

    }

    public IFilter getFilter() {
        return filter;
    }

    public void setFilter(IFilter filter) {
        this.filter = filter;
    }
}
