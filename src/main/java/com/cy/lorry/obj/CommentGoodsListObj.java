/*
 * One page of comment results: a list plus the total count and total pages as Strings.
 */
package com.cy.lorry.obj;

import java.io.Serializable;
import java.util.List;

public class CommentGoodsListObj implements Serializable {
    /**
     * This is the total across all pages, while commentList holds only the entries given to this
     * object; nothing checks that the two agree.
     */
    private String commentAllNums;
    private String commentAllPage;
    private List<CommentGoodsInfoObj> commentList;

    public String getCommentAllNums() {
        return commentAllNums;
    }

    public void setCommentAllNums(String commentAllNums) {
        this.commentAllNums = commentAllNums;
    }

    public String getCommentAllPage() {
        return commentAllPage;
    }

    public void setCommentAllPage(String commentAllPage) {
        this.commentAllPage = commentAllPage;
    }

    public List<CommentGoodsInfoObj> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentGoodsInfoObj> commentList) {
        this.commentList = commentList;
    }
}
