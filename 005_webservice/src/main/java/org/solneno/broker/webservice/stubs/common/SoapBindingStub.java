package org.solneno.broker.webservice.stubs.common;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.FaultDesc;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * What the binding stubs of the services share. Each operation is an RPC call in SOAP 1.1
 * encoding to the stub's endpoint, named by the operation's name in the namespace of the
 * service's package (see TypeMappings). The properties set on the stub travel with each call,
 * and an ExceptionType the service throws is thrown again here as itself.
 */
public abstract class SoapBindingStub extends Stub {

    protected SoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
        super.cachedEndpoint = endpointURL;
        super.service = (service == null) ? new Service() : service;
        ((Service) super.service).setTypeMappingVersion("1.2");
    }

    /**
     * Describes an operation of a service: its name, the Java type of its result (null when it
     * returns nothing) and its parameters as pairs of name and Java type.
     */
    protected static OperationDesc operation(Class<?> service, String name, Class<?> returnType,
            Object... parameters) {
        String namespace = TypeMappings.namespace(service);
        OperationDesc oper = new OperationDesc();
        oper.setName(name);
        oper.setElementQName(new QName(namespace, name));
        for (int i = 0; i < parameters.length; i += 2) {
            Class<?> type = (Class<?>) parameters[i + 1];
            oper.addParameter(new ParameterDesc(new QName("", (String) parameters[i]), ParameterDesc.IN,
                    xmlType(type), type, false, false));
        }
        if (returnType == null) {
            oper.setReturnType(XMLType.AXIS_VOID);
        } else {
            oper.setReturnType(xmlType(returnType));
            oper.setReturnClass(returnType);
            oper.setReturnQName(new QName("", name + "Return"));
        }
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        oper.addFault(new FaultDesc(TypeMappings.qname(ExceptionType.class), ExceptionType.class.getName(),
                TypeMappings.qname(ExceptionType.class), true));
        return oper;
    }

    private static QName xmlType(Class<?> type) {
        if (type == String.class) {
            return Constants.XSD_STRING;
        } else if (type == int.class) {
            return Constants.XSD_INT;
        } else if (type == byte[].class) {
            return Constants.XSD_BASE64;
        } else if (type.isArray()) {
            return Constants.SOAP_ARRAY;
        } else if (type.getName().startsWith("org.solneno.")) {
            return TypeMappings.qname(type);
        }
        return XMLType.XSD_ANYTYPE;
    }

    /**
     * Calls the operation with the given arguments and returns its result as the operation's
     * result type.
     */
    protected Object invoke(OperationDesc operation, Object... arguments) throws RemoteException, ExceptionType {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call call;
        try {
            call = _createCall();
        } catch (javax.xml.rpc.ServiceException e) {
            throw AxisFault.makeFault(e);
        }
        call.setTargetEndpointAddress(super.cachedEndpoint);
        if (super.cachedTimeout != null) {
            call.setTimeout(super.cachedTimeout);
        }
        for (Map.Entry<Object, Object> property : super.cachedProperties.entrySet()) {
            call.setProperty((String) property.getKey(), property.getValue());
        }
        call.setOperation(operation);
        call.setEncodingStyle(Constants.URI_SOAP11_ENC);
        call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        call.setOperationName(operation.getElementQName());
        synchronized (this) {
            if (firstCall()) {
                TypeMappings.register(call.getTypeMapping());
            }
        }
        setRequestHeaders(call);
        setAttachments(call);
        try {
            Object response = call.invoke(arguments);
            extractAttachments(call);
            Class<?> returnType = operation.getReturnClass();
            if (response == null || returnType == null || returnType.isInstance(response)) {
                return response;
            }
            return JavaUtils.convert(response, returnType);
        } catch (AxisFault fault) {
            if (fault.detail instanceof ExceptionType) {
                throw (ExceptionType) fault.detail;
            }
            throw fault;
        }
    }
}
