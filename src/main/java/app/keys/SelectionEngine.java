/*
 * Runs an interactive identification key over bitsets of feature, state and entity ids loaded from
 * the database. Each selection or unselection of a state or numeric feature value updates
 * per-entity match records in weightMatrix and selectionMap, then reportMatches splits entities
 * into retained and discarded. The same calls then re-derive which features stay available through
 * dependency counts, scoping and pruning, and post events on the EventBus. initKey must run first:
 * it applies the configuration, loads ids, resets state and applies dependencies, scopes and
 * pruning. Selections are recorded in a History so replayHistory can rebuild everything after a
 * subset change or session restore, while findBest and getDifferences rank features by how their
 * scores split a set of entities.
 */
package app.keys;

import android.util.SparseArray;

import com.j256.ormlite.stmt.QueryBuilder;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.history.History;
import com.belbeza.lucid.mobile.core.history.HistoryEvent;
import com.belbeza.lucid.mobile.core.model.DependencyScore;
import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericScore;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.SettingsState;

import logging.Logger;

import events.Event;
import events.EventBus;

import prefs.Settings;

import model.Key;

import params.EventParams;
import data.FeatureWeight;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import multimap.Bag;
import multimap.HashBag;
import multimap.HashSetMultimap;
import multimap.HashTable;
import multimap.ListMultimap;
import multimap.SetMultimap;
import multimap.Table;

import mobile.util.BitSetUtils;
import mobile.util.CollectionUtils;
import mobile.util.NumericInputMatcher;
import mobile.util.NumericInputParser;
import mobile.util.StringUtils;

/**
 * All members below are instance state shared by every public method; the bitsets are indexed
 * directly by database id, and most id scans stop at the first id not greater than zero.
 */
public class SelectionEngine {

    /* Features, states and entities of the open key. */
    private BitSet featureIds = new BitSet();
    /**
     * Every state id of the key; isKnownState gates selectState and unselectState on it, and
     * initDependencies queries dependencies for exactly these ids.
     */
    private BitSet stateIds = new BitSet();
    /**
     * Every entity id of the key, narrowed by fillItemIdSets to the items of selected subsets of
     * type 2 when such subsets have items; resetState copies it into matchedEntities and
     * retainedEntities.
     */
    private BitSet entityIds = new BitSet();
    /**
     * Features of type 3 per FeatureDao, restricted to featureIds; countActiveFeatures leaves them
     * out of its total.
     */
    private BitSet type3FeatureIds = new BitSet();
    /**
     * Entities of type 2 per EntityDao, restricted to entityIds; they are skipped in prune counts,
     * retained and removed counts and discarded id sets, and are the only parents added by the
     * include-parents getters.
     */
    private BitSet type2EntityIds = new BitSet();

    /**
     * Built in applyConfig from the key configuration; loadPreferences and restartKey read its
     * fields back as defaults for stored settings, so it must exist before either runs.
     */
    private SettingsState options;
    /**
     * Value 1 makes getMatchType2 return 1 for every feature; any other value defers to each
     * feature's match type from the database.
     */
    private int matchingType = 0;
    /**
     * Only read by logSettings, where 2 is printed as ranked and anything else as filtered.
     */
    private int reportType = 1;
    /**
     * When true, raw score 8 counts as 1 and 16 as 2 in getNormalizedValue, 8 counts as 1 in
     * normalizeScoreValue, and getMatchMask adds bits 8 and 16.
     */
    private boolean allowMisints = true;
    /**
     * When true, raw score 4 counts as 1 in getNormalizedValue and getScoreMatchValue, and
     * getMatchMask adds bit 4.
     */
    private boolean retainUncerts = true;
    /**
     * Copied from AppConfig in applyConfig; when false findBestDefault returns an empty list
     * without querying.
     */
    private boolean findBestEnabled = true;
    /**
     * Gates initDependencies and the dependency handlers in selectState and unselectState; nothing
     * in this class assigns it, so it keeps its initial value.
     */
    private boolean dependenciesEnabled = true;
    /**
     * Copied from AppConfig; when false pruneIfEnabled returns before pruning and before setting
     * pruneDone.
     */
    private boolean autoPruneAllowed = true;
    /**
     * Gates initScopes and every checkScopes call.
     */
    private boolean scopesEnabled = true;
    /**
     * Stored, logged and exposed through getters only; no code in this class acts on it.
     */
    private boolean autoBest = false;
    /**
     * Makes initKey, restartKey and replayHistory call pruneIfEnabled; together with pruneDone it
     * makes each later selection rerun pruneFeatures instead of only unpruneFeatures.
     */
    private boolean autoPrune = false;
    /**
     * When true, selections that do not rerun pruneFeatures still call unpruneFeatures while
     * anything is pruned.
     */
    private boolean unpruneEnabled = true;

    /**
     * Number of selected features; isEntityFullyMatched requires an entity to have this many
     * entries in selectionMap, so it must track selectedFeatures exactly.
     */
    private int selectedFeatureCount = 0;
    /**
     * Selected states plus numeric selections: selectFeature and unselectFeature move it together
     * with selectedFeatureCount; reportMatches and countRetainedEntities treat any nonzero value
     * as a selection having been made.
     */
    private int selectedStateCount = 0;

    /**
     * Set true in the finally block of initKey, so it is true even when initialisation fails part
     * way; clearAll sets it back to false.
     */
    private boolean keyActive = false;

    /**
     * Set by findBestDefault after each run and cleared by resetState.
     */
    private boolean bestDone = false;
    /**
     * Set by pruneIfEnabled after a prune attempt; while true and autoPrune is on, every selection
     * reruns pruneFeatures.
     */
    private boolean pruneDone = false;

    /**
     * 0 hides pruned states in isVisibleState and lets a feature whose states are all pruned be
     * removed; 1 records per-state counts in stateScopeCounts and treats every unselected state as
     * prunable.
     */
    private int pruneMode = 0;

    /**
     * When true, a state that matches every one of the entities being pruned against is pruned
     * even though its count is not zero.
     */
    private boolean requireAllEntities = false;
    /**
     * When true, pruneMultistateFeature also prunes the one visible state left after the normal
     * pass, if it is prunable.
     */
    private boolean singleStatePrune = false;
    /**
     * When true, a multistate feature with no visible states gives -1 from pruneMultistateFeature
     * even in pruneMode 1.
     */
    private boolean keepSingleStates = true;

    private final boolean flagAlpha = true;
    private final boolean flagBeta = false;
    private final boolean flagGamma = false;
    private final boolean flagEpsilon = false;
    private final boolean flagDelta = true;
    private final boolean flagZeta = true;

    /* Features currently available (FA). */
    private BitSet forwardFeatures = new BitSet();

    /* Features discarded through dependencies (FD). */
    private BitSet discardedFeatures = new BitSet();

    /* Scoped features that are not scoped for the retained entities (FU). */
    private BitSet unavailableFeatures = new BitSet();

    /* Entities matching all current selections (EM). */
    private BitSet matchedEntities = new BitSet();

    /* Retained entities (ER). */
    private BitSet retainedEntities = new BitSet();

    /* Discarded entities (ED). */
    private BitSet discardedEntities = new BitSet();

    /**
     * Features with at least one selected state or a numeric input; unselectState clears a feature
     * only once none of its states remain selected.
     */
    private BitSet selectedFeatures = new BitSet();

    /**
     * Selected state ids; selected states are never pruned by isStatePrunable.
     */
    private BitSet selectedStates = new BitSet();

    /**
     * Selected subset ids, each checked against SubsetDao in setSelectedSubsets; fillItemIdSets
     * narrows the key to their items.
     */
    private BitSet selectedSubsets = new BitSet();

    /* Set of featureIds scoped via the scoring table. */
    private BitSet scopedFeatureIds = new BitSet();

    /* Map of numeric inputs for each feature. */
    private SparseArray numericInputs = new SparseArray();

    /* Features selected since the last restart. */
    private BitSet changedFeatures = new BitSet();

    /* States selected since the last restart. */
    private BitSet usedStates = new BitSet();

    private Bag featureCounts = new HashBag();

    private Bag stateCounts = new HashBag();

    /* Entity id to the ids of the selected features it matches. */
    private SetMultimap selectionMap = new HashSetMultimap();

    /* Entity and feature to the matched state ids. */
    private Table weightMatrix = new HashTable();

    /* Feature id to selected state ids, -1 for a numeric input. */
    private SetMultimap featureStateMap = new HashSetMultimap();

    /* Feature id to counts per dependency type. */
    private Bag dependencyCounts = new HashBag();

    /* Scoped feature id to the entity ids it is not scoped for. */
    private Bag scopeCounts = new HashBag();

    /* Set of currently pruned featureIds. */
    private BitSet prunedFeatures = new BitSet();

    /* Set of currently pruned stateIds. */
    private BitSet prunedStates = new BitSet();

    /* Feature and state to the number of matching entities. */
    private Bag stateScopeCounts = new HashBag();

    /* Cache of entity id to parent entity id. */
    private SparseArray parentIdCache = new SparseArray();

    /* Cache of feature id to group id. */
    private SparseArray groupIdCache = new SparseArray();

    /* Cache of feature id to match type. */
    private SparseArray matchTypeCache = new SparseArray();

    /* The history object. */
    private History history = new History();

    /**
     * Marks each scoped feature of the key in scopedFeatureIds and loads its not-scoped entities
     * into scopeCounts the first time only; resetState clears scopedFeatureIds but not
     * scopeCounts, so after a restart this rebuilds the marks from the cache and clearAll is what
     * forces a reload.
     */
    private void initScopes() {

        Logger.debug("initScopes, entered");

        try {
            DatabaseHelper db = getDatabase();

            List<Integer> featuresIds = db.getScopingScoreDao().getScopedFeatureIds();
            for (int featureId : featuresIds) {

                // Scoped features outside the current key or subset are ignored, so checkScopes
                // never touches them.
                if (!featureIds.get(featureId)) {
                    continue;
                }

                scopedFeatureIds.set(featureId);

                if (!scopeCounts.contains(featureId)) {
                    initFeatureScopes(featureId);
                }
            }

        } catch (SQLException ex) {
            // On a database error the features marked so far stay marked and checkScopes works
            // with that partial set.
            Logger.error(ex, "error during initScopes: %s", ex.getMessage());
        }

        Logger.info("scopedFeaturesIdSet: %s", scopedFeatureIds);
    }

    /**
     * Reverses selectPositiveDependents for one state: each dependent feature of dependency type 2
     * loses one type-2 count and is re-judged by isDependencySatisfied. A feature that is no
     * longer satisfied is discarded, and if active it is cleared from forwardFeatures along with
     * parents left without an active child; one that becomes satisfied again is cleared from
     * discardedFeatures and re-marked active with its ancestors when isRestorable allows. Returns
     * true when any feature was discarded or restored.
     */
    private boolean unselectPosDependentState(int stateId) {

        Logger.debug("unselectPosDependentState, stateId: %d", stateId);

        Integer positiveDependency = 2;

        int totalRemoved = 0;
        int totalRestored = 0;

        List featureIds = getDependencyFeatureIds(stateId, (byte) 2);

        for (int featureId : (List<Integer>) featureIds) {

            // Dependency rows may name features outside the current subset; those are skipped so
            // the key's sets stay within featureIds.
            if (!this.featureIds.get(featureId)) {
                continue;
            }

            // The count is checked first so remove is only called while a type-2 count is recorded
            // for the feature.
            if (dependencyCounts.getCount(featureId, positiveDependency) > 0) {
                dependencyCounts.remove(featureId, positiveDependency);
            }

            if (!isDependencySatisfied(featureId)) {

                if (!discardedFeatures.get(featureId)) {
                    Logger.debug("discarding: %d", featureId);
                    discardedFeatures.set(featureId);

                    // Only a feature still in forwardFeatures has an ancestry to clear; one
                    // already inactive is just flagged as discarded.
                    if (forwardFeatures.get(featureId)) {
                        int ancestorId = unmarkAncestors(featureId);
                        Logger.info("removed: %d", ancestorId);
                    }

                    totalRemoved++;
                }

            } else {

                if (discardedFeatures.get(featureId)) {
                    Logger.debug("restoring: %d", featureId);
                    discardedFeatures.clear(featureId);

                    // A feature that never left forwardFeatures only needs its discarded flag
                    // cleared, and is counted as restored.
                    if (forwardFeatures.get(featureId)) {
                        totalRestored++;

                    } else {
                        // isRestorable also checks discarded ancestors and scope unavailability,
                        // so clearing the dependency alone does not bring back a feature that
                        // another rule still hides.
                        if (isRestorable(featureId)) {
                            int ancestorId = markAncestorsActive(featureId);
                            Logger.info("restored: %d", ancestorId);
                            totalRestored++;
                        }
                    }
                }
            }
        }

        Logger.debug("FA: %s", forwardFeatures.toString());
        Logger.debug("FD: %s", discardedFeatures.toString());
        Logger.debug("FU: %s", unavailableFeatures.toString());

        return (totalRemoved > 0) || (totalRestored > 0);
    }

    /**
     * Loads the entities this feature is not scoped for and stores count 1 under each (feature,
     * entity) pair; checkScopes treats a count of exactly 1 for a retained entity as making the
     * feature unavailable.
     */
    private void initFeatureScopes(int featureId) {

        Logger.info("initScopes: %d", featureId);

        try {
            List<Integer> entityIds = getDatabase().getScopingScoreDao().getNotScopedEntityIds(featureId);

            for (int entityId : entityIds) {
                scopeCounts.setCount(featureId, entityId, 1);
            }

        } catch (SQLException ex) {
            Logger.error(ex, "error during initScopes: %s", ex.getMessage());
        }
    }

    /**
     * Parses subset ids from strings, skipping any that parseIntOrMinusOne turns into -1, e.g.
     * ["3", "x", "7"] gives [3, 7]. setSelectedSubsets runs only when at least one id parsed, so a
     * list with no valid id leaves the current subset selection as it was.
     */
    private void initSubsets(List subsets) {

        Logger.debug("initSubsets: %s", subsets);

        List subsetIds = new ArrayList();

        for (String subsetStr : (List<String>) subsets) {
            int subsetId = StringUtils.parseIntOrMinusOne(subsetStr);
            if (subsetId == -1) {
                Logger.warn("invalid subset: %s", subsetStr);
                continue;
            }
            subsetIds.add(subsetId);
        }

        if (CollectionUtils.isNotEmpty(subsetIds)) {
            setSelectedSubsets(subsetIds);
        }
    }

    /**
     * Reads three counters per feature from dependencyCounts: type 1 added by
     * selectNegativeDependents, type 2 by selectPositiveDependents and type 3 by initDependencies.
     * Any type-1 count fails; otherwise the feature passes when it has no type-3 count or at least
     * one type-2 count. Example: type-3 count 1 and type-2 count 0 fails; selecting a state with a
     * positive dependency makes type 2 equal 1 and it passes; a later type-1 count fails it again
     * regardless.
     */
    private boolean isDependencySatisfied(int featureId) {

        Integer featureIdKey = featureId;
        Integer posKey = 2;

        if (dependencyCounts.getCount(featureIdKey, 1) == 0) {

            int posCount = dependencyCounts.getCount(featureId, posKey);
            return (dependencyCounts.getCount(featureIdKey, 3) == 0) || (posCount > 0);
        }

        return false;
    }

    /**
     * Any SQLException gives an empty list, so callers then treat the state as having no dependent
     * features.
     */
    private List getDependencyFeatureIds(int stateId, byte type) {
        try {
            return getDatabase().getDependencyScoreDao().getFeatureIds(stateId, type);
        } catch (SQLException ex) {
            return new ArrayList();
        }
    }

    /**
     * A feature comes back only if it is not itself discarded, no group in its ancestor chain is
     * discarded, and it is not unavailable through scoping.
     */
    private boolean isRestorable(int featureId) {
        return !isDiscarded(featureId) && !isFeatureDiscarded(featureId) && !isFeatureUnavailable(featureId);
    }

    /**
     * Parent ids are cached per entity, including -1 after a failed query, so a failure is not
     * retried until clearAll empties the cache.
     */
    private int getParentEntityId(int entityId) {
        Integer parentId = (Integer) parentIdCache.get(entityId);
        if (parentId == null) {
            parentId = -1;
            try {
                parentId = getDatabase().getEntityDao().getParentId(entityId);
            } catch (SQLException ex) {
                // ignore
            }
            parentIdCache.put(entityId, parentId);
        }
        return parentId;
    }

    /**
     * Returns the features whose group id is the given id, i.e. its children; on error the empty
     * list makes unmarkAncestors see no active child and keep clearing upward.
     */
    private List getFeatureIdsInGroup(int featureId) {
        try {
            return getDatabase().getFeatureDao().getFeatureIdsByGroupId(featureId);
        } catch (SQLException ex) {
            return CollectionUtils.newArrayList();
        }
    }

    /**
     * An entity matches fully only when it has an entry for every selected feature and each entry
     * meets that feature's match type. Example: two features selected and the entity matched
     * states of only one gives countValues 1 against selectedFeatureCount 2, so it is false
     * without checking further.
     */
    private boolean isEntityFullyMatched(int entityId) {

        if (selectionMap.countValues(entityId) != selectedFeatureCount) {
            return false;
        }

        List<Integer> featureIds = selectionMap.getValues(entityId);

        for (int featureId : featureIds) {
            if (!isMatchSatisfied(entityId, featureId)) {
                return false;
            }
        }

        return true;
    }

    /**
     * For match-all features the entity's matched-state count in weightMatrix must equal the
     * number of selected states of the feature in featureStateMap; e.g. states 5 and 6 selected
     * but the entity scored only for 5 gives 1 against 2 and fails. Any other match type needs a
     * count above zero.
     */
    private boolean isMatchSatisfied(int entityId, int featureId) {

        byte matchType = getMatchType2(featureId);
        if (1 == matchType) {
            // match-all features need every selected state matched
            return weightMatrix.get(entityId, featureId) == featureStateMap.countValues(featureId);

        } else {
            return (weightMatrix.get(entityId, featureId) > 0);
        }
    }

    /**
     * Group ids are cached per feature, with -1 after a failed query; every ancestor walk in this
     * class stops at an id not greater than zero.
     */
    private int getGroupId(int featureId) {

        Integer groupId = (Integer) groupIdCache.get(featureId);
        if (groupId == null) {

            groupId = -1;

            try {
                groupId = getDatabase().getFeatureDao().getGroupId(featureId);
            } catch (SQLException ex) {
                // ignore
            }

            groupIdCache.put(featureId, groupId);
        }

        return groupId;
    }

    /**
     * Selected states are never pruned. In pruneMode 1 every other state is prunable; in other
     * modes a state with a dependency of type 2 stays unpruned.
     */
    private boolean isStatePrunable(int stateId, Set entityIds) {

        Logger.info("isStatePrunable: %d", stateId);

        if (selectedStates.get(stateId)) {
            return false;
        }

        if (1 == pruneMode) {
            return true;
        }

        return !hasDependencyOfType(stateId, (byte) 2);
    }

    private DatabaseHelper getDatabase() {
        return BaseApplication.getInstance().getDatabaseHelper();
    }

    /**
     * Builds the bit mask of raw score values that calculateNormalBestValue asks NormalScoreDao
     * for. Byte.MAX_VALUE & n is just n for these values, so the mask is 1|2 = 3, plus 4 with
     * retainUncerts and plus 8|16 with allowMisints; with both settings on it is 31.
     */
    private int getMatchMask() {

        int mask;
        if (retainUncerts) {
            mask = ((Byte.MAX_VALUE & 1) | (Byte.MAX_VALUE & 2) | (Byte.MAX_VALUE & 4));

        } else {
            mask = ((Byte.MAX_VALUE & 1) | (Byte.MAX_VALUE & 2));
        }

        if (allowMisints) {
            mask |= ((Byte.MAX_VALUE & 8) | (Byte.MAX_VALUE & 16));
        }

        return mask;
    }

    /**
     * For each state of the feature, counts how many of the given entities, other than type-2
     * entities, have a normalized score of 1 or 2 for it, and prunes the state when the count is
     * zero or, with requireAllEntities, equals the number of entities, unless isStatePrunable
     * refuses. Returns -1 when no state stays visible and pruneMode is 0 or keepSingleStates is
     * set, 1 when any state's pruned flag or recorded count changed, otherwise 0, and 0 after any
     * exception.
     */
    private int pruneMultistateFeature(int featureId, Set entityIds) {

        Logger.info("pruneMultistateFeature: %d", featureId);

        int numEntities = entityIds.size();

        Logger.info("entityIds: %s", entityIds);

        DatabaseHelper db = getDatabase();

        try {

            List<Integer> stateIds = db.getStateDao().getStateIdsForFeature(featureId);

            int numStates = stateIds.size();
            int prunedCount = 0;

            int scopeChangeCount = 0;
            int prunedChangeCount = 0;
            int unprunedChangeCount = 0;

            for (int stateId : stateIds) {

                int counts = 0;

                // for entities matching
                List entityScores = db.getNormalScoreDao().getByStateId(stateId, entityIds);
                // Only scores of the entities in the given set are fetched, so the counts reflect
                // the entities currently matched, not the whole key.
                for (NormalScore entityScore : (List<NormalScore>) entityScores) {

                    int entityId = entityScore.getEntityId();

                    if (!type2EntityIds.get(entityId) && isMatchingScore(entityScore)) {
                        counts++;
                    }
                }

                // In pruneMode 1 the new count is stored per (feature, state); a change is counted
                // when the value setCount returns differs from the new count, and that alone makes
                // the method return 1.
                if ((1 == pruneMode) && (stateScopeCounts.setCount(featureId, stateId, counts) != counts)) {
                    scopeChangeCount++;
                }

                // Example with 4 entities and requireAllEntities set: counts 4, 0 and 2 prune the
                // first two states and keep the third; without requireAllEntities only the state
                // with count 0 is pruned.
                if (((counts != 0) && (!requireAllEntities || (counts != numEntities))) || !isStatePrunable(stateId, entityIds)) {

                    if (prunedStates.get(stateId)) {
                        prunedStates.clear(stateId);
                        Logger.info("unpruned state: %d", stateId);
                        unprunedChangeCount++;
                    }

                } else {
                    if (!prunedStates.get(stateId)) {
                        prunedStates.set(stateId);
                        Logger.info("pruned state: %d", stateId);
                        prunedChangeCount++;
                    }

                    prunedCount++;
                }
            }

            // When exactly one state is left visible, the first unpruned state in list order is
            // that state; it is pruned if prunable and the loop stops at it either way. Example: 3
            // states with 2 pruned leaves one, pruning it makes numVisible 0.
            if (singleStatePrune && ((numStates - prunedCount) == 1)) {
                for (int stateId : stateIds) {
                    if (prunedStates.get(stateId)) {
                        continue;
                    }

                    if (isStatePrunable(stateId, entityIds)) {
                        if (!prunedStates.get(stateId)) {
                            prunedStates.set(stateId);
                            Logger.info("pruned single state: %d", stateId);
                            prunedChangeCount++;
                        }

                        prunedCount++;
                    }
                    break;
                }
            }

            // The feature is flagged pruned when any one of its states is pruned, and unflagged
            // only when none are.
            if (prunedCount > 0) {
                if (!prunedFeatures.get(featureId)) {
                    prunedFeatures.set(featureId);
                    Logger.info("pruned feature: %d", featureId);
                }

            } else {
                if (prunedFeatures.get(featureId)) {
                    prunedFeatures.clear(featureId);
                    Logger.info("unpruned feature: %d", featureId);
                }
            }

            int numVisible = numStates - prunedCount;

            // Example: all 3 states pruned in pruneMode 0 gives -1, which pruneFeatures takes as
            // removing the feature; in pruneMode 1 without keepSingleStates it falls through to
            // the change checks.
            if ((numVisible == 0) && ((pruneMode == 0) || keepSingleStates)) {
                return -1;
            }
            if ((unprunedChangeCount > 0) || (prunedChangeCount > 0)) {
                return 1;
            }
            if (scopeChangeCount > 0) {
                return 1;
            }

        } catch (Exception ex) {
            Logger.error(ex, "exception: %s", ex.getMessage());
        }

        return 0;
    }

    /**
     * Sets the feature active and walks up its group chain setting each ancestor, stopping at an
     * id not greater than zero or at an ancestor already active; returns the last id it set.
     * Example: feature 12 in group 5 in group 0, neither active, sets 12 and 5 and returns 5.
     */
    private int markAncestorsActive(int featureId) {

        int lastId;

        do {
            forwardFeatures.set(featureId);

            int parentId = getGroupId(featureId);
            lastId = featureId;
            featureId = parentId;

        } while ((featureId > 0) && !forwardFeatures.get(featureId));

        return lastId;
    }

    /**
     * Judges whether a numeric feature still separates the given entities: it keeps it when at
     * least one entity has a matching score and two consecutive matching scores have different
     * normalized values or different bounds. A selected feature is left alone and gives 0. Returns
     * 1 when a pruned feature is unpruned, -1 when an unpruned one becomes pruned, and 0 when
     * nothing changes or on an exception.
     */
    private int pruneNumericFeature(int featureId, Set entityIds) {

        Logger.info("pruneNumericFeature: %d", featureId);

        if (isFeatureSelected(featureId)) {
            return 0;
        }

        DatabaseHelper db = getDatabase();

        try {

            int numEntities = entityIds.size();
            boolean differs = false;
            Set entityIds2 = new HashSet();

            // With one entity or none no scores are fetched, entityIds2 stays empty and the
            // feature is treated as not separating anything, so it is pruned.
            if (numEntities > 1) {

                List<NumericScore> entityScores = db.getNumericScoreDao().getScores(featureId, entityIds);

                for (NumericScore score : entityScores) {
                    if (isScoreMatch(score.getValue())) {
                        entityIds2.add(score.getEntityId());
                    }
                }

                NumericScore score2 = null;

                // Each matching score is compared only with the previous matching one; the first
                // difference found ends the scan. Example: two entities with normal range 1 to 5
                // and outside range 0 to 6 both gives no difference and the feature is pruned,
                // while a second range of 2 to 5 keeps it.
                for (int i = 0; i < entityScores.size(); i++) {

                    NumericScore score1 = entityScores.get(i);

                    if (!isScoreMatch(score1.getValue())) {
                        continue;
                    }

                    entityIds2.add(score1.getEntityId());

                    if (score2 == null) {
                        score2 = score1;
                        continue;
                    }

                    // Both values are normalized before they are compared.
                    int normalValue1 = normalizeScoreValue(score1.getValue());
                    int normalValue2 = normalizeScoreValue(score2.getValue());

                    if (normalValue2 != normalValue1) {
                        differs = true;
                        break;

                    } else if ((4 != normalValue1) && !hasSameBounds(score2, score1)) {
                        differs = true;
                        break;
                    }

                    score2 = score1;
                }
            }

            // Pruning needs either no matching entity or no difference; the 1 and -1 results
            // report only a transition, so an already pruned feature that stays pruned returns 0.
            if ((entityIds2.size() != 0) && differs) {

                if (prunedFeatures.get(featureId)) {
                    Logger.info("unpruned feature: %d", featureId);
                    prunedFeatures.clear(featureId);
                    return 1;
                }

            } else {

                if (!prunedFeatures.get(featureId)) {
                    Logger.info("pruned feature: %d", featureId);
                    prunedFeatures.set(featureId);
                    return -1;
                }
            }

        } catch (Exception ex) {
            Logger.error(ex, "exception: %s", ex.getMessage());
        }

        return 0;
    }

    /**
     * Event types used in this class: 1 select state, 2 unselect state, 3 select a numeric feature
     * with its input string, 4 unselect feature; replayHistory dispatches on the same values.
     */
    private void addHistoryEvent(byte type, int itemId) {
        history.addEvent(new HistoryEvent(type, itemId));
    }

    /**
     * Stored settings override the key configuration; each default is the options field that
     * applyConfig filled from the configuration, so without a stored value the configuration value
     * stays in effect.
     */
    private void loadPreferences() {
        allowMisints = Settings.getBoolean("key_allow_misints", options.isEnabled());
        retainUncerts = Settings.getBoolean("key_retain_uncerts", options.isSoundEnabled());
        autoBest = Settings.getBoolean("player_auto_best", options.isVibrate());
        autoPrune = Settings.getBoolean("player_auto_prune", options.isNotifications());
    }

    /**
     * Stores the value string with the event; for type 3 it is the input's toString, which
     * replayHistory passes to NumericInputParser.parseInput.
     */
    private void addHistoryEventWithValue(byte type, int itemId, String value) {
        history.addEvent(new HistoryEvent(type, itemId, value));
    }

    /**
     * Clears the feature and moves up: the walk ends at the top of the chain or at a parent that
     * is already inactive, and a parent with any active child is kept and ends it too. Otherwise
     * the parent is cleared on the next pass. Returns the last id cleared. Example: 12 in group 5
     * with sibling 13 active clears only 12 and returns 12; with no active sibling 5 is cleared as
     * well.
     */
    private int unmarkAncestors(int featureId) {

        /*
         * Remove ancestors that can no longer be active. A parent stays as
         * long as one of its child features is still active.
         */

        int lastId;

        while (true) {

            forwardFeatures.clear(featureId);

            int parentId = getGroupId(featureId);
            lastId = featureId;
            featureId = parentId;

            if ((featureId <= 0) || !forwardFeatures.get(featureId)) {
                return lastId;
            }

            List childIds = getFeatureIdsInGroup(featureId);

            for (int childId : (List<Integer>) childIds) {
                if (forwardFeatures.get(childId)) {
                    return lastId;
                }
            }

            Logger.debug("parent not required, removing: %d", featureId);
        }
    }

    /**
     * Removes the matches made by the numeric input currently stored for the feature; it must run
     * before numericInputs is replaced or removed, since it reads the old input. A missing or
     * empty input means nothing was matched, so it returns.
     */
    private void applyBackwardMatch(int featureId) {

        Logger.debug("calculateBackwardMatch, featureId: %d", featureId);

        NumericInputHolder input = (NumericInputHolder) numericInputs.get(featureId);

        if ((input == null) || input.isEmpty()) {
            return;
        }

        try {

            SparseArray entityScores = getMatchingEntityScores(featureId, input);
            int size = entityScores.size();

            for (int i = 0; i < size; i++) {

                int entityId = entityScores.keyAt(i);
                byte scoreValue = (Byte) entityScores.get(entityId);

                // Only match values 1 and 2 were added by applyFeatureForwardMatch, so only those
                // are removed, keeping the two passes symmetric.
                if ((scoreValue == 1) || (scoreValue == 2)) {
                    Logger.info("entityId: %d, scoreValue: %d", entityId, scoreValue);
                    unselectMatch(featureId, -1, entityId, scoreValue);
                }
            }

        } catch (Exception ex) {
            Logger.error(ex, "exception during unselectFeature: %s", ex.getMessage());
        }
    }

    /**
     * Recomputes every entity of the key: with no selection made all are matched and retained;
     * otherwise an entity not fully matched is unmatched and moved from retained to discarded, and
     * a fully matched one is moved back. The select flag is only logged. Posts entities_restored
     * with the gain when the count from countRetainedEntities grew, otherwise entities_discarded
     * with the loss, which can be zero.
     */
    private void reportMatches(boolean select) {

        Logger.debug("reportMatches, select: %b", select);

        try {
            boolean selectionsMade = (selectedFeatureCount > 0) || (selectedStateCount > 0);

            Logger.info("selectionsMade: %b", selectionsMade);

            int countBefore = countRetainedEntities();

            for (int entityId = entityIds.nextSetBit(0); entityId >= 0; entityId = entityIds.nextSetBit(entityId + 1)) {

                boolean isFullyMatched = isEntityFullyMatched(entityId);

                // Entities move between retained and discarded only on a real change, so the
                // discarded and retained bitsets never hold the same entity after this loop.
                if (selectionsMade && !isFullyMatched) {
                    matchedEntities.clear(entityId);

                    if (retainedEntities.get(entityId)) {
                        Logger.info("discarding: %d", entityId);
                        retainedEntities.clear(entityId);
                        discardedEntities.set(entityId);
                    }

                } else {
                    matchedEntities.set(entityId);

                    if (!retainedEntities.get(entityId)) {
                        Logger.info("restoring: %d", entityId);
                        retainedEntities.set(entityId);
                        discardedEntities.clear(entityId);
                    }
                }
            }

            Logger.debug("EM: %s", matchedEntities.toString());
            Logger.debug("ER: %s", retainedEntities.toString());
            Logger.debug("ED: %s", discardedEntities.toString());

            int countAfter = countRetainedEntities();

            if (countAfter > countBefore) {
                postEvent(new Event("entities_restored", Integer.valueOf(countAfter - countBefore)));
            } else {
                postEvent(new Event("entities_discarded", Integer.valueOf(countBefore - countAfter)));
            }

        } finally {
            // Logged in a finally block so the totals appear even when matching throws.
            Logger.info("matches, t/r/d: %d/%d/%d", BitSetUtils.cardinality(entityIds), BitSetUtils.cardinality(retainedEntities), BitSetUtils.cardinality(discardedEntities));
        }
    }

    /**
     * Adds a match for every entity whose best numeric score value for the stored input is 1 or 2,
     * using stateId -1 to mark a numeric entry in weightMatrix and selectionMap.
     */
    private void applyFeatureForwardMatch(int featureId) {

        Logger.debug("calculateFeatureForwardMatch, featureId: %d", featureId);

        NumericInputHolder input = (NumericInputHolder) numericInputs.get(featureId);
        if ((input == null) || input.isEmpty()) {
            return;
        }

        try {

            SparseArray entityScores = getMatchingEntityScores(featureId, input);
            int size = entityScores.size();

            for (int i = 0; i < size; i++) {

                int entityId = entityScores.keyAt(i);
                byte scoreValue = (Byte) entityScores.get(entityId);

                if ((scoreValue == 1) || (scoreValue == 2)) {
                    Logger.info("entityId: %d, scoreValue: %d", entityId, scoreValue);
                    selectMatch(featureId, -1, entityId, scoreValue);
                }
            }

        } catch (Exception ex) {
            Logger.error(ex, "Exception: %s", ex.getMessage());
        }
    }

    /*
     * Resets all dynamic selection sets to their default states.
     */
    private void resetState() {

        // Restores the start of a session: every key feature active, every key entity matched and
        // retained, and all selections, counters, dependency counts, prune marks and history
        // emptied. The id sets, type sets, subsets, scopeCounts and the three id caches are kept,
        // so callers rerun initDependencies and initScopes after this.
        Logger.debug("restart, entered");

        forwardFeatures.clear();
        forwardFeatures.or(featureIds);

        discardedFeatures.clear();
        unavailableFeatures.clear();

        matchedEntities.clear();
        matchedEntities.or(entityIds);

        retainedEntities.clear();
        retainedEntities.or(entityIds);
        discardedEntities.clear();

        prunedFeatures.clear();
        prunedStates.clear();
        stateScopeCounts.clear();
        featureCounts.clear();
        stateCounts.clear();
        selectionMap.clear();
        weightMatrix.clear();
        featureStateMap.clear();
        dependencyCounts.clear();
        scopedFeatureIds.clear();

        selectedFeatures.clear();
        selectedStates.clear();
        numericInputs.clear();

        selectedFeatureCount = 0;
        selectedStateCount = 0;

        changedFeatures.clear();
        usedStates.clear();

        if (history != null) {
            history = new History();
        }

        bestDone = false;
        pruneDone = false;

        Logger.debug("ER: %s", retainedEntities.toString());
        Logger.debug("ED: %s", discardedEntities.toString());
    }

    /**
     * Queries every numeric score of the feature, not only the current entities, and keeps for
     * each entity the lowest nonzero match value over its score rows; once an entity has 1 its
     * later rows are skipped. Example: rows giving 2 then 1 end at 1, rows giving 0 then 2 end at
     * 2. On a database error the map built so far is returned.
     */
    private SparseArray getMatchingEntityScores(int featureId, NumericInputHolder holder) {

        SparseArray scores = new SparseArray();

        try {

            QueryBuilder queryBuilder = getDatabase().getNumericScoreDao().queryBuilder();
            queryBuilder.where().eq("feature_id", featureId);

            List numericScores = queryBuilder.query();

            for (NumericScore score : (List<NumericScore>) numericScores) {

                // An entity not seen yet reads as 0, which the check below treats as having no
                // value.
                byte prevValue = (Byte) scores.get(score.getEntityId(), Byte.valueOf((byte) 0));
                if (1 == prevValue) {
                    continue;
                }

                byte scoreValue = getScoreMatchValue(score, holder);

                if ((scoreValue != 0) && ((prevValue == 0) || (scoreValue < prevValue))) {
                    scores.put(score.getEntityId(), scoreValue);
                }
            }

        } catch (SQLException ex) {
            Logger.error(ex, "Exception: %s", ex.getMessage());
        }

        return scores;
    }

    /**
     * Gives -1 when the query fails, which selectState and unselectState then use as the feature
     * id.
     */
    private int getStateFeatureId(int stateId) {
        try {
            return getDatabase().getStateDao().getFeatureId(stateId);
        } catch (SQLException ex) {
            return -1;
        }
    }

    /**
     * Starts the key over without reloading the configuration. When subsets are active and the
     * stored setting does not keep them, they are reset to the default subsets (or cleared when
     * there are none) and ids are reloaded; fillItemIdSets sets every database id before
     * narrowing, so clearing subsets widens the key back to all ids. The rest mirrors initKey, and
     * restart_key is posted even when a step throws.
     */
    public void restartKey() {

        Logger.debug("restartKey, entered");

        try {

            // The default for keeping subsets is options.isAutoPlay, which applyConfig always sets
            // to false.
            boolean keepSubsets = Settings.getBoolean("player_keep_subsets", options.isAutoPlay());

            if (hasSubsets() && !keepSubsets) {

                String subsets = AppConfig.getDefaultSubsets();
                if (StringUtils.hasContent(subsets)) {
                    initSubsets(StringUtils.splitNonBlank(subsets));
                } else {
                    selectedSubsets.clear();
                }

                fillItemIdSets();
            }

            resetState();

            Logger.debug("GF: %s", type3FeatureIds.toString());
            Logger.debug("GE: %s", type2EntityIds.toString());

            if (dependenciesEnabled) {
                initDependencies();
            }

            if (scopesEnabled) {
                initScopes();
            }

            if (scopesEnabled && hasScopedFeatures()) {
                checkScopes();
            }

            if (autoPrune) {
                pruneIfEnabled();
            }

            Logger.debug("FA: %s", forwardFeatures.toString());
            Logger.debug("ER: %s", retainedEntities.toString());
            Logger.debug("ED: %s", discardedEntities.toString());

        } finally {
            postEvent(new Event("restart_key"));
        }
    }

    /**
     * Scores how evenly a multistate feature splits the entities: each state's count is the number
     * of masked score entries for it, entities with no score are added to every state, and the
     * value is the sum of squared counts over the sum of counts. Lower is a more even split.
     * Example: 4 entities, 2 states, counts 2 and 2 give 8/4 = 2, while counts 4 and 0 give 16/4 =
     * 4.
     */
    private double calculateNormalBestValue(int featureId, Set entityIds) {

        Logger.info("calculateNormalBestValueNew, featureId: %d", featureId);

        double best = Double.NaN;
        DatabaseHelper db = getDatabase();

        try {

            int mask = getMatchMask();
            ListMultimap stateScores = db.getNormalScoreDao().getByFeatureIdWithMask(featureId, mask, entityIds);

            // No masked scores at all means the feature says nothing about these entities, so it
            // gets NaN and findBest and getDifferences leave it out.
            if (stateScores.size() == 0) {
                return Double.NaN;
            }

            List<Integer> stateIds = db.getStateDao().getStateIdsForFeature(featureId);

            int[] counts = new int[stateIds.size()];
            Set entitysAccountedFor = CollectionUtils.newHashSet();

            for (int i = 0; i < stateIds.size(); i++) {

                List entityScores = stateScores.get(stateIds.get(i));

                int count = entityScores.size();
                counts[i] = count;

                entitysAccountedFor.addAll(entityScores);
            }

            // get number of entities without a state score
            int unrepresentedEntities = entityIds.size() - entitysAccountedFor.size();

            // NaN also when no entity in the set is accounted for by any state.
            if (unrepresentedEntities == entityIds.size()) {
                return Double.NaN;
            }

            double numerator = 0;
            double denominator = 0;

            for (int i = 0; i < stateIds.size(); i++) {
                // An entity with no score could be in any state, so it is added to every state's
                // count; e.g. counts 2 and 1 with one unrepresented entity become 3 and 2.
                counts[i] = counts[i] + unrepresentedEntities;

                denominator = denominator + counts[i];
                numerator = numerator + Math.pow(counts[i], 2);
            }

            best = numerator / denominator;

        } catch (Exception ex) {
            Logger.error(ex, "Exception: %s", ex.getMessage());
        }

        return best;
    }

    /**
     * True when the state has dependency rows of any type; on a database error it reports none.
     */
    private boolean hasStateDependencies(int stateId) {
        try {
            return (getDatabase().getDependencyScoreDao().countByStateId(stateId) > 0);
        } catch (SQLException ex) {
            return false;
        }
    }

    /**
     * Tells whether a multistate feature distinguishes the entities: 2 when some scored state
     * covers only part of the set or two entities' normalized values differ for a state, 1 when
     * every scored state has identical values for every entity, and 0 on an exception. Example:
     * entities a and b with state 7 scored only for a gives 2.
     */
    private int calculateNormalDifference(int featureId, Set entityIds) {

        Logger.debug("calculateNormalDifference, featureId: %d", featureId);

        try {

            List stateIds = getDatabase().getStateDao().getStateIdsForFeature(featureId);

            for (int stateId : (List<Integer>) stateIds) {

                List entityScores = getDatabase().getNormalScoreDao().getByStateId(stateId, entityIds);
                // A state no entity in the set is scored for gives no evidence either way and is
                // skipped.
                if (entityScores.size() == 0) {
                    continue;
                }

                if (entityScores.size() != entityIds.size()) {
                    return 2;
                }

                byte value1 = getNormalizedValue((NormalScore) entityScores.get(0));

                for (int i = 1; i < entityScores.size(); i++) {
                    byte value2 = getNormalizedValue((NormalScore) entityScores.get(i));

                    if (value1 != value2) {
                        return 2;
                    }
                }
            }

            return 1;

        } catch (Exception ex) {
            Logger.error(ex, "exception: %s", ex.getMessage());
        }

        return 0;
    }

    /**
     * Counts the state's dependency rows of one type; on a database error it reports none, so
     * callers act as if no dependency exists.
     */
    private boolean hasDependencyOfType(int stateId, byte dependencyType) {
        try {
            return (getDatabase().getDependencyScoreDao().countByStateId(stateId, (byte) dependencyType) > 0);
        } catch (SQLException ex) {
            return false;
        }
    }

    /**
     * Rebuilds all selection state from a history: resets, reapplies dependencies and scopes, then
     * feeds each recorded event through the public select and unselect methods in order, so every
     * derived set is recomputed as it was. Those methods record new events into the fresh History
     * made by resetState when history is enabled. Events are batched on the EventBus, and endBatch
     * runs even when a replayed call throws.
     */
    private void replayHistory(History hist) {

        try {

            EventBus.getInstance().beginBatch();

            resetState();

            if (dependenciesEnabled) {
                initDependencies();
            }

            if (scopesEnabled) {
                initScopes();
            }

            List<HistoryEvent> events = hist.getEvents();

            if (CollectionUtils.isNotEmpty(events)) {

                for (HistoryEvent event : events) {

                    if (3 == event.getEventType()) {

                        NumericInputHolder input = NumericInputParser.parseInput(event.getValue());
                        selectFeature(event.getItemId(), input);

                    } else if (4 == event.getEventType()) {
                        unselectFeature(event.getItemId());

                    } else if (1 == event.getEventType()) {
                        selectState(event.getItemId());

                    } else if (2 == event.getEventType()) {
                        unselectState(event.getItemId());

                    } else {
                        // Events with any other type are skipped, so a history holding unknown
                        // types still replays the rest.
                        Logger.warn("unexpected eventType: %d", event.getEventType());
                    }
                }
            }

            if (scopesEnabled && hasScopedFeatures()) {
                checkScopes();
            }

            if (autoPrune) {
                pruneIfEnabled();
            }

        } finally {
            EventBus.getInstance().endBatch();
        }
    }

    /**
     * Scores how evenly a numeric feature splits the entities: the distinct outside bounds of the
     * matching scores, plus one above the largest, cut the axis into intervals; each score counts
     * into every interval from the one starting at its outside minimum up to the last interval
     * starting at or below its outside maximum. The value is the sum of squared counts over the
     * sum of counts, and lower is more even.
     */
    private double calculateNumericBestValue(int featureId, Set entityIds) {

        Logger.info("calculateNumericBestValue, featureId: %d", featureId);

        double bestValue = Double.NaN;

        try {

            Set intervals = new HashSet();

            List entityScores = getDatabase().getNumericScoreDao().getScores(featureId, entityIds);
            if (CollectionUtils.isEmpty(entityScores)) {
                return Double.NaN;
            }

            double maxOutMax = -1;

            for (NumericScore score : (List<NumericScore>) entityScores) {

                if (!isScoreMatch(score.getValue())) {
                    continue;
                }

                double outMin = score.getOutsideMin();
                double outMax = score.getOutsideMax();

                intervals.add(outMin);
                intervals.add(outMax);

                if (outMax > maxOutMax) {
                    maxOutMax = outMax;
                }
            }

            // The boundary one above the largest outside maximum is greater than every score's
            // maximum, so the inner loop below always breaks before its index reaches the length
            // of counts.
            if (intervals.size() > 0) {
                intervals.add(maxOutMax + 1);
            }

            List intervals2 = new ArrayList(intervals);
            Collections.sort(intervals2);

            Logger.info("intervals: %s", intervals2);

            int intervalCount = intervals2.size();
            // n distinct boundaries give n - 1 intervals, and no boundaries give an empty counts
            // array.
            int listCount = intervalCount > 0 ? intervalCount - 1 : 0;

            int[] counts = new int[listCount];
            Set entitysAccountedForSet = CollectionUtils.newHashSet();

            {

                for (NumericScore score : (List<NumericScore>) entityScores) {

                    if (!isScoreMatch(score.getValue())) {
                        continue;
                    }

                    double outMin = score.getOutsideMin();
                    double outMax = score.getOutsideMax();

                    // Example: scores with outside ranges 0 to 10 and 5 to 20 give boundaries 0,
                    // 5, 10, 20, 21; the first counts into intervals 0, 1 and 2, the second into
                    // 1, 2 and 3, so counts are 1, 2, 2, 1 and the value is 10/6, about 1.67.
                    for (int j = 1; j < intervalCount; j++) {
                        if (outMin == (Double) intervals2.get(j - 1)) {
                            counts[j - 1] = counts[j - 1] + 1;

                            // The inner loop continues with the same j, so after the starting
                            // interval it counts each next interval whose start is still within
                            // the score's outside maximum.
                            for (; j < intervalCount; j++) {
                                if ((Double) intervals2.get(j) > outMax) {
                                    break;
                                }
                                counts[j] = counts[j] + 1;
                            }
                            break;
                        }
                    }

                    entitysAccountedForSet.add(score.getEntityId());
                }

                for (int i = 0; i < listCount; i++) {
                    Logger.info("counts[%d]: %d", i, counts[i]);
                }
            }

            // Every score, matching or not, was added to entitysAccountedForSet above, so only
            // entities with no score row at all count as unrepresented here.
            int unrepresentedEntities = entityIds.size() - entitysAccountedForSet.size();
            if (unrepresentedEntities == entityIds.size()) {
                return Double.NaN;
            }

            double numerator = 0;
            double denominator = 0;

            for (int i = 0; i < listCount; i++) {

                counts[i] = counts[i] + unrepresentedEntities;

                denominator = denominator + counts[i];
                numerator = numerator + Math.pow(counts[i], 2);
            }

            bestValue = numerator / denominator;

        } catch (SQLException ex) {
            Logger.error(ex, "Exception: %s", ex.getMessage());
        }

        return bestValue;
    }

    /**
     * Returns an empty list on a database error, so unselectState then finds no selected state of
     * the feature and clears it from selectedFeatures.
     */
    private List getStateIds2(int featureId) {
        try {
            return getDatabase().getStateDao().getStateIdsForFeature(featureId);
        } catch (SQLException ex) {
            return CollectionUtils.newArrayList();
        }
    }

    /**
     * Tells whether a numeric feature distinguishes the entities: per entity it keeps the score
     * with the lowest normalized value, then gives 2 when some entity has no score or two kept
     * scores differ in normalized value or in bounds, 1 when there are no scores or all agree, and
     * 0 on an exception. Example: two entities both with value 1 and identical bounds give 1.
     */
    private int calculateNumericDifference(int featureId, Set entityIds) {

        Logger.debug("calculateNumericDifference, featureId: %d", featureId);

        try {

            List entityScores = getDatabase().getNumericScoreDao().getScores(featureId, entityIds);

            if (entityScores.size() == 0) {
                return 1;
            }

            Map bestScores = new HashMap();

            for (NumericScore score : (List<NumericScore>) entityScores) {

                int normalValue = normalizeScoreValue(score.getValue());
                NumericScore score2 = (NumericScore) bestScores.get(score.getEntityId());

                if (score2 == null) {
                    bestScores.put(score.getEntityId(), score);
                    continue;
                }

                int normalValue2 = normalizeScoreValue(score2.getValue());
                if (normalValue < normalValue2) {
                    bestScores.put(score.getEntityId(), score);
                }
            }

            // An entity without any score makes the set differ, so the feature still counts as
            // telling entities apart.
            if (bestScores.size() != entityIds.size()) {
                return 2;
            }

            NumericScore score2 = null;

            for (Iterator i = bestScores.entrySet().iterator(); i.hasNext();) {

                Map.Entry entry = (Map.Entry) i.next();

                if (score2 == null) {
                    score2 = (NumericScore) entry.getValue();
                    continue;
                }

                NumericScore score1 = (NumericScore) entry.getValue();

                if (!hasSameScoreType(score2, score1)) {
                    return 2;
                }

                // Bounds are compared only when the score value is not 4, so two value-4 scores
                // with different bounds still count as equal.
                if ((4 != score1.getValue()) && !hasSameBounds(score2, score1)) {
                    return 2;
                }

                score2 = score1;
            }

            return 1;

        } catch (Exception ex) {
            Logger.error(ex, "exception: %s", ex.getMessage());
        }

        return 0;
    }

    /**
     * Unions the item ids of all selected subsets of the given type; on a database error the items
     * gathered so far are returned.
     */
    private BitSet getSubsetItemIds(byte subsetType) {

        BitSet subsetItems = new BitSet();

        try {
            int subsetId = selectedSubsets.nextSetBit(0);

            // Subset id 0 ends the scan just like the end of the bitset.
            while (subsetId > 0) {

                if (getDatabase().getSubsetDao().getSubset(subsetId).getSubsetType() == subsetType) {
                    List itemIds = getDatabase().getSubsetItemDao().getItemIds(subsetId);

                    for (int itemId : (List<Integer>) itemIds) {
                        subsetItems.set(itemId);
                    }
                }

                subsetId = selectedSubsets.nextSetBit(subsetId + 1);
            }

        } catch (SQLException ex) {
            Logger.error(ex, "Exception: %s", ex.getMessage());
        }

        return subsetItems;
    }

    /**
     * Copies events one by one through the HistoryEvent copy constructor; subsets are not copied,
     * saveSession adds them. selectSubsets takes this copy before replaying because
     * replayHistory's resetState swaps in a new History.
     */
    private History copyHistory() {

        History hist = new History();
        List<HistoryEvent> events = history.getEvents();

        for (HistoryEvent event : events) {
            hist.addEvent(new HistoryEvent(event));
        }

        return hist;
    }

    /**
     * Removes, for every entity scored for the state, the match added by applyStateForwardMatch;
     * the query is not limited to current entities, and only normalized values 1 and 2 are
     * removed, matching the forward pass.
     */
    private void applyStateBackwardMatch(int featureId, int stateId) {

        Logger.debug("calculateStateBackwardMatch, stateId: %d", stateId);

        try {

            List entityScores = getDatabase().getNormalScoreDao().getByStateId(stateId);

            for (NormalScore entityScore : (List<NormalScore>) entityScores) {

                byte unselectValue = getNormalizedValue(entityScore);

                // If allowMisints or retainUncerts changed between selecting and unselecting, the
                // normalized values can differ from those used when the match was added.
                if ((unselectValue == 1) || (unselectValue == 2)) {

                    int entityId = entityScore.getEntityId();
                    Logger.info("entityId: %d, scoreValue: %d", entityId, unselectValue);

                    unselectMatch(featureId, stateId, entityId, unselectValue);
                }
            }

        } catch (Exception ex) {
            Logger.error(ex, "exception during unselectState: %s", ex.getMessage());
        }
    }

    /**
     * Maps a raw multistate score to a match value: 4 becomes 1 with retainUncerts, 8 becomes 1
     * and 16 becomes 2 with allowMisints, and any other value is returned as is. Example: with
     * retainUncerts off, 4 stays 4 and is not counted as a match.
     */
    private byte getNormalizedValue(NormalScore score) {

        byte scoreValue = score.getValue();

        if (retainUncerts && (scoreValue == 4)) {
            return 1;

        } else if (allowMisints && (scoreValue == 8)) {
            return 1;

        } else if (allowMisints && scoreValue == 16) {
            return 2;
        }

        return scoreValue;
    }

    /**
     * Runs the negative handler when the state has type-1 dependency rows and the positive handler
     * when it has type-2 rows; a database error gives false.
     */
    private boolean selectStateDependents(int stateId) {

        DatabaseHelper db = getDatabase();
        boolean changed = false;

        try {

            if (db.getDependencyScoreDao().countByStateId(stateId, (byte) 1) > 0) {
                changed |= selectNegativeDependents(stateId);
            }
            if (db.getDependencyScoreDao().countByStateId(stateId, (byte) 2) > 0) {
                changed |= selectPositiveDependents(stateId);
            }

            return changed;

        } catch (SQLException ex) {
            Logger.error(ex, "exception: %s", ex.getMessage());
        }

        return false;
    }

    /**
     * Adds a match for every entity whose normalized score for the state is 1 or 2, across all
     * entities with a score row; reportMatches afterwards decides which of them are still fully
     * matched.
     */
    private void applyStateForwardMatch(int featureId, int stateId) {

        Logger.debug("calculateStateForwardMatch, stateId: %d", stateId);

        try {

            List entityScores = getDatabase().getNormalScoreDao().getByStateId(stateId);

            for (NormalScore entityScore : (List<NormalScore>) entityScores) {

                byte scoreValue = getNormalizedValue(entityScore);

                if ((scoreValue == 1) || (scoreValue == 2)) {

                    int entityId = entityScore.getEntityId();
                    Logger.info("entityId: %d, scoreValue: %d", entityId, scoreValue);

                    selectMatch(featureId, stateId, entityId, scoreValue);
                }
            }

        } catch (Exception ex) {
            Logger.error(ex, "exception during selectState: %s", ex.getMessage());
        }
    }

    /**
     * Only 8 becomes 1 and only with allowMisints; unlike getNormalizedValue, 4 and 16 are
     * returned unchanged, so numeric scores with those values never count as a match in
     * isScoreMatch.
     */
    private byte normalizeScoreValue(byte scoreValue) {

        if (allowMisints && (scoreValue == 8)) {
            return 1;
        }

        return scoreValue;
    }

    /**
     * Re-judges each scoped feature that is not discarded: a selected feature is always available;
     * otherwise it is unavailable when any retained entity is in its not-scoped list. Newly
     * unavailable features leave forwardFeatures with their childless ancestors, and newly
     * available ones return if isRestorable allows. Returns true when countActiveFeatures changed,
     * not when the removal or restore counts are nonzero.
     */
    private boolean checkScopes() {

        Logger.debug("checkScopes, entered");

        boolean changed = false;

        int beforeCount = countActiveFeatures();

        int scopingRemovals = 0;
        int scopingRestores = 0;

        int scopedFeatureId = scopedFeatureIds.nextSetBit(0);
        boolean unavailable;

        while (scopedFeatureId >= 0) {

            if (discardedFeatures.get(scopedFeatureId)) {
                scopedFeatureId = scopedFeatureIds.nextSetBit(scopedFeatureId + 1);
                continue;
            }

            // Features that became scoped after initScopes still get their not-scoped list loaded
            // here before use.
            if (!scopeCounts.contains(scopedFeatureId)) {
                initFeatureScopes(scopedFeatureId);
            }

            unavailable = unavailableFeatures.get(scopedFeatureId);

            if (!isFeatureSelected(scopedFeatureId)) {

                // Retained entities are scanned until one has count 1; each miss sets unavailable
                // to false, so when no entity is retained the previous flag is kept unchanged.
                int entityId = retainedEntities.nextSetBit(0);

                while (entityId >= 0) {

                    int count = scopeCounts.getCount(scopedFeatureId, entityId);
                    if (count == 1) {
                        unavailable = true;
                        break;
                    }

                    entityId = retainedEntities.nextSetBit(entityId + 1);
                    unavailable = false;
                }

            } else {
                unavailable = false;
            }

            Logger.info("checkScopes: feature: %d, notScoped: %b", scopedFeatureId, unavailable);

            boolean wasUnavailable = unavailableFeatures.get(scopedFeatureId);

            if (unavailable) {

                if (!wasUnavailable) {

                    Logger.debug("removing: %d", scopedFeatureId);

                    unavailableFeatures.set(scopedFeatureId);

                    if (forwardFeatures.get(scopedFeatureId)) {
                        int ancestorId = unmarkAncestors(scopedFeatureId);
                        Logger.info("removed: %d", ancestorId);
                    }

                    scopingRemovals++;
                }

            } else {

                if (wasUnavailable) {

                    Logger.debug("restoring: %d", scopedFeatureId);

                    unavailableFeatures.clear(scopedFeatureId);

                    if (forwardFeatures.get(scopedFeatureId)) {
                        scopingRestores++;

                    } else {
                        if (isRestorable(scopedFeatureId)) {
                            int ancestorId = markAncestorsActive(scopedFeatureId);
                            Logger.info("restored: %d", ancestorId);
                            scopingRestores++;
                        }
                    }
                }
            }

            scopedFeatureId = scopedFeatureIds.nextSetBit(scopedFeatureId + 1);
        }

        Logger.debug("FA: %s", forwardFeatures.toString());
        Logger.debug("FD: %s", discardedFeatures.toString());
        Logger.debug("FU: %s", unavailableFeatures.toString());

        Logger.debug("scopingResult, removed: %d, restored: %d", scopingRemovals, scopingRestores);

        int afterCount = countActiveFeatures();
        // Comparing active counts means a removal and a restore in the same pass cancel out and
        // report no change.
        if (afterCount != beforeCount) {
            changed = true;
        }

        return changed;
    }

    /**
     * True for a normalized multistate score of 1 or 2, the values the forward and backward match
     * passes act on.
     */
    private boolean isMatchingScore(NormalScore score1) {

        byte value = getNormalizedValue(score1);
        return ((value == 1) || (value == 2));
    }

    /**
     * Adds one type-1 count to each dependent feature of the state that is in the key; since
     * isDependencySatisfied fails on any type-1 count, each such feature is discarded and removed
     * from forwardFeatures with its childless ancestors. Returns true when anything was discarded
     * or restored.
     */
    private boolean selectNegativeDependents(int stateId) {

        Logger.debug("selectNegDependentState, stateId: %d", stateId);

        int totalRemoved = 0;
        int totalRestored = 0;

        List featureIds = getDependencyFeatureIds(stateId, (byte) 1);

        for (int featureId : (List<Integer>) featureIds) {

            if (!this.featureIds.get(featureId)) {
                continue;
            }

            dependencyCounts.add(featureId, 1);

            if (!isDependencySatisfied(featureId)) {

                if (!discardedFeatures.get(featureId)) {
                    Logger.debug("discarding: %d", featureId);
                    discardedFeatures.set(featureId);

                    if (forwardFeatures.get(featureId)) {
                        int ancestorId = unmarkAncestors(featureId);
                        Logger.info("removed: %d", ancestorId);
                    }

                    totalRemoved++;
                }

            } else {

                // restoring
                if (discardedFeatures.get(featureId)) {
                    Logger.debug("restoring: %d", featureId);
                    discardedFeatures.clear(featureId);

                    if (forwardFeatures.get(featureId)) {
                        totalRestored++;

                    } else {
                        if (isRestorable(featureId)) {
                            int ancestorId = markAncestorsActive(featureId);
                            Logger.info("restored: %d", ancestorId);
                            totalRestored++;
                        }
                    }
                }
            }
        }

        Logger.debug("FA: %s", forwardFeatures.toString());
        Logger.debug("FD: %s", discardedFeatures.toString());
        Logger.debug("FU: %s", unavailableFeatures.toString());

        return (totalRemoved > 0) || (totalRestored > 0);
    }

    /**
     * A numeric score matches only when its value normalizes to 1, i.e. a raw 1, or 8 with
     * allowMisints.
     */
    private boolean isScoreMatch(byte scoreValue) {
        return (normalizeScoreValue(scoreValue) == 1);
    }

    /**
     * Adds one type-2 count to each dependent feature of the state that is in the key. A feature
     * that has no type-1 count now passes isDependencySatisfied and is cleared from
     * discardedFeatures, being re-marked active with its ancestors if isRestorable allows; a
     * feature still blocked is discarded. Returns true when anything was discarded or restored.
     */
    private boolean selectPositiveDependents(int stateId) {

        Logger.debug("selectPosDependentState, stateId: %d", stateId);

        int totalRemoved = 0;
        int totalRestored = 0;

        List featureIds = getDependencyFeatureIds(stateId, (byte) 2);

        for (int featureId : (List<Integer>) featureIds) {

            if (!this.featureIds.get(featureId)) {
                continue;
            }

            dependencyCounts.add(featureId, 2);

            if (isDependencySatisfied(featureId)) {

                if (discardedFeatures.get(featureId)) {
                    Logger.debug("restoring: %d", featureId);
                    discardedFeatures.clear(featureId);

                    if (forwardFeatures.get(featureId)) {
                        totalRestored++;

                    } else {
                        if (isRestorable(featureId)) {
                            int ancestorId = markAncestorsActive(featureId);
                            Logger.info("restored: %d", ancestorId);
                            totalRestored++;
                        }
                    }
                }

            } else {

                if (!discardedFeatures.get(featureId)) {

                    Logger.debug("discarding: %d", featureId);

                    discardedFeatures.set(featureId);
                    if (forwardFeatures.get(featureId)) {
                        int ancestorId = unmarkAncestors(featureId);
                        Logger.info("removed: %d", ancestorId);
                    }

                    totalRemoved++;
                }
            }
        }

        Logger.debug("FA: %s", forwardFeatures.toString());
        Logger.debug("FD: %s", discardedFeatures.toString());
        Logger.debug("FU: %s", unavailableFeatures.toString());

        return (totalRemoved > 0) || (totalRestored > 0);
    }

    /**
     * Compares a numeric input with one score row: raw value 1, or 8 with allowMisints, gives 1
     * when compareInput accepts the input for the normal range, 2 when only the outside range
     * accepts it, and 0 otherwise; 4 with retainUncerts gives 1 without comparing; any other value
     * gives 0.
     */
    private byte getScoreMatchValue(NumericScore score, NumericInputHolder input) {

        if (score.getValue() == 1) {

            if (NumericInputMatcher.compareInput(score.getNormalMin(), score.getNormalMax(), input)) {
                return 1;

            } else if (NumericInputMatcher.compareInput(score.getOutsideMin(), score.getOutsideMax(), input)) {
                return 2;
            }

        } else if (allowMisints && (score.getValue() == 8)) {

            if (NumericInputMatcher.compareInput(score.getNormalMin(), score.getNormalMax(), input)) {
                return 1;

            } else if (NumericInputMatcher.compareInput(score.getOutsideMin(), score.getOutsideMax(), input)) {
                return 2;
            }

        } else if (retainUncerts && (score.getValue() == 4)) {
            return 1;
        }

        return 0;
    }

    /**
     * True while any state or feature is pruned; selections use it to decide whether
     * unpruneFeatures has anything to reconsider.
     */
    private boolean hasPrunedItems() {
        if (!prunedStates.isEmpty()) {
            return true;
        }
        if (!prunedFeatures.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Compares all four bounds by their exact values through BigDecimal; any single difference
     * makes the scores count as different.
     */
    private boolean hasSameBounds(NumericScore score1, NumericScore score2) {

        if (new BigDecimal(score1.getNormalMin()).compareTo(new BigDecimal(score2.getNormalMin())) != 0) {
            return false;
        }
        if (new BigDecimal(score1.getNormalMax()).compareTo(new BigDecimal(score2.getNormalMax())) != 0) {
            return false;
        }

        if (new BigDecimal(score1.getOutsideMin()).compareTo(new BigDecimal(score2.getOutsideMin())) != 0) {
            return false;
        }
        if (new BigDecimal(score1.getOutsideMax()).compareTo(new BigDecimal(score2.getOutsideMax())) != 0) {
            return false;
        }

        return true;
    }

    /**
     * Compares the two scores' values after normalizeScoreValue, so raw 8 and 1 count as the same
     * type with allowMisints.
     */
    private boolean hasSameScoreType(NumericScore score1, NumericScore score2) {
        int value1 = normalizeScoreValue(score1.getValue());
        int value2 = normalizeScoreValue(score2.getValue());
        return value1 == value2;
    }

    /**
     * Logs settings in readable form: matchingType 1 as all, reportType 2 as ranked, pruneMode 1
     * as disable and 0 as remove.
     */
    private void logSettings() {
        Logger.debug("allowMisints: %b", allowMisints);
        Logger.debug("retainUncerts: %b", retainUncerts);
        Logger.debug("matchingType: %s", (matchingType == 1) ? "all" : "any");
        Logger.debug("reportType: %s", (reportType == 2) ? "ranked" : "filtered");
        Logger.debug("pruneMode: %s", (pruneMode == 1) ? "disable" : "remove");
        Logger.debug("autoBest: %b", autoBest);
        Logger.debug("autoPrune: %b", autoPrune);
    }

    private void unselectMatch(int featureId, int stateId, int entityId, byte scoreValue) {
        removeMatchCount(featureId, stateId, entityId, scoreValue);
    }

    /**
     * For a state, removes that state from the (entity, feature) cell and drops the feature from
     * the entity's selection entries once the cell's count reaches 0; for a numeric entry (stateId
     * -1) both are dropped at once.
     */
    private void removeMatchCount(int featureId, int stateId, int entityId, byte scoreValue) {

        if (stateId > 0) {
            weightMatrix.remove2(entityId, featureId, stateId);

            if (weightMatrix.get(entityId, featureId) == 0) {
                selectionMap.remove(entityId, featureId);
            }

        } else {
            selectionMap.remove(entityId, featureId);
            weightMatrix.remove2(entityId, featureId, -1);
        }
    }

    private void selectMatch(int featureId, int stateId, int entityId, byte scoreValue) {
        applySelectMatch(featureId, stateId, entityId, scoreValue);
    }

    /**
     * Replaces the selected subsets; ids unknown to SubsetDao are skipped, and a database error
     * leaves only the ids set before it. Callers reload ids with fillItemIdSets afterwards.
     */
    private void setSelectedSubsets(List subsetIds) {

        Logger.debug("setSelectedSubsets: %s", subsetIds);

        selectedSubsets.clear();

        try {

            for (int subsetId : (List<Integer>) subsetIds) {
                if (getDatabase().getSubsetDao().getSubset(subsetId) == null) {
                    Logger.warn("invalid subsetId: %d", subsetId);
                    continue;
                }
                selectedSubsets.set(subsetId);
            }

        } catch (SQLException ex) {
            Logger.error(ex, "Exception: %s", ex.getMessage());
        }
    }

    /**
     * Fills the id bitsets from the database: every feature, state and entity id is set, then
     * features and entities are intersected with the items of selected subsets of type 1 and 2
     * when those have any items. Bits are only added here, and clearAll is what empties these
     * sets; the type-3 feature and type-2 entity sets are restricted to the resulting key.
     */
    private void fillItemIdSets() {

        Logger.debug("fillItemIdSets, entered");
        DatabaseHelper db = getDatabase();

        try {
            for (int id : (List<Integer>) db.getFeatureDao().getFeatureIds()) {
                featureIds.set(id);
            }

            for (int id : (List<Integer>) db.getStateDao().getStateIds()) {
                stateIds.set(id);
            }

            for (int id : (List<Integer>) db.getEntityDao().getEntityIds()) {
                entityIds.set(id);
            }

            if (hasSubsets()) {

                BitSet subsetFeatureIds = getSubsetItemIds((byte) 1);

                // A subset type with no items leaves the ids unrestricted rather than emptying the
                // key.
                if (BitSetUtils.cardinality(subsetFeatureIds) > 0) {
                    featureIds.and(subsetFeatureIds);
                }

                BitSet subsetIds = getSubsetItemIds((byte) 2);

                if (BitSetUtils.cardinality(subsetIds) > 0) {
                    entityIds.and(subsetIds);
                }
            }

            List type3FeatureIdsList = db.getFeatureDao().getFeatureIdsByType((byte) 3);

            for (int id : (List<Integer>) type3FeatureIdsList) {
                if (featureIds.get(id)) {
                    type3FeatureIds.set(id);
                }
            }

            List type2EntityIdsList = db.getEntityDao().getEntityIdsByType((byte) 2);

            for (int id : (List<Integer>) type2EntityIdsList) {
                if (entityIds.get(id)) {
                    type2EntityIds.set(id);
                }
            }

        } catch (Exception ex) {
            Logger.error(ex, "error during fillItemIdSets: %s", ex.getMessage());
        }
    }

    /**
     * A state is added to the (entity, feature) cell and the feature is entered for the entity
     * when that cell's count is above zero; a numeric entry uses stateId -1 and enters the feature
     * directly.
     */
    private void applySelectMatch(int featureId, int stateId, int entityId, byte scoreValue) {
        if (stateId > 0) {
            weightMatrix.put(entityId, featureId, stateId);
            if (weightMatrix.get(entityId, featureId) > 0) {
                selectionMap.putValue(entityId, featureId);
            }
        } else {
            selectionMap.putValue(entityId, featureId);
            weightMatrix.put(entityId, featureId, -1);
        }
    }

    /**
     * Reconsiders only currently pruned features of type 1 or 2 against the matched entities; a
     * positive result restores the feature through markAncestorsActive when isRestorable allows,
     * or counts it as changed when a multistate feature is still active. Negative results are
     * ignored here, so this pass never removes a feature. Returns true when something was restored
     * or changed.
     */
    private boolean unpruneFeatures() {

        Logger.debug("unpruneFeatures, entered");

        int changedCount = 0;
        int restoredCount = 0;
        Set selectedEntityIds = BitSetUtils.toSet(matchedEntities);

        int featureId = featureIds.nextSetBit(0);
        byte unpruneResult;

        while (featureId >= 0) {

            if (prunedFeatures.get(featureId)) {

                byte type = getFeatureType3(featureId);

                if (1 == type) {

                    unpruneResult = (byte) pruneMultistateFeature(featureId, selectedEntityIds);

                    if (unpruneResult > 0) {
                        Logger.debug("restoring: %d", featureId);

                        if (!forwardFeatures.get(featureId)) {
                            if (isRestorable(featureId)) {
                                int activeFeatureId = markAncestorsActive(featureId);
                                Logger.info("restored: %d", activeFeatureId);
                                restoredCount++;
                            }
                        } else {
                            Logger.info("changed: %d", featureId);
                            changedCount++;
                        }
                    }

                } else if (2 == type) {

                    unpruneResult = (byte) pruneNumericFeature(featureId, selectedEntityIds);

                    if (unpruneResult > 0) {

                        Logger.debug("restoring: %d", featureId);

                        if (!forwardFeatures.get(featureId)) {

                            if (isRestorable(featureId)) {
                                int activeFeatureId = markAncestorsActive(featureId);
                                Logger.info("restored: %d", activeFeatureId);
                                restoredCount++;
                            }
                        }
                    }
                }
            }

            featureId = featureIds.nextSetBit(featureId + 1);
        }

        Logger.debug("FA: %s", forwardFeatures.toString());
        Logger.debug("FD: %s", discardedFeatures.toString());
        Logger.debug("FU: %s", unavailableFeatures.toString());
        Logger.debug("PF: %s", prunedFeatures.toString());
        Logger.debug("PS: %s", prunedStates.toString());

        Logger.debug("unprune result, restored: %d, changed: %d", restoredCount, changedCount);

        return (restoredCount > 0) || (changedCount > 0);
    }

    /**
     * For every type-2 dependency row of a key state, adds a type-3 count to the dependent feature
     * and discards it, so such features start hidden until a state with a positive dependency on
     * them is selected. Each row adds one count, but isDependencySatisfied only checks whether the
     * count is zero.
     */
    private void initDependencies() {

        Logger.debug("initDependencies, entered");

        DatabaseHelper db = getDatabase();

        try {

            List dependencyScores = db.getDependencyScoreDao().getByStateIds(BitSetUtils.toSet(stateIds), (byte) 2);

            for (DependencyScore score : (List<DependencyScore>) dependencyScores) {

                int featureId = score.getFeatureId();

                if (!featureIds.get(featureId)) {
                    continue;
                }

                dependencyCounts.add(featureId, 3);

                if (!discardedFeatures.get(featureId)) {
                    Logger.debug("discarding: %d", featureId);

                    discardedFeatures.set(featureId);
                    if (forwardFeatures.get(featureId)) {
                        int ancestorId = unmarkAncestors(featureId);
                        Logger.info("removed: %d", ancestorId);
                    }
                }
            }

            Logger.debug("FA: %s", forwardFeatures.toString());
            Logger.debug("FD: %s", discardedFeatures.toString());
            Logger.debug("FU: %s", unavailableFeatures.toString());

        } catch (SQLException ex) {
            Logger.error(ex, "error during initDependencies: %s", ex.getMessage());
        }
    }

    /**
     * Routes type-1 dependency rows to unselectPositiveDependentState and type-2 rows to
     * unselectPosDependentState; a database error gives false even if the first handler already
     * changed features.
     */
    private boolean unselectDependents(int stateId) {

        boolean changed = false;
        DatabaseHelper db = getDatabase();

        try {

            if (db.getDependencyScoreDao().countByStateId(stateId, (byte) 1) > 0) {
                changed |= unselectPositiveDependentState(stateId);
            }
            if (db.getDependencyScoreDao().countByStateId(stateId, (byte) 2) > 0) {
                changed |= unselectPosDependentState(stateId);
            }

        } catch (SQLException ex) {
            Logger.error(ex, "exception: %s", ex.getMessage());
            return false;
        }

        return changed;
    }

    /**
     * Loads flags from AppConfig and the key, mirrors six of them into a new options object, then
     * lets loadPreferences override four from stored settings. options must be built before
     * loadPreferences, which reads its fields as defaults.
     */
    private void applyConfig(Key config) {
        findBestEnabled = AppConfig.isFindBestEnabled();
        autoPruneAllowed = AppConfig.isPruneEnabled();
        allowMisints = config.isAllowMisints();
        retainUncerts = config.isRetainUncerts();
        matchingType = config.getMatchingType();
        autoBest = config.isAutoBest();
        autoPrune = config.isAutoPrune();
        pruneMode = AppConfig.getPruneMode();
        singleStatePrune = AppConfig.isPruneSingleStates();
        requireAllEntities = AppConfig.isPruneRequireAll();

        options = new SettingsState();
        options.setEnabled(allowMisints);
        options.setSoundEnabled(retainUncerts);
        options.setVolume(matchingType);
        options.setLevel(pruneMode);
        options.setVibrate(autoBest);
        options.setNotifications(autoPrune);
        options.setAutoPlay(false);

        loadPreferences();
        logSettings();
    }

    /**
     * Reverses selectNegativeDependents for one state: each dependent feature of dependency type 1
     * loses one type-1 count, then is restored when isDependencySatisfied now passes and
     * isRestorable allows, or discarded when it still fails, for example because another selected
     * state keeps a type-1 count. Returns true when anything was discarded or restored.
     */
    private boolean unselectPositiveDependentState(int stateId) {

        Integer negativeDependency = 1;

        Logger.debug("unselectPositiveDependentState, stateId: %d", stateId);

        int totalRemoved = 0;
        int totalRestored = 0;

        List featureIds = getDependencyFeatureIds(stateId, (byte) 1);

        for (int featureId : (List<Integer>) featureIds) {

            if (!this.featureIds.get(featureId)) {
                continue;
            }

            // Checked first so remove is only called while a type-1 count is recorded for the
            // feature.
            if (dependencyCounts.getCount(featureId, negativeDependency) > 0) {
                dependencyCounts.remove(featureId, negativeDependency);
            }

            if (isDependencySatisfied(featureId)) {
                if (discardedFeatures.get(featureId)) {
                    Logger.debug("restoring: %d", featureId);
                    discardedFeatures.clear(featureId);

                    if (forwardFeatures.get(featureId)) {
                        totalRestored++;

                    } else {
                        if (isRestorable(featureId)) {
                            int ancestorId = markAncestorsActive(featureId);
                            Logger.info("restored: %d", ancestorId);
                            totalRestored++;
                        }
                    }
                }

            } else {

                if (!discardedFeatures.get(featureId)) {

                    Logger.debug("discarding: %d", featureId);

                    discardedFeatures.set(featureId);
                    if (forwardFeatures.get(featureId)) {
                        int ancestorId = unmarkAncestors(featureId);
                        Logger.info("removed: %d", ancestorId);
                    }

                    totalRemoved++;
                }
            }
        }

        Logger.debug("FA: %s", forwardFeatures.toString());
        Logger.debug("FD: %s", discardedFeatures.toString());
        Logger.debug("FU: %s", unavailableFeatures.toString());

        return (totalRemoved > 0) || (totalRestored > 0);
    }

    /* getters/setters */
    public boolean isAllowMisints() {
        return allowMisints;
    }

    public boolean isAutoBest() {
        return autoBest;
    }

    /**
     * Undoes a state selection in this order: clear the state, clear its feature once none of the
     * feature's states is selected, remove the state from featureStateMap, remove its entity
     * matches, recompute entity matches, then dependencies, scopes and pruning. An unknown state
     * returns without posting; any later exit, including a state that was not selected, still
     * posts state_selected with false from the finally block.
     */
    public void unselectState(int stateId) {
        Logger.debug("unselectState, stateId: %d", stateId);
        if (!isKnownState(stateId)) {
            Logger.warn("invalid stateId: %d", stateId);
            return;
        }
        try {
            if (!selectedStates.get(stateId)) {
                Logger.warn("state not in selected states set: %d", stateId);
                return;
            }
            selectedStates.clear(stateId);
            selectedStateCount--;
            int featureId = getStateFeatureId(stateId);
            // The feature leaves selectedFeatures only after a scan of all its states finds none
            // still selected, so with states 5 and 6 selected, unselecting 5 keeps the feature.
            if (selectedFeatures.get(featureId)) {
                List stateIds = getStateIds2(featureId);
                int stateCount = 0;
                for (Object stateId_ : stateIds) {
                    if (selectedStates.get(((Integer) stateId_))) {
                        stateCount++;
                    }
                }
                if (0 == stateCount) {
                    selectedFeatures.clear(featureId);
                    selectedFeatureCount--;
                }
            }
            // featureStateMap must drop the state before reportMatches so match-all features
            // compare against the reduced number of selected states.
            featureStateMap.remove(featureId, stateId);
            applyStateBackwardMatch(featureId, stateId);
            reportMatches(false);
            boolean changed = false;

            if (dependenciesEnabled && hasDependencies(stateId)) {
                changed = unselectDependents(stateId);
            }
            if (scopesEnabled && hasScopedFeatures()) {
                changed |= checkScopes();
            }

            // After an initial prune with autoPrune on, pruning is fully recomputed, which can
            // remove features; otherwise only unpruneFeatures runs, which can restore but never
            // remove.
            if (pruneDone && autoPrune) {
                changed |= pruneFeatures();
            } else if (hasPrunedItems() && unpruneEnabled) {
                changed |= unpruneFeatures();
            }
            if (changed) {
                postEvent(new Event("features_changed"));
            }

            Logger.info("FA: %s", BitSetUtils.toList(forwardFeatures));

            if (AppConfig.isHistoryEnabled()) {
                addHistoryEvent((byte) 2, stateId);
            }
        } finally {
            postEvent(new Event("state_selected", EventParams.create(stateId, false)));
        }
    }

    public boolean isAutoPrune() {
        return autoPrune;
    }

    public boolean isBestDone() {
        return bestDone;
    }

    public SettingsState getSettings() {
        return options;
    }

    public boolean isDiscardedEntity(int entityId) {
        return (discardedEntities.get(entityId));
    }

    public boolean isRetainedEntity(int entityId) {
        return (retainedEntities.get(entityId));
    }

    /**
     * Counts discarded entities that are neither type 2 nor matched; the scan stops at id 0 or at
     * the end of the bitset.
     */
    public int countRemovedEntities() {

        int total = 0;
        int entityId = discardedEntities.nextSetBit(+0);

        while (entityId > 0) {
            boolean diff = !type2EntityIds.get(entityId) && !matchedEntities.get(entityId);
            if (diff) {
                total++;
            }
            entityId = discardedEntities.nextSetBit(entityId + 1);
        }

        return total;
    }

    /**
     * A feature is fully active only if it and every group above it are in forwardFeatures.
     * Example: 12 active in group 5 that is inactive gives false.
     */
    public boolean isFeatureFullyActive(int featureId) {
        for (int groupId = featureId; groupId > 0; groupId = getGroupId(groupId)) {
            if (!forwardFeatures.get(groupId)) {
                return false;
            }
        }
        return true;
    }

    public Set getDiscardedEntityIds() {
        return getDiscardedEntityIdsWith(false);
    }

    /**
     * True when the feature or any group above it is discarded, which is how isRestorable keeps a
     * feature hidden under a discarded parent.
     */
    public boolean isFeatureDiscarded(int featureId) {
        for (int groupId = featureId; groupId > 0; groupId = getGroupId(groupId)) {
            if (discardedFeatures.get(groupId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects discarded entities other than type-2 entities; with includeParents each one's
     * parent is added when it is a type-2 entity, so type-2 entities appear only as parents.
     */
    public Set getDiscardedEntityIdsWith(boolean includeParents) {

        Set discardedIds = new HashSet();

        int bitNumber = -1;

        while (true) {
            bitNumber = discardedEntities.nextSetBit(bitNumber + 1);

            // Stops at id 0 or when no further bit is set.
            if (bitNumber <= 0) {
                break;
            }

            if (type2EntityIds.get(bitNumber)) {
                continue;
            }

            discardedIds.add(bitNumber);

            if (includeParents) {
                int parentEntityId = getParentEntityId(bitNumber);
                if ((parentEntityId > 0) && type2EntityIds.get(parentEntityId)) {
                    discardedIds.add(parentEntityId);
                }
            }
        }

        return discardedIds;
    }

    public boolean isFeatureActive(int featureId) {
        return forwardFeatures.get(featureId);
    }

    public Set getAllEntityIds() {
        return BitSetUtils.toSet(entityIds);
    }

    public boolean isDiscarded(int featureId) {
        return discardedFeatures.get(featureId);
    }

    /**
     * Counts retained entities other than type-2 entities; once any selection exists an entity
     * must also be matched to count. reportMatches uses this count before and after recomputing to
     * size its events.
     */
    public int countRetainedEntities() {

        int total = 0;
        int entityId = -1;
        boolean matchOnly = ((selectedFeatureCount > 0) || (selectedStateCount > 0));

        while (true) {
            entityId = retainedEntities.nextSetBit(entityId + 1);

            if (entityId <= 0) {
                break;
            }

            if (type2EntityIds.get(entityId)) {
                continue;
            }

            if (!matchOnly || (entityId > 0) && matchedEntities.get(entityId)) {
                total++;
            }
        }

        return total;
    }

    public Set getRetainedEntityIds() {
        return getRetainedEntityIdsWith(false);
    }

    public boolean isFeatureSelected(int featureId) {
        return selectedFeatures.get(featureId);
    }

    /**
     * Unlike the discarded variant, type-2 entities that are retained themselves are included;
     * with includeParents a type-2 parent of each one is added as well.
     */
    public Set getRetainedEntityIdsWith(boolean includeParents) {

        Set retainedIds = new HashSet();

        int bitNumber = -1;

        while (true) {
            bitNumber = retainedEntities.nextSetBit(bitNumber + 1);

            if (bitNumber <= 0) {
                break;
            }

            retainedIds.add(bitNumber);

            if (includeParents) {
                int parentEntityId = getParentEntityId(bitNumber);
                if ((parentEntityId > 0) && type2EntityIds.get(parentEntityId)) {
                    retainedIds.add(parentEntityId);
                }
            }
        }

        return retainedIds;
    }

    public boolean isFeatureUnavailable(int featureId) {
        return unavailableFeatures.get(featureId);
    }

    public boolean isKeyActive() {
        return keyActive;
    }

    public NumericInputHolder getNumericInput(int featureId) {
        return (NumericInputHolder) numericInputs.get(featureId);
    }

    /**
     * A key-wide matchingType of 1 forces match-all for every feature; otherwise each feature's
     * type is read once and cached, with 0 after a failed query.
     */
    public byte getMatchType2(int featureId) {

        if (1 == matchingType) {
            return 1;
        }

        Byte type = (Byte) matchTypeCache.get(featureId);

        if (type == null) {
            type = 0;

            try {
                type = getDatabase().getFeatureDao().getMatchType(featureId);
            } catch (SQLException ex) {
                // ignore
            }

            matchTypeCache.put(featureId, type);
        }

        return type;
    }

    /**
     * Only in pruneMode 0 are pruned states hidden; in pruneMode 1 every state reports visible.
     */
    public boolean isVisibleState(int stateId) {
        if (pruneMode == 0) {
            return !prunedStates.get(stateId);
        }
        return true;
    }

    public boolean isStateUsed(int stateId) {
        return usedStates.get(stateId);
    }

    /**
     * Queried on every call without caching; 0 on error, which pruneFeatures, unpruneFeatures,
     * findBest and getDifferences all treat as neither type 1 nor type 2.
     */
    public byte getFeatureType3(int featureId) {
        try {
            return getDatabase().getFeatureDao().getFeatureType(featureId);
        } catch (SQLException ex) {
            return 0;
        }
    }

    /**
     * Counts features in forwardFeatures that are not type 3 and whose whole ancestor chain is
     * active; checkScopes compares this count before and after its pass.
     */
    public int countActiveFeatures() {

        int total = 0;
        int bitNumber = -1;

        while (true) {
            bitNumber = forwardFeatures.nextSetBit(bitNumber + 1);

            if (bitNumber <= 0) {
                break;
            }

            if (!type3FeatureIds.get(bitNumber)) {
                if (isFeatureFullyActive(bitNumber)) {
                    total++;
                }
            }
        }

        return total;
    }

    public boolean isStatePruned(int stateId) {
        return prunedStates.get(stateId);
    }

    public Set getActiveFeatureIds() {
        return BitSetUtils.toSet(forwardFeatures);
    }

    public boolean isStateSelected(int stateId) {
        return selectedStates.get(stateId);
    }

    public Set getChangedFeatureIds() {
        return BitSetUtils.toSet(changedFeatures);
    }

    public boolean isSubsetSelected(int subsetId) {
        return selectedSubsets.get(subsetId);
    }

    public int countSelectedFeatures() {
        return BitSetUtils.cardinality(selectedFeatures);
    }

    public boolean isKnownFeature(int featureId) {
        return featureIds.get(featureId);
    }

    public boolean isKnownState(int stateId) {
        return stateIds.get(stateId);
    }

    public int getMatchingType() {
        return matchingType;
    }

    /**
     * Recomputes pruning for every feature that is fully active or already pruned, against the
     * currently matched entities. A result of -1 removes the feature and its childless ancestors
     * from forwardFeatures; a result of 1 restores it when isRestorable allows or, for an active
     * multistate feature, counts it as changed. Returns true when anything was removed, restored
     * or changed.
     */
    public boolean pruneFeatures() {

        Logger.debug("pruneFeatures, entered");

        int removedCount = 0;
        int restoredCount = 0;
        int changedCount = 0;

        Set entityIdSet2 = BitSetUtils.toSet(matchedEntities);

        int featureId = featureIds.nextSetBit(0);
        byte pruneResult;

        while (featureId >= 0) {

            boolean visible = isFeatureFullyActive(featureId);
            // Hidden features are still checked when pruned, so a feature removed by pruning can
            // come back once the matched entities change.
            boolean wasPruned = prunedFeatures.get(featureId);

            // check visible features and hidden ones that are pruned
            if (visible || wasPruned) {

                byte type = getFeatureType3(featureId);

                if (1 == type) {

                    pruneResult = (byte) pruneMultistateFeature(featureId, entityIdSet2);

                    if (pruneResult >= 0) {

                        if (pruneResult > 0) {
                            Logger.debug("restoring: %d", featureId);

                            if (!forwardFeatures.get(featureId)) {

                                if (isRestorable(featureId)) {
                                    int activeFeatureId = markAncestorsActive(featureId);
                                    Logger.info("restored: %d", activeFeatureId);
                                    restoredCount++;
                                }

                            } else {
                                Logger.info("changed: %d", featureId);
                                changedCount++;
                            }
                        }

                    } else {
                        Logger.debug("removing: %d", featureId);

                        if (forwardFeatures.get(featureId)) {
                            int activeFeatureId = unmarkAncestors(featureId);
                            Logger.info("removed: %d", activeFeatureId);
                            removedCount++;
                        }
                    }

                } else if (2 == type) {

                    pruneResult = (byte) pruneNumericFeature(featureId, entityIdSet2);

                    if (pruneResult >= 0) {

                        if (pruneResult > 0) {
                            Logger.debug("restoring: %d", featureId);

                            if (!forwardFeatures.get(featureId)) {

                                if (isRestorable(featureId)) {
                                    int activeFeatureId = markAncestorsActive(featureId);
                                    Logger.info("restored: %d", activeFeatureId);
                                    restoredCount++;
                                }
                            }
                        }

                    } else {
                        Logger.debug("removing: %d", featureId);

                        if (forwardFeatures.get(featureId)) {
                            int activeFeatureId = unmarkAncestors(featureId);
                            Logger.info("removed: %d", activeFeatureId);
                            removedCount++;
                        }
                    }
                }
            }

            featureId = featureIds.nextSetBit(featureId + 1);
        }

        Logger.debug("FA: %s", forwardFeatures.toString());
        Logger.debug("FD: %s", discardedFeatures.toString());
        Logger.debug("FU: %s", unavailableFeatures.toString());
        Logger.debug("PF: %s", prunedFeatures.toString());
        Logger.debug("PS: %s", prunedStates.toString());

        Logger.debug("prune result, removed: %d, restored: %d, changed: %d", removedCount, restoredCount, changedCount);

        return (removedCount > 0) || (restoredCount > 0) || (changedCount > 0);
    }

    public boolean isRetainUncerts() {
        return retainUncerts;
    }

    public Set getSelectedFeatureIds() {
        return BitSetUtils.toSet(selectedFeatures);
    }

    /**
     * Returns each selected subset id, scanning the bitset until no further bit is set.
     */
    public Set getSelectedSubsetIds() {

        Set subsets = new HashSet();
        int subsetId = selectedSubsets.nextSetBit(0);

        while (subsetId != -1) {
            subsets.add(subsetId);
            subsetId = selectedSubsets.nextSetBit(subsetId + 1);
        }

        return subsets;
    }

    /**
     * Returns the selected subsets of the given type; a database error gives the set built so far,
     * which may be empty.
     */
    public Set getSubsetIdsByType(byte subsetType) {

        Set subsetIds = new HashSet();

        try {

            List subsetIds2;

            subsetIds2 = getDatabase().getSubsetDao().getSubsetIdsByType(subsetType);

            for (int subsetId : (List<Integer>) subsetIds2) {
                if (selectedSubsets.get(subsetId)) {
                    subsetIds.add(subsetId);
                }
            }

        } catch (SQLException ex) {
            // ignore
        }

        return subsetIds;
    }

    public History getHistory() {
        return history;
    }

    /**
     * Saved subsets are applied and ids reloaded before replaying, so the replayed selections run
     * against the key as it was narrowed when saved; a history without subsets replays on the
     * current ids. restore_session is posted even if replay throws.
     */
    public void restoreSession(History history) {

        Logger.debug("restoreSession: %s", history);

        try {

            if (history.hasSubsets()) {
                setSelectedSubsets(history.getSubsets());
                fillItemIdSets();
            }

            replayHistory(history);

        } finally {
            postEvent(new Event("restore_session"));
        }
    }

    /**
     * Returns an independent copy of the history with the selected subsets attached when any
     * exist, which restoreSession uses to rebuild the session.
     */
    public History saveSession() {

        Logger.debug("saveSession...");

        History hist = copyHistory();

        if (hasSubsets()) {
            Set subsetIds = getSelectedSubsetIds();
            hist.setSubsets(new ArrayList(subsetIds));
        }

        return hist;
    }

    /**
     * Executes selection of a Feature.
     */
    public void selectFeature(int featureId, NumericInputHolder input) {

        // Selecting an already selected numeric feature first removes the matches of its previous
        // input, then stores the new input, so a reselect replaces the old value instead of adding
        // to it. The counters change only on the first selection. Unlike selectState, no
        // dependency handling runs. feature_selected is posted with true from the finally block
        // except for an unknown feature.
        Logger.debug("selectFeature, featureId: %d, input: %s", featureId, input);

        if (!isKnownFeature(featureId)) {
            Logger.warn("invalid featureId: %d", featureId);
            return;
        }

        try {

            if (selectedFeatures.get(featureId)) {
                applyBackwardMatch(featureId);

            } else {
                selectedFeatures.set(featureId);
                selectedFeatureCount++;
                selectedStateCount++;
            }

            // Stateid -1 in featureStateMap marks the feature as selected by a numeric input, the
            // same marker the match passes use.
            featureStateMap.putValue(featureId, -1);

            changedFeatures.set(featureId);
            numericInputs.put(featureId, input);

            applyFeatureForwardMatch(featureId);

            reportMatches(true);
            // The key is reported complete once one entity or none remains matched.
            if (BitSetUtils.cardinality(matchedEntities) <= 1) {
                postEvent(new Event("key_complete"));
            }

            boolean changed = false;

            if (scopesEnabled && hasScopedFeatures()) {
                changed = checkScopes();
            }

            if (pruneDone && autoPrune) {
                changed |= pruneFeatures();
            } else if (hasPrunedItems() && unpruneEnabled) {
                changed |= unpruneFeatures();
            }

            if (changed) {
                postEvent(new Event("features_changed"));
            }

            Logger.info("FA: %s", BitSetUtils.toList(forwardFeatures));

            if (AppConfig.isHistoryEnabled()) {
                // The input's string form is what replayHistory later parses back into a
                // NumericInputHolder.
                addHistoryEventWithValue((byte) 3, featureId, input.toString());
            }

        } finally {
            postEvent(new Event("feature_selected", EventParams.create(featureId, true)));
        }
    }

    /**
     * Empties the key completely, including ids, type sets, subsets, scope and prune data and the
     * three id caches, then resets selection state; keyActive is set false even if a step throws,
     * and initKey must run again before use.
     */
    public void clearAll() {
        try {

            featureIds.clear();
            stateIds.clear();
            entityIds.clear();

            type3FeatureIds.clear();
            type2EntityIds.clear();

            selectedSubsets.clear();
            scopedFeatureIds.clear();
            dependencyCounts.clear();
            scopeCounts.clear();
            prunedFeatures.clear();
            prunedStates.clear();
            stateScopeCounts.clear();

            parentIdCache.clear();
            groupIdCache.clear();
            matchTypeCache.clear();

            resetState();

        } finally {
            keyActive = false;
        }
    }

    /**
     * Marks the state and its feature as selected, counting each only the first time, records the
     * state in usedStates, adds entity matches and recomputes matches, dependencies, scopes and
     * pruning in that order. An unknown state returns without an event; otherwise state_selected
     * with true is posted from the finally block.
     */
    public void selectState(int stateId) {

        Logger.debug("selectState, stateId: %d", stateId);

        if (!isKnownState(stateId)) {
            Logger.warn("invalid stateId: %d", stateId);
            return;
        }

        try {
            if (!selectedStates.get(stateId)) {
                selectedStates.set(stateId);
                selectedStateCount++;
            }
            int featureId = getStateFeatureId(stateId);
            if (!selectedFeatures.get(featureId)) {
                selectedFeatures.set(featureId);
                selectedFeatureCount++;
            }

            featureStateMap.putValue(featureId, stateId);
            changedFeatures.set(featureId);
            usedStates.set(stateId);

            applyStateForwardMatch(featureId, stateId);

            reportMatches(true);

            // Checked right after reportMatches so the completion event reflects this selection
            // before dependency and scope changes.
            if (BitSetUtils.cardinality(matchedEntities) <= 1) {
                postEvent(new Event("key_complete"));
            }

            boolean changed = false;

            if (dependenciesEnabled && hasDependencies(stateId)) {
                changed = selectStateDependents(stateId);
            }
            if (scopesEnabled && hasScopedFeatures()) {
                changed |= checkScopes();
            }

            if (pruneDone && autoPrune) {
                changed |= pruneFeatures();
            } else if (hasPrunedItems() && unpruneEnabled) {
                changed |= unpruneFeatures();
            }

            if (changed) {
                postEvent(new Event("features_changed"));
            }

            Logger.info("FA: %s", BitSetUtils.toList(forwardFeatures));

            if (AppConfig.isHistoryEnabled()) {
                addHistoryEvent((byte) 1, stateId);
            }

        } finally {
            postEvent(new Event("state_selected", EventParams.create(stateId, true)));
        }
    }

    /**
     * True when the state has dependency rows of any type; a database error reports none.
     */
    public boolean hasDependencies(int stateId) {
        return hasStateDependencies(stateId);
    }

    /**
     * Selects the given subsets and replays the current history on them.
     */
    public void selectSubsets(List subsetIds) {

        // The current history is copied before the subsets change because replayHistory resets
        // state, and the copy is then replayed against the newly narrowed ids. subsets_changed is
        // posted even if a step throws.
        Logger.debug("selectSubsets: %s", subsetIds);

        try {
            History originalHistory = copyHistory();
            setSelectedSubsets(subsetIds);

            fillItemIdSets();
            replayHistory(originalHistory);

        } finally {
            postEvent(new Event("subsets_changed"));
        }
    }

    /**
     * Non-empty once initScopes marked a scoped feature of the key; resetState clears it, so it
     * stays empty until initScopes runs again.
     */
    public boolean hasScopedFeatures() {
        return !scopedFeatureIds.isEmpty();
    }

    /**
     * Takes effect on later score normalization only; existing matches are not recomputed.
     */
    public void setAllowMisints(boolean allowMisints) {
        this.allowMisints = allowMisints;
        logSettings();
    }

    /**
     * Looks only at type-2 dependency rows of the state and reports whether any dependent feature
     * is selected.
     */
    public boolean hasSelectedDependents(int stateId) {
        List featureIds = getDependencyFeatureIds(stateId, (byte) 2);
        for (int featureId : (List<Integer>) featureIds) {
            if (isFeatureSelected(featureId)) {
                return true;
            }
        }
        return false;
    }

    public void setAutoBest(boolean autoBest) {
        this.autoBest = autoBest;
        logSettings();
    }

    public boolean hasSelectedFeatures() {
        return BitSetUtils.cardinality(selectedFeatures) > 0;
    }

    public void setAutoPrune(boolean autoPrune) {
        this.autoPrune = autoPrune;
        logSettings();
    }

    public boolean hasSelectedStates() {
        return BitSetUtils.cardinality(selectedStates) > 0;
    }

    /**
     * Value 1 switches every feature to match-all through getMatchType2; existing matches are not
     * recomputed.
     */
    public void setMatchingType(int matchingType) {
        this.matchingType = matchingType;
        logSettings();
    }

    /**
     * Ranks best-eligible features that are in forwardFeatures and of type 1 or 2 by how evenly
     * they split the given entities, considering only those whose difference check returns 2.
     * Features with a NaN score are dropped, and the ids are sorted ascending by score, so the
     * most even split comes first. Selected features are not excluded here, unlike findBest; any
     * exception gives an empty list.
     */
    public List getDifferences(final Set entityIdSet2) {

        Logger.debug("differences, entered");

        DatabaseHelper db = getDatabase();

        try {

            final Map bestValues = CollectionUtils.newHashMap();

            List featureIds = db.getFeatureDao().getBestFeatureIds();

            for (int featureId : (List<Integer>) featureIds) {

                if (!forwardFeatures.get(featureId)) {
                    continue;
                }

                byte featureType = db.getFeatureDao().getFeatureType(featureId);

                int result = 0;

                if (featureType == 2) {
                    result = calculateNumericDifference(featureId, entityIdSet2);

                } else if (featureType == 1) {
                    result = calculateNormalDifference(featureId, entityIdSet2);

                } else {
                    continue;
                }

                if (result == 2) {

                    double bestValue = Double.NaN;

                    if (featureType == 2) {
                        bestValue = calculateNumericBestValue(featureId, entityIdSet2);

                    } else if (featureType == 1) {
                        bestValue = calculateNormalBestValue(featureId, entityIdSet2);
                    }

                    Logger.info("differences, featureId: %d, bestValue: %f", featureId, bestValue);

                    if (!Double.isNaN(bestValue)) {
                        bestValues.put(featureId, bestValue);
                    }
                }
            }

            List bestIds = new ArrayList(bestValues.keySet());

            Collections.sort(bestIds, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    int id1 = (Integer) o1;
                    int id2 = (Integer) o2;

                    Double val1 = (Double) bestValues.get(id1);
                    Double val2 = (Double) bestValues.get(id2);

                    return Double.compare((Double) val1, (Double) val2);
                }
            });

            Logger.info("differences: %s", bestIds);

            return bestIds;

        } catch (Exception ex) {
            Logger.error(ex, "exception calculating differences: %s", ex.getMessage());
            return new ArrayList();
        }
    }

    public boolean hasSubsets() {
        return BitSetUtils.cardinality(selectedSubsets) > 0;
    }

    public void setRetainUncerts(boolean retainUncerts) {
        this.retainUncerts = retainUncerts;
        logSettings();
    }

    /**
     * pruneDone is set even when pruning throws, and from then on selections with autoPrune rerun
     * full pruning; when pruning is not allowed neither happens.
     */
    public void pruneIfEnabled() {

        if (!autoPruneAllowed) {
            return;
        }

        try {
            pruneFeatures();

        } finally {
            pruneDone = true;
        }
    }

    /**
     * Runs findBest over the retained entities and marks bestDone even when it throws; when
     * find-best is disabled it returns an empty list and leaves bestDone unchanged.
     */
    public List findBestDefault() {

        if (!findBestEnabled) {
            return CollectionUtils.newArrayList();
        }

        try {
            return findBest(BitSetUtils.toSet(retainedEntities));

        } finally {
            bestDone = true;
        }
    }

    /**
     * Scores every best-eligible, fully active, unselected feature over the given entities and
     * returns FeatureWeight entries sorted by ascending score; selected and unscorable features
     * get NaN and are left out. Fewer than two entities gives an empty list, as does any
     * exception. Example: scores 2.0 for feature 8 and 4.0 for feature 3 give 8 before 3.
     */
    public List findBest(final Set entityIdSet2) {

        Logger.debug("findBest, entered");

        DatabaseHelper db = getDatabase();

        try {

            final Map bestValues = CollectionUtils.newHashMap();

            if (entityIdSet2.size() <= 1) {
                return new ArrayList();
            }

            List featureIds = db.getFeatureDao().getBestFeatureIds();

            Logger.info("findBest, featureIds: %s", featureIds);

            for (int featureId : (List<Integer>) featureIds) {

                double bestValue = Double.NaN;

                if (!isFeatureFullyActive(featureId)) {
                    continue;
                }

                if (!isFeatureSelected(featureId)) {

                    byte type = db.getFeatureDao().getFeatureType(featureId);

                    if (type == 2) {
                        bestValue = calculateNumericBestValue(featureId, entityIdSet2);

                    } else if (type == 1) {
                        bestValue = calculateNormalBestValue(featureId, entityIdSet2);
                    }
                }

                Logger.info("findBest, featureId: %d, bestValue: %f", featureId, bestValue);

                if (!Double.isNaN(bestValue)) {
                    bestValues.put(featureId, bestValue);
                }
            }

            List bestIds = new ArrayList(bestValues.keySet());

            Collections.sort(bestIds, new Comparator() {

                @Override
                public int compare(Object o1, Object o2) {
                    int id1 = (Integer) o1;
                    int id2 = (Integer) o2;

                    Double val1 = (Double) bestValues.get(id1);
                    Double val2 = (Double) bestValues.get(id2);

                    return val1.compareTo(val2);
                }
            });

            Logger.info("findBest, bestIds: %s", bestIds);

            List weights = new ArrayList();

            for (int featureId : (List<Integer>) bestIds) {
                FeatureWeight weight = FeatureWeight.create(featureId, (Double) bestValues.get(featureId));
                weights.add(weight);
            }

            return weights;

        } catch (Exception ex) {
            Logger.error(ex, "exception calculating best: %s", ex.getMessage());
            return new ArrayList();
        }
    }

    /**
     * Sets up a key in a fixed order: configuration, default subsets, id sets, reset,
     * dependencies, scopes, a scope check and optional pruning. init_key is posted only when all
     * steps finish, while keyActive becomes true even if one throws.
     */
    public void initKey(Key config) {

        Logger.debug("initKey, entered.");

        try {
            applyConfig(config);

            String subsets = AppConfig.getDefaultSubsets();
            if (StringUtils.hasContent(subsets)) {
                initSubsets(StringUtils.splitNonBlank(subsets));
            }

            fillItemIdSets();

            resetState();

            Logger.debug("GF: %s", type3FeatureIds.toString());
            Logger.debug("GE: %s", type2EntityIds.toString());

            if (dependenciesEnabled) {
                initDependencies();
            }

            if (scopesEnabled) {
                initScopes();
            }

            if (scopesEnabled && hasScopedFeatures()) {
                checkScopes();
            }

            if (autoPrune) {
                pruneIfEnabled();
            }

            Logger.debug("FA: %s", forwardFeatures.toString());
            Logger.debug("ER: %s", retainedEntities.toString());
            Logger.debug("ED: %s", discardedEntities.toString());

            Runtime runtime = Runtime.getRuntime();
            Logger.info("initKey, memory: " + runtime.freeMemory() + "/" + runtime.totalMemory());

            postEvent(new Event("init_key"));

        } finally {
            keyActive = true;
        }
    }

    /**
     * Reverses selectFeature for a numeric feature: the feature and both counters are cleared, the
     * numeric marker leaves featureStateMap, and the old matches are removed before the stored
     * input is dropped, since applyBackwardMatch reads it. A feature that was not selected returns
     * early but still posts feature_selected with false.
     */
    public void unselectFeature(int featureId) {

        Logger.debug("unselectFeature, featureId: %d", featureId);

        if (!isKnownFeature(featureId)) {
            Logger.warn("invalid featureId: %d", featureId);
            return;
        }

        try {

            if (!selectedFeatures.get(featureId)) {
                Logger.warn("feature not in selected features set: %d", featureId);
                return;
            }

            selectedFeatures.clear(featureId);
            selectedFeatureCount--;
            selectedStateCount--;
            featureStateMap.remove(featureId, -1);

            applyBackwardMatch(featureId);

            numericInputs.remove(featureId);

            reportMatches(false);

            boolean changed = false;

            if (scopesEnabled && hasScopedFeatures()) {
                changed = checkScopes();
            }

            if (pruneDone && autoPrune) {
                changed |= pruneFeatures();
            } else if (hasPrunedItems() && unpruneEnabled) {
                changed |= unpruneFeatures();
            }

            if (changed) {
                postEvent(new Event("features_changed"));
            }

            Logger.info("FA: %s", BitSetUtils.toList(forwardFeatures));

            if (AppConfig.isHistoryEnabled()) {
                addHistoryEvent((byte) 4, featureId);
            }

        } finally {
            postEvent(new Event("feature_selected", EventParams.create(featureId, false)));
        }
    }

    /**
     * Every event of this class goes through this one method to the EventBus singleton; during
     * replayHistory they fall inside its beginBatch and endBatch calls.
     */
    protected void postEvent(Event event) {
        EventBus.getInstance().post(event);
    }
}
