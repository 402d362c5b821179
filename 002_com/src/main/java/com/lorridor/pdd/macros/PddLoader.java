/*
 * Converts between a JDOM tree and the PddInfo, PddModule and PddMacro objects. loadPdd walks
 * module elements into modules, then each module's macros into macros, and each macro's arguments,
 * enum values and result. savePdd rebuilds the same layout under a module_macros root. Both
 * directions use the XML_* tag names, so changing one changes the read and the written format
 * together. Supported CPU lists are optional for both modules and macros and are read by the
 * shared loadSupportedCpus.
 */
package com.lorridor.pdd.macros;

import com.lorridor.core.UtilsXML;
import com.lorridor.utils.lang.StringPool;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class PddLoader {
	
	/**
	 * Tag names shared by the load and save methods; reading and writing stay compatible only
	 * while both use these same constants.
	 */
	private static final String XML_SUPPORTED_CPUS     = "supported_cpus";      //$NON-NLS-1$   
	private static final String XML_SUPPORTED_CPU      = "supported_cpu";       //$NON-NLS-1$   
	private static final String XML_RESULT             = "result";              //$NON-NLS-1$   
	private static final String XML_ENUM               = "enum_value";          //$NON-NLS-1$
	private static final String XML_ENUM_VALUES        = "enum_values";         //$NON-NLS-1$
	private static final String XML_DEFAULT_VALUE      = "default_value";       //$NON-NLS-1$
	private static final String XML_TYPE               = "type";                //$NON-NLS-1$
	private static final String XML_ARGUMENT           = "argument";            //$NON-NLS-1$
	private static final String XML_ARGUMENTS          = "arguments";           //$NON-NLS-1$
	private static final String XML_MACRO              = "macro";               //$NON-NLS-1$
	private static final String XML_MACROS             = "macros";              //$NON-NLS-1$
	private static final String XML_MAPPING_TO         = "mapping_to";          //$NON-NLS-1$
	private static final String XML_CALL_AS            = "call_as";             //$NON-NLS-1$
	private static final String XML_MACRO_SYNTAX       = "macro_syntax";        //$NON-NLS-1$ 
	private static final String XML_LOW_LEVEL_MODULE   = "low_level_module";    //$NON-NLS-1$
	private static final String XML_DESCRIPTION        = "description";         //$NON-NLS-1$
	private static final String XML_H_MODULES          = "h_modules";           //$NON-NLS-1$
	private static final String XML_MODULE_NAME        = "module_name";         //$NON-NLS-1$
	private static final String XML_HINT               = "hint";                //$NON-NLS-1$
	private static final String XML_NAME               = "name";                //$NON-NLS-1$
	private static final String XML_MODULE             = "module";              //$NON-NLS-1$
	private static final String XML_MODULE_MACROS      = "module_macros";       //$NON-NLS-1$

	
	/**
	 * Only direct module children of root are read. Each module records sourceFileName, which the
	 * module and macro tooltips later show as a .h name. When h_modules is absent, the empty array
	 * set by the PddInfo constructor is kept.
	 */
	public PddInfo loadPdd(Element root, String sourceFileName)
	{
		PddInfo info = new PddInfo();
		List<Element> modulesEl = root.getChildren(XML_MODULE);
		ArrayList<PddModule> modules = new ArrayList<PddModule>();
		for (Element moduleEl : modulesEl) {
			PddModule module = loadModule(moduleEl);
			module.setSourceFile(sourceFileName);
			modules.add(module);
		}
		// With no module elements this stores an empty array, never null.
		info.setModules(
			modules.toArray(new PddModule[0])
		);
		
		Element h_modulesEl = root.getChild(XML_H_MODULES);
		if (h_modulesEl != null)
		{
			List<Element> h_moduleList = h_modulesEl.getChildren(XML_MODULE_NAME);
			List<String> hModules = new ArrayList<String>(h_moduleList.size());
			for (Element el : h_moduleList) {
				hModules.add(el.getText());
			}
			info.setHModules(hModules.toArray(new String[hModules.size()]));
		}
		
		return info;
	}
	
	/**
	 * Modules are written first, then an h_modules element that is always present, empty when
	 * there are no header names, so loadPdd reads back an empty array either way. loadPdd does not
	 * check the root's name.
	 */
	public Document savePdd(PddInfo pddInfo)
	{
		Document doc = new Document();
		Element root = new Element(XML_MODULE_MACROS);
		doc.setRootElement(root);
		
		for (PddModule module : pddInfo.modules) {
			Element moduleElement = saveModule(module);
			root.addContent(moduleElement);
		}
		Element h_modulesEl = new Element(XML_H_MODULES);
		root.addContent(h_modulesEl);
		for (String h : pddInfo.getHModules())
		{
			Element hModEl = new Element(XML_MODULE_NAME);
			hModEl.setText(h);
			h_modulesEl.addContent(hModEl);
		}
		
		return doc;
	}

	/**
	 * getChildText gives null for a missing child, so an absent name or description leaves that
	 * field null.
	 */
	private PddModule loadModule(Element element)
	{
		PddModule module = new PddModule();
		module.setName(element.getChildText(XML_NAME));
		module.setHint(element.getChildText(XML_DESCRIPTION));
		// The stored flag is the negation of the low_level_module text: "true" gives false, while
		// missing or any other text gives true. saveModule negates it again on write, so the text
		// survives a load and save.
		module.setLowLevelModule( !Boolean.parseBoolean(element.getChildText(XML_LOW_LEVEL_MODULE)));
		// call_as, mapping_to and macro_syntax are read only when the flag is false, that is when
		// the text was "true". A missing call_as or mapping_to falls back to the module name, so a
		// module named X gets callAs X.
		if (!module.isLowLevelModule()) {
			module.setCallAs(element.getChildText(XML_CALL_AS));
			module.setMappingTo(element.getChildText(XML_MAPPING_TO));
			module.setMacroSyntax(element.getChildText(XML_MACRO_SYNTAX));
			if (module.getCallAs() == null) module.setCallAs(module.getName());
			if (module.getMappingTo() == null) module.setMappingTo(module.getName());
		}
		
		// null means the element was absent and leaves the module's list unset, which
		// isSupportedCpu treats as every CPU; a present but empty list matches no CPU.
		List<String> cpus = loadSupportedCpus(element);
		if (cpus != null) {
			module.setSupportedCpus(cpus);
		}
		
		Element macrosEl = element.getChild(XML_MACROS);
		if (macrosEl != null)
		{
			List<Element> macroElList = macrosEl.getChildren(XML_MACRO);
			List<PddMacro> macros = new ArrayList<PddMacro>(macroElList.size());
			for (Element el : macroElList) {
				PddMacro macro = loadMacro(el);
				// Each macro keeps a reference to its owning module, which PddMacro.getTooltip
				// uses for the source file line.
				macro.setModule(module);
				macros.add(macro);
			}
			module.setMacros(macros.toArray(new PddMacro[macros.size()]));
		}
		return module;
	}
	
	/**
	 * Returns null when supported_cpus is missing, and a list, possibly empty, when present; each
	 * entry comes from the trimmed text of one supported_cpu child.
	 */
	private List<String> loadSupportedCpus(Element parentElement) {
		Element supportedCpusEl = parentElement.getChild(XML_SUPPORTED_CPUS);
		if (supportedCpusEl != null)
		{
			List<Element> cpuElList = supportedCpusEl.getChildren(XML_SUPPORTED_CPU);
			List<String> cpus = new ArrayList<String>(cpuElList.size());
			for (Element el : cpuElList) {
				cpus.add(StringPool.intern(el.getTextTrim()));
			}
			return cpus;
		}
		return null;
	}
	
	/**
	 * Mirrors loadModule: the low-level flag is negated on write, and call_as, mapping_to and
	 * macro_syntax are written only for modules whose flag is false.
	 */
	private Element saveModule(PddModule module) {
		Element root = new Element(XML_MODULE);
		
		UtilsXML.writeElement(root, XML_NAME, module.getName());
		UtilsXML.writeElement(root, XML_DESCRIPTION, module.getHint());
		UtilsXML.writeElement(root, XML_LOW_LEVEL_MODULE, !module.isLowLevelModule());
		if (!module.isLowLevelModule()) {
			UtilsXML.writeElement(root, XML_CALL_AS, module.getCallAs());
			String mappingTo = module.getMappingTo(); 
			// A null or empty mapping_to is left out, so on reload loadModule replaces it with the
			// module name.
			if ((mappingTo != null) && (!"".equals(mappingTo))) {
				UtilsXML.writeElement(root, XML_MAPPING_TO, mappingTo);
			}
			UtilsXML.writeElement(root, XML_MACRO_SYNTAX, module.getMacroSyntax());
		}
		
		// supported_cpus is written only when a list is set, so a null list, meaning all CPUs, is
		// still null after a round trip.
		List<String> supportedCpus = module.getSupportedCpus();
		if (supportedCpus != null) {
			Element supportedCpusEl = new Element(XML_SUPPORTED_CPUS);
			root.addContent(supportedCpusEl);
			for (String cpu : supportedCpus) {
				UtilsXML.writeElement(supportedCpusEl, XML_SUPPORTED_CPU, cpu);
			}
		}
		
		// A macros element is always written, even for a module without macros.
		Element macrosEl = new Element(XML_MACROS);
		root.addContent(macrosEl);
		for (PddMacro macro : module.getMacros()) {
			saveMacro(macro, macrosEl);
		}
		return root;
	}

	/**
	 * Arguments, enum values and the result are each optional; without an arguments element the
	 * macro's arguments array stays unset.
	 */
	private PddMacro loadMacro(Element element)
	{
		PddMacro macro = new PddMacro();
		macro.setName(element.getChildText(XML_NAME));
		macro.setHint(element.getChildText(XML_HINT));
		
		List<String> cpus = loadSupportedCpus(element);
		if (cpus != null) {
			macro.setSupportedCpus(cpus);
		}
		
		Element argumentsEl = element.getChild(XML_ARGUMENTS);
		if (argumentsEl != null)
		{
			List<Element> argumentList = argumentsEl.getChildren(XML_ARGUMENT);
			List<PddMacroArgument> arguments = new ArrayList<PddMacroArgument>(argumentList.size());
			for (Element argEl : argumentList) {
				PddMacroArgument arg = new PddMacroArgument();
				arg.setName(StringPool.intern(argEl.getChildText(XML_NAME)));
				arg.setType(StringPool.intern(argEl.getChildText(XML_TYPE)));
				arg.setHint(StringPool.intern(argEl.getChildText(XML_DESCRIPTION)));
				// The default value is kept as read, null when the element is missing.
				arg.setDefaultValue(argEl.getChildText(XML_DEFAULT_VALUE));
				arguments.add(arg);
				Element enumValuesEl = argEl.getChild(XML_ENUM_VALUES);
				if (enumValuesEl != null) {
					List<Element> elList = enumValuesEl.getChildren(XML_ENUM);
					for (Element el : elList) {
						// addEnum stores the new object and returns it, so the name and hint set
						// afterwards land on the stored entry.
						PddMacroEnum enumVal = arg.addEnum(new PddMacroEnum());
						enumVal.setName(StringPool.intern(el.getChildText(XML_NAME)));
						enumVal.setHint(StringPool.intern(el.getChildText(XML_HINT)));
					}
				}
			}
			macro.setArguments(arguments.toArray(new PddMacroArgument[arguments.size()]));
		}

		// A result is built only when the element exists; otherwise it stays null, which the
		// tooltip shows as "No result." and expandMacro treats as a call without a result.
		Element resultEl = element.getChild(XML_RESULT);
		if (resultEl != null)
		{
			PddMacroResult pddResult = new PddMacroResult();
			pddResult.setType(resultEl.getChildText(XML_TYPE));
			pddResult.setHint(resultEl.getChildText(XML_HINT));
			macro.setResult(pddResult);
		}
		return macro;
	}
	
	/**
	 * The macro element is attached to macrosRootElement before it is filled; its children follow
	 * the order loadMacro reads: name, hint, supported CPUs, arguments, result.
	 */
	private void saveMacro(PddMacro macro, Element macrosRootElement) {
		Element macroEl = new Element(XML_MACRO);
		macrosRootElement.addContent(macroEl);
		
		UtilsXML.writeElement(macroEl, XML_NAME, macro.getName());
		UtilsXML.writeElement(macroEl, XML_HINT, macro.getHint());
		
		List<String> supportedCpus = macro.getSupportedCpus();
		if (supportedCpus != null) {
			Element supportedCpusEl = new Element(XML_SUPPORTED_CPUS);
			macroEl.addContent(supportedCpusEl);
			for (String cpu : supportedCpus) {
				UtilsXML.writeElement(supportedCpusEl, XML_SUPPORTED_CPU, cpu);
			}
		}
		
		Element argumentsEl = new Element(XML_ARGUMENTS);
		macroEl.addContent(argumentsEl);
		for (PddMacroArgument arg : macro.getArguments()) {
			Element argEl = new Element(XML_ARGUMENT);
			argumentsEl.addContent(argEl);
			UtilsXML.writeElement(argEl, XML_NAME, arg.getName());
			UtilsXML.writeElement(argEl, XML_TYPE, arg.getType());
			UtilsXML.writeElement(argEl, XML_DESCRIPTION, arg.getHint());
			// default_value is written only when set, and enum_values only when the argument has
			// an enum array, so arguments without enums reload with enums still null.
			if (arg.getDefaultValue() != null) UtilsXML.writeElement(argEl, XML_DEFAULT_VALUE, arg.getDefaultValue());
			if (arg.getEnums() != null)
			{
				Element enumValuesEl = new Element(XML_ENUM_VALUES);
				argEl.addContent(enumValuesEl);
				for (PddMacroEnum enumValue : arg.getEnums()) {
					Element el = new Element(XML_ENUM);
					enumValuesEl.addContent(el);
					UtilsXML.writeElement(el, XML_NAME, enumValue.getName());
					UtilsXML.writeElement(el, XML_HINT, enumValue.getHint());
				}
			}
		}
		if (macro.result != null)
		{
			Element resultEl = new Element(XML_RESULT);
			macroEl.addContent(resultEl);
			UtilsXML.writeElement(resultEl, XML_TYPE, macro.result.getType());
			UtilsXML.writeElement(resultEl, XML_HINT, macro.result.getHint());
		}
	}
}
