package ads.callback;

import ads.result.ResultHolder;

// Stand-in for the Mobile Ads SDK's listener of a completed result.
public interface ResultListener {
    void onResult(ResultHolder result);
}
