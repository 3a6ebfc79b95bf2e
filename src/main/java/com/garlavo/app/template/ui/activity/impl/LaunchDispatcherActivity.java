/*
 * Ties the launch to the activity lifecycle: onResume starts it unless the failure dialog is up,
 * and onPause stops listening. The result is posted to the main thread, then either opens
 * MainActivity or shows a retry-or-close dialog. openMain forwards deep link and provider callback
 * data and finishes this activity.
 */
package com.garlavo.app.template.ui.activity.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garlavo.app.core.application.deeplink.DeepLinkRequest;
import com.garlavo.app.template.R;
import com.garlavo.app.template.application.launch.LaunchManager;
import com.garlavo.app.template.ui.activity.TigoBaseActivity;

/**
 * The launcher: runs the app's launch ({@link LaunchManager}) while its splash shows, then opens
 * the main screen. A failed launch shows the failure with a retry instead of an empty main screen.
 * Opened by a push with the extra "com.garlavo.core.intent.extra.DEEPLINKREQUEST" (a
 * {@link DeepLinkRequest}), it hands the request on to the main screen as flat extras.
 */
public class LaunchDispatcherActivity extends Activity implements LaunchManager.OnLaunchCompletedListener {

    public static final String EXTRA_DEEPLINKREQUEST = "com.garlavo.core.intent.extra.DEEPLINKREQUEST";
    /**
     * Key under which the main intent carries the menu id from the deep link type, or the literal
     * host "kMvpdCallback" for a provider callback.
     */
    public static final String EXTRA_DEEPLINKREQUEST_MENU_ID = "com.garlavo.core.intent.extra.EXTRA_DEEPLINKREQUEST_MENU_ID";

    /**
     * The launch flag of a launch started from here; like the resume launch, it is dropped when
     * the activity pauses and asked for again when it resumes.
     */
    private static final int LAUNCH_FLAG = 2;

    /**
     * Bound to the main looper, so launch results are handled on the UI thread whichever thread
     * reports them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while the failure dialog is showing, which keeps onResume from starting another
     * launch until the user picks retry or close.
     */
    private AlertDialog failureDialog;
    /**
     * True only between registering as a listener and stopWaiting; results that arrive outside
     * that window are dropped.
     */
    private boolean waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current, so openMain forwards the newest deep link rather than the one
        // that first started the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (failureDialog == null) {
            startLaunch();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopWaiting();
    }

    @Override
    protected void onDestroy() {
        if (failureDialog != null) {
            failureDialog.dismiss();
            failureDialog = null;
        }
        super.onDestroy();
    }

    private void startLaunch() {
        LaunchManager launchManager = LaunchManager.getInstance();
        // When the manager reports that no launch is needed, the splash is skipped and the main
        // screen opens at once.
        if (!launchManager.isLaunchNeeded()) {
            openMain();
            return;
        }
        // waiting is set before the listener is added and the launch is started, so a result
        // reported during startLaunch passes the check in the posted runnable.
        waiting = true;
        launchManager.addCompletedListener(this);
        launchManager.startLaunch(LAUNCH_FLAG);
    }

    private void stopWaiting() {
        if (waiting) {
            waiting = false;
            LaunchManager.getInstance().removeCompletedListener(this);
        }
    }

    /**
     * 0: the launch completed and the menu is set; 1: a required step failed; 2: the launch was
     * stopped before its end.
     */
    @Override
    public void onLaunchCompleted(final int resultCode) {
        // The manager is still walking its listeners: act once it is done.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Results that arrive after a pause or while finishing are ignored; the next
                // onResume asks the manager again.
                if (!waiting || isFinishing()) {
                    return;
                }
                stopWaiting();
                // Only code 0 opens the main screen; codes 1 and 2 both show the retry dialog.
                if (resultCode == 0) {
                    openMain();
                } else {
                    showFailure();
                }
            }
        });
    }

    private void showFailure() {
        // Not cancelable, so back cannot dismiss it. Each button clears failureDialog first, so
        // that later resumes may start launches again.
        failureDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.launch_failed)
                .setCancelable(false)
                .setPositiveButton(R.string.launch_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        failureDialog = null;
                        startLaunch();
                    }
                })
                .setNegativeButton(R.string.launch_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        failureDialog = null;
                        finish();
                    }
                })
                .show();
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity and delivers this
        // intent to it instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        DeepLinkRequest request = getIntent().getParcelableExtra(EXTRA_DEEPLINKREQUEST);
        // The request's extras are merged in flat, followed by its type's menu id when there is
        // one and the notification flag.
        if (request != null) {
            if (request.getExtras() != null) {
                intent.putExtras(request.getExtras());
            }
            String menuId = request.getType() != null ? request.getType().getMenuId() : null;
            if (menuId != null) {
                intent.putExtra(EXTRA_DEEPLINKREQUEST_MENU_ID, menuId);
            }
            intent.putExtra(TigoBaseActivity.EXTRA_KEY_IS_NOTIFICATION, true);
        }
        // The TV provider's app-link return (app://kMvpdCallback?url=...): the sign-in page on the
        // main screen finishes the sign-in with the callback address.
        Uri link = getIntent().getData();
        if (link != null && "kMvpdCallback".equals(link.getHost())) {
            intent.putExtra(EXTRA_DEEPLINKREQUEST_MENU_ID, link.getHost());
            intent.putExtra("com.garlavo.core.intent.extra.EXTRA_DEEPLINKREQUEST_MVPDCALLBACK", link.getQueryParameter("url"));
        }
        startActivity(intent);
        // Finishing drops the splash from the back stack, so pressing back from the main screen
        // does not return here.
        finish();
    }
}
