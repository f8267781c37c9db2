/*
 * Wraps a single list of MyBankCardObj so it can travel as one serializable object. Until it is
 * set, the list is null, not empty.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class GetMyBankCardsObj implements Serializable{
	private ArrayList<MyBankCardObj> bankCardList;
	
	public GetMyBankCardsObj() {
	}

	public ArrayList<MyBankCardObj> getBankCardList() {
		return bankCardList;
	}

	public void setBankCardList(ArrayList<MyBankCardObj> bankCardList) {
		this.bankCardList = bankCardList;
	}
}
