/*
 * Loads the selected features and their selected states from the database, and runs selection
 * changes for the feature list view, reporting results through FeatureView callbacks. The ids of
 * the selected features come from the shared selection engine, and the feature rows come from the
 * database. Reads are RxJava chains that query on the io scheduler and deliver on the Android main
 * thread, each added to the inherited disposables. Selection changes run as task objects whose
 * callbacks refresh one feature, one state or the whole list. Attaching a view also subscribes to
 * five event-bus keys, so session resets reload the list and outside selection changes refresh
 * rows and switch to the main page.
 */
package app.feature2;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import app.core.BaseApplication;
import app.feature.FeatureUtils;
import app.keys.SelectionEngine;
import app.support.ImageRepository;

import mvp.BasePresenter;
import mvp.MvpView;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import mobile.util.CollectionUtils;

import events.Event;
import events.EventBus;
import events.EventListener;

import params.EventParams;

import tasks.SelectDependenciesTask;
import tasks.SelectFeatureTask;
import tasks.SelectStateTask;
import tasks.UnselectFeatureTask;
import tasks.UnselectStateTask;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;

/**
 * FeaturePresenter is the presenter for features shown in the feature list screen.
 */
public class FeaturePresenter extends BasePresenter
        implements FeatureContract, EventListener {

    /**
     * fromCallable defers the database query until subscription, so it runs on whichever scheduler
     * the caller subscribes on.
     */
    private Observable fetchFeature(int featureId) {
        return Observable.fromCallable(() -> queryFeature(featureId));
    }

    private Observable loadFeatureStates(int featureId) {
        return Observable.fromCallable(() -> queryStates(featureId));
    }

    private List queryStateIds(int featureId) {
        return getSelectedStateIds(featureId);
    }

    private List queryStates(int featureId) {
        return getSelectedStates(featureId);
    }

    /**
     * Attaches the view, then subscribes this presenter to the five event keys handled in onEvent;
     * detach removes them with a single unregister call.
     */
    public void bindView(FeatureView view) {
        super.attach(view);

        EventBus.getInstance().register("init_key", this);
        EventBus.getInstance().register("restart_key", this);
        EventBus.getInstance().register("feature_selected", this);
        EventBus.getInstance().register("state_selected", this);
        EventBus.getInstance().register("restore_session", this);
    }

    /**
     * Progress is shown before the task starts and hidden in the callback, after the feature row
     * is refreshed.
     */
    @Override
    public void selectFeature(int featureId, NumericInputHolder numericInput) {
        ((FeatureView) getView()).showProgress("Selecting feature...");

        var task = new SelectFeatureTask(featureId, numericInput);
        task.setCallback(selected -> {
            onFeatureSelectedDone(featureId, selected);
        });
        task.execute(new Void[0]);
    }

    private void onFeatureSelectedDone(int featureId, boolean selected) {
        ((FeatureView) getView()).refreshFeature(featureId);
        ((FeatureView) getView()).hideProgress();
    }

    @Override
    public void unselectState(int stateId) {
        runStateTask(stateId, false);
    }

    @Override
    public void loadStateImages(int stateId) {
        timber.log.Timber.d("loadStateImages: %d", stateId);

        // Resolves the state's feature first, then the images for that feature's selected states,
        // on a background scheduler with results delivered on the other.
        getDisposables().add(fetchStateFeatureId(stateId)
                .flatMap(featureId -> loadStateItem((Integer) featureId))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> showStateImages(stateId, (List) result),
                        error -> onStateImagesLoadError((Throwable) error)));
    }

    /**
     * Same sequence as selectFeature: progress, task, then a row refresh and hiding the progress.
     */
    @Override
    public void unselectFeature(int featureId) {
        ((FeatureView) getView()).showProgress("Unselecting feature...");

        var task = new UnselectFeatureTask(featureId);
        task.setCallback(selected -> {
            onFeatureUnselectedDone(featureId, selected);
        });
        task.execute(new Void[0]);
    }

    /**
     * No progress dialog here; the task callback refreshes only this state through refreshState.
     */
    @Override
    public void selectState(int stateId) {
        var task = new SelectStateTask(stateId);
        task.setCallback(selected -> onStateUpdated(stateId, selected));
        task.execute(new Void[0]);
    }

    /**
     * Runs SelectDependenciesTask first. Its callback then runs the same unselect task as
     * unselectState but flagged true, so completion refreshes the whole list instead of one state.
     */
    @Override
    public void unselectStateWithDependents(int stateId) {
        var task = new SelectDependenciesTask(stateId);
        task.setCallback(selected -> {
            reselectState(stateId, selected);
        });
        task.execute(new Void[0]);
    }

    /**
     * Routes every attach through bindView so the event registrations always follow.
     */
    @Override
    public void attach(MvpView view) {
        bindView((FeatureView) view);
    }

    @Override
    public void detach() {
        super.detach();

        EventBus.getInstance().unregister(this);
    }

    private Observable buildFeatureItemFlow(Feature feature) {
        var item = new FeatureItem(feature);
        item.setName(FeatureUtils.getFullName(feature));
        item.setComments(null);

        // Only feature type 1 gets its selected states attached; other types are emitted as a bare
        // item.
        if (1 == feature.getFeatureType()) {
            // zip pairs the one item with the one list of selected states and emits that item with
            // its states set.
            return Observable.zip(
                    Observable.just(item),
                    loadFeatureStates(feature.getId()),
                    (it, states) -> withStates((FeatureItem) it, (List) states)
            );
        } else {
            return Observable.just(item);
        }
    }

    /**
     * Mutates the given item and returns the same instance.
     */
    private static FeatureItem withStates(FeatureItem item, List states) {
        item.setStates(states);
        return item;
    }

    private static DatabaseHelper getDatabase() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

    @Override
    public void load() {
        loadFeatures(false);
    }

    private ObservableSource loadStateItem(Integer stateId) {
        return fetchStateImages(stateId);
    }

    /**
     * Callback of SelectDependenciesTask; it starts the unselect task with the flag set to true.
     */
    private void reselectState(int stateId, boolean hasSelectedDependents) {
        runStateTask(stateId, true);
    }

    /**
     * Fetches one feature by id and builds its item, with selected states for type 1, then passes
     * it to onLoadFeature; failures go to showError.
     */
    @Override
    public void loadFeature(int featureId) {
        timber.log.Timber.d("loadFeature: %d", featureId);

        getDisposables().add(fetchFeature(featureId)
                .flatMap(feature -> buildFeatureItemSingle((Feature) feature))
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> showFeature((FeatureItem) result),
                        error -> onFeatureLoadError((Throwable) error)));
    }

    private ObservableSource buildFeatureItemSingle(Feature feature) {
        return buildFeatureItemFlow(feature);
    }

    private static Feature queryFeature(int featureId) throws SQLException {
        return getDatabase().getFeatureDao().getFeature(featureId);
    }

    private void showFeature(FeatureItem item) {
        ((FeatureView) getView()).onLoadFeature(item);
    }

    private void onFeatureLoadError(Throwable error) {
        ((FeatureView) getView()).showError(error.getMessage(), error);
    }

    /**
     * load() passes false, so only the event-driven reloads in onEvent ask the view to scroll,
     * with id -1.
     */
    private void onFeaturesLoaded(boolean fromState, List items) {
        ((FeatureView) getView()).onLoadFeatures(items);

        if (fromState) {
            ((FeatureView) getView()).scrollToFeature(-1);
        }
    }

    private void onFeaturesLoadError(Throwable error) {
        ((FeatureView) getView()).showError(error.getMessage(), error);
    }

    private void onFeatureUnselectedDone(int featureId, boolean selected) {
        ((FeatureView) getView()).refreshFeature(featureId);
        ((FeatureView) getView()).hideProgress();
    }

    /**
     * The pipeline is a Single, so the view receives the whole list once rather than item by item.
     */
    private void loadFeatures(boolean fromState) {
        timber.log.Timber.d("loadFeatures...");

        getDisposables().add(buildFeaturesPipeline()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        result -> onFeaturesLoaded(fromState, (List) result),
                        error -> onFeaturesLoadError((Throwable) error)));
    }

    private Observable fetchStateFeatureId(int stateId) {
        return Observable.fromCallable(() -> queryFeatureId(stateId));
    }

    private static Integer queryFeatureId(int stateId) throws SQLException {
        return getDatabase().getStateDao().getFeatureId(stateId);
    }

    private static SelectionEngine getSelectionStore() {
        return BaseApplication.getInstance().getPlayerState();
    }

    /**
     * Runs UnselectStateTask for the state. The flag decides the refresh in onStateSelectionDone:
     * true refreshes the whole list and false only the state. Example: unselectState(9) passes
     * false, so completion calls refreshState(9).
     */
    private void runStateTask(int stateId, boolean result) {
        var task = new UnselectStateTask(stateId);
        task.setCallback(selected -> {
            onStateSelectionDone(result, stateId, selected);
        });
        task.execute(new Void[0]);
    }

    private void onStateUpdated(int stateId, boolean result) {
        ((FeatureView) getView()).refreshState(stateId);
    }

    private void onStateSelectionDone(boolean hasSelectedDependents, int stateId, boolean result) {
        if (hasSelectedDependents) {
            ((FeatureView) getView()).refreshAll();
        } else {
            ((FeatureView) getView()).refreshState(stateId);
        }
    }

    /**
     * A database failure is passed on to the stream's error callback, so the view shows an error
     * rather than a feature with no selected states.
     */
    private List getSelectedStates(int featureId) {
        var list = CollectionUtils.newArrayList();

        try {
            for (var state : getDatabase().getStateDao().getStatesForFeature(featureId)) {
                if (getSelectionStore().isStateSelected(state.getId())) {
                    list.add(state);
                }
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }

        return list;
    }

    private Observable fetchAllFeatureIds() {
        return Observable.fromCallable(() -> queryAllFeatureIds());
    }

    /**
     * Ids come from the selection engine rather than the database, so only selected features are
     * queried.
     */
    private static Set queryAllFeatureIds() {
        return getSelectionStore().getSelectedFeatureIds();
    }

    private List queryFeaturesByIds(Set ids) {
        return queryFeatures(ids);
    }

    /**
     * A database error is passed on to the pipeline's error callback, so the screen shows an error
     * instead of no features.
     */
    private List queryFeatures(Set featureIds) {
        try {
            return getDatabase().getFeatureDao().getFeatures(featureIds);
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    /**
     * Turns the selected feature ids into one database query for those features, expands each
     * feature into its item flow, and collects the results into one list. An error at any step
     * reaches the subscriber's error callback.
     */
    private Single buildFeaturesPipeline() {
        return fetchAllFeatureIds()
                .map(ids -> queryFeaturesByIds((Set) ids))
                .flatMap(features -> Observable.fromIterable((Iterable) features))
                .flatMap(feature -> buildFeatureItemFlow((Feature) feature))
                .toList();
    }

    private void showStateImages(int stateId, List items) {
        ((FeatureView) getView()).showStateImages(stateId, items);
    }

    private void onStateImagesLoadError(Throwable error) {
        ((FeatureView) getView()).showError(error.getMessage(), error);
    }

    private static List getImagesForStates(List stateIds) {
        return ImageRepository.getImagesForStates(stateIds);
    }

    /**
     * loadStateImages passes in the feature id resolved for the state, so the ids read here are
     * the selected states of that feature and the images cover all of them.
     */
    private Observable fetchStateImages(int stateId) {
        return Observable
                .fromCallable(() -> queryStateIds(stateId))
                .map(stateIds -> getImagesForStates((List) stateIds));
    }

    /**
     * Same filter as getSelectedStates but returns ids only; errors likewise reach the stream.
     */
    private List getSelectedStateIds(int featureId) {
        var list = CollectionUtils.newArrayList();

        try {
            for (var state : getDatabase().getStateDao().getStatesForFeature(featureId)) {
                if (getSelectionStore().isStateSelected(state.getId())) {
                    list.add(state.getId());
                }
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }

        return list;
    }

    /**
     * Session events (init, restart, restore) reload the whole list with the flag true. Feature
     * and state selection events carry an EventParams pair of id and flag and refresh just that
     * item. Other names are ignored.
     */
    @Override
    public void onEvent(String name, Event event) {
        timber.log.Timber.i("onEvent: %s", name);

        var reload = false;

        if ("init_key".equals(name) || "restart_key".equals(name) || "restore_session".equals(name)) {
            reload = true;
        } else if ("feature_selected".equals(name)) {
            var params = (EventParams) event.getData();
            handleFeatureSelected((Integer) params.getFirst(), (Boolean) params.getSecond());
        } else if ("state_selected".equals(name)) {
            var params = (EventParams) event.getData();
            handleStateSelected((Integer) params.getFirst(), (Boolean) params.getSecond());
        }

        if (reload) {
            timber.log.Timber.d("onEvent, key: %s - reloading data...", name);
            loadFeatures(reload);
        }
    }

    /**
     * just() on io followed by observeOn main moves the view calls onto the main thread whatever
     * thread posted the event; the flag is only logged.
     */
    private void handleFeatureSelected(int featureId, boolean selected) {
        timber.log.Timber.d("handleFeatureSelected: %d:%b", featureId, selected);

        getDisposables().add(Observable.just(featureId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::refreshFeatureForState));
    }

    private void handleStateSelected(int stateId, boolean selected) {
        timber.log.Timber.d("handleStateSelected: %d:%b", stateId, selected);

        getDisposables().add(Observable.just(stateId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::notifyStateChanged));
    }

    /**
     * Refreshes the row, then switches the host to its first page.
     */
    private void refreshFeatureForState(Integer featureId) {
        ((FeatureView) getView()).refreshFeature(featureId);
        ((FeatureView) getView()).goToMain();
    }

    private void notifyStateChanged(Integer stateId) {
        ((FeatureView) getView()).refreshState(stateId);
        ((FeatureView) getView()).goToMain();
    }
}
