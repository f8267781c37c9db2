// Stand-in for the ID-card OCR engine (a recognition device): no engine runs here, so a card holds only the fields a device set.
package com.idcard;

import java.io.Serializable;
import java.util.EnumMap;

public class CardInfo implements Serializable {
    private final EnumMap<TFieldID, String> fields = new EnumMap<>(TFieldID.class);

    public void setFieldString(TFieldID id, String value) {
        fields.put(id, value);
    }

    public String getFieldString(TFieldID id) {
        return fields.get(id);
    }
}
