package com.lorridor.core.defs;

/**
 * This class contains common settings for the autoTest function.
 */
public class AutoTestCommonSettings {

  /**
   * Action taken when an autotest hits an error. New instances start with
   * oeaCANCEL_AFTER_MAXSAVED.
   */
  public enum TTestOnErrorAction { 
    oeaCANCEL_AFTER_MAXSAVED, 
    oeaCONTINUE, 
    oeaCANCEL_TEST
  };

  /**
   * Compilation step run on the generated code. Each constant carries the storage id that
   * string2enum matches, so changing an id breaks lookup of stored values.
   */
  public enum TTestCompilation {
	  tcNONE("none"),
	  tcCOMPILE("compile"),
	  tcMAKE("make"),
	  tcBUILD("build"),
	  tcDEBUG("debug")
	    ;

	  //!storage ID of the enum
	  private String storageId;

	  TTestCompilation(String storageId) {
	     this.storageId=storageId;
	   }
	  /**
	   * @return storage id of the enum
	   */
	  public String getStorageId(){
		  return storageId;
	  }

	  /**
	   * Convert a storage id to the enum type
	   * @param str storage id
	   * @param defValue default value
	   * @return enum value with the given storage id or defValue
	   */
	  public static TTestCompilation string2enum(String str,TTestCompilation defValue){
		// str must not be null. With assertions disabled, a null str throws NullPointerException
		// at equals instead.
		assert(str!=null);
		for(TTestCompilation v:values()){
			if(str.equals(v.getStorageId()))
				return v;
		}
	   	// An unknown id, including an empty one, returns defValue unchanged, and defValue may be
	   	// null.
	   	return defValue;
	   }
  }



  public boolean TestProtocolBeanSettings;         //!<generate in the shortened protocol the bean settings
  public boolean TestProtocolSettingDetails = true; //!<detail information about beans in protocol file
  public boolean TestSaveValidProjects ;               //!<save valid projects
  public boolean TestProtocolErrorSettings = true; //!<generate in the shortened protocol the bean settings for beans with errors
  public boolean TestProtocolErrSettingDetails = true; //!<detail information about beans with errors in protocol file
  public boolean TestClearPrtBefore;               //!<delete the existing PRT file before autoTest processing
  public boolean TestAutoSavePrtIntoPrj = true;    //!<save the project automatically when the PRT file is created

  public boolean TestRunRGI;                       //!<run RGI
  public boolean TestCodeGeneration;               //!<test code generation also
  
  public boolean TestGenerateTestProtocol;
  
  public TTestCompilation TestCompilation=TTestCompilation.tcNONE;                //!<perform test compilation on generated code
  //! drivers comparison settings
  public boolean TestCompareDrivers;
  public String TestComparePE_directory="";

 
  public boolean TestSaveErrorPrj;   //!<save the project into TestErrPrjDirectory when the project has error messages
  public int TestMaxSavedPrj;        //!<maximum project to be saved
  /**
   * Counter of projects saved so far, kept next to its limit TestMaxSavedPrj. _copy copies it as
   * well, so a copy continues from the same count.
   */
  public int TestSavedPrj;           //!<currently saved project count
  public String TestErrPrjDirectory="";  //!<directory where the error projects are saved
  public TTestOnErrorAction TestOnErrorAction=TTestOnErrorAction.oeaCANCEL_AFTER_MAXSAVED;
  public boolean TestAllConfigurationsInPrj=false; //!<if true, try to generate all available configurations
  public boolean TestAllCpusInPrj=true; 	  //!<if true, try to generate all available CPU derivatives


  public boolean TestPrtSymbolsAndValues=true;
  public boolean TestPrtUnusedDrvLines=true;
  public boolean TestPrtWarningsAndHints;
  public boolean TestMethodCalls;

  /**
   * Copies every field one by one, so any new field must be added here or _clone silently drops
   * it. All fields are primitives, Strings or enums, so the copy shares no mutable state with
   * _origin.
   */
  public void _copy(AutoTestCommonSettings _origin){
	  TestGenerateTestProtocol = _origin.TestGenerateTestProtocol;
	  TestProtocolBeanSettings = _origin.TestProtocolBeanSettings;
	  TestProtocolSettingDetails = _origin.TestProtocolSettingDetails;
	  TestSaveValidProjects = _origin.TestSaveValidProjects;
	  TestProtocolErrorSettings  = _origin.TestProtocolErrorSettings;
	  TestProtocolErrSettingDetails = _origin.TestProtocolErrSettingDetails;
	  TestClearPrtBefore = _origin.TestClearPrtBefore;
	  TestAutoSavePrtIntoPrj = _origin.TestAutoSavePrtIntoPrj;
	  TestRunRGI = _origin.TestRunRGI;
	  TestCodeGeneration = _origin.TestCodeGeneration;
	  TestCompilation = _origin.TestCompilation;
	  TestCompareDrivers = _origin.TestCompareDrivers;
	  TestComparePE_directory = _origin.TestComparePE_directory;
	  TestSaveErrorPrj = _origin.TestSaveErrorPrj;
	  TestMaxSavedPrj = _origin.TestMaxSavedPrj;
	  TestSavedPrj = _origin.TestSavedPrj;
	  TestErrPrjDirectory = _origin.TestErrPrjDirectory;
	  TestOnErrorAction = _origin.TestOnErrorAction;
	  TestAllConfigurationsInPrj = _origin.TestAllConfigurationsInPrj;
	  TestAllCpusInPrj= _origin.TestAllCpusInPrj;
	  TestPrtSymbolsAndValues = _origin.TestPrtSymbolsAndValues;
	  TestPrtUnusedDrvLines=_origin.TestPrtUnusedDrvLines;
	  TestPrtWarningsAndHints=_origin.TestPrtWarningsAndHints;
	  TestMethodCalls = _origin.TestMethodCalls;
  }

  /**
   * Returns Object, so callers must cast to AutoTestCommonSettings.
   */
  public Object _clone(){
	  AutoTestCommonSettings dest=new AutoTestCommonSettings();
	  dest._copy(this);
	  return dest;
  }
}
