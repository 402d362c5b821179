package com.lorridor.core.socketclient;

import com.lorridor.core.Bean;
import com.lorridor.core.BeanLoaderDisk;
import com.lorridor.core.CPU;
import com.lorridor.core.Configuration;
import com.lorridor.core.DestCompiler;
import com.lorridor.core.PEApi;
import com.lorridor.core.PEConfiguration;
import com.lorridor.core.PECoreActivator;
import com.lorridor.core.PEinterface.IPEApplication;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.compiler.CompilerSettingsTable;
import com.lorridor.debug.Logging;
import com.lorridor.utils.xml.XsltTransformFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

import org.eclipse.core.runtime.IStatus;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

/** 
 * A remote bean loader class.
 */
public class BeanLoaderRemote extends BeanLoaderDisk {
	private static final String EMPTY_STRING="";
	protected ClientThread clientThread;	
	
	/** Root constructor	 */
	public BeanLoaderRemote(ClientThread clientthread) {
		clientThread = clientthread;
	}

	/** 
	 * Return bean specified with name
	 * @param   beanName name of bean to load
	 * @return	Bean if exist or null	 
	 */
	public Bean loadBean(String beanName,IPEProject theProject) {
		// Document type 1 resolves the name through getBeanRelativePath; null means neither the
		// local nor the remote source produced a parsable document.
		Document doc =getBeanXMLDocument(beanName,DOCUMENT_TYPE_COMPONENT,theProject);
		if (doc == null)
			return null;
	
		CompRemote comp = new CompRemote(clientThread);
		Bean bean = new Bean(comp);
		// The stub and the bean reference each other; until setComponent runs, the stub's
		// getCompID and getType return their null-component defaults (0 and "").
		comp.setComponent(bean); //encapsulate Bean inside comp
		bean.setProject(theProject);
		bean.loadComponent(doc.getRootElement(), beanName);
		return bean;
	}

	/** Return CPU bean specified with name, encapsulated in a remote stub	 */
	public CPU loadCpuBean(String CPUName,IPEProject theProject) {
		// Type 2 resolves through getCpuRelativePath; the project is only attached after loading.
		Document doc =getBeanXMLDocument(CPUName,DOCUMENT_TYPE_CPU,null);
		if (doc == null)
			return null;
	
		CompRemote comp = new CompRemote(clientThread);
		CPU cpu = new CPU(comp);
		comp.setComponent(cpu); //encapsulate Bean inside comp
		cpu.setProject(theProject);
		cpu.loadComponent(doc.getRootElement(), CPUName);
		return cpu;
	}

	/** Return the configuration, encapsulated in a remote stub	 */
	public Configuration loadConfiguration() {
		Document doc =getBeanXMLDocument(com.lorridor.core.CommonStrings.KWD_CONFIGURATION,DOCUMENT_TYPE_CONFIGURATION,null);
		if (doc == null)
			return null;
		CompRemote comp = new CompRemote(clientThread);
		Configuration cnf = new Configuration(comp);
		comp.setComponent(cnf); //encapsulate Cnf inside comp
		cnf.loadComponent(doc.getRootElement(), com.lorridor.core.CommonStrings.KWD_CONFIGURATION);
		return cnf;
	}

	/** 
	 * Load destination compiler
	 */
	public DestCompiler loadDestCompiler(String destCompilerName,CPU CpuOwner) {
		// An empty name means no compiler is configured, so null is returned without the error log
		// used below.
		if (EMPTY_STRING.equals(destCompilerName)) //no DestComp
		   return null;
		
        		
		// The compiler id is mapped to a file name; type 4 then looks for
		// ConfigRelDirectory/Compiler/<fileName>.cmplr.
		String fileName=CompilerSettingsTable.getDefault().
		                           translateIdToFileName(destCompilerName);
		Document doc =getBeanXMLDocument(fileName,DOCUMENT_TYPE_COMPILER,null);
		if (doc == null)
		{
			PECoreActivator.logAppend(IStatus.ERROR,MessageFormat.format(
										Messages.BeanLoaderRemote_CompilerLoadErrorMessage,
										destCompilerName
										));
			return null;
		}
		CompRemote comp = new CompRemote(clientThread);
		DestCompiler destComp = new DestCompiler(comp);
		comp.setComponent(destComp);
		destComp.setCpuOwner(CpuOwner);

		// The component is loaded under the original compiler id, not the translated file name.
		destComp.loadComponent(doc.getRootElement(), destCompilerName);
		return destComp;
    }
	
	/** 
	 * Does what super does, but first tries 
	 * to get XML document locally,
	 * and if failed then from remote server
	 */
	@Override
	public synchronized Document getBeanXMLDocument(String beanName, 
										int documentType,
										InputStream xslTransform,
										Object packageFilter) {
	    // The local lookup always runs first; the remote server is asked only when it returns
	    // null.
	    Document result = super.getBeanXMLDocument(beanName,
							 				             documentType,
							 				             xslTransform,
							 				             packageFilter);
	    if (result!=null) return result;
	    
	    IPEApplication PEApp       = PEApi.getPEApplication();
		InputStream inputStream    = null;
		String      optionalXsl=null;

		//get the optional XSL string
		if (xslTransform != null) {
			try {
				// Reading the XSL consumes the stream; on failure the file is requested without a
				// transformation.
				optionalXsl = XsltTransformFactory.convertStreamToString(xslTransform);
			} catch (Exception e) {
				Logging.log(Messages.BeanLoaderRemote_XSLLoadErrorMessage,
								"com.elnerix.lorridor.core.socketclient");
				optionalXsl=null;
			}
		}
		
		// select appropriate file path according to document type.
		String fileName = EMPTY_STRING;
		// Types: 1 bean, 2 CPU, 3 configuration (e.g. "X" gives ConfigPERelDirectory/X.bean), 4
		// compiler; any other type leaves the path empty and still asks the server.
		switch (documentType) {
			case DOCUMENT_TYPE_COMPONENT:
				fileName = getBeanRelativePath(beanName);
				break;
			case DOCUMENT_TYPE_CPU:
				fileName = getCpuRelativePath(beanName);
				break;
			case DOCUMENT_TYPE_CONFIGURATION:
				fileName = PEConfiguration.ConfigPERelDirectory 
			               + File.separatorChar 
						   + beanName + ".bean";
				break;
			case DOCUMENT_TYPE_COMPILER:
				fileName = PEConfiguration.ConfigRelDirectory 
			               + File.separatorChar + "Compiler"
						   + File.separatorChar + beanName
						   + ".cmplr";
				break;
			default:
				break;
		}	    
		
		//select command to look for the file 
		if(optionalXsl==null) {
			//without XSLT Transformation
			inputStream = PEApp.getSystemFile(packageFilter, fileName);
		} else {
			//with XSLT Transformation
			inputStream = PEApp.getSystemFileXml(fileName, optionalXsl);
		}
		
		//file was not found
		if (inputStream == null)
			return null;
		
		Document doc = null;
		try {
			synchronized (saxBuilder) {
				doc = saxBuilder.build(inputStream);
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
			
		//check recursively for 'Include' kwd
		Element root = doc.getRootElement();
		// An Include keyword redirects to another bean of the same document type, and that
		// document replaces this one.
		String includeBean = beanIsIncluding(root);
		if (includeBean != null) {
			return getBeanXMLDocument(includeBean, documentType,
					optionalXsl == null ? null : new ByteArrayInputStream(optionalXsl.getBytes(StandardCharsets.UTF_8)), packageFilter);
		}
		return doc;
	}



}
