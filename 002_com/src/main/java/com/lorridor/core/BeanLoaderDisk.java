/*
 * Loads CPU, bean and inspector-item definitions from XML files, which it reads through the PE
 * application's system-file access and parses with JDOM. The CPU and bean loaders fetch a document
 * by name and type code, then pass its root element to the new component's loadComponent.
 * getBeanXMLDocument follows include links from one bean document to another and applies an
 * optional XSLT to the final document. Item documents go into a cache of weak references keyed by
 * item name, with a parallel map of file ages that marks stale entries. The compiler, user-folder
 * and configuration loaders return null.
 */
package com.lorridor.core;

import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.items.InspItem;
import com.lorridor.debug.Logging;
import com.lorridor.utils.xml.XsltTransformFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class BeanLoaderDisk extends BeanLoader {
	public BeanLoaderDisk() {
	}

	@Override
	public CPU loadCpuBean(String CPUName, IPEProject project) {
		// get the bean XML document
		if (CPUName == null)
			return null;
		// CPU documents are requested with type code 2 and beans with 1; a null CPU name returns
		// null before any lookup.
		Document beanDoc = getBeanXMLDocument(CPUName, 2, project);
		if (beanDoc == null)
			return null;
		// bean not including another bean - standard loading
		CPU cpu = new CPU();
		cpu.loadComponent(beanDoc.getRootElement(), CPUName);
		return cpu;
	}
	
	@Override
	public Bean loadBean(String aBeanName, IPEProject project) {
		//get the XML document of the bean
		Document beanDoc = getBeanXMLDocument(aBeanName, 1, project);
		if (beanDoc == null)
			return null;
		// create a new bean
		Bean newBean = new Bean();
		newBean.setProject(project);	
		//bean not including another bean - standard loading
		newBean.loadComponent(beanDoc.getRootElement(), aBeanName);
		return newBean;
	}	       
	
	@Override
	public synchronized Document getBeanXMLDocument(String aBeanName, 
			int aDocType, 
			InputStream xslTransformation, 
			Object aProject) {
		String Path = getBeanXmlDocumentPath(aBeanName, aDocType);
		// A null stream ends the call with null.
		InputStream fIn = PEApi.getPEApplication().getSystemFile(aProject, Path);
		if (fIn == null)
			return null;
		Document doc = null;		
		try {
			// The method is synchronized, and the shared builder is also locked during the parse.
			synchronized (saxBuilder) {
				doc = saxBuilder.build(fIn);
			}
			fIn.close();
		} catch (JDOMException e) {
			Logging.log("JDOM Exception for loading component "+aBeanName,"com.elnerix.lorridor.core");
			e.printStackTrace();
			return null;
		} catch (IOException ie) {
			Logging.log("IO Exception for loading component "+aBeanName,"com.elnerix.lorridor.core");
			ie.printStackTrace();
			return null;
		}
		
		if (doc == null)
			return null;
		
		// When the root names an included bean, this document is replaced by that bean's document,
		// fetched recursively with the same type, XSLT and project, so the transform runs only at
		// the end of the chain.
		Element doc_el = doc.getRootElement();
		String IncBean;
		//check if the xml document includes document of other bean (XML allows single inheritance)
		if ((IncBean = beanIsIncluding(doc_el)) != null){
			// recursive call to this function
			return getBeanXMLDocument(IncBean, aDocType, xslTransformation, aProject);
		}else{
			// not including another bean => load directly
			//transform the XML document to the native bean document
			if (xslTransformation != null)
				doc = XsltTransformFactory.transform(doc, xslTransformation);			
			return doc;
		}
	}
	
	@Override
	public boolean reLoadBean(Bean aBean, String aBeanName) {
		if (aBean == null) return false;
		// get the XML document of the bean
		Document beanDoc = getBeanXMLDocument(aBeanName, 1, aBean);
		if (beanDoc == null)
			return false;
		aBean.loadComponent(beanDoc.getRootElement(), aBeanName);
		return true;
	}
	
	@Override
	public DestCompiler loadDestCompiler(String aDestCompilerName, CPU aCpuOwner) {
		return null;
	}
	
	@Override
	public InspItem loadCompItem(String aComItemName, Comp aBean, List<InspItem> aPropertyList) {
		SAXBuilder builder = new SAXBuilder();
		Document itemDoc = null;
		Reference<Document> wRef = itemDocumentCache.get(aComItemName);
		// The weak reference may already have been cleared; if so, both maps drop the key so they
		// stay in step.
		if (wRef != null) {
			itemDoc = wRef.get();
			if (itemDoc == null) {
				//reference is gone coherent maps
				itemDocumentCache.remove(aComItemName);
				itemDocumentCacheStamp.remove(aComItemName);
			}
		} 
		Element root_el = null;
		Long Last = itemDocumentCacheStamp.get(aComItemName);
		long fTime = PEApi.getPEApplication().fileAge(aBean, aComItemName);
		// A cached document is reparsed when its stored age differs from the current one, for
		// example a stamp of 100 against a file age of 120.
		if ((Last!=null)&&(itemDoc!=null)&&(Last.equals(fTime)==false)) {
			/* we are obsolete */
			itemDoc = null;
		}
		if (itemDoc == null) {
			try {
				InputStream fIn = PEApi.getPEApplication().getSystemFile(aBean, aComItemName);
				if (fIn != null)
					itemDoc = builder.build(fIn);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			if (itemDoc == null)
				return null;

			// limit capacity of cache
			if (itemDocumentCache.size() > 4){
				// With more than four entries, whichever key the enumeration yields first is
				// evicted, so this is not necessarily the oldest; after the put the cache holds at
				// most five entries.
				Enumeration<String> enum1 = itemDocumentCache.keys();
				String fileName = enum1.nextElement();
				itemDocumentCache.remove(fileName);
				itemDocumentCacheStamp.remove(fileName);
			}
			// cache the doc
			itemDocumentCache.put(aComItemName, new WeakReference<Document>((Document)itemDoc.clone()));
			itemDocumentCacheStamp.put(aComItemName, fTime);
		} 
		root_el = itemDoc.getRootElement();
		// The bean's properties build the item from the root element, starting at level 0.
		return aBean.getProperties().loadItem(aPropertyList, root_el, 0);
	}

	@Override
	public UserFolder loadUserFolder() {
		return null;
	}
	
	@Override
	public Configuration loadConfiguration() {
		return null;
	}
}
