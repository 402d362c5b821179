package com.lorridor.core.cpumodel;
import com.lorridor.core.cpu.TCpuWithXmlInterface;
import com.lorridor.core.pe.Config;
import com.lorridor.core.pe.IOTypes;
import com.lorridor.core.pe.TCpuLookup;
import com.lorridor.core.pe.TInt4WijVar;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.core.pe.TSavedCpuDescr;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;
import com.lorridor.runtime.sysutils.ExceptionDelphi;

import mhc.runtime.pas.SYSTEM;

public class TCpuModel extends TCpuWithXmlInterface
{
  public int cpuClckCtr;

  public boolean FActionOK;
  public boolean FAllocUsed;
  public boolean FGenOnAlloc;


// Model Data
  public StringBuffer CPUType;
  
  public StringBuffer FDBVersion;				// version of the components database
  public double minClock;							// minimum clock frequency
  public double maxClock;							// maximum clock frequency
  public double minClockLow;						// minimum frequency of the internal (low) clock source
  public double maxClockLow;						// maximum frequency of the internal (low) clock source
  public int FTStoreMin;							// minimum storage temperature
  public int FTStoreMax;							// maximum storage temperature
  public int FTWorkMin;							// minimum working temperature
  public int FTWorkMax;							// maximum working temperature
  public float FPowMin;								// minimum supply voltage
  public float FPowMax;								// maximum supply voltage
  

  public short fields;								// Number of data areas
  public TInt4WArray FLens;          // Array of length-per-area
  public TStringList FVariants;     // list of available variants
  public int FRegisters;					// amount of available CPU registers

  public short FPinsOnPackageCnt;					// number of pins on the package

  public TCpuLookup CPUPackage;

// -------------------- Clock settings
  public double FMaxOutputClock;
  public int FMultWidth;
  public long FMultVal;
  public int FDivWidth;
  public long FDivVal;
  public boolean FPLLmultDiv_sub1;
  public long FPLLMulAll;                 // total clock multiplying factor. Initialized in CTOR to 1
	
  public TPrescalerDevice FPLLMulti;     //    PLL multiplier
  public TPrescalerDevice FPLLDivi;      //    PLL divider.
  public boolean FPLL_Active;              // informs if PLL is used at all
  public boolean modelSupportsPLLfromLowClock;
  public TPrescalerDevice FSystemPresc;  //   system prescaler device
	
// ------------------------- Device Data areas
  public TNameField FDevNames;			// names of devices
  public TNameField FDevDefaults;		// default values for devices, if any
  public TNameField FDevHints;			// hints for devices
  public TDevField FDevices;			// device properties
  public TNameArray FSections;			// names of the areas
  public TRedefinedField FRedefHints;// table of modified Hints
  public TDepStructure blocked;
  public TDepStructure blocked3;

  public TAssoc assoc[];// associative memory: 20 entries of a 32-byte device set with up to 50 indexes each

  public short IsSelected[];          // indexes collected by resetAssoc
  public short ctr;									// read position in IsSelected, used by getNext
  public short maxCtr;              // end of the collected entries in IsSelected
  

  public TSearchArray FBinTree;
  public int FMaxTree;
  public int FBuiltTree;

	public TStringList SpecIOSpaceNames;  //   names of special memory spaces


  @Override
  public void _init()
  {
      if (_init_called) return; super._init();

      CPUType=new StringBuffer();
      FDBVersion=new StringBuffer();
      CPUPackage=new TCpuLookup();
      assoc=new TAssoc[20];
      SYSTEM.InitArray(assoc);
      IsSelected=new short[50];
  }
  public TCpuModel() { _init(); }

  public void _copy(TCpuModel _origin) {
    super._copy((TCpuWithXmlInterface)_origin);
    cpuClckCtr = _origin.cpuClckCtr;


    FActionOK = _origin.FActionOK;
    FAllocUsed = _origin.FAllocUsed;
    FGenOnAlloc = _origin.FGenOnAlloc;

    CPUType.setLength(0);
    CPUType.append(_origin.CPUType);
    FDBVersion.setLength(0);
    FDBVersion.append(_origin.FDBVersion);
    minClock = _origin.minClock;
    maxClock = _origin.maxClock;
    minClockLow = _origin.minClockLow;
    maxClockLow = _origin.maxClockLow;
    FTStoreMin = _origin.FTStoreMin;
    FTStoreMax = _origin.FTStoreMax;
    FTWorkMin = _origin.FTWorkMin;
    FTWorkMax = _origin.FTWorkMax;
    FPowMin = _origin.FPowMin;
    FPowMax = _origin.FPowMax;
    fields = _origin.fields;
    // Plain assignment shares these tables with _origin. CPUType, FDBVersion, CPUPackage, assoc
    // and IsSelected are written into this object's own instances instead.
    FLens=_origin.FLens;
    FVariants = _origin.FVariants;
    FRegisters = _origin.FRegisters;
    FPinsOnPackageCnt = _origin.FPinsOnPackageCnt;
    CPUPackage._copy(_origin.CPUPackage);
    FMaxOutputClock = _origin.FMaxOutputClock;
    FMultWidth = _origin.FMultWidth;
    FMultVal = _origin.FMultVal;
    FDivWidth = _origin.FDivWidth;
    FDivVal = _origin.FDivVal;
    FPLLmultDiv_sub1 = _origin.FPLLmultDiv_sub1;
    FPLLMulAll = _origin.FPLLMulAll;
    FPLLMulti = _origin.FPLLMulti;
    FPLLDivi = _origin.FPLLDivi;
    FPLL_Active = _origin.FPLL_Active;
    modelSupportsPLLfromLowClock = _origin.modelSupportsPLLfromLowClock;
    FSystemPresc = _origin.FSystemPresc;


    FDevNames=_origin.FDevNames;
    FDevDefaults = _origin.FDevDefaults;
    FDevHints = _origin.FDevHints;
    FDevices = _origin.FDevices;
    FSections = _origin.FSections;
    FRedefHints = _origin.FRedefHints;

    blocked = _origin.blocked;
    blocked3 = _origin.blocked3;
    // Uses _origin's length, so both assoc arrays must have the same length (20 as allocated by
    // _init).
    int max = _origin.assoc.length;
for (int idx=0; idx<max; idx++)  {
      assoc[idx]._copy(_origin.assoc[idx]);
    }
    System.arraycopy(_origin.IsSelected,0,IsSelected,0,50);
    ctr = _origin.ctr;
    maxCtr = _origin.maxCtr;

    FBinTree = _origin.FBinTree;
    FMaxTree = _origin.FMaxTree;
    FBuiltTree = _origin.FBuiltTree;

    SpecIOSpaceNames = _origin.SpecIOSpaceNames;

  }

  @Override
  public Object _clone() { TCpuModel dest = new TCpuModel(); dest._copy(this); return dest; }

//TCpuModel Class ;
//-----------------------------------------------------------------
  public TCpuModel(StringBuffer CompName,TPE_Sts PE_Sts){
    super(new StringBuffer().append(CompName),PE_Sts);
    int i=0;int j=0;
    // _init runs after the superclass constructor and returns early if it has already run.
    _init();
    FGenOnAlloc=true;
    CPUType.setLength(0);
    minClock=0.00;
    maxClock=0.00;
    minClockLow=0.00;
    maxClockLow=0.00;
    FTStoreMin=0;
    FTStoreMax=0;
    FTWorkMin=0;
    FTWorkMax=0;
    FPowMin=0.00f;
    FPowMax=0.00f;
    fields=0;
    FLens=null;
    FVariants=null;
    FRegisters=0;
    FPinsOnPackageCnt=0;
    FDevNames=null;
    FDevHints=null;
    FDevices=null;
    FSections=null;
    FRedefHints=null;
    blocked = null;
    blocked3 = null;
    FMaxOutputClock=0.00;
    FMultWidth=0;
    FMultVal=0;
    FDivWidth=0;
    FDivVal=0;
    FPLLmultDiv_sub1=true;
    FPLLMulAll=1;
    FActualClock=0.00;
    FActualClockLow=0.00;
    FSystemPresc=null;
    FPLLMulti=null;
    FPLLDivi=null;
    FBinTree=null;
    FAllocUsed=false;
    // Clears every assoc entry so addAssoc sees all of them as empty.
    for(i=1;i<=20;i++) {
      System.arraycopy(new byte[32],0,assoc[i-1].Dvcs,0,32);
			for(j=1;j<=50;j++) {
				assoc[i-1].Indexes[j]=0;
      }
    }
    CPUPackage.PcgType=IOTypes.TPackageType.ptCLASSIC;
    CPUPackage.PcgWidth=0.00f;
    CPUPackage.PcgHeight=0.00f;
    CPUPackage.PcgLT=0.00f;
    CPUPackage.PcgLB=0.00f;
    CPUPackage.PcgRT=0.00f;
    CPUPackage.PcgRB=0.00f;
    CPUPackage.NPinsHoriz=0;
    CPUPackage.NPinsVert=0;
    CPUPackage.PinLen=0.00f;
    CPUPackage.PinWdth=0.00f;
    CPUPackage.Pin2PinHoriz=0.00f;
    CPUPackage.Pin2PinVert=0.00f;
    CPUPackage.Pin2EdgeHoriz=0.00f;
    CPUPackage.Pin2EdgeVert=0.00f;
    CPUPackage.ClockNumbering=false;
    CPUPackage.Pin1_Side=IOTypes.TOrientation.orUP;
    CPUPackage.Pin1_Pos=IOTypes.TPin1Position.ppEDGE;
    CPUPackage.Sign_Side=IOTypes.TOrientation.orUP;
    CPUPackage.Sign_Size=0.00f;
    // This constructor also resets flags on the shared PE_Sts object passed in.
    PE_Sts.ExternalClockSourceCall=false;

    PE_Sts.LowClockIsOff=false;
    PE_Sts.FreeRunFailureStatus=0;
    Aliases = new TStringList(2);
  }

//TCpuModel freeDeviceArray;
//-----------------------------------------------------------------
public void freeDeviceArray(int i){
  int j=0;
  if( (FDevNames!=null) &&  (FDevNames.a[(int)i]!=null)  ) {
    // FLens must be non-null here. Its entry for area i bounds every loop below and is zeroed only
    // at the end, after all of them have used it.
    for(j=1;j<=FLens.a[(int)i];j++) {
      if(FDevNames.a[(int)i].a[(int)j].length()!=0) {
        FDevNames.a[(int)i].a[(int)j].setLength(0);
      }
    }
    FDevNames.a[(int)i].Destroy();
    FDevNames.a[(int)i]=null;
  }
  if( (FDevHints!=null) &&  (FDevHints.a[(int)i]!=null) ) {
    for(j=1;j<=FLens.a[(int)i];j++) {
      if(FDevHints.a[(int)i].a[(int)j].length()!=0) {
        FDevHints.a[(int)i].a[(int)j].setLength(0);
      }
    }
    FDevHints.a[(int)i].Destroy();
    FDevHints.a[(int)i]=null;
  }
  if( (FDevDefaults!=null) &&  (FDevDefaults.a[(int)i]!=null) ) {
    for(j=1;j<=FLens.a[(int)i];j++) {
      if(FDevDefaults.a[(int)i].a[(int)j].length()!=0) {
        FDevDefaults.a[(int)i].a[(int)j].setLength(0);
      }
    }
    FDevDefaults.a[(int)i].Destroy();
    FDevDefaults.a[(int)i]=null;
  }
  if( (FRedefHints!=null) &&  (FRedefHints.a[(int)i]!=null) )  {
    FRedefHints.a[(int)i].Destroy();
    FRedefHints.a[(int)i]=null;
  }
  if( (FDevices!=null) &&  (FDevices.a[(int)i]!=null) )  {
    for(j=1;j<=FLens.a[(int)i];j++) {
      if(FDevices.a[(int)i].a[(int)j]!=null) {
        FDevices.a[(int)i].a[(int)j].Destroy();
        FDevices.a[(int)i].a[(int)j]=null;
      }
    }
    FDevices.a[(int)i].Destroy();
    FDevices.a[(int)i]=null;
  }
  FLens.a[(int)i]=0;
}   //freeDeviceArray////


//TCpuModel freeLoadedCpu;
//-----------------------------------------------------------------
  @Override
  public void freeLoadedCpu (){
    short i=0;
    super.freeLoadedCpu();
    // Areas are numbered 1..fields. Each area is freed before the containers below, because
    // freeDeviceArray reads FLens and the container entries.
    for(i=1;i<=fields;i++) {
      freeDeviceArray(i);
      if( (FSections!=null) &&  (FSections.a[i].length()!=0) ){
        FSections.a[i].setLength(0);
      }
    }
    if(FLens!=null) {
      FLens.Destroy();
      FLens=null;
    }
    if(FDevNames!=null) {
      FDevNames.Destroy();
      FDevNames=null;
    }
    if(FDevDefaults!=null) {
      FDevDefaults.Destroy();
      FDevDefaults=null;
    }
    if(FDevHints!=null) {
      FDevHints.Destroy();
      FDevHints=null;
    }
    if(FDevices!=null) {
      FDevices.Destroy();
      FDevices=null;
    }
    if(FSections!=null) {
      FSections.Destroy();
      FSections=null;
    }
    if(FRedefHints!=null) {
      FRedefHints.Destroy();
      FRedefHints=null;
    }
    if(FBinTree!=null) {
      FBinTree.Destroy();
      FBinTree=null;
      FMaxTree=0;
      FBuiltTree=0;
    }
    SysUtils.DestroyNotNil(blocked);
    blocked=null;
    SysUtils.DestroyNotNil(blocked3);
    blocked3=null;
    if(Aliases!=null) {
      Aliases.clear();
    }
    // fields is reset last, so a second call skips the per-area loop.
    fields=0;
    FRegisters=0;
  }

//TCpuModel Destroy;
//-----------------------------------------------------------------
@Override
public void Destroy (){
  // FVariants, Aliases and SpecIOSpaceNames survive freeLoadedCpu and are released only here.
  freeLoadedCpu();
  if(FVariants != null) {
    SysUtils.DestroyNotNil(FVariants);
    FVariants=null;
  }
  if(Aliases!=null){
    SysUtils.DestroyNotNil(Aliases);
    Aliases = null;
  }
  if(SpecIOSpaceNames !=null){
    SysUtils.DestroyNotNil(SpecIOSpaceNames);
			SpecIOSpaceNames=null;
  }
  super.Destroy();

}   //Destroy////
 


// stores INDEX under the entry for the device set Dev
public void addAssoc(byte Dev[],int INDEX){
  int i=1;int j=0;
  
	// Scans the entries in order and stops at the first empty one (its set is all zero bytes) or
	// at the first one whose set SubSet accepts for Dev. Filled entries are therefore always
	// contiguous from the start, which resetAssoc relies on.
	while ((i<=20) && (SYSTEM.MemCmp(assoc[i-1].Dvcs,new byte[32],32)!=0) && (SYSTEM.MemCmp((byte[])SYSTEM.SubSet(Dev, assoc[i-1].Dvcs, 32),new byte[32],32)!=0)){
		i++;
  }
  if(i>20) {
		throw ExceptionDelphi.Create("Out of associative memory");
  }
  // Dev is copied only into an empty entry. A matched entry keeps its own set, so Dev must be at
  // least 32 bytes long.
  if(SYSTEM.MemCmp(assoc[i-1].Dvcs,new byte[32],32)==0){
    System.arraycopy(Dev,0,assoc[i-1].Dvcs,0 ,32);
  }
  // Indexes is used 1-based, from slot 1 to slot 50. A zero slot marks the end of the list, so an
  // INDEX of 0 cannot be stored, and storing an INDEX that is already present changes nothing.
  for(j=1;j<=50;j++) {
    if(assoc[i-1].Indexes[j]==0){
       assoc[i-1].Indexes[j]=INDEX;
      return;
    }
    if(assoc[i-1].Indexes[j]==INDEX) {
      return;
    }
  }
  throw ExceptionDelphi.Create("Out of associative memory");
}

// collects into IsSelected the indexes of all entries whose device set lies within Dev
public void resetAssoc(byte Dev[]) {
  int i=0;int j=0;int k=0;
  
  // Both counters start at 1 because IsSelected is read through k-1. The collected count is
  // maxCtr-1, so an empty result leaves ctr==maxCtr.
  ctr=1; maxCtr=1; //clear indexes auxiliary table
  // The loop ends at the first empty entry, since addAssoc never leaves gaps.
  for(i=1;((i <= 20) && (SYSTEM.MemCmp(assoc[i-1].Dvcs,new byte[32],32)!=0));i++) {
    if( SYSTEM.MemCmp((byte[])SYSTEM.SubSet(assoc[i-1].Dvcs, Dev, 32),new byte[32],32)==0) {
		  for(j=1;(j<=50) && (assoc[i-1].Indexes[j]!=0);j++) {
			  for(k=1;(k<maxCtr) && (IsSelected[k-1]!=assoc[i-1].Indexes[j]);k++) ;
			  if(k==maxCtr){        // each index appears once only
				  // IsSelected has 50 slots. After 50 distinct indexes maxCtr is 51, so one more
				  // new index throws here instead of writing past the array.
				  if(maxCtr>50) {
						throw ExceptionDelphi.Create("Out of associative memory buffer");
				  }
				  IsSelected[k-1]=(short)assoc[i-1].Indexes[j];
				  maxCtr++;
			  }
			}
		}
	}
}

/**
 * Returns the indexes collected by the last resetAssoc in order, then -1. For example, with 3
 * collected, maxCtr is 4 and the fourth call gives -1.
 */
public int getNext() {
  int Result=0;
  if(ctr==maxCtr) {
	  Result=-1;
	} else {
		Result=IsSelected[ctr-1];
	  ctr++;
	}
  return Result;
}

/**
 * Unlike resetAssoc, this needs an entry whose set equals Dev byte for byte. A subset does not
 * count.
 */
public boolean isAssoc(int IndexField,byte Dev[]) {
  boolean Result=false;
  int i=0;int j=0;
  Result=false;
  // Only index values 1 to 20 can ever be reported as found.
  if((IndexField< 1) || (IndexField>20)) {
    return Result;      // index field out of range
	}
  for(i=1;i<=20;i++) {
    if(SYSTEM.MemCmp(assoc[i-1].Dvcs, Dev, 32)==0){
      for(j=1;j<=50;j++){
         if(assoc[i-1].Indexes[j]==IndexField){
          return true;
        }
      }
    } 
  }
  return Result;
}


// quicksort of FBinTree entries by device name
public void quickBuild(int l,int h) {
  int Tmp=0;int Mid=0;int i=0;int j=0;
  StringBuffer ss = new StringBuffer();

	if(l>=h) return;
  Mid=(l+h)/2;
  i=l;  j=h;
  ss.setLength(0);
  // The pivot name is copied out before any swap, because swaps can move a different entry into
  // slot Mid.
  ss.append(FDevNames.a[FBinTree.a[Mid].i].a[FBinTree.a[Mid].j]);
  while(i<=j) {
	while((i<h) && (SYSTEM.StrCmp(FDevNames.a[FBinTree.a[i].i].a[FBinTree.a[i].j].toString().toCharArray(),ss.toString().toCharArray())<0))  i++;
	while((j>l) && (SYSTEM.StrCmp(FDevNames.a[FBinTree.a[j].i].a[FBinTree.a[j].j].toString().toCharArray(),ss.toString().toCharArray())>0)) j--;
    if(i<=j) {
      // i and j always move together, so each tree slot keeps naming one area/position pair.
      Tmp=FBinTree.a[i].i; FBinTree.a[i].i=FBinTree.a[(int)j].i; FBinTree.a[(int)j].i=Tmp;
      Tmp=FBinTree.a[i].j; FBinTree.a[i].j=FBinTree.a[(int)j].j; FBinTree.a[(int)j].j=Tmp;
      i++; j--;
    }
  }
  if(l<j) quickBuild(l, j);
  if(i<h) quickBuild(i, h);
}



public void build () {
	int i=0;int j=0;int ind=0;
  // The tree is allocated once, sized to the sum of FLens over all areas. For example, with 2
  // areas of 3 and 4 devices FMaxTree is 7, filled (1,1)..(1,3),(2,1)..(2,4). Every position up to
  // FLens must have a name in FDevNames.
  if(!IsCPUmodelInited) return;
  if(FBinTree==null) {          // allocate on first use
	  FMaxTree=0;
	  FBuiltTree=0;
	  for(i=1;i<=fields;i++) {
		FMaxTree+=FLens.a[i];
	  }
	  FBinTree=new TSearchArray(FMaxTree);
	}
  ind=1;
	for(i=1;i<=fields;i++) {
	  for(j=1;j<=FLens.a[i];j++) {
		FBinTree.a[ind].i=i;
		FBinTree.a[ind].j=j;
		ind++;
	  }
	}
  ind--;
	if(ind>FMaxTree){
		throw ExceptionDelphi.Create("internal error in allocated binTree size");
	}
  FBuiltTree=ind;
  quickBuild(1,ind);

}


// binary search of a device name in the sorted FBinTree
public boolean doSearchCore(String ss,TInt4WijVar ij){
  boolean Result=false;
  int m=0;int l=0;int r=0;int h=0;
  
  Result=false;
  // A miss always leaves ij at 0,0. Until build has run, FBuiltTree is 0 and nothing is found.
  ij.i=0;
  ij.j=0;
  if(!IsCPUmodelInited) return Result;
	l=1;
	h=FBuiltTree;
	while(l<=h) {
	  m=(l+h)/2;
	  // This must use the same StrCmp ordering as quickBuild, or the binary search misses names.
	  r=SYSTEM.StrCmp(ss.toCharArray(), FDevNames.a[FBinTree.a[m].i].a[FBinTree.a[m].j].toString().toCharArray());
	  if(r<0) {
		h=m-1 ;
	  } else if(r>0) {
		l=m+1 ;
	  } else {
		ij.i=FBinTree.a[m].i;
		ij.j=FBinTree.a[m].j;
		return true;
	  }
	}
	return Result;
}


public boolean search(String s,TInt4WijVar ij){
    boolean Result=false;
    if(s.length()==0){
        Result=false; ij.i=0; ij.j=0;
    } else {
        Result=doSearchCore(s,ij);
    }
    return Result;
}   //search////



public boolean searchDev(String s,TInt4WijVar ij) {
  boolean Result=false;
  if( s.length()==0 || FDevNames == null){
    Result=false;
    ij.i=0; ij.j=0;
  } else {    // search component
    Result=search(s,ij);
    // A name without device properties reports false, but ij still holds its position.
    if(Result && ( (FDevices==null) || (FDevices.a[(int)ij.i]==null) || (FDevices.a[(int)ij.i].a[(int)ij.j] ==null) ) ){
      Result=false;
    }
	}
  return Result;
}   // searchDev////



 @Override
 public void getCpuLookup (TCpuLookup CpuLookup){
		CpuLookup._copy(CPUPackage);
 }

@Override
public String getDBVersion() {

  return  FDBVersion.toString();
}

@Override
public String getCpuVariant() {
StringBuffer Result =  new StringBuffer();
    if(IsCPUmodelInited){
				Result.setLength(0);
				Result.append(CPUType);
    } else{     // CPU not inited: return the stored not-inited variant name
      Result.setLength(0);
      Result.append(FNotInitedCPUvariant);
    }

  return Result.toString();
}

@Override
public TStringList getCpuVariants(){

        TStringList Result = null;
	int ind=0;
        // Without its own variants list, the lists in Config are looked up by FCompType, the bean
        // list first. The result is the stored list itself, or null if neither list has it.
        if(FVariants==null){
            Result=null;
            if(Config.CpuBeanList !=null){
                ind=Config.CpuBeanList.indexOf(FCompType.toString());
                if((ind>=0)&&(Config.CpuBeanList.getObject(ind) != null)){
                    Result=((TSavedCpuDescr)(Config.CpuBeanList.getObject(ind))).CpuVariants;
                }
            }
				if( (Result==null) &&(Config.CpuDBonlyList!=null)){
					ind=Config.CpuDBonlyList.indexOf(FCompType.toString());
					if((ind>=0) &&(Config.CpuDBonlyList.getObject(ind)!=null)) {
						Result=((TSavedCpuDescr)(Config.CpuDBonlyList.getObject(ind))).CpuVariants;
	  }
	}
} else{
	    Result=FVariants;
	}
	return Result;
}//getCpuVariants()

@Override
public short getPins() {
  return FPinsOnPackageCnt;
}


@Override
public void setClock(double NewClk) {
  // No check against minClock or maxClock is made here.
  FActualClock=NewClk;
  FActionOK=true;
}
@Override
public double getClock(){
  return FActualClock;
}

@Override
public double getMinClock(){
	return minClock;
}
@Override
public double getMaxClock(){
	return maxClock;
}
@Override
public double getMinClockLow(){
	return minClockLow;
}
@Override
public double getMaxClockLow(){
	return maxClockLow;
}






}
