package com.garlavo.app.template.ui.fragment.impl;

import com.garlavo.app.template.ui.fragment.TigoBaseFragment;

/**
 * The in-app purchase page. Only as far as the main screen needs it (its page); the purchase
 * issue completes it, with the presenter field its injector sets.
 */
public class MvpdPurchaseWebViewFragment extends TigoBaseFragment {
}
