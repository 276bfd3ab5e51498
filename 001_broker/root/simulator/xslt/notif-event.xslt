<?xml version="1.0" encoding="UTF-8"?>
<!-- Translation of the broker's job and task events for the consumers that subscribe to them
     (NotificationsHelper.getXSLT, handed to the notification service with each subscription).
     The consumers take the events as the broker publishes them: each message is copied as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>
</xsl:stylesheet>
