/*
 * Checks a string item that names an event module. After the parent check, the text is tested as a
 * file name, and then compared with the project's device names to catch duplicates.
 */
package com.lorridor.core.inspector.items;

import com.lorridor.core.inspector.TInspList;
import com.lorridor.core.pe.Config;
import com.lorridor.core.shared.Utils_Text;

public class TEvntMdleNameItem extends TStrgItem
{

public void _init() { if(_init_called) return; super._init();}
public void check(){
    StringBuffer ChybaStr = new StringBuffer();
    super.check();
    Config.TCheckIdentResult tmpCheckIdentRes;
    // error for invalid FileName as module name
    tmpCheckIdentRes = Config.checkIdent( Config.TIdentifierType.idtFILENAME, getText(), ChybaStr, FList.PE_Sts);
    // A warning is set only when no error is already present, so it never hides one. An error
    // returns at once, which skips the duplicate-name test.
    switch(tmpCheckIdentRes)
    {
        case chirWARN:
            if (!get_Error())            { this.setWarning(ChybaStr.toString()); }
            break;
        case chirERROR:
            this.setError(Utils_Text.firstLetterCapital(ChybaStr.toString()));
            return;// ...too many errors is bad
        default:
            break;
      }
    // Any entry in DeviceNames that matches the text marks it as a duplicate, even when the
    // file-name check only warned.
    if (FList.PE_Sts.DeviceNames.indexOf(getText())>=0)         {
        setError(/*start string*/"Event module name is duplicated with another module from project."/*end string*/);
    }
}


public void _copy(TEvntMdleNameItem _origin){super._copy(_origin);}
public Object _clone(){TEvntMdleNameItem dest = new TEvntMdleNameItem();dest._copy(this);return dest;}

public TEvntMdleNameItem(){super();_init();}
public TEvntMdleNameItem(TInspList List) {super(List);_init();}
}
