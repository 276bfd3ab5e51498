package org.solneno.broker.webservice.stubs.common;

/**
 * The fault every operation of the web service may throw: which operation failed, where, when,
 * with which of the broker's error codes and what message. It travels as the detail of the SOAP
 * fault and is thrown again on the client side by the binding stubs.
 */
public class ExceptionType extends org.apache.axis.AxisFault implements java.io.Serializable {
    private java.lang.String operation;
    private ExceptionTypeOriginator originator;
    private java.util.Calendar timestamp;
    private int errorCode;
    private java.lang.String errorMessage;

    public ExceptionType() {
    }

    public ExceptionType(java.lang.String operation, ExceptionTypeOriginator originator,
            java.util.Calendar timestamp, int errorCode, java.lang.String errorMessage) {
        this.operation = operation;
        this.originator = originator;
        this.timestamp = timestamp;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public java.lang.String getOperation() {
        return operation;
    }

    public void setOperation(java.lang.String operation) {
        this.operation = operation;
    }

    public ExceptionTypeOriginator getOriginator() {
        return originator;
    }

    public void setOriginator(ExceptionTypeOriginator originator) {
        this.originator = originator;
    }

    public java.util.Calendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(java.util.Calendar timestamp) {
        this.timestamp = timestamp;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public java.lang.String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(java.lang.String errorMessage) {
        this.errorMessage = errorMessage;
    }

    private static final org.apache.axis.description.TypeDesc typeDesc = TypeMappings.describe(
            ExceptionType.class, "operation", "originator", "timestamp", "errorCode", "errorMessage");

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Writes this fault's fields as the detail of the SOAP fault, as an ExceptionType whatever
     * subclass the service threw, since the client knows no other fault type.
     */
    public void writeDetails(javax.xml.namespace.QName qname,
            org.apache.axis.encoding.SerializationContext context) throws java.io.IOException {
        context.serialize(qname, null, this, getTypeDesc().getXmlType(), ExceptionType.class);
    }
}
