<?xml version="1.0" encoding="UTF-8"?>
<!-- Types of the PinSettings component: its processor and device. The pins each peripheral signal can be routed to
     come from the processor's pins model (signal_configuration.xml). -->
<TypesAndGlobals>
  <Types>
    <Type>
      <Type>TEnumSpec</Type>
      <Name>typePinSettings_Processor</Name>
      <Items lines_count="1">
        <Line>MX8</Line>
      </Items>
      <Defines lines_count="1">
        <Line>MX8</Line>
      </Defines>
    </Type>
    <Type>
      <Type>TEnumSpec</Type>
      <Name>typePinSettings_Device</Name>
      <Items lines_count="1">
        <Line>PinSettings</Line>
      </Items>
      <Defines lines_count="1">
        <Line>PinSettings</Line>
      </Defines>
    </Type>
  </Types>
</TypesAndGlobals>
