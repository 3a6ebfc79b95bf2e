/*
 * Reads and adds cookies in the CookieStore of NetworkClient's cookie manager, through an adapter
 * behind the CookieService interface. Each static call builds a new adapter over the current
 * store, so it follows the manager that createClientBuilder installed most recently.
 */
package com.garlavo.common;

import com.garlavo.common.network.NetworkClient;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class CookieHelper
{
	interface CookieService
	{
		List<HttpCookie> getCookies(URI uri);

		void addCookie(URI uri, HttpCookie cookie);
	}

	private static class CookieStoreAdapter implements CookieService
	{
		private CookieStore store;

		public CookieStoreAdapter(CookieStore store)
		{
			this.store = store;
		}

		@Override
		public List<HttpCookie> getCookies(URI uri)
		{
			return store.get(uri);
		}

		@Override
		public void addCookie(URI uri, HttpCookie cookie)
		{
			this.store.add(uri, cookie);
		}
	}

	public static List<HttpCookie> getCookies(URI uri)
	{
		return getService().getCookies(uri);
	}

	public static void addCookie(URI uri, HttpCookie cookie)
	{
		getService().addCookie(uri, cookie);
	}

	public static CookieService getService()
	{
		// This throws NullPointerException if createClientBuilder has never run, because the
		// manager is null until then.
		CookieStore store = NetworkClient.getCookieManager().getCookieStore();
		return new CookieStoreAdapter(store);
	}
}
