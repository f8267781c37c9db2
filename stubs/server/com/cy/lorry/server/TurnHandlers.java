// Server stand-in: cloud and turned waybills, transfer to another carrier, freight change (C4, C5, C10).
package com.cy.lorry.server;

final class TurnHandlers {

    static void register(LorryServer s) {
    }
}
