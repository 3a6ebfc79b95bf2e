/*
 * Keeps only totalPages, 0 if unset; with totalPages 3, page 3 is the last to ask for.
 */
package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * Paging of a program list: {"pageNumber":1,"totalPages":3}.
 */
public class NLSPaging implements Serializable {

    private static final long serialVersionUID = 1L;

    private int totalPages;

    public int getTotalPages() {
        return totalPages;
    }
}
