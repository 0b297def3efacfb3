package listeners;

/**
 * A list of feature groups: it hears its groups expand and collapse, and steps up to the parent
 * group when its current group is chosen again (false at the top level, where there is none).
 */
public interface RefreshListener extends GroupExpandListener {

    boolean onCurrentGroupSelected();
}
