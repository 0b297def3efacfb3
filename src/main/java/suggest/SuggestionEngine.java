package suggest;

import com.belbeza.lucid.mobile.core.model.SearchIndex;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.core.BaseApplication;
import app.support.TextUtils2;
import logging.Logger;

/**
 * Finds the words of the key's search index that match a LIKE pattern (such as "ab%"), in word
 * order, at most maxCount of them.
 */
public final class SuggestionEngine {

    private SuggestionEngine() {
    }

    public static List<Suggestion> search(String likeQuery, int maxCount) {
        List<Suggestion> result = new ArrayList<>();
        try {
            List<SearchIndex> indexes = BaseApplication.getInstance().getDatabaseHelper()
                    .getSearchIndexDao().queryBuilder().orderBy("word", true)
                    .limit((long) maxCount).where().like("word", new SelectArg(likeQuery)).query();
            for (SearchIndex index : indexes) {
                result.add(new Suggestion(index.getWord(), TextUtils2.capitalizeFirst(index.getWord())));
            }
        } catch (SQLException ex) {
            Logger.e(ex, "suggestions failed: %s", likeQuery);
        }
        return result;
    }
}
