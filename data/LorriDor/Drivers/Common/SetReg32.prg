%- Writes a value to a 32-bit register: %include Common\SetReg32.prg (register, value). In the register
%- initialization (RGI) the engine takes the pair itself and this text is not used.
  %1 = %2;
