/*
 * Serializable type with no fields or methods of its own.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class BankDetailsObj implements Serializable {
}
