// Stand-in for the ID-card OCR engine (a recognition device): no engine runs here, so a card comes back with no field recognised.
package com.idcard;

import java.io.Serializable;

public class CardInfo implements Serializable {

    public String getFieldString(TFieldID id) {
        return null;
    }
}
