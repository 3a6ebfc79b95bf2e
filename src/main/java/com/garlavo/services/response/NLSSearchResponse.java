/*
 * One page of search results with the paging that bounds further pages.
 */
package com.garlavo.services.response;

import com.garlavo.services.BaseServiceResponse;
import com.garlavo.services.bean.NLSPaging;
import com.garlavo.services.bean.NLSProgram;

import java.util.List;

/**
 * Answer of a program search: {"code":"success","programs":[program...],
 * "paging":{"pageNumber":1,"totalPages":3}}.
 */
public class NLSSearchResponse extends BaseServiceResponse {

    private List<NLSProgram> programs;
    /**
     * paging may be null when the answer omits it; check before reading totalPages.
     */
    private NLSPaging paging;

    public List<NLSProgram> getPrograms() {
        return programs;
    }

    public NLSPaging getPaging() {
        return paging;
    }
}
