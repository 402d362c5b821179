package com.lorridor.core.macrolanguage;
import com.lorridor.core.components.TCompPred;
import com.lorridor.core.components.TCompnt;
import com.lorridor.core.cpu.TCpu;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence.IRegisterConfigurationStep;
import com.lorridor.core.cpumodel.peripheralsmodel.IRegisterConfigSequence.IRegisterModification;
import com.lorridor.core.cpumodel.pinsmodel.IPinSignal;
import com.lorridor.core.cpumodel.pinsmodel.IPinsModel;
import com.lorridor.core.inspector.TInspItem;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.TObject;
import com.lorridor.utils.files.UtilsFile;
import com.lorridor.utils.runtime.Masks;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import mhc.runtime.pas.SYSTEM_PLONGINT;
import mhc.runtime.pas.SYSTEM_PPOINTER;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;


/**
 * Macro processor.
 */
public class TMacroProcessor extends TObject implements Comparator<IRegisterModification>{

  private TPE_Sts peSts;
  public TMP_Bindings FUsrDefines;
  public TCompnt comp;

  /**
   * Processes the get_file_list macro function: finds files matching a mask and defines
   * a user list holding them.
   */
  private boolean processFunction_get_file_list(StringBuffer symb, String line, SYSTEM_PLONGINT symbEnd, boolean genError, boolean projectFiles){

	int lineLen = line.length();
	symbEnd.val++; /* Skip '(' */


	symb.setLength(0);


	/*** Parameters to get: ***/
    boolean inclDirs = false;
    StringBuffer fileType = new StringBuffer();
    StringBuffer defListName = new StringBuffer();
    StringBuffer fileMask = new StringBuffer(256);
   /**************************/

	fileType.append(getParam(line, symbEnd, 11));
	macroLine(fileType);

	/***** Error checking *****/
	symbEnd.val = skipBlanks(line, symbEnd.val);
	// Requires more text after the comma, since two more parameters follow.
	if (!(symbEnd.val<lineLen && line.charAt(symbEnd.val-1)==','))
	{
		criticalError("get_file_list: expected comma before second parameter");
		return false;
	}
	/**************************/

	//Get list name to which replace when found
	symbEnd.val+=1; /* Skip ',' */
	defListName.append(getParam(line, symbEnd, 11));
	macroLine(defListName);

	/***** Error checking *****/
	symbEnd.val = skipBlanks(line, symbEnd.val);
	if (!(symbEnd.val<lineLen && line.charAt(symbEnd.val-1)==','))
	{
		criticalError("get_file_list: expected comma before third parameter");
		return false;
	}
	/**************************/

	//Get mask to search
	symbEnd.val+=1; /* Skip ',' */
	fileMask.append(getParam(line, symbEnd, 11));
	macroLine(fileMask);
	// Only disk masks get their slashes fixed; project masks are turned into a regex below.
	if(!projectFiles){
		fixSlashesInPath(fileMask);
	}
	/**************************/

	/***** Error checking *****/
	symbEnd.val = skipBlanks(line, symbEnd.val);
	// Uses <= rather than <, so a ')' that is the last character of the line is accepted.
	if (!(symbEnd.val<=lineLen && line.charAt(symbEnd.val-1)==')'))
	{
		criticalError("get_file_list: closing comma expected");
		return false;
	}
	/**************************/

	symbEnd.val++; //Skip parenthesis
	// The file type must be exactly "FILES" or "FILES_DIRS".
	if("FILES".contentEquals(fileType)){
		inclDirs=false;
	} else if("FILES_DIRS".contentEquals(fileType)){
		inclDirs=true;
	} else {
		criticalError("get_file_list: unsupported file type: '"+fileType.toString()+"'");
		return false;
	}
	SYSTEM_PPOINTER _ref11_Def = new SYSTEM_PPOINTER(null);
	// The list name must not clash with an existing symbol.
	if ((findDefName(defListName.toString(), _ref11_Def) != null))
	{
		criticalError("get_file_list: symbol already defined: '"+defListName+"'");
	    return false;
	}

	    /*** Create return list ***/
	    TStringList fileList = new TStringList(2);
	    // With no project or no Eclipse project the list stays empty and the result is 0.
	    if(projectFiles){ //For project files
	    	if(peSts.Project != null){
	    		IProject project = peSts.Project.getEclipseProject();
	    		if(project != null){
		            String mask = Masks.convertDosFileMaskToRegex(fileMask.toString());
		            Collection<String> list = UtilsFile.getAllFilesInProject(project, mask, inclDirs);
		            fileList.addAll(list);
	    		}
	        }
	    } else { //For non-project files
	    	Idea2Text.findAllFilesOnDisk(fileMask.toString(), inclDirs, fileList);
	    }

	    /*****/
	    int foundFiles = fileList.count();
	    // The macro result is the number of matches, written into symb.
	    symb.append(Integer.toString(foundFiles)); // return number of items found
	    /*****/
	    /***** Create the list itself *****/
	    if(foundFiles>0) {
	    	if(!FUsrDefines.addList(defListName.toString(), new TListInfo(Macros.TListType.ltSTRINGLIST, fileList))){
	    		//Not a serious error, but inform.
	    		criticalError("get_file_list failed, list is already defined: '"+defListName+"'");
	    	}
	    }
	    return true;
}

  /**
   * Try to locate specified filename into IProject, to return the absolute path for it.
   * @param fileName name with path (from IProject) to get the absolute file path from;
   *        replaced by the absolute path when the file is found.
   * @return <code>true</code> if the linked file was found, <code>false</code> otherwise.
 */
private boolean processFunction_get_prj_file_location(StringBuffer fileName){
    if (peSts.Project != null)
	{
        IProject project = peSts.Project.getEclipseProject();
		if(project != null)
		{
	        IFile file = project.getFile(fileName.toString());
	        // Only linked files are resolved; any other file makes the call return false.
	        if (file.isLinked())

	        	if(file.exists() && file.isAccessible()){
	        		fileName.setLength(0);
	        		fileName.append(file.getLocation().toString());
		        	return true;
	        	}
		}
	}
	return false;
 }

/**
   * Adds support for get_routable_pins_signals macro function.
   * @param line
   * @param symbEnd Current position into line while parsing.
 * @return Number of items found, or a string if an error has ocurred ("#undef#").
   */
private String processFunction_get_routable_pins_signals(String line, SYSTEM_PLONGINT symbEnd){

    StringBuffer paramStrBuf = new StringBuffer(); // New parameter string. Reused for each different parameter required.
    int newSymbEndPos;             // New symbEnd value (local). Used for checking.

/**Parameters of @get_routable_pins_signals invocation*/
    int pinTypeMask;               // 2nd parameter; pin type as a bitmask.
    String listName;               // 1st parameter; the name of a string list to be defined.
    String prphInst;               // 3rd parameter; the name of peripheral module.
    String prphSignal;             // 4th parameter; the name of peripheral signal.
    String channel;                // 5th parameter; pin channel, optional.
/***/

  symbEnd.val++; /* Skip '(' */

  paramStrBuf.append(getParam(line, symbEnd, 8));
  macroLine(paramStrBuf);
  listName = paramStrBuf.toString();

  // The list name must not clash with an existing symbol or list.
  if ((findDefName(listName, new SYSTEM_PPOINTER(null)) != null) || (findList(listName) != null))
  {
      criticalError("get_routable_pins_signals: symbol already defined: '" + listName + "'");
      return "#undef#"; //result is not important, macro is processed even if some error occurred
  }

  /***** Get second parameter and error checking *****/
  newSymbEndPos = skipBlanks(line, symbEnd.val);
  if (!(newSymbEndPos <= line.length() && line.charAt(newSymbEndPos - 1) == ','))
  {
      criticalError("Error in parameters of get_routable_pins_signals, \",\" not found");
      return "#undef#"; //result is not important, macro is processed even if some error occurred
  }
  // Skip the comma and any blanks before the next parameter.
  symbEnd.val = skipBlanks(line, newSymbEndPos + 1);

  /***** Get second parameter pin type and error checking *****/
  paramStrBuf.setLength(0);
  paramStrBuf.append(getParam(line, symbEnd, 8));
  macroLine(paramStrBuf);

  pinTypeMask = IPinSignal.PinTypeConverter.convertStringIdToPinType(paramStrBuf.toString());
  /* Error checking. Not succesfully converted */
  if(pinTypeMask < 0)
    {
      criticalError("Error in parameters of get_routable_pins_signals, "
          + "unsupported pin type identification: "+paramStrBuf.toString());
      return "#undef#"; //result is not important, macro is processed even if some error occurred
    }


  newSymbEndPos = skipBlanks(line, symbEnd.val);
  if (!(newSymbEndPos <= line.length() && line.charAt(newSymbEndPos - 1) == ','))
  {
      criticalError("Error in parameters of get_routable_pins_signals, \",\" not found");
      return "#undef#"; //result is not important, macro is processed even if some error occurred
  }
  symbEnd.val = skipBlanks(line, newSymbEndPos + 1);

  /***** Get third parameter prphInst and error checking *****/
  paramStrBuf.setLength(0);
  paramStrBuf.append(getParam(line, symbEnd, 8));
  macroLine(paramStrBuf);

  prphInst = paramStrBuf.toString();


  newSymbEndPos = skipBlanks(line, symbEnd.val);
  if (!(newSymbEndPos <= line.length() && line.charAt(newSymbEndPos - 1) == ','))
  {
      criticalError("Error in parameters of get_routable_pins_signals, \",\" not found");
      return "#undef#"; //result is not important, macro is processed even if some error occurred
  }
  symbEnd.val = skipBlanks(line, newSymbEndPos + 1);

  /***** Get fourth parameter prphSignal and error checking *****/
  paramStrBuf.setLength(0);
  paramStrBuf.append(getParam(line, symbEnd, 8));
  macroLine(paramStrBuf);

  prphSignal = paramStrBuf.toString();

  newSymbEndPos = skipBlanks(line, symbEnd.val);
  if (!(newSymbEndPos <= line.length() && line.charAt(newSymbEndPos - 1) == ','))
  {
      criticalError("Error in parameters of get_routable_pins_signals, \",\" not found");
      return "#undef#"; //result is not important, macro is processed even if some error occurred
  }
  symbEnd.val = skipBlanks(line, newSymbEndPos + 1);

  /***** Get fifth parameter channel and error checking *****/
  paramStrBuf.setLength(0);
  paramStrBuf.append(getParam(line, symbEnd, 8));
  macroLine(paramStrBuf);

  channel = paramStrBuf.toString();
  if( channel.isEmpty() ) //Optional parameter empty... set to null.
	  channel = null;

  newSymbEndPos = skipBlanks(line, symbEnd.val);
  // Uses <= so a ')' that ends the line is accepted.
  if (!(newSymbEndPos <= line.length() && line.charAt(newSymbEndPos - 1) == ')'))
  {
      criticalError("Error in parameters of get_routable_pins_signals, \")\" not found");
      return "#undef#"; //result is not important, macro is processed even if some error occurred
  }
  // Leave symbEnd just past ')'.
  symbEnd.val =  newSymbEndPos + 1;

  /**** At this point everything is correct *****/

  if (peSts.TgtCpu == null) {
      criticalError("Target processor is not selected, get_routable_pins_signals is not available");
      return "#undef#";
  }
  if(!peSts.TgtCpu.isPinsModelSupported())
  {
      criticalError("Target processor does not support pins model, get_routable_pins_signals is not available");
      return "#undef#";
  }

IPinsModel pinsModel = peSts.TgtCpu.getPinsModel();
assert( pinsModel != null );

  //Initialize pins list for configuration
  Collection<IPinSignal> pinSignals
   = pinsModel.getPinSigList(pinTypeMask, prphInst, prphSignal, channel, null);

  TStringList pinSignalNames = new TStringList(2);
  for (IPinSignal pinSignal : pinSignals) {
    pinSignalNames.add(pinSignal.getName());
  }
  // The list is always defined, even when empty; the result is its item count as text.
  FUsrDefines.addList(listName, new TListInfo(Macros.TListType.ltSTRINGLIST, pinSignalNames));

  return String.valueOf(pinSignalNames.count());
}

/**
   * Get component from symbol prefix and strip it
   */
  private TCompPred getComponentFromSymbPrefix(final String symbol, final StringBuffer restSymbol){
    restSymbol.setLength(0);
    // A symbol without an '@' prefix refers to the current component and is kept whole.
    if( ! symbol.startsWith("@") ) { restSymbol.append(symbol); return comp; }
    if( symbol.startsWith("@_CPU_@") ){ // CPU component
         restSymbol.append( symbol.substring(7) ); // "@_CPU_@".length() = 7
         return peSts.TgtCpu;
    }
    // Searching from index 1 finds the closing '@'; a result of 1 (as in "@@x") means an empty
    // component name and yields null.
    int compNameEndPos = symbol.indexOf('@', 1);
    if( compNameEndPos > 1 ) {
       // For "@AD1@Mode" the component name is "AD1" and the rest is "Mode".
       restSymbol.append( symbol.substring(compNameEndPos + 1) ); //compNameEndPos+1 points just after the second @!
       if(peSts.Project!=null){
    	   return (TCompnt) peSts.Project.findEnabledItemByName(  symbol.substring(1, compNameEndPos), //[1, compNameEndPos-1]
                  16);
       }
    }
    // Null for a malformed prefix or when no project is open; restSymbol may already hold the
    // rest.
    return null;
  }

  /**
   * Finds the inspector item referenced by the symbol, optionally prefixed by a component name.
   */
  private TInspItem getRefInspectorItem(final String symbol){
    StringBuffer itemSymbol = new StringBuffer();
    TCompPred locComp = getComponentFromSymbPrefix(symbol,itemSymbol);
    // Null comes from an unresolvable component prefix.
    if(locComp == null){
      criticalError("Property not found, because component is not specified properly");
      return null;
    }
    return locComp.findBySymbol(itemSymbol.toString());
}

/**
 * Orders register modifications by register name; used to sort each step's registers.
 */
@Override
public int compare(IRegisterModification reg1, IRegisterModification reg2) {
	return reg1.getRegisterName().compareTo( reg2.getRegisterName() );
}


/**
 * Linear search by step name; returns -1 when the name is absent.
 */
private static int indexOfConfigSequenceStep(String stepName, List<IRegisterConfigurationStep> allSteps) {
	int index = 0;
	for(IRegisterConfigurationStep step : allSteps) {
		if(step.getName().equals(stepName)) {
			return index;
		}
		++index;
	}
	return -1;
}

private int addConfigSequenceStepToList(IRegisterConfigurationStep step, String listSymbolPrefix,
		                                 boolean updateExistingList) {
	assert step != null;
    String listSymbolNames = listSymbolPrefix + "_StepNames";
    String listSymbolDescriptions = listSymbolPrefix + "_StepDescriptions";
    // Without update mode li is null and the step is always appended.
    TListInfo li = updateExistingList? _findList(listSymbolNames, FUsrDefines) : null;
    if(li != null) {
      int result = li.indexOfItem(step.getName());
      // A step that is already listed keeps its index, so merging a second sequence never
      // duplicates step names.
      if(result >= 0) {
        return result;
      }

      TCpu targetCpu = peSts.TgtCpu;
      List<IRegisterConfigurationStep> allSteps =
    		  targetCpu.getAllStepsForPeripheralsModelInitSequence(false,null,null).getConfigSequence();
      int indexInAllSteps = indexOfConfigSequenceStep(step.getName(),allSteps);
      assert indexInAllSteps >= 0;

      //find the first listed step that comes after the inserted one in the CPU declaration order
      int dstIndex = 0;
      // Stop at the first listed step whose position in the CPU sequence is after the new step's;
      // if none is found, dstIndex equals the count and the step is appended below.
      while (dstIndex < li.getCount() ) {
        int ii = indexOfConfigSequenceStep( li.getItem(dstIndex), allSteps);
        assert ii >= 0;
        if(ii > indexInAllSteps) {
          break;
        }
        ++dstIndex;
      }

      // Only an insertion before the end needs shifting; dstIndex == count falls through to the
      // plain append path.
      if(dstIndex < li.getCount()) {
        //shift the register lists of the following steps one index up
        int i = li.getCount();
        // Walk from the top index down so each target name is free before it is taken: with 3
        // steps and dstIndex 1, lists _2 move to _3, then _1 to _2, leaving _1 empty for the new
        // step.
        while (--i >= dstIndex) {
          String oldIndexStr = String.valueOf(i);
          String newIndexStr = String.valueOf(i + 1);
          FUsrDefines.renameList(listSymbolPrefix + "_RegNames_" + oldIndexStr, listSymbolPrefix + "_RegNames_" + newIndexStr);
          FUsrDefines.renameList(listSymbolPrefix + "_ClrMasks_" + oldIndexStr, listSymbolPrefix + "_ClrMasks_" + newIndexStr);
          FUsrDefines.renameList(listSymbolPrefix + "_SetMasks_" + oldIndexStr, listSymbolPrefix + "_SetMasks_" + newIndexStr);
        }

        // insert the new step at the found place, keeping the CPU declaration order
        li.insertItemAt(dstIndex, step.getName());
        // The descriptions list is kept parallel to the names list, so both get the same index.
        li = _findList(listSymbolDescriptions, FUsrDefines);
        assert li != null;
        li.insertItemAt(dstIndex, step.getDescription());
        return dstIndex;
      }

    }

    addToUsrList(listSymbolNames, step.getName());
    addToUsrList(listSymbolDescriptions, step.getDescription());

    // The list exists after addToUsrList, so the appended step's index is looked up.
    li = _findList(listSymbolNames, FUsrDefines);
    assert li != null;
    return li.indexOfItem(step.getName());
  }

  private void addConfigSequenceRegistersToList(Collection<IRegisterModification> regModifs,
		  String listSymbolPrefix, String listSymbolSuffix, boolean updateExistingList) {
    assert regModifs != null;
    String listSymbolRegisters = listSymbolPrefix + "_RegNames_" + listSymbolSuffix;
    String listSymbolClrMasks = listSymbolPrefix + "_ClrMasks_" + listSymbolSuffix;
    String listSymbolSetMasks = listSymbolPrefix + "_SetMasks_" + listSymbolSuffix;

    for(IRegisterModification regModif : regModifs) {
      // Looked up on every pass because the first append creates the list; a register already in
      // it is merged instead of added again.
      TListInfo regList = updateExistingList ? _findList(listSymbolRegisters, FUsrDefines) : null;
      if(regList != null) {
        int regIndex = regList.indexOfItem(regModif.getRegisterName());
        if(regIndex >= 0) {
          TListInfo clrList = _findList(listSymbolClrMasks, FUsrDefines);
          TListInfo setList = _findList(listSymbolSetMasks, FUsrDefines);

          // Masks are kept as decimal strings (BigInteger.toString), so they are parsed back
          // before OR-ing in the new bits.
          BigInteger clrValue = new BigInteger(clrList.getItem(regIndex)).or(regModif.getClrRegMask());
          clrList.setItemAt(regIndex, clrValue.toString());

          BigInteger setValue = new BigInteger(setList.getItem(regIndex)).or(regModif.getSetRegMask());
          setList.setItemAt(regIndex, setValue.toString());

          // After merging, a bit present in both masks is a conflict; e.g. clear 3 and set 1 share
          // bit 0. The merged values are still stored.
          if(!clrValue.and(setValue).equals(BigInteger.ZERO)) {
            criticalError("Problem in merging register configuration sequences for register " + regModif.getRegisterName()
                + ", conflict in set/clear masks");
          }
          continue;
        }
      }
      addToUsrList(listSymbolRegisters, regModif.getRegisterName());
      addToUsrList(listSymbolClrMasks, regModif.getClrRegMask().toString());
      addToUsrList(listSymbolSetMasks, regModif.getSetRegMask().toString());
    }

  }

  private int defineConfigSequenceLists(IRegisterConfigSequence regCfgSeq,
                                        String listSymbolPrefix,
                                        boolean updateExistingList, boolean defineRegisters) {
    assert regCfgSeq != null;
    // Merge mode must also define registers, because inserting a step renumbers the register lists
    // of the later steps.
    assert !updateExistingList || defineRegisters;
    // A fresh definition drops old step lists first, so the appends below start from empty lists.
    if(!updateExistingList) {
      FUsrDefines.delList(listSymbolPrefix + "_StepNames");
      FUsrDefines.delList(listSymbolPrefix + "_StepDescriptions");
    }

    List<IRegisterConfigurationStep> steps = regCfgSeq.getConfigSequence();
    for (IRegisterConfigurationStep step : steps) {

      int stepIndex = addConfigSequenceStepToList(step,listSymbolPrefix, updateExistingList);

      if(defineRegisters) {
        String stepIndexStr = Integer.toString(stepIndex);
        if(!updateExistingList) {
          // Register lists for this index are emptied before they are refilled unless merging.
          FUsrDefines.delList(listSymbolPrefix + "_RegNames_" + stepIndexStr);
          FUsrDefines.delList(listSymbolPrefix + "_ClrMasks_" + stepIndexStr);
          FUsrDefines.delList(listSymbolPrefix + "_SetMasks_" + stepIndexStr);
        }
        List<IRegisterModification> regModifs = new ArrayList<IRegisterModification>();
        // Copied so sorting does not reorder the step's own collection.
        regModifs.addAll(step.getRegsModitications());
        // Sorted by register name through compare.
        Collections.sort(regModifs,this);
        addConfigSequenceRegistersToList(regModifs, listSymbolPrefix,
        		stepIndexStr, updateExistingList);
      }
    }

    // In merge mode the result is the total number of listed steps, not only those of this
    // sequence.
    if(updateExistingList) {
      TListInfo li = _findList(listSymbolPrefix + "_StepNames", FUsrDefines);
      if(li != null) {
        return li.getCount();
      }
    }

    return steps.size();
  }

  private int defineConfigSequenceLists(IRegisterConfigSequence regCfgSeq,
                                        String listSymbolPrefix,
                                        boolean defineRegisters) {
    // A leading "+" selects merge mode: "+Init" updates the lists named with prefix "Init".
    if(listSymbolPrefix.startsWith("+")) {
      return defineConfigSequenceLists(regCfgSeq, listSymbolPrefix.substring(1), true, defineRegisters);
    }

    return defineConfigSequenceLists(regCfgSeq, listSymbolPrefix, false, defineRegisters);
  }

}
