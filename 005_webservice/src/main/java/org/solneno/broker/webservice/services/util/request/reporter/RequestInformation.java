/*
 * Mutable holder for everything reported about one service request. RequestInformationHelper fills
 * it when the request starts. ServiceRequest later overwrites the timestamp and sets the output or
 * the failure cause, and LoggerReporter reads the holder to build its log blocks. Getters return
 * the stored references, so callers share the same tables and objects.
 */
package org.solneno.broker.webservice.services.util.request.reporter;

import java.util.Date;
import java.util.Hashtable;

public class RequestInformation  
{

	
	private String requestId;
	private String operation;
	private String service;
	private String serviceDN;
	private String serviceURL;

	private String userDN; 
	private Hashtable<String,String> addressingParameters;
	/**
	 * May stay null when the SOAP body could not be parsed into arguments.
	 */
	private Hashtable<String,String> arguments;
	/**
	 * Set by ServiceRequest.end; ServiceRequest.failed leaves it untouched.
	 */
	private Object output;
	
	/**
	 * Holds the start time at first and is then overwritten with the end or failure time, so the
	 * start time is lost once the request completes.
	 */
	private Date timestamp;
	private String clientAddress;
	/**
	 * Stays null unless ServiceRequest.failed supplies a cause; LoggerReporter.failed checks for
	 * null before reading it.
	 */
	private Exception failureCause;
	/**
	 * When the credential lookup fails, this field and the two below hold the exception message
	 * instead of a value.
	 */
	private String proxyDN;
	private String proxyType;
	private String proxyLifetime;
	
	
	
	
	public String getRequestId() {
		return requestId;
	}
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}
	
	
	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
	
	
	public String getService() {
		return service;
	}
	public void setService(String service) {
		this.service = service;
	}
	
	
	public String getServiceDN() {
		return serviceDN;
	}
	public void setServiceDN(String serviceDN) {
		this.serviceDN = serviceDN;
	}
	
	
	public String getServiceURL() {
		return serviceURL;
	}
	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}
	
	
	public String getUserDN() {
		return userDN;
	}
	public void setUserDN(String userDN) {
		this.userDN = userDN;
	}
	
	
	public void setOutput(Object output) {
		this.output = output;
	}
	public Date getTimestamp() {
		return timestamp;
	}
	
	
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}
	
	
	public String getClientAddress() {
		return clientAddress;
	}
	
	
	public void setClientAddress(String clientAddress) {
		this.clientAddress = clientAddress;
	}
	
	
	public Exception getFailureCause() {
		return failureCause;
	}
	
	
	public void setFailureCause(Exception failureCause) {
		this.failureCause = failureCause;
	}
	
	
	public String getProxyDN() {
		return proxyDN;
	}
	
	
	public void setProxyDN(String proxyDN) {
		this.proxyDN = proxyDN;
	}
	
	
	public String getProxyType() {
		return proxyType;
	}
	
	
	public void setProxyType(String proxyType) {
		this.proxyType = proxyType;
	}
	
	
	public String getProxyLifetime() {
		return proxyLifetime;
	}
	
	
	public void setProxyLifetime(String proxyLifetime) {
		this.proxyLifetime = proxyLifetime;
	}
	
	
	public Hashtable<String, String> getAddressingParameters() {
		return addressingParameters;
	}
	
	
	public void setAddressingParameters(
			Hashtable<String, String> addressingParameters) {
		this.addressingParameters = addressingParameters;
	}
	
	public Hashtable<String, String> getArguments() {
		return arguments;
	}
	
	public void setArguments(Hashtable<String, String> arguments) {
		this.arguments = arguments;
	}
	public Object getOutput() {
		return output;
	}
}
