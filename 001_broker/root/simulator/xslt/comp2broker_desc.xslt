<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a computing service's factory attributes document (GetFactoryAttributesDocument, as
     QcgResourceProvider serializes it) into the broker's resource description: the same elements
     under their local names, without namespaces or type attributes. broker2tool_desc.xslt cuts it
     down for getResources. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes"/>
  <xsl:strip-space elements="*"/>

  <xsl:template match="*">
    <xsl:element name="{local-name()}">
      <xsl:apply-templates select="@*[namespace-uri() = '']|node()"/>
    </xsl:element>
  </xsl:template>

  <xsl:template match="@*|text()">
    <xsl:copy/>
  </xsl:template>
</xsl:stylesheet>
