/*
 * Declares an empty type with no fields or methods and no Serializable marker.
 */
package com.cy.lorry.obj;

public class ReceiptTypeObj {

}
