/*
 * Stand-in (stubs/) for the computing service's notification message factory, which cannot be had
 * here: what makes this package a JAXB context path.
 */
package org.solneno.comp.notification;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ActivityStateType createActivityStateType() {
        return new ActivityStateType();
    }
}
