/*
 * Turns a feature id and a list of entity ids into rows describing how each entity scores on that
 * feature, and hands them to a DifferencesView. loadDifferences fetches the entities in one DAO
 * query on the RxJava io scheduler. It then builds a ResultItem per entity by looking up the
 * feature type and the matching normal or numeric scores, collects the items into one list, and
 * delivers that list on the Android main thread. Failures while describing scores yield an empty
 * text for that entity only. A failed entity query ends the stream and reaches showError.
 */
package differences;

import android.util.SparseArray;

import mvp.AdapterBase;
import mvp.BasePresenter;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.views.differences.model.ResultItem;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.belbeza.lucid.mobile.core.model.NumericScore;

import app.core.BaseApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import timber.log.Timber;

import app.support.NameResolver;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import mobile.util.CollectionUtils;
import mobile.util.StringUtils;

public class DifferencesPresenter extends BasePresenter implements AdapterBase
{
	private ResultItem buildResultItem(int featureId, Entity entity)
	{

		// Query a description of the difference between the entity and a feature.
		ResultItem resultItem = new ResultItem();
		resultItem.setEntityId(entity.getId());
		resultItem.setEntityName(entity.getName());

		byte featureType = getFeatureType(featureId);
		String differenceText = "";
		// Type 2 selects the numeric description and type 1 the normal one; any other type,
		// including the 0 from a failed lookup, leaves the text empty.
		if (featureType == 2) // numeric feature
		{
			differenceText = describeNumericScores(featureId, entity);
		}
		else if (featureType == 1) // normal feature
		{
			differenceText = describeNormalScores(featureId, entity);
		}
		resultItem.setDifferenceText(differenceText);

		return resultItem;
	}

	private String describeNormalScores(int featureId, Entity entity)
	{
		try
		{
			// Keyed by state id, so a repeated state keeps only its last label, and output is
			// ordered by ascending state id rather than query order.
			SparseArray<String> states = new SparseArray<>();
			Collection<NormalScore> scores = getDatabaseHelper().getNormalScoreDao()
					.getByFeatureIdEntityId(featureId, entity.getId());
			for (NormalScore ns : scores)
			{
				switch (ns.getValue())
				{
					case 1: // present
						states.put(ns.getStateId(),
								NameResolver.getStateName2(ns.getStateId()));
						break;
					case 2: // rarely
						states.put(ns.getStateId(),
								NameResolver.getStateName2(ns.getStateId()) + " (rarely)");
						break;
					case 4: // unsure
						states.put(ns.getStateId(),
								NameResolver.getStateName2(ns.getStateId()) + " (?)");
						break;
					case 8: // misinterpretation
					// Value 16 gets the same label as 8.
					case 16:
						states.put(ns.getStateId(), NameResolver.getStateName2(ns.getStateId())
								+ " (by misinterpretation)");
						break;
					// Other values add nothing; if no score qualifies, the result is "(not
					// scored)".
					default:
						// No display states.
						break;
				}
			}
			if (states.size() > 0)
			{
				StringBuffer buffer = new StringBuffer();
				// Joins labels so that "or" precedes the last one: A, B, C gives "A, B, or C", and
				// A, B gives "A, or B".
				for (int i = 0; i < states.size(); ++i)
				{
					int statesId = states.keyAt(i);
					if (i > 0)
					{
						buffer.append(", ");
						if (i + 1 >= states.size())
						{
							buffer.append("or ");
						}
					}
					buffer.append(states.get(statesId));
				}
				return buffer.toString();
			}
			else
			{
				// No scores of the right type.
				return "(not scored)";
			}
		}
		catch (Exception ex)
		{
			// The error is logged and this entity gets empty text; other entities are still
			// described.
			Timber.e(ex, "Exception: %s", ex.getMessage());
			return "";
		}
	}

	/**
	 * Outer bounds show only when they differ from the normal ones: outsideMin 1.0, normal 2.0 to
	 * 5.0, outsideMax 5.0 gives "(1.0-)2.0-5.0".
	 */
	private String formatRange(NumericScore ns)
	{
		StringBuffer buffer = new StringBuffer();
		if (Double.compare(ns.getOutsideMin(), ns.getNormalMin()) != 0)
		{
			buffer.append("(" + Double.toString(ns.getOutsideMin()) + "-)");
		}
		buffer.append(Double.toString(ns.getNormalMin()));
		buffer.append("-");
		buffer.append(Double.toString(ns.getNormalMax()));
		if (Double.compare(ns.getNormalMax(), ns.getOutsideMax()) != 0)
		{
			buffer.append("(-" + Double.toString(ns.getOutsideMax()) + ")");
		}
		return buffer.toString();
	}

	private String describeNumericScores(int featureId, Entity entity)
	{
		try
		{
			// Set only when a numeric range is added, so units never follow a lone "(?)".
			boolean isValue = false;
			List<String> states = new ArrayList<>();
			Feature feature = getDatabaseHelper().getFeatureDao()
					.getFeature(featureId);

			List<NumericScore> scores = getDatabaseHelper().getNumericScoreDao()
					.getScores(featureId, entity.getId());
			for (NumericScore ns : scores)
			{
				switch (ns.getValue())
				{
					case 1: // present
						states.add(formatRange(ns));
						isValue = true;
						break;
					case 4: // unsure
						states.add("(?)");
						break;
					case 8: // misinterpretation
						states.add(formatRange(ns) + " (by misinterpretation)");
						isValue = true;
					default:
						// No display states.
				}
			}
			if (states.size() > 0)
			{
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < states.size(); ++i)
				{
					if (i > 0)
					{
						buffer.append(", ");
						if (i + 1 >= states.size())
						{
							buffer.append("or ");
						}
					}
					buffer.append(states.get(i));
				}
				// Units are appended once after the whole list: ranges "2.0-5.0" and "(?)" with
				// units mm give "2.0-5.0, or (?) mm".
				if (StringUtils.isNotBlank(feature.getUnits()) && isValue)
				{
					buffer.append(" " + feature.getUnits());
				}
				return buffer.toString();
			}
			else
			{
				// No scores of the right type.
				return "(not scored)";
			}
		}
		catch (Exception ex)
		{
			// Any exception, including one from the feature lookup, is logged and yields empty
			// text for this entity.
			Timber.e(ex, "Exception: %s", ex.getMessage());
			return "";
		}
	}

	private List<Entity> queryEntities(List<Integer> entityIds)
	{
		try
		{
			// Null or empty ids skip the query, and duplicate ids are collapsed by the set.
			if (CollectionUtils.isNotEmpty(entityIds))
			{
				return getDatabaseHelper().getEntityDao()
						.getEntities(new HashSet<>(entityIds));
			}
		}
		catch (Exception ex)
		{
			// Rethrown unchecked so the failure leaves the map step and reaches the subscriber's
			// error handler.
			throw new RuntimeException(ex.getMessage(), ex);
		}
		// No ids are treated as no entities.
		return CollectionUtils.newArrayList();
	}

	private byte getFeatureType(int featureId)
	{
		try
		{
			return getDatabaseHelper().getFeatureDao().getFeatureType(featureId);
		}
		catch (SQLException ignored)
		{
			// A query failure maps to type 0, which buildResultItem treats as unknown, giving
			// empty text.
			return 0;
		}
	}

	/**
	 * Resolves the helper from the application singleton on every call instead of caching it.
	 */
	static private DatabaseHelper getDatabaseHelper()
	{
		return BaseApplication.getInstance().getDatabaseHelper();
	}

	private List<Entity> fetchEntities(List<Integer> entityIds)
	{
		return queryEntities(entityIds);
	}

	// Map to entity/difference text.
	private ObservableSource<ResultItem> createResultObservable(final int featureId, Entity entity)
	{
		// buildResultItem runs eagerly when this is called, inside the flatMap on the io thread;
		// the Observable only wraps the finished item.
		return Observable.just(buildResultItem(featureId, entity));
	}

	// Update the view.
	private void showResults(List<ResultItem> differences)
	{
		((DifferencesView) getView()).showDifferences(differences);
	}

	/**
	 * Passes the error message along with the error itself to the view.
	 */
	private void showError(Throwable error)
	{
		((DifferencesView) getView()).showError(error.getMessage(), error);
	}

	public void loadDifferences(final int featureId, List<Integer> keys)
	{
		Timber.d("loadDifferences: %d", featureId);

		// toList emits a single list, empty when no ids are given; work runs on the io scheduler
		// and results arrive on the main thread for the view.
		getDisposables().add(Observable.just(keys).map(entityIds -> fetchEntities(entityIds))
				.flatMap(entities -> Observable.fromIterable(entities))
				.flatMap(entity -> createResultObservable(featureId, entity)).toList()
				.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(differences -> showResults(differences), error -> showError(error)));
	}
}
