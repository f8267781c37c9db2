// Server stand-in: the home page, cargo search, cargo detail, quotes, calls, sharing and browsing history (B1-B5, B9, B10).
package com.cy.lorry.server;

final class FindHandlers {

    static void register(LorryServer s) {
    }
}
