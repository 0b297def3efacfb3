/*
 * Shows the selected features and their selected states in a recycler list, and turns taps on its
 * rows into selection changes, dialogs and navigation. The fragment builds a FeaturePresenter and
 * a FeatureListAdapter in onCreate. It attaches the presenter once the view exists and asks it to
 * load in onActivityCreated. The presenter answers through the FeatureView callbacks, which push
 * data into the adapter or refresh single rows. Row clicks arrive through onViewClicked and
 * onItemClicked, are split by the item type and id tagged on the view, and end in a presenter
 * call, a numeric input or confirm dialog, or an opened page. Selection state is read from the
 * application's shared selection engine, the same object FeaturePresenter reads.
 */
package app.feature2;

import app.content.FeatureInputDialogFragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.BoolResIds;
import app.core.ColorIds;
import app.core.DimenIds;
import app.core.DimenResIds;
import app.core.StringIds;
import app.core.ViewIds;
import app.dialogs.ConfirmDialogFragment;
import app.dialogs.MessageDialogFragment;
import app.dialogs.ProgressDialogFragment;
import app.feature.DividerDecoration;
import app.feature.FeatureUtils;
import app.features.list.FeatureListAdapter;
import app.keys.SelectionEngine;
import app.support.IntentLauncher;
import app.support.ResourceUtils;
import app.support.ViewUtils;
import app.ui.binding.RecyclerListBinding;

import com.belbeza.lucid.mobile.app.ui.FeatureActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.ui.StateActivity;
import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import navigation.Launcher;

import app.gallery.GalleryImageMapper;

import base.BaseFragment;

import web.WebLauncher;

import mobile.util.NumericInputParser;
import mobile.util.StringUtils;

import input.NumericInputListener;
import listeners.ItemListener;
import listeners.LoadListener;
import listeners.ResultListener;

import views.ViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * FeatureFragment is the fragment for managing the features shown in the
 * Features section of the mobile app.
 */
public class FeatureFragment extends BaseFragment
        implements
        FeatureView,
        ResultListener,
        ItemListener,
        ViewListener,
        NumericInputListener,
        LoadListener {

    /**
     * Created in onCreate, bound to this view in onViewCreated and detached in onDestroyView.
     */
    private FeatureContract presenter;

    /**
     * Rebuilt for every inflated view; scrollToPosition reads the manager back from the recycler
     * view rather than from this field.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Set in onCreateView; scrollToPosition reaches the list through it.
     */
    private RecyclerListBinding binding;

    /**
     * Its list state is written to the saved bundle in onSaveInstanceState and read back in
     * onActivityCreated.
     */
    private FeatureListAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Presenter is created with the fragment but only attached once the view exists, in onViewCreated.
        presenter = new FeaturePresenter();

        // Glide request manager bound to the host activity, so the adapter's image loads follow
        // that activity's lifecycle.
        var glide = com.bumptech.glide.Glide.with(requireActivity());

        // The adapter outlives the view; onCreateView reattaches it to each newly inflated list.
        adapter = new FeatureListAdapter(getActivity(), glide, 1);
        adapter.setHasStableIds(false);
        // Each of the adapter's three listener slots points back at this fragment, which
        // implements the matching interfaces.
        adapter.setListener(this);
        adapter.setExpandListener(this);
        adapter.setClickListener(this);

        // Without this call the fragment's onCreateOptionsMenu is not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = RecyclerListBinding.inflate(inflater, container, false);

        layoutManager = new LinearLayoutManager(getActivity());

        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        // The same divider margin resource is used for both insets.
        var marginBottom = ResourceUtils.getDimensionPixelSize2(DimenResIds.DIVIDER_MARGIN);
        var marginRight = ResourceUtils.getDimensionPixelSize2(DimenResIds.DIVIDER_MARGIN);

        var dividerDec = new DividerDecoration(
                getActivity(), marginBottom, marginRight);

        // The decoration goes onto the freshly inflated recycler view, so a recreated view gets
        // one divider rather than an extra one per recreation.
        binding.recyclerView.addItemDecoration(dividerDec);

        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(ColorIds.MENU_FEATURE, menu);
    }

    /**
     * Builds a confirm dialog that reports back to onActivityResult through the target fragment
     * mechanism. It carries the state id so the answer can be tied to the state it was asked for.
     */
    private void showConfirmDialog(int stateId) {
        var args = new Bundle();
        args.putString("_title", getString(StringIds.CONFIRM_STATE_TITLE));
        args.putString("_message", getString(StringIds.CONFIRM_STATE_MESSAGE));
        args.putString("_message_2", getString(StringIds.CONFIRM_STATE_MESSAGE_2));
        args.putString("_positive_text", getString(StringIds.POSITIVE_TEXT));
        args.putString("_negative_text", getString(StringIds.NEGATIVE_TEXT));
        args.putBoolean("_cancelable", false);
        args.putInt("_request_code", 1003);
        // Id is sent as a string; onActivityResult parses it back with Integer.parseInt.
        args.putSerializable("_data", Integer.toString(stateId));

        var dialog = new ConfirmDialogFragment();
        // Request code 1003 must match the value checked in onActivityResult and the one placed in the
        // arguments.
        dialog.setTargetFragment(this, 1003);
        dialog.setArguments(args);
        dialog.show(getParentFragmentManager(), "_confirm_dialog");
    }

    /**
     * Shared selection engine held by the application object.
     */
    private static SelectionEngine getSelectionStore() {
        return BaseApplication.getInstance().getPlayerState();
    }

    /**
     * Opens the fact sheet for a state (type 2) or a feature (type 1). A path starting with http
     * opens through WebLauncher when the config allows in-app URLs, otherwise through an
     * ACTION_VIEW intent. Any other non-empty path opens StateActivity or FeatureActivity with the
     * id. An empty path does nothing.
     */
    private void openItem(byte itemType, int itemId) {
        timber.log.Timber.d("onTextIconClicked...");

        Intent intent;
        String url;

        switch (itemType) {
            case 2:
                url = FeatureUtils.getStateFactSheetPath(itemId);

                if (StringUtils.hasContent(url)) {
                    if (url.startsWith("http")) {
                        if (AppConfig.isOpenUrlsInApp()) {
                            // The suffix test is case-insensitive, so a path ending in .PDF is
                            // also wrapped in the embedded document viewer address, with the
                            // original URL appended after url=.
                            if (url.toLowerCase().endsWith("pdf")) {
                                url = "https://docs.google.com/gview?embedded=true&url=" + url;
                            }

                            WebLauncher.openWebUrl(requireActivity(), url);
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            IntentLauncher.startActivitySafely(requireActivity(), intent);
                        }
                    } else {
                        // The local path itself is not passed on; the activity receives only the
                        // item id.
                        intent = new Intent(requireActivity(), StateActivity.class);
                        intent.putExtra("_item_id", itemId);
                        startActivity(intent);
                    }
                }

                break;
            case 1:
                url = FeatureUtils.getFactSheetPathForFeature(itemId);

                if (StringUtils.hasContent(url)) {
                    if (url.startsWith("http")) {
                        if (AppConfig.isOpenUrlsInApp()) {
                            if (url.toLowerCase().endsWith("pdf")) {
                                url = "https://docs.google.com/gview?embedded=true&url=" + url;
                            }

                            WebLauncher.openWebUrl(requireActivity(), url);
                        } else {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            IntentLauncher.startActivitySafely(requireActivity(), intent);
                        }
                    } else {
                        intent = new Intent(requireActivity(), FeatureActivity.class);
                        intent.putExtra("_item_id", itemId);
                        startActivity(intent);
                    }
                }

                break;
            default:
                timber.log.Timber.w("unknown itemType: %d", itemType);
                break;
        }
    }

    /**
     * A position of -1, the value the adapter uses for an absent item, is turned into 0 so the
     * list goes to its top; offset 0 aligns the row with the top edge.
     */
    private void scrollToPosition(int position) {
        timber.log.Timber.d("scrollToPosition: %d", position);

        final LinearLayoutManager manager = (LinearLayoutManager)
                binding.recyclerView.getLayoutManager();

        if (manager != null) {
            timber.log.Timber.i("scrollToPositionWithOffset: %d", position);
            manager.scrollToPositionWithOffset(position == -1 ? 0 : position, 0);
        }
    }

    /**
     * Runs after onViewCreated, so the presenter is already attached when load() is called.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // The bundle is null on a first creation, so adapter state is restored only when the
        // fragment is recreated.
        if (bundle != null) {
            adapter.restoreInstanceState(bundle);
        }

        // load data
        presenter.load();
    }

    /**
     * Receives the full list built by the presenter's feature pipeline and hands it to the
     * adapter.
     */
    @Override
    public void onLoadFeatures(List items) {
        timber.log.Timber.d("onLoadFeatures...");
        adapter.updateFeatures(-1, items);
    }

    /**
     * Handles the answer from the confirm dialog raised in showConfirmDialog; the state id comes
     * back as a string in the _data extra, and -1 there is ignored. A result of -1 (the value of
     * Activity.RESULT_OK) unselects the state with its dependents, and any other result still
     * unselects the state alone. Example: state 42 with result -1 calls
     * unselectStateWithDependents(42), and with result 0 it calls unselectState(42).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        timber.log.Timber.d("onActivityResult, request: %d result: %d", requestCode, resultCode);

        if (1003 == requestCode) {
            // Expects a non-null intent carrying _data; without it this line throws.
            final String str = data.getSerializableExtra("_data").toString();
            final int stateId = Integer.parseInt(str);

            if (stateId == -1) {
                timber.log.Timber.w("invalid stateId: %d", stateId);
                return;
            }

            if (-1 == resultCode) {
                // unselect state with dependents
                presenter.unselectStateWithDependents(stateId);
            } else {
                // unselect state
                presenter.unselectState(stateId);
            }
        }
    }

    /**
     * Handles text from the numeric input dialog in three cases. Blank text unselects the feature
     * if it is selected. Valid text selects it with the parsed value unless it is already selected
     * with an equal value. Invalid text shows an error dialog and leaves selection untouched.
     * Example: feature 7 already selected with "3" makes no presenter call when "3" is entered
     * again, but selects again with "4".
     */
    @Override
    public void onNumericInput(int featureId, String text) {
        if (StringUtils.isNotBlank(text)) {
            if (NumericInputParser.isValidInput(text)) {
                final NumericInputHolder numericInput = NumericInputParser.parseInput(text);

                if (!getSelectionStore().isFeatureSelected(featureId) ||
                        !numericInput.equals(getSelectionStore().getNumericInput(featureId))) {
                    presenter.selectFeature(featureId, numericInput);
                }
            } else {
                var args = new Bundle();
                args.putString("_message", ResourceUtils.getStringByName("error_invalid_numeric_input"));
                args.putString("_message_2", ResourceUtils.getStringByName("error_invalid_numeric_input_2"));

                var dialog = new MessageDialogFragment();
                dialog.setArguments(args);
                dialog.show(getParentFragmentManager(), "error_dialog");
            }
        } else {
            if (getSelectionStore().isFeatureSelected(featureId)) {
                presenter.unselectFeature(featureId);
            }
        }
    }

    @Override
    public boolean isHandled() {
        return false;
    }

    @Override
    public void onGroupExpanded(int position, boolean expanded) {
        timber.log.Timber.d("onGroupExpanded, groupPos: %d, isExpanded: %b", position, expanded);
    }

    /**
     * Detaching first removes the presenter's event-bus registrations, so outside events stop
     * reaching a view that is being torn down; the adapter and presenter objects remain for a
     * later onCreateView.
     */
    @Override
    public void onDestroyView() {
        presenter.detach();

        super.onDestroyView();
    }

    /**
     * Non-cancelable progress dialog under the _progress_dialog tag, which hideProgress dismisses
     * by that same tag.
     */
    @Override
    public void showProgress(String message) {
        var args = new Bundle();
        args.putString("_title", getString(StringIds.PROGRESS_TITLE));
        args.putString("_message", message);
        args.putBoolean("_cancelable", false);

        var dialog = new ProgressDialogFragment();
        dialog.setArguments(args);
        dialog.show(getParentFragmentManager(), "_progress_dialog");
    }

    @Override
    public void refreshState(int stateId) {
        timber.log.Timber.d("refreshState: %d", stateId);

        // check if state exists in existing features
        int featureId = FeatureUtils.getStateFeatureId(stateId);
        FeatureItem item = adapter.findFeatureById(featureId);

        // A state whose feature row already lists it has just been unselected, so the list loads
        // again without it; otherwise the feature is fetched and added or replaced.
        if ((item != null) && item.hasState(stateId)) {
            presenter.load();
        } else {
            presenter.loadFeature(featureId);
        }
    }

    /**
     * Counterpart of restoreInstanceState in onActivityCreated.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        adapter.saveInstanceState(bundle);

        super.onSaveInstanceState(bundle);
    }

    /**
     * Opens the gallery on the images loaded for the state's feature, starting at the state's own
     * thumbnail when it is among them. imagePos stays -1 when the state has no thumbnail path or
     * no filename matches. Example: a thumbnail path equal to the filename of the third item gives
     * imagePos 2. Every entry must be an Image or the cast fails.
     */
    @Override
    public void showStateImages(int stateId, List items) {
        timber.log.Timber.d("onLoadStateImages: %d", stateId);

        final int spanCount = ResourceUtils.getInteger2(DimenIds.SPAN_COUNT);

        int imagePos = -1;
        var filename = FeatureUtils.getStateThumbnailPath(stateId);

        if (StringUtils.hasContent(filename)) {
            for (int i = 0; i < items.size(); i++) {
                if (filename.equals(((Image) items.get(i)).getFilename())) {
                    // set image pos
                    imagePos = i;
                    // exit
                    break;
                }
            }
        }

        var images = GalleryImageMapper.toGalleryImages(new ArrayList<>(items));
        Launcher.showImageGallery(getActivity(), images, spanCount, imagePos);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // attach presenter
        presenter.attach(this);
    }

    /**
     * An id that is not listed yields the adapter's absent position, which scrollToPosition turns
     * into the top of the list.
     */
    @Override
    public void scrollToFeature(int featureId) {
        timber.log.Timber.d("scrollToFeature: %d", featureId);

        // scroll to feature
        scrollToPosition(adapter.getDataItemPosition(featureId));
    }

    /**
     * dismissDialog is inherited and takes the tag used in showProgress.
     */
    @Override
    public void hideProgress() {
        dismissDialog("_progress_dialog");
    }

    /**
     * A feature not yet listed is fetched and arrives through onLoadFeature; a listed one is
     * refreshed in place by the adapter.
     */
    @Override
    public void refreshFeature(int featureId) {
        timber.log.Timber.d("refreshFeature: %d", featureId);

        // check if feature exists in existing features
        if (adapter.findFeatureById(featureId) == null) {
            presenter.loadFeature(featureId);
        } else {
            adapter.refreshFeature(featureId);
        }
    }

    /**
     * The host must be a MainActivity or the cast throws; selectPage(0) picks its first page.
     */
    @Override
    public void goToMain() {
        ((MainActivity) requireActivity()).selectPage(0);
    }

    /**
     * Dispatches on the clicked view's id, and each branch reads the item type and id from the
     * view's tags. The icon toggles selection: a state flips, a selected feature is unselected,
     * and an unselected feature asks for numeric input. Text and title open the input dialog for
     * features only, frame views go to thumbnail handling, and action views open the fact sheet.
     * Other ids are ignored.
     */
    @Override
    public void onViewClicked(View view) {
        timber.log.Timber.d("onViewClicked...");

        byte itemType;
        int id;

        if (view.getId() == ViewIds.icon) {
            itemType = ViewUtils.getTagByte(view, ViewIds.tagItemType);
            id = ViewUtils.getTagInt(view, ViewIds.tagItemId);

            if (2 == itemType) {
                onStateSelected(id, !FeatureUtils.isStateSelected(id));
            } else if (1 == itemType) {
                if (FeatureUtils.isFeatureSelected(id)) {
                    presenter.unselectFeature(id);
                } else {
                    onFeatureSelected(id);
                }
            }
        } else if ((view.getId() == ViewIds.text) || view.getId() == ViewIds.FEATURE_TITLE) {
            itemType = ViewUtils.getTagByte(view, ViewIds.tagItemType);
            id = ViewUtils.getTagInt(view, ViewIds.tagItemId);

            if (1 == itemType) {
                onFeatureSelected(id);
            }
        } else if (view.getId() == ViewIds.frame || view.getId() == ViewIds.iconFrame) {
            itemType = ViewUtils.getTagByte(view, ViewIds.tagItemType);
            id = ViewUtils.getTagInt(view, ViewIds.tagItemId);
            onThumbnailClicked(itemType, id);
        } else if (view.getId() == ViewIds.action || view.getId() == ViewIds.actionIcon) {
            itemType = ViewUtils.getTagByte(view, ViewIds.tagItemType);
            id = ViewUtils.getTagInt(view, ViewIds.tagItemId);

            // open item
            openItem(itemType, id);
        }
    }

    /**
     * Shows the numeric input dialog for the feature; the entered text comes back to
     * onNumericInput with the feature id.
     */
    public void onFeatureSelected(int featureId) {
        timber.log.Timber.d("onFeatureSelected, featureId: %d", featureId);
        final FeatureInputDialogFragment dialog = FeatureInputDialogFragment.newInstance(featureId);
        dialog.setListener(this::onNumericInput);
        dialog.show(getParentFragmentManager(), "numeric_input");
    }

    /**
     * Selecting goes straight to the presenter. Unselecting a state with selected dependents first
     * asks through the confirm dialog when the config requires it; otherwise it drops the
     * dependents too. A state without selected dependents is simply unselected.
     */
    public void onStateSelected(int stateId, boolean selected) {
        timber.log.Timber.d("onStateSelected, stateId: %d, selected: %b", stateId, selected);

        if (selected) {
            // select state
            presenter.selectState(stateId);
        } else {
            if (getSelectionStore().hasSelectedDependents(stateId)) {
                if (AppConfig.isConfirmUnselect()) {
                    // ask before unselecting
                    showConfirmDialog(stateId);
                } else {
                    // unselect state with dependents
                    presenter.unselectStateWithDependents(stateId);
                }
            } else {
                // unselect state
                presenter.unselectState(stateId);
            }
        }
    }

    /**
     * The presenter calls this after a state is unselected with its dependents, when rows beyond
     * one state may change.
     */
    @Override
    public void refreshAll() {
        timber.log.Timber.d("refreshAll...");
        adapter.refreshAll();
    }

    /**
     * Runs its checks in order, and the first match wins. For a state, a fact sheet path with the
     * opens-url flag opens the sheet, no images ends the click, and the shows-images flag loads
     * the gallery through the presenter. For a feature, a fact sheet path with its flag opens the
     * sheet, and no images ends the click. Every remaining case falls through to
     * Launcher.openItem; for example, a state with images and neither flag set gets there.
     */
    public void onThumbnailClicked(byte itemType, int itemId) {
        timber.log.Timber.d("onThumbnailClicked...");

        if (2 == itemType) {
            if (StringUtils.hasContent(FeatureUtils.getStateFactSheetPath(itemId))
                    && ResourceUtils.getBoolean2(BoolResIds.STATE_THUMBNAIL_OPENS_URL)) {
                openItem(itemType, itemId);
                return;
            }

            if (!FeatureUtils.stateHasImages(itemId)) {
                return;
            }

            if (ResourceUtils.getBoolean2(BoolResIds.STATE_THUMBNAIL_SHOWS_IMAGES)) {
                presenter.loadStateImages(itemId);
                return;
            }
        } else if (1 == itemType) {
            if (StringUtils.hasContent(FeatureUtils.getFactSheetPathForFeature(itemId))
                    && ResourceUtils.getBoolean2(BoolResIds.FEATURE_THUMBNAIL_OPENS_URL)) {
                openItem(itemType, itemId);
                return;
            }

            if (!FeatureUtils.featureHasImages(itemId)) {
                return;
            }
        } else {
            timber.log.Timber.w("unknown itemType: %d", itemType);
            return;
        }

        Launcher.openItem(requireActivity(), itemType, itemId);
    }

    /**
     * Only the select toggle on a state row acts, flipping that state's selection; the position is
     * only logged.
     */
    @Override
    public void onItemClicked(int position, View view) {
        timber.log.Timber.d("onItemClicked: %d", position);

        byte itemType;
        int id;

        if (view.getId() == ViewIds.selectToggleId) {
            itemType = ViewUtils.getTagByte(view, ViewIds.tagItemType);
            id = ViewUtils.getTagInt(view, ViewIds.tagItemId);

            if (2 == itemType) {
                onStateSelected(id, !FeatureUtils.isStateSelected(id));
            }
        }
    }

    /**
     * Receives one feature from presenter.loadFeature. An empty list is replaced by a one-item
     * list. Otherwise a listed feature is updated in place and an unlisted one is added, with -1
     * from getDataItemPosition marking an absent id.
     */
    @Override
    public void onLoadFeature(FeatureItem item) {
        timber.log.Timber.d("onLoadFeature...");

        // check if list is empty
        if (adapter.getDataCount() == 0) {
            var items = new ArrayList();
            items.add(item);

            adapter.updateFeatures(-1, items);
            return;
        }

        // add or update feature
        if (adapter.getDataItemPosition(item.getId()) != -1) {
            adapter.updateFeature(item);
        } else {
            adapter.addFeature(item, false);
        }
    }
}
