/*
 * Query text, Castor access mode and active-database scope a registry filter supplies.
 */
package org.solneno.broker.jobreg.filter;

import org.exolab.castor.mapping.AccessMode;

public interface Filter
{
    public boolean isActiveDbOnly();

    public AccessMode getAccessMode();



    public abstract String getQuery() ;
}
