/*
 * Base node of the assistant tree, holding ordered child asks, a description and a parent link.
 * AssistantLoader fills the root list, and AssistantAsk extends this class for every nested node.
 * Children whose result_type is "bean" are leaves pointing to a component, and other children
 * group further asks. getAvailableChildren and getAvailableChildrenBeanCount walk the tree so that
 * only branches leading to at least one resolved bean header are shown, optionally narrowed by an
 * IFilter.
 */
package com.lorridor.ui.selector.page.assistant;

import com.lorridor.core.ILoaderFromElement;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.IFilter;
import org.jdom.Element;

public class AssistantList implements ILoaderFromElement {
    private final static String BEAN_TEXT = "bean";
    protected Vector<AssistantAsk> assitantAsks = new Vector<AssistantAsk>();
    /**
     * Description got from assistant element
     */
    protected String description;
    protected AssistantList parent;

    public boolean hasChildren() {
        if (assitantAsks != null && assitantAsks.size() > 0)
            return true;
        return false;
    }

    public List<AssistantAsk> getChildren() {
        return assitantAsks;
    }

    /**
     * Returns the direct children to display: bean asks with a resolved header, plus non-bean asks
     * whose subtree counts at least one bean. The filter is then applied to this level.
     */
    public List<Object> getAvailableChildren(IFilter filter) {
        Vector<Object> result = new Vector<Object>(assitantAsks.size());
        Iterator<AssistantAsk> it = assitantAsks.iterator();
        while (it.hasNext()) {
            AssistantAsk ask = it.next();
            if (BEAN_TEXT.equals(ask.getResult_type())
                    && ask.getResultBeanHeader() != null) {
                // direct bean, return it
                result.add(ask);
            } else {
                // Groups with a count of zero are left out, so branches with no reachable
                // components disappear.
                if (!BEAN_TEXT.equals(ask.getResult_type())
                        && ask.containsAnyBean() 
                        && ask.getAvailableChildrenBeanCount(filter) > 0)
                    result.add(ask);
            }
        }
        // Here the filter is applied to group asks as well as bean asks, so a group must itself
        // pass filter.select to appear.
        if (filter != null) 
            return filterResuls(result, filter);
        else 
            return result;
    }
    
    private List<Object> filterResuls(Vector<Object> data, IFilter filter)
    {
        if (filter == null)
            return data;
        Vector<Object> newData = new Vector<Object>();
        Iterator<Object> it = data.iterator();
        while (it.hasNext()) {
            Object toTest = it.next();
            if (filter.select(toTest))
                newData.add(toTest);
        }
        return newData;
    }

    /**
     * Counts resolved bean asks at any depth. The filter is tested only on bean leaves, never on
     * groups. Example: children A (bean, header), B (bean, no header) and C (group with two
     * resolved bean children) give 1 + 0 + 2 = 3.
     */
    public int getAvailableChildrenBeanCount(IFilter filter) {
        int result = 0;
        Iterator<AssistantAsk> it = assitantAsks.iterator();
        while (it.hasNext()) {
            AssistantAsk ask = it.next();
            if (BEAN_TEXT.equals(ask.getResult_type())
                    && ask.getResultBeanHeader() != null) {
                //for filter, simulate returning of list
                if (filter != null && !filter.select(ask))
                    continue;
                result++;
            } else {
                // Bean asks without a header add nothing and are not descended into.
                if (!BEAN_TEXT.equals(ask.getResult_type()))
                    result += ask.getAvailableChildrenBeanCount(filter);
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public void load(Element elementItem) {
        // JDOM's getText returns only the element's own direct text, not text from nested
        // elements.
        description = elementItem.getText();
        if (description != null)
            description = description.trim();
    }

    public void add(AssistantAsk ask) {
        assitantAsks.add(ask);
    }
    
    public void clear()
    {
        assitantAsks.clear();
    }

    /**
     * returns true if the list contains any bean answer at any level
     */
    public boolean containsAnyBean() {
        // Checks every direct child first, then recurses. The result reflects result_type only,
        // whether or not the bean header was ever resolved.
        int i;
        ///check 1 level deep
        for (i = 0; i < assitantAsks.size(); i++) {
            if (BEAN_TEXT.equals(assitantAsks.elementAt(i).getResult_type()))
                return true;
        }
        //check recursively deeper
        for (i = 0; i < assitantAsks.size(); i++) {
            if (assitantAsks.elementAt(i).containsAnyBean())
                return true;
        }
        
        return false;
    }

    public String getDescription() {
        return description;
    }

    public AssistantList getParent() {
        return parent;
    }

    /**
     * The Back button in the guide panel follows this link to navigate upward.
     */
    public void setParent(AssistantList parent) {
        this.parent = parent;
    }

}
