package com.lorridor.core.items;

/**
 * Class representing a bitmap file item in runtime; the client counterpart of TBtmpFileItem.
 *
 * @see FileItem
 */
public class BtmpFileItem extends FileItem {
}
