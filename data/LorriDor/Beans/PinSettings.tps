<?xml version="1.0" encoding="UTF-8"?>
<!-- Types of the PinSettings component: the pins each peripheral signal can be routed to. -->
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
    <Type>
      <Type>TEnumSpec</Type>
      <Name>typePinSettings_PTA_GPIO0</Name>
      <Items lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA0</Line>
      </Items>
      <Defines lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA0</Line>
      </Defines>
    </Type>
    <Type>
      <Type>TEnumSpec</Type>
      <Name>typePinSettings_PTA_GPIO1</Name>
      <Items lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA1</Line>
      </Items>
      <Defines lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA1</Line>
      </Defines>
    </Type>
    <Type>
      <Type>TEnumSpec</Type>
      <Name>typePinSettings_PTA_GPIO2</Name>
      <Items lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA2</Line>
      </Items>
      <Defines lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA2</Line>
      </Defines>
    </Type>
    <Type>
      <Type>TEnumSpec</Type>
      <Name>typePinSettings_PTA_GPIO3</Name>
      <Items lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA3</Line>
      </Items>
      <Defines lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA3</Line>
      </Defines>
    </Type>
    <Type>
      <Type>TEnumSpec</Type>
      <Name>typePinSettings_PTA_GPIO4</Name>
      <Items lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA4</Line>
      </Items>
      <Defines lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA4</Line>
      </Defines>
    </Type>
    <Type>
      <Type>TEnumSpec</Type>
      <Name>typePinSettings_PTA_GPIO5</Name>
      <Items lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA5</Line>
      </Items>
      <Defines lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA5</Line>
      </Defines>
    </Type>
    <Type>
      <Type>TEnumSpec</Type>
      <Name>typePinSettings_PTA_GPIO6</Name>
      <Items lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA6</Line>
      </Items>
      <Defines lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA6</Line>
      </Defines>
    </Type>
    <Type>
      <Type>TEnumSpec</Type>
      <Name>typePinSettings_PTA_GPIO7</Name>
      <Items lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA7</Line>
      </Items>
      <Defines lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA7</Line>
      </Defines>
    </Type>
    <Type>
      <Type>TEnumSpec</Type>
      <Name>typePinSettings_SCI_RXD</Name>
      <Items lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA0</Line>
      </Items>
      <Defines lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA0</Line>
      </Defines>
    </Type>
    <Type>
      <Type>TEnumSpec</Type>
      <Name>typePinSettings_SCI_TXD</Name>
      <Items lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA1</Line>
      </Items>
      <Defines lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA1</Line>
      </Defines>
    </Type>
    <Type>
      <Type>TEnumSpec</Type>
      <Name>typePinSettings_TMR_CH0</Name>
      <Items lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA2</Line>
      </Items>
      <Defines lines_count="2">
        <Line>Disabled</Line>
        <Line>PTA2</Line>
      </Defines>
    </Type>
  </Types>
</TypesAndGlobals>
