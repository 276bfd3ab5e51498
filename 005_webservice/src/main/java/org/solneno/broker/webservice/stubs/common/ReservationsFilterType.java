/*
 * Filter bean for reservations: BaseFilterType's fields plus a list of statuses. It extends
 * BaseFilterType directly rather than PurgedFilterType, so it has no purged field. Its metadata
 * names only statuses, as an optional element.
 */
package org.solneno.broker.webservice.stubs.common;

import org.apache.axis.description.TypeDesc;
import org.solneno.broker.webservice.stubs.reservation.ReservationStatusType;

/**
 * Selects reservations by status and the common filter fields.
 */
public class ReservationsFilterType extends BaseFilterType implements java.io.Serializable {
    private ReservationStatusType[] statuses;

    public ReservationsFilterType() {
    }

    public ReservationStatusType[] getStatuses() {
        return statuses;
    }

    public void setStatuses(ReservationStatusType[] statuses) {
        this.statuses = statuses;
    }

    private static final TypeDesc typeDesc =
        TypeMappings.describe(ReservationsFilterType.class, "statuses");

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}
