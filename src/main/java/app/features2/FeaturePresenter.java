/*
 * Drives a feature list screen. It loads a group's features from the database on an I/O thread,
 * attaches the visible states to type 1 features, and shows the result on the main thread. User
 * actions run select and unselect tasks whose callbacks refresh the affected row, while event bus
 * notifications reload the current group or refresh single rows. currentFeatureId holds the last
 * group requested and is what event-driven reloads use; at -1 no parent feature is prepended.
 */
package app.features2;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.State;

import app.core.BaseApplication;
import app.keys.SelectionEngine;
import app.support.ImageRepository;

import events.Event;
import events.EventBus;
import events.EventSubscriber;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import logging.Logger;

import mobile.util.CollectionUtils;

import mvp.BasePresenter;
import mvp.MvpView;

import params.EventParams;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import tasks.SelectDependenciesTask;
import tasks.SelectFeatureTask;
import tasks.SelectStateTask;
import tasks.UnselectFeatureTask;
import tasks.UnselectStateTask;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import scroll.ScrollState;
import values.ValuePair;

/**
 * Presenter for the feature selection screen; manages feature list display,
 * expansion, scrolling, and state image loading.
 */
public class FeaturePresenter extends BasePresenter
        implements FeatureListPresenter, EventSubscriber {

    /**
     * Group id of the last load request. It is -1 until a load is made, and while it is -1 reset
     * events also collapse the list.
     */
    private int currentFeatureId = -1;
    /**
     * Subscription of the latest feature load. It is disposed before each new load, so an older,
     * slower result cannot overwrite a newer one.
     */
    private Disposable loadDisposable;

    @Override
    public void attachView(MvpView view) {
        // The view is cast to FeatureListView, so a view of any other type fails with
        // ClassCastException.
        onViewAttached((FeatureListView) view);
    }

    public void onViewAttached(FeatureListView view) {
        super.attachView(view);

        // Registers under seven keys. onEvent sorts them into reset, reload and row-refresh cases.
        EventBus.getInstance().register("init_key", this);
        EventBus.getInstance().register("restart_key", this);
        EventBus.getInstance().register("feature_selected", this);
        EventBus.getInstance().register("state_selected", this);
        EventBus.getInstance().register("features_changed", this);
        EventBus.getInstance().register("subsets_changed", this);
        EventBus.getInstance().register("restore_session", this);
    }

    @Override
    public void restoreScrollPosition(final int groupId, final ScrollState scrollState) {
        Logger.debug("loadFeaturesAndScrollTo: %d, pos: %s", groupId, scrollState);
        // Stored before loading, so a later event-driven reload targets this group.
        this.currentFeatureId = groupId;

        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // The query runs on the I/O scheduler and results arrive on the main thread. The
        // subscription is kept both in loadDisposable and in getDisposables().
        getDisposables().add(loadDisposable = featuresObservable(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(features -> showFeaturesWithScroll(groupId, scrollState, (List) features),
                        error -> showFeatureSelectError((Throwable) error)));
    }

    @Override
    public void expandToFeature(final int groupId, final int expandFeatureId) {
        Logger.debug("expandId: %d, feature: %d", groupId, expandFeatureId);
        // Follows the same pattern as restoreScrollPosition, but expands one feature after display
        // instead of restoring a scroll offset.
        this.currentFeatureId = groupId;

        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        getDisposables().add(loadDisposable = featuresObservable(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(features -> showFeaturesAndScroll(groupId, expandFeatureId, (List) features),
                        error -> showFeatureExpandError((Throwable) error)));
    }

    @Override
    public void loadGroup(final int groupId) {
        Logger.debug("loadFeatures: %d", groupId);
        this.currentFeatureId = groupId;

        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // After the list is shown, the view scrolls to the top.
        getDisposables().add(loadDisposable = featuresObservable(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(features -> showStatesAndRefresh(groupId, (List) features),
                        error -> showLoadError((Throwable) error)));
    }

    @Override
    public void openState(final int stateId) {
        Logger.debug("loadStateImages: %d", stateId);

        // Runs in two steps: the state's owning feature id is looked up, then that feature's state
        // ids are fetched and mapped to images. A failure in either step goes to
        // showStateImagesError. This subscription is not stored in loadDisposable, so it neither
        // cancels a feature load nor is cancelled by one.
        getDisposables().add(stateImageObservable(stateId)
                .flatMap(featureId -> statesObservable((Integer) featureId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(states -> showStates(stateId, (List) states),
                        error -> showStateImagesError((Throwable) error)));
    }

    @Override
    public void selectState(final int stateId) {
        // The task callback refreshes only this state's row; the boolean result is ignored.
        SelectStateTask selectTask = new SelectStateTask(stateId);
        selectTask.setCallback(result -> refreshStateImages(stateId, result));
        selectTask.execute();
    }

    @Override
    public void selectFeature(final int featureId) {
        ((FeatureListView) getView()).showProgress("Unselecting feature...");

        // Progress is shown before the task starts, and onFeatureUnselectedDone hides it after
        // refreshing the row.
        UnselectFeatureTask unselectTask = new UnselectFeatureTask(featureId);
        unselectTask.setCallback(result -> onFeatureUnselectedDone(featureId, result));
        unselectTask.execute();
    }

    @Override
    public void confirmState(final int changedStateId) {
        // Confirming first runs the dependency task. Its callback then runs the unselect task with
        // refreshAll true, so the whole list is redrawn.
        SelectDependenciesTask deferredTask = new SelectDependenciesTask(changedStateId);
        deferredTask.setCallback(result -> reloadStatesAfterChange(changedStateId, result));
        deferredTask.execute();
    }

    @Override
    public void cancelStateChange(final int changedStateId) {
        // Cancelling runs only the unselect task, with refreshAll false, so only the changed
        // state's row is redrawn.
        runStateTask(changedStateId, false);
    }

    @Override
    public void saveNumericInput(final int parentFeatureId, NumericInputHolder input) {
        ((FeatureListView) getView()).showProgress("Selecting feature...");

        // The progress shown above is hidden in onFeatureSelectionDone, after the parent feature's
        // row is refreshed.
        SelectFeatureTask selectFeatureTask = new SelectFeatureTask(parentFeatureId, input);
        selectFeatureTask.setCallback(result -> onFeatureSelectionDone(parentFeatureId, result));
        selectFeatureTask.execute();
    }

    @Override
    public void onEvent(String eventKey, Event event) {
        Logger.verbose("onEvent: %s", eventKey);

        boolean reload = false;
        boolean expandAll = false;

        // init, restart and restore_session form the reset case. It always reloads, and it first
        // collapses every group when no group has been loaded yet (currentFeatureId is -1).
        if (!"init_key".equals(eventKey) && !"restart_key".equals(eventKey)
                && !"restore_session".equals(eventKey)) {
            // Subset and feature changes reload the current group without collapsing. Selection
            // events refresh a single row instead of reloading.
            if ("subsets_changed".equals(eventKey) || "features_changed".equals(eventKey)) {
                reload = true;
            } else if ("feature_selected".equals(eventKey)) {
                // The payload is cast to EventParams and read as an Integer id plus a Boolean
                // flag. Any other payload type raises ClassCastException.
                ValuePair featureSelectEvent =
                        (EventParams) event.getData();
                handleFeatureSelected(((Integer) featureSelectEvent.getFirst()).intValue(),
                        ((Boolean) featureSelectEvent.getSecond()).booleanValue());
            } else if ("state_selected".equals(eventKey)) {
                ValuePair stateSelectEvent =
                        (EventParams) event.getData();
                handleStateSelected(((Integer) stateSelectEvent.getFirst()).intValue(),
                        ((Boolean) stateSelectEvent.getSecond()).booleanValue());
            }
        } else {
            reload = true;
            expandAll = currentFeatureId == -1;
        }

        if (reload) {
            Logger.debug("onEvent, key: %s - reloading data...", eventKey);
            if (expandAll) {
                ((FeatureListView) getView()).collapseAll();
            }

            // Reloads the remembered group; at -1 this is the top-level list with no parent row.
            loadGroup(this.currentFeatureId);
        }

        // Subset changes also update the filter text, after the reload has been started.
        if ("subsets_changed".equals(eventKey)) {
            ((FeatureListView) getView()).updateFilterText();
        }

    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Once the unselect task completes, refreshAll chooses between redrawing the whole list and
     * redrawing one state row.
     */
    private void runStateTask(final int stateId, final boolean refreshAll) {
        UnselectStateTask unselectTask = new UnselectStateTask(stateId);
        unselectTask.setCallback(result -> onStatesRefreshed(refreshAll, stateId, result));
        unselectTask.execute();
    }

    private void onStatesRefreshed(boolean refreshAll, int stateId, boolean unused) {
        if (refreshAll) {
            ((FeatureListView) getView()).refreshAll();
        } else {
            ((FeatureListView) getView()).refreshState(stateId);
        }
    }

    private static Set getSelectedSubsets() {
        return stateManager().getActiveFeatureIds();
    }

    /**
     * Returns the group's features filtered by the active subset ids. For a real group (not -1),
     * the group's own Feature is inserted at index 0 so it heads the list, which requires the
     * DAO's list to accept insertion. SQLException is wrapped unchecked so it travels down the
     * stream to the error callback.
     */
    private List queryFeatures(int featureId, Set subsetIds) {
        try {
            DatabaseHelper dbHelper = databaseHelper();
            List features = dbHelper.getFeatureDao().getFeatures(featureId, subsetIds);

            if (featureId != -1) {
                Feature parent = dbHelper.getFeatureDao().getFeature(featureId);
                features.add(0, parent);
            }

            return features;
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    private static DatabaseHelper databaseHelper() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

    private static SelectionEngine stateManager() {
        return BaseApplication.getInstance().getPlayerState();
    }

    /**
     * Reads the active subsets, queries the features and turns each one into a FeatureItem, with
     * its states for type 1 features. The items are collected into one list for the subscriber.
     */
    private Single featuresObservable(final int groupId) {
        return loadStateSetObservable()
                .map(selectedSubsets -> loadFeatureList(groupId, (Set) selectedSubsets))
                .flatMap(features -> Observable.fromIterable((Iterable) features))
                .flatMap(feature -> buildFeatureItem((Feature) feature))
                .toList();
    }

    private Observable loadStateSetObservable() {
        // The subsets are read lazily at subscription time, which places the read on the I/O
        // scheduler.
        return Observable.fromCallable(() -> getSelectedSubsets());
    }

    private List loadFeatureList(int groupId, Set subsetIds) {
        return queryFeatures(groupId, subsetIds);
    }

    private Observable buildFeatureItem(Feature feature) {
        FeatureItem item = new FeatureItem(feature);

        // Only type 1 features get their states loaded. Any other type passes through as a bare
        // item.
        if (1 == feature.getFeatureType()) {
            // zip pairs the single item with the single state list and emits one item that carries
            // its states.
            return Observable.zip(
                    Observable.just(item),
                    featureIdObservable(feature.getId()),
                    (featureItem, states) -> withStates((FeatureItem) featureItem, (List) states));
        }

        return Observable.just(item);
    }

    private Observable featureIdObservable(final int groupId) {
        return Observable.fromCallable(() -> loadStates(groupId));
    }

    private List loadStates(int featureId) {
        return loadStatesForFeature(featureId);
    }

    private static FeatureItem withStates(FeatureItem featureItem, List states) {
        featureItem.setStates(states);
        return featureItem;
    }

    private void handleFeatureSelected(final int featureId, final boolean unselected) {
        Logger.debug("handleFeatureSelected: %d:%b", featureId, unselected);
        // The id passes through the I/O scheduler to the main thread, so the row refresh runs on
        // the main thread. The unselected flag is only logged.
        getDisposables().add(Observable.just(featureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fid -> notifyFeatureSelected((Integer) fid)));
    }

    private void handleStateSelected(final int stateId, final boolean unused) {
        Logger.debug("handleStateSelected: %d:%b", stateId, unused);
        // Works like handleFeatureSelected; the boolean is only logged.
        getDisposables().add(Observable.just(stateId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sid -> notifyStateSelected((Integer) sid)));
    }

    private void onFeatureSelectionDone(int childFeatureId, boolean unused) {
        ((FeatureListView) getView()).refreshFeature(childFeatureId);
        ((FeatureListView) getView()).hideProgress();
    }

    /**
     * Keeps only those states of the feature that the selection engine reports as visible. The
     * result is an empty list when none are.
     */
    private List loadStatesForFeature(int groupId) {
        List states = CollectionUtils.newArrayList();

        try {
            DatabaseHelper dbHelper = databaseHelper();
            List allStates = dbHelper.getStateDao().getStatesForFeature(groupId);

            for (Iterator it = allStates.iterator(); it.hasNext(); ) {
                State state =  (State) it.next();
                if (BaseApplication.getInstance().getPlayerState().isVisibleState(state.getId())) {
                    states.add(state);
                }
            }
        } catch (SQLException ex) {
            // passed on to the stream's error callback
            throw new RuntimeException(ex.getMessage(), ex);
        }

        return states;
    }

    private Observable statesObservable(final int groupId) {
        // The DAO call runs lazily on subscription, then the id list is mapped to images through
        // ImageRepository.
        return Observable.fromCallable(() -> loadStateIdList(groupId))
                .map(stateIds -> toStateList((List) stateIds));
    }

    /**
     * Unlike queryFeatures, an SQLException here propagates into the stream unwrapped and reaches
     * the error callback.
     */
    private List loadStateIdList(int groupId) throws SQLException {
        return loadStateIds(groupId);
    }

    private List loadStateIds(int groupId) throws SQLException {
        return databaseHelper().getStateDao().getStateIdsForFeature(groupId);
    }

    private static List toStateList(List stateIds) {
        return ImageRepository.getImagesForStates(stateIds);
    }

    private void showFeaturesAndScroll(int groupId, int expandFeatureId, List features) {
        ((FeatureListView) getView()).showFeatures(groupId, features);

        // -1 means there is nothing to expand.
        if (expandFeatureId != -1) {
            ((FeatureListView) getView()).expandFeature(expandFeatureId);
        }
    }

    private void showFeatureSelectError(Throwable error) {
        ((FeatureListView) getView()).showError(error.getMessage(), error);
    }

    private void showFeaturesWithScroll(int groupId, ScrollState scrollState, List features) {
        ((FeatureListView) getView()).showFeatures(groupId, features);

        // A null scroll state leaves the list at whatever position showFeatures gives it.
        if (scrollState != null) {
            ((FeatureListView) getView()).scrollToPosition(
                    (Integer) scrollState.getPosition(), (Integer) scrollState.getOffset());
        }
    }

    private void showFeatureExpandError(Throwable error) {
        ((FeatureListView) getView()).showError(error.getMessage(), error);
    }

    private static Integer lookupFeatureId(int stateId) throws SQLException {
        return databaseHelper().getStateDao().getFeatureId(stateId);
    }

    private void showStatesAndRefresh(int groupId, List features) {
        ((FeatureListView) getView()).showFeatures(groupId, features);
        ((FeatureListView) getView()).scrollToTop();
    }

    private void showLoadError(Throwable error) {
        ((FeatureListView) getView()).showError(error.getMessage(), error);
    }

    private void refreshStateImages(int stateId, boolean unused) {
        ((FeatureListView) getView()).refreshState(stateId);
    }

    private void showStates(int stateId, List stateImages) {
        ((FeatureListView) getView()).showStateImages(stateId, stateImages);
    }

    private void showStateImagesError(Throwable error) {
        ((FeatureListView) getView()).showError(error.getMessage(), error);
    }

    private Observable stateImageObservable(final int stateId) {
        // Lazily resolves the feature that owns the state. Its checked SQLException reaches the
        // error callback through fromCallable.
        return Observable.fromCallable(() -> lookupFeatureId(stateId));
    }

    private void onFeatureUnselectedDone(int parentFeatureId, boolean unused) {
        ((FeatureListView) getView()).refreshFeature(parentFeatureId);
        ((FeatureListView) getView()).hideProgress();
    }

    private void reloadStatesAfterChange(int changedStateId, boolean unused) {
        // Second stage of confirmState: the unselect task with refreshAll true.
        runStateTask(changedStateId, true);
    }

    private void notifyFeatureSelected(Integer featureId) {
        ((FeatureListView) getView()).refreshFeature(featureId.intValue());
    }

    private void notifyStateSelected(Integer stateId) {
        ((FeatureListView) getView()).refreshState(stateId.intValue());
    }
}
