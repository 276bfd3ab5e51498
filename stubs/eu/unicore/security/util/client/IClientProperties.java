/*
 * Stand-in (stubs/) for the UNICORE client's security settings, which no registry serves.
 */
package eu.unicore.security.util.client;

public interface IClientProperties {
}
