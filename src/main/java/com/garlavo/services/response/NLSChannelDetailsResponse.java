package com.garlavo.services.response;

import com.garlavo.services.BaseServiceResponse;

/**
 * Answer of a channel's details: {"code":"success"}; an unknown channel gets {"code":"notfound"}.
 */
public class NLSChannelDetailsResponse extends BaseServiceResponse {
}
