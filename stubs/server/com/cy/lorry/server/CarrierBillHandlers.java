// Server stand-in: loading per carrier bill, carrier bills and signing, ratings, inquiry orders (C7-C9, C11).
package com.cy.lorry.server;

final class CarrierBillHandlers {

    static void register(LorryServer s) {
    }
}
