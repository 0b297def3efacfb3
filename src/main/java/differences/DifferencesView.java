/*
 * View contract through which the differences presenter delivers its finished result rows.
 */
package differences;

import mvp.BaseView;

import com.belbeza.lucid.mobile.app.views.differences.model.ResultItem;

import java.util.List;

public interface DifferencesView extends BaseView
{
	void showDifferences(List<ResultItem> resultItems);
}
