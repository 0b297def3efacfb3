/*
 * Shows the current selections as a list of features and their states, and turns taps on rows,
 * checkboxes, inputs and thumbnails into presenter calls, dialogs or activities. onCreate creates the
 * presenter and adapter. onCreateView binds the views and attaches the presenter, and onDestroyView detaches
 * it; in between, the presenter drives the list through the SelectionsView callbacks. Deselection
 * may go through a confirm dialog answered in onActivityResult. Numeric values come back from a
 * dialog in onNumericInputResult. Selection data is read from the app-wide FilterStore and
 * SelectionHelper.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belbeza.lucid.mobile.app.ui.FeatureActivity;
import com.belbeza.lucid.mobile.app.ui.StateActivity;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import listeners.EntitiesListener;
import listeners.EntitiesLoadListener;
import listeners.ItemClickListener;
import listeners.MenuItemListener;

import listeners.GroupExpandListener;

import entityviews.SpacingItemDecoration;
import helpers.SelectionHelper;

import app.gallery.GalleryImageMapper;

import logging.Logger;

import presenters.SelectionsPresenterContract;
import presenters.SelectionsPresenter;
import presenters.SelectionsView;

import java.util.ArrayList;
import java.util.List;

import app.content.FeatureInputDialogFragment;

import app.dialogs.ConfirmDialogFragment;
import dialogs.ErrorDialogFragment;
import app.dialogs.ProgressDialogFragment;

import access.EntityAccessPrompter;

import app.keys.SelectionEngine;

import text.NumericInputParser;
import text.StringHelper;

import app.core.App;
import app.core.AppConfig;
import app.core.DimenIds;
import app.core.FeatureKeys;
import app.core.IntegerIds;
import app.core.LayoutIds;
import app.core.MenuIds;
import app.core.ResourceIds;
import app.core.StringIds;

import util.PermissionUtils;
import utils.ViewHelper;

import base.BaseFragment;

public class SelectionsFragment
	extends BaseFragment
	implements SelectionsView,
	EntitiesListener,
	EntitiesLoadListener,
	GroupExpandListener,
	ItemClickListener,
	MenuItemListener
{
	@BindView(ResourceIds.recycler_view)
	RecyclerView mRecyclerView;

	/**
	 * Created in onCreate before any view exists, so it outlives each view. onSaveInstanceState writes its state and onActivityCreated
	 * restores it.
	 */
	private FeaturesAdapterNew adapter;
	/**
	 * Attached only between onCreateView and onDestroyView.
	 */
	private SelectionsPresenterContract presenter;
	private boolean pendingUpdate = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		presenter = new SelectionsPresenter();

		adapter = new FeaturesAdapterNew(requireActivity(), Glide.with(requireActivity()), 1);
		adapter.setExpandable(false);
		// This fragment handles item clicks, view clicks and group expansion, so every tap in the
		// list lands in onItemClicked or onViewClicked.
		adapter.setClickListener(this);
		adapter.setViewClickListener(this);
		adapter.setExpandListener(this);

		setHasOptionsMenu(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Null on first creation. On recreation, the adapter gets back what onSaveInstanceState saved before the
		// presenter reloads the selections.
		if (savedInstanceState != null)
		{
			adapter.restoreState(savedInstanceState);
		}

		presenter.loadSelections();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(MenuIds.menu_selections, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(LayoutIds.fragment_selections, container, false);

		// Binding comes first, so mRecyclerView is set before the presenter is attached and before
		// the lines below use it.
		ButterKnife.bind(this, view);
		presenter.attachView(this);

		mRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
		mRecyclerView.setAdapter(adapter);
		// The same item_spacing dimension is passed for both spacing arguments.
		mRecyclerView.addItemDecoration(new SpacingItemDecoration(
			requireActivity(),
			PermissionUtils.getDimensionPixelSize(DimenIds.item_spacing),
			PermissionUtils.getDimensionPixelSize(DimenIds.item_spacing)
		));

		return view;
	}

	@Override
	public void onDestroyView()
	{
		// Detaching comes before the base call and pairs with attachView in onCreateView.
		presenter.detachView();
		mRecyclerView.setAdapter(null);

		super.onDestroyView();
	}

	@Override
	public void showProgressDialog(String message)
	{
		Bundle bundle = new Bundle();
		bundle.putString("_title", getString(StringIds.please_wait));
		bundle.putString("_message", message);
		// The tag '_progress_dialog' must match the one hideProgressDialog dismisses by.
		bundle.putBoolean("_cancelable", false);

		ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
		progressDialogFragment.setArguments(bundle);
		progressDialogFragment.show(getParentFragmentManager(), "_progress_dialog");
	}

	@Override
	public void hideProgressDialog()
	{
		dismissDialog("_progress_dialog");
	}

	@Override
	public void refreshAll()
	{
		Logger.debug("refreshAll...");
		adapter.refreshAll();
	}

	@Override
	public void scrollToFeature(int featureId)
	{
		Logger.debug("scrollToFeature: %d", featureId);

		// getDataItemPosition gives -1 for a feature not in the list, and scrollToPosition turns
		// -1 into the top.
		scrollToPosition(adapter.getDataItemPosition(featureId));
	}

	@Override
	public void refreshFeature(int featureId)
	{
		Logger.debug("refreshFeature: %d", featureId);

		adapter.refreshFeature(featureId);
	}

	@Override
	public void refreshState(int stateId)
	{
		Logger.debug("refreshState: %d", stateId);

		// The value passed on is the id of the feature that owns the state, so that whole feature
		// is refreshed.
		int position = SelectionHelper.getFeatureId(stateId);
		adapter.refreshFeature(position);
	}

	@Override
	public void onLoadFeature(FeatureItem feature)
	{
		Logger.debug("onLoadFeature...");

		// There are three cases. An empty list gets a one-item list. A feature already present by
		// id is updated in place. Any other feature is added.
		if (adapter.getDataCount() == 0)
		{
			List<FeatureItem> features = new ArrayList<FeatureItem>();
			features.add(feature);

			adapter.updateFeatures(-1, features);
		}
		else if (adapter.getDataItemPosition(feature.getId()) != -1)
		{
			adapter.updateFeature(feature);
		}
		else
		{
			adapter.addFeature(feature, false);
		}
	}

	@Override
	public void onLoadFeatures(List<FeatureItem> feature)
	{
		Logger.debug("onLoadFeatures...");

		adapter.updateFeatures(-1, feature);
	}

	@Override
	public void onLoadStateImages(int stateId, List<Image> images)
	{
		Logger.debug("onLoadStateImages: %d", stateId);

		int requestCode = PermissionUtils.getInteger(IntegerIds.request_code_images);
		String imgFilename = SelectionHelper.getStateThumbnail(stateId);

		// Stays -1 when the state has no thumbnail filename or no image matches it. For example,
		// thumbnail b.jpg among images a.jpg and b.jpg gives 1.
		int position = -1;

		if (StringHelper.isNotEmpty(imgFilename))
		{
			for (int j = 0 ; j < images.size() ; j++)
			{
				Image imgz = images.get(j);
				// The first match wins, and the break keeps a later duplicate filename from
				// changing position.
				if (imgFilename.equals(imgz.getFilename()))
				{
					position = j;
					break;
				}
			}
		}

		// The images are copied into a new ArrayList before conversion to file paths.
		EntityAccessPrompter.openImages(requireActivity(), GalleryImageMapper.toGalleryImages(new ArrayList<>(images)), requestCode, position);
	}

	@Override
	public void onGroupExpanded(int groupPos, boolean isExpanded)
	{
		Logger.debug("onGroupExpanded, groupPos: %d, isExpanded: %b", groupPos, isExpanded);
	}

	@Override
	public void onItemClicked(int position, View view)
	{
		Logger.debug("onItemClicked: %d", position);

		// Only state rows act here. Type and id come from view tags, type 2 marks a state, and the
		// selection is toggled against its current value.
		if (view.getId() == ResourceIds.state_item)
		{
			byte itemType = ViewHelper.getByteTag(view, ResourceIds.item_type);
			int itemId = ViewHelper.getIntTag(view, ResourceIds.item_id);

			if (2 == itemType)
			{
				onStateSelected(itemId, !SelectionHelper.isStateSelected(itemId));
			}
		}
	}

	@Override
	public void onViewClicked(View view)
	{
		Logger.debug("onViewClicked...");

		// A checkbox on a state (type 2) toggles it. On a feature (type 1), it clears a stored
		// numeric value if there is one, otherwise it opens the numeric input dialog.
		if (view.getId() == ResourceIds.checkbox)
		{
			byte viewType = ViewHelper.getByteTag(view, ResourceIds.item_type);
			int itemId = ViewHelper.getIntTag(view, ResourceIds.item_id);

			if (2 == viewType)
			{
				onStateSelected(itemId, !SelectionHelper.isStateSelected(itemId));
			}
			else if (1 == viewType)
			{
				if (SelectionHelper.hasNumericInput(itemId))
				{
					presenter.clearNumericInput(itemId);
				}
				else
				{
					onFeatureSelected(itemId);
				}
			}

		}
		else if ((view.getId() == ResourceIds.item_input) || (view.getId() == ResourceIds.numeric_input))
		{
			byte viewType = ViewHelper.getByteTag(view, ResourceIds.item_type);
			int itemId = ViewHelper.getIntTag(view, ResourceIds.item_id);

			if (1 == viewType)
			{
				onFeatureSelected(itemId);
			}
		}
		else if ((view.getId() == ResourceIds.item_image) || (view.getId() == ResourceIds.thumbnail))
		{
			onThumbnailClicked(ViewHelper.getByteTag(view, ResourceIds.item_type), ViewHelper.getIntTag(view, ResourceIds.item_id));
		}
	}

	public void onStateSelected(int stateId, boolean selected)
	{
		Logger.debug("onStateSelected, stateId: %d, selected: %b", stateId, selected);

		// Selecting always goes straight to the presenter. Deselecting a state that other
		// selections depend on either asks for confirmation, when AppConfig.confirmDeselection()
		// is true, or calls removeState directly. A state with no dependents uses deselectState.
		if (selected)
		{
			presenter.selectState(stateId);
		}
		else if (getSelectionStore().hasSelectedDependents(stateId))
		{
			if (AppConfig.confirmDeselection())
			{
				showConfirmDialog(stateId);
			}
			else
			{
				presenter.removeState(stateId);
			}
		}
		else
		{
			presenter.deselectState(stateId);
		}
	}

	public void onFeatureSelected(int featureId)
	{
		Logger.debug("onFeatureSelected, featureId: %d", featureId);

		// This fragment is the dialog's listener, so the entered text comes back in
		// onNumericInputResult with the same feature id.
		FeatureInputDialogFragment numericInputDialog = FeatureInputDialogFragment.newInstance(featureId);
		numericInputDialog.setListener(this);
		numericInputDialog.show(getParentFragmentManager(), "numeric_input");
	}

	@Override
	public void onNumericInputResult(int featureId, String inputValue)
	{
		// Blank text means clear, and it is ignored if the feature has no stored value. Non-blank
		// text must pass isValid. A parsed value equal to the stored one is skipped, so an
		// unchanged entry triggers no presenter update.
		if (StringHelper.isNotBlank(inputValue))
		{
			if (NumericInputParser.isValid(inputValue))
			{
				NumericInputHolder numericInput = NumericInputParser.parse(inputValue);
				if (getSelectionStore().getNumericInput(featureId) != null
						&& numericInput.equals(getSelectionStore().getNumericInput(featureId))
				)
				{
					// same value as previous selection...do nothing...
				}
				else
				{
					presenter.setNumericInput(featureId, numericInput);
				}
			}
			else
			{
				// Invalid text shows a two-line error dialog and leaves the stored value
				// unchanged.
				Bundle bundle = new Bundle();
				bundle.putString("_message", PermissionUtils.getStringByName("error_invalid_numeric_input"));
				bundle.putString("_message_2", PermissionUtils.getStringByName("error_invalid_numeric_input_2"));
				ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
				errorDialogFragment.setArguments(bundle);
				errorDialogFragment.show(getChildFragmentManager(), "error_dialog");
			}
		}
		else
		{
			if (getSelectionStore().getNumericInput(featureId) == null)
			{
				return;
			}

			presenter.clearNumericInput(featureId);
		}
	}

	public void onThumbnailClicked(byte thumbnailType, int itemId)
	{
		Logger.debug("onThumbnailClicked...");

		// For a state, a factsheet takes precedence over images. Images go to the presenter when
		// the show_state_images flag is set, otherwise to openThumbnail. A state with neither does
		// nothing.
		if (2 == thumbnailType)
		{
			if (StringHelper.isNotEmpty(SelectionHelper.getStateFactsheet(itemId)))
			{
				Intent intent = new Intent(requireActivity(), StateActivity.class);
				intent.putExtra("_item_id", itemId);

				startActivity(intent);
			}
			else if (SelectionHelper.hasStateImages(itemId))
			{
				boolean allowDownload = true;

				if (PermissionUtils.getBoolean(FeatureKeys.show_state_images))
				{
					presenter.loadStateImages(itemId);

					allowDownload = false;
				}

				if (allowDownload)
				{
					EntityAccessPrompter.openThumbnail(requireActivity(), thumbnailType, itemId);
				}
			}

		}
		else if (1 == thumbnailType)
		{
			// For a feature, the adapter's item is consulted, and a factsheet takes precedence
			// over a thumbnail.
			FeatureItem feature = adapter.findFeatureById(itemId);

			if (feature.hasFactsheet())
			{
				Intent intent = new Intent(requireActivity(), FeatureActivity.class);
				intent.putExtra("_item_id", itemId);

				startActivity(intent);
			}
			else if (feature.hasThumbnail())
			{
				EntityAccessPrompter.openThumbnail(requireActivity(), thumbnailType, itemId);
			}
		}
		else
		{
			Logger.warn("unknown itemType: %d", thumbnailType);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		Logger.debug("onActivityResult, request: %d result: %d", requestCode, resultCode);

		// Only showConfirmDialog uses 1003. The state id comes back as a string in '_data', and -1
		// is rejected.
		if (1003 == requestCode)
		{
			int stateId = Integer.valueOf(data.getSerializableExtra("_data").toString());
			if (-1 == stateId)
			{
				Logger.warn("invalid stateId: %d", stateId);
				return;
			}

			// An OK answer removes the state along with what depends on it; any other answer falls
			// back to deselectState.
			if (Activity.RESULT_OK == resultCode)
			{
				presenter.removeState(stateId);
			}
			else
			{
				presenter.deselectState(stateId);
			}
		}
	}

	// region Utils

	private void showConfirmDialog(int stateId)
	{
		Bundle bundle = new Bundle();
		bundle.putString("_title", getString(StringIds.confirm_deselect_title));
		bundle.putString("_message", getString(StringIds.confirm_deselect_message));
		bundle.putString("_message_2", getString(StringIds.confirm_deselect_message_2));
		bundle.putString("_positive_text", getString(StringIds.button_yes));
		bundle.putString("_negative_text", getString(StringIds.button_no));
		bundle.putBoolean("_cancelable", false);

		// Must equal the code checked in onActivityResult. It is also the target request code, so
		// the answer is routed to this fragment.
		int requestCode = 1003;
		bundle.putInt("_request_code", requestCode);
		// Stored as a String that onActivityResult parses back; for example, state 42 travels as
		// "42".
		bundle.putSerializable("_data", Integer.toString(stateId));

		ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
		confirmDialog.setTargetFragment(this, requestCode);
		confirmDialog.setArguments(bundle);
		confirmDialog.show(getParentFragmentManager(), "_confirm_dialog");
	}

	/**
	 * Selections are read from the FilterStore held by App, so this fragment keeps no copy of its
	 * own.
	 */
	private static SelectionEngine getSelectionStore()
	{
		return App.getInstance().getPlayerState();
	}

	/**
	 * Scroll to the provided position within the RecyclerView.
	 *
	 * @param position item position within RecyclerView, -1 scrolls to the start
	 */
	private void scrollToPosition(int position)
	{
		Logger.debug("scrollToPosition: %d", position);

		LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

		// Null until onCreateView sets the layout manager, in which case no scroll happens.
		if (linearLayoutManager != null)
		{
			Logger.info("scrollToPositionWithOffset: %d", position);

			if (position == -1)
			{
				// scroll to start of list...
				position = 0;
			}

			linearLayoutManager.scrollToPositionWithOffset(position, 0);
		}
	}

	@Override
	public boolean isSelectionLocked()
	{
		// Selections in this list are never locked.
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Adapter state is written before the base call, and onActivityCreated reads it back on recreation.
		adapter.saveState(outState);

		super.onSaveInstanceState(outState);
	}

	// endregion

}
