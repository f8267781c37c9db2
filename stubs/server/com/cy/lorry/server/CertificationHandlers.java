// Server stand-in: certification, vehicle, empty-truck reports, contract customers, points, freight collection (D4-D7, D9, D10).
package com.cy.lorry.server;

final class CertificationHandlers {

    static void register(LorryServer s) {
    }
}
