/*
 * Serves as the ORMLite DAO for the normal_score table and answers lookups by state, feature and
 * entity id. The plain lookups build a where clause with QueryBuilder and map rows to NormalScore
 * objects. The mask query and the feature-id query instead run raw SQL and parse string columns.
 * Every method except getByFeatureIdWithMask wraps SQLException in DataAccessException. Raw result
 * sets are closed in finally blocks whether the query succeeds or throws.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.core.model.NormalScore;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import logging.Logger;

import mobile.util.IoUtils;

import multimap.ArrayListMultimap;
import multimap.ListMultimap;

public class NormalScoreDaoImpl extends BaseDaoImpl<NormalScore, Integer> implements NormalScoreDao {

  // region Constructors

  public NormalScoreDaoImpl(Class<NormalScore> modelClass) throws SQLException {
    super(modelClass);
  }

  public NormalScoreDaoImpl(ConnectionSource connectionSource, Class<NormalScore> modelClass) throws SQLException {
    super(connectionSource, modelClass);
  }

  public NormalScoreDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<NormalScore> tableConfig) throws SQLException {
    super(connectionSource, tableConfig);
  }

  // endregion


  // region Public Methods

  @Override
  public ListMultimap getByFeatureIdWithMask(int featureId, int mask, Set<Integer> entityIds) throws SQLException {
    QueryBuilder<NormalScore, Integer> queryBuilder;
    // Starts as null so the finally block can still pass it to closeQuietly when building or
    // running the query throws first.
    GenericRawResults rawResults = null;

    ListMultimap listMultimap;
    try {
      queryBuilder = this.queryBuilder();
      // The column order here fixes the array indexes read below: index 0 is state_id, 1 is
      // entity_id and 2 is value.
      queryBuilder.selectColumns("state_id", "entity_id", "value");

      queryBuilder.where()
          .eq("feature_id", featureId)
          .and()
          .in("entity_id", entityIds);

      // Runs as raw SQL, so each row comes back as a String array rather than a NormalScore.
      // SQLException is not caught in this method and reaches the caller.
      rawResults = queryRaw(queryBuilder.prepareStatementString());

      listMultimap = new ArrayListMultimap();

      for (String[] result : (GenericRawResults<String[]>) rawResults) {
        // A row is kept only when value shares at least one set bit with mask. Value 6 with mask 4
        // gives 4 and is kept, while value 6 with mask 1 gives 0 and is skipped. A mask of 0 skips
        // every row.
        int value = Integer.parseInt(result[2]);

        // Filter by mask
        if ((value & mask) == 0)
          continue;

        int stateId = Integer.parseInt(result[0]);
        int entityId = Integer.parseInt(result[1]);
        // Groups entity ids under their state id. The list multimap keeps repeats, so a state and
        // entity pair read twice appears twice.
        listMultimap.put(stateId, entityId);
      }
    } finally {
      IoUtils.closeQuietly(rawResults);
    }

    return listMultimap;
  }

  @Override
  public List<NormalScore> getByFeatureIdEntityId(int featureId, int entityId) {
    try {
      QueryBuilder<NormalScore, Integer> queryBuilder = queryBuilder();
      queryBuilder.where()
          .eq("feature_id", featureId)
          .and()
          .eq("entity_id", entityId);

      // Returns every score row that matches both ids, or an empty list when none match.
      return query(queryBuilder.prepare());
    } catch (SQLException e) {
      throw new DataAccessException(e.getMessage(), e);
    }
  }

  @Override
  public NormalScore getByStateId(int stateId, int entityId) {
    QueryBuilder<NormalScore, Integer> queryBuilder;
    try {
      queryBuilder = this.queryBuilder();
      queryBuilder.where()
          .eq("state_id", stateId)
          .and()
          .eq("entity_id", entityId);

      // Only the first matching row is returned, and ORMLite's queryForFirst gives null when no
      // row matches.
      return queryForFirst(queryBuilder.prepare());
    } catch (SQLException e) {
      throw new DataAccessException(e.getMessage(), e);
    }
  }

  @Override
  public List<NormalScore> getByStateId(int stateId) {
    try {
      return queryForEq("state_id", stateId);
    } catch (SQLException e) {
      throw new DataAccessException(e.getMessage(), e);
    }
  }

  @Override
  public List<NormalScore> getByStateId(int stateId, Set<Integer> entityIds) {
    try {
      QueryBuilder<NormalScore, Integer> queryBuilder = queryBuilder();

      queryBuilder.where()
          .eq("state_id", stateId)
          .and()
          .in("entity_id", entityIds);

      return query(queryBuilder.prepare());
    } catch (SQLException e) {
      throw new DataAccessException(e.getMessage(), e);
    }
  }

  @Override
  public List<Integer> getFeatureIdsByEntityIds(Set<Integer> entityIds) {
    QueryBuilder<NormalScore, Integer> queryBuilder;
    GenericRawResults rawResults = null;
    List<Integer> values;

    // Returns early for an empty set, because the loop below would otherwise leave an empty string
    // and no query to run.
    if (entityIds.isEmpty()) {
      return new ArrayList<>();
    }

    try {
      queryBuilder = queryBuilder();

      // Use intersect to join results
      StringBuilder sb = new StringBuilder();
      // Builds one select per entity and joins them with intersect, so only feature ids present
      // for every entity survive, each listed once. For ids 3 and 7 it yields: select feature_id
      // from normal_score where entity_id = 3 intersect select feature_id from normal_score where
      // entity_id = 7. The result does not depend on the order the set yields its ids.
      for (int entityId : entityIds) {
        if (sb.length() > 0) {
          sb.append(" intersect ");
          queryBuilder.reset();
        }

        sb.append("select ");
        sb.append("feature_id");
        sb.append(" from ");
        sb.append("normal_score");
        sb.append(" where ");
        sb.append("entity_id");
        sb.append(" = ");
        sb.append(entityId);
      }
      String queryString = sb.toString();

      Logger.debug("getFeatureIdsByEntityIds, queryString: " + queryString);

      rawResults = queryRaw(queryString);

      values = new ArrayList<>();

      Iterator<String[]> iter = rawResults.iterator();
      while (iter.hasNext()) {
        String[] value = iter.next();
        // Each result row has a single column, the feature id, which is parsed from its string
        // form.
        values.add(Integer.valueOf(value[0]));
      }
    } catch (SQLException e) {
      throw new DataAccessException(e.getMessage(), e);
    } finally {
      IoUtils.closeQuietly(rawResults);
    }

    return values;
  }

  // endregion

}
