package com.garlavo.app.core.ui.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.garlavo.app.core.ui.composite.LoadingRecyclerComposite;
import com.garlavo.app.core.ui.composite.RetryListener;
import com.garlavo.app.core.ui.widget.LoadingView;
import com.garlavo.app.template.R;
import com.garlavo.app.template.util.ErrorMessageHelper;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.ui.loader.LoaderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A page list's states: loading covers an empty list, a failed load shows its text (with the retry
 * only where the page offers one), and showing the content ends both.
 */
@RunWith(RobolectricTestRunner.class)
public class ListControllerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void loadingThenErrorThenContent() {
        View page = activity.getLayoutInflater().inflate(R.layout.fragment_news, null);
        ListController list = new ListController(page, null);
        LoadingView state = list.getMessageView();

        list.setLoadingShown(true);
        list.setContentShown(false);
        assertEquals(View.VISIBLE, state.getVisibility());
        assertTrue(list.getRecyclerView().getVisibility() != View.VISIBLE);

        ErrorMessageHelper.showError(state, LoaderConfig.ErrorType.NETWORK_ERROR);
        assertTrue(state.isMessageShown());
        assertTrue(!state.isProgressShown());
        assertEquals(AppSettings.SettingValues.Strings.get("nl.message.nocontent"), state.getMessage().toString());
        assertEquals(View.GONE, state.findViewById(R.id.loading_retry).getVisibility());

        list.setContentShown(true);
        assertEquals(View.VISIBLE, list.getRecyclerView().getVisibility());
        assertEquals(View.GONE, state.getVisibility());
    }

    @Test
    public void aFailedLoadOffersTheRetryOfItsPage() {
        final List<Boolean> retries = new ArrayList<>();
        View page = activity.getLayoutInflater().inflate(R.layout.fragment_home, null);
        LoadingRecyclerComposite home = new LoadingRecyclerComposite(page, new RetryListener() {
            @Override
            public void retry(boolean once) {
                retries.add(once);
            }
        });
        home.showLoading(true);
        home.setContentShown(false);
        ErrorMessageHelper.showError(home.getLoadingView(), LoaderConfig.ErrorType.DATA_NOT_FOUND);

        View retry = home.getLoadingView().findViewById(R.id.loading_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        assertEquals(1, retries.size());
        assertTrue(retries.get(0));
    }
}
