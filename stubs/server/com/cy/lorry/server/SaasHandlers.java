// Server stand-in: comments and owners, SaaS grab and bid, freight track (B6-B8).
package com.cy.lorry.server;

final class SaasHandlers {

    static void register(LorryServer s) {
    }
}
