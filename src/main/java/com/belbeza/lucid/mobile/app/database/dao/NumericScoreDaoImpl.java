/*
 * Serves as the ORMLite DAO for numeric scores and answers queries by feature id and entity id.
 * The entity-id list and the score range are read through raw SQL that QueryBuilder prepares. The
 * score lookups map rows straight to NumericScore objects. Each method wraps SQLException in
 * DataAccessException, and raw result sets are closed in a finally block.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.NumericScore;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import mobile.util.IoUtils;

import util.ScoreRangePair;

public class NumericScoreDaoImpl extends BaseDaoImpl<NumericScore, Integer> implements NumericScoreDao {

  // region Constructors

  public NumericScoreDaoImpl(Class<NumericScore> modelClass) throws SQLException {
    super(modelClass);
  }

  public NumericScoreDaoImpl(ConnectionSource connectionSource, Class<NumericScore> modelClass) throws SQLException {
    super(connectionSource, modelClass);
  }

  public NumericScoreDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<NumericScore> tableConfig) throws SQLException {
    super(connectionSource, tableConfig);
  }

  // endregion


  // region Public Methods

  @Override
  public List<Integer> getEntityIdsByFeatureId(int featureId) {
    QueryBuilder<NumericScore, Integer> queryBuilder;
    GenericRawResults rawResults = null;
    List<Integer> entityIds;

    try {
      queryBuilder = this.queryBuilder();
      // Only entity_id is selected, and distinct plus ascending order give each entity id once,
      // lowest first.
      queryBuilder.selectColumns("entity_id");
      queryBuilder.where().eq("feature_id", featureId);
      queryBuilder.orderBy("entity_id", true);

      queryBuilder.distinct();
      IntRowMapper intMapper = new IntRowMapper();
      rawResults = queryRaw(queryBuilder.prepareStatementString(), intMapper);
      // getResults reads every row into the list before the finally block closes the result set,
      // so the returned list stays usable afterwards.
      entityIds = rawResults.getResults();
    } catch (SQLException e) {
      throw new DataAccessException(e.getMessage(), e);
    } finally {
      IoUtils.closeQuietly(rawResults);
    }

    return entityIds;
  }

  /**
   *
   * @param featureId The ID of the numeric feature to check.
   * @param entityIds A set of entity IDs to check (scores for these entities).
   * @return The lowest min and highest max over the matching scores, or -1 for both when no range is found.
   */
  @Override
  public ScoreRangePair getScoreRange(int featureId, Set<Integer> entityIds) {
    QueryBuilder<NumericScore, Integer> queryBuilder;
    GenericRawResults rawResults = null;

    ScoreRangePair values;

    try {
      queryBuilder = this.queryBuilder();
      // Aggregates all matching rows into a single row holding the lowest o_min and the highest
      // o_max. For example, rows with o_min 2 and 5 and o_max 8 and 10 give 2 and 10.
      queryBuilder.selectRaw("MIN(o_min)", "MAX(o_max)");
      queryBuilder.where()// Skip scores with value 4 or 32
          .notIn("value", (byte)4, (byte)32)
          .and()
          .eq("feature_id", featureId)
          .and()
          .in("entity_id", entityIds);

      rawResults = this.queryRaw(queryBuilder.prepareStatementString());
      // An aggregate query without grouping returns one row even when nothing matches, and its
      // columns are then null.
      String[] resultArray = (String[]) rawResults.getFirstResult();

      // -1 marks a missing range
      double min, max;
      // Both columns must be present. If either one is null, both ends fall back to -1, so a range
      // with only one end is never returned.
      if (resultArray.length == 2 && resultArray[0] != null && resultArray[1] != null) {
        min = Double.valueOf(resultArray[0]);
        max = Double.valueOf(resultArray[1]);
      } else {
        min = -1;
        max = -1;
      }

      values = ScoreRangePair.of(min, max);
    } catch (SQLException e) {
      throw new DataAccessException(e.getMessage(), e);
    } finally {
      IoUtils.closeQuietly(rawResults);
    }

    return values;
  }

  @Override
  public List<NumericScore> getScores(int featureId, int entityId) {
    try {
      QueryBuilder<NumericScore, Integer> queryBuilder = queryBuilder();
      queryBuilder.where()
          .eq("feature_id", featureId)
          .and()
          .eq("entity_id", entityId);

      // Returns all rows for this feature and entity, or an empty list when none match.
      return query(queryBuilder.prepare());
    } catch (SQLException e) {
      throw new DataAccessException(e.getMessage(), e);
    }
  }

  @Override
  public List<NumericScore> getScores(int featureId, Set<Integer> entityIds) {
    try {
      QueryBuilder<NumericScore, Integer> queryBuilder = queryBuilder();
      queryBuilder.where()
          .eq("feature_id", featureId)
          .and()
          .in("entity_id", entityIds);
      // Sorting by entity id ascending keeps each entity's scores next to each other in the
      // returned list.
      queryBuilder.orderBy("entity_id", true);

      return query(queryBuilder.prepare());
    } catch (SQLException e) {
      throw new DataAccessException(e.getMessage(), e);
    }
  }

  // endregion

}
