// Stand-in for the ID-card OCR engine (a recognition device): the fields read from a card.
package com.idcard;

public enum TFieldID {
    NAME, NUM, PERIOD
}
