package com.lorridor.core.HWitems;

import com.lorridor.core.items.StringItem;

/**
 * Class representing the signal name item in runtime; the client counterpart of TSignName.
 */
public class SignName extends StringItem {
}
