// Server stand-in: the me tab, profile, settings and account, messages (D1-D3, D8).
package com.cy.lorry.server;

final class ProfileHandlers {

    static void register(LorryServer s) {
    }
}
