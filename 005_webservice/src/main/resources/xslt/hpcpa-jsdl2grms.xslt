<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a JSDL 1.0 JobDefinition with an HPC Profile Application into the broker's job
     description (etc/schemas/qcg-job.xsd): one task. Standard streams take the URI of the data
     staging element of the same file name; the other data staging elements become stageInOut
     files. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:jsdl="http://schemas.ggf.org/jsdl/2005/11/jsdl"
	xmlns:hpcpa="http://schemas.ggf.org/jsdl/2006/07/jsdl-hpcpa"
	exclude-result-prefixes="jsdl hpcpa">

	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:key name="staging" match="jsdl:DataStaging" use="normalize-space(jsdl:FileName)"/>

	<xsl:template match="jsdl:JobDescription">
		<xsl:variable name="name" select="normalize-space(jsdl:JobIdentification/jsdl:JobName)"/>
		<xsl:variable name="app" select="jsdl:Application/hpcpa:HPCProfileApplication"/>
		<qcgJob>
			<xsl:attribute name="appId">
				<xsl:choose>
					<xsl:when test="$name != ''"><xsl:value-of select="$name"/></xsl:when>
					<xsl:otherwise>jsdl</xsl:otherwise>
				</xsl:choose>
			</xsl:attribute>
			<xsl:if test="jsdl:JobIdentification/jsdl:JobProject">
				<xsl:attribute name="project"><xsl:value-of select="normalize-space(jsdl:JobIdentification/jsdl:JobProject)"/></xsl:attribute>
			</xsl:if>
			<task taskId="task">
				<xsl:apply-templates select="jsdl:Resources/jsdl:TotalCPUCount"/>
				<execution type="single">
					<xsl:if test="$app/hpcpa:Executable">
						<executable>
							<execFile>
								<file><location type="URL"><xsl:value-of select="normalize-space($app/hpcpa:Executable)"/></location></file>
							</execFile>
						</executable>
					</xsl:if>
					<xsl:if test="$app/hpcpa:Argument">
						<arguments>
							<xsl:for-each select="$app/hpcpa:Argument">
								<value><xsl:value-of select="."/></value>
							</xsl:for-each>
						</arguments>
					</xsl:if>
					<xsl:apply-templates select="$app/hpcpa:Input">
						<xsl:with-param name="element">stdin</xsl:with-param>
					</xsl:apply-templates>
					<xsl:apply-templates select="$app/hpcpa:Output">
						<xsl:with-param name="element">stdout</xsl:with-param>
					</xsl:apply-templates>
					<xsl:apply-templates select="$app/hpcpa:Error">
						<xsl:with-param name="element">stderr</xsl:with-param>
					</xsl:apply-templates>
					<xsl:variable name="stages" select="jsdl:DataStaging[not(jsdl:FileName = $app/hpcpa:Input | $app/hpcpa:Output | $app/hpcpa:Error)]"/>
					<xsl:if test="$stages">
						<stageInOut>
							<xsl:apply-templates select="$stages"/>
						</stageInOut>
					</xsl:if>
					<xsl:if test="$app/hpcpa:Environment">
						<environment>
							<xsl:for-each select="$app/hpcpa:Environment">
								<variable name="{@name}"><xsl:value-of select="."/></variable>
							</xsl:for-each>
						</environment>
					</xsl:if>
				</execution>
			</task>
		</qcgJob>
	</xsl:template>

	<!-- Exact count, else the lower bound of the range. -->
	<xsl:template match="jsdl:TotalCPUCount">
		<xsl:variable name="count" select="(jsdl:Exact | jsdl:LowerBoundedRange | jsdl:Range/jsdl:LowerBound)[1]"/>
		<requirements>
			<topology>
				<processes processesId="processes">
					<processesCount><value><xsl:value-of select="normalize-space($count)"/></value></processesCount>
				</processes>
			</topology>
		</requirements>
	</xsl:template>

	<!-- stdin, stdout or stderr: the staged URI of the file when there is one, else its name. -->
	<xsl:template match="hpcpa:Input | hpcpa:Output | hpcpa:Error">
		<xsl:param name="element"/>
		<xsl:variable name="uri" select="normalize-space(key('staging', normalize-space(.))/*/jsdl:URI)"/>
		<xsl:variable name="location">
			<xsl:choose>
				<xsl:when test="$uri != ''"><xsl:value-of select="$uri"/></xsl:when>
				<xsl:otherwise><xsl:value-of select="normalize-space(.)"/></xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<xsl:element name="{$element}">
			<xsl:choose>
				<xsl:when test="$element = 'stdin'">
					<xsl:attribute name="name"><xsl:value-of select="normalize-space(.)"/></xsl:attribute>
					<location type="URL"><xsl:value-of select="$location"/></location>
				</xsl:when>
				<xsl:otherwise>
					<file name="{normalize-space(.)}"><location type="URL"><xsl:value-of select="$location"/></location></file>
				</xsl:otherwise>
			</xsl:choose>
		</xsl:element>
	</xsl:template>

	<!-- A data staging element with a source is staged in, one with a target is staged out. -->
	<xsl:template match="jsdl:DataStaging">
		<file name="{normalize-space(jsdl:FileName)}">
			<xsl:attribute name="type">
				<xsl:choose>
					<xsl:when test="jsdl:Source">in</xsl:when>
					<xsl:otherwise>out</xsl:otherwise>
				</xsl:choose>
			</xsl:attribute>
			<xsl:if test="jsdl:CreationFlag = 'overwrite' or jsdl:CreationFlag = 'append'">
				<xsl:attribute name="creationFlag"><xsl:value-of select="jsdl:CreationFlag"/></xsl:attribute>
			</xsl:if>
			<xsl:if test="jsdl:DeleteOnTermination">
				<xsl:attribute name="deleteOnTermination"><xsl:value-of select="normalize-space(jsdl:DeleteOnTermination)"/></xsl:attribute>
			</xsl:if>
			<location type="URL"><xsl:value-of select="normalize-space((jsdl:Source | jsdl:Target)/jsdl:URI)"/></location>
		</file>
	</xsl:template>

	<xsl:template match="text()"/>
</xsl:stylesheet>
