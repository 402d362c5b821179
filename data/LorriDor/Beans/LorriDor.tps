<?xml version="1.0" encoding="UTF-8"?>
<TypesAndGlobals>
  <Types>
    <Type>
      <Type>TBoolSpec</Type>
      <Name>typeYesNo</Name>
      <Items lines_count="2">
        <Line>yes</Line>
        <Line>no</Line>
      </Items>
    </Type>
    <Type>
      <Type>TBoolSpec</Type>
      <Name>typeMethod</Name>
      <Items lines_count="2">
        <Line>generate code</Line>
        <Line>don't generate code</Line>
      </Items>
    </Type>
  </Types>
</TypesAndGlobals>
