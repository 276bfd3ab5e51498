/*
 * Declares an empty public class with no fields or methods.
 */
package org.solneno.broker.tests.transfer;

public class GridFtpTest {
}
