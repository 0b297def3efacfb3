/*
 * Loads entity items off the main thread and hands them to an attached list view, and reloads when
 * bus events about the session or about discarded entities arrive. A load starts in loadEntities
 * or restoreScrollState. Each records the group id, disposes any pending load, runs the query on
 * the io scheduler and delivers the result on the Android main thread. There the result replaces
 * the entities list that getDataItemAt, getEntity2 and getDataCount read. attachView subscribes to
 * the bus, so events reach the presenter only after it runs; onDetach unsubscribes.
 */
package app.entities;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.keys.SelectionEngine;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.lucid.mobile.core.model.Entity;
import mvp.BasePresenter;
import mvp.MvpView;
import logging.Logger;
import mobile.util.CollectionUtils;
import events.Event;
import events.EventBus;
import events.EventSubscriber;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import scroll.ScrollState;

public class EntityListPresenter extends BasePresenter<EntityListView>
		implements EntityDataSource, EventSubscriber {

	/**
	 * Null until the first load succeeds; each load replaces the whole list rather than changing
	 * it in place.
	 */
	private List<EntityItem> entities;
	/**
	 * Group whose entities are shown; -1 means the root level, which onEvent falls back to.
	 */
	private int loadedEntityId = -1;
	/**
	 * In-flight load; it is disposed before a new one starts so a slower older query cannot
	 * overwrite newer results.
	 */
	private Disposable loadDisposable;
	/**
	 * Read once per presenter; it chooses which DAO query queryEntities runs.
	 */
	private final boolean useEntityDao = AppConfig.isOption64();

	/**
	 * With the option on, fetches the group's entities and, for any group other than -1, puts the
	 * group entity itself first; otherwise groupId is ignored. A SQLException yields an empty
	 * list, so the view shows no items rather than an error.
	 */
	private List<Entity> queryEntities(int groupId, Set<Integer> discardedEntityIds) {
		try {
			if (useEntityDao) {
				List<Entity> entities =
						getDatabase().getEntityDao().getEntities(groupId, discardedEntityIds);
				if (groupId != -1) {
					Entity groupEntity = getDatabase().getEntityDao().getEntity(groupId);
					// Inserting at index 0 requires the DAO to return a mutable list.
					entities.add(0, groupEntity);
				}
				return entities;
			} else {
				return getDatabase().getEntityDao().getEntities(discardedEntityIds);
			}
		} catch (SQLException e) {
			return CollectionUtils.newArrayList();
		}
	}

	/**
	 * Reads the id set when subscribed, queries the entities, then wraps each one as an EntityItem
	 * and collects them. Every inner source is a single synchronous just, so the list keeps the
	 * query order.
	 */
	private Single<List<EntityItem>> loadEntityObservable(final int groupId2) {
		return allIdsObservable()
				.map(ids -> fetchEntities(groupId2, ids))
				.flatMap(Observable::fromIterable)
				.flatMap(this::wrapEntity)
				.toList();
	}

	private Observable<Set<Integer>> allIdsObservable() {
		// fromCallable defers the id lookup until subscription, so it runs on the io scheduler
		// chosen by the caller.
		return Observable.fromCallable(EntityListPresenter::getAllEntityIds);
	}

	private static DatabaseHelper getDatabase() {
		return BaseApplication.getInstance().getDatabaseHelper();
	}

	private static SelectionEngine getEntityRepository() {
		return BaseApplication.getInstance().getPlayerState();
	}

	private List<Entity> fetchEntities(int groupId2, Set<Integer> ids) {
		return queryEntities(groupId2, ids);
	}

	private ObservableSource<EntityItem> wrapEntity(Entity entity) {
		return toEntityItemObservable(entity);
	}

	private static Set<Integer> getAllEntityIds() {
		return getEntityRepository().getRetainedEntityIdsWith(true);
	}

	private void onEntitiesLoaded(int groupId2, boolean scrollToTopAfterLoading,
	                              List<EntityItem> entityItems) {
		entities = entityItems;
		getView().showEntities(groupId2, entities);
		if (scrollToTopAfterLoading) {
			getView().scrollToTop();
		}
	}

	private void showLoadError(Throwable throwable) {
		getView().showError(throwable.getMessage(), throwable);
	}

	/**
	 * A null scrollState still shows the items but leaves the scroll position alone.
	 */
	private void onEntitiesLoadedAndScroll(final int groupId2, ScrollState scrollState,
	                                       List<EntityItem> entityItems) {
		entities = entityItems;
		getView().showEntities(groupId2, entities);

		if (scrollState != null) {
			getView().scrollTo(scrollState.getPosition(), scrollState.getOffset());
		}
	}

	private void showScrollLoadError(Throwable throwable) {
		getView().showError(throwable.getMessage(), throwable);
	}

	private void loadEntities(int groupId, boolean scrollToTop) {
		Logger.debug("loadEntities: %d, scrollToTop: %b", groupId, scrollToTop);
		// Set before the query finishes, so an event arriving meanwhile reloads this group.
		this.loadedEntityId = groupId;
		if (loadDisposable != null) {
			loadDisposable.dispose();
		}
		getDisposables().add(loadDisposable = loadEntityObservable(groupId)
				.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
				.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(entityItems -> onEntitiesLoaded(groupId, scrollToTop, entityItems),
						throwable -> showLoadError(throwable)));
	}

	private Observable<EntityItem> toEntityItemObservable(Entity entity) {
		return Observable.just(new EntityItem(entity));
	}

	@Override
	public EntityItem getDataItemAt(int location) {
		// Returns null for an index outside the current list.
		if (location >= 0 && location < entities.size()) {
			return entities.get(location);
		}
		return null;
	}

	public void subscribeEvents(EntityListView view) {
		super.attachView(view);
		EventBus.getDefault().subscribe("init_key", this);
		EventBus.getDefault().subscribe("restart_key", this);
		EventBus.getDefault().subscribe("restore_session", this);
		EventBus.getDefault().subscribe("subsets_changed", this);
		EventBus.getDefault().subscribe("entities_discarded", this);
		EventBus.getDefault().subscribe("entities_restored", this);
	}

	@Override
	public EntityItem getEntity2(int entityId2) {
		// Linear scan; while entities is null, getDataCount gives -1, so the loop body never runs
		// and null is returned.
		for (int location = 0; location < getDataCount(); location++) {
			EntityItem entityItem = entities.get(location);
			if (entityItem.getId() == entityId2) {
				return entityItem;
			}
		}
		return null;
	}

	/**
	 * Same load path as loadEntities, but on success it restores the saved position and offset
	 * instead of jumping to the top.
	 */
	@Override
	public void restoreScrollState(final int groupId, final ScrollState scrollState) {
		Logger.debug("loadEntitiesAndScrollTo: %d, pos: %s", groupId, scrollState);
		this.loadedEntityId = groupId;
		if (loadDisposable != null) {
			loadDisposable.dispose();
		}
		getDisposables().add(loadDisposable = loadEntityObservable(groupId)
				.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
				.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(entityItems -> onEntitiesLoadedAndScroll(groupId, scrollState, entityItems),
						throwable -> showScrollLoadError(throwable)));
	}

	@Override
	public void setGroupId(int groupId) {
		Logger.debug("loadEntities: %d", groupId);
		loadEntities(groupId, false);
	}

	@Override
	public int getDataCount() {
		// -1 tells "not loaded yet" apart from a loaded empty list (0).
		return entities != null ? entities.size() : -1;
	}

	@Override
	public void attachView(MvpView mvpView) {
		// Throws ClassCastException if the view is not an EntityListView.
		EntityListView view = (EntityListView) mvpView;
		subscribeEvents(view);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EventBus.getDefault().unsubscribe(this);
	}

	@Override
	public void onEvent(String key, Event event) {
		Logger.info("onEvent: %s", key);
		boolean load = false;
		boolean showRefreshed = false;

		// Session-level events reset to the root group, scroll to top and signal a refresh;
		// discard or restore events keep the current group when it is still retained and reload
		// without scrolling.
		if ("init_key".equals(key) || "restart_key".equals(key)
				|| "restore_session".equals(key) || "subsets_changed".equals(key)) {
			this.loadedEntityId = -1;
			load = true;
			showRefreshed = true;

		} else if ("entities_discarded".equals(key) || "entities_restored".equals(key)) {
			if (loadedEntityId != -1
					&& !getEntityRepository().isRetainedEntity(loadedEntityId)) {
				// The entity being displayed has been discarded, reset the loaded entity id to
				// load the root-level entities (entityId = -1).
				loadedEntityId = -1;
			}
			load = true;
		}

		if (load) {
			Logger.debug("onEvent, key: %s - reloading data...", key);
			loadEntities(loadedEntityId, showRefreshed);
		}

		if (showRefreshed) {
			// Called right after the load starts, before its results arrive.
			getView().showRefreshed();
		}
	}
}
