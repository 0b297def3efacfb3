/*
 * Builds typed navigation requests for the two actions that leave the submission list: one to a
 * submission's detail screen carrying a uid, one to the post screen carrying a species name. Each
 * action class stores its single argument in a map and rejects null in its private constructor.
 * getArguments copies that value into a Bundle as a string under the same key, and the
 * NavController reads it together with getActionId when navigate is called. Instances come only
 * from the static factory methods, and equals, hashCode and toString use just the argument value
 * and the action id.
 */
package com.belbeza.lucid.mobile.app.views.submissions.ui.list;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import app.core.ViewIds;

import java.util.HashMap;

public abstract class ListFragmentDirections {
    public static ListToViewAction actionListToView(String uid) {
        return new ListToViewAction(uid);
    }

    public static ListToPostAction actionListToPost(String speciesName) {
        return new ListToPostAction(speciesName);
    }

    /**
     * Request to open the detail screen; the receiving side reads the "uid" string argument.
     */
    public static class ListToViewAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Null is rejected at construction, so getUid on an instance built here never returns
         * null; an empty string is accepted.
         */
        private ListToViewAction(String uid) {
            if (uid == null) {
                throw new IllegalArgumentException("Argument \"uid\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("uid", uid);
        }

        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            // The key is put in the map at construction, so the bundle built here carries "uid"
            // for every instance.
            if (this.arguments.containsKey("uid")) {
                result.putString("uid", (String) this.arguments.get("uid"));
            }
            return result;
        }

        @Override
        public int getActionId() {
            return ViewIds.actionListToView;
        }

        public String getUid() {
            return (String) this.arguments.get("uid");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            ListToViewAction that = (ListToViewAction) object;

            // Compares key presence, then the values with null equal only to null, then the action
            // id; two requests with the same uid are equal.
            if (this.arguments.containsKey("uid") != that.arguments.containsKey("uid")) {
                return false;
            }
            if (getUid() != null ? !getUid().equals(that.getUid()) : that.getUid() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            // Folds the uid hash and the action id with multiplier 31: for a uid hash h and action
            // id a the result is 31*(31+h)+a, using the same fields as equals so equal requests
            // hash alike.
            int result = 1;
            result = 31 * result + (getUid() != null ? getUid().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ListToView(actionId=" + getActionId() + "){"
                    + "uid=" + getUid()
                    + "}";
        }
    }

    public static class ListToPostAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * The list's floating button passes "" here, which is allowed; only null is rejected.
         */
        private ListToPostAction(String speciesName) {
            if (speciesName == null) {
                throw new IllegalArgumentException("Argument \"speciesName\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("speciesName", speciesName);
        }

        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            if (this.arguments.containsKey("speciesName")) {
                result.putString("speciesName", (String) this.arguments.get("speciesName"));
            }
            return result;
        }

        @Override
        public int getActionId() {
            // The same action id SubmissionsActivity navigates with when started with a "_post"
            // action.
            return ViewIds.actionListToPost;
        }

        public String getSpeciesName() {
            return (String) this.arguments.get("speciesName");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            ListToPostAction that = (ListToPostAction) object;

            // Same comparison as ListToViewAction, applied to speciesName.
            if (this.arguments.containsKey("speciesName") != that.arguments.containsKey("speciesName")) {
                return false;
            }
            if (getSpeciesName() != null ? !getSpeciesName().equals(that.getSpeciesName()) : that.getSpeciesName() != null) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Same 31-based fold, over the speciesName hash and the action id.
            result = 31 * result + (getSpeciesName() != null ? getSpeciesName().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ListToPost(actionId=" + getActionId() + "){"
                    + "speciesName=" + getSpeciesName()
                    + "}";
        }
    }
}
