/*
 * One page of a category: its programs, its sub categories and the paging that bounds further
 * pages.
 */
package com.garlavo.services.response;

import com.garlavo.services.BaseServiceResponse;
import com.garlavo.services.bean.NLSCategory;
import com.garlavo.services.bean.NLSPaging;
import com.garlavo.services.bean.NLSProgram;

import java.util.List;

/**
 * Answer of a category: {"code":"success","programs":[program...],"subCategories":[category...],
 * "paging":{"pageNumber":1,"totalPages":3}}.
 */
public class NLSCategoryProgramsResponse extends BaseServiceResponse {

    /**
     * A list the answer leaves out may be null rather than empty, so check before iterating.
     */
    private List<NLSProgram> programs;
    private List<NLSCategory> subCategories;
    /**
     * After page 2 of totalPages 3, one page remains.
     */
    private NLSPaging paging;

    public List<NLSProgram> getPrograms() {
        return programs;
    }

    public List<NLSCategory> getSubCategories() {
        return subCategories;
    }

    public NLSPaging getPaging() {
        return paging;
    }
}
