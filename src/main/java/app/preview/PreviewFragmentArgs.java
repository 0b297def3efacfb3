/*
 * Reads and checks the single required imagePath argument from a Bundle and exposes it with
 * value-based equality, hashing and a readable string form. The constructor is private, so
 * instances come only from fromBundle, and each one holds a non-null imagePath.
 */
package app.preview;

import android.os.Bundle;

import java.util.HashMap;

public class PreviewFragmentArgs {
   private final HashMap values = new HashMap();

   private PreviewFragmentArgs() {
   }

   public static PreviewFragmentArgs fromBundle(Bundle bundle) {
      PreviewFragmentArgs result = new PreviewFragmentArgs();
      // Sets the class loader before reading so stored values unpack with this app's classes.
      bundle.setClassLoader(PreviewFragmentArgs.class.getClassLoader());
      // A missing key and a key mapped to null are rejected separately, each with its own
      // IllegalArgumentException.
      if (!bundle.containsKey("imagePath")) {
         throw new IllegalArgumentException("Required argument \"imagePath\" is missing and does not have an android:defaultValue");
      } else {
         String imagePath = bundle.getString("imagePath");
         if (imagePath == null) {
            throw new IllegalArgumentException("Argument \"imagePath\" is marked as non-null but was passed a null value.");
         } else {
            result.values.put("imagePath", imagePath);
            return result;
         }
      }
   }

   public String getImagePath() {
      return (String)this.values.get("imagePath");
   }

   public boolean equals(Object object) {
      if (this == object) {
         return true;
      } else if (object != null && this.getClass() == object.getClass()) {
         PreviewFragmentArgs that = (PreviewFragmentArgs)object;
         if (this.values.containsKey("imagePath") != that.values.containsKey("imagePath")) {
            return false;
         } else {
            return this.getImagePath() != null ? this.getImagePath().equals(that.getImagePath()) : that.getImagePath() == null;
         }
      } else {
         return false;
      }
   }

   public int hashCode() {
      int result = 1;
      // Follows the same null rule as equals so equal instances hash alike; a null path gives 31 *
      // 1 + 0 = 31.
      result = 31 * result + (this.getImagePath() != null ? this.getImagePath().hashCode() : 0);
      return result;
   }

   public String toString() {
      return "PreviewFragmentArgs{imagePath=" + this.getImagePath() + "}";
   }
}
