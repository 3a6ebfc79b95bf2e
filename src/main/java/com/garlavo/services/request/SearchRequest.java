/*
 * Pages through programs of one content type; the answer's paging tells how many pages exist.
 */
package com.garlavo.services.request;

import com.garlavo.services.NLSRequest;
import com.garlavo.services.response.NLSSearchResponse;

/**
 * GET {nl.service.app.secure}/service/search?type={content type}&page={page, from 1}: the
 * programs of one content type (the caller puts "type"), newest first.
 */
public class SearchRequest extends NLSRequest<NLSSearchResponse> {

    @Override
    public String getMethodName() {
        return "/service/search";
    }

    @Override
    protected Class<NLSSearchResponse> getResponseClass() {
        return NLSSearchResponse.class;
    }

    public void setPage(int page) {
        // Pages start at 1: with totalPages 3, setPage(3) asks for the last page.
        putParam("page", String.valueOf(page));
    }
}
