/*
 * Runs the main screen of an identification key. A three-page pager shows selected features (0),
 * the feature list (1) and the remaining entities (2), alongside a navigation drawer and a bottom
 * navigation bar. Drawer taps, menu items and bus events lead to the do* actions, which either act
 * at once or open a dialog. Dialogs report back through onDialogResult and started activities
 * through onActivityResult, both keyed by request code. The cached "find best" list (bestFeatures,
 * bestPos, busy) is stepped through by nextBest and dropped by resetBest whenever the key or the
 * selections change. Bus listeners are registered in onResume and removed in onPause.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.belbeza.lucid.mobile.app.ui.widget.LockableViewPager;
import com.belbeza.lucid.mobile.app.views.entities.discarded.DiscardedActivity;
import com.belbeza.lucid.mobile.app.views.history.HistoryActivity;

import app.actions.AboutAction;
import app.actions.DifferencesAction;
import app.actions.DownloadsAction;
import app.actions.FactSheetsAction;
import app.actions.GlossaryAction;
import app.actions.HowToAction;
import app.actions.SettingsAction;
import app.actions.SubsetsAction;
import app.actions.TermsAction;
import analytics.FeatureFlags;
import base.BaseActivity;
import broadcast.LocalBroadcaster;
import callbacks.BackPressHandler;
import listeners.DialogResultListener;
import callbacks.ResultCallback;
import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.BoolResIds;
import app.core.IconResIds;
import app.core.LayoutIds;
import app.core.StringIds;
import app.core.ViewIds;
import app.dialogs.CheckboxDialogFragment;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.MessageDialogFragment;
import app.dialogs.NoticeDialogFragment;
import app.entities.EntityListFragment;
import events.Event;
import events.EventBus;
import events.EventListener;
import app.features2.FeatureListFragment;
import app.feature.FeatureUtils;
import model.Key;
import ui.listitems.EmptyItem;
import ui.listitems.ImageTextItem;
import ui.listitems.ListItem;
import ui.listitems.ListItemAdapter;
import ui.listitems.TextItem;
import ui.listitems.TwoLineItem;
import logging.Logger;
import data.FeatureWeight;
import prefs.Preferences;
import app.feature2.FeatureFragment;
import snackbar.SnackbarHelper;
import app.support.IdLookup;
import app.support.NameResolver;
import app.support.ResourceUtils;
import tasks.BestFeaturesTask;
import tasks.InitialiseTask;
import tasks.RefreshFeaturesTask;
import tasks.RestartTask;
import mobile.util.StringUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * Implements EventListener to get the bus events registered in onResume, and DialogResultListener
 * so dialog fragments can send their button result and request code back to onDialogResult.
 */
public class MainActivity extends BaseActivity implements EventListener, DialogResultListener {

    /**
     * Pager position shown at start, after a key restart and when back is pressed on another page.
     * onCreate replaces it with mapPageIndex(AppConfig.defaultPage) when that setting is not -1.
     */
    private int defaultPage = 1;
    private ListItemAdapter drawerAdapter;
    /**
     * The three fragment references are filled in MainPagerAdapter.instantiateItem. They stay null
     * until the pager builds that position, and they are raw types, so each caller casts the
     * result of get().
     */
    private WeakReference featureFragmentRef;
    private WeakReference featureListRef;
    private WeakReference entityListRef;

    /**
     * Pager whose swiping onCreate locks when the config turns swiping off.
     */
    private LockableViewPager viewPager;

    /**
     * View that status snackbars are attached to in showSnackbar.
     */
    private View anchorView;
    private DrawerLayout drawerLayout;
    private BottomNavigationView bottomNavigation;

    private ListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Titles set explicitly per pager position. getPageTitle prefers these over the formatted
     * count titles.
     */
    private SparseArray pageTitles;

    private MainPagerAdapter pagerAdapter;
    private CharSequence titleText;

    /**
     * Set by a settings result (2003) or by an intent extra in onCreate. onResume restarts the key
     * while it is true, and onRestartKey clears it.
     */
    private boolean needsRestart;
    /**
     * doFindBest and doRestart return early while this is true. resetBest sets it back to false.
     */
    private boolean busy;

    /**
     * FeatureWeight list delivered by BestFeaturesTask. Null means it has not been computed for
     * the current state, so the next findBest starts a new task.
     */
    private List bestFeatures;
    /**
     * Index of the last suggestion shown, or -1 before the first one. nextBest increments it
     * before reading, so -1 leads to element 0.
     */
    private int bestPos;

    // region: Menu Actions & Events

    public void doAutoBest() {
        // Runs after a selection event when auto-best is on. With one retained entity or none
        // there is nothing left to tell apart, so it stops. Unlike doFindBest, it skips the
        // enabled, busy and prompt checks and goes straight to findBest on the UI thread.
        Logger.debug("doAutoBest...");

        // need more than one entity
        if ( getKeyState().countRetainedEntities() <= 1 ) {
            return;
        }

        runOnUiThread( () -> runFindBest() );
    }

    /**
     * Drawer and options-menu entry point for "find best". When the explanatory message is
     * configured and the user has not hidden it, only the dialog is shown here. findBest then runs
     * from onDialogResult after a positive answer. Otherwise findBest runs at once.
     */
    public void doFindBest() {
        Logger.debug("doFindBest...");

        if ( !BaseApplication.getInstance().isFindBestEnabled() ) {
            return;
        }

        // busy?
        if ( busy ) {
            return;
        }

        if ( AppConfig.isShowFindBestMessage() && !Preferences.getInstance().getBoolean( "hide_find_best_message" ) ) {

            Bundle  args = new Bundle();
            // Request code 1006 sends the answer to the onDialogResult branch that stores the
            // "don't show again" choice and then calls findBest.
            args.putInt( "_request_code", 1006 );
            args.putString( "_title", getString( StringIds.find_best ) );
            args.putString( "_message", getString( StringIds.find_best_user_selections_1 ) );
            args.putString( "_message_2", getString( StringIds.find_best_user_selections_2 ) );
            args.putString( "_positive_text", getString( StringIds.bt_close ) );
            // The checkbox state comes back as the dialog's resultValue. A value that parses as
            // true sets hide_find_best_message, so later calls skip this dialog.
            args.putString( "_checkbox", getString( StringIds.bt_dont_show_again ) );
            args.putBoolean( "_cancelable", false );

            CheckboxDialogFragment dlg = new CheckboxDialogFragment();
            dlg.setArguments(args);
            // Uses the same "_prompt_dialog" tag as the prune prompt.
            dlg.show(getSupportFragmentManager(), "_prompt_dialog");

        } else {
            findBest();
        }
    }

    /**
     * Opens the history screen for result 2002. If it reports "_restored_session",
     * onActivityResult calls onRestoreSession, which drops the cached best list because the
     * selections have changed.
     */
    public void doHistory() {
        Logger.debug("doHistory...");

        if ( !BaseApplication.getInstance().isHistoryEnabled() ) {
            return;
        }

        String      sTitle = getString( StringIds.user_history );

        Intent      intent = new Intent( this, HistoryActivity.class );
        intent.putExtra( "_title", sTitle );

        startActivityForResult( intent, 2002 );

        // Analytics are sent only when the feature flag is on, here and in the other actions.
        if ( FeatureFlags.isEnabled() ) {
            BaseApplication.getInstance().getAnalytics()
                    .logAction("action_history");
        }
    }

    /**
     * Leaves through confirmExit. The analytics action is logged whether or not the user then
     * confirms the exit.
     */
    public void doHome() {
        Logger.debug("doHome...");
        confirmExit();

        if ( FeatureFlags.isEnabled() ) {
            BaseApplication.getInstance().getAnalytics()
                    .logAction( "action_home" );
        }
    }

    /**
     * Started without a request code, so nothing from this screen reaches onActivityResult.
     */
    public void doOpenDiscarded() {
        Logger.debug("doOpenDiscarded...");

        if(!BaseApplication.getInstance().isDiscardedEnabled()) return;

        Intent intent = new Intent( this, DiscardedActivity.class );
        intent.putExtra( "_title", getString( StringIds.discarded ) );

        startActivity( intent );
    }

    /**
     * Same prompt pattern as doFindBest but with request code 1007 and the hide_prune_message
     * preference. A positive answer, or no prompt at all, runs pruneFeatures. This action is not
     * gated by busy.
     */
    public void doPruneFeatures() {
        Logger.debug("doPruneFeatures...");

        if ( !BaseApplication.getInstance().isPruneEnabled() ) {
            return;
        }

        if ( AppConfig.isShowPruneMessage() && !Preferences.getInstance().getBoolean( "hide_prune_message" ) ) {

            Bundle  args = new Bundle();
            args.putInt( "_request_code", 1007 );
            args.putString( "_title", getString( StringIds.find_best ) );
            args.putString( "_message", getString( StringIds.find_best_user_selections_1 ) );
            args.putString( "_message_2", getString( StringIds.find_best_user_selections_2 ) );
            args.putString( "_positive_text", getString( StringIds.bt_close ) );
            args.putString( "_checkbox", getString( StringIds.bt_dont_show_again ) );
            args.putBoolean( "_cancelable", false );

            CheckboxDialogFragment dlg = new CheckboxDialogFragment();
            dlg.setArguments(args);
            dlg.show(getSupportFragmentManager(), "_prompt_dialog");

        } else {
            pruneFeatures();
        }
    }

    /**
     * With restart confirmation on, restartKey runs only after a positive answer to dialog 1002.
     * Otherwise it runs at once. Ignored while busy.
     */
    public void doRestart() {
        Logger.debug("doRestart...");

        if ( busy ) {
            return;
        }

        if ( AppConfig.isConfirmRestart() ) {

            Bundle  args = new Bundle();
            args.putString( "_title", getString( StringIds.restart ) );
            args.putString( "_message", getString( StringIds.restart_message ) );
            args.putString( "_positive_text", getString( StringIds.bt_yes ) );
            args.putString( "_negative_text", getString( StringIds.bt_no ) );
            args.putBoolean( "_cancelable", false );
            args.putInt( "_request_code", 1002 );

            ConfirmDialogFragment dlg = new ConfirmDialogFragment();
            dlg.setArguments(args);
            dlg.show(getSupportFragmentManager(), "confirm_dialog");

        } else {
            restartKey();
        }
    }

    /**
     * Opens the tutorial named by the selected key. A blank or null path falls back to the
     * placeholder string resource.
     */
    public void doTutorial() {
        if ( !BaseApplication.getInstance().isTutorialEnabled() ) {
            return;
        }

        // get key
        Key key = BaseApplication.getInstance().getSelectedKey();

        String      sPath = key.getTutorialPath();
        if ( StringUtils.isBlankOrNull( sPath ) ) {
            sPath = getString( StringIds.tutorial_placeholder );
        }

        Intent      intent = new Intent();
        intent.setAction( AppConfig.getTutorialAction() );
        // Setting the package limits the implicit intent to components of this app, even if
        // another app declares the same action.
        intent.setPackage( getPackageName() );
        intent.putExtra( "_filename", sPath );
        startActivity( intent );

        if ( FeatureFlags.isEnabled() ) {
            // Caps the path sent to analytics at 100 characters.
            String  sContentPath = StringUtils.abbreviate( sPath, 100 );

            Bundle bundle = new Bundle();
            bundle.putString( "content_path", sContentPath );
            BaseApplication.getInstance().getAnalytics().logEvent( "action_tutorial", bundle );
        }
    }

    /**
     * Reports are not opened as an activity. A local broadcast is sent, so only a receiver
     * registered with LocalBroadcaster in this process handles it. Does nothing when the
     * reports_enabled resource is false.
     */
    public void doViewReports() {
        Logger.debug("doViewReports...");

        if ( !ResourceUtils.getBoolean2( BoolResIds.reports_enabled ) ) {
            return;
        }

        Intent  intent = new Intent();
        intent.setAction( getString( StringIds.action_report ) );
        intent.setPackage( getPackageName() );
        intent.putExtra( "_action", getString( StringIds.action_root ) );

        Logger.info("sending broadcast: %s", intent.getAction() );

        LocalBroadcaster.getInstance( getApplicationContext() )
                .sendBroadcast( intent );
    }

    // endregion

    // region: Entities

    private void openEntity( int entityId ) {
        // Reached from dialog 1009 when one entity remains. An entity without a fact sheet cannot
        // open EntityActivity, so the entity list page (2) is shown instead.
        Logger.debug("openEntity, entityId: %d", entityId );

        if ( !IdLookup.hasFactSheet( entityId ) ) {
            viewPager.setCurrentItem( 2 );
            return;
        }

        Intent  intent = new Intent( this, EntityActivity.class );
        intent.putExtra( "_item_id", entityId );
        startActivity( intent );
    }

    // endregion

    // region: Features

    private void pruneFeatures() {
        // Starts the refresh task with no callback. Any list or state update comes from the task
        // itself.
        Logger.debug("pruneFeatures...");

        RefreshFeaturesTask     task = new RefreshFeaturesTask( this );
        task.execute();
    }

    // endregion

    // region: Selection

    private void resetBest() {
        // Forgets the current suggestion cycle so the next findBest builds a new list for the
        // current key state. Called on key init, restart, session restore, selection events, a
        // 3002 result, and at the end of onCreate.
        Logger.debug("resetBest...");

        if ( bestFeatures != null ) {
            // bestFeatures is the list object the task delivered, so this empties that same list
            // before the field lets go of it.
            bestFeatures.clear();
        }
        bestFeatures = null;

        bestPos = -1;
        busy = false;
    }

    // endregion

    // region: Keys & Dialogs

    private void restartKey() {
        // Runs the restart task. Its callback calls onRestartKey whether success is true or false,
        // so the UI is always reset afterwards.
        Logger.debug("restartKey...");

        RestartTask     task = new RestartTask( this );
        task.setCallback(new ResultCallback() {
            @Override
            public void onResult(boolean success) {
                onRestartKey();
            }
        });

        task.execute();
    }

    /**
     * Status 1 makes showSnackbar choose duration 0, the first case of its mapping.
     */
    private void showStatus( String  message ) {
        postStatus( message, 1 );
    }

    // endregion

    // region: Private helpers

    private void postStatus(
            String          message,
            int             status ) {

        // show on UI thread
        runOnUiThread( () -> showSnackbar( status, message ) );
    }

    /**
     * Used by dialog 1008 and by activity result 3001. An unknown name only logs a warning.
     * Otherwise the key is initialised in the background and restartAfterStart then restarts it.
     */
    private void startKeyWithName(
            String      keyName ) {

        Logger.debug("startKeyWithName: %s", keyName );

        Key     newKey = BaseApplication.getInstance().getKeyByName( keyName );
        if ( newKey == null ) {
            Logger.warn("null key for name: %s", keyName );
            return;
        }

        InitialiseTask  task = new InitialiseTask( this, false );
        task.setCallback( result -> MainActivity.this.restartAfterStart( result ) );

        task.execute( newKey );
    }

    /**
     * Drawer count items work out their text when drawn, so notifying the adapter is enough to
     * show new counts. This is posted to the UI thread because events may arrive from other
     * threads.
     */
    private void refreshDrawer() {

        // refresh drawer
        runOnUiThread( () -> notifyDrawerChanged() );
    }

    /**
     * Pager position, numbered 0 selected, 1 features, 2 entities. This is not the drawer
     * numbering that mapPageIndex converts from.
     */
    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    // endregion

    // region: Dialogs
    
    private void confirmExit() {
        // With exit confirmation on, dialog 1001 decides. Otherwise the key state is cleared and
        // the activity leaves at once.
        if ( AppConfig.isConfirmExit() ) {

            Bundle  args = new Bundle();
            args.putString( "_title", getString( StringIds.exit_title ) );
            args.putString( "_message", getString( StringIds.exit_message ) );
            args.putString( "_positive_text", getString( StringIds.bt_yes ) );
            args.putString( "_negative_text", getString( StringIds.bt_no ) );
            args.putBoolean( "_cancelable", true );
            args.putInt( "_request_code", 1001 );

            ConfirmDialogFragment dlg = new ConfirmDialogFragment();
            dlg.setArguments(args);
            dlg.show(getSupportFragmentManager(), "confirm_dialog");

        } else {

            // done
            getKeyState().clearAll();

            // Calls the base class directly. The override in this class would only call
            // confirmExit again on the default page.
            super.onBackPressed();
        }
    }

    /**
     * Only shows the "key not complete" message. A positive answer (1005) makes onDialogResult
     * initialise the default key and restart it. Nothing happens when a key is already active.
     */
    private void initAndRestartKey() {
        Logger.debug("doInitAndRestartKey...");

        // no prior key defined?
        if ( !getKeyState().isKeyActive() ) {

            Bundle  args = new Bundle();
            args.putString( "_title", getString( StringIds.key_not_complete ) );
            args.putString( "_message", getString( StringIds.key_not_complete_message ) );
            args.putString( "_positive_text", getString( StringIds.bt_ok ) );
            args.putInt( "_request_code", 1005 );

            MessageDialogFragment     dlg = new MessageDialogFragment();
            dlg.setArguments(args);
            dlg.show(getSupportFragmentManager(), "dialog_warning_restart");
        }
    }

    /**
     * The notice uses request code 1004, which onDialogResult deliberately ignores.
     */
    private void showWarningMessage() {
        Logger.debug("doShowWarningMessage...");

        if ( AppConfig.isShowWarning() ) {

            NoticeDialogFragment.newInstance( 1004 ).show(getSupportFragmentManager(), "warning_dialog");
        }
    }

    // endregion

    private void findBest() {
        // The first call computes the list in the background. The listener stores it, sets bestPos
        // to -1 and shows its first entry through nextBest. Later calls reuse the cached list and
        // just step to the next entry until resetBest clears it.
        Logger.debug("findBest...");

        if ( bestFeatures == null ) {

            BestFeaturesTask task = new BestFeaturesTask(this);
            task.setListener(new BestFeaturesTask.BestFeaturesListener() {
                @Override
                public void onFeaturesReady( List bestList ) {

                    bestFeatures = bestList;
                    bestPos = -1;

                    nextBest();
                }
            });

            task.execute();

        } else {
            nextBest();
        }
    }

    /**
     * Builds a display name for a feature from the database. If the lookup throws SQLException, it
     * logs the error and returns a fallback such as "feature:42" for id 42.
     */
    private String getFeatureFullName(
            int         featureId ) {

        try {
            return FeatureUtils.getFullName( BaseActivity.getDatabaseHelper().getFeatureDao().getFeature( featureId ) );

        } catch ( SQLException  e ) {
            Logger.error( e, "exception: %s", e.getMessage() );
            return "feature:" + featureId;
        }
    }

    /**
     * Switches to the feature list and shows the next suggestion in a cycle. With three entries,
     * bestPos goes 0, 1, 2 and then wraps to 0. With an empty list, bestPos wraps to 0, the bounds
     * check fails, featureId becomes -1 and the "no usable features" message appears.
     */
    private void nextBest() {
        Logger.debug("nextBest...");

        viewPager.setCurrentItem( 1 );

        bestPos++;

        // reset?
        if ( bestPos >= bestFeatures.size() ) {
            bestPos = 0;
        }

        Logger.info("nextBest, mBestPos: %d", bestPos );

        // Each element is cast to FeatureWeight. Its feature id is boxed to Integer and unboxed
        // again, and -1 means no usable entry.
        int     featureId = bestPos < bestFeatures.size() ? (Integer)((FeatureWeight)bestFeatures.get( bestPos )).getFeatureId() : -1;

        Logger.debug("nextBest, featureId: %d", featureId );

        // Ids of 0 or below are treated as no result. This branch relies on featureListRef having
        // been filled by the pager for page 1.
        if ( featureId > 0 ) {
            ((FeatureListFragment)featureListRef.get()).expandAndScrollToFeature( featureId );
            onNextBest( featureId );

        } else {

            // Both nouns are lowercased before being put into the message format strings.
            String      sFeature = getString( StringIds.feature ).toLowerCase();
            String      sEntities = getString( StringIds.entities ).toLowerCase();

            Bundle  args = new Bundle();
            args.putString( "_title", getString( StringIds.find_best ) );
            args.putString( "_message", getString( StringIds.no_usable_features_message, sFeature ) );
            args.putString( "_message_2", getString( StringIds.no_usable_features_message_2, sEntities, sFeature ) );
            args.putString( "_positive_text", getString( StringIds.bt_close ) );

            MessageDialogFragment     dlg = new MessageDialogFragment();
            dlg.setArguments(args);
            dlg.show(getSupportFragmentManager(), "_error_dialog");
        }
    }

    /**
     * A new key makes the old suggestions invalid, so the cache is dropped.
     */
    private void onInitKey() {
        Logger.debug("onInitKey...");

        resetBest();
    }

    /**
     * Shows the chosen feature's full name as a status snackbar and logs a find_best analytics
     * event with the id and a name cut to 100 characters.
     */
    private void onNextBest( int  featureId ) {
        Logger.debug("onNextBest, featureId: %d", featureId );

        if ( featureId > 0 ) {
            showStatus( ResourceUtils.getFormattedStringByName( "find_best_result",
                    ResourceUtils.getStringByName( "feature" ).toLowerCase(),
                    getFeatureFullName( featureId ) ));

            if ( FeatureFlags.isEnabled() ) {

                Bundle  bundle = new Bundle();
                bundle.putInt( "item_id", featureId );

                if ( featureId > 0 ) {
                    bundle.putString( "item_name",
                            StringUtils.abbreviate( NameResolver.getFeatureName2( featureId ), 100) );
                }

                BaseApplication.getInstance().getAnalytics()
                        .logEvent( "find_best", bundle );
            }
        }
    }

    /**
     * After a restart, collapses and reloads the feature list, returns to the default page and
     * clears the best-feature cycle. The finally block clears needsRestart even if these steps
     * throw, so onResume does not restart again.
     */
    private void onRestartKey() {
        Logger.debug("onRestartKey...");

        try {
            FeatureListFragment featureList = (FeatureListFragment) featureListRef.get();
            featureList.collapseAll();
            featureList.loadFeatures( -1 );

            // return to default page
            selectPage( defaultPage );

            resetBest();

        } finally {
            needsRestart = false;
        }
    }

    private void onRestoreSession() {
        Logger.debug("onRestoreSession...");

        resetBest();
    }

    /**
     * Posts to the UI thread so task callbacks running off the main thread can call it.
     */
    public void selectPage( final int  page ) {

        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem( page );
            }
        } );
    }

    // region: Page titles

    public void setPageTitle( int  position, String  value ) {
        // Stores the override first, so the new title shows as soon as the page becomes current,
        // even if it is not current now.
        Logger.debug("setPageTitle, position: %d, value: %s", position, value );

        pageTitles.put( position, value );

        updatePageTitle( position );
    }

    /**
     * A page that is not current is skipped. onPageSelected sets its title when the user moves to
     * it.
     */
    public void updatePageTitle( final  int page ) {
        Logger.debug("updatePageTitle: %d", page );

        // not current?
        if ( getCurrentPage() != page ) {
            return;
        }

        // on UI thread ..
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                setTitle( getPageTitle( page ) );
            }
        });
    }

    /**
     * A non-empty explicit title wins. Otherwise a formatter is filled with a live count, and the
     * count index differs from the pager position: page 0 uses count 1 (selected), page 1 uses
     * count 0 (active). For example, page 1 with 12 active features gives features_tab_formatter
     * with "12".
     */
    public String getPageTitle( int  page ) {
        Logger.debug("getPageTitle: %d", page );

        String      sTitle = (String) pageTitles.get( page );
        if ( StringUtils.hasContent( sTitle ) ) {
            Logger.verbose("using set title: %s", sTitle );
            return sTitle;
        }

        // apply formatted titles
        switch ( page ) {

            case 0: // selected features
                return getString( StringIds.selected_features_tab_formatter, getPageCountText( 1 ) );

            case 1: // features remaining
                return getString( StringIds.features_tab_formatter, getPageCountText( 0 ) );

            case 2: // entities remaining
                return getString( StringIds.entities_tab_formatter, getPageCountText( 2 ) );

            default:
                Logger.warn("invalid page index: %d", page );
                // An unknown position returns an empty title.
                return "";
        }
    }

    // endregion

    // region: Drawer

    private void notifyDrawerChanged() {
        // Must run on the UI thread, which is why refreshDrawer posts it.
        drawerAdapter.notifyDataSetChanged();
    }

    // endregion

    // region: Pager
    
    private int mapPageIndex( int  index ) {

        // Turns drawer and count numbering (0 remaining features, 1 selected, 2 entities, 3
        // discarded) into pager positions by swapping 0 and 1. Any other value, including 3, gives
        // -1 because there is no page for it. Also used for the saved page and for
        // AppConfig.defaultPage.
        switch ( index ) {

            case 0:
                return 1;       // features list

            case 1:             // selected features
                return 0;

            case 2:
                return 2;       // entities list

            default:
                return -1;
        }
    }
    
    private String getPageCountText( int  pageIndex ) {

        // Every case overwrites -1, so the empty-string result appears only if a counter returns a
        // negative number.
        int     iCount = -1;

        switch ( pageIndex ) {

            case 0: // features remaining
                iCount = getKeyState().countActiveFeatures();
                break;

            case 1: // selected features
                iCount = getKeyState().countSelectedFeatures();
                break;

            case 2: // entities remaining
                iCount = getKeyState().countRetainedEntities();
                break;

            case 3: // discarded
                iCount = getKeyState().countRemovedEntities();
                break;

            // An unknown index shows "0", not a blank.
            default:
                iCount = 0;
                break;
        }

        return iCount >= 0 ?
                String.valueOf( iCount ) : "";
    }

    /**
     * Subtitle for the drawer count items, in drawer numbering (index 3 is the discarded entry).
     */
    private String getStatusLabel( int  pageIndex ) {

        switch ( pageIndex ) {

            case 1:             // selected features
                return ResourceUtils.getStringByName( "features_selected" );

            case 0:             // features remaining
                return ResourceUtils.getStringByName( "features_available" );

            case 2:             // entities remaining
                return ResourceUtils.getStringByName( "entities_remaining" );

            case 3:             // discarded
                return getString( StringIds.discarded_entities_2 );

            default:
                return "";
        }
    }

    // endregion

    // region: Init

    private void initKey(
        Key     initKey,
        boolean needsRestart ) {

        // The finally block makes sure the requested restart still runs if initialising the key
        // throws. The exception is then still passed on to the caller.
        Logger.debug("initKey, key: %s, restart: %b", initKey, needsRestart );

        try {
            BaseApplication.getInstance().initKey( initKey );

        } finally {
            if ( needsRestart ) {
                restartKey();
            }
        }
    }

    private void initDefaultKey(
        boolean needsRestart ) {

        // Same pattern as initKey, using the application's default key.
        Logger.debug("initKey, restart: %b", needsRestart );

        try {
            BaseApplication.getInstance().initDefaultKey();

        } finally {
            if ( needsRestart ) {
                restartKey();
            }
        }
    }

    // endregion

    // region: Helpers

    private void runFindBest() {
        findBest();
    }

    /**
     * Maps the sign of status to a duration code: above zero gives 0, below zero gives -2, zero
     * gives -1. showStatus passes 1, so status messages get duration 0.
     */
    private void showSnackbar( int  status, String  message ) {
        // snackbar durations: long, indefinite, short
        int     duration = status > 0 ? 0 :
                                status < 0 ? -2 :
                                    -1;

        SnackbarHelper.show( SnackbarHelper.make( anchorView, message, duration ) );
    }

    /**
     * The success flag is ignored. A restart follows every InitialiseTask callback.
     */
    private void restartAfterStart(
            boolean     success ) {

        restartKey();
    }

    // endregion

    // region: Classes

    // region: Drawer items

    private class DrawerFeatureItem extends TwoLineItem
    {
        /**
         * Title and subtitle are passed as null because getText and getSubtext work them out from
         * the index each time the item is drawn.
         */
        public DrawerFeatureItem( int index, String title, String subtitle) {
            super(index, title, subtitle);
        }

        @Override
        public String getText() {
            // The count is read again on every draw, so a notifyDataSetChanged after an event
            // shows the new value.
            return getPageCountText( getIndex() );
        }

        @Override
        public String getSubtext() {
            return getStatusLabel( getIndex() );
        }
    }

    private class SettingsHeaderItem extends TextItem
    {
        public SettingsHeaderItem(String title) {
            super( title );
        }

        @Override
        public String getText() {
            // When configured, the header shows the selected key's title instead of the fixed
            // string it was built with.
            if ( AppConfig.isShowKeyTitle() ) {
                Key     key = BaseApplication.getInstance().getSelectedKey();
                return key.getTitle();
            }

            return super.getText();
        }
    }

    // endregion

    private class DrawerItemClickListener implements AdapterView.OnItemClickListener
    {
        /**
         * Dispatches by item view type: 2 is a count item, handled by index, and 4 is an action
         * item, handled by its name. The finally block closes the drawer on every path, including
         * the early returns.
         */
        @Override
        public void onItemClick(
                AdapterView parent,
                View view,
                int position,
                long id) {

            try {
                ListItem    listItem = (ListItem) drawerAdapter.getItem( position );

                // two-line item?
                if ( listItem.getViewType() == 2 ) {

                    int         index = ((TwoLineItem)listItem).getIndex();

                    // discarded?
                    if ( index == 3 ) {

                        doOpenDiscarded();

                    } else {

                        // For example, drawer index 0 (features remaining) maps to pager position
                        // 1. Selecting the page that is already showing is skipped.
                        int     pageIndex = mapPageIndex( index );
                        if ( pageIndex >= 0 ) {

                            if ( getCurrentPage() != pageIndex ) {
                                viewPager.setCurrentItem( pageIndex );
                            }
                        }
                    }

                } else if ( listItem.getViewType() == 4 ) {

                    String      sActionName = ((ImageTextItem)listItem).getText();
                    Logger.info("drawer.onItemClick, actionName: %s", sActionName );

                    // Names are matched without regard to case.
                    if ( "restart".equalsIgnoreCase( sActionName) ) {
                        doRestart();
                        return;
                    }

                    if ( "find_best".equalsIgnoreCase( sActionName) ) {
                        doFindBest();
                        return;
                    }

                    if ( "prune".equalsIgnoreCase( sActionName) ) {
                        doPruneFeatures();
                        return;
                    }

                    if ( "home".equalsIgnoreCase( sActionName) ) {
                        doHome();
                        return;
                    }

                    if ( "about".equalsIgnoreCase( sActionName) ) {
                        new AboutAction( MainActivity.this ).execute2();
                        return;
                    }

                    if ( "differences".equalsIgnoreCase( sActionName) ) {
                        new DifferencesAction( MainActivity.this ).execute2();
                        return;
                    }

                    if ( "downloads".equalsIgnoreCase( sActionName) ) {
                        new DownloadsAction( MainActivity.this ).execute2();
                        return;
                    }

                    // Because of equalsIgnoreCase, this matches the "fact_sheets" name given to
                    // the item in onCreate.
                    if ( "fact_Sheets".equalsIgnoreCase( sActionName) ) {
                        new FactSheetsAction( MainActivity.this ).execute2();
                        return;
                    }

                    if ( "glossary".equalsIgnoreCase( sActionName) ) {
                        new GlossaryAction( MainActivity.this ).execute2();
                        return;
                    }

                    if ( "history".equalsIgnoreCase( sActionName) ) {
                        doHistory();
                        return;
                    }

                    if ( "how_to".equalsIgnoreCase( sActionName) ) {
                        new HowToAction( MainActivity.this ).execute2();
                        return;
                    }

                    if ( "reports".equalsIgnoreCase( sActionName) ) {
                        doViewReports();
                        return;
                    }

                    if ( "terms".equalsIgnoreCase( sActionName) ) {
                        new TermsAction( MainActivity.this ).execute2();
                        return;
                    }

                    if ( "tutorial".equalsIgnoreCase( sActionName) ) {
                        doTutorial();
                        return;
                    }

                    if ( "settings".equalsIgnoreCase( sActionName) ) {
                        new SettingsAction( MainActivity.this ).execute2();
                        return;
                    }

                    if ( "subsets".equalsIgnoreCase( sActionName) ) {

                        // mode depends on whether the entities page is current
                        byte    mode = (byte) ( BaseApplication.getInstance().getCurrentPage() != 2 ? 1 : 2 );

                        // Mode 1 outside the entities page and 2 on it. The page comes from the
                        // application, which onPageSelected keeps up to date.
                        new SubsetsAction( MainActivity.this, mode ).execute2();
                        return;
                    }
                }
            
            } finally {
                // Closes the drawer after every tap, including an unmatched action name.
                drawerLayout.closeDrawer( drawerList );
            }
        }
    }

    // endregion

    // region: Result handlers

    @Override
    public void onDialogResult(
            int requestCode,
            int resultCode,
            Serializable resultValue ) {

        // Each request code acts only on BUTTON_POSITIVE. Other buttons and cancellation do
        // nothing. 1004 is the warning notice, which needs no follow-up.
        Logger.debug("onDialogResult, requestCode: %d, resultCode: %d", requestCode, resultCode );

        if ( requestCode == 1001 ) {
            if ( resultCode == Dialog.BUTTON_POSITIVE ) {
                // done
                getKeyState().clearAll();
            
                // Goes to the base class so this class's own back handling is not run again.
                super.onBackPressed();
            }
            
        } else if ( requestCode == 1002 ) {
            if ( resultCode == Dialog.BUTTON_POSITIVE ) {
                restartKey();
            }

        } else if ( requestCode == 1004 ) {

            // warning dialog: nothing to do

        } else if ( requestCode == 1005 ) {
            if ( resultCode == Dialog.BUTTON_POSITIVE ) {
                // Passing true makes the default key restart right after it is initialised.
                initDefaultKey( true );
            }

        } else if ( requestCode == 1006 ) {  // find best dialog
            if ( resultCode == Dialog.BUTTON_POSITIVE ) {

                if ( resultValue != null ) {
                    // Boolean.parseBoolean is case-insensitive, so "TRUE" also hides the message.
                    // Without a value the preference is left as it was.
                    boolean hideMessage = Boolean.parseBoolean( resultValue.toString() );
                    if ( hideMessage ) {
                        Preferences.getInstance().putBoolean("hide_find_best_message", true);
                    }
                }

                // Runs whether or not the box was ticked.
                findBest();
            }

        } else if ( requestCode == 1007 ) {  // prune dialog
            if ( resultCode == Dialog.BUTTON_POSITIVE ) {
                if ( resultValue != null && Boolean.parseBoolean( resultValue.toString() ) ) {
                    Preferences.getInstance().putBoolean("hide_prune_message", true);
                }

                pruneFeatures();
            }

        } else if ( requestCode == 1008 ) {

            if ( resultCode == Dialog.BUTTON_POSITIVE ) {
                // For 1008, the dialog's value is read as the name of the key to start.
                String      keyName = resultValue.toString();
                startKeyWithName( keyName );
            }

        } else if ( requestCode == 1009 ) {

            if ( resultCode == Dialog.BUTTON_POSITIVE ) {
                // Opens an entity only when exactly one is retained, taking the first value the id
                // iterator returns.
                if ( getKeyState().countRetainedEntities() == 1 ) {
                    Iterator it = getKeyState().getRetainedEntityIds().iterator();
                    int     entityId = (Integer) it.next();
                    openEntity( entityId );
                }
            }

        } else if ( requestCode == 1010 ) {

            if ( resultCode == Dialog.BUTTON_POSITIVE ) {

                // Switches to the entities page before asking the entity list to show the single
                // remaining entity.
                selectPage( 2 );

                if ( getKeyState().countRetainedEntities() == 1 ) {
                    Iterator it = getKeyState().getRetainedEntityIds().iterator();
                    int     entityId = (Integer) it.next();
                    ((EntityListFragment)entityListRef.get()).showResult( entityId );
                }
            }
        }
    }
    
    // endregion

    public void onKeyComplete() {
        Logger.debug("onKeyComplete...");

        // With no retained entities this shows a plain completion message. With one or more it
        // offers to continue through dialog 1010. For 3 remaining, the message is
        // continue_identification_message_2 with 3 and the lowercased "entities".
        int     iRemaining = getKeyState().countRetainedEntities();
        if ( iRemaining <= 0 ) {

            String  sEntities = getString( StringIds.entities ).toLowerCase();

            Bundle  args = new Bundle();
            args.putString( "_title", getString( StringIds.identification_complete ) );
            args.putString( "_message", getString( StringIds.identification_complete_message, sEntities ) );
            args.putString( "_positive_text", getString( StringIds.bt_close ) );

            MessageDialogFragment     dlg = new MessageDialogFragment();
            dlg.setArguments(args);
            dlg.show(getSupportFragmentManager(), "dialog_key_complete");

        } else {
            String      sMessage;

            if ( iRemaining > 1 ) {
                String      sEntities = getString( StringIds.entities ).toLowerCase();
                sMessage = getString( StringIds.continue_identification_message_2, iRemaining, sEntities );

            } else {
                sMessage = getString( StringIds.continue_identification_message );
            }

            Bundle  args = new Bundle();
            args.putString( "_title", getString( StringIds.identification_complete ) );
            args.putString( "_message", sMessage );
            args.putString( "_positive_text", getString( StringIds.bt_continue ) );
            args.putString( "_negative_text", getString( StringIds.bt_close ) );
            args.putBoolean( "_cancelable", true );
            args.putInt( "_request_code", 1010 );

            ConfirmDialogFragment dlg = new ConfirmDialogFragment();
            dlg.setArguments(args);
            dlg.show(getSupportFragmentManager(), "_confirm_dialog");
        }
    }

    public void onKeyRestart() {
        Logger.debug("onKeyRestart...");

        // Reports how many entities remain after a restart.
        showStatus( ResourceUtils.getFormattedStringByName("status_key_restarted_remaining", getKeyState().countRetainedEntities() ) );
    }

    @Override
    public void onEvent(
            String          name,
            Event           e ) {

        // Dispatches by event name. Every event, known or not, ends with a drawer refresh so the
        // count items stay current.
        Logger.debug("onEvent: %s", name );

        if ( "init_key".equals( name ) ) {
            onInitKey();

        } else if ( "restart_key".equals( name ) ) {
            onKeyRestart();

        } else if ( "key_complete".equals( name ) ) {
            onKeyComplete();

        } else if ( "state_selected".equals( name ) || "feature_selected".equals( name ) ) {

            // A new selection makes the cached suggestions invalid. Clearing them first also lets
            // the auto-best path below build a new list instead of going on with the old one.
            resetBest();

            // configured for auto best?
            if ( getKeyState().isAutoBest() && AppConfig.isAutoBestEnabled() ) {
                doAutoBest();
            }

        } else {

            if ( "entities_discarded".equals( name ) ) {

                // The event carries the number of entities affected. A count of 1 picks the
                // singular message. Both forms also get the remaining count.
                int         iCount = (Integer) e.getValue();
                int         iRemaining = getKeyState().countRetainedEntities();

                String      sMessage = iCount == 1 ? ResourceUtils.getFormattedStringByName("status_entity_discarded", iCount, iRemaining) :
                                            ResourceUtils.getFormattedStringByName("status_entities_discarded", iCount, iRemaining);

                showStatus( sMessage );

            } else if ( "entities_restored".equals( name ) ) {

                int     iCount = (Integer) e.getValue();
                int     iRemaining = getKeyState().countRetainedEntities();

                String      sMessage = iCount == 1 ?
                                            ResourceUtils.getFormattedStringByName("status_entity_restored", iCount, iRemaining) :
                                            ResourceUtils.getFormattedStringByName("status_entities_restored", iCount, iRemaining);
                showStatus( sMessage );
            }
        }

        refreshDrawer();
    }

    // region: Activity

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Handles results by request code, acting only on RESULT_OK.
        Logger.debug("onActivityResult, request: %d, result: %d", requestCode, resultCode );

        if ( requestCode == 3001 ) {
            if ( resultCode == RESULT_OK ) {

                if ( data.hasExtra( "_action" ) ) {

                    String sActionName = data.getStringExtra( "_action" );
                    // substring(9) removes the nine characters of "startKey:", so "startKey:abc"
                    // starts the key named "abc".
                    if ( sActionName.startsWith( "startKey:" ) ) {
                        startKeyWithName( sActionName.substring( 9 ) );
                    }
                }
            }

        } else if ( requestCode == 3002 ) {
            if ( resultCode == RESULT_OK ) {

                // feature selected ?
                if ( data.getBooleanExtra( "_feature_selected", false ) ) {
                    // A feature chosen on the other screen changes the state, so the cached
                    // suggestions are dropped.
                    resetBest();
                }
            }

        } else if ( requestCode == 2002 ) {
            if ( resultCode == RESULT_OK ) {

                if ( data.getBooleanExtra( "_restored_session", false ) ) {
                    onRestoreSession();
                }
            }

        } else if ( requestCode == 2003 ) {
            if ( resultCode == RESULT_OK ) {

                if ( data.getBooleanExtra( "_result_needs_restart", false ) ) {
                    Logger.debug("settings - needsRestart...");
                    // Only marks the restart. onResume runs after this result and performs it.
                    needsRestart = true;
                }
            }

        } else if ( requestCode == 2004 ) {
            // Other listeners hear about the subset change through the bus.
            if ( resultCode == RESULT_OK ) {

                // notify
                EventBus.getInstance().post( new Event("subsets_changed") );
            }
        }

        // Always passes the result on to the base class after handling it here.
        super.onActivityResult( requestCode, resultCode, data );
    }

    /**
     * Back is handled in order: close the drawer, let the current page's fragment act if it is a
     * BackPressHandler, go back to the default page, and finally confirm the exit.
     */
    @Override
    public void onBackPressed() {

        // drawer open?
        if ( drawerLayout.isDrawerOpen( drawerList ) ) {
            drawerLayout.closeDrawer( drawerList );
            return;
        }

        // resolve current page fragment
        int     iPage = viewPager.getCurrentItem();
        Fragment  frag;
        switch ( iPage ) {

            case 0:
                frag = (Fragment) featureFragmentRef.get();
                break;

            case 1:
                frag = (Fragment) featureListRef.get();
                break;

            case 2:
                frag = (Fragment) entityListRef.get();
                break;

            default:
                frag = null;
        }

        // back handled by page?
        if (frag instanceof BackPressHandler && ((BackPressHandler) frag).handleBackPressed() ) {
            return;
        }

        // return to default page
        if ( iPage != defaultPage ) {
            viewPager.setCurrentItem( defaultPage, true );

        } else {
            confirmExit();
        }
    }
    
    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged(newConfig);
        // Keeps the drawer toggle's indicator in step with the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds the views first and then the pager, drawer list, toolbar and toggle. Only after
        // that does it pick the starting page and act on the launch extras, which need the pager
        // and the application's key.
        super.onCreate(savedInstanceState);
        setContentView( LayoutIds.activity_main );

        anchorView = findViewById( ViewIds.snackbar_anchor );
        pageTitles = new SparseArray();

        // drawer
        drawerLayout = (DrawerLayout) findViewById( ViewIds.drawer_layout );
        drawerLayout.setDrawerShadow( IconResIds.ic_drawer, Gravity.START );

        // bottom navigation
        bottomNavigation = (BottomNavigationView) findViewById( ViewIds.bottomNavigation );
        bottomNavigation.setOnNavigationItemSelectedListener( new BottomNavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                if ( menuItem.getItemId() == ViewIds.action_features ) {
                    viewPager.setCurrentItem( 1 );

                } else if ( menuItem.getItemId() == ViewIds.action_entities ) {
                    viewPager.setCurrentItem( 2 );

                } else if ( menuItem.getItemId() == ViewIds.action_selected_features ) {
                    viewPager.setCurrentItem( 0 );

                } else {
                    return false;
                }
                return true;
            }
        } );

        // pager
        viewPager = (LockableViewPager) findViewById( ViewIds.pager_features );
        // A limit of 2 keeps all three pages alive, so the weak fragment references stay filled
        // while the user switches pages.
        viewPager.setOffscreenPageLimit( 2 );
        viewPager.setSwipeLocked( !AppConfig.isSwipeEnabled() );

        pagerAdapter = new MainPagerAdapter( getSupportFragmentManager() );
        viewPager.setAdapter( pagerAdapter );
        // Keeps the title, the bottom bar and the application's current page in step with the
        // pager.
        viewPager.addOnPageChangeListener( new PageChangeListener() );

        // drawer list
        drawerAdapter = new ListItemAdapter( this );
        drawerAdapter.add( new SettingsHeaderItem( getString( StringIds.home ) ) );

        // Count items use drawer numbering (0 remaining, 1 selected, 2 entities, 3 discarded),
        // which mapPageIndex turns into pager positions.
        drawerAdapter.add( new DrawerFeatureItem( 0, null, null ) );
        drawerAdapter.add( new DrawerFeatureItem( 1, null, null ) );
        drawerAdapter.add( new DrawerFeatureItem( 2, null, null ) );
        if ( BaseApplication.getInstance().isDiscardedEnabled() ) {
            drawerAdapter.add( new DrawerFeatureItem( 3, null, null ) );
        }

        // Separator between the count items and the action items.
        drawerAdapter.add( new EmptyItem() );

        if ( AppConfig.isHomeEnabled() ) {
            // Each action item's first argument is the name that DrawerItemClickListener matches
            // on. Items are added only when their feature is on, so list positions change with the
            // configuration.
            drawerAdapter.add( new ImageTextItem( "home", IconResIds.ic_home, StringIds.home_action ) );
        }
        drawerAdapter.add( new ImageTextItem( "restart", IconResIds.ic_restart, StringIds.restart_key ) );

        if ( BaseApplication.getInstance().isFindBestEnabled() ) {
            drawerAdapter.add( new ImageTextItem( "find_best", IconResIds.ic_find_best, StringIds.find_best ) );
        }
        if ( BaseApplication.getInstance().isDifferencesEnabled() ) {
            drawerAdapter.add( new ImageTextItem( "differences", IconResIds.ic_differences, StringIds.differences ) );
        }
        if ( BaseApplication.getInstance().isHistoryEnabled() ) {
            drawerAdapter.add( new ImageTextItem( "history", IconResIds.ic_history, StringIds.user_history ) );
        }
        if ( AppConfig.isSubsetsEnabled() ) {
            drawerAdapter.add( new ImageTextItem( "subsets", IconResIds.ic_subsets, StringIds.subsets ) );
        }

        if ( BaseApplication.getInstance().isFactSheetsEnabled() ) {
            drawerAdapter.add(new ImageTextItem( "fact_sheets", IconResIds.ic_document, StringIds.fact_sheets ) );
        }
        if ( BaseApplication.getInstance().isGlossaryEnabled() ) {
            drawerAdapter.add(new ImageTextItem( "glossary", IconResIds.ic_document, StringIds.glossary ) );
        }
        if ( BaseApplication.getInstance().isHowToEnabled() ) {
            drawerAdapter.add(new ImageTextItem( "how_to", IconResIds.ic_help, StringIds.how_to ) );
        }

        if ( ResourceUtils.getBoolean2( BoolResIds.reports_enabled )
                 && ResourceUtils.getBoolean2( BoolResIds.reports_menu_enabled ) ) {
            drawerAdapter.add( new ImageTextItem( "reports", IconResIds.ic_reports, StringIds.reports ) );
        }

        if ( BaseApplication.getInstance().isTermsEnabled() ) {
            drawerAdapter.add(new ImageTextItem( "terms", IconResIds.ic_document, StringIds.terms ) );
        }

        if ( BaseApplication.getInstance().isTutorialEnabled() ) {
            drawerAdapter.add( new ImageTextItem( "tutorial", IconResIds.ic_help, StringIds.tutorial ) );
        }

        // Downloads gets its own drawer entry only when there is no settings entry.
        if ( AppConfig.isDownloadsEnabled() && !AppConfig.isSettingsEnabled() ) {
            drawerAdapter.add(new ImageTextItem( "downloads", IconResIds.ic_downloads, StringIds.downloads) );
        }

        if ( AppConfig.isSettingsEnabled() ) {
            drawerAdapter.add(new ImageTextItem( "settings", IconResIds.ic_settings, StringIds.settings ) );
        }

        if ( BaseApplication.getInstance().isAboutEnabled() ) {
            drawerAdapter.add( new ImageTextItem( "about", IconResIds.ic_about, StringIds.about) );
        }

        drawerList = (ListView) findViewById( ViewIds.drawer_list );
        drawerList.setAdapter( drawerAdapter );
        drawerList.setOnItemClickListener( new DrawerItemClickListener() );
        // The drawer list allows at most one checked item.
        drawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE );


        // action bar
        Toolbar mainToolbar = (Toolbar) findViewById( ViewIds.mainToolbar );
        setSupportActionBar( mainToolbar );

        ActionBar actionBar = getSupportActionBar();
        // The home/up button is turned on so the drawer toggle can handle taps on it in
        // onOptionsItemSelected.
        actionBar.setDisplayShowHomeEnabled( true );
        actionBar.setDisplayHomeAsUpEnabled( true );
        actionBar.setHomeButtonEnabled( true );

        // drawer toggle
        drawerToggle = new ActionBarDrawerToggle(this,
                drawerLayout,
                StringIds.drawer_open,
                StringIds.drawer_close);

        drawerToggle.setDrawerIndicatorEnabled( true );
        drawerLayout.addDrawerListener( drawerToggle );


        // restore saved state
        int     iPage = -1;
        if (savedInstanceState != null) {
            // A missing "savedView" reads as 0 and maps to pager position 1. An unmapped value
            // gives -1, which falls back to the default page.
            int iSavedPage = savedInstanceState.getInt( "savedView" );
            iPage = mapPageIndex( iSavedPage );
        }

        // use default page?
        if ( AppConfig.defaultPage != -1 ) {
            // The configured default uses drawer numbering as well, so it is mapped before it is
            // used below and in onBackPressed.
            defaultPage = mapPageIndex( AppConfig.defaultPage );
        }
        
        // select page
        viewPager.setCurrentItem( iPage == -1 ? defaultPage : iPage );

        // auto-start?
        if ( getIntent().getBooleanExtra( "_on_start", false ) ) {
            // Each launch extra is removed once used, so a recreated activity does not act on it
            // again.
            getIntent().removeExtra( "_on_start" );

            if ( AppConfig.isShowWarning() ) {
                showWarningMessage();
            }
        }

        // init on start?
        if ( getIntent().getBooleanExtra( "_init_on_start", false ) ) {
            getIntent().removeExtra( "_init_on_start" );

            // A key id of -1 means none was given, so the default key is used. No restart is
            // requested here, and onResume decides whether one is needed.
            int     iKeyId = getIntent().getIntExtra( "_key_id", -1 );
            if ( iKeyId != -1 ) {
                initKey( BaseApplication.getInstance().getKey( iKeyId ), false );

            } else {
                initDefaultKey( false );
            }
        }

        // welcome on start?
        if ( getIntent().getBooleanExtra( "_welcome_on_start", false ) ) {
            getIntent().removeExtra( "_welcome_on_start" );
        }

        // restart on start?
        if ( getIntent().getBooleanExtra( "_result_needs_restart", false ) ) {
            getIntent().removeExtra( "_result_needs_restart" );
            // Acted on in onResume, which calls restartKey when a key is active.
            needsRestart = true;
        }

        // reset best
        resetBest();
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {

        // hide snackbar
        if ( SnackbarHelper.isShowing() ) {
            // Any menu action first dismisses the status snackbar that is showing.
            SnackbarHelper.dismiss();
        }

        // app drawer ...
        if ( drawerToggle.onOptionsItemSelected( item ) ) {
            return true;
        }

        // item selected?
        int itemId = item.getItemId();
        Logger.debug("onOptionsItemSelected, itemId: %d", itemId );

        if ( itemId == ViewIds.action_restart ) {
            doRestart();
            return true;
        }

        if ( itemId == ViewIds.action_find_best ) {
            doFindBest();
            return true;

        }

        if ( itemId == ViewIds.action_subsets ) {

            // mode depends on whether the entities page is current
            byte    mode = (byte) ( BaseApplication.getInstance().getCurrentPage() != 2 ? 1 : 2 );
            
            new SubsetsAction( MainActivity.this, mode ).execute2();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Once unregistered, bus events posted while the screen is paused do not reach onEvent.
        EventBus.getInstance().unregister( this );
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncs the toggle indicator after state restore so it matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers the seven event names that onEvent handles. Each is removed again in onPause.
        EventBus.getInstance().register( "init_key", this );
        EventBus.getInstance().register( "restart_key", this );
        EventBus.getInstance().register( "key_complete", this );
        EventBus.getInstance().register( "state_selected", this );
        EventBus.getInstance().register( "feature_selected", this );
        EventBus.getInstance().register( "entities_discarded", this );
        EventBus.getInstance().register( "entities_restored", this );

        // no prior key defined?
        if ( !getKeyState().isKeyActive() ) {
            initAndRestartKey();
            
        } else if ( needsRestart ) {
            restartKey();

        } else {
            updatePageTitle( getCurrentPage() );
        }

        // Redraws the drawer so counts changed while the screen was away are shown.
        notifyDrawerChanged();

        if ( FeatureFlags.isEnabled() ) {
            BaseApplication.getInstance().getAnalytics()
                    .trackScreen(this, "/main");
        }
    }

    @Override
    public void setTitle( CharSequence title) {
        Logger.debug("setTitle: %s", title );

        // Keeps the last title and shows it in the support action bar that onCreate set up.
        titleText = title;

        getSupportActionBar().setTitle(titleText);
    }

    // endregion

    // region: Pager ...

    private class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageSelected( int position) {
            Logger.debug("onPageSelected: %d", position);

            // Compares with the page the application has stored before replacing it, so the
            // options menu is rebuilt only when the page really changes.
            boolean refresh = BaseApplication.getInstance().getCurrentPage() != position;

            BaseApplication.getInstance().setCurrentPage( position );

            // hide snack bar
            if ( SnackbarHelper.isShowing() ) {
                SnackbarHelper.dismiss();
            }

            // update title
            setTitle( getPageTitle( position ) );

            // invalidate menu?
            if ( refresh ) {
                Logger.info("invalidating menus...");
                invalidateOptionsMenu();
            }

            // Assumes the bottom menu's item order matches pager positions (0 selected, 1
            // features, 2 entities), as in the selection listener in onCreate. The item is checked
            // only if it is not checked already.
            MenuItem        menuItem = bottomNavigation.getMenu().getItem( position );
            if ( !menuItem.isChecked() ) {
                menuItem.setChecked( true );
            }
        }
    }

    private class MainPagerAdapter extends FragmentPagerAdapter
    {
        public MainPagerAdapter( FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The pager always has exactly three pages, matching getItem.
            return 3;
        }

        @Override
        public Object instantiateItem( ViewGroup container, int position) {

            // The base class reuses a fragment the FragmentManager already holds, for example
            // after recreation. Capturing it here keeps the weak references pointing at the live
            // fragments.
            Object  obj = super.instantiateItem(container, position);

            // store reference to fragment
            switch ( position ) {

                case 0:
                    featureFragmentRef = new WeakReference<>( (FeatureFragment) obj );
                    break;

                case 1:
                    featureListRef = new WeakReference<>( (FeatureListFragment) obj );
                    break;

                case 2:
                    entityListRef = new WeakReference<>( (EntityListFragment) obj );
                    break;
            }

            return obj;
        }

        @Override
        public Fragment getItem(int position) {
            // Called only when no existing fragment is found for a position. The null return is
            // never reached for the three positions getCount allows.
            switch ( position ) {

                case 0:
                    return new FeatureFragment();

                case 1:
                    return new FeatureListFragment();

                case 2:
                    return new EntityListFragment();
            }

            return null;
        }
    }

    // endregion

    // endregion
}
