/*
 * Pairs a list of MessageListObj entries with a total-page value held as text; both are null until
 * populated.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class MessageListModel implements Serializable {
    private List<MessageListObj> boList;
    private String totalPage;

    public List<MessageListObj> getBoList() {
        return boList;
    }

    public String getTotalPage() {
        return totalPage;
    }
}
