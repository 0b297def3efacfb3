/*
 * Declares a single invoke operation that takes a map, two callbacks named onSuccess and
 * onFailure, and a continuation.
 */
package app.sessions;

import cd.p_2;

import java.util.Map;

public interface SessionConfigFetcher {
    Object invoke(Map map, p_2 onSuccess, p_2 onFailure, tc.d_2 continuation);
}
