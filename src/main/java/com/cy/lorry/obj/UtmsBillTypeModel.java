/*
 * Unpaged list of key-value bill types; only value has a setter, so callers can replace it while
 * the key keeps its original value.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class UtmsBillTypeModel implements Serializable {
    private List<UtmsBillTypeBean> listData;

    public List<UtmsBillTypeBean> getListData() {
        return listData;
    }

    public static class UtmsBillTypeBean implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
