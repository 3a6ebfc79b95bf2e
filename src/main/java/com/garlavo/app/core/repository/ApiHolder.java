/*
 * Holds one APIManager in a package-private field that ApiHolderMembersInjector fills.
 */
package com.garlavo.app.core.repository;

import com.garlavo.app.core.application.manager.impl.APIManager;

public class ApiHolder {
    APIManager apiManager;
}
