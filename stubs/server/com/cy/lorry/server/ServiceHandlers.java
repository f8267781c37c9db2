// Server stand-in: push clicks and location reports (A7-A10).
package com.cy.lorry.server;

final class ServiceHandlers {

    static void register(LorryServer s) {
    }
}
