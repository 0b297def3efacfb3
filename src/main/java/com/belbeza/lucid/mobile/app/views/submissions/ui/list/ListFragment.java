/*
 * Shows the list of stored submissions and routes the user from it to a submission's detail screen
 * or to a new-post screen. A presenter from the Injector delivers submissions to the RecyclerView
 * adapter through onLoadSubmissions. The fragment attaches itself as the presenter's view in
 * onViewCreated, detaches in onDestroyView, and asks for a load only when there is no saved state.
 * Item taps record their position and navigate with the uid stored as a tag on the row view, while
 * the floating button opens the post screen with an empty species name.
 */
package com.belbeza.lucid.mobile.app.views.submissions.ui.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionInflater;

import base.BaseFragment;

import app.ui.binding.MainListBinding;

import injection.Injector;

import listeners.ItemListener;
import callbacks.ViewClickListener;

import logging.Logger;

import app.core.StringIds;
import app.core.ViewIds;

import submissionlist.SubmissionListAdapter;
import submissionlist.SubmissionListPresenter;
import submissionlist.SubmissionListView;

import app.support.ViewUtils;

import java.util.List;

public class ListFragment extends BaseFragment implements SubmissionListView, ItemListener, ViewClickListener {

    /**
     * Public and only read in this class: when true, the enter transition is replaced by none, the
     * enter transition is postponed if an item was clicked before, and item taps record their
     * position without navigating.
     */
    public boolean pendingTransition = false;
    /**
     * Adapter position of the last tapped row, -1 when none; saved under "_last_click" so it
     * survives recreation.
     */
    public int lastClickPosition = -1;

    private MainListBinding binding;

    private SubmissionListAdapter adapter;

    private SubmissionListPresenter presenter;

    private void onNavigationClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * speciesName must be non-null, since ListToPostAction rejects null with
     * IllegalArgumentException.
     */
    private void openPostFragment(String speciesName) {
        Logger.debug("openPostFragment...");

        Navigation.findNavController(requireActivity(), ViewIds.contentContainer)
                .navigate(ListFragmentDirections.actionListToPost(speciesName));
    }

    private void openViewFragment(String uid) {
        Logger.debug("openViewFragment: %s", uid);

        // Open ViewFragment
        Navigation.findNavController(requireActivity(), ViewIds.contentContainer)
                .navigate(ListFragmentDirections.actionListToView(uid));
    }

    private void setNoTransition() {
        setEnterTransition(TransitionInflater
                .from(requireContext())
                .inflateTransition(android.R.transition.no_transition));
    }

    @Override
    public void onError(String message, Throwable t) {
        SubmissionListView.super.onError(message, t);
        // Runs the default error handling, then starts the enter transition that onCreateView may
        // have postponed, so a failed load does not leave it waiting.
        startPostponedEnterTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = Injector.getInstance().getSubmissionListPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Guarded so a presenter that is already detached is not detached twice.
        if(presenter.isViewAttached()) {
            presenter.detachView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MainListBinding.inflate(inflater, container, false);

        adapter = new SubmissionListAdapter(this);

        // PREVENT_WHEN_EMPTY holds back restoring the RecyclerView scroll state until the adapter
        // has items, so a restored position is not lost while the list is still empty.
        adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
        adapter.setItemClickListener(this);
        adapter.setViewClickListener(this);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        binding.recyclerView.setAdapter(adapter);

        // Restored before the pendingTransition check below, which uses it to decide whether to
        // postpone.
        if(savedInstanceState != null) {
            lastClickPosition = savedInstanceState.getInt("_last_click", -1);
        }

        Logger.debug("lastClickPosition: %d", lastClickPosition);

        if(pendingTransition) {
            setNoTransition();

            if(lastClickPosition != -1) {
                postponeEnterTransition();
            }
        }

        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("_last_click",lastClickPosition);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.appBar.bringToFront();

        binding.toolbar.setTitle(StringIds.submissionsTitle);

        binding.toolbar.setNavigationOnClickListener(v -> onNavigationClicked(v));

        binding.fab.setOnClickListener(v -> onViewClicked(v));

        presenter.attachView(this);

        // Requests a load only on first creation; after a restore no new load is started from
        // here.
        if(savedInstanceState == null) {
            presenter.loadSubmissions();
        }
    }

    @Override
    public void onLoadSubmissions(List submissions) {
        Logger.info("onLoadSubmissions: %s", submissions);

        adapter.setSubmissions(submissions);
    }

    @Override
    public void onViewClicked(View v) {
        int id = v.getId();
        if(id == ViewIds.fab) {
            openPostFragment("");
        }
    }

    @Override
    public void onItemClicked(int position, View itemView) {
        lastClickPosition = position;
        // The position is recorded even while a transition is pending, but navigation only happens
        // when none is.
        if(!pendingTransition) {
            // The uid comes from a tag on the tapped row, not from adapter data; a null tag value
            // would make ListToViewAction throw.
            String submissionUid = ViewUtils.getTagString(itemView, ViewIds.submissionUidTag);

            openViewFragment(submissionUid);
        }
    }
}
