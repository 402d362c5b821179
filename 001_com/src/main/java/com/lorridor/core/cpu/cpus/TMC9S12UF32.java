/*
 * Builds the linear memory map for this CPU by chaining TMemoryDef blocks into CurMem in a fixed
 * order. The order is: the register block at HC12_INITRG, the optional blocks at HC12_INITEE, RAM
 * at HC12_INITRM, the internal flash windows or external-bus regions, and then per-page blocks
 * above 0x10000. Most blocks are passed through reduceAddrRangeBy(CurMem) before being added, so
 * each is reduced against what was placed earlier. The chain is finally linearized and handed to
 * addAllExternalBlocks, while searchPeripheralIndex extends the base lookup with one more
 * port-pull table.
 */
package com.lorridor.core.cpu.cpus;

import com.lorridor.core.cpu.MemMapView;
import com.lorridor.core.cpu.TMemoryDef;
import com.lorridor.core.pe.TPE_Sts;
import com.lorridor.runtime.system.SysUtils;

import mhc.runtime.pas.SYSTEM;

public class TMC9S12UF32 extends TMCHCS12C_E
{

  public void _init()
  {
    // The _init_called guard makes repeated calls return without re-running the superclass
    // initialization.
    if (_init_called) return;
    super._init();
  }

  public TMC9S12UF32()
  {
    super();
    _init();
  }

  public void _copy(TMC9S12UF32 _origin)
  {
    super._copy(_origin);
  }

  public java.lang.Object _clone()
  {
    TMC9S12UF32 dest=new TMC9S12UF32();
    dest._copy(this);
    return dest;
  }

  public TMC9S12UF32(StringBuffer CompName, com.lorridor.core.pe.TPE_Sts PE_Sts)
  {
    // The component name is copied into a fresh StringBuffer, so the caller's buffer is not shared
    // with the base class.
    super(new StringBuffer().append(CompName),PE_Sts);
    _init();
  }

  public TMC9S12UF32(StringBuffer CompName, com.lorridor.core.pe.TPE_Sts PE_Sts, int NoBean)
  {
    super(new StringBuffer().append(CompName),PE_Sts,NoBean);
    _init();
  }

  public void searchPeripheralIndex()
  {
    super.searchPeripheralIndex();
    // After the base lookup, this also resolves the HCS12_80_PORT_PULL_SAME_NAME entries into
    // FPortPullSameDevIndex.
    searchIndexArray(mhcs12_pred.HCS12_80_PORT_PULL_SAME_NAME,FPortPullSameDevIndex,3L,true);
  }

  public TMemoryDef getMemoryMap()
  {
    TMemoryDef Result=null;
    TMemoryDef NewMem=null;
    TMemoryDef MemTmp=null;
    boolean ExternalBus=false;
    int i=0;
    int Max=0;
    long Size=0L;
    updateMEMSIZ();
    int TmpInt=getEnumPropValue("MemMode");
    // MemMode values 1 to 3 and 5 to 7 turn the external bus on; 0, 4 and any other value leave it
    // off.
    ExternalBus=((TmpInt>=1)&&(TmpInt<=3))||((TmpInt>=5)&&(TmpInt<=7));
    boolean IntFlashEn=getBoolPropValue("HC12_INTFLASHON");
    boolean HalfFlashEn=getBoolPropValue("HalfFlashEn");
    TMemoryDef Flash0000=null;
    TMemoryDef Flash4000=null;
    TMemoryDef Flash8000=null;
    int Flash8000Page=-1;
    TMemoryDef FlashC000=null;
    TMemoryDef CurMem=new TMemoryDef(SysUtils.StrToIntDef(getTextPropValue("HC12_INITRG").toString(),0),FAllocRegSpace,(byte)8,64,null);
    if(getBoolPropValue("HC12_EEON"))
    {
      NewMem=new TMemoryDef(SysUtils.StrToIntDef(getTextPropValue("HC12_INITEE").toString(),0),1536,(byte)8,1,null);
      CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
      NewMem=new TMemoryDef((SysUtils.StrToIntDef(getTextPropValue("HC12_INITEE").toString(),0)+1536),512,(byte)8,0x80,null);
      CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
    }
    int RAMinit=SysUtils.StrToIntDef(getTextPropValue("HC12_INITRM").toString(),0);
    if(getBoolPropValue("HC12_SMMODE"))
    {
      // In HC12_SMMODE the RAM is three fixed pieces: 2000 bytes at RAMinit, 2000 at RAMinit+2048
      // and 1084 at RAMinit+5060.
      NewMem=new TMemoryDef(RAMinit,2000,(byte)8,0x100,null);
      NewMem.add(new TMemoryDef(RAMinit+2048,2000,(byte)8,0x100,null));
      NewMem.add(new TMemoryDef(RAMinit+5060,1084,(byte)8,1,null));
    }
    else
    {
      Size=getRAMsize();
      // When the RAM is smaller than the allocated space, its start moves up by the difference so
      // it still ends where that space ends. For example, an allocation of 0x3000 with a size of
      // 0x2000 shifts RAMinit up by 0x1000, and the skipped 0x1000 bytes below it become a block
      // hinted "Reserved for RAM".
      if(Size<FAllocRamSpace) RAMinit=(int)(RAMinit+(FAllocRamSpace-Size));
      NewMem=new TMemoryDef(RAMinit,Size,(byte)8,1,null);
      if(Size<FAllocRamSpace)
      {
        MemTmp=new TMemoryDef(RAMinit-(FAllocRamSpace-Size),FAllocRamSpace-Size,(byte)8,0x80,null);
        MemTmp.Hint.setLength(0);
        MemTmp.Hint.append("Reserved for RAM");
        NewMem.add(MemTmp);
      }
    }
    NewMem=NewMem.reduceAddrRangeBy(CurMem);
    CurMem.add(NewMem);
    // The 0x0000 to 0x3FFF flash window is added only with at least 64 KB of flash and HalfFlashEn
    // off.
    if((FFlashRomSpaceKB>=64)&&(!HalfFlashEn))
    {
      Flash0000=new TMemoryDef(0L,0x4000,(byte)8,8,null);
      Flash0000=Flash0000.reduceAddrRangeBy(CurMem);
      CurMem.add(Flash0000);
    }
    if(IntFlashEn)
    {
      // FlashC000 is a chain covering 0xC000 to 0xFFFF: 16128 bytes up to 0xFEFF, then 16 bytes at
      // 0xFF00 and 240 at 0xFF10.
      FlashC000=new TMemoryDef(0xC000,16128,(byte)8,8,null);
      FlashC000.add(new TMemoryDef(0xFF00,16,(byte)8,0x10,null));
      FlashC000.add(new TMemoryDef(0xFF10,240,(byte)8,8,null));
      if(!HalfFlashEn)
      {
        Flash4000=new TMemoryDef(0x4000,0x4000,(byte)8,8,null);
        NewMem=Flash4000;
        NewMem.add(FlashC000);
      }
      else
      {
        NewMem=FlashC000;
      }
      if(getBoolPropValue("FlashPageWin8000"))
      {
        Flash8000=new TMemoryDef(0x8000,0x4000,(byte)8,8,null);
        NewMem.add(Flash8000);
        // With the paged 0x8000 window on, the combined chain is linearized, and Flash8000Page
        // records which page the window shows by default.
        NewMem=NewMem.linearize(getCompType(),true);
        Flash8000Page=(int)(getInt32PropValue("FlashDefaultPageWin8000"));
      }
      CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
      // The block objects are looked up again after the chain was reduced and possibly linearized.
      // Any block no longer found in NewMem is set to null, so the page-mirror loop below skips
      // it.
      if(NewMem.findMemDef(Flash4000)<0) Flash4000=null;
      if(NewMem.findMemDef(Flash8000)<0) Flash8000=null;
      if(NewMem.findMemDef(FlashC000)<0) FlashC000=null;
    }
    else if(ExternalBus)
    {
      NewMem=new TMemoryDef(0x4000,0xC000,(byte)8,0x8000,null);
      CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
    }
    if(IntFlashEn)
    {
      // Max is the last page not backed by internal flash; for example, a getFLASHsize() of 32768
      // gives 64-2-1 = 61, leaving pages 62 and 63 for flash.
      Max=64-(int)SYSTEM.Trunc(getFLASHsize()/1024.0/16.0)-1;
    }
    else
    {
      Max=63;
    }
    if(ExternalBus)
    {
      NewMem=new TMemoryDef(0L,0x4000,(byte)8,0x8000,null);
      CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
      if((IntFlashEn)&&(FFlashRomSpaceKB>=48))
      {
        NewMem=new TMemoryDef(0x4000,0x4000,(byte)8,0x8000,null);
        CurMem.add(NewMem.reduceAddrRangeBy(CurMem));
      }
      // Pages 0 to Max get external blocks only while i*16384 is below FOffChipSpace.
      for(i=0;i<=Max;i++)
      {
        if((i*16384)<FOffChipSpace)
        {
          CurMem.add(new TMemoryDef((i+1)*0x10000+0x8000,0x4000,(byte)0,0x8000,null));
        }
      }
    }
    if(IntFlashEn)
    {
      // Each flash page i appears at (i+1)*0x10000+0x8000, so page 63 starts at 0x408000. The
      // default 0x8000-window page mirrors Flash8000; otherwise page 63 mirrors the FlashC000
      // chain, 62 mirrors Flash4000 and 61 mirrors Flash0000, and every other page gets a plain
      // block.
      for(i=Max+1;i<=63;i++)
      {
        if((Flash8000!=null)&&(Flash8000Page==i))
        {
          CurMem.add(new TMemoryDef((i+1)*0x10000+0x8000+(Flash8000.StartAddr-0x8000),Flash8000,MemMapView.TMemMirrorType.mmtMAPPED));
        }
        else
        {
          if((i==63)&&(FlashC000!=null))
          {
            NewMem=FlashC000;
            // Walks the FlashC000 chain up to 0xFFFF, mirroring only blocks whose MemType is 8 or
            // 16, each at its offset from 0xC000; the 0xFF00 block lands at 0x40BF00.
            while((NewMem!=null)&&(NewMem.StartAddr<=0xFFFF))
            {
              if((NewMem.MemType==(byte)8)||(NewMem.MemType==(byte)16))
              {
                CurMem.add(new TMemoryDef((i+1)*0x10000+0x8000+(NewMem.StartAddr-0xC000),NewMem,MemMapView.TMemMirrorType.mmtMAPPED));
              }
              NewMem=(TMemoryDef)(NewMem.Next);
            }
          }
          else if((i==62)&&(Flash4000!=null))
          {
            CurMem.add(new TMemoryDef((i+1)*0x10000+0x8000+(Flash4000.StartAddr-0x4000),Flash4000,MemMapView.TMemMirrorType.mmtMAPPED));
          }
          else if((i==61)&&(Flash0000!=null))
          {
            CurMem.add(new TMemoryDef((i+1)*0x10000+0x8000+(Flash0000.StartAddr-0L),Flash0000,MemMapView.TMemMirrorType.mmtMAPPED));
          }
          else
          {
            CurMem.add(new TMemoryDef((i+1)*0x10000+0x8000,0x4000,(byte)0,8,null));
          }
        }
      }
    }
    Result=CurMem.linearize(getCompType(),true);
    addAllExternalBlocks(Result);
    return Result;
  }

}
