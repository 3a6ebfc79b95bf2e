/*
 * Shows the MVPD providers and turns a tap into the next sign-in step. When the view is created,
 * the presenter loads the providers into a RecyclerView adapter and the first one is preselected.
 * Tapping an entry highlights it; "tigoo" goes straight to the parent's onMvpdSelected, and any
 * other id loads provider info behind a cancelable dialog. A setting then decides whether the
 * redirect URL opens externally or goes to the parent's onMvpdLogin.
 */
package com.garlavo.app.template.ui.fragment.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.garlavo.app.core.service.bean.V5Mvpd;
import com.garlavo.app.core.service.bean.V5ProviderInfo;
import com.garlavo.app.core.tracking.TrackingEvents;
import com.garlavo.app.core.ui.adapter.DataRecyclerAdapter;
import com.garlavo.app.core.loader.FlagHolder;
import com.garlavo.app.template.R;
import com.garlavo.app.template.presenter.MvpdSignInPresenter;
import com.garlavo.app.template.ui.holder.MvpdSignInViewHolder;
import com.garlavo.app.template.ui.holder.RecyclerSection;
import com.garlavo.app.template.ui.fragment.TigoBaseFragment;
import com.garlavo.engine.application.data.AppSettings;
import com.garlavo.engine.ui.loader.LoadState;
import com.garlavo.engine.ui.util.ViewUtil;

import java.util.List;

public class MvpdSignInProviderFragment extends TigoBaseFragment {

    MvpdSignInPresenter mvpdManager;
    /**
     * Cast from the parent fragment in onAttach; a parent that does not implement the interface
     * throws ClassCastException there.
     */
    private MvpdSelectionListener listener;

    private MvpdAdapter adapter;
    private RecyclerSection listController;

    /**
     * Read by the adapter to highlight a row and by loginCallback when it passes the provider on.
     */
    private V5Mvpd selectedMvpd;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (MvpdSelectionListener)getParentFragment();
    }

    @Override
    public void onDetach() {
        listener = null;
        // This fragment releases its presenter on detach, not when its view is destroyed.
        mvpdManager.destroy();
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mvpd_sign_in_provider, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The flag is cleared before each load and set only in onLoadSucceeded.
        mvpdManager.loadProviders(providersCallback.setFlag(false));
    }

    private void initViews(View contentView) {
        ViewUtil.setText(contentView.findViewById(R.id.subtitle), AppSettings.SettingValues.strings.get("nl.p.mvpd.title"));
        listController = new RecyclerSection(contentView);
        adapter = new MvpdAdapter(getActivity());
        listController.setAdapter(adapter);
    }

    private final FlagHolder<List<MvpdItem>> providersCallback = new FlagHolder<List<MvpdItem>>() {
        @Override
        public void onLoadStarted(LoadState task) {
            // The list shows its empty state while loading; a failure only switches back to
            // content, and existing items are kept.
            listController.showEmpty();
        }

        @Override
        public void onLoadFailed(LoadState task) {
            listController.showContent();
        }

        @Override
        public void onLoadSucceeded(List<MvpdItem> result, LoadState task) {
            // Marks this load as succeeded.
            setFlag(true);
            listController.showContent();
            // A null or empty result leaves the adapter items and the current selection unchanged.
            if (result != null && !result.isEmpty()) {
                selectedMvpd = result.get(0).mvpd;
                adapter.setItems(result);
                adapter.notifyDataSetChanged();
            }
        }
    };

    private final MvpdSignInViewHolder.OnMvpdSelectedListener mvpdClickListener = new MvpdSignInViewHolder.OnMvpdSelectedListener() {
        @Override
        public void onMvpdSelected(V5Mvpd mvpd) {
            selectedMvpd = mvpd;
            // Every row is redrawn so the highlight moves; a null mvpd clears it.
            if (listController.getAdapter() != null) {
                listController.getAdapter().notifyDataSetChanged();
            }

            if (selectedMvpd == null) {
                return;
            }

            // Exact, case-sensitive match: this id skips the provider-info request and opens the
            // detail page through the parent.
            if (TextUtils.equals(selectedMvpd.getId(), "tigoo")) {
                listener.onMvpdSelected(selectedMvpd);
            } else {
                mvpdManager.loadProviderInfo(selectedMvpd, false, loginCallback);
            }

        }
    };

    private final FlagHolder<V5ProviderInfo> loginCallback = new FlagHolder<V5ProviderInfo>() {

        // Replaced on each onLoadStarted, so only the dialog of the latest load is closed.
        private Dialog dialog;

        @Override
        public void onLoadStarted(LoadState task) {
            dialog = showLoadingDialog(getActivity());
            Log.d("MVPD_LOGIN", "--------------MVPD Login Flow: Step 1--------------");
        }

        @Override
        public void onLoadFailed(LoadState task) {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }

            Toast.makeText(getActivity(), AppSettings.SettingValues.strings.get("nl.message.nocontent"), Toast.LENGTH_LONG).show();
            Log.d("MVPD_LOGIN", "--------------Step 1 done (Error)--------------");
        }

        @Override
        public void onLoadSucceeded(V5ProviderInfo result, LoadState task) {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }

            Log.d("MVPD_LOGIN", "Step1: " + result.getRedirectUrl());
            Log.d("MVPD_LOGIN", "--------------Step 1 done--------------");
            // Uses the selectedMvpd field at the moment the load completes, together with the
            // loaded provider info.
            startProviderLogin(selectedMvpd, result);
        }
    };

    private Dialog showLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.ProgressDialogStyle);
        // Cancelling through Back or an outside touch stops the pending provider-info request.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mvpdManager != null) {
                    mvpdManager.cancelProviderInfo();
                }
            }
        });
        dialog.setCancelable(true);
        dialog.setContentView(activity.getLayoutInflater().inflate(R.layout.dialog_mvpd_info_loading, null, false));
        dialog.show();
        return dialog;
    }

    private void startProviderLogin(V5Mvpd mvpd, V5ProviderInfo providerInfo) {
        // Example: if the "externalLogin" value under "nl.service.mvpd" parses as true, the
        // browser path runs; false is passed as the default.
        boolean external = com.garlavo.toolkit.util.SettingParser.parseBoolean(AppSettings.SettingValues.get("nl.service.mvpd", "externalLogin"), false);
        if (external) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(providerInfo.getRedirectUrl()));
            // The external path skips the sign-in tracking and the listener call.
            startActivity(intent);
        } else if (listener != null && mvpd != null) {
            // The parent's onMvpdLogin also calls trackSignIn with this same id.
            TrackingEvents.trackSignIn(mvpd.getId());
            listener.onMvpdLogin(mvpd, providerInfo);
        }
    }

    /**
     * Pairs a provider with the view type that getItemViewType reports for its row.
     */
    public static class MvpdItem {
        public MvpdItem(int viewType, V5Mvpd mvpd) {
            this.viewType = viewType;
            this.mvpd = mvpd;
        }

        public int viewType;
        public V5Mvpd mvpd;
    }

    private class MvpdAdapter extends DataRecyclerAdapter {

        MvpdAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((ItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public int getItemViewType(int position) {
            return ((MvpdItem)getItem(position)).viewType;
        }

        public ItemHolder<MvpdItem> createItemHolder(ViewGroup parent, int viewType) {
            // Every view type uses the same item_mvpd layout; viewType is not read here.
            ItemHolder<MvpdItem> holder = new ItemHolder<>(getInflater(), parent, R.layout.item_mvpd);
            holder.setBinder(new MvpdSignInViewHolder(holder.itemView));
            return holder;
        }

        public void bindItemHolder(ItemHolder<MvpdItem> holder, int position) {
            MvpdItem item = (MvpdItem)getItem(position);
            holder.setItem(item);
            // The click listener is set again on each bind, so recycled holders always report to
            // this fragment.
            holder.setSelected(isSelected(item));
            ((MvpdSignInViewHolder)((ItemHolder)holder).getBinder()).setListener(mvpdClickListener);
        }

        private boolean isSelected(MvpdItem item) {
            // Matches by id, so a different V5Mvpd instance with the same id is still highlighted;
            // two null ids also count as equal under TextUtils.equals.
            return item != null && selectedMvpd != null
                    && item.mvpd != null && TextUtils.equals(selectedMvpd.getId(), item.mvpd.getId());
        }
    }

    public interface MvpdSelectionListener {
        void onMvpdSelected(V5Mvpd mvpd);

        void onMvpdLogin(V5Mvpd mvpd, V5ProviderInfo providerInfo);
    }
}
