/*
 * Wraps an array of TSpecial records; the sizing constructor allocates size+1 entries filled with
 * new objects. _copy overwrites existing entries in place, so the destination needs at least as
 * many entries, which _clone ensures by sizing from len(). Assign builds a new array of
 * independent clones, or sets null for a null source.
 */
package com.lorridor.core.cpumodel;

import com.lorridor.runtime.system.TObject;

public class TSpecialArray extends TObject
{
    public TSpecial[] a;

    public void _init() {
	if(_init_called) return;
	super._init();
        a = null;
    }

    public TSpecialArray() {
	_init();
    }

    public void _copy(TSpecialArray _origin)
    {
        int max = _origin.a.length, index = 0;
        while(index < max){
        	a[index]._copy(_origin.a[index]);
		index++;
        }
    }

    public Object _clone()
    {
        TSpecialArray dest = new TSpecialArray(len() - 1);
        dest._copy(this);
        return dest;
    }

     public TSpecialArray(int size){
	 _init();
	 a = new TSpecial[size+1];
	 for(int i=0; i<size+1; i++){
		 a[i] = new TSpecial();
	 }
     }

     public void Destroy() {
	 a = null;
     }

public void Assign(TSpecialArray Src)
     {
       if(Src == null) {a = null; return; }
       int Ind = Src.len();
       a = new TSpecial[Ind];
       while (Ind > 0){
	 -- Ind;
         a[Ind] = (TSpecial)Src.a[Ind]._clone();
       }
     }

public int len(){
   if(a == null) return 0;
   return a.length; 
}

}
