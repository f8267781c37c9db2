/*
 * Declares no fields or methods; an instance carries only its type.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CloudQuoteResultObj implements Serializable {
}
