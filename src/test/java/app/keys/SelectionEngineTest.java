/*
 * Drives the selection engine against the sample key's database: selecting and unselecting states,
 * numeric input, ranking the best features, saving and restoring a session, and recopying the
 * database when the key version rises. Each test opens the key, takes the engine from the
 * application, and closes the database helper afterwards so the next test reopens it.
 */
package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.core.history.History;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.core.BaseApplication;
import data.FeatureWeight;
import mobile.util.NumericInputParser;
import model.Key;

/**
 * The engine on the shipped sample key, opened as the program opens it. Entities: 1 the beetle
 * group, 2 red beetle, 3 green beetle, 4 blue moth, 5 yellow moth, 6 grey spider. Features: 1 the
 * heading, 2 body colour, 3 wings (state 6 present, 7 absent), 4 body length, 5 wing pattern (shown
 * once wings are present), 6 antennae (not scoped for the spider).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionEngineTest {

    private BaseApplication app;
    private Key key;
    private SelectionEngine engine;

    @Before
    public void initKey() {
        app = BaseApplication.getInstance();
        key = app.getKeyByName("main");
        app.initKey(key);
        engine = app.getPlayerState();
    }

    @After
    public void closeDatabase() {
        // Closes the key's database helper so each test starts by opening it again.
        DatabaseManager.closeHelper("main");
    }

    @Test
    public void selectingStateDiscardsEntitiesScoredAgainstItAndUnselectingRestoresThem() {
        // Of the five species, entities 2 to 6, only the spider is scored against wings present,
        // so four stay retained.
        engine.selectState(6);
        assertEquals(ids(6), engine.getDiscardedEntityIds());
        assertEquals(4, engine.countRetainedEntities());

        engine.unselectState(6);
        assertTrue(engine.getDiscardedEntityIds().isEmpty());
        assertEquals(5, engine.countRetainedEntities());
    }

    @Test
    public void numericValueOutsideAnEntitysRangeDiscardsIt() {
        // A length of 25 falls outside the ranges of both beetles and the spider, leaving only the
        // two moths retained.
        engine.selectFeature(4, NumericInputParser.parseInput("25"));
        assertEquals(ids(2, 3, 6), engine.getDiscardedEntityIds());
        assertEquals(2, engine.countRetainedEntities());
    }

    @Test
    public void numericValueOnADecimalBoundKeepsTheEntity() {
        // Sets n_max and o_max for entity 2 to 8.1 so the input 8.1 lands exactly on them; the
        // entity must not be discarded.
        app.getDatabaseHelper().getWritableDatabase().execSQL(
                "UPDATE NumericScore SET n_max = ?, o_max = ? WHERE entity_id = ?", new Object[]{8.1, 8.1, 2});
        engine.selectFeature(4, NumericInputParser.parseInput("8.1"));
        assertFalse(engine.getDiscardedEntityIds().contains(2));
    }

    @Test
    public void findBestRanksTheFeaturesThatSplitTheRemainingEntities() {
        // featureIds also checks that the weights come in ascending value order.
        List<Integer> best = featureIds(engine.findBestDefault());
        // The heading, the feature waiting for wings and the one out of scope are not ranked.
        assertEquals(ids(2, 3, 4), new HashSet<>(best));

        // Wings present discards the spider, for which antennae are not scoped, and reveals the
        // wing pattern; both join the ranking, while wings, now answered, leaves it.
        engine.selectState(6);
        best = featureIds(engine.findBestDefault());
        assertTrue(best.contains(5));
        assertTrue(best.contains(6));
        assertFalse(best.contains(3));

        engine.unselectState(6);
        // With wings absent, no feature splits the entities that remain, so the ranking is empty.
        engine.selectState(7);
        assertTrue(engine.findBestDefault().isEmpty());
    }

    @Test
    public void savedSessionRestoredReplaysItsSelections() {
        engine.selectState(6);
        engine.selectFeature(4, NumericInputParser.parseInput("25"));
        // The session holds both a state and a numeric value, so restoring must replay each kind.
        History session = engine.saveSession();

        engine.restartKey();
        assertFalse(engine.hasSelectedFeatures());

        engine.restoreSession(session);
        assertTrue(engine.isStateSelected(6));
        // The numeric input comes back with the text it was parsed from.
        assertEquals("25", engine.getNumericInput(4).toString());
        // Entity 6 is discarded by both selections, so the set matches the length alone.
        assertEquals(ids(2, 3, 6), engine.getDiscardedEntityIds());
    }

    @Test
    public void keyWithNewerVersionRecopiesItsDatabase() {
        // Deletes the spider in the open copy; reopening at the same version keeps that copy, so
        // entity 6 stays gone.
        app.getDatabaseHelper().getWritableDatabase().execSQL("DELETE FROM Entity WHERE _id = 6");
        DatabaseManager.closeHelper("main");
        app.initKey(key);
        assertFalse(engine.getAllEntityIds().contains(6));

        DatabaseManager.closeHelper("main");
        // A higher key version makes initKey replace the copy, bringing entity 6 back and setting
        // the database version to 2.
        key.setVersion(2);
        app.initKey(key);
        assertTrue(engine.getAllEntityIds().contains(6));
        assertEquals(2, app.getDatabaseHelper().getWritableDatabase().getVersion());
    }

    /**
     * Sets, not lists, so comparisons ignore order.
     */
    private static HashSet<Integer> ids(Integer... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    private static List<Integer> featureIds(List weights) {
        List<Integer> ids = new ArrayList<>();
        // Starting at negative infinity lets the first weight pass the order check whatever its
        // value.
        double last = Double.NEGATIVE_INFINITY;
        for (Object weight : weights) {
            // lowest value first
            assertTrue(((FeatureWeight) weight).getValue() >= last);
            last = ((FeatureWeight) weight).getValue();
            ids.add(((FeatureWeight) weight).getFeatureId());
        }
        return ids;
    }
}
