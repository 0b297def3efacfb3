/*
 * Lists saved sessions, newest first, and lets the user save the current session under a title,
 * restore one, delete one, or remove sessions saved by an older app version. Sessions live in
 * SessionStore under keys built from the app's session prefix and each session's timestamp; the
 * sessions list backs SessionAdapter and is reloaded by refreshSessions on every resume and after
 * each successful save or delete. Dialogs carry a request code and report back through
 * onDialogResult, with a list position passed as a string in the dialog data. A restore event from
 * EventBus sets a flag that is returned as the activity result on back or up navigation.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import helpers.SnackbarUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import listeners.DialogResultListener;

import logging.Logger;

import m6.RestoreSessionTask;

import o6.ConfirmDialogFragment;
import o6.InputDialogFragment;

import base.BaseActivity;

import app.core.App;
import app.core.AppConfig;
import app.core.IntegerIds;
import app.core.LayoutIds;
import app.core.MenuIds;
import app.core.ResourceIds;
import app.core.StringIds;

import util.PermissionUtils;

import events.EventBus;
import u8.EventData;
import events.EventListener;

import v8.Session;

import y8.CollectionUtils;
import y8.DebugLog;
import y8.SessionStore;
import y8.StringUtils;

public class HistoryActivity extends BaseActivity implements EventListener, DialogResultListener {
	
	/**
	 * Holder for the views in a session list item view
	 */
	private static class SessionViewHolder {
		
		/**
		 * Views looked up once in createView and kept as the row view's tag, so recycled rows skip
		 * findViewById.
		 */
		public TextView dateView;
		public ImageView deleteButton;
		public TextView titleView;
		
	}

	/**
	 * Delete button click listener
	 */
	private class DeleteClickListener implements View.OnClickListener {

		/**
		 * The row position is read from the tag set in bindView; -1 is ignored. The position is
		 * resolved to a session only after the user confirms.
		 */
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag(ResourceIds.tag_position);
			if (position != -1) {
				showDeleteDialog(position);
			}
		}
		
	}
	

	/**
	 * Adapter for the list of sessions
	 */
	private class SessionAdapter extends BaseAdapter {
		
		/**
		 * Fills the row for the session at position; an empty title shows the untitled text. The
		 * delete button's position tag is reset on every bind because recycled rows move to other
		 * positions.
		 */
		private void bindView(int position, View view) {
			Session session = sessions.get(position);
			
			SessionViewHolder holder = (SessionViewHolder) view.getTag();
			holder.titleView.setText(StringUtils.isNotEmpty(session.getTitle()) ? session.getTitle() : getString(StringIds.untitled_session));
			holder.dateView.setText(dateFormat.format(new Date(session.getTimestamp())));
			holder.deleteButton.setOnClickListener(new DeleteClickListener());
			holder.deleteButton.setTag(ResourceIds.tag_position, position);
		}

		private View createView(ViewGroup parent) {
			final LayoutInflater inflater = getLayoutInflater();
			final View view = inflater.inflate(LayoutIds.list_item_session, parent, false);

			SessionViewHolder holder = new SessionViewHolder();
			holder.titleView = (TextView) view.findViewById(ResourceIds.session_title);
			holder.dateView = (TextView) view.findViewById(ResourceIds.session_date);
			holder.deleteButton = (ImageView) view.findViewById(ResourceIds.session_delete);

			view.setTag(holder);

			return view;
		}

		@Override
		public int getCount() {
			// Zero while sessions is still null, which holds from onCreate until the first
			// refreshSessions in onResume.
			return (sessions != null) ? sessions.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return sessions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The session timestamp serves as the item id, the same value that forms its store
			// key.
			return sessions.get(position).getTimestamp();
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A recycled row still carries the SessionViewHolder tag set in createView, so only
			// new rows need inflating.
			View theView = view != null ? view : createView(parent);
			bindView(position, theView);
			return theView;
		}

	}

	/**
	 * Tag used for every confirm dialog this activity shows, not only delete confirmations.
	 */
	private static final String KEY_DELETE_CONFIRM_DIALOG = "_confirm_dialog";

	private static final String KEY_INPUT_DIALOG = "_input_dialog";

	/**
	 * Dialog bundle keys; onDialogResult compares the request code against the REQUEST_ values
	 * below to tell the dialogs apart.
	 */
	private static final String KEY_REQUEST_CODE = "_request_code";

	private static final String KEY_RESTORED_SESSION = "_restored_session";

	private static final String EVENT_RESTORE_SESSION = "restore_session";
	
	private static final String KEY_DATA = "_data";
	
	private static final String KEY_TITLE = "_title";
	
	private static final String KEY_MESSAGE = "_message";
	
	private static final String KEY_MESSAGE_2 = "_message_2";

	private static final String KEY_POSITIVE_TEXT = "_positive_text";
	
	private static final String KEY_NEGATIVE_TEXT = "_negative_text";
	
	private static final String KEY_CANCELABLE = "_cancelable";

	private static final int REQUEST_DELETE_SESSION = 1;

	private static final int REQUEST_RESTORE_SESSION = 2;

	private static final int REQUEST_CONFIRM_SAVE = 3;

	private static final int REQUEST_SAVE_SESSION = 4;

	private static final int REQUEST_EXPIRED_SESSION = 5;

	/**
	 * false makes loadSessions sort newest first.
	 */
	private static final boolean ascending = false;

	private static final String KEY_INPUT_TYPE = "_input_type";
	private static final String KEY_INPUT_MAX_LENGTH = "_input_max_length";

	/**
	 * When true, tapping a row offers to restore that session.
	 */
	private final boolean canRestore = true;
	
	/** date format */
	private DateFormat dateFormat;

	/** adapter */
	private SessionAdapter adapter;

	/** list */
	private ListView listView;

	/** session list */
	private List<Session> sessions;

	/** restored session flag */
	private boolean sessionRestored = false;

	/** activity title */
	private String title;
	
	/** log tag */
	private final String logTag = HistoryActivity.class.getSimpleName();

	/** top snackbar anchor view */
	private View anchorView;

	/**
	 * A session counts as expired when its version code is set (not -1) and lower than the
	 * installed one; with installed 42, a session saved at 40 is expired and one with -1 is not.
	 * One expired session is enough. Nothing happens unless expiry is enabled; then the user is
	 * asked first or the sessions are removed silently.
	 */
	private void checkExpiredSessions() {
		int versionCode = App.getInstance().getPackageInfo().getVersionCode();

		boolean expired = false;
		for (Session session : sessions) {
			if (session.getVersionCode() != -1 && session.getVersionCode() < versionCode) {
				expired = true;
				break;
			}
		}

		if (expired && AppConfig.isSessionExpiryEnabled()) {
			if (AppConfig.isExpiryPromptEnabled()) {
				showExpiredDialog();
			} else {
				// No adapter refresh here because refreshSessions, the caller, notifies the
				// adapter right after.
				removeExpiredSessions(false);
			}
		}
	}

	/**
	 * The position is looked up in the current list; the list is reloaded only when the store
	 * reports that the delete succeeded.
	 */
	private void deleteSession(int position) {
		Session session = sessions.get(position);
		DebugLog.log(logTag, "deleteSession, session: " + session);

		if (SessionStore.delete(sessionKey(session))) {
			refreshSessions();
		}
	}

	/**
	 * When CollectionUtils.isNotEmpty is false for the user's email, the save dialog opens
	 * directly; otherwise a trial or upgrade prompt comes first, and its OK result
	 * (REQUEST_CONFIRM_SAVE) opens the same save dialog.
	 */
	private void showSaveOrUpgradePrompt() {
		if (!CollectionUtils.isNotEmpty(App.getInstance().getRepository().getUser().getEmail())) {
			showSaveSessionDialog();
		} else {
			String startTrial = getString(StringIds.start_trial).toLowerCase();
			String upgradeAccount = getString(StringIds.upgrade_account).toLowerCase();
			Bundle args = new Bundle();
			args.putInt(KEY_REQUEST_CODE, REQUEST_CONFIRM_SAVE);
			args.putString(KEY_TITLE, getString(StringIds.save_session_title));
			args.putString(KEY_MESSAGE, getString(StringIds.save_session_confirm_message, startTrial, upgradeAccount));
			args.putString(KEY_MESSAGE_2, getString(StringIds.save_session_confirm_message_2));
			args.putString(KEY_POSITIVE_TEXT, getString(StringIds.button_continue));
			args.putString(KEY_NEGATIVE_TEXT, getString(StringIds.button_cancel));
			args.putBoolean(KEY_CANCELABLE, false);
			ConfirmDialogFragment dialog = new ConfirmDialogFragment();
			dialog.setArguments(args);
			dialog.show(getSupportFragmentManager(), KEY_DELETE_CONFIRM_DIALOG);
		}
	}

	/**
	 * Key is the session prefix, an underscore and the timestamp; prefix s and timestamp 1700 give
	 * s_1700. Save and delete use the same form, so a session's timestamp must not change after it
	 * is saved.
	 */
	private String sessionKey(Session session) {
		return App.getInstance().getSessionPrefix().concat("_").concat(String.valueOf(session.getTimestamp()));
	}

	/**
	 * Loads every stored session whose key is listed under the app's session prefix and sorts by
	 * timestamp.
	 */
	private List<Session> loadSessions() {
		List<Session> list = new ArrayList<>();
		for (String sessionKey : SessionStore.listKeys(App.getInstance().getSessionPrefix())) {
			Session session = SessionStore.load(sessionKey);

			DebugLog.log(logTag, "session: " + session);
			list.add(session);
		}

		Collections.sort(list, new Comparator<Session>() {

			@Override
			public int compare(Session o1, Session o2) {
				if (ascending) {
					return Long.valueOf(o1.getTimestamp()).compareTo(Long.valueOf(o2.getTimestamp()));
				} else {
					return Long.valueOf(o2.getTimestamp()).compareTo(Long.valueOf(o1.getTimestamp()));
				}
			}

		});

		return list;
	}
	
	/**
	 * The row position goes into the dialog data as a string and is parsed back with
	 * Integer.valueOf in onDialogResult.
	 */
	private void showDeleteDialog(int position) {
		Bundle args = new Bundle();
		args.putInt(KEY_REQUEST_CODE, REQUEST_DELETE_SESSION);
		args.putString(KEY_TITLE, getString(StringIds.delete_session_title));
		args.putString(KEY_MESSAGE, getString(StringIds.delete_session_message));
		args.putString(KEY_POSITIVE_TEXT, getString(StringIds.button_delete));
		args.putString(KEY_NEGATIVE_TEXT, getString(StringIds.button_cancel));
		args.putBoolean(KEY_CANCELABLE, false);
		args.putSerializable(KEY_DATA, Integer.toString(position));
		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), KEY_DELETE_CONFIRM_DIALOG);
	}

	private void showExpiredDialog() {
		Bundle args = new Bundle();
		args.putInt(KEY_REQUEST_CODE, REQUEST_EXPIRED_SESSION);
		args.putString(KEY_TITLE, getString(StringIds.expired_sessions_title));
		args.putString(KEY_MESSAGE, getString(StringIds.expired_sessions_message));
		args.putString(KEY_MESSAGE_2, getString(StringIds.expired_sessions_message_2));
		args.putString(KEY_POSITIVE_TEXT, getString(StringIds.button_remove));
		args.putString(KEY_NEGATIVE_TEXT, getString(StringIds.button_cancel));
		args.putBoolean(KEY_CANCELABLE, false);
		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), KEY_DELETE_CONFIRM_DIALOG);
	}

	/**
	 * Same data handling as the delete dialog; an OK result runs restoreSession for that position.
	 */
	private void showRestoreDialog(int position) {
		Bundle args = new Bundle();
		args.putInt(KEY_REQUEST_CODE, REQUEST_RESTORE_SESSION);
		args.putString(KEY_TITLE, getString(StringIds.restore_session_title));
		args.putString(KEY_MESSAGE, getString(StringIds.restore_session_message));
		args.putString(KEY_POSITIVE_TEXT, getString(StringIds.button_restore));
		args.putString(KEY_NEGATIVE_TEXT, getString(StringIds.button_cancel));
		args.putBoolean(KEY_CANCELABLE, false);
		args.putSerializable(KEY_DATA, Integer.toString(position));
		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), KEY_DELETE_CONFIRM_DIALOG);
	}

	/**
	 * Input is capitalised by sentence and limited to the configured title length; the entered
	 * text comes back as the dialog data and becomes the title in saveSession.
	 */
	private void showSaveSessionDialog() {
		Bundle args = new Bundle();
		args.putInt(KEY_REQUEST_CODE, REQUEST_SAVE_SESSION);
		args.putString(KEY_TITLE, getString(StringIds.save_session_title));
		args.putString(KEY_MESSAGE, getString(StringIds.save_session_message));
		args.putString(KEY_MESSAGE_2, getString(StringIds.save_session_message_2));
		args.putInt(KEY_INPUT_TYPE, InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		args.putInt(KEY_INPUT_MAX_LENGTH, PermissionUtils.getIntValue(IntegerIds.session_title_max_length));
		args.putString(KEY_POSITIVE_TEXT, getString(StringIds.button_save));
		args.putString(KEY_NEGATIVE_TEXT, getString(StringIds.button_cancel));
		args.putBoolean(KEY_CANCELABLE, false);
		InputDialogFragment dialog = new InputDialogFragment();
		dialog.setArguments(args);
		dialog.show(getSupportFragmentManager(), KEY_INPUT_DIALOG);
	}

	/**
	 * Reloads from the store, then runs the expiry check, which may prompt or delete expired
	 * sessions from both store and list before the adapter is notified.
	 */
	private void refreshSessions() {
		// load sessions
		sessions = loadSessions();
		checkExpiredSessions();

		// refresh
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Deletes each expired session from the store and from the in-memory list, with the same test
	 * as checkExpiredSessions. It iterates a copy because removing from sessions while iterating
	 * over it would throw ConcurrentModificationException.
	 */
	private void removeExpiredSessions(boolean refresh) {
		int versionCode = App.getInstance().getPackageInfo().getVersionCode();
		List<Session> sessionList = new ArrayList<Session>(sessions);
		for (Session session : sessionList) {
			if (session.getVersionCode() != -1 && session.getVersionCode() < versionCode) {
				SessionStore.delete(sessionKey(session));
				sessions.remove(session);
			}
		}

		if (refresh && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Hands the session at position to RestoreSessionTask, started with execute.
	 */
	private void restoreSession(int position) {
		Session session = sessions.get(position);
		DebugLog.log(logTag, "restoreSession, session: " + session);

		(new RestoreSessionTask(this, session)).execute();
	}

	/**
	 * Builds the session from the repository and stamps it with the current time and the installed
	 * version code, which checkExpiredSessions later compares. The list is reloaded only when the
	 * store save succeeds.
	 */
	private void saveSession(String title) {
		Session session = App.getInstance().getRepository().createSession();
		session.setTimestamp(System.currentTimeMillis());
		session.setTitle(title);
		session.setVersionCode(App.getInstance().getPackageInfo().getVersionCode());

		DebugLog.log(logTag, "saveSession, session: " + session);

		if (SessionStore.save(sessionKey(session), session)) {
			refreshSessions();
		}
	}

	/**
	 * Reports whether a session was restored while this screen was open; called on both back and
	 * up navigation before leaving.
	 */
	private void setRestoredResult() {
		Intent intent = new Intent();
		intent.putExtra(KEY_RESTORED_SESSION, sessionRestored);
		setResult(Activity.RESULT_OK, intent);
	}

	private void showMessage(String message) {
		showSnackbar(message, true);
	}

	/**
	 * Posts to the UI thread so it can be called from event callbacks; the duration value depends
	 * on success.
	 */
	private void showSnackbar(final String message, final boolean success) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				int duration = success ? 0 : -1;
				SnackbarUtils.show(SnackbarUtils.make(anchorView, message, duration));
			}

		});
	}

	/**
	 * Only restore_session events are handled; they set the flag that setRestoredResult returns
	 * and show how many restores remain.
	 */
	@Override
	public void onEvent(String type, EventData data) {

		if (EVENT_RESTORE_SESSION.equals(type)) {
			sessionRestored = true;
			showMessage(PermissionUtils.getFormattedString("status_session_restored_remaining", getSessionCounter().getRemainingSessions()));
		}

	}

	@Override
	public void onBackPressed() {
		setRestoredResult();
		super.onBackPressed();
	}

	/**
	 * Sets up the date format, adapter and list once; the sessions themselves are loaded later in
	 * onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_history);

		// date format
		this.dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);

		// adapter
		this.adapter = new SessionAdapter();

		// setup list
		this.listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(android.R.id.empty));
		listView.setItemsCanFocus(false);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DebugLog.log(logTag, "onItemClick: " + position);

				if (canRestore) {
					showRestoreDialog(position);
				}
			}

		});

		this.anchorView = findViewById(ResourceIds.snackbar_anchor);

		// extract title from the extras
		this.title = getIntent().getExtras().getString(KEY_TITLE);
		// A missing or empty title extra falls back to the default history title; the intent must
		// still carry an extras bundle, since getString is called on it directly.
		if (StringUtils.isEmpty(title)) {
			title = getString(StringIds.history_title);
		}

		// setup the toolbar
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuIds.menu_history, menu);
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		DebugLog.log(logTag, "onOptionsItemSelected, itemId: " + id);

		if (id == ResourceIds.action_save_session) {
			showSaveOrUpgradePrompt();
			return true;

		} else if (id == android.R.id.home) {
			setRestoredResult();
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Registered in onResume and removed here, so restore events are received only while the
		// activity is in the foreground.
		EventBus.getInstance().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		EventBus.getInstance().register(EVENT_RESTORE_SESSION, this);

		// Reloading on every resume keeps the list current and re-runs the expiry check.
		refreshSessions();
	}

	/**
	 * Dispatches by request code; any result other than RESULT_OK does nothing. For delete and
	 * restore, data is the position string from the dialog arguments; for save, null data gives an
	 * empty title.
	 */
	@Override
	public void onDialogResult(int requestCode, int resultCode, Serializable data) {

		if (REQUEST_DELETE_SESSION == requestCode) {

			if (Activity.RESULT_OK == resultCode) {
				deleteSession(Integer.valueOf(data.toString()));
			}

		} else if (REQUEST_RESTORE_SESSION == requestCode) {

			if (Activity.RESULT_OK == resultCode) {
				restoreSession(Integer.valueOf(data.toString()));
			}

		} else if (REQUEST_CONFIRM_SAVE == requestCode) {

			if (Activity.RESULT_OK == resultCode) {
				showSaveSessionDialog();
			}

		} else if (REQUEST_SAVE_SESSION == requestCode) {

			if (Activity.RESULT_OK == resultCode) {
				saveSession(data != null ? data.toString() : "");
			}

		} else if (REQUEST_EXPIRED_SESSION == requestCode) {

			if (Activity.RESULT_OK == resultCode) {
				removeExpiredSessions(true);
			}

		} else {
			Logger.warn("unexpected requestCode: %d", requestCode);
		}

	}

}
