/*
 * Holds one node of the assistant question tree, read from an XML element: its own attributes,
 * then, recursively, one child AssistantAsk for each nested ask element, each linked back to this
 * node as its parent. The description and child vector come from AssistantList, which AssistantAsk
 * extends. The result bean header is never read from XML. Other code sets it through
 * setResultBeanHeader, and getAdapter exposes it.
 */
package com.lorridor.ui.selector.page.assistant;

import com.lorridor.core.IBaseBeanHeader;
import com.lorridor.core.ILoaderFromElement;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.jdom.Element;

public class AssistantAsk extends AssistantList implements ILoaderFromElement, IAdaptable {
    private final static String EMPTY_STRING = "";
    private String text;
    //id of ask
    private String id;
    private String result_type;
    private String result;
    private String jumpto;
    private String cpuFamilies;
    private String download_url;

    private IBaseBeanHeader resultBeanHeader;

    public void load(Element elementItem)
    {
        // Sets the inherited description from the element's trimmed text before the attributes are
        // read.
        super.load(elementItem);

        // Unlike the other attributes, text has no default, so it is null when the attribute is
        // absent.
        text = elementItem.getAttributeValue("text");
        id = elementItem.getAttributeValue("id", EMPTY_STRING);
        result_type = elementItem.getAttributeValue("result_type", EMPTY_STRING);
        result = elementItem.getAttributeValue("result", EMPTY_STRING);
        // A result type without a result is dropped. For example, result_type="bean" with no
        // result attribute leaves both empty, so the ask is not treated as a bean answer anywhere
        // result_type is compared.
        if (EMPTY_STRING.equals(result))
            result_type = EMPTY_STRING;
        jumpto = elementItem.getAttributeValue("jumpto", EMPTY_STRING);
        cpuFamilies = elementItem.getAttributeValue("CPUfamilies", EMPTY_STRING);
        download_url = elementItem.getAttributeValue("download_url", EMPTY_STRING);

        @SuppressWarnings("unchecked")
        Iterator<Element> it = elementItem.getChildren(AssistantLoader.ELEMENT_ASK).iterator();
        // Clearing first means loading the same node again replaces its children instead of
        // appending duplicates.
        assitantAsks.clear();
        while (it.hasNext()) {
            Element el  = it.next();
            AssistantAsk ask = new AssistantAsk();
            assitantAsks.add(ask);
            // The parent link is set before the child loads its own subtree, so the tree is linked
            // top-down.
            ask.setParent(this);
            ask.load(el);

        }
    }

    public Vector<AssistantAsk> getSubAsks()
    {
        return assitantAsks;
    }

    public String getText() {
        return text;
    }

    public String getId() {
        return id;
    }

    public String getResult_type() {
        return result_type;
    }

    public String getResult() {
        return result;
    }

    public String getJumpto() {
        return jumpto;
    }

    public String getCpuFamilies() {
        return cpuFamilies;
    }

    public String getDownload_url() {
        return download_url;
    }

    public IBaseBeanHeader getResultBeanHeader() {
        return resultBeanHeader;
    }

    public void setResultBeanHeader(IBaseBeanHeader resultBeanHeader) {
        this.resultBeanHeader = resultBeanHeader;
    }

    /**
     * Only an exact IBaseBeanHeader class request returns the header, which may still be null.
     * Every other class gets null.
     */
    public Object getAdapter(Class adapter) {
        if (adapter == IBaseBeanHeader.class)
            return resultBeanHeader;
        return null;
    }

}
