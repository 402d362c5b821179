/*
 * Opens generated C sources in an editor, with the caret placed at the code for a component, a
 * component method, an event or an interrupt routine. Each public entry builds candidate file
 * paths from the project's generated-code or events directory, a module name and a .c or .h
 * extension, and skips files that do not exist. For methods, events and interrupts, the file text
 * is scanned through getFunctionDeclaration to find a line number. The first file with a hit goes
 * to EditorHelper.openEditor and its result is returned; anything that cannot be resolved yields
 * false.
 */
package com.lorridor.ui;

import com.lorridor.core.Bean;
import com.lorridor.core.CPU;
import com.lorridor.core.Comp;
import com.lorridor.core.DestCompiler;
import com.lorridor.core.PEinterface.IPEProject;
import com.lorridor.core.items.EventItem;
import com.lorridor.core.items.EventName;
import com.lorridor.core.items.InspItem;
import com.lorridor.core.items.MethodItem;
import com.lorridor.debug.Logging;
import com.lorridor.ui.editors.EditorHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

/**
 * This class represents actions for opening generated code. All methods contains
 * IPEProject or Inspector Item as parameter and tries to open file in CDT/TextEditor.
 *
 */
public class ViewGeneratedCode {
  /**
   * Separates entries in the module lists read from script variables in viewGeneratedCode; each
   * entry is then used as a project-relative file path.
   */
  private static final String MODULE_LIST_SEPARATOR = ","; //$NON-NLS-1$
  private static final String C_FILE_EXT = ".c"; //$NON-NLS-1$
  private static final String H_FILE_EXT = ".h";  //$NON-NLS-1$
  
  /// Ids of the default text editor and the CDT editor
  private static final String ORG_ECLIPSE_UI_DEFAULT_TEXT_EDITOR = "org.eclipse.ui.DefaultTextEditor"; //$NON-NLS-1$
  private static final String ORG_ECLIPSE_CDT_UI_EDITOR_CEDITOR = "org.eclipse.cdt.ui.editor.CEditor";
  
  /**
   * Returns C file extension (.c by default, otherwise the one of the destination compiler).
   * @param comp caller component
   */
  private static String getCExtension(Bean comp){
    // This default stays when the project, its active CPU, the destination compiler or its
    // extension is missing; a compiler extension "cpp" gives ".cpp" because the dot is prepended.
    String fileExtension = C_FILE_EXT;
    
    /* check for valid project objects */
    IPEProject peProj = comp.getProject();
    if ( (peProj != null) && (peProj.getActiveCpu()!=null)){
      DestCompiler compiler = peProj.getActiveCpu().getDestCompiler();
      if (  (compiler != null) && (compiler.getCCodeExtention() != null)){
        fileExtension = "."+compiler.getCCodeExtention();
      }
    }
    return fileExtension;
  }
  
  /**
   * Opens the component's generated module, named after the component, in the generated-code
   * directory with the compiler-specific extension; returns false without a project or when that
   * file does not exist.
   */
  public static boolean viewGeneratedCode(Bean comp) {
    IPEProject project = comp.getProject();
    if (project != null) {
      IProject prj = project.getEclipseProject();
      String fileExtension = getCExtension(comp);
      IFile file = prj.getFile(project.getGeneratedCodeDirectory() + File.separator + comp.getName() + fileExtension);
      if (file.exists()) {
        return EditorHelper.openEditor(file, -1); 
      } else {
        return false;
      }
    } else {
      return false;
    }
  }
  
  /**
   * Dispatches on the kind of inspector item; any other kind, or an event whose module file does
   * not exist, falls through to false at the end.
   */
  public static boolean viewGeneratedCode(InspItem element) {
    if (element instanceof MethodItem) {
    MethodItem mthd = (MethodItem)element;
    Object owner = mthd.getCompOwner();
    IPEProject project = mthd.getProject();
    if (owner == null || project == null) return false;
    Comp comp = (Comp) owner;
    String ANSICDecl = mthd.getANSICMethodSignature();
    if (ANSICDecl != null) {
      //ANSI C referes to methods in this way...
      int p = ANSICDecl.indexOf(mthd.getUserMethodName()+"(");
      // Cuts the signature just after the method name and its opening parenthesis, so the
      // line-prefix match in getFunctionDeclaration ignores the parameter list; for "void
      // X_Init(void)" with user name "Init", p points at "Init(" and the result is "void X_Init(".
      // A name found at index 0 or not at all leaves the signature whole.
      if (p > 0){
        ANSICDecl = ANSICDecl.substring(0,  p + mthd.getUserMethodName().length() + 1);
      }
    }
    
    IProject prj = project.getEclipseProject();
    // Lookup order decides which file wins: modules named for this method symbol, then the
    // component's general implementation modules, then the generated .c and .h files; the first
    // existing file with a match is opened.
    Collection<IFile> filesToLookUp = new ArrayList<IFile>();
    //add modules from script variable,
    String optionalMethodModules = comp.getScriptVariable("PEx_ImplementationModules4Method" + mthd.getSymbol());
    if (optionalMethodModules != null) {
      filesToLookUp.addAll(addOptionalFiles(prj, optionalMethodModules.split(MODULE_LIST_SEPARATOR)));
    }
    
    String optionalImplModule = comp.getScriptVariable("PEx_ImplementationModules");
    if (optionalImplModule != null) {
      filesToLookUp.addAll(addOptionalFiles(prj, optionalImplModule.split(MODULE_LIST_SEPARATOR)));
    }
    filesToLookUp.add(prj.getFile(project.getGeneratedCodeDirectory() + File.separator + comp.getName() + C_FILE_EXT));
    filesToLookUp.add(prj.getFile(project.getGeneratedCodeDirectory() + File.separator + comp.getName() + H_FILE_EXT));
    for (IFile file : filesToLookUp) {
      if (!file.exists()) continue;
      // Searches for the generated C name, component name plus underscore plus method name (X_Init
      // in the example above), using the method-style pattern rather than the event one.
      int declarationLine = getFunctionDeclaration(file, comp.getName() + "_" + mthd.getUserMethodName(), ANSICDecl, false);
      if (declarationLine > -1) {
        return EditorHelper.openEditor(file, declarationLine);
      }
    }
    return false;
    } else if (element instanceof EventItem) {
      EventItem event = (EventItem)element;
      Object owner = event.getCompOwner();
      IPEProject project = event.getProject();
      if (owner == null || project == null) return false;
      // Only a Bean owner can supply the event module name.
      if (!(owner instanceof Bean)) return false;
      Bean comp = (Bean)owner;
      String ANSICDecl = event.getANSICEventSignature();
      if (ANSICDecl != null) {
        //ANSI C referes to methods in this way...
        int p = ANSICDecl.indexOf(event.getFullEventName()+"(");
        // Same trimming as for methods, keyed on the full event name.
        if (p > 0){
          ANSICDecl = ANSICDecl.substring(0,  p + event.getFullEventName().length() + 1);
        }
      }
      
      IProject prj = project.getEclipseProject();
      IFile file = prj.getFile(project.getEventsDirectory() + File.separator + comp.getEventModule() + C_FILE_EXT);
      
      if (file.exists()) {
        int declarationLine = getFunctionDeclaration(file, event.getFullEventName(), ANSICDecl, true);
        if (declarationLine == -1) declarationLine = 1;
          return EditorHelper.openEditor(file, declarationLine);
        }
    } else if (element instanceof EventName) {
      EventName isrName = (EventName)element;
      // An interrupt with no name leaves nothing to search for.
      if ("".equals(isrName.getText())) return false;
      Object owner = isrName.getCompOwner();
      IPEProject project = isrName.getProject();
      if (owner == null || project == null) return false;
      if (!(owner instanceof Bean)) return false;
      Bean comp = (Bean)owner;
      CPU cpu = project.getActiveCpu();
      
      // Default template; a compiler option C_InterruptImplementSntx replaces it, and #C# becomes
      // the interrupt name, so "Tick" gives "PE_ISR(Tick)".
      String declaration = "PE_ISR(#C#)";
      if (cpu != null) {
        DestCompiler compiler = cpu.getDestCompiler(); 
        if (compiler != null) {
          String interruptImplementSntx = compiler.getOptionsEntryString("C_InterruptImplementSntx");
          if (interruptImplementSntx != null) {
            declaration = interruptImplementSntx;
          }
        }
      }
      declaration = declaration.replace("#C#", isrName.getText()); //$NON-NLS-1$
      
      IProject prj = project.getEclipseProject();
      // Module comes from the active CPU when there is one, else from the component.
      IFile file = prj.getFile(project.getEventsDirectory() + File.separator + (cpu != null ? cpu.getEventModule() : comp.getEventModule()) + C_FILE_EXT);
      
      if (file.exists()) {
        int declarationLine = getFunctionDeclaration(file, isrName.getText(), declaration , true);
        if (declarationLine == -1) declarationLine = 1;
          return EditorHelper.openEditor(file, declarationLine);
      }
    }
  
    return false;
  }

  // prepare list of files to check
  private static Collection<IFile> addOptionalFiles(IProject project, String[] modules) {
    // Keeps only files that exist, in the given order; each missing one is logged at debug level
    // and skipped.
    Collection<IFile> result = new ArrayList<IFile>();
    for (String module : modules) {
      IFile file = project.getFile(module);
      if (file.exists()) {
        result.add(file);
      } else {
        Logging.logDebug(MessageFormat.format("Custom file {0} from script variable {1} not found", module, "PEx_ImplementationModules"), "com.elnerix.lorridor.core");
      }
    }
    return result;
  }
  
  // look up function declaration/method/ISR to find place where to set caret
  private static int getFunctionDeclaration(IFile file, String functionName, String declaration, boolean event) {
    // Scans line by line with 1-based numbering. A line starting with any of the "|||"-separated
    // declaration prefixes ends the scan at once. Otherwise the last line matching the kind
    // pattern ("void name" at line start for events, a "Method ...: ...name" line for methods)
    // becomes bestline, and the last #define of the name is tracked separately.
    int line = 1;
    //initially set the current line
    int bestline = line;
    int definitionLine = line;
    boolean declarationFound = false;
    boolean patternFound = false;
    String[] declarations = null;
    InputStream is = null;
    try {
      is = file.getContents();
      BufferedReader reader = new BufferedReader(new InputStreamReader(is));
      String fileLine;
      Pattern pattern = Pattern.compile(event ? ("^void[ ]+" + functionName) : 
                                          ("Method .*: .*"+ functionName));
      Pattern patternDef = Pattern.compile("^#define[ ]+" + functionName); //$NON-NLS-1$
      
      if (declaration != null) {
        declarations = declaration.split("\\|\\|\\|");
      }
      
      while ((fileLine = reader.readLine()) != null) {
        if (declarations != null) {
          for (String decl : declarations) {
            if (fileLine.startsWith(decl)) {
              bestline = line;
              declarationFound = true;
              break;
            }
          }
          if (declarationFound) break;
        }
        
        Matcher m = pattern.matcher(fileLine);
        if (m.find()) {
          bestline = line;
          patternFound = true;
        }
        m = patternDef.matcher(fileLine);
        if (m.find()) {
          definitionLine = line;
          patternFound = true;
        }
        line ++;
      }
      if ((bestline == 1) && (definitionLine != 1)) bestline = definitionLine;
    } catch (CoreException e) {      
    } catch (IOException e) {
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
        }
      }
    }
    // -1 means nothing matched; read errors are swallowed, so a failed read also gives -1 unless a
    // match was found before it.
    return (!declarationFound && !patternFound) ? -1 : bestline;
  }
}
