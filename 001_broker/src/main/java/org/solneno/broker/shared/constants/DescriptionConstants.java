package org.solneno.broker.shared.constants;

/**
 * 
 * General consts for coallocation objects.
 *
 */
public interface DescriptionConstants {
    /**
     * Compared as exact text, so changing it breaks any stored description that carries the old
     * value.
     */
    String USE_SCRIPT_CONTENT = "qcg://USE_SCRIPT_CONTENT";
}
