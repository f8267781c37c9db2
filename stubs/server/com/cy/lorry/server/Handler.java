// Server stand-in: one call of the app's server, answered from the store.
package com.cy.lorry.server;

public interface Handler {
    Reply handle(Req req) throws Exception;
}
