package com.lorridor.core.cpu;

import com.lorridor.core.internal.PEDebug;
import com.lorridor.core.pe.TAddrChangeDef;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.shared.Idea2Text;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.core.shared.Utils_Console;
import com.lorridor.core.shared.Utils_StorageTxt;
import com.lorridor.runtime.SysUtilsReplacement;
import com.lorridor.runtime.classes.TListAssignOp;
import com.lorridor.runtime.contnrs.TObjectList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.system.TObject;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import java.math.BigInteger;

import mhc.runtime.pas.SYSTEM_PBOOLEAN;
import mhc.runtime.pas.SYSTEM_PPOINTER;


/**
 * Memory map definition: an address range covered by Area0 (starting at 0) and an optional Area1
 * placed at OffsetToLinearize in linear space, plus block definitions evaluated per CPU by
 * getMemoryMap.
 */
public class TMemoryMapDefinition extends TObject {
  public TCpu Cpu;  
  public BigInteger AddressRange_Address64 = BigInteger.ZERO; //initialized to ZERO
  public BigInteger AddressRange_Size = BigInteger.ZERO;      //initialized to ZERO
  public byte       AddressRange_NumBitsInAddressableUnit;
  public BigInteger Area0_Address = BigInteger.ZERO;         //initialized to ZERO
  public BigInteger Area0_Size = BigInteger.ZERO;            //initialized to ZERO
  public StringBuffer Area0_Name;
  public BigInteger Area1_Address = BigInteger.ZERO;          //initialized to ZERO
  public BigInteger Area1_OffsetToLinearize = BigInteger.ZERO; // offset of Area1 in the linearized address space
  public BigInteger Area1_Size = BigInteger.ZERO;             //initialized to ZERO 
  public StringBuffer Area1_Name;
  /**
   * Zero means no requirement. load sets 512 or 1024 from the BlockTypeRequired and
   * BlockTypeForbidden keys.
   */
  public int        Area1_RequiredMemType;
  public int        Area1_ForbiddenMemType;
  public TObjectList FMemBlocks; //of TMemMapDefBlock
  public String        fileName;
  /**
   * Set only by error-level reports, never by warnings. load clears it first and returns false if
   * it is set.
   */
  public boolean FLoadError;  
  public TPE_Sts FPE_Sts;
  
  public void _init() {
    if (_init_called) return;
    super._init();
    Area0_Name = new StringBuffer();
    Area1_Name = new StringBuffer();
    fileName = "";   
    
  }   
  
  /**
   * This constructor leaves FMemBlocks null and all sizes zero. Only the TPE_Sts constructor sets
   * defaults and creates the block list.
   */
  public TMemoryMapDefinition() {
    {
      _init();

    }
  }

  
  /**
   * BigInteger values are immutable, so sharing them changes nothing. Cpu and FPE_Sts are assigned
   * by reference. FMemBlocks is a list of its own holding the same blocks without owning them, so
   * only the origin's Destroy frees them.
   */
  public void _copy(TMemoryMapDefinition _origin) {
    Cpu = _origin.Cpu;
    AddressRange_Address64 = _origin.AddressRange_Address64;
    AddressRange_Size = _origin.AddressRange_Size;
    AddressRange_NumBitsInAddressableUnit = _origin.AddressRange_NumBitsInAddressableUnit;
    Area0_Address = _origin.Area0_Address;
    Area0_Size    = _origin.Area0_Size;
    Area0_Name.setLength(0);Area0_Name.append(_origin.Area0_Name);
    Area1_Address = _origin.Area1_Address;
    Area1_OffsetToLinearize = _origin.Area1_OffsetToLinearize;
    Area1_Size    = _origin.Area1_Size;
    Area1_Name.setLength(0);Area1_Name.append(_origin.Area1_Name);
    Area1_RequiredMemType  = _origin.Area1_RequiredMemType;
    Area1_ForbiddenMemType = _origin.Area1_ForbiddenMemType;
    FMemBlocks     = (_origin.FMemBlocks == null) ? null : TObjectList.create(false);
    if (FMemBlocks != null) FMemBlocks.assign(_origin.FMemBlocks, TListAssignOp.laOr);
    fileName      = _origin.fileName;
    FLoadError     = _origin.FLoadError;
    FPE_Sts        = _origin.FPE_Sts; 
  }


  public Object _clone() {
    TMemoryMapDefinition dest = new  TMemoryMapDefinition();
    dest._copy(this);
    return dest;
  }
  
  /**
   * Defaults: a 65536-unit range from 0 with 8-bit units, all of it Area0. Values found in the
   * file override these.
   */
  public TMemoryMapDefinition( TPE_Sts PE_Sts ) {
    {
      _init();
      
      AddressRange_Address64 = BigInteger.ZERO;
      AddressRange_Size      = new BigInteger("65536");
      AddressRange_NumBitsInAddressableUnit = 8;
      Area0_Address         = BigInteger.ZERO;
      Area0_Size            = new BigInteger("65536");
  
      FMemBlocks         = TObjectList.create(true);
      FPE_Sts = PE_Sts;
    }
  }

  public void  Destroy()  {
    SysUtils.DestroyNotNil(FMemBlocks);
    FMemBlocks = null;
    super.Destroy();
  }

  
  /**
   * Handles the error while loading the memory map into memory.
   * @param isError boolean : Shows if detected feature is real error  
   * @param errMsg string : Message presented to tthe GUI console
   * @param strg TAbstractStorage : Storage for reporting of the location of error
   */
  public void reportLoadError( boolean isError, String errMsg, TAbstractStorage strg )    {
    String tgtInfo;
    String storagePos;
    
    storagePos = "";
    // loadFromFile sets fileName to null after loading, so null is handled here. Without a file
    // name, the CPU component type names the target.
    tgtInfo = fileName==null?"":fileName;
    if ( (tgtInfo.length() == 0) && (Cpu != null) )
      tgtInfo = Cpu.getCompType();
    if (strg!=null)
      storagePos = "; "+strg.getCurrentPositionDescription();
    // Only errors set FLoadError and make load return false; warnings are just logged.
    if (isError)   {
      FLoadError = true;
      Utils_Console.logConsoleError_Internal("ERROR in "+tgtInfo+": "+errMsg+storagePos);
    } else
      Utils_Console.logConsole_Internal("Warning from "+tgtInfo+": "+errMsg+storagePos);
  } 

  /**
   * Loads Memory map definition from the source, that can be some sort of storage
   * @param Strg TAbstractStorage : Abstract storage from that definition is loaded
   * @returns true if memory map has been successfully loaded
   */
  public boolean load(TAbstractStorage Strg )  {
    boolean Result = false;   
    TMemMapDefBlock Block = null;
    long TmpInt = 0;
    boolean MemMapDefTag = false;
    String RefFile = "";
    String    areaName0, areaName1;
    String StrVal;
    
    //Load the section from the file
    FLoadError = false; 
    // If there is no MemoryMap section, load returns false without reporting anything.
    if (Strg.loadCorrectSection("MemoryMap"))  {      
      // The reference replaces the whole definition. It is resolved as the directory of fileName,
      // plus the reference, plus fileName's extension, and nothing else in this section is read.
      if (Strg.isCorrectName("MemoryMapReference"))  {       
        RefFile = Strg.loadString("MemoryMapReference","");
        RefFile = SysUtilsReplacement.extractFilePath(fileName)+RefFile +SysUtils.ExtractFileExt(fileName);
        return loadFromFile(RefFile) ;
      }  else  {
  
        // The MemoryMapDefinition wrapper is optional. Remembering it ensures its end is skipped
        // only when it was opened.
        MemMapDefTag = Strg.loadCorrectSection("MemoryMapDefinition");      
        if (Strg.loadCorrectSection("AddressRange"))  {

          // Each key falls back to the current field, so missing keys keep the constructor
          // defaults.
          AddressRange_Address64 = Strg.loadBigInteger("Address",AddressRange_Address64  );
          if (AddressRange_Address64.compareTo( BigInteger.ZERO ) != 0)
            reportLoadError(true, "Address range should start at 0, other address not supported", Strg);
            AddressRange_Size = Strg.loadBigInteger("Size",AddressRange_Size );
          if (AddressRange_Size.compareTo( BigInteger.ZERO ) <= 0)
            reportLoadError(true, "Address range size should be > 0", Strg);
          // The loaded integer is narrowed to a byte before the >= 8 check.
          AddressRange_NumBitsInAddressableUnit = (byte)Strg.loadInteger("NumBitsInAddressableUnit",AddressRange_NumBitsInAddressableUnit);
          if (AddressRange_NumBitsInAddressableUnit < 8)
            reportLoadError(true, "NumBitsInAddressableUnit should be >= 8", Strg);

          //Load first Area (index 0)
          if (Strg.loadCorrectSection("Area"))  {
            // Index defaults to the expected value, so an omitted Index passes the check.
            TmpInt = Strg.loadInteger("Index",0);
            if (TmpInt != 0 )
              reportLoadError( true, "First area must have index = 0", Strg);
            areaName0 = Strg.loadString("AreaName",Area0_Name.toString());
            Area0_Name.setLength(0);Area0_Name.append(areaName0);
            Area0_Address = Strg.loadBigInteger("Address",Area0_Address);
            if (Area0_Address.compareTo( BigInteger.ZERO ) != 0)
              reportLoadError( true, "Area0 address should start at 0, other address not supported", Strg);
    
            Area0_Size = Strg.loadBigInteger("Size",Area0_Size);
            if (Area0_Size.compareTo( BigInteger.ZERO ) <= 0)
              reportLoadError( true, "Area0 size should be > 0", Strg);
            // An Area0 equal to the range size is accepted; only a larger one is an error.
            if (Area0_Size.compareTo(AddressRange_Size) > 0)
              reportLoadError( true, "Area0.Size should be < AddressRange.Size", Strg);
            // Skips unread keys so the next section lookup starts after this Area.
            Strg.skipUntilSectionEnd("", "Area");
          }
    
          //Load second Area (index 1)
          if (Strg.loadCorrectSection("Area"))  {
            TmpInt = Strg.loadInteger("Index",1);
            if (TmpInt != 1)
              reportLoadError( true, "Second area must have index = 1", Strg);
            areaName1 = Strg.loadString("AreaName",Area1_Name.toString());
            Area1_Name.setLength(0);Area1_Name.append(areaName1);
            Area1_Address = Strg.loadBigInteger("Address",Area1_Address);
            Area1_Size = Strg.loadBigInteger("Size",Area1_Size);
            if (Area1_Size.compareTo(BigInteger.ZERO) <= 0)
              reportLoadError( true, "Area1 size should be > 0", Strg);
            if (Area1_Size.compareTo(AddressRange_Size) > 0)
              reportLoadError( true, "Area1 size should be < AddressRange.Size", Strg);
            Area1_OffsetToLinearize = Strg.loadBigInteger("OffsetToLinearize",Area1_OffsetToLinearize);
            // Area1 must start at or beyond the end of Area0 in linear space. For example,
            // Area0_Size 0x8000 requires OffsetToLinearize >= 0x8000.
            if (Area1_OffsetToLinearize.compareTo(Area0_Size)  < 0)
              reportLoadError( true, "OffsetToLinearize must be >= Size of Area0", Strg);
            
            // NONE and unknown values leave the type unchanged; unknown values also raise a
            // warning.
            StrVal = Strg.loadCorrectString("BlockTypeRequired","");
            if (StrVal.length()!=0)  {
              if (StrVal.equalsIgnoreCase("CODE"))
                Area1_RequiredMemType = 512;  // code block type
              else if (StrVal.equalsIgnoreCase("DATA"))
                Area1_RequiredMemType = 1024; // data block type
              else  if (StrVal.equalsIgnoreCase("NONE")){
                // nothing needed
              } else
                reportLoadError( false, "Unsupported BlockTypeRequired value = "+StrVal, Strg);
            }
            
            StrVal = Strg.loadCorrectString("BlockTypeForbidden","");
            if (StrVal.length()!=0)  {
              if (StrVal.equalsIgnoreCase("CODE"))
                Area1_ForbiddenMemType = 512;  // code block type
              else if (StrVal.equalsIgnoreCase("DATA"))
                Area1_ForbiddenMemType = 1024; // data block type
              else  if (StrVal.equalsIgnoreCase("NONE")){
                // nothing needed
              } else
                reportLoadError( false, "Unsupported BlockTypeForbidden value = "+StrVal, Strg);
            }
    
    
            Strg.skipUntilSectionEnd("","Area");
            
            // Only a warning: at least one area should cover the whole address range.
            if ( (!Area1_Size.equals(AddressRange_Size)) &&
                 (!Area0_Size.equals(AddressRange_Size))
               )
              reportLoadError( false, "AddressRange.Size does not match with any Area.Size. "+
                                      "E.g. there is some space in \"AddressRange\" not supported by any Area",
                               Strg);
          } else if  (!Area0_Size.equals(AddressRange_Size)) 
            reportLoadError( false, "AddressRange.Size does not match with Area[0].Size", Strg);
      
          Strg.skipUntilSectionEnd("","AddressRange");
        }
    
        if (Strg.loadCorrectSection("MemoryBlocksDefinition"))    {
          // Blocks use the address-unit width loaded above, so AddressRange must be read before
          // them. Each block joins the list before loading, so it stays even if its load reports
          // errors.
          while  (Strg.loadCorrectSection("Block"))  {      
            Block = new TMemMapDefBlock(this,  AddressRange_NumBitsInAddressableUnit );
            FMemBlocks.add(Block);
            Block.load(Strg);
            Strg.skipUntilSectionEnd("","Block");
          }
          Strg.skipUntilSectionEnd("","MemoryBlocksDefinition");
        } else
          this.reportLoadError(true, "MemoryBlocksDefinition section tag not found", Strg);
        
        // Closes the optional wrapper only when it was opened.
        if (MemMapDefTag)
          Strg.skipUntilSectionEnd("","MemoryMapDefinition");      
        Strg.skipUntilSectionEnd("","MemoryMap");
    
        //Indicate that action finished with success
        if (!FLoadError)
          Result = true;  
      }
    }
    
    return Result;
  }
  
  /**
   * Loads Memory map definition from a file in the same subdirectory as memory map
   * @param RelFileName string : Relative name of the file in the subdirectory containing memory map
   * @returns true if memory map has been successfully loaded
   */
  public boolean loadFromFile( String RelFileName )  {
    boolean Result = false;
    TAbstractStorage Strg = null; 
    
    try {		  
    
      // A null storage is reported as a load error. An ExceptionDelphi is reported and then
      // rethrown.
      Strg = Utils_StorageTxt.createStorageFromInputStream(Idea2Text.openSysInputStream(FPE_Sts, RelFileName)); 
      
      if (Strg!=null) {
        try {
          // fileName is set only for the duration of load, so reports name the file. Afterwards it
          // is cleared and later reports fall back to the CPU component type.
          fileName = RelFileName;
          if (load(Strg))
            Result = true;
          fileName = null;
        } finally {
          // The storage is destroyed even when load throws.
          if (Strg!=null) Strg.Destroy();
        }
      } else {
        fileName = RelFileName;
        reportLoadError( true, "Filed to load file: "+RelFileName, null);
      }
    } catch (ExceptionDelphi e)  {
      this.reportLoadError( true, "Filed to load file: "+RelFileName, null);
      throw e;
    } 
    return Result;
  }
  
  /**
   * Reports the total Address range as TMemoryDef.
   * @returns TMemoryDef structure filled by memory address range information
   */
  public TMemoryDef getTotalAddressRange()  {   
    // Size = max(Area0_Size, Area1_OffsetToLinearize) + Area1_Size. For example, 0x8000, 0x10000
    // and 0x4000 give 0x14000; with no Area1 the size is Area0_Size.
    return new TMemoryDef(AddressRange_Address64,
                            Area0_Size.max( Area1_OffsetToLinearize) .add(
                            Area1_Size), 
                            AddressRange_NumBitsInAddressableUnit, 0, null);
  }
  
 
  /**
   * Creates TMemoryDef object that describes determined memory map according to the memory block definitions
   * and value of result of their property references for the CPU object ACpu.
   * The function overlays each active memory block into resulting memory map object, where
   * the address range of each added block is reduced by the already existing address ranges.
   * It is possible to merge memory blocks using external-only option.
   * @param ACpu Tcpu : CPU that contains memory blocks for that memory map is determined
   * @returns TMemoryDef object with resulting memory map for specified CPU
   */
  public TMemoryDef getMemoryMap( TCpu ACpu )
 {
   // Earlier blocks take precedence: each later block is reduced by the ranges already in Result
   // before it is added. Returns null when no active block yields memory.
   TMemoryDef Result = null; 
   int BInd = 0;
   TMemMapDefBlock DefBlck = null; 
   TMemoryDef MemBlck = null;
   TMemMapDefBlockCurrentPropRefIndex CurPropRefIndex = null;
   boolean AddIntoExternalOnly = false;
   boolean AnyChange = false;
   boolean ContainsIndex = false;

   assert ACpu!=null;
   // Stored so block evaluation and reportLoadError use this CPU.
   Cpu = ACpu;   
   
   for(BInd=0; BInd <= FMemBlocks.count()-1; BInd++)   {
     DefBlck = (TMemMapDefBlock)FMemBlocks.get(BInd);
     // Starting from null asks the block for its first property-reference index; the loop runs
     // once per index it yields.
     CurPropRefIndex = null;
     {
     // The pointer wrapper carries the argument by reference; the updated value is read back after
     // the call.
     SYSTEM_PPOINTER curPropRefIndexRef = new SYSTEM_PPOINTER(CurPropRefIndex);
     ContainsIndex = DefBlck.getNextPropertyRefIndex(curPropRefIndexRef);
     CurPropRefIndex = (TMemMapDefBlockCurrentPropRefIndex)curPropRefIndexRef.getValUnchecked();
     }
     while( ContainsIndex ){    
     if ( DefBlck.isActive(Cpu,CurPropRefIndex) )     {
          {
          SYSTEM_PBOOLEAN addIntoExternalOnlyRef = new SYSTEM_PBOOLEAN(AddIntoExternalOnly);
          MemBlck = DefBlck.getMemoryDef(CurPropRefIndex,addIntoExternalOnlyRef);  
          AddIntoExternalOnly = addIntoExternalOnlyRef.val;
          }
          if (MemBlck != null)  {            
            // External-only blocks are merged into Result and then destroyed. If no regular block
            // has been added yet, nothing is merged.
            if (AddIntoExternalOnly)  { //merge
              if (Result != null)
                Result.addExtMem( MemBlck);
              MemBlck.destroyAll();              
            }  else  {
              if (Result == null)
                Result = MemBlck;
              else {
                // Overlap is checked, and warned about, only in debug mode. Otherwise overlapping
                // parts are cut away silently.
                if (PEDebug.isFSLdebug()) {
                  {
                  SYSTEM_PBOOLEAN anyChangeRef = new SYSTEM_PBOOLEAN(AnyChange);
                  MemBlck = MemBlck.reduceAddrRangeByAndDetectChange(Result,anyChangeRef); 
                  AnyChange = anyChangeRef.val;
                  }
                  if ( AnyChange && (DefBlck.FOverlapAllowed==false) ) {
                    this.reportLoadError( false, "Block overlapping is not allowed, see block at address 0x"
                       + SysUtilsReplacement.intToHex(DefBlck.FAddress.getValue(ACpu,CurPropRefIndex),4) , null );
                  }                  
                } else 
                  MemBlck = MemBlck.reduceAddrRangeBy(Result);             
                Result.add(MemBlck);
              }
            }
          }
        }
      {
      // The index advances even for inactive blocks, so the loop moves on to the next index.
      SYSTEM_PPOINTER curPropRefIndexRef = new SYSTEM_PPOINTER(CurPropRefIndex);
      ContainsIndex = DefBlck.getNextPropertyRefIndex(curPropRefIndexRef);
      CurPropRefIndex = (TMemMapDefBlockCurrentPropRefIndex)curPropRefIndexRef.getValUnchecked();
      }

     }    
   }
   
   // linearize the resulting memory map
   if (Result != null)
     Result = Result.linearize( ACpu.getCpuVariant(), true );     
   // Linearization runs once, after all blocks are placed; a null Result is returned unchanged.
   return Result;
 }

  /**
   * Returns additional information about memory addresses: text names of the two areas
   * and the address change between them.
   * @param AddrChangeDef TAddrChangeDef : Pointer to structure that allows reporting of text names of two ranges and the address change between them
   */
  public void getAddrChangeDef( TAddrChangeDef AddrChangeDef )  {
    AddrChangeDef.Range1Name.setLength(0); AddrChangeDef.Range1Name.append(Area0_Name);
    AddrChangeDef.Range2Name.setLength(0); AddrChangeDef.Range2Name.append(Area1_Name);
    // The delta between the two ranges is Area1's linear offset.
    AddrChangeDef.DeltaAddress = Area1_OffsetToLinearize;
    //Add infomation about address types if there are any
    if ( (Area1_RequiredMemType != 0) || (Area1_ForbiddenMemType != 0) ) {
      // Memory types are copied only when at least one is set; otherwise the target fields keep
      // their previous values.
      AddrChangeDef.AddrTypesRequired = Area1_RequiredMemType;
      AddrChangeDef.AddrTypesForbidden= Area1_ForbiddenMemType;
    }
  }

}
