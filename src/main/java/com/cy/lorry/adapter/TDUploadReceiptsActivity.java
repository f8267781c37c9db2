/*
 * Declares an empty public class with no fields or methods.
 */
package com.cy.lorry.adapter;

public class TDUploadReceiptsActivity {}
