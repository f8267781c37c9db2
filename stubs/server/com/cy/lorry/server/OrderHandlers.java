// Server stand-in: waybill tabs, lists, search, detail actions and photos (C1-C3, C6, C12).
package com.cy.lorry.server;

final class OrderHandlers {

    static void register(LorryServer s) {
    }
}
