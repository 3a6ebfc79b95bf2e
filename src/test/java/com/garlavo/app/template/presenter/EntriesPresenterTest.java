/*
 * Drives EntriesPresenter with a HeadLineProvider that can simulate a server that is down, under a
 * plain Application so no app modules boot. The callback records each event in order, so the test
 * can check the started, failed or succeeded, then finished sequence. It then checks the failure's
 * state and that a second load on the same presenter succeeds once data comes back.
 */
package com.garlavo.app.template.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.garlavo.app.core.bean.UIEntry;
import com.garlavo.app.core.repository.HeadLineProvider;
import com.garlavo.app.template.AppRun;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.loader.LoaderCallback;
import com.garlavo.engine.ui.loader.LoaderConfig;
import com.garlavo.net.call.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A load through the presenter's task: started, then the data or the error, then finished, on the
 * main thread; a load that gives no data fails, and loading again retries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntriesPresenterTest {

    /**
     * Events in the order the callback receives them; a silent load adds a suffix, so a silent
     * start would not equal "started".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The state of the last failed load, checked for its silence, data and error type.
     */
    private LoadState failure;
    private List<UIEntry> loaded;

    private final LoaderCallback<List<UIEntry>> callback = new LoaderCallback<List<UIEntry>>() {
        @Override
        public void onLoadStarted(LoadState state) {
            events.add("started" + (state.isSilent() ? " silent" : ""));
        }

        @Override
        public void onLoadSucceeded(List<UIEntry> result, LoadState state) {
            loaded = result;
            events.add("succeeded");
        }

        @Override
        public void onLoadFailed(LoadState state) {
            failure = state;
            events.add("failed");
        }

        @Override
        public void onLoadFinished(LoadState state) {
            events.add("finished");
        }
    };

    /**
     * Waits until the finished event has arrived, since the events come through the main looper.
     */
    private void waitForFinish() throws Exception {
        AppRun.idleUntil(() -> events.contains("finished"));
    }

    @Test
    public void aLoadWithoutDataFailsAndARetryLoads() throws Exception {
        final List<UIEntry> headlines = Collections.<UIEntry>singletonList(new UIEntry.SimpleEntry(7));
        // A one-element array the anonymous provider reads on every call, so the test can bring
        // the server back between loads.
        final boolean[] serverDown = {true};
        EntriesPresenter presenter = new EntriesPresenter(RuntimeEnvironment.getApplication(), new Request());
        // Replaces the presenter's repository field directly, so no network is used.
        presenter.entriesRepository = new HeadLineProvider() {
            @Override
            public List<UIEntry> getHeadLines() {
                // Null stands for a server that answers nothing; the presenter turns it into a
                // DATA_NOT_FOUND failure.
                return serverDown[0] ? null : headlines;
            }
        };

        presenter.loadEntries(callback);
        // The presenter reports loading right after the call, before any idling.
        assertTrue(presenter.isLoading());
        waitForFinish();
        assertEquals(Arrays.asList("started", "failed", "finished"), events);
        assertFalse(presenter.isLoading());
        assertFalse(failure.isSilent());
        // The failed load reports no data, because no load had succeeded before it.
        assertFalse(failure.hasData());
        assertEquals(LoaderConfig.ErrorType.DATA_NOT_FOUND, failure.getError());

        serverDown[0] = false;
        // Cleared so the second sequence is compared on its own.
        events.clear();
        presenter.loadEntries(callback);
        waitForFinish();
        assertEquals(Arrays.asList("started", "succeeded", "finished"), events);
        // assertSame shows that the presenter hands over the exact list the provider returned.
        assertSame(headlines, loaded);
    }
}
