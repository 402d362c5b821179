/*
 * Loads bean XML documents and turns each one into a domain object joined to a CompClient. Each
 * load method fetches a Document, creates a CompClient and the object, links them both ways, then
 * has the object read the document's root element. The getBeanXMLDocument override tries the
 * superclass lookup first and asks the PE application for the system file only when that returns
 * nothing, optionally applying an XSL given as a stream. When beanIsIncluding reports another bean
 * name for the parsed root, the lookup repeats for that name with the same type, XSL and custom
 * data.
 */
package com.lorridor.core.client;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanLoaderDisk;
import com.lorridor.core.CPU;
import com.lorridor.core.Configuration;
import com.lorridor.core.DestCompiler;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.UserFolder;
import com.lorridor.core.compiler.CompilerSettingsTable;
import com.lorridor.core.service.ServiceActivator;
import com.lorridor.utils.xml.XsltTransformFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

import org.eclipse.core.runtime.IStatus;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public class BeanLoaderClient extends BeanLoaderDisk {

    /**
     * The component is looked up with the project. Returns null when no document exists, and no
     * Bean is created in that case.
     */
    public Bean loadBean(String resName, IPEProject project) {
        // The project goes into the document lookup here, while the CPU, configuration and
        // compiler loaders pass null.
        Document doc = getBeanXMLDocument(resName, DOCUMENT_TYPE_COMPONENT, project);

        if(doc==null) return null;

        // Client and bean reference each other: the bean gets the client through its constructor,
        // and the client gets the bean through setComponent before loadComponent runs.
        CompClient comp = new CompClient();
        Bean b = new Bean(comp);
        comp.setComponent(b);

        b.setProject(project);
        b.loadComponent(doc.getRootElement(),resName);

        return b;
    }

    public CPU loadCpuBean(String resName, IPEProject project) {
        // The project is not used for the lookup; it is only attached to the CPU before loading.
        Document doc = getBeanXMLDocument(resName, DOCUMENT_TYPE_CPU, null);

        if(doc==null) return null;

        CompClient comp = new CompClient();
        CPU cpu = new CPU(comp);
        comp.setComponent(cpu);

        cpu.setProject(project);
        cpu.loadComponent(doc.getRootElement(),resName);

        return cpu;
    }

    public Configuration loadConfiguration() {        
        Document doc = getBeanXMLDocument("Configuration", DOCUMENT_TYPE_CONFIGURATION, null);

        if(doc==null) return null;

        CompClient comp = new CompClient();
        Configuration cnf = new Configuration(comp);
        comp.setComponent(cnf);

        cnf.loadComponent(doc.getRootElement(),"Configuration");
        
        return cnf;
        
    }
    
    public UserFolder loadUserFolder() {
        CompClient comp = new CompClient();
        UserFolder folder = new UserFolder(comp); 
        comp.setComponent(folder);
        return folder;
    }
    
	public DestCompiler loadDestCompiler(String destCompilerName, CPU cpuOwner) {
		// An empty id returns null with no lookup and no log entry; any other id, null included,
		// goes on to the translation below.
		if ("".equals(destCompilerName)) 
			return null;
		// The id is mapped to a file name only for the lookup; the untranslated id is what gets
		// logged and passed to loadComponent.
		String fileName = CompilerSettingsTable.getDefault().translateIdToFileName(destCompilerName);
        Document doc = getBeanXMLDocument(fileName, DOCUMENT_TYPE_COMPILER, null);
        if (doc == null) {
            ServiceActivator.logAppend(IStatus.ERROR, MessageFormat.format(Messages.BeanLoaderService_CompilerLoadErrorMessage, destCompilerName));
        	return null;
        }

        CompClient comp = new CompClient();
        DestCompiler destComp = new DestCompiler(comp);
        comp.setComponent(destComp);
        // The owning CPU is set before loadComponent so it is present while the compiler document
        // is read.
        destComp.setCpuOwner(cpuOwner);
        destComp.loadComponent(doc.getRootElement(), destCompilerName);
        
        return destComp;
	}
	
    @Override
    public synchronized Document getBeanXMLDocument(String beanName, int docType, InputStream xsl, Object customData) {

        Document doc = super.getBeanXMLDocument(beanName, docType, xsl, customData);

        // A document found by the superclass always wins, and the PE application is never asked
        // for it.
        if(doc!=null) return doc;
        
        IPEApplication PEApp = PEApi.getPEApplication();
        
        String strXsl =  null;
        if (xsl != null) 
        {
        	// The XSL stream is read into a string so it can be sent to the PE application and
        	// reused for includes; if reading fails, the file is fetched untransformed.
        	try {
        		strXsl = XsltTransformFactory.convertStreamToString(xsl);
        	} catch (Exception e) {
        		System.out.println(Messages.BeanLoaderService_XSLLoadErrorMessage);
        		strXsl = null;
        	}
        }
        
        String filePath = getBeanXmlDocumentPath(beanName, docType);
        
        InputStream is;
        // Only the untransformed request carries customData; getSystemFileXml receives just the
        // path and the XSL text.
        if (strXsl == null)
        	is = PEApp.getSystemFile(customData, filePath);
        else
        	is = PEApp.getSystemFileXml(filePath, strXsl);
        
        if (is == null) 
        	return null;
        
        try {
            // The SAX builder is shared, so parsing is serialized on it separately from this
            // method's lock.
            synchronized (saxBuilder) {
                doc = saxBuilder.build(is);
            }
        } catch (JDOMException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (doc == null)
            return null;

        Element rootElem = doc.getRootElement();

        String includeBean = beanIsIncluding(rootElem);

        // The XSL stream has already been consumed, so each include step gets a fresh UTF-8 stream
        // built from the saved string, and the included bean again goes through the superclass
        // lookup first.
        if(includeBean != null)
            return getBeanXMLDocument(includeBean, docType,
                    strXsl == null ? null : new ByteArrayInputStream(strXsl.getBytes(StandardCharsets.UTF_8)), customData);

        return doc;
        
    }
    
     
}
