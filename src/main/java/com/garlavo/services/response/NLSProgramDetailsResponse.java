/*
 * Holds the requested program; a "notfound" answer has no detail, and its code makes checkResponse
 * throw an NLSException.
 */
package com.garlavo.services.response;

import com.garlavo.services.BaseServiceResponse;
import com.garlavo.services.bean.NLSProgram;

/**
 * Answer of a program's details: {"code":"success","detail":{program}}; an unknown program gets
 * {"code":"notfound"}.
 */
public class NLSProgramDetailsResponse extends BaseServiceResponse {

    private NLSProgram detail;

    public NLSProgram getDetail() {
        return detail;
    }
}
