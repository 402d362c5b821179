package com.lorridor.core.shared;

public class TZprIdRec{
   StringBuffer Id;
   InfoWin.TZpravaFlag MessageType=InfoWin.TZpravaFlag.zprTYPE_INFORMATION;
   InfoWin.TZpravaFlag MsgButtons=InfoWin.TZpravaFlag.zprTYPE_INFORMATION;
   private void _init(){
     Id = new StringBuffer();
   }
   public TZprIdRec(){
     _init();
   }
   /**
    * Copies the text of Id into this record's own buffer, so later edits to the origin's buffer
    * leave the copy unchanged.
    */
   public void _copy(TZprIdRec _origin){
     Id.setLength(0);
     Id.append(_origin.Id);
     MessageType = _origin.MessageType;
     MsgButtons = _origin.MsgButtons;
   }
   public Object _clone(){
     TZprIdRec dest = new TZprIdRec();
     dest._copy(this);
     return dest;
   }
}
