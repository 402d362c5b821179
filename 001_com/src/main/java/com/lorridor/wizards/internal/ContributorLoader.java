package com.lorridor.wizards.internal;

import java.util.List;

import org.jdom.Element;

/** 
 * Configuration loader for post process contributors usually 
 * defined within the *_wizard.xml files.
 * <p>
 * Xml tag name for a post process contributor is <b>post_process</b> 
 * </p></br> 
 * example:
 * <pre>
 *	&lt;post_process&gt;
 *		&lt;contributor_id&gt;MyExtensionID&lt;/contributor_id&gt;
 *	    &lt;component_name&gt;Name1&lt;/component_name&gt;
 *	    &lt;component_type&gt;Type1&lt;/component_type&gt;
 *		&lt;parameters&gt;
 *			&lt;parameter&gt;
 *				&lt;name&gt;param1&lt;/name&gt;
 *				&lt;value&gt;value1&lt;/value&gt;
 *			&lt;/parameter&gt;
 *		&lt;/parameters&gt;
 *	&lt;/post_process&gt;	
 * </pre>
 */
public class ContributorLoader {

    /**
     * These names must match the XML tags exactly, because lookups are case-sensitive.
     */
    public static final String TAG_POST_PROCESS       = "post_process";
	public static final String TAG_CONTRIBUTOR_ID = "contributor_id";
	public static final String TAG_COMPONENT_NAME_ID   = "component_name";
	public static final String TAG_COMPONENT_TYPE_ID   = "component_type";
	public static final String TAG_PARAMETERS     = "parameters";
	public static final String TAG_PARAMETER      = "parameter";
	public static final String TAG_NAME           = "name";
	public static final String TAG_VALUE          = "value";

	/**
	 * Loads post process XML element into internal structure 
	 * of type ComponentWizardContributor.
	 * 
	 * @param element
	 * @return Post process contributor descriptor
	 */
    static public ComponentWizardContributor loadPostProcess(Element element) {
        // A missing child tag leaves that field null instead of failing. This method never returns
        // null.
        ComponentWizardContributor result = new ComponentWizardContributor();
    	result.setId(element.getChildText(TAG_CONTRIBUTOR_ID));
    	
    	String compName = element.getChildText(TAG_COMPONENT_NAME_ID);
    	result.setComponentName(compName);
    	
		String compType = element.getChildText(TAG_COMPONENT_TYPE_ID);
		result.setComponentType(compType);
		
        Element elParameters = element.getChild(TAG_PARAMETERS); 
      
        // A missing parameters tag, or one without parameter children, yields no parameters. A
        // parameter with no name or value tag is added with null for it.
        if (elParameters != null) {
	        List<Element> parametersList = elParameters.getChildren(ContributorLoader.TAG_PARAMETER);
	        for (Element el : parametersList) {
	            result.addParameter(el.getChildText(TAG_NAME), el.getChildText(TAG_VALUE));
	        }
        }
        
        return result;
        
    }
    
}
