/*
 * The concrete asset-backed helper, giving one typed DAO per model class. Each getter builds its
 * DAO on the first call through the parent's getDao and keeps it in a field; later calls return
 * that same object. Tables and version changes come from the asset copy made in
 * AssetDatabaseHelper, so onCreate and onUpgrade only log. Each cast to a specific DAO type throws
 * ClassCastException if getDao yields a different DAO class.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.app.database.dao.DependencyScoreDao;
import com.belbeza.lucid.mobile.app.database.dao.EntityDao;
import com.belbeza.lucid.mobile.app.database.dao.EntityImageDao;
import com.belbeza.lucid.mobile.app.database.dao.EntityLinkDao;
import com.belbeza.lucid.mobile.app.database.dao.FeatureDao;
import com.belbeza.lucid.mobile.app.database.dao.FeatureImageDao;
import com.belbeza.lucid.mobile.app.database.dao.NormalScoreDao;
import com.belbeza.lucid.mobile.app.database.dao.NumericScoreDao;
import com.belbeza.lucid.mobile.app.database.dao.ScopingScoreDao;
import com.belbeza.lucid.mobile.app.database.dao.SearchIndexDao;
import com.belbeza.lucid.mobile.app.database.dao.StateDao;
import com.belbeza.lucid.mobile.app.database.dao.StateImageDao;
import com.belbeza.lucid.mobile.app.database.dao.SubsetDao;
import com.belbeza.lucid.mobile.app.database.dao.SubsetItemDao;
import com.belbeza.lucid.mobile.core.model.DependencyScore;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.EntityImage;
import com.belbeza.lucid.mobile.core.model.EntityLink;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.FeatureImage;
import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.lucid.mobile.core.model.ScopingScore;
import com.belbeza.lucid.mobile.core.model.SearchIndex;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.lucid.mobile.core.model.StateImage;
import com.belbeza.lucid.mobile.core.model.Subset;
import com.belbeza.lucid.mobile.core.model.SubsetItem;

import logging.Logger;

public class DatabaseHelper extends AssetDatabaseHelper {

    // DAO objects
    private DependencyScoreDao dependencyScoreDao;
    private EntityDao entityDao;
    private EntityImageDao entityImageDao;
    private EntityLinkDao entityLinkDao;
    private FeatureDao featureDao;
    private FeatureImageDao featureImageDao;
    private NormalScoreDao normalScoreDao;
    private NumericScoreDao numericScoreDao;
    private ScopingScoreDao scopingScoreDao;
    private SearchIndexDao searchIndexDao;
    private StateDao stateDao;
    private StateImageDao stateImageDao;
    private SubsetDao subsetDao;
    private SubsetItemDao subsetItemDao;

    public DatabaseHelper(Context context, String databaseName, int databaseVersion) {
        // A null cursor factory makes SQLite use its default cursors. The parent requires a
        // non-null name and a version of at least 1.
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * If getDao throws DataAccessException, the field stays null and the next call tries again.
     */
    public DependencyScoreDao getDependencyScoreDao() {
        if (dependencyScoreDao == null) {
            dependencyScoreDao = (DependencyScoreDao) getDao(DependencyScore.class);
        }
        return dependencyScoreDao;
    }

    /**
     * The first call builds the DAO for Entity; later calls return the cached field without asking
     * ORMLite again.
     */
    public EntityDao getEntityDao() {
        if (entityDao == null) {
            entityDao = (EntityDao) getDao(Entity.class);
        }
        return entityDao;
    }

    public EntityImageDao getEntityImageDao() {
        if (entityImageDao == null) {
            entityImageDao = (EntityImageDao) getDao(EntityImage.class);
        }
        return entityImageDao;
    }

    public EntityLinkDao getEntityLinkDao() {
        if (entityLinkDao == null) {
            entityLinkDao = (EntityLinkDao) getDao(EntityLink.class);
        }
        return entityLinkDao;
    }

    /**
     * This uses the same lazy pattern as the other getters, with the Feature model class.
     */
    public FeatureDao getFeatureDao() {
        if (featureDao == null) {
            featureDao = (FeatureDao) getDao(Feature.class);
        }
        return featureDao;
    }

    public FeatureImageDao getFeatureImageDao() {
        if (featureImageDao == null) {
            featureImageDao = (FeatureImageDao) getDao(FeatureImage.class);
        }
        return featureImageDao;
    }

    public NormalScoreDao getNormalScoreDao() {
        if (normalScoreDao == null) {
            normalScoreDao = (NormalScoreDao) getDao(NormalScore.class);
        }
        return normalScoreDao;
    }

    public NumericScoreDao getNumericScoreDao() {
        if (numericScoreDao == null) {
            numericScoreDao = (NumericScoreDao) getDao(NumericScore.class);
        }
        return numericScoreDao;
    }

    public ScopingScoreDao getScopingScoreDao() {
        if (scopingScoreDao == null) {
            scopingScoreDao = (ScopingScoreDao) getDao(ScopingScore.class);
        }
        return scopingScoreDao;
    }

    /**
     * The search index DAO is cached in the same way; failures surface as the unchecked
     * DataAccessException thrown by getDao.
     */
    public SearchIndexDao getSearchIndexDao() {
        if (searchIndexDao == null) {
            searchIndexDao = (SearchIndexDao) getDao(SearchIndex.class);
        }
        return searchIndexDao;
    }

    public StateDao getStateDao() {
        if (stateDao == null) {
            stateDao = (StateDao) getDao(State.class);
        }
        return stateDao;
    }

    public StateImageDao getStateImageDao() {
        if (stateImageDao == null) {
            stateImageDao = (StateImageDao) getDao(StateImage.class);
        }
        return stateImageDao;
    }

    public SubsetDao getSubsetDao() {
        if (subsetDao == null) {
            subsetDao = (SubsetDao) getDao(Subset.class);
        }
        return subsetDao;
    }

    /**
     * This is the last of the fourteen lazily built DAO getters, each keyed by its model class.
     */
    public SubsetItemDao getSubsetItemDao() {
        if (subsetItemDao == null) {
            subsetItemDao = (SubsetItemDao) getDao(SubsetItem.class);
        }
        return subsetItemDao;
    }

    /**
     * This only logs; the tables are expected to exist already in the file copied from assets.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        Logger.debug("onCreate...");
    }

    /**
     * This only logs; a version bump is handled by the fresh asset copy in getWritableDatabase.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Logger.debug("onUpgrade, from %d to %d", oldVersion, newVersion);
    }
}
