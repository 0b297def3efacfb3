package base;

/** The base of the content pages (fact sheets shown in a web view). */
public abstract class AppFragment extends BaseFragment {
}
