// Server stand-in: the older wallet, cards, withdraw, withdraw password, oil-card bills (E4-E7).
package com.cy.lorry.server;

final class WalletHandlers {

    static void register(LorryServer s) {
    }
}
