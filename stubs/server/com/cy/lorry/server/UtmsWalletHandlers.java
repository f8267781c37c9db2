// Server stand-in: the UTMS wallet, bank cards and withdraw (E1-E3).
package com.cy.lorry.server;

final class UtmsWalletHandlers {

    static void register(LorryServer s) {
    }
}
