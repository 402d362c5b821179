/*
 * Reads a PESL file, an INI-style run of sections, and builds a PddInfo from it. Each Module
 * section becomes a PddModule with its macros, arguments and results, and a Modules section gives
 * the header module list. PESL modules get a fixed device argument plus one enum argument that
 * gathers all their parameters. Low-level modules get one number argument per parameter. A
 * command-line entry point converts files and writes them out as XML twice.
 */
package com.lorridor.pdd.legacy;

import com.lorridor.pdd.macros.PddInfo;
import com.lorridor.pdd.macros.PddLoader;
import com.lorridor.pdd.macros.PddMacro;
import com.lorridor.pdd.macros.PddMacroArgument;
import com.lorridor.pdd.macros.PddMacroEnum;
import com.lorridor.pdd.macros.PddMacroResult;
import com.lorridor.pdd.macros.PddModule;
import com.lorridor.utils.IniLoader;
import com.lorridor.utils.xml.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Document;

/**
 * Converts old .pesl file format to PddInfo.
 */
public class Pesl2pdd {

	
	private static final String MACRO_TYPE_UNTYPE = "untype";
	private static final String MACRO_TYPE_NUMBER = "number";
	

	protected boolean debug = false; // print information by System.out
	
	
	/*
	 * Reads the PESL file and parses the result.
	 */
	public PddInfo convert(InputStream stream) throws IOException  {
		IniLoader pesl = new IniLoader(stream);
		
		PddInfo pddInfo = new PddInfo();
		pddInfo.setPddName("PESL");
		Collection<PddModule> pddModuleColl = new ArrayList<PddModule>();					
		
		while (true) {
			
			String section = pesl.readSection();
			
			if ("Module".equals(section)) {
				PddModule module = parseModule(pesl);
				pddModuleColl.add(module);
			}
			else if ("Modules".equals(section)) {
				String[] moduleString = parseModuleList(pesl);					
				// A later Modules section replaces the list taken from an earlier one.
				pddInfo.setHModules(moduleString);
			}
			else if ("_end_".equals(section)) {
				// The collected modules are stored only here, so conversion produces nothing
				// unless the _end_ section is reached.
				pddInfo.setModules(pddModuleColl.toArray(new PddModule[0]));
				break;
			}
			else { 
				// Any section name other than Module, Modules or _end_ aborts the whole conversion
				// with an unchecked exception.
				throw new RuntimeException("unknown section " + section);
			}
		}
		
		return pddInfo;
		
	}

	/*
	 * Reads list of modules (h files) 
	 */
	private String[] parseModuleList(IniLoader pesl) throws IOException {
		ArrayList<String> moduleList = new ArrayList<String>();
				
		String module; 
		// Collects the Module values in order until readString returns null.
		while ((module = pesl.readString("Module", null)) != null) {
			moduleList.add(module);
			if (debug)
				System.out.println("Module header " + module);
			
		}
		
		return moduleList.toArray(new String[0]);
	}

	/*
	 * Reads one section in the PESL file that contains 
	 * information about one module.
	 */
	private PddModule parseModule(IniLoader pesl) throws IOException {
		PddModule module = new PddModule();
		ArrayList<PddMacro> macroList = new ArrayList<PddMacro>();
		
    	String name = pesl.readString("Module");
    	String hint = pesl.readString("ModuleHint");
    	String PESLmodule = pesl.readString("PESLModule");

		module.setName(name);
		module.setHint(hint);
		// Only the exact value "no" makes a low-level module. Any other value gives a PESL module
		// whose CallAs and MappingTo default to the module name.
		module.setLowLevelModule("no".equals(PESLmodule));
		if (!module.isLowLevelModule()) {
			String callAs = pesl.readString("CallAs", null);
			String mappingTo = pesl.readString("MappingTo", null);
			
			if (mappingTo == null) {			
				mappingTo = module.getName();
			}
			if (callAs == null) {
				callAs = module.getName();
			}			
			module.setCallAs(callAs);
			module.setMappingTo(mappingTo);
			// Example: with CallAs "A" and a macro "M", expandMacro turns this template into
			// "PESL(A, M, ...);".
			module.setMacroSyntax("PESL(#ARCHIO#, #MACRO#, ...);");
		}
		else {			
			module.setMacroSyntax("#MACRO#();");
		}

		if (debug)
			System.out.println("Module " + module.getName());
		
		// Each Method key starts one macro, followed by its Hint, its Parameter keys and its
		// Result. The loop ends when no further Method is found.
		while (true) {							
			String macroName = pesl.readString("Method", null);
			if (macroName == null) 
				break; // no more macros in the module

			if (debug)
				System.out.println("Macro " + macroName);
			
			String macroHint = pesl.readString("Hint");
			
			List<PddMacroArgument> argumentList = new ArrayList<PddMacroArgument>();
			
			// PddMacro
			PddMacro pddMacro = new PddMacro();
			macroList.add(pddMacro);
			pddMacro.setName(macroName);
			pddMacro.setHint(macroHint);
			pddMacro.setModule(module);
			
			PddMacroArgument pddMacroArgument = null;
			
			// PESL modules get two leading arguments. pddMacroArgument is left pointing at the
			// second one, "param", so every Parameter line below is folded into it.
			if (!module.isLowLevelModule()) {
				pddMacroArgument = new PddMacroArgument();
				argumentList.add(pddMacroArgument);
				
				pddMacroArgument.setName("deviceId");
				pddMacroArgument.setType("peripheral_address");
				pddMacroArgument.setHint("The device");
				pddMacroArgument = new PddMacroArgument();
				pddMacroArgument.setName("param");
				pddMacroArgument.setType("enum");
				argumentList.add(pddMacroArgument);
			}
			

			// PddMacroArguments
			while (true) {
				String param = pesl.readString("Parameter", null);
				if (param == null)
					break;
				if ("NULL".equals(param))
					continue;
				
				if (debug) 
					System.out.println("Param " + param);
				
				String paramValue = param;
				String paramHint = param;
				
				// Splits "value - hint" at the first " - ", so "A - first mode" gives value "A"
				// and hint "first mode". With no separator, or one at position 0, both stay the
				// whole line.
				int pos = paramValue.indexOf(" - ");
				if (pos > 0) {
					paramValue = paramValue.substring(0, pos);
					paramHint = paramHint.substring(pos + 3);
				}
								
				
				if (module.isLowLevelModule()) {
					pddMacroArgument = new PddMacroArgument();
					pddMacroArgument.setName(paramValue);
					pddMacroArgument.setHint(paramHint);
					pddMacroArgument.setType(MACRO_TYPE_NUMBER);
					argumentList.add(pddMacroArgument);
				}
				else {
					// A Word-like value makes "param" a number argument, and a later one
					// overwrites its hint. Any other value is added as one enum choice, so a list
					// of plain values becomes the enum list.
					if (isItNumberType(paramValue)) {
						pddMacroArgument.setType(MACRO_TYPE_NUMBER);
						pddMacroArgument.setHint(paramHint);
					}
					else {
						PddMacroEnum pddEnum = new PddMacroEnum(paramValue, paramHint);
						pddMacroArgument.addEnum(pddEnum);
					}					
				}				

			}
			
			pddMacro.setArguments(argumentList.toArray(new PddMacroArgument[0]));
			
			// macro result
			String result = pesl.readString("Result");
			PddMacroResult pddResult = new PddMacroResult();
			
			// The literal "NULL" marks a macro without a result. Any other result keeps its text
			// as hint and is typed number or untype.
			if ("NULL".equals(result)) {
				pddResult.setType("NULL");
				pddResult.setHint("No result.");
			} else {
				pddResult.setHint(result);
				if(isItNumberType(result))
					pddResult.setType(MACRO_TYPE_NUMBER);
				else
					pddResult.setType(MACRO_TYPE_UNTYPE);
			}
				
			pddMacro.setResult(pddResult);
			
			if (debug)
				System.out.println("Return " + result);
			
		}
		
		module.setMacros(macroList.toArray(new PddMacro[0]));
		
		return module;
	}

	private boolean isItNumberType(String str) {
		// Case-sensitive substring test: "UWord16" and "word" count as numbers, while "WORD" and
		// "Byte" do not.
		if (str.contains("Word") || str.contains("word"))
			return true;
		return false;
	}
	
	public static void main(String args[]) {
		for(String file: args) {
			File f = new File(file);
			if (!f.exists()) {
				System.err.println(MessageFormat.format("File {0} does not exist.", file));
				continue;
			}
			
			Pesl2pdd pesl2pdd = new Pesl2pdd();
			try {
				PddInfo pddInfo = pesl2pdd.convert(new FileInputStream(f));
				PddLoader pddLoader = new PddLoader();
				Document doc = pddLoader.savePdd(pddInfo);
				System.out.println("Loading " + file);
				XmlUtils.saveXmlDocument(doc, file + ".xml");
				pddInfo = pddLoader.loadPdd(doc.getRootElement(), file);
				doc = pddLoader.savePdd(pddInfo);
				XmlUtils.saveXmlDocument(doc, file + ".xml2");
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
		System.out.println("DONE.");
	}
	
}
