<?xml version="1.0" encoding="UTF-8"?>
<!-- Reduces a saved project (PEproject as ProjectPE.saveProject writes it, with the Extra elements of
     UtilsProject.addExtrasToProject) to the simple state that the code generation log compares with the next one
     (UtilsProject.getProjectOptionsDifferences and getProjectComponentsDifferences): the options as they are, and for
     each component its number, type, name, enabled state and version, with one S_<symbol> element for each property
     (Text and Visible of its Extra item), method and event (Value of its state). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" encoding="UTF-8"/>

  <xsl:template match="/PEproject">
    <PEproject>
      <xsl:copy-of select="Options"/>
      <xsl:apply-templates select="CPU|Bean|Configuration"/>
    </PEproject>
  </xsl:template>

  <xsl:template match="CPU|Bean|Configuration">
    <xsl:variable name="id" select="normalize-space(CompNumb)"/>
    <xsl:copy>
      <xsl:copy-of select="CompNumb|BeanType|Name|CompEnabled|CnfgEnabled|BeanVersion"/>
      <Properties>
        <xsl:for-each select="/PEproject/Extra[normalize-space(@CompNumb) = $id]/Item">
          <xsl:element name="S_{@Symbol}">
            <xsl:copy-of select="@Text|@Visible"/>
          </xsl:element>
        </xsl:for-each>
      </Properties>
      <Methods>
        <xsl:apply-templates select="Methods/ItemState"/>
      </Methods>
      <Events>
        <xsl:apply-templates select="Events/ItemState"/>
      </Events>
    </xsl:copy>
  </xsl:template>

  <xsl:template match="ItemState">
    <xsl:element name="S_{normalize-space(ItemSymbol)}">
      <xsl:attribute name="Value"><xsl:value-of select="Value"/></xsl:attribute>
    </xsl:element>
  </xsl:template>
</xsl:stylesheet>
