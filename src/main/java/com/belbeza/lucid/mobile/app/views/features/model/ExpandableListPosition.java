/*
 * Value object naming one row of an expandable list as a group row or a child row within a group.
 * Static factories fill the fields and use -1 for any index that does not apply, so a group
 * position always has childPos -1. Equality and hashing cover all four fields.
 */
package com.belbeza.lucid.mobile.app.views.features.model;

public class ExpandableListPosition {

    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public int type;
    public int groupPos;
    public int childPos;
    private int flatListPos;

    /**
     * Every factory funnels through here, and flatListPos is private, so this overload is the only
     * way to set it.
     */
    public static ExpandableListPosition obtain(int type, int groupPos, int childPos, int flatListPos) {
        ExpandableListPosition elp = getRecycledOrCreate();
        elp.type = type;
        elp.groupPos = groupPos;
        elp.childPos = childPos;
        elp.flatListPos = flatListPos;

        return elp;
    }

    public static ExpandableListPosition obtain(int type, int groupPos, int childPos) {
        return ExpandableListPosition.obtain(type, groupPos, childPos, -1);
    }

    public static ExpandableListPosition childPosition(int groupPos, int childPos){
        return ExpandableListPosition.obtain(CHILD, groupPos, childPos);
    }

    /**
     * Always allocates a new instance; no object is reused.
     */
    private static ExpandableListPosition getRecycledOrCreate(){
        ExpandableListPosition elp = new ExpandableListPosition();
        return elp;
    }

    public static ExpandableListPosition groupPosition(int groupPos){
        return ExpandableListPosition.obtain(GROUP, groupPos, -1);
    }

    /**
     * Two positions match only when type, both indexes and flatListPos all agree, so a position
     * built with flatListPos -1 never equals the same row built with a real flat index.
     */
    @Override
    public boolean equals(Object otherObj) {
        if (this == otherObj) {
            return true;
        }
        if (otherObj == null || !(otherObj instanceof ExpandableListPosition)) {
            return false;
        }
        ExpandableListPosition other = (ExpandableListPosition) otherObj;
        return this.groupPos == other.groupPos
                && this.childPos == other.childPos
                && this.flatListPos == other.flatListPos
                && this.type == other.type;
    }

    /**
     * Example: groupPosition(2) gives 2, then 31*2-1=61, then 31*61-1=1890, then 31*1890+2=58592.
     */
    @Override
    public int hashCode() {
        int result = groupPos;
        result = 31 * result + childPos;
        result = 31 * result + flatListPos;
        result = 31 * result + type;
        return result;
    }

}
