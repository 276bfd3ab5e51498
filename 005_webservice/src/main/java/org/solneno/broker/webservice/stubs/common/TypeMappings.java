package org.solneno.broker.webservice.stubs.common;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.TypeMapping;

import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.ser.BaseDeserializerFactory;
import org.apache.axis.encoding.ser.BaseSerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;
import org.apache.axis.encoding.ser.SimpleDeserializerFactory;
import org.apache.axis.encoding.ser.SimpleSerializerFactory;
import org.globus.axis.message.addressing.AttributedURIType;
import org.globus.axis.message.addressing.EndpointReferenceType;
import org.globus.axis.message.addressing.ReferenceParametersType;

/**
 * The XML names of the web service's types and how Axis writes and reads them. Each package of
 * org.solneno.broker.webservice.stubs has its own namespace, {@value #NAMESPACE} followed by the
 * package's last name (job, task, job_factory, ...); a type's XML name is its class name in that
 * namespace. The binding stubs register these mappings on the client side; the services'
 * deployment descriptor maps the same names on the server side. The WS-Addressing types of the
 * endpoint references that the operations return are mapped here too.
 */
public final class TypeMappings {
    public static final String NAMESPACE = "http://broker.solneno.org/webservice/";

    /** Types written element by element. */
    private static final Class<?>[] BEANS = {
        DescriptionInformationType.class,
        PeriodType.class,
        PeriodFilterType.class,
        BaseFilterType.class,
        PurgedFilterType.class,
        JobsFilterType.class,
        UserJobsFilterType.class,
        TasksFilterType.class,
        ReservationsFilterType.class,
        UserReservationsFilterType.class,
        DiagnoseFilterType.class,
        DiagnosticEventType.class,
        ExceptionTypeOriginator.class,
        TimeSlotType.class,
        org.solneno.broker.webservice.stubs.job.JobInformationType.class,
        org.solneno.broker.webservice.stubs.job.JobInformationTypeTasks.class,
        org.solneno.broker.webservice.stubs.job.ResubmitProperties.class,
        org.solneno.broker.webservice.stubs.job.TaskStatusItem.class,
        org.solneno.broker.webservice.stubs.job_factory.ResourcesFilterType.class,
        org.solneno.broker.webservice.stubs.job_factory.ResourceInformationType.class,
        org.solneno.broker.webservice.stubs.job_factory.ServiceHealthStatusType.class,
        org.solneno.broker.webservice.stubs.job_factory.ComponentHealthStatusType.class,
        org.solneno.broker.webservice.stubs.task.TaskInformationType.class,
        org.solneno.broker.webservice.stubs.task.TaskStatusInformationType.class,
        org.solneno.broker.webservice.stubs.task.CommandDefinition.class,
        org.solneno.broker.webservice.stubs.task.CommandProperty.class,
        org.solneno.broker.webservice.stubs.allocation.TaskAllocationType.class,
        org.solneno.broker.webservice.stubs.registry.JobElementType.class,
        org.solneno.broker.webservice.stubs.registry.TaskElementType.class,
        org.solneno.broker.webservice.stubs.registry.ReservationElementType.class,
        org.solneno.broker.webservice.stubs.registry.UserTasksFilterType.class,
        org.solneno.broker.webservice.stubs.reservation.ReservationInformationType.class,
        org.solneno.broker.webservice.stubs.reservation.AllocationType.class,
        org.solneno.broker.webservice.stubs.proxy.ProxyInformationType.class,
        org.solneno.broker.webservice.stubs.proxy_factory.ProxyFilterType.class,
        org.solneno.broker.webservice.stubs.proxy_factory.UserProxy.class,
        ExceptionType.class,
        EndpointReferenceType.class,
        ReferenceParametersType.class
    };

    /** Types written as one of their names. */
    private static final Class<?>[] ENUMS = {
        DescriptionTypeType.class,
        DiagnosticEventTypeType.class,
        org.solneno.broker.webservice.stubs.job.JobStatusType.class,
        org.solneno.broker.webservice.stubs.task.TaskStatusType.class,
        org.solneno.broker.webservice.stubs.task.TaskTypeType.class,
        org.solneno.broker.webservice.stubs.allocation.AllocationStatusType.class,
        org.solneno.broker.webservice.stubs.allocation.AllocationLocalStatusType.class,
        org.solneno.broker.webservice.stubs.reservation.ReservationStatusType.class,
        org.solneno.broker.webservice.stubs.proxy.ProxyStatusType.class,
        org.solneno.broker.webservice.stubs.proxy.ProxyTypeType.class,
        org.solneno.broker.webservice.stubs.job_factory.HealthStatusType.class,
        org.solneno.broker.webservice.stubs.job_factory.ResourceType.class,
        org.solneno.broker.webservice.stubs.registry.InformationScopeType.class,
        org.solneno.broker.webservice.stubs.controller.StopModeType.class
    };

    /** Types written as the text of their element. */
    private static final Class<?>[] SIMPLE = {
        StringValueHolderType.class,
        DescriptionType.class,
        org.solneno.broker.webservice.stubs.job_factory.ClusterInformationType.class,
        org.solneno.broker.webservice.stubs.job_factory.InformationElementType.class,
        org.solneno.broker.webservice.stubs.job_factory.InformationPropertyType.class,
        NodeType.class,
        AttributedURIType.class
    };

    private TypeMappings() {
    }

    /**
     * The namespace of the package a type or service interface belongs to.
     */
    public static String namespace(Class<?> type) {
        String pkg = type.getPackage().getName();
        return NAMESPACE + pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    public static QName qname(Class<?> type) {
        return new QName(namespace(type), type.getSimpleName());
    }

    /**
     * The Axis metadata of a type: its XML name and the XML names of its own fields, in order.
     */
    public static TypeDesc describe(Class<?> type, String... elements) {
        TypeDesc typeDesc = new TypeDesc(type, true);
        typeDesc.setXmlType(qname(type));
        for (String element : elements) {
            ElementDesc elemField = new ElementDesc();
            elemField.setFieldName(element);
            elemField.setXmlName(new QName("", element));
            elemField.setMinOccurs(0);
            typeDesc.addFieldDesc(elemField);
        }
        return typeDesc;
    }

    /**
     * Registers the serializers and deserializers of every type in the given type mapping.
     */
    public static void register(TypeMapping mapping) {
        register(mapping, BEANS, BeanSerializerFactory.class, BeanDeserializerFactory.class);
        register(mapping, ENUMS, EnumSerializerFactory.class, EnumDeserializerFactory.class);
        register(mapping, SIMPLE, SimpleSerializerFactory.class, SimpleDeserializerFactory.class);
    }

    private static void register(TypeMapping mapping, Class<?>[] types, Class<?> serializer, Class<?> deserializer) {
        for (Class<?> type : types) {
            // The WS-Addressing types carry their own XML names in their metadata.
            TypeDesc typeDesc = TypeDesc.getTypeDescForClass(type);
            QName name = (typeDesc != null && typeDesc.getXmlType() != null) ? typeDesc.getXmlType() : qname(type);
            mapping.register(type, name, BaseSerializerFactory.createFactory(serializer, type, name),
                    BaseDeserializerFactory.createFactory(deserializer, type, name));
        }
    }
}
