/*
 * Shows app settings as one RecyclerView list that switches in place between a root list of groups
 * and the key-options or player-options group, chosen by settingsGroup. buildItems rebuilds the
 * adapter's items from the current player state, and onViewClicked routes each row by view type (1
 * action, 2 choice, 3 toggle). Toggles and choices write to both the player state and the Settings
 * preferences. The matching-type choice goes through a confirm dialog whose answer returns in
 * onDialogResult, and back or up first leaves a group before closing the activity.
 */
package com.belbeza.lucid.mobile.app.views.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.BoolResIds;
import app.core.SettingsState;
import app.core.StringIds;
import app.core.ViewIds;

import app.dialogs.ConfirmDialogFragment;

import app.support.ResourceUtils;
import app.support.ViewUtils;

import app.ui.binding.CoordinatorListBinding;

import com.belbeza.lucid.mobile.app.views.downloads.DownloadsActivity;
import com.belbeza.lucid.mobile.app.views.settings.model.SettingsItem;

import base.BaseActivity;
import base.OnViewClickListener;
import app.core.ResourceIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import listeners.LoadListener;
import listeners.DialogResultListener;

import mobile.util.StringUtils;

import com.belbeza.lucid.mobile.app.views.settings.adapter.SettingsAdapter;

import prefs.Settings;

public class SettingsActivity extends BaseActivity 
	implements OnViewClickListener,DialogResultListener,LoadListener 
{
	private CoordinatorListBinding binding;
	private SettingsAdapter adapter;
	private String title;
	
	/**
	 * When false, the matching-type item is neither built nor reset.
	 */
	private boolean showMatchingType = false;
	/**
	 * Null selects the root list of groups; any other key selects one group, and onBackPressed
	 * uses the null test to decide whether to leave the group or the activity.
	 */
	private String settingsGroup;
	
	/**
	 * Any unrecognized group value falls to the root list. The adapter must exist before this
	 * runs, and its items are replaced wholesale each time.
	 */
	private void buildItems()
	{
		List<SettingsItem> items = new ArrayList<SettingsItem>();

		if ("group_key_options".equalsIgnoreCase(settingsGroup))
		{
			items.add(createToggleItem("key_allow_misints",BaseApplication.
				getInstance().getPlayerState().isAllowMisints()));
			
			items.add(createToggleItem("key_retain_uncerts",BaseApplication.
				getInstance().getPlayerState().isRetainUncerts()));
			
			if (showMatchingType)
			{
				items.add(createChoiceItem("key_matching_type",BaseApplication.
					getInstance().getPlayerState().getMatchingType()));
			}
			
			items.add(createActionItem("key_reset_defaults"));
		}
		else if ("group_player_options".equalsIgnoreCase(settingsGroup))
		{
			if (AppConfig.isAutoBestEnabled())
			{
				items.add(createToggleItem("player_auto_best",BaseApplication.
					getInstance().getPlayerState().isAutoBest()));
			}

			if (AppConfig.isAutoPruneEnabled())
			{				
				items.add(createToggleItem("player_auto_prune",BaseApplication.
					getInstance().getPlayerState().isAutoPrune()));
			}
			
			if (AppConfig.isKeepSubsetsEnabled())
			{
				// Keep-subsets has no player-state getter here. Its value comes from the stored
				// preference, defaulting to the settings state's auto-play flag.
				items.add(createToggleItem("player_keep_subsets",Settings.getBoolean(
					"player_keep_subsets",BaseApplication.getInstance().getPlayerState().
					getSettings().isAutoPlay())));
			}
			
			items.add(createActionItem("player_reset_defaults"));
		}
		else
		{	
			items.add(createActionItem("group_key_options"));
			items.add(createActionItem("group_player_options"));
			
			if (ResourceUtils.getBoolean2(BoolResIds.downloadsEnabled))
				items.add(createActionItem("group_downloads"));
		}
		
		adapter.setItems(items);
	}
	
	/**
	 * Labels come from string resources named after the key: key group_downloads looks up
	 * settings_group_downloads_name and settings_group_downloads_hint. View type 1 marks a row
	 * that runs an action.
	 */
	private SettingsItem createActionItem(String key)
	{
		SettingsItem item = new SettingsItem(key);
		item.setViewType(1);
		
		String resourceKey = "settings_".concat(key);
		item.setName(ResourceUtils.getStringByName(resourceKey.concat("_name")));
		item.setHint(ResourceUtils.getStringByName(resourceKey.concat("_hint")));
		
		return item;
	}
	
	/**
	 * View type 2 marks a choice row whose int value is the current selection.
	 */
	private SettingsItem createChoiceItem(String key,int value)
	{
		SettingsItem item = new SettingsItem(key);
		item.setViewType(2);
		item.setValue(value);
		
		String resourceKey = "settings_".concat(key);
		item.setName(ResourceUtils.getStringByName(resourceKey.concat("_name")));
		item.setHint(ResourceUtils.getStringByName(resourceKey.concat("_hint")));
		
		return item;
	}
	
	/**
	 * View type 3 marks a toggle; the boolean is stored as 1 or 0, the encoding onToggleClicked
	 * flips.
	 */
	private SettingsItem createToggleItem(String key,boolean value)
	{
		SettingsItem item = new SettingsItem(key);
		item.setViewType(3);
		item.setValue(value ? 1 : 0);
				
		String resourceKey = "settings_".concat(key);
		item.setName(ResourceUtils.getStringByName(resourceKey.concat("_name")));
		item.setHint(ResourceUtils.getStringByName(resourceKey.concat("_hint")));
		
		return item;
	}
	
	private void onActionClicked(SettingsItem item)
	{
		Logger.d("onActionItemSelected: %s",item.getKey());
		
		// Group keys open in place, except group_downloads, which starts a separate activity and
		// leaves this list unchanged.
		if (item.getKey().startsWith("group_"))
		{
			if (item.getKey().equalsIgnoreCase("group_downloads"))
				openDownloads();
			else
				openGroup(item.getKey());
		}
		else if (item.getKey().equalsIgnoreCase("key_reset_defaults"))
		{
			resetKeyDefaults();
		}
		else if (item.getKey().equalsIgnoreCase("player_reset_defaults"))
		{
			resetPlayerDefaults();
		}
	}
	
	private void onChoiceClicked(SettingsItem item)
	{
		Logger.d("onChoiceItemSelected: %s",item.getKey());
		
		if (item.getKey().equals("key_matching_type"))
			showMatchingTypeDialog(item);
	}

	private void onToggleClicked(SettingsItem item, boolean isSwitch) 
	{
		Logger.d("onToggleItemSelected: %s",item.getKey());
		
		// Flips the stored 1/0 (1 becomes 0) and mirrors it into the matching player-state setter.
		// Every toggle is also persisted under its own key, including player_keep_subsets, which
		// has no setter branch.
		int value = item.getValue() == 1 ? 0 : 1;
		item.setValue(value);
		
		if (item.getKey().equals("key_allow_misints"))
		{
			BaseApplication.getInstance().getPlayerState().setAllowMisints(value !=0);
		}
		else if (item.getKey().equals("key_retain_uncerts"))
		{
			BaseApplication.getInstance().getPlayerState().setRetainUncerts(value !=0);
		}
		else if (item.getKey().equals("player_auto_best"))
		{
			BaseApplication.getInstance().getPlayerState().setAutoBest(value !=0);
		}
		else if (item.getKey().equals("player_auto_prune"))
		{
			BaseApplication.getInstance().getPlayerState().setAutoPrune(value !=0);
		}
		
		Settings.putBoolean(item.getKey(),value != 0);

		if (item.getKey().startsWith("key_"))
			setNeedsRestartResult();
	}

	/**
	 * Key options change what the engine keeps, so MainActivity (request 2003) restarts the key
	 * when this screen closes.
	 */
	private void setNeedsRestartResult()
	{
		setResult(RESULT_OK, new Intent().putExtra("_result_needs_restart", true));
	}
	
	private void showMatchingTypeDialog(SettingsItem item)
	{
		final String title = getString(StringIds.matchingTypeTitle);
		final String message = getString(StringIds.matchingTypeMessage);
		
		// Request code 1008 is what onDialogResult tests for. The item key travels as the dialog
		// data so the answer can be applied to the right row.
		ConfirmDialogFragment dialog = ConfirmDialogFragment.
			newInstance(1008,message);
		dialog.getArguments().putString("_title",title);
		dialog.getArguments().putBoolean("_cancelable",false);
		dialog.getArguments().putSerializable("_data", item.getKey());
		dialog.getArguments().putString("_positive_text",
			getString(StringIds.positiveText));
		dialog.getArguments().putString("_negative_text",
			getString(StringIds.negativeText));
		dialog.show(getSupportFragmentManager(),"_confirm_dialog");				
	}
	
	private void openGroup(String groupKey)
	{
		Logger.d("openSettingsWithGroup: %s",groupKey);
		
		// Passing null returns to the root list and restores the activity title; a group key shows
		// its settings_<key>_name string instead.
		settingsGroup = groupKey;
		buildItems();
		
		setTitle(settingsGroup != null ? ResourceUtils.getStringByName(
			"settings_" + groupKey + "_name") : title);
	}
	
	private void setupToolbar()
	{
		setSupportActionBar(binding.toolbar);

		ActionBar supportBar = getSupportActionBar();

		if (supportBar != null)
		{
			supportBar.setDisplayHomeAsUpEnabled(true);
			supportBar.setHomeButtonEnabled(true);
		}
	}
	
	private void updateChoiceItem(String key,int value)
	{
		Logger.d("updateChoiceItem: %s, value: %d",key,value);
		
		// Does nothing when the key is absent or the row is not a choice. The matching type is
		// reduced to 1 or 0 before reaching the player state, while the value as given is what
		// gets stored.
		SettingsItem item = adapter.getItemByKey(key);
		
		if (item != null && item.getViewType() == 2)
		{
			item.setValue(value);
			
			if (item.getKey().equals("key_matching_type"))
			{								
				BaseApplication.getInstance().getPlayerState().
					setMatchingType(value == 1 ? 1 : 0);
			}
			
			Settings.putInt(key,value);
			setNeedsRestartResult();
		}
	}

	
	public void resetKeyDefaults()
	{
		// Defaults are read from the player state's settings state. Each item gets its default in
		// the player state and on its row, and its stored preference is removed so later reads
		// fall back to the default. The rows looked up here are built only in the key-options
		// group, where the reset action is built.
		SettingsState defaultState = BaseApplication.getInstance().
			getPlayerState().getSettings();
		
		BaseApplication.getInstance().getPlayerState().setAllowMisints(
		defaultState.isEnabled());
		
		adapter.getItemByKey("key_allow_misints").setValue(
			defaultState.isEnabled() ? 1 : 0);
		
		Settings.remove("key_allow_misints");
		
		BaseApplication.getInstance().getPlayerState().setRetainUncerts(
			defaultState.isSoundEnabled());
		
		adapter.getItemByKey("key_retain_uncerts").setValue(
			defaultState.isSoundEnabled() ? 1 : 0);
		
		Settings.remove("key_retain_uncerts");
		
		if (showMatchingType)
		{
			BaseApplication.getInstance().getPlayerState().setMatchingType(
				defaultState.getVolume());
			
			adapter.getItemByKey("key_matching_type").setValue(
				defaultState.getVolume());
			
			Settings.remove("key_matching_type");
		}
		
		setNeedsRestartResult();
		
		// One range notification redraws every row, since several rows may have changed.
		adapter.notifyItemRangeChanged(0,adapter.getItemCount());
	}
	
	public void openDownloads()
	{
		Logger.d("openDownloads...");
		startActivity(new Intent(this, DownloadsActivity.class));
	}
	
	public void resetPlayerDefaults()
	{
		// Follows the same pattern as resetKeyDefaults for the player group. Keep-subsets only
		// resets its row and preference, with no player-state setter involved.
		SettingsState defaultState = BaseApplication.getInstance().
			getPlayerState().getSettings();
		
		BaseApplication.getInstance().getPlayerState().setAutoBest(
		defaultState.isVibrate());
		
		if (AppConfig.isAutoBestEnabled())
		{
			adapter.getItemByKey("player_auto_best").setValue(
				defaultState.isVibrate() ? 1 : 0);
		}
		
		Settings.remove("player_auto_best");
		
		BaseApplication.getInstance().getPlayerState().setAutoPrune(
			defaultState.isNotifications());
		
		if (AppConfig.isAutoPruneEnabled())
		{
			adapter.getItemByKey("player_auto_prune").setValue(
				defaultState.isNotifications() ? 1 : 0);
		}
		
		Settings.remove("player_auto_prune");
		
		if (AppConfig.isKeepSubsetsEnabled())
		{						
			adapter.getItemByKey("player_keep_subsets").setValue(
				defaultState.isAutoPlay() ? 1 : 0);
			
			Settings.remove("player_keep_subsets");
		}
		
		adapter.notifyItemRangeChanged(0,adapter.getItemCount());		
	}
				
	@Override
	public void onDialogResult(int request,int result,Serializable data) 
	{
		Logger.d("onDialogResult, request: %d, result: %d",request,result);
		
		if (request == 1008)
		{
			String key = data.toString();			
			// A result of -1 is stored as 1 and any other result as 0; the row is then redrawn
			// only if the key is still in the adapter.
			updateChoiceItem(key,result == -1 ? 1 : 0);
			
			int index = adapter.getItemIndex(key);
			
			if (index >= 0)
				adapter.notifyItemChanged(index);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Inside a group, back returns to the root list instead of closing the activity.
		if (settingsGroup != null)
			openGroup(null);
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle instanceState) 
	{		
		super.onCreate(instanceState);

		binding = CoordinatorListBinding.inflate(getLayoutInflater());
		setContentView(binding.getRootView());
		
		// The title extra falls back to a default string and is kept so openGroup(null) can
		// restore it.
		this.title = getIntent().getStringExtra("_title");
		
		if (StringUtils.isBlankOrNull(title))
			title = getString(StringIds.defaultTitle);
		
		// A group extra opens the activity directly inside that group.
		this.settingsGroup = getIntent().getStringExtra("_settings_group");
		
		adapter = new SettingsAdapter(this);
		adapter.setClickListener(this);

		binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		binding.recyclerView.setAdapter(adapter);

		// buildItems needs the adapter created and attached above.
		buildItems();
		setupToolbar();

		setTitle(title);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		
		Logger.trace("onOptionsItemSelected, itemId: %d",itemId);
		
		// The home button goes through onBackPressed so it also leaves a group first.
		if (itemId == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewClicked(View view) 
	{		
		Logger.d("onViewClicked...");
		
		if (view.getId() == ResourceIds.CONTAINER)
		{
			// The row carries its key and position as view tags; a toggle tapped on the row is
			// redrawn at that position.
			String key = ViewUtils.getTagString(view,ResourceIds.TAG_KEY);
			SettingsItem item = adapter.getItemByKey(key);
			
			if (item.getViewType() == 1)
				onActionClicked(item);
			else if (item.getViewType() == 2)
				onChoiceClicked(item);			
			else if (item.getViewType() == 3)
			{
				onToggleClicked(item,false);
				
				int position = ViewUtils.getTagInt(view,ResourceIds.TAG_POSITION);
				adapter.notifyItemChanged(position);
			}
		}
		else if (view.getId() == ResourceIds.TOGGLE)
		{
			// A tap on the switch flips the value the same way but does not notify the adapter.
			String key = ViewUtils.getTagString(view,ResourceIds.TAG_KEY);
			SettingsItem item = adapter.getItemByKey(key);
			
			if (item.getViewType() == 3)
				onToggleClicked(item, true);
		}
	}
}
