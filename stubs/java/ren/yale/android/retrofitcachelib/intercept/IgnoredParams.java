/*
 * Part of the RetrofitCache stand-in, written for this app's callers.
 */
package ren.yale.android.retrofitcachelib.intercept;

import java.util.ArrayList;
import java.util.List;

/**
 * Query parameters taken out of a request's URL (so they are not part of its cache key), carried
 * as a request tag until CacheInterceptorOnNet puts them back on the request that is sent.
 */
final class IgnoredParams {
    final List<String> names = new ArrayList<>();
    final List<String> values = new ArrayList<>();
}
