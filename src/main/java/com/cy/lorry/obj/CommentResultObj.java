/*
 * Declares no fields or methods; an instance carries only its type.
 */
package com.cy.lorry.obj;

import java.io.Serializable;

public class CommentResultObj implements Serializable {
}
