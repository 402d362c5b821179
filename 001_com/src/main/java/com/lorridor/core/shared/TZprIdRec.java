/*
 * Holds a message id with two flags, the message type and the buttons, both of which start as the
 * information type; the no-argument constructor also sets the id to an empty string.
 */
package com.lorridor.core.shared;

public class TZprIdRec{
   String Id;
   InfoWin.TZpravaFlag MessageType=InfoWin.TZpravaFlag.zprTYPE_INFORMATION;
   InfoWin.TZpravaFlag MsgButtons=InfoWin.TZpravaFlag.zprTYPE_INFORMATION;
   private void _init(){
     Id = "";
   }
   public TZprIdRec(){
     _init();
   }
   public TZprIdRec(String Id, InfoWin.TZpravaFlag MessageType, InfoWin.TZpravaFlag MsgButtons){
     this.Id = Id;
     this.MessageType = MessageType;
     this.MsgButtons = MsgButtons;
   }
   /**
    * Copies the three fields one by one; the id string is shared, not duplicated.
    */
   public void _copy(TZprIdRec _origin){
     Id = _origin.Id;
     MessageType = _origin.MessageType;
     MsgButtons = _origin.MsgButtons;
   }
   public Object _clone(){
     TZprIdRec dest = new TZprIdRec();
     dest._copy(this);
     return dest;
   }
}
