/*
 * Reads the assistant definition XML into one root AssistantList as soon as the loader is
 * constructed. It tries the application's configuration directory first and falls back to the
 * plugin bundle when that yields no document. load accepts only an assistance_wizard root and
 * takes its first assist child. The text of that child becomes the list description, and each ask
 * under it becomes an AssistantAsk.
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
	public static final String ELEMENT_WIZARD = "assistance_wizard";
	public static final String ELEMENT_ASSIST = "assist";
	public static final String ELEMENT_ASK = "ask";
	
	/**
	 * Root of the ask tree; cleared and refilled by loadAssistantDefFromResource, so it stays
	 * empty when neither source parses.
	 */
	private AssistantList list = new AssistantList();

	
	public AssistantLoader() {
		loadAssistantDefFromResource();
	}

	@Override
	public void load(Element elementItem) {
		if (!ELEMENT_WIZARD.equals(elementItem.getName())) return;
		
		elementItem = elementItem.getChild(ELEMENT_ASSIST);
		if (elementItem == null) return;
		
		// getText returns only the assist element's own text, which is trimmed and used as the
		// top-level description.
		list.description = elementItem.getText();
		if (list.description != null) list.description = list.description.trim();
		
		Iterator<Element> it = elementItem.getChildren(ELEMENT_ASK).iterator();
		
		while (it.hasNext()) {
			Element el = it.next();
			AssistantAsk ask = new AssistantAsk();
			list.add(ask);
			ask.setParent(list);
			ask.load(el);
		}
	}
	
	private void loadAssistantDefFromResource() {
		list.clear();
		SAXBuilder builder = new SAXBuilder();
		IPEApplication application = PEApi.getPEApplication();
		InputStream assistantStream = null;
		// With no application the stream stays null and the bundle copy is used instead.
		if(application != null) {
			assistantStream = application.getSystemFile(null, PEConfiguration.ConfigPERelDirectory + File.separator + "bean_assistant.xml");
		} else {
			BeanSelectorActivator.logAppend(IStatus.ERROR, "PEApplication is not defined!");
		}
			

		Document doc = null;
		try {
			// Turns off validation, DTD loading and external entity expansion, so parsing rests on
			// the file's own content.
			builder.setFeature("http://xml.org/sax/features/validation", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-dtd-grammar", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			if (assistantStream != null) {
				doc = builder.build(assistantStream);
			}
		} catch (JDOMException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	
		// Reached when the stream was null or the first parse threw; both exceptions leave doc
		// null.
		if (doc == null) {
			/* try to load from plugin resources */
			URL url = BeanSelectorActivator.getDefault().getBundle().getEntry("/data/bean_assistant.xml");
			try {
				doc = builder.build(url);
			} catch (JDOMException e) {
				e.printStackTrace();
				doc = null;
			} catch (IOException e) {
				e.printStackTrace();
				doc = null;
			}
		}
		
		if (doc != null) {
			Element root = doc.getRootElement();
			load(root);
		}
	}
	
	/**
	 * @return the list
	 */
	public AssistantList getList() {
		return list;
	}


}
