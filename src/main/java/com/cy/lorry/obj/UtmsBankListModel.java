/*
 * One page of banks with the total page count; each UtmsBankBean pairs an agent bank code with a
 * bank name.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class UtmsBankListModel implements Serializable {
    private List<UtmsBankBean> listData;
    private String totalPage;

    public List<UtmsBankBean> getListData() {
        return listData;
    }

    public String getTotalPage() {
        return totalPage;
    }

    /**
     * Static nested bean, serializable apart from the outer model.
     */
    public static class UtmsBankBean implements Serializable {
        private String agentBankCode;
        private String bankName;

        public String getAgentBankCode() {
            return agentBankCode;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
