/*
 * Boolean item that carries a code id and maps its value and read-only flag onto a TSelection and
 * a status sign. updStatusSign recomputes the sign after init, after load and on every change.
 * setSelected maps a selection back onto FIndex and the read-only flag. getRealCodeId expands an
 * id containing '%' through the bean's macro processor. The id is persisted by loadItem and
 * saveItem, and the user module link by loadLinks and saveLinks.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.components.Beans;
import com.lorridor.core.inspector.Insp;
import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.inspector.TStrgPrev;
import com.lorridor.core.pe.PEtypes;
import com.lorridor.core.pe.TMacroProcParam;
import com.lorridor.core.shared.TAbstractStorage;
import com.lorridor.runtime.classes.TStringList;
import com.lorridor.runtime.system.SysUtils;

public class TInitCodeItem extends TBoolItem    {
/**
 * _copy copies the characters into this item's own buffer, so copies do not share it.
 */
public StringBuffer FCodeId        ;

public StringBuffer FGeneratedName ;



/**
 * Restored by loadLinks; _copy shares the reference.
 */
public TStrgPrev FUserModule   ;

@Override public void _init(){ if(_init_called) return; super._init();
  FGeneratedName= new StringBuffer();
  FCodeId       = new StringBuffer();
} public TInitCodeItem(){ _init(); }
public void _copy(TInitCodeItem _origin){ super._copy(_origin);
  FGeneratedName.setLength(0);FGeneratedName.append(_origin.FGeneratedName);
  FUserModule = _origin.FUserModule;
  FCodeId      .setLength(0);FCodeId      .append(_origin.FCodeId      );
} @Override public Object _clone(){ TInitCodeItem dest = new TInitCodeItem(); dest._copy(this); return dest; }

public TInitCodeItem( TInspList List) {
  super( List);
  _init();
}


@Override public void init(){
  super.init();
  updStatusSign( );
}

@Override public void loadItem(TAbstractStorage Strg){
  String NodeID;

  super.loadItem( Strg);
  NodeID =Strg.loadString ( "CodeId", FCodeId.toString());
  FCodeId.setLength(0);FCodeId.append(NodeID);
  updStatusSign( );
}

@Override public void saveItem(TAbstractStorage Strg, int options){
  super.saveItem( Strg, options);
  Strg.saveString( "CodeId", FCodeId.toString());
}

@Override public void loadLinks(TAbstractStorage Strg){
  super.loadLinks( Strg);
  FUserModule = (TStrgPrev)loadLink    ( Strg, "UserModule", FUserModule);
}

@Override public void saveLinks(TAbstractStorage Strg){
  super.saveLinks( Strg);
  saveLink    ( Strg, "UserModule", FUserModule);
}

//status sign by value and read-only state
public void updStatusSign()
{

  // Each of the four combinations of value and read-only state gets its own sign.
  if (getValue())
    if ( getReadOnly())
      FSttsSign = Insp.INSPII_SELA;
    else
      FSttsSign = Insp.INSPII_SEL;
  else if ( getReadOnly())
    FSttsSign = Insp.INSPII_UNSA;
  else FSttsSign = Insp.INSPII_UNS;
}

@Override public  void changed  ( )
{
    super. changed ();
    updStatusSign( );
}

   public  PEtypes.TSelection getSelected  (  )
   {
   return  PEtypes.TSelection.propertyCfgToSelection((getValue()), getTrueReadOnly());
   }

   /**
    * Does nothing when the selection already matches, and a read-only item only beeps. selALWAYS
    * and selNEVER make the item read-only, and any other selection makes it editable. Selections
    * at or above selALWAYS set FIndex to 0, the rest set it to 1, and do_changed then propagates
    * the change.
    */
   public  void setSelected ( PEtypes.TSelection ASel )
   {


      if (getSelected( )!=ASel)
      {
      if ( getItemReadOnly())
        Insp.errorBeep(FList.PE_Sts);
      else
      {
         if (  (ASel==PEtypes.TSelection.selALWAYS)  || (ASel==PEtypes.TSelection.selNEVER) )
         {
           if(!getTrueReadOnly())
                  setReadOnly(true);
         }
         else   setReadOnly(false);



         if ( ASel.isGeqThan(PEtypes.TSelection.selALWAYS))
           FIndex = 0;
         else
           FIndex = 1;


        do_changed();
       }
      }
   }




public  String getRealCodeId ()
   {
   String result;
   TMacroProcParam MPP;

   // String.valueOf copies the buffer text, so the expansion below never alters FCodeId itself.
   result = String.valueOf(FCodeId);
    //the code id containing '%' is expanded by the macro processor
      if(!((1+ result.indexOf("%")) <= 0)){

      // The id goes in as a single input line with no section handling. The bean's program defines
      // are refreshed first, so the macro processor expands the id against current values.
      MPP =        new TMacroProcParam(PEtypes.TExecutingScriptType.estOTHER);
    try{
      MPP.InputCode = new TStringList ();
      MPP.InputCode.add ( result);
      MPP.SetSection = false;
      MPP.Implment = new TStringList();
      Beans.getBeanFromItem( this).updatePrgDefines( false);
       FList.PE_Sts.MP.convertSrc(    MPP  );

        // Only an expansion of exactly one line replaces the id. Zero or several lines leave the
        // raw id, so an empty expansion returns the unexpanded text.
        if (  MPP.Implment.count()  == 1   )
         result =  MPP.Implment.get(0 );

     }finally{
      // Both temporary lists and the parameter object are freed even when the conversion throws.
      SysUtils.DestroyNotNil(MPP.InputCode); MPP.InputCode = null;
      SysUtils.DestroyNotNil(MPP.Implment); MPP.Implment = null;
      MPP.Destroy();
    }


    }
    return  result;

    }
  }
