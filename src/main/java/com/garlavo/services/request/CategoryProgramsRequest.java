/*
 * Asks for one category's programs and sub categories, a page at a time.
 */
package com.garlavo.services.request;

import com.garlavo.services.NLSRequest;
import com.garlavo.services.response.NLSCategoryProgramsResponse;

/**
 * GET {nl.service.app.secure}/service/category?id={category id}&page={page, from 1}.
 */
public class CategoryProgramsRequest extends NLSRequest<NLSCategoryProgramsResponse> {

    public CategoryProgramsRequest(String categoryId) {
        // A null category id leaves "id" out entirely.
        putParam("id", categoryId);
    }

    @Override
    public String getMethodName() {
        return "/service/category";
    }

    @Override
    protected Class<NLSCategoryProgramsResponse> getResponseClass() {
        return NLSCategoryProgramsResponse.class;
    }

    public void setPage(int page) {
        // Page 2 is put as "2"; calling again replaces the page but keeps its place in the
        // parameter order.
        putParam("page", String.valueOf(page));
    }
}
