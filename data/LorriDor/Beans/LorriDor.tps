<?xml version="1.0" encoding="UTF-8"?>
<TypesAndGlobals>
  <Types>
    <Type>
      <Type>TBoolSpec</Type>
      <Name>typeYesNo</Name>
      <Items lines_count="2">
        <Line>no</Line>
        <Line>yes</Line>
      </Items>
    </Type>
  </Types>
</TypesAndGlobals>
