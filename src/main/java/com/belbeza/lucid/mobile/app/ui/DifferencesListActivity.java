/*
 * Shows the entities held in the current session as a multi-select list and works out which
 * features tell them apart when the calculate button is pressed. The comparison covers the checked
 * entities when two or more are checked, and every session entity otherwise. It runs in a
 * background task that shows a progress dialog, keeps the resulting feature ids, then hands them
 * back to the activity. The activity then either opens the results screen with the sorted entity
 * ids and the feature ids, or shows an error dialog. selectedIds is the shared state: list taps
 * keep it in step with the list's checked rows, and both the button label and the ids sent to the
 * task come from it. A help dialog may appear at start, and its checkbox answer is saved as a
 * preference so the dialog can be suppressed later.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import base.BaseActivity;

import listeners.ResultListener2;
import timber.log.Timber;

import com.belbeza.lucid.mobile.app.views.differences.results.ResultsActivity;
import com.belbeza.lucid.mobile.core.model.Entity;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.LayoutIds2;
import app.core.StringIds;
import app.core.ViewIds;

import app.dialogs.CheckboxDialogFragment;
import app.dialogs.MessageDialogFragment;
import app.dialogs.ProgressDialogFragment;

import prefs.Preferences;

import app.support.HtmlText;

import mobile.util.CollectionUtils;
import mobile.util.StringUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DifferencesListActivity extends BaseActivity implements ResultListener2 {
    
    
    private CharSequence title;
    private ListView listView;
    private EntityAdapter adapter;
    private Button calculateButton;
    /**
     * Integer entity ids of the checked rows, taken from the adapter's item ids; it starts empty,
     * so until two rows are checked the whole session set is compared.
     */
    private Set selectedIds;
    /** The running comparison, handed on to the recreated screen so its result reaches it. */
    private DifferencesTask task;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        task = (DifferencesTask) getLastCustomNonConfigurationInstance();
        if (task != null) {
            task.contextRef = new WeakReference(this);
        }
        
        setContentView(LayoutIds2.activityDifferences);
        
        // getExtras() is dereferenced without a check, so the launching intent must carry extras;
        // a missing or blank "_title" falls back to the differences title string.
        Bundle extras = getIntent().getExtras();
        title = extras.getString("_title");
        if (StringUtils.isBlankOrNull(title)) {
            title = getResources().getString(StringIds.differencesTitle);
        }
        
        adapter = new EntityAdapter(this);
        // Entities are loaded on the main thread during creation; if the query fails the adapter
        // holds null, getCount reports 0 and the empty view is shown.
        adapter.setEntities(loadEntities());
        
        listView = (ListView) findViewById(ViewIds.entityList);
        listView.setAdapter(adapter);
        // enable multi-select
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        
        View emptyView = findViewById(ViewIds.emptyView);
        listView.setEmptyView(emptyView);
        // Returning true consumes the long press, so it does not also fire the item click and
        // change the selection.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            
            public boolean onItemLongClick(AdapterView parent, View view,
                    int position, long id) {
                return DifferencesListActivity.forwardItemLongClick(
                        DifferencesListActivity.this, parent, view, position, id);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            public void onItemClick(AdapterView parent, View view,
                    int position, long id) {
                DifferencesListActivity.forwardItemClick(
                        DifferencesListActivity.this, parent, view, position, id);
            }
        });
        
        calculateButton = (Button) findViewById(ViewIds.calculateButton);
        calculateButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
                onCalculateClicked(v);
            }
        });
        
        selectedIds = new HashSet();
        
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeButtonEnabled(true);
        
        actionbar.setTitle(title);
        
        if (getIntent().getBooleanExtra("_help_on_start", false)) {
            // display message only once
            getIntent().removeExtra("_help_on_start");
            if (AppConfig.isHelpOnStartEnabled()) {
                showDifferencesHelp();
            }
        }
    }
    
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return task;
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SparseBooleanArray checkItems = listView.getCheckedItemPositions();
        if (checkItems != null) {
            for (int i = 0; i < checkItems.size(); i++) {
                if (checkItems.valueAt(i)) {
                    selectedIds.add((int) adapter.getItemId(checkItems.keyAt(i)));
                }
            }
        }
        updateButtonText(selectedIds.size());
    }
    
    /**
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch(menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    
    /**
     * @see callbacks.ResultListener2#onDialogResult(int, int, java.io.Serializable)
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable data) {
        Timber.d("onDialogResult, requestCode: %d, resultCode: %d", requestCode, resultCode);
        switch(requestCode) {
            // help dialog
            case 1007:
                // -1 is Activity.RESULT_OK, and the data's text must read as "true" (case is
                // ignored); an OK with "true" stores the preference, while a cancel or "false"
                // leaves it unchanged.
                boolean checked = resultCode == -1 && data != null && Boolean.valueOf(data.toString());
                if (checked) {
                    Preferences.getInstance().putBoolean("hide_differences_message", true);
                }
                break;
        }
    }
    
    /**
     * result is false when the calculation threw or the task was cancelled; true with a null or
     * empty list means no feature separates the entities.
     */
    private void handleDifferences(Boolean result, List featureIds) {
        Timber.d("onDifferences, result: %b", result);
        if (result) {
            if (CollectionUtils.isEmpty(featureIds)) {
                String lcName = getString(StringIds.entityTerm).toLowerCase();
                String message = getString(StringIds.noDifferencesMessage, lcName);
                showError(message);
                return;
            }
            
            // Entity ids are read again from getSelectedIds when the result arrives, not taken
            // from the set the task used; sorting turns, for example, {9, 3, 5} into [3, 5, 9].
            ArrayList entityIds = new ArrayList();
            entityIds.addAll(getSelectedIds());
            Collections.sort(entityIds);
            Timber.i("entityIds: %s", entityIds);
            
            ArrayList ids2 = new ArrayList();
            ids2.addAll(featureIds);
            Timber.i("featureIds: %s", ids2);
            
            Intent intent = new Intent(this, ResultsActivity.class);
            intent.putIntegerArrayListExtra("_entity_ids", entityIds);
            intent.putIntegerArrayListExtra("_feature_ids", ids2);
            startActivity(intent);
        }
        else {
            String message = getString(StringIds.differencesErrorMessage);
            showError(message);
        }
    }
    
    /**
     * One checked row is not enough to compare, so fewer than two falls back to all session ids;
     * the checked ids are copied so later taps cannot change a set already handed to the task.
     */
    private Set getSelectedIds() {
        if (selectedIds.size() >= 2) {
            return new HashSet(selectedIds);
        }
        else {
            return BaseApplication.getInstance().getPlayerState().getRetainedEntityIds();
        }
    }
    
    /**
     * Returns null when the query throws SQLException, which the adapter treats as an empty list.
     */
    private List loadEntities() {
        Set ids = BaseApplication.getInstance().getPlayerState().getRetainedEntityIds();
        List entities = null;
        try {
            entities = getDatabaseHelper().getEntityDao().getEntities(ids, (byte) 0);
        }
        catch(Exception e) {
            Timber.e(e, "Exception: %s", e.getMessage());
        }
        return entities;
    }
    
    private void onCalculateClicked(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.calculateButton) {
            Timber.d("calculate differences...");
            // at least two entities are needed to compare
            if (selectedIds.size() < 2 && adapter.getCount() < 2) {
                String lcName = getString(StringIds.entityTerm).toLowerCase();
                String message = getString(StringIds.tooFewEntitiesMessage, lcName);
                showError(message);
                return;
            }
            
            // A new task is built for every click because an AsyncTask instance can be executed
            // only once.
            task = new DifferencesTask(this);
            task.setEntityIds(getSelectedIds());
            task.execute();
        }
    }
    
    private void onItemToggled(AdapterView parent, View view, int position, long id) {
        Timber.d("onListItemClick, position: %d, id: %d", position, id);
        // The long item id is boxed and then narrowed with intValue, so entity ids are stored as
        // Integer and must fit in an int.
        Long entityId = (Long) adapter.getItemId(position);
        // When the click listener runs, the ListView has already toggled the row's checked state,
        // so this lookup gives the state after the tap.
        SparseBooleanArray checkItems = listView.getCheckedItemPositions();
        if (checkItems.get(position)) {
            selectedIds.add(entityId.intValue());
        }
        else {
            selectedIds.remove(entityId.intValue());
        }
        // The label always follows the set's size after the change, for example 3 of 5 rows
        // checked shows the "calculate selected" text with 3.
        updateButtonText(selectedIds.size());
    }
    
    private boolean onItemLongPressed(AdapterView parent, View view, int position, long id) {
        Timber.d("onListItemClick, position: %d, id: %d", position, id);
        return true;
    }
    
    private void showError(String message) {
        Timber.d("showError: %s", message);
        Bundle args = new Bundle();
        args.putString("_title", getString(StringIds.differencesTitle));
        args.putString("_message", message);
        args.putString("_positive_text", getString(StringIds.okText));
        
        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "_error_dialog");
    }
    
    private void updateButtonText(int selCount) {
        Timber.d("updateButtonText, count: %d", selCount);
        // Zero or one checked row is ignored by getSelectedIds, and checking every row compares
        // the same set as checking none, so both show the default text.
        if (selCount > 1 && selCount < adapter.getCount()) {
            String s = getString(StringIds.calculateSelectedText, selCount);
            calculateButton.setText(s);
        }
        else {
            // default button text
            calculateButton.setText(StringIds.calculateText);
        }
    }
    
    public void showDifferencesHelp() {
        // The preference is written from onDialogResult when the user ticks the dialog's checkbox;
        // request code 1007 is what routes that result there.
        if (Preferences.getInstance().getBoolean("hide_differences_message")) {
            return;
        }
        
        Bundle args = new Bundle();
        args.putInt("_request_code", 1007);
        args.putString("_title", getString(StringIds.differencesTitle));
        args.putString("_message", getString(StringIds.differencesHelpMessage));
        args.putString("_message_2", getString(StringIds.differencesHelpDetail));
        args.putString("_positive_text", getString(StringIds.okText));
        args.putString("_checkbox", getString(StringIds.hideMessageText));
        args.putBoolean("_cancelable", false);
        
        CheckboxDialogFragment dialog = new CheckboxDialogFragment();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "_prompt_dialog");
    }
    
    /**
     * Static forwarders let the anonymous listeners and the inner task reach this activity's
     * private handlers.
     */
    static void forwardDifferences(DifferencesListActivity activity, Boolean result, List featureIds) {
        activity.handleDifferences(result, featureIds);
    }
    
    static void forwardItemClick(DifferencesListActivity activity, AdapterView parent, View view, int position, long id) {
        activity.onItemToggled(parent, view, position, id);
    }
    
    static boolean forwardItemLongClick(DifferencesListActivity activity, AdapterView parent, View view, int position, long id) {
        return activity.onItemLongPressed(parent, view, position, id);
    }
    

    /**
     * Runs the comparison off the main thread: onPreExecute shows the progress dialog,
     * doInBackground computes featureIds from entityIds, and either completion path ends in
     * deliverResult. setEntityIds must be called before execute, or the calculation gets null. A
     * cancelled run reports false with no ids, which leads to the generic error message.
     */
    private class DifferencesTask extends AsyncTask<Void, Void, Boolean> {
        
        
        private final Object lock;
        private WeakReference contextRef;
        private boolean finished;
        private Set entityIds;
        /**
         * Written on the background thread and read in onPostExecute on the main thread; AsyncTask
         * makes the work done in doInBackground visible to onPostExecute.
         */
        private List featureIds;
        
        
        public DifferencesTask(Context context) {
            lock = new Object();
            contextRef = new WeakReference(context);
        }
        
        /**
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {
            String message = getString(StringIds.calculatingMessage);
            showProgressDialog(message);
        }
        
        /**
         * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
         */
        @Override
        protected Boolean doInBackground(Void... nothing) {
            return runCalculation(nothing);
        }
        
        protected Boolean runCalculation(Void... nothing) {
            return calculateDifferences();
        }
        
        /**
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Boolean result) {
            onResultReceived(result);
        }
        
        protected void onResultReceived(Boolean result) {
            Timber.i("onPostExecute...");
            deliverResult(result, featureIds);
        }
        
        /**
         * @see android.os.AsyncTask#onCancelled(java.lang.Object)
         */
        @Override
        protected void onCancelled(Boolean result) {
            onCancelledResult(result);
        }
        
        protected void onCancelledResult(Boolean result) {
            Timber.i("onCancelled...");
            deliverResult(false, null);
        }
        
        public void setEntityIds(Set ids) {
            entityIds = ids;
        }
        
        private Boolean calculateDifferences() {
            try {
                // Any exception, not only SQL failures, is logged and turned into false, leaving
                // featureIds as it was.
                featureIds = BaseApplication.getInstance().getPlayerState().getDifferences(entityIds);
            }
            catch(Exception e) {
                Timber.e(e, "Exception: %s", e.getMessage());
                return false;
            }
            
            return true;
        }
        
        private void deliverResult(Boolean result, List descriptions) {
            Timber.d("onResult: %b", result);
            // The result goes to the screen shown now, which is a new one after a recreate; a
            // screen the user has left and that is gone takes none.
            DifferencesListActivity activity = (DifferencesListActivity) contextRef.get();
            if (activity == null) {
                return;
            }
            // The progress dialog is dismissed before the result is forwarded, so the error dialog
            // or the results screen that follows is not left under it.
            synchronized(lock) {
                finished = true;
                dismissProgressDialog(activity);
            }
            forwardDifferences(activity, result, descriptions);
        }
        
        private void dismissProgressDialog(DifferencesListActivity activity) {
            // The tag must match the one used in showProgressDialog; if no such fragment is
            // present, nothing is dismissed.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("_progress_dialog");
            if (fragment != null) {
                ProgressDialogFragment progressDialog = (ProgressDialogFragment) fragment;
                progressDialog.dismiss();
            }
        }
        
        private void showProgressDialog(String message) {
            Timber.d("showProgressDialog: %s", message);
            Bundle args = new Bundle();
            args.putString("_title", getString(StringIds.progressTitle));
            args.putString("_message", message);
            
            ProgressDialogFragment progressDialog = new ProgressDialogFragment();
            progressDialog.setArguments(args);
            progressDialog.show(getSupportFragmentManager(), "_progress_dialog");
        }
    }
    
    /**
     * Supplies one row per Entity, and its item ids are the entity ids that onItemToggled stores,
     * which ties list positions to selection ids.
     */
    public class EntityAdapter extends BaseAdapter {
        
        
        private LayoutInflater inflater;
        private List entities;
        
        
        public EntityAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        public void setEntities(List entities) {
            this.entities = entities;
        }
        
        /**
         * Recycled rows are bound again on every call, so bindView must set every field, including
         * visibility, each time.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = newView(parent);
            }
            Entity entity = (Entity) entities.get(position);
            bindView(convertView, entity);
            return convertView;
        }
        
        public int getCount() {
            return entities != null ? entities.size() : 0;
        }
        
        public Object getItem(int position) {
            if (position >= 0 && position < getCount()) {
                Entity entity = (Entity) entities.get(position);
                return entity;
            }
            else {
                return null;
            }
        }
        
        /**
         * Positions out of range give 0 rather than throwing.
         */
        public long getItemId(int position) {
            if (position >= 0 && position < getCount()) {
                Entity entity = (Entity) entities.get(position);
                return entity.getId();
            }
            else {
                return 0L;
            }
        }
        
        private void bindView(View itemView, Entity entity) {
            TextView nameTxt = (TextView) itemView.findViewById(ViewIds.nameText);
            TextView descTxt = (TextView) itemView.findViewById(ViewIds.otherNameText);
            
            // The name comes first from the formatted name parsed as HTML when that is present,
            // and otherwise from the plain name, turned into styled text only when the config
            // marks entity names as HTML.
            CharSequence entityName = StringUtils.hasContent(entity.getFormattedName())
                    ? Html.fromHtml(entity.getFormattedName())
                    : AppConfig.isEntityNameHtml()
                    ? HtmlText.toSpanned(entity.getName())
                    : entity.getName();
            nameTxt.setText(entityName);
            
            // Starts as GONE and is always applied, so a recycled row that showed another entity's
            // other name does not keep it visible.
            int flag = View.GONE;
            if (StringUtils.isNotBlank(entity.getOtherName())) {
                boolean html = AppConfig.isOtherNameHtml();
                String otherName = entity.getOtherName();
                descTxt.setText(html ? HtmlText.toSpanned(otherName) : otherName);
                flag = View.VISIBLE;
            }
            descTxt.setVisibility(flag);
        }
        
        private View newView(ViewGroup parent) {
            View view = inflater.inflate(LayoutIds2.itemDifferenceEntity, parent, false);
            return view;
        }
    }
}
