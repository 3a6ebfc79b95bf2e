package com.garlavo.services;

/**
 * The name the schedule code gives an NLS request: every request of this package is one.
 */
public abstract class ServiceRequest<T extends ServiceResponse> extends NLSRequest<T> {
}
