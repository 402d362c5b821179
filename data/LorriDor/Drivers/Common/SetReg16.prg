%- Writes the value %2 to the 16-bit register %1 (for the register view: the register's init value)
  %1 = %2;
