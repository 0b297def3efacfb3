/*
 * Reads Entity rows through ORMLite and adds filtered lookups by parent, id set, type, name and
 * fact sheet path. Methods that return whole entities build a QueryBuilder where clause, run it
 * through query and rethrow any SQLException as DataAccessException. Methods that return only ids,
 * a name or a parent id select one column, render the builder to SQL text, run it with queryRaw
 * and declare SQLException instead. Those raw results are held outside the try, so the finally
 * block closes them after the rows are read, on success or failure.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.belbeza.lucid.mobile.app.database.DataAccessException;
import com.belbeza.lucid.mobile.app.database.dao.support.IntRowMapper;
import com.belbeza.lucid.mobile.core.model.Entity;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import mobile.util.IoUtils;

public class EntityDaoImpl extends BaseDaoImpl<Entity, Integer>
        implements EntityDao {
    
    /**
     * Both constructors only pass their arguments to BaseDaoImpl: the table mapping comes either
     * from an explicit DatabaseTableConfig or from the Entity class.
     */
    public EntityDaoImpl(ConnectionSource connectionSource, 
            DatabaseTableConfig<Entity> tableConfig) throws SQLException {
        
        super(connectionSource, tableConfig);
    }

    public EntityDaoImpl(ConnectionSource connectionSource,
            Class<Entity> dataClass) throws SQLException {
        
        super(connectionSource, dataClass);
    }
    
    @Override
    public List<Entity> getEntities() {
        try {
            // Loads every row of the table into one list in memory.
            return queryForAll();
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }

    @Override
    public List<Entity> getEntities(int parentId) {
        
        List<Entity> entities;
        
        try {
            QueryBuilder<Entity, Integer> query = queryBuilder();
            // Matches rows whose parent_id equals parentId, so an id with no children gives an
            // empty list rather than an error.
            query.where().eq("parent_id", parentId);
            
            entities = query(query.prepare());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
        
        return entities;
        
    }
    
    @Override
    public List<Entity> getEntities(int parentId, Set<Integer> ids) {
        
        List<Entity> entities;
        
        try {
            QueryBuilder<Entity, Integer> query = queryBuilder();
            // Both conditions must hold, so a row in ids but under another parent is left out. For
            // example, parentId 3 and ids {5, 7} return only those of rows 5 and 7 whose parent_id
            // is 3.
            query.where()
                .eq("parent_id", parentId)
                .and()
                .in("_id", ids);
            
            entities = query(query.prepare());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
        
        return entities;
        
    }

    @Override
    public List<Entity> getEntities(Set<Integer> entityIds) {
        
        List<Entity> entities;
        
        try {
            QueryBuilder<Entity, Integer> query = queryBuilder();
            query.where().in("_id", entityIds);
            
            entities = query(query.prepare());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e); 
        }
        
        return entities;
    
    }

    @Override
    public List<Entity> getEntities(Set<Integer> entityIds, byte entityType) {
        List<Entity> entities;
        
        try {
            QueryBuilder<Entity, Integer> query = queryBuilder();
            // Ids whose row has another entity_type are dropped from the result rather than
            // reported.
            query.where()
                .in("_id", entityIds)
                .and()
                .eq("entity_type", entityType);
            
            entities = query(query.prepare());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e); 
        }
        
        return entities;
    }

    @Override
    public List<Entity> getByName(String name) {
        
        List<Entity> entities;
        
        try {
            // The name is bound through a SelectArg instead of being written into the SQL, so
            // quotes or other characters in it need no escaping. Its value only has to be set
            // before query runs the prepared statement, which is why setValue can come after the
            // where clause.
            SelectArg nameArg = new SelectArg();
            QueryBuilder<Entity, Integer> query = queryBuilder();
            query.where().eq("name", nameArg);

            nameArg.setValue(name);
            entities = query(query.prepare());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
        
        return entities;

    }
    
    @Override
    public List<Entity> getEntitiesByType(byte entityType) {
        
        List<Entity> entities;
        
        try {
            QueryBuilder<Entity, Integer> query = queryBuilder();
            query.where().eq("entity_type", entityType);
            
            entities = query(query.prepare());
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
       
        return entities;
        
    }

    @Override
    public Entity getEntity(final int id) {
        
        try {
            // Looks the row up by primary key, with the int boxed to the DAO's Integer id type. No
            // matching row gives null rather than an exception.
            return queryForId(id);
        } catch (SQLException e) {
            throw new DataAccessException(e.getMessage(), e);
        }
    }
    
    @Override 
    public List<Integer> getEntityIds() throws SQLException {

        GenericRawResults<Integer> results = null;
        
        try {
            
            QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
            // Only the _id column is selected, so each raw row holds one value, which IntRowMapper
            // turns into an Integer. getResults then reads all rows into a list before the finally
            // block closes the results.
            queryBuilder.selectColumns("_id");
            
            String query = queryBuilder.prepareStatementString();
            results = queryRaw(query, new IntRowMapper());
                        
            return results.getResults();
            
        } finally {
            IoUtils.closeQuietly(results);
        }
        
    }
    
    @Override
    public List<Integer> getEntityIdsByFactSheetPath(String filePath) throws SQLException {

        GenericRawResults<Integer> results = null;
        
        try {
            
            QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("_id");
            
            // The leading % makes this a suffix match: a filePath of "a/b.html" matches a stored
            // "x/a/b.html" as well as "a/b.html" itself. Any % or _ inside filePath also act as
            // LIKE wildcards.
            String pathPattern = "%".concat(filePath);
            queryBuilder.where().like("fact_sheet_path", new SelectArg(pathPattern));
            
            // The where value is bound as an argument instead of being written into the SQL text,
            // so the raw query runs with that argument.
            String query = queryBuilder.prepareStatementString();
            results = queryRaw(query, new IntRowMapper(), pathPattern);
                        
            return results.getResults();
            
        } finally {
            IoUtils.closeQuietly(results);
        }
                
    }

    
    @Override
    public List<Integer> getEntityIdsByParentId(int parentId) throws SQLException {

        GenericRawResults<Integer> results = null;
        
        try {
            
            QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("_id");
            // Unlike the fact sheet path lookup, this int condition is a plain value, not a
            // SelectArg, so it is written into the SQL text and queryRaw needs no extra arguments.
            queryBuilder.where().eq("parent_id", parentId);
            
            String query = queryBuilder.prepareStatementString();
            results = queryRaw(query, new IntRowMapper());
                        
            return results.getResults();
            
        } finally {
            IoUtils.closeQuietly(results);
        }
        
    }

    @Override
    public List<Integer> getEntityIdsByType(byte type) throws SQLException {

        GenericRawResults<Integer> results = null;
        
        try {
            
            QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
            queryBuilder.selectColumns("_id");
            // The byte type is compared with entity_type in the same way, so the ids of every row
            // of that type come back in one list.
            queryBuilder.where().eq("entity_type", type);
            
            String query = queryBuilder.prepareStatementString();
            results = queryRaw(query, new IntRowMapper());
                        
            return results.getResults();
            
        } finally {
            IoUtils.closeQuietly(results);
        }
        
    }
    
    @Override
    public String getEntityName(int entityId) throws SQLException {
        
        GenericRawResults<String[]> results = null;
        
        try {
            
            QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
            // Selecting only name means the first row's array has a single element, which is read
            // below at index 0.
            queryBuilder.selectColumns("name");
            queryBuilder.where().eq("_id", entityId);
            
            String query = queryBuilder.prepareStatementString();
            results = queryRaw(query);
                        
            // getFirstResult gives null when no row has this id, so an unknown entityId is
            // reported as an SQLException.
            String[] entityName = results.getFirstResult();
            if (entityName == null) {
                throw new SQLException("No entity with id " + entityId);
            }
            return entityName[0];
            
        } finally {
            IoUtils.closeQuietly(results);
        }
        
    }

    @Override
    public int getParentId(int entityId) throws SQLException {

        GenericRawResults<String[]> results = null;
        
        try {
            
            QueryBuilder<Entity, Integer> queryBuilder = queryBuilder();
            // Only parent_id is selected, so the value to parse is at index 0 of the first row.
            queryBuilder.selectColumns("parent_id");
            queryBuilder.where().eq("_id", entityId);
            
            String query = queryBuilder.prepareStatementString();
            results = queryRaw(query);
                        
            // Raw results come back as strings and are parsed. No matching row gives null here and
            // is reported as an SQLException, and a NULL parent_id makes valueOf throw
            // NumberFormatException.
            String[] parentId = results.getFirstResult();
            if (parentId == null) {
                throw new SQLException("No entity with id " + entityId);
            }
            return Integer.valueOf(parentId[0]);
            
        } finally {
            IoUtils.closeQuietly(results);
        }        
        
    }
    
}
