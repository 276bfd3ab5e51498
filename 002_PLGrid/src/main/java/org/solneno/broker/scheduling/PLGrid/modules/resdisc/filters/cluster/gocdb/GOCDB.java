/*
 * Fetches the scheduled downtimes for a window from today to tomorrow from a GOCDB-style XML
 * endpoint and turns each DOWNTIME element into a Downtime, optionally keeping only one service
 * type. getDowntimes builds the URL with getQueryURL and opens a connection for it. The response
 * is parsed in query, and buildList maps the elements through DowntimeNode. Every call starts a
 * new request and keeps no result; the only shared state is the static trust manager array.
 */
package org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster.gocdb;

import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.globus.gsi.GSIConstants;
import org.globus.net.GSIHttpURLConnection;
import org.globus.net.GSIURLConnection;
import org.ietf.jgss.GSSCredential;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster.gocdb.downtime.Downtime;
import org.solneno.broker.scheduling.PLGrid.modules.resdisc.filters.cluster.gocdb.downtime.DowntimeNode;
import org.solneno.broker.shared.BrokerCredential;
import org.solneno.broker.shared.properties.QCGProperties;
import org.solneno.broker.shared.properties.QCGProperty;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GOCDB {
	
	//Create a trust manager that validates certificate chains against the JVM's trusted certificates
	private static TrustManager[] trustAllCerts = new TrustManager[] { new ConnectionTrustManager() };
	/**
	 * Default template with two %s slots, filled with the start and end dates in that order; it is
	 * used only when the GOCDB_DOWNTIME_QUERY property is unset.
	 */
	private static final String DOWNTIME_QUERY = "https://goc.egi.eu/gocdbpi/public/?method=get_downtime&windowstart=%s&windowend=%s";
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	private static final int TIMEOUT = 5000;
	
	private static String getQueryURL()
	{
		SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT);
		GregorianCalendar today = new GregorianCalendar();
		GregorianCalendar tomorrow = new GregorianCalendar();
		// Only tomorrow is moved ahead, so the window covers two consecutive calendar dates in the
		// JVM's default time zone and locale.
		tomorrow.add(Calendar.DATE, 1);
		String start = formatter.format(today.getTime());
		String end = formatter.format(tomorrow.getTime());
		String queryFormat = QCGProperties.getProperty(QCGProperty.GOCDB_DOWNTIME_QUERY);
		// A configured template must take its arguments in start, end order; a template with a
		// third %s throws MissingFormatArgumentException here.
		String query = String.format(queryFormat != null ? queryFormat : DOWNTIME_QUERY,start,end);
		return query;
	}
	
	private static HttpsURLConnection getConnection(String query_url) throws Exception
	{
		SSLContext sc = SSLContext.getInstance("SSL");
		sc.init(null, trustAllCerts, new java.security.SecureRandom());

		HttpsURLConnection con = (HttpsURLConnection)
			new URL(query_url).openConnection();
		con.setSSLSocketFactory(sc.getSocketFactory());
		con.setConnectTimeout(TIMEOUT);
		return con;		
	}
	
	private static GSIHttpURLConnection getGSIConnection(String query_url, GSSCredential credential) throws Exception
	{
		URL url = new URL(query_url);
		GSIHttpURLConnection con = new GSIHttpURLConnection(url);
		// The GSI connection runs in plain SSL mode. A credential is attached only when one is
		// given, so a null credential still yields a connection, just without one set.
		con.setGSSMode(GSIConstants.MODE_SSL);
		if(credential!=null)
			con.setCredentials(credential);
		return con;
		
	}
	
	private static Document query(URLConnection con) throws Exception 
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// do not resolve external entities from the remote response
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		// The whole response is parsed before returning. No read timeout is set on either
		// connection kind, and malformed XML or an HTTP error is thrown straight to getDowntimes'
		// caller.
		Document doc = db.parse(con.getInputStream());
		return doc;
	}
	
	private static List<Downtime> buildList(Document doc, String service)
	{
		List<Downtime> list = new ArrayList<Downtime>();
		Node node = null;
		Downtime downtime = null;
		// getElementsByTagName finds DOWNTIME elements at any depth, in document order, so the
		// list keeps the server's ordering.
		NodeList nList = doc.getElementsByTagName(DowntimeNode.DOWNTIME);
		for(int iLoop=0; iLoop<nList.getLength(); iLoop++)
		{
			node = nList.item(iLoop);
			downtime = DowntimeNode.get(node);
			// A null service keeps every entry. Otherwise the match ignores case, so
			// "qcg.computing" matches a SERVICE_TYPE of "QCG.Computing".
			if(service==null || downtime.getService().equalsIgnoreCase(service))
				list.add(downtime);
		}	
		return list;
	}
	
	/**
	 * Each call makes a fresh request, over GSI with the broker credential for an https source,
	 * and every failure is thrown to the caller.
	 */
	public static List<Downtime> getDowntimes(String service) throws Exception
	{
		String url = getQueryURL();
		// Only URLs beginning with "https:" go over GSI. Any other scheme, for example an http or
		// file URL from the property, uses the platform's plain URLConnection with no timeout set.
		URLConnection con = url.startsWith("https:") ? getGSIConnection(url,BrokerCredential.getCredential()) : new URL(url).openConnection();
		Document doc = query(con);
		List<Downtime> downtimes = buildList(doc,service);
		return downtimes;
	}

}
