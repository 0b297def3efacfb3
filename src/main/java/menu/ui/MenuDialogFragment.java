/*
 * Shows the menu items passed in its arguments as a vertical list in a bottom-sheet dialog, using
 * MenuAdapter. Each item click goes to the hosting context if it implements MenuItemListener,
 * otherwise to the target fragment if that implements it; if neither does, the click is dropped.
 * The adapter is built and filled in onCreate, before the view that displays it exists.
 */
package menu.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;

import app.ui.binding.RecyclerBinding;

import java.util.ArrayList;

public class MenuDialogFragment extends AppCompatDialogFragment {
	
	private MenuAdapter adapter;
	private MenuItemListener listener;

    private RecyclerBinding binding;

	// Fragment Lifecycle Implementation
	@Override
	public void onAttach(Context context) {
	    super.onAttach(context);
		// Stays null when the host does not implement the interface, leaving dispatch to look at
		// the target fragment instead.
		if (context instanceof MenuItemListener) listener = (MenuItemListener) context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    adapter = new MenuAdapter(getContext());
	    adapter.setListener((position, item) -> {
	    	dispatchMenuItemClick(position, item);
	    });
	    // Missing arguments or a missing "_menu_items" entry leave the adapter empty rather than
	    // failing.
	    if (getArguments() != null) {
	    	ArrayList items = getArguments().getParcelableArrayList("_menu_items");
	    	if (items != null) adapter.setItems(items);
	    }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RecyclerBinding.inflate(inflater, container, false);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		return binding.getRoot();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter.notifyDataSetChanged();
	}

	// DialogFragment Lifecycle Implementation
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Replaces the default dialog with a bottom sheet that uses this fragment's theme.
		return new BottomSheetDialog(getContext(), getTheme());
	}

	// Falls back to the parent when no listener was attached
	private void dispatchMenuItemClick(int position, BaseMenuItem item) {
		// The target is resolved on every click, so a target fragment set after creation is still
		// reached.
		MenuItemListener target = listener;
		if (target == null) {
			if (getTargetFragment() == null || !(getTargetFragment() instanceof MenuItemListener)) return;
			target = (MenuItemListener) getTargetFragment();
		}
		target.onItemClick(position, item);
	}
}
