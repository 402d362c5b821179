/*
 * Converts a PddInfo to a JDOM document and back. savePdd writes a module_macros root holding one
 * module element per module, followed by one h_modules element with a module_name child per header
 * module. loadPdd reads the same layout. Each module nests its macros, each macro its arguments
 * with optional default and enum values, plus an optional result. Each load method mirrors a save
 * method, so element names and the stored low-level flag must change in both directions together.
 */
package com.lorridor.pdd.macros;

import com.lorridor.core.UtilsXML;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class PddLoader {

	private static final String XML_RESULT = "result";
	private static final String XML_ENUM = "enum";
	private static final String XML_ENUM_VALUES = "enum_values";
	private static final String XML_DEFAULT_VALUE = "default_value";
	private static final String XML_TYPE = "type";
	private static final String XML_ARGUMENT = "argument";
	private static final String XML_ARGUMENTS = "arguments";
	private static final String XML_MACRO = "macro";
	private static final String XML_MACROS = "macros";
	private static final String XML_MAPPING_TO = "mapping_to";
	private static final String XML_CALL_AS = "call_as";
	private static final String XML_MACRO_SYNTAX = "macro_syntax";
	private static final String XML_LOW_LEVEL_MODULE = "low_level_module";
	private static final String XML_DESCRIPTION = "description";
	private static final String XML_H_MODULES = "h_modules";
	private static final String XML_MODULE_NAME = "module_name";
	private static final String XML_HINT = "hint";
	private static final String XML_NAME = "name";
	private static final String XML_MODULE = "module";
	private static final String XML_MODULE_MACROS = "module_macros";

	public PddLoader() {
	}
	
	/**
	 * Modules come back in document order. Chip id and pdd name are not stored in the XML, so a
	 * loaded PddInfo keeps its defaults of null and "PDD".
	 */
	public PddInfo loadPdd(Element root) {
		PddInfo info = new PddInfo();
		
		List<Element> modulesEl = root.getChildren(XML_MODULE);
		ArrayList<PddModule> modules = new ArrayList<PddModule>();
		for (Element el: modulesEl) {			
			PddModule module = loadModule(el);
			modules.add(module);
		}
		
		info.setModules(modules.toArray(new PddModule[0]));
		
		// savePdd always writes this element, even when the header list is empty.
		Element h_modulesEl = root.getChild(XML_H_MODULES);
		List<Element> h_moduleList = h_modulesEl.getChildren(XML_MODULE_NAME);
		List<String> h_modules = new ArrayList<String>(h_moduleList.size());
		for(Element el: h_moduleList) {
			h_modules.add(el.getText());
		}
		info.setHModules(h_modules.toArray(new String[h_modules.size()]));
		
		return info;
	}
	
	public Document savePdd(PddInfo pddInfo) {
		Document doc = new Document(); // create empty
				
		Element root = new Element(XML_MODULE_MACROS);
		doc.setRootElement(root);

		// Reads the modules field directly. It must be non-null, which holds for a default
		// PddInfo.
		for (PddModule module: pddInfo.modules) {
			Element moduleElement = saveModule(module);
			root.addContent(moduleElement);
		}
		
		Element h_modulesEl = new Element(XML_H_MODULES);
		root.addContent(h_modulesEl);
		for (String h: pddInfo.getHModules()) {
			Element hModEl = new Element(XML_MODULE_NAME);			
			hModEl.setText(h);
			h_modulesEl.addContent(hModEl);
		}
		
		return doc;
	}

	private PddModule loadModule(Element element) {
		PddModule module = new PddModule();
		
		module.setName(element.getChildText(XML_NAME));
		module.setHint(element.getChildText(XML_DESCRIPTION));
		
		// the stored flag is the inverse of isLowLevelModule()
		module.setLowLevelModule(!Boolean.parseBoolean(element.getChildText(XML_LOW_LEVEL_MODULE)));
		
		if (!module.isLowLevelModule()) {
			module.setCallAs(element.getChildText(XML_CALL_AS));
			module.setMappingTo(element.getChildText(XML_MAPPING_TO));
			module.setMacroSyntax(element.getChildText(XML_MACRO_SYNTAX));
			// A missing call_as or mapping_to falls back to the module name. Because saveModule
			// skips an empty mapping_to, an empty value that was saved comes back as the name.
			if (module.getCallAs() == null)
				module.setCallAs(module.getName());
			if (module.getMappingTo() == null)
				module.setMappingTo(module.getName());
		}
		
		// macros
		Element macrosEl = element.getChild(XML_MACROS);
		// Without a macros element the module's macros stay unset. saveModule always writes one,
		// so its own output always has it.
		if (macrosEl != null) {
			List<Element> macroElList = macrosEl.getChildren(XML_MACRO);
			List<PddMacro> macros = new ArrayList<PddMacro>(macroElList.size());
			for(Element el: macroElList) {
				PddMacro macro = loadMacro(el);
				macro.setModule(module);
				macros.add(macro);
			}
			module.setMacros(macros.toArray(new PddMacro[macros.size()]));
		}
		
		return module;
	}

	private Element saveModule(PddModule module) {
		Element root = new Element(XML_MODULE);
		
		UtilsXML.writeElement(root, XML_NAME, module.getName());
		UtilsXML.writeElement(root, XML_DESCRIPTION, module.getHint());
		// Stores the negated flag, which loadModule negates back.
		UtilsXML.writeElement(root, XML_LOW_LEVEL_MODULE, !module.isLowLevelModule());
		if (!module.isLowLevelModule()) {
			UtilsXML.writeElement(root, XML_CALL_AS, module.getCallAs());
			String mappingTo = module.getMappingTo();
			if (mappingTo != null && !"".equals(mappingTo))
				UtilsXML.writeElement(root, XML_MAPPING_TO, mappingTo);
			UtilsXML.writeElement(root, XML_MACRO_SYNTAX, module.getMacroSyntax());
		}

		// macros
		Element macrosEl = new Element(XML_MACROS);
		root.addContent(macrosEl);
		// Requires getMacros() to be non-null, and saveMacro likewise requires non-null arguments.
		for(PddMacro macro: module.getMacros()) {
			saveMacro(macro, macrosEl);
		}
		
		return root;
	}
		
	
	
	private PddMacro loadMacro(Element element) {
		PddMacro macro = new PddMacro();		
		macro.setName(element.getChildText(XML_NAME));
		macro.setHint(element.getChildText(XML_HINT));
		
		Element argumentsEl = element.getChild(XML_ARGUMENTS);
		// A missing arguments element leaves the arguments unset, and a missing result element
		// leaves the result null.
		if (argumentsEl != null) {
			List<Element> argumentList = argumentsEl.getChildren(XML_ARGUMENT);
			List<PddMacroArgument> arguments = new ArrayList<PddMacroArgument>(argumentList.size());
			for(Element argEl: argumentList) {
				PddMacroArgument arg = new PddMacroArgument();
				arg.setName(argEl.getChildText(XML_NAME));
				arg.setType(argEl.getChildText(XML_TYPE));
				arg.setHint(argEl.getChildText(XML_HINT));
				arg.setDefaultValue(argEl.getChildText(XML_DEFAULT_VALUE));
				arguments.add(arg);
				
				Element enumValuesEl = argEl.getChild(XML_ENUM_VALUES);
				if (enumValuesEl != null) {
					List<Element> elList = enumValuesEl.getChildren(XML_ENUM);
					for(Element el: elList) {
						// addEnum returns the enum it adds, which is then filled in place.
						PddMacroEnum enumVal = arg.addEnum(new PddMacroEnum());
						enumVal.setName(el.getChildText(XML_NAME));
						enumVal.setHint(el.getChildText(XML_HINT));
					}
				}
			}
			macro.setArguments(arguments.toArray(new PddMacroArgument[arguments.size()]));
		}
		
		Element resultEl = element.getChild(XML_RESULT);
		if (resultEl != null) {
			PddMacroResult pddResult = new PddMacroResult();
			pddResult.setType(resultEl.getChildText(XML_TYPE));
			pddResult.setHint(resultEl.getChildText(XML_HINT));
			macro.setResult(pddResult);
		}
		
		
		return macro;
	}
	
	private void saveMacro(PddMacro macro, Element macrosRootElement) {
		Element macroEl = new Element(XML_MACRO);
		macrosRootElement.addContent(macroEl);
		
		UtilsXML.writeElement(macroEl, XML_NAME, macro.getName());
		UtilsXML.writeElement(macroEl, XML_HINT, macro.getHint());
		
		Element argumentsEl = new Element(XML_ARGUMENTS);
		macroEl.addContent(argumentsEl);
		
		for(PddMacroArgument arg: macro.getArguments()) {
			
			Element argEl = new Element(XML_ARGUMENT);
			argumentsEl.addContent(argEl);
			
			UtilsXML.writeElement(argEl, XML_NAME, arg.getName());
			UtilsXML.writeElement(argEl, XML_TYPE, arg.getType());
			UtilsXML.writeElement(argEl, XML_HINT, arg.getHint());
			// A default value and the enum_values element are written only when present, matching
			// the optional reads in loadMacro.
			if(arg.getDefaultValue() != null)
				UtilsXML.writeElement(argEl, XML_DEFAULT_VALUE, arg.getDefaultValue());

			if(arg.getEnums() != null) {
				Element enumValuesEl = new Element(XML_ENUM_VALUES);
				argEl.addContent(enumValuesEl);
					
				for(PddMacroEnum enumValue: arg.getEnums()) {
					Element el = new Element(XML_ENUM);
					enumValuesEl.addContent(el);
					UtilsXML.writeElement(el, XML_NAME, enumValue.getName());
					UtilsXML.writeElement(el, XML_HINT, enumValue.getHint());
				}				
			}
			
		}
		
		// Reads the result field directly, so a macro without a result gets no result element.
		if (macro.result != null) {
			Element resultEl = new Element(XML_RESULT);
			macroEl.addContent(resultEl);			
			UtilsXML.writeElement(resultEl, XML_TYPE, macro.result.getType());
			UtilsXML.writeElement(resultEl, XML_HINT, macro.result.getHint());
		}
	}
 	
}
