package com.lorridor.core.items;

/**
 * Class representing the boolean "generate initialization code" item in runtime; the client
 * counterpart of TInitCodeItem.
 *
 * @see BoolItem
 */
public class InitCodeItem extends BoolItem {
}
