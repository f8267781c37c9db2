/*
 * Wraps a list of bank cards with no page count; each nested UtmsBankCardBean holds an account
 * number, bank id and name, card type and icon image path as read-only text.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class UtmsBankCardListModel implements Serializable {
    private List<UtmsBankCardBean> listData;

    public List<UtmsBankCardBean> getListData() {
        return listData;
    }

    /**
     * Static nested, so a card bean exists without an outer model and can be serialized on its
     * own.
     */
    public static class UtmsBankCardBean implements Serializable {
        private String bankAccountNo;
        private String bankId;
        private String bankName;
        private String cardType;
        private String iconImgPath;

        public String getBankAccountNo() {
            return bankAccountNo;
        }

        public String getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public String getCardType() {
            return cardType;
        }

        public String getIconImgPath() {
            return iconImgPath;
        }
    }
}
