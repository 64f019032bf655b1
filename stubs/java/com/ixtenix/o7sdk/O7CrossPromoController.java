// Stand-in for the publisher SDK's cross-promotion callback (outside code, not served here).
package com.ixtenix.o7sdk;

public interface O7CrossPromoController {
    void onAutoNewsReady(boolean ready);

    void onManualNewsReady(boolean ready);

    void onAutoNewsClosed();

    void onManualNewsClosed();
}
