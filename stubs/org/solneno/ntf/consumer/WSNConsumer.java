/*
 * Stand-in (stubs/) for the notification consumer library's consumer, which cannot be had here.
 */
package org.solneno.ntf.consumer;

import org.solneno.ntf.common.WSNEventListener;

public interface WSNConsumer {

    void startListening(WSNEventListener listener);
}
