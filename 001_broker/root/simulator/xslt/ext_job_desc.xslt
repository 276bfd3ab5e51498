<?xml version="1.0" encoding="UTF-8"?>
<!-- Extends a submitted job description before the broker parses it (XsltTransformations.
     extendJobDescription, called by BrokerJob, BrokerReservation and SchedulerTest). This site adds
     nothing: the description is copied as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>
</xsl:stylesheet>
