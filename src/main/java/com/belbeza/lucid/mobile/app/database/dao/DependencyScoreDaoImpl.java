/*
 * Implements the DependencyScore queries on top of ORMLite's BaseDaoImpl by filtering on the
 * state_id and value columns. Most methods build a QueryBuilder, prepare it and run it through
 * query or countOf. Each of them turns any SQLException into a DataAccessException, which must be
 * unchecked because these methods declare no SQLException. getFeatureIds alone lets SQLException
 * propagate. It reads just the feature_id column through a raw query whose results it closes
 * itself.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.DependencyScore;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import mobile.util.IoUtils;

public class DependencyScoreDaoImpl
        extends BaseDaoImpl<DependencyScore, Integer>
        implements DependencyScoreDao
{
    public DependencyScoreDaoImpl(final ConnectionSource connectionSource,
                                  final DatabaseTableConfig<DependencyScore> tableConfig) throws SQLException
    {
        super(connectionSource, tableConfig);
    }

    /**
     * ORMLite derives the table configuration from the DependencyScore class.
     */
    public DependencyScoreDaoImpl(final ConnectionSource connectionSource,
                                  final Class<DependencyScore> dataClass) throws SQLException
    {
        super(connectionSource, dataClass);
    }

    /**
     * BaseDaoImpl requires that this instance get a connection source and have initialize() called
     * before any query runs.
     */
    public DependencyScoreDaoImpl(final Class<DependencyScore> dataClass) throws SQLException
    {
        super(dataClass);
    }

    @Override
    public long countByStateId(final int stateId, final byte value)
    {
        try
        {
            final QueryBuilder<DependencyScore, Integer> queryBuilder = this.queryBuilder();
            // countOf accepts only a prepared count statement, which setCountOf(true) produces.
            // The filter matches rows where both columns are equal to the given values.
            queryBuilder.setCountOf(true).where().eq("state_id", stateId).and().eq("value", value);

            return this.countOf(queryBuilder.prepare());
        }
        catch (final SQLException exception)
        {
            // The message and the original exception are kept as the cause, so callers can still
            // inspect the SQL failure.
            throw new DataAccessException(exception.getMessage(), exception);
        }
    }

    @Override
    public List<DependencyScore> getByStateId(final int stateId, final byte value)
    {
        try
        {
            final QueryBuilder<DependencyScore, Integer> queryBuilder = this.queryBuilder();
            queryBuilder.where().eq("state_id", stateId).and().eq("value", value);

            return this.query(queryBuilder.prepare());
        }
        catch (SQLException exception)
        {
            throw new DataAccessException(exception.getMessage(), exception);
        }
    }

    @Override
    public List<DependencyScore> getByStateIds(final Set<Integer> stateIds, final byte value)
    {
        try
        {
            final QueryBuilder<DependencyScore, Integer> queryBuilder = this.queryBuilder();
            // This matches rows whose state_id is any member of the set and whose value is equal
            // to the given value. For example, stateIds {3, 7} with value 1 returns every score of
            // state 3 or state 7 whose value is 1.
            queryBuilder.where().eq("value", value).and().in("state_id", stateIds);

            return this.query(queryBuilder.prepare());
        }
        catch (SQLException exception)
        {
            throw new DataAccessException(exception.getMessage(), exception);
        }
    }

    @Override
    public long countByValue(final byte value)
    {
        try
        {
            final QueryBuilder<DependencyScore, Integer> queryBuilder = this.queryBuilder();
            // This counts across all states, because only the value column is filtered.
            queryBuilder.setCountOf(true).where().eq("value", value);

            return this.countOf(queryBuilder.prepare());
        }
        catch (final SQLException exception)
        {
            throw new DataAccessException(exception.getMessage(), exception);
        }
    }

    @Override
    public List<DependencyScore> getByStateIds(final Set<Integer> stateIds)
    {
        try
        {
            final QueryBuilder<DependencyScore, Integer> queryBuilder = this.queryBuilder();
            // Here there is no value filter, so every score of each listed state is returned.
            queryBuilder.where().in("state_id", stateIds);

            return this.query(queryBuilder.prepare());
        }
        catch (SQLException exception)
        {
            throw new DataAccessException(exception.getMessage(), exception);
        }
    }

    @Override
    public List<DependencyScore> getByStateId(final int stateId)
    {
        try
        {
            // queryForEq builds the same single equality filter that the other methods spell out
            // with a QueryBuilder.
            return this.queryForEq("state_id", stateId);
        }
        catch (final SQLException exception)
        {
            throw new DataAccessException(exception.getMessage(), exception);
        }
    }

    @Override
    public long countByStateId(final int stateId)
    {
        try
        {
            final QueryBuilder<DependencyScore, Integer> queryBuilder = this.queryBuilder();
            queryBuilder.setCountOf(true).where().eq("state_id", stateId);

            return this.countOf(queryBuilder.prepare());
        }
        catch (final SQLException exception)
        {
            throw new DataAccessException(exception.getMessage(), exception);
        }
    }

    @Override
    public List<Integer> getFeatureIds(final int stateId, final byte value) throws SQLException
    {
        // The variable is declared outside the try so the finally block can reach it. It is still
        // null if building or running the query throws before queryRaw returns.
        GenericRawResults<Integer> rawResults = null;

        try
        {
            final QueryBuilder<DependencyScore, Integer> queryBuilder = this.queryBuilder();
            queryBuilder.selectColumns("feature_id");
            queryBuilder.where().eq("state_id", stateId).and().eq("value", value);
            queryBuilder.orderBy("feature_id", true);

            // Only the SQL string is prepared, not a typed query, because just one column comes
            // back. Each row is mapped through IntRowMapper to yield an Integer.
            rawResults = this.queryRaw(queryBuilder.prepareStatementString(), new IntRowMapper());

            // getResults reads every row into the list before the finally block closes the raw
            // results.
            return rawResults.getResults();
        }
        finally
        {
            // Closing the raw results here covers both the normal return and the case where
            // SQLException propagates.
            IoUtils.close(rawResults);
        }
    }
}
