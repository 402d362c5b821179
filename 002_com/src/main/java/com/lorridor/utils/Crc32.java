package com.lorridor.utils;

import java.util.zip.CRC32;

/**
 * The CRC-32 checksum of update packages (the standard CRC-32, as java.util.zip.CRC32 computes it).
 */
public class Crc32 extends CRC32 {
}
