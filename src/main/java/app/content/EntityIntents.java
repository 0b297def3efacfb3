/*
 * Static helpers that start screens or send broadcasts for an entity, given its id and a Context.
 * Descriptions and entities open through ActivityLauncher with explicit activity classes. Search
 * and share use actions taken from app config, and report submission is sent as a local broadcast.
 * Entity views are logged to analytics when the feature flag is on.
 */
package app.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.EntityLink;

import app.support.ResourceUtils;
import app.support.ContentPaths;
import app.support.EntityLinks;
import app.support.NameResolver;
import app.core.BaseApplication;
import app.core.AppConfig;
import app.core.StringIds;
import analytics.FeatureFlags;
import logging.Logger;
import mobile.util.CollectionUtils;
import mobile.util.StringUtils;
import navigation.ActivityLauncher;
import broadcast.LocalBroadcaster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Utility class to open content related to an entity, such as with intents.
 */

public abstract class EntityIntents {

    /**
     * Only the first description link is used; if there is none, a warning is logged and nothing
     * starts.
     */
    public static void openDescription(Context context, int itemId) {
        Logger.d("doOpenDescription: %d", itemId);

        List<EntityLink> links = EntityLinks.getLinksForEntityOfType(itemId, "description");
        if (CollectionUtils.isEmpty(links)) {
            Logger.w("no descriptions for entity: %d", itemId);
            return;
        }

        String assetPath = ContentPaths.getTextPath(links.get(0).getPath());

        // Start activity intent
        Intent intent = new Intent(context, IntroContentActivity.class);
        intent.putExtra("_content_path", assetPath);
        intent.putExtra("_back_navigation", true);
        intent.putExtra("_title", "");
        ActivityLauncher.start(context, intent);
    }

    /**
     * Always returns true once the intent has been passed to ActivityLauncher. The analytics event
     * includes the entity name only for positive ids, cut to 100 characters.
     */
    public static boolean openEntity(Context context, int itemId) {
        Logger.d("openEntity: %d", itemId);

        // Start activity intent
        Intent intent = new Intent(context, EntityActivity.class);
        intent.putExtra("_item_id", itemId);
        ActivityLauncher.start(context, intent);

        if (FeatureFlags.isEnabled()) {
            Bundle params = new Bundle();
            params.putInt("item_id", itemId);
            if (itemId > 0) {
                String itemName = StringUtils.abbreviate(NameResolver.getEntityName2(itemId), 100);
                params.putString("item_name", itemName);
            }
            BaseApplication.getInstance().getAnalytics().logEvent("view_entity", params);
        }
        return true;
    }

    /**
     * The search is narrowed to the session's entity ids when the active entity is one of them,
     * and otherwise to the filtered ids when any exist. If neither applies, no "_item_ids" extra
     * is added.
     */
    public static void openSearch(Context context, int activeEntityId) {
        Logger.d("doSearch...");

        ArrayList<Integer> filteredTaxaIds = new ArrayList<Integer>();
        if (BaseApplication.getInstance().getSession().containsEntity(activeEntityId)) {
            Set<Integer> linkedEntityIds = BaseApplication.getInstance().getSession().getEntityIds();
            filteredTaxaIds.addAll(linkedEntityIds);
        } else if (BaseApplication.getInstance().getSession().getFilteredCount() > 0) {
            Set<Integer> filteredEntityIds = BaseApplication.getInstance().getSession().getFilteredIds();
            filteredTaxaIds.addAll(filteredEntityIds);
        }

        // Start activity intent
        Intent intent = new Intent();
        intent.setAction(AppConfig.getSearchAction());
        intent.setPackage(context.getPackageName());
        // Ids are sorted ascending before sending, so {9, 2, 5} becomes [2, 5, 9]; setPackage
        // above keeps the implicit action inside this app.
        if (CollectionUtils.isNotEmpty(filteredTaxaIds)) {
            Collections.sort(filteredTaxaIds);
            intent.putIntegerArrayListExtra("_item_ids", filteredTaxaIds);
        }

        ActivityLauncher.start(context, intent);
    }

    /**
     * Shares the entity's name as plain text, along with the id and the same byte type code 3 used
     * by submitReport.
     */
    public static void shareEntity(Context context, int itemId) {
        Logger.d("doShareEntity: %d", itemId);

        Intent intent = new Intent();
        intent.setAction(AppConfig.getShareAction());
        intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT, NameResolver.getEntityName2(itemId));
        intent.putExtra("_item_id", itemId);
        intent.putExtra("_item_type", (byte) 3);
        ActivityLauncher.start(context, intent);
    }

    /**
     * Both the broadcast action and the "_action" value come from string resources; the intent
     * goes to the local broadcaster of the application context rather than starting an activity.
     */
    public static void submitReport(Context context, int itemId) {
        Logger.d("doSubmitReport: %d", itemId);

        Intent intent = new Intent();
        intent.setAction(ResourceUtils.getString2(StringIds.action_broadcast));
        intent.setPackage(context.getPackageName());
        intent.putExtra("_action", ResourceUtils.getString2(StringIds.action_submit_report));
        intent.putExtra("_item_id", itemId);
        intent.putExtra("_item_type", (byte) 3);
        Logger.d("sending broadcast: %s", intent.getAction());
        LocalBroadcaster.getInstance(context.getApplicationContext()).send(intent);
    }
}
