%- Clears the bits %2 and sets the bits %3 of the 8-bit register %1 (for the register view: its init value)
  %1 = (unsigned char)((%1 & ~%2) | %3);
