/*
 * A bean for one diagnostic event: a source string, a timestamp, its kind from
 * DiagnosticEventTypeType and a message. The diagnose operations return arrays of these. Each
 * field starts null, and each setter stores what it is given.
 */
package org.solneno.broker.webservice.stubs.common;

import java.util.Calendar;

import org.apache.axis.description.TypeDesc;

/**
 * One event of a job, task, allocation or reservation.
 */
public class DiagnosticEventType implements java.io.Serializable {
    private String source;
    /**
     * The Calendar is kept by reference, so changing it after setTimestamp changes the event.
     */
    private Calendar timestamp;
    private DiagnosticEventTypeType type;
    private String message;

    public DiagnosticEventType() {
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Calendar getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Calendar timestamp) {
        this.timestamp = timestamp;
    }

    public DiagnosticEventTypeType getType() {
        return type;
    }

    public void setType(DiagnosticEventTypeType type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(DiagnosticEventType.class, "source", "timestamp", "type", "message");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
