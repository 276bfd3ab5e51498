/*
 * Stand-in (stubs/) for the UNICORE client's security settings, which no registry serves: the
 * settings as named values.
 */
package de.fzj.unicore.uas.security;

import java.util.Properties;

import eu.unicore.security.util.client.IClientProperties;

public class ClientProperties extends Properties implements IClientProperties {
}
