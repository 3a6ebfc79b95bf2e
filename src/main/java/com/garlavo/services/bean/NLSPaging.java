package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * Paging of a program list: {"pageNumber":1,"totalPages":3}.
 */
public class NLSPaging implements Serializable {

    private static final long serialVersionUID = 1L;

    private int pageNumber;
    private int totalPages;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
