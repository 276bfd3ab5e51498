<?xml version="1.0" encoding="UTF-8"?>
<!-- Gives a resource description (comp2broker_desc.xslt's output) to the caller of getResources
     (XsltTransformations.getDescription4Tool). ELEMENTS, the lower-case names of the information
     elements the caller asked for, joined by commas, keeps only those children of the root; empty
     or unset, all are kept. USER (the caller's DN) and PROPERTIES (e.g. GLOBAL_CONTEXT) narrow
     nothing here: this site describes its resources alike to every user. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes"/>
  <xsl:strip-space elements="*"/>
  <xsl:param name="USER" select="''"/>
  <xsl:param name="ELEMENTS" select="''"/>
  <xsl:param name="PROPERTIES" select="''"/>

  <xsl:variable name="upper" select="'ABCDEFGHIJKLMNOPQRSTUVWXYZ'"/>
  <xsl:variable name="lower" select="'abcdefghijklmnopqrstuvwxyz'"/>

  <xsl:template match="/*">
    <xsl:copy>
      <xsl:copy-of select="@*"/>
      <xsl:for-each select="*">
        <xsl:if test="$ELEMENTS = '' or contains(concat(',', $ELEMENTS, ','), concat(',', translate(local-name(), $upper, $lower), ','))">
          <xsl:copy-of select="."/>
        </xsl:if>
      </xsl:for-each>
    </xsl:copy>
  </xsl:template>
</xsl:stylesheet>
