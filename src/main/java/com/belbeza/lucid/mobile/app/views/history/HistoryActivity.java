/*
 * Lists the sessions saved for the selected key, newest first, and lets the user restore one by
 * tapping its row, delete one with its row button, or save the current player state from the menu;
 * sessions saved under an older key version may be removed. Each action first shows a
 * ConfirmDialogFragment or InputDialogFragment, and the answer comes back through onDialogResult
 * keyed by request code. The list is reloaded from HistoryStore on every resume, and a
 * "restore_session" event sets a flag that finishWithResult hands back to the caller.
 */
package com.belbeza.lucid.mobile.app.views.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.DimenIds;
import app.core.LayoutIds2;
import app.core.MenuIds;
import app.core.StringIds;
import app.core.ViewIds;

import com.belbeza.lucid.mobile.core.history.History;

import app.ui.binding.ListBinding;

import app.dialogs.ConfirmDialogFragment;
import app.dialogs.InputDialogFragment;

import events.Event;
import events.EventBus;
import events.EventListener;

import helpers.SnackbarUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import key.KeyActivity;

import listeners.ResultListener2;

import logging.Logger;

import app.support.ResourceUtils;

import tasks.RestoreSessionTask;

import mobile.util.CollectionUtils;
import mobile.util.HistoryStore;
import mobile.util.StringUtils;

public class HistoryActivity extends KeyActivity
        implements EventListener, ResultListener2 {

    /**
     * Row child views found once in createView and kept as the row's tag, so bindView can rebind a
     * recycled row without looking them up again.
     */
    private static class ViewHolder {

        TextView nameView;
        TextView timeView;
        ImageView deleteButton;
    }

    private class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The position comes from the tag bindView sets on each bind, so it follows the row as
            // views are recycled.
            int position = (Integer) view.getTag(ViewIds.positionTag);
            if (position != -1) {
                showDeleteDialog(position);
            }
        }
    }

    private ListBinding binding;
    private HistoryAdapter adapter;
    private DateFormat dateFormat;

    private final boolean enabled = true;
    /**
     * Raw list of History objects, newest first, replaced as a whole by refreshSessions and read
     * directly by HistoryAdapter; null until the first onResume, which getCount treats as empty.
     */
    private List sessions;
    /**
     * Set once a session restore is reported through the event bus, and returned to the caller by
     * finishWithResult.
     */
    private boolean restoredSession = false;
    private String title;

    /**
     * Finds the first session saved under a lower key version than the selected key's and stops
     * there, since both the prompt and the silent removal handle every outdated session at once. A
     * key version of -1 is never treated as outdated. Example: with current version 5 and sessions
     * at 5, -1 and 3, only the session at 3 counts as outdated.
     */
    private void checkSessionVersions() {
        int currentVersion = BaseApplication.getInstance().getSelectedKey().getVersion();
        for (History session : (List<History>) sessions) {
            // sessions saved with an older key version are outdated
            if ((session.getKeyVersion() != -1) && (session.getKeyVersion() < currentVersion)) {
                if (AppConfig.isOutdatedSessionCheckEnabled()) {
                    if (AppConfig.isOutdatedSessionPromptEnabled()) {
                        showOutdatedDialog();
                    } else {
                        // No adapter notify here: refreshSessions, the only caller of this check,
                        // notifies after it returns.
                        removeOutdatedSessions(false);
                    }
                }

                break;
            }
        }
    }

    private void confirmClearAll() {
        // Unsaved events in the current history go straight to the save prompt; otherwise a
        // confirmation with request code 3 is shown first, and its positive answer opens the same
        // save prompt.
        boolean hasUnsaved = !CollectionUtils.isEmpty(
                BaseApplication.getInstance().getPlayerState().getHistory().getEvents());

        if (hasUnsaved) {
            showSaveDialog();
        } else {
            // Lower-cased so the two strings read as words inside the formatted message.
            String confirmStart = getString(StringIds.emptySessionSubject).toLowerCase();
            String confirmEnd = getString(StringIds.emptySessionObject).toLowerCase();

            Bundle args = new Bundle();
            args.putInt("_request_code", 3);
            args.putString("_title", getString(StringIds.saveSessionTitle));
            args.putString("_message",
                    getString(StringIds.emptySessionMessage, confirmStart, confirmEnd));
            args.putString("_message_2", getString(StringIds.emptySessionDetail));
            args.putString("_positive_text", getString(StringIds.emptySessionPositive));
            args.putString("_negative_text", getString(StringIds.dialogNegative));
            args.putBoolean("_cancelable", false);

            ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
            confirmDialog.setArguments(args);
            confirmDialog.show(getSupportFragmentManager(), "_confirm_dialog");
        }
    }

    /**
     * The index must still match the list the dialog was opened on; the list reloads only when the
     * store reports a successful delete.
     */
    private void deleteSession(int index) {
        History session = (History) sessions.get(index);
        Logger.d("deleteSession, session: %s", session);
        if (HistoryStore.delete(sessionKey(session))) {
            refreshSessions();
        }
    }

    /**
     * Sets result code -1 with the restored flag but does not finish; onBackPressed and the home
     * action finish afterwards.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("_restored_session", restoredSession);
        setResult(-1, intent);
    }

    /**
     * Loads every stored id for the selected key, skips ids whose load returns null, and sorts by
     * save time, newest first. Example: times 100, 300 and 200 come out as 300, 200, 100.
     */
    private List loadSessions() {
        // Fixed at false, so the comparator always takes the descending branch.
        final Boolean ascending = false;

        List sessions = new ArrayList();
        List keys = HistoryStore.listIds(BaseApplication.getInstance().getSelectedKeyName());
        for (Object sessionKey : keys) {
            History session = HistoryStore.load((String) sessionKey);
            Logger.d("session: %s", session);
            if (session != null) {
                sessions.add(session);
            }
        }

        Collections.sort(sessions, new Comparator() {

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByTime((History)lhs, (History)rhs);
            }

            public int compareByTime(History lhs, History rhs) {
                if (ascending) {
                    return Long.valueOf(lhs.getTime())
                            .compareTo(Long.valueOf(rhs.getTime()));
                } else {
                    return Long.valueOf(rhs.getTime())
                            .compareTo(Long.valueOf(lhs.getTime()));
                }
            }
        });

        return sessions;
    }

    /**
     * Runs through runOnUiThread whatever thread calls it; success picks snackbar duration 0,
     * failure -1.
     */
    private void postStatusMessage(final String messageText, final boolean success) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                int duration = success ? 0 : -1;
                SnackbarUtils.show(SnackbarUtils.make(binding.coordinatorLayout,
                                messageText, duration));
            }
        });
    }

    /**
     * Order matters: the version check may prune the freshly loaded list, so the adapter is
     * notified only after it.
     */
    private void refreshSessions() {
        sessions = loadSessions();
        checkSessionVersions();

        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    private void removeOutdatedSessions(boolean notify) {
        int currentVersion = BaseApplication.getInstance().getSelectedKey().getVersion();
        // Iterates a copy because sessions is modified inside the loop; removing from the list
        // being iterated would throw ConcurrentModificationException.
        List dataList = new ArrayList(sessions);
        for (Object obj : dataList) {
            History session = (History) obj;
            if ((session.getKeyVersion() != -1) && (session.getKeyVersion() < currentVersion)) {
                HistoryStore.delete(sessionKey(session));
                sessions.remove(session);
            }
        }

        // Passing false skips the notify for callers that notify the adapter themselves
        // afterwards.
        if (notify && null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts RestoreSessionTask for the chosen session; the list itself is not changed here.
     */
    private void restoreSession(int index) {
        History session = (History) sessions.get(index);
        Logger.d("restoreSession, session: %s", session);
        new RestoreSessionTask(this, session).execute(new Void[0]);
    }

    private void saveSession(String newName) {
        History session = BaseApplication.getInstance().getPlayerState().saveSession();
        // The time must be set before sessionKey is called below, because the store id is built
        // from it.
        session.setTime(new Date().getTime());
        session.setName(newName);
        session.setKeyVersion(BaseApplication.getInstance().getSelectedKey().getVersion());
        Logger.d("saveSession, session: %s", session);
        // The list reloads only when the store reports success.
        if (HistoryStore.save(sessionKey(session), session)) {
            refreshSessions();
        }
    }

    /**
     * Store id of a session: selected key name, underscore, save time in milliseconds. Example:
     * key name "plants" and time 1000 give "plants_1000".
     */
    private String sessionKey(History session) {
        return BaseApplication.getInstance().getSelectedKeyName()
                .concat("_").concat(String.valueOf(session.getTime()));
    }

    /**
     * Request code 1; the row index is passed as a string in "_data" and parsed back to an int in
     * onDialogResult.
     */
    private void showDeleteDialog(int index) {
        Bundle args = new Bundle();
        args.putInt("_request_code", 1);
        args.putString("_title", getString(StringIds.deleteSessionTitle));
        args.putString("_message", getString(StringIds.deleteSessionMessage));
        args.putString("_positive_text", getString(StringIds.deleteSessionPositive));
        args.putString("_negative_text", getString(StringIds.dialogNegative));
        args.putBoolean("_cancelable", false);
        args.putSerializable("_data", Integer.toString(index));

        ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
        confirmDialog.setArguments(args);
        confirmDialog.show(getSupportFragmentManager(), "_confirm_dialog");
    }

    /**
     * Request code 5; a positive answer removes every outdated session and notifies the adapter.
     */
    private void showOutdatedDialog() {
        Bundle args = new Bundle();
        args.putInt("_request_code", 5);
        args.putString("_title", getString(StringIds.outdatedSessionsTitle));
        args.putString("_message", getString(StringIds.outdatedSessionsMessage));
        args.putString("_message_2", getString(StringIds.outdatedSessionsDetail));
        args.putString("_positive_text", getString(StringIds.outdatedSessionsPositive));
        args.putString("_negative_text", getString(StringIds.dialogNegative));
        args.putBoolean("_cancelable", false);

        ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
        confirmDialog.setArguments(args);
        confirmDialog.show(getSupportFragmentManager(), "_confirm_dialog");
    }

    /**
     * Request code 2, carrying the tapped row index the same way as the delete dialog.
     */
    private void showRestoreDialog(int index) {
        Bundle args = new Bundle();
        args.putInt("_request_code", 2);
        args.putString("_title", getString(StringIds.restoreSessionTitle));
        args.putString("_message", getString(StringIds.restoreSessionMessage));
        args.putString("_positive_text", getString(StringIds.restoreSessionPositive));
        args.putString("_negative_text", getString(StringIds.dialogNegative));
        args.putBoolean("_cancelable", false);
        args.putSerializable("_data", Integer.toString(index));

        ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
        confirmDialog.setArguments(args);
        confirmDialog.show(getSupportFragmentManager(), "_confirm_dialog");
    }

    /**
     * Request code 4; the entered text comes back as data and becomes the session name, its length
     * capped by the sessionNameMaxLength resource.
     */
    private void showSaveDialog() {
        Bundle args = new Bundle();
        args.putInt("_request_code", 4);
        args.putString("_title", getString(StringIds.saveSessionTitle));
        args.putString("_message", getString(StringIds.saveSessionMessage));
        args.putString("_message_2", getString(StringIds.saveSessionDetail));
        args.putInt("_input_type", 16384);
        args.putInt("_input_max_length", ResourceUtils.getInteger2(DimenIds.sessionNameMaxLength));
        args.putString("_positive_text", getString(StringIds.saveSessionPositive));
        args.putString("_negative_text", getString(StringIds.dialogNegative));
        args.putBoolean("_cancelable", false);

        InputDialogFragment inputDialog = new InputDialogFragment();
        inputDialog.setArguments(args);
        inputDialog.show(getSupportFragmentManager(), "_input_dialog");
    }

    private void showStatusMessage(String messageText) {
        postStatusMessage(messageText, true);
    }

    /**
     * Dispatches on the request code set by the show methods, and every branch acts only on result
     * code -1. Indexes come back as strings and are parsed to int, and a save with no data uses an
     * empty name, which bindView shows as the unnamed-session label.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable data) {
        if (1 == requestCode) {
            if (-1 == resultCode) {
                deleteSession(Integer.valueOf(data.toString()).intValue());
            }
        } else if (2 == requestCode) {
            if (-1 == resultCode) {
                restoreSession(Integer.valueOf(data.toString()).intValue());
            }
        } else if (3 == requestCode) {
            if (-1 == resultCode) {
                showSaveDialog();
            }
        } else if (4 == requestCode) {
            if (-1 == resultCode) {
                saveSession(data != null ? data.toString() : "");
            }
        } else if (5 == requestCode) {
            if (-1 == resultCode) {
                removeOutdatedSessions(true);
            }
        } else {
            Logger.w("unexpected requestCode: %d", new Object[]{Integer.valueOf(requestCode)});
        }
    }

    @Override
    public void onEvent(String eventName, Event event) {
        // Only "restore_session" is registered, in onResume; the flag lets the caller learn of the
        // restore, and the message reports the player's remaining count.
        if ("restore_session".equals(eventName)) {
            restoredSession = true;
            showStatusMessage(ResourceUtils.getFormattedStringByName(
                    "status_session_restored_remaining", getPlayer().countRetainedEntities()));
        }
    }

    /**
     * The result must be set before super finishes the activity, or the caller would not receive
     * it.
     */
    @Override
    public void onBackPressed() {
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        dateFormat = DateFormat.getDateTimeInstance(1, 3);
        adapter = new HistoryAdapter();
        // The adapter is attached before any sessions load; getCount returns 0 while sessions is
        // null, so the empty view shows until onResume fills the list.
        binding.listView.setAdapter(adapter);
        binding.listView.setEmptyView(binding.emptyTextView);
        binding.listView.setItemsCanFocus(false);
        binding.listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        binding.listView.setCacheColorHint(0);
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                Logger.d("onItemClick: %d", position);
                // Tapping a row asks before restoring, and the row position becomes the dialog's
                // index.
                showRestoreDialog(position);
            }
        });

        Bundle extras = getIntent().getExtras();
        title = extras.getString("_title");
        // A blank or missing "_title" falls back to the default history title.
        if (StringUtils.isBlankOrNull(title)) {
            title = getString(StringIds.historyTitle);
        }

        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.history, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        Logger.d("onOptionsItemSelected, itemId: %d", Integer.valueOf(itemId));
        // The save action goes through confirmClearAll, and the home action finishes with the
        // restored flag in the result; all other items go to super.
        if (itemId == ViewIds.actionSaveSession) {
            confirmClearAll();
            return true;
        } else if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            finishWithResult();
            finish();
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume, so no events reach this screen while it is paused.
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getInstance().register("restore_session", this);
        // Reloads from the store on every resume, which also reruns the outdated-version check.
        refreshSessions();
    }

    /**
     * Reads the activity's sessions field directly, so every reassignment or change to that list
     * must be followed by notifyDataSetChanged.
     */
    private class HistoryAdapter extends BaseAdapter {

        private void bindView(int position, View view) {
            History session = (History) sessions.get(position);

            ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (StringUtils.hasContent(session.getName())) {
                viewHolder.nameView.setText(session.getName());
            } else {
                viewHolder.nameView.setText(getString(StringIds.unnamedSession));
            }

            viewHolder.timeView.setText(dateFormat.format(new Date(session.getTime())));

            // The position tag is rewritten on every bind because a recycled row may now show
            // another session.
            viewHolder.deleteButton.setOnClickListener(new DeleteClickListener());
            viewHolder.deleteButton.setTag(ViewIds.positionTag, Integer.valueOf(position));
        }

        private View createView(ViewGroup parent) {
            View convertView = getLayoutInflater().inflate(LayoutIds2.historyItem, parent, false);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.nameView = (TextView) convertView.findViewById(ViewIds.nameText);
            viewHolder.timeView = (TextView) convertView.findViewById(ViewIds.timeText);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(ViewIds.deleteButton);
            convertView.setTag(viewHolder);

            return convertView;
        }

        @Override
        public int getCount() {
            if (sessions != null) {
                return sessions.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the save time as the row id, the same value that forms the session's store id.
            return ((History) sessions.get(position)).getTime();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Inflates only when no recycled view is offered; bindView then fills either kind.
            if (view == null) {
                view = createView(parent);
            }

            bindView(position, view);
            return view;
        }
    }
}
