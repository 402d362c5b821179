/*
 * Reads the assistant definition when constructed. It tries the application's system configuration
 * file first and falls back to the XML bundled at /data/bean_assistant.xml. Parsing turns off
 * validation, DTD loading and external entities. load accepts only an assistance_wizard root,
 * takes its first assist child as the root list's description, and builds one AssistantAsk subtree
 * for each ask child. If neither source parses, the list stays empty.
 */
package com.lorridor.ui.selector.page.assistant;

import com.lorridor.configuration.PEConfiguration;
import com.lorridor.core.ILoaderFromElement;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.ui.selector.BeanSelectorActivator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import org.eclipse.core.runtime.IStatus;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class AssistantLoader implements ILoaderFromElement {
    public final static  String ELEMENT_WIZARD = "assistance_wizard";
    public final static  String ELEMENT_ASSIST = "assist";
    public final static  String ELEMENT_ASK = "ask";

    private AssistantList list = new AssistantList();
    public AssistantLoader()
    {
        // Each new loader performs file I/O and parsing during construction.
        loadAssistantDefFromResource();
    }

    public void load(Element elementItem)
    {
        // Any other root element name leaves the list empty.
        if (!ELEMENT_WIZARD.equals(elementItem.getName()))
            return;
        // JDOM's getChild returns only the first assist child, so any later assist elements are
        // ignored.
        elementItem = elementItem.getChild(ELEMENT_ASSIST);
        if (elementItem == null)
            return;

        // Sets the description field directly, which is possible because both classes share this
        // package.
        list.description = elementItem.getText();
        if (list.description != null)
            list.description = list.description.trim();

        @SuppressWarnings("unchecked")
        Iterator<Element> it = elementItem.getChildren(ELEMENT_ASK).iterator();
        while (it.hasNext()) {
            Element el  = it.next();
            AssistantAsk ask = new AssistantAsk();
            list.add(ask);
            ask.setParent(list);
            ask.load(el);
        }
    }

    private void loadAssistantDefFromResource() {
        // Clearing first means the tree only ever reflects the document loaded now.
        list.clear();
        // load from the PE system directory, falling back to /data/bean_assistant.xml in the bundle
        SAXBuilder builder = new SAXBuilder();
        IPEApplication application = PEApi.getPEApplication();
        InputStream assistantStream = null;
        if (application != null)
        {
            // The file is looked up relative to the configured PE directory, using the platform's
            // path separator.
            assistantStream = application.getSystemFile(null, PEConfiguration.ConfigPERelDirectory+File.separator+"bean_assistant.xml");
        }
        else
        {
            BeanSelectorActivator.logAppend(IStatus.ERROR, "PEApplication is not defined!"); //$NON-NLS-1$
        }        

        Document doc = null;
        try {
            /// inhibit load of dtd
            builder.setFeature("http://xml.org/sax/features/validation", false); //$NON-NLS-1$
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false); //$NON-NLS-1$
            builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
            // do not resolve external entities
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
            // Create a JDOM document by parsing the supplied file
            doc = builder.build(assistantStream);
        } catch (JDOMException e1) {
            // A failed parse leaves doc null, which triggers the bundled fallback below.
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Reached when the system file could not be parsed, including when no application was
        // available.
        if (doc == null)
        {
            URL url = BeanSelectorActivator.getDefault().getBundle().getEntry("/data/bean_assistant.xml"); //$NON-NLS-1$
            
            try {
                // Create a JDOM document by parsing the supplied file
                doc = builder.build(url);
            } catch (JDOMException e) {
                e.printStackTrace();
                doc = null;
            } catch (IOException e) {
                e.printStackTrace();
                doc = null;
            }
        }
        // If both sources fail, nothing is loaded and getList returns the empty root list without
        // throwing.
        if (doc != null) {
            Element root = doc.getRootElement();
            load(root);
        }
    }
    
    /**
     * Returns the loader's own list instance, so result headers that callers set on its asks
     * change this tree.
     */
    public AssistantList getList()
    {
        return list;
    }
}
