/*
 * Loads entity, feature and state images from the database helper's DAOs into raw lists. Any image
 * whose caption is blank is given a display name from NameResolver, so every returned image has a
 * caption. Feature images fall back to the images of the feature's states when the feature has
 * none of its own.
 */
package app.support;

import com.belbeza.lucid.mobile.core.model.BaseImage;
import com.belbeza.lucid.mobile.core.model.EntityImage;
import com.belbeza.lucid.mobile.core.model.FeatureImage;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.lucid.mobile.core.model.StateImage;

import logging.Logger;
import mobile.util.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class ImageRepository {

    /**
     * The images are edited in place: setCaption changes the objects the DAO returned. A
     * SQLException is logged and whatever was collected is returned, which is empty if the query
     * itself failed.
     */
    public static List getEntityImages(int entityId) {
        List imageList = new ArrayList();

        try {
            List<EntityImage> entityImages = DatabaseAccess.getDatabaseHelper().getEntityImageDao().getImagesForEntity(entityId);

            String entityName = null;
            for (EntityImage entityImage : entityImages) {
                // ensure that the image has a caption to display
                if (StringUtils.isBlankOrNull(entityImage.getCaption())) {
                    // The title is fetched at most once per call, and only if some image lacks a
                    // caption.
                    if (entityName == null) {
                        entityName = NameResolver.getEntityTitle(entityId);
                    }
                    entityImage.setCaption(entityName);
                }

                imageList.add(entityImage);
            }

        } catch (SQLException e) {
            Logger.errorWithThrowable(e, "Exception: %s", e.getMessage());
        }
        return imageList;
    }

    public static List getFeatureImages(int featureId) {
        List imageList = new ArrayList();
        try {
            // hasImages picks the source. A feature with its own images uses them; otherwise every
            // state of the feature contributes its images, captioned by state name through
            // getStateImages.
            if (DatabaseAccess.getDatabaseHelper().getFeatureDao().hasImages(featureId)) {
                List<FeatureImage> featureImages = DatabaseAccess.getDatabaseHelper().getFeatureImageDao().getImagesForFeature(featureId);

                String featureName = null;
                for (FeatureImage featureImage : featureImages) {
                    // ensure that the image has a caption to display
                    if (StringUtils.isBlankOrNull(featureImage.getCaption())) {
                        if (featureName == null) {
                            // The raw feature name is capitalised; getEntityImages uses the entity
                            // title without capitalising it.
                            featureName = TextUtils2.capitalizeFirst(NameResolver.getFeatureName2(featureId));
                        }
                        featureImage.setCaption(featureName);
                    }

                    imageList.add(featureImage);
                }
            } else {
                List<State> states = DatabaseAccess.getDatabaseHelper().getStateDao().getStatesForFeature(featureId);

                for (State state : states) {
                    // Order follows the DAO's state order, and each state's images stay together.
                    imageList.addAll(ImageRepository.getStateImages(state.getId()));
                }
            }
        } catch (SQLException e) {
            Logger.errorWithThrowable(e, "Exception: %s", e.getMessage());
        }
        return imageList;
    }

    public static List getStateImages(int stateId) {
        List imageList = new ArrayList();

        try {
            List<StateImage> stateImages = DatabaseAccess.getDatabaseHelper().getStateImageDao().getImagesForState(stateId);

            String stateName = null;
            for (StateImage stateImage : stateImages) {
                // ensure that the image has a caption to display
                if (StringUtils.isBlankOrNull(stateImage.getCaption())) {
                    if (stateName == null) {
                        // Caption fallback is the state name with its first letter capitalised,
                        // looked up once per call.
                        stateName = TextUtils2.capitalizeFirst(NameResolver.getStateName2(stateId));
                    }
                    stateImage.setCaption(stateName);
                }

                imageList.add(stateImage);
            }
        } catch (SQLException e) {
            Logger.errorWithThrowable(e, "Exception: %s", e.getMessage());
        }
        return imageList;
    }

    /**
     * Each element of stateIds must be an Integer; any other type throws ClassCastException and a
     * null throws NullPointerException on unboxing. Per-state database errors are handled inside
     * getStateImages.
     */
    public static List getImagesForStates(List stateIds) {
        List imageList = new ArrayList();

        for (Object stateIdObj : stateIds) {
            int stateId = (Integer) stateIdObj;
            List<BaseImage> stateImages = getStateImages(stateId);
            imageList.addAll(stateImages);
        }
        return imageList;
    }

}
